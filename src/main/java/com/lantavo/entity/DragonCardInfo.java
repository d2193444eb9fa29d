/*
 * Deprecated bean holding a card's state, holder names, validity text, balance type, QR content,
 * points and partner agency data. Each of its 22 fields has a plain getter and setter with no
 * checks, so a null passed in is returned as is. Several values come in Chinese and English pairs.
 */
package com.lantavo.entity;

/**
 * 该类已弃用
 */
@Deprecated
public class DragonCardInfo{
	
	/**
	 * status is kept beside its display text statusText; nothing here keeps the two consistent.
	 */
	private String status;
	private String statusText;
	private String activetime;        //激活时间
	/**
	 * Chinese validity text; the English one is validDate_en, whose accessors sit at the end of
	 * the class.
	 */
	private String validDate;							//中文有效期
	private String validDate_en;          //英文有效期
	private String dragoncardNumber;  //龙腾卡号
	private String chinesename;       //中文姓名
	private String englishname;       //英文姓名
	private String balancetype;       //余额类型
	private String cardTypeDesc;      //卡种中文描述
	/**
	 * English counterpart of cardTypeDesc; its getter and setter are the last two methods.
	 */
	private String cardTypeDesc_en;   //卡种英文描述
	/**
	 * Kept as a String even though it holds the numeric balance type, next to the text form in
	 * balancetype.
	 */
	private String balancetype_int;   //新的数字类型余额
	private String qrcode;            //二维码内容
	private String partnerPoint;      //机场协会积分
	private String cardType;          //卡类型
	private String tips;
	/**
	 * The English prefix comes first here, unlike the _en suffix on the other pairs, so its
	 * accessors are getEn_tips and setEn_tips.
	 */
	private String en_tips;
	private String agentName;         //机场协会名称-中文
	private String agentName_en;      //机场协会名称-英文
	/**
	 * Points are held as strings here and in addPoint and partnerPoint; no parsing is done in this
	 * class.
	 */
	private String pointNum;          //积分数量字符串
	private String addPoint;          //龙腾积分
	/**
	 * The only non-String field; it starts false until setPointDetail is called.
	 */
	private boolean pointDetail;      //是否显示积分详情
	
	
	public String getStatus(){
		return status;
	}
	
	/**
	 * Stores the value as given, like every setter here.
	 */
	public void setStatus(String pStatus){
		status = pStatus;
	}
	
	public String getStatusText(){
		return statusText;
	}
	
	public void setStatusText(String pStatusText){
		statusText = pStatusText;
	}
	
	public String getActivetime(){
		return activetime;
	}
	
	public void setActivetime(String activetime){
		this.activetime = activetime;
	}
	
	public String getValidDate(){
		return validDate;
	}
	
	public void setValidDate(String validDate){
		this.validDate = validDate;
	}
	
	public String getDragoncardNumber(){
		return dragoncardNumber;
	}
	
	public void setDragoncardNumber(String dragoncardNumber){
		this.dragoncardNumber = dragoncardNumber;
	}
	
	public String getChinesename(){
		return chinesename;
	}
	
	public void setChinesename(String chinesename){
		this.chinesename = chinesename;
	}
	
	public String getEnglishname(){
		return englishname;
	}
	
	public void setEnglishname(String englishname){
		this.englishname = englishname;
	}
	
	public String getBalancetype(){
		return balancetype;
	}
	
	public void setBalancetype(String balancetype){
		this.balancetype = balancetype;
	}
	
	public String getCardTypeDesc(){
		return cardTypeDesc;
	}
	
	public void setCardTypeDesc(String cardTypeDesc){
		this.cardTypeDesc = cardTypeDesc;
	}
	
	public String getBalancetype_int(){
		return balancetype_int;
	}
	
	public void setBalancetype_int(String balancetype_int){
		this.balancetype_int = balancetype_int;
	}
	
	public String getQrcode(){
		return qrcode;
	}
	
	public void setQrcode(String qrcode){
		this.qrcode = qrcode;
	}
	
	public String getPartnerPoint(){
		return partnerPoint;
	}
	
	public void setPartnerPoint(String partnerPoint){
		this.partnerPoint = partnerPoint;
	}
	
	public String getCardType(){
		return cardType;
	}
	
	public void setCardType(String cardType){
		this.cardType = cardType;
	}
	
	
	
	public String getTips(){
		return tips;
	}
	
	public void setTips(String tips){
		this.tips = tips;
	}
	
	public String getEn_tips(){
		return en_tips;
	}
	
	public void setEn_tips(String en_tips){
		this.en_tips = en_tips;
	}
	
	public String getAgentName(){
		return agentName;
	}
	
	public void setAgentName(String agentName){
		this.agentName = agentName;
	}
	
	public String getAgentName_en(){
		return agentName_en;
	}
	
	public void setAgentName_en(String agentName_en){
		this.agentName_en = agentName_en;
	}
	
	public String getPointNum(){
		return pointNum;
	}
	
	public void setPointNum(String pointNum){
		this.pointNum = pointNum;
	}
	
	public String getAddPoint(){
		return addPoint;
	}
	
	public void setAddPoint(String addPoint){
		this.addPoint = addPoint;
	}
	
	public boolean isPointDetail(){
		return pointDetail;
	}
	
	public void setPointDetail(boolean pointDetail){
		this.pointDetail = pointDetail;
	}
	
	public String getValidDate_en(){
		return validDate_en;
	}
	
	public void setValidDate_en(String validDate_en){
		this.validDate_en = validDate_en;
	}
	
	public String getCardTypeDesc_en(){
		return cardTypeDesc_en;
	}
	
	public void setCardTypeDesc_en(String cardTypeDesc_en){
		this.cardTypeDesc_en = cardTypeDesc_en;
	}
}
