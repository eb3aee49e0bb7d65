/*
 * Saves all taxonomies on a worker thread under the editor's lock. When user-link editing is
 * enabled and the set has at least one root user relation link, the links are validated first and
 * the save task is made continuous. After the save finishes, the schema's system id becomes the
 * last opened path. The event thread then clears the changed flag, refreshes the display name,
 * moves the file chooser's starting directory to the schema's directory, dispatches a
 * TAXONOMY_SAVED model event and checks the URI mapping. Failures are reported and the mapping
 * undone.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveAllTaxonomiesTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.SwingUtilities;

class TaxonomyEditor$3
  extends Thread
{
  private final TaxonomySet taxonomySet;
  private final SaveAllTaxonomiesTask saveTask;
  private final XMLSchema schema;
  private final URIMapSupport uriMap;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$3(TaxonomyEditor editor, TaxonomySet taxonomySet, SaveAllTaxonomiesTask saveTask, XMLSchema schema, URIMapSupport uriMap)
  {
    this.editor = editor;this.taxonomySet = taxonomySet;this.saveTask = saveTask;this.schema = schema;this.uriMap = uriMap;
  }
  
  public void run()
  {
    synchronized (editor)
    {
      try
      {
        // With no root user relation links, validation is skipped and the task keeps its default
        // continuous setting.
        if ((editor.isFileEditUserLinkEnabled()) && 
          (taxonomySet.getRootUserRelationLinks().size() > 0))
        {
          editor.validateUserLink(taxonomySet, false);
          
          saveTask.setContinuous(true);
        }
        editor.setHandlers(saveTask);
        
        saveTask.startAndWait();
        // A null schema leaves the remembered path, and further down the chooser's starting
        // directory, unchanged.
        if (schema != null) {
          TaxonomyEditor.setLastOpenedPath(editor, schema.getSystemId());
        }
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.setChangedAfterSaved(false);
            editor.updateDisplayName();
            if (schema != null) {
              FileSelectionPanel.setInitPath(
                XWandUtils.getDirectory(schema, FileSelectionPanel.getInitPath()).getAbsolutePath());
            }
            editor.getModelEventManager().dispatchModelEvent(editor, editor.m_taxSetModel, TaxonomySetModel.TAXONOMY_SAVED);
            
            // The mapping check runs last, after listeners have seen the save event; the error
            // path calls undoMap instead.
            uriMap.checkAppliedURIMap();
          }
        });
      }
      catch (Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          private final Exception error = e;
          
          public void run()
          {
            editor.processTaskError(error, "taxeditor.msg.failedToSaveTaxonomy");
            
            uriMap.undoMap();
          }
        });
      }
    }
  }
}
