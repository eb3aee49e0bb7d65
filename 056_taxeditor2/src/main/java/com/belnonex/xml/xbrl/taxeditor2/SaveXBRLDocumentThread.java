/*
 * Saves an XBRL document for the editor's taxonomy set on a background thread holding the editor's
 * monitor. After optional user-link validation, it runs the save task. The Swing event thread then
 * refreshes the display name, dispatches TAXONOMY_SAVED and checks the URI map, without touching
 * the changed flag, the editor's location or the file chooser path. A failure shows the save error
 * and undoes the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.SaveXBRLDocumentTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

class SaveXBRLDocumentThread extends Thread
{
    private final TaxonomySet taxonomySet;
    private final SaveXBRLDocumentTask saveTask;
    final URIMapSupport uriMapSupport;
    final TaxonomyEditor editor;

    SaveXBRLDocumentThread(TaxonomyEditor editor, TaxonomySet taxonomySet, SaveXBRLDocumentTask saveTask, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.taxonomySet = taxonomySet;
        this.saveTask = saveTask;
        this.uriMapSupport = uriMapSupport;
    }
    @Override
    public void run()
    {
        synchronized(editor)
        {
            try
            {
                // Validation and continuous mode apply only when the feature is enabled and at
                // least one root user relation link exists.
                if ((editor.isFileEditUserLinkEnabled()) && (taxonomySet.getRootUserRelationLinks().size() > 0)) {
                    editor.validateUserLink(taxonomySet, false);
                    saveTask.setContinuous(true);
                }
                editor.setHandlers(saveTask);
                saveTask.startAndWait();

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        editor.updateDisplayName();
                        editor.getModelEventManager().dispatchModelEvent(editor, editor.m_taxSetModel, TaxonomySetModel.TAXONOMY_SAVED);
                        uriMapSupport.checkAppliedURIMap();
                    }
                });
            }
            catch(final Exception e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The taxonomy save message key is used for this document save as well.
                        editor.processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
}
