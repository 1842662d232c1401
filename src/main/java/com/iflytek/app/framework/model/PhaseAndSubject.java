/*
 * Pairs a phase and a subject built from their codes and defines equality by the joined display
 * names, so lists of pairs can be deduplicated.
 */
package com.iflytek.app.framework.model;

public class PhaseAndSubject {
    private Phase phase;
    private Subject subject;

    public PhaseAndSubject(String phaseCode, String subjectCode) {
        this.phase = new Phase(phaseCode);
        this.subject = new Subject(subjectCode);
    }

    public String getPhaseAndSubjectName() {
        return phase.getName() + subject.getName();
    }

    public String getPhaseAndSubjectCode() {
        // Joins the codes with "&", e.g. phase "04" and subject "02" give "04&02".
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

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PhaseAndSubject)) {
            return false;
        }

        PhaseAndSubject svid = (PhaseAndSubject) obj;
        // Names, not codes, decide equality, and hashCode hashes the same string so the two agree;
        // replacing phase or subject through the setters after adding to a hashed collection
        // changes the hash.
        return this.getPhaseAndSubjectName().equals(
                svid.getPhaseAndSubjectName());
    }

    @Override
    public int hashCode() {
        return getPhaseAndSubjectName().hashCode();
    }

    public Phase getPhase() {
        return phase;
    }

    public Subject getSubject() {
        return subject;
    }
}
