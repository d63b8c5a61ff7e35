// Stand-in for search-dialog's ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat (library
// not served here): a dialog with a search box over a list of the items' titles. Typing narrows
// the list to the titles that contain the text (ignoring case); tapping a row reports that item
// and its index in the full item list to the SearchResultListener. When a Filter is given, the
// typed text is handed to it instead of the built-in title match.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {
    private final String title;
    private final String searchHint;
    private final Filter filter;
    private final ArrayList<T> items;
    private final SearchResultListener<T> searchResultListener;
    private final List<T> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchBox;
    private ListView listView;

    public BaseSearchDialogCompat(Context context, String title, String searchHint, @Nullable Filter filter,
                                  ArrayList<T> items, SearchResultListener<T> searchResultListener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        this.filter = filter;
        this.items = items != null ? items : new ArrayList<T>();
        this.searchResultListener = searchResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        searchBox = new EditText(getContext());
        searchBox.setHint(searchHint);
        searchBox.setSingleLine(true);
        root.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (filter != null) {
                    filter.filter(s);
                } else {
                    showMatches(s.toString());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = shown.get(position);
                if (searchResultListener != null) {
                    searchResultListener.onSelected(BaseSearchDialogCompat.this, item, items.indexOf(item));
                }
            }
        });
        showMatches("");
    }

    private void showMatches(String text) {
        String query = text.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        adapter.clear();
        for (T item : items) {
            String itemTitle = item.getTitle() != null ? item.getTitle() : "";
            if (itemTitle.toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(item);
                adapter.add(itemTitle);
            }
        }
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public SearchResultListener<T> getSearchResultListener() {
        return searchResultListener;
    }

    public String getTitle() {
        return title;
    }

    public String getSearchHint() {
        return searchHint;
    }

    /** The search box, once the dialog is shown. */
    public EditText getSearchBox() {
        return searchBox;
    }

    /** The list of matching titles, once the dialog is shown. */
    public ListView getListView() {
        return listView;
    }
}
