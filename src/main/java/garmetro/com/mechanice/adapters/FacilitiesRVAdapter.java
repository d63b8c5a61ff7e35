/*
 * Lists facilities, each with a name, an image loaded through Glide and a check mark, and passes a
 * tapped row's position to a ViewClick callback. Which rows are checked comes from the
 * checkedItems array given to the constructor: a non-empty string at an index marks that position.
 * The adapter only reads that array, so a mark changes only when the caller's array changes and
 * the row is bound again.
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

import com.bumptech.glide.Glide;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.FacilitiesItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class FacilitiesRVAdapter extends
        RecyclerView.Adapter<FacilitiesRVAdapter.ViewHolder> {
    private Context context;
    /**
     * The array is indexed by list position, so it must be at least as long as the list; a shorter
     * array makes binding throw ArrayIndexOutOfBoundsException, which nothing here catches.
     */
    private String[] checkedItems;
    private ViewClick viewClick;
    private ArrayList<FacilitiesItem> facilitiesItems;

    public FacilitiesRVAdapter(Context context, String[] checkedItems, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        this.checkedItems = checkedItems;
        facilitiesItems = new ArrayList<>();
    }

    @Override
    public FacilitiesRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.facility_row, parent, false);
        return new FacilitiesRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FacilitiesRVAdapter.ViewHolder holder, int position) {
        FacilitiesItem facilitiesItem = getItem(position);
        if (facilitiesItem != null) {
            holder.tvFacility.setText(facilitiesItem.getName());
            // Any exception thrown while starting the Glide load is printed, and binding goes on
            // with the check mark and the click listener.
            try {
                Glide.with(context).load(facilitiesItem.getLogo()).into(holder.ivFacilityImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Example: with checkedItems {"1", null, ""}, only row 0 gets ic_check; null and empty
            // both clear the image with resource 0.
            if (checkedItems[position] != null && !checkedItems[position].isEmpty()) {
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            } else {
                holder.ivCheck.setImageResource(0);
            }
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewClick.onClick((int) view.getTag());
                }
            });

        }
    }

    /**
     * Any exception from get, such as an index outside 0..size-1, is printed and gives null, so
     * binding skips the row.
     */
    private FacilitiesItem getItem(int position) {
        FacilitiesItem facilitiesItem = null;
        try {
            facilitiesItem = facilitiesItems.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return facilitiesItem;
    }

    @Override
    public int getItemCount() {
        return facilitiesItems.size();
    }

    /**
     * The caller's list becomes the data, and the whole list is redrawn.
     */
    public void addItems(ArrayList<FacilitiesItem> facilitiesItems) {
        this.facilitiesItems = facilitiesItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvFacility)
        MyTextView tvFacility;
        @BindView(R.id.ivFacilityImage)
        ImageView ivFacilityImage;
        @BindView(R.id.ivCheck)
        ImageView ivCheck;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
