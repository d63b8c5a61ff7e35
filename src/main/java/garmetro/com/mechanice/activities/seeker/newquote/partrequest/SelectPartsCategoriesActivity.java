/*
 * Lets the user pick a part category from a two-column grid, or find a part by name through a
 * search dialog, and then moves to the next step. onCreate starts two HttpHandler requests: one
 * fills allPartsFromSearch for the dialog, the other fills allParts and attaches the grid adapter.
 * A grid tap opens SelectPartsSubCategoriesActivity with the category id, and a search pick opens
 * PartsDetailsActivity with the part's id and name. Both pass along the extras this activity
 * received. Several lifecycle callbacks collapse the search view and show the search label again.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.Response;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.adapters.PartsCategoriesRVAdapter;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.custom.GridSpacingItemDecoration;
import garmetro.com.mechanice.custom.SearchDialogCompat;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.model.PartItem;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelectPartsCategoriesActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    SearchView partsSearchView;
    MyTextView PartsSearchText;

    /**
     * Set when the categories response arrives. It is the same list given to the adapter, so
     * adapter positions index it directly.
     */
    private List<ListItem> allParts;
    /**
     * Null until the search response arrives; it is the list the search dialog filters.
     */
    private ArrayList<PartItem> allPartsFromSearch;
    private PartsCategoriesRVAdapter partsCategoriesRVAdapter;
    private Context context;
    private HttpHandler httpHandler;
    private SessionManagement sessionManagement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_parts_category);
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.services));
        setSupportActionBar(toolbar);
        httpHandler = new HttpHandler(this);
        sessionManagement = new SessionManagement(this);
        context = this;
        partsSearchView.setQueryHint(getString(R.string.search));

        // Two columns; the same count goes to GridSpacingItemDecoration, with 10 dp of spacing
        // converted to pixels.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The two requests are independent, and their responses may arrive in either order.
        getAllPartsFromSearch();
        getPartsData();
        handleSearchView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Collapses the search view and shows the label. onResume, onBackPressed and
        // hasWindowFocus repeat the same pair.
        partsSearchView.setIconified(true);
        PartsSearchText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        partsSearchView.setIconified(true);
        PartsSearchText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        partsSearchView.setIconified(true);
        PartsSearchText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasWindowFocus() {
        // Every call to hasWindowFocus also collapses the search view and shows the label before
        // returning the framework's answer.
        partsSearchView.setIconified(true);
        PartsSearchText.setVisibility(View.VISIBLE);
        return super.hasWindowFocus();
    }

    private void handleSearchView() {
        // Expanding the search view hides the label and opens the search dialog at once.
        partsSearchView.setOnSearchClickListener(
                view -> {
                    PartsSearchText.setVisibility(View.GONE);
                    getPartsFromSearch();
                });
        partsSearchView.setOnCloseListener(() -> {
            PartsSearchText.setVisibility(View.VISIBLE);
            // Returning false lets SearchView carry out its own collapse.
            return false;
        });
    }

    private void getPartsFromSearch() {
        // The dialog is built over allPartsFromSearch as it stands when the search icon is tapped.
        SearchDialogCompat dialog = new SearchDialogCompat<PartItem>(this, "", getString(R.string.search),
                null, allPartsFromSearch, new SearchResultListener<PartItem>() {
            @Override
            public void onSelected(BaseSearchDialogCompat dialog, PartItem item, int position) {
                dialog.dismiss();
                Intent intent = new Intent(SelectPartsCategoriesActivity.this, PartsDetailsActivity.class);
                // The part's id and name are put first, and then putExtras copies every received
                // extra, so a received extra with the same key replaces them. With no extras, the
                // intent carries nothing, not even the part id.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtra(Constants.PART_SUB_CATEGORY_ID, item.getId());
                    intent.putExtra(Constants.PART_SUB_CATEGORY_TEXT, item.getName());
                    intent.putExtras(extras);
                }
                startActivity(intent);
            }
        });
        dialog.show();
        // Reuses onPause's body to collapse the search view and show the label while the dialog is
        // open.
        onPause();
    }

    private void getAllPartsFromSearch() {
        httpHandler.getPartsFromSearchCategories(new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Gson turns the array into PartItem objects, which are copied into a new
                // ArrayList, the type the dialog is given.
                List<PartItem> items = Utils.getGsonList(response.toString(), PartItem.class);
                allPartsFromSearch = new ArrayList<>(items);
            }
        });

    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped view's tag must be its ViewHolder. For example, tapping the third tile
            // gives position 2 and then allParts.get(2).
            int position = ((RecyclerView.ViewHolder) view.getTag()).getAdapterPosition();
            ListItem clickedItem = allParts.get(position);
            Intent intent = new Intent(SelectPartsCategoriesActivity.this, SelectPartsSubCategoriesActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Only the category id is added; everything received, including id and type, is
                // passed on unchanged through putExtras.
                intent.putExtra(Constants.PART_CATEGORY_ID, clickedItem.getTid());
                intent.putExtras(extras);

            }
            startActivity(intent);
        }
    };

    private void getPartsData() {
        httpHandler.getPartsCategories(new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each response creates and attaches a new adapter. The click listener is set
                // right after setAdapter.
                allParts = Utils.getGsonList(response.toString(), ListItem.class);
                partsCategoriesRVAdapter = new PartsCategoriesRVAdapter(context, allParts);
                recyclerView.setAdapter(partsCategoriesRVAdapter);
                partsCategoriesRVAdapter.setOnItemClickListener(onItemClickListener);
            }
        });

    }

    /**
     * For DIP, applyDimension multiplies by display density: 10 dp at density 2.0 gives 20.0,
     * which is rounded to 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
