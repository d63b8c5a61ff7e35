/*
 * Holds one notification entry as four strings: nid, fieldNode, a notification type and a title.
 * Gson fills them from JSON and leaves any absent key null.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationListItem implements Serializable {

	@SerializedName("nid")
	private String nid;

	@SerializedName("field_node")
	private String fieldNode;

	/**
	 * The JSON key is the singular field_notification_type, while the field and its accessors use
	 * the plural form. toString also prints it under the plural label field_notifications_type.
	 */
	@SerializedName("field_notification_type")
	private String fieldNotificationsType;

	@SerializedName("title")
	private String title;


	public void setNid(String nid){
		this.nid = nid;
	}

	public String getNid(){
		return nid;
	}

	public void setFieldNode(String fieldNode){
		this.fieldNode = fieldNode;
	}

	public String getFieldNode(){
		return fieldNode;
	}

	public void setFieldNotificationsType(String fieldNotificationsType){
		this.fieldNotificationsType = fieldNotificationsType;
	}

	public String getFieldNotificationsType(){
		return fieldNotificationsType;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	/**
	 * Labels the values with JSON-style names and wraps each value in quotes.
	 */
	@Override
 	public String toString(){
		return 
			"NotificationListItem{" +
			"nid = '" + nid + '\'' + 
			",field_node = '" + fieldNode + '\'' + 
			",field_notifications_type = '" + fieldNotificationsType + '\'' + 
			",title = '" + title + '\'' + 
			"}";
		}
}
