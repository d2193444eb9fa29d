/*
 * Adds nothing to CarTypeBean except its own serialVersionUID, so it can be passed wherever a
 * CarTypeBean is expected.
 */
package com.lantavo.entity;

import com.lantavo.mvp.model.bean.CarTypeBean;

/**
 * The car type chosen for a VIP order (VvipInfo keeps it as its car); the same data as the car
 * types the VIP car service lists.
 */
public class Car extends CarTypeBean {

    private static final long serialVersionUID = 1L;
}
