// Stands in for the directory servers: the app server's contacts (/zhdy/app/contacts/..., /zhdy/app/sync/getDept), the old SearchEmp, /service/mobi/dept and WZ_WebService.asmx services, and staff photos.
package com.bm.zhdy.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 通讯录：组织机构、人员搜索、我的分组（按登录手机号保存）、旧版通讯录各代接口、职工照片
 */
class ContactsArea {

    static void register(final StandInServer sv) {

        // 组织机构：pId 为 "0" 时是顶级部门，否则为该部门的下级部门与本部门人员
        sv.app("contacts/dept", q -> {
            String pId = q.p("pId");
            if (!"0".equals(pId) && sv.find("departments", "dptId", pId) == null) {
                throw new StandInServer.Fail("机构不存在");
            }
            List<Map<String, Object>> depts = new ArrayList<>();
            for (JsonObject d : children(sv, "0".equals(pId) ? "" : pId)) {
                depts.add(map("deptId", s(d, "dptId"), "deptName", s(d, "dptName")));
            }
            List<Map<String, Object>> members = new ArrayList<>();
            for (JsonObject e : staffOf(sv, pId)) {
                members.add(member(sv, e));
            }
            int size = pageSize(q);
            return ok(map("deptList", limit(depts, size), "memList", limit(members, size)));
        });

        // 人员搜索：姓名包含 searchParam（或 deptId 部门的人员），按部门分组
        sv.app("contacts/member", q -> {
            String key = q.p("searchParam").trim();
            List<JsonObject> found = new ArrayList<>();
            if (!key.isEmpty()) {
                for (JsonElement e : sv.list("staff")) {
                    if (s(e.getAsJsonObject(), "name").contains(key)) {
                        found.add(e.getAsJsonObject());
                    }
                }
            } else if (!q.p("deptId").isEmpty()) {
                found = staffOf(sv, q.p("deptId"));
            } else {
                throw new StandInServer.Fail("请输入搜索内容");
            }
            return ok(byDept(sv, limit(found, pageSize(q))));
        });

        // 我的分组
        sv.app("contacts/group", q -> {
            owner(sv, q.p("loginPhone"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : where(sv, "contactGroups", "loginPhone", q.p("loginPhone"))) {
                list.add(map("id", s(g, "id"), "groupName", s(g, "groupName")));
            }
            return ok(list);
        });

        // 添加分组：组名去空格后不能为空，同一用户不能重名
        sv.app("contacts/group/save", q -> {
            owner(sv, q.p("loginPhone"));
            String name = q.p("groupName").trim();
            if (name.isEmpty()) {
                throw new StandInServer.Fail("组名不能为空");
            }
            int next = 1;
            for (JsonElement e : sv.list("contactGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (s(g, "loginPhone").equals(q.p("loginPhone")) && s(g, "groupName").equals(name)) {
                    throw new StandInServer.Fail("该分组已存在");
                }
                next = Math.max(next, Integer.parseInt(s(g, "id").substring(1)) + 1);
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", "G" + next);
            g.addProperty("groupName", name);
            g.addProperty("loginPhone", q.p("loginPhone"));
            g.add("members", new JsonArray());
            sv.list("contactGroups").add(g);
            return map("status", 1, "msg", "添加成功");
        });

        // 删除分组
        sv.app("contacts/group/delete", q -> {
            sv.list("contactGroups").remove(group(sv, q.p("id")));
            return map("status", 1, "msg", "删除成功");
        });

        // 分组下的人员，按部门分组
        sv.app("contacts/group/member", q -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement id : group(sv, q.p("id")).getAsJsonArray("members")) {
                JsonObject e = sv.find("staff", "empId", id.getAsString());
                if (e != null) {
                    found.add(e);
                }
            }
            return ok(byDept(sv, found));
        });

        // 加入分组：cMids 为逗号分隔（末尾带逗号），已在组中的不重复加入
        sv.app("contacts/group/member/save", q -> {
            JsonArray members = group(sv, q.p("groupId")).getAsJsonArray("members");
            List<String> add = new ArrayList<>();
            for (String id : q.p("cMids").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                if (sv.find("staff", "empId", id.trim()) == null) {
                    throw new StandInServer.Fail("人员不存在");
                }
                if (!members.toString().contains("\"" + id.trim() + "\"") && !add.contains(id.trim())) {
                    add.add(id.trim());
                }
            }
            if (add.isEmpty()) {
                throw new StandInServer.Fail("所选人员已在该分组中");
            }
            for (String id : add) {
                members.add(id);
            }
            return map("status", 1, "msg", "已加入分组");
        });

        // 从分组中移除一人
        sv.app("contacts/group/member/del", q -> {
            JsonArray members = group(sv, q.p("groupId")).getAsJsonArray("members");
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getAsString().equals(q.p("cMid"))) {
                    members.remove(i);
                    return map("status", 1, "msg", "删除成功");
                }
            }
            throw new StandInServer.Fail("该人员不在分组中");
        });

        // 旧通讯录：无参数为一级部门；带 dptprcno、dptno 为该部门的下级部门与人员
        sv.app("sync/getDept", q -> {
            String parentId = "";
            List<Map<String, Object>> emps = new ArrayList<>();
            if (!q.p("dptno").isEmpty()) {
                JsonObject d = sv.find("departments", "dptNo", q.p("dptno"));
                if (d == null || !parentNo(sv, d).equals(q.p("dptprcno"))) {
                    throw new StandInServer.Fail("部门不存在");
                }
                parentId = s(d, "dptId");
                for (JsonObject e : staffOf(sv, parentId)) {
                    emps.add(UserArea.empInfo(sv, e));
                }
            }
            List<Map<String, Object>> depts = new ArrayList<>();
            for (JsonObject c : children(sv, parentId)) {
                depts.add(map("dptid", s(c, "dptId"), "dptSortCode", String.valueOf(depts.size() + 1),
                        "dptprcno", parentNo(sv, c), "dptname", s(c, "dptName"), "dptno", s(c, "dptNo")));
            }
            return ok(map("deptList", depts, "empList", emps));
        });

        // 旧通讯录搜索：姓名包含 empName
        sv.route("/zhdy/SearchEmp", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : sv.list("staff")) {
                if (!q.p("empName").trim().isEmpty() && s(e.getAsJsonObject(), "name").contains(q.p("empName").trim())) {
                    list.add(UserArea.empInfo(sv, e.getAsJsonObject()));
                }
            }
            return map("status", 1, "msg", "成功", "empList", list);
        });

        // 更早的通讯录：三级部门树
        sv.route("/service/mobi/dept/get", q -> {
            List<Map<String, Object>> tree = new ArrayList<>();
            for (JsonObject d1 : children(sv, "")) {
                List<Map<String, Object>> level2 = new ArrayList<>();
                for (JsonObject d2 : children(sv, s(d1, "dptId"))) {
                    List<Map<String, Object>> level3 = new ArrayList<>();
                    for (JsonObject d3 : children(sv, s(d2, "dptId"))) {
                        level3.add(map("dptname", s(d3, "dptName"), "dptno", s(d3, "dptNo")));
                    }
                    level2.add(map("dptname", s(d2, "dptName"), "dptno", s(d2, "dptNo"),
                            "deptList", level3, "empList", new ArrayList<>()));
                }
                tree.add(map("dptname", s(d1, "dptName"), "dptno", s(d1, "dptNo"),
                        "deptList", level2, "empList", new ArrayList<>()));
            }
            return ok(tree);
        });

        // 更早的通讯录：一个部门的人员
        sv.route("/service/mobi/dept/getEmp", q -> {
            JsonObject d = sv.find("departments", "dptNo", q.p("dptno"));
            if (d == null) {
                throw new StandInServer.Fail("部门不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject e : staffOf(sv, s(d, "dptId"))) {
                list.add(UserArea.empInfo(sv, e));
            }
            return ok(list);
        });

        // 最早的通讯录（GBK 编码）：按部门列出全部人员
        sv.route("/WZ_WebService.asmx/GetEmpInfo", q -> {
            q.charset = "GBK";
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonElement de : sv.list("departments")) {
                JsonObject d = de.getAsJsonObject();
                List<Map<String, Object>> items = new ArrayList<>();
                for (JsonObject e : staffOf(sv, s(d, "dptId"))) {
                    items.add(map("empName", s(e, "name"), "EmpDptName", s(d, "dptName"), "EmpGender", s(e, "sex"),
                            "EmpId", s(e, "empId"), "EmpPhone", s(e, "phone")));
                }
                if (!items.isEmpty()) {
                    data.add(map("DptName", s(d, "dptName"), "Items", items));
                }
            }
            return map("ErrorCode", 100, "ErrorMsg", "成功", "Data", data);
        });

        // 职工照片：一张按人员编号着色的方图
        sv.route("/zhdy/upload/photo/*", q -> {
            JsonObject e = sv.find("staff", "photoUrl", "upload/photo/" + q.rest);
            if (e == null) {
                throw new StandInServer.Fail("照片不存在");
            }
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB(Math.floorMod(s(e, "empId").hashCode(), 360) / 360f, 0.5f, 0.8f)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }

    /** 上级为 parentId 的部门（"" 为顶级） */
    static List<JsonObject> children(StandInServer sv, String parentId) {
        return where(sv, "departments", "parentId", parentId);
    }

    /** 部门 dptId 的人员 */
    static List<JsonObject> staffOf(StandInServer sv, String dptId) {
        return where(sv, "staff", "dptId", dptId);
    }

    /** 列表中 key 等于 value 的各项 */
    static List<JsonObject> where(StandInServer sv, String list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : sv.list(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** 上级部门编号，顶级为 "0" */
    static String parentNo(StandInServer sv, JsonObject d) {
        JsonObject p = sv.find("departments", "dptId", s(d, "parentId"));
        return p == null ? "0" : s(p, "dptNo");
    }

    /** 通讯录的一个人员 */
    static Map<String, Object> member(StandInServer sv, JsonObject e) {
        JsonObject d = sv.find("departments", "dptId", s(e, "dptId"));
        return map("id", s(e, "empId"), "name", s(e, "name"), "imgUrl", s(e, "photoUrl"),
                "unit", s(d, "companyName"), "offices", s(d, "dptName"), "duties", s(e, "duties"),
                "officePhone", s(e, "oph"), "mobile", s(e, "phone"), "deptNo", s(d, "dptNo"));
    }

    /** 人员按部门分组：[{sorting: 部门名, members: [...]}] */
    static List<Map<String, Object>> byDept(StandInServer sv, List<JsonObject> staff) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (JsonObject e : staff) {
            Map<String, Object> m = member(sv, e);
            groups.computeIfAbsent((String) m.get("offices"), k -> new ArrayList<>()).add(m);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            list.add(map("sorting", g.getKey(), "members", g.getValue()));
        }
        return list;
    }

    static void owner(StandInServer sv, String phone) throws StandInServer.Fail {
        if (sv.staff(phone) == null) {
            throw new StandInServer.Fail("请先登录");
        }
    }

    static JsonObject group(StandInServer sv, String id) throws StandInServer.Fail {
        JsonObject g = sv.find("contactGroups", "id", id);
        if (g == null) {
            throw new StandInServer.Fail("分组不存在");
        }
        return g;
    }

    static int pageSize(StandInServer.Req q) {
        return q.p("pageSize").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(q.p("pageSize"));
    }

    static <T> List<T> limit(List<T> list, int size) {
        return list.size() > size ? list.subList(0, size) : list;
    }
}
