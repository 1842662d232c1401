/*
 * Measures, in pixels, how far a ScrollView, ListView or RecyclerView is from one end of its
 * content: with reversed true it is the distance scrolled down from the top, otherwise the
 * distance still left below the visible area. A null view, any other view type, a list with no
 * children or a list with no adapter yields 0. The list results are estimates that treat every row
 * as the same height as the one visible row used.
 */
package com.iflytek.plugin.sliding_panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollOffsetCalculator {

  public int getScrollOffset(View scrollableView, boolean reversed) {
    int scrollOffset = 0;
    if (scrollableView == null) {
      return scrollOffset;
    }
    if (scrollableView instanceof ScrollView) {
      // The content bottom is the single child's bottom edge; for example child bottom 2000, view
      // height 800 and scrollY 500 leave 2000 - (800 + 500) = 700 below.
      scrollOffset = reversed ? scrollableView.getScrollY() : ((ScrollView) scrollableView).getChildAt(0).getBottom() - (((ScrollView) scrollableView).getHeight() + scrollableView.getScrollY());
    } else if (scrollableView instanceof ListView) {
      if (((ListView) scrollableView).getChildCount() > 0) {
        if (((ListView)scrollableView).getAdapter() == null) {
          scrollOffset = 0;
        } else {
          if (reversed) {
            View firstVisibleChild = ((ListView) scrollableView).getChildAt(0);
            // Rows above are counted at the first visible row's height, plus the part of that row
            // scrolled off; for example position 3, height 100 and top -40 give 3 * 100 + 40 =
            // 340.
            scrollOffset = ((ListView) scrollableView).getFirstVisiblePosition() * firstVisibleChild.getHeight() - firstVisibleChild.getTop();
          } else {
            View lastVisibleChild = ((ListView) scrollableView).getChildAt(((ListView) scrollableView).getChildCount() - 1);
            // Rows after the last visible one are counted at its height, plus its overhang past
            // the list bottom; for example 20 items, last visible position 15, height 100, bottom
            // 950 and list height 900 give 4 * 100 + 50 = 450.
            scrollOffset = (((ListView)scrollableView).getAdapter().getCount() - ((ListView) scrollableView).getLastVisiblePosition() - 1) * lastVisibleChild.getHeight() + lastVisibleChild.getBottom() - ((ListView) scrollableView).getHeight();
          }
        }
      }
    } else if (scrollableView instanceof RecyclerView) {
      if (((RecyclerView) scrollableView).getChildCount() > 0) {
        RecyclerView.LayoutManager layoutManager = ((RecyclerView)scrollableView).getLayoutManager();
        if (((RecyclerView)scrollableView).getAdapter() == null) {
          scrollOffset = 0;
        } else {
          if (reversed) {
            View firstVisibleChild = ((RecyclerView) scrollableView).getChildAt(0);
            // Same estimate as the ListView case, but height and top come from the layout
            // manager's decorated values, so item decorations count toward each row.
            scrollOffset = ((RecyclerView) scrollableView).getChildLayoutPosition(firstVisibleChild) * layoutManager.getDecoratedMeasuredHeight(firstVisibleChild) - layoutManager.getDecoratedTop(firstVisibleChild);
          } else {
            View lastVisibleChild = ((RecyclerView) scrollableView).getChildAt(((RecyclerView) scrollableView).getChildCount() - 1);
            scrollOffset = (((RecyclerView) scrollableView).getAdapter().getItemCount() - ((RecyclerView) scrollableView).getChildLayoutPosition(lastVisibleChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastVisibleChild)+ layoutManager.getDecoratedBottom(lastVisibleChild) - ((RecyclerView) scrollableView).getHeight();
          }
        }
      }
    }
    return scrollOffset;
  }

}
