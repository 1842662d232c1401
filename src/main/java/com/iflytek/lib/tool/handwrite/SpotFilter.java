/*
 * Smooths touch input by keeping the latest points newest-first and plotting a weighted average
 * each time a point arrives. Position and time use weights that shrink by weightDecay for each
 * older point, and pressure and size use weights that shrink by speedDecay. When stopAtEndMarker
 * is set, averaging stops at the end marker of the previous stroke. flush drains the buffer,
 * removing the oldest point after each average, so the stroke ends close to its last real points.
 */
package com.iflytek.lib.tool.handwrite;

import android.view.MotionEvent;

import java.util.LinkedList;

public class SpotFilter {
  int capacity;
  TouchPoint lastPoint = new TouchPoint();
  LinkedList<TouchPoint> points = new LinkedList<TouchPoint>();
  Plotter plotter;
  private float weightDecay;
  private float speedDecay;
  public static boolean filterEnabled = true;
  public static boolean stopAtEndMarker = true;

  public SpotFilter(int capacity, float weightDecay, float speedDecay,
                    Plotter p)
  {
    this.capacity = capacity;
    this.plotter = p;

    // A decay outside 0..1 falls back to 1, which gives all buffered points equal weight.
    this.weightDecay = (((weightDecay >= 0.0F) && (weightDecay <= 1.0F)) ? weightDecay
            : 1.0F);
    this.speedDecay = (((speedDecay >= 0.0F) && (speedDecay <= 1.0F)) ? speedDecay
            : 1.0F);
  }

  public TouchPoint filter(TouchPoint point)
  {
    if (point == null) {
      point = new TouchPoint();
    }
    float weight = 1.0F;
    float sumWeight = 0.0F;
    float speed = 1.0F;
    float sumSpeed = 0.0F;

    float sx = 0.0F; float sy = 0.0F;
    float sp = 0.0F; float ss = 0.0F;
    long sm = 0L;
    // With weightDecay 0.5 and x values 10 (newest), 20 and 40, the weights are 1, 0.5 and 0.25,
    // so x = (10+10+10)/1.75 ≈ 17.1.
    for (TouchPoint temp : this.points) {
      sx += weight * temp.x;
      sy += weight * temp.y;
      sm += (long) ((double) weight * temp.time);
      sp += speed * temp.pressure;
      ss += speed * temp.size;

      sumWeight += weight;
      weight *= this.weightDecay;

      sumSpeed += speed;
      speed *= this.speedDecay;

      // stop averaging at the end marker of the previous stroke
      if (stopAtEndMarker && temp.flag == 2) {
        break;
      }
    }

    point.x = (sx / sumWeight);
    point.y = (sy / sumWeight);
    point.pressure = (sp / sumSpeed);
    point.size = (ss / sumSpeed);
    point.time = (long) (sm / (double) sumWeight);
    // The flag is copied from the newest point rather than averaged.
    point.flag = ((TouchPoint)this.points.get(0)).flag;

    return point;
  }

  public void addCoords(MotionEvent.PointerCoords c, long t)
  {
    insertPoint(new TouchPoint(c, t));
  }

  public void addPoint(TouchPoint p)
  {
    insertPoint(new TouchPoint(p));
  }

  /**
   * Index 0 is the newest point.
   */
  public void removePoint(int index)
  {
    if (this.points.size() > 0)
      this.points.remove(index);
  }

  protected void insertPoint(TouchPoint point)
  {
    // When the buffer is full, the oldest point is dropped before the new one goes to the front,
    // so at most capacity points are averaged.
    if (this.points.size() == this.capacity) {
      this.points.removeLast();
    }
    this.points.add(0, point);

    // lastPoint is reused as the output object, so the plotter gets the same instance each time
    // and must copy it to keep a value.
    this.lastPoint = filter(this.lastPoint);
    this.plotter.plot(this.lastPoint);
  }

  public void addAllCoords(MotionEvent.PointerCoords[] c_s, long t)
  {
    for (MotionEvent.PointerCoords c : c_s)
      addCoords(c, t);
  }

  public void flush()
  {
    while (this.points.size() > 0) {
      this.lastPoint = filter(this.lastPoint);
      this.points.removeLast();

      this.plotter.plot(this.lastPoint);
    }

    this.points.clear();
  }

  public static abstract interface Plotter {
    public abstract void plot(TouchPoint point);
  }
}
