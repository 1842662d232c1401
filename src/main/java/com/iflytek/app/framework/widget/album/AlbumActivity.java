/*
 * Lets the user pick up to maxSelectNum images from the device's image store and returns them to
 * the launching activity. An AsyncTask queries MediaStore, and loadAlbums groups the rows into
 * bucket albums plus one all-images album, after which the chosen album is shown as a thumbnail
 * grid. Tapping a thumbnail or the preview button switches to a full-screen ViewPager over the
 * album or over the current selection, with setMode switching the views and updateTitle keeping
 * the title in step. Selection lives in selectedImages and is matched by image id, and
 * finishSelection turns it into URIs in the result intent.
 */
package com.iflytek.app.framework.widget.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.BitmapUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends Activity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Values of viewMode: the grid, a pager over the current album, and a pager over the selected
     * images.
     */
    private static final int MODE_GRID = 0;
    private static final int MODE_ALBUM_PREVIEW = 1;
    private static final int MODE_SELECTED_PREVIEW = 2;

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleView;
    private ImageView changeDirButton;

    private TextView doneButton;
    private TextView previewButton;


    private ImageView previewSelectButton;
    private ViewPager previewPager;
    private PreViewAdapter previewAdapter;
    private GridView gridView;
    private AlbumPicAdapter picAdapter;
    private CompositionPopWindow popWindow;
    private AlbumQueryTask queryTask;


    /**
     * A position in albums as read through valueAt, not an album id; index 0 is the all-images
     * album.
     */
    private int albumIndex;
    /**
     * Upper bound on selectedImages.size(), read from the launching intent.
     */
    private int maxSelectNum;

    // map< album id, album info>
    private LongSparseArray<AlbumInfo> albums = new LongSparseArray<>();
    /**
     * Images in the order they were picked, which is also the order of the returned URIs.
     */
    private ArrayList<ItemImageInfo> selectedImages = new ArrayList<>();


    private int viewMode = MODE_GRID;


    /**
     * The picked images come back to the caller's onActivityResult with requestCode; a null
     * activity starts nothing.
     */
    public final static void start(Activity activity, int maxSelectNum, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, AlbumActivity.class);
            intent.putExtra("maxSelectNum", maxSelectNum);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initViews();
        initData();
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.album_title_layout);
        backButton = (ImageView) findViewById(R.id.album_back);
        titleView = (TextView) findViewById(R.id.album_title);
        changeDirButton = (ImageView) findViewById(R.id.album_change_dir);

        doneButton = (TextView) findViewById(R.id.album_done);
        previewButton = (TextView) findViewById(R.id.album_preview);

        backButton.setOnClickListener(this);
        changeDirButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.photo_gridview);
        gridView.setNumColumns(AlbumConfig.getThumbNumColumn());
        gridView.setColumnWidth(AlbumConfig.getAlbumItemWidth());
        gridView.setVerticalSpacing(AlbumConfig.getVerticalSpace());
        gridView.setHorizontalSpacing(AlbumConfig.getHorizontalSpace());
        gridView.setOnItemClickListener(this);

        previewPager = (ViewPager) findViewById(R.id.album_preview_viewpager);
        previewSelectButton = (ImageView) findViewById(R.id.album_preview_select);


        previewPager.setOnPageChangeListener(this);
        previewSelectButton.setOnClickListener(this);
    }

    private void initData() {
        // When the extra is missing, single selection is assumed, and the result then carries one
        // URI as intent data instead of a list.
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);

        queryTask = new AlbumQueryTask();
        // Views are set up before the query starts because onPostExecute fills the grid on the
        // main thread.
        queryTask.execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_back) {
            handleBack();
        } else if (id == R.id.album_change_dir) {
            if (popWindow == null) {
                popWindow = new CompositionPopWindow(this, 0);
            }

            if (popWindow.isShowing()) {
                popWindow.dismiss();
            } else {
                // Entries are built in the same valueAt order as albums, so a position picked from
                // this list maps straight to albumIndex; each reads as name plus count, such as
                // name(12) for 12 photos.
                String values[] = new String[albums.size()];
                for (int i = 0; i < albums.size(); i++) {
                    values[i] = albums.valueAt(i).getAlbumName() + "(" + albums.valueAt(i).getPhotoSize() + ")";
                }
                popWindow.show(titleLayout, values, albumIndex, this);
            }

        } else if (id == R.id.album_done) {
            finishSelection();
        } else if (id == R.id.album_preview) {
            setMode(MODE_SELECTED_PREVIEW);
            previewPager.setCurrentItem(0);
        } else if (id == R.id.photo_item_img) {
            setMode(MODE_ALBUM_PREVIEW);
            // The tag holds the grid position set in getView, and the album pager uses the same
            // list order, so it opens on the tapped image.
            previewPager.setCurrentItem((Integer) v.getTag(R.id.TAG_KEY_POSITION));
        } else if (id == R.id.photo_item_selected) {
            // Here the position is the index within the current album, as tagged in getView.
            toggleSelect((ImageView) v, (Integer) v.getTag(R.id.TAG_KEY_POSITION));
        } else if (id == R.id.album_preview_select) {
            // In preview the position is the current page, which toggleSelect looks up in the
            // preview adapter.
            toggleSelect(previewSelectButton, previewPager.getCurrentItem());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        // Treats the clicked position as an album index, then redraws the grid and title for that
        // album.
        albumIndex = position;
        picAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the select button in step with the page now shown.
        ItemImageInfo info = previewAdapter.getItem(position);
        previewSelectButton.setImageResource(
                isImageSelected(info.getImageId()) ? R.drawable.album_selected : R.drawable.album_unselected
        );
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Switches between the grid and the pager. Each pager mode builds a fresh PreViewAdapter, so
     * the pager reflects the album or selection as it stands at that moment.
     */
    public void setMode(int mode) {
        this.viewMode = mode;
        switch (mode) {
            case MODE_GRID:
                previewPager.setVisibility(View.GONE);
                previewSelectButton.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
                changeDirButton.setVisibility(View.VISIBLE);
                // Redraws the grid so selections changed during preview show their marks and
                // covers.
                picAdapter.notifyDataSetChanged();
                break;
            case MODE_ALBUM_PREVIEW:
            case MODE_SELECTED_PREVIEW:
                previewPager.setVisibility(View.VISIBLE);
                previewSelectButton.setVisibility(View.VISIBLE);
                // Album preview pages through every image of the current album; selected preview
                // pages through selectedImages.
                previewAdapter = new PreViewAdapter(
                        viewMode == MODE_ALBUM_PREVIEW ? albums.valueAt(albumIndex).getAllImageInfo() : selectedImages
                );
                previewPager.setAdapter(previewAdapter);

                // The button state for the first page is set here, because onPageSelected only
                // reports later page changes.
                ItemImageInfo info = previewAdapter.getItem(0);
                previewSelectButton.setImageResource(
                        isImageSelected(info.getImageId()) ? R.drawable.album_selected : R.drawable.album_unselected
                );

                gridView.setVisibility(View.GONE);
                previewButton.setVisibility(View.GONE);
                changeDirButton.setVisibility(View.GONE);
                break;
            default:
                break;

        }
        updateTitle();
    }

    private void updateTitle() {
        if (viewMode == MODE_GRID) {
            titleView.setText(albums.valueAt(albumIndex).getAlbumName());
        } else {
            // Shows a 1-based page number against the total; for example, page index 4 of 20 reads
            // 5/20.
            titleView.setText((previewPager.getCurrentItem() + 1) + "/" + previewAdapter.getCount());
        }
    }

    private void updateDoneButton() {
        // With nothing selected, the listener is removed so the button does nothing; otherwise
        // multi-select shows the count, such as 完成(2/9) for 2 picks with a limit of 9.
        if (selectedImages.size() == 0) {
            doneButton.setText("完成");
            doneButton.setBackgroundColor(Color.parseColor("#dcdcdc"));
            doneButton.setOnClickListener(null);
        } else {
            doneButton.setOnClickListener(this);
            doneButton.setBackgroundResource(R.drawable.friends_apply_add_friend_selector);
            if (maxSelectNum > 1) {
                doneButton.setText("完成(" + selectedImages.size() + "/" + maxSelectNum + ")");
            }
        }
    }

    private void updatePreviewButton() {
        // The button is only clickable with at least one image selected, so the selected preview
        // opens only on a non-empty list.
        previewButton.setOnClickListener(selectedImages.size() == 0 ? null : this);
        previewButton.setTextColor(selectedImages.size() == 0 ? Color.parseColor("#dcdcdc") : Color.parseColor("#5acab6"));
    }

    /**
     * Back from either preview returns to the grid; only from the grid does it close the activity.
     */
    private void handleBack() {
        if (viewMode == MODE_GRID) {
            finish();
        } else {
            setMode(MODE_GRID);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    class AlbumQueryTask extends AsyncTask<Void, Void, Cursor> {

        /**
         * Runs the image query off the main thread, newest first by modification date, then by
         * date added, then by id to break ties.
         */
        @Override
        protected Cursor doInBackground(Void... params) {
            // query all images
            String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                    + ", " + MediaStore.Images.Media.DATE_ADDED + " DESC"
                    + ", " + MediaStore.Images.Media._ID + " DESC";

            // Column order matters because loadAlbums reads by index: 0 id, 1 size, 2 path, 3
            // bucket id, 4 bucket name, 6 orientation.
            String[] proj = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.ORIENTATION
            };

            Cursor result = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    proj, null, null, orderBy);
            return result;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // A null cursor means the query failed, so the activity shows a message and closes
            // without setting a result.
            if (cursor != null) {
                loadAlbums(cursor);
            } else {
                CustomToast.showWithDuration(AlbumActivity.this, "获取图片列表失败", Toast.LENGTH_SHORT);
                finish();
            }
        }
    }


    private void finishSelection() {
        // With nothing selected no result is set, so the caller receives RESULT_CANCELED.
        if (selectedImages.size() > 0) {
            Intent intent = new Intent();
            if (maxSelectNum == 1) {
                File file = new File(selectedImages.get(0).getFilePath());
                // On Android 7.0 and later a FileProvider content URI is used, since plain file
                // URIs may not be handed to other apps there; earlier versions get a file URI.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(getApplicationContext(), "com.iflytek.elpmobile.marktool.fileProvider", file) :
                        Uri.fromFile(file);
                intent.setData(uri);
            } else {
                ArrayList<Uri> uriList = new ArrayList<>();
                for (int i = 0; i < selectedImages.size(); i++) {
                    File file = new File(selectedImages.get(i).getFilePath());
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(getApplicationContext(), "com.iflytek.elpmobile.marktool.fileProvider", file) :
                            Uri.fromFile(file);
                    uriList.add(uri);
                }
                // With a limit above one, even a single pick goes out as the uriList extra rather
                // than as intent data.
                intent.putParcelableArrayListExtra("uriList", uriList);
            }

            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The position is the index within the current album in grid mode and the pager page in the
     * preview modes.
     */
    private void toggleSelect(ImageView seletedButton, int position) {
        ImageView coverView;
        ItemImageInfo itemImageInfo;
        if (viewMode == MODE_GRID) {
            itemImageInfo = albums.valueAt(albumIndex).getImageInfoByIndex(position);
        } else {
            itemImageInfo = previewAdapter.getItem(position);
        }

        if (viewMode == MODE_GRID) {
            // The cover sits beside the button in the same grid cell and is found through the
            // button's parent; the preview has no cover.
            coverView = (ImageView) ((View) seletedButton.getParent()).findViewById(R.id.photo_item_cover);
        } else {
            coverView = null;
        }

        // Deselecting is always allowed, but selecting is refused with a toast once the limit is
        // reached, for example a third pick when maxSelectNum is 2.
        if (isImageSelected(itemImageInfo.getImageId())) {
            selectedImages.remove(itemImageInfo);
            seletedButton.setImageResource(R.drawable.album_unselected);
            if (coverView != null)
                coverView.setVisibility(View.GONE);
        } else if (selectedImages.size() >= maxSelectNum) {
            Toast.makeText(this, "您最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selectedImages.add(itemImageInfo);
            seletedButton.setImageResource(R.drawable.album_selected);
            if (coverView != null)
                coverView.setVisibility(View.VISIBLE);
        }

        // Both buttons are refreshed after every toggle, because either can switch between active
        // and inactive.
        updateDoneButton();
        updatePreviewButton();
    }


    private void loadAlbums(Cursor cursor) {
        // Rebuilds all albums from scratch from this cursor.
        albums.clear();

        AlbumInfo allContentInfo = new AlbumInfo(Long.MAX_VALUE, "图库");
        // Stored under Long.MIN_VALUE, the smallest key, so LongSparseArray's sorted order puts
        // the all-images album at index 0, which is the albumIndex set below.
        albums.put(Long.MIN_VALUE, allContentInfo);


        while (cursor.moveToNext()) {
            String filePath = cursor.getString(2);

            // Rows with no path, a missing file, or non-positive bounds are skipped and appear in
            // no album.
            if (filePath == null || (!(new File(filePath)).exists())) {
                continue;
            }
            BitmapFactory.Options options = BitmapUtils.getBitmapOptions(filePath);
            if (options.outHeight <= 0 || options.outWidth <= 0) {
                continue;
            }

            // parse album obj
            long albumId = cursor.getLong(3);

            AlbumInfo albumInfo = albums.get(albumId);
            // if not exists, create a new album obj
            if (albumInfo == null) {
                // The first image seen for a bucket creates its album, named from the bucket
                // display name.
                albumInfo = new AlbumInfo(albumId, cursor.getString(4));
                albums.put(albumId, albumInfo);
            }

            // Each image goes into both its bucket album and the all-images album; orientation is
            // kept as its decimal string.
            ItemImageInfo itemImageInfo =
                    new ItemImageInfo(cursor.getLong(0),
                            filePath,
                            cursor.getLong(1),
                            String.valueOf(cursor.getInt(6)));
            // add to related category
            albumInfo.addImageInfo(itemImageInfo);
            // add to all contents
            allContentInfo.addImageInfo(itemImageInfo);

        }
        cursor.close();

        // The adapter is only created now, after albums is filled, because its getCount and
        // getItem read albums.
        picAdapter = new AlbumPicAdapter();
        gridView.setAdapter(picAdapter);
        albumIndex = 0;
        setMode(MODE_GRID);
    }


    class AlbumPicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero when albums has no entry at albumIndex.
            return albums.size() > albumIndex ? albums.valueAt(albumIndex).getPhotoSize() : 0;
        }

        @Override
        public ItemImageInfo getItem(int position) {
            return albums.valueAt(albumIndex).getImageInfoByIndex(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AlbumConfig.getAlbumItemWidth(), AlbumConfig.getAlbumItemHeight()));
            }
            ImageView contentImage = (ImageView) convertView.findViewById(R.id.photo_item_img);
            ImageView seletedButton = (ImageView) convertView.findViewById(R.id.photo_item_selected);
            ImageView coverView = (ImageView) convertView.findViewById(R.id.photo_item_cover);
            contentImage.setOnClickListener(AlbumActivity.this);
            seletedButton.setOnClickListener(AlbumActivity.this);

            ItemImageInfo info = getItem(position);
            Object tag = contentImage.getTag(R.id.TAG_KEY_IMAGE_ID);
            // Reloads only when this cell last showed a different image id, so rebinding the same
            // image does not restart the load; the old bitmap is cleared first so a stale
            // thumbnail is not shown while loading.
            if (tag == null || ((Long) tag != info.getImageId())) {
                contentImage.setImageDrawable(null);
                loadImage(contentImage, info.getFilePath(), AlbumConfig.getAlbumItemWidth(), AlbumConfig.getAlbumItemHeight(), true, new AlbumBitmapProcessor());
            }
            seletedButton.setImageResource(
                    isImageSelected(info.getImageId()) ? R.drawable.album_selected : R.drawable.album_unselected
            );

            coverView.setVisibility(isImageSelected(info.getImageId()) ? View.VISIBLE : View.GONE);
            // These position tags let onClick tell which image a tapped thumbnail or button
            // belongs to.
            seletedButton.setTag(R.id.TAG_KEY_POSITION, Integer.valueOf(position));
            contentImage.setTag(R.id.TAG_KEY_POSITION, Integer.valueOf(position));
            contentImage.setTag(R.id.TAG_KEY_IMAGE_ID, Long.valueOf(info.getImageId()));

            return convertView;
        }
    }


    class PreViewAdapter extends PagerAdapter {
        private ArrayList<ItemImageInfo> mImageInfos;
        private ArrayList<ImageView> mImageViews;

        public PreViewAdapter(ArrayList<ItemImageInfo> imageInfos) {
            // Takes a copy, so selecting or deselecting during the selected preview leaves its
            // pages unchanged until setMode builds a new adapter.
            this.mImageInfos = new ArrayList<>(imageInfos);
            this.mImageViews = new ArrayList<>(mImageInfos.size());
        }

        @Override
        public int getCount() {
            return mImageInfos.size();
        }

        public ItemImageInfo getItem(int position) {
            return mImageInfos.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Detaches only views that this adapter created and still tracks.
            if (mImageViews.remove(object)) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = new ImageView(AlbumActivity.this);
            ItemImageInfo info = getItem(position);
            loadImage(imageView, info.getFilePath(),
                    OSUtils.getScreenHeight(), OSUtils.getScreenWidth(), false, null);
            mImageViews.add(imageView);
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

    }


    /**
     * Matches by image id with a linear scan over the selection.
     */
    private boolean isImageSelected(long imageId) {
        for (ItemImageInfo imageInfo : selectedImages) {
            if (imageInfo.getImageId() == imageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the scale type from the file's own bounds: an image smaller than the screen in both
     * directions uses CENTER_INSIDE, and any other uses FIT_CENTER. Decoding uses RGB_565 with a
     * sample size from the screen size, and a non-null processor is added as the pre-processor.
     */
    private void loadImage(ImageView imageView, String filePath, int width, int height, boolean cacheInMemory, BitmapProcessor processor) {
        BitmapFactory.Options boundsOptions = BitmapUtils.getBitmapOptions(filePath);
        if (boundsOptions.outWidth < OSUtils.getScreenWidth() && boundsOptions.outHeight < OSUtils.getScreenHeight()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = BitmapUtils.computeSampleSizeForFile(filePath, OSUtils.getScreenWidth(), OSUtils.getScreenHeight());

        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .decodingOptions(options)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        if (processor != null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(cacheInMemory)
                    .decodingOptions(options)
                    .considerExifParams(true)
                    .preProcessor(processor)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        // Local paths are wrapped in Universal Image Loader's file scheme before loading.
        String imageUri = ImageDownloader.Scheme.FILE.wrap(filePath);
        ImageLoader.getInstance().displayImage(imageUri, new ImageViewAware(imageView), imageOptions);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(AlbumActivity.class.getSimpleName(), "onDestroy run");
        // Drops decoded bitmaps held in the loader's memory cache once the picker is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Passes separate per-axis factors that take each decoded grid bitmap to the cell size; for
     * example, a 714-pixel-wide bitmap in a 357-pixel cell gives 0.5 horizontally.
     */
    class AlbumBitmapProcessor implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap bitmap) {
            float scaleWidth = (float) AlbumConfig.getAlbumItemWidth() / (float) bitmap.getWidth();
            float scaleHeight = (float) AlbumConfig.getAlbumItemHeight() / (float) bitmap.getHeight();
            return BitmapUtils.scaleBitmap(bitmap, scaleWidth, scaleHeight);
        }
    }
}
