/*
 * Page listener for a CourseCalendarFragment that shows or hides its left and right month arrows
 * by pager position; scroll events are ignored.
 */
package com.iflytek.zkk.coursecalendar;

import android.support.v4.view.ViewPager;

class CourseCalendarFragment$3 implements ViewPager.OnPageChangeListener {
  final CourseCalendarFragment this$0;

  CourseCalendarFragment$3(CourseCalendarFragment fragment) {
    this$0 = fragment;
  }

  public void onPageScrollStateChanged(int paramInt) {
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
  }

  /**
   * 0 and 4 are View.VISIBLE and View.INVISIBLE. Both arrows show strictly between 4974 and 4986.
   * Beyond those bounds only the arrow on that side changes.
   */
  public void onPageSelected(int paramInt) {
    if ((paramInt < 4986) && (paramInt > 4974)) {
      this.this$0.rightArrow.setVisibility(0);
      this.this$0.leftArrow.setVisibility(0);
    }else if (paramInt > 4980) {
      if (paramInt >= 4986) {
        this.this$0.rightArrow.setVisibility(4);
      }else {
        this.this$0.rightArrow.setVisibility(0);
      }
    }else if (paramInt < 4980) {
      if (paramInt <= 4974) {
        this.this$0.leftArrow.setVisibility(4);
      }else {
        this.this$0.leftArrow.setVisibility(0);
      }
    }
  }
}
