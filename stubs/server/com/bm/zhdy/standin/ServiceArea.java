// Stands in for the visitor, meeting-room and logistics methods of the card server (SvrCardInfo.ashx).
package com.bm.zhdy.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 访客预约与查询、会议室与预约、后勤预约
 */
class ServiceArea {

    static final String[] VISIT = {"CallerName", "CallerIDNo", "CallerSex", "CallerTel", "CarNo", "CallerCorpName",
            "CalledName", "CalledTel", "InTime", "OutTime", "CallReason"};
    static final String[] BOOKING = {"RoomID", "RoomDate", "RoomStartTime", "RoomEndTime", "EmpName", "RoomRemark"};

    static void register(final StandInServer sv) {

        // 访客预约：被访人为本人
        sv.card("VisitOrder", r -> {
            if (r.p("CallerName").isEmpty() || r.p("CallerTel").isEmpty() || r.p("CallReason").isEmpty()) {
                throw new StandInServer.Fail("访客信息不完整");
            }
            if (r.p("CallerIDNo").length() != 18) {
                throw new StandInServer.Fail("身份证号格式错误");
            }
            time("yyyy-MM-dd HH:mm", r.p("InTime"), "到访时间格式错误");
            JsonObject v = copy(r, VISIT);
            v.addProperty("PhoneNO", r.phone);
            sv.list("visitors").add(v);
            r.info = "预约成功";
            return null;
        });

        // 本人的访客预约，到访时间晚的在前
        sv.card("QueryCrData", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : sv.list("visitors")) {
                if (s(e.getAsJsonObject(), "PhoneNO").equals(r.phone)) {
                    out.add(e.getAsJsonObject());
                }
            }
            out.sort(Comparator.comparing((JsonObject v) -> s(v, "InTime")).reversed());
            return out;
        });

        // 会议室及各自的预约
        sv.card("QueryRoomData", r -> {
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (JsonElement e : sv.list("meetingRooms")) {
                JsonObject room = e.getAsJsonObject();
                List<JsonObject> booked = new ArrayList<>();
                for (JsonElement b : sv.list("roomBookings")) {
                    if (s(b.getAsJsonObject(), "RoomID").equals(s(room, "RoomID"))) {
                        booked.add(b.getAsJsonObject());
                    }
                }
                booked.sort(Comparator.comparing((JsonObject b) -> s(b, "RoomDate") + s(b, "RoomStartTime")));
                rooms.add(map("RoomID", s(room, "RoomID"), "RoomName", s(room, "RoomName"),
                        "RoomAddr", s(room, "RoomAddr"), "Remark", s(room, "Remark"), "RoomData", booked));
            }
            return rooms;
        });

        // 预约会议室：同一会议室同一天时间不能重叠
        sv.card("RoomOrder", r -> {
            JsonObject room = sv.find("meetingRooms", "RoomID", r.p("RoomID"));
            if (room == null) {
                throw new StandInServer.Fail("会议室不存在");
            }
            time("yyyy-MM-dd", r.p("RoomDate"), "预约日期格式错误");
            Date start = time("HH:mm", r.p("RoomStartTime"), "开始时间格式错误");
            Date end = time("HH:mm", r.p("RoomEndTime"), "结束时间格式错误");
            if (!end.after(start)) {
                throw new StandInServer.Fail("结束时间须晚于开始时间");
            }
            for (JsonElement e : sv.list("roomBookings")) {
                JsonObject b = e.getAsJsonObject();
                if (s(b, "RoomID").equals(r.p("RoomID")) && s(b, "RoomDate").equals(r.p("RoomDate"))
                        && s(b, "RoomStartTime").compareTo(r.p("RoomEndTime")) < 0
                        && r.p("RoomStartTime").compareTo(s(b, "RoomEndTime")) < 0) {
                    throw new StandInServer.Fail("该时间段已被预约");
                }
            }
            JsonObject b = copy(r, BOOKING);
            b.addProperty("PhoneNO", r.phone);
            b.addProperty("RoomName", s(room, "RoomName"));
            b.addProperty("RoomAddr", s(room, "RoomAddr"));
            sv.list("roomBookings").add(b);
            r.info = "预约成功";
            return null;
        });

        // 后勤预约
        sv.card("ServiceOrder", r -> {
            JsonObject o = copy(r, new String[]{"EmpName", "EmpPhoneNO", "EmpMsg"});
            o.addProperty("PhoneNO", r.phone);
            o.addProperty("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            sv.list("serviceOrders").add(o);
            r.info = "预约成功";
            return null;
        });
    }

    static JsonObject copy(StandInServer.CardReq r, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, r.p(f));
        }
        return o;
    }

    static Date time(String pattern, String text, String error) throws StandInServer.Fail {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            if (text.length() == pattern.length()) {
                return f.parse(text);
            }
        } catch (ParseException e) {
            // 格式不对
        }
        throw new StandInServer.Fail(error);
    }
}
