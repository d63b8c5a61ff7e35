/*
 * Describes one location as Gson reads it: an area name and its id, latitude, longitude and a pid,
 * all kept as strings. Because it is Serializable and holds only strings, Java serialization
 * writes just these five values.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationItem implements Serializable {

	@SerializedName("area")
	private String area;

	@SerializedName("area_id")
	private String areaId;

	/**
	 * Coordinates stay text, and parsing them is up to callers. For example,
	 * Double.parseDouble("31.5") yields 31.5, but a null value from an absent key throws
	 * NullPointerException.
	 */
	@SerializedName("field_lat")
	private String fieldLat;

	@SerializedName("field_lon")
	private String fieldLon;

	@SerializedName("pid")
	private String pid;

	public void setArea(String area){
		this.area = area;
	}

	public String getArea(){
		return area;
	}

	public void setFieldLat(String fieldLat){
		this.fieldLat = fieldLat;
	}

	public String getFieldLat(){
		return fieldLat;
	}

	public void setFieldLon(String fieldLon){
		this.fieldLon = fieldLon;
	}

	public String getFieldLon(){
		return fieldLon;
	}

	public void setPid(String pid){
		this.pid = pid;
	}

	public String getPid(){
		return pid;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * Prints the values in quotes, so a null field shows as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"LocationItem{" + 
			"area='" + area + '\'' + 
			", areaId='" + areaId + '\'' + 
			", fieldLat='" + fieldLat + '\'' + 
			", fieldLon='" + fieldLon + '\'' + 
			", pid='" + pid + '\'' + 
			"}";
		}
}
