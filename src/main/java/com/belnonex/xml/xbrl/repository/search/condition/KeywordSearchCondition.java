package com.belnonex.xml.xbrl.repository.search.condition;

/**
 * キーワード検索に対する検索条件です．
 *
 */

public class KeywordSearchCondition implements SearchCondition {

    /** 検索対象となる表示項目名 */
    private String fieldName;
    /** 検索語が正規表現(及び演算子)であるか否か(trueなら正規表現/及び演算子)を示すフラグ */
    private boolean useRegExp;
    /** 検索文字列 */
    private String keyword;

    /**
     * Defaults are useRegExp false and keyword null, so a new instance is empty.
     */
    public KeywordSearchCondition() {}

    /**
     * インスタンスを生成します．
     * @param name 検索条件（項目名）
     * @param param 検索条件（値）
     * @param isUseRegExp  正規表現(及び演算子)を使用するか否かを示すブール値
     */
    public KeywordSearchCondition(String name, String param, boolean isUseRegExp){
        this.fieldName = name;
        this.useRegExp = isUseRegExp;
        this.keyword = param;
    }

    /**
     * 検索語が正規表現(及び演算子)であるか否かを返します．（trueなら正規表現/及び演算子）
     * @return   検索語が正規表現(及び演算子)であるか否か
     */
    public boolean isUseRegExp() {
        return useRegExp;
    }

    /** 検索語が正規表現あるか否かを設定します．（trueなら正規表現） */
    public void setUseRegExp(boolean useRegExp) {
        // The flag is independent of the keyword and has no effect on isEmpty().
        this.useRegExp = useRegExp;
    }

    /** 検索語を返します．*/
    public String getKeyword() {
        return keyword;
    }

    /** 検索語を設定します．*/
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 検索条件項目名を返します
     *
     * @return 検索条件項目名
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 検索条件の種別を返します．具体的な値は
     * {@link SearchCondition#TYPE_KEYWORD} で定義されています．
     *
     * @return 検索条件種別
     */
    public int getType() {
        return TYPE_KEYWORD;
    }

    /** 検索条件項目名をセットします */
    public void setFieldName(String name) {
        this.fieldName = name;
    }

    /**
     * 検索条件の有無を返します．
     *
     * @retur 検索条件の有無 (検索条件が設定されている場合はfalse, されていない場合はtrue)
     */
    public boolean isEmpty() {
        // A keyword of only spaces counts as empty. The stored keyword itself is not trimmed.
        return keyword == null || keyword.trim().length() == 0;
    }
}
