/*
 * Sorts nodes by name. sortByName drains the iterator into a list, copies it into an array,
 * merge-sorts the array with the single shared comparator instance, and returns an iterator over
 * the sorted array.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.util.Comparator;
import com.belnonex.xml.xpath2.util.MergeSort;

import java.util.ArrayList;

/**
 * Nodeを名前順にsortするクラス。<br>
 */
class NodeNameSorter implements Comparator
{
  private static final NodeNameSorter instance = new NodeNameSorter();

  public static SafeItemIterator sortByName(SafeItemIterator moreNodes)
  {
    ArrayList nodeList = new ArrayList();
    Item nodeItem;
    for(; (nodeItem = moreNodes.next()) != null; nodeList.add(nodeItem)){}
    Item nodes[] = new Item[nodeList.size()];
    for(int count = 0; count < nodes.length; count++)
      nodes[count] = (Node)nodeList.get(count);

    MergeSort.sort(instance, nodes);
    return new ArrayItemIterator(nodes);
  }

  public int compare(Object node, Object antecedent)
  {
    Node descendant = (Node)node;
    Node antecedant = (Node)antecedent;
    // Ordering is delegated to a QName value comparison of the two node names.
    return (new AtomicQNameValue(descendant.getName())).compareTo(new AtomicQNameValue(antecedant.getName()));
  }

  private NodeNameSorter()
  {
  } 
}
