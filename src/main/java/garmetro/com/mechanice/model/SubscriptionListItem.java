/*
 * Gson model of one subscription plan from the general data. The price is kept as a String, so it
 * is shown as received and does not pass through Utils.fmt, which takes a double. The description
 * holds markup and has to be rendered as HTML, not set as plain text.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A subscription plan of the general data; the description is HTML.
 */
public class SubscriptionListItem{

	@SerializedName("tid")
	private String tid;

	@SerializedName("name")
	private String name;

	@SerializedName("price")
	private String price;

	/**
	 * The JSON key is fixed by the annotation, so renaming the field does not change what Gson
	 * reads.
	 */
	@SerializedName("subscription_description")
	private String subscriptionDescription;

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

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setSubscriptionDescription(String subscriptionDescription){
		this.subscriptionDescription = subscriptionDescription;
	}

	public String getSubscriptionDescription(){
		return subscriptionDescription;
	}

	@Override
 	public String toString(){
		return 
			"SubscriptionListItem{" + 
			"tid='" + tid + '\'' + 
			", name='" + name + '\'' + 
			", price='" + price + '\'' + 
			", subscriptionDescription='" + subscriptionDescription + '\'' + 
			"}";
		}
}
