/*
 * Shows the signed-in user's bound children in a swipe list, where swiping a row reveals a single
 * unbind action. onCreate builds the views, then loadChildren fetches the list through the user
 * manager, parses the JSON reply into the shared children list and refreshes the adapter.
 * unbindChild removes one entry after the server confirms, and updatePromptView shows an empty or
 * error prompt whenever that list is empty. showLoading is a toggle, so each request calls it once
 * before the network call and once in its callback to open and then close the same dialog.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.swipemenulistview.SwipeMenu;
import com.iflytek.app.framework.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.app.framework.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.app.framework.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.bean.ChildInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 孩子列表页
 */
public class ChildListActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener
{

    /**
     * Swipe-enabled list; its menu creator and click listener are attached in initViews.
     */
    private SwipeMenuListView childListView;

    /**
     * Created lazily on the first successful load, so it stays null until then.
     */
    private ChildAdapter childAdapter;

    /**
     * Covers the list when it is empty, either with an empty-state text or with a network error
     * and a refresh button.
     */
    private ExceptionalSituationPromptView promptView;

    /**
     * 滑动菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator()
    {
        // Builds the only menu item, so the item index passed to onMenuItemClick is 0 for unbind.
        @Override
        public void create(SwipeMenu menu)
        {

            //解绑
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ed483d")));
            // Tablets get the wider px230 dimension and phones px138, so the button scales with
            // the device class.
            deleteItem.setWidth(getResources().getDimensionPixelOffset(OSUtils
                    .isTabletCached() ? R.dimen.px230 : R.dimen.px138));
            deleteItem.setTitle("解绑");
            int textSize = getResources().getDimensionPixelOffset(
                    OSUtils.isTabletCached() ? R.dimen.px34
                            : R.dimen.px30);
            // The size is read as a pixel offset and converted to sp before it is given to the
            // menu item.
            deleteItem.setTitleSize(DensityUtils.pxToSp(getContext(), textSize));
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Shared by the adapter, the add-button cap, the prompt logic and unbind; loads replace its
     * contents in place rather than the reference, so the adapter always reads the same list.
     */
    ArrayList<ChildInfo> children = new ArrayList<ChildInfo>();

    /** 加载孩子列表 */
    public static final int MSG_LOAD_CHILDREN = 0;

    /**
     * initViews must run before loadChildren, because the load callbacks use childListView and
     * promptView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_list_activity);
        initViews();
        loadChildren();
    }

    private void initViews()
    {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setRightImage(R.drawable.icon_add);
        headView.setTitle("我的孩子");
        headView.setHeadListener(new HeadView.HeadListener()
        {
            @Override
            public void onLeftViewClick()
            { // 点击了左侧按钮
                ChildListActivity.this.finish();
            }

            @Override
            public void onRightViewClick(View chekBox, View v)
            {
                // 添加孩子
                if(children != null)
                {
                    // Caps bindings at two: with 2 or more children a toast is shown; with 0 or 1
                    // the bind screen opens, tagged with an origin extra.
                    if (children.size() > 1)
                    {
                        CustomToast.showWithDuration(ChildListActivity.this, "最多绑定两个孩子哦~", 1000);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setClass(mContext, BindChildActivity.class);
                        intent.putExtra("origin", "childActivity");
                        startActivity(intent);
                    }
                }
            }
        });

        childListView = (SwipeMenuListView) findViewById(R.id.child_list_view);
        childListView.setMenuCreator(swipeMenuCreator);
        childListView.setOnMenuItemClickListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        // The refresh button calls promptClickListener, which simply reruns loadChildren.
        promptView.attachPromptView(true);
        promptView.setOnPromptClickListener(promptClickListener);
    }


    /**
     * Acts only when the list is empty: error=true shows the load-failure text with a refresh
     * button, error=false shows the empty-list text; with any children present the prompt is
     * hidden.
     */
    public void updatePromptView(boolean error)
    {
        if (children.size() == 0)
        {
            if (error)
            {
                promptView
                        .showWithButtonListener(
                                getString(R.string.community_fail_load_str),
                                R.drawable.excepion_network_error, "刷新", promptClickListener);
            }
            else
            {
                promptView.showWithText(getString(R.string.empty_child_list), R.drawable.ic_empty_mark);
            }
        }
        else
        {
            promptView.hide();
        }
    }

    private LoadingDialog loadingDialog;
    /**
     * Toggles rather than always showing: a second call while the dialog is visible dismisses it,
     * so calls must come in show/hide pairs.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }else {
            loadingDialog.show("正在加载");
        }
    }

    /**
     * 加载孩子
     */
    final void loadChildren()
    {
        showLoading();
        // The handler's onSuccess and onFailed each call showLoading once to close the dialog
        // opened just above.
        ComponentFactory.getInstance().getUserManager().getChildren(new BaseResponseHandler.CommonHandler()
        {
            @Override
            public void onSuccess(Object responseObj)
            {
                // Only a String reply is parsed; the TypeToken keeps the generic
                // ArrayList<ChildInfo> type for Gson.
                if(responseObj != null && responseObj instanceof String) {
                    try
                    {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ChildInfo>>()
                        {
                        }.getType();
                        final ArrayList<ChildInfo> children = gson.fromJson(responseObj.toString(), type);
                        if (children != null)
                        {
                            // Clear then addAll keeps the same list object the adapter is bound
                            // to.
                            ChildListActivity.this.children.clear();
                            ChildListActivity.this.children.addAll(children);
                            refreshAdapter();
                        }
                        // 更新状态
                        updatePromptView(false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A parse failure is treated as an empty result rather than a network
                        // error, so the empty-list prompt appears if nothing was loaded before.
                        updatePromptView(false);
                    }
                }
                showLoading();
            }

            @Override
            public void onFailed(int code, String errorMsg)
            {
                // Close the dialog first, then show the error prompt; the prompt appears only if
                // no children are already displayed.
                showLoading();
                updatePromptView(true);
            }
        });
    }

    /**
     * 刷新孩子列表
     */
    final void refreshAdapter()
    {
        // The first call binds a new adapter to the list view; later calls only notify it, since
        // it already reads the shared list.
        if(childAdapter == null)
        {
            childAdapter = new ChildAdapter();
            childListView.setAdapter(childAdapter);
        }
        else
        {
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 解绑孩子
     * @param index
     * @param childId
     */
    final void unbindChild(final int index, String childId)
    {
        showLoading();
        ComponentFactory.getInstance().getUserManager().unbindChild(childId, new BaseResponseHandler.CommonHandler(){
            @Override
            public void onSuccess(Object responseObj)
            {
                if (responseObj instanceof String && !TextUtils.isEmpty(responseObj.toString()))
                {
                    CustomToast.showShort(ChildListActivity.this.getContext(),responseObj.toString());
                }
                // The row is removed by the index captured when the menu was opened, and only
                // after the server reports success.
                children.remove(index);
                refreshAdapter();
                updatePromptView(false);
                showLoading();
            }

            @Override
            public void onFailed(int code, String errorMsg)
            {
                showLoading();
                // On failure the list is left unchanged and the server's message is shown.
                CustomToast.showShort(ChildListActivity.this.getContext(), errorMsg);
            }
        });
    }

    private class ChildAdapter extends BaseAdapter
    {

        /**
         * Shared by getView and setViewContext: getView stores the holder of the row being bound,
         * and setViewContext must run right after it to fill that same row.
         */
        private ViewHolder mViewHolder;
        private DisplayImageOptions mOptions = ImageLoaderHelper
                .getDisplayOptions(R.drawable.user);

        @Override
        public int getCount()
        {
            return children != null ? children.size() : 0;
        }

        @Override
        public ChildInfo getItem(int i)
        {
            // Returns null for an index past the end; onMenuItemClick relies on this and skips
            // null items.
            return children != null && children.size() > i ? children.get(i) : null;
        }

        @Override
        public long getItemId(int i)
        {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup)
        {
            // A new row inflates its layout and caches the three child views in a tag; a recycled
            // row reuses the cached holder.
            if (convertView == null)
            {
                convertView = View.inflate(ChildListActivity.this, R.layout.child_list_item_view, null);
                mViewHolder = new ViewHolder();
                mViewHolder.txtChildName = (TextView) convertView
                        .findViewById(R.id.txt_child_name);
                mViewHolder.headImg = (CCircleImageView) convertView.findViewById(R.id.head_image);
                mViewHolder.imgVip = (ImageView) convertView.findViewById(R.id.img_vip);
                convertView.setTag(mViewHolder);
            }
            else
            {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            setViewContext(i);
            return convertView;
        }

        private void setViewContext(int i)
        {
            ChildInfo child = getItem(i);
            // The avatar URL is kept as the image view's tag, so a recycled row already showing
            // the same URL skips the reload and only a changed URL is fetched again.
            if (mViewHolder.headImg.getTag() == null
                    || !mViewHolder.headImg.getTag().equals(child.getUserInfo().getAvatar()))
            {
                // load image
                ImageLoader.getInstance().displayImage(child.getUserInfo().getAvatar(),
                        mViewHolder.headImg, mOptions);
                mViewHolder.headImg.setTag(child.getUserInfo().getAvatar());
            }
            mViewHolder.txtChildName.setText(child.getName());
            // Picks one of four badges: non-VIP level 1 gets the grey trial icon, other non-VIP
            // levels the grey VIP icon, VIP level 1 the large trial icon, other VIP levels the
            // large VIP icon.
            if (!child.isVIP())
            {
                if (child.getVipLevel() == 1)
                {
                    mViewHolder.imgVip.setImageResource(R.drawable.icon_trial_grey);
                }
                else
                {
                    mViewHolder.imgVip.setImageResource(R.drawable.icon_vip_grey);
                }
            }
            else
            {
                if (child.getVipLevel() == 1)
                {
                    mViewHolder.imgVip.setImageResource(R.drawable.icon_trial_big);
                }
                else
                {
                    mViewHolder.imgVip.setImageResource(R.drawable.icon_vip_big);
                }
            }
        }

    }

    /**
     * Caches the row's avatar, name and VIP badge views so getView avoids repeated findViewById
     * calls.
     */
    private class ViewHolder
    {
        CCircleImageView headImg;
        TextView txtChildName;
        ImageView imgVip;
    }

    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener = new ExceptionalSituationPromptView.OnPromptClickListener()
    {
        @Override
        public void promptClick()
        {
            loadChildren();
        }
    };

    @Override
    public boolean onMessage(Message msg)
    {
        // MSG_LOAD_CHILDREN reloads the list; any other message is ignored, and false is returned
        // in all cases.
        switch (msg.what)
        {
            case MSG_LOAD_CHILDREN:
                loadChildren();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index)
    {
        final ChildInfo child = childAdapter.getItem(position);
        if (child != null)
        {
            switch (index)
            {
                case 0: // 解绑
                    // With more than one child the confirmation names the child, formatted from
                    // the child's user info; for the last remaining child a separate unformatted
                    // text is used, e.g. size 2 gives the formatted text and size 1 the fixed one.
                    String msgFormat = getString(children.size() > 1 ? R.string.unbind_child_content : R.string.unbind_last_child_content);
                    String message = children.size() > 1 ? String.format(msgFormat, child.getUserInfo().getName()) : msgFormat;
                    MessageBox.createTextDialog(mContext,
                            "提示", "确定", "取消", message, new MessageBox.MessageBoxHandler()
                            {
                                @Override
                                public void commandHandler()
                                {
                                    super.commandHandler();
                                    // Unbinding starts only after the user confirms; the cancel
                                    // handler only runs the default handler behaviour.
                                    unbindChild(position, child.getUserInfo().getId());
                                }
                            },
                            new MessageBox.MessageBoxHandler()
                            {
                                @Override
                                public void commandHandler()
                                {
                                    super.commandHandler();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState)
    {

    }

    @Override
    public void onResumeActivity()
    {

    }

    @Override
    public void onPauseActivity()
    {

    }

    @Override
    public void onDestroyActivity()
    {

    }

    @Override
    public String getClassName()
    {
        return null;
    }

}
