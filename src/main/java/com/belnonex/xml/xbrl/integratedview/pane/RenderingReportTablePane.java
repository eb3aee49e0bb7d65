/*
 * Shows one page of a rendering report as a dimensional instance table, with a title bar, a search
 * bar that can be toggled and an additional-information pane above the table. Page changes arrive
 * through eventOccurred and modelSelectionChanged, which both call setCurrentPage. setCurrentPage
 * saves the layout of the page being left in mementoMap, then restores the incoming page's saved
 * layout or builds one from the page's own categories. Layout edits flow the other way:
 * dimensionCategoryChanged writes the categories and header widths back into currentPage and
 * announces a table change. A cell popup menu, refreshed per selection by updatePopupMenu and
 * extensible through the point registered in init, offers copy, whole-table copy, calculation
 * detail and a browser preview, while selectObject searches the sheet for an element or
 * declaration.
 */
package com.belnonex.xml.xbrl.integratedview.pane;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.CheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowCalculationDetailMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.panel.SearchPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.integratedview.menu.CopyTableMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.menu.OpenBrowserMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.integratedview.table.ValueWithCalcErrorColumn;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.general.ResizablePanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.tool.dimension.CompositeHeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverterDelegate;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionComponentCategoryLayoutModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportTableModel;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralIntegratedViewHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.pane.DimensionalInstanceTableValueSearcher;
import com.belnonex.xml.xbrl.tool.dimension.pane.EditableDimensionalInstanceTablePane;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.HideEmptyRowAndColumnFilter;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.XBRLDimensionInstanceTableValueSearcher;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Extends the editable dimensional table pane; getComponent returns an outer panel that wraps the
 * inherited table component, so the title bar, search panel and additional-information pane
 * surround the inherited table.
 */
public class RenderingReportTablePane extends EditableDimensionalInstanceTablePane {

	/**
	 * Returned by getId to identify this pane.
	 */
	public static final String ID = "integratedview.tablepane";
	
	/**
	 * Returned as the id of TableCellPopupMenuExtensionPoint; menu items of extensions added to
	 * that point are appended to cellPopupMenu.
	 */
	public static final String CELL_POPUP_EXTENSION_ID = "integratedview.table.cellpopupmenu";

	private JPanel panel;
	
	private MultiLineLabel2 titleTextArea;
	
	/**
	 * The same object the constructor passes to the superclass, kept under its concrete type so
	 * setCurrentPage can hand it the current page.
	 */
	private RenderingReportDimensionComponentCategoryPropertyManager propertyManager;
	
	/**
	 * Report document of the last accepted page-selection event; an event carrying a different
	 * document clears mementoMap.
	 */
	private RenderingReportDocument document;
	
	/**
	 * Null until the first page is set; dimensionCategoryChanged and updateCurrentPageInformation
	 * return early while it is null.
	 */
	private RenderingReportPage currentPage;
	
	/**
	 * Maps each RenderingReportPage to the layout it was left in, so that returning to a page with
	 * repaint false restores that layout instead of the page defaults.
	 */
	private Map mementoMap = new HashMap();
	
	/**
	 * Set false while switching documents so that setCurrentPage does not store the old document's
	 * page in the freshly cleared map; eventOccurred sets it true again once the new page is set.
	 */
	private boolean updateMemento = true;

	private CopyTableMenuItemInfo copyTableMenuInfo;

	private OpenBrowserMenuItemInfo openBrowserMenuInfo;

	private ShowCalculationDetailMenuItemInfo showDetailMenuInfo;

	private JPopupMenu cellPopupMenu;

	private SearchPanel searchPanel;

	/**
	 * Last value applied by setHideEmptyFilterEnabled, which compares against it and rebuilds the
	 * table only when the value changes.
	 */
	private boolean hideEmptyFilterEnabled = false;

	private InstanceSheetFilter hideEmptyFilter;

	private JToggleButton searchFieldButton;

	private JToggleButton additionalInfoButton;
	
	/**
	 * Last TableSetting received from a TableSettingModel event; selectObject reads and clears its
	 * empty-columns flag.
	 */
	private TableSetting tableSetting;

	private JTextArea additionalInfoTextArea;

	private JComponent additionalInfoPane;
	
	/**
	 * Holds selection tasks pushed by page-selection events. Each LAYOUT_CHANGED event pops only
	 * the newest one and runs it later on the event thread, so the selection happens once the new
	 * layout exists. Every access synchronizes on the stack itself.
	 */
	private Stack layoutChangeEventRunnableStack = new Stack();


	/**
	 * Created in createHeaderStringConverter; eventOccurred points it at the header converter of
	 * the current document.
	 */
	private HeaderStringConverterDelegate headerStringConverterDelegate;

	/**
	 * Created in init; updatePopupMenu reads its extensions, so popup handling relies on init
	 * having run.
	 */
	private TableCellPopupMenuExtensionPoint tableCellMenuExtensionPoint;

	
	/**
	 * Builds the widget tree: panel holds the title bar at NORTH and a content panel in the
	 * center, which holds the inherited table with the search panel and the additional-information
	 * pane stacked above it, both hidden at first.
	 */
	public RenderingReportTablePane(boolean editable) {
		super(editable, new RenderingReportDimensionComponentCategoryPropertyManager());
		
		propertyManager = (RenderingReportDimensionComponentCategoryPropertyManager) getPropertyManager();
		
		panel = new JPanel(new BorderLayout());
		
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		panel.add(contentPanel);
		
		// Uses super.getComponent because this class's own getComponent returns the outer panel.
		contentPanel.add(super.getComponent());
		
		// Both searchers work on the same table; SearchPanel receives them together as one array.
		TableSearcher[] searchers = new TableSearcher[2];
		searchers[0] = new XBRLDimensionInstanceTableValueSearcher(table);
		searchers[1] = new DimensionalInstanceTableValueSearcher(table);
		searchPanel = new SearchPanel(searchers);
		searchPanel.setPreferredSize(new Dimension(250, 30));
		JPanel searchPanelAndAdditionalInfoPanel = new JPanel(new BorderLayout());
		contentPanel.add(searchPanelAndAdditionalInfoPanel, BorderLayout.NORTH);
		searchPanelAndAdditionalInfoPanel.add(searchPanel, BorderLayout.NORTH);
		searchPanel.setVisible(false);
	
		additionalInfoTextArea = new JTextArea(10, 80);
		additionalInfoTextArea.setFont(additionalInfoTextArea.getFont().deriveFont(12f));
		additionalInfoTextArea.setEditable(false);
		
		JScrollPane additionalInfoScrollPane = new JScrollPane(additionalInfoTextArea);
		additionalInfoPane = new ResizablePanel(additionalInfoScrollPane);
		searchPanelAndAdditionalInfoPanel.add(additionalInfoPane);
		additionalInfoPane.setVisible(false);

		
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		
		titleTextArea = new MultiLineLabel2();
		titleTextArea.setFont(new JLabel().getFont());

		// The wrapped title can change height when its width changes, so the outer panel is laid
		// out again to give the table the space that remains.
		titleTextArea.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent event) {
			}

			public void componentMoved(ComponentEvent event) {
			}

			public void componentResized(ComponentEvent event) {
				titleTextArea.invalidate();
				
				panel.validate();
				panel.revalidate();
				panel.repaint();
				
			}

			public void componentShown(ComponentEvent event) {
			}
			
		});
		
		JScrollPane titleScrollPane = new JScrollPane(titleTextArea);
		titleScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		titleScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		titlePanel.add(titleTextArea, BorderLayout.CENTER);
		
		searchFieldButton = new JToggleButton(MessageCreator.createMessage("integratedview.labelSearch"), false);
		searchFieldButton.setToolTipText(MessageCreator.createMessage("integratedview.labelShowSearchField"));
		searchFieldButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				toggleSearchField();
			}
		});
		// Starts selected, so the first page that carries additional information shows it right
		// away when setCurrentPage calls toggleAdditionalInfo; the button stays hidden until such
		// a page appears.
		additionalInfoButton = new JToggleButton(
				MessageCreator.createMessage("integratedview.labelAdditionalInfo"), true);
		additionalInfoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				toggleAdditionalInfo();
			}
		});
		additionalInfoButton.setVisible(false);
		panel.add(titlePanel, BorderLayout.NORTH);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		buttonPanel.add(searchFieldButton);
		buttonPanel.add(additionalInfoButton);
		
		titlePanel.add(buttonPanel, BorderLayout.EAST);
		
		// Replaces the accessor set by the superclass; eventOccurred later swaps in the accessor
		// of the selected document.
		dataAccessor = new DynamicCacheDimensionInstanceDataAccessor(editable);

		// Each of the three menu items hands its action to a method of this pane through an
		// anonymous MenuExecutor.
		copyTableMenuInfo = new CopyTableMenuItemInfo();
		copyTableMenuInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				copyWholeTableToClipboard();
			}
		});

		showDetailMenuInfo = new ShowCalculationDetailMenuItemInfo();
		showDetailMenuInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				showCalculationDetail();
			}});

		openBrowserMenuInfo = new OpenBrowserMenuItemInfo();
		openBrowserMenuInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				openBrowser();
			}
		});

		// InstanceTableCopySupport adds its copy items to the menu first; the creator then appends
		// whole-table copy, calculation detail and browser preview, each after a separator.
		cellPopupMenu = new JPopupMenu();
		new InstanceTableCopySupport(cellPopupMenu);
		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator();
		creator.addSeparator();
		creator.addMenuItem(copyTableMenuInfo);
		
		creator.addSeparator();
		creator.addMenuItem(showDetailMenuInfo);
		creator.addSeparator();
		creator.addMenuItem(openBrowserMenuInfo);
		creator.addToPopupMenu(cellPopupMenu);
		
		// Hooks the same menu to the table's mouse events; updatePopupMenu runs before the menu
		// shows to fix the selection and the enabled states.
		new TablePopupMenuSupport(cellPopupMenu);
		
		hideEmptyFilter = new HideEmptyRowAndColumnFilter();
		
		// Double-click handling is installed only on read-only panes; rowAtPoint or columnAtPoint
		// returns -1 when the click is outside the table's cells.
		if (!editable) {
			table.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent event) {
						if (event.getClickCount()== 2) {
							Point point = event.getPoint();
							int row = table.rowAtPoint(point);
							int column = table.columnAtPoint(point);
							
							if (row != -1 && column != -1) {
								cellDoubleClicked(row, column);
							}
						}
					}
				});
		}
	}

	/**
	 * Needs the parent to be set, because it reads the option manager and registers the extension
	 * point with the parent.
	 */
	public void init() {
		super.init();
		
		setDisplayName(MessageCreator.createMessage("integratedview.labelTable"));
		
		// Apply the regular expression search option to the search panel.
		FindOptionModel om = (FindOptionModel) getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
		// Without a FindOptionModel the search panel keeps its default regexp setting.
		if (om != null) {
			searchPanel.setUseRegexp(om.isUseRegexp());
		}
		
		tableCellMenuExtensionPoint = new TableCellPopupMenuExtensionPoint();
		getParent().addExtensionPoint(tableCellMenuExtensionPoint);
	}

	public String getId() {
		return ID;
	}

	protected void contextChanged() {
	}

	protected DimensionComponentCategory[] getAnalyzedCategories() {
		return null;
	}
	
	protected NotAllowdDimensionComponentManager getNotAlloedDimensionComponentManager() {
		return null;
	}

	/**
	 * Value cells use ValueWithCalcErrorColumn, created with the same editability as the pane.
	 */
	protected InstanceElementColumn createValueElementColumn() {
		return new ValueWithCalcErrorColumn(isEditable());
	}

	/**
	 * The new pane gets only the editability; mementos, the document and the current page start
	 * empty.
	 */
	public EditorCore newInstance() {
		return new RenderingReportTablePane(isEditable());
	}

	public Component getComponent() {
		return panel;
	}
	
	public RenderingReportPage getCurrentPage() {
		return currentPage;
	}

	/**
	 * ページ設定を行う。
	 * @param page
	 */
	public void setCurrentPage(RenderingReportPage page, boolean repaint) {
		//現在のレイアウトを記憶
		if (updateMemento) {
			// Saves the layout of the page being left, under that page, before currentPage is
			// replaced below.
			updateCurrentMemento();
		}
		
		// Header labels use the label role that the incoming page asks for.
		scrollPane.getHeaderStringConverter().setLabelXLinkRole(page.getLabelXLinkRole());
		

		// Must run while currentPage is still the outgoing page: title text that differs from that
		// page's title is written back to it before setText replaces the text.
		updatePageTitle();
		// Re-setting the same page with repaint true refreshes the three selector lists before the
		// layout is rebuilt.
		if (currentPage == page && repaint) {
			rowListPanel.updateSelectors();
			colListPanel.updateSelectors();
			pageListPanel.updateSelectors();
		}
		
		// From here on, currentPage is the incoming page, which updateCurrentMemento will save on
		// the next switch.
		this.currentPage = page;
		
		propertyManager.setCurrentPage(page);

		titleTextArea.setText(page.getTitle());
		// Clearing the preferred size lets the label compute its height again for the new title
		// text.
		titleTextArea.setPreferredSize(null);
		// The additional-information controls appear only when the page has both a name and a
		// text; toggleAdditionalInfo then shows the pane or keeps it hidden according to the
		// button's selected state.
		if (page.getAdditionalInformationName() != null && page.getAdditionalInformation() != null) {
			additionalInfoButton.setText(page.getAdditionalInformationName());
			additionalInfoButton.setVisible(true);
			additionalInfoTextArea.setText(page.getAdditionalInformation());
			// Moves the caret to the start so the pane opens scrolled to the top of the new text.
			additionalInfoTextArea.setCaretPosition(0);
			toggleAdditionalInfo();
		} else {
			additionalInfoButton.setVisible(false);
			additionalInfoTextArea.setText("");
			additionalInfoPane.setVisible(false);
		}
		
		// With repaint true the saved layout is ignored and the page defaults are rebuilt; for
		// example, a page-selection event with isForceToInitializeTable set discards whatever the
		// user arranged.
		DimensionLayoutMemento layoutMemento = null;
		if (!repaint) {
			layoutMemento = (DimensionLayoutMemento) mementoMap.get(page);
		}
		//レイアウトがなければデフォルトを作成
		if (layoutMemento == null) {
			// createMementByPage always returns a new memento, so layoutMemento is non-null after
			// this step.
			layoutMemento = createMementByPage(page);
		}
		boolean layoutChanged = false;
		if (layoutMemento != null) {
			// Joins the categories in row, column, page order: 2 row, 1 column and 3 page
			// categories give a 6-element array with the column at index 2 and the pages at 3 to
			// 5.
			DimensionComponentCategory[] categories = new DimensionComponentCategory[
				page.getRowCategories().length +
				page.getColumnCategories().length +
				page.getPageCategories().length];
			System.arraycopy(page.getRowCategories(), 0, categories, 0, page.getRowCategories().length);
			System.arraycopy(page.getColumnCategories(), 0, categories, page.getRowCategories().length, page.getColumnCategories().length);
			System.arraycopy(page.getPageCategories(), 0, categories, page.getRowCategories().length + page.getColumnCategories().length, page.getPageCategories().length);
			layoutChanged = changeLayoutByMemento(categories, layoutMemento);
		}
		// When the memento could not be applied, the axes are initialized straight from the page's
		// category arrays.
		if (!layoutChanged) {
			initializeDimensionCategories(page.getRowCategories(), page.getColumnCategories(), 
					page.getPageCategories());
		}
		
		// Scrolls to the top-left cell so a new page starts at its origin.
		table.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
		
		titleTextArea.invalidate();
		
		panel.validate();
		panel.revalidate();
		panel.repaint();
	}
	

	/**
	 * Does nothing before the first page; otherwise it replaces any earlier entry for the current
	 * page.
	 */
	private void updateCurrentMemento() {
		if (currentPage != null) {
			DimensionLayoutMemento memento = createCurrentLayoutMemento();
			mementoMap.put(currentPage, memento);
		}
	}


	/**
	 * Builds a default layout from the page: category ids per axis and each category's property;
	 * header widths are copied only when the page has them, otherwise the memento keeps its own.
	 */
	private DimensionLayoutMemento createMementByPage(RenderingReportPage page) {
		DimensionLayoutMemento memento = new DimensionLayoutMemento();
		memento.setRowCategoryIds(createCategoryIdArray(page.getRowCategories()));
		memento.setColumnCategoryIds(createCategoryIdArray(page.getColumnCategories()));
		memento.setPageCategoryIds(createCategoryIdArray(page.getPageCategories()));
		
		
		DimensionComponentCategory[] categories = page.getAllCategories();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			
			memento.setCategoryProperty(category, page.getProperty(category));
		}
		
		if (page.getRowHeaderWidths() != null)
			memento.setRowHeaderWidths(page.getRowHeaderWidths());
		if (page.getColumnHeaderWidths() != null)
			memento.setColumnHeaderWidths(page.getColumnHeaderWidths());
		
		return memento;
	}

	/**
	 * Copies the label text into currentPage when it differs from the page title and dispatches
	 * REPORT_PAGE_TITLE_CHANGED carrying the document and the page.
	 */
	private void updatePageTitle() {
		if (currentPage != null && !titleTextArea.getText().equals(currentPage.getTitle())) {
			currentPage.setTitle(titleTextArea.getText());
			
			RenderingReportPageModel model = new RenderingReportPageModel(document, currentPage);
			getParent().getModelEventManager().dispatchModelEvent(this, model, RenderingReportPageModel.REPORT_PAGE_TITLE_CHANGED);
		}
	}
	

	/**
	 * Flips the search panel and sets the tooltip to describe what the next click will do, then
	 * lays out the panel again.
	 */
	private void toggleSearchField() {
		if (searchPanel.isVisible()) {
			searchPanel.setVisible(false);
			searchFieldButton.setToolTipText(MessageCreator.createMessage("integratedview.labelShowSearchField"));
		} else {
			searchPanel.setVisible(true);
			searchFieldButton.setToolTipText(MessageCreator.createMessage("integratedview.labelHideSearchField"));
		}
		searchPanel.invalidate();

		panel.validate();
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * Sets the pane's visibility from the button state instead of flipping it, so setCurrentPage
	 * can call it to apply that state to a new page.
	 */
	private void toggleAdditionalInfo() {
		if (additionalInfoButton.isSelected()) {
			additionalInfoPane.setVisible(true);
		} else {
			additionalInfoPane.setVisible(false);
		}
		additionalInfoPane.invalidate();

		panel.validate();
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * Reports the button state, which can be true while the button is hidden for a page with no
	 * additional information.
	 */
	public boolean isAdditionalInfoVisible() {
		return additionalInfoButton.isSelected();
	}

	/**
	 * Ignored until a page is shown. The page write-back and the RENDERING_TABLE_CHANGED event are
	 * queued with invokeLater, so they run after the current event has been processed on the event
	 * thread.
	 */
	protected void dimensionCategoryChanged() {
		if (currentPage == null) {
			return;
		}

		super.dimensionCategoryChanged();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateCurrentPageInformation();
				getParent().getModelEventManager().dispatchModelEvent(RenderingReportTablePane.this, new RenderingReportTableModel(), RenderingReportTableModel.RENDERING_TABLE_CHANGED);
			}
		});

	}
	
	/**
	 * Writes the current arrangement back into the page; it also runs when another sender raises
	 * UPDATE_CURRENT_PAGE_INFORMATION. Header widths are copied only when the layout has them, so
	 * a null leaves the page's earlier widths.
	 */
	private void updateCurrentPageInformation() {
		if (currentPage == null) {
			return;
		}
		//カテゴリー配列も更新しておく
		currentPage.setRowCategories(rowListPanel.getCategories());
		currentPage.setColumnCategories(colListPanel.getCategories());
		currentPage.setPageCategories(pageListPanel.getCategories());

		DimensionLayoutMemento memento = createCurrentLayoutMemento();
		if (memento.getRowHeaderWidths() != null)
			currentPage.setRowHeaderWidths(memento.getRowHeaderWidths());
		if (memento.getColumnHeaderWidths() != null)
			currentPage.setColumnHeaderWidths(memento.getColumnHeaderWidths());
	}
	
	/**
	 * Uses at most the first component of the page axis and adds the page's fixed component if it
	 * has one: a fixed component alone becomes a structured component, both together become a
	 * composite, and neither gives null. currentPage must be non-null.
	 */
	protected HeaderDimensionComponent getPageDimensionComponent() {
		DimensionComponentIterator iterator = pageListPanel.getDimensionComponentIterator();
		HeaderDimensionComponent dimensionComponent = null;
		if (iterator != null && iterator.hasNext()) {
			dimensionComponent = iterator.next();
		}
		if (currentPage.getFixedDimensionComponent() != null) {
			if (dimensionComponent == null) {
				dimensionComponent = new DefaultStructuredDimensionComponent(currentPage.getFixedDimensionComponent());
			} else {
				dimensionComponent = new CompositeHeaderDimensionComponent(dimensionComponent, 
						new DefaultStructuredDimensionComponent(currentPage.getFixedDimensionComponent()));
			}
		}
		return dimensionComponent;
	}

	/**
	 * One event can match several branches below; the superclass handler runs last for every
	 * event.
	 */
	public void eventOccurred(Object modelSender, Model model, ModelEventType type) {
		
		// Page-selection events sent by this pane are ignored, so its own dispatches cause no
		// second page switch.
		if (modelSender != this &&
				type.isEventTypeSupported(RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED)) {

			final RenderingReportPageModel reportModel = (RenderingReportPageModel) model;

			// Saved layouts are keyed by pages of the old document, so a new document clears them,
			// and updateMemento is set false so the outgoing page is not saved into the new map.
			if (document == null || (document != null && document != reportModel.getReportDocument())) {
				mementoMap.clear();
				updateMemento = false;
			}
			// The converter delegate is repointed only for the first document or when the
			// document's converter differs, and it receives the editor view as well.
			if (document == null || headerStringConverterDelegate.getDelegate() != reportModel.getReportDocument().getHeaderStringConverter()) {
				headerStringConverterDelegate.setDelegate(reportModel.getReportDocument().getHeaderStringConverter());
				headerStringConverterDelegate.setEditorView(editorView);
			}
			document = reportModel.getReportDocument();
			// From here on the table reads values through the accessor of the selected document.
			setDataAccessor(document.getDataAccessor());
			
			if (reportModel.getReportPage() != null) {
				// isForceToInitializeTable becomes the repaint argument, so a forced selection
				// discards the saved layout of the page.
				setCurrentPage(reportModel.getReportPage(), reportModel.isForceToInitializeTable());
				updateMemento = true;
				
				// The object cannot be selected yet because the new layout is not built; the task
				// waits on the stack for the next LAYOUT_CHANGED event.
				if (reportModel.getSelectionObject() != null) {
					
					//ページ変更中の場合には、レイアウト変更イベントを待って、オブジェクトを選択する
					synchronized(layoutChangeEventRunnableStack) {
						layoutChangeEventRunnableStack.push(new Runnable() {
							public void run() {
								selectObject(reportModel.getSelectionObject(), reportModel.isForceToInitializeTable());
							}
						});
					}
				}
			}
		}

		// Pops only the newest task, so when several were pushed before one layout change, the
		// older ones wait for later layout events.
		if (type.isEventTypeSupported(DimensionComponentCategoryLayoutModel.LAYOUT_CHANGED)) {
			synchronized(layoutChangeEventRunnableStack) {
				if (!layoutChangeEventRunnableStack.isEmpty()) {
					SwingUtilities.invokeLater((Runnable) layoutChangeEventRunnableStack.pop());
				}
			}
		}
		
		if (modelSender != this && type.isEventTypeSupported(RenderingReportPageModel.UPDATE_CURRENT_PAGE_INFORMATION)) {
			updateCurrentPageInformation();
		}
		
		// Caches the new table setting and applies its hide-empty flag to the filter.
		if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
			TableSettingModel tsModel = (TableSettingModel) model;
			tableSetting = tsModel.getTableSetting();
			setHideEmptyFilterEnabled(tsModel.getTableSetting().isEmptyColumnsHidden());
		
		}
		
		if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
			FindOptionModel om = (FindOptionModel) model;
			searchPanel.setUseRegexp(om.isUseRegexp());
		}

		// After a recalculation the sheet of the current mode reloads its data so the calculated
		// values shown are current.
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
			currentTableMode.getSheet().updateData();
		}

		// Re-applies the current page with repaint false: setCurrentPage first saves the current
		// layout and then restores it on top of the reloaded data.
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
			if (currentPage != null) {
				setCurrentPage(currentPage, false);
			}
		}
		
		super.eventOccurred(modelSender, model, type);
	}

	/**
	 * Page selections arriving here always use repaint false, so the saved layout is restored, and
	 * the object selection is only deferred with invokeLater instead of waiting for a layout
	 * event.
	 */
	public void modelSelectionChanged(Object source, Model model) {
		
		if (model.isModelTypeSupported(RenderingReportPageModel.TYPE)) {
			final RenderingReportPageModel reportModel = (RenderingReportPageModel) model;
			
			if (reportModel.getReportPage() != null) {
				setCurrentPage(reportModel.getReportPage(), false);
				if (reportModel.getSelectionObject() != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							selectObject(reportModel.getSelectionObject(), false);
						}
					});
				}
			}
		}
		
		// Declarations selected elsewhere are followed only when this pane is not firing events of
		// its own and is not the source; tuple declarations are skipped.
		if (throwEventsFromSelf == 0 && source != this && model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			final ElementDeclModel elemDeclModel = (ElementDeclModel) model;
			if (elemDeclModel.getElementDecl() != null) {
				if (elemDeclModel.getElementDecl().isTupleDecl()) {
					return;
				}
				
				selectObject(elemDeclModel.getElementDecl(), false);
			}
		}
		super.modelSelectionChanged(source, model);
	}

	/**
	 * Searches from the selected cell, or from the top-left cell, to the end, then again from the
	 * top up to the start row: with row 5 of 20 selected, rows 5 to 19 are scanned first, then
	 * rows 0 to 4. An empty table is left unchanged.
	 */
	public synchronized void selectObject(Object object, boolean retryOnRepaint) {
		
		if (table == null) {
			return;
		}
		
		if (table.getColumnCount() < 1 || table.getRowCount() < 1) return;
		int startRowIndex = 0;
		if (table.getSelectedRow() != -1) {
			startRowIndex = table.getSelectedRow();
		}
		int endRowIndex = table.getRowCount();
		
		int startColumnIndex = table.getSelectedColumn();
		if (startColumnIndex == -1) startColumnIndex = 0;

		HeaderInstanceSheet sheet = (HeaderInstanceSheet) table.getInstanceTableModel().getSheet();
		if (selectObject(object, sheet, startRowIndex, endRowIndex, startColumnIndex)) {
			return;
		}
		
		if (selectObject(object, sheet, 0, startRowIndex, 0)) {
			return;
		}

		//該当するものが見つからない場合には、ElementDeclやLinkModelの場合はHideEmptyが設定されているのが理由の場合があるため確認する
		if (retryOnRepaint && (object instanceof ElementDecl || object instanceof LinkModel)) {
			if (!getParent().getSelectedPerspective().containsPane(this)) {
				return;
			}
			
			if (tableSetting != null && tableSetting.isEmptyColumnsHidden()) {
				CheckBoxMenuItemInfo mi = (CheckBoxMenuItemInfo)getParent().getMenuManager().getMenuItemInfoById("menu.view.hideemptycolumns");
				if (mi == null) {
					return;
				}

				// Only CANCEL returns here; OK or closing the dialog, which yields CLOSED_OPTION,
				// goes on to show all cells.
				if (JOptionPane.showConfirmDialog(SwingUtils.getFrameAncestor(getComponent()), MessageCreator.createMessage("integratedview.labelDoYouWantToShowAllCells", new String[] {mi.getMenuString()}), MessageCreator.createMessage("panel.title.confirmation"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
					return;
				}
				
				tableSetting.setEmptyColumnsHidden(false);

				setHideEmptyFilterEnabled(false);
	
				if (mi != null) {
					mi.setState(false);
				}
				
				selectObject(object, false);
			}
		}
	}
	
	/**
	 * Scans rows from startRowIndex up to endRowIndex and sheet columns from startColumnIndex. The
	 * start column applies only to the first row inside the table, after which it resets to 0.
	 * Declarations of dimension items report true at once without any search.
	 */
	private synchronized boolean selectObject(Object object, HeaderInstanceSheet sheet, int startRowIndex, int endRowIndex, int startColumnIndex) {
		InstanceTableModel model = currentTableMode.getTableModel();
		
		UserElement userElem = object instanceof UserElement ? (UserElement) object : null;
		ElementDecl elemDecl = object instanceof ElementDecl ? (ElementDecl) object : null;
		
		if (elemDecl != null && DimensionalTaxonomyUtils.isDimensionItem(elemDecl)) {
			return true;
		}

		for (int row = startRowIndex; row < endRowIndex; row++) {
			for (int column = startColumnIndex; column < sheet.getColumnCount(); column++) {
				
				// Skip cells outside of the table.
				if (row < table.getRowCount() && column < table.getColumnCount()) {
				
					if (userElem != null) {
						// User elements match only when they are the same object as the element of
						// the sheet value.
						if (sheet.getValue(row, column).getUserElement() == userElem) {
							
							int sheetColumn = column;
							// Converts the sheet column to a table column, then moves right to the
							// first ValueColumn or column named Value, so the value cell is
							// selected rather than a header cell; if none is found, the converted
							// index is kept.
							column = model.getTableColumnFromSheetColumn(sheetColumn);
							
							int valueColumnIndex = column;
							model.getValueColumnGroup();
							for (int valueColumn = valueColumnIndex, valueColumnEnd = model.getColumnCount(); valueColumn < valueColumnEnd; valueColumn++) {
								InstanceTableColumn tableCollumn = model.getColumn(valueColumn);
								if (tableCollumn instanceof ValueColumn || "Value".equalsIgnoreCase(tableCollumn.getName())) {
									column = valueColumn;
									break;
								}
							}

							table.setRowSelectionInterval(row, row);
							table.setColumnSelectionInterval(column, column);

							Rectangle visiblePoint = table.getCellRect(row, column, true);
							
							table.scrollRectToVisible(visiblePoint);
							
							
							return true;
							
						}
					} else if (elemDecl != null) {
						// A declaration matches a cell whose concept component holds that
						// declaration; the cell is then selected and scrolled into view.
						List list = getDimensionComponentsAt(row, column);
						// isAssignableFrom also matches subclasses.
						ConceptDimensionComponent dimComponent = (ConceptDimensionComponent) getDimensionComponentForClass(list, 
								ConceptDimensionComponent.class);
						if (dimComponent != null && dimComponent.getElementDecl() == elemDecl) {
							table.setRowSelectionInterval(row, row);
							table.setColumnSelectionInterval(column, column);
							Rectangle visiblePoint = table.getCellRect(row, column, true);
							table.scrollRectToVisible(visiblePoint);
							
							return true;
						}
						
						// A declaration used as an explicit member only scrolls its cell into
						// view, clears the selection and announces the declaration as a selection
						// to the other panes.
						ExplicitDomainMemberDimensionComponent memberComponent = (ExplicitDomainMemberDimensionComponent) getDimensionComponentForClass(list, 
								ExplicitDomainMemberDimensionComponent.class);
						if (memberComponent != null && memberComponent.getMemberElementDecl() == elemDecl) {
							table.clearSelection();
							Rectangle visiblePoint = table.getCellRect(row, column, true);
							table.scrollRectToVisible(visiblePoint);
							ElementDeclModel emodel = new ElementDeclModel(elemDecl);
							getParent().getModelSelectionManager().fireModelSelectionChanged(this, emodel);
							
							return true;
						}
					}
					startColumnIndex = 0;
				}

			}
		}
		return false;
	}
	
	/**
	 * Returns the first component of the given type in iteration order, or null when the
	 * collection has none.
	 */
	private DimensionComponent getDimensionComponentForClass(Collection collection, Class clazz) {
		Iterator iterator = collection.iterator();
		while (iterator.hasNext()) {
			DimensionComponent dimComponent = (DimensionComponent) iterator.next();
			if (clazz.isAssignableFrom(dimComponent.getClass())) {
				return dimComponent;
			}
		}
		return null;
	}

	/**
	 * Applies to the sheets of both the table view and the list view. The update flags of the
	 * table, both sheets and the scroll pane are switched off before the filters are swapped, and
	 * dimensionCategoryChanged then rebuilds the layout.
	 */
	public void setHideEmptyFilterEnabled(boolean enabled) {
		if (this.hideEmptyFilterEnabled != enabled) {
			HeaderInstanceSheet sheet = tableViewMode.getSheet();
			HeaderInstanceSheet listSheet = listViewMode.getSheet();

			table.setNeedToUpdate(false);
			sheet.setNeedToUpdate(false);
			listSheet.setNeedToUpdate(false);
			scrollPane.setNeedToUpdate(false);
			
			if (enabled) {
				sheet.setEmptyColumnHidden(true);
				sheet.setFilter(hideEmptyFilter);
				listSheet.setEmptyColumnHidden(true);
				listSheet.setFilter(hideEmptyFilter);
			} else {
				sheet.setEmptyColumnHidden(false);
				sheet.setFilter(null);
				listSheet.setEmptyColumnHidden(false);
				listSheet.setFilter(null);
			}
			
			// While the filter is on, the axis selector panels ignore members that are not
			// present.
			rowListPanel.setIgnoreNotPresentMembers(enabled);
			colListPanel.setIgnoreNotPresentMembers(enabled);
			pageListPanel.setIgnoreNotPresentMembers(enabled);
			
			dimensionCategoryChanged();

		}
		this.hideEmptyFilterEnabled = enabled;
	}
	
	/**
	 * Announces the selected element first so the detail view has a target, then runs the menu
	 * action with id menu.view.showcalcdetail; if no such action exists, nothing more happens.
	 */
	protected void showCalculationDetail() {
		if (userElemModel.getUserElement() != null) {
			getParent().getModelSelectionManager().fireModelSelectionChanged(this, userElemModel);
		}
		
		MenuItemInfo info = getParent().getMenuManager().getMenuItemInfoById("menu.view.showcalcdetail");	
		if (info != null) {
			info.getMenuExecutor().execute(info);
		}
	}

	/**
	 * Keeps the search panel on the same editor view as the table.
	 */
	protected void editorViewChanged(EditorView editorView) {
		super.editorViewChanged(editorView);
		
		searchPanel.setEditorView(editorView);
	}

	/**
	 * Returns a delegate around the default converter, so eventOccurred can later swap the
	 * underlying converter per document while the returned object stays the same.
	 */
	protected HeaderStringConverter createHeaderStringConverter() {
		HeaderStringConverter headerStringConverter = new GeneralIntegratedViewHeaderStringConverter();
		headerStringConverterDelegate = new HeaderStringConverterDelegate(headerStringConverter);
		
		return headerStringConverterDelegate;
	}
	
	/**
	 * Works only for an Item with a specified value, and only when the browser option is on. Text
	 * without a body tag, checked case-insensitively, is wrapped in a UTF-8 HTML page, written to
	 * a temporary file under the temp folder of the config directory and opened in the configured
	 * browser. The file is removed when the JVM exits, and an I/O error is shown in a dialog.
	 */
	private void openBrowser() {
		if (userElemModel == null || userElemModel.getUserElement() == null) {
			return;
		}

		UserElement userElem = userElemModel.getUserElement();
		if (!(userElem instanceof Item)) {
			return;
		}
		Item item = (Item) userElem;
		String specifiedValue = item.getSpecifiedValue();
		if (specifiedValue == null) {
			return;
		}
		
		if (specifiedValue.toLowerCase().indexOf("<body") == -1) {
			specifiedValue = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body>" + specifiedValue + "</body></html>";
		}
		
		String tempDirName = getParent().getParent().getConfigDirectoryPath() + File.separator + "temp";
		File tempDir = new File(tempDirName);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		
		BrowserOptionModel om = (BrowserOptionModel) getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		BrowserSetting setting = om.getBrowserSetting();
		if (!setting.isUseBrowser()) {
			return;
		}
		
		try {
			File file = File.createTempFile("inscrt", ".html", tempDir);
			PrintWriter writer = new PrintWriter(
	              	new OutputStreamWriter(
	          			  new FileOutputStream(file), "utf-8"));
			
			writer.println(specifiedValue);
			
			writer.flush();
			writer.close();
			
			SwingUtils.openBrowser(SwingUtils.getFrameAncestor(getComponent()), setting, file.getAbsolutePath());
			
			// 一時利用ファイルは削除する
			file.deleteOnExit();
		} catch (IOException e) {
			MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(getComponent()), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Brings the selection in line with the clicked cell, then sets the enabled state of each menu
	 * item for that selection; extensions update their own items last.
	 */
	protected void updatePopupMenu(MouseEvent event) {
		InstanceTableModel tableModel = table.getInstanceTableModel();
		HeaderInstanceSheet sheet = (HeaderInstanceSheet) tableModel.getSheet();
		int selectedRows = table.getSelectedRowCount();
		int selectedColumns = table.getSelectedColumnCount();
		if (event != null) {
			Point point = event.getPoint();
			int row = table.rowAtPoint(point);
			int column = table.columnAtPoint(point);
	
			// A plain right-click with nothing selected selects the clicked cell; with shift or
			// control held, or with an existing selection, the code below checks whether the click
			// lies inside the selection.
			if (selectedRows == 0 && selectedColumns == 0 && !event.isShiftDown() && !event.isControlDown()) {
				if (row < table.getRowCount() && column < table.getColumnCount()) {
					table.setRowSelectionInterval(row, row);
					table.setColumnSelectionInterval(column, column);
				}
				selectedRows = selectedColumns = 1;
			} else {
				int rows[] = table.getSelectedRows();
				int columns[] = table.getSelectedColumns();
				
				boolean found = false;
				for (int r : rows) {
					if (r == row) {
						for (int c : columns) {
							if (c == column) {
								found = true;
								break;
							}
						}
						if (found) break;
					}
				}
				
				// The counts are forced to 1 so that only single-cell items are offered for the
				// new selection.
				if (!found) {
					// クリックされたセルが選択範囲外の場合は、そのセルだけを選択する
					selectedRows = selectedColumns = 1;
					if (row < table.getRowCount())
						table.setRowSelectionInterval(row, row);
					if (column < table.getColumnCount())						
						table.setColumnSelectionInterval(column, column);
				}
			}
		}
		
		
		// Copy is available whenever at least one row and one column are selected.
		copyAvailable = selectedRows > 0 && selectedColumns > 0;
		transferHandler.setCopyEnabled(copyAvailable);
		
		openBrowserMenuInfo.setEnabled(false);
		if (selectedRows == 1 && selectedColumns == 1) {
			int selectedRow = table.getSelectedRow();
			// Maps the table column to its sheet column; a negative result, meaning the column is
			// not a sheet column, falls back to sheet column 0.
			int selectedColumn = tableModel.getSheetColumnFromTableColumn(table.getSelectedColumn());
			
			if (selectedColumn < 0) {
				selectedColumn = 0;
			}
			InstanceSheetValue value = sheet.getValue(selectedRow, selectedColumn);
			if (value != null && value.getCalculatedValue() != null) {
				showDetailMenuInfo.setEnabled(true);
			} else {
				showDetailMenuInfo.setEnabled(false);
			}
			
			
			UserElement userElem = value != null ? value.getUserElement() : null;
			// Browser preview is enabled only for a single item of text-block type with a
			// specified value while browser use is switched on.
			if (userElem instanceof Item) {
				Item item = (Item) userElem;
				if (item.getSpecifiedValue() != null) {
					if (SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(item.getElementDecl())) {
						BrowserOptionModel om = (BrowserOptionModel) getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
						if (om != null && om.getBrowserSetting().isUseBrowser()) {
							openBrowserMenuInfo.setEnabled(true);
						}
					}
				}
			}
		} else {
			showDetailMenuInfo.setEnabled(false);
		}
		
		PopupMenuExtension[] extensions = tableCellMenuExtensionPoint.getPopupMenuExtensions();
		for (int i = 0; i < extensions.length; i++) {
			extensions[i].updateMenus(this, table);
		}
	}
	
	/**
	 * A double click on a non-empty value selects the editor pane with id inscrt.valuedetail if
	 * the parent has one.
	 */
	private void cellDoubleClicked(int row, int column) {
		Object value = table.getInstanceTableModel().getValueAt(row, column);
		if (value instanceof InstanceSheetValue && !((InstanceSheetValue) value).isEmpty()) {
			EditorPane detail = FrameworkUtils.getEditorPaneById(getParent(), "inscrt.valuedetail");
			if (detail != null) {
				detail.setSelected(true);
			}
		}
	}
	


	/**
	 * Refreshes the menu state before the menu appears and always lets it show.
	 */
	private class TablePopupMenuSupport extends PopupMenuSupport {
		TablePopupMenuSupport(JPopupMenu popupMenu) {
			super(RenderingReportTablePane.this.table, popupMenu);
		}

		protected boolean popupMenuShowing(MouseEvent event) {
			RenderingReportTablePane.this.updatePopupMenu(event);
			
			return true;
		}
	}
	
	/**
	 * Copy support for the cell menu: keyboard shortcuts are off, cut is never enabled, and cut
	 * and paste are hidden in read-only panes.
	 */
	private class InstanceTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		public InstanceTableCopySupport(JPopupMenu popupMenu) {
			super(RenderingReportTablePane.this.table, popupMenu);
			
			setCutAndPasteHandler(this);
			setKeyEnabled(false);	//キーボードからのCUT＆PASTEを禁止する。
			
			if (!RenderingReportTablePane.this.editable) {
				cutMenuItem.setVisible(false);
				pasteMenuItem.setVisible(false);
			}
		}

		/**
		 * copyAvailable is set by updatePopupMenu, so copy reflects the selection at the time the
		 * menu was opened.
		 */
		public boolean canCopy() {
			if (table == null) {
				return false;
			}
			if (!copyAvailable) {
				return false;
			}
			
			return table.getSelectedRow() != -1 && table.getSelectedColumn() != -1;
		}

		public boolean canCut() {
			return false;
		}

		/**
		 * Paste needs pasteAvailable and clipboard content whose data flavors the table's transfer
		 * handler accepts.
		 */
		public boolean canPaste() {
			if (!pasteAvailable) {
				return false;
			}
			Clipboard clipboard  = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = clipboard.getContents(null);
			if (t == null) {
				return false;
			}

			return table.getTransferHandler().canImport(table, t.getTransferDataFlavors());
		}

		public void copy() {
			Clipboard clipboard  = Toolkit.getDefaultToolkit().getSystemClipboard();
			table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
		}

		public void cut() {
		}

		/**
		 * An empty clipboard does nothing; a PasteException is shown in a dialog instead of being
		 * propagated.
		 */
		public void paste() {
			Clipboard clipboard  = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = clipboard.getContents(null);
			if (t == null) {
				return;
			}
			try {
				table.getTransferHandler().importData(table, t);
			} catch (PasteException e) {
				MessageDialog.showMessageDialog(RenderingReportTablePane.this.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Refreshes the enabled states before the superclass shows the menu.
		 */
		protected void showPopupMenu(MouseEvent event) {
			RenderingReportTablePane.this.updatePopupMenu(event);
			
			super.showPopupMenu(event);
		}
	}

	/**
	 * Each added extension is initialized with this pane, kept in an array for updatePopupMenu,
	 * and has its menu items appended after a separator to cellPopupMenu.
	 */
	private class TableCellPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint {
		/**
		 * Starts empty so updatePopupMenu can loop over it before any extension is added.
		 */
		PopupMenuExtension[] extensions = new PopupMenuExtension[0];
		List extensionList;
		
		public String getId() {
			return CELL_POPUP_EXTENSION_ID;
		}

		public void addExtension(PopupMenuExtension extension) {
			extension.init(RenderingReportTablePane.this);
			if (extensionList == null) {
				extensionList = new ArrayList(2);
			}
			extensionList.add(extension);
			// Rebuilt from the list on each add, so an array handed out earlier does not change.
			extensions = (PopupMenuExtension[]) extensionList.toArray(new PopupMenuExtension[extensionList.size()]);
			
			DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(table);
			creator.addSeparator();
			MenuItemInfo[] menuItems = extension.getMenus();
			for (int i = 0; i < menuItems.length; i++) {
				creator.addMenuItem(menuItems[i]);
			}
			creator.addToPopupMenu(cellPopupMenu);
		}

		public PopupMenuExtension[] getPopupMenuExtensions() {
			return extensions;
		}

		public Object[] getExtensions() {
			return extensions;
		}

		public void removeExtension(Object arg0) {
		}
	}
	
	static {
		// Register the resource bundles of the dimension tool and the integrated view.
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, 
				RenderingReportTablePane.class.getClassLoader());
		MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, 
				RenderingReportTablePane.class.getClassLoader());
	}
}
