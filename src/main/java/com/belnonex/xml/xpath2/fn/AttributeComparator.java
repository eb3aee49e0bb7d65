/*
 * Drains an iterator of attribute nodes into an array, sorts the array with a merge sort using one
 * shared comparator, and returns a new iterator over that array. The order comes from comparing
 * each node's name, wrapped as a QName value.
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

//
// Utility class to order an iterator of attribute nodes by name.
//
class AttributeComparator implements Comparator {
	
  /**
   * The comparator holds no state, so this single instance serves every call to sortAttributes.
   */
  private static final AttributeComparator m_theInstance = new AttributeComparator();

  public static SafeItemIterator sortAttributes(SafeItemIterator a_iter){
      Item node;
      ArrayList arrayList = new ArrayList();
      // The source iterator signals its end by returning null, and it is fully consumed here.
      while((node = a_iter.next()) != null)
          arrayList.add(node);
      
      Item[] nodes = new Item[arrayList.size()];
      for(int i = 0; i < nodes.length; i++)
          nodes[i] = (Node) arrayList.get(i);
      
      // An empty input gives a zero-length array at this point.
      MergeSort.sort(m_theInstance, nodes);
      return new ArrayItemIterator(nodes);
  }

  public int compare(Object a_node1, Object a_node2) {
      Node n1 = (Node)a_node1;
      Node n2 = (Node)a_node2;

      // Attribute node names are unique within an element, so comparing
      // the names is enough.

      return (new AtomicQNameValue(n1.getName())).
                    compareTo(new AtomicQNameValue(n2.getName()));
  }

  private AttributeComparator() {}
}
