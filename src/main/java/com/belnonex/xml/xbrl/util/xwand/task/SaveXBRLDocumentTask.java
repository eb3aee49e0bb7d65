/*
 * Saves a single schema or linkbase. It optionally removes empty XLink declarations and creates
 * the directory for the document's system ID when needed. If overwriting is allowed, it then
 * dispatches by runtime type to saveXMLSchema or saveLinkbase, which apply the standard-document,
 * editability and local-file rules of the base class. It does no schema fix-ups and no
 * taxonomy-set finalization.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * A concrete task class for saving one XBRL document (a schema or a linkbase) to file system.
 */
public class SaveXBRLDocumentTask extends SaveTaxonomyTaskBase {
    private XBRLDocument document;

    /**
     * Constructor.
     *
     * @param document save target document
     */
    public SaveXBRLDocumentTask(XBRLDocument document) {
        this.document = document;
    }

    /**
     * {@inheritDoc }
     */
    protected void performTask() throws Exception {
        long start = System.currentTimeMillis();

        if (m_outputSetting != null && m_outputSetting.isRemoveEmptyXLinkDecl()) {
            XWandUtils.removeEmptyXLinkDecl(document, m_handler);
        }

        // The directory decision uses only the system ID, not the editability.
        if (XWandUtils.needsMkdir(document.getSystemId())) {
            XWandUtils.mkdir(document.getSystemId(), m_handler);
        }

        // Returning here also skips the completion log.
        if (!isOverwriteAllowed()) {
            return;
        }
        // A document that is neither a schema nor a linkbase is not written, but completion is
        // still logged.
        if (document instanceof XMLSchema) {
            saveXMLSchema((XMLSchema)document);
        } else if (document instanceof Linkbase) {
            saveLinkbase((Linkbase)document);
        }

        Object[] args = { new Long(System.currentTimeMillis() - start) };
        getLogHandler().log(0, MessageCreator.createMessage("common.message.saveCompleted", args));
    }
}
