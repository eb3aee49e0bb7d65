package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.CollapseTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExpandTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

/** 
 * リンクベースの編集を行うためのエディタ画面<br>
 * このクラスを抽象クラスとして定義する．<br>
 */
public abstract class  LinkEditorPane
               extends AbstractEditorPane
            implements ModelSelectionListener
                     , ModelEventListener
                     , SequenceCommandExecutor{
	
	private class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer{
		/* (非 Javadoc)
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(
				JList			list, 
			     Object 		 value, 
			     int 	 	        index, 
			     boolean 	isSelected, 
			     boolean 	cellHasFocus){
			// Every value in these lists must be a TreeTableColumn, or the cast fails.
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			TreeTableColumn column = (TreeTableColumn)value;
			label.setText(column.getColumnName());
			// Grayed columns are dimmed only while unselected, so the selection colours stay
			// readable.
			if(! isSelected && LinkEditorPane.getGrayedColumns(LinkEditorPane.this).contains(column))
				label.setForeground(Color.LIGHT_GRAY);
			return label;
		}
	}
	
	/**
	 * Index 0 is deliberately null so that indexes 1 to 6 line up with ARC_NAMES and with the
	 * static loops that fill standardRoles and labelPairs. Keep both arrays the same length and
	 * order.
	 */
	protected static final String[] XLINK_NAMES
		= { null,
		    "presentationLink",
		    "calculationLink",
		    "definitionLink",
		    "labelLink",
		    "referenceLink",
		    "footnoteLink"
		  };
	
	protected static final String[] ARC_NAMES
		= { null,
		    "presentationArc",
		    "calculationArc",
		    "definitionArc",
		    "labelArc",
		    "referenceArc",
		    "footnoteArc"
		  };
	
	// 標準ロール
	private static final String[][] standardRoles = new String[7][];
	
	// 標準アークロール
	private static final String[][] labelPairs = new String[7][];
	
	// ドラッグ＆ドロップで受け付けるアクション
	private static final int DND_ACTIONS;
	
	static{
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		// Only slots 1 to 6 are filled, so standardRoles[0] and labelPairs[0] stay null. Any
		// lookup must use an index from 1 to 6.
		for(short i = 1; i <= 6; i++){
			standardRoles[i] = XWandUtils.getAvailableStdRoles(
					"http://www.xbrl.org/2003/linkbase"
					, XLINK_NAMES[i]);
		}
		for(short i = 1; i <= 6; i++){
			labelPairs[i] = XWandUtils.getAvailableStdArcroles(
					"http://www.xbrl.org/2003/linkbase"
					, ARC_NAMES[i]);
		}
		// The same action mask is used for the drop target and for the drag gesture recognizer, so
		// copy, move and link are accepted in both directions.
		DND_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK;
	}

	protected JSplitPane m_panel;
	protected JPanel m_panelForButtons;
	protected JPanel m_panelForBottom;
	protected CardLayout m_cardLayoutForBottom;
	
	// リンクの変更処理
	protected LinkModifier linkModifier;

	// オペレータ
	protected LinkOperator m_linkOperator;

	// 画面
	protected LinkTreeTablePanel m_treePanel;//ツリ-テ-ブルパネル
	protected JTree       m_tree;		//リンクツリー
	protected JTreeTable  m_treeTable;	//リンクツリーテーブル
	protected LinkInfoEditorPane m_liePane;		// 下画面
	protected TreeNode    m_selectedTreeNode;	// 選択されたツリーのノード

	// Selected角色
	protected JComboBox m_cmbXLinkRole;
	protected ActionListener m_xlinkRoleListener;

	// Selected弧色
	protected JComboBox m_cmbArcrole;
	protected ActionListener m_arcroleListener;
	
	//前方検索ボタン
	private JButton actionButton;
	
	//後方検索ボタン
	private JButton columnDeselectButton;
	
	//展示列选择框
	private ListSelectionPanel columnSelectionPanel;
	
	//列选择面板
	private JPanel columnSettingPanel;
	
	//列设定按钮
	private JButton columnSettingButton;
	
	//項目選択ボタン
	private JButton itemSelectionButton;
	
	//列フィルタ設定ボタン
	private JButton cancelButton;
	
	//角色选择数
	private JLabel xlinkRoleCountLabel;
	
	// 編集特性
	protected EditorView m_editorView;
	protected TaxonomyEditability m_editability;

	// ポップアップ・メニュー
	private JPopupMenu columnPopupMenu;
	protected JPopupMenu rootNodePopup;			// ルートノード用
	protected JPopupMenu roleNodePopup;			// ロールノード用
	protected JPopupMenu linkNodePopup;			// リンクノード用
	
	protected AddXLinkRoleMenuItemInfo addXLinkRoleMenu;		// Role追加メニュー
	protected EditXLinkRoleMenuItemInfo editXLinkRoleMenu;		// Role編集メニュー
	protected RemoveXLinkRoleMenuItemInfo removeXLinkRoleMenu;	// Role削除メニュー
	protected AddLinkMenuItemInfo addLinkMenu;					// リンク追加メニュー
	protected RemoveLinkMenuItemInfo removeLinkMenu; 			// リンク削除メニュー

	protected DefaultMenuItemInfo m_addLinkInfo;	
	protected DefaultMenuItemInfo m_removeLinkInfo;
	protected DefaultMenuItemInfo m_rlToCM;
	protected DefaultMenuItemInfo m_cmToRL;
	protected DefaultMenuItemInfo m_rlsToCMs;
	protected ExpandTreeMenuItemInfo expandMenu;				//ツリーを開く
	protected CollapseTreeMenuItemInfo collapseMenu;			//ツリーを閉じる
	protected FindMenuItemInfo findMenuInfo;					//リンクの検索
	
	private DefaultCheckBoxMenuItemInfo checkBoxMenuInfo;
	private DefaultCheckBoxMenuItemInfo displayedColumnsMenuInfo;
	protected DefaultMenuItemInfo m_updateOrderInfo;

	private JMenuItem columnFilterSettingItem;
	
	private JToggleButton		toggleButton;		// toggleボタン

	private LinkModel linkModel;

	private ElementDeclModel elementDeclModel;
	private ElementDeclModel notShowingElementDeclModel;
	private DisplayOptionModel displayOptionModel;
	private FileOptionModel fileOptionModel;

	protected DefaultRoleOptionModel m_defRoleOption;
	protected DefaultValueOptionModel m_defValueOption;

	protected CommandListener m_comListener;
	protected RoleExtractor m_roleExtractor = new RoleExtractor();
	private List selectedColumns;
	private List defaultColumns;
	private List columnCandidates;
	private LinkColumnBase linkColumn;
	private int firstColumnIndex;
	private int columnIndex;
	private int dialogFlags;
	private RoleResolveFunction roleResolveFunction;
	private UserLinkNameResolveFunction userLinkNameResolveFunction;
	private SequenceCommandSupporter sequenceCommandSupporter;

	private boolean dragAndDropEnabled = true;	// ドラッグ＆ドロップの可用性

	private List pendingLinkInformationModels = new ArrayList();
	
	/**
	 * By default drag and drop is enabled.
	 */
	protected LinkEditorPane(){
		this(true);
	}

	protected LinkEditorPane(boolean dragAndDropEnabled){
		this.dragAndDropEnabled = dragAndDropEnabled;
	}

	/**
	 * Delegates to m_panel, which is created only in init. Calling this before init throws
	 * NullPointerException.
	 */
	public void repaint() {
		m_panel.repaint();
	}

	/**
	 * The order matters. initPanels creates the operator, tree panel, combo boxes and lower pane
	 * that initialize, addListeners and createMenus rely on.
	 */
	public void init(){
		initPanels();
		initialize();
		addListeners();
		createMenus();
		
		// 環境プロパティを登録する
		final Editor editor = getParent();
		
		// The shared key is registered by every pane, while the getId key gives each pane its own
		// settings entry.
		editor.getConfigurableComponentManager()
			.addConfiguableComponent(
					"core.taxeditor.linkeditor", 
					new SharedProperty(null));
		
		editor.getConfigurableComponentManager()
			.addConfiguableComponent(
					getId(), 
					new EachProperty(null));
	}
	
	private void initPanels(){
		final Editor editor = getParent();
		
		m_linkOperator = createLinkOperator();
		
		// 登録済みのリンクオペレータがあればそれを使い、なければ登録する
		LinkOperatorType type = m_linkOperator.getLinkOperatorType();
		// Only one operator per LinkOperatorType is kept on the editor and shared by every pane of
		// that type. The operator created above is discarded when one is already registered, and
		// setSource rebinds the shared one to this pane.
		if(editor.getProperty(type) != null){
			m_linkOperator = (LinkOperator)editor.getProperty(type);
			m_linkOperator.setSource(this);
		}else{
			editor.setProperty(type, m_linkOperator);
		}
		
		// 編集対象となるモデルの新規生成
		linkModel = createLinkModel(null);
		// The command listener must exist before initTreeTable, which hands it to the tree panel.
		m_comListener = new MyCommandListener();
		m_treePanel = createLinkTreeTablePanel(m_linkOperator);
		m_treePanel.setPreferredSize(new Dimension(400, 500));
		m_treePanel.setSize(new Dimension(400, 500));
		
		/** ツリーテーブルの設定 start */
		initTreeTable();
		/** ツリーテーブルの設定 end */
		
		/** Role選択の設定 start */
		//Role选择画面
		JPanel selectPanel = createRoleSelectionPanel();
		
		//Role选择画面按钮面板
		JPanel selectPanelButtons = createColumnButtonPanel();
		
		JPanel rolePanel = new JPanel(new BorderLayout());
		//リンクとアークの属性が選択可能なコンボボックスを追加
		rolePanel.add(selectPanel, "Center");
		rolePanel.add(selectPanelButtons, "East");
		/** Role選択の設定 end */
		
		/** 列選択の設定 start */
		initColumnSelection();
		/** 列選択の設定 end */
		
		/** リンク&プロパティ表示画面の設定 start */
		m_panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		JPanel upPanel = new JPanel(new BorderLayout());
		m_panelForButtons = new JPanel(new BorderLayout());
		
		// ボタンパネルにボーダーをつける
		m_panelForButtons.setBorder(new EtchedBorder());
		
		JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
		JPanel finds = new JPanel(new GridLayout(1,3));
		

		m_liePane = new LinkInfoEditorPane(dragAndDropEnabled);
		m_liePane.setOwnerLinkbaseChangable(true);
		
		//toggleボタンを追加
		toggleButton = new JToggleButton();
		
		// アイコンの設定
		toggleButton.setIcon(Icons.UP_ICON);
		toggleButton.setSelectedIcon(Icons.DOWN_ICON);
		// The button starts selected, so DOWN_ICON is shown at first.
		toggleButton.setSelected(true);
		toggleButton.setToolTipText(MessageCreator.createMessage("taxeditor.menu.showHideLinkInfoDesc"));
		toggleButton.setPreferredSize(new Dimension(20, 20));
				
		//「前方検索」ボタン
		actionButton = new JButton(Icons.SEARCH_FORWARD_ICON);
		
		//「後方検索」ボタン
		columnDeselectButton = new JButton(Icons.SEARCH_BACKWARD_ICON);
		
		actionButton.setPreferredSize(new Dimension(20, 20));
		columnDeselectButton.setPreferredSize(new Dimension(20, 20));
		
		actionButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
		columnDeselectButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));
		
		// 前方検索と後方検索を指定
		if(isFindLinkEnabled()){
			finds.add(actionButton);
			finds.add(columnDeselectButton);
		}
		
		finds.add(toggleButton);
		rightButtons.add(finds);
		
		// 角色選択数表示字段を作成
		xlinkRoleCountLabel = new JLabel();
		// This must come after the label is created, because the count is written into
		// xlinkRoleCountLabel.
		updateXLinkRoleCount();
		
		m_panelForButtons.add("East", rightButtons);
		m_panelForButtons.add("West", xlinkRoleCountLabel);
		
		m_liePane.setReactLinkType(getLinkbaseType());
		
		// The lower pane is registered with the editor as a pane of its own, in addition to being
		// shown here as the "linkInfo" card.
		editor.addPane(m_liePane);
		m_cardLayoutForBottom = new CardLayout();
		m_panelForBottom = new JPanel(m_cardLayoutForBottom);
		m_panel.add(upPanel, JSplitPane.TOP);
  		upPanel.add("North", rolePanel);
  		upPanel.add("Center", m_treePanel);
  		upPanel.add("South", m_panelForButtons);
  		m_panelForBottom.add("linkInfo", m_liePane.getComponent());
  		m_panel.add(m_panelForBottom, JSplitPane.BOTTOM);
  		// The initial divider position is 220 pixels from the top, which leaves the rest of the
  		// height to the link information card.
  		m_panel.setDividerLocation(220);  

  		//tool tip
  		ToolTipManager.sharedInstance().registerComponent(toggleButton);
  		
  		/** リンク&プロパティ表示画面の設定 end */
		
  		linkModifier = createLinkModifier();
	}

	private void initColumnSelection() {
		// 列設定パネル
		columnSettingPanel = new JPanel(new BorderLayout());
		
		JPanel columnNamePanel = new JPanel(new GridLayout(1,2));
		columnNamePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.notDisplayedColumns")));
		columnNamePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.displayedColumns")));
		
		columnSelectionPanel = new MyListSelectionPanel(new ListItemSelectionStrategy(){
			/** (非 Javadoc)
			 * @see com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy#selectItem(com.belnonex.xml.xbrl.swing.list.ListSelectionPanel, java.lang.Object)
			 */
			public void selectItem(ListSelectionPanel dialog, Object item) {
				LinkEditorPane.selectColumn(LinkEditorPane.this, dialog, item);
			}

			/** (非 Javadoc)
			 * @see com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy#unselectItem(com.belnonex.xml.xbrl.swing.list.ListSelectionPanel, java.lang.Object)
			 */
			public void unselectItem(ListSelectionPanel dialog, Object item) {
				LinkEditorPane.unselectColumn(LinkEditorPane.this, dialog, item);
			}
		});
		
		
		//Listのレンダラを変更
		final TableColumnSelectionListCellRenderer translationListCellRender = 
			new TableColumnSelectionListCellRenderer();
		
		columnSelectionPanel.getSelectedListComponent().getListComponent().setCellRenderer(translationListCellRender);
		columnSelectionPanel.getUnselectedListComponent().setCellRenderer(translationListCellRender);
		
		columnSelectionPanel.getSelectedListComponent().getListComponent().addListSelectionListener(new ListSelectionListener(){
			/** (非 Javadoc)
			 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
			 */
			public void valueChanged(ListSelectionEvent e){
				LinkEditorPane.columnSelectionChanged(LinkEditorPane.this);
			}
		});
		
		JPanel buttonPanel = new JPanel();
		//列設定ボタン
		cancelButton = new JButton(
				MessageCreator.createMessage("taxeditor.label.columnFilterSetting"));
		cancelButton.addActionListener(new ActionListener(){
			/** (非 Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e){
				LinkEditorPane.applyColumnFilterSetting(LinkEditorPane.this);
			}
		});
		// The apply button starts disabled.
		cancelButton.setEnabled(false);
		
		//初期状態に戻すボタン
		JButton initButton = new JButton(MessageCreator.createMessage("taxeditor.label.initStatus"));
		initButton.addActionListener(new ActionListener(){
			/** (非 Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e){
				// Both lists are reset together, so the displayed and hidden columns are restored
				// as a pair.
				LinkEditorPane.getColumnSelectionPanel(LinkEditorPane.this)
					.setValues(LinkEditorPane.this.getDefaultTableColumns());
				LinkEditorPane.getColumnSelectionPanel(LinkEditorPane.this)
					.setUnselectedValues(LinkEditorPane.this.getDefaultUnTableColumns());
			}
		});
		
		//各ボタンのパネルを追加
		buttonPanel.add(cancelButton);
		buttonPanel.add(initButton);
		
		//各種パネルを列設定パネルに追加
		columnSettingPanel.add(columnNamePanel, "North");
		columnSettingPanel.add(columnSelectionPanel, "Center");
		columnSettingPanel.add(buttonPanel, "South");
		
		//列リストを追加
		columnCandidates = new ArrayList();
		//固定列
		columnCandidates.addAll(m_treePanel.getFixedTableColumns());
		
		//初期状態の列テーブルに設定
		resetTableColumns();
	}

	private JPanel createColumnButtonPanel() {
		JPanel selectPanelButtons = new JPanel();
		
		// 選択したxlinkRole表示的ボタンを作成
		itemSelectionButton = new JButton(
				Icons.ITEM_SELECTION_ICON);
		itemSelectionButton.setToolTipText(
				MessageCreator.createMessage("taxeditor.label.columnFilterSetting"));
		itemSelectionButton.setPreferredSize(new Dimension(20, 20));
		
		//コンソーシアム機能が有効な場合のみ設定
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
			selectPanelButtons.add(itemSelectionButton);
		// The button is always created and disabled even when it is not added, so the field is
		// never null.
		itemSelectionButton.setEnabled(false);
		
		//列表示の設定ボタンを追加
		columnSettingButton = new JButton(
				Icons.TABLE_SETTING_ICON);
		columnSettingButton.setToolTipText(
				MessageCreator.createMessage("taxeditor.button.columnSetting"));
		columnSettingButton.setPreferredSize(new Dimension(20, 20));
		selectPanelButtons.add(columnSettingButton);
		return selectPanelButtons;
	}

	private JPanel createRoleSelectionPanel() {
		/****************************selectPanel start ****************************/
//		ロールの選択画面説明
		JLabel xlinkRoleLabel = new JLabel(
				MessageCreator.createMessage("taxeditor.label.xlinkRole"));
		
		//Selected色列表
		m_cmbXLinkRole = new JComboBox();
	
		ItemSelectionComboBoxPanel xlinkRolePanel; 
		xlinkRolePanel = 
			new ItemSelectionComboBoxPanel(m_cmbXLinkRole);
		
		//xlinkRole用のパネル
		JPanel roles = new JPanel(new BorderLayout());
		roles.add(xlinkRoleLabel, "West");
		roles.add(xlinkRolePanel, "Center");
		
		m_xlinkRoleListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LinkEditorPane.xlinkRoleSelected(LinkEditorPane.this);
			}
		};
		
		m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);

		// 角色选择的情况
		m_cmbXLinkRole.addMouseListener(new MouseAdapter() {
			// The candidates are rebuilt when the mouse enters the combo box, so the list reflects
			// the current taxonomy before it is opened.
			public void mouseEntered(MouseEvent me) {
				// 再设定角色清单
				updateXLinkRoleCandidates();
			}
		});

		// 更改所列出的角色。
		m_cmbXLinkRole.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

				super.getListCellRendererComponent(
					list,
					value,
					index,
					isSelected,
					cellHasFocus);
				// The renderer instance is reused for every cell, so the tooltip left by the
				// previous cell is cleared first.
				setToolTipText(null);
				
				// 空文字の場合は「すべて」を表示
				if (value instanceof String
					&& ((String) value).length() == 0) {
						
					setText(MessageCreator.createMessage("common_xwand.filterAll"));
				} 
				else if (value != null && value.toString() != null) {
					// The operator and editor view may still be unset when the combo box is first
					// painted. The raw value is shown in that case.
					TaxonomySet taxoSet = (
						m_linkOperator == null)
							? null
							: m_linkOperator.getTaxonomySet();
					String role = value.toString();
					role = (m_editorView == null)
							? role
							: m_editorView.getXLinkRoleString(taxoSet, role);
					setText(role);
					// The raw role is shown as a tooltip only when the display string differs from
					// it.
					if(! XBRLUtils.equals(role, value.toString())){
						setToolTipText(value.toString());
					}
				}
				return this;
			}
		});

		//アークロールのコンボボックスを表示する
		JLabel arcRoleLabel = new JLabel(
				MessageCreator.createMessage("taxeditor.label.arcrole"));
		
		//Selected弧列表
		m_cmbArcrole = new JComboBox();
	
		ItemSelectionComboBoxPanel arcRolePanel = new ItemSelectionComboBoxPanel(
			m_cmbArcrole);
		
		//arcrole用のパネル
		JPanel arcroles = new JPanel(new BorderLayout());
		arcroles.add(arcRoleLabel, "West");
		arcroles.add(arcRolePanel, "Center");
		
		m_arcroleListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LinkEditorPane.arcroleSelected(LinkEditorPane.this);
			}
		};
		m_cmbArcrole.addActionListener(m_arcroleListener);
		
		// 选择弧的情况
		m_cmbArcrole.addMouseListener(new MouseAdapter() {
			// This mirrors the xlink role combo box: the arcrole candidates are refreshed on mouse
			// entry.
			public void mouseEntered(MouseEvent me) {
				// 更新弧的清单
				updateArcroleCandidates();
			}
		});

		// 更改所列出的弧色。
		m_cmbArcrole.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

				super.getListCellRendererComponent(
					list,
					value,
					index,
					isSelected,
					cellHasFocus);
				// The tooltip is reset for the same reason as in the xlink role renderer, because
				// this renderer is also reused.
				setToolTipText(null);
				
				// 空文字の場合は「すべて」を表示
				if (value instanceof String
					&& ((String) value).length() == 0) {
						
					setText(MessageCreator.createMessage("common_xwand.filterAll"));
				} 
				else if (value != null && value.toString() != null) {
					TaxonomySet taxoSet =
						(m_linkOperator == null)? null : m_linkOperator.getTaxonomySet();
					String role = value.toString();
					role = (m_editorView == null)? role : m_editorView.getArcroleString(taxoSet, role);
					setText(role);
					// 表示名が元の値と異なる場合は元の値をツールチップに表示
					if(! XBRLUtils.equals(role, value.toString())){
						setToolTipText(value.toString());
					}
				}
				return this;
			}
		});
	
		// 保持相同的尺寸
		SwingUtils.arrangePreferredSize(new JComponent[]{xlinkRoleLabel,arcRoleLabel});

		JPanel selectPanel = new JPanel(new GridLayout(2,1));
		selectPanel.add(roles);
		selectPanel.add(arcroles);

		/****************************selectPanel end ****************************/
		return selectPanel;
	}
	
	private void initTreeTable(){
		m_treeTable = m_treePanel.getJTreeTable();
		// The transfer handler is installed even when drag and drop is disabled.
		m_treeTable.setTransferHandler(new LinkTreeTableTransferHandlerEx(null));
		
		// デフォルトのコマンドリスナを登録(操作の実行用のリスナ)
		m_treePanel.setCommandListener(m_comListener);
		
		if(dragAndDropEnabled){
			/** ドロップの宣言 start */
			DropTargetListener myDropTargetListener = createDropTargetListener();
			// The DropTarget constructor attaches itself to m_treeTable, so no reference needs to
			// be kept.
			new DropTarget(
					m_treeTable, 
					DND_ACTIONS,
					myDropTargetListener, 
					true);
			/** ドロップの宣言 end */
	
			/** ドラッグの宣言 start */
			CursorDragSourceListener myDragSourceListener = new CursorDragSourceListener();
			
			MyDragGestureListener myDragGestureListener
				= new MyDragGestureListener(
					myDragSourceListener);
			// ドラッグの認識オブジェクトを作成
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
					m_treeTable,
					DND_ACTIONS, 
					myDragGestureListener);
			/** ドラッグの宣言 end */
		}

		m_tree = m_treeTable.getTree();
		m_tree.getSelectionModel().addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					// 選択された場合のみ
					if (e.isAddedPath() == true) treeSelectionChanged();
				}
			});
	}

}
