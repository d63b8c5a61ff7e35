/*
 * Shows subscription plans in a RecyclerView and lets the user mark one. addItems swaps in the
 * list and redraws it. Each bind fills one row with the plan name, the price plus a currency
 * string, the HTML description and a check icon. A tap hides the previous check, shows this row's
 * check, records the position in selectedPosition and passes the position to the ViewClick
 * callback. selectedPlan and selectedPosition together keep a single visible check when rows are
 * recycled.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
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
import garmetro.com.mechanice.model.SubscriptionListItem;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

import java.util.ArrayList;

public class RegisterSubscriptionsRVAdapter extends RecyclerView.Adapter<RegisterSubscriptionsRVAdapter.ViewHolder> {


    /**
     * Check icon of the most recently tapped row. It is cleared before a new one is shown, so at
     * most one check is visible at a time. Each bind shows the tapped position's check on
     * whichever view shows it.
     */
    ImageView selectedPlan = null;
    /**
     * -1 means no plan has been tapped yet, so no row shows its check until the first tap.
     */
    private int selectedPosition = -1;
    private ArrayList<SubscriptionListItem> subscritionListItems;
    private Context context;
    private ViewClick viewClick;

    public RegisterSubscriptionsRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        this.subscritionListItems = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {


        View view = LayoutInflater.from(context).inflate(R.layout.subscription_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final SubscriptionListItem item = getItem(position);
        if (item != null) {

            // With a null description the text is not set, so the view keeps whatever it held from
            // an earlier bind.
            if (item.getSubscriptionDescription() != null) {
                holder.tvServices.setText(Html.fromHtml(item.getSubscriptionDescription()));
            }

            holder.tvSubscriptionName.setText(item.getName());

            // The price and the localized R.string.jd text are joined by one space; a price of 10
            // becomes "10", a space, then that string.
            holder.tvSubscriptionPrice.setText(item.getPrice()+" "+context.getString(R.string.jd));
            // Visibility is set on every bind because holders are reused, and a view that showed
            // the check for another position must hide it.
            holder.ivCheck.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            if (position == selectedPosition)
                selectedPlan = holder.ivCheck;


            // The position is stored as the view's tag and read back on click, so the listener
            // reports the position from the most recent bind.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(selectedPlan != null){
                        selectedPlan.setVisibility(View.GONE);
                    }

                    selectedPlan = holder.ivCheck;

                    selectedPlan.setVisibility(View.VISIBLE);
                    // Recording the position lets later binds, for example after scrolling back,
                    // show this row's check again.
                    selectedPosition = (Integer) v.getTag();

                    viewClick.onClick((Integer)v.getTag());
                }
            });

        }
    }

    /**
     * An out-of-range index is caught and printed and returns null, and onBindViewHolder then
     * leaves that row unfilled.
     */
    private SubscriptionListItem getItem(int position) {
        try {
            return subscritionListItems.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return subscritionListItems.size();
    }

    /**
     * The adapter keeps a reference to the caller's list, not a copy; the whole list is redrawn.
     */
    public void addItems(ArrayList<SubscriptionListItem> subscritionListItems) {
        this.subscritionListItems = subscritionListItems;
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvServices)
        MyTextView tvServices;

        @BindView(R.id.tvSubscriptionName)
        MyTextViewBold tvSubscriptionName;

        @BindView(R.id.tvSubscriptionPrice)
        MyTextViewBold tvSubscriptionPrice;

        @BindView(R.id.ivCheck)
        ImageView ivCheck;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }
}
