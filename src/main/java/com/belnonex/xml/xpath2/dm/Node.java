package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;

import javax.xml.transform.SourceLocator;

/**
  * The root of the data-model Node hierarchy.
  * <p>
  * <code>Node</code> is itself an <code>Item</code>
  * and parent of the concrete node interfaces.   
  * <code>Node</code> objects are typically organized in
  * a tree representing the data presented to XPath.
  * 
**/
public interface Node extends SourceLocator, Item {

	/** An <code>Element</code> node. **/
	final byte ELEMENT = 0;
	/**
	 * A <code>Text</code> node.
	 */
	final byte TEXT = 1;
	/** An <code>Attribute</code> node. **/
	final byte ATTRIBUTE = 2;
	/**
	 * The <code>Node</code> representing the root of the data model 
	 * tree.
	 */
	final byte ROOT = 3;
	/** A
	 * <code>ProcessingInstruction</code> node. 
	 */
	final byte PROCESSING_INSTRUCTION = 4;
	/**
	 * A comment node.
	 */
	final byte COMMENT = 5;

	/** The number of node types **/
	final int N_TYPES = 6;

	/** Numerically, a special type representing all kinds. **/
	final byte ALLTYPES = N_TYPES;

	/**
	* Return the kind of the node, one of the constants defined above.
	**/
	byte getType();

	/**
	* Return the name of the node, or null if it has none (e.g. Text nodes).
	* <p>
	* The name consists of an XML namespace URI, a local name, and a prefix. 
	*
	* @return The name of the node or null. 
	* 
	**/
	Name getName();
	
	/**
	* Returns the typed value of the node. 
	* 
	**/
	SafeItemIterator getTypedValue();

	/**
	* Return the parent of this node. 
	*
	* @return The parent of this node.
	* 
	**/
	Node getParent();

	/**
	* Return an iterator over the child nodes of this 
	* <code>Node</code> in document order.
	*
	**/
	SafeItemIterator getChildren();

	/**
	* Return the first child node of this node, or null if it has none.
	**/
	Node getFirstChild();

	/**
	* Return true if this node has an element child.
	**/
	boolean hasElementChild();

	/**
	* Return the sibling following this node, or null if there is none.
	**/
	Node getFollowingSibling();

	/**
	* Return an iterator over all siblings of this node after this node 
	* in document order.
	*
	* @return An enumeration of the following siblings of this node.
	*         The first entry is the (real) following sibling, the next
	*         the sibling after that and so on.
	**/
	SafeItemIterator getFollowingSiblings();

	/**
	 * Return the system identifier
	 * of where this <code>Node</code> was derived
	 * from (e.g. a document or external entity).
	**/
	URI getURI();
	
	/**
	 * Return the system identifier of the document
	 * this <code>Node</code> belongs to.
	**/
	URI getDocumentURI();
	
	/**
	 * Return the prefix map of the namespace prefixes 
	 * in scope for this <code>Node</code>.
	**/
	NamespacePrefixMap getNamespacePrefixMap();

	/**
	* Compare two <code>Node</code>s in document order.
	* 
	* @return	<code>-1</code> if <code>this</code> precedes <code>that</code>, 
	* 			<code> 0</code> if they are the same node,
	* 		and <code>+1</code> if that <code>this</code> follows <code>that</code>.
	*/
	int compareTo(Node that);

	/**
	* Return true if this node matches <code>value</code> as an id, otherwise false.
	* 
	* @param value The id.
	* 
	* @return True if this node matches, otherwise false.
	**/
	boolean matchesId(String value);

	/**
	* Return true if this <code>Node</code> has the type <code>ID</code>.
	**/
	boolean isId();

	/**
	* Return true if this <code>Node</code> has the type <code>IDREFS</code>.
	**/
	boolean isIdRefs();
	
	/**
	* Return the value of the attribute of this node with the given name.
	*/
	String getAttributeValue(Name name);

	/**
	* Return the attribute node of this node with the given name.
	* 
	* @param name	The name of Attribute node of this node. 
	* @return A Node of type <code>Node.ATTRIBUTE</code> or <code>null</code> if the node
	* doesn't exist.   
	**/
	Node getAttribute(Name name);

	/**
	* Return an iterator over all the attributes of this XML 
	* <code>Node</code>.
	* 
	* @return An ItemIterator with items of subtype 'Node', and type 'Node.ATTRIBUTE'
	**/
	SafeItemIterator getAttributes();

	/**
	* Return a generated identifier of this node.
	**/
	String getGeneratedId();

	/**
	* Return the URI of the unparsed entity with the given name 
	* in the document of this node.
	*/
	String getUnparsedEntityURI(String name);

	/**
	* Return the root of the tree containing this <code>Node</code>.
	*/
	RootNode getRoot();

	/**
	* Return the <code>SchemaCorpus</code> this node's schema 
	* information refers to.
	**/
	SchemaCorpus getSchemaCorpus();

	/**
	* Return the schema node number of this node within its 
	* <code>SchemaCorpus</code>.
	**/
	int getSchemaNode();

	/**
	* Return the schema type node number of this node within its 
	* <code>SchemaCorpus</code>.
	**/
	int getSchemaTypeNode();

	/**
	* Return whether this <code>Node</code> is nilled.
	**/
	AtomicBooleanValue isNilled();

	/**
	* Return whether this <code>Node</code> is the same node as 
	* <code>that</code>.
	**/
	boolean isSameAs(Node that);
}
