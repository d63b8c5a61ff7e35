/*
 * Lists ListItem names from the sub_category_row layout with a check mark per row, and passes the
 * tapped row's position to a ViewClick callback. checkedItems is a caller-owned array read by
 * position on each bind. addItems swaps in the row list and redraws.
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

public class ServicesSubCategoriesRVAdapter extends RecyclerView.Adapter<ServicesSubCategoriesRVAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ListItem> items;
    /**
     * A non-null, non-empty entry at index i marks row i checked. The array must be at least as
     * long as the item list.
     */
    private String[] checkedItems;
    private ViewClick viewClick;
    public ServicesSubCategoriesRVAdapter(Context context,String[] checkedItems,ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        items = new ArrayList<>();
        this.checkedItems = checkedItems;
    }

    @Override
    public ServicesSubCategoriesRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view
                = LayoutInflater.from(context).inflate(R.layout.sub_category_row, parent, false);
        return new ServicesSubCategoriesRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServicesSubCategoriesRVAdapter.ViewHolder holder, final int position) {
        ListItem item = getItem(position);
        if (item != null) {
            holder.ivItemName.setText(Html.fromHtml( item.getName()));

            if (checkedItems[position] != null && !checkedItems[position].isEmpty()) {
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            } else {
                // Id 0 removes the image, so reused rows lose any earlier check.
                holder.ivCheck.setImageResource(0);
            }

            // The tag carries the position from this bind to the click handler, which casts it
            // back to Integer.
            holder.itemView.setTag(position);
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
     * Returns null for a bad position instead of throwing, after printing the stack trace. A null
     * item leaves the row's views untouched.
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
     * Takes the caller's list itself, not a copy, and redraws the whole list.
     */
    public void addItems(ArrayList<ListItem> items_) {
        items = items_;
        notifyDataSetChanged();
    }

}
