/*
 * Shows a one-page wizard where the user ticks which of values, contexts, units and footnotes to
 * export and picks a file for each. Check boxes and file panels are parallel arrays indexed like
 * LABEL_KEYS. Each box enables or disables its file panel. The getters read the current state on
 * demand, so they return the latest selections whenever they are called.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport.wizard;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 値・コンテキスト・単位・脚注を CSV に書き出す先を選ぶウィザードです。
 * 選ばれなかったもののファイル名は null です。
 */
public class ExportWizardDialog extends WizardDialog {

    /**
     * The order fixes the indexes used by the getters: 0 value, 1 context, 2 unit, 3 footnote.
     */
    private static final String[] LABEL_KEYS = {
        "inscrt.labelValue", "inscrt.labelContext", "inscrt.labelUnit", "inscrt.labelFootnote"};

    private JCheckBox[] checkBoxes = new JCheckBox[LABEL_KEYS.length];

    private FileSelectionPanel[] filePanels = new FileSelectionPanel[LABEL_KEYS.length];

    public ExportWizardDialog(Frame owner) {
        super(owner, MessageCreator.createMessage("inscrt.labelExportWizard"));
        final JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelExportDest")));
        for (int i = 0; i < LABEL_KEYS.length; i++) {
            JPanel row = new JPanel(new BorderLayout());
            checkBoxes[i] = new JCheckBox(MessageCreator.createMessage(LABEL_KEYS[i]), i == 0);
            filePanels[i] = new FileSelectionPanel(false);
            filePanels[i].setEnabled(i == 0);
            // A final copy of i is needed so the listener captures this row's index rather than
            // the loop variable.
            final int index = i;
            checkBoxes[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The file panel follows the box, so an unchecked row cannot be edited.
                    filePanels[index].setEnabled(checkBoxes[index].isSelected());
                }
            });
            row.add(checkBoxes[i], BorderLayout.WEST);
            row.add(filePanels[i], BorderLayout.CENTER);
            panel.add(row);
        }
        addWizardPage(new AbstractWizardPage(this, MessageCreator.createMessage("inscrt.labelExportDest")) {
            public Component getComponent() {
                return panel;
            }
            // The page is always complete, so finishing is allowed even with nothing selected;
            // every getter then returns null.
            public boolean isCompleted() {
                return true;
            }
        });
    }

    private String getFile(int index) {
        if (!checkBoxes[index].isSelected())
            return null;
        String file = filePanels[index].getFileString();
        // An unchecked row and an empty path both give null, so callers only need to test for
        // null.
        return file == null || file.length() == 0 ? null : file;
    }

    public String getValueFile() {
        return getFile(0);
    }

    public String getContextFile() {
        return getFile(1);
    }

    public String getUnitFile() {
        return getFile(2);
    }

    public String getFootnoteFile() {
        return getFile(3);
    }

    /**
     * Finishing takes no action here; the selections stay in the check boxes and file panels for
     * the getters to read.
     */
    protected void performFinish() {
    }
}
