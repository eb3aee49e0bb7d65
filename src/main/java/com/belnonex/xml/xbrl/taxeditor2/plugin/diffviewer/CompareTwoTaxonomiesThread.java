/*
 * Compares the editing taxonomy with one loaded from firstPath, using a second loaded taxonomy as
 * a common base to tell conflicting changes apart, and can merge the loaded taxonomy into the
 * editing set. The worker steps hold the lock on plugin.editor: they check the editing set, save
 * its editability, load both taxonomies, and run a main diff plus two diffs against the base whose
 * results are attached to the main result. If a merge is requested and differences exist, the UBIs
 * are updated, the pair is diffed again, and the editing set is finalized. The queued event-thread
 * code reloads the editor and restores editability after a merge, publishes the result, and picks
 * one of four dialogs. Any exception is reported on the event thread, and the URI map is undone.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.FinalizeTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class CompareTwoTaxonomiesThread extends Thread {
    /**
     * Loader for the taxonomy compared with, and possibly merged into, the editing set; its result
     * becomes plugin.loadedTaxonomySet.
     */
    final LoadTaxonomyTask firstTask;
    final String firstPath;
    /**
     * Loader for the base taxonomy; its set is kept only as a local in run and is not stored on
     * the plugin.
     */
    final LoadTaxonomyTask secondTask;
    final String secondPath;

    /**
     * A merge happens only when this is true and the first diff reports differences; otherwise the
     * run is a plain comparison.
     */
    final boolean mergeRequested;

    final URIMapSupport uriMapSupport;

    private final XBRLDiffViewerPlugin plugin;

    CompareTwoTaxonomiesThread(final XBRLDiffViewerPlugin plugin, final LoadTaxonomyTask firstTask, final String firstPath,
        final LoadTaxonomyTask secondTask, final String secondPath, final boolean mergeRequested, final URIMapSupport uriMapSupport) {
        this.plugin = plugin;
        this.firstTask = firstTask;
        this.firstPath = firstPath;
        this.secondTask = secondTask;
        this.secondPath = secondPath;
        this.mergeRequested = mergeRequested;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run() {
        synchronized(plugin.editor) {
            try{
                // The editing set is the "latest" side and is checked before any loading, so an
                // empty editor fails fast.
                plugin.latestTaxonomySet = plugin.editingTaxonomySet;
                if(plugin.latestTaxonomySet == null){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
                }
                if(plugin.latestTaxonomySet.getPrimarySchemas().size() == 0){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }

                // Storing the editability.
                Set firstEditability = new HashSet();
                Set secondEditability = new HashSet();
                Set thirdEditability = new HashSet();

                if(plugin.taxonomyEditability != null){
                    TaxonomyUtils.storeEditability(
                        plugin.latestTaxonomySet, plugin.taxonomyEditability,
                        firstEditability, secondEditability, thirdEditability);
                }

                // Loading the first taxonomy.
                Source firstSource = firstTask.getEntityResolver().resolveInputEntity(null, firstPath);
                // If the resolver gives no source, the path is read as a plain stream; the system
                // id is set in both cases so relative references resolve against the path.
                if(firstSource == null){
                    firstSource = new StreamSource(firstPath);
                }
                firstSource.setSystemId(firstPath);
                firstTask.setSource(firstSource);
                TEUtils.setHandlers(plugin.editor, firstTask);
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
                // The base set goes through the same null and schema checks as the others, but
                // stays local to this method.
                TaxonomySet baseTaxonomySet = secondTask.getTaxonomySet();
                if(baseTaxonomySet == null){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
                }
                if(baseTaxonomySet.getPrimarySchemas().size() == 0){
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }

                XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);
                XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, true);
                final DiffTaxonomyTask diffTask;
                final DiffTaxonomyTask diffTaskAll;
                final DiffTaxonomyTask diffTaskBL;
                final DiffTaxonomyTask diffTaskLA;
                // Each base diff pairs the base with one side of the main diff: when false,
                // diffTaskAll is (base, loaded) and diffTaskBL is (base, latest), and when true
                // they are (base, latest) and (base, loaded), so diffTaskAll always uses the main
                // diff's first argument.
                if(plugin.swapped){
                    // The latest vs. Another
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
                    // Base is used for checking conflicting entries.
                    // The conflicting entries are obtained
                    // from differences between the latest and the base
                    // and those between the loaded and the base.
                    diffTaskAll = new DiffTaxonomyTask(
                        plugin.baseDiffProcessor,
                        baseTaxonomySet,
                        plugin.latestTaxonomySet
                    );
                    // Both base diffs write into baseDiffProcessor, not mainDiffProcessor.
                    diffTaskBL = new DiffTaxonomyTask(
                        plugin.baseDiffProcessor,
                        baseTaxonomySet,
                        plugin.loadedTaxonomySet
                    );
                    // Same processor and argument order as diffTask, but it runs only on the merge
                    // path, after the UBIs have been updated.
                    diffTaskLA = new DiffTaxonomyTask(
                        plugin.mainDiffProcessor,
                        plugin.latestTaxonomySet,
                        plugin.loadedTaxonomySet
                    );
                } else{
                    // Another vs. The latest
                    DiffViewerUtils.setLabelInfo(
                        plugin.mainDiffProcessor,
                        plugin.firstEditorView,
                        plugin.secondEditorView
                    );
                    // Unswapped order: the loaded set first and the editing set second, with the
                    // first view labelled first.
                    diffTask = new DiffTaxonomyTask(
                        plugin.mainDiffProcessor,
                        plugin.loadedTaxonomySet,
                        plugin.latestTaxonomySet
                    );
                    // Base is used for checking conflicting entries.
                    // The conflicting entries are obtained
                    // from differences between the latest and the base
                    // and those between the loaded and the base.
                    diffTaskAll = new DiffTaxonomyTask(
                        plugin.baseDiffProcessor,
                        baseTaxonomySet,
                        plugin.loadedTaxonomySet
                    );
                    diffTaskBL = new DiffTaxonomyTask(
                        plugin.baseDiffProcessor,
                        baseTaxonomySet,
                        plugin.latestTaxonomySet
                    );
                    // Same arguments as diffTask in this branch, re-run only after a merge updates
                    // the UBIs.
                    diffTaskLA = new DiffTaxonomyTask(
                        plugin.mainDiffProcessor,
                        plugin.loadedTaxonomySet,
                        plugin.latestTaxonomySet
                    );
                }

                diffTask.setContinuous(true);
                diffTaskAll.setContinuous(true);
                diffTaskBL.setContinuous(true);
                diffTaskLA.setContinuous(true);

                // The main diff runs first, then the two base diffs; diffTaskLA is not started
                // here.
                TEUtils.setHandlers(plugin.editor, diffTask);
                diffTask.startAndWait();

                TEUtils.setHandlers(plugin.editor, diffTaskAll);
                diffTaskAll.startAndWait();
                TEUtils.setHandlers(plugin.editor, diffTaskBL);
                diffTaskBL.startAndWait();

                TaxonomySetDiffInfo taxonomySetDiffInfo = diffTask.getTaxonomySetDiffInfo();
                TaxonomySetDiffInfo baseInfoAll = diffTaskAll.getTaxonomySetDiffInfo();
                TaxonomySetDiffInfo baseInfoBL = diffTaskBL.getTaxonomySetDiffInfo();

                // The main result receives both base results, and the conflict test later reads
                // plugin.taxonomySetDiffInfo.isConflictingUBI().
                taxonomySetDiffInfo.setBaseInfo(
                    baseInfoAll,
                    baseInfoBL
                );

                // Captured before any merge step, so it reflects the first diff and decides both
                // whether to merge and which dialog path the UI takes.
                boolean isDifferent =  taxonomySetDiffInfo.isDifferent();
                if(mergeRequested && isDifferent){
                    // Updating UBIs
                    taxonomySetDiffInfo.updateFirstUBI();
                    taxonomySetDiffInfo.updateSecondUBI();

                    TEUtils.setHandlers(plugin.editor, diffTaskLA);
                    diffTaskLA.startAndWait();

                    // The re-run result replaces the first one on the plugin, so the base results
                    // are attached to it again.
                    XBRLDiffViewerPlugin.invokeSetTaxonomySetDiffInfo(plugin, diffTaskLA.getTaxonomySetDiffInfo());
                    // Recovering base information
                    plugin.taxonomySetDiffInfo.setBaseInfo(baseInfoAll, baseInfoBL);

                    // Only the editing set is finalized after the merge; the loaded and base sets
                    // are not.
                    final FinalizeTaxonomyTask finalizeTask = new FinalizeTaxonomyTask(
                        plugin.latestTaxonomySet
                    );
                    finalizeTask.setContinuous(true);
                    TEUtils.setHandlers(plugin.editor, finalizeTask);
                    finalizeTask.startAndWait();
                } else{
                    // Without a merge, the first diff's result, with its base information, is
                    // handed to the plugin as is.
                    XBRLDiffViewerPlugin.invokeSetTaxonomySetDiffInfo(plugin, taxonomySetDiffInfo);
                }
                XBRLDiffViewerPlugin.invokeCopyRootDiffMaps(plugin,
                    plugin.taxonomySetDiffInfo,
                    plugin.mainDiffProcessor
                );
                // These final copies let the anonymous Runnable capture the flag and the saved
                // editability sets.
                final boolean different = isDifferent;
                final Set savedFirstEditability = firstEditability;
                final Set savedSecondEditability = secondEditability;
                final Set savedThirdEditability = thirdEditability;
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        // The current diff info is read before the editor reloads and is handed
                        // back by invokeSetTaxonomySetDiffInfo afterwards, so the plugin ends up
                        // holding this comparison's result.
                        final TaxonomySetDiffInfo infoModel = plugin.taxonomySetDiffInfo;
                        TaxonomySetDiffInfoModel model = new TaxonomySetDiffInfoModel(
                            plugin.taxonomySetDiffInfo, null, plugin.swapped
                        );
                        plugin.editor.getModelEventManager().dispatchModelEvent(
                            plugin,
                            model,
                            TaxonomySetDiffInfoModel.TAXONOMY_COMPARED
                        );
                        uriMapSupport.checkAppliedURIMap();

                        // After a merge, the editor reloads the merged editing set and is marked
                        // as changed since the last save. Editability is restored and announced
                        // only when the plugin tracks it.
                        if(mergeRequested && different){
                            ((TaxonomyEditor)(plugin.editor))
                                .loadTaxonomy(plugin.latestTaxonomySet, false);
                            ((TaxonomyEditor)(plugin.editor))
                                .setChangedAfterSaved(true);
                            if(plugin.taxonomyEditability != null){
                                TaxonomyUtils.restoreEditability(
                                    plugin.latestTaxonomySet, plugin.taxonomyEditability,
                                    savedFirstEditability, savedSecondEditability, savedThirdEditability);
                                final TaxonomyEditabilityModel editabilityModel =
                                    new TaxonomyEditabilityModel(plugin.taxonomyEditability);
                                plugin.editor.getModelEventManager().dispatchModelEvent(
                                    plugin,
                                    editabilityModel,
                                    TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED
                                );
                            }
                        }

                        XBRLDiffViewerPlugin.invokeSetTaxonomySetDiffInfo(plugin, infoModel);

                        plugin.setProperty(
                            "com.belnonex.xml.xbrl.xwexplorer.function.mergeType",
                            XBRLDiffFunction.MERGE_TYPE_UPDATE
                        );
                        // Dialog order: no first-diff differences shows an info message with no
                        // window. A conflicting UBI shows a warning plus the window, and remaining
                        // differences show an info message plus the window. Otherwise the merge
                        // message appears, which happens when the first diff differed but the
                        // current result no longer does.
                        if(!different){
                            // Every dialog uses the diff frame as parent when it exists, and
                            // otherwise the root component of the editor.
                            MessageDialog.showMessageDialog(
                                plugin.diffFrame != null
                                    ? plugin.diffFrame
                                    : SwingUtilities.getRoot(plugin.editor.getComponent()),
                                MessageCreator.createMessage(
                                    "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyNoDifferences"
                                ),
                                JOptionPane.INFORMATION_MESSAGE
                            );
                        } else if(plugin.taxonomySetDiffInfo.isConflictingUBI()){
                            MessageDialog.showMessageDialog(
                                plugin.diffFrame != null
                                    ? plugin.diffFrame
                                    : SwingUtilities.getRoot(plugin.editor.getComponent()),
                                MessageCreator.createMessage(
                                    "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyConflicted"
                                ),
                                JOptionPane.WARNING_MESSAGE
                            );
                            plugin.showTaxonomyDiffWindow();
                        } else if(plugin.taxonomySetDiffInfo.isDifferent()){
                            MessageDialog.showMessageDialog(
                                plugin.diffFrame != null
                                    ? plugin.diffFrame
                                    : SwingUtilities.getRoot(plugin.editor.getComponent()),
                                MessageCreator.createMessage(
                                    "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyHasDifferences"
                                ),
                                JOptionPane.INFORMATION_MESSAGE
                            );
                            plugin.showTaxonomyDiffWindow();
                        } else{
                            MessageDialog.showMessageDialog(
                                plugin.diffFrame != null
                                    ? plugin.diffFrame
                                    : SwingUtilities.getRoot(plugin.editor.getComponent()),
                                MessageCreator.createMessage(
                                    "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyMerged"
                                ),
                                JOptionPane.INFORMATION_MESSAGE
                            );
                        }

                        // resetProperties is called after every dialog branch, which clears the
                        // merge-type property set above.
                        plugin.resetProperties();
                    }
                });
            } catch(final Exception e){
                // The exception is reported on the event thread and the URI map is undone; the
                // editability saved earlier is not restored on this path.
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
