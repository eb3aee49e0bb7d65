/*
 * Chooses the arcrole when two elements are linked. When switching is enabled, the reason code is
 * 3 and both anchors have type 1, it classifies each element as a hypercube, a dimension or
 * neither, and returns the matching dimension arcrole. Every other case goes to the wrapped
 * delegate, or returns null when there is none. The two resource-based methods always forward to
 * the delegate and never switch.
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素同士を結ぶ際に、ディメンション関連のarcroleを自動切り替えするRoleResolveFunction。<br>
 * 切替が無効な場合やディメンション関連の組み合わせでない場合はdelegateに委譲する
 *
 */
public class DimensionRoleResolver implements RoleResolveFunction {

    /**
     * Fallback resolver. It stays null with the no-argument constructor, and then every case not
     * handled here returns null.
     */
    private RoleResolveFunction delegate;
    /**
     * Starts false, so a new resolver only forwards calls until setEnabled(true) is called.
     */
    private boolean enabled;
    public DimensionRoleResolver() {
    }
    public DimensionRoleResolver(RoleResolveFunction delegate) {
        this.delegate = delegate;
    }
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction#resolveArcrole(short, java.lang.String, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.Anchor)
     */
    public String resolveArcrole(short aResolveReason, String aBaseRole,
            Anchor aFromAnchor, Anchor aToAnchor) {
        if(enabled) {
            if(aResolveReason == 3) {
                if(aFromAnchor.getAnchorType()== 1 && aToAnchor.getAnchorType()== 1) {
                    // These casts require type-1 anchors to be ElementDecl instances.
                    ElementDecl fromDecl = (ElementDecl)aFromAnchor;
                    ElementDecl toDecl = (ElementDecl)aToAnchor;
                    boolean fromIsDimension = DimensionalTaxonomyUtils.isDimensionItem(fromDecl);
                    boolean fromIsHybercube = DimensionalTaxonomyUtils.isHypercubeItem(fromDecl);
                    boolean toIsDimension = DimensionalTaxonomyUtils.isDimensionItem(toDecl);
                    boolean toIsHybercube = DimensionalTaxonomyUtils.isHypercubeItem(toDecl);
                    // The hypercube test runs first, so an element that is both hypercube and
                    // dimension is treated as a hypercube. Hypercube to dimension gives
                    // hypercube-dimension, and hypercube to anything else falls through. Dimension
                    // to a plain element gives dimension-domain, while dimension to a dimension or
                    // hypercube falls through. Neither to a hypercube gives all, and neither to
                    // anything else, a dimension included, gives domain-member.
                    if(fromIsHybercube) {
                        if(toIsDimension)
                            return "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
                    } else if(fromIsDimension) {
                        if(!toIsDimension && !toIsHybercube)
                            return "http://xbrl.org/int/dim/arcrole/dimension-domain";
                    } else {
                        if(toIsHybercube)
                            return "http://xbrl.org/int/dim/arcrole/all";
                        else
                            return "http://xbrl.org/int/dim/arcrole/domain-member";
                    }
                }
            }
        }
        // Reached when switching is disabled, when the reason or anchor types differ, or when a
        // hypercube or dimension source has an unmatched target.
        if(delegate!=null) {
            return delegate.resolveArcrole(aResolveReason, aBaseRole, aFromAnchor, aToAnchor);
        }
        return null;
    }
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction#resolveArcrole(short, java.lang.String, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.Resource)
     */
    public String resolveArcrole(short aResolveReason, String aBaseRole,
            Anchor aAnchor, Resource aResource) {
        // Resource targets are never switched, even when enabled.
        if(delegate!=null) {
            return delegate.resolveArcrole(aResolveReason, aBaseRole, aAnchor, aResource);
        }
        return null;
    }
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction#resolveRole(short, java.lang.String, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.Resource)
     */
    public String resolveRole(short aResolveReason, String aBaseRole,
            Anchor aAnchor, Resource aResource) {
        if(delegate!=null) {
            return delegate.resolveRole(aResolveReason, aBaseRole, aAnchor, aResource);
        }
        return null;
    }
    /**
     * arcroleの自動切り替えを行うかどうかの取得
     * @return 切替が有効な場合true,無効（delegateが呼ばれるのみ）の場合false
     */
    public boolean isEnabled() {
        return enabled;
    }
    /**
     * arcroleの自動切り替え有効／無効の設定
     * @param aEnabled 切替有効になる場合はtrue,それ以外false
     */
    public void setEnabled(boolean aEnabled) {
        enabled = aEnabled;
    }
}
