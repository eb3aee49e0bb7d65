/*
 * Shows how a numeric fact's value is built up from its summation children under one calculation
 * link role, and lets the user move up to the parent total or down into a child. The pane reacts
 * to editor model events: an instance load supplies the taxonomy set, a calculator creation builds
 * the detail table, and calculation-setting events switch automatic update on or off. Selection
 * events and the instance-table popup decide whether the show-detail menu items are enabled. Those
 * items, or a show-detail event, call showCalculationDetail, which fills the shared
 * CalculationDetailInfo and refreshes the table, role combo box and context and unit labels. A
 * calculator must arrive before any detail is shown, because the table and info exist only after
 * setCalculator has run.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.calculate.CalculationDetailInfo;
import com.belnonex.xml.xbrl.inscrt2.calculate.CalculationDetailTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowCalculationDetailMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationItemModel;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as a model event listener, a selection listener and a configurable component, so it
 * registers itself with all three editor managers in init.
 */
public class CalculationDetailPane extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, ConfigurableComponent {
    public static final String ID = "inscrt.calcdetail";
    
    /**
     * Config key under which the checkbox state of the preferred-label menu is saved and loaded.
     */
    private static final String PROP_DISPLAY_PREFERRED_LABEL = "displayPreferredLabel";

    /**
     * Both are rebuilt together on every calculator creation; the table renders the rows that info
     * computes for the current target item.
     */
    private CalculationDetailTable      table;
    private CalculationDetailInfo       info;
    
    private JPanel                      panel;
    private JScrollPane                 scPane;
    /**
     * One item goes into the View menu and the other into the instance-table popup; both are
     * enabled and disabled together and run the same action.
     */
    private DefaultMenuItemInfo         showDetailMenuInfo;
    private DefaultMenuItemInfo         showDetailMenuInfoRightClick;

    /**
     * Most recent selection, from the selection manager or the instance-table popup; the menu
     * executors read it when the user asks for detail.
     */
    private UserElement                 selectedUserElem;
    /**
     * Preferred role, carried over from a path selection or from the role shown before a drill;
     * showCalculationDetail falls back to the first available role when this one does not apply.
     */
    private String                      xlinkRole;
    /**
     * Declaration that came with the latest selection; updateMenus enables the items only when it
     * is the same object as the selected element's declaration.
     */
    private ElementDecl                 elementDecl;
    /**
     * Fact whose breakdown is currently shown; null means no detail is displayed, and the combo
     * box listener then ignores events.
     */
    private NumericItem                 targetItem;
    private Instance                    instance;
    private EditorView                  editorView;
    private Calculator                  calculator;
    private XLinkRoleComboBox           xlinkRoleComboBox;
    private ActionListener              xlinkRoleActionListener;
    private JLabel                      contextLabel;
    private JLabel                      unitLabel;
    private ToolBarButton                      upButton;
    private ToolBarButton                      downButton;
    private MouseListener               mouseListener;
    private ListSelectionListener       selectionListener;
    private boolean                     needToCalculation;
    /**
     * When false, showCalculationDetail forces a recalculation before reading values; when true,
     * user-element events refresh the table directly.
     */
    private boolean                     autoUpdate;
    private boolean                     addViewMenu;
    private DefaultCheckBoxMenuItemInfo displayPrefLabelMenu;
    /**
     * Loaded from config and applied to the checkbox each time a new table is built in
     * setCalculator.
     */
    private boolean                     displayPrefLabelMenuDefaultState = false;

    public CalculationDetailPane() {
        // The pane built this way adds its show-detail item to the View menu.
        this(true);
    }
    
    public CalculationDetailPane(boolean addViewMenu) {
        panel = new JPanel(new BorderLayout());
        xlinkRoleComboBox = new XLinkRoleComboBox();
        xlinkRoleActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Skips events fired while no fact is shown, such as those raised when the combo
                // box is first filled.
                if (targetItem != null) {
                    String xlinkRole = (String)xlinkRoleComboBox.getSelectedItem();
                    xlinkRoleChanged(xlinkRole);
                }
            }
        };
        xlinkRoleComboBox.addActionListener(xlinkRoleActionListener);
        ItemSelectionComboBoxPanel xlinkRolePanel = new ItemSelectionComboBoxPanel(xlinkRoleComboBox);
        contextLabel = new JLabel();
        contextLabel.setForeground(Color.blue);
        unitLabel = new JLabel();
        unitLabel.setForeground(Color.blue);

        JPanel roleInfoPanel = new JPanel(new BorderLayout());
        JPanel lastPanel = new JPanel(new BorderLayout());
        JPanel comboboxPanel = new JPanel(new BorderLayout());
        // Row of the link role label and combo box, placed on top of the context and unit labels
        // below.
        lastPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelLinkRole") + " : "), BorderLayout.WEST);
        comboboxPanel.add(xlinkRolePanel, BorderLayout.CENTER);
        comboboxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 20));
        lastPanel.add(comboboxPanel, BorderLayout.CENTER);
        roleInfoPanel.add(lastPanel, BorderLayout.NORTH);

        JPanel roleInfoPanes = new JPanel(new BorderLayout(5, 5));
        roleInfoPanes.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel contextPanel = new JPanel(new BorderLayout(5, 5));
        contextPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Two equal columns: the context label pair on the left and the unit label pair on the
        // right.
        JPanel infoPanel = new JPanel(new GridLayout(0, 2));
        JLabel con_label = new JLabel(MessageCreator.createMessage("inscrt.labelContext") + " : ");
        JLabel uni_label = new JLabel(MessageCreator.createMessage("inscrt.labelUnit") + " : ");
        roleInfoPanes.add(con_label, BorderLayout.WEST);
        roleInfoPanes.add(contextLabel, BorderLayout.CENTER);
        contextPanel.add(uni_label, BorderLayout.WEST);
        contextPanel.add(unitLabel, BorderLayout.CENTER);
        infoPanel.add(roleInfoPanes);
        infoPanel.add(contextPanel);
        roleInfoPanel.add(infoPanel, BorderLayout.CENTER);
        panel.add(roleInfoPanel, BorderLayout.NORTH);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel commandPanel = new JPanel(new GridLayout(0, 1));
        upButton = new ToolBarButton (Icons.UP_DIR_ICON);
        upButton.setToolTipText(MessageCreator.createMessage("inscrt.labelDrillUp"));
        // Both drill buttons stay hidden and disabled until setCalculator builds a table for them
        // to act on.
        upButton.setVisible(false);
        upButton.setEnabled(false);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                drillUp();
            }
        });

        downButton = new ToolBarButton (Icons.DOWN_DIR_ICON);
        downButton.setToolTipText(MessageCreator.createMessage("inscrt.labelDrillDown"));
        downButton.setVisible(false);
        downButton.setEnabled(false);
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                drillDown();
            }
        });
        commandPanel.add(upButton);
        commandPanel.add(downButton);
        buttonPanel.add(commandPanel);
        panel.add(buttonPanel, BorderLayout.EAST);
        
        // Created once and moved to each new table; a double click publishes the clicked fact as a
        // selection.
        mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) itemDoubleClicked();
            }
        };
        
        // Each change of table row selection recomputes whether drilling up or down is possible.
        selectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        };
        
        this.addViewMenu = addViewMenu;
    }

    /**
     * Drops references to the instance, calculator and table and detaches the listeners from the
     * table so that the old table no longer calls back into this pane.
     */
    public void clean() {
        instance = null;
        editorView = null;
        calculator = null;
        if (scPane != null) panel.remove(scPane);
        if (table != null) {
            table.removeMouseListener(mouseListener);
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }
        table = null;
        scPane = null;
        info = null;
        targetItem = null;
        selectedUserElem = null;
    }

    public Component getComponent() {
        return panel;
    }
    
    public void repaint() {
        panel.repaint();
    }
    
    public String getId() {
        return ID;
    }
    
    /**
     * Returns a pane built with the no-argument constructor, so the copy always adds its item to
     * the View menu.
     */
    public EditorCore newInstance() {
        return new CalculationDetailPane();
    }
    
    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("inscrt.labelCalcDetail"));
        setDescription(MessageCreator.createMessage("inscrt.tooltipCalcDetailPane"));
        Editor editor = getParent();
        // Registers for model events (instance, calculator, settings and show-detail events) and,
        // separately, for selection changes.
        editor.getModelEventManager().addModelEventListener(this);
        
        editor.getModelSelectionManager().addModelSelectionListener(this);

        showDetailMenuInfo = new ShowCalculationDetailMenuItemInfo ();
        showDetailMenuInfo.setMenuExecutor(
            new MenuExecutor() {
                public void execute(MenuItemInfo menu) {
                    showDetailMenuInfoExecuted();
                }
        
                // Acts only when the latest selection is a numeric fact, then brings this pane
                // forward.
                protected void showDetailMenuInfoExecuted() {
                    if ((selectedUserElem instanceof NumericItem)) {
                        showCalculationDetail((NumericItem)selectedUserElem);
                        setSelected(true);
                    }
                }
            });
        
        // Separate item with the same action, so that the popup copy and the View menu copy are
        // held as two menu items.
        showDetailMenuInfoRightClick = new ShowCalculationDetailMenuItemInfo ();
        showDetailMenuInfoRightClick.setMenuExecutor(
            new MenuExecutor() {
                public void execute(MenuItemInfo menu) {
                    showDetailMenuInfoExecuted();
                }
        
                protected void showDetailMenuInfoExecuted() {
                    if ((selectedUserElem instanceof NumericItem)) {
                        showCalculationDetail((NumericItem)selectedUserElem);
                        setSelected(true);
                    }
                }
            });
        
        // The View menu entry is added only when the constructor asked for it.
        if (addViewMenu) {
            DefaultMenuProvider mp = new DefaultMenuProvider ();
            DefaultMenuInfo parent = new ViewMenuInfo ();
            mp.addMenu(parent);
            parent.addChild(showDetailMenuInfo);
            editor.getMenuManager().addMenuProvider(mp);
        }
        
        PopupMenuExtension popupMenuExtension = new PopupMenuExtension() {
            public void init(Object context) {
                
            }
            public MenuItemInfo[] getMenus() {
                return new MenuItemInfo[] {showDetailMenuInfoRightClick};
            }
    
            // The instance table about to show its popup is passed in so that the enabled state
            // follows the cell under the selection.
            public void updateMenus(Object targetComponent, Object tableObject) {
                InstanceTable table = (InstanceTable)tableObject;
                CalculationDetailPane.this.updateMenus(table);
            }
        };
        
        EditorExtensionPoint ep = editor.getExtensionPointById("inscrt.basicinstancetable.popupmenu");
        // Without this extension point the popup item is never added, but the View menu item still
        // works.
        if (ep != null) ep.addExtension(popupMenuExtension);

        // Checkbox shown in the popup of the detail table header; its state controls whether the
        // table shows preferred labels.
        displayPrefLabelMenu = new DefaultCheckBoxMenuItemInfo("menu.inscrt.calcdetail.displaypreferredlabel");
        displayPrefLabelMenu.setMenuString(MessageCreator.createMessage("inscrt.labelDisplayPreferredLabel"));
        displayPrefLabelMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menu) {
                displayPreferredLabelMenuUpdated();
            }
        });
        
        // Registers under ID so that saveProperties and loadProperties keep the checkbox state
        // across sessions.
        editor.getConfigurableComponentManager().addConfiguableComponent(ID, this);
    }
    
    /**
     * Needs info and table, which setCalculator creates, and an instance for the role lookup.
     */
    protected void showCalculationDetail(NumericItem ni) {
        // Set before the role check, so that when the fact has no calculation role the method
        // returns with targetItem changed but the table, labels and combo box unchanged.
        targetItem = ni;
        String selxlinkRole = xlinkRole;
        List urls = getCalculationXLinkRoles(targetItem.getElementDecl());
        // Keeps the preferred role when the fact has a link under it; otherwise uses the first
        // role in taxonomy order, without changing the xlinkRole field.
        if (!urls.contains(xlinkRole)) {
            if (urls.isEmpty()) {
                return;
            }
            selxlinkRole = (String) urls.get(0);
        }
        // Without automatic update the stored values may be stale, so a forced recalculation event
        // is dispatched before info reads them.
        if (!autoUpdate) {
            CalculatorModel model = new CalculatorModel();
            model.setCalculator(calculator);
            getParent().getModelEventManager()
                .dispatchModelEvent(this, model, CalculatorModel.UPDATE_CALCULATION_VALUES_BY_FORCE);
        }
        info.setTargetItem(targetItem, selxlinkRole);
        table.update();
        // Filled after info is set, because the combo box selects the role that info now reports.
        updateXLinkRoleComboBox(urls);
        contextLabel.setText(targetItem.getContext().getId());
        unitLabel.setText(targetItem.getUnit().getId());
        // A parent total exists only if the fact is a summation item under the role and a matching
        // parent fact is found.
        upButton.setEnabled((getParentItem() != null) ? true : false);
    }
    
    /**
     * Also called from a show-detail event that names a role, so the combo box is set here to
     * match the role shown.
     */
    protected void xlinkRoleChanged(String xlinkRole) {
        this.xlinkRole = xlinkRole;
        xlinkRoleComboBox.setSelectedItem(xlinkRole);
    
        info.setTargetItem(targetItem, xlinkRole);
        table.update();
        upButton.setEnabled((getParentItem() != null) ? true : false);
    }

    /**
     * The down button needs a child row that is not nil and that is itself the total of at least
     * one calculation link role; a leaf child cannot be drilled into.
     */
    private void updateButtons() {
        upButton.setEnabled((getParentItem() != null) ? true : false);
        NumericItem ni = getChildItem();
        if (ni == null || ni.isNil()) {
            downButton.setEnabled(false);
        } else {
            Iterator iter = info.getCalculator().getCalculationLinkRoles(ni);
            downButton.setEnabled(iter.hasNext() ? true : false);
        }
    }

    private void drillUp() {
        NumericItem ni = getParentItem();
        if (ni == null) {
            return;
        } else {
            // Carries the role shown now into the next fact, so that drilling keeps the same link
            // role when the new fact has one.
            this.xlinkRole = info.getXLinkRole();
            showCalculationDetail(ni);
        }
    }

    private void drillDown() {
        NumericItem ni = getChildItem();
        if (ni == null) {
            return;
        } else {
            this.xlinkRole = info.getXLinkRole();
            showCalculationDetail(ni);
        }
    }
    
    private void displayPreferredLabelMenuUpdated() {
        // Applied to the current table only; setCalculator calls this again so that a rebuilt
        // table picks up the checkbox state.
        table.setDisplayPreferredLabel(displayPrefLabelMenu.getState());
        table.revalidate();
        table.repaint();
    }
    
    private RelationLink getParentLink() {
        if (targetItem == null) {
            return null;
        }
        // Looks up the calculation link whose anchor is the target's declaration under the role
        // that info is showing.
        RelationLink link = getCalculationLink(targetItem.getElementDecl(), info.getXLinkRole());
        if (link == null) {
            return null;
        }
        // Only the first parent under the summation-item arcrole is used, even when a concept is
        // summed into more than one total.
        LinkModelList parents = link.getParentModels(null, info.getXLinkRole(), 
            "http://www.xbrl.org/2003/arcrole/summation-item");
        if (parents.size() == 0) {
            return null;
        }
        return ((RelationLinkModel)parents.get(0)).getParentRelationLink();
    }

    // Searches the ancestors of the target item for the summation parent
    // fact with the same context and unit.
    private NumericItem getParentItem() {
        // The parent link's anchor is the parent concept; a fact of that concept is then searched
        // level by level up the instance tree.
        RelationLink pl = getParentLink();
        if (pl == null) {
            return null;
        }
        ElementDecl ed = (ElementDecl)pl.getAnchor();
        InstanceElement parent = targetItem.getParent();
        while (parent != null) {
            // Each ancestor's direct children are scanned, so the nearest level with a match wins.
            InstanceElementList children = parent.getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                InstanceElement children_elem = children.get(i);
                if (children_elem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                    NumericItem ni = (NumericItem)children_elem;
                    // Facts without a context or unit can never match, and skipping them keeps
                    // s_equals from being called on null.
                    if (ni.getContext() != null && ni.getUnit() != null) {
                        if (ed.equals(ni.getElementDecl())
                            && ni.getContext().s_equals(targetItem.getContext())
                            && ni.getUnit().s_equals(targetItem.getUnit())) {
                            // A nil parent ends the search with null at once rather than looking
                            // further up, which disables the up button.
                            if (ni.isNil()) {
                                return null;
                            } else {
                                return ni;
                            }
                        }
                    }
                }
            }
            parent = parent.getParent();
        }
        return null;
    }
    
    private NumericItem getChildItem() {
        // Without a table, or with no fact shown, no row can stand for a child.
        if (table == null) {
            return null;
        }
        if (targetItem == null) {
            return null;
        }
        int row = table.getSelectedRow();
        // The last row is the total itself, so with 4 rows only rows 0 to 2 map to children, and a
        // selection of row 3 or no selection (-1) gives null.
        if (row < 0 || row >= table.getRowCount() - 1) {
            return null;
        }
        return info.getChild(row).getItem();
    }

    private void updateXLinkRoleComboBox(List urls) {
        // The listener is removed while the items are rebuilt, so that removing, adding and
        // selecting items does not call xlinkRoleChanged; it is added back afterwards.
        xlinkRoleComboBox.removeActionListener(xlinkRoleActionListener);
        xlinkRoleComboBox.removeAllItems();
        for (int i = 0; i < urls.size(); i++) {
            String url = (String)urls.get(i);
            xlinkRoleComboBox.addItem(url);
        
        }
        xlinkRoleComboBox.setSelectedItem(info.getXLinkRole());
        xlinkRoleComboBox.addActionListener(xlinkRoleActionListener);
    }

    private List getCalculationXLinkRoles(ElementDecl ed) {
        // The taxonomy's link roles are pruned in place through the iterator, keeping only those
        // with a calculation link anchored at the given declaration, in their original order.
        List urls = XWandUtils.getXLinkRolesAsList(instance.getTaxonomySet(), (short) 2);
        for (Iterator it = urls.iterator(); it.hasNext();) {
            RelationLink rl = getCalculationLink(ed, (String) it.next());
            if (rl == null) {
                it.remove();
            }
        }
        return urls;
    }

    private RelationLink getCalculationLink(ElementDecl ed, String xlinkRole) {
        // The summation-item arcrole and the resolving filter pick the link in which the
        // declaration is the total of its children.
        return instance.getTaxonomySet().getRelationLinkByAnchor((short) 2, ed,
            RelationLink.FILTER_RESOLVING, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item");
    }
    
    public void modelSelectionChanged(Object source, Model model) {
        // A user-element selection is checked first, so a model that supports both types is
        // handled as a user element.
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElement ns = ((UserElementModel)model).getUserElement();
            userElementSelectionChanged(ns);
        } else if (model.isModelTypeSupported(ElementDeclPathModel.TYPE)) {
            elementDeclPathChanged((ElementDeclPathModel)model);
        }
    }

    private void elementDeclPathChanged(ElementDeclPathModel model) {
        // A path selection updates the preferred role and declaration but not the selected
        // element, so the menus stay enabled only if the old element still matches the new
        // declaration.
        xlinkRole = model.getXLinkRole();
        elementDecl = model.getElementDecl();
        updateMenus();
    }

    private void userElementSelectionChanged(UserElement ns) {
        selectedUserElem = ns;
        // Null clears the declaration too, which disables both menu items in updateMenus.
        elementDecl = selectedUserElem != null ? selectedUserElem.getElementDecl() : null;
        updateMenus();
    }
    
    /**
     * The checks below are independent, so one event can set the instance, editor view, calculator
     * and settings together; the order matters because later steps use the table and calculator
     * set by earlier ones.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            InstanceModel im = (InstanceModel)model;
            setInstance(im.getInstance());
        }
        
        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            EditorViewModel evm = (EditorViewModel)model;
            setEditorView(evm.getEditorView());
        }

        // Creation rebuilds the table for the new calculator; an update only refreshes the values
        // and button states of the table already there.
        if (type.isEventTypeSupported(CalculatorModel.CALCULATOR_CREATED)) {
            CalculatorModel cm = (CalculatorModel)model;
            setCalculator(cm.getCalculator());
        } else if (type.isEventTypeSupported(CalculatorModel.CALCULATOR_UPDATED)) {
            updateButtons();
            table.update();
        }
        
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            // A shown fact that has been detached from the instance tree or set to nil can no
            // longer be explained, so the view is emptied.
            if (targetItem != null && (targetItem.getParent() == null || targetItem.isNil())) {
                clearTable();
            } else {
                if (table != null) {
                    updateButtons();
                    // Values are refreshed here only in automatic mode; otherwise they change when
                    // showCalculationDetail forces a recalculation.
                    if (autoUpdate) {
                        table.update();
                    }
                    table.revalidate();
                    table.repaint();
                }
            }
        }
        
        if (type.isEventTypeSupported(CalculationSettingModel.NEED_TO_CALCULATE_CHANGED) ||
            type.isEventTypeSupported(CalculationSettingModel.ALL_CHANGED)) {
            CalculationSettingModel csm = (CalculationSettingModel)model;
            needToCalculation = csm.isNeedToCalculation();
        }
        
        if (type.isEventTypeSupported(CalculationSettingModel.AUTO_UPDATE_CHANGED) ||
            type.isEventTypeSupported(CalculationSettingModel.ALL_CHANGED)) {
            CalculationSettingModel csm = (CalculationSettingModel)model;
			autoUpdate = csm.isAutomaticallyUpdate();
        }
        
        if (type.isEventTypeSupported(CalculationItemModel.EVENT_SHOW_CALCULATION_DETAIL)) {
            CalculationItemModel ecm = (CalculationItemModel)model;
            // Only numeric facts have a breakdown; the pane is brought forward before it fills,
            // and a role given by the event replaces the one chosen by default.
            if (ecm.getUserElement() instanceof NumericItem) {
                setSelected(true);
                showCalculationDetail((NumericItem) ecm.getUserElement());
                if (ecm.getXlinkRole() != null) {
                    xlinkRoleChanged(ecm.getXlinkRole());
                }
            }    
        }
        if (type.isEventTypeSupported(TaxonomyUpdateModel.TAXONOMY_UPDATED)) {
            TaxonomyUpdateModel tum = (TaxonomyUpdateModel)model;
            table.update();
        }
    }
    
    /**
     * Empties the view while keeping the table, so that a later showCalculationDetail can fill it
     * again; updateButtons then disables both drill buttons because no fact is shown.
     */
    private void clearTable() {
        xlinkRoleComboBox.removeAllItems();
        contextLabel.setText("");
        unitLabel.setText("");
        targetItem = null;
        info.setTargetItem(null, null);
        table.update();
        updateButtons(); 
    }

    private void setEditorView(EditorView ev) {
        editorView = ev;
        // The editor view may arrive before any table exists; setCalculator passes it on when the
        // table is built.
        if (table != null)  {
            table.setEditorView(editorView);
            table.revalidate();
            table.repaint();
        }
        xlinkRoleComboBox.setEditorView(editorView);
        xlinkRoleComboBox.revalidate();
        xlinkRoleComboBox.repaint();
    }
    
    private void setCalculator(Calculator cal) {
        calculator = cal;
        // The old table is taken out and its listeners detached before new ones are made, so that
        // the shared listeners are attached only to the current table.
        if (scPane != null) {
            panel.remove(scPane);
            table.removeMouseListener(mouseListener);
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }
        // A new info wraps the new calculator, so any fact shown before is dropped and the view
        // starts empty.
        info = new CalculationDetailInfo(calculator);
        table = new CalculationDetailTable(info);
        table.addMouseListener(mouseListener);
        table.getSelectionModel().addListSelectionListener(selectionListener);
        scPane = new JScrollPane(table);
        panel.add(scPane, BorderLayout.CENTER);
        upButton.setVisible(true);
        downButton.setVisible(true);
        setEditorView(editorView);
        
        DefaultPopupMenuCreator pmc = new DefaultPopupMenuCreator();
        pmc.addMenuItem(displayPrefLabelMenu);
        JPopupMenu pm = pmc.createPopupMenu();
        // The preferred-label checkbox is reached by right-clicking the header of each new table.
        new PopupMenuSupport(table.getTableHeader(), pm);
        
        // Applies the state loaded from config to each rebuilt table and pushes it to the table at
        // once.
        displayPrefLabelMenu.setState(displayPrefLabelMenuDefaultState);
        displayPreferredLabelMenuUpdated();
    }

    private void setInstance(Instance i) {
        instance = i;
        // The combo box needs the taxonomy set to show the roles; a new instance also drops the
        // old selection and disables the menu items.
        xlinkRoleComboBox.setTaxonomySet(instance.getTaxonomySet());
        selectedUserElem = null;
        updateMenus();
    }
	
    final void itemDoubleClicked() {
        // Double-clicking a child row selects that child in the editor, and the total row selects
        // the shown fact itself.
        int row = table.getSelectedRow();
        if (row == -1) {
            return;
        }
        NumericItem ni = null;
        // The last row holds the target (total) item itself.
        if (row == table.getRowCount() - 1) {
            ni = info.getTargetItem();
        } else {
            ni = info.getChild(row).getItem();
        }
        if (ni != null) {
            CalculationItemModel model = new CalculationItemModel();
            // The role now shown goes with the fact, so that listeners can show it under the same
            // link role.
            model.setXlinkRole((String) xlinkRoleComboBox.getSelectedItem());
            model.setUserElement(ni);
            
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
        }
    }

    private void updateMenus(InstanceTable table) {
        // Returns early only when neither the selected row count nor the selected column count is
        // 1; otherwise the cell at the lead selection is read.
        if (table.getSelectedRowCount() != 1 && table.getSelectedColumnCount() != 1) {
            showDetailMenuInfo.setEnabled(false);
            showDetailMenuInfoRightClick.setEnabled(false);
            return;
        }
        Object o = table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
        // Headers and empty cells give no sheet value, so detail cannot be asked for from them.
        if (!(o instanceof InstanceSheetValue)) {
            showDetailMenuInfo.setEnabled(false);
            showDetailMenuInfoRightClick.setEnabled(false);
            return;
        }
        
        InstanceSheetValue isv = (InstanceSheetValue)o;
        selectedUserElem = isv.getUserElement();
        elementDecl = isv.getElementDecl();
        updateMenus();
    }
    
    private void updateMenus() {
        // Needs a calculator and a selected numeric fact that is not nil and whose declaration is
        // the same object as the last declaration selected.
        if (calculator == null || selectedUserElem == null || selectedUserElem.isNil() ||
            selectedUserElem.getElementDecl() != elementDecl ||
            !selectedUserElem.getElementDecl().isNumericItemDecl()) {
            showDetailMenuInfo.setEnabled(false);
            showDetailMenuInfoRightClick.setEnabled(false);
            return;
        }
        NumericItem ni = (NumericItem)selectedUserElem;
        // The items are enabled as soon as any role of the fact has a calculated value; a fact
        // with roles but no values under any of them stays disabled.
        Iterator it = calculator.getCalculationLinkRoles(ni);
        while (it.hasNext()) {
            String xlinkRole = (String) it.next();
            if (calculator.getCalculatedValue(xlinkRole, ni) != null) {
                showDetailMenuInfo.setEnabled(true);
                showDetailMenuInfoRightClick.setEnabled(true);
                return;
            }
        }
        showDetailMenuInfo.setEnabled(false);
        showDetailMenuInfoRightClick.setEnabled(false);
        return;
    }
    
	public void saveProperties(int seq, ConfigProperties props) {
		// Saves the checkbox state as it is now, so that init must have created the menu before
		// this is called.
		props.setProperty(PROP_DISPLAY_PREFERRED_LABEL, displayPrefLabelMenu.getState());
	}

	public void loadProperties(int seq, ConfigProperties props) {
        // A missing or non-"true" value gives false; the loaded state takes effect only when
        // setCalculator next builds a table.
        displayPrefLabelMenuDefaultState = "true".equals(props.getProperty(PROP_DISPLAY_PREFERRED_LABEL));
    }

}
