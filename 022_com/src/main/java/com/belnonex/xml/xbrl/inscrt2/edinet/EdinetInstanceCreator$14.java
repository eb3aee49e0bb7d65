/*
 * Reacts to the end of a task that precedes the instance setting dialog for an
 * existing-information model. On completion it opens the creator's instance setting dialog on the
 * Swing event thread, and the model's convert flag decides which taxonomy set is used. If opening
 * the dialog throws, or the task reports an exception, the message is shown, the stack trace is
 * printed and the editor is removed from the creator's parent. Cancellation instead removes the
 * editor from the editor's own parent. Static accessors let the queued Runnables read the captured
 * fields.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;

import javax.swing.SwingUtilities;

class EdinetInstanceCreator$14 implements TaskResultHandler {
    private final ExistingInformationModel model;
    private final EdinetTaxonomyCreator taxonomyCreator;
    private final Editor editor;
    private final EdinetInstanceCreator creator;

    EdinetInstanceCreator$14(EdinetInstanceCreator creator, ExistingInformationModel model, EdinetTaxonomyCreator taxonomyCreator, Editor editor) {
        this.creator = creator;
        this.model = model;
        this.taxonomyCreator = taxonomyCreator;
        this.editor = editor;
    }

    public void completed(Task parent) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // With the convert flag set, the taxonomy set comes from the creator's current
                    // instance model. Otherwise it comes from the taxonomy creator. Both branches
                    // pass the taxonomy creator's information model and the existing model.
                    if (EdinetInstanceCreator$14.getModel(EdinetInstanceCreator$14.this).isConvertFlag()) {
                        EdinetInstanceCreator.showInstanceSettingDialogFor(EdinetInstanceCreator$14.getCreator(EdinetInstanceCreator$14.this),
                                EdinetInstanceCreator.getInstanceModel(EdinetInstanceCreator$14.getCreator(EdinetInstanceCreator$14.this)).getTaxonomySet(),
                                EdinetInstanceCreator$14.getTaxonomyCreator(EdinetInstanceCreator$14.this).getInformationModel(),
                                EdinetInstanceCreator$14.getModel(EdinetInstanceCreator$14.this));
                    } else {
                        EdinetInstanceCreator.showInstanceSettingDialogFor(EdinetInstanceCreator$14.getCreator(EdinetInstanceCreator$14.this),
                                EdinetInstanceCreator$14.getTaxonomyCreator(EdinetInstanceCreator$14.this).getTaxonomySet(),
                                EdinetInstanceCreator$14.getTaxonomyCreator(EdinetInstanceCreator$14.this).getInformationModel(), EdinetInstanceCreator$14.getModel(EdinetInstanceCreator$14.this));
                    }
                } catch (Exception e) {
                    // Any exception while opening the dialog shows its message and then closes
                    // this editor, so it does not stay open without settings.
                    MessageDialog.showMessageDialog(EdinetInstanceCreator$14.getEditor(EdinetInstanceCreator$14.this).getComponent(),
                            e.getMessage(), 0);
                    e.printStackTrace();
                    EdinetInstanceCreator$14.getCreator(EdinetInstanceCreator$14.this).getParent().removeEditor(EdinetInstanceCreator$14.getEditor(EdinetInstanceCreator$14.this));
                }
            }
        });
    }

    public void canceled(Task parent) {
        // Runs on the calling thread, not through the Swing queue, and uses the editor's own
        // parent rather than the creator's parent.
        editor.getParent().removeEditor(editor);
    }

    public void exceptionOccurred(Task parent, final Throwable e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The Throwable is final so that the queued Runnable can use it after
                // exceptionOccurred has returned.
                MessageDialog.showMessageDialog(EdinetInstanceCreator$14.getEditor(EdinetInstanceCreator$14.this).getComponent(),
                        e.getMessage(), 0);
                e.printStackTrace();
                EdinetInstanceCreator$14.getCreator(EdinetInstanceCreator$14.this).getParent().removeEditor(EdinetInstanceCreator$14.getEditor(EdinetInstanceCreator$14.this));
            }
        });
    }

    /**
     * Accessors used by the queued Runnables to reach the model, creator, taxonomy creator and
     * editor fields.
     */
    static ExistingInformationModel getModel(EdinetInstanceCreator$14 owner) {
        return owner.model;
    }

    static EdinetInstanceCreator getCreator(EdinetInstanceCreator$14 owner) {
        return owner.creator;
    }

    static EdinetTaxonomyCreator getTaxonomyCreator(EdinetInstanceCreator$14 owner) {
        return owner.taxonomyCreator;
    }

    static Editor getEditor(EdinetInstanceCreator$14 owner) {
        return owner.editor;
    }
}
