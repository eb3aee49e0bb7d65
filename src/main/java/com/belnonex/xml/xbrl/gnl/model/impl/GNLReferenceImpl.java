/*
 * Models a reference resource whose content is a list of parts. The list is built from the child
 * elements of the XWand resource. The superclass constructor and reload() do this by calling
 * setLocalVariableFromChildElement, and addParts can also append parts. getCurrentResourceElement
 * turns the model back into DOM. It creates an empty reference element, and setResourceElement
 * then appends one child element for each part.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLPart;
import com.belnonex.xml.xbrl.gnl.model.GNLPartList;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** GNL参照を表現するオブジェクト. */
public class GNLReferenceImpl
    extends GNLResourceImpl implements GNLReference {

  /**
   * One shared empty list, created with initial size 0, that every instance without parts returns
   * from getParts.
   */
  private static final GNLPartList EMPTY_PART_LIST = new GNLPartListImpl(0);

  /** GNL参照のパート.
    この変数が null の場合、GNL参照はパートを保持していない */
  private GNLPartListImpl partList;

  /** デフォルトコンストラクタ. */
  public GNLReferenceImpl() {
    super();
  }

/** コンストラクタ.
  @param linkobj XWandのリンクオブジェクトの公開情報
  @param gnlGenericLink 自身を保持するGNLリンク. */
  public GNLReferenceImpl(
      XWDLinkObject linkobj, GNLGenericLinkImpl gnlGenericLink)
      throws GNLDataModelException {
    // The superclass constructor runs the attribute and child-element hooks below, and these fill
    // partList when linkobj is non-null.
    super(linkobj, gnlGenericLink);
  }

/** この総称リソースのリソースタイプを返す.
  @return このリソースがGNL参照であることを示す値. */
  public short getGenericResourceType() {
    return GNLResource.GENERIC_RESOURCE_TYPE_REFERENCE;
  }

/** GNL参照のパートを取得する.
  <p>GNL参照がパートを保持していない場合、空のパートシーケンスを返す
  @return GNL参照のパートのシーケンス. */
  public GNLPartList getParts() {
    // A null list means no parts are held, so callers receive the shared empty list rather than
    // null.
    if (this.partList != null) {
      return this.partList;
    }
    return EMPTY_PART_LIST;
  }

  /**
   * Reference attributes are not read, so the reference keeps no attribute state of its own.
   */
  protected void setLocalVariableFromAttribute() throws  GNLDataModelException {
  }

  protected void setLocalVariableFromChildElement() throws  GNLDataModelException {
    List childElemNodes = Utility.getChildElementNodeList(getChildNodes());
    // A new list is made on every call, so a reload() drops any parts added earlier through
    // addParts.
    this.partList = new GNLPartListImpl();

    int size = childElemNodes.size();
    for (int i=0 ; i<size ; i++) {
      // Each child element becomes one part, made from its local name, its namespace URI and its
      // text value, in document order.
      Element elem = (Element)childElemNodes.get(i);
      String namespaceURI = elem.getNamespaceURI();
      String localName = elem.getLocalName();
      String value = Utility.getElementValue(elem);
      GNLPartImpl part = new GNLPartImpl(localName, namespaceURI, value);
      this.partList.add(part);
    }

    return;
  }

/** GNL参照のパートを追加設定する.
  @param value GNL参照のパート. */
  public void addParts(GNLPart value) {
    // Null parts are rejected here, before the list is touched.
    if (value == null) {
      throw new NullPointerException();
    }

    // The list is created on the first add, for example on a default-constructed reference that
    // has never been loaded.
    if (this.partList == null) {
      this.partList = new GNLPartListImpl();
    }
    this.partList.add(value);
  }

/** Referenceリソースのリソース要素の初期作成を行う.
  @param currentLinkbase 作成対象となるXWandの現在のリンクベース.
  @param currentDocument 作成対象となるDOMのdocumentオブジェクト.
  @return 作成されたリソース要素. */
  static public Element getDefaultResourceElement(
      Linkbase currentLinkbase, Document currentDocument) {
    return Utility.createElementNS(currentLinkbase,
                                   currentDocument,
                                   "http://xbrl.org/2008/reference",
                                   "reference");
  }

/** Referenceリソースのリソース要素の作成を行う.
  @param currentLinkbase 作成対象となるXWandの現在のリンクベース.
  @param currentDocument 作成対象となるDOMのdocumentオブジェクト.
  @param currentResourceElement 作成対象となる要素ノード. */
  public void setResourceElement(Linkbase currentLinkbase,
                                 Document currentDocument,
                                 Element currentResourceElement) {
    // With no parts, the resource element is left without children.
    if (this.partList != null) {
      int partNumber = this.partList.size();
      for (int i = 0; i < partNumber; i++) {
        // Each part builds its own DOM element, and these are appended in list order.
        currentResourceElement.appendChild(
            this.partList.get(i).getCurrentResourceElement(
                currentLinkbase,currentDocument));
      }
    }
  }

/** Referenceリソースのリソース要素の作成を行う.
  @param currentLinkbase 作成対象となるXWandの現在のリンクベース.
  @param currentDocument 作成対象となるDOMのdocumentオブジェクト.
  @return 作成されたリソース要素. */
  public Element getCurrentResourceElement(Linkbase currentLinkbase,
                                           Document currentDocument) {
    // The element is built in two steps, first created empty and then filled by
    // setResourceElement.
    Element currentResourceElement =
        getDefaultResourceElement(currentLinkbase, currentDocument);
    setResourceElement(currentLinkbase,
                       currentDocument,
                       currentResourceElement);
    return currentResourceElement;
  }
}
