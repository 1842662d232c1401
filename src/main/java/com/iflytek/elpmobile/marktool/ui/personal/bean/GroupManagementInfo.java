/*
 * Serializable data saying whether group management is permitted. InternalLinkBean holds the
 * product tag and a map of link parameters whose values can be of any type, stored as Object.
 * Getters are the only accessors.
 */
package com.iflytek.elpmobile.marktool.ui.personal.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Whether the teacher may manage homework groups, and the plugin link that opens the management.
 */
public class GroupManagementInfo implements Serializable {

    private boolean permissionStatus;
    private InternalLinkBean internalLink;

    public static class InternalLinkBean implements Serializable {
        private String productTag;
        private Map<String, Object> productParams;

        public String getProductTag() {
            return productTag;
        }

        public Map<String, Object> getProductParams() {
            return productParams;
        }
    }

    public boolean isPermissionStatus() {
        return permissionStatus;
    }

    public InternalLinkBean getInternalLink() {
        return internalLink;
    }
}
