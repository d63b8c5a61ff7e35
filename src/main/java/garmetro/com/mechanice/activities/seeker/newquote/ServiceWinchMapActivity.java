/*
 * Lets the user pick a point on a Google map and passes it to the next step of one of two flows.
 * The map loads asynchronously; onMapReady sets a starting point and a long-press handler, and
 * about a second after creation (and on each tap of the location icon) the device's last known
 * location replaces the point once permission is granted. selectedLocation is the state shared by
 * these callbacks and the submit button. On submit the point is either merged into a JSON extra
 * for SubscriptionProviderActivity when opened from registration, or sent as separate extras to
 * SummaryActivity.
 */
package garmetro.com.mechanice.activities.seeker.newquote;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.activities.outerscreens.providerregistration.SubscriptionProviderActivity;
import garmetro.com.mechanice.utils.DialogUtils;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;

import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class ServiceWinchMapActivity extends BaseActivity implements OnMapReadyCallback {
    AutoCompleteTextView etSearch;
    ImageView ivMyLocation;
    MyButton bSubmit;
    MyTextView tvTitle;
    Toolbar toolbar;

    /**
     * Null until onMapReady runs; the location lookup checks it and does nothing while it is null.
     */
    private GoogleMap mMap;
    private LatLng selectedLocation;
    private boolean fromRegistration = false;
    private FusedLocationProviderClient mFusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_winch_map);
        ButterKnife.bind(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, so mMap cannot be used yet at this point.
        mapFragment.getMapAsync(this);

        // Stays false unless the boolean extra is present and true.
        if (getIntent() != null && getIntent().getBooleanExtra(Constants.INTENT_BOOLEAN, false)) {
            fromRegistration = getIntent().getBooleanExtra(Constants.INTENT_BOOLEAN, false);
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvTitle.setText(R.string.location);

        // If the map is still not ready when this runs, the granted branch skips the lookup
        // because mMap is null; the user can retry with the location icon.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMyPosition();
            }
        }, 1000);

    }

    private void getMyPosition() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Both denial callbacks are empty, so when permission is refused the selected point stays
        // wherever it was.
        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {
                if (mMap != null) {
                    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ServiceWinchMapActivity.this);
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(ServiceWinchMapActivity.this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    if (location != null) {
                                        // Clearing first keeps a single marker on the map,
                                        // matching the single selectedLocation.
                                        mMap.clear();
                                        selectedLocation = new LatLng(location.getLatitude(), location.getLongitude());
                                        mMap.addMarker(new MarkerOptions().position(selectedLocation));
                                        // Zoom 12 is closer than the zoom 8 used for the starting
                                        // view, and the camera animates rather than jumping.
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 12.0f));
                                    }
                                }
                            });
                }
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        selectedLocation = new LatLng(31.8354533, 35.6674418);     //default Jordan
        // The starting point is already a valid selection, so submit works even if the user never
        // touches the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 8f));
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press replaces both the marker and the selected point but leaves the
                // camera where it is.
                mMap.clear();
                selectedLocation = latLng;
                mMap.addMarker(new MarkerOptions().position(selectedLocation));
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case garmetro.com.mechanic_e.R.id.bSubmit:
                // selectedLocation is set in onMapReady, so this error appears only if submit is
                // pressed before the map has loaded.
                if (selectedLocation == null) {
                    DialogUtils.showError(this, getString(R.string.please_select_location));
                    return;
                }
                if (fromRegistration) {
                    Intent intent = new Intent(this, SubscriptionProviderActivity.class);
                    JSONObject jsonObject;
                    try {
                        // Any failure while parsing the incoming JSON or adding the coordinates
                        // lands in the catch, which forwards an empty object, losing both the
                        // earlier registration fields and the coordinates.
                        jsonObject = new JSONObject(getIntent().getStringExtra(Constants.INTENT_JSON));
                        jsonObject.put(Constants.JSON_LAT, selectedLocation.latitude);
                        jsonObject.put(Constants.JSON_LNG, selectedLocation.longitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonObject = new JSONObject();
                    }
                    intent.putExtra(Constants.INTENT_JSON, jsonObject.toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SummaryActivity.class);
                    // Here the coordinates travel as strings, while the registration path stores
                    // them as numbers inside the JSON.
                    intent.putExtra(Constants.INTENT_LAT, String.valueOf(selectedLocation.latitude));
                    intent.putExtra(Constants.INTENT_LNG, String.valueOf(selectedLocation.longitude));
                    // The id and type are copied even when the launching intent lacks them, in
                    // which case null is passed on; the garage id is forwarded only when present.
                    intent.putExtra(Constants.INTENT_ID, getIntent().getStringExtra(Constants.INTENT_ID));
                    intent.putExtra(Constants.INTENT_TYPE, getIntent().getStringExtra(Constants.INTENT_TYPE));
                    if (getIntent().hasExtra(Constants.GARAGE_ID)) {
                        intent.putExtra(Constants.GARAGE_ID, getIntent().getStringExtra(Constants.GARAGE_ID));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ivMyLocation:
                // Runs the same permission check and last-location lookup as the delayed call from
                // onCreate.
                getMyPosition();
                break;
        }
    }
}
