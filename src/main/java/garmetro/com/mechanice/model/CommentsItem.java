/*
 * Holds one comment record read from or written to JSON by Gson. Each @SerializedName maps a
 * snake_case key to a field, and Gson fills the fields directly by reflection, so the setters
 * matter only to code that builds or edits an item. All values, the score included, are kept as
 * strings, and a key absent from the JSON leaves its field null.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentsItem implements Serializable {

    @SerializedName("comment_text")
    private String commentText;

    @SerializedName("comment_author_name")
    private String commentAuthorName;

    @SerializedName("comment_author")
    private String commentAuthor;

    @SerializedName("job_id")
    private String jobId;

    /**
     * Stored as text, not a number, so callers that compare or sum scores have to parse it and
     * cope with null or non-numeric values.
     */
    @SerializedName("comment_score")
    private String commentScore;

    public void setCommentText(String commentText){
        this.commentText = commentText;
    }

    public String getCommentText(){
        return commentText;
    }

    public void setCommentAuthorName(String commentAuthorName){
        this.commentAuthorName = commentAuthorName;
    }

    public String getCommentAuthorName(){
        return commentAuthorName;
    }

    public void setCommentAuthor(String commentAuthor){
        this.commentAuthor = commentAuthor;
    }

    public String getCommentAuthor(){
        return commentAuthor;
    }

    public void setCommentScore(String commentScore){
        this.commentScore = commentScore;
    }

    public String getCommentScore(){
        return commentScore;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Labels each value with its JSON key rather than the Java field name; jobId does not appear
     * in the output.
     */
    @Override
    public String toString(){
        return
                "CommentsItem{" +
                        "comment_text = '" + commentText + '\'' +
                        ",comment_author_name = '" + commentAuthorName + '\'' +
                        ",comment_author = '" + commentAuthor + '\'' +
                        ",comment_score = '" + commentScore + '\'' +
                        "}";
    }
}
