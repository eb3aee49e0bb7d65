/*
 * Chooses a taxonomy tree icon for element declarations whose substitution group local name is
 * identifierItem or identifierTuple, and returns null for anything else so no icon is shown. Three
 * inputs pick one of the eight icons in IdentifierItemIcons: item or tuple, the selected flag, and
 * whether the declaration is abstract.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.image;

import com.belnonex.xml.xbrl.swing.xwand.XWandIconResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.Icon;

public class IdentifierItemIconResolver implements XWandIconResolver {

	/**
	 * TaxonomyTree表示用．
	 * @param target
	 * @param selected
	 * @param hasFocus
	 * @return アイコン（表示しない場合はnull）
	 */
	public Icon getIcon(Object target, boolean selected, boolean hasFocus) {
		// A null target also lands here, since instanceof is false for null.
		if (!(target instanceof ElementDecl)) {
			return null;
		}
		ElementDecl decl = (ElementDecl) target;

		// identifierItemの要素定義か
		if (isIdentifierItemType(decl)) {
			// Selected rows get the plain icons and unselected rows the _IMP variants, e.g. an
			// unselected abstract item yields IDENTIFIER_ITEM_ABST_IMP_ICON.
			if (selected) {
				// Abstractか
				if (decl.isAbstract()) {
					return IdentifierItemIcons.IDENTIFIER_ITEM_ABST_ICON;
				}
				return IdentifierItemIcons.IDENTIFIER_ITEM_ICON;
			}
			if (decl.isAbstract()) {
				return IdentifierItemIcons.IDENTIFIER_ITEM_ABST_IMP_ICON;
			}
			return IdentifierItemIcons.IDENTIFIER_ITEM_IMP_ICON;
		}
		// identifierTupleの要素定義か
		if (isIdentifierTupleType(decl)) {
			if (selected) {
				// Abstractか
				if (decl.isAbstract()) {
					return IdentifierItemIcons.IDENTIFIER_TUPLE_ABST_ICON;
				}
				return IdentifierItemIcons.IDENTIFIER_TUPLE_ICON;
			}
			if (decl.isAbstract()) {
				return IdentifierItemIcons.IDENTIFIER_TUPLE_ABST_IMP_ICON;
			}
			return IdentifierItemIcons.IDENTIFIER_TUPLE_IMP_ICON;
		}
		return null;
	}

	// identifierItem
	public static final boolean isIdentifierItemType(ElementDecl decl) {
		// The literal is the receiver of equals, so a null local name gives false instead of
		// throwing.
		return "identifierItem".equals(decl.getSubstitutionGroupLocalName());
	}

	// identifierTuple
	public static final boolean isIdentifierTupleType(ElementDecl decl) {
		return "identifierTuple".equals(decl.getSubstitutionGroupLocalName());
	}
}
