/*
 * Supplies the "Label" column, taking the cell text from
 * VersioningReportPluginUtils.getLabelString for each component, with the default width of 240.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

/**
 * 変更リポートレポートに含める情報を表す、ラベル値を示すカラムを表す実装クラス。
 */
public class LabelColumn extends ColumnBase {

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getName()
     */
    public String getName() {
        // This fixed string is the column heading used for the column.
        return "Label";
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getValue(com.belnonex.xml.xbrl.ver.common.VersioningComponent)
     */
    public String getValue( final VersioningComponent vc ) {
        // The label lookup and its fallback for unlabelled components are left entirely to the
        // utility method.
        return VersioningReportPluginUtils.getLabelString( vc );
    }
}
