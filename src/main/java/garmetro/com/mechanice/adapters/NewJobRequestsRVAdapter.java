/*
 * Feeds a RecyclerView with job-request rows, one for each NewRequestsItem in the list last passed
 * to addItems. onCreateViewHolder inflates job_request_row, and the ViewHolder binds its views
 * through ButterKnife. onBindViewHolder fills those views from the item at that position and
 * stores the position as the row's tag, so a tap reports it to the ViewClick callback. Two
 * constructor flags choose which car label is shown and whether the quote count view stays
 * visible. The constructor also reads the signed-in user's cars from SessionManagement into cars.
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

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.MyCarsItem;
import garmetro.com.mechanice.model.NewRequestsItem;
import garmetro.com.mechanice.utils.Localization;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class NewJobRequestsRVAdapter extends RecyclerView.Adapter<NewJobRequestsRVAdapter.ViewHolder> {

    private ArrayList<NewRequestsItem> jobRequestItems;
    private Context context;
    private ViewClick viewClick;
    private boolean showQuoteReceived;
    private boolean showName;
    /**
     * User's cars, read once at construction. Stays null if any step of that lookup throws.
     */
    private List<MyCarsItem> cars;

    public NewJobRequestsRVAdapter(Context context, boolean showQuoteReceived,boolean showName, ViewClick viewClick) {
        this.showName = showName;
        this.context = context;
        this.viewClick = viewClick;
        this.showQuoteReceived = showQuoteReceived;
        jobRequestItems = new ArrayList<>();
        // A failure anywhere in the session chain is printed and swallowed, leaving cars null
        // rather than failing construction.
        try {
            cars = new SessionManagement(context).getUser().getCurrentUser().getMyCars();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NewJobRequestsRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.job_request_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewJobRequestsRVAdapter.ViewHolder holder, final int position) {
        NewRequestsItem item = getItem(position);
        // getItem returns null for an out-of-range position, and the holder is then left showing
        // whatever it held before.
        if (item != null) {
            Utils.applyStatusColor(holder.ivStatus, item.getFieldStatus());
            // showName picks the car's name over its make for the title line.
            if(showName){
                holder.tvCarName.setText(item.getFieldCarName());
            } else {
                holder.tvCarName.setText(item.getFieldCarMake());
            }

            holder.tvServices.setText(Utils.getServicesDots(item.getFieldServices()));
            holder.tvStatus.setText(item.getFieldStatusName());

            // Visibility is reset to VISIBLE before the test because holders are recycled: a
            // services view hidden for one item must reappear for the next. Text that trims to
            // zero characters, such as "  ", hides it.
            holder.tvServices.setVisibility(View.VISIBLE);
            if (holder.tvServices.getText().toString().trim().length() < 1) {
                holder.tvServices.setVisibility(View.GONE);
            }
            // The same reset-then-hide order applies here, driven by the constructor flag rather
            // than by the item.
            holder.tvQuoteNumbers.setVisibility(View.VISIBLE);
            if (!showQuoteReceived) {
                holder.tvQuoteNumbers.setVisibility(View.GONE);
            }
            holder.tvDateTime.setText(Utils.getTimeFormatted(item.getCreated()));
            holder.tvRequestID.setText(context.getString(R.string.job_id) + " " + item.getNid());
            String carLogo = item.getFieldCarLogo();
            // A null or empty logo URL starts no Glide load.
            if (carLogo != null && !carLogo.isEmpty()) {
                Glide.with(context).load(carLogo).into(holder.ivCarLogo);
            }

            // A null field type makes equals throw, and the catch prints it. A type matching none
            // of the three constants leaves the icon unchanged.
            try {

                if (item.getFieldType().equals(Constants.SERVICES_ID)) {
                    holder.ivType.setImageResource(R.drawable.service);
                } else if (item.getFieldType().equals(Constants.PARTS_ID)) {
                    holder.ivType.setImageResource(R.drawable.parts);
                } else if (item.getFieldType().equals(Constants.WINCH_ID)) {
                    holder.ivType.setImageResource(R.drawable.tow_truck);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The position is kept on the view so the listener can read it back at tap time and
            // pass it to viewClick.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewClick.onClick((int) view.getTag());
                }
            });

            if (Localization.isArabic()) {
                holder.ivArrow.setRotation(90);
            }

        }
    }

    /**
     * Returns the image of the user's car whose nid equals the given nid. It returns null when
     * cars is null or empty, when nothing matches, or when an item throws during the scan, for
     * example one with a null nid.
     */
    private String getCarLogo(String nid){
        if(cars != null && cars.size() > 0){
            try {
                for(MyCarsItem item : cars){
                    if(item.getNid().equals(nid)){
                        return item.getFieldImage();
                    }
                }
            } catch (Exception e){e.printStackTrace();}
        }
        return null;
    }

    /**
     * Catches the exception from an index outside the list and returns null instead.
     */
    private NewRequestsItem getItem(int pos) {
        try {
            return jobRequestItems.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return jobRequestItems.size();
    }

    /**
     * Replaces the current list with the caller's list, kept by reference, and redraws every row.
     * It does not append.
     */
    public void addItems(ArrayList<NewRequestsItem> jobRequestItems){
        this.jobRequestItems = jobRequestItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCarLogo)
        ImageView ivCarLogo;

        @BindView(R.id.ivType)
        ImageView ivType;

        @BindView(R.id.ivArrow)
        ImageView ivArrow;

        @BindView(R.id.tvCarName)
        MyTextView tvCarName;

        @BindView(R.id.tvServices)
        MyTextView tvServices;

        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        @BindView(R.id.tvStatus)
        MyTextView tvStatus;

        @BindView(R.id.tvDateTime)
        MyTextView tvDateTime;

        @BindView(R.id.tvQuoteNumbers)
        MyTextView tvQuoteNumbers;

        @BindView(R.id.tvRequestID)
        MyTextView tvRequestID;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
