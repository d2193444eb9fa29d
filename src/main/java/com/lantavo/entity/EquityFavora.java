/*
 * Holds an equity choice: cip code, password need, pay type, use flag and agency id.
 */
package com.lantavo.entity;

public class EquityFavora {
    public String cipCode;
    public boolean needPwd;
    public String payType;
    public String useEquity;
    public String userAgentId;

}
