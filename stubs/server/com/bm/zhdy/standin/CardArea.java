// Stands in for the one-card part of the card server (records, bank card binding, recharge, doors), the app server's bank balance and recharge orders, and the bank's e-account query API.
package com.bm.zhdy.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.bm.zhdy.standin.StandInServer.GSON;
import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 一卡通：消费、门禁、停车记录，银行卡绑定与解绑，充值，门禁开门；
 * 应用服务器：银行卡余额、农行充值订单；银行开放接口：电子账户开户结果查询
 */
class CardArea {

    static final String[] DEL_SIGNED = {"PhoneNO", "TimeStamp", "AccBankNO"};
    static final String[] PUT_SIGNED = {"PhoneNO", "TimeStamp", "PutValue"};

    static void register(final StandInServer sv) {
        // 种子里的记录以“几天前 + 时刻”给出，启动时换成具体时间
        for (String list : new String[]{"cardSpending", "cardParking", "doorRecords"}) {
            for (JsonElement e : sv.list(list)) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("at")) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, -o.get("daysAgo").getAsInt());
                    o.addProperty("at", day(c.getTime()) + " " + s(o, "time"));
                }
            }
        }

        // 消费记录：本人、时间范围内（按日，含首尾两天），按时间先后
        sv.card("QueryXFData", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : records(sv, r, "cardSpending")) {
                out.add(map("AccTime", s(o, "at"), "AccType", s(o, "type"), "AccValue", s(o, "value"),
                        "CardMoney", s(o, "balance")));
            }
            return out;
        });

        // 门禁刷卡记录
        sv.card("QueryDrData", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : records(sv, r, "doorRecords")) {
                JsonObject d = sv.find("doors", "DoorID", s(o, "DoorID"));
                out.add(map("CardTime", s(o, "at"), "DoorName", s(d, "DoorName"), "RegName", s(d, "RegName")));
            }
            return out;
        });

        // 停车记录（按入场日期）
        sv.card("QueryPKData", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : records(sv, r, "cardParking")) {
                String date = s(o, "at").substring(0, 10);
                out.add(map("InTime", s(o, "at"), "OutTime", date + " " + s(o, "out"),
                        "InPosition", s(o, "inPosition"), "OutPosition", s(o, "outPosition")));
            }
            return out;
        });

        // 绑定银行卡：卡号与预留手机号为3DES密文；卡须在银行开户，户名为本人
        sv.card("AddAccBankNO", r -> {
            JsonObject e = staff(sv, r);
            String cardNo = r.des("AccBankNO");
            String bankPhone = r.des("BankPhoneNO");
            JsonObject acc = sv.find("bankAccounts", "cardNo", cardNo);
            if (acc == null) {
                throw new StandInServer.Fail("银行卡号不存在");
            }
            if (!s(acc, "name").equals(r.p("EmpName")) || !s(acc, "name").equals(s(e, "name"))) {
                throw new StandInServer.Fail("持卡人与本人姓名不符");
            }
            if (!s(acc, "phone").equals(bankPhone)) {
                throw new StandInServer.Fail("银行预留手机号不符");
            }
            e.addProperty("bankNo", cardNo);
            e.addProperty("bankPhone", bankPhone);
            r.info = "绑定成功";
            return null;
        });

        // 解绑：卡号须为已绑定的卡
        sv.card("DelAccBankNO", false, DEL_SIGNED, r -> {
            JsonObject e = staff(sv, r);
            if (s(e, "bankNo").isEmpty() || !s(e, "bankNo").equals(r.des("AccBankNO"))) {
                throw new StandInServer.Fail("未绑定该银行卡");
            }
            e.addProperty("bankNo", "");
            e.addProperty("bankPhone", "");
            r.info = "解绑成功";
            return null;
        });

        // 快捷充值：从绑定的银行卡划款到一卡通主卡；Token 为本次会话令牌的RSA密文
        sv.card("PutMoney", false, PUT_SIGNED, r -> {
            JsonObject e = staff(sv, r);
            if (!r.key.equals(sv.rsaToken(r.p("Token").replace("\\", "")))) {
                throw new StandInServer.Fail("令牌无效");
            }
            BigDecimal amount = amount(r.p("PutValue"));
            JsonObject acc = sv.find("bankAccounts", "cardNo", s(e, "bankNo"));
            if (acc == null) {
                throw new StandInServer.Fail("未绑定银行卡");
            }
            if (new BigDecimal(s(acc, "balance")).compareTo(amount) < 0) {
                throw new StandInServer.Fail("银行卡可用余额不足");
            }
            acc.addProperty("balance", new BigDecimal(s(acc, "balance")).subtract(amount).toPlainString());
            credit(sv, e, amount, "银行卡充值");
            r.info = "充值成功";
            return null;
        });

        // 门禁点列表
        sv.card("QueryDoorsInfo", r -> {
            staff(sv, r);
            List<Object> out = new ArrayList<>();
            sv.list("doors").forEach(out::add);
            return out;
        });

        // 开门：设了密码的门把开门密码短信发给本人，否则直接开门并记一条刷卡记录
        sv.card("OpenDoor", r -> {
            staff(sv, r);
            JsonObject d = sv.find("doors", "DoorID", r.p("DoorID"));
            if (d == null) {
                throw new StandInServer.Fail("门禁点不存在");
            }
            if (d.get("SetPwd").getAsBoolean()) {
                String pwd = String.format("%06d", StandInServer.RND.nextInt(1000000));
                System.out.println("[stand-in] SMS to " + r.phone + ": door " + s(d, "DoorName") + " password " + pwd);
                return map("OpenPWD", pwd);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("phone", r.phone);
            rec.addProperty("at", now());
            rec.addProperty("DoorID", s(d, "DoorID"));
            sv.list("doorRecords").add(rec);
            r.info = "开门成功";
            return map("OpenPWD", "");
        });

        // 银行卡余额：卡号、户名、身份证号须与银行开户信息一致
        sv.app("getBalance", q -> {
            JsonObject acc = sv.find("bankAccounts", "cardNo", q.p("cardNumber"));
            if (acc == null || !s(acc, "name").equals(q.p("userName")) || !s(acc, "idNo").equals(q.p("bankNumber"))) {
                return map("status", 0, "msg", "银行卡信息不符");
            }
            return ok(s(acc, "balance"));
        });

        // 农行充值：下单
        sv.app("getOrderRecharge", q -> {
            BigDecimal amount = amount(q.p("orderAmount"));
            if (sv.staff(q.p("userId")) == null) {
                throw new StandInServer.Fail("用户不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "R" + System.currentTimeMillis() + sv.list("rechargeOrders").size());
            o.addProperty("phone", q.p("userId"));
            o.addProperty("amount", amount.toPlainString());
            o.addProperty("paid", false);
            sv.list("rechargeOrders").add(o);
            return ok(map("orderId", s(o, "orderId")));
        });

        // 农行充值：取掌银支付数据（URL 中第一个“=”后为交易数据），付款在银行 app 里完成
        sv.app("payOrderRecharge", q -> {
            JsonObject o = order(sv, q.p("orderId"));
            if (q.p("guidToken").isEmpty()) {
                throw new StandInServer.Fail("请先登录");
            }
            return ok("https://pay.bank.example/b2c/pay?TokenID=" + s(o, "orderId") + "-" + s(o, "amount"));
        });

        // 农行充值：订单结果
        sv.app("getOrderInfo", q -> {
            JsonObject o = order(sv, q.p("orderId"));
            if (!o.get("paid").getAsBoolean()) {
                return map("status", 0, "msg", "订单未支付");
            }
            return map("status", 1, "msg", "充值成功");
        });

        // 银行开放接口：电子账户开户结果，按开户时发给页面的 Code 查
        sv.route("/GateWay/openabc/api/h5eaccount/queryresult/v1", q -> {
            String body = q.json != null ? q.body : q.p("");
            JsonObject req = GSON.fromJson(body, JsonObject.class);
            String code = s(GSON.fromJson(s(req, "biz_data"), JsonObject.class), "Code");
            JsonObject acc = sv.find("bankAccounts", "eCode", code);
            if (acc == null) {
                return map("code", "4004", "msg", "未查询到开户信息");
            }
            String info = GSON.toJson(map("acc", s(acc, "cardNo"), "acq_trace", code, "accTime", s(acc, "opened")));
            String content = GSON.toJson(map("RetCode", "0000", "RetMsg", "查询成功！", "Info", info));
            return map("code", "0000", "msg", "成功", "biz_content", content);
        });
    }

    static JsonObject staff(StandInServer sv, StandInServer.CardReq r) throws StandInServer.Fail {
        JsonObject e = sv.staff(r.phone);
        if (e == null) {
            throw new StandInServer.Fail("该手机号未注册");
        }
        return e;
    }

    static JsonObject order(StandInServer sv, String orderId) throws StandInServer.Fail {
        JsonObject o = sv.find("rechargeOrders", "orderId", orderId);
        if (o == null) {
            throw new StandInServer.Fail("订单不存在");
        }
        return o;
    }

    /** 金额：大于0、最多两位小数 */
    static BigDecimal amount(String text) throws StandInServer.Fail {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            if (a.signum() > 0 && a.scale() <= 2) {
                return a.setScale(2);
            }
        } catch (NumberFormatException e) {
            // 落到下面
        }
        throw new StandInServer.Fail("充值金额不正确");
    }

    /** 一卡通主卡入账并记一条消费记录 */
    static void credit(StandInServer sv, JsonObject e, BigDecimal amount, String type) {
        String money = s(e, "cityCardMoney").isEmpty() ? "0" : s(e, "cityCardMoney");
        String balance = new BigDecimal(money).add(amount).setScale(2).toPlainString();
        e.addProperty("cityCardMoney", balance);
        JsonObject rec = new JsonObject();
        rec.addProperty("phone", s(e, "phone"));
        rec.addProperty("at", now());
        rec.addProperty("type", type);
        rec.addProperty("value", amount.toPlainString());
        rec.addProperty("balance", balance);
        sv.list("cardSpending").add(rec);
    }

    /** 本人在 BeginTime 至 EndTime（按日，含首尾）之间的记录，按时间先后 */
    static List<JsonObject> records(StandInServer sv, StandInServer.CardReq r, String list) throws StandInServer.Fail {
        staff(sv, r);
        String begin = date(r.p("BeginTime"));
        String end = date(r.p("EndTime"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement el : sv.list(list)) {
            JsonObject o = el.getAsJsonObject();
            String d = s(o, "at").substring(0, 10);
            if (r.phone.equals(s(o, "phone")) && d.compareTo(begin) >= 0 && d.compareTo(end) <= 0) {
                out.add(o);
            }
        }
        out.sort((a, b) -> s(a, "at").compareTo(s(b, "at")));
        return out;
    }

    static String date(String time) throws StandInServer.Fail {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return day(f.parse(time.trim()));
        } catch (Exception e) {
            throw new StandInServer.Fail("查询时间格式不正确");
        }
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
