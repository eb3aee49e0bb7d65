package com.belnonex.xml.xbrl.xwand.esax;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;

import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <h1>HandlerStackableXMLReader</h1>
 * <p>
 * XMLReader filter that keeps a stack of ContentHandlers and tracks the
 * namespace/prefix mappings in scope.
 *
 * @see com.belnonex.xml.xbrl.xwand.esax.StackableContentHandler
 */
public class HandlerStackableXMLReader extends XMLFilterImpl {

    /**
     * Save ContentHandler Stack
     */
    protected Stack m_handlerStack = new Stack();
    /**
     * Save myself's ContentHandler Stack
     */
    protected Stack m_stackerStack = new Stack();
    /**
     * Save Layer's stack;
     */
    protected Stack m_layerStack = new Stack();

    /**
     * Save current layer
     */
    int m_layer = 0;

    /**
     * ErrorHandler
     */
    protected ErrorHandler m_errorHandler = null;

    /**
     * Namespace/prefix mapping table
     */
    private NamespacePrefixMapEx m_namespacePrefixMap;

    /**
     * Stack for saving namespace/prefix mapping table
     */
    private Stack m_stackOfNamespacePrefixMap;

    /**
     * Temporary Namespace/prefix mapping table
     */
    protected Vector m_preifxMapBuff = new Vector();

    /**
     * XMLReader
     * @throws org.xml.sax.SAXException;
     */
    public HandlerStackableXMLReader() throws SAXException {
        this(XMLReaderFactory.createXMLReader());
    }

    /**
     * Initial
     * @param reader XMLReader
     */
    public HandlerStackableXMLReader(XMLReader reader) {
        super(reader);
        m_stackOfNamespacePrefixMap = new Stack();
        // Initialize namespace mapping table
        m_namespacePrefixMap = new NamespacePrefixMapTable().getEmptyNamespacePrefixMap();
        // The xml prefix is bound by definition in the namespace rules and is never announced
        // through startPrefixMapping, so it is bound once here at the bottom of the map stack.
        m_namespacePrefixMap = (NamespacePrefixMapEx)m_namespacePrefixMap.bind("xml", "http://www.w3.org/XML/1998/namespace" );
        // This base map always sits below every map that startElement saves, so endElement never
        // empties the map stack on well-nested input.
        m_stackOfNamespacePrefixMap.push(m_namespacePrefixMap);
    }

    /**
     * Push ContentHandler to stack and bind to current ContentHandler
     * @param handler ContentHandler
     * @param stacker Current ContentHandler
     */
    public void pushContentHandler(StackableContentHandler handler, StackableContentHandler stacker) {
        handler.setReader(this);
        handler.pushed();
        // The handler being replaced is saved here so endElement can restore it. Before the first
        // push this is whatever the filter held, normally null, since setContentHandler here
        // always throws.
        m_handlerStack.push(getContentHandler());
        m_stackerStack.push(stacker);
        // Records the depth at push time. A handler pushed while the delegate handles the start
        // tag of a depth-3 element is popped when that element's end tag arrives, before the depth
        // drops to 2.
        m_layerStack.push(new Integer(m_layer));
        super.setContentHandler(handler);
    }

    /**
     * Cannot set ContentHandler
     * @param handler ContentHandler
     */
    public void setContentHandler(ContentHandler handler) {
        // Always throws. Handlers can only change through pushContentHandler, which keeps the
        // handler, stacker and layer stacks the same height.
        throw new SetContentHandlerException();
    }

	/**
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(String uri, String lName, String qName, Attributes attr) throws SAXException {
        // Depth is raised before forwarding, so a handler pushed from the delegate's startElement
        // records this element's depth.
        m_layer++;

        // Save current mapping table
        m_stackOfNamespacePrefixMap.push(m_namespacePrefixMap);
        String prefix;
        String ns;
        // Apply buffered prefix mappings
        for (int i = m_preifxMapBuff.size() - 1; i >= 0 ; i -= 2) {
            prefix = (String)m_preifxMapBuff.elementAt(i - 1);
            ns = (String)m_preifxMapBuff.elementAt(i);
            if (prefix.length() == 0) {
                if (ns.length() == 0) {
                    // Default/Remove namespace
                    m_namespacePrefixMap = (NamespacePrefixMapEx)m_namespacePrefixMap.unbindDefault();
                }
                else {
                    // default/Add namespace
                    m_namespacePrefixMap = (NamespacePrefixMapEx)m_namespacePrefixMap.bindDefault(ns);
                }
            }
            else {
                if (ns.length() == 0) {
                    // Remove mapping table
                    m_namespacePrefixMap = (NamespacePrefixMapEx)m_namespacePrefixMap.unbind(prefix);
                }
                else {
                    // Add mapping table
                    m_namespacePrefixMap = (NamespacePrefixMapEx)m_namespacePrefixMap.bind(prefix, ns);
                }
            }
        }
        // Mappings belong only to the element they precede. Clearing keeps them from leaking into
        // the next sibling.
        m_preifxMapBuff.setSize(0);
		super.startElement(uri, lName, qName, attr);

	}

    /**
     * Pop ContentHandler from stack and bind this ContentHandler to original ContentHandler.
     */
    public void endElement(String uri, String lName, String qName)
        throws SAXException {
        // Several handlers may be pushed at the same depth. All of them are popped here, most
        // recent first.
        while (((Integer)m_layerStack.peek()).intValue() == m_layer) {
            StackableContentHandler sh2 = (StackableContentHandler) super.getContentHandler();

            StackableContentHandler sh1 = (StackableContentHandler)m_handlerStack.pop();
            m_layerStack.pop();
            // The previous handler is made current before handlerPoped and poped run. Because of
            // this, the end tag goes to the handler that received the matching start tag.
            super.setContentHandler(sh1);

            ((StackableContentHandler)m_stackerStack.pop()).handlerPoped(sh2);

            sh2.poped();
        }

        // Lowered after popping, so the comparison above uses the depth of the closing element, as
        // startElement recorded it.
        m_layer--;

		super.endElement(uri, lName, qName);

        // Pop mapping table
        m_namespacePrefixMap = (NamespacePrefixMapEx)m_stackOfNamespacePrefixMap.pop();

    }

	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(String, String)
	 */
	public void startPrefixMapping(String prefix, String ns) throws SAXException {
        // Declarations arrive before the startElement they belong to, so they are only buffered
        // here. They are not passed on to the delegate.
        m_preifxMapBuff.addElement(prefix);
        m_preifxMapBuff.addElement(ns);
	}

    /**
     * Translate prefix:QName to namespace+localName
     * @param qName prefix:QName
     * @return String[namespace, localPart] translate from prefix:QName
     * If translating error occured, then return null
     */
    public String[] resolveQName(String qName) {
        String[] result = new String[2];
        int idx = qName.indexOf(':');
        // An unprefixed name takes the default namespace, which is null when none is declared. A
        // result is still returned in that case.
        if (idx < 0) {
            result[1] = qName;
            result[0] = m_namespacePrefixMap.getDefaultNamespace();
        }
        else {
            // Both parts are trimmed: " a : b " gives prefix "a" and local part "b".
            String prefix = qName.substring(0, idx).trim();
            result[1] = qName.substring(idx + 1).trim();
            result[0] = m_namespacePrefixMap.getNamespace(prefix);
            // Only an undeclared prefix gives a null result. An unprefixed name never does.
            if (result[0] == null) return null;
        }
        return result;
    }

    /**
     * Get current namespace/prefix mapping table
     * @return NamespacePrefixMap
     */
    public final NamespacePrefixMap getNamespacePrefixMap() {
        return m_namespacePrefixMap;
    }

    /**
     * Set ErrorHandler
     * @param handler ErrorHandler;
     */
    public void setErrorHandler(ErrorHandler handler) {
        if (handler == null) {
            // Null is rejected, so m_errorHandler is null only while no handler has been set.
            throw new NullPointerException("Null error handler");
        }
        // Set original XMLReader's ErrorHandler
        super.setErrorHandler(handler);
        m_errorHandler = handler;
    }

	/**
	 * @see org.xml.sax.ErrorHandler#warning(SAXParseException)
	 */
    public void warning(SAXParseException e) throws SAXException {
        if (m_errorHandler != null) {
            m_errorHandler.warning(e);
        }
    }

	/**
	 * @see org.xml.sax.ErrorHandler#error(SAXParseException)
	 */
    public void error(SAXParseException e) throws SAXException {
        if (m_errorHandler != null) {
            m_errorHandler.error(e);
        }
    }

	/**
	 * @see org.xml.sax.ErrorHandler#fatalError(SAXParseException)
	 */
    public void fatalError(SAXParseException e) throws SAXException {
        if (m_errorHandler != null) {
            m_errorHandler.fatalError(e);
        }
        else {
            // With no handler set, warnings and errors are dropped, but a fatal error is rethrown
            // and stops the parse.
            throw e;
        }
    }

}
