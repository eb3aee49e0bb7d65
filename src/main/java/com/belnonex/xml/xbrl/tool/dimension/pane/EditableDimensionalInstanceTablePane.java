/*
 * Shows the facts of an XBRL instance as a Swing pivot table whose rows, columns and page filter
 * come from dimension component categories that the user moves between three selector lists. The
 * pane listens to the editor's model events (instance loading, user element and tuple edits, error
 * maps, calculator, table settings) and refreshes the sheet, the headers and the selection to
 * match. It publishes its own selections and layout changes back through the editor's selection
 * and event managers, using a re-entrancy counter to avoid echo loops. One JTable is shared by two
 * display modes, a structured cross-tab and a list view; each mode owns its own sheet, table model
 * and merge strategies, and switching modes swaps the table model and reruns the rebuild pipeline.
 * Before each rebuild a maximum cell count is checked: over the limit, an empty merge strategy is
 * used and a warning panel offers to raise the limit.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManagerHolder;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableCommandHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModelAdaptor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableTransferHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalInstanceTable;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceItemCreatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.report.xmlss.model.RichText;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.grid.StyledSheetHTMLExporter;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.NullDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.menu.MaxCellCountSettingMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionComponentCategoryLayoutModel;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionTableMaxCellCountModel;
import com.belnonex.xml.xbrl.tool.dimension.property.DefaultDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.ColumnGroupSelectionPanel;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeader;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeader;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.instance.DimensionTableScrollPane;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorList;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListConstraint;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListImpl;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListManager;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutPanel;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.FlowLayoutStrategy;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.MaxCellCountSettingPanel;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.PageDimensionComponentCategorySelectorFactory;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.RowHeaderLayoutStrategy;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.TreeDimensionComponentCategorySelectorFactory;
import com.belnonex.xml.xbrl.tool.dimension.table.DefaultInstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionNormalMergeStrategy;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.EmptyDimensionNormalMergeStrategy;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentCategoryListViewStructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentInstanceElementColumn;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionListViewMergeStrategy;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValueComparator;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionRecordsCreator;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionStyledSheetExporter;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Subclasses must supply the analyzed categories, the not-allowed component manager and the value
 * column. createValueElementColumn and createHeaderStringConverter are called while this class's
 * constructor runs, before any subclass field initializers, so overrides must not rely on subclass
 * fields.
 */
public abstract class EditableDimensionalInstanceTablePane extends AbstractEditorPane
	implements ModelEventListener, ModelSelectionListener, ListSelectionListener {
	
	/** ペインのIDです。 */
	public static final String ID = "inscrt.dimensionaltable";

	/** テーブルヘッダーのポップアップメニュー拡張ポイントのIDです。 */
	public static final String TABLE_HEADER_POPUP_EXTENSION_ID = "inscrt.dimensionaltable.popupmenu";
	
	/**
	 * Name of the subfolder of the configuration directory where quickReport writes report.html;
	 * the folder is created the first time it is needed.
	 */
	public static final String REPORT_WORK_FOLDER = "html";
	
	/** メインパネルです。 */
	private JPanel panel;
	/** ルートインスタンス要素です。 */
	protected RootInstanceElement rootInstanceElement;
	/** 表です。 */
	protected NormalInstanceTable table;
	/** 計算器です。 */
	protected Calculator calculator;
	/** ElementDeclModelです。 */
	protected ElementDeclModel declModel;
	/** イベントを自分で投げたかどうかを判定するフラグです。これが０の場合にのみ自分でイベントを投げます。 */
	protected int throwEventsFromSelf = 0;

	/** EditorViewです。 */
	protected EditorView editorView;
	/* TableSettingです。 */
	protected TableSetting tableSetting;
	
	/** テーブルのスクロールパネルです。 */
	protected DimensionTableScrollPane scrollPane;
	
	/** レイアウトボタンが置かれているパネルです。 */
	protected JPanel layoutButtonPanel;
	
	/**
	 * Holds the structured/list toggle buttons and the column group selector, so
	 * setViewChangeEnabled can show or hide all of them as one unit.
	 */
	protected JPanel viewChangeButtonPanel;
	
	/** Layoutボタンです。 */
	protected JButton layoutButton;
	
	/**　カラムグループコンボボックスです。　*/
	protected ColumnGroupSelectionPanel colGroupComboBoxPanel;
	
	/** セルが多すぎる場合に表示するラベルです。 */
	protected JLabel tooManyCellsLabel;
	
	/**
	 * Shows " : " plus the computed cell count and a unit label; the active mode sets its text
	 * only when the count is over the limit.
	 */
	protected JLabel cellCountLabel;

	/** セルが多すぎる場合に表示するラベルがあるパネルです。 */
	protected JPanel tooManyCellsLabelPanel;

	/** ラベルの下部に表示するパネルです。 */
	protected JPanel tooManyCellsLabelButtonPanel;

	/** 最大セル数をオーバーした場合にダイアログで最大セル数設定を実行するボタンです。 */
	protected MenuItemButton maxCellCountButton;
	
	/** 最大セル数をオーバーした場合に最大セル数を現在のテーブルセル数に合わせるボタンです。 */
	protected JButton increaseMaxCellCountButton;

	/** 最大セル数をオーバーした場合に最大セル数を現在のテーブルセル数に合わせるボタンのアクションリスナです。 */
	protected IncreaseMaxCellCountButtonActionListener increaseMaxCellCountButtonActionListener;
	
	/** InstanceTableTransferHandlerです。 */
	protected InstanceTableTransferHandler transferHandler;
	
	/** boolean型のペーストの可否フラグです。 */
	protected boolean pasteAvailable = false;
	
	/** boolean型のコピーの可否フラグです。 */
	protected boolean copyAvailable = false;
	
	/** 編集の可否です。 */
	protected boolean editable = true;
	
	/** UserElementModelです。 */
	protected UserElementModel userElemModel;
	
	/**
	 * Stays null until setInstance runs, and dimensionCategoryChanged and valueChanged return
	 * early while it is null, so it also marks that an instance has been set. setInstance replaces
	 * it on every call.
	 */
	private DefaultInstanceSheetFilterProvider filterProvider;

	/**
	 * The row selector list; headerSizeChanged moves it between the scroll pane corner and the
	 * panel below the column list, changing its layout strategy to match.
	 */
	protected DimensionComponentCategorySelectorListImpl rowListPanel;
	/**
	 * The column selector list; in list mode its categories become the leading columns of the
	 * table rather than crossed column headers.
	 */
	protected DimensionComponentCategorySelectorListImpl colListPanel;
	/**
	 * The page selector list; its first member, via getPageDimensionComponent, restricts every
	 * cell of both modes to one page member.
	 */
	protected DimensionComponentCategorySelectorListImpl pageListPanel;
	
	/**
	 * Coordinates drags between the row, column and page lists; every change it reports triggers a
	 * full rebuild followed by a header resize.
	 */
	protected DimensionComponentCategorySelectorListManager categorySelectorManager;
	
	/**
	 * Passed to the merge strategies each time a mode rebuilds, so a replacement set through
	 * setDataAccessor takes effect at the next rebuild.
	 */
	protected DimensionInstanceDataAccessor dataAccessor;
	
	/**
	 * The cell last handled by valueChanged, used to skip repeated events for the same cell. It is
	 * refreshed after each rebuild and reset to -1 by the header "select element" action so the
	 * next click on the same cell fires again.
	 */
	private int selectedRow = -1;
	/**
	 * Column half of the remembered selection; see selectedRow.
	 */
	private int selectedCol = -1;
	
	/**
	 * Created once in the constructor and shared by the scroll pane headers, the three selector
	 * lists and the list-mode category columns; editorViewChanged pushes the current editor view
	 * into it.
	 */
	private HeaderStringConverter headerStringConverter;
	
	/**
	 * The two possible parents of the row selector list: this panel sits in the scroll pane's
	 * upper-left corner and is used when the table has rows.
	 */
	private JPanel scrollPaneRowPanel;
	/**
	 * Parent of the row selector list when the table has no rows, placed under the column list so
	 * the selectors stay reachable.
	 */
	private JPanel emptyTableRowPanel;
	
	/**
	 * Layout strategy used while the row list sits in the scroll pane corner, aligning selectors
	 * with the row header.
	 */
	private DimensionComponentCategorySelectorList.LayoutStrategy rowHeaderLayoutStrategy;
	/**
	 * Flow layout used while the row list sits in the empty-table panel, with selectors capped at
	 * 150 by 20 pixels.
	 */
	private DimensionComponentCategorySelectorList.LayoutStrategy flowLayoutStrategy;
	/**
	 * Per-category properties such as selected members and the page member; shared by all three
	 * selector lists and updated from a memento in changeLayoutByMemento.
	 */
	private DimensionComponentCategoryPropertyManager propertyManager;

	/**
	 * The memento last passed to changeLayoutByMemento; it is only assigned there, so its header
	 * and column widths are reapplied on every later rebuild until another memento is applied.
	 */
	private DimensionLayoutMemento currentMemento;

	/**
	 * Holds 100000 until init swaps in the editor-wide model stored under
	 * DimensionTableMaxCellCountModel.TYPE, so every pane of the same editor reads one limit.
	 */
	private DimensionTableMaxCellCountModel maxCellCountModel = new DimensionTableMaxCellCountModel(100000);

	/**
	 * The View-menu item for the max cell count dialog; maxCellCountButton reuses it so the
	 * warning panel and the menu run the same action.
	 */
	private DefaultMenuItemInfo maxCellCountSettingMenuItem;
	
	/**
	 * Latest error marks from ERROR_MAP_UPDATED, also passed to the styled-sheet exporter when the
	 * whole table is exported.
	 */
	protected ObjectMarkManager errorMap;
	/**
	 * Popup menu support for the row header cell pane; the select-menu getters read only this one.
	 */
	private HeaderPopupMenuSupport rowHeaderPopupMenuSupport;
	/**
	 * Popup menu support for the column header cell pane, kept in step with the row one by the
	 * select-menu setters.
	 */
	private HeaderPopupMenuSupport columnHeaderPopupMenuSupport;
	/**
	 * Created and registered in init; each header popup asks it for the current extensions before
	 * showing.
	 */
	private MyPopupMenuExtensionPoint extensionPoint;
	
	/**
	 * Points at either tableViewMode or listViewMode; every sheet-level operation in the pane goes
	 * through it.
	 */
	protected DimensionalTableMode currentTableMode;
	/**
	 * Structured cross-tab mode, created once in the constructor and kept for the pane's life.
	 */
	protected DimensionalTableMode tableViewMode;
	/**
	 * List mode, created once in the constructor alongside the structured mode.
	 */
	protected DimensionalTableMode listViewMode;
	
	/**
	 * Column group index read from saved configuration before an instance sheet view existed;
	 * applied and reset to -1 when the view arrives, or ignored if out of range.
	 */
	private int initialColumnGroupIndex = -1;
	/**
	 * The two toggle buttons share a ButtonGroup, so selecting one deselects the other;
	 * loadProperties selects the one matching the saved view type.
	 */
	private JToggleButton structuedViewButton;
	private JToggleButton listViewButton;

	static {
		// Registers the resource bundles when the class loads, before the constructor looks up any
		// message keys.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME,
			SwingCommonResourceKeys.class.getClassLoader());
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
			DimensionToolResourceKeys.class.getClassLoader());
	}

	/************************************************************************
	 * コンストラクタです。
	 ************************************************************************/
	public EditableDimensionalInstanceTablePane() {
		// Defaults to an editable pane with a fresh default property manager.
		this(true, new DefaultDimensionComponentCategoryPropertyManager());
	}
	
	/************************************************************************
	 * コンストラクタです。
	 ************************************************************************/
	public EditableDimensionalInstanceTablePane(boolean editable, final DimensionComponentCategoryPropertyManager propertyManager) {
		// Builds the whole component tree but loads no data; the table, sheets and headers are
		// kept from updating until an instance load completes.
		super();
		this.editable = editable;
		this.propertyManager =  propertyManager;
		panel = new JPanel(new BorderLayout());

		// Both modes are created before the table because the table starts bound to the structured
		// mode's model; each mode constructor calls the subclass hook createValueElementColumn.
		tableViewMode = new DimensionalTableNormalMode(editable);
		listViewMode = new DimensionalTableListViewMode(editable);
		currentTableMode = tableViewMode;
		
		// Updates stay off here and are switched on by the INSTANCE_LOAD_COMPLETED or
		// INSTANCE_MODIFICATION_ENDED event or by a rebuild.
		table = new NormalInstanceTable(tableViewMode.getTableModel());
		table.setDrawTupleLineVisible(false);
		table.setNeedToUpdate(false);
		table.setCopyWithHeader(false);
        // Auto resize is off so widths restored from a memento are kept and the table scrolls
        // horizontally instead of squeezing columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The custom handler refuses drops and pastes while the pane is not editable.
        transferHandler = new MyInstanceTableTransferHandler();
        table.setTransferHandler(transferHandler);
        table.setMinimumSize(new Dimension(100, 20));

        // Delete clears the values in every selected cell; the event is consumed so no other key
        // handling acts on it.
        table.addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent event) {
        		if (event.getKeyCode() == KeyEvent.VK_DELETE) {
        			removeSelectedValues();
        			event.consume();
        		}
        	}
        });
        
		// The converter is made before the scroll pane because the pane's headers need it from the
		// start.
		headerStringConverter = createHeaderStringConverter();
		scrollPane = new DimensionTableScrollPane(table, headerStringConverter);

		// The warning panel stays hidden until a mode finds the cell count over the limit; its
		// buttons are added later in init, once the editor menu exists.
		tooManyCellsLabelPanel = new JPanel(new BorderLayout());
		tooManyCellsLabelPanel.setVisible(false);
		tooManyCellsLabelPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
		
		JPanel tooManyCellsPanel = new JPanel();
		tooManyCellsLabelButtonPanel = new JPanel();
		
		tooManyCellsLabel = new JLabel(MessageCreator.createMessage("dimensiontool.msgTooManyCells"), Icons.WARNING_ICON, JLabel.LEFT);
		tooManyCellsPanel.add(tooManyCellsLabel);

		cellCountLabel = new JLabel();
		tooManyCellsPanel.add(cellCountLabel);
		
		tooManyCellsLabelPanel.add(tooManyCellsPanel, BorderLayout.NORTH);
		tooManyCellsLabelPanel.add(tooManyCellsLabelButtonPanel, BorderLayout.CENTER);
		
		panel.add(scrollPane, BorderLayout.CENTER);
		
		// The layout button opens a dialog to arrange categories between rows, columns and page.
		layoutButton = new ToolBarButton(DimensionIcons.TABLE_LAYOUT_ICON);
		layoutButton.setToolTipText(MessageCreator.createMessage("dimensiontool.labelLayout"));
		layoutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				layoutCategories();
			}
		});
		
		layoutButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		layoutButtonPanel.add(layoutButton);
		
		viewChangeButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		structuedViewButton = new MyToggleButton(DimensionIcons.STRUCTURED_VIEW_ICON);
		structuedViewButton.setToolTipText(MessageCreator.createMessage("dimensiontool.labelStructuredView"));
		// Both toggles are marked selected before grouping; see the group below for which one
		// stays selected.
		structuedViewButton.setSelected(true);
		structuedViewButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(final ActionEvent event) {
                selectTableViewMode();
            }
        });

		listViewButton = new MyToggleButton(DimensionIcons.LIST_VIEW_ICON);
		listViewButton.setToolTipText(MessageCreator.createMessage("dimensiontool.labelListView"));
		// Selected here too, but deselected again when it joins the group.
		listViewButton.setSelected(true);
		listViewButton.addActionListener(new ActionListener() {

            
            public void actionPerformed(final ActionEvent event) {
                selectListViewMode();
            }
        });
		
		// ButtonGroup.add deselects a button that arrives selected when the group already has a
		// selection, so the structured button, added first, ends up selected, matching the initial
		// structured mode.
		ButtonGroup group = new ButtonGroup();
		group.add(structuedViewButton);
		group.add(listViewButton);

		// The column group selector starts disabled and hidden; it is shown when an instance sheet
		// view arrives and enabled only in list mode.
		colGroupComboBoxPanel = new ColumnGroupSelectionPanel();
		colGroupComboBoxPanel.setEnabled(false);
		colGroupComboBoxPanel.setActionListener(new ActionListener() {
            
            public void actionPerformed(final ActionEvent event) {
                columnGroupSelectionChanged();
            }
        });
		colGroupComboBoxPanel.setPreferredSize(new Dimension(13, 22));
		colGroupComboBoxPanel.setVisible(false);
		
		layoutButtonPanel.add(Box.createHorizontalStrut(5));
		layoutButtonPanel.add(viewChangeButtonPanel);
		viewChangeButtonPanel.add(structuedViewButton);
		viewChangeButtonPanel.add(listViewButton);
		viewChangeButtonPanel.add(colGroupComboBoxPanel);
		
		// This corner setting is replaced further down by the row selector panel, and
		// layoutButtonPanel ends up in bottomPanel, because a Swing component has only one parent.
		Box box = Box.createVerticalBox();
		box.add(layoutButtonPanel);
		scrollPane.setCorner(DimensionTableScrollPane.UPPER_LEFT_CORNER, box);
		
		// Both the row and the column selection models notify valueChanged, so moving across
		// columns within one row also publishes a new selection.
		table.getSelectionModel().addListSelectionListener(this);
		table.getColumnModel().getSelectionModel().addListSelectionListener(this);
		
		JPanel topPanel = new JPanel(new BorderLayout());
		
		// Page selectors flow left to right and may be resized by the user.
		FlowLayoutStrategy pageStrategy = new FlowLayoutStrategy(5, 0, "");
		pageStrategy.setSelectorResizable(true);
		pageListPanel = new DimensionComponentCategorySelectorListImpl(
			new PageDimensionComponentCategorySelectorFactory(), propertyManager);
		pageListPanel.setLayoutStrategy(pageStrategy);
		pageListPanel.getComponent().setPreferredSize(new Dimension(300, 30));
		pageListPanel.getComponent().setMinimumSize(new Dimension(100, 30));

		// Row selectors are laid out against the structured row header so each one sits over its
		// header column.
		rowHeaderLayoutStrategy = new RowHeaderLayoutStrategy(scrollPane.getStructuredTableRowHeader());
		
		// Fallback strategy for the row list when the table is empty; see headerSizeChanged.
		flowLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
		((FlowLayoutStrategy)flowLayoutStrategy).setSelectorMaxSize(new Dimension(150, 20));

		// Row and column lists use tree selectors, so members can be picked from the category
		// hierarchy.
		rowListPanel = new DimensionComponentCategorySelectorListImpl(
			new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
		rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
		rowListPanel.getComponent().setSize(new Dimension(300, 40));

		// Column selectors flow, are resizable and are capped at 200 by 20 pixels.
		FlowLayoutStrategy colStrategy = new FlowLayoutStrategy(5, 0, "");
		colStrategy.setSelectorResizable(true);
		colStrategy.setSelectorMaxSize(new Dimension(200, 20));
		colListPanel = new DimensionComponentCategorySelectorListImpl(
			new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
		colListPanel.setLayoutStrategy(colStrategy);
		colListPanel.getComponent().setPreferredSize(new Dimension(300, 40));
		
		// The order of this array is the order the manager knows the lists in: rows, columns,
		// page.
		categorySelectorManager = new DimensionComponentCategorySelectorListManager(
			new DimensionComponentCategorySelectorList[]{rowListPanel, colListPanel, pageListPanel});
		// Any move, replace or member change in a list rebuilds the table and then resizes the row
		// selector area to the new headers.
		categorySelectorManager.addChangeListener(new ChangeListener() {
            
            public void stateChanged(final ChangeEvent event) {
                dimensionCategoryChanged();
                headerSizeChanged();
            }
        });
		// Moves within one list are always accepted. Moving the last category out of the row or
		// column list is refused, so both keep at least one category; for example, dragging the
		// only row category to the page list is refused. Categories may always leave the page
		// list.
		categorySelectorManager.setConstraint(new DimensionComponentCategorySelectorListConstraint() {
			public boolean acceptMove(DimensionComponentCategorySelectorList sourceList,
				DimensionComponentCategory category, DimensionComponentCategorySelectorList targetList, int targetIndex) {
				
				if (sourceList == targetList) {
					return true;
				} else if ((sourceList == rowListPanel || sourceList == colListPanel) && sourceList.getCategoryCount() == 1) {
					return false;
				} else {
					return true;
				}
			}

			// Swapping two categories keeps every list's count unchanged, so replacements are
			// always accepted.
			public boolean acceptReplace(DimensionComponentCategorySelectorList sourceList,
				DimensionComponentCategory sourceCategory, DimensionComponentCategorySelectorList targetList,
				DimensionComponentCategory targetCategory) {
				
				return true;
			}
		});

		// Puts the row selector list into the scroll pane corner above the row header, its default
		// place while the table has rows.
		scrollPaneRowPanel = new JPanel(new BorderLayout());
		scrollPaneRowPanel.add(rowListPanel.getComponent());
		scrollPane.setCorner(DimensionTableScrollPane.UPPER_LEFT_CORNER, scrollPaneRowPanel);

		rowListPanel.setHeaderStringConverter(headerStringConverter);
		colListPanel.setHeaderStringConverter(headerStringConverter);
		pageListPanel.setHeaderStringConverter(headerStringConverter);

		// Builds the area above the table: the page list on top, then the layout buttons on the
		// left of the column list, then the empty-table row panel with the warning panel beneath
		// it.
		JPanel headerPanel = new JPanel(new BorderLayout());
		JPanel pagePanel = new JPanel(new BorderLayout());
		pagePanel.add(new SingleScrollPane(pageListPanel.getComponent()), BorderLayout.NORTH);
		pagePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dimensiontool.labelPage")));
		headerPanel.add(pagePanel, BorderLayout.NORTH);
		headerPanel.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
		
		JPanel bottomPanel = new JPanel(new BorderLayout());

		bottomPanel.add(layoutButtonPanel, BorderLayout.WEST);
		bottomPanel.add(new SingleScrollPane(colListPanel.getComponent()), BorderLayout.CENTER);
		
		emptyTableRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel emptyRowContainer = new JPanel(new BorderLayout());
		emptyRowContainer.add(emptyTableRowPanel, BorderLayout.CENTER);
		emptyRowContainer.add(tooManyCellsLabelPanel, BorderLayout.SOUTH);
		bottomPanel.add(emptyRowContainer, BorderLayout.SOUTH);
		
		headerPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		// Resizing either header moves and resizes the row selector list to keep it aligned with
		// the header cells.
		scrollPane.getStructuredTableRowHeader().getComponent().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent event) {
				headerSizeChanged();
			}
		});
		scrollPane.getStructuredTableColumnHeader().getComponent().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent event) {
				headerSizeChanged();
			}
		});
		
		JPanel wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.add(headerPanel, BorderLayout.SOUTH);
		
		topPanel.add(wrapperPanel, BorderLayout.SOUTH);
		
		panel.add(topPanel, BorderLayout.NORTH);

		// Pushes the editable flag into both table models, which exist only from this point.
		setEditable(editable);
		
		// The accessor is created with the same editable flag as the pane.
		dataAccessor = new DynamicCacheDimensionInstanceDataAccessor(editable);
		
		// Header popups come from the grid cell panes of the structured row and column headers.
		rowHeaderPopupMenuSupport = new HeaderPopupMenuSupport(scrollPane.getStructuredTableRowHeader().getCellPane());
		columnHeaderPopupMenuSupport = new HeaderPopupMenuSupport(scrollPane.getStructuredTableColumnHeader().getCellPane());
		
		// The double click listener for elements
		MouseAdapter cellDoubleClickListener = new MouseAdapter() {
			// Only double clicks count. A double click on a non-blank header cell whose object is
			// a concept or an explicit member with a member declaration publishes that element
			// declaration as the editor's selection.
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() != 2) return;

				GridCell cell = null;
				
				ElementDecl decl = null;
				if (event.getComponent() instanceof GridCellPane) {
					GridCellPane cellPane = (GridCellPane)event.getComponent();
					// Converts the click position into a header cell by summing column widths and
					// row heights; see getCellAtPoint.
					cell = getCellAtPoint(cellPane.getStyledSheet(), event.getX(), event.getY());
				}
				
				// Blank cells and cells without an attached object do nothing.
				if (cell instanceof ObjectGridCell && cell != null && cell.getText() != null && cell.getText().trim().length() > 0) {
					ObjectGridCell objectCell = (ObjectGridCell)cell;

					if (objectCell.getObject() instanceof DimensionComponent) {
						DimensionComponent dimensionComponent = (DimensionComponent)objectCell.getObject();
						
						// Typed members and other component kinds leave decl null, so no selection
						// is fired for them.
						if (dimensionComponent instanceof ConceptDimensionComponent) {
							ConceptDimensionComponent component = (ConceptDimensionComponent)dimensionComponent;
							decl = component.getElementDecl();
						} else if (dimensionComponent instanceof ExplicitDomainMemberDimensionComponent) {
							ExplicitDomainMemberDimensionComponent component = (ExplicitDomainMemberDimensionComponent)dimensionComponent;
							if (component.getMemberElementDecl() != null) {
								decl = component.getMemberElementDecl();
							}
						}
					}
				}
				
				// A fresh ElementDeclModel is built each time so other listeners receive the
				// clicked declaration itself.
				if (decl != null) {
					ElementDeclModel model = new ElementDeclModel(decl); 
					
					getParent().getModelSelectionManager()
						.fireModelSelectionChanged(EditableDimensionalInstanceTablePane.this, model);
				}
			}
		};
		
		// The same listener serves both header panes.
		scrollPane.getStructuredTableColumnHeader().getCellPane().addMouseListener(cellDoubleClickListener);
		scrollPane.getStructuredTableRowHeader().getCellPane().addMouseListener(cellDoubleClickListener);
	}
	
	/****************************************
	 * 次のインスタンスをセットするためにこのオブジェクト内の
	 * モデルをクリーンアップするためのフック
	 ****************************************/
	public void clean() {
		// Drops the instance, editor view and calculator so the next setInstance starts fresh, and
		// stops both sheets and the table from updating. The selector lists, the memento and
		// filterProvider are left as they are.
		this.rootInstanceElement = null;
		tableViewMode.clean();
		listViewMode.clean();
		table.setNeedToUpdate(false);
		editorView = null;
		calculator = null;
	}

	/************************************************************************
	 * コンポーネントを返します。
	 * @return コンポーネント
	 ************************************************************************/
	public Component getComponent() {
		return panel;
	}
	
	/**
	 * Only the table is revalidated and repainted; the headers are left as they are.
	 */
	public void repaint() {
		table.revalidate();
		table.repaint();
	}

	/************************************************************************
	 * IDを返します。
	 * @return ID
	 ************************************************************************/
	public String getId() {
		return ID;
	}

	/************************************************************************
	 * 初期化します。
	 ************************************************************************/
	public void init() {
		// Needs the parent editor, so it runs after the pane is attached; it also adds the warning
		// panel buttons, the model listeners, the popup extension point and the configuration
		// component.
		super.init();
		
		// Set the display name of the component
		setDisplayName("Dimension Table");
		
		Editor parent = getParent();
		
		// Reuses the editor-wide limit model if another pane already stored one, otherwise stores
		// a new one with the 100000 default so later panes share it.
		maxCellCountModel = (DimensionTableMaxCellCountModel)getParent().getProperty(DimensionTableMaxCellCountModel.TYPE);
		if (maxCellCountModel == null) {
			maxCellCountModel = new DimensionTableMaxCellCountModel(100000);
			getParent().setProperty(DimensionTableMaxCellCountModel.TYPE, maxCellCountModel);
		}
		
		// Add "Max Cell Count” menu to View menu.
		DefaultMenuProvider provider = new DefaultMenuProvider();
		ViewMenuInfo info = new ViewMenuInfo();
		provider.addMenu(info);
		maxCellCountSettingMenuItem = new MaxCellCountSettingMenuItemInfo();
		info.addChild(maxCellCountSettingMenuItem);
		maxCellCountSettingMenuItem.setMenuExecutor(
			new MenuExecutor() {
				public void execute(MenuItemInfo menuItem) {
					maxCellCountSetting();
				}
			});
		parent.getMenuManager().addMenuProvider(provider);
		
		// The warning panel button reuses the menu item's executor; "..." is appended because it
		// opens a dialog.
		maxCellCountButton = new MenuItemButton(maxCellCountSettingMenuItem,
			MessageCreator.createMessage("dimensiontool.menuMaxCellCount"));
		maxCellCountButton.setText(maxCellCountButton.getText() + "...");
		tooManyCellsLabelButtonPanel.add(maxCellCountButton);
		
		// Label stays empty until a mode finds too many cells and sets it to the count to raise
		// the limit to.
		increaseMaxCellCountButton = new JButton("");
		increaseMaxCellCountButtonActionListener = new IncreaseMaxCellCountButtonActionListener();
		increaseMaxCellCountButton.addActionListener(increaseMaxCellCountButtonActionListener);
		tooManyCellsLabelButtonPanel.add(Box.createHorizontalStrut(20));
		tooManyCellsLabelButtonPanel.add(increaseMaxCellCountButton);

		// From here on eventOccurred and modelSelectionChanged receive the editor's events.
		parent.getModelEventManager().addModelEventListener(this);
		parent.getModelSelectionManager().addModelSelectionListener(this);
		
		// Reusable models that valueChanged fills and publishes for each new table selection.
		declModel = new ElementDeclModel();

		userElemModel = new UserElementModel();

		// Reapplies the editable flag to both table models.
		setEditable(editable);

		// update menu bar
		parent.getParent().updateMenuBar();

		// Create popup menu extension
		extensionPoint = new MyPopupMenuExtensionPoint();
		// Header popup extensions registered with the editor later call addExtension on this
		// point.
		parent.addExtensionPoint(extensionPoint);
		
		// Persists the view type and selected column group under the pane id plus "_TableView".
		parent.getConfigurableComponentManager().addConfiguableComponent(
			getId() + "_TableView", new ConfigurableComponentImpl());
	}

	/****************************************
	 * 編集可能かを示す値を返します。
	 * @return 編集可能な場合はtrue
	 ****************************************/
	public boolean isEditable() {
		return editable;
	}
	
	/****************************************
	 * 編集可能かをセットします。
	 * @param editable 編集可能な場合はtrue
	 ****************************************/
	public void setEditable(boolean editable) {
		// Stores the flag and pushes it into both table models; the transfer handler reads the
		// field when data is dropped or pasted.
		this.editable = editable;
		tableViewMode.getTableModel().setEditable(editable);
		listViewMode.getTableModel().setEditable(editable);
	}
	
	/**
	 * Despite the parameter name, this shows or hides the whole panel with the view toggles and
	 * the column group selector.
	 */
	public void setViewChangeEnabled(boolean visible) {
		viewChangeButtonPanel.setVisible(visible);
	}
	
	/**
	 * Exports the current table as HTML to report.html in the report folder, then opens it in a
	 * browser if the browser option says so or shows a message naming the file. Returns silently
	 * when the sheet has no rows or no columns or when there is no config directory; nothing is
	 * shown if no browser option model exists, and exceptions are only printed.
	 */
	public void quickReport() {
		HeaderInstanceSheet sheet = currentTableMode.getSheet();
		if (sheet.getRowCount() == 0 || sheet.getColumnCount() == 0) return;
		String configDirectoryPath = getParent().getParent().getConfigDirectoryPath();
		if (configDirectoryPath == null) return;
		File file = new File(configDirectoryPath + File.separator + REPORT_WORK_FOLDER);
		// Creates the report folder on first use.
		if (!file.exists()) file.mkdir();
		String reportPath = file.getAbsolutePath() + File.separator + "report.html";
		DefaultStyledSheet styledSheet = createWholeTableStyledSheet();
		
		try {
			Document document = StyledSheetHTMLExporter.exportToHTML(styledSheet);
			Transformer transformer = XMLUtils.createCopyTransformer();
			transformer.transform(new DOMSource(document), new StreamResult(reportPath));

			File reportFile = new File(reportPath);
			BrowserOptionModel optionModel = (BrowserOptionModel)
				getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
			if (optionModel != null) {
				BrowserSetting browserSetting = optionModel.getBrowserSetting();
				if (browserSetting.isUseBrowser()) {
					SwingUtils.openBrowser(getRootWindow(), browserSetting,
						reportFile.getAbsolutePath());
				} else {
					MessageDialog.showMessageDialog(getRootWindow(),
						MessageCreator.createMessage("inscrt.msgOutputCompletedAndFile",
							new String[] { reportFile.getAbsolutePath() }),
						JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts the whole table on the system clipboard in both HTML and tab-separated text flavors; an
	 * empty sheet leaves the clipboard alone.
	 */
	public void copyWholeTableToClipboard() {
		HeaderInstanceSheet sheet = currentTableMode.getSheet();
		if (sheet.getRowCount() == 0 || sheet.getColumnCount() == 0) return;
		DefaultStyledSheet styledSheet = createWholeTableStyledSheet();
		
		try {
			StyledSheetTransferable transferable = new StyledSheetTransferable(styledSheet);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/****************************************
	 * 最大セル数を返します。
	 * @return 最大セル数
	 ****************************************/
	public int getMaxCellCount() {
		// Reads the shared limit model, which init may have replaced.
		return maxCellCountModel.getMaxCellCount();
	}

	/****************************************
	 * 最大セル数をセットします。
	 * @param maxCellCount 最大セル数
	 ****************************************/
	public void setMaxCellCount(int maxCellCount) {
		// Stores the new limit and, once an instance is set, rebuilds so the table or the warning
		// reflects it. Other panes are not told; callers that should inform them call
		// notifyMaxCellCountChanged.
		boolean changed = (maxCellCountModel.getMaxCellCount() != maxCellCount);
		maxCellCountModel.setMaxCellCount(maxCellCount);
		if (rootInstanceElement != null) dimensionCategoryChanged();
	}
	
	/**
	 * Sends this pane as the event source so its own eventOccurred skips the event while other
	 * panes apply the new limit.
	 */
	protected void notifyMaxCellCountChanged() {
		getParent().getModelEventManager().dispatchModelEvent(this, maxCellCountModel, DimensionTableMaxCellCountModel.MAX_CELL_COUNT_CHANGED);
	}
	
	/**
	 * Shows the limit dialog prefilled with the current limit; only when the dialog reports
	 * acceptance is the new value applied here and broadcast to other panes.
	 */
	protected void maxCellCountSetting() {
		int maxCellCount = getMaxCellCount();
		MaxCellCountSettingPanel panel = new MaxCellCountSettingPanel();
		panel.setMaxCellCount(maxCellCount);
		
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(getRootWindow()), MessageCreator.createMessage(
				"dimensiontool.menuMaxCellCount"), panel);
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (dialog.isAccepted()) {
			setMaxCellCount(panel.getMaxCellCount());
			notifyMaxCellCountChanged();
		}
	}
	
	/**
	 * Exports with no row or column offset and no default cell style.
	 */
	public DefaultStyledSheet createWholeTableStyledSheet() {
		return createWholeTableStyledSheet(0, 0);
	}
	
	/**
	 * Offsets shift the table within the returned sheet; no default cell style is applied.
	 */
	public DefaultStyledSheet createWholeTableStyledSheet(int rowOffset, int columnOffset) {
		return createWholeTableStyledSheet(rowOffset, columnOffset, null);
	}
	
	/**
	 * While the current mode shows data, the headers are refreshed and combined with the table
	 * body, the error marks and the value handlers into one styled sheet. When the mode is hidden
	 * because of too many cells, an empty sheet sized from the offsets plus one is returned
	 * instead, for example offsets 0 and 0 give a 1-by-1 sheet.
	 */
	public DefaultStyledSheet createWholeTableStyledSheet(int rowOffset, int columnOffset, Map defaultCellStyle) {
		HeaderInstanceSheet sheet = currentTableMode.getSheet();
		DefaultStyledSheet styledSheet;
		if (currentTableMode.isVisible()) {
			scrollPane.updateHeaders();
			StyledSheet rowStyledSheet = scrollPane.getStructuredTableRowHeader().getStyledSheet();
			StyledSheet colStyledSheet = scrollPane.getStructuredTableColumnHeader().getStyledSheet();
			styledSheet = DimensionStyledSheetExporter.createStyledSheet(currentTableMode.getTableModel(), rowStyledSheet,
				colStyledSheet, errorMap, currentTableMode.getTableModel().getValueHandlerManager(),
				rowOffset, columnOffset, defaultCellStyle);
		} else {
			styledSheet = new DefaultStyledSheet(rowOffset + 1, columnOffset + 1);
		}
		return styledSheet;
	}

	/************************************************************************
	 * イベントが発生した際に呼び出されるメソッドです。
	 * @param source
	 * @param model
	 ************************************************************************/
	public void eventOccurred(Object source, Model model, ModelEventType type){
		// Instance has been loaded
		if (model.isModelTypeSupported(InstanceModel.TYPE)) {
			// The events up to the visibility check are handled even while the pane is hidden; the
			// rest only when it is visible. A load or modification start freezes the table, sheet
			// and headers and installs the new instance.
			InstanceModel instanceModel = (InstanceModel)model;
			if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED) ||
				type.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_STARTED)) {

				// Updates are switched off so the many item events during loading do not each
				// rebuild the table.
				table.setNeedToUpdate(false);
				currentTableMode.getSheet().setNeedToUpdate(false);
				scrollPane.setNeedToUpdate(false);
				// The instance is wrapped as a single-instance root element; setInstance then
				// rebuilds through editorViewChanged if an editor view is known.
				setInstance(new SingleInstanceRootInstanceElement(instanceModel.getInstance()));
			} else if ((type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED) ||
				type.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_ENDED)) && rootInstanceElement != null) {

				// A load or modification end re-enables updates, but only after an instance was
				// set, so a completion without a prior load is ignored.
				currentTableMode.getSheet().setNeedToUpdate(true);
				table.setNeedToUpdate(true);
				scrollPane.setNeedToUpdate(true);
				// Focus goes to the table only when it has rows to show.
				if (table.getRowCount() > 0) {
					table.requestFocusInWindow();
				}
			}
		}
		// The editor view decides labels and structure, so a change is passed on to every part
		// that renders headers or values.
		if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel editorViewModel = (EditorViewModel)model;
			editorView = editorViewModel.getEditorView();
			editorViewChanged(editorView);
		}
		
		// Table settings are copied into the table; auto resize is forced off again so column
		// widths stay fixed.
		if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
			TableSettingModel tableSettingModel	= (TableSettingModel)model;
			tableSetting = tableSettingModel.getTableSetting();
			table.setCalcValueViewType(tableSetting.getCalcValueViewType());
			table.setIndent(tableSetting.isIndent());
			table.setShowElementDeclAttributes(tableSetting.isShowElementDeclAttributes());
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// A full data refresh happens only when the long-text display setting actually
			// changes.
			if (tableSetting.isDisplayPartOfLongText() != table.isDisplayPartOfLongText()) {
				tableViewMode.getTableModel().setDisplayPartOfLongText(tableSetting.isDisplayPartOfLongText());
				listViewMode.getTableModel().setDisplayPartOfLongText(tableSetting.isDisplayPartOfLongText());
				table.setDisplayPartOfLongText(tableSetting.isDisplayPartOfLongText());
				itemUpdatedAll();
			}
		}
		// Both modes receive the item creator, not just the current one, so switching modes needs
		// no extra setup.
		if (model.isModelTypeSupported(InstanceItemCreatorModel.TYPE)) {
			InstanceItemCreatorModel itemCreatorModel
					= (InstanceItemCreatorModel) model;
			tableViewMode.getTableModel().setItemCreator(itemCreatorModel.getInstanceItemCreator());
			listViewMode.getTableModel().setItemCreator(itemCreatorModel.getInstanceItemCreator());
			table.revalidate();
			table.repaint();
		}
		// Both modes receive the value handler manager for the same reason.
		if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
			ValueHandlerManagerModel valueHandlerManagerModel
				= (ValueHandlerManagerModel) model;
			tableViewMode.getTableModel().setValueHandlerManager(valueHandlerManagerModel.getValueHandlerManager());
			listViewMode.getTableModel().setValueHandlerManager(valueHandlerManagerModel.getValueHandlerManager());
			table.revalidate();
			table.repaint();
		}
		// Any element declaration event refreshes all data, since declarations feed labels and
		// values.
		if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			itemUpdatedAll();
		}
		// Content model changes can alter tuple structure, so all data is refreshed.
		if (model.isModelTypeSupported(ContentModelModel.TYPE) ||
			model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {

			tupleStructureChanged();
		}
		
		// Limits changed by other panes are applied here; the source check stops this pane from
		// reapplying its own broadcast.
		if (source != this && type.isEventTypeSupported(DimensionTableMaxCellCountModel.MAX_CELL_COUNT_CHANGED)) {
			DimensionTableMaxCellCountModel dimensionTableMaxCellCountModel = (DimensionTableMaxCellCountModel)model;
			setMaxCellCount(dimensionTableMaxCellCountModel.getMaxCellCount());
		}
		
		// 非表示の場合は、ここで打ち切り
		if (!isVisible()) return;
		
		// After a calculation only a repaint is needed; the values are read when cells are drawn.
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
			table.revalidate();
			table.repaint();
		}

		// A bulk update returns at once, so none of the later handlers in this method run for that
		// event.
		if (model.isModelTypeSupported(UserElementModel.TYPE)) {
			if (type.isEventTypeSupported(UserElementModel.ITEM_UPDATED_ALL)) {
				itemUpdatedAll();
				return;
			} else {
				UserElementModel elemModel = (UserElementModel)model;
				UserElement element = elemModel.getUserElement();
				// The selection is taken before the element is added. If the selected cell now
				// holds the new element, the selection moves one row down, or stays on the last
				// row: with 10 rows, row 4 becomes 5 and row 9 stays 9.
				if (type.isEventTypeSupported(UserElementModel.ITEM_ADDED)) {
					int r = table.getSelectedRow();
					int c = table.getSelectedColumn();
					currentTableMode.getSheet().addUserElement(element);
					
					// The column is not range-checked here; a row outside the table or a negative
					// index skips the reselection.
					if (r >= 0 && r < table.getRowCount() && c >= 0) {
						int r2 = (r < table.getRowCount() - 1) ? r + 1 : r;
						Object cellValue = table.getValueAt(r, c);
						if (cellValue instanceof InstanceSheetValue) {
							if (((InstanceSheetValue)cellValue).getUserElement()
								== element) {

								table.setRowSelectionInterval(r2, r2);
								table.setColumnSelectionInterval(c, c);
								table.scrollRectToVisible(table.getCellRect(r2, c, true));
							}
						}
					}
					itemUpdatedAll();
				} else if (type.isEventTypeSupported(UserElementModel.ITEM_REMOVED)) {
					// Removal needs the element's parent because the sheet removes it from under
					// that parent.
					currentTableMode.getSheet()
						.removeUserElement(elemModel.getUserElementParent(), element);
					itemUpdatedAll();
				} else if (type.isEventTypeSupported(UserElementModel.ITEM_EDITED)) {

					// The selection is saved and restored around the change so editing a value
					// does not move the cursor.
					int r = table.getSelectedRow();
					int c = table.getSelectedColumn();
					currentTableMode.getSheet().changeUserElement(element);

					// The saved cell is reselected only if it still exists.
					if (r >= 0 && r < table.getRowCount() && c >= 0) {
						table.setRowSelectionInterval(r, r);
						table.setColumnSelectionInterval(c, c);
					}
				}
				table.revalidate();
				table.repaint();
			}
		}
		
		// Any tuple event refreshes all data; the selection taken first is used to keep the cursor
		// near where it was.
		if (model.isModelTypeSupported(TupleModel.TYPE)) {
			int r = table.getSelectedRow();
			int c = table.getSelectedColumn();
			tupleStructureChanged();
			
			// A new tuple becomes the selected element.
			if (type.isEventTypeSupported(TupleModel.TUPLE_ADDED)) {
				TupleModel tupleModel = (TupleModel)model;
				Tuple tuple = tupleModel.getTuple();
				table.selectUserElement(tuple);
			}
			
			// After a removal the old cell is clamped to the new bounds, for example row 7 becomes
			// 4 when 5 rows remain.
			if (type.isEventTypeSupported(TupleModel.TUPLE_REMOVED)) {
				if (r >= table.getRowCount()) {
					r = table.getRowCount() - 1;
				}
				if (c >= table.getColumnCount()) {
					c = table.getColumnCount() - 1;
				}
				
				// With no previous selection the cursor goes to row 0, column 1, if the table has
				// a row and at least two columns; an empty table gets no selection.
				if (r != -1 && c != -1) {
					table.setRowSelectionInterval(r, r);
					table.setColumnSelectionInterval(c, c);
				} else if (table.getRowCount() > 0 && table.getColumnCount() > 1) {
					table.setRowSelectionInterval(0, 0);
					table.setColumnSelectionInterval(1, 1);
				}
			}
		}

		// Context changes from other panes may add or change members, so categories are merged
		// again and the table rebuilt.
		if (source != this && model.isModelTypeSupported(ContextModel.TYPE)) {
			contextChanged();
			
			repaint();
		}

		// Units only affect how cells are drawn, so a repaint is enough.
		if (model.isModelTypeSupported(UnitModel.TYPE)) {
			repaint();
		}
		
		if (model.isModelTypeSupported(FootnoteModel.TYPE)) {
		}

		// The new error map goes to the table and to both modes; list mode keeps it for columns
		// built later.
		if (type.isEventTypeSupported(ErrorUserElementMapModel.ERROR_MAP_UPDATED)) {
			ErrorUserElementMapModel errorModel = (ErrorUserElementMapModel)model;
			errorMap = errorModel.getErrorMap();
			table.setErrorMap(errorModel.getErrorMap());
			listViewMode.objectMarkUpdated(errorMap);
			tableViewMode.objectMarkUpdated(errorMap);
			// Headers are redrawn only when the converter can mark objects; otherwise header marks
			// are not shown.
			HeaderStringConverter converter = scrollPane.getHeaderStringConverter();
			if (converter instanceof ObjectMarkManagerHolder) {
				((ObjectMarkManagerHolder)converter).setObjectMarkManager(errorModel.getErrorMap());
				scrollPane.updateHeaders();
				scrollPane.revalidate();
				scrollPane.repaint();
			}
		}
		
		// A new calculator is passed to both modes and the current sheet's structure is refreshed.
		if (type.isEventTypeSupported(CalculatorModel.CALCULATOR_CREATED)) {
			setCalculator(((CalculatorModel)model).getCalculator());
		}
		
		// A new sheet view gives the column group selector its choices, applies any pending saved
		// index and shows the selector.
		if (model.isModelTypeSupported(InstanceSheetViewModel.TYPE)) {
			InstanceSheetViewModel viewModel = (InstanceSheetViewModel)model;
			
			if (type.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
				colGroupComboBoxPanel.setView(viewModel.getInstanceSheetView());
				
				ColumnGroupList list = colGroupComboBoxPanel.getView().getSelectableColumnGroups();
				
				// A saved index out of range is kept pending rather than applied.
				if (initialColumnGroupIndex >= 0 && initialColumnGroupIndex < list.size()) {
					colGroupComboBoxPanel.setSelectedColumnGroup(list.get(initialColumnGroupIndex));
					initialColumnGroupIndex = -1;
				}
				
				colGroupComboBoxPanel.setVisible(true);
				
				// Both modes react to the group now selected; only list mode rebuilds its columns.
				columnGroupSelectionChanged();
			}
		}
	}

	/**
	 * The structured mode ignores column groups; list mode rebuilds its columns on a later
	 * event-queue turn.
	 */
	protected void columnGroupSelectionChanged() {
		ColumnGroup group = colGroupComboBoxPanel.getSelectedColumnGroup();
		tableViewMode.columnGroupSelectionChanged(group);
		listViewMode.columnGroupSelectionChanged(group);
	}
	
	/************************************************************************
	 * 計算器をセットします。
	 * @param calculator 計算器
	 ************************************************************************/
	protected void setCalculator(Calculator calculator) {
		// Both modes get the calculator so a later mode switch needs no extra call.
		this.calculator = calculator;
		tableViewMode.setCalculator(calculator);
		listViewMode.setCalculator(calculator);
		currentTableMode.getSheet().updateStructure();
	}
	
	/************************************************************************
	 * EditorViewが変更された際に呼び出されるメソッドです。
	 * @param editorView EditorView
	 ************************************************************************/
	protected void editorViewChanged(EditorView editorView) {
		// First the data is rebuilt and the headers resized, then the view is pushed into the
		// table, both modes, the sheet, the headers and the converter, and finally the selector
		// labels are redrawn with it.
		this.editorView = editorView;

		update();

		table.setEditorView(editorView);
		tableViewMode.setEditorView(editorView);
		listViewMode.setEditorView(editorView);
		currentTableMode.getSheet().updateStructure();
		scrollPane.setEditorView(editorView);
		scrollPane.updateHeaders();
		scrollPane.validate();
		scrollPane.revalidate();
		scrollPane.repaint();
		
		headerStringConverter.setEditorView(editorView);
		rowListPanel.updateSelectorLabels();
		colListPanel.updateSelectorLabels();
		pageListPanel.updateSelectorLabels();
	}
	
	/**
	 * Called during construction, before subclass fields are initialized; overrides may return
	 * another converter for headers and selectors.
	 */
	protected HeaderStringConverter createHeaderStringConverter() {
		return new PredefinedHeaderStringConverter();
	}
	
	/**
	 * Tuple structure changes are handled as a full data refresh.
	 */
	private void tupleStructureChanged() {
		itemUpdatedAll();
	}

    /**
     * No-op until an instance is set. The current header widths are stored first so that
     * refreshing the data keeps widths the user has dragged.
     */
    private void itemUpdatedAll() {
        
    	if (rootInstanceElement == null) return;
		rememberCurrentHeaderWidths();
		currentTableMode.getSheet(  ).updateData();
		scrollPane.updateHeaders();
		table.revalidate();
		table.repaint();
	}
    
    /**
     * Copies each column width of the row and column header styled sheets into the headers' width
     * arrays; skipped when either header has not yet produced a styled sheet.
     */
    private void rememberCurrentHeaderWidths() {
    	StructuredTableRowHeaderBase rowHeader = scrollPane.getStructuredTableRowHeader();
    	StructuredTableColumnHeaderBase columnHeader = scrollPane.getStructuredTableColumnHeader();
    	
    	StyledSheet rowHeaderStyledSheet = rowHeader.getStyledSheet();
    	StyledSheet columnHeaderStyledSheet = columnHeader.getStyledSheet();
    	// Before the first header render the styled sheets may be null, and the header widths are
    	// left untouched.
    	if (rowHeaderStyledSheet == null || columnHeaderStyledSheet == null) return;
    	
    	int[] rowHeaderWidths = new int[rowHeaderStyledSheet.getColumnCount()];
    	int rowHeaderWidthCount = rowHeaderWidths.length;
    	for (int i = 0; i < rowHeaderWidthCount; i++) {
    		rowHeaderWidths[i] = rowHeaderStyledSheet.getColumnWidth(i);
    	}
    	
    	int[] columnHeaderWidths = new int[columnHeaderStyledSheet.getColumnCount()];
    	int columnHeaderWidthCount = columnHeaderWidths.length;
    	for (int i = 0; i < columnHeaderWidthCount; i++) {
    		columnHeaderWidths[i] = columnHeaderStyledSheet.getColumnWidth(i);
    	}
    	
    	rowHeader.setHeaderWidths(rowHeaderWidths);
    	columnHeader.setHeaderWidths(columnHeaderWidths);
    }
	
	/**
	 * Keeps the row selector list fitted to the table headers: with rows it lives in the scroll
	 * pane corner at the row header width and the column header height; with no rows it moves to
	 * the flow panel below the column list. The layout button panel then takes the row list's
	 * width, but never less than the button's preferred width.
	 */
	private void headerSizeChanged() {
		JComponent component = rowListPanel.getComponent();
		// The parent is swapped only when the strategy changes, so repeated resizes do not re-add
		// the component.
		if (table.getRowCount() != 0) {
			if (rowListPanel.getLayoutStrategy() != rowHeaderLayoutStrategy) {
				rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
				emptyTableRowPanel.remove(rowListPanel.getComponent());
				scrollPaneRowPanel.add(rowListPanel.getComponent());
			}
			// Sized to the row header viewport's width and the column header viewport's height so
			// each selector lines up with its header column.
			component.setSize(new Dimension(scrollPane.getRowHeader().getWidth(), scrollPane.getColumnHeader().getHeight()));
			rowListPanel.layoutChildren();
			scrollPaneRowPanel.invalidate();
			emptyTableRowPanel.invalidate();
		} else {
			// An empty table has no row header to align with, so the row selectors flow under the
			// column list.
			if (rowListPanel.getLayoutStrategy() != flowLayoutStrategy) {
				rowListPanel.setLayoutStrategy(flowLayoutStrategy);
				scrollPaneRowPanel.remove(rowListPanel.getComponent());
				emptyTableRowPanel.add(rowListPanel.getComponent());
			}
			scrollPaneRowPanel.invalidate();
			emptyTableRowPanel.invalidate();
		}
		getComponent().validate();
		rowListPanel.layoutChildren();
		getComponent().repaint();

		// Example: a row list 80 pixels wide gives an 80-by-25 button panel; a 10-pixel row list
		// with a 24-pixel button gives 24 by 25.
		Dimension size = new Dimension(rowListPanel.getComponent().getWidth(), 25);
		if (size.width < layoutButton.getPreferredSize().width) {
			size.width = layoutButton.getPreferredSize().width;
		}
		
		layoutButtonPanel.setPreferredSize(size);
		layoutButtonPanel.getParent().validate();
		layoutButtonPanel.getParent().repaint();
		
		// Setting the same categories again makes the column list rebuild its selectors so they
		// fit the new width.
		colListPanel.setCategories(colListPanel.getCategories()); // force updating categories;
		colListPanel.layoutChildren();
	}
	
	/**
	 * Clears every selected cell through the table, then reselects one cell: the first previously
	 * selected row, clamped to the new row count, in the first previously selected column.
	 */
	protected void removeSelectedValues() {
		int[] selectedRows = table.getSelectedRows();
		int[] selectedColumns = table.getSelectedColumns();
		
		// Nothing happens without a selection in both directions.
		if (selectedRows.length == 0 || selectedColumns.length == 0) return;

		table.removeValues(selectedRows, selectedColumns);
		
		// No reselection when the removal left the table without rows.
		if (table.getRowCount() == 0) return;
		
		// Example: rows 8 and 9 were selected and only 8 rows remain, so row 7 is selected.
		int row = selectedRows[0];
		if (row >= table.getRowCount()) {
			row = table.getRowCount() - 1;
		}
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(selectedColumns[0], selectedColumns[0]);
	}

	/************************************************************************
	 * ModelSelectionListenerインタフェースのメソッドです。
	 * @see
	 * com.belnonex.xml.xbrl.framework.common.model.
	 * ModelSelectionListener#modelSelectionChanged
	 ************************************************************************/
	public void modelSelectionChanged(Object source, Model model) {

		// Ignored until an instance is set. Tuple selections from other panes go to the
		// tupleSelected hook; user element selections from others are mirrored into the table
		// unless this pane is itself firing a selection.
		if (rootInstanceElement == null) return;

		if (model.isModelTypeSupported(TupleModel.TYPE) && (source != this)) {
			TupleModel tupleModel = (TupleModel)model;
			tupleSelected(tupleModel.getTuple());
		}
		// The counter check stops a selection this pane just fired from coming back and
		// reselecting.
		if (throwEventsFromSelf == 0 && source != this && model.isModelTypeSupported(UserElementModel.TYPE)) {
			UserElementModel elemModel = (UserElementModel)model;
			if (elemModel.getUserElement() != null) {
				selectUserElement(elemModel.getUserElement());
			}
		}
	}

	/************************************************************************
	 * UserElementを選択します。
	 * @param userElement UserElement
	 ************************************************************************/
	protected void selectUserElement(UserElement userElement) {
		// throwEventsFromSelfはここでインクリメント、デクリメントする
		throwEventsFromSelf++;
		// The counter is raised around the table selection so the valueChanged it triggers does
		// not publish the selection again.
		table.selectUserElement(userElement);
		throwEventsFromSelf--;
	}

	/************************************************************************
	 * RootInstanceElementをセットします。
	 * @param rootInstanceElement RootInstanceElement
	 ************************************************************************/
	public void setInstance(RootInstanceElement rootInstanceElement) {
		// A fresh filter provider ignores abstract elements in columns but keeps abstract rows.
		this.rootInstanceElement = rootInstanceElement;
		filterProvider = new DefaultInstanceSheetFilterProvider();
		filterProvider.setAbstractColumnIgnored(true);
		filterProvider.setAbstractRowIgnored(false);
		
		// The data is rebuilt through editorViewChanged, using the known view or the one the
		// editor stores; if neither exists nothing is rebuilt until a view event arrives.
		if (editorView != null) {
			editorViewChanged(editorView);
		} else {
			EditorViewModel editorViewModel = (EditorViewModel)getParent().getProperty(EditorViewModel.TYPE);
			if (editorViewModel != null) editorViewChanged(editorViewModel.getEditorView());
		}
    }
	
	/**
	 * No-op without an instance. Each freshly analyzed category replaces the same category in
	 * whichever list holds it; categories that no list holds are added to the page list, then the
	 * table is rebuilt and re-laid out.
	 */
	protected void contextChanged() {
		if (rootInstanceElement == null) return;
		DimensionComponentCategory[] categories = getAnalyzedCategories();
		
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			// Replacing in place keeps a category in its row, column or page position across
			// context changes.
			boolean replaced = categorySelectorManager.replaceDimensionCategory(category);
			if (!replaced) pageListPanel.addCategory(category);
		}
		dimensionCategoryChanged();
		update();
	}
	
	/**
	 * Carries member selection from an old version of a category to a new one. Members not
	 * selected in the old one stay unselected; every other new member, including members new to
	 * the category, is selected. Example: old members A, B, C with B unselected and new members A,
	 * B, C, D give A, C, D. Members are matched by their header objects.
	 */
	protected void updateDimensionComponentProperty(DimensionComponentCategoryProperty property,
		DimensionComponentCategory oldCategory, DimensionComponentCategory newCategory) {

		HeaderDimensionComponent oldPageMember = property.getPageMember();
		
		// 旧カテゴリのメンバーのうち、選択されていないものを集める
		Set dimensionComponentSet = new HashSet();
		// Collects the header object of every old member; the selected ones are then removed,
		// leaving only the unselected.
		DimensionComponentIterator memberIterator = oldCategory.getRootStructuredDimensionComponent().getDescendants(false, 0);
		while (memberIterator.hasNext()) {
			dimensionComponentSet.add(memberIterator.next().getHeaderObject());
		}
		DimensionComponentIterator selectedMembers = property.getSelectedMembers();
		while (selectedMembers.hasNext()) {
			dimensionComponentSet.remove(selectedMembers.next().getHeaderObject());
		}
		
		// New members that were not explicitly unselected before.
		List selectedMemberList = new ArrayList();

		// The page member is rematched by header object equality so the page stays on the same
		// member in the new category.
		memberIterator = newCategory.getRootStructuredDimensionComponent().getDescendants(false, 0);
		while (memberIterator.hasNext()) {
			HeaderDimensionComponent newMember = memberIterator.next();
			if (!dimensionComponentSet.contains(newMember.getHeaderObject())) {
				selectedMemberList.add(newMember);
			}
			// If no new member matches the old page member, the property keeps its old page
			// member.
			if (oldPageMember != null && oldPageMember.getHeaderObject().equals(newMember.getHeaderObject())) {
				property.setPageMember(newMember);
			}
		}
		// An empty result leaves the property's selection as it was.
		if (!selectedMemberList.isEmpty()) {
			property.setSelectedMembers(new ListDimensionComponentIterator(selectedMemberList));
		}
	}


	/**
	 * Replaces the contents of all three lists and rebuilds the table once.
	 */
	protected void initializeDimensionCategories(DimensionComponentCategory[] rowCategories,
		DimensionComponentCategory[] columnCategories,
		DimensionComponentCategory[] pageCategories) {
		
		rowListPanel.setCategories(rowCategories);
		colListPanel.setCategories(columnCategories);
		pageListPanel.setCategories(pageCategories);

		dimensionCategoryChanged();
	}
	
	/**
	 * No-op without an instance; refreshes the current sheet's data and re-fits the row selector
	 * area.
	 */
	private void update() {
		if (rootInstanceElement == null) return;
		currentTableMode.getSheet().updateData();
		headerSizeChanged();
		rowListPanel.layoutChildren();
	}
	
	/**
	 * Opens the layout dialog over the current row, column and page categories; on acceptance the
	 * lists are replaced with the dialog's arrangement and the table is rebuilt.
	 */
	private void layoutCategories() {
		Map dimensionComponentMap = new HashMap();
		addSelectorsToMap(rowListPanel, dimensionComponentMap);
		addSelectorsToMap(colListPanel, dimensionComponentMap);

		DimensionLayoutPanel panel = new DimensionLayoutPanel();
		panel.setEditorView(editorView);
		panel.setDimensionCategorys(rowListPanel.getCategories(),
			colListPanel.getCategories(), pageListPanel.getCategories());
		
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			(Frame)getRootWindow(), MessageCreator.createMessage(
				"dimensiontool.labelLayout"), panel);
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// initializeDimensionCategories already rebuilds, so acceptance schedules the rebuild
		// twice.
		if (dialog.isAccepted()) {
			initializeDimensionCategories(panel.getRowDimensionComponentCategorys(),
				panel.getColumnDimensionComponentCategorys(), panel.getPageDimensionComponentCategorys());
			dimensionCategoryChanged();
		}
	}
	
	/**
	 * Maps each category of the list to its current member iterator.
	 */
	private void addSelectorsToMap(DimensionComponentCategorySelectorList list, Map map) {
		int categoryCount = list.getCategoryCount();
		for (int i = 0; i < categoryCount; i++) {
			DimensionComponentCategory category = list.getCategory(i);
			DimensionComponentIterator iterator = list.getDimensionComponentIterator(category);
			map.put(category, iterator);
		}
	}

	/**
	 * Returns the categories derived from the current instance; contextChanged merges them into
	 * the selector lists.
	 */
	protected abstract DimensionComponentCategory[] getAnalyzedCategories();
	
	/**
	 * Passed to the filter provider on every rebuild in both modes.
	 */
	protected abstract NotAllowdDimensionComponentManager getNotAlloedDimensionComponentManager();
	
	/**
	 * Called by each mode's constructor during this class's construction; in list mode the column
	 * it returns also takes the place of every ValueColumn of a selected group.
	 */
	protected abstract InstanceElementColumn createValueElementColumn();
	
	/**
	 * Switches to the cross-tab mode: the column group selector is disabled, column headers are
	 * built from the sheet, and the table gets this mode's model with header updates suspended
	 * during the swap, then the table is rebuilt.
	 */
	protected void selectTableViewMode() {
		currentTableMode = tableViewMode;
		colGroupComboBoxPanel.setEnabled(false);
		scrollPane.setCreateColumnHeaderFromSheet(true);
		scrollPane.setNeedToUpdate(false);
		table.setInstanceTableModel(currentTableMode.getTableModel());
		scrollPane.setNeedToUpdate(true);
		
		dimensionCategoryChanged();
	}
	
	/**
	 * Switches to list mode: the column group selector is enabled and column headers come from the
	 * table columns instead of the sheet, then the table is rebuilt.
	 */
	protected void selectListViewMode() {
		currentTableMode = listViewMode;
		colGroupComboBoxPanel.setEnabled(true);
		scrollPane.setCreateColumnHeaderFromSheet(false);
		scrollPane.setNeedToUpdate(false);
		table.setInstanceTableModel(currentTableMode.getTableModel());
		scrollPane.setNeedToUpdate(true);
		
		dimensionCategoryChanged();
	}
	
	/**
	 * Rebuild pipeline. The current mode reconfigures its merge strategy right away; attaching the
	 * sheet to the table model, restoring widths, showing the table and publishing LAYOUT_CHANGED
	 * happen on a later turn of the Swing event queue. The wait cursor is queued first so it shows
	 * during the rebuild.
	 */
	protected void dimensionCategoryChanged() {
		// Returns until setInstance has created the filter provider, because the modes read it.
		if (filterProvider == null) return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getParent().getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		});
		// The table is hidden during the rebuild so no partial state is painted.
		scrollPane.setVisible(false);
		// The mode computes the cell count, picks the visible or empty merge strategy and
		// initializes it.
		currentTableMode.dimensionCategoryChanged();
		
		// Run later so the layout and painting work happens after the mode has finished its setup.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// Column model events are held off while the sheet is reattached so width
					// changes from the reattachment are not handled as user changes.
					table.setColumnModelListenerEnabled(false);
					scrollPane.setVisible(false);
					currentTableMode.getSheet().setNeedToUpdate(true);
					currentTableMode.getTableModel().setSheet(currentTableMode.getSheet());
					scrollPane.setNeedToUpdate(true);
					// The table's update flag is switched off and on after the sheet is attached.
					table.setNeedToUpdate(false);
					table.setNeedToUpdate(true);
					table.setColumnModelListenerEnabled(true);
					table.updateRowHeights(null);
					table.invalidate();
					scrollPane.invalidate();
					panel.validate();
					panel.revalidate();
					panel.repaint();
					
					// Stored column widths are applied only if their count equals the table's
					// column count, and the table width is set to their sum: widths 100, 80 and 80
					// give 260.
					if (currentMemento != null) {
						int[] widths = currentMemento.getColumnHeaderWidths();
						if (widths != null && widths.length == table.getColumnCount()) {
							int totalWidth = 0;
							int length = widths.length;
							for (int i = 0; i < length; i++) {
								TableColumn col = table.getColumnModel().getColumn(i);
								col.setWidth(widths[i]);
								col.setPreferredWidth(widths[i]);
								totalWidth += widths[i];
							}
							Dimension size = table.getSize();
							size.width = totalWidth;
							table.setSize(size);
						}
					}
					// Header sizes follow the restored column widths.
					scrollPane.updateHeaderSize();
					// Remembering the current cell stops valueChanged from publishing it again.
					selectedRow = table.getSelectedRow();
					selectedCol = table.getSelectedColumn();
					getParent().getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					scrollPane.setVisible(true);
					
					// Other panes learn the new row, column and page arrangement through this
					// event.
					DimensionComponentCategoryLayoutModel layoutModel = new DimensionComponentCategoryLayoutModel(
						rowListPanel.getCategories(), colListPanel.getCategories(), pageListPanel.getCategories());
					getParent().getModelEventManager().dispatchModelEvent(EditableDimensionalInstanceTablePane.this, layoutModel,
						DimensionComponentCategoryLayoutModel.LAYOUT_CHANGED);
				} catch (OutOfMemoryError oome) {
					// An OutOfMemoryError while rebuilding is caught and logged to the console
					// pane, which is brought forward; the remaining steps of this block are
					// skipped.
					ConsoleFunction consoleFunction = (ConsoleFunction)getParent().getFunctionManager()
						.findFunction(ConsoleFunction.TYPE);
					if (consoleFunction != null && consoleFunction instanceof ConsoleEditorPane) {
						((ConsoleEditorPane) consoleFunction).log(
							2, "Out of memory error occurred");
						((ConsoleEditorPane)consoleFunction).setSelected(true);
					}
				}
			}
		});
	}

    /**
     * The accessor the merge strategies read instance data through.
     */
    public DimensionInstanceDataAccessor getDataAccessor() {
    	return dataAccessor;
    }

	/**
	 * Takes effect at the next rebuild, when the modes pass it to their strategies.
	 */
	public void setDataAccessor(DimensionInstanceDataAccessor dataAccessor) {
		this.dataAccessor = dataAccessor;
	}
	
	/**
	 * Returns the first member of the page list's iterator, or null when the list gives no
	 * iterator or no members.
	 */
	protected HeaderDimensionComponent getPageDimensionComponent() {
		DimensionComponentIterator iterator = pageListPanel.getDimensionComponentIterator();
		if (iterator == null) return null;
		if (iterator.hasNext()) return iterator.next();
		return null;
	}
	
	/**
	 * Lists the categories in row, column, page order and turns the current instance into records
	 * over them with the current editor view. Returns null if any list returns null; an instance
	 * must have been set.
	 */
	public Sheet createCurrentRecordSheet() {
		DimensionComponentCategory[] rowCategories = rowListPanel.getCategories();
		DimensionComponentCategory[] columnCategories = colListPanel.getCategories();
		DimensionComponentCategory[] pageCategories = pageListPanel.getCategories();
		if (rowCategories == null || columnCategories == null || pageCategories == null) return null;
		DimensionComponentCategory[] categories = new DimensionComponentCategory[
			rowCategories.length + columnCategories.length + pageCategories.length];
		System.arraycopy(rowCategories, 0, categories, 0, rowCategories.length);
		System.arraycopy(columnCategories, 0, categories, rowCategories.length, columnCategories.length);
		System.arraycopy(pageCategories, 0, categories, rowCategories.length + columnCategories.length, pageCategories.length);
		
		DimensionRecordsCreator creator = new DimensionRecordsCreator(
			rootInstanceElement.getOwnerInstance(), categories, editorView);
		return creator.outputRecords();
	}

	protected void executeCommand(Command command) {
		// An empty command sequence is skipped. Execution and permission failures are shown as
		// error dialogs.
		if (command instanceof SequenceCommand && ((SequenceCommand)command).getCommandCount() == 0) return;
		try {
			getParent().executeCommand(command);
		} catch (CommandExecutionException cee) {
			MessageDialog.showMessageDialog(getRootWindow(), cee.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException uce) {
			MessageDialog.showMessageDialog(getRootWindow(), uce.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/****************************************
	 * 
	 * @param tuple Tuple
	 ****************************************/
	protected void tupleSelected(Tuple tuple) {
	}

	/**
	 * Shared with the three selector lists.
	 */
	public DimensionComponentCategoryPropertyManager getPropertyManager() {
		return propertyManager;
	}

	/**
	 * Captures the current layout: category ids of each list, each selector's property, and the
	 * column widths of both header styled sheets when both exist.
	 */
	public DimensionLayoutMemento createCurrentLayoutMemento() {
		DimensionLayoutMemento memento = new DimensionLayoutMemento();
		memento.setRowCategoryIds(createCategoryIdArray(rowListPanel.getCategories()));
		memento.setColumnCategoryIds(createCategoryIdArray(colListPanel.getCategories()));
		memento.setPageCategoryIds(createCategoryIdArray(pageListPanel.getCategories()));
		
		setupEnumModes(memento, rowListPanel);
		setupEnumModes(memento, colListPanel);
		setupEnumModes(memento, pageListPanel);
		
		StructuredTableRowHeader rowHeader = scrollPane.getStructuredTableRowHeader();
    	StructuredTableColumnHeader columnHeader = scrollPane.getStructuredTableColumnHeader();
    	
    	StyledSheet rowHeaderStyledSheet = rowHeader.getStyledSheet();
    	StyledSheet columnHeaderStyledSheet = columnHeader.getStyledSheet();
    	// Widths are left out of the memento before the headers have rendered.
    	if (rowHeaderStyledSheet != null && columnHeaderStyledSheet != null) {
    		int[] rowHeaderWidths = new int[rowHeaderStyledSheet.getColumnCount()];
    		for (int i = 0, imax = rowHeaderWidths.length; i < imax; i++) {
    			rowHeaderWidths[i] = rowHeaderStyledSheet.getColumnWidth(i);
    		}

    		int[] columnHeaderWidths = new int[columnHeaderStyledSheet.getColumnCount()];
    		for (int i = 0, imax = columnHeaderWidths.length; i < imax; i++) {
    			columnHeaderWidths[i] = columnHeaderStyledSheet.getColumnWidth(i);
    		}
    		memento.setRowHeaderWidths(rowHeaderWidths);
    		memento.setColumnHeaderWidths(columnHeaderWidths);
    	}
    	
		return memento;
	}

	/**
	 * Applies a memento to the given categories and returns whether it fit. Every id in the
	 * memento must name a given category exactly once, and every given category must be placed.
	 * Example: categories A, B, C with rows A, columns B and an empty page leaves C unplaced, so
	 * it returns false.
	 */
	public boolean changeLayoutByMemento(DimensionComponentCategory[] categorys, DimensionLayoutMemento mementoModel) {
		// The memento is stored before validation, so its widths are used by the next rebuild even
		// if this call returns false.
		currentMemento = mementoModel;
		
		// The map is keyed by category id; a category with a duplicate id overwrites the earlier
		// one.
		Map idCategoryMap = new HashMap(categorys.length);
		for (int i = 0; i < categorys.length; i++) {
			DimensionComponentCategory category = categorys[i];
			idCategoryMap.put(category.getId(), category);
		}
		
		String[] rowIds = mementoModel.getRowCategoryIds();
		DimensionComponentCategory[] rowCategories = new DimensionComponentCategory[rowIds.length];
		for (int i = 0; i < rowCategories.length; i++) {
			String id = rowIds[i];
			DimensionComponentCategory category = (DimensionComponentCategory)idCategoryMap.get(id);
			// A repeated id also ends here, because the first use removed it from the map.
			if (category == null) return false;	// No category exists!
			idCategoryMap.remove(id);
			rowCategories[i] = category;
			DimensionComponentCategoryProperty property = propertyManager.getProperty(category);
			if (property != null) mementoModel.updateCategoryProperty(category, property);
		}
		
		String[] colIds = mementoModel.getColumnCategoryIds();
		DimensionComponentCategory[] colCategories = new DimensionComponentCategory[colIds.length];
		for (int i = 0; i < colCategories.length; i++) {
			String id = colIds[i];
			DimensionComponentCategory category = (DimensionComponentCategory)idCategoryMap.get(id);
			if (category == null) return false;	// No category exists!
			idCategoryMap.remove(id);
			colCategories[i] = category;
			DimensionComponentCategoryProperty property = propertyManager.getProperty(category);
			if (property != null) mementoModel.updateCategoryProperty(category, property);
		}
		
		String[] pageIds = mementoModel.getPageCategoryIds();
		DimensionComponentCategory[] pageCategories = new DimensionComponentCategory[pageIds.length];
		for (int i = 0; i < pageCategories.length; i++) {
			String id = pageIds[i];
			DimensionComponentCategory category = (DimensionComponentCategory)idCategoryMap.get(id);
			if (category == null) return false;	// No category exists!
			idCategoryMap.remove(id);
			pageCategories[i] = category;
			DimensionComponentCategoryProperty property = propertyManager.getProperty(category);
			if (property != null) mementoModel.updateCategoryProperty(category, property);
		}
		
		// Any category the memento does not mention causes a false result and leaves the lists
		// unchanged.
		if (!idCategoryMap.isEmpty()) return false;	// unknown category exists!
		
		initializeDimensionCategories(rowCategories, colCategories, pageCategories);
		return true;
	}

	/**
	 * Returns the row, column and page members behind a table cell as the current mode resolves
	 * them.
	 */
	public List getDimensionComponentsAt(int row, int column) {
		return currentTableMode.getDimensionComponentsAt(row, column);
	}
	
	/**
	 * Stores each category's selector property in the memento.
	 */
	private void setupEnumModes(DimensionLayoutMemento memento, DimensionComponentCategorySelectorListImpl listPanel) {
		DimensionComponentCategory[] categorys =  listPanel.getCategories();
		for (int i = 0; i < categorys.length; i++) {
			DimensionComponentCategory category = categorys[i];
			memento.setCategoryProperty(category, listPanel.getSelector(category).getProperty());
		}
	}
	
	/**
	 * Returns the ids in the same order as the categories.
	 */
	protected String[] createCategoryIdArray(DimensionComponentCategory[] categorys) {
		String[] ids = new String[categorys.length];
		for (int i = 0, imax = categorys.length; i < imax; i++) {
			DimensionComponentCategory category = categorys[i];
			ids[i] = category.getId();
		}
		return ids;
	}

	/**
	 * Reads the row header's flag; the setter keeps both headers equal.
	 */
	public boolean isSelectElementMenuEnabled() {
		return rowHeaderPopupMenuSupport.isSelectMenuEnabled();
	}
	
	/**
	 * When disabled, popups keep the select menus greyed out whatever cell is clicked.
	 */
	public void setSelectElementMenuEnabled(boolean enabled) {
		rowHeaderPopupMenuSupport.setSelectMenuEnabled(enabled);
		columnHeaderPopupMenuSupport.setSelectMenuEnabled(enabled);
	}

	/**
	 * Reads visibility from the row header's "show element" item.
	 */
	public boolean isSelectElementMenuVisible() {
		return rowHeaderPopupMenuSupport.isSelectMenuVisible();
	}
	
	/**
	 * Shows or hides both select menus in both header popups.
	 */
	public void setSelectElementMenuVisible(boolean visible) {
		rowHeaderPopupMenuSupport.setSelectMenuVisible(visible);
		columnHeaderPopupMenuSupport.setSelectMenuVisible(visible);
	}
	
	/************************************************************************
	 * テーブル選択変更時に呼び出されるメソッドです。
	 * @param event 
	 * @see javax.swing.event.ListSelectionListener#valueChanged
	 ************************************************************************/
	public void valueChanged(ListSelectionEvent event){
		// Also called with a null event after commands. Turns the selected table cell into
		// selection models and publishes them unless this pane is already firing. Returns early
		// before an instance exists, for out-of-range cells, and when the cell has not changed.
		if (filterProvider == null) return;
		int r = table.getSelectedRow();
		int c = table.getSelectedColumn();
		// Both indices must lie inside the table; a cleared selection gives -1 and ends here.
		if (r < 0 || r >= table.getRowCount() || c >= table.getColumnCount() ||
			c < 0) {
			return;
		}
		// Same cell as last time: nothing to publish.
		if (r == selectedRow && c == selectedCol) return;
		selectedRow = r;
		selectedCol = c;
		
		InstanceTableModelAdaptor model = currentTableMode.getTableModel();
		Object cell;
		UserElement elem = userElemModel.getUserElement();
		
		InstanceSheetValue value = null;
		// Cells left of the header column group are value cells; header cells carry no user
		// element.
		if (r >= 0 && c >= model.getHeaderColumnGroup().size()) {
			cell = model.getValueAt(r, c);
			if (cell != null && cell instanceof InstanceSheetValue) {
				value = (InstanceSheetValue)cell;
				UserElement selectedElem = value.getUserElement();
				userElemModel.setUserElement(selectedElem);
				// An empty value cell still records its parent and declaration so other panes can
				// show or create the missing fact.
				if (selectedElem == null) {
					userElemModel.setUserElementParent(value.getParent());
					declModel.setElementDecl(value.getElementDecl());
				} else {
					declModel.setElementDecl(selectedElem.getElementDecl());
				}
			} else {
				userElemModel.setUserElement(null);
				declModel.setElementDecl(null);
			}
		} else {
			// A header cell clears the published selection only if a user element was selected;
			// otherwise nothing is fired.
			if (elem == null) {
				return;
			} else {
				userElemModel.setUserElement(null);
				declModel.setElementDecl(null);
			}
		}
		
		// fire event
		if (throwEventsFromSelf == 0) {
			// throwEventsFromSelfはここでインクリメント、デクリメントする
			throwEventsFromSelf++;
			// The counter marks that this pane is firing, so selection echoes in
			// modelSelectionChanged are ignored; the declaration is published only when known, the
			// user element model always.
			if (declModel.getElementDecl() != null) {
				getParent().getModelSelectionManager()
					.fireModelSelectionChanged(this, declModel);
			}
			getParent().getModelSelectionManager()
				.fireModelSelectionChanged(this, userElemModel);
			throwEventsFromSelf--;
		}
	}
	
	private GridCell getCellAtPoint(StyledSheet sheet, int x, int y) {
		// Finds the cell under a pixel position by adding up widths and heights. rowX ends as the
		// column index and colX as the row index, and getCell receives them as row then column.
		// Example: widths 50 and 60 with x 70 give column 1; x 50 gives column 0 because the test
		// includes the edge.
		int rowX = -1;
		int colX = -1;
		
		int colWidthSum = 0;
		int rowHeightSum = 0;
		int colCount = sheet.getColumnCount();
		// A position past the last column or row leaves the index at -1 and null is returned.
		for (int i = 0; i < colCount; i++) {
			colWidthSum += sheet.getColumnWidth(i);
			if (x <= colWidthSum) {
				rowX = i;
				break;
			}
		}
		
		int rowCount = sheet.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			rowHeightSum += sheet.getRowHeight(i);
			if (y <= rowHeightSum) {
				colX = i;
				break;
			}
		}
		
		// Null when either index was not found.
		if (rowX >= 0 && colX >= 0) return sheet.getCell(colX, rowX);
		return null;
	}
	
	
	/**
	 * Exports use the inherited behaviour; imports are blocked while the pane is not editable.
	 */
	private class MyInstanceTableTransferHandler extends InstanceTableTransferHandler {
		protected Transferable createTransferable(JComponent component) {
			return super.createTransferable(component);
		}

        public boolean importData(JComponent component, Transferable transferable) {
			if (!editable) return false;
			return super.importData(component, transferable);
		}
	}

	/**
	 * Receives the commands both table models publish when cells are edited.
	 */
	private class InstanceTableCommandHandlerImpl implements InstanceTableCommandHandler {

		/************************************************************************
		 * コマンドが発行された際に呼び出されます。
		 * このメソッドは、JTableのテーブルモデルから呼び出されます。
		 * 
		 * @param model テーブルモデル
		 * @param command コマンド
		 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableCommandHandler#commandPublished
		 ************************************************************************/
		public void commandPublished(InstanceTableModel model, Command command) {
			// Ignored when the pane is not attached to an editor.
			if (getParent() == null) return;
			try {
				// The selection is taken before running the command to detect whether the command
				// moved it.
				int selectedRow = table.getSelectedRow();
				int selectedCol = table.getSelectedColumn();
				// フレームワークのCommandManagerからCommandを発行する。
				// Commandの発行時に選択状態が変わるが、
				// 選択状態の変更イベントは発生させない(commandPublishedの呼び元への対応)
				getParent().getModelSelectionManager().setSelectionEventEnabled(false);
				// Selection events are off while the command runs and are switched on again both
				// after it and in the finally block, so a failing command cannot leave them off.
				getParent().executeCommand(command);
				getParent().getModelSelectionManager().setSelectionEventEnabled(true);
				// The pane becomes the editor's selected pane after a command.
				setSelected(true);
				// If the command moved the table selection, valueChanged is called once to publish
				// the new cell.
				if (selectedRow != table.getSelectedRow() || selectedCol != table.getSelectedColumn()) {
					valueChanged(null);
				}
			} catch (CommandExecutionException cee) {
				MessageDialog.showMessageDialog(getRootWindow(), cee.getMessage(), JOptionPane.ERROR_MESSAGE);
			} catch (UnpermittedCommandException uce) {
				MessageDialog.showMessageDialog(getRootWindow(), uce.getMessage(), JOptionPane.ERROR_MESSAGE);
			} finally {
				getParent().getModelSelectionManager().setSelectionEventEnabled(true);
			}
		}
	        
		/****************************************
		 * 
		 * @param e Exception
		 * @param r int
		 * @param c int
		 ****************************************/
		public void exceptionOccurred(Exception e, int r, int c) {
			// The message is prefixed with the cell, for example "[3, 2]: " and then the exception
			// text.
			MessageDialog.showMessageDialog(getRootWindow(), "[" + r + ", " + c + "]: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	
	}
	
	/**
	 * Contract for a display mode: its own table model and sheet, rebuilding on category changes,
	 * and passing on the calculator, editor view, column groups and error marks.
	 */
	protected interface DimensionalTableMode {
		InstanceTableModelAdaptor getTableModel();
		HeaderInstanceSheet getSheet();
		void clean();
		void dimensionCategoryChanged();
		void setCalculator(Calculator calculator);
		void setEditorView(EditorView editorView);
		boolean isVisible();
		List getDimensionComponentsAt(int row, int column);
		void contextCreatedForSelectedCell();
		void columnGroupSelectionChanged(ColumnGroup group);
		void objectMarkUpdated(ObjectMarkManager errorMap);
	}
	
	/**
	 * Cross-tab mode: row members down the side, column members across the top, page member as a
	 * filter, one value per cell.
	 */
	private class DimensionalTableNormalMode implements DimensionalTableMode {
		private InstanceTableModelAdaptor tableModel;
		private HeaderInstanceSheet sheet;

		private DimensionNormalMergeStrategy visibleMergeStrategy;
		private EmptyDimensionNormalMergeStrategy invisibleMergeStrategy;

		private boolean visible;
		
		public DimensionalTableNormalMode(boolean createEmptyValue) {
			// A non-editable mode hides empty columns; an editable one keeps them so values can be
			// entered.
			if (!createEmptyValue) {
				sheet = new InstanceSheetImpl();
				sheet.setEmptyColumnHidden(true);
				sheet.setNeedToUpdate(false);
			} else {
				sheet = new InstanceSheetImpl();
				sheet.setNeedToUpdate(false);
			}

			/* create a model for a normal table */
			tableModel = new InstanceTableModelAdaptor();
	        // The table model gets the header group plus a single value column from the subclass
	        // hook.
	        tableModel.setCommandHandler(new InstanceTableCommandHandlerImpl());
	        DefaultColumnGroup columnGroup = new DefaultColumnGroup();
	        columnGroup.setHeaderColumnGroup(new DefaultHeaderColumnGroup());
	        DefaultInstanceElementColumnGroup instanceElementColumnGroup = new DefaultInstanceElementColumnGroup();
	        instanceElementColumnGroup.add(createValueElementColumn());
	        columnGroup.setInstanceElementColumnGroup(instanceElementColumnGroup);
	        tableModel.setColumnGroup(columnGroup);
			tableModel.setSheet(sheet);

			visibleMergeStrategy = new DimensionNormalMergeStrategy();
			// At construction the outer calculator is still null; the calculator arrives later
			// through setCalculator.
			if (calculator != null) {
				visibleMergeStrategy.setCalculator(calculator);
			}
			invisibleMergeStrategy = new EmptyDimensionNormalMergeStrategy();
		}
		
		public InstanceTableModelAdaptor getTableModel() {
			return tableModel;
		}
		
		public HeaderInstanceSheet getSheet() {
			return sheet;
		}
		
		public void clean() {
			sheet.setNeedToUpdate(false);
		}
		
		public void dimensionCategoryChanged() {
			// Counts the cells the row and column selections would produce, up to the limit. Over
			// the limit the warning panel shows the count, the buttons offer raising the limit to
			// it, and the mode switches to the empty strategy. Example: limit 100000 and count
			// 120000 show "120000" and hide the table.
			long maxCellCount = getMaxCellCount();
			long cellCount = DimensionToolUtils.getTableCellCount(rowListPanel,
				colListPanel, maxCellCount, filterProvider.isAbstractRowIgnored(), filterProvider.isAbstractColumnIgnored());
			 
			visible = true;
			if (cellCount > maxCellCount) {
				cellCountLabel.setText(" : " + String.valueOf(cellCount) + MessageCreator.createMessage("dimensiontool.labelCells"));
				tooManyCellsLabelPanel.setVisible(true);
				increaseMaxCellCountButton.setText(MessageCreator.createMessage("dimensiontool.labelIncreaseMaxCellCount",
					new String[]{String.valueOf(cellCount)}));
				increaseMaxCellCountButtonActionListener.setTableSize((int)cellCount);
				visible = false;

				// Both buttons are hidden when the count exceeds the absolute allowed maximum,
				// since the limit could not be raised that far.
				maxCellCountButton.setVisible(cellCount <= DimensionToolUtils.getAllowedMaxCellCount());
				increaseMaxCellCountButton.setVisible(cellCount <= DimensionToolUtils.getAllowedMaxCellCount());
			} else if (sheet.getMergeStrategy() != visibleMergeStrategy) {
				// The warning is hidden only when moving from the empty strategy back to the
				// visible one.
				visible = true;
				tooManyCellsLabelPanel.setVisible(false);
			}
		
			// Sheet, table and headers stop updating until the deferred part of the rebuild
			// switches them back on.
			sheet.setNeedToUpdate(false);
			table.setNeedToUpdate(false);
			scrollPane.setNeedToUpdate(false);
			
			// The chosen strategy is then initialized through the DimensionNormalMergeStrategy
			// type.
			if (visible) {
				sheet.setMergeStrategy(visibleMergeStrategy);
			} else {
				sheet.setMergeStrategy(invisibleMergeStrategy);
			}
			
			DimensionComponentIterator rowIterator = rowListPanel.getDimensionComponentIterator();
			DimensionComponentIterator colIterator = colListPanel.getDimensionComponentIterator();
			HeaderDimensionComponent pageMember = getPageDimensionComponent();

			// In a read-only pane, a page category with no members empties both row and column
			// iterators, so the table shows nothing.
			if (!editable) {
				int pageListCategoryCount = pageListPanel.getCategoryCount();
				for (int i = 0; i < pageListCategoryCount; i++) {
					if (pageListPanel.getCategory(i).getRootStructuredDimensionComponent().getChildCount() == 0) {
						rowIterator = colIterator = NullDimensionComponentIterator.INSTANCE;
						break;
					}
				}
			}

			// The filter combines rows, columns, page member and the disallowed components into
			// the cells to show.
			filterProvider.initialize(rowIterator, colIterator, pageMember,
				getNotAlloedDimensionComponentManager());
			
			((DimensionNormalMergeStrategy)sheet.getMergeStrategy()).initialize(
				rootInstanceElement, filterProvider, dataAccessor);
			
			// Header widths come from the current memento, or are reset when there is none.
			StructuredTableRowHeaderBase rowHeader = scrollPane.getStructuredTableRowHeader();
			StructuredTableColumnHeaderBase columnHeader = scrollPane.getStructuredTableColumnHeader();
			
			if (rowHeader != null && columnHeader != null) {
				if (currentMemento != null) {
					rowHeader.setHeaderWidths(currentMemento.getRowHeaderWidths());
					columnHeader.setHeaderWidths(currentMemento.getColumnHeaderWidths());
				} else {
					rowHeader.setHeaderWidths(null);
					columnHeader.setHeaderWidths(null);
				}
			}
		}
		
		/**
		 * Only the visible strategy computes values, so only it gets the calculator.
		 */
		public void setCalculator(Calculator calculator) {
			visibleMergeStrategy.setCalculator(calculator);
		}

		/**
		 * Only the visible strategy renders labels, so only it gets the editor view.
		 */
		public void setEditorView(EditorView editorView) {
			visibleMergeStrategy.setEditorView(editorView);
		}

		/**
		 * False while the cell count is over the limit; exports then return an empty sheet.
		 */
		public boolean isVisible() {
			return visible;
		}

		/**
		 * Collects the row member's components, then the column member's, then the page member's.
		 * Returns an empty list when the sheet has no header at either index.
		 */
		public List getDimensionComponentsAt(int row, int column) {
			InstanceSheetHeader rowHeader = sheet.getRowHeader(row);
			InstanceSheetHeader colHeader = sheet.getColumnHeader(column);
			if (rowHeader == null || colHeader == null) return new ArrayList(0);
			HeaderDimensionComponent rowMember = (HeaderDimensionComponent)rowHeader.getHeaderObject();
			HeaderDimensionComponent colMember = (HeaderDimensionComponent)colHeader.getHeaderObject();
			HeaderDimensionComponent pageMember = getPageDimensionComponent();
			
			List dimensionComponents = new ArrayList();
			rowMember.appendDimensionComponentToCollection(dimensionComponents);
			colMember.appendDimensionComponentToCollection(dimensionComponents);
			if (pageMember != null) pageMember.appendDimensionComponentToCollection(dimensionComponents);
			
			return dimensionComponents;
		}
		
		/**
		 * A new context for the selected cell is handled like any context change.
		 */
		public void contextCreatedForSelectedCell() {
			contextChanged();
		}
		
		/**
		 * Column groups only matter in list mode.
		 */
		public void columnGroupSelectionChanged(ColumnGroup group) {
			// do nothing.
		}

		/**
		 * Error marks are passed to the table model at once.
		 */
		public void objectMarkUpdated(ObjectMarkManager objectMarkManager) {
			tableModel.setErrorMap(objectMarkManager);
		}
	}

	/**
	 * List mode: one row per row member, the column categories become leading columns showing each
	 * value's member for that category, followed by value columns from the selected column group.
	 */
	private class DimensionalTableListViewMode implements DimensionalTableMode {
		private InstanceTableModelAdaptor tableModel;
		private HeaderInstanceSheet sheet;

		private DimensionListViewMergeStrategy visibleMergeStrategy;
		private EmptyDimensionNormalMergeStrategy invisibleMergeStrategy;

		private boolean visible;
		private InstanceElementColumn valueColumn;
		
	    protected InstanceSheetView view;
	    
	    private ObjectMarkManager objectMarkManager;
	    
		/**
		 * Same sheet setup as the structured mode; the subclass value column is made here and
		 * reused by every later column rebuild.
		 */
		public DimensionalTableListViewMode(boolean createEmptyValue) {
			if (!createEmptyValue) {
				sheet = new InstanceSheetImpl();
				sheet.setEmptyColumnHidden(true);
				sheet.setNeedToUpdate(false);
			} else {
				sheet = new InstanceSheetImpl();
				sheet.setNeedToUpdate(false);
			}
			
			valueColumn = createValueElementColumn();

			/* create a model for a list table */
			tableModel = new InstanceTableModelAdaptor();
	        tableModel.setCommandHandler(new InstanceTableCommandHandlerImpl());
			tableModel.setSheet(sheet);
	        DefaultColumnGroup columnGroup = new DefaultColumnGroup();
	        columnGroup.setHeaderColumnGroup(new DefaultHeaderColumnGroup());
	        DefaultInstanceElementColumnGroup instanceElementColumnGroup = new DefaultInstanceElementColumnGroup();
	        // This initial layout with a plain ValueColumn is replaced at the first
	        // updateColumnGroup.
	        instanceElementColumnGroup.add(new ValueColumn());
	        columnGroup.setInstanceElementColumnGroup(instanceElementColumnGroup);
	        tableModel.setColumnGroup(columnGroup);

			visibleMergeStrategy = new DimensionListViewMergeStrategy();
			// The editable flag decides whether empty values are created.
			visibleMergeStrategy.setCreateEmptyValue(createEmptyValue);
			if (calculator != null) {
				visibleMergeStrategy.setCalculator(calculator);
			}
			invisibleMergeStrategy = new EmptyDimensionNormalMergeStrategy();
		}
		
		public InstanceTableModelAdaptor getTableModel() {
			return tableModel;
		}
		
		public HeaderInstanceSheet getSheet() {
			return sheet;
		}
		
		public void clean() {
			sheet.setNeedToUpdate(false);
		}
		
		/**
		 * Rebuilds with delay set; the flag is passed to the merge strategy's initialize.
		 */
		public void dimensionCategoryChanged() {
			dimensionCategoryChanged(true);
		}
		
		private void dimensionCategoryChanged(boolean delay) {
			long maxCellCount = getMaxCellCount();
			// Only the row selections are counted, because columns here are category columns
			// rather than crossed members. Unlike the structured mode, the warning is hidden
			// whenever the count fits.
			long cellCount = DimensionToolUtils.getTableCellCount(rowListPanel,
				null, maxCellCount, filterProvider.isAbstractRowIgnored(), filterProvider.isAbstractColumnIgnored());
			 
			visible = true;
			if (cellCount > maxCellCount) {
				cellCountLabel.setText(" : " + String.valueOf(cellCount) + MessageCreator.createMessage("dimensiontool.labelCells"));
				tooManyCellsLabelPanel.setVisible(true);
				increaseMaxCellCountButton.setText(MessageCreator.createMessage("dimensiontool.labelIncreaseMaxCellCount",
					new String[]{String.valueOf(cellCount)}));
				increaseMaxCellCountButtonActionListener.setTableSize((int)cellCount);

				maxCellCountButton.setVisible(cellCount <= DimensionToolUtils.getAllowedMaxCellCount());
				increaseMaxCellCountButton.setVisible(cellCount <= DimensionToolUtils.getAllowedMaxCellCount());
				visible = false;
			} else {
				// Within the limit the warning is always hidden and the data shown.
				tooManyCellsLabelPanel.setVisible(false);
				visible = true;
			}
		
			sheet.setNeedToUpdate(false);
			table.setNeedToUpdate(false);
			scrollPane.setNeedToUpdate(false);
			
			// Columns are rebuilt before the strategy is chosen so they match the current column
			// categories.
			updateColumnGroup();
	        
			if (visible) {
				sheet.setMergeStrategy(visibleMergeStrategy);
			} else {
				sheet.setMergeStrategy(invisibleMergeStrategy);
			}
			
			DimensionComponentIterator rowIterator = rowListPanel.getDimensionComponentIterator();
			HeaderDimensionComponent pageMember = getPageDimensionComponent();

			// In a read-only pane, a page category with no members empties the row iterator.
			if (!editable) {
				int pageListCategoryCount = pageListPanel.getCategoryCount();
				for (int i = 0; i < pageListCategoryCount; i++) {
					if (pageListPanel.getCategory(i).getRootStructuredDimensionComponent().getChildCount() == 0) {
						rowIterator = NullDimensionComponentIterator.INSTANCE;
						break;
					}
				}
			}
			
			// Values are compared by the chosen members of each column category; the set gathers
			// every selected column component to filter values with.
			DimensionalInstanceSheetValueComparator comparator = new DimensionalInstanceSheetValueComparator(colListPanel.getCategories());
			
			Set dimensionComponentSet = new HashSet();
			
			// Each selected column member is added both to the set and to the comparator under its
			// category id.
			int categoryCount = colListPanel.getCategoryCount();
			for (int i = 0; i < categoryCount; i++) {
				DimensionComponentCategory category = colListPanel.getCategory(i);
				DimensionComponentIterator iterator = colListPanel.getDimensionComponentIterator(category);
				while (iterator.hasNext()) {
					StructuredDimensionComponent structuredDimensionComponent = (StructuredDimensionComponent)iterator.next();
					structuredDimensionComponent.appendDimensionComponentToCollection(dimensionComponentSet);
					comparator.addDimensionComponent(category.getId(), structuredDimensionComponent.getDimensionComponent());
				}
			}

			// Columns are not crossed in this mode, so the filter gets an empty column iterator.
			filterProvider.initialize(rowIterator, NullDimensionComponentIterator.INSTANCE, pageMember,
				getNotAlloedDimensionComponentManager());
			
			// The strategy is initialized only when the data is shown; over the limit the empty
			// strategy is left as it is.
			if (visible) {
				visibleMergeStrategy.initialize(rootInstanceElement, filterProvider, colListPanel.getCategories(), null,
					comparator, dimensionComponentSet, dataAccessor, delay);
			}
		}
		
		public void setCalculator(Calculator calculator) {
			visibleMergeStrategy.setCalculator(calculator);
		}

		public void setEditorView(EditorView editorView) {
			visibleMergeStrategy.setEditorView(editorView);
		}

		public boolean isVisible() {
			return visible;
		}

		public List getDimensionComponentsAt(int row, int column) {
			InstanceSheetHeader rowHeader = sheet.getRowHeader(row);
			// The view column is mapped to the sheet column before the value is read. This method
			// reads the row header without a null check.
			int sheetColumn = tableModel.getSheetColumnFromTableColumn(column);
			InstanceSheetValue value = sheet.getValue(row, sheetColumn);
			
			HeaderDimensionComponent rowMember = (HeaderDimensionComponent)rowHeader.getHeaderObject();
			HeaderDimensionComponent pageMember = getPageDimensionComponent();

			List dimensionComponents = new ArrayList();
			rowMember.appendDimensionComponentToCollection(dimensionComponents);
			if (pageMember != null) pageMember.appendDimensionComponentToCollection(dimensionComponents);
			
			// The category columns are the first "unrepeat" columns after the header group; each
			// one contributes the member it shows for this row's value, if any.
			InstanceElementColumnGroup valueColumnGroup = tableModel.getValueColumnGroup();
			int valueColumnCount = valueColumnGroup.getUnrepeatColumnSize();
			int headerColumnCount = tableModel.getHeaderColumnGroup().size();
			for (int i = 0; i < valueColumnCount; i++) {
				InstanceTableColumn valueTableColumn = tableModel.getColumn(headerColumnCount + i);
				if (valueTableColumn instanceof DimensionComponentInstanceElementColumn) {
					DimensionComponentInstanceElementColumn dimensionComponentColumn = (DimensionComponentInstanceElementColumn)valueTableColumn;
					DimensionComponent originalDimensionComponent = dimensionComponentColumn.getDimensionComponent(value);
					if (originalDimensionComponent != null) {
						dimensionComponents.add(originalDimensionComponent);
					}
				}
			}
			return dimensionComponents;
		}
		
		/**
		 * Like the structured mode, but the table is also repainted at once.
		 */
		public void contextCreatedForSelectedCell() {
			contextChanged();
			table.revalidate();
			table.repaint();
		}
		
		/**
		 * Rebuilds the columns on a later event-queue turn, with table and header updates
		 * suspended meanwhile, then re-lays out the panel and header sizes.
		 */
		public void columnGroupSelectionChanged(final ColumnGroup group) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.setNeedToUpdate(false);
					scrollPane.setNeedToUpdate(false);
					updateColumnGroup();
					scrollPane.setNeedToUpdate(true);
					table.setNeedToUpdate(true);
					table.invalidate();
					scrollPane.invalidate();
					panel.validate();
					panel.revalidate();
					panel.repaint();
					scrollPane.updateHeaderSize();
				}
			});
		}
		
		/****************************************
		 * 列カテゴリと選択中のカラムグループから列構成を作り直します。
		 ****************************************/
		protected void updateColumnGroup() {
	        // Rebuilds the columns: one column per column category, marked as the unrepeated part,
	        // then either the subclass value column alone or the selected group's value columns.
	        // Example: categories X and Y with a group of a ValueColumn and a column Z give X, Y,
	        // the subclass value column, then Z.
	        DefaultColumnGroup columnGroup = new DefaultColumnGroup();
	        columnGroup.setHeaderColumnGroup(new DefaultHeaderColumnGroup());

	        DefaultInstanceElementColumnGroup instanceElementColumnGroup = new DefaultInstanceElementColumnGroup();

	        DimensionComponentCategory[] categorys = colListPanel.getCategories();

	        // Each category column labels members with the shared converter and shows the stored
	        // error marks.
	        for (int i = 0; i < categorys.length; i++) {
	        	DimensionComponentCategory category = categorys[i];
	        	DimensionComponentInstanceElementColumn column = new DimensionComponentInstanceElementColumn(
	        		category, headerStringConverter);
	    		instanceElementColumnGroup.add(column);
	    		column.setObjectMarkManager(objectMarkManager);
	        }
	        // The count of category columns so far, read back in getDimensionComponentsAt.
	        instanceElementColumnGroup.setUnrepeatColumnSize(instanceElementColumnGroup.size());
	        
	        ColumnGroup selectedGroup = colGroupComboBoxPanel.getSelectedColumnGroup();
	        
	        // Without a selected group only the subclass value column follows the category
	        // columns.
	        if (selectedGroup == null) {
	        	instanceElementColumnGroup.add(valueColumn);
	    		valueColumn.setObjectMarkManager(objectMarkManager);
	        } else {
	        	InstanceElementColumnGroup valueColumnGroup = selectedGroup.getInstanceElementColumnGroup();
	        	for (int i = 0, imax = valueColumnGroup.size(); i < imax; i++) {
	        		InstanceElementColumn valueColumn = valueColumnGroup.get(i);
	        		valueColumn.setObjectMarkManager(objectMarkManager);
	        		// Any ValueColumn in the group is replaced by the subclass value column.
	        		if (valueColumn instanceof ValueColumn) {
	        			valueColumn = this.valueColumn;
	        		}
	        		instanceElementColumnGroup.add(valueColumn);
	        	}
	        }
	        
	        columnGroup.setInstanceElementColumnGroup(instanceElementColumnGroup);
	        tableModel.setColumnGroup(columnGroup);
	        
	        // Rebuilt columns need the long-text setting again.
	        if (tableSetting != null) {
	        	tableModel.setDisplayPartOfLongText(tableSetting.isDisplayPartOfLongText());
	        }
		}

		/**
		 * The marks go to the table model at once; the columns get them at the next
		 * updateColumnGroup.
		 */
		public void objectMarkUpdated(ObjectMarkManager objectMarkManager) {
			tableModel.setErrorMap(objectMarkManager);
			this.objectMarkManager = objectMarkManager;
		}
	}

	/**
	 * Raises the limit to exactly the cell count the mode last reported and broadcasts it, so
	 * every pane shows the table again.
	 */
	private class IncreaseMaxCellCountButtonActionListener implements ActionListener {
		int tableSize;
		
		/**
		 * Set by the mode each time the count exceeds the limit.
		 */
		public void setTableSize(int tableSize) {
			this.tableSize = tableSize;
		}
		
		/**
		 * Applies the limit here first, then tells other panes.
		 */
		public void actionPerformed(ActionEvent e) {
			setMaxCellCount(tableSize);
			notifyMaxCellCountChanged();
		}
	}

	/**
	 * Clipboard payload with only a UTF-8 tab-separated text flavor.
	 */
	private static class StyledSheetTransferable2 implements Transferable{

		private static DataFlavor plainTextFlavor;
		
		static {
			try {
				// A MIME type without a class parameter makes DataFlavor use an InputStream
				// representation.
				plainTextFlavor = new DataFlavor("text/plain; charset=utf-8");
			} catch (ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
			}
		}
		
		private StyledSheet sheet;
		
		/**
		 * Keeps the styled sheet; the text is produced only when requested.
		 */
		public StyledSheetTransferable2(StyledSheet styledSheet) {
			this.sheet = styledSheet;
		}
		
		/**
		 * Writes the sheet as tab-separated text and returns its UTF-8 bytes as a stream; any
		 * other flavor gives null.
		 */
		public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException{
			if (plainTextFlavor.equals(flavor)) {
				StringWriter stringWriter = new StringWriter();
				SheetWriter.writeTSV(sheet, stringWriter, true);
				return new ByteArrayInputStream(stringWriter.toString().getBytes("utf-8"));
			} else {
				return null;
			}
		}
	
		/**
		 * Offers the single text flavor.
		 */
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[]{plainTextFlavor};
		}
	
		/**
		 * Matches the text flavor only.
		 */
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return plainTextFlavor.equals(flavor);
		}
		
	}
	
	/**
	 * Clipboard payload used by copyWholeTableToClipboard; offers HTML first, then tab-separated
	 * text, both as UTF-8 input streams.
	 */
	private static class StyledSheetTransferable implements Transferable{

		private static DataFlavor plainTextFlavor;
		private static DataFlavor htmlTextFlavor;
		
		static {
			try {
				// The flavors are stated with the InputStream class explicitly.
				plainTextFlavor = new DataFlavor("text/plain;charset=utf-8;class=java.io.InputStream");
				htmlTextFlavor = new DataFlavor("text/html;charset=utf-8;class=java.io.InputStream");
			} catch (ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
			}
		}
		
		private StyledSheet sheet;
		
		/**
		 * Keeps the styled sheet; both flavors are rendered lazily from it.
		 */
		public StyledSheetTransferable(StyledSheet styledSheet) {
			this.sheet = styledSheet;
		}
		
		/**
		 * The plain flavor writes tab-separated text; the HTML flavor exports and serializes the
		 * sheet. An HTML export failure is printed and null returned; unknown flavors also give
		 * null.
		 */
		public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException{
			if (plainTextFlavor.equals(flavor)) {
				StringWriter stringWriter = new StringWriter();
				SheetWriter.writeTSV(sheet, stringWriter, true);
				return new ByteArrayInputStream(stringWriter.toString().getBytes("utf-8"));
			} else if (htmlTextFlavor.equals(flavor)) {
				// The sheet is exported to an HTML DOM and copied to a string through an identity
				// transformer.
				try {
					Document document = StyledSheetHTMLExporter.exportToHTML(sheet);
					Transformer transformer = XMLUtils.createCopyTransformer();
					StringWriter writer = new StringWriter();
					transformer.transform(new DOMSource(document), new StreamResult(writer));
					return new ByteArrayInputStream(writer.toString().getBytes("utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			} else {
				return null;
			}
		}
	
		/**
		 * HTML comes first, so receivers that read richer flavors first paste the styled table.
		 */
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[]{htmlTextFlavor, plainTextFlavor};
		}
	
		/**
		 * Accepts exactly the two offered flavors.
		 */
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return plainTextFlavor.equals(flavor) || htmlTextFlavor.equals(flavor);
		}
		
	}
	
	/**
	 * Compact toggle with a 1-pixel margin.
	 */
	private static final class MyToggleButton extends JToggleButton {
		
		/**
		 * Focus is disabled so clicking a view toggle does not take focus from the table.
		 */
		public MyToggleButton(Icon icon) {
			super(icon);
			setMargin(new Insets(1, 1, 1, 1));
			setVerticalTextPosition(JButton.CENTER);
			setHorizontalTextPosition(JButton.RIGHT);
			setFocusTraversalKeysEnabled(false);
			setRequestFocusEnabled(false);
		}
		
	}

	/**
	 * Extension point for header popup menus; each added extension puts its items into both header
	 * popups.
	 */
	private class MyPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint {
		List extensionList;
		PopupMenuExtension[] extensions = new PopupMenuExtension[0];
		
		/**
		 * Starts with no extensions; getExtensions returns an empty array until the first add.
		 */
		public MyPopupMenuExtensionPoint() {
		}
		
		
		/**
		 * The id other code registers header popup extensions under.
		 */
		public String getId() {
			return TABLE_HEADER_POPUP_EXTENSION_ID;
		}

		/****************************************
		 * 拡張を追加します。
		 * @param extension PopupMenuExtension
		 ****************************************/
		public void addExtension(PopupMenuExtension extension) {
			// The extension is first bound to this pane, then stored, and the array snapshot is
			// rebuilt.
			extension.init(EditableDimensionalInstanceTablePane.this);
			if (extensionList == null) {
				extensionList = new ArrayList(2);
			}
			extensionList.add(extension);
			extensions = (PopupMenuExtension[])extensionList.toArray(
				new PopupMenuExtension[extensionList.size()]);
			
			// Each add appends a separator and the extension's items to the end of both popups, so
			// items stack in the order extensions are added.
			DefaultPopupMenuCreator rowCreator = new DefaultPopupMenuCreator(
				(JComponent)rowHeaderPopupMenuSupport.getComponent());
			DefaultPopupMenuCreator colCreator = new DefaultPopupMenuCreator(
				(JComponent)columnHeaderPopupMenuSupport.getComponent());
			rowCreator.addSeparator();
			colCreator.addSeparator();
			MenuItemInfo[] menus = extension.getMenus();
			for (int i = 0; i < menus.length; i++) {
				MenuItemInfo menuItemInfo = menus[i];
				rowCreator.addMenuItem(menuItemInfo);
				colCreator.addMenuItem(menuItemInfo);
			}
			rowCreator.addToPopupMenu(rowHeaderPopupMenuSupport.getPopupMenu());
			colCreator.addToPopupMenu(columnHeaderPopupMenuSupport.getPopupMenu());
		}

		/****************************************
		 * 拡張を削除します。
		 * @param extension 拡張
		 ****************************************/
		public void removeExtension(Object extension) {

		}
		
		/****************************************
		 * すべての拡張を取得します。
		 * @return すべての拡張
		 ****************************************/
		public Object[] getExtensions() {
			// Returns the array snapshot kept current by addExtension.
			return extensions;
		}
		
		/****************************************
		 * ポップアップメニューの拡張を返します。
		 * @return ポップアップメニューの拡張
		 ****************************************/
		public PopupMenuExtension[] getPopupMenuExtensions() {
			// Same snapshot, typed as popup extensions.
			return extensions;
		}

	}
	
	/**
	 * Header popup with three items: copy the cell text, show the element, and show the dimension
	 * item.
	 */
	private class HeaderPopupMenuSupport extends PopupMenuSupport {
		GridCellPane cellPane;
		JPopupMenu popupMenu;
		JMenuItem copyMenu;
		CopyMenuActionListenerImpl copyMenuActionListener;
		
		SelectElementActionListenerImpl selectElementActionListsner;
		SelectElementActionListenerImpl selectDimensionItemActionListener;
		JMenuItem selectElementMenu;
		JMenuItem selectDimensionItemMenu;
		boolean selectMenuEnabled = true;

		/**
		 * Only builds the menus; which items are enabled is decided each time the popup opens.
		 */
		HeaderPopupMenuSupport(final GridCellPane cellPane) {
			super(cellPane);
			this.cellPane = cellPane;
			
			popupMenu = new JPopupMenu();
			copyMenu = new JMenuItem(MessageCreator.createMessage("swing.menuCopy"));
			popupMenu.add(copyMenu);
			copyMenuActionListener = new CopyMenuActionListenerImpl();
			copyMenu.addActionListener(copyMenuActionListener);
			setPopupMenu(popupMenu);
			
			selectElementMenu = new JMenuItem(MessageCreator.createMessage("dimensiontool.menuShowElementInformation"));
			popupMenu.add(selectElementMenu);
			selectElementActionListsner = new SelectElementActionListenerImpl();
			selectElementMenu.addActionListener(selectElementActionListsner);
			
			selectDimensionItemMenu = new JMenuItem(MessageCreator.createMessage("dimensiontool.menuShowDimensionItemInformation"));
			popupMenu.add(selectDimensionItemMenu);
			selectDimensionItemActionListener = new SelectElementActionListenerImpl();
			selectDimensionItemMenu.addActionListener(selectDimensionItemActionListener);
		}
		
		/**
		 * Called before the popup shows: recomputes the enabled items for the clicked cell and
		 * lets every extension update its items. Always returns true, so the popup always opens.
		 */
		protected boolean popupMenuShowing(MouseEvent e) {
			StyledSheet sheet = cellPane.getStyledSheet();
			GridCell cell = getCellAtPoint(sheet, e.getX(), e.getY());
			// Copy is offered only for non-blank cells; the HTML cell text is turned into plain
			// text before copying.
			if (cell == null || cell.getText() == null || cell.getText().trim().length() == 0) {
				copyMenu.setEnabled(false);
			} else {
				copyMenu.setEnabled(true);
				RichText richText = DefaultRichText.parseHTML(cell.getText());
				copyMenuActionListener.setText(richText.toString());
			}
			
			// Both select items start disabled with no declaration, so nothing from an earlier
			// cell remains.
			selectElementMenu.setEnabled(false);
			selectElementMenu.setEnabled(false);
			selectElementActionListsner.setElementDecl(null);
			selectDimensionItemMenu.setEnabled(false);
			selectDimensionItemActionListener.setElementDecl(null);

			// Select items are considered only when enabled and the cell holds a dimension
			// component.
			if (selectMenuEnabled && cell instanceof ObjectGridCell && cell != null && cell.getText() != null && cell.getText().trim().length() > 0) {
				ObjectGridCell objectCell = (ObjectGridCell)cell;

				if (objectCell.getObject() instanceof DimensionComponent) {
					DimensionComponent dimensionComponent = (DimensionComponent)objectCell.getObject();
					
					// A concept enables only "show element".
					if (dimensionComponent instanceof ConceptDimensionComponent) {
						ConceptDimensionComponent component = (ConceptDimensionComponent)dimensionComponent;
						selectElementMenu.setEnabled(true);
						selectElementActionListsner.setElementDecl(component.getElementDecl());
					} else if (dimensionComponent instanceof ExplicitDomainMemberDimensionComponent) {
						// An explicit member with a declaration enables both: the member as the
						// element and its dimension as the dimension item.
						ExplicitDomainMemberDimensionComponent component = (ExplicitDomainMemberDimensionComponent)dimensionComponent;
						if (component.getMemberElementDecl() != null) {
							selectElementMenu.setEnabled(true);
							selectElementActionListsner.setElementDecl(component.getMemberElementDecl());
							
							selectDimensionItemMenu.setEnabled(true);
							selectDimensionItemActionListener.setElementDecl(component.getDimensionItem().getElementDecl());
						}
					} else if (dimensionComponent instanceof TypedDomainMemberDimensionComponent) {
						// A typed member has no member declaration, so only the dimension item is
						// offered.
						TypedDomainMemberDimensionComponent component = (TypedDomainMemberDimensionComponent)dimensionComponent;
						
						selectDimensionItemMenu.setEnabled(true);
						selectDimensionItemActionListener.setElementDecl(component.getDimensionItem().getElementDecl());
					} else if (dimensionComponent instanceof DimensionComponentCategoryListViewStructuredHeaderList) {
						// A list-view category header offers its dimension item only for
						// categories of the XBRL dimensions type.
						DimensionComponentCategoryListViewStructuredHeaderList list = (DimensionComponentCategoryListViewStructuredHeaderList)dimensionComponent;
						DimensionComponentCategory category = list.getCategory();
						if (category instanceof XBRLDimensionsDimensionComponentCategory) {
							XBRLDimensionsDimensionComponentCategory predefinedCategory = (XBRLDimensionsDimensionComponentCategory)category;
							DimensionItem dimensionItem = predefinedCategory.getDimensionItem();

							selectDimensionItemMenu.setEnabled(true);
							selectDimensionItemActionListener.setElementDecl(dimensionItem.getElementDecl());
						}
					}
				}
			}
			
			// Extensions get the popup support and the clicked cell, which may be null.
			Object[] extensions = extensionPoint.getExtensions();
			if (extensions.length > 0) {
				for (int i = 0; i < extensions.length; i++) {
					PopupMenuExtension extension = (PopupMenuExtension)extensions[i];
					extension.updateMenus(this, cell);
				}
			}
			
			// Always shows the popup, even when every item is disabled.
			return true;
		}
		
		/**
		 * When false, popupMenuShowing leaves both select items disabled.
		 */
		public boolean isSelectMenuEnabled() {
			return selectMenuEnabled;
		}

		public void setSelectMenuEnabled(boolean selectMenuEnabled) {
			this.selectMenuEnabled = selectMenuEnabled;
		}

		public boolean isSelectMenuVisible() {
			return selectElementMenu.isVisible();
		}
		
		public void setSelectMenuVisible(boolean visible) {
			selectElementMenu.setVisible(visible);
			selectDimensionItemMenu.setVisible(visible);
		}
	}
	
	/**
	 * Publishes a stored element declaration as the editor's selection.
	 */
	private class SelectElementActionListenerImpl implements ActionListener{
		private ElementDecl elementDecl;
		
		/**
		 * Does nothing until popupMenuShowing has stored a declaration.
		 */
		public void actionPerformed(ActionEvent event) {
			if (elementDecl == null) return;
			// Clearing the table selection and the remembered cell ensures the next click on the
			// same table cell is published again.
			table.clearSelection();
			selectedRow = selectedCol = -1;
			ElementDeclModel elementDeclModel = new ElementDeclModel(elementDecl);
			getParent().getModelSelectionManager().fireModelSelectionChanged(EditableDimensionalInstanceTablePane.this, elementDeclModel);
		}
		
		public ElementDecl getElementDecl() {
			return elementDecl;
		}

		public void setElementDecl(ElementDecl elementDecl) {
			this.elementDecl = elementDecl;
		}
	}
	
	/**
	 * Copies text prepared by popupMenuShowing to the system clipboard.
	 */
	private static class CopyMenuActionListenerImpl implements ActionListener{
		private String text;
		
		public void actionPerformed(ActionEvent event) {
			// Null or empty text leaves the clipboard unchanged.
			if (text == null || text.length() == 0) return;
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
				new StringSelection(text), null);			
		}
		
		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
	
	/**
	 * Saves and restores the view type and the chosen column group index, for target 0 only.
	 */
	private class ConfigurableComponentImpl implements ConfigurableComponent {
		private static final String PROP_VIEW_TYPE = "viewType";
		private static final String VALUE_VIEW_TYPE_STRUCTURED = "structured";
		private static final String VALUE_VIEW_TYPE_LIST = "list";
		private static final String PROP_COLUMN_VIEW = "columnView";
		
		/**
		 * A saved "list" selects list mode; any other value, including none, selects the
		 * structured mode. The column group index is applied now if a view with that many groups
		 * exists, otherwise it stays pending for INSTANCE_SHEET_VIEW_CHANGED.
		 */
		public void loadProperties(int target, ConfigProperties properties) {
			if (target == 0) {
				String viewType = properties.getProperty(PROP_VIEW_TYPE);
				if (VALUE_VIEW_TYPE_LIST.equals(viewType)) {
					listViewButton.setSelected(true);
					selectListViewMode();
				} else {
					structuedViewButton.setSelected(true);
					selectTableViewMode();
				}
				String colGroup = properties.getProperty(PROP_COLUMN_VIEW);
				try {
					// A missing or non-numeric value makes parseInt throw NumberFormatException,
					// which is ignored and leaves no index pending.
					initialColumnGroupIndex = Integer.parseInt(colGroup);
					
					if (colGroupComboBoxPanel.getView() != null) {
						ColumnGroupList list = colGroupComboBoxPanel.getView().getSelectableColumnGroups();
						if (initialColumnGroupIndex >= 0 && initialColumnGroupIndex < list.size()) {
							colGroupComboBoxPanel.setSelectedColumnGroup(list.get(initialColumnGroupIndex));
							initialColumnGroupIndex = -1;
						}
					}		
				} catch (NumberFormatException nfe) {
				}
			}
		}
		
		public void saveProperties(int target, ConfigProperties properties) {
			// Writes the view type, then the index of the selected column group, found by identity
			// in the view's selectable groups; no index is written without a view or a selected
			// group.
			if (target == 0) {
				if (currentTableMode == tableViewMode) {
					properties.setProperty(PROP_VIEW_TYPE, VALUE_VIEW_TYPE_STRUCTURED);
				} else {
					properties.setProperty(PROP_VIEW_TYPE, VALUE_VIEW_TYPE_LIST);
				}
				
				InstanceSheetView view = colGroupComboBoxPanel.getView();
				if (view != null) {
					ColumnGroup selectedGroup = colGroupComboBoxPanel.getSelectedColumnGroup();
					if (selectedGroup != null) {
						ColumnGroupList list = view.getSelectableColumnGroups();
						for (int i = 0, imax = list.size(); i < imax; i++) {
							if (list.get(i) == selectedGroup) {
								properties.setProperty(PROP_COLUMN_VIEW, String.valueOf(i));
								break;
							}
						}
					}
				}
			}
		}
	}
}
