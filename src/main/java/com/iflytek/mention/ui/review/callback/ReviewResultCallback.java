/*
 * Reports that a review was submitted for a student and homework id.
 */
package com.iflytek.mention.ui.review.callback;

public interface ReviewResultCallback {

    void onReviewSubmitted(String studentId, String homeworkId);

}
