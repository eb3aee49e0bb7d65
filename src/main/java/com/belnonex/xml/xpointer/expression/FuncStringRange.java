package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.Point;
import com.belnonex.xml.xpointer.location.Range;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.PointImpl;
import com.belnonex.xml.xpointer.location.helper.RangeImpl;
import com.belnonex.xml.xpointer.location.helper.XPathNodeUtility;
import com.belnonex.xml.xpointer.processor.XPointerException;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * @name STRING RANGE
 * @return LocationSet
 */
class FuncStringRange extends ExprFunctionCall {
    private FuncStringRange() {}

    /**
     * start and length may be null. evaluate then derives defaults from the search string.
     */
    FuncStringRange(Expression expr, Expression str, Expression start, Expression length) {
        nodeSetExpr = expr;
        stringExpr = str;
        startExpr = start;
        lengthExpr = length;
    }

    public final short getResultType() {
        return 1;
    }

    public ExpressionContext evaluate(ExpressionContext context) throws XPointerException {
        ExpressionContext c = nodeSetExpr.evaluate(context);
        String substr = stringExpr.evaluate(context).getResultAsString();
        // start counts from 1 and is rounded half up. A missing start means 1.
        int start = (null != startExpr) ? (int)FuncRound.round(startExpr.evaluate(context).getResultAsNumber()) : 1;
        // The default length covers the rest of the search string from start, so "abc" with start
        // 2 gives 3-2+1 = 2. A start beyond the string length plus one makes this negative, and
        // evaluation fails below.
        int length = (null != lengthExpr) ? (int)FuncRound.round(lengthExpr.evaluate(context).getResultAsNumber()) : substr.length()-start+1;
        if(length < 0) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8222);
        }
        int size = c.getContextSize();
        resultSet = new LocationSetImpl();

        // Each location is searched on its own, so a match never spans two locations. Passing
        // start-1 turns the 1-based start into a 0-based offset from each match.
        for(int i=0; i < size; i++) {
            // Convert each location to string ranges.
            collectLocation(c.getResultLocation(i), substr, start-1, length);
        }
        c.setResult(resultSet);
        return c;
    }

    private final void collectLocation(Location loc, String substr, int start, int len) throws XPointerException {
        // These fields are shared by all locations, so all per-location state is cleared before
        // collecting.
        startPoint = null;
        endPoint = null;
        nodes.removeAllElements();
        textBuffer.setLength(0);

        // Only type 1 and type 3 locations, handled as XPNode and Range, are searched. Any other
        // type is skipped without error.
        switch(loc.getLocationType()) {
            case Location.NODE_LOCATION:
                collectNode((XPNode)loc);
                break;
            case Location.RANGE_LOCATION:
                collectRange((Range)loc);
                break;
            default: // not convertable to string range.
                return;
        }
        this.searchText = substr;
        this.searchOffset = start;
        this.searchLength = len;
        // Is there any match ?
        findMatches();
    }

    /**
     * collect node content
     */
    private final void collectNode(XPNode xpNode) throws XPointerException {
        Node node = xpNode.getRawNode();

        
        // Documents and elements contribute their descendant text. The other listed types each
        // contribute their own string value as one piece.
        switch(node.getNodeType()) {
        case Node.DOCUMENT_NODE:
        case Node.ELEMENT_NODE:
            collectNodeContent(node);
            break;
        case Node.ATTRIBUTE_NODE:
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
        case 13:
            nodes.addElement(node);
            break;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }

        int len = nodes.size();

        // nodeLengths[i] is the length that nodes[i] adds to textBuffer. toRange maps text offsets
        // back to nodes through it.
        nodeLengths = new int[len];
        for(int i=0; i < len; i++) {
            XPathNodeUtility.getXPathStringValue((Node)nodes.elementAt(i), valueBuffer);
            nodeLengths[i] = valueBuffer.length();
            textBuffer.append(valueBuffer.toString());
        }
    }

    /**
     * collect node content
     */
    private final void collectNodeContent(Node node) throws XPointerException {
        // Comments and processing instructions inside an element add no text. Any other unexpected
        // child type fails the evaluation.
        switch(node.getNodeType()) {
            case Node.COMMENT_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                nodes.addElement(node);
                break;
            case Node.DOCUMENT_NODE:
            case Node.ELEMENT_NODE:
                Node child = XPathNodeUtility.getXPathFirstChild(node);
                while(null != child) {
                    collectNodeContent(child);
                    child = XPathNodeUtility.getXPathNextSibling(child);
                }
                break;
            default:
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
    }
    /**
     * collect range content
     */
    private final void collectRange(Range range) throws XPointerException {
        // A collapsed range has no characters to search.
        if(range.isCollaspedRange()) {
            return;
        }
        /* Obtain node contains start-point */
        Node startNode = null;
        Point sp = range.getStartingPoint();
        // A character point's container is the node holding the text. For a node point, the index
        // picks the XPath child, counting from 1.
        if(sp.isCharacterPoint()) {
            startPoint = sp;
            startNode = sp.getContainer();
        } else {
            startNode = XPathNodeUtility.getXPathFirstChild(sp.getContainer());
            int index = sp.getIndex();
            int i = 1;

            while(null != startNode && i < index) {
                startNode = XPathNodeUtility.getXPathNextSibling(startNode);
                i++;
            }
            // If there are fewer children than the index, the point lies outside the node.
            if(null == startNode) {
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8225);
            }
        }

        /* Obtain node contains end point. */
        Node endNode = null;
        Point ep = range.getEndingPoint();
        if(ep.isCharacterPoint()) {
            endPoint = ep;
            endNode = ep.getContainer();
        } else {
            endNode = XPathNodeUtility.getXPathFirstChild(ep.getContainer());
            int index = ep.getIndex();
            int i = 1;

            while(null != endNode && i < index) {
                endNode = XPathNodeUtility.getXPathNextSibling(endNode);
                i++;
            }
            if(null == endNode) {
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8225);
            }
        }
        Node curr = startNode;

        outer:
        while(null != curr) {
            Node child2 = (curr == startNode) ? curr : XPathNodeUtility.getXPathNextSibling(curr);
            while(true) {
                if(null == child2) {
                    // end-point not reached among the siblings, continue after the parent
                    curr = XPathNodeUtility.getXPathParentNode(curr);
                    continue outer;
                }
                if(false == collectUntil(child2, endNode)) {
                    break;
                }
                child2 = XPathNodeUtility.getXPathNextSibling(child2);
            }
            break;
        }
        // The end node is appended last, so the last entry is the one that holds the end point.
        if(endNode != startNode || 0 == nodes.size()) {
            nodes.addElement(endNode);
        }
        int nodeLen = nodes.size();

        nodeLengths = new int[nodeLen];
        int i = 0;

        /*
         * Extract content for the search text.
         * Handle start point when the start point is a character point.
         */
        if(null != startPoint) {
            /* Convert node to string */
            XPathNodeUtility.getXPathStringValue(startNode, valueBuffer);
            /* Extract the rest of characters from index */
            String str = null;
            // When both points are in one node, only the characters between their indexes count,
            // so "abcdef" from 1 to 4 gives "bcd".
            if(null != endPoint) {
                if(startNode == endNode) {
                    str = valueBuffer.toString().substring(sp.getIndex(), ep.getIndex());
                } else {
                    str = valueBuffer.toString().substring(sp.getIndex());
                }
                nodeLengths[0] = str.length();
                textBuffer.append(str);
            } else {
                str = valueBuffer.toString().substring(sp.getIndex());
                nodeLengths[0] = str.length();
                textBuffer.append(str);
            }
            i++;
        }

        // Nodes between the first and the last contribute their full string value.
        for(; i < nodeLen-1; i++) {
            XPathNodeUtility.getXPathStringValue((Node)nodes.elementAt(i), valueBuffer);
            nodeLengths[i] = valueBuffer.length();
            textBuffer.append(valueBuffer.toString());
        }
        /* Last node is the only one that contains ep. */
        if(null != endPoint) {
            // If the end node is also the start node, its cut was already made above. Otherwise
            // only its characters before the end index count.
            if(startNode != endNode) {
                XPathNodeUtility.getXPathStringValue((Node)nodes.elementAt(nodeLen-1), valueBuffer);
                String str = valueBuffer.toString().substring(0, ep.getIndex());
                nodeLengths[i] = str.length();
                textBuffer.append(str);
            }
        } else {
            XPathNodeUtility.getXPathStringValue((Node)nodes.elementAt(nodeLen-1), valueBuffer);
            nodeLengths[i] = valueBuffer.length();
            textBuffer.append(valueBuffer.toString());
        }
    }

    /**
     * Collect text nodes from the start node until the end node is found.
     * @param start     start node
     * @param end       end node
     * @return <b>false</b> end node is found.
     *          <b>true</b> otherwise.
     */
    private boolean collectUntil(Node start, Node end) {
        // returns false if the end node is found
        if(start == end)
            return false;
        switch(start.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case Node.COMMENT_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                nodes.addElement(start);
                break;
            case Node.ELEMENT_NODE:
            case Node.DOCUMENT_NODE:
                Node child = XPathNodeUtility.getXPathFirstChild(start);
                while(null != child) {
                    if(false == collectUntil(child, end)) {
                        return false;
                    }
                    child = XPathNodeUtility.getXPathNextSibling(child);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private final void findMatches() {
        // If nothing was collected there is no match, not even for an empty search string.
        if(0 == textBuffer.length()) { // no characters to find text
            return;
        }
        String src = textBuffer.toString();
        // Every occurrence is tried, overlapping ones included, because the next search starts one
        // past the previous match.
        int index = src.indexOf(searchText);
        int from = 0;
        while(index >= 0 && index < src.length()) {
            // The range begins searchOffset characters after the match and runs for searchLength
            // characters. For "b" in "abc" with defaults, offset 0 and length 1 give characters 1
            // to 2.
            from = index + searchOffset;
            int to = from + searchLength;
            try {
                // substring here only checks the bounds. A range running outside the collected
                // text throws and is skipped.
                src.substring(from, to);
                Range range = toRange(from, searchLength);
                if(null != range) {
                    resultSet.addLocation(range);
                }
            } catch(IndexOutOfBoundsException ex) {
                ;
            }
            index = src.indexOf(searchText, index + 1);
        }
        // For an empty search string with default start and length, one extra collapsed range is
        // added at the end of the text. The loop above only tries offsets before the end.
        if(0 == searchText.length() &&
                0 == searchOffset && 0 == searchLength) {
            Node endNode = (Node)nodes.elementAt(nodes.size()-1);
            PointImpl startPoint = null;
            PointImpl endPoint = null;

            if(null == this.endPoint) {
                XPathNodeUtility.getXPathStringValue(endNode, valueBuffer);
                startPoint = new PointImpl(endNode, valueBuffer.length());
                endPoint = new PointImpl(endNode, valueBuffer.length());
            } else {
                startPoint = new PointImpl(endNode, this.endPoint.getIndex());
                endPoint = new PointImpl(endNode, this.endPoint.getIndex());
            }
            RangeImpl range = new RangeImpl(startPoint, endPoint);
            resultSet.addLocation(range);
        }
    }
    /**
     * Converts string range to range object
     */
    private final Range toRange(int start, int length) throws XPointerException {

        int i;
        int len = nodes.size();
        int lengthCounter = 0;

        // This finds the first node whose running total of lengths reaches start.
        for(i=0; i < len; i++) {
            lengthCounter += nodeLengths[i];
            if(lengthCounter >= start) {
                break;
            }
        }
        PointImpl startPoint = null;
        // An offset exactly on a node boundary starts at offset 0 of the next node, not at the end
        // of the previous one. Lengths 3 and 4 with start 3 give node 1, offset 0.
        if(lengthCounter == start && i+1 < len) {
            startPoint = new PointImpl((Node)nodes.elementAt(i+1), 0);
        } else {
            startPoint = new PointImpl((Node)nodes.elementAt(i), nodeLengths[i] - (lengthCounter-start) + firstNodeOffset(i));
        }
        PointImpl endPoint = null;

        // The end is searched from the same node onward, and the subtraction lets the loop count
        // node i again. An end on a boundary stays at the end of the earlier node: lengths 3 and 4
        // with end 3 give node 0, offset 3.
        start += length; // convert length to end offset
        lengthCounter -= nodeLengths[i]; // save length
        for(; i < len; i++) {
            lengthCounter += nodeLengths[i];
            if(lengthCounter >= start) {
                break;
            }
        }
        endPoint = new PointImpl((Node)nodes.elementAt(i), nodeLengths[i] - (lengthCounter - start) + firstNodeOffset(i));
        return new RangeImpl(startPoint, endPoint);
    }

    /**
     * Offset of the collected text within the first node when the range starts at a character point.
     */
    private int firstNodeOffset(int i) {
        return (0 == i && null != this.startPoint) ? this.startPoint.getIndex() : 0;
    }

    private Expression nodeSetExpr = null; // expression that evaluates for node-set
    private Expression stringExpr = null;
    private Expression startExpr = null;
    private Expression lengthExpr = null;
    /**
     * Holds the concatenated text of the current location. The offsets used in findMatches index
     * into it.
     */
    private StringBuffer textBuffer = new StringBuffer(1024);
    private String searchText = null;
    private int    searchOffset = 0;
    private int    searchLength = 0;

    private LocationSet resultSet = new LocationSetImpl();

    /**
     * nodes and nodeLengths run in parallel, in text order.
     */
    private Vector nodes = new Vector();
    private int[] nodeLengths = null;
    private Point startPoint = null;
    private Point endPoint = null;
    private StringBuffer valueBuffer = new StringBuffer(1024);
}
