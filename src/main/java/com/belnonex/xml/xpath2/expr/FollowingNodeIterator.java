package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Walks the nodes after the start node in document order, skipping its descendants. Each returned
 * node's children come next, then its following siblings, then those of its ancestors.
 */
final class FollowingNodeIterator
    implements ItemIterator
{
    private ItemIterator  iter;
    private Node          parent;

    public FollowingNodeIterator( Node n )
        throws XPathException
    {
        // An attribute node (type 2) is followed first by its parent's children, then as its parent.
        if ( n.getType() == Node.ATTRIBUTE ) {
            parent = n.getParent();
            iter = parent.getChildren();
            return;
        }

        // Then consider the parent's parent.
        parent = n.getParent();
        // A node with no parent stands in for its own parent, so the walk ends after that node's
        // own siblings.
        if ( parent == null ) {
            parent = n;
        }

        // Follow the following siblings.
        iter = n.getFollowingSiblings();
    }

    public Item next()
        throws XPathException
    {

        // next() moves around in order to
        // fetch as much as possible.
        //
        // o2     --> o4   ...                  --> o12 ...
        //             /   \
        // o1 --> o3 --     d0, d1, d2, ...
        while ( true ) {
            // Consider a following sibling.
            Node n = (Node)iter.next();

            if ( n != null ) {
                // This becomes the new base node.  We want to follow its
                // following siblings, but record its parent to look back
                // to this position later.
                parent = n;

                // Set up the x/following-sibling.  But also move inwards to
                // fetch a descendant.
                iter = n.getChildren();

                return n;
            }

            // Move on to the following siblings of the parent node.
            // When it is done, just go up to the parent's parent that
            // is the equivalent of this parent node.  That is, the previous
            // parent node didn't supply anything, so its following sibling
            // are themselves supplied by the parent's parent.
            iter = parent.getFollowingSiblings();
            // When iter runs dry, the walk continues with the siblings after parent and moves
            // parent one level up. It stops once parent has no parent, without reading that node's
            // siblings.
            Node gpnn = parent.getParent();

            if ( gpnn != null ) {
                parent = gpnn;
            } else {
                // No parent's parent, so return.
                return null;
            }
        }
    }
}
