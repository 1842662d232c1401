/*
 * Builds the home screen once per fragment instance and keeps the inflated view when the
 * fragment's view is recreated. On first creation it shows the menus from the per-user cache, then
 * fires every request in refresh. Each reply returns through onSuccess, keyed by request type, and
 * updates its own part of the screen. Menus arrive in two steps: the list is stored and shown,
 * then the corner reply decorates those same objects and they are shown again. Subclasses supply
 * the layout and how the menus are arranged.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.app.framework.widget.homeview.TaskType;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppActionTaskInfo;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenuCorner;
import com.iflytek.elpmobile.marktool.ui.main.bean.InviteParentTask;
import com.iflytek.elpmobile.marktool.ui.main.utils.EditionManager;
import com.iflytek.elpmobile.marktool.ui.main.utils.HomeHttpHelper;
import com.iflytek.elpmobile.marktool.ui.main.widget.BannerView;
import com.iflytek.elpmobile.marktool.ui.main.widget.ExpirationTipsView;
import com.iflytek.elpmobile.marktool.ui.main.widget.InviteParentTaskView;
import com.iflytek.elpmobile.marktool.ui.main.widget.KtjxTaskView;
import com.iflytek.elpmobile.marktool.ui.main.widget.MarkTaskView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home tab: banners, the expiry strip, the app menus that open the modules, and the task cards.
 * Menus come from the server (type APP_PDT) and are cached per user for a day. MainActivity hands
 * it messages 1004 (push: unread messages), 1012 (task cards changed), 1025 (the "more" page wants
 * the menus) and 1026 (the invite card was closed); 1027 (edition changed) is broadcast.
 */
public abstract class HomeFragment extends BaseFragment2 implements HomeHttpHelper.CallBack {

    /**
     * Returned by getClassName and used as the log tag.
     */
    static final String CLASS_NAME2 = "main.HomeFragment";

    /**
     * Prefix of the cache key; getMenuCacheKey appends the user id so that each user's menus are
     * cached apart.
     */
    private static final String MENU_CACHE_KEY = "APP_MENU";

    /**
     * Set in onAttach; used to build the views, the cache and the HTTP helper.
     */
    Context mContext;
    /**
     * The full menu list last shown. setMenus replaces it with a fresh copy, and applyCorners
     * writes into these same objects.
     */
    ArrayList<AppMenu> menus = new ArrayList<>();

    /**
     * Kept across view recreation so that inflation, the cached menus and the requests happen once
     * per fragment instance.
     */
    protected View rootView;
    protected HomeHttpHelper httpHelper;
    protected BannerView bannerView;
    protected ExpirationTipsView expirationTipsView;
    protected LinearLayout taskContainer;
    /**
     * Non-null while the invite card is in taskContainer; showTasks leaves that card in place when
     * it clears the others.
     */
    private InviteParentTaskView inviteParentTaskView;

    protected abstract int getLayoutId();

    /**
     * Runs once, before loadCachedMenus, so anything showMenus relies on must be set up here.
     */
    protected abstract void initMenuView(View rootView);

    /**
     * May run several times with the full list: from the cache, after the menu reply and after the
     * corner reply.
     */
    protected abstract void showMenus(List<AppMenu> menus);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and sends requests; later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            bannerView = (BannerView) rootView.findViewById(R.id.banner_view);
            expirationTipsView = (ExpirationTipsView) rootView.findViewById(R.id.expiration_tips_view);
            taskContainer = (LinearLayout) rootView.findViewById(R.id.task_container);
            initMenuView(rootView);
            httpHelper = new HomeHttpHelper(mContext, this);
            // Cached menus appear at once, while the network reply is still pending.
            loadCachedMenus();
            refresh();
        }
        // A reused view can still sit in its old container. Android refuses to add a view that
        // already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Sends every home request; onSuccess or onFail handles each reply by its request type.
     */
    private void refresh() {
        httpHelper.requestAppMenus();
        httpHelper.requestTasks();
        // The invite card is requested only while InviteParentTaskView reports it has not been
        // displayed.
        if (!InviteParentTaskView.isInviteDisplayed()) {
            httpHelper.requestInviteParent();
        }
        httpHelper.requestPkgExpire(mContext);
        httpHelper.requestUnreadMessages();
    }

    /**
     * The banner auto-scrolls only between resume and pause.
     */
    @Override
    public void onFragmentResume() {
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onFragmentPause() {
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public String getClassName() {
        return CLASS_NAME2;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Messages can arrive before the view exists; without the helper there is nothing to
        // request, so they are ignored.
        if (httpHelper == null) {
            return false;
        }
        switch (msg.what) {
            case 1004:
                httpHelper.requestUnreadMessages();
                break;
            case 1012:
                httpHelper.requestTasks();
                break;
            case 1025:
                httpHelper.requestAppMenuCorners(mContext, menus);
                break;
            case 1026:
                // Guarded because the card may never have been added. After the field is cleared,
                // a later showTasks clears every card.
                if (inviteParentTaskView != null) {
                    taskContainer.removeView(inviteParentTaskView);
                    inviteParentTaskView = null;
                }
                break;
            case 1027:
                expirationTipsView.updateVisibility();
                break;
        }
        // Returns false for every message, whether handled or not.
        return false;
    }

    @Override
    public void startReq(String reqType) {
    }

    @Override
    public void onSuccess(Object object, HomeHttpHelper.HomeReqType reqType) {
        // Replies can come back after the view is gone or the fragment has been detached; they are
        // dropped then.
        if (rootView == null || getActivity() == null) {
            return;
        }
        // Each reply is read as text; a null reply stays null, and parseMenus then gives null
        // while applyCorners returns at once.
        String json = object == null ? null : object.toString();
        switch (reqType) {
            case APP_MENU:
                // Null means the reply was not a JSON array, so the current menus and the cache
                // stay as they were.
                List<AppMenu> list = parseMenus(json);
                if (list != null) {
                    setMenus(list);
                    // Cached under the user's key for one day: 24 × 60 × 60 = 86400 seconds.
                    ACache.get(mContext).put(getMenuCacheKey(), new Gson().toJson(list), 24 * 60 * 60);
                    // Asks for corners for the new list; that reply decorates these objects and
                    // shows them again.
                    httpHelper.requestAppMenuCorners(mContext, menus);
                }
                break;
            case APP_MENU_CORNER:
                // Corners are written onto the stored menus. The decorated list is then shown and
                // handed to DiscoveryActivity.sendMenusToMain.
                applyCorners(json);
                showMenus(menus);
                DiscoveryActivity.sendMenusToMain(menus);
                break;
            case TASK:
                showTasks(AppActionTaskInfo.getTaskList(json));
                break;
            case INVITE_PARENT:
                showInviteParent(InviteParentTask.getInviteInfo(json));
                break;
            case PKG_EXPIRE:
                EditionManager.getInstance().updateFromJson(object);
                expirationTipsView.updateVisibility();
                break;
            case UNREAD_MSG:
                // MainActivity gets message 1005 with a Boolean obj that is true when parseCount
                // reads at least one unread message.
                Message message = Message.obtain();
                message.what = 1005;
                message.obj = parseCount(json) > 0;
                AppEngine2.getInstance().dispatchMessageToClass(MainActivity.class, message);
                break;
        }
    }

    @Override
    public void onFail(int errCode, String message, HomeHttpHelper.HomeReqType reqType) {
        // Failures are only logged; whatever is on screen stays.
        Logger.e(CLASS_NAME2, reqType + " failed: " + errCode + " " + message);
    }

    private String getMenuCacheKey() {
        return MENU_CACHE_KEY + GlobalVariables.getUserId();
    }

    /**
     * An empty cache is skipped. JSON that cannot be read is logged, and no menus are shown from
     * it.
     */
    private void loadCachedMenus() {
        String json = ACache.get(mContext).getAsString(getMenuCacheKey());
        if (!TextUtils.isEmpty(json)) {
            try {
                // AppMenuListType keeps the generic type List<AppMenu>, so Gson builds AppMenu
                // items instead of maps.
                List<AppMenu> list = new Gson().fromJson(json, new AppMenuListType(this).getType());
                if (list != null) {
                    setMenus(list);
                }
            } catch (Exception e) {
                Logger.e(CLASS_NAME2, e.getMessage());
            }
        }
    }

    private void setMenus(List<AppMenu> list) {
        // Copies the list, so the field does not share the caller's list; showMenus is given the
        // copy.
        menus = new ArrayList<>(list);
        showMenus(menus);
    }

    /**
     * Each item: id, name (the product), title, desc, icon (a url, or {"baseUrl", "normal"}),
     * otherInfo (the route {"productTag", "productParams"[, "openMode"]}), group, linkUrl, tag.
     * Null for text that is no JSON array.
     */
    static List<AppMenu> parseMenus(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<AppMenu> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                AppMenu menu = new AppMenu();
                menu.id = obj.optInt("id");
                menu.name = obj.optString("name");
                menu.title = obj.optString("title");
                menu.desc = obj.optString("desc");
                JSONObject iconObj = obj.optJSONObject("icon");
                // An icon object is joined as baseUrl/normal: baseUrl "base" and normal "a.png"
                // give "base/a.png", and a missing baseUrl gives "/a.png". Otherwise the plain
                // icon string is used.
                menu.icon = iconObj != null ? iconObj.optString("baseUrl") + "/" + iconObj.optString("normal") : obj.optString("icon");
                menu.otherInfo = obj.optString("otherInfo");
                menu.group = obj.optString("group");
                menu.linkUrl = obj.optString("linkUrl");
                menu.tag = obj.optString("tag");
                list.add(menu);
            }
            return list;
        } catch (Exception e) {
            // Any failure, null input included, gives null rather than a partial list, so the
            // caller keeps its current menus.
            return null;
        }
    }

    /**
     * The reply maps a menu name to {"showCornerMark", "iconUrl"}.
     */
    private void applyCorners(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Gson needs the anonymous TypeToken subclass to know the map's value type.
            Map<String, AppMenuCorner> corners = new Gson().fromJson(json, new TypeToken<Map<String, AppMenuCorner>>() {
            }.getType());
            if (corners != null) {
                for (AppMenu menu : menus) {
                    // Every menu is overwritten, so a menu missing from the reply loses any
                    // earlier corner (get returns null).
                    menu.menuCorner = corners.get(menu.name);
                }
            }
        } catch (Exception e) {
            Logger.e(CLASS_NAME2, e.getMessage());
        }
    }

    /**
     * Reads either a bare number or an object with a count field. "3" gives 3 and {"count":2}
     * gives 2. Empty text, unreadable text or a missing count gives 0.
     */
    private static int parseCount(String json) {
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            // trim lets a number with surrounding whitespace, such as "3\n", still parse.
            return Integer.parseInt(json.trim());
        } catch (NumberFormatException e) {
            try {
                return new JSONObject(json).optInt("count");
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    private void showTasks(List<AppActionTaskInfo> tasks) {
        // Walks backwards so that removing a child does not shift the children still to be
        // visited.
        for (int i = taskContainer.getChildCount() - 1; i >= 0; i--) {
            // The invite card, if present, keeps its place at the top.
            if (taskContainer.getChildAt(i) != inviteParentTaskView) {
                taskContainer.removeViewAt(i);
            }
        }
        for (AppActionTaskInfo task : tasks) {
            BaseHomeTaskView taskView;
            // MARK and STUDY cards are built here; cards of any other type are asked of
            // PlugActivator.
            if (TextUtils.equals(task.getType(), TaskType.MARK.name)) {
                MarkTaskView markTaskView = new MarkTaskView(mContext, TaskType.MARK);
                markTaskView.bindTask(task);
                taskView = markTaskView;
            } else if (TextUtils.equals(task.getType(), TaskType.STUDY.name)) {
                KtjxTaskView ktjxTaskView = new KtjxTaskView(mContext, TaskType.STUDY);
                ktjxTaskView.bindTask(task);
                taskView = ktjxTaskView;
            } else {
                taskView = PlugActivator.getInstance().getHomeTaskView(mContext, task.getType(), task.getMissionExtra());
            }
            // A null view from the plugin path is skipped.
            if (taskView != null) {
                taskContainer.addView(taskView);
            }
        }
    }

    private void showInviteParent(InviteParentTask task) {
        // Nothing is shown for a null task, an empty title, or an invite already displayed.
        if (task == null || TextUtils.isEmpty(task.getAdsTitle()) || InviteParentTaskView.isInviteDisplayed()) {
            return;
        }
        // The card is created once and inserted at index 0, above the task cards; later calls only
        // rebind it.
        if (inviteParentTaskView == null) {
            inviteParentTaskView = new InviteParentTaskView(mContext, TaskType.INVITE_PARENT);
            taskContainer.addView(inviteParentTaskView, 0);
        }
        inviteParentTaskView.bindTask(task);
    }

    /**
     * Captures List<AppMenu> as a TypeToken so Gson can read the element type at runtime. The fragment
     * argument is unused.
     */
    private static class AppMenuListType extends TypeToken<List<AppMenu>> {
       AppMenuListType(HomeFragment fragment) {
       }
    }
}
