/*
 * Represents a user-defined element within a GNL link. Its XWand anchor is cast to UserElement,
 * and the element declaration and user attributes are read from that element on each call.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLUserElement;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** ユーザ拡張の要素を表現するオブジェクト. */
public class GNLUserElementImpl extends GNLLinkObjectImpl implements GNLUserElement {

  public GNLUserElementImpl(XWDLinkObject linkobj, GNLGenericLinkImpl gnlGenericLink) {
    super(linkobj, gnlGenericLink);
  }

  public short getLinkObjectType() {
    return GNLLinkObject.LINK_OBJECT_TYPE_USER_ELEMENT;
  }

/** XBRLユーザ拡張構文のXML要素を取得する.
  @return XBRLユーザ拡張構文のXML要素. */
  public UserElement getXWandUserElement() {
    // The cast assumes the anchor is a UserElement, and the getters below call through it without
    // a null check.
    return (UserElement)getXWandAnchor();
  }

/** このクラスにより表現している要素の要素宣言を取得する.
  @return XML Schemaの要素宣言. */
  public ElementDecl getElementDecl() {
    return getXWandUserElement().getElementDecl();
  }

/** このクラスにより表現している要素のユーザ属性をすべて取得する.
  @return ユーザ属性のリスト. */
  public UserAttrList getUserAttrs() {
    return getXWandUserElement().getUserAttrs();
  }

}
