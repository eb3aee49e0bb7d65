/*
 * Builds and dispatches streaming-validation errors for an XBRL instance processor. Each public
 * method picks one fixed error code and formats a message from a numeric key and a small argument
 * array. It pairs that message with a single spec-section description quoting the violated rule,
 * then passes everything to reportError_sub. That helper turns the SAX Locator into line and
 * column numbers, wraps the result in a StreamingValidatorException inside an
 * XBRLProcessorException, and gives it to the supplied XBRLErrorHandler. No state is kept between
 * calls, so the methods can be called in any order, and anything the handler throws reaches the
 * caller unchanged.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.mes.StreamingResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;

import org.xml.sax.Locator;

/**
 * Declares only static members and is abstract, so callers use it through the class name. Every
 * public reporter follows the same four steps in the same order: choose the error code, build the
 * message arguments, build the spec description, then dispatch through reportError_sub.
 */
public abstract class StreamingValidationUtils {
    /**
     * Reports a header processing instruction found somewhere other than directly after the
     * opening xbrli:xbrl tag and before any child elements, or found more than once. The
     * instruction is rebuilt as text from its target and data so the message shows what was seen.
     */
    public static final void reportError_ERROR_STREAMING_MISPLACED_STREAMABLE_INSTANCE_DOCUMENT_HEADER(String piTarget, String piData, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_MISPLACED_STREAMABLE_INSTANCE_DOCUMENT_HEADER;
        // Rebuilds the processing instruction text. The separating space is added only when
        // SAXProcUtils.isEmpty says the data is non-empty, so target p with data version="1.0"
        // gives <?p version="1.0"?>, while p with empty data gives <?p?> rather than <?p ?>.
        String[] errorArgs =  {"<?" + piTarget + (SAXProcUtils.isEmpty(piData) ? "" : (" " + piData)) + "?>" };
        // The numeric key and errorArgs go to the shared message creator. Each reporter in this
        // class uses its own key, and the keys rise by one in the order the methods are declared,
        // so a new reporter must not reuse an existing key.
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4097, errorArgs);
        // Every reporter supplies exactly one description: section number, section title, quoted
        // rule text and a short value that is 1 in every method here.
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.1", "Header", "A Streamable Instance Document Header MUST only appear after the opening xbrli:xbrl tag for the document to which it relates, before any child elements, and MUST NOT be repeated. (xsee:MisplacedStreamableInstanceDocumentHeader).", (short) 1) };

        // The params array is empty in every reporter, so only errorArgs carry detail into the
        // message; params is forwarded to the exception as given.
        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a header instruction that lacks the version pseudo-attribute. The argument is
     * rebuilt exactly as in the misplaced-header case, so both messages show the instruction in
     * the same form.
     */
    public static final void reportError_ERROR_STREAMING_MISSING_VERSION_ATTRIBUTE(String piTarget, String piData, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_MISSING_VERSION_ATTRIBUTE;
        String[] errorArgs =  {"<?" + piTarget + (SAXProcUtils.isEmpty(piData) ? "" : (" " + piData)) + "?>" };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4098, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.1.1", "Specification Version", "A Streamable Instance Document Header MUST include a pseudo-attribute named version (xsee:MissingVersionAttribute).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a version value that is present but malformed. The raw value is passed through with
     * no fallback, so a null version becomes a null message argument.
     */
    public static final void reportError_ERROR_STREAMING_INVALID_VERSION_ATTRIBUTE_FORMAT(String version, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_INVALID_VERSION_ATTRIBUTE_FORMAT;
        String[] errorArgs =  {version };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4099, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.1.1", "Specification Version", "The value of this pseudo-attribute MUST be a string consisting of two integer components, separated by a decimal point (xsee:InvalidVersionAttributeFormat).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a fact whose referenced context lies outside the scope allowed by the streaming
     * rules; the caller does the scope check and passes the context here.
     */
    public static final void reportError_ERROR_STREAMING_CONTEXT_OUT_OF_SCOPE(Context context, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_CONTEXT_OUT_OF_SCOPE;
        // Substitutes the literal UNKNOWN when either the context or its id is null, so the
        // message always gets a non-null argument. Because && short-circuits, getId is never
        // called on a null context.
        String[] errorArgs =  { ((context !=null) && (context.getId() != null)? context.getId() : "UNKNOWN") };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4100, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.2", "Context", "Processors MUST raise xsee:ContextOutOfScope when encountering a fact for which the referenced xbrli:content element is not within the scope defined by the above rules.", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a contextBuffer configuration value outside the permitted set; the offending text is
     * echoed unchanged as the only argument.
     */
    public static final void reportError_ERROR_STREAMING_INVALID_CONTEXT_BUFFER_VALUE(String badValue, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_INVALID_CONTEXT_BUFFER_VALUE;
        String[] errorArgs =  { badValue };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4101, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.2", "Context", "The contextBuffer Configuration Aspect MUST have one of the values specified above, or be absent (xsee:InvalidContextBufferValue).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    
    /**
     * Unit counterpart of the context-scope reporter, with the same fallback to UNKNOWN when the
     * unit or its id is null.
     */
    public static final void reportError_ERROR_STREAMING_UNIT_OUT_OF_SCOPE(Unit unit, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_UNIT_OUT_OF_SCOPE;
        String[] errorArgs =  { ((unit !=null) && (unit.getId() != null)? unit.getId() : "UNKNOWN") };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4102, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.3", "Unit", "Processors MUST raise xsee:UnitOutOfScope when encountering a fact for which the referenced xbrli:unit element is not within the scope defined by the above rules.", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports an unitBuffer configuration value outside the permitted set, echoing the bad text as
     * given.
     */
    public static final void reportError_ERROR_STREAMING_INVALID_UNIT_BUFFER_VALUE(String badValue, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_INVALID_UNIT_BUFFER_VALUE;
        String[] errorArgs =  { badValue };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4103, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.3", "Unit", "The unitBuffer Configuration Aspect MUST have one of the values specified above, or be absent (xsee:InvalidUnitBufferValue ).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * The first parameter is the library's own link locator type. It is written fully qualified
     * because the simple name Locator already refers to the imported SAX type that carries the
     * document position.
     */
    public static final void reportError_ERROR_STREAMING_MISPLACED_LOCATOR(com.belnonex.xml.xbrl.xwand.common.Locator locator, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_MISPLACED_LOCATOR;
        // Identifies the locator by its label in the message; UNKNOWN covers both a null locator
        // and a null label.
        String[] errorArgs =  { ((locator !=null) && (locator.getLabel() != null)? locator.getLabel() : "UNKNOWN") };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4104, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.1", "link:loc", "locatorBuffer = INF, or absent: In addition to the constraints imposed by XBRL v2.1, link:loc elements MUST appear before any arcs that reference them (xsee:MisplacedLocator).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports any link:loc that appears when locatorBuffer is 0. Only the element's position
     * matters, so the argument array is empty.
     */
    public static final void reportError_ERROR_STREAMING_ILLEGAL_LOCATOR(String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_ILLEGAL_LOCATOR;
        String[] errorArgs = new String[0];
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4105, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.1", "link:loc", "locatorBuffer = 0: link:loc elements MUST NOT appear in the instance document (xsee:IllegalLocator).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * The limit arrives as a string and is shown as given. The caller counts the locators in each
     * footnoteLink and decides when the limit is exceeded.
     */
    public static final void reportError_ERROR_STREAMING_TOO_MANY_LOCATORS(String bufferSize, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_TOO_MANY_LOCATORS;
        String[] errorArgs =  { bufferSize };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4106, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.1", "link:loc", "locatorBuffer = any positive, non-zero integer value: In addition to the constraints of \"INF\", there MUST NOT be more than this number of locators in any <link:footnoteLink> element (xsee:TooManyLocators).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a locatorBuffer configuration value outside the permitted set, echoing the bad text.
     */
    public static final void reportError_ERROR_STREAMING_INVALID_LOCATOR_BUFFER_VALUE(String badValue, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_INVALID_LOCATOR_BUFFER_VALUE;
        String[] errorArgs =  { badValue };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4107, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.1", "link:loc", "The locatorBuffer Configuration Aspect MUST have one of the values specified above, or be absent (xsee:InvalidLocatorBufferValue).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Footnote resources are passed as the same common Locator type as link:loc, and are named in
     * the message by their label.
     */
    public static final void reportError_ERROR_STREAMING_MISPLACED_FOOTNOTE_RESOURCE(com.belnonex.xml.xbrl.xwand.common.Locator footnote, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_MISPLACED_FOOTNOTE_RESOURCE;
        // Unlike its neighbours this conditional has no outer parentheses, but it parses the same
        // because ?: binds more loosely than &&. A null footnote or label yields UNKNOWN.
        String[] errorArgs =  { (footnote != null) && (footnote.getLabel() != null)? footnote.getLabel() : "UNKNOWN" };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4108, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.2", "link:footnote", "resourceBuffer = INF, or absent: In addition to the constraints imposed by XBRL v2.1, link:footnote elements MUST appear before any arcs that reference them(xsee:MisplacedFootnoteResource).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports any link:footnote that appears when resourceBuffer is 0; no element detail is
     * passed.
     */
    public static final void reportError_ERROR_STREAMING_ILLEGAL_FOOTNOTE_RESOURCE(String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_ILLEGAL_FOOTNOTE_RESOURCE;
        String[] errorArgs = new String[0];
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4109, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.2", "link:footnote", "resourceBuffer = 0: link:footnote elements MUST NOT appear in the instance document (xsee:IllegalFootnoteResource).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports more footnote elements in one footnoteLink than the configured positive limit. The
     * limit is passed as text, and the caller does the counting.
     */
    public static final void reportError_ERROR_STREAMING_TOO_MANY_FOOTNOTE_RESOURCES(String bufferSize, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_TOO_MANY_FOOTNOTE_RESOURCES;
        String[] errorArgs =  { bufferSize };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4110, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.2", "link:footnote", "resourceBuffer = any positive, non-zero integer value: In addition to the constraints of \"INF\", there MUST NOT be more than this number of footnote elements in any <link:footnoteLink> element (xsee:TooManyFootnoteResources).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a footnote resource buffer configuration value outside the permitted set, echoing
     * the bad text.
     */
    public static final void reportError_ERROR_STREAMING_INVALID_FOOTNOTE_RESOURCE_BUFFER_VALUE(String badValue, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_INVALID_FOOTNOTE_RESOURCE_BUFFER_VALUE;
        String[] errorArgs =  { badValue };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4111, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.2", "link:footnote", "The footnoteResourceBuffer Configuration Aspect MUST have one of the values specified above, or be absent (xsee:InvalidFootnoteResourceBufferValue).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports any link:footnoteArc that appears when footnoteRelationshipBuffer is 0; the argument
     * array is empty, like the other zero-buffer reporters.
     */
    public static final void reportError_ERROR_STREAMING_ILLEGAL_FOOTNOTE_ARC(String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_ILLEGAL_FOOTNOTE_ARC;
        String[] errorArgs =  new String[0];
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4112, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.3", "Footnote relationships", "footnoteRelationshipBuffer = 0: link:footnoteArc elements MUST NOT appear in the instance document (xsee:IllegalFootnoteArc).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports that the document cannot be consumed with the configured relationship buffer size,
     * which is passed as text for the message.
     */
    public static final void reportError_ERROR_STREAMING_RELATIONSHIP_BUFFER_OVERFLOW(String bufferSize, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_RELATIONSHIP_BUFFER_OVERFLOW;
        String[] errorArgs =  { bufferSize };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4113, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.3", "Footnote relationships", "A processor MUST raise xsee:RelationshipBufferOverflow if it is not possible to consume the document using the specified buffer size,", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports relationships that cannot be resolved from facts appearing after their footnoteArc.
     * No identifying detail is passed, so only the position locates the problem.
     */
    public static final void reportError_ERROR_STREAMING_UNRESOLVED_FOOTNOTE_RELATIONSHIP(String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_UNRESOLVED_FOOTNOTE_RELATIONSHIP;
        String[] errorArgs =  new String[0];
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4114, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.3", "Footnote relationships", "A processor MUST raise ..., and error xsee:UnresolvedFootnoteRelationship if there are relationships in the document that cannot be fully resolved using only facts that appear after the corresponding link:footnoteArc element.", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a fact-to-fact relationship whose source fact was found before its target fact. Both
     * ids go into the message so the pair can be located.
     */
    public static final void reportError_ERROR_STREAMING_MISPLACED_FOOTNOTE_SOURCE(String sourceId, String targetId, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_MISPLACED_FOOTNOTE_SOURCE;
        // Each id gets its own fallback, so a known source with a null target gives the arguments
        // sourceId then UNKNOWN. The order is always source first, then target.
        String[] errorArgs =  { (sourceId != null)? sourceId : "UNKNOWN", (targetId != null)? targetId : "UNKNOWN"};
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4115, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.3", "Footnote relationships", "xsee:MisplacedFootnoteSource MUST be raised if the source fact for a fact-to-fact relationship is discovered before the target fact.", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    /**
     * Reports a footnoteRelationshipBuffer configuration value outside the permitted set, echoing
     * the bad text.
     */
    public static final void reportError_ERROR_STREAMING_INVALID_FOOTNOTE_RELATIONSHIP_BUFFER_VALUE(String badValue, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        ExternalXBRLValidatorExceptionCode errorCode = StreamingValidatorException.ERROR_STREAMING_INVALID_FOOTNOTE_RELATIONSHIP_BUFFER_VALUE;
        String[] errorArgs =  { badValue };
        String message = StreamingResourceKeys.MESSAGE_CREATOR.createMessage(4116, errorArgs);
        ExternalSpecDescription[] descriptions = {
                new StreamingSpecDescription("4.4.3", "Footnote relationships", "The footnoteRelationshipBuffer Configuration Aspect MUST have one of the values specified above, or be absent (xsee:InvalidFootnoteRelationshipBufferValue).", (short) 1) };

        StreamingValidationUtils.reportError_sub(errorCode, message, descriptions, new Object[0], systemId, loc, errorHandler);
    }
    
    
    /**
     * Shared end of every reporter. It turns the optional SAX position into numbers and builds the
     * exception that goes to the handler, so all reports reach the handler in the same shape.
     */
    private static void reportError_sub(ExternalXBRLValidatorExceptionCode errorCode, String message, ExternalSpecDescription[] descriptions, Object[] params, String systemId, Locator loc, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        // Uses -1 for an unknown line when no Locator is given. That matches the value a SAX
        // Locator returns when it has no position, so downstream code handles one convention for
        // both cases.
        int lineNumber = (loc != null? loc.getLineNumber() : -1);
        // Applies the same -1 fallback to the column number.
        int columnNumber = (loc != null? loc.getColumnNumber() : -1);
        // The fifth constructor argument is null in every report built here. systemId goes with
        // the line and column numbers to name the document where the problem was found.
        StreamingValidationUtils.reportError(new StreamingValidatorException(
                errorCode, message, descriptions, params, null, systemId, lineNumber, columnNumber), errorHandler);
    }
    
    /**
     * Wraps the streaming exception in a generic XBRLProcessorException, the type the handler's
     * error method accepts.
     */
    private static final void reportError(StreamingValidatorException sve, XBRLErrorHandler optHandler) throws XBRLProcessorException {
        // The handler decides what a reported error does. If it throws, nothing here catches the
        // exception, so it propagates through reportError_sub and the public reporter to the
        // original caller.
        optHandler.error(new XBRLProcessorException(sve));
    }
}
