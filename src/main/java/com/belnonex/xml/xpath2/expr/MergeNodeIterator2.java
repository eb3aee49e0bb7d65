package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.HashSet;
import java.util.Stack;

/**
 * Merges node sets by walking the tree below a root node depth-first and
 * returning the nodes that occur in any of the node sets.
 */

class MergeNodeIterator2 implements ItemIterator {

	/**
	 * Every node of all inputs goes into a hash set up front, and the tree below rootNode is then
	 * walked depth-first. Output follows walk order, each node appears once, and nodes outside
	 * that tree are never returned.
	 */
	private MergeNodeIterator2(ItemIterator[] nodeIters, int size, RootNode rootNode, ExprContext ec)
		throws XPathException
	{
        // start the walk at the root node.
        //

        m_currentIterator = rootNode.toItemIterator();

        // make a hash set of the nodes in the node sets
        //

        m_nodeHashSet = new HashSet();
        
		for (int i = 0; i < size; i++) {
			ItemIterator nodeIter = nodeIters[i];
			// This is an identity test against the shared empty iterator; other empty iterators
			// just yield nothing.
			if (nodeIter != m_nullItemIterator) {
                Node node;
                NodeIterator iter = new NodeIterator(nodeIter, ec);
                while((node = iter.nextNode()) != null) {
                        // A node found in several inputs collapses to one set entry, as decided by
                        // Node equals and hashCode.
                        m_nodeHashSet.add(node);
                }
            }
        }
    }
    
	/**
	 * Each call walks until a node in the set is found. The total cost grows with the tree size,
	 * not with the number of selected nodes.
	 */
	public Item next() throws XPathException 
    {
        Node node;
        while((node = getNextNode()) != null)
        {
           if(m_nodeHashSet.contains(node)) return node;
        }
        return null;        
    }

    /*
     * return the next node of the depth-first walk below the root node
     */
    private Node getNextNode() throws XPathException
    {
        // next node in the current iterator
        //

        if(m_currentIterator == null) 
        {
                // walk finished
                //
                return null;
        }

        // Exhausted iterators are popped until one yields a node. Because the current iterator is
        // pushed before descending, siblings resume after the children.
        Node node;

        // is this an exhausted iterator?
        //

        while ((node = (Node)m_currentIterator.next()) == null) 
        {
                // nothing left to resume: the walk is finished
                //

                if(m_iteratorStack.empty()) 
				{
                    // With the iterator null, every later call returns null at once.
                    m_currentIterator = null;
                    return null;
                }

                // resume the iterator of the parent level
                //

                m_currentIterator = (ItemIterator) m_iteratorStack.pop();
        }

        // push the current iterator to the dfs stack
        //

        m_iteratorStack.push(m_currentIterator);

        // get a iterator for the children
        //

        switch(node.getType())
        {
          case Node.ELEMENT:
                // attributes followed by children
                //
                m_currentIterator = 
                    new ConcatenatedItemIterator(node.getAttributes(), node.getChildren());
                break;

          // These types are leaves. The empty iterator makes the next call pop straight back to
          // the parent level.
          case Node.TEXT:
          case Node.ATTRIBUTE:
          case Node.PROCESSING_INSTRUCTION:
          case Node.COMMENT:
                // no children
                //
                m_currentIterator = m_nullItemIterator;
                break;

          case Node.ROOT:
                // root node: continue with its root element
                //

                m_currentIterator = 
                    ((RootNode)node).getRootElem().toItemIterator();

                break;

          default:
                // unknown node type: leave the current iterator in place
                //
                break;
        }
        // A node is returned before its attributes and children are visited.
        return node;
    }


    
    // Attributes


    /** Shared empty iterator.
     */
    private static final ItemIterator m_nullItemIterator =
            NullItemIterator.getInstance();


    // iterator stack. Items are iterators
    //
    private final Stack m_iteratorStack = new Stack();

    // current iterator: initialised on the root node
    //
    private ItemIterator m_currentIterator;

    // hash set of the nodes in the node sets that is used to test for containment
    // by traversing the tree in document order.
    //
    private final HashSet m_nodeHashSet;
}
