/*
 * Shows how a selected numeric fact in an XBRL instance breaks down into its summation-item
 * children, as a table with one row per child and a final row for the item itself. Model events
 * feed the pane its instance, editor view, calculator and settings. A calculator-created event
 * builds the table and its CalculationDetailInfo, so a calculator must arrive before any display.
 * Selection events and the instance-table popup record the selected element and enable the menu
 * items. Running a menu item or receiving a show-detail event calls showCalculationDetail, which
 * picks a link role, fills the info object and refreshes the table. The drill buttons re-run it on
 * the parent summation item or on the selected child.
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
 * 計算詳細パネルです。
 * 数値項目を選択したときに、計算関係を表示します。
 * 数値項目を変更すれば、計算詳細も同様に更新します。
 */
public class CalculationDetailPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ConfigurableComponent {
    /** プラグインのID */
    public static final String ID = "inscrt.calcdetail";

    private CalculationDetailTable calculationTable; //計算リンク表
    private CalculationDetailInfo calculationInfo; //計算リンク情報
    private JPanel mainPanel; //コントロール用のメインパネル
    private JScrollPane scrollPane; //計算リンク表のスクロールパネル
    private DefaultMenuItemInfo viewMenuItem; //ビューメニュー
    private DefaultMenuItemInfo popupMenuItem; //ポップアップメニュー
    /**
     * Set by selection events and by the instance-table popup, and cleared when an instance loads;
     * the menu executors act on it only when it is a NumericItem.
     */
    private UserElement selectedElement; //選択されている利用者要素
    /**
     * Preferred role for the next display; showCalculationDetail falls back to the first offered
     * role when this one has no summation-item link for the new item.
     */
    private String xlinkRole; //リンクロール
    private ElementDecl elementDecl; //要素宣言
    /**
     * Item whose breakdown is shown; null means nothing is shown, and the combo listener, the
     * drill lookups and getSelectedRowItem all check it.
     */
    private NumericItem targetItem; //対象数値項目
    private Instance instance; //インスタンス
    private EditorView editorView; //エディタビュー
    private Calculator calculator; //計算処理
    private XLinkRoleComboBox roleComboBox; //リンクロールコンボボックス
    private ActionListener roleChangeListener; //リンクロール変更リスナー
    private JLabel contextLabel; //コンテキストラベル
    private JLabel unitLabel; //ユニットラベル
    private ToolBarButton drillUpButton; //Drill-UPボタン
    private ToolBarButton drillDownButton; //Drill-DOWNボタン
    private MouseListener tableMouseListener; //計算リンク表マウスリスナー
    private ListSelectionListener tableSelectionListener; //計算リンク表セレクションリスナー
    private boolean needToCalculate; //計算が必要
    /**
     * When false, showCalculationDetail forces a recalculation before it displays; when true,
     * user-element events also refresh the table content.
     */
    private boolean automaticallyUpdate; //自動更新
    private boolean addToViewMenu; //ビューメニューへの追加
    private DefaultCheckBoxMenuItemInfo displayPreferredLabelItem; //「優先ラベルを表示」メニュー
    /**
     * Last value read by loadProperties; setCalculator copies it into the check-box item each time
     * it builds a table.
     */
    private boolean preferredLabelState = false; //優先ラベルの状態
    
    /**
     * コンストラクタです。
     */
	public CalculationDetailPane() {
	    // The default is true, and newInstance uses this constructor, so any pane created through
	    // newInstance registers its View menu item.
	    this(true);
	}

	/**
	 * コンストラクタです。
     * @param v ビューメニューに追加
     */
	public CalculationDetailPane(boolean v) {
	    // Builds the whole layout once; the center slot stays empty until setCalculator adds the
	    // scroll pane that holds the table.
	    mainPanel = new JPanel(new BorderLayout());

	    //リンクロールコンボボックス
	    roleComboBox = new XLinkRoleComboBox();
	    // Reacts only while an item is shown, so picking a role in an empty pane does not rebuild
	    // anything; setRoleChoices detaches it while it refills the list.
	    roleChangeListener = new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	            if (targetItem != null) {
	                String role = (String)roleComboBox.getSelectedItem();
	                xlinkRoleChanged(role);
	            }
	        }
	    };
	    roleComboBox.addActionListener(roleChangeListener);
	    ItemSelectionComboBoxPanel roleComboPanel = new ItemSelectionComboBoxPanel(roleComboBox);

	    //ラベル
	    contextLabel = new JLabel();
	    contextLabel.setForeground(Color.blue);
        unitLabel = new JLabel();
        unitLabel.setForeground(Color.blue);
        
        JPanel northPanel = new JPanel(new BorderLayout());
        JPanel linkLabelPanel = new JPanel(new BorderLayout());
        JPanel roleComboPanel2 = new JPanel(new BorderLayout());
        // The north area holds the link-role row on top and, below it, a two-column grid with the
        // context and unit values.
        linkLabelPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelLinkRole") + " : "), BorderLayout.WEST);
        roleComboPanel2.add(roleComboPanel, BorderLayout.CENTER);
        roleComboPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 20));
        linkLabelPanel.add(roleComboPanel2, BorderLayout.CENTER);
        northPanel.add(linkLabelPanel, BorderLayout.NORTH);
        
        JPanel subPanel = new JPanel(new BorderLayout(5, 5));
        subPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel contextPanel = new JPanel(new BorderLayout(5, 5));
        contextPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel labelsPanel = new JPanel(new GridLayout(0, 2));
        JLabel contextLabel1 = new JLabel(MessageCreator.createMessage("inscrt.labelContext") + " : ");
        JLabel unitLabel1 = new JLabel(MessageCreator.createMessage("inscrt.labelUnit") + " : ");
        subPanel.add(contextLabel1, BorderLayout.WEST);
        subPanel.add(contextLabel, BorderLayout.CENTER);
        contextPanel.add(unitLabel1, BorderLayout.WEST);
        contextPanel.add(unitLabel, BorderLayout.CENTER);
        labelsPanel.add(subPanel);
        labelsPanel.add(contextPanel);
        northPanel.add(labelsPanel, BorderLayout.CENTER);
        mainPanel.add(northPanel, BorderLayout.NORTH);

        JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
        // Both drill buttons start hidden and disabled; setCalculator makes them visible, and
        // updateButtons, showCalculationDetail and xlinkRoleChanged enable them.
        drillUpButton = new ToolBarButton(Icons.UP_DIR_ICON);
        drillUpButton.setToolTipText(MessageCreator.createMessage("inscrt.labelDrillUp"));
        drillUpButton.setVisible(false);
        drillUpButton.setEnabled(false);
        drillUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drillUp();
            }
        });
        drillDownButton = new ToolBarButton(Icons.DOWN_DIR_ICON);
        drillDownButton.setToolTipText(MessageCreator.createMessage("inscrt.labelDrillDown"));
        drillDownButton.setVisible(false);
        drillDownButton.setEnabled(false);
        drillDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drillDown();
            }
        });
        buttonPanel.add(drillUpButton);
        buttonPanel.add(drillDownButton);
        eastPanel.add(buttonPanel);
        mainPanel.add(eastPanel, BorderLayout.EAST);
        
        //リスナーをセットします
        tableMouseListener = new MouseAdapter() {
            // A double click moves the editor selection to the row's item; a single click only
            // changes the row selection, which updateButtons then handles.
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    showSelectedCalculation();
                }
            }
        };
        tableSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                updateButtons();
            }
        };
        
        //ビューメニューへの追加の有無を指定します
        addToViewMenu = v;
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#clean()
     */
	public void clean() {
	    // Drops the document-bound objects and detaches both table listeners so the discarded
	    // table no longer calls into this pane; the combo, labels and menu items are left as they
	    // are.
	    instance = null;
	    editorView = null;
	    calculator = null;
	    if (scrollPane != null) {
	        mainPanel.remove(scrollPane);
	    }
	    if (calculationTable != null) {
	        calculationTable.removeMouseListener(tableMouseListener);
	        calculationTable.getSelectionModel().removeListSelectionListener(tableSelectionListener);
	    }
	    calculationTable = null;
	    scrollPane = null;
        calculationInfo = null;
        targetItem = null;
        selectedElement = null;
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
     */
	public Component getComponent() {
	    return mainPanel;
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
     */
	public void repaint() {
	    mainPanel.repaint();
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
     */
	public String getId() {
	    return ID;
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
     */
	public EditorCore newInstance() {
        // The new pane always uses the default constructor, so it adds its View menu item whatever
        // this pane's flag is.
        return new CalculationDetailPane();
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#init()
     */
	public void init() {
	    // Needs the parent editor to be set. Registers for model events and selection changes,
	    // builds the menu items, attaches the popup extension and registers for configuration.
	    super.init();

	    //表示名／説明
	    setDisplayName(MessageCreator.createMessage("inscrt.labelCalcDetail"));
	    setDescription(MessageCreator.createMessage("inscrt.tooltipCalcDetailPane"));
	    
	    Editor parent = this.getParent();

	    //モデルリスナを設定します
	    parent.getModelEventManager().addModelEventListener(this);
        parent.getModelSelectionManager().addModelSelectionListener(this);
	    
        //ビューメニュー
        viewMenuItem = new ShowCalculationDetailMenuItemInfo();
        // Acts only when the current selection is a numeric item; after showing it, the pane is
        // marked as selected.
        viewMenuItem.setMenuExecutor(new MenuExecutor(){
		    public void execute(MenuItemInfo menu) {
		        if (selectedElement instanceof NumericItem) {
		            showCalculationDetail((NumericItem)selectedElement);
		            setSelected(true);
	            }
	        }
        });

	    //ポップアップメニュー
		popupMenuItem = new ShowCalculationDetailMenuItemInfo();
		popupMenuItem.setMenuExecutor(new MenuExecutor(){
		    public void execute(MenuItemInfo menu) {
                if (selectedElement instanceof NumericItem) {
                    showCalculationDetail((NumericItem)selectedElement);
                    setSelected(true);
                }
            }
		});
        // The View menu item is created in every case but added to the menu bar only when the
        // constructor flag asks for it.
        if (addToViewMenu) {
            DefaultMenuProvider defaultProvider = new DefaultMenuProvider();
            DefaultMenuInfo viewMenu = new ViewMenuInfo();
            defaultProvider.addMenu(viewMenu);
            viewMenu.addChild(viewMenuItem);
            parent.getMenuManager().addMenuProvider(defaultProvider);
        }
        // updateMenus casts its argument to InstanceTable, so this extension is attached only to
        // the basic instance table's popup point. There it re-checks the menu state from the
        // table's selected cell.
        PopupMenuExtension extension = new PopupMenuExtension() {
            public void init(Object id) {}
            public MenuItemInfo[] getMenus() {
                return new MenuItemInfo[] { popupMenuItem };
            }
            public void updateMenus(Object id, Object obj) {
                updateFromTable((InstanceTable)obj);
            }
        };
	    
	    //イクステンションポイントにポップアップメニューとして登録します
        EditorExtensionPoint ep = parent.getExtensionPointById("inscrt.basicinstancetable.popupmenu");
        // Without that extension point the popup item is never offered, but the View menu item
        // still works.
        if (ep != null) {
            ep.addExtension(extension);
        }
        
        //「優先ラベルを表示」メニュー
        displayPreferredLabelItem = new DefaultCheckBoxMenuItemInfo("menu.inscrt.calcdetail.displaypreferredlabel");
        displayPreferredLabelItem.setMenuString(
                MessageCreator.createMessage("inscrt.labelDisplayPreferredLabel"));
        displayPreferredLabelItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                applyPreferredLabel();
            }
        });
        
        //設定管理オブジェクトにコンフィグ設定のモデルを登録します
        parent.getConfigurableComponentManager().addConfiguableComponent(ID, this);
	}

	/**
	 * 数値項目の計算詳細を表示します。
     * @param item 選択した数値項目
     */
    protected void showCalculationDetail(NumericItem item) {
        // Needs an instance (for the role lookup) and a table built by setCalculator, because both
        // are read without null checks below.
        targetItem = item;

        //リンクロールリストを算出します
        List roleChoices = getSummationRoles(targetItem.getElementDecl());

        //有効なリンクロールがリストに無ければリストの先頭のリンクロールに置き換えます
        String newRole = xlinkRole;
        // For example, if the preferred role is roleA and the item offers [roleB, roleC], roleB is
        // shown; if it offers nothing, the method returns and the table is not touched. The
        // preferred-role field itself is not changed here.
        if (!roleChoices.contains(xlinkRole)) {
            if (roleChoices.isEmpty()) {
                return;
            }
            newRole = (String)roleChoices.get(0);
        }

        //自動更新しない場合、計算をさせます
        if (!automaticallyUpdate) {
            // Sends a force-update event carrying this pane's calculator so that listeners
            // recompute values before the table reads them.
            CalculatorModel model = new CalculatorModel();
            model.setCalculator(calculator);
            getParent().getModelEventManager().dispatchModelEvent(this,
                    model, CalculatorModel.UPDATE_CALCULATION_VALUES_BY_FORCE);
        }

        //目的の数値項目と新しいリンクロールをセットして表表示します
        calculationInfo.setTargetItem(targetItem, newRole);
        // The info object must hold the new target before update(), because the table redraws from
        // it.
        calculationTable.update();

        //リンクロールコンボボックスにリンクロールリストをセットします
        setRoleChoices(roleChoices);

        //ラベルをセットします
        contextLabel.setText(targetItem.getContext().getId());
        unitLabel.setText(targetItem.getUnit().getId());

        // Enabled only when a non-nil parent summation item with the same context and unit exists
        // in the instance.
        drillUpButton.setEnabled(findSummationItem() != null);
    }

	/**
	 * リンクロールが変更された場合の処理を行います。
     * @param newRole 新しいリンクロール
     */
    protected void xlinkRoleChanged(String newRole) {
        // Stores the role as preferred, so later drills and displays keep using it when the next
        // item offers it.
        xlinkRole = newRole;
        roleComboBox.setSelectedItem(newRole);
        calculationInfo.setTargetItem(targetItem, newRole);
        calculationTable.update();
        drillUpButton.setEnabled(findSummationItem() != null);
    }

	/**
	 * 行をドリルアップまたはドリルダウンする際のボタンの有効・無効を判定します。
	 */
	private void updateButtons() {
        drillUpButton.setEnabled(findSummationItem() != null);

        // Drill-down needs a non-nil child row that is itself the total of at least one
        // calculation role; the final total row never qualifies.
        NumericItem numeric = getSelectedRowItem();
        if (numeric == null || numeric.isNil()) {
            drillDownButton.setEnabled(false);
        } else {
            drillDownButton.setEnabled(calculationInfo.getCalculator().
                    getCalculationLinkRoles(numeric).hasNext());
        }
	}
	
	/**
	 * 計算表を1つドリルアップします。
	 */
	private void drillUp() {
        // Carries the current role forward as the preferred role, so the parent is shown in the
        // same role when it has one.
        NumericItem numeric = findSummationItem();
        if (numeric == null) {
            return;
        }
        xlinkRole = calculationInfo.getXLinkRole();
        showCalculationDetail(numeric);
	}

	/**
	 * 計算表を1つドリルダウンします。
	 */
	private void drillDown() {
        NumericItem numeric = getSelectedRowItem();
        if (numeric == null) {
            return;
        }
        // Same as drillUp: the child opens in the current role if that role offers it, otherwise
        // in its first role.
        xlinkRole = calculationInfo.getXLinkRole();
        showCalculationDetail(numeric);
	}

    /**
	 * 「優先ラベルを表示」メニューの適用を行います。
	 */
	private void applyPreferredLabel() {
        // The check-box state is pushed into the table and the table is laid out again, because
        // preferred labels can change the cell text.
        calculationTable.setDisplayPreferredLabel(
                displayPreferredLabelItem.getState());
	    calculationTable.revalidate();
	    calculationTable.repaint();
	}

    /**
     * 対象数値項目の親リンクを返します。
     * @return 親リンク
     */
    private RelationLink findParentLink() {
        // Looks up the summation-item link anchored on the target's declaration in the shown role,
        // then takes its first parent model; when there are several parents, only the first is
        // used.
        if (targetItem == null) {
            return null;
        }
        RelationLink link = findSummationLink(targetItem.getElementDecl(),
                calculationInfo.getXLinkRole());
        if (link == null) {
            return null;
        }
        LinkModelList parents = link.getParentModels(null,
                calculationInfo.getXLinkRole(),
                "http://www.xbrl.org/2003/arcrole/summation-item");
        if (parents.size() == 0) {
            return null;
        }
        RelationLinkModel parentLinkModel = (RelationLinkModel)parents.get(0);
        return parentLinkModel.getParentRelationLink();
    }
	
	/**
	 * Drill-Upで移動できる集計項目を返します。
	 * @return 移動先の集計項目
	 */
	private NumericItem findSummationItem() {
        RelationLink link = findParentLink();
        if (link == null) {
            return null;
        }
        // The parent link's anchor is the declaration of the total item that the target
        // contributes to.
        ElementDecl parentDecl = (ElementDecl)link.getAnchor();
        
        // Walks up from the target's parent and scans each ancestor's direct children. The first
        // child with the parent declaration and the same context and unit (by s_equals) wins, so
        // matches in nearer ancestors take priority over ones further up.
        InstanceElement ancestor = targetItem.getParent();
        while (ancestor != null) {
            InstanceElementList children = ancestor.getChildren();
            int size = children.size();
            InstanceElement child;
            for (int idx = 0; idx < size; idx++) {
                child = children.get(idx);
                // Only children of element type 2 are cast to NumericItem and compared.
                if (child.getElementType() == 2) {
                    NumericItem num = (NumericItem)child;
                    
                    // Items without a context or a unit cannot match and are skipped instead of
                    // dereferenced.
                    if (num.getContext() == null || num.getUnit() == null) {
                        continue;
                    }
                    
                    if (parentDecl.equals(num.getElementDecl()) &&
                            num.getContext().s_equals(targetItem.getContext()) &&
                            num.getUnit().s_equals(targetItem.getUnit())) {
                        // A nil match ends the search with null instead of going on to outer
                        // ancestors, so drill-up stays disabled.
                        if (num.isNil()) {
                            return null;
                        } else {
                            return num;
                        }
                    }
                }
            }
            ancestor = ancestor.getParent();
        }
        return null;
	}
	
	/**
	 * 選択された行に対応するユーザ要素を取得します。
     * @return 選択行に対応する利用者要素
     */
    private NumericItem getSelectedRowItem() {
        if (calculationTable == null) {
            return null;
        }
        if (targetItem == null) {
            return null;
        }
        int selectedRow = calculationTable.getSelectedRow();
        // The last table row is the target's own total, not a child, so it is excluded. For
        // example, with 4 rows, rows 0 to 2 map to children 0 to 2, and row 3 and "no selection"
        // (-1) return null.
        if (selectedRow < 0 || selectedRow >= calculationTable.getRowCount() - 1) {
            return null;
        } else {
            return calculationInfo.getChild(selectedRow).getItem();
        }
    }

    /**
     * リンクロールコンボボックスのリンクロール選択肢を設定します。
     * @param roleChoices 置換先のリンクロールコンボボックスの選択肢
     */
    private void setRoleChoices(List roleChoices) {
        // Detaching the listener keeps removeAllItems, addItem and setSelectedItem from calling
        // xlinkRoleChanged and rebuilding the table while the list is being refilled.
        roleComboBox.removeActionListener(roleChangeListener);
        roleComboBox.removeAllItems();
        for (int i = 0; i < roleChoices.size(); i++) {
            String role = (String)roleChoices.get(i);
            roleComboBox.addItem(role);
        }
        // Selects the role the info object is actually showing, which may be the fallback chosen
        // in showCalculationDetail rather than the preferred one.
        roleComboBox.setSelectedItem(calculationInfo.getXLinkRole());
        roleComboBox.addActionListener(roleChangeListener);
    }

    /**
     * 指定の要素に対するsummation-itemリンクを持つリンクロールのリストを返します。
     * @param decl 対象の要素宣言
     * @return 該当のリンクロールのリスト
     */
    private List getSummationRoles(ElementDecl decl) {
        // Starts from every role the taxonomy set has for link type 2 and removes each role in
        // which the declaration anchors no summation-item link. The removal goes through the
        // iterator, so the returned list is the filtered one.
        List roleChoices = XWandUtils.getXLinkRolesAsList(
                instance.getTaxonomySet(), (short) 2);
        Iterator iter = roleChoices.iterator();
        while (iter.hasNext()) {
            String role = (String)iter.next();
            if (findSummationLink(decl, role) == null) {
                iter.remove();
            }
        }
        return roleChoices;
    }
    
    /**
     * 指定の要素に対するsummation-itemリンクを返します。
     * @param decl 要素宣言
     * @param xlinkRole リンクロール
     * @return 該当のリレーションリンク
     */
    private RelationLink findSummationLink(ElementDecl decl, String xlinkRole) {
        // A null result means the declaration is not a summation-item source in that role; both
        // getSummationRoles and findParentLink rely on this.
        return instance.getTaxonomySet().getRelationLinkByAnchor(
                (short) 2, decl,
                RelationLink.FILTER_RESOLVING, xlinkRole,
                "http://www.xbrl.org/2003/arcrole/summation-item");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model model) {
        // A user-element selection replaces the selected element. A declaration-path selection
        // only sets the preferred role and the declaration and keeps the element, so
        // updateMenuEnabled then checks whether the two still agree.
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElementModel ueModel = (UserElementModel)model;
            setSelectedElement(ueModel.getUserElement());
        } else if (model.isModelTypeSupported(ElementDeclPathModel.TYPE)) {
            ElementDeclPathModel epModel = (ElementDeclPathModel)model;
            applyElementDeclPath(epModel);
        }
    }
    
    /**
     * 要素宣言モデルを適用します。
     * @param model 要素宣言モデル
     */
    private void applyElementDeclPath(ElementDeclPathModel model) {
        // The role from the path becomes the preferred role for the next showCalculationDetail.
        xlinkRole = model.getXLinkRole();
        elementDecl = model.getElementDecl();
        updateMenuEnabled();
    }    

    /**
     * 選択されている利用者要素をセットします。
     * @param selectedElement 利用者要素
     */
    private void setSelectedElement(UserElement selectedElement) {
        this.selectedElement = selectedElement;
        // The declaration is taken from the element itself, so the identity check in
        // updateMenuEnabled passes for a plain element selection.
        this.elementDecl = (this.selectedElement != null) ?
                this.selectedElement.getElementDecl() : null;
        updateMenuEnabled();
    }    

    /* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
    	// Each block tests the event independently, so one event whose type or model matches
    	// several checks runs every matching block in this order.
    	if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
    		InstanceModel im = (InstanceModel)model;
    		setInstance(im.getInstance());
    	}
        
        //エディタビューモデル
        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            setEditorView(((EditorViewModel)model).getEditorView());
        }
        
        //計算が作成された
        if (type.isEventTypeSupported(CalculatorModel.CALCULATOR_CREATED)) {
            // Creating a calculator builds a fresh table. An update keeps the table and only
            // refreshes its buttons and content.
            setCalculator(((CalculatorModel)model).getCalculator());
        } else if (type.isEventTypeSupported(CalculatorModel.CALCULATOR_UPDATED)) {
            updateButtons();
            calculationTable.update();
        }
        
        //利用者要素が更新された
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            // If the shown item has been detached (no parent) or has become nil, the display is
            // cleared. Otherwise the buttons are re-checked, and the content is refreshed only
            // when automatic update is on.
            if (targetItem != null &&
                    (targetItem.getParent() == null || targetItem.isNil())) {
                resetSelection();
            } else if (calculationTable != null) {
                updateButtons();
                if (automaticallyUpdate) {
                    calculationTable.update();
                }
                calculationTable.revalidate();
                calculationTable.repaint();
            }
        }
        
        //計算を行うフラグが変更された
        if (type.isEventTypeSupported(CalculationSettingModel.NEED_TO_CALCULATE_CHANGED)
                || type.isEventTypeSupported(CalculationSettingModel.ALL_CHANGED)) {
            // ALL_CHANGED matches both this block and the next, so both flags are read from the
            // same model.
            CalculationSettingModel cModel = (CalculationSettingModel)model;
            needToCalculate = cModel.isNeedToCalculation();
        }
        
        //自動計算するフラグが変更された
        if (type.isEventTypeSupported(CalculationSettingModel.AUTO_UPDATE_CHANGED)
                || type.isEventTypeSupported(CalculationSettingModel.ALL_CHANGED)) {
            CalculationSettingModel cModel = (CalculationSettingModel)model;
            automaticallyUpdate = cModel.isAutomaticallyUpdate();
        }
        
        //計算詳細表示の要求をもとに数値項目を表示します
        if (type.isEventTypeSupported(CalculationItemModel.EVENT_SHOW_CALCULATION_DETAIL)) {
            CalculationItemModel cModel = (CalculationItemModel)model;
        	// Shows the item first, then applies the role the request asked for, if any. The
        	// requested role therefore overrides the fallback role that showCalculationDetail
        	// picked.
        	if (cModel.getUserElement() instanceof NumericItem) {
        		setSelected(true);
                showCalculationDetail((NumericItem)cModel.getUserElement());
                if (cModel.getXlinkRole() != null) {
                    xlinkRoleChanged(cModel.getXlinkRole());
                }
        	}
        }
        
        //タクソノミを更新した
        if (type.isEventTypeSupported(TaxonomyUpdateModel.TAXONOMY_UPDATED)) {
            TaxonomyUpdateModel uModel = (TaxonomyUpdateModel)model;
            calculationTable.update();
        }
    }
    
    /**
     * 対象数値項目の表示をクリアします。
     */
    private void resetSelection() {
        // Empties the combo and labels and gives the info object a null target, so the table shows
        // nothing and updateButtons disables drill-down.
        roleComboBox.removeAllItems();
        contextLabel.setText("");
        unitLabel.setText("");
        targetItem = null;
        calculationInfo.setTargetItem(null, null);
        calculationTable.update();
        updateButtons();
    }

    /**
     * エディタビューをセットします。
     * @param editorView エディタビュー
     */
    private void setEditorView(EditorView editorView) {
        // The view is stored even before a table exists; setCalculator applies it again to each
        // new table.
        this.editorView = editorView;
        if (calculationTable != null) {
            calculationTable.setEditorView(this.editorView);
            calculationTable.revalidate();
            calculationTable.repaint();
        }
        roleComboBox.setEditorView(this.editorView);
        roleComboBox.revalidate();
        roleComboBox.repaint();
    }

    /**
     * 計算処理をセットします。
     * @param calculator 計算処理
     */
    private void setCalculator(Calculator calculator) {
        // The old table's listeners are removed before it is replaced, so it stops calling back
        // into this pane after it leaves the panel.
        this.calculator = calculator;
        //スクロールパネルを生成して設定します。
        if (scrollPane != null) {
            mainPanel.remove(scrollPane);
            calculationTable.removeMouseListener(tableMouseListener);
            calculationTable.getSelectionModel().removeListSelectionListener(tableSelectionListener);
        }
        // Each calculator gets its own info object and table; the previous ones are dropped.
        calculationInfo = new CalculationDetailInfo(this.calculator);
        calculationTable = new CalculationDetailTable(calculationInfo);
        calculationTable.addMouseListener(tableMouseListener);
        calculationTable.getSelectionModel().addListSelectionListener(tableSelectionListener);
        scrollPane = new JScrollPane(calculationTable);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        drillUpButton.setVisible(true);
        drillDownButton.setVisible(true);

        //エディタビューをセットします
        setEditorView(this.editorView);
        
        //ポップアップメニューのセットします。
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator();
        creator.addMenuItem(displayPreferredLabelItem);
        JPopupMenu popup = creator.createPopupMenu();
        new PopupMenuSupport(calculationTable.getTableHeader(), popup);

        //各状態を適用します
        displayPreferredLabelItem.setState(preferredLabelState);
        applyPreferredLabel();
    }

    /**
     * インスタンスをセットします。
     * @param instance インスタンス
     */
    private void setInstance(Instance instance) {
    	// Clears the selected element because it belonged to the previous instance;
    	// updateMenuEnabled then disables both menu items.
    	this.instance = instance;
        roleComboBox.setTaxonomySet(instance.getTaxonomySet());
        selectedElement = null;
        updateMenuEnabled();
    }

    /**
     * 選択された計算リンク表のセルに対応する数値項目を表示します。
     */
    private void showSelectedCalculation() {
        // The last row maps to the target item and every other row to the child at the same index.
        // The selection event carries the role currently chosen in the combo.
        int selectedRow = calculationTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        NumericItem item = null;
        if (selectedRow == calculationTable.getRowCount() - 1) {
            item = calculationInfo.getTargetItem();
        } else {
            item = calculationInfo.getChild(selectedRow).getItem();
        }
        if (item != null) {
            CalculationItemModel model = new CalculationItemModel();
            model.setXlinkRole((String)roleComboBox.getSelectedItem());
            model.setUserElement(item);
            getParent().getModelSelectionManager().fireModelSelectionChanged(
                    this, model);
        }
    }

    /**
     * インスタンス表の選択セルからメニューの可否を更新します。
     * @param inscrtTable インスタンス表
     */
    private void updateFromTable(InstanceTable inscrtTable) {
        // Both items are disabled only when neither the selected row count nor the selected column
        // count is 1. Otherwise the first selected cell decides.
        if (inscrtTable.getSelectedRowCount() != 1 &&
                inscrtTable.getSelectedColumnCount() != 1) {
            viewMenuItem.setEnabled(false);
            popupMenuItem.setEnabled(false);
            return;
        }
        int row = inscrtTable.getSelectedRow();
        int col = inscrtTable.getSelectedColumn();
        Object obj = inscrtTable.getValueAt(row, col);
        if (!(obj instanceof InstanceSheetValue)) {
            viewMenuItem.setEnabled(false);
            popupMenuItem.setEnabled(false);
            return;
        }
        InstanceSheetValue value = ((InstanceSheetValue)obj);
        // Both values are taken from the cell so that updateMenuEnabled can check that they belong
        // together.
        selectedElement = value.getUserElement();
        elementDecl = value.getElementDecl();
        updateMenuEnabled();
    }
    
    /**
     * ビューメニューとポップアップメニューの可否を更新します。
     */
    private void updateMenuEnabled() {
        // Requires a calculator and a non-nil numeric element whose declaration is the very one
        // recorded (compared by identity).
        if (calculator != null && selectedElement != null
                && !selectedElement.isNil()
                && selectedElement.getElementDecl() == elementDecl
                && selectedElement.getElementDecl().isNumericItemDecl()) {
            NumericItem numeric = (NumericItem)selectedElement;
            // The items are enabled as soon as any role gives a non-null calculated value for the
            // element, so an element that no role sums up leaves them disabled.
            Iterator roles = calculator.getCalculationLinkRoles(numeric);
            while (roles.hasNext()) {
                String xlinkRole = (String)roles.next();
                if (calculator.getCalculatedValue(xlinkRole, numeric) != null) {
                    viewMenuItem.setEnabled(true);
                    popupMenuItem.setEnabled(true);
                    return;
                }
            }
        }
        viewMenuItem.setEnabled(false);
        popupMenuItem.setEnabled(false);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.conf
     *      .ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl
     *      .util.property.ConfigProperties)
     */
    public void saveProperties(int version, ConfigProperties prop) {
        // Saves the live check-box state, not preferredLabelState, so changes made through the
        // header popup are kept.
        prop.setProperty("displayPreferredLabel",
                displayPreferredLabelItem.getState());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.conf
     *      .ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl
     *      .util.property.ConfigProperties)
     */
    public void loadProperties(int version, ConfigProperties prop) {
        // Only the exact string "true" turns the option on; a missing key gives false. The value
        // takes effect when setCalculator next builds a table.
        preferredLabelState = "true".equals(prop.getProperty(
                "displayPreferredLabel"));
    }
}
