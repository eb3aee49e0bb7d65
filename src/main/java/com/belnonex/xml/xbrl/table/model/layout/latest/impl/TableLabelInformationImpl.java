/*
 * Carries the five attributes that describe a label: role, arcrole, resource role, language and
 * label type. Equality compares these values field by field, with two nulls counting as equal,
 * against any TableLabelInformation implementation. The hash combines the same fields.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;

/**
 * <p>
 * Label information implementation
 * </p>
 * 
 */
public class TableLabelInformationImpl implements TableLabelInformation {

    private String arcrole;
    private String lang;
    private String role;
    private String resRole;
    private LabelType type;

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param role
     *            role
     * @param arcrole
     *            arcrole
     * @param resRole
     *            resource role
     * @param lang
     *            language
     * @param type
     *            label type
     */
    public TableLabelInformationImpl(String role, String arcrole, String resRole, String lang, LabelType type) {
        this.role = role;
        this.arcrole = arcrole;
        this.resRole = resRole;
        this.lang = lang;
        this.type = type;
    }

    @Override
    public String getRole() {
        return this.role;
    }

    @Override
    public String getArcrole() {
        return this.arcrole;
    }

    @Override
    public String getLang() {
        return this.lang;
    }

    @Override
    public String getResRole() {
        return this.resRole;
    }

    @Override
    public LabelType getLabelType() {
        return this.type;
    }

	/**
	 * This overload is picked at compile time when the argument's static type is
	 * TableLabelInformation, and it goes straight to the field comparison.
	 */
	public boolean equals(TableLabelInformation labelInfo) {
		return equals_int(labelInfo);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Any implementation of the interface is compared through its getters, not only this
		// class. Other types fall back to Object's identity check.
		if (obj instanceof TableLabelInformation) {
			return equals_int((TableLabelInformation)obj);
		} else {
			return super.equals(obj);
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first mismatch. A null argument is never
	 * equal.
	 */
	private boolean equals_int(TableLabelInformation labelInfo) {
		
		if (labelInfo == null) {
			return false;
		}
		
		if (!equalsRole(labelInfo.getRole())) {
			return false;
		}
		if (!equalsArcRole(labelInfo.getArcrole())) {
			return false;
		}
		if (!equalsResRole(labelInfo.getResRole())) {
			return false;
		}
		if (!equalsLang(labelInfo.getLang())) {
			return false;
		}
		if (!equalsLabelType(labelInfo.getLabelType())) {
			return false;
		}
		
		return true;
		
	}
	
	@Override
	public int hashCode() {
		
		// Starts from the interface's class hash and folds in each non-null field with the usual
		// multiply-by-31 step. A null field is skipped rather than adding zero. This keeps the
		// hash consistent with equals, where two nulls match. For example, with only role set to
		// "x", the hash is 31 * seed + "x".hashCode().
		int hash = TableLabelInformation.class.hashCode();
		if (this.getRole() != null) {
		    hash = 31 * hash + this.getRole().hashCode();
		}
		if (this.getArcrole() != null) {
		    hash = 31 * hash + this.getArcrole().hashCode();
		}
		if (this.getResRole() != null) {
		    hash = 31 * hash + this.getResRole().hashCode();
		}
		if (this.getLang() != null) {
		    hash = 31 * hash + this.getLang().hashCode();
		}
		if (this.getLabelType() != null) {
		    hash = 31 * hash + this.getLabelType().hashCode();
		}
		
		return hash;
		
	}
	
	/**
	 * The length test is only a quick early exit. The result is the same as a null-safe
	 * String.equals, and the three sibling methods below follow the same pattern.
	 */
	private boolean equalsRole(String role) {
		
		if (this.role == null && role == null) {
			return true;
		} 
		if (this.role == null || role == null) {
			return false;
		}
		if (this.role.length() != role.length()) {
			return false;
		} else if (!this.role.equals(role)) {
			return false;
		}
		
		return true;
		
	}
	
	private boolean equalsArcRole(String arcRole) {
		
		if (this.arcrole == null && arcRole == null) {
			return true;
		} 
		if (this.arcrole == null || arcRole == null) {
			return false;
		}
		if (this.arcrole.length() != arcRole.length()) {
			return false;
		} else if (!this.arcrole.equals(arcRole)) {
			return false;
		}
		
		return true;
		
	}
	
	private boolean equalsResRole(String resRole) {
		
		if (this.resRole == null && resRole == null) {
			return true;
		} 
		if (this.resRole == null || resRole == null) {
			return false;
		}
		if (this.resRole.length() != resRole.length()) {
			return false;
		} else if (!this.resRole.equals(resRole)) {
			return false;
		}
		
		return true;
		
	}
	
	private boolean equalsLang(String lang) {
		
		if (this.lang == null && lang == null) {
			return true;
		} 
		if (this.lang == null || lang == null) {
			return false;
		}
		if (this.lang.length() != lang.length()) {
			return false;
		} else if (!this.lang.equals(lang)) {
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Public, unlike the string helpers. It compares label types with their own equals, so its
	 * behaviour depends on how LabelType defines equality.
	 */
	public boolean equalsLabelType(LabelType type) {
		
		if (this.type == null && type == null) {
			return true;
		} 
		if (this.type == null || type == null) {
			return false;
		}
		if (!this.type.equals(type)) {
			return false;
		}
		
		return true;
		
	}

}
