/*
 * Picks a dimension icon for a taxonomy element declaration. getIcon returns null for anything
 * that is not an ElementDecl, then tests hypercube, dimension (explicit or typed) and
 * domainItemType in that order, and the first match wins. The link flag chooses between each icon
 * and its _IMP variant, and caption is ignored.
 */
package com.belnonex.xml.xbrl.tool.dimension.image;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandIconResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.Icon;

/**
 * XWandの要素アイコンリゾルバ。
 * dimensionタクノミーオブジェクト用のアイコンを解決する。<br>
 */
public class DimensionIconResolver implements XWandIconResolver {

	/**
	 * ドメインアイテムタイプか。
	 * @param edecl element decl
	 */
	public static final boolean isDomainItemType(ElementDecl edecl) {
		// Only the type's local name is compared, not its namespace; a null type name gives false
		// because the literal is the receiver.
		return "domainItemType".equals(edecl.getTypeLocalName());
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.xwand.XWandIconResolver#getIcon(java.lang.Object, boolean, boolean)
	 */
	public Icon getIcon(Object tobject, boolean link, boolean caption) {
		// A null argument also fails instanceof, so it returns null here.
		if (!(tobject instanceof ElementDecl)) return null;
		ElementDecl edecl = (ElementDecl)tobject;
		// The hypercube test runs first, so an element that would also pass a later test still
		// gets the hypercube icon.
		if (DimensionalTaxonomyUtils.isHypercubeItem(edecl)) {
			return link ? XBRLDimensionIcons.HYPERCUBE_ICON : XBRLDimensionIcons.HYPERCUBE_ICON_IMP;
		}
		if (DimensionalTaxonomyUtils.isDimensionItem(edecl)) {
			// Any dimension item that is not explicit falls through to the typed-dimension icon.
			if (DimensionalTaxonomyUtils.isExplicitDimensionItem(edecl)) {
				return link ? XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON : XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON_IMP;
			} else {
				return link ? XBRLDimensionIcons.TYPED_DIMENSION_ICON : XBRLDimensionIcons.TYPED_DIMENSION_ICON_IMP;
			}
		}
		if (isDomainItemType(edecl)) {
			return link ? XBRLDimensionIcons.DOMAIN_MEMBER_ICON : XBRLDimensionIcons.DOMAIN_MEMBER_ICON_IMP;
		}
		// Null tells the caller that this resolver has no icon for the element.
		return null;
	}
	
}
