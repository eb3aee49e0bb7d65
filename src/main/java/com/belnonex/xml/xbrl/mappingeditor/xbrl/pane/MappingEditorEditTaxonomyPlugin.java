/*
 * Adds a taxonomy-editing mode to a mapping editor, driven by model events. Once both an editor
 * view and a loaded instance are known, it builds a Tools check box, File menu items, a popup
 * extension and an extension point that accepts a TaxonomyEditorExtension. The check box switches
 * the shared TaxonomyEditFeature on or off and shows or hides the other items to match. Every
 * loaded or extended instance goes through loadInstance, which rebuilds the taxonomy-set and
 * editability models and hands them to the edit feature. Save and property actions send system-id
 * updates either to the registered extension or to a dialog, and the close listener asks for
 * confirmation when edits are unsaved.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.edittaxonomy.TaxonomyEditFeature;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCloseListener;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.TaxonomySystemIdPanel;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorExtension;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.JOptionPane;


/**
 * TaxonomyEditor Plugin
 */
public class MappingEditorEditTaxonomyPlugin implements Plugin, ModelEventListener, EditorCloseListener{

    /**
     * Static, so the three option providers are added to the parent's option manager once per
     * class load, however many editors initialize a plugin.
     */
    private static boolean optionProvidersAdded = false;

    /**
     * Becomes true only after createMenus passes its null check. Until then, each
     * EDITORVIEW_CHANGED or INSTANCE_LOADED event retries menu creation.
     */
    private boolean menuCreated = false;
    private DefaultCheckBoxMenuItemInfo editTaxonomyMenuItem;
    private DefaultMenuItemInfo saveMenuItem;
    private DefaultMenuItemInfo saveAsMenuItem;
    private DefaultMenuItemInfo propertyMenuItem;
    private DefaultMenuItemInfo extendMenuItem;

    private EditorView editorView;
    private Editor editor;
    private Instance instance;
    private EditTaxonomyPopupExtension popupExtension;
    private TaxonomySetModel taxonomySetModel;
    private TaxonomyEditabilityModel editabilityModel;
    private TaxonomyEditFeature editFeature;

    /**
     * Set by TaxonomyEditorExtensionPoint.addExtension. When non-null it can take over system-id
     * updates and can veto a save through taxonomySaving.
     */
    public TaxonomyEditorExtension taxExtension;

    /**
     * Set after a successful extend, so the next saveTaxonomy first runs applySystemIds and forces
     * save-as. It is cleared again once applySystemIds succeeds.
     */
    private boolean taxonomyModified = false;

    public MappingEditorEditTaxonomyPlugin(){
    }

    @Override
    public void initialize(EditorComponent editor){
        // The cast requires the component to be an Editor; any other EditorComponent throws
        // ClassCastException here.
        this.editor = (Editor)editor;
        
        // After registration, menu creation depends entirely on later EDITORVIEW_CHANGED and
        // INSTANCE_LOADED events reaching eventOccurred.
        this.editor.getModelEventManager().addModelEventListener(this);
        
        // The feature starts with no instance; it gets one, together with its editability, only in
        // loadInstance.
        editFeature = new TaxonomyEditFeature(this.editor);

        if(! optionProvidersAdded){
            //-----------------------------
            // add OptionProviders
            //-----------------------------
            FileOptionProvider ofileop = new FileOptionProvider();
            this.editor.getParent().getOptionManager().addOptionProvider(ofileop);

            //-----------------------------
            DefaultRoleOptionProvider rop = new DefaultRoleOptionProvider();
            this.editor.getParent().getOptionManager().addOptionProvider(rop);

            DefaultValueOptionProvider vop = new DefaultValueOptionProvider();
            this.editor.getParent().getOptionManager().addOptionProvider(vop);
            optionProvidersAdded = true;
        }
        
    }

    private void createMenus(){
        // The two required values arrive in separate events, in either order. Whichever event
        // comes second is the one that gets past this check and builds the menus.
        if(instance == null || editorView == null){
            return;
        }
        // Set before building, so later events go to loadInstance and do not build the menus a
        // second time.
        menuCreated = true;

        //create menu
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        ToolMenuInfo toolmenu = new ToolMenuInfo();
   
        editTaxonomyMenuItem = new DefaultCheckBoxMenuItemInfo(
            "menu.plugin.edittaxonomy"
        );

        // The item starts unchecked and disabled. It is enabled only after the menu provider and
        // popup extension have been registered.
        editTaxonomyMenuItem.setEnabled(false);
        editTaxonomyMenuItem.setState(false);
        editTaxonomyMenuItem.setMenuString(MessageCreator.createMessage("edittax.menuEditTaxonomy"));

        editTaxonomyMenuItem.setEnabled(false);

        // Toggling the check box does nothing but re-read its state; updateMenuVisibility derives
        // everything else from it.
        editTaxonomyMenuItem.setMenuExecutor(
            new MenuExecutor(){
                public void execute(MenuItemInfo info){
                    updateMenuVisibility();
                }
            }
        );

        menuProvider.addMenu(toolmenu);
        toolmenu.addChild(editTaxonomyMenuItem);

        DefaultMenuInfo fileMenu = new FileMenuInfo();
        menuProvider.addMenu(fileMenu);

        saveMenuItem = new DefaultMenuItemInfo("menu.plugin.edittaxonomy.save"); 

        saveMenuItem.setMenuString(MessageCreator.createMessage("edittax.menuSaveTaxonomy"));
        saveMenuItem.setMenuIcon(Icons.SCHEMA_ICON);

        fileMenu.addChild(saveMenuItem);

        // Passes false, which asks for a plain save; saveTaxonomy still turns it into save-as when
        // taxonomyModified is set.
        saveMenuItem.setMenuExecutor(
            new MenuExecutor(){
                public void execute(MenuItemInfo info){
                    saveTaxonomy(false);
                }
            }
        );
        
        saveAsMenuItem = new DefaultMenuItemInfo("menu.plugin.edittaxonomy.saveas");
        saveAsMenuItem.setMenuString(MessageCreator.createMessage("edittax.menuSaveAsTaxonomy"));
        saveAsMenuItem.setMenuIcon(Icons.SCHEMA_ICON);

        fileMenu.addChild(saveAsMenuItem);
        
        saveAsMenuItem.setMenuExecutor(
            new MenuExecutor(){
                public void execute(MenuItemInfo info){
                    menuSaveAs();
                }
            }
        );

        propertyMenuItem = new DefaultMenuItemInfo("menu.plugin.edittaxonomy.property");
        
        propertyMenuItem.setMenuString(MessageCreator.createMessage("edittax.menuPropertyTaxonomy"));
        propertyMenuItem.setMenuIcon(Icons.SCHEMA_ICON);
    
        fileMenu.addChild(propertyMenuItem);

        propertyMenuItem.setMenuExecutor(
            new MenuExecutor(){
                public void execute(MenuItemInfo info){
                    menuProperty();
                }
            }
        );

        extendMenuItem = new DefaultMenuItemInfo("inscrt.extendtaxonomy");
        
        extendMenuItem.setMenuString(MessageCreator.createMessage("edittax.menuExtendTaxonomy"));

        extendMenuItem.setMenuExecutor(
            new MenuExecutor(){
                public void execute(MenuItemInfo info){
                    extendTaxonomy();
                }
            }
        );

        fileMenu.addChild(extendMenuItem);

        editor.getMenuManager().addMenuProvider(menuProvider);

        // The popup extension is built only if the editor exposes this point; otherwise
        // popupExtension stays null and later code skips it. editabilityModel is set by this
        // point, because every INSTANCE_LOADED event calls loadInstance before createMenus.
        EditorExtensionPoint epoint = editor.getExtensionPointById("mapping.xbrl.popupmenu");
        if(epoint != null){
            popupExtension = new EditTaxonomyPopupExtension(
                editFeature.getEditorDelegate(), 
                instance, 
                editabilityModel.getTaxonomyEditability(), 
                editorView);
     
            epoint.addExtension(popupExtension);
        }

        editor.getParent().updateMenuBar();
        editTaxonomyMenuItem.setEnabled(true);
        // Rebuilds the taxonomy-set and editability models for the current instance and passes the
        // new editability to the edit feature.
        loadInstance(instance);

        TaxonomyEditorExtensionPoint extensionPoint = new TaxonomyEditorExtensionPoint();;
        // Lets other components supply a TaxonomyEditorExtension under the id
        // "editor.taxeditor.extension".
        editor.addExtensionPoint(extensionPoint);
        // Registering as a close listener makes the editor call editorClosing before it closes.
        editor.addCloseListener(this);

        // Because the check box is unchecked here, this call disables the feature and hides the
        // save, save-as, property, extend and popup items.
        updateMenuVisibility();
    }

    /**
     * The check box state decides everything here. The feature's enabled flag copies it, and each
     * item's visibility then follows isEnabled(). For example, a checked box enables the feature
     * and makes all four File items and every popup item visible.
     */
    private void updateMenuVisibility(){
        if(editTaxonomyMenuItem.getState()){
            editFeature.setEnabled(true);
        }else{
            editFeature.setEnabled(false);
        }
        
        saveMenuItem.setVisible(editFeature.isEnabled());
        saveAsMenuItem.setVisible(editFeature.isEnabled());
        propertyMenuItem.setVisible(editFeature.isEnabled());
        extendMenuItem.setVisible(editFeature.isEnabled());

        if(popupExtension != null){
            MenuItemInfo[] menuInfos = popupExtension.getMenus();
            for(int i=0;i<menuInfos.length;i++){
                menuInfos[i].setVisible(editFeature.isEnabled());
            }
        }
    }

    /**
     * Returns whether the close may go ahead. The answer is true unless the feature is enabled and
     * reports modifications. In that case the editor is selected first so the dialog opens over
     * it, and only YES allows the close; NO or dismissing the dialog returns false.
     */
    public boolean editorClosing(Editor editor){
        if(editFeature.isEnabled()){
            if(editFeature.isModified()){
                this.editor.setSelected(true);

                int result = JOptionPane.showConfirmDialog(
                    this.editor.getComponent(), 
                    MessageCreator.createMessage("taxeditor.msg.quitConfirmation"),
                    MessageCreator.createMessage("common.confirmExit"),
                    JOptionPane.YES_NO_OPTION);
                return result == JOptionPane.YES_OPTION;
            }
        }
        return true;
    }


    public void dispose(){
        instance = null;
        editTaxonomyMenuItem = null;
        editor = null;
    }

    /**
     * Saves only when the system ids were accepted. If the dialog is cancelled or the extension
     * refuses, nothing is saved.
     */
    protected void menuSaveAs(){
        if(applySystemIds()){
            saveTaxonomy(true);
        }
    }

    /**
     * Applies system ids without saving. On success it still clears taxonomyModified and
     * dispatches TAXONOMY_CHANGED.
     */
    protected void menuProperty(){
        applySystemIds();
    }

    /**
     * Returns true only after the system ids are updated, either by an extension that overrides
     * the update or through the dialog. On success it notifies listeners with TAXONOMY_CHANGED on
     * the current taxonomySetModel.
     */
    private boolean applySystemIds(){
        TaxonomySet taxset = instance.getTaxonomySet();

        //check taxonomy extension
        if(taxExtension != null && taxExtension.overrideUpdateSystemIds()){
            //call extension
            if(! taxExtension.updateSystemIds(editor, taxset)){
                return false;
            }
        }else{
            //show system id dialog
            if(! showSystemIdDialog()){
                return false;
            }
        }

        // Cleared so the next saveTaxonomy neither repeats this step nor forces save-as.
        taxonomyModified = false;
        
        //dispatch taxonomy model changed
        editor.getModelEventManager().dispatchModelEvent(this, taxonomySetModel, TaxonomySetModel.TAXONOMY_CHANGED);        
        
        return true;
    }

    private boolean showSystemIdDialog(){
        // The panel edits the first primary schema of the current instance's taxonomy set.
        TaxonomySystemIdPanel taxIdPanel = new TaxonomySystemIdPanel((XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0));
        if(editabilityModel != null){
            taxIdPanel.setTaxonomyEditability(editabilityModel.getTaxonomyEditability());
        }
        OKCancelDialog dlg = new OKCancelDialog(
            SwingUtils.getFrameAncestor(editor.getComponent()), 
            MessageCreator.createMessage("taxeditor.menu.property"),
            taxIdPanel
        );
        
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.show();
        // updateSystemIds runs only when the dialog was accepted; otherwise the method returns
        // false and its callers abort.
        if(dlg.isAccepted()){
            taxIdPanel.updateSystemIds();
            return true;
        }
        return false;
    }

    /**
     * The order of steps is: apply system ids if the taxonomy was extended, let the extension
     * veto, then delegate to the edit feature. For example, after an extend, Save with
     * saveas=false shows the id dialog; if it is accepted, saveas becomes true. A refusal at any
     * step ends the save quietly.
     */
    public void saveTaxonomy(boolean saveas){
        if(taxonomyModified){
            if(! applySystemIds()){
                return;
            }
            saveas = true;
        }
        
        if(taxExtension != null){
            if(! taxExtension.taxonomySaving(editor, instance.getTaxonomySet())){
                return;
            }
        }

        editFeature.saveTaxonomy(saveas, new TaxonomyEditFeature.SaveTaxonomyHandler(){
            public void failed(Exception e){
                e.printStackTrace();
                // A cause of TaskCanceledException marks a cancelled task, which is shown as an
                // information message rather than an error.
                if(e.getCause() instanceof TaskCanceledException){
                    MessageDialog.showMessageDialog(
                        SwingUtils.getFrameAncestor(editor.getComponent()), 
                        e.getMessage(),
                        JOptionPane.INFORMATION_MESSAGE);
                }else{
                    MessageDialog.showMessageDialog(
                        SwingUtils.getFrameAncestor(editor.getComponent()), 
                        e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
            // On success nothing further is done here.
            public void succeeded(){
            }
        });
    }

    /**
     * On success the new Instance replaces the old one in the "mapping.xbrl" pane (if that pane is
     * found), in this plugin's models and in the popup extension. It also sets taxonomyModified.
     */
    protected void extendTaxonomy(){
        editFeature.extendTaxonomy(new TaxonomyEditFeature.ExtendTaxonomyHandler(){
            public void failed(Exception e){
                e.printStackTrace();
                if(e.getCause() instanceof TaskCanceledException){
                    MessageDialog.showMessageDialog(
                        SwingUtils.getFrameAncestor(editor.getComponent()), 
                        e.getMessage(), 
                        JOptionPane.INFORMATION_MESSAGE);
                }else{
                    MessageDialog.showMessageDialog(
                        SwingUtils.getFrameAncestor(editor.getComponent()), 
                        e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
            public void succeeded(Instance inst){
                XBRLPane xbrlPane = (XBRLPane)FrameworkUtils.getEditorPaneById(editor, "mapping.xbrl");
                if(xbrlPane != null){
                    xbrlPane.setInstance(inst);
                }
                loadInstance(inst);
                if(popupExtension != null){
                    popupExtension.setInstance(inst);
                }
                // This makes the next save ask for system ids and save under a new name.
                taxonomyModified = true;
            }
        });
    }

    /**
     * Both checks run for every event. When INSTANCE_LOADED arrives before the menus exist,
     * loadInstance runs before createMenus so the popup extension gets a ready editability model.
     */
    public void eventOccurred(Object sender, Model model, ModelEventType eventType){
        if(eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)){
            editorView = ((EditorViewModel)model).getEditorView();
            if(! menuCreated){
                createMenus();
            }
        }
        
        if(eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)){
            instance = ((InstanceModel)model).getInstance();
            if(! menuCreated){
                //create menu
                loadInstance(instance);
                createMenus();
            }else{
                loadInstance(instance);
            }
        }
    }
    
    /**
     * Each call replaces both models with new objects. The first primary schema, if any, is marked
     * as both an editable taxonomy and the target schema. If there are no primary schemas, nothing
     * is marked editable. The instance and editability are then passed to the edit feature.
     */
    private void loadInstance(Instance instance){
        this.instance = instance;
        
        //create TaxonomySetModel
        taxonomySetModel = new TaxonomySetModel();
        taxonomySetModel.setTaxonomySet(instance.getTaxonomySet());
        
        TaxonomyEditability taxEdit = new TaxonomyEditability();
        editabilityModel = new TaxonomyEditabilityModel(taxEdit);
        XBRLDocumentList xmlSchemas = instance.getTaxonomySet().getPrimarySchemas();
        if(xmlSchemas.size() > 0){
            XMLSchema xmlSchema = (XMLSchema)xmlSchemas.get(0);
            taxEdit.addEditableTaxonomy(xmlSchema);
            taxEdit.addTargetSchema(xmlSchema);
        }
        editFeature.setInstance(instance, taxEdit);
    }
    
    /**
     * Holds a single extension. A later TaxonomyEditorExtension replaces the earlier one and
     * objects of other types are ignored. Removal clears the slot only for the same object, and
     * getExtensions returns zero or one element.
     */
    private class TaxonomyEditorExtensionPoint implements EditorExtensionPoint{

        public String getId(){
            return "editor.taxeditor.extension";
        }
        public void addExtension(Object extension){
            if(extension instanceof TaxonomyEditorExtension){
                TaxonomyEditorExtension taxEditorExtension = (TaxonomyEditorExtension)extension;
                taxExtension = taxEditorExtension;
                // Each accepted extension is initialized with this plugin's editor when it is
                // added.
                taxEditorExtension.initialize(editor);
            }
        }
        public void removeExtension(Object extension){
            if(taxExtension == extension){
                taxExtension = null;
            }
        }
        public Object[] getExtensions(){
            if(taxExtension == null){
                return new Object[0];
            }else{
                return new Object[]{taxExtension};
            }
        }
    }
}
