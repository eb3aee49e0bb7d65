/*
 * Builds a form with one titled field for choosing an XBRL instance by file or URL. The field's
 * chooser is filtered to instance files and has a summary panel attached. The field is registered
 * with the inherited composite validation, and getInstanceFile and setInstanceFile read and write
 * its text directly.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DiffInstanceFilePanel extends FormValidationCompositePanel {
    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME);
    }

    private FileSelectionPanel instanceFilePanel;

    public DiffInstanceFilePanel() {
        super();
        setLayout(new BorderLayout());

        JPanel instancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        instancePanel.setBorder(
            BorderFactory.createTitledBorder(
                MessageCreator.createMessage("label.instance")));
        instanceFilePanel = new FileSelectionPanel();
        instanceFilePanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL);
        instanceFilePanel.addChoosableFileFilter(new InstanceFileFilter());
        InstanceSummaryPanel instanceSummaryPanel = new InstanceSummaryPanel();
        // Attaches the summary panel to the field's file chooser; the panel is not kept in a
        // field.
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(instanceFilePanel.getFileChooser(), instanceSummaryPanel);
        instancePanel.add(instanceFilePanel);
        add(instancePanel, BorderLayout.NORTH);

        // Passes the file panel as both arguments, so it is the only component this composite
        // registers.
        addComponent(instanceFilePanel, instanceFilePanel);
    }

    public String getInstanceFile() {
        return instanceFilePanel.getFileString();
    }

    public void setInstanceFile(String s) {
        instanceFilePanel.setFileString(s);
    }

}
