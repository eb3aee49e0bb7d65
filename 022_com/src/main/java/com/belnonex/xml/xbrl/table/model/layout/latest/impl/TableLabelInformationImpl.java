/*
 * Holds a label selector made of role, arcrole, resource role, language and label type, any of
 * which may be null; the fields are set once in the constructor. Two selectors are equal when all
 * five fields agree, and two nulls count as agreeing. The hashCode mixes in only non-null fields,
 * starting from the interface's class hash, so equal selectors always hash equally.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;

public class TableLabelInformationImpl implements TableLabelInformation {
    private String role = null;
    private String arcrole = null;
    private String lang = null;
    private String resRole = null;

    private LabelType labelType = null;

    public TableLabelInformationImpl(String role, String arcrole, String resRole, String lang,
            LabelType labelType) {
        this.role = role;
        this.arcrole = arcrole;
        this.resRole = resRole;
        this.lang = lang;

        this.labelType = labelType;
    }

    public String getRole() {
        return role;
    }

    public String getArcrole() {
        return arcrole;
    }

    public String getLang() {
        return lang;
    }

    public String getResRole() {
        return resRole;
    }

    public LabelType getLabelType() {
        return this.labelType;
    }

    /**
     * This overload is chosen at compile time when the argument's static type is
     * TableLabelInformation. It gives the same result as equals(Object).
     */
    public boolean equals(TableLabelInformation label) {
        return matches(label);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TableLabelInformation) {
            return matches((TableLabelInformation)obj);
        }

        // Reached only for objects that are not TableLabelInformation, including null. The
        // identity comparison then yields false.
        return super.equals(obj);
    }

    /**
     * All five fields must match, and evaluation stops at the first mismatch. A null argument
     * never matches.
     */
    private boolean matches(TableLabelInformation label) {
        if (label == null) {
            return false;
        }

        if (matchesRole(label.getRole())
                && matchesArcrole(label.getArcrole())
                && matchesResRole(label.getResRole())
                && matchesLang(label.getLang())
                && equalsLabelType(label.getLabelType())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, with only role set to "r", the result is 31 times the TableLabelInformation
        // class hash plus "r".hashCode(), with int overflow wrapping. Null fields are skipped, so
        // they leave the hash unchanged.
        int hashCode = TableLabelInformation.class.hashCode();

        if (getRole() != null) {
            hashCode = 31 * hashCode + getRole().hashCode();
        }
        if (getArcrole() != null) {
            hashCode = 31 * hashCode + getArcrole().hashCode();
        }
        if (getResRole() != null) {
            hashCode = 31 * hashCode + getResRole().hashCode();
        }
        if (getLang() != null) {
            hashCode = 31 * hashCode + getLang().hashCode();
        }
        if (getLabelType() != null) {
            hashCode = 31 * hashCode + getLabelType().hashCode();
        }
        return hashCode;
    }

    /**
     * Both null counts as a match, and exactly one null does not. The length comparison only
     * short-circuits, so the outcome is the same as String.equals.
     */
    private boolean matchesRole(String role) {
        if (this.role == null && role == null) {
            return true;
        } else if (this.role != null && role != null
                && this.role.length() == role .length()
                && this.role.equals(role )) {
            return true;
        } else {
            return false;
        }
    }

    private boolean matchesArcrole(String arcrole) {
        if (this.arcrole == null && arcrole == null) {
            return true;
        } else if (this.arcrole != null && arcrole != null
                && this.arcrole.length() == arcrole.length()
                && this.arcrole.equals(arcrole)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean matchesResRole(String resRole) {
        if (this.resRole == null && resRole == null) {
            return true;
        } else if (this.resRole != null && resRole != null
                && this.resRole.length() == resRole.length()
                && this.resRole.equals(resRole)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean matchesLang(String lang) {
        if (this.lang == null && lang == null) {
            return true;
        } else if (this.lang != null && lang != null
                && this.lang.length() == lang.length()
                && this.lang.equals(lang)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Public, unlike the other field matchers. It compares label types with equals and treats two
     * nulls as equal.
     */
    public boolean equalsLabelType(LabelType labelType) {
        if (this.labelType == null && labelType == null) {
            return true;
        } else if (this.labelType != null && labelType != null
                && this.labelType.equals(labelType)) {
            return true;
        } else {
            return false;
        }
    }
}
