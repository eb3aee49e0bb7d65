/*
 * Represents an attribute wildcard (anyAttribute) in the user-attribute panel. The second
 * constructor splits the wildcard's space-separated namespace list into three things: the ##any,
 * ##other and ##local flags, a set of allowed URIs, and an ordered list of labels and URIs the
 * user can pick from. isAllowedNamespaceURI checks a candidate URI against that state. It always
 * refuses the XBRL instance namespace, and when excludeStandard is set it also refuses the
 * linkbase and XLink namespaces. The no-argument constructor builds a wildcard that allows any
 * namespace.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.userattr;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * any属性の宣言を表す {@link UserAttrDeclInfo} インタフェースの実装クラス。
 */
public class AnyUserAttrDeclInfo implements UserAttrDeclInfo {

  /**
   * Namespaces that isAllowedNamespaceURI refuses when excludeStandard is false.
   */
  private static final Set instanceNamespaces = new HashSet(1);
  static {
    instanceNamespaces.add("http://www.xbrl.org/2003/instance");
  }

  /**
   * Namespaces refused when excludeStandard is true; the instance namespace is in both sets, so it
   * is refused either way.
   */
  private static final Set standardNamespaces = new HashSet(4);
  static {
    standardNamespaces.add("http://www.xbrl.org/2003/instance");
    standardNamespaces.add("http://www.xbrl.org/2003/linkbase");
    standardNamespaces.add("http://www.xbrl.org/2003/XLink");
    standardNamespaces.add("http://www.w3.org/1999/xlink");
  }

  private AnyAttr anyAttr;
  private String targetNamespace;
  /**
   * URIs taken from the namespace list, with ##targetNamespace already replaced by the real target
   * namespace; it stays null after the no-argument constructor, where allowAny answers first.
   */
  private Set allowedNamespaces;
  /**
   * Display labels and URIs in the order the tokens were read; plain URIs are added only once.
   */
  private List selectableNamespaces = new ArrayList(1);
  private boolean excludeStandard;

  private boolean allowAny; // ##any が指定されている
  private boolean allowOther; // ##other が指定された
  private boolean allowLocal; // ##local が指定された

  /**
   * コンストラクタ
   */
  public AnyUserAttrDeclInfo() {
    // With allowAny set, every URI except the instance namespace passes, even though
    // allowedNamespaces and targetNamespace stay null.
    this.excludeStandard = false;
    this.allowAny = true;
    this.selectableNamespaces.add(MessageCreator.createMessage("inscrt.labelAnyURI"));
  }

  /**
   * コンストラクタ
   *
   * @param anyAttr anyAttr要素の内容
   * @param targetNamespace このxbrl:xsdのtargetNamespace
   * @param excludeStandard Xlinkや規格の標準的な属性を除外するかどうか
   */
  public AnyUserAttrDeclInfo(AnyAttr anyAttr, String targetNamespace, boolean excludeStandard) {
    this.anyAttr = anyAttr;
    this.targetNamespace = targetNamespace;
    this.excludeStandard = excludeStandard;
    allowedNamespaces = new HashSet(2);

    String namespace = anyAttr.getNamespace();

    // namespace属性は空白区切りのリスト
    StringTokenizer tokenizer = new StringTokenizer(namespace, " ");
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken().trim();
      // ##any and ##other break out of the loop before allowedNamespaces.add, so later tokens are
      // ignored; e.g. "X ##other Y" gives selectable [X, other-label] and allowed {X}.
      if (token.equals("##any")) {
        allowAny = true;
        selectableNamespaces.add(MessageCreator.createMessage("inscrt.labelAnyURI"));
        break;
      } else if (token.equals("##other")) {
        allowOther = true;
        selectableNamespaces.add(MessageCreator.createMessage("inscrt.labelOtherURI", new String[] { this.targetNamespace }));
        break;
      } else if (token.equals("##local")) {
        // ##local does not stop the scan, and its literal token also lands in allowedNamespaces;
        // null or empty URIs are accepted through the allowLocal flag instead.
        allowLocal = true;
        selectableNamespaces.add(MessageCreator.createMessage("inscrt.labelNoNamespaceURI"));
      } else if (token.equals("##targetNamespace")) {
        // The token is replaced so that the set receives the actual target namespace; e.g. target
        // T with "##targetNamespace A" gives selectable [T, A] and allowed {T, A}.
        token = this.targetNamespace;
        if (!selectableNamespaces.contains(this.targetNamespace)) {
          selectableNamespaces.add(this.targetNamespace);
        }
      } else {
        if (!selectableNamespaces.contains(token)) {
          selectableNamespaces.add(token);
        }
      }
      allowedNamespaces.add(token);
    }

    // instance名前空間は、anyAttrのnamespaceで指定されていても除去する
    allowedNamespaces.remove("http://www.xbrl.org/2003/instance");

    // The instance namespace was already removed above no matter what excludeStandard is.
    if (excludeStandard) { // 除外する場合はリンクベース、xlink名前空間も除去する
      allowedNamespaces.remove("http://www.xbrl.org/2003/linkbase");
      allowedNamespaces.remove("http://www.xbrl.org/2003/XLink");
      allowedNamespaces.remove("http://www.w3.org/1999/xlink");
    }
  }

  /**
   * any属性の宣言かどうかを返す
   *
   * @return 常にtrueを返す
   */
  public boolean isAnyAttr() {
    return true;
  }

  /**
   * 属性宣言の名前を返す
   *
   * @return any属性を表す名前文字列
   */
  public String getName() {
    return MessageCreator.createMessage("inscrt.labelAnyAttr");
  }

  /**
   * 代表値を列挙値として持っているかどうかを返す。
   * any属性は列挙値を持たないため、常にfalseを返す
   */
  public boolean isEnumeration() {
    return false;
  }

  /**
   * 列挙値を走査するIteratorを返す。
   *
   * @return 常にnullを返す
   */
  public Iterator getEnumerationValues() {
    return null; // anyAttrは列挙値をもたない
  }

  /**
   * 指定された名前空間が許可されているかどうかを判定する
   *
   * @param namespaceURI 名前空間URI文字列、名前空間なしの場合はnullまたは文字列長0
   * @return 許可されていればtrue
   */
  public boolean isAllowedNamespaceURI(String namespaceURI) {
    // instance名前空間は常に許可しない(拒否する)
    if (excludeStandard) {
      // 標準名前空間は除外
      if (standardNamespaces.contains(namespaceURI)) {
        return false;
      }
    } else if (instanceNamespaces.contains(namespaceURI)) {
      return false;
    }

    // ##any ならどんな名前空間も許可
    if (allowAny) {
      return true;
    }

    // The checks run in this order: refused namespaces, ##any, ##other, ##local, then the explicit
    // set; so "##local ##other" is decided by the ##other rule, and a null URI fails there.
    if (allowOther) {
      // ##otherなのでnullとメインターゲット以外の名前空間を許可
      return namespaceURI != null && !targetNamespace.equals(namespaceURI);
    } else if (allowLocal && (namespaceURI == null || namespaceURI.length() == 0)) {
      // ##localなのでローカルの名前空間は許可
      return true;
    } else {
      // 通常の名前空間URIの指定

      return allowedNamespaces != null && allowedNamespaces.contains(namespaceURI);
    }
  }

  /**
   * メインターゲット以外の名前空間に所属させることを可能にし、そのためにユーザが選択可能な名前空間URI文字列をIteratorの形で返す。
   *
   * @return ユーザにとって選択可能な名前空間URI文字列を走査するIterator
   */
  public Iterator getSelectableNamespaceURI() {
    // Iterates the list built by the constructor, in token order.
    return selectableNamespaces.iterator();
  }

}
