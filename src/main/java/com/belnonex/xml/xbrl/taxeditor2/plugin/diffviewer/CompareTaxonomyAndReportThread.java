/*
 * Loads two taxonomies from paths, diffs them into the plugin's main diff processor, optionally
 * writes a report file from the result, then publishes a TAXONOMY_COMPARED event on the Swing
 * event thread. The first path fills plugin.loadedTaxonomySet and the second fills
 * plugin.latestTaxonomySet, so the editing set is not used here. The worker steps hold the lock on
 * plugin.editor, and run returns at once if plugin.diffInProgress is already true. When the
 * failure is a cancellation, that flag is set to true and nothing in this class clears it. The
 * diff window opens only when no report path was given.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.ReportDiffTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class CompareTaxonomyAndReportThread extends Thread {
    /**
     * Loader for the first taxonomy, whose set becomes plugin.loadedTaxonomySet.
     */
    final LoadTaxonomyTask firstTask;
    final String firstPath;
    /**
     * Loader for the second taxonomy, whose set becomes plugin.latestTaxonomySet.
     */
    final LoadTaxonomyTask secondTask;
    final String secondPath;

    /**
     * A null value means no report is written and the diff window is shown instead; a non-null
     * value is the file the report task writes.
     */
    final String reportPath;
    /**
     * Passed unchanged to ReportDiffTask.
     */
    final short reportType;

    final URIMapSupport uriMapSupport;

    private final XBRLDiffViewerPlugin plugin;

    CompareTaxonomyAndReportThread(final XBRLDiffViewerPlugin plugin, final LoadTaxonomyTask firstTask, final String firstPath,
        final LoadTaxonomyTask secondTask, final String secondPath, final String reportPath, final short reportType,
        final URIMapSupport uriMapSupport) {
        this.plugin = plugin;
        this.firstTask = firstTask;
        this.firstPath = firstPath;
        this.secondTask = secondTask;
        this.secondPath = secondPath;
        this.reportPath = reportPath;
        this.reportType = reportType;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run() {
        synchronized(plugin.editor) {
            // The flag is read under the editor lock, so a run that starts after a cancellation
            // does no work at all.
            if(plugin.diffInProgress){
                return;
            }
            try{
                // Loading the first taxonomy.
                Source firstSource = firstTask.getEntityResolver().resolveInputEntity(null, firstPath);
                // If the resolver returns no source, the path is read directly; the system id is
                // set either way so relative references resolve against the path.
                if(firstSource == null){
                    firstSource = new StreamSource(firstPath);
                }
                firstSource.setSystemId(firstPath);
                firstTask.setSource(firstSource);
                TEUtils.setHandlers(plugin.editor, firstTask);
                // startAndWait returns only after the load has run, so getTaxonomySet below sees
                // its result; an empty or missing set aborts through the catch block.
                firstTask.startAndWait();
                plugin.loadedTaxonomySet = firstTask.getTaxonomySet();
                if(plugin.loadedTaxonomySet == null){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
                }
                if(plugin.loadedTaxonomySet.getPrimarySchemas().size() == 0){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }

                // Loading the second taxonomy.
                Source secondSource = secondTask.getEntityResolver().resolveInputEntity(null, secondPath);
                if(secondSource == null){
                    secondSource = new StreamSource(secondPath);
                }
                secondSource.setSystemId(secondPath);
                secondTask.setSource(secondSource);
                TEUtils.setHandlers(plugin.editor, secondTask);
                secondTask.startAndWait();
                plugin.latestTaxonomySet = secondTask.getTaxonomySet();
                if(plugin.latestTaxonomySet == null){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
                }
                if(plugin.latestTaxonomySet.getPrimarySchemas().size() == 0){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }

                XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);
                XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, false);
                final DiffTaxonomyTask diffTask;
                // swapped picks the argument order: when false the diff is (first, second) with
                // the first view labelled first, and when true it is (second, first).
                if(plugin.swapped){
                    // The second vs. the first.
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
                    // The first vs. the second.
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
                // The result is handed to the plugin, and the lines below read it back as
                // plugin.taxonomySetDiffInfo.
                XBRLDiffViewerPlugin.invokeSetTaxonomySetDiffInfo(plugin, diffTask.getTaxonomySetDiffInfo());

                XBRLDiffViewerPlugin.invokeCopyRootDiffMaps(plugin,
                    plugin.taxonomySetDiffInfo,
                    plugin.mainDiffProcessor
                );
                // The report is written from the same diff info the UI will show, and this happens
                // before the event-thread code runs.
                if(reportPath != null){
                    final File file = new File(reportPath);
                    final ReportDiffTask reportTask = new ReportDiffTask(
                        plugin.taxonomySetDiffInfo, file, reportType
                    );
                    reportTask.setContinuous(true);
                    TEUtils.setHandlers(plugin.editor, reportTask);
                    reportTask.startAndWait();
                }

                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        // Unlike the other comparison threads, the model carries reportPath, which
                        // is null when no report was written.
                        TaxonomySetDiffInfoModel model = new TaxonomySetDiffInfoModel(
                            plugin.taxonomySetDiffInfo, reportPath, plugin.swapped
                        );
                        plugin.editor.getModelEventManager().dispatchModelEvent(
                            plugin,
                            model,
                            TaxonomySetDiffInfoModel.TAXONOMY_COMPARED
                        );

                        // With a report path, the URI map is not checked and the diff window is
                        // not opened; properties are reset in both cases.
                        if(reportPath == null){
                            uriMapSupport.checkAppliedURIMap();
                            plugin.showTaxonomyDiffWindow();
                        }
                        plugin.resetProperties();
                    }
                });
            } catch(final Exception e){
                // Only the exception itself and its direct cause are tested, so a cancellation
                // wrapped two levels deep does not set the flag.
                if((e instanceof TaskCanceledException) ||
                    (e.getCause() instanceof TaskCanceledException))
                {
                    plugin.diffInProgress = true;
                }
                // Errors, cancellations included, are reported on the event thread, and the URI
                // map is undone.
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
