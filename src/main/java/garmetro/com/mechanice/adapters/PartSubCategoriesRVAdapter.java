/*
 * Shows part subcategories in a RecyclerView, each row with a logo loaded by Glide from a URL and
 * a name parsed as HTML. onCreateViewHolder inflates a row, and each new ViewHolder tags its row
 * view with itself and attaches the click listener held at that moment. That lets one shared
 * listener get the holder back from the clicked view. onBindViewHolder reads the item through
 * getItem, which turns a failed lookup into null, and a null item leaves the row unchanged.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class PartSubCategoriesRVAdapter extends RecyclerView.Adapter<PartSubCategoriesRVAdapter.ViewHolder> {
    private static final String TAG = "PartSubRVAdapter";

    /**
     * Holds the list passed to the constructor, not a copy; getItemCount reports its current size.
     */
    private List<ListItem> allPartSubCategories;
    private View.OnClickListener onItemClickListener;
    private Context context;

    public PartSubCategoriesRVAdapter(Context context, List<ListItem> allPartSubCategories) {
        this.context = context;
        this.allPartSubCategories = allPartSubCategories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.parts_sub_category_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");
            ListItem listItem = getItem(position);
            if (listItem != null) {
                // Glide runs only when the logo string is non-null and non-empty; otherwise the
                // image view is not touched.
                if(listItem.getLogo()!=null && !listItem.getLogo().isEmpty())
                    Glide
                            .with(context)
                            .load(listItem.getLogo())
                            .into(holder.ivPartSubCategoryLogo);
                holder.tvPartSubCategoryName.setText(Html.fromHtml(listItem.getName()));
            }
    }

    /**
     * Only holders created after this call get the listener, because each ViewHolder copies this
     * field in its constructor.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return allPartSubCategories.size();
    }

    /**
     * Any exception from the lookup is printed and returned as null; for example, position 5 on a
     * 3-item list gives null instead of throwing.
     */
    private ListItem getItem(int position) {
        try {
            return allPartSubCategories.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPartSubCategoryLogo)
        ImageView ivPartSubCategoryLogo;
        @BindView(R.id.tvPartSubCategoryName)
        MyTextView tvPartSubCategoryName;


        ViewHolder(View itemView) {
            super(itemView);
            // Tagging the row with its holder lets the shared click listener recover the holder
            // from the clicked view.
            itemView.setTag(this);
            itemView.setOnClickListener(onItemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
