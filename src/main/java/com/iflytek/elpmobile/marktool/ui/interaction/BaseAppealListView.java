/*
 * Shows a paged, pull-to-refresh list of score appeals. Subclasses supply how a page is requested
 * and whether the list holds treated or untreated appeals. Building the view starts a first-page
 * load. Header pulls reload page 1 and footer pulls ask for the page after pageNo, all through
 * refreshList into the subclass's requestPage. A page's response string goes to onDataLoaded,
 * which parses it, replaces or extends appealInfos, and only then moves pageNo, so pageNo tracks
 * pages that actually came back with items. AppealAdapter draws every row from that shared list,
 * switches its controls by getAppealType, and sends approve, reject and view-sheet clicks to
 * dialogs or an HTML page.
 */
package com.iflytek.elpmobile.marktool.ui.interaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.app.framework.utils.ImageOptionsUtil;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.adapter.BaseItemAdapter;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.checkscore.LoadHtmlActivity;
import com.iflytek.elpmobile.marktool.ui.interaction.entity.AppealInfo;
import com.iflytek.elpmobile.marktool.ui.widget.htmlparse.HtmlTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAppealListView extends LinearLayout
        implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {
    protected Context context;
    protected DropdownFreshView refreshView;
    protected ListView listView;
    protected BaseAdapter adapter;
    protected AppealType appealType;

    /**
     * Normal is the load started when the view is built, Header is a pull-down and Footer is a
     * load-more; Normal and Header are handled the same way everywhere here.
     */
    public enum RefreshType {
        Normal, Header, Footer
    }

    public enum AppealType {
        Treated, Untreated
    }

    /**
     * Filled from the appeal whose sheet was last opened in openAnswerSheet.
     */
    private String studentId;
    private String topicSetId;

    private LinearLayout noneListLayout;
    
    /**
     * Sent as the page size with every page request.
     */
    protected final int pageSize = 10;

    /**
     * Number of the last page that returned items; a footer request asks for the page after it.
     */
    protected int pageNo = 1;
    
    /**
     * Shared with the adapter, which reads it directly. First-page loads replace it, footer loads
     * append to it, and subclasses may remove entries.
     */
    protected ArrayList<AppealInfo> appealInfos = new ArrayList<AppealInfo>();


    public BaseAppealListView(Context context) {
        super(context);
        initView();
    }

    public BaseAppealListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Picture cell sizes are read first, then the layout is inflated into this view and this view
     * is registered as both refresh listeners. Then a first-page load starts and the header
     * spinner is shown, so the user sees the load in progress.
     */
    private void initView() {
        this.context = getContext();
        this.itemWidth = getResources().getDimensionPixelOffset(
                R.dimen.px260);
        this.itemHeight = getResources().getDimensionPixelOffset(
                R.dimen.px200);

        inflate(this.context, R.layout.appeal_refresh_view, this);
        refreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        listView = (ListView) findViewById(R.id.appeal_list);

        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);
        
        refreshList(RefreshType.Normal);
        refreshView.headerRefreshing();

        imageOptions = ImageOptionsUtil.createOptions(R.drawable.img_loading,
                R.drawable.img_failure);
    }

    /**
     * 刷新异议列表
     */
    protected void refreshList(RefreshType refreshType) {
        // Works on a local copy so this.pageNo is not changed by the request: with pageNo 3, a
        // Footer asks for page 4, and pageNo becomes 4 only once onDataLoaded receives items for
        // it.
        int pageNo = this.pageNo;
        switch (refreshType) {
        case Normal:
            pageNo = 1;
            break;
        case Header:
            pageNo = 1;
            break;
        case Footer:
            pageNo++;
        }
        
        requestPage(pageNo, refreshType);
    }

    protected abstract void requestPage(int pageNo, RefreshType refreshType);

    /**
     * 结束刷新
     */
    protected void finishRefresh(RefreshType refreshType) {
        // A Normal load was started together with headerRefreshing, so it is ended as a header
        // refresh.
        switch (refreshType) {
        case Normal:
            refreshView.onHeaderRefreshComplete();
            break;
        case Header:
            refreshView.onHeaderRefreshComplete();
            break;
        case Footer:
            refreshView.onFooterRefreshComplete();
            break;
        }
    }

    /**
     * Takes the raw response for one page and merges it into appealInfos according to how the load
     * was started. It then updates the empty-state view and the adapter.
     */
    protected void onDataLoaded(String jsonString, RefreshType refreshType, AppealType listType) {
        // The refresh indicator is closed before parsing so it also stops when the response cannot
        // be parsed.
        finishRefresh(refreshType);
        ArrayList<AppealInfo> infos = parseAppealList(jsonString);
        // Null means the JSON was malformed; the current list and pageNo are left as they were.
        if (infos == null) {
            ToastUtil.show(getContext(), "加载失败!", 2000);
            return;
        }
        if (infos != null && infos.size() > 0) {
            switch (refreshType) {
            case Normal:
                this.pageNo = 1;
                this.appealInfos = infos;
                break;
            case Header:
                this.pageNo = 1;
                this.appealInfos = infos;
                break;
            case Footer:
                this.pageNo++;
                this.appealInfos.addAll(infos);
                break;
            }
        } else {
            // An empty footer page keeps the loaded items and pageNo, while an empty first page
            // empties the list.
            if(refreshType != RefreshType.Footer) {
                this.pageNo = 1;
                this.appealInfos.clear();
            }
        }
        
        if(refreshType==RefreshType.Footer && infos.size()==0) {
            ToastUtil.show(getContext(), "已加载完毕!", 2000);
        }
        
        // Both branches test the same condition. The empty image shows only when nothing is
        // stored, for example after an empty Header load, or an empty Footer load on an empty
        // list.
        switch (listType) {
        case Untreated:
            if(this.appealInfos.size()==0 && infos.size()==0)
                showNoneView(true, listType);
            else
                showNoneView(false, listType);
            break;
        case Treated:
            if(this.appealInfos.size()==0 && infos.size()==0)
                showNoneView(true, listType);
            else
                showNoneView(false, listType);
            break;
        }
        
        // Runs after every successful parse, including empty pages, so a cleared list is redrawn
        // too.
        updateAdapter();
    }
    
    /**
     * Picks the empty-state icon for the list type first, so the right picture is in place
     * whenever the layout becomes visible.
     */
    protected void showNoneView(boolean show, AppealType listType) {
        ImageView noneIconImage = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        
        switch (listType) {
            case Untreated:
                noneIconImage.setImageResource(R.drawable.no_untreated_info);
                break;
            case Treated:
                noneIconImage.setImageResource(R.drawable.no_treated_info);
                break;
        }
        
        if(show) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 解析列表
     */
    private ArrayList<AppealInfo> parseAppealList(String jsonString) {
        // Returns null only for malformed JSON. It returns an empty list when there is no "list"
        // key or Gson yields null, otherwise the parsed appeals.
        JSONObject jsonObject;
        ArrayList<AppealInfo> appealInfos = new ArrayList<AppealInfo>();
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("list")) {
                // 解析list
                String listString = jsonObject.optString("list", "[]");
                // The type from the token object gives Gson the full generic list type, so each
                // element is built as an AppealInfo.
                Type listType = new AppealListTypeToken(this).getType();
                Gson localGson = new Gson();
                appealInfos = localGson.fromJson(listString, listType);
                if (appealInfos == null) {
                    appealInfos = new ArrayList<AppealInfo>();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return appealInfos;
    }

    /**
     * 更新ListView适配器
     */
    private void updateAdapter() {
        // The adapter reads appealInfos through the outer field, so after the first call a notify
        // is enough even when onDataLoaded has replaced the list object.
        if (adapter == null) {
            adapter = new AppealAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // 异议列表Item适配器
    private class AppealAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public Object getItem(int position) {
            return getAppealInfo(position);
        }

        @Override
        public int getCount() {
            return appealInfos != null ? appealInfos.size() : 0;
        }

        public AppealInfo getAppealInfo(int position) {
            // Returns null for an empty list, which the click handlers check before opening
            // dialogs.
            return appealInfos != null && appealInfos.size() > 0 ? appealInfos
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Set by getView for the row being drawn and read by bindView right after, so bindView is
         * only correct when called straight from getView.
         */
        private AppealViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row finds its views once and registers this adapter as its buttons' click
            // listener. It also gets its own PictureAdapter, which bindView later refills with
            // that row's image URLs.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.appeal_list_item_view, parent, false);
                holder = new AppealViewHolder();
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.txt_appeal_info);
                holder.checkPaperButton = (Button) convertView.findViewById(R.id.btn_check_paper);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.txt_appeal_time);
                holder.answerText = (HtmlTextView) convertView
                        .findViewById(R.id.txt_student_answer);
                holder.reasonText = (HtmlTextView) convertView
                        .findViewById(R.id.txt_student_reason);
                holder.resultText = (TextView) convertView
                        .findViewById(R.id.txt_appeal_result);
                holder.untreatedLayout = (LinearLayout) convertView
                        .findViewById(R.id.layout_untreated);
                holder.ratifyButton = (Button) convertView
                        .findViewById(R.id.btn_ratify_appeal);
                holder.ratifyButton.setOnClickListener(this);
                holder.rejectButton = (Button) convertView
                        .findViewById(R.id.btn_reject_appeal);
                holder.rejectButton.setOnClickListener(this);
                holder.checkPaperButton = (Button) convertView
                        .findViewById(R.id.btn_check_paper);
                holder.checkPaperButton.setOnClickListener(this);
                holder.answerGrid = (GridView) convertView
                        .findViewById(R.id.student_answer_gridview);
                
                PictureAdapter pictureAdapter = new PictureAdapter();
                pictureAdapter.init(getContext(), R.layout.appeal_item_picture);
                holder.answerGrid.setAdapter(pictureAdapter);
                
                convertView.setTag(holder);
            } else {
                holder = (AppealViewHolder) convertView.getTag();
            }
            bindView(position);

            return convertView;
        }

        private void bindView(int position) {
            AppealInfo info = this.getAppealInfo(position);
            // A negative expected score is shown as 0; for example -1 becomes 0 and prints as 0.0
            // through %s.
            float actualScore = info.getScoreComplainDTO().getExpectScore();
            actualScore = actualScore < 0 ? 0 : actualScore;
            String textFormat = "第%s题，满分%s分，学生得分%s分，学生申诉得分%s分";
            String info_text = String
                    .format(textFormat, info.getScoreComplainDTO()
                            .getDispalyTopicNum(), info.getScoreComplainDTO()
                            .getStandardScore(), info.getScoreComplainDTO()
                            .getUserScore(), actualScore);
            holder.infoText.setText(info_text);

            holder.timeText.setText(DateFormateUtil.format(
                    DateFormateUtil.DateFormater.NORMAL.getValue(),
                    info.getCreateTime()));

            // Picture answers fill the grid and hide the HTML text; otherwise the answer is
            // rendered as HTML and the grid is hidden.
            if (info.getScoreComplainDTO().getImageAnswer() != null) {
                holder.answerGrid.setVisibility(View.VISIBLE);
                holder.answerText.setVisibility(View.GONE);
                PictureAdapter pictureAdapter = (PictureAdapter) holder.answerGrid.getAdapter();
                pictureAdapter.setItems(Arrays.asList(info.getScoreComplainDTO().getImageAnswer()));
                pictureAdapter.notifyDataSetChanged();
            } else {
                holder.answerGrid.setVisibility(View.GONE);
                holder.answerText.setVisibility(View.VISIBLE);
                String answerString = info.getScoreComplainDTO().getAnswer();
                holder.answerText.setHtml(answerString);
            }

            // 设置原因
            holder.reasonText.setHtml(info.getScoreComplainDTO().getReason());

            // Untreated rows show the approve and reject buttons; treated rows show the result
            // line instead.
            if (getAppealType() == AppealType.Untreated) {
                holder.untreatedLayout.setVisibility(View.VISIBLE);
                holder.resultText.setVisibility(View.GONE);
            } else {
                holder.untreatedLayout.setVisibility(View.GONE);
                holder.resultText.setVisibility(View.VISIBLE);
                
                // An "agree" result with no other-info object falls through to the rejected text.
                if ("agree".equals(info.getDealInfo().getDealResult()) && null!=info.getOtherInfoDTO()) {
                    float giveScore = info.getOtherInfoDTO().getGiveScore();
                    String resultFormat = "已同意，判分为%s分";
                    // The given score is rounded to one decimal place: 7.46 becomes 74.6, rounds
                    // to 75, and shows as 7.5.
                    String resultString = String
                            .format(resultFormat, Math.round(giveScore * 10)/10f);
                    holder.resultText.setText(resultString);
                    holder.resultText.setTextColor(Color.parseColor("#45c298"));
                } 
                else {
                	holder.resultText.setText("已拒绝");
                	holder.resultText.setTextColor(Color.parseColor("#ff5c5c"));
                }

            }

            // 设置Tag
            holder.checkPaperButton.setTag(position);
            // Rows are reused, so the tags are reset on every bind; that way onClick reads the
            // position of the appeal now shown, not of an earlier one.
            holder.ratifyButton.setTag(position);
            holder.rejectButton.setTag(position);
        }

        @Override
        public void onClick(View v) {
            // The row position comes from the tag that bindView put on the clicked button.
            switch (v.getId()) {
            case R.id.btn_ratify_appeal:
                ratifyAppeal((Integer) v.getTag());
                break;
            case R.id.btn_reject_appeal:
                rejectAppeal((Integer) v.getTag());
                break;
            case R.id.btn_check_paper:
                openAnswerSheet((Integer) v.getTag());
                break;
            }
        }
        
        /**
         * Created on first use and kept for the adapter's lifetime, then reused for later appeals.
         */
        private RatifyAppealDialog ratifyDialog;
        
        private RejectAppealDialog rejectDialog;

        /**
         * 同意申诉
         */
        private void ratifyAppeal(int position) {
            AppealInfo info = getAppealInfo(position);
            if(info!=null) {
                // A new dialog opens at once; an existing one is reopened only when it is not
                // already visible, so a second tap does not show it again.
                if (ratifyDialog == null) {
                    ratifyDialog = new RatifyAppealDialog(context);
                    ratifyDialog.show(position, info);
                } else if (!ratifyDialog.isShowing()) {
                    ratifyDialog.show(position, info);
                }
            }
        }

        /**
         * 拒绝申诉
         */
        private void rejectAppeal(int position) {
            AppealInfo info = getAppealInfo(position);
            if(info!=null) {
                if (rejectDialog == null) {
                    rejectDialog = new RejectAppealDialog(context);
                    rejectDialog.show(position, info);
                } else if (!rejectDialog.isShowing()) {
                    rejectDialog.show(position, info);
                }
            }
        }

        /**
         * 查看原卷
         */
        private void openAnswerSheet(int position) {
            // Does nothing unless a login result is present. The token and the chosen appeal's
            // student and topic set ids go into the page query.
            if (GlobalVariables.getLoginResult()!=null) {
                AppealInfo info = getAppealInfo(position);
                
                studentId = info.getSendUserId();
                topicSetId = info.getScoreComplainDTO().getTopicSetId();
                
                String token = GlobalVariables.getToken();
                
                String url_sheet = "https://app.marking.example/apparchive/class/checkSheet?studentId="
                        + studentId
                        + "&topicSetId="
                        + topicSetId
                        + "&token="
                        + token;
                
                LoadHtmlActivity.start(context, url_sheet, "原卷");
            }
        }

        private List<String> pictureUrls = new ArrayList<String>();

        private LoadingDialog loadingDialog;

        /**
         * Lock object guarding creation and closing of loadingDialog.
         */
        private final String dialogLock = "dialogLocker";

        @SuppressWarnings("unused")
        private void showLoading(String mimMsg) {
            synchronized (dialogLock) {
                if (loadingDialog != null) {
                    loadingDialog.close();
                    loadingDialog = null;
                }

                Activity activity = (Activity) AppContext
                        .getInstance().getActivityManager().getCurrentActivity();
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show((CharSequence) mimMsg);
            }
        }

        @SuppressWarnings("unused")
        private void dismissLoading() {
            synchronized (dialogLock) {
                if (loadingDialog != null) {
                    loadingDialog.close();
                    loadingDialog = null;
                }
            }
        }

    }

    private class AppealViewHolder {
        TextView infoText;
        Button checkPaperButton;
        TextView timeText;
        HtmlTextView answerText;
        HtmlTextView reasonText;
        TextView resultText;
        LinearLayout untreatedLayout;
        Button ratifyButton;
        Button rejectButton;
        GridView answerGrid;
    }

    /**
     * Load-more requests the page after pageNo.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView paramDropdownFreshView) {
        refreshList(RefreshType.Footer);
    }

    /**
     * Pull-down reloads from page 1.
     */
    @Override
    public void onHeaderRefresh(DropdownFreshView paramDropdownFreshView) {
        refreshList(RefreshType.Header);
    }

    /**
     * Fixed size of each answer picture cell, read from dimension resources in initView.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private DisplayImageOptions imageOptions = null;

    private class PictureAdapter extends BaseItemAdapter<String> {
        /**
         * Cell clicks are caught with an empty handler.
         */
        private View.OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        @Override
        public void bindItem(int paramInt, View paramView, String paramT) {
            // Layout params are null only on a cell not yet sized, so the size and click listener
            // are set once per cell.
            if (paramView.getLayoutParams() == null) {
                paramView.setLayoutParams(new AbsListView.LayoutParams(
                        itemWidth, itemHeight));
                
                paramView.setOnClickListener(itemClickListener);
            }

            // The cell keeps the URL of the picture it shows.
            paramView.setTag(paramT);
            
            // ImageLoader loads the picture asynchronously and uses the loading and failure
            // drawables from imageOptions meanwhile.
            ImageLoader.getInstance().displayImage(paramT, (ImageView) paramView,
                    imageOptions);
        }
    }

    protected abstract AppealType getAppealType();
    
    /**
     * Subclasses decide how the list reacts when the appeal at position no longer belongs in it.
     */
    protected abstract void onItemRemoved(int position);
}
