package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.util.Comparator;
import com.belnonex.xml.xpath2.util.MergeSort;

import java.util.ArrayList;

/** ノード名順のソートのための比較器 */
class NodeNameComparator implements Comparator {
    /** ids を除外してノード名順にソートする
     * @param iter 元の {@link SafeItemIterator}
     * @return ソート後の {@link ArrayItemIterator}
     */
    public static SafeItemIterator sortByName(SafeItemIterator iter) 
    {
        return sortByNameSkippingIds(iter, true);
    }

    /** ids を除外してソートするヴァージョン
     * @param iter 元の {@link SafeItemIterator}
     * @param skipIDs ids を除きたい場合 true
     * @return ソート後の {@link ArrayItemIterator}
     */
    public static SafeItemIterator sortByNameSkippingIds(SafeItemIterator iter, 
                                                         boolean skipIDs) 
    {
        // MergeSort works on an array, so the nodes are copied out of the iterator first; the
        // iterator is consumed.
        ArrayList nodes = new ArrayList();
        Item node;
        while ((node = iter.next()) != null) {
            // Every item must be a Node, because of these casts. When skipIDs is true, nodes for
            // which isId is true are dropped and the rest keep their order.
            if (skipIDs && ((Node) node).isId()) {
                continue;
            }
            nodes.add(node);
        }

        Item[] nodearr = new Item[nodes.size()];
        int nodearrc = nodearr.length;
        for (int ni = 0; ni < nodearrc; ++ni) {
            nodearr[ni] = (Node) nodes.get(ni);
        }
        MergeSort.sort(INSTANCE, nodearr);
        return new ArrayItemIterator(nodearr);
    }

    /**
     * Node の順序比較を行う
     * @param o1 比較対象１
     * @param o2 比較対象２
     
     * @return 比較結果 (ノード名の {@link AtomicQNameValue} の比較に従う)
     */
    @Override
    public int compare(Object o1, Object o2) {
        Node n1 = (Node) o1,
            n2 = (Node) o2;
        // Order follows AtomicQNameValue.compareTo on the node names, with new wrappers built for
        // each comparison.
        return new AtomicQNameValue(n1.getName()).compareTo(new AtomicQNameValue(n2.getName()));
    }

    /**
     * One shared instance is enough because the comparator holds no state. The private constructor
     * prevents any other instance.
     */
    private static final NodeNameComparator INSTANCE = new NodeNameComparator();

    private NodeNameComparator() { }

}
