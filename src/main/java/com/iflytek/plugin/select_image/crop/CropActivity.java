/*
 * Shows one image file for cropping and returns the cropped result to the caller as an activity
 * result. The static starters put the input path, a direct-mode flag and an optional id into the
 * intent. onCreate checks the path, then a background thread decodes the bitmap and posts back to
 * the main-thread handler. The handler shows the image and, after a short delay, clears the saving
 * flag that blocks clicks. Confirming posts a save message that crops the image, compresses it to
 * a new JPEG and returns both paths, while retake, back and errors return their own result codes.
 * The decoded bitmap is recycled on pause and decoded again on resume.
 */
package com.iflytek.plugin.select_image.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.utils.HomeworkFileProvider;
import com.iflytek.plugin.select_image.crop.cropper.CropImageView;
import com.wrr.lib_event_log.MessageBuilder;

import java.io.File;

import net.bither.util.NativeUtil;

public class CropActivity  extends Activity implements View.OnClickListener {
    /**
     * Custom result codes returned alongside the platform RESULT_OK and RESULT_CANCELED.
     * RESULT_ERROR is set when the path is empty, the file is missing or decoding yields no
     * bitmap.
     */
    public static final int RESULT_RETAKE = 10000;
    public static final int RESULT_RETAKE_DIRECT = 10001;
    public static final int RESULT_ERROR = 10002;
    /**
     * Intent extra keys. EXTRA_INPUT_PATH is used for the request and, together with
     * EXTRA_OUTPUT_PATH, for the result data.
     */
    public static final String EXTRA_TYPE_DIRECT = "type_direct";
    public static final String EXTRA_INPUT_PATH = "input_path";
    public static final String EXTRA_OUTPUT_PATH = "output_path";
    public static final String EXTRA_STU_HW_ID = "stu_hw_id";


    CropImageView cropView = null;
    private String inputPath = null;

    /**
     * Full decoded image, written by the loader thread and read on the main thread. Null means it
     * is not loaded yet or has already been recycled.
     */
    Bitmap sourceBitmap = null;

    /**
     * Click guard: while this is true, onClick ignores every button, which covers the loading
     * period and a running save.
     */
    boolean saving = false;
    private boolean typeDirect = false;

    private RelativeLayout headerLayout;
    private ImageView backView;
    private TextView titleView;
    private ImageView retakeView;
    private TextView hintView;
    private String stuHwId;


    public static void startCrop(Activity activity, String path, int reqCode) {
        launch(activity, path, reqCode, false, null);
    }

    public static void startCrop(Fragment fragment, String path, int reqCode) {
        launch(fragment, path, reqCode, false, null);
    }

    public static void startCropDirect(Activity activity, String path, int reqCode) {
        launch(activity, path, reqCode, true, null);
    }

    public static void startCropDirect(Fragment fragment, String path, int reqCode) {
        launch(fragment, path, reqCode, true, null);
    }

    public static void startCropDirect(Activity activity, String path, int reqCode, String stuHwId) {
        launch(activity, path, reqCode, true, stuHwId);
    }

    public static void startCropDirect(Fragment fragment, String path, int reqCode, String stuHwId) {
        launch(fragment, path, reqCode, true, stuHwId);
    }

    /**
     * Shared by the Activity-based starters. The id extra is added only when it is non-empty, so
     * otherwise the activity reads null for it.
     */
    private static void launch(Activity activity, String path, int reqCode, boolean typeDirect, String stuHwId) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_INPUT_PATH, path);
        intent.putExtra(EXTRA_TYPE_DIRECT, typeDirect);
        if (!StringUtils.isEmpty(stuHwId)) {
            intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        }

        activity.startActivityForResult(intent, reqCode);
    }

    private static void launch(Fragment fragment, String path, int reqCode, boolean typeDirect, String stuHwId) {
        Intent intent = new Intent(fragment.getActivity(), CropActivity.class);
        intent.putExtra(EXTRA_INPUT_PATH, path);
        intent.putExtra(EXTRA_TYPE_DIRECT, typeDirect);
        if (!StringUtils.isEmpty(stuHwId)) {
            intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        }
        // Starting from the fragment sends the result to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that clicks stay blocked until handler message 1 arrives after loading.
        saving = true;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.plugin_si_activity_crop);

        Intent intent = getIntent();
        typeDirect = intent.getBooleanExtra(EXTRA_TYPE_DIRECT, false);
        inputPath = intent.getStringExtra(EXTRA_INPUT_PATH);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);

        // An empty path, or a path that is not an existing regular file, ends the screen at once
        // with RESULT_ERROR before any view is looked up.
        if (StringUtils.isEmpty(inputPath)) {
            setResult(RESULT_ERROR);
            finish();
        } else {
            File f = new File(inputPath);
            if (f.exists() && f.isFile()) {
                initViews();
                cropView.setShowGuidelines(true);
                cropView.setMinCropRatio(new float[]{0.01F, 0.01F});
                loadImage(inputPath);
            } else {
                setResult(RESULT_ERROR);
                finish();
            }
        }
    }

    private void initViews() {
        cropView = (CropImageView) findViewById(R.id.cropper_view);
        hintView = (TextView) findViewById(R.id.tv_hint);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        retakeView = (ImageView) findViewById(R.id.iv_retake);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_take_ok).setOnClickListener(this);
        findViewById(R.id.iv_rotate).setOnClickListener(this);
        findViewById(R.id.iv_retake).setOnClickListener(this);

        // Direct mode shows the header with a title and swaps the retake icon. In normal mode the
        // layout defaults stay.
        if (typeDirect) {
            titleView.setText("你可能要用的照片");
            headerLayout.setVisibility(View.VISIBLE);
            retakeView.setBackgroundResource(R.drawable.plugin_si_ic_take);
        }
    }

    @Override
    public void onClick(View v) {
        if (!saving) {
            if (v.getId() == R.id.iv_retake) {
                if (typeDirect) {
                    // Analytics are sent only in direct mode and only when a student homework id
                    // was passed in.
                    if (!StringUtils.isEmpty(stuHwId)) {
                        LoggerStatic.doLog(new MessageBuilder()
                                .setModuleId("2002")
                                .setEventId("20021004")
                                .addInfo("stu_hw_id", stuHwId)
                                .build());
                    }

                    cropView.clearImage();
                    setResult(RESULT_RETAKE_DIRECT);
                    finish();
                } else {
                    // 如果图片是新拍摄的 删除
                    deleteTakenPicture();
                    cropView.clearImage();
                    setResult(RESULT_RETAKE);
                    finish();
                }
            } else if (v.getId() == R.id.iv_take_ok) {
                if (typeDirect) {
                    if (!StringUtils.isEmpty(stuHwId)) {
                        LoggerStatic.doLog(new MessageBuilder()
                                .setModuleId("2002")
                                .setEventId("20021005")
                                .addInfo("stu_hw_id", stuHwId)
                                .build());
                    }
                }

                // Blocks further clicks. The crop itself runs when the handler processes message 2
                // on a later pass of the main loop.
                saving = true;
                handler.sendEmptyMessage(2);
            } else if (v.getId() == R.id.iv_rotate) {
                // Rotates only the view, by -90 degrees. The file on disk is not touched.
                cropView.rotateImage(-90);
            } else if (v.getId() == R.id.iv_back) {
                // The input file may be deleted only in normal mode. Input given in direct mode is
                // kept.
                if (!typeDirect) {
                    deleteTakenPicture();
                }

                cancelCrop();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!typeDirect) {// 如果图片是新拍摄的 删除
                deleteTakenPicture();
            }

            // The result is set here, and the default back-key handling in super then closes the
            // screen with that code. Other keys pass straight through.
            cropView.clearImage();
            setResult(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 如果图片是新拍摄的 删除
     */
    private void deleteTakenPicture() {
        // Deletion is limited to files under the app's external take_pics folder, matched by path
        // prefix. Images from any other location are left alone.
        File takeDir = FileUtil.getExternalFilesDir(this, "take_pics");
        if (inputPath.startsWith(takeDir.getAbsolutePath())) {
           //是新拍摄的照片
            File inputFile = new File(inputPath);
            if (inputFile.exists() && inputFile.isFile()) {
                inputFile.delete();
                // After the delete, a media scan broadcast for the file's content URI tells the
                // media store the file has changed.
                Uri fileUri = HomeworkFileProvider.getFileUri(this, inputFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            }
        }
    }


    private void cancelCrop() {
        cropView.clearImage();
        setResult(RESULT_CANCELED);
        finish();
    }


    // 0: image loaded, 1: allow clicks again, 2: save the cropped image
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is created during construction on the main thread, so these cases run
            // there even when the message comes from the loader thread. Case 0 ends with
            // RESULT_ERROR if decoding produced nothing and otherwise shows the bitmap. In both
            // branches, message 1 follows 100 ms later to re-enable clicks.
            switch (msg.what) {
                case 0:
                    try {
                        if (sourceBitmap == null) {
                            cropView.clearImage();
                            setResult(RESULT_ERROR);
                            finish();
                        } else {
                            cropView.setImageBitmap(sourceBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    handler.sendEmptyMessageDelayed(1, 100);
                    break;
                case 1:
                    saving = false;
                    break;
                case 2:
                    saveCroppedImage();
                    break;
            }
            // Returning false means the message is not marked as handled, so the Handler's own
            // handleMessage also runs, and that method is empty by default.
            return false;
        }
    });


    final void saveCroppedImage() {
        Bitmap bitmap = null;
        try {
            // A null crop or any exception resets saving, so the user can press confirm again
            // after the toast.
            bitmap = cropView.getCroppedImage();
            if (bitmap == null) {
                Toast.makeText(this, "截取图片失败，请稍候重试", Toast.LENGTH_SHORT).show();
                saving = false;
                return;
            }
            // A random JPEG name in the temp picture folder makes the save write to a separate
            // file rather than over the input image.
            String outputPath = FileUtil.getDirPicTemp(getApplicationContext()) + File.separator + FileUtil.getRandomJpgName();
            NativeUtil.compressBitmap(bitmap, outputPath);
            Intent data = new Intent();
            data.putExtra(EXTRA_OUTPUT_PATH, outputPath);
            data.putExtra(EXTRA_INPUT_PATH, inputPath);
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception e) {
            saving = false;
            MyLogUtil.e("CropActivity", e.getMessage());
            Toast.makeText(this, "截取图片失败，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Runs on every exit, including the early returns, so the cropped bitmap is recycled
            // after compression or after a failure.
            System.gc();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void loadImage(String path) {
        try {
            // Only failures in starting the thread reach this catch. Decode errors are handled
            // inside the thread by leaving sourceBitmap null, which case 0 then turns into
            // RESULT_ERROR.
            loadImageAsync(path);
        } catch (Exception e) {
            cropView.clearImage();
            setResult(RESULT_ERROR);
            finish();
        }
    }

    private void loadImageAsync(final String path) {
        new Thread() {
            @Override
            public void run() {
                try {
                    sourceBitmap = NativeUtil.getBitmapFromFile(path);
                } catch (Exception e) {
                    sourceBitmap = null;
                    MyLogUtil.e("CropActivity", e.getMessage());
                }

                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // After onPause has recycled the bitmap, resuming starts a new decode. A bitmap that is
        // still held is simply reattached to the view.
        if (sourceBitmap == null) {
            loadImageAsync(inputPath);
        } else {
            cropView.setImageBitmap(sourceBitmap);
        }

        super.onResume();
    }


    @Override
    public void onPause() {
        recycleBitmap();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        recycleBitmap();
        super.onDestroy();
    }

    private void recycleBitmap() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // The view is cleared first so it never draws a recycled bitmap. Nulling the field
            // makes onResume decode the file again.
            cropView.clearImage();
            sourceBitmap.recycle();
            sourceBitmap = null;
            System.gc();
        }
    }

}
