// Stand-in for search-dialog's ir.mirrajabi.searchdialog.core.SearchResultListener (library not
// served here): told which item was picked in the search dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
