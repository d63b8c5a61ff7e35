/*
 * Holds the lookup lists that one JSON payload delivers together: service statuses, country codes,
 * cities, several sets of reasons, garage facilities and types, working times, subscriptions, and
 * parts conditions and specifications. Gson fills the twelve private fields from the JSON keys
 * named in each @SerializedName. It sets the fields directly by reflection, so the setters are not
 * called during parsing. A key missing from the payload leaves its field null, so any getter can
 * return null.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneralData{

	@SerializedName("mechanic_e_services_status")
	private List<MechanicEServicesStatusItem> mechanicEServicesStatus;

	@SerializedName("countries_codes")
	private List<CountriesCodesItem> countriesCodes;

	@SerializedName("cities")
	private List<CitiesItem> cities;

	@SerializedName("cancel_request_reasons")
	private List<CancelRequestReasonsItem> cancelRequestReasons;

	/**
	 * The JSON key is garage_facilities, while the field and its accessors say only facilities.
	 * Renaming the Java field does not affect parsing, but changing the annotation string changes
	 * which key is read.
	 */
	@SerializedName("garage_facilities")
	private List<FacilitiesItem> facilities;

	/**
	 * garageType, contactUsReasons, refundRequestReasons, partsConditions and partsSpecifications
	 * all use ListItem elements, so a change to ListItem affects all five lists.
	 */
	@SerializedName("garage_type")
	private List<ListItem> garageType;

	/**
	 * This is the only list of plain strings here; each entry is kept exactly as sent and is not
	 * parsed into a time type.
	 */
	@SerializedName("working_times")
	private List<String> workingTimes;

	@SerializedName("subscriptions")
	private List<SubscriptionListItem> subscriptions;

	@SerializedName("contact_us_reasons")
	private List<ListItem> contactUsReasons;

	@SerializedName("refund_request_reasons")
	private List<ListItem> refundRequestReasons;

	@SerializedName("parts_conditions")
	private List<ListItem> partsConditions;

	@SerializedName("parts_specifications")
	private List<ListItem> partsSpecifications;

	/**
	 * Each setter stores the caller's list reference and each getter returns that same object, so
	 * changing a list obtained from a getter changes the data held here.
	 */
	public void setMechanicEServicesStatus(List<MechanicEServicesStatusItem> mechanicEServicesStatus){
		this.mechanicEServicesStatus = mechanicEServicesStatus;
	}

	public List<MechanicEServicesStatusItem> getMechanicEServicesStatus(){
		return mechanicEServicesStatus;
	}

	public void setCountriesCodes(List<CountriesCodesItem> countriesCodes){
		this.countriesCodes = countriesCodes;
	}

	public List<CountriesCodesItem> getCountriesCodes(){
		return countriesCodes;
	}

	public void setCities(List<CitiesItem> cities){
		this.cities = cities;
	}

	public List<CitiesItem> getCities(){
		return cities;
	}

	public void setCancelRequestReasons(List<CancelRequestReasonsItem> cancelRequestReasons){
		this.cancelRequestReasons = cancelRequestReasons;
	}

	public List<CancelRequestReasonsItem> getCancelRequestReasons(){
		return cancelRequestReasons;
	}

	public void setFacilities(List<FacilitiesItem> facilities){
		this.facilities = facilities;
	}

	public List<FacilitiesItem> getFacilities(){
		return facilities;
	}

	public void setGarageType(List<ListItem> garageType){
		this.garageType = garageType;
	}

	public List<ListItem> getGarageType(){
		return garageType;
	}

	public List<String> getWorkingTimes() {
		return workingTimes;
	}

	public void setWorkingTimes(List<String> workingTimes) {
		this.workingTimes = workingTimes;
	}


	public List<SubscriptionListItem> getSubscriptions() {
		return subscriptions;
	}

	public void setSubscriptions(List<SubscriptionListItem> subscriptions) {
		this.subscriptions = subscriptions;
	}


	public List<ListItem> getContactUsReasons() {
		return contactUsReasons;
	}

	public void setContactUsReasons(List<ListItem> contactUsReasons) {
		this.contactUsReasons = contactUsReasons;
	}


	public List<ListItem> getRefundRequestReasons() {
		return refundRequestReasons;
	}

	public void setRefundRequestReasons(List<ListItem> refundRequestReasons) {
		this.refundRequestReasons = refundRequestReasons;
	}

	public List<ListItem> getPartsConditions() {
		return partsConditions;
	}

	public void setPartsConditions(List<ListItem> partsConditions) {
		this.partsConditions = partsConditions;
	}

	public List<ListItem> getPartsSpecifications() {
		return partsSpecifications;
	}

	public void setPartsSpecifications(List<ListItem> partsSpecifications) {
		this.partsSpecifications = partsSpecifications;
	}

	/**
	 * Builds a debug string from each list's own toString, so a null field prints as "null". It
	 * covers the fields from mechanicEServicesStatus through contactUsReasons.
	 */
	@Override
 	public String toString(){
		return 
			"GeneralData{" + 
			"mechanicEServicesStatus=" + mechanicEServicesStatus + 
			", countriesCodes=" + countriesCodes + 
			", cities=" + cities + 
			", cancelRequestReasons=" + cancelRequestReasons + 
			", facilities=" + facilities + 
			", garageType=" + garageType + 
			", workingTimes=" + workingTimes +
			", subscriptions=" + subscriptions +
			", contactUsReasons=" + contactUsReasons +
			"}";
		}
}
