/*
 * Shows the user's job requests in two lists, sent and approved, with a two-segment control
 * switching between them. Once the view exists it styles the control and asks HttpHandler for the
 * requests. The response is parsed into JobRequests, whose sent and approved lists feed two newly
 * built adapters. Tapping an item opens a details screen for a result, and a RESULT_OK reply runs
 * the same fetch again, replacing both adapters. The click handlers index into jobRequestSent and
 * jobRequestApproved, so those fields must stay in step with what the adapters show.
 */
package garmetro.com.mechanice.fragments.seeker.jobrequests;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.google.gson.Gson;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ViewClick;
import garmetro.com.mechanice.activities.seeker.myrequests.ApprovedRequestsActivity;
import garmetro.com.mechanice.activities.seeker.myrequests.RequestQuoteDetailsActivity;
import garmetro.com.mechanice.activities.seeker.myrequests.SentRequestDetailsActivity;
import garmetro.com.mechanice.adapters.ApprovedCarsJobRequestsRVAdapter;
import garmetro.com.mechanice.adapters.SentJobRequestsRVAdapter;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.fragments.BaseFragment;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.JobRequestItem;
import garmetro.com.mechanice.model.JobRequests;
import garmetro.com.mechanice.model.QuotationsItem;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectRequestListener;

public class MyJobRequestFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    HttpHandler httpHandler;
    SessionManagement sessionManagement;
    /**
     * Last parsed response; the two lists below are taken from it and kept so a tapped position
     * can be mapped back to its item.
     */
    private JobRequests jobRequest;
    private List<JobRequestItem> jobRequestSent;
    private List<JobRequestItem> jobRequestApproved;
    /**
     * Tags every details screen started from either list, so onActivityResult refreshes only for
     * results coming back from those screens.
     */
    private static final int REQUEST_CODE = 1234;

    @BindView(R.id.segmentedControl)
    SegmentedControl segmentedControl;

    @BindView(R.id.rvSentRequests)
    RecyclerViewEmptySupport rvSentRequests;

    @BindView(R.id.rvCarsApprovedRequests)
    RecyclerViewEmptySupport rvCarsApprovedRequests;

    @BindView(R.id.tvEmptyViewSent)
    MyTextView tvEmptyViewSent;

    @BindView(R.id.tvEmptyViewApproved)
    MyTextView tvEmptyViewApproved;

    @BindView(R.id.llSent)
    LinearLayout llSent;

    @BindView(R.id.llApproved)
    LinearLayout llApproved;

    private SentJobRequestsRVAdapter sentAdapter;
    private ApprovedCarsJobRequestsRVAdapter carApprovedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_myjob_request, container, false);
        // Binding must happen here, before onViewCreated uses segmentedControl, the two
        // RecyclerViews and the layouts they sit in.
        unbinder = ButterKnife.bind(this, root);
        // Both helpers are created again each time the view is created and take the hosting
        // activity as their context.
        httpHandler = new HttpHandler(getActivity());
        sessionManagement = new SessionManagement(getActivity());


        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only while the fragment is attached to an activity, because the helpers and
        // colour lookups need getActivity().
        if (isAdded()) {
            createSegmented();
            getJobRequests();
            // Each list shows its own text view whenever its adapter holds no items, including
            // before the first response arrives.
            rvSentRequests.setEmptyView(tvEmptyViewSent);
            rvCarsApprovedRequests.setEmptyView(tvEmptyViewApproved);
        }
    }

    private void getJobRequests() {

        httpHandler.getJobRequests(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null or empty JSON object leaves both lists as they were.
                if (response != null && response.length() > 0) {

                    try {
                        // Any parse or cast failure below is caught and printed; a parse failure
                        // leaves the previous adapters in place.
                        jobRequest = Utils.getModel(response.toString(), JobRequests.class);
                        jobRequestSent = jobRequest.getSent();
                        jobRequestApproved = jobRequest.getApproved();
                        // New adapters are built on every response, so a reload after
                        // onActivityResult replaces the old rows rather than appending to them.
                        sentAdapter = new SentJobRequestsRVAdapter(getActivity(), true, true, new ViewClick() {
                            @Override
                            public void onClick(int position) {


                                Intent intent;

                                JobRequestItem jobRequestItem = jobRequestSent.get(position);

                                // A request with at least one quotation opens
                                // ApprovedRequestsActivity; one with a null or empty list opens
                                // SentRequestDetailsActivity. Either way the tapped item is passed
                                // as INTENT_OBJECT.
                                if (jobRequestItem.getQuotations() != null && jobRequestItem.getQuotations().size() > 0) {

                                    intent = new Intent(getActivity(), ApprovedRequestsActivity.class);

                                } else {

                                    intent = new Intent(getActivity(), SentRequestDetailsActivity.class);

                                }

                                intent.putExtra(Constants.INTENT_OBJECT, jobRequestSent.get(position));
                                // The result comes back through onActivityResult with
                                // REQUEST_CODE.
                                startActivityForResult(intent, REQUEST_CODE);

                            }
                        });

                        carApprovedAdapter = new ApprovedCarsJobRequestsRVAdapter(getActivity(), new ViewClick() {
                            @Override
                            public void onClick(int position) {


                                // Approved requests with no quotations, or no quotations list at
                                // all, do nothing on click.
                                if (jobRequestApproved.get(position).getQuotations() == null || jobRequestApproved.get(position).getQuotations().size() < 1)
                                    return;


                                // The approved request itself travels as INTENT_OBJECT, and the
                                // chosen quotation travels as INTENT_OBJECT2.
                                final Intent i = new Intent(getActivity(), RequestQuoteDetailsActivity.class);
                                i.putExtra(Constants.INTENT_OBJECT, jobRequestApproved.get(position));


                                // Starts as an empty QuotationsItem, so INTENT_OBJECT2 is never
                                // null. The loop replaces it with the first quotation whose status
                                // id is "24" or "25": for status ids ["23", "25", "24"] the second
                                // one is picked. If none match, the empty item is sent.
                                QuotationsItem item = new QuotationsItem();
                                for (QuotationsItem quotationsItem : jobRequestApproved.get(position).getQuotations()) {
                                    if (quotationsItem.getQuotationStatusId().equals("24") || quotationsItem.getQuotationStatusId().equals("25")) {
                                        item = quotationsItem;
                                        break;
                                    }
                                }
                                i.putExtra(Constants.INTENT_OBJECT2, item);
                                // The flag is true for every launch from the approved list.
                                i.putExtra(Constants.INTENT_BOOLEAN, true);

                                // Uses the same REQUEST_CODE as the sent list, so a RESULT_OK from
                                // either screen reloads both lists.
                                startActivityForResult(i, REQUEST_CODE);
                            }
                        });

                        // Adapters are attached first and filled by the addItems calls below, so a
                        // list with no data stays attached but empty.
                        rvSentRequests.setAdapter(sentAdapter);
                        rvCarsApprovedRequests.setAdapter(carApprovedAdapter);


                        // A null or empty sent list adds nothing, leaving tvEmptyViewSent showing.
                        if (jobRequest != null && jobRequestSent != null && jobRequestSent.size() > 0) {
                            sentAdapter.addItems((ArrayList<JobRequestItem>) jobRequestSent);
                        }


                        // Same rule for the approved list and tvEmptyViewApproved.
                        if (jobRequest != null && jobRequestApproved != null && jobRequestApproved.size() > 0) {
                            carApprovedAdapter.addItems((ArrayList<JobRequestItem>) jobRequestApproved);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private List<JobRequestItem> generateApproved() {

        List<JobRequestItem> approved = new ArrayList<>();


        for (int i = 0; i < 5; i++) {

            JobRequestItem job = new Gson().fromJson("{\n" +
                    "\"nid\": \"97\",\n" +
                    "\"body\": \"Note\",\n" +
                    "\"field_car_id\": \"68\",\n" +
                    "\"field_car_name\": \"Sample Car\",\n" +
                    "\"field_car_logo\": \"http://mechanic.example/sites/default/files/2018-05/Ford-logo-2003-1366x768.png\",\n" +
                    "\"field_services\": [\n" +
                    "  {\n" +
                    "\"tid\": \"17\",\n" +
                    "\"name\": \"Brake Oil change\"\n" +
                    "}\n" +
                    "],\n" +
                    "\"field_status\": \"23\",\n" +
                    "\"field_images\": null,\n" +
                    "\"created\": \"1529782374\",\n" +
                    "\"field_type\": \"4\"\n" +
                    "}", JobRequestItem.class);


            approved.add(job);
        }

        return approved;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only screens started here with REQUEST_CODE that finish with RESULT_OK trigger a
        // refetch; a cancelled screen leaves the lists unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            getJobRequests();
        }
    }

    private void createSegmented() {

        // Segment 0 is selected before the listener below is attached, so this selection does not
        // itself change which layout is visible.
        segmentedControl.setSelectedSegment(0);
        segmentedControl.setSelectedBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        segmentedControl.setSelectedTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        segmentedControl.setUnSelectedBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        segmentedControl.setUnSelectedTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        segmentedControl.setSelectedStockColor(ContextCompat.getColor(getActivity(), R.color.white));
        segmentedControl.setUnSelectedStockColor(ContextCompat.getColor(getActivity(), R.color.white));
        segmentedControl.notifyConfigIsChanged();

        segmentedControl.setOnSegmentSelectRequestListener(new OnSegmentSelectRequestListener() {
            @Override
            public boolean onSegmentSelectRequest(SegmentViewHolder segmentViewHolder) {

                // Position 0 shows the sent layout and every other position shows the approved
                // one; each tap leaves exactly one of the two visible.
                if (segmentViewHolder.getSectionPosition() == 0) {
                    llSent.setVisibility(View.VISIBLE);
                    llApproved.setVisibility(View.GONE);
                } else {
                    llSent.setVisibility(View.GONE);
                    llApproved.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Calling unbind a second time throws, so this must run once
        // per onCreateView.
        unbinder.unbind();
    }

    @Override
    public String setHeaderTitle() {
        return getString(R.string.job_requests);
    }
}
