/*
 * Decides whether a DOM element's content or an attribute's value is of type xsd:QName. Elements
 * in ignored namespaces are never QName-typed. In the XBRL instance, linkbase and 2006
 * dimension-instance namespaces a single fixed local name qualifies, and any other element's type
 * comes from the validator. Attributes in ignored namespaces are rejected, and the owner element
 * can settle the answer before the validator's attribute type is consulted; any other node type
 * yields false.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ノードの属性値が
 * xsd:QName 型かどうかを判定する機構を与える。
 */
public class NodeTypeResolverImpl implements XMLUtils.NodeTypeResolver {


  /**
   * Q型の属性値を持つXBRLインスタンスの要素名の名前空間をセットする
   * ここに掲出された名前空間の要素名は、Q型属性値の持ち主のQNameに該当しないものとする。
   */
  private static final Set IGNORABLE_ELEM_NS_URI_SET = new HashSet();
  static {

    IGNORABLE_ELEM_NS_URI_SET.add("http://www.w3.org/2001/XMLSchema");
    IGNORABLE_ELEM_NS_URI_SET.add("http://www.xbrl.org/2004/ref");
    IGNORABLE_ELEM_NS_URI_SET.add("http://www.xbrl.org/2006/ref");

    // generic namespaces.
    IGNORABLE_ELEM_NS_URI_SET.add("http://xbrl.org/2008/generic");

  }


  /**
   * Q型の属性名を持つXBRLインスタンスの要素の名前空間をセットする
   * ここに掲出された名前空間の要素の属性名は、Q型属性値の持ち主のQNameに該当しないものとする。
   */
  private static final Set IGNORABLE_ATTR_NS_URI_SET = new HashSet();
  static {

    IGNORABLE_ATTR_NS_URI_SET.add("http://www.w3.org/2000/xmlns/");
    IGNORABLE_ATTR_NS_URI_SET.add("http://www.w3.org/2001/XMLSchema-instance");
    IGNORABLE_ATTR_NS_URI_SET.add("http://www.w3.org/1999/xlink");

    // XBRL instance namespace.
    IGNORABLE_ATTR_NS_URI_SET.add("http://www.xbrl.org/2003/instance");

    // XBRL dimensions namespace.
    IGNORABLE_ATTR_NS_URI_SET.add("http://xbrl.org/2005/xbrldt");
  }

  /**
   * XBRLインスタンスの名前空間に属する要素のローカル名をセットする
   * ここに掲出された要素は、Q型属性値の持ち主ではないものとする。
   */
  private static final Set XBRL_INS_LN_SET = new HashSet();
  static {

    XBRL_INS_LN_SET.add("context");
    XBRL_INS_LN_SET.add("unit");
    XBRL_INS_LN_SET.add("identifier");
  }


  private XBRLValidator m_validator;
  /**
   * コンストラクタ。
   */
  public NodeTypeResolverImpl(XBRLValidator validator) {
    // A null validator fails here at construction instead of at the first isQNameType call.
    if (validator == null) {
      throw new NullPointerException();
    }

    m_validator = validator;
  }

  // implements XMLUtils.NodeTypeResolver
  public boolean isQNameType(final Node target) {
    boolean ret = false;

    if (target.getNodeType() == Node.ELEMENT_NODE) {
      final Element ie = (Element) target;
      final String ns = ie.getNamespaceURI();
      // An element with no namespace has a null URI, which the set does not contain, so it falls
      // through to the checks below.
      if (IGNORABLE_ELEM_NS_URI_SET.contains(ns) == false) {
        final String ln = ie.getLocalName();
        if (XBRLStringManager.isXbrlInsNsURI(ns)) {
          ret = "measure".equals(ln);
        }
        else if (XBRLStringManager.isXbrlLinkbaseNsURI(ns)) {
          ret = "usedOn".equals(ln);
        }
        else if (XBRLStringManager.isXbrlDi2006NsURI(ns)){
          ret = "explicitMember".equals(ln);
        }
        else {
          // 5: primitive type QName.
          ret = m_validator.getPrimitiveTypeOfElem(ie) == 5;
        }
      }
    }
    else if (target.getNodeType() == Node.ATTRIBUTE_NODE) {
      final Attr a = (Attr) target;
      final String ns = a.getNamespaceURI();
      // Attribute namespaces filtered here include xmlns, xsi, xlink, XBRL instance and XBRL
      // dimension attributes.
      if (IGNORABLE_ATTR_NS_URI_SET.contains(ns) == false) {
        final Element owner = a.getOwnerElement();
        if (owner != null) {
          final String ownerNs = owner.getNamespaceURI();
          final String ownerLn = owner.getLocalName();
          // An owner in the instance namespace rules out only context, unit and identifier; any
          // other instance element falls through to the validator.
          if (XBRLStringManager.isXbrlInsNsURI(ownerNs)) {
            // if the attribute is within XBRL instance element.
            if (XBRL_INS_LN_SET.contains(ownerLn)) {
              return false;
            }
          }
          else if (XBRLStringManager.isXbrlDi2006NsURI(ownerNs)){
            // Any attribute left after the namespace filter on an element in the 2006
            // dimension-instance namespace counts as QName-typed, without asking the validator.
            return true;
          }
        }

        // Attributes without an owner element, or with an owner the checks above leave open, are
        // typed by the validator, using the same primitive-type code as the element branch.
        ret = m_validator.getPrimitiveTypeOfAttr(a) == 5;
      }
    }

    return ret;
  }
}
