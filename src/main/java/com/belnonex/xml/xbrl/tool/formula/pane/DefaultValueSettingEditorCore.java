/*
 * Adds two Edit menu items to the parent editor; each opens a modal-style OK/Cancel dialog, one
 * for formula default values and one for the resource reuse setting. init builds the two panels,
 * registers this core as a model listener, and then installs the menus, so the parent editor must
 * already be set when init runs. The defaults and reuse-setting objects are not looked up on
 * demand: they are captured from each formula editor view change event and held in fields. Until
 * such an event arrives, both menu actions return without showing anything. An accepted dialog
 * applies the panel's values back to the held objects.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.FormulaEditor;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultValueSettingMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.ResourceReuseSettingMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorDefaults;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorResourceReuseSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.panel.DefaultValueSettingPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceReuseSettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Frame;

public class DefaultValueSettingEditorCore extends com.belnonex.xml.xbrl.framework.common.AbstractEditorPane implements com.belnonex.xml.xbrl.framework.common.model.ModelEventListener{
    
    static {
        // Runs once when the class is loaded, so the tax editor messages are available before any
        // instance is initialised.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Key returned by getId; newInstance creates a fresh, unattached core that still needs a
     * parent and a call to init.
     */
    public static final String ID = "core.formuladefaultsetting";
    
    public String getId(){
        return ID;
    }
    
    public com.belnonex.xml.xbrl.framework.common.EditorCore newInstance(){
        return new DefaultValueSettingEditorCore();
    }
    
    public DefaultValueSettingEditorCore(){
    }
    
    /**
     * No pane component is supplied, because this core's only UI is the two dialogs opened from
     * its menu items.
     */
    public Component getComponent(){
        return null;
    }
    
    public void init(){
        
        // The display name is literal text, not a resource-bundle lookup, so it is not localised
        // like the menu strings.
        setDisplayName("Default Value Setting");
        
        initComponents();
        initModels();
        initListeners();
        initMenus();
        
    }
    
    private void initComponents(){
        // Both panels are created once and reused for every opening, so the menu actions reload
        // them from the current objects before each show.
        this.settingPanel = new DefaultValueSettingPanel();
        this.reuseSettingPanel = new ResourceReuseSettingPanel();
        
        com.belnonex.xml.xbrl.framework.common.Editor editor = getParent();
        // Only a FormulaEditor parent in mapping mode changes the panel; any other parent,
        // including a non-FormulaEditor, keeps the parameter section visible.
        if(editor instanceof FormulaEditor){
            FormulaEditor formulaEditor = (FormulaEditor)editor;
            // Parameters are hidden in edit mode 1
            if(formulaEditor.getEditMode() == FormulaEditor.EDIT_MODE_MAPPING){
                this.settingPanel.setParameterVisible(false);
            }
        }
    }
    
    private void initModels(){
    }
    
    private void initListeners(){
        com.belnonex.xml.xbrl.framework.common.Editor editor = getParent();
        // Registration delivers every model event of the parent editor; eventOccurred filters out
        // everything except view changes.
        com.belnonex.xml.xbrl.framework.common.model.ModelEventManager eventManager = editor.getModelEventManager();
        eventManager.addModelEventListener(this);
    }
    
    private void initMenus(){
        com.belnonex.xml.xbrl.framework.common.Editor editor = getParent();
        
        // Both items hang under one Edit menu in a private provider, which is handed to the menu
        // manager only after both executors are attached.
        com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo editMenu = new com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo();
        menuProvider.addMenu(editMenu);
        
        this.settingMenuItem = new DefaultValueSettingMenuItemInfo();
        editMenu.addChild(this.settingMenuItem);
        
        // The executor ignores the clicked item and calls back into the enclosing instance, so a
        // subclass override of defaultValueSetting would be used.
        this.settingMenuItem.setMenuExecutor(
        new com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor(){
            public void execute(com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo menuItemInfo){
                DefaultValueSettingEditorCore defaultValueSettingEditorCore = DefaultValueSettingEditorCore.this;
                defaultValueSettingEditorCore.defaultValueSetting();
            }
        });
        
        this.reuseSettingMenuItem = new ResourceReuseSettingMenuItemInfo();
        editMenu.addChild(this.reuseSettingMenuItem);
        
        this.reuseSettingMenuItem.setMenuExecutor(
        new com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor(){
            public void execute(com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo menuItemInfo){
                DefaultValueSettingEditorCore defaultValueSettingEditorCore = DefaultValueSettingEditorCore.this;
                defaultValueSettingEditorCore.resourceReuseSetting();
            }
        });
        
        editor.getMenuManager().addMenuProvider(menuProvider);
    }
    
    public void eventOccurred(Object source, com.belnonex.xml.xbrl.framework.common.model.Model model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType type){
        
        // Any other event type is ignored; the cast relies on view-changed events carrying a
        // FormulaEditorViewModel.
        if(type.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED)){
            FormulaEditorViewModel model2 = (FormulaEditorViewModel) model;
            FormulaEditorDefaults defaults = model2.getFormulaEditorView().getDefaults();
            // Both fields are replaced on each view change, so later dialogs always edit the
            // objects of the latest view.
            this.defaults = defaults;
            FormulaEditorResourceReuseSetting reuseSetting = model2.getFormulaEditorView().getResourceReuseSetting();
            this.reuseSetting = reuseSetting;
        }
        
    }
    
    public void repaint(){
    }
    
    protected void defaultValueSetting(){
        FormulaEditorDefaults defaults = this.defaults;
        // Null means no view-changed event has been received yet, so nothing is shown.
        if(defaults == null){
            return;
        }
        this.settingPanel.setDefaults(defaults);
        // The cast requires the root window to be a Frame; any other window type throws
        // ClassCastException.
        Frame frame = (Frame)getRootWindow();
        // The dialog title reuses the menu item's label, so the two always match.
        String title = this.settingMenuItem.getMenuString();
        com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog dialog = new com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog(frame,title,this.settingPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        // On cancel nothing is applied; the panel's unsaved edits are overwritten by setDefaults
        // at the next opening.
        if(dialog.isAccepted()){
            this.settingPanel.updateDefaults();
        }
    }
    
    protected void resourceReuseSetting(){
        FormulaEditorResourceReuseSetting reuseSetting = this.reuseSetting;
        if(reuseSetting == null){
            return;
        }
        // Only the single filter-reuse flag is carried between the setting and the panel.
        this.reuseSettingPanel.setReuseFilters(reuseSetting.isReuseFilters());
        Frame frame = (Frame)getRootWindow();
        String title = this.reuseSettingMenuItem.getMenuString();
        com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog dialog = new com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog(frame,title,this.reuseSettingPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if(dialog.isAccepted()){
            // The panel's flag is written into the object held in the field, so the change takes
            // effect in the current view's setting.
            this.reuseSetting.setReuseFilters(this.reuseSettingPanel.isReuseFilters());
        }
    }
    
    /**
     * Menu item whose label becomes the defaults dialog title.
     */
    private DefaultValueSettingMenuItemInfo settingMenuItem;
    
    private DefaultValueSettingPanel settingPanel;
    
    private FormulaEditorDefaults defaults;
    
    /**
     * Latest reuse setting from a view change; null until the first such event.
     */
    private FormulaEditorResourceReuseSetting reuseSetting;
    
    private ResourceReuseSettingMenuItemInfo reuseSettingMenuItem;
    
    private ResourceReuseSettingPanel reuseSettingPanel;
    
}
