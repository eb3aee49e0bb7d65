package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARTextBlockNormalizedInformation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility class to operate the html content.<br>
 */
public class EDGARManualHTMLUtils {

  /**
   * List of tag names allowed in the Text Block.<br>
   */
  private final static Set allowedTags;
  static {
    String[] allowed =
      new String[] {"a", "address", "b", "big", "blockquote", "br", "caption",
        "center", "cite", "code", "dd", "dfn", "dir", "div", "dl", "dt",
        "em", "font", "h1", "h2", "h3", "h4", "h5", "h6", "hr", "i", "img",
        "kbd", "li", "listing", "menu", "ol", "p", "plaintext", "pre",
        "samp", "small", "strike", "strong", "sub", "sup", "table", "td",
        "th", "tr", "tt", "u", "ul", "var", "xmp"};
    allowedTags = new HashSet();
    for (int i = 0; i < allowed.length; i++) {
      allowedTags.add(allowed[i]);
    }
  }

  /**
   * List of tag names allowed in the Text Block that are removed when they
   * have no content.<br>
   */
  private final static Set inlineTags;
  static {
    String[] allowed =
      new String[] {"a", "b", "big", "blockquote", "center", "cite", "code",
        "em", "font", "h1", "h2", "h3", "h4", "h5", "h6", "i", "plaintext",
        "pre", "small", "strike", "strong", "sub", "sup", "tt", "u"};
    inlineTags = new HashSet();
    for (int i = 0; i < allowed.length; i++) {
      inlineTags.add(allowed[i]);
    }
  }

  /**
   * List of attribute names allowed in the Text Block.<br>
   */
  private final static Set allowedAttributes;
  static {
    String[] allowed =
      new String[] {
        "align",
        "alink",
        "alt",
        "bgcolor",
        "border",
        "cellpadding",
        "cellspacing",
        "class",
        "clear",
        "color",
        "colspan",
        "compact",
        "content",
        "dir",
        "height",
        "href",
        "id",
        "lang",
        "link",
        "name",
        "noshade",
        "nowrap",
        "prompt",
        "rel",
        "rev",
        "rowspan",
        "size",
        "src",
        "start",
        "style",
        "text",
        "title",
        "type",
        "valign",
        "vlink",
        "width"
      };

    allowedAttributes = new HashSet();
    for (int i = 0, l = allowed.length; i < l; i++) {
      allowedAttributes.add(allowed[i]);
    }
  }

  /**
   * Map of XHTML entities. The Key of the map is an entity reference. The Value
   * of an element is the replacement character of the entity.<br>
   */
  private final static Map entities;
  static {
    entities = new HashMap();
    loadEntities(
      EDGARManualHTMLUtils.class.getResourceAsStream(
        "dtd/xhtml-lat1.ent"), entities);
    loadEntities(
      EDGARManualHTMLUtils.class.getResourceAsStream(
        "dtd/xhtml-special.ent"), entities);
    loadEntities(
      EDGARManualHTMLUtils.class.getResourceAsStream(
        "dtd/xhtml-symbol.ent"), entities);
    entities.remove("&gt;"); // XML Entity
    entities.remove("&lt;"); // XML Entity
    entities.remove("&amp;"); // XML Entity
    entities.remove("&quot;"); // XML Entity
    entities.remove("&apos;"); // XML Entity
  }

  /**
   * Set of the attribute names whose value must be equal to the attribute
   * name in Normalization.<br>
   */
  private final static Set booleanAttributes;
  static {
    String[] attrNames = new String[] {"nowrap", "noshade", "compact"};
    booleanAttributes = new HashSet();
    for (int i = 0, l = attrNames.length; i < l; i++) {
      booleanAttributes.add(attrNames[i]);
    }
  }

  /**
   * Checks the String data includes the tags for markup languages.<br>
   * 
   * @param data string data to be checked
   * @return judgment result
   */
  public static boolean containsTag(String data) {

    if (data == null) {
      return false;
    }

    int currentIndex = 0;
    while (currentIndex < data.length()) {

      int lt = data.indexOf('<', currentIndex);
      if (lt == -1) {
        break;
      }

      currentIndex = lt + 1;

      int i = currentIndex;
      while (i < data.length()) {
        char ch = data.charAt(i);
        if (i == lt + 1) {
          if (!XMLCharCheckUtils.isNameStartChar(ch)) {
            currentIndex = i;
            break;
          }
        } else {
          if (ch == '\u0009' || ch == '\n' || ch == '\r' || ch == '\u0020'
              || ch == '>' || ch == '/') {
            return true;
          } else if (!XMLCharCheckUtils.isNameChar(ch)) {
            currentIndex = i;
            break;
          }
        }
        i++;
      }
    }

    return false;
  }

  /**
   * Returns the Attr object corresponding the attribute value that includes
   * illegal URI in the "href" of anchor element included in the element.<br>
   * 
   * @param xbrFileUrl URI of xbr file
   * @param element element to examine
   * @return Attr object that includes the invalid attribute value
   */
  public static Attr[] getInvalidHrefAttr(
    String xbrFileUrl,
    Element element) {

    List invalids = new ArrayList();

    NodeList aElements = element.getElementsByTagNameNS("*", "a");
    for (int i = 0, l = aElements.getLength(); i < l; i++) {
      Element anchor = (Element) aElements.item(i);
      Attr href = anchor.getAttributeNodeNS(null, "href");
      if (href != null) {
        String hrefValue = href.getNodeValue();
        if (hrefValue.indexOf(':') == -1) {
          try {
            xbrFileUrl =
              URIUtils.toEscapedAbsoluteURIString(URIUtils
                .getUnescapedSystemId(xbrFileUrl));
          } catch (MalformedURLException e) {
          } catch (UnsupportedEncodingException e) {
          }
          if (xbrFileUrl.lastIndexOf('/') != -1) {
            String baseUrl =
              xbrFileUrl.substring(0, xbrFileUrl.lastIndexOf('/') + 1);
            String resolved = URIUtils.toAbsoluteURIString(xbrFileUrl, hrefValue);
            if (!resolved.startsWith(baseUrl)) {
              invalids.add(href);
            }
          }
        } else if (!hrefValue
          .startsWith("http://www.sec.gov/Archives/edgar/data/")) {
          invalids.add(href);
        }
      }
    }
    return (Attr[]) invalids.toArray(new Attr[invalids.size()]);
  }

  /**
   * Returns the href attribute of the element itself when it refers to an illegal URI: an
   * absolute URI outside the SEC's archives, or a relative one leaving the document's directory.
   *
   * @param baseURI URI of the document
   * @param link element to examine
   * @return Attr object that includes the invalid attribute value
   */
  public static Attr[] getInvalidHrefAttr2(String baseURI, Element link) {
    List invalids = new ArrayList();
    Attr href = link.getAttributeNodeNS(null, "href");
    if (href == null) {
      return new Attr[0];
    }
    String hrefValue = href.getNodeValue();
    if (hrefValue.indexOf(':') == -1) {
      try {
        baseURI =
          URIUtils.toEscapedAbsoluteURIString(URIUtils
            .getUnescapedSystemId(baseURI));
      } catch (MalformedURLException e) {
      } catch (UnsupportedEncodingException e) {
      }
      if (baseURI.lastIndexOf('/') != -1) {
        if (hrefValue.startsWith("/")) {
          hrefValue = "." + hrefValue;
        }
        String baseUrl = baseURI.substring(0, baseURI.lastIndexOf('/') + 1);
        if (!URIUtils.toAbsoluteURIString(baseURI, hrefValue).startsWith(baseUrl)) {
          invalids.add(href);
        }
      }
    } else if (!hrefValue.startsWith("http://www.sec.gov/Archives/edgar/data/")
      && !hrefValue.startsWith("https://www.sec.gov/Archives/edgar/data/")) {
      invalids.add(href);
    }
    return (Attr[]) invalids.toArray(new Attr[invalids.size()]);
  }

  /**
   * Saves the instance to the file of the path, indented; false when it fails.
   *
   * @param processor the XBRLProcessor which has loaded the instance
   * @param ci the instance
   * @param path the path of the file
   * @return true if saved, otherwise false
   */
  public static boolean saveInstance(XBRLProcessor processor, Instance ci, String path) {
    try {
      processor.setOutputProperty(OutputKeys.INDENT, "yes");
      processor.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      processor.saveInstance(ci, new StreamResult(new File(path)));
    } catch (Exception ex) {
      return false;
    }
    return true;
  }

  /**
   * Returns the Attr object corresponding the attribute value that includes
   * illegal URI in the “src” of img element included in the element.<br>
   * 
   * @param xbrFileUrl URI of xbr file
   * @param element element to examine
   * @return Attr object that includes the invalid attribute value
   */
  public static Attr[] getInvalidSrcAttr(String xbrFileUrl, Element element) {
    List invalids = new ArrayList();

    NodeList imgElements = element.getElementsByTagNameNS("*", "img");
    for (int i = 0, l = imgElements.getLength(); i < l; i++) {
      Element img = (Element) imgElements.item(i);
      Attr href = img.getAttributeNodeNS(null, "src");
      if (href != null) {
        String hrefValue = href.getNodeValue();
        if (hrefValue.indexOf(':') == -1) {
          try {
            xbrFileUrl =
              URIUtils.toEscapedAbsoluteURIString(URIUtils
                .getUnescapedSystemId(xbrFileUrl));
          } catch (MalformedURLException e) {
          } catch (UnsupportedEncodingException e) {
          }
          if (xbrFileUrl.lastIndexOf('/') != -1) {
            String baseUrl =
              xbrFileUrl.substring(0, xbrFileUrl.lastIndexOf('/') + 1);
            String resolved = URIUtils.toAbsoluteURIString(xbrFileUrl, hrefValue);
            if (!resolved.startsWith(baseUrl)) {
              invalids.add(href);
            }
          }
        } else {
          invalids.add(href);
        }
      }
    }
    return (Attr[]) invalids.toArray(new Attr[invalids.size()]);
  }

  /**
   * Searches the references to unsupported entities in the text block.<br>
   * <p>
   * Form of entity references is &#38;entity-name;, the character references
   * and the parameter entity are not checked.<br>
   * Only one entity that appears first is returned for each same entity.<br>
   * 
   * @param entityDeclarations declared entities
   * @param textBlock string to search
   * @return String array of unknown entity names
   */
  public static String[] getUnresolvedEntityNames(
    NamedNodeMap entityDeclarations,
    String textBlock) {

    List unsolved = new ArrayList();

    java.util.regex.Pattern pattern =
      java.util.regex.Pattern.compile("&([^#;&\\s]+);");
    java.util.regex.Matcher matcher = pattern.matcher(textBlock);
    while (matcher.find()) {
      String entityName = matcher.group(1);
      if (!entityName.matches("gt|lt|amp|quot|apos")
        && entityDeclarations.getNamedItem(entityName) == null
        && !unsolved.contains(entityName)) {
        unsolved.add(entityName);
      }
    }
    return (String[]) unsolved.toArray(new String[unsolved.size()]);
  }

  /**
   * Judges whether there is a nested table element in the XML element node.
   * 
   * @param node XML element node to be examined.
   * @return true if there is a nested table element, false if not exists
   */
  public static boolean containsNestedTable(Element node) {
    return hasNestedTable(node, false);
  }

  /**
   * Judges whether there is a nested table element in the XML element node.
   * 
   * @param node XML element node to be examined.
   * @param hasOuterTable true if the node is inside a table element
   * @return true if there is a nested table element, false if not exists
   */
  private static boolean hasNestedTable(Element node, boolean hasOuterTable) {

    if ("table".equalsIgnoreCase(node.getLocalName())) {
      if (hasOuterTable) {
        return true;
      }
      hasOuterTable = true;
    }

    NodeList children = node.getChildNodes();
    for (int i = 0, l = children.getLength(); i < l; i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE
        && hasNestedTable((Element) child, hasOuterTable)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the names of prohibited elements and attributes in the element and
   * its descendants, in document order.<br>
   * 
   * @param node element to examine
   * @return prohibited element and attribute names
   */
  public static ProhibitedContent getProhibitedElementOrAttributeNames(
    Element node) {

    List invalidTags = new ArrayList(2);
    List invalidAttrs = new ArrayList(2);
    collectProhibited(node, invalidTags, invalidAttrs);

    return new ProhibitedContent(invalidTags, invalidAttrs);
  }

  /**
   * Returns the names of prohibited elements and attributes in the elements of
   * the node list and their descendants, in document order.<br>
   * 
   * @param nodeList nodes to examine
   * @return prohibited element and attribute names
   */
  public static ProhibitedContent getProhibitedElementOrAttributeNames(
    NodeList nodeList) {
    List invalidTags = new ArrayList(2);
    List invalidAttrs = new ArrayList(2);
    for (int i = 0, l = nodeList.getLength(); i < l; i++) {
      Node child = nodeList.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        collectProhibited((Element) child, invalidTags, invalidAttrs);
      }
    }

    return new ProhibitedContent(invalidTags, invalidAttrs);
  }

  /**
   * Collects prohibited tags and attributes in given element.
   * 
   * @param node element to search
   * @param invalidTags list of prohibited tag names
   * @param invalidAttrs list of prohibited attribute names
   */
  private static void collectProhibited(
    Element node,
    List invalidTags,
    List invalidAttrs) {

    String tagName = node.getLocalName();
    if (!allowedTags.contains(tagName) && !invalidTags.contains(tagName)) {
      invalidTags.add(tagName);
    }

    NamedNodeMap attributes = node.getAttributes();
    for (int i = 0, l = attributes.getLength(); i < l; i++) {
      Attr attr = (Attr) attributes.item(i);
      String attrName = attr.getNodeName();
      if (!allowedAttributes.contains(attrName)
        && !invalidAttrs.contains(attrName)) {
        invalidAttrs.add(attrName);
      }
    }

    NodeList nodeList = node.getChildNodes();
    for (int i = 0, l = nodeList.getLength(); i < l; i++) {
      Node child = nodeList.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        collectProhibited((Element) child, invalidTags, invalidAttrs);
      }
    }

  }

  /**
   * Normalize element in DocumentFragment so that format of each element
   * becomes the same.<br>
   * 
   * @param frag DocumentFragment to be normalized
   * @return String representation of the normalization information
   */
  public static String normalizeTextBlock(DocumentFragment frag) {
    return normalizeTextBlock(frag.getChildNodes());
  }

  /**
   * Normalize element in DocumentFragment so that format of each element
   * becomes the same.<br>
   * 
   * @param nodeList Node to be normalized
   * @return String representation of the normalization information
   */
  public static String normalizeTextBlock(NodeList nodeList) {
    EDGARTextBlockNormalizedInformation info =
      new EDGARTextBlockNormalizedInformation();
    addLineBreaks(nodeList, true, info);
    return info.toString();
  }

  /**
   * Sanitizes the nodes and adds line breaks so that format of each element
   * becomes the same.<br>
   * 
   * @param nodeList nodes to be processed
   * @param topLevel true if the document fragment passed is top level.
   * @param info collects the performed operations
   */
  private static void addLineBreaks(
    NodeList nodeList,
    boolean topLevel,
    EDGARTextBlockNormalizedInformation info) {

    List nodes = new ArrayList(nodeList.getLength());
    for (int i = 0, l = nodeList.getLength(); i < l; i++) {
      nodes.add(nodeList.item(i));
    }

    for (int i = 0, l = nodes.size(); i < l; i++) {
      sanitizeNode((Node) nodes.get(i), info);
    }

    boolean isSiblingBlock = false;
    boolean isFirstNode = true;
    int size = nodes.size();
    for (int i = 0; i < size; i++) {
      Node child = (Node) nodes.get(i);

      if (child.getParentNode() == null) {
        continue;
      }

      if (child.getNodeType() == Node.ELEMENT_NODE) {

        String elName =
          child.getLocalName().toLowerCase();
        if ("br".equals(elName) || "hr".equals(elName)) {
          String following = getFollowingText(child);
          if (following == null || !following.matches("^[ \t\r]*\n.*")) {
            if (child.getNextSibling() == null) {
              child.getParentNode().appendChild(
                child.getOwnerDocument().createTextNode("\n"));
            } else {
              child.getParentNode().insertBefore(
                child.getOwnerDocument().createTextNode("\n"),
                child.getNextSibling());
            }
            isSiblingBlock = false;
          }
        } else {
          boolean isBlock = "p".equals(elName) || "div".equals(elName)
            || "td".equals(elName) || "tr".equals(elName)
            || "table".equals(elName);
          if ((isSiblingBlock || isBlock) && (!isFirstNode || !topLevel)) {
            String text = getPrecedingText(child);
            if (text == null || !text.matches(".*\n[ \t]*$")) {
              child.getParentNode().insertBefore(
                child.getOwnerDocument().createTextNode("\n"),
                child);
            }
          }
          isSiblingBlock = isBlock;
        }

        isFirstNode = false;

      } else {
        isSiblingBlock = false;
      }

      if (child.getNodeType() == Node.COMMENT_NODE) {
        if (i > 0) {
          Node prev = (Node) nodes.get(i - 1);
          if (prev.getParentNode() != null
            && prev.getNodeType() != Node.TEXT_NODE) {
            child.getParentNode().insertBefore(
              child.getOwnerDocument().createTextNode("\n"),
              child);
          }
        }
        if (i < size - 1) {
          Node next = (Node) nodes.get(i + 1);
          if (next.getParentNode() != null
            && next.getNodeType() != Node.TEXT_NODE) {
            child.getParentNode().insertBefore(
              child.getOwnerDocument().createTextNode("\n"),
              next);
          }
        }
        if (i == size - 1) {
          child.getParentNode().appendChild(
            child.getOwnerDocument().createTextNode("\n"));
        }
      }
    }

  }

  /**
   * Removes or replaces elements and attributes not allowed in the Text
   * Block.<br>
   * 
   * @param node node to be sanitized
   * @param info collects the performed operations
   */
  private static void sanitizeNode(
    Node node,
    EDGARTextBlockNormalizedInformation info) {

    switch (node.getNodeType()) {

    case Node.ELEMENT_NODE:

      if (!allowedTags.contains(node.getLocalName())) {

        if ("span".equals(node.getLocalName())) {
          Element el = (Element) node;
          String style = el.getAttribute("style");
          style = stripMsoStyles(style);
          if (style == null || style.trim().length() == 0) {
            info.addOtherOperation("Unacceptable element 'span' removed");
            NodeList childNodes = node.getChildNodes();
            for (int i = 0, l = childNodes.getLength(); i < l; i++) {
              Node child = childNodes.item(i);
              Node newChild = node.getOwnerDocument().importNode(child, true);
              node.getParentNode().insertBefore(newChild, node);
              sanitizeNode(newChild, info);
            }
            node.getParentNode().removeChild(node);
            return;
          } else {
            info
              .addOtherOperation("Unacceptable element 'span' replaced by 'font'");
            Element newEl =
              node.getOwnerDocument().createElementNS(null, "font");
            newEl.setAttributeNS(null, "style", style);
            NodeList childNodes = node.getChildNodes();
            for (int i = 0, l = childNodes.getLength(); i < l; i++) {
              Node child = childNodes.item(i);
              Node newChild = node.getOwnerDocument().importNode(child, true);
              newEl.appendChild(newChild);
            }
            node.getParentNode().insertBefore(newEl, node);
            node.getParentNode().removeChild(node);
            el = newEl;
            node = el;
          }
        } else {
          info.addRemovedElement(node.getLocalName());
          node.getParentNode().removeChild(node);
        }
      }

      if (inlineTags.contains(node.getLocalName())
        && node.getChildNodes().getLength() == 0) {
        info.addOtherOperation("Element '" + node.getLocalName()
          + "' with no content removed");
        node.getParentNode().removeChild(node);
        return;
      }
      if ("font".equals(node.getLocalName())
        && node.getAttributes().getLength() == 0) {
        info.addOtherOperation("Element 'font' with no attributes removed");
        NodeList childNodes = node.getChildNodes();
        for (int i = 0, l = childNodes.getLength(); i < l; i++) {
          Node child = childNodes.item(i);
          Node newChild = node.getOwnerDocument().importNode(child, true);
          node.getParentNode().insertBefore(newChild, node);
          sanitizeNode(newChild, info);
        }
        node.getParentNode().removeChild(node);
        return;
      }

      addLineBreaks(node.getChildNodes(), false, info);

      NamedNodeMap attrs = node.getAttributes();
      List attrsList = new ArrayList(attrs.getLength());
      for (int i = 0, l = attrs.getLength(); i < l; i++) {
        attrsList.add(attrs.item(i));
      }

      Element el = (Element) node;
      for (int i = 0, l = attrsList.size(); i < l; i++) {
        Attr a = (Attr) attrsList.get(i);
        if (!allowedAttributes.contains(a.getNodeName())) {
          el.removeAttributeNode(a);
          if (a.getNodeName().equals("face")) {
            info.addOtherOperation("Unacceptable attribute 'face' replaced by 'style'");
            String fontFamily = "font-family: " + a.getValue();
            String currentStyle = el.getAttribute("style");
            if (currentStyle == null || currentStyle.trim().length() == 0) {
              currentStyle = fontFamily;
            } else if (currentStyle.toLowerCase().indexOf("font-family") == -1) {
              if (!currentStyle.trim().endsWith(";")) {
                currentStyle += ";";
              }
              currentStyle += " " + fontFamily;
            }
            el.setAttribute("style", currentStyle);
          } else {
            info.addRemovedAttribute(a.getNodeName());
          }
        } else if ("style".equals(a.getNodeName())) {
          String style = a.getValue();
          style = stripMsoStyles(style);
          if (a.getValue().length() != style.length()) {
            info.addOtherOperation("Unnecessary style settings (mso-*) removed");
            if (style == null || style.trim().length() == 0) {
              el.removeAttributeNode(a);
            } else {
              a.setValue(style);
            }
          }
        } else if (booleanAttributes.contains(a.getNodeName())) {
          String value = a.getValue();
          if (!a.getNodeName().equals(value)) {
            info.addOtherOperation("Invalid value '" + value
              + "' of attribute '" + a.getNodeName() + "' fixed");
            a.setValue(a.getNodeName());
          }
        }
      }

      break;

    }
  }

  /**
   * Removes STYLE "mso-*" attributes.<br>
   * 
   * @param style style value
   * @return style value without "mso-*" settings
   */
  private static String stripMsoStyles(String style) {
    if (style == null) {
      return style;
    }
    style = style.replace('\n', ' ');
    while (true) {
      String newStyle =
        style.replace('\n', ' ').replaceAll(
          "(^|\\s+|;)mso-[^:]*:.*?(;|$)",
          "$1");
      if (newStyle.length() == style.length()) {
        break;
      }
      style = newStyle;
    }
    return style;
  }

  /**
   * Replaces the XHTML entity references in the text by their characters. XML
   * predefined entities and numeric character references are kept, undefined
   * references are removed.<br>
   * 
   * @param value text to be normalized
   * @param info collects the performed operations
   * @return normalized text
   */
  public static String normarizeText(
    String value,
    EDGARTextBlockNormalizedInformation info) {

    if (value == null || value.indexOf("&") == -1) {
      return value;
    }

    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < value.length();) {
      int start = value.indexOf('&', i);
      if (start == -1) {
        buff.append(value.substring(i));
        break;
      }
      buff.append(value.substring(i, start));
      int end = value.indexOf(';', start);
      if (end == -1) {
        buff.append(value.substring(start));
        break; // end of value
      }
      if (!value.substring(start + 1, end).matches("[^&\\s]+")) {
        buff.append('&');
        i = start + 1;
        continue;
      }
      String entity = value.substring(start, end + 1).toLowerCase();
      String charVal = (String) entities.get(value.substring(start, end + 1));
      if (entity.matches("&(gt|lt|amp|quot|apos|#x[0-9a-z]+|#\\d+);")) {
        charVal = entity;
      } else if (charVal == null) {
        info.addOtherOperation("Removed undefined character reference '"
          + entity + "'");
        charVal = "";
      } else {
        info.addOtherOperation("Character reference '" + entity
          + "' replaced by '" + charVal + "'");
      }
      buff.append(charVal);
      i = end + 1;
    }

    return buff.toString();
  }

  /**
   * Loads XHTML entity declarations from the resources in the jar file, add
   * each entity info (entity name vs. value) to given map data.<br>
   * 
   * @param inputStream entity definition resource
   * @param map map to add the entities to
   */
  private static void loadEntities(InputStream inputStream, Map map) {

    if (inputStream == null) {
      System.err.println("Failed to load the resource of entity definition file");
      return;
    }

    Pattern pat =
      Pattern
        .compile("<!ENTITY\\s+([^\\s]+)\\s+\"([^\"]+)\"\\s*>.*");
    try {
      BufferedReader reader =
        new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
      String line;
      while ((line = reader.readLine()) != null) {
        Matcher mat = pat.matcher(line);
        if (mat.matches()) {
          String name = mat.group(1);
          String value = mat.group(2);
          map.put("&" + name + ";", value);
        }
      }
    } catch (IOException e) {
    }
  }

  /**
   * Returns text of following nodes (text-node and CDATA).<br>
   * 
   * @param node node whose following siblings are read
   * @return text of the following text and CDATA siblings
   */
  private static String getFollowingText(Node node) {
    StringBuffer buff = new StringBuffer();
    Node sibling = node.getNextSibling();
    while (sibling != null
      && (sibling.getNodeType() == Node.TEXT_NODE || sibling.getNodeType() == Node.CDATA_SECTION_NODE)) {
      buff.append(sibling.getNodeValue());
      sibling = sibling.getNextSibling();
    }
    return buff.toString();
  }

  /**
   * Returns text of preceding nodes (text-node and CDATA).<br>
   * 
   * @param node node whose preceding siblings are read
   * @return text of the preceding text and CDATA siblings
   */
  private static String getPrecedingText(Node node) {
    StringBuffer buff = new StringBuffer();
    Node sibling = node.getPreviousSibling();
    while (sibling != null
      && (sibling.getNodeType() == Node.TEXT_NODE || sibling.getNodeType() == Node.CDATA_SECTION_NODE)) {
      buff.append(sibling.getNodeValue());
      sibling = sibling.getPreviousSibling();
    }
    return buff.toString();
  }

  /**
   * This class represents the tag name and/or attribute name that is no way of
   * using it for Text Block.<br>
   */
  public static final class ProhibitedContent {
    private List tags;
    private List attributes;

    /**
     * Constructs the object.<br>
     * 
     * @param tags list of prohibited tag names
     * @param attributes list of prohibited attribute names
     */
    ProhibitedContent(List tags, List attributes) {
      this.tags = tags;
      this.attributes = attributes;
    }

    /**
     * Returns the list of prohibited tag names.<br>
     * 
     * @return list of prohibited tag names
     */
    public String[] getTags() {
      return (String[]) tags.toArray(new String[tags.size()]);
    }

    /**
     * Returns the list of prohibited attribute names.<br>
     * 
     * @return list of prohibited attribute names
     */
    public String[] getAttributes() {
      return (String[]) attributes.toArray(new String[attributes.size()]);
    }

    /**
     * Judges there's no prohibited element.<br>
     * 
     * @return true if not has prohibited element
     */
    public boolean isEmpty() {
      return tags.isEmpty() && attributes.isEmpty();
    }
  }

}
