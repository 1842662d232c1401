/*
 * Full-screen camera screen that captures a photo or takes images from the album, then returns
 * their paths to the caller as a string list. The launching intent supplies the result key and the
 * album selection limit. onCreate restores earlier paths from the "pics" preferences and binds the
 * buttons, then checks camera and storage permissions after layout before handing the preview its
 * capture rectangle. A successful capture, an album reply and the confirm view all end in
 * finishWithResult, which packs selectedPics under the result key. Without a result key the
 * capture controls are hidden.
 */
package com.iflytek.plugin.select_image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.plugin.select_image.camera.CameraHelper;
import com.iflytek.plugin.select_image.camera.CameraPreview;
import com.iflytek.plugin.select_image.imageselector.utils.ImageSelector;

import java.util.ArrayList;
import java.util.UUID;

public class TakePhotoActivity extends AppCompatActivity implements CameraPreview.OnPicTakeListener {

    private static final String TAG = "TakePhotoActivity";

    /**
     * Intent extra names: KEY_PIC carries the key under which the picked paths are returned, and
     * KEY_COUNT carries the album selection limit.
     */
    private static final String KEY_PIC = "pic";
    private static final String KEY_JSON_DATA = "json_data";
    private static final String KEY_COUNT = "count";

    /**
     * Starts without a result key, so onCreate hides the capture, album and flash controls and no
     * result list is sent back.
     */
    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, TakePhotoActivity.class));
    }

    public static void startForResult(Activity activity, String param, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(KEY_PIC, param);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithCount(Activity activity, String param, int count, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(KEY_PIC, param);
        intent.putExtra(KEY_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, String param, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(KEY_PIC, param);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragmentWithCount(Fragment fragment, String param, int count, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(KEY_PIC, param);
        intent.putExtra(KEY_COUNT, count);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Used for the permission request and matched in onActivityResult; the album launch passes the
     * literal 1000, the same value, so its reply is recognised there.
     */
    private static final int REQUEST_CODE = 1000;
    private String resultKey;
    CameraPreview cameraPreview;
    View bottomLayout;
    ImageView flashButton;
    private View albumButton;
    private View takePhotoButton;
    private View takePicRect;
    String flashMode;
    int maxCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        resultKey = intent.getStringExtra(KEY_PIC);
        maxCount = intent.getIntExtra(KEY_COUNT, 1);
        setContentView(R.layout.plugin_si_activity_take_photo);
        takePicRect = findViewById(R.id.ll_take_pic_rect);
        cameraPreview = findViewById(R.id.preview_view);
        bottomLayout = findViewById(R.id.rl_bottom);
        flashButton = findViewById(R.id.iv_flash);
        albumButton = findViewById(R.id.iv_album);
        takePhotoButton = findViewById(R.id.iv_take_photo);
        // Restores previously stored paths: "nums" gives the count, and each path sits under
        // "pic_0", "pic_1" and so on; with no stored count the loop adds nothing.
        SharedPreferences sharedPreferences = getSharedPreferences("pics", Context.MODE_PRIVATE);
        int picNum = sharedPreferences.getInt("nums", 0);
        for (int i = 0; i < picNum; i++) {
            String pic = sharedPreferences.getString("pic_" + i, null);
            selectedPics.add(pic);
        }
        // Without a result key the screen is preview only; with one, the bottom bar is shown only
        // when restored paths exist.
        if (resultKey == null) {
            bottomLayout.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            albumButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
        } else {
            if (selectedPics.size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        bindClickListeners();
        // Posting defers the permission check until takePicRect has been laid out, so
        // onCameraReady reads its real size rather than a zero-sized rectangle.
        takePicRect.post(new Runnable() {
            @Override
            public void run() {
                if (ActivityCompat.checkSelfPermission(TakePhotoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(TakePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    onCameraReady();
                } else {
                    ActivityCompat.requestPermissions(TakePhotoActivity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Passes the frame view's drawing bounds (local origin plus any scroll offset) to the preview
     * as the capture area, and registers this activity to receive onPicTake.
     */
    final void onCameraReady() {
        Rect rect = new Rect();
        takePicRect.getDrawingRect(rect);
        cameraPreview.setPreviewRect(rect);
        cameraPreview.setOnPicTakeListener(this);
    }

    /**
     * Paths collected for the result: filled from preferences, camera captures and album picks,
     * and emptied by the delete control.
     */
    ArrayList<String> selectedPics = new ArrayList<>();

    long lastClickTime = 0;

    private void bindClickListeners() {
        //拍照按钮
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within one second of the last accepted one; after a capture at 0
                // ms, a tap at 1500 ms goes through and one at 800 ms is dropped.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    String path = FileUtil.getExternalFilesDir(TakePhotoActivity.this, "take_pics").getAbsolutePath();
                    String name = UUID.randomUUID() + "_" + StringUtils.getDataTime("yyyy-MM-dd HH-mm-ss");
                    CameraHelper.takePicture(cameraPreview, path, name);
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the in-memory list and the stored preferences, so the discarded
                // paths are not restored on the next launch.
                selectedPics.clear();
                bottomLayout.setVisibility(View.GONE);
                clearSavedPictures();
            }
        });
        findViewById(R.id.tv_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxCount limits how many images the album lets the user pick.
                ImageSelector.open(TakePhotoActivity.this, 1000, false, maxCount);
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flashMode starts null, so the first tap switches the torch on; later taps
                // alternate between torch and off, keeping the icon in step.
                if ("torch".equals(flashMode)) {
                    flashMode = "off";
                    CameraHelper.setFlashMode(cameraPreview, "off");
                    flashButton.setBackgroundResource(R.drawable.plugin_si_ic_flash_off);
                } else {
                    flashMode = "torch";
                    CameraHelper.setFlashMode(cameraPreview, "torch");
                    flashButton.setBackgroundResource(R.drawable.plugin_si_ic_flash_on);
                }
            }
        });
    }

    final void finishWithResult() {
        // Disabling the confirm view stops another tap on it from delivering the result a second
        // time while the activity finishes.
        findViewById(R.id.tv_explain).setEnabled(false);
        Intent intent = new Intent();
        // The caller reads the path list back under the same key it passed as param.
        intent.putStringArrayListExtra(resultKey, selectedPics);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null reply with this code is accepted; the album paths are appended to the
        // restored ones and returned at once.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> pics = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            selectedPics.addAll(pics);
            finishWithResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of the requested array, so index 0 is CAMERA and index 1
        // is WRITE_EXTERNAL_STORAGE; both must be granted, otherwise the screen shows a message
        // and closes.
        if (requestCode == REQUEST_CODE
                && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            onCameraReady();
        } else {
            Toast.makeText(this, "请赋予相机以及SD卡权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    final void clearSavedPictures() {
        // Wipes every key in the "pics" preferences, including "nums", off the main thread; the
        // next onCreate therefore restores nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getApplicationContext().getSharedPreferences("pics", Context.MODE_PRIVATE).edit().clear().apply();
            }
        }).start();
    }

    @Override
    public void onPicTake(boolean succeed, final String info) {
        if (succeed) {
            selectedPics.add(info);
            finishWithResult();
        } else {
            cameraPreview.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TakePhotoActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
