/*
 * Shows review comments, each row with the author's name, the comment text and a star rating that
 * can't be changed by touch. addItems swaps in the list and redraws. getItem maps a position
 * outside the list to null, and binding then skips that row.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.CommentsItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class GarageReviewsRVAdapter extends
        RecyclerView.Adapter<GarageReviewsRVAdapter.ViewHolder> {
    private Context context;
    private ViewClick viewClick;
    private ArrayList<CommentsItem> commentsItems;

    public GarageReviewsRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        // Starts empty, so the list shows no rows until addItems is called.
        commentsItems = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.reviews_comment_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommentsItem commentsItem = getItem(position);
        if (commentsItem != null) {
            holder.tvCommentName.setText(commentsItem.getCommentAuthorName());
            holder.tvComment.setText(commentsItem.getCommentText());
            // The score comes as a string. Example: "4" gives a rating of 4, while "4.5", "" or
            // null fails Integer.parseInt, is printed, and leaves the rating at 0.
            int commentScore = 0;
            try {
                commentScore = Integer.parseInt(commentsItem.getCommentScore());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            holder.ratingComment.setRating(commentScore);
            // Rating is display-only: swallow touches
            holder.ratingComment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Any exception from get, for a position outside 0..size-1, is printed and gives null, so the
     * row is left unbound.
     */
    private CommentsItem getItem(int position) {
        CommentsItem commentsItem = null;
        try {
            commentsItem = commentsItems.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return commentsItem;
    }

    @Override
    public int getItemCount() {
        return commentsItems.size();
    }

    /**
     * Replaces the data with the caller's list and redraws the whole list.
     */
    public void addItems(ArrayList<CommentsItem> commentsItems) {
        this.commentsItems = commentsItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ratingComment)
        MaterialRatingBar ratingComment;
        @BindView(R.id.tvCommentName)
        MyTextView tvCommentName;
        @BindView(R.id.tvComment)
        MyTextView tvComment;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
