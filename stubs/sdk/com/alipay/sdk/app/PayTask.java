// Stand-in for the Alipay SDK's PayTask: pays nothing and answers unpaid (resultStatus "6001", user cancelled),
// unless a test has set the next answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<Map<String, String>> nextResult = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 call (from any PayTask) answers this map, once. */
    public static void setNextResult(Map<String, String> result) {
        nextResult.set(result);
    }

    /**
     * Ignores orderInfo and showPayLoading; Alipay's payV2 runs the real payment and blocks until
     * it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = nextResult.getAndSet(null);
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "");
        }
        return result;
    }
}
