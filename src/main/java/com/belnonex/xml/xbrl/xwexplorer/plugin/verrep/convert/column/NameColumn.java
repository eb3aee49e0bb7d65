/*
 * Supplies the "Name" column: the component's QName, indented by nesting depth so the flat column
 * still suggests the report hierarchy.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * 変更リポートレポートに含める情報を表す、コンポーネント名を示すカラムを表す実装クラス。
 */
public class NameColumn extends ColumnBase {
    
    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getName()
     */
    public String getName() {
        return "Name";
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getValue(com.belnonex.xml.xbrl.ver.common.VersioningComponent)
     */
    public String getValue( final VersioningComponent vc ) {
        // Indentation goes before the QName. An event whose QName is "p:Foo" yields "    p:Foo",
        // four spaces for level 2.
        return getNodeIndent( vc ) + VersioningUtils.getQName( vc );
    }

    /**
     * 与えられたコンポーネントを含むノードのインデントを取得する。
     * 
     * @param vc コンポーネント
     * @return ノードのインデント文字列
     */
    private String getNodeIndent( final VersioningComponent vc ) {
        // Action is tested before event, so a type that extends both gets the single-step indent
        // of two spaces.
        if ( vc.getComponentType().isExtendedTypeOf( VersioningComponent.COMPONENT_TYPE_ACTION ) ) {
            return getIndent( 1 );
        } else if ( vc.getComponentType().isExtendedTypeOf( VersioningComponent.COMPONENT_TYPE_EVENT ) ) {
            // Events get two steps (four spaces), one level deeper than actions.
            return getIndent( 2 );
        } else {
            // Any other component type, such as the report itself, is left unindented.
            return getIndent( 0 );
        }
    }
}
