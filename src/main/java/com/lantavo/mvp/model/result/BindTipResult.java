/*
 * Read-only holder; actionTip is typed Object, so readers must check its runtime type before use.
 */
package com.lantavo.mvp.model.result;

/**
 * Reply of the bind-tip query. actionTip is the action (type and param) that the bind button
 * routes to; a reply without it shows no tip.
 */
public class BindTipResult {

    private Object actionTip;

    public Object getActionTip() {
        return actionTip;
    }
}
