package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.model.MyCarsItem;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the user's cars as title and model with the car image; in edit mode each row also shows a
 * delete icon. Row and delete taps report the row position to the MyCarListener.
 */
public class MyCarsRVAdapter extends RecyclerView.Adapter<MyCarsRVAdapter.ViewHolder> {

    /**
     * Both calls get the row position stored when the row was bound.
     */
    public interface MyCarListener {
        void onClick(int position);

        void onDeleteClicked(int position);
    }

    private Context context;
    /**
     * Fixed at construction; it decides whether every row shows the delete icon.
     */
    private boolean showEdit;
    private MyCarListener myCarListener;
    private ArrayList<MyCarsItem> cars;

    public MyCarsRVAdapter(Context context, boolean showEdit, MyCarListener myCarListener) {
        this.context = context;
        this.showEdit = showEdit;
        this.myCarListener = myCarListener;
        cars = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_make_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyCarsItem car = getItem(position);
        if (car != null) {
            holder.tvCarName.setText(Utils.getDetailsDots(Arrays.asList(car.getTitle(), car.getFieldCarModelName())));
            // A missing image clears the logo, so a recycled row does not keep another car's image.
            if (car.getFieldImage() != null && !car.getFieldImage().isEmpty()) {
                Glide.with(context).load(car.getFieldImage()).into(holder.ivCarLogo);
            } else {
                holder.ivCarLogo.setImageResource(0);
            }
            // The delete icon is shown only when the list is opened for managing the cars.
            holder.ivDelete.setVisibility(showEdit ? View.VISIBLE : View.GONE);
            // The icon is set here, so the row shows the system delete image whatever the layout
            // sets.
            holder.ivDelete.setImageResource(android.R.drawable.ic_menu_delete);
            // The tag carries the row position to the shared click listener.
            holder.ivDelete.setTag(position);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCarListener.onDeleteClicked((int) v.getTag());
                }
            });

            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCarListener.onClick((int) v.getTag());
                }
            });
        }
    }

    /**
     * Returns null for a position outside the list, and the row is then left as it was last bound.
     */
    private MyCarsItem getItem(int position) {
        try {
            return cars.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * Takes the caller's list as the backing list and redraws the whole list.
     */
    public void addItems(ArrayList<MyCarsItem> cars) {
        // The list must not be null, since getItemCount reads its size.
        this.cars = cars;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCarLogo;
        MyTextView tvCarName;
        ImageView ivDelete;

        ViewHolder(View view) {
            super(view);
            ivCarLogo = view.findViewById(R.id.ivCarLogo);
            tvCarName = view.findViewById(R.id.tvCarName);
            // car_make_row's tvCarEdit is an ImageView; here it is the delete icon.
            ivDelete = view.findViewById(R.id.tvCarEdit);
        }
    }
}
