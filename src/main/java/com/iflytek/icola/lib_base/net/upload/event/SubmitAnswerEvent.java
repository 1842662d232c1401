/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.iflytek.icola.lib_base.net.upload.event;

public class SubmitAnswerEvent {
}
