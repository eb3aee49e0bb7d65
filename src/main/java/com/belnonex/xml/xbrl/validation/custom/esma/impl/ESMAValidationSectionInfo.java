package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import java.util.StringTokenizer;

/**
 * This class has section informaton of ESMA.
 */
public class ESMAValidationSectionInfo implements Comparable {
						/**
						 * Auto
						 */
	public final static String	AUTO	= "Auto";

						/**
						 * Semi-Auto
						 */
	public final static String	SEMI_AUTO	= "Semi-Auto";
	private String			section;
	private String			text;
	private String			approach;

						/**
						 * Manual
						 */
	public final static String	MANUAL	= "Manual";

						/**
						 * Other
						 */
	public final static String	OTHER	= "Other";

						/**
						 * -
						 */
	public final static String	RESERVED	= "-";

	/**
	 * creates object.
 *
	 * @param section	section
	 * @param text	section name
	 * @param approach	section verification method
	 */
	public ESMAValidationSectionInfo(String section, String text, String approach) {
		this.section	= section;
		this.text				= text;
		this.approach			= approach;
	}

	/**
	 * gets section.
 *
	 * @return  section
	 */
	public String getSection() {
		return section;
	}

	/**
	 * gets section name.
 *
	 * @return  section name
	 */
	public String getText() {
		return text;
	}

	/**
	 * gets section verification method.
 *
	 * @return  section verification method
	 */
	public String getApproach() {
		return approach;
	}

	/**
	 * Calculates hash value.
	 */
	public int hashCode() {
		// section must not be null, or this throws NullPointerException.
		return section.hashCode();
	}

	/**
	 * checks if auto or semi-auto.
 *
	 * @return  true if one of following conditions holds:
	 *    <ul>
	 *    <li>section verification method is auto</li>
	 *    <li>section verification method is semi-auto</li>
	 *    </ul>
	 */
	public boolean isAuto() {
		// A null approach gives false.
		return (AUTO.equals(approach) || SEMI_AUTO.equals(approach));
	}

	/**
	 * checks if this section equals target section.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof ESMAValidationSectionInfo == false) {
			return false;
		}
		return compareTo(obj) == 0;
	}

	/**
	 * compares section number.
	 */
	public int compareTo(Object compare_obj) {
		// Throws ClassCastException for other types. A null section on either side throws
		// NullPointerException when the sort key is built.
		ESMAValidationSectionInfo si = (ESMAValidationSectionInfo) compare_obj;
		return compareSection(this.section, si.getSection());
	}

	private int compareSection(String sec1, String sec2) {
		return (getSectionStringForCompare(sec1).compareTo(getSectionStringForCompare(sec2)));
	}

	/**
	 * Builds a sort key by padding each dot-separated part to two characters. For example, "2.1.9"
	 * gives "020109" and "2.1.10" gives "020110", so 9 sorts before 10. Parts of three or more
	 * characters are not padded to a common width. A shorter number sorts first, since "0201" is
	 * less than "020101".
	 */
	private String getSectionStringForCompare(String sec) {
		StringBuffer		sb				= new StringBuffer();
		StringTokenizer	st				= new StringTokenizer(sec, ".");
		String					tmp_sec;
		while (st.hasMoreTokens()) {
			tmp_sec				= st.nextToken();
			if (tmp_sec.length() < 2) {
				tmp_sec = "0" + tmp_sec;
			}
			sb.append(tmp_sec);
		}

		return sb.toString();
	}

}
