/*
 * Shows the videos in a basket as a numbered list, and lets the user play a video or remove it
 * from the basket after a confirmation. The constructor fixes `sourceType`, which decides whether
 * every item is read as a `MicroVideo` or a `LeLeVideo`, both when binding and when clicking.
 * `getView` stores the bound item as the tag of the row container and of the add icon, and
 * `onClick` reads that tag back. After a removal, the list is reloaded from `BasketHelper` with
 * the same source, user and class keys, and the new count is passed to the optional listener.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.app.framework.model.PhaseAndSubjectConstants;
import com.iflytek.app.framework.utils.TimeFormatUtils;
import com.iflytek.app.framework.utils.microclass.MicroClassLauncher;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.ui.activities.LeLeVideoPlayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * The adapter itself is the click listener for every row, so `onClick` tells the targets apart by
 * view id and finds the item through the view's tag.
 */
public class LeLeBasketListAdapter extends ListDataAdapter implements View.OnClickListener {

    protected Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * These three values are passed unchanged to every `BasketHelper` call and to the play screen,
     * so the basket checked, removed from and reloaded is always the same one.
     */
    String sourceType, userId, classId;
    /**
     * This listener is optional and is checked for null before each use. It receives the count
     * that `removeFromBasket` returns.
     */
    BasketNumberChangedListener basketNumberChangedListener;

    public void setBasketNumberChangedListener(BasketNumberChangedListener basketNumberChangedListener) {
        this.basketNumberChangedListener = basketNumberChangedListener;
    }

    public LeLeBasketListAdapter(Context context, String sourceType, String userId, String classId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.userId = userId;
        this.classId = classId;
        this.sourceType = sourceType;
        // The display options are built once here and shared by every row, so image caching and
        // placeholders are the same for every thumbnail.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_loading)
                .showImageOnFail(R.drawable.img_failure)
                .showImageForEmptyUri(R.drawable.bg_picture)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up only once. Recycled rows reuse the
        // holder stored in their tag, and their click listeners are already attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_topic_list_lele_item, null);

            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            viewHolder.tvPlays = (TextView) convertView.findViewById(R.id.tv_plays);
            viewHolder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            viewHolder.llContainer = convertView.findViewById(R.id.ll_container);
            viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);

            viewHolder.llContainer.setOnClickListener(this);
            viewHolder.ivAdd.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object object = items.get(position);

        // Both clickable views are re-tagged on every bind, because a recycled row may now show a
        // different item than the one it was created for.
        viewHolder.llContainer.setTag(object);
        viewHolder.ivAdd.setTag(object);


        // Any `sourceType` other than "microVideo" makes the item be cast to `LeLeVideo`, so the
        // list's items must match the type passed to the constructor.
        if ("microVideo".equals(sourceType)) {
            MicroVideo microVideo = (MicroVideo) object;

            viewHolder.tvName.setText(PhaseAndSubjectConstants.getPhaseName(microVideo.getGrade())
                    + PhaseAndSubjectConstants.getSubjectName(microVideo.getSubject()) + "-"
                    + microVideo.getTitle());
            viewHolder.tvDuration.setText(TimeFormatUtils.formatDuration(microVideo.getLength()) + "");

            // Counts above 1000 are shown in units of 10,000 ("万") with one decimal. For example,
            // 25000 becomes 2.5 and is shown as "2.5万", while exactly 1000 is shown as "1000".
            if (microVideo.getWatchNum() > 1000) {
                float num = microVideo.getWatchNum() / (10000 * 1.0f);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String numString = decimalFormat.format(num);
                viewHolder.tvPlays.setText(numString + "万");
            } else {
                viewHolder.tvPlays.setText(microVideo.getWatchNum() + "");
            }

            ImageLoader.getInstance().displayImage(microVideo.getThumbnail(), viewHolder.ivThumb, displayOptions);

        } else {
            LeLeVideo video = (LeLeVideo) object;

            viewHolder.tvName.setText(video.getName() + "");
            viewHolder.tvDuration.setText(TimeFormatUtils.formatDuration(video.getDuration()) + "");

            // Unlike the micro-video branch, this one always divides, so small counts still use
            // the 万 unit. For example, 50000 plays give "5.0万".
            float num = video.getPlays() / (10000 * 1.0f);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String numString = decimalFormat.format(num);
            viewHolder.tvPlays.setText(numString + "万");

            ImageLoader.getInstance().displayImage(video.getPic(), viewHolder.ivThumb, displayOptions);
        }

        // The visible number is 1-based, so position 0 shows "1".
        viewHolder.tvPosition.setText((position + 1) + "");


        // The icon is chosen from the stored basket state on each bind, not from row state, so it
        // stays correct after removals and when rows are recycled.
        if (!BasketHelper.isInBasket(context, sourceType, userId, classId, object)) {
            viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_add);
        } else {
            viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_selected);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A tap on the row body plays the video. Micro videos open by URL through
        // `MicroClassLauncher`, and other videos open `LeLeVideoPlayActivity` with the basket
        // keys.
        if (v.getId() == R.id.ll_container) {

            Object object = v.getTag();

            if ("microVideo".equals(sourceType)) {
                MicroVideo microVideo = (MicroVideo) object;
                MicroClassLauncher.playVideo(context, microVideo.getUrl());
            } else {
                LeLeVideo video = (LeLeVideo) object;
                LeLeVideoPlayActivity.start(context, sourceType, userId, classId, video, false);
            }
        } else if (v.getId() == R.id.iv_add) {

            // The tag is copied into a final local so the confirmation callback can still remove
            // that item after the dialog closes.
            final Object tag = v.getTag();

            // Tapping the icon always offers removal, not adding. The basket changes only if the
            // user confirms.
            MessageBox.showConfirmById(context, R.string.activity_lelevideo_basket_delete_msg, null,
                    new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();

                            int value = BasketHelper.removeFromBasket(context, sourceType, userId, classId, tag);
                            if (basketNumberChangedListener != null) {
                                basketNumberChangedListener.onChanged(value);
                            }

                            // The whole item list is replaced with a fresh read of the basket, so
                            // positions and numbering close up after the removed entry.
                            setItems(BasketHelper.getBasketItems(context, sourceType, userId, classId));
                            notifyDataSetChanged();
                        }

                    });
        }
    }

    class ViewHolder {
        TextView tvName, tvDuration, tvPlays, tvPosition;
        ImageView ivThumb, ivAdd;
        View llContainer;
    }

    /**
     * Receives the basket size after a removal.
     */
    public interface BasketNumberChangedListener {
        void onChanged(int n);
    }
}
