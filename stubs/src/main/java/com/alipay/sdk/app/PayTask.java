// Stand-in for Alipay's PayTask (billing SDK, the served one lacks pay(String)): every payment answers unpaid (6001) unless a test marked its order paid; a paid one is first noticed to the order's notify_url, as Alipay tells the merchant's server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]*)\"");
    private static final Set<String> paidOrders = new HashSet<String>();

    /**
     * The activity is ignored in this stub, unlike Alipay's PayTask, which uses it to open the
     * Alipay app or a payment web page.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment of this order number answers paid (9000). */
    public static synchronized void markPaid(String outTradeNo) {
        paidOrders.add(outTradeNo);
    }

    /** Answers "resultStatus={..};memo={..};result={..}" for the signed order string. */
    public String pay(String orderInfo) {
        Matcher matcher = TRADE_NO.matcher(orderInfo == null ? "" : orderInfo);
        boolean paid;
        synchronized (PayTask.class) {
            paid = matcher.find() && paidOrders.remove(matcher.group(1));
        }
        if (paid) {
            // In Alipay the asynchronous notice to notify_url comes from Alipay's servers; here
            // the client posts it itself, before pay returns, with only trade_status,
            // out_trade_no, total_fee and seller_id and no sign fields.
            notifyPaid(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={payment not made};result={}";
    }

    /** Posts the paid notice (out_trade_no, total_fee, seller_id, trade_status) to the order string's notify_url. */
    private static void notifyPaid(String orderInfo) {
        String url = field(orderInfo, "notify_url");
        if (url == null) {
            return;
        }
        try {
            StringBuilder form = new StringBuilder("trade_status=TRADE_SUCCESS");
            for (String name : new String[]{"out_trade_no", "total_fee", "seller_id"}) {
                String value = field(orderInfo, name);
                form.append('&').append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String field(String orderInfo, String name) {
        Matcher matcher = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(orderInfo);
        return matcher.find() ? matcher.group(1) : null;
    }
}
