package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.Node;

/**
 * Class represents the evaluation context of the expression.
 * 
 */
class EvalContext {

	/**
	 * The context position of the expression.
	 */
	private int position = 0;

	/**
	 * Flag on whether reverse the location set or not.
	 */
	private boolean reverse = false;

	/**
	 * The result of the expression.
	 */
	private ExpressionResult result = null;

	/***
	 * namespace prefix and URI bindings map.
	 */
	private NamespaceBindingMap namespaceBindings = null;

	/**
	 * Variables manager for evaluation context.
	 */
	private VariableManager variables = null;

	/**
	 * The context node of the expression (XPNode).
	 */
	private XPNode contextXPNode = null;

	/**
	 * The context node of the expression (Node).
	 */
	private Node contextNode = null;

	/**
	 * The source document of context node.
	 */
	private String source = null;

	/**
	 * The context node of the location path.
	 */
	private Node originNode = null;

	/**
	 * The root node of context node.
	 */
	private Node rootNode = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private EvalContext() {
	}

	/**
	 * The constructor.
	 * 
	 * @param variables The variable manger.
	 * @param source The source document.
	 * @param contextNode The context node.
	 * @param originNode The location path context node.
	 * @param rootNode The root node of context node.
	 * @throws XPointerException When an error occurs in the process.
	 */
	public EvalContext(VariableManager variables, String source, Node contextNode, Node originNode, Node rootNode) throws XPointerException {
		// A new context starts in forward order; initialize checks the context node and sets the
		// first result and position.
		super();
		this.variables = variables;
		this.reverse = false;
		this.initialize(source, contextNode, originNode, rootNode);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param original The EvalContext to be copied.
	 */
	public EvalContext(EvalContext original) {
		super();
		this.copyFrom(original);
	}

	/**
	 * Copies the data of specified original EvalContext.
	 * 
	 * @param original The EvalContext to be copied.
	 */
	public void copyFrom(EvalContext original) {

		this.position = original.position;
		this.reverse = original.reverse;
		// A separate ExpressionResult object is made so setting a result on this copy does not
		// replace the original's result object. The other fields are shared by reference.
		this.result = new ExpressionResult(original.result);
		this.namespaceBindings = original.namespaceBindings;
		this.variables = original.variables;
		this.contextXPNode = original.contextXPNode;
		this.contextNode = original.contextNode;
		this.source = original.source;
		this.originNode = original.originNode;
		this.rootNode = original.rootNode;

		return;
	}

	/**
	 * Initializes this EvalContext.
	 * 
	 * @param source The source document.
	 * @param contextNode The context node.
	 * @param originNode The location path context node.
	 * @param rootNode The root node of context node.
	 * @throws XPointerException When an error occurs in the process.
	 */
	public final void initialize(String source, Node contextNode, Node originNode, Node rootNode) throws XPointerException {

		// A context node is required; null is rejected before its type is read.
		if (null == contextNode) {
			throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
		}
		// Nodes inside a document use their owning document as the XPNode context. A document node
		// is its own context. Any other node type is rejected.
		switch (contextNode.getNodeType()) {
		case Node.ELEMENT_NODE:
		case Node.ATTRIBUTE_NODE:
		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE:
		case Node.PROCESSING_INSTRUCTION_NODE:
		case Node.COMMENT_NODE:
		case 13:
			this.contextXPNode = new XPNodeImpl(contextNode.getOwnerDocument());
			break;
		case Node.DOCUMENT_NODE:
			this.contextXPNode = new XPNodeImpl(contextNode);
			break;
		default:
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
		}
		this.contextNode = contextNode;

		// The starting result is a one-item set holding the context node, with that item current
		// at position 1.
		LocationSet lset = new LocationSetImpl();
		lset.addLocation(new XPNodeImpl(contextNode));
		this.result = new ExpressionResult(lset);

		this.position = 1;
		this.result = new ExpressionResult(lset);
		this.source = source;
		this.originNode = originNode;
		this.rootNode = rootNode;

		return;
	}

	/**
	 * Sets the position.
	 * 
	 * @param newPosition The new value of position.
	 * @throws XPointerException When an error occurs in the process.
	 */
	final void setPosition(int newPosition) throws XPointerException {

		// Positions are 1-based and must lie within 1..size, so on an empty result every value is
		// rejected.
		if (newPosition < 1 || newPosition > this.getSize()) {
			throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
		}
		this.position = newPosition;

		return;
	}

	/**
	 * Sets flag.
	 * 
	 * @param reverse The boolean value reverse.
	 */
	public final void setReverse(boolean reverse) {

		// Flipping the direction mirrors the position so the same location stays current. For
		// example, with size 5, position 2 becomes 4, and both map to index 1 in
		// getCurrentLocation.
		if (this.reverse ^ reverse) {
			this.position = this.getSize() - this.position + 1;
		}
		this.reverse = reverse;

		return;
	}

	/**
	 * Sets the boolean value result and resets position.
	 * 
	 * @param b the boolean value.
	 */
	public final void setBooleanResult(boolean b) {

		this.result.setResult(b);
		// Scalar results have no current location; 0 marks that.
		this.position = 0;

		return;
	}

	/**
	 * Sets the numeric value result and resets position.
	 * 
	 * @param n the numeric value.
	 */
	public final void setNumberResult(double n) {

		this.result.setResult(n);
		this.position = 0;

		return;
	}

	/**
	 * Sets the string value result and resets position.
	 * 
	 * @param str the string value.
	 */
	public final void setStringResult(String str) {

		this.result.setResult(str);
		this.position = 0;

		return;
	}

	/**
	 * Sets the location set result and resets position.
	 * 
	 * @param newLocationResult The location set result.
	 */
	public final void setLocationSetResult(LocationSet newLocationResult) {

		// A null set is rejected. After the set is stored, position is 1, or 0 when the set is
		// empty.
		if (null == newLocationResult) {
			throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
		}
		this.result.setResult(newLocationResult);
		if (0 == this.getSize()) {
			this.position = 0;
		} else {
			this.position = 1;
		}

		return;
	}

	/**
	 * Returns the number of nodes in the location set.
	 * 
	 * @return The number of nodes.
	 */
	public final int getSize() {

		return this.result.getSize();
	}

	/**
	 * Returns the position value.
	 * 
	 * @return The position value.
	 */
	public final int getPosition() {

		return this.position;
	}

	/**
	 * Returns the current Location.
	 * 
	 * @return The Location.
	 * @throws XPointerException When an error occurs in the process.
	 */
	public final Location getCurrentLocation() throws XPointerException {

		// Maps the 1-based position to a 0-based index. In reverse order position 1 picks the last
		// item; with size 3, position 1 gives index 2.
		int position = (this.reverse) ? this.getSize() - this.position : this.position - 1;
		return this.result.getLocation(position);
	}

	/**
	 * Returns the result of the expression.
	 * 
	 * @return The result ofthe expression.
	 */
	public final ExpressionResult getResult() {

		return this.result;
	}

	/**
	 * Returns the context node of the expression (XPNode).
	 * 
	 * @return The context node.
	 */
	public final XPNode getContextXPNode() {

		return this.contextXPNode;
	}

	/**
	 * Returns the context node of the location path.
	 * 
	 * @return The context node.
	 */
	public final Node getOriginNode() {

		return this.originNode;
	}

	/**
	 * Returns the root node of context node.
	 * 
	 * @return The root node.
	 */
	public Node getRootNode() {

		return this.rootNode;
	}

	/**
	 * Returns the type of result.
	 * 
	 * @return The type of result.
	 */
	final short getResultType() {

		return this.result.getResultType();
	}

	/**
	 * Returns the boolean value of the result.
	 * 
	 * @return The boolean value.
	 * @throws XPointerException When an error occurs in the process.
	 */
	final boolean getResultAsBoolean() throws XPointerException {

		return this.result.getResultAsBoolean();
	}

	/**
	 * Returns the numeric value of the result.
	 * 
	 * @return The numeric value.
	 * @throws XPointerException When an error occurs in the process.
	 */
	final double getResultAsNumber() throws XPointerException {

		return this.result.getResultAsNumber();
	}

	/**
	 * Returns the string value of the result.
	 * 
	 * @return The string value.
	 * @throws XPointerException When an error occurs in the process.
	 */
	final String getResultAsString() throws XPointerException {

		return this.result.getResultAsString();
	}

	/**
	 * Returns the location set of the result.
	 * 
	 * @return The LocationSet.
	 * @throws XPointerException When an error occurs in the process.
	 */
	final LocationSet getResultAsLocationSet() throws XPointerException {

		return this.result.getResultAsLocationSet();
	}

	/**
	 * Returns the location of the result at the specified position.
	 * 
	 * @param position The index into the location set result.
	 * @return The Location.
	 * @throws XPointerException When an error occurs in the process.
	 */
	final Location getLocation(int position) throws XPointerException {

		return this.result.getLocation(position);
	}

	/**
	 * Resets the result.
	 */
	final void reset() {

		this.result.reset();
		// After a reset, position is 1 if the result still holds locations, otherwise 0.
		this.position = (0 == this.getSize()) ? 0 : 1;

		return;
	}

}
