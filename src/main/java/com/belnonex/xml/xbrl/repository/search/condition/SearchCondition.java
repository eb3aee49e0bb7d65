package com.belnonex.xml.xbrl.repository.search.condition;

/**
 * 検索一覧の検索条件パネルに表示するキーワード入力／選択リスト／日付入力などの
 * 検索条件を表すインタフェースです．
 */
public interface SearchCondition {

    //各検索条件の種別

    /** キーワード入力 */
    int TYPE_KEYWORD = 1;
    /** 選択リスト */
    int TYPE_LIST = 2;
    /** 真偽値 */
    int TYPE_BOOLEAN = 3;
    /** 日付範囲入力 */
    int TYPE_DATE_RANGE = 4;
    /** 数値入力（符号付き有理数入力） */
    int TYPE_NUMBER = 5;

    /** 検索条件項目の種別を返します．*/
    int getType();

    /** 検索条件項目名を返します */
    String getFieldName();

    /**
     * 検索条件の有無を返します．
     *
     * @retur 検索条件の有無 (検索条件が設定されている場合はfalse, されていない場合はtrue)
     */
    boolean isEmpty();
}
