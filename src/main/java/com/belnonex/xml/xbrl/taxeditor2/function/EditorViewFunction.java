package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * 表示のカスタマイズに関する機能を定義するインターフェースです。
 * 
 * 
 *
 */
public interface EditorViewFunction {

    /** この機能を表す型です。 */
    public static final FunctionType TYPE = new FunctionType();  
    
    
    /**
     * 表示設定画面を表示します。
     * 
     */
    public void showEditorViewSetting();
    
}
