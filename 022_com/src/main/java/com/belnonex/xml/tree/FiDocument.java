/*
 * Implements the DOM document root: it holds its children in the list inherited from FiParentNode,
 * creates every kind of node bound to itself, and checks which children may be added to it. When a
 * DTD tree is set, element creation and element copying add the attributes the DTD declares with
 * defaults, marked as not specified. A per-document map hands back one shared String instance per
 * distinct value. Iterators from createNodeIterator are kept in a singly linked list headed by
 * spIteratorList, and removeChild notifies each of them before a child leaves the tree.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.parser.dtd.FiDtdNodeAttribute;
import com.belnonex.xml.parser.dtd.FiDtdTree;
import com.belnonex.xml.parser.lex.FiXmlStringType;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Document node class. <br>
 */

abstract class FiDocument extends FiParentNode
                         implements Document, org.w3c.dom.traversal.DocumentTraversal {

  /**
   * Position slot for FiParentNode's child bookkeeping; read and written only through
   * getChildIndex_int and setChildIndex_int.
   */
  private int m_nChildIndexNo;

  // Variables that must be same in cloneNode

  FiDOMImplementation m_pdomimpl;
  /**
   * When null, createElement, createElementNS, copyElement and chkDefaultAttrValue add no default
   * attributes.
   */
  FiDtdTree m_dtdtree;
  /**
   * Read by getElementById; null means every ID lookup returns null. cloneNode hands the same
   * table to the clone, so changes through either document show in both.
   */
  Hashtable m_elementById;

  //
  protected final int getChildIndex_int() {
    return (m_nChildIndexNo);
  }
  //
  protected final void setChildIndex_int(int nChildIndex) {
    m_nChildIndexNo = nChildIndex;
  }
  //--------------------------------------------------------
  private Map m_strToIStrMap;
  //--------------------------------------------------------
  /**
   * Returns the intern String.
   * If only the same value equals, same instance is returned.
   */
  protected final String intern(String ustrString) {
    String istrString;

    // Null passes through without touching the map. Otherwise the first instance seen for a value
    // becomes canonical. For example, with two distinct "abc" objects a and b, intern(a) stores
    // and returns a, and intern(b) then also returns a.
    if (ustrString != null) {
      if ((istrString = (String)m_strToIStrMap.get(ustrString)) == null) {
        istrString = ustrString;
        m_strToIStrMap.put(ustrString, istrString);
      }
    }
    else {
      istrString = null;
    }
    return (istrString);
  }
  //--------------------------------------------------------
  /**
   * Returns the intern String.
   * If only the same value equals, same instance is returned.
   * The returned instance is always from String#intern().
   */
  protected final String intern_static(String ustrString) {
    String istrString;

    if (ustrString != null) {
      if ((istrString = (String)m_strToIStrMap.get(ustrString)) == null) {
        // String#intern() runs only on a map miss; its result is cached so later calls for that
        // value skip the JVM pool.
        istrString = ustrString.intern();
        m_strToIStrMap.put(ustrString, istrString);
      }
    }
    else {
      istrString = null;
    }
    return (istrString);
  }
  //--------------------------------------------------------
  public final void clearInternMap() {
    // Replaces the map instead of emptying it, so canonical instances handed out earlier are no
    // longer the ones returned for equal values afterwards.
    m_strToIStrMap = new HashMap();
  }
  //--------------------------------------------------------
  FiDomXmlDoc m_pDomXmlDoc;                 // Pointer to XML related info for DOM methods.

  /**
  * Constructor.
  */

  FiDocument () {
    // Each document built this way gets its own fresh FiDomXmlDoc.
    this (new FiDomXmlDoc());
  }

  FiDocument (FiDomXmlDoc pDomXmlDoc) {
    m_pdomimpl = FiDOMImplementation.getImplementation();

    // Starts the child array with four slots.
    m_pNodeList = new FiNode [4];

    // Internally the document owns itself, while getOwnerDocument() reports null as DOM requires.
    setOwnerDocument_int (this);
    // I'm root.
    setParentNode_int(null);

    m_pDomXmlDoc = pDomXmlDoc;

    //----
    m_strToIStrMap = new HashMap();
    //----
  }


  /**
  * @see org.w3c.dom.Document#getDoctype
  */

  public org.w3c.dom.DocumentType getDoctype () {
    short  nNodeType;

    // Scans from the last child back, so the last doctype in child order is returned; with no
    // children or no doctype the result is null.
    for (int i = m_nNextIndex - 1; i >= 0; i--) {
      nNodeType = m_pNodeList[i].getNodeType ();
      if (nNodeType == org.w3c.dom.Node.DOCUMENT_TYPE_NODE) {
        return ((org.w3c.dom.DocumentType)m_pNodeList[i]);
      }
    }
    return (null);
  }

  /**
   * Replaces the current document type node, or inserts it as the first child
   * when there is none. A null argument is ignored.
   */
  final void setDoctype (DocumentType doctype) {
    if (doctype == null) {
      return;
    }
    // The cast assumes any doctype child is an FiDocumentType. replaceChildNoCheck is used because
    // replaceChild refuses to touch a doctype child.
    FiDocumentType fitypeOld = (FiDocumentType)getDoctype();

    if (fitypeOld != null) {
      replaceChildNoCheck ((FiNode)doctype, fitypeOld);
    }
    else {
      insertNode ((FiNode)doctype, 0);
    }
  }

  /**
  * @see org.w3c.dom.Document#getImplementation
  */

  public org.w3c.dom.DOMImplementation getImplementation () {
    return (m_pdomimpl);
  }

  /**
  * @see org.w3c.dom.Document#getDocumentElement
  */

  public org.w3c.dom.Element getDocumentElement () {
    org.w3c.dom.Node node;
    short  nNodeType;

    // Backward scan, as in getDoctype: returns the last element child, or null.
    for (int i = m_nNextIndex - 1; i >= 0; i--) {
      node = m_pNodeList[i];
      nNodeType = node.getNodeType ();
      if (nNodeType == org.w3c.dom.Node.ELEMENT_NODE) {
        return ((org.w3c.dom.Element)node);
      }
    }
    return (null);
  }

  /**
  * @see org.w3c.dom.Document#createElement
  */

  public org.w3c.dom.Element createElement (java.lang.String tagName) throws DOMException {
    // The name is checked before anything is built; an illegal name throws INVALID_CHARACTER_ERR.
    if (FiXmlStringType.isName(tagName) == false) {
      throw (new FiDOMException(FiDOMException.INVALID_CHARACTER_ERR));
    }

    // The tag name is JVM-interned, matching the interned names that getElementsByTagName compares
    // with.
    FiElement fiElement = new FiElement (this, tagName.intern());

    // Without a DTD the element gets no attribute map here.
    if (m_dtdtree == null) {
      return (fiElement);
    }

    // Walks the DTD's defaulted attributes for this tag through the first/next chain.
    FiDtdNodeAttribute fattr = m_dtdtree.getFirstAttributeWithDefault (tagName);

    if (fattr != null) {
      FiAttr attr;
      FiNamedNodeMap attributes = new FiNamedNodeMap ();

      // The map is created only when at least one default exists.
      fiElement.m_pnnmapAttributes = attributes;
      do {
        // createAttribute checks each DTD attribute name and can throw INVALID_CHARACTER_ERR.
        attr = (FiAttr)createAttribute (fattr.getAttributeName());
        attr.setValue (fattr.getAttributeDefaultNormalValue());
        // Marks the attribute as supplied by the DTD; copyElement uses this flag to skip such
        // attributes and derive defaults again.
        attr.m_flagSpecified = false;
        attributes.addNode (attr, fiElement);
      } while ((fattr = m_dtdtree.getNextAttributeWithDefault (fattr)) != null) ;
    }
    return (fiElement);
  }

  /**
  * @see org.w3c.dom.Document#createDocumentFragment
  */

  public org.w3c.dom.DocumentFragment createDocumentFragment () {
    return (new FiDocumentFragment (this));
  }

  /**
  * @see org.w3c.dom.Document#createTextNode
  */

  public org.w3c.dom.Text createTextNode (java.lang.String data) {
    return (new FiText (data, this));
  }

  /**
  * @see org.w3c.dom.Document#createComment
  */

  public org.w3c.dom.Comment createComment (java.lang.String data) {
    return (new FiComment (data, this));
  }

  /**
  * @see org.w3c.dom.Document#createCDATASection
  */

  public org.w3c.dom.CDATASection createCDATASection (java.lang.String data) {
    return (new FiCDATASection (data, this));
  }

  /**
  * @see org.w3c.dom.Document#createProcessingInstruction
  */

  public org.w3c.dom.ProcessingInstruction createProcessingInstruction (String target, String data) throws DOMException {
    // Only the target is checked; data is taken as given.
    if (FiXmlStringType.isName(target) == false) {
      throw (new FiDOMException(FiDOMException.INVALID_CHARACTER_ERR));
    }
    return (new FiProcessingInstruction (target, data, this));
  }

  /**
  * @see org.w3c.dom.Document#createAttribute
  */

  public org.w3c.dom.Attr createAttribute (java.lang.String name) throws DOMException {
    if (FiXmlStringType.isName(name) == false) {
      throw (new FiDOMException(FiDOMException.INVALID_CHARACTER_ERR));
    }
    return (new FiAttr (name.intern(), this));
  }

  /**
  * @see org.w3c.dom.Document#createEntityReference
  */

  public org.w3c.dom.EntityReference createEntityReference (java.lang.String name) throws DOMException {
    if (FiXmlStringType.isName(name) == false) {
      throw (new FiDOMException(FiDOMException.INVALID_CHARACTER_ERR));
    }
    // The reference is made read-only before its children are filled in.
    FiEntityReference er = new FiEntityReference (this, name.intern());

    // Set data
    er.m_bReadOnly = true;

    // Children come from the entity of the same name in this document's doctype; with no doctype,
    // no entity map or no such entity, the reference stays empty.
    org.w3c.dom.DocumentType doctype = getDoctype();

    if (doctype != null) {
      org.w3c.dom.NamedNodeMap pnnmapEntities = doctype.getEntities ();

      if (pnnmapEntities != null) {
        // The cast assumes the doctype's entity map holds FiEntity nodes.
        FiEntity entityTmp =
          (FiEntity)pnnmapEntities.getNamedItem (name);

        // Copies with bAllChildren false and bSetReadOnly true, so every attribute of copied
        // elements is kept as is, no DTD defaults are added, and the copies are read-only.
        if (entityTmp != null) {
          // Clone Entity child-nodes into EntityReference child-nodes.
          copyChildNodes (er, entityTmp, false, true);
        }
      }
    }
    return (er);
  }

  /** for DocumentBuilder */
  final FiNotation createNotationByBuilder (String name) {
    // Owner and name are set directly rather than through a constructor, and the notation is
    // read-only.
    FiNotation fiNotation = new FiNotation ();

    fiNotation.setOwnerDocument_int (this);
    fiNotation.setNodeName (name.intern());

    // Set data
    fiNotation.m_bReadOnly = true;
    return (fiNotation);
  }

  /** for DocumentBuilder */
  final FiDocumentType createDocumentTypeByBuilder (String name) {
    // Both maps are built with no parent and made read-only, so DOM callers cannot change the
    // doctype's entities or notations.
    FiDocumentType fiDoctype = new FiDocumentType ();

    fiDoctype.setOwnerDocument_int (this);
    fiDoctype.setNodeName (name.intern());
    // Set data
    fiDoctype.m_pnnmapEntities = createNamedNodeMapByBuilder (null);
    fiDoctype.m_pnnmapEntities.m_bReadOnly = true;
    fiDoctype.m_pnnmapNotations = createNamedNodeMapByBuilder (null);
    fiDoctype.m_pnnmapNotations.m_bReadOnly = true;
    return (fiDoctype);
  }

  /**
  * @see org.w3c.dom.Document#getElementsByTagName
  */

  public org.w3c.dom.NodeList getElementsByTagName (java.lang.String tagname) {
    // A null name gives an empty list instead of an exception.
    FiNodeList nlistChildren = new FiNodeList();

    if (tagname == null) {
      return (nlistChildren);
    }
    String tagnameIntern = tagname.intern();
    // Comparing with == against "*" works because both sides are JVM-interned.
    FiParentNode.getElementsByTagName (this, tagnameIntern, tagnameIntern == "*", nlistChildren);
    return (nlistChildren);
  }

  // **************  DOM level 2  ***************************************

  /**
  * @see org.w3c.dom.Document#createElementNS
  */

  public org.w3c.dom.Element createElementNS (java.lang.String namespaceURI, java.lang.String qualifiedName) throws DOMException {
    FiNameSpaceEdit.isLegalNames (namespaceURI, qualifiedName, false, false);

    String dstrQualifiedName;

    // Create Element instance.
    FiElement element = new FiElement (this, dstrQualifiedName = qualifiedName.intern());

    // A null namespace stays null; any other value is JVM-interned.
    element.m_dstrNamespaceURI = (namespaceURI == null ? null : namespaceURI.intern());

    //--------
    // Add default attributes when is exists.
    //--------
    if (m_dtdtree == null) {
      return (element);
    }

    // Defaults are looked up by the full qualified name, for example "x:item", not by its local
    // part.
    FiDtdNodeAttribute pdtdlFirst = m_dtdtree.getFirstAttributeWithDefault (dstrQualifiedName);

    if (pdtdlFirst != null) {
      FiAttr attr;
      FiNamedNodeMap pnnmapAttributes = new FiNamedNodeMap ();

      element.m_pnnmapAttributes = pnnmapAttributes;
      do {
        // Defaults go through createAttribute, so they carry no namespace URI even on a namespaced
        // element.
        attr = (FiAttr)createAttribute (pdtdlFirst.getAttributeName());
        attr.setValue (pdtdlFirst.getAttributeDefaultNormalValue());
        attr.m_flagSpecified = false;
        pnnmapAttributes.addNode (attr, element);
      } while ((pdtdlFirst = m_dtdtree.getNextAttributeWithDefault (pdtdlFirst)) != null);
    }
    return (element);
  }

  /**
  * @see org.w3c.dom.Document#createAttributeNS
  */

  public org.w3c.dom.Attr createAttributeNS (java.lang.String namespaceURI, java.lang.String qualifiedName) throws DOMException {
    FiNameSpaceEdit.isLegalNames (namespaceURI, qualifiedName, false, true);

    // Unlike createElementNS, no DTD defaults apply, since an attribute has none of its own.
    FiAttr fiAttr = new FiAttr (qualifiedName.intern(), this);

    // Add namespace uri.
    fiAttr.m_dstrNamespaceURI = (namespaceURI == null ? null : namespaceURI.intern());

    return (fiAttr);
  }

  /**
  * @see org.w3c.dom.Document#getElementsByTagNameNS
  */

  public org.w3c.dom.NodeList getElementsByTagNameNS (java.lang.String namespaceURI, java.lang.String localName) {
    FiNodeList nlistChildren = new FiNodeList();

    // A null localName gives an empty list. The wildcard tests use equals, so neither argument
    // needs interning.
    if (localName == null) {
      return (nlistChildren);
    }
    FiParentNode.getElementsByTagNameNS (this, namespaceURI, localName, "*".equals(namespaceURI), "*".equals(localName), nlistChildren);
    return (nlistChildren);
  }
 // ***************** ***************************************

  public org.w3c.dom.Node getParentNode () {
    // A document never has a parent.
    return (null);
  }

  public org.w3c.dom.Document getOwnerDocument () {
    // DOM requires null here, although internally the document is its own owner.
    return (null);              // FiDocument is root.
  }

  public String getNodeName () {
    return ("#document");
  }

  public String getNodeValue () {
    return (null);
  }

  /**
  * @see org.w3c.dom.Node#cloneNode
  */

  public org.w3c.dom.Node cloneNode (boolean deep) {
    // The copy is built with the XmlDocument copy constructor, so cloneNode needs this document to
    // be an XmlDocument.
    XmlDocument pdocClone = new XmlDocument ((XmlDocument)this);

    // The DTD tree and the ID map are shared with the clone.
    pdocClone.m_dtdtree = m_dtdtree;
    // The ID table is shared by reference, not copied.
    pdocClone.m_elementById = m_elementById;

    if (deep) {
      FiNode fnodeTmp;
      int nIndex, nMax = m_nNextIndex;

      // Each child is deep-cloned and appended in order; the owner of the whole cloned subtree is
      // then reset to the clone.
      for (nIndex = 0; nIndex < nMax; nIndex++) {
        fnodeTmp = (FiNode)m_pNodeList[nIndex].cloneNode(true);
        pdocClone.addNode (fnodeTmp);
      }

      // Set ownerDocument under a following nodes.
      // Ex:
      // - Element ....
      //   - Attr ....
      //     - Text ....

      pdocClone.setOwnerDocumentUnderSubTree (pdocClone);

      //----
      // Adjusting DomXmlDoc
      //----
      FiDocumentType fitypeClone = (FiDocumentType)pdocClone.getDoctype();

      // A deep clone takes its DOM XML info from its cloned doctype; without a doctype it keeps
      // whatever the XmlDocument copy constructor set.
      if (fitypeClone != null) {
        pdocClone.m_pDomXmlDoc = fitypeClone.m_pDomXmlDoc;
      }
      return (pdocClone);
    }

    // Only copy Document.

    if (m_pDomXmlDoc != null) {
      // The clone gets its own copy of the DOM XML info.
      pdocClone.m_pDomXmlDoc = new FiDomXmlDoc (m_pDomXmlDoc);
    }
    // A shallow clone has no children and gets its own FiDomXmlDoc copied from this one, unless
    // this document has none.
    return (pdocClone);
  }

  public org.w3c.dom.Node insertBefore (org.w3c.dom.Node newChild, org.w3c.dom.Node refChild) throws DOMException {
    // A null refChild means append, so appendChild's stricter checks apply.
    if (refChild == null) {
      return (appendChild(newChild));
    }

    // newChild must have only one document-element
    checkNewDocChild ((FiNode)newChild, (getDocumentElement() != null && getDocumentElement() != newChild));

    // The check above passes bReachedTop false when newChild is the current document element, so
    // that element may be moved. refChild must be a direct child, or NOT_FOUND_ERR is thrown.
    if (this != (FiParentNode)refChild.getParentNode()) {
      throw (new FiDOMException(FiDOMException.NOT_FOUND_ERR));
    }

    // Inserting a node before itself changes nothing and returns it.
    if (newChild == refChild) {
      return (refChild);
    }
    return (insertBeforeNoCheck ((FiNode)newChild, (FiNode)refChild));
  }

  public org.w3c.dom.Node replaceChild (org.w3c.dom.Node newChild, org.w3c.dom.Node oldChild) throws DOMException {
    // The document element counts as staying only if it is not the node being replaced. Replacing
    // the root element with a new element is allowed, but replacing a comment with an element
    // while a root exists throws HIERARCHY_REQUEST_ERR. newChild is checked before oldChild, so
    // its errors come first.
    org.w3c.dom.Element deAfterRemoved = getDocumentElement();

    // newChild must have only one document-element
    checkNewDocChild ((FiNode)newChild, (deAfterRemoved != null && deAfterRemoved != oldChild));

    // oldChild == null ... XmlDocument#replaceChild() throws NOT_FOUND_ERR.
    if (oldChild == null || this != ((FiNode)oldChild).getParentNode_int()) {
      throw (new FiDOMException(FiDOMException.NOT_FOUND_ERR));
    }
    // A doctype child can be neither replaced nor removed through DOM calls; setDoctype bypasses
    // this with replaceChildNoCheck.
    if (oldChild.getNodeType() == org.w3c.dom.Node.DOCUMENT_TYPE_NODE) {
      throw (new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR));
    }
    if (newChild == oldChild) {
      return (oldChild);
    }
    return (replaceChildNoCheck ((FiNode)newChild, (FiNode)oldChild));
  }

  /**
   * Any existing document element counts, with no exemption for newChild itself, so appending the
   * current root element again throws HIERARCHY_REQUEST_ERR.
   */
  public org.w3c.dom.Node appendChild (org.w3c.dom.Node newChild) throws DOMException {
    // newChild must have only one document-element
    checkNewDocChild ((FiNode)newChild, (getDocumentElement() != null));

    appendChildNoCheck ((FiNode)newChild);
    return (newChild);
  }

  public org.w3c.dom.Node removeChild (org.w3c.dom.Node oldChild) throws DOMException {
    FiNode fnodeChild = (FiNode)oldChild;

    if (oldChild == null || this != (fnodeChild).getParentNode_int()) {
      throw (new FiDOMException(FiDOMException.NOT_FOUND_ERR));
    }
    if (oldChild.getNodeType() == org.w3c.dom.Node.DOCUMENT_TYPE_NODE) {
      throw (new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR));
    }

    // Iterators are told before the node leaves, while it still sits at its index.
    fnodeChild.getOwnerDocument_int().notifyRemoveNodeToIterator(oldChild);

    // Remove from the child list.
    removeNode(fnodeChild.getChildIndex_int());
    return (oldChild);
  }

  /**
   * Checks whether newChild may become a child of this document.
   * <p>
   * <b>Exceptions: </b>
   * <ul>
   * <li>
   *   <b>FiDOMException</b> -
   *   HIERARCHY_REQUEST_ERR: newChild is null, is not an element, processing instruction, comment
   *   or fragment of those, or would give the document a second document element. <br>
   *   WRONG_DOCUMENT_ERR: The newChild was created from a different document than this one. <br>
   *   NO_MODIFICATION_ALLOWED_ERR: The current parent of newChild is read-only. <br>
   * </li>
   * </ul>
   *
   * @param   newChild     the node to be inserted.
   * @param   bReachedTop  true if the document already has a document element that stays.
   */
  private final void checkNewDocChild (FiNode newChild, final boolean bReachedTop) throws DOMException {
    // Null is rejected first. Type rules come before the owner check, and the owner check comes
    // before the read-only check, which sets which error wins when several apply.
    if (newChild == null) {
      throw (new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR));
    }
    switch (newChild.getNodeType()) {
      case org.w3c.dom.Node.ELEMENT_NODE : {
        if (bReachedTop) {
          throw (new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR));
        }
        break;
      }
      case org.w3c.dom.Node.PROCESSING_INSTRUCTION_NODE :
      case org.w3c.dom.Node.COMMENT_NODE                : {
        break;
      }
      case org.w3c.dom.Node.DOCUMENT_TYPE_NODE          : {
        throw (new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR));
      }
      // Across the fragment only one element is allowed, counting an existing root. With no root,
      // a fragment of comment, element, element throws at the second element; with a root that
      // stays, it throws at the first. A text child anywhere in the fragment throws.
      case org.w3c.dom.Node.DOCUMENT_FRAGMENT_NODE      : {
        FiParentNode fpNode = (FiParentNode)newChild;
        boolean      bTopNode = bReachedTop;

        for (int i = 0, nMax = fpNode.m_nNextIndex; i < nMax; i++) {
          switch (fpNode.m_pNodeList[i].getNodeType()) {
            case org.w3c.dom.Node.ELEMENT_NODE : {
              if (bTopNode) {
                throw (new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR));
              }
              bTopNode = true;
              break;
            }
            case org.w3c.dom.Node.PROCESSING_INSTRUCTION_NODE :
            case org.w3c.dom.Node.COMMENT_NODE                : {
              break;
            }
            default                                           : {
              throw (new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR));
            }
          }
        }
        break;
      }
      // Text, CDATA, entity references and other types cannot sit directly under the document.
      default : {
        throw (new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR));
      }
    }
    if (newChild.getOwnerDocument_int() != this) {
      throw (new FiDOMException(FiDOMException.WRONG_DOCUMENT_ERR));
    }
    // Only the read-only flag of newChild's current parent is checked.
    if (newChild.getParentNode_int() != null && newChild.getParentNode_int().m_bReadOnly) {
      throw (new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR));
    }
  }

  public short getNodeType () {
    return (org.w3c.dom.Node.DOCUMENT_NODE);
  }
  // ********************************************************

  /* (non-Javadoc)
   * @see org.w3c.dom.Document#importNode(org.w3c.dom.Node, boolean)
   */
  public Node importNode (Node importedNode, boolean deep) throws DOMException {
    FiNode fnodeNew;

    // Null is reported as NOT_SUPPORTED_ERR rather than a null-pointer failure.
    if (importedNode == null) {
      throw (new FiDOMException(FiDOMException.NOT_SUPPORTED_ERR));
    }
    switch (importedNode.getNodeType()) {
      // Attributes are always cloned deep, whatever deep says, so their value children come along.
      case Node.ATTRIBUTE_NODE : {
        // include all children.
        fnodeNew = (FiNode)importedNode.cloneNode(true);
        break;
      }
      case Node.ELEMENT_NODE : {
        // Only specified attributes are copied, and this document's DTD defaults are added for the
        // rest; nothing is made read-only.
        fnodeNew = copyElement ((FiElement)importedNode, deep, true, false);
        break;
      }
      case Node.TEXT_NODE                 :
      case Node.CDATA_SECTION_NODE        :
      case Node.COMMENT_NODE              :
      case Node.PROCESSING_INSTRUCTION_NODE            :
      case Node.NOTATION_NODE             : {
        // These types carry no children that matter here, so deep is ignored.
        fnodeNew = (FiNode)importedNode.cloneNode(false);
        break;
      }
      case Node.DOCUMENT_FRAGMENT_NODE    : {
        // With deep, nested elements also get this document's DTD defaults, and nothing is made
        // read-only.
        fnodeNew = (FiNode)importedNode.cloneNode(false);
        if (deep) {
          copyChildNodes ((FiParentNode)fnodeNew, (FiParentNode)importedNode, true, false);
        }
        break;
      }
      case Node.ENTITY_NODE               : {
        // Entity children are copied read-only, like the content an entity reference receives.
        fnodeNew = (FiNode)importedNode.cloneNode(false);
        if (deep) {
          // entity nodeが動的に変わることはあるので、その体系の未決着である。
          copyChildNodes ((FiParentNode)fnodeNew, (FiParentNode)importedNode, true, true);
        }
        break;
      }
      case Node.ENTITY_REFERENCE_NODE     : {
        // A reference is not cloned but made again by name, so its content comes from this
        // document's doctype, not the source document.
        return (createEntityReference(importedNode.getNodeName()));
      }
      default : {
        throw (new FiDOMException(FiDOMException.NOT_SUPPORTED_ERR));
      }
    }
    // The new subtree is owned by this document but not attached anywhere; the caller must insert
    // it.
    fnodeNew.setOwnerDocumentUnderSubTree (this);
    return (fnodeNew);
  }

  /**
   * Copies the children of nodeSrc into nodeTarget.
   */
  void copyChildNodes (FiParentNode nodeTarget, FiParentNode nodeSrc, boolean bAllChildren, boolean bSetReadOnly) {
    int nCount = nodeSrc.m_nNextIndex;

    // An empty source adds nothing.
    if (nCount <= 0) {
      return;
    }

    FiNode fiNodeSrc;
    FiNode fiNodeTarget = null;

    for (int i = 0; i < nCount; i++) {
      fiNodeSrc = nodeSrc.m_pNodeList[i];
      switch (fiNodeSrc.getNodeType()) {
        case Node.ELEMENT_NODE       : {
          // bAllChildren is passed on as copyElement's bAddDefaultAttr, so true means specified
          // attributes plus this DTD's defaults, and false means every attribute copied as is.
          fiNodeTarget = copyElement ((FiElement)fiNodeSrc, true, bAllChildren, bSetReadOnly);
          break;
        }
        case Node.ENTITY_REFERENCE_NODE       : {
          // entity referenceはevaluationが動的に変化することが考えられ、handlingが不確定である。
          final FiEntityReference fier = new FiEntityReference (this, fiNodeSrc.getNodeName());
          // When bAllChildren is true the new reference stays empty and writable; otherwise it is
          // read-only and its children are copied read-only, recursively.
          if (!bAllChildren) {
            fier.m_bReadOnly = true;
            copyChildNodes(fier, (FiParentNode)fiNodeSrc, bAllChildren, true);
          }
          fiNodeTarget = fier;
          break;
        }
        default                      : {
          // Other nodes are cloned shallow and given the requested read-only flag.
          fiNodeTarget = (FiNode)fiNodeSrc.cloneNode(false);
          fiNodeTarget.m_bReadOnly = bSetReadOnly;
        }
      }
      nodeTarget.addNode(fiNodeTarget);
    }
    return;
  }

  /**
   * Creates a copy of elementTarget owned by this document.
   */
  FiElement copyElement (FiElement elementTarget, boolean bAllChildren, boolean bAddDefaultAttr, boolean bSetReadOnly) {
    // elementTarget is the element read from; elementSrc is the new copy, which keeps the same
    // node name and namespace.
    FiElement elementSrc = new FiElement (this, elementTarget.m_ustrNodeName);
    elementSrc.m_dstrNamespaceURI = elementTarget.m_dstrNamespaceURI;

    // set readonly
    elementSrc.m_bReadOnly = bSetReadOnly;

    // Copy attributes.
    FiNamedNodeMap pnnmapAttributes = null;

    if (elementTarget.m_pnnmapAttributes != null) {
      int nCount, i;

      nCount = elementTarget.m_pnnmapAttributes.getLength();
      // Check specify flag.
      for (i = 0; i < nCount; i++) {
        FiAttr attr = (FiAttr)elementTarget.m_pnnmapAttributes.m_pNodeList[i];

        // When defaults are added, only specified attributes are copied because defaults are
        // derived again below. For example, source attributes a (specified) and b (default) copy
        // a, and b comes back only if this DTD declares it. When defaults are not added, all
        // attributes are copied.
        if (attr.m_flagSpecified || bAddDefaultAttr == false) { // if bAddDefaultAttr == false, specified is ignored.
          FiAttr attrClone = (FiAttr)attr.cloneNode(true);
          // The source's flag is written back onto the clone so it matches whatever cloneNode set.
          attrClone.m_flagSpecified = attr.m_flagSpecified; // override flagSpecified with cloneSrc

          // set read only.
          if (bSetReadOnly) {
            attrClone.setReadOnly();
          }
          if (pnnmapAttributes == null) {
            // The new element's attribute map is fetched only when the first attribute needs it.
            pnnmapAttributes = (FiNamedNodeMap)elementSrc.getAttributes();
          }
          pnnmapAttributes.addNode (attrClone, elementSrc);
        }
      }
    }
    if (bAddDefaultAttr && m_dtdtree != null) {
      // Check default attributes.
      FiDtdNodeAttribute dtdAttrDef = m_dtdtree.getFirstAttributeWithDefault (elementTarget.m_ustrNodeName);

      while (dtdAttrDef != null) {
        String dstrDefAttrName = dtdAttrDef.getAttributeName().intern();
        // An attribute already copied under that name blocks the default; -1 when no map was
        // fetched yet.
        int    nIndex = (pnnmapAttributes != null ? pnnmapAttributes.indexOfNamedItem(dstrDefAttrName) : -1);

        if (nIndex < 0) {
          // Set default attribute when it does not exist in target element.
          FiAttr attr = new FiAttr (dstrDefAttrName, this);

          attr.setAttrValue_int (dtdAttrDef.getAttributeDefaultNormalValue());
          attr.m_flagSpecified = false;
          // set read only.
          if (bSetReadOnly) {
            attr.setReadOnly();
          }
          if (pnnmapAttributes == null) {
            pnnmapAttributes = (FiNamedNodeMap)elementSrc.getAttributes();
          }
          pnnmapAttributes.addNode (attr, elementSrc);
        }
        // get next default attribute
        dtdAttrDef = m_dtdtree.getNextAttributeWithDefault (dtdAttrDef);
      }
    }
    if (bAllChildren) {
      // Children are copied in the same mode: defaults follow bAddDefaultAttr and read-only
      // follows bSetReadOnly.
      copyChildNodes(elementSrc, elementTarget, bAddDefaultAttr, bSetReadOnly);
    }
    return elementSrc;
  }
  //***************************************************************************
  // Check DTD attributes.

  /**
   * Adds the DTD default value of the named attribute to the element,
   * if the DTD declares one.
   */
  void chkDefaultAttrValue (FiElement element, String attrName, String namespaceURI) {
    // Nothing happens without a DTD or when the DTD gives no default for this element and
    // attribute.
    if (m_dtdtree == null) {
      return;
    }
    String dstrTagName = element.getNodeName ();
    String defaultValue = m_dtdtree.getDefaultAttrValue (dstrTagName, attrName);

    if (defaultValue == null) {
      return;
    }
    FiAttr attr = new FiAttr (attrName, this);

    attr.m_dstrNamespaceURI = namespaceURI;
    attr.setAttrValue_int (defaultValue);
    attr.m_flagSpecified = false;
    // The element must already have an attribute map; addNode runs here without any check for an
    // existing attribute of that name.
    element.m_pnnmapAttributes.addNode (attr, element);
  }

  /**
   * Used to build node maps; fpnCurrent becomes the map's parent, and doctype maps pass null.
   */
  final FiNamedNodeMap createNamedNodeMapByBuilder (FiParentNode fpnCurrent) {
    FiNamedNodeMap fnnm = new FiNamedNodeMap ();

    fnnm.setOwnerDocument_int (this);
    fnnm.setParentNode_int (fpnCurrent);
    return (fnnm);
  }

  /**
   * Returns the Element whose ID attribute has the given value.
   * Returns Null if no such element is registered.
   */
  public Element getElementById(String ustrElementId) {
    // Without an ID table every lookup returns null.
    if (m_elementById == null) {
      return null;
    }

    Object  oElement = m_elementById.get(ustrElementId);

    if (oElement == null) {
      return (null);
    }
    return ((Element)oElement);
  }


  /* (non-Javadoc)
   * @see org.w3c.dom.traversal.DocumentTraversal#createTreeWalker(org.w3c.dom.Node, int, org.w3c.dom.traversal.NodeFilter, boolean)
   */
  public org.w3c.dom.traversal.TreeWalker createTreeWalker(Node root, int whatToShow, org.w3c.dom.traversal.NodeFilter filter, boolean expandEntityReferences) throws DOMException {
    // A null root is reported as NOT_SUPPORTED_ERR.
    if (root == null) {
      throw (new FiDOMException(FiDOMException.NOT_SUPPORTED_ERR));
    }
    return (new FiTreeWalker(root, whatToShow, filter, expandEntityReferences));
  }
  /* (non-Javadoc)
   * @see org.w3c.dom.traversal.DocumentTraversal#createNodeIterator(org.w3c.dom.Node, int, org.w3c.dom.traversal.NodeFilter, boolean)
   */
  public org.w3c.dom.traversal.NodeIterator createNodeIterator(Node root, int whatToShow, org.w3c.dom.traversal.NodeFilter filter, boolean expandEntityReferences) throws DOMException {
    if (root == null) {
      throw (new FiDOMException(FiDOMException.NOT_SUPPORTED_ERR));
    }
    final FiNodeIterator fiIter = new FiNodeIterator(root, whatToShow, filter, expandEntityReferences);
    // add iterator
    final FiDocument fidoc = ((FiNode)root).getOwnerDocument_int();
    // The iterator is pushed at the head of the list of the root's owner document, which is not
    // necessarily this document.
    fiIter.m_IteratorList = fidoc.spIteratorList;
    fidoc.spIteratorList = fiIter;
    return (fiIter);
  }

  // Head of the linked list of live node iterators of this document.
  private FiNodeIterator spIteratorList = null;

  /**
   * Tells every registered iterator that node is being removed.
   */
  void notifyRemoveNodeToIterator(Node node)
  {
    // Walks the list from the head, so the newest iterator hears first.
    for (FiNodeIterator iterList = spIteratorList; iterList != null; iterList = iterList.m_IteratorList) {
      iterList.onRemoveNode(node);
    }
  }

  /**
   * Unlinks the given iterator from the iterator list.
   */
  void onRemoveNodeIterator(FiNodeIterator iNodeIter)
  {
    // iNodeIter must be registered in this list; the walk assumes it is found before the end.
    FiNodeIterator iterList = spIteratorList;

    if (spIteratorList != iNodeIter) {
      while (iterList.m_IteratorList != iNodeIter) {
          iterList = iterList.m_IteratorList;
      }
      // Splices the iterator out by linking its predecessor to its successor.
      iterList.m_IteratorList = iterList.m_IteratorList.m_IteratorList;
    }
    else {
      // When the iterator is the head, its successor becomes the new head.
      spIteratorList = iNodeIter.m_IteratorList;
    }
  }
}
