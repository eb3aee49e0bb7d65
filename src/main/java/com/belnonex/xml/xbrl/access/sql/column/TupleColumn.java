/*
 * A query column giving, for an item, the pseudo-XPath of the chain of tuples that contains it,
 * and as object value the tuple that directly encloses the item.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class TupleColumn
	extends ItemColumnBase {
	
	public static final String NAME = "Tuple";
	
	public String convertItemToString ( XBRLQueryContext qctx, Item item ) {
		InstanceElement parent = item.getParent();
		return getPXPathString ( parent );
	}
	
	// builds the pseudo-XPath of the enclosing tuple chain (element type 4 = tuple)
	private static String getPXPathString ( InstanceElement parent ) {
		// An item that sits directly under the root or under nothing has no tuple path, so the
		// text is null.
		if ( parent == null ) {
			return null;
		}
		if ( parent.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE ) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		InstanceElement ie = parent;
		// Walks up to the root, inserting each step at the front, so an item in tuple B nested in
		// tuple A yields "/A…/B…" with the outermost tuple first.
		while ( ie != null ) {
			if ( ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT ) {
				break;
			}
			// The cast assumes every ancestor below the root is a tuple.
			Tuple tuple = (Tuple)ie;
			ElementDecl ed = tuple.getElementDecl();
			int index = XWandUtils.getTupleIndex ( tuple );
			String namespace = ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String localName = ed.getName();
			// The step position is the tuple index plus one, so index 0 becomes position 1.
			String step = PseudoXPathUtils.createPXPathStep ( namespace, localName, index + 1 );
			result.insert ( 0, '/' + step );
			ie = ie.getParent();
		}
		return result.toString();
	}
	
	public String getDescription () {
		return "Tuple";
	}
	
	public String getName () {
		return NAME;
	}
	
	public Object convertToObject ( XBRLQueryContext qctx, Object obj ) {
		Item item = getItem ( obj );
		if ( item == null ) {
			return null;
		}
		InstanceElement parent = item.getParent();
		// Only the immediate parent counts; outer tuples are reached through the path text, not
		// here.
		if ( parent != null && parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE ) {
			return parent;
		}
		return null;
	}
	
	public Class getObjectClass () {
		return Tuple.class;
	}
	
}
