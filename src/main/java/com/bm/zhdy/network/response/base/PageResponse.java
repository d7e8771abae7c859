package com.bm.zhdy.network.response.base;

/**
 * 分页返回数据
 */
public class PageResponse<T> extends ArrayResponse<T> {
    //服务器时间戳
    public long servertime;
    //当前页
    public int pageIndex;
    //每页多少条
    public int pageSize;
    //总共多少条
    public int count;
    //总共多少页
    public int pageNum;
}
