// Stand-in for the Gensee live/recorded class SDK (com.gensee).
package com.gensee.entity;

public class DocInfo {
}
