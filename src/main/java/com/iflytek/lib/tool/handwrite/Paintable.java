/*
 * Lets callers clean a drawing surface, ask whether it is drawing, and switch it to viewing.
 */
package com.iflytek.lib.tool.handwrite;

public abstract interface Paintable {
  public abstract void clean();
  public abstract boolean isDrawing();
  public abstract void switchToView();
  
  public static enum Mode {
    DRAW, VIEW, CLEAN;
  }
}
