/*
 * Implements the DOM Document node on top of the FiParentNode child array. It creates every node
 * kind, and it owns the DTD data, the id table and the list of live node iterators. Factory
 * methods check names with FiXmlStringType or FiNameSpaceEdit and intern them; when a DTD tree is
 * present they attach its default attributes, marked as unspecified. Public child changes pass
 * through checkNewDocChild, which allows at most one element child and otherwise only comments,
 * processing instructions and fragments of those; the doctype enters only through setDoctype.
 * importNode and cloneNode rebuild subtrees through copyElement and copyChildNodes and then
 * reassign ownership, and removeChild notifies registered iterators before the node leaves the
 * tree.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.parser.dtd.FiDtdNodeAttribute;
import com.belnonex.xml.parser.dtd.FiDtdTree;
import com.belnonex.xml.parser.lex.FiXmlStringType;

import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;
import org.w3c.dom.traversal.TreeWalker;

public class FiDocument extends FiParentNode
    implements Document, DocumentTraversal {

  /**
   * DTD model used to look up default attribute values; when it is null, no method here adds
   * defaults.
   */
  protected FiDtdTree          m_dtdtree;
  protected FiDOMImplementation  m_pdomimpl;
  /**
   * Holds XML declaration and URI data; the level 3 getters fall back to fixed values when it is
   * null.
   */
  protected FiDomXmlDoc  m_pDomXmlDoc;
  protected Locale m_locale=null;
  /**
   * Id-to-element table read by getElementById; cloneNode hands the same table to the clone, so
   * both documents share it.
   */
  protected Hashtable m_elementById;
  /**
   * Head of a singly linked list of iterators chained through m_IteratorList; createNodeIterator
   * pushes at the head, OnRemoveNodeIterator unlinks, and removeChild notifies each entry.
   */
  private FiNodeIterator   spIteratorList = null;

  public FiDocument() {
    this(new FiDomXmlDoc());
  }

  /**
   * Starts with room for four children. The document names itself as owner so that the nodes it
   * creates can reach it through m_pdocumentOwner, even though getOwnerDocument reports null.
   */
  FiDocument(FiDomXmlDoc pDomXmlDoc) {
    m_pdomimpl = FiDOMImplementation.getImplementation();
    m_pNodeList = new FiNode[4];
    m_pdocumentOwner = this; // set the Document
    m_pnodeParent = null;
    m_pDomXmlDoc = pDomXmlDoc;
  }

  /**
   * Scans children from last to first and returns the first doctype it meets; with no doctype
   * child the result is null.
   */
  public DocumentType getDoctype() {
    for (int i = m_nNextIndex-1; i >= 0; --i) {
      if (m_pNodeList[i].getNodeType() == Node.DOCUMENT_TYPE_NODE)
        return (DocumentType) m_pNodeList[i];
    }
    return null;
  }

  /**
   * Installs a doctype without going through checkNewDocChild, which rejects doctype nodes; a null
   * argument is ignored. An existing doctype is swapped in place, otherwise the new one goes to
   * index 0, ahead of any element or other child.
   */
  protected final void setDoctype(DocumentType pnode) {
    if (null == pnode)
      return;

    FiDocumentType datatypeExisting =(FiDocumentType)this.getDoctype();
    if (null != datatypeExisting) {
      replaceChildNoCheck((FiNode) pnode, datatypeExisting);
    }
    else { // If datatypeExisting was not existed, insert to index 0.
      InsertNode((FiNode)pnode, 0);
    }
    return ;
  }

  public DOMImplementation getImplementation() {
    return m_pdomimpl;
  }


  /**
   * Returns the last element child found scanning backward, or null; insertBefore, replaceChild
   * and appendChild use it to decide whether an element child already exists.
   */
  public Element getDocumentElement() {
    FiNode pNode;
    for (int i = m_nNextIndex-1; i >= 0; --i) {
      pNode = m_pNodeList[i];
      if (pNode.getNodeType() == Node.ELEMENT_NODE)
        return (Element)pNode;
    }
    return null;
  }

  /**
   * Validates and interns the tag name. When a DTD tree declares defaults for this tag, a fresh
   * attribute map is attached and gets one unspecified attribute per default, walking from
   * getFirstAttributeWithDefault through getNextAttributeWithDefault until null.
   */
  public Element createElement(String tagName) throws DOMException {
    if (!FiXmlStringType.isName(tagName)) {
      throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);
    }

    FiElement pelm =
        new FiElement(this, tagName.intern());

    if (m_dtdtree == null)
      return pelm;
    FiDtdNodeAttribute pDtdNodeAttribute =
        m_dtdtree.getFirstAttributeWithDefault(tagName);
    if (pDtdNodeAttribute != null) {
      FiNamedNodeMap defaultAttrsMap  = pelm.m_pnnmapAttributes =
          new FiNamedNodeMap();

      do {
        FiAttr attr = (FiAttr)createAttribute(
            pDtdNodeAttribute.getAttributeName());
        attr.setValue(
            pDtdNodeAttribute.getAttributeDefaultNormalValue());
        // Marks the attribute as coming from a DTD default rather than from the document;
        // copyElement uses this flag to drop such attributes when it refills defaults.
        attr.m_flagSpecified = false;
        defaultAttrsMap.AddNode(attr, pelm);
        pDtdNodeAttribute =
            m_dtdtree.getNextAttributeWithDefault(pDtdNodeAttribute);
      }
      while (pDtdNodeAttribute != null);
    }
    return pelm;
  }

  public DocumentFragment createDocumentFragment() {
    return new FiDocumentFragment(this);
  }

  public Text createTextNode(String data) {
    return new FiText(data, this);
  }

  public Comment createComment(String data) {
    return new FiComment(data, this);
  }

  public CDATASection createCDATASection(String data) {
    return new FiCDATASection(data, this);
  }

  public ProcessingInstruction createProcessingInstruction(String target, String data)
      throws DOMException {
    if (!FiXmlStringType.isName(target))
      throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);
    return new FiProcessingInstruction(target, data, this);
  }

  public Attr createAttribute(String name) throws DOMException {
    if (!FiXmlStringType.isName(name))
      throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);
    name = name.intern();

    return new FiAttr(name, this);
  }

  /**
   * Builds a read-only reference. When this document's doctype declares an entity of that name,
   * the entity's children are copied in with defaults not filled and every copy read-only; an
   * undeclared name yields an empty reference.
   */
  public EntityReference createEntityReference(String name)
      throws DOMException {

    if (!FiXmlStringType.isName(name))
      throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);

    final FiEntityReference per = new FiEntityReference(this, name.intern());
    per.m_bReadOnly = true; // make it read-only immediately

    NamedNodeMap nnm;
    DocumentType doctype;

    if ( (doctype = getDoctype()) != null
        && (nnm = doctype.getEntities()) != null) {
      final FiEntity ent = (FiEntity) nnm.getNamedItem(name);
      if (ent != null)
        copyChildNodes(per, ent, false, true);
    }

    return per;
  }

  /**
   * Creates a notation owned by this document with an interned name, read-only from the start.
   */
  protected final FiNotation createNotationByBuilder(String name) {

    FiNotation notation = new FiNotation();
    notation.m_pdocumentOwner = this;
    notation.setNodeName(name.intern());
    notation.m_bReadOnly = true;

    return notation;
  }

  /**
   * Creates a doctype whose entity and notation maps are already read-only, owned by this document
   * and without a parent; FiDocumentType.cloneNode builds its copy through here.
   */
  protected final FiDocumentType createDocumentTypeByBuilder(String name) {

    FiDocumentType pdocumenttype = new FiDocumentType();
    pdocumenttype.m_pdocumentOwner = this;
    pdocumenttype.setNodeName(name.intern());
    pdocumenttype.m_pnnmapEntities = createNamedNodeMapByBuilder(null);
    pdocumenttype.m_pnnmapEntities.m_bReadOnly = true;
    pdocumenttype.m_pnnmapNotations = createNamedNodeMapByBuilder(null);
    pdocumenttype.m_pnnmapNotations.m_bReadOnly = true;

    return pdocumenttype;
  }

  /**
   * A null name returns an empty list. Interning lets tagName == "*" compare by identity with the
   * interned literal, which selects the wildcard match.
   */
  public NodeList getElementsByTagName(String tagName) {
        FiNodeList pnodelist;
    
        pnodelist = new FiNodeList();
        
        if (null == tagName)
            return pnodelist;

        tagName = tagName.intern();
        
        FiParentNode
                .getElementsByTagName(this, tagName, tagName == "*", pnodelist);

        return pnodelist;
    }
    
    /**
     * Runs the same default-attribute pass as createElement, keyed by the full qualified name; the
     * defaults are built with createAttribute and so carry no namespace URI.
     */
    public Element createElementNS(String namespaceURI, String qualifiedName)
            throws DOMException {
        
        FiNameSpaceEdit.isLegalNames(namespaceURI, qualifiedName, false, false);
        
        qualifiedName = qualifiedName.intern();
        namespaceURI = (namespaceURI == null)?(String)null:namespaceURI.intern();

        FiElement pelm = new FiElement(this, qualifiedName);
        pelm.m_dstrNamespaceURI = namespaceURI;

        if (m_dtdtree == null)
            return pelm;
        FiDtdNodeAttribute pDtdNodeAttribute = m_dtdtree
                .getFirstAttributeWithDefault(qualifiedName);
        if (pDtdNodeAttribute != null) {
            FiNamedNodeMap defaultAttrsMap = pelm.m_pnnmapAttributes = new FiNamedNodeMap();

            do {
                FiAttr attr = (FiAttr) createAttribute(pDtdNodeAttribute
                        .getAttributeName());
                attr.setValue(pDtdNodeAttribute.getAttributeDefaultNormalValue());
                attr.m_flagSpecified = false;
                defaultAttrsMap.AddNode(attr, pelm);
                pDtdNodeAttribute = m_dtdtree
                        .getNextAttributeWithDefault(pDtdNodeAttribute);
            } while (pDtdNodeAttribute != null);
        }
        return pelm;
    }
    
    public Attr createAttributeNS(String namespaceURI, String qualifiedName)
            throws DOMException {
        
        // FiNameSpaceEdit checks the names before they are interned; the namespace URI is interned
        // unless it is null.
        FiNameSpaceEdit.isLegalNames(namespaceURI, qualifiedName, false, true);

        qualifiedName = qualifiedName.intern();
        FiAttr attr = new FiAttr(qualifiedName, this);

        namespaceURI = (namespaceURI == null) ? (String) null : namespaceURI
                .intern();

        attr.m_dstrNamespaceURI = namespaceURI;

        return attr;
    }
    
    /**
     * A null local name returns an empty list; the namespace URI is passed on as given, without
     * interning.
     */
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        FiNodeList pnodelist;
    
        pnodelist = new FiNodeList();
        
        
        if (null == localName)
            return pnodelist;
            
        FiParentNode
                .getElementsByTagNameNS(
                    this, namespaceURI, localName, pnodelist);

        return pnodelist;
    }
    
  /**
   * The document is the root, so it has no parent, and following DOM it reports no owner document
   * even though m_pdocumentOwner points to itself.
   */
  public Node getParentNode() {
    return null;
  }

  public Document getOwnerDocument() {
    return null;
  }

  public String getNodeName() {
    return "#document";
  }

  public String getNodeValue() {
    return null;
  }

  /**
   * An XmlDocument clones through its own constructor. The DTD tree and the id table are shared by
   * reference, not rebuilt. A deep clone appends a deep copy of each child and then reassigns
   * ownership across the new subtree, because the child copies are still owned by this document.
   */
  public Node cloneNode(boolean deep) {

    FiDocument doc = (this instanceof XmlDocument)
        ? new XmlDocument((XmlDocument) this) : new FiDocument();
    doc.m_dtdtree = this.m_dtdtree;
    doc.m_elementById = this.m_elementById;

    FiNode pnode;
    if (deep) {
      int i = this.m_nNextIndex;
      for (int ii = 0; ii < i; ++ii) {
        pnode = (FiNode) this.m_pNodeList[ii].cloneNode(true);
        doc.AddNode(pnode);
      }
      doc.setOwnerDocumentUnderSubTree(doc);

      // After a deep clone the document takes the FiDomXmlDoc built for the cloned doctype, so the
      // two share one object; with no doctype child the clone keeps the value it was constructed
      // with.
      FiDocumentType doctype = (FiDocumentType)doc.getDoctype();
      if(null != doctype){ //Updates new cloned m_pDomXmlDoc for doctype
          doc.m_pDomXmlDoc = (doctype.m_pDomXmlDoc);
      }
    }
    else {
        // A shallow clone gets a separate FiDomXmlDoc constructed from this one, when this one has
        // one.
        if(this.m_pDomXmlDoc != null)
            doc.m_pDomXmlDoc = new FiDomXmlDoc(this.m_pDomXmlDoc);
    }

    return doc;
  }

  /**
   * A null reference node means append. The existing document element is not counted when it is
   * itself the node being inserted, so it can be moved.
   */
  public Node insertBefore(Node newChild, Node refChild)
      throws DOMException {
    if (refChild == null)
      return appendChild(newChild);

    checkNewDocChild((FiNode)newChild, getDocumentElement() != null && getDocumentElement() != newChild);

    // The reference node must be a direct child of this document, otherwise NOT_FOUND_ERR;
    // inserting a node before itself returns with no change.
    if (this != (FiParentNode) refChild.getParentNode())
      throw new FiDOMException(DOMException.NOT_FOUND_ERR);

    if (newChild == refChild)
      return refChild;

    return insertBeforeNoCheck((FiNode) newChild,
                               (FiNode) refChild);
  }

  /**
   * Replacing the current document element with another element passes the check, because the old
   * child is left out of the one-element count. The new child is validated before the old child is
   * looked up, so a bad new child reports HIERARCHY_REQUEST_ERR even when oldChild is null.
   */
  public Node replaceChild(Node newChild, Node oldChild)
      throws DOMException {
    Element first_child = getDocumentElement();
    checkNewDocChild((FiNode) newChild, (first_child != null) && (first_child != oldChild));

    if (oldChild == null || this != ((FiNode) oldChild).m_pnodeParent)
      throw new FiDOMException(DOMException.NOT_FOUND_ERR);

    // The doctype can be neither replaced nor removed through these methods; only setDoctype
    // changes it.
    if (oldChild.getNodeType() == Node.DOCUMENT_TYPE_NODE)
      throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);

    if (newChild == oldChild)
      return oldChild;

    return replaceChildNoCheck((FiNode) newChild,
                               (FiNode) oldChild);
  }

  /**
   * Any existing element child blocks appending another element, including appending the current
   * document element again.
   */
  public Node appendChild(Node newChild)
      throws DOMException {

    checkNewDocChild((FiNode) newChild, (getDocumentElement() != null) );

    appendChildNoCheck((FiNode)newChild);
    return newChild;
  }

  /**
   * Throws NOT_FOUND_ERR unless this document is the node's parent.
   */
  public Node removeChild(Node oldChild)
      throws DOMException {
    FiNode pnode = (FiNode) oldChild;
    if (oldChild == null || this != pnode.m_pnodeParent)
      throw new FiDOMException(DOMException.NOT_FOUND_ERR);

    if (oldChild.getNodeType() == Node.DOCUMENT_TYPE_NODE)
      throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
    // Iterators are told first, while the node is still in the tree, and then the node is dropped
    // by its stored child index.
    pnode.m_pdocumentOwner.NotifyRemoveNodeToIterator(oldChild);
    RemoveNode(pnode.m_nChildIndexNo);

    return oldChild;
  }

  /**
   * Throws HIERARCHY_REQUEST_ERR for null, for a doctype and for any type other than element,
   * comment, processing instruction or fragment. hasDocElemChild says whether an element child
   * already counts and is updated while a fragment is scanned, so a fragment holding two elements
   * fails even on an empty document, and a fragment with text children fails too. The node must
   * then belong to this document (WRONG_DOCUMENT_ERR), and a read-only current parent gives
   * NO_MODIFICATION_ALLOWED_ERR.
   */
  private void checkNewDocChild(FiNode newChild, boolean hasDocElemChild)
      throws DOMException {
    if (newChild == null)
      throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);

    switch (newChild.getNodeType()) {
      case ELEMENT_NODE:
        if (hasDocElemChild) {
            throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
        }
        break;
      case DOCUMENT_FRAGMENT_NODE:
        {

          FiParentNode fragment = (FiParentNode) newChild;
          final int end = fragment.m_nNextIndex;
          for (int i = 0; i < end; ++i) {

            switch (fragment.m_pNodeList[i].getNodeType()) {
              case ELEMENT_NODE:{
                if (hasDocElemChild) {
                    throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
                }
                hasDocElemChild = true;
                break;
                }
              case PROCESSING_INSTRUCTION_NODE:
              case COMMENT_NODE:
                break;
              default:
                throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
            }
          }
          break;
        }
      case PROCESSING_INSTRUCTION_NODE:
      case COMMENT_NODE:
        break;
      case DOCUMENT_TYPE_NODE:
      default:
        throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
    }

    if (newChild.m_pdocumentOwner != this) {
        throw new FiDOMException(DOMException.WRONG_DOCUMENT_ERR);
    } else {
      if (newChild.m_pnodeParent != null) {
          if (newChild.m_pnodeParent.m_bReadOnly) {
              throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
          }
      }
    }

  }

  public short getNodeType() {
    return DOCUMENT_NODE;
  }

  /**     DOM Level 2      */

  public Node importNode(Node importedNode, boolean deep)
      throws DOMException {

    // Null input gives NOT_SUPPORTED_ERR, as do document and doctype nodes, which fall to the
    // default branch.
    if (null == importedNode) {
      throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
    }

    Node result;

    // Attributes are always cloned deep, whatever the deep flag says. Entities copy their children
    // with defaults filled and read-only, elements go through copyElement and get this document's
    // DTD defaults, and fragments copy their children writable without filling. Leaf kinds are
    // cloned shallow. The result is then reassigned to this document across its subtree.
    switch (importedNode.getNodeType()) {
      case ATTRIBUTE_NODE:
        result = (importedNode.cloneNode(true));
        break;
      case ENTITY_NODE:
        result = (importedNode.cloneNode(false));
        if (deep)
          copyChildNodes((FiParentNode) result, (FiParentNode) importedNode, true, true);
        break;
      case ELEMENT_NODE:
        result = (copyElement(
              (FiElement) importedNode, deep, true, false));
        break;
      case CDATA_SECTION_NODE:
      case COMMENT_NODE:
      case TEXT_NODE:
      case PROCESSING_INSTRUCTION_NODE:
      case NOTATION_NODE:
        result = (importedNode.cloneNode(false));
        break;
      case ENTITY_REFERENCE_NODE:
        // Entity references are rebuilt from this document's doctype rather than copied, and they
        // return before the ownership pass because createEntityReference already makes them owned
        // here.
        return createEntityReference(importedNode.getNodeName());
      
      case DOCUMENT_FRAGMENT_NODE:
        result = (importedNode.cloneNode(false));
        if (deep)
          copyChildNodes((FiParentNode) result, (FiParentNode) importedNode, true, false);
        break;
      default:
          throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR); //Error. Do Not import.
    }

    ((FiNode)result).setOwnerDocumentUnderSubTree(this);

    return result;
  }

  /**
   * Appends to dest, in order, a copy of each child of source; an empty source leaves dest
   * unchanged. Elements are copied deep through copyElement. Entity references are rebuilt by
   * name, and only when defaults are not filled are they made read-only and given copies of their
   * own children; otherwise they stay empty. Other kinds are shallow clones whose read-only flag
   * is set to readOnly either way.
   */
  void copyChildNodes(final FiParentNode dest, final FiParentNode source,
                      final boolean toFillDefaultValue,
                      final boolean readOnly) {
    final int newnNextNumber = source.m_nNextIndex;
    if (newnNextNumber <= 0)
      return;
    FiNode pnodeNew = null;
    for (int i = 0; i < newnNextNumber; ++i) {
      final FiNode pnodeChild = source.m_pNodeList[i];
      switch (pnodeChild.getNodeType()) {
        case ELEMENT_NODE:
          pnodeNew = copyElement((FiElement)pnodeChild, true, toFillDefaultValue, readOnly);
          break;
        case ENTITY_REFERENCE_NODE:

          final FiEntityReference per = new FiEntityReference(this, pnodeChild.getNodeName());
          if (!toFillDefaultValue) {
            per.m_bReadOnly = true;

            copyChildNodes(per, (FiParentNode)pnodeChild, toFillDefaultValue, true);
          }
          pnodeNew = per;
          break;

        default:
          pnodeNew = (FiNode)pnodeChild.cloneNode(false); // "false" means shallow
          pnodeNew.m_bReadOnly = readOnly; // Enabled in both cases (whether "readOnly"=true or false)
      }
      dest.AddNode(pnodeNew);
    }
  }

  /**
   * Builds a new element in this document with the source's name and namespace, carrying over
   * attributes and, when toDeep is set, children. With toFillDefaultValue, source attributes that
   * were only defaulted are dropped, and this document's DTD defaults are added for any name not
   * yet present. Example: the source has a specified and b defaulted; with filling, a is cloned, b
   * is skipped, then the DTD default for b is added; without filling, both are cloned with their
   * flags.
   */
  FiElement copyElement(final FiElement source, final boolean toDeep, final boolean toFillDefaultValue, boolean readOnly) {

    FiElement dest = new FiElement(this, source.m_ustrNodeName);
    dest.m_dstrNamespaceURI = source.m_dstrNamespaceURI;
    dest.m_bReadOnly = readOnly;

    FiNamedNodeMap attrMapNew = (FiNamedNodeMap) dest.getAttributes();
    String newstrName;
    FiAttr attrNew;
    if (null != source.m_pnnmapAttributes) {
      int isize = source.m_pnnmapAttributes.getLength();
      for (int i = 0; i < isize; i++) {
        final FiAttr attrSource = ((FiAttr) source.m_pnnmapAttributes.m_pNodeList[i]);
        if (attrSource.m_flagSpecified || !toFillDefaultValue) {
          attrNew = (FiAttr)attrSource.cloneNode(true); // "true" means deep
          attrNew.m_flagSpecified = attrSource.m_flagSpecified;
          if (readOnly) {
              attrNew.setReadOnly();
          }
          attrMapNew.AddNode(attrNew, dest);
        }
      }
    }

    // fill attribute default
    if (toFillDefaultValue && null != m_dtdtree  ) {
      FiDtdNodeAttribute pDtdNodeAttribute = m_dtdtree.
          getFirstAttributeWithDefault(source.m_ustrNodeName);
      while (pDtdNodeAttribute != null) {
        newstrName = pDtdNodeAttribute.getAttributeName().intern();
        // A copied attribute of the same name wins over the DTD default.
        if (attrMapNew.indexOfNamedItem(newstrName) < 0) {
          attrNew = new FiAttr(newstrName, this);
          attrNew.m_ustrAttrValue = pDtdNodeAttribute.getAttributeDefaultNormalValue();
          attrNew.m_flagSpecified = false;
          if (readOnly) {
              attrNew.setReadOnly();
          }
          attrMapNew.AddNode(attrNew, dest);
        }
        pDtdNodeAttribute = m_dtdtree.getNextAttributeWithDefault(pDtdNodeAttribute);
      }
    }

    if (toDeep) {
      copyChildNodes(dest, source, toFillDefaultValue, readOnly);
    }

    return dest;
  }

  /**
   * When the DTD declares a default for newName on this element's name, adds an unspecified
   * attribute holding it, with the given namespace URI; with no DTD tree or no default, nothing
   * happens. The element must already have an attribute map when a default exists.
   */
  protected void chkDefaultAttrValue(FiElement pElem,
                                     String newName,
                                     String newNamespaceURI) {

    if (m_dtdtree == null) {
        return;
    }
    
    String dstrSrcElemName = (pElem.getNodeName());
    
    String udstrDefaultAttrValue
        = m_dtdtree.getDefaultAttrValue(dstrSrcElemName, newName);

    if (udstrDefaultAttrValue == null) {
        return;
    }

    FiAttr attr = new FiAttr(newName, this);
    attr.m_dstrNamespaceURI = newNamespaceURI;
    attr.m_ustrAttrValue = udstrDefaultAttrValue;
    attr.m_flagSpecified = false;

    pElem.m_pnnmapAttributes.AddNode(attr, pElem);
  }

  /**
   * Creates a map owned by this document with the given parent, which may be null, as it is for
   * doctype maps.
   */
  protected final FiNamedNodeMap createNamedNodeMapByBuilder(FiParentNode parent) {
    FiNamedNodeMap pNamedNodeMap = new FiNamedNodeMap();
    pNamedNodeMap.m_pdocumentOwner = this;
    pNamedNodeMap.m_pnodeParent = parent;
    return pNamedNodeMap;
  }

  /**
   * Looks the id up in the table; returns null when the table is absent or the id is unknown.
   */
  public Element getElementById(String elementId) {
    if (m_elementById == null) {
        return null;
    }
    Object elem = m_elementById.get(elementId);
    if (elem == null) {
        return null;
    }
    return (Element) elem;
  }

    /**      DocumentTraversal support .  */
    public TreeWalker createTreeWalker(Node root, int whatToShow, NodeFilter filter, boolean entityReferenceExpansion) throws DOMException {
        // A null root gives NOT_SUPPORTED_ERR.
        if (root == null ) {
            throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
        }
        return new FiTreeWalker(root, whatToShow, filter, entityReferenceExpansion);
    }
    
    public NodeIterator createNodeIterator(Node root, int whatToShow, NodeFilter filter, boolean entityReferenceExpansion) throws DOMException {
        if (root == null) {
            throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
        }
        FiNodeIterator retval = new FiNodeIterator(root, whatToShow, filter, entityReferenceExpansion);
        // The iterator is registered with the root's owner document, which need not be this one,
        // so removals in that document notify it.
        FiDocument doc = ((FiNode) root).m_pdocumentOwner;
        // register the iterator at the head of the owner document's iterator list
        retval.m_IteratorList = doc.spIteratorList;
        doc.spIteratorList = retval;
        return retval;        
    }
    
    /**
     * Passes the removed node to every registered iterator, newest first.
     */
    void NotifyRemoveNodeToIterator(Node node) {
        for (FiNodeIterator nodeIterator = spIteratorList; nodeIterator != null; nodeIterator = nodeIterator.m_IteratorList ) {
            nodeIterator.OnRemoveNode(node);
        }
    }
    
    /**
     * Unlinks an iterator from the list, at the head by moving the head and elsewhere by walking
     * to its predecessor. The iterator must be registered in this document's list.
     */
    void OnRemoveNodeIterator(FiNodeIterator nodeIterator) {
        FiNodeIterator pNodeIteratorList = spIteratorList;
        if (spIteratorList == nodeIterator) {
            spIteratorList = nodeIterator.m_IteratorList;
        }
        else {
            while (pNodeIteratorList.m_IteratorList != nodeIterator) {
                pNodeIteratorList = pNodeIteratorList.m_IteratorList;
            }
            pNodeIteratorList.m_IteratorList = pNodeIteratorList.m_IteratorList.m_IteratorList;
        }
    }
    
    /** Returns null for the document node. */
    public String getTextContent () {
        return null;
    }

    /** Setting text content has no effect on the document node. */
    public void setTextContent(String textContent) {
    }

    //
    //  DOM Level 3 methods
    //

    public String getInputEncoding() {
        return null;
    }

    public String getXmlEncoding() {
        return null;
    }

    public boolean getXmlStandalone() {
        return false;
    }

    /**
     * Standalone, version, adoption and renaming all throw NOT_SUPPORTED_ERR.
     */
    public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
        throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
    }

    public String getXmlVersion() {
        // Without a FiDomXmlDoc the version is "1.0".
        return (m_pDomXmlDoc == null) ? "1.0" : m_pDomXmlDoc.GetXmlVersion();
    }

    public void setXmlVersion(String xmlVersion) throws DOMException {
        throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
    }

    public boolean getStrictErrorChecking() {
        return true;
    }

    /**
     * Strict checking stays on because the setter ignores its argument.
     */
    public void setStrictErrorChecking(boolean strictErrorChecking) {
    }

    public String getDocumentURI() {
        // Without a FiDomXmlDoc the URI is null and setDocumentURI does nothing.
        return (m_pDomXmlDoc == null) ? null : m_pDomXmlDoc.GetSystemId();
    }

    public void setDocumentURI(String documentURI) {
        if (m_pDomXmlDoc != null) m_pDomXmlDoc.SetSystemId(documentURI);
    }

    public Node adoptNode(Node source) throws DOMException {
        throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
    }

    public DOMConfiguration getDomConfig() {
        return null;
    }

    /**
     * Delegates to the inherited normalize.
     */
    public void normalizeDocument() {
        normalize();
    }

    public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
        throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
    }
}
