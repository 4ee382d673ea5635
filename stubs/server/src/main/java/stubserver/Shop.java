// Stand-in server's shop area: ware lists and details, comments, cart, order confirm/create/pay/list/actions, receivers, coupons, service-pack logs, more uses of a pack's service and invite codes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed: the top-level "wares" (a ware may carry its detail: items with values {id, value, priceDiff} or, for a pack,
 * attrs {id, name, price}; promotions, images, doctors, intro, quantity as stock) and "shop" {categories, sortItems,
 * comments, carts, receivers, orders, coupons, packLogs, agreement, freight, freeFreightAmount,
 * inviteMessage, inviteUrl}; area names by code from "consult" areas. Records of a user carry its userId.
 * A promotion of type 1 takes reduce off at fullCount items; type 2 sells at the rate reduce (0.9) from fullCount.
 * A comment's rank is out of 10 (8 and up counts as good). A coupon of type 1 takes its amount off, type 3 pays
 * the freight; status 0 unused, 1 used, 2 expired.
 * An invite code is a user's inviteCode; a user may apply one other user's code once (kept as invitedBy).
 * A pack's usage (details) that is purchaseable sells more uses at the price of its doctorInfor [{doctorId, price}].
 * What an order bought is granted once it is paid (see grant).
 */
final class Shop {

    private final JSONObject shop;
    private final JSONArray wares;
    private final JSONArray carts;
    private final JSONArray receivers;
    private final JSONArray orders;
    private final JSONArray coupons;
    /** The top-level "servicePacks" and "doctors": a paid pack order adds a pack with one of its doctors. */
    private final JSONArray packs;
    private final JSONArray doctors;
    private final Accounts accounts;
    /** Province, city and county names by code. */
    private final JSONObject areas = new JSONObject();

    Shop(StubServer server, JSONObject seed) {
        for (Object p : seed.getJSONObject("consult").getJSONArray("areas")) {
            areas.put(((JSONObject) p).getString("provinceCode"), ((JSONObject) p).getString("provinceName"));
            for (Object c : ((JSONObject) p).getJSONArray("cities")) {
                areas.put(((JSONObject) c).getString("cityCode"), ((JSONObject) c).getString("cityName"));
                for (Object n : ((JSONObject) c).getJSONArray("counties")) {
                    areas.put(((JSONObject) n).getString("countyCode"), ((JSONObject) n).getString("countyName"));
                }
            }
        }
        accounts = server.accounts;
        shop = seed.getJSONObject("shop");
        wares = seed.getJSONArray("wares");
        carts = shop.getJSONArray("carts");
        receivers = shop.getJSONArray("receivers");
        orders = shop.getJSONArray("orders");
        coupons = shop.getJSONArray("coupons");
        packs = seed.getJSONArray("servicePacks");
        doctors = seed.getJSONArray("doctors");
        server.route("user/ware/get_ware_list", false, this::wareList);
        server.route("user/ware/get_service_pack_categors", false, r -> ok(shop.getJSONArray("categories")));
        server.route("user/ware/get_sort_list", false, r -> ok(shop.getJSONArray("sortItems")));
        server.route("user/ware/get_ware_detail", false, this::wareDetail);
        server.route("user/ware/get_ware_comment", false, r -> page(r, Home.filter(shop.getJSONArray("comments"),
                c -> c.getIntValue("wareId") == r.i("id", 0)), 10));
        server.route("user/ware/get_service_ware_agreement", true, r -> ok(shop.getString("agreement")));
        server.route("user/ware/my_service_pack_log", true, r -> ok(Home.filter(shop.getJSONArray("packLogs"),
                l -> l.getIntValue("orderItemId") == r.i("orderItemId", 0))));
        server.route("user/ware/add_ware_comment", true, this::addComment);
        server.route("user/cart/save_ware", true, this::saveCart);
        server.route("user/cart/get_ware_list", true, this::cartList);
        server.route("user/cart/set_ware_quantity", true, this::setQuantity);
        server.route("user/cart/delete_ware", true, this::deleteCart);
        server.route("user/order/create_order_confirm", true, r -> ok(settle(r, r.p("wareList"))));
        server.route("user/order/create_order", true, this::createOrder);
        server.route("user/order/payment_order0", true, this::payZero);
        server.route("user/order/create_order_confirm_from_service_pack", true, r -> {
            JSONObject[] found = packUsage(r);
            return found == null ? fail(404, "该服务不能购买") : ok(settleUsage(r, found));
        });
        server.route("user/order/create_order_from_service_pack", true, this::createUsageOrder);
        server.route("user/order/get_order_list", true, r -> page(r, Home.filter(orders, o -> mine(r, o)), 10));
        server.route("user/order/get_order_detail", true, r -> order(r, o -> true, null));
        server.route("user/order/cancel_order", true, r -> order(r, o -> o.getIntValue("status") <= 1, -1));
        server.route("user/order/confirm_order", true, r -> order(r, o -> o.getIntValue("status") == 3, 4));
        server.route("user/order/refund_order", true, r -> order(r, o -> o.getIntValue("status") >= 1, 6));
        server.route("user/order/delete_order", true, this::deleteOrder);
        server.route("user/user/get_receiver", true, r -> ok(Home.filter(receivers, a -> mine(r, a))));
        server.route("user/user/add_receiver", true, r -> saveReceiver(r, null));
        server.route("user/user/update_receiver", true, r -> {
            JSONObject a = find(receivers, r, "id");
            return a == null ? fail(404, "地址不存在") : saveReceiver(r, a);
        });
        server.route("user/user/delete_receiver", true, r -> receivers.remove(find(receivers, r, "id")) ? ok(null)
                : fail(404, "地址不存在"));
        server.route("user/user/set_defalut_receiver", true, this::setDefault);
        server.route("user/user/my_coupon", true, this::myCoupons);
        server.route("user/user/get_invite_code", true, r -> ok(new JSONObject(true)
                .fluentPut("inviteCode", r.user.getString("inviteCode"))
                .fluentPut("inviteMessage", shop.getString("inviteMessage"))
                .fluentPut("inviteUrl", shop.getString("inviteUrl") + r.user.getString("inviteCode"))));
        server.route("user/user/check_invite_code", true, this::applyInviteCode);
    }

    private Object applyInviteCode(Request r) {
        String code = r.p("inviteCode");
        JSONObject owner = accounts.byInviteCode(code);
        if (owner == null) {
            return fail(400, "邀请码不存在");
        }
        if (owner.getIntValue("id") == r.user.getIntValue("id")) {
            return fail(400, "不能使用自己的邀请码");
        }
        if (r.user.containsKey("invitedBy")) {
            return fail(400, "您已使用过邀请码");
        }
        r.user.put("invitedBy", owner.getIntValue("id"));
        return ok(null);
    }

    private static boolean mine(Request r, JSONObject record) {
        return record.getIntValue("userId") == r.user.getIntValue("id");
    }

    /** The session user's record whose id is the parameter named. */
    private static JSONObject find(JSONArray records, Request r, String param) {
        JSONArray found = Home.filter(records, o -> mine(r, o) && o.getIntValue("id") == r.i(param, 0));
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    private static int nextId(JSONArray records) {
        return records.stream().mapToInt(o -> ((JSONObject) o).getIntValue("id")).max().orElse(0) + 1;
    }

    /** One page (offset, size) of records, newest id first when they have one, with the total. */
    private static JSONObject page(Request r, JSONArray all, int defaultSize) {
        List<Object> list = new ArrayList<>(all);
        list.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("id")));
        int offset = Math.max(0, Math.min(r.i("offset", 0), list.size()));
        List<Object> page = new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + r.i("size", defaultSize))));
        return ok(page).fluentPut("total", list.size()).fluentPut("offset", offset);
    }

    private JSONObject ware(int id) {
        JSONArray found = Home.filter(wares, w -> w.getIntValue("id") == id);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** Wares of a category (all for none) in a province and city (any for none), order 2 cheapest, 3 best sold first. */
    private Object wareList(Request r) {
        int category = r.i("categoryId", -1);
        String province = r.p("provience");
        String city = r.p("city");
        JSONArray all = Home.filter(wares, w -> (category < 0 || w.getIntValue("categoryId") == category)
                && (province == null || province.equals(w.getString("province")))
                && (city == null || city.equals(w.getString("city"))));
        String order = String.valueOf(r.p("order"));
        if (order.equals("2")) {
            all.sort(Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue("price")));
        } else if (order.equals("3")) {
            all.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("saleCount")));
        }
        int offset = Math.max(0, Math.min(r.i("offset", 0), all.size()));
        List<Object> page = new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + r.i("size", 10))));
        return ok(page).fluentPut("total", all.size()).fluentPut("offset", offset);
    }

    private Object wareDetail(Request r) {
        JSONObject ware = ware(r.i("id", 0));
        if (ware == null) {
            return fail(404, "商品不存在");
        }
        JSONArray comments = Home.filter(shop.getJSONArray("comments"), c -> c.getIntValue("wareId") == ware.getIntValue("id"));
        JSONObject detail = (JSONObject) ware.clone();
        detail.put("commentCount", comments.size());
        detail.put("feedbackRate", comments.isEmpty() ? 1f
                : Home.filter(comments, c -> c.getIntValue("rank") >= 8).size() / (float) comments.size());
        return ok(detail);
    }

    /** The option {id, value, priceDiff} of ware with that id, or null. */
    private static JSONObject option(JSONObject ware, int optionId) {
        for (Object item : ware.getJSONArray("items") == null ? new JSONArray() : ware.getJSONArray("items")) {
            for (Object value : ((JSONObject) item).getJSONArray("values") == null ? new JSONArray()
                    : ((JSONObject) item).getJSONArray("values")) {
                if (((JSONObject) value).getIntValue("id") == optionId) {
                    return (JSONObject) value;
                }
            }
        }
        return null;
    }

    /** The attribute subItemId of a pack's service item itemId, or null. */
    private static JSONObject attribute(JSONObject ware, int itemId, int subItemId) {
        for (Object item : ware.getJSONArray("items") == null ? new JSONArray() : ware.getJSONArray("items")) {
            if (((JSONObject) item).getIntValue("id") == itemId && ((JSONObject) item).getJSONArray("attrs") != null) {
                for (Object attr : ((JSONObject) item).getJSONArray("attrs")) {
                    if (((JSONObject) attr).getIntValue("id") == subItemId) {
                        return (JSONObject) attr;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject promotion(JSONObject ware, int promotionId) {
        for (Object p : ware.getJSONArray("promotions") == null ? new JSONArray() : ware.getJSONArray("promotions")) {
            if (((JSONObject) p).getIntValue("id") == promotionId) {
                return (JSONObject) p;
            }
        }
        return null;
    }

    /** Money off num items at price under promotion p. */
    static float discount(JSONObject p, int num, float price) {
        if (p == null || num <= 0 || num < p.getIntValue("fullCount")) {
            return 0f;
        }
        return p.getIntValue("type") == 2 ? Math.round(num * price * (1 - p.getFloatValue("reduce")) * 100) / 100f
                : p.getFloatValue("reduce");
    }

    /** Adds a ware with its chosen options (spec1, spec2, ...) to the cart, or more of the same line. */
    private Object saveCart(Request r) {
        JSONObject ware = ware(r.i("wareId", 0));
        int num = r.i("wareNum", 0);
        if (ware == null || num <= 0) {
            return fail(400, "商品或数量有误");
        }
        int av1 = r.i("spec1", 0);
        int av2 = r.i("spec2", 0);
        List<String> names = new ArrayList<>();
        float price = ware.getFloatValue("price");
        for (int i = 1; r.p("spec" + i) != null; i++) {
            JSONObject option = option(ware, r.i("spec" + i, 0));
            if (option == null) {
                return fail(400, "规格不存在");
            }
            names.add(option.getString("value"));
            price += option.getFloatValue("priceDiff");
        }
        JSONArray same = Home.filter(carts, c -> mine(r, c) && c.getIntValue("wareId") == ware.getIntValue("id")
                && c.getIntValue("av1") == av1 && c.getIntValue("av2") == av2);
        JSONObject line = same.isEmpty() ? null : same.getJSONObject(0);
        int total = num + (line == null ? 0 : line.getIntValue("wareNum"));
        if (total > ware.getIntValue("quantity")) {
            return fail(400, "库存不足");
        }
        if (line == null) {
            line = new JSONObject(true).fluentPut("id", nextId(carts)).fluentPut("userId", r.user.getIntValue("id"))
                    .fluentPut("wareId", ware.getIntValue("id")).fluentPut("av1", av1).fluentPut("av2", av2)
                    .fluentPut("price", price).fluentPut("specification", String.join(",", names))
                    .fluentPut("promotionId", r.i("promotionId", -1));
            carts.add(line);
        }
        line.put("wareNum", total);
        return ok(line);
    }

    /** The user's cart lines with the ware's name, image, stock and promotion. */
    private Object cartList(Request r) {
        JSONArray result = new JSONArray();
        for (Object o : Home.filter(carts, c -> mine(r, c))) {
            JSONObject line = (JSONObject) ((JSONObject) o).clone();
            JSONObject ware = ware(line.getIntValue("wareId"));
            line.put("name", ware.getString("name"));
            line.put("imageDefault", ware.getString("imageDefault"));
            line.put("quantity", ware.getIntValue("quantity"));
            line.put("promotionInfor", promotion(ware, line.getIntValue("promotionId")));
            result.add(line);
        }
        return page(r, result, 999);
    }

    private Object setQuantity(Request r) {
        JSONObject line = find(carts, r, "id");
        int quantity = r.i("quantity", 0);
        if (line == null) {
            return fail(404, "购物车中没有该商品");
        }
        if (quantity < 1 || quantity > ware(line.getIntValue("wareId")).getIntValue("quantity")) {
            return fail(400, "库存不足");
        }
        line.put("wareNum", quantity);
        return ok(null);
    }

    private Object deleteCart(Request r) {
        String ids = "," + r.p("cartIds") + ",";
        carts.removeIf(c -> mine(r, (JSONObject) c) && ids.contains("," + ((JSONObject) c).getIntValue("id") + ","));
        return ok(null);
    }

    /**
     * Prices a wareList (JSON [{wareId, wareNum, spec1, spec2, promotionId}]) for the session user with the coupons in
     * userCouponId and, with useScoreFlag 1, the score exchange: amountTotal (wares), freight, promotions with their
     * disAmount, disCouponAmount, disFreightAmount, amount (to pay without score), scoreExchange, couponList (usable, the
     * chosen ones checked).
     */
    private JSONObject settle(Request r, String wareList) {
        JSONArray list = JSON.parseArray(wareList == null ? "[]" : wareList);
        float total = 0;
        float reduce = 0;
        int score = 0;
        float charge = 0;
        JSONArray promotions = new JSONArray();
        JSONArray items = new JSONArray();
        for (Object o : list) {
            JSONObject w = (JSONObject) o;
            JSONObject ware = ware(w.getIntValue("wareId"));
            if (ware == null) {
                throw new IllegalArgumentException("no ware " + w.getIntValue("wareId"));
            }
            int num = w.getIntValue("wareNum");
            float price = ware.getFloatValue("price");
            List<String> names = new ArrayList<>();
            for (String spec : new String[]{"spec1", "spec2"}) {
                JSONObject option = option(ware, w.getIntValue(spec));
                if (option != null) {
                    price += option.getFloatValue("priceDiff");
                    names.add(option.getString("value"));
                }
            }
            // A pack's chosen service items ({itemId, subItemId, quantity}) add their price.
            for (Object it : w.getJSONArray("items") == null ? new JSONArray() : w.getJSONArray("items")) {
                JSONObject chosen = (JSONObject) it;
                JSONObject attr = attribute(ware, chosen.getIntValue("itemId"), chosen.getIntValue("subItemId"));
                if (attr != null) {
                    price += attr.getFloatValue("price") * chosen.getIntValue("quantity");
                    names.add(attr.getString("name"));
                }
            }
            total += price * num;
            JSONObject p = promotion(ware, w.getIntValue("promotionId"));
            float off = discount(p, num, price);
            if (off > 0) {
                promotions.add(((JSONObject) p.clone()).fluentPut("disAmount", off));
                reduce += off;
            }
            score += ware.getIntValue("consumeScore") * num;
            charge += ware.getFloatValue("consumeCharge") * num;
            items.add(new JSONObject(true).fluentPut("wareId", ware.getIntValue("id")).fluentPut("name", ware.getString("name"))
                    .fluentPut("price", price).fluentPut("wareNum", num).fluentPut("amount", price * num)
                    .fluentPut("imageDefault", ware.getString("imageDefault")).fluentPut("medicBagFlag", ware.getIntValue("medicBagFlag"))
                    .fluentPut("specification", String.join(",", names)).fluentPut("isComment", 0)
                    .fluentPut("doctorId", w.getIntValue("doctorId")).fluentPut("serviceItems", w.getJSONArray("items")));
        }
        float freight = total >= shop.getFloatValue("freeFreightAmount") ? 0 : shop.getFloatValue("freight");
        JSONArray usable = Home.filter(coupons, c -> mine(r, c) && c.getIntValue("status") == 0);
        String chosen = "," + r.p("userCouponId") + ",";
        float couponOff = 0;
        boolean freightCoupon = false;
        for (int i = 0; i < usable.size(); i++) {
            JSONObject c = (JSONObject) usable.getJSONObject(i).clone();
            if (chosen.contains("," + c.getIntValue("id") + ",")) {
                usable.set(i, c.fluentPut("checked", true));
                if (c.getIntValue("type") == 3) {
                    freightCoupon = true;
                } else {
                    couponOff += c.getFloatValue("amount");
                }
            }
        }
        couponOff = Math.min(couponOff, total - reduce);
        float freightOff = freightCoupon ? freight : 0;
        float amount = Math.round((total + freight - reduce - couponOff - freightOff) * 100) / 100f;
        JSONObject data = new JSONObject(true).fluentPut("amountTotal", total).fluentPut("freight", freight)
                .fluentPut("promotions", promotions).fluentPut("disCouponAmount", couponOff)
                .fluentPut("useFrightCoupon", freightCoupon).fluentPut("disFreightAmount", freightCoupon ? freightOff : -1)
                .fluentPut("amount", amount).fluentPut("couponList", usable).fluentPut("items", items);
        // Always sent (exchangeScore 0: no ware takes score): the app reads the amount without score from it.
        boolean enough = score > 0 && r.user.getIntValue("score") >= score;
        data.put("scoreExchange", new JSONObject(true).fluentPut("exchangeScore", enough ? score : score > 0 ? -1 : 0)
                .fluentPut("exchangeCharge", enough ? charge : 0).fluentPut("amount", enough ? Math.max(0, amount - charge) : amount));
        return data;
    }

    /** Stores an order of the settled wares; from=1 takes them out of the cart; used coupons and score are spent. */
    private Object createOrder(Request r) {
        if (r.p("address") == null || r.p("receiver") == null || r.p("phone") == null) {
            return fail(400, "请填写收货地址");
        }
        JSONObject settled = settle(r, r.p("wareList"));
        boolean useScore = r.i("useScoreFlag", 0) == 1 && settled.getJSONObject("scoreExchange").getIntValue("exchangeScore") > 0;
        int id = nextId(orders);
        JSONObject order = new JSONObject(true).fluentPut("id", id).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("orderNumber", "1" + String.format("%08d", id)).fluentPut("status", 0)
                .fluentPut("createTime", System.currentTimeMillis()).fluentPut("receiver", r.p("receiver"))
                .fluentPut("phone", r.p("phone")).fluentPut("userAddress", r.p("address"))
                .fluentPut("totalAmount", settled.getFloatValue("amountTotal")).fluentPut("freight", settled.getFloatValue("freight"))
                .fluentPut("useScoreFlag", useScore ? 1 : 0)
                .fluentPut("amount", useScore ? settled.getJSONObject("scoreExchange").getFloatValue("amount") : settled.getFloatValue("amount"))
                .fluentPut("disAmountTotal", settled.getFloatValue("amountTotal") + settled.getFloatValue("freight") - settled.getFloatValue("amount"))
                .fluentPut("items", settled.getJSONArray("items"));
        JSONArray items = settled.getJSONArray("items");
        order.put("itemsCount", items.size());
        order.put("wareName", items.isEmpty() ? "" : items.getJSONObject(0).getString("name"));
        if (useScore) {
            JSONObject exchange = settled.getJSONObject("scoreExchange");
            order.put("exchangeScore", exchange.getIntValue("exchangeScore"));
            order.put("exchangeCharge", exchange.getFloatValue("exchangeCharge"));
            r.user.put("score", r.user.getIntValue("score") - exchange.getIntValue("exchangeScore"));
        }
        String chosen = "," + r.p("userCouponId") + ",";
        JSONArray used = new JSONArray();
        for (Object o : Home.filter(coupons, c -> mine(r, c) && c.getIntValue("status") == 0
                && chosen.contains("," + c.getIntValue("id") + ","))) {
            ((JSONObject) o).put("status", 1);
            used.add(JSON.toJSONString(new JSONObject(true).fluentPut("name", ((JSONObject) o).getString("name"))
                    .fluentPut("reduceAmount", ((JSONObject) o).getFloatValue("amount"))));
        }
        order.put("couponList", used);
        if (r.i("from", 0) == 1) {
            for (Object o : JSON.parseArray(r.p("wareList"))) {
                JSONObject w = (JSONObject) o;
                carts.removeIf(c -> mine(r, (JSONObject) c) && ((JSONObject) c).getIntValue("wareId") == w.getIntValue("wareId")
                        && ((JSONObject) c).getIntValue("av1") == w.getIntValue("spec1")
                        && ((JSONObject) c).getIntValue("av2") == w.getIntValue("spec2"));
            }
        }
        orders.add(order);
        return ok(order);
    }

    private Object payZero(Request r) {
        JSONObject order = find(orders, r, "id");
        if (order == null || order.getIntValue("status") != 0 || order.getFloatValue("amount") > 0) {
            return fail(400, "订单不能零元支付");
        }
        order.put("status", 1);
        order.put("payTime", System.currentTimeMillis());
        grant(order);
        return ok(order);
    }

    /**
     * What a paid order bought: more uses of a pack usage (tumdId) raise its total and balance; a pack ware joins the
     * user's packs with the chosen doctor, its chosen service items as usages (those of a service ware, wareId, also
     * among the details the doctor screens use), for a year.
     */
    void grant(JSONObject order) {
        int userId = order.getIntValue("userId");
        for (Object p : Home.filter(packs, p -> p.getIntValue("userId") == userId)) {
            for (String list : new String[]{"details", "fullDetails"}) {
                for (Object u : Home.filter(((JSONObject) p).getJSONArray(list), d -> d.getIntValue("id") == order.getIntValue("tumdId"))) {
                    ((JSONObject) u).put("total", ((JSONObject) u).getIntValue("total") + order.getIntValue("quantity"));
                    ((JSONObject) u).put("balance", ((JSONObject) u).getIntValue("balance") + order.getIntValue("quantity"));
                }
            }
        }
        for (Object o : order.getJSONArray("items")) {
            JSONObject line = (JSONObject) o;
            JSONObject ware = ware(line.getIntValue("wareId"));
            // A pack's line of a shop order carries its chosen service items (an examination order's wareId is another list's).
            if (ware == null || ware.getIntValue("medicBagFlag") != 1 || line.getJSONArray("serviceItems") == null) {
                continue;
            }
            int usageId = 1;
            for (Object p : packs) {
                for (String list : new String[]{"details", "fullDetails"}) {
                    usageId = Math.max(usageId, nextId(((JSONObject) p).getJSONArray(list)));
                }
            }
            JSONArray details = new JSONArray();
            JSONArray full = new JSONArray();
            for (Object it : line.getJSONArray("serviceItems")) {
                JSONObject chosen = (JSONObject) it;
                JSONObject attr = attribute(ware, chosen.getIntValue("itemId"), chosen.getIntValue("subItemId"));
                if (attr == null) {
                    continue;
                }
                int count = chosen.getIntValue("quantity") * line.getIntValue("wareNum");
                JSONObject usage = new JSONObject(true).fluentPut("id", usageId++).fluentPut("wareId", attr.getIntValue("wareId"))
                        .fluentPut("wareName", attr.getString("name")).fluentPut("wareFlag", 0).fluentPut("name", attr.getString("name"))
                        .fluentPut("total", count).fluentPut("balance", count).fluentPut("purchaseable", false);
                full.add(usage);
                if (attr.getIntValue("wareId") > 0) {
                    details.add(usage.clone());
                }
            }
            JSONArray found = Home.filter(doctors, d -> d.getIntValue("id") == line.getIntValue("doctorId"));
            JSONObject doctor = found.isEmpty() ? new JSONObject() : found.getJSONObject(0);
            JSONArray categories = Home.filter(shop.getJSONArray("categories"), c -> c.getIntValue("id") == ware.getIntValue("categoryId"));
            long now = System.currentTimeMillis();
            int id = nextId(packs);
            packs.add(new JSONObject(true).fluentPut("userId", userId).fluentPut("id", id).fluentPut("orderId", order.getIntValue("id"))
                    .fluentPut("orderItemId", id).fluentPut("name", ware.getString("name")).fluentPut("imageDefault", ware.getString("imageDefault"))
                    .fluentPut("categoryName", categories.isEmpty() ? "" : categories.getJSONObject(0).getString("name"))
                    .fluentPut("currentStatus", 1).fluentPut("currentStatusDesc", "服务中").fluentPut("consultFlag", 1)
                    .fluentPut("doctorId", doctor.getIntValue("id")).fluentPut("doctorName", doctor.getString("name"))
                    .fluentPut("doctorProtait", doctor.getString("portrait")).fluentPut("doctorStatus", doctor.getIntValue("status"))
                    .fluentPut("deptName", doctor.getString("department")).fluentPut("rank", doctor.getString("rank"))
                    .fluentPut("expired", now + 365L * 24 * 3600 * 1000).fluentPut("hospitalName", ware.getString("hospitalName"))
                    .fluentPut("startTime", now).fluentPut("doctorPortrait", doctor.getString("portrait"))
                    .fluentPut("doctorRank", doctor.getString("rank")).fluentPut("doctorSkills", doctor.getString("skills"))
                    .fluentPut("doctorDeptName", doctor.getString("department"))
                    .fluentPut("otherDoctors", Home.filter(ware.getJSONArray("doctors") == null ? new JSONArray() : ware.getJSONArray("doctors"),
                            d -> d.getIntValue("id") != doctor.getIntValue("id")))
                    .fluentPut("fullDetails", full).fluentPut("details", details));
        }
    }

    /** The session user's purchasable usage tumdId of a running pack and the doctor's (the pack's when none is sent) price for it: {pack, usage, doctorInfor entry}, or null. */
    private JSONObject[] packUsage(Request r) {
        long now = System.currentTimeMillis();
        for (Object p : Home.filter(packs, p -> mine(r, p) && p.getLongValue("expired") > now)) {
            JSONObject pack = (JSONObject) p;
            for (Object u : Home.filter(pack.getJSONArray("details"), d -> d.getIntValue("id") == r.i("tumdId", 0) && d.getBooleanValue("purchaseable"))) {
                JSONArray prices = ((JSONObject) u).getJSONArray("doctorInfor");
                for (Object d : prices == null ? new JSONArray() : prices) {
                    if (((JSONObject) d).getIntValue("doctorId") == r.i("doctorId", pack.getIntValue("doctorId"))) {
                        return new JSONObject[]{pack, (JSONObject) u, (JSONObject) d};
                    }
                }
            }
        }
        return null;
    }

    /** Prices quantity (1 when none is sent) more uses of a usage with the pack's promotion promotionId: amount, fright, promotion with its disAmount, scoreExchange (none takes score). */
    private JSONObject settleUsage(Request r, JSONObject[] found) {
        int num = Math.max(1, r.i("quantity", 1));
        float price = found[2].getFloatValue("price");
        JSONObject p = promotion(found[0], r.i("promotionId", 0));
        float off = discount(p, num, price);
        float amount = Math.round((price * num - off) * 100) / 100f;
        return new JSONObject(true).fluentPut("amount", amount).fluentPut("fright", 0)
                .fluentPut("promotion", off > 0 ? ((JSONObject) p.clone()).fluentPut("disAmount", off) : null)
                .fluentPut("scoreExchange", new JSONObject(true).fluentPut("exchangeScore", 0).fluentPut("exchangeCharge", 0)
                        .fluentPut("amount", amount));
    }

    /** An unpaid order of quantity more uses of a pack usage (tumdId) at the doctor's price (a doctor's order: its number starts with 2). */
    private Object createUsageOrder(Request r) {
        JSONObject[] found = packUsage(r);
        if (found == null) {
            return fail(404, "该服务不能购买");
        }
        JSONObject settled = settleUsage(r, found);
        int num = Math.max(1, r.i("quantity", 1));
        float price = found[2].getFloatValue("price");
        int id = nextId(orders);
        JSONObject order = new JSONObject(true).fluentPut("id", id).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("orderNumber", "2" + String.format("%08d", id)).fluentPut("status", 0)
                .fluentPut("createTime", System.currentTimeMillis()).fluentPut("totalAmount", price * num).fluentPut("freight", 0)
                .fluentPut("amount", settled.getFloatValue("amount")).fluentPut("disAmountTotal", price * num - settled.getFloatValue("amount"))
                .fluentPut("itemsCount", 1).fluentPut("wareName", found[1].getString("wareName"))
                .fluentPut("items", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("name", found[1].getString("wareName"))
                        .fluentPut("price", price).fluentPut("wareNum", num).fluentPut("amount", price * num).fluentPut("isComment", 0)
                        .fluentPut("doctorId", found[2].getIntValue("doctorId"))))
                .fluentPut("tumdId", found[1].getIntValue("id")).fluentPut("quantity", num);
        orders.add(order);
        return ok(order);
    }

    /** The user's order with the id given, moved to status when allowed (null: only read). */
    private Object order(Request r, Predicate<JSONObject> allowed, Integer status) {
        JSONObject order = find(orders, r, "id");
        if (order == null) {
            return fail(404, "订单不存在");
        }
        if (!allowed.test(order)) {
            return fail(400, "订单状态不允许此操作");
        }
        if (status != null) {
            order.put("status", status);
        }
        return ok(order);
    }

    private Object deleteOrder(Request r) {
        JSONObject order = find(orders, r, "id");
        // Cancelled, paid, done, returned, rejected or refunded orders may go; unpaid or running ones not.
        if (order == null || !Set.of(-2, -1, 1, 5, 7, 8, 10).contains(order.getIntValue("status"))) {
            return fail(400, "订单不能删除");
        }
        orders.remove(order);
        return ok(null);
    }

    /** A comment on ware id of order orderId; the order's line for it is marked commented. */
    private Object addComment(Request r) {
        JSONObject order = find(orders, r, "orderId");
        if (order == null || r.p("content") == null || r.p("content").trim().isEmpty()) {
            return fail(400, "评价内容不能为空");
        }
        JSONArray comments = shop.getJSONArray("comments");
        comments.add(new JSONObject(true).fluentPut("id", nextId(comments)).fluentPut("wareId", r.i("id", 0))
                .fluentPut("userAccount", r.user.getString("login").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"))
                .fluentPut("rank", r.i("rank", 10))
                .fluentPut("content", r.p("content")).fluentPut("createTime", System.currentTimeMillis()));
        boolean all = true;
        for (Object o : order.getJSONArray("items")) {
            if (((JSONObject) o).getIntValue("wareId") == r.i("id", 0)) {
                ((JSONObject) o).put("isComment", 1);
            }
            all &= ((JSONObject) o).getIntValue("isComment") == 1;
        }
        // An order waiting for comments is done once each of its wares has one.
        if (all && order.getIntValue("status") == 4) {
            order.put("status", 5);
        }
        return ok(null);
    }

    /** Adds (receiver null) or changes a receiver; the fullAddress is the area names and the street. */
    private Object saveReceiver(Request r, JSONObject receiver) {
        String name = r.p("name");
        String phone = r.p("phone");
        if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("1\\d{10}") || r.p("address") == null
                || !areas.containsKey(r.p("provinceCode")) || !areas.containsKey(r.p("cityCode"))) {
            return fail(400, "收货地址信息不完整");
        }
        if (receiver == null) {
            receiver = new JSONObject(true).fluentPut("id", nextId(receivers)).fluentPut("userId", r.user.getIntValue("id"))
                    .fluentPut("isDefault", Home.filter(receivers, a -> mine(r, a)).isEmpty())
                    .fluentPut("createTime", System.currentTimeMillis());
            receivers.add(receiver);
        }
        String county = r.p("countyCode") == null ? "" : areas.getString(r.p("countyCode"));
        receiver.fluentPut("name", name).fluentPut("phone", phone).fluentPut("provinceCode", r.p("provinceCode"))
                .fluentPut("cityCode", r.p("cityCode")).fluentPut("countyCode", r.p("countyCode")).fluentPut("address", r.p("address"))
                .fluentPut("fullAddress", areas.getString(r.p("provinceCode")) + areas.getString(r.p("cityCode"))
                        + (county == null ? "" : county) + r.p("address"));
        return ok(receiver);
    }

    private Object setDefault(Request r) {
        JSONObject receiver = find(receivers, r, "id");
        if (receiver == null) {
            return fail(404, "地址不存在");
        }
        for (Object o : Home.filter(receivers, a -> mine(r, a))) {
            ((JSONObject) o).put("isDefault", o == receiver);
        }
        return ok(null);
    }

    /** One page of the user's coupons of a status, with the count of each status. */
    private Object myCoupons(Request r) {
        JSONArray mine = Home.filter(coupons, c -> mine(r, c));
        JSONObject page = page(r, Home.filter(mine, c -> c.getIntValue("status") == r.i("status", 0)), 7);
        JSONObject data = new JSONObject(true).fluentPut("list", page.get("data"));
        String[] names = {"unused", "used", "expired"};
        for (int s = 0; s < 3; s++) {
            int status = s;
            data.put(names[s], Home.filter(mine, c -> c.getIntValue("status") == status).size());
        }
        return page.fluentPut("data", data);
    }
}
