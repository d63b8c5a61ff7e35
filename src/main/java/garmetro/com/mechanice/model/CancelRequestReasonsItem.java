package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A cancel-request reason of the general data. Its key is "id", not "tid".
 */
public class CancelRequestReasonsItem{

	/**
	 * Gson fills only fields whose key matches. A reason sent under "tid" would leave id null.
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
			"CancelRequestReasonsItem{" + 
			"id='" + id + '\'' + 
			", name='" + name + '\'' + 
			"}";
		}
}
