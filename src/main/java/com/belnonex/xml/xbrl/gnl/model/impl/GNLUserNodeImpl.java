/*
 * Represents a user-defined DOM node within a GNL link. Its XWand anchor is cast to UserNode, and
 * getNode reads the DOM node from it on each call.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLUserNode;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import org.w3c.dom.Node;

/** ユーザ拡張のDOMノードを表現するオブジェクト. */
public class GNLUserNodeImpl  extends GNLLinkObjectImpl implements GNLUserNode {

  public GNLUserNodeImpl(XWDLinkObject linkobj, GNLGenericLinkImpl gnlGenericLink) {
    super(linkobj, gnlGenericLink);
  }

  public short getLinkObjectType() {
    return GNLLinkObject.LINK_OBJECT_TYPE_USER_NODE;
  }

/** ユーザ拡張DOMノードの UserNode を取得する.
  @return UserNode インタフェース. */
  public UserNode getXWandUserNode() {
    // The cast assumes the anchor is a UserNode, and getNode dereferences the result without a
    // null check.
    return (UserNode)getXWandAnchor();
  }

/** 公開DOMデータモデルにおけるDOMノードを取得する.
  @return 公開DOMデータモデルにおけるDOMノードのオブジェクト. */
  public Node getNode(){
    return getXWandUserNode().getNode();
  }

}
