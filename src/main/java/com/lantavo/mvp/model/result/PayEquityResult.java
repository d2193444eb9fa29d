/*
 * Nests the equity list one level down under able, so callers must null-check getAble() before
 * calling getList().
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.EquityBean;

import java.util.List;

/**
 * The user's equities (benefits) that can pay for an order of the given type.
 */
public class PayEquityResult {

    private AbleBean able;

    public AbleBean getAble() {
        return able;
    }

    public void setAble(AbleBean able) {
        this.able = able;
    }

    /**
     * Holds only the list; both able and its list are null when absent.
     */
    public static class AbleBean {

        private List<EquityBean> list;

        public List<EquityBean> getList() {
            return list;
        }

        public void setList(List<EquityBean> list) {
            this.list = list;
        }

    }
}
