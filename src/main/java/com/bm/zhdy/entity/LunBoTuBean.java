/*
 * Serializable carousel entry holding ids, position, type, links, content, time strings, region,
 * sort, a service id and an add flag. Instances come either from the no-arg constructor plus
 * setters or from the positional constructor that sets every field at once. Nothing here validates
 * the values or relates them to one another.
 */
package com.bm.zhdy.entity;

/**
 * 描述:轮播图的实体bean
 */
public class LunBoTuBean extends BaseBean {
    /**
     * Redeclared here because BaseBean's serialVersionUID covers BaseBean alone; this one pins the
     * version for LunBoTuBean itself.
     */
    private static final long serialVersionUID = 1L;
    private int carouselFigureId;
    private String carouselFigureName;
    private int carouselFigurePosition;
    private int carouselFigureType;
    /**
     * carouselFigureUrl and picUrl are separate fields; setting one leaves the other untouched.
     */
    private String carouselFigureUrl;
    private String content;
    private String createTime;
    /**
     * createTime, endtime and starttime are raw Strings; no parsing or start-before-end check
     * happens here.
     */
    private String endtime;
    private String picUrl;
    private int regionalProjectId;
    /**
     * sort is an int and stays 0 when the no-arg constructor is used.
     */
    private int sort;
    private String starttime;

    private String serviceId;
    /**
     * isAdd is a String, not a boolean, so callers compare its text rather than test it directly.
     */
    private String isAdd;

    /**
     * Leaves every int at 0 and every String null.
     */
    public LunBoTuBean() {
    }

    /**
     * Arguments are positional in field order, and several neighbours share a type. Swapping
     * carouselFigurePosition and carouselFigureType, or starttime and endtime, still compiles and
     * silently stores the wrong values.
     */
    public LunBoTuBean(int carouselFigureId, String carouselFigureName, int carouselFigurePosition, int carouselFigureType, String carouselFigureUrl, String content, String createTime, String endtime, String picUrl, int regionalProjectId, int sort, String starttime, String serviceId, String isAdd) {
        this.carouselFigureId = carouselFigureId;
        this.carouselFigureName = carouselFigureName;
        this.carouselFigurePosition = carouselFigurePosition;
        this.carouselFigureType = carouselFigureType;
        this.carouselFigureUrl = carouselFigureUrl;
        this.content = content;
        this.createTime = createTime;
        this.endtime = endtime;
        this.picUrl = picUrl;
        this.regionalProjectId = regionalProjectId;
        this.sort = sort;
        this.starttime = starttime;
        this.serviceId = serviceId;
        this.isAdd = isAdd;
    }

    public int getCarouselFigureId() {
        return carouselFigureId;
    }

    public void setCarouselFigureId(int carouselFigureId) {
        this.carouselFigureId = carouselFigureId;
    }

    public String getCarouselFigureName() {
        return carouselFigureName;
    }

    public void setCarouselFigureName(String carouselFigureName) {
        this.carouselFigureName = carouselFigureName;
    }

    public int getCarouselFigurePosition() {
        return carouselFigurePosition;
    }

    public void setCarouselFigurePosition(int carouselFigurePosition) {
        this.carouselFigurePosition = carouselFigurePosition;
    }

    public int getCarouselFigureType() {
        return carouselFigureType;
    }

    public void setCarouselFigureType(int carouselFigureType) {
        this.carouselFigureType = carouselFigureType;
    }

    public String getCarouselFigureUrl() {
        return carouselFigureUrl;
    }

    public void setCarouselFigureUrl(String carouselFigureUrl) {
        this.carouselFigureUrl = carouselFigureUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getRegionalProjectId() {
        return regionalProjectId;
    }

    public void setRegionalProjectId(int regionalProjectId) {
        this.regionalProjectId = regionalProjectId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Static accessor for this class's own serialVersionUID constant, not BaseBean's.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
