/*
 * Keeps the numeric display formats for the reference instance window as a list of type filters,
 * each paired with a formatted numeric handler and wrapped in a model that other components are
 * told about through a change event. init builds the default entries, adds a View menu item that
 * opens the format dialog, and registers with the editor's event, menu, configuration and function
 * managers. When an instance-loaded event arrives, the core fires the change event and keeps the
 * instance so the dialog can be given its taxonomy set. loadProperties adds configured entries to
 * the current manager and fires the change event. saveProperties writes each formatted numeric
 * entry back out in the manager's iteration order.
 */
package com.belnonex.xml.xbrl.integratedview.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.conf.NumericFormatSettingPanel;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.ElementTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.NumericTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.PureTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewValueFormatFunction;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 参照用Instanceウィンドウの、フォーマット設定を管理するクラス。
 * 
 */
public class ViewerValueHandlerManagerEditorCore extends AbstractEditorPane implements ModelEventListener, ConfigurableComponent, IntegratedViewValueFormatFunction, FunctionProvider {
    
    /**
     * Created in init and handed to the editor's menu manager; it holds the View menu carrying the
     * formatting item.
     */
    private DefaultMenuProvider menuProvider;
    
    /**
     * このBeanのIDです。
     */
    public final static String ID = "core.viewervaluehandlermanager";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_NAME = "valueFormatList";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_FORMAT = "valueFormat";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_FILTER_CLASS = "filterClass";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_DECIMAL_FORMAT = "decimalFormat";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_FORMAT_ENABLED = "formatEnabled";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_VALUE_UNIT = "valueUnit";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_TYPE_URI = "typeURI";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_TYPE_NAME = "typeName";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_FILTER_NAME = "filterName";
    
    /**
     * 設定ファイルのプロパティ名
     */
    private final static String PROP_SIGN_FLIP_ENABLED = "signFlipEnabled";
    
    /**
     * 数値型のデフォルトのフォーマッタを格納します。
     */
    private PredefinedValueHandlerManager valueHandlerManager;
    
    /**
     * The Model passed with every change event; it is replaced together with valueHandlerManager,
     * so a dispatched event always refers to the manager now in use.
     */
    private ValueHandlerManagerModel model;
    
    /**
     * Set only when an instance-loaded event arrives; while null, the format dialog is opened
     * without a taxonomy set.
     */
    private Instance instance;
    
    /**
     * Discards loaded or edited formats by building a new default manager and model; no change
     * event is fired here.
     */
    public void clean() {
        // フォーマット設定を初期化
        initValueHandlerManager();
    }
    
    public String getId() {
        return ID;
    }
    
    public EditorCore newInstance() {
        return new ViewerValueHandlerManagerEditorCore();
    }
    
    /**
     * Nothing to redraw, since this core has no component of its own (getComponent returns null).
     */
    public void repaint() {
    }
    
    public void init() {
        setDisplayName("Value Handler Manager Setting");
        
        // The default manager must exist before the configurable-component registration below,
        // because loadProperties adds entries to it and would fail on a null manager.
        initValueHandlerManager();
        // メニューを初期化
        menuProvider = new DefaultMenuProvider();
        
        ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
        menuProvider.addMenu(viewMenuInfo);
        
        DefaultMenuItemInfo formatMenuInfo;
        formatMenuInfo = new DefaultMenuItemInfo("menu.view.formatvalue");
        formatMenuInfo.setMenuString(MessageCreator.createMessage("inscrt.menuValueFormatting"));
        viewMenuInfo.addChild(formatMenuInfo);
        formatMenuInfo.setMnemonic('F');
        
        // Marks the item as one that opens a dialog; the executor below runs the same dialog as
        // showValueFormatSetting.
        formatMenuInfo.setMenuWithDialog(true);
        formatMenuInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                valueFormatSetting();
            }
        });
        
        // エディタの各マネージャへ登録
        Editor editor = getParent();
        // Uses getParent, so the parent editor must already be set when init runs; this
        // registration is what makes eventOccurred receive instance-loaded events.
        editor.getModelEventManager().addModelEventListener(this);
        editor.getMenuManager().addMenuProvider(menuProvider);
        editor.getConfigurableComponentManager().addConfiguableComponent(getId(), this);
        editor.getFunctionManager().addFunctionProvider(this);
    }
    
    /**
     * Builds four default entries in this order: monetary, shares, pure and generic numeric. All
     * of them flip the sign by negated label, and the pure and generic numeric handlers start
     * disabled.
     */
    private void initValueHandlerManager() {
        this.valueHandlerManager = new PredefinedValueHandlerManager();
        FormattedNumericValueHandler vh;
        InstanceSheetValueFilter filter;
        
        vh = new FormattedNumericValueHandler();
        vh.setSignFlipByNegatedLabelEnabled(true);
        filter = new MonetaryTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter, vh);
        
        vh = new FormattedNumericValueHandler();
        vh.setSignFlipByNegatedLabelEnabled(true);
        filter = new SharesTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter, vh);
        
        vh = new FormattedNumericValueHandler();
        vh.setSignFlipByNegatedLabelEnabled(true);
        // The '%' suffix makes DecimalFormat multiply by 100, so a pure value of 0.1234 would show
        // as "12.34%", with at most two fraction digits.
        vh.setDecimalFormat(new DecimalFormat("###.##%"));
        vh.setEnabled(false);
        filter = new PureTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter, vh);
        
        vh = new FormattedNumericValueHandler();
        vh.setSignFlipByNegatedLabelEnabled(true);
        vh.setEnabled(false);
        filter = new NumericTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter, vh);
        
        // A new model wraps the new manager, so listeners that read the model after a change event
        // see this manager.
        model = new ValueHandlerManagerModel();
        model.setValueHandlerManager(valueHandlerManager);
    }
    
    /**
     * Only instance-loaded events are handled, and the model is then cast to InstanceModel. The
     * change event goes out before the instance field is updated; the field is only read when the
     * format dialog opens.
     */
    public void eventOccurred(Object asObject, Model model, ModelEventType event) {
        if (event.isEventTypeSupported( InstanceModel.INSTANCE_LOADED )) {
            valueHandlerManagerChanged();
            
            InstanceModel im = (InstanceModel)model;
            instance = im.getInstance();
        }
    }
    
    /**
     * {@link ValueHandlerManagerModel#VALUE_HANDLER_MANAGER_CHANGED}
     * を発火します。
     */
    protected void valueHandlerManagerChanged() {
        // Sends the change event with this core as source and the wrapping model, so listeners can
        // reach the current manager through it.
        getParent().getModelEventManager().dispatchModelEvent(this, model, ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED );
    }
    
    public Component getComponent() {
        return null;
    }
    
    /**
     * Entry point for IntegratedViewValueFormatFunction callers; it opens the same dialog as the
     * View menu item.
     */
    public void showValueFormatSetting() {
        valueFormatSetting();
    }
    
    /**
     * ユーザーにフォーマット設定を促します。
     */
    private void valueFormatSetting() {
        // The panel works on the shared manager. Only when the dialog is accepted are
        // updateValueHandlerManager and the change event run; on cancel neither happens.
        NumericFormatSettingPanel panel = new NumericFormatSettingPanel();
        
        /* valueformat panelにValueHandlerManagerを設定 */
        panel.setValueHandlerManager(valueHandlerManager);
        
        if (this.instance != null) {
            panel.setTaxonomySet(instance.getTaxonomySet());
        }
        
        // The root window is cast to Frame, so this core must sit inside a Frame. isAccepted is
        // read once show returns.
        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog((Frame)this.getRootWindow(),
                    MessageCreator.createMessage("inscrt.menuValueFormatting"), panel);
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.show();
        
        if (dlg.isAccepted()) {
            panel.updateValueHandlerManager();
            
            valueHandlerManagerChanged();
        }
    }
    
    /**
     * The type argument is not used. For each "valueFormat" child, a filter is created by class
     * name through its no-arg constructor and paired with a new handler. Any exception ends the
     * loop: entries added so far stay, later ones are dropped, and the stack trace is printed.
     */
    public void loadProperties(int type, ConfigProperties properties) {
        try {
            ConfigProperties formats[] = properties.getChildArray(PROP_FORMAT);
            int idx = 0;
            for (ConfigProperties format : formats) {
                InstanceSheetValueFilter filter = (InstanceSheetValueFilter)Class.forName(format.getProperty(PROP_FILTER_CLASS)).newInstance();
                
                if (filter instanceof ElementTypeInstanceSheetValueFilter) {
                    ElementTypeInstanceSheetValueFilter eetvvf = (ElementTypeInstanceSheetValueFilter)filter;
                    
                    String typeURI = format.getProperty(PROP_TYPE_URI);
                    String typeName = format.getProperty(PROP_TYPE_NAME);
                    String filterName = format.getProperty(PROP_FILTER_NAME);
                    
                    // An element-type filter with a missing URI, type name or filter name is
                    // skipped, and idx is not advanced for it.
                    if (typeURI == null || typeName == null || filterName == null) {
                        continue;
                    }
                    
                    eetvvf.setTypeNamespaceURI(typeURI);
                    eetvvf.setTypeLocalName(typeName);
                    eetvvf.setName(filterName);
                }
                
                FormattedNumericValueHandler nvh = new FormattedNumericValueHandler();
                // The sign-flip flag is not read from the file; every loaded handler gets true.
                nvh.setSignFlipByNegatedLabelEnabled(true);
                
                nvh.setEnabled(format.getPropertyAsBoolean(PROP_FORMAT_ENABLED));
                
                String decimalFormatString = format.getProperty(PROP_DECIMAL_FORMAT);
                if (decimalFormatString != null) {
                    DecimalFormat df = new DecimalFormat(decimalFormatString);
                    // An explicit multiplier of 100 matches the '%' pattern. For example,
                    // "#,##0.0%" turns 0.5 into "50.0%".
                    if (decimalFormatString.indexOf('%') != -1) {
                        df.setMultiplier(100);
                    }
                    nvh.setDecimalFormat(df);
                }
                String valueUnitString = format.getProperty(PROP_VALUE_UNIT);
                if (valueUnitString != null) {
                    // A non-integer value throws NumberFormatException, which the outer catch
                    // handles by stopping the rest of the load.
                    nvh.setValueUnit(Integer.parseInt(valueUnitString));
                }
                
                if (filter instanceof ElementTypeInstanceSheetValueFilter) {
                    // Element-type entries are inserted at positions 0, 1, 2 and so on in file
                    // order, ahead of entries already present. Other filters are appended at the
                    // end.
                    valueHandlerManager.add(idx++, filter, nvh);
                } else {
                    valueHandlerManager.add(filter, nvh);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failed load, so listeners always see what was added.
        valueHandlerManagerChanged();
    }
    
    /**
     * Only entries whose handler is a FormattedNumericValueHandler are written; other handlers are
     * not saved. The sign-flip flag is not written.
     */
    public void saveProperties(int type, ConfigProperties properties) {
        List<ConfigProperties> childList = new ArrayList<ConfigProperties>();
        
        for (Iterator<InstanceSheetValueFilter> it = valueHandlerManager.getFilters(); it.hasNext(); ) {
            InstanceSheetValueFilter filter = it.next();
            ValueHandler vh = valueHandlerManager.getValueHandler(filter);
            if (vh instanceof FormattedNumericValueHandler) {
                ConfigProperties child = new ConfigProperties();
                
                FormattedNumericValueHandler nvh = (FormattedNumericValueHandler)vh;
                
                child.setProperty(PROP_FILTER_CLASS, filter.getClass().getName());
                if (filter instanceof ElementTypeInstanceSheetValueFilter) {
                    ElementTypeInstanceSheetValueFilter eetvvf = (ElementTypeInstanceSheetValueFilter)filter;
                    child.setProperty(PROP_TYPE_URI, eetvvf.getTypeNamespaceURI());
                    child.setProperty(PROP_TYPE_NAME, eetvvf.getTypeLocalName());
                    child.setProperty(PROP_FILTER_NAME, eetvvf.getName());
                }
                
                child.setProperty(PROP_FORMAT_ENABLED, nvh.isEnabled());
                
                if (nvh.getDecimalFormat() != null) {
                    // The pattern is stored as text and parsed again by loadProperties, where a
                    // '%' also sets the multiplier to 100. A null format leaves the key out, and
                    // the default pattern then applies on load.
                    child.setProperty(PROP_DECIMAL_FORMAT, nvh.getDecimalFormat().toPattern());
                }
                
                // The value unit is always written, which keeps the parseInt in loadProperties fed
                // with an integer string.
                child.setProperty(PROP_VALUE_UNIT, nvh.getValueUnit());
                
                childList.add(child);
            }
        }
        
        properties.addChildArray(PROP_FORMAT, childList.toArray(new ConfigProperties[childList.size()]));
    }
    
    /**
     * Returns this core only for the value-format function type (compared by identity), and null
     * for any other type.
     */
    public Object getFunction(FunctionType type) {
        if (isFunctionTypeSupported(type)) {
            return this;
        }
        return null;
    }
    
    public boolean isFunctionTypeSupported(FunctionType type) {
        return (type == IntegratedViewValueFormatFunction.TYPE);
    }
}
