package com.belnonex.xml.xbrl.tool.dataexport20;

import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Value;

/**
 * 出力する事実を選ぶフィルタ。
 */
public interface FactFilter {

    /**
     * @param item アイテム
     * @param context コンテキスト
     * @param rawunit 単位の文字列 (数値でないコンテキストでは null)
     * @param rawvalue 値
     * @return 出力するなら true
     */
    public boolean accept(Item item, Context context, String rawunit, Value rawvalue);
}
