/*
 * Abstract Serializable base for model beans; it declares no state of its own.
 */
package com.iflytek.elpmobile.marktool.model;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

}
