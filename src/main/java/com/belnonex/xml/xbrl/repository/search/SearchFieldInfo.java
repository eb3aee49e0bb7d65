package com.belnonex.xml.xbrl.repository.search;

/**
 * 
 *          問い合わせフィールドの情報です。<br>
 * <br>
 */
public interface SearchFieldInfo {
    
    /**
     * フィールド名を取得します。<br>
     * 
     * @return フィールド名
     */
    String getFieldName();
    
    /**
     * フィールドのラベル文字列を取得します。<br>
     * 
     * @return フィールドのラベル文字列
     */
    String getFieldLabel();

    /**
     * 数値を表すフィールドかどうかを返します。<br>
     * 
     * @return フィールドが数値かどうか
     */
    boolean isNumericField();
    
    /**
     * 日付を示すフィールドかどうかを返します。<br>
     * 
     * @return フィールドが日付かどうか
     */
    boolean isDateField();
    
    /**
     * ブール値を示すフィールドかどうかを返します。<br>
     * 
     * @return フィールドがブール値かどうか
     */
    boolean isBooleanField();

    /**
     * 列挙値を示すフィールドかどうかを返します。<br>
     * 
     * @return フィールドが列挙値かどうか
     */
    boolean isEnumerationField();

    /**
     * 一般検索画面に表示しないフィールドかどうかを返します。<br>
     * 
     * @return フィールドが内部用かどうか
     */
    boolean isInternal();
}
