/*
 * Chooses the text color for header cells of the dimension taxonomy table editor, falling back to
 * the base converter's color. A structured component is first unwrapped to the component it holds.
 * Then an explicit domain member that is its dimension's default member is shown purple, any other
 * abstract component dark green, and everything else uses the inherited rule.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;

import java.awt.Color;

/**
 * ディメンション定義体を編集するテーブルエディタのヘッダ要素に、抽象（濃い緑）、既定メンバ（紫）の際に、
 * 文字色を変更する処理が追加された XBRL ヘッダ文字列変換処理クラスです。
 * 
 */
public class DimensionTaxonomyEditHeaderStringConverter extends PredefinedHeaderStringConverter {

    /**
     * Green darkened twice, used for abstract components.
     */
    private final Color abstractColor = Color.GREEN.darker().darker();
    private final Color defaultMemberColor = new Color(168, 0, 255);

    /**
     * @see com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter#getHeaderForegroundColor(com.belnonex.xml.xbrl.tool.dimension.DimensionComponent, int)
     */
    @Override
    public Color getHeaderForegroundColor(DimensionComponent component, int position) {
        if (component instanceof StructuredDimensionComponent) {
            component = ((StructuredDimensionComponent) component).getDimensionComponent();
        }
        if (component instanceof ExplicitDomainMemberDimensionComponent) {
            ExplicitDomainMemberDimensionComponent edmdc = (ExplicitDomainMemberDimensionComponent) component;
            ExplicitDimensionItem edi = edmdc.getDimensionItem();
            // The null check keeps a member whose declaration is null from matching a dimension
            // that has no default; the comparison is by reference. Because this check runs first,
            // an abstract default member is shown purple, not green.
            if (edi.getDefaultDomainMemberDecl() != null
                    && edi.getDefaultDomainMemberDecl() == edmdc.getMemberElementDecl()) {
                return defaultMemberColor;
            }
        }

        if (component.isAbstract()) {
            return abstractColor;
        } else {
            return super.getHeaderForegroundColor(component, position);
        }
    }

}
