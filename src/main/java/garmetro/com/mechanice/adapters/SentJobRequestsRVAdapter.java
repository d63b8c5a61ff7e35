/*
 * Shows the user's sent job requests as RecyclerView rows. Each row holds the car name or make, a
 * status colour and name, the creation time, the request id, services or part category, the quote
 * count, the car logo and a type icon. Two constructor flags choose name or make and whether the
 * quote count shows. The constructor also reads the current user's cars from SessionManagement.
 * addItems swaps in the list and redraws it, and a row tap sends its position to the ViewClick
 * callback.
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
import garmetro.com.mechanice.model.JobRequestItem;
import garmetro.com.mechanice.model.MyCarsItem;
import garmetro.com.mechanice.utils.Localization;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class SentJobRequestsRVAdapter extends RecyclerView.Adapter<SentJobRequestsRVAdapter.ViewHolder> {


    private ArrayList<JobRequestItem> jobRequestItems;
    private boolean showName;
    private List<MyCarsItem> cars;
    private Context context;
    private ViewClick viewClick;
    private boolean showQuoteReceived;

    public SentJobRequestsRVAdapter(Context context, boolean showQuoteReceived, boolean showName, ViewClick viewClick) {
        this.showName = showName;
        this.context = context;
        this.viewClick = viewClick;
        this.showQuoteReceived = showQuoteReceived;
        this.jobRequestItems = new ArrayList<>();

        // Any exception while reading the session is printed and leaves cars null, and getCarLogo
        // checks for that before looping.
        try {
            SessionManagement sessionManagement = new SessionManagement(context);
            cars = sessionManagement.getUser().getCurrentUser().getMyCars();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {


        View view = LayoutInflater.from(context).inflate(R.layout.job_request_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final JobRequestItem item = getItem(position);
        if (item != null) {

            Utils.applyStatusColor(holder.ivStatus, item.getFieldStatus());

            // Both lines are made visible first, because a reused row may have had one of them
            // hidden by the check below.
            holder.tvServices.setVisibility(View.VISIBLE);
            holder.tvPartsServices.setVisibility(View.VISIBLE);


            if(showName){
                holder.tvCarName.setText(item.getFieldCarName());
            } else {
                holder.tvCarName.setText(item.getFieldCarMake());
            }

            holder.tvServices.setText(Utils.getServicesDots(item.getFieldServices()));

            // Only the first part category's name is shown, and a null or empty list leaves the
            // text as it was.
            if(item.getPartCategory() != null && !item.getPartCategory().isEmpty()){
                holder.tvPartsServices.setText(item.getPartCategory().get(0).getName());
            }

            holder.tvStatus.setText(item.getFieldStatusName());

            // Exactly one of the two lines stays visible. If the services text is blank after
            // trimming, the services line is hidden and the part category shows; otherwise the
            // part category line is hidden.
            if(holder.tvServices.getText().toString().trim().length() < 1){
                holder.tvServices.setVisibility(View.GONE);
            } else {
                holder.tvPartsServices.setVisibility(View.GONE);
            }

            holder.tvQuoteNumbers.setVisibility(View.VISIBLE);

            // The label is the quote_numbers string, a space and the count. Three quotations give
            // the label followed by " 3", and a null or empty list gives " 0".
            if(item.getQuotations() != null && item.getQuotations().size()>0) {
                holder.tvQuoteNumbers.setText(context.getString(R.string.quote_numbers)+" "+ String.valueOf(item.getQuotations().size()));
            } else {
                holder.tvQuoteNumbers.setText(context.getString(R.string.quote_numbers)+" 0");
            }

            // Visibility is reset to VISIBLE above on each bind, so this flag alone decides
            // whether the count is shown.
            if(!showQuoteReceived){
                holder.tvQuoteNumbers.setVisibility(View.GONE);
            }

            holder.tvDateTime.setText(Utils.getTimeFormatted(item.getCreated()));

            holder.tvRequestID.setText(context.getString(R.string.job_id)+" "+item.getNid());

            // Glide loads the logo only for a non-null, non-empty URL; otherwise ivCarLogo keeps
            // whatever image it last held.
            String carLogoUrl = item.getFieldCarLogo();
                if(carLogoUrl != null) {
                    if(!carLogoUrl.isEmpty()) {
                        Glide.with(context).load(carLogoUrl)
                                .into(holder.ivCarLogo);
                    }
                }

            // A type matching none of the three ids leaves the icon unchanged. A null type throws
            // on equals, and the exception is caught and printed here.
            try {
                if(item.getFieldType().equals(Constants.SERVICES_ID)){
                    holder.ivType.setImageResource(R.drawable.service);
                } else if(item.getFieldType().equals(Constants.PARTS_ID)) {
                    holder.ivType.setImageResource(R.drawable.parts);
                } else if(item.getFieldType().equals(Constants.WINCH_ID)) {
                    holder.ivType.setImageResource(R.drawable.tow_truck);
                }
            } catch (Exception e){
                e.printStackTrace();
            }



            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((Integer)v.getTag());
                }
            });

            // When Localization.isArabic() is true, the arrow is rotated 90 degrees.
            if(Localization.isArabic()){
                holder.ivArrow.setRotation(90);
            }

        }
    }

    /**
     * Returns the image of the first saved car whose nid equals carId. It returns null when cars
     * is null or empty, when no car matches, or when an exception such as a null nid is caught.
     */
    private String getCarLogo(String carId) {

        if (cars != null && cars.size() > 0) {
            try {
                for (MyCarsItem car : cars) {
                    if (car.getNid().equals(carId)) {
                        return car.getFieldImage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * An out-of-range position is caught and printed and yields null, so the bind skips that row.
     */
    private JobRequestItem getItem(int position) {
        try {
            return jobRequestItems.get(position);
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
     * Keeps the caller's list reference, not a copy, and redraws all rows.
     */
    public void addItems(ArrayList<JobRequestItem> jobRequestItems) {
        this.jobRequestItems = jobRequestItems;
        this.notifyDataSetChanged();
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

        @BindView(R.id.tvPartsServices)
        MyTextView tvPartsServices;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }
}
