/*
 * Holds a page count and a list of NewsInfo items. Field names are capitalised to match the
 * reply's keys.
 */
package com.bm.zhdy.bean;

import com.bm.zhdy.entity.NewsInfo;

import java.util.List;

/**
 * 资讯列表，字段名与 NewsInfo 一样首字母大写
 */
public class NewsBean {

    private int PageCount;
    private List<NewsInfo> Data;

    public int getPageCount() {
        return PageCount;
    }

    public List<NewsInfo> getData() {
        return Data;
    }
}
