/*
 * Lists CitiesItem names as tappable rows from list_item_row, with the logo hidden and a check
 * mark taken from the checkedItems array at the same position. Taps report the row position to a
 * ViewClick, and addItems replaces the backing list and redraws every row. Each bind reads the
 * array afresh, so marks the caller writes into it show after the next rebind.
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
import garmetro.com.mechanice.model.CitiesItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class TowingLocationCitiesRVAdapter extends RecyclerView.Adapter<TowingLocationCitiesRVAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> categories;
    private ArrayList<CitiesItem> items;
    /**
     * Indexed like items: a non-null, non-empty string checks that row. It must have an entry for
     * every city row.
     */
    private String[] checkedItems;
    private ViewClick viewClick;

    public TowingLocationCitiesRVAdapter(Context context,String[] checkedItems,ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        items = new ArrayList<>();
        this.checkedItems = checkedItems;
    }

    @Override
    public TowingLocationCitiesRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_row, parent, false);
        return new TowingLocationCitiesRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TowingLocationCitiesRVAdapter.ViewHolder holder, final int position) {
        CitiesItem item = getItem(position);
        if (item != null) {
            holder.ivItemName.setText(Html.fromHtml( item.getName()));
            // The logo is hidden in each bound city row.
            holder.ivItemLogo.setVisibility(View.GONE);

            if (checkedItems[position] != null && !checkedItems[position].isEmpty()) {
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            } else {
                // Id 0 clears the image, so the previous row's check is not left on a reused
                // holder.
                holder.ivCheck.setImageResource(0);
            }

            // Stores the bound position, for example 4 for the fifth city, which the listener
            // passes to viewClick.onClick.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((Integer) v.getTag());
                }
            });
        }
    }

    private boolean checkCategory(String cat) {
        for (String category : categories) {
            if (cat.equalsIgnoreCase(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Catches any exception from the lookup, prints it and returns null, and onBindViewHolder then
     * skips the row.
     */
    private CitiesItem getItem(int pos) {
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
     * The caller's list becomes the backing list, and the whole list is redrawn.
     */
    public void addItems(ArrayList<CitiesItem> items_) {
        items = items_;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemLogo;
        ImageView ivCheck;
        MyTextView ivItemName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
