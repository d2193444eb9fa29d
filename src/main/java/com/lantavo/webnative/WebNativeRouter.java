/*
 * open and navigate are the same call: each passes source, action and requestCode unchanged to
 * ActionRouter.handleAction.
 */
package com.lantavo.webnative;

import app.jsbridge.ActionRouter;

/**
 * Opens a server action ({type, param} as JSON text or a bean) from a list row or button. The
 * routing itself is ActionRouter's; requestCode, when not null, makes a "view" action start its
 * screen for a result.
 */
public class WebNativeRouter {

    public static void open(Object source, Object action, Object requestCode) {
        ActionRouter.handleAction(source, action, requestCode);
    }

    public static void navigate(Object source, Object action, Object requestCode) {
        ActionRouter.handleAction(source, action, requestCode);
    }
}
