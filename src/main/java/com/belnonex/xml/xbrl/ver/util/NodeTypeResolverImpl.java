/*
 * Decides whether a DOM element or attribute holds a QName value. It finds the node's declaration
 * in the schema validator and checks whether the local name of the declared built-in type is
 * "QName". An attribute is first looked up on its own. If that fails, it is looked up among the
 * attributes of its owner element's declaration. With no validator, for other node kinds, or for
 * undeclared names, the answer is false.
 */
package com.belnonex.xml.xbrl.ver.util;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ノードのタイプを解決するクラスです。
 * スキーマのエレメントと属性の型情報を利用します。
 */
public class NodeTypeResolverImpl implements com.belnonex.xml.xbrl.xwand.util.XMLUtils.NodeTypeResolver {

    /**
     * May be null; every query then answers false.
     */
    private SchemaValidator schemaValidator;

    /**
     * <code>NodeTypeResolverImpl</code> を構築します。<br>
     *
     * @param schemaValidator スキーマバリデータ
     */
    public NodeTypeResolverImpl(SchemaValidator schemaValidator) {
        this.schemaValidator = schemaValidator;
    }

    /**
     * 該当の要素・属性が Qname として扱われるかを返します。
     *
     * @return Qname 型の場合は <code>true</code> を返します。
     */
    public boolean isQNameType(Node node) {
        if (schemaValidator == null) {
            return false;
        }

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element el = (Element)node;
            String namespaceURI = el.getNamespaceURI();
            String localName = el.getLocalName();
            // -1 means no declaration was found, and an undeclared element falls through to false.
            int id = schemaValidator.getElement(namespaceURI, localName, true);
            if (id != -1) {
                return "QName".equals(schemaValidator.getElementBuiltInTypeLocalName(id));
            }
        } else if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
            Attr att = (Attr)node;
            String namespaceURI = att.getNamespaceURI();
            String localName = att.getLocalName();
            int id = schemaValidator.getAttribute(namespaceURI, localName, true);
            // When no attribute declaration matches on its own, the attribute is looked up within
            // its owner element's declaration. An attribute without an owner element, or whose
            // owner element is undeclared, stays unresolved.
            if (id == -1) {
                Element el = att.getOwnerElement();
                if (el != null) {
                    String namespaceURIofEL = el.getNamespaceURI();
                    String localNameofEL = el.getLocalName();
                    int idofEL = schemaValidator.getElement(namespaceURIofEL, localNameofEL, true);
                    if (idofEL != -1) {
                        id = schemaValidator.getAttributeOfElement(idofEL, namespaceURI, localName);
                    }
                }
            }
            if (id != -1) {
                // Calling equals on the constant means a null type name yields false.
                return "QName".equals(schemaValidator.getAttributeBuiltInTypeLocalName(id));
            }
        }
        return false;
    }
}
