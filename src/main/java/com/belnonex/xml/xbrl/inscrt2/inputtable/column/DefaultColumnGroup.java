package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

/**
 * カラムグループの標準実装.
 *
 * このクラスでは見出しカラムのグループのラッパとして見出しカラムグループと、
 * 複数可の項目要素のコラムグループの関連づけを行います。
 */
public class DefaultColumnGroup implements ColumnGroup {

    /** 
     * カラムカラム名. カラムグループのタイプに使用する.
     * e.g. “値＋”、“値＋コンテキスト” 
     */
    private String name;
    
    /** 見出しカラムグループ */
    private HeaderColumnGroup headerColumnGroup;
    
    /** 項目カラムグループ */
    private InstanceElementColumnGroup instanceElementColumnGroup;

    
    /**
     * コンストラクタ.
     */
    public DefaultColumnGroup() {
    }
    
    /**
     * コンストラクタ.
     *     
     * @param aName カラムのタイプ名
     * @param hcGroup 見出しカラム群
     * @param iecGroup インスタンスのカラム群
     */
    public DefaultColumnGroup(
            String aName,
            HeaderColumnGroup hcGroup, 
            InstanceElementColumnGroup iecGroup) {
        // The setters are used here, so a subclass that overrides them also receives the
        // constructor's values.
        setName(aName);
        setHeaderColumnGroup(hcGroup);
        setInstanceElementColumnGroup(iecGroup);
    }

    /**
     * 見出しカラムグループを取得する.
     *     
     * @return 見出しカラムグループ
     */
    public HeaderColumnGroup getHeaderColumnGroup() {
        // This is null if the no-argument constructor was used and no setter was called.
        return headerColumnGroup;
    }
    
    /**
     * インスタンスカラムグループを取得する.
     * 
     * @return インスタンスカラムグループ
     */
    public InstanceElementColumnGroup getInstanceElementColumnGroup() {
        return instanceElementColumnGroup;
    }

    /**
     * 見出しカラムグループを設定する.
     * 
     * @param columnGroup 見出しカラムグループ
     */
    public void setHeaderColumnGroup(HeaderColumnGroup columnGroup) {
        // Only the reference is stored. The same header group can back several column groups, as
        // ColumnGroupManager does.
        this.headerColumnGroup = columnGroup;
    }
    
    /**
     * インスタンスカラムグループを設定する.
     * 
     * @param columnGroup インスタンスカラムグループ
     */
    public void setInstanceElementColumnGroup(
            InstanceElementColumnGroup columnGroup) {
        this.instanceElementColumnGroup = columnGroup;
    }

    /**
     * カラムカラム名を取得する.
     * 
     * @return カラム名
     */
    public String getName() {
        return name;
    }

    /**
     * カラムカラム名を設定する.
     *     
     * @param name カラム名
     */
    public void setName(String name) {
        this.name = name;
    }

}
