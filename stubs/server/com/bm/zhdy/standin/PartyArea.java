// Stands in for the party-dues part of the app server (/zhdy/app/partyCost/...): dues owed, payments and their records.
package com.bm.zhdy.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 党费：按身份证号查应缴（shouldpay，金额固定）、待补缴（unpaid，金额自填）与已缴月份，缴费，缴费明细。
 * paymentType：1 党费（缴费、补缴），2 额外缴费
 */
class PartyArea {

    static void register(final StandInServer sv) {

        // 党员缴费情况
        sv.app("partyCost/getPartyCostByIdNumber", q -> ok(cost(sv, member(sv, q.p("idNumber")))));

        // 缴费：type 1 dataStr 为应缴项编号，type 2 为“金额_年月”，type 3 为“金额_年月_说明”
        sv.app("partyCost/payDues", q -> {
            JsonObject m = member(sv, q.p("idNumber"));
            String type = q.p("type");
            if (q.p("cardNumber").isEmpty()) {
                throw new StandInServer.Fail("请先绑定缴费银行卡");
            }
            List<String[]> rows = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (String item : q.p("dataStr").split(",")) {
                String[] row;
                if ("1".equals(type)) {
                    JsonObject due = item(m.getAsJsonArray("shouldpay"), item);
                    if (due == null) {
                        throw new StandInServer.Fail("缴费项不存在或已缴纳");
                    }
                    row = new String[]{s(due, "yearmonth"), s(due, "amount"), "", item};
                } else if ("2".equals(type) || "3".equals(type)) {
                    String[] f = item.split("_", 3);
                    if (f.length < 2 || !f[1].matches("\\d{6}") || amount(f[0]) == null) {
                        throw new StandInServer.Fail("缴费项格式错误");
                    }
                    if (amount(f[0]).signum() <= 0) {
                        throw new StandInServer.Fail("缴费金额须大于0");
                    }
                    if ("2".equals(type) && !m.getAsJsonArray("unpaid").toString().contains("\"" + f[1] + "\"")) {
                        throw new StandInServer.Fail(f[1] + "无需补缴");
                    }
                    row = new String[]{f[1], f[0], f.length > 2 ? f[2] : "", f[1]};
                } else {
                    throw new StandInServer.Fail("缴费类型错误");
                }
                sum = sum.add(amount(row[1]));
                rows.add(row);
            }
            BigDecimal total = amount(q.p("theTotalAmount"));
            if (total == null || total.compareTo(sum) != 0) {
                throw new StandInServer.Fail("缴费金额与缴费项不符");
            }
            int batch = 0;
            for (JsonElement e : sv.list("partyPayments")) {
                batch = Math.max(batch, e.getAsJsonObject().get("batch").getAsInt());
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (String[] row : rows) {
                // 缴清的应缴项、补缴月份不再欠缴
                JsonArray owed = m.getAsJsonArray("1".equals(type) ? "shouldpay" : "unpaid");
                for (int i = owed.size() - 1; i >= 0 && !"3".equals(type); i--) {
                    JsonElement o = owed.get(i);
                    if ((o.isJsonObject() ? s(o.getAsJsonObject(), "dateId") : o.getAsString()).equals(row[3])) {
                        owed.remove(i);
                    }
                }
                JsonObject p = new JsonObject();
                p.addProperty("idNumber", s(m, "idNumber"));
                p.addProperty("name", s(m, "name"));
                p.addProperty("organizationName", s(m, "organizationName"));
                p.addProperty("cardNumber", q.p("cardNumber"));
                p.addProperty("yearmonth", row[0]);
                p.addProperty("monthValue", amount(row[1]).setScale(2, RoundingMode.HALF_UP).toString());
                p.addProperty("payMentTime", now);
                p.addProperty("paymentType", "3".equals(type) ? "2" : "1");
                p.addProperty("note", row[2]);
                p.addProperty("batch", batch + 1);
                sv.list("partyPayments").add(p);
            }
            return map("status", 1, "msg", "缴费成功");
        });

        // 缴费明细：按缴费类型，新的在前，分页
        sv.app("partyCost/queryListInfo", q -> {
            List<JsonObject> all = payments(sv, q.p("idNumber"));
            all.removeIf(p -> !s(p, "paymentType").equals(q.p("paymentType")));
            Collections.reverse(all);
            int size = q.p("pageSize").matches("\\d+") ? Integer.parseInt(q.p("pageSize")) : 10;
            int page = q.p("pageNO").matches("\\d+") ? Integer.parseInt(q.p("pageNO")) : 1;
            int from = Math.min(all.size(), Math.max(0, page - 1) * size);
            return ok(map("data", all.subList(from, Math.min(all.size(), from + size))));
        });
    }

    static JsonObject member(StandInServer sv, String idNumber) throws StandInServer.Fail {
        JsonObject m = sv.find("partyMembers", "idNumber", idNumber);
        if (m == null) {
            throw new StandInServer.Fail("未查询到您的党员信息");
        }
        return m;
    }

    static JsonObject item(JsonArray dues, String dateId) {
        for (JsonElement e : dues) {
            if (s(e.getAsJsonObject(), "dateId").equals(dateId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static List<JsonObject> payments(StandInServer sv, String idNumber) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : sv.list("partyPayments")) {
            if (s(e.getAsJsonObject(), "idNumber").equals(idNumber)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** DangFeiBean.data：应缴“金额_身份证号_编号_年月”，待补缴与已缴年月，最近一次缴费的各月 */
    static Map<String, Object> cost(StandInServer sv, JsonObject m) {
        List<String> shouldpay = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("shouldpay")) {
            JsonObject d = e.getAsJsonObject();
            shouldpay.add(s(d, "amount") + "_" + s(m, "idNumber") + "_" + s(d, "dateId") + "_" + s(d, "yearmonth"));
        }
        List<String> unpaid = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("unpaid")) {
            unpaid.add(e.getAsString());
        }
        List<JsonObject> paid = payments(sv, s(m, "idNumber"));
        TreeSet<String> months = new TreeSet<>();
        List<Map<String, Object>> last = new ArrayList<>();
        String card = s(sv.find("staff", "idNo", s(m, "idNumber")), "bankNo");
        for (JsonObject p : paid) {
            months.add(s(p, "yearmonth"));
        }
        if (!paid.isEmpty()) {
            String batch = s(paid.get(paid.size() - 1), "batch");
            card = s(paid.get(paid.size() - 1), "cardNumber");
            for (JsonObject p : paid) {
                if (s(p, "batch").equals(batch)) {
                    last.add(map("yearmonth", s(p, "yearmonth"), "monthValue", s(p, "monthValue")));
                }
            }
        }
        return map("idNumber", s(m, "idNumber"), "name", s(m, "name"), "phone", s(m, "phone"),
                "partyBranch", s(m, "partyBranch"), "partyBranchNumber", s(m, "partyBranchNumber"),
                "partyTotalBranch", s(m, "partyTotalBranch"), "partyCommittee", s(m, "partyCommittee"),
                "organizationName", s(m, "organizationName"), "cardNumber", card,
                "yyyyMMShouldpayList", shouldpay, "yyyyMMUnpaidList", unpaid,
                "hasBeenPaid", new ArrayList<>(months), "partyCostLastList", last);
    }
}
