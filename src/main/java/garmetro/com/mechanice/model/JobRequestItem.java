/*
 * Represents one job request as Gson reads it from JSON: the car, the seeker, status and type,
 * requested services, part details, images, received quotations, commission, discount and
 * coordinates. Every value except isRefundable is kept as a String or a list. Dates, ids,
 * coordinates and amounts therefore arrive unparsed, and callers convert them. Gson writes the
 * fields directly, and the accessors only expose or replace them.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so serializing an instance succeeds only if
 * the objects in quotations, fieldServices and partCategory are serializable too. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing a field makes previously serialized copies unreadable.
 */
public class JobRequestItem implements Serializable {

	@SerializedName("field_car_id")
	private String fieldCarId;

	/**
	 * The created value is copied verbatim from the JSON; no date format is assumed or checked
	 * here.
	 */
	@SerializedName("created")
	private String created;

	/**
	 * Nested quotations become QuotationsItem objects in the order they appear in the JSON array.
	 * An absent key leaves null rather than an empty list, so callers should check for null before
	 * iterating.
	 */
	@SerializedName("quotations")
	private List<QuotationsItem> quotations;

	@SerializedName("nid")
	private String nid;

	@SerializedName("body")
	private String body;

	@SerializedName("field_images")
	private List<String> fieldImages;

	@SerializedName("seeker_id")
	private String seekerId;

	@SerializedName("seeker_phone")
	private String seekerPhone;

	@SerializedName("field_car_name")
	private String fieldCarName;

	@SerializedName("field_car_make")
	private String fieldCarMake;

	@SerializedName("field_car_model")
	private String fieldCarModel;

	@SerializedName("field_car_year")
	private String fieldCarYear;

	@SerializedName("field_car_trim")
	private String fieldCarTrim;

	@SerializedName("field_car_logo")
	private String fieldCarLogo;

	@SerializedName("field_status")
	private String fieldStatus;

	@SerializedName("field_status_name")
	private String fieldStatusName;
	
	@SerializedName("seeker_name")
	private String seekerName;

	@SerializedName("field_services")
	private List<FieldServicesItem> fieldServices;

	@SerializedName("field_type")
	private String fieldType;
	
	/**
	 * These two fields read the JSON keys garage_lon and garage_lat, not field_lon and field_lat
	 * as NewRequestsItem does. Both are strings that callers must parse; for example,
	 * Double.parseDouble throws NullPointerException when the key was absent and the field is
	 * null.
	 */
	@SerializedName("garage_lon")
	private String fieldLon;

	@SerializedName("garage_lat")
	private String fieldLat;

	/**
	 * Commission and discount are text, not numbers, and need parsing before any arithmetic. A
	 * value such as "10.5" needs Double rather than Integer parsing.
	 */
	@SerializedName("field_commission")
	private String fieldCommission;

	@SerializedName("field_discount")
	private String fieldDiscount;

	@SerializedName("field_part_number")
	private String fieldPartNumber;

	@SerializedName("field_part_conditions")
	private String fieldPartConditions;

	/**
	 * The Java name partCategory reads the key field_parts_categories and holds ListItem entries,
	 * while fieldPartConditions above is a single string.
	 */
	@SerializedName("field_parts_categories")
	private List<ListItem> partCategory;

	@SerializedName("field_tags")
	private String fieldTags;

	@SerializedName("field_vin_number")
	private String fieldVinNumber;

	/**
	 * This is the only primitive field. When is_refundable is absent or null in the JSON, Gson
	 * leaves it at the int default 0, so 0 cannot be told apart from a missing value. A payload
	 * containing "is_refundable":1 makes getIsRefundable() return 1.
	 */
	@SerializedName("is_refundable")
	private int isRefundable;

	/**
	 * field_area arrives as a JSON array of strings; an absent key leaves null.
	 */
	@SerializedName("field_area")
	private List<String> fieldArea;


	public void setFieldCarId(String fieldCarId){
		this.fieldCarId = fieldCarId;
	}

	public String getFieldCarId(){
		return fieldCarId;
	}

	public void setCreated(String created){
		this.created = created;
	}

	public String getCreated(){
		return created;
	}

	public void setQuotations(List<QuotationsItem> quotations){
		this.quotations = quotations;
	}

	public List<QuotationsItem> getQuotations(){
		return quotations;
	}

	public void setNid(String nid){
		this.nid = nid;
	}

	public String getNid(){
		return nid;
	}

	public void setBody(String body){
		this.body = body;
	}

	public String getBody(){
		return body;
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

	public void setFieldStatus(String fieldStatus){
		this.fieldStatus = fieldStatus;
	}

	public String getFieldStatus(){
		return fieldStatus;
	}

	public String getFieldStatusName() {
		return fieldStatusName;
	}

	public void setFieldStatusName(String fieldStatusName) {
		this.fieldStatusName = fieldStatusName;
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

	public String getFieldLon() {
		return fieldLon;
	}

	public void setFieldLon(String fieldLon) {
		this.fieldLon = fieldLon;
	}

	public String getFieldLat() {
		return fieldLat;
	}

	public void setFieldLat(String fieldLat) {
		this.fieldLat = fieldLat;
	}

	public String getFieldCommission() {
		return fieldCommission;
	}

	public void setFieldCommission(String fieldCommission) {
		this.fieldCommission = fieldCommission;
	}

	public String getFieldDiscount() {
		return fieldDiscount;
	}

	public void setFieldDiscount(String fieldDiscount) {
		this.fieldDiscount = fieldDiscount;
	}

	public String getFieldCarMake() {
		return fieldCarMake;
	}

	public void setFieldCarMake(String fieldCarMake) {
		this.fieldCarMake = fieldCarMake;
	}

	public String getFieldCarModel() {
		return fieldCarModel;
	}

	public void setFieldCarModel(String fieldCarModel) {
		this.fieldCarModel = fieldCarModel;
	}

	public String getFieldCarYear() {
		return fieldCarYear;
	}

	public void setFieldCarYear(String fieldCarYear) {
		this.fieldCarYear = fieldCarYear;
	}

	public String getFieldCarTrim() {
		return fieldCarTrim;
	}

	public void setFieldCarTrim(String fieldCarTrim) {
		this.fieldCarTrim = fieldCarTrim;
	}

	public int getIsRefundable() {
		return isRefundable;
	}

	public void setIsRefundable(int isRefundable) {
		this.isRefundable = isRefundable;
	}

	/**
	 * Builds a debug string with quoted string fields and each nested list's own toString. It ends
	 * at fieldDiscount, so seekerPhone, the part fields, tags, VIN, isRefundable and fieldArea are
	 * not included in the output.
	 */
	@Override
 	public String toString(){
		return 
			"JobRequestItem{" + 
			"fieldCarId='" + fieldCarId + '\'' +
			", created='" + created + '\'' + 
			", quotations=" + quotations + 
			", nid='" + nid + '\'' + 
			", body='" + body + '\'' + 
			", fieldImages=" + fieldImages + 
			", seekerId='" + seekerId + '\'' + 
			", fieldCarName='" + fieldCarName + '\'' + 
			", fieldCarMake='" + fieldCarMake + '\'' +
			", fieldCarModel='" + fieldCarModel + '\'' +
			", fieldCarYear='" + fieldCarYear + '\'' +
			", fieldCarTrim='" + fieldCarTrim + '\'' +
			", fieldCarLogo='" + fieldCarLogo + '\'' + 
			", fieldStatus='" + fieldStatus + '\'' +
			", fieldStatusName='" + fieldStatusName + '\'' +
			", seekerName='" + seekerName + '\'' + 
			", fieldServices=" + fieldServices + 
			", fieldType='" + fieldType + '\'' +
			", fieldLon='" + fieldLon + '\'' +
			", fieldLat='" + fieldLat + '\'' +
			", fieldCommission='" + fieldCommission + '\'' +
			", fieldDiscount='" + fieldDiscount + '\'' +
			"}";
		}

	/**
	 * The accessors below follow the same plain get/set pattern as those above; each getter
	 * returns whatever Gson or a setter last stored, or null.
	 */
	public String getSeekerPhone() {
		return seekerPhone;
	}

	public void setSeekerPhone(String seekerPhone) {
		this.seekerPhone = seekerPhone;
	}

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

	public List<String> getFieldArea() {
		return fieldArea;
	}

	public void setFieldArea(List<String> fieldArea) {
		this.fieldArea = fieldArea;
	}
}
