/*
 * Removes document references through a task on a background thread while keeping editability
 * settings across the change. Before the task runs, editability is captured from the original set
 * into three holder sets. If the task returns a new set, the Swing event thread loads it, marks
 * the editor changed, restores editability onto it and dispatches an editability-changed model
 * event. If the task returns the same set instance, nothing is reloaded. A TaskException is
 * reported under the caller's error key.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveDocRefTaskBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;

import javax.swing.SwingUtilities;

class TaxonomyEditor$14
  extends Thread
{
  private final TaxonomySet originalSet;
  private final RemoveDocRefTaskBase task;
  private final String errorKey;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$14(TaxonomyEditor editor, TaxonomySet originalSet, RemoveDocRefTaskBase task, String errorKey)
  {
    this.editor = editor;this.originalSet = originalSet;this.task = task;this.errorKey = errorKey;
  }
  
  public void run()
  {
    synchronized (this.editor)
    {
      try
      {
        final TaxonomyEditability taxonomyEditability = this.editor.m_editabilityModel.getTaxonomyEditability();
        
        // These three holders are filled by storeEditability and read back by restoreEditability,
        // so they must be passed in the same order both times.
        final HashSet storedSet = new HashSet();
        final HashSet storedSet1 = new HashSet();
        final HashSet storedSet2 = new HashSet();
        TaxonomyUtils.storeEditability(this.originalSet, taxonomyEditability, storedSet, storedSet1, storedSet2);
        
        this.editor.setHandlers(this.task);
        this.task.startAndWait();
        // The check compares identity, so the UI is updated only when the task produced a
        // different set object.
        if (this.originalSet != this.task.getTaxonomySet())
        {
          final TaxonomySet loaded = this.task.getTaxonomySet();
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              TaxonomyEditor.setTaxonomyAndLoad(editor, loaded, true);
              editor.setChangedAfterSaved(true);
              // Restoring after setTaxonomyAndLoad targets the set the editor now holds, and the
              // event is dispatched afterwards so listeners see the restored state.
              TaxonomyUtils.restoreEditability(loaded, taxonomyEditability, storedSet, storedSet1, storedSet2);
              editor.getModelEventManager().dispatchModelEvent(editor, editor.m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
            }
          });
        }
      }
      catch (final TaskException e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.processTaskError(e, errorKey);
          }
        });
      }
    }
  }
}
