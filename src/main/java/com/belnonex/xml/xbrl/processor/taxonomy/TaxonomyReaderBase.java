/*
 * Acts as an abstract SAX XMLReader that produces XML events from an in-memory XBRLDocument rather
 * than from parsed text. Subclasses supply parse(InputSource) and push their events to whichever
 * ContentHandler is currently set. The reader starts out as its own ContentHandler, and every
 * event method it implements throws a content-handler-not-set error, so a caller must call
 * setContentHandler before parse or the first event aborts the run. The handler and property
 * setters only store references for subclasses to use, and no features are supported.
 * outputLinkbaseRefs is a shared helper that writes one linkbaseRef element for each linkbase of a
 * document, with hrefs made relative to that document.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.XBRLHelper;
import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords;
import com.belnonex.xml.xbrl.util.Utils;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;

/**
 * TaxonomyReaderBase<BR>
 *
 *  Base class of the taxonomy readers.
 */
abstract class TaxonomyReaderBase
    implements XMLReader, XBRLNamespaceURIs, XBRLProcessorWords, ContentHandler
{
    /**
     * <B>Constructor</B><BR>
     *
     * @param xbrlDoc the current XBRLDocument.
     */
    public TaxonomyReaderBase(XBRLDocument xbrlDoc)
    {
        // null check
        if (xbrlDoc == null) {
            // Rejecting null here lets getDocument and the subclasses use xbrlDoc without checking
            // it again.
            throw new java.lang.NullPointerException();
        }

        this.xbrlDoc = xbrlDoc;
        // Defaulting to this means any event sent before setContentHandler reaches the throwing
        // ContentHandler methods below, so a missing handler becomes a fatal XBRL error rather
        // than an event that is silently accepted.
        conHandler = this;

        // XBRL Helper
        xbrlHelper = new XBRLHelper();
    }

    /**
     * Returns the current XBRLDocument.
     */
    public XBRLDocument getDocument() { return xbrlDoc; }

    /**
     * Sets an XBRLErrorHandler.
     */
    public void setErrorHandler(XBRLErrorHandler xbrlErrHandler)
    {
        // This overload takes the XBRL-specific handler and is separate from the SAX
        // setErrorHandler below, which fills errHandler instead.
        this.xbrlErrHandler = xbrlErrHandler;
        // The helper gets the same handler so that errors it reports end up in the same place as
        // this reader's errors.
        xbrlHelper.setErrorHandler(this.xbrlErrHandler);
    }

    /**
     * Returns the ContentHandler; itself unless another one has been set.
     */
    public ContentHandler getContentHandler() { return conHandler; }
    /**
     * Returns the DTDHandler.
     */
    public DTDHandler getDTDHandler() { return dtdHandler; }
    /**
     * Returns the EntityResolver.
     */
    public EntityResolver getEntityResolver() { return entResolver; }
    /**
     * Returns the ErrorHandler.
     */
    public ErrorHandler getErrorHandler() { return errHandler; }

    /**
     * Throws an SAX Exception.
     */
    public boolean getFeature(String name)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {
        // Every feature name, including the standard SAX ones, is reported as unrecognized, so
        // callers that query features must catch this exception.
        throw new SAXNotRecognizedException("not recognized."); // [ERROR]
    }

    /**
     * Returns the lexical handler or declaration handler.
     */
    public Object getProperty(String name)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {
        // Only the two standard SAX extension property names are accepted, and each getter returns
        // null until setProperty has stored a handler for it.
        if (name.equals("http://xml.org/sax/properties/lexical-handler")) {
            return lexHandler;
        } else if (name.equals("http://xml.org/sax/properties/declaration-handler")) {
            return decHandler;
        } else {
            throw new SAXNotRecognizedException("not recognized.");
        }
    }

    /**
     * Parses the specified system identifier.
     */
    public void parse(String systemId)
        throws IOException, SAXException
    {
        // Wraps the string as a system identifier and delegates to the InputSource form, so
        // subclasses implement only that one.
        parse(new InputSource(systemId));
    }

    /**
     * Parses the specified InputSource.
     */
    public abstract void parse(InputSource input)
        throws IOException, SAXException;

    /**
     * Sets the specified ContentHandler.
     */
    public void setContentHandler(ContentHandler conHandler)
    {
        // Replacing the default self-reference here is what routes the subclasses' events, and
        // those from outputLinkbaseRef, to the real consumer.
        this.conHandler = conHandler;
    }

    /**
     * Sets the specified DTDHandler.
     */
    public void setDTDHandler(DTDHandler dtdHandler)
    {
        this.dtdHandler = dtdHandler;
    }

    /**
     * Sets the specified EntityResolver.
     */
    public void setEntityResolver(EntityResolver entResolver)
    {
        this.entResolver = entResolver;
    }

    /**
     * Sets the specified ErrorHandler.
     */
    public void setErrorHandler(ErrorHandler errHandler)
    {
        this.errHandler = errHandler;
    }

    /**
     * Throws an SAX Exception.
     */
    public void setFeature(String name, boolean value)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {
        // As with getFeature, setting any feature to either value is rejected.
        throw new SAXNotRecognizedException("not recognized."); // [ERROR]
    }

    /**
     * Sets the specified LexicalHandler or DeclarationHandler.
     */
    public void setProperty(String name, Object value)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {
        if (name.equals("http://xml.org/sax/properties/lexical-handler")) {
            // The cast throws ClassCastException if the value is not a LexicalHandler, and the
            // value is stored without a null check.
            lexHandler = (LexicalHandler)value;
        } else if (name.equals("http://xml.org/sax/properties/declaration-handler")) {
            decHandler = (DeclHandler)value;
        } else {
            // Only the same two names that getProperty answers for can be set, so the two methods
            // stay symmetric.
            throw new SAXNotRecognizedException("not recognized."); // [ERROR]
        }
    }

    /**
     * Outputs linkbase refs.
     */
    protected void outputLinkbaseRefs(DocumentInformation docInfo)
        throws SAXException, IOException
    {
        // A single counter is reused across the five loops. Output order is fixed as presentation,
        // calculation, definition, label, reference. A kind with zero linkbases emits nothing, and
        // a document with no linkbases at all produces no events.
        int i;

        // For all linkbase informations owned by the specified document
        // information, output the linkbase refs, if they exist.

        // presentation
        for (i = 0; i < docInfo.getPresentationLinkbaseInformationCount(); i++) {
            // Each call passes the role URI for that linkbase kind together with the local name
            // that becomes the element's text content.
            outputLinkbaseRef(docInfo,
                              docInfo.getPresentationLinkbaseInformation(i),
                              "http://www.xbrl.org/linkprops/linkRef/presentation",
                              "presentationLink");
        }

        // calculation
        for (i = 0; i < docInfo.getCalculationLinkbaseInformationCount(); i++) {
            outputLinkbaseRef(docInfo,
                              docInfo.getCalculationLinkbaseInformation(i),
                              "http://www.xbrl.org/linkprops/linkRef/calculation",
                              "calculationLink");
        }

        // definition
        for (i = 0; i < docInfo.getDefinitionLinkbaseInformationCount(); i++) {
            outputLinkbaseRef(docInfo,
                              docInfo.getDefinitionLinkbaseInformation(i),
                              "http://www.xbrl.org/linkprops/linkRef/definition",
                              "definitionLink");
        }

        // label
        for (i = 0; i < docInfo.getLabelLinkbaseInformationCount(); i++) {
            outputLinkbaseRef(docInfo,
                              docInfo.getLabelLinkbaseInformation(i),
                              "http://www.xbrl.org/linkprops/linkRef/label",
                              "labelLink");
        }

        // reference
        for (i = 0; i < docInfo.getReferenceLinkbaseInformationCount(); i++) {
            outputLinkbaseRef(docInfo,
                              docInfo.getReferenceLinkbaseInformation(i),
                              "http://www.xbrl.org/linkprops/linkRef/reference",
                              "referenceLink");
        }
    }

    /**
     * Outputs a linkbase ref.
     * The system identifier is output relative to the system identifier
     * of the specified docInfo.
     *
     * @param docInfo a document information to resolve a relative identifier.
     * @param linkbaseInfo a linkbase information.
     * @param roleUri a linkbase role.
     * @param localName a local name for an element.
     */
    protected void outputLinkbaseRef(DocumentInformation docInfo,
                                     LinkbaseInformation linkbaseInfo,
                                     String roleUri, String localName)
        throws SAXException, IOException
    {
        // linkbase
        if (linkbaseInfo.getSystemId() == null ||
            linkbaseInfo.getSystemId().length() == 0) {
            // linkbase information must have an identifier.
            String[] noptionalArgs = null;
            // The offending linkbase information travels with the exception so the error handler
            // can identify it, and no optional message arguments are passed.
            Object[] exInf = { linkbaseInfo };
            // Wrapping in SAXException lets the error pass through SAX-style signatures, and the
            // throw also stops outputLinkbaseRefs before any remaining linkbases are written.
            throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_SYSTEM_ID_OF_LINKBASE,
                                                              noptionalArgs, exInf));
        }

        // Output systemId is a relative identifier to the base location.
        String systemId = Utils.toRelativeURL(docInfo.getSystemId(),
                                              linkbaseInfo.getSystemId());

        // output linkbaseRef element
        AttributesImpl atts = new AttributesImpl();
        // The attributes are added in a fixed order with xlink-prefixed qualified names, and no
        // prefix mapping is emitted here, so the xlink and xbrll prefixes depend on mappings the
        // caller has already started.
        atts.addAttribute("http://www.w3.org/1999/xlink", "type", "xlink:type", "CDATA", "simple");
        atts.addAttribute("http://www.w3.org/1999/xlink", "actuate", "xlink:actuate", "CDATA", "onRequest");
        atts.addAttribute("http://www.w3.org/1999/xlink", "arcrole", "xlink:arcrole", "CDATA", "http://www.w3.org/1999/xlink/properties/linkbase");
        // The href is the relative form computed above, and both it and the role are passed
        // through Utils.toEscapedURI before output.
        atts.addAttribute("http://www.w3.org/1999/xlink", "href", "xlink:href", "CDATA", Utils.toEscapedURI(systemId));
        atts.addAttribute("http://www.w3.org/1999/xlink", "role", "xlink:role", "CDATA", Utils.toEscapedURI(roleUri));

        // Start tag, text and end tag go out in this order to the current handler, which fails on
        // the first call if setContentHandler was never used.
        conHandler.startElement("http://www.xbrl.org/2001/XLink/xbrllinkbase", "linkbaseRef", "xbrll:linkbaseRef",
                                atts);
        // The whole array is sent from offset 0 with its full length. For a label linkbase the
        // text is "labelLink", giving start 0 and length 9.
        char[] chars = localName.toCharArray();
        conHandler.characters(chars, 0, chars.length);
        conHandler.endElement("http://www.xbrl.org/2001/XLink/xbrllinkbase", "linkbaseRef", "xbrll:linkbaseRef");
    }

    /*
     * Methods in ContentHandler
     */
    public void setDocumentLocator(Locator locator) { /* Nothing to do */ }
    /**
     * This and every ContentHandler method below it are reached only while conHandler is still
     * this reader, and each one aborts with the same fatal error.
     */
    public void startDocument() throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    public void endDocument() throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    /**
     * Prefix mappings fail the same way, so even a namespace declaration emitted before any
     * element stops the run.
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    public void endPrefixMapping(String prefix) throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    /**
     * A subclass that emits its first element without a handler having been set fails here.
     */
    public void startElement(String nsuri, String localName, String qName,
                             Attributes atts) throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    public void endElement(String nsuri, String localName, String qName)
        throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    /**
     * Character data fails here, which is also where outputLinkbaseRef's text would land if no
     * handler had been set.
     */
    public void characters(char[] chars, int start, int length)
        throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    public void ignorableWhitespace(char[] chars, int start, int length)
        throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    /**
     * Processing instructions are treated like every other event: refused until a real handler is
     * set.
     */
    public void processingInstruction(String target, String data)
        throws SAXException
    {
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }
    public void skippedEntity(String name) throws SAXException
    {
        // Skipped entities are refused as well, so no ContentHandler event can pass through the
        // default handler.
        throw new SAXException(new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_CONTENT_HANDLER_NOT_SET, null, null));
    }

    /*
     * Fields
     */
    /**
     * XBRLErrorHandler
     */
    protected XBRLErrorHandler xbrlErrHandler;
    /**
     * Helper class for XBRL
     */
    protected XBRLHelper xbrlHelper;

    /**
     * XBRLDocument
     */
    protected XBRLDocument xbrlDoc;

    /**
     * ContentHandler
     */
    protected ContentHandler conHandler;
    /**
     * DTDHandler
     */
    protected DTDHandler dtdHandler;
    /**
     * EntityResolver
     */
    protected EntityResolver entResolver;
    /**
     * ErrorHandler
     */
    protected ErrorHandler errHandler;
    /**
     * LexicalHandler
     */
    protected LexicalHandler lexHandler;
    /**
     * DeclHandler
     */
    protected DeclHandler decHandler;

    /**
     * Empty attributes
     */
    protected static final Attributes EMPTY_ATTS = new AttributesImpl();
}
