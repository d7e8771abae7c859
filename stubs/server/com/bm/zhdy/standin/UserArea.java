// Stands in for the login/register/device part of the card server (SvrCardInfo.ashx) and the app server (/zhdy/app/emp, device checks).
package com.bm.zhdy.standin;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 登录、注册、验证码、人员信息、设备绑定
 */
class UserArea {

    static void register(final StandInServer sv) {

        // 密码登录：核对手机号与密码，记住会话令牌
        sv.card("RegisterSystem", true, null, r -> {
            JsonObject e = sv.staff(r.phone);
            if (e == null || s(e, "password").isEmpty()) {
                throw new StandInServer.Fail("该手机号未注册");
            }
            if (!s(e, "password").equals(r.des("EmpPWD"))) {
                throw new StandInServer.Fail("密码错误");
            }
            r.remember();
            r.info = "登录成功";
            return map("PhoneNO", r.phone, "EmpNO", s(e, "empNo"), "EmpName", s(e, "name"));
        });

        // 一卡通人员信息
        sv.card("GetEmpInformation", r -> {
            JsonObject e = sv.staff(r.phone);
            if (e == null) {
                throw new StandInServer.Fail("该手机号未注册");
            }
            return empInformation(e);
        });

        // 发短信验证码
        sv.card("GetValidateNo", true, null, r -> {
            if (sv.staff(r.phone) == null) {
                throw new StandInServer.Fail("该手机号不在职工名单中");
            }
            r.remember();
            sv.issueCode(r.phone);
            r.info = "验证码已发送";
            return null;
        });

        // 凭验证码设置密码（注册、重置）
        sv.card("UserRegister", true, null, r -> {
            JsonObject e = sv.staff(r.phone);
            if (e == null) {
                throw new StandInServer.Fail("该手机号不在职工名单中");
            }
            sv.checkCode(r.phone, r.des("ValidateNo"));
            String pwd = r.des("EmpPWD");
            if (pwd.isEmpty()) {
                throw new StandInServer.Fail("密码不能为空");
            }
            e.addProperty("password", pwd);
            r.info = "密码设置成功";
            return null;
        });

        // 按手机号查人员（UserInfo 与 PersonalBean 读同一个 data）
        sv.app("emp/getEmpInfo", q -> {
            JsonObject e = sv.staff(q.p("phoneNo"));
            if (e == null) {
                return map("status", 0, "msg", "未查询到该手机号的人员信息");
            }
            return ok(empInfo(sv, e));
        });

        // 推送注册号
        sv.app("saveDeviceRID/*", q -> {
            String regId = q.p("regid").isEmpty() ? q.rest : q.p("regid");
            if (q.p("mobile").isEmpty() || regId.isEmpty()) {
                return map("status", 0, "msg", "参数不完整");
            }
            JsonObject e = sv.staff(q.p("mobile"));
            if (e != null) {
                e.addProperty("regId", regId);
            }
            return map("status", 1, "msg", "保存成功");
        });

        // 本设备是否需要短信验证：result true = 新设备
        sv.app("checkDeviceUser", q -> {
            if (sv.staff(q.p("mobile")) == null) {
                return map("status", 0, "msg", "该手机号未注册");
            }
            boolean known = knownDevice(sv, q.p("mobile"), q.p("regId"));
            return map("status", 1, "msg", known ? "已登录过的设备" : "新设备", "result", !known);
        });

        // 记住本设备
        sv.app("saveDeviceUser", q -> {
            if (q.p("mobile").isEmpty() || q.p("regId").isEmpty()) {
                return map("status", 0, "msg", "参数不完整");
            }
            if (!knownDevice(sv, q.p("mobile"), q.p("regId"))) {
                JsonObject d = new JsonObject();
                d.addProperty("mobile", q.p("mobile"));
                d.addProperty("regId", q.p("regId"));
                sv.list("devices").add(d);
            }
            return map("status", 1, "msg", "保存成功");
        });

        // 是否统发用户：身份证号与银行卡号属于同一职工；带 dates 时为该月工资详情
        sv.app("emp/gz", q -> {
            if (!q.p("dates").isEmpty()) {
                return FinanceArea.wagesDetail(sv, q);
            }
            JsonObject e = sv.find("staff", "idNo", q.p("IDCard"));
            boolean one = e != null && !s(e, "bankNo").isEmpty() && s(e, "bankNo").equals(q.p("bankNO"));
            return map("status", 1, "msg", "成功", "data", one ? "0000" : "卡号非法");
        });
    }

    static boolean knownDevice(StandInServer sv, String mobile, String regId) {
        for (com.google.gson.JsonElement d : sv.list("devices")) {
            JsonObject o = d.getAsJsonObject();
            if (s(o, "mobile").equals(mobile) && s(o, "regId").equals(regId)) {
                return true;
            }
        }
        return false;
    }

    /** 一卡通 GetEmpInformation 的 data[0] */
    static Map<String, Object> empInformation(JsonObject e) {
        return map("EmpName", s(e, "name"), "EmpSex", s(e, "sex"), "EmpNO", s(e, "empNo"),
                "PhoneNO", s(e, "phone"), "CarNo", s(e, "carNo"),
                "CityCardNO", s(e, "cityCardNo"), "CityCardStatus", s(e, "cityCardStatus"),
                "CityCardMoney", s(e, "cityCardMoney"), "MobileCardNO", s(e, "mobileCardNo"),
                "MobileCardStatus", s(e, "mobileCardStatus"), "MobileCardMoney", s(e, "mobileCardMoney"),
                "AccBankNO", s(e, "bankNo"), "PhoneNO_Bank", s(e, "bankPhone"),
                "CarApproveRight", s(e, "carApproveRight"), "EmpIDNo", s(e, "idNo"));
    }

    /** 应用服务器的人员信息 */
    static Map<String, Object> empInfo(StandInServer sv, JsonObject e) {
        JsonObject d = sv.find("departments", "dptId", s(e, "dptId"));
        return map("empId", s(e, "empId"), "empName", s(e, "name"), "phoneNo", s(e, "phone"),
                "empSex", s(e, "sex"), "empNo", s(e, "empNo"), "empidno", s(e, "idNo"),
                "dptId", s(e, "dptId"), "dptName", s(d, "dptName"), "companyName", s(d, "companyName"),
                "roomNumber", s(e, "room"), "oph", s(e, "oph"), "duties", s(e, "duties"),
                "photoUrl", s(e, "photoUrl"), "jgswMark", s(e, "jgswMark"));
    }
}
