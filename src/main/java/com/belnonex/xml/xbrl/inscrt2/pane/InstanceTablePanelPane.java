/*
 * Lays out an instance sheet view pane above an instance table pane in one BorderLayout panel.
 * init creates both sub-panes with the pane's editable flag, adds them to the parent editor,
 * places their components and registers this pane for their state changes. The flag also chooses
 * the display name, and a description is set only when editable.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * インスタンス入力テーブルを表示するクラスです。
 */
public class InstanceTablePanelPane extends AbstractEditorPane
    implements EditorStateListener {

    public static final String ID = "inscrt.instancetablepanel";

    private JPanel panel;
    private InstanceTablePane tablePane;

    /**
     * The no-argument constructor sets this to true, and newInstance uses it, so created copies
     * are always editable.
     */
    private boolean editable;

    public InstanceTablePanelPane() {
        this(true);
    }
    
    public InstanceTablePanelPane(boolean editable) {
        this.editable = editable;

        // Made in the constructor so getComponent returns a panel even before init, though it
        // stays empty until init fills it.
        panel = new JPanel(new BorderLayout());        
    }

    public Component getComponent() {
        return panel;
    }

    public void repaint() {
        panel.repaint();
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new InstanceTablePanelPane();
    }

    public void init() {
        super.init();
        
        if (editable) {
            setDisplayName(MessageCreator.createMessage("inscrt.labelInputTable"));
            setDescription(MessageCreator.createMessage("inscrt.tooltipInputTablePane"));
        } else {
            setDisplayName(MessageCreator.createMessage("inscrt.labelTable"));
        }

        Editor editor = getParent();

        InstanceSheetViewPane sheetPane = new InstanceSheetViewPane(editable);
        editor.addPane(sheetPane);

        tablePane = new InstanceTablePane(editable);
        editor.addPane(tablePane);

        // Wrapping the sheet pane in the NORTH slot gives it its preferred height, while the table
        // in CENTER takes the remaining space.
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(sheetPane.getComponent(), BorderLayout.CENTER);
        
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(tablePane.getComponent(), BorderLayout.CENTER);

        sheetPane.addStateListener(this);
        tablePane.addStateListener(this);
    }
    
    public boolean isEditable() {
        return editable;
    }

    /**
     * Must be called after init, since tablePane is created there; only the table pane is updated,
     * and the sheet pane keeps the flag it was given in init.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        tablePane.setEditable(editable);
    }

    /**
     * State changes from the sub-panes are received but cause no action.
     */
    public void stateChanged(EditorCore core) {
    }
}
