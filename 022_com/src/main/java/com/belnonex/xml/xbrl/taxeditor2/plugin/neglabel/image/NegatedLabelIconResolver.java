/*
 * Adds marker overlays to tree icons for negated labels. A relationship whose presentation arc's
 * preferred label role counts as negated gets its icon combined with the negated-label marker. An
 * element declaration with any resolved label of a negated role gets its icon combined with the
 * has-negated-label marker. In every other case the method returns null. Each combined icon is
 * built once per base icon and cached in one of two maps guarded by the instance lock.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel.image;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.xwand.XWandIconResolverEx;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * 貸方ラベルアイコンリゾルバ
 */
public class NegatedLabelIconResolver
	implements XWandIconResolverEx
{
	
	/**
	 * Maps each base icon, matched by its equals and hashCode, to its union with the negated-label
	 * marker; entries are never removed.
	 */
	private Map iconCache          = new HashMap();
	/**
	 * Same caching as above, but for the has-negated-label marker, so one base icon can hold both
	 * variants.
	 */
	private Map hasNegatedIconCache = new HashMap();
	
	public Icon getIcon(
		Object value, boolean selected, boolean hasFocus
	) {
		// Passes a null base icon, so this overload always returns null.
		return getIcon(null, value, selected, hasFocus);
	}
	
	public Icon getIcon(
		Icon icon, Object value, boolean selected, boolean hasFocus
	) {
		// With no base icon there is nothing to overlay, so control falls through to the null
		// result.
		if(icon == null) {
		} else if(value instanceof RelationLinkModel) {
			if(isPreferredLabelNegated((RelationLinkModel)value)) {
				return unionWithNegatedLabelIcon(icon);
			}
		} else if(value instanceof ElementDecl) {
			if(hasNegatedLabel((ElementDecl)value)) {
				return unionWithHasNegatedLabelIcon(icon);
			}
		}
		return null;
	}
	
	private boolean isPreferredLabelNegated(RelationLinkModel value) {
		Arc arc = value.getLinkInformation().getArc();
		// arc type 1: presentation arc
		if(arc.getArcType() == 1) {
			// Relies on arc type 1 always being a PresentationArc; a null preferred label or a
			// missing role manager gives false.
			String preferredLabelRole = ((PresentationArc)arc).getPreferredLabel();
			SpecialLabelRoleManager manager = SpecialLabelRoleManagerDefault.getDefault();
			if (preferredLabelRole != null && manager != null) {
				return manager.isNegated(preferredLabelRole);
			}
			return false;
		}
		return false;
	}
	
	private boolean hasNegatedLabel(ElementDecl value) {
		SpecialLabelRoleManager manager = SpecialLabelRoleManagerDefault.getDefault();
		if(manager == null) {
			return false;
		}
		// Fetches the element's resource links of type 4 through the resolving filter; the role of
		// each link's destination locator is then tested.
		LinkModelList linkModels = value.getResourceLinkModels(
			(short) 4,
			ResourceLink.FILTER_RESOLVING,
			null,
			null
		);
		// Returns at the first negated role, so one match is enough; an empty list gives false.
		for(int i = 0; i < linkModels.size(); i++) {
			String labelRole = linkModels.get(i).getLinkInformation().getDestLocator().getRole();
			if (labelRole != null && manager.isNegated(labelRole)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Synchronized so that the get and put happen as one step and concurrent callers receive the
	 * same cached union icon.
	 */
	private synchronized Icon unionWithNegatedLabelIcon(Icon icon) {
		Icon unionIcon = (Icon)iconCache.get(icon);
		if(unionIcon == null) {
			iconCache.put(
				icon,
				unionIcon = new UnionIcon(icon, Icons.NEGATED_LABEL_ICON)
			);
		}
		return unionIcon;
	}
	
	private synchronized Icon unionWithHasNegatedLabelIcon(Icon icon) {
		Icon unionIcon = (Icon)hasNegatedIconCache.get(icon);
		if(unionIcon == null) {
			hasNegatedIconCache.put(
				icon,
				unionIcon = new UnionIcon(icon, Icons.HAS_NEGATED_LABEL_ICON)
			);
		}
		return unionIcon;
	}
	
}
