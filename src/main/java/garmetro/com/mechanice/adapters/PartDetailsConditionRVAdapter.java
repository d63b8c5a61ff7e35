/*
 * Lists part conditions as single-choice rows: each shows a ListItem's name and a check icon that
 * is set only on the chosen row. The adapter keeps the chosen position and the ImageView showing
 * the check. A tap clears the old check, marks the tapped row, records its position and then
 * reports that position to ViewClick. Binding redraws the check from selectedPosition, so a row
 * scrolled back into view shows its state again.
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

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class PartDetailsConditionRVAdapter extends RecyclerView.Adapter<PartDetailsConditionRVAdapter.ViewHolder> {

    private ArrayList<ListItem> partConditionItems;
    private Context context;
    private ViewClick viewClick;
    /**
     * The check view of the last tapped row, and that row's position, which each bind marks on
     * whichever view shows it.
     */
    ImageView selectedCheck = null;
    /**
     * -1 means no row has been chosen yet. No position equals it, so every row binds unchecked.
     */
    private int selectedPosition = -1;

    public PartDetailsConditionRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        partConditionItems = new ArrayList<>();
    }

    @Override
    public PartDetailsConditionRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.part_details_conditions_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PartDetailsConditionRVAdapter.ViewHolder holder, final int position) {
        ListItem item = getItem(position);
        if (item != null) {
            holder.ivItemName.setText(item.getName());
            // Resource 0 clears the image, so a recycled holder drops any check it showed for an
            // earlier row.
            holder.ivCheck.setImageResource(position == selectedPosition ? R.drawable.ic_check : 0);
            // The chosen row's current view becomes selectedCheck, so the next tap clears the
            // check on the view that now shows it.
            if (position == selectedPosition)
                selectedCheck = holder.ivCheck;
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedCheck is null only before the first choice. After that, the old
                    // row's icon is cleared before the tapped one is marked, so the previous
                    // choice loses its check.
                    if (selectedCheck != null) {
                        selectedCheck.setImageResource(0);
                    }
                    selectedCheck = holder.ivCheck;
                    selectedCheck.setImageResource(R.drawable.ic_check);
                    // The position is read from the tag set at bind time and is recorded before
                    // viewClick runs.
                    selectedPosition = (int) view.getTag();
                    viewClick.onClick((int) view.getTag());
                }
            });
        }
    }

    /**
     * Returns null instead of throwing when pos is outside the list.
     */
    private ListItem getItem(int pos) {
        try {
            return partConditionItems.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return partConditionItems.size();
    }

    /**
     * The caller's list replaces the current one and is kept by reference; the selection is not
     * reset here.
     */
    public void addItems(ArrayList<ListItem> partConditionItems) {
        this.partConditionItems = partConditionItems;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCheckPartCondition)
        ImageView ivCheck;

        @BindView(R.id.ivPartCondition)
        MyTextView ivItemName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
