/*
 * Holds a weekly schedule as Gson reads it: for each of the seven days, a start value from
 * field_<day>_working_time and an end value from the matching _end key, plus a list of day entries
 * under field_working_days. All fifteen fields are plain strings or a string list with a getter
 * and setter, so no time is parsed, compared or checked here, and an absent key leaves its field
 * null. Pairing each start with its end, and matching the listed days to their hours, is up to the
 * callers. QuotationsItem embeds one instance.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WorkingTimes implements Serializable
{

	@SerializedName("field_sat_working_time_end")
	private String fieldSatWorkingTimeEnd;

	/**
	 * The only non-string field; its entries are whatever strings the JSON array holds, with no
	 * day format enforced here.
	 */
	@SerializedName("field_working_days")
	private List<String> fieldWorkingDays;

	@SerializedName("field_thu_working_time_end")
	private String fieldThuWorkingTimeEnd;

	/**
	 * A day's start and end are separate fields: Monday's start is here, and its end is
	 * fieldMonWorkingTimeEnd further down, so both must be read to get a full range.
	 */
	@SerializedName("field_mon_working_time")
	private String fieldMonWorkingTime;

	@SerializedName("field_tue_working_time_end")
	private String fieldTueWorkingTimeEnd;

	@SerializedName("field_wed_working_time_end")
	private String fieldWedWorkingTimeEnd;

	@SerializedName("field_sat_working_time")
	private String fieldSatWorkingTime;

	@SerializedName("field_sun_working_time_end")
	private String fieldSunWorkingTimeEnd;

	@SerializedName("field_tue_working_time")
	private String fieldTueWorkingTime;

	@SerializedName("field_fri_working_time_end")
	private String fieldFriWorkingTimeEnd;

	@SerializedName("field_wed_working_time")
	private String fieldWedWorkingTime;

	/**
	 * Declared apart from fieldThuWorkingTimeEnd; the two are linked only by their key names.
	 */
	@SerializedName("field_thu_working_time")
	private String fieldThuWorkingTime;

	@SerializedName("field_sun_working_time")
	private String fieldSunWorkingTime;

	@SerializedName("field_fri_working_time")
	private String fieldFriWorkingTime;

	@SerializedName("field_mon_working_time_end")
	private String fieldMonWorkingTimeEnd;

	/**
	 * Setters store the value as given, with no check that an end comes after its start.
	 */
	public void setFieldSatWorkingTimeEnd(String fieldSatWorkingTimeEnd){
		this.fieldSatWorkingTimeEnd = fieldSatWorkingTimeEnd;
	}

	public String getFieldSatWorkingTimeEnd(){
		return fieldSatWorkingTimeEnd;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are seen through
	 * getFieldWorkingDays.
	 */
	public void setFieldWorkingDays(List<String> fieldWorkingDays){
		this.fieldWorkingDays = fieldWorkingDays;
	}

	public List<String> getFieldWorkingDays(){
		return fieldWorkingDays;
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

	public void setFieldTueWorkingTimeEnd(String fieldTueWorkingTimeEnd){
		this.fieldTueWorkingTimeEnd = fieldTueWorkingTimeEnd;
	}

	public String getFieldTueWorkingTimeEnd(){
		return fieldTueWorkingTimeEnd;
	}

	public void setFieldWedWorkingTimeEnd(String fieldWedWorkingTimeEnd){
		this.fieldWedWorkingTimeEnd = fieldWedWorkingTimeEnd;
	}

	public String getFieldWedWorkingTimeEnd(){
		return fieldWedWorkingTimeEnd;
	}

	public void setFieldSatWorkingTime(String fieldSatWorkingTime){
		this.fieldSatWorkingTime = fieldSatWorkingTime;
	}

	public String getFieldSatWorkingTime(){
		return fieldSatWorkingTime;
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

	public void setFieldFriWorkingTimeEnd(String fieldFriWorkingTimeEnd){
		this.fieldFriWorkingTimeEnd = fieldFriWorkingTimeEnd;
	}

	public String getFieldFriWorkingTimeEnd(){
		return fieldFriWorkingTimeEnd;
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
	 * Prints all fifteen fields under their JSON key names in declaration order and quotes each
	 * value, so the working-days list appears as its own toString wrapped in quotes.
	 */
	@Override
	public String toString(){
		return 
				"WorkingTimes{" + 
						"field_sat_working_time_end = '" + fieldSatWorkingTimeEnd + '\'' +
						",field_working_days = '" + fieldWorkingDays + '\'' +
						",field_thu_working_time_end = '" + fieldThuWorkingTimeEnd + '\'' + 
						",field_mon_working_time = '" + fieldMonWorkingTime + '\'' + 
						",field_tue_working_time_end = '" + fieldTueWorkingTimeEnd + '\'' + 
						",field_wed_working_time_end = '" + fieldWedWorkingTimeEnd + '\'' + 
						",field_sat_working_time = '" + fieldSatWorkingTime + '\'' + 
						",field_sun_working_time_end = '" + fieldSunWorkingTimeEnd + '\'' + 
						",field_tue_working_time = '" + fieldTueWorkingTime + '\'' + 
						",field_fri_working_time_end = '" + fieldFriWorkingTimeEnd + '\'' + 
						",field_wed_working_time = '" + fieldWedWorkingTime + '\'' + 
						",field_thu_working_time = '" + fieldThuWorkingTime + '\'' + 
						",field_sun_working_time = '" + fieldSunWorkingTime + '\'' + 
						",field_fri_working_time = '" + fieldFriWorkingTime + '\'' + 
						",field_mon_working_time_end = '" + fieldMonWorkingTimeEnd + '\'' + 
						"}";
	}
}
