/*
 * Shows the formula results of the loaded instance in a detail panel that has a computed-values
 * table and an input-facts table, and links them to the rest of the editor. Model events drive it:
 * a loaded root instance supplies the result set, and editor-view and value-handler changes are
 * forwarded to both tables. Selecting a result rebuilds highlight marks for the derived fact, its
 * bound facts and any matched fact, and broadcasts them through an error-map model event.
 * Double-clicking a fact in either table fires a model selection for it, and a popup extension on
 * dashboard table cells drills down from a result fact to its formula result.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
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

/**
 * 計算実行後のデータ項目だけが表示される FormulaResultDetailPane 。<br>
 */
public class DashboardFormulaResultPane extends AbstractEditorPane implements ModelEventListener,
    ItemSelectHandler, FormulaResultSelectionHandler {

    /**
     * Pane identifier returned by getId.
     */
    public static final String ID = "dashboard.formula.result";

    /**
     * Light cyan background applied to every mark made by resultSelected.
     */
    private static final Color highlightColor = new Color(200, 255, 255);

    /**
     * Holds the marks of the current selection; resultSelected clears it and fills it again on
     * each call.
     */
    private DefaultObjectMarkManager markManager;

    /**
     * Carries markManager to other views in the ERROR_MAP_UPDATED event; the same model instance
     * is reused for each dispatch.
     */
    private ErrorUserElementMapModel errorMapModel;

    /**
     * Latest editor view from an EDITORVIEW_CHANGED event, also passed to both tables of
     * detailPanel.
     */
    EditorView editorView;

    /**
     * Created in init and set to null in dispose; the mouse listeners and the event handling
     * dereference it.
     */
    FormulaResultDetailPanel detailPanel;

    /**
     * Result set of the loaded instance, or null when none is loaded; the drilldown menu stays
     * disabled while it is null.
     */
    FormulaResultSet formulaResultSet;

    JScrollPane scrollPane;

    /**
     * 計算値表示、検証エラー表示などの、ValueDetailPane を構成するコンポーネントを返します。<br>
     * @return Value detail pane's general area
     */
    public Component getComponent() {
        // Null until init has created the scroll pane.
        return scrollPane;
    }

    /**
     * 何もしません。<br>
     */
    public void repaint() {
        // Do nothing
    }

    /**
     *
     * パネル ID を取得します。<br>
     * @return パネル ID
     */
    public String getId() {
        return ID;
    }

    /**
     *
     * EditorCore クラスを構築して取得します。<br>
     * @return EditorCore クラスのインスタンス
     */
    public EditorCore newInstance() {
        // Returns an uninitialized pane; its init must be called before use.
        return new DashboardFormulaResultPane();
    }

    /**
     *
     * 初期化処理を行います。<br>
     * @see EditorCore#init()
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("dashboard.labelComputedValues"));

        // The two labels title the computed-values and input-values sections.
        detailPanel = new FormulaResultDetailPanel(
                this, MessageCreator.createMessage("dashboard.labelComputedValues"),
                MessageCreator.createMessage("dashboard.labelInputValues"), false);
        // Selections made in the panel come back to resultSelected.
        detailPanel.setFormulaResultSelectionHandler(this);
        scrollPane = new JScrollPane(detailPanel);

        // From here on eventOccurred receives model events; dispose removes the registration.
        getParent().getModelEventManager().addModelEventListener(this);
        markManager = new DefaultObjectMarkManager(this);
        errorMapModel = new ErrorUserElementMapModel();

        // When the dashboard cell popup extension point is absent, no drilldown menu is offered.
        EditorExtensionPoint ep = getParent().getExtensionPointById("dashboard.table.cellpopupmenu");
        if (ep != null) {
            ep.addExtension(new MyPopupExtension());
        }

        // Double-clicking a computed value selects its derived fact in the editor.
        detailPanel.getResultTable().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    ResultTable rTable = (ResultTable)e.getComponent();
                    int row = rTable.rowAtPoint(e.getPoint());
                    // rowAtPoint gives -1 when the click lies outside the rows, so such clicks are
                    // ignored.
                    if(e.getClickCount() == 2 && row != -1) {
                        final Item item = rTable.getValidationResult(row).getFormulaResult();
                        if(item != null) {
                            // The selection event is fired later on the event dispatch thread,
                            // after the mouse event has finished.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    UserElementModel m = new UserElementModel();
                                    m.setUserElement(item);
                                    getParent().getModelSelectionManager().
                                        fireModelSelectionChanged(DashboardFormulaResultPane.this,
                                                                  m);
                                }
                            });
                        }
                    }
                }
            }
        );

        detailPanel.getInputFactTable().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    InputFactTable rTable = (InputFactTable)e.getComponent();
                    if(e.getClickCount() == 2) {
                        int row = rTable.rowAtPoint(e.getPoint());
                        if(row != -1) {
                            InputFact inputFact = rTable.getInputFact(row);
                            // Only input facts whose value is an Item are selectable; other bound
                            // values are ignored.
                            if(inputFact.getValue() instanceof Item) {
                                final Item item = (Item)inputFact.getValue();
                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            UserElementModel m = new UserElementModel();
                                            m.setUserElement(item);
                                            getParent().getModelSelectionManager().
                                                fireModelSelectionChanged(DashboardFormulaResultPane.this,
                                                                          m);
                                        }
                                    }
                                );
                            }
                        }
                    }
                }
            }
        );

        // 項目カラム非表示
        detailPanel.getResultTable().getColumnOnOffTableModel().setHiddenColumnIndexes(
                new int[] {1, 2});
    }

    /**
     * Stores the set at once, so the popup menu sees it immediately, and defers the table update
     * to the event dispatch thread. A null set empties the table and hides the pane. Otherwise the
     * pane is shown, the results are copied by index into an array (a count of 3 fills indexes 0,
     * 1 and 2), and the pane is selected.
     */
    public void setFormulaResultSet(final FormulaResultSet resultSet) {

        formulaResultSet = resultSet;

        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The captured parameter is tested, not the field, so a later call cannot
                    // change what this task shows.
                    if (resultSet == null) {
                        DashboardFormulaResultPane.this.detailPanel.setValidationResult(new FormulaResult[0]);

                        if (DashboardFormulaResultPane.this.isVisible()) {
                            DashboardFormulaResultPane.this.setVisible(false);
                        }

                    } else {
                        if (!DashboardFormulaResultPane.this.isVisible()) {
                            DashboardFormulaResultPane.this.setVisible(true);
                        }

                        FormulaResult[] validationResults = new FormulaResult[resultSet.getFormulaResultCount()];
                        final int len = validationResults.length;
                        for (int i = 0; i < len; i++) {
                            validationResults[i] = resultSet.getFormulaResult(i);
                        }
                        DashboardFormulaResultPane.this.detailPanel.setValidationResult(validationResults);
                        DashboardFormulaResultPane.this.setSelected(true);

                    }

                }
            }
        );

    }

    /**
     * Rebuilds the highlight marks for selected and broadcasts them; a null selection leaves the
     * manager empty, so the broadcast clears all highlights.
     */
    public void resultSelected(final FormulaResult selected) {

        // Clearing first keeps the marks of the previous selection from staying highlighted.
        markManager.clear();

        if(selected != null) {

            // The derived fact gets no label, unlike the bound facts marked below.
            DefaultObjectMark derivedMark = new DefaultObjectMark(selected.getFormulaResult(), null,
                                                                  highlightColor);
            markManager.addObjectMark(derivedMark);

            // Mark bound variables
            BoundVariable[] vars = selected.getBoundVariables();
            if (vars != null) {
                for (BoundVariable var : vars) {
                    final int size = var.getBoundSize();
                    // Each variable may be bound to several values; only those that are
                    // UserElements can be marked, each labelled with the variable's local name.
                    for (int i = 0; i < size; i++) {
                        if (var.getValue(i) instanceof UserElement) {
                            DefaultObjectMark mark = new DefaultObjectMark(var.getValue(i), var.getLocalName(), highlightColor);
                            markManager.addObjectMark(mark);
                        }
                    }
                }
            }

            // Mark matching fact
            if (selected.isAssertion() && selected.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION) {
                // Only consistency assertions have a matched fact to mark; it is labelled with the
                // aspect-matching-fact message.
                Item matchingFact = selected.getMatchedFact();
                if (matchingFact != null) {
                    DefaultObjectMark mark = new DefaultObjectMark(matchingFact, MessageCreator.createMessage("formulaeval.AspectMatchingFact"), highlightColor);
                    markManager.addObjectMark(mark);
                }
            }
        }

    // Notify to views via error map model change
    errorMapModel.setErrorMap(markManager);
    // Views listening for ERROR_MAP_UPDATED read the marks from errorMapModel after setErrorMap
    // has handed it markManager.
    getParent().getModelEventManager().dispatchModelEvent(this, errorMapModel,
                ErrorUserElementMapModel.ERROR_MAP_UPDATED);

    }

    /**
     * Item selection requests are ignored by this pane.
     */
    public void selectItem(UserElement item) {
        // Do nothing
    }

    public void selectElementDecl(ElementDecl elementDecl) {
        // Do nothing
    }

    /**
     * The three checks are independent, so an event type that supports several of these kinds runs
     * each matching branch, casting the model to the class for that kind. The branches use
     * detailPanel, so events must not arrive before init.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {

        if (type.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
            setFormulaResultSet(((RootInstanceElementModel) model).getFormulaResultSet());
        }

        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
          editorView = ((EditorViewModel) model).getEditorView();
          detailPanel.setResultEditorView(editorView);
          detailPanel.setInputEditorView(editorView);
        }

        if (type.isEventTypeSupported(ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED)) {
            ValueHandlerManager valueHandlerManager = ((ValueHandlerManagerModel) model).getValueHandlerManager();
            // Both tables receive the same value handler manager.
            detailPanel.getResultTable().setValueHandlerManager(valueHandlerManager);
            detailPanel.getInputFactTable().setValueHandlerManager(valueHandlerManager);
        }

    }

    /**
     * Unregisters from the parent's event manager only while a parent is still attached, then lets
     * the superclass dispose before dropping the panel.
     */
    public void dispose() {
        if (getParent() != null) {
            getParent().getModelEventManager().removeModelEventListener(this);
        }
        super.dispose();

        detailPanel = null;
    }

    /**
     * Adds a drilldown entry to dashboard cell popup menus. updateMenus must run before the menu
     * is used: it records the selected fact and enables the entry, and the executor acts only on
     * that recorded fact.
     */
    private class MyPopupExtension implements PopupMenuExtension {

        private DefaultMenuItemInfo drilldownItem;

        private Item selectedFact;

        public MyPopupExtension() {
            drilldownItem = new DefaultMenuItemInfo("dashboard.popupmenu.view.drilldown");
            drilldownItem.setMenuString(MessageCreator.createMessage("dashboard.labelDrillDown"));
            // Looks up the formula result for the recorded fact and selects it in the panel. It
            // then defers two steps to the event dispatch thread: showing the value detail pane if
            // it is hidden, and selecting this pane.
            drilldownItem.setMenuExecutor(new MenuExecutor() {
                    public void execute(MenuItemInfo item) {
                        // Nothing happens when no result fact was recorded or when the result set
                        // has been dropped since updateMenus.
                        if (getSelectedFact(MyPopupExtension.this) != null) {
                            if (getOwner(MyPopupExtension.this).formulaResultSet != null) {

                                FormulaResult result = getOwner(MyPopupExtension.this).formulaResultSet.getFormulaResult(getSelectedFact(MyPopupExtension.this));
                                getOwner(MyPopupExtension.this).detailPanel.selectFormulaResult(result);

                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // If the pane is absent, only the selection step below
                                            // takes place.
                                            ValueDetailPaneVisibilityEditorCore pane = (ValueDetailPaneVisibilityEditorCore) FrameworkUtils.getEditorPaneById(getOwner(MyPopupExtension.this).getParent(), "dashboard.pane.valuedetailvisibility");
                                            if (pane != null && !pane.isPaneVisible()) {
                                                pane.setPaneVisible(true);
                                            }
                                        }
                                    }
                                );

                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            getOwner(MyPopupExtension.this).setSelected(true);
                                        }
                                    }
                                );
                            }
                        }
                    }
                }
            );
        }

        public MenuItemInfo[] getMenus() {
            return new MenuItemInfo[] {drilldownItem};
        }

        public void init(Object editorContext) {
            // Do nothing
        }

        /**
         * Resets the recorded fact and disables the entry first, so a menu opened on an unsuitable
         * cell never reuses an earlier fact. The entry is enabled only when exactly one cell of a
         * table is selected, its value is an InstanceSheetValue whose user element is an Item, and
         * the result set reports that Item as a result fact.
         */
        public void updateMenus(Object self, Object soureComponent) {
            selectedFact = null;
            drilldownItem.setEnabled(false);

            if (owner.formulaResultSet == null) {
                return;
            }

            if(soureComponent instanceof JTable) {
                JTable table  = (JTable)soureComponent;
                if (table.getSelectedRowCount() != 1 || table.getSelectedColumnCount() != 1) {
                    return;
                }

                Object val = table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
                if(val instanceof InstanceSheetValue) {
                    UserElement userElement = ((InstanceSheetValue) val).getUserElement();
                    if(userElement instanceof Item) {
                        final Item item = (Item)userElement;
                        if (owner.formulaResultSet.isResultFact(item)) {
                            selectedFact = item;
                            drilldownItem.setEnabled(true);
                        }
                    }
                }
            }
        }

        /**
         * Static accessors used by the anonymous executor to read this extension's fields.
         */
        static Item getSelectedFact(MyPopupExtension obj) {
            return obj.selectedFact;
        }

        static DashboardFormulaResultPane getOwner(MyPopupExtension obj) {
            return obj.owner;
        }

        /**
         * The enclosing pane; field initializers run before the constructor body, so it is set
         * before the executor is created.
         */
        private final DashboardFormulaResultPane owner = DashboardFormulaResultPane.this;

    }
}
