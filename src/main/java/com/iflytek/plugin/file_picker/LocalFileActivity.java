/*
 * Presents a tabbed picker over local files and returns the selection to the starting activity.
 * The two start methods pass a preselected list, a maximum count and the mode. initData seeds the
 * shared LocalFileManager with them and builds one LocalFileFragment per title. loadFiles runs a
 * file search on an io thread, streams its callbacks to the main thread, adds each found file to
 * the manager and announces it with a FileWrapper event so the fragments refresh. Each
 * FileSelectEvent received updates the OK button, which returns the manager's selected list with
 * RESULT_OK; back returns RESULT_CANCELED.
 */
package com.iflytek.plugin.file_picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.plugin.file_picker.event.FileSelectEvent;
import com.iflytek.plugin.file_picker.event.FileWrapper;
import com.iflytek.plugin.file_picker.event.IndexedFile;
import com.iflytek.plugin.file_picker.model.LocalFileModel;
import com.iflytek.plugin.file_picker.util.LocalFileManager;
import com.iflytek.plugin.file_picker.util.LocalFileSearcher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalFileActivity extends BaseMvpActivity {
    /**
     * Used both for the preselected list passed in and for the selection sent back with RESULT_OK.
     */
    public static final String KEY_SELECTED_LIST = "key_selected_list";

    private static final String KEY_MULTI = "key_multi";
    private static final String KEY_COUNT = "key_count";
    /**
     * Chooses the OK label format: with a count in multi mode, plain text in single mode.
     */
    private boolean multiMode;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView okView;
    private ImageView refreshView;
    private TextView titleView;

    /**
     * Filled in initView with one fragment per title, where index i becomes that fragment's file
     * type. The pager reads this list and titles by the same position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public static void startSingleSelect(Activity activity, ArrayList<LocalFileModel> list, int requestCode) {
        Intent intent = new Intent(activity, LocalFileActivity.class);
        intent.putExtra(KEY_MULTI, false);
        intent.putExtra(KEY_SELECTED_LIST, list);
        // Single mode sends -1 as the count. initData passes it to LocalFileManager.ini unchanged;
        // its default of 1 applies only if the extra is missing.
        intent.putExtra(KEY_COUNT, -1);
        // If an instance of this activity is already in the task, the activities above it are
        // cleared rather than a second one stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startMultiSelect(Activity activity, ArrayList<LocalFileModel> list, int count, int requestCode) {
        Intent intent = new Intent(activity, LocalFileActivity.class);
        intent.putExtra(KEY_MULTI, true);
        intent.putExtra(KEY_SELECTED_LIST, list);
        intent.putExtra(KEY_COUNT, count);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_local_file;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        Intent intent = getIntent();
        List<LocalFileModel> list = (List<LocalFileModel>) intent.getSerializableExtra(KEY_SELECTED_LIST);
        int count = intent.getIntExtra(KEY_COUNT, 1);
        // Seeds the shared LocalFileManager, which the fragments and the OK button later read for
        // lists and selection.
        LocalFileManager.INSTANCE.ini(list, count);

        multiMode = intent.getBooleanExtra(KEY_MULTI, false);
        // The number of titles fixes how many tabs and fragments initView creates.
        titles.addAll(Arrays.asList(LocalFileManager.sTitles));
    }

    @Override
    public void initView() {
        tabLayout = $(R.id.tab);
        viewPager = $(R.id.viewpager);
        okView= $(R.id.tv_ok);
        refreshView = $(R.id.iv_refresh);
        titleView = $(R.id.tv_title);

        titleView.setText("本机文件");

        for (int i = 0; i < titles.size(); i++) {
            fragments.add(LocalFileFragment.newInstance(i));
        }

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        // The tabs take their labels from the pager adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        $(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFiles();
            }
        });
        $(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // getSelectedList must return an ArrayList, otherwise this cast throws
                // ClassCastException before the result is set.
                intent.putExtra(KEY_SELECTED_LIST, (ArrayList<LocalFileModel>) LocalFileManager.INSTANCE.getSelectedList());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls dereference okView or refreshView, so initView must have assigned those
        // fields before this point.
        updateOkButton();
        loadFiles();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The back arrow and the system back button both end here, with RESULT_CANCELED and no data.
     */
    final void back() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Each call starts a new search, so a refresh tap during a search runs a second one alongside
     * it. Both subscriptions are kept in disposables.
     */
    final void loadFiles() {
        Observable
                .create(new ObservableOnSubscribe<IndexedFile>() {
                    @Override
                    public void subscribe(final ObservableEmitter emitter) {
                        // Index 1 comes from onSearchStart, 2 from onSearching, 3 with the model
                        // from onSearchFind and 4 from onSearchEnd. Emitting 4 also completes the
                        // stream.
                        LocalFileSearcher.INSTANCE.search(new LocalFileSearcher.SearchFileListener() {
                            @Override
                            public void onSearchStart() {
                                emitter.onNext(new IndexedFile(1));
                            }

                            @Override
                            public void onSearching() {
                                emitter.onNext(new IndexedFile(2));
                            }

                            @Override
                            public void onSearchFind(LocalFileModel model) {
                                emitter.onNext(new IndexedFile(3, model));
                            }

                            @Override
                            public void onSearchEnd() {
                                emitter.onNext(new IndexedFile(4));
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IndexedFile>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so that onDestroy can end every search stream and stop
                        // callbacks reaching a finished activity.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(IndexedFile file) {
                        switch (file.getIndex()) {
                            case 1:
                                showRefreshAnimation();
                                break;
                            case 2:
                                showRefreshAnimation();
                                break;
                            case 3:
                                // The event is posted only when addFile returns true; each
                                // fragment then decides from the model's type whether to refresh.
                                if (LocalFileManager.INSTANCE.addFile(file.getModel())) {
                                    EventBus.getDefault().post(new FileWrapper(file.getModel()));
                                }
                                break;
                            case 4:
                                hideRefreshAnimation();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinner started by index 1 or 2, because no index 4 arrives
                        // once the stream errors.
                        hideRefreshAnimation();
                        Toast.makeText(LocalFileActivity.this, "文件搜索失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Initialized with the instance, so it already exists when loadFiles first adds to it in
     * onCreate.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    final void showRefreshAnimation() {
        // Clearing first means that repeated index 1 and 2 events restart a single rotation
        // instead of stacking new ones.
        refreshView.clearAnimation();
        // Rotates from 360 to 0 degrees around the view's center, which is counter-clockwise, and
        // keeps spinning until hideRefreshAnimation clears it.
        Animation rotateAnimation = new RotateAnimation(360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //将动画旋转一周所用的时间
        rotateAnimation.setFillAfter(true);
        // 600 ms per full turn; with the linear interpolator the speed stays constant.
        rotateAnimation.setDuration(600);
        //无限循环
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //动画为匀速
        rotateAnimation.setInterpolator(new LinearInterpolator());
        refreshView.startAnimation(rotateAnimation);
    }

    final void hideRefreshAnimation() {
        refreshView.clearAnimation();
    }

    private void updateOkButton() {
        if (multiMode) {
            // With 2 of 9 selected, the text reads 确定(2/9). The span covers only the first two
            // characters, so 确定 is white and the count keeps the view's own text color.
            SpannableStringBuilder ssb = new SpannableStringBuilder("确定("
                    + String.valueOf(LocalFileManager.INSTANCE.getSelectedList().size())
                    + "/" + String.valueOf(LocalFileManager.INSTANCE.getMaxCount()) + ")");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            okView.setText(ssb);
        }else {
            okView.setText("确定");
            okView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Both the background color and clickability follow the selected count: grey and not
        // clickable at zero, green and clickable otherwise.
        if (LocalFileManager.INSTANCE.getSelectedList().size() == 0) {
            okView.setBackgroundColor(Color.parseColor("#DEE1E5"));
            okView.setClickable(false);
        } else {
            okView.setBackgroundColor(Color.parseColor("#05C1AE"));
            okView.setClickable(true);
        }
    }

    @Subscribe
    public void subscribeFileSelectEvent(FileSelectEvent event) {
        updateOkButton();
    }

    /**
     * Serves the prebuilt fragments by position and labels each tab from titles at the same
     * position.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
