/*
 * Builds one page per answer detail, showing that answer's offline marker, its text, or a nested
 * pager of pictures. The answer and comment fields are parsed as JSON, and comment pictures
 * replace answer pictures index by index. Each nested pager's current picture is stored in
 * pageIndexes, so getPageIndex can report which picture each outer page is showing. setData has to
 * run before pages are created. Because getItemPosition returns POSITION_NONE, every page is
 * rebuilt after notifyDataSetChanged.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.MyViewPager;
import com.iflytek.homework.R;
import com.iflytek.homework.model.CheckSubjectInfo;
import com.iflytek.homework.model.SubjectHomeworkDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckSubjectPagerAdapter extends PagerAdapter {

    /**
     * onEditPic is forwarded from the nested picture pager, always with false for the first
     * argument.
     */
    public interface ICheckSelectListener {
        void onSelect(String topicId);

        void onEditPic(boolean isShowEdit, int position);
    }

    private List<CheckSubjectInfo.DeatilsBean> details;
    private ArrayList<SubjectHomeworkDetail> topicDetails;

    private Context context;
    ICheckSelectListener selectListener;
    /**
     * Holds one entry per detail: the index of the picture currently shown in that outer page's
     * nested pager.
     */
    int[] pageIndexes;

    public CheckSubjectPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * pageIndexes is reallocated, all zeros, only for a non-empty list. A null or empty list
     * leaves the previous array in place.
     */
    public void setData(List<CheckSubjectInfo.DeatilsBean> details, ArrayList<SubjectHomeworkDetail> topicDetails) {
        this.details = details;
        this.topicDetails = topicDetails;

        if (details != null && details.size() > 0) {
            pageIndexes = new int[details.size()];
        }

    }

    public void setSelectListener(ICheckSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        // A null or empty detail list gives no pages.
        return details != null && details.size() > 0 ? details.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes ViewPager destroy and recreate all pages after a data
        // change, so new data always shows.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only positions below the size of the last non-empty list given to setData are valid.
     */
    public int getPageIndex(int position) {
        return pageIndexes[position];
    }

    @Override
    public Object instantiateItem(View container, final int position) {

        // A fresh page view is inflated on each call. Recycled pages are not reused.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_checksubject_viewpager_item, null);
        LinearLayout text = (LinearLayout) view.findViewById(R.id.text);
        ImageView offline = (ImageView) view.findViewById(R.id.offline);
        TextView tv_text_answer = (TextView) view.findViewById(R.id.tv_text_answer);
        MyViewPager h_viewpager = (MyViewPager) view.findViewById(R.id.h_viewpager);


        String answer = details.get(position).getAnswer();

        if (!TextUtils.isEmpty(answer)) {
            JSONObject jsonObject = null;
            try {

                jsonObject = new JSONObject(answer);
                //如果有线下图片
                if (jsonObject.has("offline")) {
                    String offline_value = jsonObject.getString("offline");
                    // Only the exact string "1" shows the offline marker.
                    if ("1".equals(offline_value)) {
                        offline.setVisibility(View.VISIBLE);
                    }
                }

                //如果有文字
                if (jsonObject.has("text")) {
                    String text_value = jsonObject.getString("text");
                    if (!TextUtils.isEmpty(text_value)) {
                        text.setVisibility(View.VISIBLE);
                        // Collapses any run of six or more newlines to exactly six. For example,
                        // nine newlines in a row become six.
                        text_value = text_value.replaceAll("\n{6,}", "\n\n\n\n\n\n");
                        tv_text_answer.setText(text_value);
                    }
                }

                String comment = details.get(position).getComment();

                JSONArray jarray = null;
                List<String> commentPics = new ArrayList<>();
                List<String> answerPics = new ArrayList<>();
                // The comment JSON lists its pictures as plain strings under "pics", while the
                // answer JSON lists objects with a "url" under "pic".
                if (!TextUtils.isEmpty(comment)) {
                    JSONObject objCo = new JSONObject(comment);
                    if (objCo.has("pics")) {
                        jarray = objCo.getJSONArray("pics");
                        if (jarray.length() > 0) {
                            for (int i = 0; i < jarray.length(); i++) {
                                commentPics.add(jarray.getString(i));
                            }
                        }
                    }
                }

                if (jsonObject.has("pic")) {
                    jarray = jsonObject.getJSONArray("pic");
                    for (int i = 0; i < jarray.length(); i++) {
                        String url = jarray.getJSONObject(i).getString("url");
                        answerPics.add(url);
                    }
                }

                List<String> bothPics = new ArrayList<>();  // 学生答题图片和批阅结果的整合集合
                // With only answer pictures, those are shown. With both kinds and at least as many
                // answer pictures as comment pictures, comment pictures take the first indices and
                // answer pictures fill the rest: 3 answers and 2 comments give [c0, c1, a2]. In
                // every other case the list stays empty and no picture pager is set up.
                if (answerPics.size() > 0 && commentPics.size() == 0) {
                    bothPics.addAll(answerPics);
                } else if (answerPics.size() > 0 && commentPics.size() > 0 && answerPics.size() >= commentPics.size()) {
                    for (int i = 0; i < answerPics.size(); i++) {
                        if (i < commentPics.size()) {
                            bothPics.add(commentPics.get(i));
                        } else {
                            bothPics.add(answerPics.get(i));
                        }
                    }
                }

                // The cast holds because bothPics was created as an ArrayList.
                ArrayList<String> picbList = (ArrayList<String>) bothPics;
                if (picbList.size() > 0) {
                    // Pictures hide the text area even when the answer also has text.
                    text.setVisibility(View.GONE);
                    ViewGroup.LayoutParams para = h_viewpager.getLayoutParams();
                    final int screenW = OSUtils.getScreenWidth();
                    final int screenH = OSUtils.getScreenHeight();
                    // The height is the shorter screen side minus the px300 dimension. For
                    // example, 1920 by 1080 gives 1080 minus px300 in either orientation.
                    if (screenH < screenW) {
                        para.height = screenH - context.getResources().getDimensionPixelSize(R.dimen.px300);
                    } else {
                        para.height = screenW - context.getResources().getDimensionPixelSize(R.dimen.px300);
                    }
                    h_viewpager.setLayoutParams(para);
                    PicturePagerAdapter adapter = new PicturePagerAdapter(context);
                    adapter.setImagePaths(picbList);
                    adapter.setSelectListener(new PicturePagerAdapter.IPicSelectListener() {
                        @Override
                        public void onEditPic(boolean isShowEdit, int currPos) {
                            // Passes the nested pager's current index upward with the edit flag
                            // forced to false.
                            selectListener.onEditPic(false, currPos);
                        }
                    });
                    h_viewpager.setAdapter(adapter);
                }

                // Records the nested pager's starting index, which later changes through
                // onPageSelected.
                pageIndexes[position] = h_viewpager.getCurrentItem();
                h_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int newpos) {
                        // position here is the outer page captured from instantiateItem, not an
                        // argument of this callback.
                        pageIndexes[position] = newpos;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            //在pager中添加view
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }

    private SubjectHomeworkDetail findDetailByTopicId(String topicId) {
        if (topicDetails != null && topicDetails.size() > 0) {
            for (SubjectHomeworkDetail detail : topicDetails
                    ) {
                if (detail.getTopicId().equals(topicId)) {
                    return detail;
                }
            }
        }

        return null;
    }

    private DisplayImageOptions buildImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_loading)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        //销毁view
        ImageView imageView = (ImageView) ((View) object).findViewById(R.id.pic);
        if (imageView != null && imageView.getDrawable() != null) {
            BitmapDrawable drawable = ((BitmapDrawable) imageView.getDrawable());
            Bitmap bitmap = drawable.getBitmap();
        }
        ((ViewPager) container).removeView((View) object);
    }


}
