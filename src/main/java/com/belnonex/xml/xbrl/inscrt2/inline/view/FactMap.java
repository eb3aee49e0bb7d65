package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The class manages examination whether it is the fact referenced from ix:element , by using a map. <br>
 * 
 */
public class FactMap {

	/**
	 * Holds each fact under two keys: its composite lookup key and its hash code as a decimal
	 * string. Composite keys always contain a space and hash keys never do, so the two kinds
	 * cannot collide.
	 */
	private Map map = new HashMap();

	public FactMap( Instance ins ) {
		createMap(ins);
	}
	
	private void createMap( Instance ins ) {
		// The filter always returns false, so nothing is collected. The walk is used only to fill
		// the map as a side effect.
		ins.getDescendantsAndSelf(new InstanceElementFilter(){
			public boolean accept( InstanceElement elem ) {
				if ( ! (elem instanceof Item) ) {
					return false;
				}
				Item fact = (Item)elem;
				StringBuffer sb = new StringBuffer();
				ElementDecl decl = fact.getElementDecl();
				// Key layout is "namespace name contextId[ unitId]", e.g. "ns Sales C1 U1". It
				// must match the key built in getFact. When two facts share a key, the later one
				// replaces the earlier.
				sb.append(decl.getNamespace());
                sb.append(' ');
                sb.append(decl.getName());
				Context cntx = fact.getContext();
				if ( cntx != null ) {
					sb.append(' ');
	                sb.append(cntx.getId());
				}
				// element type 2: numeric item
				if ( elem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ) {
					// The element type was checked above, so this cast to NumericItem holds.
					Unit unit = ((NumericItem)elem).getUnit();
					sb.append(' ');
					sb.append(unit.getId());
				}
				FactMap.this.map.put(sb.toString(), fact);
				FactMap.this.map.put(String.valueOf(fact.hashCode()), fact);
				return false;
			}
		});
	}
        
	/**
	 * returns Fact held by the attributes of the Element. <br>
	 * 
	 * @param ele Element to be examined
	 * @return  Fact. If it is not the Element referencing Fact, Null will be returned.
	 */
	public Item getFact( Element ele ) {
		String name = ele.getAttribute("name");
		if ( name == null || name.length() == 0 ) {
			return null;
		}
		QName qname = getQName(ele, name);
		if ( qname == null ) {
			return null;
		}
		String contextRef = ele.getAttribute("contextRef");
		if ( contextRef == null || contextRef.length() == 0) {
			return null;
		}
		String unitRef = ele.getAttribute("unitRef");
		// DOM returns an empty string for an absent attribute. An empty unitRef is treated as no
		// unit, matching non-numeric facts whose key has no unit part.
		if ( unitRef != null && unitRef.length() == 0 ) {
			unitRef = null;
		}
	
		StringBuffer sb = new StringBuffer();
		sb.append(qname.getNamespaceURI());
		sb.append(' ');
		sb.append(qname.getLocalName());
		sb.append(' ');
		sb.append(contextRef);
		if (unitRef != null) {
			sb.append(' ');
			sb.append(unitRef);
		}
		return (Item)map.get(sb.toString());
	}
	
	/**
	 * The method returns an Item with a hashcode for the Fact. <br>
	 * 
	 * @param fact_hashcode ID of fact(the hashcode)
	 * @return  Fact. If Fact doesn't exist, then null will be returned.
	 */
	public Item getFactByFactHashcode( String fact_hashcode ) {
		return (Item)map.get(fact_hashcode);
	}
	
	protected QName getQName( Element ele, String name ) {
		// An unprefixed name resolves through the empty prefix. If the prefix is not bound at this
		// element, null is returned and getFact finds no fact.
		int index = name.indexOf(':');
		String prefix = "";
		String localName = name;

		if (index != -1) {
			prefix = name.substring(0, index);
			localName = name.substring(index + 1);
		}
		String nsUri = XMLUtils.getNamespaceURI(ele, prefix);
		if (nsUri == null) {
			return null;
		}
		return new QName(nsUri, localName);
	}

	
}
