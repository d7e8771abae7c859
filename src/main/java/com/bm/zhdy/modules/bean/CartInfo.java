/*
 * Holds a shopping cart snapshot: a status code and a Data block with the cart total, item count
 * and one ShoppingCartList entry per line.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 购物车数据
 */
public class CartInfo extends BaseBean {

    public Data data;
    public int status;


    public static class Data {
        public String cartAmount;
        /**
         * cartNumber is an int starting at 0, while cartAmount is a string starting at null.
         */
        public int cartNumber;
        public List<ShoppingCartList> shoppingCartList;

        public static class ShoppingCartList {
            public String cartId;
            public String cartType;
            public String createDate;
            public String goodsId;
            public String goodsName;
            public String goodsNumber;
            public String goodsPrice;
            public String userId;

        }
    }
}
