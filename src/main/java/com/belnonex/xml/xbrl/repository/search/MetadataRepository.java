package com.belnonex.xml.xbrl.repository.search;

import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;

/**
 * メタデータリポジトリインターフェース。<br>
 * メタデータリポジトリの基本機能を提供する。<br>
 */
public interface MetadataRepository {

    /**
     * 問い合わせ条件設定フィールド数を取得します。<br>
     * 
     * @return フィールド数
     */
    int getSearchConditionFieldCount();

    /**
     * 指定したフィールドの問い合わせ条件設定フィールド定義情報を取得します。<br>
     * 
     * @param fieldId フィールドID(0 〜 getSearchConditionFieldCount つまりフィールド数-1)
     * @return フィールド定義情報
     */
    SearchFieldInfo getSearchConditionField(int fieldId);

    /**
     * 問い合わせ条件のラベル文字列を取得します。<br>
     * 
     * @param conditionId 問い合わせ条件ID(0 〜 getSearchConditionFieldCount　つまりフィールド数-1)
     * @return ラベル文字列
     */
    String getSearchConditionFieldLabel(int conditionId);

    /**
     * 問い合わせ条件に関連する候補値リストを取得します。<br>
     * 
     * @param conditionId 問い合わせ条件ID(0 〜 getSearchConditionFieldCount　つまりフィールド数-1)
     * @return 候補値リスト(複数存在する場合)
     */
    String[] getSearchConditionFieldValues(int conditionId);

    /**
     * メタデータリポジトリに条件検索の問い合わせを行います。<br>
     * 
     * @param searchConditions 問い合わせ条件(複数)
     * @return 検索結果
     */
    SearchResult performSearch(SearchConditionSet searchConditions);

    /**
    * 更新等に伴うデータ差し替えが必要か否かを取得します。<br>
    * 
    * @return データ差し替えが必要か
    */
    boolean isUpdateDataAvailable();

}
