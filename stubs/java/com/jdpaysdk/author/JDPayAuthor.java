/* Stand-in for the JD Pay SDK (not served by Maven Central): only the members this app calls. */
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens JD Pay for a signed order. The JD Pay app can't be reached here, so no payment is made:
 * the activity gets the SDK's result back in onActivityResult (result code 1024, the JSON in the
 * "jdpay_Result" extra) with payStatus JDP_PAY_FAIL. Only a test's own setTestPaid(true) makes it
 * answer JDP_PAY_SUCCESS.
 */
public class JDPayAuthor {
    private static final int JDPAY_RESULT = 1024;
    private static final String JDPAY_RESULT_EXTRA = "jdpay_Result";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean testPaid;

    /**
     * Starts the payment of orderId; like the real SDK, the result arrives later, after this call
     * has returned.
     */
    public void author(final Activity activity, final String orderId, String merchant, String appId,
                       String signData, String extraInfo) {
        // merchant, appId, signData and extraInfo are ignored here, whereas the real SDK hands
        // them to JD Pay for the order.
        final boolean paid = testPaid;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(activity, paid ? "JDP_PAY_SUCCESS" : "JDP_PAY_FAIL", orderId);
            }
        });
    }

    /** Test hook: true makes every later payment answer paid; false (the default) unpaid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    private static void deliverResult(Activity activity, String status, String orderId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("payStatus", status);
            result.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putExtra(JDPAY_RESULT_EXTRA, result.toString());
        // The real SDK's pay screen finishes with this result; onActivityResult is protected, so
        // it is called the way the framework would deliver it.
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, JDPAY_RESULT, JDPAY_RESULT, data);
        } catch (InvocationTargetException e) {
            // A failure inside the activity's own handler surfaces as it would from the framework.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
