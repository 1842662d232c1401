// Stand-in for the Gensee live/recorded class SDK (com.gensee): the kind of class site.
package com.gensee.common;

public enum ServiceType {
    WEBCAST, MEETING, TRAINING
}
