/*
 * Saves a single schema's taxonomy on a background thread under the editor's monitor. After the
 * save task finishes, it records the schema's system id as the opened one. The same rule as the
 * save-all thread for user-link validation and continuous mode applies before the task starts. On
 * the event thread it clears the changed flag, refreshes the display name, moves the file
 * chooser's initial path to the schema's directory and dispatches TAXONOMY_SAVED before checking
 * the URI map. Any exception reports a save failure and undoes the map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.SwingUtilities;

/*package*/  class SaveTaxonomyThread extends Thread
{
    private final TaxonomyEditor editor;
    private final TaxonomySet taxonomySet;
    private final SaveTaxonomyTask task;
    /**
     * Must be non-null; it is dereferenced after the save and on the event thread without a check.
     */
    private final XMLSchema schema;

    private final URIMapSupport uriMapSupport;

    /*package*/ SaveTaxonomyThread(TaxonomyEditor editor, TaxonomySet taxSet,
                                   SaveTaxonomyTask task, XMLSchema schemaToSave,
                                   URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.taxonomySet = taxSet;
        this.task = task;
        this.schema = schemaToSave;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run()
    {
        synchronized(this.editor)
        {
            try
            {
                // Validation runs before setHandlers and the task start, and only when links exist
                // to validate.
                if( this.editor.isFileEditUserLinkEnabled() && (this.taxonomySet.getRootUserRelationLinks().size() > 0) )
                {
                    this.editor.validateUserLink(this.taxonomySet, false);
                    // Continuous mode is enabled only together with the user-link validation
                    // above.
                    this.task.setContinuous(true);
                }

                this.editor.setHandlers(this.task);

                this.task.startAndWait();

                // Set only after startAndWait returns normally, so a failed save keeps the
                // previous opened system id.
                TaxonomyEditor.setOpenedSystemId(this.editor, this.schema.getSystemId());

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Reached only on success; the changed flag is cleared before the display
                        // name is refreshed.
                        SaveTaxonomyThread.this.editor.setChangedAfterSaved(false);
                        SaveTaxonomyThread.this.editor.updateDisplayName();

                        // getDirectory receives the current init path as its second argument
                        // alongside the saved schema.
                        FileSelectionPanel.setInitPath(XWandUtils.getDirectory(
                                SaveTaxonomyThread.this.schema, FileSelectionPanel.getInitPath()).getAbsolutePath());

                        SaveTaxonomyThread.this.editor.getModelEventManager().dispatchModelEvent(SaveTaxonomyThread.this.editor, SaveTaxonomyThread.this.editor.m_taxSetModel, TaxonomySetModel.TAXONOMY_SAVED);

                        SaveTaxonomyThread.this.uriMapSupport.checkAppliedURIMap();
                    }
                });
            }
            catch(final Exception e)
            {
                // On failure, undoMap is called instead of checkAppliedURIMap, and the changed
                // flag stays as it was.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SaveTaxonomyThread.this.editor.processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        SaveTaxonomyThread.this.uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
 
}
