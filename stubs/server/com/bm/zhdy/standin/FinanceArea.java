// Stands in for the finance part of the app server (/zhdy/app/advert, urlManager, emp/wxyy, sqlb, yysc, djka, zz*, gz*, cardmanager, largeBooking) and the bank web service BankWebService (SOAP).
package com.bm.zhdy.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 金融服务：广告与链接、贷款预约（新建、修改、列表、取消）、信用卡申办、我的银行卡、增值服务、工资、银行网点（SOAP）
 * <p>
 * 银行接口的 data 为“结果码 + | + 记录（~ 分隔，字段 , 分隔） + |”：0 成功，2 卡号有误，3 无记录，1 其他错误。
 */
class FinanceArea {

    private static final String NO_WAGES = "该月无发放记录";

    static void register(final StandInServer sv) {

        // 广告：/advert/1/ 轮播图，/advert/2/ 轮播图下的横幅
        sv.app("advert/*", q -> {
            String type = q.rest.replace("/", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : sorted(where(sv, "adverts", "type", type), "sort", false)) {
                list.add(map("picUrl", image(sv, s(a, "picUrl")), "link", s(a, "link")));
            }
            return ok(list);
        });

        // 链接编号对应的页面地址
        sv.app("urlManager/getValidationUrl", q -> {
            JsonObject l = sv.find("urlLinks", "aId", q.p("aId"));
            if (l == null) {
                throw new StandInServer.Fail("链接不存在");
            }
            return ok(map("link", s(l, "link")));
        });

        // 我要办卡：该分组下上架的信用卡，新的在前
        sv.app("urlManager/getCreditCards", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : sorted(where(sv, "creditCardOffers", "group", q.p("aId")), "opDate", true)) {
                if (c.get("state").getAsInt() == 1) {
                    list.add(map("aId", s(c, "aId"), "title", s(c, "title"), "imgUrl", image(sv, s(c, "imgUrl")),
                            "link", s(c, "link"), "opDate", s(c, "opDate"), "state", 1, "isCard", c.get("isCard")));
                }
            }
            return ok(list);
        });

        // 贷款联系人：登录者所在部门（向上查找）的客户经理，没有时为默认经理
        sv.app("getLoanContactPerson", q -> {
            JsonObject me = sv.staff(sv.phoneOfToken(q.headers.get("token")));
            String dptId = s(me, "dptId");
            JsonObject c = null;
            while (c == null && !dptId.isEmpty()) {
                c = sv.find("loanContacts", "dptId", dptId);
                dptId = s(sv.find("departments", "dptId", dptId), "parentId");
            }
            if (c == null) {
                c = where(sv, "loanContacts", "dptId", "").get(0);
            }
            return ok(map("name", s(c, "name"), "officePhone", s(c, "officePhone"), "mobile", s(c, "mobile")));
        });

        // 大额取现：网点的预约电话
        sv.app("largeBooking/getLargeBookingByPhone", q -> {
            JsonObject b = sv.find("bankBranches", "cname", q.p("networkName"));
            if (b == null) {
                throw new StandInServer.Fail("未查询到该网点");
            }
            if (s(b, "telephone").isEmpty()) {
                throw new StandInServer.Fail("该网点暂未开通大额预约电话");
            }
            return ok(map("telephone", s(b, "telephone")));
        });

        // 贷款预约：opType 1 新建，2 修改 number 号预约（未受理时）
        sv.app("emp/wxyy", q -> {
            if (sv.find("staff", "idNo", q.p("idNumber")) == null) {
                return fail("未查询到您的身份信息");
            }
            if (!"GRDK".equals(q.p("logo")) && !"QCDK".equals(q.p("logo"))) {
                return fail("预约类型有误");
            }
            if (q.p("theNo").isEmpty()) {
                return fail("请选择办理网点");
            }
            if (q.p("name").trim().isEmpty() || !q.p("phone").matches("1\\d{10}")) {
                return fail("姓名或手机号码有误");
            }
            JsonObject b;
            if ("2".equals(q.p("opType"))) {
                b = booking(sv, q.p("number"), q.p("idNumber"));
                if (b == null) {
                    return fail("预约不存在");
                }
                if (b.get("state").getAsInt() != 0) {
                    return fail("该预约已受理，不能修改");
                }
            } else {
                b = new JsonObject();
                b.addProperty("id", String.format("Y%04d", sv.list("loanBookings").size() + 1));
                b.addProperty("idCard", q.p("idNumber"));
                b.addProperty("state", 0);
                b.addProperty("cancelled", false);
                sv.list("loanBookings").add(b);
            }
            for (String k : new String[]{"logo", "theNo", "name", "phone", "referees", "refereesPhone", "remark"}) {
                b.addProperty(k, q.p(k));
            }
            b.addProperty("date", new SimpleDateFormat("yyyyMMddHH:mm").format(new Date()));
            return bank("0", s(b, "id"));
        });

        // 我的预约：本人未取消的预约，新的在前
        sv.app("emp/sqlb", q -> {
            List<String> rows = new ArrayList<>();
            for (JsonObject b : sorted(where(sv, "loanBookings", "idCard", q.p("idNumber")), "date", true)) {
                if (!b.get("cancelled").getAsBoolean()) {
                    rows.add(String.join(",", s(b, "id"), s(b, "idCard"), s(b, "logo"), s(b, "theNo"), s(b, "name"), "",
                            s(b, "phone"), "", s(b, "date"), "", "", "", s(b, "referees"), s(b, "refereesPhone"),
                            s(b, "state"), s(b, "remark")));
                }
            }
            return rows.isEmpty() ? bank("3", "暂无预约记录") : bank("0", String.join("~", rows));
        });

        // 取消预约：yytype 为预约编号；已受理的不能取消
        sv.app("emp/yysc", q -> {
            JsonObject b = booking(sv, q.p("yytype"), null);
            if (b == null) {
                return fail("预约不存在");
            }
            if (b.get("state").getAsInt() == 2) {
                return fail("该预约已受理，不能取消");
            }
            b.addProperty("cancelled", true);
            return bank("0", "取消成功");
        });

        // 信用卡快捷申办
        sv.app("emp/djka", q -> {
            if (sv.find("creditCardTypes", "sort", q.p("cardType")) == null) {
                return fail("卡种不存在");
            }
            if (sv.find("bankBranches", "cywsh", q.p("wd")) == null) {
                return fail("领取网点不存在");
            }
            if (q.p("IDcard").length() != 18) {
                return fail("身份证号码有误");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", "S" + (sv.list("creditCardApplications").size() + 1));
            for (String k : new String[]{"cardType", "customerName", "IDcard", "phone", "companyName", "address",
                    "nowAddress", "income", "contactsPhone", "contacts", "email", "wd"}) {
                a.addProperty(k, q.p(k));
            }
            sv.list("creditCardApplications").add(a);
            return bank("0", s(a, "id"));
        });

        // 我的银行卡（按请求头 token 找登录者）
        sv.app("cardmanager", q -> {
            JsonObject me = me(sv, q);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : where(sv, "bankCards", "loginName", s(me, "phone"))) {
                if (!c.has("deleted")) {
                    list.add(map("cardId", s(c, "cardId"), "cardNo", s(c, "cardNo"), "cardType", s(c, "cardType"),
                            "loginName", s(c, "loginName"), "idCard", s(c, "idCard"), "createDate", s(c, "createDate")));
                }
            }
            return ok(list);
        });

        // 添加银行卡：卡号须为本行可识别的卡，不能是绑定卡或已添加的卡
        sv.app("cardmanager/save", q -> {
            JsonObject me = me(sv, q);
            String no = q.p("cardNo").trim();
            String type = cardType(sv, no);
            if (type == null) {
                throw new StandInServer.Fail("卡号有误，请核对后重新输入");
            }
            if (no.equals(s(me, "bankNo"))) {
                throw new StandInServer.Fail("该卡已是您的绑定卡");
            }
            for (JsonObject c : where(sv, "bankCards", "loginName", s(me, "phone"))) {
                if (no.equals(s(c, "cardNo")) && !c.has("deleted")) {
                    throw new StandInServer.Fail("该银行卡已添加");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("cardId", String.format("K%03d", sv.list("bankCards").size() + 1));
            c.addProperty("cardNo", no);
            c.addProperty("cardType", type);
            c.addProperty("loginName", s(me, "phone"));
            c.addProperty("idCard", q.p("idCard"));
            c.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            sv.list("bankCards").add(c);
            return map("status", 1, "msg", "添加成功");
        });

        // 删除本人的一张银行卡
        sv.app("cardmanager/delete", q -> {
            JsonObject c = sv.find("bankCards", "cardId", q.p("cardId"));
            if (c == null || c.has("deleted") || !s(c, "loginName").equals(s(me(sv, q), "phone"))) {
                throw new StandInServer.Fail("银行卡不存在");
            }
            c.addProperty("deleted", true);
            return map("status", 1, "msg", "删除成功");
        });

        // 增值服务查询：该卡的服务编号与剩余次数
        sv.app("emp/zzfx", q -> {
            String no = q.p("cardNO");
            if (cardType(sv, no) == null) {
                return bank("2", "卡号有误");
            }
            JsonObject card = sv.find("valueAddedCards", "cardNo", no);
            if (card == null) {
                return bank("3", "未查到增值服务记录");
            }
            List<String> rows = new ArrayList<>();
            for (JsonElement id : card.getAsJsonArray("valueIds")) {
                JsonObject conf = sv.find("valueAddedConfigs", "valueId", id.getAsString());
                rows.add(id.getAsString() + "," + left(sv, no, conf));
            }
            return bank("0", String.join("~", rows));
        });

        // 各项增值服务的商户数
        sv.app("emp/zzfe", q -> {
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonElement e : sv.list("merchants")) {
                count.merge(s(e.getAsJsonObject(), "value_no"), 1, Integer::sum);
            }
            List<String> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : count.entrySet()) {
                rows.add(e.getKey() + "," + e.getValue());
            }
            return rows.isEmpty() ? bank("3", "") : bank("0", String.join("~", rows));
        });

        // 商户列表：pageIdentifier 为上一页最后一家的标识，每页 10 家
        sv.app("emp/zzfm", q -> {
            List<String> rows = new ArrayList<>();
            for (JsonObject m : sorted(where(sv, "merchants", "value_no", q.p("virtualItem")), "flag", false)) {
                if (s(m, "flag").compareTo(q.p("pageIdentifier")) > 0 && rows.size() < 10) {
                    rows.add(String.join(",", String.valueOf(rows.size() + 1), s(m, "name"), s(m, "address"),
                            s(m, "phone"), s(m, "flag")));
                }
            }
            return rows.isEmpty() ? bank("3", "没有更多数据") : bank("0", String.join("~", rows));
        });

        // 未使用：剩余次数与有效期
        sv.app("emp/zzfv", q -> {
            String no = q.p("cardNumber");
            JsonObject conf = sv.find("valueAddedConfigs", "value_no", q.p("virtualItem"));
            JsonObject card = sv.find("valueAddedCards", "cardNo", no);
            if (conf == null || card == null || !card.getAsJsonArray("valueIds").contains(conf.get("valueId"))
                    || left(sv, no, conf) <= 0) {
                return bank("3", "暂无记录");
            }
            return bank("0", String.join(",", "1", String.valueOf(left(sv, no, conf)), s(card, "from"), s(card, "to"),
                    s(conf, "value_desc")));
        });

        // 已使用：使用记录，新的在前
        sv.app("emp/zzfu", q -> {
            List<String> rows = new ArrayList<>();
            for (JsonObject u : sorted(uses(sv, q.p("cardNumber"), q.p("virtualItem")), "time", true)) {
                rows.add(String.join(",", String.valueOf(rows.size() + 1), s(u, "remark"), s(u, "time"), s(u, "num")));
            }
            return rows.isEmpty() ? bank("3", "暂无记录") : bank("0", String.join("~", rows));
        });

        // 工资月份：从最近一个有记录的月份到最早一个，逐月列出实发金额
        sv.app("emp/gz03", q -> {
            JsonObject e = wageEarner(sv, q);
            if (e == null) {
                return map("status", 1, "msg", "成功", "data", "卡号非法");
            }
            List<JsonObject> months = sorted(where(sv, "wages", "idNo", s(e, "idNo")), "month", true);
            if (months.isEmpty()) {
                return map("status", 1, "msg", "成功", "data", "未查询到工资记录");
            }
            StringBuilder sb = new StringBuilder("0000");
            String oldest = s(months.get(months.size() - 1), "month");
            for (String m = s(months.get(0), "month"); m.compareTo(oldest) >= 0; m = previousMonth(m)) {
                JsonObject w = find(months, m);
                sb.append('|').append(m).append('|').append(w == null ? NO_WAGES : String.format("%.2f", net(w)));
            }
            return map("status", 1, "msg", "成功", "data", sb.toString());
        });

        // 银行网点、信用卡卡种、增值服务配置（银行 Web 服务，SOAP 1.1）
        sv.route("/wxbank/services/BankWebService/", q -> {
            Element call = soapCall(q.body);
            String method = call.getLocalName();
            JsonArray out = new JsonArray();
            if ("getAddressOfAllDistrict".equals(method)) {
                for (JsonElement b : sv.list("bankBranches")) {
                    JsonObject o = b.getAsJsonObject().deepCopy();
                    o.remove("telephone");
                    out.add(o);
                }
            } else if ("getCardType".equals(method)) {
                for (JsonObject t : sorted(where(sv, "creditCardTypes", null, null), "sort", false)) {
                    JsonObject o = t.deepCopy();
                    o.addProperty("cimage", image(sv, s(t, "cimage")));
                    out.add(o);
                }
            } else if ("getValueAddedConfig".equals(method)) {
                for (String id : param(call, "ids").split(",")) {
                    JsonObject c = sv.find("valueAddedConfigs", "valueId", id.trim());
                    if (c != null) {
                        JsonObject o = c.deepCopy();
                        o.addProperty("value_pic", image(sv, s(c, "value_pic")));
                        out.add(o);
                    }
                }
            } else {
                return soap("soap:Fault", "<faultcode>soap:Client</faultcode><faultstring>" + method
                        + " not found</faultstring>");
            }
            return soap("ns:" + method + "Response xmlns:ns=\"http://service.wxbank\"",
                    "<return>" + escape(StandInServer.GSON.toJson(out)) + "</return>");
        });

        // 上传的图片：按文件名着色的方图
        sv.route("/zhdy/upload/image/*", q -> {
            BufferedImage img = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB(Math.floorMod(q.rest.hashCode(), 360) / 360f, 0.6f, 0.9f)));
            g.fillRect(0, 0, 96, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }

    /** 工资详情（emp/gz 带 dates）：前 8 个字符为结果，其后为各项明细与实发小计 */
    static Object wagesDetail(StandInServer sv, StandInServer.Req q) {
        JsonObject e = wageEarner(sv, q);
        if (e == null) {
            return map("status", 1, "msg", "成功", "data", "卡号非法");
        }
        JsonObject w = find(where(sv, "wages", "idNo", s(e, "idNo")), q.p("dates"));
        if (w == null) {
            return map("status", 1, "msg", "成功", "data", "0000|成功|" + NO_WAGES);
        }
        return map("status", 1, "msg", "成功", "data", "0000|成功|基本工资情况：" + items(w, "basic")
                + "津补贴情况：" + items(w, "allowance") + "扣款情况：" + items(w, "deduction")
                + "个人实发工资小计：" + String.format("%.2f", net(w)) + "元");
    }

    // ---------- 工具 ----------

    static List<JsonObject> where(StandInServer sv, String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : sv.list(list)) {
            if (key == null || s(e.getAsJsonObject(), key).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static List<JsonObject> sorted(List<JsonObject> list, String key, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, key));
        list.sort(desc ? c.reversed() : c);
        return list;
    }

    /** 银行接口的成功回复 */
    static Map<String, Object> bank(String code, String body) {
        return map("status", 1, "msg", "成功", "data", code + "|" + body + "|");
    }

    /** 银行接口的失败回复：status 0，data 为结果码 1 与原因 */
    static Map<String, Object> fail(String msg) {
        return map("status", 0, "msg", msg, "data", "1|" + msg + "|");
    }

    static String image(StandInServer sv, String path) {
        return path.isEmpty() ? "" : sv.url() + "/zhdy/" + path;
    }

    /** 请求头 token 所属的登录者 */
    static JsonObject me(StandInServer sv, StandInServer.Req q) throws StandInServer.Fail {
        JsonObject me = sv.staff(sv.phoneOfToken(q.headers.get("token")));
        if (me == null) {
            throw new StandInServer.Fail("登录已失效，请重新登录");
        }
        return me;
    }

    static JsonObject booking(StandInServer sv, String id, String idCard) {
        JsonObject b = sv.find("loanBookings", "id", id);
        boolean mine = b != null && (idCard == null || idCard.equals(s(b, "idCard")));
        return mine && !b.get("cancelled").getAsBoolean() ? b : null;
    }

    /** 卡类型（1 借记卡，2 准贷记卡，3 贷记卡）；不是 16 至 19 位数字或卡 BIN 不识别时为 null */
    static String cardType(StandInServer sv, String no) {
        if (!no.matches("\\d{16,19}")) {
            return null;
        }
        for (JsonElement e : sv.list("cardBins")) {
            if (no.startsWith(s(e.getAsJsonObject(), "prefix"))) {
                return s(e.getAsJsonObject(), "type");
            }
        }
        return null;
    }

    static List<JsonObject> uses(StandInServer sv, String cardNo, String valueNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : where(sv, "valueAddedUses", "cardNo", cardNo)) {
            if (s(u, "value_no").equals(valueNo)) {
                out.add(u);
            }
        }
        return out;
    }

    /** 该卡该项服务的剩余次数：年限次数减去已用次数 */
    static int left(StandInServer sv, String cardNo, JsonObject conf) {
        int n = conf.get("limit_num").getAsInt();
        for (JsonObject u : uses(sv, cardNo, s(conf, "value_no"))) {
            n -= u.get("num").getAsInt();
        }
        return n;
    }

    /** 身份证号与银行卡号属于同一职工时为该职工 */
    static JsonObject wageEarner(StandInServer sv, StandInServer.Req q) {
        JsonObject e = sv.find("staff", "idNo", q.p("IDCard"));
        return e != null && !s(e, "bankNo").isEmpty() && s(e, "bankNo").equals(q.p("bankNO")) ? e : null;
    }

    static JsonObject find(List<JsonObject> wages, String month) {
        for (JsonObject w : wages) {
            if (s(w, "month").equals(month)) {
                return w;
            }
        }
        return null;
    }

    static String previousMonth(String yyyyMM) {
        int y = Integer.parseInt(yyyyMM.substring(0, 4));
        int m = Integer.parseInt(yyyyMM.substring(4));
        return m == 1 ? (y - 1) + "12" : String.format("%d%02d", y, m - 1);
    }

    static double sum(JsonObject w, String part) {
        double t = 0;
        for (Map.Entry<String, JsonElement> e : w.getAsJsonObject(part).entrySet()) {
            t += Double.parseDouble(e.getValue().getAsString());
        }
        return t;
    }

    /** 实发 = 基本工资 + 津补贴 - 扣款 */
    static double net(JsonObject w) {
        return sum(w, "basic") + sum(w, "allowance") - sum(w, "deduction");
    }

    static String items(JsonObject w, String part) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : w.getAsJsonObject(part).entrySet()) {
            sb.append(e.getKey()).append(e.getValue().getAsString()).append("元，");
        }
        return sb.length() == 0 ? "无；" : sb.substring(0, sb.length() - 1) + "；";
    }

    // ---------- SOAP ----------

    /** SOAP 请求 Body 中的方法元素 */
    static Element soapCall(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        Element body = first(env, "Body");
        Element call = body == null ? null : first(body, null);
        if (call == null) {
            throw new StandInServer.Fail("SOAP 请求格式有误");
        }
        return call;
    }

    static Element first(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    static String param(Element call, String name) {
        Element e = first(call, name);
        return e == null ? "" : e.getTextContent();
    }

    static String soap(String open, String inner) {
        String tag = open.split(" ")[0];
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + open + ">" + inner + "</" + tag + "></soap:Body></soap:Envelope>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
