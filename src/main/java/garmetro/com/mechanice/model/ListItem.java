package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A generic taxonomy term {tid, name, logo}: garage types, reasons, areas, car makes and
 * models, service and parts categories. Serializable, because CurrentUser, JobRequestItem and
 * NewRequestsItem hold it.
 */
public class ListItem implements Serializable {

	/**
	 * Every field is a String, so the Serializable holders survive Java serialization. A field of
	 * a non-serializable type would break that, and Utils.copy would return null.
	 */
	@SerializedName("tid")
	private String tid;

	@SerializedName("name")
	private String name;

	@SerializedName("logo")
	private String logo;

	public void setTid(String tid){
		this.tid = tid;
	}

	public String getTid(){
		return tid;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setLogo(String logo){
		this.logo = logo;
	}

	public String getLogo(){
		return logo;
	}

	@Override
 	public String toString(){
		return 
			"ListItem{" + 
			"tid='" + tid + '\'' + 
			", name='" + name + '\'' + 
			", logo='" + logo + '\'' + 
			"}";
		}
}
