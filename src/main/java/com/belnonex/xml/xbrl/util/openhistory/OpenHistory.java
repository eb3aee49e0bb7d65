package com.belnonex.xml.xbrl.util.openhistory;

import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * 最近開いたファイル等の履歴の1項目。
 * OpenHistoryManager がクラス名とプロパティから復元するため、実装クラスは引数なしのコンストラクタを持つこと。
 */
public interface OpenHistory extends Configurable {
    /**
     * 表示用の文字列を返す。
     */
    String getDisplayText();

    /**
     * 省略しない文字列(ファイルのフルパス等)を返す。
     */
    String getFullText();
}
