package com.belnonex.xml.xbrl.inlinexbrl.processor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class InlineXBRLExtractor {

  private String ixbrlNsURI;

  // Set of ids already registered.
  private HashSet idSet;

  /*
   * Checks if xmlns prefix references are consistent within the given list of
   * elements.
   *
   * @param elemList Elements to check the prefixes.
   *
   * @exception InlineXBRLException Thrown if any errors are found.
   */
  private final void checkReferencesPrefix(List elemList, String refName)
      throws InlineXBRLException {
    Element elem = null;
    HashMap nsPrefixURIMap = new HashMap();
    for (int i = 0, n = elemList.size(); i < n; i++) {
      elem = (Element) elemList.get(i);
      NamedNodeMap attrs = elem.getAttributes();
      for (int j = 0, m = attrs.getLength(); j < m; j++) {
        Node attr = attrs.item(j);
        String attrName = attr.getNodeName();
        // Only prefixed declarations count; the default "xmlns" is skipped. One map covers the
        // whole list, so binding the same prefix to two URIs on different elements is a conflict.
        if (attrName.startsWith("xmlns") && !"xmlns".equals(attrName)) {
          String prefix = attr.getLocalName();
          String nsURI = attr.getNodeValue();
          if (!nsPrefixURIMap.containsKey(prefix)) {
            nsPrefixURIMap.put(prefix, nsURI);
          } else {
            if (!nsURI.equals((String) nsPrefixURIMap.get(prefix))) {
              String[] params = { refName, prefix };
              Object[] relateds = new Object[] { elemList };
              String[] message = createErrorMessage(elem, params, 12551, true);
              error(new InlineXBRLException(12551, message[0], relateds, message[1], "Inline XBRL Part1. Section 12.1.2"));
              // Only the first conflict is reported, against the element where it was found.
              return;
            }
          }
        }
      }
    }
  } // checkReferencesPrefix

  /*
   * Check whether the value of @order attribute is appropriate or not.
   */
  private final void checkOrderAttribute(List footnotes) throws InlineXBRLException {
    for (int i = 0, l = footnotes.size(); i < l; i++) {
      // Each entry is an Element array, and the element at index 1 is checked.
      Element[] items = (Element[]) footnotes.get(i);
      checkOrderAttribute(items[1]);
    }
  } // checkOrderAttribute(List)

  /*
   * Check whether the value of @order attribute is appropriate or not.
   */
  private final void checkOrderAttribute(Element elem) throws InlineXBRLException {
    String orderStr = elem.getAttributeNS(null, "order");
    String tupleRef;
    // With no @order there is nothing to check, and an element with its own tupleRef may carry
    // @order.
    if (orderStr == null || orderStr.length() == 0) {
      return;
    } else if ((tupleRef = elem.getAttributeNS(null, "tupleRef")) != null && tupleRef.length() > 0) {
      return;
    }
    // 自前でparentを検索する
    Node parent = elem.getParentNode();
    String parentName = parent.getLocalName();
    while (parent != null && !parentName.equals("html")) {
      if ("tuple".equals(parentName)) {
        return;
      } else if ((tupleRef = ((Element) parent).getAttributeNS(null, "tupleRef")) != null && tupleRef.length() > 0) {
        return;
      }
      parent = parent.getParentNode();
      parentName = parent.getLocalName();
    }

    String localName = elem.getLocalName();
    String id = elem.getAttributeNS(null, "id");

    String[] params = { localName, id };
    Object[] relateds = new Object[] { elem };
    String[] message = createErrorMessage(elem, params, 12553, true);
    error(new InlineXBRLException(12553, message[0], relateds, message[1], "Inline XBRL Part1. Section 15.1.2"));
  } // checkOrderAttribute

  private static final boolean isAllNamespaceDeclCopied() {
    // Only the value "true", in any case, enables this. An absent property gives false.
    return "true".equalsIgnoreCase(System
        .getProperty("http://www.belnonex.com/xml/xbrl/inlinexbrl/processor/all-namespace-decl-copied"));
  }

  private void setAllIFactMap(List iFacts, Map allIFactMap) {
    for (int i = 0, n = iFacts.size(); i < n; i++) {
      // Non-Element items in a set are ignored. At most one Element per set is recorded, the last
      // one the iterator returns.
      Iterator it = ((HashSet) iFacts.get(i)).iterator();
      Element elem = null;
      while (it.hasNext()) {
        Object item = it.next();
        if (item instanceof Element) {
          elem = (Element) item;
        } // if
      }
      if (elem != null) {
        String id = elem.getAttributeNS(null, "id");
        if (id != null && id.length() > 0) {
          // If an id appears again, the later element replaces the earlier one.
          allIFactMap.put(id, elem);
        } // if
      } // if
    } // for
  } // setAllIFactMap(List,Map)

  private void setAllIFactMapDoc(List iFactsDoc, Map allIFactMapDoc) {
    for (int i = 0, l = iFactsDoc.size(); i < l; i++) {
      Object obj = iFactsDoc.get(i);
      Element elem = null;
      // Pair entries use the element at index 1; entries of any other type are skipped.
      if (obj instanceof Element[]) {
        Element[] duplicate = (Element[]) obj;
        elem = duplicate[1];
      } else if (obj instanceof Element) {
        elem = (Element) obj;
      } else {
        continue;
      }
      String id = elem.getAttributeNS(null, "id");
      if (id != null && id.length() > 0) {
        allIFactMapDoc.put(id, elem);
      } // if
    } // for
  } // setAllIFactMapDoc(List,Map)

  /**
   * 
   * normalize scale (remove '+', '0's etc). e.g. "+000 => 0"
   */
  private String getScale(Element elem) {
    String scale = elem.getAttributeNS(null, "scale");
    if (scale != null && scale.length() > 0) {
      try {
        // For example, "+000" becomes "0" and "-02" becomes "-2". A non-integer or an out-of-range
        // value is returned unchanged.
        int iScale = Integer.parseInt(scale);
        scale = String.valueOf(iScale);
      } catch (Exception e) {
      }
    }
    return scale;
  } // getScale(Element)

  // inner class
  private class DefaultErrorHandler implements InlineXBRLErrorHandler {

    public void error(InlineXBRLException e) {
      System.err.println("[ERROR] " + e.getMessage());
    }

    public void fatalError(InlineXBRLException e) {
      System.err.println("[FATAL ERROR] " + e.getMessage());
    }

    public void warning(InlineXBRLException e) {
      System.err.println("[WARNING] " + e.getMessage());
    }

    public void information(InlineXBRLException e) {
      System.err.println("[INFORMATION] " + e.getMessage());
    }

    public void message(String msg) {
      System.err.println("[MESSAGE] " + msg);
    }

  } // inner class

  private class TupleManager {

    // key: ixbrl:tuple, value: appended converted element
    private Map tupleMap = new HashMap();

    // values: [appended converted element, original element]
    private List tupleList = new ArrayList();

    // key: appended converted element of ixbrl:tuple, value: SortedMap(order,
    // [original element, appended converted element])
    private Map tupleObjectToContentMap = new HashMap();

    private Map idTupleElemMap = new HashMap();

    private Map tupleIDTupleElemMap = new HashMap();

    private List rootElems = new ArrayList();

    TupleManager(Document document, Document dest) throws InlineXBRLException {
      // All tuples are indexed by tupleID in a first pass, before any of them is converted.
      NodeList tupleElems = document.getElementsByTagNameNS(ixbrlNsURI, "tuple");
      for (int i = 0, l = tupleElems.getLength(); i < l; i++) {
        Element tupleElem = (Element) tupleElems.item(i);
        String tupleID = tupleElem.getAttributeNS(null, "tupleID");
        if (tupleID != null && tupleID.length() > 0) {
          idTupleElemMap.put(tupleID, tupleElem);
        }
      }
      for (int i = 0, l = tupleElems.getLength(); i < l; i++) {
        // Each starting tuple gets a fresh set, so loop detection covers only the chain that
        // starts there.
        getTupleElement(dest, (Element) tupleElems.item(i), new HashSet());
      }
    } // TupleManager(Document,Document)

    TupleManager(Document[] documents, Document dest) throws InlineXBRLException {
      for (int i = 0; i < documents.length; i++) {
        NodeList tupleElems = documents[i].getElementsByTagNameNS(ixbrlNsURI, "tuple");
        for (int j = 0, l = tupleElems.getLength(); j < l; j++) {
          Element tupleElem = (Element) tupleElems.item(j);
          String tupleID = tupleElem.getAttributeNS(null, "tupleID");
          if (tupleID != null && tupleID.length() > 0) {
            idTupleElemMap.put(tupleID, tupleElem);
          }
        }
        for (int j = 0, l = tupleElems.getLength(); j < l; j++) {
          getTupleElement(dest, (Element) tupleElems.item(j), new HashSet());
        }
      }
    } // TupleManager(Document[],Document)

    TupleManager(Document[] documents, Document dest, String target, int verifier) throws InlineXBRLException {
      // verify tupleRef refer to correct ixbrl:tuple#tupleID
      if (verifier == 0) {
        // check all documents to check tupleRef refers to correct tupleID
        NodeList tuples[] = new NodeList[documents.length];
        for (int i = 0, n = documents.length; i < n; i++) {
          tuples[i] = documents[i].getElementsByTagNameNS(ixbrlNsURI, "tuple");
        }
        checkCorrectTupleRef(tuples);
      } // if

      for (int i = 0; i < documents.length; i++) {

        NodeList tupleElems = documents[i].getElementsByTagNameNS(ixbrlNsURI, "tuple");

        int l = tupleElems.getLength();
        for (int j = 0; j < l; j++) {
          Element tupleElem = (Element) tupleElems.item(j);
          // get @target attribute value
          String tupleTarget = tupleElem.getAttribute("target");
          // Searches fact elements belonging to specified target only.
          if (!tupleTarget.equals(target) && !(tupleTarget.length() == 0 && target == null)) {
            continue;
          }
          String id = tupleElem.getAttributeNS(null, "id");
          String tupleID = tupleElem.getAttributeNS(null, "tupleID");
          // if name is null
          String name = tupleElem.getAttributeNS(null, "name");
          if (name == null || name != null && name.length() == 0) {
            String[] params = { id };
            Object[] relateds = new Object[] { tupleElem };
            String[] message = createErrorMessage(tupleElem, params, 12385, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tupleElem, attrs);
            error(new InlineXBRLException(12385, message[0], relateds, message[1]));
          } else // if duplicate id ?
          if (id != null && id.length() > 0 && idSet.contains(id)) {
            String[] params = { id, tupleElem.getLocalName() };
            Object[] relateds = new Object[] { tupleElem };
            String[] message = createErrorMessage(tupleElem, params, 12328, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tupleElem, attrs);
            error(new InlineXBRLException(12328, message[0], relateds, message[1], "Inline XBRL Part1. Section 13.1.2"));
          } else if (tupleIDTupleElemMap.containsKey(tupleID)) {
            String[] params = { id, tupleID };
            Object[] relateds = new Object[] { tupleElem };
            String[] message = createErrorMessage(tupleElem, params, 12391, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tupleElem, attrs);
            warning(new InlineXBRLException(12391, message[0], relateds, message[1]));
          } else {
            idTupleElemMap.put(id, tupleElem);
            if (tupleID != null && tupleID.length() > 0) {
              tupleIDTupleElemMap.put(tupleID, tupleElem);
            }
            idSet.add(id);
          }

        } // for

        // あとは、getTupleElement すればいい
        for (int j = 0, l1 = tupleElems.getLength(); j < l1; j++) {
          Element tupleElem = (Element) tupleElems.item(j);
          // get @target attribute value
          String tupleTarget = tupleElem.getAttribute("target");
          // Searches fact elements belonging to specified target only.
          if (!tupleTarget.equals(target) && !(tupleTarget.length() == 0 && target == null)) {
            continue;
          }
          getTupleElement(dest, tupleElem, new HashSet());
        }

      } // for
    } // TupleManager(Document[],Document,String,int)

    private void checkCorrectTupleRef(NodeList[] tuples) throws InlineXBRLException {
      Map tupleRefMap = new HashMap();
      Map tupleIDMap = new HashMap();

      for (int i = 0, i_max = tuples.length; i < i_max; i++) {
        for (int j = 0, j_max = tuples[i].getLength(); j < j_max; j++) {
          Element tuple = (Element) tuples[i].item(j);
          String tupleID = tuple.getAttributeNS(null, "tupleID");
          if (tupleID != null && tupleID.length() > 0 && !tupleIDMap.containsKey(tupleID)) {
            ArrayList tupleList = new ArrayList();
            tupleList.add(tuple);
            tupleIDMap.put(tupleID, tupleList);
          } else // 重複tupleID の格納
          if (tupleID != null && tupleID.length() > 0 && tupleIDMap.containsKey(tupleID)) {
            ArrayList tupleList = (ArrayList) tupleIDMap.get(tupleID);
            tupleList.add(tuple);
          }

          String tupleRef = tuple.getAttributeNS(null, "tupleRef");
          if (tupleRef != null && tupleRef.length() > 0 && !tupleRefMap.containsKey(tupleRef)) {
            ArrayList tupleRefList = new ArrayList();
            tupleRefList.add(tuple);
            tupleRefMap.put(tupleRef, tupleRefList);
          } else // 重複tupleRefの格納
          if (tupleRef != null && tupleRef.length() > 0 && tupleRefMap.containsKey(tupleRef)) {
            ArrayList tupleRefList = (ArrayList) tupleRefMap.get(tupleRef);
            tupleRefList.add(tuple);
          }
        } // for ( int j ) item
      } // for ( int i ) node[]

      // An error is raised for each tuple whose tupleRef matches no tupleID in any document.
      // Duplicate tupleIDs do not cause an error here.
      for (Iterator it = tupleRefMap.keySet().iterator(); it.hasNext();) {
        String key = (String) it.next();

        if (!tupleIDMap.containsKey(key)) {
          ArrayList tupleRefList = (ArrayList) tupleRefMap.get(key);
          for (int i = 0, n = tupleRefList.size(); i < n; i++) {
            Element tuple = (Element) tupleRefList.get(i);

            String[] params = { tuple.getAttributeNS(null, "id"), tuple.getAttributeNS(null, "tupleRef") };
            Object[] relateds = new Object[] { tuple, tuple.getAttributeNS(null, "tupleRef") };
            String[] message = createErrorMessage(tuple, params, 12402, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tuple, attrs);
            error(new InlineXBRLException(12402, message[0], relateds, message[1]));
          }
        }

      } // for(Iterator)
    } // checkCorrectTupleRef(NodeList[])

    private Element getTupleElement(Document document, Element element, HashSet nowSearch) throws InlineXBRLException {
      // Each original tuple is converted once. Later references return the same converted element,
      // so it is attached to only one parent.
      if (tupleMap.containsKey(element)) {
        return (Element) tupleMap.get(element);
      } else {
        Element x = createUserElement(document, element);
        addTupleChild(element, x, nowSearch);
        // copy namespace declarations
        copyAttributes(element, x, "http://www.w3.org/2000/xmlns/", false);
        // copy @nonnull
        copyAttributes(element, x, "nonnull", false);
        // copy @id
        String id = element.getAttributeNS(null, "id");
        if (id != null && id.length() > 0) {
          x.setAttributeNS(null, "id", id);
        }

        // The element is cached only after its parent has been resolved, so during recursion
        // tupleMap cannot catch a loop; nowSearch does that instead.
        tupleMap.put(element, x);
        Element[] value = new Element[] { x, element };
        tupleList.add(value);
        return x;
      }
    } // getTupleElement(Document,Element,HashSet)

    List getTupleElement() {
      // This returns a new list, so callers can change it without touching the cache. Its order
      // follows the HashMap.
      return new ArrayList(tupleMap.values());
    }

    /*
     * @param element Original element
     *
     * @param x Current element
     */
    void addTupleChild(Element element, Element x, HashSet nowSearch) throws InlineXBRLException {
      // if a fraction element is missed, throw an exception
      // if a nonNumeric(double-quote, non double-quote) element is missed, throw
      // an exception
      // if a nonFraction is missed, throw an exception

      // checks existence of infinite loop of tupleID/tupleRef
      String tupleID = element.getAttributeNS(null, "tupleID");
      // The tupleID is recorded before tupleRef is followed. Example: A has tupleID="a" and
      // tupleRef="b", and B has tupleID="b" and tupleRef="a". The set becomes {a}, then {a, b},
      // and B's reference to "a" is caught.
      if (tupleID != null && tupleID.length() > 0) {
        nowSearch.add(tupleID);
      }

      Element parentTuple = null;

      // get parent tuple element
      String tupleRef = element.getAttributeNS(null, "tupleRef");
      Element parentElement_tupleRef = null;
      // if @tupleRef is present
      if (tupleRef != null && tupleRef.length() > 0) {
        // nowSearch holds the tupleIDs already on the current tupleRef chain, so meeting one again
        // means the chain loops. In that case parentElement_tupleRef stays null, and the
        // missing-parent check below also runs for this element.
        if (nowSearch.contains(tupleRef)) {
          String[] params = { element.getAttributeNS(null, "id"), element.getAttributeNS(null, "tupleRef") };
          Object[] relateds = new Object[] { element, element.getAttributeNS(null, "tupleRef") };
          String[] message = createErrorMessage(element, params, 12402, true);
          String[] attrs = { "id" };
          message[0] += getAttrMessage(element, attrs);
          error(new InlineXBRLException(12402, message[0], relateds, message[1]));
        } else {
          parentElement_tupleRef = (Element) tupleIDTupleElemMap.get(tupleRef);
        }

        if (parentElement_tupleRef == null) {
          String[] params = { element.getAttributeNS(null, "id"), element.getAttributeNS(null, "tupleRef") };
          Object[] relateds = new Object[] { element, element.getAttributeNS(null, "tupleRef") };
          if (element.getLocalName().equals("fraction")) {
            String[] message = createErrorMessage(element, params, 12313, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(element, attrs);
            error(new InlineXBRLException(12313, message[0], relateds, message[1]));
          } else if (element.getLocalName().equals("nonNumeric")) {
            String[] message = createErrorMessage(element, params, 12361, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(element, attrs);
            error(new InlineXBRLException(12361, message[0], relateds, message[1]));
          } else if (element.getLocalName().equals("nonFraction")) {
            String[] message = createErrorMessage(element, params, 12352, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(element, attrs);
            error(new InlineXBRLException(12352, message[0], relateds, message[1]));
          }
        } else if (checkTupleElementAncestor(parentElement_tupleRef, null)) {
          parentTuple = getTupleElement(x.getOwnerDocument(), parentElement_tupleRef, nowSearch);
        }
      } else // if @tupleRef is not present
      {
        parentElement_tupleRef = getParentTupleElement(element);
        if (parentElement_tupleRef != null) {
          parentTuple = getTupleElement(x.getOwnerDocument(), parentElement_tupleRef, nowSearch);
        }

      } // else

      // A tuple with no parent tuple is a root. appendUserElements attaches it directly to the
      // target element.
      if (parentTuple == null) {
        rootElems.add(x);
      } else {
        String orderStr = element.getAttributeNS(null, "order");
        try {
          // An absent or empty @order makes BigDecimal throw, which is reported below. TreeMap
          // compares keys with compareTo, so "1" and "1.0" are the same key and count as a
          // duplicate.
          BigDecimal order = new BigDecimal(orderStr);
          SortedMap valuesForUser = (SortedMap) tupleObjectToContentMap.get(parentTuple);
          if (valuesForUser == null) {
            valuesForUser = new TreeMap();
            tupleObjectToContentMap.put(parentTuple, valuesForUser);
          }

          // For a duplicate order within one parent, the first element stays in the map. The later
          // one is only compared and reported.
          if (valuesForUser.containsKey(order)) {
            // if Duplicate order & content not match, raise error
            NodeList contentList = element.getChildNodes();
            String content = "";
            for (int i = 0, i_max = contentList.getLength(); i < i_max; i++) {
              if (contentList.item(i).getNodeType() == Node.TEXT_NODE) {
                content += contentList.item(i).getNodeValue();
              } else if (contentList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                content += com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent((Element) contentList.item(i));
              }
            } // for

            // Replacing multi spaces
            if (content != null && content.length() != 0) {
              // Whitespace runs become one space, then the ends are trimmed. For example, " a\n\t
              // b " becomes "a b".
              String patternString = "[ \n\t\r]+";
              Pattern pattern = Pattern.compile(patternString);
              Matcher matcher = pattern.matcher(content);
              content = matcher.replaceAll(" ");
              pattern = Pattern.compile("^[ \n\t\r]+|[ \n\t\r]+$");
              matcher = pattern.matcher(content);
              content = matcher.replaceAll("");
            } // if

            // Each entry is [original element, converted element], the order used by the put
            // below.
            Element[] valuesForConsole = (Element[]) valuesForUser.get(order);
            NodeList valueList = valuesForConsole[1].getChildNodes();
            String value = "";
            String[] params = new String[] {};
            Object[] relateds = new Object[] { parentElement_tupleRef, valuesForConsole[0], element };
            String[] message = createErrorMessage(parentElement_tupleRef, params, 20482, true);
            String[] attrs = new String[] {};
            message[0] += getAttrMessage(parentElement_tupleRef, attrs);
            information(new InlineXBRLException(20482, message[0], relateds, message[1]));
            // この下の値部分は本来ならノードだが現時点では文字列として取り出している
            for (int j = 0, j_max = valueList.getLength(); j < j_max; j++) {
              if (valueList.item(j).getNodeType() == Node.TEXT_NODE) {
                value = valueList.item(j).getNodeValue();
              }
            } // for
            if (value != null && value.length() != 0) {
              String patternString = "[ \n\t\r]+";
              Pattern pattern = Pattern.compile(patternString);
              Matcher matcher = pattern.matcher(value);
              value = matcher.replaceAll(" ");
              pattern = Pattern.compile("^[ \n\t\r]+|[ \n\t\r]+$");
              matcher = pattern.matcher(value);
              value = matcher.replaceAll("");
            } // if
            // Both strings have been normalized the same way, so a difference in whitespace alone
            // never raises this error.
            if (!content.equals(value)) {
              params = new String[] {};
              relateds = new Object[] { parentElement_tupleRef, valuesForConsole[0], element };
              message = createErrorMessage(parentElement_tupleRef, params, 12390, true);
              attrs = new String[] {};
              message[0] += getAttrMessage(parentElement_tupleRef, attrs);
              error(new InlineXBRLException(12390, message[0], relateds, message[1]));
            }
          } else {
            valuesForUser.put(order, new Element[] { element, x });
          }
        } catch (NumberFormatException nfe) {
          String[] params = { element.getLocalName(), element.getAttributeNS(null, "id") };
          Object[] relateds = new Object[] { parentElement_tupleRef, element };
          String[] message = createErrorMessage(element, params, 12389, true);
          String[] attrs = { "id" };
          message[0] += getAttrMessage(element, attrs);// idを付加する
          error(new InlineXBRLException(12389, message[0], relateds, message[1]));
        }
      } // if
    } // addTupleChild(Element,Element,HashSet)

    void appendUserElements(Element element) {
      // append user elements to this element
      for (int i = 0, n = rootElems.size(); i < n; i++) {
        Element x = (Element) rootElems.get(i);
        String id = x.getAttributeNS(null, "id");
        appendChildWithIndent(element, x, true);
        if (id == null || id != null && id.length() == 0) {
          appendChildWithIndent(element, x, true);
        }
      }

      // Within each parent, children are appended in ascending @order. The order in which parents
      // are visited follows the HashMap.
      for (Iterator it = tupleObjectToContentMap.keySet().iterator(); it.hasNext();) {
        Element tuple = (Element) it.next();

        SortedMap contentMap = (SortedMap) tupleObjectToContentMap.get(tuple);
        if (contentMap == null) {
          continue;
        }

        for (Iterator itc = contentMap.values().iterator(); itc.hasNext();) {
          Element[] values = (Element[]) itc.next();
          Element value = values[1];
          appendChildWithIndent(tuple, value, true);
        }
      }
    } // appendUserElements(Element)

    List getTupleList() {
      return tupleList;
    } // getTupleList()

    Map getContentMap(Element tuple) {
      // The key is the original ixbrl:tuple. Tuples that were never converted give null.
      if (!tupleMap.containsKey(tuple)) {
        return null;
      }
      Element userElem = (Element) tupleMap.get(tuple);
      return (Map) tupleObjectToContentMap.get(userElem);
    } // getContentMap(Element)

    /**
     * This uses the same parent rule as addTupleChild, but has no loop check.
     */
    Element getParentElement(Element element) {
      String tupleRef = element.getAttributeNS(null, "tupleRef");
      Element parentElement = null;
      if (tupleRef != null && tupleRef.length() > 0) {
        parentElement = (Element) tupleIDTupleElemMap.get(tupleRef);
      } else {
        parentElement = getParentTupleElement(element);
      }
      return parentElement;
    } // getParentElement(Element)

  } // TupleManager

} // InlineXBRLExtractor class
