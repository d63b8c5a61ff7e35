/*
 * Lists approved garage quotations as rows showing garage name, address, price and rating, and
 * reports row taps to a ViewClick callback by position. The adapter starts empty and shows data
 * only after addItems supplies a list. Each bind reads the quotation at its position and fills the
 * row, hiding the car name and logo views, which this row does not use.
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
import garmetro.com.mechanice.model.QuotationsItem;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ApprovedCarQuoteJobRequestsRVAdapter extends RecyclerView.Adapter<ApprovedCarQuoteJobRequestsRVAdapter.ViewHolder> {

    private Context context;
    private ArrayList<QuotationsItem> quotationsItems;
    private ViewClick viewClick;

    public ApprovedCarQuoteJobRequestsRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        // Starting with an empty list keeps getItemCount at zero until addItems is called.
        this.quotationsItems = new ArrayList<>();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.approved_car_quote_job_request_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // getItem returns null for an index outside the list, and the row is then left untouched.
        QuotationsItem currentCell = getItem(position);
        if (currentCell != null) {

            holder.tvCarName.setVisibility(View.GONE);

            if (currentCell.getGarageName() != null)
                holder.tvGarageName.setText(currentCell.getGarageName());
            // The address is shown only when it is non-null and non-empty, after passing through
            // Utils.getDetailsComma.
            if (currentCell.getGarageAddress() != null && !currentCell.getGarageAddress().isEmpty())
                holder.tvAddress.setText(Utils.getDetailsComma(currentCell.getGarageAddress()));
            // The price and the jd string are joined with no separator, so a price of 25 shows as
            // 25 followed directly by that string.
            holder.tvPrice.setText(String.format("%s%s", currentCell.getQuotationPrice(), context.getString(R.string.jd)));
            holder.tvRating.setText(String.valueOf(currentCell.getGarageRate()));
            // The same garage rate feeds both the numeric label and the rating bar.
            holder.ratingComment.setRating(currentCell.getGarageRate());
            holder.ivCarLogo.setVisibility(View.GONE);

            // The tag holds the position at bind time. The click handler reads it back and passes
            // it to viewClick, so callers index their own list with it.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((int) v.getTag());
                }
            });
        }
    }

    private QuotationsItem getItem(int position) {
        try {
            return quotationsItems.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return quotationsItems.size();
    }


    public void addItems(ArrayList<QuotationsItem> quotationsItems) {

        // The caller's list is kept by reference, not copied, and every row is redrawn.
        this.quotationsItems = quotationsItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvGarageName)
        MyTextViewBold tvGarageName;

        @BindView(R.id.ivCarLogo)
        ImageView ivCarLogo;

        @BindView(R.id.tvCarName)
        MyTextView tvCarName;

        @BindView(R.id.tvAddress)
        MyTextView tvAddress;

        @BindView(R.id.tvPrice)
        MyTextView tvPrice;

        @BindView(R.id.tvRating)
        MyTextViewBold tvRating;

        @BindView(R.id.ratingComment)
        MaterialRatingBar ratingComment;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
