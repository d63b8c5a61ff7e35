/*
 * Shows the sub-categories of one part category in a list and lets the user pick one, either from
 * that list or from a search dialog over all parts, then opens PartsDetailsActivity. onCreate
 * reads the category id from the launching intent's extras, starts two independent network
 * requests and wires up the search view. The sub-category response builds the adapter, and the
 * search response fills allPartsFromSearch, which the dialog reads when it opens. Both selection
 * paths forward the sub-category id and name along with every extra this screen was started with.
 * Several lifecycle hooks reset the search view to collapsed, with the label visible.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.adapters.PartSubCategoriesRVAdapter;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.custom.SearchDialogCompat;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.model.PartItem;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelectPartsSubCategoriesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rvPartsSub)
    RecyclerView recyclerView;

    @BindView(R.id.partSubSearchView)
    SearchView partsSearchView;

    @BindView(R.id.PartSubSearchText)
    MyTextView PartsSearchText;


    private PartSubCategoriesRVAdapter partSubCategoriesRVAdapter;

    /**
     * Holds the parsed sub-category response. The same list object is handed to the adapter, so
     * adapter positions index straight into it in the click listener.
     */
    private List<ListItem> allSubParts;
    private HttpHandler httpHandler;
    private SessionManagement sessionManagement;
    private Context context;
    /**
     * Stays null until the search-categories response arrives. The search dialog is built from
     * whatever this field holds at the moment it opens.
     */
    private ArrayList<PartItem> allPartsFromSearch;

    /**
     * Extras of the launching intent, kept so they can be copied onto the intent sent to the
     * details screen.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_parts_sub_category);
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.services));
        setSupportActionBar(toolbar);

        bundle = getIntent().getExtras();
        // The launch intent must carry extras. The category id is the only value this screen reads
        // from them itself.
        String PartCategoryId = bundle.getString(Constants.PART_CATEGORY_ID);

        httpHandler = new HttpHandler(this);
        sessionManagement = new SessionManagement(this);
        context = this;
        partsSearchView.setQueryHint(getString(R.string.search));
        // The third argument turns on reverse layout, so the first item of the list is drawn at
        // the bottom and later items stack above it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The two requests are not ordered against each other, so the list may be filled before or
        // after the search data arrives.
        getSubPartsDataByPartId(PartCategoryId);
        getAllPartsFromSearch();

        handleSearchView();
    }

    private void getSubPartsDataByPartId(String PartCategoryId) {
        httpHandler.getPartSubCategories(PartCategoryId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The adapter and its click listener are created here because the list only exists
                // once the response is parsed. Until then the RecyclerView has no adapter.
                allSubParts = Utils.getGsonList(response.toString(), ListItem.class);
                partSubCategoriesRVAdapter = new PartSubCategoriesRVAdapter(context, allSubParts);
                recyclerView.setAdapter(partSubCategoriesRVAdapter);
                partSubCategoriesRVAdapter.setOnItemClickListener(onItemClickListener);

            }
        });
    }

    private void handleSearchView() {
        // Tapping the search icon hides the label and opens the dialog, instead of letting the
        // user type into the view itself.
        partsSearchView.setOnSearchClickListener(v -> {
            PartsSearchText.setVisibility(View.GONE);
            getPartsFromSearch();
        });
        partsSearchView.setOnCloseListener(() -> {
            PartsSearchText.setVisibility(View.VISIBLE);
            // Returning false lets the SearchView carry on with its own collapse handling after
            // the label is shown again.
            return false;
        });
    }


    private void getPartsFromSearch() {
        // The dialog is built fresh on each open, so it lists allPartsFromSearch as it stands at
        // that moment.
        SearchDialogCompat<PartItem> searchDialogCompat = new SearchDialogCompat<>(SelectPartsSubCategoriesActivity.this, "", getString(R.string.search), null, allPartsFromSearch,
                new SearchResultListener<PartItem>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, PartItem item, int i) {
                        baseSearchDialogCompat.dismiss();
                        Intent intent = new Intent(SelectPartsSubCategoriesActivity.this, PartsDetailsActivity.class);
                        if (bundle != null) {
                            // A search hit sends its getId value as the sub-category id, where a
                            // list row sends getTid. With no launch extras, the details screen
                            // gets none of these values.
                            intent.putExtra(Constants.PART_SUB_CATEGORY_ID, item.getId());
                            intent.putExtra(Constants.PART_SUB_CATEGORY_TEXT, item.getName());
                            // Copying the launch bundle last also forwards PART_CATEGORY_ID. A key
                            // also present in the bundle would overwrite the value put just above.
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                    }
                });
        searchDialogCompat.show();
        // collapse the search view behind the dialog
        onPause();
    }

    @Override
    public boolean hasWindowFocus() {
        partsSearchView.setIconified(true);
        PartsSearchText.setVisibility(View.VISIBLE);
        return super.hasWindowFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // The reset runs after super, so it still touches the views even while the activity is
        // finishing.
        super.onBackPressed();
        partsSearchView.setIconified(true);
        PartsSearchText.setVisibility(View.VISIBLE);
    }

    private void getAllPartsFromSearch() {
        httpHandler.getPartsFromSearchCategories(new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<PartItem> items = Utils.getGsonList(response.toString(), PartItem.class);
                // Wrapped in a new ArrayList to match the field's type, which is the type handed
                // to the search dialog.
                allPartsFromSearch = new ArrayList<>(items);
            }
        });
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row view's tag must be its ViewHolder. getAdapterPosition gives the current
            // position, which indexes allSubParts because the adapter was built on that same list.
            int position = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
            ListItem currentItem = allSubParts.get(position);
            Intent intent = new Intent(SelectPartsSubCategoriesActivity.this, PartsDetailsActivity.class);
            if (bundle != null) {
                intent.putExtra(Constants.PART_SUB_CATEGORY_ID, currentItem.getTid());
                intent.putExtra(Constants.PART_SUB_CATEGORY_TEXT, currentItem.getName());
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    };


}
