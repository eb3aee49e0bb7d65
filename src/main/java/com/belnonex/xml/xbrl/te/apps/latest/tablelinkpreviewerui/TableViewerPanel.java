/*
 * Builds a table-linkbase previewer panel that shows a grid of header and value cells and explains
 * the cell that has focus. The table picked in the top combo box goes to the builder together with
 * an option object, which is filled from the editor view, the extra label settings and the formula
 * parameters. The builder returns a layout table, which is wrapped in a style sheet and handed to
 * the grid pane. One combo box per z-axis header picks the z slice, and the focused cell fills the
 * info table below with the aspects, rule-set tags and filters that cover it. In edit mode,
 * buttons, a popup menu and double clicks toggle cell editability, and OK or Cancel records m_isOk
 * and disposes the owning frame. The fields option, layoutTable and parameterList are shared
 * state: each style sheet build rewrites them, and the dialogs and label helpers read them.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellSelectionListener;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.list.ListSorter;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.te.apps.TableViewerFrm;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.ComboBoxString;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheetEx;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.HeaderGridCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.TableLinkSelectableGridCellPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.te.utils.MyAspectNodeLabelResolver;
import com.belnonex.xml.xbrl.te.utils.MyRelationshipNodeLabelResolver;
import com.belnonex.xml.xbrl.te.utils.MyRuleNodeLabelResolver;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table Linkbase Previewerパネルクラス
 *
 */
public class TableViewerPanel extends JPanel {

	private static final long serialVersionUID = -4486353531744598557L;

	/**
	 * メッセージリソースキー集
	 *
	 * @see com.belnonex.xml.xbrl.util.res.CommonResourceKeys
	 * @see com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys
	 * @see com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys
	 */
	static {
		// 共通部品のリソースを登録
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);

		// The three bundles are registered once, when the class loads, so every createMessage call
		// in the constructor and the handlers below can resolve its key. The preview bundle is
		// also given the class loader of its own resource-key class, so it is looked up through
		// that loader.
		MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME, TablelinkPreviewerResourceKeys.class.getClassLoader());
	}

	// ＦＩＥＬＤ
	TableViewerFrm m_frame;

	/**
	 * pnlButtons holds the bottom row of dialog buttons. pnlButtons2 holds the hypercube selector,
	 * the two checkboxes and the select/enable/disable buttons, and it is shown only while cell
	 * editability may be changed.
	 */
	JPanel pnlButtons = new JPanel();
	JPanel pnlButtons2 = new JPanel();

	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	TitledBorder titledBorder3;
	TitledBorder titledBorder4;
	BorderLayout borderLayout1 = new BorderLayout();
	GridLayout gridLayout2 = new GridLayout();
	GridLayout gridLayout3 = new GridLayout();
	JButton btnSelAll = new JButton();
	JButton btnEnable = new JButton();
	JButton btnDisable = new JButton();
	JButton btnOk = new JButton();
	JButton btnCancel = new JButton();

	private JPopupMenu m_popupMenu;
	private JMenuItem m_menuEnable;
	private JMenuItem m_menuDisable;

	JButton btnOpenDataModelFrm = new JButton();
	JButton btnTableLabelSettingFrm = new JButton();
	JButton btnTableParamSettingDlg = new JButton();

	/**
	 * The data-model frame is created on first use and updated afterwards. The label-setting
	 * dialog is also created once, and every style sheet build reads its extra label settings. The
	 * parameter dialog is rebuilt each time it is shown.
	 */
	TableDataModelStructureFrmImpl dataModelFrm;
	TableViewSettingDlg tableLabelSettingFrm;
	FormValidationOKCancelDialog tableParamDlg;
	/**
	 * parameterList is the full list installed into the table option on each build.
	 * oldParameterList is the simple list that pre-fills the parameter dialog and is broadcast
	 * when the dialog is accepted.
	 */
	FormulaLinkParameterList parameterList;
	FormulaLinkParameterList oldParameterList;



	TitledBorder titledBorder5;
	GridLayout gridLayout1 = new GridLayout();
	TitledBorder titledBorder6;
	GridLayout gridLayout5 = new GridLayout();

	JScrollPane pnlLanguage = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JScrollPane infoPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JSplitPane centerPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * Table resources in their original order. Indexes into it are model indexes, so a combo
	 * selection must first go through m_srtModel.modelIndex.
	 */
	TableResourceInformationList xbrlDoc = null;

	private JPanel tablePanel = null;
	private JPanel tablePanelForCmb1 = null;
	private JPanel tablePanelForCmb2 = null;

	private TableLinkSelectableGridCellPane gridCellPane = null;
	private JLabel tableLabel = null;
	private JLabel zAxisLabel = null;
	private JComboBox tableComboBox = null;
	/**
	 * Holds one combo box per z-axis header of the current layout table, or a single dummy combo
	 * holding "none" when the table has no z headers. It is rebuilt after every table change.
	 */
	private JComboBox[] zAxisComboBoxes = null;

	private JComboBox m_hcComboBox = null;

	private JCheckBox m_useAbstElemCb = null;
	private JCheckBox m_addEmptyHCCb = null;

	/**
	 * m_orgModel keeps the combo items in resource order. m_srtModel wraps it and is the model
	 * actually installed in the combo box, so view and model indexes can differ while sorting is
	 * on.
	 */
	private DefaultComboBoxModel m_orgModel;
	private ListSorter m_srtModel;
	private TableComboBoxRenderer m_comboBoxRenderer;
	private JTable infoTable = null;

	private DimensionalTaxonomy dimTax = null;
	private EditorView editorView = null;
	/**
	 * option and layoutTable are replaced on each style sheet build. The data-model frame and
	 * setEditorViewLanguageLabel read whatever the last build left here.
	 */
	private TableOption option = null;
	private TableLinkbaseLayoutModelBuilder tableProc = null;
	private EditableTable layoutTable = null;

	/** Z軸ヘッダが存在しない場合true */
	private boolean zAxisEmpty;
	/**
	 * The three label resolvers are created on the first build and reused afterwards. Each build
	 * points them at the current editor view before installing them into the new option.
	 */
	private MyRuleNodeLabelResolver ruleNodeLabelResolver = null;
	private MyAspectNodeLabelResolver aspectNodeLabelResolver = null;
	private MyRelationshipNodeLabelResolver relNodeLabelResolver = null;
	private Editor editor = null;

	/**
	 * <code>false</code>の場合、このダイアログはキャンセルされている。
	 * */
	private boolean m_isOk = false;
	/**
	 * Off-screen list used only as the JList argument when asking a combo renderer for a tooltip.
	 * Each time, it is given the combo's model first.
	 */
	private JList m_dummyList = new JList();

	public TableViewerPanel(TableViewerFrm tableFormFrm, TableResourceInformationList xbrlDoc, TableLinkbaseLayoutModelBuilder tableProc, Editor editor, EditorView editorView, FormulaLinkParameterList parameterList) throws Exception {

		// A null frame is rejected at once, because the Cancel and OK handlers dispose it and the
		// grid pane is created with it.
		if ( tableFormFrm == null ) {
			throw new NullPointerException();
		}
		m_frame = tableFormFrm;

		this.xbrlDoc = xbrlDoc;
		this.tableProc = tableProc;

		// Every field used by a style sheet build (builder, dimensional taxonomy, editor, editor
		// view) is assigned before initComponents, because initComponents already builds the first
		// table. That build also reads editor.getComponent(), so editor must not be null here.
		dimTax = TLUtils.getDimensionalTaxonomy(tableProc);

		this.editor = editor;

		this.editorView = editorView;
		// The incoming list only pre-fills the parameter dialog. parameterList itself is filled
		// from that dialog on the first style sheet build.
		this.oldParameterList = parameterList;

		try {
			initComponents();
		}
		catch(Exception e){
			throw e;
		}
	}

	/**
	 * The order of construction matters. The grid pane, and with it the first style sheet, is
	 * built before the table combo box exists, so that first build uses table index 0. The info
	 * table is created next, and only then is updateTableInfoTable called. createTablePanel later
	 * adds the table combo and the z combos, which read the layoutTable left by that first build.
	 */
	private void initComponents() throws Exception {
		gridLayout2.setRows(6);
		btnSelAll.setText(MessageCreator.createMessage( "swing.labelSelectAll" ));
		btnEnable.setText(MessageCreator.createMessage( "tableviewer.te.labelEnable" ));
		btnDisable.setText(MessageCreator.createMessage( "tableviewer.te.labelDisable" ));
		btnOk.setText(MessageCreator.createMessage( "common.buttonOK" ));
		btnCancel.setText(MessageCreator.createMessage( "common.buttonClose" ));
		btnSelAll.addActionListener(new BuiltInRepDlg_btnSelAll_actionAdapter());
		btnEnable.addActionListener(new BuiltInRepDlg_btnEnable_actionAdapter());
		btnDisable.addActionListener(new BuiltInRepDlg_btnDisable_actionAdapter());
		btnOk.addActionListener(new BuiltInRepDlg_btnOk_actionAdapter());
		btnCancel.addActionListener(new BuiltInRepDlg_btnCancel_actionAdapter());
		btnOpenDataModelFrm.addActionListener(new BuiltInRepDlg_btnOpenDataModelFrm_actionAdapter());
		btnOpenDataModelFrm.setText(MessageCreator.createMessage( "tableviewer.te.btn.openDataModelFrm" ));
		btnTableLabelSettingFrm.addActionListener(new BuiltInRepDlg_btnTableLabelSettingFrm_actionAdapter());
		btnTableLabelSettingFrm.setText(MessageCreator.createMessage( "tableviewer.te.label.btn.openLabelSettingFrm" ));
		btnTableParamSettingDlg.addActionListener(new BuiltInRepDlg_btnTableParamSettingFrm_actionAdapter());
		btnTableParamSettingDlg.setText(MessageCreator.createMessage( "tableviewer.te.label.btn.openParamSettingDlg" ));
		// The parameter dialog button is usable only when the builder reports at least one formula
		// parameter.
		btnTableParamSettingDlg.setEnabled(TLUtils.getParameters(tableProc).length > 0);
		gridLayout5.setVgap(0);
		pnlLanguage.setRequestFocusEnabled(true);
		// This first call creates the grid pane and builds the initial style sheet. Every listener
		// registered below is attached to the pane it returns.
		pnlLanguage.setViewportView(this.getTableGridCellPane());
		pnlLanguage.addComponentListener(new TablelinkPreviewer_gridCellPane_componentListener());


		infoPane.setRequestFocusEnabled(true);
		infoPane.setViewportView(this.createInfoTable());

		JPanel tmpP = new JPanel(new BorderLayout());
		tmpP.add(pnlLanguage, BorderLayout.CENTER);
		tmpP.add(pnlButtons2, BorderLayout.SOUTH);

		// Selection changes and editability changes both recompute button, menu and combo states,
		// so enable/disable always reflects the current selection.
		gridCellPane.addSelectionListener(new GridCellSelectionListener() {
			public void selectionChanged(SelectableGridCellPane pane) {
				updateButtonStates();
			}
		});

		gridCellPane.addCellEditabilityListener(
				new TableLinkSelectableGridCellPane.CellEditabilityListener() {
					public void editabilityChanged(TableLinkSelectableGridCellPane pane) {
						updateButtonStates();
					}
		});

		gridCellPane.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				int mod = e.getModifiersEx();

				// mod == 0 accepts the key only with no modifier held. N at the last item and P at
				// the first item do nothing. For example, with 5 tables and index 4 selected, N
				// leaves the selection unchanged, while P selects index 3, which triggers a full
				// table rebuild.
				if ( keyCode == KeyEvent.VK_N && mod == 0 ) {
					// 「N」キー（next）の場合：次の（下の）テーブルコンボボックスアイテムを選択する。
					if ( tableComboBox != null && tableComboBox.isEnabled() ) {
						int index = tableComboBox.getSelectedIndex();
						if ( index >= 0 && index + 1 < tableComboBox.getItemCount() ) {
							tableComboBox.setSelectedIndex(index + 1);
						}
					}
				} else if ( keyCode == KeyEvent.VK_P && mod == 0 ) {
					// 「P」キー（previous）の場合：前の（上の）テーブルコンボボックスアイテムを選択する。
					if ( tableComboBox != null && tableComboBox.isEnabled() ) {
						int index = tableComboBox.getSelectedIndex();
						if ( index > 0 ) {
							tableComboBox.setSelectedIndex(index - 1);
						}
					}
				}
			}
		});

		centerPane.add(tmpP);
		centerPane.add(infoPane);
		// Gives the grid 400 pixels above a thin divider, with the info table below.
		centerPane.setDividerLocation(400);
		centerPane.setDividerSize(3);
		this.updateTableInfoTable();


		pnlButtons.add(btnOpenDataModelFrm);
		pnlButtons.add(btnTableLabelSettingFrm);
		pnlButtons.add(btnTableParamSettingDlg);
		pnlButtons.add(btnOk);
		pnlButtons.add(btnCancel);

		pnlButtons2.setLayout(new BorderLayout());

		JPanel pnl = new JPanel( new BorderLayout());
		JPanel pnl2 = new JPanel();
		pnlButtons2.add( pnl, BorderLayout.NORTH);
		pnlButtons2.add( pnl2, BorderLayout.CENTER);

		// ハイパーキューブ選択コンボボックスパネル作成
		{
			JLabel l = new JLabel("Hypercube: ");
			// The hypercube choices are the hypercube declarations of the taxonomy set. An empty
			// array leaves the combo with nothing selected.
			m_hcComboBox = new JComboBox(this.getHypercubeElementDecls());
			m_hcComboBox.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 2345950810901947471L;

				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
					this.setToolTipText(null);
					this.setIcon(null);
					// With no hypercubes, the closed combo, which renders with index -1, shows the
					// "cannot edit" message instead of a blank entry.
					if ( m_hcComboBox.getItemCount() == 0 && index < 0 ) {
						this.setText(MessageCreator.createMessage("tableviewer.te.msgCannotEdit"));
					}

					if ( !isSelected ) {
						this.setBackground(list.getBackground());
					}

					if ( value instanceof ElementDecl ) {
						ElementDecl decl = (ElementDecl)value;

						String label;
						{
							if ( editorView != null ) {
								// Uses the editor view's label when a view is set, otherwise the
								// bare element name. The same text goes into the tooltip, which
								// updateComboBoxTooltips later copies onto the combo.
								label = editorView.getLabelString(decl);
							} else {
								label = decl.getName();
							}
							this.setText(label);
							this.setToolTipText(label);
							this.setIcon(XWandSwingUtils.getIcon(decl, true, false));
						}

						// Unselected rows take the editor view's colour for the schema that owns
						// the declaration.
						if ( !isSelected && editorView != null ) {
							this.setBackground(editorView.getColor(((ElementDecl)value).getOwnerXMLSchema()));
						}
					}
					return this;
				}
			});

			m_useAbstElemCb = new JCheckBox(MessageCreator.createMessage("tableviewer.te.labelUseAbstract"));
			m_addEmptyHCCb = new JCheckBox(MessageCreator.createMessage("tableviewer.te.labelAddEmptyHC"));

			JPanel pnlTmp = new JPanel(new GridLayout(2, 1));
			pnlTmp.add(m_useAbstElemCb);
			pnlTmp.add(m_addEmptyHCCb);

			pnl.add(l, BorderLayout.WEST);
			pnl.add(new ItemSelectionComboBoxPanel(m_hcComboBox), BorderLayout.CENTER);
			pnl.add(pnlTmp, BorderLayout.SOUTH);
		}

		pnl2.add(this.btnSelAll);
		pnl2.add(this.btnEnable);
		pnl2.add(this.btnDisable);

		// The edit controls and OK stay hidden until setChangeCellEditabilityEnabled(true). In
		// view-only mode, Cancel is the only way out and reads as Close.
		pnlButtons2.setVisible(false);
		btnOk.setVisible(false);

		this.setLayout(new BorderLayout());
		// createTablePanel creates the table combo box. Because initComponents adds it after the
		// first build, that build did not go through the sorted model.
		this.add(this.createTablePanel(), BorderLayout.NORTH);
		this.add(pnlButtons, BorderLayout.SOUTH);
		this.add(centerPane, BorderLayout.CENTER);

		// ポップアップメニュー
		m_popupMenu = new JPopupMenu();

		m_menuEnable = new JMenuItem(MessageCreator.createMessage("tableviewer.te.labelEnable"));
		m_menuDisable = new JMenuItem(MessageCreator.createMessage("tableviewer.te.labelDisable"));
		m_popupMenu.add(m_menuEnable);
		m_popupMenu.add(m_menuDisable);

		m_menuEnable.addActionListener(new BuiltInRepDlg_btnEnable_actionAdapter());
		m_menuDisable.addActionListener(new BuiltInRepDlg_btnDisable_actionAdapter());

		gridCellPane.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A popup trigger on press is deliberately ignored. The popup is opened only from
				// mouseReleased, so platforms that signal on press and platforms that signal on
				// release behave alike.
				if ( e.isPopupTrigger() ) {
					// Posix 系のプラットフォーム向けの処理
				} else {
					int button = e.getButton();
					if ( button == MouseEvent.BUTTON1 ) {
						boolean changeEditabilityEnable = gridCellPane.isChangeCellEditabilityEnabled();
						boolean hcSet = (getSelectedHypercubeElementDecl() != null);
						// A double click toggles editability only when editability changes are
						// allowed and a hypercube is chosen, which matches the rule
						// updateButtonStates applies to the enable/disable buttons.
						if ( changeEditabilityEnable && hcSet ) {
							// ダブルクリックでセル編集可否をトグルする。
							int clickCnt = e.getClickCount();
							if ( clickCnt == 2 ) {
								TableStyleSheet sheet = (TableStyleSheet)gridCellPane.getStyledSheet();
								CellPosition pos = gridCellPane.getCellPositionAt(e.getX(), e.getY());
								// The clicked cell decides the direction, and the action applies
								// to the current selection. Double-clicking an editable cell
								// disables the selected cells; double-clicking a non-editable cell
								// enables them.
								if ( sheet.isEditableNew(pos.getRow(), pos.getColumn()) ) {
									// 無効にする
									gridCellPane.disableCells();
								} else {
									// 有効にする
									gridCellPane.enableCells();
								}
							}
						}
						return;
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				// The popup is offered only in edit mode. Its two items share the enable/disable
				// button adapters, so both paths act the same way.
				if ( gridCellPane.isChangeCellEditabilityEnabled() && e.isPopupTrigger() ) {
					showPopup(e);
				}
			}

			private void showPopup(MouseEvent evt) {

				// If the right-clicked cell is outside every selected range, focus moves to that
				// cell first, so the menu acts on what was clicked rather than on an unrelated
				// selection.
				CellPosition pos = gridCellPane.getCellPositionAt(evt.getX(), evt.getY());
				boolean contains = false;
				for ( Iterator i = gridCellPane.getSelectedRanges(); i.hasNext(); ) {
					SheetRange range = (SheetRange)i.next();
					if ( range.contains(pos.getRow(), pos.getColumn()) ) {
						contains = true;
						break;
					}
				}

				if ( !contains ) {
					gridCellPane.setFocusedCell(pos.getRow(), pos.getColumn());
				}
				m_popupMenu.show(gridCellPane, evt.getX(), evt.getY());
			}
		});

		// Sets the initial enabled states once all controls exist. updateButtonStates dereferences
		// the grid pane, the menu items and both hypercube controls.
		updateButtonStates();
	}

	private ElementDecl[] getHypercubeElementDecls() {
		return TLUtils.getHypercubeElementDecls(dimTax.getTaxonomySet());
	}

	public ElementDecl getSelectedHypercubeElementDecl() {
		// Returns null when no hypercube is selected, which is how the code throughout tests
		// whether a hypercube is set.
		return (ElementDecl)m_hcComboBox.getSelectedItem();
	}

	public void setSelectedHypercubeElementDecl(ElementDecl decl) {
		// A non-editable JComboBox ignores items that are not in its list, while null clears the
		// selection. The fallback below therefore runs only when the selection ends up empty, and
		// it prefers the default hypercube, then the first entry.
		m_hcComboBox.setSelectedItem(decl);
		if ( m_hcComboBox.getSelectedIndex() < 0 ) {
			if ( m_hcComboBox.getItemCount() > 0 ) {
				if ( !selectDefaultHypercube(m_hcComboBox) ) {
					m_hcComboBox.setSelectedIndex(0);
				}
			}
		}
	}

	/**
	 * Scans in list order and selects the first declaration with the local name "hyp" in one fixed
	 * namespace. It returns false, with the selection untouched, when none matches.
	 */
	private boolean selectDefaultHypercube(JComboBox comboBox) {

		for ( int i = 0, n = comboBox.getItemCount(); i < n; i++ ) {
			ElementDecl decl = (ElementDecl)comboBox.getItemAt(i);

			if ( decl != null ) {
				if ( "hyp".equals(decl.getName()) && "http://www.eurofiling.info/xbrl/ext/model".equals(decl.getNamespace()) ) {
					comboBox.setSelectedIndex(i);
					return true;
				}
			}
		}

		return false;
	}

	public boolean isUseAbstractElementDecl() {
		return m_useAbstElemCb.isSelected();
	}

	public void setUseAbstractElementDecl(boolean bValue) {
		m_useAbstElemCb.setSelected(bValue);
	}

	public boolean isAddEmptyHC() {
		return m_addEmptyHCCb.isSelected();
	}

	public void setAddEmptyHC(boolean bValue) {
		m_addEmptyHCCb.setSelected(bValue);
	}

	/**
	 * Disposes the whole frame, not just this panel. OK reuses this method after setting m_isOk,
	 * so callers tell the two apart only through isOkPressed.
	 */
	void btnCancel_actionPerformed(ActionEvent e) {
		// ダイアログを破棄する
		m_frame.dispose();
	}

	void btnOpenDataModelFrm_actionPerformed(ActionEvent e) {
		// テーブルのデータモデル構造を示すダイアログを立ち上げ

		if (dataModelFrm == null) {
			dataModelFrm = new TableDataModelStructureFrmImpl(editorView, layoutTable, option);
		} else {
			dataModelFrm.update(editorView, layoutTable, option);
		}

		Image img = this.getWindowIcon();
		if (img != null) {
			dataModelFrm.setIconImage(img);
		}
		SwingUtils.centeringComponent(this.getParentWindow(), dataModelFrm);
		dataModelFrm.setVisible(true);
	}

	/**
	 * Takes the first icon of the enclosing window. It returns null when there is no window or the
	 * window has no icons, and then callers keep their default icon.
	 */
	private Image getWindowIcon() {
		Image img = null;
		Window w = this.getParentWindow();
		if (w != null) {
			List imgList = w.getIconImages();

			if (imgList.size() > 0) {
				img = (Image)imgList.get(0);
			}
		}
		return img;
	}

	private Window getParentWindow() {
		// SwingUtilities.getRoot returns null while the panel is not yet inside a window, as
		// during construction. In that case the frame itself is used if it is an AWT Component.
		Component c = SwingUtilities.getRoot(this);
		if (c == null && m_frame instanceof Component) {
			// ルートが取得できない場合はフレームを使用する
			c = (Component)m_frame;
		}
		return (c instanceof Window ? (Window)c : null);
	}

	public void setEditor(Editor editor) {
		this.editor = editor;
	}

	/**
	 *  テーブル表示・ラベル設定ダイアログを立ち上げる。
	 *
	 * @param e テーブル表示・ラベル設定ボタンのアクションイベント
	 */
	private void showTableLabelSettingDlg(ActionEvent e) {


		this.createTableLabelSettingFrm();
		SwingUtils.centeringComponent(this.getParentWindow(), tableLabelSettingFrm);
		tableLabelSettingFrm.setVisible(true);
	}

	/**
	 * Builds the modal label dialog only once, choosing the constructor from the owner's type and
	 * passing a null Frame when there is no owner. The icon is reapplied on every call.
	 * createStyleSheet calls this too, because it reads the dialog's extra labels.
	 */
	public void createTableLabelSettingFrm() {

		if (tableLabelSettingFrm == null) {
			Window w = this.getParentWindow();
			if (w instanceof Frame) {
				tableLabelSettingFrm = new TableViewSettingDlg((Frame)w, getTableLinkbaseBuilder(), this.editor, this.editorView);
			} else if (w instanceof Dialog) {
				tableLabelSettingFrm = new TableViewSettingDlg((Dialog)w, getTableLinkbaseBuilder(), this.editor, this.editorView);
			} else {
				tableLabelSettingFrm = new TableViewSettingDlg((Frame)null, getTableLinkbaseBuilder(), this.editor, this.editorView);
			}
			tableLabelSettingFrm.setModal(true);
		}
		Image img = this.getWindowIcon();
			if (img != null) {
				tableLabelSettingFrm.setIconImage(img);
			}
	}


	private void showTableParamSettingDlg(ActionEvent e) {
		this.showTableParamDlg(this.getParentWindow());
	}

	/**
	 * Each call builds a new dialog around a new settings panel. The panel is pre-filled from
	 * oldParameterList, and parameter labels use the editor view's language, or the JVM default
	 * language when no view is set.
	 */
	private void createTableParamDlg(Component parent) {
		FLParameter[] params = TLUtils.getParameters(this.tableProc);
		String lang;
		if (this.editorView != null) {
			lang = this.editorView.getLanguage();
		} else {
			lang = Locale.getDefault().getLanguage();
		}
		TableParameterSettingPanel dialogComponent = new TableParameterSettingPanel(params, lang);
		dialogComponent.updateField(this.oldParameterList);

		tableParamDlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(parent),
				MessageCreator.createMessage("tableviewer.te.label.paramSettingDlgTitle"), dialogComponent);
		// The dialog starts at 600x400 and is then packed. If packing makes it taller than 500
		// pixels, the height is cut back to 500. For example, a packed height of 620 becomes 500
		// at the same width.
		final Dimension dim = new Dimension(600, 400);
		tableParamDlg.setPreferredSize(dim);
		tableParamDlg.setSize(dim);
		tableParamDlg.setResizable(true);
		tableParamDlg.pack();

		int height = tableParamDlg.getHeight();
		if (height > 500) {
			tableParamDlg.setSize(tableParamDlg.getWidth(), 500);
		}
		SwingUtils.centeringComponent(parent, tableParamDlg);
		tableParamDlg.setModal(true);

		Image img = this.getWindowIcon();
		if (img != null) {
			tableParamDlg.setIconImage(img);
		}
	}

	private void showTableParamDlg(Component parent) {
		// The dialog is modal, so setVisible blocks until it closes, and isAccepted is checked
		// only afterwards.
		this.createTableParamDlg(parent);
		SwingUtils.centeringComponent(this.getParentWindow(), tableParamDlg);
		tableParamDlg.setVisible(true);

		if (tableParamDlg.isAccepted()) {
			// OKボタンで閉じた場合、入力内容を読み取る。

			TableParameterSettingPanel p = (TableParameterSettingPanel)tableParamDlg.getDialogComponent();

			// On OK, the full list replaces parameterList, which is installed into the option on
			// the next style sheet build; the grid is not rebuilt here. The simple list becomes
			// the new pre-fill and is broadcast.
			this.parameterList = p.createParameterList();

			this.oldParameterList = p.createSimpleParameterList();

			TableViewParameterModel tableViewParamModel = new TableViewParameterModel(this.oldParameterList);
			// One model object is both dispatched as a parameter-changed event and stored as an
			// editor property, so listeners and later property readers see the same values.
			this.editor.getModelEventManager().dispatchModelEvent(this, tableViewParamModel, TableViewParameterModel.TABLE_VIEW_PARAMETER_CHANGED);
			this.editor.setProperty("com.belnonex.global.parameter.property", tableViewParamModel);
		}
	}

	/**
	 * テーブル選択コンボボックスでアイテムが選択された場合に<br>
	 * テーブルデータを更新する。<br>
	 *
	 * @param e アクションイベント
	 *
	 */
	public void cmbTable_ActionPreformed(ActionEvent e) throws Exception {
		// Rebuilding the pane replaces layoutTable, and the z combos must be rebuilt afterwards
		// because they are created from the new table's z headers.
		this.updateTableViewerPane();
		this.rebuildZAxisComboBoxes();

		if(dataModelFrm != null && dataModelFrm.isVisible()) {
			dataModelFrm.update(editorView, layoutTable, option);
		}
		updateComboBoxTooltips();
	}
	/**
	 * z軸コンボボックスでアイテムが選択された場合に<br>
	 * z軸ヘッダのlocationIndex変更及び、<br>
	 * 　テーブル右側ペインのbodyデータ切り替えを行う。<br>
	 *
	 * @param e アクションイベント
	 *
	 */
	public void cmbZAxis_ActionPreformed(ActionEvent e) {
		// The dummy "none" combo has no header behind it, so its events are ignored.
		if(this.zAxisEmpty) {
			// Z軸ヘッダが空の場合は何もしない(ダミーコンボボックスにItemが１つだけ)
			return;
		}
		JComboBox cmb = (JComboBox)e.getSource();
		int zCount = cmb.getSelectedIndex();

		ZAxisHeaderList zaxisHeaders = layoutTable.getZAxisHeaders();
		ZAxisHeader zaxisHeader = null;
		int size = zAxisComboBoxes.length;
		// Matches the event source to a header by identity against zAxisComboBoxes, which holds
		// the combos in the same order as the layout table's z headers.
		for(int i = 0 ; i < size; i++) {
			if (cmb == zAxisComboBoxes[i]){
				zaxisHeader = (ZAxisHeader) zaxisHeaders.get(i);
			}
		}

		// The range check keeps a stale index from being passed to select. For example, index 3 on
		// a header of length 3 is skipped.
		if (zaxisHeader != null && zaxisHeader.length() > zCount){
			zaxisHeader.select(zCount);
		}

		if(gridCellPane != null){
			// Only the value cells are refreshed for the new z slice, not the whole sheet, so
			// header layout and editability state stay as they are.
			this.refreshValueCells();
			this.updateTableInfoTable();
		}
		updateComboBoxTooltips();
	}

	public void adjust() {
		// Recomputes grid row heights, for example after the panel has been resized or relabelled
		// by a caller.
		gridCellPane.adjustRowHeights();
	}

	/**
	 * データモデルの状態を示すダイアログを開くボタンの表示/非表示切り替え。
	 * @param b
	 * true : 表示、
	 * false : 非表示
	 */
	public void setOpenDataModelButtonVisible(boolean b) {
		this.btnOpenDataModelFrm.setVisible(b);

	}

	/**
	 * テーブル入力項目の操作可否状態切り替え。
	 * @param b
	 * true : ポップアップメニュー表示、
	 * false : ポップアップメニュー非表示
	 */
	public void setChangeCellEditabilityEnabled(boolean b) {
		// Turns edit mode on or off. The hidden edit controls and OK are shown with it, and Cancel
		// is relabelled between Cancel and Close to match.
		gridCellPane.setChangeCellEditabilityEnabled(b);
		pnlButtons2.setVisible(b);
		btnOk.setVisible(b);
		if (b) {
			btnCancel.setText(MessageCreator.createMessage( "common.buttonCancel" ));
		} else {
			btnCancel.setText(MessageCreator.createMessage( "common.buttonClose" ));
		}

	}

	/**
	 * 入力項目の操作可否状態を返す。
	 * @param row 行番号
	 * @param col 列番号
	 * @return 操作可否状態(true／false)
	 */
	public boolean isEditableNewInTable(int row, int col) {
		// The row and column are passed straight to the current style sheet. The cast requires
		// that the pane always holds a TableStyleSheet, which every build here supplies.
		return ((TableStyleSheet)gridCellPane.getStyledSheet()).isEditableNewInTable(row, col);
	}

	/**
	 * 入力項目のセル種別を返す。
	 * @param row 行番号
	 * @param col 列番号
	 * @return セル種別
	 */
	public int getCellTypeInTable(int row, int col) {
		return ((TableStyleSheet)gridCellPane.getStyledSheet()).getCellTypeInTable(row, col);
	}

	/**
	 * 入力項目の状態変更フラグを返す。<br>
	 *
	 * @return 状態変更フラグ(true／false)
	 */
	public boolean isEditabilityChanged() {
		// Becomes true once cells have been enabled or disabled on the current sheet. While it is
		// true, updateButtonStates locks the table and z combos.
		return ((TableStyleSheet)gridCellPane.getStyledSheet()).isEditabilityChanged();
	}

	/**
	 * テーブル編集場面回のOKボタン押下状態を取得する。<br>
	 *
	 * @return true : OKボタンが押下されている<br>
	 * false : OKボタンが押下されていない
	 */
	public boolean isOkPressed() {
		// Holds the state of the last OK or Cancel press: OK sets it to true, Cancel to false. The
		// owner reads it after the frame closes to decide whether to apply editability changes.
		return	m_isOk;
	}

	/**
	 * テーブル編集場面回のOKボタン押下状態から、テーブルの編集を行うフラグを設定する。<br>
	 *
	 * @param b
	 * 						true : OKボタンが押下されている<br>
	 * 						false : OKボタンが押下されていない
	 */
	public void setOkPressed(boolean b) {
				m_isOk = b;
	}

	/**
	 * テーブル選択コンボボックスで選択しているテーブルのインデックスを取得する。<br>
	 *
	 * @return テーブルインデックス
	 */
	public	int	getSelectedTableIndex() {
		// Converts the combo's view position into the position in xbrlDoc, so callers get the same
		// index whether or not sorting is on.
		return	m_srtModel.modelIndex(tableComboBox.getSelectedIndex());
	}

	/**
	 * テーブル選択コンボボックスで指定されたインデックスのテーブルを選択状態に設定する。<br>
	 *
	 * @param	n	テーブルインデックス
	 */
	public	void	setSelectedTableIndex(int n) {
		// The reverse mapping, from resource index to combo position. Indexes outside the current
		// items are ignored. A valid change fires the table action and rebuilds the grid.
		int k = m_srtModel.viewIndex(n);
		if (0 <= k && k < tableComboBox.getItemCount()) {
		tableComboBox.setSelectedIndex(k);
		}
	}

	/**
	 * 各Z軸コンボボックスで選択しているインデックスを配列で取得する。<br>
	 *
	 * @return num		Z軸コンボボックス選択インデックス配列
	 */
	public int[] getSelectedZAxisIndexes() {
		// When the table has no z axis, the result is the single dummy combo's index, [0].
		int[] num = new int[zAxisComboBoxes.length];
		for (int i = 0, n = zAxisComboBoxes.length; i<n; i++) {
			num[i] = zAxisComboBoxes[i].getSelectedIndex();
		}
		return num;
	}

	/**
	 * 各Z軸コンボボックスで選択しコンボボックス選択インデックスをセットする。<br>
	 *
	 * @param num	Z軸コンボボックス選択インデックス配列
	 */
	public void setSelectedZAxisIndexes(int[] num) {
		// Applies only as many indexes as both arrays share, and skips out-of-range values. For
		// example, three combos given {1, 7} set the first to 1, leave the second unchanged
		// because 7 is out of range, and leave the third untouched.
		int len = Math.min(this.zAxisComboBoxes.length, num.length);
		for (int i=0; i<len; i++) {
			int idx = num[i];
			JComboBox combo = this.zAxisComboBoxes[i];
			if (0 <= idx && idx < combo.getItemCount()) {
				combo.setSelectedIndex(idx);
			}
		}
	}

	/**
	 * Editor View通知。<br>
	 *
	 * @param p	通知パラメータ
	 */
	public void setEditorView(EditorView p) {
		// Propagates a new editor view to the table combo renderer, the grid pane, a full rebuild,
		// the z combos, the data-model frame and the combo's sorting flag, in that order.
		this.editorView = p;
		if (m_comboBoxRenderer != null) {
			m_comboBoxRenderer.setEditorView(p);
			tableComboBox.repaint();
		}

		if (gridCellPane != null) {
			this.gridCellPane.setEditorView(p);

			try {
				// A failed rebuild is ignored. setStyledSheet is reached only after a successful
				// build, so the grid keeps its previous sheet.
				this.updateTableViewerPane();
			} catch (Exception e) {
				// 何もしない
			}

			this.rebuildZAxisComboBoxes();


			if(dataModelFrm != null) {
				dataModelFrm.update(p);
			}
			updateComboBoxTooltips();
		}
		updateSortingStatus();
	}

	private void updateButtonStates() {

		// Enable and disable stay off while a header row or column is selected, or while no
		// hypercube is chosen. Otherwise each is on only if the selection contains a cell it can
		// change.
		boolean isRowColumnSelected = gridCellPane.isHeaderCellSelected();
		boolean hcSet = (getSelectedHypercubeElementDecl() != null);

		btnEnable.setEnabled( !isRowColumnSelected && hcSet ? gridCellPane.isDisabledCellSelected() : false );
		btnDisable.setEnabled( !isRowColumnSelected && hcSet ? gridCellPane.isEnabledCellSelected() : false );

		m_menuEnable.setEnabled( !isRowColumnSelected && hcSet ? gridCellPane.isDisabledCellSelected() : false );
		m_menuDisable.setEnabled( !isRowColumnSelected && hcSet ? gridCellPane.isEnabledCellSelected() : false );

		boolean isEditabilityChanged = this.isEditabilityChanged();
		btnOk.setEnabled( hcSet );

		// Once editability has changed, switching table or z slice is blocked, because a table
		// switch builds a new style sheet and the pending editability state lives in the current
		// one.
		tableComboBox.setEnabled( !isEditabilityChanged );

		if (zAxisComboBoxes != null) {
			for (int i = 0, n = zAxisComboBoxes.length; i < n; i++) {
				zAxisComboBoxes[i].setEnabled( !isEditabilityChanged );
			}
		}

		// The hypercube combo is usable only when the taxonomy offers at least one hypercube. The
		// two checkboxes depend on a hypercube actually being selected.
		m_hcComboBox.setEnabled( m_hcComboBox.getItemCount() > 0 );

		m_useAbstElemCb.setEnabled( hcSet );
		m_addEmptyHCCb.setEnabled( hcSet );

		updateComboBoxTooltips();
	}

	private void updateComboBoxTooltips() {
		boolean isEditabilityChanged = this.isEditabilityChanged();

		// The table combo and every z combo get the same rule: a "cannot change" message while
		// edits are pending, otherwise the rendered tooltip of the current item.
		setComboTooltip(tableComboBox, isEditabilityChanged);

		if (zAxisComboBoxes != null) {
			for (int i = 0, n = zAxisComboBoxes.length; i < n; i++) {
				setComboTooltip(zAxisComboBoxes[i], isEditabilityChanged);
			}
		}
	}

	private void setComboTooltip(JComboBox combo, boolean changed) {

		if (changed) {
			combo.setToolTipText(MessageCreator.createMessage("tableviewer.te.msgCannotChange"));
		} else {
			combo.setToolTipText(null);

			// The tooltip is taken from the combo's own renderer by rendering the selected item
			// into the dummy list, which is first given this combo's model. Only a JLabel result
			// contributes a tooltip. An empty combo, or one with nothing selected, keeps a null
			// tooltip.
			ListCellRenderer renderer = combo.getRenderer();
			if (renderer != null && combo.getItemCount() > 0) {
				int index = combo.getSelectedIndex();
				Object value = combo.getSelectedItem();
				if (index >= 0 && value != null) {
					m_dummyList.setModel(combo.getModel());
					Component c = renderer.getListCellRendererComponent(m_dummyList, value, index, false, false);
					if (c instanceof JLabel) {
						combo.setToolTipText(((JLabel)c).getToolTipText());
					}
				}
			}
		}

	}

	private void rebuildZAxisComboBoxes() {
		// Skips the rebuild when no table is selected or no layout table has been built yet. In
		// both cases the previous combos stay in the panel.
		if ( tableComboBox.getSelectedIndex() > -1 &&  layoutTable != null) {

			ZAxisHeaderList zaxisHeaders = layoutTable.getZAxisHeaders();

			tablePanelForCmb2.removeAll();

			// Z軸ヘッダが存在する場合
			if(zaxisHeaders.size() > 0 ){
				// Creates one new combo per header, each with a renderer bound to that header, so
				// item indexes map straight onto the header's ordinate cells.
				this.zAxisEmpty = false;

				this.zAxisComboBoxes = new JComboBox[zaxisHeaders.size()];

				int size = zaxisHeaders.size();
				for(int i = 0; i < size; i++) {
					ZAxisHeader zHeader = (ZAxisHeader)zaxisHeaders.get(i);

					JComboBox cmbZAxis = new JComboBox();
					zAxisComboBoxes[i] = cmbZAxis;

					cmbZAxis.setRenderer(new MyListCellRenderer(zHeader));

					fillZAxisItems(cmbZAxis, zHeader);

					cmbZAxis.addActionListener(new TablelinkPreviewer_cmbZAxis_actionAdapter());
					// Caps each z combo at 200 pixels. limitComboWidth never widens a combo beyond
					// 4 pixels over its natural size.
					limitComboWidth(cmbZAxis, 200);
				}
			}
			// Z軸ヘッダが存在しない場合
			else {
				// A single dummy combo holding "none" keeps the z row present when there are no z
				// headers. Its events are ignored through zAxisEmpty.
				this.zAxisEmpty = true;

				this.zAxisComboBoxes = new JComboBox[1];

				JComboBox cmbZAxis = new JComboBox();
				cmbZAxis.addActionListener(new TablelinkPreviewer_cmbZAxis_actionAdapter());
				cmbZAxis.addItem("none");
				zAxisComboBoxes[0] = cmbZAxis;
				limitComboWidth(cmbZAxis, 200);
			}

			this.addZAxisCombosToPanel();
		}
	}

	private void fillZAxisItems(JComboBox cmbZAxis, ZAxisHeader zHeader) {
		// Builds one item per ordinate cell, in order, trying a series of label sources and
		// keeping the first non-empty one. An empty ordinate gets a single "none" item.
		TableCellList tableCells = zHeader.getOrdinate();

		if(tableCells.size() > 0){
			int length = tableCells.size();
			for(int col = 0; col < length; col++){
				HeaderCell zHeaderCell = (HeaderCell)tableCells.get(col);
				String label;

				// A roll-up cell takes its parent's label, so it reads as the total of the parent
				// member.
				if (zHeaderCell.isRollup()){
					label = zHeaderCell.getParent().getLabel();
				} else {
					label = zHeaderCell.getLabel();
				}

				TableLabelInformation labelSetting = zHeaderCell.getLabelInformation();
				// Without explicit label settings, the aspects of the cell replace the label.
				// Their descriptions are joined with ", ", and a typed dimension is written as
				// "description:label". For example, an explicit dimension D with member M followed
				// by a concept C gives "D: M, C".
				if (labelSetting == null) {
					AspectInformationList zHeaderCellList = zHeaderCell.getAspectInformations();

					StringBuffer buffer = new StringBuffer();

					int length2 = zHeaderCellList.size();
					for(int a = 0; a < length2; a++){
						AspectInformation aspectInfo = zHeaderCellList.get(a);
						String tmp = "";
						if(aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)){
							String aspectInfoString = describeAspectInformation(aspectInfo, false, editorView);

							if(aspectInfoString != null && aspectInfoString.length() > 0)
								tmp = aspectInfoString + ":" + label;
							else {
								tmp = label;
							}
						}else if(aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)){
							// The explicit-dimension branch and the final else produce the same
							// text. Only typed dimensions add the cell label.
							tmp = describeAspectInformation(aspectInfo, false, editorView);
						}else{
							tmp = describeAspectInformation(aspectInfo, false, editorView);
						}

						buffer.append(tmp);

						// A separator goes after every aspect except the last, so an empty aspect
						// description still leaves a ", " in place.
						if(a != length2 - 1)
							buffer.append(", ");
					}

					label = buffer.toString();
				}

				// ラベルがない場合、ヘッダラベルが存在すれば、それを代用する。
				if ((label == null || label.length() == 0) && (zHeaderCell.getLabel() != null)) {
					// If the aspect text came out empty, the cell's own label is used again.
					label = zHeaderCell.getLabel();
				}

				// ラベルがない場合、汎用ラベルを代用する。
				// 現在設定している言語ラベルがない場合は、未設定の言語ラベルでも可とする。
				if ((label == null || label.length() == 0) && labelSetting != null) {
					// With label settings present, generic labels are tried from most to least
					// specific: role with language, language only, then any generic label.
					if (labelSetting.getResRole() != null) {
						label = zHeaderCell.getGenericLabel(null, labelSetting.getResRole(), labelSetting.getLang());
					}

					if ((label == null || label.length() == 0) && labelSetting.getLang() != null) {
						label = zHeaderCell.getGenericLabel(null, null, labelSetting.getLang());
					}

					if (label == null || label.length() == 0) {
						label = zHeaderCell.getGenericLabel(null, null, null);
					}
				}

				if (label == null || label.length() == 0) {
					GNLResource axis = null;

					// Only HeaderCellImpl exposes its defining axis resource. For that resource,
					// the definition locator id is tried before the locator label.
					if (zHeaderCell instanceof HeaderCellImpl) {
						axis = ((HeaderCellImpl)zHeaderCell).getAxis();
					}

					if (axis != null) {
						String labelTmp = axis.getDefinitionLocatorId();
						if (labelTmp != null) {
							label = labelTmp;
						} else {
							labelTmp = axis.getDefinitionLocatorLabel();
							if (labelTmp != null) {
								label = labelTmp;
							}
						}
					}
				}

				if (label == null || label.length() == 0) {
					// The last resort distinguishes abstract cells from cells that simply have no
					// label, so every item has some text.
					if (zHeaderCell.isAbstract()) {
						label = "(abstract)";
					} else {
						label = "(no label)";
					}
				}

				String displayText = label;

				// Items are wrapped as ComboBoxString, while the dummy combo holds a plain String.
				// MyListCellRenderer only calls toString on each item.
				cmbZAxis.addItem(new ComboBoxString(displayText));
			}
		}
		else {
			// One "none" item stands for a header with no ordinate cells.
			cmbZAxis.addItem(new ComboBoxString("none"));
		}
	}

	/**
	 * Despite its name, the second argument acts as an upper limit. The width becomes
	 * min(preferred + 4, limit). For example, preferred 150 with a limit of 200 gives 154, and
	 * preferred 300 gives 200.
	 */
	private void limitComboWidth( JComboBox combo, int minWidth ) {
		Dimension dim = combo.getPreferredSize();
		Dimension newDim = new Dimension( Math.min( dim.width + 4, minWidth ), dim.height);
		combo.setPreferredSize(newDim);
	}

	public void updateTableViewerPane() throws Exception {
		// The info table is cleared first, so stale rows never outlive the old sheet. After the
		// new sheet is installed, row heights and focus are reset, and the info table is refilled
		// for the new focused cell.
		this.clearInfoTable();

		// 1st  スタイルシートの作成
		TableStyleSheet sheet = this.createStyleSheet();

		// 2nd  スタイルシートを指定
		gridCellPane.setStyledSheet(sheet);
		gridCellPane.adjustRowHeights();
		gridCellPane.initFocus();

		this.updateTableInfoTable();
	}

	/**
	 * Recomputes the value cells of the existing sheet for the current z selection, then resets
	 * focus and repaints. The sheet object and its editability state stay in place.
	 */
	private void refreshValueCells(){
		((TableStyleSheet)gridCellPane.getStyledSheet()).updateValueCell();
		gridCellPane.initFocus();
		gridCellPane.update();
		gridCellPane.repaint();
	}

	public void updateTableInfoTable() {
		// The focused cell decides the contents. A header cell lists its own aspects and filters,
		// and a value cell lists everything that covers it. With no focus the table is emptied,
		// and for any other cell type the rows are left unchanged.
		CellPosition pos = gridCellPane.getFocusedCell();
		String[][] infoResults = null;

		if (pos != null) {
			TableStyleSheet table = (TableStyleSheet) gridCellPane.getStyledSheet();
			GridCell cell = table.getCell(pos.getRow(), pos.getColumn());
			TableImpl realTable = (TableImpl) table.getRNTable();
			if (cell instanceof HeaderGridCell) {
				HeaderGridCell headerCell = (HeaderGridCell) cell;
				// The axis type of the header cell is passed along, so each row names the x, y or
				// z axis it came from.
				List details = collectHeaderCellDetails(headerCell.getCell(), realTable.getTLTable(), headerCell.getAxisType(), realTable.getTableInformation(), realTable.getInformation());
				String[] columnNames = { "aspect type", "axis", "covered" };
				infoResults = toInfoRows(details);
				fillInfoTable(infoResults, columnNames);
			} else if (cell instanceof ValueGridCell) {
				ValueGridCell valueCell = (ValueGridCell) cell;
				List details = collectValueCellDetails(valueCell.getValueCell(), realTable.getTLTable(), realTable.getTableInformation(), realTable.getInformation());
				String[] columnNames = { "aspect type", "axis", "covered" };
				infoResults = toInfoRows(details);
				fillInfoTable(infoResults, columnNames);
			}
		} else {
			this.clearInfoTable();
		}
	}

	/**
	 * Builds one row per detail: kind, axis, value. A null entry leaves an all-null row so the
	 * positions still line up.
	 */
	private String[][] toInfoRows(List details) {
			String[][] rows = new String[details.size()][3];
			int length = details.size();
			for (int i = 0; i < length; i++) {
				InfoDetail info = (InfoDetail) details.get(i);
				if (info != null) {
					String kind = info.getKind();
					String ruleSetTag = info.getRuleSetTag();
					if (ruleSetTag != null) {
						// For example, kind "concept" with rule-set tag "a" becomes "concept
						// (ruleSet='a')".
						kind += " (ruleSet='" + ruleSetTag + "')";
					}
					String value = info.getValue2();
					// Values coming from aspect nodes are marked with "(*)". "Assets" becomes
					// "Assets (*)", and an empty value becomes "(*)" alone.
					if (info.isAspectNode()) {
						if (value != null && value.length() > 0) {
							value += " (*)";
						} else {
							value = "(*)";
						}
					}

					rows[i][0] = kind;
					rows[i][1] = info.getAxis2();
					rows[i][2] = value;
				}
			}

			return rows;
	}

	private void fillInfoTable(String[][] rows, String[] columnNames) {
		if (infoTable != null) {
			// The JTable's model is a TableSorter, and rows live in the DefaultTableModel it
			// wraps, so edits go to the wrapped model.
			TableSorter tableSorter = (TableSorter)infoTable.getModel();
			DefaultTableModel model = (DefaultTableModel) tableSorter.getTableModel();

			// 既存の行を削除
			for (int i = model.getRowCount() - 1; i >= 0; i--) {
				// Rows are removed from the last to the first so the remaining indexes stay valid
				// during the loop.
				model.removeRow(i);
			}

			for (int i = 0; i < rows.length; i++) {
				model.addRow(rows[i]);
			}

			model.fireTableDataChanged();
			infoPane.repaint();
		}
	}

	/**
	 * Does the same as fillInfoTable with no rows. It does nothing before the info table exists,
	 * as during the first style sheet build.
	 */
	private void clearInfoTable() {
		if (infoTable != null) {
			TableSorter tableSorter = (TableSorter)infoTable.getModel();
			DefaultTableModel model = (DefaultTableModel) tableSorter.getTableModel();

			// 既存の行を削除
			for (int i = model.getRowCount() - 1; i >= 0; i--) {
				model.removeRow(i);
			}

			model.fireTableDataChanged();
			infoPane.repaint();
		}
	}

	/**
	 * A header cell shows only its own aspects and filters, not its ancestors'. This differs from
	 * value cells, which collect through the full parent chain.
	 */
	private List collectHeaderCellDetails(HeaderCell cell, TLTable table, TLAxisType axisType, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {
		List ret = new ArrayList();

		// A null cell yields an empty list, so the info table is simply emptied.
		if (cell == null) {
			return ret;
		}

		AspectDetailInformationList aspects = ((HeaderCellImpl)cell).getAspects();

		int length = aspects.size();
		for (int i = 0; i < length; i++) {
			ret.add(describeAspect(aspects.get(i), axisType, cell, table, tableInfo, info));
		}

		GNLLinkObjectList filters = cell.getFilters();
		length = filters.size();
		for (int i = 0; i < length; i++) {
			// Filters of a header cell are labelled with that cell's axis. The cast assumes every
			// linked object is an FLFilter.
			ret.add(describeFilter((FLFilter)filters.get(i), axisType));
		}

		return ret;
	}

	private List collectValueCellDetails(ValueCell cell, TLTable table, LayoutModelTableInformation tableInfo, LayoutModelInformation newInfo) {

		List ret = new ArrayList();

		// Table-level filters come first and are labelled "table", because no axis type is passed.
		// They are added without the duplicate check used for axis details.
		GNLLinkObjectList filters = table.getFilters();
		for (int i = 0, n = filters.size(); i < n; i++) {
			ret.add(describeFilter((FLFilter)filters.get(i), null));
		}

		TableCellList columnHeaderCells = cell.getHeaderCells(HeaderType.COLUMN);
		TableCellList rowHeaderCells = cell.getHeaderCells(HeaderType.ROW);
		TableCellList zHeaderCells = null;
		try {
			// Asking for z header cells on a table without a z axis throws
			// IndexOutOfBoundsException. Catching it leaves zHeaderCells null, which skips all z
			// handling below.
			zHeaderCells = cell.getHeaderCells(HeaderType.Z);
		} catch (IndexOutOfBoundsException e) {
				//Z軸ヘッダが存在しない場合
		}


		HeaderCell columnCell = null;

		// Only the first column header cell and the first row header cell of the value cell are
		// used. The rest of each chain is reached through the parent links these cells carry.
		if (columnHeaderCells.size() > 0) {
			columnCell = (HeaderCell) columnHeaderCells.get(0);
		}

		HeaderCell rowCell = null;

		if (rowHeaderCells.size() > 0) {
			rowCell = (HeaderCell) rowHeaderCells.get(0);
		}


		// Select tags from the row cell, the column cell and every selected z cell are pooled.
		// Each axis's aspects are then resolved against the combined set, so a tag chosen on one
		// axis affects the others.
		List tmpSelectTags = new ArrayList();

		if(rowCell != null){
			this.addSelectTags(tmpSelectTags,((HeaderCellImpl)rowCell).getAllSelectTags());
		}

		if(columnCell != null){
			this.addSelectTags(tmpSelectTags,((HeaderCellImpl)columnCell).getAllSelectTags());
		}

		TableCellList selectHeaderCells = null;

		//Z軸ヘッダが存在する場合
		if(zHeaderCells != null && zHeaderCells.size() > 0){

			// The selected z cells come from the layout table behind the current sheet, not from
			// the value cell itself, so they follow the z combo choices.
			selectHeaderCells = ((TableStyleSheet) gridCellPane.getStyledSheet()).getRNTable().getZAxisHeaders().getAllSelectedZHeaderCell();
			int size = selectHeaderCells.size();
			for(int i = 0 ; i < size; i++){
				HeaderCell tmpZCell = null;
				if(selectHeaderCells.size() != 0){
					tmpZCell = (HeaderCell)selectHeaderCells.get(i);
				}

				if(tmpZCell != null)
					this.addSelectTags(tmpSelectTags, ((HeaderCellImpl)tmpZCell).getAllSelectTags());
			}
		}

		// The pooled tags are copied into a String array in insertion order, and the same array is
		// passed to every axis.
		String[] selectTags = (String[]) tmpSelectTags.toArray(new String[0]);

		// Axes are added in x, y, z order. addAxisDetails drops an entry only when kind, axis,
		// rule-set tag and value all match one already listed.
		if (columnCell != null) {
			this.addAxisDetails(ret, columnCell, TLAxisType.X, table, selectTags, tableInfo, newInfo);
		}

		if (rowCell != null) {
			this.addAxisDetails(ret, rowCell, TLAxisType.Y, table, selectTags, tableInfo, newInfo);
		}

		//Z軸ヘッダが存在する場合
		if (selectHeaderCells != null) {
			int length2 = selectHeaderCells.size();
			for(int i = 0 ; i < length2; i++ ){
				HeaderCell zHeaderCell = null;
				if(selectHeaderCells.size() != 0){
					zHeaderCell = (HeaderCell)selectHeaderCells.get(i);
				}

				if(zHeaderCell != null)
					this.addAxisDetails(ret, zHeaderCell, TLAxisType.Z, table, selectTags, tableInfo, newInfo);
			}
		}

		return ret;
	}

	/**
	 * A null tag array adds nothing. Duplicate tags are kept.
	 */
	private void addSelectTags(List destTags, String[] srcTags) {
		if (srcTags != null) {
			for (String t : srcTags) {
				destTags.add(t);
			}
		}
	}

	/**
	 * Null details, which describeAspect returns for unhandled aspect sources, are dropped here.
	 * Each remaining detail is added only if no equal entry is already in the list.
	 */
	private void addAxisDetails(List ret, HeaderCell headerCell, TLAxisType type, TLTable table, String[] selectTags, LayoutModelTableInformation tableInfo,LayoutModelInformation info) {
		List details = collectAspectDetails(headerCell, type, table, selectTags, tableInfo, info);
		for (int i = 0, n = details.size(); i < n; i++) {
			InfoDetail elem = (InfoDetail)details.get(i);
			if (elem != null) {
				if (!containsDetail(ret, elem)) {
					ret.add(elem);
				}
			}
		}
	}

	/**
	 * Compares two details by kind, axis, rule-set tag and value, treating two nulls as equal.
	 * Because the axis is part of the key, an aspect shown on both x and y produces two rows.
	 */
	private boolean containsDetail(List details, InfoDetail target) {
		for (int i = 0, n = details.size(); i < n; i++) {
			InfoDetail elem = (InfoDetail)details.get(i);
			if (elem != null && target != null) {
				String kind1 = elem.getKind();
				String axis1 = elem.getAxis2();
				String ruleTag1 = elem.getRuleSetTag();
				String value1 = elem.getValue2();
				String kind2 = target.getKind();
				String axis2 = target.getAxis2();
				String ruleTag2 = target.getRuleSetTag();
				String value2 = target.getValue2();
				if ((kind1 == null && kind2 == null || (kind1 != null && kind2 != null && kind1.equals(kind2))) && (axis1 == null && axis2 == null || (axis1 != null && axis2 != null && axis1.equals(axis2))) && (ruleTag1 == null && ruleTag2 == null || (ruleTag1 != null && ruleTag2 != null && ruleTag1.equals(ruleTag2))) && (value1 == null && value2 == null || (value1 != null && value2 != null && value1.equals(value2)))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike the header path, this collects every aspect the cell inherits under the given select
	 * tags, together with the filters of the cell and all its ancestors.
	 */
	private List collectAspectDetails(HeaderCell cell, TLAxisType axisType, TLTable table, String[] selectTags, LayoutModelTableInformation tableInfo, LayoutModelInformation newInfo) {
		List ret = new ArrayList();
		if (cell != null) {
			AspectDetailInformationList aspects = ((HeaderCellImpl)cell).getAllAspects(selectTags);
			int length2 = aspects.size();
			for (int i = 0; i < length2; i++) {
				ret.add(describeAspect(aspects.get(i), axisType, cell, table, tableInfo, newInfo));
			}

			GNLLinkObjectList filters = collectFilters(cell, null);
			length2 = filters.size();
			for (int i = 0; i < length2; i++) {
				ret.add(describeFilter((FLFilter)filters.get(i), axisType));
			}
		}
		return ret;
	}

	/**
	 * Recurses to the root first, so ancestor filters come before the cell's own. The contains
	 * check skips filter objects already collected lower down the chain.
	 */
	private GNLLinkObjectList collectFilters(HeaderCell cell, GNLLinkObjectListImpl result) {
		if (result == null) {
			result = new GNLLinkObjectListImpl();
		}

		HeaderCell parent = cell.getParent();
		if (parent != null) {
			collectFilters(parent, result);
		}

		GNLLinkObjectList filters = cell.getFilters();
		int length2 = filters.size();
		for (int i = 0; i < length2; i++) {
			GNLLinkObject obj = filters.get(i);
			if (!result.contains(obj)) {
				result.add(obj);
			}
		}
		return result;
	}

	/**
	 * Turns one aspect into a row. The branch is chosen by the aspect's source: concept, member,
	 * dimension, tuple, a formula aspect rule, or one of the aspect-node kinds. The result is null
	 * when no branch matches or when a dimension rule yields a null detail.
	 */
	private InfoDetail describeAspect(AspectDetailInformation aspectInfo, TLAxisType axisType, HeaderCell cell, TLTable table,LayoutModelTableInformation tableInfo,LayoutModelInformation info) {
		InfoDetail ret = null;

		String axis = "";

		// Any axis type other than X, Y or Z leaves the axis column empty.
		if (axisType.equals(TLAxisType.X)) {
			axis = "x";
		} else if (axisType.equals(TLAxisType.Y)) {
			axis = "y";
		} else if (axisType.equals(TLAxisType.Z)) {
			axis = "z";
		}

		String ruleSetTag = aspectInfo.getRuleSetTag();
		// Concept and member sources show the element's label. Member sources resolve it through
		// the domain member's element declaration.
		if(aspectInfo.getAspectSourceType() == AspectSourceType.CONCEPT){
			ElementDecl concept = ((ElementDecl)aspectInfo.getAspectSource());

			ret = new InfoDetail(aspectInfo,"concept",axis,getElementLabel(concept), ruleSetTag);
		}
		else if(aspectInfo.getAspectSourceType() == AspectSourceType.MEMBER){
			String label = "";
			DomainMember member = (DomainMember)aspectInfo.getAspectSource();
			ElementDecl decl = member.getElementDecl();
			label = this.getElementLabel(decl);
			ret = new InfoDetail(aspectInfo,"member",axis,label, ruleSetTag);
		}
		else if(aspectInfo.getAspectSourceType() == AspectSourceType.DIMENSION){
			// The kind column carries the dimension's label. The value column is the serialized
			// XML of the domain member element.
			String label = "";
			DomainMemberElement domainMem = (DomainMemberElement)aspectInfo.getAspectSource();
			ElementDecl dimDecl = domainMem.getDimensionItemDecl();
			String dimLocalName = dimDecl.getName();
			String ns = dimDecl.getNamespace();
			String dimNamespaceURI = null;
			String dimLabel;
			if(editorView != null){
				dimLabel = editorView.getLabelString(dimDecl);
			}
			else{
				// Without an editor view, the dimension is shown as "{namespace}localName".
				dimLabel = "{" + ns + "}" + dimLocalName;
			}
			String dimDeclString = XMLUtils.getString(domainMem.getElement());
			ret = new InfoDetail(aspectInfo,"dimension:" + dimLabel, axis, dimDeclString, ruleSetTag);
		}else if(aspectInfo.getAspectSourceType() == AspectSourceType.TUPLE){
			String label = "";
			Tuple tuple = (Tuple)aspectInfo.getAspectSource();
			ElementDecl elemDecl = tuple.getElementDecl();
			String tupleLabel;
			if (editorView != null) {
				tupleLabel = editorView.getLabelString(elemDecl);
			} else {
				tupleLabel = "{" + elemDecl.getNamespace() + "} " + elemDecl.getName();
			}

			// A tuple without an id shows the literal text "null", so the row still displays [id =
			// "null"].
			String tupleID = tuple.getId();
			if(tupleID == null) tupleID = "null";

			label = tupleLabel + " [id = \"" + tupleID + "\"]";
			ret = new InfoDetail(aspectInfo,"tuple location",axis,label, ruleSetTag);
		}else if(aspectInfo.getAspectSource() instanceof FLAspect){
			FLAspect infoAspect = (FLAspect)aspectInfo.getAspectSource();
			if(infoAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT){
				ret = new InfoDetail(
						aspectInfo,
						"concept",
						axis,
						formatConceptAspect((FLAspectConcept)infoAspect, aspectInfo.getAxis(), table, tableInfo, info),
						ruleSetTag);
			}
			else if(infoAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION){
				FLAspectDimension dimAspect = (FLAspectDimension)infoAspect;
				// Explicit dimensions resolve to a member label, and typed dimensions to their
				// value or XPath text. A null detail leaves the row null.
				if(dimAspect.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT){
					String detail = this.resolveExplicitDimensionLabel((FLAspectExplicitDimension)infoAspect, aspectInfo.getAxis(), table, tableInfo, info);
					if(detail != null){
						ret = new InfoDetail(
								aspectInfo,
								"explicit dimension: " + this.getExplicitDimensionLabel((FLAspectExplicitDimension)dimAspect),
								axis,
								detail,
								ruleSetTag);
					}
				}
				else{
					String detail = this.formatTypedDimensionValue((FLAspectTypedDimension)infoAspect);
					if(detail != null){
						ret = new InfoDetail(
								aspectInfo,
								"typed dimension: " + this.getTypedDimensionLabel((FLAspectTypedDimension)dimAspect),
								axis,
								detail,
								ruleSetTag);
					}
				}
			}
			else if(infoAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER){
				FLAspectEntityIdentifier entryIdAspect = (FLAspectEntityIdentifier)infoAspect;
				ret = new InfoDetail(
						aspectInfo,
						"entity identifier",
						axis,
						this.formatEntityIdentifier(entryIdAspect),
						ruleSetTag);
			}
			else if(infoAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC){
				FLAspectOcc aspectOcc = (FLAspectOcc)infoAspect;
				ret = new InfoDetail(
						aspectInfo,
						this.describeOcc(aspectOcc),
						axis,
						this.formatOcc(aspectOcc),
						ruleSetTag);
			}
			else if(infoAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_PERIOD){
				FLAspectPeriod periodAspect = (FLAspectPeriod)infoAspect;
				ret = new InfoDetail(
						aspectInfo,
						"period",
						axis,
						this.formatPeriod(periodAspect),
						ruleSetTag);
			}
			else if(infoAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_UNIT){
				FLAspectUnit unitAspect = (FLAspectUnit)infoAspect;
				ret = new InfoDetail(
						aspectInfo,
						"unit: " + this.describeUnitLabel(unitAspect),
						axis,
						this.formatUnit(unitAspect),
						ruleSetTag);
			}
		}else if(aspectInfo.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_CONCEPT)){
			// Aspect-node sources carry concrete instance values, unlike rule-based aspects: a
			// concept declaration, an identifier, a period, a unit, or a dimension value.
			ElementDecl decl = (ElementDecl)aspectInfo.getAspectSource();

			ret = new InfoDetail(aspectInfo,"concept",axis,this.getElementLabel(decl), ruleSetTag);
		}else if(aspectInfo.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)){
			Identifier identifier = (Identifier)aspectInfo.getAspectSource();
			String detail = "";
			if(identifier != null){
				String scheme = identifier.getScheme();
				String identifierValue = identifier.getValue();

				// A null identifier leaves the value empty. Otherwise the value reads
				// "schema=scheme, value=value".
				detail = "schema=" + scheme + ", value=" + identifierValue;
			}

			ret = new InfoDetail(aspectInfo,"entity identifier",axis,detail, ruleSetTag);
		}else if(aspectInfo.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_PERIOD)){
			Period prd = (Period)aspectInfo.getAspectSource();
			String detail = "";
			if(prd != null){
				// Durations print as start-end and instants as a single date, both in yyyy/MM/dd
				// form with a UK locale so the output does not depend on the default locale. Any
				// other period type is shown as "forever".
				if(Period.PERIOD_TYPE_DURATION == prd.getPeriodType()){
					Duration dur = (Duration)prd;

					Date startDate = dur.getStartDateAsDateObject();
					Date endDate = dur.getEndDateAsDateObject();

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);

					String start = sdf.format(startDate);
					String end = sdf.format(endDate);
					detail = start + "-" + end;
				}
				else if(Period.PERIOD_TYPE_INSTANT == prd.getPeriodType()){
					Instant inst = (Instant)prd;

					Date instDate = inst.getDateAsDateObject();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);

					detail = sdf.format(instDate);
				}
				else{
					detail = "forever";
				}
			}

			ret = new InfoDetail(aspectInfo,"period",axis,detail, ruleSetTag);
		}else if(aspectInfo.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_UNIT)){
			Unit unit = (Unit)aspectInfo.getAspectSource();
			String detail = "";
			if(unit != null){
				// Measure prefixes are looked up in the instance behind the layout model. Multiply
				// units list their measures, and any other unit type is treated as a divide with
				// "num / den".
				DimensionalInstance dimIns = info.getDimIns();

				if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
					MeasureList measList = ((Multiply)unit).getMeasures();
					detail += formatMeasures(measList, dimIns.getInstance());
				}
				else{
					Divide divide = (Divide)unit;
					MeasureList numeratorList = divide.getNumeratorMeasures();
					MeasureList denominatorList = divide.getDenominatorMeasures();
					detail += formatMeasures(numeratorList, dimIns.getInstance());
					detail += " / ";
					detail += formatMeasures(denominatorList, dimIns.getInstance());
				}
			}

			ret = new InfoDetail(aspectInfo,"unit: ",axis, detail, ruleSetTag);
		}else if(aspectInfo.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)){
			ElementDecl decl = (ElementDecl)aspectInfo.getAspectSource();

			// The kind column names the dimension item. The value is the member declaration's
			// label, or an empty string when no declaration is present.
			String dimName = this.getDimensionItemLabel(aspectInfo.getAspectNodeDimensionItem());
			String detail = this.getDeclLabelForItem(decl,aspectInfo.getAspectNodeDimensionItem());
			if(detail == null) detail = "";

			ret = new InfoDetail(aspectInfo, "explicit dimension: " + dimName, axis, detail, ruleSetTag);
		}else if(aspectInfo.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)){
			Element elem = (Element)aspectInfo.getAspectSource();

			String kind = this.getDimensionItemLabel(aspectInfo.getAspectNodeDimensionItem());

			// The typed dimension value is shown as the serialized XML of its element.
			String elemStr = this.getElementString(elem, aspectInfo.getAspectNodeDimensionItem());

			String detail = elemStr;
			if(detail == null) detail = "";

			ret = new InfoDetail(aspectInfo, "typed dimension: " + kind, axis, detail, ruleSetTag);
		}

		return ret;
	}

	/**
	 * Joins measures as prefix:localName with " * " between them. For example, two measures give
	 * "p:a * p:b". The prefix comes from the instance's namespace mapping.
	 */
	private String formatMeasures(MeasureList measList, Instance inst){
		String str = "";

		int length = measList.size();
		for(int i = 0; i < length; i++){
			Measure meas = measList.get(i);
			String nsURI = meas.getNamespaceURI();
			String localName = meas.getLocalName();
			String prefix = inst.getNamespacePrefix(nsURI);

			str += prefix + ":" + localName;

			if(i < length - 1)
				str += " * ";
		}

		return str;
	}

	/**
	 * Classifies a filter by type and subtype into a readable kind. The value column is always the
	 * filter's resource element serialized as XML. Subtypes not listed leave the result null.
	 */
	private InfoDetail describeFilter(FLFilter filter, TLAxisType axisType) {
		InfoDetail ret = null;

		short type = filter.getFilterType();

		String axis = "";
		// A null axis type marks a table-level filter.
		if (axisType == null) {
			axis = "table";
		} else if (axisType.equals(TLAxisType.X)) {
			axis = "x";
		} else if (axisType.equals(TLAxisType.Y)) {
			axis = "y";
		} else if (axisType.equals(TLAxisType.Z)) {
			axis = "z";
		}

		// The serialized resource is computed once, before classification, and every branch uses
		// it.
		String detail = com.belnonex.xml.xbrl.util.xml.XMLUtils.nodeToString(TLUtils.getResourceAnchor(filter).getResourceAsElement());

		if(type == FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER){
			ret = new InfoDetail(filter, "aspect cover filter", axis, detail, null);
		}
		else if(type == FLFilter.FILTER_TYPE_BOOLEAN_FILTER){
			// Any boolean filter that is not an AND filter is reported as an OR filter.
			FLBooleanFilter boolFilter = (FLBooleanFilter)filter;
			short bType = boolFilter.getBooleanFilterType();

			if(bType == FLBooleanFilter.BOOLEAN_FILTER_TYPE_AND_FILTER){
				ret = new InfoDetail(filter, "boolean and filter", axis, detail, null);
			}
			else{
				ret = new InfoDetail(filter, "boolean or filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_CONCEPT_FILTER){
			FLConceptFilter cFilter = (FLConceptFilter)filter;
			short cType = cFilter.getConceptFilterType();

			if(cType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER){
				ret = new InfoDetail(filter, "concept balance filter", axis, detail, null);
			}
			else if(cType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER){
				ret = new InfoDetail(filter, "concept custom-attribute filter", axis, detail, null);
			}
			else if(cType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER){
				ret = new InfoDetail(filter, "concept data-type filter", axis, detail, null);
			}
			else if(cType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER){
				ret = new InfoDetail(filter, "concept name filter", axis, detail, null);
			}
			else if(cType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER){
				ret = new InfoDetail(filter, "concept period-type filter", axis, detail, null);
			}
			else if(cType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER){
				ret = new InfoDetail(filter, "concept substitution-group filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER){
			ret = new InfoDetail(filter, "concept relation filter", axis, detail, null);
		}
		else if(type == FLFilter.FILTER_TYPE_DIMENSION_FILTER){
			FLDimensionFilter dFilter = (FLDimensionFilter)filter;
			short dType = dFilter.getDimensionFilterType();

			if(dType == FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER){
				ret = new InfoDetail(filter, "explicit dimension filter", axis, detail, null);
			}
			else{
				ret = new InfoDetail(filter, "typed dimension filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_ENTITY_FILTER){
			FLEntityFilter eFilter = (FLEntityFilter)filter;
			if(eFilter.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER){
				ret = new InfoDetail(filter, "entity identifier filter", axis, detail, null);
			}
			else if(eFilter.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER){
				ret = new InfoDetail(filter, "regular-expression entity-identifier filter", axis, detail, null);
			}
			else if(eFilter.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER){
				ret = new InfoDetail(filter, "regular-expression entity-scheme filter", axis, detail, null);
			}
			else if(eFilter.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER){
				ret = new InfoDetail(filter, "specific entity-identifier filter", axis, detail, null);
			}
			else if(eFilter.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER){
				ret = new InfoDetail(filter, "specific entity-scheme filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_GENERAL_FILTER){
			ret = new InfoDetail(filter, "general filter", axis, detail, null);
		}
		else if(type == FLFilter.FILTER_TYPE_MATCH_FILTER){
			FLMatchFilter mFilter = (FLMatchFilter)filter;
			if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_CONCEPT_MATCHING_FILTER){
				ret = new InfoDetail(filter, "concept matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER){
				ret = new InfoDetail(filter, "location matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER){
				ret = new InfoDetail(filter, "unit matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_ENTITY_IDENTIFIER_MATCHING_FILTER){
				ret = new InfoDetail(filter, "entity-identifier matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER){
				ret = new InfoDetail(filter, "period matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER){
				ret = new InfoDetail(filter, "dimension matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER){
				ret = new InfoDetail(filter, "complete-segment matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER){
				ret = new InfoDetail(filter, " non-xdt-segment matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SCENARIO_MATCHING_FILTER){
				ret = new InfoDetail(filter, "complete-scenario matching filter", axis, detail, null);
			}
			else if(mFilter.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SCENARIO_MATCHING_FILTER){
				ret = new InfoDetail(filter, "non-xtd-scenario matching filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_PERIOD_FILTER){
			FLPeriodFilter pFilter = (FLPeriodFilter)filter;

			if(pFilter.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER){
				ret = new InfoDetail(filter, "period start filter", axis, detail, null);
			}
			else if(pFilter.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER){
				ret = new InfoDetail(filter, "period end filter", axis, detail, null);
			}
			else if(pFilter.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER){
				ret = new InfoDetail(filter, "period instant filter", axis, detail, null);
			}
			else if(pFilter.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER){
				ret = new InfoDetail(filter, "forever filter", axis, detail, null);
			}
			else if(pFilter.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER){
				ret = new InfoDetail(filter, "instant-duration filter", axis, detail, null);
			}
			else{
				// Period filters outside the five named subtypes fall back to the generic "period
				// filter" kind.
				ret = new InfoDetail(filter, "period filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_RELATIVE_FILTER){
			ret = new InfoDetail(filter, "relative filter", axis, detail, null);
		}
		else if(type == FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER){
			FLSSFilter ssFilter = (FLSSFilter)filter;

			if(ssFilter.getSegmentScenarioFilterType() == FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SCENARIO_FILTER){
				ret = new InfoDetail(filter, "scenario filter", axis, detail, null);
			}
			else{
				ret = new InfoDetail(filter, "segment filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_TUPLE_FILTER){
			FLTupleFilter tFilter = (FLTupleFilter)filter;

			if(tFilter.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER){
				ret = new InfoDetail(filter, "parent filter", axis, detail, null);
			}
			else if(tFilter.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER){
				ret = new InfoDetail(filter, "ancestor filter", axis, detail, null);
			}
			else if(tFilter.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER){
				ret = new InfoDetail(filter, "sibling filter", axis, detail, null);
			}
			else if(tFilter.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER){
				ret = new InfoDetail(filter, "location filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_UNIT_FILTER){
			FLUnitFilter uFilter = (FLUnitFilter)filter;

			if(uFilter.getUnitFilterType() == FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER){
				ret = new InfoDetail(filter, "single-measure unit filter", axis, detail, null);
			}
			else{
				ret = new InfoDetail(filter, "general unit filter", axis, detail, null);
			}
		}
		else if(type == FLFilter.FILTER_TYPE_VALUE_FILTER){
			FLValueFilter vFilter = (FLValueFilter)filter;

			if(vFilter.getValueFilterType() == FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER){
				ret = new InfoDetail(filter, "nil filter", axis, detail, null);
			}
			else{
				ret = new InfoDetail(filter, "precision filter", axis, detail, null);
			}
		}

		return ret;
	}

	/**
	 * エディタービューの設定に合わせて、対象要素宣言のラベルを生成する。<br>
	 *
	 * @param decl ラベルを生成する対象の要素宣言
	 *
	 * @return ラベル
	 */
	private String getElementLabel(ElementDecl decl) {
		// Uses the editor view's label when a view is set, otherwise "{namespace} localName". A
		// null declaration gives an empty string.
		if (decl != null) {
			String localname = decl.getName();
			String ns = decl.getNamespace();
			String label;
			if (editorView != null) {
				label = editorView.getLabelString(decl);
			} else {
				label = "{" + ns + "} " + localname;
			}
			return label;
		}
		return "";
	}


	/**
	 * Resolves the concept rule's QName through the table-definition context of the given node and
	 * table, then labels the result. An unresolved QName yields an empty string through
	 * getElementLabel.
	 */
	private String formatConceptAspect(FLAspectConcept cAspect, TLDefinitionNode definitionNode, TLTable table,LayoutModelTableInformation tableInfo,LayoutModelInformation info) {
		FLQNameInfo qNameInfo = cAspect.getQNameInfo();
		ElementDecl decl = RNTableUtils.resolvedQNameInfo(this.dimTax.getTaxonomySet(), qNameInfo, definitionNode, table,tableInfo,info);
		return this.getElementLabel(decl);
	}

	/**
	 * Produces a placeholder pattern rather than measure names: one "m" per multiply rule and one
	 * "d" per divide rule. For example, two multiply rules and one divide rule give "(m*m) / (d)".
	 * With no rules at all, the empty-string label is used.
	 */
	private String describeUnitLabel(FLAspectUnit unitAspect) {
		String detail;
		FLUnitRuleList mlist = unitAspect.getMultiplyByList();
		FLUnitRuleList dlist = unitAspect.getDivideByList();

		if(mlist.size() == 0 && dlist.size() == 0){
			detail = MessageCreator.createMessage( "tableviewer.te.labelEmptyString" );
		}
		else{
			detail = this.formatUnitRules(mlist, (short)1);

			if(dlist.size() > 0){
				detail += " / ";
				detail += this.formatUnitRules(dlist, (short)0);
			}
		}

		return detail;
	}

	/**
	 * Same layout as describeUnitLabel, but with the real measures of each rule, for example
	 * "(a*b) / (c)".
	 */
	private String formatUnit(FLAspectUnit unitAspect) {
		String detail;
		FLUnitRuleList mlist = unitAspect.getMultiplyByList();
		FLUnitRuleList dlist = unitAspect.getDivideByList();

		if(mlist.size() == 0 && dlist.size() == 0){
			detail = MessageCreator.createMessage( "tableviewer.te.labelEmptyString" );
		}
		else{
			detail = this.formatUnitRuleMeasures(mlist, (short)1);

			if(dlist.size() > 0){
				detail += " / ";
				detail += this.formatUnitRuleMeasures(dlist, (short)0);
			}
		}

		return detail;
	}

	/**
	 * For three rules of type 1, the loop yields "(m*m*m)". An empty list yields the "not
	 * specified" message, so a unit with only divide rules reads "<not specified> / (d)".
	 */
	private String formatUnitRules(FLUnitRuleList ruleList, short type) {
		String str = "";

		int length = ruleList.size();
		for(int i = 0; i < length; i++){
			if(i == 0)
				str += "(";

			if(type == 1){
				str += "m";
			}
			else{
				str += "d";
			}

			if(i < length - 1)
				str += "*";
			else
				str+= ")";
		}

		if(str.length() == 0){
			str = MessageCreator.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}

		return str;
	}

	/**
	 * type 1 casts every rule to a multiply rule and any other type casts to a divide rule, so the
	 * list must match the type passed in.
	 */
	private String formatUnitRuleMeasures(FLUnitRuleList ruleList, short type) {
		FLUnitRule rule;
		String str = "";

		int length = ruleList.size();
		for(int i = 0; i < length; i++){
			rule = ruleList.get(i);

			if(i == 0)
				str += "(";

			if(type == 1){
				FLUnitRuleMultiply mRule = (FLUnitRuleMultiply)rule;
				str += mRule.getMeasure();
			}
			else{
				FLUnitRuleDivide dRule = (FLUnitRuleDivide)rule;
				str += dRule.getMeasure();
			}

			if(i < length - 1)
				str += "*";
			else
				str+= ")";
		}

		if(str.length() == 0){
			str = MessageCreator.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}

		return str;
	}

	/**
	 * With no value specified, the "not specified" message is returned at once. A specified value
	 * therefore always appears, with the scheme before it when one is given, for example
	 * scheme="s", value="v".
	 */
	private String formatEntityIdentifier(FLAspectEntityIdentifier entityId) {
		if(entityId.isValueSpecified() == false){
			return MessageCreator.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}

		String detail = "";

		if(entityId.isSchemeSpecified() == true){
			detail += "scheme=\"" + entityId.getScheme() + "\"";
		}

		if(entityId.isValueSpecified() == true){
			if(detail.length() > 0)
				detail += ", ";

			detail += "value=\"" + entityId.getValue() + "\"";
		}

		return detail;
	}

	/**
	 * Builds the kind column for an occ rule: the rule type with the occ target appended.
	 */
	private String describeOcc(FLAspectOcc occ) {
		if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_EMPTY) {
			return "occEmpty: " + occ.getOcc();
		} else if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) {
			return "occFragments: " + occ.getOcc();
		} else {
			return "occXpath: " + occ.getOcc();
		}
	}

	/**
	 * Fragments are serialized child by child and concatenated. An XPath rule shows its select
	 * expression, and an empty rule shows the empty-string label.
	 */
	private String formatOcc(FLAspectOcc occ) {
		if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_EMPTY) {
			return MessageCreator.createMessage( "tableviewer.te.labelEmptyString" );
		} else if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) {
			// 子ノードを文字列化して連結する
			FLAspectOccFragments fragments = (FLAspectOccFragments) occ;

			org.w3c.dom.Node elem = fragments.getChildElements();

			org.w3c.dom.NodeList nodes = elem.getChildNodes();

			String str = "";
			int length = nodes.getLength();
			for (int i = 0; i < length; i++) {
				org.w3c.dom.Node node = nodes.item(i);
				str += com.belnonex.xml.xbrl.util.xml.XMLUtils.nodeToString(node);
			}

			return str;
		} else {
			FLAspectOccXpath occXpath = (FLAspectOccXpath) occ;
			return occXpath.getSelect();
		}
	}

	/**
	 * A null rule gives the "not specified" message. A duration lists start and/or end with
	 * localized labels, joined by ", ", and with neither present it reports "not specified".
	 */
	private String formatPeriod(FLAspectPeriod perAspect) {
		FLPeriodRule rule = perAspect.getPeriodRule();

		if(rule == null){
			return MessageCreator.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}

		if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER){
			return "forever";
		}
		else if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT){
			FLPeriodRuleInstant instant = (FLPeriodRuleInstant)rule;

			String str = "instant: ";

			if(instant.isValueSpecified() == false){
				return str + MessageCreator.createMessage( "tableviewer.te.errNonSpecifiedValue" );
			}

			return str + instant.getValue();
		}
		else{
			FLPeriodRuleDuration dur = (FLPeriodRuleDuration)rule;

			String str = "duration: ";

			if(dur.isStartSpecified() == false && dur.isEndSpecified() == false){
				return str + MessageCreator.createMessage( "tableviewer.te.errNonSpecifiedValue" );
			}

			String detail = "";

			if(dur.isStartSpecified() == true){
				detail += MessageCreator.createMessage( "tableviewer.te.labelStart" ) + "=\"" + dur.getStart() + "\"";
			}

			if(dur.isEndSpecified() == true){
				if(detail.length() > 0)
					detail += ", ";

				detail += MessageCreator.createMessage( "tableviewer.te.labelEnd" ) + "=\"" + dur.getEnd() + "\"";
			}

			return str + detail;
		}

	}

	/**
	 * Resolves the dimension QName to a declaration in the taxonomy set. formatDeclLabel falls
	 * back to the QName text when it is not found.
	 */
	private String getExplicitDimensionLabel(FLAspectExplicitDimension expDim){
		String detail;
		QName dimQName = expDim.getDimension();
		String ns = dimQName.getNamespaceURI();
		String localName = dimQName.getLocalName();

		ElementDecl dimItemDecl = TableUtils.resolvedElementDecl(this.dimTax.getTaxonomySet(), ns, localName);

		detail = this.formatDeclLabel(dimItemDecl, ns, localName);

		return detail;
	}

	/**
	 * A typed dimension without a QName yields null, which becomes "null" in the kind text where
	 * this is concatenated.
	 */
	private String getTypedDimensionLabel(FLAspectTypedDimension typedDim){
		QName dimQName = typedDim.getDimension();

		String detail = null;

		if(dimQName != null){
			String ns = dimQName.getNamespaceURI();
			String localName = dimQName.getLocalName();

			ElementDecl dimItemDecl = TableUtils.resolvedElementDecl(this.dimTax.getTaxonomySet(), ns, localName);

			detail = this.formatDeclLabel(dimItemDecl, ns, localName);
		}

		return detail;
	}

	/**
	 * The editor label is used only when both a view and a declaration exist. Otherwise the text
	 * is "{namespace}localName", with no space, unlike getElementLabel.
	 */
	private String formatDeclLabel(ElementDecl decl, String ns, String localName) {
		String local_name = "";
		String detail = "";

		if(editorView != null && decl != null){
			detail = editorView.getLabelString(decl);
		}
		else{
			detail = "{" + ns + "}" + localName;
		}

		return detail;
	}

	/**
	 * A null dimension item gives an empty string. Otherwise the label comes from the item's
	 * declaration and its own namespace and name.
	 */
	private String getDimensionItemLabel(DimensionItem dimensionItem) {
		String local_name = "";
		String detail = "";

		if(dimensionItem != null){
			ElementDecl dimItemDecl = dimensionItem.getElementDecl();

			detail = this.formatDeclLabel(dimItemDecl, dimItemDecl.getNamespace(), dimItemDecl.getName());
		}

		return detail;
	}

	/**
	 * The dimension item argument is not used. The label depends on the declaration alone, and a
	 * null declaration gives an empty string.
	 */
	private String getDeclLabelForItem(ElementDecl decl, DimensionItem dimensionItem) {
		String detail = "";
		if(decl != null){
			detail = this.formatDeclLabel(decl, decl.getNamespace(), decl.getName());
		}
		return detail;
	}

	private String getElementString(Element elem, DimensionItem dimensionItem) {
		return com.belnonex.xml.xbrl.util.xml.XMLUtils.getString(elem);
	}

	/**
	 * Never returns null: an empty string means neither the member nor a default member could be
	 * resolved.
	 */
	private String resolveExplicitDimensionLabel(FLAspectExplicitDimension expAspect, TLDefinitionNode definitionNode, TLTable table,LayoutModelTableInformation tableInfo,
			LayoutModelInformation info){
		FLAspectExplicitDimension expDim = expAspect;
		QName dimQName = expDim.getDimension();
		FLExplicitDimensionRule rule = expDim.getDimensionRule();
		String detail = "";
		ElementDecl decl = null;

		// A member rule resolves its QName in the table-definition context, like a concept rule.
		// Every other case, including a missing rule, shows the dimension's default domain member
		// instead.
		if(rule != null && rule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER){
			FLExplicitDimensionRuleMember ruleMem = (FLExplicitDimensionRuleMember)rule;
			FLQNameInfo qNameInfo = ruleMem.getQNameInfo();
			decl = RNTableUtils.resolvedQNameInfo(this.dimTax.getTaxonomySet(), qNameInfo, definitionNode, table,tableInfo,info);
			if(decl != null){
				if(editorView != null){
					detail = editorView.getLabelString(decl);
				}
				else{
					detail = "{" + decl.getNamespace() + "} " + decl.getName();
				}
			}
		}
		else{
			// The dimension declaration is looked up by QName, then its explicit dimension item,
			// then the item's default member. A null at any step leaves the detail empty.
			DimensionItemSet itemSet = this.dimTax.getDimensionItemSet();
			decl = TableUtils.resolvedElementDecl(this.dimTax.getTaxonomySet(), dimQName.getNamespaceURI(), dimQName.getLocalName());
			ExplicitDimensionItem eDimItem = null;
			if(decl != null){
				eDimItem = itemSet.getExplicitDimensionItem(null, decl);
			}

			ElementDecl defDomainMemDecl = null;
			if(eDimItem != null){
				defDomainMemDecl = eDimItem.getDefaultDomainMemberDecl();
			}

			if(defDomainMemDecl != null){
				if(editorView != null){
					detail = editorView.getLabelString(defDomainMemDecl);
				}
				else{
					detail = "{" + defDomainMemDecl.getNamespace() + "} " + defDomainMemDecl.getName();
				}
			}
		}

		return detail;
	}

	/**
	 * An omitted or missing rule gives an empty string. A value rule concatenates its serialized
	 * child nodes, and any other rule is treated as an XPath rule and shows its value.
	 */
	private String formatTypedDimensionValue(FLAspectTypedDimension typedAspect){
		FLAspectTypedDimension tAspect = typedAspect;
		FLTypedDimensionRule rule = tAspect.getDimensionRule();

		if(rule == null || rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT){
			return "";
		}

		String str = "";
		if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE){
			FLTypedDimensionRuleValue ruleVal = (FLTypedDimensionRuleValue)rule;
			org.w3c.dom.Node elem = ruleVal.getChildElements();
			NodeList nodes = elem.getChildNodes();

			int length = nodes.getLength();
			for(int i = 0; i < length; i++){
				Node node = nodes.item(i);
				str += com.belnonex.xml.xbrl.util.xml.XMLUtils.nodeToString(node);
			}
		}
		else{
			FLTypedDimensionRuleXpath ruleXPath = (FLTypedDimensionRuleXpath)rule;
			str = ruleXPath.getValue();
		}

		return str;
	}

	private TableResourceInformation getTableResourceInfo(int tableIndex) {

    	// A negative index, meaning no selection, returns null instead of indexing xbrlDoc.
    	if ( tableIndex > -1) {

	    	return xbrlDoc.get(tableIndex);
    	}

    	return null;
	}

	/**
	 * Table選択パネルの作成
	 *
	 * @throws Exception
	 */
	private JPanel createTablePanel() throws Exception {
    	// Built only once. Labels sit in a two-row grid on the left and combos on the right. The z
    	// combos live in a scroll pane so many headers do not widen the panel.
    	if (tablePanel == null) {
    		this.zAxisLabel = new JLabel();
    		zAxisLabel.setText(MessageCreator.createMessage( "label.te.table.zAxis" ) + ":");
    		this.tableLabel = new JLabel();
    		tableLabel.setText(MessageCreator.createMessage( "label.te.table.table" ) + ":");
    		tablePanel = new JPanel(new BorderLayout());

    		// ラベル作成
    		JPanel lblPanel = new JPanel(new GridLayout(2, 1));
    		lblPanel.add(tableLabel);
    		lblPanel.add(zAxisLabel);

    		//コンボボックス作成
    		JPanel cmbPanel = new JPanel(new GridLayout(2, 1));
    		this.tablePanelForCmb1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    		this.tablePanelForCmb2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    		SingleScrollPane scroll = new SingleScrollPane(this.tablePanelForCmb2);
    		cmbPanel.add(tablePanelForCmb1);
    		cmbPanel.add(scroll);

    		tablePanel.add(lblPanel, BorderLayout.WEST);
    		tablePanel.add(cmbPanel, BorderLayout.CENTER);

    		// The table combo must exist before the z combos are built, because getZAxisComboBoxes
    		// reads its selection.
    		tablePanelForCmb1.add(new ItemSelectionComboBoxPanel(this.createTableComboBox()));
    		this.getTableGridCellPane();
    		// Builds the first z combos from the layout table left by the initial style sheet
    		// build, if a table is selected.
    		this.zAxisComboBoxes = this.getZAxisComboBoxes();
		}

		return tablePanel;
	}

	/**
	 * Adds the rebuilt combos to the cleared row, then updateUI refreshes the panel so the new
	 * components appear.
	 */
	private void addZAxisCombosToPanel() {
		for (int i = 0, n = this.zAxisComboBoxes.length; i < n; i++) {
			JComboBox combo = this.zAxisComboBoxes[i];
			this.tablePanelForCmb2.add(new ItemSelectionComboBoxPanel(combo));
		}

		tablePanel.updateUI();
	}

	private JComboBox createTableComboBox() {
    	if (this.tableComboBox == null) {
	        // The combo items are copied from xbrlDoc in resource order, so the underlying model's
	        // indexes equal xbrlDoc indexes.
	        TableResourceInformation[] tableResourceInfo = new TableResourceInformation[xbrlDoc.size()];
	        for (int i = 0, n = xbrlDoc.size(); i < n; i++) {
	        	tableResourceInfo[i] = xbrlDoc.get(i);
	        }
	        this.tableComboBox = new JComboBox(tableResourceInfo);

	        m_comboBoxRenderer = new TableComboBoxRenderer();
	        m_comboBoxRenderer.setEditorView(editorView);
	        this.tableComboBox.setRenderer(m_comboBoxRenderer);
	        this.tableComboBox.addActionListener(new TablelinkPreviewer_cmbTable_actionAdapter());

	        // The default model is wrapped by ListSorter, which uses the same renderer. The
	        // sorting state is set before the wrapper replaces the combo's model, so the first
	        // display already uses it.
	        m_orgModel = (DefaultComboBoxModel)tableComboBox.getModel();
	        m_srtModel = new ListSorter(m_orgModel);
	        m_srtModel.setRenderer(m_comboBoxRenderer);
			updateSortingStatus();
	        tableComboBox.setModel(m_srtModel);

			limitComboWidth(tableComboBox, 500);
    	}

		return this.tableComboBox;
	}

	private void updateSortingStatus() {
		if ( m_srtModel != null ) {
			// Sorting is on (1) only when an editor view exists and asks for sorted link roles;
			// otherwise it is off (0).
			boolean value = editorView != null && editorView.isSortXLinkRoles();
			m_srtModel.setSortingStatus((value ? 1 : 0));
		}
	}
	private JComboBox[] getZAxisComboBoxes() {
		// Without a selection, the previous array, possibly null, is returned unchanged.
		if (this.tableComboBox.getSelectedIndex() > -1) {
			this.rebuildZAxisComboBoxes();
		}

		return this.zAxisComboBoxes;
	}

	/**
	 * グリッドパネルの取得
	 *
	 * @throws Exception
	 */
	protected GridCellPane getTableGridCellPane() throws Exception {
        // Created once with the initial sheet. Later tables replace the sheet on this same pane,
        // so listeners attached in initComponents stay valid.
        if (this.gridCellPane == null) {
        	TableStyleSheet sheet = this.createStyleSheet();
        	this.gridCellPane = this.createTableGridCellPane(this.m_frame, sheet);
        	this.gridCellPane.adjustRowHeights();
        	this.gridCellPane.setLayout(null);
	        this.gridCellPane.setVisible(true);
	        this.gridCellPane.setEditorView(editorView);
        }

		return this.gridCellPane;
	}

	/**
	 * A protected factory, so a subclass can provide a different grid pane while the rest of the
	 * setup stays the same.
	 */
	protected TableLinkSelectableGridCellPane createTableGridCellPane(TableViewerFrm frm, TableStyleSheet styledSheet) {
		return new TableLinkSelectableGridCellPane(frm, styledSheet);
	}

	/**
	 * スタイルシートの取得
	 *
	 * @return スタイルシート
	 * @throws Exception
	 */
	private TableStyleSheet createStyleSheet() throws Exception{

		// Index 0 is used while the table combo does not yet exist, which is the case for the
		// first build. Afterwards the selected view index is mapped back to a resource index.
		int tableIndex = 0;
		if(this.tableComboBox != null) {
	    	tableIndex = m_srtModel.modelIndex(tableComboBox.getSelectedIndex());
		}
    	// When nothing is selected, no table is built and null is returned.
    	if (tableIndex > -1) {
	        // TableのResourceInformation取得
	    	TableResourceInformation tableResourceInfo = getTableResourceInfo(tableIndex);

			TLTableImpl tableImpl = (TLTableImpl)((ResourceInformationImpl)tableResourceInfo).getGNLResource();

			// A new option is created for every build and stored in the field, so later readers
			// such as setEditorViewLanguageLabel and the data-model frame use this table's option.
			// Row and column optimization are switched on.
			option = this.tableProc.createOption(tableResourceInfo);

			((TableOptionImpl)option).setOptimizeColumn(true);
			((TableOptionImpl)option).setOptimizeRow(true);

			// The resolvers are created only once and kept across builds. The view is set again on
			// every build, but only when one exists.
			if (this.ruleNodeLabelResolver == null) {
				this.ruleNodeLabelResolver = new MyRuleNodeLabelResolver();
			}

			if (this.aspectNodeLabelResolver == null) {
				this.aspectNodeLabelResolver = new MyAspectNodeLabelResolver();
			}

			if (this.relNodeLabelResolver == null) {
				this.relNodeLabelResolver = new MyRelationshipNodeLabelResolver();
			}

			// The builder prepares the option from the table resource before the editor-view label
			// settings are layered on top of it.
			this.tableProc.setUpTableOption(tableResourceInfo, option);

			{
				if (this.editorView != null) {
					this.ruleNodeLabelResolver.setEditorView(this.editorView);
					this.aspectNodeLabelResolver.setEditorView(this.editorView);
					this.relNodeLabelResolver.setEditorView(this.editorView);

					String elementNamespaceURI = this.editorView.getXLinkRole();
					String linkRole = this.editorView.getArcrole();
					List labelRoles = this.editorView.getLabelRoleList();
					String labelRole = null;
					// The first label role is used only when it is non-empty. Otherwise null is
					// passed, and the builder chooses the role.
					if(labelRoles.size() > 0 && ((String)labelRoles.get(0)).length() > 0) {
						labelRole = (String)labelRoles.get(0);
					}
					String language = this.editorView.getLanguage();

					// Dimension-relationship and concept-relationship nodes get element labels
					// from the editor view's role, arcrole, label role and language. The values
					// are passed in the order the editor view supplies them.
					option.setHeaderLabelInformation(NodeType.DIMENSION_RELATIONSHIP_NODE, null, LabelType.ELEMENT_LABEL, elementNamespaceURI, linkRole, labelRole, language);
					option.setHeaderLabelInformation(NodeType.CONCEPT_RELATIONSHIP_NODE, null, LabelType.ELEMENT_LABEL, elementNamespaceURI, linkRole, labelRole, language);

					TLUtils.updateOption(option, this.editorView);
				}
			}

			// The resolvers are installed even when there is no editor view, so rule, aspect and
			// relationship nodes always have a label resolver.
			option.setRuleNodeLabelResolver(this.ruleNodeLabelResolver);
			option.setAspectNodeLabelResolver(this.aspectNodeLabelResolver);
			option.setRelationshipNodeLabelResolver(this.relNodeLabelResolver);

			// The label-setting dialog is created here if needed, because each extra label it
			// holds is added to the option as additional header label information.
			this.createTableLabelSettingFrm();
    		List tableList = this.tableLabelSettingFrm.getAdditionalLabelInfo();
    		for (int i = 0, n = tableList.size(); i < n; i++) {
    			TableLabelInformation setting = (TableLabelInformation)tableList.get(i);
    			TLUtils.addAdditionalHeaderLabelInformation(tableImpl, option, setting.getRole(), setting.getArcrole(), setting.getResRole(), setting.getLang());
    		}

			// 空の値セルも生成するオプション設定
			option.setGeneratingEmptyValueCells(true);

    		// Runs after option has been reassigned above, because setEditorViewLanguageLabel
    		// writes into the current option field.
    		this.setEditorViewLanguageLabel(tableProc.getLabelInformations(tableResourceInfo), NodeType.RULE_NODE);

    		// On the first build, the parameter dialog is created but not shown, only to obtain
    		// the default parameter list. Later builds reuse whatever the parameter dialog last
    		// produced.
    		if (this.tableParamDlg == null) {
    			this.createTableParamDlg(SwingUtilities.getRoot(editor.getComponent()));
    			this.parameterList = ((TableParameterSettingPanel)tableParamDlg.getDialogComponent()).createParameterList();
    		}

			option.setFormulaLinkParameterList(this.parameterList);

			// テーブルの作成処理
			this.layoutTable = tableProc.createTable(tableResourceInfo, option);

    		// Wraps the new layout table together with the dimensional taxonomy and editor view.
    		// The caller installs the result into the grid pane.
    		TableStyleSheet styledSheet = new TableStyleSheetEx(dimTax, layoutTable, editorView);

			return styledSheet;
		}

		return null;
	}

	/**
	 * Applies the language label settings of the given node type to every header type in turn.
	 */
	public void setEditorViewLanguageLabel(TableLabelInformationList labels, NodeType node) {
		HeaderType[] headerType = HeaderType.values();
		for (int i = 0; i < headerType.length; i++) {
			setEditorViewLanguageLabel(labels, node, headerType[i]);
		}
	}

	public void setEditorViewLanguageLabel(TableLabelInformationList labels, NodeType node, HeaderType header) {
		// With no editor view, a null language is passed, and the choice is left to TLUtils.
		String language = editorView != null ? editorView.getLanguage() : null;
		TLUtils.setEditorViewLanguageLabel(labels, node, header, this.option, language);
	}

	/**
	 * Maps each aspect-node aspect of the header in order. Entries that createAspectInformation
	 * cannot build stay in the array as nulls.
	 */
	public AspectInformation[] createAspectInformations(EditableTable table, EditableTableHeader header, TaxonomySet taxonomySet) {
		AspectInformation[] aspectArr = header.getAspectNodeAspectTypes();
		List list = new ArrayList();
		for (int i = 0, n = aspectArr.length; i < n; i++) {
			AspectInformation aspect = this.createAspectInformation(table, aspectArr[i], taxonomySet);
			list.add(aspect);
		}
		return (AspectInformation[])list.toArray(new AspectInformation[0]);
	}

	/**
	 * Only explicit dimensions produce a result. Concept and typed dimension aspects, and every
	 * other type, return null.
	 */
	public AspectInformation createAspectInformation(EditableTable table, AspectInformation info, TaxonomySet taxonomySet) {
		if (info.getType().equals(AspectType.CONCEPT)) {
			// 未対応
		} else if (info.getType().equals(AspectType.TYPED_DIMENSION)) {
			// 未対応
		} else if (info.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
			AspectExplicitDimension aspect = (AspectExplicitDimension)info;
			// The member is one fixed declaration, looked up by namespace and local name. If the
			// taxonomy set lacks it, null is passed on to createExplicitDimension.
			ElementDecl decl = taxonomySet.getElementDecl("http://www.eurofiling.info/xbrl/dict/dom/GA", "x0");
			return table.createExplicitDimension(aspect.getExplicitDimensionItemDecl(), decl);
		}

		return null;
	}


	/**
	 * ヘッダーセル、または表データセルの下側に表示するインフォメーションテーブルを作成する。<br>
	 *
	 * @return インフォメーションテーブル
	 */
	private JTable createInfoTable()
	{

		//テーブル情報を表示するJTableを生成
		String aspectTypeLabel = MessageCreator.createMessage("label.te.table.AspectType");
		String axisLabel = MessageCreator.createMessage("label.te.table.Axis");
		String valueLabel = MessageCreator.createMessage("label.te.table.Value");

		// The table is created once, with a single blank row, and later calls return the same
		// instance.
		if(infoTable == null) {

			String col[] = {aspectTypeLabel, axisLabel, valueLabel};

			String[][] row = new String[1][3];
			row[0][0] = "";
			row[0][1] = "";
			row[0][2] = "";
			DefaultTableModel tableModel = new DefaultTableModel(row,col);

			// infoTableをcreate
			JTable infoTable = new JTable();
			infoTable.setRowSelectionAllowed(true);
			infoTable.setColumnSelectionAllowed(true);
		    // Removing the default editor for Object makes every cell read-only while rows and
		    // columns stay selectable.
		    infoTable.setDefaultEditor(Object.class,null);
			// The sorter wraps the data model and is given the table header. fillInfoTable and
			// clearInfoTable unwrap it to change rows.
			TableSorter tableSorter = new TableSorter( tableModel, infoTable.getTableHeader() );
			infoTable.setModel(tableSorter);
			this.infoTable = infoTable;

		    // "Axis" 列の最大幅を 50 にする
		    infoTable.getColumnModel().getColumn(1).setMaxWidth(50);
		}
	    return infoTable;
	}


	private TableLinkbaseLayoutModelBuilder getTableLinkbaseBuilder() {
		return this.tableProc;
	}

	/**
	 * Formats one aspect value by its type. With withPrefix, the text is tagged with the aspect
	 * type, for example "concept: " followed by the label. A null aspect gives an empty string.
	 */
	private static String describeAspectInformation(AspectInformation aspectInfo, boolean withPrefix, EditorView editorView) {
		AspectType type = aspectInfo.getType();
		Object aspect = aspectInfo.getAspect();

		String detail = "";

		if(aspect != null){
			if (type.equals(AspectType.IDENTIFIER)) {
				Identifier identifier = (Identifier)aspect;

				detail = identifier.getScheme() + "=" + identifier.getValue();

				if(withPrefix){
					detail = "identifier: " + detail;
				}
			} else if (type.equals(AspectType.IDENTIFIER_SCHEME)) {
				detail = (String)aspect;

				if(withPrefix){
					detail = "identifier-scheme: " + detail;
				}
			} else if (type.equals(AspectType.IDENTIFIER_VALUE)) {
				detail = (String)aspect;

				if(withPrefix){
					detail = "identifier-value: " + detail;
				}
			} else if (type.equals(AspectType.PERIOD_DURATION)) {
				// Dates use yyyy/MM/dd with a UK locale. A duration prints as start-end, and the
				// start and end aspects print a single date each.
				Duration dur = (Duration)aspect;

				Date startDate = dur.getStartDateAsDateObject();
				Date endDate = dur.getEndDateAsDateObject();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);

				String start = sdf.format(startDate);
				String end = sdf.format(endDate);
				detail = start + "-" + end;

				if(withPrefix){
					detail = "period-duration: " + detail;
				}
			} else if (type.equals(AspectType.PERIOD_DURATION_START)) {
				Date startDate = (Date)aspect;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
				detail = sdf.format(startDate);

				if(withPrefix){
					detail = "period-duration-start: " + detail;
				}
			} else if (type.equals(AspectType.PERIOD_DURATION_END)) {
				Date endDate = (Date)aspect;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
				detail = sdf.format(endDate);

				if(withPrefix){
					detail = "period-duration-end: " + detail;
				}
			} else if (type.equals(AspectType.PERIOD_INSTANT)) {
				Instant inst = (Instant)aspect;

				Date instDate = inst.getDateAsDateObject();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);

				detail = sdf.format(instDate);

				if(withPrefix){
					detail = "period-instant: " + detail;
				}
			} else if (type.equals(AspectType.UNIT)) {
				Unit unit = (Unit)aspect;
				// Multiply units list their measures, and any other unit is treated as a divide
				// with "num / den". Names come from formatMeasureNames, not from instance
				// prefixes.
				if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
					MeasureList measList = ((Multiply)unit).getMeasures();
					detail += formatMeasureNames(measList);
				}
				else{
					Divide divide = (Divide)unit;
					MeasureList numeratorList = divide.getNumeratorMeasures();
					MeasureList denominatorList = divide.getDenominatorMeasures();

					detail += formatMeasureNames(numeratorList);
					detail += " / ";
					detail += formatMeasureNames(denominatorList);
				}

				if(withPrefix){
					detail = "unit: " + detail;
				}
			} else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
				// The dimension item comes from the aspect-information object, and the member from
				// its aspect value. Together they give "item: member", using prefix:name when
				// there is no editor view.
				ElementDecl itemDecl = ((AspectExplicitDimension)aspectInfo).getExplicitDimensionItemDecl();
				String itemLabel;
				if(editorView != null){
					itemLabel = editorView.getLabelString(itemDecl);
				}
				else{
					itemLabel = itemDecl.getPrefix() + ":" + itemDecl.getName();
				}

				ElementDecl domainDecl = (ElementDecl)aspect;
				String domainLabel;
				if(editorView != null){
					domainLabel = editorView.getLabelString(domainDecl);
				}
				else{
					domainLabel = domainDecl.getPrefix() + ":" + domainDecl.getName();
				}

				detail = itemLabel + ": " + domainLabel;

				if(withPrefix){
					detail = "explicit-dimension: " + detail;
				}
			} else if (type.equals(AspectType.TYPED_DIMENSION)) {
				ElementDecl itemDecl = ((AspectTypedDimension)aspectInfo).getTypedDimensionItemDecl();
				String itemLabel;
				if(editorView != null){
					itemLabel = editorView.getLabelString(itemDecl);
				}
				else{
					itemLabel = itemDecl.getPrefix() + ": " + itemDecl.getName();
				}

				detail = itemLabel;

				if(withPrefix){
					detail = "typed-dimension: " + detail;
				}
			} else if (type.equals(AspectType.CONCEPT)) {
				ElementDecl conceptDecl = (ElementDecl)aspect;
				String conceptLabel;
				if(editorView != null){
					conceptLabel = editorView.getLabelString(conceptDecl);
				}
				else{
					conceptLabel = conceptDecl.getPrefix() + ":" + conceptDecl.getName();
				}

				detail = conceptLabel;

				if(withPrefix){
					detail = "concept: " + detail;
				}
			}
		}

		return detail;
	}

	/**
	 * Writes each measure as "{namespace}:localName", joined with " * ". For example, two measures
	 * give "{n}:a * {n}:b".
	 */
	private static String formatMeasureNames(MeasureList measList){
		String str = "";

		int length = measList.size();
		for(int i = 0; i < length; i++){
			Measure meas = measList.get(i);
			String nsURI = meas.getNamespaceURI();
			String localName = meas.getLocalName();

			str = new StringBuilder().append(str).append("{").append(nsURI).append("}").append(":").append(localName).toString();

			if(i < length - 1)
				str += " * ";
		}

		return str;
	}

	private class BuiltInRepDlg_btnCancel_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Cancel records false before disposing, so isOkPressed reports a cancelled edit.
			m_isOk = false;
			btnCancel_actionPerformed(e);
		}
	}

	private class BuiltInRepDlg_btnOpenDataModelFrm_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			btnOpenDataModelFrm_actionPerformed(e);
		}
	}

	private class BuiltInRepDlg_btnOk_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// OK records true and then takes the same dispose path as Cancel.
			m_isOk = true;
			btnCancel_actionPerformed(e);
		}
	}

	private class BuiltInRepDlg_btnTableLabelSettingFrm_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			showTableLabelSettingDlg(e);
		}
	}

	private class BuiltInRepDlg_btnTableParamSettingFrm_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			showTableParamSettingDlg(e);
		}
	}

	private class BuiltInRepDlg_btnSelAll_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Works on the layout table behind the current sheet. An empty table, with zero rows
			// or columns, selects nothing.
			TableStyleSheet styledSheet = (TableStyleSheet)gridCellPane.getStyledSheet();
			Table table = styledSheet.getRNTable();
			if ( table.getRowCount() > 0 && table.getColumnCount() > 0 ) {
				// The start of the range comes from the layer counts of the column and row
				// headers, so the header area is skipped. The end is the last row and last column
				// of the sheet.
				int x0 = table.getColumnHeader().layer();
				int y0 = table.getRowHeader().layer();
				int x1 = styledSheet.getRowCount() - 1; // 末尾行まで
				int y1 = styledSheet.getColumnCount() - 1; // 末尾列まで
				gridCellPane.selectRange(x0, y0, x1, y1, false);
			}
		}
	}

	private class BuiltInRepDlg_btnEnable_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			gridCellPane.enableCells();
		}
	}

	private class BuiltInRepDlg_btnDisable_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			gridCellPane.disableCells();
		}
	}

	private class TablelinkPreviewer_gridCellPane_componentListener implements ComponentListener {
		public void componentHidden(ComponentEvent e) {
		}
		public void componentMoved(ComponentEvent e) {
		}
		public void componentResized(ComponentEvent e) {
		}
		public void componentShown(ComponentEvent e) {
		}
	}

	private class TablelinkPreviewer_cmbZAxis_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			cmbZAxis_ActionPreformed(e);
		}
	}

	/**
	 * Indents each z item to show its depth in the header tree and puts the same text, trimmed, in
	 * its tooltip.
	 */
	private class MyListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = -3888987033792851870L;

		ZAxisHeader zHeader = null;

		public MyListCellRenderer(ZAxisHeader zHeader) {
			this.zHeader = zHeader;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// value.toString() is used, so both ComboBoxString items and the dummy "none" string
			// render.
			String text = getIndentString(value.toString(), index);
			setText(text);
			// The tooltip text is trimmed, so the indentation shows only in the list, not in the
			// tooltip.
			setToolTipText(trimText(getText()));
			return this;
		}

		private String trimText(String text) {
			return (text != null ? text.trim() : null);
		}

		/**
		 * Adds four spaces per column level of the cell. For example, a cell at column 2 gets
		 * eight spaces. The closed combo renders with index -1 and gets no indentation.
		 */
		public String getIndentString(String businessItemReference, int index) {
			String indent = "";
			TableCellList tableCells = this.zHeader.getOrdinate();

			if ( index >= 0 && tableCells.size() > 0 ) {
				HeaderCell zHeaderCell = (HeaderCell)tableCells.get(index);

				// A roll-up item is indented and labelled like its parent. The item's own text is
				// used only when the parent has no label.
				if(zHeaderCell.isRollup()) {
					HeaderCell tmpCell = zHeaderCell.getParent();
					int col = tmpCell.getColumn();
					for (int i = 0; i < col; i++){
						indent = indent + "    ";
					}

					String tmp = tmpCell.getLabel();
					if(tmp == null || tmp.length() == 0) {
						tmp = businessItemReference;
					}
					return indent + tmp;
				}
				else {
					int col = zHeaderCell.getColumn();
					for (int i = 0; i < col; i++){
						indent = indent + "    ";
					}
					return indent + businessItemReference;
				}
			}
			return businessItemReference;
		}
	}

	private class TablelinkPreviewer_cmbTable_actionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Any failure while rebuilding for a new table is reported with the "axis not
			// supported" message, and the stack trace is printed.
			try {
				cmbTable_ActionPreformed(e);
			} catch (Exception e1) {
				MessageDialog.showMessageDialog(MessageCreator.createMessage("tableviewer.te.errNotSupportAxis"), JOptionPane.ERROR_MESSAGE);
				e1.printStackTrace();
			}
		}
	}

	/**
	 * One info-table row. It comes either from an aspect detail or from a filter, never both,
	 * together with its kind, axis letter, value and rule-set tag.
	 */
	private class InfoDetail {
		private AspectDetailInformation detailInformation;
		private FLFilter filter;
		private String kind;
		private String axis;
		private String value;
		private String ruleSetTag;

		public InfoDetail(AspectDetailInformation detailInformation, String kind, String axis, String value, String ruleSetTag) {
			this(detailInformation, null, kind, axis, value, ruleSetTag);
		}

		public InfoDetail(FLFilter filter, String kind, String axis, String value, String ruleSetTag) {
			this(null, filter, kind, axis, value, ruleSetTag);
		}

		private InfoDetail(AspectDetailInformation detailInformation, FLFilter filter, String kind, String axis, String value, String ruleSetTag) {
			this.detailInformation = detailInformation;
			this.filter = filter;
			this.kind = kind;
			this.axis = axis;
			this.value = value;
			this.ruleSetTag = ruleSetTag;
		}

		public String getKind() {
			return kind;
		}

		public String getAxis2() {
			return axis;
		}

		public String getValue2() {
			return value;
		}

		public String getRuleSetTag() {
			return ruleSetTag;
		}

		public boolean isAspectNode() {
			// For filter rows, detailInformation is null, and that null is what
			// TLUtils.isAspectNode receives.
			return TLUtils.isAspectNode(detailInformation);
		}
	}

}
