/*
 * Lists categories in a RecyclerView, each row showing a name and an icon chosen from the item's
 * tid. addItems replaces the backing list and redraws every row. A tap passes the row's position
 * to the ViewClick callback, which decides what happens next.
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

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class SelectServiceRVAdapter extends RecyclerView.Adapter<SelectServiceRVAdapter.ViewHolder> {


    /**
     * Starts empty, so getItemCount returns 0 until addItems is called.
     */
    private ArrayList<ListItem> items;
    private Context context;
    private ViewClick viewClick;

    public SelectServiceRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        this.items = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {


        View view = LayoutInflater.from(context).inflate(R.layout.list_item_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ListItem item = getItem(position);
        if (item != null) {
            holder.ivItemName.setText(item.getName());


            // The tid is tested against the services, parts and winch ids in that order, and any
            // other value gets the offers icon. equals is called on the tid, so a null tid throws
            // here.
            if(item.getTid().equals(Constants.SERVICES_ID)){
                holder.ivItemLogo.setImageResource(R.drawable.service);
            } else if(item.getTid().equals(Constants.PARTS_ID)){
                holder.ivItemLogo.setImageResource(R.drawable.parts);
            } else if(item.getTid().equals(Constants.WINCH_ID)){
                holder.ivItemLogo.setImageResource(R.drawable.tow_truck);
            } else {
                holder.ivItemLogo.setImageResource(R.drawable.offers);
            }

            // The arrow is hidden on every bind, so no row in this list ever shows it.
            holder.ivArrow.setVisibility(View.GONE);

            // The tag holds the position from the latest bind, and the listener reads it at click
            // time rather than capturing the value.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClick.onClick((Integer)v.getTag());
                }
            });
        }
    }

    /**
     * An out-of-range position is caught, its stack trace printed and null returned, and the bind
     * then skips that row.
     */
    private ListItem getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The adapter keeps the caller's list and redraws the whole list.
     */
    public void addItems(ArrayList<ListItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivItemLogo)
        ImageView ivItemLogo;

        @BindView(R.id.ivArrow)
        ImageView ivArrow;

        @BindView(R.id.ivItemName)
        MyTextView ivItemName;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }
}
