// Stand-in for BSImagePicker's com.asksira.bsimagepicker.BSImagePicker (library not served here):
// a dialog that lists the images in MediaStore and hands the chosen Uris to the listener that
// the hosting fragment or activity implements. Single mode: a first "Camera" row takes a photo
// through the FileProvider authority given to the Builder; tapping an image picks it.
// Multi mode: images are ticked (at most the maximum) and the done button, enabled from the
// minimum on, hands them over.
package com.asksira.bsimagepicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's picker is a bottom sheet that shows thumbnails in a grid. This stub is a plain
 * DialogFragment that lists each image as a text row with its display name.
 */
public class BSImagePicker extends DialogFragment {

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList);
    }

    private static final int REQUEST_CAMERA = 2001;
    private static final String CAMERA_FILE = "cameraFile";

    private final List<Uri> images = new ArrayList<>();
    private ListView listView;
    private TextView tvCount;
    private TextView tvDone;
    private boolean multi;
    private boolean cameraRow;
    private int min;
    private int max;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = getContext();
        multi = args.getBoolean("multi");
        cameraRow = !multi;
        min = args.getInt("min", 1);
        max = args.getInt("max", Integer.MAX_VALUE);

        List<String> labels = new ArrayList<>();
        if (cameraRow) {
            labels.add("Camera");
        }
        images.clear();
        for (String[] image : queryImages(context, args.getInt("maxDisplaying", 0))) {
            images.add(Uri.parse(image[0]));
            labels.add(image[1]);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        // In this stub the peek height only becomes the list's minimum height, while in the
        // library it sets the collapsed height of the bottom sheet.
        listView.setMinimumHeight(args.getInt("peekHeight", 0));
        listView.setAdapter(new ArrayAdapter<>(context, multi
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, labels));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (multi) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            int pad = Utils.dp2px(12);
            bar.setPadding(pad, pad, pad, pad);
            bar.setBackgroundColor(color(args, "barBgColor", android.R.color.white));
            tvCount = new TextView(context);
            bar.addView(tvCount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tvDone = new TextView(context);
            tvDone.setText(android.R.string.ok);
            tvDone.setTextColor(color(args, "doneTextColor", android.R.color.black));
            tvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliverMulti();
                }
            });
            bar.addView(tvDone);
            root.addView(bar);
            updateCount(false);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (multi) {
                    boolean over = checkedUris().size() > max;
                    if (over) {
                        listView.setItemChecked(position, false);
                        if (getArguments().getBoolean("overSelectionMessage", true)) {
                            Toast.makeText(getContext(), "Max " + max, Toast.LENGTH_SHORT).show();
                        }
                    }
                    updateCount(over);
                } else if (cameraRow && position == 0) {
                    takePhoto();
                } else {
                    deliverSingle(images.get(cameraRow ? position - 1 : position));
                }
            }
        });
        return root;
    }

    private static List<String[]> queryImages(Context context, int limit) {
        List<String[]> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext() && (limit <= 0 || result.size() < limit)) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                result.add(new String[]{uri.toString(), name != null ? name : uri.getLastPathSegment()});
            }
        } catch (RuntimeException e) {
            // no readable media store: nothing to list
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    private int color(Bundle args, String key, int defaultRes) {
        return ContextCompat.getColor(getContext(), args.getInt(key, defaultRes));
    }

    private List<Uri> checkedUris() {
        List<Uri> uris = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) uris.add(images.get(i));
        }
        return uris;
    }

    private void updateCount(boolean overSelected) {
        int n = checkedUris().size();
        tvCount.setText(n + " / " + max);
        tvCount.setTextColor(overSelected
                ? color(getArguments(), "overSelectTextColor", android.R.color.holo_red_dark)
                : color(getArguments(), "textColor", android.R.color.black));
        tvDone.setEnabled(n >= min && n > 0);
        tvDone.setAlpha(tvDone.isEnabled() ? 1f : 0.4f);
    }

    private void takePhoto() {
        try {
            File dir = new File(getContext().getCacheDir(), "images");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(getContext(), getArguments().getString("authority"), file);
            getArguments().putString(CAMERA_FILE, uri.toString());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            // no provider for the authority or no camera app: the list stays open
            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String photo = getArguments().getString(CAMERA_FILE);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && photo != null) {
            deliverSingle(Uri.parse(photo));
        }
    }

    private void deliverSingle(Uri uri) {
        OnSingleImageSelectedListener listener = listener(OnSingleImageSelectedListener.class);
        if (listener != null) {
            listener.onSingleImageSelected(uri);
        }
        dismiss();
    }

    private void deliverMulti() {
        List<Uri> uris = checkedUris();
        if (uris.size() < min || uris.size() > max) {
            return;
        }
        OnMultiImageSelectedListener listener = listener(OnMultiImageSelectedListener.class);
        if (listener != null) {
            listener.onMultiImageSelected(uris);
        }
        dismiss();
    }

    private <L> L listener(Class<L> type) {
        Fragment parent = getParentFragment();
        if (type.isInstance(parent)) return type.cast(parent);
        if (type.isInstance(getActivity())) return type.cast(getActivity());
        return null;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String providerAuthority) {
            args.putString("authority", providerAuthority);
        }

        public Builder isMultiSelect() {
            args.putBoolean("multi", true);
            return this;
        }

        public Builder setMinimumMultiSelectCount(int count) {
            args.putInt("min", count);
            return this;
        }

        public Builder setMaximumMultiSelectCount(int count) {
            args.putInt("max", count);
            return this;
        }

        public Builder setMultiSelectBarBgColor(int colorRes) {
            args.putInt("barBgColor", colorRes);
            return this;
        }

        public Builder setMultiSelectTextColor(int colorRes) {
            args.putInt("textColor", colorRes);
            return this;
        }

        public Builder setMultiSelectDoneTextColor(int colorRes) {
            args.putInt("doneTextColor", colorRes);
            return this;
        }

        public Builder setOverSelectTextColor(int colorRes) {
            args.putInt("overSelectTextColor", colorRes);
            return this;
        }

        public Builder disableOverSelectionMessage() {
            args.putBoolean("overSelectionMessage", false);
            return this;
        }

        public Builder setMaximumDisplayingImages(int count) {
            args.putInt("maxDisplaying", count);
            return this;
        }

        // The images are shown as a list, so the grid's columns and spacing have no effect.
        public Builder setSpanCount(int spanCount) {
            return this;
        }

        public Builder setGridSpacing(int px) {
            return this;
        }

        public Builder setPeekHeight(int px) {
            args.putInt("peekHeight", px);
            return this;
        }

        // The gallery tile would open the system gallery; this list never shows one.
        public Builder hideGalleryTile() {
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(new Bundle(args));
            return picker;
        }
    }
}
