/*
 * Shows a list of auto-reply services, each row with a name, an on/off switch and a price field,
 * and sends changes back. A row's price field is enabled only while its switch is on. Toggling a
 * switch passes the row position to the ViewClick callback, while a typed price is written
 * straight into the matching item. Data arrives through addItems, and getItem turns a bad position
 * into null, which makes binding skip the row. Every position reports its own view type, so a
 * holder is only ever reused for the position it was created for.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.AutoReplyServiceItem;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class AutoReplyServicesRVAdapter extends
        RecyclerView.Adapter<AutoReplyServicesRVAdapter.ViewHolder> {
    private Context context;
    private ViewClick viewClick;
    private ArrayList<AutoReplyServiceItem> autoReplyServiceItems;

    public AutoReplyServicesRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        autoReplyServiceItems = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.auto_reply_service_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null item, from a position outside the list, leaves the recycled views showing
        // whatever they held before.
        AutoReplyServiceItem autoReplyServiceItem = getItem(position);
        if (autoReplyServiceItem != null) {
            // Any non-zero status counts as enabled. The previous bind's listener is detached
            // first, so setting the state reports no tap.
            holder.switchService.setOnCheckedChangeListener(null);
            holder.switchService.setChecked(autoReplyServiceItem.getStatus() != 0);
            // For now the tag holds the price field, which the listener set just below reads;
            // before the second listener is attached, the tag is overwritten with the row
            // position.
            holder.switchService.setTag(holder.etPrice);
            // This listener is replaced by the second setOnCheckedChangeListener below before any
            // user toggle can reach it; the second one also sets the price field.
            holder.switchService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ((EditText) buttonView.getTag()).setEnabled(true);
                    } else {
                        ((EditText) buttonView.getTag()).setEnabled(false);
                    }
                }
            });

            // A price of zero shows an empty field instead of a number. Setting the text fires the
            // holder's TextWatcher, which parses it back into the price of the item at the
            // holder's adapter position; empty text fails to parse and stores 0, so a zero price
            // stays zero.
            if (autoReplyServiceItem.getPrice() != 0) {
                holder.etPrice.setText(String.valueOf(Utils.fmt(autoReplyServiceItem.getPrice())));
            } else {
                holder.etPrice.setText("");
            }
            holder.tvService.setText(autoReplyServiceItem.getName());

            // The enabled state is set here directly because no listener was attached when the
            // switch state was set above, so nothing else enabled or disabled the field.
            holder.etPrice.setEnabled(autoReplyServiceItem.getStatus() != 0);
            // The callback gets this bind-time position, read back from the tag with an Integer
            // unboxing cast.
            holder.switchService.setTag(position);
            holder.switchService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This listener only enables or disables the field and reports the position;
                    // any change to the item's status is left to the callback.
                    holder.etPrice.setEnabled(isChecked);
                    viewClick.onClick((int) buttonView.getTag());
                }
            });

        }
    }

    /**
     * Any exception from get, such as an index outside 0..size-1 (including NO_POSITION, -1), is
     * printed and becomes null; every caller treats null as "no row".
     */
    private AutoReplyServiceItem getItem(int position) {
        AutoReplyServiceItem item = null;
        try {
            item = autoReplyServiceItems.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    @Override
    public int getItemCount() {
        return autoReplyServiceItems.size();
    }

    /**
     * The caller's list becomes the backing list, so later changes to it by the caller show up
     * here without a notify. The whole list is redrawn.
     */
    public void addItems(ArrayList<AutoReplyServiceItem> autoReplyServiceItems) {
        this.autoReplyServiceItems = autoReplyServiceItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvService)
        MyTextView tvService;
        @BindView(R.id.etPrice)
        EditText etPrice;
        @BindView(R.id.switchService)
        SwitchCompat switchService;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A typed price goes to the row's service at once, so it outlasts the row's view
            etPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read each time the text changes, so the price goes to the
                    // item the holder currently shows; NO_POSITION (-1) maps to null and the edit
                    // is dropped.
                    AutoReplyServiceItem item = getItem(getAdapterPosition());
                    if (item == null)
                        return;
                    try {
                        // Example: " 12.5 " trims to 12.5 and is stored; "abc" or empty text
                        // throws NumberFormatException and stores 0.
                        item.setPrice(Double.parseDouble(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        item.setPrice(0);
                    }
                }
            });
        }
    }

    /**
     * RecyclerView reuses a holder only for the same view type. With one type per position, each
     * visible row has its own inflated view, and no recycled holder carries one item's text into
     * another item's row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
