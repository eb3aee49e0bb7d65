package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * TreeWalker interface.
 */

public class FiTreeWalker implements TreeWalker
{

	// Node which at the "root" of the tree walker.
	Node				m_rootNode;
	// Current Node.
	Node				m_currentNode;
	// Which types of nodes to filter.
	int					m_nWhatToShow;
	// The NodeFilter instance, if any; null means show all nodes.
	NodeFilter			m_Filter;
	// that flag indicating whether expand entity reference nodes.
	boolean				m_bExpandEntityReferences;
	

	/**
	 * Creates a walker whose root and current node are the given node.
	 */
	protected FiTreeWalker( Node root, 
							int whatToShow,
	 						NodeFilter filter, 
	 						boolean entityReferenceExpansion ) throws DOMException
	{
		m_currentNode = root;
		m_rootNode = root;
		m_nWhatToShow = whatToShow;
		m_Filter = filter;
		m_bExpandEntityReferences = entityReferenceExpansion;
		// The fields are assigned before the null check, but a null root still fails with
		// NOT_SUPPORTED_ERR.
		if ( root==null ) throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
	}
	

	// Implements methods.
	
	/**
	 * The root node of the TreeWalker, as specified when it was created.
	 * @return the root Node.
	 */
	public Node getRoot()
	{
		return m_rootNode;
	}
	
	/**
	 * This attribute determines which node types are presented via the
	 * TreeWalker.
	 * The available set of constants is defined in the NodeFilter interface.
	 * Nodes not accepted by whatToShow will be skipped, but their children may
	 * still be considered. Note that this skip takes precedence over the 
	 * filter, if any.
	 * @return the Integer.
	 */	
	public int getWhatToShow()
	{
		return m_nWhatToShow;
	}

	/**
	 * The filter used to screen nodes.
	 * @return the NodeFilter.
	 */
	public NodeFilter getFilter()
	{
		return m_Filter;
	}

	/**
	 * The value of this flag determines whether the children of entity 
	 * reference nodes are visible to the TreeWalker. If false, they will be 
	 * skipped over. 
	 * @return the flag.
	 */
	public boolean getExpandEntityReferences()
	{
		return m_bExpandEntityReferences;
	}
	
	/**
	 * The node at which the TreeWalker is currently positioned.
	 * Alterations to the DOM tree may cause the current node to no longer be 
	 * accepted by the TreeWalker's associated filter. currentNode may also be 
	 * explicitly set to any node, whether or not it is within the subtree 
	 * specified by the root node or would be accepted by the filter and 
	 * whatToShow flags. Further traversal occurs relative to currentNode even 
	 * if it is not part of the current view, by applying the filters in the 
	 * requested direction; if no traversal is possible, currentNode is not 
	 * changed. 
	 * @return the Node.
	 */
	public Node getCurrentNode()
	{
		return m_currentNode;
	}
	public void setCurrentNode(Node currentNode) throws DOMException
	{
		// Any non-null node is taken, even one outside the root's subtree or hidden by the filter.
		if ( currentNode==null ) throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
		m_currentNode = currentNode;
	}

	/**
	 * Move to the parent of the current node.
	 * @return	The new parent node, or null if the current node has no parent
	 *			in the TreeWalker's logical view.
	 */
	public Node parentNode()
	{
		Node parent = getParentNode(m_currentNode);
		if ( parent!=null ) {m_currentNode = parent;}
		return parent;
	}

	/**
	 * Move to the first child of the current node.
	 * @return	The new node, or null if the current node has no children.
	 */
	public Node firstChild()
	{
		Node firstChild = getFirstChild(m_currentNode);
		if ( firstChild !=null) {m_currentNode = firstChild;}
		return firstChild ;
	}

	/**
	 * Move to the last child of the current node.
	 * @return	The new node, or null if the current node has no children.
	 */
	public Node lastChild()
	{
		Node lastChild = getLastChild(m_currentNode);
		if ( lastChild !=null) {m_currentNode = lastChild;}
		return lastChild;
	}

	/**
	 * Move to the previous sibling of the current node.
	 * @return	The new node, or null if the current node has no previous
	 *			sibling.
	 */
	public Node previousSibling()
	{
		Node previousSibling = getPreviousSibling(m_currentNode);
		if ( previousSibling !=null) {m_currentNode = previousSibling;}
		return previousSibling;
	}

	/**
	 * Move to the next sibling of the current node.
	 * @return	The new node, or null if the current node has no next sibling.
	 */
	public Node nextSibling()
	{
		Node nextSibling = getNextSibling(m_currentNode);
		if ( nextSibling !=null) {m_currentNode = nextSibling;}
		return nextSibling;
	}

	/**
	 * Move to the previous visible node in document order relative to the
	 * current node, and return the new node.
	 * @return	The new node, or null if the current node has no previous node.
	 */
	public Node previousNode()
	{
		Node node = m_currentNode;
		// Without a visible previous sibling, the walker moves to the visible parent. Otherwise it
		// descends to the deepest visible last child of that sibling.
		Node result = getPreviousSibling(node);
		if ( result==null ) {
			result = getParentNode(node);
			if ( result!=null) {m_currentNode = result;}
			return result;
        }
        Node last ;
		while ( (last = getLastChild(result))!=null ) {
			result = last;
		}
		m_currentNode = result;
		return result;
	}

	/**
	 * Move to the next visible node in document order relative to the 
	 * current node, and return the new node.
	 * @return	The new node, or null if the current node has no next node.
	 */
	public Node nextNode()
	{
		// Tries the first visible child, then climbs until some ancestor has a visible next
		// sibling.
		Node result = getFirstChild(m_currentNode) ;
		if ( result !=null) {
			m_currentNode =result;
			return result;
		}

		result = m_currentNode ;
		while ( result !=null ) {
			Node nextSibling = getNextSibling(result);
			if (nextSibling !=null) {
				m_currentNode = nextSibling;
				return nextSibling;
			}
			result = getParentNode(result) ;
			// Reaching the root ends the walk, so the root's own siblings are never visited.
			if ( result==m_rootNode) {break;}
		}
		return null;
	}
	
	
	// Internal methods
	
	/**
	 * Filter-dependent <code>parentNode</code> subroutine.
	 * returns new node, null if none.
	 * @param node		The current node
	 */
	protected Node getParentNode(Node node)
	{
		// The root has no parent in this view. Ancestors that are skipped or rejected are passed
		// over until one is accepted.
		if (node==m_rootNode) return null;
		
		Node pParentNode = node.getParentNode();
		if (pParentNode==null) return null;
		switch (acceptNode(pParentNode)) {
		case NodeFilter.FILTER_ACCEPT: return pParentNode;
		default:                       return getParentNode(pParentNode);
		}
	}

	/**
	 * Filter-dependent <code>firstChild</code> subroutine.
	 * returns new node, null if none.
	 * @param node		The current node
	 */
	protected Node getFirstChild(Node node)
	{
		// Children of entity reference nodes are hidden unless expansion
		// was requested.

		if (!m_bExpandEntityReferences && node.getNodeType()==Node.ENTITY_REFERENCE_NODE)
			return null;

		Node firstChild = node.getFirstChild();
		if ( firstChild==null ) return null;
			
		switch (acceptNode(firstChild)) {
		case NodeFilter.FILTER_ACCEPT:	return firstChild;
		// A rejected child drops its whole subtree. A skipped one is looked inside. A sibling
		// search that runs out climbs to the parent and stops there only if the parent is
		// accepted.
		case NodeFilter.FILTER_REJECT:	return getNextSibling(firstChild);
		case NodeFilter.FILTER_SKIP:
			Node grandChild = getFirstChild(firstChild);
			if ( grandChild != null ) {
				return grandChild;
			}else{
				return getNextSibling(firstChild);
			}
		}
		return null;
	}
	
	/**
	 * Filter-dependent <code>lastChild</code> subroutine.
	 * returns new node, null if none.
	 * @param node		The current node
	 */
	protected Node getLastChild(Node node)
	{
		if (!m_bExpandEntityReferences && node.getNodeType()==Node.ENTITY_REFERENCE_NODE)
			return null;
			
		Node lastChild = node.getLastChild();
		if ( lastChild == null ) return null;
			
		switch (acceptNode(lastChild)) {
		case NodeFilter.FILTER_ACCEPT: return lastChild;
		case NodeFilter.FILTER_REJECT: return getPreviousSibling(lastChild);
		case NodeFilter.FILTER_SKIP: 
			Node grandChild = getLastChild(lastChild);
			if ( grandChild != null ) {
				return grandChild;
			}else{
				return getPreviousSibling(lastChild);
			}
		}
		return null;
	}

	/**
	 * Filter-dependent <code>previousSibling</code> subroutine, also used by
	 * <code>previousNode</code>.
	 * * returns new node, null if none.
	 * @param node		The current node
	 */
	protected Node getPreviousSibling(Node node)
	{
		// With no sibling, the search climbs through non-accepted parents, so skipped containers
		// are transparent. An accepted parent ends the search with null.
		if (node==m_rootNode) return null;
		Node previousSibling =  node.getPreviousSibling();
		if ( previousSibling == null ){
			Node parent = node.getParentNode();
			if ( parent == null ) {
				return null;
			}else{
				if ( acceptNode(parent)==NodeFilter.FILTER_ACCEPT ) {
					return null;
				}else{
					return getPreviousSibling(parent);
				}
			}
		}
		switch (acceptNode(previousSibling)) {
		case NodeFilter.FILTER_ACCEPT: return previousSibling;
		case NodeFilter.FILTER_REJECT: return getPreviousSibling(previousSibling);
		case NodeFilter.FILTER_SKIP: 
			// A skipped sibling stands in for its last visible child, and is passed over if it has
			// none.
			Node lastChild = getLastChild(previousSibling) ;
			if ( lastChild == null ) {
				return getPreviousSibling(previousSibling);
			}else{
				return lastChild;
			}
		}
		return null;
	}

	/**
	 * Filter-dependent <code>nextSibling</code> subroutine, also used by
	 * <code>nextNode</code>.
	 * returns new node, null if none.
	 * @param node		The current node
	 */
	protected Node getNextSibling(Node node)
	{
		if (node==m_rootNode) return null;
		Node nextSibling = node.getNextSibling();
		if ( nextSibling == null ) {
			Node parent = node.getParentNode();
			if (parent == null ){
				return null;
			}else{
				if ( acceptNode(parent)==NodeFilter.FILTER_ACCEPT ) {
					return null;
				}else{
					return getNextSibling(parent);
				}
			}
		}
	     
		switch (acceptNode(nextSibling)) {
		case NodeFilter.FILTER_ACCEPT: return nextSibling;
		case NodeFilter.FILTER_REJECT: return getNextSibling(nextSibling);
		case NodeFilter.FILTER_SKIP:  
			// A skipped sibling stands in for its first visible child, and is passed over if it
			// has none.
			Node firstChild = getFirstChild(nextSibling);
			if ( firstChild == null ) {
				return getNextSibling(nextSibling);
			}else{
				return firstChild;
			}
		}
		return null;
	}


	/**
	 * Applies the whatToShow mask and then the current filter, if any.
	 * Filter results outside the NodeFilter constants count as skip.
	 */
	protected short acceptNode( Node n )
	{
		// The mask bit is 1 << (type-1). For example, element type 1 uses bit 0x1 and text type 3
		// uses 0x4. A hidden node is SKIP, not REJECT, so its children can still appear, and the
		// filter is not consulted.
		if ( (m_nWhatToShow&(1<<(n.getNodeType()-1)))==0 ) {
            return NodeFilter.FILTER_SKIP;
        }else if ( m_Filter!=null ) {
            short filterResponse = m_Filter.acceptNode(n);
            // DOM defines ACCEPT=1, REJECT=2 and SKIP=3. Any other answer is treated as SKIP.
            if (filterResponse>=NodeFilter.FILTER_ACCEPT
            	&& filterResponse<=NodeFilter.FILTER_SKIP ) {
                return filterResponse ;
            }else{
                return NodeFilter.FILTER_SKIP ;
            }
        }
        else{
            return NodeFilter.FILTER_ACCEPT;
        }
	}
	
}
