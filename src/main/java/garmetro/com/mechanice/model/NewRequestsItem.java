/*
 * Carries one request record as Gson reads it: car identity fields, the seeker's id and name,
 * status, type, body text, images, requested services, commission, discount, coordinates and part
 * details. Much of it mirrors JobRequestItem, but it reads coordinates from field_lat and
 * field_lon. It has no quotations, seeker phone, refund flag or area list, so code copying values
 * between the two types must map those fields by hand.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes each non-transient field, so the FieldServicesItem and ListItem
 * objects in its lists must also be serializable for it to succeed. With no serialVersionUID
 * declared, the runtime computes one from the class, and any field change stops older serialized
 * copies from being read.
 */
public class NewRequestsItem implements Serializable {

	@SerializedName("field_car_year")
	private String fieldCarYear;

	@SerializedName("field_car_id")
	private String fieldCarId;

	@SerializedName("field_car_model")
	private String fieldCarModel;
	
	/**
	 * This string is kept exactly as the server sent it; nothing here parses it as a date.
	 */
	@SerializedName("created")
	private String created;
	
	@SerializedName("nid")
	private String nid;
	
	/**
	 * field_lon and field_lat are declared apart but are used as a pair. Both are strings, and
	 * callers must parse each one before using it as a number.
	 */
	@SerializedName("field_lon")
	private String fieldLon;

	/**
	 * The commission value is text; a value like "15" must be parsed before any arithmetic, and
	 * the same holds for fieldDiscount.
	 */
	@SerializedName("field_commission")
	private String fieldCommission;
	
	@SerializedName("body")
	private String body;
	
	@SerializedName("field_discount")
	private String fieldDiscount;
	
	@SerializedName("field_status_name")
	private String fieldStatusName;
	
	/**
	 * Image entries stay in JSON array order; an absent key leaves null, not an empty list.
	 */
	@SerializedName("field_images")
	private List<String> fieldImages;
	
	@SerializedName("seeker_id")
	private String seekerId;
	
	@SerializedName("field_car_name")
	private String fieldCarName;
	
	@SerializedName("field_car_logo")
	private String fieldCarLogo;
	
	@SerializedName("field_car_make")
	private String fieldCarMake;
	
	@SerializedName("field_lat")
	private String fieldLat;
	
	@SerializedName("field_status")
	private String fieldStatus;
	
	@SerializedName("seeker_name")
	private String seekerName;
	
	/**
	 * Each JSON element becomes a FieldServicesItem, and the list is null when the key is absent.
	 */
	@SerializedName("field_services")
	private List<FieldServicesItem> fieldServices;
	
	@SerializedName("field_type")
	private String fieldType;

	@SerializedName("field_car_trim")
	private String fieldCarTrim;

	/**
	 * The part number and part conditions are single strings, while the categories below are a
	 * list.
	 */
	@SerializedName("field_part_number")
	private String fieldPartNumber;

	@SerializedName("field_part_conditions")
	private String fieldPartConditions;

	/**
	 * The key field_parts_categories is stored under the shorter Java name partCategory.
	 */
	@SerializedName("field_parts_categories")
	private List<ListItem> partCategory;

	@SerializedName("field_tags")
	private String fieldTags;

	/**
	 * The VIN is stored as received, with no length or character check.
	 */
	@SerializedName("field_vin_number")
	private String fieldVinNumber;


	public void setFieldCarYear(String fieldCarYear){
		this.fieldCarYear = fieldCarYear;
	}

	public String getFieldCarYear(){
		return fieldCarYear;
	}

	public void setFieldCarId(String fieldCarId){
		this.fieldCarId = fieldCarId;
	}

	public String getFieldCarId(){
		return fieldCarId;
	}

	public void setFieldCarModel(String fieldCarModel){
		this.fieldCarModel = fieldCarModel;
	}

	public String getFieldCarModel(){
		return fieldCarModel;
	}

	public void setCreated(String created){
		this.created = created;
	}

	public String getCreated(){
		return created;
	}

	public void setNid(String nid){
		this.nid = nid;
	}

	public String getNid(){
		return nid;
	}

	public void setFieldLon(String fieldLon){
		this.fieldLon = fieldLon;
	}

	public String getFieldLon(){
		return fieldLon;
	}

	public void setFieldCommission(String fieldCommission){
		this.fieldCommission = fieldCommission;
	}

	public String getFieldCommission(){
		return fieldCommission;
	}

	public void setBody(String body){
		this.body = body;
	}

	public String getBody(){
		return body;
	}

	public void setFieldDiscount(String fieldDiscount){
		this.fieldDiscount = fieldDiscount;
	}

	public String getFieldDiscount(){
		return fieldDiscount;
	}

	public void setFieldStatusName(String fieldStatusName){
		this.fieldStatusName = fieldStatusName;
	}

	public String getFieldStatusName(){
		return fieldStatusName;
	}

	public void setFieldImages(List<String> fieldImages){
		this.fieldImages = fieldImages;
	}

	public List<String> getFieldImages(){
		return fieldImages;
	}

	public void setSeekerId(String seekerId){
		this.seekerId = seekerId;
	}

	public String getSeekerId(){
		return seekerId;
	}

	public void setFieldCarName(String fieldCarName){
		this.fieldCarName = fieldCarName;
	}

	public String getFieldCarName(){
		return fieldCarName;
	}

	public void setFieldCarLogo(String fieldCarLogo){
		this.fieldCarLogo = fieldCarLogo;
	}

	public String getFieldCarLogo(){
		return fieldCarLogo;
	}

	public void setFieldCarMake(String fieldCarMake){
		this.fieldCarMake = fieldCarMake;
	}

	public String getFieldCarMake(){
		return fieldCarMake;
	}

	public void setFieldLat(String fieldLat){
		this.fieldLat = fieldLat;
	}

	public String getFieldLat(){
		return fieldLat;
	}

	public void setFieldStatus(String fieldStatus){
		this.fieldStatus = fieldStatus;
	}

	public String getFieldStatus(){
		return fieldStatus;
	}

	public void setSeekerName(String seekerName){
		this.seekerName = seekerName;
	}

	public String getSeekerName(){
		return seekerName;
	}

	public void setFieldServices(List<FieldServicesItem> fieldServices){
		this.fieldServices = fieldServices;
	}

	public List<FieldServicesItem> getFieldServices(){
		return fieldServices;
	}

	public void setFieldType(String fieldType){
		this.fieldType = fieldType;
	}

	public String getFieldType(){
		return fieldType;
	}

	public void setFieldCarTrim(String fieldCarTrim) {
		this.fieldCarTrim = fieldCarTrim;
	}

	public String getFieldCarTrim() {
		return fieldCarTrim;
	}

	/**
	 * Builds a debug string labelled with JSON key names. The lists are printed through their own
	 * toString, wrapped in quotes. The part number, part conditions, part categories, tags and VIN
	 * do not appear in the output.
	 */
	@Override
 	public String toString(){
		return 
			"NewRequestsItem{" + 
			"field_car_year = '" + fieldCarYear + '\'' +
			",field_car_id = '" + fieldCarId + '\'' + 
			",field_car_model = '" + fieldCarModel + '\'' + 
			",created = '" + created + '\'' + 
			",nid = '" + nid + '\'' + 
			",field_lon = '" + fieldLon + '\'' + 
			",field_commission = '" + fieldCommission + '\'' + 
			",body = '" + body + '\'' + 
			",field_discount = '" + fieldDiscount + '\'' + 
			",field_status_name = '" + fieldStatusName + '\'' + 
			",field_images = '" + fieldImages + '\'' + 
			",seeker_id = '" + seekerId + '\'' + 
			",field_car_name = '" + fieldCarName + '\'' + 
			",field_car_logo = '" + fieldCarLogo + '\'' +
			",field_car_make = '" + fieldCarMake + '\'' + 
			",field_lat = '" + fieldLat + '\'' + 
			",field_status = '" + fieldStatus + '\'' + 
			",seeker_name = '" + seekerName + '\'' + 
			",field_services = '" + fieldServices + '\'' + 
			",field_type = '" + fieldType + '\'' +
			",field_car_trim = '" + fieldCarTrim + '\'' +
			"}";
		}

	/**
	 * These accessors sit after toString but work like the others: each returns the field as Gson
	 * or a setter last set it, or null if the key was absent.
	 */
	public List<ListItem> getPartCategory() {
		return partCategory;
	}

	public void setPartCategory(List<ListItem> partCategory) {
		this.partCategory = partCategory;
	}

	public String getFieldPartConditions() {
		return fieldPartConditions;
	}

	public void setFieldPartConditions(String fieldPartConditions) {
		this.fieldPartConditions = fieldPartConditions;
	}

	public String getFieldPartNumber() {
		return fieldPartNumber;
	}

	public void setFieldPartNumber(String fieldPartNumber) {
		this.fieldPartNumber = fieldPartNumber;
	}

	public String getFieldTags() {
		return fieldTags;
	}

	public void setFieldTags(String fieldTags) {
		this.fieldTags = fieldTags;
	}

	public String getFieldVinNumber() {
		return fieldVinNumber;
	}

	public void setFieldVinNumber(String fieldVinNumber) {
		this.fieldVinNumber = fieldVinNumber;
	}
}
