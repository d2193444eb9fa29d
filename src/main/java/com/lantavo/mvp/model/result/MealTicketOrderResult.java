/*
 * Wraps one Object-typed action, null until set, whose runtime type callers must check before use.
 */
package com.lantavo.mvp.model.result;

/**
 * Reply of the meal ticket order query: the action that continues the order.
 */
public class MealTicketOrderResult {

    private Object action;

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }
}
