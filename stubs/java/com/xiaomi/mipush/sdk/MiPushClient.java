/* Stand-in for Xiaomi MiPush (not served by Maven Central): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Xiaomi push client. No push server can be reached here: registration and aliases are only kept
 * in memory, and no registration id or message arrives unless a test delivers one to a receiver
 * with the deliverTest* hooks (nothing in the app calls them).
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static final Object lock = new Object();
    private static String appId;
    private static String regId;
    private static final Set<String> aliases = new LinkedHashSet<>();

    private MiPushClient() {
    }

    /** Asks for a registration id for this app; it arrives through the receiver's register result. */
    public static void registerPush(Context context, String appId, String appKey) {
        synchronized (lock) {
            MiPushClient.appId = appId;
        }
    }

    /** The registration id, or null until a registration has succeeded. */
    public static String getRegId(Context context) {
        synchronized (lock) {
            return regId;
        }
    }

    public static void setAlias(Context context, String alias, String category) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        synchronized (lock) {
            aliases.add(alias);
        }
    }

    public static void unsetAlias(Context context, String alias, String category) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        synchronized (lock) {
            aliases.remove(alias);
        }
    }

    public static List<String> getAllAlias(Context context) {
        synchronized (lock) {
            return Collections.unmodifiableList(new ArrayList<>(aliases));
        }
    }

    /**
     * Test hook: the server's answer to registerPush. Hands regId to the receiver as the SDK does
     * (onCommandResult, then onReceiveRegisterResult); returns false, delivering nothing, when
     * registerPush was never called.
     */
    public static boolean deliverTestRegisterResult(Context context, PushMessageReceiver receiver, String regId) {
        synchronized (lock) {
            if (appId == null) {
                return false;
            }
            MiPushClient.regId = regId;
        }
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), ErrorCode.SUCCESS, null);
        receiver.onCommandResult(context, message);
        receiver.onReceiveRegisterResult(context, message);
        return true;
    }

    /**
     * Test hook: hands a message to the receiver as the SDK does when one arrives: a pass-through
     * message (passThrough 1) to onReceivePassThroughMessage, a notification to
     * onNotificationMessageArrived.
     */
    public static void deliverTestMessage(Context context, PushMessageReceiver receiver, MiPushMessage message) {
        if (message.getPassThrough() == 1) {
            receiver.onReceivePassThroughMessage(context, message);
        } else {
            receiver.onNotificationMessageArrived(context, message);
        }
    }

    /** Test hook: the user tapped the notification of this message. */
    public static void clickTestNotification(Context context, PushMessageReceiver receiver, MiPushMessage message) {
        receiver.onNotificationMessageClicked(context, message);
    }

    /** Test hook: forgets the registration, its id and every alias. */
    public static void clearTestState() {
        synchronized (lock) {
            appId = null;
            regId = null;
            aliases.clear();
        }
    }
}
