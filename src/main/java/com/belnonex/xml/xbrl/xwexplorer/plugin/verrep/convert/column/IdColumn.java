/*
 * Supplies the "ID" column, whose cell value is the component's id as returned by getId, with the
 * default width of 240.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * 変更リポートレポートに含める情報を表す、ID属性の値を示すカラムを表す実装クラス。
 */
public class IdColumn extends ColumnBase {

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getName()
     */
    public String getName() {
        return "ID";
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getValue(com.belnonex.xml.xbrl.ver.common.VersioningComponent)
     */
    public String getValue( final VersioningComponent vc ) {
        // The value is returned unchanged, so a component without an id yields whatever getId
        // returns, possibly null.
        return vc.getId();
    }
}
