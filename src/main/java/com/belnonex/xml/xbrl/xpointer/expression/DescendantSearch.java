package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

import org.w3c.dom.Node;

/**
 * Collects matching locations from the following siblings of the node and of each of its
 * ancestors, descendants included.
 */
class DescendantSearch extends AbstractAxis {
	private DescendantSearch(){}

	DescendantSearch(LocationTest locationTest){
		super(locationTest);
	}

	protected LocationSet searchLocations(Location currentLocation){
		LocationSetImpl result=new LocationSetImpl();
		//only node locations are searched
		if(Location.NODE_LOCATION!=currentLocation.getLocationType()) return result;
		
		//search subsequent locations up to the document node
		for(XPNode node=(XPNode)currentLocation;Node.DOCUMENT_NODE!=node.getRawNode().getNodeType();node=(XPNode)node.getParentLocation()){
			//search locations from sibling nodes
			for(Location next=node.getNextSiblingLocation();null!=next;next=next.getNextSiblingLocation()){
				collectDescendants(next,result);
			}
		}
		
		return result;
	}

	/**
	 * Depth-first and pre-order, so each location is added before its children.
	 */
	private void collectDescendants(Location loc,LocationSet result){
		//collect this location if it matches current locationTest
		if(locationTest.matches(loc)){
			result.addLocation(loc);
		}
		//collect descendants recursively
		LocationSet children=loc.getChildLocations();
		for(int i=0;i<children.size();++i){
			collectDescendants(children.getLocation(i),result);
		}
	}
}
