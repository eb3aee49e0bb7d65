/*
 * Validates the plugin's taxonomy set off the event thread. It fills a fresh set from a new XBRL
 * processor, runs a ValidateTaxonomyTask on it, and may also check user links. It then goes back
 * to the Swing thread to show either an error dialog or a new instance created from that fresh
 * set. The whole run holds the editor's monitor, so overlapping runs execute one after another.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic;

import com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.util.TEToICUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

class ValidateTaxonomyThread extends Thread {

    ValidateTaxonomyThread(TEToICPlugin plugin) {
        this.plugin = plugin;
    }

    public void run() {

        // Locking on the editor makes a second click's thread wait until this validation has
        // finished.
        synchronized(TEToICPlugin.getEditor(plugin)) {

            try {

                XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                processor.setErrorHandler(new EmptyErrorHandler());

                final TaxonomySet taxonomySet = processor.newTaxonomySet();
                // Later steps validate and use this new set, not the plugin's set object.
                processor.importTaxonomySet(taxonomySet, TEToICPlugin.getTaxonomySet(plugin));
                final ValidateTaxonomyTask task = new ValidateTaxonomyTask(taxonomySet);

                /* Set XML Schema validation mode */
                task.setXMLSchemaValidationEnabled(TEToICPlugin.getEditor(plugin).isXMLSchemaValidationEnabled());

                // Passes the task to the editor's setHandlers, while import problems go to the
                // empty handler set above.
                TEToICPlugin.getEditor(plugin).setHandlers(task);

                // Blocks only this background thread until validation ends, so the UI stays
                // responsive.
                task.startAndWait();
                final boolean userLinkInvalid;

                // When user-link editing is off, the user links count as valid and only the task's
                // result decides.
                if (TEUtils.isFileEditUserLinkEnabled(TEToICPlugin.getEditor(plugin))) {
                    userLinkInvalid = !TEToICPlugin.getEditor(plugin).validateUserLink(taxonomySet, true);
                } else {
                    userLinkInvalid = false;
                }

                // Dialogs and instance creation must run on the event dispatch thread, so they are
                // queued there.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (task.errorOccured() || userLinkInvalid) {
                            TEToICPlugin.getEditor(plugin).showErrorDialog(MessageCreator.createMessage("taxeditor2.plugin.tetoic.msg.taxonomyHasErrors"));
                        } else {
                            TEToICUtils.newInstance(TEToICPlugin.getEditor(plugin), taxonomySet);
                        }
                    }
                });

            } catch(final Exception e) {
                // Any exception from processor setup, import or validation is reported on the
                // event thread with the same message key as a failed check.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        TEToICPlugin.getEditor(plugin).processTaskError(e, "taxeditor2.plugin.tetoic.msg.taxonomyHasErrors");
                    }
                });
            }
        }
    }

    static TEToICPlugin getPlugin(ValidateTaxonomyThread thread) {
        return thread.plugin;
    }

    private final TEToICPlugin plugin;
}
