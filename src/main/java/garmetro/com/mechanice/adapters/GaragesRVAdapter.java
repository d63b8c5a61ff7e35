/*
 * addItems hands the adapter the caller's list, and onBindViewHolder fills one reused quotation
 * row per garage from it. The row's car and price views are hidden, and its address, rating and
 * image are set. Each row keeps its bind-time position in its tag and passes it to viewClick on a
 * tap. Because the adapter holds the caller's own list, the caller can index that list with the
 * reported position.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.GarageItemList;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Lists found garages with name, address, rating and first image, in the same row as a garage's
 * quotation; a row tap reports its position through ViewClick.
 */
public class GaragesRVAdapter extends RecyclerView.Adapter<GaragesRVAdapter.ViewHolder> {

    private Context context;
    private ArrayList<GarageItemList> garages;
    private ViewClick viewClick;

    public GaragesRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        // Starts empty, so the count is zero before addItems.
        this.garages = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The approved quotation row layout is reused; bind hides the views a garage has no value
        // for.
        View view = LayoutInflater.from(context).inflate(R.layout.approved_car_quote_job_request_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GarageItemList garage = getItem(position);
        // getItem returns null for a position outside the list, leaving that row unbound.
        if (garage != null) {
            // The row has no car and no price for a garage.
            holder.tvCarName.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);

            holder.tvGarageName.setText(garage.getGarageName());
            // The address text is used when sent, else the areas of the garage's locations.
            if (garage.getLocations() != null && !garage.getLocations().isEmpty())
                holder.tvAddress.setText(garage.getLocations());
            else if (garage.getGarageAddress() != null && !garage.getGarageAddress().isEmpty())
                holder.tvAddress.setText(Utils.getDetailsComma(garage.getGarageAddress()));
            else
                holder.tvAddress.setText("");
            // One rate drives both the number text and the star bar.
            holder.tvRating.setText(String.valueOf(garage.getGarageRate()));
            holder.ratingComment.setRating(garage.getGarageRate());

            if (garage.getGarageImages() != null && !garage.getGarageImages().isEmpty()) {
                // Visibility is reset on every bind because rows are recycled; a garage without
                // images hides the view instead of showing the previous garage's picture.
                holder.ivCarLogo.setVisibility(View.VISIBLE);
                // Only the first image is shown.
                Glide.with(context).load(garage.getGarageImages().get(0)).into(holder.ivCarLogo);
            } else {
                holder.ivCarLogo.setVisibility(View.GONE);
            }

            // The tap reads back the position stored at bind time.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((int) v.getTag());
                }
            });
        }
    }

    private GarageItemList getItem(int position) {
        try {
            // An out-of-range index throws; the exception is printed and null returned.
            return garages.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return garages.size();
    }

    /**
     * Keeps the caller's list; a null list leaves the adapter empty.
     */
    public void addItems(ArrayList<GarageItemList> garages) {
        // With a null argument the fresh empty list stays, so getItemCount always has a list to
        // count.
        this.garages = new ArrayList<>();
        if (garages != null)
            this.garages = garages;
        // The whole list is redrawn.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MyTextViewBold tvGarageName;
        ImageView ivCarLogo;
        MyTextView tvCarName;
        MyTextView tvAddress;
        MyTextView tvPrice;
        MyTextViewBold tvRating;
        MaterialRatingBar ratingComment;

        ViewHolder(View itemView) {
            super(itemView);
            tvGarageName = itemView.findViewById(R.id.tvGarageName);
            ivCarLogo = itemView.findViewById(R.id.ivCarLogo);
            tvCarName = itemView.findViewById(R.id.tvCarName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvRating = itemView.findViewById(R.id.tvRating);
            ratingComment = itemView.findViewById(R.id.ratingComment);
        }
    }
}
