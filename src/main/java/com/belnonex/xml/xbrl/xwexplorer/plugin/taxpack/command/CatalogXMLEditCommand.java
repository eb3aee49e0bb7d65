package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.processor.catproc.CatalogProcessorSub;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

/**
 * Command to edit catalog.xml file<br>
 * <br>
 */
public class CatalogXMLEditCommand extends XMLEditCommandBase {
    
    /** Cataog Processor Sub */
    private CatalogProcessorSub m_catProc
            = TaxPackPluginUtils.createCatalogProcessorSub();
    
    /** Catalog object to be edited */
    private Catalog m_catalog;
    
    /**
     * Constructor<br>
     * @param src Source object
     * @param catalog catalog object to be edited
     * @param systemId System ID
     */
    public CatalogXMLEditCommand(Object src, Catalog catalog, String systemId) {
        // The catalog is dereferenced here, so it must not be null. Its own system ID and the
        // given one are passed on separately.
        super(src, catalog.getSystemId(), systemId);
        
        m_catalog = catalog;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage(
                "xwexplorer.plugin.taxpack.panel.editCatalogXML"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void exec_sub() throws CommandExecutionException {
        try {
            // The whole catalog object is written in one save; nothing is saved piecemeal.
            m_catProc.save(m_catalog);
        } catch (Exception ex) {
            // Any failure during save, checked or not, reaches the command framework as a
            // CommandExecutionException with this command as its source.
            throw new CommandExecutionException(this, ex);
        }
    }

}
