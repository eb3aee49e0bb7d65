/*
 * Unchecked exception for data that breaks a dimension rule, identified by one of the string error
 * names declared below. When the class loads, each name is paired with a message text from
 * XBRLDimensionMessageCreator and stored in a map keyed by name. The public constructors look the
 * name up in that map and reject unknown names. getMessage fills the stored text with the optional
 * message arguments, while the optional supplementary objects are carried along untouched for
 * callers to read back.
 */
package com.belnonex.xml.xbrl.dimension;

import com.belnonex.xml.xbrl.dimension.res.XBRLDimensionMessageCreator;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * ルール違反をしているデータ
 * 
 */
public class XBRLDimensionDataException extends RuntimeException {

	/**
	 * Error names; each value is the key passed to XBRLDimensionMessageCreator and also the key of
	 * ERROR_MAP, so changing a value changes the key used for both lookups.
	 */
	public static final String LINK_NOT_EDITABLE =						"LinkNotEditable";
	public static final String DUPLICATE_DIMENSION_ITEM =				"DuplicateDimensionItem";
	public static final String DIMENSION_ITEM_REFERED_BY_HYPERCUBE =	"DimensionItemReferedByHypercube";
	public static final String EXPLICIT_DIMENSION_ITEM_UNMATCHED =		"ExplicitDimensionItemUnmatched";
	public static final String HYPERCUBE_UNMATCHED =					"HypercubeUnmatched";
	public static final String DUPLICATE_HYPERCUBE =					"DuplicateHypercube";
	public static final String HYPERCUBE_REFERED_BY_PRIMARY_ITEM =		"HypercubeReferedByPrimaryItem";
	public static final String DOMAIN_MEMBER_ALREADY_REGISTERED =		"DomainMemberAlreadyRegistered";
	public static final String DOMAIN_MEMBER_REFERED_BY_DIMENSION_ITEM ="DomainMemberReferedByDimensionItem";
	public static final String PRIMARY_ITEM_ALREADY_REGISTERED =		"PrimaryItemAlreadyRegistered";
	public static final String PRIMARY_ITEM_UNMATCHED =					"PrimaryItemUnmatched";
	public static final String INVALID_ELEMENT =						"InvalidElement";
	public static final String NOT_EXPLICIT_DIMENSION_ITEM =			"NotExplicitDimensionItem";
	public static final String NOT_DOMAIN_MEMBER =						"NotDomainMember";
	public static final String NOT_TYPED_DIMENSION_ITEM =				"NotTypedDimensionItem";
	public static final String NOT_TYPED_MEMBER_ELEMENT =				"NotTypedMemberElement";
	public static final String OWNER_INSTANCES_ARE_NOT_IDENTICAL =		"OwnerInstancesAreNotIdentical";
	public static final String SAME_ID_ALREADY_USED =					"SameIdAlreadyUsed";
	public static final String REFERED_INFORMATION_NOT_FOUND =			"ReferedInformationNotFound";
	public static final String CONTEXT_REFERED_BY_ITEM =				"ContextReferedByItem";
	public static final String INVALID_STRING =							"InvalidString";

	/**
	 * One entry per error name above, each built once at class load; a name left out of this array
	 * cannot be used with the public constructors, which throw for it.
	 */
	private static final DimensionDataErrorInfo[] ERRORS = {
		new DimensionDataErrorInfo(LINK_NOT_EDITABLE, XBRLDimensionMessageCreator
				.createMessage(LINK_NOT_EDITABLE)),
		new DimensionDataErrorInfo(DUPLICATE_DIMENSION_ITEM, XBRLDimensionMessageCreator
				.createMessage(DUPLICATE_DIMENSION_ITEM)),
		new DimensionDataErrorInfo(DIMENSION_ITEM_REFERED_BY_HYPERCUBE, XBRLDimensionMessageCreator
				.createMessage(DIMENSION_ITEM_REFERED_BY_HYPERCUBE)),
		new DimensionDataErrorInfo(EXPLICIT_DIMENSION_ITEM_UNMATCHED, XBRLDimensionMessageCreator
				.createMessage(EXPLICIT_DIMENSION_ITEM_UNMATCHED)),
		new DimensionDataErrorInfo(HYPERCUBE_UNMATCHED, XBRLDimensionMessageCreator
				.createMessage(HYPERCUBE_UNMATCHED)),
		new DimensionDataErrorInfo(DUPLICATE_HYPERCUBE, XBRLDimensionMessageCreator
				.createMessage(DUPLICATE_HYPERCUBE)),
		new DimensionDataErrorInfo(HYPERCUBE_REFERED_BY_PRIMARY_ITEM, XBRLDimensionMessageCreator
				.createMessage(HYPERCUBE_REFERED_BY_PRIMARY_ITEM)),
		new DimensionDataErrorInfo(DOMAIN_MEMBER_ALREADY_REGISTERED, XBRLDimensionMessageCreator
				.createMessage(DOMAIN_MEMBER_ALREADY_REGISTERED)),
		new DimensionDataErrorInfo(DOMAIN_MEMBER_REFERED_BY_DIMENSION_ITEM, XBRLDimensionMessageCreator
				.createMessage(DOMAIN_MEMBER_REFERED_BY_DIMENSION_ITEM)),
		new DimensionDataErrorInfo(PRIMARY_ITEM_UNMATCHED, XBRLDimensionMessageCreator
				.createMessage(PRIMARY_ITEM_UNMATCHED)),
		new DimensionDataErrorInfo(PRIMARY_ITEM_ALREADY_REGISTERED, XBRLDimensionMessageCreator
				.createMessage(PRIMARY_ITEM_ALREADY_REGISTERED)),
		new DimensionDataErrorInfo(INVALID_ELEMENT, XBRLDimensionMessageCreator
				.createMessage(INVALID_ELEMENT)),
		new DimensionDataErrorInfo(NOT_EXPLICIT_DIMENSION_ITEM, XBRLDimensionMessageCreator
				.createMessage(NOT_EXPLICIT_DIMENSION_ITEM)),
		new DimensionDataErrorInfo(NOT_DOMAIN_MEMBER, XBRLDimensionMessageCreator
				.createMessage(NOT_DOMAIN_MEMBER)),
		new DimensionDataErrorInfo(NOT_TYPED_DIMENSION_ITEM, XBRLDimensionMessageCreator
				.createMessage(NOT_TYPED_DIMENSION_ITEM)),
		new DimensionDataErrorInfo(NOT_TYPED_MEMBER_ELEMENT, XBRLDimensionMessageCreator
				.createMessage(NOT_TYPED_MEMBER_ELEMENT)),
		new DimensionDataErrorInfo(OWNER_INSTANCES_ARE_NOT_IDENTICAL, XBRLDimensionMessageCreator
				.createMessage(OWNER_INSTANCES_ARE_NOT_IDENTICAL)),
		new DimensionDataErrorInfo(SAME_ID_ALREADY_USED, XBRLDimensionMessageCreator
				.createMessage(SAME_ID_ALREADY_USED)),
		new DimensionDataErrorInfo(REFERED_INFORMATION_NOT_FOUND, XBRLDimensionMessageCreator
				.createMessage(REFERED_INFORMATION_NOT_FOUND)),
		new DimensionDataErrorInfo(CONTEXT_REFERED_BY_ITEM, XBRLDimensionMessageCreator
				.createMessage(CONTEXT_REFERED_BY_ITEM)),
		new DimensionDataErrorInfo(INVALID_STRING, XBRLDimensionMessageCreator
				.createMessage(INVALID_STRING)),
	};

	/**
	 * Raw Map from error name to DimensionDataErrorInfo, filled only in the static block below and
	 * read by the name-based constructor.
	 */
	private static final Map ERROR_MAP;
	static {
		ERROR_MAP = new HashMap();
		// Copies each ERRORS entry into the map under its name; two entries with the same name
		// would keep only the later one, but every name above is distinct.
		for (int i = 0; i < ERRORS.length; i++) {
			DimensionDataErrorInfo info = ERRORS[i];
			ERROR_MAP.put(info.getName(), info);
		}
	}

	/**
	 * Pairs an error name with its message text; the exception's getMessage may use that text as a
	 * MessageFormat pattern.
	 */
	protected static class DimensionDataErrorInfo {
		private String name;
		private String meaning;
		private Class[] supObjClasses;

		protected DimensionDataErrorInfo(String name, String meaning) {
			this(name, meaning, null);
		}
		protected DimensionDataErrorInfo(String name, String meaning, Class[] supObjClasses) {
			this.name = name;
			this.meaning = meaning;
			this.supObjClasses = supObjClasses;
		}

		public String getMeaning() {
			return meaning;
		}

		public String getMessage() {
			return getMeaning();
		}

		public String getName() {
			return name;
		}
	}

	private DimensionDataErrorInfo info;
	/**
	 * Arguments for the MessageFormat placeholders in the message text; null means the text is
	 * returned as is.
	 */
	private Object[] msgArgs;
	/**
	 * Extra objects carried with the exception; they play no part in the message and are handed
	 * back as given by getSupplementObjects.
	 */
	private Object[] supObjs;

	/**
	 * The protected constructors take a DimensionDataErrorInfo directly, so no ERROR_MAP lookup or
	 * name check happens and an info not listed in ERRORS can be used.
	 */
	protected XBRLDimensionDataException(DimensionDataErrorInfo info) {
		this(info, null, null);
	}

	protected XBRLDimensionDataException(DimensionDataErrorInfo info, Object[] msgArgs, Object[] supObjs) {
		this.info = info;
		this.msgArgs = msgArgs;
		this.supObjs = supObjs;
	}

	/**
	 * Same as the three-argument form, with no message arguments and no supplementary objects.
	 */
	public XBRLDimensionDataException(String errorName) {
		this(errorName, null, null);
	}

	public XBRLDimensionDataException(String errorName, Object[] msgArgs, Object[] supObjs) {
		// The lookup happens before any field is set; a null name or a name not among the
		// constants gives null here.
		DimensionDataErrorInfo info = (DimensionDataErrorInfo) ERROR_MAP.get(errorName);
		if (info == null) {
			// Unknown names fail with IllegalArgumentException instead of producing an exception
			// with no message text.
			throw new IllegalArgumentException("Error name not found : " + errorName);
		}
		this.info = info;
		this.msgArgs = msgArgs;
		this.supObjs = supObjs;
	}

	/**
	 * Builds the message from the stored text rather than from RuntimeException's own message,
	 * which no constructor here sets.
	 */
	public String getMessage() {
		String message = info.getMessage();
		// Without arguments the text is returned untouched, so quotes and braces in it stay
		// literal instead of being read as MessageFormat syntax.
		if (msgArgs == null) return message;
		// For example, a text of "{0} is not valid" with msgArgs {"abc"} becomes "abc is not
		// valid"; a placeholder index beyond msgArgs is left in the output as {n}.
		return MessageFormat.format(info.getMessage(), msgArgs);
	}

	/**
	 * Returns the name held by the stored info, which for the name-based constructors is the
	 * string passed in, such as "InvalidString".
	 */
	public String getErrorName() {
		return info.getName();
	}

	/**
	 * Returns the very array passed to the constructor, or null when none was given, so every
	 * caller sees the same array.
	 */
	public Object[] getSupplementObjects() {
		return supObjs;
	}

}
