/*
 * Lists car makes, each row showing a name and a logo loaded with Glide, and reports a tapped
 * row's position to a ViewClick callback. addItems swaps in the data and redraws. getItem returns
 * null for a position outside the list, and binding then leaves that row as it was.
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
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class CarsMakesRVAdapter extends
        RecyclerView.Adapter<CarsMakesRVAdapter.ViewHolder> {
    private Context context;
    private ViewClick viewClick;
    private ArrayList<ListItem> cars;

    public CarsMakesRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        // Starts empty, so getItemCount is 0 until addItems is called.
        cars = new ArrayList<>();
    }

    @Override
    public CarsMakesRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.car_make_row, parent, false);
        return new CarsMakesRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarsMakesRVAdapter.ViewHolder holder, int position) {
        ListItem car = getItem(position);
        if (car != null) {
            holder.tvCarName.setText(car.getName());
            // Only a non-null, non-empty logo string is loaded. Otherwise resource 0 clears the
            // image, so a recycled row doesn't keep the previous make's logo.
            if (car.getLogo() != null && !car.getLogo().isEmpty()) {
                Glide.with(context).load(car.getLogo()).into(holder.ivCarLogo);
            } else {
                holder.ivCarLogo.setImageResource(0);
            }
            // The click listener reads the position back from this tag, so the callback gets the
            // position at the row's last bind.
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
     * Any exception from get, such as an index outside 0..size-1, is printed and gives null, which
     * makes binding skip the row.
     */
    private ListItem getItem(int position) {
        ListItem car = null;
        try {
            car = cars.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return car;
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * Adopts the caller's list and redraws the whole list.
     */
    public void addItems(ArrayList<ListItem> cars) {
        this.cars = cars;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCarLogo)
        ImageView ivCarLogo;
        @BindView(R.id.tvCarName)
        MyTextView tvCarName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
