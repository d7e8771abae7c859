// Stands in for the account part of the servers: password change (SvrCardInfo.ashx UpdateUserPwd), the message centre (/zhdy/mobi/msg) and the head photo upload (/wzdy/app/emp/editPhoto).
package com.bm.zhdy.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 修改密码、消息中心、上传头像
 */
class AccountArea {

    static void register(final StandInServer sv) {
        final Map<String, byte[]> photos = new HashMap<>();

        // 修改密码：核对原密码后保存新密码
        sv.card("UpdateUserPwd", r -> {
            JsonObject e = sv.staff(r.phone);
            if (e == null) {
                throw new StandInServer.Fail("该手机号未注册");
            }
            if (!s(e, "password").equals(r.des("OldPwd"))) {
                throw new StandInServer.Fail("原密码错误");
            }
            String pwd = r.des("NewPwd");
            if (pwd.length() < 6) {
                throw new StandInServer.Fail("新密码不能少于6位");
            }
            e.addProperty("password", pwd);
            r.info = "密码修改成功";
            return null;
        });

        // 消息列表：该用户的消息，新的在前，按页返回
        sv.route("/zhdy/mobi/msg", q -> {
            String phone = q.p("mId");
            if (sv.staff(phone) == null) {
                return map("status", 0, "msg", "用户不存在");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement m : sv.list("messages")) {
                if (phone.equals(s(m.getAsJsonObject(), "phone"))) {
                    mine.add(m.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> s(b, "createDate").compareTo(s(a, "createDate")));
            int size = Math.max(1, num(q.p("pageSize"), 10));
            int page = Math.max(1, num(q.p("pageNO"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject m = mine.get(i);
                rows.add(map("mmId", s(m, "mmId"), "title", s(m, "title"), "createDate", s(m, "createDate"),
                        "state", num(s(m, "state"), 0)));
            }
            return map("status", 1, "msg", "成功",
                    "data", map("msgList", rows, "pageCount", (mine.size() + size - 1) / size));
        });

        // 消息详情：返回内容并标为已读
        sv.route("/zhdy/mobi/msg/details/*", q -> {
            JsonObject m = sv.find("messages", "mmId", q.rest);
            if (m == null) {
                return map("status", 0, "msg", "消息不存在");
            }
            m.addProperty("state", 1);
            return map("status", 1, "msg", "成功",
                    "memberMsg", map("content", s(m, "content"), "createDate", s(m, "createDate") + ".0"));
        });

        // 上传头像：保存图片，记下职工的头像地址并返回
        sv.route("/wzdy/app/emp/editPhoto", q -> {
            JsonObject e = sv.staff(q.p("phoneNo"));
            byte[] photo = q.files.get("photo");
            if (e == null) {
                return map("status", 0, "msg", "未查询到该手机号的人员信息");
            }
            if (photo == null || photo.length == 0) {
                return map("status", 0, "msg", "请选择头像图片");
            }
            String url = "upload/head/" + s(e, "empNo") + "_" + System.currentTimeMillis() + ".jpg";
            photos.put("/zhdy/" + url, photo);
            e.addProperty("photoUrl", url);
            return map("status", 1, "msg", "头像修改成功", "data", url);
        });

        // 头像图片
        sv.route("/zhdy/upload/head/*", q -> {
            byte[] photo = photos.get(q.path);
            if (photo == null) {
                throw new StandInServer.Fail("图片不存在");
            }
            return photo;
        });
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
