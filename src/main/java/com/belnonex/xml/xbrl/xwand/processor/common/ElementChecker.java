/*
 * Validates the children and attributes of a DOM element against static allow-lists keyed by the
 * parent's name in {namespace}localName form, and reports each disallowed node to an
 * XBRLErrorHandler. check walks the child nodes and then the attributes, and passes each one to
 * checkChild, which picks checkChildElement or checkAttribute by node type. Only roleType in the
 * linkbase namespace has lists, so an element with any other name passes with no checks. The maps
 * are filled once in the static initializer and are only read afterwards.
 */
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

public abstract class ElementChecker implements XBRLNamespaceURIs, XBRLWords {

   /**
    * Maps a parent's qualified name to the Set of child element qualified names it may contain.
    */
   private final static Map m_elemMap = new HashMap();
   /**
    * Maps a parent's qualified name to the Set of attribute names it may carry; unprefixed
    * attributes have no namespace, so the entries are bare local names such as roleURI.
    */
   private final static Map m_attrMap = new HashMap();


   static {

       Set childList;


       //roleType
       childList = new HashSet();
       childList.add("{http://www.xbrl.org/2003/linkbase}definition");
       childList.add("{http://www.xbrl.org/2003/linkbase}usedOn");
       m_elemMap.put("{http://www.xbrl.org/2003/linkbase}roleType" , childList);
       childList = new HashSet();
       childList.add("roleURI");
       childList.add("id");
       m_attrMap.put("{http://www.xbrl.org/2003/linkbase}roleType" , childList);

   }



    /**
     * A parent with no map entry accepts any child. Otherwise a child whose name is not in the set
     * is reported, with the parent and child names as message parameters and both nodes as
     * targets. If the handler throws, the exception propagates and the remaining checks are
     * skipped.
     */
    public static final void checkChildElement(Element parent, Element child, String uri, XBRLErrorHandler errHdr) throws XBRLProcessorException {

        String parQName = getQName(parent);
        Set childList = (Set)m_elemMap.get(parQName);

        if (childList != null) {
            String qname = getQName(child);
            if (!childList.contains(qname)) {

                String[] msgId = {parQName, qname};
                Object[] targets = {parent, child};
                errHdr.error(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_INVALID_CHILD_ELEMENT,
                                msgId,
                                targets,
                                null,
                                uri,
                                -1,
                                -1
                        )
                    );
            }
        }

    }


    public static final void checkAttribute(Element parent, Attr attr, String uri, XBRLErrorHandler errHdr) throws XBRLProcessorException {

        // Namespace declarations are not real attributes, so xmlns attributes are never checked
        // against the list.
        if (XBRLStringManager.isXmlnsNsURI(attr.getNamespaceURI())) {

            return;
        }
        String parQName = getQName(parent);

        Set childList = (Set)m_attrMap.get(parQName);

        if (childList != null) {
            // An attribute such as roleURI with no namespace yields the bare name roleURI and
            // matches the list; a namespaced attribute yields {ns}name and is reported.
            String qname = getQName(attr);
            if (!childList.contains(qname)) {
                String[] msgId = {parQName, qname};
                Object[] targets = {parent, attr};
                errHdr.error(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_INVALID_ATTRIBUTE,
                            msgId,
                            targets,
                            null,
                            uri,
                            -1,
                            -1
                    )
                );
            }
        }

    }

    public static final void checkChild(Element parent, Node child, String uri, XBRLErrorHandler errHdr) throws XBRLProcessorException {
        // Text, comment and other node types are ignored; getChildNodes never returns attribute
        // nodes, so the attribute branch serves the attribute loop in check.
        if (child.getNodeType() == Node.ELEMENT_NODE)
            checkChildElement(parent, (Element)child, uri, errHdr);
        else if (child.getNodeType() == Node.ATTRIBUTE_NODE)
            checkAttribute(parent, (Attr)child, uri, errHdr);

    }



    public static final void check(Element parent, String uri, XBRLErrorHandler errHdr) throws XBRLProcessorException {

        NodeList children = parent.getChildNodes();
        int len = children.getLength();

        for (int i=0; i< len; i++) {

            checkChild(parent, children.item(i), uri, errHdr);

        }

        // Attributes are checked after all children, so reports about child elements come first.
        NamedNodeMap attrMap = parent.getAttributes();
        len = attrMap.getLength();
        for (int i=0; i<len; i++) {

            checkChild(parent, attrMap.item(i), uri, errHdr);

        }

    }

    /**
     * For example, an attribute with namespace N and local name id gives {N}id, while a plain id
     * gives id. Nodes created without namespace support have a null local name, so when both parts
     * are missing the method falls back to getNodeName.
     */
    private static final String getQName(Node node) {

        String ns = normalize(node.getNamespaceURI());
        String loc = normalize(node.getLocalName());

        String qname = "";

        if (ns != null) {
            qname += "{" + ns + "}";
        }

        if (loc != null) {
            qname += loc;
        }
        if (qname.length() > 0) return qname;

        return node.getNodeName();

    }

    /**
     * Turns an empty string into null so that an empty namespace does not produce a leading {} in
     * the name.
     */
    private static final String normalize(String str) {
        if (str != null) {
            if (str.length() > 0) return str;
        }
        return null;

    }


}
