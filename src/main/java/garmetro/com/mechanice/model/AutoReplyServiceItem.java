package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

/**
 * One service of the provider's auto-reply settings. The whole object is written back with
 * Gson as the update payload, so its keys are what the server receives.
 */
public class AutoReplyServiceItem{

	/**
	 * These key names are exactly what the server receives in the update payload. Change them only
	 * together with the server.
	 */
	@SerializedName("tid")
	private String tid;

	@SerializedName("name")
	private String name;

	/**
	 * A double, so Gson writes a whole price as 95.0 in the payload. For display, Utils.fmt turns
	 * that into "95".
	 */
	@SerializedName("price")
	private double price;

	@SerializedName("status")
	private int status;

	public void setTid(String tid){
		this.tid = tid;
	}

	public String getTid(){
		return tid;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setPrice(double price){
		this.price = price;
	}

	public double getPrice(){
		return price;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"AutoReplyServiceItem{" + 
			"tid='" + tid + '\'' + 
			", name='" + name + '\'' + 
			", price=" + price + 
			", status=" + status + 
			"}";
		}
}
