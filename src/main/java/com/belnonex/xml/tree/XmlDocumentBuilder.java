package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.AttributeListNs;
import com.belnonex.xml.parser.dtd.FiDtdCommand;
import com.belnonex.xml.parser.dtd.FiDtdTree;
import com.belnonex.xml.parser.dtd.FiDtdTreeSubset;

import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;

/**
 * This class is Document Builder
 * <P>
 * The builder is registered as the DocumentHandler of <A HREF="org.xml.sax.Parser">
 * a parser</A>, which generates the events while parsing the document.
 * <P>
 * The builder creates (DOM) Node tree successively receiving an event from
 * parser.
 */
public class XmlDocumentBuilder implements DocumentHandler {

  /** Entity reference nodes keep their replacement as read-only children. */
  public final static short DOM_ENTREF_EXPANSION_METHOD_INCLUDE = 0;
  /** Entity reference nodes are replaced by their children. */
  public final static short DOM_ENTREF_EXPANSION_METHOD_REPLACE = 1;
  /** Entity reference nodes are kept without children. */
  public final static short DOM_ENTREF_EXPANSION_METHOD_NOT_EXPAND = 2;

  // Fields
  // -------------------------------------------------------
  /** Document Object */
  private XmlDocument m_document;
  /** Current node */
  private FiParentNode m_CurrentNode;
  /** Locator */
  private Locator m_locator = null;
  /** flag indicating the way of expanding entity Refs */
  private short m_enumDomExpand = DOM_ENTREF_EXPANSION_METHOD_INCLUDE;

  /** The SAX Message Locale */
  private Locale m_locale = Locale.getDefault();
  /** The SAX parser */
  private Parser m_parser = null;
  /** The parser with extensions to the SAX API, if one is used */
  private com.belnonex.xml.parser.Parser m_fjparser = null;
  /*
   * make a slim document tree or not flag for whether lexical information be
   * maintained or not in Document Tree.
   */
  private boolean m_bmakingSlimTree = false;
  /** flag for whether whitespace in element content is ignored */
  private boolean m_bIgnoreWhitespace = false;
  /** flag for whether making comment node or not */
  private boolean m_bIgnoreComments = false;
  /** makes the parser generate <I>a text node</I> for CDATASection */
  private boolean m_bCoalescing = false;
  /** DocumentTypeNode */
  private FiDocumentType DocTypeNode = null;
  /**
   * true: now creating DTD Tree false: non (skip making
   * ProcessingInicraction)
   */
  private boolean m_bCreatingDtdTree = false;
  /* the nested level of startEntity() while builder create DOM Tree */
  private int m_RecursiveEntityReferenceNum;
  /** flag for whether continuous text has been set */
  private boolean m_bSaveText;
  /** Is characters() called continuously? */
  private boolean m_bContText;
  /** Last FiText node in NodeList of current node. */
  private FiText m_SavaTextNode;
  /** StringBufferfor holding text */
  private StringBuffer m_TextBuf;
  /**
   * internal Dtd Subset string internal subset of this doctype contains
   * declaration of const. ELEMENT ATTLIST ENTITY and NOTATIONS
   */
  private String m_internalSubset;
  /** CDATASection buffer */
  private StringBuffer m_cdata;
  /** Is namespace ignored */
  private boolean m_bIsDisableNamespace;
  /**
   * Non-Recursive holding of NOdeList in each Element The internal array of a
   * NodeList.
   */
  private FiNode[][] m_vNodeList;
  /** array of a NodeList.(Index) */
  private int m_vNodeListIdx;
  /** array of a NodeList.(Length) */
  private int m_vNodeListLen;
  /** The length incrementing size of arrayList */
  private static final int INCR_SIZE = 8;
  /** The length of arrayList */
  private static final int NODELIST_INIT_SIZE = 16;

  // Constructor
  // -------------------------------------------------------
  /**
   * Instantiate document builder
   */
  public XmlDocumentBuilder() {
    // Namespace is ignored
    m_bIsDisableNamespace = true;
  }

  // -------------------------------------------------------
  /**
   * Set the locale for error messages. If a parser with extensions is set,
   * the locale is passed to it and the locale it reports is kept.
   * 
   * @param locale
   *            The locale for message output.
   * @exception SAXException
   *                if the parser does not support the locale.
   */
  public void setLocale(Locale locale) throws SAXException {

    if (m_fjparser != null) {
      m_fjparser.setLocale(locale);
      // Keep what the parser reports, which may differ from the requested locale.
      locale = m_fjparser.getLocale();
    }
    m_locale = locale;
  }

  /**
   * Return the current locale in use.
   * 
   * @return Locale The current locale in use.
   */
  public Locale getLocale() {

    // The parser's locale takes precedence and is copied back on each call.
    if (m_fjparser != null) {
      m_locale = m_fjparser.getLocale();
    }
    return m_locale;
  }

  /**
   * Chooses a locale from the specified array of Strings and uses it for
   * messages if one is found.
   * 
   * @param name
   *            an array of Strings describing the locale
   * @return Locale
   *            locale object it have chosen, or <B>null</B>
   * @exception SAXException
   */
  public Locale chooseLocale(String[] name) throws SAXException {
    Locale locale = null;

    if (m_fjparser != null) {
      locale = m_fjparser.chooseLocale(name);
    } else {
      locale = FjXmlMessage.chooseLocale(name);
    }
    // If no locale matches, the current one stays.
    if (locale != null) {
      m_locale = locale;
    }
    return locale;
  }

  // -------------------------------------------------------
  /**
   * Sets how entity references are expanded.
   * 
   * @param enumDomExpand
   *            one of the DOM_ENTREF_EXPANSION_METHOD_* values
   */
  public void setEntityRefExpantionMode(short enumDomExpand) {
    // The value is not checked; anything other than INCLUDE or REPLACE acts like NOT_EXPAND in
    // endEntity.
    m_enumDomExpand = enumDomExpand;
  }

  // -------------------------------------------------------
  /**
   * Gets a value of m_bmakingSlimTree, controling creation slimTree Document.
   * 
   * @return boolean a value of m_bmakingSlimTree
   */
  public boolean isIgnoringLexicalInfo() {
    return m_bmakingSlimTree;
  }

  /**
   * Sets a value of m_bmakingSlimTree, controling creation slimTree Document.
   * 
   * <BR> m_bmakingSlimTree = False: Entity Reference Nodes and CDATASections are preserved
   * in the document tree.
   * <BR>
   * m_bmakingSlimTree = True: Entity Reference Nodes, CDATASections, comments
   * and ignorable whitespace are not created.
   * 
   * @param bmakingSlimTree
   *            a value of m_bmakingSlimTree
   */
  public void setIgnoringLexicalInfo(boolean bmakingSlimTree) {
    m_bmakingSlimTree = bmakingSlimTree;
  }

  /**
   * Set a flag whether ignorable whitespace inside element content is left out
   * of the document tree.
   * 
   * @param bWhitspace
   *            new value of m_bIgnoreWhitespace flag
   */
  public void setIgnoreElementContentWhitespace(boolean bWhitspace) {
    m_bIgnoreWhitespace = bWhitspace;
  }

  // -------------------------------------------------------
  /**
   * Set a flag whether the parser should make a commend Node or not.
   *<P> if you don't want to include comment nodes in the document tree.
   * 
   * @param b
   *            new value of m_bIgnoreComments. If you don't need
   *            CommentNodes in document tree
   */
  public void setIgnoringComments(boolean b) {
    m_bIgnoreComments = b;
  }

  // -------------------------------------------------------
  /**
   * Set a flag whether CDATA sections are added to the document tree as text
   * instead of CDATASection nodes.
   * 
   * @param b
   *            The CDATASection will be contetned as a Text node if this
   *            parameter is true.
   */
  public void setCoalescing(boolean b) {
    m_bCoalescing = b;
  }

  /**
   * Check the processing Namespaces is enable or not.
   * 
   * @return isIsDisableNamespace a value indicating Namespaces are processed or
   *         not.
   */
  public boolean getDisableNamespaces() {
    return m_bIsDisableNamespace;
  }

  /**
   * Set a flag whether the parser processes Namespaces and prefix or not.
   * 
   * @param b
   *            boolean: DisableNamespace.(default value is <B>true</B>)
   * @exception SAXException
   */
  public void setDisableNamespaces(boolean b) throws SAXException {

    if (m_fjparser != null) {
      // The SAX feature means the opposite of this flag.
      m_fjparser.setFeature("http://xml.org/sax/features/namespaces", !b);
    }
    m_bIsDisableNamespace = b;
  }

  // -------------------------------------------------------
  /**
   * Create new empty Document.
   * 
   * @return XmlDocument document object
   */
  public XmlDocument createDocument() {
    return new XmlDocument();
  }

  /**
   * Get DOM Document
   * 
   * @return XmlDocument document object
   */
  public XmlDocument getDocument() {
    return m_document;
  }

  // -------------------------------------------------------
  /**
   * Set SAX Parser to be used.
   * <P>Registers the builder with the parser, and for a parser with extensions
   * also the handlers for DTD, declaration and lexical events.
   * 
   * @param p SAX parser
   */
  public void setParser(Parser p) throws SAXException {

    m_parser = p;
    if (m_parser != null) {
      p.setDocumentHandler(this);
      // Setting to the parser for extensions to SAXAPI
      if (p instanceof com.belnonex.xml.parser.Parser) {
        // Only the parser with extensions gets the DTD, declaration and lexical handlers.
        m_fjparser = (com.belnonex.xml.parser.Parser) p;
        // Set DTDhandler
        m_fjparser.setDTDHandler(new FiDTDHandler());
        m_fjparser.setXmlnsNamespaceURI(
            "http://www.w3.org/2000/xmlns/");
        // Set Handler that used in FJXP
        m_fjparser.setProperty(
            "http://xml.org/sax/handlers/DeclHandler", new FiDeclHandler());
        m_fjparser.setProperty(
            "http://xml.org/sax/handlers/LexicalHandler", new FiLexicalHandler());

        // The feature is only switched on here; when namespaces are disabled, the parser's own
        // setting is left as it is.
        if (!m_bIsDisableNamespace) {
          // enabele namespace by the DocumentHandler
          m_fjparser.setFeature("http://xml.org/sax/features/namespaces", 
                                !m_bIsDisableNamespace);
        }
        // Set for error messages
        try {
          // The builder's locale is passed on only if the parser has none and the locale passes
          // checkLocale; otherwise, or if setting it fails, the parser's locale is adopted.
          if ((m_locale != null) && (m_fjparser.getLocale() == null)
              && (FjXmlMessage.checkLocale(m_locale))) {
            m_fjparser.setLocale(m_locale);
          } else {
            m_locale = m_fjparser.getLocale();
          }
        } catch (Exception e) {
          m_locale = m_fjparser.getLocale();
        }
        // Returning skips the reset below.
        return;
      }
    }
    // A plain parser or null clears the extended parser, so later locale and namespace calls are
    // not sent to an earlier one.
    m_fjparser = null;
  }

  /**
   * Set SAX Parser to be used. @param p SAX parser
   */
  void setParserFj(com.belnonex.xml.parser.Parser p) {

    // Unlike setParser, p must not be null, and SAXExceptions from setting handlers and features
    // are ignored.
    m_fjparser = p;
    m_parser = p;
    p.setDocumentHandler(this);
    m_fjparser.setDTDHandler(new FiDTDHandler());
    m_fjparser.setXmlnsNamespaceURI("http://www.w3.org/2000/xmlns/");
    try {
      m_fjparser.setProperty(
          "http://xml.org/sax/handlers/DeclHandler", new FiDeclHandler());
      m_fjparser.setProperty(
          "http://xml.org/sax/handlers/LexicalHandler", new FiLexicalHandler());

      if (!m_bIsDisableNamespace) {
        // enabele namespace by the DocumentHandler
        m_fjparser.setFeature("http://xml.org/sax/features/namespaces", true);
      }
    } catch (SAXException e) {
      // ignored
    }
    try {
      if ((m_locale != null) && (m_fjparser.getLocale() == null)
          && (FjXmlMessage.checkLocale(m_locale))) {

        m_fjparser.setLocale(m_locale);
      } else {
        m_locale = m_fjparser.getLocale();
      }
    } catch (Exception e) {
      m_locale = m_fjparser.getLocale();
    }
  }

  /**
   * Get SAX Parser to be used. @return SAX Parser
   */
  public Parser getParser() {
    return m_parser;
  }

  // SAX Event Operation
  // ---------------------------------------------
  /**
   * Set a Locator. This method is called by parser before start of the
   * Document. The locator's system id is used for the document.
   * 
   * @param loc
   *            a document locator, or null to clear.
   */
  public void setDocumentLocator(Locator loc) {

    m_locator = loc;
  }

  /**
   * The <I>loc</I>(may be <I> null </I>) changes according to the progress
   * of parsing.
   * 
   * @return Locator
   */
  public Locator getDocumentLocator() {
    return m_locator;
  }

  /**
   * Receive the start of the Document. <B>This is the first event
   * with begining parsing a document.</B>
   * 
   * @exception SAXException
   *                While the parsing is stopped in case of the detecting error.
   */
  public void startDocument() throws SAXException {

    // create FiDocument object
    m_document = createDocument();
    // All per-parse state is reset, so one builder can be used for several parses in turn.
    m_RecursiveEntityReferenceNum = 0;

    if (m_locator != null) {
      // Without a locator the system id stays unset.
      m_document.setSystemId(m_locator.getSystemId());
    }
    m_CurrentNode = m_document;
    m_internalSubset = null;

    // set vector array for NodeList
    m_vNodeList = new FiNode[0][];
    m_vNodeListLen = 0;
    m_vNodeListIdx = 0;

    // reset the text state
    m_bContText = false;
    m_bSaveText = false;

    // set property for procec of CDatasection
    m_cdata = null;
  }

  /**
   * Receive the end of the Document (end tag of the root element).
   * 
   * @exception SAXException
   *                While the parsing is stopped in case of the detecting error.
   */
  public void endDocument() throws SAXException {

    // release resource
    m_vNodeList = null;

    // store the buffered text into the last text node
    if (m_bSaveText) {
      // Flush the last text run, since no later event will flush it.
      m_SavaTextNode.m_ustrNodeValue = m_TextBuf.toString();
      m_TextBuf = null;
    }

    // get the Dtd Object while making documentTree.
    if (m_fjparser != null) {
      // The DTD tree is kept only when a parser with extensions is used.
      m_document.m_dtdtree = m_fjparser.GetDtdTree();
    }
  }

  /**
   * Receive the start of an element.
   * 
   * @param elementName
   *            a name of element.
   * @param atts
   *            The attribute list for this element.
   * @exception SAXException
   *                While the parsing is stopped in case of the detecting error.
   */
  public void startElement(String elementName, AttributeList atts)
      throws SAXException {

    // The attribute list must be an AttributeListNs, as the parser with extensions supplies; any
    // other AttributeList makes this cast throw ClassCastException.
    AttributeListNs attsNs = (AttributeListNs) atts;

    // A new element ends the current text run, so text after it starts a new node.
    m_bContText = false;

    // create FiElement object
    FiElement element = new FiElement(m_document, elementName.intern(),
                                      getNodeList());

    if (!m_bIsDisableNamespace) {
      // get namespace name
      String ns = attsNs.getOwnerElementNamespaceName();

      // An empty namespace name means no namespace, which DOM represents as null.
      if (ns.length() == 0) {
        ns = null;
      }

      element.setNamespaceURI(ns);
    }
    // add the new element node to node as child
    m_CurrentNode.AddNode(element);

    // set the attributes
    int attlen = atts.getLength();
    String Id = null;

    // for making idelementmap
    if (attsNs.getIdAttributeName() != null) {
      // Only the first attribute of type ID is used. The first element with a given ID keeps it; a
      // later element with the same ID does not replace it.
      for (int i = 0; i < attlen; i++) {
        if (attsNs.getType(i).equals("ID")) {
          Id = attsNs.getValue(i);
          if (m_document.m_elementById == null) {
            m_document.m_elementById = new Hashtable<>();
            m_document.m_elementById.put(Id, element);
            break;
          } else if (m_document.m_elementById.get(Id) == null) {
            m_document.m_elementById.put(Id, element);
          }
          break;
        }
      }
    }

    // set attribute to the new node
    FiNamedNodeMap atts_map;

    // Elements without attributes get no attribute map at all.
    if (attlen > 0) {
      FiAttr attr;

      atts_map = new FiNamedNodeMap(attlen);

      atts_map.m_pdocumentOwner = m_document;
      atts_map.m_pnodeParent = element;

      // set the atts_map which is created here to
      // currentNode' NamedNodeMap(Attributes).
      element.m_pnnmapAttributes = atts_map;

      for (int i = 0; i < attlen; i++) {
        attr = new FiAttr(atts.getName(i).intern(), m_document);

        // set namespace URI,namespace name
        if (!m_bIsDisableNamespace) {
          String ns = attsNs.getNamespaceName(i);

          if (ns.length() == 0) {
            ns = null;
          }

          attr.setNamespaceURI(ns);
        }
        atts_map.AddNode(attr, element);
        attr.m_ustrAttrValue = atts.getValue(i);
        attr.m_flagSpecified = attsNs.isSpecified(i);
      }
    }

    // The next element's Parent-node is set to current element.
    m_CurrentNode = element;
  }

  /**
   * Receive the end of an element.
   * 
   * @param elementName The name of the element.
   * @exception SAXException
   *                When fatal error is occured.
   */
  public void endElement(String elementName) throws SAXException {

    // Only an element can be current here, because each entity reference is closed in endEntity
    // before its enclosing element ends.
    FiElement element = (FiElement) m_CurrentNode;

    // Pairs with the increment in getNodeList. The element's current array, including any growth
    // while children were added, goes back into the slot it came from, so the next element at this
    // depth reuses it.
    m_vNodeList[--m_vNodeListIdx] = element.m_pNodeList;
    element.trimToSize();

    // Move up one level; after the root element this is the document again.
    m_CurrentNode = m_CurrentNode.m_pnodeParent;

    m_bContText = false;
  }

  // SAX Event operation about content
  // -------------------------------------------------------

  /**
   * Receive the charactar data. <B> Receive notification of character data
   * inside an element in the Document Object Model (DOM).</B>
   * <P>Successive calls are collected into one text node.
   * 
   * @param ch
   *            The characters (not to be modified).
   * @param start
   *            The start position in the array.
   * @param length
   *            The number of character to use from the array.
   * @exception SAXException
   *                When fatal error is occured.
   */
  public void characters(char[] ch, int start, int length) throws SAXException {

    // While a CDATA section is open, characters only go to m_cdata, and endCDATA turns the buffer
    // into one node. Outside CDATA, text whose current node is the document (type 9,
    // DOCUMENT_NODE) is dropped.
    if (m_cdata != null) {
      // working on CDATASection
      m_cdata.append(ch, start, length);
    } else {
      // working outside CDATA
      if (m_CurrentNode.getNodeType() == Node.DOCUMENT_NODE) {
        // text directly under the document node is ignored
        return;
      }
      // text node
      if (!m_bSaveText) {
        // The first time prepare a new text node.
        m_SavaTextNode = new FiText("", m_document);
        // The text node is added at once with an empty value. Its value is filled in only when the
        // buffer is flushed, by the next text run, by endEntity or by endDocument, so until then
        // the node reads as empty.
        m_CurrentNode.AddNode(m_SavaTextNode);
        m_TextBuf = new StringBuffer();
      } else if (!m_bContText) {
        // Save existing text in buffer to node.
        m_SavaTextNode.m_ustrNodeValue = m_TextBuf.toString();
        // m_bContText is false after any other node or element boundary, so this starts a new run.
        // The old run is flushed into its node and a new node begins. For example, "a<b/>c" gives
        // two text nodes, "a" and "c".
        m_SavaTextNode = new FiText("", m_document);
        m_CurrentNode.AddNode(m_SavaTextNode);
        // The new buffer starts at twice the first chunk's length, e.g. 40 chars for a 20-char
        // chunk.
        m_TextBuf = new StringBuffer(length << 1);
      }
      m_TextBuf.append(ch, start, length);
      // Further calls with no event in between append to the same node, however the parser splits
      // the text.
      m_bContText = true;
      // From now on a text node owns unflushed text in m_TextBuf.
      m_bSaveText = true;
    } // else

    return;
  }

  /**
   * Receive notification of ignorable whitespace in element content. Unless a
   * slim tree is made or whitespace is ignored, it is handled like other
   * characters.
   * 
   * @param ch
   *            The characters (not to be modified).
   * @param start
   *            The start position in the array.
   * @param length
   *            The number of character to use from the array.
   * @exception SAXException
   *                When fatal error is occured.
   */
  public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException {

    // If "ignore whitespace flag" is not set,
    // a document element content is handled by the same method by
    // as the contents except for whitespace.
    if (m_bmakingSlimTree || m_bIgnoreWhitespace) {
      // With a slim tree or the ignore flag, whitespace in element content produces no node at
      // all.
      return;
    }
    // Otherwise it is treated as ordinary character data and joins the surrounding text run.
    characters(ch, start, length);

    return;
  }

  /**
   * Receive notification of a processing instruction.
   * 
   * @param name
   *            The name of PI, (in XML terminology, the <I>target</I>)
   * @param value
   *            PI
   * @exception SAXException
   *                When fatal error is occured.
   */
  public void processingInstruction(String name, String value)
      throws SAXException {

    // If creating Dtd Tree, we need not PI
    if (m_bCreatingDtdTree) {
      // Processing instructions between startDTD and endDTD are dropped.
      return;
    }
    // Creating FJProcessingInstruction Object
    FiProcessingInstruction pi = new FiProcessingInstruction(
        name, value, m_document);

    m_CurrentNode.AddNode(pi);

    // A processing instruction ends the text run.
    m_bContText = false;
    return;
  }

  //==================================================
  /**
   * SAX dependent part For DTD Handler.
   */
  //==================================================

  class FiDTDHandler implements DTDHandler {

    /**
     * Receive the notationDecl event(Dispatcing notationnoded into NamendNodeMap)
     * 
     * @param name The name of the notation.
     * @param publicId the PublicId of the notation
     * @param systemId the SystemId of the notation
     * @exception SAXException
     */
    public void notationDecl(String name, String publicId,
        String systemId) throws SAXException {

      // Creating FJNotation Object
      FiNotation notaNode = m_document.createNotationByBuilder(name);

      // DocTypeNode is set by startDTD; a declaration arriving without it throws
      // NullPointerException.
      notaNode.setPublicId(publicId);
      notaNode.setSystemId(systemId);

      // Add it to the notations of the DocumentType
      ((FiNamedNodeMap) DocTypeNode.getNotations()).AddNode(notaNode, null);
    }

    /**
     * Receive the unparsedEntityDecl event
     * 
     * @param name the name of the entity
     * @param publicId the PublicId of the entity
     * @param systemId the SystemId of the entity
     * @param notationName the notationName of the entity
     * @exception SAXException
     */
    public void unparsedEntityDecl(String name, String publicId,
        String systemId, String notationName) throws SAXException {

      // Creating FJEntity Object
      FiEntity ent = new FiEntity(name.intern(), m_document);

      ent.setPublicId(publicId);
      ent.setSystemId(systemId);
      ent.setNotationName(notationName);

      // Add it to the entities of the DocumentType
      ((FiNamedNodeMap) DocTypeNode.getEntities()).AddNode(ent, null);
    }
  };

  /**
   * Internal and external entity declarations become Entity nodes of the DocumentType; element and
   * attribute declarations are ignored.
   */
  class FiDeclHandler implements DeclHandler {

    /**
     * Receive the internalEntityDecl event
     * 
     * @param name the name of the entity
     * @param value the value of the entity
     * @exception SAXException
     */
    public void internalEntityDecl(String name, String value)
        throws SAXException {

      // Entities of the DocumentType
      FiNamedNodeMap entityMap = (FiNamedNodeMap) DocTypeNode.getEntities();

      // Create FJEntity Node
      FiEntity ent = new FiEntity(name.intern(), m_document);

      // An internal entity has no external ID or notation.
      ent.setPublicId(null);
      ent.setSystemId(null);
      ent.setNotationName(null);

      // Dispatching FJEntity Node into over FJNamedNodeMap
      entityMap.AddNode(ent, null);
    }

    /**
     * Receive the externalEntityDecl event
     * 
     * @param name the name of the entity
     * @param publicId the publicId of the entity
     * @param systemId the systemId of the entity
     */
    public void externalEntityDecl(String name, String publicId,
        String systemId) throws SAXException {

      // Entities of the DocumentType
      FiNamedNodeMap entityMap = (FiNamedNodeMap) DocTypeNode.getEntities();

      // Creating FJEntity Node
      FiEntity ent = new FiEntity(name.intern(), m_document);

      // Set the attributes to FJId
      ent.setPublicId(publicId);
      ent.setSystemId(systemId);
      ent.setNotationName(null);

      // Dispatching FJEntity Node into over FJNamedNodeMap
      entityMap.AddNode(ent, null);
    }

    /**
     * Receive the elementDecl event
     * 
     * @param name the name of an element
     * @param model the DTD model of an element
     */
    public void elementDecl(String name, String model) throws SAXException {

      // Nothing to do: Empty Method
    }

    /**
     * Receive the attributeDecl event
     * 
     * @param eName the name of an element
     * @param attrName the name of an attribute
     * @param type the strings for type of an attribute
     * @param valueDefaulttype the DefaultValueType of an attribute
     * @param value the value of an attribute
     */
    public void attributeDecl(String eName, String attrName, String type,
        String valueDefaulttype, String value) throws SAXException {

      // Nothing to do: Empty Method
    }
  };

  /**
   * Registered only on the parser with extensions. With a plain SAX parser there is no
   * DocumentType node, no entity reference node, no CDATA section node and no comment.
   */
  class FiLexicalHandler implements LexicalHandler {

    /** The PublicID of the DTD */
    private String m_dtdPublicId = null;
    /** The SystemID of the DTD */
    private String m_dtdSystemId = null;

    /**
     * Receive the beginning of DTD
     * 
     * @param name the name of an document
     * @param publicId the PublicId of an document
     * @param systemId the SystemId of an document
     * @exception SAXException
     */
    public void startDTD(String name, String publicId, String systemId)
        throws SAXException {

      // DocTypeNode must exist before any notation or entity declaration arrives; the handlers use
      // it without a null check.
      DocTypeNode = m_document.createDocumentTypeByBuilder(name);

      // Until endDTD, comments and processing instructions are kept out of the tree.
      m_bCreatingDtdTree = true;
      m_dtdPublicId = publicId;
      m_dtdSystemId = systemId;

      // Dispatching DocumentType Node into over Node tree(added to document)
      m_document.AddNode(DocTypeNode);
    }

    /**
     * Receive the end of DTD
     * 
     * @exception SAXException
     */
    public void endDTD() throws SAXException {

      // build the internal subset string from the Dtd Tree
      if (m_fjparser != null) {

        FiDtdTree dtdtree = m_fjparser.GetDtdTree();
        FiDtdCommand command = new FiDtdCommand();

        // subset 2 is the internal subset
        FiDtdTreeSubset subtree = dtdtree.getTreeSubset((short) 2);

        m_internalSubset = command.composeString(dtdtree, subtree);
        // An empty internal subset is stored as null.
        if ((m_internalSubset != null) && (m_internalSubset.length() == 0)) {
          m_internalSubset = null;
        }
      }
      m_bCreatingDtdTree = false;
      m_document.setDoctype(m_dtdPublicId, m_dtdSystemId, m_internalSubset);
      DocTypeNode.m_pDomXmlDoc = m_document.m_pDomXmlDoc;
    }

    // The method to manage EntityReference Node as child
    // of current Node

    /**
     * Receive the beginning of Entity reference
     * 
     * @exception SAXException
     */
    public void startEntity(String name) throws SAXException {

      // If creating slim Tree of simple Dom, then skip this method.
      if (m_bmakingSlimTree) {
        // In a slim tree no reference node is made, and the replacement content goes straight into
        // the current node.
        return;
      }
      // A reference ends the current text run. Like an element, it takes a node-list array from
      // the pool and becomes the current node, so its replacement content becomes its children.
      m_bContText = false;

      // increment number of EntityReference nodes.
      m_RecursiveEntityReferenceNum++;

      // creating FiEntityReference node
      FiEntityReference fER = new FiEntityReference(m_document,
          name.intern(), getNodeList());

      // adding it to current document
      m_CurrentNode.AddNode(fER);

      // Entity node is current Node
      m_CurrentNode = fER;
    }

    /**
     * Receive the end of Entity reference
     * 
     * @exception SAXException
     */
    public void endEntity(String name) throws SAXException {

      // If creating slim Tree for simple Dom, then skip this method.
      if (m_bmakingSlimTree) {
        return;
      }
      // Flushing here keeps a text run from continuing across the end of an entity reference; text
      // after it starts a new node.
      if (m_bSaveText) {
        // Last Text is creared from buffer with contents.
        m_SavaTextNode.m_ustrNodeValue = m_TextBuf.toString();
      }
      m_bSaveText = m_bContText = false;

      // Requires every startEntity to be matched and no element to be left open inside the
      // reference; otherwise this cast throws ClassCastException.
      FiEntityReference fER = (FiEntityReference) m_CurrentNode;

      fER.trimToSize();
      m_CurrentNode = m_CurrentNode.m_pnodeParent;

      // Without children the reference is dropped for REPLACE and kept read-only in every other
      // mode. Dropping works by decrementing the parent's child count. That removes fER only
      // because it is still the parent's last child: it was added in startEntity, and everything
      // since went into fER itself.
      if (fER.m_nNextIndex <= 0) {
        // doesn't have child nodes.
        if (m_enumDomExpand == DOM_ENTREF_EXPANSION_METHOD_REPLACE) {
          // drop the Entity Reference
          m_CurrentNode.m_nNextIndex--;
        } else {
          // "Just Add EntityReference without child nodes"(same)
          fER.m_bReadOnly = true;
        }
      } else {
        // nndeList holds the description of this Entity.

        FiParentNode ent = (FiEntity) DocTypeNode.m_pnnmapEntities
                                                 .getNamedItem(name);

        // if the declared Entity has no child nodes yet
        if ((ent != null) && (ent.m_nNextIndex == 0)) {
          // The first expansion of an entity also fills the declared Entity node with copies of
          // these children. Later references find it non-empty and leave it as is. A name not
          // declared in the DocumentType is skipped.
          m_document.copyChildNodes(ent, fER, false, true);
        }

        if (m_enumDomExpand == DOM_ENTREF_EXPANSION_METHOD_INCLUDE) {
          // Including description of this EntityRefrence node
          fER.setReadOnly();
        } else if (m_enumDomExpand == DOM_ENTREF_EXPANSION_METHOD_REPLACE) {
          // Replace this EntityRefrence node by its child nodes
          m_CurrentNode.m_nNextIndex--;

          // Same last-child rule: fER is taken off the parent, then its children are appended in
          // order in its place.
          int len = fER.m_nNextIndex;

          for (int i = 0; i < len; i++) {
            m_CurrentNode.AddNode(fER.m_pNodeList[i]);
          }
        } else {
          // if this is a topmost Entity reference.
          if (m_RecursiveEntityReferenceNum == 1) {
            // Remove all and add Entity Reference node
            fER.m_pNodeList = null;
            // Only the outermost reference (depth 1) is emptied. Nested references keep their
            // children, since they are discarded together with the outermost one.
            fER.m_nNextIndex = 0;
            fER.m_bReadOnly = true;
          }
        }
      }
      // Balances the increment in startEntity; like the increment, it is skipped for slim trees.
      m_RecursiveEntityReferenceNum--;
    }

    /**
     * Receive the beginning of CDATASection
     * 
     * @exception SAXException
     */
    public void startCDATA() throws SAXException {

      // If creating slim Tree of simple Dom, then skip this method.
      if (m_bmakingSlimTree) {
        return;
      }
      // With coalescing, m_cdata stays null, so the section's characters go through characters()
      // and merge with adjacent text.
      if (m_bCoalescing) {
        return;
      }
      // A CDATA section ends the text run, so text after it starts a new node.
      m_bContText = false;
      m_cdata = new StringBuffer();
    }

    /**
     * Receive the end of CDATASection
     * 
     * @exception SAXException
     */
    public void endCDATA() throws SAXException {

      // Null when startCDATA was skipped for a slim tree or for coalescing.
      if (m_cdata == null) {
        return;
      }
      FiCDATASection cds = new FiCDATASection(m_cdata.toString(), m_document);

      m_CurrentNode.AddNode(cds);
      // Clearing the buffer sends later characters back to text handling.
      m_cdata = null;
    }

    /**
     * Receive a comment
     * 
     * @param ch the value of an comment
     * @param start the start position in the array
     * @param length the number of characters to use from the array
     * @exception SAXException
     */
    public void comment(char[] ch, int start, int length) throws SAXException {

      // Comments inside the DTD never become nodes, whatever the flags.
      if (m_bCreatingDtdTree) {
        return;
      }
      // If creating slim Tree of simple Dom, then skip this method.
      if (m_bmakingSlimTree) {
        return;
      }
      // If "ignore comment flag" is set, no comment node is made.
      if (m_bIgnoreComments) {
        return;
      }
      // Making and adding comment
      FiComment comment = new FiComment(new String(ch, start, length), 
                                        m_document);

      m_CurrentNode.AddNode(comment);
      // A comment node ends the text run.
      m_bContText = false;
    }

  };

  /**
   * Get and rreuse NodeList array if possible.
   * 
   * @return array for new built NodeList instance
   */
  protected final FiNode[] getNodeList() {

    // The pool is a stack of node-list arrays. Each started element or entity reference takes the
    // slot at m_vNodeListIdx, and endElement hands its array back. When the stack is full it grows
    // by INCR_SIZE slots, and every new slot starts with an array of NODELIST_INIT_SIZE entries.
    // For example, the first call after startDocument grows the length from 0 to 8, fills slots 0
    // to 7 with 16-entry arrays, returns slot 0 and leaves the index at 1.
    if (m_vNodeListIdx >= m_vNodeListLen) {
      FiNode[][] v = new FiNode[m_vNodeListLen += INCR_SIZE][];
      int i;

      // Slots below the index still belong to open nodes, so they are carried over as they are;
      // only the slots above it get fresh arrays.
      for (i = 0; i < m_vNodeListIdx; i++) {
        v[i] = m_vNodeList[i];
      }
      for (; i < m_vNodeListLen; i++) {
        v[i] = new FiNode[NODELIST_INIT_SIZE];
      }
      m_vNodeList = v;
    }
    return m_vNodeList[m_vNodeListIdx++];
  }
}
