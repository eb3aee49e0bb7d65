/*
 * Japanese counterpart of DPMResource, chosen by ResourceBundle.getBundle when the requested or
 * default locale is Japanese; a key missing here would be looked up in DPMResource as the parent
 * bundle.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.swing;

import java.util.ListResourceBundle;

/**
 * Resource bundle for Message Dialog (Japanese).
 */
public class DPMResource_ja extends ListResourceBundle {

protected Object[][] getContents() {
    return contents;
}

/**
 * Uses the same keys as DPMResource (101 to 111 and 206 to 208), so every label the panel requests
 * resolves in this bundle.
 */
static final Object contents[][] = {
     {"101", "スキーマ定義"}
    ,{"102", "リンクベース定義"}
    ,{"103", "DTS"}
    ,{"104", "データ型"}
    ,{"105", "要素定義"}
    ,{"106", "Dimension定義"}
    ,{"107", "ラベルリンク"}
    ,{"108", "表示リンク"}
    ,{"109", "計算リンク"}
    ,{"110", "参照リンク"}
    ,{"111", "出力シート指定"}
    
    ,{"206", "Data Point Mode形式でのレポート"}
    ,{"207", "Data Point Model形式でのタクソノミーレポート出力"}
    ,{"208", "Data Point Model形式でのタクソノミーレポートテンプレート出力"}

};
}
