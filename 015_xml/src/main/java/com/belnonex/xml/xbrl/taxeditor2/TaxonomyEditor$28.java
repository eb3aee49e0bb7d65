/*
 * Saves a taxonomy set on a background thread while holding the editor's monitor, then reports the
 * result on the Swing event thread. When user links are enabled and the set has root user relation
 * links, they are checked first and the task is switched to continuous mode. Success refreshes the
 * display name, broadcasts TAXONOMY_SAVED and checks the applied URI map. Failure reports the
 * error and undoes the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.SaveXBRLDocumentTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

/**
 * Worker thread for saving taxonomy.
 */
class TaxonomyEditor$28 extends Thread
{
    private final URIMapSupport uriMap;
    private final SaveXBRLDocumentTask task;
    private final TaxonomySet taxonomySet;
    private final TaxonomyEditor editor;

    TaxonomyEditor$28(TaxonomyEditor editor, TaxonomySet taxonomySet, SaveXBRLDocumentTask task,
                      URIMapSupport uriMap)
    {
        this.editor = editor;
        this.taxonomySet = taxonomySet;
        this.task = task;
        this.uriMap = uriMap;
    }

    public void run()
    {
        synchronized (editor) {
            try {
                if (editor.isFileEditUserLinkEnabled() &&
                    taxonomySet.getRootUserRelationLinks().size() > 0) {

                    editor.validateUserLink(taxonomySet, false);
                    task.setContinuous(true);
                }

                // Handlers are attached after the optional continuous-mode switch, so the task is
                // fully configured before startAndWait.
                editor.setHandlers(task);
                task.startAndWait();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.updateDisplayName();
                        editor.getModelEventManager().
                            dispatchModelEvent(editor, editor.m_taxSetModel, TaxonomySetModel.TAXONOMY_SAVED);
                        uriMap.checkAppliedURIMap();
                    }
                });

            } catch (final Exception ex) {
                // Unlike a failed load, a failed save leaves the editor open.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.processTaskError(ex, "taxeditor.msg.failedToSaveTaxonomy");
                        uriMap.undoMap();
                    }
                });
            }
        }
    }
}
