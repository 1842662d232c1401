// Stand-in for the Gensee live/recorded class SDK (com.gensee): SDK switches.
package com.gensee.common;

public class GenseeConfig {

    public static boolean isNeedChatMsg;
}
