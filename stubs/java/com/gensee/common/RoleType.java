// Stand-in for the Gensee live/recorded class SDK (com.gensee): user roles (bit flags).
package com.gensee.common;

public class RoleType {

    public static final int ROLE_HOST = 1;
    public static final int ROLE_PRESENTOR = 2;
    public static final int ROLE_PANELIST = 4;
    public static final int ROLE_ATTENDEE = 8;

    public static boolean isHost(int role) {
        return (role & ROLE_HOST) != 0;
    }

    public static boolean isPresentor(int role) {
        return (role & ROLE_PRESENTOR) != 0;
    }

    public static boolean isPanelist(int role) {
        return (role & ROLE_PANELIST) != 0;
    }
}
