/*
 * Lists job requests as rows with car name and logo, service summary, creation time, status and a
 * request type icon, and passes row taps to a ViewClick callback by position. The list starts
 * empty and is swapped in whole by addItems. Each bind looks up the request at its position,
 * formats its fields through Utils helpers and loads the car logo with Glide. The constructor also
 * reads the current user's cars from the session, catching any failure so the adapter is still
 * created.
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
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class ApprovedCarsJobRequestsRVAdapter extends RecyclerView.Adapter<ApprovedCarsJobRequestsRVAdapter.ViewHolder> {

    private Context context;
    private ArrayList<JobRequestItem> jobRequestItems;
    private ViewClick viewClick;
    private List<MyCarsItem> cars;

    public ApprovedCarsJobRequestsRVAdapter(Context context, ViewClick viewClick) {

        this.context = context;
        this.viewClick = viewClick;
        this.jobRequestItems = new ArrayList<>();
        try {
            SessionManagement sessionManagement = new SessionManagement(context);
            cars = sessionManagement.getUser().getCurrentUser().getMyCars();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.approved_car_job_request_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A position past the end yields null from getItem, and the row is skipped.
        JobRequestItem currentCell = getItem(position);
        if (currentCell != null) {

            holder.tvCarName.setText(currentCell.getFieldCarName());
            holder.tvServices.setText(Utils.getServicesDots(currentCell.getFieldServices()));
            holder.tvDateTime.setText(Utils.getTimeFormatted(currentCell.getCreated()));
            // Utils.applyStatusColor picks the indicator's look from the status value, while the
            // text comes from the separate status name field.
            Utils.applyStatusColor(holder.ivStatus, currentCell.getFieldStatus());
            holder.tvStatus.setText(currentCell.getFieldStatusName());

            String carLogo = currentCell.getFieldCarLogo();
            // Glide loads the logo only when a non-empty URL is present; otherwise the image view
            // is not touched.
            if (carLogo != null && !carLogo.isEmpty()){
                Glide.with(context)
                        .load(carLogo)
                        .into(holder.ivCarLogo);
            }

            try {
                // The type is compared with three constants in turn, and a value matching none
                // leaves the icon as it was. A null type throws here, and because the request ID
                // line sits in the same try block, that text is also skipped for the row.
                if (currentCell.getFieldType().equals(Constants.SERVICES_ID)) {
                    holder.ivType.setImageResource(R.drawable.service);
                } else if (currentCell.getFieldType().equals(Constants.PARTS_ID)) {
                    holder.ivType.setImageResource(R.drawable.parts);
                } else if (currentCell.getFieldType().equals(Constants.WINCH_ID)) {
                    holder.ivType.setImageResource(R.drawable.tow_truck);
                }

                // The label is the job_id string, a space, then the getNid value, so an id of 42
                // shows as that string followed by " 42".
                holder.tvRequestID.setText(context.getString(R.string.job_id)+" "+currentCell.getNid());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The position saved at bind time is what viewClick receives on tap.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((int) v.getTag());
                }
            });
        }
    }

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
     * Any exception from the lookup, such as an index out of range, is printed and turned into a
     * null result.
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
     * The list passed in replaces the current one by reference, and the whole list is redrawn.
     */
    public void addItems(ArrayList<JobRequestItem> jobRequestItems) {

        this.jobRequestItems = jobRequestItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCarLogo)
        ImageView ivCarLogo;

        @BindView(R.id.ivType)
        ImageView ivType;

        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        @BindView(R.id.tvCarName)
        MyTextView tvCarName;

        @BindView(R.id.tvServices)
        MyTextView tvServices;

        @BindView(R.id.tvDateTime)
        MyTextView tvDateTime;

        @BindView(R.id.tvRequestID)
        MyTextView tvRequestID;

        @BindView(R.id.tvStatus)
        MyTextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
