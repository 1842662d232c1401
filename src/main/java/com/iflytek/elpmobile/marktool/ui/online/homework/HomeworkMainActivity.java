/*
 * Shows a teacher's homework in two pager pages, unfinished work at index 0 and finished work at
 * index 1, under left and right tabs. It also shows either an arrange button or an arc menu,
 * depending on the teacher info. onCreateActivity builds the views first, because
 * refreshHomeworkList reads the pager and both lists. refreshHomeworkList then gets teacher info
 * from a one-day cache or from the network, and loads the list on the page that viewPager.c()
 * reports. Every page change goes through a(int), so tab colors, backgrounds and list loading stay
 * in step for both swipes and tab clicks. openCatalog and openVideoCategories check the teacher's
 * role and class list before launching another screen, and show a toast when the check fails.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.adapter.ViewPagerAdapter;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.ClassInfo;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.TeacherInitInfo;
import com.iflytek.elpmobile.marktool.ui.widget.XCArcMenuView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkMainActivity extends BaseActivity implements ViewPager.e, View.OnClickListener, View.OnTouchListener {

  private final static String CLASS_TAG = "homework.HomeworkMainActivity";
  /**
   * Passed as the count to every loadHomework and refreshHomework call in this class, so each load
   * asks for 6 items.
   */
  private static final int loadCount = 6;// 加载条数

  private ViewPager viewPager;
  private ViewPagerAdapter pagerAdapter;
  private HomeworkListView unendList;
  private HomeworkListView endList;
  private RelativeLayout unendTab;
  private RelativeLayout endTab;
  private ImageView arrangeButton;
  /**
   * Reused across fetches and replaced only when it is null or no longer showing, so two dialogs
   * never stack.
   */
  LoadingDialog loadingDialog;

  XCArcMenuView arcMenu;

  /**
   * Stays null until the cache or the network callback supplies it, and updateArrangeButton
   * dereferences it, so that method must only run after it is set.
   */
  TeacherInitInfo teacherInfo = null;
  /**
   * 24 * 60 * 60 = 86400 seconds, one day, passed as the expiry to the teacher-info cache lookup.
   */
  private final int cacheExpireSeconds = 24 * 60 * 60;

  /**
   * Does nothing for a null context and puts no extras on the intent.
   */
  public static void launch(Context context) {
    if (context != null) {
      Intent intent = new Intent(context, HomeworkMainActivity.class);
      context.startActivity(intent);
    }
  }

  @Override
  public void onCreateActivity(Bundle savedInstanceState) {
    setContentView(R.layout.activity_homework_main);
    this.initViews();
    this.refreshHomeworkList();
  }

  @Override
  public void onResumeActivity() {

  }

  @Override
  public void onPauseActivity() {

  }

  @Override
  public void onDestroyActivity() {

  }

  @Override
  public boolean onMessage(Message msg) {

    switch (msg.what) {
      case 1009:
        if (viewPager.c() == 0) {
          unendList.refreshHomework(false, loadCount);
        }
        break;
    }
    return false;
  }

  @Override
  public String getClassName() {
    return CLASS_TAG;
  }

  private void initViews() {
    // Touches on these two containers go to onTouch, which closes the arc menu.
    findViewById(R.id.ll_window).setOnTouchListener(this);
    findViewById(R.id.fl_work).setOnTouchListener(this);
    findViewById(R.id.btn_back).setOnClickListener(this);

    unendTab = (RelativeLayout) findViewById(R.id.btn_unend);
    unendTab.setOnClickListener(this);
    endTab = (RelativeLayout) findViewById(R.id.btn_end);
    endTab.setOnClickListener(this);
    // Starts with the left tab's selected background, to match page 0, which initViewPager also
    // colors through updateTabState(0).
    unendTab.setBackgroundResource(R.drawable.tab_left_pre);;
    endTab.setBackgroundResource(R.drawable.tab_right_nor);
    arrangeButton = (ImageView) findViewById(R.id.btn_arrange_homework);
    arrangeButton.setOnClickListener(this);

    initViewPager();

    arcMenu = (XCArcMenuView) findViewById(R.id.arcmenu);
    arcMenu.setOnMenuItemClickListener(new ArcMenuItemClickListener(this));
  }

  private void initViewPager() {

    viewPager = (ViewPager) this.findViewById(R.id.homework_view_pager);
    viewPager.a(this);

    // The order added below fixes the page indexes that a(int), onClick and refreshHomeworkList
    // depend on: unendList is index 0 and endList is index 1.
    unendList = new HomeworkListView(this);
    endList = new HomeworkListView(this);

    pagerAdapter = new ViewPagerAdapter();

    List<View> viewPagerList = new ArrayList<>();
    viewPagerList.add(unendList);
    viewPagerList.add(endList);

    pagerAdapter.setViews(viewPagerList);
    viewPager.a(pagerAdapter);

    updateTabState(0);
  }

  /**
   * 0 highlights the unfinished tab; any other index highlights the finished tab.
   */
  private void updateTabState(int currentItem) {
    if (currentItem == 0) {
      setTabTextColor(false, endTab);
      setTabTextColor(true, unendTab);
    } else {
      setTabTextColor(false, unendTab);
      setTabTextColor(true, endTab);
    }
  }

  /**
   * Expects each tab's first child to be a TextView, or the cast throws. Selected tabs get #2f363e
   * and unselected ones get #45c298.
   */
  private void setTabTextColor(boolean isSelected, RelativeLayout tab) {
    String color = isSelected
            ? "#2f363e"
            : "#45c298";
    ((TextView) tab.getChildAt(0)).setTextColor(Color.parseColor(color));
  }

  @Override
  public void b(int i) {

  }

  @Override
  public void a(int i, float v, int i2) {
  }

  /**
   * The text colors, tab backgrounds and list load all follow the page here, whether it was
   * swiped to or chosen by a tab.
   */
  @Override
  public void a(int i) {
    updateTabState(i);
    if (i == 0) {
      // unendList loads with false and endList with true, each fetching loadCount items when
      // its page is chosen.
      unendList.loadHomework(false, loadCount);
      unendTab.setBackgroundResource(R.drawable.tab_left_pre);
      endTab.setBackgroundResource(R.drawable.tab_right_nor);
    } else {
      endList.loadHomework(true, loadCount);
      unendTab.setBackgroundResource(R.drawable.tab_left_nor);
      endTab.setBackgroundResource(R.drawable.tab_right_pre);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      default:
        arcMenu.closeMenu();
        break;
    }
    return false;
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_unend:
        // Switches only when the page differs, so clicking the tab that is already current just
        // closes the menu and reloads nothing.
        if (viewPager.c() != 0) {
          // The page change listener loads the list and sets the tab backgrounds.
          viewPager.a(0);
        }
        arcMenu.closeMenu();
        break;
      case R.id.btn_end:
        if (viewPager.c() != 1) {
          viewPager.a(1);
        }
        arcMenu.closeMenu();
        break;
      case R.id.btn_arrange_homework:
        openCatalog();
        break;
    }
  }

  private void refreshHomeworkList() {
    // The teacher-info fetch may finish later through a callback, while the list load below starts
    // right away.
    fetchTeacherInfo();
    if (viewPager.c() == 0) {
      unendList.loadHomework(false, loadCount);
    } else {
      endList.loadHomework(true, loadCount);
    }
  }

  private void fetchTeacherInfo() {
    // With no login result nothing happens: teacherInfo stays null and the button and menu
    // visibility are left as the layout set them.
    if (GlobalVariables.getLoginResult() != null) {
      //尝试从缓存获取教师信息
      //default expire time 1 day
      teacherInfo = (TeacherInitInfo) CacheManager.getInstance().getCache(GlobalVariables.getLoginResult().getUser().getId(), CacheType.TeacherInitInfo, cacheExpireSeconds);
      if (teacherInfo != null) {
        GlobalVariables.setTeacherInfo(teacherInfo);
        // On a cache hit the info is stored globally and the visibility is updated at once; on a
        // miss the result is handled by TeacherInfoCallback, which receives this activity.
        updateArrangeButton();
      } else {
        if (loadingDialog == null || !loadingDialog.isDialogShowing()) {
          loadingDialog = new LoadingDialog(this);
          loadingDialog.showLoading(getString(R.string.str_get_teacherinfo), false);
        }

        AppContext.getInstance().getHttpApi().getTeacherInitInfo(GlobalVariables.isSubjectLeader(), new TeacherInfoCallback(this));


      }
    }
  }

  final void updateArrangeButton() {
    // Exactly one of the two controls is visible: isIsCustomKQDX true shows the arc menu and hides
    // the arrange button, and false does the reverse.
    if (teacherInfo.isIsCustomKQDX()) {
      arrangeButton.setVisibility(View.GONE);
      arcMenu.setVisibility(View.VISIBLE);
    } else {
      arrangeButton.setVisibility(View.VISIBLE);
      arcMenu.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true as soon as one class has non-null subjects, and false for an empty list. Callers
   * check for null before calling, because a null list would throw here.
   */
  private boolean hasTeachingClass(ArrayList<ClassInfo> classInfos) {
    boolean result = false;

    for (int i = 0; i < classInfos.size(); i++) {
      if (classInfos.get(i).getSubjects() != null) {
        result = true;
        break;
      }
    }

    return result;
  }

  final void openCatalog() {
    // A subject leader always launches. Anyone else needs a non-empty class list, and a head
    // teacher also needs hasTeachingClass. For example, a head teacher with two classes whose
    // subjects are both null gets the str_notteaching toast.
    ArrayList<ClassInfo> classInfos = GlobalVariables.getAllClassList();
    if (GlobalVariables.isSubjectLeader()) {
      HomeworkCatalogActivity.launch(mContext, "after");
    } else {
      if (classInfos != null && classInfos.size() > 0) {
        if (GlobalVariables.isHeadTeacher()) {
          if (this.hasTeachingClass(classInfos)) {
            HomeworkCatalogActivity.launch(mContext, "after");
          } else {
            this.showToast(getString(R.string.str_notteaching));
          }
        } else {
          HomeworkCatalogActivity.launch(mContext, "after");
        }
      } else {
        this.showToast(getString(R.string.str_notteaching));
      }
    }
  }

  final void openVideoCategories() {
    // Uses the same role and class checks as openCatalog, but launches the categories screen with
    // "video".
    ArrayList<ClassInfo> classInfos = GlobalVariables.getAllClassList();
    if (GlobalVariables.isSubjectLeader()) {
      HomeworkLeLeCategoriesActivity.launch(mContext, "video");
    } else {
      if (classInfos != null && classInfos.size() > 0) {
        if (GlobalVariables.isHeadTeacher()) {
          if (this.hasTeachingClass(classInfos)) {
            HomeworkLeLeCategoriesActivity.launch(mContext, "video");
          } else {
            this.showToast(getString(R.string.str_notteaching));
          }
        } else {
          HomeworkLeLeCategoriesActivity.launch(mContext, "video");
        }
      } else {
        this.showToast(getString(R.string.str_notteaching));
      }
    }
  }

  private void showToast(String message) {
    // Shows the toast for 2000 through the application context.
    ToastUtil.show(mContext.getApplicationContext(), message, 2000);
  }
}
