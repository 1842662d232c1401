/*
 * Serializable bean of a school phase, with its code and display name.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * A school phase (code "03" primary, "04" junior, "05" senior).
 */
public class Phase implements Serializable {
    private String code;
    private String name;

    /**
     * Leaves both fields null. Gson builds through this constructor, so a Gson-filled Phase gets
     * its name from the JSON, not from the constants.
     */
    public Phase() {
    }

    public Phase(String code) {
        this.code = code;
        this.name = PhaseAndSubjectConstants.getPhaseName(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
