package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.res;

/**
 * 「レンダリング用スキーマインポート」プラグインのリソースキーを
 * 扱う抽象クラスです。
 */

public abstract class RenderingSupportResourceKeys {
   
   
    /**
     * リソースクラス名
     */
	public final static String RESOURCE_NAME
		= RenderingSupportResourceKeys.class.getPackage().getName() + ".RenderingSupportResource";
    
    /** メニュー用キー */
    public static final String MENU_IMPORT = 
            "com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.menu.import";

} // end of class

/* ### End of File ### */
