package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * XBRLデータ処理のための抽象フィルタ定義。
 * 
 */
public interface Filter {

    /**
     * フィルタ名を返します。
     * 
     * @return フィルタ名
     */
    public String getName();

    /**
     * フィルタ名を設定します。
     * 
     * @param name
     *            フィルタ名
     */
    public void setName(String name);

    /**
     * ID識別子を返します。
     * 
     * @return ID識別子
     */
    public String getId();

    /**
     * ID識別子を設定します。
     * 
     * @param id
     *            ID識別子
     */
    public void setId(String id);

    /**
     * フィルタ同士の等価評価を行います。
     * 
     * @param other
     *            等価判定フィルタ
     * @return 等価ならtrue
     */
    public boolean s_equals(Filter other);
}
