// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (a renderer; maps are served
// here only for AndroidX): keeps the camera (target and zoom) and the markers as state, and
// hands long presses on the SupportMapFragment's view, turned into a LatLng with the Web
// Mercator projection of the current camera, to the OnMapLongClickListener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private final List<Marker> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    private OnMapLongClickListener onMapLongClickListener;
    private Runnable onChange;

    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void remove(Marker marker) {
            if (markers.remove(marker)) changed();
        }
    };

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(2f, Math.min(21f, update.zoom));
        }
        changed();
    }

    /** Moves the camera at once (there is nothing to animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(owner, options.getPosition());
        markers.add(marker);
        changed();
        return marker;
    }

    public void clear() {
        markers.clear();
        changed();
    }

    /** Test hook (not in the real API): the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only stores the flag; the real map throws SecurityException without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) onChange.run();
    }

    void longClick(LatLng latLng) {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(latLng);
    }

    /** World size in pixels at the current zoom: 256 dp tiles, 2^zoom of them across. */
    private double worldSize(float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    /** The screen point of {@code latLng} in a view of {@code width} x {@code height} pixels. */
    float[] toScreen(LatLng latLng, int width, int height, float density) {
        double world = worldSize(density);
        double[] p = project(latLng, world);
        double[] c = project(target, world);
        double dx = p[0] - c[0];
        if (dx > world / 2) dx -= world;
        if (dx < -world / 2) dx += world;
        return new float[]{(float) (width / 2.0 + dx), (float) (height / 2.0 + p[1] - c[1])};
    }

    /** The LatLng under screen point (x, y) of a view of {@code width} x {@code height} pixels. */
    LatLng fromScreen(float x, float y, int width, int height, float density) {
        double world = worldSize(density);
        double[] c = project(target, world);
        double wx = c[0] + x - width / 2.0;
        double wy = Math.max(0, Math.min(world, c[1] + y - height / 2.0));
        double lng = wx / world * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * wy / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    private static double[] project(LatLng latLng, double world) {
        double x = (latLng.longitude + 180.0) / 360.0 * world;
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return new double[]{x, y};
    }
}
