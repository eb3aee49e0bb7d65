/*
 * Reorders the children of a document fragment so that elements in the XBRL dimension instance
 * namespace (xbrldi) come after all other nodes. Within those, non-explicit members come before
 * explicitMember elements, and members of the same kind are ordered by their dimension attribute.
 * filter decides whether reordering applies at all. toList then copies the NodeList into a List, a
 * stable sort with DimensionComparator orders it, and toNodeList wraps the result as a new
 * NodeList. In every other case the given list is returned unchanged.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.processor.NodeFilter;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.util.NodeListImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 子ノードの正規化を行うデフォルトのフィルタの実装クラスです。
 * 
 * @see com.belnonex.xml.xbrl.diff.processor.NodeFilter
 */
public class DefaultNodeFilter implements NodeFilter {

    /**
     * {@inheritDoc}
     */
    public NodeList filter(final Node parent, final NodeList children) {

        // Any parent other than a document fragment, including null, gets its children back as
        // they are, so reordering only ever affects fragment contents.
        if (parent == null || (parent.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE)) {
            // 親要素がdocument-fragmentノードの場合のみ処理を行う
            return children;
        }
        // Zero or one child needs no sorting. The dimension check also stops reordering when a
        // non-element node is met before the first dimension element.
        if (children.getLength() <= 1 || !containsDimemsion(children)) {
            // 要素が一つ以下もしくはdimension要素を含まない場合処理を行わない
            return children;
        }
        final List list = toList(children);
        // Collections.sort is stable, so nodes the comparator treats as equal (two non-dimension
        // nodes) keep their original relative order.
        Collections.sort(list, new DimensionComparator());
        return toNodeList(list);
    }

    /**
     * NodeListをListに変換します。
     * 
     * @param nodeList
     *            NodeList
     * @return Listに変換されたNodeList
     */
    private List toList(final NodeList nodeList) {
        // Copies the nodes in index order, so the sort starts from document order.
        List list = new ArrayList(nodeList.getLength());
        int size = nodeList.getLength();
        for(int i=0;i<size;i++){
            list.add(nodeList.item(i));
        }
        return list;
    }

    /**
     * List型をNodeList型に変換します。
     * 
     * @param list
     *            List型のノードリスト
     * @return NodeList型に変換されたList
     */
    private NodeList toNodeList(final List list) {
        NodeListImpl nodeList = new NodeListImpl(list.size());

        int size = list.size();
        for(int i=0;i<size;i++){
            nodeList.add((Node)list.get(i));
        }
        return nodeList;
    }
    
    /**
     * dimensionを含むかを判定します。
     * 
     * @param nodes
     *            ノードリスト
     * @return true:dimensionを含む false:dimensionを含まない
     */
    private boolean containsDimemsion(final NodeList nodes) {
        // Scans in document order and decides at the first node that settles it: a non-element
        // node yields false, and an element in the xbrldi namespace yields true. If neither
        // appears, the result is false.
        for (int i = 0, l = nodes.getLength(); i < l; i++) {
            final Node node = nodes.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                // 子にtext要素などが存在する場合処理は行わない
                return false;
            } else if (isDimemsion(node)) {
                // dimension要素の場合
                return true;
            }
        }
        return false;
    }

    /**
     * Nodeがdimension要素かを判定します。
     * 
     * @param node
     *            Node
     * @return true:Nodeがdimension要素 false:Nodeがdimension要素以外
     */
    private static boolean isDimemsion(final Node node) {
        // Only the namespace URI is checked, so any element in this namespace counts, whatever its
        // local name.
        return DiffUtils.equals(node.getNamespaceURI(), "http://xbrl.org/2006/xbrldi");
    }
    
    /**
     * Nodeが、explicitMember かを判定します。
     * <br />
     * 
     * @param node node
     * @return 対象ノードがexplicitの場合true、そうでない場合false
     */
    private static boolean isExplicitMember(final Node node) {
        // Any dimension element whose local name is not explicitMember is treated as the other
        // kind and sorted first.
        return DiffUtils.equals(node.getLocalName(), "explicitMember");
    }
    
    private static String getDimension(Node node) {
        // The cast assumes an Element; the comparator reaches this only after both nodes passed
        // isDimemsion.
        return ((Element)node).getAttribute("dimension");
    }
    
    /**
     * {@link org.w3c.dom.Node}型に対するソート順を管理するコンパレータクラスです。
     * dimension要素は、それ以外の要素の後になります。
     * 両方がdimension要素の場合、typedMember要素が先、その後がexplicitMember要素です。
     * 同じ種類のdimension要素同士は、dimension属性値による昇順とします。
     * dimension要素以外同士の場合は、順序を変更しません。
     */
    private static class DimensionComparator implements Comparator {
        
        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            
            Node node1 = (Node)obj1;
            Node node2 = (Node)obj2;
            boolean isDim1 = DefaultNodeFilter.isDimemsion(node1);
            boolean isDim2 = DefaultNodeFilter.isDimemsion(node2);
            if (isDim1 && isDim2) {
                boolean isExp1 = DefaultNodeFilter.isExplicitMember(node1);
                boolean isExp2 = DefaultNodeFilter.isExplicitMember(node2);
                if (isExp1 == isExp2) {
                    // Same kind: ordered by plain String comparison of the dimension attribute,
                    // e.g. a dimension of "b:Region" sorts after "a:Product".
                    return DefaultNodeFilter.getDimension(node1).compareTo(DefaultNodeFilter.getDimension(node2));
                }
                // Different kinds: 0 - 1 = -1 puts the non-explicit member first, and 1 - 0 = 1
                // puts explicitMember last.
                return (isExp1 ? 1 : 0) - (isExp2 ? 1 : 0);
            }
            
            // A non-dimension node before a dimension node yields -1 and the reverse yields 1. Two
            // non-dimension nodes yield 0, so the stable sort leaves them in place.
            return (isDim1 ? 1 : 0) - (isDim2 ? 1 : 0);
        }
    }
}
