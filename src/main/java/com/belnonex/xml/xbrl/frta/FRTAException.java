package com.belnonex.xml.xbrl.frta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The exception describing an FRTA violation or a processing error.
 * 
 */
public class FRTAException extends RuntimeException {

	/**
	 * Severity codes kept in the type field. FRTAExceptionList files MUST and SHOULD separately,
	 * and puts every other value, PROCESS included, with MAY.
	 */
	public static final short MUST = 1;

	public static final short SHOULD = 2;

	public static final short MAY = 3;

	public static final short PROCESS = 4;

	public static final String SECTION_PROCESS_ERROR = "ProcessorError";

	/** the error data */
	private Object obj = null;

	/** the severity of the error */
	private short type = MUST;

	/** the section title */
	private String sectionTitle = "";

	/** the section */
	private String section = "";

	/** the error description */
	private String description = "";

	/** detailed error description */
	private Object[] descriptionArray = null;

	/**
	 * Default constructor
	 */
	private FRTAException() {
		// Private so that every instance is built with a section, which keys the message lookups
		// and the grouping in FRTAExceptionList.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param section The section
	 * @param sectionTitle The section title
	 * @param description The error description
	 * @param descriptionArray Detailed error data
	 * @param type The severity of the error
	 */
	public FRTAException(String section, String sectionTitle,
			String description, Object[] descriptionArray, short type) {
		super();
		this.section = section;
		this.sectionTitle = sectionTitle;
		this.description = description;
		this.descriptionArray = descriptionArray;
		this.type = type;
	}

	/**
	 * Constructor
	 * 
	 * @param section The section
	 * @param sectionTitle The section title
	 * @param description The error description
	 * @param descriptionArray Detailed error data
	 * @param obj The error data
	 * @param type The severity of the error
	 */
	public FRTAException(String section, String sectionTitle,
			String description, Object[] descriptionArray, Object obj,
			short type) {
		super();
		this.section = section;
		this.sectionTitle = sectionTitle;
		this.description = description;
		this.descriptionArray = descriptionArray;
		this.obj = obj;
		this.type = type;
	}

	/**
	 * Return the error data
	 * 
	 * @return the error data
	 */
	public Object getErrorData() {
		return obj;
	}

	/**
	 * Returns a detailed error description
	 * 
	 * @return The detailed error description
	 */
	public String getDescription() {
		return getDescription(null);
	}

	/**
	 * Returns a detailed error description
	 * 
	 * @return The detailed error description
	 */
	public String getDescription(Locale locale) {
		// With no detail data the plain description is returned as is, without any message lookup.
		if (descriptionArray == null || descriptionArray.length == 0) {
			return description;
		}
		// A single Integer anywhere in the array switches from one message over the whole array to
		// a series of numbered messages.
		boolean found = false;
		for (int i = 0; i < descriptionArray.length; ++i) {
			if (descriptionArray[i] instanceof Integer) {
				found = true;
				break;
			}
		}
		if (found == false) {
			// Without Integers, the whole array supplies the arguments of the one message keyed
			// section + "_desc".
			return MsgUtils.getMessage(section + "_desc", descriptionArray, locale);
		} else {
			// Each Integer N opens the message keyed section_desc_N. The non-Integer elements
			// after it, up to the next Integer or the end, are its arguments. Example: section
			// "2.1.5" with {1, "a", "b", 2} gives " " + message 2.1.5_desc_1 with (a, b), then " "
			// + message 2.1.5_desc_2 with no list. Every fragment starts with a space, so the
			// result has a leading space.
			String s = section + "_desc";
			StringBuffer sb = new StringBuffer();
			List list = null;
			int messageNumber = -1;
			for (int i = 0; i < descriptionArray.length; ++i) {
				Object o = descriptionArray[i];
				if (o instanceof Integer) {
					messageNumber = (Integer) o;
					if (i == descriptionArray.length - 1
							|| (descriptionArray[i + 1] instanceof Integer)) {
						// An Integer followed by another Integer, or by nothing, emits its message
						// at once, with the list still null.
						sb.append(" "
								+ MsgUtils.getMessage(s + "_" + messageNumber,
										MsgUtils.toArray(list), locale));
						list = null;
					} else {
						list = new ArrayList();
					}
				} else {
					// Elements before the first Integer, or after an Integer of zero or less, each
					// append the plain description instead.
					if (list != null && messageNumber > 0) {
						list.add(descriptionArray[i]);
						if (i == descriptionArray.length - 1
								|| (descriptionArray[i + 1] instanceof Integer)) {
							sb.append(" "
									+ MsgUtils.getMessage(s + "_"
											+ messageNumber,
											MsgUtils.toArray(list), locale));
							list = null;
						}
					} else {
						sb.append(description);
					}
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Return the section title
	 * 
	 * @return the section title.
	 */
	public String getSectionTitle() {
		return getSectionTitle(null);
	}

	/**
	 * Return the section title
	 * 
	 * @return the section title.
	 */
	public String getSectionTitle(Locale locale) {
		// The title is looked up in the messages using the section as key. The sectionTitle field
		// takes no part.
		return MsgUtils.getMessage(section, null, locale);
	}

	/**
	 * Return the section title and the description.
	 * 
	 * @return the section title and the error description.
	 */
	public String getRawMessage() {
		return getRawMessage(null);
	}

	/**
	 * Return the section title and the description.
	 * 
	 * @return the section title and the error description.
	 */
	public String getRawMessage(Locale locale) {
		return new StringBuffer().append(getSectionTitle(locale)).append("  ")
				.append(getDescription(locale)).toString();
	}

	/**
	 * Return the section
	 * 
	 * This method is useful to analyze where the error is occurred.
	 * 
	 * @return the section data.
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Return the severity of the error
	 * 
	 * @return MUST, SHOULD, MAY or PROCESS
	 */
	public short getType() {
		return this.type;
	}

	/**
	 * Returns a detailed error message string.
	 * 
	 * @return the string representation of this exception.
	 */
	public String getMessage() {
		return getMessage(null);
	}

	/**
	 * Returns a detailed error message string.
	 * 
	 * @return the string representation of this exception.
	 */
	public String getMessage(Locale locale) {
		String desc = getDescription(locale);
		// The description can be null when the object was built with a null description and no
		// detail data. It is printed as empty.
		if (desc == null) {
			desc = "";
		}
		// PROCESS errors drop the "FRTA " prefix: "[ProcessorError] title (desc)" versus "[FRTA
		// 2.1.5] title (desc)".
		if (type != PROCESS) {
			if (section != null) {
				return new StringBuffer().append("[FRTA ").append(section)
						.append("] ").append(getSectionTitle(locale))
						.append(" (").append(desc).append(")").toString();
			} else {
				// No message was passed to the superclass, so this returns null.
				return super.getMessage();
			}
		} else {
			return new StringBuffer().append("[").append(section).append("] ")
					.append(getSectionTitle(locale)).append(" (").append(desc)
					.append(")").toString();
		}
	}

	/**
	 * Returns the string representation of this exception, which is the
	 * result of this object's getMessage method ("[FRTA section]
	 * getSectionTitle (getDescription)").
	 * 
	 * @return the string representation of this FRTAException
	 */
	public String toString() {
		return getMessage();
	}

}
