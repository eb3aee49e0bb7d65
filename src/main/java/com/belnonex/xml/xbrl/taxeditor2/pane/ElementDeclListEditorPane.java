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
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddAttrGroupMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddAttrMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddComplexContentMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddGroupMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddItemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddOtherElemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddPartMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddSimpleContentMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddSimpleTypeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddTupleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindElemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeElementIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveElemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortSchemaElementsByNameMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortSchemaElementsMenuItemInfo;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import javax.swing.tree.DefaultMutableTreeNode;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.HashSet;
import java.util.Set;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.SchemaElementsSortCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclsModel;
import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.modelcreate.PipelineFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.OwnerSchemaFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import java.util.Arrays;
import java.util.Enumeration;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.FocusException;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import java.awt.Frame;
import java.util.Collections;
import java.util.Comparator;
import javax.swing.tree.DefaultTreeModel;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import org.w3c.dom.Node;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.swing.xwand.transfer.AttrDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.AttrGroupDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.DerivedTypeTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.GroupDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ExtendedElementDeclListTreeTransferHandler;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import javax.swing.tree.TreePath;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeMoveCommand;
import com.belnonex.xml.xbrl.xwand.common.Link;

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
     * Renderer for the filter combo box that gives each String entry a tooltip built from its own
     * text, so an entry cut short in a narrow combo can still be read in full on hover.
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
            // The label is reused for every cell, so the tooltip is reset first; without this a
            // non-String value would keep the tooltip of whichever entry was painted before it.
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
	 * Decides which schemas may be edited and where new declarations go. It comes from the parent
	 * editor's TaxonomyEditabilityModel in initModels, falls back to an empty TaxonomyEditability
	 * when the editor has none, and is replaced when a TAXONOMY_EDITABILITY_CHANGED event arrives.
	 * The add methods, removeElement, updateMenu, sortSchemaElements and remakeElementId all
	 * consult it.
	 */
	private TaxonomyEditability			m_editability		= null;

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

    //  Show filters
    static {
        // Static initializers run in source order, so the bundles are registered here before
        // FILTER_STRS below calls createMessage; moving this block after the array would build the
        // labels before their bundles are known.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Labels of the filter combo box, index-aligned with FILTERS: any index below FILTERS.length
     * applies FILTERS at that index, with index 0 meaning no filter. With
     * CONSORTIUM_FUNCTION_ENABLED there are 15 labels, so index 13 (FILTERS.length) opens the
     * schema selection dialog and index 14 the custom filter and sorter dialog; without it there
     * are 14 labels and index 13 is the custom dialog. Adding a label means adding a matching
     * FILTERS slot or shifting these special indexes.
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
     * Thirteen slots, one per plain combo label. Slot 0 stays null so "all" installs no filter;
     * slots 8 to 12 are left null here and filled by the static block that follows, which must run
     * before any pane reads them.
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
        // One OR filter accepting item or tuple declarations, shared by all five "non-linked"
        // filters below so each of them only considers items and tuples.
        OrFilter typeFilter = new OrFilter();
        AndFilter notPLFilter = new AndFilter();

        typeFilter.addFilter(new ItemDeclFilter());
        typeFilter.addFilter(new TupleDeclFilter());

        // Accepts an item or tuple declaration only when LinkedByPLFilter rejects it, i.e. the AND
        // of the negated link test and the shared type filter.
        notPLFilter.addFilter(new NotFilter(new LinkedByPLFilter()));
        notPLFilter.addFilter(typeFilter);

        // Slot 8 pairs with the filterNonLinkedByPL label; slots 9 to 12 below follow the same
        // order as the CL, DL, LL and RL labels, so the two arrays must be changed together.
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

        // After this assignment slot 0 is the only null entry left in FILTERS.
        FILTERS[12] = notRLFilter;
    }

    /**
     * Constructor
     */
    public ElementDeclListEditorPane() {
         // The no-argument form builds an editable pane, with all add, remove, sort and paste
         // actions available.
         this(true);
    }

    /**
     * The flag is read by initMenus to decide whether editing menus, popup entries and toolbar
     * buttons are built, and later by paste support, so it has to be set before init() for the
     * menus to match it.
     */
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
        // Fixed identifier shared by every instance, used by the framework to find this pane type.
        return ID;
    }

    /**
     * Create an instance of edit pane.
     *
     * @return instance of element list editing pane
     */
    public EditorCore newInstance() {
        // Always returns an editable pane, whatever this instance's m_editable is.
        return new ElementDeclListEditorPane();
    }

    /* ----- EditorCore implements methods end ----- */
    public void repaint() {
        // Besides repainting the tree, refreshes the counter label; insertNode and removeNode call
        // this after each change so the counts stay current.
        m_tree.repaint();
        updateElementCount();
    }

    /**
     * init pane
     */
    public void init() {
        //	Initialize the edit pane
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.edlistEditorTitle"));
        // The init steps depend on each other: initComponents creates m_tree, the sorters and
        // m_findElemPanel that initModels configures, and initMenus creates removeElemInfo and
        // m_findLinksInfo, which updateMenu reads on every tree selection change.
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDeclList"));
        initComponents();
        initModels();
        initListeners();
        initMenus();
    }

    /**
     * Builds the visible panel (filter and find rows at the top, the tree in the centre, the
     * element counter at the bottom) plus two pieces shown only in dialogs from filterChanged: the
     * filter and sorter panel and the schema value table.
     */
    private void initComponents() {
        /*------------------
        	 Element list panel
          -------------------*/
        m_tree = new ExtendedElementDeclListTree(this);
        // The pane-specific transfer handler makes cut, copy, paste and drops on the tree go
        // through copyElements and removeElement of this pane.
        m_tree.setTransferHandler(new ExtendedElementDeclListTreeTransferHandler2(this));
        // Client property read by the Metal look and feel to draw angled connecting lines between
        // nodes.
        m_tree.putClientProperty("JTree.lineStyle", "Angled");
        JScrollPane treePane = new JScrollPane(m_tree);
        treePane.setPreferredSize(new Dimension(200, 500)); //Default size
        treePane.setSize(new Dimension(200, 500)); //Default size

        //	Register the tooltip for the tree view here
        ToolTipManager.sharedInstance().registerComponent(m_tree);

        // Search/Filter area
        JPanel northPanel = new JPanel(new GridLayout(2, 1));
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
        m_findElemFWBtn.setPreferredSize(new Dimension(20, 20));
        m_findElemBWBtn.setPreferredSize(new Dimension(20, 20));
        m_findElemFWBtn.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
        m_findElemBWBtn.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));
        findButtons.add(m_findElemFWBtn);
        findButtons.add(m_findElemBWBtn);
        findRow.add(findLabel, BorderLayout.WEST);
        findRow.add(m_findElemComboBox, BorderLayout.CENTER);
        findRow.add(findButtons, BorderLayout.EAST);
        m_findElemComboBox.setEditable(true);
        // Used by findElement to flash a short "not found" message next to the search box.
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
        // Filters offered in the custom dialog; whatever the user ticks there is combined into a
        // PipelineFilter by filterChanged.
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
        // Table listing the taxonomy's schemas with a visibility flag per row for the schema
        // filter dialog; its model is attached in createValueSelectionPanel each time the dialog
        // is built.
        m_valueTableModel = new ValueSelectionTableModel();
        m_renderer = new ValueSelectionTableCellRenderer();
        m_valueTable.setDefaultRenderer(
                Object.class, m_renderer);
        m_valueTable.getTableHeader().setReorderingAllowed(false);

        //	Search panel for the value table
        TableCellFinder finder = new TableCellFinder(m_valueTable, null);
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
        // Falls back to a fresh EditorView so the tree and sorters always receive a non-null view.
        if (editorView == null) {
            editorView = new EditorView();
        }
        setEditorView(editorView);

        //	Obtain the editability property
        TaxonomyEditabilityModel editabilityModel =
                (TaxonomyEditabilityModel) parentEditor.getProperty(TaxonomyEditabilityModel.TYPE);
        if (editabilityModel != null) {
            m_editability = editabilityModel.getTaxonomyEditability();
        } else {
            m_editability = new TaxonomyEditability();
        }
        m_tree.setTaxonomyEditability(m_editability);
        // May be null; the add and copy methods then build ids from "id_" plus the element name.
        m_defaultValueOption = TEUtils.getDefaultValueResolver(parentEditor);
        //	Regular expression

        m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(
                TEUtils.isUseRegexpEnabled(parentEditor));
    }


  /**
   * Registers this pane with the parent editor for selection and model events, then wires the
   * filter combo, the search box, the find buttons, tree selection and keyboard shortcuts.
   */
  private void initListeners() {
    Editor ed = getParent();
    ed.getModelSelectionManager().addModelSelectionListener(this);
    ed.getModelEventManager().addModelEventListener(this);

    // listener for the combo box
    filtersComboBox.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // filterChanged may open a modal dialog and rebuild the tree, so it is posted to run
          // after the combo has finished handling its own action event.
          SwingUtilities.invokeLater(
            new Runnable() {
              public void run() {
                ElementDeclListEditorPane.this.filterChanged();
              }
            });
        }
      });

    // The cast relies on the combo box having been made editable in initComponents, so its editor
    // component is a text field.
    JTextComponent findElemTextComp =
      (JTextComponent)(m_findElemComboBox.getEditor().getEditorComponent());
    findElemTextComp.addKeyListener(
      new KeyAdapter() {
        public void keyReleased(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Direction 1 searches forward and 2 backward, matching the two buttons; selectAll
            // afterwards lets the next typed text replace the query.
            findElementWithComboBox((short) 1);
            findElemTextComp.selectAll();
          }
        }
      });

    m_findElemFWBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          findElementWithComboBox((short) 1);
        }
      });
    m_findElemBWBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          findElementWithComboBox((short) 2);
        }
      });

    m_tree.getSelectionModel().addTreeSelectionListener(
      new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          treeSelectionChanged();
        }
      });

    // Ctrl+F opens the find function without a query; F5 sends the find-links selection event.
    // Both are consumed so the tree does not also act on them.
    m_tree.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent evt) {
          if (evt.isControlDown() && (evt.getKeyCode() == KeyEvent.VK_F)) {
            findElement();
            evt.consume();
          } else if (evt.getKeyCode() == KeyEvent.VK_F5) {
            fireFindLinks();
            evt.consume();
          }
        }
      });

    // Add keyListener on m_valueTable
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      // The value table gets the same Ctrl+F shortcut only when its search box is part of the
      // dialog.
      m_valueTable.addKeyListener(new KeyAdapter() {
          public void keyReleased(KeyEvent evt) {
            if (evt.isControlDown() && (evt.getKeyCode() == KeyEvent.VK_F)) {
              findElement();
              evt.consume();
            }
          }
        });
    }
  }

  /**
   * Builds the menu item infos and their actions. Every info is created even for a read-only pane,
   * because updateMenu, canCut and the transfer handler read removeElemInfo whatever m_editable
   * is; m_editable only decides where the infos are added.
   */
  private void initMenus() {
    Editor ed = getParent();

    DefaultMenuProvider mainMenuProvider = new DefaultMenuProvider();
    addItemInfo = new AddItemMenuItemInfo();
    addItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addItem();
        }
      });
    addTupleInfo = new AddTupleMenuItemInfo();
    addTupleInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addTuple();
        }
      });
    addPartInfo = new AddPartMenuItemInfo();
    addPartInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addPart();
        }
      });
    addOtherElemInfo = new AddOtherElemMenuItemInfo();
    addOtherElemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addOtherElement();
        }
      });
    addGroupInfo = new AddGroupMenuItemInfo();
    addGroupInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addGroup();
        }
      });
    addAttrInfo = new AddAttrMenuItemInfo();
    addAttrInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addAttr();
        }
      });
    addAttrGroupInfo = new AddAttrGroupMenuItemInfo();
    addAttrGroupInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addAttrGroup();
        }
      });
    addSimpleTypeInfo = new AddSimpleTypeMenuItemInfo();
    addSimpleTypeInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addSimpleType();
        }
      });
    addSimpleContentInfo = new AddSimpleContentMenuItemInfo();
    addSimpleContentInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addSimpleContent();
        }
      });
    addComplexContentInfo = new AddComplexContentMenuItemInfo();
    addComplexContentInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addComplexContent();
        }
      });
    removeElemInfo = new RemoveElemMenuItemInfo();
    removeElemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        removeElement();
      }
    });

    // Each new EditMenuInfo forms its own group in the Edit menu: element declarations, attribute
    // declarations, types, and removal.
    if (m_editable) {
      EditMenuInfo emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(addItemInfo);
      emi.addChild(addTupleInfo);
      emi.addChild(addPartInfo);
      emi.addChild(addOtherElemInfo);
      emi.addChild(addGroupInfo);
  
      emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(addAttrInfo);
      emi.addChild(addAttrGroupInfo);
  
      emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(addSimpleTypeInfo);
      emi.addChild(addSimpleContentInfo);
      emi.addChild(addComplexContentInfo);
  
      emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(removeElemInfo);
    }
  
    // Find is offered whether or not the pane is editable.
    EditMenuInfo emi = new EditMenuInfo();
    mainMenuProvider.addMenu(emi);
    findElemInfo = new FindElemMenuItemInfo();
    emi.addChild(findElemInfo);
    findElemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        findElement();
      }
    });
    // Find-links goes only into the tree popup; the main menu does not receive it, and F5 reaches
    // the same action.
    m_findLinksInfo = new FindLinksMenuItemInfo();
    m_findLinksInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          fireFindLinks();
        }
      });

    if (m_editable) {
      ToolMenuInfo tmi = new ToolMenuInfo();
      mainMenuProvider.addMenu(tmi);
      // The two entries call the same sort, with false for the default order and true for name
      // order.
      DefaultMenuInfo smi = new SortMenuInfo();
      tmi.addChild(smi);
      DefaultMenuItemInfo sseInfo = new SortSchemaElementsMenuItemInfo();
      smi.addChild(sseInfo);
      sseInfo.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            sortSchemaElements(false);
          }
        });
      sseInfo = new SortSchemaElementsByNameMenuItemInfo();
      smi.addChild(sseInfo);
      sseInfo.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            sortSchemaElements(true);
          }
        });
  
      tmi = new ToolMenuInfo();
      mainMenuProvider.addMenu(tmi);
      DefaultMenuItemInfo remakeElementIdInfo = new RemakeElementIdMenuItemInfo();
      tmi.addChild(remakeElementIdInfo);
      remakeElementIdInfo.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            remakeElementId();
          }
        });
    }

    // Registered once all menus have been added to the provider.
    ed.getMenuManager().addMenuProvider(mainMenuProvider);

    // Two popups come from one creator: m_popupMenu1 with the full list for the tree, and
    // m_popupMenu2 with only find for the search buttons.
    DefaultPopupMenuCreator popupMenuCreator =
        new DefaultPopupMenuCreator((JComponent)getComponent());
    if (m_editable) {
      popupMenuCreator.addMenuItem(addItemInfo);
      popupMenuCreator.addMenuItem(addTupleInfo);
      popupMenuCreator.addMenuItem(addPartInfo);
      popupMenuCreator.addMenuItem(addOtherElemInfo);
      popupMenuCreator.addMenuItem(addGroupInfo);
      popupMenuCreator.addSeparator();
      popupMenuCreator.addMenuItem(addAttrInfo);
      popupMenuCreator.addMenuItem(addAttrGroupInfo);
      popupMenuCreator.addSeparator();
      popupMenuCreator.addMenuItem(addSimpleTypeInfo);
      popupMenuCreator.addMenuItem(addSimpleContentInfo);
      popupMenuCreator.addMenuItem(addComplexContentInfo);
      popupMenuCreator.addSeparator();
      popupMenuCreator.addMenuItem(removeElemInfo);
      popupMenuCreator.addSeparator();
    }
    popupMenuCreator.addMenuItem(findElemInfo);
    popupMenuCreator.addSeparator();
    popupMenuCreator.addMenuItem(m_findLinksInfo);
    m_popupMenu1 = popupMenuCreator.createPopupMenu();

    // The creator keeps its items between calls, so it is cleared before each new popup is
    // assembled.
    popupMenuCreator.clear();
    popupMenuCreator.addMenuItem(findElemInfo);
    m_popupMenu2 = popupMenuCreator.createPopupMenu();

    popupMenuCreator.clear();
    // After a separator, m_popupMenu1 is handed to ElementDeclListCopySupport as its context menu.
    m_popupMenu1.addSeparator();
    new ElementDeclListCopySupport( this, m_popupMenu1 );
    // The tree popup is placed at the bounds of the selected path rather than at the mouse point;
    // with no selection getPathBounds returns null and the resulting exception is caught, so no
    // menu appears.
    m_tree.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          if (e.isPopupTrigger()) {
            EventQueue.invokeLater(
              new Runnable() {
                public void run() {
                  try {
                    Rectangle r = m_tree.getPathBounds(m_tree.getSelectionPath());
                    m_popupMenu1.show(m_tree, r.x, r.y);
                  } catch(Exception e) {
                  }
                }
              });
          }
        }
      });

    // Right-clicking either find button offers the find item through the smaller popup.
    m_findElemFWBtn.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          if (e.isPopupTrigger()) {
            m_popupMenu2.show(m_findElemFWBtn, e.getX(), e.getY());
          }
        }
      });
    m_findElemBWBtn.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          if (e.isPopupTrigger()) {
            m_popupMenu2.show(m_findElemBWBtn, e.getX(), e.getY());
          }
        }
      });


    // The toolbar only gets the four element declaration add actions, and only in an editable
    // pane.
    if ( m_editable ) {
      ToolBarGroupManager tbgm = getParent().getToolBarGroupManager();
      DefaultToolBarGroup dtbg = new EditToolBarGroup();
      dtbg.addMenuItem(addItemInfo);
      dtbg.addMenuItem(addTupleInfo);
      dtbg.addMenuItem(addPartInfo);
      dtbg.addMenuItem(addOtherElemInfo);
      tbgm.addToolBarGroup(dtbg);
    }
  }

  /**
   * Returns the panel built by initComponents, so it is null before init().
   */
  public Component getComponent() {
    return m_panel;
  }
  /**
   * Create ValueSelectionPanel.
   *
   * @return ValueSelectionPanel
   */
  private JPanel createValueSelectionPanel() {
    JPanel twPanel = new JPanel(new BorderLayout());

    final ValueSelectionTableModel tableModel = m_valueTableModel;
    m_valueTable.setModel(tableModel);

    JScrollPane sp = new JScrollPane(
        m_valueTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp.setBorder(BorderFactory.createEtchedBorder());

    final JCheckBox selAllCBox =
      new JCheckBox(MessageCreator.createMessage("label.selectAll"));
    // Ticking or clearing "select all" sets the visible flag of every row to the checkbox state.
    selAllCBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          for (int i = 0; i < tableModel.getRowCount(); i++) {
            tableModel.setVisible(i, selAllCBox.isSelected());
          }
        }
    });

    // change widget status according to user setting
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      if ( tableModel.isVisible(i) ) {
        selAllCBox.setSelected(true);
        break;
      }
    }

    // the search box is added only when the consortium function is enabled
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      twPanel.add(m_findElemPanel, BorderLayout.NORTH);
    }

    // add components
    twPanel.add(sp, BorderLayout.CENTER);
    if ( tableModel.getValueSelectionType() == 2 ) {
      twPanel.add(selAllCBox, BorderLayout.SOUTH);
    }

    // set attributes
    sp.setPreferredSize(new Dimension(400, 300));
    // Scrolls the table back to its top row each time the dialog is built.
    m_valueTable.scrollRectToVisible(new Rectangle(0,0,0,0));
    m_valueTable.getColumnModel().getColumn(0).setPreferredWidth(250);
    m_valueTable.getColumnModel().getColumn(1).setMinWidth(30);
    m_valueTable.getColumnModel().getColumn(1).setPreferredWidth(50);
    return twPanel;
  }

    /**
     * Three independent passes over each event: the first handles structural changes for every
     * model except documentation models, the second view, editability and find settings, and the
     * last errors. Add, move, change and remove events whose source is this pane are ignored,
     * because addElements and removeElement already updated the tree after their commands;
     * schema-level, taxonomy-level, label and link events are handled whatever their source.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {

            // A changed object keeps its position, so its node is only redrawn; a rebuild is
            // needed only when a filter or sorter might now place or hide it differently.
            if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) && source != this) {
                updateTreeNode(((ElementDeclModel) model).getElementDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED) && source != this) {
                ElementDecl elementDecl = ((ElementDeclModel) model).getElementDecl();
                // syncTree aligns the root's children with the taxonomy's current object order
                // before the added object is selected; moves use the same path.
                syncTree();
                selectTreeNode(elementDecl);
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED) && source != this) {
                ElementDecl elementDecl = ((ElementDeclModel) model).getElementDecl();
                syncTree();
                selectTreeNode(elementDecl);
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED) && source != this) {
                ElementDecl elementDecl = ((ElementDeclModel) model).getElementDecl();
                // The neighbour to select is taken before removal, because removeNode detaches the
                // node and drops its map entry; a null neighbour leaves the selection cleared.
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(elementDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(elementDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_CHANGED) && source != this) {
                updateTreeNode(((GroupDeclModel) model).getGroupDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_ADDED) && source != this) {
                GroupDecl groupDecl = ((GroupDeclModel) model).getGroupDecl();
                syncTree();
                selectTreeNode(groupDecl);
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_MOVED) && source != this) {
                GroupDecl groupDecl = ((GroupDeclModel) model).getGroupDecl();
                syncTree();
                selectTreeNode(groupDecl);
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_REMOVED) && source != this) {
                GroupDecl groupDecl = ((GroupDeclModel) model).getGroupDecl();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(groupDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(groupDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_CHANGED) && source != this) {
                updateTreeNode(((AttrDeclModel) model).getAttrDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_ADDED) && source != this) {
                AttrDecl attrDecl = ((AttrDeclModel) model).getAttrDecl();
                syncTree();
                selectTreeNode(attrDecl);
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_MOVED) && source != this) {
                AttrDecl attrDecl = ((AttrDeclModel) model).getAttrDecl();
                syncTree();
                selectTreeNode(attrDecl);
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_REMOVED) && source != this) {
                AttrDecl attrDecl = ((AttrDeclModel) model).getAttrDecl();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(attrDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(attrDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_CHANGED) && source != this) {
                updateTreeNode(((AttrGroupDeclModel) model).getAttrGroupDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_ADDED) && source != this) {
                AttrGroupDecl attrGroupDecl = ((AttrGroupDeclModel) model).getAttrGroupDecl();
                syncTree();
                selectTreeNode(attrGroupDecl);
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_MOVED) && source != this) {
                AttrGroupDecl attrGroupDecl = ((AttrGroupDeclModel) model).getAttrGroupDecl();
                syncTree();
                selectTreeNode(attrGroupDecl);
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_REMOVED) && source != this) {
                AttrGroupDecl attrGroupDecl = ((AttrGroupDeclModel) model).getAttrGroupDecl();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(attrGroupDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(attrGroupDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_CHANGED) && source != this) {
                updateTreeNode(((DerivedTypeModel) model).getDerivedType());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_ADDED) && source != this) {
                DerivedType derivedType = ((DerivedTypeModel) model).getDerivedType();
                syncTree();
                selectTreeNode(derivedType);
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_MOVED) && source != this) {
                DerivedType derivedType = ((DerivedTypeModel) model).getDerivedType();
                syncTree();
                selectTreeNode(derivedType);
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_REMOVED) && source != this) {
                DerivedType derivedType = ((DerivedTypeModel) model).getDerivedType();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(derivedType);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(derivedType);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
                    || type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
                // Schema addition, removal and sorting reset the whole list through
                // taxonomyChanged; the cast expects these models to be TaxonomySetModel instances.
                taxonomyChanged((TaxonomySetModel) model);
            } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ELEMENTS_SORTED)) {
                taxonomyChanged((TaxonomySetModel) model);

            } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
                    || type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
                taxonomyChanged((TaxonomySetModel) model);
            } else if (type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED)
                    || type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED)
                    || type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
                // Label link edits can change the text shown for an element, so its node is
                // redrawn.
                updateTreeNode(((LabelLinkModificationModel) model).getElementDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_CHANGED)
                || type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED)
                || type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED)) {

            // Only label links matter here; the anchor element's node is redrawn unless the event
            // also carries one of the six locator or arc attribute change types, and the cast
            // expects a label link's model to be a ResourceLinkModel.
            LinkModel linkModel = ((LinkInformationModel) model).getLinkModel();
            if (linkModel != null && linkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL) {
                
                if(!type.isEventTypeSupported(LocatorModel.LOCATOR_ID_CHANGED)
                        && !type.isEventTypeSupported(LocatorModel.LOCATOR_LABEL_CHANGED)
                        && !type.isEventTypeSupported(LocatorModel.LOCATOR_TITLE_CHANGED)
                        && !type.isEventTypeSupported(ArcModel.ARC_ACTUATE_CHANGED)
                        && !type.isEventTypeSupported(ArcModel.ARC_SHOW_CHANGED)
                        && !type.isEventTypeSupported(ArcModel.ARC_TITLE_CHANGED)) {
                    updateTreeNode(((ResourceLinkModel) linkModel).getAnchor());
                    rebuildTreeIfFilterOrSorterIsUsed();
                }
            }
            }
        }

        // Runs for every event, documentation models included, separately from the structural
        // chain above.
        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            setEditorView(((EditorViewModel) model).getEditorView());
            rebuildTreeIfFilterOrSorterIsUsed();
        } else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            m_editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
            m_tree.setTaxonomyEditability(m_editability);
        } else if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this) {
            // Nothing to do here for default value option changes from other sources.
        } else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
            FindOptionModel findOptionModel = (FindOptionModel) model;
            m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(findOptionModel.isUseRegexp());
        }

        // Errors are checked on their own, so an error event is handled even when an earlier
        // branch matched.
        if (type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
            errorOccurred(((ErrorModel) model).getError());
        }
    }

    /**
     * Mirrors a selection made in another pane. dispathSelectionEvent is cleared while selecting,
     * so the resulting tree selection change does not send a selection event back out and start a
     * loop. Only global attribute declarations and derived types are looked up; other ones leave
     * the tree untouched.
     */
    public void modelSelectionChanged(Object source, Model model) {
        dispathSelectionEvent = false;
        if (model.isModelTypeSupported(ElementDeclModel.TYPE) && source != this) {
            ElementDeclModel elemModel = (ElementDeclModel) model;
            selectTreeNode(elemModel.getElementDecl(), elemModel.isFocusRequested());

        } else if (model.isModelTypeSupported(AttrDeclModel.TYPE) && source != this) {
            AttrDeclModel attrDeclModel = (AttrDeclModel) model;
            AttrDecl attrDecl = attrDeclModel.getAttrDecl();
            if (XWandUtils.isGlobal(attrDecl)) {
                selectTreeNode(attrDecl, attrDeclModel.isFocusRequested());
            }

        } else if (model.isModelTypeSupported(DerivedTypeModel.TYPE) && source != this) {
            DerivedTypeModel derivedTypeModel = (DerivedTypeModel) model;
            DerivedType derivedType = derivedTypeModel.getDerivedType();
            if (XWandUtils.isGlobal(derivedType)) {
                selectTreeNode(derivedType, derivedTypeModel.isFocusRequested());
            }

        } else if (model.isModelTypeSupported(GroupDeclModel.TYPE) && source != this) {
            GroupDeclModel groupDeclModel = (GroupDeclModel) model;
            selectTreeNode(groupDeclModel.getGroupDecl(), groupDeclModel.isFocusRequested());

        } else if (model.isModelTypeSupported(AttrGroupDeclModel.TYPE) && source != this) {
            AttrGroupDeclModel attrengroupDeclModel = (AttrGroupDeclModel) model;
            selectTreeNode(attrengroupDeclModel.getAttrGroupDecl(), attrengroupDeclModel.isFocusRequested());
        }
        dispathSelectionEvent = true;
    }

    /**
     * Pushes the view to every part that renders or sorts by it: the tree, the type and label
     * sorters, and the value table renderer when present.
     */
    public void setEditorView(EditorView editorView) {
        m_tree.setEditorView(editorView);
        m_typeSorter.setEditorView(editorView);
        m_labelStringSorter.setEditorView(editorView);
        if (m_renderer != null) {
            m_renderer.setEditorView(editorView);
        }
    }

    public EditorView getEditorView() {
        return m_tree.getEditorView();
    }

    public boolean isEditable() {
        return m_editable;
    }

    /**
     * Only stores the flag; menus built by initMenus are not rebuilt, so after init() it changes
     * the paste and import checks but not the menus.
     */
    public void setEditable(boolean editable) {
        m_editable = editable;
    }

    // ポップアップメニュー
    protected void showPopupMenu1(MouseEvent e) {
        // Unlike the tree's own listener, this variant places the menu at the mouse position of
        // the event.
        if (!e.isPopupTrigger()) {
            return;
        }
        m_popupMenu1.show(e.getComponent(), e.getX(), e.getY());
    }

    // ポップアップメニュー
    protected void showPopupMenu2(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        m_popupMenu2.show(e.getComponent(), e.getX(), e.getY());
    }

//-------------------------------------
//    Methods
//-------------------------------------

    protected void addElements(ContentModelModel[] models,
                               ContentModelModel[] insertBeforeModel,
                               String title) {
        // Runs one add command per model as a single sequence, pairing models[i] with
        // insertBeforeModel[i]; both arrays must have the same length and matching model kinds, or
        // the casts below fail. A lone command is executed by itself rather than wrapped. The tree
        // is then updated and selected directly, since eventOccurred skips events sourced from
        // this pane; any failure is shown in a dialog and the tree is left as it was.
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, title);
        try {
            Object[] objects = new Object[models.length];
            for (int i = 0; i < models.length; i++) {
                ContentModelModel model = models[i];
                ContentModelModel modelBefore = insertBeforeModel[i];

                // The new objects are collected before execution so insertNodes and
                // selectTreeNodes can find them afterwards.
                objects[i] = model.getUserObject();

                if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) {
                    command.addCommand(new ElementAddCommand(this, (ElementDeclModel)model, (ElementDeclModel)modelBefore));
                }
                else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL) {
                    command.addCommand(new AttrDeclAddCommand(this, (AttrDeclModel)model, (AttrDeclModel)modelBefore));
                }
                else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE) {
                    command.addCommand(new SimpleTypeAddCommand(this, (SimpleTypeModel)model, (SimpleTypeModel)modelBefore));
                }
                else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT) {
                    // Simple and complex content both use ContentTypeAddCommand; the model's own
                    // kind tells them apart.
                    command.addCommand(new ContentTypeAddCommand(this, (ContentTypeModel)model, (ContentTypeModel)modelBefore));
                }
                else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT) {
                    command.addCommand(new ContentTypeAddCommand(this, (ContentTypeModel)model, (ContentTypeModel)modelBefore));
                }
                else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL) {
                    command.addCommand(new GroupDeclAddCommand(this, (GroupDeclModel)model, (GroupDeclModel)modelBefore));
                }
                else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL) {
                    command.addCommand(new AttrGroupDeclAddCommand(this, (AttrGroupDeclModel)model, (AttrGroupDeclModel)modelBefore));
                }
            }

            if (command.getCommandCount() == 1) {
                this.executeCommand(command.getCommand(0));
            } else {
                this.executeCommand(command);
            }

            this.insertNodes(objects);
            this.selectTreeNodes(objects);
        } catch (Exception e) {
            MessageDialog.showMessageDialog(this.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds new item element on metric.
     */
    protected void addItem() {
        // Adds one new item declaration per selected node, or one when nothing is selected, all
        // placed before the node that follows the last selected one. The selected object's schema
        // is used when it is an editable target for element declarations, otherwise the first such
        // target; with none, nothing happens.
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }
        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newIds = new HashSet();
        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newItem";
            // The new declarations are not in the schema until the command runs, so names already
            // chosen in this loop are passed in to keep each new name distinct.
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            ElementDecl tmp = targetSchema.createElementDecl(declName, null);
            String idBase = null;
            // Without a default-value option the id base is "id_" plus the name, e.g. "id_newItem"
            // for a declaration named newItem; the chosen ids are tracked in newIds for the same
            // reason as the names.
            if (m_defaultValueOption != null) {
                idBase = m_defaultValueOption.getElementId(tmp);
            } else {
                idBase = "id_" + tmp.getName();
            }

            String id = null;
            // A null or empty base leaves the new declaration without an id.
            if ((idBase != null) && (idBase.length() > 0)) {
                id = TaxonomyUtils.getDefaultElementId(targetSchema, null, idBase, newIds);
            }
            tmp.setId(id);
            // A new item gets the item substitution group of the XBRL 2003 instance namespace,
            // monetaryItemType, an instant period type and nillable set to true.
            tmp.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
            tmp.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
            tmp.setPeriodType("instant");
            tmp.setNillable(true);
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            // The anchor is dropped when it belongs to another schema, since the new declaration
            // goes into targetSchema.
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newIds.add(id);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new tuple element on metric.
     */
    protected void addTuple() {
        // Same flow as addItem, but the new declarations join the tuple substitution group and get
        // no type or period type.
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newIds = new HashSet();
        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newTuple";
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            ElementDecl tmp = targetSchema.createElementDecl(declName, null);
            String idBase = null;
            if (m_defaultValueOption != null) {
                idBase = m_defaultValueOption.getElementId(tmp);
            } else {
                idBase = "id_" + tmp.getName();
            }
            String id = null;
            if ((idBase != null) && (idBase.length() > 0)) {
                id = TaxonomyUtils.getDefaultElementId(targetSchema, null, idBase, newIds);
            }
            tmp.setId(id);
            tmp.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "tuple");
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newIds.add(id);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new part element on metric.
     */
    protected void addPart() {
        // Same flow as addItem, but part declarations get no id; they join the part substitution
        // group of the XBRL 2003 linkbase namespace and are typed as XML Schema string.
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newPart";
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            ElementDecl tmp = targetSchema.createElementDecl();
            tmp.setName(declName);
            tmp.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
            tmp.setType("http://www.w3.org/2001/XMLSchema", "string");
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new other elements on metric.
     */
    protected void addOtherElement() {
        // Same flow as addItem, but the new declaration only receives a unique name, with no id,
        // type or substitution group.
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newOtherElem";
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            ElementDecl tmp = targetSchema.createElementDecl();
            tmp.setName(declName);
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new group elements on metric.
     */
    protected void addGroup() {
        // Same flow as addItem for element group declarations; the target schema is checked
        // against the editable targets for GroupDecl and the anchor must be a group declaration.
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(GroupDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(GroupDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newGroup";
            declName = TaxonomyUtils.getDefaultGroupDeclName(targetSchema, null, declName, newDeclNames);
            GroupDecl tmp = targetSchema.createGroupDecl();
            tmp.setName(declName);
            GroupDecl insertBefore = this.getNextSiblingGroupDecl();
            if ((insertBefore != null) && !targetSchema.getGroupDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new GroupDeclModel(tmp);
            modelsBefore[i] = new GroupDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new Attribute on metric.
     */
    protected void addAttr() {
        // Same flow for global attribute declarations, each typed as XML Schema string.
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(AttrDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(AttrDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newAttr";
            declName = TaxonomyUtils.getDefaultAttrDeclName(targetSchema, null, declName, newDeclNames);
            AttrDecl tmp = targetSchema.createAttrDecl();
            tmp.setName(declName);
            tmp.setType("http://www.w3.org/2001/XMLSchema", "string");
            AttrDecl insertBefore = this.getNextSiblingAttrDecl();
            if ((insertBefore != null) && !targetSchema.getAttrDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new AttrDeclModel(tmp);
            modelsBefore[i] = new AttrDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

	/**
	 * Same flow for attribute group declarations, which receive only a unique name.
	 */
	protected void addAttrGroup() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		if (schema == null || !m_editability.getTargetSchemas(AttrGroupDecl.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(AttrGroupDecl.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newAttrGroup";
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultAttrGroupDeclName(
							schema,
							null,
							defaultName,
							newNames);
			AttrGroupDecl attrGroupDecl = schema.createAttrGroupDecl();
			attrGroupDecl.setName(name);

			AttrGroupDecl nextDecl  = getNextSiblingAttrGroupDecl();
			if (nextDecl != null && !schema.getAttrGroupDecls().contains(nextDecl)) {
				nextDecl = null;
			}
			addModels[i]	= new AttrGroupDeclModel(attrGroupDecl);
			nextModels[i]	= new AttrGroupDeclModel(nextDecl);
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addElement"));
	}
	/**
	 * Same flow for simple types, each derived from XML Schema string.
	 */
	protected void addSimpleType() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		if (schema == null || !m_editability.getTargetSchemas(SimpleType.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(SimpleType.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newSimpleType";
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultTypeName(
							schema,
							null,
							defaultName,
							newNames);
			SimpleType st = schema.createSimpleType();
			st.setName(name);
			st.setBase("http://www.w3.org/2001/XMLSchema", "string");

			SimpleType nextType  = getNextSiblingSimpleType();
			if (nextType != null && !schema.getSimpleTypes().contains(nextType)) {
				nextType = null;
			}
			addModels[i]	= new SimpleTypeModel(st);
			nextModels[i]	= new SimpleTypeModel(nextType);
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addSimpleType"));
	}
	/**
	 * Adds named simple content types based on stringItemType of the XBRL 2003 instance namespace.
	 * Each references the nonNumericItemAttrs attribute group when the taxonomy set's instance
	 * schema provides it, otherwise it gets its own optional id and required contextRef
	 * attributes.
	 */
	protected void addSimpleContent() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		if (schema == null || !m_editability.getTargetSchemas(SimpleContent.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(SimpleContent.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newItemType";
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultTypeName(
							schema,
							null,
							defaultName,
							newNames);
			SimpleContent st = schema.createSimpleContent();
			st.setName(name);
			st.setBase("http://www.xbrl.org/2003/instance", "stringItemType");
			AttrGroupRef nonNumericItemAttrs = getNonNumericItemAttrs(schema);
			if (nonNumericItemAttrs != null) {
				st.addAttrGroupRef(nonNumericItemAttrs);
			} else {
				st.addAttrDecl(getIdAttrDecl(schema));
				st.addAttrDecl(getContextRefAttrDecl(schema));
			}

			ContentType nextType  = getNextSiblingContentType();
			if (nextType != null && !schema.getContentTypes().contains(nextType)) {
				nextType = null;
			}
			// The anchor model must match the kind of the next content type, simple or complex;
			// with no usable anchor an empty SimpleContentModel is passed.
			SimpleContentModel	scm = new SimpleContentModel(st);
			ContentTypeModel	ctm;
			// 1: simple content, 2: complex content
			if (nextType != null && nextType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {

				SimpleContent next = (SimpleContent) nextType;
				ctm = new SimpleContentModel(schema, next, next);
			} else if (nextType != null && nextType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {

				ComplexContent next = (ComplexContent) nextType;
				ctm = new ComplexContentModel(schema, next, next);
			} else {
				ctm = new SimpleContentModel(null, null, null);
			}
			addModels[i]	= scm;
			nextModels[i]	= ctm;
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addContentType"));
	}
	/**
	 * Adds named complex content types that reference the tupleAttrs attribute group when
	 * available, otherwise they get only an optional id attribute; anchors are chosen as in
	 * addSimpleContent.
	 */
	protected void addComplexContent() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		if (schema == null || !m_editability.getTargetSchemas(ComplexContent.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(ComplexContent.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newTupleType";
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultTypeName(
							schema,
							null,
							defaultName,
							newNames);
			ComplexContent st = schema.createComplexContent();
			st.setName(name);
			AttrGroupRef tupleAttrs = getTupleAttrs(schema);
			if (tupleAttrs != null) {
				st.addAttrGroupRef(tupleAttrs);
			} else {
				st.addAttrDecl(getIdAttrDecl(schema));
			}

			ContentType nextType  = getNextSiblingContentType();
			if (nextType != null && !schema.getContentTypes().contains(nextType)) {
				nextType = null;
			}
			ComplexContentModel	ccm = new ComplexContentModel(st);
			ContentTypeModel	ctm;
			// 1: simple content, 2: complex content
			if (nextType != null && nextType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {

				SimpleContent next = (SimpleContent) nextType;
				ctm = new SimpleContentModel(schema, next, next);
			} else if (nextType != null && nextType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {

				ComplexContent next = (ComplexContent) nextType;
				ctm = new ComplexContentModel(schema, next, next);
			} else {
				ctm = new SimpleContentModel(null, null, null);
			}
			addModels[i]	= ccm;
			nextModels[i]	= ctm;
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addContentType"));
	}

	/**
	 * Removes every selected object that can be removed, as one command sequence. Objects in
	 * non-editable schemas are skipped silently, while any selected element declaration still
	 * referenced by links stops the whole removal with an error before anything runs.
	 * nextSelectedObject ends up as the neighbour of the last selected node and is selected
	 * afterwards.
	 */
	protected void removeElement() {

		DefaultSequenceCommand deletionSequence = new DefaultSequenceCommand(
			this,
			MessageCreator.createMessage("taxeditor.command.removeElements"));

		TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		Object nextSelectedObject = null;

		List	oldNodeObjects	= new ArrayList();

		try {
			for (int i = 0; i < selectedNodes.length; i++) {

				DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
					selectedNodes[i];

				// 削除後に選択する次/前ノードを取得する
				DefaultMutableTreeNode nextNode = JTreeUtils.getNextOrPreviousTreeNode(currentNode);
				if (nextNode == currentNode.getRoot()) {

					// 次ノードが Tree ルートノードの場合は選択解除
					nextNode = null;
				}
	
				Object nodeObject = currentNode.getUserObject();					
				nextSelectedObject = nextNode != null ? nextNode.getUserObject() : null;

				if		(nodeObject instanceof ElementDecl) {
	
					// 各 Command 生成
					ElementDecl elementDecl = (ElementDecl) nodeObject;
					if (m_editability != null &&
						!m_editability.isEditable(elementDecl)) {

						continue;
					}
					// The message names the element in {namespace}name form.
					if (XWandUtils.getReferringLinks(elementDecl).length > 0) {
	
						String message = MessageCreator.createMessage(
							"common_xwand.msgElemDeclReferencedByLinks",
							new Object[] {
								"{" + elementDecl.getNamespace()
								+"}"+ elementDecl.getName() } );
						MessageDialog.showMessageDialog(
							getComponent(),
							message,
							JOptionPane.ERROR_MESSAGE);
	
						return;
					}

					deletionSequence.addCommand( new ElementRemoveCommand(
						this,
						new ElementDeclModel(elementDecl) ) );
					oldNodeObjects.add(nodeObject);

				} else if (nodeObject instanceof GroupDecl) {

					GroupDecl groupDecl = (GroupDecl) nodeObject;
					XMLSchema	ownerSchema = groupDecl.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(groupDecl)) {

						continue;
					}
					GroupDeclModel	dm = new GroupDeclModel(
												ownerSchema,
												groupDecl,
												groupDecl);

					deletionSequence.addCommand( new GroupDeclRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof AttrDecl) {

					AttrDecl attrDecl = (AttrDecl) nodeObject;
					XMLSchema	ownerSchema = attrDecl.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(attrDecl)) {

						continue;
					}
					AttrDeclModel	dm = new AttrDeclModel(
												ownerSchema,
												attrDecl,
												attrDecl);

					deletionSequence.addCommand( new AttrDeclRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof AttrGroupDecl) {

					AttrGroupDecl attrDecl = (AttrGroupDecl) nodeObject;
					XMLSchema	ownerSchema = attrDecl.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(attrDecl)) {

						continue;
					}
					AttrGroupDeclModel	dm = new AttrGroupDeclModel(
												ownerSchema,
												attrDecl,
												attrDecl);

					deletionSequence.addCommand( new AttrGroupDeclRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof ContentType) {

					ContentType ctype = (ContentType) nodeObject;
					XMLSchema	ownerSchema = ctype.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(ctype)) {

						continue;
					}
					// The content type's own class decides whether a simple or complex content
					// model is built.
					ContentTypeModel	dm = (ctype instanceof SimpleContent) ?
										new SimpleContentModel(
												ownerSchema,
												(SimpleContent) ctype,
												(SimpleContent) ctype) :
										new ComplexContentModel(
												ownerSchema,
												(ComplexContent) ctype,
												(ComplexContent) ctype);

					deletionSequence.addCommand( new ContentTypeRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof SimpleType) {

					SimpleType ctype = (SimpleType) nodeObject;
					XMLSchema	ownerSchema = ctype.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(ctype)) {

						continue;
					}
					SimpleTypeModel	dm = new SimpleTypeModel(
												ownerSchema,
												ctype,
												ctype);

					deletionSequence.addCommand( new SimpleTypeRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				}
			}

			boolean	executed = false;
			if (deletionSequence.getCommandCount() == 1) {

				executed = executeCommand(deletionSequence.getCommand(0));
			} else {

				executed = executeCommand(deletionSequence);
			}

			// Nodes are removed directly only when the command reports it ran, since eventOccurred
			// ignores events sourced from this pane.
			if (executed) {

				Object[] nodeObjects = new Object[oldNodeObjects.size()];
				oldNodeObjects.toArray(nodeObjects);
				removeNodes(nodeObjects);

				selectTreeNode(nextSelectedObject);
			}			
		} catch (Exception ex) {

			// なんらかのエラーが発生した場合は、ツリーを再構築して
			// ダイアログ表示
			rebuildTree();

			selectTreeNode(nextSelectedObject);

			MessageDialog.showMessageDialog(
				getComponent(),
				ex.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 編集可能なスキーマのxsd:elementをソートするコマンドを実行する。
	 */
	private void sortSchemaElements(boolean isNameOrder) {
		// Sorts the xsd:element entries of each editable schema, one SchemaElementsSortCommand per
		// schema in one sequence. Schemas come from the loaded taxonomy set, or from the
		// editability targets when no set is loaded; the previous selection is restored by object
		// afterwards.
		String commandStr = null;
		if (isNameOrder) {
			commandStr = MessageCreator.createMessage("taxeditor.command.sortSchemaElementsByName");
		} else {
			commandStr = MessageCreator.createMessage("taxeditor.command.sortSchemaElements");
		}
		DefaultSequenceCommand command = new DefaultSequenceCommand(this, commandStr);
		try {
			XBRLDocumentList schemas;
			if (m_taxonomySet != null) {
				schemas = m_taxonomySet.getAllSchemas();
			} else {
				schemas = m_editability.getTargetSchemas();
			}
			int len = schemas.size();
			for (int i = 0; i < len; i++) {
				XMLSchema schema = (XMLSchema)schemas.get(i);
				if (m_editability.isEditable(schema)) {
					command.addCommand(new SchemaElementsSortCommand(this, new XMLSchemaModel(schema), isNameOrder));
				}
			}
			Object[] lastSelectedObjects = m_currentObjects;
			executeCommand(command);
			selectTreeNodes(lastSelectedObjects);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Taxonomyのすべての要素のidを再生成するコマンドを実行する。
	 */
	private void remakeElementId() {
		// Regenerates element ids in each editable schema with one ElementIdRemakeCommand per
		// schema; m_defaultValueOption, possibly null, is passed to each command.
		String commandStr = MessageCreator.createMessage("taxeditor.command.remakeElementId");
		DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandStr);
		try {
			XBRLDocumentList schemas;
			if (m_taxonomySet != null) {
				schemas = m_taxonomySet.getAllSchemas();
			} else {
				schemas = m_editability.getTargetSchemas();
			}
			int len = schemas.size();
			for (int i = 0; i < len; i++) {
				XMLSchema schema = (XMLSchema)schemas.get(i);
				if (m_editability.isEditable(schema)) {
					command.addCommand(new ElementIdRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption));
				}
			}
			executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * ツリーで選択されたノードが変更されたときに呼び出される。
	 */
	protected void treeSelectionChanged() {
		// Recomputes the current object and the full selection from the tree, refreshes menu
		// states, and tells other panes only when the selection contents really changed and
		// dispathSelectionEvent allows it. Arrays.equals compares element by element, so
		// reselecting the same objects after a rebuild sends nothing.
		Object lastObject = m_currentObject;
		Object[] lastObjects = m_currentObjects;
		TreeNode tn = JTreeUtils.getSelectedTreeNode(m_tree);
		m_currentObject = null;
		if (tn instanceof DefaultMutableTreeNode) {
			m_currentObject = ((DefaultMutableTreeNode)tn).getUserObject();
		}
		TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		m_currentObjects = new Object[selectedTreeNodes.length];
		for (int i = 0; i < selectedTreeNodes.length; i++) {
			if (selectedTreeNodes[i] instanceof DefaultMutableTreeNode) {
				m_currentObjects[i] = ((DefaultMutableTreeNode)selectedTreeNodes[i]).getUserObject();
			}
		}
		updateMenu();
		if (dispathSelectionEvent && !Arrays.equals(m_currentObjects, lastObjects)) {
			// 外部ペインにモデル選択イベントを送信
			fireModelSelectionChanged(lastObject, false);
		}
	}

	/**
	 * Turns the current object into a selection model for other panes. When nothing is selected
	 * now, the kind of the previously selected object still picks a model, built with null
	 * content, so other panes learn that the selection was cleared. Objects of other kinds produce
	 * no event; forceSelect is true only for find-links.
	 */
	private void fireModelSelectionChanged(Object lastObject, boolean forceSelect) {
		TaxonomySetModel dmodel = null;
		//要素選択時
		if (m_currentObject instanceof ElementDecl || (m_currentObject == null && lastObject instanceof ElementDecl)) {
			ElementDecl element = (ElementDecl) m_currentObject;
			ElementDecl[] elements = getSelectedElementDecls();
			if (elements.length > 1) {
				dmodel = new ElementDeclsModel(element, elements);
			} else {
				dmodel = new ElementDeclModel(element);
			}
		}
		//AttributeDecl
		else if (m_currentObject instanceof AttrDecl || (m_currentObject == null && lastObject instanceof AttrDecl)) {
			AttrDecl attrDecl = (AttrDecl) m_currentObject;
			XMLSchema ownerSchema = attrDecl != null ? attrDecl.getOwnerXMLSchema() : null;
			dmodel = new AttrDeclModel(ownerSchema, attrDecl, attrDecl);
		}
		// SimpleType
		else if (m_currentObject instanceof SimpleType || (m_currentObject == null && lastObject instanceof SimpleType)) {
			SimpleType simpleType = (SimpleType) m_currentObject;
			XMLSchema ownerSchema = simpleType != null ? simpleType.getOwnerXMLSchema() : null;

			dmodel = new SimpleTypeModel(ownerSchema, simpleType, simpleType);
		}
		// SimpleContent
		else if (m_currentObject instanceof SimpleContent || (m_currentObject == null && lastObject instanceof SimpleContent)) {
			SimpleContent simpleContent = (SimpleContent) m_currentObject;
			XMLSchema ownerSchema = simpleContent != null ? simpleContent.getOwnerXMLSchema() : null;

			dmodel = new SimpleContentModel(ownerSchema, simpleContent, simpleContent);
		}
		// ComplexContent
		else if (m_currentObject instanceof ComplexContent || (m_currentObject == null && lastObject instanceof ComplexContent)) {
			ComplexContent complexContent = (ComplexContent) m_currentObject;
			XMLSchema ownerSchema = complexContent != null ? complexContent.getOwnerXMLSchema() : null;

			dmodel = new ComplexContentModel(ownerSchema, complexContent, complexContent);
		}
		// GroupDecl
		else if (m_currentObject instanceof GroupDecl || (m_currentObject == null && lastObject instanceof GroupDecl)) {
			GroupDecl groupDecl = (GroupDecl) m_currentObject;
			XMLSchema ownerSchema = groupDecl != null ? groupDecl.getOwnerXMLSchema() : null;

			dmodel = new GroupDeclModel(ownerSchema, groupDecl, groupDecl);
		}
		// AttrGroupDecl
		else if (m_currentObject instanceof AttrGroupDecl || (m_currentObject == null && lastObject instanceof AttrGroupDecl)) {
			AttrGroupDecl attrGroupDecl = (AttrGroupDecl) m_currentObject;
			XMLSchema ownerSchema = attrGroupDecl != null ? attrGroupDecl.getOwnerXMLSchema() : null;

			dmodel = new AttrGroupDeclModel(ownerSchema, attrGroupDecl, attrGroupDecl);
		}

		if (dmodel != null) {
            // 選択イベントの有効状態を設定
            dmodel.setForceSelectEnabled(forceSelect);
            
			// EditorViewにモデル選択イベントを送信
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, dmodel);
		}
	}

	/**
	 * Collects the element declarations among the selected nodes in the order JTreeUtils returns
	 * them, skipping every other kind.
	 */
	private ElementDecl[] getSelectedElementDecls() {
		List list = new ArrayList();
		TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		for (int i = 0; i < selectedTreeNodes.length; i++) {
			if (selectedTreeNodes[i] instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode)selectedTreeNodes[i]).getUserObject();
				if (userObject instanceof ElementDecl) {
					list.add(userObject);
				}
			}
		}
		ElementDecl[] decls = new ElementDecl[list.size()];
		list.toArray(decls);
		return decls;
	}

	/**
	 * フィルタの選択が変更されたときに呼び出される。
	 */
	protected void filterChanged() {
		if (declCreator == null) { 
			return;
		}
		//フィルタ変更
		Filter f = null;
		NamedSorter s = null;
		// Rows hidden last time stay hidden: the new row list holds every schema of the set and
		// marks visible all but those previously hidden. For example, old rows A visible and B
		// hidden with schemas A, B and C now loaded give selected rows 0 and 2.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED && filtersComboBox.getSelectedIndex() == FILTERS.length) {
			// カスタムフィルタを選択
			ValueSelectionTableModel model = m_valueTableModel;
			List removeList = new ArrayList();
			for (int i = 0; i < model.getRowCount(); i++) {
				if (!model.isVisible(i)) {
					removeList.add(model.getValueAt(i, 0));
				}
			}
			XBRLDocumentList list = null;
			if (m_taxonomySet != null) {
				list = m_taxonomySet.getAllSchemas();
			}
			List valueList = new ArrayList();
			List selectRowList = new ArrayList();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					XMLSchema schema = (XMLSchema)list.get(i);
					valueList.add(schema);
					if (! removeList.contains(schema)) {
						selectRowList.add(new Integer(i));
					}
				}
			}
			int[] selRows = new int[selectRowList.size()];
			for (int i = 0, end = selectRowList.size(); i < end; i++) {
				selRows[i] = ((Integer)selectRowList.get(i)).intValue();
			}
			model.setValues(valueList, selRows);
			JPanel bodyPanel = createValueSelectionPanel();
			Editor parent = getParent();
			OKCancelDialog dialog = new OKCancelDialog(
				SwingUtils.getFrameAncestor(parent.getComponent()),
				MessageCreator.createMessage("taxeditor.panel.customFilterTitle"),
				bodyPanel);
			dialog.setResizable(true);
			dialog.pack();
			SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(parent.getComponent()), dialog);
			dialog.show();
			// On cancel the table is reset to its pre-dialog rows so the next opening starts from
			// the same state.
			if (! dialog.isAccepted()) {
				model.setValues(valueList, selRows);
				return;
			}
			List selectList = new ArrayList();
			for (int i = 0; i < model.getRowCount(); i++) {
				if (model.isVisible(i)) {
					selectList.add(model.getValueAt(i, 0));
				}
			}
			// Keeps only objects owned by the ticked schemas; the sorter s stays null, so this
			// choice removes any sorter in use.
			f = new OwnerSchemaFilter(selectList);
		} else if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED && filtersComboBox.getSelectedIndex() == FILTERS.length + 1 ||
				   !CommonConstants.CONSORTIUM_FUNCTION_ENABLED && filtersComboBox.getSelectedIndex() == FILTERS.length) {
			// 詳細フィルタと並べ替えを選択
			FilterPanel fp = m_filterSorterPanel.getFilterPanel();
			SorterPanel sp = m_filterSorterPanel.getSorterPanel();
			NamedFilter[] prevFilters = fp.getSelectedFilters();
			NamedSorter prevSorter = sp.getSelectedSorter();
			List prevInverseFilters = new ArrayList();
			int filterCount = fp.getFilterCount();
			for (int i = 0; i < filterCount; i++) {
				if (fp.isInverse(i)) {
					prevInverseFilters.add(fp.getFilter(i));
				}
			}

			Editor parent = getParent();
			OKCancelDialog dialog = new OKCancelDialog(
					SwingUtils.getFrameAncestor(parent.getComponent()),
					MessageCreator.createMessage("taxeditor.panel.customFilterTitle"),
					m_filterSorterPanel);
			dialog.pack();
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			if (! dialog.isAccepted()) {
				// キャンセルの場合
				int cnt = fp.getFilterCount();
				for (int i = 0; i < cnt; i++) {
					fp.setSelected(fp.getFilter(i), false);
					fp.setInverse(fp.getFilter(i), false);
				}
				for (int i = 0; i < prevFilters.length; i++) {
					fp.setSelected(prevFilters[i], true);
				}
				for (int i = 0; i < prevInverseFilters.size(); i++) {
					fp.setInverse((NamedFilter) prevInverseFilters.get(i), true);
				}
				sp.setSelected(prevSorter, true);
				return;
			}
			f = new PipelineFilter(fp.getSelectedFilters());
			s = sp.getSelectedSorter();
		} else {
			//フィルタのみを選択
			f = FILTERS[filtersComboBox.getSelectedIndex()];
		}
		declCreator.setFilter(f);
		declCreator.setSorter(s);
		// The selection is captured before the rebuild, and afterwards only nodes still related to
		// the new root are reselected.
		TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		rebuildTree();

		// 再構築後のツリーに残っている、選択されていたノードを再選択する
		DefaultMutableTreeNode rootNode = m_tree.getRootNode();
		ArrayList list = new ArrayList();
		for (int i = 0; i < selectedTreeNodes.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedTreeNodes[i];
			if (rootNode.isNodeRelated(node)) {
				list.add(node);
			}
		}
		TreeNode[] nodes = new TreeNode[list.size()];
		list.toArray(nodes);
		JTreeUtils.select(m_tree, nodes);
		
		treeSelectionChanged(); // メニュー更新のために必要		
	}
	
	/**
	 * The map holds node references, so it has to be rebuilt after every updateTree; repaint then
	 * refreshes the counter.
	 */
	protected void rebuildTree() {
		// 要素ツリーを再構成
		m_tree.updateTree();
		// オブジェクト - ノードのMapを更新
		makeMap();
		repaint();
	}

	/**
	 * オブジェクトとそれを保持しているツリーノードのMapを再作成。
	 * 構築も同じ。
	 */
	private void makeMap() {
		// Visits the whole tree breadth first, root included; if one object were held by two
		// nodes, the one visited later would win.
		m_objToNodeMap.clear();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
		if (rootNode != null) {
			Enumeration enumeration = rootNode.breadthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();

				addMap(node);
			}
		}
	}

	/**
	 * オブジェクトとノードをマップに登録する。
	 */
	private void addMap(DefaultMutableTreeNode treeNode) {
		// Nodes without a user object, such as an empty root, are not mapped.
		Object userObject = treeNode.getUserObject();
		if (userObject != null) {
			m_objToNodeMap.put(userObject, treeNode);
		}
	}
		
	/**
	 * オブジェクトとノードのマッピングをクリアする。
	 */
	private void removeMap(DefaultMutableTreeNode treeNode) {
		Object userObject = treeNode.getUserObject();
		if (userObject != null) {
			m_objToNodeMap.remove(userObject);
		}
	}
		
	//オブジェクトを保持しているTreeNodeを取得
	private DefaultMutableTreeNode getObjectHolderTreeNode(Object holdObject) {
		// A null object maps to no node rather than being looked up.
		return holdObject != null ? (DefaultMutableTreeNode) m_objToNodeMap.get(holdObject) : null;
	}

	//オブジェクトを参照しているTreeNode群をすべて取得
	private DefaultMutableTreeNode[] getObjectHolderTreeNodes(Object holdObject) {
		// The map holds one node per object, so this returns zero or one node.
		DefaultMutableTreeNode treeNode = getObjectHolderTreeNode(holdObject);
		return treeNode != null ? new DefaultMutableTreeNode[]{treeNode} : new DefaultMutableTreeNode[0];
	}

	/**
	 * Objects without a node are dropped, so the result can be shorter than the input.
	 */
	private DefaultMutableTreeNode[] getObjectHolderTreeNodes(Object[] holdObjects) {
		List nodeList = new ArrayList();
		for (int i = 0; i < holdObjects.length; i++) {
			DefaultMutableTreeNode treeNode = getObjectHolderTreeNode(holdObjects[i]);
			if (treeNode != null) { nodeList.add(treeNode); }
		}
		DefaultMutableTreeNode[] treeNodes = new DefaultMutableTreeNode[nodeList.size()];
		nodeList.toArray(treeNodes);
		return treeNodes;
	}

	/**
	 * フィルターやソーターが使用されている場合に、ツリーを再構築する。
	 * 構築前に選択されていたツリーのノードを再選択する。
	 */
	protected void rebuildTreeIfFilterOrSorterIsUsed() {
		// Without a filter or sorter, nodes follow the taxonomy order and redrawing a node is
		// enough; with one, a change can alter which objects are listed and where, so the tree is
		// rebuilt and the previously selected node objects are passed back to the selection.
		if (declCreator == null) return;
		if (declCreator.getFilter() != null || declCreator.getSorter() != null) {
			TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
			// ツリーを再構築
			rebuildTree();
			// 選択されていたノードを再選択
			JTreeUtils.select(m_tree, selectedTreeNodes);
		}
	}

  /**
   * Orders OrderedObjects by ascending index; Collections.sort is stable, so equal indexes keep
   * their input order.
   */
  private class OrderedObjectComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
      OrderedObject orderedObject1 = (OrderedObject) o1;
      OrderedObject orderedObject2 = (OrderedObject) o2;
      if (orderedObject1.getIndex() < orderedObject2.getIndex()) {
        return -1;
      } else if (orderedObject1.getIndex() > orderedObject2.getIndex()) {
        return 1;
      } else {
        return 0;
      }
    }
  }

    /**
     * Pairs an object with its position in the taxonomy's object list, for insertNodes.
     */
    private class OrderedObject
    {
        private final Object m_obj;
        private final int m_index;

        public OrderedObject(Object obj, int index)
        {
            m_obj = obj;
            m_index = index;
        }

        public Object getObject()
        {
            return m_obj;
        }

        public int getIndex()
        {
            return m_index;
        }
    }


    // Brings the root's children in line with the taxonomy's current object list.
    private void syncTree()
    {
        // With a filter or sorter active, tree positions no longer match the taxonomy list, so
        // incremental sync is replaced by a full rebuild. Otherwise declCreator must already be
        // set by taxonomyChanged, as its isXbrlStdSchemaIgnored setting is read below.
        if (declCreator != null
            && (declCreator.getFilter() != null || declCreator.getSorter() != null))
        {
            rebuildTree();
            return;
        }
        

        DefaultMutableTreeNode rootNode = m_tree.getRootNode();
        List objectList = ElementDeclListCreator.createObjectList(m_taxonomySet, declCreator.isXbrlStdSchemaIgnored());
        final int objectCount = objectList.size();

        // Walks the taxonomy list position by position. If the child at i already holds the object
        // it stays; if the object's node sits further right, the children in between are removed
        // so it slides into place; otherwise a new node is inserted at i. Example: children A, X,
        // B and list A, B remove X; children A, C and list A, B, C insert B at index 1.
        for (int i = 0; i < objectCount; ++i) {
            Object obj = objectList.get(i);

            if (i < rootNode.getChildCount()) {
                DefaultMutableTreeNode node
                    = (DefaultMutableTreeNode)rootNode.getChildAt(i);
                Object userObject = node.getUserObject();

                if (obj != userObject) {
                    node = getObjectHolderTreeNode(obj);

                    int objIdx;
                    if (node != null) {
                        objIdx = rootNode.getIndex(node);
                    } else {
                        objIdx = -1;
                    }

                    if (objIdx > i) {
                        // Removal runs from right to left so the indexes of the children still to
                        // be removed do not shift.
                        for (int j = objIdx-1; j >= i; --j) {

                            node = (DefaultMutableTreeNode)rootNode.getChildAt(j);
                            userObject = node.getUserObject();
                            removeNode(userObject);

                        }
                    } else {
                        insertNode(obj, i);
                    }
                }
            } else {
                insertNode(obj, i);
            }
        }

        // Children beyond the end of the list are surplus and removed from the last one backwards.
        for (int i = rootNode.getChildCount()-1; i >= objectList.size(); --i) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
            Object userObj = node.getUserObject();
            removeNode(userObj);

        }
    }
    
    

    private void insertNodes(Object[] objs)
    {
        // Inserts new objects at their positions in the taxonomy list; objects missing from that
        // list get no node. A full rebuild replaces this when a filter or sorter is active.
        if (declCreator != null
            && (declCreator.getFilter() != null || declCreator.getSorter() != null))
        {
            rebuildTree();
            return;
        }
        
        List objectList = ElementDeclListCreator.createObjectList(m_taxonomySet, declCreator.isXbrlStdSchemaIgnored());

        List orderedObjectList = new ArrayList();
        for (int i = 0; i < objs.length; ++i) {

            Object obj = objs[i];
            int index = objectList.indexOf(obj);

            if (index >= 0) {
                OrderedObject orderedObject = new OrderedObject(obj, index);
                orderedObjectList.add(orderedObject);
            }
        }

        // Inserting in ascending index order keeps positions valid: for new objects at list
        // positions 3 and 1, position 1 is filled first so the later insert at 3 lands where the
        // list has it.
        Collections.sort(orderedObjectList, new OrderedObjectComparator());
        final int objCount = orderedObjectList.size();

        for (int i = 0; i < objCount; ++i) {

            OrderedObject orderedObject = (OrderedObject)orderedObjectList.get(i);
            insertNode(orderedObject.getObject(), orderedObject.getIndex());

        }
    }
    
    

    private void insertNode(Object userObj, int index)
    {
        DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
        DefaultMutableTreeNode rootNode = m_tree.getRootNode();

        DefaultMutableTreeNode node = new DefaultMutableTreeNode(userObj);

        // An index past the last child is clamped so the node is appended.
        if (index > rootNode.getChildCount()) {
            index = rootNode.getChildCount();
        }

        rootNode.insert(node, index);
        addMap(node);
        // Changing a DefaultMutableTreeNode directly does not notify the JTree, so the model is
        // told which child index was inserted.
        model.nodesWereInserted(rootNode, new int[]{index});
        repaint();
    }
    
    

    private void removeNodes(Object[] objs)
    {
        for (int i = 0; i < objs.length; ++i) {
            removeNode(objs[i]);
        }
    }
    
    

    /**
     * Does nothing when the object has no mapped node; the node's index is read before removal
     * because nodesWereRemoved needs it.
     */
    private void removeNode(Object userObj)
    {
        DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
        DefaultMutableTreeNode rootNode = m_tree.getRootNode();

        DefaultMutableTreeNode node = getObjectHolderTreeNode(userObj);

        if (node != null) {

            int index = rootNode.getIndex(node);
            rootNode.remove(index);
            removeMap(node);
            model.nodesWereRemoved(rootNode, new int[]{index}, new Object[]{node});
            repaint();

        }
    }
    
    

    /**
     * Counts the element declarations held by tree nodes as items, tuples and others, and shows
     * the three counts in the counter label; attribute declarations, groups and types are not
     * counted.
     */
    protected void updateElementCount()
    {
        m_itemCount = 0;
        m_tupleCount = 0;
        m_oeCount = 0;

        TreeNode[] nodes = JTreeUtils.getAllTreeNodesByPreOrder(m_tree);

        for (int i = 0; i < nodes.length; ++i) {

            if (nodes[i] instanceof DefaultMutableTreeNode) {

                DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes[i];
                Object userObject = node.getUserObject();

                if (userObject instanceof ElementDecl) {

                    ElementDecl decl = (ElementDecl)userObject;

                    if (decl.isItemDecl()) {
                        ++m_itemCount;
                    } else if (decl.isTupleDecl()) {
                        ++m_tupleCount;
                    } else {
                        ++m_oeCount;
                    }
                }
            }
        }

        m_lbElemCounter.setText(MessageCreator.createMessage(
                                    "taxeditor.panel.elementCounter",
                                    new Object[]{String.valueOf(m_itemCount),
                                                    String.valueOf(m_tupleCount),
                                                    String.valueOf(m_oeCount)
                                    }));
    }
    
    

    /**
     * nodeChanged makes the tree redraw and resize the node for its current label.
     */
    protected void updateTreeNode(Object userObject)
    {
        if (userObject != null) {

            DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
            DefaultMutableTreeNode[] nodes = getObjectHolderTreeNodes(userObject);

            for (int i = 0; i < nodes.length; ++i) {
                model.nodeChanged(nodes[i]);
            }
        }
    }
    
    
    
    

    protected void updateMenu()
    {
        {
            // Removal is enabled if at least one selected object's owner schema is editable, or no
            // editability is known.
            removeElemInfo.setEnabled(false);

            for (int i = 0; i < m_currentObjects.length; ++i) {
                Object userObject = m_currentObjects[i];
                XMLSchema schema = null;

                if (userObject instanceof ElementDecl) {
                    schema = ((ElementDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof GroupDecl) {
                    schema = ((GroupDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof AttrDecl) {
                    schema = ((AttrDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof AttrGroupDecl) {
                    schema = ((AttrGroupDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof DerivedType) {
                    schema = ((DerivedType)userObject).getOwnerXMLSchema();
                }

                if (schema != null && (m_editability == null || m_editability.isEditable(schema))) {

                    removeElemInfo.setEnabled(true);
                    break;
                }
            }
        }

        {
            // Find-links is enabled only for exactly one selected item or tuple declaration;
            // selecting two items, or one non-item element, disables it.
            m_findLinksInfo.setEnabled(false);

            if (m_currentObjects.length == 1) {
                Object userObject = m_currentObjects[0];

                if (userObject instanceof ElementDecl) {

                    ElementDecl decl = (ElementDecl)userObject;
                    if (decl.isItemDecl() || decl.isTupleDecl()) {
                        m_findLinksInfo.setEnabled(true);
                    }
                }
            }
        }
    }
    
    
    

    /**
     * Builds an optional id attribute typed as XML Schema ID, used when no instance attribute
     * group can be referenced.
     */
    private AttrDecl getIdAttrDecl(XMLSchema schema)
    {
        return getHogeAttrDecl(schema, "id",
                                "http://www.w3.org/2001/XMLSchema", "ID", "optional");
    }
    
    

    /**
     * Builds a required contextRef attribute typed as XML Schema IDREF.
     */
    private AttrDecl getContextRefAttrDecl(XMLSchema schema)
    {
        return getHogeAttrDecl(schema, "contextRef",
                                "http://www.w3.org/2001/XMLSchema", "IDREF", "required");
    }
    
    

    /**
     * The declaration is created through the schema and handed back; callers attach it with
     * addAttrDecl.
     */
    private AttrDecl getHogeAttrDecl(XMLSchema schema, String name, String typeNS, String type, String use)
    {
        AttrDecl decl = schema.createAttrDecl();
        decl.setName(name);
        decl.setType(typeNS, type);
        decl.setUse(use);
        return decl;
    }
    
    

    private AttrGroupRef getNumericItemAttrs(XMLSchema schema)
    {
        return getHogeAttrs(schema, "numericItemAttrs");
    }
    
    

    private AttrGroupRef getNonNumericItemAttrs(XMLSchema schema)
    {
        return getHogeAttrs(schema, "nonNumericItemAttrs");
    }
    
    

    private AttrGroupRef getTupleAttrs(XMLSchema schema)
    {
        return getHogeAttrs(schema, "tupleAttrs");
    }
    
    

    /**
     * Looks up the named attribute group in the taxonomy set's XBRL 2003 instance schema and
     * returns a reference to it created in the given schema; it returns null when that schema is
     * not loaded or lacks the group, and callers then add plain attributes instead.
     */
    private AttrGroupRef getHogeAttrs(XMLSchema schema, String name)
    {
        AttrGroupRef ref = null;

        XMLSchema instanceSchema = schema.getOwnerTaxonomySet()
                                            .getXMLSchema("http://www.xbrl.org/2003/instance");

        if (instanceSchema != null) {
            AttrGroupDecl decl = instanceSchema.getAttrGroupDeclByName(name);

            if (decl != null) {
                ref = schema.createAttrGroupRef(decl);
            }
        }

        return ref;
    }
    
    
    
    

    /**
     * Returns the owner schema of the selected object for element and attribute declarations,
     * simple types and content types; any other selection gives null and the callers fall back to
     * the first editable target schema.
     */
    private XMLSchema getSelectedSchema()
    {
        XMLSchema schema = null;
        Object userObject = getSelectedUserObject();
        if (userObject instanceof ElementDecl) {
            schema = ((ElementDecl)userObject).getOwnerXMLSchema();
        } else if (userObject instanceof AttrDecl) {
            schema = ((AttrDecl)userObject).getOwnerXMLSchema();
        } else if (userObject instanceof SimpleType) {
            schema = ((SimpleType)userObject).getOwnerXMLSchema();
        } else if (userObject instanceof ContentType) {
            schema = ((ContentType)userObject).getOwnerXMLSchema();
        }
        return schema;
    }
    
    

    /**
     * Each typed next-sibling helper returns null when the node after the selection holds a
     * different kind of object.
     */
    private ElementDecl getNextSiblingElementDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof ElementDecl) ? (ElementDecl)userObject : null;
    }

    

    private SimpleType getNextSiblingSimpleType()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof SimpleType) ? (SimpleType)userObject : null;
    }

    

    private ContentType getNextSiblingContentType()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof ContentType) ? (ContentType)userObject : null;
    }

    

    private AttrDecl getNextSiblingAttrDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof AttrDecl) ? (AttrDecl)userObject : null;
    }

    

    private AttrGroupDecl getNextSiblingAttrGroupDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof AttrGroupDecl) ? (AttrGroupDecl)userObject : null;
    }

    

    private GroupDecl getNextSiblingGroupDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof GroupDecl) ? (GroupDecl)userObject : null;
    }

    

    private Object getSelectedUserObject()
    {
        // The cast expects the tree's nodes to be DefaultMutableTreeNode instances.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)JTreeUtils.getSelectedTreeNode(m_tree);
        return (node != null) ? node.getUserObject() : null;
    }

    

    private Object getNextSiblingUserObject()
    {
        // Uses the node after the last selected one, so new objects inserted before it end up just
        // after the selection; with no selection or a last child, the result is null.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)JTreeUtils.getLastSelectedTreeNode(m_tree);
        node = (node != null) ? node.getNextSibling() : null;
        return (node != null) ? node.getUserObject() : null;
    }

    

    /**
     * Keeps a most-recent-first history of at most five queries. Example: history a, b, c, d, e
     * and query f insert f at the front and drop e; query c instead moves it to the front, giving
     * c, a, b, d, e. A null or empty query skips the history and goes to the find function without
     * a query.
     */
    final void findElementWithComboBox(short direction)
    {
        String query = (String)m_findElemComboBox.getSelectedItem();

        if (query != null && query.length() > 0) {
            m_findElemComboBox.removeItem(query);
            m_findElemComboBox.insertItemAt(query, 0);
            m_findElemComboBox.setSelectedIndex(0);

            // At most one item is added per call, so removing one is enough to stay at five.
            if (m_findElemComboBox.getItemCount() > 5) {
                m_findElemComboBox.removeItemAt(5);
            }
        }

        findElement(query, direction);
    }
    
    

    final void findElement()
    {
        // Direction 0 leaves the find function's current direction unchanged.
        findElement(null, (short) 0);
    }
    
    

    /**
     * Does nothing when the editor offers no ElementFindFunction. With a query the tree is
     * searched directly and a failed search flashes a "not found" message for 1000 ms; without one
     * the function is called with only the tree.
     */
    private void findElement(String query, short direction)
    {
        Editor parentEditor = getParent();
        ElementFindFunction function = (ElementFindFunction)
            parentEditor.getFunctionManager().findFunction(ElementFindFunction.TYPE);

        if (function != null) {

            // A direction of 0 keeps the function's current direction
            if (direction != 0) {
                function.setDirection(direction);
            }

            Frame ownerFrame = SwingUtils.getFrameAncestor(parentEditor.getComponent());

            if (ownerFrame != null) {
                function.setOwnerFrame(ownerFrame);
            }

            if (query != null && query.length() > 0) {

                if (!function.findElement(m_tree, query)) {

                    m_popupSupport.showPopup(
                        MessageCreator.createMessage("swing.msgNotFound"), 1000L);
                }
            } else {
                function.findElement(m_tree);
            }
        }
    }

    

    final void fireFindLinks()
    {
        // Re-sends the current selection with forceSelect set; with nothing selected and no
        // previous object given, no model is built and no event is sent.
        fireModelSelectionChanged(null, true);
    }

    

    private void selectTreeNode(Object userObject)
    {
        selectTreeNode(userObject, false);
    }
    
    

    /**
     * Selects the node holding the object, if any. With no node found, treeSelectionChanged
     * recomputes the state; with a node found the selection listener has already done so and only
     * the menus are refreshed, and focusTree also asks the framework to select this pane. A null
     * object clears the selection, and treeSelectionChanged is still called in case nothing was
     * selected before.
     */
    private void selectTreeNode(Object userObject, boolean focusTree)
    {
        if (userObject != null) {

            DefaultMutableTreeNode[] nodes = getObjectHolderTreeNodes(userObject);
            JTreeUtils.select(m_tree, nodes);

            if (nodes.length == 0) {
                treeSelectionChanged();
            } else {
                updateMenu();

                if (focusTree && !isSelected()) {
                    setSelected(true);
                }
            }
        } else {

            m_tree.clearSelection();
            treeSelectionChanged();
        }
    }
    
    

    /**
     * Multi-object form of selectTreeNode, without the focus option; objects without a node are
     * skipped.
     */
    private void selectTreeNodes(Object[] userObjects)
    {
        if (userObjects != null) {

            DefaultMutableTreeNode[] nodes = getObjectHolderTreeNodes(userObjects);
            JTreeUtils.select(m_tree, nodes);

            if (nodes.length == 0) {
                treeSelectionChanged();
            } else {
                updateMenu();
            }
        } else {

            m_tree.clearSelection();
            treeSelectionChanged();
        }
    }

    

    /**
     * Moves the selection to the objects an error concerns: always for XBRL processor errors, and
     * for focus errors only when aimed at this pane, which is then selected if focusing succeeded.
     */
    private void errorOccurred(ClassifiedError error)
    {
        if (error.getError() instanceof XBRLProcessorException) {

            XBRLProcessorException xpe
                = (XBRLProcessorException)error.getError();
            boolean foundFocusTarget = true;

            if (foundFocusTarget) {
                focusObjects(xpe.getSupplementObjects());
            }
        } else if (error.getError() instanceof FocusException) {

            FocusException focusEx
                = (FocusException)error.getError();

            if (focusEx.isTarget(this)) {

                boolean focused = focusObjects(focusEx.getFocusObjects());

                if (focused && !isSelected()) {
                    setSelected(true);
                }
            }
        }
    }
	
	/**
	 * Selects the first object in the array that leads to a listed object and returns true, or
	 * false when no taxonomy set is loaded or nothing matched. Global components are selected
	 * directly; local ones, facets, particles, wildcards, attribute group references and DOM nodes
	 * are traced to the enclosing element declaration or type through the XWandUtils lookups.
	 */
	private boolean focusObjects(Object[] os){
		if (m_taxonomySet == null) return false;
		for (int i=0; i< os.length; i++){
			Object o = os[i];
			if (o instanceof ElementDecl){
				ElementDecl el = (ElementDecl)o;
				if (XWandUtils.isGlobal(el)){
					selectTreeNode(el);
					return true;
				}else{
					Object userObj = getUserObject(m_taxonomySet, el);
					if (userObj != null){
						selectTreeNode(userObj);
						return true;
					}
				}
			} else if (o instanceof AttrDecl){
				AttrDecl at = (AttrDecl)o;
				if (XWandUtils.isGlobal(at)){
					selectTreeNode(at);
					return true;
				}else{
					Object userObj = getUserObject(m_taxonomySet, at);
					if (userObj != null){
						selectTreeNode(userObj);
						return true;
					}
				}
			} else if (o instanceof GroupDecl){
				GroupDecl gr = (GroupDecl)o;
				if (XWandUtils.isGlobal(gr)){
					selectTreeNode(gr);
					return true;
				}
			} else if (o instanceof AttrGroupDecl){
				AttrGroupDecl ag = (AttrGroupDecl)o;
				if (XWandUtils.isGlobal(ag)){
					selectTreeNode(ag);
					return true;
				}
			} else if (o instanceof SimpleType){
				SimpleType si = (SimpleType)o;
				if (XWandUtils.isGlobal(si)){
					selectTreeNode(si);
					return true;
				}else{
					Object userObj = getUserObject(m_taxonomySet, si);
					if (userObj != null){
						selectTreeNode(userObj);
						return true;
					}
				}
			} else if (o instanceof ContentType){
				ContentType ct = (ContentType)o;
				if (XWandUtils.isGlobal(ct)){
					selectTreeNode(ct);
					return true;
				}else{
					ElementDecl el = XWandUtils.getElementDecl(m_taxonomySet, ct);
					if (el != null){
						selectTreeNode(el);
						return true;
					}
				}
			} else if (o instanceof Facet){
				Facet facet = (Facet)o;
				Object userObj = getUserObject(m_taxonomySet, facet);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if (o instanceof Particle){
				Particle p = (Particle)o;
				Object userObj = getUserObject(m_taxonomySet, p);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if(o instanceof AnyAttr){
				AnyAttr anyAttr = (AnyAttr)o;
				Object userObj = getUserObject(m_taxonomySet, anyAttr);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if(o instanceof AttrGroupRef){
				AttrGroupRef ref = (AttrGroupRef)o;
				Object userObj = getUserObject(m_taxonomySet, ref);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if (o instanceof Node){
				Node node = (Node)o;
				ElementDecl el = XWandUtils.getElementDecl(m_taxonomySet, node);
				if (el != null){
					selectTreeNode(el);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A simple type is traced to the element declaration that holds it first, then to a content
	 * type; null when neither exists.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, SimpleType si) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, si);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, si);
			if (ct != null){
				return ct;
			}
		}
		return null;
	}
	/**
	 * A facet is traced to an element declaration first, then a simple type, then a content type.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, Facet facet) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, facet);
		if (el != null){
			return el;
		}else {
			SimpleType si = XWandUtils.getSimpleType(taxonomySet, facet);
			if (si != null){
				return si;
			}else{
				ContentType ct = XWandUtils.getContentType(taxonomySet, facet);
				if (ct != null){
					return ct;
				}
			}
		}
		return null;
	}

	/**
	 * A particle is traced to its element declaration first, then its content type.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, Particle particle) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, particle);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, particle);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	/**
	 * A local attribute declaration is traced to its element declaration first, then its content
	 * type.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, AttrDecl attrDecl) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, attrDecl);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, attrDecl);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	/**
	 * An attribute wildcard is traced to its element declaration first, then its content type.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, AnyAttr anyAttr) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, anyAttr);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, anyAttr);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	/**
	 * An attribute group reference is traced to its element declaration first, then its content
	 * type.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, AttrGroupRef ref) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, ref);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, ref);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	//TaxonomySetの変更
	protected void taxonomyChanged(TaxonomySetModel t) {
		// A new node creator replaces the old one, so any filter or sorter installed on the
		// previous creator is not carried over; the map is rebuilt from what the tree holds
		// afterwards, and the selection and counter are refreshed.
		m_taxonomySet = t.getTaxonomySet();
		declCreator = new ElementDeclDefaultMutableTreeNodeCreator(m_taxonomySet);
		m_tree.setTreeNodeCreator(declCreator);
		makeMap();
		this.treeSelectionChanged();
		this.repaint();
	}

	
	/**
	 * Runs the command through the parent editor; the returned flag is what removeElement checks,
	 * and exceptions go to the callers' error dialogs.
	 */
	protected boolean executeCommand(Command comm)
			throws CommandExecutionException, UnpermittedCommandException {
		return CommandUtils.executeCommand(this.getParent(),comm);
	}

	/**
	 * Pastes copies of the given objects into the selected schema, or the first editable target
	 * for element declarations. Each item is cloned; a name already used in the target becomes a
	 * unique name built from "copyOf" plus the old name, and ids are renewed. Names and ids chosen
	 * earlier in the same paste are tracked, so pasting the same object twice still gives two
	 * distinct names. All copies go before the node that follows the last selected one.
	 */
	private void copyElements(Object[] ele) {
		XMLSchema schema = getSelectedSchema();
		if(schema == null || !m_editability.getTargetSchemas(ElementDecl.class).contains(schema))
			schema = m_editability.getFirstTargetSchema(ElementDecl.class);
		List contentModels = new ArrayList();
		List insertBefores = new ArrayList();
		Set copiedIds = new HashSet();
		Set copiedNames = new HashSet();
		for (int i = 0; i < ele.length; i++) {
			ContentModelModel model;
			// Entries can be ContentModelModel wrappers from a transfer or bare taxonomy objects;
			// wrappers are cloned from their user object.
			if(ele[i] instanceof ContentModelModel)
				model = CMUtils.cloneContentModelModel(schema,null,((ContentModelModel)ele[i]).getUserObject(),true);
			else
				model = CMUtils.cloneContentModelModel(schema,null,ele[i],true);
			if (model == null) {
				continue;
			}
			String newId = null;
			String newName = null;
			// element declaration
			if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) {
				ElementDecl edecl = ((ElementDeclModel)model).getElementDecl();
				if (edecl != null && edecl.getName() != null) {
					// Names are changed only on a clash, so copying into another schema keeps the
					// original name.
					if(schema.getElementDeclByName(edecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultElementName(schema, null, "copyOf" + edecl.getName(),copiedNames);
						edecl.setName(newName);
					}
				}
				if (edecl != null) {
					// Element declarations get a new id whenever they had one or are items or
					// tuples, even without a clash.
					if ((edecl.getId() != null)
							|| edecl.isItemDecl() || edecl.isTupleDecl()) {
						String newIdBase = null;
						if(m_defaultValueOption != null){
							newIdBase = m_defaultValueOption.getElementId(edecl);
						}else{
							newIdBase = new StringBuffer().append("id_").append(edecl.getName()).toString();
						}
						if (newIdBase != null && newIdBase.length() > 0) {
							newId = com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils.getDefaultElementId(schema, null, newIdBase,copiedIds);
						}
						edecl.setId(newId);
					}
				}
				ElementDecl nextSibling = getNextSiblingElementDecl();
				if(nextSibling != null && !schema.getElementDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new ElementDeclModel(nextSibling));
			// attribute declaration
			} else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL) {
				AttrDecl adecl = ((AttrDeclModel)(model)).getAttrDecl();
				if (adecl != null && adecl.getName() != null) {
					if(schema.getAttrDeclByName(adecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultAttrDeclName(schema, null, "copyOf" + adecl.getName(),copiedNames);
						adecl.setName(newName);
					}
				}
				// Attribute declarations, unlike elements, get a new id only when their id already
				// exists in the target schema.
				if (adecl != null && adecl.getId() != null) {
					if(schema.getAttrDeclById(adecl.getId()) != null){
						String newIdBase = null;
						if(m_defaultValueOption != null){
							newIdBase = m_defaultValueOption.getElementId(adecl);
						}else{
							newIdBase = new StringBuffer().append("id_").append(adecl.getName()).toString();
						}
						if (newIdBase != null && newIdBase.length() > 0) {
							newId = com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils.getDefaultElementId(schema, null, newIdBase,copiedIds);
						}
						adecl.setId(newId);
					}
				}
				AttrDecl nextSibling = getNextSiblingAttrDecl();
				if(nextSibling != null && !schema.getAttrDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new AttrDeclModel(nextSibling));
			// simple type
			} else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE) {
				SimpleType stype = ((SimpleTypeModel)(model)).getSimpleType();
				if (stype != null && stype.getName() != null) {
					if(schema.getSimpleTypeByName(stype.getName()) != null){
						newName = TaxonomyUtils.getDefaultTypeName(schema, null, "copyOf" + stype.getName(),copiedNames);
						stype.setName(newName);
					}
				}
				SimpleType nextSibling = getNextSiblingSimpleType();
				if(nextSibling != null && !schema.getSimpleTypes().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new SimpleTypeModel(nextSibling));
			// content types
			} else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT || model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT) {
				ContentType ctype = ((ContentTypeModel)(model)).getContentType();
				if (ctype != null && ctype.getName() != null) {
					if(schema.getContentTypeByName(ctype.getName()) != null){
						newName = TaxonomyUtils.getDefaultTypeName(schema, null, "copyOf" + ctype.getName(),copiedNames);
						ctype.setName(newName);
					}
				}
				ContentType nextSibling = getNextSiblingContentType();
				if(nextSibling != null && !schema.getContentTypes().contains(nextSibling)){
					nextSibling = null;
				}
				// 1: simple content, 2: complex content
				if (nextSibling != null && nextSibling.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
					insertBefores.add(new SimpleContentModel((SimpleContent)nextSibling));
				} else if (nextSibling != null && nextSibling.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
					insertBefores.add(new ComplexContentModel((ComplexContent)nextSibling));
				} else {
					insertBefores.add(new SimpleContentModel(null));
				}
			// group declaration
			} else if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL){
				GroupDecl gDecl = ((GroupDeclModel)(model)).getGroupDecl();
				if(gDecl != null && gDecl.getName() != null){
					if(schema.getGroupDeclByName(gDecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultGroupDeclName(schema, null, "copyOf" + gDecl.getName(),copiedNames);
						gDecl.setName(newName);
					}
				}
				GroupDecl nextSibling = getNextSiblingGroupDecl();
				if(nextSibling != null && !schema.getGroupDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new GroupDeclModel(nextSibling));
			// attribute group declaration
			} else if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL){
				AttrGroupDecl agDecl = ((AttrGroupDeclModel)(model)).getAttrGroupDecl();
				if(agDecl != null && agDecl.getName() != null){
					if(schema.getAttrGroupDeclByName(agDecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultAttrGroupDeclName(schema, null, "copyOf" + agDecl.getName(),copiedNames);
						agDecl.setName(newName);
					}
				}
				AttrGroupDecl nextSibling = getNextSiblingAttrGroupDecl();
				if(nextSibling != null && !schema.getAttrGroupDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new AttrGroupDeclModel(nextSibling));
			} else
				continue;
			contentModels.add(model);
			if (newId != null) {
				copiedIds.add(newId);
			}
			if (newName != null) {
				copiedNames.add(newName);
			}
		}

		ContentModelModel[] cont = (ContentModelModel[])contentModels.toArray(new ContentModelModel[contentModels.size()]);
		ContentModelModel[] insert = (ContentModelModel[])insertBefores.toArray(new ContentModelModel[insertBefores.size()]);

		// Nothing is added when no item could be copied.
		if (cont.length > 0 &&insert.length > 0 && cont.length == insert.length)
			addElements(cont, insert,MessageCreator.createMessage("taxeditor.command.addElement"));
	}
    /**
     * Tree subclass that keeps a reference to its pane so its helpers can look up nodes in the
     * pane's map. The helpers pick where dropped objects should go and whether each one needs an
     * add or a move command.
     */
    private static class ExtendedElementDeclListTree extends ElementDeclListTree
    {
        private final ElementDeclListEditorPane editorPane;

        ExtendedElementDeclListTree(ElementDeclListEditorPane editorPane) {
            this.editorPane = editorPane;
        }

        /**
         * Picks the attribute declaration to insert before when attribute declarations are dropped
         * on treeNode. If JTreeUtils.compare of the first dragged object's node and treeNode gives
         * zero or less, or that node is unknown, the anchor is the node after treeNode; otherwise
         * it is treeNode itself. The result is null when the anchor is missing or holds another
         * kind.
         */
        private AttrDecl getNextSiblingAttrDecl(
            AttrDecl[] attrDecls, DefaultMutableTreeNode treeNode)
        {
            AttrDecl attrDecl = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            if (attrDecls.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(attrDecls[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                if (userObject instanceof AttrDecl)
                {
                    attrDecl = (AttrDecl)userObject;
                }
            }

            return attrDecl;
        }

        /**
         * Same anchor rule as getNextSiblingAttrDecl, applied to attribute group declarations.
         */
        private AttrGroupDecl getNextSiblingAttrGroupDecl(
            AttrGroupDecl[] attrGroupDecls, DefaultMutableTreeNode treeNode)
        {
            AttrGroupDecl attrGroupDecl = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            if (attrGroupDecls.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(attrGroupDecls[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                if (userObject instanceof AttrGroupDecl)
                {
                    attrGroupDecl = (AttrGroupDecl)userObject;
                }
            }

            return attrGroupDecl;
        }

        /**
         * Same anchor rule as getNextSiblingAttrDecl, returning a simple type or null.
         */
        private SimpleType getNextSiblingSimpleType(
            DerivedType[] simpleTypes, DefaultMutableTreeNode treeNode)
        {
            SimpleType simpleType = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            if (simpleTypes.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(simpleTypes[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                if (userObject instanceof SimpleType)
                {
                    simpleType = (SimpleType)userObject;
                }
            }

            return simpleType;
        }

        /**
         * Same anchor rule as getNextSiblingAttrDecl, returning a content type or null.
         */
        private ContentType getNextSiblingContentType(
            DerivedType[] contentTypes, DefaultMutableTreeNode treeNode)
        {
            ContentType contentType = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            if (contentTypes.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(contentTypes[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                if (userObject instanceof ContentType)
                {
                    contentType = (ContentType)userObject;
                }
            }

            return contentType;
        }

        /**
         * Builds a move command when the declaration is already in its owner schema's list and an
         * add command otherwise; an anchor from another schema is dropped. The tree, not the pane,
         * is passed as the command's first argument, unlike the pane's own commands.
         */
        private Command getElementAddOrMoveCommand(
            ElementDecl elementDecl, ElementDecl nextSiblingElementDecl)
                throws XBRLProcessorException
        {
            ElementEditCommandBase result;

            XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();

            if (nextSiblingElementDecl != null)
            {
                if (!ownerXMLSchema.getElementDecls().contains(
                    nextSiblingElementDecl))
                {
                    nextSiblingElementDecl = null;
                }
            }

            ElementDeclModel elementDeclModel = new ElementDeclModel(
                elementDecl);
            ElementDeclModel nextSibling = new ElementDeclModel(
                nextSiblingElementDecl);

            if (ownerXMLSchema.getElementDecls().contains(elementDecl))
            {
                result = new ElementMoveCommand(this,
                    elementDeclModel, nextSibling);
            }
            else
            {
                result = new ElementAddCommand(this,
                    elementDeclModel, nextSibling);
            }

            return result;
        }

        /**
         * Group declaration counterpart of getElementAddOrMoveCommand.
         */
        private Command getGroupDeclAddOrMoveCommand(
            GroupDecl groupDecl, GroupDecl next)
                throws XBRLProcessorException
        {
            GroupDeclEditCommandBase result;

            XMLSchema ownerXMLSchema = groupDecl.getOwnerXMLSchema();

            if (next != null)
            {
                if (!ownerXMLSchema.getGroupDecls().contains(next))
                {
                    next = null;
                }
            }

            GroupDeclModel groupDeclModel = new GroupDeclModel(groupDecl);
            GroupDeclModel nextModel = new GroupDeclModel(next);

            if (ownerXMLSchema.getGroupDecls().contains(groupDecl))
            {
                result = new GroupDeclMoveCommand(this,
                    groupDeclModel, nextModel);
            }
            else
            {
                result = new GroupDeclAddCommand(this,
                    groupDeclModel, nextModel);
            }

            return result;
        }

        /**
         * Attribute declaration counterpart of getElementAddOrMoveCommand.
         */
        private Command getAttrDeclAddOrMoveCommand(
            AttrDecl attrDecl, AttrDecl nextAttrDecl)
                throws XBRLProcessorException
        {
            AttrDeclEditCommandBase result;

            XMLSchema ownerXMLSchema = attrDecl.getOwnerXMLSchema();

            if (nextAttrDecl != null)
            {
                if (!ownerXMLSchema.getAttrDecls().contains(nextAttrDecl))
                {
                    nextAttrDecl = null;
                }
            }

            AttrDeclModel contentTypeModel = new AttrDeclModel(attrDecl);
            AttrDeclModel nextAttrDeclModel = new AttrDeclModel(nextAttrDecl);

            if (ownerXMLSchema.getAttrDecls().contains(attrDecl))
            {
                result = new AttrDeclMoveCommand(this,
                    contentTypeModel, nextAttrDeclModel);
            }
            else
            {
                result = new AttrDeclAddCommand(this,
                    contentTypeModel, nextAttrDeclModel);
            }

            return result;
        }

        /**
         * Attribute group declaration counterpart of getElementAddOrMoveCommand.
         */
        private Command getAttrGroupDeclAddOrMoveCommand(
            AttrGroupDecl attrGroupDecl, AttrGroupDecl nextAttrGroupDecl)
                throws XBRLProcessorException
        {
            AttrGroupDeclEditCommandBase result;

            XMLSchema ownerXMLSchema = attrGroupDecl.getOwnerXMLSchema();

            if (nextAttrGroupDecl != null)
            {
                if (!ownerXMLSchema.getAttrGroupDecls().contains(
                    nextAttrGroupDecl))
                {
                    nextAttrGroupDecl = null;
                }
            }

            AttrGroupDeclModel attrGroupDeclModel =
                new AttrGroupDeclModel(attrGroupDecl);
            AttrGroupDeclModel nextAttrGroupDeclModel =
                new AttrGroupDeclModel(nextAttrGroupDecl);

            if (ownerXMLSchema.getAttrGroupDecls().contains(attrGroupDecl))
            {
                result = new AttrGroupDeclMoveCommand(this,
                    attrGroupDeclModel, nextAttrGroupDeclModel);
            }
            else
            {
                result = new AttrGroupDeclAddCommand(this,
                    attrGroupDeclModel, nextAttrGroupDeclModel);
            }

            return result;
        }

        /**
         * Simple type counterpart of getElementAddOrMoveCommand; both models are built with the
         * owner schema.
         */
        private Command getSimpleTypeAddOrMoveCommand(
            SimpleType simpleType, SimpleType nextSimpleType)
                throws XBRLProcessorException
        {
            SimpleTypeEditCommandBase result;

            XMLSchema ownerXMLSchema = simpleType.getOwnerXMLSchema();

            if (nextSimpleType != null)
            {
                if (!ownerXMLSchema.getSimpleTypes().contains(nextSimpleType))
                {
                    nextSimpleType = null;
                }
            }

            SimpleTypeModel simpleTypeModel = new SimpleTypeModel(
                ownerXMLSchema, simpleType, simpleType);
            SimpleTypeModel nextSimpleTypeModel = new SimpleTypeModel(
                ownerXMLSchema, nextSimpleType, nextSimpleType);

            if (ownerXMLSchema.getSimpleTypes().contains(simpleType))
            {
                result = new SimpleTypeMoveCommand(this,
                    simpleTypeModel, nextSimpleTypeModel);
            }
            else
            {
                result = new SimpleTypeAddCommand(this,
                    simpleTypeModel, nextSimpleTypeModel);
            }

            return result;
        }

        /**
         * Simple content counterpart; the anchor model matches the anchor's own kind, and with no
         * anchor an empty SimpleContentModel is used.
         */
        private Command getSimpleContentAddOrMoveCommand(
            SimpleContent contentType, ContentType nextContentType)
                throws XBRLProcessorException
        {
            ContentTypeEditCommandBase result;

            XMLSchema ownerXMLSchema = contentType.getOwnerXMLSchema();

            if (nextContentType != null)
            {
                if (!ownerXMLSchema.getContentTypes().contains(nextContentType))
                {
                    nextContentType = null;
                }
            }

            SimpleContentModel contentTypeModel = new SimpleContentModel(
                ownerXMLSchema, contentType, contentType);
            ContentTypeModel nextContentTypeModel;

            if (nextContentType != null)
            {
                nextContentTypeModel = createContentTypeModel(
                    ownerXMLSchema, nextContentType, nextContentType);
            }
            else
            {
                nextContentTypeModel = new SimpleContentModel(
                    ownerXMLSchema, null, null);
            }

            if (ownerXMLSchema.getContentTypes().contains(contentType))
            {
                result = new ContentTypeMoveCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }
            else
            {
                result = new ContentTypeAddCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }

            return result;
        }

        /**
         * Complex content counterpart; with no anchor an empty ComplexContentModel is used
         * instead.
         */
        private Command getComplexContentAddOrMoveCommand(
            ComplexContent contentType, ContentType nextContentType)
                throws XBRLProcessorException
        {
            ContentTypeEditCommandBase result;

            XMLSchema ownerXMLSchema = contentType.getOwnerXMLSchema();

            if (nextContentType != null)
            {
                if (!ownerXMLSchema.getContentTypes().contains(nextContentType))
                {
                    nextContentType = null;
                }
            }

            ComplexContentModel contentTypeModel = new ComplexContentModel(
                ownerXMLSchema, contentType, contentType);
            ContentTypeModel nextContentTypeModel;

            if (nextContentType != null)
            {
                nextContentTypeModel = createContentTypeModel(
                    ownerXMLSchema, nextContentType, nextContentType);
            }
            else
            {
                nextContentTypeModel = new ComplexContentModel(
                    ownerXMLSchema, null, null);
            }

            if (ownerXMLSchema.getContentTypes().contains(contentType))
            {
                result = new ContentTypeMoveCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }
            else
            {
                result = new ContentTypeAddCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }

            return result;
        }

        /**
         * Picks the simple or complex content model from the content type's kind and casts obj to
         * match.
         */
        private ContentTypeModel createContentTypeModel(
            XMLSchema ownerXMLSchema, Object contentType, ContentType obj)
        {
            ContentTypeModel result;

            // content type 1 is simple content; anything else is complex
            if (obj.getContentType() == ContentType.CONTENT_TYPE_SIMPLE)
            {
                result = new SimpleContentModel(
                    ownerXMLSchema, contentType, (SimpleContent)obj);
            }
            else
            {
                result = new ComplexContentModel(
                    ownerXMLSchema, contentType, (ComplexContent)obj);
            }

            return result;
        }
    }

  /**
   * Transfer handler that ties the tree's clipboard and drop actions to the pane: a cut is a copy
   * export followed by removeElement, and every import is pasted as new copies through
   * copyElements.
   */
  private static class ExtendedElementDeclListTreeTransferHandler2 extends ExtendedElementDeclListTreeTransferHandler {
    protected boolean m_enabled = true;
    private final ElementDeclListEditorPane pane;

    private ExtendedElementDeclListTreeTransferHandler2(ElementDeclListEditorPane pane) {
      this.pane = pane;
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
      if (action == DnDConstants.ACTION_MOVE) {
        if (!m_enabled) {
          return;
        }
        // A cut happens only when removal is currently allowed; otherwise nothing is exported at
        // all.
        if (pane.removeElemInfo.isEnabled()) {
          super.exportToClipboard(comp, clip, DnDConstants.ACTION_COPY);
          pane.removeElement();
        }
      } else {
        super.exportToClipboard(comp, clip, action);
      }
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
      // Only the content-model flavor is accepted, and only when the pane is editable.
      if (!m_enabled || !pane.m_editable) {
        return false;
      }
      List flavorList = Arrays.asList(flavors);
      return flavorList.contains(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS) ? true : false;
    }

    @Override
    public boolean importData(JComponent comp, Transferable trans) {
      if (!m_enabled || !pane.m_editable) {
        return false;
      }
      if (!canImport(comp, trans.getTransferDataFlavors())) {
        return false;
      }
      try {
        if (trans.isDataFlavorSupported(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS)) {
          // Even objects that came from a cut are pasted as clones, since their originals were
          // already removed when the cut ran.
          ContentModelModel[] models = (ContentModelModel[]) trans.getTransferData(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS);
          pane.copyElements(models);
        }
        return true;
      } catch (Exception e) {
        MessageDialog.showMessageDialog(pane.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
  }

  /**
   * Connects the generic cut, copy and paste support to the tree's transfer handler.
   */
  private static class ElementDeclListCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
    private final ElementDeclListEditorPane pane;

    public ElementDeclListCopySupport(ElementDeclListEditorPane pane, JPopupMenu contextMenu) {
      super(pane.m_tree, contextMenu);
      this.pane = pane;

      setCutAndPasteHandler(this);

      setKeyEnabled(false);
    }

    @Override
    public boolean canCopy() {
      if (pane.m_tree == null) {
        return false;
      }
      TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(pane.m_tree);
      return nodes.length > 0 ? true : false;
    }

    @Override
    public boolean canCut() {
      // The menu state is refreshed first so the answer reflects the current selection.
      pane.updateMenu();
      return pane.removeElemInfo.isEnabled();
    }

    @Override
    public boolean canPaste() {
      if (!pane.m_editable) {
        return false;
      }
      // Paste is offered only when the system clipboard holds data the tree's transfer handler can
      // import.
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable trans = clip.getContents(null);
      if (trans == null) {
        return false;
      }
      return pane.m_tree.getTransferHandler().canImport(pane.m_tree, trans.getTransferDataFlavors());
    }

    @Override
    public void copy() {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        pane.m_tree.getTransferHandler().exportToClipboard(pane.m_tree, clip, DnDConstants.ACTION_COPY);
      } catch (Error e) {
        TEUtils.processError(pane.getComponent(), e);
      }
    }

    @Override
    public void cut() {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        pane.m_tree.getTransferHandler().exportToClipboard(pane.m_tree, clip, DnDConstants.ACTION_MOVE);
      } catch (Error e) {
        TEUtils.processError(pane.getComponent(), e);
      }
    }

    @Override
    public void paste() {
      if (!pane.m_editable) {
        return;
      }
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable trans = clip.getContents(null);
      if (trans == null) {
        return;
      }
      pane.m_tree.getTransferHandler().importData(pane.m_tree, trans);
    }

    /**
     * Left empty; the tree's own mouse listener in initMenus shows m_popupMenu1.
     */
    @Override
    protected void showPopupMenu(MouseEvent event) {}
  }
}
