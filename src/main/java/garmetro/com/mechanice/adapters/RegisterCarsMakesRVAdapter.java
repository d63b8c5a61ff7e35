/*
 * Shows car makes for selection. Each row has a plain-text name, a logo loaded by Glide when a URL
 * is present, and a check image. A row is checked when selectedCars holds a non-empty string at
 * that row's position. Each row tags itself with its position, and a click hands that position to
 * the ViewClick callback. The list starts empty, and addItems swaps in the caller's list and
 * redraws every row.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class RegisterCarsMakesRVAdapter extends RecyclerView.Adapter<RegisterCarsMakesRVAdapter.ViewHolder> {

    private ArrayList<ListItem> cars;
    private Context context;
    private ViewClick viewClick;
    /**
     * Indexed by adapter position, so with three cars the array needs at least three entries.
     */
    private String[] selectedCars;

    public RegisterCarsMakesRVAdapter(Context context, String[] selectedCars, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        this.selectedCars = selectedCars;
        cars = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_make_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItem car = getItem(position);
        if (car != null) {
            // The name is set as plain text here; the other adapters parse it as HTML.
            holder.tvCarName.setText(car.getName());
            // The logo is loaded only for a non-null, non-empty URL; otherwise the image view is
            // not touched.
            if(car.getLogo()!=null && !car.getLogo().isEmpty())
                Glide
                        .with(context)
                        .load(car.getLogo())
                        .into(holder.ivCarLogo);
            if(selectedCars[position]!=null && !selectedCars[position].isEmpty()){
                holder.ivArrow.setImageResource(R.drawable.ic_check);
            }else {
                // Setting resource 0 removes the image, so a reused row drops a check mark left
                // from another car.
                holder.ivArrow.setImageResource(0);
            }
            // Storing the position as the tag on each bind lets the click handler send the row's
            // current index.
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((Integer) v.getTag());
                }
            });
        }

    }

    /**
     * Any exception from the lookup is printed and the row gets null, which onBindViewHolder
     * skips.
     */
    private ListItem getItem(int position) {
        try {
            return cars.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * Takes the caller's list as the backing list and redraws the whole list.
     */
    public void addItems(ArrayList<ListItem> cars) {
        this.cars = cars;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The logo and name ids come from the garmetro.com.mechanic_e R class, while the check
         * uses the adapter's R.
         */
        @BindView(garmetro.com.mechanic_e.R.id.ivCarLogo)
        ImageView ivCarLogo;
        @BindView(R.id.tvCarEdit)
        ImageView ivArrow;
        @BindView(garmetro.com.mechanic_e.R.id.tvCarName)
        MyTextView tvCarName;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
