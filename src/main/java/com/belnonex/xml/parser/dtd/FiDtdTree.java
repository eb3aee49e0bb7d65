/*
 * Holds a DTD as a node tree and keeps four name-keyed hash tables (elements, general entities,
 * parameter entities, notations) in step with it as declarations are built, checked, inserted,
 * removed, renamed and replaced. The createNode* factories build nodes and stamp each with the
 * current parameter-entity reference. DTDappendChildDecl and the edit methods then number a
 * declaration and run checkDecl, which validates it by type, registers it in its table and
 * attaches the entity references it contains. A name used before it is declared gets an undefined
 * declaration in the subset of kind 4; a later real declaration replaces it, and removal can
 * create a new one. Behaviour depends on shared mode flags, the first active error is kept in
 * m_pFirstException, and the checks return null on success or the node at fault.
 */
package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlEntityNamespace;
import com.belnonex.xml.internal.XmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.FiXmlCType;
import com.belnonex.xml.parser.lex.FiXmlStringType;

/**
 * Root node of a DTD, node type 10 named "#Tree". Its child list is expected to start with
 * FiDtdTreeSubset nodes: getTreeSubset stops at the first child that is not a subset, and
 * appendUndefinedDecl casts the first child to one.
 */
public class FiDtdTree extends FiDtdNode {

  /**
   * One table per declaration namespace, each mapping a name to a FiDtdHashEntry with the first
   * declaration registered under it and a ring of reference nodes. The unregister* methods clear
   * an entry's declaration but leave the entry in the table, so getEntry can find a name whose
   * declaration is gone.
   */
  protected FiDtdHashTable m_pGeneralEntityHashTable;
  protected FiDtdHashTable m_pParameterEntityHashTable;
  protected FiDtdHashTable m_pElementHashTable;
  protected FiDtdHashTable m_pNotationHashTable;

  /**
   * Parameter-entity reference handed to every node a createNode* factory builds, or null. Each
   * factory passes the value held at that moment to setStringLink, so nodes record whatever
   * setParameterEntityNow last stored before they were made.
   */
  protected FiDtdNodeParameterEntity m_pnodeParameterEntityNow;

  private boolean m_bNotExtendParameterEntity;
  /**
   * Set to true by checkAttribute whenever a general entity named in an attribute default is found
   * in the table; only setNotDecledEntityReference changes it otherwise.
   */
  private boolean m_bNotDecledEntityReference;
  /**
   * While this is false and m_bModeStandAlone is true, an undeclared entity reference fails with
   * 4871 in checkDecl and checkAttribute, before any other undeclared-entity error.
   */
  private boolean m_bModeNotExtendExternalEntity;
  private boolean m_bModeStandAlone;
  /**
   * Backs setModeNotValid and isModeNotValid. While true, validity checks such as duplicate
   * element declarations (4619), undeclared entities (4639), ID rules and default-value types are
   * skipped; structural errors such as 4096 still apply.
   */
  private boolean m_bModeValid;
  /**
   * Edit mode, switched on temporarily by editCheckDecl. It adds lexical checks of names and
   * literals through FiXmlStringType, moves parameter-entity references into their name's ring in
   * checkDecl, and makes removeDeclParameterEntity remove every reference to a removed entity.
   */
  private boolean m_bEditCheck;
  /**
   * When true, DTDappendChildDecl accepts a declaration without running checkDecl, and
   * checkRemoveDecl lets every removal through.
   */
  private boolean m_bModeForce;
  private boolean m_bCompatibilityCharacter;

  /**
   * Optional sink for entity declarations; when non-null, the entity checks add each accepted
   * declaration to it with its kind, the subset's entity name and its literals.
   */
  private FiXmlEntityNamespace m_entityNamespace;
  /**
   * Slot that setPresentHandler fills only while it is empty; clearPresentHandler must run before
   * a different handler can be set.
   */
  private XmlDocParseEventHandler m_PresentHandler;
  /**
   * First error recorded by setException; later errors are dropped while this one reports
   * isException() true.
   */
  private FjParseException m_pFirstException;

  public FiDtdTree() {
    super((short) 10, "#Tree");
    // The element table is built with 2047 buckets and the other three with the default of 511.
    // Every mode flag starts false, so a new tree runs validity checks and is neither in edit nor
    // in force mode.
    m_pGeneralEntityHashTable = new FiDtdHashTable();
    m_pElementHashTable = new FiDtdHashTable(2047);
    m_pParameterEntityHashTable = new FiDtdHashTable();
    m_pNotationHashTable = new FiDtdHashTable();
    m_entityNamespace = null;
    m_bModeStandAlone = false;
    m_bModeValid = false;
    m_bModeNotExtendExternalEntity = false;
    m_bNotExtendParameterEntity = false;
    m_bNotDecledEntityReference = false;
    m_bModeForce = false;
    m_bEditCheck = false;
    m_pFirstException = null;
    m_bCompatibilityCharacter = false;
    m_PresentHandler = null;
  }
  protected void destruct() {
    // Drops the two entity tables and the namespace and clears the current parameter entity; the
    // element and notation tables stay. The namespace returned by setEntityNamespace is discarded.
    m_pGeneralEntityHashTable = null;
    m_pParameterEntityHashTable = null;
    setEntityNamespace(null);
    setParameterEntityNow(null);
  }
  public final FiDtdTreeSubset getExternalSubset() {
    // getExternalSubset asks getTreeSubset for kind 1 and getInternalSubset for kind 2; undefined
    // declarations use a subset of kind 4.
    return getTreeSubset((short) 1);
  }
  public final FiDtdTreeSubset getInternalSubset() {
    return getTreeSubset((short) 2);
  }
  public final FiDtdTreeSubset getTreeSubset(short nKind) {
    if (this == null) {
      return null;
    }
    // Scans the root's children in order and returns the first subset whose kind equals nKind. The
    // scan ends with null at the first child that is not a subset, so a subset placed after any
    // other node is never found.
    FiDtdNode pNode = getFirstChildNode();
    if (pNode == null) {
      return null;
    }
    do {
      if (pNode.m_nNodeType != FiDtdNode.DDTD_NODE_TREE_SUBSET) {
        return null;
      }
      if (((FiDtdTreeSubset)pNode).getSubsetKind() == nKind) {
        return (FiDtdTreeSubset)pNode;
      }
    } while ((pNode = pNode.getNextSiblingNode()) != null);

    return null;
  }
  public final FiDtdNodeDeclElement getFirstElementDecl() {
    FiDtdNode pNode = null;
    // Walks declarations in iterator order and returns the first of element type, or null;
    // getFirstParameterDecl, getFirstGeneralDecl and getFirstNotationDecl do the same for their
    // types. Each call makes a new iterator and starts from the beginning.
    FiDtdDeclIterator pDeclIterator = createDeclIterator();
    while ((pNode = pDeclIterator.nextNode()) != null) {
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ELEMENT) {
        return (FiDtdNodeDeclElement)pNode;
      }
    }
    return null;
  }
  public final FiDtdNodeDeclGeneralEntity getDeclGeneralEntity(String strName) {
    // Name lookup that returns the entry's first declaration. The table's appendDecl sets the
    // declaration only for the first registration and chains later ones with appendRef, so a
    // redeclared name still resolves to the earliest one; getGeneralDecl is identical.
    FiDtdHashEntry pEntry = m_pGeneralEntityHashTable.getEntry(strName);
    return (pEntry == null) ? null : ((FiDtdNodeDeclGeneralEntity)pEntry.getFirstDecl());
  }
  public final FiDtdNodeDeclParameterEntity getDeclParameterEntity(String strName) {
    // Same lookup in the parameter-entity table; getParameterDecl is identical.
    FiDtdHashEntry pEntry = m_pParameterEntityHashTable.getEntry(strName);
    return (pEntry == null) ? null : ((FiDtdNodeDeclParameterEntity)pEntry.getFirstDecl());
  }
  public final FiDtdNodeDeclElement getDeclElement(String strName) {
    // Alias of getElementDecl.
    return getElementDecl(strName);
  }
  public final FiDtdNodeDeclElement getElementDecl(String strName) {
    // Null comes back both when the name has no entry and when its entry exists but
    // unregisterDeclElement has cleared the declaration.
    FiDtdHashEntry pEntry = m_pElementHashTable.getEntry(strName);
    return (pEntry == null) ? null : ((FiDtdNodeDeclElement)pEntry.getFirstDecl());
  }
  public final FiDtdNodeDeclParameterEntity getFirstParameterDecl() {
    FiDtdNode pNode = null;
    FiDtdDeclIterator pDeclIterator = createDeclIterator();
    while ((pNode = pDeclIterator.nextNode()) != null) {
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY) {
        return (FiDtdNodeDeclParameterEntity)pNode;
      }
    }
    return null;
  }
  public final FiDtdNodeDeclParameterEntity getParameterDecl(String strName) {
    FiDtdHashEntry pEntry = m_pParameterEntityHashTable.getEntry(strName);
    return (pEntry == null) ? null : ((FiDtdNodeDeclParameterEntity)pEntry.getFirstDecl());
  }
  public final FiDtdNodeDeclGeneralEntity getFirstGeneralDecl() {
    FiDtdNode pNode = null;
    FiDtdDeclIterator pDeclIterator = createDeclIterator();
    while ((pNode = pDeclIterator.nextNode()) != null) {
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ENTITY) {
        return (FiDtdNodeDeclGeneralEntity)pNode;
      }
    }
    return null;
  }
  public final FiDtdNodeDeclGeneralEntity getGeneralDecl(String strName) {
    FiDtdHashEntry pEntry = m_pGeneralEntityHashTable.getEntry(strName);
    return (pEntry == null) ? null : ((FiDtdNodeDeclGeneralEntity)pEntry.getFirstDecl());
  }
  public final FiDtdNodeDeclNotation getDeclNotation(String strName) {
    return getNotationDecl(strName);
  }
  public final FiDtdNodeDeclNotation getNotationDecl(String strName) {
    FiDtdHashEntry pEntry = m_pNotationHashTable.getEntry(strName);
    return (pEntry == null) ? null : ((FiDtdNodeDeclNotation)pEntry.getFirstDecl());
  }
  public final FiDtdNodeDeclNotation getFirstNotationDecl() {
    FiDtdNode pNode = null;
    FiDtdDeclIterator pDeclIterator = createDeclIterator();
    while ((pNode = pDeclIterator.nextNode()) != null) {
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_NOTATION) {
        return (FiDtdNodeDeclNotation)pNode;
      }
    }
    return null;
  }

/*****************************************************************
 *        node parser operation
 *****************************************************************

    declare node, attribute node, attribute type node,
    attribute default node generate.
    entity declaration node generate.

 *****************************************************************/

  public final FiDtdTreeSubset createTreeSubset(short nKind) {
    // When the root already has a subset child, the new subset goes to the first such child's
    // appendSubset and that call's result is returned; otherwise the new subset comes back without
    // being attached to this tree.
    FiDtdTreeSubset pTreeSubset = new FiDtdTreeSubset(nKind);
    FiDtdNode pNode = getFirstChildNode();
    while (pNode != null) {
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_TREE_SUBSET) {
        return ((FiDtdTreeSubset)pNode).appendSubset(pTreeSubset);
      }
      pNode = pNode.getNextSiblingNode();
    }
    return pTreeSubset;
  }
  public final FiDtdNodeDeclElement createNodeDeclElement(String strElementName) {
    FiDtdNodeDeclElement pNode = new FiDtdNodeDeclElement(strElementName);
    // Stamps the node with the current parameter-entity reference; every factory below does the
    // same, and those whose constructors build children stamp some of those as well.
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeDeclAttlist createNodeDeclAttlist(String strElementName) {
    FiDtdNodeDeclAttlist pNode = new FiDtdNodeDeclAttlist(strElementName);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeAttribute createNodeAttribute(String strAttributeName) {
    FiDtdNodeAttribute pNode = new FiDtdNodeAttribute(strAttributeName);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeAttribute createNodeAttribute(String strAttributeName, short nAttributeType, short nDefaultType, String strValue) {
    // Builds the type and default with the single-node factories, so all three nodes share the
    // same parameter-entity link. Those factories always return a new node, so both parts get
    // attached.
    FiDtdNodeAttribute pNode = createNodeAttribute(strAttributeName);
    FiDtdNodeAttributeType pNodeType = createNodeAttributeType(nAttributeType);
    FiDtdNodeAttributeDefault pNodeDefault = createNodeAttributeDefault(nDefaultType, strValue);
    if (pNodeType != null) {
      pNode.appendAttributeType(pNodeType);
    }
    if (pNodeDefault != null) {
      pNode.setAttributeDefault(pNodeDefault);
    }
    return pNode;
  }
  public final FiDtdNodeAttribute createNodeAttribute(String strAttributeName, FiDtdNodeAttributeType pNodeType, FiDtdNodeAttributeDefault pNodeDefault) {
    // Attaches caller-supplied parts; a null type or default is left off, which checkAttribute
    // later reports as 4896.
    FiDtdNodeAttribute pNode = createNodeAttribute(strAttributeName);
    if (pNodeType != null) {
      pNode.appendAttributeType(pNodeType);
    }
    if (pNodeDefault != null) {
      pNode.setAttributeDefault(pNodeDefault);
    }
    return pNode;
  }
  public final FiDtdNodeAttributeType createNodeAttributeType(short nType, String strName) {
    // The constructor may create a first child; that child also gets the link, deeper descendants
    // do not.
    FiDtdNodeAttributeType pNode = new FiDtdNodeAttributeType(nType, strName);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    FiDtdNode pChildNode = pNode.getFirstChildNode();
    if (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
    }
    return pNode;
  }
  public final FiDtdNodeAttributeType createNodeAttributeType(short nType) {
    // No name is passed to the constructor, so the type is set explicitly afterwards.
    FiDtdNodeAttributeType pNode = new FiDtdNodeAttributeType(nType, null);
    pNode.setAttributeType(nType);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeAttributeDefault createNodeAttributeDefault(short nDefaultType, String strValue) {
    // A non-null value is stored as a text child; checkAttribute later scans these children for
    // general entity references and, in edit mode, checks them as attribute values.
    FiDtdNodeAttributeDefault pNode = new FiDtdNodeAttributeDefault(nDefaultType);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    if (strValue != null) {
      pNode.appendChildNode(createNodeText(strValue));
    }
    return pNode;
  }
  public final FiDtdNodeDeclGeneralEntity createNodeDeclGeneralEntity(String strEntityName, String strEntityText) {
    // Stamps the declaration, its first child and that child's first child, following only
    // first-child links.
    FiDtdNodeDeclGeneralEntity pNode = new FiDtdNodeDeclGeneralEntity(strEntityName, strEntityText);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    FiDtdNode pChildNode = pNode.getFirstChildNode();
    if (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
      pChildNode = pChildNode.getFirstChildNode();
      if (pChildNode != null) {
        pChildNode.setStringLink(m_pnodeParameterEntityNow);
      }
    }
    return pNode;
  }
  public final FiDtdNodeDeclGeneralEntity createNodeDeclGeneralEntity(String strEntityName, String strSystemLiteral, String strPublicLiteral, String strNotationLiteral) {
    // setPublicString runs before the stamping loop, so nodes it adds are covered. Unlike the text
    // form, the loop visits every child and every grandchild by sibling links; setNotationLiteral
    // runs after it, so anything it adds is not stamped here.
    FiDtdNodeDeclGeneralEntity pNode = new FiDtdNodeDeclGeneralEntity(strEntityName, strSystemLiteral, strPublicLiteral, strNotationLiteral);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    pNode.setPublicString(strPublicLiteral, strSystemLiteral);

    FiDtdNode pChildNode = pNode.getFirstChildNode();
    while (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
      FiDtdNode pLinkNode = pChildNode.getFirstChildNode();
      while (pLinkNode != null) {
        pLinkNode.setStringLink(m_pnodeParameterEntityNow);
        pLinkNode = pLinkNode.getNextSiblingNode();
      }
      pChildNode = pChildNode.getNextSiblingNode();
    }
    pNode.setNotationLiteral(strNotationLiteral);
    return pNode;
  }
  public final FiDtdNodeDeclParameterEntity createNodeDeclParameterEntity(String strEntityName, String strEntityText) {
    // Follows the first-child chain up to three levels below the declaration, stamping each node
    // it reaches; siblings at those levels are not stamped.
    FiDtdNodeDeclParameterEntity pNode = new FiDtdNodeDeclParameterEntity(strEntityName, strEntityText);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    FiDtdNode pChildNode = pNode.getFirstChildNode();
    if (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
      pChildNode = pChildNode.getFirstChildNode();
      if (pChildNode != null) {
        pChildNode.setStringLink(m_pnodeParameterEntityNow);
        pChildNode = pChildNode.getFirstChildNode();
        if (pChildNode != null) {
          pChildNode.setStringLink(m_pnodeParameterEntityNow);
        }
      }
    }
    return pNode;
  }
  public final FiDtdNodeDeclParameterEntity createNodeDeclParameterEntity(String strEntityName, String strSystemLiteral, String strPublicLiteral, String strText) {
    // Same three-level stamping as the text form; setPublicString runs first, so nodes it puts on
    // that chain are stamped too.
    FiDtdNodeDeclParameterEntity pNode = new FiDtdNodeDeclParameterEntity(strEntityName, strSystemLiteral, strPublicLiteral, strText);
    pNode.setPublicString(strPublicLiteral, strSystemLiteral);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    FiDtdNode pChildNode = pNode.getFirstChildNode();
    if (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
      pChildNode = pChildNode.getFirstChildNode();
      if (pChildNode != null) {
        pChildNode.setStringLink(m_pnodeParameterEntityNow);
        pChildNode = pChildNode.getFirstChildNode();
        if (pChildNode != null) {
          pChildNode.setStringLink(m_pnodeParameterEntityNow);
        }
      }
    }
    return pNode;
  }
  public final FiDtdNodeDeclNotation createNodeDeclNotation(String strName, short nKind, String strSystemLiteral, String strPublicLiteral) {
    // Same order as the parameter-entity factories: literals first, then the first-child chain
    // stamped three levels deep.
    FiDtdNodeDeclNotation pNode = new FiDtdNodeDeclNotation(strName, strSystemLiteral, strPublicLiteral, nKind);
    pNode.setPublicLiteral(strPublicLiteral, strSystemLiteral);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    FiDtdNode pChildNode = pNode.getFirstChildNode();
    if (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
      pChildNode = pChildNode.getFirstChildNode();
      if (pChildNode != null) {
        pChildNode.setStringLink(m_pnodeParameterEntityNow);
        pChildNode = pChildNode.getFirstChildNode();
        if (pChildNode != null) {
          pChildNode.setStringLink(m_pnodeParameterEntityNow);
        }
      }
    }
    return pNode;
  }
  public final FiDtdNodeComment createNodeComment(String strComment) {
    FiDtdNodeComment pNode = new FiDtdNodeComment(strComment);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeComment createNodeComment(char[] chComment, int nStart, int nCount) {
    FiDtdNodeComment pNode = new FiDtdNodeComment(chComment, nStart, nCount);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeProcessingInstruction createNodeProcessingInstruction(String strTarget, String strValue) {
    FiDtdNodeProcessingInstruction pNode = new FiDtdNodeProcessingInstruction(strTarget, strValue);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    FiDtdNode pChildNode = pNode.getFirstChildNode();
    if (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
    }
    return pNode;
  }
  public final FiDtdNodeOccurs createNodeOccurs(short nKind) {
    FiDtdNodeOccurs pNode = new FiDtdNodeOccurs(nKind);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeOrder createNodeOrder(short nKind) {
    FiDtdNodeOrder pNode = new FiDtdNodeOrder(nKind);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeElement createNodeElement(String strElementName) {
    FiDtdNodeElement pNode = new FiDtdNodeElement(strElementName);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodePCDATA createNodePCDATA() {
    FiDtdNodePCDATA pNode = new FiDtdNodePCDATA();
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeContent createNodeContent(short nKind) {
    FiDtdNodeContent pNode = new FiDtdNodeContent(nKind);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeParameterEntity createNodeParameterEntity(String strReferenceName) {
    FiDtdNodeParameterEntity pNode = new FiDtdNodeParameterEntity(strReferenceName);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeConditionalSection createNodeConditionalSection(short nKind) {
    // Kind 2 names the section INCLUDE and every other kind IGNORE; for example nKind 1 and nKind
    // 3 both give IGNORE.
    String strName = (nKind == 2) ? "INCLUDE" : "IGNORE";
    FiDtdNodeConditionalSection pNode = new FiDtdNodeConditionalSection(strName);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    FiDtdNode pChildNode = pNode.getFirstChildNode();
    if (pChildNode != null) {
      pChildNode.setStringLink(m_pnodeParameterEntityNow);
    }
    return pNode;
  }
  public final FiDtdNodeText createNodeText(String strValue) {
    FiDtdNodeText pNode = new FiDtdNodeText(strValue);
    pNode.setStringLink(m_pnodeParameterEntityNow);
    return pNode;
  }
  public final FiDtdNodeUndefined createNodeUndefined(FiDtdNodeDecl pChildDecl) {
    // Wraps an existing declaration in an undefined node named after it; returns null, leaving the
    // declaration unwrapped, when the wrapper refuses the child.
    FiDtdNodeUndefined pNode = new FiDtdNodeUndefined(pChildDecl.m_strNodeName);
    if (pNode.appendChildNode(pChildDecl) == null) {
      return null;
    }
    return pNode;
  }
  public final FiDtdDeclIterator createDeclIterator() {
    return new FiDtdDeclIterator(this);
  }
  protected final FiDtdNodeDecl DTDappendChildDecl(FiDtdNodeContainer pNode, FiDtdNodeDecl pDeclNode) {
    // Appends pDeclNode to pNode, gives it an order number, then accepts it unchecked in force
    // mode or runs checkDecl. Null reports a failure at any step; the node stays in the container
    // in that case.
    if (pNode.appendChildNode(pDeclNode) == null) {
      return null;
    }
    if (DTDgetOrderDeclNo(pDeclNode) == -1) {
      return null;
    }
    if (isModeForceNode()) {
      return pDeclNode;
    }
    if (checkDecl(pDeclNode) == null) {
      return pDeclNode;
    }
    return null;
  }
  /**
   * Plain accessors for the mode flags; each getter returns exactly what its setter stored, e.g.
   * setModeNotValid(true) makes isModeNotValid() return true.
   */
  protected final boolean isModeEdit() {
    return m_bEditCheck;
  }
  protected final void setModeEdit(boolean b) {
    m_bEditCheck = b;
  }
  protected final void setModeForceNode(boolean b) {
    m_bModeForce = b;
  }
  protected final boolean isModeForceNode() {
    return m_bModeForce;
  }
  protected final void setModeNotValid(boolean b) {
    m_bModeValid = b;
  }
  protected final boolean isModeNotValid() {
    return m_bModeValid;
  }
  protected final void setModeStandAloneYes(boolean b) {
    m_bModeStandAlone = b;
  }
  protected final boolean isModeStandAloneYes() {
    return m_bModeStandAlone;
  }
  protected final void setModeNotExtendExternalEntity(boolean b) {
    m_bModeNotExtendExternalEntity = b;
  }
  protected final boolean isModeNotExtendExternalEntity() {
    return m_bModeNotExtendExternalEntity;
  }
  protected final void setNotDecledEntityReference(boolean b) {
    m_bNotDecledEntityReference = b;
  }
  protected final boolean hasNotDecledEntityReference() {
    return m_bNotDecledEntityReference;
  }
  protected final void setNotExtendParameterEntity(boolean b) {
    m_bNotExtendParameterEntity = b;
  }
  protected final boolean isNotExtendParameterEntity() {
    return m_bNotExtendParameterEntity;
  }
  protected final FjParseException getFirstException() {
    return m_pFirstException;
  }
  protected final void clearException() {
    m_pFirstException = null;
  }
  protected final boolean setException(FjParseException e) {
    // Stores e unless the held error still reports isException() true; then e is dropped and false
    // returned. A held value whose isException() is false is overwritten. Callers in this class
    // ignore the result and signal failure through their own return value.
    if (m_pFirstException != null) {
      if (m_pFirstException.isException()) {
        return false;
      }
    }
    m_pFirstException = e;
    return true;
  }
  protected final boolean setException(short nException) {
    // Wraps a bare code such as 4096 in a new FjParseException.
    return setException(new FjParseException(nException));
  }
  public final void setParameterEntityNow(FiDtdNodeParameterEntity pNode) {
    m_pnodeParameterEntityNow = pNode;
  }
  protected final void setCompatibilityCharacter(boolean b) {
    m_bCompatibilityCharacter = b;
  }
  protected final boolean getCompatibilityCharacter() {
    return m_bCompatibilityCharacter;
  }
  /**
   * Raw entry access; an entry survives unregistering with its declaration cleared, so a non-null
   * entry does not mean the name is declared.
   */
  public final FiDtdHashEntry getElementHashEntry(String strName) {
    return m_pElementHashTable.getEntry(strName);
  }
  public final FiDtdHashEntry getGeneralEntityHashEntry(String strName) {
    return m_pGeneralEntityHashTable.getEntry(strName);
  }
  public final FiDtdHashEntry getParameterEntityHashEntry(String strName) {
    return m_pParameterEntityHashTable.getEntry(strName);
  }
  public final FiDtdHashEntry getNotationHashEntry(String strName) {
    return m_pNotationHashTable.getEntry(strName);
  }
  protected final void clearHashTables() {
    // The null checks cover the tables destruct has already dropped. Each clear empties the bucket
    // array only; the nodes that entries pointed at are untouched.
    if (m_pElementHashTable != null) {
      m_pElementHashTable.clear();
    }
    if (m_pGeneralEntityHashTable != null) {
      m_pGeneralEntityHashTable.clear();
    }
    if (m_pParameterEntityHashTable != null) {
      m_pParameterEntityHashTable.clear();
    }
    if (m_pNotationHashTable != null) {
      m_pNotationHashTable.clear();
    }
  }
  protected final void clearPresentHandler() {
    m_PresentHandler = null;
  }
  protected final boolean setPresentHandler(XmlDocParseEventHandler pHandler) {
    if (m_PresentHandler != null) {
      return false;
    }
    m_PresentHandler = pHandler;
    return true;
  }
  protected final FiXmlEntityNamespace setEntityNamespace(FiXmlEntityNamespace p) {
    // Returns the namespace that was held before, or null, so a caller can restore it later.
    FiXmlEntityNamespace pReturn = null;
    if (m_entityNamespace != null) {
      pReturn = m_entityNamespace;
    }
    m_entityNamespace = p;
    return pReturn;
  }
  public final FiXmlEntityNamespace getEntityNamespace() {
    if (m_entityNamespace == null) {
      return null;
    }
    return m_entityNamespace;
  }

/*****************************************************************
 *             attribute method for tree
 *****************************************************************/

  protected final int getOrderDeclNo(FiDtdNodeDecl pDecl) {
    // Renumbers from zero, starting at the sibling after m_pnodeChild and following
    // DTDgetNextIncludeDecl, until pDecl is reached; returns its number, or -1 when there are no
    // children or the walk ends without it. Each declaration passed gets a fresh number. Example:
    // with A, B, C in walk order and pDecl C, they become 0, 1, 2 and 2 is returned.
    FiDtdNodeDecl pNode = (FiDtdNodeDecl)m_pnodeChild;
    if (pNode == null) {
      return -1;
    }
    pNode = (FiDtdNodeDecl)pNode.m_pnodeNextSibling;
    int nNo = 0;
    do {
      pNode.setDeclNo(nNo);
      if (pNode == pDecl) {
        return nNo;
      }
      pNode = pNode.DTDgetNextIncludeDecl();
      nNo++;
    } while (pNode != null);
    return -1;
  }
  protected final int DTDgetOrderDeclNo(FiDtdNodeDecl pDecl) {
    // Fast path: when the previous sibling already holds a number n other than zero, pDecl gets n
    // + 1 without a walk, e.g. 7 gives 8. Zero counts as not numbered, so a predecessor at
    // position 0 also sends the call through the full walk in getOrderDeclNo.
    if (m_pnodeChild == null) {
      return -1;
    }
    FiDtdNodeDecl pNode = (FiDtdNodeDecl)pDecl.getPreviousSiblingNode();
    if (pNode != null) {
      int nNo = pNode.getDeclNo();
      if (nNo != 0) {
        pDecl.setDeclNo(nNo + 1);
        return nNo + 1;
      }
    }
    return getOrderDeclNo(pDecl);
  }
  protected final FiDtdNodeDecl orderDeclNo(int nNo) {
    // Same walk as getOrderDeclNo, but it stops at a position instead of a node and returns the
    // declaration numbered nNo, or null past the end. A negative nNo never matches, so the walk
    // renumbers everything and returns null.
    FiDtdNodeDecl pNode = (FiDtdNodeDecl)m_pnodeChild;
    FiDtdNodeDecl pBefore;
    if (pNode == null) {
      return null;
    }
    pBefore = pNode;
    pNode = (FiDtdNodeDecl)pBefore.m_pnodeNextSibling;
    int i = 0;
    do {
      pNode.setDeclNo(i);
      if (i == nNo) {
        return pNode;
      }
      pBefore = pNode;
      pNode = pBefore.DTDgetNextIncludeDecl();
      i++;
    } while (pNode != null);
    return null;
  }

/*****************************************************************
 *        undefined declaration operation for DTD
 *****************************************************************/

  private final FiDtdNodeUndefined appendUndefinedDecl(FiDtdNodeUndefined pDecl) {
    // Undefined declarations live only in the root's first child, which must be a subset of kind
    // 4; otherwise this returns null and the wrapper stays unattached. Callers ignore the result
    // and register the wrapped declaration in the hash tables either way.
    FiDtdTreeSubset pNode = (FiDtdTreeSubset)getFirstChildNode();
    if (pNode.getSubsetKind() != 4) {
      return null;
    }
    return (FiDtdNodeUndefined)pNode.appendChildNode(pDecl);
  }
  private final FiDtdNodeUndefined createUndefinedDeclElement(String strElementName) {
    // Builds an element declaration whose content is an order node of kind 2 holding only #PCDATA,
    // the layout checkElementPCDATA accepts directly under a declaration, then wraps it as
    // undefined.
    FiDtdNodeDeclElement pTmpElementDecl = createNodeDeclElement(strElementName);
    FiDtdNode pTmpNode = createNodeOrder((short) 2);
    pTmpNode.appendChildNode(createNodePCDATA());
    pTmpElementDecl.appendChildNode(pTmpNode);
    return createNodeUndefined(pTmpElementDecl);
  }
  private final FiDtdNodeUndefined createUndefinedDeclParameterEntity(String strEntityName) {
    // Same content as the element form, but under a parameter-entity declaration with no text.
    FiDtdNodeDeclParameterEntity pTmpElementDecl = createNodeDeclParameterEntity(strEntityName, null);
    FiDtdNode pTmpNode = createNodeOrder((short) 2);
    pTmpNode.appendChildNode(createNodePCDATA());
    pTmpElementDecl.appendChildNode(pTmpNode);
    return createNodeUndefined(pTmpElementDecl);
  }
  private final FiDtdNodeParameterEntity removePEwithUndo(FiDtdNodeParameterEntity pDecl) {
    return pDecl.removePE();
  }
  private final FiDtdNodeUndefined removeUndefinedDecl(FiDtdNodeUndefined pDecl) {
    return (FiDtdNodeUndefined)pDecl.remove();
  }
  protected final boolean registerNodeParameterEntity(FiDtdNodeParameterEntity pDecl) {
    // Moves a parameter-entity reference into the ring of its name's entry. A node already in a
    // ring (m_pnodeParentRef set) is first unlinked through its previous reference node, so it
    // never sits in two rings. Returns false and changes nothing when the name has no entry.
    FiDtdHashEntry pEntry = m_pParameterEntityHashTable.getEntry(pDecl.m_strNodeName);
    if (pEntry == null) {
      return false;
    }
    if (pDecl.m_pnodeParentRef != null) {
      FiDtdNode pNode = pDecl.getPreviousRefNode();
      pNode.unlinkAfterRefNode();
      pDecl.m_pnodeParentRef = null;
    }
    pEntry.appendNode(pDecl);
    return true;
  }

/*****************************************************************
 *        remove and modify operation for DTD
 *****************************************************************/

  private final void unregisterDeclElement(FiDtdNodeDecl pDecl) {
    // Clears the entry's declaration but keeps the entry and its references, so references
    // elsewhere stay attached to the name; the notation and general-entity forms below work the
    // same way.
    FiDtdHashEntry pEntry = m_pElementHashTable.getEntry(pDecl.m_strNodeName);
    if (pEntry == null) {
      return;
    }
    pEntry.setDecl(null);
  }
  private final void unregisterDeclNotation(FiDtdNodeDecl pDecl) {
    FiDtdHashEntry pEntry = m_pNotationHashTable.getEntry(pDecl.m_strNodeName);
    if (pEntry == null) {
      return;
    }
    pEntry.setDecl(null);
  }
  private final void unregisterDeclGeneralEntity(FiDtdNodeDecl pDecl) {
    FiDtdHashEntry pEntry = m_pGeneralEntityHashTable.getEntry(pDecl.m_strNodeName);
    if (pEntry == null) {
      return;
    }
    pEntry.setDecl(null);
  }
  private final FiDtdNodeUndefined clearUndefinedElementDecl(FiDtdNodeDeclElement pElementDecl) {
    // When the declaration registered under the element's name sits inside an undefined wrapper,
    // pElementDecl takes its place: it is spliced into the old declaration's attribute ring,
    // adopts its ID attribute and becomes the entry's declaration. Returns that wrapper, which
    // stays in the tree, or null when the registered declaration is missing or not undefined.
    FiDtdHashEntry pEntry = m_pElementHashTable.getEntry(pElementDecl.getElementName());
    if (pEntry == null) {
      return null;
    }
    FiDtdNode pTmpOldDecl = pEntry.getFirstDecl();
    if (pTmpOldDecl == null) {
      return null;
    }
    FiDtdNodeUndefined pUndefinedNode = pTmpOldDecl.getParentUndefinedNode();
    if (pUndefinedNode == null) {
      return null;
    }
    FiDtdNode pTmpNode = pTmpOldDecl.m_pnodeNextAttribute;
    pTmpNode.linkAfterAttributeNode(pElementDecl);
    pElementDecl.unlinkAfterAttributeNode();
    pElementDecl.setIDAttribute(((FiDtdNodeDeclElement)pTmpOldDecl).getIDAttribute());
    pEntry.setDecl(pElementDecl);
    return pUndefinedNode;
  }
  /**
   * Renames an element declaration together with its hash entry, every element reference in the
   * entry's ring and its attribute lists. A name already in the table fails with 4096 before
   * anything changes.
   */
  protected final boolean treeSetElementName(FiDtdNodeDeclElement pElementDecl, String strElementName) {
    /* element decl hash table edit and element element name edit    */

    String strOldElementName = pElementDecl.getElementName();
    // The old entry and its first reference are read before any check; the loop below runs only
    // when there is at least one reference.
    FiDtdHashEntry pEntry = m_pElementHashTable.getEntry(strOldElementName);
    FiDtdNode pTmpStartNode = (FiDtdNodeElement)pEntry.getFirstRef();
    FiDtdNode pTmpNode = pTmpStartNode;
    if (m_pElementHashTable.getEntry(strElementName) != null) {
      setException((short) 4096);
      return false;
    }
    FiDtdHashEntry pTmpEntry = m_pElementHashTable.addEntry(strElementName);
    if (pTmpEntry == null) {
      setException((short) 4096);
      return false;
    }
    // The new entry copies the old one before clearEntry empties it; the declaration and each
    // reference are then pointed at pTmpEntry below.
    pTmpEntry.copyEntry(pEntry);
    pEntry.crossEntry(pTmpEntry);
    pTmpEntry.crossEntry(pEntry);
    pEntry.clearEntry();

    pElementDecl.setNodeName(strElementName);
    pElementDecl.m_pnodeParentRef = pTmpEntry;

    if (pTmpStartNode != null) {
    do {
      // Only element nodes may reference an element name; any other node in the ring stops the
      // rename with 4096.
      if (pTmpNode.m_nNodeType != FiDtdNode.DDTD_NODE_ELEMENT) {
        setException((short) 4096);
        return false;
      }
      ((FiDtdNodeElement)pTmpNode).setElementName(strElementName);
      pTmpNode.edit();
      pTmpNode.m_pnodeParentRef = pTmpEntry;
      pTmpNode = pTmpNode.m_pnodeNextRef;
    } while (pTmpNode != pTmpStartNode);
    }

    // Attribute lists hold the element name themselves, so each one on the declaration's chain is
    // renamed too.
    FiDtdNodeDeclAttlist pAttlistDecl = pElementDecl.getFirstAttlist();
    while (pAttlistDecl != null) {
      pAttlistDecl.setElementName(strElementName);
      pAttlistDecl = pAttlistDecl.getNextAttlist();
    }
    return true;
  }

  /**
   * Validates a declaration by node type and registers it in its table, then attaches each entity
   * reference it contains to the entry of the entity it names. Returns null on success, or the
   * declaration or reference at fault after setException has recorded a code.
   */
  protected final FiDtdNode checkDecl(FiDtdNodeDecl pDecl) {
    FiDtdHashEntry pEntry;
    // Subset holding the declaration, possibly null; only the parameter-entity reference case
    // tests it.
    FiDtdNodeContainer pSubset = ((FiDtdTreeSubset)pDecl.getSubsetNode());
    switch(pDecl.m_nNodeType) {
      //General Entity Declaration
      case FiDtdNode.DDTD_NODE_DECL_ENTITY:
        try {
          // The declaration is registered only after checkGeneralEntityDecl passes; a failed check
          // or registration both return pDecl, and any exception from the check becomes 4096.
          if (checkGeneralEntityDecl((FiDtdNodeDeclGeneralEntity)pDecl) == null) {
            if (!m_pGeneralEntityHashTable.appendDecl(pDecl)) {
              return pDecl;
            }
          } else {
            return pDecl;
          }
        } catch(Exception e) {
          setException((short) 4096);
          return pDecl;
        }
        break;
      //Parameter Entity Declaration
      case FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY:
        try {
          if (checkParameterEntityDecl((FiDtdNodeDeclParameterEntity)pDecl) == null) {
            if (!m_pParameterEntityHashTable.appendDecl(pDecl)) {
              return pDecl;
            }
          } else {
            return pDecl;
          }
        } catch(Exception e) {
          setException((short) 4096);
          return pDecl;
        }
        break;
      // A parameter-entity reference standing among declarations must be inside a subset, which
      // records it as a container; in edit mode it is also moved into its name's ring.
      case FiDtdNode.DDTD_NODE_PARAMETER_ENTITY:
        if (pSubset == null) {
          setException((short) 4096);
          return pDecl;
        }
        pSubset.appendContainer((FiDtdNodeContainer)pDecl);
        if (isModeEdit()) {
          registerNodeParameterEntity((FiDtdNodeParameterEntity)pDecl);
        }
        break;

      //Element Declaration
      case FiDtdNode.DDTD_NODE_DECL_ELEMENT:
        if (checkElementDecl((FiDtdNodeDeclElement)pDecl) != null) {
          return pDecl;
        }
        // checkElementDecl has already unregistered a re-checked declaration or a replaced
        // undefined one, so this usually finds nothing to take over and registers pDecl. A
        // duplicate tolerated because isModeNotValid() is set is chained behind the first
        // declaration.
        if (clearUndefinedElementDecl((FiDtdNodeDeclElement)pDecl) == null) {
          //no undefined declaration replaced, so register this one
          if (!m_pElementHashTable.appendDecl(pDecl)) {
            setException((short) 4096);
            return pDecl;
          }
        }
        break;

      //Attribute Declaration
      case FiDtdNode.DDTD_NODE_DECL_ATTLIST:
        // Attribute lists have no table of their own; checkAttlistDecl attaches them to their
        // element declaration.
        if (checkAttlistDecl((FiDtdNodeDeclAttlist)pDecl) != null) {
          return pDecl;
        }
        break;

      //Notation Declaration
      case FiDtdNode.DDTD_NODE_DECL_NOTATION:
        if (checkNotationDecl((FiDtdNodeDeclNotation)pDecl) != null) {
          return pDecl;
        }
        if (!m_pNotationHashTable.appendDecl(pDecl)) {
          return pDecl;
        }
        break;
      // An undefined wrapper is checked through the declaration it wraps; the recursive call runs
      // the reference loop below for that declaration, not for the wrapper.
      case FiDtdNode.DDTD_NODE_UNDEFINED:
        //Undefined Decl
        return checkDecl(((FiDtdNodeUndefined)pDecl).getChildDecl());
      default:
        break;
    }

    //Register the entity references used in this declaration
    FiDtdNodeParameterEntity pPENode = pDecl.getPENode();
    while (pPENode != null) {
      // The reference's own flag picks the table. Parameter references that resolve are also
      // recorded as containers in the subset.
      if (pPENode.isGeneralEntity()) {
        pEntry = m_pGeneralEntityHashTable.getEntry(pPENode.getEntityName());
      } else{
        pEntry = m_pParameterEntityHashTable.getEntry(pPENode.getEntityName());
      }
      // An undeclared name fails the standalone rule (4871) first, then 4639 when validating; it
      // is tolerated, and left out of every ring, only when isModeNotValid() is set and the
      // standalone rule does not apply.
      if (pEntry == null) {
        //Undeclared entity
        if (!isModeNotExtendExternalEntity() && isModeStandAloneYes()) {
          setException((short) 4871);
          return pPENode;
        }
        if (!isModeNotValid()) {
          setException((short) 4639);
          return pPENode;
        }
      } else {
        pEntry.appendNode(pPENode);
        if (!pPENode.isGeneralEntity()) {
          pSubset.appendContainer(pPENode);
        }
      }
      pPENode = pPENode.getNextPEinDecl();
    }
    return null;
  }

  /*****************************************************************
   *                element decl check
   *****************************************************************/

  private final boolean checkElementContent(FiDtdNodeDeclElement pDecl, FiDtdNode pNode) {
    // A content node must be a direct child of the declaration and its raw previous-sibling link
    // must point at itself, the same self-link test checkElementPCDATA applies to order and occurs
    // nodes; either failure sets 4893.
    if (pNode.getParentNode() != pDecl) {
      setException((short) 4893);
      return false;
    }
    if (pNode.m_pnodePreviousSibling != pNode) {
      setException((short) 4893);
      return false;
    }
    return true;
  }
  private final boolean checkElementPCDATA(FiDtdNodeDeclElement pDecl, FiDtdNode pNode) {
    // #PCDATA must come first among its siblings, and its order node must be self-linked. Accepted
    // layouts: alone in an order node of kind 2 directly under the declaration; self-linked in an
    // order node of another kind than 1 further down; or first in an order node of kind 1 inside a
    // self-linked occurs node of kind 2 directly under the declaration, followed by element names.
    // Everything else fails with 4894.
    if (pNode.getPreviousSiblingNode() != null) {
      setException((short) 4894);
      return false;
    }
    FiDtdNode pOrderNode = pNode.getParentNode();
    if (pOrderNode == null) {
      setException((short) 4894);
      return false;
    }
    if (pOrderNode.m_nNodeType != FiDtdNode.DDTD_NODE_ORDER) {
      setException((short) 4894);
      return false;
    }
    if (pOrderNode.m_pnodePreviousSibling != pOrderNode) {
      setException((short) 4894);
      return false;
    }
    FiDtdNode pParentNode = pOrderNode.getParentNode();
    if (pParentNode == null) {
      setException((short) 4894);
      return false;
    }
    // Directly under the declaration only kind 2 with nothing after #PCDATA passes.
    if (pParentNode == pDecl) {
      if (((FiDtdNodeOrder)pOrderNode).getKind() != 2) {
        setException((short) 4894);
        return false;
      }
      if (pNode.getNextSiblingNode() != null) {
        setException((short) 4894);
        return false;
      }
      return true;
    }
    if (((FiDtdNodeOrder)pOrderNode).getKind() != 1) {
      if (pNode.m_pnodePreviousSibling == pNode) {
        return true;
      } else {
        setException((short) 4894);
        return false;
      }
    }
    // Kind 1 order: its parent must be an occurs node of kind 2 that is self-linked and sits
    // directly under the declaration.
    if ((pParentNode.m_nNodeType == FiDtdNode.DDTD_NODE_OCCURS) &&
        (((FiDtdNodeOccurs)pParentNode).getKind() == 2)) {
      if (pParentNode.m_pnodePreviousSibling == pParentNode) {
        if (pParentNode.getParentNode() != pDecl) {
          setException((short) 4894);
          return false;
        }
      } else {
        setException((short) 4894);
        return false;
      }
    } else {
      setException((short) 4894);
      return false;
    }

    // At least one name must follow #PCDATA, and each must be an element node registered through
    // checkElementNode. That call has just appended the node to its name's ring, so
    // getPreviousRefNode gives the reference made before it; when validating, a previous reference
    // under the same parent is a repeated name and fails with 4621.
    pNode = pNode.getNextSiblingNode();
    if (pNode == null) {
      setException((short) 4894);
      return false;
    }
    while (pNode != null) {
      if (pNode.m_nNodeType != FiDtdNode.DDTD_NODE_ELEMENT) {
        setException((short) 4894);
        return false;
      } else {
        if (!checkElementNode(pDecl, pNode)) {
          return false;
        }
        FiDtdNode pNextRefNode = pNode.getPreviousRefNode();
        if (pNextRefNode != pNode) {
          if (!isModeNotValid()) {
            if (pNextRefNode.getParentNode() == pNode.getParentNode()) {
              setException((short) 4621);
              return false;
            }
          }
        }
      }
      pNode = pNode.getNextSiblingNode();
    }
    return true;
  }
  /**
   * Checks one node of a content model and registers element-name references. Order and occurs
   * nodes only need a declaration, order or occurs parent; content and #PCDATA nodes have their
   * own checks; any other node type fails with 4894.
   */
  private final boolean checkElementNode(FiDtdNodeDeclElement pDecl, FiDtdNode pAddNode) {
    FiDtdHashEntry pEntry;
    String strElementName;

    switch (pAddNode.m_nNodeType) {
      case FiDtdNode.DDTD_NODE_OCCURS:
        switch(pAddNode.getParentNode().m_nNodeType) {
          case FiDtdNode.DDTD_NODE_DECL_ELEMENT:
          case FiDtdNode.DDTD_NODE_ORDER:
          case FiDtdNode.DDTD_NODE_OCCURS:
            break;
          default:
            setException((short) 4096);
            return false;
        }
        break;
      case FiDtdNode.DDTD_NODE_ORDER:
        switch(pAddNode.getParentNode().m_nNodeType) {
          case FiDtdNode.DDTD_NODE_DECL_ELEMENT:
          case FiDtdNode.DDTD_NODE_ORDER:
          case FiDtdNode.DDTD_NODE_OCCURS:
            break;
          default:
            setException((short) 4096);
            return false;
        }
        break;
      case FiDtdNode.DDTD_NODE_CONTENT:
        return checkElementContent(pDecl, pAddNode);
      case FiDtdNode.DDTD_NODE_PCDATA:
        return checkElementPCDATA(pDecl, pAddNode);
      case FiDtdNode.DDTD_NODE_ELEMENT:
        switch(pAddNode.getParentNode().m_nNodeType) {
          case FiDtdNode.DDTD_NODE_DECL_ELEMENT:
          case FiDtdNode.DDTD_NODE_ORDER:
          case FiDtdNode.DDTD_NODE_OCCURS:
            strElementName = ((FiDtdNodeElement)pAddNode).getElementName();
            if (isModeEdit()) {
              if (!FiXmlStringType.isName(strElementName)) {
                setException((short) 4893);
                return false;
              }
            }
            // A name with no entry gets an undefined element declaration, appended and registered
            // so this reference and later ones attach to its entry; checkElementDecl replaces it
            // when the real declaration arrives. A declaration not yet in the tree (no parent)
            // cannot create one and fails with 4096.
            pEntry  = m_pElementHashTable.getEntry(strElementName);
            if (pEntry == null) {
              //Undefined Element
              if (pDecl.getParentNode() == null) {
                setException((short) 4096);
                return false;
              }
              FiDtdNodeUndefined pUndefinedNode = createUndefinedDeclElement(strElementName);
              appendUndefinedDecl(pUndefinedNode);
              FiDtdNodeDecl pUndefinedDecl = pUndefinedNode.getChildDecl();
              if (!m_pElementHashTable.appendDecl(pUndefinedDecl)) {
                setException((short) 4096);
                return false;
              }
              if ((pEntry = m_pElementHashTable.getEntry(strElementName)) == null) {
                //Hash entry is collapsed.
                setException((short) 4096);
                return false;
              }
              pUndefinedNode.clearDeclNo();
            }
            if (pEntry.appendNode(pAddNode) == null) {
              setException((short) 4096);
              return false;
            }
            break;
          default:
            setException((short) 4893);
            return false;
        }
        break;
      default:
        setException((short) 4894);

        return false;
    }
    return true;
  }
  //Element Declaration
  private final FiDtdNode checkElementDecl(FiDtdNodeDeclElement pDecl) {
    // Checks an element declaration against any registered one of the same name, then checks its
    // content model node by node in getNextLinearNode order. In edit mode an invalid name returns
    // pDecl without recording an error code.
    FiDtdNode pNode = pDecl.getFirstChildNode();
    if (isModeEdit()) {
      if (!FiXmlStringType.isName(pDecl.getElementName())) {
        return pDecl;
      }
    }
    FiDtdNodeDeclElement pUndefinedDecl = null;
    FiDtdNodeDeclElement pOldDecl = getDeclElement(pDecl.getElementName());
    // An existing registration is handled in three ways: the same node being re-checked is
    // unregistered; an undefined one is unregistered, its wrapper removed and its attribute lists
    // and ID taken over below; any other is a duplicate, an error 4619 only when validating.
    if (pOldDecl != null) {
      FiDtdNode pParentNode = pOldDecl.getParentNode();
      if (pOldDecl == pDecl) {
        unregisterDeclElement(pOldDecl);
      } else if ((pParentNode != null) && (pParentNode.m_nNodeType == FiDtdNode.DDTD_NODE_UNDEFINED)) {
        FiDtdNode pChildNode = pParentNode.getFirstChildNode();
        if ((pChildNode != null) && (pChildNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ELEMENT)) {
          unregisterDeclElement((FiDtdNodeDecl)pChildNode);
        }
        pUndefinedDecl = pOldDecl;
        removeUndefinedDecl((FiDtdNodeUndefined)pParentNode);
      } else if (!isModeNotValid()) {
        setException((short) 4619);
        return pDecl;
      }
    }
    if (pUndefinedDecl != null) {
      //Take over the attlists of the replaced undefined declaration
      pUndefinedDecl.m_pnodePreviousAttribute.linkAfterAttributeNode(pDecl);
      pDecl.unlinkAfterAttributeNode();
      pDecl.setIDAttribute(pUndefinedDecl.getIDAttribute());
    }
    // Returns the first node that fails; nodes after it are not checked and their element
    // references are not registered.
    while (pNode != null) {
      if (!checkElementNode(pDecl, pNode)) {
        return pNode;
      }
      //the rest of a mixed content model is checked with the #PCDATA node
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_PCDATA) {
        return null;
      }
      pNode = pNode.getNextLinearNode(pDecl);
    }
    return null;
  }
  //General Entity Declaration
  private final FiDtdNode checkGeneralEntityDecl(FiDtdNodeDeclGeneralEntity pDecl) throws Exception {
    // Validates a general entity declaration before checkDecl registers it, replaces an undefined
    // declaration of the same name, and reports the entity to the namespace when one is set. A
    // real earlier declaration is left alone, so the new one is later chained behind it and
    // lookups keep resolving to the first.
    FiDtdHashEntry pOldEntry;

    //Do not permit to define internal entity(lt, gt, amp, quot and apos)
    if (pDecl.m_strNodeName.equals("lt")) {
      setException((short) 4488);
      return pDecl;
    }
    if (pDecl.m_strNodeName.equals("gt")) {
      setException((short) 4488);
      return pDecl;
    }
    if (pDecl.m_strNodeName.equals("amp")) {
      setException((short) 4488);
      return pDecl;
    }
    if (pDecl.m_strNodeName.equals("quot")) {
      setException((short) 4488);
      return pDecl;
    }
    if (pDecl.m_strNodeName.equals("apos")) {
      setException((short) 4488);
      return pDecl;
    }

    pOldEntry = m_pGeneralEntityHashTable.getEntry(pDecl.getName());
    if (pOldEntry != null) {
      FiDtdNodeDecl pTmpOldDecl = pOldEntry.getFirstDecl();
      if (pTmpOldDecl != null) {
        FiDtdNodeUndefined pUndefinedNode = pTmpOldDecl.getParentUndefinedNode();
        if (pDecl == pTmpOldDecl) {
          unregisterDeclGeneralEntity(pTmpOldDecl);
        } else if ((pUndefinedNode != null) && (pUndefinedNode.m_nNodeType == FiDtdNode.DDTD_NODE_UNDEFINED)) {
          FiDtdNode pTmpUndefinedChild = pUndefinedNode.getFirstChildNode();
          if (pTmpUndefinedChild != null) {
            if (pTmpUndefinedChild.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ENTITY) {
              if (!isModeNotValid()) {
                if (((FiDtdNodeDeclGeneralEntity)pTmpUndefinedChild).getNotationNode() != null) {
                  if (pDecl.getNotationNode() == null) {
                    //referenced as an unparsed entity, but declared as a parsed one
                    FiDtdNode pTmpNode = pOldEntry.getFirstRef();
                    if (pTmpNode.m_nNodeType != FiDtdNode.DDTD_NODE_ATTRIBUTE_DEFAULT) {
                      setException((short) 4608);
                      return pTmpNode;
                    }
                    if (((FiDtdNodeAttributeDefault)pTmpNode).isAttributeDefaults()) {
                      setException((short) 4652);
                    } else {
                      setException((short) 4651);
                    }
                    return pDecl;
                  }
                }
              }
              unregisterDeclGeneralEntity((FiDtdNodeDecl)pTmpUndefinedChild);
            }
          }
          removeUndefinedDecl(pUndefinedNode);
        }
      }
    }

    // Entity kind 9 is rejected with 4096 before the type-specific checks.
    short nEntityType = pDecl.getEntityKindNow();
    
    if (nEntityType == 9) {
      setException((short) 4096);
      return pDecl;
    }
    if (isModeEdit()) {
      if (!FiXmlStringType.isName(pDecl.m_strNodeName)) {
        setException((short) 4903);
        return pDecl;
      }
    }
    switch(pDecl.getEntityType()) {
      case 3:
        //internal entity
        if (isModeEdit()) {
          // Literals are checked in quoted form: a literal abc is passed as "abc" with the double
          // quotes added around it.
          if (!FiXmlStringType.isEntityValue("\"" + pDecl.getLiteral() + "\"")) {
            setException((short) 4904);
            return pDecl;
          }
        }
        // The namespace receives the name, type 3, the entity name of the declaration's subset,
        // nEntityType and the literal.
        if (getEntityNamespace() != null) {
          if (nEntityType != 9) {
            getEntityNamespace().AddEntryInternalEntity(pDecl.m_strNodeName, (short) 3, pDecl.getSubset().getEntityName(), nEntityType, pDecl.getLiteral());
          }
        }
        break;
      case 4:
        //External Entity Declaration
        if (isModeEdit()) {
          if (!FiXmlStringType.isSystemLiteral("\"" + pDecl.DTDgetSystemLiteral() + "\"")) {
            setException((short) 4904);
            return pDecl;
          }
          if (pDecl.getPublicLiteral() != null) {
            if (!FiXmlStringType.isSystemLiteral("\"" + pDecl.getPublicLiteral() + "\"")) {
              setException((short) 4904);
              return pDecl;
            }
          }
        }
        if (getEntityNamespace() != null) {
          if (nEntityType != 9) {
            getEntityNamespace().AddEntryExternalEntity(pDecl.m_strNodeName, (short) 4, pDecl.getSubset().getEntityName(), nEntityType, pDecl.getPublicLiteral(), pDecl.DTDgetSystemLiteral(), null);
          }
        }
        break;
      case 5:
        //Unparsed Entity Declaration
        if (isModeEdit()) {
          if (!FiXmlStringType.isSystemLiteral("\"" + pDecl.DTDgetSystemLiteral() + "\"")) {
            setException((short) 4904);
            return pDecl;
          }
          if (pDecl.getPublicLiteral() != null) {
            if (!FiXmlStringType.isSystemLiteral("\"" + pDecl.getPublicLiteral() + "\"")) {
              setException((short) 4904);
              return pDecl;
            }
          }
          if (!FiXmlStringType.isName(pDecl.getNotationLiteral())) {
            setException((short) 4904);
            return pDecl;
          }
        }
        // When validating, the notation named by an unparsed entity must have an entry; a missing
        // one gets an undefined notation, appended and registered, and the entity's system node is
        // then added to the notation entry.
        if (!isModeNotValid()) {
          //Notation Name
          String strNotationName = pDecl.getNotationLiteral();
          FiDtdHashEntry pTmpEntry = m_pNotationHashTable.getEntry(strNotationName);
          if (pTmpEntry == null) {
            //Undefined Notation
            FiDtdNodeUndefined pUndefinedNode = createNodeUndefined(
                                                  createNodeDeclNotation(strNotationName,
                                                  (short) 1, "ststemId", ""));
            appendUndefinedDecl(pUndefinedNode);
            FiDtdNodeDecl pUndefinedDecl = (FiDtdNodeDecl)pUndefinedNode.getFirstChildNode();
            m_pNotationHashTable.appendDecl(pUndefinedDecl);
            pTmpEntry = m_pNotationHashTable.getEntry(strNotationName);
            if (pTmpEntry == null) {
              //Hash entry is collapsed.
              setException((short) 4096);
              return pDecl;
            }
          }
          pTmpEntry.appendNode(pDecl.getSystemNode());
        }

        if (getEntityNamespace() != null) {
          if (nEntityType != 9) {
            getEntityNamespace().AddEntryExternalEntity(pDecl.m_strNodeName, (short) 5, pDecl.getSubset().getEntityName(), nEntityType, null, pDecl.DTDgetSystemLiteral(), null);
          }
        }
        break;
      default:
        setException((short) 4903);
        return pDecl;
    }
    return null;
  }

  //Parameter Entity Declaration
  private final FiDtdNode checkParameterEntityDecl(FiDtdNodeDeclParameterEntity pDecl) throws Exception {
    // Parameter-entity counterpart of checkGeneralEntityDecl for types 1, 2 and 5, without
    // undefined-declaration replacement. The namespace is told only when getDeclParameterEntity
    // finds no declaration yet; checkDecl registers this one after the check, so only the first
    // declaration of a name reaches the namespace.
    short nEntityType;

    nEntityType = pDecl.getEntityKindNow();
    if (nEntityType == 9) {
      setException((short) 4096);
      return pDecl;
    }
    if (isModeEdit()) {
      if (!FiXmlStringType.isName(pDecl.m_strNodeName)) {
        setException((short) 4903);
        return pDecl;
      }
    }
    switch(pDecl.getEntityType()) {
      case 1:
        //internal entity
        if (isModeEdit()) {
          if (!FiXmlStringType.isEntityValue("\"" + pDecl.getLiteral() + "\"")) {
            setException((short) 4904);
            return pDecl;
          }
        }
        if (getDeclParameterEntity(pDecl.m_strNodeName) == null) {
          if (getEntityNamespace() != null) {
            if (nEntityType != 9) {
              getEntityNamespace().AddEntryInternalEntity(pDecl.m_strNodeName, (short) 1, pDecl.getSubset().getEntityName(), nEntityType, pDecl.getLiteral());
            }
          }
        }
        break;
      case 2:
        //External Entity Declaration
        if (isModeEdit()) {
          if (!FiXmlStringType.isSystemLiteral("\"" + pDecl.DTDgetSystemLiteral() + "\"")) {
            setException((short) 4903);
            return pDecl;
          }
          if (pDecl.getPublicLiteral() != null) {
            if (!FiXmlStringType.isSystemLiteral("\"" + pDecl.getPublicLiteral() + "\"")) {
              setException((short) 4904);
              return pDecl;
            }
          }
        }

        if (getDeclParameterEntity(pDecl.m_strNodeName) == null) {
          if (getEntityNamespace() != null) {
            if (nEntityType != 9) {
              getEntityNamespace().AddEntryExternalEntity(pDecl.m_strNodeName, (short) 2, pDecl.getSubset().getEntityName(), nEntityType, pDecl.getPublicLiteral(), pDecl.DTDgetSystemLiteral(), null);
            }
          }
        }
        break;
      case 5:
        if (getDeclParameterEntity(pDecl.m_strNodeName) == null) {
          if (getEntityNamespace() != null) {
            if (nEntityType != 9) {
              getEntityNamespace().AddEntryExternalEntity(pDecl.m_strNodeName, (short) 5, pDecl.getSubset().getEntityName(), nEntityType, null, pDecl.DTDgetSystemLiteral(), null);
            }
          }
        }
        break;
      default:
        setException((short) 4903);
        return pDecl;
    }
    return null;
  }

  //NotationDecl
  private final FiDtdNode checkNotationDecl(FiDtdNodeDeclNotation pDecl) {
    // A notation name may be declared once: an existing real declaration gives 4658. An undefined
    // notation is unregistered and its wrapper removed so this declaration can take the entry;
    // re-checking the undefined declaration itself only unregisters it.
    if (isModeEdit()) {
      if (!FiXmlStringType.isName(pDecl.getNotationName())) {
        setException((short) 4908);
        return pDecl;
      }
    }
    FiDtdNodeDeclNotation pOldDecl = getDeclNotation(pDecl.getNotationName());
    if (pOldDecl == null) {
      return null;
    }
    FiDtdNodeUndefined pUndefinedNode = pOldDecl.getParentUndefinedNode();
    if (pUndefinedNode == null) {
      //Already exist
      setException((short) 4658);
      return pDecl;
    }
    if (pOldDecl == pDecl) {
      unregisterDeclNotation(pOldDecl);
    } else {
      unregisterDeclNotation(pOldDecl);
      removeUndefinedDecl(pUndefinedNode);
    }
    return null;
  }

  //Attribute
  private final boolean checkAttributeDefaultEntity(String strReferenceName, FiDtdNodeAttributeDefault pDefault) {
    // Checks that a name used in an attribute default of type 5 or 6 refers to an unparsed general
    // entity. A missing name gets an undefined general entity, created with a notation literal,
    // appended and registered; the default node then joins the entry, which checkGeneralEntityDecl
    // consults when the real declaration arrives. Returns true only when the entry's first
    // declaration reports isUnparsedEntity().
    FiDtdHashEntry pEntry = m_pGeneralEntityHashTable.getEntry(strReferenceName);
    if (pEntry == null) {
      //Undefined Entity
      FiDtdNodeUndefined pUndefinedNode = createNodeUndefined(
                                            createNodeDeclGeneralEntity(strReferenceName, "ststemId", "", "notationName"));
      appendUndefinedDecl(pUndefinedNode);
      FiDtdNodeDecl pUndefinedDecl = (FiDtdNodeDecl)pUndefinedNode.getFirstChildNode();
      m_pGeneralEntityHashTable.appendDecl(pUndefinedDecl);
      pEntry = m_pGeneralEntityHashTable.getEntry(strReferenceName);
      if (pEntry == null) {
        //Hash entry is collapsed.
        return false;
      }
    }
    pEntry.appendNode(pDefault);
    FiDtdNodeDeclGeneralEntity pDecl = getDeclGeneralEntity(strReferenceName);
    if (pDecl == null) {
      return false;
    }
    if (!pDecl.isUnparsedEntity()) {
      return false;
    }
    return true;
  }
  /**
   * Checks one attribute definition: it needs a type and a default, and in edit mode valid names.
   * Default types 1 and 2 skip every value check; for other defaults the text children are scanned
   * for entity references and, when validating, the normalized default must suit the first
   * attribute type. Returns null, or the attribute or default at fault.
   */
  private final FiDtdNode checkAttribute(FiDtdNodeAttribute pAttribute) {
    FiDtdNodeAttributeType pType = pAttribute.getFirstAttributeType();
    FiDtdNodeAttributeDefault pDefault = pAttribute.getAttributeDefault();

    if (pType == null) {
      setException((short) 4896);
      return pAttribute;
    }
    if (pDefault == null) {
      setException((short) 4896);
      return pAttribute;
    }
    if (isModeEdit()) {
      if (!FiXmlStringType.isName(pAttribute.getAttributeName())) {
        setException((short) 4896);
        return pAttribute;
      }
      // For each type node in the chain, type 0 checks the attribute's name with isNmtoken and
      // type 9 with isName; other types add nothing here.
      FiDtdNodeAttributeType pEditType = pAttribute.getFirstAttributeType();
      while (pEditType != null) {
        switch(pEditType.getAttributeType()) {
          case 0:
            if (!FiXmlStringType.isNmtoken(pAttribute.getAttributeName())) {
              setException((short) 4898);
              return pAttribute;
            }
            break;
          case 9:
            if (!FiXmlStringType.isName(pAttribute.getAttributeName())) {
              setException((short) 4898);
              return pAttribute;
            }
            break;
        }
        pEditType = pEditType.getNextAttributeType();
      }
    }
    if (pDefault.getDefaultType() != 1) {
      if (pDefault.getDefaultType() != 2) {
        if (!isModeNotValid()) {
          // A default value on an attribute whose first type is 2 fails with 4626 when validating;
          // checkAttlistDecl treats type 2 as the element's ID attribute.
          if (pType.getAttributeType() == 2) {
            setException((short) 4626);
            return pDefault;
          }
        }
        FiDtdNode pChildNode = pDefault.getFirstChildNode();
        while (pChildNode != null) {
          if (pChildNode.m_nNodeType == FiDtdNode.DDTD_NODE_TEXT) {
            if (isModeEdit()) {
              if (!FiXmlStringType.isAttValue("\"" + ((FiDtdNodeText)pChildNode).getText() + "\"")) {
                setException((short) 4637);
                return pDefault;
              }
            }
            // A referenced entity counts as undeclared when it is missing or when isAfterDecl
            // reports this attribute list is not after its declaration; a found entity also sets
            // the not-decled-reference flag. Undeclared references fail with 4639 when validating,
            // otherwise only the standalone rule can fail them with 4871.
            String strReferenceName = ((FiDtdNodeText)pChildNode).getGeneralReferenceName();
            if (strReferenceName != null) {
              FiDtdNodeDeclGeneralEntity pEntity =  getDeclGeneralEntity(strReferenceName);
              boolean bUndeclared = false;
              if (pEntity == null) {
                bUndeclared = true;
              } else {
                setNotDecledEntityReference(true);
                if (pAttribute.getAttlist().isAfterDecl(pEntity) == false) {
                  bUndeclared = true;
                }
              }
              if (bUndeclared) {
                if (!isModeNotValid()) {
                  setException((short) 4639);
                  return pDefault;
                }
                if (!isModeNotExtendExternalEntity() && isModeStandAloneYes()) {
                  setException((short) 4871);
                  return pDefault;
                }
              }
            }
          }
          pChildNode = pChildNode.getNextSiblingNode();
        }
        if (!isModeNotValid()) {
          switch(pType.getAttributeType()) {
            // Types 0 and 9 are enumerations over the type nodes' names, and the default must
            // equal one of them. Example: type nodes a and b with default b match at the second
            // node and return at once; default c runs out and fails with 4650.
            case 0:
            case 9:
              FiDtdNodeAttributeType pTmpType = pAttribute.getFirstAttributeType();
              String strEnum = pAttribute.getAttributeDefaultNormalValue();
              while (pTmpType != null) {
                if (pTmpType.m_strNodeName.equals(strEnum) != false) {
                  return null;
                }
                pTmpType = pTmpType.getNextAttributeType();
              }
              setException((short) 4650);
              return pAttribute;
            case 1:
              if (!FiXmlStringType.isAttValue("\"" + pAttribute.getAttributeDefaultNormalValue() + "\"")) {
                setException((short) 4643);
                return pAttribute;
              }
              break;
            case 2:
              setException((short) 4096);
              return pAttribute;
            case 3:
              if (!FiXmlStringType.isName(pAttribute.getAttributeDefaultNormalValue())) {
                setException((short) 4644);
                return pAttribute;
              }
              break;
            case 4:
              if (!FiXmlStringType.isNames(pAttribute.getAttributeDefaultNormalValue())) {
                setException((short) 4645);
                return pAttribute;
              }
              break;
            case 5:
              {
                String strEntity = pAttribute.getAttributeDefaultNormalValue();
                if (!FiXmlStringType.isName(strEntity)) {
                  setException((short) 4646);
                  return pAttribute;
                }
                if (!checkAttributeDefaultEntity(strEntity, pDefault)) {
                  setException((short) 4647);
                  return pDefault;
                }
              }
              break;
            case 6:
              {
                String strEntity = pAttribute.getAttributeDefaultNormalValue();
                if (!FiXmlStringType.isNames(strEntity)) {
                  setException((short) 4647);
                  return pAttribute;
                }
                // Splits the default on spaces and checks each name. Trace for " e1  e2": the
                // leading space is skipped, e1 is collected with k = 1, the next space checks e1
                // and sets k = 2, the second space is skipped, e2 raises k to 3, and since k is
                // odd at the end e2 is checked after the loop.
                int nLength = strEntity.length();
                int k = 0;  //even: in spaces, odd: in a name
                String strBuf = "";
                for(int i = 0; i < nLength; i++) {
                  char ch = strEntity.charAt(i);
                  if ((k & 1) == 0) {
                    if (!FiXmlCType.isSpace(ch)) {
                      k++;
                      strBuf = strBuf + ch;
                    }
                  } else {
                    if (!FiXmlCType.isSpace(ch)) {
                      strBuf = strBuf + ch;
                    } else {
                      if (!checkAttributeDefaultEntity(strBuf, pDefault)) {
                        setException((short) 4647);
                        return pAttribute;
                      }
                      k++;
                      strBuf = "";
                    }
                  }
                }
                if ((k & 1) != 0) {
                  if (!checkAttributeDefaultEntity(strBuf, pDefault)) {
                    setException((short) 4647);
                    return pAttribute;
                  }
                }
              }
              break;
            case 7:
              if (!FiXmlStringType.isNmtoken(pAttribute.getAttributeDefaultNormalValue())) {
                setException((short) 4648);
                return pAttribute;
              }
              break;
            case 8:
              if (!FiXmlStringType.isNmtokens(pAttribute.getAttributeDefaultNormalValue())) {
                setException((short) 4649);
                return pAttribute;
              }
              break;
            default:
              setException((short) 4096);
              return pAttribute;
          }
        }
      }
    }
    return null;
  }

  //Attlist
  private final FiDtdNode checkAttlistDecl(FiDtdNodeDeclAttlist pAttlistDecl) {
    // Attaches an attribute list to its element declaration after checking each attribute. A
    // missing or cleared element entry gets an undefined element declaration of the same shape
    // createUndefinedDeclElement builds, so a list may precede its element. An element may have
    // one ID attribute (type 2) when validating and one notation attribute (type 9) in any mode,
    // counted over this list and the lists attached before it.
    FiDtdHashEntry pElementEntry = m_pElementHashTable.getEntry(pAttlistDecl.getElementName());
    if ((pElementEntry == null) || (pElementEntry.getFirstDecl() == null)) {
      //Undefined Element
      String strElementName = pAttlistDecl.getElementName();
      if (isModeEdit()) {
        if (!FiXmlStringType.isName(strElementName)) {
          setException((short) 4896);
          return pAttlistDecl;
        }
      }
      FiDtdNodeDeclElement pTmpElementDecl = createNodeDeclElement(strElementName);
      FiDtdNode pTmpNode = createNodeOrder((short) 2);
      pTmpElementDecl.appendChildNode(pTmpNode);
      pTmpNode.appendChildNode(createNodePCDATA());
      FiDtdNodeUndefined pUndefinedNode = createNodeUndefined(pTmpElementDecl);
      pTmpNode = pAttlistDecl.getParentNode();
      appendUndefinedDecl(pUndefinedNode);
      FiDtdNodeDecl pUndefinedDecl = (FiDtdNodeDecl)pUndefinedNode.getFirstChildNode();
      m_pElementHashTable.appendDecl(pUndefinedDecl);
      pElementEntry = m_pElementHashTable.getEntry(strElementName);
      if (pElementEntry == null) {
        //Hash entry is collapsed.
        setException((short) 4096);
        return pAttlistDecl;
      }
    }

    FiDtdNodeDeclElement pDecl = (FiDtdNodeDeclElement)pElementEntry.getFirstDecl();
    FiDtdNodeAttribute pAttribute = pAttlistDecl.getFirstAttribute();
    boolean bExistID = false;
    boolean bExistNotation = false;
    FiDtdNode pTmpNode;
    FiDtdNodeAttribute pTmpAttribute;
    FiDtdNodeAttributeType pAttributeType;

    if (pDecl == null) {
      setException((short) 4096);
      return pAttlistDecl;
    }
    if (pDecl.m_nNodeType == FiDtdNode.DDTD_NODE_UNDEFINED) {
      pDecl = (FiDtdNodeDeclElement)pDecl.getFirstChildNode();
    }
    if (pDecl.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_ELEMENT) {
      setException((short) 4096);
      return pAttlistDecl;
    }
    while (pAttribute != null) {
      // Only the first definition of an attribute name for the element is marked valid; later ones
      // stay in the list flagged false.
      if (pAttribute.isFirstSameNameAttribute(pDecl) != false) {
        pAttribute.setValidAttribute(true);
      } else {
        pAttribute.setValidAttribute(false);
      }
      if ((pTmpNode = checkAttribute(pAttribute)) != null) {
        return pTmpNode;
      }
      if (pAttribute.getFirstAttributeType().getAttributeType() == 2) {
        if (isModeNotValid() == false) {
          if (pAttribute.isFirstSameNameAttribute(pDecl) != false) {
            if (bExistID != false) {
              setException((short) 4625);
              return pAttribute;
            }
            // Earlier lists of the element are scanned up to this one, and any ID-typed attribute
            // there fails with 4625. The accepted ID attribute is recorded on the element
            // declaration.
            FiDtdNodeDeclAttlist pTmpAttlistDecl = pDecl.getFirstAttlist();
            while ((pTmpAttlistDecl != null) && (pTmpAttlistDecl != pAttlistDecl)) {
              pTmpAttribute = pTmpAttlistDecl.getFirstAttribute();
              while (pTmpAttribute != null) {
                //exist id
                pAttributeType = pTmpAttribute.getFirstAttributeType();
                if (pAttributeType != null) {
                  if ((pAttributeType.getAttributeType() == 2) &&
                      (pAttribute.isFirstSameNameAttribute(pDecl) != false)) {
                    setException((short) 4625);
                    return pAttribute;
                  }
                }
                pTmpAttribute = pTmpAttribute.getNextAttribute();
              }
              pTmpAttlistDecl = pTmpAttlistDecl.getNextAttlist();
            }
            bExistID = true;
            pDecl.setIDAttribute(pAttribute);
          }
        }
      } else if (pAttribute.getFirstAttributeType().getAttributeType() == 9) {
        //NotationRef Check
        pAttributeType = pAttribute.getFirstAttributeType();
        // Each type node of type 9 must name a notation; a missing one gets an undefined notation
        // of kind 4 with no literals, and the type node is added to that notation's entry.
        while(pAttributeType != null) {
          switch (pAttributeType.getAttributeType()) {
            case 9:
              FiDtdHashEntry pNEntry = m_pNotationHashTable.getEntry(pAttributeType.getNotationName());
              if(pNEntry == null) {
                //Undefined notation
                FiDtdNodeUndefined pTmpNode2 = createNodeUndefined(
                                                 createNodeDeclNotation(pAttributeType.getNotationName(), (short) 4, null, null));
                appendUndefinedDecl(pTmpNode2);
                FiDtdNodeDecl pTmpDecl = (FiDtdNodeDecl)pTmpNode2.getFirstChildNode();
                m_pNotationHashTable.appendDecl(pTmpDecl);
                pNEntry = m_pNotationHashTable.getEntry(pAttributeType.getNotationName());
                if (pNEntry == null) {
                  setException((short) 4096);
                  return null;
                }
              }
              pNEntry.appendNode(pAttributeType);
              break;
            default:
              break;
          }
          pAttributeType = pAttributeType.getNextAttributeType();
        }
        if (bExistNotation != false) {
          //Validity Error.
          setException((short) 4641);
          return pAttribute;
        }
        FiDtdNodeDeclAttlist pTmpAttlistDecl  = pDecl.getFirstAttlist();
        while ((pTmpAttlistDecl != null) && (pTmpAttlistDecl != pAttlistDecl)) {
          for (pTmpAttribute = pTmpAttlistDecl.getFirstAttribute();
               pTmpAttribute != null;
               pTmpAttribute = pTmpAttribute.getNextAttribute()) {
            pAttributeType = pTmpAttribute.getFirstAttributeType();
            if (pAttributeType != null) {
              if (pAttributeType.getAttributeType() == 9) {
                //Validity error
                setException((short) 4641);
                return pAttribute;
              }
            }
          }
          pTmpAttlistDecl = pTmpAttlistDecl.getNextAttlist();
        }
        bExistNotation = true;
      }
      pAttribute = pAttribute.getNextAttribute();
    }
    // The list is attached only after every attribute passes; an error return leaves it
    // unattached, while references registered along the way remain.
    if (pDecl.appendAttributeAttlist(pAttlistDecl) == null) {
      setException((short) 4096);
      return pAttlistDecl;
    }
    return null;
  }

 //if return value is not null, edit error position.
  protected final FiDtdNode editCheckDecl(FiDtdNodeDecl pDecl) {
    // Marks the declaration edited and runs checkDecl with edit mode on, then restores the earlier
    // mode, so nested calls keep the caller's setting.
    boolean bOldEdit = isModeEdit();
    setModeEdit(true);
    pDecl.edit();
    FiDtdNode pErrorNode = checkDecl(pDecl);
    setModeEdit(bOldEdit);
    return pErrorNode;
  }

/*****************************************************************
 *        insertBeforeDecl() and appendDecl()
 *****************************************************************/

  protected final FiDtdNodeDecl insertBeforeDecl(FiDtdNodeDecl pNewDecl, FiDtdNodeDecl pRefDecl) {
    // Detaches pNewDecl with removeWithoutPE and inserts it before pRefDecl in the same parent.
    // Unlike appendDecl it assigns no order number and runs no check; null means pRefDecl has no
    // parent or the insert failed.
    FiDtdNode pNode = pRefDecl.getParentNode();

    if (pNode == null) {
      return null;
    }
    pNewDecl.removeWithoutPE();
    pNode = pNode.insertBeforeNode(pNewDecl, pRefDecl);
    return (FiDtdNodeDecl)pNode;
  }
  protected final FiDtdNodeDecl appendDecl(FiDtdNodeDecl pNewDecl, FiDtdNodeDecl pRefDecl) {
    // Places pNewDecl after pRefDecl, numbers it and runs editCheckDecl, returning null on any
    // failure. pNewDecl is detached even when pRefDecl is null and the call returns null.
    pNewDecl.removeWithoutPE();
    if (pRefDecl == null) {
      return null;
    }
    FiDtdNode pNode = pRefDecl.getParentNode();
    FiDtdNode pAfterNode = pRefDecl.getNextSiblingNode();
    if ((pNode == null) || (pNode.isNotContainerNode() != false)) {
      return null;
    }
    // With no next sibling the new node is inserted before the first child and m_pnodeChild is
    // then set to that former first child. getOrderDeclNo starts numbering at m_pnodeChild's next
    // sibling, so this assignment decides where the numbering walk begins.
    if (pAfterNode == null) {
      FiDtdNode pBeforeNode = pNode.getFirstChildNode();
      if (pNode.insertBeforeNode(pNewDecl, pBeforeNode) == null) {
        return null;
      }
      pNode.m_pnodeChild = pBeforeNode;
    } else {
      if (pNode.insertBeforeNode(pNewDecl, pAfterNode) == null) {
        return null;
      }
    }
    if (getOrderDeclNo(pNewDecl) == -1) {
      return null;
    }
    if (editCheckDecl(pNewDecl) != null) {
      return null;
    }
    return pNewDecl;
  }
  protected final FiDtdNodeDecl insertFirstChildDecl(FiDtdNodeDecl pNewDecl, FiDtdNode pParentNode) {
    // Makes pNewDecl the first child of pParentNode, or its only child when there are none, then
    // runs editCheckDecl; a failed insert records 4096. No order number is assigned here.
    FiDtdNode pNode = pParentNode.getFirstChildNode();
    pNewDecl.removeWithoutPE();
    if (pNode == null) {
      pNode = pParentNode.appendChildNode(pNewDecl);
    } else {
      pNode = pParentNode.insertBeforeNode(pNewDecl, pNode);
    }
    if (pNode == null) {
      setException((short) 4096);
      return null;
    }
    if (editCheckDecl(pNewDecl) != null) {
      return null;
    }
    return pNewDecl;
  }

/*****************************************************************
 *          remove and edit method for remove Decl
 *****************************************************************/

  private final FiDtdNode checkRemoveDecl(FiDtdNodeDecl pDecl) {
    // Gate for removeDecl: returns the declaration to refuse removal, null to allow it. Force mode
    // allows everything; otherwise only a notation whose entry still has references is refused,
    // and every other case returns null.
    if (isModeForceNode() != false) {
      return null;
    }
    switch(pDecl.m_nNodeType) {
      case FiDtdNode.DDTD_NODE_DECL_ELEMENT:
        {
          return null;
        }
      case FiDtdNode.DDTD_NODE_DECL_NOTATION:
        {
          FiDtdHashEntry pNEntry = m_pNotationHashTable.getEntry(pDecl.m_strNodeName);
          if((pNEntry != null) && (pNEntry.getFirstRef() != null)) {
            return pDecl;
          }
        }
        break;
      case FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY:
        {
          FiDtdHashEntry pPEntry = m_pParameterEntityHashTable.getEntry(((FiDtdNodeDeclParameterEntity)pDecl).getName());
          if (pPEntry == null) {
            return null;
          }
        }
      default:
        break;
    }
    return null;
  }
  private final FiDtdNodeDeclElement removeDeclElement(FiDtdNodeDeclElement pDecl) {
    // Removes an element declaration while keeping referenced names resolvable. Element references
    // in its content model are unlinked from their rings, and an undefined target left with
    // nothing else in its ring is removed too. Attribute lists and outside references move to a
    // new undefined declaration, and parameter-entity references go before the node itself.
    FiDtdNode pNode = pDecl.getFirstChildNode();
    FiDtdNode pTmpNode;
    FiDtdNodeUndefined pUndefinedNode = null;
    FiDtdNode pParentNode = pDecl.getParentNode();
    FiDtdTree p = this;
    FiDtdHashEntry pEntry;
    String strElementName = pDecl.getElementName();

    if ((pParentNode == null) || (p == null)) {
      //Decl node is not exist.
      setException((short) 4096);
      return null;
    }
    while (pNode != null) {
      // Only a reference with others in its ring is unlinked; afterwards an undefined target whose
      // next reference is itself has nothing left referring to it and is removed through
      // removeDecl.
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_ELEMENT) {
        pTmpNode = pNode.getPreviousRefNode();
        pEntry = pNode.m_pnodeParentRef;
        if ((pTmpNode != pNode) &&
            (pEntry != null)) {
          pTmpNode.unlinkAfterRefNode();
          pTmpNode = pEntry.getFirstDecl();
          if (pTmpNode != null) {
            if((pTmpNode.getParentUndefinedNode() != null) &&
               (pTmpNode.getNextRefNode() == pTmpNode)) {
              removeDecl(pTmpNode.getParentUndefinedNode());
            }
          }
        }
      }
      pNode = pNode.getNextLinearNode(pDecl);
    }
    // A previous-attribute link other than the node itself means attribute lists are attached;
    // they are detached and relinked to a new undefined declaration so they are not lost with the
    // element.
    pNode = pDecl.m_pnodePreviousAttribute;
    if (pNode != pDecl) {
      //move the attlists over to a new undefined declaration
      pNode.unlinkAfterAttributeNode();
      pUndefinedNode = createUndefinedDeclElement(strElementName);
      appendUndefinedDecl(pUndefinedNode);
      pNode.linkAfterAttributeNode(pUndefinedNode);
    }
    // When content models still reference the name, the entry is pointed at an undefined
    // declaration, reusing the one just made for the attribute lists or creating one.
    pEntry = p.m_pElementHashTable.getEntry(strElementName);
    if (pEntry != null) {
      if (pEntry.getFirstRef() != null) {
        //exist reference node
        if (pUndefinedNode == null) {
          //new undefined
          pUndefinedNode = createUndefinedDeclElement(strElementName);
          appendUndefinedDecl(pUndefinedNode);
        }
        pEntry.setDecl(pUndefinedNode.getChildDecl());
      }
    }
    FiDtdNodeParameterEntity pPE = pDecl.getPENode();
    FiDtdNodeParameterEntity pTmp;
    while (pPE != null) {
      pTmp = pPE.getNextPEinDecl();
      removePEwithUndo(pPE);
      pPE = pTmp;
    }
    return (FiDtdNodeDeclElement)pDecl.remove();
  }
  /**
   * Unlinks the list from its element's attribute ring, clears the element's ID attribute when it
   * came from this list, removes the list's parameter-entity references and detaches it. No other
   * list is searched for a replacement ID.
   */
  private final FiDtdNodeDeclAttlist removeDeclAttlist(FiDtdNodeDeclAttlist pDecl) {
    FiDtdNode pNode = pDecl.m_pnodePreviousAttribute;
    pNode.unlinkAfterAttributeNode();
    pNode = getElementDecl(pDecl.getElementName());
    if (pNode != null) {
      FiDtdNodeAttribute pID = ((FiDtdNodeDeclElement)pNode).getIDAttribute();
      if (pID != null) {
        if (pID.getAttlist() == pDecl) {
          ((FiDtdNodeDeclElement)pNode).setIDAttribute(null);
        }
      }
    }
    FiDtdNodeParameterEntity pPE = pDecl.getPENode();
    FiDtdNodeParameterEntity pTmp;
    while (pPE != null) {
      pTmp = pPE.getNextPEinDecl();
      removePEwithUndo(pPE);
      pPE = pTmp;
    }
    return (FiDtdNodeDeclAttlist)pDecl.remove();
  }
  /**
   * When the name is referenced, removal keeps the entry usable: a declaration that is not the
   * first for its name is just removed and returned, skipping the reference cleanup below; the
   * first hands the entry to the next declaration; with none left, edit mode removes every
   * reference and otherwise an undefined declaration takes the entry.
   */
  private final FiDtdNodeDeclParameterEntity removeDeclParameterEntity(FiDtdNodeDeclParameterEntity pDecl) {
    FiDtdNodeDeclParameterEntity pNextDecl;
    FiDtdNodeParameterEntity pTmp;
    String strEntityName = pDecl.getName();
    FiDtdHashEntry pEntry = m_pParameterEntityHashTable.getEntry(strEntityName);

    if (pEntry != null) {
      if (pEntry.getFirstRef() != null) {
        //exist reference node
        if (pDecl.getPreviousRefDeclParameterEntity() != null) {
          return (FiDtdNodeDeclParameterEntity)pDecl.remove();
        } else if ((pNextDecl = pDecl.getNextRefDeclParameterEntity()) != null) {
          pEntry.setDecl(pNextDecl);
          pNextDecl.unlinkAfterRefNode();
        } else if (isModeEdit()) {
          pTmp = (FiDtdNodeParameterEntity)pEntry.getFirstRef();
          FiDtdNodeParameterEntity pNextRef;
          // Removes the references after pTmp one at a time until pTmp is alone in its ring, then
          // removes pTmp itself.
          while ((pNextRef = (FiDtdNodeParameterEntity)pTmp.getNextRefNode()) != pTmp) {
            removePEwithUndo(pNextRef);
            pTmp.unlinkAfterRefNode();
          }
          removePEwithUndo(pTmp);
        } else {
          //undefined
          FiDtdNodeUndefined pNode = createUndefinedDeclParameterEntity(strEntityName);
          appendUndefinedDecl(pNode);
          pEntry.setDecl(pNode.getChildDecl());
        }
      }
    }

    FiDtdNodeParameterEntity pPE = pDecl.getPENode();
    FiDtdNodeParameterEntity p;
    while (pPE != null) {
      p = pPE.getNextPEinDecl();
      removePEwithUndo(pPE);
      pPE = p;
    }
    pDecl = (FiDtdNodeDeclParameterEntity)pDecl.remove();
    return pDecl;
  }

  /**
   * Removes a declaration once checkRemoveDecl allows it, marking it edited first. Elements,
   * attribute lists and parameter entities use the helpers above; an undefined wrapper delegates
   * to the declaration it wraps and returns that result. A subset has its children removed from
   * last to first and is then detached itself; general entities, notations and other types are
   * only detached from the tree.
   */
  protected final FiDtdNodeDecl removeDecl(FiDtdNodeDecl pDecl) {
    if (checkRemoveDecl(pDecl) != null) {
      return null;
    }
    pDecl.edit();
    switch(pDecl.m_nNodeType) {
      case FiDtdNode.DDTD_NODE_DECL_ELEMENT:
        return removeDeclElement((FiDtdNodeDeclElement)pDecl);
      case FiDtdNode.DDTD_NODE_DECL_ATTLIST:
        return removeDeclAttlist((FiDtdNodeDeclAttlist)pDecl);
      case FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY:
        return removeDeclParameterEntity((FiDtdNodeDeclParameterEntity)pDecl);
      case FiDtdNode.DDTD_NODE_TREE_SUBSET:
        {
          FiDtdNodeDecl pAfterNode;
          FiDtdNodeDecl pTmpDecl = (FiDtdNodeDecl)pDecl.getLastChildNode();
          while (pTmpDecl != null) {
            // The previous sibling is read before removeDecl detaches pTmpDecl, since afterwards
            // it has no siblings to walk from.
            pAfterNode = (FiDtdNodeDecl)pTmpDecl.getPreviousSiblingNode();

            removeDecl(pTmpDecl);

            pTmpDecl = pAfterNode;
          }
        }
        break;
      case FiDtdNode.DDTD_NODE_UNDEFINED:
        return removeDecl(((FiDtdNodeUndefined)pDecl).getChildDecl());
      default:
        break;
    }
    return (FiDtdNodeDecl)pDecl.remove();
  }

/*****************************************************************
 *          replace method for decl
 *****************************************************************/

  protected final FiDtdNodeDecl replaceDecl(FiDtdNodeDecl pNewDecl, FiDtdNodeDecl pOldDecl) {
    // Swaps pOldDecl for pNewDecl at the same place. They count as the same when type and name
    // match and, for attribute lists, the attribute names match pairwise by reference until the
    // new list ends, so extra attributes in the old list are not compared. Different declarations
    // go through appendDecl or insertBeforeDecl; same ones are removed and reinserted in place,
    // then checked with checkDecl in the current mode.
    boolean bSameNode = true;
    FiDtdNode pNode;
    FiDtdNodeDecl pAddedDecl;
    FiDtdNodeDecl pAfterDecl = (FiDtdNodeDecl)pOldDecl.getPreviousSiblingNode();

    pNewDecl.removeWithoutPE();

    if ((pNewDecl.m_nNodeType != pOldDecl.m_nNodeType) ||
        (pNewDecl.m_strNodeName.equals(pOldDecl.m_strNodeName) == false)) {
      bSameNode = false;
    }
    if (bSameNode && (pNewDecl.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ATTLIST)) {
      FiDtdNodeAttribute pAttribute1 = ((FiDtdNodeDeclAttlist)pNewDecl).getFirstAttribute();
      FiDtdNodeAttribute pAttribute2 = ((FiDtdNodeDeclAttlist)pOldDecl).getFirstAttribute();
      while (pAttribute1 != null) {
        if ((pAttribute2 == null) || (pAttribute1.getAttributeName() != pAttribute2.getAttributeName())) {
          bSameNode = false;
          break;
        }
        pAttribute1 = pAttribute1.getNextAttribute();
        pAttribute2 = pAttribute2.getNextAttribute();
      }
    }
    if (bSameNode == false) {
      // With a previous sibling, the old declaration is removed first and the new one appended
      // after that sibling, which numbers and edit-checks it. As the first child, the new one is
      // inserted before the old, which is then removed; this path runs no check on the new
      // declaration.
      if (pAfterDecl != null) {
        removeDecl(pOldDecl);                               //Old Decl Remove.
        return appendDecl(pNewDecl, pAfterDecl);
      } else {
        pAddedDecl = insertBeforeDecl(pNewDecl, pOldDecl);
        pNode = removeDecl(pOldDecl);
        if (pNode == null) {
          return null;
        }
        return pAddedDecl;
      }
    } else {
      pNode = pOldDecl.getParentNode();
      if (pNode == null) {
        return null;
      }
      FiDtdNodeDecl pBeforeDecl = pOldDecl;
      // Inside an undefined wrapper the new declaration is appended after the wrapper and the old
      // one is left where it is.
      if (pNode.m_nNodeType == FiDtdNode.DDTD_NODE_UNDEFINED) {
        return appendDecl(pNewDecl, (FiDtdNodeDecl)pNode);
      }
      // The next sibling is saved before removal so the new declaration returns to the same spot,
      // or goes to the end when the old one was last.
      FiDtdNodeDecl pNextDecl = (FiDtdNodeDecl)pBeforeDecl.getNextSiblingNode();
      if (removeDecl(pBeforeDecl) == null) {
        return null;
      }
      if(pNextDecl != null) {
        pNode.insertBeforeNode(pNewDecl, pNextDecl);
      } else {
        pNode.appendChildNode(pNewDecl);
      }
      if (checkDecl(pNewDecl) == null) {
        return pNewDecl;
      } else {
        return null;
      }
    }
  }


/*****************************************************************
 *            DTD Method implement
 *****************************************************************/

  public FiDtdNodeDecl getNextIncludeDecl(FiDtdNodeDecl pDecl) {
    return pDecl.getNextIncludeDecl();
  }

  public String getDefaultAttrValue(String eleName, String atrName) {
    // Returns the normalized default of the named attribute on the named element, or null when
    // either is missing or the value is empty, so an empty default reads the same as no default.
    String retStr = null;
    FiDtdNodeDeclElement pElem = getElementDecl(eleName);
    if (pElem == null) {
      return null;
    }
    else {
      FiDtdNodeAttribute pAttr = pElem.getAttributeNode(atrName);
      if (pAttr == null) {
        return null;
      }
      else {
        retStr = pAttr.getAttributeDefaultNormalValue();
        if( (retStr == null) || (retStr.length() == 0) ){
          return null;
        }
      }
    }
    return retStr;
  }
  public FiDtdNodeAttribute getFirstAttributeWithDefault(String eleName) {
    // Walks the element's attribute lists in order and returns the first attribute whose default
    // type is neither 1 nor 2 and which is the node getAttributeNode returns for its name, so
    // later redefinitions of a name are skipped.
    FiDtdNodeDeclElement pElem = getElementDecl(eleName);
    if (pElem == null) {
      return null;
    }
    else {
        FiDtdNodeDeclAttlist pAttlist = pElem.getFirstAttlist();
        while ( pAttlist != null ) {
            FiDtdNodeAttribute pAttr = pAttlist.getFirstAttribute();
            while (pAttr != null) {
                FiDtdNodeAttributeDefault pAttDefault = pAttr.getAttributeDefault();
                if( (pAttDefault.getDefaultType() != 1) &&
                    (pAttDefault.getDefaultType() != 2)
                ) {
                    FiDtdNodeAttribute pAttLinkedList = pElem
                                .getAttributeNode(pAttr.getNodeName());
                    if (pAttLinkedList == pAttr) {
                        return pAttr;
                    }
                }
                pAttr = pAttlist.getNextAttribute(pAttr);
            }
            pAttlist = pAttlist.getNextAttlist();
        }
    }
    return null;
  }
  public FiDtdNodeAttribute getNextAttributeWithDefault(FiDtdNodeAttribute attr) {
    // Resumes after attr, first through the rest of its own list and then through each later list
    // of the same element, applying the same default-type and first-definition tests. Starting
    // from getFirstAttributeWithDefault and passing each result back in walks the element's
    // defaulted attributes in list order.
    FiDtdNodeDeclAttlist pAttlist = attr.getAttlist();
    FiDtdNodeDeclElement pElem = pAttlist.getDeclElement();
    FiDtdNodeAttribute   pAttr = attr.getNextAttribute();
    while ( pAttlist != null ) {
        while (pAttr != null) {
            FiDtdNodeAttributeDefault pAttDefault = pAttr.getAttributeDefault();
            if ((pAttDefault.getDefaultType() != 1) &&
                (pAttDefault.getDefaultType() != 2)
            ) {
                FiDtdNodeAttribute pAttLinkedList = pElem
                        .getAttributeNode(pAttr.getNodeName());
                if (pAttLinkedList == pAttr) {
                    return pAttr;
                }
            }
            pAttr = pAttr.getNextAttribute();
        }
        pAttlist = pAttlist.getNextAttlist();
        if( pAttlist != null) {
            pAttr = pAttlist.getFirstAttribute();
        }
    }
    return null;
  }

/*****************************************************************
 *        inner class implement ( hash table )
 *        HashEntry Search function
 *****************************************************************/

  class FiDtdHashTable {

    /* size of hash table entries.
     * new FiDtdHashTable(xxx); and
     * default hash table entry is 511.
     */

    private static final int HASHTABLE_SIZE = 511;

    /**
     * Bucket heads. Each non-null slot starts a ring of entries linked by m_pNextEntry; getEntry
     * and addEntry walk the ring until they come back to the head.
     */
    protected FiDtdHashEntry[] m_pEntry;
    private int m_size;

    //++++ Constructor ++++//
    protected FiDtdHashTable() {
      // The default size is 511 buckets and the other constructor takes any count, e.g. 2047 for
      // elements; m_size always equals the array length, which keeps HashFunction's result a valid
      // index.
      m_size = HASHTABLE_SIZE;
      m_pEntry = new FiDtdHashEntry[HASHTABLE_SIZE];
    }
    protected FiDtdHashTable(int size) {
      m_size = size;
      m_pEntry = new FiDtdHashEntry[size];
    }

    /*****************************************************************
     *      Hash(convert to entry no function)
     *****************************************************************/
    //Hash Function (java.lang.String.hashCode())
    //Input target ( name )
    //Output  hashCode (Hash function value)
    private final int HashFunction(String name) {
      // Maps a name to a bucket by hashCode modulo m_size, shifted into range when negative: with
      // m_size 511, a hashCode of -5 gives -5 % 511 = -5 and then 506. A null name maps to bucket
      // 0.
      if (name == null) {
        return 0;
      }
        int nReturn = name.hashCode() % m_size;
        if (nReturn < 0) {
          return (nReturn + m_size);
        }
        return nReturn;
    }
    /*****************************************************************
     *                      clear()
     *****************************************************************/
    private final void clear() {
      // Empties every bucket slot; the array and m_size stay, so the table can be filled again.
      int i;
    
      if (m_pEntry != null) {
        for(i = 0; i < m_pEntry.length; i++) {
          if (m_pEntry[i] != null) {
            m_pEntry[i] = null;
          }
        }
      }
    }
    /*****************************************************************
     *                      appendEntry()
     *****************************************************************/
    protected final FiDtdHashEntry appendEntry(int nEntryNo, FiDtdHashEntry pEntry) {
      // An empty bucket takes pEntry as its head, and it becomes its own parent entry; otherwise
      // pEntry is joined to the head with crossEntry and takes the head's parent entry.
      if (m_pEntry[nEntryNo] == null) {
        m_pEntry[nEntryNo] = pEntry;
        pEntry.m_pParentEntry = m_pEntry[nEntryNo];
      } else {
        m_pEntry[nEntryNo].crossEntry(pEntry);
        pEntry.m_pParentEntry = m_pEntry[nEntryNo].m_pParentEntry;
      }
      return pEntry;
    }

    /*****************************************************************
     *                      getEntry()
     *****************************************************************/
    //Input target ( entry name )
    //Output  hash entry with this name, or null
    protected final FiDtdHashEntry getEntry(String name) {
      // Searches only the bucket the name hashes to, comparing names with equals around the ring;
      // returns null for an empty bucket or when the walk gets back to the head without a match.
      int nEntryNo = HashFunction(name);
      FiDtdHashEntry pEntry = m_pEntry[nEntryNo];
      FiDtdHashEntry pTmpEntry = pEntry;

      if (pEntry == null) {
        return null;
      }
      //Search Entry name;
      do {
        if (name.equals(pTmpEntry.m_strName)) {
          return pTmpEntry;
        }
        pTmpEntry = pTmpEntry.m_pNextEntry;
      } while (pTmpEntry != pEntry);
      return null;
    }

    /*****************************************************************
     *                      addEntry()
     *****************************************************************/
    //Input target ( entry name )
    //New entry (if not exist)
    protected final FiDtdHashEntry addEntry(String name) {
      // Returns the existing entry for name or creates one, either as head of an empty bucket or
      // joined to the ring through appendEntry, so a name never gets a second entry through this
      // method.
      FiDtdHashEntry pEntry;
      int nEntryNo = HashFunction(name);
      FiDtdHashEntry pTmpEntry;

      if (m_pEntry[nEntryNo] == null) {
        //new Hash entry (new Entry type)
        m_pEntry[nEntryNo] = new FiDtdHashEntry(name);
        m_pEntry[nEntryNo].m_pParentEntry = m_pEntry[nEntryNo];
        return m_pEntry[nEntryNo];
      }
      //Search Entry name
      pTmpEntry = m_pEntry[nEntryNo];
      do {
        if (pTmpEntry.m_strName.equals(name)) {
          //Exist name
          return pTmpEntry;
        }
        pTmpEntry = pTmpEntry.m_pNextEntry;
      } while (pTmpEntry != m_pEntry[nEntryNo]);
      //Register new entry.
      pEntry = new FiDtdHashEntry(name);
      pTmpEntry = appendEntry(nEntryNo, pEntry);

      return pTmpEntry;
    }

    /*****************************************************************
     *                      appendDecl()
     *****************************************************************/
    protected final boolean appendDecl(FiDtdNodeDecl pDeclNode) {
      // Registers a declaration under its node name. The first becomes the entry's declaration
      // with the entry as its m_pnodeParentRef; later ones are chained behind it with appendRef,
      // so the entry keeps pointing at the first. False comes back only when addEntry returns
      // null.
      FiDtdHashEntry pEntry = addEntry(pDeclNode.m_strNodeName);

      if (pEntry == null) {
        return false;
      }
      if (pEntry.m_pnodeDecl == null) {
        pEntry.m_pnodeDecl = pDeclNode;
        pDeclNode.m_pnodeParentRef = pEntry;
      } else {
        pEntry.m_pnodeDecl.appendRef(pDeclNode);
      }
      return true;
    }
  }
}
