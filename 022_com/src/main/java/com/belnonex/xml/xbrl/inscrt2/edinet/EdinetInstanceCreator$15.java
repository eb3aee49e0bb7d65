/*
 * A background thread that loads an instance with an EDINET load task and then brings the creator
 * into line with the result. Once the task finishes it clears the command history. If the task
 * collected processor errors, it reports them; otherwise it installs the loaded instance in the
 * instance model after adjusting its contexts and namespace prefixes. It then either continues a
 * running format conversion by saving everything, or finishes a normal open by dispatching load
 * events, applying saved properties and building the table pane. All UI work is queued with
 * SwingUtilities.invokeLater. On each failure the task is cleaned and the status handler gets
 * false, or, when there is no handler, the editor is removed.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.MonetaryUnitInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.task.EdinetLoadInstanceTask;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.awt.Cursor;
import java.util.List;

import javax.swing.SwingUtilities;

class EdinetInstanceCreator$15 extends Thread {
    private final EdinetLoadInstanceTask loadTask;
    private final EdinetInstanceCreator.StatusHandler handler;
    private final boolean fromHistory;
    private final ConfigProperties properties;
    private final OpenHistory history;
    private final EdinetInstanceCreator creator;

    /**
     * fromHistory picks which load event is dispatched. A non-null properties object is applied
     * after loading. history is invalidated when a load that was not cancelled fails with no
     * handler present.
     */
    EdinetInstanceCreator$15(EdinetInstanceCreator creator, EdinetLoadInstanceTask loadTask, EdinetInstanceCreator.StatusHandler handler, boolean fromHistory, ConfigProperties properties, OpenHistory history) {
        this.creator = creator;
        this.loadTask = loadTask;
        this.handler = handler;
        this.fromHistory = fromHistory;
        this.properties = properties;
        this.history = history;
    }

    public void run() {
        try {
            // Blocks this thread until the load finishes. A TaskException from it, or from later
            // steps, is handled by the catch at the end of run.
            loadTask.startAndWait();

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The wait cursor is queued only after loading, so it covers the processing of
                    // the loaded instance.
                    EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            });

            // Command history is cleared before the error check, so it is emptied even when the
            // load reported errors.
            creator.clearCommands();

            final List exceptionList = loadTask.getExceptionList();
            // A non-empty error list stops the open. Each element is cast to
            // XBRLProcessorException. For example, two errors give a message made of the heading
            // line followed by two lines, each indented by two spaces.
            if (exceptionList != null && exceptionList.size() > 0) {
                final StringBuffer buffer = new StringBuffer("読み込み時にエラーが発生しました：\n");
                for (int i = 0, size = exceptionList.size(); i < size; i++) {
                    XBRLProcessorException exception = (XBRLProcessorException) exceptionList.get(i);
                    buffer.append("  ");
                    buffer.append(exception.getDescription());
                    buffer.append("\n");
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        MessageDialog.showMessageDialog(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getRootWindow(), buffer.toString(), 0);
                        TaskUtils.cleanTask(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                        // With a handler, the caller decides what happens next. Without one, the
                        // editor is removed because no instance was installed.
                        if (EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this) != null) {
                            EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this).completed(false);
                        } else {
                            EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getParent().removeEditor(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                        }
                    }
                });
                // Returning here skips installing the instance and everything that depends on it.
                return;
            }

            final Instance instance = loadTask.getInstance();
            // The output path is taken from the loaded file's unescaped system ID, so later saves
            // target that file.
            EdinetInstanceCreator.setOutputPath(creator, URIUtils.getUnescapedSystemId(instance.getSystemId()));

            // Contexts and namespace prefixes are adjusted before the instance is handed to the
            // instance model.
            EdinetInstanceCreator.adjustContextsOf(creator, instance);
            EdinetInstanceCreator.removeNamespacePrefixesOf(creator, instance);

            // The iso4217 prefix is set after prefix removal, so the ISO 4217 namespace has that
            // prefix whatever the removal step dropped.
            instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
            EdinetInstanceCreator.getInstanceModel(creator).setInstance(instance);
            EdinetInstanceCreator.updateWindowTitleOf(creator);

            // A TDnet document model is built and given to the table pane only for a format other
            // than EDINET when no conversion is running.
            if (!EdinetInstanceCreator.isEdinetFormat(creator) && !EdinetInstanceCreator.isConvertInProgress(creator)) {
                EdinetInstanceCreator.setTdnetDocumentModel(creator, TDnetUtilities.getTDnetDocumentModel(instance));
                EdinetInstanceCreator.getTablePane(creator).setTDnetDocumentModel(EdinetInstanceCreator.getTdnetDocumentModel(creator));
            }

            // Conversion path: if convertData succeeds, saveAll runs, and its callback shows a
            // result dialog and then closes the editor in both outcomes. index picks from
            // formatStrings, so converting to EDINET gives "EDINET" and otherwise "TDnet".
            if (EdinetInstanceCreator.isConvertInProgress(creator)) {
                if (creator.convertData(handler)) {
                    creator.saveAll(true, new EdinetInstanceCreator.StatusHandler() {
                        public void completed(boolean result) {
                            int index = EdinetInstanceCreator.isConvertToEdinet(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this)) ? 1 : 0;
                            String[] formatStrings = {"TDnet", "EDINET"};
                            if (result) {
                                MessageDialog.showMessageDialog(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getComponent(), formatStrings[index] + "形式への変換が終了しました", 1);
                            } else {
                                MessageDialog.showMessageDialog(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getComponent(), formatStrings[index] + "形式への変換に失敗しました", 0);
                            }
                            EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getParent().removeEditor(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                        }
                    });
                } else {
                    // When convertData returns false, the editor is closed only if the conversion
                    // was cancelled; otherwise it stays open.
                    if (EdinetInstanceCreator.isConvertCancelled(creator)) {
                        creator.getParent().removeEditor(creator);
                    }
                }
                // This branch returns, so the cursor-reset Runnable below is queued only for a
                // normal open.
                return;
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Order of a normal open: dispatch the history or menu load event, apply
                        // the properties if given, dispatch INSTANCE_LOAD_COMPLETED, initialize
                        // the table pane, and finally report true to the handler.
                        EdinetInstanceCreator.setSaved(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this), false);
                        TaskUtils.cleanTask(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                        ModelEventType eventType = EdinetInstanceCreator$15.isFromHistory(EdinetInstanceCreator$15.this) ? InstanceModel.INSTANCE_LOADED_FROM_HISTORY : InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU;
                        EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getModelEventManager().dispatchModelEvent(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this),
                                EdinetInstanceCreator.getInstanceModel(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this)), eventType);
                        if (EdinetInstanceCreator$15.getProperties(EdinetInstanceCreator$15.this) != null) {
                            EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).loadConfigProperties(0, EdinetInstanceCreator$15.getProperties(EdinetInstanceCreator$15.this));
                        }
                        EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getModelEventManager().dispatchModelEvent(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this),
                                EdinetInstanceCreator.getInstanceModel(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this)), InstanceModel.INSTANCE_LOAD_COMPLETED);
                        // The table pane is initialized with a fresh MonetaryUnitInfo and null as
                        // its second argument.
                        MonetaryUnitInfo monetaryUnitInfo = new MonetaryUnitInfo();
                        EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).initializeTablePane(instance, null, monetaryUnitInfo, false);
                        if (EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this) != null) {
                            EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this).completed(true);
                        }
                    }
                });
            }
            // invokeLater runs tasks in the order queued, so the cursor is reset after the open
            // Runnable above has finished.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        } catch (final ReportDefinitionException e) {
            // The message is shown and the task cleaned. The handler gets false, or the editor is
            // removed when there is no handler.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String errorMessage = e.getMessage();
                    MessageDialog.showMessageDialog(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getRootWindow(), errorMessage, 0);
                    TaskUtils.cleanTask(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                    if (EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this) != null) {
                        EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this).completed(false);
                    } else {
                        EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getParent().removeEditor(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                    }
                }
            });
        } catch (final TaskException exception) {
            String errorMessage;
            final int messageType;
            final Throwable cause = exception.getCause();
            // A cancelled load differs from a failed one only in using message type 1 instead of
            // 0, and in leaving the open history untouched.
            if (cause instanceof TaskCanceledException) {
                errorMessage = exception.getMessage();
                messageType = 1;
            } else {
                errorMessage = exception.getMessage();
                messageType = 0;
            }
            // Copied into a final local so that the queued Runnable can capture it.
            final String message = errorMessage;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessageDialog.showMessageDialog(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getRootWindow(), message, messageType);
                    TaskUtils.cleanTask(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                    if (EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this) != null) {
                        EdinetInstanceCreator$15.getHandler(EdinetInstanceCreator$15.this).completed(false);
                    } else {
                        // The open-history entry is invalidated only for real failures, and only
                        // when no handler takes over.
                        if (!(cause instanceof TaskCanceledException)) {
                            EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getParent().invalidateOpenHistory(EdinetInstanceCreator$15.getHistory(EdinetInstanceCreator$15.this));
                        }
                        EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this).getParent().removeEditor(EdinetInstanceCreator$15.getCreator(EdinetInstanceCreator$15.this));
                    }
                }
            });
        }
    }

    /**
     * Accessors used by the queued Runnables to read the captured fields.
     */
    static EdinetInstanceCreator getCreator(EdinetInstanceCreator$15 owner) {
        return owner.creator;
    }

    static EdinetInstanceCreator.StatusHandler getHandler(EdinetInstanceCreator$15 owner) {
        return owner.handler;
    }

    static boolean isFromHistory(EdinetInstanceCreator$15 owner) {
        return owner.fromHistory;
    }

    static ConfigProperties getProperties(EdinetInstanceCreator$15 owner) {
        return owner.properties;
    }

    static OpenHistory getHistory(EdinetInstanceCreator$15 owner) {
        return owner.history;
    }
}
