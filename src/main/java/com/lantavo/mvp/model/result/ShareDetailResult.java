/*
 * Wraps one ShareBean behind a getter with no setter, so a new instance returns null.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.ShareBean;

/**
 * One share (user review) with its details.
 */
public class ShareDetailResult {

    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

}
