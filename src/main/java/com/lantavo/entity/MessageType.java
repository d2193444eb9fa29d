/*
 * String codes for message kinds; none uses "3", and COMPLAIN is deprecated but still defined.
 */
package com.lantavo.entity;

public class MessageType {
    public final static String SHARE="0";
    public final static String ACTIVITY="1";
    public final static String ORDER="2";
    public final static String USERACCOUNT="4";
    @Deprecated
    public final static String COMPLAIN="5";
    public final static String APPOINTMENT="6";
}
