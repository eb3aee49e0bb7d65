/*
 * Shows every global declaration and type definition of the loaded taxonomy set as one flat list
 * under the root of a Swing tree. Menu picks, keys, drag-and-drop and clipboard use become
 * commands that CommandUtils executes on the parent editor. Model events from the parent keep the
 * tree in step: a change repaints one node, an add or move resyncs the root's children against
 * ElementDeclListCreator's list, a removal drops one node, and schema or taxonomy events rebuild
 * everything through taxonomyChanged. Tree selection is published as a typed selection model,
 * while selections from other panes are applied with publishing switched off. The nodeMap lookup
 * from user object to node must be rebuilt or patched after every structural change. init must run
 * after the parent editor is attached, because it builds components, models, listeners and menus
 * in that order.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.CompatibleComboBox;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.FilterPanel;
import com.belnonex.xml.xbrl.swing.panel.SorterPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclDefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.LabelStringSorter;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.TypeSorter;
import com.belnonex.xml.xbrl.swing.xwand.transfer.AttrDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.AttrGroupDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.DerivedTypeTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.GroupDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.SchemaElementsSortCommand;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.ValueSelectionTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.ValueSelectionTableCellRenderer;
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
import com.belnonex.xml.xbrl.taxeditor2.menu.FindLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeElementIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveElemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortSchemaElementsByNameMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortSchemaElementsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclsModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.FilterSorterPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ExtendedElementDeclListTreeTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.util.FocusException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.modelcreate.AndFilter;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.modelcreate.NotFilter;
import com.belnonex.xml.xbrl.util.modelcreate.OrFilter;
import com.belnonex.xml.xbrl.util.modelcreate.PipelineFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.AbstractElementDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.AnonymousTypeFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DerivedTypeFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DimensionItemDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DoNothingSorter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DomainMemberDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.HypercubeDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ItemDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByCLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByDLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByLLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByPLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByRLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.NoContentModelFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.OwnerSchemaFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.PartDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.PeriodTypeSorter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

/**
 * 要素定義のリストを表示するためのペインです。
 * <p>
 * 要素定義のリストを以下の流儀で表示します。
 * </p>
 * <ul>
 *   <li>ツリービューを使用してスキーマ内の要素はひとつのリストにまとめられ表示されます。</li>
 *   <li>グローバルな要素宣言／グループ定義／属性宣言／属性グループ定義／型定義
 *   のうちのいずれかの選択または選択解除を通知します。</li>
 *   <li>ユーザの要求に従い、要素リストを検索します。</li>
 *   <li>要素定義の、新規追加／削除／移動、および要素定義のコピー・アンド・ペースト
 *   による複製を行います。</li>
 *   <li>他の画面項目や編集コマンドの実行結果に応じて、要素リストの表示を最新化
 *   のうえ選択表示します。</li>
 *   <li>要素リスト画面の編集コマンドの実行に関して、編集可能／編集
 *   不可判定の結果に応じて制限をかけます。</li>
 *   <li>要素リストのフィルタリング／ソーティングを行います。</li>
 * </ul>
 */
public class ElementDeclListEditorPane extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, EditorViewHolder {

    //
    // 定数
    //

    /**
     * このコンポーネントのIDです。
     */
    public static final String ID = "pane.elementdecllist";

    /**
     * Labels for the filter combo, in combo order. Entries 0 to 12 pair by index with the filters
     * array; the last two, schema and custom, have no slot there, so filterChanged recognises them
     * by comparing the selected index with filters.length (13 and 14).
     */
    private static String[] filterNames;
    /**
     * Predefined filters indexed like the first thirteen combo labels. Slot 0 holds null, which
     * the tree node creator takes as "no filtering", so the "all" choice shows every declaration.
     */
    private static Filter[] filters;

    static {
        // メッセージバンドルを追加します。
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        // These registrations must come before any createMessage call below, because the combo
        // labels and, later, the field initialiser of elementCountLabel resolve their keys through
        // the registered bundles.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);

        // Fifteen labels in a fixed order. If an entry is inserted or moved here, the matching
        // slot in filters must move too, or the combo will apply a different filter from the one
        // its label names.
        filterNames = new String[] {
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
            MessageCreator.createMessage("common_xwand.filterCustom"),
        };

        // 最後の2項目(スキーマ、カスタム)はフィルタ配列の外で扱います。
        filters = new Filter[13];
        // A null filter means "all"; filterChanged passes it straight to
        // treeNodeCreator.setFilter, so no separate flag is needed for the unfiltered state.
        filters[0] = null;
        filters[1] = new ItemDeclFilter();
        filters[2] = new TupleDeclFilter();
        filters[3] = new HypercubeDeclFilter();
        filters[4] = new DimensionItemDeclFilter();
        filters[5] = new DomainMemberDeclFilter();
        filters[6] = new PartDeclFilter();
        filters[7] = new DerivedTypeFilter();

        // One OrFilter accepting item or tuple declarations, built once and added to each of the
        // five "not linked" AndFilters below, so those filters share this instance.
        OrFilter itemOrTuple = new OrFilter();
        AndFilter filter = new AndFilter();
        itemOrTuple.addFilter(new ItemDeclFilter());
        itemOrTuple.addFilter(new TupleDeclFilter());

        // 表示リンクで参照されていない項目／タプル
        filter.addFilter(new NotFilter(new LinkedByPLFilter()));
        // Slot 8 accepts an item or tuple declaration only when the presentation-link filter does
        // not accept it, i.e. the inverted LinkedByPLFilter and the item-or-tuple test must both
        // pass.
        filter.addFilter(itemOrTuple);
        // The variable filter is reassigned to a fresh AndFilter before each later slot, so slots
        // 8 to 12 are distinct objects that differ only in which link filter is inverted.
        filters[8] = filter;

        // 計算リンクで参照されていない項目／タプル
        filter = new AndFilter();
        filter.addFilter(new NotFilter(new LinkedByCLFilter()));
        filter.addFilter(itemOrTuple);
        // Slot 9: items or tuples that LinkedByCLFilter does not accept.
        filters[9] = filter;

        // 定義リンクで参照されていない項目／タプル
        filter = new AndFilter();
        filter.addFilter(new NotFilter(new LinkedByDLFilter()));
        filter.addFilter(itemOrTuple);
        // Slot 10: items or tuples that LinkedByDLFilter does not accept.
        filters[10] = filter;

        // 名称リンクで参照されていない項目／タプル
        filter = new AndFilter();
        filter.addFilter(new NotFilter(new LinkedByLLFilter()));
        filter.addFilter(itemOrTuple);
        // Slot 11: items or tuples that LinkedByLLFilter does not accept.
        filters[11] = filter;

        // 参照リンクで参照されていない項目／タプル
        filter = new AndFilter();
        filter.addFilter(new NotFilter(new LinkedByRLFilter()));
        filter.addFilter(itemOrTuple);
        // Slot 12: items or tuples that LinkedByRLFilter does not accept. This is the last slot,
        // so filters.length is 13.
        filters[12] = filter;
    }

    //
    // インスタンス変数
    //

    private DefaultMenuItemInfo addItemInfo;
    /**
     * Each add-action item is kept in a field because it is shared by the menu provider, the tree
     * popup and, for the four element kinds, the edit toolbar group.
     */
    private DefaultMenuItemInfo addTupleInfo;
    private DefaultMenuItemInfo addPartInfo;
    private DefaultMenuItemInfo addOtherElemInfo;
    private DefaultMenuItemInfo addGroupInfo;
    private DefaultMenuItemInfo addAttrInfo;
    private DefaultMenuItemInfo addAttrGroupInfo;
    private DefaultMenuItemInfo addSimpleTypeInfo;
    private DefaultMenuItemInfo addSimpleContentInfo;
    private DefaultMenuItemInfo addComplexContentInfo;
    /**
     * removeElemInfo is always created, even for a read-only pane, because updateMenu toggles it
     * and both canCut and the cut branch of the transfer handler read its enabled state to decide
     * whether a cut may remove anything.
     */
    private DefaultMenuItemInfo removeElemInfo;
    /**
     * The find item appears in the edit menu, the tree popup and the popup of the two search
     * buttons, so one instance serves all three.
     */
    private DefaultMenuItemInfo findElemInfo;
    /** "連結検索"メニュー情報。 */
    protected FindLinksMenuItemInfo m_findLinksInfo;

    /**
     * Popup for the tree: add and remove items (editable panes only), find, find links, and the
     * cut/copy/paste entries that ElementDeclListCopySupport appends.
     */
    private JPopupMenu treePopupMenu;
    /**
     * Popup for the forward and backward search buttons; it holds only the find item.
     */
    private JPopupMenu findPopupMenu;

    private JPanel mainPanel;
    /**
     * The list view itself; its transfer handler and drop logic live in the inner
     * ExtendedElementDeclListTree class.
     */
    private ExtendedElementDeclListTree tree;
    /**
     * Initialised from the static filterNames, which the static block has already filled when any
     * instance is created.
     */
    private JComboBox filterCombo = new CompatibleComboBox(filterNames);
    /**
     * Editable search-text combo whose item list doubles as a search history of at most five
     * entries, kept by findNext.
     */
    private JComboBox findCombo = new JComboBox();
    /**
     * Shows the item, tuple and other-element counts that updateElementCount computes after every
     * repaint.
     */
    private JLabel elementCountLabel = new JLabel(MessageCreator.createMessage("taxeditor.msg.noElements"));
    private JButton findForwardButton;
    private JButton findBackwardButton;
    /**
     * Holds the custom filter and sorter choices between dialog openings; filterChanged snapshots
     * and restores its state when the custom dialog is cancelled.
     */
    private FilterSorterPanel filterSorterPanel;
    /**
     * Kept as a field so setEditorView can hand the current editor view to it.
     */
    private TypeSorter typeSorter;
    /**
     * Kept as a field for the same reason as typeSorter: it also needs the editor view.
     */
    private LabelStringSorter labelStringSorter;

    /**
     * Table of schemas shown inside the schema-filter dialog; it is not part of mainPanel and is
     * re-parented each time createValueSelectionPanel builds the dialog content.
     */
    private JTable valueTable;
    /**
     * Rows hold the schemas and their visible flags. The flags persist between openings of the
     * schema filter, so hidden schemas stay hidden the next time the dialog opens.
     */
    private ValueSelectionTableModel valueSelectionModel;
    private ValueSelectionTableCellRenderer valueSelectionRenderer;
    /**
     * Search box over valueTable; Ctrl+F on the table opens its dialog, and its finder's regex
     * flag follows the parent editor's find options.
     */
    private SearchBoxPanel searchBoxPanel;

    /**
     * Shows the short "not found" popup over the search combo when findElement gets no match.
     */
    private ComponentPopupSupport findPopupSupport;

    /**
     * Null until the first taxonomyChanged call. filterChanged and
     * rebuildTreeIfFilterOrSorterIsUsed return early while it is null, and the sync code treats a
     * creator with neither filter nor sorter as the unfiltered case.
     */
    private ElementDeclDefaultMutableTreeNodeCreator treeNodeCreator;

    /**
     * The taxonomy set most recently announced by a taxonomy or schema event; focusObjects returns
     * false while it is null.
     */
    private TaxonomySet taxonomySet;
    /**
     * User object of the primary selected node, as JTreeUtils.getSelectedTreeNode reports it;
     * fireSelectionChanged picks the model type from it.
     */
    private Object selectedObject;
    /**
     * User objects of all selected nodes in selection order. It starts as an empty array so that
     * updateMenu and the Arrays.equals check work before any selection.
     */
    private Object[] selectedObjects = new Object[0];
    private TaxonomyEditability taxonomyEditability;
    /**
     * This and the next two counts are reset and recomputed from the whole tree on each
     * updateElementCount call.
     */
    private int itemCount = 0;
    private int tupleCount = 0;
    private int otherElemCount = 0;
    /**
     * False while modelSelectionChanged applies a selection that came from elsewhere, so that the
     * tree listener does not publish that selection back to the application.
     */
    private boolean selectionListening = true;

    /**
     * May be null when the parent provides no resolver; element IDs then fall back to "id_"
     * followed by the element name.
     */
    private DefaultValueOptionModel defaultValueOption;

    /**
     * Read by initMenus to decide which menus, popups and toolbar items exist. Later calls to
     * setEditable still affect the Delete key, drop, canImport and paste, but do not add or remove
     * menu items already built.
     */
    private boolean editable = true;

    /**
     * Maps each tree node's user object to its node. It is cleared and refilled by rebuildNodeMap
     * and patched by insertTreeNode and removeTreeNode; every lookup by object goes through
     * findTreeNode.
     */
    private Map nodeMap = new HashMap();

    //
    // コンストラクタ
    //

	/**
	 * インスタンスを構築します。構築されたインスタンスは、編集可能なペインです。
	 */
    public ElementDeclListEditorPane() {
        // true(編集可能)
        this(true);
    }

	/**
	 * インスタンスを構築します。
	 *
	 * @param is_editable ペインの編集可能可否
	 */
    public ElementDeclListEditorPane(boolean is_editable) {
        // Nothing is built here; components, models and menus appear only when init runs.
        super();
        // Stored before init so initMenus can choose which menus to build.
        editable = is_editable;
    }

    //
    // 他のクラスから呼ばれる可能性があるメソッド
    //

    /**
     * このコンポーネントのIDを返します。
     *
     * @return このコンポーネントのID
     */
    public String getId() {
        return ID;
    }

    /**
     * 新しいこのコンポーネントのインスタンスを作成して返します。
     * <p>
     * 新しいインスタンスは、編集可能なペインです。
     * この新しいインスタンスはinit()メソッドが実行されていないため、
     * すべての初期化を自分で行わなければなりません。
     * </p>
     *
     * @return このコンポーネントの新しいインスタンス
     */
    public EditorCore newInstance() {
        // The copy is always editable, whatever this pane's editable flag is.
        return new ElementDeclListEditorPane();
    }

    /**
     * このエディタの各部分を、最新の表示にします。
     */
    public void repaint() {
        // Requires init to have created the tree. The count label is refreshed together with the
        // tree so both reflect the same node set.
        tree.repaint();
        updateElementCount();
    }

    /**
     * このコンポーネントの初期化を行います。
     */
    public void init() {
        // 表示用のタイトルを設定します。
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.edlistEditorTitle"));

        // 説明文字列を設定します。
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDeclList"));

        // コンポーネントを初期化します。
        initComponents();

        // モデルを初期化します。
        initModels();

        // リスナーを登録します。
        addListeners();

        // メニューを初期化します。
        initMenus();
    }

    //
    // private instance method
    //

    // 内部初期化メソッド

    // コンポーネントを初期化します。
    private void initComponents() {
        // 要素リストツリーを作成します。
        tree = new ExtendedElementDeclListTree();
        // Swing client property asking the look and feel to draw angled connecting lines.
        tree.putClientProperty("JTree.lineStyle", "Angled");
        JScrollPane jsp = new JScrollPane(tree);

        // The scroll pane is given a 200 by 500 pixel starting size, both as preferred size and as
        // current size.
        jsp.setPreferredSize(new Dimension(200, 500));
        jsp.setSize(new Dimension(200, 500));

        // ツールチップを登録します。
        ToolTipManager.sharedInstance().registerComponent(tree);

        // Two equal rows: the filter row above the search row.
        JPanel northPanel = new JPanel(new GridLayout(2, 1));

        // 第1行に"フィルタ | フィルタコンボ"を作成します。
        JPanel panel1 = new JPanel(new BorderLayout());
        JLabel filterLabel = new JLabel(MessageCreator.createMessage("taxeditor.panel.filterTitle"));

        panel1.add(filterLabel, BorderLayout.WEST);
        panel1.add(filterCombo, BorderLayout.CENTER);

        // The custom renderer puts each label into a tooltip so long filter names stay readable
        // when the combo is narrow.
        filterCombo.setRenderer(new FiltersComboBoxRenderer());
        // 第2行に"検索 | 検索コンボ | 検索ボタン | 前検索ボタン"を
        // 作成します。
        JPanel panel2 = new JPanel(new BorderLayout());
        JLabel findLabel = new JLabel(MessageCreator.createMessage("taxeditor.panel.findElemTitle"));
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2));

        // 検索ボタンを作成します。
        findForwardButton = new JButton(Icons.SEARCH_FORWARD_ICON);
        // Icon-only buttons; their meaning is given by the tooltips set below.
        findBackwardButton = new JButton(Icons.SEARCH_BACKWARD_ICON);

        // Fixed 20 by 20 pixel size for both search buttons.
        findForwardButton.setPreferredSize(new Dimension(20, 20));
        findBackwardButton.setPreferredSize(new Dimension(20, 20));

        findForwardButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
        findBackwardButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));

        buttonPanel.add(findForwardButton);
        buttonPanel.add(findBackwardButton);

        panel2.add(findLabel, BorderLayout.WEST);
        panel2.add(findCombo, BorderLayout.CENTER);
        panel2.add(buttonPanel, BorderLayout.EAST);

        // Making the combo editable lets the user type a search string; Enter in its editor is
        // handled by a key listener in addListeners.
        findCombo.setEditable(true);
        // Popup helper anchored to the search combo, used to show the "not found" message.
        findPopupSupport = new ComponentPopupSupport(findCombo);

        JComponent[] labelComponents = { filterLabel, findLabel };

        SwingUtils.arrangePreferredSize(labelComponents);

        northPanel.add(panel1);
        northPanel.add(panel2);

        mainPanel = new JPanel(new BorderLayout());
        // Tree in the centre, the filter and search rows on top, and the element counter at the
        // bottom.
        mainPanel.add(BorderLayout.CENTER, jsp);
        mainPanel.add(BorderLayout.NORTH, northPanel);
        mainPanel.add(BorderLayout.SOUTH, elementCountLabel);

        // The filter/sorter panel is not placed in mainPanel; filterChanged shows it inside an
        // OK/Cancel dialog when the custom entry is chosen.
        filterSorterPanel = new FilterSorterPanel();

        // フィルタパネルおよびソータパネルを作成して登録します。
        FilterPanel filterPanel = filterSorterPanel.getFilterPanel();
        SorterPanel sorterPanel = filterSorterPanel.getSorterPanel();

        // Filters offered in the custom dialog. filterChanged joins the selected ones with a
        // PipelineFilter, and the panel's inverse settings are saved and restored around the
        // dialog.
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

        typeSorter = new TypeSorter();
        labelStringSorter = new LabelStringSorter();

        // The do-nothing sorter is registered first, ahead of the label, type and period-type
        // sorters.
        sorterPanel.addSorter(new DoNothingSorter());
        sorterPanel.addSorter(labelStringSorter);
        sorterPanel.addSorter(typeSorter);
        sorterPanel.addSorter(new PeriodTypeSorter());

        // Called after every filter and sorter has been registered with the two sub-panels.
        filterSorterPanel.init();

        // スキーマ選択ペインを作成します。
        valueTable = new JTable();
        // The table model is attached to valueTable only in createValueSelectionPanel.
        valueSelectionModel = new ValueSelectionTableModel();
        valueSelectionRenderer = new ValueSelectionTableCellRenderer();

        // The renderer is registered for the Object column class; the Class is loaded once by
        // class$ and cached in objectClass.
        valueTable.setDefaultRenderer(objectClass != null ? objectClass : (objectClass = class$("java.lang.Object")), valueSelectionRenderer);
        valueTable.getTableHeader().setReorderingAllowed(false);

        // No second argument is supplied to the finder here; the search box below drives it over
        // valueTable.
        TableCellFinder finder = new TableCellFinder(valueTable, null);

        searchBoxPanel = new SearchBoxPanel(finder);
    }

    // モデルを初期化します。
    private void initModels() {
        // getParent must already return the owning editor; all following lookups go through it.
        Editor parent = getParent();

        // エディタビューを設定します。
        EditorView ev = TEUtils.getEditorView(parent);

        // Without a view from the parent a default EditorView is used, so the tree and sorters
        // always get a non-null view.
        if (ev == null) {
            ev = new EditorView();
        }

        // Pushes the view into the tree, both sorters and the renderer, all created in
        // initComponents, which therefore has to run first.
        setEditorView(ev);

        // 編集可能？だけはデフォルトをあらかじめ設定しておきます。
        TaxonomyEditabilityModel tem = (TaxonomyEditabilityModel) parent.getProperty(TaxonomyEditabilityModel.TYPE);

        // The shared editability comes from the parent's model when present; otherwise a default
        // TaxonomyEditability is used, so taxonomyEditability is not null after this.
        if (tem != null) {
            taxonomyEditability = tem.getTaxonomyEditability();
        } else {
            taxonomyEditability = new TaxonomyEditability();
        }

        // The tree gets the same editability object that the add, remove and drop code consults.
        tree.setTaxonomyEditability(taxonomyEditability);
        // May be null; ID generation checks for that and uses the "id_" prefix rule instead.
        defaultValueOption = TEUtils.getDefaultValueResolver(parent);

        // Initial regex setting; later FindOptionModel events update it in eventOccurred.
        searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(TEUtils.isUseRegexpEnabled(parent));
    }

    // リスナーを登録します。
    private void addListeners() {
        Editor parent = getParent();

        // モデルリスナーを設定します。
        parent.getModelSelectionManager().addModelSelectionListener(this);
        // From here on eventOccurred receives every model event of the editor, including events
        // this pane caused; most handlers skip events whose posted object is this pane.
        parent.getModelEventManager().addModelEventListener(this);

        // 以下、リスナーを登録します。

        // フィルタコンボです
        filterCombo.addActionListener(new ActionListener() {
            // Any change of the combo's selection, including reselecting the same entry, runs
            // filterChanged, which may open a dialog for the schema and custom entries.
            public void actionPerformed(ActionEvent e) {
                // フィルタが選択されたら、ツリーノードを生成し直します。
                filterChanged();
            }
        });

        // 検索コンボのエディタはJTextComponentですが、エンターキーが押されたら
        // 検索をします。したがってこのリスナーは
        // ActionListenerだけでは対応できません。
        JTextComponent editorComponent = (JTextComponent) findCombo.getEditor().getEditorComponent();

        // Listens on the combo's text editor, not on the combo, so Enter can run a search whose
        // direction depends on Shift.
        editorComponent.addKeyListener(new KeyAdapter() {
            // Captures the local editor component so the listener reads the text actually typed.
            private final JTextComponent editor = editorComponent;

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The typed text is pushed into the combo as its selected item next, because
                    // findNext reads getSelectedItem and would otherwise use the previous entry.
                    String selectedItem = editor.getText();

                    // 入力された文字列をコンボに設定します。
                    findCombo.setSelectedItem(selectedItem);

                    // Shiftキーが押されていれば後方へ、そうでなければ前方へ検索します。
                    if (!(e.isShiftDown())) {
                        // Direction 1 searches forward.
                        findNext((short) 1);
                    } else {
                        // Shift+Enter searches backward with direction 2.
                        findNext((short) 2);
                    }
                }
            }
        });

        findForwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same forward search as Enter in the search combo.
                findNext((short) 1);
            }
        });

        findBackwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same backward search as Shift+Enter.
                findNext((short) 2);
            }
        });

        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Every tree selection change passes through treeSelectionChanged, which updates
                // the menus and may publish the selection.
                treeSelectionChanged();
            }
        });

        // Tree shortcuts: Delete removes the selection, Ctrl+F opens the find dialog, and
        // Ctrl+Shift+F republishes the current selection with a focus request, the same action as
        // the "find links" item.
        tree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    // The flag is read at key time, so setEditable(false) disables Delete even
                    // after the menus were built.
                    if (editable) {
                        removeElement();
                    }
                } else if ((evt.isControlDown()) && !(evt.isAltDown()) && !(evt.isMetaDown()) && !(evt.isShiftDown())
                        && (evt.getKeyCode() == KeyEvent.VK_F)) {
                    // Ctrl+F is matched only with no Alt, Meta or Shift held; with Shift it falls
                    // to the next branch.
                    findFromStart();
                } else if ((evt.isControlDown()) && !(evt.isAltDown()) && !(evt.isMetaDown()) && (evt.isShiftDown())
                        && (evt.getKeyCode() == KeyEvent.VK_F)) {
                    // リンクを検索します
                    fireEmptySelection();
                }
            }
        });

        // Ctrl+F pressed in the schema table searches the table instead of the element tree.
        valueTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if ((evt.isControlDown()) && !(evt.isAltDown()) && !(evt.isMetaDown()) && !(evt.isShiftDown())
                        && (evt.getKeyCode() == KeyEvent.VK_F)) {
                    // Opens the search box dialog over valueTable.
                    searchBoxPanel.openDialog();
                }
            }
        });
    }

    // メニューを初期化します。
    private void initMenus() {
        Editor parent = getParent();
        // One provider collects all menus of this pane and is registered with the parent's menu
        // manager at the end of this method.
        DefaultMenuProvider provider = new DefaultMenuProvider();

        // 要素追加メニュー項目を用意します。
        addItemInfo = new AddItemMenuItemInfo();

        // Each MenuExecutor just delegates to the matching add method; the menu item objects are
        // created even for a read-only pane but only attached to menus when editable.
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

        // 属性追加メニュー項目を用意します。
        addAttrInfo = new AddAttrMenuItemInfo();

        // Attribute items follow the same delegate pattern, calling addAttr and addAttrGroup.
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

        // 型定義追加メニュー項目を用意します。
        addSimpleTypeInfo = new AddSimpleTypeMenuItemInfo();

        // Type-definition items call addSimpleType, addSimpleContent and addComplexContent.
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

        // 削除メニュー項目を用意します。
        removeElemInfo = new RemoveElemMenuItemInfo();

        // Remove runs the same removeElement that the Delete key and cut use.
        removeElemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                removeElement();
            }
        });

        // [編集]
        if (editable) {
            // Only an editable pane gets these menus. Four separate EditMenuInfo groups are added:
            // element adds, attribute adds, type adds and remove.
            EditMenuInfo editInfo = new EditMenuInfo();

            provider.addMenu(editInfo);

            // 要素追加
            editInfo.addChild(addItemInfo);
            editInfo.addChild(addTupleInfo);
            editInfo.addChild(addPartInfo);
            editInfo.addChild(addOtherElemInfo);
            editInfo.addChild(addGroupInfo);

            EditMenuInfo attrInfo = new EditMenuInfo();

            provider.addMenu(attrInfo);

            // 属性追加
            attrInfo.addChild(addAttrInfo);
            attrInfo.addChild(addAttrGroupInfo);

            EditMenuInfo simpleInfo = new EditMenuInfo();

            provider.addMenu(simpleInfo);

            // 型定義追加
            simpleInfo.addChild(addSimpleTypeInfo);
            simpleInfo.addChild(addSimpleContentInfo);
            simpleInfo.addChild(addComplexContentInfo);

            EditMenuInfo removeInfo = new EditMenuInfo();

            provider.addMenu(removeInfo);

            // 要素削除
            removeInfo.addChild(removeElemInfo);
        }

        // The find group is added to the edit menu whether or not the pane is editable.
        EditMenuInfo info = new EditMenuInfo();

        provider.addMenu(info);

        findElemInfo = new FindElemMenuItemInfo();
        // Wired to findFromStart, which opens the find function's dialog without changing its
        // search direction.
        info.addChild(findElemInfo);
        findElemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                findFromStart();
            }
        });

        // リンクを検索メニュー
        m_findLinksInfo = new FindLinksMenuItemInfo();
        // The find-links item republishes the current selection with a focus request. It is added
        // to the tree popup only, not to the provider's menus.
        m_findLinksInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                fireEmptySelection();
            }
        });

        // ソートメニュー項目を作成します。

        if (editable) {
            // [ツール]
            ToolMenuInfo sortToolInfo = new ToolMenuInfo();

            // Sorting and ID remaking change the schemas, so their tool menus exist only for an
            // editable pane.
            provider.addMenu(sortToolInfo);

            DefaultMenuInfo sortMenu = new SortMenuInfo();

            sortToolInfo.addChild(sortMenu);

            // [スキーマ内要素をソート]
            DefaultMenuItemInfo sortSchemaInfo = new SortSchemaElementsMenuItemInfo();

            sortMenu.addChild(sortSchemaInfo);

            // false picks the plain schema sort; the by-name item below passes true. Both build
            // one SchemaElementsSortCommand per editable schema.
            sortSchemaInfo.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo info) {
                    sortSchemaElements(false);
                }
            });

            // [スキーマ内要素を名前の昇順にソート]
            DefaultMenuItemInfo sortByNameInfo = new SortSchemaElementsByNameMenuItemInfo();

            sortMenu.addChild(sortByNameInfo);

            sortByNameInfo.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo info) {
                    sortSchemaElements(true);
                }
            });

            ToolMenuInfo idToolInfo = new ToolMenuInfo();

            provider.addMenu(idToolInfo);

            // [スキーマ内の要素IDを再作成]
            DefaultMenuItemInfo remakeIdInfo = new RemakeElementIdMenuItemInfo();

            idToolInfo.addChild(remakeIdInfo);

            // Runs remakeElementIds, which regenerates IDs in every editable schema through one
            // sequence command.
            remakeIdInfo.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo info) {
                    remakeElementIds();
                }
            });
        }

        // メニューマネージャにメニューを登録します。

        parent.getMenuManager().addMenuProvider(provider);

        // メニューを作成し、ポップアップトリガを追加します

        DefaultPopupMenuCreator popupCreator = new DefaultPopupMenuCreator((JComponent) getComponent());

        // The popup mirrors the edit menus, with separators between the element, attribute, type
        // and remove groups, but only when editable.
        if (editable) {
            popupCreator.addMenuItem(addItemInfo);
            popupCreator.addMenuItem(addTupleInfo);
            popupCreator.addMenuItem(addPartInfo);
            popupCreator.addMenuItem(addOtherElemInfo);
            popupCreator.addMenuItem(addGroupInfo);
            popupCreator.addSeparator();
            popupCreator.addMenuItem(addAttrInfo);
            popupCreator.addMenuItem(addAttrGroupInfo);
            popupCreator.addSeparator();
            popupCreator.addMenuItem(addSimpleTypeInfo);
            popupCreator.addMenuItem(addSimpleContentInfo);
            popupCreator.addMenuItem(addComplexContentInfo);
            popupCreator.addSeparator();
            popupCreator.addMenuItem(removeElemInfo);
            popupCreator.addSeparator();
        }

        popupCreator.addMenuItem(findElemInfo);

        // リンクを検索メニュー
        popupCreator.addSeparator();
        // The find-links entry follows find in the tree popup for both editable and read-only
        // panes.
        popupCreator.addMenuItem(m_findLinksInfo);

        // The tree popup is built first; the same creator is then cleared and reused for the
        // search-button popup.
        treePopupMenu = popupCreator.createPopupMenu();

        // Without this clear the second popup would contain every item of the first one as well.
        popupCreator.clear();
        popupCreator.addMenuItem(findElemInfo);

        // The search buttons' popup holds only the find item.
        findPopupMenu = popupCreator.createPopupMenu();

        // The creator is cleared once more after its last use.
        popupCreator.clear();

        // コピーアンドペーストサポートです
        treePopupMenu.addSeparator();
        // Appends cut/copy/paste entries to the tree popup after the separator above; the object
        // is created only for the registrations its constructor makes, and no reference to it is
        // kept.
        new ElementDeclListCopySupport(treePopupMenu);

        // Double-click republishes the selection with a focus request. Both press and release are
        // passed to showPopupMenu1 because look and feels differ in which of the two is the popup
        // trigger.
        tree.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        fireEmptySelection();
                    }
                }

                public void mousePressed(MouseEvent e) {
                    showPopupMenu1(e);
                }


                public void mouseReleased(MouseEvent e) {
                    showPopupMenu1(e);
                }
            });

        // Right-click on either search button shows the find popup, with the same
        // press-and-release check as the tree.
        findForwardButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenu2(e);
            }


            public void mouseReleased(MouseEvent e) {
                showPopupMenu2(e);
            }
        });

        findBackwardButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenu2(e);
            }


            public void mouseReleased(MouseEvent e) {
                showPopupMenu2(e);
            }
        });

        // ツールバーグループを登録します。
        if (editable) {
            // The edit toolbar offers only the four element add actions, not attribute, type or
            // remove actions.
            ToolBarGroupManager toolBarGroupManager = getParent().getToolBarGroupManager();
            DefaultToolBarGroup group = new EditToolBarGroup();

            group.addMenuItem(addItemInfo);
            group.addMenuItem(addTupleInfo);
            group.addMenuItem(addPartInfo);
            group.addMenuItem(addOtherElemInfo);

            toolBarGroupManager.addToolBarGroup(group);
        }
    }

    public Component getComponent() {
        // Null until init has run initComponents.
        return mainPanel;
    }

    // 値選択ペインを生成します。
    private JPanel createValueSelectionPanel() {
        // Built anew for every schema-filter dialog; only the shared table, model, renderer and
        // search box are reused.
        JPanel panel = new JPanel(new BorderLayout());
        // Captured in a final local so the select-all listener can reach the model.
        final ValueSelectionTableModel valueModel = valueSelectionModel;

        valueTable.setModel(valueModel);

        // No horizontal scroll bar, so the columns share the viewport's width.
        JScrollPane sp = new JScrollPane(valueTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        sp.setBorder(BorderFactory.createEtchedBorder());

        // "すべて選択"ボタンを追加します。
        final JCheckBox box = new JCheckBox(MessageCreator.createMessage("label.selectAll"));

        // Select-all sets the visible flag of every row to the box's new state.
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < valueModel.getRowCount(); i++) {
                    valueModel.setVisible(i, (box.isSelected()));
                }
            }
        });

        // いずれかの項目に表示有効マークが付いているときは
        // ボタンをチェックします。
        for (int i = 0; i < valueModel.getRowCount(); i++) {
            // The box starts checked when at least one row is visible; for example, three schemas
            // with only the second visible give a checked box.
            if (valueModel.isVisible(i)) {
                box.setSelected(true);
                break;
            }
        }

        // 検索パネルを追加します。
        panel.add(searchBoxPanel, BorderLayout.NORTH);

        panel.add(sp, BorderLayout.CENTER);

        // The select-all box is added only when the model reports selection type 2.
        if (valueModel.getValueSelectionType() == 2) {
            panel.add(box, BorderLayout.SOUTH);
        }

        // 表示サイズの調整を行います。ダイアログが大きくなりすぎないように
        // コントロールしなければなりません。
        sp.setPreferredSize(new Dimension(400, 300));
        // Scrolls the table to its top-left corner each time the panel is built.
        valueTable.scrollRectToVisible(new Rectangle(0, 0, 0, 0));

        // Column 0 holds the schema (filterChanged reads getValueAt(i, 0)); it gets 250 pixels,
        // and column 1 gets 50 pixels with a 30 pixel minimum.
        valueTable.getColumnModel().getColumn(0).setPreferredWidth(250);
        valueTable.getColumnModel().getColumn(1).setMinWidth(30);
        valueTable.getColumnModel().getColumn(1).setPreferredWidth(50);

        return panel;
    }

    // ModelEventListenerの実装

    // イベントが発生したときのリスナー処理を記述します。
    public void eventOccurred(Object postedObject, Model model, ModelEventType eventType) {
        // All list synchronisation is skipped for documentation models; the editor-view,
        // editability, find-option and error handling below still runs for them.
        if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {
            // Events posted by this pane are ignored here because the pane already changed its own
            // tree when it ran the command.
            if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) && (postedObject != this)) {
                ElementDeclModel elementDeclModel = (ElementDeclModel) model;
                ElementDecl elementDecl = elementDeclModel.getElementDecl();

                // ノードの表示を更新し、必要ならツリーを再構築します。
                updateTreeNode(elementDecl);
                rebuildTreeIfFilterOrSorterIsUsed();

            } else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED) && (postedObject != this)) {
                ElementDeclModel elementDeclModel = (ElementDeclModel) model;
                ElementDecl elementDecl = elementDeclModel.getElementDecl();

                // リストに挿入します。
                syncTreeWithList();

                // When a filter hides the new declaration, no node is found and selectObject
                // clears the selection state instead.
                selectNode(elementDecl);
            } else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED) && (postedObject != this)) {
                ElementDeclModel elementDeclModel = (ElementDeclModel) model;
                ElementDecl elementDecl = elementDeclModel.getElementDecl();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(elementDecl);
            } else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED) && (postedObject != this)) {
                ElementDeclModel elementDeclModel = (ElementDeclModel) model;
                ElementDecl elementDecl = elementDeclModel.getElementDecl();

                // The neighbour has to be found before the node is removed, since the removed node
                // can no longer report its next or previous sibling.
                DefaultMutableTreeNode treeNode = findTreeNode(elementDecl);
                // If the removed declaration had no node, for example because a filter hid it,
                // there is no neighbour and the selection is cleared afterwards.
                DefaultMutableTreeNode nextNode = (treeNode != null) ? JTreeUtils.getNextOrPreviousTreeNode(treeNode) : null;
                Object nextObject = (nextNode != null) ? nextNode.getUserObject() : null;

                removeTreeNode(elementDecl);

                // Selects the neighbour, or clears the selection when nextObject is null.
                selectNode(nextObject);
            } else if (eventType.isEventTypeSupported(GroupDeclModel.GROUP_DECL_CHANGED) && (postedObject != this)) {
                GroupDeclModel groupDeclModel = (GroupDeclModel) model;
                GroupDecl groupDecl = groupDeclModel.getGroupDecl();

                // ノードの表示を更新し、必要ならツリーを再構築します。
                updateTreeNode(groupDecl);
                // Group declarations follow the same change, add, move and remove pattern as
                // element declarations.
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (eventType.isEventTypeSupported(GroupDeclModel.GROUP_DECL_ADDED) && (postedObject != this)) {
                GroupDeclModel groupDeclModel = (GroupDeclModel) model;
                GroupDecl groupDecl = groupDeclModel.getGroupDecl();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(groupDecl);
            } else if (eventType.isEventTypeSupported(GroupDeclModel.GROUP_DECL_MOVED) && (postedObject != this)) {
                GroupDeclModel groupDeclModel = (GroupDeclModel) model;
                GroupDecl groupDecl = groupDeclModel.getGroupDecl();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(groupDecl);
            } else if (eventType.isEventTypeSupported(GroupDeclModel.GROUP_DECL_REMOVED) && (postedObject != this)) {
                GroupDeclModel groupDeclModel = (GroupDeclModel) model;
                GroupDecl groupDecl = groupDeclModel.getGroupDecl();

                DefaultMutableTreeNode treeNode = findTreeNode(groupDecl);
                DefaultMutableTreeNode nextNode = (treeNode != null) ? JTreeUtils.getNextOrPreviousTreeNode(treeNode) : null;
                Object nextObject = (nextNode != null) ? nextNode.getUserObject() : null;

                removeTreeNode(groupDecl);

                selectNode(nextObject);
            } else if (eventType.isEventTypeSupported(AttrDeclModel.ATTR_DECL_CHANGED) && (postedObject != this)) {
                AttrDeclModel attrDeclModel = (AttrDeclModel) model;
                AttrDecl attrDecl = attrDeclModel.getAttrDecl();

                // ノードの表示を更新し、必要ならツリーを再構築します。
                updateTreeNode(attrDecl);
                // Attribute declaration events use the same handling; only global attribute
                // declarations have nodes, so changes to others find no node.
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (eventType.isEventTypeSupported(AttrDeclModel.ATTR_DECL_ADDED) && (postedObject != this)) {
                AttrDeclModel attrDeclModel = (AttrDeclModel) model;
                AttrDecl attrDecl = attrDeclModel.getAttrDecl();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(attrDecl);
            } else if (eventType.isEventTypeSupported(AttrDeclModel.ATTR_DECL_MOVED) && (postedObject != this)) {
                AttrDeclModel attrDeclModel = (AttrDeclModel) model;
                AttrDecl attrDecl = attrDeclModel.getAttrDecl();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(attrDecl);
            } else if (eventType.isEventTypeSupported(AttrDeclModel.ATTR_DECL_REMOVED) && (postedObject != this)) {
                AttrDeclModel attrDeclModel = (AttrDeclModel) model;
                AttrDecl attrDecl = attrDeclModel.getAttrDecl();

                DefaultMutableTreeNode treeNode = findTreeNode(attrDecl);
                DefaultMutableTreeNode nextNode = (treeNode != null) ? JTreeUtils.getNextOrPreviousTreeNode(treeNode) : null;
                Object nextObject = (nextNode != null) ? nextNode.getUserObject() : null;

                removeTreeNode(attrDecl);

                selectNode(nextObject);
            } else if (eventType.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_CHANGED) && (postedObject != this)) {
                AttrGroupDeclModel attrGroupDeclModel = (AttrGroupDeclModel) model;
                AttrGroupDecl attrGroupDecl = attrGroupDeclModel.getAttrGroupDecl();

                // ノードの表示を更新し、必要ならツリーを再構築します。
                updateTreeNode(attrGroupDecl);
                // Attribute group declarations follow the same pattern.
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (eventType.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_ADDED) && (postedObject != this)) {
                AttrGroupDeclModel attrGroupDeclModel = (AttrGroupDeclModel) model;
                AttrGroupDecl attrGroupDecl = attrGroupDeclModel.getAttrGroupDecl();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(attrGroupDecl);
            } else if (eventType.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_MOVED) && (postedObject != this)) {
                AttrGroupDeclModel attrGroupDeclModel = (AttrGroupDeclModel) model;
                AttrGroupDecl attrGroupDecl = attrGroupDeclModel.getAttrGroupDecl();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(attrGroupDecl);
            } else if (eventType.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_REMOVED) && (postedObject != this)) {
                AttrGroupDeclModel attrGroupDeclModel = (AttrGroupDeclModel) model;
                AttrGroupDecl attrGroupDecl = attrGroupDeclModel.getAttrGroupDecl();

                DefaultMutableTreeNode treeNode = findTreeNode(attrGroupDecl);
                DefaultMutableTreeNode nextNode = (treeNode != null) ? JTreeUtils.getNextOrPreviousTreeNode(treeNode) : null;
                Object nextObject = (nextNode != null) ? nextNode.getUserObject() : null;

                removeTreeNode(attrGroupDecl);

                selectNode(nextObject);
            } else if (eventType.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_CHANGED) && (postedObject != this)) {
                DerivedTypeModel derivedTypeModel = (DerivedTypeModel) model;
                DerivedType derivedType = derivedTypeModel.getDerivedType();

                // ノードの表示を更新し、必要ならツリーを再構築します。
                updateTreeNode(derivedType);
                // Derived type definitions follow the same pattern.
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (eventType.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_ADDED) && (postedObject != this)) {
                DerivedTypeModel derivedTypeModel = (DerivedTypeModel) model;
                DerivedType derivedType = derivedTypeModel.getDerivedType();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(derivedType);
            } else if (eventType.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_MOVED) && (postedObject != this)) {
                DerivedTypeModel derivedTypeModel = (DerivedTypeModel) model;
                DerivedType derivedType = derivedTypeModel.getDerivedType();

                // リストに挿入します。
                syncTreeWithList();

                selectNode(derivedType);
            } else if (eventType.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_REMOVED) && (postedObject != this)) {
                DerivedTypeModel derivedTypeModel = (DerivedTypeModel) model;
                DerivedType derivedType = derivedTypeModel.getDerivedType();

                DefaultMutableTreeNode treeNode = findTreeNode(derivedType);
                DefaultMutableTreeNode nextNode = (treeNode != null) ? JTreeUtils.getNextOrPreviousTreeNode(treeNode) : null;
                Object nextObject = (nextNode != null) ? nextNode.getUserObject() : null;

                removeTreeNode(derivedType);

                selectNode(nextObject);
            } else if (eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
                || eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
                // Adding or removing a schema rebuilds the whole list through taxonomyChanged; the
                // model must be a TaxonomySetModel for this cast.
                taxonomyChanged((TaxonomySetModel) model);
            } else if (eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ELEMENTS_SORTED)) {
                // After a sort the list order changes everywhere, so the list is rebuilt from the
                // new order.
                taxonomyChanged((TaxonomySetModel) model);
            } else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
                || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
                // Loading or importing a taxonomy replaces the set and its tree node creator.
                taxonomyChanged((TaxonomySetModel) model);
            } else if (eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED)
                || eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED)
                || eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
                // リンクの編集／追加／削除によって要素の表示が
                // 変更されている場合があるので、ノードの状態を更新します。
                updateTreeNode(((LabelLinkModificationModel) model).getElementDecl());
                // Labels can be part of what the tree shows, so the element's node is repainted
                // and, with a filter or sorter, the tree is rebuilt.
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_CHANGED)
                || eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED)
                || eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED)) {
                // Only link-information events whose link type is 4 are handled; that link model
                // is cast to ResourceLinkModel and its anchor is refreshed, while locator
                // ID/label/title and arc actuate/show/title changes are excluded.
                LinkModel linkModel = ((LinkInformationModel) model).getLinkModel();

                // リソースリンクに関する変更のうち、ロケータやアークの属性の
                // 変更を除きます。
                if ((linkModel != null) && (linkModel.getLink().getLinkType() == 4)
                    && !eventType.isEventTypeSupported(LocatorModel.LOCATOR_ID_CHANGED)
                    && !eventType.isEventTypeSupported(LocatorModel.LOCATOR_LABEL_CHANGED)
                    && !eventType.isEventTypeSupported(LocatorModel.LOCATOR_TITLE_CHANGED)
                    && !eventType.isEventTypeSupported(ArcModel.ARC_ACTUATE_CHANGED)
                    && !eventType.isEventTypeSupported(ArcModel.ARC_SHOW_CHANGED)
                    && !eventType.isEventTypeSupported(ArcModel.ARC_TITLE_CHANGED)) {
                    // リンクの編集／追加／削除によって要素の表示が
                    // 変更されている場合があるので、ノードの状態を更新します。
                    updateTreeNode(((ResourceLinkModel) linkModel).getAnchor());
                    // A filter or sorter may now classify the anchor differently, so the tree is
                    // rebuilt when one is in use.
                    rebuildTreeIfFilterOrSorterIsUsed();
                }
            }
        }

        // エディタビューや編集可能設定が変わったときはそれを反映します。
        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            // Handled for every model type, outside the block above, so a view change always
            // reaches the tree, sorters and renderer.
            setEditorView(((EditorViewModel) model).getEditorView());
            // The sorters hold the editor view, so an active filter or sorter may order or select
            // differently under the new view.
            rebuildTreeIfFilterOrSorterIsUsed();
        } else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // The field and the tree both switch to the new editability object; add, remove and
            // drop checks read it at use time.
            taxonomyEditability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
            tree.setTaxonomyEditability(taxonomyEditability);
        } else if (eventType.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED)
            && (postedObject != this)) {
            // 既定値オプションの変更では何もしません。
        } else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
            FindOptionModel findModel = (FindOptionModel) model;

            // Keeps the table search's regex option equal to the application's find option.
            searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(findModel.isUseRegexp());
        }

        // エラー発生
        if (eventType.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
            // Error handling runs independently of the branches above, so an error model is
            // handled whatever else matched.
            handleError(((ErrorModel) model).getError());
        }
    }

    // ModelSelectionListenerの実装

    // 選択項目が変更されたときのリスナー処理を記述します。
    public void modelSelectionChanged(Object postedObject, Model model) {
        // Publishing is off while the foreign selection is applied, so the tree listener does not
        // send it back as a new selection.
        selectionListening = false;

        if (model.isModelTypeSupported(ElementDeclModel.TYPE) && (postedObject != this)) {
            ElementDeclModel elementDeclModel = (ElementDeclModel) model;

            // The focus request is passed through, so selectObject may also bring this pane
            // forward.
            selectObject(elementDeclModel.getElementDecl(), elementDeclModel.isFocusRequested());
        } else if (model.isModelTypeSupported(AttrDeclModel.TYPE) && (postedObject != this)) {
            AttrDeclModel attrModel = (AttrDeclModel) model;
            AttrDecl attrDecl = attrModel.getAttrDecl();

            // グローバル属性宣言です
            if (XWandUtils.isGlobal(attrDecl) == true) {
                // Only global attribute declarations have list nodes; selections of local ones are
                // ignored.
                selectObject(attrDecl, attrModel.isFocusRequested());
            }
        } else if (model.isModelTypeSupported(DerivedTypeModel.TYPE) && (postedObject != this)) {
            DerivedTypeModel derivedModel = (DerivedTypeModel) model;
            DerivedType derivedType = derivedModel.getDerivedType();

            // グローバル派生型定義です
            if (XWandUtils.isGlobal(derivedType) == true) {
                // Only global derived types appear in the list; local ones are ignored.
                selectObject(derivedType, derivedModel.isFocusRequested());
            }
        } else if (model.isModelTypeSupported(GroupDeclModel.TYPE) && (postedObject != this)) {
            GroupDeclModel groupModel = (GroupDeclModel) model;

            // 項目の選択状態を変更します。
            selectObject(groupModel.getGroupDecl(), groupModel.isFocusRequested());
        } else if (model.isModelTypeSupported(AttrGroupDeclModel.TYPE) && (postedObject != this)) {
            AttrGroupDeclModel attrGroupModel = (AttrGroupDeclModel) model;

            // 項目の選択状態を変更します。
            selectObject(attrGroupModel.getAttrGroupDecl(), attrGroupModel.isFocusRequested());
        }

        // Publishing is switched back on only after selectObject has finished.
        selectionListening = true;
    }

    // エディタビューをツリー、ソータ、レンダラに設定します。
    public void setEditorView(EditorView ev) {
        // The tree override also passes the view to its transfer handler.
        tree.setEditorView(ev);
        typeSorter.setEditorView(ev);
        labelStringSorter.setEditorView(ev);

        // The renderer is checked for null although initComponents creates it.
        if (valueSelectionRenderer != null) {
            valueSelectionRenderer.setEditorView(ev);
        }
    }

    public EditorView getEditorView() {
        // The tree holds the current view; this pane keeps no separate copy.
        return tree.getEditorView();
    }

    /**
     * このペインの編集可能設定を取得します。
     *
     * @return このペインの編集可能設定
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * このペインの編集可能設定を設定します。
     *
     * @param b このペインの編集可能設定
     */
    public void setEditable(boolean b) {
        // Only the flag changes; menus, popups and the toolbar stay as initMenus built them.
        editable = b;
    }

    // ポップアップメニューを表示します(ツリー上のメニュー)
    protected void showPopupMenu1(MouseEvent e) {
        // Only popup-trigger events show the menu; other presses and releases are ignored.
        if (!e.isPopupTrigger()) {
            return;
        }

        treePopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    // ポップアップメニューを表示します("検索"ボタン上のメニュー)
    protected void showPopupMenu2(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }

        // The popup opens at the mouse position on whichever search button was clicked.
        findPopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    // 指定した位置に要素定義／属性定義／...を追加します。
    protected void addElements(ContentModelModel[] newModels, ContentModelModel[] existModels, String commandName) {
        // newModels and existModels are parallel arrays: existModels[i] wraps the anchor for
        // newModels[i], the declaration that followed the selection, or null to append at the end.
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this, commandName);

        try {
            // The user objects are collected before execution so the new nodes can be inserted and
            // selected once the commands have run.
            Object[] addedUserObjects = new Object[newModels.length];

            // 追加するオブジェクトに対して順にコマンドを作成します。
            for (int i = 0; i < newModels.length; i++) {
                ContentModelModel newModel = newModels[i];
                ContentModelModel existModel = existModels[i];

                addedUserObjects[i] = newModel.getUserObject();

                // 種別(要素宣言／属性宣言／単純型／単純コンテント／複合コンテント／グループ／属性グループ)ごとの追加コマンドです。
                if (newModel.getContentModelType() == 1) {
                    // Type code 1 is handled as an element, 4 as an attribute, 16 as a simple
                    // type, 32 and 64 as content types, 4096 as a group and 8192 as an attribute
                    // group; other codes get no command but still appear in addedUserObjects.
                    sequenceCommand.addCommand(new ElementAddCommand(this, (ElementDeclModel) newModel, (ElementDeclModel) existModel));
                } else if (newModel.getContentModelType() == 4) {
                    sequenceCommand.addCommand(new AttrDeclAddCommand(this, (AttrDeclModel) newModel, (AttrDeclModel) existModel));
                } else if (newModel.getContentModelType() == 16) {
                    sequenceCommand.addCommand(new SimpleTypeAddCommand(this, (SimpleTypeModel) newModel, (SimpleTypeModel) existModel));
                } else if (newModel.getContentModelType() == 32) {
                    // Codes 32 and 64 both go through ContentTypeAddCommand; the model subclass
                    // tells simple from complex content.
                    sequenceCommand.addCommand(new ContentTypeAddCommand(this, (ContentTypeModel) newModel, (ContentTypeModel) existModel));
                } else if (newModel.getContentModelType() == 64) {
                    sequenceCommand.addCommand(new ContentTypeAddCommand(this, (ContentTypeModel) newModel, (ContentTypeModel) existModel));
                } else if (newModel.getContentModelType() == 4096) {
                    sequenceCommand.addCommand(new GroupDeclAddCommand(this, (GroupDeclModel) newModel, (GroupDeclModel) existModel));
                } else if (newModel.getContentModelType() == 8192) {
                    sequenceCommand.addCommand(new AttrGroupDeclAddCommand(this, (AttrGroupDeclModel) newModel, (AttrGroupDeclModel) existModel));
                }
            }

            // A single command is executed unwrapped; two or more run as one sequence.
            if (sequenceCommand.getCommandCount() == 1) {
                executeCommand(sequenceCommand.getCommand(0));
            } else {
                executeCommand(sequenceCommand);
            }

            // 追加したノードをツリーに挿入し、選択します。
            reorderTreeNodes(addedUserObjects);
            // reorderTreeNodes first inserts the new objects at their list positions, or rebuilds
            // when filtered; the selection then moves to them.
            selectNodes(addedUserObjects);

        } catch (Exception ex) {
            // Any failure, including one inside command execution, is only reported; the tree is
            // not rebuilt here, unlike in removeElement.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
        }
    }

    // 要素宣言を追加します。
    protected void addItem() {
        // The schema comes from the owner of the selected declaration; a selection the helper does
        // not handle gives null.
        XMLSchema target = getTargetSchema();

        // A null target, or one the editability object does not list for ElementDecl, is replaced
        // by the first allowed target schema for that class.
        if ((target == null) || !taxonomyEditability.getTargetSchemas(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")));
        }

        // With no allowed schema at all the action does nothing and shows no message.
        if (target == null) {
            return;
        }

        // One new element per selected node, for example three selected rows give three new items;
        // with nothing selected one item is added.
        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        // TaxonomyUtils only knows names and IDs already in the schema, and nothing is added until
        // addElements runs, so names and IDs handed out earlier in this loop are passed in to keep
        // later ones distinct.
        Set usedElementIds = new HashSet();
        Set usedElementNames = new HashSet();

        for( int ii=0; ii<addCount; ii++) {
            // 要素名重複のないユニークな要素名を割り当てます。
            String elementName =
                TaxonomyUtils.getDefaultElementName(target, null,
                                                    "newItem", usedElementNames);
            // Name chosen from the "newItem" base with the used-name set, so the second of two new
            // items gets a different name from the first.
            ElementDecl newElementDecl = target.createElementDecl(elementName, null);
            
            // 要素IDもユニークなものを割り当てます。
            String elementIdString;
            if (defaultValueOption != null) {
                // IDs come from the default-value option when present; otherwise "id_" plus the
                // name, for example "id_newItem", which getDefaultElementId then makes unique.
                elementIdString = defaultValueOption.getElementId(newElementDecl);
            } else {
                elementIdString = "id_" + newElementDecl.getName();
            }
            
            // An empty or null ID string leaves the element without an ID.
            String defaultElementId = (elementIdString != null && elementIdString.length() > 0) ?
                TaxonomyUtils.getDefaultElementId(target, null, elementIdString, usedElementIds) : null;
    
            newElementDecl.setId(defaultElementId);
    
            // 要素は作成時点では項目扱いとします。
            newElementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
    
            // New items start as monetary items with instant period type and nillable set.
            newElementDecl.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
            newElementDecl.setPeriodType("instant");
            newElementDecl.setNillable(true);

            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。 
            ElementDecl existElementDecl = getSelectedElementDecl();
            // The anchor is the next sibling of the last selected node; it is dropped when it is
            // not an element of the target schema, so the new item is appended at the end.
            if ((existElementDecl != null) && !target.getElementDecls().contains(existElementDecl)) {
                existElementDecl = null;
            }
    
            newModels[ii] = new ElementDeclModel(newElementDecl);
            // The selection does not change inside the loop, so every new item gets the same
            // anchor.
            existModels[ii] = new ElementDeclModel(existElementDecl);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedElementIds.add(defaultElementId);
            // The name is recorded so the next iteration avoids it.
            usedElementNames.add(elementName);
        }
        
        // All new items go through one call, so two or more run as a single sequence command.
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addElement"));
    }

    // タプル宣言を追加します。
    protected void addTuple() {
    	// Same target rule as addItem, checked against the ElementDecl class.
    	XMLSchema target = getTargetSchema();

    	if ((target == null) || !taxonomyEditability.getTargetSchemas(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")));
    	}

    	if (target == null) {
            return;
    	}

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedElementIds = new HashSet();
        Set usedElementNames = new HashSet();

        for( int ii=0; ii<addCount; ii++) {
            // 要素名重複のないユニークな要素名を割り当てます。
            String elementName =
                TaxonomyUtils.getDefaultElementName(target, null,
                                                    "newTuple", usedElementNames);
    
            // Tuples get names from the "newTuple" base and IDs by the same rule as items.
            ElementDecl newElementDecl = target.createElementDecl(elementName, null);
    
            String elementIdString;
            if (defaultValueOption != null) {
                elementIdString = defaultValueOption.getElementId(newElementDecl);
            } else {
                elementIdString = "id_" + newElementDecl.getName();
            }
            
            String defaultElementId = (elementIdString != null && elementIdString.length() > 0) ?
                TaxonomyUtils.getDefaultElementId(target, null, elementIdString, usedElementIds) : null;
    
            // Unlike items, no type, period type or nillable value is set; only the tuple
            // substitution group below.
            newElementDecl.setId(defaultElementId);
    
            // タプルとして作成します。
            newElementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "tuple");
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            ElementDecl existElementDecl = getSelectedElementDecl();
            // Same anchor rule as addItem: next sibling, kept only if it is an element of the
            // target schema.
            if ((existElementDecl != null) && !target.getElementDecls().contains(existElementDecl)) {
                existElementDecl = null;
            }
    
            newModels[ii] = new ElementDeclModel(newElementDecl);
            existModels[ii] = new ElementDeclModel(existElementDecl);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedElementIds.add(defaultElementId);
            usedElementNames.add(elementName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addElement"));
    }

    // 拡張要素宣言を追加します。
    protected void addPart() {
        // Same target rule as addItem, checked against the ElementDecl class.
        XMLSchema target = getTargetSchema();

        if ((target == null) || !taxonomyEditability.getTargetSchemas(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")));
        }

        if (target == null) {
            return;
        }

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        // Parts track names only; no element ID is generated for them.
        Set usedElementNames = new HashSet();

        for( int ii=0; ii<addCount; ii++) {
            // 要素名重複のないユニークな要素名を割り当てます。
            String elementName =
                TaxonomyUtils.getDefaultElementName(target, null,
                                                    "newPart", usedElementNames);
    
            // Created without arguments and named afterwards, unlike items and tuples.
            ElementDecl newElementDecl = target.createElementDecl();
    
            newElementDecl.setName(elementName);
    
            // Substitution group "part" in the XBRL linkbase namespace, with the XML Schema string
            // type.
            newElementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
                                                
            newElementDecl.setType("http://www.w3.org/2001/XMLSchema", "string");
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            ElementDecl existElementDecl = getSelectedElementDecl();
            // Same anchor rule as the other element adds.
            if ((existElementDecl != null) && !target.getElementDecls().contains(existElementDecl)) {
                existElementDecl = null;
            }
    
            newModels[ii] = new ElementDeclModel(newElementDecl);
            existModels[ii] = new ElementDeclModel(existElementDecl);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedElementNames.add(elementName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addElement"));
    }

    // その他要素定義を追加します。
    protected void addOtherElement() {
        // Same target rule as addItem, checked against the ElementDecl class.
        XMLSchema target = getTargetSchema();

        if ((target == null) || !taxonomyEditability.getTargetSchemas(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")));
        }

        if (target == null) {
            return;
        }

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedElementNames = new HashSet();

        for( int ii=0; ii<addCount; ii++) {
            // 要素名重複のないユニークな要素名を割り当てます。
            String elementName =
                TaxonomyUtils.getDefaultElementName(target, null,
                                                    "newOtherElem", usedElementNames);
    
            // Other elements get only a name from the "newOtherElem" base; no ID, substitution
            // group or type is set.
            ElementDecl newElementDecl = target.createElementDecl();
    
            newElementDecl.setName(elementName);
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            ElementDecl existElementDecl = getSelectedElementDecl();
            // Same anchor rule as the other element adds.
            if ((existElementDecl != null) && !target.getElementDecls().contains(existElementDecl)) {
                existElementDecl = null;
            }
    
            newModels[ii] = new ElementDeclModel(newElementDecl);
            existModels[ii] = new ElementDeclModel(existElementDecl);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedElementNames.add(elementName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addElement"));
    }

    // グループ定義を追加します。
    protected void addGroup() {
    	// getTargetSchema does not handle a selected group declaration, so with a group selected
    	// the target is the first schema allowed for GroupDecl.
    	XMLSchema target = getTargetSchema();

    	if ((target == null) || !taxonomyEditability.getTargetSchemas(groupDeclClass != null ? groupDeclClass : (groupDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(groupDeclClass != null ? groupDeclClass : (groupDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl")));
    	}

    	if (target == null) {
            return;
    	}

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedGroupNames = new HashSet();

        // Group names come from the "newGroup" base and are tracked per call like element names.
        for( int ii=0; ii<addCount; ii++) {
            // グループ定義名重複のないユニークな名称を割り当てます。
            String groupName =
                TaxonomyUtils.getDefaultGroupDeclName(target, null,
                                                      "newGroup", usedGroupNames);
    
            GroupDecl newGroupDecl = target.createGroupDecl();
    
            newGroupDecl.setName(groupName);
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            GroupDecl existGroupDecl = getSelectedGroupDecl();
            // The anchor must be a group declaration of the target schema; any other next sibling
            // means append.
            if ((existGroupDecl != null) && !target.getGroupDecls().contains(existGroupDecl)) {
                existGroupDecl = null;
            }
    
            newModels[ii] = new GroupDeclModel(newGroupDecl);
            existModels[ii] = new GroupDeclModel(existGroupDecl);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedGroupNames.add(groupName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addElement"));
    }

    // 属性宣言を追加します。
    protected void addAttr() {
    	// Target rule as in the other adds, checked against the AttrDecl class.
    	XMLSchema target = getTargetSchema();

    	if ((target == null) || !taxonomyEditability.getTargetSchemas(attrDeclClass != null ? attrDeclClass : (attrDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(attrDeclClass != null ? attrDeclClass : (attrDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl")));
    	}

    	if (target == null) {
            return;
    	}

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedAttrNames = new HashSet();

        for( int ii=0; ii<addCount; ii++) {
            // 属性宣言名重複のないユニークな名称を割り当てます。
            String attrName =
                TaxonomyUtils.getDefaultAttrDeclName(target, null,
                                                     "newAttr", usedAttrNames);
    
            AttrDecl newAttrDecl = target.createAttrDecl();
    
            newAttrDecl.setName(attrName);
            
            // New attribute declarations are typed as XML Schema string.
            newAttrDecl.setType("http://www.w3.org/2001/XMLSchema", "string");
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            AttrDecl existAttrDecl = getSelectedAttrDecl();
            // The anchor must be an attribute declaration of the target schema.
            if ((existAttrDecl != null) && !target.getAttrDecls().contains(existAttrDecl)) {
                existAttrDecl = null;
            }
    
            newModels[ii] = new AttrDeclModel(newAttrDecl);
            existModels[ii] = new AttrDeclModel(existAttrDecl);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedAttrNames.add(attrName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addElement"));
    }

    // 属性グループ定義を追加します。
    protected void addAttrGroup() {
    	// A selected attribute group declaration is not handled by getTargetSchema, so the
    	// fallback schema for AttrGroupDecl is used.
    	XMLSchema target = getTargetSchema();

    	if ((target == null) || !taxonomyEditability.getTargetSchemas(attrGroupDeclClass != null ? attrGroupDeclClass : (attrGroupDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(attrGroupDeclClass != null ? attrGroupDeclClass : (attrGroupDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl")));
    	}

    	if (target == null) {
            return;
    	}

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedAttrGroupDeclNames = new HashSet();

        for( int ii=0; ii<addCount; ii++) {
            // 属性グループ定義名重複のないユニークな名称を割り当てます。
            String attrGroupName =
                TaxonomyUtils.getDefaultAttrGroupDeclName(target, null,
                                                          "newAttrGroup", usedAttrGroupDeclNames);
    
            AttrGroupDecl newAttrGroupDecl = target.createAttrGroupDecl();
    
            newAttrGroupDecl.setName(attrGroupName);
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            AttrGroupDecl existAttrGroupDecl = getSelectedAttrGroupDecl();
            // The anchor must be an attribute group declaration of the target schema.
            if ((existAttrGroupDecl != null) && !target.getAttrGroupDecls().contains(existAttrGroupDecl)) {
                existAttrGroupDecl = null;
            }
    
            newModels[ii] = new AttrGroupDeclModel(newAttrGroupDecl);
            existModels[ii] = new AttrGroupDeclModel(existAttrGroupDecl);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedAttrGroupDeclNames.add(attrGroupName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addElement"));
    }

    // 単純型定義を追加します。
    protected void addSimpleType() {
        // Target rule as in the other adds, checked against the SimpleType class.
        XMLSchema target = getTargetSchema();

        if ((target == null) || !taxonomyEditability.getTargetSchemas(simpleTypeClass != null ? simpleTypeClass : (simpleTypeClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(simpleTypeClass != null ? simpleTypeClass : (simpleTypeClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType")));
        }

        if (target == null) {
            return;
        }

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedTypeNames = new HashSet();

        for( int ii=0; ii<addCount; ii++) {
            // 単純型定義名重複のないユニークな名称を割り当てます。
            String typeName =
                TaxonomyUtils.getDefaultTypeName(target, null,
                                                 "newSimpleType", usedTypeNames);
    
            SimpleType newSimpleType = target.createSimpleType();
    
            newSimpleType.setName(typeName);
    
            // New simple types restrict XML Schema string.
            newSimpleType.setBase("http://www.w3.org/2001/XMLSchema", "string");
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            SimpleType existSimpleType = getSelectedSimpleType();
            // The anchor must be a simple type of the target schema.
            if ((existSimpleType != null) && !target.getSimpleTypes().contains(existSimpleType)) {
                existSimpleType = null;
            }
    
            newModels[ii] = new SimpleTypeModel(newSimpleType);
            existModels[ii] = new SimpleTypeModel(existSimpleType);

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedTypeNames.add(typeName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addSimpleType"));
    }

    // 単純コンテント定義を追加します。
    protected void addSimpleContent() {
        // Target rule as in the other adds, checked against the SimpleContent class.
        XMLSchema target = getTargetSchema();

        if ((target == null) || !taxonomyEditability.getTargetSchemas(simpleContentClass != null ? simpleContentClass : (simpleContentClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(simpleContentClass != null ? simpleContentClass : (simpleContentClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent")));
        }

    	if (target == null) {
            return;
    	}

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedTypeNames = new HashSet();

        // Type names come from the "newItemType" base.
        for( int ii=0; ii<addCount; ii++) {
            // 単純コンテント定義名重複のないユニークな名称を割り当てます。
            String typeName =
                TaxonomyUtils.getDefaultTypeName(target, null,
                                                 "newItemType", usedTypeNames);
    
            SimpleContent newSimpleContent = target.createSimpleContent();
    
            newSimpleContent.setName(typeName);
    
            // New simple content derives from the XBRL stringItemType.
            newSimpleContent.setBase("http://www.xbrl.org/2003/instance", "stringItemType");
    
            // 非数値項目はxbrli:nonNumericItemAttrsのみを参照します。
            AttrGroupRef agRef = createNonNumericItemAttrRef(target);
            // When the instance schema and its nonNumericItemAttrs group are available, one group
            // reference is added.
            if (agRef != null) {
                newSimpleContent.addAttrGroupRef(agRef);
            } else {
                // 属性グループが存在しないときは個別の属性を追加します。
                newSimpleContent.addAttrDecl(createIdAttrDecl(target));
                // Fallback when the group is unavailable: an optional ID attribute and a required
                // IDREF contextRef attribute.
                newSimpleContent.addAttrDecl(createContextRefAttrDecl(target));
            }
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            ContentType existContentType = getSelectedContentType();
            // The anchor must be a content type of the target schema.
            if ((existContentType != null) && !target.getContentTypes().contains(existContentType)) {
                existContentType = null;
            }
    
            ContentTypeModel newContentTypeModel = new SimpleContentModel(newSimpleContent);
            ContentTypeModel existContentTypeModel = null;
    
            // The anchor model follows the anchor's kind: content type 1 is wrapped as simple
            // content, 2 as complex content.
            if ((existContentType != null) && (existContentType.getContentType() == 1)) {
            	existContentTypeModel = new SimpleContentModel(target, (SimpleContent) existContentType, (SimpleContent) existContentType);
            } else if ((existContentType != null) && (existContentType.getContentType() == 2)) {
            	existContentTypeModel = new ComplexContentModel(target, (ComplexContent) existContentType, (ComplexContent) existContentType);
            } else {
            	// An empty simple content model stands for "no anchor", i.e. append at the end.
            	existContentTypeModel = new SimpleContentModel(null, null, null);
            }
    
            newModels[ii] = newContentTypeModel;
            existModels[ii] = existContentTypeModel;

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedTypeNames.add(typeName);
        }
        
        addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addContentType"));
    }

    // 複合コンテント定義を追加します。
    protected void addComplexContent() {
        // Target rule as in the other adds, checked against the ComplexContent class.
        XMLSchema target = getTargetSchema();

        if ((target == null) || !taxonomyEditability.getTargetSchemas(complexContentClass != null ? complexContentClass : (complexContentClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(complexContentClass != null ? complexContentClass : (complexContentClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent")));
        }

    	if (target == null) {
            return;
    	}

        int addCount = JTreeUtils.getSelectedTreeNodes(tree).length;
        if( addCount == 0 ){ addCount = 1; } // ::選択なし：単数追加
        
        ContentModelModel[] newModels = new ContentModelModel[addCount];
        ContentModelModel[] existModels = new ContentModelModel[addCount];

        Set usedTypeNames = new HashSet();

        // Type names come from the "newTupleType" base.
        for( int ii=0; ii<addCount; ii++) {
            // 複合コンテント定義名重複のないユニークな名称を割り当てます。
            String typeName =
                TaxonomyUtils.getDefaultTypeName(target, null,
                                                 "newTupleType", usedTypeNames);
    
            ComplexContent newComplexContent = target.createComplexContent();
    
            newComplexContent.setName(typeName);
    
            // タプルはxbrli:tupleAttrsのみを参照します。
            AttrGroupRef agRef = createTupleAttrRef(target);
    
            // With the instance schema's tupleAttrs group available, one group reference is added.
            if (agRef != null) {
                // Otherwise only an optional ID attribute is added; there is no contextRef
                // fallback here.
                newComplexContent.addAttrGroupRef(agRef);
            } else {
                // 属性グループが存在しないときは個別の属性を追加します。
                newComplexContent.addAttrDecl(createIdAttrDecl(target));
            }
    
            // 新規追加するときは、ツリー上の選択位置の次となるように引数を設定します。
            ContentType existContentType = getSelectedContentType();
            // Anchor handling is the same as in addSimpleContent.
            if ((existContentType != null) && !target.getContentTypes().contains(existContentType)) {
                existContentType = null;
            }
    
            ContentTypeModel newContentTypeModel = new ComplexContentModel(newComplexContent);
            ContentTypeModel existContentTypeModel = null;
    
            if ((existContentType != null) && (existContentType.getContentType() == 1)) {
                existContentTypeModel = new SimpleContentModel(target, (SimpleContent) existContentType, (SimpleContent) existContentType);
            } else if ((existContentType != null) && (existContentType.getContentType() == 2)) {
                existContentTypeModel = new ComplexContentModel(target, (ComplexContent) existContentType, (ComplexContent) existContentType);
            } else {
                existContentTypeModel = new SimpleContentModel(null, null, null);
            }
    
            newModels[ii] = newContentTypeModel;
            existModels[ii] = existContentTypeModel;

            // 複数行を通しで追加する場合に重複を避けるため使用済み名リスト
            // を追記します。
            usedTypeNames.add(typeName);
        }
        
    	addElements(newModels, existModels,
                    MessageCreator.createMessage("taxeditor.command.addContentType"));
    }

    // 定義を削除します。
    // 具体的には、要素／属性／型定義といった種別の定義を削除します。
    protected void removeElement() {
        // Every removal goes into one sequence so a multi-selection is executed as a single
        // command.
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeElements"));
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(tree);
        Object nextObject = null;
        // Collects exactly the objects for which a remove command was queued, so only their nodes
        // are removed afterwards.
        List removedObjectList = new ArrayList();

        try {
            for (int i = 0; i < selectedTreeNodes.length; i++) {
                DefaultMutableTreeNode curTreeNode = (DefaultMutableTreeNode) selectedTreeNodes[i];
                // The neighbour is computed for each selected node and overwrites the previous
                // one, so the neighbour of the last selected node is what gets selected.
                DefaultMutableTreeNode nextTreeNode = JTreeUtils.getNextOrPreviousTreeNode(curTreeNode);

                // 次のノードがルートのときは、次の選択対象はありません。
                if (nextTreeNode == curTreeNode.getRoot()) {
                    // A neighbour equal to the root means nothing is left to select.
                    nextTreeNode = null;
                }

                Object curObject = curTreeNode.getUserObject();

                // The chosen neighbour may itself be removed; selectNode then finds no node and
                // clears the selection.
                nextObject = (nextTreeNode != null) ? nextTreeNode.getUserObject() : null;

                // Declarations the editability object rejects are skipped silently, and kinds
                // other than those below get no command.
                if (curObject instanceof ElementDecl) {
                    ElementDecl curElementDecl = (ElementDecl) curObject;

                    // 編集可能判定です。
                    if ((taxonomyEditability == null) || taxonomyEditability.isEditable(curElementDecl)) {
                        // リンクで参照されている要素宣言は削除できません。
                        if (XWandUtils.getReferringLinks(curElementDecl).length > 0) {
                            // The message names the element as "{namespace}name".
                            String errorMessage = MessageCreator.createMessage("common_xwand.msgElemDeclReferencedByLinks", new Object[]{"{" + curElementDecl.getNamespace() + "}" + curElementDecl.getName()});
                            MessageDialog.showMessageDialog(getComponent(),
                                                            errorMessage,
                                                            0);
                            // One element referenced by links stops the whole removal before
                            // anything runs: with three selected and the second referenced, none
                            // are removed.
                            return;
                        }
                        sequenceCommand.addCommand(new ElementRemoveCommand(this, new ElementDeclModel(curElementDecl)));
                        removedObjectList.add(curObject);
                    }
                } else if (curObject instanceof GroupDecl) {
                    GroupDecl curGroupDecl = (GroupDecl) curObject;
                    // Group, attribute, attribute group, content type and simple type removals
                    // wrap the declaration with its owning schema.
                    XMLSchema removeTarget = curGroupDecl.getOwnerXMLSchema();

                    if ((taxonomyEditability == null) || taxonomyEditability.isEditable(curGroupDecl)) {
                        GroupDeclModel curModel = new GroupDeclModel(removeTarget, curGroupDecl, curGroupDecl);

                        sequenceCommand.addCommand(new GroupDeclRemoveCommand(this, curModel));
                        removedObjectList.add(curObject);
                    }
                } else if (curObject instanceof AttrDecl) {
                    AttrDecl curAttrDecl = (AttrDecl) curObject;
                    XMLSchema removeTarget = curAttrDecl.getOwnerXMLSchema();

                    if ((taxonomyEditability == null) || taxonomyEditability.isEditable(curAttrDecl)) {
                        AttrDeclModel curModel = new AttrDeclModel(removeTarget, curAttrDecl, curAttrDecl);

                        sequenceCommand.addCommand(new AttrDeclRemoveCommand(this, curModel));
                        removedObjectList.add(curObject);
                    }
                } else if (curObject instanceof AttrGroupDecl) {
                    AttrGroupDecl curAttrGroupDecl = (AttrGroupDecl) curObject;
                    XMLSchema removeTarget = curAttrGroupDecl.getOwnerXMLSchema();

                    if ((taxonomyEditability == null) || taxonomyEditability.isEditable(curAttrGroupDecl)) {
                        AttrGroupDeclModel curModel = new AttrGroupDeclModel(removeTarget, curAttrGroupDecl, curAttrGroupDecl);

                        sequenceCommand.addCommand(new AttrGroupDeclRemoveCommand(this, curModel));
                        removedObjectList.add(curObject);
                    }
                } else if (curObject instanceof ContentType) {
                    ContentType curContentType = (ContentType) curObject;
                    XMLSchema removeTarget = curContentType.getOwnerXMLSchema();

                    if ((taxonomyEditability == null) || taxonomyEditability.isEditable(curContentType)) {
                        ContentTypeModel curModel = null;

                        // Simple content gets a simple content model; any other content type is
                        // wrapped as complex content.
                        if (curContentType instanceof SimpleContent) {
                            curModel = new SimpleContentModel(removeTarget, (SimpleContent) curContentType, (SimpleContent) curContentType);
                        } else {
                            curModel = new ComplexContentModel(removeTarget, (ComplexContent) curContentType, (ComplexContent) curContentType);
                        }

                        sequenceCommand.addCommand(new ContentTypeRemoveCommand(this, curModel));
                        removedObjectList.add(curObject);
                    }
                } else if (curObject instanceof SimpleType) {
                    SimpleType curSimpleType = (SimpleType) curObject;
                    XMLSchema removeTarget = curSimpleType.getOwnerXMLSchema();

                    if ((taxonomyEditability == null) || taxonomyEditability.isEditable(curSimpleType)) {
                        SimpleTypeModel curModel = new SimpleTypeModel(removeTarget, curSimpleType, curSimpleType);

                        sequenceCommand.addCommand(new SimpleTypeRemoveCommand(this, curModel));
                        removedObjectList.add(curObject);
                    }
                }
            }

            boolean commandExecuted;

            // 削除コマンドを実行します。
            if (sequenceCommand.getCommandCount() == 1) {
                // executeCommand reports whether the command ran; when it did not, the tree is
                // left unchanged.
                commandExecuted = executeCommand(sequenceCommand.getCommand(0));
            } else {
                commandExecuted = executeCommand(sequenceCommand);
            }

            if (commandExecuted) {
                Object[] removedObjects = new Object[removedObjectList.size()];

                removedObjectList.toArray(removedObjects);
                // The pane removes the nodes itself and then selects the saved neighbour.
                removeTreeNodes(removedObjects);
                selectNode(nextObject);
            }
        } catch (Exception ex) {
            // リストを再構築します。
            rebuildTree();
            // After a failure the tree is rebuilt from the model instead of patched, then the
            // neighbour is selected if it still has a node.
            selectNode(nextObject);

            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
        }
    }

    // スキーマ内要素の並び替えを行います。
    private void sortSchemaElements(boolean sortByName) {
        // The title distinguishes the plain sort from the by-name sort in the command history.
        String title =
            (sortByName == true)
                ? MessageCreator.createMessage("taxeditor.command.sortSchemaElementsByName")
                : MessageCreator.createMessage("taxeditor.command.sortSchemaElements");
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this, title);

        try {
            int count;
            // All schemas of the loaded set, or when none is loaded the editability object's
            // target schemas.
            XBRLDocumentList schems = (taxonomySet != null) ? taxonomySet.getAllSchemas() : taxonomyEditability.getTargetSchemas();

            count = schems.size();

            // 対象となるすべてのスキーマに対して処理をします。

            for (int i = 0; i < count; i++) {
                XMLSchema curSchema = (XMLSchema) schems.get(i);

                // 編集可能判定です。
                if (taxonomyEditability.isEditable(curSchema)) {
                    // Only editable schemas get a sort command; read-only ones keep their order.
                    sequenceCommand.addCommand(new SchemaElementsSortCommand(this, new XMLSchemaModel(curSchema), sortByName));
                }
            }

            // 現在の選択状態を記憶しておきます。
            Object[] selected = selectedObjects;

            // The selection was read from selectedObjects beforehand, because the sort event
            // rebuilds the list and treeSelectionChanged replaces that array.
            executeCommand(sequenceCommand);
            // Reselects the same declarations in their new positions, if they still have nodes.
            selectNodes(selected);
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
        }
    }

    // スキーマ内の要素IDを再作成します。  
    private void remakeElementIds() {
        String title = MessageCreator.createMessage("taxeditor.command.remakeElementId");
        // Uses ExtendedSequenceCommand rather than the default sequence used by sorting.
        DefaultSequenceCommand sequenceCommand =
            new ExtendedSequenceCommand(this, title);

        try {
            int count;
            XBRLDocumentList schems =
                (taxonomySet != null) ? taxonomySet.getAllSchemas()
                                      : taxonomyEditability.getTargetSchemas();

            count = schems.size();

            // 対象となるすべてのスキーマに対して処理をします。

            for (int i = 0; i < count; i++) {
                XMLSchema curSchema = (XMLSchema) schems.get(i);

                // 編集可能判定です。
                if (taxonomyEditability.isEditable(curSchema)) {
                    // The default-value option, possibly null, is passed on for building the new
                    // IDs.
                    sequenceCommand.addCommand(new ElementIdRemakeCommand(this, new XMLSchemaModel(curSchema), defaultValueOption));
                }
            }

            executeCommand(sequenceCommand);
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
        }
    }

    // ツリー選択に変更があったときは、このメソッドが呼ばれます。
    // このとき選択された内容はselectedObject／selectedObjectsに保存されます。
    // 選択内容が変わっていて、選択通知を受け付けている状態であれば、
    // 選択モデルの変更をアプリケーションに通知します。
    protected void treeSelectionChanged() {
        // Old values are kept so the change can be compared and a deselection can be typed by the
        // previous object.
        Object oldSelectedObject = selectedObject;
        Object[] oldSelectedObjects = selectedObjects;
        TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(tree);

        selectedObject = null;

        if (selectedNode instanceof DefaultMutableTreeNode) {
            // Only DefaultMutableTreeNode selections yield a user object; anything else leaves
            // selectedObject null.
            selectedObject = ((DefaultMutableTreeNode) selectedNode).getUserObject();
        }

        TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(tree);

        // Array slots for other node types stay null.
        selectedObjects = new Object[selectedNodes.length];

        for (int i = 0; i < selectedNodes.length; i++) {
            if (selectedNodes[i] instanceof DefaultMutableTreeNode) {
                selectedObjects[i] = ((DefaultMutableTreeNode) selectedNodes[i]).getUserObject();
            }
        }

        // Menu state is refreshed on every change, even when nothing is published.
        updateMenu();

        // Arrays.equals compares element by element in order: [A,B] to [A,B] publishes nothing,
        // [A,B] to [B,A] publishes again.
        if (selectionListening && !Arrays.equals(selectedObjects, oldSelectedObjects)) {
            fireSelectionChanged(oldSelectedObject, false);
        }
    }

    // 選択状態の変更をアプリケーションに通知します。
    private void fireSelectionChanged(Object oldObject, boolean requestFocus) {
        // The model type follows the new selection, or the previous object's kind when the
        // selection became empty, so listeners receive an empty model of the kind that was
        // deselected.
        TaxonomySetModel model = null;

        // For example, deselecting an element publishes an ElementDeclModel holding null.
        if ((selectedObject instanceof ElementDecl) || ((selectedObject == null) && (oldObject instanceof ElementDecl))) {
            ElementDecl elementDecl = (ElementDecl) selectedObject;
            ElementDecl[] selectedElementDecls = getSelectedElementDecls();

            // Only elements have a multi-selection model; with two or more selected elements both
            // the primary element and all selected ones are sent.
            if (selectedElementDecls.length > 1) {
                model = new ElementDeclsModel(elementDecl, selectedElementDecls);
            } else {
                model = new ElementDeclModel(elementDecl);
            }
        } else if ((selectedObject instanceof AttrDecl) || ((selectedObject == null) && (oldObject instanceof AttrDecl))) {
            AttrDecl attrDecl = (AttrDecl) selectedObject;
            // The owning schema is null for a deselection.
            XMLSchema ownerXMLSchema = (attrDecl != null) ? attrDecl.getOwnerXMLSchema() : null;

            // AttrDeclModelの引数は、属性が属するスキーマと
            // 属性宣言そのものを渡します。
            model = new AttrDeclModel(ownerXMLSchema, attrDecl, attrDecl);
        } else if ((selectedObject instanceof SimpleType) || ((selectedObject == null) && (oldObject instanceof SimpleType))) {
            SimpleType simpleType = (SimpleType) selectedObject;
            XMLSchema ownerXMLSchema = (simpleType != null) ? simpleType.getOwnerXMLSchema() : null;

            model = new SimpleTypeModel(ownerXMLSchema, simpleType, simpleType);
        } else if ((selectedObject instanceof SimpleContent) || ((selectedObject == null) && (oldObject instanceof SimpleContent))) {
            SimpleContent simpleContent = (SimpleContent) selectedObject;
            XMLSchema ownerXMLSchema = (simpleContent != null) ? simpleContent.getOwnerXMLSchema() : null;

            model = new SimpleContentModel(ownerXMLSchema, simpleContent, simpleContent);
        } else if ((selectedObject instanceof ComplexContent) || ((selectedObject == null) && (oldObject instanceof ComplexContent))) {
            ComplexContent complexContent = (ComplexContent) selectedObject;
            XMLSchema ownerXMLSchema = (complexContent != null) ? complexContent.getOwnerXMLSchema() : null;

            model = new ComplexContentModel(ownerXMLSchema, complexContent, complexContent);
        } else if ((selectedObject instanceof GroupDecl) || ((selectedObject == null) && (oldObject instanceof GroupDecl))) {
            GroupDecl groupDecl = (GroupDecl) selectedObject;
            XMLSchema ownerXMLSchema = (groupDecl != null) ? groupDecl.getOwnerXMLSchema() : null;

            model = new GroupDeclModel(ownerXMLSchema, groupDecl, groupDecl);
        } else if ((selectedObject instanceof AttrGroupDecl) || ((selectedObject == null) && (oldObject instanceof AttrGroupDecl))) {
            AttrGroupDecl attrGroupDecl = (AttrGroupDecl) selectedObject;
            XMLSchema ownerXMLSchema = (attrGroupDecl != null) ? attrGroupDecl.getOwnerXMLSchema() : null;

            model = new AttrGroupDeclModel(ownerXMLSchema, attrGroupDecl, attrGroupDecl);
        }

        // Selections of any other kind produce no model and nothing is published.
        if (model != null) {
            // requestFocus becomes the model's force-select flag; fireEmptySelection uses this to
            // republish with focus.
            model.setForceSelectEnabled(requestFocus);
            // The pane passes itself as the source, which its own selection listener uses to
            // ignore the echo.
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
        }
    }

    // 選択されている要素定義一覧を返します。
    private ElementDecl[] getSelectedElementDecls()
    {
        // Keeps only element declarations, in selection order.
        List objectList = new ArrayList();
        TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(tree);

        for (int i = 0; i < selectedNodes.length; i++) {
            if (selectedNodes[i] instanceof DefaultMutableTreeNode) {
                Object object = ((DefaultMutableTreeNode) selectedNodes[i]).getUserObject();

                if (object instanceof ElementDecl) {
                    ElementDecl elementDecl = (ElementDecl) object;

                    objectList.add(elementDecl);
                }
            }
        }

        ElementDecl[] elementDecls = new ElementDecl[objectList.size()];

        objectList.toArray(elementDecls);

        return elementDecls;
    }

    // フィルタコンボの選択が変更されたときは、このメソッドが呼ばれます。
    // 選択されたフィルタに対応したフィルタインスタンスを選択して
    // ツリーを書き直します。もし現在の選択項目があるときは選択状態を
    // 引き継ぎます。
    protected void filterChanged() {
        // Before a taxonomy is loaded, changing the filter does nothing, although the combo keeps
        // showing the new choice.
        if (treeNodeCreator == null) {
            return;
        }

        Filter filter = null;
        NamedSorter sorter = null;

        // Index 13 (filters.length) is the schema filter.
        if (filterCombo.getSelectedIndex() == filters.length) {
        	ValueSelectionTableModel vs = valueSelectionModel;
        	List hiddenSchemas = new ArrayList();

	        // The visible flags from the last dialog decide which schemas start out hidden.
	        for (int i = 0; i < vs.getRowCount(); i++) {
	        	if (!vs.isVisible(i)) {
	        		hiddenSchemas.add(vs.getValueAt(i, 0));
	        	}
	        }

            XBRLDocumentList schemas = (taxonomySet != null) ? taxonomySet.getAllSchemas() : null;
            List schemaList = new ArrayList();
            List orgIndices = new ArrayList();

            if (schemas != null) {
                // Rows are rebuilt from the current schema list, so schemas added since last time
                // appear visible; for schemas [A,B,C] with B hidden before, the visible indices
                // are {0,2}.
                for (int i = 0; i < schemas.size(); i++) {
                    XMLSchema schem = (XMLSchema) schemas.get(i);

                    schemaList.add(schem);

                    if (!hiddenSchemas.contains(schem)) {
                        orgIndices.add(new Integer(i));
                    }
                }
            }

            int[] orgIndexArray = new int[orgIndices.size()];
            int c = orgIndices.size();
            
            for (int i = 0; i < c; i++) {
                orgIndexArray[i] = ((Integer) orgIndices.get(i)).intValue();
            }

            // The model gets the full schema list and the indices of the rows that start visible.
            vs.setValues(schemaList, orgIndexArray);

            // スキーマ選択ペインを生成し、選択ダイアログとして使用します。
            JPanel panel = createValueSelectionPanel();
            Editor pe = getParent();
            OKCancelDialog dialog = new OKCancelDialog(
                SwingUtils.getFrameAncestor(pe.getComponent()),
                MessageCreator.createMessage("taxeditor.panel.schemaFilterTitle"),
                panel
                );

            dialog.setResizable(true);
            dialog.pack();

            // The dialog is centred on the editor's frame; the code after show reads the result,
            // so show returns only once the dialog is closed.
            SwingUtils.centeringComponent(
                SwingUtils.getFrameAncestor(pe.getComponent()), dialog);
            dialog.show();

            // キャンセルされたら元に戻します。
            if (!dialog.isAccepted()) {
            	// Cancel resets the rows to their state before the dialog, and the filter and tree
            	// stay as they were.
            	vs.setValues(schemaList, orgIndexArray);
                return;
            }

            // 選択された項目を取り出します。
            List visibleSchemas = new ArrayList();

            for (int i = 0; i < vs.getRowCount(); i++) {
                if (vs.isVisible(i)) {
                    visibleSchemas.add(vs.getValueAt(i, 0));
                }
            }

            // The filter accepts declarations whose owner schema is one of the rows left visible.
            filter = new OwnerSchemaFilter(visibleSchemas);
        } else if (filterCombo.getSelectedIndex() == filters.length + 1) {
            // カスタムフィルタとソータを選択します。
            FilterPanel filterPanel = filterSorterPanel.getFilterPanel();
            SorterPanel sorterPanel = filterSorterPanel.getSorterPanel();

            // 元のフィルタ、ソータを記憶しておきます。キャンセルされた場合に
            // 戻せるようにします。
            NamedFilter[] orgFilters = filterPanel.getSelectedFilters();
            // The selected filters, sorter and inverted filters are saved so Cancel can restore
            // the panel exactly.
            NamedSorter orgSorter = sorterPanel.getSelectedSorter();
            List orgInverses = new ArrayList();
            int filterCount = filterPanel.getFilterCount();

            for (int i = 0; i < filterCount; i++) {
                if (filterPanel.isInverse(i)) {
                    orgInverses.add(filterPanel.getFilter(i));
                }
            }

            // ダイアログを表示して選択させます。
            Editor pe = getParent();
            OKCancelDialog dialog = new OKCancelDialog(
                SwingUtils.getFrameAncestor(pe.getComponent()),
                MessageCreator.createMessage("taxeditor.panel.customFilterTitle"),
                filterSorterPanel
                );

            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();

            // キャンセルされたら元に戻します。
            if (!dialog.isAccepted()) {
                // Cancel first clears every selection and inverse flag, then reapplies the saved
                // ones.
                filterCount = filterPanel.getFilterCount();

                for (int i = 0; i < filterCount; i++) {
                    filterPanel.setSelected(filterPanel.getFilter(i), false);
                    filterPanel.setInverse(filterPanel.getFilter(i), false);
                }

                for (int i = 0; i < orgFilters.length; i++) {
                    filterPanel.setSelected(orgFilters[i], true);
                }

                for (int i = 0; i < orgInverses.size(); i++) {
                    filterPanel.setInverse((NamedFilter) orgInverses.get(i),
                                           true);
                }

                // The saved sorter is reselected, and the method returns without touching the
                // tree.
                sorterPanel.setSelected(orgSorter, true);

                return;
            }

            // 選択された項目を取り出します。
            filter = new PipelineFilter((Filter[]) filterPanel.getSelectedFilters());
            // A sorter is set only in custom mode; every other entry leaves the sorter null.
            sorter = sorterPanel.getSelectedSorter();
        } else {
            // Entries 0 to 12 map directly to the predefined filters.
            filter = filters[filterCombo.getSelectedIndex()];
        }

        treeNodeCreator.setFilter(filter);
        // Both are set before the rebuild so the new tree uses them.
        treeNodeCreator.setSorter(sorter);

        // 現在の選択項目を記憶しておきます。
        TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(tree);

        // リストを再構築します。
        rebuildTree();

        // 再構築されたツリーに残っているノードに対してのみ
        // 選択状態を復元します。
        DefaultMutableTreeNode rootNode = tree.getRootNode();
        // Only old selected nodes that still belong to the tree under the current root are
        // reselected.
        ArrayList nodeList = new ArrayList();

        for (int i = 0; i < selectedNodes.length; i++) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedNodes[i];

            if (rootNode.isNodeRelated(selectedNode)) {
                nodeList.add(selectedNode);
            }
        }

        TreeNode[] nodes = new TreeNode[nodeList.size()];

        nodeList.toArray(nodes);
        JTreeUtils.select(tree, nodes);
        // Called explicitly so the menus and published selection match; the Arrays.equals check
        // stops a duplicate publication.
        treeSelectionChanged();
    }

    // ツリーを再構築し、ノード対応表を作り直します。
    protected void rebuildTree() {
    	// The tree is rebuilt first, the map after it, then repaint refreshes the counter.
    	tree.updateTree();
        rebuildNodeMap();
        repaint();
    }

    private void rebuildNodeMap() {
        // The map is emptied so no entries remain for nodes that are gone.
        nodeMap.clear();

        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();

        if (rootNode == null) {
            return;
        }

        // ノードと論理オブジェクトの対応テーブルを構築します。
        Enumeration treeNodes = rootNode.breadthFirstEnumeration();

        // The walk includes the root; nodes with a null user object are skipped by mapTreeNode.
        while (treeNodes.hasMoreElements()) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treeNodes.nextElement();

            mapTreeNode(treeNode);
        }
    }

    private void mapTreeNode(DefaultMutableTreeNode treeNode) {
        Object userObject = treeNode.getUserObject();

        if (userObject != null) {
            // When two nodes share one user object, the later one in the walk replaces the earlier
            // in the map.
            nodeMap.put(userObject, treeNode);
        }
    }

    private void unmapTreeNode(DefaultMutableTreeNode treeNode) {
        Object userObject = treeNode.getUserObject();

        if (userObject != null) {
            nodeMap.remove(userObject);
        }
    }

    private DefaultMutableTreeNode findTreeNode(Object relatedObject) {
        // A null object never has a node.
        return (relatedObject != null) ? (DefaultMutableTreeNode) nodeMap.get(relatedObject) : null;
    }

    private DefaultMutableTreeNode[] findTreeNodes(Object relatedObject) {
        DefaultMutableTreeNode node = findTreeNode(relatedObject);

        // Gives zero or one node, so callers can loop or select without null checks.
        return (node != null) ? new DefaultMutableTreeNode[] { node } : new DefaultMutableTreeNode[0];
    }

    /**
     * Objects without a node are left out, so the result may be shorter than the input.
     */
    private DefaultMutableTreeNode[] findTreeNodesOf(Object[] relatedObjects) {
        List nodeList = new ArrayList();

        for (int i = 0; i < relatedObjects.length; i++) {
            DefaultMutableTreeNode node = findTreeNode(relatedObjects[i]);

            if (node != null) {
                nodeList.add(node);
            }
        }

        DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[nodeList.size()];

        nodeList.toArray(nodes);
        return nodes;
    }

    // フィルタまたはソータが使用されているときは、ツリーを再構築して選択を復元します。
    protected void rebuildTreeIfFilterOrSorterIsUsed() {
        // Without a filter or sorter the tree is kept in step incrementally, so no rebuild is
        // needed.
        if ((treeNodeCreator == null) || ((treeNodeCreator.getFilter() == null) && (treeNodeCreator.getSorter() == null))) {
            return;
        }

        // The selected node objects are kept and reselected after the rebuild.
        TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(tree);

        // リストを再構築します。

        rebuildTree();

        // 現在の選択を復元します。
        JTreeUtils.select(tree, selectedNodes);
    }

    // このメソッドはノードの追加／削除を検知して、適宜ツリーノード構造の
    // 再構築を行います。
    private void syncTreeWithList() {
        // フィルタ、ソータが設定されていない場合はノードを個別に同期します。
        if ((treeNodeCreator == null) || ((treeNodeCreator.getFilter() == null) && (treeNodeCreator.getSorter() == null))) {
            // Without filter or sorter the root's children are matched one by one against the
            // model's ordered list.
            DefaultMutableTreeNode rootNode = tree.getRootNode();

            // The list respects the creator's setting for leaving out the XBRL standard schemas.
            java.util.List elementDecls =
                ElementDeclListCreator.createObjectList(taxonomySet,
                                                        treeNodeCreator.isXbrlStdSchemaIgnored());

            for (int i = 0, c = elementDecls.size(); i < c; i++) {
                Object elementDecl = elementDecls.get(i);

                // Position i is compared only while the tree still has a child there; beyond that
                // every remaining list entry is appended.
                if (i < rootNode.getChildCount()) {
                    // Compared by identity, not equals.
                    if (elementDecl != ((DefaultMutableTreeNode) rootNode.getChildAt(i)).getUserObject()) {
                        DefaultMutableTreeNode treeNode =
                            findTreeNode(elementDecl);
                        // -1 when the object has no node.
                        int index =
                            (treeNode != null)
                            ? rootNode.getIndex(treeNode) : -1;

                        // 後方にある場合は、その手前のノードを削除します。
                        if (index > i) {
                            // When the expected object sits further down, the nodes in between are
                            // removed from the bottom up; tree [A,X,B] with list [A,B] removes X
                            // at i=1.
                            for (int j = index - 1; j >= i; j--) {
                                removeTreeNode(((DefaultMutableTreeNode) rootNode.getChildAt(j)).getUserObject());
                            }
                        }
                        // ツリーに無い場合は挿入します。
                        else {
                            // A missing object is inserted at i; tree [A,C] with list [A,B,C]
                            // inserts B at 1.
                            insertTreeNode(elementDecl, i);
                        }
                    }
                } else {
                    insertTreeNode(elementDecl, i);
                }
            }

            // 余分な末尾のノードをすべて削除します。
            for (int j = rootNode.getChildCount() - 1; j >= elementDecls.size();
                     j--) {
                // Children beyond the list's length are removed from the end backwards.
                removeTreeNode(((DefaultMutableTreeNode) rootNode.getChildAt(j)).getUserObject());
            }
        }
        // フィルタまたはソータが設定されている場合はすべての再構築を行います。
        else {
            // With a filter or sorter, positions cannot be matched one to one, so the whole tree
            // is rebuilt.
            rebuildTree();
        }
    }

    // 追加されたオブジェクトのツリーノードを、リスト上の順序どおりに挿入します。
    private void reorderTreeNodes(Object[] objects) {
        if ((treeNodeCreator == null) || ((treeNodeCreator.getFilter() == null) && (treeNodeCreator.getSorter() == null))) {
            // List positions are the target positions of the new nodes in the unfiltered tree.
            java.util.List elementDecls =
                ElementDeclListCreator.createObjectList(taxonomySet,
                                                        treeNodeCreator.isXbrlStdSchemaIgnored());
            java.util.List orderedObjects = new ArrayList();

            for (int i = 0; i < objects.length; i++) {
                Object obj = objects[i];
                int listIndex = elementDecls.indexOf(obj);

                // Objects missing from the list get no node.
                if (listIndex >= 0) {
                    orderedObjects.add(new OrderedObject(obj, listIndex));
                }
            }

            // Inserting in ascending position keeps later indices right: new objects at 5 and 3
            // are inserted at 3 first, then at 5.
            Collections.sort(orderedObjects, new OrderedObjectComparator());

            for (int i = 0, c = orderedObjects.size(); i < c; i++) {
                OrderedObject orderedObject =
                    (OrderedObject) orderedObjects.get(i);

                insertTreeNode(orderedObject.getValue(), orderedObject.getOrder());
            }
        }
        // フィルタまたはソータが設定されている場合は個別の挿入は行わず再構築します。
        else {
            rebuildTree();
        }
    }

    // 指定位置にツリーノードを挿入し、ツリーモデルに通知します。
    private void insertTreeNode(Object entityObject, int index) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        DefaultMutableTreeNode rootNode = tree.getRootNode();
        DefaultMutableTreeNode newTreeNode =
            new DefaultMutableTreeNode(entityObject);

        // An index past the end is clamped; with 4 children, index 7 becomes 4, i.e. append.
        if (index > rootNode.getChildCount()) {
            index = rootNode.getChildCount();
        }

        rootNode.insert(newTreeNode, index);
        // The new node is added to nodeMap at once so later lookups in the same sync find it.
        mapTreeNode(newTreeNode);

        // The tree model is told the exact index so the JTree updates without a full reload.
        model.nodesWereInserted(rootNode, new int[] { index });
        // Also recounts the elements.
        repaint();
    }

    private void removeTreeNodes(Object[] objects) {
        for (int i = 0; i < objects.length; i++) {
            removeTreeNode(objects[i]);
        }
    }

    private void removeTreeNode(Object object) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        DefaultMutableTreeNode rootNode = tree.getRootNode();
        DefaultMutableTreeNode treeNode = findTreeNode(object);

        // An object without a node is ignored.
        if (treeNode != null) {
            // The index is read before removal because the notification needs it together with the
            // removed node.
            int index = rootNode.getIndex(treeNode);

            rootNode.remove(index);
            unmapTreeNode(treeNode);
            model.nodesWereRemoved(rootNode, new int[] { index },
                                   new Object[] { treeNode });
            repaint();
        }
    }

    // 要素の個数を数えて表示します。
    protected void updateElementCount() {
        itemCount = 0;
        tupleCount = 0;
        otherElemCount = 0;

        // Counts every node in the tree, so filtered-out declarations are not counted.
        TreeNode[] nodes = JTreeUtils.getAllTreeNodesByPreOrder(tree);

        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] instanceof DefaultMutableTreeNode) {
                Object entityObject =
                    ((DefaultMutableTreeNode) nodes[i]).getUserObject();

                if (entityObject instanceof ElementDecl) {
                    ElementDecl elementDecl = (ElementDecl) entityObject;

                    // An element counts as item first, then tuple, otherwise as other.
                    if (elementDecl.isItemDecl()) {
                        itemCount++;
                    } else if (elementDecl.isTupleDecl()) {
                        tupleCount++;
                    } else {
                        otherElemCount++;
                    }
                }
            }
        }

        // The three counts fill the counter message in the order items, tuples, others.
        elementCountLabel.setText(MessageCreator.createMessage("taxeditor.panel.elementCounter", new Object[] {
                                                                   String.valueOf(itemCount), String.valueOf(tupleCount), String.valueOf(otherElemCount)
                                                               }));
    }

    // ツリーノードの表示を更新します。
    protected void updateTreeNode(Object relatedObject) {
        if (relatedObject != null) {
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            // nodeChanged makes the JTree repaint the node's label and size.
            DefaultMutableTreeNode[] nodes = findTreeNodes(relatedObject);

            for (int i = 0; i < nodes.length; i++) {
                model.nodeChanged(nodes[i]);
            }
        }
    }

    // メニューアイテムの有効状態を設定します。
    protected void updateMenu() {
        // Remove starts disabled and is enabled when any selected object has an owner schema that
        // editability allows; a null editability counts as editable.
        removeElemInfo.setEnabled(false);

        for (int i = 0; i < selectedObjects.length; i++) {
            Object object = selectedObjects[i];
            XMLSchema ownerXMLSchema = null;

            if (object instanceof ElementDecl) {
                ElementDecl elementDecl = (ElementDecl) object;

                ownerXMLSchema = elementDecl.getOwnerXMLSchema();
            } else if (object instanceof GroupDecl) {
                GroupDecl groupDecl = (GroupDecl) object;

                ownerXMLSchema = groupDecl.getOwnerXMLSchema();
            } else if (object instanceof AttrDecl) {
                AttrDecl attrDecl = (AttrDecl) object;

                ownerXMLSchema = attrDecl.getOwnerXMLSchema();
            } else if (object instanceof AttrGroupDecl) {
                AttrGroupDecl attrGroupDecl = (AttrGroupDecl) object;

                ownerXMLSchema = attrGroupDecl.getOwnerXMLSchema();
            } else if (object instanceof DerivedType) {
                DerivedType derivedType = (DerivedType) object;

                ownerXMLSchema = derivedType.getOwnerXMLSchema();
            }

            if ((ownerXMLSchema != null) &&
                    ((taxonomyEditability == null) ||
                         taxonomyEditability.isEditable(
                                 ownerXMLSchema))) {
                removeElemInfo.setEnabled(true);
                // One editable owner is enough, so the loop stops there.
                break;
            }
        }

        // リンクを検索メニューは、項目またはタプルが1つ選択されているときのみ有効です。
        m_findLinksInfo.setEnabled(false);

        // Find links needs exactly one selected item or tuple declaration.
        if ((selectedObjects.length == 1)) {
            Object object = selectedObjects[0];

            if (object instanceof ElementDecl) {
                ElementDecl elementDecl = (ElementDecl) object;

                if (elementDecl.isItemDecl() || elementDecl.isTupleDecl()) {
                    m_findLinksInfo.setEnabled(true);
                }
            }
        }
    }

    // id属性を作成します。
    private AttrDecl createIdAttrDecl(XMLSchema target) {
        // ID attribute of XML Schema type ID, use optional.
        return createAttrDecl(target, "id", "http://www.w3.org/2001/XMLSchema", "ID",
                              "optional");
    }

    // contextRef属性を作成します。
    private AttrDecl createContextRefAttrDecl(XMLSchema target) {
        // contextRef attribute of XML Schema type IDREF, use required.
        return createAttrDecl(target, "contextRef", "http://www.w3.org/2001/XMLSchema",
                              "IDREF", "required");
    }

    // 属性宣言を作成します。
    private AttrDecl createAttrDecl(XMLSchema target, String name,
        String typeNamespace, String typeName, String use) {
        AttrDecl attrDecl = target.createAttrDecl();

        attrDecl.setName(name);
        attrDecl.setType(typeNamespace, typeName);
        attrDecl.setUse(use);

        return attrDecl;
    }

    // 非数値属性に対する属性グループ参照を作成します。
    private AttrGroupRef createNonNumericItemAttrRef(XMLSchema target) {
        return createAttrGroupRef(target, "nonNumericItemAttrs");
    }

    // タプル属性に対する属性グループ参照を作成します。
    private AttrGroupRef createTupleAttrRef(XMLSchema target) {
        return createAttrGroupRef(target, "tupleAttrs");
    }

    // 属性グループ参照を作成します。
    private AttrGroupRef createAttrGroupRef(XMLSchema target, String name) {
        // Looks up the XBRL instance schema in the target's taxonomy set by namespace.
        XMLSchema instanceSchema = target.getOwnerTaxonomySet()
                                         .getXMLSchema("http://www.xbrl.org/2003/instance");

        if (instanceSchema != null) {
        	AttrGroupDecl instanceAttrGroupDecl = instanceSchema.getAttrGroupDeclByName(name);

            if (instanceAttrGroupDecl != null) {
                // The reference points at the instance schema's group but is created by the target
                // schema.
                return target.createAttrGroupRef(instanceAttrGroupDecl);
            }
        }

        // Null when the instance schema or the named group is missing, which makes the callers add
        // plain attributes.
        return null;
    }

    // ターゲットスキーマを選択します。基本的にツリー上の選択位置から
    // 所有者を取得します。
    private XMLSchema getTargetSchema() {
        // Uses the primary selected node; group and attribute group declarations are not handled
        // and give null, as does an empty selection.
        Object object = getSelectedUserObject();

        if (object instanceof ElementDecl) {
        	return ((ElementDecl) object).getOwnerXMLSchema();
        } else if (object instanceof AttrDecl) {
        	return ((AttrDecl) object).getOwnerXMLSchema();
        } else if (object instanceof SimpleType) {
        	return ((SimpleType) object).getOwnerXMLSchema();
        } else if (object instanceof ContentType) {
        	return ((ContentType) object).getOwnerXMLSchema();
        }

        return null;
    }

    // 選択項目の次の項目から要素定義を取り出します。
    // nullを返せばそこは末尾ということになります。
    private ElementDecl getSelectedElementDecl() {
        // Despite the name, returns the next sibling of the last selected node when it is an
        // element; null makes the new element go to the end.
        Object object = getNextSiblingObject();

        return (object instanceof ElementDecl) ? (ElementDecl) object : null;
    }

    // 選択項目の次の項目から型定義を取り出します。
    // nullを返せばそこは末尾ということになります。
    private SimpleType getSelectedSimpleType() {
        Object object = getNextSiblingObject();

        // Same rule: the following node must be a simple type.
        return (object instanceof SimpleType) ? (SimpleType) object : null;
    }

    // 選択項目の次の項目からコンテント定義を取り出します。
    // nullを返せばそこは末尾ということになります。
    private ContentType getSelectedContentType() {
        Object object = getNextSiblingObject();

        // Same rule for content types.
        return (object instanceof ContentType) ? (ContentType) object : null;
    }

    // 選択項目の次の項目から属性定義を取り出します。
    // nullを返せばそこは末尾ということになります。
    private AttrDecl getSelectedAttrDecl() {
        Object object = getNextSiblingObject();

        // Same rule for attribute declarations.
        return (object instanceof AttrDecl) ? (AttrDecl) object : null;
    }

    // 選択項目の次の項目から属性グループ定義を取り出します。
    // nullを返せばそこは末尾ということになります。
    private AttrGroupDecl getSelectedAttrGroupDecl() {
        Object object = getNextSiblingObject();

        // Same rule for attribute group declarations.
        return (object instanceof AttrGroupDecl) ? (AttrGroupDecl) object : null;
    }

    // 選択項目の次の項目からグループ定義を取り出します。
    // nullを返せばそこは末尾ということになります。
    private GroupDecl getSelectedGroupDecl() {
        Object object = getNextSiblingObject();

        // Same rule for group declarations.
        return (object instanceof GroupDecl) ? (GroupDecl) object : null;
    }

    // 選択項目を取得します。
    private Object getSelectedUserObject() {
        DefaultMutableTreeNode selectedNode =
            (DefaultMutableTreeNode) JTreeUtils.getSelectedTreeNode(tree);

        return (selectedNode != null) ? selectedNode.getUserObject() : null;
    }

    // 選択項目の次の項目を取り出します(基本的にツリー上の位置から取得します)。
    // nullを返せばそこは末尾ということになります。
    private Object getNextSiblingObject() {
        DefaultMutableTreeNode selectedNode =
            (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(tree);
        // With no selection, or with the last child selected, there is no sibling and null means
        // append.
        DefaultMutableTreeNode siblingNode =
            (selectedNode != null) ? selectedNode.getNextSibling() : null;

        return (siblingNode != null) ? siblingNode.getUserObject() : null;
    }

    // 検索コンボの文字列で要素を検索します(1:前方、2:後方)。
    private void findNext(short direction) {
        String targetName = (String) findCombo.getSelectedItem();

        // Only non-empty text goes into the history.
        if ((targetName != null) && (targetName.length() > 0)) {
            // 検索履歴の先頭に移動し、最大5件に制限します。
            findCombo.removeItem(targetName);
            // The term moves to the front: history [a,b,c,d,e] searching c becomes [c,a,b,d,e].
            findCombo.insertItemAt(targetName, 0);
            findCombo.setSelectedIndex(0);

            // A new term grows the list to six, so index 5 is dropped: [a,b,c,d,e] searching f
            // becomes [f,a,b,c,d].
            if (findCombo.getItemCount() > 5) {
                findCombo.removeItemAt(5);
            }
        }

        // Empty text still searches, which opens the find function's dialog instead.
        findElement(targetName, direction);
    }

    // 検索ダイアログから要素を検索します。
    private void findFromStart() {
        // Direction 0 keeps the find function's last direction.
        findElement(null, (short) 0);
    }

    // 要素の検索を実行します。方向が0のときは検索機能の方向設定を変更しません。
    private void findElement(String targetName, short direction) {
        Editor pe = getParent();
        // Without a registered find function nothing happens.
        ElementFindFunction f = (ElementFindFunction) pe.getFunctionManager().findFunction(ElementFindFunction.TYPE);

        if (f != null) {
            if (direction != 0) {
                f.setDirection(direction);
            }

            Frame frame = SwingUtils.getFrameAncestor(pe.getComponent());

            if (frame != null) {
                // The frame becomes the owner of any dialog the function shows.
                f.setOwnerFrame(frame);
            }

            if ((targetName != null) && (targetName.length() > 0)) {
                // A failed text search shows a one-second "not found" popup over the combo.
                if (f.findElement(tree, targetName) == false) {
                    findPopupSupport.showPopup(MessageCreator.createMessage("swing.msgNotFound"),
                                               1000L);
                }
            } else {
                // Without text the function is started with the tree alone.
                f.findElement(tree);
            }
        }
    }

    // 現在の選択を、強制選択として通知します。
    private void fireEmptySelection() {
        // Passing null as the old object means nothing is published when the selection is empty.
        fireSelectionChanged(null, true);
    }

    // ノードを選択状態にします。
    private void selectNode(Object object) {
        selectObject(object, false);
    }

    // ノードを選択状態にし、必要ならペインを選択します。
    private void selectObject(Object object, boolean requestFocus) {
        if (object != null) {
            DefaultMutableTreeNode[] nodes = findTreeNodes(object);

            // Selects the node when it exists; with none found the selection is reset.
            JTreeUtils.select(tree, nodes);

            // Nothing found means the selection changed to empty, which has to be recomputed and
            // published.
            if (nodes.length == 0) {
                // 見つからなかったので選択解除
                // を通知しなければなりません。
                treeSelectionChanged();
            } else {
                // Menus are refreshed here; publication happens through the tree selection
                // listener.
                updateMenu();

                // 選択要求が与えられたときでペインがまだ選択されていないときは、
                // 自身のペインに対して選択要求を発行します。
                if (requestFocus && !isSelected()) {
                    // Brings this pane forward only when focus was requested and the pane is not
                    // already selected.
                    setSelected(true);
                }
            }
        } else {
            // A null object clears the tree selection.
            tree.clearSelection();

            // 選択状態のクリアをアプリケーションに通知します。
            treeSelectionChanged();
        }
    }

    private void selectNodes(Object[] objects) {
        if (objects != null) {
            // Objects without a node are skipped; if none remain the selection becomes empty.
            DefaultMutableTreeNode[] nodes = findTreeNodesOf(objects);

            JTreeUtils.select(tree, nodes);

            if (nodes.length == 0) {
                // 見つからなかったので選択解除
                // を通知しなければなりません。
                treeSelectionChanged();
            } else {
                updateMenu();
            }
        } else {
            tree.clearSelection();

            // 選択状態のクリアをアプリケーションに通知します。
            treeSelectionChanged();
        }
    }

    // エラーで指定された対象を表示します。
    private void handleError(ClassifiedError e) {
        // Processor errors focus their supplementary objects without bringing the pane forward.
        if (e.getError() instanceof XBRLProcessorException) {
            XBRLProcessorException ex = (XBRLProcessorException) e.getError();

            if (true) {
                focusObjects(ex.getSupplementObjects());
            }
        } else if (e.getError() instanceof FocusException) {
            // FocusExceptionの場合
            FocusException fe = (FocusException) e.getError();

            // Focus errors are handled only when addressed to this pane, which is selected only if
            // an object was found.
            if (fe.isTarget(this)) {
                if (focusObjects(fe.getFocusObjects()) && (!isSelected())) {
                    setSelected(true);
                }
            }
        }
    }

    // 指定されたオブジェクトに対応するリスト内の項目を選択状態にします。
    private boolean focusObjects(Object[] objects) {
        // Without a taxonomy set no object can be mapped to a node.
        if (taxonomySet == null) {
            return false;
        }

        // The first object that maps to a node is selected and the rest are ignored: a local
        // attribute with no owner, then a global element, selects the element.
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            if (object instanceof ElementDecl) {
                ElementDecl elementDecl = (ElementDecl) object;

                // Global elements are selected directly; local ones map to the element or content
                // type that contains them.
                if (XWandUtils.isGlobal(elementDecl) == true) {
                    selectNode(elementDecl);

                    return true;
                } else {
                    Object mappableObject =
                        findFocusTarget(taxonomySet, elementDecl);

                    if (mappableObject != null) {
                        selectNode(mappableObject);

                        return true;
                    }
                }
            } else if (object instanceof AttrDecl) {
                AttrDecl attrDecl = (AttrDecl) object;

                if (XWandUtils.isGlobal(attrDecl) == true) {
                    selectNode(attrDecl);

                    return true;
                } else {
                    Object mappableObject = findFocusTarget(taxonomySet, attrDecl);

                    if (mappableObject != null) {
                        selectNode(mappableObject);

                        return true;
                    }
                }
            } else if (object instanceof GroupDecl) {
                GroupDecl groupDecl = (GroupDecl) object;

                // Only global groups are mapped; local group references have no fallback.
                if (XWandUtils.isGlobal(groupDecl) == true) {
                    selectNode(groupDecl);

                    return true;
                }
            } else if (object instanceof AttrGroupDecl) {
                AttrGroupDecl attrGroupDecl = (AttrGroupDecl) object;

                // Only global attribute groups are mapped.
                if (XWandUtils.isGlobal(attrGroupDecl) == true) {
                    selectNode(attrGroupDecl);

                    return true;
                }
            } else if (object instanceof SimpleType) {
                SimpleType simpleType = (SimpleType) object;

                if (XWandUtils.isGlobal(simpleType) == true) {
                    selectNode(simpleType);

                    return true;
                } else {
                    Object mappableObject = findFocusTarget(taxonomySet, simpleType);

                    if (mappableObject != null) {
                        selectNode(mappableObject);

                        return true;
                    }
                }
            } else if (object instanceof ContentType) {
                ContentType contentType = (ContentType) object;

                // A local content type is mapped to the element declaration using it.
                if (XWandUtils.isGlobal(contentType) == true) {
                    selectNode(contentType);

                    return true;
                } else {
                    ElementDecl elementDecl = XWandUtils.getElementDecl(taxonomySet, contentType);

                    if (elementDecl != null) {
                        selectNode(elementDecl);

                        return true;
                    }
                }
            } else if (object instanceof Facet) {
                Facet facet = (Facet) object;

                // Facets always go through findFocusTarget.
                Object mappableObject = findFocusTarget(taxonomySet, facet);

                if (mappableObject != null) {
                    selectNode(mappableObject);

                    return true;
                }
            } else if (object instanceof Particle) {
                Particle particle = (Particle) object;
                Object mappableObject = findFocusTarget(taxonomySet, particle);

                if (mappableObject != null) {
                    selectNode(mappableObject);

                    return true;
                }
            } else if (object instanceof AnyAttr) {
                AnyAttr anyAttr = (AnyAttr) object;
                Object mappableObject = findFocusTarget(taxonomySet, anyAttr);

                if (mappableObject != null) {
                    selectNode(mappableObject);

                    return true;
                }
            } else if (object instanceof AttrGroupRef) {
                AttrGroupRef attrGroupRef = (AttrGroupRef) object;
                Object mappableObject =
                    findFocusTarget(taxonomySet, attrGroupRef);

                if (mappableObject != null) {
                    selectNode(mappableObject);

                    return true;
                }
            } else if (object instanceof Node) {
                // A DOM node is mapped to the element declaration it belongs to.
                Node node = (Node) object;
                // DOMノードに対応する要素定義を取得します。
                ElementDecl elementDecl =
                    XWandUtils.getElementDecl(taxonomySet, node);

                if (elementDecl != null) {
                    selectNode(elementDecl);

                    return true;
                }
            }
        }

        // False when no object could be mapped.
        return false;
    }

    private Object findFocusTarget(TaxonomySet taxonomySet, SimpleType simpleType) {
        // An owning element wins over an owning content type.
        ElementDecl elementDecl = XWandUtils.getElementDecl(taxonomySet,
                                                            simpleType);

        if (elementDecl != null) {
            return elementDecl;
        }

        ContentType contentType = XWandUtils.getContentType(taxonomySet,
                                                            simpleType);

        if (contentType != null) {
            return contentType;
        }

        return null;
    }

    private Object findFocusTarget(TaxonomySet taxonomySet, Facet facet) {
        // Facets try the owning element, then simple type, then content type.
        ElementDecl elementDecl = XWandUtils.getElementDecl(taxonomySet, facet);

        if (elementDecl != null) {
            return elementDecl;
        }

        SimpleType simpleType = XWandUtils.getSimpleType(taxonomySet, facet);

        if (simpleType != null) {
            return simpleType;
        }

        ContentType contentType = XWandUtils.getContentType(taxonomySet, facet);

        if (contentType != null) {
            return contentType;
        }

        return null;
    }

    private Object findFocusTarget(TaxonomySet taxonomySet, Particle particle) {
        // Particles try the owning element, then content type.
        ElementDecl elementDecl = XWandUtils.getElementDecl(taxonomySet,
                                                            particle);

        if (elementDecl != null) {
            return elementDecl;
        }

        ContentType contentType = XWandUtils.getContentType(taxonomySet,
                                                            particle);

        if (contentType != null) {
            return contentType;
        }

        return null;
    }

    private Object findFocusTarget(TaxonomySet taxonomySet, AttrDecl attrDecl) {
        // Local attributes try the owning element, then content type.
        ElementDecl elementDecl = XWandUtils.getElementDecl(taxonomySet,
                                                            attrDecl);

        if (elementDecl != null) {
            return elementDecl;
        }

        ContentType contentType = XWandUtils.getContentType(taxonomySet,
                                                            attrDecl);

        if (contentType != null) {
            return contentType;
        }

        return null;
    }

    private Object findFocusTarget(TaxonomySet taxonomySet, AnyAttr anyAttr) {
        // Wildcard attributes try the owning element, then content type.
        ElementDecl elementDecl = XWandUtils.getElementDecl(taxonomySet,
                                                            anyAttr);

        if (elementDecl != null) {
            return elementDecl;
        }

        ContentType contentType = XWandUtils.getContentType(taxonomySet,
                                                            anyAttr);

        if (contentType != null) {
            return contentType;
        }

        return null;
    }

    private Object findFocusTarget(TaxonomySet taxonomySet,
        AttrGroupRef attrGroupRef) {
        // Attribute group references try the owning element, then content type.
        ElementDecl elementDecl = XWandUtils.getElementDecl(taxonomySet,
                                                            attrGroupRef);

        if (elementDecl != null) {
            return elementDecl;
        }

        ContentType contentType = XWandUtils.getContentType(taxonomySet,
                                                            attrGroupRef);

        if (contentType != null) {
            return contentType;
        }

        return null;
    }

    // スキーマ集合オブジェクトが変化したときの処理です。
    protected void taxonomyChanged(TaxonomySetModel taxonomyModel) {
        // Every taxonomy event replaces the node creator, so no filter or sorter is set on it here
        // even if the combo still shows one.
        taxonomySet = taxonomyModel.getTaxonomySet();
        treeNodeCreator = new ElementDeclDefaultMutableTreeNodeCreator(taxonomySet);
        // The tree takes the new creator; the map is rebuilt afterwards from its nodes.
        tree.setTreeNodeCreator(treeNodeCreator);

        // ノードと論理オブジェクトの対応テーブルを作り直します。
        rebuildNodeMap();
        // The selection is reread and published if it changed.
        treeSelectionChanged();
        repaint();
    }

    // コマンドを実行します。
    protected boolean executeCommand(Command command)
        throws CommandExecutionException, UnpermittedCommandException {
        // All commands go through the parent editor via CommandUtils.
        return CommandUtils.executeCommand(getParent(), command);
    }

    // コピーアンドペースト対応用メソッドです。
    private void pasteContentModels(Object[] objects) {
        XMLSchema target = getTargetSchema();

        // The target is chosen by the ElementDecl rule whatever kind of declaration is pasted.
        if ((target == null) || !taxonomyEditability.getTargetSchemas(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"))).contains(target)) {
            target = taxonomyEditability.getFirstTargetSchema(elementDeclClass != null ? elementDeclClass : (elementDeclClass = class$("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")));
        }

        List newModels = new ArrayList();
        List existModels = new ArrayList();
        // Names and IDs given out in this paste are remembered so each clone gets a distinct one.
        Set usedElementIds = new HashSet();
        Set usedElementNames = new HashSet();

        // 各オブジェクトを複製して追加します。
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];
            // A dropped model is cloned from its user object; any other object is cloned directly.
            ContentModelModel contentModelModel =
                (object instanceof ContentModelModel)
                ? CMUtils.cloneContentModelModel(target, null,
                                                 ((ContentModelModel) object).getUserObject(),
                                                 true)
                : CMUtils.cloneContentModelModel(target, null, object, true);

            // Objects that cannot be cloned are skipped.
            if (contentModelModel != null) {
                String elementId = null;
                String newName = null;

                if (contentModelModel.getContentModelType() == 1) {
                    ElementDecl clonedDecl = ((ElementDeclModel) contentModelModel).getElementDecl();

                    // A clone is renamed only on a name clash; pasting "Sales" where "Sales"
                    // exists tries the base "copyOfSales".
                    if (((clonedDecl != null) && (clonedDecl.getName() != null) && (target.getElementDeclByName(clonedDecl.getName()) != null))) {
                        newName = TaxonomyUtils.getDefaultElementName(target,
                                                                      null,
                                                                      "copyOf" +
                                                                      clonedDecl.getName(),
                                                                      usedElementNames);
                        clonedDecl.setName(newName);
                    }

                    // Clones with an ID, and every item or tuple, get a new ID even when the old
                    // one does not clash.
                    if (((clonedDecl != null) &&
                            ((clonedDecl.getId() != null) ||
                                 clonedDecl.isItemDecl() ||
                                 clonedDecl.isTupleDecl()))) {
                        String elementIdString;

                        if (defaultValueOption != null) {
                        	elementIdString =
                                defaultValueOption.getElementId(clonedDecl);
                        } else {
                            elementIdString =
                                "id_" + clonedDecl.getName();
                        }

                        if ((elementIdString != null) &&
                                (elementIdString.length() > 0)) {
                            elementId =
                                TaxonomyUtils.getDefaultElementId(target,
                                                                  null,
                                                                  elementIdString,
                                                                  usedElementIds);
                        }

                        // An empty ID string leaves the clone with a null ID.
                        clonedDecl.setId(elementId);
                    }

                    // Same next-sibling anchor rule as the add actions.
                    ElementDecl existDecl = getSelectedElementDecl();

                    if ((existDecl != null) &&
                            !target.getElementDecls().contains(existDecl)) {
                        existDecl = null;
                    }

                    existModels.add(new ElementDeclModel(existDecl));
                } else if (contentModelModel.getContentModelType() == 4) {
                    AttrDecl clonedDecl = ((AttrDeclModel) contentModelModel).getAttrDecl();

                    if (((clonedDecl != null) && (clonedDecl.getName() != null) && (target.getAttrDeclByName(clonedDecl.getName()) != null))) {
                        newName = TaxonomyUtils.getDefaultAttrDeclName(target,
                                                                       null,
                                                                       "copyOf" +
                                                                       clonedDecl.getName(),
                                                                       usedElementNames);
                        clonedDecl.setName(newName);
                    }

                    // Attribute IDs are regenerated only when the clone's ID already exists in the
                    // target schema.
                    if (((clonedDecl != null) &&
                            (clonedDecl.getId() != null) &&
                            (target.getAttrDeclById(clonedDecl.getId()) != null))) {
                        String elementIdString;

                        if (defaultValueOption != null) {
                        	elementIdString =
                                defaultValueOption.getElementId(clonedDecl);
                        } else {
                            elementIdString =
                                "id_" + clonedDecl.getName();
                        }

                        if ((elementIdString != null) &&
                                (elementIdString.length() > 0)) {
                            elementId =
                                TaxonomyUtils.getDefaultElementId(target,
                                                                  null,
                                                                  elementIdString,
                                                                  usedElementIds);
                        }

                        clonedDecl.setId(elementId);
                    }

                    AttrDecl existDecl = getSelectedAttrDecl();

                    if ((existDecl != null) &&
                            !target.getAttrDecls().contains(existDecl)) {
                        existDecl = null;
                    }

                    existModels.add(new AttrDeclModel(existDecl));
                } else if (contentModelModel.getContentModelType() == 16) {
                    SimpleType clonedDecl = ((SimpleTypeModel) contentModelModel).getSimpleType();

                    // Simple types are only renamed; their IDs are left as cloned.
                    if (((clonedDecl != null) && (clonedDecl.getName() != null) && (target.getSimpleTypeByName(clonedDecl.getName()) != null))) {
                        newName = TaxonomyUtils.getDefaultTypeName(target,
                                                                   null,
                                                                   "copyOf" +
                                                                   clonedDecl.getName(),
                                                                   usedElementNames);
                        clonedDecl.setName(newName);
                    }

                    SimpleType existDecl = getSelectedSimpleType();

                    if ((existDecl != null) &&
                            !target.getSimpleTypes().contains(existDecl)) {
                        existDecl = null;
                    }

                    existModels.add(new SimpleTypeModel(existDecl));
                } else
                // 単純コンテントおよび複合コンテントです。
                if ((contentModelModel.getContentModelType() == 32) || (contentModelModel.getContentModelType() == 64)) {
                    ContentType clonedDecl = ((ContentTypeModel) contentModelModel).getContentType();

                    if (((clonedDecl != null) && (clonedDecl.getName() != null) && (target.getContentTypeByName(clonedDecl.getName()) != null))) {
                        newName = TaxonomyUtils.getDefaultTypeName(target,
                                                                   null,
                                                                   "copyOf" +
                                                                   clonedDecl.getName(),
                                                                   usedElementNames);
                        clonedDecl.setName(newName);
                    }

                    ContentType existDecl = getSelectedContentType();

                    if ((existDecl != null) &&
                            !target.getContentTypes().contains(existDecl)) {
                        existDecl = null;
                    }

                    // The anchor model uses the one-argument constructors, while the add actions
                    // pass the schema as well.
                    if ((existDecl != null) &&
                            existDecl.getContentType() == 1) {
                        existModels.add(new SimpleContentModel(
                                                (SimpleContent) existDecl));
                    } else if ((existDecl != null) &&
                            existDecl.getContentType() == 2) {
                        existModels.add(new ComplexContentModel(
                                                (ComplexContent) existDecl));
                    } else {
                        // An empty simple content model stands for "append at the end".
                        existModels.add(new SimpleContentModel(null));
                    }
                } else if (contentModelModel.getContentModelType() == 4096) {
                    GroupDecl clonedDecl = ((GroupDeclModel) contentModelModel).getGroupDecl();

                    if (((clonedDecl != null) && (clonedDecl.getName() != null) && (target.getGroupDeclByName(clonedDecl.getName()) != null))) {
                        newName = TaxonomyUtils.getDefaultGroupDeclName(target,
                                                                        null,
                                                                        "copyOf" +
                                                                        clonedDecl.getName(),
                                                                        usedElementNames);
                        clonedDecl.setName(newName);
                    }

                    GroupDecl existDecl = getSelectedGroupDecl();

                    if ((existDecl != null) &&
                            !target.getGroupDecls().contains(existDecl)) {
                        existDecl = null;
                    }

                    existModels.add(new GroupDeclModel(existDecl));
                } else if (contentModelModel.getContentModelType() == 8192) {
                    AttrGroupDecl clonedDecl = ((AttrGroupDeclModel) contentModelModel).getAttrGroupDecl();

                    // All kinds share one used-name set, so two clones of different kinds cannot
                    // get the same new name.
                    if (((clonedDecl != null) && (clonedDecl.getName() != null) && (target.getAttrGroupDeclByName(clonedDecl.getName()) != null))) {
                        newName = TaxonomyUtils.getDefaultAttrGroupDeclName(target,
                                                                            null,
                                                                            "copyOf" +
                                                                            clonedDecl.getName(),
                                                                            usedElementNames);
                        clonedDecl.setName(newName);
                    }

                    AttrGroupDecl existDecl = getSelectedAttrGroupDecl();

                    if ((existDecl != null) &&
                            !target.getAttrGroupDecls().contains(existDecl)) {
                        existDecl = null;
                    }

                    existModels.add(new AttrGroupDeclModel(existDecl));
                } else {
                    // 対象外の種別は無視します。
                    continue;
                }

                // Reached only for the kinds handled above, each of which added one anchor, so
                // both lists stay the same length.
                newModels.add(contentModelModel);

                // ペーストしたらすでにあるものとする。
                if (elementId != null) {
                    // Recorded only when a new ID or name was generated.
                    usedElementIds.add(elementId);
                }

                if (newName != null) {
                    usedElementNames.add(newName);
                }
            }
        }

        ContentModelModel[] newModelModels =
            new ContentModelModel[newModels.size()];

        newModels.toArray(newModelModels);

        ContentModelModel[] existModelModels =
            new ContentModelModel[existModels.size()];

        existModels.toArray(existModelModels);

        // Nothing runs when no clone was made.
        if ((newModelModels.length > 0) && (existModelModels.length > 0) &&
                (newModelModels.length == existModelModels.length)) {
            addElements(newModelModels, existModelModels,
                        MessageCreator.createMessage("taxeditor.command.addElement"));
        }
    }

    //
    // インナークラス
    //

    // 要素リストを表示し、ドラッグアンドドロップを扱うツリーです。
    private class ExtendedElementDeclListTree extends ElementDeclListTree {
        //
        // インスタンス変数
        //

        private ExtendedElementDeclListTreeTransferHandler2 m_transHandler;

        // トランスファー・ハンドラーを変更する
        public ExtendedElementDeclListTree() {
            super();

            // Enables the superclass's drag-source cursor handling.
            setCursorDragSourceListenerEnabled(true);
            m_transHandler = new ExtendedElementDeclListTreeTransferHandler2();
            // Replaces the default handler so clipboard import and cut follow this pane's rules.
            this.setTransferHandler(m_transHandler);
        }

        //
        // EditorViewHolderの実装
        //

        /**
         * エディタビューを設定します。
         * <p>
         * トランスファ・ハンドラのエディタビューも設定します。
         * </p>
         *
         * @param ev エディタビュー
         */
        public void setEditorView(EditorView ev) {
            super.setEditorView(ev);
            // Keeps the transfer handler's view the same as the tree's.
            m_transHandler.setEditorView(ev);
        }

        // スーパークラスの処理をそのまま使用します。
        protected boolean canDrag(DragGestureEvent dge) {
            // These overrides just call the superclass.
            return super.canDrag(dge);
        }

        // スーパークラスの処理をそのまま使用します。
        protected boolean canDrop(TreePath path, DropTargetDragEvent dtde) {
            return super.canDrop(path, dtde);
        }

        // スーパークラスの処理をそのまま使用します。
        protected Transferable createTransferable() {
            return super.createTransferable();
        }

        // スーパークラスの処理をそのまま使用します。
        protected void dragDropCompleted(DragSourceDropEvent dsde) {
            super.dragDropCompleted(dsde);
        }

        // スーパークラスと挙動を変更する
        protected boolean drop(TreePath path, DropTargetDropEvent dtde) {
            // Read at drop time, so setEditable(false) also blocks drops.
            if (ElementDeclListEditorPane.this.editable == false) {
                return false;
            }

            // ドロップ可能なフレーバーがあるかどうかを確認します。
            List flavorList = dtde.getCurrentDataFlavorsAsList();

            // Drops with none of the five declaration flavours are refused.
            if (!flavorList.contains(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS) &&
                    !flavorList.contains(DerivedTypeTransferable.FLAVOR_DERIVED_TYPES) &&
                    !flavorList.contains(GroupDeclTransferable.FLAVOR_GROUP_DECLS) &&
                    !flavorList.contains(AttrDeclTransferable.FLAVOR_ATTR_DECLS) &&
                    !flavorList.contains(AttrGroupDeclTransferable.FLAVOR_ATTR_GROUP_DECLS)) {
                return false;
            }

            DefaultMutableTreeNode targetTreeNode = null;

            if (path != null) {
                // A drop outside any node leaves the target node null.
                targetTreeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
            }

            Transferable trans = dtde.getTransferable();
            DefaultSequenceCommand sequenceCommand = null;

            try {
                // Flavours are checked in a fixed order and only the first supported one is
                // handled.
                if (trans.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
                    ElementDecl[] droppedElementDecls = (ElementDecl[]) trans.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);

                    // コピー操作、または別のタクソノミからのドロップは複製として貼り付けます。
                    if ((dtde.getDropAction() == DnDConstants.ACTION_COPY) ||
                            ((droppedElementDecls.length > 0) &&
                                 (droppedElementDecls[0].getOwnerXMLSchema()
                                                            .getOwnerTaxonomySet() !=
                                      ElementDeclListEditorPane.this.taxonomySet))) {
                        // A copy action, or a first item from another taxonomy set, pastes clones
                        // instead of moving.
                        pasteContentModels(droppedElementDecls);
                    } else {
                        sequenceCommand =
                            new DefaultSequenceCommand(this,
                                                       MessageCreator.createMessage("taxeditor.command.addMoveElements"));

                        // One anchor is computed for the whole batch.
                        ElementDecl dropTarget = findElementDeclDropTarget(droppedElementDecls, targetTreeNode);

                        for (int i = 0; i < droppedElementDecls.length; i++) {
                            ElementDecl droppedElementDecl = droppedElementDecls[i];

                            // 編集可能判定です。
                            if ((ElementDeclListEditorPane.this.taxonomyEditability != null) &&
                                    !ElementDeclListEditorPane.this.taxonomyEditability.isEditable(
                                            droppedElementDecl)) {
                                // One non-editable item refuses the whole drop before any command
                                // runs.
                                return false;
                            }

                            // Each item becomes a move or an add command.
                            sequenceCommand.addCommand(createElementCommand(droppedElementDecl, dropTarget));
                        }
                    }
                } else if (trans.isDataFlavorSupported(GroupDeclTransferable.FLAVOR_GROUP_DECLS)) {
                    GroupDecl[] droppedElementDecls = (GroupDecl[]) trans.getTransferData(GroupDeclTransferable.FLAVOR_GROUP_DECLS);

                    // コピー操作、または別のタクソノミからのドロップは複製として貼り付けます。
                    if ((dtde.getDropAction() == DnDConstants.ACTION_COPY) ||
                            ((droppedElementDecls.length > 0) &&
                                 (droppedElementDecls[0].getOwnerXMLSchema()
                                                            .getOwnerTaxonomySet() !=
                                      ElementDeclListEditorPane.this.taxonomySet))) {
                        pasteContentModels(droppedElementDecls);
                    } else {
                        sequenceCommand =
                            new DefaultSequenceCommand(this,
                                                       MessageCreator.createMessage("taxeditor.command.addMoveGroupDecls"));

                        GroupDecl dropTarget = findGroupDeclDropTarget(droppedElementDecls, targetTreeNode);

                        for (int i = 0; i < droppedElementDecls.length; i++) {
                            GroupDecl droppedElementDecl = droppedElementDecls[i];

                            // 編集可能判定です。
                            if ((ElementDeclListEditorPane.this.taxonomyEditability != null) &&
                                    !ElementDeclListEditorPane.this.taxonomyEditability.isEditable(
                                            droppedElementDecl)) {
                                return false;
                            }

                            sequenceCommand.addCommand(createGroupDeclCommand(droppedElementDecl, dropTarget));
                        }
                    }
                } else if (trans.isDataFlavorSupported(AttrDeclTransferable.FLAVOR_ATTR_DECLS)) {
                    AttrDecl[] droppedElementDecls = (AttrDecl[]) trans.getTransferData(AttrDeclTransferable.FLAVOR_ATTR_DECLS);

                    // コピー操作、または別のタクソノミからのドロップは複製として貼り付けます。
                    if ((dtde.getDropAction() == DnDConstants.ACTION_COPY) ||
                            ((droppedElementDecls.length > 0) &&
                                 (droppedElementDecls[0].getOwnerXMLSchema()
                                                            .getOwnerTaxonomySet() !=
                                      ElementDeclListEditorPane.this.taxonomySet))) {
                        pasteContentModels(droppedElementDecls);
                    } else {
                        sequenceCommand =
                            new DefaultSequenceCommand(this,
                                                       MessageCreator.createMessage("taxeditor.command.addMoveAttrDecls"));

                        AttrDecl dropTarget = findAttrDeclDropTarget(droppedElementDecls, targetTreeNode);

                        for (int i = 0; i < droppedElementDecls.length; i++) {
                            AttrDecl droppedElementDecl = droppedElementDecls[i];

                            // 編集可能判定です。
                            if ((ElementDeclListEditorPane.this.taxonomyEditability != null) &&
                                    !ElementDeclListEditorPane.this.taxonomyEditability.isEditable(
                                            droppedElementDecl)) {
                                return false;
                            }

                            sequenceCommand.addCommand(createAttrDeclCommand(droppedElementDecl, dropTarget));
                        }
                    }
                } else if (trans.isDataFlavorSupported(AttrGroupDeclTransferable.FLAVOR_ATTR_GROUP_DECLS)) {
                    AttrGroupDecl[] droppedElementDecls = (AttrGroupDecl[]) trans.getTransferData(AttrGroupDeclTransferable.FLAVOR_ATTR_GROUP_DECLS);

                    // コピー操作、または別のタクソノミからのドロップは複製として貼り付けます。
                    if ((dtde.getDropAction() == DnDConstants.ACTION_COPY) ||
                            ((droppedElementDecls.length > 0) &&
                                 (droppedElementDecls[0].getOwnerXMLSchema()
                                                            .getOwnerTaxonomySet() !=
                                      ElementDeclListEditorPane.this.taxonomySet))) {
                        pasteContentModels(droppedElementDecls);
                    } else {
                        sequenceCommand =
                            new DefaultSequenceCommand(this,
                                                       MessageCreator.createMessage("taxeditor.command.addMoveAttrGroupDecls"));

                        AttrGroupDecl dropTarget = findAttrGroupDeclDropTarget(droppedElementDecls,
                                                                               targetTreeNode);

                        for (int i = 0; i < droppedElementDecls.length; i++) {
                            AttrGroupDecl droppedElementDecl = droppedElementDecls[i];

                            // 編集可能判定です。
                            if ((ElementDeclListEditorPane.this.taxonomyEditability != null) &&
                                    !ElementDeclListEditorPane.this.taxonomyEditability.isEditable(
                                            droppedElementDecl)) {
                                return false;
                            }

                            sequenceCommand.addCommand(createAttrGroupDeclCommand(droppedElementDecl, dropTarget));
                        }
                    }
                } else if (trans.isDataFlavorSupported(DerivedTypeTransferable.FLAVOR_DERIVED_TYPES)) {
                    DerivedType[] droppedElementDecls = (DerivedType[]) trans.getTransferData(DerivedTypeTransferable.FLAVOR_DERIVED_TYPES);

                    // コピー操作、または別のタクソノミからのドロップは複製として貼り付けます。
                    if ((dtde.getDropAction() == DnDConstants.ACTION_COPY) ||
                            ((droppedElementDecls.length > 0) &&
                                 (droppedElementDecls[0].getOwnerXMLSchema()
                                                            .getOwnerTaxonomySet() !=
                                      ElementDeclListEditorPane.this.taxonomySet))) {
                        pasteContentModels(droppedElementDecls);
                    } else {
                        sequenceCommand =
                            new DefaultSequenceCommand(this,
                                                       MessageCreator.createMessage("taxeditor.command.addMoveDerivedTypes"));

                        // Both anchors are computed; each dropped item uses the one that fits its
                        // kind.
                        SimpleType simpleTypeDropTarget = findSimpleTypeDropTarget(droppedElementDecls,
                                                                                   targetTreeNode);
                        ContentType contentTypeDropTarget = findContentTypeDropTarget(droppedElementDecls,
                                                                                      targetTreeNode);

                        for (int i = 0; i < droppedElementDecls.length; i++) {
                            DerivedType droppedElementDecl = droppedElementDecls[i];

                            // 編集可能判定です。
                            if ((ElementDeclListEditorPane.this.taxonomyEditability != null) &&
                                    !ElementDeclListEditorPane.this.taxonomyEditability.isEditable(
                                            droppedElementDecl)) {
                                return false;
                            }

                            if (droppedElementDecl instanceof SimpleType) {
                                sequenceCommand.addCommand(createSimpleTypeCommand((SimpleType) droppedElementDecl, simpleTypeDropTarget));
                            } else if (droppedElementDecl instanceof SimpleContent) {
                                sequenceCommand.addCommand(createSimpleContentCommand((SimpleContent) droppedElementDecl, contentTypeDropTarget));
                            } else if (droppedElementDecl instanceof ComplexContent) {
                                sequenceCommand.addCommand(createComplexContentCommand((ComplexContent) droppedElementDecl, contentTypeDropTarget));
                            }
                        }
                    }
                }

                // Null after a paste, which already executed its own commands.
                if (sequenceCommand != null) {
                    boolean commandExecuted;

                    if (sequenceCommand.getCommandCount() == 1) {
                        commandExecuted =
                            executeCommand(sequenceCommand.getCommand(0));
                    } else {
                        commandExecuted = executeCommand(sequenceCommand);
                    }
                }

                // True once no exception occurred, whatever executeCommand returned.
                return true;
            } catch (Exception ex) {
                // Errors are reported and the drop is refused.
                MessageDialog.showMessageDialog(ElementDeclListEditorPane.this.getComponent(), ex.getMessage(),
                                                0);
            }

            return false;
        }

        private ElementDecl findElementDeclDropTarget(ElementDecl[] draggedDecls,
            DefaultMutableTreeNode dropNode) {
            ElementDecl dropTarget = null;
            DefaultMutableTreeNode draggedNode = null;
            // Defaults to downward when the dragged item has no node, e.g. from another pane.
            boolean downwarding = true;

            if (draggedDecls.length > 0) {
                draggedNode = findTreeNode(draggedDecls[0]);
            }

            if ((draggedNode != null) && (dropNode != null)) {
                // Downward when the dragged node is at or above the drop node.
                downwarding = (JTreeUtils.compare(draggedNode, dropNode)) <= 0;
            }

            if (downwarding && (dropNode != null)) {
                // Moving down anchors at the drop node's next sibling, so [A,B,C,D] dragging A
                // onto C puts it after C.
                dropNode = dropNode.getNextSibling();
            }

            if (dropNode != null) {
                Object dropTargetObject = dropNode.getUserObject();

                if (dropTargetObject instanceof ElementDecl) {
                    // Moving up anchors at the drop node itself, so dragging D onto B puts it
                    // before B; a node of another kind means append.
                    dropTarget = (ElementDecl) dropTargetObject;
                }
            }

            return dropTarget;
        }

        private GroupDecl findGroupDeclDropTarget(GroupDecl[] draggedDecls,
            DefaultMutableTreeNode dropNode) {
            GroupDecl dropTarget = null;
            DefaultMutableTreeNode draggedNode = null;
            boolean downwarding = true;

            if (draggedDecls.length > 0) {
                // Same direction rule for groups.
                draggedNode = findTreeNode(draggedDecls[0]);
            }

            if ((draggedNode != null) && (dropNode != null)) {
                downwarding = (JTreeUtils.compare(draggedNode, dropNode)) <= 0;
            }

            if (downwarding && (dropNode != null)) {
                dropNode = dropNode.getNextSibling();
            }

            if (dropNode != null) {
                Object dropTargetObject = dropNode.getUserObject();

                if (dropTargetObject instanceof GroupDecl) {
                    dropTarget = (GroupDecl) dropTargetObject;
                }
            }

            return dropTarget;
        }

        private AttrDecl findAttrDeclDropTarget(AttrDecl[] draggedDecls,
            DefaultMutableTreeNode dropNode) {
            AttrDecl dropTarget = null;
            DefaultMutableTreeNode draggedNode = null;
            boolean downwarding = true;

            if (draggedDecls.length > 0) {
                // Same rule for attributes.
                draggedNode = findTreeNode(draggedDecls[0]);
            }

            if ((draggedNode != null) && (dropNode != null)) {
                downwarding = (JTreeUtils.compare(draggedNode, dropNode)) <= 0;
            }

            if (downwarding && (dropNode != null)) {
                dropNode = dropNode.getNextSibling();
            }

            if (dropNode != null) {
                Object dropTargetObject = dropNode.getUserObject();

                if (dropTargetObject instanceof AttrDecl) {
                    dropTarget = (AttrDecl) dropTargetObject;
                }
            }

            return dropTarget;
        }

        private AttrGroupDecl findAttrGroupDeclDropTarget(AttrGroupDecl[] draggedDecls,
            DefaultMutableTreeNode dropNode) {
            AttrGroupDecl dropTarget = null;
            DefaultMutableTreeNode draggedNode = null;
            boolean downwarding = true;

            if (draggedDecls.length > 0) {
                // Same rule for attribute groups.
                draggedNode = findTreeNode(draggedDecls[0]);
            }

            if ((draggedNode != null) && (dropNode != null)) {
                downwarding = (JTreeUtils.compare(draggedNode, dropNode)) <= 0;
            }

            if (downwarding && (dropNode != null)) {
                dropNode = dropNode.getNextSibling();
            }

            if (dropNode != null) {
                Object dropTargetObject = dropNode.getUserObject();

                if (dropTargetObject instanceof AttrGroupDecl) {
                    dropTarget = (AttrGroupDecl) dropTargetObject;
                }
            }

            return dropTarget;
        }

        private SimpleType findSimpleTypeDropTarget(DerivedType[] draggedDecls,
            DefaultMutableTreeNode dropNode) {
            SimpleType dropTarget = null;
            DefaultMutableTreeNode draggedNode = null;
            boolean downwarding = true;

            if (draggedDecls.length > 0) {
                // Same rule for simple types.
                draggedNode = findTreeNode(draggedDecls[0]);
            }

            if ((draggedNode != null) && (dropNode != null)) {
                downwarding = (JTreeUtils.compare(draggedNode, dropNode)) <= 0;
            }

            if (downwarding && (dropNode != null)) {
                dropNode = dropNode.getNextSibling();
            }

            if (dropNode != null) {
                Object dropTargetObject = dropNode.getUserObject();

                if (dropTargetObject instanceof SimpleType) {
                    dropTarget = (SimpleType) dropTargetObject;
                }
            }

            return dropTarget;
        }

        private ContentType findContentTypeDropTarget(DerivedType[] draggedDecls,
            DefaultMutableTreeNode dropNode) {
            ContentType dropTarget = null;
            DefaultMutableTreeNode draggedNode = null;
            boolean downwarding = true;

            if (draggedDecls.length > 0) {
                // Same rule for content types.
                draggedNode = findTreeNode(draggedDecls[0]);
            }

            if ((draggedNode != null) && (dropNode != null)) {
                downwarding = (JTreeUtils.compare(draggedNode, dropNode)) <= 0;
            }

            if (downwarding && (dropNode != null)) {
                dropNode = dropNode.getNextSibling();
            }

            if (dropNode != null) {
                Object dropTargetObject = dropNode.getUserObject();

                if (dropTargetObject instanceof ContentType) {
                    dropTarget = (ContentType) dropTargetObject;
                }
            }

            return dropTarget;
        }

        private Command createElementCommand(ElementDecl droppedDecl,
            ElementDecl dropTarget) throws XBRLProcessorException {
            XMLSchema schema = droppedDecl.getOwnerXMLSchema();

            // An anchor outside the dropped item's own schema is discarded.
            if ((dropTarget != null) &&
                    !schema.getElementDecls().contains(dropTarget)) {
                dropTarget = null;
            }

            Command command = null;
            ElementDeclModel movedModel = new ElementDeclModel(droppedDecl);
            ElementDeclModel targetModel = new ElementDeclModel(dropTarget);

            // An item already in its owner schema is moved; otherwise it is added.
            if (schema.getElementDecls().contains(droppedDecl)) {
                command = new ElementMoveCommand(this, movedModel, targetModel);
            } else {
                command = new ElementAddCommand(this, movedModel, targetModel);
            }

            return command;
        }

        private Command createGroupDeclCommand(GroupDecl droppedDecl,
            GroupDecl dropTarget) throws XBRLProcessorException {
            XMLSchema schema = droppedDecl.getOwnerXMLSchema();

            if ((dropTarget != null) &&
                    !schema.getGroupDecls().contains(dropTarget)) {
                dropTarget = null;
            }

            Command command = null;
            GroupDeclModel movedModel = new GroupDeclModel(droppedDecl);
            GroupDeclModel targetModel = new GroupDeclModel(dropTarget);

            // Same move-or-add choice for groups.
            if (schema.getGroupDecls().contains(droppedDecl)) {
                command = new GroupDeclMoveCommand(this, movedModel,
                                                   targetModel);
            } else {
                command = new GroupDeclAddCommand(this, movedModel, targetModel);
            }

            return command;
        }

        private Command createAttrDeclCommand(AttrDecl droppedDecl,
            AttrDecl dropTarget) throws XBRLProcessorException {
            XMLSchema schema = droppedDecl.getOwnerXMLSchema();

            if ((dropTarget != null) &&
                    !schema.getAttrDecls().contains(dropTarget)) {
                dropTarget = null;
            }

            Command command = null;
            AttrDeclModel movedModel = new AttrDeclModel(droppedDecl);
            AttrDeclModel targetModel = new AttrDeclModel(dropTarget);

            // Same choice for attributes.
            if (schema.getAttrDecls().contains(droppedDecl)) {
                command = new AttrDeclMoveCommand(this, movedModel, targetModel);
            } else {
                command = new AttrDeclAddCommand(this, movedModel, targetModel);
            }

            return command;
        }

        private Command createAttrGroupDeclCommand(AttrGroupDecl droppedDecl,
            AttrGroupDecl dropTarget) throws XBRLProcessorException {
            XMLSchema schema = droppedDecl.getOwnerXMLSchema();

            if ((dropTarget != null) &&
                    !schema.getAttrGroupDecls().contains(dropTarget)) {
                dropTarget = null;
            }

            Command command = null;
            AttrGroupDeclModel movedModel = new AttrGroupDeclModel(droppedDecl);
            AttrGroupDeclModel targetModel = new AttrGroupDeclModel(dropTarget);

            // Same choice for attribute groups.
            if (schema.getAttrGroupDecls().contains(droppedDecl)) {
                command = new AttrGroupDeclMoveCommand(this, movedModel,
                                                       targetModel);
            } else {
                command = new AttrGroupDeclAddCommand(this, movedModel,
                                                      targetModel);
            }

            return command;
        }

        private Command createSimpleTypeCommand(SimpleType droppedDecl,
            SimpleType dropTarget) throws XBRLProcessorException {
            XMLSchema schema = droppedDecl.getOwnerXMLSchema();

            if ((dropTarget != null) &&
                    !schema.getSimpleTypes().contains(dropTarget)) {
                dropTarget = null;
            }

            Command command = null;
            SimpleTypeModel movedModel = new SimpleTypeModel(schema, droppedDecl,
                                                             droppedDecl);
            SimpleTypeModel targetModel = new SimpleTypeModel(schema, dropTarget,
                                                              dropTarget);

            // Same choice for simple types.
            if (schema.getSimpleTypes().contains(droppedDecl)) {
                command = new SimpleTypeMoveCommand(this, movedModel, targetModel);
            } else {
                command = new SimpleTypeAddCommand(this, movedModel, targetModel);
            }

            return command;
        }

        private Command createSimpleContentCommand(SimpleContent droppedDecl,
            ContentType dropTarget) throws XBRLProcessorException {
            XMLSchema schema = droppedDecl.getOwnerXMLSchema();

            if ((dropTarget != null) &&
                    !schema.getContentTypes().contains(dropTarget)) {
                dropTarget = null;
            }

            Command command = null;
            SimpleContentModel movedModel = new SimpleContentModel(schema,
                                                                   droppedDecl,
                                                                   droppedDecl);
            // A null anchor becomes an empty model, meaning append.
            ContentTypeModel targetModel = (dropTarget != null)
                ? createContentTypeModel(schema, dropTarget, dropTarget)
                : new SimpleContentModel(schema, null, null);

            if (schema.getContentTypes().contains(droppedDecl)) {
                command = new ContentTypeMoveCommand(this, movedModel, targetModel);
            } else {
                command = new ContentTypeAddCommand(this, movedModel, targetModel);
            }

            return command;
        }

        private Command createComplexContentCommand(ComplexContent droppedDecl,
            ContentType dropTarget) throws XBRLProcessorException {
            XMLSchema schema = droppedDecl.getOwnerXMLSchema();

            if ((dropTarget != null) &&
                    !schema.getContentTypes().contains(dropTarget)) {
                dropTarget = null;
            }

            Command command = null;
            ComplexContentModel movedModel = new ComplexContentModel(schema,
                                                                     droppedDecl,
                                                                     droppedDecl);
            // Same handling for complex content.
            ContentTypeModel targetModel = (dropTarget != null)
                ? createContentTypeModel(schema, dropTarget, dropTarget)
                : new ComplexContentModel(schema, null, null);

            if (schema.getContentTypes().contains(droppedDecl)) {
                command = new ContentTypeMoveCommand(this, movedModel, targetModel);
            } else {
                command = new ContentTypeAddCommand(this, movedModel, targetModel);
            }

            return command;
        }

        private ContentTypeModel createContentTypeModel(XMLSchema schema,
            Object userObject, ContentType contentType) {
            // Content type 1 is simple content; any other value is handled as complex.
            if (contentType.getContentType() == 1) {
                return new SimpleContentModel(schema, userObject,
                                              (SimpleContent) contentType);
            } else {
                return new ComplexContentModel(schema, userObject,
                                               (ComplexContent) contentType);
            }
        }
    }

    //
    // インナークラス
    // クリップボードに対するインポート／エクスポート処理を行います。
    //

    private class ExtendedElementDeclListTreeTransferHandler2 extends ExtendedElementDeclListTreeTransferHandler {
        //
        // インスタンス変数
        //

        /**
         * このトランスファ・ハンドラの有効/無効です。
         */
        protected boolean m_enabled;

        // インスタンスを構築します。
        public ExtendedElementDeclListTreeTransferHandler2() {
            // Enabled at construction.
            m_enabled = true;
        }

        /**
         * クリップボードに要素定義をコピーまたはカットします。
         *
         * @param c source
         * @param clip クリップボード
         * @param action コピーまたはカット
         */
        public void exportToClipboard(JComponent c, Clipboard clip, int action) {
            // Cutの場合は
            if (action == MOVE) {
                // When disabled, a cut does nothing.
                if (m_enabled == false) {
                    return;
                }

                // 削除メニューが有効なときのみ、コピーした後に削除します。
                if (removeElemInfo.isEnabled()) {
                    // A cut copies, then removes, and only when remove is enabled; otherwise it
                    // does nothing.
                    super.exportToClipboard(c, clip, COPY);
                    removeElement();
                }
            } else {
                super.exportToClipboard(c, clip, action);
            }
        }

        // スーパークラスと挙動を変更する
        public boolean canImport(JComponent c, DataFlavor[] flavors) {
            // Only the content-model flavour is importable, and only while enabled and editable.
            if (m_enabled && editable)
             {
                // フレーバーが対象の場合のみ有効とする
                return Arrays.asList(flavors)
                             .contains(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS);
            } else {
                return false;
            }
        }

        // スーパークラスと挙動を変更する
        public boolean importData(JComponent c, Transferable t) {
            if (m_enabled && editable)
             {
                // Rechecked here because importData can be reached without canImport.
                if (!canImport(c, t.getTransferDataFlavors())) {
                    return false;
                }

                try {
                    if (t.isDataFlavorSupported(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS)) {
                        ContentModelModel[] contentModelModels =
                            (ContentModelModel[]) t.getTransferData(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS);

                        // Pasting clones the content models into the target schema.
                        pasteContentModels(contentModelModels);
                    }

                    // True once no exception occurred.
                    return true;
                } catch (Exception ex) {
                    // Errors are reported and the import fails.
                    MessageDialog.showMessageDialog(ElementDeclListEditorPane.this.getComponent(),
                                                    ex.getMessage(),
                                                    0);

                    return false;
                }
            }

            return false;
        }
    }

    //
    // 追加したオブジェクトをリスト上の順序で並べるために使用します。
    //

    private class OrderedObject {
        //
        // インスタンス変数
        //

        private final Object value;
        /**
         * Target position in the unfiltered list.
         */
        private final int order;

        // インスタンスを構築します。
        public OrderedObject(Object value, int order) {
            this.value = value;
            this.order = order;
        }

        // 値を返します。
        public Object getValue() {
            return value;
        }

        // 順序を返します。
        public int getOrder() {
            return order;
        }
    }

    //
    // インナークラス
    // order比較を行うクラスです。
    //

    private class OrderedObjectComparator implements Comparator {
        // インスタンスを構築します。
        private OrderedObjectComparator() {
        }

        // 比較を行います。
        public int compare(Object o1, Object o2) {
            OrderedObject oo1 = (OrderedObject) o1;
            OrderedObject oo2 = (OrderedObject) o2;

            // Ascending by position.
            if (oo1.getOrder() < oo2.getOrder()) {
                return -1;
            } else if (oo1.getOrder() > oo2.getOrder()) {
                return 1;
            }

            // Equal positions keep their input order, because Collections.sort is stable.
            return 0;
        }
    }

    //
    // インナークラス
    //

    // 要素リストのコピー・カット・ペーストを扱うクラスです。
    private class ElementDeclListCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
        // インスタンスを構築します。
        public ElementDeclListCopySupport(JPopupMenu popupMenu) {
            // Hooks into the tree and its popup, with this object as its own handler.
            super(ElementDeclListEditorPane.this.tree, popupMenu);

            // 自分をハンドラとして登録します。
            setCutAndPasteHandler(this);

            // キー操作は無効にします。
            setKeyEnabled(false);
        }

        // コピーが可能かどうかを調べます。
        // 一つ以上の項目が選択されている場合に真を返します。
        public boolean canCopy() {
            if (tree == null) {
                return false;
            }

            // Copying needs at least one selected node.
            return (JTreeUtils.getSelectedTreeNodes(tree).length > 0);
        }

        // カットが可能かどうかを調べます。
        // 削除メニューが有効な場合にカット可とします。
        public boolean canCut() {
            // Refreshes the menus first so cut follows the current selection.
            updateMenu();

            return removeElemInfo.isEnabled();
        }

        // ペーストが可能かどうかを調べます。
        // クリップボードに適当なデータがあるかどうかを調べます。
        public boolean canPaste() {
            // 編集不可のときはペーストできない
            if (editable == false) {
                return false;
            }

            // Reads the system clipboard when asked.
            Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard()
                                        .getContents(null);

            if (trans == null) {
                return false;
            }

            // Delegates to the transfer handler's canImport.
            return tree.getTransferHandler()
                       .canImport(tree, trans.getTransferDataFlavors());
        }

        // コピーを実行します。
        public void copy() {
            Clipboard clipboard = Toolkit.getDefaultToolkit()
                                         .getSystemClipboard();

            try {
                tree.getTransferHandler().exportToClipboard(tree, clipboard,
                                                            TransferHandler.COPY);
            } catch (Error err) {
                // Errors, not exceptions, are caught here and passed to TEUtils.processError.
                TEUtils.processError(ElementDeclListEditorPane.this.getComponent(), err);
            }
        }

        // カットを実行します。
        public void cut() {
            Clipboard clipboard = Toolkit.getDefaultToolkit()
                                         .getSystemClipboard();

            try {
                // A MOVE export is the handler's cut: copy, then remove.
                tree.getTransferHandler().exportToClipboard(tree, clipboard,
                                                            TransferHandler.MOVE);
            } catch (Error err) {
                TEUtils.processError(ElementDeclListEditorPane.this.getComponent(), err);
            }
        }

        // ペーストを実行します。
        public void paste() {
            // 編集不可のときはペーストできない
            if (editable == false) {
                return;
            }

            Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard()
                                        .getContents(null);

            if (trans == null) {
                return;
            }

            // The import result is not checked here.
            tree.getTransferHandler().importData(tree, trans);
        }

        // ポップアップメニューはペイン側で表示するため、ここでは何もしません。
        protected void showPopupMenu(MouseEvent evt) {
        }
    }

    //
    // インナークラス
    // コンボボックスのレンダラです。
    //

    private class FiltersComboBoxRenderer extends BasicComboBoxRenderer {
        // インスタンスを構築します。
        private FiltersComboBoxRenderer() {
        }

        // 内容物が文字列ならばその内容をツールチップテキストに設定します。
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label =
                (JLabel) super.getListCellRendererComponent(list, value, index,
                                                            isSelected,
                                                            cellHasFocus);

            // Reset first because the same renderer serves every row.
            label.setToolTipText(null);

            if (value instanceof String) {
                // Strings get their text as tooltip.
                label.setToolTipText(StringUtils.getNonEmptyString((String) value));
            }

            return label;
        }
    }

    /**
     * Lazily loaded Class objects, filled by class$ on first use.
     */
    static Class objectClass;
    static Class elementDeclClass;
    static Class groupDeclClass;
    static Class attrDeclClass;
    static Class attrGroupDeclClass;
    static Class simpleTypeClass;
    static Class simpleContentClass;
    static Class complexContentClass;

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
