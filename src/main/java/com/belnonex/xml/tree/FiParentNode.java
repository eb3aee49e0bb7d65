package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* ************************************************
 *
 * An abstract class which has child node(s)
 * 
 ************************************************* */

public class FiParentNode extends FiNode implements NodeList
{
	// Array of child nodes
	protected FiNode   m_pNodeList[];
	// number of child nodes
	protected int      m_nNextIndex;

	/**
	 * This node is its own NodeList, so the returned list is live and reflects later inserts and
	 * removals.
	 */
	public NodeList getChildNodes()
	{
		return this;
	}

	public Node getFirstChild()
	{
		// m_nNextIndex is the child count. Array slots at or beyond it are not children.
		if ( m_nNextIndex<=0 ) {return null;}
		return m_pNodeList[0];
	}

	public Node getLastChild()
	{
		if ( m_nNextIndex<=0 ) {return null;}
		return m_pNodeList[m_nNextIndex-1];
	}

	public boolean hasChildNodes()
	{
		return m_nNextIndex>0;
	}

	/**
	 * Walks children in document order and recurses into elements and entity references only. When
	 * bDeep is true, every element is collected whatever its name.
	 */
	protected static void getElementsByTagName(FiParentNode pNode, String strTagName , boolean bDeep , FiNodeList elements)
	{
		if ( pNode.m_nNextIndex<=0 ) {return ;}
		for (int i=0; i<pNode.m_nNextIndex; i++) {
			FiNode a_pChild = pNode.m_pNodeList[i];
			switch (a_pChild.getNodeType()) {
			case Node.ELEMENT_NODE:
				if ( bDeep || (a_pChild.getNodeName()==strTagName && !bDeep) )
					{elements.AddNode(a_pChild);}
				// The element is added before its subtree is searched, so results come out in
				// document order.
				getElementsByTagName((FiParentNode)a_pChild, strTagName , bDeep , elements);
				break;
			case Node.ENTITY_REFERENCE_NODE:
				// entity references are searched but never collected
				getElementsByTagName((FiParentNode)a_pChild, strTagName , bDeep , elements);
				break;
			}
		}
	}

	/**
	 * "*" for either argument matches any value. A null element namespace matches only a null
	 * namespaceURI.
	 */
	protected static void getElementsByTagNameNS(
    			FiParentNode	pNode,
                String 			namespaceURI,
                String 			localName,
                FiNodeList 		elements)
    {
    	if ( pNode.m_nNextIndex<=0 ) {return ;}
    	// Flags for quick test of name match
    	boolean matchAnyLocalName     = (localName == "*");
    	boolean matchAnyNamespaceURI  = (namespaceURI == "*");
    	// performs the recursive traversal looking for a match
    	for (int i=0; i<pNode.m_nNextIndex; i++) 
    	{
			FiNode a_pChild = pNode.m_pNodeList[i];
			// if it's an element we have a potential match
			switch (a_pChild.getNodeType()) 
			{
				case Node.ELEMENT_NODE:
				{				
					// get the Element's local name and namespace URI
					String elementLocalName = a_pChild.getLocalName();
					String elementNamespaceURI = a_pChild.getNamespaceURI();
					// check for a name match
					if (((matchAnyLocalName) || 
					     ((elementLocalName != null) && 
					      (elementLocalName.equals(localName)))) &&
					    ((matchAnyNamespaceURI) || 
					     ((elementNamespaceURI == namespaceURI) || 
					      ((elementNamespaceURI != null) && 
					       (elementNamespaceURI.equals(namespaceURI)))))) 
					{						
						elements.AddNode(a_pChild);						
					}
				}
				// falls through: the element's children are searched as well
				case Node.ENTITY_REFERENCE_NODE:
				{				
					// parse the child subtree looking for matching elements
					getElementsByTagNameNS((FiParentNode)a_pChild, namespaceURI, localName, elements);	
				}
			}
		}
    }

	/**
	 * Checks run in this order: read-only, null, node type, owner document, ancestry, read-only
	 * old parent. Attribute, document, document type, entity and notation nodes are refused.
	 */
	protected void checkNewChild(FiNode newChild) throws DOMException
	{
		if (m_bReadOnly) {throw new FiDOMException(
					                 DOMException.NO_MODIFICATION_ALLOWED_ERR
                                          );}
		if (newChild==null) {throw new FiDOMException(
					                 DOMException.HIERARCHY_REQUEST_ERR
                                          );}

	   	switch (newChild.getNodeType()) {
	   	case Node.ELEMENT_NODE:
	   	case Node.TEXT_NODE:
	   	case Node.CDATA_SECTION_NODE:
	   	case Node.ENTITY_REFERENCE_NODE:
	   	case Node.PROCESSING_INSTRUCTION_NODE:
	   	case Node.COMMENT_NODE:
	   	case Node.DOCUMENT_FRAGMENT_NODE:
	   		break;
	   	default:
			throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
	   	}

		if (m_pdocumentOwner!=newChild.m_pdocumentOwner) {throw new FiDOMException(
					                 DOMException.WRONG_DOCUMENT_ERR
                                          );}
	   	// newChild must not be this node or one of its ancestors
	   	FiNode  pParentNode = this;
	   	// Walks from this node up to the root. Inserting this node or one of its ancestors would
	   	// create a cycle.
	   	while (pParentNode!=null) {
	   	    if (newChild==pParentNode) { throw new FiDOMException(
					                 DOMException.HIERARCHY_REQUEST_ERR
			                                  ); }
	   	    pParentNode = pParentNode.m_pnodeParent;
	   	}
        // Moving a node out of a read-only parent would modify that parent, so it is refused here.
        if (newChild.m_pnodeParent!=null && newChild.m_pnodeParent.m_bReadOnly) {
            throw new FiDOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR );
        }
	}

    public Node insertBefore(Node newChild,
                             Node refChild) throws DOMException
    {
        // if refChild is null, insert newChild at end of list
        if (refChild==null) {
            return appendChild(newChild);
        }
        // error checking common to append and all insert functions
        checkNewChild((FiNode)newChild);
        // if refChild is not even our child - error!
        if (this!=(FiParentNode)refChild.getParentNode()) {
            throw new FiDOMException(DOMException.NOT_FOUND_ERR);
        }
        // Inserting a node before itself changes nothing and returns it.
        if ( newChild==refChild ){
           return refChild ;
        }
        // go to the no error checking insertBefore function
        return insertBeforeNoCheck((FiNode)newChild, (FiNode)refChild);
    }

    /**
     * Callers must have run checkNewChild already. refChild must be a child of this node.
     */
    protected Node insertBeforeNoCheck(FiNode  newChild,
                                       FiNode  refChild    )
    {
        FiParentNode oldParent;
        if (newChild.getNodeType()==Node.DOCUMENT_FRAGMENT_NODE) {
            FiParentNode    insertNode = (FiParentNode)newChild;
            // The index is fixed. Fragment children are taken last to first and each is inserted
            // at the same index, which keeps their order. For example, with fragment [a,b] and
            // refChild at 2, b goes to 2, then a goes to 2 and pushes b to 3.
            int         insertIndex = refChild.m_nChildIndexNo;
            FiNode          pNode;
            
            for (int i=(insertNode.m_nNextIndex-1);i>=0;i--) {
                pNode = insertNode.m_pNodeList[i];
                refChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(pNode);    
                // remove from insertNode list
                insertNode.RemoveNode(i);
               // insert
                InsertNode(pNode, insertIndex);
            }
            // The fragment itself is never inserted and is left empty.
            return newChild;
        }

        // delete newChild from tree, if necessary
        if ((oldParent=newChild.m_pnodeParent)!=null) {
            refChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(newChild); 
            // newChild is detached before refChild's index is read. If both share this parent and
            // newChild came first, refChild has moved down one slot.
            oldParent.RemoveNode(newChild.m_nChildIndexNo);
        }            
        InsertNode(newChild, refChild.m_nChildIndexNo);
        return newChild;
    }

	public Node item(int nIndex)
	{
		// An out-of-range index returns null instead of throwing, as NodeList requires.
		if ( (nIndex>=m_nNextIndex)||(nIndex<0) ) {return null;}
		return m_pNodeList[nIndex];
	}

	public int getLength()
	{
		return m_nNextIndex;
	}

	protected void AddNode(FiNode pNode)
	{
		// The array is created lazily with 4 slots.
		if ( m_pNodeList==null ) {
			m_pNodeList = new FiNode[4];
			}
		else if ( m_nNextIndex>=m_pNodeList.length ) {
			// The shift binds looser than +, so the new size is (count+1)*2. For example, a full
			// array of 4 grows to 10.
			ensureCapacity( m_nNextIndex+1<<1 );
			}
		// Each child records its slot so removal and replacement need no search. This value must
		// be kept in step whenever slots shift.
		pNode.m_nChildIndexNo = m_nNextIndex;
		m_pNodeList[m_nNextIndex++] = pNode;
		pNode.m_pnodeParent = this;
	}

	protected final void InsertNode(FiNode pNode, int nIndex)
	{
		// The array must already exist, and nIndex must lie in 0..count.
		if ( m_nNextIndex>=m_pNodeList.length ) {
			ensureCapacity( m_nNextIndex+1<<1 );
			}

		// The count is incremented in the initializer. Children from the end down to nIndex move
		// up one slot and get their stored index updated.
		for (int i=m_nNextIndex++ -1; i>=nIndex; i--) {
			FiNode pNode2 = m_pNodeList[i];
			pNode2.m_nChildIndexNo = i+1;
			m_pNodeList[i+1] = pNode2;
			}
		pNode.m_nChildIndexNo = nIndex;
		pNode.m_pnodeParent = this;
		m_pNodeList[nIndex] = pNode;
	}

	protected final void RemoveNode(int nIndex)
	{
		m_pNodeList[nIndex].m_pnodeParent = null;
		for (int i=nIndex+1; i<m_nNextIndex; i++) {
			FiNode pNode2 = m_pNodeList[i];
			pNode2.m_nChildIndexNo = i-1;
			m_pNodeList[i-1] = pNode2;
			}
		m_nNextIndex--;
	}

	/**
	* Increases the capacity if necessary to ensure that it can hold
	* at least the number of components specified by the minimum
	* capacity argument.
	*
	* @param   minCapacity   the desired minimum capacity
	*/
	final void ensureCapacity(int minCapacity) {
		// Always allocates a new array and copies only the live children, so minCapacity must not
		// be below the count.
		FiNode oldData[] = m_pNodeList;

		m_pNodeList = new FiNode[minCapacity];
		System.arraycopy(oldData, 0, m_pNodeList, 0, m_nNextIndex);
	}

	/**
	* Trims the capacity of this <tt>FiParentNode</tt> instance to be the
	* list's current size. An application can use this operation to
	* minimize the storage of this instance.
	*/
	final void trimToSize() {
		// With no children the array is dropped. AddNode recreates it on the next append.
		if (m_nNextIndex <= 0)
		{
			m_pNodeList = null;
			return;
		}

		FiNode oldData[] = m_pNodeList;
		m_pNodeList = new FiNode[m_nNextIndex];
		System.arraycopy(oldData, 0, m_pNodeList, 0, m_nNextIndex);
	}

    public Node replaceChild(Node newChild,
                             Node oldChild) throws DOMException
    {
        // error check
        checkNewChild((FiNode)newChild);
        // is oldChild our child?
        if (oldChild==null || this!=((FiNode)oldChild).m_pnodeParent) {
            throw new FiDOMException(DOMException.NOT_FOUND_ERR);
        }
        // Replacing a child with itself changes nothing.
        if ( newChild==oldChild ){
           return oldChild ;
        }
        // go to no error check function
        return replaceChildNoCheck((FiNode)newChild, (FiNode)oldChild);
    }

    protected Node replaceChildNoCheck(FiNode newChild,
                                       FiNode oldChild)
    {
        FiParentNode  oldParent;
        // delete newChild from tree if necessary
        if (newChild.getNodeType()==Node.DOCUMENT_FRAGMENT_NODE) {
            // delete oldChild
            oldChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(oldChild); 
            // The slot is saved before removal. If it now equals the count, the old child was last
            // and the fragment children are appended in order. Otherwise they are inserted in
            // reverse at that slot, which keeps their order.
            int replaceIndex = oldChild.m_nChildIndexNo;
            RemoveNode(replaceIndex);
            // append all elements from docFrag to oldParent's list of children
            FiParentNode        insertNode = (FiParentNode)newChild;
			if (replaceIndex>=m_nNextIndex) {
				while (insertNode.m_nNextIndex>0) {					
					FiNode pNode = insertNode.m_pNodeList[0]; 
					oldChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(pNode);    
					// remove from insertNode list
					insertNode.RemoveNode(0);
					// append 
					this.AddNode(pNode);
				}
			}else{
				for (int i=insertNode.m_nNextIndex-1;i>=0;i--) {
					FiNode pNode = insertNode.m_pNodeList[i]; 
					oldChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(pNode);    
					// remove from insertNode list
					insertNode.RemoveNode(i);
					// insert
					this.InsertNode(pNode, replaceIndex);
				}
			}
            // The returned oldChild has been detached, so its parent is null.
            return oldChild;
        } else if ((oldParent=newChild.m_pnodeParent)!=null) {
            // validate newChild not ancestor, done by caller
 			// delete newChild from tree
            oldChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(newChild);
            // newChild is detached first. If it was an earlier sibling, oldChild's slot drops by
            // one, which is why replaceIndex is read only afterwards.
            oldParent.RemoveNode(newChild.m_nChildIndexNo);
		}
        // delete oldChild
        oldChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(oldChild); 
        int replaceIndex = oldChild.m_nChildIndexNo;
        RemoveNode(oldChild.m_nChildIndexNo);
        // insert newChild
		if (replaceIndex>=m_nNextIndex) {
	        AddNode(newChild);
		}else{
	        InsertNode(newChild, replaceIndex);
		}
        return oldChild;
    }

    public Node removeChild(Node oldChild) throws DOMException
    {
		// Returns the removed child with its parent cleared.
		if (m_bReadOnly) throw new FiDOMException(
                                            DOMException.NO_MODIFICATION_ALLOWED_ERR);

        // is oldChild our child?
        if (oldChild==null || this!=((FiNode)oldChild).m_pnodeParent) {
            throw new FiDOMException(DOMException.NOT_FOUND_ERR);
        }
		((FiNode)oldChild).m_pdocumentOwner.NotifyRemoveNodeToIterator(oldChild);    
		RemoveNode(((FiNode)oldChild).m_nChildIndexNo);

		return oldChild;
    }

    public Node appendChild(Node newChild) throws DOMException
    {
        checkNewChild((FiNode)newChild);
        appendChildNoCheck((FiNode)newChild);
        return newChild;
    }

    protected void appendChildNoCheck(FiNode  newChild)
    {
        // delete newChild from tree if necessary
        if (newChild.getNodeType()==Node.DOCUMENT_FRAGMENT_NODE) {
            FiParentNode    insertNode = (FiParentNode)newChild;
            FiNode          pNode;
            
			// Always takes slot 0 so the fragment children are appended in their original order.
			// The fragment ends empty.
			while (insertNode.m_nNextIndex>0) {
				pNode = insertNode.m_pNodeList[0]; 
				newChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(pNode);    
				// remove from insertNode list
				insertNode.RemoveNode(0);
				// append
 				AddNode(pNode);
			}
			return;
		}

		// delete newChild from tree if necessary
		FiParentNode oldParent;
		if ((oldParent=newChild.m_pnodeParent)!=null) {
			// If the old parent is this node, the child moves to the end.
			newChild.m_pdocumentOwner.NotifyRemoveNodeToIterator(newChild); 
			oldParent.RemoveNode(newChild.m_nChildIndexNo);
		}
		// insert newChild into tree
		AddNode(newChild);
    }

	/**
	 * Removes all the child nodes of this one. Then newly create subtree should be
	 * added.
	 */
	protected void removeAllChildren()
	{
		// Slots are cleared but the array keeps its capacity.
		for (int i=m_nNextIndex-1;i>=0;i--) {
			m_pNodeList[i].m_pdocumentOwner.NotifyRemoveNodeToIterator(m_pNodeList[i]);
			m_pNodeList[i].m_pnodeParent = null;
			m_pNodeList[i] = null;
		}

		m_nNextIndex = 0;
	}

    public void normalize()
    {
        // A read-only node and its whole subtree are left as they are.
        if (m_bReadOnly) return;
        for (int i=0;i<m_nNextIndex;i++) {
            FiNode    pNode;
            // Merges each run of adjacent text nodes into the first of the run. CDATA sections are
            // not merged. Other children are normalized recursively.
            if ((pNode=m_pNodeList[i]).getNodeType()==Node.TEXT_NODE) {
            	FiCharacterData tempText = (FiText)pNode;
            	// removing a node shifts the next sibling into slot j
            	for (int j=i+1;j<m_nNextIndex;) {
            		FiNode   pNode2;
					if ((pNode2=m_pNodeList[j]).getNodeType()==Node.TEXT_NODE) {
						tempText.appendData(pNode2.getNodeValue());
						RemoveNode(j);
					}else
						break;
				}
            } else {
               pNode.normalize();
            }
        }
    }
    
	protected void setReadOnly()
	{
	    // Stops at a node that is already read-only, on the rule that its subtree is read-only
	    // too.
	    if ( m_bReadOnly ) return;
	    m_bReadOnly = true;
	    for (int i=m_nNextIndex-1;i>=0;i--) {
            m_pNodeList[i].setReadOnly();
        }
    }
    
    protected void setOwnerDocumentUnderSubTree(FiDocument docParam)
    {
	    // Sets the owner on this node and on every descendant.
	    m_pdocumentOwner = docParam;
	    for (int i=m_nNextIndex-1;i>=0;i--) {
            m_pNodeList[i].setOwnerDocumentUnderSubTree(docParam);
        }
    }
    
	/**
	 * DOM 3. Returns the textual content of the node.
	 */
	public String getTextContent()
	{
		// Concatenates text and CDATA values in document order, descending into elements and
		// entity references. Comments and processing instructions add nothing. The result is empty
		// when there are no children.
		StringBuffer content = new StringBuffer();
		getNodeContent(content);
		return content.toString();
	}

	/**
	 * Appends the textual content of the child nodes to the buffer.
	 * @param buf the buffer the text is appended to
	 */	
	private void getNodeContent(StringBuffer buf)
	{
		for (int i = 0; i < m_nNextIndex; i++) {
            FiNode	childNode = m_pNodeList[i];
            switch (childNode.getNodeType()) {
                case Node.ELEMENT_NODE:
                case Node.ENTITY_REFERENCE_NODE:
                    ((FiParentNode)childNode).getNodeContent(buf);
                    break;

                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    buf.append(childNode.getNodeValue());
					break;

				default:
					break;
            }
        }
	}

	/**
	 * DOM 3. Replaces the children with one text node holding the content. An empty or null
	 * content leaves no child.
	 */
	public void setTextContent(String textContent) throws DOMException
	{
		if (m_bReadOnly) throwExceptionNoModificationAllowed();
		removeAllChildren();
		if (textContent != null && textContent.length() > 0) {
			appendChild(m_pdocumentOwner.createTextNode(textContent));
		}
	}

}
