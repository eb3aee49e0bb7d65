package com.belnonex.xml.xbrl.xpointer.location.helper;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.Point;
import com.belnonex.xml.xbrl.xpointer.location.Range;

import org.w3c.dom.Node;

/**
 * getInsideRange takes the index as a count of child positions for elements and documents, and as
 * a character offset for other nodes.
 */
public final class PointImpl extends AbstractLocation implements Point {
	private Node container = null;
	private int index = 0;
	private boolean characterPoint = false;
	
	/* cannot directly create a point */
	private PointImpl () {
		type = Location.POINT_LOCATION;
		container = null;
		index = 0;
		characterPoint = false;
	}
	
	public PointImpl (Node node, int pos) {
		type = Location.POINT_LOCATION;
		container = node;
		index = pos;
		updateCharacterFlag();
	}
	
	/* as a point */
	public final Point getStartingPoint () { return this; }
	public final Point getEndingPoint () { return this; }
	
	/* as a range */
	public final Range getCoverRange () { return new RangeImpl (this, this); }
	/**
	 * Example: an element with three XPath children gives the range from (element, 0) to (element,
	 * 3).
	 */
	public Range getInsideRange () {
		PointImpl startPoint = new PointImpl (this.container, 0);
		int maxPos = 0;
		switch (this.container.getNodeType()) {
			case Node.ELEMENT_NODE:
			case Node.DOCUMENT_NODE:
				// for document or element node, the maximum position is the number of its children
				for (Node child = XPathNodeUtility.getXPathFirstChild(container);
						null != child;
						child = XPathNodeUtility.getXPathNextSibling(child)) {
					maxPos++;
				}
				break;
			default:
				// for anything else, we follow the DOM string value length
				XPNodeImpl node = new XPNodeImpl (this.container);
				maxPos = node.getStringValue().length();
				break;
		}
		PointImpl endPoint = new PointImpl (container, maxPos);
		return new RangeImpl (startPoint, endPoint);
	}
	
	/* fix string value of a point */
	public final String getStringValue () { return AbstractLocation.STR_EMPTY; }

	/**
	 * In DOM a Document's getOwnerDocument is null, so a point inside a document uses the document itself.
	 */
	public final Location getRootLocation () { return new XPNodeImpl(Node.DOCUMENT_NODE == this.container.getNodeType() ? this.container : this.container.getOwnerDocument()); }
	
	public final Location getParentLocation () { return new XPNodeImpl(this.container); }
	
	/* make "equals" with another point */
	public final boolean equals (Point p) {
		if (null == p) return false;
		if (index != p.getIndex()) return false;
		if (container != p.getContainer()) return false;
		return true;
	}

	/* acquire character point flag */
	public final boolean isCharacterPoint () {
		return characterPoint;
	}

	/* acquire container node */
	public final Node getContainer () {
		return container;
	}

	/* acquire index */
	public final int getIndex () {
		return index;
	}
	
	/**
	 * Attribute, text, CDATA, comment, processing-instruction and type-13 containers give
	 * character points. Elements, documents, any other type and a null container do not.
	 */
	private final void updateCharacterFlag () {
		if (null == container) {
			this.characterPoint = false;
			return;
		}
		switch (container.getNodeType()) {
			case Node.ATTRIBUTE_NODE:
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				this.characterPoint = true;
				break;
			case 13:
				// namespace node
			case Node.COMMENT_NODE:
			case Node.PROCESSING_INSTRUCTION_NODE:
				this.characterPoint = true;
				break;
			case Node.ELEMENT_NODE:
			case Node.DOCUMENT_NODE:
			default:
				this.characterPoint = false;
				break;
		}
	}	
}
