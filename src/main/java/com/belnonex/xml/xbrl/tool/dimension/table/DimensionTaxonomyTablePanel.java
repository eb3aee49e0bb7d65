/*
 * Builds a Swing panel that shows a dimensional taxonomy as a table whose rows, columns and page
 * are driven by draggable category selector lists. setTaxonomySet turns a TaxonomySet into a
 * DimensionalTaxonomy and hands it to the primary item panel. Picking a primary item runs
 * initDimensionCategories, which takes the item's categories from the creator and either restores
 * a saved layout or puts the first category on rows and the rest on columns. Every layout change
 * goes through dimensionCategoryChanged: it counts cells against maxCellCount, sets the shared
 * tooManyCells flag that the table model reads, re-initializes the filter provider and saves a
 * layout memento for the selected item. updateLayoutPanels then moves the row selector to fit the
 * table that results.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.analyze.PrimaryItemDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.property.DefaultDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.CollapsiblePanel;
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
import com.belnonex.xml.xbrl.tool.dimension.tablepane.DimensionLayoutMementoManager;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionListener;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionPanel;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * DiemnsionTaxonomyにおける、
 * テーブルレイアウトなどのテーブルレンダリング
 * 系の機能を実装したモジュール。
 */
public class DimensionTaxonomyTablePanel extends JPanel {
    /**
     * The cell renderer casts this table's model to DimensionTaxonomyTableModel, so any model set
     * here must be that type.
     */
    protected JTable table;
    /**
     * Built once in the constructor and kept for the panel's lifetime. The scroll pane's header
     * providers also return this field.
     */
    protected DimensionTaxonomyTableModel model;
    
    /**
     * Stored here and passed on to the primary item panel, the scroll pane, the header converter
     * and each layout dialog.
     */
    protected EditorView editorView;
    
    /**
     * Both its header components trigger updateLayoutPanels on resize, and its upper-left corner
     * holds the row selector while the table has rows.
     */
    protected DimensionTaxonomyTableScrollPane scrollPane;

    /**
     * Parent of the row selector while the table has at least one row; updateLayoutPanels moves
     * the selector between this panel and emptyTableRowPanel.
     */
    private JPanel scrollPaneRowPanel;
    /**
     * Parent of the row selector while the table has zero rows. It sits under the column selector,
     * so the row categories stay visible and draggable.
     */
    private JPanel emptyTableRowPanel;
    
    //カテゴリの設定・表示に関する、UI部品

    protected JPanel layoutButtonPanel;
    /**
     * Its preferred width is the lowest width updateLayoutPanels gives layoutButtonPanel.
     */
    protected JButton layoutButton;
    
    //Cell数があふれた時のUI部品
    protected JLabel tooManyCellsLabel;
    /**
     * Filled by dimensionCategoryChanged with the computed cell count, but only when that count is
     * over the limit.
     */
    protected JLabel cellCountLabel;
    /**
     * Shown only while tooManyCells is true. It holds the warning, the count and the button that
     * changes the limit.
     */
    protected JPanel tooManyCellsLabelPanel;


    //テーブルのフィルター
    private DefaultInstanceSheetFilterProvider filterProvider;


    //  テーブルのセットアップや、レイアウトを決める際に使うもの
    protected DimensionComponentCategorySelectorListImpl rowListPanel;
    protected DimensionComponentCategorySelectorListImpl colListPanel;
    protected DimensionComponentCategorySelectorListImpl pageListPanel;

    /**
     * Links the row, column and page lists so categories can move between them. Its constraint and
     * change listener are set in the constructor.
     */
    protected DimensionComponentCategorySelectorListManager categorySelectorManager;
    private int enumMode = 2;

    /**
     * One converter is shared by the scroll pane headers and all three selector lists, so setting
     * the editor view on it once affects every header string.
     */
    private PredefinedHeaderStringConverter headerStringConverter;
    
    /**
     * Lays out the row selector to match the table's row header. updateLayoutPanels uses it
     * whenever the table has rows.
     */
    private DimensionComponentCategorySelectorList.LayoutStrategy rowHeaderLayoutStrategy;
    /**
     * A plain flow layout for the row selector, used when the table has no rows and the selector
     * sits in emptyTableRowPanel.
     */
    private DimensionComponentCategorySelectorList.LayoutStrategy flowLayoutStrategy;
    
    //プライマリーアイテム、測定の入力・選択を行う、GUI
    protected PrimaryItemSelectionPanel dimensionMeasurePanel;

    // JTableやTaxonomyTemplateに必要な正規化Taxonomy
    private DimensionalTaxonomy dimensionTaxonomy;

    //正規化Taxonomyから、テーブルレイアウト構成を抽出するもの
    private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimCreator;

    //許可されないDimensionComponentを管理するもの
    private NotAllowdDimensionComponentManager notAllowManager;

    //DimensionComponentCategoryをSelectorで表示する時に
    //必要なデータを保持するもの
    private DefaultDimensionComponentCategoryPropertyManager propertyManager;
    
    //最後に使用されたレイアウトを保持するやつ
    private DimensionLayoutMementoManager mementoManager;

    /**
     * Written only by dimensionCategoryChanged. While it is true the model reports zero rows and
     * columns and skips updates, so an oversized table is never built.
     */
    private boolean tooManyCells = false;

    //最大CellCount、これ以上はCellを表示しない
    private int maxCellCount = 50000;
    /**
     * Its label text is also used as the title of the dialog that sets the limit.
     */
    private JButton maxCellCountSettingButton;

    //コンストラクタ
    public DimensionTaxonomyTablePanel() {
        // The order of steps below matters: the model and filter exist before the JTable, and the
        // scroll pane exists before the row header layout strategy, because that strategy takes
        // the scroll pane's row header.
        this.setLayout(new BorderLayout());
        model = new DimensionTaxonomyTableModel();

        //フィルター
        filterProvider = new DefaultInstanceSheetFilterProvider();
        // Abstract columns are filtered out and abstract rows are kept. dimensionCategoryChanged
        // passes these same two flags to the cell count, so the count follows the filter.
        filterProvider.setAbstractColumnIgnored(true);
        filterProvider.setAbstractRowIgnored(false);
        model.setFilterProvider(filterProvider);


        //JTable作成、レンダラーのセットアップ
        table = new JTable(model);
        // Registered for Object.class, so every cell uses it. It paints cells the model marks as
        // not allowed in grey.
        table.setDefaultRenderer(Object.class, new DimensionTaxonomyTableCellRenderer());
        // Columns keep their own widths and the table scrolls sideways instead of squeezing
        // columns into the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(true);
        headerStringConverter = new PredefinedHeaderStringConverter();

        // The subclass overrides the header factories so both headers take their structure from
        // this panel's model.
        scrollPane = new DimensionTaxonomyTableScrollPane(table, headerStringConverter);
        this.add(scrollPane, BorderLayout.CENTER);

        //cell数があふれてしまった時のラベル
        tooManyCellsLabelPanel = new JPanel();
        // Hidden at start; dimensionCategoryChanged is the only place that shows it.
        tooManyCellsLabelPanel.setVisible(false);
        tooManyCellsLabelPanel.setBorder(BorderFactory.createEmptyBorder(
                15, 10, 15, 10));
        tooManyCellsLabel = new JLabel(
                MessageCreator.createMessage("dimensiontool.msgTooManyCells"),
                Icons.WARNING_ICON, JLabel.LEFT);
        tooManyCellsLabelPanel.add(tooManyCellsLabel);
        cellCountLabel = new JLabel();

        tooManyCellsLabelPanel.add(cellCountLabel);

        //CellCount設定をするボタン
        maxCellCountSettingButton = new JButton(
            MessageCreator.createMessage("dimensiontool.menuMaxCellCount"));
        tooManyCellsLabelPanel.add(maxCellCountSettingButton);
        maxCellCountSettingButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // Opens the dialog that changes maxCellCount and recomputes the table when the
                    // dialog is accepted.
                    maxCellCountSetting();  //記述は後ろの方にあります
                }
            });


        //レイアウト設定ボタン
        layoutButton = new ToolBarButton(DimensionIcons.TABLE_LAYOUT_ICON);
        layoutButton.setToolTipText(MessageCreator.createMessage("dimensiontool.labelLayout"));
        layoutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the layout dialog; if it is accepted, the row, column and page categories
                // are replaced together.
                showLayoutDialog(); //記述は後ろの方にあります
            }
        });

        // updateLayoutPanels gives this panel the row selector's width, so the column selector
        // that follows it starts where the table's columns start.
        layoutButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        layoutButtonPanel.add(layoutButton);

        JPanel mainPanel = new JPanel(new BorderLayout());

        propertyManager = new DefaultDimensionComponentCategoryPropertyManager();
        mementoManager = new DimensionLayoutMementoManager();

        //ページ用
        FlowLayoutStrategy pageLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
        // Page selectors may be resized by the user, unlike the row and column lists built below.
        pageLayoutStrategy.setSelectorResizable(true);
        PageDimensionComponentCategorySelectorFactory pageFactory = new PageDimensionComponentCategorySelectorFactory();
        // Abstract members stay selectable on the page axis.
        pageFactory.setIgnoreAbstractMember(false);
        pageListPanel = new DimensionComponentCategorySelectorListImpl(pageFactory, propertyManager);
        pageListPanel.setLayoutStrategy(pageLayoutStrategy);

        // The page list gets a preferred and a minimum size because it is wrapped in a scroll pane
        // inside a titled border.
        pageListPanel.getComponent().setPreferredSize(new Dimension(300, 30));
        pageListPanel.getComponent().setMinimumSize(new Dimension(100, 30));
        
        // Both strategies are kept in fields so updateLayoutPanels can compare them by identity
        // and swap them without creating new ones.
        rowHeaderLayoutStrategy = new RowHeaderLayoutStrategy(scrollPane.getStructuredTableRowHeader());
        flowLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
        
        //行用
        rowListPanel = new DimensionComponentCategorySelectorListImpl(new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
        rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
        // setSize is used instead of a preferred size because updateLayoutPanels later sizes this
        // component directly to the row header's width and the column header's height.
        rowListPanel.getComponent().setSize(new Dimension(300, 40));
        
        //列用 
        FlowLayoutStrategy columnLayoutStrategy = new FlowLayoutStrategy(5, 0, "");
        colListPanel = new DimensionComponentCategorySelectorListImpl(new TreeDimensionComponentCategorySelectorFactory(), propertyManager);
        colListPanel.setLayoutStrategy(columnLayoutStrategy);
        colListPanel.getComponent().setPreferredSize(new Dimension(300, 40));
        
        // One resolver instance is shared by all three lists, so a category shows the same icon on
        // any axis.
        DimensionComponentCategoryIconResolverImpl iconResolver = new DimensionComponentCategoryIconResolverImpl();
        pageListPanel.setCategoryIconResolver(iconResolver);
        rowListPanel.setCategoryIconResolver(iconResolver);
        colListPanel.setCategoryIconResolver(iconResolver);

        // Any move or reorder first rebuilds the table through dimensionCategoryChanged and then
        // repositions the row selector. The order matters because updateLayoutPanels decides from
        // the new table row count.
        categorySelectorManager = new DimensionComponentCategorySelectorListManager(new DimensionComponentCategorySelectorList[] { rowListPanel, colListPanel, pageListPanel });
        categorySelectorManager.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                dimensionCategoryChanged();
                updateLayoutPanels();
            }
        });
        // Moves within one list are always allowed. A move out of the row list is refused only
        // when that list holds exactly one category. Example: with rows [A], dragging A to columns
        // is rejected; with rows [A, B], it is accepted.
        categorySelectorManager.setConstraint(new DimensionComponentCategorySelectorListConstraint() {
            public boolean acceptMove(DimensionComponentCategorySelectorList source, DimensionComponentCategory category, DimensionComponentCategorySelectorList target, int index) {
                if (source == target) {
                    return true;
                } else {
                    // rowSelectorのカテゴリが１つしかない時は、他へ移動させない。
                    // その他の場合は、すべて受け付ける。
                    return source != rowListPanel || source.getCategoryCount() != 1;
                }
            }

            // Replacements are always accepted, even ones that swap the only row category.
            public boolean acceptReplace(DimensionComponentCategorySelectorList source, DimensionComponentCategory category, DimensionComponentCategorySelectorList target, DimensionComponentCategory targetCategory) {
                return true;
            }
        });
        
        scrollPaneRowPanel = new JPanel(new BorderLayout());
        scrollPaneRowPanel.add(rowListPanel.getComponent());
        // While the table has rows, the row selector is shown in the scroll pane's upper-left
        // corner, above the row header.
        scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, this.scrollPaneRowPanel);

        rowListPanel.setHeaderStringConverter(headerStringConverter);
        colListPanel.setHeaderStringConverter(headerStringConverter);
        pageListPanel.setHeaderStringConverter(headerStringConverter);

        JPanel bottomPanel = new JPanel(new BorderLayout());

        //page
        JPanel pageLabelPanel = new JPanel(new BorderLayout());
        // The page list is put in the NORTH slot of a titled panel, so it keeps its own height
        // instead of being stretched.
        pageLabelPanel.add(new SingleScrollPane(pageListPanel.getComponent()), BorderLayout.NORTH);
        pageLabelPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dimensiontool.labelPage")));

        bottomPanel.add(pageLabelPanel, BorderLayout.NORTH);
        // The strut adds a fixed 10-pixel gap between the page area and the column area.
        bottomPanel.add(Box.createVerticalStrut(10), /*dummy*/ BorderLayout.CENTER);

        JPanel colPanel = new JPanel(new BorderLayout());
        colPanel.add(layoutButtonPanel, BorderLayout.WEST);
        
        colPanel.add(new SingleScrollPane(colListPanel.getComponent()), BorderLayout.CENTER);
        
        //Rowがない場合にColumnの下に表示するパネル
        emptyTableRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Stacks the row selector (when the table is empty) above the too-many-cells warning, both
        // under the column selector.
        JPanel emptyTableRowPanel2 = new JPanel(new BorderLayout());
        emptyTableRowPanel2.add(emptyTableRowPanel, BorderLayout.CENTER);
        emptyTableRowPanel2.add(tooManyCellsLabelPanel, BorderLayout.SOUTH);
        colPanel.add(emptyTableRowPanel2, BorderLayout.SOUTH);

        bottomPanel.add(colPanel, BorderLayout.SOUTH);

        // A change in row header width changes the width the row selector and the layout button
        // panel need.
        scrollPane.getStructuredTableRowHeader().addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                updateLayoutPanels();
            }
        });
        // A change in column header height changes the height of the corner that holds the row
        // selector.
        scrollPane.getStructuredTableColumnHeader().addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                updateLayoutPanels();
            }
        });

        JPanel dummyPanel = new JPanel(new BorderLayout());
        dummyPanel.add(bottomPanel, BorderLayout.SOUTH);
        
        mainPanel.add(dummyPanel, BorderLayout.SOUTH); 
        
        dimensionMeasurePanel = new PrimaryItemSelectionPanel();
        // Choosing another primary item replaces all categories, either from that item's saved
        // layout or with the default row/column split.
        dimensionMeasurePanel.setPrimaryItemSelectionListener(new PrimaryItemSelectionListener() {
            public void selectionChanged(PrimaryItem item) {
                initDimensionCategories();

            }
        });
        // The primary item picker sits in a collapsible section above the selectors, and the whole
        // block goes NORTH of the table.
        mainPanel.add(new CollapsiblePanel(MessageCreator.createMessage("xbrldimension.labelPrimaryItem"), dimensionMeasurePanel), BorderLayout.CENTER);
        this.add(mainPanel, BorderLayout.NORTH);        
    }

    ///////////////////////////////////////////////////////////////
    //テーブルのセットアップ部分
    ///////////////////////////////////////////////////////////////

    public void setEditorView(EditorView editorView) {
        // The same editor view is handed to every part that shows taxonomy labels; then the
        // headers and the three selector lists are laid out and repainted.
        this.editorView = editorView;
        dimensionMeasurePanel.setEditorView(editorView);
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
     * Keeps the row selector in the right parent: the scroll pane corner when the table has rows,
     * or the strip under the columns when it has none. It also lines the column selector up with
     * the table.
     */
    private void updateLayoutPanels() {
        JComponent rowPanel = rowListPanel.getComponent();
        if (table.getRowCount() != 0) {
            // The parent is switched only when the strategy actually changes, so the component is
            // not removed and added again on every resize.
            if (rowListPanel.getLayoutStrategy() != rowHeaderLayoutStrategy) {
                rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
                emptyTableRowPanel.remove(rowListPanel.getComponent());
                scrollPaneRowPanel.add(rowListPanel.getComponent());
            }
            
            // Example: a row header 180 wide and a column header 45 high give the row selector a
            // size of 180×45, so it fills the corner exactly.
            rowPanel.setSize(new Dimension(scrollPane.getRowHeader().getWidth(), scrollPane.getColumnHeader().getHeight()));
            rowListPanel.layoutChildren();
            scrollPaneRowPanel.invalidate();
            emptyTableRowPanel.invalidate();
        } else {
            if (rowListPanel.getLayoutStrategy() != flowLayoutStrategy) {
                rowListPanel.setLayoutStrategy(flowLayoutStrategy);
                scrollPaneRowPanel.remove(rowListPanel.getComponent());
                emptyTableRowPanel.add(rowListPanel.getComponent());
            }
            scrollPaneRowPanel.invalidate();
            emptyTableRowPanel.invalidate();
        }
        // validate runs before the second layoutChildren, so the selector is laid out in the size
        // its new parent just gave it.
        validate();
        rowListPanel.layoutChildren();
        repaint();
        
        // The button panel takes the row selector's width at a fixed height of 20. Example: a
        // selector 180 wide gives 180×20; one 10 wide with a 24-pixel button gives 24×20.
        final Dimension d = new Dimension(rowListPanel.getComponent().getWidth(), 20);

        if (d.width < layoutButton.getPreferredSize().width) {
            d.width = layoutButton.getPreferredSize().width;
        }

        layoutButtonPanel.setPreferredSize(d);
        layoutButtonPanel.getParent().validate();
        layoutButtonPanel.getParent().repaint();
        // The column list's own categories are set on it again before layout, after its left
        // neighbour changed width.
        colListPanel.setCategories(colListPanel.getCategories());
        colListPanel.layoutChildren();
    }
    
    //TaxonomySetセットアップ
    //内部の変数もこのタイミングで初期化し、
    //その後のActionなどもこのタイミングで可能になるようにする。
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        // Row height is the label font's ascent plus descent plus 4. Example: ascent 12 and
        // descent 3 give rows 19 pixels high. If the font or its metrics are missing, the table's
        // current height is kept.
        Font font = UIManager.getDefaults().getFont("Label.font");
        if (font != null) {
            FontMetrics fm = getFontMetrics(font);
            if (fm != null) {
                table.setRowHeight(fm.getAscent() + fm.getDescent() + 4);
            }
        }

        //前回選択されていたPrimaryItemを一応保存しておく。
        //次の処理で必要。
        PrimaryItem oldItem = null;
        // A previous selection exists only when a taxonomy was already loaded, so on the first
        // load oldItem stays null.
        if (dimensionTaxonomy != null) {
            oldItem = dimensionMeasurePanel.getSelectedPrimaryItem();
        }

        //Taxonomyをセットアップ
        //エラーは無視する
        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        // Every callback is empty, so errors, warnings and messages from the processor are
        // dropped; only a thrown exception stops the load.
        processor.setErrorHandler(new XBRLDimensionErrorHandler() {
            public void fatalError(XBRLDimensionException e) {}

            public void error(XBRLDimensionException e) {}

            public void warning(XBRLDimensionException e) {}

            public void message(String s) {}
        });

        // If the processor throws, the stack trace is printed and the method returns, so
        // dimensionTaxonomy and xbrlDimCreator keep their earlier values.
        try {
            dimensionTaxonomy =
                    processor.createDimensionalTaxonomy(taxonomySet);
        } catch (XBRLDimensionException ex) {
            ex.printStackTrace();
            return;
        }

        //Taxonomyが変わったので、次に使う
        //テーブルレイアウト構成を抽出する
        //クラスも新しく作り直す。
        xbrlDimCreator = new XBRLDimensionalTaxonomyDimensionComponentCreator();

        //ルートのPrimaryItemがあれば、テーブルを生成する
        if (dimensionTaxonomy.getRootPrimaryItems().size() > 0) {

            //dimensionTaxonomyがセットされたので
            //それをもとに正規化Taxの表示を行う
            templateTaxonomyChanged();

            //前回のItemの選択を維持する
            if (oldItem != null) {
                // Looks for the old selection among the root items of the same extended link role
                // and selects the first one whose element declaration is the same object (compared
                // with ==). If none matches, the selection set by templateTaxonomyChanged stays.
                PrimaryItemList items =
                    dimensionTaxonomy.getRootPrimaryItems(
                        oldItem.getXLinkRole());

                int size = items.size();
                for (int i = 0; i < size; ++i) {
                    PrimaryItem item = items.get(i);
                    if (item.getElementDecl() == oldItem.getElementDecl()) {
                        dimensionMeasurePanel.setSelectedPrimaryItem(item);
                        break;
                    }
                }
            }
        }
    }

    //正規化テンプレートが変更された時の処理
    public void templateTaxonomyChanged() {
        //正規化テンプレートGUIを更新
        dimensionMeasurePanel.setTemplateTaxonomy(dimensionTaxonomy);
    }

    //Dimensionカテゴリの初期設定、すなわちテーブルレイアウトを決定する
    //ここでテーブルの初期レイアウトを決定することが出来る
    protected void initializeDimensionCategories(DimensionComponentCategory[] rowCategories, DimensionComponentCategory[] columnCategories, DimensionComponentCategory[] pageCategories) {    
        // The property manager is cleared before the new categories are set, so properties held
        // for the earlier layout are dropped. dimensionCategoryChanged then rebuilds the table
        // from the three lists.
        propertyManager.clear();
        rowListPanel.setCategories(rowCategories);
        colListPanel.setCategories(columnCategories);
        pageListPanel.setCategories(pageCategories);
        dimensionCategoryChanged();
    }

    ///////////////////////////////////////////////////////////////
    //dimensionCategorysを設定する処理
    ///////////////////////////////////////////////////////////////
    private void showLayoutDialog() {
        Map enumerators = new HashMap();
        collectDimensionIterators(rowListPanel, enumerators);
        collectDimensionIterators(colListPanel, enumerators);

        // Row, column and page categories are copied into a dialog that also allows an empty
        // column axis. If it is cancelled, the current layout is left unchanged.
        DimensionLayoutPanel panel = new DimensionLayoutPanel();
        panel.setEmptyColumnAllowed(true);
        panel.setEditorView(editorView);
        panel.setDimensionCategorys(rowListPanel.getCategories(), 
                        colListPanel.getCategories(), pageListPanel.getCategories());
        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(this),
            MessageCreator.createMessage(/* Layout */"dimensiontool.labelLayout"),
            panel);
        dlg.setErrorMessageVisible(false);

        dlg.pack();
        SwingUtils.centeringComponent(dlg);

        // The chosen categories are read only if the dialog reports it was accepted.
        dlg.show();

        if (dlg.isAccepted()) {
            DimensionComponentCategory[] rowCategories =
                    panel.getRowDimensionComponentCategorys();
            DimensionComponentCategory[] colCategories =
                    panel.getColumnDimensionComponentCategorys();
            DimensionComponentCategory[] pageCategories =
                    panel.getPageDimensionComponentCategorys();
                    
            initializeDimensionCategories(rowCategories, colCategories, pageCategories);
            dimensionCategoryChanged();
        }
    }

     /**
      * Maps each category in the list to that list's iterator for it; a category already in the
      * map is overwritten.
      */
     private void collectDimensionIterators(DimensionComponentCategorySelectorList categorySelectorList, Map enumerators) {
        int count = categorySelectorList.getCategoryCount();
        for (int i = 0; i < count; ++i) {
            DimensionComponentCategory category = categorySelectorList.getCategory(i);
            enumerators.put(category, categorySelectorList.getDimensionComponentIterator(category));
        }
    }

    //選択されたPrimaryItemに応じて、
    //Dimensionカテゴリをテーブルに設定する。
    protected void initDimensionCategories() {
        //現在見ている計測者Primaryitemの取得
        PrimaryItem item = dimensionMeasurePanel.getSelectedPrimaryItem();
        
        //有効なテンプレートとPrimaryItemが有効か
        if (dimensionTaxonomy == null || item == null) {
            // Nothing is laid out until a taxonomy is loaded and an item is selected.
            return;
        }

        //テーブルレイアウト構成の抽出(rowCategoryとcolumnCategory)
        xbrlDimCreator.setPrimaryItem(item);
        
        // The creator was set up for the current taxonomy in setTaxonomySet and now gives the
        // categories for this item.
        DimensionComponentCategory[] categories = xbrlDimCreator.getCategories();

        if (categories == null || categories.length == 0) {
            // With no categories the lists keep their previous contents.
            return;
        }
        

        //抽出したテーブルレイアウト構成をもとに、
        // rowCategoryとcolumnCategoryをセットアップ
        notAllowManager = xbrlDimCreator.getNotAllowedDimensionComponentManager();

        // A new layout starts with an empty page axis, so the array built for the memento below
        // holds the same categories in the same order.
        DimensionComponentCategory[] pageCategories = new DimensionComponentCategory[0];

        //以前の状態があれば、それを復元する。
        DimensionLayoutMemento memento = mementoManager.getMemento(item.getXLinkRole(), item.getElementDecl().getNamespace(), item.getElementDecl().getName());
        // Saved layouts are keyed by extended link role, namespace and local name, the same key
        // dimensionCategoryChanged stores under.
        if (memento != null) {
            DimensionComponentCategory[] allCategories = new DimensionComponentCategory[categories.length + pageCategories.length];
            System.arraycopy(categories, 0, allCategories, 0, categories.length);
            System.arraycopy(pageCategories, 0, allCategories, categories.length, pageCategories.length);
            // A memento that fits this category set replaces the whole layout. If it does not fit,
            // the default split below is used.
            if (changeLayoutByMemento(allCategories, memento)) {
                return;
            }
        }

        // Default split: the first category goes to rows and all others to columns. Example: [P,
        // D1, D2] gives rows [P] and columns [D1, D2], two categories give one on each axis, and
        // one category gives rows only with no columns.
        DimensionComponentCategory[] rowCategories = null;
        DimensionComponentCategory[] colCategories = null;

        //最初のカテゴリを行へ、残りを列へ配置する
         if (categories.length == 2) { //抽出されたカテゴリが２つの場合
            rowCategories = new DimensionComponentCategory[] {categories[0]};
            colCategories = new DimensionComponentCategory[] {categories[1]};
        } else if (categories.length > 2) {
            rowCategories = new DimensionComponentCategory[] {categories[0]};
            // The columns array is one shorter than the category list because index 0 went to
            // rows.
            colCategories = new DimensionComponentCategory[categories.length - 1];
            for (int i = 1; i < categories.length; ++i) {
                colCategories[i - 1] =  categories[i];
            }
        } else {
            rowCategories = new DimensionComponentCategory[] {categories[0]};
            colCategories = new DimensionComponentCategory[0];
        }

        // Row, column and page arrays are replaced together, then the table is rebuilt.
        initializeDimensionCategories(rowCategories, colCategories, pageCategories);
    }

    ///////////////////////////////////////////////////////////////
    //ちょっとした関数
    ///////////////////////////////////////////////////////////////
    protected NotAllowdDimensionComponentManager getNotAlloedDimensionComponentManager() {
        // Returns the manager from the most recent initDimensionCategories that found categories;
        // it is null before that.
        return notAllowManager;
    }

    ///////////////////////////////////////////////////////////////
    //dimensionCategoryの変更処理
    ///////////////////////////////////////////////////////////////
    protected void dimensionCategoryChanged() {
        //現在のテーブルスペックを満たすテーブルセル数が、
        //定められたテーブルセル数よりも多いかを調べる
        long cellCount = maxCellCount;
        // The current limit goes to getTableCellCount together with the filter's abstract flags.
        // Example: with a limit of 50000 and a result of 60000, the label reads " : 60000" plus
        // the resource suffix, the warning is shown and the model reports no rows or columns.
        long cound = DimensionToolUtils.getTableCellCount(
                rowListPanel.getCategories(),
                colListPanel.getCategories(), cellCount,
                filterProvider.isAbstractRowIgnored(),
                filterProvider.isAbstractColumnIgnored());
        if (cound > cellCount) {
            cellCountLabel.setText(" : " + String.valueOf(cound)
                    + MessageCreator.createMessage("dimensiontool.labelCells"));
            tooManyCellsLabelPanel.setVisible(true);
            tooManyCells = true;
        } else {
            tooManyCellsLabelPanel.setVisible(false);
            tooManyCells = false;
        }
       
        // Scroll pane updates are off while the filter is re-initialized and are turned back on in
        // the deferred task below.
        scrollPane.setNeedToUpdate(false);

        DimensionComponentIterator rowCategoryEnumerator =
                rowListPanel.getDimensionComponentIterator();
        DimensionComponentIterator columnCategoryEnumerator =
                colListPanel.getDimensionComponentIterator();

        // Only the first component of the page axis is used as the page filter. It is null when
        // the page list has no iterator or no components.
        HeaderDimensionComponent pageComponent = getPageDimensionComponent();

        // The filter is built from the current row and column iterators, the page component and
        // the not-allowed manager, so a later change to any of these needs another call here.
        filterProvider.initialize(rowCategoryEnumerator,
                columnCategoryEnumerator,
                pageComponent,
                getNotAlloedDimensionComponentManager());

        model.setFilterProvider(filterProvider);
        table.setModel(model);
        //  現在のレイアウトを保存
        PrimaryItem item =  dimensionMeasurePanel.getSelectedPrimaryItem();
        DimensionLayoutMemento memento = createCurrentLayoutMemento();
        mementoManager.setMemento(item.getXLinkRole(), item.getElementDecl().getNamespace(), item.getElementDecl().getName(), memento);
        // Runs after pending events. It turns scroll pane updates back on and lays out and
        // repaints the table and this panel.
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


    /////////////////////////////////////////////    
    //マックスCell数の取得、設定
    ////////////////////////////////////////////
    public int getMaxCellCount() {
        return maxCellCount;
    }

    public void setMaxCellCount(int cellCount) {
        // Only stores the limit; the table is not recomputed until dimensionCategoryChanged runs,
        // as maxCellCountSetting does after the dialog.
        maxCellCount = cellCount;
    }

    
    ///////////////////////////////
    //カテゴリ設定状態のメモ機能のためのもの
    ///////////////////////////////
    public DimensionLayoutMemento createCurrentLayoutMemento() {
        // Stores the category ids of each axis in order, plus each category's enumeration mode
        // read from its selector property.
        DimensionLayoutMemento memento = new DimensionLayoutMemento();
        memento.setRowCategoryIds(toCategoryIds(rowListPanel.getCategories()));
        memento.setColumnCategoryIds(toCategoryIds(colListPanel.getCategories()));
        memento.setPageCategoryIds(toCategoryIds(pageListPanel.getCategories()));
        storeEnumerationModes(memento, rowListPanel);
        storeEnumerationModes(memento, colListPanel);
        storeEnumerationModes(memento, pageListPanel);
        return memento;
    }

    /**
     * Succeeds only when the memento's ids match this category set exactly, and returns false
     * otherwise. Example: for categories {P, D1, D2}, a memento with rows [P] and columns [D1]
     * leaves D2 unused and fails, and any id that is not present fails at once.
     */
    public boolean changeLayoutByMemento(DimensionComponentCategory[] allCategories, DimensionLayoutMemento memento) {
        Map idToCategoryMap = new HashMap(allCategories.length);
        //IDからDimensionComponentCategoryを取得するMapオブジェクトを作る
        for (int i = 0; i < allCategories.length; ++i) {
            DimensionComponentCategory category = allCategories[i];
            // Ids are map keys, so if two categories share an id, only the last one is kept.
            idToCategoryMap.put(category.getId(), category);
        }
        
        String[] rowCategoryIds = memento.getRowCategoryIds();
        DimensionComponentCategory[]rowCategories = new DimensionComponentCategory[rowCategoryIds.length]; 
        for (int i = 0; i < rowCategories.length; ++i) {
            String id = rowCategoryIds[i];
            DimensionComponentCategory category =
                    (DimensionComponentCategory) idToCategoryMap.get(id);
            if (category == null) {
                return false;
            }
            // Each id is removed once it is used, so an id repeated in the memento finds nothing
            // the second time and makes the method return false.
            idToCategoryMap.remove(id);
            rowCategories[i] = category;
            
            // For row categories, the existing property's values are written into the memento
            // rather than read from it.
            DimensionComponentCategoryProperty property = propertyManager.getProperty(category);
            if (property != null) {
                memento.updateCategoryProperty(category, property);
            }
        }

        String[] columnCategoryIds = memento.getColumnCategoryIds();
        DimensionComponentCategory[] columnCategories =
                new DimensionComponentCategory[columnCategoryIds.length]; //取得された個数
        for (int i = 0; i < columnCategories.length; ++i) {             // ColumnCategoryIdsに保存された個数
            String id = columnCategoryIds[i];
            DimensionComponentCategory category =
                    (DimensionComponentCategory) idToCategoryMap.get(id);
            if (category == null) {
                return false;
            }
            idToCategoryMap.remove(id);
            
            columnCategories[i] = category;
            
            DimensionComponentCategoryProperty property = propertyManager.getProperty(category);
            // For column and page categories, the direction is reversed: the memento's enumeration
            // mode and sort type are written into the existing property. Properties changed before
            // a failing id stay changed.
            if (property != null) {
                property.setEnumerationMode(
                        memento.getEnumModeForCategoryId(category.getId()));
                property.setSortType(memento.getSortTypeForCategoryId(category.getId()));
            }
        }
        String[] pageCategoryIds = memento.getPageCategoryIds();
        DimensionComponentCategory[] pageCategories =
                new DimensionComponentCategory[pageCategoryIds.length];
        for (int i = 0; i < pageCategories.length; ++i) {
            String id = pageCategoryIds[i];
            DimensionComponentCategory category =
                    (DimensionComponentCategory) idToCategoryMap.get(id);
            if (category == null) {
                return false;
            }
            idToCategoryMap.remove(id);
            pageCategories[i] = category;
            DimensionComponentCategoryProperty property = propertyManager.getProperty(category);
            if (property != null) {
                property.setEnumerationMode(
                        memento.getEnumModeForCategoryId(category.getId()));
                property.setSortType(memento.getSortTypeForCategoryId(category.getId()));
            }
        }
        // Any category the memento did not place means the memento does not cover this set, so it
        // is rejected.
        if (!idToCategoryMap.isEmpty()) {
            return false;
        }

        
        // The lists are replaced only after all three axes resolved, so a failed restore never
        // leaves them half set.
        initializeDimensionCategories(rowCategories, columnCategories, pageCategories);
        return true;
    }

    /**
     * Ids come out in the same order as the categories, which is the order changeLayoutByMemento
     * uses to rebuild each axis.
     */
    private String[] toCategoryIds(DimensionComponentCategory[] categories) {
        String[] ret = new String[categories.length];
        for (int i = 0, length = categories.length; i < length; ++i) {
            ret[i] = categories[i].getId();
        }
        return ret;
    }

    private void storeEnumerationModes(DimensionLayoutMemento memento, DimensionComponentCategorySelectorListImpl panel) {
        DimensionComponentCategory[] categories = panel.getCategories();
        for (int i = 0; i < categories.length; ++i) {
            DimensionComponentCategory category = categories[i];
            // Each category must have a selector with a property in this list, because the mode is
            // read from it directly.
            int mode = panel.getSelector(category).getProperty().getEnumerationMode();
            memento.setEnumModeForCategoryId(category.getId(), mode);
        }
    }

    /////////////////////////////////////////////////////////
    // PageHeader関連の処理
    //////////////////////////////////////////////////////////
    protected HeaderDimensionComponent getPageDimensionComponent() {
        // Returns the first component the page list iterates, or null when there is no iterator or
        // it yields nothing.
        DimensionComponentIterator iterator = pageListPanel.getDimensionComponentIterator();
        if (iterator == null) {
            return null;
        }
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    //ShowDefinitionのフラグ処理
    public boolean isShowDefinition() {
        // The show-definition flag is kept only by the primary item panel; this class passes calls
        // through.
        return dimensionMeasurePanel.isShowDefinition();
    }

    public void setShowDefinition(boolean showDefinition) {
        dimensionMeasurePanel.setShowDefinition(showDefinition);
    }

    /////////////////////////////////////////
    //マックスCell数の設定
    //////////////////////////////////////
    // 最大Cell数を設定するDialogを出す
    protected void maxCellCountSetting() {
        // The dialog starts with the current limit.
        int count = getMaxCellCount();
        MaxCellCountSettingPanel panel = new MaxCellCountSettingPanel();
        panel.setMaxCellCount(count);

        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(this),
            maxCellCountSettingButton.getText(), panel);
        dlg.setErrorMessageVisible(false);

        dlg.pack();
        SwingUtils.centeringComponent(dlg);

        dlg.show();

        // The dialog is disposed before its result is read; the panel object still holds the value
        // typed in.
        dlg.dispose();
        if (dlg.isAccepted()) {
            // After the new limit is stored the table is recomputed, so it appears again if the
            // count now fits.
            setMaxCellCount(panel.getMaxCellCount());
            dimensionCategoryChanged();
        }
    }


    /////////////////////////////////////////////////////////
    //スクロール関連の部品のクラス
    /////////////////////////////////////////////////////////
    private class DimensionTaxonomyTableScrollPane
            extends DimensionTableScrollPaneBase {
        
        /**
         * Gives both headers the outer panel's model as their header provider.
         */
        public DimensionTaxonomyTableScrollPane(JTable table, HeaderStringConverter converter) {
            super(table, converter);
        }
        
        //JTableに合う形でColumnHeaderを表示するCompを差し込む
        protected StructuredTableColumnHeaderBase createColumnHeader(JTable table, HeaderStringConverter converter) {
            // Each call to getHeaderProvider reads the outer model field, so the headers follow
            // that model's current filter state.
            return (StructuredTableColumnHeaderBase)
                               new StructuredTableColumnHeaderBase(table, converter) {
                protected StructuredTableHeaderProvider getHeaderProvider() {
                    return model;
                }
            };        
        }
        
        protected StructuredTableRowHeaderBase createRowHeader(JTable table, HeaderStringConverter converter) {
            return (StructuredTableRowHeaderBase)
                               new StructuredTableRowHeaderBase(table, converter) {
                protected StructuredTableHeaderProvider getHeaderProvider() {
                    return model;
                }
            };
        }
    }

    /////////////////////////////////////////////
    //カテゴリのアイコンを決めるもの
    ////////////////////////////////////////////
    private static class DimensionComponentCategoryIconResolverImpl
            implements DimensionComponentCategoryViewResolver {

        private DimensionComponentCategoryIconResolverImpl() {}

        /**
         * Primary item categories get the item icon. Dimension categories get the explicit icon
         * when their item type is EXPLICIT and the typed icon for every other type. Any other
         * category gets no icon.
         */
        public Icon getIcon(DimensionComponentCategory category) {
            if (category instanceof PrimaryItemDimensionComponentCategory) {
                return Icons.ITEM_ICON;
            }
            if (category instanceof XBRLDimensionsDimensionComponentCategory) {
                XBRLDimensionsDimensionComponentCategory dimCate =
                        (XBRLDimensionsDimensionComponentCategory) category;
                if (dimCate.getDimensionItem().getType() ==
                        DimensionItemType.EXPLICIT) {
                    return XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON;
                }
                return XBRLDimensionIcons.TYPED_DIMENSION_ICON;
            }
            return null;
        }

        /**
         * Always true, so every list built with this resolver offers member selection.
         */
        public boolean showMemberSelectionComponent() {
            return true;
        }
    }

    private static class DimensionTaxonomyTableCellRenderer
        extends DefaultTableCellRenderer {
        /**
         * One light grey shared by all renderer instances marks cells the model reports as not
         * allowed.
         */
        private static Color disallowedBackground = new Color(220, 220, 220);

        private DimensionTaxonomyTableCellRenderer() {}

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass sets text, font and selection colours first; the background is then
            // overridden only for unselected cells, so selected cells keep the selection colour.
            super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

            if (!isSelected) {
                // Unselected allowed cells are painted white explicitly, because this renderer is
                // reused and would otherwise keep the grey from an earlier disallowed cell.
                if (((DimensionTaxonomyTableModel) table.getModel()).isAllowed(row, column)) {
                    setBackground(Color.white);
                } else {
                    setBackground(disallowedBackground);
                }
            }

            return this;
        }
    }
    
    /////////////////////////////////////////////
    //TableModelのクラス
    ////////////////////////////////////////////
    private class DimensionTaxonomyTableModel
            extends AbstractDimensionTaxonomyTableModel {
        /**
         * Every cell shows an empty string; the table's content is its header structure and each
         * cell's allowed or disallowed background.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return "";
        }

        public int getColumnCount() {
            // While tooManyCells is set, the table and the headers that read this model see a
            // table with no columns.
            if (tooManyCells) {
                return 0;
            }
            return super.getColumnCount();
        }

        public int getRowCount() {
            // Rows are zeroed under the same flag, which is what sends the row selector to the
            // empty-table strip in updateLayoutPanels.
            if (tooManyCells) {
                return 0;
            }
            return super.getRowCount();
        }

        protected void update() {
            // The superclass update is skipped while the cell limit is exceeded.
            if (tooManyCells) {
                return;
            }
            super.update();
        }        
    }    

    static {
        // Runs when the class loads, before any constructor, so the message keys used in the
        // constructor can be resolved.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME);
    }

}
