/*
 * Creates the manifest validation plugin and describes it with a fixed id, name and version and an
 * empty description. The plugin is offered only to XWandExplorer editors, and only when consortium
 * functions are enabled or the system property named by ID is "enabled".
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 * プラグインファクトリ
 */
public class XWExplorerManifestServiceValidationPluginFactory implements PluginFactory {

    /** 
     * 説明
     */
    private static final String DESCRIPTION = "";
    
    
    
    /** 
     * 名前
     */
    private static final String NAME = "Service Validation Plugin";
    
    /**
     * ID
     */
    public static final String ID = "plugin.explorer.service.validation.manifest";
    
    /** 
     * コントラクタ
     */
    public XWExplorerManifestServiceValidationPluginFactory() {
    }
    
    /**
    * IDを取得します。
    * 
    * @return ID
    */
    public String getId() {
        return ID;
    }
    
    /** 
     * 名前を取得します。
     * 
     * @return 名前
     */
    public String getName() {
        return NAME;
    }

    /** 
     * 説明を取得します。
     * 
     * @return 説明
     */
    public String getDescription() {
        return DESCRIPTION;
    }
    
    /** 
     * プラグインのバージョンを取得します。
     * 
     * @return バージョン
     */
    public String getVersion() {
        return "0.01";
    }
    
    /** 
     * 対象エディタ種類かを判断して返します。
     * 
     * @param editor プラグイン対象のエディタ
     * @return 対象かを判断
     */
    public boolean isAvailable(EditorComponent editor) {
        // Either condition unlocks the check, e.g. starting with
        // -Dplugin.explorer.service.validation.manifest=enabled; after that the editor must still
        // be an XWandExplorer.
        if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED
        		||"enabled".equals(System.getProperty(ID)))
        {
        if (editor instanceof XWandExplorer) {
            return true;
        }
        }
        return false;
    }
    
    /** 
    * プラグインを取得します。
    * 
    * @return プラグイン
    */
    public Plugin createPlugin() {
        // Each call returns a new, uninitialized plugin instance.
        return new XWExplorerManifestServiceValidationPlugin();
    }
    
}
