/*
 * Shows formula results for the loaded root instance in a detail panel made of a result table and
 * an input-fact table, wrapped in a scroll pane. Model events from the parent drive it: a
 * root-instance load supplies the result set, and editor-view and value-handler-manager changes
 * are passed to both tables. Double-clicking a row in either table fires a model selection
 * carrying the clicked item. Selecting a result rebuilds object marks for its computed fact, bound
 * values and matched fact, then broadcasts them as an error-map event. A cell popup extension adds
 * a drill-down that selects the result behind a clicked result fact. init must run first, because
 * it creates the panel that the event handlers use.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResultSelectionHandler;
import com.belnonex.xml.xbrl.inscrt.formula.ItemSelectHandler;
import com.belnonex.xml.xbrl.inscrt.formula.table.FormulaResultDetailPanel;
import com.belnonex.xml.xbrl.inscrt.formula.table.InputFact;
import com.belnonex.xml.xbrl.inscrt.formula.table.InputFactTable;
import com.belnonex.xml.xbrl.inscrt.formula.table.ResultTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class DashboardFormulaResultPane
	extends AbstractEditorPane
	implements ModelEventListener, ItemSelectHandler, FormulaResultSelectionHandler {

	public static final String ID = "dashboard.formula.result";
	/**
	 * The single colour given to every mark created in resultSelected.
	 */
	private static final Color HIGHLIGHT_COLOR = new Color(200, 255, 255);

	EditorView editorView;
	FormulaResultDetailPanel detailPanel;
	/**
	 * Latest result set from a root-instance event; null means no results. The popup extension
	 * also reads it to decide whether drill-down is enabled and to look up the target result.
	 */
	FormulaResultSet formulaResultSet;
	JScrollPane scrollPane;

	/**
	 * Created once in init and cleared and refilled on each result selection; errorMapModel is
	 * then built from it.
	 */
	private DefaultObjectMarkManager objectMarkManager;
	private ErrorUserElementMapModel errorMapModel;

	public DashboardFormulaResultPane() {
	}

	/**
	 * Returns null until init has created the scroll pane.
	 */
	public Component getComponent() {
		return scrollPane;
	}

	public void repaint() {
	}

	public String getId() {
		return ID;
	}

	/**
	 * Returns a new pane with no panel or listeners; init must be called on it before use.
	 */
	public EditorCore newInstance() {
		return new DashboardFormulaResultPane();
	}

	public void init() {
		setDisplayName(MessageCreator.createMessage("dashboard.labelComputedValues"));

		detailPanel = new FormulaResultDetailPanel(this, MessageCreator.createMessage("dashboard.labelComputedValues"), MessageCreator.createMessage("dashboard.labelInputValues"),false);
		// Registers this pane as the result selection handler, so result selections in the panel
		// reach resultSelected.
		detailPanel.setFormulaResultSelectionHandler(this);
		scrollPane = new JScrollPane(detailPanel);
		// Registration comes after detailPanel exists because eventOccurred writes to it straight
		// away; events sent before init are never seen.
		getParent().getModelEventManager().addModelEventListener(this);
		
		objectMarkManager = new DefaultObjectMarkManager(this);
		errorMapModel = new ErrorUserElementMapModel();
		
		//add popup menu
		EditorExtensionPoint extensionPoint = getParent().getExtensionPointById("dashboard.table.cellpopupmenu");
		// If the host has no such extension point, no drill-down menu entry is added.
		if(extensionPoint != null) {
			extensionPoint.addExtension(new MyPopupExtension());
		}

		//Result table listener
		detailPanel.getResultTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				ResultTable table = (ResultTable) event.getComponent();
				// rowAtPoint gives -1 for a click below the last row, which is ignored.
				int row = table.rowAtPoint(event.getPoint());
				if (event.getClickCount() == 2) {
					if (row != -1) {
						FormulaResult result = table.getValidationResult(row);
						// Results that have no computed item are skipped, so nothing is selected.
						final Item item = result.getFormulaResult();
						if (item != null) {
							// The selection is fired later on the event queue, after the click
							// handling has finished.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									UserElementModel model = new UserElementModel();
									model.setUserElement(item);
									getParent().getModelSelectionManager().fireModelSelectionChanged(DashboardFormulaResultPane.this, model);
								}
							});
						}
					}
				}
			}
		});
		
		//Input tables listener
		detailPanel.getInputFactTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				InputFactTable table = (InputFactTable) event.getComponent();
				if (event.getClickCount() == 2) {
					int row = table.rowAtPoint(event.getPoint());
					if (row != -1) {
						InputFact inputFact = table.getInputFact(row);
						// Only input values that are Items can be navigated to; any other value is
						// ignored.
						if (inputFact.getValue() instanceof Item) {
							final Item item = (Item) inputFact.getValue();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									UserElementModel model = new UserElementModel();
									model.setUserElement(item);
									getParent().getModelSelectionManager().fireModelSelectionChanged(DashboardFormulaResultPane.this, model);
								}
							});
						}
					}
				}
			}
		});
		
		//Hide result table columns 1 and 2.
		detailPanel.getResultTable().getColumnOnOffTableModel().setHiddenColumnIndexes(new int[] {1,2}); 
		
	}

	public void setFormulaResultSet(final FormulaResultSet resultSet) {
		// The field is set at once on the caller's thread, so the popup extension sees the new set
		// before the tables are refreshed.
		this.formulaResultSet = resultSet;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A null set empties the table and hides the pane. A non-null set with a count of
				// 0 shows the pane with an empty table.
				if (resultSet == null) {
					detailPanel.setValidationResult(new FormulaResult[0]);
					if (isVisible()) {
						setVisible(false);
					}
					return;
				}
				if (!isVisible()) {
					setVisible(true);
				}
				// Copies the results in index order into an array sized by the set's count.
				FormulaResult[] results = new FormulaResult[resultSet.getFormulaResultCount()];
				for (int i = 0, len = results.length; i < len; i++) {
					results[i] = resultSet.getFormulaResult(i);
				}
				detailPanel.setValidationResult(results);
				// Clears the result selection and the input table so inputs from an earlier result
				// are not left showing against the new set.
				detailPanel.getResultTable().clearSelection();
				detailPanel.getInputFactTable().clear();
				setSelected(true);
			}
		});
	}

	/**
	 * Rebuilds all marks for one result. For example, one bound variable of size 3 holding two
	 * UserElements gives 1 + 2 marks, plus one more for a matched fact. A null result clears the
	 * marks but still dispatches the event, so listeners drop old highlights.
	 */
	public void resultSelected(FormulaResult result) {
		objectMarkManager.clear();
		if (result != null) {
			
			Color c = HIGHLIGHT_COLOR;
			// The computed value's mark has no label; marks for bound values use the variable's
			// local name.
			DefaultObjectMark computedValueMarked = new DefaultObjectMark(result.getFormulaResult(),null,c);
			objectMarkManager.addObjectMark(computedValueMarked);
			BoundVariable[] bounds = result.getBoundVariables();
			if(bounds != null) {
				for(int i=0;i < bounds.length;i++) {
					BoundVariable bound = bounds[i];
					// A bound variable can hold several values; each one is checked separately,
					// and only UserElement values are marked.
					int size = bound.getBoundSize();
					for(int j=0;j < size;j++) {
						if(bound.getValue(j) instanceof UserElement) {
							c = HIGHLIGHT_COLOR;
							DefaultObjectMark objectMark = new DefaultObjectMark(bound.getValue(j),bound.getLocalName(),c);
							objectMarkManager.addObjectMark(objectMark);
						}
					}
				}
			}
			
			//for Assertion
			if(result.isAssertion()) {
				// The matched-fact mark is added only for assertions whose resource type is 1 and
				// that have a matched fact.
				if(result.getResourceInformation().getResourceType() == 1) {
					Item matchedItem = result.getMatchedFact();
					if(matchedItem != null) {
						c = HIGHLIGHT_COLOR;
						DefaultObjectMark matchedFactMark = new DefaultObjectMark(matchedItem,MessageCreator.createMessage("formulaeval.AspectMatchingFact"),c);
						objectMarkManager.addObjectMark(matchedFactMark);
					}
				}
			}
		}
		errorMapModel.setErrorMap(objectMarkManager);
		// Dispatched with this pane as the source, carrying the same model object each time.
		getParent().getModelEventManager().dispatchModelEvent(DashboardFormulaResultPane.this,errorMapModel,ErrorUserElementMapModel.ERROR_MAP_UPDATED);
	}

	public void selectItem(UserElement item) {
		
	}

	public void selectElementDecl(ElementDecl elementDecl) {
		
	}

	/**
	 * The checks are separate ifs, not else-ifs, so one event supporting several types is handled
	 * for each of them. Each branch casts the model to the type that matches the event.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType event) {
		if (event.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
			setFormulaResultSet(((RootInstanceElementModel) model).getFormulaResultSet());
		}
		if (event.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			this.editorView = ((EditorViewModel) model).getEditorView();
			detailPanel.setResultEditorView(editorView);
			detailPanel.setInputEditorView(editorView);
		}
		if (event.isEventTypeSupported(ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED)) {
			ValueHandlerManager valueHandlerManager = ((ValueHandlerManagerModel) model).getValueHandlerManager();
			detailPanel.getResultTable().setValueHandlerManager(valueHandlerManager);
			detailPanel.getInputFactTable().setValueHandlerManager(valueHandlerManager);
		}
	}

	public void dispose() {
		if(getParent() != null) {
			// Unregisters so no more model events reach this pane; parent may be null if init
			// never ran.
			getParent().getModelEventManager().removeModelEventListener(this);
		}
		super.dispose();
		this.detailPanel = null;
	}
	
	/**
	 * Drill-down entry for the dashboard cell popup. updateMenus must run before the entry is
	 * executed, because it sets selectedItem and enables the item.
	 */
	class MyPopupExtension implements PopupMenuExtension {

		private DefaultMenuItemInfo menuItemInfo = new DefaultMenuItemInfo("dashboard.popupmenu.view.drilldown");

		/**
		 * Set only by updateMenus when exactly one result-fact cell is selected; null otherwise.
		 */
		Item selectedItem;

		public MyPopupExtension() {
			menuItemInfo.setMenuString(MessageCreator.createMessage("dashboard.labelDrillDown"));
			menuItemInfo.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					// Checked again because the result set may have been replaced or cleared since
					// the menu was built.
					if (selectedItem != null && formulaResultSet != null) {
						FormulaResult targetResult = formulaResultSet.getFormulaResult(selectedItem);
						detailPanel.selectFormulaResult(targetResult);
						
						//Make the value detail pane visible
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// Null if no pane with that id is registered; then only the
								// selection step takes effect.
								ValueDetailPaneVisibilityEditorCore paneCore =(ValueDetailPaneVisibilityEditorCore)FrameworkUtils.getEditorPaneById(getParent(),"dashboard.pane.valuedetailvisibility");
								if(paneCore != null && !paneCore.isPaneVisible()) {
									paneCore.setPaneVisible(true);
								}
							}
						});
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DashboardFormulaResultPane.this.setSelected(true);
							}
						});
						
					}
				}
			});
		}

		public MenuItemInfo[] getMenus() {
			return new MenuItemInfo[] { menuItemInfo };
		}

		public void init(Object contributingObject) {
		}

		public void updateMenus(Object invoker, Object clickedComponent) {
			// Reset on every menu update so an item from an earlier click is never used.
			selectedItem = null;
			menuItemInfo.setEnabled(false);

			if(DashboardFormulaResultPane.this.formulaResultSet == null) {
				return;
			}
			
			if (!(clickedComponent instanceof JTable)) {
				return;
			}
			JTable table = (JTable) clickedComponent;
			// Needs exactly one selected row and one selected column, meaning a single cell.
			if (table.getSelectedRowCount() != 1 || table.getSelectedColumnCount() != 1) {
				return;
			}
			Object cellValue = table.getValueAt(table.getSelectedRow(),table.getSelectedColumn());
			if(cellValue instanceof InstanceSheetValue) {
				UserElement ue = ((InstanceSheetValue)cellValue).getUserElement();
				if(ue instanceof Item) {
					Item item = (Item)ue;
					// Only facts that the result set reports as result facts enable drill-down.
					if(formulaResultSet.isResultFact(item)) {
						selectedItem = item;
						menuItemInfo.setEnabled(true);
					}
				} 
			}
		}
	}

}
