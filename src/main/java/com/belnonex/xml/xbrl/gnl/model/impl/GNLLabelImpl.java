package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.impl.UserResourceImpl;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>GNLLabel</code>インターフェースを実装し、
 * ジェネリックリンクのラベルリソースをカプセル化するクラス。
 * <p>タクソノミからロードしたXLink::resourceエレメントのうち、
 * http://xbrl.org/2008/label 名前空間の label エレメントを保持する。
 *
 * <p>ラベルエレメントのプロパティ情報やコンテンツを取得、変更できる。
 * コンテンツ変更の操作は、このクラスを経由しXWANDのユーザリソースへ
 * 直接反映する。
 *
 */
public class GNLLabelImpl extends GNLResourceImpl implements GNLLabel {

  //------------------------------------------------------------------------------
  // Private Members
  //------------------------------------------------------------------------------
  /** ラベルのコンテンツ */
  private DocumentFragment docfragLabel;
  /** ラベルのコンテンツ文字列 */
  private String strLabel;

  //------------------------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------------------------

  /**
   * XWDLinkObject 無しのデフォルトコンストラクタ。
   */
  public GNLLabelImpl() {
    super();
  }

  /**
   * XWAND リンクオブジェクト {@link XWDLinkObject} をラップするオブジェクトを構築する。
   * ユーザリソースが無い場合は、新しい空のユーザリソースのコンテンツを使う。
   */
  public GNLLabelImpl(final XWDLinkObject linkObject, final GNLGenericLinkImpl generic)
    throws GNLDataModelException {
    super(linkObject, generic);

    // A null user resource means no XWAND user resource backs this label. The two branches below
    // differ only in where the content comes from.
    final UserResource ur = this.getXWandUserResource();

    //--- with no resources
    if (ur == null) {
      // A throwaway empty UserResourceImpl supplies the content, so docfragLabel and strLabel are
      // set even without a user resource. The local resource is not kept, so nothing written later
      // is stored through it.
      final UserResourceImpl res = new UserResourceImpl(
        (TaxonomySetImpl) generic.getXWandTaxonomySet());
      docfragLabel = res.getChildNodes();
      strLabel = XMLUtils.getString(docfragLabel);
      return;
    }

    //--- with resources
    docfragLabel = ur.getChildNodes();
    // The string is read from the user resource rather than serialised locally, so it matches the
    // form XWAND holds.
    strLabel = ur.getChildNodesAsString();
  }

  //------------------------------------------------------------------------------
  // Implementations of GNLGenericResource
  //------------------------------------------------------------------------------

  /**
   * ジェネリックリソースの種別を返す。
   *
   * @return ラベルを表す種別 (0)
   */
  @Override
  public short getGenericResourceType() {
    return GNLResource.GENERIC_RESOURCE_TYPE_LABEL;
  }

  //------------------------------------------------------------------------------
  // Implementations of GNLLabel
  //------------------------------------------------------------------------------

  /**
   * {@link GNLLabel#getLabelElements()}用のインプリメンテーション。
   *
   * @return ラベルのコンテンツ(element)
   */
  @Override
  public DocumentFragment getLabelElements() {
    return docfragLabel;
  }

  /**
   * {@link GNLLabel#getLabelElementsAsString()}用のインプリメンテーション。
   *
   * @return ラベルのコンテンツ(文字列)
   */
  @Override
  public String getLabelElementsAsString() {
    return strLabel;
  }

  //------------------------------------------------------------------------------
  // Overrides of GNLResourceImpl
  //------------------------------------------------------------------------------

  /**
   * 子エレメントからメンバー変数を設定する。
   */
  @Override
  protected void setLocalVariableFromChildElement() throws GNLDataModelException {
    /* NO IMPL */
  }

  /**
   * 属性から, メンバ変数を設定する。
   */
  @Override
  protected void setLocalVariableFromAttribute() throws GNLDataModelException {
    //--- validate the required attributes
    if (getLanguage() == null) {
      // xml:lang is required on a label. The message arguments are the element local name, its
      // namespace and the missing attribute name.
      gnlGenericLink.reportLoadError(
        4097,
        new Object[]{"label", "http://xbrl.org/2008/label", "xml:lang", null});
    }
  }

  //------------------------------------------------------------------------------
  // [ラベルリンク]ラベルのコンテンツ
  //------------------------------------------------------------------------------

  /**
   * Set document fragment to label element content.<br>
   * ラベルエレメントのコンテンツは指定されたドキュメントフラグメントで完全に置き換えられ、更新されたコンテンツはすぐに格納されます。
   * <P style="color: red">
   * 呼び出し側は、ドキュメントフラグメントの適切さに関して責任があります。 </p>
   *
   * @param docfrag 置き換えるコンテンツドキュメントフラグメント
   */
  @Override
  public void setLabelElements(final DocumentFragment docfrag) {
    setLabelElements(docfrag, true);
  }

  /**
   * Set document fragment to label element content.<br>
   * ラベルエレメントのコンテンツは指定されたドキュメントフラグメントで完全に置き換えられ、更新されたコンテンツはすぐに格納されます。
   * <P style="color: red">
   * 呼び出し側は、ドキュメントフラグメントの適切さに関して責任があります。 </p>
   *
   * @param docfrag 置き換えるコンテンツドキュメントフラグメント
   * @param doValidate XWAND の setChildNodes の呼び出しに渡すフラグ。
   */
  public void setLabelElements(final DocumentFragment docfrag, final boolean doValidate) {
    // Null is rejected before any field changes, so the previous content survives a failed call.
    if (docfrag == null) {
      throw new NullPointerException();
    }

    // Nodes are deep-imported into the owner document of the given fragment, so the stored
    // fragment is a copy. Later edits to the caller's fragment do not reach this label.
    final Document doc = docfrag.getOwnerDocument();
    //--- create new document fragment
    this.docfragLabel = doc.createDocumentFragment();
    final NodeList list = docfrag.getChildNodes();
    final int len = list.getLength();
    // importNode copies rather than moves, so the source list does not shrink while it is walked
    // and the length read once stays valid.
    for (int i = 0; i < len; i++) {
      final Node node = list.item(i);
      this.docfragLabel.appendChild(doc.importNode(node, true));
    }

    //--- synchronize user data
    final UserResource ur = this.getXWandUserResource();
    // Without a user resource only the local string is refreshed and nothing is stored in XWAND.
    if (ur == null) {
      this.strLabel = XMLUtils.getString(docfragLabel);
      return;
    }
    // strLabel is re-read after setChildNodes so it reflects what XWAND actually stored, not the
    // caller's input.
    ur.setChildNodes(docfragLabel, doValidate);
    //--- save user data in this gnl object
    this.strLabel = ur.getChildNodesAsString();
  }

  /**
   * Returns default resource element type.
   *
   * @param dest destination linkbase
   * @param samp document used to create the element
   * @return element
   */
  public static Element getDefaultResourceElement(final Linkbase dest, final Document samp) {
    // Only an empty label element is built here. Content is added separately by
    // setResourceElement.
    final Element newElement = Utility.createElementNS(
      dest,
      samp,
      "http://xbrl.org/2008/label",
      "label");
    return newElement;
  }

  /**
   * Set resource element.
   *
   * <p>
   * このメソッドはラベルのコンテンツの子ノードを指定ドキュメントへインポートし、
   * 指定エレメントに追加します。
   *
   * @param dest destination linkbase
   * @param doc document to import the nodes into
   * @param element element which content node set
   */
  public void setResourceElement(final Linkbase dest, final Document doc, final Element element) {
    //--- copy children to the specified document
    if (docfragLabel != null) {
      // A null fragment leaves the element empty. Children are deep-imported into doc, so
      // docfragLabel keeps its own nodes and can be written out any number of times.
      final NodeList list = docfragLabel.getChildNodes();
      final int len = list.getLength();
      for (int i = 0; i < len; i++) {
        final org.w3c.dom.Node orgNode = list.item(i);
        final org.w3c.dom.Node newNode = doc.importNode(orgNode, true);
        element.appendChild(newNode);
      }
    }
  }

  /**
   * create current resource element.
   *
   * <p>
   * このメソッドは指定ドキュメントに<code>label</code>エレメントを生成し、コンテンツを設定します。
   */
  @Override
  public Element getCurrentResourceElement(final Linkbase dest, final Document doc) {
    //--- create resource element
    final Element resource = Utility.createElementNS(
      dest,
      doc,
      "http://xbrl.org/2008/label",
      "label");

    //--- copy children to the specified document
    this.setResourceElement(dest, doc, resource);

    return resource;
  }
}
