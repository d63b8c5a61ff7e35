package garmetro.com.mechanice.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Filter;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

/**
 * The app's search dialog over a list of items. The base dialog shows the search box and the
 * titles that match the typed text, and reports the tapped item to the listener; the listener
 * dismisses the dialog. A null list shows no items.
 */
public class SearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    /**
     * Every argument goes to the base dialog unchanged. Only the filter is marked nullable, so a
     * caller may pass null and leave the matching to the base dialog.
     */
    public SearchDialogCompat(Context context, String title, String searchHint, @Nullable Filter filter,
                              ArrayList<T> items, SearchResultListener<T> searchResultListener) {
        super(context, title, searchHint, filter, items, searchResultListener);
    }
}
