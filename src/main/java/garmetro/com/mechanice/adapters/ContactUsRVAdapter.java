/*
 * Shows a single-choice list of named items: the tapped row gets a check mark, and its position
 * goes to a ViewClick callback. Two fields hold the choice. selectedPosition decides at bind time
 * which row shows the mark, and selectedReason is the check image marked right now, which the next
 * tap clears. A tap clears the old image, marks the new one, updates selectedPosition and only
 * then calls back.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class ContactUsRVAdapter extends
        RecyclerView.Adapter<ContactUsRVAdapter.ViewHolder> {
    private Context context;
    private ViewClick viewClick;
    /**
     * Holds the check image of the last tapped row so its mark can be cleared on the next tap;
     * only one mark is shown at a time. Each bind marks the tapped position on whichever view
     * shows it.
     */
    ImageView selectedReason = null;
    /**
     * -1 matches no position, so every row binds unchecked until the first tap.
     */
    private int selectedPosition = -1;
    private ArrayList<ListItem> contactUsItems;

    public ContactUsRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        contactUsItems = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.sub_category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ListItem contactItem = getItem(position);
        if (contactItem != null) {
            holder.ivItemName.setText(contactItem.getName());
            // Example: with selectedPosition 2, row 2 gets ic_check and every other row gets
            // resource 0, which also clears a mark left on a recycled view.
            holder.ivCheck.setImageResource(position == selectedPosition ? R.drawable.ic_check : 0);
            if (position == selectedPosition)
                selectedReason = holder.ivCheck;
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check covers the first tap, when no image is marked yet.
                    if (selectedReason != null) {
                        selectedReason.setImageResource(0);
                    }
                    selectedReason = holder.ivCheck;
                    selectedReason.setImageResource(R.drawable.ic_check);
                    // The position comes from the tag set at bind time, so it is the bind-time
                    // position.
                    selectedPosition = (int) view.getTag();
                    viewClick.onClick((int) view.getTag());
                }
            });

        }
    }

    /**
     * Any exception from get, for a position outside 0..size-1, is printed and gives null, and the
     * row is then left unbound.
     */
    private ListItem getItem(int position) {
        ListItem item = null;
        try {
            item = contactUsItems.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    @Override
    public int getItemCount() {
        return contactUsItems.size();
    }

    /**
     * Takes over the caller's list and redraws the whole list.
     */
    public void addItems(ArrayList<ListItem> contactUsItems) {
        this.contactUsItems = contactUsItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCheck)
        ImageView ivCheck;
        @BindView(R.id.ivItemName)
        MyTextView ivItemName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
