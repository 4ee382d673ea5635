// Stand-in for Alipay's PayTask (billing SDK, the served one lacks pay(String)): every payment answers unpaid (6001) unless a test marked its order paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]*)\"");
    private static final Set<String> paidOrders = new HashSet<String>();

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
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={payment not made};result={}";
    }
}
