/*
 * Lists part categories in card rows, each with a name parsed as HTML and a logo fetched by Glide
 * from the item's URL. Each ViewHolder tags its row with itself and takes the click listener held
 * when it was created, so the listener can get the holder back from the clicked view. Binding goes
 * through getItem, which yields null for a failed lookup, and a null item leaves the row
 * unchanged.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.List;

public class PartsCategoriesRVAdapter extends RecyclerView.Adapter<PartsCategoriesRVAdapter.ViewHolder> {
    private static final String TAG = "PartCategoriesRVAdapter";

    /**
     * Kept by reference from the constructor; its size is the item count.
     */
    private List<ListItem> allPartsCategories;
    private View.OnClickListener onItemClickListener;
    private Context context;

    public PartsCategoriesRVAdapter(Context context, List<ListItem> allPartsCategories) {
        this.context = context;
        this.allPartsCategories = allPartsCategories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.parts_category_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        ListItem listItem = getItem(position);
        if (listItem != null) {
            // Html.fromHtml turns markup in the name into styled text; for example, "&amp;" is
            // shown as "&".
            Spanned partName = Html.fromHtml(listItem.getName());
            holder.tvPartCategoryName.setText(partName);
            // The logo is requested only for a non-null, non-empty URL; otherwise the image view
            // is left as it is.
            if(listItem.getLogo()!=null && !listItem.getLogo().isEmpty())
                Glide
                        .with(context)
                        .load(listItem.getLogo())
                        .into(holder.ivPartCategoryLogo);
        }
    }

    /**
     * The listener must be set before rows are created, since each holder reads this field once in
     * its constructor.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return allPartsCategories.size();
    }

    /**
     * Any exception from get, such as an index past the end, is printed and reported as null.
     */
    private ListItem getItem(int position) {
        try {
            return allPartsCategories.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPartCategoryLogo)
        ImageView ivPartCategoryLogo;
        @BindView(R.id.tvPartCategoryName)
        MyTextView tvPartCategoryName;
        @BindView(R.id.cv_parts)
        CardView cardView;


        ViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            // If no listener has been set yet, this passes null and the row gets no click handler.
            itemView.setOnClickListener(onItemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
