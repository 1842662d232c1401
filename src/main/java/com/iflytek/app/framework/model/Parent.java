package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * A parent of a student in the teacher's address list.
 */
public class Parent implements Serializable {
}
