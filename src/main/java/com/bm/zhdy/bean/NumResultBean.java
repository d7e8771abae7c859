/*
 * Reaches a count through three layers: result list, then value list, then REC_COUNT. Each list
 * level may be null or empty.
 */
package com.bm.zhdy.bean;

import java.util.List;

/**
 * 智慧物业待办数量
 */
public class NumResultBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ValueBean> value;

        public List<ValueBean> getValue() {
            return value;
        }

        public static class ValueBean {
            /**
             * The name mirrors the upper-case key. A missing key leaves it at 0.
             */
            private int REC_COUNT;

            public int getREC_COUNT() {
                return REC_COUNT;
            }
        }
    }
}
