package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

import org.w3c.dom.Node;

/**
 * The evaluation context of an expression: the current result, the context position in it
 * (counted from 1, in reverse document order for reverse axes), and the nodes that here(),
 * origin() and the root of absolute paths refer to.
 */
public class ExpressionContext {
    public static final short RESULT_LOCATIONSET = 1;
    public static final short RESULT_STRING = 2;
    public static final short RESULT_NUMBER = 3;
    public static final short RESULT_BOOLEAN = 4;

    private ExpressionResult result;
    private int position;
    private boolean reverse;
    private VariableManager variables;
    private XPNode rootLocation;
    private Node hereNode;
    private Node originNode;

    /**
     * Starts an evaluation at the context node, whose document is the root of absolute paths.
     */
    ExpressionContext(VariableManager variables, Node contextNode, Node hereNode, Node originNode)
        throws XPointerException {
        if (null == contextNode) {
            throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
        }
        Node root = Node.DOCUMENT_NODE == contextNode.getNodeType() ? contextNode : contextNode.getOwnerDocument();
        this.variables = variables;
        this.rootLocation = new XPNodeImpl(root);
        this.hereNode = hereNode;
        this.originNode = originNode;
        LocationSet set = new LocationSetImpl();
        set.addLocation(new XPNodeImpl(contextNode));
        this.result = new ExpressionResult(set);
        this.position = 1;
    }

    ExpressionContext(ExpressionContext original) {
        this.result = new ExpressionResult(original.result);
        this.position = original.position;
        this.reverse = original.reverse;
        this.variables = original.variables;
        this.rootLocation = original.rootLocation;
        this.hereNode = original.hereNode;
        this.originNode = original.originNode;
    }

    void setResult(LocationSet value) {
        result.setResult(value);
        position = 0 == result.getSize() ? 0 : 1;
    }

    void setResult(String value) {
        result.setResult(value);
        position = 0;
    }

    void setResult(double value) {
        result.setResult(value);
        position = 0;
    }

    void setResult(boolean value) {
        result.setResult(value);
        position = 0;
    }

    /**
     * Switches between document order and reverse document order; the context location stays the same.
     */
    void setReverseOrder(boolean reverseOrder) {
        if (reverse != reverseOrder) {
            position = getContextSize() - position + 1;
        }
        reverse = reverseOrder;
    }

    void setContextPosition(int newPosition) throws XPointerException {
        if (newPosition < 1 || newPosition > getContextSize()) {
            throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
        }
        position = newPosition;
    }

    int getContextPosition() {
        return position;
    }

    int getContextSize() {
        return result.getSize();
    }

    /**
     * The location at the context position.
     */
    Location getContextLocation() throws XPointerException {
        return result.getLocation(reverse ? getContextSize() - position : position - 1);
    }

    /**
     * The location at the index (from 0, in document order) of the location set result.
     */
    Location getResultLocation(int index) throws XPointerException {
        return result.getLocation(index);
    }

    XPNode getRootLocation() {
        return rootLocation;
    }

    Node getHereNode() {
        return hereNode;
    }

    Node getOriginNode() {
        return originNode;
    }

    VariableManager getVariableManager() {
        return variables;
    }

    public ExpressionResult getResult() {
        return result;
    }

    public short getResultType() {
        return result.getResultType();
    }

    public boolean getResultAsBoolean() {
        return result.getResultAsBoolean();
    }

    public double getResultAsNumber() {
        return result.getResultAsNumber();
    }

    public String getResultAsString() {
        return result.getResultAsString();
    }

    public LocationSet getResultAsLocationSet() throws XPointerException {
        return result.getResultAsLocationSet();
    }
}
