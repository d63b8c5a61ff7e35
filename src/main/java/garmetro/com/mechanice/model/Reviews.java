/*
 * Groups review data as Gson reads it: a list of CommentsItem entries, an integer total_rate and
 * status, and a score kept as a string, each with a plain getter and setter.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Reviews implements Serializable
{

	@SerializedName("comments")
	private List<CommentsItem> comments;

	@SerializedName("total_rate")
	private int totalRate;

	@SerializedName("status")
	private int status;

	/**
	 * score is a String while total_rate is an int, so any arithmetic on the score needs parsing
	 * by the caller.
	 */
	@SerializedName("score")
	private String score;

	public void setComments(List<CommentsItem> comments)
	{
		this.comments = comments;
	}

	public List<CommentsItem> getComments()
	{
		return comments;
	}

	public void setTotalRate(int totalRate)
	{
		this.totalRate = totalRate;
	}

	public int getTotalRate()
	{
		return totalRate;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	public String getScore()
	{
		return score;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	@Override
	public String toString(){
		return 
				"Reviews{" + 
						"comments=" + comments + 
						", totalRate=" + totalRate + 
						", status=" + status + 
						", score=" + score + 
						"}";
	}
}
