/*
 * Wraps a response that splits job requests into two lists, sent and approved, alongside an
 * integer status. Gson fills all three fields from the shown keys; absent lists stay null and an
 * absent status stays 0.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobRequests {

	@SerializedName("sent")
	private List<JobRequestItem> sent;

	@SerializedName("approved")
	private List<JobRequestItem> approved;

	@SerializedName("status")
	private int status;

	public List<JobRequestItem> getSent() {
		return sent;
	}

	public void setSent(List<JobRequestItem> sent) {
		this.sent = sent;
	}

	public List<JobRequestItem> getApproved() {
		return approved;
	}

	public void setApproved(List<JobRequestItem> approved) {
		this.approved = approved;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Prints both lists through their own toString, so each JobRequestItem appears with its own
	 * partial field list.
	 */
	@Override
 	public String toString(){
		return 
			"JobRequests{" +
            "sent=" + sent +
            ", approved=" + approved +
            ", status=" + status +
			"}";
		}
}
