package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;
import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * A parts sub-category of the search list. Its title in the search dialog is its name.
 */
public class PartItem implements Searchable {

	/**
	 * The key is "id", unlike the "tid" of ListItem and FieldServicesItem.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	@Override
	public String getTitle(){
		return name;
	}

	@Override
 	public String toString(){
		return 
			"PartItem{" + 
			"id='" + id + '\'' + 
			", name='" + name + '\'' + 
			"}";
		}
}
