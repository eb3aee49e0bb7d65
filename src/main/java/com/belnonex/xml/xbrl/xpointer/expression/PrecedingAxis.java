package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

import org.w3c.dom.Node;

class PrecedingAxis extends AbstractAxis
{
    private PrecedingAxis(){super();}

    PrecedingAxis(LocationTest test){super(test);}

    protected LocationSet searchLocations(Location loc)
    {
	// Walk up the ancestor-or-self chain of the current node and collect
	// every previous sibling and its descendants that pass the location test.
	LocationSetImpl foundNodes = new LocationSetImpl();
	// Only node locations (type 1) have preceding nodes here; any other location gives an empty
	// set.
	if(loc.getLocationType()!=Location.NODE_LOCATION) return foundNodes;

	XPNode xpn=(XPNode)loc;
	// Climbs to the document node. Ancestors themselves are never tested, only the subtrees of
	// their earlier siblings.
	while(Node.DOCUMENT_NODE!=xpn.getRawNode().getNodeType()){
	    
	    // Siblings are visited nearest first. Within each sibling subtree, the sibling is added
	    // before its descendants.
	    for(Location prevl=xpn.getPreviousSiblingLocation();prevl != null;prevl=prevl.getPreviousSiblingLocation()){
		collectMatching(prevl,foundNodes);
	    }
	    xpn=(XPNode)xpn.getParentLocation();
	}
	
	return foundNodes;
    }
    protected boolean isReverseOrder(){return true;}
    /**
     * Depth-first pre-order: a location is tested first, then each of its children is recursed
     * into in order.
     */
    private void collectMatching(Location loc, LocationSet nodeset)
    {
	Location node=loc;
	//  test node itself
	if(locationTest.matches(node))
	    nodeset.addLocation(node);
	//  recurse into child locations
	LocationSet children=node.getChildLocations();
	for(int i=0;i<children.size();++i)
	    collectMatching(children.getLocation(i),nodeset);
	
	
    }
}
