/*
 * Shared base for the tax pack menu actions: it registers the message bundles they use, keeps the
 * system ID resolver current, and supplies file checks for subclasses' accept methods. The
 * resolver is replaced whenever another source reports that explorer data was loaded, so
 * subclasses that pass m_resolver use the latest one. The checks combine the selected item's type
 * code with the disk. They detect a ZIP that is a tax pack, a folder with META-INF, or a folder
 * with META-INF/taxonomyPackage.xml.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;

public abstract class TaxPackFileOperatorBase
    extends FileOperatorBase
{
    /**
     * システムIDを実体パスに変換するツール。
     */    
    protected OtherSystemIdResolver m_resolver;

    static {
        
        // Registers the common, tax editor and plugin bundles; only the plugin bundle is loaded
        // through the plugin's own class loader.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME,
                                         TaxPackPluginResourceKeys.class.getClassLoader());
    }
    


    public TaxPackFileOperatorBase(Editor editor) {
        super(editor);
    }

    /**
     * エクスプローラデータの読み込み時にリゾルバを更新する.
     */
    @Override
    public void eventOccurred(Object src, Model model, ModelEventType eventType) {
        // The inherited handling runs first, before the resolver is updated.
        super.eventOccurred(src, model, eventType);

        // Events this operator dispatched itself are skipped.
        if(src != this) {
            if(eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
                // Casts without a check, so a data-loaded event must carry an ExplorerDataModel.
                m_resolver = ((ExplorerDataModel) model).getOtherSystemIdResolver();
            }
        }
    }
    

    /**
     * 指定されたシステムIDに対するファイルがTaxpackファイル(ZIP)であるかチェックする.
     *
     * @param systemId システムID
     */
    protected boolean isTaxPack(short type, String systemId) {
        // Checks run in order and stop at the first failure, so TaxPackInfo is consulted only for
        // a local ZIP.
        return isZIP(type, systemId) &&
               XWandExplorerUtils.isLocalFile(systemId) &&
               TaxPackInfo.isTaxPack(new File(URIUtils.getUnescapedSystemId(systemId)));
        
    }

    /**
     * フォルダ直下にMETA-INFディレクトリがあるかチェックする.
     * @param systemId システムID
     */
    protected boolean hasMetaData(short type, String systemId) {
        
        // Any type code other than 9 gives false without looking at the disk.
        File file =  (type == 9) ? 
                TaxPackPluginUtils.getChildByName(systemId, "META-INF", true) : null;
                
        return (file != null);
    }
    
    /**
     * フォルダのMETA-INFディレクトリにtaxonomyPackage.xmlがあるかチェックする.
     * @param systemId システムID
     */
    protected boolean hasTaxPackXML(short type, String systemId) {
        
        File metaInf = (type == 9) ? 
                TaxPackPluginUtils.getChildByName(systemId, "META-INF", true) : null;
        
        // Looks for taxonomyPackage.xml inside the META-INF found above; if either lookup finds
        // nothing, the result is false.
        File taxpackXml = 
            (metaInf != null) ? TaxPackPluginUtils.getChildByName(metaInf.getAbsolutePath(), "taxonomyPackage.xml", false) : null; 
                
        return (taxpackXml != null);
    }
    
    /**
     * 選択された項目がZIPファイルであるかをチェックする。
     * @param systemId システムID
     */
    private boolean isZIP(short type, String systemId) {
        // Requires type code 0 and a zip suffix; the same name with type 9 gives false.
        return (type == 0) && (XWandExplorerUtils.hasSuffix(systemId, "zip"));
    }
    
}
