/*
 * Saves a whole taxonomy set to the file system after a fixed sequence of preparation steps. It
 * first applies repairs for schema imports, reference linkbase hrefs, default prefixes and element
 * form default. Then it optionally removes empty XLink declarations and creates directories when
 * they are needed. Next it reports a warning for every root relationship link without children,
 * for link types 0 to 3. Finally it finalizes the set under a separate error handler, saves it and
 * logs the elapsed time.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * A concrete task class for saving taxonomy set to file system.
 */

public class SaveAllTaxonomiesTask extends SaveTaxonomyTaskBase {
    /**
     * The set to repair and save; it is assigned once in the constructor.
     */
    private TaxonomySet taxonomySet = null;

    static {
        // Registers the message bundles at class load so the keys used in `performTask` resolve.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructor.
     *
     * @param taxonomySet save target taxonomy set
     */
    public SaveAllTaxonomiesTask(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    /**
     * {@inheritDoc }
     */
    protected void performTask() throws Exception {
        // Start time for the completion message; the repairs and the checks below are included in
        // the measured time.
        long start = System.currentTimeMillis();

        // Fix schema imports.
        XWandUtils.fixSchemaImports(taxonomySet, m_handler);

        // Fix reference linkbase hrefs.
        XWandUtils.fixReferenceLinkbases(taxonomySet, m_handler);

        // Fix default prefix.
        XWandUtils.fixDefaultPrefix(taxonomySet, m_handler);

        // Fix element form default.
        XWandUtils.fixElementFormDefault(taxonomySet, m_handler);

        // Remove empty XLink declaration.
        if (m_outputSetting != null && m_outputSetting.isRemoveEmptyXLinkDecl()) {
            // Runs only when output settings exist and request it; with no settings the
            // declarations are kept.
            XWandUtils.removeEmptyXLinkDecl(taxonomySet, m_handler);
        }

        // Create new directories.
        if (XWandUtils.needsMkdir(taxonomySet, m_editability)) {
            // Directory creation depends on both the taxonomy set and the editability setting.
            XWandUtils.mkdir(taxonomySet, m_handler, m_editability);
        }

        // Report roots without children for each link type.
        for (short type = 0;
             type <= 3; type++) {
            // `type` runs from 0 to 3 and also indexes LINK_NAMES, which therefore needs at least
            // four entries.
            LinkList roots = XWandUtils.getRootRelationLinks(taxonomySet, type);
            for (int i = 0, count = roots.size(); i < count; i++) {
                RelationLink root = (RelationLink)roots.get(i);
                // A root with no children is only reported here; the loop changes nothing in the
                // set.
                if (root.getChildren().size() == 0) {
                    Anchor anchor = root.getAnchor();
                    String namespace = XBRLUtils.getNamespace(anchor);
                    String localname = XBRLUtils.getName(anchor);

                    // The link type name and the root's qualified name fill the two placeholders
                    // of the message.
                    String linkName = LINK_NAMES[type];
                    String qName = new QName(namespace, localname).toString();

                    // The same text goes to the log at level 1 and, below, to the error handler as
                    // a warning-level ClassifiedError.
                    getLogHandler().log(1,
                                        MessageCreator.createMessage("common.message.rootOnlyNotSaved",
                                                                     new Object[] { linkName, qName }));

                    getErrorHandler().error(
                            new ClassifiedError(ClassifiedError.LEVEL_WARNING,
                                                new Exception(MessageCreator.createMessage("common.message.rootOnlyNotSaved", new Object[] { linkName, qName }))));
                }
            }
        }

        // Finalization reports through its own handler; `m_handler` is restored afterwards so
        // later processor errors go to the usual handler again.
        m_xbrlProc.setErrorHandler(m_handlerForFinalizing);
        m_xbrlProc.finalizeTaxonomySet(taxonomySet, false);
        m_xbrlProc.setErrorHandler(m_handler);

        // Saving happens only after all repairs and finalization, so the written files include
        // them.
        saveTaxonomySet(taxonomySet);

        long end = System.currentTimeMillis();
        // Elapsed milliseconds from start to the end of saving become the completion message
        // argument.
        Long numberOfMillsec = new Long(end - start);
        Object[] args = { numberOfMillsec };
        getLogHandler().log(0,
                            MessageCreator.createMessage("common.message.saveCompleted", args));
    }
}
