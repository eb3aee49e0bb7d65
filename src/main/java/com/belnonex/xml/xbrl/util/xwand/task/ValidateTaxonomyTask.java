/*
 * Validates a taxonomy set by saving and reloading it with the helpers of MemSaveLoadTaskBase. It
 * first applies XWandUtils corrections to schema imports, reference linkbases, default prefixes
 * and elementFormDefault, then saves the set, reloads it and logs the elapsed time. errorOccured
 * returns m_errorOccured, which is cleared before the save and reload.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class ValidateTaxonomyTask extends MemSaveLoadTaskBase {

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);

    }

    public ValidateTaxonomyTask(TaxonomySet taxonomy) {
        super(taxonomy);
        setName(MessageCreator.createMessage(
                "common_xwand.msgValidatingTaxonomy"));
    }

    protected void performTask() throws Exception {
        long start = System.currentTimeMillis();

        // Schemaロケーションを修正する
        XWandUtils.fixSchemaImports(m_taxonomySet, m_handler);
        // The corrections run in this order on the set itself, before it is saved, so the saved
        // copy includes them.
        XWandUtils.fixReferenceLinkbases(m_taxonomySet, m_handler);
        XWandUtils.fixDefaultPrefix(m_taxonomySet, m_handler);
        XWandUtils.fixElementFormDefault(m_taxonomySet, m_handler);


        // Reset here so errorOccured does not return a value left over from an earlier run.
        m_errorOccured = false;
        // The resolver is cleared before saving and again after loading, so its contents do not
        // carry over between runs.
        m_resolver.clear();

        saveTaxonomySet(m_taxonomySet);

        getLogHandler().log(0, MessageCreator.createMessage("common.msg.validating", new Object[0]));
        loadTaxonomySet();
        m_resolver.clear();

        long end = System.currentTimeMillis();
        getLogHandler().log(0,
                            MessageCreator.createMessage("common.message.validationCompleted",
                                new Object[]{new Long(end - start)}));
    }

    public boolean errorOccured() {
        return m_errorOccured;
    }

    public boolean isLinkbaseReloadingAllowed() {
        return true;
    }

}
