/*
 * Maps one row of a local table holding an id, name, phone and price.
 */
package com.bm.zhdy.dao;

/**
 * idcardinfo 表的一行
 */
public class Tree {

    private int id;
    private String name;
    private String phone;
    /**
     * Held as a float, so decimal prices may not be exact.
     */
    private float price;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
