package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A city of the general data. Its key is "id", not "tid" as in ListItem.
 */
public class CitiesItem{

	/**
	 * Mapped as "tid" this would stay null for every city, because Gson skips fields with no
	 * matching key.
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
 	public String toString(){
		return 
			"CitiesItem{" + 
			"id='" + id + '\'' + 
			", name='" + name + '\'' + 
			"}";
		}
}
