/*
 * Builds the namespace nodes in scope for an element location. The xml prefix node comes first,
 * then the search walks from the element up through its element ancestors, adding one node per
 * prefix declared by an xmlns or xmlns:prefix attribute, with the nearest declaration winning.
 * Each node is tied to the starting element and is kept only if it passes the step's test.
 * Locations that are not nodes, and nodes that are not elements, yield an empty set. seenPrefixes
 * is instance state that is cleared at the start of each search so that prefixes from a previous
 * call do not carry over.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class NamespaceAxis extends AbstractAxis
{
    private Hashtable seenPrefixes;
    private NamespaceAxis(){
	super();
	seenPrefixes=new Hashtable();
    }

    NamespaceAxis(LocationTest test){
	super(test);
	seenPrefixes=new Hashtable();
    }

    protected LocationSet searchLocations(Location l){
	LocationSet nodeSet=new LocationSetImpl();
	if(l.getLocationType()==Location.NODE_LOCATION){
	    XPNode xpNode=(XPNode)l;
	    Node curNode = xpNode.getRawNode();

	    // Namespace nodes exist only for elements, so any other node type stops the search here
	    // with an empty set.
	    if(Node.ELEMENT_NODE!=curNode.getNodeType()) return nodeSet;

	    NamedNodeMap attrNodes;
	    Node attrNode;
	    // Tracks the default namespace. Only the first unprefixed xmlns attribute met, which
	    // belongs to the nearest element, becomes a node.
	    boolean noPrefixFound=false;
	    
	    // clear seenPrefixes hashtable.
	    seenPrefixes.clear();

	    // The xml prefix is always in scope.
	    NamespaceNodeImpl nnode=new NamespaceNodeImpl((Element)curNode, "http://www.w3.org/XML/1998/namespace","xml");
	    // Added without recording "xml" in seenPrefixes.
	    XPNodeImpl xnode=new XPNodeImpl(nnode);
	    if(locationTest.matches(xnode)) nodeSet.addLocation(xnode);
	    
	    // Walk up the element ancestors; the nearest declaration of a prefix wins.
	    while(Node.ELEMENT_NODE==curNode.getNodeType()){
		// The walk climbs until getParentNode returns a node that is not an element, which ends
		// the search at the top element.
		attrNodes=curNode.getAttributes();
		if(null!=attrNodes)
		for(int i=0;i<attrNodes.getLength();++i){
		    attrNode=attrNodes.item(i);
		    String prefix=attrNode.getPrefix();
		    String lname=attrNode.getLocalName();
		    if(null==prefix){
			if(lname.equals("xmlns")){
			    if(!noPrefixFound){
				noPrefixFound=true;
				String value=attrNode.getNodeValue();
				nnode=new NamespaceNodeImpl((Element)curNode,value,"");
				xnode=new XPNodeImpl(nnode);

				if(locationTest.matches(xnode)) nodeSet.addLocation(xnode);
			    }
			}
		    }else if(prefix.equals("xmlns")){
			// Hashtable.contains tests values, not keys. Because each entry maps a prefix to
			// itself, it acts as a key test here. For <a xmlns:p="u1"><b xmlns:p="u2"/></a>
			// searched from b, p is bound to u2 and the declaration on a is skipped.
			if(!seenPrefixes.contains(lname)){
			    String value=attrNode.getNodeValue();
			    seenPrefixes.put(lname,lname);

			    nnode=new NamespaceNodeImpl((Element)curNode,value,lname);
			    xnode=new XPNodeImpl(nnode);
			    
			    if(locationTest.matches(xnode)) nodeSet.addLocation(xnode);
			}
		    }
		}
		curNode=curNode.getParentNode();
	    }
	}
	
	
	return nodeSet;
    }

    static short getAxisType(){
	return 13;
    }
}
