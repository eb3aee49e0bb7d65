/*
 * Collects the nodes from an item iterator, optionally dropping ID nodes, and returns them in a
 * new iterator ordered by name. The one shared instance serves as the comparator that merge sort
 * applies to the gathered array.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.util.Comparator;
import com.belnonex.xml.xpath2.util.MergeSort;

import java.util.ArrayList;

/**
 * Sorts nodes by their qualified names.
 */
class NodeSorter implements Comparator {

    private static final NodeSorter INSTANCE = new NodeSorter();

    /**
     * Sort attributes but skip ID attributes.
     */ 
    public static SafeItemIterator sortNodes(SafeItemIterator itor) {
        return sortNodes(itor, true);
    }

    /**
     * Sort attributes.
     * @param withoutId if this parameter is true then ID attributes 
     * are removed from sorting list.
     */
    public static SafeItemIterator sortNodes(SafeItemIterator itor, boolean withoutId) {
        // Only the shared empty iterator itself is caught here, by identity; any other iterator
        // with no items falls through to the later empty check.
        if (itor == NullItemIterator.getInstance()) {
            return NullItemIterator.getInstance();
        }
        ArrayList nodeList = null;
        for (Item item = itor.next(); item != null; item = itor.next()) {
            if (withoutId) {
                if (((Node)item).isId()) {
                    continue;
                }
            }
            if (nodeList == null) {
                nodeList = new ArrayList();
            }
            nodeList.add(item);
        }
        // The list is created only on the first kept node, so null means no items came or all were
        // IDs, giving the empty iterator.
        if (nodeList == null) {
            return NullItemIterator.getInstance();
        }
        Item[] nodes = new Item[nodeList.size()];
        nodeList.toArray(nodes);
        // A single node needs no sort.
        if (nodes.length > 1) {
            MergeSort.sort(INSTANCE, nodes);
        }
        return XPath2Utils.createXPath2ItemIterator(nodes);
    }

    public int compare(Object value1, Object value2) {
        Node node1 = (Node)value1;
        Node node2 = (Node)value2;
        // The order is whatever AtomicQNameValue.compareTo defines for the two node names.
        AtomicQNameValue name1 = new AtomicQNameValue(node1.getName());
        AtomicQNameValue name2 = new AtomicQNameValue(node2.getName());
        return name1.compareTo(name2);
    }

    private NodeSorter() {
    }
}
