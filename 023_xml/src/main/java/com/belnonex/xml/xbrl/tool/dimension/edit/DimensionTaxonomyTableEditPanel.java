package com.belnonex.xml.xbrl.tool.dimension.edit;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.analyze.PrimaryItemDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.editlink.ExtendedDefinitionLinkOperator;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.property.DefaultDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorList;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListConstraint;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListImpl;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListManager;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategoryViewResolver;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.FlowLayoutStrategy;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.PageDimensionComponentCategorySelectorFactory;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.RowHeaderLayoutStrategy;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.TreeDimensionComponentCategorySelectorFactory;
import com.belnonex.xml.xbrl.tool.dimension.table.AbstractDimensionTaxonomyTableModel;
import com.belnonex.xml.xbrl.tool.dimension.table.DefaultInstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.DimensionLayoutMementoManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This panel edits a dimensional taxonomy as a table. Row, column and page selector lists lay out
 * the dimension categories, and the grid marks which cells are allowed.
 */
public class DimensionTaxonomyTableEditPanel extends JPanel {
	static {
		// These bundles must be registered before any constructor calls
		// MessageCreator.createMessage. The label keys used below come from them.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}
	protected JTable table;
	protected DimensionTaxonomyTableModel model;
	protected EditorView editorView;
	protected DimensionTaxonomyTableScrollPane scrollPane;
	protected JPanel tablePanel;

	private JPanel scrollPaneRowPanel;
	private JPanel emptyTableRowPanel;
	protected JPanel layoutButtonPanel;
	protected JButton layoutButton;
	protected JLabel tooManyCellsLabel;
	protected JLabel cellCountLabel;
	protected JPanel tooManyCellsLabelPanel;

	private DefaultInstanceSheetFilterProvider filterProvider;

	protected DimensionComponentCategorySelectorListImpl rowListPanel;
	protected DimensionComponentCategorySelectorListImpl colListPanel;
	protected DimensionComponentCategorySelectorListImpl pageListPanel;
	protected DimensionComponentCategorySelectorListManager categorySelectorManager;
	private int enumMode = 2;
	private HeaderStringConverter headerStringConverter;
	private DimensionComponentCategorySelectorList.LayoutStrategy rowHeaderLayoutStrategy;
	private DimensionComponentCategorySelectorList.LayoutStrategy flowLayoutStrategy;

	protected XLinkRoleSelectionPanel xlinkRolePanel;
	protected PrimaryItemSelectionPanel primaryItemPanel;
	protected HypercubePanel hypercubePanel;
	protected DimensionItemDropPanel dimensionItemPanel;
	protected JPanel hypercubeWholePanel;

	private DimensionalTaxonomy dimensionTaxonomy;
	private TaxonomyEditability taxonomyEditability;
	private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimCreator;
	private NotAllowdDimensionComponentManager notAllowManager;
	private DefaultDimensionComponentCategoryPropertyManager propertyManager;
	private DimensionLayoutMementoManager mementoManager;
	private boolean tooManyCells = false;
	private int maxCellCount = 50000;
	private JButton maxCellCountSettingButton;
	private DimensionTaxonomyTableEditHandler editHandler;
	private JRootPane rootPane;
	private JComponent dropMarkComponent;
	private PrimaryItem currentPrimaryItem;
	private ExtendedDefinitionLinkOperator linkOperator;

	public DimensionTaxonomyTableEditPanel() {
		setLayout(new BorderLayout());
		// The nested JRootPane gives this panel a glass pane of its own. The drop mark can then be
		// drawn over the table without touching the enclosing window's glass pane.
		rootPane = new JRootPane();
		add(rootPane);
		rootPane.getContentPane().setLayout(new BorderLayout());
		// A null layout lets the drop mark be placed by setBounds in glass-pane coordinates.
		JPanel panel = new JPanel(null);
		panel.setOpaque(false);
		rootPane.setGlassPane(panel);

		// JComponent is abstract, so an empty anonymous subclass is needed. Only its red 2 px
		// border is visible.
		dropMarkComponent = new JComponent() {
		};
		dropMarkComponent.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
		panel.add(dropMarkComponent);
		
		panel.setVisible(false);
		model = new DimensionTaxonomyTableModel();
		filterProvider = new DefaultInstanceSheetFilterProvider();
		// Abstract concepts are dropped from the column axis but kept on the row axis.
		filterProvider.setAbstractColumnIgnored(true);
		filterProvider.setAbstractRowIgnored(false);
		model.setFilterProvider(filterProvider);

		table = new JTable(model);
		table.setDefaultRenderer(Object.class, new DimensionTaxonomyTableCellRenderer());
		// With auto-resize off, columns keep their own widths and wide tables scroll horizontally
		// instead of squeezing.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(true);
		headerStringConverter = new PredefinedHeaderStringConverter();
		scrollPane = new DimensionTaxonomyTableScrollPane(table, headerStringConverter);
		
		tooManyCellsLabelPanel = new JPanel();
		// This stays hidden unless the table is suppressed for having too many cells.
		tooManyCellsLabelPanel.setVisible(false);
		tooManyCellsLabelPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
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

		FlowLayoutStrategy pageLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
		pageLayoutStrategy.setSelectorResizable(true);
		
		PageDimensionComponentCategorySelectorFactory pageFactory = new PageDimensionComponentCategorySelectorFactory();
		// Abstract members stay selectable on the page axis.
		pageFactory.setIgnoreAbstractMember(false);
		pageListPanel = new DimensionComponentCategorySelectorListImpl(pageFactory,  propertyManager);
		pageListPanel.setLayoutStrategy(pageLayoutStrategy);
		pageListPanel.getComponent().setPreferredSize(new Dimension(300, 30));
		pageListPanel.getComponent().setMinimumSize(new Dimension(100, 30));
					
		
		// The row list's layout follows the structured row header, so its selectors line up with
		// the header levels.
		rowHeaderLayoutStrategy = new RowHeaderLayoutStrategy(scrollPane.getStructuredTableRowHeader());
		flowLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
		rowListPanel = new DimensionComponentCategorySelectorListImpl(new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
		rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
		rowListPanel.getComponent().setSize(new Dimension(300, 40));
		
		FlowLayoutStrategy colLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
		colListPanel = new DimensionComponentCategorySelectorListImpl(new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
		colListPanel.setLayoutStrategy(colLayoutStrategy);
		colListPanel.getComponent().setPreferredSize(new Dimension(300, 40));
		
		
		DimensionComponentCategoryIconResolverImpl iconResolver = new DimensionComponentCategoryIconResolverImpl();
		pageListPanel.setCategoryIconResolver(iconResolver);
		rowListPanel.setCategoryIconResolver(iconResolver);
		colListPanel.setCategoryIconResolver(iconResolver);

		categorySelectorManager = new DimensionComponentCategorySelectorListManager(new DimensionComponentCategorySelectorList[] {
				rowListPanel, colListPanel, pageListPanel });

		
		// This runs on any change in the row, column or page list. The category change is applied
		// before the header sizes are recalculated.
		categorySelectorManager.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				DimensionTaxonomyTableEditPanel.this.dimensionCategoryChanged();
				DimensionTaxonomyTableEditPanel.this.headerSizeChanged();
			}
		});
		// A move inside one list is always accepted. A move out of the row list is refused while
		// it holds a single category, so dragging can never leave the row axis empty. Replacing a
		// category is always accepted, because a swap keeps the count unchanged.
		categorySelectorManager.setConstraint(new DimensionComponentCategorySelectorListConstraint() {
			@Override
			public boolean acceptMove(DimensionComponentCategorySelectorList list,
					DimensionComponentCategory category, DimensionComponentCategorySelectorList targetlist, int targetindex) {
				if(list == targetlist) {
					return true;
				}
				// The count is taken before the move, so 1 means the moved category is the last
				// one.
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
		// The row selector list sits in the upper-left corner, directly above the row headers it
		// describes.
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, scrollPaneRowPanel);
		rowListPanel.setHeaderStringConverter(headerStringConverter);
		colListPanel.setHeaderStringConverter(headerStringConverter);
		pageListPanel.setHeaderStringConverter(headerStringConverter);

		JPanel headerPanel = new JPanel(new BorderLayout());
		JPanel pagePanel = new JPanel(new BorderLayout());
		pagePanel.add(new SingleScrollPane(pageListPanel.getComponent()), BorderLayout.NORTH); 

		pagePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dimensiontool.labelPage")));
		headerPanel.add(pagePanel, BorderLayout.NORTH);
		headerPanel.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
		JPanel columnPanel = new JPanel(new BorderLayout());
		columnPanel.add(layoutButtonPanel, BorderLayout.WEST);
		columnPanel.add(new SingleScrollPane(colListPanel.getComponent()), BorderLayout.CENTER);
		
		// The empty-table row area and the too-many-cells notice sit under the column selector
		// list.
		emptyTableRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel emptyWrap = new JPanel(new BorderLayout());
		emptyWrap.add(emptyTableRowPanel, BorderLayout.CENTER);	
		emptyWrap.add(tooManyCellsLabelPanel, BorderLayout.SOUTH);
		columnPanel.add(emptyWrap, BorderLayout.SOUTH);
		
		headerPanel.add(columnPanel, BorderLayout.SOUTH);
	
		// Header resizes must reach headerSizeChanged so the selector lists stay aligned with the
		// headers.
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
		// All three labels get the same preferred size so the fields after them start at the same
		// x.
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

		// The hypercube row, the dimension item area and the whole table area start hidden.
		hypercubeWholePanel.setVisible(false);
		dimensionItemPanel.setVisible(false);
		tablePanel.setVisible(false);

		// These objects are not kept in fields; the constructors are called only for their effect
		// on the given components. The casts require the header cell panes to be
		// DraggableSelectableGridCellPane.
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
	public void setLinkOperator(ExtendedDefinitionLinkOperator linkOperator) {
		this.linkOperator = linkOperator;
	}
	
	/**
	 * The editor view is handed to every sub-panel and to the header converter. The headers and
	 * all three selector lists are then revalidated and repainted so their text is redrawn.
	 */
	public void setEditorView(EditorView editorView) {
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
	 * Only unselected cells are recoloured: white when the model allows the cell, light gray
	 * otherwise. Selected cells keep the selection colour set by the superclass call.
	 */
	private static class DimensionTaxonomyTableCellRenderer extends DefaultTableCellRenderer {
		private static Color DISALLOWED_CELL_COLOR = new Color(220, 220, 220);
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if(!isSelected) {
				DimensionTaxonomyTableModel model = (DimensionTaxonomyTableModel)table.getModel();
				boolean allowedCell = model.isAllowed(row, column);
				if(allowedCell) {
					setBackground(Color.white);
				}else {
					setBackground(DISALLOWED_CELL_COLOR);
				}
			}
			return this;

		}
	}

	/**
	 * While tooManyCells is set, the model reports 0 rows and 0 columns and skips update(). The
	 * table then stays empty instead of building an oversized grid.
	 */
	private class DimensionTaxonomyTableModel extends AbstractDimensionTaxonomyTableModel {
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Cells carry no text. The grid shows only which cells are allowed, through the
			// renderer's background.
			return "";
		}
		@Override
		public int getColumnCount() {
			if(tooManyCells) {
				return 0;
			}
			return super.getColumnCount();
		}
		@Override
		public int getRowCount() {
			if(tooManyCells) {
				return 0;
			}
			return super.getRowCount();
		}
		protected void update() {
			if(tooManyCells) {
				return;
			}			
			super.update();
		}
	}

	private class RowHeaderDropTarget extends HeaderDropTargetBase {

		public RowHeaderDropTarget(DraggableSelectableGridCellPane targetComponent) {
			super(targetComponent, false);
		}

		/**
		 * displayRect is changed in place. Positions 1 and 2 shrink it to a 2 px line across the
		 * top or bottom border. For y=100 and height 20, position 2 gives y=119 and height 2.
		 * Position 0 keeps the whole cell, so the red border outlines it.
		 */
		protected void setupDropMarkRectangle(Rectangle displayRect) {
			Rectangle rect = displayRect;
			switch (dropPosition) {
			case 1:
				rect.y--;
				rect.height = 2;
				break;
			case 2:
				rect.y += rect.height - 1;
				rect.height = 2;
				break;
			}

			dropMarkComponent.setBounds(rect);
		}

		/**
		 * Returns 1 within 5 px of the cell's top edge, 2 within 5 px of its bottom edge, and 0
		 * elsewhere. For a cell at y=100 with height 20, p.y=103 gives 1, p.y=117 gives 2
		 * (120-117=3) and p.y=110 gives 0. For cells shorter than 10 px the top test wins.
		 */
		protected int getDropPosition(Point p, Rectangle cellRect) {
			if (p.y - cellRect.y < 5) {
				return 1;
			} else if ((cellRect.y + cellRect.height) - p.y < 5) {
				return 2;
			} else {
				return 0;
			}
		}
	}

	private class ColumnHeaderDropTarget extends HeaderDropTargetBase {

		public ColumnHeaderDropTarget(DraggableSelectableGridCellPane targetComponent) {
			super(targetComponent, true);
		}

		/**
		 * displayRect is changed in place. Position 2 with x=50 and width 80 gives x=129 and width
		 * 2, which straddles the right border.
		 */
		protected void setupDropMarkRectangle(Rectangle displayRect) {
			Rectangle rect = displayRect;
			switch (dropPosition) {
			case 1:
				rect.x--;
				rect.width = 2;
				break;
			case 2:
				rect.x += rect.width - 1;
				rect.width = 2;
				break;
			}

			dropMarkComponent.setBounds(rect);
		}

		/**
		 * This is the same rule as the row target, applied horizontally with a 10 px zone. For a
		 * cell at x=50 with width 80, p.x=55 gives 1, p.x=125 gives 2 and p.x=90 gives 0.
		 */
		protected int getDropPosition(Point p, Rectangle cellRect) {
			if (p.x - cellRect.x < 10) {
				return 1;
			} else if ((cellRect.x + cellRect.width) - p.x < 10) {
				return 2;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Primary items get the item icon and explicit dimensions the explicit icon. Every other
	 * dimension type gets the typed icon. Categories of any other kind get no icon (null).
	 */
	private static class DimensionComponentCategoryIconResolverImpl implements DimensionComponentCategoryViewResolver {
		public Icon getIcon(DimensionComponentCategory category) {
			if(category instanceof PrimaryItemDimensionComponentCategory) {
				return Icons.ITEM_ICON;
			}
			if(category instanceof XBRLDimensionsDimensionComponentCategory) {
				XBRLDimensionsDimensionComponentCategory dimensionCategory = (XBRLDimensionsDimensionComponentCategory)category;
				if(dimensionCategory.getDimensionItem().getType() == DimensionItemType.EXPLICIT) {
					return XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON;
				}
				return XBRLDimensionIcons.TYPED_DIMENSION_ICON;
			}
			return null;
		}

		/**
		 * Selectors built with this resolver never show a member selection component.
		 */
		public boolean showMemberSelectionComponent() {
			return false;
		}
	}

}
