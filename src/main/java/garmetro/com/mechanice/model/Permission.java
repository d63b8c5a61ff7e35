/*
 * Carries eight integer flags read from snake_case JSON keys, each bound by a Gson @SerializedName
 * to a camelCase field with a plain getter and setter. Nothing validates or converts the values,
 * so whatever number the source sends is stored as is, and a key missing from the JSON leaves its
 * field at the Java default of 0. Being Serializable lets whole instances be passed as
 * Java-serialized objects; that path uses the field names, not the JSON keys.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Permission implements Serializable
{

	@SerializedName("days_hours")
	private int daysHours;

	@SerializedName("auto_reply")
	private int autoReply;

	@SerializedName("location")
	private int location;

	@SerializedName("my_parts")
	private int myParts;


	@SerializedName("find_job")
	private int findJob;

	@SerializedName("my_services")
	private int myServices;

	@SerializedName("facilities")
	private int facilities;


	@SerializedName("towing_location")
	private int towingLocation;


	public void setDaysHours(int daysHours){
		this.daysHours = daysHours;
	}

	public int getDaysHours(){
		return daysHours;
	}

	public void setAutoReply(int autoReply){
		this.autoReply = autoReply;
	}

	public int getAutoReply(){
		return autoReply;
	}

	public void setLocation(int location){
		this.location = location;
	}

	public int getLocation(){
		return location;
	}

	public void setFindJob(int findJob){
		this.findJob = findJob;
	}

	public int getFindJob(){
		return findJob;
	}

	public void setFacilities(int facilities){
		this.facilities = facilities;
	}

	public int getFacilities(){
		return facilities;
	}

	public void setMyServices(int myServices){
		this.myServices = myServices;
	}

	public int getMyServices(){
		return myServices;
	}

	public int getTowingLocation()
	{
		return towingLocation;
	}

	public void setTowingLocation(int towingLocation)
	{
		this.towingLocation = towingLocation;
	}

	public int getMyParts()
	{
		return myParts;
	}

	public void setMyParts(int myParts)
	{
		this.myParts = myParts;
	}



	@Override
	public String toString(){
		return 
				"Permission{" + 
						"days_hours = '" + daysHours + '\'' + 
						",auto_reply = '" + autoReply + '\'' + 
						",location = '" + location + '\'' + 
						",find_job = '" + findJob + '\'' + 
						",facilities = '" + facilities + '\'' + 
						",my_services = '" + myServices + '\'' + 
						"}";
	}
}
