/*
 * Shows a selectable list of categories, each row with a name parsed as HTML, a hidden logo and a
 * check mark. The check state comes from the checkedItems array at the row's position, and a
 * non-empty string there means checked. The array is held by reference, so a change the caller
 * makes to its entries shows the next time a row is bound. Each bind tags the row with its
 * position, and a click passes that position to the ViewClick callback.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class ProviderPartsCategoriesRVAdapter extends RecyclerView.Adapter<ProviderPartsCategoriesRVAdapter.ViewHolder> {

    /**
     * Starts empty, and addItems replaces it as a whole.
     */
    private ArrayList<ListItem> items;
    private Context context;
    private ArrayList<String> categories;
    private ViewClick viewClick;
    /**
     * Indexed by adapter position, so it needs at least as many entries as items. For example,
     * item 2 shows a check when checkedItems[2] is non-empty.
     */
    private String[] checkedItems;

    public ProviderPartsCategoriesRVAdapter(Context context, String[] checkedItems, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        items = new ArrayList<>();
        this.checkedItems = checkedItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItem item = getItem(position);
        if (item != null) {
            holder.ivItemName.setText(Html.fromHtml(item.getName()));
            // The logo view is hidden for every row in this list.
            holder.ivItemLogo.setVisibility(View.GONE);
            if(checkedItems[position]!=null && !checkedItems[position].isEmpty()){
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            }else {
                // Resource id 0 clears the image, so a recycled row does not keep a check mark
                // from its previous item.
                holder.ivCheck.setImageResource(0);
            }
            // The tag is reset on every bind, so the click handler below reports the row's current
            // position.
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((Integer) v.getTag());
                }
            });
        }

    }

    /**
     * Compares id with each entry of categories, ignoring case, and returns true at the first
     * match or false if there is none.
     */
    private boolean checkCategory(String id) {

        for(String itemId :categories){
            if(id.equalsIgnoreCase(itemId))
                return true;
        }
        return false;
    }

    /**
     * A failed lookup, such as an index out of range, is printed and returned as null instead of
     * being thrown.
     */
    private ListItem getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list with the caller's list, not a copy, and redraws the whole list.
     */
    public void addItems(ArrayList<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivItemLogo)
        ImageView ivItemLogo;
        /**
         * This id comes from the garmetro.com.mechanic_e R class, not the adapter's own R.
         */
        @BindView(garmetro.com.mechanic_e.R.id.ivArrow)
        ImageView ivCheck;
        @BindView(R.id.ivItemName)
        MyTextView ivItemName;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
