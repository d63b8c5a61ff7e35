/*
 * Fills a RecyclerView with offer rows from the list given to addItems. Each row shows the offer's
 * title, its body rendered from HTML, and an image loaded by Glide when one is set. Rows are
 * tagged with their position, so a tap passes that position to the ViewClick callback.
 */
package garmetro.com.mechanice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.model.OfferListItem;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;

public class OffersRVAdapter extends RecyclerView.Adapter<OffersRVAdapter.ViewHolder> {

    private ArrayList<OfferListItem> offers;
    private Context context;
    private ViewClick viewClick;

    public OffersRVAdapter(Context context, ViewClick viewClick) {
        this.context = context;
        this.viewClick = viewClick;
        offers = new ArrayList<>();
    }

    @Override
    public OffersRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.offer_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OffersRVAdapter.ViewHolder holder, final int position) {
        OfferListItem item = getItem(position);
        if (item != null) {
            holder.tvOfferTitle.setText(item.getTitle());
            // Html.fromHtml parses the body, so its markup shows as styled text rather than raw
            // tags.
            holder.tvOfferDetail.setText(Html.fromHtml(item.getBody()));
            // Visibility is set on both branches because holders are reused: an offer without an
            // image must hide a view that a previous offer may have shown.
            if(item.getFieldImage() != null && !item.getFieldImage().isEmpty()){
                holder.ivOfferImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getFieldImage()).into(holder.ivOfferImage);
            } else {
                holder.ivOfferImage.setVisibility(View.GONE);
            }
            // The bound position is stored on the row so the click handler can hand it to
            // viewClick.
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
     * Returns null instead of throwing when pos is outside the list.
     */
    private OfferListItem getItem(int pos) {
        try {
            return offers.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Replaces the list with the caller's list, kept by reference, and redraws all rows.
     */
    public void addItems(ArrayList<OfferListItem> offers) {
        this.offers = offers;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivOfferImage)
        ImageView ivOfferImage;

        @BindView(R.id.tvOfferTitle)
        MyTextView tvOfferTitle;

        @BindView(R.id.tvOfferDetail)
        MyTextView tvOfferDetail;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
