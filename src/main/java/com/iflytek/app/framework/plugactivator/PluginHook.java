package com.iflytek.app.framework.plugactivator;

import android.content.Context;

import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;

/**
 * Hook a plugin registers with PlugActivator under its slot. The default methods are the services
 * only some plugins give.
 */
public interface PluginHook {
    /** Opens the module named by module; false when the plugin has no such module. */
    boolean openModule(Context context, String module);

    /** Fragment class of the tab for module, or null. */
    Object getFragmentClass(Context context, String productTag, String module);

    /** Opens the task of a home task card. */
    void openTask(Context context, String productTag, String missionType, String params);

    BaseHomeTaskView createHomeTaskView(Context context, String productTag, String params);

    HomeDialog createHomeDialog(Context context, ProductTag productTag, String id);

    /** Opens the product by its tag and JSON params ({"module": ...}). */
    void openProduct(Context context, String productTag, String params);

    /** Opens the home screen of the product a home task card belongs to. */
    void openProductHome(Context context, String productTag, String params);

    default void openHome(Context context) {
    }

    default void onLogin() {
    }

    default void openWebPage(Context context, String url, String title) {
    }

    default void openWebPage(Context context, String url, String title, boolean addParams) {
    }

    default void openCheckSheet(Context context, String examId, String subjectCode, String paperId) {
    }

    default void openPersonalReport(Context context, String userId, String examId, String paperId) {
    }

    default void assignHomework(Context context) {
    }

    default void requestHomeDialog(ProductTag tag, String id) {
    }

    default Class getHomeActivityClass() {
        return null;
    }
}
