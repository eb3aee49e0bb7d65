/*
 * Shows the repository search settings as a one-column table of names and lets the user add, edit
 * and remove them. The settings live in a list field that the inner table model reads directly, so
 * each change to the list is followed by fireTableDataChanged. Add and edit share one entry panel
 * shown in an OK/Cancel dialog. Before it is shown, the panel is cleared and given the names
 * already in use, and an accepted dialog produces a new setting object built from the panel's
 * values. The delete and edit buttons are enabled only when exactly one row is selected.
 */
package com.belnonex.xml.xbrl.repository.search.tool.option;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Repository search settings list panel<br>
 * 
 */
public class RepositorySearchSettingListPanel 
extends ScalableEditPanel {

    /** Setting list */
    private List settingList;

    /** Area for entering a setting */
    private RepositorySearchSettingPanel panel;

    /**
     * Construct panel
     */
    public RepositorySearchSettingListPanel() {
        // The list is assigned only after super(null) returns; the null check in getRowCount
        // covers any call made before that.
        super(null);
        this.settingList = new ArrayList();
        // One entry panel is reused for every dialog, so add and edit clear it before use.
        this.panel = new RepositorySearchSettingPanel();
    }

    /**
     * Get setting
     * @return setting
     */
    public RepositorySearchSetting[] getRepositorySearchSettings() {
        // Returns a new array, but its elements are the same setting objects held in the list.
        return (RepositorySearchSetting[])this.settingList.toArray(
            new RepositorySearchSetting[this.settingList.size()]);
    }

    /**
     * Set setting
     * @param settings setting
     */
    public void setRepositorySearchSettings(RepositorySearchSetting[] settings) {
        // Replaces the whole list; settings must be non-null, and the table is not refreshed here.
        this.settingList.clear();
        for (int i = 0; i < settings.length; i++) {
            this.settingList.add(settings[i]);
        }
    }

    /**
     * Create table model
     * @return table model
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#createTableModel()
     */
    protected ScalableTableModel createTableModel() {
        return new RepositorySearchSettingTableModel();
    }

    /**
     * Additional settings
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#add()
     */
    protected void add() {
        this.panel.clear();
        // With no name excluded, every existing setting name counts as taken for the new entry.
        this.collectUsedNames(null);
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(this), "Add", this.panel);
        dialog.pack();
        SwingUtils.centeringComponent(this.getParentFrame(), dialog);
        dialog.setVisible(true);
        dialog.dispose();
        // The entered values are read only after setVisible returns and the dialog reports
        // acceptance; a cancelled dialog leaves the list unchanged.
        if (dialog.isAccepted()) {
            String taxonomyFile = this.panel.getMetadataTaxonomyFile();
            String[] targetFolders = this.panel.getTargetFolders();
            String indexFile = this.panel.getIndexFile();
            boolean useIndexCache = this.panel.isUseIndexCache();
            boolean addFolderOfInstance = this.panel.isAddFolder();
            int indexType = RepositorySearchSetting.INDEX_TYPE_NONE;
            // The index type is CSV only when an index file is given and no target folders are.
            // For example, null folders with an index file give CSV, while folders plus an index
            // file give NONE. The XBRL type is never chosen here.
            if (targetFolders == null && indexFile != null) {
                indexType = RepositorySearchSetting.INDEX_TYPE_CSV;
            }
            RepositorySearchSetting setting = new RepositorySearchSetting(
                taxonomyFile, indexFile, indexType, targetFolders,
                useIndexCache, addFolderOfInstance);
            setting.setName(this.panel.getSettingName());
            // The id is "rs" followed by the current time in milliseconds.
            setting.setId("rs" + System.currentTimeMillis());
            this.settingList.add(setting);
            this.getTableModel().fireTableDataChanged();
            // Selects the appended row, which is the last one, at index size minus one.
            this.getTable().setRowSelectionInterval(
                this.settingList.size() - 1, this.settingList.size() - 1);
        }
    }

    /**
     * Edit setting
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#edit()
     */
    protected void edit() {
        int index = this.getTable().getSelectedRow();
        if (index == -1) {
            return;
        }
        this.panel.clear();
        RepositorySearchSetting target =
            (RepositorySearchSetting)this.settingList.get(index);
        this.panel.setMetadataSearchSetting(target);
        // The edited setting's own name is excluded, so keeping that name unchanged does not count
        // as a clash.
        this.collectUsedNames(target.getName());
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            this.getParentFrame(), "Edit", this.panel);
        dialog.pack();
        SwingUtils.centeringComponent(this.getParentFrame(), dialog);
        dialog.setVisible(true);
        dialog.dispose();
        if (dialog.isAccepted()) {
            String taxonomyFile = this.panel.getMetadataTaxonomyFile();
            String[] targetFolders = this.panel.getTargetFolders();
            String indexFile = this.panel.getIndexFile();
            boolean useIndexCache = this.panel.isUseIndexCache();
            boolean addFolderOfInstance = this.panel.isAddFolder();
            int indexType = RepositorySearchSetting.INDEX_TYPE_NONE;
            if (targetFolders == null && indexFile != null) {
                indexType = RepositorySearchSetting.INDEX_TYPE_CSV;
            }
            // A fresh setting replaces the old entry and only the id is carried over, so
            // repository and editable return to their defaults of null and true.
            RepositorySearchSetting setting = new RepositorySearchSetting(
                taxonomyFile, indexFile, indexType, targetFolders,
                useIndexCache, addFolderOfInstance);
            setting.setName(this.panel.getSettingName());
            setting.setId(target.getId());
            // The entry keeps its row position, and that row is selected again after the refresh.
            this.settingList.set(index, setting);
            this.getTableModel().fireTableDataChanged();
            this.getTable().setRowSelectionInterval(index, index);
        }
    }

    /**
     * Collect all names of registered settings
     * @param excludeName collect except this name
     */
    private void collectUsedNames(String excludeName) {
        // The set holds each name once, and it also takes null names from settings that have no
        // name.
        Set usedNames = new HashSet();
        for (int i = 0; i < this.settingList.size(); i++) {
            usedNames.add(((RepositorySearchSetting)
                this.settingList.get(i)).getName());
        }
        if (excludeName != null) {
            usedNames.remove(excludeName);
        }
        this.panel.setUsedNames(usedNames);
    }

    /**
     * @return true
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isAddEnabled()
     */
    protected boolean isAddEnabled() {
        return true;
    }

    /**
     * @return true
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isDelEnabled()
     */
    protected boolean isDelEnabled() {
        return true;
    }

    /**
     * @return true
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isEditEnabled()
     */
    protected boolean isEditEnabled() {
        return true;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isAddButtonEnabled()
     */
    public boolean isAddButtonEnabled() {
        return true;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isDelButtonEnabled()
     */
    public boolean isDelButtonEnabled() {
        int[] index = this.getTable().getSelectedRows();
        // Enabled only for a single selected row, like edit, which acts on one row.
        if (index == null || index.length != 1) {
            return false;
        }
        return true;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isEditButtonEnabled()
     */
    public boolean isEditButtonEnabled() {
        int[] index = this.getTable().getSelectedRows();
        if (index == null || index.length != 1) {
            return false;
        }
        return true;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#userInit()
     */
    protected void userInit() throws Exception {
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#removeRow(int)
     */
    public void removeRow(int row) {
        // row must be a valid list index; list order and table row order are the same.
        this.settingList.remove(row);
        this.getTableModel().fireTableDataChanged();
    }

    /**
     * Repository table model
     */
    private class RepositorySearchSettingTableModel
    extends ScalableTableModel {
        
        /**
         * Construct model
         */
        public RepositorySearchSettingTableModel() {
            super();
            // Cells are read-only; changes go through the edit dialog instead.
            this.setEditable(false);
        }
        /**
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(int column) {
            // The same header is returned for every column index, since there is only one column.
            return "Name";
        }
    
        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return 1;
        }
    
        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            if (settingList == null) {
                return 0;
            }
            return settingList.size();
        }
    
        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            RepositorySearchSetting row = (RepositorySearchSetting)
                settingList.get(rowIndex);
            // Only the setting's name is shown; the other fields appear only in the edit dialog.
            return row.getName();
        }
    }

}
