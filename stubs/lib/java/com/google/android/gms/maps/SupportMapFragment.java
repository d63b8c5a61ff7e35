// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment (maps are served here
// only for AndroidX): a support-library Fragment holding one GoogleMap. Its view draws the
// markers around the camera target and turns a long press into a LatLng for the map's
// OnMapLongClickListener (a long press with no touch point, e.g. performLongClick(), lands on
// the camera target). getMapAsync hands the map over on the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    /**
     * Accepts a call from any thread; the real fragment requires the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.setOnChange(new Runnable() {
            @Override
            public void run() {
                surface.invalidate();
            }
        });
        return surface;
    }

    @Override
    public void onDestroyView() {
        map.setOnChange(null);
        super.onDestroyView();
    }

    /** The map's drawing surface: markers as dots around the camera target; long press = LatLng. */
    static final class MapSurface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float touchX = Float.NaN;
        private float touchY = Float.NaN;

        MapSurface(Context context, final GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(0xFFE5E3DF);
            setLongClickable(true);
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    float x = Float.isNaN(touchX) ? getWidth() / 2f : touchX;
                    float y = Float.isNaN(touchY) ? getHeight() / 2f : touchY;
                    touchX = Float.NaN;
                    touchY = Float.NaN;
                    map.longClick(map.fromScreen(x, y, getWidth(), getHeight(), density()));
                    return true;
                }
            });
        }

        private float density() {
            return getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            }
            return super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(Color.RED);
            float radius = 6 * density();
            for (Marker marker : map.getMarkers()) {
                float[] p = map.toScreen(marker.getPosition(), getWidth(), getHeight(), density());
                canvas.drawCircle(p[0], p[1], radius, paint);
            }
        }
    }
}
