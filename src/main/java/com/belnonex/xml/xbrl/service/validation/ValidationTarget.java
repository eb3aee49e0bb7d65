/*
 * Names what is to be validated: a type code plus one or more system ids. Only the three factories
 * can reach the private constructors, and they pass literals equal to TYPE_INSTANCE, TYPE_TAXONOMY
 * and TYPE_INLINE_XBRL. Instance and taxonomy targets always hold exactly one id.
 */
package com.belnonex.xml.xbrl.service.validation;

public class ValidationTarget {
	public static final int TYPE_INSTANCE = 1;
	public static final int TYPE_TAXONOMY = 2;
	public static final int TYPE_INLINE_XBRL = 3;
	private int type;
	private String systemIds[];

	private ValidationTarget(int type, String systemId) {
		this.type = type;
		systemIds = (new String[] {
			systemId
		});
	}

	/**
	 * The array is cloned, so later writes to the caller's array do not reach this target. A null
	 * array throws NullPointerException, and an empty array makes getFirstSystemId throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private ValidationTarget(int type, String systemIds[]) {
		this.type = type;
		this.systemIds = systemIds.clone();
	}

	public int getType() {
		return type;
	}

	public String getFirstSystemId() {
		return systemIds[0];
	}

	public int getSystemIdCount() {
		return systemIds.length;
	}

	public String getSystemId(int index) {
		return systemIds[index];
	}

	public static final ValidationTarget createTaxonomyTarget(String systemId) {
		return new ValidationTarget(2, systemId);
	}

	public static final ValidationTarget createInstanceTarget(String systemId) {
		return new ValidationTarget(1, systemId);
	}

	public static final ValidationTarget createInlineXBRLTarget(String systemIds[]) {
		return new ValidationTarget(3, systemIds);
	}
}
