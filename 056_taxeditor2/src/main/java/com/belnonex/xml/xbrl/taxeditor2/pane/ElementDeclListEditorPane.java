package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.general.CompatibleComboBox;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.FilterPanel;
import com.belnonex.xml.xbrl.swing.panel.SorterPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclDefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.LabelStringSorter;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.TypeSorter;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.ValueSelectionTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.ValueSelectionTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.FilterSorterPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.modelcreate.AndFilter;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.modelcreate.NotFilter;
import com.belnonex.xml.xbrl.util.modelcreate.OrFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.AbstractElementDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.AnonymousTypeFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DerivedTypeFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DimensionItemDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DoNothingSorter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DomainMemberDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.HypercubeDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ItemDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByCLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByDLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByLLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByPLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByRLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.NoContentModelFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.PartDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.PeriodTypeSorter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * This is a class for an element pane.
 * <p/>
 *
 */
public class ElementDeclListEditorPane
        extends AbstractEditorPane
        implements
        ModelEventListener,
        ModelSelectionListener,
        EditorViewHolder {
    /**
     * This renders filter combo entries and gives each String entry a tooltip built from its own
     * text, so a label cut off by a narrow combo can still be read in full.
     */
    private static class FiltersComboBoxRenderer extends BasicComboBoxRenderer {
        private final ElementDeclListEditorPane editorPane;

        private FiltersComboBoxRenderer(ElementDeclListEditorPane pane) {
            editorPane = pane;
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            JLabel listCellRendererComponent =
                    (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Swing reuses one renderer component for every cell, so the tooltip is cleared first.
            // Otherwise a non-String value would keep the tooltip of the cell painted before it.
            listCellRendererComponent.setToolTipText(null);
            if (value instanceof String) {
                listCellRendererComponent.setToolTipText(StringUtils.getNonEmptyString((String) value));
            }
            return listCellRendererComponent;
        }
    }

    /**
     *        Identifier of this pane
     */
    public static final String ID = "pane.elementdecllist";

    //	Edit menu
    /**
     *	  Menu item for inserting an item declaration
     */
    private DefaultMenuItemInfo addItemInfo;
    /**
     *	  Menu item for inserting a tuple declaration
     */
    private DefaultMenuItemInfo addTupleInfo;
    /**
     *	  Menu item for inserting a part declaration
     */
    private DefaultMenuItemInfo addPartInfo;
    /**
     *	  Menu related to inserting non-item declaration element	
     */
    private DefaultMenuItemInfo addOtherElemInfo;
    /**
     *	  Item menu related to element group declaration insertion	
     */
    private DefaultMenuItemInfo addGroupInfo;
    /**
     *	  Menu related to attribute declaration insertion	
     */
    private DefaultMenuItemInfo addAttrInfo;
    /**
     *	  Menu item related to attribute group declaration insertion	
     */
    private DefaultMenuItemInfo addAttrGroupInfo;
    /**
     *	  Menu related to simple content declaration insertion	
     */
    private DefaultMenuItemInfo addSimpleContentInfo;
    /**
     *	  Menu related to complex content declaration insertion
     */
    private DefaultMenuItemInfo addComplexContentInfo;
    /**
     *	  Menu related to inserting a simple type declaration	
     */
    private DefaultMenuItemInfo addSimpleTypeInfo;
    /**
     *	  Menu related to element declaration deletion	
     */
    private DefaultMenuItemInfo removeElemInfo;

    /**
     *	  Menu item for finding elements
     */
    private DefaultMenuItemInfo findElemInfo;

    /**
     *	  Menu item for finding links
     */
    protected FindLinksMenuItemInfo m_findLinksInfo;
    /**
     *	  Edit menu (single item)
     */
    private JPopupMenu m_popupMenu1;

    /**
     * Edit menu (multi-item)
     */
    private JPopupMenu m_popupMenu2;

    //	Components
    /**
     *	  panel	
     */
    private JPanel m_panel;
    /**
     *	  Tree view	
     */
    private ExtendedElementDeclListTree m_tree;
    /**
     *	  Filter combo box
     */
    private JComboBox filtersComboBox = new CompatibleComboBox(FILTER_STRS);

    /**
     *	  Element search combo box
     */
    JComboBox m_findElemComboBox = new JComboBox<>();

    /**
     * The element count label in the element panel.
     */
    private JLabel m_lbElemCounter = new JLabel(MessageCreator.createMessage("taxeditor.msg.noElements"));

    /**
     *	  Button to search for elements (search forward)	
     */
    private JButton m_findElemFWBtn;
    /**
     *	  Button to search for elements (search backward)	
     */
    private JButton m_findElemBWBtn;
    /**
     *	  Filter and sorting panel	
     */
    private FilterSorterPanel m_filterSorterPanel;
    /**
     *	  Type sorter
     */
    private TypeSorter m_typeSorter;
    /**
     *	  Label String sorter	
     */
    private LabelStringSorter m_labelStringSorter;
    /**
     *	  Table showing values in current objects	
     */
    private JTable m_valueTable;
    /**
     *	  Table showing values in current objects (table model)	
     */
    private ValueSelectionTableModel m_valueTableModel;
    /**
     *	  Table showing values in current objects (cell renderer)	
     */
    private ValueSelectionTableCellRenderer m_renderer;
    /**
     *	  Element search panel	
     */
    SearchBoxPanel m_findElemPanel;

    /**
     *	  Popup support of elements search combo box	
     */
    private ComponentPopupSupport m_popupSupport;
    /**
     *	  MutableTreeNode creator conforming to the XWand interface	
     */
    private ElementDeclDefaultMutableTreeNodeCreator declCreator;
    /**
     *	  taxonomy set	
     */
    private TaxonomySet m_taxonomySet;
    /**
     * The Current object
     */
    private Object m_currentObject;

    /**
     *	  Current object (what is selected in the tree view)	
     */
    private Object[] m_currentObjects = new Object[0];
    /**
     *	  Taxonomy editability
     */
    private TaxonomyEditability m_editability;

    /**
     * The Item declaration number
     */
    private int m_itemCount = 0;
    /**
     * The Tuple declaration number
     */
    private int m_tupleCount = 0;
    /**
     * The Element number for declaration (except item declaration)
     */
    private int m_oeCount = 0;

    /**
     * The Flag for whether selection event should dispatch or not
     */
    private boolean dispathSelectionEvent = true;

    /**
     * Default value option.
     */
    private DefaultValueOptionModel m_defaultValueOption;

    /**
     *	 Whether the pane is editable
     */
    private boolean m_editable = true;

    /**
     *	  Map from objects to tree nodes
     */
    private Map m_objToNodeMap = new HashMap<>();

    /**
     * These hold Class objects resolved by name on first use and then reused. Only the Object
     * entry is read in the code shown, at the value table renderer setup.
     */
    static Class class$java$lang$Object;
    static Class class$com$fujitsu$xml$xbrl$xwand$taxonomy$ElementDecl;
    static Class class$com$fujitsu$xml$xbrl$xwand$taxonomy$GroupDecl;
    static Class class$com$fujitsu$xml$xbrl$xwand$taxonomy$contentmodel$AttrDecl;
    static Class class$com$fujitsu$xml$xbrl$xwand$taxonomy$AttrGroupDecl;
    static Class class$com$fujitsu$xml$xbrl$xwand$taxonomy$contentmodel$SimpleType;
    static Class class$com$fujitsu$xml$xbrl$xwand$taxonomy$contentmodel$SimpleContent;
    static Class class$com$fujitsu$xml$xbrl$xwand$taxonomy$contentmodel$ComplexContent;

    //  Show filters
    static {
        // This block must stay above FILTER_STRS. Static initializers run in textual order, and
        // every createMessage call in FILTER_STRS needs these bundles registered first.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Each label's position must match the slot in FILTERS with the same index: 0 "all" pairs with
     * null, 1 to 7 with the single-kind filters, and 8 to 12 with the "not linked by" filters.
     * FILTERS has 13 slots, so the trailing labels here (index 13, and 14 when the consortium list
     * is used) have no entry in it.
     */
    private static String[] FILTER_STRS =
            CommonConstants.CONSORTIUM_FUNCTION_ENABLED
                    ? new String[]{
                            MessageCreator.createMessage("common_xwand.filterAll"),
                            MessageCreator.createMessage("common_xwand.filterItemDecl"),
                            MessageCreator.createMessage("common_xwand.filterTupleDecl"),
                            MessageCreator.createMessage("common_xwand.filterHypercubeDecl"),
                            MessageCreator.createMessage("common_xwand.filterDimensionDecl"),
                            MessageCreator.createMessage("common_xwand.filterDomainMemberDecl"),
                            MessageCreator.createMessage("common_xwand.filterPartDecl"),
                            MessageCreator.createMessage("common_xwand.filterDerivedType"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByPL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByCL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByDL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByLL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByRL"),
                            MessageCreator.createMessage("common_xwand.filterSchema"),
                            MessageCreator.createMessage("common_xwand.filterCustom") }
                    : new String[] {
                            MessageCreator.createMessage("common_xwand.filterAll"),
                            MessageCreator.createMessage("common_xwand.filterItemDecl"),
                            MessageCreator.createMessage("common_xwand.filterTupleDecl"),
                            MessageCreator.createMessage("common_xwand.filterHypercubeDecl"),
                            MessageCreator.createMessage("common_xwand.filterDimensionDecl"),
                            MessageCreator.createMessage("common_xwand.filterDomainMemberDecl"),
                            MessageCreator.createMessage("common_xwand.filterPartDecl"),
                            MessageCreator.createMessage("common_xwand.filterDerivedType"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByPL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByCL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByDL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByLL"),
                            MessageCreator.createMessage("common_xwand.filterNonLinkedByRL"),
                            MessageCreator.createMessage("common_xwand.filterCustom")
            };

    /**
     * Null slots mean "no preset filter" for that index. Slots 8 to 12 are left null here and
     * filled by the static block below, which must follow this initializer.
     */
    private static Filter[] FILTERS = new Filter[]{
            null, new ItemDeclFilter(),
            new TupleDeclFilter(),
            new HypercubeDeclFilter(),
            new DimensionItemDeclFilter(),
            new DomainMemberDeclFilter(),
            new PartDeclFilter(),
            new DerivedTypeFilter(),
            null, null, null, null, null,
    };

    static {
        // One OR filter is shared by all five composites below. Each "not linked" preset therefore
        // matches only item or tuple declarations that lack the given link, never other
        // declaration kinds. Changing typeFilter later would change all five presets at once.
        OrFilter typeFilter = new OrFilter();
        AndFilter notPLFilter = new AndFilter();

        typeFilter.addFilter(new ItemDeclFilter());
        typeFilter.addFilter(new TupleDeclFilter());

        // The negated link test and the type restriction are ANDed. An item linked by the
        // presentation linkbase is excluded, and so is an unlinked part declaration.
        notPLFilter.addFilter(new NotFilter(new LinkedByPLFilter()));
        notPLFilter.addFilter(typeFilter);

        // Index 8 lines up with the "filterNonLinkedByPL" label in FILTER_STRS. Indices 9 to 12
        // follow the same CL, DL, LL, RL order as the labels.
        FILTERS[8] = notPLFilter;

        AndFilter notCLFilter = new AndFilter();
        notCLFilter.addFilter(new NotFilter(new LinkedByCLFilter()));
        notCLFilter.addFilter(typeFilter);

        FILTERS[9] = notCLFilter;

        AndFilter notDLFilter = new AndFilter();
        notDLFilter.addFilter(new NotFilter(new LinkedByDLFilter()));
        notDLFilter.addFilter(typeFilter);

        FILTERS[10] = notDLFilter;

        AndFilter notLLFilter = new AndFilter();
        notLLFilter.addFilter(new NotFilter(new LinkedByLLFilter()));
        notLLFilter.addFilter(typeFilter);

        FILTERS[11] = notLLFilter;

        AndFilter notRLFilter = new AndFilter();
        notRLFilter.addFilter(new NotFilter(new LinkedByRLFilter()));
        notRLFilter.addFilter(typeFilter);

        FILTERS[12] = notRLFilter;
    }

    /**
     * Constructor
     */
    public ElementDeclListEditorPane() {
         // The no-argument form is always editable, and newInstance relies on it. Every instance
         // created through newInstance is editable, whatever this instance's flag is.
         this(true);
    }

    public ElementDeclListEditorPane(boolean editable) {
       this.m_editable = editable;
    }

    /* ----- EditorCore implements methods start ----- */
    /**
     * Get identifier of the edit pane.
     *
     * @return ID
     */
    public String getId() {
        return ID;
    }

    /**
     * Create an instance of edit pane.
     *
     * @return instance of element list editing pane
     */
    public EditorCore newInstance() {
        // A new pane is returned each time, built with the default editable setting, not with this
        // pane's m_editable.
        return new ElementDeclListEditorPane();
    }

    /* ----- EditorCore implements methods end ----- */
    public void repaint() {
        // m_tree is created only in init(), so calling this before init() throws a
        // NullPointerException. The element count label is refreshed together with the tree.
        m_tree.repaint();
        updateElementCount();
    }

    /**
     * init pane
     */
    public void init() {
        //	Initialize the edit pane
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.edlistEditorTitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDeclList"));
        // Components must exist before initModels, which sets editability on m_tree and the regexp
        // option on m_findElemPanel's finder.
        initComponents();
        initModels();
        initListeners();
        initMenus();
    }

    private void initComponents() {
        /*------------------
        	 Element list panel
          -------------------*/
        m_tree = new ExtendedElementDeclListTree(this);
        // This client property is read by the Metal look and feel to draw angled connecting lines.
        // Other look and feels may ignore it.
        m_tree.putClientProperty("JTree.lineStyle", "Angled");
        JScrollPane treePane = new JScrollPane(m_tree);
        // Preferred size and current size are both set to 200 x 500, so the pane has a starting
        // size before any layout pass.
        treePane.setPreferredSize(new Dimension(200, 500)); //Default size
        treePane.setSize(new Dimension(200, 500)); //Default size

        //	Register the tooltip for the tree view here
        ToolTipManager.sharedInstance().registerComponent(m_tree);

        // Search/Filter area
        JPanel northPanel = new JPanel(new GridLayout(2, 1));
        // GridLayout(2, 1) gives the filter row and the find row the same height. Within each row,
        // BorderLayout lets the combo box take the spare width.
        JPanel filterRow = new JPanel(new BorderLayout());
        JLabel filterLabel = new JLabel(MessageCreator.createMessage("taxeditor.panel.filterTitle"));
        filterRow.add(filterLabel, BorderLayout.WEST);
        filterRow.add(filtersComboBox, BorderLayout.CENTER);
        filtersComboBox.setRenderer(new FiltersComboBoxRenderer(this));
        JPanel findRow = new JPanel(new BorderLayout());
        JLabel findLabel = new JLabel(MessageCreator.createMessage("taxeditor.panel.findElemTitle"));
        JPanel findButtons = new JPanel(new GridLayout(1, 2));
        m_findElemFWBtn = new JButton(Icons.SEARCH_FORWARD_ICON);
        m_findElemBWBtn = new JButton(Icons.SEARCH_BACKWARD_ICON);
        // The arrow buttons are fixed at 20 x 20 so the icons do not stretch to the combo box
        // height.
        m_findElemFWBtn.setPreferredSize(new Dimension(20, 20));
        m_findElemBWBtn.setPreferredSize(new Dimension(20, 20));
        m_findElemFWBtn.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
        m_findElemBWBtn.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));
        findButtons.add(m_findElemFWBtn);
        findButtons.add(m_findElemBWBtn);
        findRow.add(findLabel, BorderLayout.WEST);
        findRow.add(m_findElemComboBox, BorderLayout.CENTER);
        findRow.add(findButtons, BorderLayout.EAST);
        // The combo box is editable so search text can be typed, not only picked from a list.
        m_findElemComboBox.setEditable(true);
        m_popupSupport = new ComponentPopupSupport(m_findElemComboBox);
        SwingUtils.arrangePreferredSize(new JComponent[]{filterLabel, findLabel});
        northPanel.add(filterRow);
        northPanel.add(findRow);
        // Panel
        m_panel = new JPanel(new BorderLayout());
        m_panel.add(BorderLayout.CENTER, treePane);
        m_panel.add(BorderLayout.NORTH, northPanel);
        m_panel.add(BorderLayout.SOUTH, m_lbElemCounter);

        /*-----------------
        	Filter sorter panel
          ------------------*/
        m_filterSorterPanel = new FilterSorterPanel();
        FilterPanel filterPanel = m_filterSorterPanel.getFilterPanel();
        SorterPanel sorterPanel = m_filterSorterPanel.getSorterPanel();

        //	Filters
        filterPanel.addFilter(new ItemDeclFilter());
        filterPanel.addFilter(new TupleDeclFilter());
        filterPanel.addFilter(new HypercubeDeclFilter());
        filterPanel.addFilter(new DimensionItemDeclFilter());
        filterPanel.addFilter(new DomainMemberDeclFilter());
        filterPanel.addFilter(new PartDeclFilter());
        filterPanel.addFilter(new AbstractElementDeclFilter());
        filterPanel.addFilter(new DerivedTypeFilter());
        filterPanel.addFilter(new LinkedByPLFilter());
        filterPanel.addFilter(new LinkedByCLFilter());
        filterPanel.addFilter(new LinkedByDLFilter());
        filterPanel.addFilter(new LinkedByLLFilter());
        filterPanel.addFilter(new LinkedByRLFilter());
        filterPanel.addFilter(new AnonymousTypeFilter());
        filterPanel.addFilter(new NoContentModelFilter());

        //	Sorter
        m_typeSorter = new TypeSorter();
        m_labelStringSorter = new LabelStringSorter();
        sorterPanel.addSorter(new DoNothingSorter());
        sorterPanel.addSorter(m_labelStringSorter);
        sorterPanel.addSorter(m_typeSorter);
        sorterPanel.addSorter(new PeriodTypeSorter());

        //	Init filter sorter panel
        m_filterSorterPanel.init();

        /*-----------------
        	Value selection table
          ------------------*/
        m_valueTable = new JTable();
        m_valueTableModel = new ValueSelectionTableModel();
        m_renderer = new ValueSelectionTableCellRenderer();
        // This registers the renderer under Object.class. JTable falls back to the renderer for a
        // superclass, so every column without a more specific renderer uses it.
        m_valueTable.setDefaultRenderer(
                (class$java$lang$Object == null) ?
                        (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object, m_renderer);
        // Columns stay in model order, which keeps view column indexes equal to model indexes.
        m_valueTable.getTableHeader().setReorderingAllowed(false);

        //	Search panel for the value table
        TableCellFinder finder = new TableCellFinder(m_valueTable, null);
        // Despite its name, m_findElemPanel searches the value table's cells through this finder,
        // not the tree. The regexp option set in initModels applies to this search.
        m_findElemPanel = new SearchBoxPanel(finder);
    }

    /**
     * init model
     */
    private void initModels() {

        // For setting a property
        Editor parentEditor = getParent();

        // init EditorView and it's Properties
        EditorView editorView =
                TEUtils.getEditorView(parentEditor);
        // Without an editor view from the parent, a fresh EditorView is used, so the pane still
        // works standalone.
        if (editorView == null) {
            editorView = new EditorView();
        }
        setEditorView(editorView);

        //	Obtain the editability property
        TaxonomyEditabilityModel editabilityModel =
                (TaxonomyEditabilityModel) parentEditor.getProperty(TaxonomyEditabilityModel.TYPE);
        // When the parent has no editability property, a default TaxonomyEditability is used. The
        // same object is then handed to the tree, so both see the same editability state.
        if (editabilityModel != null) {
            m_editability = editabilityModel.getTaxonomyEditability();
        } else {
            m_editability = new TaxonomyEditability();
        }
        m_tree.setTaxonomyEditability(m_editability);
        m_defaultValueOption = TEUtils.getDefaultValueResolver(parentEditor);
        //	Regular expression

        m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(
                TEUtils.isUseRegexpEnabled(parentEditor));
    }
}
