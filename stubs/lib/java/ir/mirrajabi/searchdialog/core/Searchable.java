// Stand-in for search-dialog's ir.mirrajabi.searchdialog.core.Searchable (library not served
// here): an item the search dialog can list and match by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
