/*
 * Compares the taxonomy set being edited with one taxonomy loaded from taxonomyPath, diffs the two
 * into the plugin's main diff processor, then hands the result to the Swing event thread to
 * publish a TAXONOMY_COMPARED event and open the diff window. The worker part of run holds the
 * lock on plugin.editor for its whole length, so it cannot overlap any other code that
 * synchronizes on that object. It writes latestTaxonomySet and loadedTaxonomySet on the plugin,
 * and passes the diff result to invokeSetTaxonomySetDiffInfo before the event-thread code reads
 * plugin.taxonomySetDiffInfo. A failure at any step is caught and reported on the event thread,
 * which also undoes the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class CompareOneTaxonomyThread extends Thread {
    /**
     * Loader for the comparison taxonomy; run gives it a source and handlers, and reads its
     * taxonomy set after it finishes.
     */
    final LoadTaxonomyTask taxonomyTask;
    final String taxonomyPath;

    /**
     * checkAppliedURIMap is called after a successful comparison and undoMap after a failure, both
     * on the event thread.
     */
    final URIMapSupport uriMapSupport;

    private final XBRLDiffViewerPlugin plugin;

    CompareOneTaxonomyThread(final XBRLDiffViewerPlugin plugin, final LoadTaxonomyTask taxonomyTask,
        final String taxonomyPath, final URIMapSupport uriMapSupport) {
        this.plugin = plugin;
        this.taxonomyTask = taxonomyTask;
        this.taxonomyPath = taxonomyPath;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run() {
        // The worker steps run under this lock; the Runnables queued with invokeLater run later
        // without it.
        synchronized(plugin.editor) {
            try{
                // The editing set becomes the "latest" side, so the checks below reject a missing
                // set or one without primary schemas before anything is loaded.
                plugin.latestTaxonomySet = plugin.editingTaxonomySet;
                if(plugin.latestTaxonomySet == null){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
                }
                if(plugin.latestTaxonomySet.getPrimarySchemas().size() == 0){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }

                // Load the taxonomy to be compared with the editing one.
                Source source = taxonomyTask.getEntityResolver().resolveInputEntity(null, taxonomyPath);
                // The entity resolver may not map the path; in that case the raw path is read as a
                // plain stream.
                if(source == null){
                    source = new StreamSource(taxonomyPath);
                }
                // The system id is set in both branches so that relative references inside the
                // taxonomy resolve against taxonomyPath.
                source.setSystemId(taxonomyPath);
                taxonomyTask.setSource(source);
                // Handlers are attached before startAndWait, which returns only after the load has
                // run; the taxonomy set is read only after that.
                TEUtils.setHandlers(plugin.editor, taxonomyTask);
                taxonomyTask.startAndWait();
                plugin.loadedTaxonomySet = taxonomyTask.getTaxonomySet();
                if(plugin.loadedTaxonomySet == null){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
                }
                if(plugin.loadedTaxonomySet.getPrimarySchemas().size() == 0){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }

                // The main processor is cleared before the new labels and diff are written into
                // it.
                XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);
                XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, false);
                final DiffTaxonomyTask diffTask;
                // swapped fixes the argument order of labels and diff: when false,
                // DiffTaxonomyTask gets (loaded, latest) with the first view's label first; when
                // true, it gets (latest, loaded) with the second view's label first.
                if(plugin.swapped){
                    // The editing vs. the comparison.
                    DiffViewerUtils.setLabelInfo(
                        plugin.mainDiffProcessor,
                        plugin.secondEditorView,
                        plugin.firstEditorView
                    );
                    diffTask = new DiffTaxonomyTask(
                        plugin.mainDiffProcessor,
                        plugin.latestTaxonomySet,
                        plugin.loadedTaxonomySet
                    );
                } else{
                    // The comparison vs. the editing.
                    DiffViewerUtils.setLabelInfo(
                        plugin.mainDiffProcessor,
                        plugin.firstEditorView,
                        plugin.secondEditorView
                    );
                    diffTask = new DiffTaxonomyTask(
                        plugin.mainDiffProcessor,
                        plugin.loadedTaxonomySet,
                        plugin.latestTaxonomySet
                    );
                }

                diffTask.setContinuous(true);
                TEUtils.setHandlers(plugin.editor, diffTask);
                diffTask.startAndWait();
                // The result goes to the plugin, and both the next call and the Runnable read it
                // back as plugin.taxonomySetDiffInfo.
                XBRLDiffViewerPlugin.invokeSetTaxonomySetDiffInfo(plugin, diffTask.getTaxonomySetDiffInfo());

                XBRLDiffViewerPlugin.invokeCopyRootDiffMaps(plugin,
                    plugin.taxonomySetDiffInfo,
                    plugin.mainDiffProcessor
                );
                // The UI updates are queued for the Swing event thread; the model carries no
                // report path because this comparison writes none.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        TaxonomySetDiffInfoModel model = new TaxonomySetDiffInfoModel(
                            plugin.taxonomySetDiffInfo, null, plugin.swapped
                        );
                        plugin.editor.getModelEventManager().dispatchModelEvent(
                            plugin,
                            model,
                            TaxonomySetDiffInfoModel.TAXONOMY_COMPARED
                        );
                        uriMapSupport.checkAppliedURIMap();
                        plugin.openEditorForTaxonomy();

                        // The merge-type property is set only while the diff window is being
                        // shown, and resetProperties is called right after.
                        plugin.setProperty(
                            "com.belnonex.xml.xbrl.xwexplorer.function.mergeType",
                            XBRLDiffFunction.MERGE_TYPE_UPDATE
                        );
                        plugin.showTaxonomyDiffWindow();
                        plugin.resetProperties();
                    }
                });
            } catch(final Exception e){
                // The caught exception is reported on the event thread, and the URI map is undone
                // so that a failed run leaves no mapping applied.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        plugin.processTaskError(
                            e,
                            "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects"
                        );
                        uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
}
