/*
 * Gson model of one facility entry from the general data. Utils looks a facility up by comparing
 * the requested id with getId, then reads its logo or name for the facility image and label.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A garage facility of the general data, with its logo URL.
 */
public class FacilitiesItem{

	/**
	 * Utils matches this id with equals, so an id that differs only in case or spacing finds no
	 * facility.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("logo")
	private String logo;

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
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
			"FacilitiesItem{" + 
			"id='" + id + '\'' + 
			", name='" + name + '\'' + 
			", logo='" + logo + '\'' + 
			"}";
		}
}
