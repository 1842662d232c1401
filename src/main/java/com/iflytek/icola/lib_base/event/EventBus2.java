/*
 * Sends ArchitechEvent objects to EventBus's default instance, either as a normal post or as a
 * sticky one kept for later subscribers.
 */
package com.iflytek.icola.lib_base.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts ArchitechEvents on the default EventBus.
 */
public class EventBus2 {

    public static void post(ArchitechEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(ArchitechEvent event) {
        EventBus.getDefault().postSticky(event);
    }
}
