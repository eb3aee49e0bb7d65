package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * argument 1 of [node-type(...   is one of the following keywords: 
 * <ul>
 * <li>'node', identifying all nodes;</li>
 * <li>'text', identifying text nodes;</li>
 * <li>'processing-instruction', identifying processing instructions;
 * 	 a type of  processing-instruction() is also allowed for 
 * 	 processing instructions indicated to have the string value target.</li>
 * <li>'comment', identifying comment nodes.</li>
 * <li>XPointer: 'point', 'range'</li>
 * </ul>
 */
class LTestNodeType extends AbstractLocationTest {
	//
	static final short XPATH_NODE_TYPE_NODE=0;
	/**
	 * The negative values mark XPointer point and range tests, and zero marks node(), so none of
	 * them collides with the positive DOM node type constants.
	 */
	static final short XPOINTER_NODE_TYPE_POINT=-1;
	static final short XPOINTER_NODE_TYPE_RANGE=-2;
	// location type (1: node, 2: point, 3: range)
	private short locationType;
	// node type
	private short nodeType;
	// target
	private String piTarget;
	// << constructor >>
	private LTestNodeType() {
		nodeType = XPATH_NODE_TYPE_NODE;
		piTarget=null;
	}
	// << constructor >>
	LTestNodeType(short nodeType,String piTarget) throws XPointerException {
		// Point and range tests are stored with node type NODE and are told apart only by
		// locationType. Any other value is rejected with an exception.
		switch(nodeType) {
		case Node.TEXT_NODE:
		case Node.COMMENT_NODE:
			this.locationType = 1;
			this.nodeType = nodeType;
			piTarget = null;
			break;
		// Only this form keeps a processing-instruction target; a null target matches any
		// processing instruction.
		case Node.PROCESSING_INSTRUCTION_NODE:
			this.locationType = 1;
			this.nodeType = nodeType;
			this.piTarget = piTarget;
			break;
		case LTestNodeType.XPATH_NODE_TYPE_NODE:
			this.locationType = 1;
			this.nodeType = nodeType;
			piTarget = null;
			break;
		case LTestNodeType.XPOINTER_NODE_TYPE_POINT:
			this.locationType = 2;
			this.nodeType = LTestNodeType.XPATH_NODE_TYPE_NODE;
			piTarget = null;
			break;
		case LTestNodeType.XPOINTER_NODE_TYPE_RANGE:
			this.locationType = 3;
			this.nodeType = LTestNodeType.XPATH_NODE_TYPE_NODE;
			piTarget = null;
			break;
		default:
			throw(new XPointerException((short) 0, 0));
		}
	}
	//  << constructor >>
	LTestNodeType(short nodeType) throws XPointerException {
		// No target is kept here, so a processing-instruction test matches any target.
		switch(nodeType) {
		case Node.TEXT_NODE:
		case Node.PROCESSING_INSTRUCTION_NODE:
		case Node.COMMENT_NODE:
			this.locationType = 1;
			this.nodeType = nodeType;
			piTarget = null;
			break;
		case LTestNodeType.XPATH_NODE_TYPE_NODE:
			this.locationType = 1;
			this.nodeType = nodeType;
			piTarget = null;
			break;
		case LTestNodeType.XPOINTER_NODE_TYPE_POINT:
			this.locationType = 2;
			this.nodeType = LTestNodeType.XPATH_NODE_TYPE_NODE;
			piTarget = null;
			break;
		case LTestNodeType.XPOINTER_NODE_TYPE_RANGE:
			this.locationType = 3;
			this.nodeType = LTestNodeType.XPATH_NODE_TYPE_NODE;
			piTarget = null;
			break;
		default:
			throw(new XPointerException((short) 0, 0));
		}
	}
	// Implement super class's abstract method 
	/**
	 * check location with test data
	 * @param location location data
	 * @return check result
	 */
	public boolean equals(Location location) {
		
		// The location type must agree first; for points and ranges nothing else is checked.
		if(this.locationType!=location.getLocationType())return false;
		
		if(1==location.getLocationType()) {
			XPNode xpnode = (XPNode)location;
			// node() accepts only the listed kinds, including namespace nodes (13, the value
			// NamespaceNodeImpl returns). Other DOM types, such as CDATA sections, are rejected.
			if(LTestNodeType.XPATH_NODE_TYPE_NODE == nodeType) {
				switch(xpnode.getRawNode().getNodeType()) {
				case Node.ELEMENT_NODE:
				case Node.ATTRIBUTE_NODE:
				case Node.TEXT_NODE:
				case Node.PROCESSING_INSTRUCTION_NODE:
				case Node.COMMENT_NODE:
				case Node.DOCUMENT_NODE:
				case 13: // namespace node
					return true;
				default:
					return false;
				}
			} else if(xpnode.getRawNode().getNodeType() != nodeType) {
				return false;
			}  else if(Node.PROCESSING_INSTRUCTION_NODE == nodeType && null != piTarget) {
				ProcessingInstruction pinode = (ProcessingInstruction)(xpnode.getRawNode());
				return piTarget.equals(pinode.getTarget());
			}
		}
		return true;
	}
	/**
	 * get kind of location test
	 * @return kind of location test
	 */
	short getLocationTestKind() {
		return 4;
	}
}
