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

/**
 * Single-choice list of contact reasons: the tapped row gets a check mark and its position goes to
 * viewClick.
 */
public class ContactUsRVAdapter extends
        RecyclerView.Adapter<ContactUsRVAdapter.ViewHolder> {
    private Context context;
    private ViewClick viewClick;
    /**
     * Holds the check image of the last tapped row so its mark can be cleared on the next tap;
     * only one mark is shown at a time.
     */
    ImageView selectedReason = null;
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
            // The check image is not reset on bind, so a recycled row may keep a mark drawn for
            // another row.
            holder.ivItemName.setText(contactItem.getName());
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null until the first tap; otherwise the previous row's mark is removed
                    // before the new one is drawn.
                    if (selectedReason != null) {
                        selectedReason.setImageResource(0);
                    }
                    selectedReason = holder.ivCheck;
                    selectedReason.setImageResource(R.drawable.ic_check);
                    // Reports the position stored on the row at bind time.
                    viewClick.onClick((int) view.getTag());
                }
            });

        }
    }

    /**
     * Returns null for a missing position instead of throwing.
     */
    private ListItem getItem(int position) {
        ListItem fmItem = null;
        try {
            fmItem = contactUsItems.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fmItem;
    }

    @Override
    public int getItemCount() {
        return contactUsItems.size();
    }

    /**
     * Takes over the caller's list and notifies an insert over its whole size.
     */
    public void addItems(ArrayList<ListItem> contactUsItems) {
        this.contactUsItems.clear();
        this.contactUsItems = contactUsItems;
        notifyItemRangeInserted(0, getItemCount());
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
