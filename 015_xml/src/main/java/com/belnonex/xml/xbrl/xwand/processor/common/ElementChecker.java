package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Checks XBRL elements against rules for allowed child elements and attributes.
 */
public abstract class ElementChecker
  implements XBRLNamespaceURIs, XBRLWords {

  /**
   * Keys and members use the {namespace}localName form from qualifiedName. Elements whose name has
   * no key are not checked at all.
   */
  private static final Map childRules = new HashMap();
  private static final Map attributeRules = new HashMap();

  static {
    // Children element rules
    Set set;
    set = new HashSet();
    set.add("{http://www.xbrl.org/2003/linkbase}definition");
    set.add("{http://www.xbrl.org/2003/linkbase}usedOn");
    childRules.put("{http://www.xbrl.org/2003/linkbase}roleType", set);

    // attribute  rules
    set = new HashSet();
    // Attributes without a namespace have no braces, so these match plain roleURI and id.
    set.add("roleURI");
    set.add("id");
    attributeRules.put("{http://www.xbrl.org/2003/linkbase}roleType", set);
  }

  /**
   * Checks child Element for concrete rules.
   *
   * @param parent a parent element.
   * @param child  a child element.
   * @throws XBRLProcessorException if some rules are not satisfied.
   */
  public static final void checkChildElement(
    Element parent,
    Element child,
    String systemId,
    XBRLErrorHandler errorHandler)
    throws XBRLProcessorException {

    String parentName = qualifiedName(parent);

    Set allowed = (Set)childRules.get(parentName);

    if (allowed != null) {

      String childName = qualifiedName(child);

      // If errorHandler.error returns instead of throwing, checking goes on with the next node.
      if (allowed.contains(childName) == false) {
        errorHandler.error(new XBRLProcessorException(
          32768,
          new String[] {parentName, childName},
          new Object[] {parent, child},
          null,
          systemId,
          -1,
          -1));
      }
    }
  }

  /**
   * Checks attribute rules for a given element.
   *
   * @param parent a parent element.
   * @param child  an attribute of <code>parent</code>.
   * @throws XBRLProcessorException if some rules are not satisfied.
   */
  public static final void checkAttribute(
    Element parent,
    Attr child,
    String systemId,
    XBRLErrorHandler errorHandler)
    throws XBRLProcessorException {

    // Namespace declarations are always accepted, whatever the rules say.
    if (XBRLStringManager.isXmlnsNsURI(child.getNamespaceURI())) {
      return;
    }

    String parentName = qualifiedName(parent);

    Set allowed = (Set)attributeRules.get(parentName);

    if (allowed != null) {

      String childName = qualifiedName(child);

      if (allowed.contains(childName) == false) {
        errorHandler.error(new XBRLProcessorException(
          32769,
          new String[] {parentName, childName},
          new Object[] {parent, child},
          null,
          systemId,
          -1,
          -1));
      }
    }
  }

  public static final void checkChild(
    Element parent,
    Node child,
    String uri,
    XBRLErrorHandler errorHandler)
    throws XBRLProcessorException {
    // Text, comments and other node types are never checked.
    if (child.getNodeType() == Node.ELEMENT_NODE) {
      checkChildElement(parent, (Element)child, uri, errorHandler);
    } else if (child.getNodeType() == Node.ATTRIBUTE_NODE) {
      checkAttribute(parent, (Attr)child, uri, errorHandler);
    }
  }

  /**
   * Checks the child nodes and attributes of an element for concrete rules.
   *
   * @param parent an element that must be checked.
   * @throws XBRLProcessorException if some rules are not satisfied.
   */
  public static final void check(
    Element parent,
    String uri,
    XBRLErrorHandler errorHandler)
    throws XBRLProcessorException {

    // Only direct children and the element's own attributes are checked; deeper descendants are
    // not visited.
    NodeList children = parent.getChildNodes();
    final int len = children.getLength();

    for (int i = 0; i < len; i++) {

      checkChild(parent, children.item(i), uri, errorHandler);

    }

    NamedNodeMap attributes = parent.getAttributes();
    final int alen = attributes.getLength();

    for (int i = 0; i < alen; i++) {

      checkChild(parent, attributes.item(i), uri, errorHandler);

    }

  }

  private static final String qualifiedName(Node node) {
    String namespace = nullIfEmpty(node.getNamespaceURI());
    String localName = nullIfEmpty(node.getLocalName());

    String result = "";
    if (namespace != null) {
      result += "{" + namespace + "}";
    }
    if (localName != null) {
      result += localName;
    }

    return (result.length() > 0 ? result : node.getNodeName());

  }

  /**
   * An empty string becomes null; null and non-empty strings are returned unchanged.
   */
  private static final String nullIfEmpty(String s) {
    return (s == null || s.length() > 0 ? s : null);
  }
}
