/*
 * Removes a document reference from a taxonomy set on a background thread while holding the
 * editor's monitor. The editability of the current set is captured into three sets before the task
 * runs. If the task yields a different TaxonomySet instance, the event thread applies it and marks
 * the editor as changed. It then copies the saved editability onto the new set and announces the
 * editability change.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveDocRefTaskBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Worker thread for document reference removal.
 */
class TaxonomyEditor$6 extends Thread
{
    private final TaxonomySet taxonomySet;
    private final RemoveDocRefTaskBase task;
    /**
     * Passed to processTaskError on failure, in the place where the other workers pass a message
     * key.
     */
    private final String taxonomyName;
    private final TaxonomyEditor editor;

    TaxonomyEditor$6(TaxonomyEditor editor, TaxonomySet taxonomySet, RemoveDocRefTaskBase task, String taxonomyName)
    {
        this.editor = editor;
        this.taxonomySet = taxonomySet;
        this.task = task;
        this.taxonomyName = taxonomyName;
    }

    public void run()
    {
        synchronized (editor) {
            try {
                final TaxonomyEditability taxonomyEditability = editor.m_editabilityModel.getTaxonomyEditability();
                final Set savedSetA = new HashSet();
                final Set savedSetB = new HashSet();
                final Set savedSetC = new HashSet();
                // Captured before startAndWait because the task may hand back a different set; the
                // three sets are new for each run and are later passed to restoreEditability
                // together with the new set.
                TaxonomyUtils.storeEditability(taxonomySet, taxonomyEditability,
                                               savedSetA, savedSetB, savedSetC);
                editor.setHandlers(task);
                task.startAndWait();

                // Reference comparison: when the task returns the same instance, nothing is
                // applied and no event is sent.
                if (taxonomySet != task.getTaxonomySet()) {
                    final TaxonomySet loadedSet = task.getTaxonomySet();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            TaxonomyEditor.applyTaxonomy(editor, loadedSet, true);

                            editor.setChangedAfterSaved(true);
                            TaxonomyUtils.restoreEditability(loadedSet, taxonomyEditability,
                                                             savedSetA, savedSetB, savedSetC);
                            editor.getModelEventManager().dispatchModelEvent(
                                editor, editor.m_editabilityModel,
                                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
                        }
                    });
                }

            } catch (final TaskException ex) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        editor.processTaskError(ex, taxonomyName);
                    }
                });
            }
        }
    }
}
