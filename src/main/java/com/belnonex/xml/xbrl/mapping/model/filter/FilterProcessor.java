package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * フィルタ処理インターフェース。
 * 
 */
public interface FilterProcessor {

    /**
     * フィルタを返します。
     */
    public Filter getFilter();

    /**
     * フィルタを通過するか評価します。
     * 
     * @param element
     *            対象
     * @param role
     *            対象要素のロール属性値(optional)
     * @return 一致評価結果
     */
    public boolean accept(Object element, String role);

    /**
     * 対象要素に対するフィルタ結果値保持インスタンスを返します。
     */
    public ValueInformation getValueInformation(Object element);

    /**
     * フィルタを通過するか評価します。
     * 
     * @param element
     *            対象
     * @param role
     *            ロール
     * @param info
     *            付加情報
     * @return 一致評価結果
     */
    public boolean accept(Object element, String role, Object info);
}
