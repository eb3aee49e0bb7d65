package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberImpl;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.MenuButton;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindElemMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.PrimaryItemDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.editlink.ExtendedDefinitionLinkOperator;
import com.belnonex.xml.xbrl.tool.dimension.editlink.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIconResolver;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.link.HasHypercubeAttrSettingPanel;
import com.belnonex.xml.xbrl.tool.dimension.link.TargetRoleAttrSettingPanel;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionComponentCategoryLayoutModel;
import com.belnonex.xml.xbrl.tool.dimension.property.DefaultDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelector;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorList;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListConstraint;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListImpl;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListManager;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategoryViewResolver;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutPanel;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.FlowLayoutStrategy;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.MaxCellCountSettingPanel;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.PageDimensionComponentCategorySelectorFactory;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.RowHeaderLayoutStrategy;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.TreeDimensionComponentCategorySelectorFactory;
import com.belnonex.xml.xbrl.tool.dimension.table.AbstractDimensionTaxonomyTableModel;
import com.belnonex.xml.xbrl.tool.dimension.table.DefaultInstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.DimensionLayoutMementoManager;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemListCellRenderer;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
/**
 * Everything sits inside a private JRootPane so that the glass pane can float a red drop marker
 * over the header cells during a drag. The inner classes read and write the outer fields directly,
 * so the constructor has to build the fields in order; for example, the row layout strategy needs
 * the scroll pane's row header to exist first.
 */
public class DimensionTaxonomyTableEditPanel extends JPanel {
	static {
		// Registers the message bundles when the class loads, before any constructor runs, so that
		// every MessageCreator key used by this panel and its inner panels (labels, menu texts,
		// error messages) can be resolved.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}
    // -------------------------------------------------------------------------
    // Members
    // -------------------------------------------------------------------------
    /** The main table. */
    protected JTable table;

    /** The table model. */
    protected DimensionTaxonomyTableModel model;
    
    /** Editorオブジェクト */
    protected EditorView editorView;
    /**
     * Its row and column headers are created by the inner DimensionTaxonomyTableScrollPane with
     * DraggableSelectableGridCellPane grids. The casts in the constructor, selectDomainMembers and
     * selectElementDecl depend on that.
     */
    protected DimensionTaxonomyTableEditPanel.DimensionTaxonomyTableScrollPane scrollPane;
    // -S テーブル部分

    protected JPanel tablePanel;

    /**
     * Holds the row selector list in the scroll pane's upper-left corner while the table shows
     * rows. headerSizeChanged moves the list between this panel and emptyTableRowPanel.
     */
    private JPanel scrollPaneRowPanel;

    /**
     * Takes the row selector list, laid out as a flow, when the table has no rows. This includes
     * the case where the cell limit is exceeded and the model reports zero rows.
     */
    private JPanel emptyTableRowPanel;

    /**
     * headerSizeChanged keeps its preferred width at least equal to the row selector list's width,
     * so the column selectors to its right start where the column header starts.
     */
    protected JPanel layoutButtonPanel;

    protected JButton layoutButton;
	protected JLabel tooManyCellsLabel;

    protected JLabel cellCountLabel;

    /**
     * Hidden warning strip. dimensionCategoryChanged shows it when the cell count exceeds
     * maxCellCount, fills cellCountLabel with the count, and offers the button that changes the
     * limit.
     */
    protected JPanel tooManyCellsLabelPanel;

    /**
     * Shared by the table model and the cell counter. dimensionCategoryChanged reinitialises it
     * with the current row, column and page iterators and the not-allowed manager after every
     * layout change.
     */
    private DefaultInstanceSheetFilterProvider filterProvider;

    /**
     * The three lists share one property manager, one icon resolver and one header string
     * converter. categorySelectorManager moves categories between them and reports each move to
     * the listener installed in the constructor.
     */
    protected DimensionComponentCategorySelectorListImpl rowListPanel;
    protected DimensionComponentCategorySelectorListImpl colListPanel;
    protected DimensionComponentCategorySelectorListImpl pageListPanel;
	protected DimensionComponentCategorySelectorListManager categorySelectorManager;
	private int enumMode = 2;
	/**
	 * One instance serves the scroll pane headers and all three selector lists, so setEditorView
	 * hands the editor view to it only once.
	 */
	private HeaderStringConverter headerStringConverter;

    /**
     * headerSizeChanged swaps these two strategies on the row list: the row header strategy while
     * the table shows rows, the flow strategy while it is empty.
     */
    private DimensionComponentCategorySelectorList.LayoutStrategy rowHeaderLayoutStrategy;

    private DimensionComponentCategorySelectorList.LayoutStrategy flowLayoutStrategy;

    protected XLinkRoleSelectionPanel xlinkRolePanel;

    protected PrimaryItemSelectionPanel primaryItemPanel;
    
    /** Hypercubeパネル */
    protected HypercubePanel hypercubePanel;

    protected DimensionItemDropPanel dimensionItemPanel;

    protected JPanel hypercubeWholePanel;

    /** ディメンションタクソノミー */
    private DimensionalTaxonomy dimensionTaxonomy;
    
    /** タクソノミー編集可否 */
    private TaxonomyEditability taxonomyEditability;

    /**
     * initDimensionCategories points it at each new primary item.
     * getDimensionComponentCategoryFromDimensionComponent reads its current categories, so those
     * lookups reflect the last primary item set.
     */
    private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimCreator;

    /**
     * Taken from the creator in initDimensionCategories and passed to the filter provider, which
     * decides the allowed and disallowed cells that the renderer shades.
     */
    private NotAllowdDimensionComponentManager notAllowManager;

    /**
     * Holds per-category settings such as enumeration mode and sort type.
     * initializeDimensionCategories clears it whenever a new set of categories is installed.
     */
    private DefaultDimensionComponentCategoryPropertyManager propertyManager;

    /**
     * Keeps one layout memento per extended link role plus primary item element (namespace and
     * local name). It is written on every layout change and read when the same primary item is
     * selected again.
     */
    private DimensionLayoutMementoManager mementoManager;
    /**
     * Set by dimensionCategoryChanged. While it is true, the table model reports zero rows and
     * columns and skips its updates.
     */
    private boolean tooManyCells = false;

    /**
     * Upper limit on the number of table cells. It is 50000 unless changed through the setting
     * dialog or setMaxCellCount.
     */
    private int maxCellCount = 50000;

	private JButton maxCellCountSettingButton;
    
    /** 編集ハンドラ */
    private DimensionTaxonomyTableEditHandler editHandler;
	private JRootPane rootPane;
	private JComponent dropMarkComponent;
	private PrimaryItem currentPrimaryItem;
    
    /**
     * XLinkRoleSelectionPanel.updateComboBox leaves the role list untouched while this is null.
     * The primary item list reads its role-to-link map when rebuilding.
     */
    private ExtendedDefinitionLinkOperator linkOperator;

	public DimensionTaxonomyTableEditPanel() {
		setLayout(new BorderLayout());
		// The glass pane gets a null layout so dropMarkComponent can be placed at absolute
		// coordinates above every other component. It stays hidden except while a header drag
		// shows a usable drop position.
		rootPane = new JRootPane();
		add(rootPane);
		rootPane.getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel(null);
		panel.setOpaque(false);
		rootPane.setGlassPane(panel);

		// JComponent is abstract, hence the empty anonymous subclass. Only its two-pixel red
		// border is visible: an outline for child drops, or a thin bar once setupDropMarkRectangle
		// narrows the bounds.
		dropMarkComponent = new JComponent() {
		};
		dropMarkComponent.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
		panel.add(dropMarkComponent);
		
		panel.setVisible(false);
		model = new DimensionTaxonomyTableModel();
		filterProvider = new DefaultInstanceSheetFilterProvider();
		// Abstract columns are filtered out of the table but abstract rows are kept.
		// dimensionCategoryChanged passes these same two flags to the cell counter, so the count
		// matches what the table would show.
		filterProvider.setAbstractColumnIgnored(true);
		filterProvider.setAbstractRowIgnored(false);
		model.setFilterProvider(filterProvider);

		table = new JTable(model);
		// The renderer only shades cells, because the model's values are empty strings. Auto
		// resize is off so column widths follow the structured column header instead of being
		// squeezed into the viewport.
		table.setDefaultRenderer(Object.class, new DimensionTaxonomyTableCellRenderer());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(true);
		headerStringConverter = new PredefinedHeaderStringConverter();
		scrollPane = new DimensionTaxonomyTableScrollPane(table, headerStringConverter);
		
		tooManyCellsLabelPanel = new JPanel();
		tooManyCellsLabelPanel.setVisible(false);
		tooManyCellsLabelPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
		// The warning strip holds the message, a count label that dimensionCategoryChanged fills
		// in, and a button that opens maxCellCountSetting.
		tooManyCellsLabel = new JLabel(MessageCreator.createMessage("dimensiontool.msgTooManyCells"), Icons.WARNING_ICON, SwingConstants.LEFT);
		tooManyCellsLabelPanel.add(tooManyCellsLabel);
		cellCountLabel = new JLabel();		
		tooManyCellsLabelPanel.add(cellCountLabel);
		maxCellCountSettingButton = new JButton(MessageCreator.createMessage("dimensiontool.menuMaxCellCount"));
		tooManyCellsLabelPanel.add(maxCellCountSettingButton);
		maxCellCountSettingButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DimensionTaxonomyTableEditPanel.this.maxCellCountSetting();
			}
		});
		
		layoutButton = new ToolBarButton(DimensionIcons.TABLE_LAYOUT_ICON);
		layoutButton.setToolTipText(MessageCreator.createMessage("dimensiontool.labelLayout"));
		layoutButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				layoutCategories();
			}
		});
		layoutButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		layoutButtonPanel.add(layoutButton);

		JPanel topPanel = new JPanel(new BorderLayout());
		propertyManager = new DefaultDimensionComponentCategoryPropertyManager();
		mementoManager = new DimensionLayoutMementoManager();

		// Page selectors flow horizontally and can be resized. The page factory keeps abstract
		// members selectable, unlike the table filter for columns.
		FlowLayoutStrategy pageLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
		pageLayoutStrategy.setSelectorResizable(true);
		
		PageDimensionComponentCategorySelectorFactory pageFactory = new PageDimensionComponentCategorySelectorFactory();
		pageFactory.setIgnoreAbstractMember(false);
		pageListPanel = new DimensionComponentCategorySelectorListImpl(pageFactory,  propertyManager);
		pageListPanel.setLayoutStrategy(pageLayoutStrategy);
		pageListPanel.getComponent().setPreferredSize(new Dimension(300, 30));
		pageListPanel.getComponent().setMinimumSize(new Dimension(100, 30));
					
		
		// The row strategy is bound to the structured row header so the row selectors can be
		// fitted to it, which is why the scroll pane has to exist before this line.
		rowHeaderLayoutStrategy = new RowHeaderLayoutStrategy(scrollPane.getStructuredTableRowHeader());
		flowLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
		rowListPanel = new DimensionComponentCategorySelectorListImpl(new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
		rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
		// Uses setSize rather than a preferred size, because headerSizeChanged later sizes this
		// component directly to the header corner.
		rowListPanel.getComponent().setSize(new Dimension(300, 40));
		
		FlowLayoutStrategy colLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
		colListPanel = new DimensionComponentCategorySelectorListImpl(new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
		colListPanel.setLayoutStrategy(colLayoutStrategy);
		colListPanel.getComponent().setPreferredSize(new Dimension(300, 40));
		
		
		DimensionComponentCategoryIconResolverImpl iconResolver = new DimensionComponentCategoryIconResolverImpl();
		pageListPanel.setCategoryIconResolver(iconResolver);
		rowListPanel.setCategoryIconResolver(iconResolver);
		colListPanel.setCategoryIconResolver(iconResolver);

		// The manager coordinates dragging categories between the row, column and page lists given
		// here.
		categorySelectorManager = new DimensionComponentCategorySelectorListManager(new DimensionComponentCategorySelectorList[] {
				rowListPanel, colListPanel, pageListPanel });

		
		// Any move recounts cells and rebuilds the table first, then repositions the row
		// selectors. headerSizeChanged has to come second because it reads the table's new row
		// count.
		categorySelectorManager.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				DimensionTaxonomyTableEditPanel.this.dimensionCategoryChanged();
				DimensionTaxonomyTableEditPanel.this.headerSizeChanged();
			}
		});
		// Moves within one list are always accepted. Moving the last row category out of the row
		// list is refused, so a drag cannot leave the table without a row category. Example: with
		// rows [A] and columns [B], dragging A to columns is refused, while rows [A, C] let A go.
		// Replacing one category by another is always accepted.
		categorySelectorManager.setConstraint(new DimensionComponentCategorySelectorListConstraint() {
			@Override
			public boolean acceptMove(DimensionComponentCategorySelectorList list,
					DimensionComponentCategory category, DimensionComponentCategorySelectorList targetlist, int targetindex) {
				if(list == targetlist) {
					return true;
				}
				if(list == rowListPanel && list.getCategoryCount() == 1) {
					return false;
				}
				return true;
			}
			
			@Override
			public boolean acceptReplace(DimensionComponentCategorySelectorList list,
					DimensionComponentCategory category, DimensionComponentCategorySelectorList targetlist,
					DimensionComponentCategory targetCategory) {
				return true;
			}
		});

		
		scrollPaneRowPanel = new JPanel(new BorderLayout());
		scrollPaneRowPanel.add(rowListPanel.getComponent());
		// The row selector panel starts in the upper-left corner above the row header;
		// headerSizeChanged later decides whether it stays there.
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, scrollPaneRowPanel);
		rowListPanel.setHeaderStringConverter(headerStringConverter);
		colListPanel.setHeaderStringConverter(headerStringConverter);
		pageListPanel.setHeaderStringConverter(headerStringConverter);

		JPanel headerPanel = new JPanel(new BorderLayout());
		JPanel pagePanel = new JPanel(new BorderLayout());
		// The page selectors go in a titled strip at the top. Below it, the column strip holds the
		// layout button, the column selectors and, underneath, the panel that takes the row
		// selectors when the table is empty, plus the too-many-cells strip.
		pagePanel.add(new SingleScrollPane(pageListPanel.getComponent()), BorderLayout.NORTH); 

		pagePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dimensiontool.labelPage")));
		headerPanel.add(pagePanel, BorderLayout.NORTH);
		headerPanel.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
		JPanel columnPanel = new JPanel(new BorderLayout());
		columnPanel.add(layoutButtonPanel, BorderLayout.WEST);
		columnPanel.add(new SingleScrollPane(colListPanel.getComponent()), BorderLayout.CENTER);
		
		emptyTableRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel emptyWrap = new JPanel(new BorderLayout());
		emptyWrap.add(emptyTableRowPanel, BorderLayout.CENTER);	
		emptyWrap.add(tooManyCellsLabelPanel, BorderLayout.SOUTH);
		columnPanel.add(emptyWrap, BorderLayout.SOUTH);
		
		headerPanel.add(columnPanel, BorderLayout.SOUTH);
	
		// When either header changes size the corner changes size too, so the row selectors are
		// laid out again.
		scrollPane.getStructuredTableRowHeader().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				headerSizeChanged();
			}			
		});
		scrollPane.getStructuredTableColumnHeader().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				headerSizeChanged();
			}			
		});

		// tablePanel puts the headers and the table in the root pane's centre. topPanel goes north
		// and holds the role, primary item and hypercube rows above the dimension drop label.
		JPanel outerBottomPanel = new JPanel(new BorderLayout());
		tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(headerPanel, BorderLayout.NORTH);
		tablePanel.add(scrollPane);
		rootPane.getContentPane().add(tablePanel);

		topPanel.add(outerBottomPanel, BorderLayout.SOUTH);
		xlinkRolePanel = new XLinkRoleSelectionPanel();
		primaryItemPanel = new PrimaryItemSelectionPanel();
		hypercubePanel = new HypercubePanel();
		dimensionItemPanel = new DimensionItemDropPanel();
		// The three caption labels get a common preferred size so the role, primary item and
		// hypercube rows line up.
		JLabel[] labels = new JLabel[3];
		labels[0] = new JLabel(MessageCreator.createMessage("inscrt.labelXLinkRole") + " : ");
		labels[1] = new JLabel(MessageCreator.createMessage("xbrldimension.labelPrimaryItem") + " : ");
		labels[2] = new JLabel(MessageCreator.createMessage("xbrldimension.labelHypercube") + " : ");
		SwingUtils.arrangePreferredSize(labels);

		JPanel xlinkRolePanel2 = new JPanel(new BorderLayout());
		xlinkRolePanel2.add(labels[0], BorderLayout.WEST);
		xlinkRolePanel2.add(xlinkRolePanel);

		JPanel primaryItemPanel2 = new JPanel(new BorderLayout());
		primaryItemPanel2.add(labels[1], BorderLayout.WEST);
		primaryItemPanel2.add(primaryItemPanel);
		
		JPanel hypercubePanelParent = new JPanel(new BorderLayout());
		hypercubePanelParent.add(labels[2], BorderLayout.WEST);
		hypercubePanelParent.add(hypercubePanel);
		hypercubeWholePanel = hypercubePanelParent;


		JPanel dropPanel = new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel(new BorderLayout());
		dropPanel.add(panel2, BorderLayout.NORTH);
		panel2.add(xlinkRolePanel2, BorderLayout.NORTH);
		panel2.add(primaryItemPanel2, BorderLayout.CENTER);
		panel2.add(hypercubePanelParent, BorderLayout.SOUTH);
		
		dropPanel.add(dimensionItemPanel);
		outerBottomPanel.add(dropPanel, BorderLayout.CENTER);

		rootPane.getContentPane().add(topPanel, BorderLayout.NORTH);
		xbrlDimCreator = new XBRLDimensionalTaxonomyDimensionComponentCreator();

		// At first only the role and primary item rows show. primaryItemChanged reveals the
		// hypercube row, the dimension drop label and the table once a primary item with exactly
		// one has-hypercube relationship is selected.
		hypercubeWholePanel.setVisible(false);
		dimensionItemPanel.setVisible(false);
		tablePanel.setVisible(false);

		// These helpers are not kept in fields; their constructors attach them to the header grids
		// and selector lists. The casts rely on the grid type created by
		// DimensionTaxonomyTableScrollPane.
		new RowHeaderDropTarget((DraggableSelectableGridCellPane) scrollPane.getStructuredTableRowHeader().getCellPane());
		new ColumnHeaderDropTarget((DraggableSelectableGridCellPane)scrollPane.getStructuredTableColumnHeader().getCellPane());
		new DimensionItemPopupSupport(rowListPanel);
		new DimensionItemPopupSupport(colListPanel);
		new DimensionItemPopupSupport(pageListPanel);
		new DomainMemberPopupSupport(scrollPane.getStructuredTableRowHeader().getCellPane());
		new DomainMemberPopupSupport(scrollPane.getStructuredTableColumnHeader().getCellPane());
		
	}

	public ExtendedDefinitionLinkOperator getLinkOperator() {
		return linkOperator;
	}
	/**
	 * The primary item and role lists read this operator when they are rebuilt, so it should be
	 * set before the taxonomy.
	 */
	public void setLinkOperator(ExtendedDefinitionLinkOperator linkOperator) {
		this.linkOperator = linkOperator;
	}
	
	public void setEditorView(EditorView editorView) {
		// Every part that renders element labels gets the editor view. Then the headers are
		// rebuilt and the selector lists repainted, so existing labels are redrawn with the new
		// view's settings.
		this.editorView = editorView;
		xlinkRolePanel.setEditorView(editorView);
		primaryItemPanel.setEditorView(editorView);
		hypercubePanel.setEditorView(editorView);
		scrollPane.setEditorView(editorView);
		scrollPane.updateHeaders();
		scrollPane.validate();
		scrollPane.revalidate();
		scrollPane.repaint();
		headerStringConverter.setEditorView(editorView);
		rowListPanel.getComponent().revalidate();
		rowListPanel.getComponent().repaint();
		colListPanel.getComponent().revalidate();
		colListPanel.getComponent().repaint();
		pageListPanel.getComponent().revalidate();
		pageListPanel.getComponent().repaint();
	}


	/**
	 * Shades unselected cells light grey where the model reports them as not allowed and white
	 * otherwise. The model's values are all empty strings, so this shading is the only content of
	 * the body cells.
	 */
	private static class DimensionTaxonomyTableCellRenderer extends DefaultTableCellRenderer {
        // -----------------------------------------------------------------
        // Members
        // -----------------------------------------------------------------
        /** The color of the disallowed cell. */
        private static Color DISALLOWED_CELL_COLOR = new Color(220, 220, 220);

        /**
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass sets text and selection colours. The background is overridden only
            // for unselected cells so the selection highlight still shows.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (!isSelected) {
                DimensionTaxonomyTableModel model = (DimensionTaxonomyTableModel)table.getModel();

                if (model.isAllowed(row, column)) {
                    setBackground(Color.white);
                } else {
                    setBackground(DISALLOWED_CELL_COLOR);
                }
            }

            return this;
        }

    }

	/**
	 * Table model whose cells carry no values. The row and column structure comes from the
	 * superclass and the filter provider, and the table collapses to nothing while tooManyCells is
	 * set.
	 */
	private class DimensionTaxonomyTableModel extends AbstractDimensionTaxonomyTableModel {
        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return "";
        }

        /**
         * Returns the column count of this table model.
         * 
         * @return the column count of this table model
         */
        public int getColumnCount() {
            // Reporting zero columns keeps JTable from building an oversized grid when the limit
            // is exceeded.
            if (tooManyCells) {
                return 0;
            }

            return super.getColumnCount();
        }

        /**
         * Returns the row count of this table model.
         * 
         * @return the row count of this table model
         */
        public int getRowCount() {
            // Zero rows also makes headerSizeChanged move the row selectors under the column
            // selectors while over the limit.
            if (tooManyCells) {
                return 0;
            }

            return super.getRowCount();
        }

        /**
         * Updates this table model.
         */
        protected void update() {
            // Skips rebuilding the structure while over the limit, so the oversized layout is
            // never expanded.
            if (tooManyCells) {
                return;
            }

            super.update();
        }

    }

	/**
	 * 行ヘッダーへのドロップを処理するクラス
	 */
	private class RowHeaderDropTarget extends HeaderDropTargetBase
	{

		/**
		 * Row header cells stack vertically, so insert marks are horizontal bars decided by the y
		 * coordinate. Passing false makes the base class keep the vertical scroll bar in step with
		 * the row header.
		 */
		public RowHeaderDropTarget(DraggableSelectableGridCellPane targetComponent) {
			super(targetComponent, false);
		}

		protected void setupDropMarkRectangle(Rectangle rect)
		{
			// Before and after shrink the rectangle to a 2-pixel bar straddling the cell's top or
			// bottom edge. Adding a child keeps the whole cell so the marker outlines it. Example:
			// a cell at y 100 with height 20 gives, for after, y 119 and height 2.
			switch (dropPosition)
			{
			case DROP_POSITION_INSERT_BEFORE:
				rect.y -= 1;
				rect.height = 2;
				break;
				
			case DROP_POSITION_INSERT_AFTER:
				rect.y += rect.height - 1;
				rect.height = 2;
				break;
			}
			dropMarkComponent.setBounds(rect);
		}
		
		protected int getDropPosition(Point dropMousePoint, Rectangle cellBounds)
		{
			// The top and bottom 5 pixels choose insertion. Example: for a cell at y 100 with
			// height 20, mouse y 103 gives before (3 < 5), y 117 gives after (120 - 117 = 3), and
			// y 110 adds a child.
			if ((dropMousePoint.y - cellBounds.y) < 5)
			{
				return DROP_POSITION_INSERT_BEFORE;
				
			}
			else if (((cellBounds.y + cellBounds.height) - dropMousePoint.y) < 5)
			{
				return DROP_POSITION_INSERT_AFTER;
			}
			else
			{
				return DROP_POSITION_ADD_CHILD;
			}
		}

    }
	/**
	 * 列ヘッダーへのドロップを処理するクラス
	 */
	private class ColumnHeaderDropTarget extends HeaderDropTargetBase
	{

		/**
		 * Column header cells sit side by side, so insert marks are vertical bars decided by the x
		 * coordinate. Passing true makes the base class follow the horizontal scroll bar.
		 */
		public ColumnHeaderDropTarget(DraggableSelectableGridCellPane targetComponent) {
			super(targetComponent, true);
		}
		
		protected void setupDropMarkRectangle(Rectangle rect)
		{
			// Before and after shrink the rectangle to a 2-pixel bar on the cell's left or right
			// edge. Example: a cell at x 40 with width 80 gives, for after, x 119 and width 2.
			switch (dropPosition)
			{
			case DROP_POSITION_INSERT_BEFORE:
				rect.x -= 1;
				rect.width = 2;
				break;
				
			case DROP_POSITION_INSERT_AFTER:
				rect.x += rect.width - 1;
				rect.width = 2;
				break;
			}
			dropMarkComponent.setBounds(rect);
		}
		
		protected int getDropPosition(Point dropMousePoint, Rectangle cellBounds)
		{
			// Column cells use a 10-pixel margin. Example: for a cell at x 0 with width 80, mouse
			// x 6 gives before, x 72 gives after (80 - 72 = 8), and x 40 adds a child.
			if ((dropMousePoint.x - cellBounds.x) < 10)
			{
				return DROP_POSITION_INSERT_BEFORE;
				
			}
			else if (((cellBounds.x + cellBounds.width) - dropMousePoint.x) < 10)
			{
				return DROP_POSITION_INSERT_AFTER;
			}
			else
			{
				return DROP_POSITION_ADD_CHILD;
			}
		}

    }

	private static class DimensionComponentCategoryIconResolverImpl implements DimensionComponentCategoryViewResolver {
        /**
         * Primary item categories get the item icon, and XBRL Dimensions categories get the
         * explicit or typed dimension icon according to their item type. Any other category gets
         * no icon.
         */
        public Icon getIcon(DimensionComponentCategory dimensionComponentCategory) {
            if (dimensionComponentCategory instanceof PrimaryItemDimensionComponentCategory) {
                return Icons.ITEM_ICON;
            } else if (dimensionComponentCategory instanceof XBRLDimensionsDimensionComponentCategory) {
                if (((XBRLDimensionsDimensionComponentCategory)dimensionComponentCategory).getDimensionItem().getType() == DimensionItemType.EXPLICIT) {
                    return XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON;
                } else {
                    return XBRLDimensionIcons.TYPED_DIMENSION_ICON;
                }
            }

            return null;
        }

        public boolean showMemberSelectionComponent() {
            // Selectors in these lists never show a member selection component.
            return false;
        }

    }

    /**
     * ヘッダのサイズが変更されたときに呼ばれる
     */
    private void headerSizeChanged() {
        // Places the row selector list according to whether the table shows rows. With rows, it
        // sits in the corner under the row header strategy; without rows, it moves below the
        // column selectors with a flow layout. Then the layout button panel is widened so the
        // column selectors stay aligned with the column header.
        JComponent comp= rowListPanel.getComponent();
        if ( table.getRowCount() != 0 ) {
            // The component is moved only when the strategy actually changes, so repeated calls do
            // not remove and re-add it.
            if ( rowListPanel.getLayoutStrategy() != rowHeaderLayoutStrategy ) {
                rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
                emptyTableRowPanel.remove(rowListPanel.getComponent());
                scrollPaneRowPanel.add(rowListPanel.getComponent());

             }
            // The corner is as wide as the row header and as tall as the column header. Example: a
            // row header 180 pixels wide and a column header 60 pixels tall give a selector area
            // of 180 by 60.
            comp.setSize(new Dimension(scrollPane.getRowHeader().getWidth(), scrollPane.getColumnHeader().getHeight()));
            rowListPanel.layoutChildren();
            scrollPaneRowPanel.invalidate();
            emptyTableRowPanel.invalidate();
        } else {
            if ( rowListPanel.getLayoutStrategy() != flowLayoutStrategy ) {
                rowListPanel.setLayoutStrategy(flowLayoutStrategy);
                scrollPaneRowPanel.remove(rowListPanel.getComponent());
                emptyTableRowPanel.add(rowListPanel.getComponent());
            }
            scrollPaneRowPanel.invalidate();
            emptyTableRowPanel.invalidate();

        }
        // Validating first gives the moved component its final size before layoutChildren runs and
        // before its width is read below.
        validate();
        rowListPanel.layoutChildren();
        repaint();
        // Example: a row list 180 pixels wide and a layout button 24 pixels wide give 180. A row
        // list narrower than the button falls back to the button's width, so the button always
        // fits.
        Dimension dim= new Dimension(rowListPanel.getComponent().getWidth(), 20);
        if (dim.width < layoutButton.getPreferredSize().width) {
            dim.width= layoutButton.getPreferredSize().width;
        }
        layoutButtonPanel.setPreferredSize(dim);
        layoutButtonPanel.getParent().validate();
        layoutButtonPanel.getParent().repaint();
        // Setting the column list's own categories again makes it rebuild its selectors against
        // the new left offset before laying them out.
        colListPanel.setCategories(colListPanel.getCategories());
        colListPanel.layoutChildren();
    }

    /**
     * 次元タキソノミをセットする
     *
     * @param dimensionTaxonomy 次元タキソノミ
     */
    public void setDimensionalTaxonomySet(DimensionalTaxonomy dimensionTaxonomy) {
        // ラベルのフォントから行の高さを決める
        Font tableFont= UIManager.getDefaults().getFont("Label.font");
        // The row height is the label font's ascent plus descent plus 4, for example 12 + 3 + 4 =
        // 19. Without a Label.font default the table keeps its current row height.
        if ( tableFont != null ) {
            FontMetrics fontMet= getFontMetrics(tableFont);
            if ( fontMet != null ) {
                table.setRowHeight(fontMet.getAscent()+fontMet.getDescent()+4);
            }
        }

        // Stored before dimensionalTaxonomyChanged, which reads the field and does nothing while
        // it is null.
        this.dimensionTaxonomy= dimensionTaxonomy;

        dimensionalTaxonomyChanged();
    }

    /**
     * Taxonomy の編集可能性を返す．
     *
     * @return 編集可能性
     *
     */
    public TaxonomyEditability getTaxonomyEditability() {
        return taxonomyEditability;
    }
 
    /**
     * Taxonomy の編集可能性をセットする
     *
     * @param editability 編集可能性
     */
    public void setTaxonomyEditability(
        TaxonomyEditability editability) {
        // Both panels enable their menus only once editability is known, so they are refreshed
        // here. The header popups recompute their state each time they open.
        this.taxonomyEditability= editability;
        primaryItemPanel.updateMenus();
        hypercubePanel.updateMenus();
    }

    /**
     * 次元タキソノミが変更されたとき
     */
    public void dimensionalTaxonomyChanged() {
        // A null taxonomy leaves every panel as it is.
        if ( dimensionTaxonomy == null ) {
            return;
        }
        // Clearing the relationship switches the hypercube panel to its drop card until a primary
        // item is selected again. Setting the taxonomy set on the role panel rebuilds the role
        // list, which refreshes the primary item list through xlinkRoleChanged.
        hypercubePanel.setRelationship(null);
        primaryItemPanel.setDimensionalTaxonomy(dimensionTaxonomy);
        xlinkRolePanel.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
        
    }
    
    /**
     * domain member による選択を行う
     */
    public void selectDomainMembers(ElementDecl member, ElementDecl item,
                                    ElementDecl[] selectMembers) {
        // Nothing is selected for a null or empty array, and the existing selection is left alone.
        if ( selectMembers == null || selectMembers.length == 0 ) {
            return;
        }

        //rowListPane から member と同じドメインの Selector を取得
        DraggableSelectableGridCellPane cellPane= null;

        // Finds the header that shows member's dimension, searching the row categories first and
        // then the columns. A category that is not an XBRL Dimensions one matches only when member
        // is null, which is how primary item rows or columns are chosen. Page categories are not
        // searched, and when neither header matches the method returns without clearing anything.
        int rowCatCount= this.rowListPanel.getCategoryCount();
        for ( int row= 0 ; row < rowCatCount ; row++ ) {
            DimensionComponentCategory category= this.rowListPanel.getCategory(row);
            if ( category instanceof  XBRLDimensionsDimensionComponentCategory ) {
                if ( ((XBRLDimensionsDimensionComponentCategory)
                      category).getDimensionItem().getElementDecl() == member ) {
                    cellPane= (DraggableSelectableGridCellPane)
                        this.scrollPane.getStructuredTableRowHeader().getCellPane();
                    break;
                }
            } else {
                if ( member == null ) {
                    cellPane= (DraggableSelectableGridCellPane)
                        this.scrollPane.getStructuredTableRowHeader().getCellPane();
                    break;
                }
            }
        }

        //同じく colListPane から member と同じドメインの Selector を取得
        if ( cellPane == null ) {
            int colCatCount= this.colListPanel.getCategoryCount();
            for ( int col= 0 ; col < colCatCount ; col++ ) {
                DimensionComponentCategory category= this.colListPanel.getCategory(col);
                if ( category instanceof  XBRLDimensionsDimensionComponentCategory ) {
                    if ( ((XBRLDimensionsDimensionComponentCategory)
                          category).getDimensionItem().getElementDecl() == member ) {
                        cellPane= (DraggableSelectableGridCellPane)
                            this.scrollPane.getStructuredTableColumnHeader().getCellPane();
                        break;
                    }
                } else {
                    if ( member == null ) {
                        cellPane= (DraggableSelectableGridCellPane)
                            this.scrollPane.getStructuredTableColumnHeader().getCellPane();
                        break;
                    }
                }
            }
        }

        if ( cellPane == null ) {
            return;
        }

        // cell を選択する.
        cellPane.clearSelectedCells();

        // Each requested member leaves the set once it is selected, so an element shown in several
        // header cells is selected only at its first cell in row-major order. Example: for members
        // {X, Y}, with X at cells (0,1) and (3,1), only (0,1) and Y's cell are selected.
        Set selectMemberSet= new HashSet(selectMembers.length);
        for ( int i= 0 ; i < selectMembers.length ; i++ ) {
            selectMemberSet.add(selectMembers[i]);
        }
        StyledSheet sheet= cellPane.getStyledSheet();
        // A merged cell is returned for every position it covers, so cells already seen are
        // skipped and each merged cell is handled once.
        Set styledCellSet= new HashSet();
        boolean isScroll= false;
        final int rowCount= sheet.getRowCount();
        for ( int row= 0 ; row < rowCount ; row++ ) {
            final int columnCount= sheet.getColumnCount();
            for ( int column= 0 ; column < columnCount ; column++ ) {
                GridCell styledCell= sheet.getCell(row, column);
                if ( styledCellSet.contains(styledCell) ) {
                    continue;
                }
                styledCellSet.add(styledCell);

                if ( styledCell instanceof ObjectGridCell ) {
                    Object dimObject= ((ObjectGridCell)styledCell).getObject();
                    if ( ! (dimObject instanceof DimensionComponent) ) {
                        continue;
                    }
                    // Cells without text are skipped, so blank filler cells are never selected.
                    if ( styledCell.getText() == null ||
                         "".equals(styledCell.getText()) ) {
                        continue;
                    }
                    //get elementDecl from dimObject
                    ElementDecl selectMember=
                        this.getElementDeclFromDimensionComponent((DimensionComponent)dimObject);
                    if ( selectMember != null &&
                         selectMemberSet.contains(selectMember) ) {
                        // The range covers the whole span of the cell. Example: a cell at row 2
                        // spanning 3 rows selects rows 2 to 4.
                        cellPane.selectRange(styledCell.getRow(), styledCell.getColumn(),
                                             styledCell.getRow()+styledCell.getRowSpan()-1,
                                             styledCell.getColumn()+styledCell.getColumnSpan()-1,
                                             false);
                        selectMemberSet.remove(selectMember);
                        // 最初に選択したセルだけを表示位置までスクロールする
                        if ( ! isScroll ) {
                            cellPane.scrollCellToVisible(styledCell.getRow(), styledCell.getColumn());
                            isScroll= true;
                        }
                    }
                }
            }
        }
        // Scrolling moves the header grid. Its view position is copied into the main horizontal
        // and vertical scroll bars so the table body moves to match.
        int calX= scrollPane.getColumnHeader().getViewPosition().x;
        JScrollBar bar= scrollPane.getHorizontalScrollBar();
        if ( bar.getValue() != calX ) {
            bar.setValue(calX);
        }

        int calY= scrollPane.getRowHeader().getViewPosition().y;
        bar= scrollPane.getVerticalScrollBar();
        if ( bar.getValue() != calY ) {
            bar.setValue(calY);
        }
    }


    protected void initializeDimensionCategories(
        DimensionComponentCategory[] rowCategories,
        DimensionComponentCategory[] colCategories,
        DimensionComponentCategory[] pageCategories) {

        // Properties are cleared so enumeration and sort settings of the previous categories are
        // not carried over. The lists are filled before dimensionCategoryChanged reads them.
        this.propertyManager.clear();
        this.rowListPanel.setCategories(rowCategories);
        this.colListPanel.setCategories(colCategories);
        this.pageListPanel.setCategories(pageCategories);
        this.dimensionCategoryChanged();
    }


    private void layoutCategories() {
        // Opens a modal layout dialog over the current row, column and page categories. show
        // blocks until the dialog closes, and only an accepted dialog replaces the layout.
        Map menuItemMap= new HashMap();
        this.addSelectorsToMap(this.rowListPanel, menuItemMap);
        this.addSelectorsToMap(this.colListPanel, menuItemMap);

        DimensionLayoutPanel layoutPanel= new DimensionLayoutPanel();

        layoutPanel.setEmptyColumnAllowed(true);
        layoutPanel.setEditorView(this.editorView); 
        layoutPanel.setDimensionCategorys(this.rowListPanel.getCategories(),
                                          this.colListPanel.getCategories(),
                                          this.pageListPanel.getCategories());

        FormValidationOKCancelDialog dialog=
            new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), 
                MessageCreator.createMessage("dimensiontool.labelLayout"),
                layoutPanel);
        dialog.setErrorMessageVisible(false);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if ( dialog.isAccepted() ) {
            initializeDimensionCategories(
                layoutPanel.getRowDimensionComponentCategorys(),
                layoutPanel.getColumnDimensionComponentCategorys(),
                layoutPanel.getPageDimensionComponentCategorys());
            dimensionCategoryChanged();
        }
    }

    /**
     * DimensionComponentCategorySelectorList から DimensionComponentCategoryが
     * 持つ DimensionComponentIteratorへのMapを作成する
     */
    private void addSelectorsToMap(DimensionComponentCategorySelectorList selectorList,
                              Map map) {
        // Maps each category of the list to the component iterator its selector currently
        // provides.
        final int categories= selectorList.getCategoryCount(); 
        for ( int i= 0 ; i < categories ; i++ ) {
            DimensionComponentCategory category= selectorList.getCategory(i);
            map.put(category, selectorList.getDimensionComponentIterator(category));
        }
    }

    protected void xlinkRoleChanged() {
        // Forwards the selected role, possibly null, to the primary item panel, which rebuilds its
        // list for that role.
        String roleName= xlinkRolePanel.getXLinkRole();
        primaryItemPanel.setXLinkRole(roleName);
    }

    /**
     * primaryItem の選択が変更されたとき．
     * primaryItem が hasHypercube をちょうど1つ持つ場合に，そのハイパキューブを
     * 表示し，次元カテゴリを初期化する．
     */
    protected void primaryItemChanged() {
        // The hypercube row, dimension drop label and table are shown only for a selected primary
        // item with exactly one has-hypercube relationship. A primary item with none or several
        // leaves the current visibility unchanged.
        PrimaryItem primaryItem= primaryItemPanel.getPrimaryItem();
        if ( primaryItem == null ) {
            this.hypercubePanel.setRelationship(null);
            // With no primary item but a selected domain member, the hypercube row stays visible
            // so its drop card can take a hypercube for that member. With nothing selected it is
            // hidden.
            if ( primaryItemPanel.getDomainMember() != null ) {
                hypercubeWholePanel.setVisible(true);
            } else {
                hypercubeWholePanel.setVisible(false);
            }
            dimensionItemPanel.setVisible(false);
            this.tablePanel.setVisible(false);
        } else {
            HasHypercubeRelationshipList hhcs=
                primaryItem.getHasHypercubeRelationships();
            if ( hhcs.size() == 1 ) {
                HasHypercubeRelationship hhc= hhcs.get(0);
                this.hypercubeWholePanel.setVisible(true);
                this.hypercubePanel.setRelationship(hhc);
                this.dimensionItemPanel.setVisible(true);
                this.tablePanel.setVisible(true);
                this.initDimensionCategories();
            }
        }
    }


    protected void initDimensionCategories() {
        PrimaryItem primaryItem= primaryItemPanel.getPrimaryItem();
        // Needs both a taxonomy and a selected primary item. When the creator yields no
        // categories, the current layout is kept.
        if ( dimensionTaxonomy == null || primaryItem == null ) {
            return;
        }
        this.xbrlDimCreator.setPrimaryItem(primaryItem);
        DimensionComponentCategory[] dimCats= xbrlDimCreator.getCategories();

        if ( dimCats == null || dimCats.length == 0 ) {
            return;
        }
        this.notAllowManager= xbrlDimCreator.getNotAllowedDimensionComponentManager();

        DimensionComponentCategory[] rowCategories= null;
        DimensionComponentCategory[] colCategories= null;
        DimensionComponentCategory[] pageCategories= new DimensionComponentCategory[0];

        // A stored layout for this role and element is tried first. pageCategories is still empty
        // here, so cats is a copy of dimCats. changeLayoutByMemento succeeds only when the memento
        // names exactly these categories; otherwise the default split below applies.
        DimensionLayoutMemento memento= 
            this.mementoManager.getMemento(primaryItem.getXLinkRole(),
                                           primaryItem.getElementDecl().getNamespace(),
                                           primaryItem.getElementDecl().getName());
        if ( memento != null ) {
            DimensionComponentCategory[] cats= new DimensionComponentCategory[
                dimCats.length+pageCategories.length];

            System.arraycopy(dimCats, 0, cats, 0, dimCats.length);
            System.arraycopy(pageCategories, 0, cats, dimCats.length, pageCategories.length);
            
            if ( this.changeLayoutByMemento(cats, memento) ) {
                return;
            }
        }

        // Default split: the first category goes on rows, the rest on columns, and pages stay
        // empty. Example: [A, B, C] gives rows [A] and columns [B, C]; a single category gives
        // rows [A] and no columns.
        if ( dimCats.length == 2 ) {
            rowCategories= new DimensionComponentCategory[] { dimCats[0] };
            colCategories= new DimensionComponentCategory[] { dimCats[1] };
        } else if ( dimCats.length > 2 ) {
            rowCategories= new DimensionComponentCategory[] { dimCats[0] };
            colCategories= new DimensionComponentCategory[dimCats.length-1];
            for ( int i= 1 ; i < dimCats.length ; i++ ) {
                colCategories[i-1]= dimCats[i];
            }
        } else {
            // カテゴリが1つだけの場合
            rowCategories= new DimensionComponentCategory[] { dimCats[0] };
            colCategories= new DimensionComponentCategory[0];
        }

        initializeDimensionCategories(rowCategories, colCategories, pageCategories);
    }


    protected NotAllowdDimensionComponentManager getNotAlloedDimensionComponentManager() {
        return this.notAllowManager;
    }

    /**
     * Recomputes the table after any layout change. It checks the cell count against the limit,
     * reinitialises the filter provider, resets the model, saves the layout memento for the
     * selected primary item, and defers re-enabling header updates to the event queue.
     */
    protected void dimensionCategoryChanged() {
        // セルの数をチェックする
        long maxCells= this.maxCellCount;
        // Counts cells with the same abstract row and column filtering as the table. Example: with
        // the default limit of 50000, a layout of 60000 cells shows the warning as " : 60000"
        // followed by the cells label, and sets tooManyCells so the model reports an empty table.
        long tableCellCount=
            DimensionToolUtils.getTableCellCount(this.rowListPanel.getCategories(),
                                                 this.colListPanel.getCategories(),
                                                 maxCells,
                                                 filterProvider.isAbstractRowIgnored(),
                                                 filterProvider.isAbstractColumnIgnored());
        if ( tableCellCount > maxCells ) {
            this.cellCountLabel.setText(" : "+String.valueOf(tableCellCount)+
                                        MessageCreator.createMessage("dimensiontool.labelCells"));
            tooManyCellsLabelPanel.setVisible(true);

            tooManyCells= true;
        } else {
            tooManyCellsLabelPanel.setVisible(false);
            tooManyCells= false;
        }
        
        // Header updates are switched off while the filter and model are replaced, and switched on
        // again in the invokeLater block below, after which the table and scroll pane are
        // revalidated and repainted.
        this.scrollPane.setNeedToUpdate(false);

        DimensionComponentIterator rowIterator= this.rowListPanel.getDimensionComponentIterator();
        DimensionComponentIterator columnIterator= this.colListPanel.getDimensionComponentIterator();

        // Only the first component from the page list's iterator filters the table; it is null
        // when there is none.
        HeaderDimensionComponent pageHeaderDim= this.getPageDimensionComponent();
        filterProvider.initialize(rowIterator, columnIterator, pageHeaderDim,
                                  this.getNotAlloedDimensionComponentManager());

        model.setFilterProvider(this.filterProvider);
        table.setModel(this.model);
        
        // The memento is keyed by the selected primary item's role and element, so
        // initDimensionCategories can restore this layout the next time that item is selected.
        PrimaryItem primaryItem= primaryItemPanel.getPrimaryItem();

        DimensionLayoutMemento memento= 
            this.createCurrentLayoutMemento();

        this.mementoManager.setMemento(primaryItem.getXLinkRole(),
                                       primaryItem.getElementDecl().getNamespace(),
                                       primaryItem.getElementDecl().getName(),
                                       memento);
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    scrollPane.setNeedToUpdate(true);
                    table.invalidate();
                    scrollPane.invalidate();
                    validate();
                    revalidate();
                    repaint();
                }
            });
    }

    /**
     * テーブルの行列セルの最大数を返す.
     * @return 最大のセルの数
     */
    public int getMaxCellCount() {
        return this.maxCellCount;
    }

    /**
     * テーブルの行列セルの最大数を設定する.
     * @param maxCellCount 最大のセルの数
     */
    public void setMaxCellCount(int maxCellCount) {
        // Only stores the value. maxCellCountSetting calls dimensionCategoryChanged afterwards so
        // the new limit takes effect.
        this.maxCellCount= maxCellCount;
    }


    /**
     * セルの編集を実行するためのハンドラを設定する.
     *
     * @param editHandler ハンドラ
     */
    public void setEditHandler(DimensionTaxonomyTableEditHandler editHandler) {
        this.editHandler= editHandler;
    }

    /**
     * セルの編集を実行するためのハンドラを取得する．
     * @return ハンドラ
     */
    public DimensionTaxonomyTableEditHandler getEditHandler() {
        return this.editHandler;
    }

    /**
     * 現在のレイアウト状態を DimensionLayoutMemento として生成する．
     */
    public DimensionLayoutMemento createCurrentLayoutMemento() {
        // Records the category ids of each list in order, and each category's enumeration mode as
        // read from its selector's property.
        DimensionLayoutMemento memento= new DimensionLayoutMemento();

        memento.setRowCategoryIds(this.createCategoryIdArray(this.rowListPanel.getCategories()));
        memento.setColumnCategoryIds(this.createCategoryIdArray(this.colListPanel.getCategories()));
        memento.setPageCategoryIds(this.createCategoryIdArray(this.pageListPanel.getCategories()));
        
        this.setupEnumModes(memento, this.rowListPanel);
        this.setupEnumModes(memento, this.colListPanel);
        this.setupEnumModes(memento, this.pageListPanel);

        return memento;
    }

    /**
     * Memento の指定に従って DimensionComponentCategory を行・列・ページに分類する．
     * Category の ID と Memento の ID が一致するかどうかで判定する．
     * @param categories 分類される categories
     * @param memento 分類の情報を持つMemento
     * @return 分類が成功したらtrue, 失敗したらfalse
     */
    public boolean changeLayoutByMemento(DimensionComponentCategory[] categories,
                                         DimensionLayoutMemento memento) {

        // Memento ids are matched against the given categories by id. A missing id makes the
        // method return false before any list is changed. Example: categories A, B and C with a
        // memento of rows [A], columns [B] and no pages leave C unplaced, so the result is false.
        Map idToCatMap= new HashMap(categories.length);
        for ( int i= 0 ; i < categories.length ; i++ ) {
            DimensionComponentCategory category= categories[i];
            idToCatMap.put(category.getId(), category);
        }

        // Row 
        String[] rowIds= memento.getRowCategoryIds();
        DimensionComponentCategory[] rowCategories= new DimensionComponentCategory[rowIds.length];
        for ( int i= 0 ; i < rowCategories.length ; i++ ) {
            String id= rowIds[i];
            DimensionComponentCategory category=
                (DimensionComponentCategory)idToCatMap.get(id);
            if ( category == null ) {
                return false;
            }
            // Removing each consumed id also rejects a memento that names the same category twice.
            idToCatMap.remove(id);
            rowCategories[i]= category;

            // For row categories an existing property is handed to the memento. For column and
            // page categories, further down, the memento's enumeration mode and sort type are
            // copied into the property instead.
            DimensionComponentCategoryProperty property=
                this.propertyManager.getProperty(category);
            if ( property != null ) {
                memento.updateCategoryProperty(category, property);
            }
        }

        // column
        String[] colIds= memento.getColumnCategoryIds();
        DimensionComponentCategory[] colCategories= new DimensionComponentCategory[colIds.length];
        for ( int i= 0 ; i < colCategories.length ; i++ ) {
            String id= colIds[i];
            DimensionComponentCategory category=
                (DimensionComponentCategory)idToCatMap.get(id);
            if ( category == null ) {
                return false;
            }
            idToCatMap.remove(id);
            colCategories[i]= category;
            
            DimensionComponentCategoryProperty property=
                this.propertyManager.getProperty(category);
            if ( property != null ) {
                property.setEnumerationMode(memento.getEnumModeForCategoryId(category.getId()));
                property.setSortType(memento.getSortTypeForCategoryId(category.getId()));
            }
        }

        // page
        String[] pageIds= memento.getPageCategoryIds();
        DimensionComponentCategory[] pageCategories= new DimensionComponentCategory[pageIds.length];
        for ( int i= 0 ; i < pageCategories.length ; i++ ) {
            String id= pageIds[i];
            DimensionComponentCategory category=
                (DimensionComponentCategory)idToCatMap.get(id);
            if ( category == null ) {
                return false;
            }
            idToCatMap.remove(id);
            pageCategories[i]= category;
            
            DimensionComponentCategoryProperty property=
                this.propertyManager.getProperty(category);
            if ( property != null ) {
                property.setEnumerationMode(memento.getEnumModeForCategoryId(category.getId()));
                property.setSortType(memento.getSortTypeForCategoryId(category.getId()));
            }
        }
        
        // Every category has to be placed, so a category that is not named in the memento makes it
        // unusable.
        if ( ! idToCatMap.isEmpty() ) {
            return false;
        }
       
        initializeDimensionCategories(rowCategories, colCategories, pageCategories);
        return true;
    }


    private String[] createCategoryIdArray(DimensionComponentCategory[] categories) {
        // Ids keep the list order, which changeLayoutByMemento relies on to rebuild the same
        // order.
        String[] ids= new String[categories.length];
        for ( int i= 0, len= categories.length ; i < len ; i++ ) {
            ids[i]= categories[i].getId();
        }
        return ids;
    }

	private void setupEnumModes(DimensionLayoutMemento memento,
			DimensionComponentCategorySelectorListImpl panel) {
		// Called for the row, column and page lists by createCurrentLayoutMemento; each selector's
		// enumeration mode is stored under its category id.
		DimensionComponentCategory[] cats = panel.getCategories();
		for(int i = 0; i < cats.length; i++) {
			DimensionComponentCategory category = cats[i];
			int mode =
				panel.getSelector(category).getProperty().getEnumerationMode();
			memento.setEnumModeForCategoryId(category.getId(), mode);
		}
	}

	public void selectXLinkRole(String role) {
		// Delegates to the role panel, which also calls xlinkRoleChanged.
		xlinkRolePanel.setXLinkRole(role);
	}

	public void selectElementDecl(ElementDecl elementDecl) {
		// Clears the selection in both headers first, so a null element simply deselects
		// everything.
		DraggableSelectableGridCellPane rowCellPane = (DraggableSelectableGridCellPane)scrollPane.getStructuredTableRowHeader().getCellPane();
		rowCellPane.clearSelectedCells();

		DraggableSelectableGridCellPane columnCellPane = (DraggableSelectableGridCellPane)scrollPane.getStructuredTableColumnHeader().getCellPane();
		columnCellPane.clearSelectedCells();

		if(elementDecl != null) {
			selectElementDeclSub(rowCellPane, elementDecl);
			selectElementDeclSub(columnCellPane, elementDecl);
		}
	}

	private void selectElementDeclSub(DraggableSelectableGridCellPane cellPane,
		ElementDecl elementDecl) {
		// Unlike selectDomainMembers, every matching cell is selected and scrolled to in turn, so
		// the last match in row-major order ends up visible. A missing pane or sheet is ignored.
		if(cellPane == null) {
			return;
		}

		StyledSheet sheet = cellPane.getStyledSheet();
		if(sheet == null) {
			return;
		}

		Set objects = new HashSet();
		int rowCount = sheet.getRowCount();
		for(int i = 0; i < rowCount; i++) {
			int colCount = sheet.getColumnCount();
			for(int j = 0; j < colCount; j++) {
				GridCell cell = sheet.getCell(i, j);
				// Merged cells recur at every position they cover; the set makes sure each one is
				// examined once.
				if(cell instanceof ObjectGridCell && !objects.contains(cell)) {
					objects.add(cell);
					if(cell.getText() == null || cell.getText().length() == 0) {
						continue;
					}
					ObjectGridCell objectCell = (ObjectGridCell)cell;
					Object cellObject = objectCell.getObject();
					if(!(cellObject instanceof DimensionComponent)) {
						continue;
					}
					DimensionComponent dimComp = (DimensionComponent)cellObject;
					ElementDecl ed = getElementDeclFromDimensionComponent(dimComp);
					if(ed == elementDecl) {
						cellPane.selectRange(cell.getRow(), cell.getColumn(),
							cell.getRow() + cell.getRowSpan() - 1,
							cell.getColumn() + cell.getColumnSpan() - 1, false);
						cellPane.scrollCellToVisible(cell.getRow(), cell.getColumn());
					}
				}
			}
		}
	}


	protected void createRemoveDomainMembersManupulations(
		TaxonomyEditInformation info, DimensionDomainRelationshipList relList,
		ElementDecl elementDecl, RelationLinkManipulationInformation manInfo) {
		// Looks for elementDecl among an explicit dimension's domain roots and, recursively, all
		// members below them, and wraps every occurrence. A root match uses the dimension's role;
		// deeper matches go through the member-list overload using the parent's role. Each role
		// must equal manInfo's role, or a RuntimeException carrying a message is thrown; the drop
		// code shows it and cancels the drop.
		int size = relList.size();
		for(int i = 0; i < size; i++) {
			DimensionDomainRelationship rel = relList.get(i);
			DomainMember dm = rel.getDomainMember();
			if(dm.getElementDecl() == elementDecl) {
				createRemoveDomainMemberManupulations(info,
					rel.getExplicitDimensionItem().getXLinkRole(), dm, manInfo);
			}
			createRemoveDomainMembersManupulations(info, dm.getChildren(),
				elementDecl, manInfo);
		}
	}

	protected void createRemoveDomainMembersManupulations(TaxonomyEditInformation info,
		DomainMemberList members, ElementDecl elementDecl, RelationLinkManipulationInformation manInfo) {
		// Recursive over the whole member tree, so every occurrence is handled, not only the
		// first.
		int size = members.size();
		for(int i = 0; i < size; i++) {
			DomainMember member = members.get(i);
			if(member.getElementDecl() == elementDecl) {
				DomainMember parent = member.getParent();
				createRemoveDomainMemberManupulations(info, parent.getXLinkRole(), member, manInfo);
			}
			createRemoveDomainMembersManupulations(info, member.getChildren(),
				elementDecl, manInfo);
		}
	}

	private void createRemoveDomainMemberManupulations(
		TaxonomyEditInformation info, String xlinkRole, DomainMember member,
		RelationLinkManipulationInformation manInfo) throws RuntimeException {
		// Example: dropping into a tree in role R1 an element already placed under role R2 throws
		// the errCannotMoveMembersToDifferentXLinkRole message, and nothing is sent.
		if(!xlinkRole.equals(manInfo.getXLinkRole())) {
			throw new RuntimeException(MessageCreator.createMessage("xbrldimensionplugin.errCannotMoveMembersToDifferentXLinkRole"));
		}
		ElementDecl elementDecl = member.getElementDecl();
		// Each dimension-domain or domain-member arc among the member's parent link models in that
		// role becomes a manipulation-type-2 entry on that existing arc, under the role of the
		// link that owns it. The arc's targetRole and usable values are copied onto manInfo so the
		// caller's new arc keeps them; with several such arcs, the last one's values win.
		LinkModelList parents = elementDecl.getParentRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, null);
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			RelationLinkModel parent = (RelationLinkModel)parents.get(i);
			String arcrole = parent.getLinkInformation().getArc().getArcrole();
			if("http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcrole) || "http://xbrl.org/int/dim/arcrole/domain-member".equals(arcrole)) {
				RelationLinkManipulationInformation info2 = new RelationLinkManipulationInformation();
				info2.setRelationLinkModel(parent);
				info2.setLinkType((short)3);
				info2.setManipulationType(2);
				info2.setXLinkRole(parent.getLinkInformation().getOwnerXLinkDecl().getRole());
				info.addRelationLinkManipulation(info2);
				manInfo.setTargetRole(DimensionalTaxonomyUtils.getTargetRoleAttribute(parent.getLinkInformation().getArc().getUserAttrs()));
				manInfo.setUsable(DimensionalTaxonomyUtils.getUsableAttribute(parent.getLinkInformation().getArc().getUserAttrs()));
			}
		}
	}

	private boolean isRootPrimaryItem(ElementDecl elementDecl, String xlinkRole) {
		// True when the element's parent link models in the role include at most one all arc and
		// no notAll arc, and no domain-member ancestor has an all or notAll child arc. Example: a
		// second all arc returns false as soon as it is counted.
		int allCount = 0;
		LinkModelList parents = elementDecl.getParentRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, null);
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			LinkModel parent = parents.get(i);
			String arcrole = parent.getLinkInformation().getArc().getArcrole();
			if("http://xbrl.org/int/dim/arcrole/all".equals(arcrole)) {
				allCount++;
				if(allCount > 1) {
					return false;
				}
			} else if("http://xbrl.org/int/dim/arcrole/notAll".equals(arcrole)) {
				return false;
			}
		}

		if(hasAllOrNotAllRelationshipInAncestor(elementDecl, xlinkRole)) {
			return false;
		}

		return true;
	}

	private boolean hasAllOrNotAllRelationshipInAncestor(ElementDecl elementDecl, String xlinkRole) {
		// Walks up the domain-member parents recursively and returns true as soon as any ancestor
		// has an all or notAll child arc in the role.
		LinkModelList parents = elementDecl.getParentRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, "http://xbrl.org/int/dim/arcrole/domain-member");
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			RelationLinkModel parent = (RelationLinkModel)parents.get(i);
			ElementDecl ed = (ElementDecl)parent.getParentRelationLink().getAnchor();
			LinkModelList children = ed.getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, null);
			int childCount = children.size();
			for(int j = 0; j < childCount; j++) {
				LinkModel child = children.get(j);
				String arcrole = child.getLinkInformation().getArc().getArcrole();
				if("http://xbrl.org/int/dim/arcrole/all".equals(arcrole) || "http://xbrl.org/int/dim/arcrole/notAll".equals(arcrole)) {
					return true;
				}
			}

			if(hasAllOrNotAllRelationshipInAncestor(ed, xlinkRole)) {
				return true;
			}
		}

		return false;
	}


	private boolean isParentAndDescendantLinksEditable(String xlinkRole, RelationLink arc) {
		// Editable only when the taxonomy and editability are both known, every parent model of
		// the link is editable, and every link below it is editable too. The delete menus use it,
		// so a deletion is offered only when the whole affected structure can be changed.
		if(dimensionTaxonomy == null || taxonomyEditability == null) {
			return false;
		}
		dimensionTaxonomy.getTaxonomySet();
		LinkModelList parents = arc.getParentModels(RelationLink.FILTER_DO_NOTHING, xlinkRole, null);
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			LinkModel parent = parents.get(i);
			if(!taxonomyEditability.isEditable(parent.getLinkInformation())) {
				return false;
			}
		}
		return isDescendantLinksEditable(xlinkRole, arc, new Stack());
	}

	private boolean isDescendantLinksEditable(String xlinkRole, RelationLink descendant, Stack stack) {
		// already on the current path: stop to avoid cycles
		if(stack.contains(descendant)) {
			return true;
		}
		stack.push(descendant);
		try {
			LinkModelList children = descendant.getChildModels(RelationLink.FILTER_DO_NOTHING, xlinkRole, null);
			int size = children.size();
			for(int i = 0; i < size; i++) {
				RelationLinkModel child = (RelationLinkModel)children.get(i);
				if(!taxonomyEditability.isEditable(child.getLinkInformation())) {
					return false;
				}
				if(!isDescendantLinksEditable(xlinkRole, child.getChildRelationLink(), stack)) {
					return false;
				}
			}
			return true;
		} finally {
			// Popping in finally frees the link for other branches, so a link reached through two
			// parents is checked under both.
			stack.pop();
		}
	}
	
	/**
	 * ドメインメンバーPOPUPメニューサポート
	 */
	public class DomainMemberPopupSupport extends PopupMenuSupport{
		//ディメンション属性編集
		private DefaultMenuItemInfo editDimAttrMenu;
		//デフォルトメンバとする
		private DefaultMenuItemInfo setAsDefaultMenu;
		//デフォルトメンバとしない
		private DefaultMenuItemInfo unsetAsDefaultMenu;
		//ドメインメンバ削除
		private DefaultMenuItemInfo removeMenu;
		//要素を検索
		private DefaultMenuItemInfo findElementMenu;
		//メニュー表示対象セルパネル
		private GridCellPane cellPane;
		//メニュー処理対象明示的ディメンション項目
		private ExplicitDimensionItem explicitDimensionItem;
		//メニュー表示対象ターゲットドメインメンバー
		private List targetDomainMembers = new ArrayList();
		
		/**
		 * DomainMemberPopupSupport を構築します
		 * @param cellPane 対象セルグリッドペイン
		 */
		public DomainMemberPopupSupport(GridCellPane cellPane){
			// Context menu on a header grid's member cells: edit dimension attributes, set or
			// unset as default member, delete, and find element. popupMenuShowing fills
			// targetDomainMembers (dimension-domain relationships, domain members or the primary
			// item) and explicitDimensionItem for the menu actions to use.
			super(cellPane);
			this.cellPane = cellPane;
			
			//ディメンション属性編集メニュー作成
			editDimAttrMenu = new DefaultMenuItemInfo("pane.dimension.menu.editdomainmemberdimattrs");
			editDimAttrMenu.setMenuString(MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"));
			editDimAttrMenu.setMenuWithDialog(true);
			editDimAttrMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						editDimensionAttributes();
					}
				});
			
			//デフォルトメンバとするメニュー作成
			setAsDefaultMenu = new DefaultMenuItemInfo("pane.dimension.menu.setasdefault");
			setAsDefaultMenu.setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuSetAsDefaultMember"));
			setAsDefaultMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						setAsDefaultMember();
					}
				});
			
			//デフォルトメンバとしないメニュー作成
			unsetAsDefaultMenu = new DefaultMenuItemInfo("pane.dimension.menu.unsetasdefault");
			unsetAsDefaultMenu.setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuUnsetAsDefaultMember"));
			unsetAsDefaultMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						unsetAsDefaultMember();
					}
				});
			
			//ドメインメンバ削除メニュー作成
			removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removedomainmember");
			removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
			removeMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						removeDomainMember();
					}
				});
			
			//Find element メニュー作成
			findElementMenu = new FindElemMenuItemInfo();
			findElementMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						findElement();
					}
				});
			
			//ポップアップメニュー作成
			DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(cellPane);
			creator.addMenuItem(editDimAttrMenu);
			creator.addMenuItem(setAsDefaultMenu);
			creator.addMenuItem(unsetAsDefaultMenu);
			creator.addMenuItem(removeMenu);
			creator.addSeparator();
			creator.addMenuItem(findElementMenu);
			
			//ポップアップメニューセット
			setPopupMenu(creator.createPopupMenu());
		}
		
		/**
		 * ポップアップメニュー表示イベントハンドラ
		 * @param me ポップアップメニュー表示要因マウスイベント
		 */
		protected boolean popupMenuShowing(MouseEvent me){
			
			// State from the previous popup is discarded. Edit and delete start enabled and are
			// narrowed for each selected cell.
			targetDomainMembers.clear();
			this.explicitDimensionItem = null;
			editDimAttrMenu.setEnabled(true);
			removeMenu.setEnabled(true);
			
			//マウスポインタの選択セルの座標をセル行列座標に変換
			Point p = me.getPoint();
			CellPosition cellPosition = cellPane.getCellPositionAt(p.x, p.y);
			if(cellPosition == null){
				return false;
			}			
			
			// Right-clicking outside the selection replaces it with the clicked cell. Inside the
			// selection, the selection is kept and the clicked cell is selected again.
			if(cellPane instanceof SelectableGridCellPane){
				SelectableGridCellPane selectableCellPane = (SelectableGridCellPane)cellPane;
				boolean containedSelection = false;
				for(Iterator iterator = selectableCellPane.getSelectedRanges(); iterator.hasNext();){
					SheetRange sheetRange = (SheetRange)iterator.next();
					if(sheetRange.contains(cellPosition.getRow(), cellPosition.getColumn())){
						containedSelection = true;
					}
				}
				if(!containedSelection){
					selectableCellPane.clearSelectedCells();
				}
				selectableCellPane.selectRange(cellPosition.getRow(), cellPosition.getColumn(), 
											   cellPosition.getRow(), cellPosition.getColumn(), false);
			}
			
			// No menu appears when the selection is empty or contains a cell without text, because
			// getSelectedCells then returns an empty list.
			List selectedCells = getSelectedCells();
			//選択セルがない場合
			if(selectedCells.isEmpty()){
				return false;
			}

			//選択セルコレクションの走査
			DimensionComponentCategory oldCategory = null;
			int size = selectedCells.size();
			for(int i = 0; i < size; i++){
				//DimensionComponentおよびカテゴリの取得
				ObjectGridCell cell = (ObjectGridCell)selectedCells.get(i);
				DimensionComponent component = (DimensionComponent)cell.getObject();
				ElementDecl decl = getElementDeclFromDimensionComponent(component);
				DimensionComponentCategory category = getDimensionComponentCategoryFromDimensionComponent(component); 
				//カテゴリ比較
				if(oldCategory == null){
					oldCategory = category;
				}else{
					//一致しない場合は戻る
					if(oldCategory != category){
						return false;
					}
				}
				//DimensionComponentのルート／離散判定
				boolean isRoot = isRootDimensionComponent(category, component);
				
				//XBRL Dimensionsの場合
				if(category instanceof XBRLDimensionsDimensionComponentCategory){
					//DimensionItem
					DimensionItem dimensionItem = ((XBRLDimensionsDimensionComponentCategory)category).getDimensionItem();
					//明示的ディメンション
					if(dimensionItem.getType() == DimensionItemType.EXPLICIT){
						// The default-member items are decided by the first explicit cell alone:
						// set is enabled unless that member is already the default, and unset only
						// if it is. Both are disabled when the existing dimension-default arc
						// cannot be edited. Later cells find the target list non-empty and disable
						// both, so a multi-selection can never change the default.
						ExplicitDimensionItem tempExplicitDimensionItem = (ExplicitDimensionItem)dimensionItem;
						this.explicitDimensionItem = tempExplicitDimensionItem;
						//ターゲットドメインメンバ複数選択時以外の場合
						if(targetDomainMembers.isEmpty()){
							//[デフォルトメンバとする]／[デフォルトメンバとしない][有効／無効]制御 
							setAsDefaultMenu.setEnabled(tempExplicitDimensionItem.getDefaultDomainMemberDecl() != decl);
							unsetAsDefaultMenu.setEnabled(tempExplicitDimensionItem.getDefaultDomainMemberDecl() == decl);
							//デフォルトメンバが存在する場合
							if((tempExplicitDimensionItem.getDefaultDomainMemberDecl() != null) && (taxonomyEditability != null)){
								LinkModelList modelList = explicitDimensionItem.getElementDecl().getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING_AND_ORDERING,
																															null, "http://xbrl.org/int/dim/arcrole/dimension-default");
								for(int j = 0, n = modelList.size(); j < n; j++){
									RelationLinkModel defaultRelationLinkModel = (RelationLinkModel)modelList.get(j);
									if(defaultRelationLinkModel.getChildRelationLink().getAnchor() == explicitDimensionItem.getDefaultDomainMemberDecl()){
										boolean isEditable = taxonomyEditability.isEditable(defaultRelationLinkModel.getLinkInformation());
										if(isEditable == false){
											setAsDefaultMenu.setEnabled(false);
											unsetAsDefaultMenu.setEnabled(false);
											break;
										}
									}
								}
							}
						}else{
							setAsDefaultMenu.setEnabled(false);
							unsetAsDefaultMenu.setEnabled(false);
						}
						//ドメインディメンションリレーションシップ
						DimensionDomainRelationshipList domainDimRelList = tempExplicitDimensionItem.getDimensionDomainRelationships();
						//ディメンションのドメインルートドメインメンバ選択時
						if(isRoot){
							// A top-level cell is a domain root. Its target is the matching
							// dimension-domain relationship, taken once. Edit follows that arc's
							// editability, and a missing arc model or unknown editability means no
							// menu at all.
							for(int j = 0, n = domainDimRelList.size(); j < n; j++){
								DimensionDomainRelationship domainDimRel = domainDimRelList.get(j);
								//同ElementDeclのドメインメンバ且つ未登録の場合
								if((domainDimRel.getDomainMember().getElementDecl() == decl) && (targetDomainMembers.contains(domainDimRel) == false)){
									//ターゲットドメインメンバリストに追加
									targetDomainMembers.add(domainDimRel);
									//ドメインディメンションリレーションシップ定義リンクモデル取得
									RelationLinkModel dimensionDomainRelationLinkModel = DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(domainDimRel.getExplicitDimensionItem(), domainDimRel);
									//モデル存在確認
									if(dimensionDomainRelationLinkModel == null){
										return false;
									}
									//編集可能フラグ取得
									if(taxonomyEditability == null){
										return false;
									}
									
									boolean isEditable = taxonomyEditability.isEditable(dimensionDomainRelationLinkModel.getLinkInformation());
									editDimAttrMenu.setEnabled(editDimAttrMenu.isEnabled() && isEditable);
									removeMenu.setEnabled(true);
									//最初に一致したリレーションシップのみ対象とする
									break;
								}
							}
						//ドメインディメンションのドメインルートドメインメンバ以外選択時
						}else{
							//ElementDeclドメインメンバ取得
							DomainMember member = DimensionalTaxonomyUtils.getDomainMember(domainDimRelList, null, decl, false);
							if(member == null){
								return false;
							}
							//ドメインメンバモデル取得
							RelationLinkModel model = DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member.getParent(), member);
							if((model == null) || (taxonomyEditability == null)){
								return false;
							}
							//リストに含まれていない場合
							if(targetDomainMembers.contains(member) == false){
								//編集可能フラグ取得
								boolean isEditable = taxonomyEditability.isEditable(model.getLinkInformation());
								editDimAttrMenu.setEnabled(editDimAttrMenu.isEnabled() && isEditable);
								removeMenu.setEnabled(true);
								targetDomainMembers.add(member);
							}
						}
					//明示的ディメンション以外はメニュー対象外
					}else{
						// Typed dimension cells get no menu.
						return false;
					}
				}else{
					// Not an XBRL Dimensions category, so the cells belong to the primary item
					// tree and there is no dimension to hold a default.
					this.explicitDimensionItem = null;
					//XBRL Dimensions以外のルートディメンションメンバ選択時
					if(isRoot){
						// The top-level cell is the primary item itself. Only find element stays
						// possible: it has no dimension attributes or default, and it cannot be
						// deleted from here.
						PrimaryItem item = primaryItemPanel.getPrimaryItem();
						if(targetDomainMembers.contains(item) == false){
							targetDomainMembers.add(item);
							editDimAttrMenu.setEnabled(false);	//ディメンション属性はない
							setAsDefaultMenu.setEnabled(false);	//デフォルト定義はない
							unsetAsDefaultMenu.setEnabled(false);	//同上
							removeMenu.setEnabled(false);	//１次項目は削除できない
						}
					//XBRL Dimensions以外の非ルートディメンションメンバ選択時
					}else{
						// Deeper members of the primary item tree have their default items
						// disabled, while edit and delete follow the editability of their
						// domain-member arc.
						DomainMember member = DimensionalTaxonomyUtils.getDomainMember(primaryItemPanel.getPrimaryItem(), null, decl, false);
						if(member == null){
							return false;
						}else{
							if(targetDomainMembers.contains(member) == false){
								targetDomainMembers.add(member);
								setAsDefaultMenu.setEnabled(false);
								unsetAsDefaultMenu.setEnabled(false);
							
								RelationLinkModel model = DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member.getParent(), member);
								if((model == null) || (taxonomyEditability == null)){
									return false;
								}
								//編集可能フラグ取得
								boolean isEditable = taxonomyEditability.isEditable(model.getLinkInformation());
								editDimAttrMenu.setEnabled(editDimAttrMenu.isEnabled() && isEditable);
								removeMenu.setEnabled(removeMenu.isEnabled() && isEditable);
							}
						}
					}
				}
			}
			//ターゲットドメインメンバが存在しない場合
			if(targetDomainMembers.isEmpty()){
				// Without any target the menu is not shown.
				return false;
			//ターゲットドメインメンバが存在する場合は有効フラグをセット
			}else{
				//ターゲットドメインメンバが単数の場合に、[要素を検索]を有効にする
				findElementMenu.setEnabled(targetDomainMembers.size() == 1);
			}
			return true;
		}
		
		protected List getSelectedCells(){
			// Gathers distinct ObjectGridCells holding DimensionComponents from all selected
			// ranges, listing merged cells once. A single empty-text cell anywhere in the
			// selection empties the result, which suppresses the menu.
			List selectedCells = new ArrayList();
			
			if(cellPane instanceof SelectableGridCellPane){
				SelectableGridCellPane pane = (SelectableGridCellPane)cellPane;
				for(Iterator iterator = pane.getSelectedRanges(); iterator.hasNext();){
					SheetRange range = (SheetRange)iterator.next();
					
					for(int ri = 0; ri < range.getRowSize(); ri++){
						for(int ci = 0; ci < range.getColumnSize(); ci++){
							GridCell cell = pane.getStyledSheet().getCell(ri + range.getRow(), ci + range.getColumn());
							//既に挿入済みのセルか否かを判定
							if((cell != null) && (selectedCells.contains(cell) == false)){
								//セルにテキストが無い場合には、空のリストを返す。
								if((cell.getText() == null) || (cell.getText().length() == 0)){
									selectedCells.clear();
									return selectedCells;
								}
								//ObjectGridCellであること。かつ、DimensionComponentを持つセルのみ有効
								if((cell instanceof ObjectGridCell) && (((ObjectGridCell)cell).getObject() instanceof DimensionComponent)){
									selectedCells.add(cell);
								}
							}
						}
					}
				}
			}
			return selectedCells;
		}
		
		/**
		 * [ディメンション属性を編集]フロー
		 */
		protected void editDimensionAttributes(){
			// One target goes to the matching single-item handler method by its type; several
			// targets go together to the multiple-member method.
			if(editHandler != null){
				//ドメインメンバリスト有効性判定
				if(targetDomainMembers.isEmpty()){
					return;
				}
				//ドメインメンバリストの単数／複数の判定
				//単数の場合
				if(targetDomainMembers.size() == 1){
					//ドメインディメンションリレーションシップオブジェクト
					Object domainObj = targetDomainMembers.get(0);
					
					//ドメインディメンションリレーションシップ属性ハンドラ実行
					if(domainObj instanceof DimensionDomainRelationship){
						editHandler.editDimensionDomainDimensionAttrs((DimensionDomainRelationship)domainObj);
					//ドメインメンバ属性ハンドラ実行
					}else if(domainObj instanceof DomainMember){
						editHandler.editDomainMemberDimensionAttrs((DomainMember)domainObj);
					}
				//複数の場合
				}else{
					editHandler.editMultipleDomainMemberDimensionAttrs(targetDomainMembers);
				}
			}
		}
		
		/**
		 * [ドメインメンバを削除する]フロー
		 */
		protected void removeDomainMember(){
			if(editHandler != null){
				// Works on a copy so targetDomainMembers stays whole while containsAncestor reads
				// it. Members whose ancestor is also selected are dropped, so only the topmost
				// selections are passed. Example: selecting A and its child B passes only A.
				// explicitDimensionItem is null when the targets come from the primary item tree.
				List domainDimRelForRemove = new ArrayList(targetDomainMembers);
				for(Iterator iterator = domainDimRelForRemove.iterator(); iterator.hasNext();){
					Object object = iterator.next();
					DomainMember domainMember;
					if(object instanceof DimensionDomainRelationship){
						DimensionDomainRelationship relationship = (DimensionDomainRelationship)object;
						domainMember = relationship.getDomainMember();
					}else{
						domainMember = (DomainMember)object;
					}
					if(containsAncestor(targetDomainMembers, domainMember)){
						iterator.remove();
					}
				}
				editHandler.removeDomainMembers(explicitDimensionItem, domainDimRelForRemove);
			}
		}
		
		private boolean containsAncestor(List list, DomainMember member){
			// Unwraps each other entry from its dimension-domain relationship when needed and
			// walks member's parent chain looking for it. The entry identical to member is
			// skipped, so a member is never its own ancestor.
			for(int i = 0, n = list.size(); i < n; i++){
				Object listObj = list.get(i);
				if(listObj == member){
					continue;
				}
				DomainMember listMember;
				if(listObj instanceof DimensionDomainRelationship){
					listMember = ((DimensionDomainRelationship)listObj).getDomainMember();
				}else{
					listMember = (DomainMember)listObj;
				}
				for(DomainMember ancester = member.getParent(); ancester != null; ancester = ancester.getParent()){
					if(ancester == listMember){
						return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * [デフォルトメンバとする]フロー
		 */
		protected void setAsDefaultMember(){
			// Uses the first target only, since the menu is enabled for a single one. When a
			// default already exists the user confirms the replacement, and declining cancels. The
			// edit adds a dimension-default arc from the dimension to the target, in the
			// dimension's role, with manipulation type 1 and order 1.0.
			if(editHandler != null){
				Object targetObject = targetDomainMembers.get(0);
				ElementDecl targetDecl;//デフォルトメンバとするElementDecl
				//ドメインディメンションリレーションシップ
				if(targetObject instanceof DimensionDomainRelationship){
					targetDecl = ((DimensionDomainRelationship)targetObject).getDomainMember().getElementDecl();
				//ドメインメンバ
				}else if(targetObject instanceof DomainMember){
					targetDecl = ((DomainMember)targetObject).getElementDecl();
				//ドメインメンバ以外
				}else{
					return;
				}
				//表示確認処理
				if(explicitDimensionItem.getDefaultDomainMemberDecl() != null){
					if(JOptionPane.showConfirmDialog(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this),
													 MessageCreator.createMessage("xbrldimensionplugin.msgConfirmChangeDefaultMember", 
													 new String[]{editorView.getLabelString(explicitDimensionItem.getDefaultDomainMemberDecl()),
													 			  editorView.getLabelString(targetDecl)}),
													 setAsDefaultMenu.getMenuString(),
													 JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
						return;
					}
				}
				//タクソノミ編集情報オブジェクト
				TaxonomyEditInformation math = new TaxonomyEditInformation();
				//新規定義フラグ
				math.setNewElementDecl(false);
				//TaxonomySet
				math.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
				//新規リレーションシップ処理情報オブジェクト
				RelationLinkManipulationInformation newDefaultInfo = new RelationLinkManipulationInformation();
				//アークロールURI
				newDefaultInfo.setArcrole("http://xbrl.org/int/dim/arcrole/dimension-default");
				//親ElementDecl
				newDefaultInfo.setParentElementDecl(explicitDimensionItem.getElementDecl());
				//子ElementDecl
				newDefaultInfo.setChildElementDecl(targetDecl);
				//リンク種別
				newDefaultInfo.setLinkType((short)3);
				//処理種別
				newDefaultInfo.setManipulationType(1);
				//デフォルトオーダー
				newDefaultInfo.setOrder(1.0);
				//該当の明示的ディメンション項目XLinkRole
				newDefaultInfo.setXLinkRole(explicitDimensionItem.getXLinkRole());
				//追加処理
				math.addRelationLinkManipulation(newDefaultInfo);
				//既存のdimension-defaultリレーションリスト取得
				LinkModelList unlabeledModelList = explicitDimensionItem.getElementDecl().getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, 
																														null, "http://xbrl.org/int/dim/arcrole/dimension-default");
				//削除処理生成
				for(int i = 0, n = unlabeledModelList.size(); i < n; i++){
					// Every existing dimension-default arc of the dimension, found with no role
					// filter so all roles are covered, becomes a manipulation-type-2 entry under
					// the role of the link that owns it. These go in the same record as the new
					// arc.
					RelationLinkManipulationInformation unlabeledDefaultInfo = new RelationLinkManipulationInformation();
					unlabeledDefaultInfo.setRelationLinkModel((RelationLinkModel)unlabeledModelList.get(i));
					unlabeledDefaultInfo.setLinkType((short)3);
					unlabeledDefaultInfo.setManipulationType(2);
					unlabeledDefaultInfo.setXLinkRole(((RelationLinkModel)unlabeledModelList.get(i)).getLinkInformation().getOwnerXLinkDecl().getRole());
					math.addRelationLinkManipulation(unlabeledDefaultInfo);
				}
				
				//デフォルトメンバ変更ハンドラ実行
				editHandler.changeDefaultMember(math);
			}			
		}
		
		/**
		 * デフォルトメンバとしないフロー
		 */
		protected void unsetAsDefaultMember(){
			// Builds only the manipulation-type-2 entries for the existing dimension-default arcs,
			// with no new arc and no confirmation, and hands them to the same handler method as
			// setAsDefaultMember.
			if(editHandler != null){
				//タクソノミ編集情報オブジェクト
				TaxonomyEditInformation math = new TaxonomyEditInformation();
				//既存のdimension-defaultリレーションリスト取得
				LinkModelList unlabeledModelList = explicitDimensionItem.getElementDecl().getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, 
																														null, "http://xbrl.org/int/dim/arcrole/dimension-default");
				//削除処理生成
				for(int i = 0, n = unlabeledModelList.size(); i < n; i++){
					RelationLinkManipulationInformation unlabeledDefaultInfo = new RelationLinkManipulationInformation();
					unlabeledDefaultInfo.setRelationLinkModel((RelationLinkModel)unlabeledModelList.get(i));
					unlabeledDefaultInfo.setLinkType((short)3);
					unlabeledDefaultInfo.setManipulationType(2);
					unlabeledDefaultInfo.setXLinkRole(((RelationLinkModel)unlabeledModelList.get(i)).getLinkInformation().getOwnerXLinkDecl().getRole());
					math.addRelationLinkManipulation(unlabeledDefaultInfo);
				}
				editHandler.changeDefaultMember(math);
			}
		}
		
		/**
		 * [要素を検索]フロー
		 */
		protected void findElement(){
			// The menu is enabled only for a single target, so the first entry is the one chosen.
			// Objects that are not relationships or domain members are ignored.
			Object targetObject = targetDomainMembers.get(0);
			ElementDecl targetDecl;
			//ドメインディメンションリレーションシップ場合
			if(targetObject instanceof DimensionDomainRelationship){
				targetDecl = ((DimensionDomainRelationship)targetObject).getDomainMember().getElementDecl();
			//ドメインメンバの場合
			}else if(targetObject instanceof DomainMember){
				targetDecl = ((DomainMember)targetObject).getElementDecl();
			}else{
				return;
			}
			//要素を検索
			if((targetDecl != null) && (editHandler != null)){
				editHandler.findElementDecl(targetDecl);
			}
		}

    }


	protected HeaderDimensionComponent getPageDimensionComponent() {
		// The page filter is the first component from the page list's iterator. It is null when
		// there is no iterator or the iterator is empty.
		DimensionComponentIterator iterator = pageListPanel.getDimensionComponentIterator();
		if(iterator == null) {
			return null;
		}
		return iterator.hasNext() ? iterator.next() : null;
	}

	protected void maxCellCountSetting() {
		// Modal dialog seeded with the current limit. After it closes and is disposed, acceptance
		// stores the new limit and recomputes the table, which may hide or show the warning.
		int count = getMaxCellCount();
		MaxCellCountSettingPanel panel = new MaxCellCountSettingPanel();
		panel.setMaxCellCount(count);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(this), maxCellCountSettingButton.getText(), panel);
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if(dialog.isAccepted()) {
			setMaxCellCount(panel.getMaxCellCount());
			dimensionCategoryChanged();
		}
	}

	private DimensionComponentCategory getDimensionComponentCategoryFromDimensionComponent(DimensionComponent dimComp) {
		// Identity search through all descendants of every category's root in the current creator.
		// Returns null when the component belongs to none of them, for example a component from a
		// primary item shown earlier.
		DimensionComponentCategory[] cats = xbrlDimCreator.getCategories();
		for(int i = 0; i < cats.length; i++) {
			DimensionComponentCategory cat = cats[i];
			DimensionComponentIterator iterator = cat.getRootStructuredDimensionComponent().getDescendants(false, 2);
			while(iterator.hasNext()) {
				StructuredDimensionComponent desc = (StructuredDimensionComponent)iterator.next();
				if(desc.getDimensionComponent() == dimComp) {
					return cat;
				}
			}
		}
		return null;
	}

	private ElementDecl getElementDeclFromDimensionComponent(DimensionComponent dimComp) {
		// Concept components give their element and explicit member components give their member
		// element, which is null on the dimension's own top cell, as the drop code checks. Any
		// other component, such as a typed member, gives null.
		if(dimComp instanceof ConceptDimensionComponent) {
			ConceptDimensionComponent conceptDimComp = (ConceptDimensionComponent)dimComp;
			return conceptDimComp.getElementDecl();
		} else if(dimComp instanceof ExplicitDomainMemberDimensionComponent) {
			ExplicitDomainMemberDimensionComponent expDimComp = (ExplicitDomainMemberDimensionComponent)dimComp;
			return expDimComp.getMemberElementDecl();
		} else {
			return null;
		}
	}

	private boolean isRootDimensionComponent(DimensionComponentCategory cat, DimensionComponent dimComp) {
		// True only for direct children of the category's root structure, that is, the top-level
		// entries the header shows for that category.
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		int count = root.getChildCount();
		for(int i = 0; i < count; i++) {
			StructuredDimensionComponent sdcomp = root.getChild(i);
			if(sdcomp.getDimensionComponent() == dimComp) {
				return true;
			}
		}
		return false;
	}

	private DimensionComponent getParentDimensionComponent(DimensionComponentCategory cat, DimensionComponent dimComp) {
		// Returns the structural parent's component. For a top-level entry that is the root's own
		// component.
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		DimensionComponentIterator iterator = root.getDescendants(false, 0);
		while(iterator.hasNext()) {
			StructuredDimensionComponent comp = (StructuredDimensionComponent)iterator.next();
			if(comp.getDimensionComponent() == dimComp) {
				StructuredDimensionComponent parent = comp.getParent();
				return parent.getDimensionComponent();
			}
		}
		return null;
	}

	private DimensionComponent getNextSiblingDimensionComponent(DimensionComponentCategory cat, DimensionComponent dimComp) {
		// Example: under children A, B and C, B gives C and C gives null, so an insert after the
		// last child carries no next sibling.
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		DimensionComponentIterator iterator = root.getDescendants(false, 0);
		while(iterator.hasNext()) {
			StructuredDimensionComponent comp = (StructuredDimensionComponent)iterator.next();
			if(comp.getDimensionComponent() == dimComp) {
				StructuredDimensionComponent parent = comp.getParent();
				int index = parent.indexOf(comp);
				if(index + 1 < parent.getChildCount()) {
					return parent.getChild(index + 1).getDimensionComponent();
				} else {
					return null;
				}
			}
		}
		return null;
	}

	private String getXLinkRoleForTarget(PrimaryItem primary, DimensionComponentCategory targetCategory,
		DimensionComponent targetDimComp) {
		// Chooses the role for the new domain-member arc. For an explicit dimension it is the
		// dimension's role when there is no parent component, otherwise the role of the domain
		// member for the parent's element. A typed dimension gives null, which cancels the drop.
		// In the primary item tree it is the primary item's role when the parent is the primary
		// item, otherwise the matching domain member's role, or null if none matches.
		if(targetCategory instanceof XBRLDimensionsDimensionComponentCategory) {
			XBRLDimensionsDimensionComponentCategory xbrlDimComp = (XBRLDimensionsDimensionComponentCategory)targetCategory;
			DimensionItem dimItem = xbrlDimComp.getDimensionItem();
			if(dimItem.getType() != DimensionItemType.EXPLICIT) {
				return null;
			}
			ExplicitDimensionItem explicit = (ExplicitDimensionItem)dimItem;
			if(targetDimComp == null) {
				return explicit.getXLinkRole();
			} else {
				ElementDecl targetElementDecl = getElementDeclFromDimensionComponent(targetDimComp);
				DomainMember dm = DimensionalTaxonomyUtils.getDomainMember(explicit.getDimensionDomainRelationships(), null,
					targetElementDecl, false);
				if(dm != null) {
					return dm.getXLinkRole();
				}
			}
		} else {
			ElementDecl targetElementDecl = getElementDeclFromDimensionComponent(targetDimComp);
			if(primary.getElementDecl() == targetElementDecl) {
				return primary.getXLinkRole();
			} else {
				DomainMember dm = DimensionalTaxonomyUtils.getDomainMember(primary, null,
					targetElementDecl, false);
				if(dm != null) {
					return dm.getXLinkRole();
				}
			}
		}
		return null;
	}

	private boolean isAncestor(DimensionComponentCategory cat, DimensionComponent targetDimComp,
		ElementDecl ancestor) {
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		DimensionComponentIterator iterator = root.getDescendants(false, 0);
		while(iterator.hasNext()) {
			StructuredDimensionComponent comp = (StructuredDimensionComponent)iterator.next();
			if(comp.getDimensionComponent() == targetDimComp) {
				StructuredDimensionComponent itr = comp;
				while(itr != null) {
					ElementDecl itrDimCompEd = getElementDeclFromDimensionComponent(itr.getDimensionComponent());
					if(ancestor == itrDimCompEd) {
						return true;
					} else {
						itr = itr.getParent();
					}
				}
			}
		}
		return false;
	}


	private boolean checkUsedAsDomainMemberOrPrimaryItem(PrimaryItem primaryItem, ElementDecl ed, boolean primaryItemCheck, boolean domainMemberCheck) {
		// Recursive over the primary item and its child primary items. primaryItemCheck rejects ed
		// when it is one of these primary items, and domainMemberCheck rejects it when it is a
		// member in any explicit dimension of their hypercubes. The first hit shows an error
		// dialog and returns true, so callers only need to stop.
		if(primaryItemCheck && primaryItem.getElementDecl() == ed) {
			MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(this),
				MessageCreator.createMessage("xbrldimensionplugin.errUsedAsPrimaryItem"),
				JOptionPane.ERROR_MESSAGE);
			return true;
		}
		if(domainMemberCheck) {
			HasHypercubeRelationshipList rels = primaryItem.getHasHypercubeRelationships();
			int rlSize = rels.size();
			for(int i = 0; i < rlSize; i++) {
				HypercubeDimensionRelationshipList dims = rels.get(i).getHypercube().getHypercubeDimensionRelationships();
				int dimSize = dims.size();
				for(int j = 0; j < dimSize; j++) {
					DimensionItem dimItem = dims.get(j).getDimensionItem();
					if(dimItem.getType() == DimensionItemType.EXPLICIT) {
						if(DimensionalTaxonomyUtils.getDomainMember(((ExplicitDimensionItem)dimItem).getDimensionDomainRelationships(), null, ed, false) != null) {
							MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(this),
								MessageCreator.createMessage("xbrldimensionplugin.errUsedAsDomainMember"),
								JOptionPane.ERROR_MESSAGE);
							return true;
						}
					}
				}
			}
		}
		PrimaryItemList children = primaryItem.getChildPrimaryItems();
		int size = children.size();
		for(int i = 0; i < size; i++) {
			PrimaryItem child = children.get(i);
			if(checkUsedAsDomainMemberOrPrimaryItem(child, ed, primaryItemCheck, domainMemberCheck)) {
				return true;
			}
		}
		return false;
	}

	public DimensionComponentCategoryLayoutModel getLayoutModel() {
		// Snapshot of the current row, column and page categories.
		return new DimensionComponentCategoryLayoutModel(rowListPanel.getCategories(), colListPanel.getCategories(), pageListPanel.getCategories());
	}

	public String[] getTargetRolesContainsArc(ElementDecl ed, String xlinkRole, String arcrole) {
		// Collects the distinct roles of the links that own ed's child arcs with the given
		// arcrole, drops xlinkRole, and sorts the rest. Example: arcs in R2, R1 and R2 with
		// current role R1 give [R2]. The add dialogs offer these as target role candidates.
		LinkModelList rels = ed.getChildRelationLinkModels((short)3,
			RelationLink.FILTER_RESOLVING, null, arcrole);
		List roleList = new ArrayList();
		for(int i = 0; i < rels.size(); i++) {
			LinkModel rel = rels.get(i);
			String role = rel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
			if(role != null && !roleList.contains(role)) {
				roleList.add(role);
			}
		}
		if(xlinkRole != null) {
			roleList.remove(xlinkRole);
		}
		Collections.sort(roleList);

		return (String[])roleList.toArray(new String[roleList.size()]);
	}

	/**
	 * ヘッダーへのドロップを処理するクラスの基底クラス
	 */
	private abstract class HeaderDropTargetBase extends ElementDeclDropTarget
		implements ChangeListener
	{
		/**
		 * Drop positions are chosen by the subclass from the mouse point, and the unavailable
		 * value blocks the drop.
		 */
		protected static final int DROP_POSITION_UNAVAILABLE = -1;
		protected static final int DROP_POSITION_ADD_CHILD = 0;
		protected static final int DROP_POSITION_INSERT_BEFORE = 1;
		protected static final int DROP_POSITION_INSERT_AFTER = 2;
		
		DraggableSelectableGridCellPane cellPane;
		int dropPosition = DROP_POSITION_UNAVAILABLE;
		boolean columnHeader;
		/**
		 * True between dragEnter and dragExit or drop. stateChanged acts only while it is set.
		 */
		boolean dragging = false;
		
		public HeaderDropTargetBase(DraggableSelectableGridCellPane cellPane,
			boolean columnHeader)
		{
			super(cellPane);
			
			this.cellPane = cellPane;
			this.columnHeader = columnHeader;
			// Listening to the header's viewport lets stateChanged follow any header scrolling
			// during the drag.
			if (columnHeader)
			{
				scrollPane.getColumnHeader().addChangeListener(this);
			}
			else
			{
				scrollPane.getRowHeader().addChangeListener(this);
			}
		}

		public void stateChanged(ChangeEvent e) {
			// While dragging, copies the header viewport position into the main scroll bar so the
			// table body scrolls along with the header.
			if (!dragging) return;

			int position;
			JScrollBar scrollBar;
			if (columnHeader)
			{
				position = scrollPane.getColumnHeader().getViewPosition().x;
				scrollBar = scrollPane.getHorizontalScrollBar();
			}
			else
			{
				position = scrollPane.getRowHeader().getViewPosition().y;
				scrollBar = scrollPane.getVerticalScrollBar();
			}
			if (scrollBar.getValue() != position)
			{
				scrollBar.setValue(position);
			}
		}

		protected void dimensionComponentDropped(DimensionComponent[] dropComponents)
		{
			// Handles moving header cells. The category of the first dropped component is taken as
			// the source, and its distinct non-null elements are passed on. elementDroppedSub
			// refuses them if they land on another category; components without an element, such
			// as typed members, are left out.
			if (dropPosition == DROP_POSITION_UNAVAILABLE) return;
			
			// Collect the distinct element declarations of the dropped components.
			DimensionComponent component = dropComponents[0];
			DimensionComponentCategory category = getDimensionComponentCategoryFromDimensionComponent(
				component);
			if (category == null) return;
			
			List declList = new ArrayList(dropComponents.length);
			for (int i = 0; i < dropComponents.length; i++)
			{
				component = dropComponents[i];
				ElementDecl decl = getElementDeclFromDimensionComponent(component);
				if (decl != null && !declList.contains(decl))
				{
					declList.add(decl);
				}
			}
			
			ElementDecl[] decls = (ElementDecl[])declList.toArray(
				new ElementDecl[declList.size()]);
			elementDroppedSub(category, decls);
		}
		
		protected void elementDropped(ElementDecl[] decls)
		{
			// Elements dragged in from outside the table carry no source category, so any category
			// accepts them.
			if (dropPosition == DROP_POSITION_UNAVAILABLE) return;
			
			elementDroppedSub(null, decls);
		}
		
		private void elementDroppedSub(DimensionComponentCategory insertType,
			ElementDecl[] decls)
		{
			// ドロップされたセル位置を取得する
			Point dropMousePoint = getDroppedMousePoint();
			CellPosition cellPosition = cellPane.getCellPositionAt(
				dropMousePoint.x, dropMousePoint.y);
			if (cellPosition == null) return;
			
			// ドロップされたセルを取得する
			GridCell cell = cellPane.getStyledSheet().getCell(
				cellPosition.getRow(), cellPosition.getColumn());
			if (!(cell instanceof ObjectGridCell)) return;
			DimensionComponent component = (DimensionComponent)
				((ObjectGridCell)cell).getObject();
			
			// 異なる軸にドロップされたかどうかをチェックする
			DimensionComponentCategory dropCategory = getDimensionComponentCategoryFromDimensionComponent(
				component);
			// Example: dragging a member of dimension D1 onto a cell of dimension D2 shows the
			// different-axis error and changes nothing.
			if (insertType != null && dropCategory != insertType)
			{
				MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(
					DimensionTaxonomyTableEditPanel.this),
					MessageCreator.createMessage("xbrldimensionplugin.errCannotMoveMembersToDifferentAxis"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Check if the drop target is a root component of its category.
			boolean moveToAnotherSubTree = isRootDimensionComponent(dropCategory,
				component);
			String arcrole = "http://xbrl.org/int/dim/arcrole/domain-member";
			DimensionComponent parent = null;
			ExplicitDimensionItem dimensionItem = null;
			ElementDecl dimensionHasFrom = null;

			// An element dropped into an explicit dimension must not be a primary item of this
			// tree. An element dropped into the primary item tree must not be a member of any
			// explicit dimension. The first conflict shows an error and stops the drop.
			if (dropCategory instanceof XBRLDimensionsDimensionComponentCategory)
			{
				dimensionItem = (ExplicitDimensionItem) ((XBRLDimensionsDimensionComponentCategory)
					dropCategory).getDimensionItem();
				dimensionHasFrom = dimensionItem.getElementDecl();
				// 明示次元の場合、PrimaryItemないでの重複チェックを行う。
				for (int i = 0; i < decls.length; i++)
				{
					ElementDecl decl = decls[i];
					if (checkUsedAsDomainMemberOrPrimaryItem(
								primaryItemPanel.getPrimaryItem(),
								decl, true, false))
							return;
				}
			}
			else
			{
				// PrimaryItemないでの重複チェックを行う
				for (int i = 0; i < decls.length; i++)
				{
					ElementDecl decl = decls[i];
					if (checkUsedAsDomainMemberOrPrimaryItem(
								primaryItemPanel.getPrimaryItem(),
								decl, false, true))
							return;
				}
			}
			
			// Retrieve ElementDecls for the new domain-member.
			ElementDecl declFrom = null;
			ElementDecl declTo = null;
			if (moveToAnotherSubTree)
			{
				// 二軸情報が表示されている場合明示次元として扱う
				if (dropCategory instanceof XBRLDimensionsDimensionComponentCategory)
				{
					// Top-level cell of an explicit dimension. Adding a child to the dimension's
					// own cell (no member element) creates a dimension-domain arc from the
					// dimension, while adding a child to a domain root creates a domain-member arc
					// under that root. Inserting before or after a root creates a dimension-domain
					// arc placed before the target or before its next sibling.
					declFrom = ((XBRLDimensionsDimensionComponentCategory)
						dropCategory).getDimensionItem().getElementDecl();
					switch (dropPosition)
					{
					case DROP_POSITION_ADD_CHILD:
						if (((ExplicitDomainMemberDimensionComponent)component).getMemberElementDecl() == null)
						{
							arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
						}
						else
						{						
							parent = component;
							declFrom = getElementDeclFromDimensionComponent(component);
						}
						break;

					case DROP_POSITION_INSERT_BEFORE:
						arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
						declTo = getElementDeclFromDimensionComponent(component);
						break;

					case DROP_POSITION_INSERT_AFTER:
						arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
						declTo = getElementDeclFromDimensionComponent(
							getNextSiblingDimensionComponent(dropCategory, component));
						break;
					}
				}
				else
				{
					// In the primary item tree the top-level entry is the primary item, which can
					// only gain children.
					if (dropPosition == DROP_POSITION_INSERT_AFTER
						|| dropPosition == DROP_POSITION_INSERT_BEFORE)
					{
						// 暗黙の次元は親化しない
						return;
					}
				}
			}
			// Ordinary case. Adding a child makes the target the parent; inserting uses the
			// target's parent and places the new arc before the target or before its next sibling.
			// Example: under parent P with children A, B and C, inserting after B gives declFrom P
			// and declTo C.
			if (declFrom == null)
			{
				switch (dropPosition)
				{
				case DROP_POSITION_ADD_CHILD:
					parent = component;
					declFrom = getElementDeclFromDimensionComponent(component);
					break;
					
				case DROP_POSITION_INSERT_BEFORE:
					parent = getParentDimensionComponent(dropCategory, component);
					declFrom = getElementDeclFromDimensionComponent(parent);
					declTo = getElementDeclFromDimensionComponent(component);
					break;
					
				case DROP_POSITION_INSERT_AFTER:
					parent = getParentDimensionComponent(dropCategory, component);
					declFrom = getElementDeclFromDimensionComponent(parent);
					declTo = getElementDeclFromDimensionComponent(
						getNextSiblingDimensionComponent(dropCategory, component));
					break;
				}
			}
			
			// Get the XLink role for the domain-member.
			String xLinkRole = getXLinkRoleForTarget(primaryItemPanel.getPrimaryItem(),
				dropCategory, parent);
			if (xLinkRole == null)
			{
				// No XLink role available.
				return;
			}
			
			// Create taxonomy manipulation information.
			TaxonomyEditInformation manipulation = new TaxonomyEditInformation();
			manipulation.setNewElementDecl(false);
			manipulation.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
			// Only plain items are added; dimension and hypercube items are skipped.
			for (int i = 0; i < decls.length; i++)
			{
				// Check if the dropped element is an element for item.
				ElementDecl decl = decls[i];
				if (decl.isItemDecl() &&
						!DimensionalTaxonomyUtils.isDimensionItem(decl) &&
						!DimensionalTaxonomyUtils.isHypercubeItem(decl))
				{
					// Check if the dropped element has already added to the
					//	moved destination.
					if (parent != null && isAncestor(dropCategory, parent,
							decl))
					{
						continue;
					}
					
					// The new arc uses manipulation type 1 and order 1.0, and is placed before
					// declTo when there is one.
					RelationLinkManipulationInformation relationManipulation =
						new RelationLinkManipulationInformation();
					relationManipulation.setArcrole(arcrole);
					relationManipulation.setParentElementDecl(declFrom);
					relationManipulation.setChildElementDecl(decl);
					relationManipulation.setNextSiblingChildDecl(declTo);
					relationManipulation.setLinkType((short) 3);
					relationManipulation.setManipulationType(1);
					relationManipulation.setOrder(1.0);
					relationManipulation.setXLinkRole(xLinkRole);
					manipulation.addRelationLinkManipulation(
						relationManipulation);
					
					// The element's existing placements in the same tree are wrapped as well, and
					// their targetRole and usable values are copied onto the new arc. A role
					// mismatch shows its message and aborts the whole drop before the handler is
					// called.
					if (dimensionItem != null)
					{
						try
						{
							createRemoveDomainMembersManupulations(manipulation,
								dimensionItem.getDimensionDomainRelationships(),
								decl, relationManipulation);
						}
						catch (Exception e)
						{
							MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(
								DimensionTaxonomyTableEditPanel.this),
								e.getMessage(),
								JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					else
					{
						// PrimaryItemの場合は、PrimaryItemの子から既存のmemberを削除する。
						try
						{
							createRemoveDomainMembersManupulations(manipulation,
								primaryItemPanel.getPrimaryItem().getChildren(),
								decl, relationManipulation);
						}
						catch (Exception e)
						{
							MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(
								DimensionTaxonomyTableEditPanel.this),
								e.getMessage(),
								JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			}
			
			// Notify the edit handler.
			if (editHandler != null && manipulation.getRelationLinkManipulationCount() > 0)
			{
				editHandler.domainMemberAdded(manipulation, dimensionHasFrom,
					declFrom, decls);
			}
		}

		public void dragEnter(DropTargetDragEvent e)
		{
			// Decides whether the hovered cell can take the drop and where, stores the result in
			// dropPosition, and shows or hides the marker. Each rejection also resets dropPosition
			// to unavailable, so a later drop event does nothing.
			dragging = true;
			super.dragEnter(e);
			
			// Check if the element is available to drop to the cell.
			if (!e.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS) &&
				!e.isDataFlavorSupported(DimensionComponentTransferable.FLAVOR))
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			
			// Get the cell position.
			Point dropMousePoint = e.getLocation();
			CellPosition cellPosition = cellPane.getCellPositionAt(
				dropMousePoint.x, dropMousePoint.y);
			if (cellPosition == null) return;
			
			// Get the cell.
			GridCell cell = cellPane.getStyledSheet().getCell(
				cellPosition.getRow(), cellPosition.getColumn());
			
			// Check if the cell is for dimension component.
			String cellText = cell.getText();
			// In the row header an empty-text cell is never a target. In the column header such a
			// cell can still take an insert, and the border check below refuses adding a child to
			// it.
			if (!columnHeader && (cellText == null || cellText.length() == 0))
			{
				// No text cell can be treated as a drop target in row header.
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			else if (!(cell instanceof ObjectGridCell))
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			else if (!(((ObjectGridCell)cell).getObject() instanceof DimensionComponent))
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			
			DimensionComponent component = (DimensionComponent)
				((ObjectGridCell)cell).getObject();
			// Typed member cells cannot take members.
			if (component instanceof TypedDomainMemberDimensionComponent)
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}

			// Retrieve the drop type for the component.
			Rectangle cellBounds = cellPane.getCellBounds(cellPosition.getRow(),
				cellPosition.getColumn());
			dropPosition = getDropPosition(dropMousePoint, cellBounds);
			
			// Outside explicit members, for example in the primary item tree, inserting before or
			// after a top-level entry is refused, just as elementDroppedSub refuses it.
			if (!(component instanceof ExplicitDomainMemberDimensionComponent) &&
				dropPosition != DROP_POSITION_ADD_CHILD)
			{
				// 暗黙次元ではドロップIndexでの位置挿入は許容しない
				DimensionComponentCategory dimension = getDimensionComponentCategoryFromDimensionComponent(
					component);
				if (dimension != null &&
					isRootDimensionComponent(dimension, component))
				{
					rootPane.getGlassPane().setVisible(false);
					dropPosition = DROP_POSITION_UNAVAILABLE;
					e.rejectDrag();
					return;
				}
			}
			else if (component instanceof ExplicitDomainMemberDimensionComponent)
			{
				// member要素がない場合は子として追加する
				if (((ExplicitDomainMemberDimensionComponent)component).getMemberElementDecl() == null)
				{
					dropPosition = DROP_POSITION_ADD_CHILD;
				}
			}
			
			// Column header cells can span several columns, so an insert is allowed only on a side
			// where the cell draws a border. Example: a cell with a right border width of 0 cannot
			// take an insert after it.
			if (columnHeader)
			{
				// Check the cell text and borders for inserting.
				boolean insert = true;
				if (dropPosition == DROP_POSITION_ADD_CHILD)
				{
					if (cellText == null || cellText.length() == 0)
					{
						insert = false;
					}
				}
				else if (dropPosition == DROP_POSITION_INSERT_AFTER)
				{
					GridCellStyle style = cell.getCellStyle();
					if (style.getBorderRightWidth() == 0 ||
							style.getBorderRightStyle() == 0)
					{
						insert = false;
					}
				}
				else if (dropPosition == DROP_POSITION_INSERT_BEFORE)
				{
					GridCellStyle style = cell.getCellStyle();
					if (style.getBorderLeftWidth() == 0 ||
							style.getBorderLeftStyle() == 0)
					{
						insert = false;
					}
				}
				if (!insert)
				{
					rootPane.getGlassPane().setVisible(false);
					dropPosition = DROP_POSITION_UNAVAILABLE;
					e.rejectDrag();
					return;
				}
			}
			
			// Retrieve the line position for inserting.
			rootPane.getGlassPane().setVisible(true);
			// The marker rectangle is clipped to the visible part of the grid and converted into
			// this panel's coordinates. The subclass then narrows it to a bar or leaves it as an
			// outline.
			Rectangle markRect = cellBounds.intersection(cellPane.getVisibleRect());
			markRect = SwingUtilities.convertRectangle(cellPane, markRect,
				DimensionTaxonomyTableEditPanel.this);
			
			// Put the marker onto the drop cell.
			setupDropMarkRectangle(markRect);
			dropMarkComponent.setBounds(markRect);
		}

		protected abstract void setupDropMarkRectangle(Rectangle markRect);

		protected abstract int getDropPosition(Point dropMousePoint, Rectangle bounds);
		
		public void dragExit(DropTargetEvent e) {
			// Leaving the header ends the drag and hides the marker.
			dragging = false;
			super.dragExit(e);
			rootPane.getGlassPane().setVisible(false);
		}
		
		public void drop(DropTargetDropEvent e) {
			// The drag state and marker are cleared before the superclass delivers the drop.
			dragging = false;
			rootPane.getGlassPane().setVisible(false);
			super.drop(e);
		}
	}
    
    /** ドロップパネル */
    public class DimensionItemDropPanel extends JPanel {
        
        /** ドロップターゲットラベル */
        private JLabel dropTargetLabel;
        
        /** ドロップターゲット */
        private DimensionItemDropTarget dropTarget;
        
        /**
         * コンストラクタ
         *
         */
        public DimensionItemDropPanel() {
            // Label onto which a dimension element is dropped to add it to the hypercube being
            // shown.
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            
            dropTargetLabel = new JLabel(MessageCreator.createMessage("xbrldimensionplugin.labelDropPDimensionItem"));
            dropTargetLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            // The second call replaces the plain line border with a line plus inner padding.
            dropTargetLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
            
            JPanel elemPanel = new JPanel(new BorderLayout());
            elemPanel.add(dropTargetLabel, BorderLayout.CENTER);
            dropTargetLabel.setOpaque(true);
            dropTargetLabel.setForeground(Color.GRAY);
            dropTargetLabel.setBackground(Color.WHITE);
            add(elemPanel, BorderLayout.NORTH);
            
            dropTarget = new DimensionItemDropTarget(dropTargetLabel);
            
        }
        
        /**
         * ドロップターゲットイベントを処理するクラス。
         * ドロップしたディメンションアイテムを処理します。
         * 
         *
         */
        private class DimensionItemDropTarget extends ElementDeclDropTarget {
            
            /**
             * コンストラクタ
             * 
             * @param jcomp
             */
            public DimensionItemDropTarget(JComponent jcomp) {
                super(jcomp);
            }
            
            protected void dimensionComponentDropped(
                    DimensionComponent[] dimComp) {
                // ドロップされても処理しない
            }
            
            protected void elementDropped(ElementDecl[] elem) {
                // 何も選択されていないときは何もしない
                if (elem.length == 0)
                    return;
                
                // 最初のエレメントのみ処理対象
                ElementDecl elemDecl = elem[0];
                
                // Dimensionアイテム以外は何もしない
                if (!DimensionalTaxonomyUtils.isDimensionItem(elemDecl)) {
                    return;
                }
                
                // 現在選択されているリレーションシップ、Hypercubeが存在しない場合は、何もしない
                HasHypercubeRelationship relationship = hypercubePanel.getRelationship();
                if (relationship == null) {
                    return;
                }
                
                // 含まれるDimensionalアイテムがすでに含まれているかのチェック
                Hypercube hypercube = relationship.getHypercube();
                HypercubeDimensionRelationshipList hypercubeDimensionlist = hypercube.getHypercubeDimensionRelationships();
                int count = hypercubeDimensionlist.size();
                for (int i = 0; i < count; i++) {
                    HypercubeDimensionRelationship hypercubeDimensionRelationship = hypercubeDimensionlist.get(i);
                    if (hypercubeDimensionRelationship.getDimensionItem().getElementDecl() == elemDecl) {
                        return;
                    }
                }
                

                // TargetRoleパネルの作成
                TargetRoleAttrSettingPanel targetRolePanel = new TargetRoleAttrSettingPanel();
                targetRolePanel.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
                targetRolePanel.setEditorView(editorView);
                
                String[] targetRoles = getTargetRolesContainsArc(elemDecl, hypercube.getXLinkRole(), "http://xbrl.org/int/dim/arcrole/dimension-domain");
                targetRolePanel.setTargetRoleCandidates(targetRoles);
                
                FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this), MessageCreator.createMessage("xbrldimensionplugin.comAddDimensionItemRelationship"), targetRolePanel);
                dlg.pack();
                if (dlg.getWidth() < 400) {
                    dlg.setSize(400, dlg.getHeight());
                }
                SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this), dlg);
                dlg.setVisible(true);
                dlg.dispose();
                
                if (!dlg.isAccepted())
                    return;
                
                // On acceptance, a hypercube-dimension arc from the hypercube to the dimension is
                // built in the hypercube's role, with manipulation type 1, order 1.0 and the
                // chosen target role if one was given.
                TaxonomyEditInformation editInformation = new TaxonomyEditInformation();
                editInformation.setNewElementDecl(false);
                editInformation.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
                
                RelationLinkManipulationInformation manipulationInfo = new RelationLinkManipulationInformation();
                manipulationInfo.setArcrole("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
                manipulationInfo.setParentElementDecl(hypercube.getElementDecl());
                manipulationInfo.setChildElementDecl(elemDecl);
                manipulationInfo.setLinkType((short) 3);
                manipulationInfo.setManipulationType(1);
                manipulationInfo.setOrder(1D);
                manipulationInfo.setXLinkRole(hypercube.getXLinkRole());
                if (targetRolePanel.getTargetRole() != null) {
                    manipulationInfo.setTargetRole(targetRolePanel.getTargetRole());
                }
                editInformation.addRelationLinkManipulation(manipulationInfo);
                
                if (editHandler != null)
                    editHandler.dimensionItemAdded(editInformation);
            }
        }
        
    }
    
    /**
     * ディメンションアイテムに対するポップアップメニューサポートクラス。
     * 
     *
     */
    public class DimensionItemPopupSupport {
        
        /** ディメンション属性変更 */
        private DefaultMenuItemInfo editDimAttrMenu;
        
        /** 削除 */
        private DefaultMenuItemInfo removeMenu;
        
        /** DTS上検索 */
        private DefaultMenuItemInfo findElementMenu;
        
        /** セレクターリスト */
        private DimensionComponentCategorySelectorListImpl selectorList;
        
        /** セレクター */
        private DimensionComponentCategorySelector selector;
        
        /** ポップアップメニュー */
        private JPopupMenu popupMenu;
        
        /**
         * コンストラクタ
         *
         */
        public DimensionItemPopupSupport(DimensionComponentCategorySelectorListImpl list) {
            // Context menu for the selectors of one list: edit the hypercube-dimension attributes,
            // delete the dimension from the hypercube, and find the element. The selector under
            // the mouse is kept in selector for the menu actions.
            selectorList = list;
            
            editDimAttrMenu = new DefaultMenuItemInfo("pane.dimension.menu.edithypercubedimensionattrs");
            editDimAttrMenu.setMenuString(MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"));
            editDimAttrMenu.setMenuWithDialog(true);
            editDimAttrMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    editDimensionAttributes();
                }
            });
            
            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removedimensionitem");
            removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
            removeMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    removeDimensionItem();
                }
            });
            
            findElementMenu = new FindElemMenuItemInfo();
            findElementMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    findElement();
                }
            });
            
            DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(selectorList.getComponent());
            menuCreator.addMenuItem(editDimAttrMenu);
            menuCreator.addMenuItem(removeMenu);
            menuCreator.addSeparator();
            menuCreator.addMenuItem(findElementMenu);
            popupMenu = menuCreator.createPopupMenu();
            
            // The menu opens from mouseReleased, and only when that event is the platform's popup
            // trigger.
            selectorList.setSelectorMouseListener(new MouseAdapter(){
                public void mouseReleased(MouseEvent mouseEvent) {
                    if (mouseEvent.isPopupTrigger()) {
                        showPopupMenu(mouseEvent);
                    }
                }
            });
            
        }
        
        /**
         * ポップアップメニューを表示します。
         * 
         * @param mouseEvent 起動マウスイベント
         */
        protected void showPopupMenu(MouseEvent mouseEvent) {
            if (popupMenuShowing(mouseEvent))
                popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
        
        /**
         * ポップアップメニュー表示時の処理を行います。
         * @param mouseEvent 起動マウスイベント
         * 
         * @return ポップアップを表示する場合はtrue、しなければfalse
         */
        protected boolean popupMenuShowing(MouseEvent mouseEvent) {
            // Only dimension selectors of the current hypercube get a menu; the primary item
            // selector and unmatched selectors get none.
            if (!(mouseEvent.getSource() instanceof DimensionComponentCategorySelector))
                return false;
            selector = (DimensionComponentCategorySelector) mouseEvent.getSource();
            
            HypercubeDimensionRelationship currentHypercubeDimension = getRelationship(selector);
            if (currentHypercubeDimension == null)
                return false;
            
            // Without the arc model or known editability the menu still opens, with every item
            // disabled. Otherwise delete follows the editability of the dimension's link and every
            // link around it, edit follows the hypercube-dimension arc, and find is enabled.
            RelationLinkModel model = DimensionalTaxonomyUtils.getHypercubeDimensioneRelationLinkModel(currentHypercubeDimension.getHypercube(), currentHypercubeDimension);
            if (model == null || taxonomyEditability ==  null) {
                editDimAttrMenu.setEnabled(false);
                removeMenu.setEnabled(false);
                findElementMenu.setEnabled(false);
                
            } else {
                
                RelationLink link = dimensionTaxonomy.getTaxonomySet().getRelationLinkByAnchor((short) 3, currentHypercubeDimension.getDimensionItem().getElementDecl());
                if (link != null) {
                    boolean bEditable = isParentAndDescendantLinksEditable(currentHypercubeDimension.getHypercube().getXLinkRole(), link);
                    removeMenu.setEnabled(bEditable);
                }
                
                boolean editable = taxonomyEditability.isEditable(model.getLinkInformation());
                editDimAttrMenu.setEnabled(editable);
                
                findElementMenu.setEnabled(true);
            }
            
            return true;
        }
        
        /**
         * Hypercubeに含まれるディメンションアイテムの属性変更
         */
        protected void editDimensionAttributes() {
            // Acts on the selector remembered by the last popup.
            if (selector == null)
                return;
            
            HypercubeDimensionRelationship relationship = getRelationship(selector);
            
            if (editHandler != null) {
                editHandler.editHypercubeDimensionDimensionAttrs(relationship);
            }
        }
        
        /**
         * Hypercubeに含まれるディメンションを削除
         */
        protected void removeDimensionItem() {
            // Passes the relationship of the remembered selector to the handler for deletion.
            if (selector == null)
                return;
            
            HypercubeDimensionRelationship relationship = getRelationship(selector);

            if (editHandler != null) {
                editHandler.removeHypercubeDimensionRelationship(relationship);
            }
        }
       
        /**
         * ディメンションエレメントの検索 
         */
        protected void findElement() {
            // Finds the dimension element of the remembered selector.
            if (selector == null)
                return;
            
            HypercubeDimensionRelationship relationship = getRelationship(selector);
            
            if (editHandler != null) {
                editHandler.findElementDecl(relationship.getDimensionItem().getElementDecl());
            }
        }
        
        
        /**
         * カテゴリセレクタを元にRelationshipを検索し、取得します。
         * 
         * @param selector セレクタ
         * 
         * @return Relationship
         */
        protected HypercubeDimensionRelationship getRelationship(DimensionComponentCategorySelector selector) {
            // Returns the relationship in the shown hypercube whose dimension item is this
            // category's item, compared by identity. It is null for other categories or when no
            // hypercube is shown.
            DimensionComponentCategory category = selector.getDimensionComponentCategory();
            

            if (category instanceof XBRLDimensionsDimensionComponentCategory) {
                DimensionItem dimensionItem = ((XBRLDimensionsDimensionComponentCategory) category).getDimensionItem();

                HasHypercubeRelationship hasHypercube = hypercubePanel.getRelationship();
                if (hasHypercube == null)
                    return null;
                
                // 選択されているリレーションシップの取得。含まれるHypercubeが存在するかのチェック
                HypercubeDimensionRelationshipList relationshipList = hasHypercube.getHypercube().getHypercubeDimensionRelationships();
                int count = relationshipList.size();
                for (int i = 0; i < count; i++) {
                    HypercubeDimensionRelationship relationship = relationshipList.get(i);
                    if (relationship.getDimensionItem() == dimensionItem)
                        return relationship;
                }
            }
            
            return null;
        }
    }
    
    /**
     * Hypercubeを表示する部分のクラス
     * 
     *
     */
    public class HypercubePanel extends JPanel {
        
        /** リレーションシップ */
        private HasHypercubeRelationship relationship;
        
        /** Hypercubeラベル、クローズフラグ、Contextエレメントを表示するラベル */
        private JLabel hypercubeContentLabel, closedLabel, contextElementLabel;
        
        /** ドロップターゲットラベル */
        private JLabel dropTargetLabel;
        
        /** Editorオブジェクト */
        private EditorView editorView;
        
        /** カードレイアウトを持つパネル */
        private JPanel cardPanel;
        
        /** カードレイアウト */
        private CardLayout cardLayout;
        
        /** ディメンション属性変更 */
        private DefaultMenuItemInfo editDimAttrMenu;
        
        /** 削除 */
        private DefaultMenuItemInfo removeMenu;
        
        /** DTS上検索 */
        private DefaultMenuItemInfo findElementMenu;
        
        /** ドロップターゲット */
        private HypercubeDropTarget dropTarget;
        
        /**
         * コンストラクタ
         *
         */
        public HypercubePanel() {
            // Shows the selected item's hypercube with its closed and context element flags and a
            // menu button, or a drop label when no relationship is set. The two views are cards of
            // one CardLayout.
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            
            hypercubeContentLabel = new JLabel();
            hypercubeContentLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            hypercubeContentLabel.setIcon(XBRLDimensionIcons.HYPERCUBE_ICON);
            
            closedLabel = new JLabel();
            closedLabel.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
            closedLabel.setForeground(Color.BLUE);
            
            contextElementLabel = new JLabel();
            contextElementLabel.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
            contextElementLabel.setForeground(Color.BLUE);
            
            dropTargetLabel = new JLabel(MessageCreator.createMessage("xbrldimensionplugin.labelDropHypercube"));
            dropTargetLabel.setForeground(Color.GRAY);
            dropTargetLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            
            editDimAttrMenu = new DefaultMenuItemInfo("pane.dimension.menu.edithypercubedimattrs");
            editDimAttrMenu.setMenuString(MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"));
            editDimAttrMenu.setMenuWithDialog(true);
            editDimAttrMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    editDimensionAttributes();
                }
            });
            
            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removehypercube");
            removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
            removeMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    removeHypercube();
                }
            });
            
            findElementMenu = new FindElemMenuItemInfo();
            findElementMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    findElement();
                }
            });
            
            DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(this);
            menuCreator.addMenuItem(editDimAttrMenu);
            menuCreator.addMenuItem(removeMenu);
            menuCreator.addSeparator();
            menuCreator.addMenuItem(findElementMenu);
            
            JPopupMenu popupMenu = menuCreator.createPopupMenu();
            
            MenuButton menuBtn = new MenuButton("");
            menuBtn.setPopupMenu(popupMenu);
            
            JPanel content = new JPanel(new BorderLayout());
            content.setOpaque(true);
            content.setBackground(Color.WHITE);
            content.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            content.add(hypercubeContentLabel, BorderLayout.CENTER);
            
            JPanel addLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
            addLabelPanel.setOpaque(false);
            addLabelPanel.add(closedLabel);
            addLabelPanel.add(contextElementLabel);
            content.add(addLabelPanel, BorderLayout.EAST);
            
            JPanel elemPanel = new JPanel(new BorderLayout(5, 5));
            elemPanel.add(content, BorderLayout.CENTER);
            elemPanel.add(menuBtn, BorderLayout.EAST);
            
            JPanel dropPane = new JPanel(new BorderLayout());
            dropPane.setOpaque(true);
            dropPane.setBackground(Color.WHITE);
            dropPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            dropPane.add(dropTargetLabel, BorderLayout.NORTH);
            
            cardLayout = new CardLayout();
            cardPanel = new JPanel(cardLayout);
            cardPanel.add(elemPanel, "info");
            cardPanel.add(dropPane, "drop");
            // The info card is shown until updateLabel switches to the drop card.
            cardLayout.show(cardPanel, "info");
            add(cardPanel, BorderLayout.NORTH);
            
            dropTarget = new HypercubeDropTarget(dropTargetLabel);
        }
        
        /**
         * 設定されたRelationshipオブジェクトを返します。
         * 
         * @return Relationshipオブジェクト
         */
        public HasHypercubeRelationship getRelationship() {
            return relationship;
        }
        
        /**
         * Relationshipオブジェクトを設定します。
         * 
         * @param relationship セットするRelationshipオブジェクト
         */
        public void setRelationship(HasHypercubeRelationship relationship) {
            // Every change refreshes both the label and the menus.
            this.relationship = relationship;
            updateLabel();
            updateMenus();
        }
        
        /**
         * メニューを設定します。
         */
        public void updateMenus() {
            // Delete starts disabled and is enabled only when the hypercube's link and all related
            // links are editable. Edit follows the has-hypercube arc. Without a relationship or
            // editability, every item ends disabled.
            removeMenu.setEnabled(false);
            
            if (relationship != null && taxonomyEditability != null) {
                findElementMenu.setEnabled(true);
                
                RelationLink link = dimensionTaxonomy.getTaxonomySet().getRelationLinkByAnchor((short) 3, relationship.getHypercube().getElementDecl());
                if (link != null) {
                    boolean bEditable = isParentAndDescendantLinksEditable(relationship.getPrimaryItem().getXLinkRole(), link);
                    removeMenu.setEnabled(bEditable);
                }

                RelationLinkModel model = DimensionalTaxonomyUtils.getHasHypercubeRelationLinkModel(relationship.getPrimaryItem(), relationship);
                if (model == null) {
                    editDimAttrMenu.setEnabled(false);
                } else {
                    boolean editable = taxonomyEditability.isEditable(model.getLinkInformation());
                    editDimAttrMenu.setEnabled(editable);
                }
                
            } else {
                editDimAttrMenu.setEnabled(false);
                findElementMenu.setEnabled(false);
            }
        }
        
        /**
         * HassCubeの属性変更
         */
        protected void editDimensionAttributes() {
            if (editHandler != null) {
                editHandler.editHasHypercubeDimensionAttrs(relationship);
            }
        }
        
        /**
         * HassCubeを削除
         */
        protected void removeHypercube() {
            if (editHandler != null) {
                editHandler.removeHasHypercubeRelationship(relationship);
            }
        }
       
        /**
         * HassCubeエレメントの検索 
         */
        protected void findElement() {
            if (relationship == null || editHandler == null)
                return;

            editHandler.findElementDecl(relationship.getHypercube().getElementDecl());
        }
        
        /**
         * ラベル情報を更新します。
         * 
         */
        public void updateLabel() {
            // The label uses the editor view's label text, or prefix:name when there is no view.
            // The flags show as [closed] or [open] and as [scenario] or [segment].
            if (relationship != null) {
                ElementDecl hypercubeElemDecl = relationship.getHypercube().getElementDecl();
                String label;
                if (editorView != null)
                    label = editorView.getLabelString(hypercubeElemDecl);
                else
                    label = hypercubeElemDecl.getPrefix() + ":" + hypercubeElemDecl.getName();
                
                hypercubeContentLabel.setText(label);
                
                if (relationship.isClosed())
                    closedLabel.setText("[closed]");
                else
                    closedLabel.setText("[open]");
                
                if (relationship.getContextElement() == ContextElementType.SCENARIO)
                    contextElementLabel.setText("[scenario]");
                else
                    contextElementLabel.setText("[segment]");
                cardLayout.show(cardPanel, "info");
                
            } else {
                // ドロップパネルを表示
                cardLayout.show(cardPanel, "drop");
            }
        }
        
        /**
         * EditorViewオブジェクトを返します。
         * 
         * @return EditorView
         */
        public EditorView getEditorView() {
            return editorView;
        }
        
        /**
         * EditorViewを設定します。
         * 
         * @param editorView セットするEditorView
         */
        public void setEditorView(EditorView editorView) {
            this.editorView = editorView;
        }

        private class HypercubeDropTarget extends ElementDeclDropTarget {

            /**
             * The context element and closed values of the last accepted dialog, reused as the
             * defaults for the next drop in this panel.
             */
            private String prevContextElement;

            private String prevClosed;

            public HypercubeDropTarget(JComponent component) {
                super(component);
            }

            protected void dimensionComponentDropped(
                DimensionComponent[] dimensionComponents) {
                // do nothing
            }

            protected void elementDropped(ElementDecl[] roots) {
                // Adds a hypercube to the selected domain member. Only the first dropped element
                // counts, it must be a hypercube item, and a member has to be selected in the
                // primary item list.
                if (roots.length == 0) {
                    return;
                }

                ElementDecl hypercubeElement = roots[0];
                if (!DimensionalTaxonomyUtils.isHypercubeItem(hypercubeElement)) {
                    return;
                }

                DomainMember domainMember = primaryItemPanel.getDomainMember();
                if (domainMember == null) {
                    return;
                }

                HasHypercubeAttrSettingPanel addHasHypercubePanel2 = new HasHypercubeAttrSettingPanel(
                    false);
                addHasHypercubePanel2.setTaxonomySet(dimensionTaxonomy
                    .getTaxonomySet());
                addHasHypercubePanel2.setEditorView(editorView);

                // Target role candidates are the roles where the hypercube already has
                // hypercube-dimension arcs, other than the current role.
                String[] rolesContainsDRS = getTargetRolesContainsArc(
                    hypercubeElement, primaryItemPanel.getXLinkRole(),
                    "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
                addHasHypercubePanel2.setTargetRoleCandidates(rolesContainsDRS);

                // On the first drop, the defaults come from the first has-hypercube relationship
                // found among the root primary items that is not notAll. With none, they are
                // segment and closed true. Later drops reuse the previous choices.
                if (prevContextElement == null) {
                    // take the defaults from the first "all" relationship of the root primary items
                    boolean isResolved = false;
                    final PrimaryItemList rootPrimaryItems = dimensionTaxonomy
                        .getRootPrimaryItems();
                    final int size = rootPrimaryItems.size();
                    for (int i = 0; i < size; i++) {
                        final PrimaryItem pi = rootPrimaryItems.get(i);
                        final HasHypercubeRelationshipList hasHypercubeRelationships = pi
                            .getHasHypercubeRelationships();
                        final int hrSize = hasHypercubeRelationships.size();
                        for (int j = 0; j < hrSize; j++) {
                            final HasHypercubeRelationship hasHypercubeRelationship = hasHypercubeRelationships
                                .get(j);

                            if (hasHypercubeRelationship.getType() == HasHypercubeRelationshipType.NOT_ALL) {
                                continue;
                            }

                            if (hasHypercubeRelationship.getContextElement() == ContextElementType.SCENARIO) {
                                addHasHypercubePanel2.setContextElementAttrValue("scenario");
                            } else {
                                addHasHypercubePanel2.setContextElementAttrValue("segment");
                            }

                            if (hasHypercubeRelationship.isClosed()) {
                                addHasHypercubePanel2.setUseDefaultValue(false);
                                addHasHypercubePanel2.setClosedAttrValue(true);
                            } else {
                                addHasHypercubePanel2.setUseDefaultValue(true);
                                addHasHypercubePanel2.setClosedAttrValue(false);
                            }

                            isResolved = true;
                            break;
                        }

                        if (isResolved) {
                            break;
                        }
                    }

                    if (!isResolved) {
                        addHasHypercubePanel2.setContextElementAttrValue("segment");
                        addHasHypercubePanel2.setUseDefaultValue(false);
                        addHasHypercubePanel2.setClosedAttrValue(true);
                    }
                } else {
                    addHasHypercubePanel2.setContextElementAttrValue(prevContextElement);
                    if ("true".equals(prevClosed)) {
                        addHasHypercubePanel2.setUseDefaultValue(false);
                        addHasHypercubePanel2.setClosedAttrValue(true);
                    } else {
                        addHasHypercubePanel2.setUseDefaultValue(true);
                        addHasHypercubePanel2.setClosedAttrValue(false);
                    }
                }

                FormValidationOKCancelDialog dialog2 = new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this), MessageCreator
                        .createMessage("xbrldimensionplugin.comAddHypercubeRelationship"),
                    addHasHypercubePanel2);

                dialog2.pack();
                if (dialog2.getWidth() < 400) {
                    dialog2.setSize(400, dialog2.getHeight());
                }
                SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this),
                    dialog2);
                dialog2.setVisible(true);
                dialog2.dispose();

                if (!dialog2.isAccepted()) {
                    return;
                }

                TaxonomyEditInformation taxonomyEditInformation = new TaxonomyEditInformation();
                taxonomyEditInformation.setNewElementDecl(false);
                taxonomyEditInformation.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());

                RelationLinkManipulationInformation relationLinkManipulationInformation = new RelationLinkManipulationInformation();

                // The new arc is an all arc from the selected member to the hypercube, in the
                // primary item panel's role, with manipulation type 1 and order 1.0.
                relationLinkManipulationInformation
                    .setArcrole("http://xbrl.org/int/dim/arcrole/all");
                relationLinkManipulationInformation.setParentElementDecl(domainMember
                    .getElementDecl());
                relationLinkManipulationInformation
                    .setChildElementDecl(hypercubeElement);
                relationLinkManipulationInformation
                    .setLinkType((short) 3);
                relationLinkManipulationInformation
                    .setManipulationType(1);
                relationLinkManipulationInformation.setOrder(1.0d);
                relationLinkManipulationInformation
                    .setXLinkRole(primaryItemPanel.getXLinkRole());

                // Using the default leaves the closed attribute unset and remembers "false" for
                // the next dialog. Otherwise the explicit value is both written and remembered.
                if (addHasHypercubePanel2.isUseDefaultValue()) {
                    prevClosed = "false";
                    relationLinkManipulationInformation.setClosed(null);
                } else {
                    prevClosed = String.valueOf(addHasHypercubePanel2
                        .getClosedAttrValue());
                    relationLinkManipulationInformation.setClosed(prevClosed);
                }

                prevContextElement = addHasHypercubePanel2
                    .getContextElementAttrValue();
                relationLinkManipulationInformation
                    .setContextElement(prevContextElement);

                if (addHasHypercubePanel2.getTargetRole() != null) {
                    relationLinkManipulationInformation
                        .setTargetRole(addHasHypercubePanel2.getTargetRole());
                }

                taxonomyEditInformation
                    .addRelationLinkManipulation(relationLinkManipulationInformation);

                if (editHandler != null) {
                    editHandler.hypercubeAdded(taxonomyEditInformation);
                }
            }

        }

    }

    // -------------------------------------------------------------------------
    // Classes
    // -------------------------------------------------------------------------
    /**
     * This class provides the routings using component of PrimaryItem selection,
     * that includes PrimaryItem selection ComboBox and Label of dropping primary
     * item.
     */
    public class PrimaryItemSelectionPanel extends JPanel {
        // -----------------------------------------------------------------
        // Members
        // -----------------------------------------------------------------
        /**
         * The model of primary item combo box. 
         */
        private DefaultComboBoxModel primaryItemComboBoxModel;

        /**
         * The primary item combo box.
         */
        private JComboBox primaryItemComboBox;

        private DimensionalTaxonomy dimnensionalTaxonomy;

        /** The current xlink:role. */
        private String curXLinkRole;

        private PrimaryItemListCellRenderer renderer;

        private ActionListener primaryItemActionListener;
        /** The label which shows a target of drop. */
        private JLabel dropTargetLabel;


        /** The menu item information of add menu. */
        private DefaultMenuItemInfo addMenu;
        /** The menu item information of remove menu. */
        private DefaultMenuItemInfo removeMenu;
        /** The menu item information of find element menu. */
        private DefaultMenuItemInfo findElementMenu;

        private JButton cancelButton;

        private JPanel cardPanel;

        private CardLayout cardLayout;
        
        private Map xlinkRoleRootOnlyDomainMemberMap = new HashMap();
        
        private PrimaryItemDropTarget dropTarget;

        public PrimaryItemSelectionPanel() {
            setLayout(new BorderLayout());

            // The combo box lists root primary items and plain domain members for the current
            // role. Its renderer takes the editor view through setEditorView.
            primaryItemComboBoxModel = new DefaultComboBoxModel();

            primaryItemComboBox = new JComboBox(primaryItemComboBoxModel);
            primaryItemComboBox.setPreferredSize(new Dimension(400, 20));
            renderer = new PrimaryItemListCellRenderer();
            primaryItemComboBox.setRenderer(renderer);

            primaryItemComboBox.addActionListener(primaryItemActionListener);

            // Selection changes run primaryItemSelectionChanged. updateComboBox detaches this
            // listener while it rebuilds the list.
            primaryItemActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    primaryItemSelectionChanged();
                }
            };

            dropTargetLabel = new JLabel(MessageCreator
                .createMessage("xbrldimensionplugin.labelDropPrimaryItem"));
            dropTargetLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.BLACK), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
            dropTargetLabel.setOpaque(true);
            dropTargetLabel.setForeground(Color.GRAY);
            dropTargetLabel.setBackground(Color.WHITE);

            // Leaves the drop card opened by addPrimaryItem and returns to the list.
            cancelButton = new JButton(MessageCreator.createMessage("common.buttonCancel"));
            cancelButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    cancelAddPrimaryItem();
                }

            });

            addMenu = new DefaultMenuItemInfo("pane.dimension.menu.addprimatyitem");
            addMenu.setMenuString(MessageCreator.createMessage("common.buttonAdd"));
            addMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    addPrimaryItem();
                }
            });

            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removeprimaryitem");
            removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
            removeMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    removePrimaryItem();
                }
            });

            findElementMenu = new FindElemMenuItemInfo();
            findElementMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    findElement();
                }
            });

            DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(this);
            creator.addMenuItem(addMenu);
            creator.addMenuItem(removeMenu);
            creator.addSeparator();
            creator.addMenuItem(findElementMenu);
            JPopupMenu popupMenu = creator.createPopupMenu();
            MenuButton menuButton = new MenuButton("");
            menuButton.setPopupMenu(popupMenu);

            JPanel comboboxPanel = new JPanel(new BorderLayout());
            JPanel pp1 = new JPanel(new BorderLayout());
            pp1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            pp1.add(primaryItemComboBox);
            comboboxPanel.add(pp1);

            JPanel pp2 = new JPanel();
            pp2.add(menuButton);
            comboboxPanel.add(pp2, BorderLayout.EAST);

            JPanel dropTargetPanel = new JPanel(new BorderLayout());

            JPanel dropTargetPanel2 = new JPanel(new BorderLayout());
            dropTargetPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
            dropTargetPanel2.add(dropTargetLabel, BorderLayout.CENTER);
            dropTargetPanel.add(dropTargetPanel2);

            JPanel ttpp2 = new JPanel();
            ttpp2.add(cancelButton);
            dropTargetPanel.add(ttpp2, BorderLayout.EAST);

            
            // The list card holds the combo box and menu button. The drop card holds the label for
            // dropping a new primary item, plus the cancel button when the list is not empty.
            cardLayout = new CardLayout();
            cardPanel = new JPanel(cardLayout);
            final String CARD_LIST_PRIMARYITEM = "list";
            final String CARD_DROP_TARGET = "drop";
            cardPanel.add(comboboxPanel, CARD_LIST_PRIMARYITEM);
            cardPanel.add(dropTargetPanel, CARD_DROP_TARGET);
            cardLayout.show(cardPanel, CARD_LIST_PRIMARYITEM);

            add(cardPanel, BorderLayout.NORTH);

            dropTarget = new PrimaryItemDropTarget(dropTargetLabel);

        }

        public DimensionalTaxonomy getTemplateTaxonomy() {
            return dimnensionalTaxonomy;
        }

        public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
            // Cached data is cleared only when the taxonomy set itself changes, not when another
            // taxonomy object for the same set arrives.
            if (this.dimnensionalTaxonomy == null || this.dimnensionalTaxonomy.getTaxonomySet() != dimensionalTaxonomy
                .getTaxonomySet()) {
                xlinkRoleRootOnlyDomainMemberMap.clear();
            }
            
            this.dimnensionalTaxonomy = dimensionalTaxonomy;

            updateComboBox();
        }

        public String getXLinkRole() {
            return curXLinkRole;
        }

        public void setXLinkRole(String xlinkRole) {
            this.curXLinkRole = xlinkRole;

            updateComboBox();
        }

        public void updateComboBox() {
            // With no taxonomy or role the list is emptied and the list card shown.
            if (dimnensionalTaxonomy == null || curXLinkRole == null) {
                primaryItemComboBoxModel.removeAllElements();

                cardLayout.show(cardPanel, "list");

                updateMenus();
                return;
            }

            // The selected element is remembered so it can be selected again after the rebuild.
            ElementDecl selectedElementDecl = null;

            final Object selectedItem = primaryItemComboBox.getSelectedItem();
            if (selectedItem instanceof DomainMember) {
                selectedElementDecl = ((DomainMember) selectedItem).getElementDecl();
            }

            // Detaching the listener keeps the clear and refill from firing a selection change for
            // every step; the single call at the end reports the result.
            primaryItemComboBox.removeActionListener(primaryItemActionListener);
            primaryItemComboBoxModel.removeAllElements();

            PrimaryItemList rootPrimaryItems = dimnensionalTaxonomy.getRootPrimaryItems(curXLinkRole);

            Set displayedPrimaryItemElementDeclSet = new HashSet();

            // A root primary item is listed only with exactly one has-hypercube relationship that
            // is not notAll, and when isRootPrimaryItem holds. Its element and the domain roots of
            // its explicit dimensions are recorded so they are not listed again as plain members.
            int rootPrimaryItemsLength = rootPrimaryItems.size();
            for (int i = 0; i < rootPrimaryItemsLength; i++) {
                PrimaryItem primaryItem = rootPrimaryItems.get(i);
                HasHypercubeRelationshipList hasHypercubeRelationshipList = primaryItem
                    .getHasHypercubeRelationships();
                if (hasHypercubeRelationshipList.size() == 1
                    && hasHypercubeRelationshipList.get(0).getType() != HasHypercubeRelationshipType.NOT_ALL) {
                    
                    if (isRootPrimaryItem(primaryItem.getElementDecl(), curXLinkRole)) {
                        primaryItemComboBoxModel.addElement(primaryItem);
                        
                        displayedPrimaryItemElementDeclSet.add(primaryItem.getElementDecl());
                        
                        addDomainMemberDecls(primaryItem,
                            displayedPrimaryItemElementDeclSet);
                    }
                    
                }
            }

            DomainMemberList rootDomainMembers = dimnensionalTaxonomy.getRootDomainMemberSet()
                .getRootDomainMembers(curXLinkRole);

            Set rootDomainMemberSet = new HashSet(rootDomainMembers.size());
            
            // Root domain members are listed together with their subtree in this role. They are
            // skipped if they contain an element already listed, are domain-typed, already carry
            // all or notAll arcs, or are the domain of a dimension in this role.
            int rootDomainMembersLength = rootDomainMembers.size();
            for (int i = 0; i < rootDomainMembersLength; i++) {
                DomainMember rootDomainMember = rootDomainMembers.get(i);
                
                rootDomainMemberSet.add(rootDomainMember.getElementDecl());
                
                if (containsPrimaryItem(rootDomainMember,
                    displayedPrimaryItemElementDeclSet)) {
                    continue;
                }

                if (DimensionIconResolver.isDomainItemType(rootDomainMember
                    .getElementDecl())) {
                    continue;
                }

                if (!isPrimaryItemCandidate(rootDomainMember.getElementDecl())) {
                    continue;
                }
                
                // skip members that are the domain of a dimension
                LinkModelList parentDomainMemberModels = rootDomainMember.getElementDecl()
                    .getParentRelationLinkModels((short) 3,
                        RelationLink.FILTER_DO_NOTHING, curXLinkRole,
                        "http://xbrl.org/int/dim/arcrole/dimension-domain");
                if (parentDomainMemberModels.size() > 0) {
                    continue;
                }

                addDomainMembersToComboBox(rootDomainMember);

                displayedPrimaryItemElementDeclSet.add(rootDomainMember.getElementDecl());
            }

            // Anchors of the link operator's links for this role that are not yet listed and are
            // not root members are added as new domain members, provided they are plain items
            // without hypercube arcs.
            List mappedRelationLinks = linkOperator.getMapXLinkRoleValue(curXLinkRole);
            if (mappedRelationLinks != null) {
                int mappedRelationLinksLength = mappedRelationLinks.size();
                for (int i = 0; i < mappedRelationLinksLength; i++) {
                    RelationLink relationLink = (RelationLink) mappedRelationLinks.get(i);
                    if (!displayedPrimaryItemElementDeclSet.contains(relationLink.getAnchor()) && !rootDomainMemberSet.contains(relationLink.getAnchor())) {
                        ElementDecl anchorElement = (ElementDecl) relationLink.getAnchor();
                        if (DimensionalTaxonomyUtils.isHypercubeItem(anchorElement) 
                            || DimensionalTaxonomyUtils.isDimensionItem(anchorElement)
                            || !anchorElement.isItemDecl() 
                            || DimensionIconResolver.isDomainItemType(anchorElement)
                            || !isPrimaryItemCandidate((ElementDecl) relationLink.getAnchor())) {
                            continue;
                        }

                        DomainMemberImpl domainMember = new DomainMemberImpl(dimensionTaxonomy,
                            relationLink, curXLinkRole);
                        
                        primaryItemComboBoxModel.addElement(domainMember);
                    }
                }
                
                // Within this branch the earlier selection is restored by matching elements.
                int size = primaryItemComboBoxModel.getSize();
                for (int i = 0; i < size; i++) {
                    DomainMember domainMember = (DomainMember) primaryItemComboBoxModel.getElementAt(i);
                    if (domainMember.getElementDecl() == selectedElementDecl) {
                        primaryItemComboBox.setSelectedIndex(i);
                        break;
                    }
                }
            }

            primaryItemComboBox.addActionListener(primaryItemActionListener);

            // An empty list shows the drop card without cancel, since there is nothing to go back
            // to.
            if (curXLinkRole == null || primaryItemComboBoxModel.getSize() <= 0) {
                cardLayout.show(cardPanel, "drop");
                cancelButton.setVisible(false);
            } else {
                cardLayout.show(cardPanel, "list");
                cancelButton.setVisible(true);
            }

            // The hypercube panel, table and menus follow the rebuilt list through this call.
            primaryItemSelectionChanged();
        }

        private void addDomainMembersToComboBox(DomainMember domainMember) {
            // Adds the member and then its descendants depth-first, stopping at members of other
            // roles. A member that fails isPrimaryItemCandidate is left out together with its
            // whole subtree.
            if (curXLinkRole.equals(domainMember.getXLinkRole())) {
                if (!isPrimaryItemCandidate(domainMember.getElementDecl())) {
                    return;
                }
                
                primaryItemComboBoxModel.addElement(domainMember);

                DomainMemberList domainMemberList = domainMember.getChildren();
                int length = domainMemberList.size();
                for (int i = 0; i < length; i++) {
                    addDomainMembersToComboBox(domainMemberList.get(i));
                }
            }
        }

        private boolean isPrimaryItemCandidate(ElementDecl item) {
            // An element with all or notAll child arcs in the current role already holds a
            // hypercube and is reached through the primary item path, so it is not offered as a
            // plain member.
            LinkModelList list = item.getChildRelationLinkModels((short) 3,
                RelationLink.FILTER_RESOLVING, curXLinkRole, null);

            final int length = list.size();
            for (int j = 0; j < length; j++) {
                String arcrole = list.get(j).getLinkInformation().getArc().getArcrole();

                if ("http://xbrl.org/int/dim/arcrole/all".equals(arcrole)
                    || "http://xbrl.org/int/dim/arcrole/notAll".equals(arcrole)) {
                    return false;
                }
            }
            return true;
        }

        private void addDomainMemberDecls(PrimaryItem rootPrimaryItem, Set rootDomainDeclSet) {
            // Adds the root domain member elements of every explicit dimension in the item's
            // hypercubes to the set; typed dimensions contribute nothing.
            HasHypercubeRelationshipList hasHypercubeRelationships = rootPrimaryItem
                .getHasHypercubeRelationships();

            int length = hasHypercubeRelationships.size();
            for (int i = 0; i < length; i++) {
                HasHypercubeRelationship hasHypercubeRelationship = hasHypercubeRelationships.get(i);
                HypercubeDimensionRelationshipList hypercubeDimensionRelationships = hasHypercubeRelationship
                    .getHypercube().getHypercubeDimensionRelationships();

                int dimensionSetLength = hypercubeDimensionRelationships.size();
                for (int j = 0; j < dimensionSetLength; j++) {
                    DimensionItem dimensionItem = hypercubeDimensionRelationships.get(j)
                        .getDimensionItem();

                    if (dimensionItem.getType() != DimensionItemType.EXPLICIT) {
                        continue;
                    }

                    ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem) dimensionItem;
                    DimensionDomainRelationshipList dimeinsionDomainRelationships = explicitDimensionItem
                        .getDimensionDomainRelationships();

                    int domainRelationshipLength = dimeinsionDomainRelationships.size();
                    for (int k = 0; k < domainRelationshipLength; k++) {
                        rootDomainDeclSet.add(dimeinsionDomainRelationships.get(k)
                            .getDomainMember().getElementDecl());
                    }
                }
            }
        }

        private boolean containsPrimaryItem(DomainMember domainMember,
            Set rootPrimaryItemElementDeclSet) {

            // True when the member or any of its descendants is in the set.
            if (rootPrimaryItemElementDeclSet.contains(domainMember.getElementDecl())) {
                return true;
            }

            DomainMemberList children = domainMember.getChildren();

            int length = children.size();
            for (int i = 0; i < length; i++) {
                DomainMember domainMember2 = children.get(i);
                if (containsPrimaryItem(domainMember2,
                    rootPrimaryItemElementDeclSet)) {
                    return true;
                }
            }

            return false;
        }

        private void primaryItemSelectionChanged() {
            // Menus are refreshed first, then the outer panel updates visibility and the table.
            updateMenus();

            primaryItemChanged();
        }

        public EditorView getEditorView() {
            return renderer.getEditorView();
        }

        public void setEditorView(EditorView editorView) {
            renderer.setEditorView(editorView);
        }

        protected void cancelAddPrimaryItem() {
            // Back on the list card, the selected item counts again for the hypercube and table.
            cardLayout.show(cardPanel, "list");
            primaryItemSelectionChanged();
        }

        protected void addPrimaryItem() {
            // On the drop card getPrimaryItem returns null, so the refresh hides the hypercube and
            // table while a new primary item is being added.
            cardLayout.show(cardPanel, "drop");
            primaryItemSelectionChanged();
        }

        /**
         * Executes remove a primary item or a domain member.
         */
        protected void removePrimaryItem() {
            // Asks the handler to delete the selected primary item, or else the selected domain
            // member.
            if (editHandler != null) {
                if (getPrimaryItem() != null) {
                    editHandler.removeRootPrimaryItem(getPrimaryItem());
                } else if (getDomainMember() != null) {
                    editHandler.removeRootPrimaryItem(getDomainMember());
                }
            }
        }

        /**
         * Executes find element.
         */
        protected void findElement() {
            // Finds the selected item's element and asks the handler to locate it.
            ElementDecl decl = null;
            PrimaryItem primaryItem = getPrimaryItem();
            if (primaryItem != null) {
                decl = primaryItem.getElementDecl();
            }
            DomainMember domainMember = getDomainMember();
            if (domainMember != null) {
                decl = domainMember.getElementDecl();
            }

            if (decl != null && editHandler != null) {
                editHandler.findElementDecl(decl);
            }
        }

        /**
         * Returns the selected primary item.
         * 
         * @return the selected primary item
         */
        public PrimaryItem getPrimaryItem() {
            // Returns null while the drop card is showing, so adding a new primary item counts as
            // having no selection.
            if (dropTargetLabel.isShowing()) {
                return null;
            }

            Object domainMember = primaryItemComboBox.getSelectedItem();
            if (domainMember instanceof PrimaryItem) {
                return (PrimaryItem)domainMember;
            }

            return null;
        }

        /**
         * Returns the selected domain member.
         * 
         * @return the selected domain member
         */
        public DomainMember getDomainMember() {
            if (dropTargetLabel.isShowing()) {
                return null;
            }

            Object domainMember = primaryItemComboBox.getSelectedItem();
            if (domainMember instanceof DomainMember) {
                return (DomainMember)domainMember;
            }
            return null;
        }

        /**
         * Updates the menus.
         */
        public void updateMenus() {
            // Add needs editability and a role. Delete also needs the selected item's link and all
            // related links to be editable. Find needs a selection.
            removeMenu.setEnabled(false);

            findElementMenu.setEnabled(false);

            if (taxonomyEditability != null && curXLinkRole != null) {
                addMenu.setEnabled(true);

                removeMenu.setEnabled(false);

                if (getPrimaryItem() != null) {
                    PrimaryItem primaryItem = getPrimaryItem();
                    RelationLink link = dimensionTaxonomy.getTaxonomySet()
                            .getRelationLinkByAnchor((short) 3, primaryItem.getElementDecl());

                    if (link != null) {
                        boolean isLinkEditable = isParentAndDescendantLinksEditable(curXLinkRole, link);

                        removeMenu.setEnabled(isLinkEditable);
                    }

                    findElementMenu.setEnabled(true);
                } else if (getDomainMember() != null) {
                    DomainMember domainMember = getDomainMember();
                    RelationLink link = dimensionTaxonomy.getTaxonomySet()
                            .getRelationLinkByAnchor((short) 3, domainMember.getElementDecl());

                    if (link != null) {
                        boolean isLinkEditable = isParentAndDescendantLinksEditable(curXLinkRole, link);

                        removeMenu.setEnabled(isLinkEditable);
                    }

                    findElementMenu.setEnabled(true);
                }
            } else {
                addMenu.setEnabled(false);
            }
        }

        // -----------------------------------------------------------------
        // Classes
        // -----------------------------------------------------------------
        /**
         * This class provides routings for dropping of element declarations.
         */
        private class PrimaryItemDropTarget extends ElementDeclDropTarget {
            /**
             * @see ElementDeclDropTarget#ElementDeclDropTarget
             * 
             * @param c a component
             */
            public PrimaryItemDropTarget(JComponent c) {
                super(c);
            }

            /**
             * @see ElementDeclDropTarget#dimensionComponentDropped(DimensionComponent[])
             */
            protected void dimensionComponentDropped(DimensionComponent[] dimensionComponent) {
                // do nothing.
            }

            /**
             * @see ElementDeclDropTarget#elementDropped(ElementDecl[])
             */
            protected void elementDropped(ElementDecl[] elementDecl) {
                // Only the first dropped element is used, and it must be a plain item that is
                // neither domain-typed, a hypercube nor a dimension.
                if (elementDecl.length == 0) {
                    return;
                }

                ElementDecl decl = elementDecl[0];

                // if the element declaration is not a plain item, don't
                // add.
                if (!decl.isItemDecl() || DimensionIconResolver.isDomainItemType(decl) || DimensionalTaxonomyUtils.isHypercubeItem(decl)
                        || DimensionalTaxonomyUtils.isDimensionItem(decl)) {
                    return;
                }

                // if the element not present in this primary item
                // selection component, add it.
                int i;
                int size = primaryItemComboBoxModel.getSize();

                // Each listed primary item tree is checked first; an element already used there as
                // a primary item or domain member shows an error. An element that is already
                // listed is selected instead of added again.
                for (i = 0; i < size; i++) {
                    DomainMember domainMember = (DomainMember)primaryItemComboBoxModel
                            .getElementAt(i);

                    if (domainMember instanceof PrimaryItem &&
                            checkUsedAsDomainMemberOrPrimaryItem((PrimaryItem)domainMember, decl, true, true)) {
                        return;
                    }

                    if (domainMember.getElementDecl() == decl) {
                        // select this domain member
                        primaryItemComboBox.setSelectedIndex(i);
                        primaryItemSelectionChanged();
                        return;
                    }
                }

                // Otherwise the handler adds it as a root primary item in the current role, the
                // list is rebuilt, and the new entry is selected if it is found.
                if (editHandler != null) {
                    editHandler.addRootPrimaryItem(curXLinkRole, decl);

                    updateComboBox();

                    size = primaryItemComboBoxModel.getSize();

                    for (i = 0; i < size; i++) {
                        DomainMember domainMember = (DomainMember) primaryItemComboBoxModel.getElementAt(i);

                        if (domainMember.getElementDecl() == decl) {
                            primaryItemComboBox.setSelectedIndex(i);
                            primaryItemSelectionChanged();
                            return;
                        }
                    }

                }
            }
        }

    }

    /**
     * This class provides the routings using component of xlink:role
     * selection.
     */
    public class XLinkRoleSelectionPanel extends JPanel {
        private DefaultComboBoxModel xlinkRoleComboBoxModel;
        private XLinkRoleComboBox xlinkRoleComboBox;

        /** 
         * The menu item information of add menu. 
         */
        private DefaultMenuItemInfo addMenu;

        /**
         * The menu item information of edit menu.
         */
        private DefaultMenuItemInfo editMenu;

        /**
         * The menu item information of remove menu.
         */
        private DefaultMenuItemInfo removeMenu;

        /**
         * The menu item information of specifies whether hiding empty
         * extended roles.
         */
        private DefaultCheckBoxMenuItemInfo hideEmptyRoles;

        private TaxonomySet taxonomySet;

        /**
         * The editor view. 
         */
        private EditorView editorView;

        private ActionListener xlinkRoleActionListener;

        /**
         * Creates the xlink:role selection panel.
         */
        public XLinkRoleSelectionPanel() {
            setLayout(new BorderLayout());
            // Create ComboBox for xlink:role
            xlinkRoleComboBoxModel = new DefaultComboBoxModel();
            // The role list comes from the link operator or, when empty roles are hidden, from the
            // root primary items. Selecting a role drives the primary item list.
            xlinkRoleComboBox = new XLinkRoleComboBox();
            xlinkRoleComboBox.setModel(xlinkRoleComboBoxModel);

            ItemSelectionComboBoxPanel xlinkRolePanel = new ItemSelectionComboBoxPanel(xlinkRoleComboBox);

            xlinkRoleActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    xlinkRoleSelectionChanged();
                }
            };

            JPanel xlinkRolePanelTopMost = new JPanel(new BorderLayout());

            JPanel xlinkRolePanelTop = new JPanel(new BorderLayout());

            xlinkRolePanelTop.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            xlinkRolePanelTop.add(xlinkRolePanel, BorderLayout.CENTER);

            xlinkRolePanelTopMost.add(xlinkRolePanelTop);

            addMenu = new DefaultMenuItemInfo("pane.dimension.menu.addxlinkrole");

            addMenu.setMenuString(MessageCreator.createMessage("taxeditor.menu.addxlinkrole"));
            addMenu.setMenuWithDialog(true);
            addMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    addXLinkRole();
                }
            });

            editMenu = new DefaultMenuItemInfo("pane.dimension.menu.editxlinkrole");

            editMenu.setMenuString(MessageCreator.createMessage("taxeditor.menu.editxlinkrole"));
            editMenu.setMenuWithDialog(true);
            editMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo){
                    editXLinkRole();
                }
            });

            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removexlinkrole");

            removeMenu.setMenuString(MessageCreator.createMessage("taxeditor.menu.removeXLinkRole"));
            removeMenu.setMenuWithDialog(true);
            removeMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    removeXLinkRole();
                }
            });

            // updateComboBox reads this check box state; toggling it rebuilds the list.
            hideEmptyRoles =
                    new DefaultCheckBoxMenuItemInfo("pane.dimension.menu.hideemptyroles");

            hideEmptyRoles.setState(false);

            hideEmptyRoles.setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuHideRolesWithNoHypercubes"));
            hideEmptyRoles.setMenuWithDialog(true);
            hideEmptyRoles.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    updateComboBox();
                }
            });

            DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(this);
            menuCreator.addMenuItem(addMenu);
            menuCreator.addMenuItem(editMenu);
            menuCreator.addMenuItem(removeMenu);
            menuCreator.addSeparator();
            menuCreator.addMenuItem(hideEmptyRoles);

            JPopupMenu popupMenu = menuCreator.createPopupMenu();

            MenuButton xlinkRoleMenuButton = new MenuButton("");
            xlinkRoleMenuButton.setPopupMenu(popupMenu);

            JPanel button_panel = new JPanel();
            button_panel.add(xlinkRoleMenuButton);
            xlinkRolePanelTopMost.add(button_panel, BorderLayout.EAST);
            add(xlinkRolePanelTopMost, BorderLayout.NORTH);
        }

        protected void editXLinkRole() {
            // Acts on the selected role, which may be null; xlinkRoleSelectionChanged disables
            // this menu item while nothing is selected.
            if (editHandler != null) {
                editHandler.editXLinkRole(getXLinkRole());
            }
        }

        protected void removeXLinkRole() {
            if (editHandler != null) {
                editHandler.removeXLinkRole(getXLinkRole());
            }
        }

        
        /**
         * Executes adding the xlink:role.
         */
        protected void addXLinkRole() {
            // The handler performs the add itself.
            if (editHandler != null) {
                Set roles = new HashSet();

                for (int i = 0; i < xlinkRoleComboBoxModel.getSize(); i++) {
                    roles.add(xlinkRoleComboBoxModel.getElementAt(i));
                }

                editHandler.addXLinkRole();
            }
        }

        /**
         * Returns the taxonomy set.
         * 
         * @return the taxonomy set
         */
        public TaxonomySet getTaxonomySet() {
            return taxonomySet;
        }

        /**
         * Sets the taxonomy set.
         * 
         * @param taxonomySet the taxonomy set
         */
        public void setTaxonomySet(TaxonomySet taxonomySet) {
            // A new taxonomy set rebuilds the list.
            this.taxonomySet = taxonomySet;
            xlinkRoleComboBox.setTaxonomySet(taxonomySet);
            updateComboBox();
        }

        /**
         * Returns the editor view.
         * 
         * @return the editor view
         */
        public EditorView getEditorView() {
            return editorView;
        }

        /**
         * Sets the editor view.
         * 
         * @param editorView the editor view
         */
        public void setEditorView(EditorView editorView) {
            this.editorView = editorView;
            xlinkRoleComboBox.setEditorView(editorView);
            updateComboBox();
        }

        /**
         * Updates the items of the combo box.
         */
        private void updateComboBox() {
            // Without a taxonomy set or link operator the list keeps its contents.
            if (taxonomySet == null || linkOperator == null) {
                return;
            }

            String oldRole = (String)xlinkRoleComboBox.getSelectedItem();

            xlinkRoleComboBox.removeActionListener(xlinkRoleActionListener);
            xlinkRoleComboBoxModel.removeAllElements();

            List roles = new ArrayList();

            // When hiding empty roles, only roles of root primary items with exactly one all-type
            // has-hypercube relationship that pass isRootPrimaryItem are kept, in first-seen
            // order. Otherwise the link operator's roles are used: the standard link role always,
            // and other roles only when their role type declares use on definition links.
            if (hideEmptyRoles.getState()) {
                PrimaryItemList rootPrimaryItems = dimensionTaxonomy.getRootPrimaryItems();

                for (int i = 0, size = rootPrimaryItems.size(); i < size; i++) {
                    PrimaryItem rootPrimaryItem = rootPrimaryItems.get(i);

                    if (!roles.contains(rootPrimaryItem.getXLinkRole()) &&
                            rootPrimaryItem.getHasHypercubeRelationships().size() == 1 &&
                            rootPrimaryItem.getHasHypercubeRelationships().get(0).getType() == HasHypercubeRelationshipType.ALL &&
                            isRootPrimaryItem(rootPrimaryItem.getElementDecl(), rootPrimaryItem.getXLinkRole())) {
                        roles.add(rootPrimaryItem.getXLinkRole());
                    }
                }
            } else {
                for (Iterator roleItr = linkOperator.getXLinkRoles(); roleItr.hasNext();) {
                    String role = (String)roleItr.next();

                    if ("http://www.xbrl.org/2003/role/link".equals(role)) {
                        roles.add(role);
                    } else {
                        RoleType roleType = XWandUtils.getRoleTypeByRoleURI(taxonomySet, role);

                        if (roleType != null &&
                                roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}definitionLink") != null &&
                                !roles.contains(role)) {
                            // Add if this role type has "usedOn" of definitionLink.
                            roles.add(role);
                        }
                    }
                }
            }

            // Sorting happens only when the editor view asks for it. The definition view types
            // sort by role definition, and the others sort the role strings.
            if (editorView != null) {
                if (editorView.isSortXLinkRoles()) {
                    // View types 1 and 3 sort by the role definitions;
                    // the others sort the role strings alphabetically.
                    if (editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION || editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE) {
                        // Sorting
                        XWandUtils.sortXLinkRolesByDefinition(taxonomySet, roles);
                    } else {
                        Collections.sort(roles);
                    }
                }
            }

            for (int i = 0; i < roles.size(); i++) {
                xlinkRoleComboBoxModel.addElement(roles.get(i));
            }

            // The old role is restored only if it is still present. Otherwise the selection stays
            // on the first role added, which DefaultComboBoxModel selects when an empty model gets
            // its first element.
            if (oldRole != null && roles.contains(oldRole)) {
                 xlinkRoleComboBox.setSelectedItem(oldRole);
            }

            xlinkRoleComboBox.addActionListener(xlinkRoleActionListener);

            // Fired once after the rebuild so the menus and the primary item list follow the
            // result.
            xlinkRoleSelectionChanged();
        }

        /**
         * This is called when the currently selected item is changed.
         */
        private void xlinkRoleSelectionChanged() {
            // Edit and delete need a selected role.
            boolean isAvailable = (xlinkRoleComboBox.getSelectedItem() != null);

            editMenu.setEnabled(isAvailable);
            removeMenu.setEnabled(isAvailable);

            xlinkRoleChanged();
        }

        /**
         * Returns the selected xlink:role.
         * 
         * @return the selected xlink:role
         */
        public String getXLinkRole() {
            return (String)xlinkRoleComboBox.getSelectedItem();
        }

        /**
         * Sets the selected xlink:role.
         * 
         * @param xlinkRole the xlink:role
         */
        public void setXLinkRole(String xlinkRole) {
            // The explicit call makes the primary item list follow the requested role.
            xlinkRoleComboBox.setSelectedItem(xlinkRole);
            xlinkRoleChanged();
        }
    }


    /**
     * This class represents the scroll pane for table which contains the matrix
     * of dimensional taxonomy.
     */
    private class DimensionTaxonomyTableScrollPane extends
            DimensionTableScrollPaneBase {
        // -----------------------------------------------------------------
        // Constructors
        // -----------------------------------------------------------------
        /**
         * Constructs an instance of DimensionTaxonomyTableScrollPane.
         * 
         * @param table the table object
         * @param converter the header string converter
         */
        public DimensionTaxonomyTableScrollPane(JTable table,
                HeaderStringConverter converter) {
            // Both headers take their structure from the outer model and use draggable, selectable
            // grid panes, so they can act as drag sources and drop targets. The outer constructor
            // casts their grid panes to that type.
            super(table, converter);
        }

        /**
         * @see com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase#createColumnHeader(javax.swing.JTable, com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter)
         */
        protected StructuredTableColumnHeaderBase createColumnHeader(JTable baseTable, HeaderStringConverter converter) {
            return new StructuredTableColumnHeaderBase(baseTable, converter) {
                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase#getHeaderProvider()
                 */
                protected StructuredTableHeaderProvider getHeaderProvider() {
                    // The outer table model supplies the column header structure.
                    return DimensionTaxonomyTableEditPanel.this.model;
                }

                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase#createGridCellPane()
                 */
                protected GridCellPane createGridCellPane() {
                    // Starts as an empty 0 by 0 sheet; the header fills it from the model.
                    return new DraggableSelectableGridCellPane(new DefaultStyledSheet(0, 0));
                }
            };
        }


        /**
         * @see com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase#createRowHeader(javax.swing.JTable, com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter)
         */
        protected StructuredTableRowHeaderBase createRowHeader(JTable baseTable, HeaderStringConverter converter) {
            return new StructuredTableRowHeaderBase(baseTable, converter) {
                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase#getHeaderProvider()
                 */
                protected StructuredTableHeaderProvider getHeaderProvider() {
                    // The outer table model supplies the row header structure.
                    return DimensionTaxonomyTableEditPanel.this.model;
                }

                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase#createGridCellPane()
                 */
                protected GridCellPane createGridCellPane() {
                    // The same grid type as the column header, so both headers support drag, drop
                    // and selection.
                    return new DraggableSelectableGridCellPane(new DefaultStyledSheet(0, 0));
                }
            };
        }
    }
}
