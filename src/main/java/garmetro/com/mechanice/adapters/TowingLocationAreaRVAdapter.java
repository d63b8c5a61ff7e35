/*
 * Shows ListItem names as rows of the sub_category_row layout, marks each row checked from the
 * shared checkedItems array, and reports taps by position to a ViewClick. addItems replaces the
 * rows and redraws them. Each bind reads the array again, so the marks follow the caller's
 * changes.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class TowingLocationAreaRVAdapter  extends RecyclerView.Adapter<TowingLocationAreaRVAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ListItem> items;
    /**
     * Per-position flags: any non-null, non-empty string means checked. Its length must cover
     * every row, since it is indexed by the bind position.
     */
    private String[] checkedItems;
    private ViewClick viewClick;
    public TowingLocationAreaRVAdapter(Context context,String[] checkedItems,ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        items = new ArrayList<>();
        this.checkedItems = checkedItems;
    }

    @Override
    public TowingLocationAreaRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view
                = LayoutInflater.from(context).inflate(R.layout.sub_category_row, parent, false);
        return new TowingLocationAreaRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TowingLocationAreaRVAdapter.ViewHolder holder, final int position) {
        ListItem item = getItem(position);
        if (item != null) {
            holder.ivItemName.setText(Html.fromHtml( item.getName()));

            // For example, with checkedItems {"x", null, ""} only row 0 shows the check image.
            if (checkedItems[position] != null && !checkedItems[position].isEmpty()) {
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            } else {
                // Id 0 clears the image, so a recycled row does not carry over a mark.
                holder.ivCheck.setImageResource(0);
            }

            holder.itemView.setTag(position);
            // A new listener is set on every bind, and it reads the position back from the tag set
            // just above.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((Integer) v.getTag());
                }
            });
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCheck;
        MyTextView ivItemName;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * A bad position prints a stack trace and returns null, so the bind is skipped.
     */
    private ListItem getItem(int pos) {
        try {
            return items.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Keeps the given list itself and redraws all of it.
     */
    public void addItems(ArrayList<ListItem> items_) {
        items = items_;
        notifyDataSetChanged();
    }
}
