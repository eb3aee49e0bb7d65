/*
 * Builds an in-memory tree of Fi* nodes from SAX 1 document events, plus DTD, declaration and
 * lexical events when the attached parser is the package's own Parser. setParser or setParserFj
 * registers this object and three inner handlers, which share the builder's fields, above all
 * m_CurrentNode, DocTypeNode and the pending-text state. startDocument must come first: it creates
 * a fresh XmlDocument and resets that state. Elements and entity references then push and pop
 * m_CurrentNode and borrow child arrays from a reusable pool. Adjacent character runs are merged
 * into one text node whose value is written when the run ends. endEntity keeps, locks or splices
 * each entity reference subtree according to the expansion mode.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.AttributeListNs;
import com.belnonex.xml.parser.dtd.FiDtdCommandComposer;
import com.belnonex.xml.parser.dtd.FiDtdTree;
import com.belnonex.xml.parser.dtd.FiDtdTreeSubset;

import java.util.Hashtable;
import java.util.Locale;

import org.xml.sax.AttributeList;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;

public class XmlDocumentBuilder implements DocumentHandler
{
    /**
     * Expansion modes read by endEntity: INCLUDE keeps the reference node with read-only children,
     * REPLACE splices the children into the parent, and NOT_EXPAND empties outermost references.
     */
    public static final short DOM_ENTREF_EXPANSION_METHOD_INCLUDE = 0;
    public static final short DOM_ENTREF_EXPANSION_METHOD_REPLACE = 1;
    public static final short DOM_ENTREF_EXPANSION_METHOD_NOT_EXPAND = 2;
    /**
     * Node that receives new children; it starts at the document, moves down on startElement and
     * startEntity, and moves back up on their end events.
     */
    private FiParentNode m_CurrentNode;
    private XmlDocument m_document;
    /**
     * Non-null only between startCDATA and endCDATA when not coalescing; while set, characters
     * appends here instead of to a text node.
     */
    private StringBuffer m_cdata;
    private Locator m_locator = null;
    private short m_enumDomExpand = DOM_ENTREF_EXPANSION_METHOD_INCLUDE;
    private Locale m_locale = Locale.getDefault();
    private Parser m_parser = null;
    /**
     * Set only when the parser is the package's Parser; locale, namespace feature and DTD tree
     * calls go through it.
     */
    private com.belnonex.xml.parser.Parser m_fjparser = null;

    /**
     * Slim mode drops ignorable whitespace, entity reference nodes, CDATA section nodes and
     * comments.
     */
    private boolean m_bmakingSlimTree = false;
    /**
     * True between startDTD and endDTD, so that processing instructions and comments reported
     * there are not added to the tree.
     */
    private boolean m_bCreatingDtdTree = false;
    /**
     * Nesting depth of entity references currently open, used by endEntity to spot the outermost
     * one.
     */
    private int m_RecursiveEntityReferenceNum;
    /**
     * True while a text node has been added to the tree but its value still sits in m_TextBuf
     * waiting for setText_int.
     */
    private boolean m_bSaveText;
    /**
     * True when the last content event was character data, so the next characters call extends the
     * same node; every other node event clears it.
     */
    private boolean m_bContText;
    private FiText m_SavaTextNode;
    private StringBuffer m_TextBuf;
    private boolean m_bIsDisableNamespace;
    /**
     * Created by startDTD; the DTD and declaration handlers dereference it, so they need startDTD
     * to have run first.
     */
    private FiDocumentType DocTypeNode = null;
    private String m_internalSubset;

    private boolean m_bIgnoreWhitespace = false;
    private boolean m_bIgnoreComments = false;
    private boolean m_bCoalescing = false;

    /**
     * Pool of child arrays; m_vNodeListIdx counts the arrays handed out and not yet given back,
     * and m_vNodeListLen is the pool's capacity.
     */
    private FiNode[][] m_vNodeList;
    private int m_vNodeListIdx;
    private int m_vNodeListLen;
    private static final int INCR_SIZE = 8;
    private static final int NODELIST_INIT_SIZE = 16;

    /**
     * Read once at class load; when the property equals "yes", setText_int removes whitespace-only
     * text nodes instead of filling them.
     */
    private static final boolean REMOVE_WHITE_SPACE_NODE = "yes".equals(System.getProperty("com.belnonex.xml.tree.removeWhiteSpaceNode"));

    // Hands out child-list buffers from a pool that grows by INCR_SIZE entries
    private FiNode[] getNodeList() {
        // When every slot is in use, the pool grows by 8 slots: the slots in use are copied and
        // the new ones get fresh 16-entry arrays. Example: the first call after startDocument
        // grows length 0 to 8, returns slot 0 and leaves the index at 1.
        if (m_vNodeListIdx >= m_vNodeListLen) {
            FiNode[][] tmp = new FiNode[m_vNodeListLen += INCR_SIZE][];
            int i =0;
            for (; i < m_vNodeListIdx; i++) {
                tmp[i] = m_vNodeList[i];
            }
            for (; i < m_vNodeListLen; i++) {
                tmp[i] = new FiNode[NODELIST_INIT_SIZE];
            }
            m_vNodeList = tmp;
        }
        return m_vNodeList[m_vNodeListIdx++];
    }

    public XmlDocumentBuilder()
    {
    	// Namespace processing starts disabled; setDisableNamespaces(false) turns it on.
    	m_bIsDisableNamespace = true;
    }

    public void setLocale(Locale locale) throws SAXException {
        // The requested locale goes to the parser and is then read back, so m_locale holds
        // whatever the parser actually accepted.
        if(m_fjparser != null) {
            m_fjparser.setLocale(locale);
            locale = m_fjparser.getLocale();
        }
        m_locale = locale;
    }

    public Locale getLocale() {
        if(m_fjparser != null) {
            m_locale = m_fjparser.getLocale();
        }
        return m_locale;
    }

    public Locale chooseLocale(String[] locales) {
        Locale locale;
        if (m_fjparser != null) {
            locale = m_fjparser.chooseLocale(locales);
        } else {
            locale = FjXmlMessage.chooseLocale(locales);
        }
        // A null choice leaves the previous m_locale in place but is still returned.
        if (locale != null) {
            m_locale = locale;
        }
        return locale;
    }

    public void setEntityRefExpantionMode(short mode)
    {
	    m_enumDomExpand = mode;
    }

    public boolean isIgnoringLexicalInfo()
    {
	    return m_bmakingSlimTree;
    }

    public void setIgnoringLexicalInfo(boolean flag)
    {
	    m_bmakingSlimTree = flag;
    }

    public void setIgnoreElementContentWhitespace(boolean flag) {
        m_bIgnoreWhitespace = flag;
    }

    public void setIgnoringComments(boolean flag) {
        m_bIgnoreComments = flag;
    }

    public void setCoalescing(boolean flag) {
        m_bCoalescing = flag;
    }

    public boolean getDisableNamespaces()
    {
	    return m_bIsDisableNamespace;
    }

    public void setDisableNamespaces(boolean flag) throws SAXException
    {
    	if (m_fjparser != null) {
    		// The SAX namespaces feature is the inverse of the flag.
    		m_fjparser.setFeature("http://xml.org/sax/features/namespaces", !flag);
    	}
    	m_bIsDisableNamespace = flag;
    }

    public XmlDocument createDocument()
    {
    	return new XmlDocument();
    }

    public XmlDocument getDocument()
    {
        return m_document;
    }

    public void setParser(Parser parser) throws SAXException
    {
        m_parser = parser;
        // A parser other than the package's Parser gets only the document handler, and m_fjparser
        // is cleared so later locale, namespace and DTD calls no longer reach an earlier parser.
        if (parser != null) {
            parser.setDocumentHandler(this);
            if (parser instanceof com.belnonex.xml.parser.Parser) {
                m_fjparser = (com.belnonex.xml.parser.Parser)parser;
                m_fjparser.setDTDHandler(new FiDTDHandler());
                m_fjparser.setXmlnsNamespaceURI("http://www.w3.org/2000/xmlns/");
                m_fjparser.setProperty("http://xml.org/sax/handlers/DeclHandler", new FiDeclHandler());
                m_fjparser.setProperty("http://xml.org/sax/handlers/LexicalHandler", new FiLexicalHandler());
                // The feature is only switched on here; when namespaces are disabled, the parser's
                // own setting is left as it is.
                if (!m_bIsDisableNamespace) {
                	m_fjparser.setFeature("http://xml.org/sax/features/namespaces", true);
                }
                try {
                	// The builder's locale is pushed only if the parser has none and checkLocale
                	// accepts it; otherwise, or on any exception, the builder takes the parser's
                	// locale.
                	if (m_locale != null
                			&& m_fjparser.getLocale() == null
                			&& FjXmlMessage.checkLocale(m_locale)) {
                		m_fjparser.setLocale(m_locale);
                	} else {
                		m_locale = m_fjparser.getLocale();
                	}
                } catch (Exception e) {
                	m_locale = m_fjparser.getLocale();
                }
                // Returning here keeps m_fjparser from being cleared below.
                return;
            } 
        }
        m_fjparser = null;
    }

    /**
     * Same wiring as setParser for the package's Parser, except that a SAXException while setting
     * handlers or the namespace feature is swallowed.
     */
    void setParserFj(com.belnonex.xml.parser.Parser parser) {
        m_fjparser = parser;
        m_parser = parser;
        m_fjparser.setDocumentHandler(this);
        m_fjparser.setDTDHandler(new FiDTDHandler());
        m_fjparser.setXmlnsNamespaceURI("http://www.w3.org/2000/xmlns/");
        try {
            m_fjparser.setProperty("http://xml.org/sax/handlers/DeclHandler", new FiDeclHandler());
            m_fjparser.setProperty("http://xml.org/sax/handlers/LexicalHandler", new FiLexicalHandler());
            if (!m_bIsDisableNamespace) {
                m_fjparser.setFeature("http://xml.org/sax/features/namespaces", true);
            }
        } catch (SAXException e) {
        }
        try {
            if (m_locale != null
                    && m_fjparser.getLocale() == null
                    && FjXmlMessage.checkLocale(m_locale)) {
                m_fjparser.setLocale(m_locale);
            } else {
                m_locale = m_fjparser.getLocale();
            }
        } catch (Exception e) {
            m_locale = m_fjparser.getLocale();
        }
    }

    public Parser getParser()
    {
        return m_parser;
    }

    public void setDocumentLocator(Locator locator)
    {
        m_locator = locator;
    }

    public Locator getDocumentLocator()
    {
        return m_locator;
    }

    public void startDocument()
        throws SAXException
    {
        m_document = createDocument();
        m_RecursiveEntityReferenceNum = 0;

        // The system id is copied only if setDocumentLocator was called before this event.
        if (m_locator != null) {
            m_document.setSystemId(m_locator.getSystemId());
        }

        m_CurrentNode = m_document;
        m_internalSubset = null;

        // Emptying the pool means the first getNodeList call grows it to 8 slots.
        m_vNodeList = new FiNode[0][];
        m_vNodeListLen = 0;
        m_vNodeListIdx = 0;

        m_bContText = false;
        m_bSaveText = false;
        m_cdata = null;
    }

    public void endDocument()
        throws SAXException
    {
        m_vNodeList = null;
        // Text still pending at the end must be written into its node before the tree is handed
        // out.
        if(m_bSaveText)
        {
            setText_int();
            m_TextBuf = null;
        }
        // The DTD tree is attached only when the package's Parser is in use.
        if (m_fjparser != null) {
            m_document.m_dtdtree = m_fjparser.getDtdTree();
        }
        m_document.clearInternMap();
    }

    public void startElement(String name, AttributeList atts)
        throws SAXException
    {
        // The cast requires the parser to report its attributes as an AttributeListNs; any other
        // list type throws ClassCastException.
        AttributeListNs attrs = (AttributeListNs)atts;
        // An element start ends the current text run, so the next characters call flushes the
        // pending text and starts a new node.
        m_bContText = false;

        FiElement newElement = new FiElement(m_document, m_document.intern_static(name), getNodeList());

        if (m_bIsDisableNamespace==false)
        {
            String s = attrs.getOwnerElementNamespaceName();
            // An empty namespace name means no namespace and is stored as null.
            if (s.length() == 0) {
                s = null;
            }
            newElement.setNamespaceURI(s);
        }

        m_CurrentNode.addNode(newElement);

        int i = atts.getLength();
        String id = attrs.getIdAttributeName();

        // IDs are indexed only when the parser reports an ID attribute name. The first attribute
        // of type "ID" supplies the value, and the first element with a given value wins; later
        // duplicates are not registered.
        if (id != null)
        {
            for (int j = 0; j < i; j++)
            {
                if (atts.getType(j).equals("ID"))
                {
                    id = atts.getValue(j);
                    if (m_document.m_elementById == null)
                    {
                        m_document.m_elementById = new Hashtable<>();
                        m_document.m_elementById.put(id, newElement);
                    } else
                    if (m_document.m_elementById.get(id) == null)
                    {
                        m_document.m_elementById.put(id, newElement);        
                    }
                    break;
                }
            }
        }
        // An attribute map is created only when there is at least one attribute.
        if (i > 0)
	    {
            FiNamedNodeMap Attributes = new FiNamedNodeMap(i);
            Attributes.setOwnerDocument_int(m_document);
            Attributes.setParentNode_int(newElement);
            newElement.m_pnnmapAttributes = Attributes;
	        for (int k = 0; k < i;k++)
		    {
                String tmp_attrqname = atts.getName(k);
		    	FiAttr tmp = new FiAttr(m_document.intern_static(tmp_attrqname), m_document);

                if (m_bIsDisableNamespace == false)
                {
                    String s1 = attrs.getNamespaceName(k);
                    if (s1.length() == 0)
                        s1 = null;

                    tmp.setNamespaceURI(s1);
                }
                Attributes.addNode(tmp, newElement);
		    	tmp.setAttrValue_int(atts.getValue(k));
                // The specified flag tells attributes written in the document apart from values
                // the parser filled in.
                tmp.m_flagSpecified = attrs.isSpecified(k);
		    }
	    }                
        m_CurrentNode = newElement;
    }

    public void endElement(String name)
        throws SAXException
    {
        // The cast assumes the matching startElement made an element the current node.
        FiElement cur_ele = (FiElement)m_CurrentNode;

        // The element's child array, which may have grown, goes back into the slot just freed; the
        // next getNodeList call hands out that array.
        m_vNodeList[--m_vNodeListIdx] = cur_ele.m_pNodeList;
        cur_ele.trimToSize();

        m_CurrentNode = m_CurrentNode.getParentNode_int();
        m_bContText = false;
    }

    public void characters(char[] buf, int off, int len)
        throws SAXException
    {
        if(m_cdata == null)
        {
            // 9 is the document node type; text directly under the document is dropped
            if(m_CurrentNode.getNodeType() == 9)
        	    return;

            // A new run adds an empty text node at once to hold its place in document order; its
            // value is written only when setText_int flushes the run.
            if(m_bSaveText==false)
            {
                m_SavaTextNode = new FiText("", m_document);
                m_CurrentNode.addNode(m_SavaTextNode);
                m_TextBuf = new StringBuffer();
            } else
            if(m_bContText==false)
            {
                setText_int();
                m_SavaTextNode = new FiText("", m_document);
                m_CurrentNode.addNode(m_SavaTextNode);
                m_TextBuf = new StringBuffer(len << 1);
            }

            // Example: characters("ab") then characters("cd") with no event in between give one
            // text node "abcd".
            m_TextBuf.append(buf, off, len);
            m_bContText = true;
            m_bSaveText = true;
        } else
        {
            // Inside a CDATA section the text goes into the section buffer and leaves the text-run
            // flags unchanged.
            m_cdata.append(buf, off, len);
        }
    }

    private void setText_int() {
        String text = m_TextBuf.toString();
        // Removal uses the pending node's child index in its parent, so the node must still be
        // attached when this runs.
        if (REMOVE_WHITE_SPACE_NODE && containsOnlyWhiteSpaces(text)) {
            ((FiParentNode)m_SavaTextNode.getParentNode()).removeNode(m_SavaTextNode.getChildIndex_int());
        } else {
            m_SavaTextNode.setNodeValue_int(text);
        }
    }

    private boolean containsOnlyWhiteSpaces(String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    public void ignorableWhitespace(char[] cbuf,
                                    int off,
                                    int len)
        throws SAXException
    {
        // Kept whitespace is treated as ordinary text and merges with adjacent character runs.
        if (!m_bmakingSlimTree && !m_bIgnoreWhitespace) {
            characters(cbuf, off, len);
        }
    }

    public void processingInstruction(String target, String data)
        throws SAXException
    {
        // Processing instructions inside the DTD are not added to the tree.
        if(m_bCreatingDtdTree)
            return;

        FiProcessingInstruction pi = new FiProcessingInstruction(target, data, m_document);
        m_CurrentNode.addNode(pi);
        // A processing instruction ends the current text run.
        m_bContText = false;
    }

    class FiDTDHandler implements DTDHandler
    {
        /**
         * Notations are added to the doctype created by startDTD.
         */
        public void notationDecl(String name, String publicId, String systemId)
            throws SAXException
        {
            FiNotation pn = m_document.createNotationByBuilder(name);
            pn.setPublicId(publicId);
            pn.setSystemId(systemId);
            ((FiNamedNodeMap) DocTypeNode.getNotations()).addNode(pn, null);
        }

        public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName)
            throws SAXException
        {
            FiEntity en = new FiEntity(m_document.intern_static(name), m_document);
            en.setPublicId(publicId);
            en.setSystemId(systemId);
            en.setNotationName(notationName);
            ((FiNamedNodeMap) DocTypeNode.getEntities()).addNode(en, null);
        }
    }

    class FiDeclHandler implements DeclHandler
    {
        public void internalEntityDecl(String name, String value)
            throws SAXException
        {
            // The entity node gets no value here; endEntity copies children into it the first time
            // the entity is expanded.
            FiNamedNodeMap pnm = (FiNamedNodeMap)DocTypeNode.getEntities();

            FiEntity en = new FiEntity(m_document.intern_static(name), m_document);
            en.setPublicId(null);
            en.setSystemId(null);
            en.setNotationName(null);
            pnm.addNode(en, null);
        }

        public void externalEntityDecl(String name, String publicId, String systemId)
            throws SAXException
        {
            FiNamedNodeMap pnm = (FiNamedNodeMap)DocTypeNode.getEntities();

            FiEntity en = new FiEntity(m_document.intern_static(name), m_document);
            en.setPublicId(publicId);
            en.setSystemId(systemId);
            en.setNotationName(null);
            pnm.addNode(en, null);
        }

        public void attributeDecl(String eName, String aName, String type, String valueDefault, String value)
            throws SAXException
        {
        }

        public void elementDecl(String name, String model)
            throws SAXException
        {
        }
    }

    class FiLexicalHandler implements LexicalHandler
    {
        private String m_dtdPublicId = null;
        private String m_dtdSystemId = null;

        /**
         * The doctype node is added to the document as soon as the DTD starts; its identifiers are
         * applied to the document only in endDTD.
         */
        public void startDTD(String name, String publicId, String systemId)
            throws SAXException
        {
        	DocTypeNode = m_document.createDocumentTypeByBuilder(name);

            m_bCreatingDtdTree = true;

            m_dtdPublicId = publicId;
            m_dtdSystemId = systemId;
	        m_document.addNode(DocTypeNode);
        }

        public void endDTD() throws SAXException {
            if (m_fjparser != null) {
                FiDtdTree dtdTree = m_fjparser.getDtdTree();
                FiDtdCommandComposer commandComposer = new FiDtdCommandComposer();
                // The internal subset text is rebuilt from the parser's DTD tree; an empty result
                // is stored as null.
                FiDtdTreeSubset subset = dtdTree.getTreeSubset((short)2);
                m_internalSubset = commandComposer.composeString(dtdTree, subset);
                if (m_internalSubset != null && m_internalSubset.length() == 0) {
                    m_internalSubset = null;
                }
            }

            m_bCreatingDtdTree = false;
            m_document.setDoctype(m_dtdPublicId, m_dtdSystemId, m_internalSubset);
            // The doctype node takes the document's m_pDomXmlDoc after setDoctype has run.
            DocTypeNode.m_pDomXmlDoc = m_document.m_pDomXmlDoc;
        }

        public void startEntity(String name)
            throws SAXException
        {
            // In slim mode no reference node is made, so the entity's content lands directly in
            // the current node.
            if(m_bmakingSlimTree)
                return;

        	m_bContText = false;
            m_RecursiveEntityReferenceNum++;
            FiEntityReference new_er = new FiEntityReference(m_document, m_document.intern_static(name), getNodeList());
        	m_CurrentNode.addNode(new_er);
	        // The reference becomes current so that its replacement content nests under it until
	        // endEntity.
	        m_CurrentNode = new_er;
        }

        public void endEntity(String name)
            throws SAXException
        {
            if(m_bmakingSlimTree)
                return;

            // Pending text is flushed and both flags are cleared, so the reference's content is
            // complete and the next text starts a new node.
            if(m_bSaveText)
        	    setText_int();
        	m_bContText = false;
            m_bSaveText = false;
            FiEntityReference er = (FiEntityReference)m_CurrentNode;
            er.trimToSize();
            m_CurrentNode = m_CurrentNode.getParentNode_int();

            // A reference with no children is either dropped from the parent in REPLACE mode or
            // only marked read-only.
            if (er.m_nNextIndex <= 0)
            {
                // Decrementing the parent's count removes its last child, which is this reference,
                // because startEntity appended it last and later nodes went into the reference.
                if (m_enumDomExpand == DOM_ENTREF_EXPANSION_METHOD_REPLACE)
                        m_CurrentNode.m_nNextIndex--;
                else
                    er.m_bReadOnly = true;
            }
            else
            {
                FiEntity re;
                re = (FiEntity)DocTypeNode.m_pnnmapEntities.getNamedItem(name);
                // The first expansion of a declared entity whose node has no children yet copies
                // the reference's children into the entity.
                if(re != null && re.m_nNextIndex == 0)
                    m_document.copyChildNodes(re, er, false, true);

                if (m_enumDomExpand == DOM_ENTREF_EXPANSION_METHOD_INCLUDE)
                {
                    er.setReadOnly();
                } else if (m_enumDomExpand == DOM_ENTREF_EXPANSION_METHOD_REPLACE)
                {
                    // Example: a parent with children [x, ref], where ref holds [t1, t2], first
                    // drops ref and then appends t1 and t2, giving [x, t1, t2].
                    m_CurrentNode.m_nNextIndex--;
                    for (int j = 0,i = er.m_nNextIndex; j < i; j++) {
                        m_CurrentNode.addNode(er.m_pNodeList[j]);
                    }
                }
                else if (m_RecursiveEntityReferenceNum == 1)
                {
                    er.m_pNodeList = null;
                    er.m_nNextIndex = 0;
                    er.m_bReadOnly = true;
                }
            }
            m_RecursiveEntityReferenceNum--;
        }

        public void startCDATA() throws SAXException {
            if (m_bmakingSlimTree) return;
            if (m_bCoalescing) return; // CDATA content is then collected as plain text by characters()

            m_bContText = false;
            m_cdata = new StringBuffer();
        }

        public void endCDATA() throws SAXException {
            // A null buffer means no section was being collected, because slim or coalescing mode
            // skipped startCDATA, so no node is added.
            if (m_cdata == null) return;

            FiCDATASection node = new FiCDATASection(m_cdata.toString(), m_document);
            m_CurrentNode.addNode(node);
            m_cdata = null;
        }

        public void comment(char[] ch, int start, int length) throws SAXException {
            // Comments are dropped inside the DTD, in slim mode, or when comments are ignored.
            if (m_bCreatingDtdTree) return;
            if (m_bmakingSlimTree || m_bIgnoreComments) return;

            FiComment comment = new FiComment(new String(ch, start, length), m_document);
            m_CurrentNode.addNode(comment);
            // A comment ends the current text run.
            m_bContText = false;
        }
    }

}
