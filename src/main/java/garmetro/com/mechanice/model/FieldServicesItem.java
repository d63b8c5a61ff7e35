package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A service of a request, {tid, name}. Serializable, because JobRequestItem and
 * NewRequestsItem hold it.
 */
public class FieldServicesItem implements Serializable {

	@SerializedName("tid")
	private String tid;

	@SerializedName("name")
	private String name;

	public void setTid(String tid){
		this.tid = tid;
	}

	public String getTid(){
		return tid;
	}

	/**
	 * Utils.getServicesDots shows only this name. A null or blank name is left out of the joined
	 * text.
	 */
	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	@Override
 	public String toString(){
		return 
			"FieldServicesItem{" + 
			"tid='" + tid + '\'' + 
			", name='" + name + '\'' + 
			"}";
		}
}
