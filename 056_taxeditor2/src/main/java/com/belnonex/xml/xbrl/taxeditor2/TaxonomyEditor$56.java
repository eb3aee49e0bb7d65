/*
 * Runs the given task on a separate thread while holding the editor's monitor. The editability of
 * the current taxonomy set is captured first. If the finished task holds a different taxonomy set,
 * the event thread loads that set into the editor, marks it changed, reapplies the captured
 * editability and dispatches an editability-changed event. A TaskException is instead reported
 * through the editor's error handling with the message given at construction.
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

/** This is run thread class for non blocking task. */
    class ManageDucedProcessThread extends Thread
    {
        private final RemoveDocRefTaskBase rlrTask;
        final String failMessage;
        private final TaxonomySet taxonomySet;

        final TaxonomyEditor editor;

        ManageDucedProcessThread(TaxonomyEditor editor, TaxonomySet taxonomySet, RemoveDocRefTaskBase rlrTask, String failMessage)
        {
            this.editor = editor;
            this.taxonomySet = taxonomySet;
            this.rlrTask = rlrTask;
            this.failMessage = failMessage;
        }

        public void run()
        {
            // Other code synchronized on the editor waits until the task, including startAndWait,
            // has finished.
            synchronized ( editor )
            {
                try
                {
                    final TaxonomyEditability taxonomyEditability = editor.m_editabilityModel.getTaxonomyEditability();
                    final Set editableSet = new HashSet();
                    final Set elemTgtSet = new HashSet();
                    final Set typeTgtSet = new HashSet();
                    // Captured before the task runs, since the task may swap the taxonomy set; the
                    // three sets are read back by restoreEditability.
                    TaxonomyUtils.storeEditability(taxonomySet, taxonomyEditability, editableSet, elemTgtSet, typeTgtSet);

                    editor.setHandlers(rlrTask);
                    rlrTask.startAndWait();

                    // Identity comparison: if the task kept the same set, nothing is reloaded and
                    // no event is sent.
                    if (taxonomySet != rlrTask.getTaxonomySet())
                    {
                        final TaxonomySet loadedTaxonomySet = rlrTask.getTaxonomySet();
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                editor.taxonomyLoaded(loadedTaxonomySet, true);
                                editor.setChangedAfterSaved(true);
                                // Runs after taxonomyLoaded installs the new set and before the
                                // event, so listeners see the restored editability.
                                TaxonomyUtils.restoreEditability(loadedTaxonomySet, taxonomyEditability, editableSet, elemTgtSet, typeTgtSet);
                                editor.getModelEventManager().dispatchModelEvent(
                                    editor, editor.m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED );
                            }
                        });
                    }
                }
                catch(final TaskException e)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            editor.processTaskError(e, failMessage);
                        }
                    });
                }
            }
        }
    }
