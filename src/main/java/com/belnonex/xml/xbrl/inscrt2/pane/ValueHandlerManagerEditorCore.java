/*
 * Keeps a table that pairs instance-sheet value filters with numeric formatting handlers, offers a
 * View menu item to edit it in a dialog, and saves it to and loads it from ConfigProperties. Each
 * change to the table is announced as a VALUE_HANDLER_MANAGER_CHANGED model event: after loading
 * properties, after the dialog is accepted, and when an instance is loaded. Units are stored as
 * strings and matched against the units of the loaded instance. If properties are read before any
 * instance exists, those unit strings wait in a map until the INSTANCE_LOADED event resolves them.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.menu.ValueFormatSettingMenuItemInfo;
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
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.awt.Component;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * XBRLエディタ｢コア｣エディタコンポーネント実装クラスです。<br>
 */
public class ValueHandlerManagerEditorCore extends AbstractEditorPane
	implements ModelEventListener, ConfigurableComponent {
	
	// /////////////////////////////////////////////////////////////////
	// インスタンス変数
	private DefaultMenuProvider menuProvider;
	
	/**
	 * Replaces the manager and model with the four default pairs; it sends no change event and
	 * leaves the loaded instance and any pending unit strings as they are.
	 */
	public void clean() {
		initValueHandlerManager();
	}
	
	// /////////////////////////////////////////////////////////////////
	// 定数
	
	/** コンポーネントID */
	public static final String ID = "core.valuehandlermanager";
	/** 書式化インスタンス名*/
	private static final String PROP_NAME = "valueFormatList";
	/** フィルタに対応する書式化単位書式化単位*/
	private static final String PROP_FORMAT = "valueFormat";
	/** フィルタクラス*/
	private static final String PROP_FILTER_CLASS = "filterClass";
	/** 小数点書式*/
	private static final String PROP_DECIMAL_FORMAT = "decimalFormat";
	/** 書式化有効/無効*/
	private static final String PROP_FORMAT_ENABLED = "formatEnabled";
	/** 値の単位*/
	private static final String PROP_VALUE_UNIT = "valueUnit";
	/** 小数桁を倍率として使用するかどうか*/
	private static final String PROP_USE_DECIMALS_AS_SCALE = "useDecimalsAsScale";
	
	/** 型のURI*/
	private static final String PROP_TYPE_URI = "typeURI";
	/** 型のLocal Name*/
	private static final String PROP_TYPE_NAME = "typeName";
	/** フッルタ名*/
	private static final String PROP_FILTER_NAME = "filterName";
	/** 単位*/
	private static final String PROP_UNIT = "unit";
	/** 入力時の倍率*/
	private static final String PROP_INPUT_SCALE = "inputScale";
	/** 小数点以下有効桁数*/
	private static final String PROP_DECIMALS = "decimals";
	
	/** 値の書式化ハンドラ管理*/
	protected PredefinedValueHandlerManager valueHandlerManager;
	/** データモデル*/
	private ValueHandlerManagerModel model;

	/**
	 * The instance from the most recent INSTANCE_LOADED event, or null before one arrives; it is
	 * handed to the settings panel and used to resolve saved unit strings.
	 */
	private Instance instance;
	/**
	 * Maps handlers to unit strings that loadProperties read while no instance was loaded;
	 * eventOccurred resolves them and then empties the map.
	 */
	private Map valueHandlerUnitIdMap = new HashMap();
	
	// /////////////////////////////////////////////////////////////////
	// EditorComponent インタフェースオーバーライドメソッド
	public String getId() {
		return ID;
	}
	
	/**
	 * Returns a new, uninitialised core; init must still run on it before use.
	 */
	public EditorCore newInstance() {
		return new ValueHandlerManagerEditorCore();
	}
	
	/**
	 * Nothing to repaint, since getComponent supplies no component.
	 */
	public void repaint() {
	}
	
	public void init() {
		
		// The manager is built before this core is registered as a configurable component, so
		// loadProperties always has a manager to add entries to.
		setDisplayName("Value Handler Manager Setting");
		
		// Value Handler Manager
		initValueHandlerManager();
		
		// Menu Proviter
		menuProvider = new DefaultMenuProvider();
		
		// view menu info
		final ViewMenuInfo viewMenuInfo =new ViewMenuInfo();
		menuProvider.addMenu(viewMenuInfo);
		
		// Value Format Setting des
		DefaultMenuItemInfo valueFormatMenuItemInfo =new ValueFormatSettingMenuItemInfo();
		viewMenuInfo.addChild(valueFormatMenuItemInfo);
		valueFormatMenuItemInfo.setMenuString(
				MessageCreator.createMessage("inscrt.menuValueFormattingAndInputSettings"));
		// Selecting the menu item opens the modal settings dialog through valueFormatSetting.
		valueFormatMenuItemInfo.setMenuExecutor(new MenuExecutor(){
			
			/*
			 * @see com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor#execute(com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo)
			 */
			public void execute(MenuItemInfo menuItemInfo) {
				valueFormatSetting();
			}
		});
		
		// register listeners etc...
		Editor editor=getParent();
		// getParent must already return the owning editor here; listener, menu and configuration
		// registration all go through it.
		editor.getModelEventManager().addModelEventListener(this);
		// register menu provider
		editor.getMenuManager().addMenuProvider(menuProvider);
		// register configurable component
		editor.getConfigurableComponentManager().addConfiguableComponent(getId(),this);
	}
	
	// /////////////////////////////////////////////////////////////////
	// private メソッド
    // 値の書式化ハンドラ管理を初期化
    private void initValueHandlerManager(){
        // A new manager is created on every call, so all earlier filter/handler pairs are dropped.
        valueHandlerManager = new PredefinedValueHandlerManager();
        
        FormattedNumericValueHandler handler01 = new FormattedNumericValueHandler();
        MonetaryTypeInstanceSheetValueFilter filter01=new MonetaryTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter01, handler01);
        
        FormattedNumericValueHandler handler02 = new FormattedNumericValueHandler();
        SharesTypeInstanceSheetValueFilter filter02 =new SharesTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter02, handler02);
       
        FormattedNumericValueHandler handler03 = new FormattedNumericValueHandler();
        // A '%' suffix makes DecimalFormat multiply by 100, so 0.125 is shown as "12.5%".
        handler03.setDecimalFormat(new DecimalFormat("###.##%"));
        handler03.setEnabled(false);
        PureTypeInstanceSheetValueFilter filter03 =new PureTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter03, handler03);
        
        FormattedNumericValueHandler handler04 = new FormattedNumericValueHandler();
        handler04.setEnabled(false);
        NumericTypeInstanceSheetValueFilter filter04 =new NumericTypeInstanceSheetValueFilter();
        valueHandlerManager.add(filter04, handler04);
        
        // A new model wraps the new manager, and valueHandlerManagerChanged dispatches this model.
        model = new ValueHandlerManagerModel();
        model.setValueHandlerManager(valueHandlerManager);
    }
    
    /**
     * インスタンス読込を通
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object from, Model model,
		ModelEventType eventType) {
		
		// Only INSTANCE_LOADED is handled; every other event type is ignored.
		if (eventType.isEventTypeSupported(
			InstanceModel.INSTANCE_LOADED)) {
			
			// 呼び出す
			valueHandlerManagerChanged();
			// The model is cast to InstanceModel on the assumption that an INSTANCE_LOADED event
			// always carries one. Listeners are notified before this assignment and before pending
			// units are resolved.
			instance = ((InstanceModel) model).getInstance();
			// インスタンスが遅いので、ここで設定する。
			if (!valueHandlerUnitIdMap.isEmpty()) {
				// A unit string with no matching unit in the instance leaves that handler without
				// a unit. The map is cleared either way, so no retry happens on a later load.
				for (Iterator it = valueHandlerUnitIdMap.keySet().iterator(); it.hasNext(); ) {
					FormattedNumericValueHandler h = (FormattedNumericValueHandler) it.next();
					String unitId = (String) valueHandlerUnitIdMap.get(h);
					Unit unit = this.getUnitByContent(instance, unitId);
					if (unit != null) {
						h.setUnit(unit);
					}
				}
				valueHandlerUnitIdMap.clear();
			}
		}
	}
	
	protected void valueHandlerManagerChanged() {
		// Sent with this core as the source and the current model, the one rebuilt by
		// initValueHandlerManager.
		getParent().getModelEventManager().dispatchModelEvent(
			ValueHandlerManagerEditorCore.this,
			model,
			ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.framework.EditorComponent#getComponent()
	 */
	public Component getComponent() {
		
		// Returns null because this core has no visible component of its own; it acts only through
		// the menu and the dialog.
		return null;
	}
	
	/**
	 * The panel is given the live manager. Nothing changes until updateValueHandlerManager is
	 * called, and that happens only when the dialog is accepted, so Cancel leaves the settings
	 * untouched.
	 */
	protected void valueFormatSetting() {
		
		NumericFormatSettingPanel panel =new NumericFormatSettingPanel(true);
		if(instance!=null) {
			panel.setInstance(instance);
		}
		panel.setValueHandlerManager(valueHandlerManager);
		
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			(Frame) getRootWindow(),
			 MessageCreator.createMessage("inscrt.menuValueFormattingAndInputSettings"),
			panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		// isAccepted is read only after show returns.
		dialog.show();
		
		if(dialog.isAccepted()) {
			// 値の書式化ハンドラ管理を更新
			panel.updateValueHandlerManager();
			// イベント発信
			valueHandlerManagerChanged();
		}
	}
	
	/**
	 * Entries are added to the existing manager without resetting it first. Element-type filters
	 * go in by position 0, 1, 2 and so on, in the order they are read; all other filters are added
	 * without a position.
	 */
	public void loadProperties(int version,ConfigProperties prop) {
		try {
			valueHandlerUnitIdMap.clear();
			ConfigProperties[] cshs = prop.getChildArray(PROP_FORMAT);
			int index = 0;
			for(int i = 0; i < cshs.length; i++){
				ConfigProperties csh = cshs[i];
				InstanceSheetValueFilter filter =(InstanceSheetValueFilter)
					Class.forName(csh.getProperty(PROP_FILTER_CLASS)).newInstance();
				if (filter instanceof ElementTypeInstanceSheetValueFilter) {
					ElementTypeInstanceSheetValueFilter f = (ElementTypeInstanceSheetValueFilter) filter;
					String uri = csh.getProperty(PROP_TYPE_URI);
					String name = csh.getProperty(PROP_TYPE_NAME);
					String filterName = csh.getProperty(PROP_FILTER_NAME);
					// An element-type entry that lacks its URI, type name or filter name is
					// skipped, and index does not advance for it.
					if (uri == null || name == null || filterName == null) continue;
					f.setTypeNamespaceURI(uri);
					f.setTypeLocalName(name);
					f.setName(filterName);
				}
				FormattedNumericValueHandler handler =new FormattedNumericValueHandler();
				handler.setEnabled(csh.getPropertyAsBoolean(PROP_FORMAT_ENABLED));
				String df = csh.getProperty(PROP_DECIMAL_FORMAT);
				if (df != null) {
					DecimalFormat format = new DecimalFormat(df);
					// fix decimal format if pattern is "%" involved
					if (df.indexOf('%') != -1) {
						// The multiplier is forced to 100 for any pattern containing '%', so 0.5
						// is shown as 50%.
						format.setMultiplier(100);
					}
					handler.setDecimalFormat(format);
				}
				String valueUnit = csh.getProperty(PROP_VALUE_UNIT);
				if (valueUnit != null) {
					// A non-numeric valueUnit throws into the outer catch, which stops all
					// remaining entries; entries already added are kept.
					handler.setValueUnit(Integer.parseInt(valueUnit));
				}
				// Only the exact string "true" turns this on; a missing or other value turns it
				// off.
				handler.setUseDecimalsAsScale("true".equals(csh.getProperty(PROP_USE_DECIMALS_AS_SCALE)));
				if (filter instanceof ElementTypeInstanceSheetValueFilter) {
					valueHandlerManager.add(index++, filter, handler);
				} else {
					valueHandlerManager.add(filter, handler);
				}
				String unitToken = csh.getProperty(PROP_UNIT);
				if (unitToken != null) {
					// With no instance loaded yet, the unit cannot be matched, so the handler
					// waits in the map for eventOccurred.
					if (instance == null) {
						// 後で設定する
						valueHandlerUnitIdMap.put(handler, unitToken);
					} else {
						Unit unit = this.getUnitByContent(instance, unitToken);
						if (unit != null) {
							handler.setUnit(unit);
						}
					}
				}
				String inputScale = csh.getProperty(PROP_INPUT_SCALE);
				if (inputScale != null) {
					try {
						// A malformed inputScale is ignored, and the handler keeps its default
						// scale.
						handler.setInputScale(Integer.parseInt(inputScale));
					} catch (NumberFormatException e) {
						// ignored
					}
				}
				handler.setDecimals(csh.getProperty(PROP_DECIMALS));	// nullあり得る
			}
			
		} catch (Exception e) {
			// Any failure, such as an unknown filter class or a class that is not an
			// InstanceSheetValueFilter, ends the loop here. The change event below is still sent.
			e.printStackTrace();
		}
		// イベントを発信
		valueHandlerManagerChanged();
	}

	/**
	 * Writes one child per filter, in manager order; pairs whose handler is not a
	 * FormattedNumericValueHandler are dropped. The class name is saved so that loadProperties can
	 * recreate the filter with Class.forName, which needs an accessible no-argument constructor.
	 */
	public void saveProperties(int version,ConfigProperties prop) {
		List list =new ArrayList();
		Iterator itr = valueHandlerManager.getFilters();
		while(itr.hasNext()){
			InstanceSheetValueFilter filter =(InstanceSheetValueFilter) itr.next();
			ValueHandler handler =valueHandlerManager.getValueHandler(filter);
			if(handler instanceof FormattedNumericValueHandler){
				ConfigProperties csh =new ConfigProperties();
				FormattedNumericValueHandler nvh
					= (FormattedNumericValueHandler) handler;
				csh.setProperty(PROP_FILTER_CLASS,
					filter.getClass().getName());
				if (filter instanceof ElementTypeInstanceSheetValueFilter) {
					ElementTypeInstanceSheetValueFilter f = (ElementTypeInstanceSheetValueFilter) filter;
					csh.setProperty(PROP_TYPE_URI, f.getTypeNamespaceURI());
					csh.setProperty(PROP_TYPE_NAME, f.getTypeLocalName());
					csh.setProperty(PROP_FILTER_NAME, f.getName());
				}
				csh.setProperty(PROP_FORMAT_ENABLED,
					nvh.isEnabled());
				if (nvh.getDecimalFormat() != null) {
					csh.setProperty(PROP_DECIMAL_FORMAT,
						nvh.getDecimalFormat().toPattern());
				}
				// valueUnit is always written, so loadProperties always finds a number to parse
				// for entries saved here.
				csh.setProperty(PROP_VALUE_UNIT, nvh.getValueUnit());
				csh.setProperty(PROP_USE_DECIMALS_AS_SCALE, nvh.isUseDecimalsAsScale());
				if (nvh.getUnit() != null) {
					// The unit is written in the same string form that getUnitByContent compares
					// against when loading.
					String unitToken = XWandUtils.convertUnitToString(nvh.getUnit());
					csh.setProperty(PROP_UNIT, unitToken);
				}
				// An inputScale of 0 is not written, so on reload the handler keeps its default
				// scale.
				if (nvh.getInputScale() != 0) {
					csh.setProperty(PROP_INPUT_SCALE, nvh.getInputScale());
				}
				if (nvh.getDecimals() != null) {
					csh.setProperty(PROP_DECIMALS, nvh.getDecimals());
				}
				list.add(csh);
			}
		}
		prop.addChildArray(PROP_FORMAT,
			(ConfigProperties[]) list.toArray(new ConfigProperties[list.size()]));
	}

	/**
	 * Scans the instance's units in order and returns the first one whose string form equals
	 * content, or null if none matches; callers pass only non-null content.
	 */
	private Unit getUnitByContent(Instance instance, String content) {
		UnitList list = instance.getUnits();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Unit unit = list.get(i);
			if (content.equals(XWandUtils.convertUnitToString(unit))) {
				return unit;
			}
		}
		return null;
	}
}
