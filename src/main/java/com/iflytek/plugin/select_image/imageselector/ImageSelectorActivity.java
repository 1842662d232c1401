/*
 * Reads single mode and the maximum from the intent, builds the bar and a three-column grid in
 * code, then fills mImages from the media store. Grid taps go to toggle, which edits mSelected and
 * refreshes the grid and the confirm label. confirm() returns mSelected as the result extra
 * SELECT_RESULT, or closes with no result when nothing is selected. ImageAdapter draws each cell
 * from mImages and numbers selected ones by their place in mSelected.
 */
package com.iflytek.plugin.select_image.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.plugin.select_image.imageselector.utils.ImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The album: the device's images, newest first, in a grid. A tap selects or unselects an image
 * (at most the maximum given; one tap ends a single choice); "确定" returns the selected paths.
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Image file paths in the order the query returned them; grid positions index this list
     * directly.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Selection in tap order; an ArrayList because it is passed to putStringArrayListExtra as is.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private boolean mSingle;
    private int mMaxCount;
    private TextView mConfirm;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingle = getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false);
        // A missing extra means 9; zero or a negative value becomes 1, so at least one image can
        // be picked.
        mMaxCount = Math.max(1, getIntent().getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 9));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#FF373C3D"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without setting a result, even if images are selected.
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        mConfirm = new TextView(this);
        mConfirm.setTextColor(Color.WHITE);
        mConfirm.setPadding(pad, pad, pad, pad);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bar.addView(back);
        // Weight 1 with zero width lets the title take the space between back and confirm.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mConfirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(4);
        grid.setVerticalSpacing(4);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The adapter must exist before loadImages calls notifyDataSetChanged on it, and mConfirm
        // before updateConfirm.
        loadImages();
        updateConfirm();
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            // Asks only for the DATA column, the file path, newest added first; the query runs on
            // the main thread.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                mImages.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // On failure the images read so far stay and a toast is shown; the cursor is closed
            // either way.
            Toast.makeText(this, "读取相册失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (mSelected.contains(path)) {
            // path is a String, so this is remove(Object) and drops that path, not an index.
            mSelected.remove(path);
        } else if (mSingle) {
            mSelected.clear();
            mSelected.add(path);
            confirm();
            return;
        } else if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, "最多只能选" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        // e.g. two of nine picked shows 确定(2/9); nothing picked shows plain 确定.
        mConfirm.setText(mSelected.isEmpty() ? "确定" : "确定(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    private void confirm() {
        // With nothing selected no result is set, so the caller sees RESULT_CANCELED.
        if (mSelected.isEmpty()) {
            finish();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Cell height is a third of the grid's width, or 300 px before the grid has a
                // width.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 300;
                cell = new FrameLayout(ImageSelectorActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImageSelectorActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(Color.parseColor("#FF05C1AE"));
                mark.setGravity(Gravity.CENTER);
                // getView below relies on this order: child 0 is the image, child 1 the number
                // mark.
                cell.addView(mark, new FrameLayout.LayoutParams(60, 60, Gravity.TOP | Gravity.RIGHT));
            }
            String path = mImages.get(position);
            ImgLoader.INSTANCE.loadImage(path, (ImageView) cell.getChildAt(0));
            TextView mark = (TextView) cell.getChildAt(1);
            // The mark shows the 1-based place in mSelected; unselecting an earlier image
            // renumbers later ones on the next refresh.
            int index = mSelected.indexOf(path);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(String.valueOf(index + 1));
            return cell;
        }
    }
}
