/*
 * Holds the table display options as plain mutable fields with getters and setters and no other
 * logic. The two int options take codes from the constant groups declared here: calcValueViewType
 * from the CALC_ group and presentationParentViewType from the PRESENTATION_PARENT_ group. Their
 * setters accept any int without checking it. By default indent, special handling of the preferred
 * label and automatic column resizing are on, and the other flags are off. The calculation view
 * defaults to value only, and the presentation parent defaults to appearing before the default
 * label.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

/**
 * テーブル表示に関する設定を保持するクラスです。<br/>
 */
public class TableSetting
{

    /**
     * The presentation parent codes run from 1 to 4, while the calculation codes start at 0, so 0
     * is not a valid presentation value.
     */
    public static final int PRESENTATION_PARENT_BEFORE_DEFAULT_LABEL = 1;
    
    public static final int PRESENTATION_PARENT_BEFORE_TOTAL_LABEL = 2;
    
    public static final int PRESENTATION_PARENT_AFTER = 3;
    
    public static final int PRESENTATION_PARENT_BOTH = 4;
    
    /**
     * 表示方式 : 値のみ表示
     */
    public static final int CALC_VALUE_ONLY = 0;
    
    /**
     * 表示方式 : エラーがある場合だけロールと値を表示
     */
    public static final int CALC_ROLE_AND_VALUE_WHEN_ERROR = 1;
    
    /**
     * 表示方式 : 常にロールと値を表示
     */
    public static final int CALC_ROLE_AND_VALUE_ALWAYS = 2;
    
    /**
     * ヘッダーをつけてコピーするかどうか。
     */
    private boolean copyWithHeader;
    
    /**
     * インデントするかどうか。
     */
    private boolean indent = true;
    
    /**
     * 優先ラベルを特別に扱うかどうか。
     */
    private boolean treatPreferredLabelAsSpecial = true;
    
    /**
     * カラムの幅を自動調整するか否か。
     */
    private boolean autoColumnResize = true;
    
    /**
     * 要素宣言の属性を表示するか否か。
     */
    private boolean showElementDeclAttributes = false;
    
    /**
     * 空の列を隠すか否か。
     */
    private boolean emptyColumnsHidden = false;
    
    /**
     * 長いテキストの一部だけを表示するか否か。
     */
    private boolean displayPartOfLongText = false;
    
    /**
     * 計算リンクのロール・値の表示方式。
     */
    private int calcValueViewType = CALC_VALUE_ONLY;
    
    /**
     * プレゼンテーションの親要素の表示方式。
     */
    private int presentationParentViewType = PRESENTATION_PARENT_BEFORE_DEFAULT_LABEL;
    
    /**
     * ヘッダーをつけてコピーするかどうかを設定します。
     * @param copyWithHeader ヘッダーをつけてコピーする場合はtrue、そうでない場合はfalse
     */
    public void setCopyWithHeader(boolean copyWithHeader)
    {
        this.copyWithHeader = copyWithHeader;
    }
    
    /**
     * ヘッダーをつけてコピーするかどうかを取得します。
     * @return ヘッダーをつけてコピーする場合はtrue、そうでない場合はfalse
     */
    public boolean isCopyWithHeader()
    {
        return copyWithHeader;
    }
    
    /**
     * プレゼンテーションの親要素の表示方式を取得します。
     */
    public int getPresentationParentViewType()
    {
        return presentationParentViewType;
    }
    
    /**
     * プレゼンテーションの親要素の表示方式を設定します。
     */
    public void setPresentationParentViewType(int presentationParentBehavior)
    {
        // Stores the code as given; a value outside 1 to 4 is kept without any check.
        this.presentationParentViewType = presentationParentBehavior;
    }
    
    public boolean isIndent()
    {
        return indent;
    }
    
    public void setIndent(boolean indent)
    {
        this.indent = indent;
    }
    
    public boolean isAutoColumnResize()
    {
        return autoColumnResize;
    }

    public void setAutoColumnResize(boolean autoColumnResize)
    {
        this.autoColumnResize = autoColumnResize;
    }
    
    public boolean isTreatPreferredLabelAsSpecial()
    {
        return treatPreferredLabelAsSpecial;
    }

    public void setTreatPreferredLabelAsSpecial(boolean treatPreferredLabelAsSpecial)
    {
        this.treatPreferredLabelAsSpecial = treatPreferredLabelAsSpecial;
    }

    
    public boolean isShowElementDeclAttributes()
    {
        return showElementDeclAttributes;
    }

    
    public void setShowElementDeclAttributes(boolean showElementDeclAttributes)
    {
        this.showElementDeclAttributes = showElementDeclAttributes;
    }

    
    public int getCalcValueViewType()
    {
        return calcValueViewType;
    }

    
    /**
     * Despite the parameter name, the value stored is one of the CALC_ codes, 0 to 2, and it is
     * not checked.
     */
    public void setCalcValueViewType(int includingInConsolidation)
    {
        this.calcValueViewType = includingInConsolidation;
    }

    public boolean isEmptyColumnsHidden()
    {
        return emptyColumnsHidden;
    }

    public void setEmptyColumnsHidden(boolean emptyColumnsHidden)
    {
        this.emptyColumnsHidden = emptyColumnsHidden;
    }

    
    public boolean isDisplayPartOfLongText()
    {
        return displayPartOfLongText;
    }

    
    public void setDisplayPartOfLongText(boolean displayPartOfLongText)
    {
        this.displayPartOfLongText = displayPartOfLongText;
    }

}
