package com.belnonex.xml.xbrl.repository.search.condition;

/**
 * 検索した結果を表すインタフェースです．
 *
 */
public interface SearchResult {

    /** 検索した結果の件数を返します．*/
    int getResultCount();

    /** 検索した結果のフィールド名を返します．*/
    String getResultFieldName(int index);

    /** 検索した結果のフィールド数を返します．*/
    int getResultFieldCount();

    /**
     * 検索した結果のフィールド値を返します．
     *
     * @param row 行インデックス
     * @param column 列インデックス
     * @return フィールド値
     */
    Object getResultFieldValue(int row, int column);

    /**
     * 検索した結果のフィールド値のクラスを返します．
     *
     * @param column 列インデックス
     * @return フィールド値のクラス
     */
    Class getResultFieldClass(int column);

    /** 検索した結果のファイル名を返します．*/
    String getResultFile(int index);

    /** 検索した結果のサマリーを返します．*/
    String getResultFileSummary(int index);

    /** 検索した結果の説明を返します．*/
    String getResultFileDescription(int index);
}
