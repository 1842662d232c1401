/*
 * Holds the supervision screen's filter state: school year, grade, subject and a date range. It
 * pushes that state to the view whenever it changes. loadData asks NetworkDelegate for the years
 * and for each grade with its subjects. GradesAndSubjectsCallback then seeds the state from the
 * first year and the first grade, fills the spinners and loads the web content. The change methods
 * and the date picker listener each update one part of the state, do nothing when the value is
 * unchanged, and end in refreshWeb, which passes all five values to the view. Dates exist only
 * after applySchoolYear has run, so that must come before formatRange and before refreshWeb with a
 * view attached.
 */
package com.iflytek.supervision.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.ui.widget.calenderView.TimeRange;
import com.iflytek.report.ui.widget.calenderView.TimerDialog;
import com.iflytek.supervision.ui.main.controller.NetworkDelegate;
import com.iflytek.supervision.ui.main.model.SupervisionFilterItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class SupervisionPresenter extends MvpBasePresenter<SupervisionView> {
    /**
     * Replaced as a whole by GradesAndSubjectsCallback.onSuccess and empty until the first load
     * succeeds.
     */
    List<SupervisionFilterItem.Year> years = new ArrayList<>();
    /**
     * Searched by changeGrade. While it is empty, a grade change updates gradeCode but neither
     * changes the subject nor reloads.
     */
    List<SupervisionFilterItem.SupervisionGradeInfo> gradeInfos = new ArrayList<>();

    /**
     * Created lazily by loadData and then reused, so its role manager answers hasPermission. While
     * it is null, hasPermission returns false.
     */
    private NetworkDelegate networkDelegate;


    /**
     * Held as two years joined by "-", for example "2019-2020". It starts empty, so
     * TextUtils.equals in changeYear treats the first real year as a change.
     */
    private String schoolYear = "";
    String gradeCode = "", subjectCode = "";
    /**
     * Both are null until applySchoolYear runs. The date picker may later replace them with any
     * range inside the school year's bounds.
     */
    Calendar startDate, endDate;


    void loadData(final Context context) {
        if (networkDelegate == null) networkDelegate = new NetworkDelegate(context);

        networkDelegate.loadGradesAndSubjects(new GradesAndSubjectsCallback(this));
    }

    /**
     * Ignores a repeat of the current year. Otherwise it resets the range to the whole school
     * year, discarding any picked dates, before showing the range and reloading.
     */
    void changeYear(String year) {
        if (!TextUtils.equals(year, schoolYear)) {
            applySchoolYear(year);
            if (getView() != null) getView().showDate(formatRange(startDate, endDate));
            refreshWeb();
        }
    }

    void changeGrade(String grade) {
        // gradeCode is set before the lookup, so an unknown grade still changes it without
        // touching the subject and without reloading.
        if (!TextUtils.equals(grade, gradeCode)) {
            gradeCode = grade;

            // On a match the subject resets to the grade's first one. For example, switching to a
            // grade whose subjects are [math, physics] selects math.
            for (SupervisionFilterItem.SupervisionGradeInfo gradeInfo : gradeInfos)
                if (TextUtils.equals(grade, gradeInfo.gradeCode)) {
                    gradeCode = grade;
                    // keep the current subject when the grade has none
                    if (!CollectionUtils.isEmpty(gradeInfo.subjects))
                        subjectCode = gradeInfo.subjects.get(0).subjectCode;
                    // The spinner receives the grade's list even when it is empty.
                    if (getView() != null) getView().showSubjectSpinner(gradeInfo.subjects);
                    refreshWeb();
                    // Only the first grade with a matching code is used.
                    break;
                }
        }
    }

    void changeSubject(String subject) {
        // Performs no lookup against gradeInfos. Through refreshWeb with a view attached,
        // startDate and endDate must already be set.
        if (!TextUtils.equals(subject, subjectCode)) {
            subjectCode = subject;
            refreshWeb();
        }
    }

    /**
     * The bounds always span the whole school year, with the end clamped to now. The preselected
     * range is the current one, or those bounds while no range is set. Each call builds a new
     * dialog with its own listeners.
     */
    void showDatePicker(Context context) {
        // "2019-2020" gives 2019-08-15 to 2020-08-14.
        int[] years = parseYears(schoolYear);
        Calendar start = Calendar.getInstance();
        // Calendar.getInstance keeps the current time of day, and set only replaces the date
        // fields.
        start.set(years[0], Calendar.AUGUST, 15);

        Calendar end = Calendar.getInstance();
        end.set(years[1], Calendar.AUGUST, 14);

        Calendar current = Calendar.getInstance();
        // Calendar.before compares instants, so today replaces the end only while the school year
        // is still running.
        if (current.before(end)) end = current;

        //设置范围
        TimeRange timeRange = new TimeRange(startDate != null ? startDate : start, endDate != null ? endDate : end);
        TimerDialog dialog = new TimerDialog(context);
        dialog.setDateRange(start, end, timeRange);
        dialog.setOnDateRangeListener(new DateRangeListener(this));
        dialog.setOnDismissListener(new DatePickerDismissListener(this));
        dialog.show();
    }

    /**
     * Returns false until loadData has created the delegate and roles have been read.
     */
    boolean hasPermission(String grade, String subject) {
        return networkDelegate != null && networkDelegate.hasPermission(grade, subject);
    }



    /**
     * Splits on "-" and reads the first two parts; any further parts are ignored. With fewer than
     * two parts the result stays {0, 0}, and a non-numeric part makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int[] parseYears(String yearsString) {
        int[] years = new int[2];
        String[] items = yearsString.split("-");

        if (items.length >= 2) {
            years[0] = Integer.valueOf(items[0]);
            years[1] = Integer.valueOf(items[1]);
        }

        return years;
    }

    String formatRange(Calendar startDate, Calendar endDate) {
        // substring(2) drops the century. For example, 2019-08-15 and 2020-03-01 give
        // "19-08-15至20-03-01".
        return formatDate(startDate).substring(2) + "至" + formatDate(endDate).substring(2);
    }

    private String formatDate(Calendar startDate) {
        // A new SimpleDateFormat is built on every call. The calendar must be non-null, or getTime
        // throws NullPointerException.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(startDate.getTime());
    }

    final void refreshWeb() {
        // The dates are formatted only when a view is attached. In that case both startDate and
        // endDate must already be set.
        if (getView() != null) {
            getView().loadWeb(schoolYear,
                    gradeCode,
                    subjectCode,
                    formatDate(startDate),
                    formatDate(endDate));
        }
    }

    /**
     * Sets the range from 15 August of the first year to 14 August of the second, with the end
     * clamped to now. For example, "2019-2020" read on 2020-03-01 gives 2019-08-15 to 2020-03-01.
     * It neither notifies the view nor reloads; callers do both.
     */
    final void applySchoolYear(String year) {
        schoolYear = year;

        int[] years = parseYears(schoolYear);
        startDate = Calendar.getInstance();
        startDate.set(years[0], Calendar.AUGUST, 15);
        endDate = Calendar.getInstance();
        endDate.set(years[1], Calendar.AUGUST, 14);

        Calendar current = Calendar.getInstance();
        if (current.before(endDate)) endDate = current;
    }

    @Override
    public void destroy() {

        // Disposes the delegate's pending cache-read and data-processing subscriptions before the
        // base teardown.
        if (networkDelegate != null) networkDelegate.dispose();

        super.destroy();
    }

    /**
     * A static class holding an explicit presenter reference. Each method checks for a view before
     * touching it.
     */
    private static class GradesAndSubjectsCallback implements NetworkDelegate.OnGradeAndSubjectRequestCallback {
        final SupervisionPresenter presenter;

        GradesAndSubjectsCallback(SupervisionPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onStartLoading() {
            if(presenter.getView() != null){
                presenter.getView().showLoading();
            }
        }

        @Override
        public void onSuccess(List<SupervisionFilterItem.Year> years, List<SupervisionFilterItem.SupervisionGradeInfo> gradeInfos) {
            // get(0) is read without a guard on both lists. NetworkDelegate emits server data only
            // when both lists are non-empty, and it caches only such data. applySchoolYear must
            // run before showDate, because formatRange reads the dates it sets.
            presenter.years = years;
            presenter.gradeCode = gradeInfos.get(0).gradeCode;
            if (!CollectionUtils.isEmpty(gradeInfos.get(0).subjects)) {
                presenter.subjectCode = gradeInfos.get(0).subjects.get(0).subjectCode;
            }
            presenter.applySchoolYear(presenter.years.get(0).year);
            presenter.gradeInfos = gradeInfos;
            if(presenter.getView() != null){
                presenter.getView().showYearSpinner(presenter.years);
                presenter.getView().showGradeSpinner(presenter.gradeInfos);
                presenter.getView().showSubjectSpinner(presenter.gradeInfos.get(0).subjects);
                presenter.getView().showDate(presenter.formatRange(presenter.startDate, presenter.endDate));

                presenter.refreshWeb();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // The code and message are dropped; the view receives only a generic error state.
            if(presenter.getView() != null){
                presenter.getView().showErrorView();
            }
        }
    }

    private static class DateRangeListener implements TimerDialog.OnSeletcedDateRange {
        final SupervisionPresenter presenter;

        DateRangeListener(SupervisionPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onDateRange(Calendar start, Calendar end) {
            // Reloads only if either end differs. compareTo compares instants in milliseconds, so
            // a different time of day also counts as a change, and a null current date throws.
            if(start.compareTo(presenter.startDate) != 0 || end.compareTo(presenter.endDate) != 0){
                presenter.startDate = start;
                presenter.endDate = end;

                if(presenter.getView() != null){
                    presenter.getView().showDate(presenter.formatRange(start, end));
                }
                presenter.refreshWeb();
            }
        }
    }

    private static class DatePickerDismissListener implements DialogInterface.OnDismissListener {
        final SupervisionPresenter presenter;

        DatePickerDismissListener(SupervisionPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Forwards every dismiss, whether or not a range was picked.
            if(presenter.getView() != null){
                presenter.getView().onDatePickerDismiss();
            }
        }
    }
}
