/*
 * Puts a MultiDirectorySelectionPanel, limited to directories, inside a titled border and exposes
 * its selected paths. The inner panel is registered as a form component. validateForms fails when
 * no directory is selected.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * ディレクトリを選択するためのパネルです。
 **/
public class DirectorySelectionPanel extends FormValidationPanel {
    private MultiDirectorySelectionPanel m_directorySelectionPanel = new MultiDirectorySelectionPanel();

    static {
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * ディレクトリを選択するためのパネルを生成します。
     **/
    public DirectorySelectionPanel() {
        // Limits the inner panel's chooser to directories, so files cannot be picked.
        m_directorySelectionPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("swing.labelFolder")));
        pane.add(m_directorySelectionPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        // NORTH keeps the bordered block at its preferred height at the top of the panel.
        add(pane, BorderLayout.NORTH);

        addFormComponent(m_directorySelectionPanel);
    }

    /**
     * 選択されているディレクトリの名前を含むファイルパスを返します。
     * @return 選択されているディレクトリの名前を含むファイルパス
     */
    public String[] getDirectories() {
        // Returns the inner panel's selected paths as they are.
        return m_directorySelectionPanel.getSelectedFiles();
    }

    /**
     * 入力値の検証をします。
     **/
    public void validateForms() {
        String[] dir = getDirectories();

        // Both null and a zero-length array count as no selection and give an error with code 0.
        if ((dir == null) || (dir.length == 0)) {
            this.notifyValidationResult(new FormValidationEvent(this,
                    0, MessageCreator.createMessage("swing.errSpecifyFolder")));
        } else {
            this.notifyValid();
        }
    }
}
