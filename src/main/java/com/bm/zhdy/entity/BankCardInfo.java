/*
 * Stored as a row of the "bankcard" table through the xUtils db annotations, one card number per
 * row.
 */
package com.bm.zhdy.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 银行卡号记录
 */
@Table(name = "bankcard")
public class BankCardInfo {
    /**
     * isId marks this column as the table's primary key.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "card")
    private String card;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
