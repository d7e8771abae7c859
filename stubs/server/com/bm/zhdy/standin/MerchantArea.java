// Stands in for the merchant part of the app server (/zhdy/app/busiManager/...: sign-in code, login, merchant data, collected orders) and the payment-code check of the card server's XFMoney.
package com.bm.zhdy.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 商户端：商户（merchants）凭短信验证码登录，扫顾客付款码经一卡通 XFMoney 收款后记下订单（busiOrders）
 */
class MerchantArea {

    static void register(final StandInServer sv) {

        // 发登录验证码：只发给已登记的商户手机号
        sv.app("busiManager/sendIDCode", q -> {
            merchant(sv, q.p("mobile"));
            sv.issueCode(q.p("mobile"));
            return map("status", 1, "msg", "验证码已发送");
        });

        // 登录：核对并作废验证码
        sv.app("busiManager/login", q -> {
            merchant(sv, q.p("mobile"));
            sv.checkCode(q.p("mobile"), q.p("code"));
            return map("status", 1, "msg", "登录成功");
        });

        sv.app("busiManager/getBusiInfo", q -> {
            JsonObject m = merchant(sv, q.p("mobile"));
            return ok(map("infoId", s(m, "infoId"), "busiName", s(m, "busiName")));
        });

        // 保存收款订单：须是该商户，且顾客的一卡通已按此订单号、金额扣款
        sv.app("busiManager/saveBusiOrder", q -> {
            JsonObject m = merchant(sv, q.p("createUser"));
            if (!s(m, "infoId").equals(q.p("infoId"))) {
                throw new StandInServer.Fail("商户号有误");
            }
            String code = q.p("orderCode"), phone = q.p("personPhone");
            JsonObject paid = sv.find("cardSpending", "TradeNo", code);
            if (paid == null || !s(paid, "phone").equals(phone)
                    || new BigDecimal(s(paid, "value")).negate().compareTo(amount(q.p("orderAmount"))) != 0) {
                throw new StandInServer.Fail("未找到该笔一卡通消费");
            }
            if (sv.find("busiOrders", "orderCode", code) != null) {
                throw new StandInServer.Fail("订单已保存");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "BO" + (sv.list("busiOrders").size() + 1));
            o.addProperty("orderCode", code);
            o.addProperty("orderAmount", CanteenArea.money(amount(q.p("orderAmount"))));
            o.addProperty("personPhone", phone);
            o.addProperty("personName", s(sv.staff(phone), "name"));
            o.addProperty("mobile", phone);
            o.addProperty("createUser", q.p("createUser"));
            o.addProperty("infoId", s(m, "infoId"));
            o.addProperty("busiName", s(m, "busiName"));
            o.addProperty("createDate", CanteenArea.now());
            sv.list("busiOrders").add(o);
            return map("status", 1, "msg", "保存成功");
        });

        // 商户的收款订单，新的在前
        sv.app("busiManager/getBusiOrderByMobile", q -> {
            merchant(sv, q.p("mobile"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : sv.list("busiOrders")) {
                if (s(e.getAsJsonObject(), "createUser").equals(q.p("mobile"))) {
                    mine.add(0, e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> s(b, "createDate").compareTo(s(a, "createDate")));
            return ok(mine);
        });
    }

    /**
     * XFMoney 用于商户扫码收款时（商户号不是食堂的）：TradeNo 须是该手机号的付款码，令牌与码中一致，
     * 且未被新码替换
     */
    static void checkPaymentCode(StandInServer sv, StandInServer.CardReq r) throws StandInServer.Fail {
        for (Map.Entry<String, JsonElement> e : sv.data.getAsJsonObject("canteenMerchants").entrySet()) {
            if (e.getValue().getAsString().equals(r.p("Bizorgid"))) {
                return;
            }
        }
        JsonObject code = sv.find("paymentCodes", "orderCode", r.p("TradeNo"));
        if (code == null || !s(code, "mobile").equals(r.phone) || !s(code, "token").equals(r.key)) {
            throw new StandInServer.Fail("付款码无效");
        }
        if (!"0".equals(s(code, "state"))) {
            throw new StandInServer.Fail("付款码已失效，请顾客刷新付款码");
        }
    }

    private static JsonObject merchant(StandInServer sv, String mobile) throws StandInServer.Fail {
        JsonObject m = sv.find("busiMerchants", "mobile", mobile);
        if (m == null) {
            throw new StandInServer.Fail("该手机号不是商户");
        }
        return m;
    }

    private static BigDecimal amount(String text) throws StandInServer.Fail {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            throw new StandInServer.Fail("金额有误");
        }
    }
}
