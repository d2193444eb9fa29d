package com.lantavo.entity;

/**
 * 车位状态数据封装类
 *
 */
public class CarparkStatusFlow{
	
	public String title;  //车位状态

	public String subStatus;  //车位子状态

	public String date;

	public Description description = new Description();

	/**
	 * An inner non-static class, so every instance is tied to its outer CarparkStatusFlow.
	 */
	public class Description{
		public String parkingCarImages;  	//泊车路线图
	    public String parkCarDate;    //停车时间
		public String takeCarDate;    //取车时间
		public String flightNum;      //航班号
		public String airport;        //航站楼
		public String driverName;     //司机姓名
		public String driverPhone;    //司机联系方式
	}
}
