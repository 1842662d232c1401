/*
 * Abstract Serializable root for model beans, with a fixed serialVersionUID.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
