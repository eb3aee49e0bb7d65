/*
 * Builds a prefix-to-URI map once, in the constructor, from the xmlns attributes on an element and
 * every element ancestor. The walk starts at the given node and keeps the first binding stored for
 * each prefix, so the nearest declaration wins when an ancestor rebinds the same prefix.
 */
package com.belnonex.xml.xbrl.app.report.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NodeNamespacePrefixMap implements NamespacePrefixMap{

    private Map namespaces = new HashMap();

    public NodeNamespacePrefixMap(Node node){
        visitNode(node);
    }

    /**
     * Climbs the parent chain until a non-element is reached, such as the document node. If the
     * starting node is not an element, the map stays empty.
     */
    private void visitNode(Node node){
        switch(node.getNodeType()){
            case Node.ELEMENT_NODE: {
                Element element = (Element)node;
                addNamespaces(element);
                Node parentNode = element.getParentNode();
                if(parentNode != null){
                    visitNode(parentNode);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void addNamespaces(Element element){
        NamedNodeMap attrs = element.getAttributes();
        int length = attrs.getLength();

        for(int i=0; i<length; i++){
            Attr attr = (Attr)attrs.item(i);
            String attrName = attr.getNodeName();
            if(attrName.startsWith("xmlns")){
                String prefix = null;

                // The default namespace is stored under the empty-string key.
                if("xmlns".equals(attrName)){
                    prefix = "";
                }else{
                    // Drops the six characters of "xmlns:", so "xmlns:ix" yields the prefix "ix".
                    prefix = attrName.substring(6);
                }
                // Skips prefixes already bound by a descendant visited earlier, keeping the
                // innermost scope.
                if(!namespaces.containsKey(prefix)){
                    String namespace = attr.getNodeValue();
                    namespaces.put(prefix, namespace);
                }
            }
        }
    }

    /**
     * Returns null for an unknown prefix; pass "" to get the default namespace.
     */
    public String getNamespaceURI(String prefix) {
        return (String)namespaces.get(prefix);
    }

    /**
     * Iterates the live key set of a HashMap, so the order of prefixes is not defined.
     */
    public Iterator getPrefixes() {
        return namespaces.keySet().iterator();
    }
}
