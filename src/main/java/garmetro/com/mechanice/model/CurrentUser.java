/*
 * Carries the signed-in user's profile as one flat object mapped from JSON by Gson: contact
 * details, location, per-day working hours, cars, images and several category lists. Gson matches
 * each @SerializedName key to a field and writes the fields by reflection, so neither the setters
 * nor the declaration order play any part in parsing. A key missing from the JSON leaves object
 * fields null and int fields 0. Implementing Serializable lets the object go through Java
 * serialization, which requires every object it references to be serializable as well. Getters and
 * setters hand over references, not copies.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurrentUser implements Serializable{
	/**
	 * Each weekday has a pair of text fields, a start under field_<day>_working_time and an end
	 * under field_<day>_working_time_end. Nothing here parses them or checks that a start comes
	 * before its end, so both are kept exactly as given.
	 */
	@SerializedName("field_sat_working_time_end")
	private String fieldSatWorkingTimeEnd;

	@SerializedName("mail")
	private String mail;

	/**
	 * A JSON array of strings, which Gson turns into an ArrayList. getRoles returns this same
	 * list, so role checks read the live data and any change made through the returned list alters
	 * this object.
	 */
	@SerializedName("roles")
	private List<String> roles;

	/**
	 * Parsed from a nested JSON object into FieldCity. It stays null when the key is missing or
	 * null, so callers of getFieldCity need a null check before dereferencing it.
	 */
	@SerializedName("field_city")
	private FieldCity fieldCity;

	@SerializedName("field_tue_working_time_end")
	private String fieldTueWorkingTimeEnd;

	@SerializedName("field_phone")
	private String fieldPhone;

	@SerializedName("field_wed_working_time_end")
	private String fieldWedWorkingTimeEnd;

	@SerializedName("field_firebase_token")
	private String fieldFirebaseToken;

	@SerializedName("uid")
	private String uid;

	/**
	 * These accessors sit ahead of their field. Java resolves members regardless of declaration
	 * order, and Gson still binds langcode through the annotation on the field below.
	 */
	public String getLangcode() {
		return langcode;
	}

	public void setLangcode(String langcode) {
		this.langcode = langcode;
	}

	@SerializedName("langcode")
	private String langcode;

	@SerializedName("field_garage_name")
	private String fieldGarageName;

	@SerializedName("field_sun_working_time_end")
	private String fieldSunWorkingTimeEnd;

	@SerializedName("field_tue_working_time")
	private String fieldTueWorkingTime;

	/**
	 * A primitive int, so an absent key reads as 0 and cannot be told apart from a real rating of
	 * 0. Gson also rejects a JSON number with a fraction, such as 4.5, in an int field, and that
	 * fails the whole parse.
	 */
	@SerializedName("rate")
	private int rate;

	@SerializedName("field_fri_working_time_end")
	private String fieldFriWorkingTimeEnd;

	@SerializedName("field_sun_working_time")
	private String fieldSunWorkingTime;

	@SerializedName("field_fri_working_time")
	private String fieldFriWorkingTime;

	@SerializedName("field_mon_working_time_end")
	private String fieldMonWorkingTimeEnd;

	/**
	 * Declared as ArrayList rather than List, so setFieldWorkingDays accepts only an ArrayList.
	 * Gson builds one from the JSON array in either case.
	 */
	@SerializedName("field_working_days")
	private ArrayList<String> fieldWorkingDays;

	/**
	 * Coordinates arrive as strings. Map or distance code has to parse fieldLat and fieldLon
	 * itself and handle null or blank values.
	 */
	@SerializedName("field_lon")
	private String fieldLon;

	@SerializedName("field_thu_working_time_end")
	private String fieldThuWorkingTimeEnd;

	@SerializedName("field_mon_working_time")
	private String fieldMonWorkingTime;

	@SerializedName("field_sat_working_time")
	private String fieldSatWorkingTime;

	@SerializedName("field_name")
	private String fieldName;

	@SerializedName("field_lat")
	private String fieldLat;

	@SerializedName("name")
	private String name;

	@SerializedName("field_wed_working_time")
	private String fieldWedWorkingTime;

	@SerializedName("field_thu_working_time")
	private String fieldThuWorkingTime;

	/**
	 * Each array element is deserialized into a MyCarsItem. An empty JSON array gives an empty
	 * list, but a missing key gives null, so code that iterates the list needs a null check.
	 */
	@SerializedName("my_cars")
	private List<MyCarsItem> myCars;

	/**
	 * The Java name differs from the JSON key, and only the annotation ties the two together.
	 * Renaming the field leaves parsing unchanged, while editing the annotation string stops the
	 * key from binding.
	 */
	@SerializedName("field_cars_types")
	private List<String> carsTypes;

	/**
	 * Image entries are kept as plain strings exactly as sent; nothing here checks their form.
	 */
	@SerializedName("field_images")
	private List<String> fieldImages;

	@SerializedName("field_our_facilities")
	private List<String> fieldFacilities;

	@SerializedName("field_birthdate")
	private String fieldBirthdate;

	/**
	 * An int flag taken from the JSON. An absent key yields 0, the same as an explicit 0.
	 */
	@SerializedName("need_verification")
	private int needVerification;

	@SerializedName("field_mechanic_e_services")
	private ArrayList<String> fieldMechanicEServices;

	/**
	 * An array of LocationItem objects held alongside the single fieldLat and fieldLon strings.
	 * The two forms are stored independently, and nothing here keeps them consistent.
	 */
	@SerializedName("field_location")
	private ArrayList<LocationItem> fieldLocation;

	@SerializedName("field_towing_location_cities")
	private ArrayList<String> fieldTowingLocationCities;

	@SerializedName("field_towing_location_areas")
	private ArrayList<String> fieldTowingLocationAreas;

	@SerializedName("field_services_categories")
	private ArrayList<String> fieldServicesCategories;

	/**
	 * The elements are ListItem objects rather than plain strings like the other category lists.
	 */
	@SerializedName("field_garage_type")
	private ArrayList<ListItem> fieldGarageType;

	@SerializedName("field_description")
	private String fieldDescription;

	/**
	 * These two part lists are reachable through their accessors, but toString does not include
	 * them.
	 */
	@SerializedName("field_parts_categories")
	private ArrayList<String> fieldPartsCategories;

	@SerializedName("field_parts")
	private ArrayList<String> fieldParts;

	public List<String> getFieldFacilities() {
		return fieldFacilities;
	}

	public void setFieldFacilities(List<String> fieldFacilities) {
		this.fieldFacilities = fieldFacilities;
	}

	public void setFieldSatWorkingTimeEnd(String fieldSatWorkingTimeEnd){
		this.fieldSatWorkingTimeEnd = fieldSatWorkingTimeEnd;
	}

	public String getFieldSatWorkingTimeEnd(){
		return fieldSatWorkingTimeEnd;
	}

	public void setMail(String mail){
		this.mail = mail;
	}

	public String getMail(){
		return mail;
	}

	public void setRoles(List<String> roles){
		this.roles = roles;
	}

	public List<String> getRoles(){
		return roles;
	}

	public void setFieldCity(FieldCity fieldCity){
		this.fieldCity = fieldCity;
	}

	public FieldCity getFieldCity(){
		return fieldCity;
	}

	public void setFieldTueWorkingTimeEnd(String fieldTueWorkingTimeEnd){
		this.fieldTueWorkingTimeEnd = fieldTueWorkingTimeEnd;
	}

	public String getFieldTueWorkingTimeEnd(){
		return fieldTueWorkingTimeEnd;
	}

	public void setFieldPhone(String fieldPhone){
		this.fieldPhone = fieldPhone;
	}

	public String getFieldPhone(){
		return fieldPhone;
	}

	public void setFieldWedWorkingTimeEnd(String fieldWedWorkingTimeEnd){
		this.fieldWedWorkingTimeEnd = fieldWedWorkingTimeEnd;
	}

	public String getFieldWedWorkingTimeEnd(){
		return fieldWedWorkingTimeEnd;
	}

	public void setFieldFirebaseToken(String fieldFirebaseToken){
		this.fieldFirebaseToken = fieldFirebaseToken;
	}

	public String getFieldFirebaseToken(){
		return fieldFirebaseToken;
	}

	public void setUid(String uid){
		this.uid = uid;
	}

	public String getUid(){
		return uid;
	}

	public void setFieldGarageName(String fieldGarageName){
		this.fieldGarageName = fieldGarageName;
	}

	public String getFieldGarageName(){
		return fieldGarageName;
	}

	public void setFieldSunWorkingTimeEnd(String fieldSunWorkingTimeEnd){
		this.fieldSunWorkingTimeEnd = fieldSunWorkingTimeEnd;
	}

	public String getFieldSunWorkingTimeEnd(){
		return fieldSunWorkingTimeEnd;
	}

	public void setFieldTueWorkingTime(String fieldTueWorkingTime){
		this.fieldTueWorkingTime = fieldTueWorkingTime;
	}

	public String getFieldTueWorkingTime(){
		return fieldTueWorkingTime;
	}

	public void setRate(int rate){
		this.rate = rate;
	}

	public int getRate(){
		return rate;
	}

	public void setFieldFriWorkingTimeEnd(String fieldFriWorkingTimeEnd){
		this.fieldFriWorkingTimeEnd = fieldFriWorkingTimeEnd;
	}

	public String getFieldFriWorkingTimeEnd(){
		return fieldFriWorkingTimeEnd;
	}

	public void setFieldSunWorkingTime(String fieldSunWorkingTime){
		this.fieldSunWorkingTime = fieldSunWorkingTime;
	}

	public String getFieldSunWorkingTime(){
		return fieldSunWorkingTime;
	}

	public void setFieldFriWorkingTime(String fieldFriWorkingTime){
		this.fieldFriWorkingTime = fieldFriWorkingTime;
	}

	public String getFieldFriWorkingTime(){
		return fieldFriWorkingTime;
	}

	public void setFieldMonWorkingTimeEnd(String fieldMonWorkingTimeEnd){
		this.fieldMonWorkingTimeEnd = fieldMonWorkingTimeEnd;
	}

	public String getFieldMonWorkingTimeEnd(){
		return fieldMonWorkingTimeEnd;
	}

	/**
	 * Stores the caller's list reference. Any later change the caller makes to that list shows up
	 * in this object.
	 */
	public void setFieldWorkingDays(ArrayList<String> fieldWorkingDays){
		this.fieldWorkingDays = fieldWorkingDays;
	}

	public ArrayList<String> getFieldWorkingDays(){
		return fieldWorkingDays;
	}

	public void setFieldLon(String fieldLon){
		this.fieldLon = fieldLon;
	}

	public String getFieldLon(){
		return fieldLon;
	}

	public void setFieldThuWorkingTimeEnd(String fieldThuWorkingTimeEnd){
		this.fieldThuWorkingTimeEnd = fieldThuWorkingTimeEnd;
	}

	public String getFieldThuWorkingTimeEnd(){
		return fieldThuWorkingTimeEnd;
	}

	public void setFieldMonWorkingTime(String fieldMonWorkingTime){
		this.fieldMonWorkingTime = fieldMonWorkingTime;
	}

	public String getFieldMonWorkingTime(){
		return fieldMonWorkingTime;
	}

	public void setFieldSatWorkingTime(String fieldSatWorkingTime){
		this.fieldSatWorkingTime = fieldSatWorkingTime;
	}

	public String getFieldSatWorkingTime(){
		return fieldSatWorkingTime;
	}

	public void setFieldName(String fieldName){
		this.fieldName = fieldName;
	}

	public String getFieldName(){
		return fieldName;
	}

	public void setFieldLat(String fieldLat){
		this.fieldLat = fieldLat;
	}

	public String getFieldLat(){
		return fieldLat;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setFieldWedWorkingTime(String fieldWedWorkingTime){
		this.fieldWedWorkingTime = fieldWedWorkingTime;
	}

	public String getFieldWedWorkingTime(){
		return fieldWedWorkingTime;
	}

	public void setFieldThuWorkingTime(String fieldThuWorkingTime){
		this.fieldThuWorkingTime = fieldThuWorkingTime;
	}

	public String getFieldThuWorkingTime(){
		return fieldThuWorkingTime;
	}

	public List<MyCarsItem> getMyCars() {
		return myCars;
	}

	public void setMyCars(List<MyCarsItem> myCars) {
		this.myCars = myCars;
	}

	public String getFieldBirthdate() {
		return fieldBirthdate;
	}

	public void setFieldBirthdate(String fieldBirthdate) {
		this.fieldBirthdate = fieldBirthdate;
	}

	public int getNeedVerification() {
		return needVerification;
	}

	public void setNeedVerification(int needVerification) {
		this.needVerification = needVerification;
	}

	public List<String> getFieldImages() {
		return fieldImages;
	}

	public void setFieldImages(List<String> fieldImages) {
		this.fieldImages = fieldImages;
	}

	public List<String> getCarsTypes() {
		return carsTypes;
	}

	public void setCarsTypes(List<String> carsTypes) {
		this.carsTypes = carsTypes;
	}

	public ArrayList<LocationItem> getFieldLocation() {
		return fieldLocation;
	}

	public void setFieldLocation(ArrayList<LocationItem> fieldLocation) {
		this.fieldLocation = fieldLocation;
	}

	public ArrayList<String> getFieldMechanicEServices() {
		return fieldMechanicEServices;
	}

	public void setFieldMechanicEServices(ArrayList<String> fieldMechanicEServices) {
		this.fieldMechanicEServices = fieldMechanicEServices;
	}

	public ArrayList<String> getFieldServicesCategories() {
		return fieldServicesCategories;
	}

	public void setFieldServicesCategories(ArrayList<String> fieldServicesCategories) {
		this.fieldServicesCategories = fieldServicesCategories;
	}

	public ArrayList<ListItem> getFieldGarageType() {
		return fieldGarageType;
	}

	public void setFieldGarageType(ArrayList<ListItem> fieldGarageType) {
		this.fieldGarageType = fieldGarageType;
	}

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public ArrayList<String> getFieldTowingLocationCities() {
		return fieldTowingLocationCities;
	}

	public void setFieldTowingLocationCities(ArrayList<String> fieldTowingLocationCities) {
		this.fieldTowingLocationCities = fieldTowingLocationCities;
	}

	public ArrayList<String> getFieldTowingLocationAreas() {
		return fieldTowingLocationAreas;
	}

	public void setFieldTowingLocationAreas(ArrayList<String> fieldTowingLocationAreas) {
		this.fieldTowingLocationAreas = fieldTowingLocationAreas;
	}

	public ArrayList<String> getFieldPartsCategories() {
		return fieldPartsCategories;
	}

	public void setFieldPartsCategories(ArrayList<String> fieldPartsCategories) {
		this.fieldPartsCategories = fieldPartsCategories;
	}

	public ArrayList<String> getFieldParts() {
		return fieldParts;
	}

	public void setFieldParts(ArrayList<String> fieldParts) {
		this.fieldParts = fieldParts;
	}

	/**
	 * Builds a debugging string in which strings are quoted, while lists and nested objects print
	 * through their own toString, or as null. The towing lists are read through their getters
	 * under shorter labels. fieldPartsCategories and fieldParts are left out. Mail, phone and the
	 * firebase token appear in full, so the output carries personal contact data wherever it is
	 * logged.
	 */
	@Override
	public String toString() {
		return "CurrentUser{" +
				"fieldSatWorkingTimeEnd='" + fieldSatWorkingTimeEnd + '\'' +
				", mail='" + mail + '\'' +
				", roles=" + roles +
				", fieldCity=" + fieldCity +
				", fieldTueWorkingTimeEnd='" + fieldTueWorkingTimeEnd + '\'' +
				", fieldPhone='" + fieldPhone + '\'' +
				", fieldWedWorkingTimeEnd='" + fieldWedWorkingTimeEnd + '\'' +
				", fieldFirebaseToken='" + fieldFirebaseToken + '\'' +
				", uid='" + uid + '\'' +
				", langcode='" + langcode + '\'' +
				", fieldGarageName='" + fieldGarageName + '\'' +
				", fieldSunWorkingTimeEnd='" + fieldSunWorkingTimeEnd + '\'' +
				", fieldTueWorkingTime='" + fieldTueWorkingTime + '\'' +
				", rate=" + rate +
				", fieldFriWorkingTimeEnd='" + fieldFriWorkingTimeEnd + '\'' +
				", fieldSunWorkingTime='" + fieldSunWorkingTime + '\'' +
				", fieldFriWorkingTime='" + fieldFriWorkingTime + '\'' +
				", fieldMonWorkingTimeEnd='" + fieldMonWorkingTimeEnd + '\'' +
				", fieldWorkingDays=" + fieldWorkingDays +
				", fieldLocation=" + fieldLocation +
				", fieldLon='" + fieldLon + '\'' +
				", fieldThuWorkingTimeEnd='" + fieldThuWorkingTimeEnd + '\'' +
				", fieldMonWorkingTime='" + fieldMonWorkingTime + '\'' +
				", fieldSatWorkingTime='" + fieldSatWorkingTime + '\'' +
				", fieldName='" + fieldName + '\'' +
				", fieldLat='" + fieldLat + '\'' +
				", name='" + name + '\'' +
				", fieldWedWorkingTime='" + fieldWedWorkingTime + '\'' +
				", fieldThuWorkingTime='" + fieldThuWorkingTime + '\'' +
				", myCars=" + myCars +
				", carsTypes=" + carsTypes +
				", fieldImages=" + fieldImages +
				", fieldFacilities=" + fieldFacilities +
				", fieldBirthdate='" + fieldBirthdate + '\'' +
				", needVerification=" + needVerification +
				", fieldMechanicEServices=" + fieldMechanicEServices +
				", towingLocationCities=" + getFieldTowingLocationCities() +
				", towingLocationArea=" + getFieldTowingLocationAreas() +
				", fieldServicesCategories=" + fieldServicesCategories +
				", fieldGarageType=" + fieldGarageType +
				", fieldDescription='" + fieldDescription + '\'' +
				'}';
	}
}
