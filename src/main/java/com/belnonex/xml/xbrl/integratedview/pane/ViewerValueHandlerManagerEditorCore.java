/*
 * Keeps the rules for formatting numeric values on display: a manager pairs value filters
 * (monetary, shares, pure, numeric, and element-type filters read from settings) with formatted
 * numeric handlers, and a model wraps that manager for events. init builds the default rules, adds
 * a View-menu item that opens a settings dialog, and registers with the parent editor as model
 * listener, menu provider and configurable component. Settings are saved to and loaded from config
 * properties, one child entry per filter. When the rules may have changed (an instance loads, the
 * dialog is accepted, or properties are loaded), a change event carrying the model is dispatched
 * so other components can reformat values.
 */
package com.belnonex.xml.xbrl.integratedview.pane;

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
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 表示数値のフォーマットを管理するコンポーネントです。
 */
public class ViewerValueHandlerManagerEditorCore extends AbstractEditorPane
	implements ModelEventListener, ConfigurableComponent {

	/**
	 * Built in init and handed to the editor's menu manager; it holds the View menu with the
	 * single formatting item.
	 */
	private DefaultMenuProvider menuProvider;

	public final static String ID =
		"core.viewervaluehandlermanager";

	private static final String PROP_NAME = "valueFormatList";
	/**
	 * Key of the child array with one entry per filter; the keys below are read and written inside
	 * each entry.
	 */
	private static final String PROP_FORMAT = "valueFormat";
	private static final String PROP_FILTER_CLASS = "filterClass";
	private static final String PROP_DECIMAL_FORMAT = "decimalFormat";
	private static final String PROP_FORMAT_ENABLED = "formatEnabled";
	private static final String PROP_VALUE_UNIT = "valueUnit";
	private static final String PROP_TYPE_URI = "typeURI";
	private static final String PROP_TYPE_NAME = "typeName";
	private static final String PROP_FILTER_NAME = "filterName";
	private static final String PROP_SIGN_FLIP_ENABLED = "signFlipEnabled";

	/**
	 * The one filter-to-handler table that the dialog edits, loadProperties adds to and
	 * saveProperties writes out; it is replaced only by initValueHandlerManager.
	 */
	private PredefinedValueHandlerManager valueHandlerManager;

	private ValueHandlerManagerModel model;
	/**
	 * Set from the last INSTANCE_LOADED event and null before it; only used to give the settings
	 * dialog a taxonomy set.
	 */
	private Instance instance;

	/**
	 * Throws away every loaded or edited rule and rebuilds the four defaults with a new model; no
	 * change event is sent from here.
	 */
	public void clean() {
		initValueHandlerManager();
	}

	public ViewerValueHandlerManagerEditorCore() {
	}

	public String getId() {
		return ID;
	}

	/**
	 * The returned object has no manager or menu until its init runs.
	 */
	public EditorCore newInstance() {
		return new ViewerValueHandlerManagerEditorCore();
	}

	public void repaint() {
	}

	/**
	 * The manager is built before this component is registered as configurable, so loadProperties
	 * always has a table to add to; getParent must already be set or the registration calls fail.
	 */
	public void init() {
		setDisplayName("Value Handler Manager Setting");

		initValueHandlerManager();

		menuProvider = new DefaultMenuProvider();

		ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
		menuProvider.addMenu(viewMenuInfo);

		DefaultMenuItemInfo menuItemInfo = new DefaultMenuItemInfo(
				"menu.view.formatvalue");
		menuItemInfo.setMenuString(MessageCreator
				.createMessage("inscrt.menuValueFormatting"));
		viewMenuInfo.addChild(menuItemInfo);
		menuItemInfo.setMnemonic(KeyEvent.VK_F);
		menuItemInfo.setMenuWithDialog(true);
		// Runs on the menu thread each time the item is chosen and opens a fresh dialog.
		menuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				valueFormatSetting();
			}
		});

		Editor editor = getParent();
		editor.getModelEventManager().addModelEventListener(this);
		editor.getMenuManager().addMenuProvider(this.menuProvider);
		editor.getConfigurableComponentManager().addConfiguableComponent(
				getId(), this);
	}

	/**
	 * デフォルトのフォーマット設定
	 * 「割合型」はデフォルトで無効に
	 */
	private void initValueHandlerManager() {
		// Four defaults are added in this order; all use sign flip by negated label, and only
		// monetary and shares start enabled.
		valueHandlerManager = new PredefinedValueHandlerManager();
		FormattedNumericValueHandler valueHandler;
		InstanceSheetValueFilter filter;

		// 「金額型」
		valueHandler = new FormattedNumericValueHandler();
		valueHandler.setSignFlipByNegatedLabelEnabled(true);
		filter = new MonetaryTypeInstanceSheetValueFilter();
		valueHandlerManager.add(filter, valueHandler);

		// 「株式数型」
		valueHandler = new FormattedNumericValueHandler();
		valueHandler.setSignFlipByNegatedLabelEnabled(true);
		filter = new SharesTypeInstanceSheetValueFilter();
		valueHandlerManager.add(filter, valueHandler);

		// 「割合型」は小数点以下2桁までのパーセント表示で、デフォルトで無効に
		valueHandler = new FormattedNumericValueHandler();
		valueHandler.setSignFlipByNegatedLabelEnabled(true);
		// The pattern includes a percent sign, so a pure value of 0.1234 is shown as 12.34%.
		valueHandler.setDecimalFormat(new DecimalFormat("###.##%"));
		valueHandler.setEnabled(false);
		filter = new PureTypeInstanceSheetValueFilter();
		valueHandlerManager.add(filter, valueHandler);

		// 「数値型」はデフォルトで無効に
		valueHandler = new FormattedNumericValueHandler();
		valueHandler.setSignFlipByNegatedLabelEnabled(true);
		valueHandler.setEnabled(false);
		filter = new NumericTypeInstanceSheetValueFilter();
		valueHandlerManager.add(filter, valueHandler);

		model = new ValueHandlerManagerModel();
		model.setValueHandlerManager(valueHandlerManager);
	}

	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// Listeners are told about the current rules on each instance load; the instance is kept
		// afterwards for the dialog.
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			valueHandlerManagerChanged();
			instance = ((InstanceModel)model).getInstance();
		}
	}

	protected void valueHandlerManagerChanged() {
		// The model is sent as the event's model, so receivers reach the shared manager through
		// it.
		getParent().getModelEventManager().dispatchModelEvent(this, model,
				ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
	}

	public Component getComponent() {
		return null;
	}

	/**
	 * The panel starts from the live manager; updateValueHandlerManager writes its edits back only
	 * when the dialog is accepted, and the change event follows that write.
	 */
	private void valueFormatSetting() {
		NumericFormatSettingPanel settingPanel = new NumericFormatSettingPanel();

		settingPanel.setValueHandlerManager(valueHandlerManager);
		if (instance != null) {
			settingPanel.setTaxonomySet(instance.getTaxonomySet());
		}

		// The root window is cast to Frame, so it must be a Frame here.
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(Frame) getRootWindow(), MessageCreator
						.createMessage("inscrt.menuValueFormatting"),
				settingPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);

		dialog.show();
		if (dialog.isAccepted()) {
			settingPanel.updateValueHandlerManager();
			valueHandlerManagerChanged();
		}
	}

	/**
	 * 表示数値のフォーマットに関するプロパティ逐一読み込む
	 * @param type int
	 * @param src ConfigProperties
	 */
	public void loadProperties(int type, ConfigProperties src) {
		try {
			// Entries are handled in file order; the try covers the whole loop, so the first
			// exception (unknown class, bad pattern, non-numeric unit) ends loading, and the
			// entries added before it stay in the manager.
			ConfigProperties[] propaties = src.getChildArray(PROP_FORMAT);
			int filterCount = 0; // フィルタのインデックス
			for (int i = 0; i < propaties.length; i++) {
				ConfigProperties prop = propaties[i];
				// フィルタを作成しプロパティのフィルタを設定
				InstanceSheetValueFilter filter = (InstanceSheetValueFilter) Class
						.forName(prop.getProperty(PROP_FILTER_CLASS))
						.newInstance();

				if (filter instanceof ElementTypeInstanceSheetValueFilter) {
					ElementTypeInstanceSheetValueFilter etFilter =
						(ElementTypeInstanceSheetValueFilter) filter;
					String URI = prop.getProperty(PROP_TYPE_URI);
					String typeName = prop.getProperty(PROP_TYPE_NAME);
					String filterName = prop.getProperty(PROP_FILTER_NAME);
					// An element-type entry missing any of its three keys is skipped whole, and no
					// handler is made for it.
					if (URI == null || typeName == null || filterName == null) {
						continue; // プロパティが正しくないので無視
					}
					etFilter.setTypeNamespaceURI(URI);
					etFilter.setTypeLocalName(typeName);
					etFilter.setName(filterName);
				}

				FormattedNumericValueHandler valueHandler = new FormattedNumericValueHandler();
				// Sign flip is not stored in the entry, so every loaded handler gets it turned on.
				valueHandler.setSignFlipByNegatedLabelEnabled(true);
				valueHandler.setEnabled(prop.getPropertyAsBoolean(PROP_FORMAT_ENABLED));
				String decimalFormatString = prop.getProperty(PROP_DECIMAL_FORMAT);
				if (decimalFormatString != null) {
					DecimalFormat decimalFormat = new DecimalFormat(decimalFormatString);
					// A pattern such as ###.##% already scales by 100 in DecimalFormat; the
					// multiplier is set to 100 again whenever the pattern holds a percent sign.
					if (decimalFormatString.indexOf('%') != -1) {
						decimalFormat.setMultiplier(100);
					}
					valueHandler.setDecimalFormat(decimalFormat);
				}
				String valueUnitString = prop.getProperty(PROP_VALUE_UNIT);
				if (valueUnitString != null) {
					valueHandler.setValueUnit(Integer.parseInt(valueUnitString));
				}

				// 要素型フィルタは読み込み順に先頭から挿入
				if (filter instanceof ElementTypeInstanceSheetValueFilter) {
					// The first element-type entry goes to index 0, the next to index 1, and so
					// on, so they keep their file order and sit ahead of the filters already
					// present.
					valueHandlerManager.add(filterCount++, filter, valueHandler);
				} else {
					valueHandlerManager.add(filter, valueHandler);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Sent even when loading stopped on an exception.
		valueHandlerManagerChanged();
	}

	/**
	 * 表示数値のフォーマットに関するプロパティ逐一保存
	 * @param type int
	 * @param prop ConfigProperties
	 */
	public void saveProperties(int type, ConfigProperties prop) {
		List pList = new ArrayList();
		// Entries are written in the manager's filter order, which is the order loadProperties
		// restores.
		Iterator iter = valueHandlerManager.getFilters();
		while (iter.hasNext()) {
			InstanceSheetValueFilter filter = (InstanceSheetValueFilter) iter
					.next();
			ValueHandler valueHandler = valueHandlerManager
					.getValueHandler(filter);
			// Filters whose handler is not a FormattedNumericValueHandler are left out of the
			// saved array.
			if (valueHandler instanceof FormattedNumericValueHandler) {
				ConfigProperties properties = new ConfigProperties();
				FormattedNumericValueHandler numericValueHandler =
					(FormattedNumericValueHandler) valueHandler;

				properties.setProperty(PROP_FILTER_CLASS,
						filter.getClass().getName());
				if (filter instanceof ElementTypeInstanceSheetValueFilter) {
					ElementTypeInstanceSheetValueFilter etFilter =
						(ElementTypeInstanceSheetValueFilter) filter;
					properties.setProperty(PROP_TYPE_URI, etFilter.getTypeNamespaceURI());
					properties.setProperty(PROP_TYPE_NAME, etFilter.getTypeLocalName());
					properties.setProperty(PROP_FILTER_NAME, etFilter
							.getName());
				}
				properties.setProperty(PROP_FORMAT_ENABLED, numericValueHandler
						.isEnabled());
				if (numericValueHandler.getDecimalFormat() != null) {
					// toPattern keeps the percent sign of a percent format, so loadProperties
					// applies the 100 multiplier again on reading it.
					properties.setProperty(PROP_DECIMAL_FORMAT, numericValueHandler
							.getDecimalFormat().toPattern());
				}
				properties.setProperty(PROP_VALUE_UNIT, numericValueHandler
						.getValueUnit());

				pList.add(properties);
			}
		}
		prop.addChildArray(PROP_FORMAT, (ConfigProperties[])pList.toArray(
				new ConfigProperties[pList.size()]));
	}

}
