/*
 * A checked exception for the versioning processor that carries a QName error code, replacement
 * strings, related source objects and a document location, and builds its text once at
 * construction. The public constructors pick USER_DEFINED for caller text, WRAPPED_ERROR for a
 * wrapped cause, or take a given code with replacement strings, and all of them delegate to one
 * private constructor. That constructor first fixes the description, then builds the message from
 * it, adding location details and a bracketed QName for spec errors. Spec descriptions are built
 * lazily under a lock, and the nested code subclasses differ only in the namespace and prefix they
 * fix.
 */
package com.belnonex.xml.xbrl.ver.processor;

import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.SpecDescription;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.res.VersioningProcessorResource;
import com.belnonex.xml.xbrl.ver.res.VersioningProcessorSpecResource;
import com.belnonex.xml.xbrl.ver.util.MessageCreator;
import com.belnonex.xml.xbrl.ver.util.SpecDescriptionImpl;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;

public class VersioningProcessorException extends Exception {
	private static final long serialVersionUID = 4587934551013421042L;

	/**
	 * createDescription compares against these two instances by identity to choose where the text
	 * comes from, so a code must be this exact object to get caller or cause text rather than
	 * resource-bundle text.
	 */
	public static final VersioningProcessorExceptionCode USER_DEFINED = new VersioningProcessorExceptionCodeFJ("userDefined");
	public static final VersioningProcessorExceptionCode WRAPPED_ERROR = new VersioningProcessorExceptionCodeFJ("wrappedError");

	/**
	 * These codes use the FJ namespace like the implementation-specific group further down.
	 * createDescription sends them to messageCreator together with the replacement strings,
	 * because they are neither USER_DEFINED nor WRAPPED_ERROR.
	 */
	public static final VersioningProcessorExceptionCode MESSAGE_LOADING_REPORT = new VersioningProcessorExceptionCodeFJ("loadingReport");
	public static final VersioningProcessorExceptionCode MESSAGE_LOADING_GNL = new VersioningProcessorExceptionCodeFJ("loadingGNL");
	public static final VersioningProcessorExceptionCode MESSAGE_LOADING_FROM_DTS = new VersioningProcessorExceptionCodeFJ("loadingFromDTS");
	public static final VersioningProcessorExceptionCode MESSAGE_LOADING_TO_DTS = new VersioningProcessorExceptionCodeFJ("loadingToDTS");
	public static final VersioningProcessorExceptionCode MESSAGE_CREATING_DIMENSIONS = new VersioningProcessorExceptionCodeFJ("creatingDimensions");
	public static final VersioningProcessorExceptionCode MESSAGE_SAVING_REPORT = new VersioningProcessorExceptionCodeFJ("savingReport");
	public static final VersioningProcessorExceptionCode MESSAGE_SAVING_LINKBASE = new VersioningProcessorExceptionCodeFJ("savingLinkbase");
	public static final VersioningProcessorExceptionCode MESSAGE_COMPARING_DTSS = new VersioningProcessorExceptionCodeFJ("comparingDTSs");
	public static final VersioningProcessorExceptionCode MESSAGE_CREATING_REPORT = new VersioningProcessorExceptionCodeFJ("creatingReport");

	/**
	 * These codes use the versioning spec namespaces fixed by the Base, CU, CD, Rels and Dim
	 * subclasses. When isSpecError reports them as spec errors, buildMessage puts their QName in
	 * brackets before the text.
	 */
	public static final VersioningProcessorExceptionCode ERROR_BASE_INVALID_ASSIGNMENT_REF = new VersioningProcessorExceptionCodeBase("invalidAssignmentRef");
	public static final VersioningProcessorExceptionCode ERROR_BASE_INVALID_DTS_IDENTIFIER = new VersioningProcessorExceptionCodeBase("invalidDTSIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_BASE_INVALID_NAMESPACE_MAPPING = new VersioningProcessorExceptionCodeBase("invalidNamespaceMapping");
	public static final VersioningProcessorExceptionCode ERROR_BASE_INVALID_ROLE_CHANGE = new VersioningProcessorExceptionCodeBase("invalidRoleChange");
	/**
	 * ERROR_CU_INVALID_CONCEPT_REFERENCE and ERROR_RELS_INVALID_CONCEPT_REFERENCE share the local
	 * part invalidConceptReference and differ only in namespace URI and prefix.
	 */
	public static final VersioningProcessorExceptionCode ERROR_CU_INVALID_CONCEPT_REFERENCE = new VersioningProcessorExceptionCodeCU("invalidConceptReference");
	public static final VersioningProcessorExceptionCode ERROR_CU_INCONSISTENT_PHYSICAL_ATTRIBUTE = new VersioningProcessorExceptionCodeCU("inconsistentPhysicalAttribute");
	public static final VersioningProcessorExceptionCode ERROR_CD_INVALID_CONCEPT_CORRESPONDENCE = new VersioningProcessorExceptionCodeCD("invalidConceptCorrespondence");
	public static final VersioningProcessorExceptionCode ERROR_CD_INVALID_RESOURCE_IDENTIFIER = new VersioningProcessorExceptionCodeCD("invalidResourceIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER = new VersioningProcessorExceptionCodeCD("invalidConceptLabelIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_CD_INVALID_CONCEPT_REFERENCE_IDENTIFIER = new VersioningProcessorExceptionCodeCD("invalidConceptReferenceIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_CD_INVALID_TUPLE_CONCEPT_IDENTIFIER = new VersioningProcessorExceptionCodeCD("invalidTupleConceptIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_CD_ILLEGAL_SCHEMA_ATTRIBUTE_CHANGE_EVENT = new VersioningProcessorExceptionCodeCD("illegalSchemaAttributeChangeEvent");
	public static final VersioningProcessorExceptionCode ERROR_CD_INVALID_ATTRIBUTE_CORRESPONDENCE = new VersioningProcessorExceptionCodeCD("invalidAttributeCorrespondence");
	public static final VersioningProcessorExceptionCode ERROR_CD_INVALID_ITEM_CONCEPT_IDENTIFIER = new VersioningProcessorExceptionCodeCD("invalidItemConceptIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_RELS_INVALID_CONCEPT_REFERENCE = new VersioningProcessorExceptionCodeRels("invalidConceptReference");
	public static final VersioningProcessorExceptionCode ERROR_RELS_INVALID_LINK_ELEMENT_REFERENCE = new VersioningProcessorExceptionCodeRels("invalidLinkElementReference");
	public static final VersioningProcessorExceptionCode ERROR_RELS_INVALID_ARC_ELEMENT_REFERENCE = new VersioningProcessorExceptionCodeRels("invalidArcElementReference");
	public static final VersioningProcessorExceptionCode ERROR_RELS_INVALID_LINKROLE = new VersioningProcessorExceptionCodeRels("invalidLinkrole");
	public static final VersioningProcessorExceptionCode ERROR_RELS_INVALID_ARCROLE = new VersioningProcessorExceptionCodeRels("invalidArcrole");
	public static final VersioningProcessorExceptionCode ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE = new VersioningProcessorExceptionCodeRels("invalidRelationshipReference");
	public static final VersioningProcessorExceptionCode ERROR_DIM_INVALID_LINK_ELEMENT = new VersioningProcessorExceptionCodeDim("invalidLinkElement");
	public static final VersioningProcessorExceptionCode ERROR_DIM_INVALID_ARC_ELEMENT = new VersioningProcessorExceptionCodeDim("invalidArcElement");
	public static final VersioningProcessorExceptionCode ERROR_DIM_INVALID_URI = new VersioningProcessorExceptionCodeDim("invalidURI");
	public static final VersioningProcessorExceptionCode ERROR_DIM_DUPLICATE_EXPLICIT_DIMENSION_ASPECT = new VersioningProcessorExceptionCodeDim("duplicateExplicitDimensionAspect");
	public static final VersioningProcessorExceptionCode ERROR_DIM_DUPLICATE_TYPED_DIMENSION_ASPECT = new VersioningProcessorExceptionCodeDim("duplicateTypedDimensionAspect");
	public static final VersioningProcessorExceptionCode ERROR_DIM_INVALID_EXPLICIT_DIMENSION_IDENTIFIER = new VersioningProcessorExceptionCodeDim("invalidExplicitDimensionIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_DIM_INVALID_TYPED_DIMENSION_IDENTIFIER = new VersioningProcessorExceptionCodeDim("invalidTypedDimensionIdentifier");
	/**
	 * The group names mention spec areas, but every code from here down is built with the FJ
	 * subclass, so each one takes the implementation namespace and prefix.
	 */
	public static final VersioningProcessorExceptionCode WARNING_BASE_FJ_COMPONENT_SHOULD_HAVE_GNL = new VersioningProcessorExceptionCodeFJ("componentShouldHaveGNL");
	public static final VersioningProcessorExceptionCode WARNING_BASE_FJ_INVALID_REFERENCED_VERSIONING_REPORT = new VersioningProcessorExceptionCodeFJ("invalidReferencedVersioningReport");
	public static final VersioningProcessorExceptionCode WARNING_CU_FJ_EQUIVALENT_CONCEPTS_SHOULD_HAVE_SAME_DATA_TYPES = new VersioningProcessorExceptionCodeFJ("equivalentConceptsShouldHaveSameDataTypes");
	public static final VersioningProcessorExceptionCode WARNING_CD_FJ_REDUNDANT_EVENT_SHOULD_NOT_BE_REPORTED = new VersioningProcessorExceptionCodeFJ("redundantEventShouldNotBeReported");
	public static final VersioningProcessorExceptionCode WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED = new VersioningProcessorExceptionCodeFJ("linkOrArcRequired");
	public static final VersioningProcessorExceptionCode ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER = new VersioningProcessorExceptionCodeFJ("invalidDomainMember");
	public static final VersioningProcessorExceptionCode ERROR_IA_FJ_XPATH_EXPRESSION_MUST_NOT_BE_ORDINAL_POSITION = new VersioningProcessorExceptionCodeFJ("xpathExpressionMustNotBeOrdinalPosition");
	public static final VersioningProcessorExceptionCode WARNING_NAMESPACE_DECLARATION_ADDED = new VersioningProcessorExceptionCodeFJ("namespaceDeclarationAdded");
	public static final VersioningProcessorExceptionCode ERROR_NO_NAMESPACE_DECLARATION = new VersioningProcessorExceptionCodeFJ("noNamespaceDeclaration");
	public static final VersioningProcessorExceptionCode ERROR_NO_SYSTEM_IDENTIFIER = new VersioningProcessorExceptionCodeFJ("noSystemIdentifier");
	public static final VersioningProcessorExceptionCode ERROR_IO_ERROR = new VersioningProcessorExceptionCodeFJ("ioError");
	public static final VersioningProcessorExceptionCode ERROR_XML_ERROR = new VersioningProcessorExceptionCodeFJ("xmlError");
	public static final VersioningProcessorExceptionCode ERROR_NO_DTS = new VersioningProcessorExceptionCodeFJ("noDTS");
	public static final VersioningProcessorExceptionCode ERROR_NO_SCHEMA = new VersioningProcessorExceptionCodeFJ("noSchema");
	public static final VersioningProcessorExceptionCode ERROR_NO_LINKBASE = new VersioningProcessorExceptionCodeFJ("noLinkbase");
	public static final VersioningProcessorExceptionCode ERROR_CAN_NOT_LOAD_REPORT = new VersioningProcessorExceptionCodeFJ("canNotLoadReport");
	public static final VersioningProcessorExceptionCode ERROR_INVALID_ELEMENT_CONTENT = new VersioningProcessorExceptionCodeFJ("invalidElementContent");
	public static final VersioningProcessorExceptionCode WARNING_COMPONENT_AVAILABILITY_CHANGED = new VersioningProcessorExceptionCodeFJ("availabilityChanged");
	public static final VersioningProcessorExceptionCode ERROR_INVALID_EVENT = new VersioningProcessorExceptionCodeFJ("invalidEvent");
	public static final VersioningProcessorExceptionCode ERROR_NO_REQUIRED_ATTRIBUTE = new VersioningProcessorExceptionCodeFJ("noRequiredAttribute");
	public static final VersioningProcessorExceptionCode ERROR_INVALID_XLINK_TYPE = new VersioningProcessorExceptionCodeFJ("invalidXlinkType");
	public static final VersioningProcessorExceptionCode ERROR_MISSING_XLINK_ARCROLE = new VersioningProcessorExceptionCodeFJ("missingXlinkArcrole");
	public static final VersioningProcessorExceptionCode ERROR_INVALID_XLINK_ARCROLE = new VersioningProcessorExceptionCodeFJ("invalidXlinkArcrole");

	public static final VersioningProcessorExceptionCode ERROR_CAN_NOT_COMPARE_DTSS = new VersioningProcessorExceptionCodeFJ("canNotCompareDTSs");

	private final VersioningProcessorExceptionCode m_code;
	/**
	 * A null array passed to the constructor is stored as an empty array, so getAdditionalObjects
	 * and the component loop in buildMessage never see null.
	 */
	private final String[] m_repStrs;
	private final Object[] m_srcObjs;
	private final String m_publicId;
	private final String m_systemId;
	/**
	 * Constructors without a location pass -1. buildMessage adds line and column only when they
	 * are zero or more, and only when a system id is present.
	 */
	private final int m_lineNumber;
	private final int m_columnNumber;
	/**
	 * The message and description are computed once in the constructor and never change. The spec
	 * descriptions alone are filled later, on first request.
	 */
	private final String m_message;
	private final String m_description;
	/**
	 * This array stays null until getSpecDescriptions builds it, and it is guarded by that
	 * method's lock.
	 */
	private SpecDescription[] m_specDescriptions;

	/**
	 * Two creators are built from the resource class names: one turns codes into message text, the
	 * other feeds getSpecDescriptions.
	 */
	private static final MessageCreator messageCreator = new MessageCreator(VersioningProcessorResource.class.getName());
	private static final MessageCreator specMessageCreator = new MessageCreator(VersioningProcessorSpecResource.class.getName());

	/**
	 * The caller's text becomes the description unchanged. No source objects or location are
	 * attached, and line and column are -1.
	 */
	public VersioningProcessorException(String desc) {
		this(USER_DEFINED, desc, null, null, null, null, null, -1, -1);
	}

	public VersioningProcessorException(String desc, Object[] srcObjs) {
		this(USER_DEFINED, desc, null, null, srcObjs, null, null, -1, -1);
	}

	public VersioningProcessorException(String desc, Object[] srcObjs, String publicId, String systemId, int lineNumber, int columnNumber) {
		this(USER_DEFINED, desc, null, null, srcObjs, publicId, systemId, lineNumber, columnNumber);
	}

	/**
	 * desc is null here, so the Throwable message is null and the description comes from
	 * messageCreator with these replacement strings.
	 */
	public VersioningProcessorException(VersioningProcessorExceptionCode code, String[] repStrs, Object[] srcObjs) {
		this(code, null, null, repStrs, srcObjs, null, null, -1, -1);
	}

	public VersioningProcessorException(VersioningProcessorExceptionCode code, String[] repStrs, Object[] srcObjs, String publicId, String systemId, int lineNumber, int columnNumber) {
		this(code, null, null, repStrs, srcObjs, publicId, systemId, lineNumber, columnNumber);
	}

	/**
	 * The caller's text is used only when the cause is not one of the three exception types
	 * createDescription recognises; for those types the cause's own description replaces it.
	 */
	public VersioningProcessorException(String desc, Throwable cause, Object[] srcObjs, String publicId, String systemId, int lineNumber, int columnNumber) {
		this(WRAPPED_ERROR, desc, cause, null, srcObjs, publicId, systemId, lineNumber, columnNumber);
	}

	/**
	 * A null cause gives a null description, so getMessage returns null and toString falls back to
	 * Throwable's form.
	 */
	public VersioningProcessorException(Throwable cause, Object[] srcObjs, String publicId, String systemId, int lineNumber, int columnNumber) {
		this(WRAPPED_ERROR, cause != null ? cause.getMessage() : null, cause, null, srcObjs, publicId, systemId, lineNumber, columnNumber);
	}

	/**
	 * super must run first so that getCause and super.getMessage work inside createDescription.
	 * The description must be set before buildMessage, which reads it through getDescription; in
	 * the reverse order the message would always be null.
	 */
	private VersioningProcessorException(VersioningProcessorExceptionCode code, String desc, Throwable causeObj, String[] repStrs, Object[] srcObjs, String publicId, String systemId, int lineNumber, int columnNumber) {
		super(desc, causeObj);
		m_code = code;
		m_repStrs = repStrs != null ? repStrs : new String[0];
		m_srcObjs = srcObjs != null ? srcObjs : new Object[0];
		m_publicId = publicId;
		m_systemId = systemId;
		m_lineNumber = lineNumber;
		m_columnNumber = columnNumber;
		m_description = createDescription();
		m_message = buildMessage();
	}

	public VersioningProcessorExceptionCode getCode() {
		return m_code;
	}

	/**
	 * This returns the cause only when it is a VersioningDataException, and null for any other
	 * cause or for no cause. buildMessage uses it to find a spec code.
	 */
	public VersioningDataException getDataException() {
		Throwable causeObj = getCause();
		if (causeObj instanceof VersioningDataException) {
			return (VersioningDataException) causeObj;
		} else {
			return null;
		}
	}

	public Object[] getAdditionalObjects() {
		return m_srcObjs;
	}

	@Override
	public String getMessage() {
		return m_message;
	}

	private String buildMessage() {
		String desc = getDescription();
		// A null description yields a null message, which getMessage returns and toString replaces
		// with Throwable's text.
		if (desc == null) {
			return null;
		}
		List<String> infos = new ArrayList<String>();
		// All location details depend on the system id. Without it, line, column and component
		// paths are ignored even when they are set.
		if (m_systemId != null) {
			// The system id is added unescaped, as StringUtils.toUnescapedURIString returns it.
			infos.add(StringUtils.toUnescapedURIString(m_systemId));
			if (m_lineNumber >= 0) {
				infos.add("line="+m_lineNumber);
			}
			if (m_columnNumber >= 0) {
				infos.add("column="+m_columnNumber);
			}
			// Components of report type are skipped, and a component with no location path adds
			// nothing. Each remaining path becomes one entry in the parenthesised list.
			for (VersioningComponent component : VersioningUtils.getComponents(getAdditionalObjects())) {
				if (component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_REPORT)) {
					continue;
				}
				String locationPath = VersioningUtils.getLocationPath(component);
				if (locationPath != null) {
					infos.add(locationPath);
				}
			}
		}
		// This exception's own code takes priority. The wrapped data exception's code is checked
		// only when this code is not a spec error, so at most one QName is shown.
		String code = null;
		VersioningProcessorExceptionCode excCode = getCode();
		if (excCode.isSpecError()) {
			code = excCode.getQName();
		}
		if (code == null && getDataException() != null) {
			VersioningDataException.VersioningDataExceptionCode dataCode = getDataException().getCode();
			if (dataCode.isSpecError()) {
				code = dataCode.getQName();
			}
		}
		String message = desc;
		// The entries are joined with a comma and a space and added in parentheses after the
		// description.
		if (infos.size() > 0) {
			String[] infoStrs = StringUtils.toArray(infos);
			message += (" ("+StringUtils.join(infoStrs, ", ")+")");
		}
		if (code != null) {
			message = "["+code+"] "+message;
		}
		return message;
	}

	public String getDescription() {
		return m_description;
	}

	/**
	 * Called from the constructor, so it reads only values already set: m_code, m_repStrs and
	 * state held by Throwable.
	 */
	private String createDescription() {
		if (m_code == USER_DEFINED) {
			return super.getMessage();
		}
		if (m_code == WRAPPED_ERROR) {
			// Each recognised cause type supplies its own description, without any location or
			// code prefix it may add to its message. Any other cause falls back to the text given
			// to super, which for the one-argument cause constructor is the cause's message.
			Throwable cause = getCause();
			if (cause instanceof VersioningDataException) {
				return ((VersioningDataException)cause).getDescription();
			} else if (cause instanceof XBRLProcessorException) {
				return ((XBRLProcessorException)cause).getDescription();
			} else if (cause instanceof XBRLDataException) {
				return ((XBRLDataException)cause).getDescription();
			} else {
				return super.getMessage();
			}
		} else {
			// Every code other than the two special ones, including the MESSAGE_ codes, gets its
			// text from the resource bundle. Any desc passed to the private constructor is not
			// used on this path.
			return messageCreator.createMessage(m_code, m_repStrs);
		}
	}

	public String getPublicId() {
		return m_publicId;
	}

	public String getSystemId() {
		return m_systemId;
	}

	public int getLineNumber() {
		return m_lineNumber;
	}

	public int getColumnNumber() {
		return m_columnNumber;
	}

	/**
	 * The method is synchronized so that concurrent first calls build the array only once. Later
	 * calls return the same cached array.
	 */
	public synchronized SpecDescription[] getSpecDescriptions() {
		if (m_specDescriptions == null) {
			m_specDescriptions = SpecDescriptionImpl.createSpecDescriptions(getCode(), specMessageCreator);
		}
		return m_specDescriptions;
	}

	/**
	 * When the message is null, this falls back to Throwable.toString, which then shows just the
	 * class name.
	 */
	@Override
	public String toString() {
		String message = getMessage();
		return message != null ? message : super.toString();
	}

	/**
	 * The public constructor accepts any namespace, so codes can be made outside the predefined
	 * constants. The nested subclasses are private, so outside code can only use their constants.
	 */
	public static class VersioningProcessorExceptionCode extends QName {
		private static final long serialVersionUID = 6046693129296435845L;

		public VersioningProcessorExceptionCode(String nsUri, String localPart, String prefix) {
			super(nsUri, localPart, prefix);
		}

		/**
		 * Any namespace that StringUtils.isFjVerErrNsURI does not accept counts as a spec error.
		 * This decides whether the QName appears as a prefix in the message.
		 */
		public boolean isSpecError() {
			return !StringUtils.isFjVerErrNsURI(getNamespaceURI());
		}
	}

	// http://xbrl.org/2013/versioning-base/error
	private static final class VersioningProcessorExceptionCodeBase extends VersioningProcessorExceptionCode {
		private static final long serialVersionUID = 5680040828383502408L;

		/**
		 * Each nested constructor fixes the namespace URI and prefix, so only the local part
		 * varies among the codes of one group.
		 */
		public VersioningProcessorExceptionCodeBase(String localPart) {
			super("http://xbrl.org/2013/versioning-base/error", localPart, "vere");
		}
	}

	// http://xbrl.org/2013/versioning-concept-use/error
	private static final class VersioningProcessorExceptionCodeCU extends VersioningProcessorExceptionCode {
		private static final long serialVersionUID = 8857485386062922153L;

		/**
		 * Used by the ERROR_CU_ codes, so they share one namespace and one prefix.
		 */
		public VersioningProcessorExceptionCodeCU(String localPart) {
			super("http://xbrl.org/2013/versioning-concept-use/error", localPart, "vercue");
		}
	}

	// http://xbrl.org/2013/versioning-concept-details/error
	private static final class VersioningProcessorExceptionCodeCD extends VersioningProcessorExceptionCode {
		private static final long serialVersionUID = 6194243061904246541L;

		/**
		 * Used by the ERROR_CD_ codes, so they share one namespace and one prefix.
		 */
		public VersioningProcessorExceptionCodeCD(String localPart) {
			super("http://xbrl.org/2013/versioning-concept-details/error", localPart, "vercde");
		}
	}

	// http://xbrl.org/2010/versioning-relationship-sets/error
	private static final class VersioningProcessorExceptionCodeRels extends VersioningProcessorExceptionCode {
		private static final long serialVersionUID = -5498431761914392462L;

		/**
		 * Used by the ERROR_RELS_ codes, so they share one namespace and one prefix.
		 */
		public VersioningProcessorExceptionCodeRels(String localPart) {
			super("http://xbrl.org/2010/versioning-relationship-sets/error", localPart, "verrelse");
		}
	}

	// http://xbrl.org/2013/versioning-dimensions/error
	private static final class VersioningProcessorExceptionCodeDim extends VersioningProcessorExceptionCode {
		private static final long serialVersionUID = -1436808692432929262L;

		/**
		 * Used by the ERROR_DIM_ codes, so they share one namespace and one prefix.
		 */
		public VersioningProcessorExceptionCodeDim(String localPart) {
			super("http://xbrl.org/2013/versioning-dimensions/error", localPart, "verdime");
		}
	}

	// Implementation-specific error codes
	private static final class VersioningProcessorExceptionCodeFJ extends VersioningProcessorExceptionCode {
		private static final long serialVersionUID = -5730323926123589081L;

		/**
		 * Used by USER_DEFINED, WRAPPED_ERROR, the MESSAGE_ codes and every code whose constant
		 * name contains FJ or no group tag.
		 */
		public VersioningProcessorExceptionCodeFJ(String localPart) {
			super("http://www.belnonex.com/xbrl/versioning/error", localPart, "fjvere");
		}
	}
}
