package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One offer, or one tour page: a title, an HTML body and an optional image URL. Serializable,
 * so it can be passed to the details screen and the tour fragment.
 */
public class OfferListItem implements Serializable {

	/**
	 * All fields are Strings, which keeps the item passable as a Serializable extra.
	 */
	@SerializedName("title")
	private String title;

	/**
	 * Holds HTML markup. Set as plain text, it would show the tags.
	 */
	@SerializedName("body")
	private String body;

	/**
	 * Optional: when the key is absent, Gson leaves this null.
	 */
	@SerializedName("field_image")
	private String fieldImage;

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setBody(String body){
		this.body = body;
	}

	public String getBody(){
		return body;
	}

	public void setFieldImage(String fieldImage){
		this.fieldImage = fieldImage;
	}

	public String getFieldImage(){
		return fieldImage;
	}

	@Override
 	public String toString(){
		return 
			"OfferListItem{" + 
			"title='" + title + '\'' + 
			", body='" + body + '\'' + 
			", fieldImage='" + fieldImage + '\'' + 
			"}";
		}
}
