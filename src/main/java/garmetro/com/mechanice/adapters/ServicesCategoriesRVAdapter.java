/*
 * Shows ListItem names as tappable rows, each with a check mark chosen by the parallel
 * checkedItems array, and reports taps by row position. The caller builds the adapter with that
 * array and a ViewClick callback, then hands over the rows with addItems. RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder for the visible rows.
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

public class ServicesCategoriesRVAdapter extends RecyclerView.Adapter<ServicesCategoriesRVAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> categories;
    private ArrayList<ListItem> items;
    /**
     * Indexed by row position: a non-null, non-empty entry marks that row checked. The array is
     * kept by reference, so the caller's later writes appear at the next rebind. It needs at least
     * one entry per item.
     */
    private String[] checkedItems;
    private ViewClick viewClick;

    public ServicesCategoriesRVAdapter(Context context, String[] checkedItems, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        items = new ArrayList<>();
        this.checkedItems = checkedItems;
    }

    @Override
    public ServicesCategoriesRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_row, parent, false);
        return new ServicesCategoriesRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServicesCategoriesRVAdapter.ViewHolder holder, final int position) {
        ListItem item = getItem(position);
        if (item != null) {
            holder.ivItemName.setText(Html.fromHtml(item.getName()));
            // The logo view is hidden whenever an item is bound in this list.
            holder.ivItemLogo.setVisibility(View.GONE);

            if (checkedItems[position] != null && !checkedItems[position].isEmpty()) {
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            } else {
                // Resource id 0 clears the check image, so a recycled row does not keep the mark
                // of the row it showed before.
                holder.ivCheck.setImageResource(0);
            }

            // The bound position is stored as an Integer tag and read back on tap, so the callback
            // gets the position from the latest bind; for example, tapping the third row calls
            // viewClick.onClick(2).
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
        ImageView ivItemLogo;
        ImageView ivCheck;
        MyTextView ivItemName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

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
     * An out-of-range position prints the exception and yields null, and onBindViewHolder then
     * leaves the holder as it was.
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
     * The passed list replaces the current one, so later changes the caller makes to it show up
     * here. The whole list is redrawn.
     */
    public void addItems(ArrayList<ListItem> items_) {
        items = items_;
        notifyDataSetChanged();
    }

}
