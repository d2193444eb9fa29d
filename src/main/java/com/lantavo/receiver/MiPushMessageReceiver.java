/*
 * Bridges MiPush callbacks to PushManager. A registration result leads to a token upload, and a
 * pass-through message's content is forwarded together with the context.
 */
package com.lantavo.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.util.PushManager;

/**
 * MiPush's receiver: a successful registration sends the device's token to the server, and a
 * message (its content is the JSON that PushManager reads) is handed to PushManager to be shown.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument. A failed registration, or a missing or empty
        // argument list, uploads nothing.
        if (message.getResultCode() == ErrorCode.SUCCESS && arguments != null && !arguments.isEmpty()) {
            PushManager.uploadDeviceToken(arguments.get(0));
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushManager.handleMessage(context, message.getContent());
    }
}
