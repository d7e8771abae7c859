/*
 * Public-field record of a cart entry. The constructor fills cartId, goodId, name, price and num,
 * and leaves type and icon null until they are set directly.
 */
package com.bm.zhdy.bean;

public class CartDishBean extends BaseBean {
    public String type;
    public String cartId;
    public String goodId;
    public String name;
    public String price;
    public String num;
    public String icon;

    public CartDishBean(String cartId, String goodId, String name, String price, String num) {
        this.cartId = cartId;
        this.goodId = goodId;
        this.name = name;
        this.price = price;
        this.num = num;
    }
}
