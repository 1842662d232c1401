/*
 * Shows the images passed from the editor in a swipeable full-screen pager, one fragment per
 * image, decoded from the local path stored in each bean's type field. On back or a single tap it
 * returns only the beans whose isSelect flag is set, under EXTRA_IMAGES with RESULT_OK, and the
 * editor replaces its image list with that result.
 */
package com.iflytek.elpmobile.marktool.ui.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageUtils;
import com.iflytek.app.framework.widget.MyViewPager;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.UploadImageBean;

import java.util.ArrayList;

public class ImagePreviewActivity extends FragmentActivity {
    /**
     * Request code the editor matches in onActivityResult to take back the filtered list.
     */
    public static int REQUEST_PREVIEW = 201;
    public static String EXTRA_IMAGES = "images";
    MyViewPager viewPager;
    CheckBox selectCheckBox;
    TextView indicatorText;
    ArrayList<UploadImageBean> images;
    private int initialPosition;
    private ImagePagerAdapter pagerAdapter;

    /**
     * The list goes into the intent as a Serializable extra, so this screen works on its own copy
     * of the beans.
     */
    public static void launch(Activity context, ArrayList<UploadImageBean> images, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
//        实现interface Serializable
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra("position", position);
        context.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        findViews();
        setupPager();
        bindListeners();
    }

    private void findViews() {
        viewPager = (MyViewPager) findViewById(R.id.vp_upload_images);
        selectCheckBox = (CheckBox) findViewById(R.id.cb_select);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);
    }


    private void setupPager() {
        Intent intent = getIntent();
        // The start page defaults to 0 when no position is given.
        initialPosition = intent.getIntExtra("position", 0);
        images = (ArrayList<UploadImageBean>) intent.getSerializableExtra("images");
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // One page on each side of the current page is kept alive; pages further away have their
        // views destroyed.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setCurrentItem(initialPosition);
        // The counter is 1-based and hidden for one image or none, e.g. position 2 of 5 images
        // shows "3/5".
        if (images.size() <= 1) {
            indicatorText.setVisibility(View.GONE);
        } else {
            indicatorText.setVisibility(View.VISIBLE);
            indicatorText.setText(initialPosition +1 + "/" + images.size());
        }
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
        selectCheckBox.setOnCheckedChangeListener(new PreviewCheckListener(this));
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // gets it.
        setSelectionResult();
        super.onBackPressed();
    }

    /**
     * Only beans with isSelect set are returned; if none is selected the list is empty and the
     * editor's image list becomes empty.
     */
    private void setSelectionResult() {
        ArrayList<UploadImageBean>items=new ArrayList<>();
        for (UploadImageBean bean:images){
            if (bean.isSelect()){
                items.add(bean);
            }
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGES, items);
        setResult(RESULT_OK, intent);
    }

    /**
     * 图片切换适配器
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            ImagePageFragment fragment = new ImagePageFragment();
            Bundle bundle = new Bundle();
            // Passes the bean's type field, which holds the local file path of the image.
            bundle.putString("image", images.get(position).getType());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    public static class ImagePageFragment extends Fragment implements GestureDetector.OnDoubleTapListener {
        private PhotoView photoView;
        private ProgressBar loadingBar;
        private String imagePath;
        private Bitmap bitmap;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_photo, container, false);
            photoView = (PhotoView) rootView.findViewById(R.id.iv_photo);
            loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
            loadingBar.setVisibility(View.GONE);
            // The path comes only from the arguments bundle set in getItem.
            imagePath = getArguments().getString("image");
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            // If either side of the screen is over 1920x1080, both bounds become 1920x1080, e.g.
            // 2560x1440 becomes 1920x1080; smaller screens use their own size.
            if (dm.widthPixels>1920||dm.heightPixels>1080){
                w=1920;
                h=1080;
            }
            ImageUtils.setScreenSize(w,h);
            bitmap = ImageUtils.decodeFile(imagePath);
            photoView.setImageBitmap(bitmap);
            photoView.setOnDoubleTapListener(this);
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clears the photo view's attacher and recycles the decoded bitmap when the pager
            // tears down this page's view.
            photoView.getAttacher().cleanup();
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
                System.gc();
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles zoom: a scale above 1.1 goes back to 1, anything else zooms to
            // 1.5.
            if (photoView.getScale() - 1.0f > 0.1f)
                photoView.setScale(1f);
            else
                photoView.setScale(1.5f);
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ((ImagePreviewActivity) getActivity()).setSelectionResult();
            getActivity().finish();
            return true;
        }
    }
}
