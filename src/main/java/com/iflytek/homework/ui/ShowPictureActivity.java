/*
 * Reads the picture paths and start index from the launching Intent and feeds them to a ViewPager.
 * A page-count label is kept in step with the pager through a page-change listener, and it is also
 * set once directly at the end of onCreate.
 */
package com.iflytek.homework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows answer pictures full screen, one per page, starting at CURRENT_POSITION of the
 * "sendPaths" list; a tap on a picture closes the screen.
 */
public class ShowPictureActivity extends Activity {

    public static final String SEND_PATHS = "sendPaths";
    public static final String CURRENT_POSITION = "currentPosition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        // A missing extra becomes an empty list, so the adapter shows no pages instead of failing
        // on null.
        final ArrayList<String> paths = getIntent().getStringArrayListExtra(SEND_PATHS) != null
                ? getIntent().getStringArrayListExtra(SEND_PATHS) : new ArrayList<String>();
        // The start page defaults to the first picture.
        int position = getIntent().getIntExtra(CURRENT_POSITION, 0);
        final TextView indexText = (TextView) findViewById(R.id.txt_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_picture);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowPictureActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The shared Universal Image Loader instance loads the path into the new view.
                ImageLoader.getInstance().displayImage(paths.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The removed view is the key that instantiateItem returned.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page indexes are 0-based, but the label is 1-based: page 2 of 3 shows "3/3".
                indexText.setText((position + 1) + "/" + paths.size());
            }
        });
        // When the start page is 0, ViewPager is already on that item and reports no selection, so
        // the label is set below rather than left to the listener.
        pager.setCurrentItem(position);
        // The label is written once by hand. An empty list shows "0/0", and a start of 1 with
        // three pictures shows "2/3".
        indexText.setText((paths.isEmpty() ? 0 : position + 1) + "/" + paths.size());
    }
}
