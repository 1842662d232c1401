/*
 * Pairs a Phase and a Subject built from their codes. It exposes a combined display name and a
 * combined code of the form phase&subject.
 */
package com.iflytek.elpmobile.marktool.model;

public class PhaseAndSubject {

    private Phase phase;
    private Subject subject;

    /**
     * Equality and the hash both use the concatenated display names, not the codes. The contains
     * checks in GlobalVariables.getPhaseAndSubjects rely on this to skip duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhaseAndSubject))
            return false;
        return getPhaseAndSubjectName().equals(((PhaseAndSubject) o).getPhaseAndSubjectName());
    }

    @Override
    public int hashCode() {
        return getPhaseAndSubjectName().hashCode();
    }

    public PhaseAndSubject(String phaseCode, String subjectCode) {
        phase = new Phase(phaseCode);
        subject = new Subject(subjectCode);
    }

    public String getPhaseAndSubjectName() {
        return phase.getName() + subject.getName();
    }

    public String getPhaseAndSubjectCode() {
        // Joins the two codes with "&"; for example phase "04" and subject "02" give "04&02".
        return phase.getCode() + "&" + subject.getCode();
    }

    public String getPhaseCode() {
        return phase.getCode();
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public String getSubjectCode() {
        return subject.getCode();
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public Phase getPhase() {
        return phase;
    }

    public Subject getSubject() {
        return subject;
    }
}
