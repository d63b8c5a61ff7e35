/*
 * Describes one garage entry from a JSON listing, which Gson parses through the @SerializedName
 * keys into identity, contact, location, rating, working times, facilities and images. Gson writes
 * the fields directly, so the setters matter only to code that builds or changes an entry. Missing
 * keys leave object fields null and the two int counters at 0. The location is carried three ways:
 * an address list, separate lat/lon strings and one locations string, and nothing here keeps them
 * in agreement. Serializable lets an entry pass through Java serialization together with the
 * objects it references.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GarageItemList implements Serializable{

	@SerializedName("garage_id")
	private String garageId;

	@SerializedName("garage_address")
	private ArrayList<LocationItem> garageAddress;

	/**
	 * A single nested WorkingTimes object rather than per-day strings; it is null when the key is
	 * missing.
	 */
	@SerializedName("working_times")
	private WorkingTimes workingTimes;

	/**
	 * garageRate and totalDoneJobs are primitive ints. An absent key and a real 0 look the same,
	 * and a JSON number with a fractional part fails the parse.
	 */
	@SerializedName("garage_rate")
	private int garageRate;

	@SerializedName("total_done_jobs")
	private int totalDoneJobs;

	@SerializedName("garage_lat")
	private String garageLat;

	@SerializedName("garage_facilities")
	private List<String> garageFacilities;

	@SerializedName("garage_images")
	private List<String> garageImages;

	@SerializedName("garage_name")
	private String garageName;

	@SerializedName("garage_phone")
	private String garagePhone;

	@SerializedName("garage_lon")
	private String garageLon;

	@SerializedName("field_description")
	private String fieldDescription;

	/**
	 * A single string, not a list. Its format is whatever the JSON supplies, and nothing here
	 * splits or parses it.
	 */
	@SerializedName("locations")
	private String locations;

	@SerializedName("garage_email")
	private String garageEmail;

	public void setGarageId(String garageId){
		this.garageId = garageId;
	}

	public String getGarageId(){
		return garageId;
	}

	public ArrayList<LocationItem> getGarageAddress() {
		return garageAddress;
	}

	public void setGarageAddress(ArrayList<LocationItem> garageAddress) {
		this.garageAddress = garageAddress;
	}

	public void setWorkingTimes(WorkingTimes workingTimes){
		this.workingTimes = workingTimes;
	}

	public WorkingTimes getWorkingTimes(){
		return workingTimes;
	}

	public void setGarageRate(int garageRate){
		this.garageRate = garageRate;
	}

	public int getGarageRate(){
		return garageRate;
	}

	public void setTotalDoneJobs(int totalDoneJobs){
		this.totalDoneJobs = totalDoneJobs;
	}

	public int getTotalDoneJobs(){
		return totalDoneJobs;
	}

	public void setGarageLat(String garageLat){
		this.garageLat = garageLat;
	}

	public String getGarageLat(){
		return garageLat;
	}

	public void setGarageFacilities(List<String> garageFacilities){
		this.garageFacilities = garageFacilities;
	}

	public List<String> getGarageFacilities(){
		return garageFacilities;
	}

	public void setGarageImages(List<String> garageImages){
		this.garageImages = garageImages;
	}

	public List<String> getGarageImages(){
		return garageImages;
	}

	public void setGarageName(String garageName){
		this.garageName = garageName;
	}

	public String getGarageName(){
		return garageName;
	}

	public void setGaragePhone(String garagePhone){
		this.garagePhone = garagePhone;
	}

	public String getGaragePhone(){
		return garagePhone;
	}

	public void setGarageLon(String garageLon){
		this.garageLon = garageLon;
	}

	public String getGarageLon(){
		return garageLon;
	}

	public String getLocations() {
		return locations;
	}

	public void setLocations(String locations) {
		this.locations = locations;
	}

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public String getGarageEmail() {
		return garageEmail;
	}

	public void setGarageEmail(String garageEmail) {
		this.garageEmail = garageEmail;
	}

	/**
	 * garageAddress is wrapped in quotes even though it is a list, and garageEmail does not appear
	 * in the output.
	 */
	@Override
	public String toString(){
		return
				"GarageItemList{" +
						"garageId='" + garageId + '\'' +
						", garageAddress='" + garageAddress + '\'' +
						", workingTimes=" + workingTimes +
						", garageRate=" + garageRate +
						", totalDoneJobs=" + totalDoneJobs +
						", garageLat='" + garageLat + '\'' +
						", garageFacilities=" + garageFacilities +
						", garageImages=" + garageImages +
						", garageName='" + garageName + '\'' +
						", garagePhone='" + garagePhone + '\'' +
						", garageLon='" + garageLon + '\'' +
						", fieldDescription='" + fieldDescription + '\'' +
						", locations=" + locations +
						"}";
	}
}
