package com.bm.zhdy.bean;

/**
 * Three constructors fill different field subsets. Anything a constructor skips stays null, and
 * isFocuse stays false unless it is passed.
 */
public class CategoryBean extends BaseBean {
    public String restTypeCode;
    public String dinnerType;
    public String name;
    public String selectedImage;    // 选中的图片地址
    public String unselectedImage;  // 未选中的图片地址
    public boolean isFocuse = false;//是否选中
    public String iconImage;//图标图片地址
    /**
     * deptId and deptName are set by no constructor; callers assign them directly.
     */
    public String deptId;           // 部门id
    public String deptName;         // 部门名称

    /**
     * @param restTypeCode  餐类编码
     * @param name          菜品分类名称
     * @param selectedImage 选中图片地址
     * @param unselectedImage   未选中图片地址
     * @param iconImage         图标图片地址
     * @param isFocuse      是否选择
     */
    public CategoryBean(String restTypeCode, String name, String selectedImage, String unselectedImage, String iconImage, boolean isFocuse) {
        this.restTypeCode = restTypeCode;
        this.name = name;
        this.isFocuse = isFocuse;
        this.selectedImage = selectedImage;
        this.unselectedImage = unselectedImage;
        this.iconImage = iconImage;

    }

    /**
     * @param dinnerType 菜品类型
     * @param restTypeCode 餐类编号
     * @param name         菜品分类名称
     * @param isFocuse     是否被选中
     */
    public CategoryBean(String dinnerType, String restTypeCode, String name, boolean isFocuse) {
        this.dinnerType = dinnerType;
        this.restTypeCode = restTypeCode;
        this.name = name;
        this.isFocuse = isFocuse;
    }

    /**
     * @param restTypeCode  餐类编码
     * @param name 名称
     * @param isFocuse 是否被选中
     */
    public CategoryBean(String restTypeCode,String name,boolean isFocuse){
        this.restTypeCode = restTypeCode;
        this.name = name;
        this.isFocuse = isFocuse;
    }
}
