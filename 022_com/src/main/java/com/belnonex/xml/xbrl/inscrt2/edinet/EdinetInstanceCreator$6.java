/*
 * Loads an existing instance on a background thread, builds an editing model from it and hands
 * that model to the creator, or shows the load errors in a dialog. The run method waits on the
 * load task and reads its exception list. It then either builds an ExistingInformationModel,
 * directly for EDINET input or through the TDnet document model stored on the creator, or collects
 * the error descriptions. All Swing work (cursor changes, dialogs, cleanup and editor removal) is
 * queued with SwingUtilities.invokeLater so it runs on the event dispatch thread. Every failure
 * path cleans the creator's task, then reports completed(false) to the status handler if there is
 * one, and otherwise removes the editor.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.AnalyzeXBRLFile;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.task.EdinetLoadInstanceTask;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.awt.Cursor;
import java.util.List;

import javax.swing.SwingUtilities;

class EdinetInstanceCreator$6 extends Thread {
    private final EdinetLoadInstanceTask loadTask;
    /**
     * May be null; when it is, a failure closes the editor instead of being reported to a handler.
     */
    private final EdinetInstanceCreator.StatusHandler statusHandler;
    private final String fileName;
    /**
     * Passed unchanged into the model in both the EDINET and the TDnet branch.
     */
    private final boolean readOnly;
    /**
     * Only used to invalidate the history entry when the load fails for a reason other than
     * cancellation and no status handler is set.
     */
    private final OpenHistory openHistory;
    private final EdinetInstanceCreator creator;

    EdinetInstanceCreator$6(EdinetInstanceCreator creator, EdinetLoadInstanceTask loadTask, EdinetInstanceCreator.StatusHandler statusHandler, String fileName, boolean readOnly, OpenHistory openHistory) {
        super();
        this.creator = creator;
        this.loadTask = loadTask;
        this.statusHandler = statusHandler;
        this.fileName = fileName;
        this.readOnly = readOnly;
        this.openHistory = openHistory;
    }

    public void run() {
        try {
            // The exception list and instance read below are only used after this call returns.
            this.loadTask.startAndWait();
            // show the wait cursor while the loaded instance is analyzed
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getComponent().setCursor(Cursor.getPredefinedCursor(3));
                }
            });
            // Runs on this worker thread before the result is inspected, so commands are cleared
            // on both the success and the error path.
            this.creator.clearCommands();
            List exceptionList = this.loadTask.getExceptionList();
            // A null or empty exception list counts as a successful load.
            if (exceptionList == null || exceptionList.size() <= 0) {
                Instance instance = this.loadTask.getInstance();
                ExistingInformationModel model;
                // EDINET input keeps the file name as given; TDnet input gets a derived name
                // instead.
                if (EdinetInstanceCreator.isEdinetFormat(this.creator)) {
                    model = new ExistingInformationModel(this.fileName, instance, this.readOnly);
                } else {
                    // The TDnet document model is stored on the creator first, because the next
                    // three lines read it back through the creator.
                    EdinetInstanceCreator.setTdnetDocumentModel(this.creator, TDnetUtilities.getTDnetDocumentModel(instance));
                    // The derived name is the EDINET prefix taken from the TDnet model, followed
                    // by ".xbrl".
                    String edinetFileName = TDnetUtilities.getEdinetPrefix(EdinetInstanceCreator.getTdnetDocumentModel(this.creator)) + ".xbrl";
                    model = new ExistingInformationModel(edinetFileName, instance, this.readOnly);
                    model.setTDnetDocumentModel(EdinetInstanceCreator.getTdnetDocumentModel(this.creator));
                    model.setTdnetSchemaPrefix(TDnetUtilities.getTDnetSchemaPrefix(EdinetInstanceCreator.getTdnetDocumentModel(this.creator)));
                }

                // Only the construction matters here; the reference is not kept.
                new AnalyzeXBRLFile(model);
                // The cursor reset is only queued, so it may run before or after
                // createFromExistingModelOf finishes on this thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getComponent().setCursor(Cursor.getPredefinedCursor(0));
                    }
                });
                // Runs on this worker thread, not on the event dispatch thread.
                EdinetInstanceCreator.createFromExistingModelOf(this.creator, model);
            } else {
                // The message is a fixed header line followed by one line per exception, indented
                // by two spaces; two exceptions give three lines.
                StringBuffer buffer = new StringBuffer("読み込み時にエラーが発生しました：\n");
                int size = exceptionList.size();

                for(int i = 0; i < size; ++i) {
                    // Every element must be an XBRLProcessorException; any other type raises
                    // ClassCastException here.
                    XBRLProcessorException exception = (XBRLProcessorException)exceptionList.get(i);
                    buffer.append("  ");
                    buffer.append(exception.getDescription());
                    buffer.append("\n");
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getComponent().setCursor(Cursor.getPredefinedCursor(0));
                        MessageDialog.showMessageDialog(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getRootWindow(), buffer.toString(), 0);
                        // The task is cleaned before the handler is told or the editor is removed.
                        TaskUtils.cleanTask(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this));
                        if (EdinetInstanceCreator$6.getStatusHandler(EdinetInstanceCreator$6.this) != null) {
                            EdinetInstanceCreator$6.getStatusHandler(EdinetInstanceCreator$6.this).completed(false);
                        } else {
                            EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getParent().removeEditor(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this));
                        }

                    }
                });
            }
        } catch (TaskException e) {
            final Throwable cause = e.getCause();
            final String message;
            final int messageType;
            // Cancellation is detected on the cause, not on the TaskException itself; the message
            // is the same either way, and only the dialog type differs (1 for cancel, 0
            // otherwise).
            if (cause instanceof TaskCanceledException) {
                message = e.getMessage();
                messageType = 1;
            } else {
                message = e.getMessage();
                messageType = 0;
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessageDialog.showMessageDialog(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getRootWindow(), message, messageType);
                    TaskUtils.cleanTask(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this));
                    if (EdinetInstanceCreator$6.getStatusHandler(EdinetInstanceCreator$6.this) != null) {
                        EdinetInstanceCreator$6.getStatusHandler(EdinetInstanceCreator$6.this).completed(false);
                    } else {
                        // A cancelled load keeps its open-history entry; any other failure
                        // invalidates it before the editor is removed.
                        if (!(cause instanceof TaskCanceledException)) {
                            EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getParent().invalidateOpenHistory(EdinetInstanceCreator$6.getOpenHistory(EdinetInstanceCreator$6.this));
                        }

                        EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getParent().removeEditor(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this));
                    }

                }
            });
        } catch (ReportDefinitionException e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The message is read on the event dispatch thread, inside the queued
                    // runnable.
                    final String message = e.getMessage();
                    MessageDialog.showMessageDialog(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getRootWindow(), message, 0);
                    TaskUtils.cleanTask(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this));
                    if (EdinetInstanceCreator$6.getStatusHandler(EdinetInstanceCreator$6.this) != null) {
                        EdinetInstanceCreator$6.getStatusHandler(EdinetInstanceCreator$6.this).completed(false);
                    } else {
                        EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this).getParent().removeEditor(EdinetInstanceCreator$6.getCreator(EdinetInstanceCreator$6.this));
                    }

                }
            });
        }

    }

    /**
     * These static accessors let the queued runnables reach this thread's fields.
     */
    static EdinetInstanceCreator getCreator(EdinetInstanceCreator$6 thread) {
        return thread.creator;
    }

    static EdinetInstanceCreator.StatusHandler getStatusHandler(EdinetInstanceCreator$6 thread) {
        return thread.statusHandler;
    }

    static OpenHistory getOpenHistory(EdinetInstanceCreator$6 thread) {
        return thread.openHistory;
    }
}
