/*
 * Holds a parking query result as nested public fields: state and note beside a DataBean that
 * groups lot images (single left and right images, a list for the top), airport details, a remark,
 * an int defaultType and a list of parking types, each with a title, typeId, code and list of
 * price description lines.
 */
package com.lantavo.entity;

import java.util.List;

public class CarPark{
	
	public String state;
	public DataBean data;
	public String note;
	
	public static class DataBean{
		
		public ParkingImgBean parkingImg;
		public AirportInfoBean airportInfo;
		public String remark;
		public int defaultType;
		public List<ParkingTypeBean> parkingType;
		
		public static class ParkingImgBean{
			
			public String imgLeft;
			public String imgRight;
			public List<String> imgTop;
		}
		
		public static class AirportInfoBean{
			
			public String code;
			public String name;
			public String shortName;
			public String iataCode;
			public int cityId;
			public int countryId;
			public String cityName;
			public String countryName;
			public int type;
			public int id;
			public String initial;
			public String cityCode;
			public int abroad;
		}
		
		public static class ParkingTypeBean{
			
			public String title;
			public int typeId;
			public String parkingCode;
			public List<String> priceDesc;
		}
	}
	
}
