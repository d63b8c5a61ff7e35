/*
 * Holds one car entry as five strings: fieldImage, the model name and model id, an nid and a
 * title. Gson fills them from the keys in each @SerializedName and leaves any absent key null.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class holds no nested objects, so serializing an instance writes only these five strings.
 */
public class MyCarsItem implements Serializable {

	@SerializedName("field_image")
	private String fieldImage;

	@SerializedName("field_car_model_name")
	private String fieldCarModelName;

	@SerializedName("nid")
	private String nid;

	@SerializedName("field_car_model_id")
	private String fieldCarModelId;

	@SerializedName("title")
	private String title;


	public void setFieldImage(String fieldImage){
		this.fieldImage = fieldImage;
	}

	public String getFieldImage(){
		return fieldImage;
	}

	public void setFieldCarModelName(String fieldCarModelName){
		this.fieldCarModelName = fieldCarModelName;
	}

	public String getFieldCarModelName(){
		return fieldCarModelName;
	}

	public void setNid(String nid){
		this.nid = nid;
	}

	public String getNid(){
		return nid;
	}

	public void setFieldCarModelId(String fieldCarModelId){
		this.fieldCarModelId = fieldCarModelId;
	}

	public String getFieldCarModelId(){
		return fieldCarModelId;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	/**
	 * Labels each value with its JSON key rather than its Java name; for example, a model id of 12
	 * prints as field_car_model_id = '12'.
	 */
	@Override
 	public String toString(){
		return 
			"MyCarsItem{" +
			"field_image = '" + fieldImage + '\'' +
			",field_car_model_name = '" + fieldCarModelName + '\'' + 
			",nid = '" + nid + '\'' + 
			",field_car_model_id = '" + fieldCarModelId + '\'' + 
			",title = '" + title + '\'' + 
			"}";
		}
}
