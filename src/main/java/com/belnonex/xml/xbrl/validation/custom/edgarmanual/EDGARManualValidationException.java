package com.belnonex.xml.xbrl.validation.custom.edgarmanual;

/**
 * One finding of an EDGAR manual validator: the section of the manual, the rule's description,
 * the detail message, the objects in error and the severity (1 error, 2 warning, else message).
 */
public class EDGARManualValidationException extends Exception {

	private String section;

	private String description;

	private String detail;

	private Object[] errorObjects;

	private int type;

	public EDGARManualValidationException(String section, String description, String detail,
			Object[] errorObjects, int severity) {
		super(detail);
		this.section = section;
		this.description = description;
		this.detail = detail;
		this.errorObjects = errorObjects;
		this.type = severity;
	}

	public String getSection() {
		return section;
	}

	public String getDescription() {
		return description;
	}

	public String getDetail() {
		return detail;
	}

	public Object[] getErrorObjects() {
		return errorObjects;
	}

	public int getType() {
		return type;
	}
}
