/*
 * Single-method callback that receives the tapped item's position as an int.
 */
package com.iflytek.module_mark_homework.modules.checkhome.interfaces;

public interface OnItemClickListener {
    void onItemClick(int position);
}
