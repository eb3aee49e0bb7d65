package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * 変更リポートレポートに含める情報を表すカラムを示すインタフェース。
 */
public interface Column {

    /**
     * カラム名を取得する。
     * 
     * @return カラム名
     */
    public String getName();

    /**
     * セルの幅を取得する。
     * 
     * @return セルの幅
     */
    public int getWidth();

    /**
     * カラム値を取得する。
     * 
     * @param vc 変更リポート内の情報
     * @return カラム値
     */
    public String getValue( VersioningComponent vc );
}
