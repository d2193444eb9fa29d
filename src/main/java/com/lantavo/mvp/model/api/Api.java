/*
 * Holds the app's server addresses as string constants and nothing else: there are no methods and
 * no state that changes. A small group are full page addresses built on APP_DOMAIN. Most are paths
 * with no scheme or host, built as one of the version prefixes followed by a resource path, so any
 * code that requests one must supply the host itself. Endpoint versions are chosen one by one
 * rather than per group, and a few names share the same value.
 */
package com.lantavo.mvp.model.api;

/**
 * Every field in an interface is implicitly public, static and final. Each one here is a constant
 * expression made only of literals and other constants, so Java inlines the value into every class
 * that reads it. After editing a value, every class that uses it must be recompiled, or it will
 * keep the old string.
 */
public interface Api {

    /**
     * Has no trailing slash, so every suffix joined to it starts with "/". The result is one slash
     * per boundary, for example APP_DOMAIN + "/info/aboutUs".
     */
    String APP_DOMAIN = "https://m.loungeapp.example";
    /**
     * Each version prefix starts with "/" and has no trailing slash, matching paths that also
     * start with "/". Changing one prefix moves every endpoint built from it at once. To move a
     * single endpoint to another version, swap the prefix in that endpoint's own expression
     * instead.
     */
    String API_V4 = "/VirtualCard-v4";
    String API_V5 = "/VirtualCard-v5";
    String API_V6 = "/VirtualCard-v6";
    String API_V7 = "/VirtualCard-v7";
    String API_V8 = "/VirtualCard-v8";


    //h5接口
    String contentInfourl = APP_DOMAIN + API_V4 + "/info/contentInfo";
    /**
     * Unlike the other page addresses this one ends with "/", so a caller appends a bare segment.
     * For example, appurl + "abc" gives APP_DOMAIN + "/d/abc".
     */
    String appurl = APP_DOMAIN + "/d/";
    //关于我们
    String aboutusurl = APP_DOMAIN + "/info/aboutUs";
    String reginfourl = APP_DOMAIN + "/info/clause";//用户注册协议
    /**
     * Ends in an open query parameter, so the target is appended as its value. Under standard URL
     * query syntax, the target must be percent-encoded: a raw "&" or "#" in it would end the
     * parameter early.
     */
    String redirecturl = APP_DOMAIN + "/redirect?url=";
    String privacyurl = APP_DOMAIN + "/info/Privacy";//隐私政策
    String privacychildurl = APP_DOMAIN + "/info/ChildrenPrivacy";//儿童隐私政策
    //申请信息
    String DPregInfo = APP_DOMAIN + "/info/regInfo";
    //首页
    String INDEX_BINDTIP = API_V7 + "/index/bindTip";
    /**
     * Paths with no host resolve by plain concatenation. For example, API_V7 + "/index/getBanner"
     * gives "/VirtualCard-v7/index/getBanner".
     */
    String INDEX_BANNER = API_V7 + "/index/getBanner";
    String INDEX_SURPRISED = API_V7 + "/index/surprised";
    String INDEX_GETENTRANCE = API_V7 + "/index/getEntrance";
    String INDEX_LOUNGELIST = API_V7 + "/index/loungeList";
    String INDEX_RESTAURANTLIST = API_V7 + "/index/restaurantList";
    String INDEX_SHOPLIST = API_V7 + "/index/shopList";
    /**
     * Two user endpoints sit under the home-page heading but use API_V8 while their neighbours use
     * API_V7. Grouping follows the screen, not the version, so check each line's prefix before
     * editing it.
     */
    String USER_CHECKUPDATEUSERNAME = API_V8 + "/user/checkUpdateUserName";
    String USER_UPDATEUSERNAME = API_V8 + "/user/updateUserName";
    String INDEX_TRAVEL = API_V7 + "/institute/index";
    String INDEX_LIMOUSINELISTSTIP = API_V7 + "/index/getLimousineListsTip";

    //发现
    String DISCOVERY_LIST = API_V8 + "/discovery/list";

    //发现
    String discoveryurl = APP_DOMAIN + "/discovery/index";

    //收藏数量
    String COLLECT_COLLECTCOUNT = API_V8 + "/collect/collectCount";

    //商品位置
    String PRODUCT_LOCATION = API_V8 + "/product/getProductLocation";

    //分享
    String SHARE_LIST_BYCODE = API_V7 + "/share/list";
    /**
     * The share group mixes three versions: replies are posted through API_V6, while the reply
     * list and share detail use API_V7 and reply detail uses API_V8. Aligning them would send
     * requests to different server paths.
     */
    String SHARE_ZAB = API_V8 + "/share/addFavour";
    String SHARE_COMPLAINT = API_V8 + "/share/complaints/save";
    String SHARE_BLACKLIST = API_V8 + "/share/blackList/save";
    String SHARE_INDEX = API_V7 + "/share/index";
    String SHARE_POPULARLIST = API_V7 + "/share/popularList";
    String SHARE_DELETE = API_V7 + "/share/delShare";
    String SHARE_DETAIL = API_V7 + "/share/detail";
    String SHARE_REPLY = API_V7 + "/share/reply";
    String SHARE_MONTHSTAR = API_V7 + "/share/monthStar";
    String SHARE_MYLIST = API_V7 + "/share/myList";
    String URL_SHAREALLOW = API_V7 + "/share/allow";
    String SHARE_ADD = API_V7 + "/share/save";
    String SHARE_REPLYDETAIL = API_V8 + "/share/replyDetail";
    String SHARE_ADDREPLY = API_V6 + "/share/addReply";
    String MONTH_STAR_BY_USERID = API_V7 + "/share/monthStarByUserId";
    String MYREPLYLIST = API_V8 + "/share/commentReplys";
    String MYCOMMENTLIST = API_V8 + "/share/commentSends";

    //搜索
    String SEARCH_SEARCH = API_V8 + "/search/search";

    //订单列表
    String URL_SYNSCREENSHOT = API_V7 + "/publics/synScreenShot";
    String ORDER_LIST = API_V6 + "/order/list";

    //专属卡
    String DRAGONCARD_LIST = API_V8 + "/dragoncard/list";                // 获取卡列表 登录
    String DRAGONCARD_LISTALL = API_V8 + "/dragoncard/listAll";                // 获取全部卡 登录
    String DRAGONCARD_OPERATIVE = API_V7 + "/dragoncard/operative";           // 卡明细 登录
    String DRAGONCARD_AIRPORTLIST = API_V8 + "/dragoncard/getRegionalLimitList";  // 获取包含区域限额航站楼 登录
    String GET_BINDCARD_TIPS = API_V8 + "/dragoncard/getBindCardTips";  // 获取绑卡提示
    /**
     * Deletion goes to "/card/delete" under API_V4, not under "/dragoncard/" like the rest of this
     * block. It resolves to "/VirtualCard-v4/card/delete".
     */
    String DRAGONCARD_DELET = API_V4 + "/card/delete";                     // 删除
    String DRAGONCARD_VAILWITHBIND = API_V7 + "/dragoncard/vailWithBind";        // 卡绑定验证 登录
    String DRAGONCARD_BINDFULLNAME = API_V7 + "/dragoncard/bindFullName";       // 卡绑定 登录
    String DRAGONCARD_BINDBYPWD = API_V7 + "/dragoncard/bindByPwd";           // 卡群体购绑定 登录
    String DRAGONCARD_BIND = API_V6 + "/dragoncard/bind";            // 卡绑定
    String URL_CARDCHECKCODE = API_V5 + "/activation/checkCode";                    // 绑卡检验
    String URL_CARDSAVE = API_V8 + "/activation/save";                      // 绑卡保存
    String URL_GETVERIFICATIONCODEBYPHONE = API_V5 + "/activation/getVerificationCodeByPhone"; // 绑卡获取手机验证码
    String DRAGONCARD_UNBINDLIST = API_V6 + "/dragoncard/getUnbounds";         // 未绑定的卡列表 登录
    String DRAGONCARD_HASPRESENTCARD = API_V6 + "/dragoncard/hasPresentCard";   // 是否存在已赠送的卡 登录
    String DRAGONCARD_GETCARDQRCODE = API_V6 + "/dragoncard/getCardQrcode";    // 获取二维码 登录
    String ORDER_BUYCARDTOFRIEND = API_V8 + "/buyCard/buyCardToFriend";        // 赠送购买卡 登录
    /**
     * Both gift-purchase endpoints use API_V8. This one adds a "/v2" segment inside the path,
     * giving "/VirtualCard-v8/buyCard/v2/buyCardToFriend", so it is a separate server path and not
     * another prefix.
     */
    String ORDER_V2_BUYCARDTOFRIEND = API_V8 + "/buyCard/v2/buyCardToFriend";  // 赠送购买卡 登录
    String DRAGONCARD_PRESENTLIST = API_V8 + "/dragoncard/listToPresent";      // 可赠送的卡 登录
    String SCREENORDERTYPE = API_V7 + "/order/screenOrderType";               // 订单列表的卡类型获取
    String GETCOMMONLINK = API_V8 + "/link/getCommonLink";               // 通用链接
    String GETLIMOUSINEDETAIL = API_V7 + "/index/getLimousineDetail";     // 专车首页提示
    String DRAGONCARD_GETCONSUMERECORD = API_V8 + "/dragoncard/getConsumerecord";     // 用券详情

    /**
     * The hot-site list takes its kind as the last path segment: "/index", "/vvip" or "/limousine"
     * after "/trafficsite/listHot". The full lists at "/trafficsite/list/..." follow the same
     * pattern.
     */
    String URL_HOTAIRPORT = API_V6 + "/trafficsite/listHot/index";
    String VVIP_HOT_AIRPORT = API_V6 + "/trafficsite/listHot/vvip";
    String VIPCAR_HOT_AIRPORT = API_V6 + "/trafficsite/listHot/limousine";
    String SHAREINFO_CALLBACK = API_V6 + "/shareInfo/callBack";
    String URL_GETBOOTIMAGE = API_V6 + "/index/getBootImage";
    String URL_QUESTIONLIST = API_V4 + "/question/list";
    /**
     * This user code path is separate from the login one (URL_GET_LOGIN_VERIFICODE,
     * "/login/getVerifiCode") and from VERIFY_GETVERIFICODE under "/verify/". The three are not
     * interchangeable.
     */
    String URL_USER_GETVERIFICODE = API_V7 + "/user/getVerifiCode";
    String URL_USER_EXISTUID = API_V7 + "/user/existUid";
    String UPDATE_PHONE_AND_PWD_CHECK = API_V8 + "/user/updatePhoneAndPwdCheck";
    String UPDATE_PHONE_AND_PWD_GET_CODE = API_V8 + "/user/updatePhoneAndPwdGetCode";
    String BIND_PHONE_NEW_PHONE_GET_CODE = API_V7 + "/user/bindPhoneNewPhoneGetCode"; // 更换绑定手机 - 获取验证码
    String BIND_PHONE_SAVE = API_V8 + "/user/bindPhoneSave"; // 更换绑定手机 - 确定按钮
    String UPDATE_BIND_TIP = API_V7 + "/index/updateBindTip";

    // 登录注册
    String CAPTCHA_CLIENT_INFO = API_V8 + "/captcha/getClientInfo"; // 验证码
    /**
     * Most sign-in calls go under "/login-two-factor/" with API_V8. Code login
     * (LOGIN_BY_VERIFYCODE) and the other "/login/" paths below stay on API_V7, API_V6 or API_V5.
     */
    String REGISTER = API_V8 + "/login-two-factor/register"; // 注册
    String LOGIN_BY_PWD = API_V8 + "/login-two-factor/loginByPwd"; // 密码登录
    String LOGIN_BY_VERIFYCODE = API_V7 + "/login/loginByVerifyCode"; // 验证码登录
    /**
     * Its name says it returns a token after checking the code, which CONFIRM_LOGIN_WITH_TOKEN
     * then takes. Only the paths are fixed here; the call order lives with the callers.
     */
    String CHECK_VERIFYCODE_RETURN_TOKEN = API_V8 + "/login-two-factor/checkVerifyCodeReturnToken"; // 校验验证码并返回token
    String CONFIRM_LOGIN_WITH_TOKEN = API_V8 + "/login-two-factor/confirmLoginWithToken"; // 确认手机号带token登录
    String GET_VERIFYCODE = API_V8 + "/login-two-factor/getVerifyCode"; // 获取验证码
    String RESET_PWD = API_V8 + "/login-two-factor/resetPwd"; // 重置密码
    String LOGIN_INDEX = API_V7 + "/login/index";
    String LOGIN_SAVEDEVICETOKEN = API_V7 + "/login/saveDeviceToken";
    String LOGIN_OUT = API_V6 + "/login/out";
    String LOGIN_SKIPPWD = API_V7 + "/login/skipPwd";
    String URL_FINDPASSWORD = API_V5 + "/login/findPassword"; // 找回密码
    String URL_FINDPASSWORDCHECK = API_V5 + "/login/findPasswordCheck"; // 找回密码校验
    String URL_FINDPASSWORDSAVE = API_V5 + "/login/findPasswordSave"; // 找回密码保存

    //全局搜索
    String SEARCH_HISTORY = API_V7 + "/search/getHistorySearch";
    String SEARCH_HOT = API_V7 + "/search/getHotSearch";
    String SEARCH_CLEAR = API_V7 + "/search/clear";

    //吃饭
    String SHOP_CATEGORY = API_V6 + "/shop/category";
    String SHOP_LIST = API_V8 + "/shop/list";
    String SHOP_DETAIL = API_V8 + "/shop/detail";
    /**
     * Share counts use one path shape, "/share/count/<kind>" under API_V6. The kinds are shop
     * here, restaurant, vvip and lounge further down.
     */
    String SHOP_SHARE_COUNT = API_V6 + "/share/count/shop";
    String RESTAURANT_CATEGORY = API_V7 + "/restaurant/category";
    String RESTAURANT_CLAZZ = API_V7 + "/restaurant/clazz";
    String RESTAURANT_LIST = API_V8 + "/restaurant/list";
    String RESTAURANT_DETAIL = API_V6 + "/restaurant/detail";
    String RESTAURANT_SHARE_COUNT = API_V6 + "/share/count/restaurant";

    //休息
    String NETWORKLOCATION = API_V6 + "/trafficsite/nearby"; // 机场
    String URL_GET_LOGIN_VERIFICODE = API_V7 + "/login/getVerifiCode";
    String AREA_LIST = API_V6 + "/area/list"; // 区域列表
    String MEALCOUPON_LIST = API_V8 + "/mealCoupon/list";
    String MEALCOUPON_DETAIL = API_V8 + "/mealCoupon/detail";

    String VIPCAR_CARTYPELIST = API_V6 + "/limousine/carTypeList";
    /**
     * The by-city variant uses API_V8, while the plain car-type list stays on API_V6. They differ
     * in both version and final segment.
     */
    String VIPCAR_CARTYPELIST_BYADDRESS = API_V8 + "/limousine/carTypeListByCity";
    String VIPCAR_PROVIDER = API_V6 + "/limousine/displayProvider";
    String VIPCAR_COST = API_V8 + "/limousine/cost";                    // 费用
    String VIPCAR_COSTDETAIL = API_V6 + "/limousine/costDetail";        // 费用预览
    String ORDER_VIPCAR_SAVE = API_V6 + "/limousine/save";              // 定车
    String VIPCAR_NOTICE = API_V6 + "/limousine/notice";
    String VIPCAR_ADDRESSLIST = API_V6 + "/limousine/addrList";

    //停车
    String PARKING_INDEX = API_V6 + "/parking/index";
    String SCHEDULE_MYLIST = API_V6 + "/schedule/myList";
    String URL_PARKTRAFFICSITELIST = API_V6 + "/trafficsite/list/parking";
    String ORDER_PARKING_TAKECARSAVE = API_V5 + "/orderParking/takeCarSave"; // 取车提交
    String URL_PARKITEMS = API_V6 + "/parking/items";                     // 停车价格预览
    String ORDER_PARKING_SAVE = API_V5 + "/orderParking/save";                     // 生成停车订单

    // CIP
    String CIP_LIST = API_V8 + "/cip/cipList"; // 应用CIP机场列表
    String CIP_APPLYAIRPORT = API_V5 + "/cip/applyAirPort";        // 办理CIP
    /**
     * The final segment is lowercase "mylist", while other list paths in this interface use
     * "myList". Path text is matched as written, so keep the case exactly.
     */
    String CIP_MYLIST = API_V8 + "/cip/mylist";        // 我的CIP列表
    String ORDER_CIP_SAVE = API_V5 + "/orderCip/save";                  //购买CIP
    String CIP_DETAIL = API_V5 + "/cip/detail";

    String VVIP_AIRPORT = API_V6 + "/trafficsite/list/vvip";
    String VVIP_AREALIST = API_V5 + "/vvip/areaList";
    String VVIP_CARLIST = API_V8 + "/vvip/limousineList";
    String VVIP_COST = API_V5 + "/vvip/cost";                       // 服务费预览
    String ORDER_VVIP_SAVE = API_V5 + "/vvip/save";                       // 保存
    String VVIP_ADDITION_SERVICE = API_V5 + "/vvip/additionServiceList"; // VVIP增值服务
    String VVIP_INDEX = API_V6 + "/vvip/index";                 // vvip 包含的服务

    //会员卡
    String MEMBERSHIP_COST = API_V6 + "/membership/cost";
    String ORDER_MEMBERSHIP_SAVE = API_V6 + "/membership/save";
    String NATIVERESOURCELIST = API_V8 + "/nativeResource/list";//接入的资源列表

    //我的卡
    String CASHCOUPONFLASHGETAMOUNTS = API_V5 + "/cashCouponFlash/getAmounts";
    String RESDETAIL = API_V7 + "/consumeRecord/resDetail";
    String LOUNGEDETAIL = API_V7 + "/consumeRecord/loungeDetail";
    String RESTICKETUSE = API_V5 + "/resTicket/use";
    String CONSUMERECORD_LIST = API_V7 + "/consumeRecord/list"; //用券记录

    /**
     * Meal-ticket ordering and the meal-ticket list (MEALTICKETS) both sit under "/mealTicket/"
     * with API_V8. Meal-coupon paths are a separate "/mealCoupon/" resource.
     */
    String MEALTICKETORDER = API_V8 + "/mealTicket/mealTicketOrder";

    //积分
    String URL_CASHCOUPONFLASHUSE = API_V5 + "/cashCouponFlash/use";
    String LOUNGE_GETPRICE = API_V7 + "/orderLoungeserv/getPrice";
    //user info
    String DRAGONCARD_GETCHARGE = API_V6 + "/dragoncard/getCharge";
    String USER_GETUSERINFO = API_V6 + "/user/getUserInfo";

    //客户的二级页面
    String CASHCOUPONFLASHINDEX = API_V7 + "/cashCouponFlash/index";

    //收藏
    String COLLECT_DELETE = API_V6 + "/collect/delete";                 // 删除
    /**
     * Collect endpoints mix versions: judge, add and delete use API_V6, while the list uses
     * API_V8, as does the count near the top.
     */
    String COLLECT_JUDGE = API_V6 + "/collect/judge";                  // 判断是否收藏
    String COLLECT_LIST = API_V8 + "/collect/list";                     // 收藏列表
    String COLLECT_ADD = API_V6 + "/collect/add";                     // 加入收藏

    //个人中心
    String USER_UPDATEPASSWORD = API_V8 + "/user/updatePassword";

    //权益
    String USER_COUPONLIST = API_V6 + "/user/getCouponList";//卡券列表
    String USER_GETEQUITIES = API_V8 + "/user/getEquities";//权益列表
    String USER_UIDACCOUNTS = API_V8 + "/user/uidAccounts";//绑定账号列表
    String GETRESTICKET = API_V6 + "/resTicket/get";//券详情
    String TICKET_USE = API_V7 + "/ticket/use"; // 使用权益
    //CIP
    String TRAFFICSITE_LIST_CIP = API_V6 + "/trafficsite/list/cip";
    String ORDERCIP_LISTCIP = API_V6 + "/orderCip/listCip";

    //问题反馈
    String QUESTION_CATEGORY = API_V6 + "/question/category";       // 类型列表
    String QUESTION_ADDADVISE = API_V6 + "/question/addAdvise";      // 添加

    //截屏同步
    String SYNSCREENSHOT = API_V7 + "/publics/synScreenShot";


    //用户
    String USER_BINDUSERBYUID = API_V7 + "/user/bindUserByUid";
    String URL_GETCUSTOMERSERVICE = API_V7 + "/user/getCustomerService";
    /**
     * Write-off and its info lookup both use API_V8 under "/user/".
     */
    String USER_WRITEOFF = API_V8 + "/user/writeOffUser";
    String USER_WRITEOFF_INFO = API_V8 + "/user/getWriteOffInfo";

    //常用旅客
    String USERFRIEND_LIST = API_V7 + "/userFriend/list";
    String USERFRIEND_SAVE = API_V7 + "/userFriend/save";
    String USERFRIEND_DELETE = API_V7 + "/userFriend/delete";

    //剪贴板与推送
    String CLIPBOARD_ACTION = API_V7 + "/clipboard/getAction";
    String PUSH_FOCUS = API_V8 + "/push/focus";
    String PUSH_GETACTION = API_V6 + "/push/getAction"; //消息/通知跳转地址v6

    //用户信息
    String UPGRADEPROMPT = API_V7 + "/index/upgradePrompt";                 //升级提示
    String URL_UPGRADELATER = API_V7 + "/index/upgradeLater";              //稍后升级
    /**
     * The path ends in "getUserNum2"; the "2" belongs to the server path and is not a version
     * prefix.
     */
    String URL_GETUSERNUM = API_V5 + "/user/getUserNum2";               //查询用户数
    String USER_SAVEHEADIMG = API_V6 + "/user/saveHeadImg";               //保存头像

    String USER_EQUITEDETAIL = API_V6 + "/user/getEquitieDetail";
    String USER_EQUITIEMOREDETAIL = API_V6 + "/user/getEquitieMoreDetail";
    String USER_USERBINDBYUID = API_V5 + "/user/userBindByUid";
    String URL_CHANGEPROVISIONSTATE = API_V5 + "/user/updateAgreement";                   //申明状态更新
    String USER_UPDATEUSERINFO = API_V6 + "/user/updateUserInfo";                     //用户信息补充
    String USER_UPDATEITEM = API_V6 + "/user/updateItem";
    String USER_UNBINDUID = API_V5 + "/user/unBindUid";   // 解绑

    String USERMSG_GETLATESTMSGS = API_V6 + "/userMsg/getLatestMsgs";                     //(首页)提示信息
    String USERMSG_LIST = API_V6 + "/userMsg/list";                                       //消息主列表
    String USERMSG_UPDATEREADSTATUSALL = API_V6 + "/userMsg/updateReadStatusAll";         //一键已读
    String USERMSG_GETTOTALUNREADNUM = API_V6 + "/userMsg/getTotalUnReadNum";             //未读总数
    String USERMSG_CLEAR = API_V6 + "/userMsg/clear";

    String SHAREINFO_GETSHAREINFO = API_V6 + "/shareInfo/getShareInfo";      //获取分享信息
    String SET_PAY_PWD = API_V5 + "/userAccount/setPayPwd";                  //设置支付密码
    String PAY_PWDINFO = API_V5 + "/userAccount/payPwdInfo";                 //获取支付密码信息
    /**
     * Holds the same value as PAY_PWDINFO on the line above,
     * "/VirtualCard-v5/userAccount/payPwdInfo". Editing one does not change the other.
     */
    String USER_ACCOUNT_PAY_PWD_INFO = API_V5 + "/userAccount/payPwdInfo";   //获取支付密码信息
    String ORDER_GETPOINTPRICE = API_V5 + "/order/getPointPrice";               //积分支付抵扣合计
    String UPDATE_PAYPWD = API_V5 + "/userAccount/updatePayPwd";
    String ALTER_PAY_STATE = API_V5 + "/userAccount/setPayPwdStatus";

    String VERIFY_GETVERIFICODE = API_V6 + "/verify/getVerifiCode";
    String VERIFY_CHECKCODE = API_V6 + "/verify/checkCode";

    String INVOICE_SAVE = API_V6 + "/invoice/save";
    String INVOICE_LIST = API_V6 + "/invoice/list";
    String INVOICE_RECORDLIST = API_V6 + "/invoice/recordList";
    String INVOICE_SEND_EMAIL = API_V6 + "/invoice/sendEmail";

    String DISCOVERYNEWCOUNT = API_V5 + "/discovery/getNewCount";
    String FLIGHT_LIST = API_V6 + "/flight/list";                          // 航班列表
    String FLIGHT_ATTENTBYORDERNO = API_V6 + "/flight/attentByOrderNo";      // 关注
    String FLIGHT_MYLIST = API_V7 + "/flight/myList";                         // 我的航班列表
    String FLIGHT_MYLISTALL = API_V7 + "/flight/myListAll";                      // 我的航班列表全部
    String FLIGHT_DETAIL = API_V7 + "/flight/detail";                        // 航班详情
    String FLIGHT_ATTENT = API_V7 + "/flight/attent";                           // 关注
    String FLIGHT_PRODUCTSSORT = API_V7 + "/flight/productsSort";                  // 排序接口
    String FLIGHT_ADDREMARKS = API_V7 + "/flight/addRemarks";                    // 航班添加备注
    String FLIGHT_CANCELATTENT = API_V6 + "/flight/cancelAttent";               // 取消关注

    String AIRPORT_LIST = API_V6 + "/trafficsite/list/index";//机场列表
    /**
     * Parking order updates use API_V5, like the other "/orderParking/" endpoints.
     */
    String ORDERPARKING_UPDATE = API_V5 + "/orderParking/update";
    String AIRPORTLISTSEARCH = API_V6 + "/trafficsite/listSearch";
    String VIPCAR_AIRPORT = API_V6 + "/trafficsite/list/limousine";
    String ORDER_PROMACTIVITY = API_V5 + "/order/gotoPromActivity";


    //支付
    String PAY_ENTRANCE = API_V5 + "/pay/entrance";
    String PAY_CALCORDERAMOUNT = API_V5 + "/pay/calcOrderAmount";
    String ORDER_CHARGEPOINT = API_V7 + "/order/chargePoint";
    String PAY_GETDEDUCTION = API_V6 + "/pay/getDeduction";                            // 支付抵现信息
    String PAY_PAYBUYFAVOR = API_V5 + "/pay/payByFavor";
    String PAY_PAYTYPE = API_V6 + "/pay/listPayType";
    String PAY_GETUSERCOUPONS = API_V7 + "/pay/getUserCoupons";
    String PAY_GETUSEREQUITIES = API_V7 + "/pay/getUserEquities";
    /**
     * Cancelling an order goes through "/pay/cancel" with API_V8, not through an "/order/" path.
     */
    String CANCELORDER = API_V8 + "/pay/cancel";                                       // 取消订单

    String MEMBERSHIP_BUYINDEX = API_V7 + "/membership/buyIndex";

    /**
     * Both meal-coupon lookups use API_V5. One looks up by code and the other by airport, as their
     * final segments show.
     */
    String MEALCOUPONTRAFFLISTBYCODE = API_V5 + "/mealCoupon/traffListByCode";

    String MEALCOUPONRESLISTBYAIRPORT = API_V5 + "/mealCoupon/resListByAirport";

    String VVIP_SHARE_COUNT = API_V6 + "/share/count/vvip";
    String MEALTICKETS = API_V8 + "/mealTicket/mealTickets";
    String LOUNGE_FILTERLIST = API_V8 + "/lounge/filterList";
    String LOUNGE_DETAIL = API_V7 + "/lounge/detail";
    String LOUNGE_SHARE_COUNT = API_V6 + "/share/count/lounge";

    /**
     * Evaluation is posted under "/limousine/", while order detail and lounge-order saving use
     * "/order/" and "/orderLoungeserv/" paths.
     */
    String MAKEEVALUATE = API_V6 + "/limousine/makeEvaluate";
    String ORDER_DETAIL = API_V6 + "/order/detail";
    String ORDER_PARKING_TAKECAR = API_V5 + "/orderParking/takeCar";
    String ORDER_LOUNGE_SAVE = API_V6 + "/orderLoungeserv/save";

    /**
     * The lounge endpoints are split across versions: button state and status use API_V6, combo
     * sets, category and detail use API_V7, and the filter list uses API_V8.
     */
    String LOUNGE_BUTTONSHOW = API_V6 + "/lounge/buttonShow";
    String LOUNGE_COMBOSETLIST = API_V7 + "/lounge/combosetList";
    String LOUNGE_CATEGORY = API_V7 + "/lounge/category";
    String LOUNGE_STATUS = API_V6 + "/lounge/status";
}
