/*
 * Chooses an XBRL Dimensions arcrole for an arc drawn between two element declarations, based on
 * whether each end is a hypercube item, a dimension item or neither, and hands every other case to
 * an optional delegate. The special handling runs only after setEnabled(true), because the flag
 * defaults to false; until then every call goes straight to the delegate. When there is no
 * delegate, any case not matched returns null.
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * XBRL Dimension における arcrole の特殊手順を行うロール解決機能です。
 */
public class DimensionRoleResolver implements RoleResolveFunction {

    /** 機能が有効かどうかのフラグ */
    private boolean enabled;

    /** 特殊手順に該当しない処理を行う代替のロール解決機能 */
    private RoleResolveFunction delegate;

    /** コンストラクタ。 */
    public DimensionRoleResolver() {
        super();
    }

    /**
     * 特殊手順に該当しない処理を行う代替のロール解決機能を指定して、インスタンスを生成します。
     * @param delegate 特殊手順に該当しない処理を行う代替のロール解決機能
     */
    public DimensionRoleResolver(RoleResolveFunction delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     * 
     * 両端が要素の場合、要素の種類に応じた Dimension の arcrole を返します。
     */
    public String resolveArcrole(short arcType, String role, Anchor fromAnchor, Anchor toAnchor) {
        // The casts below depend on both anchor-type checks, and only arc type 3 between two
        // element declarations gets the dimension rules.
        if (enabled && (arcType == 3) && (fromAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) && (toAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL)) {
            ElementDecl fromElement = (ElementDecl) fromAnchor;
            ElementDecl toElement = (ElementDecl) toAnchor;

            boolean fromIsDimension = DimensionalTaxonomyUtils.isDimensionItem(fromElement);
            boolean fromIsHypercube = DimensionalTaxonomyUtils.isHypercubeItem(fromElement);
            boolean toIsDimension = DimensionalTaxonomyUtils.isDimensionItem(toElement);
            boolean toIsHypercube = DimensionalTaxonomyUtils.isHypercubeItem(toElement);

            // Hypercube-Dimension
            if (fromIsHypercube) {
                if (toIsDimension) {
                    return "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
                }
            // All / Domain-Member
            } else if (!fromIsDimension) {
                if (toIsHypercube) {
                    return "http://xbrl.org/int/dim/arcrole/all";
                } else {
                    return "http://xbrl.org/int/dim/arcrole/domain-member";
                }
            // Dimension-Domain
            } else if ((!toIsDimension) && (!toIsHypercube)) {
                return "http://xbrl.org/int/dim/arcrole/dimension-domain";
            }
        }

        // Reached when the resolver is disabled, when the arc type or anchors do not match, or
        // when no rule above returned.
        if (delegate != null) {
            return delegate.resolveArcrole(arcType, role, fromAnchor, toAnchor);
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * 元の設定がそのまま返されます。
     */
    public String resolveArcrole(short arcType, String role, Anchor fromAnchor, Resource toResource) {
        // Arcs that end at a resource are never rewritten, so the delegate's answer, or null, is
        // returned unchanged.
        if (delegate != null) {
            return delegate.resolveArcrole(arcType, role, fromAnchor, toResource);
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * 元の設定がそのまま返されます。
     */
    public String resolveRole(short arcType, String originalRole, Anchor anchor, Resource resource) {
        if (delegate != null) {
            return delegate.resolveRole(arcType, originalRole, anchor, resource);
        } else {
            return null;
        }
    }

    /**
     * このクラスによる arcrole 決定の操作が有効かどうかを判定します。
     * @return このクラスによる arcrole 決定の操作が有効なら true
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * このクラスによる arcrole 決定の操作が有効かどうかを設定します。
     * @param enabled このクラスによる arcrole 決定の操作が有効なら true
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
