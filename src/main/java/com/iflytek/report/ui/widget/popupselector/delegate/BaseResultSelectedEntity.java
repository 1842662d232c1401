/*
 * Marker type for selection results; extending Serializable lets results be put into a Bundle.
 */
package com.iflytek.report.ui.widget.popupselector.delegate;

import java.io.Serializable;

public interface BaseResultSelectedEntity extends Serializable{


}
