/*
 * Editor that shows one XBRL instance in a fixed set of panes, all sharing a single InstanceModel.
 * The static block registers resource bundles before NAME is built from one of their keys. init
 * creates the model, the panes and a perspective layout. loadInstance then places an instance in
 * the model, retitles the editor, and dispatches load events on the Swing event thread. The
 * editable flag reaches the table, dimension and value-detail panes, while the context and unit
 * panes are always read-only. Saving and open history do nothing here.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPerspective;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.pane.ContextListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceItemCreatorEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.TableSettingEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.UnitListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueDetailPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueHandlerManagerEditorCore;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.XBRLDimensionInstanceTablePane;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.swing.SwingUtilities;

/**
 * 인스턴스 편집기
 * 
 */
public class CompactInstanceCreator extends AbstractEditor {
	/** 구분자 */
	public static final String ID = "editor.compactinscrt";

	/** 이름 */
	public static final String NAME;

	/**
	 * Created in init and set to null in dispose. clean and loadInstance need init to have run and
	 * dispose not to have run.
	 */
	private InstanceModel model;

	/**
	 * Copied into every editor made by newInstance.
	 */
	private boolean editable;

	static {
		// The bundles must be registered before createMessage runs, so that the label key for NAME
		// resolves.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		NAME = MessageCreator.createMessage("inscrt.labelInstanceCreator");
	}

	public CompactInstanceCreator(boolean editable) {
		this.editable = editable;
	}

	public String getId() {
		return ID;
	}

	/**
	 * Copies only the editable flag. The new editor gets its own model when its init runs.
	 */
	public EditorCore newInstance() {
		return new CompactInstanceCreator(editable);
	}

	public void dispose() {
		super.dispose();
		model = null;
	}

	/**
	 * Detaches the instance from the model before the superclass cleanup.
	 */
	public void clean() {
		model.setInstance(null);
		super.clean();
	}

	public void init() {
		setDisplayName(NAME);
		model = new InstanceModel();
		// These three editor cores are added as panes but never placed in the perspective.
		addPane(new InstanceItemCreatorEditorCore());
		addPane(new TableSettingEditorCore());
		addPane(new ValueHandlerManagerEditorCore());
		CompactInstanceTablePanelPane tablePane = new CompactInstanceTablePanelPane(editable);
		addPane(tablePane);
		XBRLDimensionInstanceTablePane dimensionPane = new XBRLDimensionInstanceTablePane(editable);
		// Keeps the dimension pane from hiding empty filter entries.
		dimensionPane.setHideEmptyFilterEnabled(false);
		addPane(dimensionPane);
		ElementDeclSummaryPane elementDeclSummaryPane = new ElementDeclSummaryPane();
		addPane(elementDeclSummaryPane);
		ValueDetailPane valueDetailPane = new ValueDetailPane(editable);
		addPane(valueDetailPane);
		// Context and unit panes are built with false whatever the editable flag says.
		ContextListPane contextListPane = new ContextListPane(false);
		addPane(contextListPane);
		UnitListPane unitListPane = new UnitListPane(false);
		addPane(unitListPane);
		InstanceCreatorPerspective instanceCreatorPerspective = new InstanceCreatorPerspective();
		addPerspective(instanceCreatorPerspective);
		// The table pane is the root. The dimension and element summary panes dock relative to it,
		// and value detail, context and unit panes dock relative to the summary pane.
		instanceCreatorPerspective.addPane(tablePane);
		instanceCreatorPerspective.addPane(tablePane, 5, dimensionPane);
		instanceCreatorPerspective.addPane(tablePane, 4, elementDeclSummaryPane, 0.4f);
		instanceCreatorPerspective.addPane(elementDeclSummaryPane, 5, valueDetailPane);
		instanceCreatorPerspective.addPane(elementDeclSummaryPane, 5, contextListPane);
		instanceCreatorPerspective.addPane(elementDeclSummaryPane, 5, unitListPane);
		// Selections are made before setCurrentLayoutAsDefault, so the stored default layout
		// includes them.
		instanceCreatorPerspective.setSelected(true);
		elementDeclSummaryPane.setSelected(true);
		tablePane.setSelected(true);
		instanceCreatorPerspective.setCurrentLayoutAsDefault();
	}

	public void menuSave() {
	}

	public void loadInstance(Instance instance, boolean forceSave) {
		this.loadInstance(instance, forceSave, null);
	}

	public void loadInstance(Instance instance, boolean forceSave, ConfigProperties props) {
		loadInstance(instance, props);
	}

	public void loadInstance(Instance instance, final ConfigProperties props) {
		// Command history is cleared before the model changes, so earlier commands cannot act on
		// the new instance.
		clearCommands();
		model.setInstance(instance);
		updateDisplayName();
		// Dispatches the loaded-from-open-menu event first, then applies config properties at
		// index 0 if any were given, and finally dispatches load-completed.
		Runnable runnable = new Runnable() {
			public void run() {
				getModelEventManager().dispatchModelEvent(CompactInstanceCreator.this, model,
						InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU);
				if (props != null) {
					loadConfigProperties(0, props);
				}
				getModelEventManager().dispatchModelEvent(CompactInstanceCreator.this, model,
						InstanceModel.INSTANCE_LOAD_COMPLETED);
			}
		};
		// Runs immediately on the event thread. From any other thread the work is queued, so
		// loadInstance can return before the events fire.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * The title is NAME alone when the model holds no instance. Otherwise it is NAME, " - ", and
	 * the display form of the unescaped system id.
	 */
	private void updateDisplayName() {
		String displayName = NAME;
		Instance instance = model.getInstance();
		if (instance != null) {
			String id = URIUtils.getUnescapedSystemId(instance.getSystemId());
			int idx1 = id.lastIndexOf('/');
			int idx2 = id.lastIndexOf('\\');
			if (idx2 > idx1) {
				idx1 = idx2;
			}
			id = URIUtils.getURIForDisplay(id);
			displayName = displayName + " - " + id;
		}
		setDisplayName(displayName);
	}

	public boolean isClosable() {
		return true;
	}

	public void loadOpenHistory(OpenHistory hist) throws UnmatchedOpenHistoryException {

	}

	/**
	 * Returns null, so nothing is recorded in open history for this editor.
	 */
	public OpenHistory saveOpenHistory() {
		return null;
	}

	public interface StatusHandler {
		void completed(boolean completedSuccessfully);
	}
}
