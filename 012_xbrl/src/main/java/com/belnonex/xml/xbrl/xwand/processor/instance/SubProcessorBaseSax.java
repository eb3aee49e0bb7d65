package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.util.PrefixMap;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A SubProcessorSax basic class
 */
public abstract class SubProcessorBaseSax
    implements SubProcessorSax, XBRLNamespaceURIs, XBRLWords
{
    /**
     * Instances of this class can be used in order to store 
     * an XBRLDocumnt and a corresponding NonRootFragment's ID.
     */
    public final static class XBRLDocumentAndFid
    {
        /**
         * Creates a new XBRLDocumentAndFid holding given members.
         */
        public XBRLDocumentAndFid(
            XBRLDocument xbrldoc, String href, String uri, String fid)
        {
            m_xbrlDoc = xbrldoc;
            m_href    = href;
            m_uri     = uri;
            m_fid     = fid;
        }

        /**
         * Retrieves XBRLDocument.
         */
        public XBRLDocument getXBRLDocument()
        {
            return m_xbrlDoc;
        }

        /**
         * Retrieves HREF.
         */
        public String getHref()
        {
            return m_href;
        }

        /**
         * Retrieves system ID. The system ID is resolved by looking xml:base
         * attributes.
         */
        public String getUri()
        {
            return m_uri;
        }

        /**
         * Retrieves non-root fragment ID specified in an HREF.
         * NOTE: Unlike getId(), this method may return family id.
         */
        public String getFragmentId()
        {
            return m_fid;
        }

        /**
         * Retrieves fragment ID. If a corresponding HREF specifies family 
         * of arc id something like (xxx/yyy),this method returns null.
         */
        public String getId()
        {
            String fid = getFragmentId();
            // Only a plain id counts, so an href whose fragment has a "(" yields null. Example:
            // "a.xsd#c1" gives "c1", while "a.xsd#(x/y)" gives fragment "(x/y)" and id null.
            return (fid != null && fid.indexOf("(") < 0) ? fid : null;
        }  

        /**
         * The current XBRLFile.
         */
        private XBRLDocument m_xbrlDoc;
        /**
         * The current HREF.
         */
        private String m_href;
        /**
         * The current resolve URI.
         */
        private String m_uri;
        /**
         * The current fragment ID of the HREF.
         */
        private String m_fid;

    } // XBRLDocumentAndFid

	/**
	 * This method is called when the modes is decided.
	 */
	public void init(short mode)
	{
	}

	/**
	 * This method is called when the modes is no-longer used.
	 */
	public void dispose(short mode)
	{
	}

    /**
     * @see SubProcessorSax#setUp(ProcessInformationSax)
     */
    public void setUp(ProcessInformationSax info)
    {
    }

    /**
     * @see SubProcessorSax#tearDown(ProcessInformationSax)
     */
    public void tearDown(ProcessInformationSax info)
    {
    }

    /**
     * @see SubProcessorSax#addText(Object, String, ProcessInformationSax)
     */
    public void addText(Object parent, String text, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException
    {
    }

    /**
     * @see SubProcessorSax#componentChildrenAdded(Object, ProcessInformationSax)
     */
    public void componentChildrenAdded(
        Object obj, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException
    {
    }

    /**
     * @see SubProcessorSax#instanceCreated(Instance, ProcessInformationSax)
     */
    public void instanceCreated(Instance instance, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException
    {
    }

    /**
     * @see SubProcessorSax#validateComponent(Object, ProcessInformationSax)
     */
    public void validateComponent(Object component, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException
    {
    }

    /**
     * Returns an attribute value.
     *
     * @param atts A Attributes object.
     * @param name An non-namespaced attribute name. 
     * @return an attribute value.
     */
    protected String getAttrValue(
        Attributes atts, String name, boolean trim, boolean intern, 
        ProcessInformationSax info)
    {
        return trimIntern(atts.getValue(name), trim, intern, info);
    }

    /**
     * Returns an attribute value.
     *
     * @param atts A Attributes object.
     * @param namespace A namespace URI.
     * @param lname An attribute name. 
     * @return an attribute value.
     */
    protected String getAttrValue(
        Attributes atts, String namespace, String lname, boolean trim, 
        boolean intern, ProcessInformationSax info)
    {
        // A null or empty namespace falls back to the lookup by qualified name, so an unprefixed
        // attribute is found by its plain name.
        if(isEmpty(namespace)){
            return getAttrValue(atts, lname, trim, intern, info);
        } else {
            return trimIntern(atts.getValue(namespace, lname), 
                trim, intern, info);
        }
    }

    /**
     * Concatenates two Strings. A null string is ignored.
     *
     * @return a concatenated string.
     */
    protected String bindText(String s1 , String s2)
    {
        // Null is treated as absent, and two nulls give null. Empty strings are joined as ordinary
        // values.
        if(s1 == null){
            return s2;
        } else if(s2 == null){
            return s1;
        } else {
            return s1 + s2;
        }
    }

    /**
     * Adds a given text string to a given parent node.
     */
    protected void addTextNode(
        Node parent, String text, ProcessInformationSax info)
    {
        addTextNode(parent, text, false, false, info);
    }

    /**
     * Adds a given text string to a given parent node.
     */
    protected void addTextNode(
        Node parent, String text, boolean trim, boolean intern, 
        ProcessInformationSax info)
    {
        // A null parent or null text is a no-op.
        if(parent == null || text == null){
            return;
        }
        Node lastChild = parent.getLastChild();
        boolean appendable = (lastChild != null) &&
              (lastChild.getNodeType() == Node.TEXT_NODE); 
        // Text that SAX splits across several character callbacks is merged into the preceding
        // text node, so an element's text stays in one Text node.
        if(appendable){
            // Empty text leaves the existing node untouched. Trimming and interning apply to the
            // whole joined string, not just the new chunk.
            if(text.length() > 0){
                // Retrieves the last TEXT_NODE.
                Text lastTextNode = (Text)lastChild;
                // Concats text string. (extremely heavy)
                lastTextNode.setData(trimIntern(
                    lastTextNode.getData() + text, trim, intern, info));
            }
        } else {
            // Creates a TEXT_NODE and add it.
            Document doc = parent.getOwnerDocument();
            // The first chunk, or text after a non-text child, starts a new text node. Empty text
            // still creates an empty node here.
            parent.appendChild(
                doc.createTextNode(trimIntern(text, trim, intern, info)));
        }
    }

    /**
     * Embeds user specified attributes into a given UserAttrList object. 
     * The reference to the encountered elements interned by an specified 
     * InternProvider.
     *
     * @see com.belnonex.xml.xbrl.xwand.common.UserAttrList
     */
    protected void embedUserAttrs(
        UserAttrList userAttrs, Attributes atts, boolean isModelGroup, 
        ProcessInformationSax info)
        throws XBRLProcessorException
    {
        // Sets user specified attributes.
        for(int i = 0, length = atts.getLength(); i < length; ++i){
            // Retrieves namespace URI. If the attribute is a normal
            // attribute that derived from Schema, it's namespace URI is
            // empty string.(The attribute with which not namespace prefix
            // is attached.)
            String nsURI = atts.getURI(i);
            // Unless isModelGroup is set, attributes with a null or empty namespace URI are
            // skipped, so only namespaced attributes become user attributes.
            if( !isModelGroup && isEmpty(nsURI)){
                continue;
            }
            String name  = atts.getLocalName(i);
            String qname = atts.getQName(i);
            String value = atts.getValue(i);
            // Falls back to the qname when no local name is available.
            if(name == null){
                name = qname;
            }
            // A failure on one attribute is reported and the loop moves on. reportError rethrows
            // anything other than the three XBRL exception types, which ends the loop.
            try {
                embedUserAttr(userAttrs, nsURI, name, value, info);
            } catch(RuntimeException re){
                reportError(re, info);
            }
        } // for
    }

    /**
     * Embeds a given user specified attribute into a given UserAttrList object.
     * The reference to the given name and value is interned by an specified 
     * InternProvider.
     *
     * @return a flag indicating whether the given attribute is put into the
     * the UserAttrList or not.
     */
    protected boolean embedUserAttr(
        UserAttrList userAttrs,String namespaceURI,String name,String value,
        ProcessInformationSax info)
        throws XBRLProcessorException
    {
        // A null namespace becomes the empty string before the check and interning, so null and ""
        // name the same attribute.
        String nsuri = Utils.getNonNullString(namespaceURI);
        // userAttrs must be a UserAttrListImpl. Any other implementation fails here with a
        // ClassCastException.
        if(((UserAttrListImpl)userAttrs).isSettableAttribute(nsuri, name)){
            // Sets an user specified attribute to the userAttrs.
            userAttrs.setAttribute(
                info.intern(nsuri), 
                info.intern(name),
                info.intern_local(value));
            return true;
        } else {
            // Does not set attribute, because of unsettable.
            return false;
        }
    }

	/**
	 * This method trims given text and interns it if the appropriate
	 * argument features are true.
	 */
	protected String trimIntern(
			String text, boolean trim, boolean intern, ProcessInformationSax info)
    {
		return info.trimIntern(text, trim, intern);
    }

    /**
     * Creates an Element with specifying attributes. 
     *
     * @param namespace A namespace URI.
     * @param prefix A namespace prefix.
     * @param lname A local name.
     * @param atts A Attributse object.
     * @param info A ProcessInformation.
     * @return an Element.
     */
    protected Element createElement(
        String namespace, String prefix, String lname, Attributes atts, 
        ProcessInformationSax info)
    {
        // Retrieves an empty Document.
        Document doc = info.getEmptyDocument();
        // The element is owned by the empty document held in info, not by any instance document.
        Element elem = doc.createElementNS(
            info.intern(namespace), info.intern(lname));
        // Since api of XBRL Processor requires resolved namespaces,
        // simply uses qname in order to preserve prefix.
        for(int i = 0, length = atts.getLength(); i < length; ++i){
            String attrNS  = Utils.nullifyWithoutIntern(atts.getURI(i));
            String attrQN = atts.getQName(i);
            String attrVal = atts.getValue(i);
            elem.setAttributeNS(
                info.intern(attrNS), info.intern(attrQN), 
                info.intern_local(attrVal));
        }
        return elem;
    }

    /**
     * Retrieves XBRLFile corresponding to a given URI string. 
	 *
	 * isSchema  True if the document is looked up as an XML Schema
	 *           of the taxonomy set.
	 *
     * @return An XBRLDocumentAndFid
     */
    protected final XBRLDocumentAndFid getXBRLDocumentByHref(
        Instance instance, String href, boolean isSchema, ProcessInformationSax info)
    {
		// href must not be null.
		int length = href.length();

        // Scopes the taxonomySet to which current Instance belongs.
        TaxonomySet taxonomySet = instance.getTaxonomySet();

        // Extracts doc and id.
        int idx = href.indexOf('#');
        // The href is split at the first '#'. Examples: "gaap.xsd#item" gives doc "gaap.xsd" and
        // fid "item"; "#c1" gives doc null and fid "c1"; "gaap.xsd" gives fid null; "a.xsd#" gives
        // fid "".
        String doc = (idx < 0) ? href : href.substring(0, idx);
        if(isEmpty(doc)){
            // An empty document part becomes null before xml:base resolution.
            doc = null;
        }
        String fid = (idx < 0) ? null : href.substring(idx + 1, length);
        // Resolve XBase.
        String uri = info.getXBaseMap().resolveXBase(doc);

        // Retrieves file from taxonomySet or docMap with its URI
        XBRLDocument xbrlDoc = (isSchema)
                               ? (XBRLDocument)
                                 XBRLUtils.getXMLSchemaBySystemId(taxonomySet, uri) 
                               : XBRLUtils.getDocumentBySystemId(instance, uri);
        // xbrlDoc is null when no document matches the resolved URI. The holder is returned either
        // way.
        XBRLDocumentAndFid fileAndId = new XBRLDocumentAndFid(
            xbrlDoc, href, uri, fid);
        return fileAndId;
    }

    /**
     * Retrieves QName string from namespace uri string and local name string.
     *
     * @param namespaceUri An namespace uri string.
     * @param localName An local name string.
     * @param info An ProcessInformation object providing the current Instance.
     * @return a QName string.
     */
    protected String getQName(
        String namespaceUri, String localName, ProcessInformationSax info)
    {
        Instance instance = info.getInstance();

        // A null namespace skips the prefix lookup. A null or empty prefix yields the bare local
        // name; prefix "xbrli" with "context" gives "xbrli:context".
        String prefix = (namespaceUri == null) 
                        ? null : instance.getNamespacePrefix(namespaceUri);
        String qname = (!isEmpty(prefix)) ? (prefix + ":" + localName) : localName;
        // NOTE: Not intern because qnames are interned frequently.
        return qname;
    }

    /**
     * Retrieves namespace URI corresponding to a given prefix string. 
     * This method primarily obtains namespace URI from a specified PrefixMap,
     * and if not found, then overs to obtain it from Instance.
     *
     * @param prefix namespace prefix.
     * @param info current ProcessInformation
     * @return an specified prefix's namespace URI if found, otherwise null. 
     */
    protected String getNamespaceURI(String prefix, ProcessInformationSax info)
    {
        // A null prefix is looked up as "", the default namespace.
        if(prefix == null){
            prefix = "";
        }
        String ns = null;
        // (Not intern because prefixes are interned frequently.)

        // Primarily uses PrefixMap specified by the user.
        PrefixMap prfxMap = info.getPrefixMap(); 
        // The PrefixMap takes precedence.
        if( prfxMap != null){
            ns = prfxMap.getNamespaceURI(prefix);
        }
        // The instance is consulted only when there is no map or the map has no entry. The result
        // may still be null.
        if( ns == null){
            ns = info.getInstance().getNamespaceURI(prefix);
        }
        return ns;
    }

	/**
	 * Determines the given string is empty or not. This method also includes
	 * null test.
	 */
	protected boolean isEmpty(String value)
	{
        return SAXProcUtils.isEmpty(value);
	}

    /**
     * Reports an error information which occurs at an instance namespace.
     */
    protected void reportError(RuntimeException re, ProcessInformationSax info)
        throws XBRLProcessorException
    {
       // Only these three types are passed to the error handler with the current location. Any
       // other runtime exception is rethrown unchanged. handler.error may itself throw
       // XBRLProcessorException.
       if (re instanceof XBRLDataException
            || re instanceof XBRLIllegalArgumentException
            || re instanceof XBRLIllegalStateException) 
       {
          XBRLErrorHandler handler = info.getErrorHandler();
          Object target = null;
     
          String systemId = getSystemId(info);
          int lineNumber = getLineNumber(info);
          int columnNumber = getColumnNumber(info);
          String[] custom = new String[]{ re.getMessage() };
     
          // re.getMessage() is set as custom message and target is set to null.
          Object[] args = new Object[]{ re, target };
          // NOTE: The reported error is not intended to stop parsing inmmediately.
          handler.error(
             new XBRLProcessorException(
                   39321, custom, 
                   args, null, systemId, lineNumber, columnNumber ));
       }
       else { throw re; }
    }

    /**
     * Reports an error information which occurs because of an unsupported
     * element scheme.
     */
    protected void reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(
        Instance docContext, Object target, String type, 
        ProcessInformationSax info)
        throws XBRLProcessorException
    {
        XBRLErrorHandler handler = info.getErrorHandler();

        // Unlike reportError, the system ID comes from the instance rather than from the current
        // SAX location. Line and column still come from info.
        String systemId = docContext.getSystemId();
        int lineNumber = getLineNumber(info); 
        int columnNumber = getColumnNumber(info);
        String[] custom = new String[]{ null, type };
        Object[] args = new Object[]{ target };
        handler.error(
            new XBRLProcessorException(
                12445, custom, 
                args, null, systemId, lineNumber, columnNumber ));
    }

    /**
     * Returns system when an error occurs.
     * @param info ProcessInformationSax.
     * @return system ID.
     */
    protected String getSystemId(ProcessInformationSax info)
    {
        return SAXProcUtils.getSystemId(info);
    }

    /**
     * Returns line number when an error occurs. 
     * @param info ProcessInformationSax.
     * @return line number.
     */
    protected int getLineNumber(ProcessInformationSax info)
    {
        return SAXProcUtils.getLineNumber(info);
    }

    /**
     * Returns column number when an error occurs. 
     * @param info ProcessInformationSax.
     * @return column number.
     */
    protected int getColumnNumber(ProcessInformationSax info)
    {
        return SAXProcUtils.getColumnNumber(info);
    }
}
