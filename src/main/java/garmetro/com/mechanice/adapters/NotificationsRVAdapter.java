/*
 * Shows one row for each NotificationListItem in a RecyclerView, each with its title, and reports
 * taps by position to a ViewClick callback. addItems swaps in the caller's list and redraws.
 * onBindViewHolder reads the item at a position and tags the row with that position for the click
 * listener.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.NotificationListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class NotificationsRVAdapter extends RecyclerView.Adapter<NotificationsRVAdapter.ViewHolder> {

    private ArrayList<NotificationListItem> notificationListItems;
    private Context context;
    private ViewClick viewClick;

    public NotificationsRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        notificationListItems = new ArrayList<>();
    }

    @Override
    public NotificationsRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationsRVAdapter.ViewHolder holder, final int position) {
        NotificationListItem item = getItem(position);
        // A position outside the list yields null from getItem, and the row is then left unfilled.
        if (item != null) {
            holder.tvNotification.setText(item.getTitle());
            // The tag holds the position this holder was last bound for, so the click handler
            // reports that row.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewClick.onClick((int) view.getTag());
                }
            });
        }
    }

    /**
     * Catches the out-of-range exception and returns null instead.
     */
    private NotificationListItem getItem(int pos) {
        try {
            return notificationListItems.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return notificationListItems.size();
    }

    /**
     * Keeps the caller's list by reference, replacing the old one, then redraws all rows.
     */
    public void addItems(ArrayList<NotificationListItem> notificationListItems) {
        this.notificationListItems = notificationListItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvNotification)
        MyTextView tvNotification;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
