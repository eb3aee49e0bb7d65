package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * Node test expression.
 * Examines the location type and, for nodes, the node type.
 * An object of <code>Location</code> matches
 * if it is of the location type and node type given in the constructor.
 */
class NodeTypeTest extends LocationTest2 {
    private NodeTypeTest(){}

    /**
     * constructor - creates test for a node type and a processing instruction target
     */
    NodeTypeTest(short nodeType, String targetName)
    throws XPointerException {
        // kind is later compared with the location type. -2 and -1 select location types 3 and 2
        // outright, and nodeType 0 then means no DOM check.
        switch(nodeType) {
        case -2:
            kind = 3;
            this.nodeType = 0;
            break;
        case -1:
            kind = 2;
            this.nodeType = 0;
            break;
        case 0:
        case Node.TEXT_NODE:
        case Node.COMMENT_NODE:
            kind = 1;
            this.nodeType = nodeType;
            targetName = null;
            break;
        // Only this constructor keeps a processing-instruction target. A null target accepts any
        // target.
        case Node.PROCESSING_INSTRUCTION_NODE:
            kind = 1;
            this.nodeType = nodeType;
            this.targetName = targetName;
            break;
        default:
            // Any other node type, such as element or attribute, is rejected when the test is
            // built.
            throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
        }
    }

    /**
     * constructor - creates test for nodetype
     */
    NodeTypeTest(short nodeType)
    throws XPointerException {
        switch(nodeType) {
        case -2:
            kind = 3;
            this.nodeType = 0;
            break;
        case -1:
            kind = 2;
            this.nodeType = 0;
            break;
        case 0:
        case Node.TEXT_NODE:
        // Without a target, a processing-instruction test accepts every target.
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            kind = 1;
            this.nodeType = nodeType;
            targetName = null;
            break;
        default:
            throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
        }
    }

    /**
     * returns true if the given Location obtained is matched with location type.
     *
     * @param loc
     *       A <code>Location</code> object to be examined
     * @return  returns true, if the given <code>Location</code> object is eligible
     *          for the test. false, if the <code>Location</code> object is not
     *          eligible for the test.
     */
    public boolean matches(Location loc) {
        if (kind != loc.getLocationType()) {
            // location type is not the same
            return false;
        }
        if (Location.NODE_LOCATION == loc.getLocationType()) {
            XPNode node = (XPNode)loc;
            // nodeType 0 accepts any node of the listed DOM types. CDATA sections and every
            // unlisted type do not match.
            if(0 == nodeType) {
                switch(node.getRawNode().getNodeType()) {
                    case Node.ELEMENT_NODE:
                    case Node.ATTRIBUTE_NODE:
                    case Node.TEXT_NODE:
                    case Node.PROCESSING_INSTRUCTION_NODE:
                    case Node.COMMENT_NODE:
                    case Node.DOCUMENT_NODE:
                    case 13:
                        return true;
                    default:
                        return false;
                }
            } else if (node.getRawNode().getNodeType() != nodeType) {
                // node type is not the same
                return false;
            } else if (Node.PROCESSING_INSTRUCTION_NODE == nodeType && null != targetName) {
                // target name of the PROCESSING_INSTRUCTION_NODE is not the same
                ProcessingInstruction pi = (ProcessingInstruction) node.getRawNode();
                // The target comparison is exact and case-sensitive.
                return targetName.equals(pi.getTarget());
            }
        }
        // Locations other than type 1 pass as soon as their type equals kind.
        return true;
    }

    private short nodeType      = 0;
    private String targetName   = null;
    private short kind          = 0;
}
