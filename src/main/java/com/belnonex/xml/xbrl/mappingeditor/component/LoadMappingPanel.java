/*
 * Adds a mapping-file chooser under the From and To editors inherited from the parent panel.
 * getMappingFile and setMappingFile pass the file string straight to and from the chooser.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mappingeditor.pane.ComponentAndValidator;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadMappingPanel extends LoadMapDataPanel {
    /**
     * Java runs this initializer after the super constructor returns and before the body below, so
     * the chooser already exists when it is added.
     */
    private FileSelectionPanel mappingFilePanel = new FileSelectionPanel();

    public LoadMappingPanel(ComponentAndValidator fromComp, ComponentAndValidator toComp) {
        // The parent fills NORTH and CENTER, so adding at SOUTH afterwards does not replace either
        // one.
        super(fromComp, toComp);

        JPanel mappingPanel = new JPanel(new BorderLayout(5, 5));
        mappingPanel.add(new JLabel(MessageCreator.createMessage("mappingeditor.labelMappingFile")+" : "), BorderLayout.NORTH);
        mappingPanel.add(mappingFilePanel, BorderLayout.CENTER);
        mappingPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelMapping")));

        add(mappingPanel, BorderLayout.SOUTH);
    }

    public String getMappingFile() {
        return mappingFilePanel.getFileString();
    }

    public void setMappingFile(String mappingFile) {
        mappingFilePanel.setFileString(mappingFile);
    }
}
