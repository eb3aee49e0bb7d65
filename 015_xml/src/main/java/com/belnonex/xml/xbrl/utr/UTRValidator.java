package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.utr.impl.files.UTRFiles;
import com.belnonex.xml.xbrl.utr.mes.UTRResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorBase;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An implementation of the UTR as an external validator to the X-Wand XBRL
 * Processor.
 */
public class UTRValidator extends ExternalXBRLValidatorBase {

    /**
     * The XBRLProcessor.
     */
    private XBRLProcessor processor;

    /**
     * The DocumentBuilder.
     */
    private DocumentBuilder parser;

    /**
     * The UTRProcessor.
     */
    private UTRProcessor utrProcessor;

    /**
     * The synchronized variable for UTRPath.
     */
    private String utrPath;

    /**
     * The loaded Units Registry (UTR) document, or <code>null</code> if not
     * loaded yet.
     */
    private UTRDocument utrDocument;

    /**
     * Constructs a UTRValidator.
     * 
     * @param processor
     *            XBRLProcessor, must not be <code>null</code>.
     * @throws NullPointerException
     *             if processor is <code>null</code>.
     */
    public UTRValidator(XBRLProcessor processor) {
        // The parser is read from the processor once, here, and shared with utrProcessor for every
        // later UTR load.
        if (processor == null) {
            throw new NullPointerException();
        }

        this.processor = processor;
        this.parser = processor.getParser();

        this.utrProcessor = new UTRProcessor(parser);

        // This default URL is also written in setUTRPath and tested in loadDocument; all three
        // must stay equal, or the bundled copy is never used as a fallback.
        this.utrPath = "http://www.xbrl.org/utr/utr.xml";
        // Null means not loaded yet; getUTRDocument loads it on first use, and setUTRPath resets
        // it to null.
        this.utrDocument = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "Units Registry - Structure 1.0";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return "This document describes the structure of the XBRL International Units Registry. "
                + "The Units Registry is an online listing of units that have been identified as "
                + "potentially having wide utility. The Registry contains structured information "
                + "about their purpose, usage and any intended impact on XBRL instance validation.";
    }

    /**
     * Does nothing.
     */
    @Override
    public void validateTaxonomySet(TaxonomySet taxonomySet) throws IOException, SAXException,
            XBRLProcessorException {
    }

    /**
     * Does nothing.
     */
    @Override
    public void validateXMLSchema(XMLSchema xmlSchema) throws IOException, SAXException,
            XBRLProcessorException {
    }

    /**
     * Does nothing.
     */
    @Override
    public void validateLinkbase(Linkbase linkbase) throws IOException, SAXException,
            XBRLProcessorException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateInstance(Instance instance) throws IOException, SAXException,
            XBRLProcessorException {

        // A fact is reported only when the UTR has entries for its type and none of them matches.
        // A fact whose type has no entries at all is not an error. Each invalid fact gives exactly
        // one error.
        XBRLErrorHandler errorHandler = this.processor.getErrorHandler();
        UTRDocument utrDoc = getUTRDocument();

        // The cache lives for this call only, so facts of the same content type share one lookup,
        // and nothing is carried over to the next instance or to a document loaded after
        // setUTRPath.
        UTREntryCache cache = new UTREntryCache();
        // The cast below assumes every element this call returns is a NumericItem; any other kind
        // throws ClassCastException.
        final InstanceElementList fList = instance.getDescendantsAndSelf((short) 2);
        final int fCount = fList.size();
        for (int i = 0; i < fCount; i++) {
            NumericItem fItem = (NumericItem) fList.get(i);
            UTREntryList possibleUtrEntries = utrDoc.getUTREntries(fItem, cache);
            if (possibleUtrEntries.size() > 0) {
                // This uses the same cache, so the entries found just above are reused, not looked
                // up again.
                UTREntryList validUtrEntries = utrDoc.getMatchedUTREntries(fItem, cache);
                if (validUtrEntries.size() == 0) {
                    reportInvalidFact(fItem, possibleUtrEntries, errorHandler);
                }
            }
        }
    }

    /**
     * Return the UTRDocument to load
     * 
     * @return UTRDocument
     * @throws IOException
     *             if I/O error occurred.
     * @throws SAXException
     *             if any parse errors occur.
     */
    private synchronized UTRDocument getUTRDocument() throws IOException, SAXException {
        // The load runs while holding the lock, so concurrent validations wait for a single load.
        // If loading throws, utrDocument stays null and the next call tries again.
        if (utrDocument == null) {
            utrDocument = loadDocument();
        }
        return utrDocument;
    }

    /**
     * Get the UTR URL
     * 
     * @return the UTRPath
     */
    public synchronized String getUTRPath() {
        return utrPath;
    }

    /**
     * Set the UTR URL
     * 
     * @param utrPath
     *            is the String
     */
    public synchronized void setUTRPath(String utrPath) {
        // Null restores the default URL. Clearing the document forces a reload from the new path
        // on the next validation.
        this.utrPath = (utrPath != null) ? utrPath : "http://www.xbrl.org/utr/utr.xml";
        this.utrDocument = null;
    }

    /**
     * Loads the UTRDocument from the configured UTR path.
     * 
     * @return UTRDocument
     * @throws IOException
     *             if I/O error occurred.
     * @throws SAXException
     *             if any parse errors occur.
     */
    private UTRDocument loadDocument() throws IOException, SAXException {

        // This is a reentrant call, because getUTRDocument already holds this object's lock.
        String utrPath = getUTRPath();
        // Resolution order: the processor's entity resolver first, then the bundled copy (only for
        // the default URL), then the path itself. A custom path never falls back to the bundled
        // copy.
        Source source = this.processor.getEntityResolver().resolveInputEntity(null, utrPath);
        if (source == null && "http://www.xbrl.org/utr/utr.xml".equals(utrPath)) {
            // Used default
            InputStream is = UTRFiles.getUTRAsStream();
            // The system id stays the public URL, so the bundled copy is identified and resolved
            // as if it came from that URL.
            source = new StreamSource(is, utrPath);
        }
        if (source == null) {
            // The last option
            source = new StreamSource(utrPath);
        }
        InputSource inputSource = XMLUtils.sourceToInputSource(source);
        return utrProcessor.loadUTRDocument(inputSource);
    }

    /**
     * Judge for null and return empty.
     * 
     * @param value
     *            String
     * @return String (return empty if parameter is null)
     */
    private String nullToEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * 
     * Make parameters to reportException
     * 
     * @param fItem
     *            NumericItem
     * @param possibleEntries
     *            UTREntryList
     * @param errorHandler
     *            XBRLErrorHandler
     * @throws XBRLProcessorException
     *             if any flow error occur.
     */
    private void reportInvalidFact(NumericItem fItem, UTREntryList possibleEntries, XBRLErrorHandler errorHandler)
            throws XBRLProcessorException {
        // Violation code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode violation = UTRValidatorException.ERROR_UTR_ERROR_NUMERIC_FACT_UTR_INVALID;

        // message data
        Context fContext = fItem.getContext();
        Unit fUnit = fItem.getUnit();
        // A missing context, unit or id becomes an empty attribute value, so the message can still
        // be built.
        String fContextRef = fContext != null ? nullToEmpty(fContext.getId()) : "";
        String fUnitRef = fUnit != null ? nullToEmpty(fUnit.getId()) : "";
        String fSpecifiedValue = nullToEmpty(fItem.getSpecifiedValue());
        // For example: <ns:Sales contextRef="c1" unitRef="u1">100</ns:Sales>
        String fStr = "<" + XBRLUtils.getQName(fItem) + " contextRef=\"" + fContextRef + "\" unitRef=\"" + fUnitRef
                + "\">" + fSpecifiedValue + "</" + XBRLUtils.getQName(fItem) + ">";
        // For example, two possible entries with unit strings "a:X" and "a:Y" give "{ a:X, a:Y }".
        String buStr = formatUnitStrings(possibleEntries);
        String[] params = new String[] { fStr, buStr };
        // The message takes the fact text first and the unit list second.
        String message = UTRResourceKeys.MESSAGE_CREATOR.createMessage(4097, params);

        // Spec references
        ExternalSpecDescription[] specArray = new ExternalSpecDescription[] { new UTRSpecDescription("4",
                "Validation",
                "A UTR processor MUST raise an error utre:error-NumericFactUtrInvalid for "
                        + "each numeric fact that is not UTR valid.", (short) 1) };

        // The fact and every entry it could have matched are carried with the error.
        Object[] illegalParams = new Object[] { fItem, possibleEntries };

        String fileName = fItem.getOwnerInstance().getSystemId();
        // -1 means no position is known. Only the instance's system id locates the error.
        int lineNumber = -1;
        int columnNumber = -1;

        UTRValidatorException exception = new UTRValidatorException(violation, message, specArray, illegalParams, null,
                fileName, lineNumber, columnNumber);

        reportException(exception, errorHandler);
    }

    /**
     * Create unit string
     * 
     * @param possibleEntries
     *            The UTREntryList
     * @return The String
     */
    private String formatUnitStrings(UTREntryList possibleEntries) {

        String[] strings = new String[possibleEntries.size()];
        final int count = possibleEntries.size();
        for (int i = 0; i < count; i++) {
            strings[i] = possibleEntries.get(i).getUnitString();
        }
        return "{ " + Utils.join(strings, ", ") + " }";
    }

    /**
     * Call the error handler with parameter
     * 
     * @param e
     *            UTRValidatorException
     * @param errorHandler
     *            XBRLErrorHandler
     * @throws XBRLProcessorException
     *             if any flow error occur.
     */
    private void reportException(UTRValidatorException e, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        // Any XBRLProcessorException thrown by the handler propagates out and ends the loop in
        // validateInstance.
        errorHandler.error(new XBRLProcessorException(e));
    }
}
