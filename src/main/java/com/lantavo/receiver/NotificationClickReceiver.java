/*
 * Decides where a tapped push goes. With a screen in front and an action, ActionRouter handles it
 * on that screen. Otherwise MainActivity starts, carrying the action if there is one.
 */
package com.lantavo.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantavo.mvp.view.activity.MainActivity;

import app.jsbridge.ActionRouter;
import core.AppContext;

/**
 * A tap on a push message (the in-app banner or the system notification): the message's action is
 * routed on the screen in front, or, when the app has no screen, MainActivity opens and routes it.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        Activity top = AppContext.getInstance().getTopActivity();
        // A front screen with no action still falls through and opens MainActivity without an
        // action extra.
        if (top != null && action != null) {
            ActionRouter.handleAction(top, action, null);
            return;
        }
        Intent main = new Intent(context, MainActivity.class);
        // Required because the context here belongs to a receiver, not an Activity, and starting
        // an activity from it needs a new task.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (action != null) {
            main.putExtra("action", action);
        }
        context.startActivity(main);
    }
}
