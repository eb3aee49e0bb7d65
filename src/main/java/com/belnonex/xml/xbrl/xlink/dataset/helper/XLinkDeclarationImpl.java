/*
 * Represents one XLink declaration: the DOM node that defines it, its type code, role and title,
 * and the containers for its arcs, locators and titles. Those containers start empty and are
 * handed out live by the getters. Identity rests on the definition node alone: equals compares
 * that node by reference and hashCode uses the node's hash. As a result, two declarations built
 * over the same node count as one in hashed sets. getEntityURI works out which external entity, if
 * any, the definition node was expanded from.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.ArcHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XLinkDeclarationImpl
        implements XLinkDeclaration {
  XLinkDataSetImpl xLinkDataSet;
  Node definition;
  short type;
  String role;
  String title;
  ArcHashtableImpl arcs;
  LocatorListImpl locators;
  TitleListImpl titleList;

  private XLinkDeclarationImpl() {
  }

  XLinkDeclarationImpl(XLinkDataSetImpl xLinkDataSet_,
                       Node definition_,
                       short type_,
                       String role_,
                       String title_) {
    this.xLinkDataSet = xLinkDataSet_;
    this.definition = definition_;
    this.type = type_;
    this.role = role_;
    this.title = title_;
    this.arcs = new ArcHashtableImpl();
    this.locators = new LocatorListImpl();
    this.titleList = new TitleListImpl();
  }

  public XLinkDataSet getXLinkDataSet() {
    return this.xLinkDataSet;
  }

  public Node getDefinition() {
    return this.definition;
  }

  public short getType() {
    return this.type;
  }

  public String getRole() {
    return this.role;
  }

  public String getTitle() {
    return this.title;
  }

  public TitleList getTitleList() {
    return this.titleList;
  }

  public ArcHashtable getArcs() {
    return this.arcs;
  }

  public LocatorList getLocators() {
    return this.locators;
  }

  /**
   * Climbs from the definition node through its ancestors until it meets an entity reference node.
   * It then looks up that reference's name among the owner document's DOCTYPE entities and returns
   * that entity's system identifier. A missing document, doctype or entity map makes the loop keep
   * climbing. If no ancestor qualifies, the result is the empty string.
   */
  public String getEntityURI() {

    Node entityReferenceNode = definition;
    while (null != entityReferenceNode) {
      if (Node.ENTITY_REFERENCE_NODE == entityReferenceNode.getNodeType()) {
        Document document = entityReferenceNode.getOwnerDocument();
        if (null != document) {
          DocumentType docType = document.getDoctype();
          if (null != docType) {
            NamedNodeMap nnm = docType.getEntities();
            if (null != nnm) {
              Entity entity = (Entity)nnm.getNamedItem(entityReferenceNode.getNodeName());
              return entity.getSystemId();
            }
          }
        }
      }
      entityReferenceNode = entityReferenceNode.getParentNode();
    }
    return "";
  }

  /**
   * A null definition makes this throw a NullPointerException.
   */
  public int hashCode() {
    return this.definition.hashCode();
  }

  public boolean equals(Object obj_) {
    if (null != obj_ && obj_ instanceof XLinkDeclaration) {
      XLinkDeclaration dec = (XLinkDeclaration) obj_;
      if (dec.getDefinition() == this.definition) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * The definition drives both hashCode and equals, so changing it while this object sits in a
   * hashed set leaves it filed under its old hash.
   */
  public void setDefinition(Node definition_) {
    this.definition = definition_;
  }
}
