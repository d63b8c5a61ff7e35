// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker placed on a
// GoogleMap; remove() takes it off that map. Markers are equal only to themselves.
package com.google.android.gms.maps.model;

public final class Marker {
    /** What removes a marker from the map that holds it. */
    public interface Owner {
        void remove(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;

    public Marker(Owner owner, LatLng position) {
        this.owner = owner;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        owner.remove(this);
    }
}
