package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxpack.processor.tpproc.TaxPackProcessorSub;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

/**
 * Command to edit taxonomyPackage.xml file<br>
 * <br>
 */
public class TaxPackXMLEditCommand extends XMLEditCommandBase {

    /** TaxPack Processor Sub */
    private TaxPackProcessorSub m_tpProc
            = TaxPackPluginUtils.createTaxPackProcessorSub();

    /** TaxPack object to be edited */
    private TaxPack m_taxPack;

    /**
     * Constructor<br>
     * 
     * @param src Source object
     * @param taxPack
     *            taxonomy package object to edit
     * @param systemId System ID
     */
    public TaxPackXMLEditCommand(Object src, TaxPack taxPack, String systemId) {
        // The taxonomy package is dereferenced here, so it must not be null. Its own system ID and
        // the given one are passed on separately.
        super(src, taxPack.getSystemId(), systemId);

        m_taxPack = taxPack;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage(
                "xwexplorer.plugin.taxpack.panel.editTaxPackXML"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void exec_sub() throws CommandExecutionException {
        try {
            // The whole taxonomy package object is written in one save; nothing is saved
            // piecemeal.
            m_tpProc.save(m_taxPack);
        } catch (Exception ex) {
            // Any failure during save reaches the command framework as a CommandExecutionException
            // with this command as its source.
            throw new CommandExecutionException(this, ex);
        }
    }
}
