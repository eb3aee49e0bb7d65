package com.belnonex.xml.xbrl.inscrt2.table;

/**
 * テーブルの設定項目を保持するクラス
 */
public class TableSetting {
}
