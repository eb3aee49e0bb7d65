/*
 * Holds one ERXL list entry as eight strings that are set in a constructor, never changed
 * afterwards and returned unchanged by the getters; nothing is checked, so any of them may be
 * null.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.util;

/**
 * An entry of an ERXL list.
 */
public class ERXLItem {
	private String	family;
	private String	version;
	private String	href;
	private String	attType;
	private String	fileTypeName;
	private String	elements;
	private String	namespace;
	private String	prefix;
	
	/**
	 * For entries with no namespace or prefix; it delegates to the full constructor, so
	 * getNamespace and getPrefix return null for these items.
	 */
	public ERXLItem(String	family, String	version, String	href,
					String	attType, String	fileTypeName, String	elements) {
		this(family, version, href, attType, fileTypeName, elements, null, null);
	}
	/**
	 * Stores each argument exactly as passed, without null checks or trimming.
	 */
	public ERXLItem(String	family, String	version, String	href,
					String	attType, String	fileTypeName, String	elements, String namespace, String prefix) {
		this.family			= family;
		this.version		= version;
		this.href			= href;
		this.attType		= attType;
		this.fileTypeName	= fileTypeName;
		this.elements		= elements;
		this.namespace		= namespace;
		this.prefix		 	= prefix;
	}
	
	public String getFamily() {
		return family;
	}
	public String getVersion() {
		return version;
	}
	public String getHref() {
		return href;
	}
	public String getAttType() {
		return attType;
	}
	public String getFileTypeName() {
		return fileTypeName;
	}
	public String getElements() {
		return elements;
	}
	public String getNamespace() {
		return namespace;
	}
	public String getPrefix() {
		return prefix;
	}
}
