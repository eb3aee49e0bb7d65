/*
 * Wraps a GNL part, passing namespace URI, local name and value through to it on each call, and at
 * construction looks up a prefix that the reference's prefix map binds to the part's namespace.
 * getPrefix returns that prefix, or null when the map is null or nothing matches.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericReferencePart;
import com.belnonex.xml.xbrl.gnl.model.GNLPart;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;

import java.util.Enumeration;

public class GenericReferencePartImpl implements GenericReferencePart {

	private final GNLPart part;
	private String prefix = null;
	
	public GenericReferencePartImpl(GNLPart part, GNLReference ref) {
		this.part = part;		
		String partNsUri = part.getNamespaceURI();
		NamespacePrefixMap prefixMap = ref.getNamespacePrefixMap();
		if( prefixMap != null ){
			Enumeration<String> em = prefixMap.getPrefixes();
			// The first match in enumeration order wins, so if two prefixes are bound to one URI
			// the result depends on that order.
			while( em.hasMoreElements() ){
				String prefixCand = em.nextElement();
				String nsUriCand = prefixMap.getNamespace(prefixCand);
				if( partNsUri != null ){
					if( partNsUri.equals(nsUriCand) ){
						this.prefix = prefixCand;
						break;
					}
				}
				else{
					// A null part URI matches only a prefix whose namespace lookup also returns
					// null.
					if( partNsUri == nsUriCand ){
						this.prefix = prefixCand;
						break;
					}
				}					
			}
		}
		
	}
	
	public String getNamespaceURI() {
		return part.getNamespaceURI();
	}

	public String getLocalName() {
		return part.getLocalName();
	}

	public String getValue() {
		return( part.getValue());
	}

	public String getPrefix() {
		return( this.prefix );
	}

}
