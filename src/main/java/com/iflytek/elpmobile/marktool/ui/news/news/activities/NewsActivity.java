/*
 * Shows the newest system messages in a two-line list. onCreate sets up the header and the list
 * and sends one request. A reply fills the messages list with title and content maps, and
 * showMessages binds them through a new SimpleAdapter. On failure, the server's message becomes
 * the empty view's text, so the screen shows the error in place of rows.
 */
package com.iflytek.elpmobile.marktool.ui.news.news.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The teacher's message centre (route news_home): the latest system messages.
 */
public class NewsActivity extends BaseActivity implements HeadView.HeadListener {

    /**
     * Only one request of this size is made; nothing loads further pages.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView emptyView;
    /**
     * Cleared on each successful reply and read by the adapter. The keys title and content must
     * match the from-array in showMessages.
     */
    private final List<Map<String, String>> messages = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.news_title));
        // The right button is hidden, so onRightViewClick has nothing to do.
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadListener(this);
        listView = (ListView) findViewById(R.id.news_list);
        emptyView = (TextView) findViewById(R.id.txt_empty);
        // The empty view shows whenever the adapter has no rows: when there are no messages, or
        // when the request failed.
        listView.setEmptyView(emptyView);
        loadMessages();
    }

    private void loadMessages() {
        ComponentFactory.getInstance().getUserManager().getSystemMessageList(-1, PAGE_SIZE, "down", new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // Cleared before parsing, so a reply replaces the rows instead of adding to them.
                // Text that is not an array leaves the list empty, and the empty view appears.
                messages.clear();
                try {
                    JSONArray array = new JSONArray(String.valueOf(result));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Entries that are not objects are skipped; a missing title or content
                        // becomes an empty string.
                        if (item != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("title", item.optString("title"));
                            map.put("content", item.optString("content"));
                            messages.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showMessages();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // The failure text replaces the empty view's text, and the list is rebound with
                // whatever messages it holds.
                emptyView.setText(errorMessage);
                showMessages();
            }
        });
    }

    private void showMessages() {
        // A new adapter is built on each call instead of notifying the old one; simple_list_item_2
        // shows the title in text1 and the content in text2.
        listView.setAdapter(new SimpleAdapter(this, messages, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View v, View right) {
    }

    @Override
    public String getClassName() {
        return "news.NewsActivity";
    }

    @Override
    public boolean onMessage(Message msg) {
        // Handles no messages.
        return false;
    }
}
