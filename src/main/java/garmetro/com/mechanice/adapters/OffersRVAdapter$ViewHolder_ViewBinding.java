/*
 * Binds an offer row's three fields, the image and the title and detail texts, to views found by
 * id under the row through ButterKnife, which throws for a missing id or a wrong view type.
 * unbind() nulls the same fields and the target, so it may be called only once per binding.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class OffersRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OffersRVAdapter.ViewHolder target;

  public OffersRVAdapter$ViewHolder_ViewBinding(OffersRVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivOfferImage = Utils.findRequiredViewAsType(source, R.id.ivOfferImage, "field 'ivOfferImage'", ImageView.class);
    target.tvOfferTitle = Utils.findRequiredViewAsType(source, R.id.tvOfferTitle, "field 'tvOfferTitle'", MyTextView.class);
    target.tvOfferDetail = Utils.findRequiredViewAsType(source, R.id.tvOfferDetail, "field 'tvOfferDetail'", MyTextView.class);
  }

  @Override
  public void unbind() {
    OffersRVAdapter.ViewHolder target = this.target;
    // A repeat unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOfferImage = null;
    target.tvOfferTitle = null;
    target.tvOfferDetail = null;
  }
}
