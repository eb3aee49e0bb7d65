package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An abstract class of nodes which may have child nodes in the document
 * hierarchy.
 */                                                                       
abstract class  FiParentNode extends FiNode implements NodeList {

	/**
	 * Package fields
	 */
	FiNode[] m_pNodeList;
	/**
	 * Number of children in use. Slots from this index up to the array length are spare capacity,
	 * and every loop in this class stops at this count, never at the array length.
	 */
	int              m_nNextIndex;


	////////////////////////////////////////////////////////////////////////
	// static methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Append all elements which match the specified tag name to the
	 * specified node list, recursively.
	 * 
	 * @param currentNode Current search node.
	 * @param ustrNodeName The tag name of the element to locate.
	 * @param bMatchAny The match criteria condition to find all tag names.
	 * @param listElement The 'collected' node list.
	 */
	final static void getElementsByTagName(
		FiParentNode currentNode,
		String ustrNodeName,
		boolean bMatchAny,
		FiNodeList listElement)
	{		

		// Childless nodes end the recursion here; their array may even be null.
		if (currentNode.m_nNextIndex <= 0) {
			return;
		}

		for (int i = 0; i < currentNode.m_nNextIndex; ++i) {
			FiNode node = currentNode.m_pNodeList[i];
			
			switch (node.getNodeType()) {

			// There is no break here. An element is tested and then its subtree is searched, so
			// matches come out in document order with each element before its descendants. Entity
			// references are searched but never added. Both kinds are cast to FiParentNode.
			case Node.ELEMENT_NODE:
					if (bMatchAny ||
							(node.getNodeName() == ustrNodeName)) {
						listElement.addNode(node);
					}						
				
			case Node.ENTITY_REFERENCE_NODE:						
				getElementsByTagName(
					(FiParentNode)node,
					ustrNodeName,
					bMatchAny,
					listElement);					
				break;
				
			default:
				break;
			}
		}

	} // getElementsByTagName(FiParentNode, String ustrNodeName, boolean, FiNodeList):void


	/**
	 * Append all elements which match the specified Namespace URI and
	 * local name to the specified node list, recursively.
	 *
	 * @param currentNode Current search node.
	 * @param ustrNamespaceURI The Namespace URI of the elements to match
	 * on.
	 * @param ustrLocalName The local name of the elements to match on.
	 * @param bMatchAnyNs The match criteria to find all Namespace URIs.
	 * @param bMatchAnyName the match criteria to find all local names.
	 * @param listElement The 'collected' node list.
	 */
	final static void getElementsByTagNameNS(
		FiParentNode currentNode,
		String ustrNamespaceURI,
		String ustrLocalName,
		boolean bMatchAnyNs,
		boolean bMatchAnyName,
		FiNodeList listElement)
	{

		if (currentNode.m_nNextIndex <= 0) {
			return;
		}

		for (int i = 0; i < currentNode.m_nNextIndex; i++) {
			FiNode node = currentNode.m_pNodeList[i];

			switch (node.getNodeType()) {
				 
			 // Same fall-through as in getElementsByTagName: the element is tested first, then its
			 // subtree is searched.
			 case Node.ELEMENT_NODE:
				 {					 
					 String ustrName = node.getLocalName();
					 String ustrNsUri = node.getNamespaceURI();

					 // A null local name matches only when bMatchAnyName is set. Namespaces match
					 // when both are null or when they are equal strings, so a null argument
					 // selects only elements that have no namespace.
					 if ((bMatchAnyName ||
									 (ustrName != null) && (ustrName.equals(ustrLocalName))) &&
							 (bMatchAnyNs ||
							(ustrNsUri == ustrNamespaceURI) ||
							 (ustrNsUri != null) && (ustrNsUri.equals(ustrNamespaceURI)))) {									
						 listElement.addNode(node);
					 }
				 }
				 					 
				 // no 'break;'

			 case Node.ENTITY_REFERENCE_NODE:
				 getElementsByTagNameNS(
					 (FiParentNode)node,
					 ustrNamespaceURI,
					 ustrLocalName,
					 bMatchAnyNs,
					 bMatchAnyName,
					 listElement);
				 break;
				 
			 default:
				 break;
			}
		}

	} // getElementsByTagNameNS(FiParentNode, String, String, boolean, boolean, FiNodeList):void


	////////////////////////////////////////////////////////////////////////
	// private methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Check whether the new child is permitted to be added to this node or
	 * not.
	 * This routine calls <code>getNodeType()</code> of the newly inserting
	 * node, and no further checks are needed to see whether this method
	 * supports the types of <code>DOCUMENT</code>, <code>ELEMENT</code> or
	 * others.
	 *
	 * @param newNewChild Newly specified child node to be checked.
	 */
	private void checkNewChild(FiNode newNewChild)
		throws DOMException
	{

		// Check this node is read-only.
		if (m_bReadOnly) {
			// The order of these checks decides which error is reported: read-only, then null,
			// then node type, then owner document, then containment, then the old parent's
			// read-only flag.
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
		}

		if (newNewChild == null) {
			throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
		}

		switch (newNewChild.getNodeType()) {
		case Node.DOCUMENT_FRAGMENT_NODE:
		case Node.ELEMENT_NODE:
		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE:
		case Node.ENTITY_REFERENCE_NODE:
		case Node.COMMENT_NODE:
		case Node.PROCESSING_INSTRUCTION_NODE:

			// Legal types of the newly child node

			// Check these two nodes belong to a same owner
			// document or not.
			if (getOwnerDocument_int() !=
					newNewChild.getOwnerDocument_int()) {
				throw new FiDOMException(FiDOMException.WRONG_DOCUMENT_ERR);				
			}
			
			// Circular containment validation:  verify that the
			// child does not contain its parent
            for (FiNode current = this; current != null;
						current = current.getParentNode_int()) {
                // The walk runs from this node up to the root. A newChild equal to this node or to
                // any ancestor would create a cycle.
                if (newNewChild == current) {
                    throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
                }
            }
				
			// Check the old parent of a newly inserted node
			// if it is readonly.
			if (newNewChild.getParentNode_int() != null &&
					newNewChild.getParentNode_int().m_bReadOnly) {
				throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
 			}
			break;
			
		default:
			// abnormal types of a newly child node
			throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
		}

	} // checkNewChild(FiNode):void


	/**
	 * Insert the node into this node tree, immediately before a specified
	 * child. The node is first removed from its old parent, if any.
	 * If the <code>newChild</code> is an instance of
	 * <code>DocumentFragment</code>, the children of the
	 * <code>DocumentFragment</code> instance are inserted in the same
	 * order, before the existing child nodes.
	 *
	 * @param newChild The node to insert.
	 * @param refChild The reference child.
	 * @return Returns the value of the <code>newChild</code> that has been
	 * inserted.
	 */
	final Node insertBeforeNoCheck(FiNode newChild, FiNode refChild) {

		if (newChild.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE) {
			FiParentNode parent = newChild.getParentNode_int();
			
			if (parent != null) {				
				// Iterators are notified while the node is still attached to its old parent.
				refChild.getOwnerDocument_int().notifyRemoveNodeToIterator(newChild);
				parent.removeNode(newChild.getChildIndex_int());
			}
				
			// refChild's index is read only after the removal above, because that removal moves
			// refChild down one slot when newChild was an earlier sibling here. Example: [A, B,
			// C], insert A before C. Removing A leaves [B, C] with C at 1, so A goes in at 1,
			// giving [B, A, C].
			insertNode(newChild, refChild.getChildIndex_int());
			return newChild;
		}

		// Here, the newChild is a DocumentFragment
		FiParentNode fragment = (FiParentNode)newChild;
		// refChild is not inside the fragment, so emptying the fragment leaves this index
		// unchanged.
		int nInsertIndexNo = refChild.getChildIndex_int();
			
		// Children are moved last to first, each into the same slot, so they end up in fragment
		// order. Example: fragment [X, Y] with refChild at 2. Y goes to 2, then X goes to 2 and
		// pushes Y to 3. Taking the last child also avoids shifting the rest of the fragment, and
		// the fragment is left empty.
		for (int i = fragment.m_nNextIndex - 1; i >= 0; --i) {
			FiNode node = fragment.m_pNodeList[i];
			refChild.getOwnerDocument_int().notifyRemoveNodeToIterator(node);
			fragment.removeNode(i);
			insertNode(node, nInsertIndexNo);
		}
			
		return newChild;

	} // insertBeforeNoCheck(FiNode, FiNode):Node


	////////////////////////////////////////////////////////////////////////
	// package/public methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Get the child node list, which is this node itself.
	 *
	 * @return Returns the child node list.
	 */
	public final NodeList getChildNodes() {
		// This node serves as its own live NodeList, so the result reflects later changes to the
		// children.
		return this;

	} // getChildNodes():NodeList


	/**
	 * Get the first child of this node. If there is no such a a node,
	 * this method returns <code>null</code>.
	 *
	 * @return Returns the first child of this node.
	 */
	public Node getFirstChild() {

		if (m_nNextIndex <= 0) {
			return null;
		}

		return m_pNodeList[0];

	} // getFirstChild():Node


	/**
	 * Get the last child of this node. If there is no such a node,
	 * this method returns <code>null</code>.
	 *
	 * @return Returns the last child of this node.
	 */
	public Node getLastChild() {

		if (m_nNextIndex <= 0) {
			return null;
		}

		return m_pNodeList[m_nNextIndex - 1];

	} // getLastChild():Node


	/**
	 * Test this node whether it has a child node or not.
	 * 
	 * @return Returns <code>true</code> if this node has child nodes,
	 * otherwise returns <code>false</code>.
	 */
	public boolean hasChildNodes() {

		if (m_nNextIndex > 0) {
			return true;
		}

		return false;

	} // hasChildNodes():boolean


  /**
   * Insert the node <code>newChild</code> before the existing child node
   * <code>refChild</code>, and if <code>refChild</code> is null, insert
   * <code>newChild</code> at the end of the list of children.
   * <p>
   * If <code>newChild</code> is a <code>DocumentFragment</code> object,
   * all of its children are inserted in the same order of insertion
   * and before <code>refChild</code>.
   * If <code>newChild</code> is already in the tree, it is first removed.
   *
   * @param newChild The node to insert.
   * @param refChild The reference node, the node before which the
   *                 new node must be inserted.
   * @return The inserted node.
   *
   * @exception DOMException
   * <ul>
   * <li><code>HIERARCHY_REQUEST_ERR</code>: Raised if this node is of a
   *     type that does not allow children of the type of the
   *     <code>newChild</code> node, or if the node to insert is one of
   *     this node's ancestors.</li>
   * <li><code>WRONG_DOCUMENT_ERR</code>: Raised if <code>newChild</code>
   *      was created from a different document than the one that
   *      created this node.</li>
   * <li><code>NOT_FOUND_ERR</code>: Raised if <code>refChild</code> is
   *      not a child of this node.</li>
   * <li><code>NO_MODIFICATION_ALLOWED<code>: Raised if this node
   *      is readonly.</li>
   * <ul>
   */
	public Node insertBefore(Node newChild, Node refChild)
		throws DOMException
	{

		if (refChild == null) {

			// append the new child to the last
			return appendChild(newChild);

		}

		checkNewChild((FiNode)newChild);

		if (this != (FiParentNode)refChild.getParentNode()) {
			throw new FiDOMException(FiDOMException.NOT_FOUND_ERR);
		}

		if (newChild == refChild) {

			// Do nothing.
			return refChild;
			
		}

		// Here, the newChild is inserted before the refChild.

		return insertBeforeNoCheck((FiNode)newChild, (FiNode)refChild);

	} // insertBefore(Node, Node):Node


	/**
	 * Get child node with a specified index.
	 *
	 * @param n The index of the node to be obtained.
	 * @return Child node with a specified index.
	 */
	public Node item(int n) {

		// Test the index number
		if (n >= m_nNextIndex || n < 0) {
			// Out-of-range indexes, negative ones included, give null rather than an exception.
			return null;
		}

		return m_pNodeList[n];

	} // item(int):Node


	/**
	 * Get the length of children of this node.
	 *
	 * @return Returns the length of the child node.
	 */
	public int getLength() {

		return m_nNextIndex;

	} // getLength():int


	/**
	 * Add an element, append to the tail list.
	 *
	 * @param newChild Element to add.
	 */
	final void addNode(FiNode newChild) {

		// The array is allocated lazily with room for 4. When full it grows to twice the count
		// plus two, for example from 4 to 10 and then from 10 to 22.
		if (m_pNodeList == null) {
			m_pNodeList = new FiNode[4];

		} else if (m_nNextIndex >= m_pNodeList.length) {
			ensureCapacity((m_nNextIndex + 1) << 1);
		}

		// The node is not detached from any old parent here; callers must do that first.
		newChild.setChildIndex_int(m_nNextIndex);
		m_pNodeList[m_nNextIndex++] = newChild;
		newChild.setParentNode_int(this);  // register the new parent

	} // addNode(FiNode):void


	/**
	 * Insert an element to a specified position.
	 *
	 * @param newChild Element to insert.
	 * @param index Insert position.
	 */
	final void insertNode(FiNode newChild, int index) {

		// Unlike addNode, this never allocates the array, so it is only called once the array
		// exists. index may range from 0 to the count, and an index equal to the count appends.
		if (m_nNextIndex >= m_pNodeList.length) {
			ensureCapacity((m_nNextIndex + 1) << 1);
		}

		// The post-increment reserves the new slot while i starts at the old last child. Each
		// shifted node gets its new index. Example: count 3, index 1. The nodes at 2 and 1 move to
		// 3 and 2, and the count becomes 4.
		for (int i = m_nNextIndex++ - 1; i >= index; --i) {
			FiNode node = m_pNodeList[i];
			node.setChildIndex_int(i + 1);
			m_pNodeList[i + 1] = node;
		}

		newChild.setChildIndex_int(index);
		newChild.setParentNode_int(this); // register the new parent
		m_pNodeList[index] = newChild;

	} // insertNode(FiNode, int):void


	/**
	 * Remove a child node at a specified index.
	 * Younger siblings' child indices are also corrected.
	 *
	 * @param index Index of the node to remove.
	 */
	final void removeNode(int index) {  

		// The removed node loses its parent but keeps its old child index.
		m_pNodeList[index].setParentNode_int(null);

		for (int i = index + 1; i < m_nNextIndex; ++i) {
			FiNode node = m_pNodeList[i];
			node.setChildIndex_int(i - 1);
			m_pNodeList[i - 1] = node;
		}

		--m_nNextIndex;

	} // removeNode(int):void


	/**
	 * Resize the internal buffer with the specified size.
	 *
	 * @param size The new size of nodes.
	 */
	final void ensureCapacity(int size) {

		// size must be at least the child count; only the used slots are copied.
		FiNode[] arrayNode = new FiNode[size];
		System.arraycopy(m_pNodeList, 0, arrayNode, 0, m_nNextIndex);
		m_pNodeList = arrayNode;

	} // ensureCapacity(int):void


	/**
	 * Try to resize its internal buffer with its current content.
	 */
	final void trimToSize() {

		// An empty list drops its array, and a later addNode allocates a fresh one.
		if (m_nNextIndex <= 0) {
			m_pNodeList = null;
			return;
		}

		FiNode[] arrayNode = new FiNode[m_nNextIndex];
		System.arraycopy(m_pNodeList, 0, arrayNode, 0, m_nNextIndex);
		m_pNodeList = arrayNode;

	} // trimToSize():void


  /**
   * Replace the child node <code>oldChild</code> with <code>newChild</code>
   * in the list of children, and return the <code>oldChild</code> node.
   * @param newChild The new node to put in the child list.
   * @param oldChild The node being replaced in the list.
   * @return The replaced node.
   * @exception DOMException
   * <ul>
   * <li><code>WRONG_DOCUMENT_ERR</code>: Raised if <code>newChild</code>
   *      was created from a different document than the one that created
   *      this node.</li>
   * <li><code>NO_MODIFICATION_ALLOWED_ERR</code>: Raised if this node is
   *      readonly.</li>
   * <li><code>HIERARCHY_REQUEST_ERR</code>: Raised if this node is of a
   *     type that does not allow children of the type of the
   *     <code>newChild</code> node, or it the node to put in is one of
   *     this node's ancestors.</li>
   * <li><code>NOT_FOUND_ERR</code>: Raised if <code>oldChild</code> is
   *      not a child of this node.</li>
   * </ul>
   */
	public Node replaceChild(Node newChild, Node oldChild)
		throws DOMException
	{

		// newChild is validated before oldChild is examined, so a bad newChild reports its own
		// error even when oldChild is null or not a child here.
		checkNewChild((FiNode)newChild);

		if (oldChild == null ||
				this != ((FiNode)oldChild).getParentNode_int()) {
			throw new FiDOMException(FiDOMException.NOT_FOUND_ERR);
		}

		// Replacing a node with itself changes nothing.
		if (newChild == oldChild) {
			return oldChild;
		}

		return replaceChildNoCheck((FiNode)newChild, (FiNode)oldChild);
		
	} // replaceChild(Node, Node):Node


	/**
	 * Replace a child node with the new one. The new node is first
	 * removed from its old parent, if any.
	 *
	 * @param newChild The new replacing node.
	 * @param oldChild Current child node, to be replaced.
	 * @return Returns the old child node.
	 */
	final Node replaceChildNoCheck(FiNode newChild, FiNode oldChild) {

		if (newChild.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE) {
			
			FiParentNode pOldParent = newChild.getParentNode_int();

			if (pOldParent != null) {
				oldChild.getOwnerDocument_int().notifyRemoveNodeToIterator(newChild);
				pOldParent.removeNode(newChild.getChildIndex_int());
			}

			// This is read only after newChild is detached, because that may have moved oldChild
			// down one slot when both share this parent.
			int nChildIndex = oldChild.getChildIndex_int();
			oldChild.getOwnerDocument_int().notifyRemoveNodeToIterator(oldChild);
			removeNode(nChildIndex);				
			
			// An index at or past the count means oldChild was the last child, so the new node is
			// appended. Example: [A, B], replace B with C. Removing B leaves [A], index 1 equals
			// the count 1, and C is added at the end.
			if (nChildIndex >= m_nNextIndex) {
				addNode(newChild);
				
			} else {
				insertNode(newChild, nChildIndex);
			}

			return oldChild;
		}

		// newChild is a DocumentFragment
		oldChild.getOwnerDocument_int().notifyRemoveNodeToIterator(oldChild);
		// A fragment is never a child of this node, so nothing before this point can have moved
		// oldChild.
		int nChildIndex = oldChild.getChildIndex_int();
		removeNode(nChildIndex);

		FiParentNode fragment = (FiParentNode)newChild;
		
		if (nChildIndex >= m_nNextIndex) {
			// At the end of the list, children are taken from the fragment's front and appended,
			// which keeps their order.
			while (fragment.m_nNextIndex > 0) {
				FiNode node = fragment.m_pNodeList[0];
				oldChild.getOwnerDocument_int().notifyRemoveNodeToIterator(node);
				fragment.removeNode(0);
				addNode(node);
			}
			return oldChild;
		}

		// Otherwise they are moved last to first into the same slot, as in insertBeforeNoCheck, so
		// they keep fragment order.
		for (int i = fragment.m_nNextIndex - 1; i >= 0; --i) {
			FiNode node = fragment.m_pNodeList[i];
			oldChild.getOwnerDocument_int().notifyRemoveNodeToIterator(node);
			fragment.removeNode(i);
			insertNode(node, nChildIndex);
		}

		return oldChild;
		
	} // replaceChildNoCheck(FiNode, FiNode):Node


	/**
	 * Remove the child node indicated by <code>oldChild</code> from the
	 * list of children, and return it.
	 *
	 * @param oldChild The node being removed.
	 * @return The node removed from the tree.
	 * @exception DOMException
	 * <ul>
	 * <li><code>NO_MODIFICATION_ALLOWED_ERR</code>: Raised if this node is
	 *     readonly.</li>
	 * <li><code>NOT_FOUND_ERR</code>: Raised if <code>oldChild</code> is
	 *     not a child of this node.</li>
	 * </ul>
	 */
	public Node removeChild(Node oldChild) throws DOMException {

		// Check this node is read-only.
		if (m_bReadOnly) {
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
		}

		// Casting null is legal in Java, so a null argument still reaches the NOT_FOUND_ERR test
		// below.
		FiNode node = (FiNode)oldChild;

		if (oldChild == null || this != node.getParentNode_int()) {
			throw new FiDOMException(FiDOMException.NOT_FOUND_ERR);
		}

		node.getOwnerDocument_int().notifyRemoveNodeToIterator(oldChild);
		removeNode(node.getChildIndex_int());

		return oldChild;

	} // removeChild(Node):Node


	/**
	 * Append a node to the child node list of this node.
	 *
	 * @param newChild The node to insert at the last of the list of
	 * children.
	 * @return The inserted node.
	 */
	public Node appendChild(Node newChild) throws DOMException {

		checkNewChild((FiNode)newChild);

		// Append it to the last.
		appendChildNoCheck((FiNode)newChild);
		return newChild;

	} // appendChild(Node):Node


	/**
	 * Append the node to the last of the children. The node is first
	 * removed from its old parent, if any.
	 * If the <code>newChild</code> is an instance of
	 * <code>DocumentFragment</code>, the children of the
	 * <code>DocumentFragment</code> instance are appended, in the same
	 * order, to the existing child nodes.
	 *
	 * @param newChild Node to add to the list of children.
	 */
	void appendChildNoCheck(FiNode newChild) {

		// Append it to the last.
		if (newChild.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE) {
			FiParentNode pOldParent = newChild.getParentNode_int();

			if (pOldParent != null) {
				newChild.getOwnerDocument_int().notifyRemoveNodeToIterator(newChild);
				pOldParent.removeNode(newChild.getChildIndex_int());
			}

			// If newChild was already the last child here, removing it and adding it again leaves
			// it in the same place.
			addNode(newChild);

		} else {
			// the newlyChild is a DocumentFragment
			FiParentNode fragment = (FiParentNode)newChild;
			
			// Always taking index 0 preserves the fragment's order and leaves the fragment empty.
			while (fragment.m_nNextIndex > 0) {
				FiNode node = fragment.m_pNodeList[0];
				newChild.getOwnerDocument_int().notifyRemoveNodeToIterator(node);
				fragment.removeNode(0);
				addNode(node);
			}
		}
		
	} // appendChildNoCheck(FiNode):void


	/**
	 * Remove all children of this node, notifying the iterators of each
	 * removed node.
	 */
	final void removeAllChildren() {

		// Slots are cleared so the array holds no references to the removed nodes. The array
		// itself is kept for reuse.
		for (int i = m_nNextIndex - 1; i >= 0; --i) {
			m_pNodeList[i].getOwnerDocument_int().notifyRemoveNodeToIterator(m_pNodeList[i]);
			m_pNodeList[i].setParentNode_int(null);
			m_pNodeList[i] = null;
		}

		m_nNextIndex = 0;  // reset the content index

	} // removeAllChildren():void

	
	/**
	 * Merge all text nodes, which are adjacent in the same level, into a
	 * single node.
	 * Do not normalize any readonly tree.
	 */
	public void normalize() {

		if (m_bReadOnly) {
			return;
		}

		// Only adjacent text siblings are merged. Every other child, elements included, is
		// normalized recursively.
		for (int i = 0; i < m_nNextIndex; ++i) {
			FiNode node = m_pNodeList[i];

			if (node.getNodeType() == Node.TEXT_NODE) {
				FiText text = (FiText)node;

				// removeNode() shifts the following siblings, so j stays.
				int j = i + 1;
				// m_nNextIndex shrinks with each merge, so the bound is reread on every pass.
				while (j < m_nNextIndex) {
					node = m_pNodeList[j];

					if (node.getNodeType() != Node.TEXT_NODE) {
						break;
					}

					text.appendData(node.getNodeValue());
					removeNode(j);
				}

			} else {
				node.normalize();
			}
		} // for

	} // normalize():void


	/**
	 * Set this node to be readonly, and traverse to be invoked with all
	 * its children.
	 */
	void setReadOnly() {

		// Marking always covers the whole subtree, so an already read-only node is taken to have a
		// read-only subtree and the walk stops there.
		if (m_bReadOnly) {
			return;
		}

		m_bReadOnly = true;

		for (int i = m_nNextIndex - 1; i >= 0; --i) {
			m_pNodeList[i].setReadOnly();
		}

	} // setReadOnly():void


	/**
	 * Set a specified Document node as the Document which owns this node
	 * and all its children.
	 *
	 * @param document An specified Document node.
	 */
	void setOwnerDocumentUnderSubTree(FiDocument document) {

		setOwnerDocument_int(document);

		// Every descendant is updated, with no early stop.
		for (int i = m_nNextIndex - 1; i >= 0; --i) {
			m_pNodeList[i].setOwnerDocumentUnderSubTree(document);
		}

	} // setOwnerDocumentUnderSubTree(FiDocument):void
	

}  // class FiParentNode
