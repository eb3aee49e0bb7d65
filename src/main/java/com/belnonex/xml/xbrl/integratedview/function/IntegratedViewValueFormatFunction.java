package com.belnonex.xml.xbrl.integratedview.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * 統合ビューの表示形式関連の機能を提供するインタフェース
 * 
 */
public interface IntegratedViewValueFormatFunction {
	
	/** 本プラグインで利用する機能のタイプ */
    FunctionType TYPE = new FunctionType();
    
    /**
     * 表示形式設定ダイアログを表示する
     */
    public void showValueFormatSetting();

}
