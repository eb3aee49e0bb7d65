/*
 * Builds the whole META-INF setup for a taxonomy package as one composite command: it creates the
 * folder, then a default catalog.xml and taxonomyPackage.xml inside it. Each step is wrapped in an
 * InternalCommandAdapter and added to the BindedCommand base. A single FileModel covering all
 * three system IDs is reported for execute and undo events.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandAdapter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.command.FolderCreateCommand;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

/**
 * Command class to create META-INF content files(META-INF 
 * folder, taxonomyPackage.xml and catalog.xml).<br>
 * <br>
 */
public class TaxPackMetaDataCreateCommand extends BindedCommand {

    private FileModel m_model;

    static {
        // Registers the plug-in resource bundle when the class loads, so getDescription can
        // resolve its message key.
        MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME,
                TaxPackPluginResourceKeys.class.getClassLoader());
    }
    
    // ///////////////////////////////
    // // constructor
    // ///////////////////////////////

    /**
     * Constructor<br>
     * 
     * @param src Source object that is instance of Editor
     * @param folderSystemId System ID of folder
     * @param resolver Other System ID resolver
     */
    public TaxPackMetaDataCreateCommand(Object src, String folderSystemId
            , OtherSystemIdResolver resolver) {
        super(src);
        
        // Both file IDs are the folder ID with a file name appended. The folder should be named
        // META-INF, because the file commands find the package folder as the parent of the nearest
        // META-INF ancestor; otherwise they climb to a higher META-INF ancestor or find no package
        // folder at all.
        String tpUri = XWandExplorerUtils
                .toEscapedAbsoluteURIString(folderSystemId, "taxonomyPackage.xml");
        String ctUri = XWandExplorerUtils
        .toEscapedAbsoluteURIString(folderSystemId, "catalog.xml");

        // The folder command is added before the two file commands, since both files are written
        // inside that folder. Each sub-command gets this composite as its source.
        addCommand(new InternalCommandAdapter(
                new FolderCreateCommand(TaxPackMetaDataCreateCommand.this, folderSystemId)));
        addCommand(new InternalCommandAdapter(
                new DefaultCatalogXMLCreateCommand(TaxPackMetaDataCreateCommand.this, ctUri, resolver)));
        addCommand(new InternalCommandAdapter(
                new DefaultTaxPackXMLCreateCommand(TaxPackMetaDataCreateCommand.this, tpUri, resolver)));

        m_model = new FileModel(new String[]{folderSystemId, tpUri, ctUri});
    }

    // //////////////////////////////////////////////
    // // implementation methods
    // //////////////////////////////////////////////

    /**
     * {@inheritDoc}
     * @return value
     */
    public ModelEventType getExecuteEventType(){
        return FileModel.FILE_ADDED;
    }

    /**
     * {@inheritDoc}
     * @return value
     */
    public ModelEventType getUndoEventType(){
        return FileModel.FILE_REMOVED;
    }

    /**
     * {@inheritDoc}
     * @return model
     */
    public Model getModel() {
        return m_model;
    }

    /**
     * {@inheritDoc}
     * @return description
     */
    public String getDescription() {
        return MessageCreator.createMessage(
                "xwexplorer.plugin.taxpack.panel.createTaxPacMetaDatak"); //$NON-NLS-1$
    }
}
