// Stand-in server's order payment: the accounts an order of the shop's is paid to, and the payment services' paid notices (order detail and zero pay are Shop's).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "pay": alipay {partnerId, account, callbackUrl}, wechat {appId, partnerId}; the orders are the shop's
 * (status 0 unpaid). The Alipay signing key is made at start. An order becomes paid (status 1) only by a paid notice of
 * the payment service: Alipay's to the callbackUrl (pay/alipay_notify), WeChat's to pay/wechat_notify; then the shop
 * grants what it bought.
 */
final class Pay {

    private final JSONArray orders;
    private final JSONObject seed;
    private final KeyPair keys;
    /** Grants what a paid order bought. */
    private final Shop shop;

    Pay(StubServer server, JSONObject root) throws Exception {
        seed = root.getJSONObject("pay");
        orders = root.getJSONObject("shop").getJSONArray("orders");
        shop = server.shop;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server.route("user/order/get_payment_infor", false, this::paymentInfo);
        server.route("pay/alipay_notify", false, this::alipayNotice);
        server.route("pay/wechat_notify", false, this::wechatNotice);
    }

    private JSONObject order(int id) {
        JSONArray found = Home.filter(orders, o -> o.getIntValue("id") == id);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** type 1 Alipay (no orderId sent), 2 WeChat, 3 bank card: where the app sends the money. */
    private Object paymentInfo(Request r) {
        Base64.Encoder base64 = Base64.getEncoder();
        switch (r.i("type", 0)) {
            case 1:
                return ok(new JSONObject(true).fluentPut("partnerId", seed.getJSONObject("alipay").get("partnerId"))
                        .fluentPut("account", seed.getJSONObject("alipay").get("account"))
                        .fluentPut("callbackUrl", seed.getJSONObject("alipay").get("callbackUrl"))
                        .fluentPut("privateKey", base64.encodeToString(keys.getPrivate().getEncoded()))
                        .fluentPut("publicKey", base64.encodeToString(keys.getPublic().getEncoded())));
            case 2:
            case 3: {
                JSONObject order = order(r.i("orderId", 0));
                if (order == null || order.getIntValue("status") != 0) {
                    return fail(404, "订单不存在或已支付");
                }
                JSONObject wechat = seed.getJSONObject("wechat");
                String prepay = "wx" + order.getString("orderNumber");
                return ok(r.i("type", 0) == 2
                        ? new JSONObject(true).fluentPut("appId", wechat.get("appId")).fluentPut("partnerId", wechat.get("partnerId"))
                        .fluentPut("prepayId", prepay).fluentPut("nonceStr", Long.toHexString(System.nanoTime()))
                        .fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("packageValue", "Sign=WXPay")
                        .fluentPut("sign", Integer.toHexString(prepay.hashCode()))
                        : new JSONObject(true).fluentPut("tn", "tn" + order.getString("orderNumber")));
            }
            default:
                return fail(400, "不支持的支付方式");
        }
    }

    /** Alipay's notice: the unpaid order out_trade_no, paid in full to the seed's account, is paid. Alipay reads "success". */
    private Object alipayNotice(Request r) {
        JSONArray found = Home.filter(orders, o -> o.getString("orderNumber").equals(r.p("out_trade_no")));
        JSONObject order = found.isEmpty() ? null : found.getJSONObject(0);
        boolean paid = order != null && "TRADE_SUCCESS".equals(r.p("trade_status"))
                && seed.getJSONObject("alipay").getString("account").equals(r.p("seller_id"))
                && String.valueOf(order.getFloatValue("amount")).equals(r.p("total_fee"));
        return paid && paid(order) ? "success" : "fail";
    }

    /** WeChat's notice: the order of prepay_id (as made by paymentInfo) is paid. */
    private Object wechatNotice(Request r) {
        JSONArray found = Home.filter(orders, o -> ("wx" + o.getString("orderNumber")).equals(r.p("prepay_id")));
        return !found.isEmpty() && "SUCCESS".equals(r.p("result_code")) && paid(found.getJSONObject(0)) ? "SUCCESS" : "FAIL";
    }

    private boolean paid(JSONObject order) {
        if (order.getIntValue("status") != 0) {
            return false;
        }
        order.put("status", 1);
        order.put("payTime", System.currentTimeMillis());
        shop.grant(order);
        return true;
    }
}
