// Stands in for the home tab's servers: notices/banners/news (/zhdy/app/infomana), uploaded pictures, the news portal (Api/App.aspx), canteen red-dot counts, the OMS staff check, the payment code and the mall's checks.
package com.bm.zhdy.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 首页：轮播图、公告、新闻、已读标记、图片、新闻门户、餐厅意见未读数、付款码、网上商城下单
 */
class HomeArea {

    static void register(final StandInServer sv) {

        // 信息：0 轮播图，1 公告，2 底部图片，3 新闻（isHome=1 只取首页新闻）；readMark 为该手机号是否已读
        sv.app("infomana/*", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : sv.list("infomana")) {
                JsonObject o = e.getAsJsonObject();
                if (!s(o, "type").equals(q.rest) || ("1".equals(q.p("isHome")) && !"1".equals(s(o, "isHome")))) {
                    continue;
                }
                boolean read = !q.p("loginPhone").isEmpty() && o.getAsJsonArray("readBy").contains(new JsonPrimitive(q.p("loginPhone")));
                out.add(map("id", s(o, "id"), "title", s(o, "title"), "content", s(o, "content"), "imgurl", s(o, "imgurl"),
                        "isMore", s(o, "isMore"), "vicetitle", s(o, "vicetitle"), "yyyymmdd", s(o, "yyyymmdd"),
                        "readMark", read ? "1" : "0"));
            }
            if (!"0".equals(q.rest)) {
                out.sort((a, b) -> ((String) ((Map<?, ?>) b).get("yyyymmdd")).compareTo((String) ((Map<?, ?>) a).get("yyyymmdd")));
            }
            return ok(out);
        });

        // 标记已读（按登录手机号记录）
        sv.app("infomana/mark", q -> {
            JsonObject o = sv.find("infomana", "id", q.p("infoId"));
            if (o == null) {
                throw new StandInServer.Fail("该信息不存在");
            }
            if (sv.staff(q.p("loginPhone")) == null) {
                throw new StandInServer.Fail("请先登录");
            }
            JsonArray readBy = o.getAsJsonArray("readBy");
            if (!readBy.contains(new JsonPrimitive(q.p("loginPhone")))) {
                readBy.add(q.p("loginPhone"));
            }
            return map("status", 1, "msg", "已读");
        });

        // 上传的图片（数据目录 upload/ 下的文件）
        sv.route("/zhdy/upload/*", q -> {
            InputStream in = HomeArea.class.getResourceAsStream("/upload/" + q.rest);
            if (in == null || q.rest.contains("..")) {
                throw new StandInServer.Fail("图片不存在");
            }
            try (InputStream i = in) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = i.read(buf)) > 0; ) {
                    bo.write(buf, 0, n);
                }
                return bo.toByteArray();
            }
        });

        // 新闻门户：按栏目(以.分隔)、页码、每页条数；IsImg=2 只取带图片的新闻
        sv.route("/Api/App.aspx", q -> {
            List<String> columns = Arrays.asList(q.p("ColumnID").split("\\."));
            int page = Math.max(1, Integer.parseInt(q.p("PageNo").isEmpty() ? "1" : q.p("PageNo")));
            int size = Math.max(1, Integer.parseInt(q.p("PageSize").isEmpty() ? "10" : q.p("PageSize")));
            String base = "http://" + q.headers.get("host") + "/";
            List<Object> all = new ArrayList<>();
            for (JsonElement e : sv.list("portalNews")) {
                JsonObject o = e.getAsJsonObject();
                if (!columns.contains(s(o, "ColumnID")) || ("2".equals(q.p("IsImg")) && s(o, "NewsImages").isEmpty())) {
                    continue;
                }
                all.add(map("NewsID", o.get("NewsID").getAsInt(), "ColumnID", o.get("ColumnID").getAsInt(),
                        "NewsTitle", s(o, "NewsTitle"), "SubNewsTitle", s(o, "SubNewsTitle"), "NewsBrief", s(o, "NewsBrief"),
                        "PostTime", s(o, "PostTime"), "Author", s(o, "Author"), "Clicks", o.get("Clicks").getAsInt(),
                        "NewsImages", s(o, "NewsImages").isEmpty() ? "" : base + "zhdy/" + s(o, "NewsImages"),
                        "WapLink", base + "Api/News.aspx?NewsID=" + s(o, "NewsID")));
            }
            int from = Math.min(all.size(), (page - 1) * size);
            return map("State", 1, "PageCount", (all.size() + size - 1) / size,
                    "Data", all.subList(from, Math.min(all.size(), from + size)));
        });

        // 新闻门户的新闻页
        sv.route("/Api/News.aspx", q -> {
            JsonObject o = sv.find("portalNews", "NewsID", q.p("NewsID"));
            if (o == null) {
                return "<html><body><p>新闻不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + s(o, "NewsTitle") + "</title></head><body><h3>"
                    + s(o, "NewsTitle") + "</h3><p>" + s(o, "PostTime") + " " + s(o, "Author") + "</p><p>"
                    + s(o, "NewsBrief") + "</p></body></html>";
        });

        // 智慧节能：光伏发电页
        sv.app("stny", q -> {
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>光伏</title></head><body><h3>光伏发电</h3><table>");
            sb.append("<tr><th>电站</th><th>装机(kW)</th><th>今日(kWh)</th><th>累计(kWh)</th></tr>");
            for (JsonElement e : sv.list("pvStations")) {
                JsonObject o = e.getAsJsonObject();
                sb.append("<tr><td>").append(s(o, "name")).append("</td><td>").append(s(o, "capacity")).append("</td><td>")
                        .append(s(o, "today")).append("</td><td>").append(s(o, "total")).append("</td></tr>");
            }
            return sb.append("</table></body></html>").toString();
        });

        // 餐厅管理员：data 为 "1" 是管理员
        sv.app("checkAppAdmin", q -> ok(isCanteenAdmin(sv, q.p("adminPhone")) ? "1" : "0"));

        // 职工：已回复但未读的意见数
        sv.app("getNoReadNumber", q -> {
            int n = 0;
            for (JsonElement e : sv.list("opinions")) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "userId").equals(q.p("userId")) && o.getAsJsonArray("opinionReplyList").size() > 0
                        && !"1".equals(s(o, "replyRead"))) {
                    n++;
                }
            }
            return ok(n);
        });

        // 管理员：待回复的意见数
        sv.app("getNoReadNumberAdmin", q -> {
            if (!isCanteenAdmin(sv, q.p("userId"))) {
                throw new StandInServer.Fail("无管理员权限");
            }
            int n = 0;
            for (JsonElement e : sv.list("opinions")) {
                if (e.getAsJsonObject().getAsJsonArray("opinionReplyList").size() == 0) {
                    n++;
                }
            }
            return ok(n);
        });

        // OMS 职工身份：餐厅管理员为操作员 isOprt，其他职工 isEmp
        sv.route("/OMS/Handler/EmpInfo.ashx", q -> {
            if (sv.staff(q.p("phoneNo")) == null) {
                throw new StandInServer.Fail("非本单位职工");
            }
            return ok(map("logType", isCanteenAdmin(sv, q.p("phoneNo")) ? "isOprt" : "isEmp"));
        });

        // 付款码：核对会话令牌，发新订单号（此前未用的作废），二维码内容为 手机号,订单号,令牌
        sv.app("busiManager/getQRImage", q -> {
            String mobile = q.p("mobile"), token = q.p("token");
            if (sv.staff(mobile) == null || !sv.isSession(mobile, token)) {
                throw new StandInServer.Fail("登录已失效，请重新登录");
            }
            for (JsonElement e : sv.list("paymentCodes")) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "mobile").equals(mobile) && "0".equals(s(o, "state"))) {
                    o.addProperty("state", "2");
                }
            }
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String orderCode = time + String.format("%06d", StandInServer.RND.nextInt(1000000));
            JsonObject code = new JsonObject();
            code.addProperty("mobile", mobile);
            code.addProperty("orderCode", orderCode);
            code.addProperty("token", token);
            code.addProperty("createTime", time);
            code.addProperty("state", "0");
            sv.list("paymentCodes").add(code);
            return qrPng(mobile + "," + orderCode + "," + token);
        });

        // 网上商城下单：核对登录密码，为每个订单(订单号/金额)生成支付校验值
        sv.app("saveChecks", q -> {
            JsonObject e = sv.staff(q.p("telephone"));
            if (e == null || !s(e, "password").equals(q.p("password"))) {
                throw new StandInServer.Fail("账号或密码错误");
            }
            List<Object> out = new ArrayList<>();
            for (String item : q.p("orderId").split(",")) {
                if (item.trim().isEmpty()) {
                    continue;
                }
                String[] p = item.split("/");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(p[1]);
                } catch (Exception ex) {
                    throw new StandInServer.Fail("订单金额有误");
                }
                JsonObject c = sv.find("mallChecks", "orderId", p[0]);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("orderId", p[0]);
                    c.addProperty("payAmount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    c.addProperty("checksValue", Long.toHexString(StandInServer.RND.nextLong()) + Long.toHexString(StandInServer.RND.nextLong()));
                    c.addProperty("telephone", q.p("telephone"));
                    sv.list("mallChecks").add(c);
                }
                out.add(map("orderId", s(c, "orderId"), "checksValue", s(c, "checksValue"), "payAmount", s(c, "payAmount")));
            }
            if (out.isEmpty()) {
                throw new StandInServer.Fail("没有订单");
            }
            return ok(out);
        });
    }

    static boolean isCanteenAdmin(StandInServer sv, String phone) {
        return "1".equals(s(sv.staff(phone), "canteenAdmin"));
    }

    /** 二维码 PNG（灰度，每模块 4 像素） */
    static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        int scale = 4, w = m.getWidth() * scale, h = m.getHeight() * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(m.get(x / scale, y / scale) ? 0 : 255);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 0, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
