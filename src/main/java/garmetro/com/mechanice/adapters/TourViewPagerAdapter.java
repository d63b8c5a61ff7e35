/*
 * Supplies one TourFragment page per OfferListItem for a ViewPager. The pager asks getItem for
 * position i, which builds a new fragment from tours.get(i). The page count is the list size, and
 * the list is kept by the reference passed in.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import garmetro.com.mechanice.fragments.TourFragment;
import garmetro.com.mechanice.model.OfferListItem;

import java.util.ArrayList;

public class TourViewPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<OfferListItem> tours;

    public TourViewPagerAdapter(@NonNull FragmentManager fm, ArrayList<OfferListItem> tours) {
        super(fm);
        this.tours = tours;
    }

    @Override
    public Fragment getItem(int i) {
        return TourFragment.newInstance(tours.get(i));
    }

    @Override
    public int getCount() {
        return tours.size();
    }

}
