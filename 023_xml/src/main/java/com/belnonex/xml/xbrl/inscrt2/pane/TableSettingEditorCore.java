/*
 * Keeps the table display options for an editor and has no visible component of its own. It holds
 * one TableSetting wrapped in a TableSettingModel. It adds Edit and View menu entries; check-box
 * entries write straight into the setting, while two dialog entries edit it through panels. After
 * a change it dispatches TABLE_SETTING_CHANGED through the parent editor's model event manager,
 * and it repeats that dispatch whenever an instance is loaded. It also takes part in saving and
 * loading configuration, and init() must run before loadProperties() or updateMenuStates(),
 * because both use the menu items that init() creates.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.CheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.menu.AutoColumnResizeMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.CalcValueViewMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.CopyWithHeaderMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.DisplayPartOfLongTextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.HideEmptyColumnsMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.IndentMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.PresentationParentViewMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowElementDeclAttributesMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.panel.CalculatedValueViewTypePanel;
import com.belnonex.xml.xbrl.inscrt2.panel.PresentationParentViewPanel;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Frame;

/**
 *  Table Setting Editor Core component.
 */  
public class TableSettingEditorCore
        extends AbstractEditorPane
        implements ModelEventListener, ConfigurableComponent {

    // component ID.
    public static final String ID = "core.tablesetting";
    
    /**
     * The mutable setting read and written by the menu executors, the dialogs, loadProperties and
     * saveProperties; clean() and init() replace it with a new instance.
     */
    private TableSetting tableSetting;
    /**
     * Wraps the same TableSetting instance and is passed as the model of every
     * TABLE_SETTING_CHANGED event this class dispatches.
     */
    private TableSettingModel tableSettingModel;


    /**
     * Panels are created once in init() and reused, so each dialog opening first reloads them from
     * the current setting.
     */
    private PresentationParentViewPanel presentationParentViewPanel;
    private CalculatedValueViewTypePanel calcValueViewTypePanel;

    /**
     * Collects the Edit and View menus built in init() and is handed to the editor's menu manager.
     */
    private DefaultMenuProvider menuProvider;
   
    /**
     * Check-box menu items are kept in fields so updateMenuStates() can set their checked state to
     * match the setting after init and after every load.
     */
    private CopyWithHeaderMenuItemInfo copyWithHeaderMenuItem;
    private IndentMenuItemInfo indentMenuItem;
    private ShowElementDeclAttributesMenuItemInfo showElementDeclAttributesMenuItem;
    private CalcValueViewMenuItemInfo calcValueViewMenuItem;
    private HideEmptyColumnsMenuItemInfo hideEmptyColumnsMenuItem;
    private DisplayPartOfLongTextMenuItemInfo displayPartOfLongTextMenuItem;
    /**
     * Stored as given but applied inverted: the setting receives !hideEmptyColumnsByDefault, so
     * the default value true starts with empty columns not hidden.
     */
    private boolean hideEmptyColumnsByDefault;
    private AutoColumnResizeMenuItemInfo autoColumnResizeMenuItem;
    
    
    /**
     *  Constructor.
     */ 
    public TableSettingEditorCore() {
        // The no-argument form passes true, so the empty-columns-hidden flag starts as false.
        this(true);
    }
    /**
     * The flag is used later by clean(), init() and loadProperties() for any kind other than 0.
     */
    public TableSettingEditorCore(boolean hideEmptyColumnsByDefault) {
        this.hideEmptyColumnsByDefault = hideEmptyColumnsByDefault;
    }
    
    /**
     * Resets to a fresh setting with copy-with-header and preferred-label handling on, and the
     * empty-columns flag taken from the constructor argument. It leaves displayPartOfLongText
     * unset, does not update the menu check boxes, and dispatches no event.
     */
    public void clean() {
        tableSetting = new TableSetting();
        tableSetting.setCopyWithHeader(true);
        tableSetting.setTreatPreferredLabelAsSpecial(true);
        tableSetting.setEmptyColumnsHidden(! hideEmptyColumnsByDefault);
        tableSettingModel = new TableSettingModel();
        tableSettingModel.setTableSetting(tableSetting);
    }
    
    
    /*
     *  @see EditorCore.getId()
     */
    public String getId() {
        return ID;
        
    }
    /*
     *  @see EditorCore.newInstance()
     */
    public EditorCore newInstance() {
        // Built with the no-argument constructor, so the new core always uses true for
        // hideEmptyColumnsByDefault, whatever value this instance was given.
        return new TableSettingEditorCore();
    }
    
    /**
     *  @see EditorCore.repaint()
     */
    public void repaint() {

    }

    
    /**
     *  Initialize this editor core.
     */
    public void init() {

        setDisplayName("Table Setting");
        
        // Initial defaults before any configuration is loaded: copy with header, special preferred
        // labels and partial long text are on, and the empty-columns flag comes from the
        // constructor.
        tableSetting = new TableSetting();
        tableSetting.setCopyWithHeader(true);
        tableSetting.setTreatPreferredLabelAsSpecial(true);
        tableSetting.setEmptyColumnsHidden(! hideEmptyColumnsByDefault);
        tableSetting.setDisplayPartOfLongText(true);
        tableSettingModel = new TableSettingModel();
        tableSettingModel.setTableSetting(tableSetting);
        
        presentationParentViewPanel = new PresentationParentViewPanel();
        calcValueViewTypePanel = new CalculatedValueViewTypePanel();
        
        // notified when Instance Model is loaded.
        Editor editor = getParent();
        // getParent() must already return the owning editor here; registering lets eventOccurred()
        // see instance-loaded events.
        editor.getModelEventManager().addModelEventListener(this);
        
        //-----------------
        // Menu
        //-----------------
        menuProvider = new DefaultMenuProvider();

        //>> edit
        EditMenuInfo editMenuInfo = new EditMenuInfo();
        menuProvider.addMenu(editMenuInfo);

        // copy with header
        copyWithHeaderMenuItem = new CopyWithHeaderMenuItemInfo();
        editMenuInfo.addChild(copyWithHeaderMenuItem);

        // Each check-box executor reads the item's state after the user toggles it, copies it into
        // the setting, then dispatches the change so dependent views refresh; unlike the View-menu
        // executors, this one does not check the setting for null.
        copyWithHeaderMenuItem.setMenuExecutor(
                new MenuExecutor() {
                    public void execute(MenuItemInfo menuItemInfo) {
                        boolean selected 
                            = ((CheckBoxMenuItemInfo) menuItemInfo).getState();
                        getTableSetting().setCopyWithHeader(selected);
                        // Goes through the static helper because the private fire method is called
                        // from inside an anonymous class.
                        notifyTableSettingChanged(TableSettingEditorCore.this);
                    }
                }
        );        
        //<< edit
        
        //>> view
        ViewMenuInfo viewMenuInfo
            = new ViewMenuInfo();
        menuProvider.addMenu(viewMenuInfo);

        // presentation parent view setting
        PresentationParentViewMenuItemInfo presentationParentViewSettingItem  
            = new PresentationParentViewMenuItemInfo();
        viewMenuInfo.addChild(presentationParentViewSettingItem);

        presentationParentViewSettingItem.setMenuExecutor(
                new MenuExecutor() {
                    public void execute(MenuItemInfo menuItemInfo) {
                        // Opens a dialog instead of toggling a flag, because this setting combines
                        // a view type with a boolean.
                        presentationParentViewSetting(); 
                    }
                }
        );


        // calc value view setting
        calcValueViewMenuItem  
                = new CalcValueViewMenuItemInfo();
        viewMenuInfo.addChild(calcValueViewMenuItem);

        calcValueViewMenuItem.setMenuExecutor(
                new MenuExecutor() {
                    public void execute(MenuItemInfo menuItemInfo) {
                        calcValueViewSetting(); 
                    }
                }
        );
        
        // indent
        indentMenuItem = new IndentMenuItemInfo();
        viewMenuInfo.addChild(indentMenuItem);

        indentMenuItem.setMenuExecutor(
                new MenuExecutor() {
                    public void execute(MenuItemInfo menuItemInfo) {
                        boolean selected 
                            = ((CheckBoxMenuItemInfo) menuItemInfo).getState();
                        if (getTableSetting() != null) {
                            getTableSetting().setIndent(selected);
                        }
                        notifyTableSettingChanged(TableSettingEditorCore.this);
                    }
                }
        ); 
        
        
        // autoColumnResize 

        this.autoColumnResizeMenuItem = new AutoColumnResizeMenuItemInfo();
        viewMenuInfo.addChild(autoColumnResizeMenuItem);

        autoColumnResizeMenuItem.setMenuExecutor(
            new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    boolean flag = 
                        ((CheckBoxMenuItemInfo) menuItemInfo).getState();
                    if (getTableSetting() != null) {
                        getTableSetting().setAutoColumnResize(flag);
                    }
                    notifyTableSettingChanged(TableSettingEditorCore.this);
                }
            }
        );
        
        // show ElementDecl attributes
        showElementDeclAttributesMenuItem 
            = new ShowElementDeclAttributesMenuItemInfo();
        viewMenuInfo.addChild(showElementDeclAttributesMenuItem);

        showElementDeclAttributesMenuItem.setMenuExecutor(
                new MenuExecutor() {
                    public void execute(MenuItemInfo menuItemInfo) {
                        boolean selected 
                            = ((CheckBoxMenuItemInfo) menuItemInfo).getState();
                        if (getTableSetting() != null) {
                            getTableSetting().setShowElementDeclAttributes(selected);
                        }
                        notifyTableSettingChanged(TableSettingEditorCore.this);
                    }
                }
        );
                       
        // hide empty columns
        hideEmptyColumnsMenuItem 
            = new HideEmptyColumnsMenuItemInfo();
        viewMenuInfo.addChild(hideEmptyColumnsMenuItem);

        hideEmptyColumnsMenuItem.setMenuExecutor(
                new MenuExecutor() {
                    public void execute(MenuItemInfo menuItemInfo) {
                        boolean selected 
                            = ((CheckBoxMenuItemInfo) menuItemInfo).getState();
                        if (getTableSetting() != null) {
                            getTableSetting().setEmptyColumnsHidden(selected);
                        }
                        notifyTableSettingChanged(TableSettingEditorCore.this);
                    }
                }
        );

        
        
        // displayPartOfLongText 
        displayPartOfLongTextMenuItem = new DisplayPartOfLongTextMenuItemInfo();
        viewMenuInfo.addChild(displayPartOfLongTextMenuItem);

        displayPartOfLongTextMenuItem.setMenuExecutor(
                new MenuExecutor() {
                    public void execute(MenuItemInfo menuItemInfo) {
                        boolean flag =
                            ((CheckBoxMenuItemInfo) menuItemInfo).getState();
                        if (getTableSetting() != null) {
                            getTableSetting().setDisplayPartOfLongText(flag);
                        }
                        notifyTableSettingChanged(TableSettingEditorCore.this);
                    }
                }
        );
        
        // Set Menu Provider at MenuManager
        editor.getMenuManager().addMenuProvider(menuProvider);

        
        // add this editor to ConfigurableComponentManager.
        // because Save/Load Config processing is needed.
        editor.getConfigurableComponentManager().addConfiguableComponent(this.getId(), this);
    
        
        // Runs last, because every check-box field it reads is only assigned above; it makes the
        // checked states match the initial setting.
        updateMenuStates();
    }
    
    /**
     *  Show popup panel for presentation parent view settings.
     */
    protected void presentationParentViewSetting() {

        // set current table setting
        presentationParentViewPanel.setViewType(
                tableSetting.getPresentationParentViewType());
        
        presentationParentViewPanel.setTreatPreferredLabelAsSpecial(
                tableSetting.isTreatPreferredLabelAsSpecial());
        
        // setup dialog
        OKCancelDialog dialog 
            = new OKCancelDialog(
                    (Frame) getRootWindow(), 
                    MessageCreator.createMessage("inscrt.menuPresentationParentView"), 
                    presentationParentViewPanel
            );

        // pack -> centering -> show 
        dialog.pack();
        // Centering after pack() uses the packed size; the accepted flag is read as soon as show()
        // returns.
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        
        // Only an accepted dialog copies both panel values back and dispatches a change; a
        // cancelled dialog leaves the setting and listeners untouched.
        if (dialog.isAccepted()) {
            tableSetting
                .setPresentationParentViewType(
                        presentationParentViewPanel.getViewType()
                );

            tableSetting
                .setTreatPreferredLabelAsSpecial(
                        presentationParentViewPanel.isTreatPreferredLabelAsSpecial()
                );
            
            fireTableSettingChanged();
        }
    }

    /**
     *  Show popup panel for calculated value view settings.
     */
    protected void calcValueViewSetting() {

        // set current table setting
        calcValueViewTypePanel.setCalcValueViewType(
                tableSetting.getCalcValueViewType());
        
        // setup dialog
        OKCancelDialog dialog 
            = new OKCancelDialog(
                    (Frame) getRootWindow(), 
                    MessageCreator.createMessage("inscrt.menuCalcValueViewTypeSetting"), 
                    calcValueViewTypePanel
            );

        // pack -> centering -> show 
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        
        if (dialog.isAccepted()) {
            // Dispatches only if the chosen type differs from the current one, so accepting an
            // unchanged choice triggers no refresh; for example, a current type of 1 with 1 chosen
            // does nothing.
            if (calcValueViewTypePanel.getCalcValueViewType()
                    != tableSetting.getCalcValueViewType()) {
                tableSetting
                    .setCalcValueViewType(calcValueViewTypePanel.getCalcValueViewType());

                    fireTableSettingChanged();
            }
        }
    }

    
    /*
     *  Re-dispatches the table setting when an instance has been loaded.
     */
    public void eventOccurred(Object source, Model model, ModelEventType modelEventType) {
        // Events other than instance-loaded are ignored; on a load, the current setting is re-sent
        // so views built for the new instance apply it.
        if (modelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            fireTableSettingChanged();
        }
    }

    /**
     *  fire TableSettingChanged to whole editor.
     */
    private void fireTableSettingChanged() {
        // Uses this core as the event source and the wrapped model as the payload, so listeners
        // reach the setting through tableSettingModel.
        getParent().getModelEventManager().dispatchModelEvent(
                this, tableSettingModel, TableSettingModel.TABLE_SETTING_CHANGED);
    }
    
    
    
    /*
     *  @see EditorCore.getComponent()
     *  @return null because this class does not have Graphic UI.
     */
    public Component getComponent() {
        // The editor framework gets null here because this core only provides menus and settings.
        return null;
    }


    /*
     *  Loads the table setting from the given properties.
     */
    public void loadProperties(int kind, ConfigProperties props) {

        // The boolean keys are passed straight to the setting, and the two integer keys are each
        // guarded separately.
        this.tableSetting.setIndent(props.getPropertyAsBoolean("indent"));
        tableSetting.setCopyWithHeader(props.getPropertyAsBoolean("copyWithHeader"));

        // If the stored view type cannot be parsed as an int, the current type is kept and loading
        // continues with the next key.
        try {
            tableSetting.setPresentationParentViewType(
                    props.getPropertyAsInt("presentationParentViewType")
            );
        } catch (NumberFormatException e) {
            /* ignored */
        }

        try {
            tableSetting.setCalcValueViewType(
                props.getPropertyAsInt("calcValueViewType")
            );
        } catch (NumberFormatException e) {
            /* ignored */
        }        


        tableSetting.setTreatPreferredLabelAsSpecial(
                props.getPropertyAsBoolean("treatPreferredLabelAsSpecial")
        );        
        
        // show attributes of element declaration.
        tableSetting.setShowElementDeclAttributes(
                props.getPropertyAsBoolean("showElementDeclAttributes")
        );        

        
        // Only kind 0 restores the saved hideEmptyColumns value; any other kind resets it from the
        // constructor flag, so with the default true it becomes false.
        if (kind == 0) {
            tableSetting.setEmptyColumnsHidden(
                    props.getPropertyAsBoolean("hideEmptyColumns")
            );        
        } else {
            tableSetting.setEmptyColumnsHidden(! hideEmptyColumnsByDefault);
        }
        
        // Missing keys get fixed fallbacks: autoColumnResize falls back to true and
        // displayPartOfLongText to false, which differs from the true set in init(). A value is
        // read only when getProperty returns non-null.
        String key = "autoColumnResize";
        if (props.getProperty(key) == null) {
            tableSetting.setAutoColumnResize(true);
        } else {
            tableSetting.setAutoColumnResize(
                    props.getPropertyAsBoolean(key)
            );
        }
        
        key = "displayPartOfLongText";
        if (props.getProperty(key) == null) {
            tableSetting.setDisplayPartOfLongText(false);
        } else {
            tableSetting.setDisplayPartOfLongText(
                    props.getPropertyAsBoolean(key)
            );
        }
        
        // The check boxes are synced before the dispatch, so the menus match the loaded values by
        // the time listeners react.
        updateMenuStates();
        fireTableSettingChanged();
    }

    /**
     *  Sync the check box menu items with the current table setting.
     */
    private void updateMenuStates() {
        // Covers only the six check-box options; the presentation-parent and calculated-value
        // types are shown by their dialogs when opened, so they are not synced here.
        indentMenuItem.setState(tableSetting.isIndent());
        copyWithHeaderMenuItem.setState(tableSetting.isCopyWithHeader());
        showElementDeclAttributesMenuItem.setState(tableSetting.isShowElementDeclAttributes());
        hideEmptyColumnsMenuItem.setState(tableSetting.isEmptyColumnsHidden());

        autoColumnResizeMenuItem.setState(tableSetting.isAutoColumnResize());
        
        displayPartOfLongTextMenuItem.setState(tableSetting.isDisplayPartOfLongText());
        
        
    }
    /*
     *  Saves the table setting into the given properties.
     */
    public void saveProperties(int kind, ConfigProperties props) {
    
        // Writes every key that loadProperties reads. hideEmptyColumns is written for every kind,
        // although it is read back only for kind 0.
        props.setProperty("indent", tableSetting.isIndent());        
        props.setProperty("copyWithHeader", tableSetting.isCopyWithHeader());
        props.setProperty("presentationParentViewType", 
                tableSetting.getPresentationParentViewType());
        props.setProperty("treatPreferredLabelAsSpecial", tableSetting.isTreatPreferredLabelAsSpecial());        
        props.setProperty("showElementDeclAttributes", tableSetting.isShowElementDeclAttributes());
        
        props.setProperty("calcValueViewType", tableSetting.getCalcValueViewType());

        props.setProperty("hideEmptyColumns", tableSetting.isEmptyColumnsHidden());
        
        props.setProperty("autoColumnResize", tableSetting.isAutoColumnResize());
        
        props.setProperty("displayPartOfLongText", tableSetting.isDisplayPartOfLongText());
    }

    //-------------------------------------
    // accessor + package private methods
    //-------------------------------------

    /**
     *  get TableSetting instance.
     *  @return TableSetting instance.
     */
    TableSetting getTableSetting() {
        // Returns the live instance, not a copy, so callers' changes take effect directly and
        // still need a dispatch to reach listeners.
        return tableSetting;
    }

    
    
    /**
     *  fire TableSettingChanged.
     *  @param  tableSettingEditorCore
     */
    static void notifyTableSettingChanged(TableSettingEditorCore tableSettingEditorCore) {
        // A static entry point that lets the anonymous menu executors reach the private
        // fireTableSettingChanged() of the given core.
        tableSettingEditorCore.fireTableSettingChanged();
    }
    
    
} //endof TableSettingEditorCore
