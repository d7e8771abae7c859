/*
 * Models the all-orders response as a status plus an outer data object whose data list holds one
 * entry per order. Every entry shares an id, code, status, payment type and remark, and carries
 * four detail objects, one per kind of order; orderType tells a caller which one to read. All
 * fields are public; only status, data, the order type and the food and buffet parts also have
 * getters. Money, counts, dates and times all arrive as strings for callers to parse.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 全部订单（getOrderAllList）。每条按 orderType（rest/food/buffet/box）带对应的订单内容
 */
public class OrderAllBean extends BaseBean {

    public int status;
    public DataBeanX data;

    public int getStatus() {
        return status;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            public String orderType;
            public String orderId;
            public String orderCode;
            public String orderStatus;
            public String payType;
            public String remark;
            /**
             * Each detail class below has its own nested OrderDetail. Lines of different order
             * kinds therefore have different fields and do not share a type.
             */
            public OrderRestaurant orderRestaurant;
            public OrderFood orderFood;
            public OrderBuffet orderBuffet;
            public OrderBox orderBox;

            public String getOrderType() {
                return orderType;
            }

            public OrderFood getOrderFood() {
                return orderFood;
            }

            public OrderBuffet getOrderBuffet() {
                return orderBuffet;
            }

            /**
             * 风味餐厅订单
             */
            public static class OrderRestaurant {
                public String orderCode;
                public String orderStatus;
                public String refundType;
                public String personName;
                public String personPhone;
                public String personNumber;
                public String reserveDate;
                public String reserveTime;
                public String deptName;
                /**
                 * The amount is a string, so it has to be parsed before any arithmetic.
                 */
                public String payAmount;
                public String flavor;
                public List<OrderDetail> orderDetailList;

                /**
                 * One ordered dish: its name, unit price and quantity, all as strings.
                 */
                public static class OrderDetail {
                    public String restName;
                    public String price;
                    public String number;
                }
            }

            /**
             * 食品外卖订单
             */
            public static class OrderFood {
                /**
                 * Restaurant and food orders carry refundType and payAmount; buffet and box orders
                 * have neither.
                 */
                public String refundType;
                public String personName;
                public String personPhone;
                public String reserveDate;
                /**
                 * Unlike the table bookings, food orders carry a separate fetch date and time
                 * besides the reserve date.
                 */
                public String fetchDate;
                public String fetchTime;
                public String payAmount;
                public List<OrderDetail> orderDetailList;

                /**
                 * Same shape as the restaurant line, but keyed by foodName.
                 */
                public static class OrderDetail {
                    public String foodName;
                    public String price;
                    public String number;
                }
            }

            /**
             * 自助餐订单
             */
            public static class OrderBuffet {
                /**
                 * Has no line list: a buffet booking is a named buffet for a number of people at a
                 * place and time.
                 */
                public String buffetName;
                public String personName;
                public String personPhone;
                public String personNumber;
                public String reserveDate;
                public String reserveTime;
                public String deptName;
                public String restPlaceName;
            }

            /**
             * 包厢订单
             */
            public static class OrderBox {
                public String boxName;
                public String boxDrinksName;
                public String personName;
                public String personPhone;
                public String personNumber;
                public String deskNumber;
                public String reserveDate;
                public String reserveTime;
                public String deptName;
                public String restPlaceName;
                public String remark;
                public List<OrderDetail> orderDetailList;

                /**
                 * Box lines carry only a name, with no price or count.
                 */
                public static class OrderDetail {
                    public String name;
                }
            }
        }
    }
}
