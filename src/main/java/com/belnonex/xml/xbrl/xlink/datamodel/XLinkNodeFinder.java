/*
 * Walks a DOM subtree depth-first from the node given to start and passes each element whose
 * XLink-namespace type attribute is "extended" or "simple" to a handler. visitNode asks handleLink
 * first, and a matched element is handed off with its descendants skipped, so links nested inside
 * it are never reported. Any other node, including non-elements, recurses into its children in
 * document order. With no handler given, a default one prints each find to standard error.
 */
package com.belnonex.xml.xbrl.xlink.datamodel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XLinkNodeFinder {

  private XLinkNodeFinderHandler handler;

  /**
   * コンストラクタ.
   *
   * XLink処理ハンドラが指定されていなければ、
   * デフォルトの処理ハンドラとして、コンソールに出力するだけの
   * ハンドリングを行うハンドラを使用する.
   *
   * @param hd 処理対象のXLinkノードを発見した時にハンドリングする
   * ハンドラを指定する
   */
  public XLinkNodeFinder(XLinkNodeFinderHandler hd) {
    if (hd == null) {
      // Replacing null here lets handleLink call the handler without a null check.
      handler = new DefaultHandler();
    } else {
      handler = hd;
    }
  }

  /**
   * 指定された対象ノードを操作し始めるメソッド.
   *
   * 受け付けるノードの型について特に規制はない.
   * ここで指定されたノードを起点に子孫ノードを訪問し、
   * XLinkノードに対してのみ処理ハンドラを発動させる.
   *
   * XLinkノードを見つけ次第、その子ノードへの訪問は行わない.
   * <p>
   * 訪問するかしないかの判断は、 node_typeが Node.ELEMENT_NODEの場合のみ、
   * そのノードにxlink:typeがextendedもしくはsimpleが設定されているか否かを
   * 参照するのみに限る.
   * それらの属性が一つも設定されていない場合は、特に処理は行わず
   * そのノードの子ノードに対して訪問する.
   *
   * @param startNode 訪問し始めて欲しいノード
   */
  public void start(Node startNode) {
    visitNode(startNode);
  }

  /**
   * 受け取ったノードが XLinkノードか否かで処理を切り替えるメソッド.
   *
   * 子ノード群を訪問する場合、Node.hasChildNodes()で子ノードを保有しているかを調べ、
   * なければなにもせず、リターンする.
   *
   * 子ノードを保有している場合は、その子ノード列を取得し、NodeList操作に
   * 従ってループ訪問する.
   *
   * @param node 訪問をはじめて欲しいノード. XLinkノードである場合のみハンドリング
   * される.
   */
  private final void visitNode(Node node) {
    // 自身がXLinkノードであれば処理をして終了
    // XLinkノードであってもそれ以上の下のノードを巡るのは現状のところでは不要
    if (this.handleLink(node)) {
      // Returning here means a simple link inside an extended link is never passed to the handler.
      return;
    }

    if (node.hasChildNodes()) {
      NodeList children = node.getChildNodes();
      int numChildren = children.getLength();
      // Children are visited in document order, so handler calls follow the order in which links
      // appear.
      for (int i = 0; i < numChildren; i++) {
        Node child = children.item(i);
        visitNode(child);
      }
    }
  }

  /**
   * extendedまたはsimpleのXLinkノードであればハンドラに渡す.
   *
   * @param node 調べるノード
   * @return ハンドラに渡した場合 true
   */
  private final boolean handleLink(Node node) {
    // ELEMENT以外は拒否
    if (Node.ELEMENT_NODE != node.getNodeType()) {
      return false;
    }
    Element element = (Element) node;
    // type属性が存在しないノードは無視
    Attr typeAttr = element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "type");
    if (null == typeAttr) {
      return false;
    }
    // extended type属性の場合
    if ("extended".equals(typeAttr.getValue())) {
      handler.foundExtendedLink(element);
      return true;
      // simple type属性の場合
    } else if ("simple".equals(typeAttr.getValue())) {
      handler.foundSimpleLink(element);
      return true;
    }
    // Any other type value, such as locator or arc, leaves the element unhandled, so the walk
    // continues into its children.
    return false;
  }

  /**
   * The constructor uses this when it is passed a null handler.
   */
  class DefaultHandler implements XLinkNodeFinderHandler {

    public void foundExtendedLink(Element node) {
      System.err.println(
              "ExtendedLink found. nsuri=[" + node.getNamespaceURI() + "] + local [" + node.getLocalName() + "]");
    }

    public void foundSimpleLink(Element node) {
      System.err.println(
              "SimpleLink found. nsuri=[" + node.getNamespaceURI() + "] + local [" + node.getLocalName() + "]");
    }
  }
}
