/*
 * Registers this plugin's file operations with the editor's function manager when the plugin is
 * initialized. Which operations are registered depends on whether a spreadsheet taxonomy editor
 * factory is loaded on the platform and on a common feature flag. The static block adds the
 * resource bundles once, when the class loads, so this happens before any initialize call. dispose
 * only drops the editor reference that initialize stored.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function.ConvertXMLSSFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function.OpenXMLSSFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function.OpenZipFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function.RemoveUnusedNsDeclFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function.ZipDTSPaneProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

public final class XWEBasicPlugin implements Plugin {
	/** Editor */
	private Editor editor;
	
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
    public void initialize(EditorComponent plat) {
    	// The component is cast to Editor without a check, so a component that is not an Editor
    	// throws ClassCastException here before any provider is registered.
    	this.editor = (Editor) plat;    
    	
        // FunctionProviderの追加
    	this.editor.getFunctionManager().addFunctionProvider(new OpenZipFileOperator(this.editor));
        
    	// SpreadSheetFactoryがある場合は変換機能を追加する。
    	boolean f = this.hasSpreadSheetFactory(this.editor);

    	// The conversion operator is added at most once: here when the factory is present,
    	// otherwise in the flag block below when only the flag is set.
    	if (f) {
            this.editor.getFunctionManager().addFunctionProvider(new ConvertXMLSSFileOperator(this.editor));
    	}
    	
    	/**
    	 * 拡張仕様対応ここから
    	 */
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            // FunctionProviderの追加
            this.editor.getFunctionManager().addFunctionProvider(new OpenXMLSSFileOperator(this.editor));

            // With f true the converter was already registered above, so adding it again here
            // would register it twice.
            if (!f) {
                this.editor.getFunctionManager().addFunctionProvider(new ConvertXMLSSFileOperator(this.editor));
            }

            // FunctionProviderの追加
            this.editor.getFunctionManager().addFunctionProvider(new RemoveUnusedNsDeclFileOperator(this.editor));
        }
        /**
         * 拡張仕様対応ここまで
         */
    	
    	// ZipDTSPaneProvider機能は無条件に追加する。
        this.editor.getFunctionManager().addFunctionProvider(new ZipDTSPaneProvideFunction());
    }
    
    /**
     * SpeadSheetFactoryロード状況の確認
     * 
     * @param editor エディタ
     * @return 存在すればtrue
     */
    private boolean hasSpreadSheetFactory(Editor editor) {
    	Platform platform = editor.getParent();
    	int cnt = platform.getEditorFactoryCount();
    	for(int i=0; i<cnt; i++) {
    		Object factory = platform.getEditorFactory(i);
    		String clazzName = factory.getClass().getName();
    		// The check compares the exact fully qualified class name, so a subclass of that
    		// factory, or the same class under another name, is not detected and the method
    		// returns false.
    		if("com.belnonex.xml.xbrl.report.taxonomy.plugin.SpreadSheetLoadedTaxonomyEditorFactory".equals(clazzName)) {
    			return true;
    		}
    	}
    	
    	// ない
    	return false;
    }
     
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
    public void dispose() {
    	this.editor = null;
    }

    static {
        // リソースバンドルの取込
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        // Only this bundle is loaded with the plugin's own class loader; the three above use
        // MessageCreator's default lookup.
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME, XWEBasicPlugin.class.getClassLoader());
    }
}
