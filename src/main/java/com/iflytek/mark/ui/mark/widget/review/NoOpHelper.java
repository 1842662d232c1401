/*
 * Holds one method whose body does nothing when called.
 */
package com.iflytek.mark.ui.mark.widget.review;

public class NoOpHelper {
    public void doNothing() {
        // do nothing
    }
}
