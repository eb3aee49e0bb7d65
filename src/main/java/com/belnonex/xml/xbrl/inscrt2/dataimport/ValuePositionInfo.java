package com.belnonex.xml.xbrl.inscrt2.dataimport;

/**
 * 値を記入する場所の情報を保持しているクラスです。<br>
 * カラムは変化しないという仮定をおいています。
 */
public class ValuePositionInfo {
    
    /**
     * The importer treats a negative column number as "attribute absent". Fields never set stay 0,
     * which the importer accepts as a real column, because only negative values mean absent.
     */
    private int valueColumn;
    private int contextColumn;
    private int unitColumn;
    private int tupleColumn;
    private int precisionColumn;
    private int decimalsColumn;
    private int langColumn;
    
    
    /**
     * The importer reads this column and makes the item nil when the cell holds "true" in any
     * letter case.
     */
    private int nilColumn;
    
    /**
     * コンテキストが指定されたカラムを返します。
     * @return コンテキストが指定されたカラム 
     */
    public int getContextColumn() {
        
        return contextColumn;
    }
    
    /**
     * Decimals属性値が指定されたカラム
     * @return Decimals属性値が指定されたカラム
     */
    public int getDecimalsColumn() {
        
        return decimalsColumn;
    }
    
    /**
     * "xml:lang"属性値が指定されたカラム
     * @return "xml:lang"属性値が指定されたカラム
     */
    public int getLangColumn() {
        
        return langColumn;
    }
    
    /**
     * Precision属性値が指定されたカラム
     * @return Precision属性値が指定されたカラム
     */
    public int getPrecisionColumn() {
        
        return precisionColumn;
    }
    
    /**
     * タプル情報が指定されたカラム
     * @return タプル情報が指定されたカラム
     */
    public int getTupleColumn() {
        
        return tupleColumn;
    }
    
    /**
     * ユニットが指定されたカラム
     * @return ユニットが指定されたカラム
     */
    public int getUnitColumn() {
        
        return unitColumn;
    }
    
    /**
     * 値が指定されたカラム
     * @return 値が指定されたカラム
     */
    public int getValueColumn() {
        
        return valueColumn;
    }
    
    /**
     * nil属性が指定されたカラム
     * @return nil属性が指定されたカラム
     */
    public int getNilColumn(){
    	return nilColumn;
    }
    
    
    /**
     * 値が指定されたカラムを設定します。
     * @param i 値が指定されたカラム
     */
    public void setValueColumn(int i) {
        valueColumn = i;
    }
	
	
    /**
     * コンテキストが指定されたカラムを設定します。
     * @param i コンテキストが指定されたカラム
     */
    public void setContextColumn(int i) {
        contextColumn = i;
    }
	
	
    /**
     * Decimals属性値が指定されたカラムを設定します。
     * @param i Decimals属性値が指定されたカラム
     */
    public void setDecimalsColumn(int i) {
        decimalsColumn = i;
    }
	
    /**
     * "xml:lang"属性値が指定されたカラムを設定します。
     * @param i "xml:lang"属性値が指定されたカラム
     */
	
    public void setLangColumn(int i) {
        langColumn = i;
    }
	
    /**
     * Precision属性値が指定されたカラムを設定します。
     * @param i Precision属性値が指定されたカラム
     */
    public void setPrecisionColumn(int i) {
        precisionColumn = i;
    }
	
    /**
     * タプル情報が指定されたカラムを設定します。
     * @param i タプル情報が指定されたカラム
     */
    public void setTupleColumn(int i) {
        tupleColumn = i;
    }
	
    /**
     * ユニットが指定されたカラムを設定します。
     * @param i ユニットが指定されたカラム
     */
    public void setUnitColumn(int i) {
        unitColumn = i;
    }
	
    /**
     * 位置情報の文字列表現を返します。
     * @return 位置情報の文字列表現
     */
	public String toString(){
		
        // The nil column is not part of this text.
        return "[Value Column = " + valueColumn 
            + ", Context Column = " + contextColumn 
            + ", Unit Column = " + unitColumn
            + ", Tuple Column = " + tupleColumn 
            + ", Precision Column = " + precisionColumn
            + ", Decimals Column = " + decimalsColumn
            + ", Lang Column = " + langColumn + "]";
	}

	
	/**
	 * nil属性が指定されたカラムを設定します。
	 * @param i nil属性が指定されたカラム
	 */
    public void setNilColumn(int i){
    	nilColumn = i;
    }
    
}
