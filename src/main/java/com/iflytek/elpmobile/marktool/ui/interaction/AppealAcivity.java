/*
 * Shows appeals in a two-page pager: untreated ones on page 0 and treated ones on page 1, switched
 * by two tab buttons or by swiping. Tab clicks move the pager and swap the tab backgrounds, and
 * each page change recolours the tab text through onPageSelected. A message with what 1002 removes
 * the appeal whose id is in arg1 from both lists. updateMessageCount sends the count onward as a
 * message and updates the count badge.
 */
package com.iflytek.elpmobile.marktool.ui.interaction;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.adapter.ViewPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申诉社交广场活动页
 */
public class AppealAcivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
    private static String CLASS_NAME = "interaction.AppealAcivity";

    /**
     * 未处理消息按钮
     */
    private RelativeLayout untreatedButton;

    /**
     * 已处理消息按钮
     */
    private RelativeLayout treatedButton;

    /**
     * 消息数量
     */
    private TextView messageCountText;

    /**
     * 翻页控件
     */
    private ViewPager viewPager;

    /**
     * 页面解析器
     */
    private ViewPagerAdapter pagerAdapter;

    /**
     * 已处理消息列表
     */
    private TreatedAppealListView treatedListView;

    /**
     * 未处理消息列表
     */
    private UntreatedAppealListView untreatedListView;

    /**
     * 创建活动方法
     * @param savedInstanceState 保存的实例数据
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.appeal_activity);
        initViews();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    /**
     * 接收到消息的回调方法
     * @param msg 所接收到的消息
     * @return 是否不再向后面分发
     */
    @Override
    public boolean onMessage(Message msg) {
        // Only what 1002 is handled here, and its arg1 is used as an appeal id. Returning false in
        // every case leaves the message free to reach other receivers.
        switch (msg.what){
            case 1002:
                refreshAppealLists(msg.arg1);
                break;
            default:break;
        }

        return false;
    }

    /**
     * 控件初始化方法
     */
    private void initViews(){
        treatedButton = (RelativeLayout)findViewById(R.id.btn_treated_appeal_list);
        treatedButton.setOnClickListener(this);
        untreatedButton = (RelativeLayout)findViewById(R.id.btn_untreated_appeal_list);
        untreatedButton.setOnClickListener(this);
        // The untreated tab starts in the selected style because the pager opens on page 0.
        untreatedButton.setBackgroundResource(R.drawable.tab_left_pre);
        treatedButton.setBackgroundResource(R.drawable.tab_right_nor);
        findViewById(R.id.btn_back).setOnClickListener(this);
        messageCountText = (TextView)findViewById(R.id.txt_message_count);

        initPager();
    }

    /**
     * 初始化翻页控件方法
     */
    private void initPager(){
        this.viewPager = (ViewPager)findViewById(R.id.appeal_view_pager);
        this.viewPager.a(this);

        treatedListView = new TreatedAppealListView(this);
        untreatedListView = new UntreatedAppealListView(this);

        // 实例化一个页面容器适配器
        pagerAdapter = new ViewPagerAdapter();
        // 实例化一个页面列表
        List<View> pageViews = new ArrayList<View>();
        // 添加未处理和已处理的申诉列表
        pageViews.add(untreatedListView);
        // Page order must match the tabs: index 0 is the untreated list and index 1 the treated
        // list, as onClick and updateTabs assume.
        pageViews.add(treatedListView);
        // 将页面列表添加到容器
        pagerAdapter.setViews(pageViews);
        // 设置翻页控件的适配器
        this.viewPager.setAdapter(pagerAdapter);

        updateTabs(0);
    }

    /**
     * 重新刷新申诉列表
     * @param appealId 申诉的ID
     */
    private void refreshAppealLists(int appealId){
        // The id is removed from both lists, so the caller need not know which list the appeal is
        // in.
        treatedListView.onItemRemoved(appealId);
        untreatedListView.onItemRemoved(appealId);
    }

    /**
     * 更新tab的颜色
     * @param tabIndex 选中的tab索引
     */
    private void updateTabs(int tabIndex){
        // Index 0 selects the untreated tab; any other index selects the treated tab.
        if(tabIndex == 0){
            setTabTextColor(false, treatedButton);
            setTabTextColor(true, untreatedButton);
        }
        else{
            setTabTextColor(false, untreatedButton);
            setTabTextColor(true, treatedButton);
        }
    }

    /**
     * 设置tab的文字颜色
     * @param isSelected 是否选中
     * @param btn tab按钮
     */
    private void setTabTextColor(boolean isSelected, RelativeLayout btn){
        // Each tab's first child must be a TextView. The selected tab gets the first colour and
        // the other tab the second.
        String color = isSelected?"#2f363e":"#45c298";
        ((TextView)btn.getChildAt(0)).setTextColor(Color.parseColor(color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_treated_appeal_list:
                // Nothing is done when the tab's page is already shown. The backgrounds are
                // swapped here, and the text colour follows through onPageSelected.
                if(viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                    untreatedButton.setBackgroundResource(R.drawable.tab_left_nor);
                    treatedButton.setBackgroundResource(R.drawable.tab_right_pre);
                }
                break;
            case R.id.btn_untreated_appeal_list:
                if(viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                    untreatedButton.setBackgroundResource(R.drawable.tab_left_pre);
                    treatedButton.setBackgroundResource(R.drawable.tab_right_nor);
                }
                break;

            case R.id.btn_back:
                this.finish();
                break;

            default:break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        updateTabs(i);
    }

    public void updateMessageCount(int mcount){
        // The count is sent to other receivers as a message with what 1004 in arg1, then shown on
        // this screen's badge.
        Message msg = Message.obtain();
        msg.arg1 = mcount;
        msg.what = 1004;
        this.sendMessage(msg);
        showMessageCount(mcount);
    }

    public void showMessageCount(int mcount){
        // Counts from 1 to 99 are shown as they are, larger ones as 99+ (so 150 shows 99+), and
        // zero or negative counts hide the badge.
        if(mcount > 0 && mcount <= 99){
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText("" + mcount);
        }else if(mcount > 99){
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText("99+");
        }else{
            messageCountText.setVisibility(View.GONE);
        }
    }
}
