/*
 * Saves one schema and its linkbases. First it repairs the schema through a fixed series of
 * XWandUtils fix-ups that report to m_handler. It then optionally strips empty XLink declarations
 * and creates directories. It warns about childless root relation links, finalizes the owning
 * taxonomy set under a separate error handler, and hands the schema to saveTaxonomy in
 * SaveTaxonomyTaskBase. That method writes only the documents that the overwrite check and the
 * editability allow.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * A concrete task class for saving one taxonomy schema and its linkbases to file system.
 */
public class SaveTaxonomyTask extends SaveTaxonomyTaskBase {
    private XMLSchema schema;

    /**
     * Constructor.
     *
     * @param schema save target schema
     */
    public SaveTaxonomyTask(XMLSchema schema) {
        this.schema = schema;
    }

    /**
     * {@inheritDoc }
     */
    protected void performTask() throws Exception {
        long start = System.currentTimeMillis();
        // The set is read once and shared by the root scan and the finalization below.
        TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();

        XWandUtils.fixSchemaImports(schema, m_handler);
        XWandUtils.fixReferenceLinkbases(schema, m_handler);
        XWandUtils.fixDefaultPrefix(schema, "p0", m_handler);
        XWandUtils.fixElementFormDefault(schema, m_handler);

        // A null output setting means empty XLink declarations are kept.
        if (m_outputSetting != null && m_outputSetting.isRemoveEmptyXLinkDecl()) {
            XWandUtils.removeEmptyXLinkDeclOfTaxonomy(schema, m_handler);
        }

        if (XWandUtils.needsMkdir(schema, m_editability)) {
            XWandUtils.mkdir(schema, m_handler, m_editability);
        }

        // Roots without children are not saved: they are reported as warnings.
        for (short type = 0; type <= 3; type++) {
            // Types 0 to 3 line up with the four LINK_NAMES entries, so type indexes them
            // directly; for example, type 2 puts the calculation link name into the message.
            LinkList roots = XWandUtils.getRootRelationLinks(taxonomySet, type);
            for (int i = 0, count = roots.size(); i < count; i++) {
                RelationLink root = (RelationLink)roots.get(i);
                // A childless root is only logged at level 1 and reported as a warning; it does
                // not stop the save.
                if (root.getChildren().size() == 0) {
                    Anchor anchor = root.getAnchor();
                    String qName = new QName(XBRLUtils.getNamespace(anchor), XBRLUtils.getName(anchor)).toString();
                    String message = MessageCreator.createMessage("common.message.rootOnlyNotSaved",
                                                                  new Object[] { LINK_NAMES[type], qName });
                    getLogHandler().log(1, message);
                    getErrorHandler().error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, new Exception(message)));
                }
            }
        }

        // Finalization errors go to m_handlerForFinalizing. m_handler is set back afterwards so
        // that errors from the save below reach it.
        m_xbrlProc.setErrorHandler(m_handlerForFinalizing);
        m_xbrlProc.finalizeTaxonomySet(taxonomySet, false);
        m_xbrlProc.setErrorHandler(m_handler);

        // If overwriting is not allowed, saveTaxonomy returns without writing, but the completion
        // message below is still logged.
        saveTaxonomy(schema);

        // Elapsed milliseconds; for example, a start of 1000 and a current time of 1250 give 250.
        Object[] args = { new Long(System.currentTimeMillis() - start) };
        getLogHandler().log(0, MessageCreator.createMessage("common.message.saveCompleted", args));
    }
}
