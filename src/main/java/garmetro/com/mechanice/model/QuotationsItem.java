/*
 * Describes one quotation as Gson builds it from a JSON object: the price, status and note of the
 * quote, plus details of the garage that sent it, its working hours, images and part fields. Every
 * member is a field bound to a JSON key by @SerializedName, with a getter and setter that store or
 * return the reference unchanged, without checks, conversion or copies. Missing keys leave object
 * fields null and the two int fields at 0.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuotationsItem implements Serializable
{

	@SerializedName("garage_id")
	private String garageId;

	@SerializedName("quotation_price")
	private String quotationPrice;

	/**
	 * Nested object deserialized from the working_times key; it is null when the key is absent, so
	 * callers must check before reading days or hours.
	 */
	@SerializedName("working_times")
	private WorkingTimes workingTimes;

	@SerializedName("quotation_nid")
	private String quotationNid;

	@SerializedName("garage_rate")
	private int garageRate;

	@SerializedName("created")
	private String created;

	@SerializedName("quotation_status_id")
	private String quotationStatusId;

	/**
	 * When Gson builds this object the list is an ArrayList, which is itself Serializable, so the
	 * whole quotation can still be Java-serialized.
	 */
	@SerializedName("garage_facilities")
	private List<String> garageFacilities;

	@SerializedName("garage_images")
	private List<String> garageImages;

	@SerializedName("quotation_note")
	private String quotationNote;

	@SerializedName("garage_name")
	private String garageName;

	@SerializedName("garage_phone")
	private String garagePhone;

	/**
	 * garage_address arrives as a list of LocationItem objects, while garage_address1 below is a
	 * single string; both are kept and read through separate getters.
	 */
	@SerializedName("garage_address")
	private List<LocationItem> garageAddress;

	@SerializedName("garage_address1")
	private String garageAddressstr;

	@SerializedName("garage_email")
	private String garageEmail;

	/**
	 * Stored as an int, so an absent key reads as 0; what other values mean is left to the
	 * callers.
	 */
	@SerializedName("is_refundable")
	private int isRefundable;

	@SerializedName("field_description")
	private String fieldDescription;
	@SerializedName("locations")
	private String locations;
	@SerializedName("field_images")
	private List<String> fieldImages;

	@SerializedName("field_part_conditions")
	private String fieldPartConditions;

	public String getFieldPartConditions() {
		return fieldPartConditions;
	}

	public void setFieldPartConditions(String fieldPartConditions) {
		this.fieldPartConditions = fieldPartConditions;
	}

	public String getFieldTags() {
		return fieldTags;
	}

	public void setFieldTags(String fieldTags) {
		this.fieldTags = fieldTags;
	}

	public String getFieldWarranty() {
		return fieldWarranty;
	}

	public void setFieldWarranty(String fieldWarranty) {
		this.fieldWarranty = fieldWarranty;
	}

	/**
	 * Declared after its accessors; field order has no effect on Gson, which matches by key.
	 */
	@SerializedName("field_tags")
	private String fieldTags;

	/**
	 * The JSON key field_text feeds the field named fieldWarranty, read through getFieldWarranty,
	 * so searching for the key name will not find the getter.
	 */
	@SerializedName("field_text")
	private String fieldWarranty;

	public void setGarageId(String garageId){
		this.garageId = garageId;
	}

	public String getGarageId(){
		return garageId;
	}

	public void setQuotationPrice(String quotationPrice){
		this.quotationPrice = quotationPrice;
	}

	public String getQuotationPrice(){
		return quotationPrice;
	}

	public void setWorkingTimes(WorkingTimes workingTimes){
		this.workingTimes = workingTimes;
	}

	public WorkingTimes getWorkingTimes(){
		return workingTimes;
	}

	public void setQuotationNid(String quotationNid){
		this.quotationNid = quotationNid;
	}

	public String getQuotationNid(){
		return quotationNid;
	}

	public void setGarageRate(int garageRate){
		this.garageRate = garageRate;
	}

	public int getGarageRate(){
		return garageRate;
	}

	public void setCreated(String created){
		this.created = created;
	}

	public String getCreated(){
		return created;
	}

	public void setQuotationStatusId(String quotationStatusId){
		this.quotationStatusId = quotationStatusId;
	}

	public String getQuotationStatusId(){
		return quotationStatusId;
	}

	public void setGarageFacilities(List<String> garageFacilities){
		this.garageFacilities = garageFacilities;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<String> getGarageFacilities(){
		return garageFacilities;
	}

	public void setGarageImages(List<String> garageImages){
		this.garageImages = garageImages;
	}

	public List<String> getGarageImages(){
		return garageImages;
	}

	public void setQuotationNote(String quotationNote){
		this.quotationNote = quotationNote;
	}

	public String getQuotationNote(){
		return quotationNote;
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

	public List<LocationItem> getGarageAddress() {
		return garageAddress;
	}

	public void setGarageAddress(List<LocationItem> garageAddress) {
		this.garageAddress = garageAddress;
	}

	public int getIsRefundable()
	{
		return isRefundable;
	}

	public void setIsRefundable(int isRefundable)
	{
		this.isRefundable = isRefundable;
	}

	public String getFieldDescription()
	{
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription)
	{
		this.fieldDescription = fieldDescription;
	}

	public String getGarageEmail()
	{
		return garageEmail;
	}

	public void setGarageEmail(String garageEmail)
	{
		this.garageEmail = garageEmail;
	}

	/**
	 * Lists fields by their Java names rather than the JSON keys, prints null references as the
	 * text null, and uses each list's own toString.
	 */
	@Override 
	public String toString(){
		return 
				"QuotationsItem{" + 
						"garageId='" + garageId + '\'' +
						", quotationPrice='" + quotationPrice + '\'' + 
						", workingTimes=" + workingTimes + 
						", quotationNid='" + quotationNid + '\'' + 
						", garageRate=" + garageRate + 
						", created='" + created + '\'' + 
						", quotationStatusId='" + quotationStatusId + '\'' + 
						", garageFacilities=" + garageFacilities + 
						", garageImages=" + garageImages + 
						", quotationNote='" + quotationNote + '\'' + 
						", garageName='" + garageName + '\'' +
						", garagePhone='" + garagePhone + '\'' +
						", garageAddress='" + garageAddress + '\'' +
						", isRefundable=" + isRefundable +
						"}";
	}

	public List<String> getFieldImages() {
		return fieldImages;
	}

	public void setFieldImages(List<String> fieldImages) {
		this.fieldImages = fieldImages;
	}

	/**
	 * Returns the plain-text address from garage_address1, separate from the LocationItem list
	 * returned by getGarageAddress.
	 */
	public String getGarageAddressstr() {
		return garageAddressstr;
	}

	public void setGarageAddressstr(String garageAddressstr) {
		this.garageAddressstr = garageAddressstr;
	}

	/**
	 * locations is a single string here, not a list; any parsing of it is left to the caller.
	 */
	public String getLocations() {
		return locations;
	}

	public void setLocations(String locations) {
		this.locations = locations;
	}
}
