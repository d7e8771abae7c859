// Stands in for the canteen part of the app server (/zhdy/app/...: dates, dishes, carts, orders, payment, box and buffet booking, order handling, feedback, kitchen cameras) and the card server's XFMoney and GetRestaurantInfo.
package com.bm.zhdy.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.bm.zhdy.standin.StandInServer.map;
import static com.bm.zhdy.standin.StandInServer.ok;
import static com.bm.zhdy.standin.StandInServer.s;

/**
 * 智慧餐厅：可订日期与时段、用餐单位、菜品与库存、购物车、订单（canteenOrders，orderType 区分
 * rest 风味餐厅 / food 食品外卖 / box 包厢 / buffet 自助餐）、订单支付、取消与完成、每日汇总、
 * 意见反馈、后厨摄像头；一卡通 XFMoney 从卡余额扣款
 */
class CanteenArea {

    /** 订单状态：0 未支付，4 已支付 */
    static final String UNPAID = "0", PAID = "4";
    /** 1 用户取消，2 管理员取消，3 取消并退款，5 已完成，6 已预订（包厢、自助餐不在线支付） */
    static final String DONE = "5", BOOKED = "6";
    static final String[] TYPES = {"rest", "food", "box", "buffet"};

    static void register(final StandInServer sv) {
        bookings(sv);
        orders(sv);
        opinions(sv);
        cameras(sv);

        // 可预订日期：明天起 reserveDays 天
        sv.app("getReserveDaysList", q -> ok(days(sv)));

        // 风味餐厅某日的中餐、晚餐时段
        sv.app("getRestTimeList", q -> {
            boolean open = days(sv).contains(q.p("reserveDate"));
            JsonObject t = sv.data.getAsJsonObject("canteenTimes");
            return ok(map("middleTimeList", open ? slots(t.getAsJsonArray("middleTimeList")) : new ArrayList<>(),
                    "nightTimeList", open ? slots(t.getAsJsonArray("nightTimeList")) : new ArrayList<>()));
        });

        sv.app("getRestPersonPromt", q -> ok(prompt(sv, "restPerson")));
        sv.app("getFoodOrderPromt", q -> ok(prompt(sv, "foodOrder")));

        // 下单前的时间提示：按餐次取提示语，没有则为空（直接提交）
        sv.app("getRestTimePromt", q -> {
            String[] meal = q.p("reserveTime").trim().split(" ");
            String text = prompt(sv, "restTime" + meal[0]);
            return ok(text.replace("{date}", q.p("reserveDate")).replace("{time}", meal.length > 1 ? meal[1] : ""));
        });

        // 用餐单位：按上级 pId 与 jgswMark 分页
        sv.app("dept", q -> {
            List<JsonElement> units = new ArrayList<>();
            for (JsonElement e : sv.list("canteenUnits")) {
                JsonObject u = e.getAsJsonObject();
                if (s(u, "pId").equals(q.p("pId")) && s(u, "jgswMark").equals(q.p("jgswMark"))) {
                    units.add(u);
                }
            }
            return ok(map("deptList", page(units, q.p("pageNO"), q.p("pageSize"))));
        });

        // 菜品分类：restType 0 风味餐厅（按 dinnerType），1 外卖（按食堂）
        sv.app("getRestTypeList", q -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : sv.list("restTypes")) {
                JsonObject t = e.getAsJsonObject();
                if (s(t, "restType").equals(q.p("restType")) && ("0".equals(q.p("restType"))
                        ? s(t, "dinnerType").equals(q.p("dinnerType")) : s(t, "canteen").equals(q.p("canteenTypeValue")))) {
                    types.add(t);
                }
            }
            return ok(types);
        });

        // 风味餐厅某分类的菜品，带餐次与分类类型
        sv.app("getRestBaseList", q -> {
            JsonObject type = sv.find("restTypes", "restTypeCode", q.p("restTypeCode"));
            List<JsonElement> dishes = new ArrayList<>();
            for (JsonElement e : sv.list("restDishes")) {
                JsonObject d = e.getAsJsonObject();
                if (type != null && s(d, "restTypeCode").equals(s(type, "restTypeCode"))) {
                    JsonObject row = d.deepCopy();
                    row.remove("details");
                    row.addProperty("dinnerType", s(type, "dinnerType"));
                    row.addProperty("restTypeCodeType", s(type, "restTypeCodeType"));
                    dishes.add(row);
                }
            }
            Map<String, Object> r = ok(paged(dishes, q.p("pageNo"), q.p("pageSize")));
            r.put("restTypeCodeType", s(type, "restTypeCodeType"));
            return r;
        });

        // 套餐图片
        sv.app("getRestDetailList", q -> {
            JsonObject d = sv.find("restDishes", "restId", q.p("restId"));
            if (d == null) {
                throw new StandInServer.Fail("菜品不存在");
            }
            return ok(d.getAsJsonArray("details"));
        });

        // 外卖食堂、取餐地点、取餐时间
        sv.app("canteenList", q -> ok(sv.list("canteens")));
        sv.app("getReceivePlace", q -> {
            JsonObject c = sv.find("canteens", "dicValue", q.p("restName"));
            if (c == null) {
                throw new StandInServer.Fail("食堂不存在");
            }
            List<Object> places = new ArrayList<>();
            for (JsonElement p : c.getAsJsonArray("receivePlaces")) {
                places.add(map("paramName", s(c, "dicValue"), "paramValue", p.getAsString()));
            }
            return ok(places);
        });
        sv.app("getFetchTime", q -> ok(map("fetchDate", q.p("reserveDate"),
                "fetchTime", s(sv.data.getAsJsonObject("canteenTimes"), "fetchTime"))));

        // 外卖菜品：按食堂与分类，planDates 由每周供应日算出
        sv.app("getFoodBaseList", q -> {
            List<JsonElement> foods = new ArrayList<>();
            for (JsonElement e : sv.list("foods")) {
                JsonObject f = e.getAsJsonObject();
                if (s(f, "canteen").equals(q.p("canteenTypeValue")) && s(f, "restTypeCode").equals(q.p("restTypeCode"))) {
                    JsonObject row = f.deepCopy();
                    row.addProperty("planDates", planDates(sv, f));
                    foods.add(row);
                }
            }
            return ok(paged(foods, q.p("pageNo"), q.p("pageSize")));
        });

        // 购物车：cartType 0 风味餐厅，1 外卖；数量与金额按服务器价格计算
        sv.app("getCartList", q -> ok(cart(sv, q.p("userId"), q.p("cartType"))));
        sv.app("saveCart", q -> {
            if (goods(sv, q.p("cartType"), q.p("goodsId")) == null) {
                return refuse(sv, q, "商品不存在");
            }
            JsonObject line = null;
            for (JsonObject l : lines(sv, q.p("userId"), q.p("cartType"))) {
                if (s(l, "goodsId").equals(q.p("goodsId"))) {
                    line = l;
                }
            }
            int n = Math.max(1, toInt(q.p("goodsNumber")));
            if (line == null) {
                line = new JsonObject();
                line.addProperty("cartId", "C" + seq(sv));
                line.addProperty("userId", q.p("userId"));
                line.addProperty("cartType", q.p("cartType"));
                line.addProperty("goodsId", q.p("goodsId"));
                line.addProperty("goodsNumber", n);
                line.addProperty("createDate", now());
                sv.list("canteenCarts").add(line);
            } else {
                line.addProperty("goodsNumber", toInt(s(line, "goodsNumber")) + n);
            }
            return ok(cart(sv, q.p("userId"), q.p("cartType")));
        });
        sv.app("updateCart", q -> {
            JsonObject line = line(sv, q);
            if (line == null) {
                return refuse(sv, q, "购物车中没有该商品");
            }
            int n = toInt(s(line, "goodsNumber")) + ("1".equals(q.p("updateType")) ? 1 : -1);
            if (n <= 0) {
                sv.list("canteenCarts").remove(line);
            } else {
                line.addProperty("goodsNumber", n);
            }
            return ok(cart(sv, q.p("userId"), q.p("cartType")));
        });
        sv.app("deleteCart", q -> {
            JsonObject line = line(sv, q);
            if (line == null) {
                return refuse(sv, q, "购物车中没有该商品");
            }
            sv.list("canteenCarts").remove(line);
            return ok(cart(sv, q.p("userId"), q.p("cartType")));
        });
        sv.app("clearCart", q -> {
            for (JsonObject l : lines(sv, q.p("userId"), q.p("cartType"))) {
                sv.list("canteenCarts").remove(l);
            }
            return ok(cart(sv, q.p("userId"), q.p("cartType")));
        });

        // 风味餐厅下单：核对日期与库存，扣减当餐剩余份数，订单未支付
        sv.app("saveOrderRest", q -> {
            JsonObject o = newOrder(sv, q, "rest");
            o.addProperty("reserveTime", q.p("reserveTime"));
            for (String k : new String[]{"deptId", "deptName", "personNumber", "flavor", "isInvoice"}) {
                o.addProperty(k, q.p(k));
            }
            String stock = q.p("reserveTime").startsWith("晚餐") ? "restRemainNumber2" : "restRemainNumber";
            addDetails(sv, q, o, "0", stock, "restId", "restName");
            JsonObject head = o.deepCopy();
            head.remove("orderDetailList");
            return ok(map("orderRest", head, "orderDetailList", o.get("orderDetailList")));
        });

        // 外卖库存核对：data 为支付时限（分钟）
        sv.app("getOrderFood", q -> {
            checkFoods(sv, q);
            return ok(s(sv.data.getAsJsonObject("canteenTimes"), "foodPayMinutes"));
        });

        // 外卖下单：再次核对库存并扣减，生成取餐码，订单未支付
        sv.app("saveOrderFood", q -> {
            checkFoods(sv, q);
            JsonObject o = newOrder(sv, q, "food");
            JsonObject c = sv.find("canteens", "dicValue", q.p("restName"));
            for (String k : new String[]{"receivePlace", "remark", "overMintues"}) {
                o.addProperty(k, q.p(k));
            }
            o.addProperty("restName", q.p("restName"));
            o.addProperty("canteenName", s(c, "dicName"));
            o.addProperty("fetchDate", q.p("reserveDate"));
            o.addProperty("fetchTime", s(sv.data.getAsJsonObject("canteenTimes"), "fetchTime"));
            o.addProperty("fetchCode", String.format("%04d", sv.list("canteenOrders").size() + 1));
            addDetails(sv, q, o, "1", "surplusNumber", "foodId", "foodName");
            return ok(map("orderFood", o, "orderFoodList", java.util.Collections.singletonList(o)));
        });

        sv.app("payOrderRest", q -> payOrder(sv, q, "rest"));
        sv.app("payOrderFood", q -> payOrder(sv, q, "food"));

        // 银联支付页（替身：不能付款，订单保持未支付）
        sv.app("unionPay", q -> "<html><body><h3>银联支付</h3><p>订单 " + q.p("orderCode")
                + " 未支付：测试环境不提供银联付款。</p></body></html>");

        // 菜品、分类图片：按路径生成一张纯色图
        sv.route("/zhdy/upload/*", q -> {
            BufferedImage img = new BufferedImage(90, 75, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((q.rest.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
            g.fillRect(0, 0, 90, 75);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });

        // 一卡通消费：从 PhoneNO 的卡余额扣 XFPosMoney，交易号 TradeNo，商户 Bizorgid
        sv.card("XFMoney", r -> {
            MerchantArea.checkPaymentCode(sv, r);
            String money = cardPay(sv, r.phone, r.p("XFPosMoney"), r.p("TradeNo"), r.p("Bizorgid"));
            r.info = "消费成功";
            return map("CardMoney", money);
        });
    }

    // ---------- 包厢与自助餐 ----------

    static void bookings(final StandInServer sv) {
        // 就餐地点：restType box 包厢 / buffet 自助餐；paramName 为地点代码
        sv.app("getRestPlaceList", q -> {
            List<Object> r = new ArrayList<>();
            for (JsonElement e : sv.list("canteenPlaces")) {
                JsonObject p = e.getAsJsonObject();
                if (s(p, "restType").equals(q.p("restType"))) {
                    r.add(map("paramName", s(p, "paramName"), "paramValue", s(p, "paramValue")));
                }
            }
            return ok(r);
        });
        sv.app("getBoxTimeList", q -> ok(placeTimes(place(sv, "box", q.p("restPlaceName")))));
        sv.app("getBuffetTimeList", q -> ok(placeTimes(place(sv, "buffet", q.p("restPlaceName")))));
        sv.app("getBoxDrinksList", q -> ok(sv.list("boxDrinks")));
        sv.app("getBoxBaseList", q -> ok(paged(all(sv.list("boxMeals")), q.p("pageNO"), q.p("pageSize"))));
        sv.app("getBuffetBaseList", q -> ok(paged(all(sv.list("buffetMeals")), q.p("pageNO"), q.p("pageSize"))));
        sv.app("getBoxOrderPromt", q -> ok(prompt(sv, "boxOrder")));
        sv.app("getBuffetPersonPromt", q -> ok(prompt(sv, "buffetPerson")));
        sv.app("getBuffetOrderPromt", q -> ok(prompt(sv, "buffetOrder")));

        // 剩余桌数、人数：地点容量减去同日同地点同餐次未取消的预订
        sv.app("getBoxDeskInfo", q -> ok(map("surplusDeskNumber", free(sv, "box", q, "deskNumber"))));
        sv.app("getBuffetPersonInfo", q -> ok(map("surplusPersonNumber", free(sv, "buffet", q, "personNumber"))));

        // 包厢预订：套餐明细随订单保存，金额按每桌价格计算
        sv.app("saveOrderBox", q -> {
            JsonObject meal = sv.find("boxMeals", "boxId", q.p("boxId"));
            if (meal == null) {
                throw new StandInServer.Fail("请选择用餐标准");
            }
            JsonObject o = booking(sv, q, "box", "deskNumber", "当前日期餐桌已预订完！");
            for (String k : new String[]{"boxId", "boxName", "boxDrinksId", "boxDrinksName"}) {
                o.addProperty(k, k.startsWith("boxDrinks") ? q.p(k) : s(meal, k));
            }
            JsonArray details = new JsonArray();
            for (JsonElement e : meal.getAsJsonArray("boxDetailList")) {
                JsonObject d = e.getAsJsonObject();
                details.add(detail(o, "boxId", s(d, "detailName"), s(d, "detailImage"), s(d, "detailPrice"), s(d, "detailNumber")));
            }
            o.add("orderDetailList", details);
            o.addProperty("orderAmount", money(new BigDecimal(s(meal, "boxPrice")).multiply(new BigDecimal(q.p("deskNumber")))));
            sv.list("canteenOrders").add(o);
            return map("status", 1, "msg", "提交包厢订单成功", "data", o);
        });

        // 自助餐预订：按人数计算金额
        sv.app("saveOrderBuffet", q -> {
            JsonObject meal = sv.find("buffetMeals", "buffetId", q.p("buffetId"));
            if (meal == null) {
                throw new StandInServer.Fail("请选择自助餐套餐");
            }
            JsonObject o = booking(sv, q, "buffet", "personNumber", "剩余人数不足");
            o.addProperty("buffetId", s(meal, "buffetId"));
            o.addProperty("buffetName", s(meal, "buffetName"));
            JsonArray details = new JsonArray();
            details.add(detail(o, "buffetId", s(meal, "buffetName"), "", s(meal, "buffetPrice"), q.p("personNumber")));
            o.add("orderDetailList", details);
            o.addProperty("orderAmount", s(details.get(0).getAsJsonObject(), "totalAmount"));
            sv.list("canteenOrders").add(o);
            return map("status", 1, "msg", "提交自助餐订单成功", "data", o);
        });
    }

    static JsonObject place(StandInServer sv, String type, String key) {
        for (JsonElement e : sv.list("canteenPlaces")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "restType").equals(type) && s(p, "paramName").equals(key)) {
                return p;
            }
        }
        return null;
    }

    static Map<String, Object> placeTimes(JsonObject p) {
        return map("middleTimeList", p == null ? new ArrayList<>() : slots(p.getAsJsonArray("middleTimeList")),
                "nightTimeList", p == null ? new ArrayList<>() : slots(p.getAsJsonArray("nightTimeList")));
    }

    /** 地点容量（unit：deskNumber 桌 / personNumber 人）减去同日同餐次已预订的 */
    static int free(StandInServer sv, String type, StandInServer.Req q, String unit) {
        JsonObject p = place(sv, type, q.p("restPlaceName"));
        if (p == null) {
            return 0;
        }
        int n = p.get(unit).getAsInt();
        for (JsonElement e : sv.list("canteenOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "orderType").equals(type) && !cancelled(o) && s(o, "reserveDate").equals(q.p("reserveDate"))
                    && s(o, "placeId").equals(s(p, "paramName")) && s(o, "dinnerType").equals(q.p("dinnerType"))) {
                n -= toInt(s(o, unit));
            }
        }
        return Math.max(0, n);
    }

    /** 预订单：核对地点、餐次时段、人数与剩余容量，状态为已预订 */
    static JsonObject booking(StandInServer sv, StandInServer.Req q, String type, String unit, String full)
            throws StandInServer.Fail {
        JsonObject o = newOrder(sv, q, type);
        JsonObject p = place(sv, type, q.p("restPlaceName"));
        String[] time = q.p("reserveTime").trim().split(" ");
        String dinner = "中餐".equals(time[0]) ? "0" : "1";
        if (p == null || time.length < 2 || !dinner.equals(q.p("dinnerType"))
                || !p.getAsJsonArray("0".equals(dinner) ? "middleTimeList" : "nightTimeList").toString().contains("\"" + time[1] + "\"")) {
            throw new StandInServer.Fail("请选择用餐地点和时间");
        }
        if (toInt(q.p("personNumber")) <= 0) {
            throw new StandInServer.Fail("人数不能为0");
        }
        int want = toInt(q.p(unit));
        if (want <= 0 || want > free(sv, type, q, unit)) {
            throw new StandInServer.Fail(full);
        }
        o.addProperty("orderStatus", BOOKED);
        o.addProperty("placeId", s(p, "paramName"));
        o.addProperty("restPlaceName", s(p, "paramValue"));
        o.addProperty("dinnerType", dinner);
        for (String k : new String[]{"reserveTime", "deptId", "deptName", "personNumber", "deskNumber", "remark"}) {
            o.addProperty(k, q.p(k));
        }
        return o;
    }

    static JsonObject detail(JsonObject o, String idKey, String name, String image, String price, String number) {
        JsonObject d = new JsonObject();
        d.addProperty("orderId", s(o, "orderId"));
        d.addProperty(idKey, s(o, idKey));
        d.addProperty("name", name);
        d.addProperty("image", image);
        d.addProperty("price", price);
        d.addProperty("number", number);
        d.addProperty("totalAmount", money(new BigDecimal(price).multiply(BigDecimal.valueOf(toInt(number)))));
        d.addProperty("createDate", s(o, "createDate"));
        return d;
    }

    static List<JsonElement> all(JsonArray a) {
        List<JsonElement> r = new ArrayList<>();
        a.forEach(r::add);
        return r;
    }

    // ---------- 我的订单、取消、完成、每日汇总 ----------

    static void orders(final StandInServer sv) {
        for (final String type : TYPES) {
            String name = Character.toUpperCase(type.charAt(0)) + type.substring(1);
            sv.app("getOrder" + name + "List", q -> ok(paged(userOrders(sv, q, type), q.p("pageNo"), q.p("pageSize"))));
            sv.app("cancelOrder" + name, q -> cancel(sv, q, type));
            sv.app("completeOrder" + name, q -> complete(sv, q, type));
        }

        // 全部订单：每条带类型和该类型的订单（orderRestaurant / orderFood / orderBox / orderBuffet）
        sv.app("orderAll/getOrderAllList", q -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : userOrders(sv, q, null)) {
                JsonObject o = e.getAsJsonObject(), row = new JsonObject();
                for (String k : new String[]{"orderType", "orderId", "orderCode", "orderStatus", "payType", "remark"}) {
                    row.addProperty(k, s(o, k));
                }
                String type = s(o, "orderType");
                row.add("rest".equals(type) ? "orderRestaurant" : "order" + Character.toUpperCase(type.charAt(0)) + type.substring(1), o);
                rows.add(row);
            }
            return ok(paged(rows, q.p("pageNo"), q.p("pageSize")));
        });

        // 管理员汇总：今天下单的各类订单数、人数、桌数；此前按天
        sv.app("getCurrentInduceOrder", q -> ok(induce(sv, new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));
        sv.app("getInduceOrderList", q -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            java.util.TreeSet<String> days = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
            for (JsonElement e : sv.list("canteenOrders")) {
                String day = s(e.getAsJsonObject(), "createDate").split(" ")[0];
                if (day.compareTo(today) < 0 && s(e.getAsJsonObject(), "orderCode").contains(q.p("orderCode"))) {
                    days.add(day);
                }
            }
            List<Object> r = new ArrayList<>();
            for (String day : days) {
                r.add(induce(sv, day));
            }
            return ok(map("data", page(r, q.p("pageNo"), q.p("pageSize"))));
        });
    }

    /** 用户的订单，新的在前；餐厅管理员看全部；orderCode 按包含查找 */
    static List<JsonElement> userOrders(StandInServer sv, StandInServer.Req q, String type) throws StandInServer.Fail {
        if (sv.staff(q.p("userId")) == null) {
            throw new StandInServer.Fail("请先登录");
        }
        boolean admin = HomeArea.isCanteenAdmin(sv, q.p("userId"));
        List<JsonElement> r = new ArrayList<>();
        JsonArray orders = sv.list("canteenOrders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if ((type == null || s(o, "orderType").equals(type)) && (admin || s(o, "userId").equals(q.p("userId")))
                    && s(o, "orderCode").contains(q.p("orderCode"))) {
                r.add(o);
            }
        }
        return r;
    }

    static boolean cancelled(JsonObject o) {
        return java.util.Arrays.asList("1", "2", "3").contains(s(o, "orderStatus"));
    }

    /** 本类型的订单，本人或餐厅管理员才能操作 */
    static JsonObject order(StandInServer sv, StandInServer.Req q, String type) throws StandInServer.Fail {
        JsonObject o = sv.find("canteenOrders", "orderId", q.p("orderId"));
        if (o == null || !s(o, "orderType").equals(type)) {
            throw new StandInServer.Fail("订单不存在");
        }
        if (!s(o, "userId").equals(q.p("userId")) && !HomeArea.isCanteenAdmin(sv, q.p("userId"))) {
            throw new StandInServer.Fail("非本人订单");
        }
        return o;
    }

    /** cancelType 0 本人取消，1 管理员拒绝（须备注）；一卡通已付的退回卡上 */
    static Map<String, Object> cancel(StandInServer sv, StandInServer.Req q, String type) throws StandInServer.Fail {
        JsonObject o = order(sv, q, type);
        boolean admin = "1".equals(q.p("cancelType"));
        if (admin && !HomeArea.isCanteenAdmin(sv, q.p("userId"))) {
            throw new StandInServer.Fail("无管理员权限");
        }
        if (!admin && !s(o, "userId").equals(q.p("userId"))) {
            throw new StandInServer.Fail("非本人订单");
        }
        if (admin && q.p("cancelReason").trim().isEmpty()) {
            throw new StandInServer.Fail("请输入取消备注");
        }
        String status = s(o, "orderStatus");
        if (!UNPAID.equals(status) && !PAID.equals(status) && !BOOKED.equals(status)) {
            throw new StandInServer.Fail("订单已取消或已完成");
        }
        o.addProperty("cancelReason", admin ? q.p("cancelReason") : "用户取消");
        o.addProperty("orderStatus", admin ? "2" : "1");
        String msg = "订单已取消";
        if (PAID.equals(status)) {
            o.addProperty("orderStatus", "3");
            o.addProperty("refundType", "3".equals(s(o, "payType")) ? "2" : "1");
            if ("3".equals(s(o, "payType"))) {
                refund(sv, o);
                msg = "订单已取消，已退款至一卡通";
            } else {
                msg = "订单已取消，退款将在5个工作日内到账";
            }
        }
        return map("status", 1, "msg", msg);
    }

    /** 退回一卡通：加回卡余额，记一条退款记录 */
    static void refund(StandInServer sv, JsonObject o) {
        CardArea.credit(sv, sv.staff(s(o, "userId")), new BigDecimal(s(o, "payAmount")), "退款");
    }

    /** 管理员完成已支付或已预订的订单 */
    static Map<String, Object> complete(StandInServer sv, StandInServer.Req q, String type) throws StandInServer.Fail {
        JsonObject o = order(sv, q, type);
        if (!HomeArea.isCanteenAdmin(sv, q.p("userId"))) {
            throw new StandInServer.Fail("无管理员权限");
        }
        if (!PAID.equals(s(o, "orderStatus")) && !BOOKED.equals(s(o, "orderStatus"))) {
            throw new StandInServer.Fail("订单未支付或已结束");
        }
        o.addProperty("orderStatus", DONE);
        o.addProperty("completeTime", now());
        return map("status", 1, "msg", "订单已完成");
    }

    /** 某天下单（未取消）的各类订单数、人数、桌数 */
    static Map<String, Object> induce(StandInServer sv, String day) {
        int[] n = new int[12];
        for (JsonElement e : sv.list("canteenOrders")) {
            JsonObject o = e.getAsJsonObject();
            int t = java.util.Arrays.asList(TYPES).indexOf(s(o, "orderType"));
            if (t >= 0 && !cancelled(o) && s(o, "createDate").startsWith(day)) {
                n[t * 3] += toInt(s(o, "deskNumber"));
                n[t * 3 + 1] += toInt(s(o, "personNumber"));
                n[t * 3 + 2]++;
            }
        }
        Map<String, Object> r = map("induceDay", day);
        for (int t = 0; t < TYPES.length; t++) {
            r.put(TYPES[t] + "DeskNumber", String.valueOf(n[t * 3]));
            r.put(TYPES[t] + "PersonNumber", String.valueOf(n[t * 3 + 1]));
            r.put(TYPES[t] + "OrderNumber", String.valueOf(n[t * 3 + 2]));
        }
        return r;
    }

    // ---------- 意见反馈（opinions，首页红点也读它们） ----------

    static void opinions(final StandInServer sv) {
        final Map<String, byte[]> images = new java.util.HashMap<>();

        // 图片上传（multipart imageData）：保存，返回相对地址
        sv.app("uploadImage", q -> {
            byte[] f = q.files.get("imageData");
            if (f == null || f.length == 0) {
                throw new StandInServer.Fail("请选择图片");
            }
            String path = "files/opinion/" + (images.size() + 1) + "_" + q.p("index") + ".jpg";
            images.put("/zhdy/" + path, f);
            return ok(path);
        });
        sv.route("/zhdy/files/opinion/*", q -> {
            if (!images.containsKey(q.path)) {
                throw new StandInServer.Fail("图片不存在");
            }
            return images.get(q.path);
        });

        // 提交意见：四项评分 1-5、内容、最多三张已上传的图片
        sv.app("saveOpinion", q -> {
            if (sv.staff(q.p("userId")) == null) {
                throw new StandInServer.Fail("请先登录");
            }
            JsonObject o = new JsonObject();
            int id = 0;
            for (JsonElement e : sv.list("opinions")) {
                id = Math.max(id, toInt(s(e.getAsJsonObject(), "opinionId")));
            }
            o.addProperty("opinionId", String.valueOf(id + 1));
            o.addProperty("userId", q.p("userId"));
            o.addProperty("userName", q.p("userName"));
            for (String k : new String[]{"environment", "attitude", "flavor", "hygiene"}) {
                if (toInt(q.p(k)) < 1 || toInt(q.p(k)) > 5) {
                    throw new StandInServer.Fail("请完成评价");
                }
                o.addProperty(k, String.valueOf(toInt(q.p(k))));
            }
            if (q.p("opinionContent").trim().isEmpty()) {
                throw new StandInServer.Fail("请填写具体意见");
            }
            String[] pics = q.p("opinionImage").isEmpty() ? new String[0] : q.p("opinionImage").split(",");
            for (String pic : pics) {
                if (!images.containsKey("/zhdy/" + pic)) {
                    throw new StandInServer.Fail("图片不存在");
                }
            }
            if (pics.length > 3) {
                throw new StandInServer.Fail("最多上传3张图片");
            }
            o.addProperty("opinionContent", q.p("opinionContent"));
            o.addProperty("opinionImage", q.p("opinionImage"));
            o.addProperty("createDate", now());
            o.add("opinionReplyList", new JsonArray());
            o.addProperty("replyRead", "0");
            sv.list("opinions").add(o);
            return map("status", 1, "msg", "提交成功");
        });

        // userType 0：本人的意见（读到的回复记为已读）；1：管理员按 opinionStatus 0 待回复 / 1 已回复
        sv.app("getOpinionList", q -> {
            boolean admin = "1".equals(q.p("userType"));
            if (admin && !HomeArea.isCanteenAdmin(sv, q.p("userId"))) {
                throw new StandInServer.Fail("无管理员权限");
            }
            List<JsonElement> r = new ArrayList<>();
            JsonArray all = sv.list("opinions");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                boolean replied = o.getAsJsonArray("opinionReplyList").size() > 0;
                if (admin ? q.p("opinionStatus").equals(replied ? "1" : "0") : s(o, "userId").equals(q.p("userId"))) {
                    r.add(o);
                }
            }
            Map<String, Object> page = paged(r, q.p("pageNo"), q.p("pageSize"));
            for (Object o : (List<?>) page.get("data")) {
                if (!admin && ((JsonObject) o).getAsJsonArray("opinionReplyList").size() > 0) {
                    ((JsonObject) o).addProperty("replyRead", "1");
                }
            }
            return ok(page);
        });

        // 管理员回复：回复为该职工的未读
        sv.app("replyOpinion", q -> {
            if (!HomeArea.isCanteenAdmin(sv, q.p("userId"))) {
                throw new StandInServer.Fail("无管理员权限");
            }
            JsonObject o = sv.find("opinions", "opinionId", q.p("opinionId"));
            if (o == null) {
                throw new StandInServer.Fail("意见不存在");
            }
            if (q.p("replyContent").trim().isEmpty()) {
                throw new StandInServer.Fail("请输入回复内容");
            }
            JsonObject r = new JsonObject();
            r.addProperty("replyContent", q.p("replyContent").trim());
            r.addProperty("createDate", now());
            r.addProperty("userId", q.p("userId"));
            o.getAsJsonArray("opinionReplyList").add(r);
            o.addProperty("replyRead", "0");
            return map("status", 1, "msg", "回复成功");
        });
    }

    // ---------- 后厨摄像头 ----------

    static void cameras(final StandInServer sv) {
        // 一卡通服务器：各餐厅后厨的视频地址（餐厅管理员）
        sv.card("GetRestaurantInfo", r -> {
            if (!HomeArea.isCanteenAdmin(sv, r.phone)) {
                throw new StandInServer.Fail("无管理员权限");
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement e : sv.list("kitchenCameras")) {
                list.add(map("RestaurantName", s(e.getAsJsonObject(), "RestaurantName"),
                        "VideoURL", s(e.getAsJsonObject(), "VideoURL"), "TimeStamp", now()));
            }
            return list;
        });

        // 管理员同步：以 names/urls 替换职工可看的摄像头
        sv.app("saveCamerals", q -> {
            String[] names = q.p("names").split(","), urls = q.p("urls").split(",");
            if (q.p("names").isEmpty() || names.length != urls.length) {
                throw new StandInServer.Fail("摄像头名称与地址不符");
            }
            JsonArray cams = sv.list("cameras");
            while (cams.size() > 0) {
                cams.remove(0);
            }
            for (int i = 0; i < names.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("cameraName", names[i]);
                c.addProperty("cameraUrl", urls[i]);
                c.addProperty("createDate", now());
                cams.add(c);
            }
            return map("status", 1, "msg", "同步成功");
        });

        // 职工看摄像头：须开通 cameraRight
        sv.app("getCameraInfos", q -> {
            if (!"1".equals(s(sv.staff(q.p("mobile")), "cameraRight"))) {
                return map("status", 0, "msg", "当前用户未开放摄像头权限", "data", new ArrayList<>());
            }
            return ok(sv.list("cameras"));
        });
    }

    // ---------- 支付 ----------

    /** payType 3 一卡通：扣卡余额，订单已支付；0 农行掌银、1 银联：给出支付地址，订单仍未支付 */
    static Object payOrder(StandInServer sv, StandInServer.Req q, String type) throws Exception {
        JsonObject o = null;
        for (JsonElement e : sv.list("canteenOrders")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "orderId").equals(q.p("orderId")) && s(x, "orderType").equals(type)) {
                o = x;
            }
        }
        if (o == null) {
            throw new StandInServer.Fail("订单不存在");
        }
        if (!s(sv.data.getAsJsonObject("canteenMerchants"), type).equals(q.p("infoId"))) {
            throw new StandInServer.Fail("商户号与订单不符");
        }
        if (!UNPAID.equals(s(o, "orderStatus"))) {
            throw new StandInServer.Fail("订单已支付或已取消");
        }
        JsonObject e = sv.staff(q.p("phoneNo"));
        if (e == null || !q.p("phoneNo").equals(s(o, "userId"))) {
            throw new StandInServer.Fail("非本人订单");
        }
        if (!q.p("password").isEmpty() && !q.p("password").equals(s(e, "password"))) {
            throw new StandInServer.Fail("密码错误");
        }
        switch (q.p("payType")) {
            case "3":
                String money = cardPay(sv, q.p("phoneNo"), s(o, "orderAmount"), s(o, "orderCode"), q.p("infoId"));
                o.addProperty("orderStatus", PAID);
                o.addProperty("payType", "3");
                o.addProperty("payAmount", s(o, "orderAmount"));
                o.addProperty("payTime", now());
                return map("status", 1, "msg", "一卡通支付订单支付成功", "cardMoney", money, "data", "");
            case "0":
                o.addProperty("payToken", "ABC" + s(o, "orderCode"));
                return ok(sv.url() + "/zhdy/app/abcPay?token=" + s(o, "payToken"));
            case "1":
                return ok(sv.url() + "/zhdy/app/unionPay?orderCode=" + s(o, "orderCode"));
            default:
                throw new StandInServer.Fail("不支持的支付方式");
        }
    }

    /** 一卡通扣款，记一条消费记录（cardSpending，QueryXFData 查得到），返回余额 */
    static String cardPay(StandInServer sv, String phone, String amount, String tradeNo, String bizorgid)
            throws StandInServer.Fail {
        JsonObject e = sv.staff(phone);
        if (e == null || s(e, "cityCardNo").isEmpty()) {
            throw new StandInServer.Fail("该手机号未开通一卡通");
        }
        BigDecimal pay;
        try {
            pay = new BigDecimal(amount.trim());
        } catch (Exception x) {
            throw new StandInServer.Fail("消费金额有误");
        }
        if (pay.signum() <= 0 || tradeNo.isEmpty() || bizorgid.isEmpty()) {
            throw new StandInServer.Fail("消费金额、交易号或商户号有误");
        }
        for (JsonElement r : sv.list("cardSpending")) {
            if (tradeNo.equals(s(r.getAsJsonObject(), "TradeNo"))) {
                throw new StandInServer.Fail("该交易已支付");
            }
        }
        BigDecimal balance = new BigDecimal(s(e, "cityCardMoney")).subtract(pay);
        if (balance.signum() < 0) {
            throw new StandInServer.Fail("一卡通余额不足");
        }
        e.addProperty("cityCardMoney", money(balance));
        JsonObject r = new JsonObject();
        r.addProperty("phone", phone);
        r.addProperty("at", CardArea.now());
        r.addProperty("type", "消费");
        r.addProperty("value", "-" + money(pay));
        r.addProperty("balance", money(balance));
        r.addProperty("TradeNo", tradeNo);
        r.addProperty("Bizorgid", bizorgid);
        sv.list("cardSpending").add(r);
        return money(balance);
    }

    // ---------- 订单 ----------

    static JsonObject newOrder(StandInServer sv, StandInServer.Req q, String type) throws StandInServer.Fail {
        if (sv.staff(q.p("userId")) == null) {
            throw new StandInServer.Fail("请先登录");
        }
        if (!days(sv).contains(q.p("reserveDate"))) {
            throw new StandInServer.Fail("该日期不可预订");
        }
        if (q.p("personName").isEmpty() || q.p("personPhone").isEmpty()) {
            throw new StandInServer.Fail("姓名和电话不能为空");
        }
        JsonObject o = new JsonObject();
        int n = seq(sv);
        o.addProperty("orderType", type);
        o.addProperty("orderId", type.toUpperCase() + "-" + n);
        o.addProperty("orderCode", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", n));
        o.addProperty("userId", q.p("userId"));
        o.addProperty("personName", q.p("personName"));
        o.addProperty("personPhone", q.p("personPhone"));
        o.addProperty("reserveDate", q.p("reserveDate"));
        o.addProperty("orderStatus", UNPAID);
        o.addProperty("payType", "");
        o.addProperty("refundType", "");
        o.addProperty("cancelReason", "");
        o.addProperty("payAmount", "0.00");
        o.addProperty("payTime", "");
        o.addProperty("createDate", now());
        o.addProperty("deleteFlag", "0");
        return o;
    }

    /** 明细与金额按服务器价格计算，扣减库存字段 stock，订单存入 canteenOrders */
    static void addDetails(StandInServer sv, StandInServer.Req q, JsonObject o, String cartType, String stock,
                           String idKey, String nameKey) throws StandInServer.Fail {
        List<JsonObject> goods = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        String[] ids = q.p("goodsIds").split(",");
        String[] nums = q.p("goodsNumbers").split(",");
        for (int i = 0; i < ids.length; i++) {
            JsonObject g = goods(sv, cartType, ids[i].trim());
            int n = i < nums.length ? toInt(nums[i]) : 0;
            if (g == null || n <= 0) {
                throw new StandInServer.Fail("请选择商品");
            }
            if (g.get(stock).getAsInt() < n) {
                throw new StandInServer.Fail(s(g, nameKey) + "剩余数量不足");
            }
            goods.add(g);
            numbers.add(n);
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray details = new JsonArray();
        for (int i = 0; i < goods.size(); i++) {
            JsonObject g = goods.get(i);
            g.addProperty(stock, g.get(stock).getAsInt() - numbers.get(i));
            BigDecimal price = new BigDecimal(price(g));
            BigDecimal sum = price.multiply(BigDecimal.valueOf(numbers.get(i)));
            total = total.add(sum);
            JsonObject d = new JsonObject();
            d.addProperty("orderId", s(o, "orderId"));
            d.addProperty(idKey, s(g, idKey));
            d.addProperty(nameKey, s(g, nameKey));
            d.addProperty("number", String.valueOf(numbers.get(i)));
            d.addProperty("price", money(price));
            d.addProperty("totalAmount", money(sum));
            d.addProperty("createDate", s(o, "createDate"));
            details.add(d);
        }
        o.addProperty("orderAmount", money(total));
        o.add("orderDetailList", details);
        sv.list("canteenOrders").add(o);
    }

    /** 外卖：每件属于所选食堂、当天供应，且库存足够 */
    static void checkFoods(StandInServer sv, StandInServer.Req q) throws StandInServer.Fail {
        String[] ids = q.p("goodsIds").split(",");
        String[] nums = q.p("goodsNumbers").split(",");
        for (int i = 0; i < ids.length; i++) {
            JsonObject f = sv.find("foods", "foodId", ids[i].trim());
            if (f == null || !s(f, "canteen").equals(q.p(q.params.containsKey("canteenType") ? "canteenType" : "restName"))
                    || !planDates(sv, f).contains(q.p("reserveDate"))) {
                throw new StandInServer.Fail("所选商品当天不在本食堂供应");
            }
            if (i >= nums.length || f.get("surplusNumber").getAsInt() < toInt(nums[i])) {
                throw new StandInServer.Fail(s(f, "foodName") + "剩余数量不足");
            }
        }
    }

    // ---------- 购物车 ----------

    static JsonObject goods(StandInServer sv, String cartType, String id) {
        return "1".equals(cartType) ? sv.find("foods", "foodId", id) : sv.find("restDishes", "restId", id);
    }

    static String price(JsonObject g) {
        return g.has("foodPrice") ? s(g, "foodPrice") : s(g, "restPrice");
    }

    static List<JsonObject> lines(StandInServer sv, String userId, String cartType) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : sv.list("canteenCarts")) {
            JsonObject l = e.getAsJsonObject();
            if (s(l, "userId").equals(userId) && s(l, "cartType").equals(cartType)) {
                r.add(l);
            }
        }
        return r;
    }

    static JsonObject line(StandInServer sv, StandInServer.Req q) {
        for (JsonObject l : lines(sv, q.p("userId"), q.p("cartType"))) {
            if (s(l, "cartId").equals(q.p("cartId"))) {
                return l;
            }
        }
        return null;
    }

    /** 购物车操作不成立：status 0，仍带当前购物车（调用方直接读 data） */
    static Map<String, Object> refuse(StandInServer sv, StandInServer.Req q, String msg) {
        return map("status", 0, "msg", msg, "data", cart(sv, q.p("userId"), q.p("cartType")));
    }

    static Map<String, Object> cart(StandInServer sv, String userId, String cartType) {
        List<Object> list = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        int number = 0;
        for (JsonObject l : lines(sv, userId, cartType)) {
            JsonObject g = goods(sv, cartType, s(l, "goodsId"));
            int n = toInt(s(l, "goodsNumber"));
            number += n;
            amount = amount.add(new BigDecimal(price(g)).multiply(BigDecimal.valueOf(n)));
            JsonObject row = l.deepCopy();
            row.addProperty("goodsName", g.has("foodName") ? s(g, "foodName") : s(g, "restName"));
            row.addProperty("goodsPrice", price(g));
            list.add(row);
        }
        return map("cartAmount", money(amount), "cartNumber", number, "shoppingCartList", list);
    }

    // ---------- 工具 ----------

    static List<String> days(StandInServer sv) {
        return days(sv, "1,2,3,4,5,6,7");
    }

    /** 可订日期中落在每周供应日 week（1 周一 … 7 周日）的 */
    static List<String> days(StandInServer sv, String week) {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        int n = sv.data.getAsJsonObject("canteenTimes").get("reserveDays").getAsInt();
        for (int i = 0; i < n; i++) {
            c.add(Calendar.DATE, 1);
            if (("," + week + ",").contains("," + ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) + ",")) {
                days.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
        }
        return days;
    }

    static String planDates(StandInServer sv, JsonObject food) {
        return String.join(",", days(sv, s(food, "planWeekValue")));
    }

    static List<Object> slots(JsonArray times) {
        List<Object> r = new ArrayList<>();
        for (JsonElement t : times) {
            r.add(map("paramName", t.getAsString(), "paramValue", t.getAsString()));
        }
        return r;
    }

    static String prompt(StandInServer sv, String key) {
        return s(sv.data.getAsJsonObject("canteenPrompts"), key);
    }

    static <T> List<T> page(List<T> all, String pageNo, String pageSize) {
        int size = Math.max(1, toInt(pageSize));
        int from = Math.max(0, toInt(pageNo) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** 分页列表 {data,pageNO,pageSize,total,totalPageNO} */
    static Map<String, Object> paged(List<JsonElement> all, String pageNo, String pageSize) {
        int size = Math.max(1, toInt(pageSize));
        return map("data", page(all, pageNo, pageSize), "pageNO", toInt(pageNo), "pageSize", size,
                "total", all.size(), "totalPageNO", (all.size() + size - 1) / size, "errcode", 0, "errmsg", "");
    }

    static int seq(StandInServer sv) {
        JsonObject t = sv.data.getAsJsonObject("canteenTimes");
        int n = t.has("seq") ? t.get("seq").getAsInt() + 1 : 1;
        t.addProperty("seq", n);
        return n;
    }

    static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
