package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * An <code>Text</code> node in the document hierarchy.
 */
class FiText extends FiCharacterData implements Text {

	////////////////////////////////////////////////////////////////////////
	// package methods
	////////////////////////////////////////////////////////////////////////

	/**
	 * Create a new <code>Text</code> node with a specified data string.
	 *
	 * @param content The character data of this node.
	 * @param document The <code>Document</code> object which owns this
	 * <code>Text</code> node.
	 */
	FiText(String content, FiDocument document) {

		setNodeValue_int(content);
		setOwnerDocument_int(document);

	} // FiText(String, FiDocument):void


	////////////////////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Break this node into two <code>Text</code> nodes at
	 * <code>offset</code>.
	 * Upon successful completion, the original <code>Text</code> node
	 * will have the content from offset 0 to <code>offset - 1</code>, and
	 * the newly created <code>Text</code> node will have the content
	 * from <code>offset</code> to the length of the original content of
	 * <code>Text</code>.
	 * The newly created <code>Text</code> node is inserted immediately
	 * after the original <code>Text</code> node.
	 * 
	 * @param offset The offset at which to split, starting from 0.
	 * @return The new <code>Text</code> node.
	 * @exception DOMException
	 * <ul>
	 * <li><code>INDEX_SIZE_ERR</code>: Raised if the specified
	 *     <code>offset</code> is negative or greater than the number of
	 *     characters in <code>data</code>.</li>
	 * <li><code>NO_MODIFICATION_ALLOWED_ERR</code>: Raised if this node
	 *      is readonly.</li>
	 * </ul>
	 */
	public Text splitText(int offset) throws DOMException {

		// The read-only test comes before the offset test, so a read-only node reports
		// NO_MODIFICATION_ALLOWED_ERR even when the offset is also bad.
		if (m_bReadOnly) {
			throw newExceptionNoModificationAllowed();
		}

		String value = getNodeValue_int();

		// test for offset validation
		if (value == null ||
				offset < 0 ||
				offset > value.length()) {
			// offset may equal the length; the new node is then empty and this node keeps all its
			// text. A null value rejects every offset.
			throw new FiDOMException(
				FiDOMException.INDEX_SIZE_ERR);
		}

		// The tail is taken before this node is truncated. Example: "hello" split at 2 leaves "he"
		// here and returns "llo".
		FiText textNode = new FiText(
			getNodeValue_int().substring(
				offset), getOwnerDocument_int());
		
		setNodeValue_int(
			getNodeValue_int().substring(
				0, offset));

		// A detached node just returns the new node. When there is a parent, the new node goes
		// directly after this one, at index + 1.
		if (getParentNode_int() != null) {
			getParentNode_int().insertNode(
                textNode, getChildIndex_int() + 1);
		}

		return textNode;

    }  // splitText(int):Text


	////////////////////////////////////////////////////////////////////////
	// methods from Node
	////////////////////////////////////////////////////////////////////////


	/**
	 * Return the name of this node.
	 *
	 * @return Returns <code>"#text"</code>.
	 */
	public String getNodeName() {

		return "#text";

	} // getNodeName():String


	/**
	 * Return a copy of this node.
	 *
	 * @param deep The value to specify whether the subtree is copied or not.
	 * Since <code>Text</code> node does not have any child nodes,
	 * the cloning does nothing.
	 * @see FiNode#cloneNode(boolean)
	 */
	public Node cloneNode(boolean deep) {

		return new FiText(
			getNodeValue_int(), getOwnerDocument_int());

	} // cloneNode(boolean):Node


	/**
	 * Return the node type of this node.
	 *
	 * @return Returns <code>Node.TEXT_NODE</code>.
	 */
	public short getNodeType() {

		return Node.TEXT_NODE;

	} // getNodeType():short
	

} // class FiText
