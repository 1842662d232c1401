/*
 * Wraps a NineGridImageView in a frame layout. setupGrid must run before setImages, because it
 * creates the grid that setImages fills. setImages hides the grid, then shows it and this view
 * only when at least one thumbnail is given. When no original URLs are given, the thumbnails are
 * used for them too.
 */
package com.iflytek.app.framework.widget.gridpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class GridImageView extends FrameLayout {

	private NineGridImageView gridView;
    private Context context;

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Each call creates and adds another grid child, so it is meant to run once per view.
     */
    public void setupGrid(boolean fitWidth, int maxColumnCount){
        gridView = new NineGridImageView(context, fitWidth, maxColumnCount);
        gridView.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(gridView, layoutParams);
    }
    
    public void setImages(List<String> thumbnailUrls, List<String> originalUrls){
        gridView.setVisibility(GONE);
        // thumbnailUrls must not be null; an empty list leaves the grid hidden and leaves this
        // view's own visibility unchanged.
        if (thumbnailUrls.size() > 0) {
            if (originalUrls == null) {
                gridView.setImageUrls(thumbnailUrls, thumbnailUrls);
            } else {
                gridView.setImageUrls(thumbnailUrls, originalUrls);
            }
            gridView.setVisibility(VISIBLE);
            this.setVisibility(View.VISIBLE);
        }
    }
}
