package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * Implementation of the {@link org.w3c.dom.traversal.TreeWalker}
 * class.
 */
class FiTreeWalker
	implements TreeWalker
{

	private final Node m_rootNode;
	/**
	 * Never null: the constructor and setCurrentNode reject null, and every move stores only
	 * non-null results.
	 */
	private Node m_currentNode;
	private final int m_nWhatToShow;
  private final NodeFilter m_Filter;
	private final boolean m_bExpandEntityReferences;


	////////////////////////////////////////////////////////////////////////
	// methods called by FiDocument
	////////////////////////////////////////////////////////////////////////

	/**
	 * Create a walker whose root and initial current node is
	 * <code>rootNode</code>.
	 *
	 * @param rootNode The root node of the traversal.
	 * @param whatToShow The node types to show.
	 * @param filter The filter, or <code>null</code>.
	 * @param bExpandEntityReferences Whether entity references are expanded.
	 * @exception DOMException NOT_SUPPORTED_ERR: Raised if
	 * <code>rootNode</code> is <code>null</code>.
	 */
	FiTreeWalker(
    Node rootNode,
		int whatToShow,
		NodeFilter filter,
    boolean bExpandEntityReferences) throws DOMException
	{
		m_currentNode = rootNode;
		m_rootNode = rootNode;
		m_nWhatToShow = whatToShow;
		m_Filter = filter;
		m_bExpandEntityReferences = bExpandEntityReferences;
		if (rootNode == null) {
			throw new FiDOMException(FiDOMException.NOT_SUPPORTED_ERR);
		}

	} // FiTreeWalker(Node, int, NodeFilter, boolean):void


	////////////////////////////////////////////////////////////////////////
	// methods from TreeWalker
	//   Comments state the restrictions of this implementation.
	////////////////////////////////////////////////////////////////////////


	/**
   * Return this TreeWalker's <code>root</code> node, as specified when it
	 * was created.
   * @return ROOT
   */
	public Node getRoot() {

		return m_rootNode;

	} // getRoot():Node


	/**
   * Return the <code>whatToShow</code>  of this <code>TreeWalker</code>,
	 * as passed when it was created.
   * @return This TreeWalker's <code>whatToShow</code>.
   */
	public int getWhatToShow() {

		return m_nWhatToShow;

	} // getWhatToShow():int


  /**
   * Return this <code>TreeWalker</code>'s <code>NodeFilter</code>,
	 * as passed when it was created.
   * @return This TreeWalker's <code>filter<code>; <code>null</code> if
	 * no filter is in effect
   */
	public NodeFilter getFilter() {

		return m_Filter;

	} // getFilter():NodeFilter


	/**
   * Return the <code>expandEntities</code> value from
	 * <code>createTreeWalker</code> of this <code>TreeWalker</code>;
	 * i.e., the argument that was passed, not the text of an expansion's
	 * contents.
   * @return This TreeWalker's <code>expandEntities</code> value.
   */
	public boolean getExpandEntityReferences() {

		return m_bExpandEntityReferences;

	} // getExpandEntityReferences():boolean


  /**
   * Return this walker's current <code>Node</code>.
   * @return the current <code>Node</code>
   */
	public Node getCurrentNode() {

		return m_currentNode;

	} // getCurrentNode():Node


  /**
   * Set this walker's current <code>Node</code>.
	 * Any non-null node is accepted, even one out of the subset of
	 * traversed nodes; the traversal then starts from that node.
   * @exception DOMException
   *   NOT_SUPPORTED_ERR: Raised if <code>node</code> is <code>null</code>.
   */
	public void setCurrentNode(Node node) throws DOMException {

		if (node == null) {
			throw new FiDOMException(FiDOMException.NOT_SUPPORTED_ERR);
		}

		// The node need not lie under the root or pass the filter. Later moves start from it, and
		// getParentNode may then climb above the root.
		m_currentNode = node;

	} // setCurrentNode(Node):void


  /**
   * Move to, and return, this element's first parent node selected by this
	 * walker's criteria.
	 * If the parent node is legal, that value is set as the current Node as
	 * side effect.
	 * If there is no legal parent, this walker's current node does not
	 * change, and <code>null</code> is returned.
   * @return The new parent <code>Node</code>, or <code>null</code>.
   */
	public Node parentNode() {

		// As in every move, the current node changes only when the result is non-null.
		Node pParent = getParentNode(m_currentNode);

		if (pParent != null) {
			m_currentNode = pParent;
		}
		
		return pParent;

  }  // parentNode():Node


  /**
   * Move to, and return, this element's first legal child
   * node, if any, selected by this walker's criteria.
	 * If the first child node is legal, that value is set as the current
	 * Node as side effect.
	 * If there is no legal child, this walker's current node does not
	 * change, and <code>null</code> is returned.
   * @return The new first <code>Node</code>, or <code>null</code>.
   */
  public  Node firstChild() {

		Node pChild = getFirstChild(m_currentNode);
		if (pChild != null) {
			m_currentNode = pChild;
		}

		return pChild;

	} // firstChild():Node
		

  /**
   * Move to, and return, this element's last legal child
   * node, if any, selected by this walker's criteria.
	 * If the last child node is legal, that value is set as the current
	 * Node as side effect.
	 * If there is no legal child, this walker's current node does not
	 * change, and <code>null</code> is returned.
   * @return The new last <code>Node</code>, or <code>null</code>.
   */
	public Node lastChild() {

		Node pChild = getLastChild(m_currentNode);
		if (pChild != null) {
			m_currentNode = pChild;
		}

		return pChild;

	} // lastChild():Node


  /**
   * Move to, and return, this node's first previous sibling
   * node selected by this walker's criteria.
	 * If the value is legal, that value is set as the current Node as side
	 * effect.
	 * If there is no sibling, this walker's current node does not change,
	 * and <code>null</code> is returned.
   * @return The new previous <code>Node</code>, or <code>null</code>.
   */
	public  Node previousSibling() {

		Node pSibling = getPreviousSibling(m_currentNode);

		if (pSibling != null) {
			m_currentNode = pSibling;
		}

		return pSibling;

	} // previousSibling():Node


  /**
   * Move to, and return, this node's first next sibling
   * node selected by this walker's criteria.
	 * If the value is legal, that value is set as the current Node as side
	 * effect.
	 * If there is no sibling, this walker's current node does not change,
	 * and <code>null</code> is returned.
   * @return The new next <code>Node</code>, or <code>null</code>.
   */    
	public  Node nextSibling() {

		Node pSibling = getNextSibling(m_currentNode);
		if (pSibling != null) {
			m_currentNode = pSibling;
		}

		return pSibling;

	} // nextSibling():Node
	

  /**
   * Move to, and return, this node's previous selected <code>Node</code>
	 * in document order.
   * @return The previous <code>Node</code>.
   */
  public  Node previousNode() {

		Node pNode = getPreviousSibling(m_currentNode);

		// Without a previous sibling, the parent is the previous node.
		if (pNode == null) {
			pNode = getParentNode(m_currentNode);
			// The result is null at the root, or when no ancestor up to the root is accepted; the
			// current node then stays put.
			if (pNode != null) {
				m_currentNode = pNode;
			}
			return pNode;
		}

		// The node has a previous sibling.  Descend to the node's last
		// included descendant.
		Node pNode2;
		// Descend through the last visible children to the deepest last node, which comes just
		// before the current node in document order.
		while ((pNode2 = getLastChild(pNode)) != null) {
			pNode = pNode2;
		}

		m_currentNode = pNode;
		return pNode;
  }  // previousNode(): Node


  /**
   * Move to, and return, this node's next selected <code>Node</code>
	 * in document order.
	 * If the value is legal, that value is set as the current Node as side
	 * effect.
	 * If there is no next value, this walker's current node does not
	 * change, and <code>null</code> is returned.
   * @return The next <code>Node</code>.
   */
  public  Node nextNode() {

		// Document order visits the first child first. Failing that, it takes the next sibling of
		// this node or of the nearest ancestor that has one.
		Node pNode = getFirstChild(m_currentNode);

		if (pNode != null) {
			m_currentNode = pNode;
			return pNode;
		}

		pNode = m_currentNode;

		for (;;) {
			// No child; try this node's next sibling.
			Node pNode2 = getNextSibling(pNode);
			if (pNode2 != null) {
				m_currentNode = pNode2;
				return pNode2;
			}
			
			// Determine its parent node can provide the next node.
			pNode = getParentNode(pNode);
			// Reaching the root ends the walk, because the root's siblings lie outside the
			// traversal. getParentNode returns only accepted ancestors, so skipped ones are passed
			// over here.
			if (pNode == null || pNode == m_rootNode) {
				return null;
			}
		}

  }  // nextNode(): Node


	////////////////////////////////////////////////////////////////////////
	// private methods
	////////////////////////////////////////////////////////////////////////

	/**
	 * Sub routine named <code>parentNode()</code>.
	 * Not set the value as the current Node.
	 */
	private Node getParentNode(Node node) {

		// The root node can decide it has no parent node.
		if (node == m_rootNode) {
			// The root is the top of the traversal, so its own parent is never reported.
			return null;
		}

		Node pNode = node.getParentNode();
		if (pNode == null) {
			return null;
		}
		
		// Check the result node is in the restriction.
		short nResult = acceptNode(pNode);
		// Both skipped and rejected parents are passed over by climbing further.
		if (nResult == NodeFilter.FILTER_ACCEPT) {
			// OK.  This is an object we are searching for.
			return pNode;
		}
				
		// The child node is out of the range to search for parent.
		return getParentNode(pNode);

	} // getParentNode(Node):Node


	/**
	 * Sub routine named <code>firstChild()</code>.
	 * Not set the value as the current Node.
	 */
	private Node getFirstChild(Node node) {

    // Filter the children from the top node of the subtree.
		// Entity reference node with non-expansion option is null pointer.
    if (!m_bExpandEntityReferences &&
				node.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
			// An unexpanded entity reference shows no children at all.
			return null;
		}

		Node pChild = node.getFirstChild();
		if (pChild == null) {
			return null;
		}

		// Check the result node is in the restriction.
		short nResult = acceptNode(pChild);

		// REJECT drops the child together with its subtree, while SKIP drops only the child so its
		// descendants can still be found. Either way the search continues through getNextSibling,
		// which may climb out of skipped ancestors but stops at an accepted one.
		switch (nResult) {
		case NodeFilter.FILTER_ACCEPT:
			// OK.  This is an object we are searching for.
			return pChild;

		case NodeFilter.FILTER_REJECT:
			// Ignore this child and its sub tree.
			return getNextSibling(pChild);

		case NodeFilter.FILTER_SKIP:
			// Read children of this child node as ignoring this node.
			Node pGrandChild = getFirstChild(pChild);
			if (pGrandChild != null) {
				return pGrandChild;
			}
			return getNextSibling(pChild);

		// acceptNode returns only the three constants, so this branch is not reached.
		default:
			return null;
		}

	} // getFirstChild(Node):Node


	/**
	 * Sub routine named <code>lastChild()</code>.
	 * Not set the value as the current Node.
	 */
	private Node getLastChild(Node node) {

    // Filter the children from the top node of the subtree.
		// Entity reference node with non-expansion option is null pointer.
    if (!m_bExpandEntityReferences &&
				node.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
			return null;
		}

		Node pChild = node.getLastChild();
		if (pChild == null) {
			return null;
		}

		// Check the result node is in the restriction.
		short nResult = acceptNode(pChild);

		// Mirror of getFirstChild, searching from the end of the child list.
		switch (nResult) {
		case NodeFilter.FILTER_ACCEPT:
			// OK.  This is an object we are searching for.
			return pChild;

		case NodeFilter.FILTER_REJECT:
			// Ignore this child and its sub tree.
			return getPreviousSibling(pChild);

		case NodeFilter.FILTER_SKIP:
			// Read children of this child node as ignoring this node.
			Node pGrandChild = getLastChild(pChild);
			if (pGrandChild != null) {
				return pGrandChild;
			}
			return getPreviousSibling(pChild);

		default:
			return null;
		}

	} // getLastChild(Node):Node


	/**
	 * Sub routine named <code>previousSibling()</code>.
	 * Not set the value as the current Node.
	 */
	private Node getPreviousSibling(Node node) {

		// The root node has no sibling within the traversal.
		if (node == m_rootNode) {
			return null;
		}

		Node pOldNode = node.getPreviousSibling();
		if (pOldNode == null) {
			// There is NO sibling here.
			pOldNode = node.getParentNode();
			if (pOldNode == null) {
				return null;
			}
			
			// A shown parent bounds the search, since going past it would leave that parent's
			// visible children. Only a hidden parent lets the search continue from the parent's
			// own siblings.
			if (acceptNode(pOldNode) == NodeFilter.FILTER_ACCEPT) {
				return null;
			}
			
			// Find sibling node of parent node.
			return getPreviousSibling(pOldNode);
		}

		// Here, the node has a previous sibling.

		// Check the node is in the restriction.
		short nResult = acceptNode(pOldNode);

		switch (nResult) {
		case NodeFilter.FILTER_ACCEPT:
			// OK.  This is an object we are searching for.
			return pOldNode;

		case NodeFilter.FILTER_REJECT:
		{
			// Search a sibling from a sibling node of them, recursively.
			return getPreviousSibling(pOldNode);
		}

		// A skipped sibling is transparent, so its last visible descendant counts as the previous
		// sibling.
		case NodeFilter.FILTER_SKIP:
		{
			// Read children of a sibling node as ignoring the sibling
			// itself.
			Node pOldNode2 = getLastChild(pOldNode);
			if (pOldNode2 != null) {
				return pOldNode2;
			}

			// Find sibling of the sibling.
			return getPreviousSibling(pOldNode);
		}

		default:
			return null;
		}

	} // getPreviousSibling(Node):Node


	/**
	 * Sub routine named <code>nextSibling()</code>.
	 * Not set the value as the current Node.
	 */
	private Node getNextSibling(Node node) {

		// The root node has no sibling within the traversal.
		if (node == m_rootNode) {
			return null;
		}

		Node pOldNode = node.getNextSibling();
		if (pOldNode == null) {
			// There is NO sibling here.
			pOldNode = node.getParentNode();
			if (pOldNode == null) {
				return null;
			}
			
			// Same bound as in getPreviousSibling: a shown parent ends the search.
			if (acceptNode(pOldNode) == NodeFilter.FILTER_ACCEPT) {
				return null;
			}
			
			// Find sibling node of parent node.
			return getNextSibling(pOldNode);
		}

		// Here, the node has a next sibling.
		
		// Check the node is in the restriction.
		short nResult = acceptNode(pOldNode);

		switch (nResult) {
		case NodeFilter.FILTER_ACCEPT:
			// OK.  This is an object we are searching for.
			return pOldNode;

		case NodeFilter.FILTER_REJECT:
		{
			// Search a sibling from a sibling node of them, recursively.
			return getNextSibling(pOldNode);
		}

		// A skipped sibling is transparent, so its first visible descendant counts as the next
		// sibling.
		case NodeFilter.FILTER_SKIP:
		{
			// Read children of a sibling node as ignoring the sibling
			// itself.
			Node pOldNode2 = getFirstChild(pOldNode);
			if (pOldNode2 != null) {
				return pOldNode2;
			}

			// Find sibling of the sibling.
			return getNextSibling(pOldNode);
		}

		default:
			return null;
		}

	} // getNextSibling(Node):Node


	/**
	 * Check the node type if it satisfies the <code>whatToShow</code>
	 * condition or not.
	 *
	 * @param node The node which is to be tested now.
	 * @return Returns {@link org.w3c.dom.traversal.NodeFilter#FILTER_ACCEPT},
	 *                 {@link org.w3c.dom.traversal.NodeFilter#FILTER_SKIP} or
	 *									 {@link org.w3c.dom.traversal.NodeFilter#FILTER_REJECT}.
	 * @see org.w3c.dom.traversal.NodeIterator
	 * @see org.w3c.dom.traversal.NodeFilter#FILTER_ACCEPT
	 * @see org.w3c.dom.traversal.NodeFilter#FILTER_SKIP
	 * @see org.w3c.dom.traversal.NodeFilter#FILTER_REJECT
	 */
	private short acceptNode(Node node) {

		// Bit n-1 of whatToShow stands for node type n, matching the DOM SHOW_ constants. For
		// example, ELEMENT_NODE (1) tests 0x1 and TEXT_NODE (3) tests 0x4. A type that is not
		// shown is skipped rather than rejected, so its children stay reachable, and the filter is
		// never consulted for it.
		if ((m_nWhatToShow &
				 1 << (node.getNodeType() - 1)) == 0) {
			// Whatever this includes the 'node', check its children as
			// ignoring this node.
			return NodeFilter.FILTER_SKIP;
		}

		if (m_Filter != null) {
			// An extra filter is specified.
			short nResult = m_Filter.acceptNode(node);
			// FILTER_ACCEPT, FILTER_REJECT and FILTER_SKIP are 1, 2 and 3, so any other filter
			// result is out of range and is treated as SKIP.
			if (nResult < NodeFilter.FILTER_ACCEPT ||
					nResult > NodeFilter.FILTER_SKIP) {
				// Interpret abnormal ranges as SKIP.
				nResult = NodeFilter.FILTER_SKIP;
			}
			return nResult;
		}

		return NodeFilter.FILTER_ACCEPT;

	} // acceptNode(Node):short


} // class FiTreeWalker
