/*
 * Picks a tree icon for a taxonomy element declaration from its substitution group, identifierItem
 * or identifierTuple. Each group has variants for abstract declarations and for closed versus open
 * state. Any other object or group gets null.
 */
package com.belnonex.xml.xbrl.rendering.edit.image;

import com.belnonex.xml.xbrl.swing.xwand.XWandIconResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.Icon;

public class IdentifierItemIconResolver implements XWandIconResolver {

	/**
	 * {@inheritDoc}
	 */
	public Icon getIcon(Object o, boolean closed, boolean selected) {
		if (!(o instanceof ElementDecl)) {
			return null;
		}
		
		ElementDecl d = (ElementDecl)o;
		// Groups are matched by local name only, so the namespace is not checked; the item group
		// is tested before the tuple group.
		if (isIdentifierItemType(d)) {
			// Closed nodes use the plain icons and open nodes use the _IMP variants; abstract
			// declarations take the ABST form of each.
			if (closed) {
				if (d.isAbstract()) {
					return IdentifierItemIcons.IDENTIFIER_ITEM_ABST_ICON;
				} else {
					return IdentifierItemIcons.IDENTIFIER_ITEM_ICON;
				}
			} else {
				if (d.isAbstract()) {
					return IdentifierItemIcons.IDENTIFIER_ITEM_ABST_IMP_ICON;
				} else {
					return IdentifierItemIcons.IDENTIFIER_ITEM_IMP_ICON;
				}
			}
		} else if (isIdentifierTupleType(d)) {
			if (closed) {
				if (d.isAbstract()) {
					return IdentifierItemIcons.IDENTIFIER_TUPLE_ABST_ICON;
				} else {
					return IdentifierItemIcons.IDENTIFIER_TUPLE_ICON;
				}
			} else {
				if (d.isAbstract()) {
					return IdentifierItemIcons.IDENTIFIER_TUPLE_ABST_IMP_ICON;
				} else {
					return IdentifierItemIcons.IDENTIFIER_TUPLE_IMP_ICON;
				}
			}
		}
		
		return null;
	}
	
	static final public boolean isIdentifierItemType(ElementDecl d){
		// Calling equals on the literal makes a null local name give false instead of throwing.
		return "identifierItem".equals(d.getSubstitutionGroupLocalName());
	}
	
	static final public boolean isIdentifierTupleType(ElementDecl d){
		return "identifierTuple".equals(d.getSubstitutionGroupLocalName());
	}
}
