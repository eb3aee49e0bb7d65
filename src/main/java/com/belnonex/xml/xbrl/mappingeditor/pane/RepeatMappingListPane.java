/*
 * Shows the repeat mappings in a scrolling table, with Edit and Remove buttons stacked on the
 * right, and keeps the table in step with editor-wide model events and selections. The constructor
 * builds the widgets and listeners. init registers the pane with the parent editor's event and
 * selection managers and gets the MappingManager from the MappingManagerFunction; before that,
 * edit and remove do nothing. A double-click publishes the selected mappings through one reused
 * MappingModel, and selections published by other panes are mirrored into the table's rows. The
 * buttons are enabled only for a single selected row when the manager permits editing.
 */
package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.mapping.common.table.GeneralTableTransferHandler;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.component.RepeatMappingTable;
import com.belnonex.xml.xbrl.mappingeditor.menu.EditMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.RemoveMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An implementation of the AbstractEditorPane, to contain the RepeatMappingTable.
 */
public class RepeatMappingListPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener {
    
    public static final String ID = "mapping.repeatmappinglist";
    /**
     * Null until init; removeSelectedMappings and editSelectedMappings return at once while it is
     * null.
     */
    private MappingManagerFunction mappingManagerFunction;
    /**
     * Read by updateMenus to decide whether the buttons may be enabled.
     */
    private MappingManager mappingManager;
    
    private RepeatMappingTable mappingTable;
    private JPanel panel;
    /**
     * One instance is reused for every selection this pane fires, so each double-click overwrites
     * the mappings it held.
     */
    private MappingModel mappingModel;
    
    private DefaultMenuItemInfo editMenuItemInfo;
    private DefaultMenuItemInfo removeMenuItemInfo;
    
    /**
     * Constructor
     */
    public RepeatMappingListPane() {
        super();
        panel = new JPanel(new BorderLayout());
        
        mappingTable = new RepeatMappingTable();
        // Drag and copy for the table go through GeneralTableTransferHandler.
        mappingTable.setTransferHandler(new GeneralTableTransferHandler());
        JScrollPane scrollPane = new JScrollPane(mappingTable);
        
        panel.add(scrollPane, BorderLayout.CENTER);
        
        // GridLayout(0, 1) gives one column with any number of equal-sized rows, so the buttons
        // stack vertically at the same size.
        JPanel rightPanel = new JPanel(new GridLayout(0, 1));
        editMenuItemInfo = new EditMappingMenuItemInfo();
        editMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                editSelectedMappings();
            }
        });
        rightPanel.add(new MenuItemButton(editMenuItemInfo));

        removeMenuItemInfo = new RemoveMappingMenuItemInfo();
        removeMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                removeSelectedMappings();
            }
        });
        rightPanel.add(new MenuItemButton(removeMenuItemInfo));

        // The button column is wrapped in a JPanel with the default FlowLayout, so it keeps its
        // preferred height instead of stretching over the whole EAST region.
        JPanel westPanel = new JPanel();
        westPanel.add(rightPanel);
        panel.add(westPanel, BorderLayout.EAST);
        
        // add listeners
        mappingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateMenus();
            }
        });
        mappingTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent ev) {
                // Only a double-click publishes the selection to other panes; a single click just
                // changes the table selection.
                if (ev.getClickCount() == 2) {
                    fireMappingSelected();
                }
            }
        });
        
        mappingModel = new MappingModel();
    }

    protected void fireMappingSelected() {
        Mapping[] mappings = mappingTable.getSelectedMappings();
        mappingModel.setMappings(mappings);
        // This pane is passed as the source, and modelSelectionChanged ignores events from this
        // source, so the pane never reselects its own rows.
        getParent().getModelSelectionManager().fireModelSelectionChanged(this, mappingModel);         
    }      
    
    protected void removeSelectedMappings() {
        if (mappingManagerFunction == null) return;
        Mapping[] mappings = mappingTable.getSelectedMappings();
        mappingManagerFunction.removeMappings(mappings);        
    }

    protected void editSelectedMappings() {
        if (mappingManagerFunction == null) return;
        Mapping[] mappings = mappingTable.getSelectedMappings();
        mappingManagerFunction.editMappings(mappings);
    }
    
    /**
     * Enables the edit and remove menus only when exactly one row is selected
     * and the mappings are editable.
     */
    protected void updateMenus() {
        int selectedRows = mappingTable.getSelectedRowCount();
        // Worked cases: two rows selected disables both buttons; one row with a manager that is
        // not editable disables both; one row with a null manager, as before init, falls through
        // and enables both.
        if (selectedRows != 1){
            editMenuItemInfo.setEnabled(false);
            removeMenuItemInfo.setEnabled(false);
        }
        else if (mappingManager != null && !mappingManager.isEditable()) {
            editMenuItemInfo.setEnabled(false);
            removeMenuItemInfo.setEnabled(false);
        }
        else {
            editMenuItemInfo.setEnabled(true);
            removeMenuItemInfo.setEnabled(true);
        }
    }
    
    /**
     * clean
     */
    public void clean() {
    }
    
    /**
     * getComponent
     */
    public Component getComponent() {
        return panel;
    }
    
    /**
     * repaint
     */
    public void repaint() {
        // The panel is revalidated before it is repainted, so layout changes made by table updates
        // are applied before painting.
        panel.revalidate();
        panel.repaint();
    }
    
    /**
     * getId
     */
    public String getId() {
        return ID;
    }
    
    /**
     * newInstance
     */
    public EditorCore newInstance() {
        return new RepeatMappingListPane();
    }
        
    /**
     * getPrintComponent
     */
    public Component getPrintComponent() {
        // This is the live table itself, which PrintCore casts to JTable and prints.
        return mappingTable;
    }
    
    //-------------------------------------------------
    //
    //  Initialization
    //
    //-------------------------------------------------
    
    /**
     * init
     */
    @Override
    public void init() {
        // The superclass init runs first, then the display name is set; PrintCore uses that name
        // as the title of this table's printed section.
        super.init();
        setDisplayName(MessageCreator.createMessage("mappingeditor.labelRepeatMappingList"));
        
        Editor editor = getParent();
        editor.getModelEventManager().addModelEventListener(this);

        editor.getModelSelectionManager().addModelSelectionListener(this);
        
        // The cast requires that the function registered under this type is a
        // MappingManagerFunction; the manager it holds is handed to the table so the table can use
        // it.
        mappingManagerFunction = (MappingManagerFunction) editor.getFunctionManager().findFunction(MappingManagerFunction.FUNCTION_TYPE);
        mappingManager = mappingManagerFunction.getMappingManager();
        mappingTable.setMappingManager(mappingManager);
        
        // Sets the button state once after the manager is known, before any selection event has
        // happened.
        updateMenus();
    }
        
    //-------------------------------------------------
    //
    //  ModelEventListener implemetation
    //
    //-------------------------------------------------
    
    /**
     * eventOccurred
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // A change of root mapping replaces the table's root. Any other event on a MappingModel
        // only refreshes the table.
        if (eventType.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED)) {
            // This local variable hides the field: it is the event's model, not the pane's own
            // selection model.
            MappingModel mappingModel = (MappingModel) model;
            RootMapping rootMapping = (RootMapping) mappingModel.getMapping();
            mappingTable.setRootMapping(rootMapping);
        } else if (model.isModelTypeSupported(MappingModel.TYPE)) {
            mappingTable.updateTable();
        }

        // This is checked separately from the branches above, so one event can both update the
        // table and repaint it.
        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            repaint();
        }
    }
        
    //-------------------------------------------------
    //
    //  ModelSelectionListener implemetation
    //
    //-------------------------------------------------
    
    /**
     * modelSelectionChanged
     */
    public void modelSelectionChanged(Object source, Model model) {
        // Skips selections this pane fired itself in fireMappingSelected.
        if (source != this) {
            if (model.isModelTypeSupported(MappingModel.TYPE)) {
                MappingModel mappingModel = (MappingModel) model;
                Mapping[] mappings = mappingModel.getMappings();
                selectMappings(mappings);
            }
        }
    }
    
    private void selectMappings(Mapping[] mappings) {
        // The selection is replaced, not extended. Mappings the table does not contain (index -1)
        // are skipped. Scrolling happens only for the first array entry: for [missing, A], A is
        // selected but the table does not scroll to it.
        mappingTable.clearSelection();
        for (int i = 0; i < mappings.length; i++) {
            Mapping mapping = mappings[i];
            int mappingIndex = mappingTable.getMappingIndex(mapping);
            if (mappingIndex != -1) {
                mappingTable.getSelectionModel().addSelectionInterval(mappingIndex, mappingIndex);
                if (i == 0) {
                    // Passing true to getCellRect includes cell spacing, so scrolling brings
                    // column 0 of that row fully into view.
                    Rectangle rect = mappingTable.getCellRect(mappingIndex, 0, true);
                    mappingTable.scrollRectToVisible(rect);
                }
            }
        }
    }
    
    /**
     * loadProperties
     */
    public void loadProperties(int version, ConfigProperties config) {
    }
    /**
     * saveProperties
     */
    public void saveProperties(int version, ConfigProperties config) {
    }
}
