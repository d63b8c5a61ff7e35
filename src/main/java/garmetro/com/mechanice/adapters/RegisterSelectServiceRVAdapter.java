/*
 * Shows the service types a user can pick, each row with a name parsed as HTML, an icon chosen
 * from the item's tid, and a check mark. The icon comes from comparing tid with three constants,
 * for services, parts and winch, and each maps to its own drawable. A row is selected when
 * selectedServices holds a non-empty string at its position. A click passes the row's position,
 * stored as the view's tag, to the ViewClick callback, and addItems replaces the list and redraws
 * it.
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

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class RegisterSelectServiceRVAdapter extends RecyclerView.Adapter<RegisterSelectServiceRVAdapter.ViewHolder> {

    private ArrayList<ListItem> items;
    private Context context;
    private ViewClick viewClick;
    /**
     * Indexed by adapter position, so it needs at least as many entries as items.
     */
    private String[] selectedServices;

    public RegisterSelectServiceRVAdapter(Context context, String[] selectedServices, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        this.selectedServices = selectedServices;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItem listItem = getItem(position);
        if (listItem != null) {
            holder.ivItemName.setText(Html.fromHtml(listItem.getName()));
            // getTid must not return null, since equals is called on it. A tid matching none of
            // the three constants leaves the icon unchanged.
            if(listItem.getTid().equals(Constants.SERVICES_ID))
                holder.ivItemLogo.setImageResource(R.drawable.service);
            else if(listItem.getTid().equals(Constants.PARTS_ID))
                holder.ivItemLogo.setImageResource(R.drawable.parts);
            else if(listItem.getTid().equals(Constants.WINCH_ID))
                holder.ivItemLogo.setImageResource(R.drawable.tow_truck);
            // For example, with selectedServices[1] non-empty, the second row shows the check
            // drawable.
            if(selectedServices[position]!=null && !selectedServices[position].isEmpty()){
                holder.ivArrow.setImageResource(R.drawable.ic_check);
            }else {
                // Image resource 0 clears the check, so a recycled row shows only its own
                // selection state.
                holder.ivArrow.setImageResource(0);
            }
            // The tag is rewritten on every bind, so a recycled row reports its current position
            // when clicked.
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
     * A lookup that throws is printed and turned into null, and onBindViewHolder then leaves the
     * row unchanged.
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
     * The caller's list becomes the backing list as is, and the whole list is redrawn.
     */
    public void addItems(ArrayList<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivItemLogo)
        ImageView ivItemLogo;
        /**
         * The ivArrow id is taken from the garmetro.com.mechanic_e R class.
         */
        @BindView(garmetro.com.mechanic_e.R.id.ivArrow)
        ImageView ivArrow;
        @BindView(R.id.ivItemName)
        MyTextView ivItemName;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
