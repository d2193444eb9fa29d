/*
 * Groups shared constants: int request codes, broadcast action strings, a preference key for
 * bottom-bar images, payment id placeholders and a clipboard key. The request codes 1, 11 to 16,
 * 99 and 999 are all distinct, so a result handler can tell them apart by value.
 */
package com.lantavo.entity;

public class Constants{
	
	/**
	 * Default code, set well apart from the specific codes below.
	 */
	public static final int REQUEST_DEFAULT    = 999;
	
	public static final int REQUEST_NATIVE_LOGIN = 1;//登录页面
	
	public static final int REQUEST_LOGIN = 99;   //登录
	
	public static final int REQUEST_SELECTCASH    = 11;//现金券

	public static final int REQUEST_SELECTEQUITY    = 12;//权益

	public static final int REQUEST_SELECTPOINT    = 13;//积分

	public static final int REQUEST_PAY    = 14;//支付完成

	public static final int REQUEST_finish    = 15;//页面关闭

	public static final int REQUEST_CONTACT    = 16;

	public static final String WEBTONATIVE_REQDATA = "reqData";


	/**
	 * Each action below is a plain string that senders and receivers must match exactly.
	 */
	public static final String ACTION_CARD_SUCCESS = "com.lantavo.card.success";

	public static final String ACTION_MAIN_FLIGHT = "com.lantavo.flight";
	
	public static final String ACTION_MAIN_LOCATION = "com.lantavo.location";
	
	public static final String ACTION_MAIN_MSGNUM = "com.lantavo.msgnum";  //刷新消息未读数

    public static final String ACTION_MAIN_INVOICE = "com.lantavo.invoice";

    public static final String ACTION_MAIN_SHAREMSG = "com.lantavo.sharemsg";  //刷新分享提醒
	
	public static final String ACTION_BOTTOM_RES = "com.lantavo.bottomRes";	//更新底部栏按钮图片
	
	public static final String SP_KEY_BOTTOM_RES = "bottomRes";	//获取存储的底部栏图片

    public static final String ACTION_LOGIN ="com.lantavo.login";//登录

    public static final String ACTION_LOGOUT ="com.lantavo.logout";//退出登录

    public static final String ACTION_SHARE_REPLYNUM ="com.lantavo.replynum";	//分享的评论数

    /**
     * Unlike the other actions, this one has no com.lantavo prefix.
     */
    public static final String ACTION_IBEACON_UPDATE = "ibeacon.update";


    /**
     * Another int code, 55, distinct from the request codes above.
     */
    public static final int USE_EQULITY = 55;
    
    /**京东支付的app_id**/
    public static final String JDPAY_APP_ID = "YOUR_JDPAY_APP_ID";
    
    /**京东支付的商户号**/
    public static final String JDPAY_MCH_ID = "YOUR_JDPAY_MCH_ID";

    /**
     * 剪切板内容KEY值
     */
    public static String CLIPBOARD_KEY = "dpCn#";
    
}
