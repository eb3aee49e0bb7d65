/*
 * Reacts to the end of a task that precedes creating a new instance. On completion it opens the
 * creator's instance setting dialog on the Swing event thread, using the taxonomy creator's
 * taxonomy set and information model and no existing-information model. If opening the dialog
 * throws, or the task reports an exception, the message is shown, the stack trace is printed and
 * the editor is removed from the creator's parent. Cancellation removes the editor from its own
 * parent at once.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;

import javax.swing.SwingUtilities;

class EdinetInstanceCreator$4 implements TaskResultHandler {
    private final EdinetTaxonomyCreator taxonomyCreator;
    private final Editor editor;
    private final EdinetInstanceCreator creator;

    EdinetInstanceCreator$4(EdinetInstanceCreator creator, EdinetTaxonomyCreator taxonomyCreator, Editor editor) {
        this.creator = creator;
        this.taxonomyCreator = taxonomyCreator;
        this.editor = editor;
    }

    public void completed(Task parent) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The last argument is null because this path has no existing-information
                    // model to carry over.
                    EdinetInstanceCreator.showInstanceSettingDialogFor(EdinetInstanceCreator$4.getCreator(EdinetInstanceCreator$4.this),
                            EdinetInstanceCreator$4.getTaxonomyCreator(EdinetInstanceCreator$4.this).getTaxonomySet(),
                            EdinetInstanceCreator$4.getTaxonomyCreator(EdinetInstanceCreator$4.this).getInformationModel(), null);
                } catch (Exception e) {
                    // A failure while opening the dialog closes the editor after showing the
                    // message, so it does not remain open without settings.
                    MessageDialog.showMessageDialog(EdinetInstanceCreator$4.getEditor(EdinetInstanceCreator$4.this).getComponent(),
                            e.getMessage(), 0);
                    e.printStackTrace();
                    EdinetInstanceCreator$4.getCreator(EdinetInstanceCreator$4.this).getParent().removeEditor(EdinetInstanceCreator$4.getEditor(EdinetInstanceCreator$4.this));
                }
            }
        });
    }

    public void canceled(Task parent) {
        // Runs on the calling thread, not through the Swing queue.
        editor.getParent().removeEditor(editor);
    }

    public void exceptionOccurred(Task parent, final Throwable e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MessageDialog.showMessageDialog(EdinetInstanceCreator$4.getEditor(EdinetInstanceCreator$4.this).getComponent(),
                        e.getMessage(), 0);
                e.printStackTrace();
                EdinetInstanceCreator$4.getCreator(EdinetInstanceCreator$4.this).getParent().removeEditor(EdinetInstanceCreator$4.getEditor(EdinetInstanceCreator$4.this));
            }
        });
    }

    /**
     * Accessors used by the queued Runnables to reach the taxonomy creator, creator and editor
     * fields.
     */
    static EdinetTaxonomyCreator getTaxonomyCreator(EdinetInstanceCreator$4 owner) {
        return owner.taxonomyCreator;
    }

    static EdinetInstanceCreator getCreator(EdinetInstanceCreator$4 owner) {
        return owner.creator;
    }

    static Editor getEditor(EdinetInstanceCreator$4 owner) {
        return owner.editor;
    }
}
