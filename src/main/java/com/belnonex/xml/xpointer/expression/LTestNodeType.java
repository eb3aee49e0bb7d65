package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.processor.XPointerException;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

// LTestNodeType: Tests the node-type of a location.
class LTestNodeType extends AbstractLocationTest {
		
	/**
	 * nodeType holds 0 for node(), a DOM Node type constant, or one of the negative point and
	 * range markers below.
	 */
	static final short	XPATH_NODE_TYPE_NODE = 0	;	// Default value for nodeType
	
	private short	locationType ;						// 1: node location, 2: point location, 3: range location
	private short	nodeType ;							// If locationType is a node location, 
														// this field specifies a node-type restricted by node-type test .
														// When > 0, value of this field is
														// DOM Level 2 Node type constant.
	
	static final short	XPOINTER_NODE_TYPE_POINT = -1 ;	// It is allowed as a value of 
														// nodeType also.
	static final short	XPOINTER_NODE_TYPE_RANGE = -2 ;	// It is allowed as a value of 
														// nodeType also.
	
	private String	piTarget = null ;					// If nodeType is 
														// ProcessingInstruction, 
														// this field specifies a target name 
														// restricted by node-type containing PI-literal,
														// when it is not null ;
														// otherwise it isn't.
	private LTestNodeType() { 
		
		// Not to be used ; instances are created by package 'expression' only.
		
		this.nodeType = 0 ;
		this.piTarget = null ;
	}
	
	/**
	 * Accepts node(), text(), comment(), processing-instruction() and the point and range markers.
	 * Any other type, including ELEMENT_NODE, is rejected with an exception. Only the
	 * processing-instruction case keeps the target literal.
	 */
	LTestNodeType( short nodeType, String piTarget ) throws XPointerException	{	// Constructor
		locationType = 1 ;	// Initialized as Node Location
		switch ( nodeType ) {
			case XPATH_NODE_TYPE_NODE:
			case Node.TEXT_NODE:
			case Node.COMMENT_NODE:
				this.nodeType = nodeType ;
				piTarget = null ;
				break ;
			case Node.PROCESSING_INSTRUCTION_NODE:
				this.nodeType = nodeType ;
				this.piTarget = piTarget ;
				break ;
			case XPOINTER_NODE_TYPE_POINT:
				locationType = 2 ;	// Point Location
				this.nodeType = 0 ;
				piTarget = null ;
				break ;
			case XPOINTER_NODE_TYPE_RANGE:
				locationType = 3 ;	// Range Location
				this.nodeType = 0 ;
				piTarget = null ;
				break ;
			default:
				throw new XPointerException( XPointerException.XPTR_UNKNOWN_ERROR, 0 ) ;
		}
	}

	/**
	 * Accepts the same types as the two-argument constructor, but piTarget is never set here, so a
	 * processing-instruction test built this way matches any target.
	 */
	LTestNodeType( short nodeType ) throws XPointerException {
		locationType = 1 ;	// Initialized as Node Location
		switch ( nodeType ) {
			case XPATH_NODE_TYPE_NODE:
			case Node.TEXT_NODE:
			case Node.PROCESSING_INSTRUCTION_NODE:
			case Node.COMMENT_NODE:
				this.nodeType = nodeType ;
				piTarget = null ;
				break ;
			case XPOINTER_NODE_TYPE_POINT:
				locationType = 2 ;	// Point Location
				this.nodeType = 0 ;
				break ;
			case XPOINTER_NODE_TYPE_RANGE:
				locationType = 3 ;	// Range Location
				this.nodeType = 0 ;
				break ;
			default:
				throw new XPointerException( XPointerException.XPTR_UNKNOWN_ERROR, 0 ) ;
		}
	}

	public boolean equals( Location location ) {	// Tests whether this location test is matched
													// with the specified location.
							
		if ( locationType != location.getLocationType() ) {
			return false ;
		}
		
		// Point and range locations need no further check: once the kind matches, they fall
		// through to the final true.
		if ( Location.NODE_LOCATION == location.getLocationType() ) {	// If the location is a node.
			// Relies on every location of type 1 being an XPNode.
			XPNode	node = (XPNode)location ;
			if ( XPATH_NODE_TYPE_NODE == this.nodeType ) {	// A node-type test is 'node()'
				// Tests whether the node type is an ELEMENT_NODE, ATTRIBUTE_NODE, TEXT_NODE,
				// PROCESSING_INSTRUCTION_NODE, COMMENT_NODE, DOCUMENT_NODE or NAMESPACE_NODE.
				switch ( node.getRawNode().getNodeType() ) {
					// node() leaves out other DOM types such as CDATA_SECTION_NODE,
					// ENTITY_REFERENCE_NODE and DOCUMENT_TYPE_NODE.
					case Node.ELEMENT_NODE:
					case Node.ATTRIBUTE_NODE:
					case Node.TEXT_NODE:
					case Node.PROCESSING_INSTRUCTION_NODE:
					case Node.COMMENT_NODE:
					case NamespaceNode.NAMESPACE_NODE:
					case Node.DOCUMENT_NODE:
						return true ;
					default:
						return false ;
				}
			} else {	// Node Type Test ( E.g. 'processing-instruction()' )
				// The types are compared exactly, so text() does not match a CDATA_SECTION_NODE,
				// whose DOM type differs from TEXT_NODE.
				if ( node.getRawNode().getNodeType() != this.nodeType ) {
					return false ;
				} else if (
						( Node.PROCESSING_INSTRUCTION_NODE == this.nodeType ) &&
						( null != this.piTarget )
					) {
					// Target test.
					ProcessingInstruction	pi = 
						(ProcessingInstruction)node.getRawNode() ;
					// A null target lets any processing instruction match. The target comparison
					// is case-sensitive.
					return this.piTarget.equals( pi.getTarget() ) ;
				}
			}
		}
		return true ;	// Matched.
	}
	
	short getLocationTestKind() {
		return AbstractLocationTest.LOCATION_TEST_KIND_NODE_TYPE ;	// Node type test
	}
	
}
