/*
 * Defines the streaming-extension validation error, a subclass of the external validator exception
 * with a fixed error namespace URI, a prefix and a set of named error codes. Each code is built by
 * a private nested subclass whose constructor supplies the namespace and prefix, so the codes
 * differ only in their local name. The exception constructor forwards the code, message, spec
 * references, parameters, source file, last processed element, line and column to the base class
 * unchanged.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

public class StreamingValidatorException extends ExternalXBRLValidatorException
{
	/**
	 * Fixed serial id for this exception class; the nested code class keeps its own.
	 */
	private static final long serialVersionUID = -9009924641090149228L;
	/**
	 * Every code below is qualified by this namespace and the prefix that follows, through the
	 * nested class constructor.
	 */
	public static final String STREAMING_ERR_NS_URI = "http://xbrl.org/CR/2015-12-09/streaming-extensions/errors";
	public static final String STREAMING_ERR_PREFIX = "xsee";

	/**
	 * Header and version attribute codes come first, then the scope and buffer value codes for
	 * contexts and units.
	 */
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_MISPLACED_STREAMABLE_INSTANCE_DOCUMENT_HEADER = new ExternalXBRLValidatorExceptionCodeStreaming("MisplacedStreamableInstanceDocumentHeader");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_MISSING_VERSION_ATTRIBUTE = new ExternalXBRLValidatorExceptionCodeStreaming("MissingVersionAttribute");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_INVALID_VERSION_ATTRIBUTE_FORMAT = new ExternalXBRLValidatorExceptionCodeStreaming("InvalidVersionAttributeFormat");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_CONTEXT_OUT_OF_SCOPE = new ExternalXBRLValidatorExceptionCodeStreaming("ContextOutOfScope");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_INVALID_CONTEXT_BUFFER_VALUE = new ExternalXBRLValidatorExceptionCodeStreaming("InvalidContextBufferValue");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_UNIT_OUT_OF_SCOPE = new ExternalXBRLValidatorExceptionCodeStreaming("UnitOutOfScope");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_INVALID_UNIT_BUFFER_VALUE = new ExternalXBRLValidatorExceptionCodeStreaming("InvalidUnitBufferValue");
	/**
	 * Locator codes, followed by the matching group for footnote resources.
	 */
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_MISPLACED_LOCATOR = new ExternalXBRLValidatorExceptionCodeStreaming("MisplacedLocator");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_ILLEGAL_LOCATOR = new ExternalXBRLValidatorExceptionCodeStreaming("IllegalLocator");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_TOO_MANY_LOCATORS = new ExternalXBRLValidatorExceptionCodeStreaming("TooManyLocators");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_INVALID_LOCATOR_BUFFER_VALUE = new ExternalXBRLValidatorExceptionCodeStreaming("InvalidLocatorBufferValue");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_MISPLACED_FOOTNOTE_RESOURCE = new ExternalXBRLValidatorExceptionCodeStreaming("MisplacedFootnoteResource");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_ILLEGAL_FOOTNOTE_RESOURCE = new ExternalXBRLValidatorExceptionCodeStreaming("IllegalFootnoteResource");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_TOO_MANY_FOOTNOTE_RESOURCES = new ExternalXBRLValidatorExceptionCodeStreaming("TooManyFootnoteResources");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_INVALID_FOOTNOTE_RESOURCE_BUFFER_VALUE = new ExternalXBRLValidatorExceptionCodeStreaming("InvalidFootnoteResourceBufferValue");	
	/**
	 * Codes for footnote arcs, for the relationship buffer, and for footnote relationships that
	 * stay unresolved or have a misplaced source.
	 */
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_ILLEGAL_FOOTNOTE_ARC = new ExternalXBRLValidatorExceptionCodeStreaming("IllegalFootnoteArc");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_RELATIONSHIP_BUFFER_OVERFLOW = new ExternalXBRLValidatorExceptionCodeStreaming("RelationshipBufferOverflow");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_UNRESOLVED_FOOTNOTE_RELATIONSHIP = new ExternalXBRLValidatorExceptionCodeStreaming("UnresolvedFootnoteRelationship");
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_MISPLACED_FOOTNOTE_SOURCE = new ExternalXBRLValidatorExceptionCodeStreaming("MisplacedFootnoteSource");	
	public static final ExternalXBRLValidatorExceptionCode ERROR_STREAMING_INVALID_FOOTNOTE_RELATIONSHIP_BUFFER_VALUE = new ExternalXBRLValidatorExceptionCodeStreaming("InvalidFootnoteRelationshipBufferValue");	

	
	/**
	 * Parameters pass straight to the base constructor; this class adds no instance state beyond
	 * the static codes.
	 */
	public StreamingValidatorException(ExternalXBRLValidatorExceptionCode code, String msg, ExternalSpecDescription[] ref, Object[] params,
			String srcFileURL, String lastPrcElement, int line, int column)
	{
		super(code, msg, ref, params, srcFileURL, lastPrcElement, line, column);
	}

	/**
	 * Because this class is private, only the enclosing class can create instances, which limits
	 * the streaming codes to the constants declared above.
	 */
	private static final class ExternalXBRLValidatorExceptionCodeStreaming extends ExternalXBRLValidatorExceptionCode
	{
		private static final long serialVersionUID = 1714594992314103059L;

		public ExternalXBRLValidatorExceptionCodeStreaming(String name)
		{
			// Each instance pairs the caller's local name with the same namespace and prefix.
			super(STREAMING_ERR_NS_URI, name, STREAMING_ERR_PREFIX);
		}
		
	}

}
