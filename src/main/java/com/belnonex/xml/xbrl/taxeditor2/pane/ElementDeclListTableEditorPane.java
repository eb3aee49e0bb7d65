/*
 * Shows the element declarations of every non-standard schema in a taxonomy set as one editable
 * Swing table, with a column set the user can change: name, id, label, reference-part,
 * schema-attribute, user-attribute, documentation and, when CONSORTIUM_FUNCTION_ENABLED is set,
 * system-id columns. The pane listens to the parent Editor's model events and model selections. It
 * reloads rows when schemas or the taxonomy change, adds columns when label or reference links
 * bring a new role/language key, and drops columns whose roles are no longer offered. Row
 * selection is mirrored both ways through the selection manager, guarded by
 * m_dispathSelectionEvent and by pushListeners/popListeners. Cell edits travel as commands through
 * MyCommandListener to the parent editor, and init must run its five steps in the order given.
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
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.panel.LabelColumnPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.ReferenceColumnPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.XBRLDocumentSelectPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLDocumentComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclAbstractColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclBalanceColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclDocColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclLabelColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclLabelSysIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclNameColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclNillableColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclPartColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclPartSysIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclPeriodTypeColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclSubGroupLNColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclSubGroupNSColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclTypeLNColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclTypeNSColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclUserAttrColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.panel.ElementDeclListCommandEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellReplacer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.menu.ElemDeclListTableColSetMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 要素定義一覧テーブルのエディタペインです。
 */
public class ElementDeclListTableEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, SequenceCommandExecutor, ItemListener {

    static {
        // Runs once when the class is loaded, before any pane exists, so every
        // MessageCreator.createMessage key used by init, initComponents and the dialogs can be
        // resolved from this bundle.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Editability flags handed to every column through setTaxonomyEditability. initModels takes
     * them from the parent's TaxonomyEditabilityModel or falls back to a new default instance; a
     * TAXONOMY_EDITABILITY_CHANGED event replaces them and editabilityChanged pushes the new
     * object to both column lists.
     */
    private TaxonomyEditability m_editability;
    /**
     * View settings shared by the table panel, the reference and user-attribute column panels, the
     * combo box renderer and each column created here; setEditorView keeps the panels and renderer
     * on the same instance.
     */
    private EditorView m_editorView;

    /**
     * Owns the rows and the column objects of the table; its getElementDecl(i) and getColumn(i)
     * are used with the same indexes as m_table rows and columns throughout this class.
     */
    private ElementDeclListCommandEditPanel m_elemDeclListPanel;
    /**
     * The panel's JTable, fetched once in initComponents; selection, drag and drop, clipboard and
     * header handling all go through this reference.
     */
    private JTable m_table;
    /**
     * Root component returned by getComponent, so it is what the host shows and what the
     * componentShown listener watches.
     */
    private JPanel m_panel;

    // スキーマ選択をするためのコンボボックス
    private XBRLDocumentSelectPanel m_sysIdPanel;

    /**
     * Single-line field above the table that shows the text of the current cell (m_currentElemDecl
     * in m_currentColumn); pressing Enter writes the typed text back through ampTextChanged.
     */
    private JTextField m_tfAmp;

    /**
     * Two-list chooser inside the column settings dialog: its selected values become m_columnList
     * and its unselected values m_unColumnList, but only when setColumns sees the dialog accepted.
     */
    private ListSelectionPanel m_columnSelectPanel;
    /**
     * Content of the column settings dialog (headings, chooser and the add/reset buttons); the
     * same panel instance is reused every time the dialog opens, so its state persists between
     * openings.
     */
    private JPanel m_columnSelectParentPanel;
    /**
     * Form used by the add-label-column dialog; its language and role candidates are rebuilt by
     * initCandidates when the taxonomy, a label role or a label language changes.
     */
    private LabelColumnPanel m_labelColumnPanel;
    /**
     * Form used by the add-reference-column dialog; its part and role candidates are rebuilt
     * whenever a non-abstract part declaration is added, removed or updated, or the taxonomy or a
     * reference role changes.
     */
    private ReferenceColumnPanel m_refColumnPanel;
    /**
     * Form used by the add-user-attribute-column dialog; it is created with the optional
     * auto-complete manager and reset with the first primary schema each time the dialog opens.
     */
    private UserAttrEditPanel m_userAttrColumnPanel;

    /**
     * Icon button that opens the column settings dialog; its listener is attached in
     * initListeners, after initComponents has created it.
     */
    private JButton m_colSetBtn;

    // 検索用コンポーネント
    SearchBoxPanel m_findElemPanel;

    // コンボボックスに表示する文字列: スキーマのシステム識別子 (スキーマとしての要素定義数)
    private XBRLDocumentComboBoxRendererEx m_renderer;

    // テーブルのヘッダ用ポップアップメニュー
    private JPopupMenu m_popupMenuForHeader;

    // テーブル用ポップアップメニュー
    private JPopupMenu m_popupMenuForTable;

    /**
     * Selection received by modelSelectionChanged while the pane was not showing. componentShown
     * applies it and sets it back to null; a model wrapping null means the selection should be
     * cleared. taxonomyChanged discards it because it may point into the old taxonomy.
     */
    private ElementDeclModel m_elemDeclModelSelectionCache;

    /**
     * Current taxonomy set, null until a load, import or schema add/remove event calls
     * taxonomyChanged. Every column builder returns an empty list for null, and
     * updateElementDeclList empties the table in that case.
     */
    private TaxonomySet m_taxonomySet;

    /**
     * Element declaration of the selected row as last read by tableSelectionChanged; updateAmp,
     * ampTextChanged and the cut/paste checks rely on it. Reset to null whenever rows are
     * reloaded.
     */
    private ElementDecl m_currentElemDecl;
    /**
     * Column object of the selected table column as last read by tableSelectionChanged; together
     * with m_currentElemDecl it defines the cell shown in the Amp field.
     */
    private ElementDeclListTableColumn m_currentColumn;

    /**
     * Displayed columns in table order. updateTableColumn compares this list element by element by
     * identity with the panel's columns to decide whether the table must be rebuilt.
     */
    private List m_columnList;
    /**
     * Hidden columns. Every duplicate check also looks here, so a column the user has hidden is
     * not added back to the displayed list when the same key shows up again.
     */
    private List m_unColumnList;
    /**
     * Columns that selectItemRequested and unselectItemRequested refuse to move between the
     * displayed and hidden lists; initComponents creates it empty.
     */
    private List m_fixedColumnList;

    /**
     * Kept as a field so pushListeners can remove exactly this instance and popListeners can add
     * it back.
     */
    private ListSelectionListener m_lsListener;
    /**
     * Same pairing as m_lsListener, for column selection changes.
     */
    private TableColumnModelListener m_tcListener;

    /**
     * False while modelSelectionChanged applies a selection coming from another view, so
     * tableSelectionChanged does not send that selection back to the selection manager.
     */
    private boolean m_dispathSelectionEvent = true;

    /**
     * Shared through the parent editor's properties: the first pane to run initModels creates and
     * stores the operator, later panes reuse the stored one. Every label and label system-id
     * column is built with it.
     */
    private LabelLinkOperator m_labelLinkOperator;
    /**
     * Shared the same way as m_labelLinkOperator; every part and part system-id column is built
     * with it.
     */
    private ReferenceLinkOperator m_refLinkOperator;

    /**
     * Option resolved from the parent in initModels and handed to the name column when default
     * columns are built.
     */
    private DefaultValueOptionModel m_defaultValueOption;

    /**
     * Watches every model event for command sequences; while isSequenceEnded() returns false,
     * element updates are queued in m_elemDeclModelList instead of being drawn one by one.
     */
    private SequenceCommandSupporter m_seqComSupporter;
    /**
     * Element models queued during a command sequence. The same model may appear several times;
     * sequenceEnded hands all of them to elementDeclsUpdated in one call and then empties the
     * list.
     */
    private List m_elemDeclModelList = new ArrayList();

    /**
     * Identifier returned by getId.
     */
    public static final String ID = "pane.elementdecllisttable.edit";

    public String getId() {
        return ID;
    }

    /**
     * Returns a new pane that shares no state with this one; its fields stay unset until init runs
     * on it.
     */
    public EditorCore newInstance() {
        return new ElementDeclListTableEditorPane();
    }

    /**
     * Repaints only the table panel and refreshes the Amp field from the current cell; row reloads
     * end with this call.
     */
    public void repaint() {
        m_elemDeclListPanel.repaint();
        updateAmp();
    }

    /**
     * The order is required: initComponents creates the table, panels, search box and Amp field
     * that initDnDs, initModels, initListeners and initMenus dereference, and initModels must
     * finish before taxonomy events arrive so new label and part columns get their link operators.
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.edlistTableEditorTitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDeclListTable"));

        // UIのセットアップ
        initComponents();
        initDnDs();
        initModels();
        initListeners();
        initMenus();
    }

    /**
     * Builds the widgets and the column chooser, then ends with initTableColumn. Because this runs
     * before initModels, m_taxonomySet is still null at that point and only the columns that need
     * no taxonomy are produced; taxonomyChanged runs initTableColumn again once a taxonomy
     * arrives.
     */
    private void initComponents() {
        // テーブル部の生成
        Frame parentFrame = (Frame) getRootWindow();
        // The root window is cast to Frame and given to the table panel; getRootWindow must
        // therefore return a Frame here.
        m_elemDeclListPanel = new ElementDeclListCommandEditPanel(parentFrame);
        // Edits made in the table do not change the model directly: the panel reports them as
        // command events to MyCommandListener, which executes them against the parent editor.
        m_elemDeclListPanel.setCommandListener(new MyCommandListener(getParent()));

        // 全体を格納するためのパネル
        m_panel = new JPanel(new BorderLayout());
        // The renderer shows each schema with its element count; the pane registers itself as
        // ItemListener, so picking a schema in the combo box calls itemStateChanged.
        m_renderer = new XBRLDocumentComboBoxRendererEx(this);
        m_sysIdPanel = new XBRLDocumentSelectPanel(m_renderer);
        m_sysIdPanel.addItemListener(this);
        m_tfAmp = new JTextField(); // 申し訳程度のAmp

        JPanel colSetPanel = createColSetPanel();

        // The search box replaces text in the same JTable, through a TableCellReplacer built on
        // it.
        m_table = m_elemDeclListPanel.getTable();
        TableCellReplacer tableCellRep = new TableCellReplacer(m_table, null, false);
        m_findElemPanel = new SearchBoxPanel(tableCellRep);

        // キーボードイベントの取得
        m_table.addKeyListener(new KeyAdapter() {
                // Ctrl+F pressed while the table has focus moves focus to the search box.
                public void keyPressed(KeyEvent evt) {
                    // Ctrl+F で検索ボックスへフォーカスを移す
                    if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F) {
                        m_findElemPanel.requestFocus();
                    }
                }
            }
            );

        // Layout of the top strip: schema combo box on top, Amp field in the middle with the
        // search box to its right, and the column settings button at the far right of the whole
        // strip.
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(m_sysIdPanel, BorderLayout.NORTH);
        northPanel.add(m_tfAmp, BorderLayout.CENTER);
        northPanel.add(m_findElemPanel, BorderLayout.EAST);

        JPanel top = new JPanel(new BorderLayout());
        top.add(northPanel, BorderLayout.CENTER);
        top.add(colSetPanel, BorderLayout.EAST);

        // 全体のレイアウト
        m_panel.add(m_elemDeclListPanel, BorderLayout.CENTER);
        m_panel.add(top, BorderLayout.NORTH);

        // Row selection and column selection both feed tableSelectionChanged, since the current
        // cell depends on both.
        m_lsListener = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                tableSelectionChanged();
            }

        };

        // Only column selection matters here; the other callbacks exist because the interface
        // requires them.
        m_tcListener = new TableColumnModelListener() {

            public void columnSelectionChanged(ListSelectionEvent e) {
                tableSelectionChanged();
            }

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
            }

        };

        // These two registrations are the ones pushListeners removes and popListeners restores
        // around every programmatic change to rows or columns.
        m_table.getSelectionModel().addListSelectionListener(m_lsListener);
        m_table.getColumnModel().addColumnModelListener(m_tcListener);

        // Tableの設定
        m_table.setPreferredScrollableViewportSize(new Dimension(2560, m_table.getPreferredScrollableViewportSize().height));
        // 自動リサイズ無効化
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // カラムの順序を変えられないようにする
        m_table.getTableHeader().setReorderingAllowed(false);
        // A popup-trigger press or release on the header opens the column settings menu; both
        // events are checked because Swing reports the popup trigger on press on some platforms
        // and on release on others.
        m_table.getTableHeader().addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e) {
                    showPopupMenu(e);
                }

                public void mouseReleased(MouseEvent e) {
                    showPopupMenu(e);
                }

            }
            );
        // The table's parent container gets the same listener, so a popup click outside the rows
        // but inside that container also opens the column settings menu.
        m_table.getParent().addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e) {
                    showPopupMenu(e);
                }

                public void mouseReleased(MouseEvent e) {
                    showPopupMenu(e);
                }

            }
            );

        // The auto-complete manager is optional; with no AutoCompleteManagerModel property the
        // user-attribute form is built with null.
        AutoCompleteManager acm = null;
        if (getParent().getProperty(AutoCompleteManagerModel.TYPE) != null) {
            acm = ((AutoCompleteManagerModel) getParent().getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
        }

        m_columnSelectParentPanel = new JPanel(new BorderLayout());
        m_labelColumnPanel = new LabelColumnPanel();
        m_refColumnPanel = new ReferenceColumnPanel();
        m_userAttrColumnPanel = new UserAttrEditPanel(acm);

        // 値入力は不可
        m_userAttrColumnPanel.setValueEditable(false);

        // Headings for the hidden-columns list and the displayed-columns list, placed in one row
        // of two cells in that order.
        JPanel headerPanel = new JPanel(new GridLayout(1, 2));
        headerPanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.notDisplayedColumns")));
        headerPanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.displayedColumns")));

        // Moving an entry between the two lists goes through selectItemRequested and
        // unselectItemRequested, which refuse entries in m_fixedColumnList.
        m_columnSelectPanel = new ListSelectionPanel(new ListItemSelectionStrategy() {

                public void selectItem(ListSelectionPanel listSelectionPanel, Object value) {
                    selectItemRequested(listSelectionPanel, value);
                }

                public void unselectItem(ListSelectionPanel listSelectionPanel, Object value) {
                    unselectItemRequested(listSelectionPanel, value);
                }

            }
            );

        // One renderer for both lists, so each entry shows the column's name and tooltip instead
        // of the column object's toString.
        TableColumnSelectionListCellRenderer renderer = new TableColumnSelectionListCellRenderer(this);
        m_columnSelectPanel.getSelectedListComponent().getListComponent().setCellRenderer(renderer);
        m_columnSelectPanel.getUnselectedListComponent().setCellRenderer(renderer);

        JPanel columnButtonPanel = new JPanel();
        // Opens the add-label-column dialog from inside the column settings dialog; the new column
        // lands only in the chooser lists.
        JButton addLabelColumn = new JButton(MessageCreator.createMessage("taxeditor.label.addLabelColumn"));
        addLabelColumn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    addLabelColumn();
                }

            }
            );
        // Opens the add-reference-column dialog; like the label button it changes only the chooser
        // lists.
        JButton addReferenceColumn = new JButton(MessageCreator.createMessage("taxeditor.label.addReferenceColumn"));
        addReferenceColumn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    addReferenceColumn();
                }

            }
            );
        // Opens the add-user-attribute-column dialog; like the other add buttons it changes only
        // the chooser lists.
        JButton addUserAttrColumn = new JButton(MessageCreator.createMessage("taxeditor.label.addUserAttrOfElemColumn"));
        addUserAttrColumn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    addUserAttrColumn();
                }

            }
            );
        // Refills both chooser lists with freshly built default columns for m_taxonomySet. The
        // change takes effect only if the settings dialog is then accepted; since the new column
        // objects are new instances, updateTableColumn will always rebuild the table after that.
        JButton initCButton = new JButton(MessageCreator.createMessage("taxeditor.label.initStatus"));
        initCButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    m_columnSelectPanel.setValues(getDefaultTableColumns(m_taxonomySet));
                    m_columnSelectPanel.setUnselectedValues(getDefaultUnTableColumns(m_taxonomySet));
                }

            }
            );

        columnButtonPanel.add(addLabelColumn);
        columnButtonPanel.add(addReferenceColumn);
        columnButtonPanel.add(addUserAttrColumn);
        columnButtonPanel.add(initCButton);

        m_columnSelectParentPanel.add(headerPanel, BorderLayout.NORTH);
        m_columnSelectParentPanel.add(m_columnSelectPanel, BorderLayout.CENTER);
        m_columnSelectParentPanel.add(columnButtonPanel, BorderLayout.SOUTH);

        // 変更不可のカラムの一覧
        m_fixedColumnList = new ArrayList();

        // 初期カラムのセット
        initTableColumn();
    }

    /**
     * Wraps a 20 by 20 icon button in its own panel so BorderLayout does not stretch it; the
     * button's action listener is added in initListeners.
     */
    private JPanel createColSetPanel() {
        JPanel panel = new JPanel();
        m_colSetBtn = new JButton(Icons.TABLE_SETTING_ICON);
        m_colSetBtn.setToolTipText(MessageCreator.createMessage("taxeditor.button.columnSetting"));
        m_colSetBtn.setPreferredSize(new Dimension(20, 20));
        panel.add(m_colSetBtn);
        return panel;
    }

    /**
     * The table accepts no drops (MyDropTargetListener rejects every drag and drop) but can start
     * drags that carry the selected element declarations.
     */
    private void initDnDs() {
        DropTargetListener dtListener = new MyDropTargetListener(this);
        // A DropTarget attaches itself to the component given in its constructor, so the new
        // object needs no stored reference.
        new DropTarget(m_table, DnDConstants.ACTION_COPY_OR_MOVE, dtListener, true);

        // ドラッグの際のマウス見た目を定義するリスナ
        DragSourceListener dsListener = new CursorDragSourceListener();

        // ドラッグジェスチャの認識
        DragGestureListener dgListener = new MyDragGestureListener(dsListener);
        // The default drag source recognises drag gestures on the table and calls
        // MyDragGestureListener, which starts the drag with dsListener for cursor feedback.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(m_table, DnDConstants.ACTION_COPY_OR_MOVE,
                                                                             dgListener);
    }

    /**
     * Reads shared objects from the parent editor's properties and creates the shared link
     * operators when none exist. setEditorView dereferences panels built in initComponents, so
     * this step must follow it.
     */
    private void initModels() {
        // このペインをリスナとして持つEditorの取得
        Editor parent = getParent();

        // 分類体系セットは未設定
        m_taxonomySet = null;

        // エディタVIEWモデルの取得
        EditorView editorView = TEUtils.getEditorView(parent);
        // With no view in the parent, a new EditorView is used so that no holder ever receives
        // null.
        if (editorView == null) {
            editorView = new EditorView();
        }
        setEditorView(editorView);

        // 分類体系編集可能フラグモデルの取得
        TaxonomyEditabilityModel taxonomyEditabilityModel = (TaxonomyEditabilityModel) parent.getProperty(TaxonomyEditabilityModel.TYPE);
        // Without an editability model in the parent, a new TaxonomyEditability instance is used.
        if (taxonomyEditabilityModel != null) {
            m_editability = taxonomyEditabilityModel.getTaxonomyEditability();
        } else {
            m_editability = new TaxonomyEditability();
        }

        // ラベルリンクオペレータを取得
        if (parent.getProperty(LinkOperator.TYPE_LABEL) != null) {
            // The first pane to run finds no operator, creates one, gives it the auto-complete
            // manager when there is one, and stores it in the parent so later panes reuse it.
            m_labelLinkOperator = (LabelLinkOperator) parent.getProperty(LinkOperator.TYPE_LABEL);
        } else {
            // The operator is created for this pane with the short argument shown, and its result
            // is cast to LabelLinkOperator.
            m_labelLinkOperator = (LabelLinkOperator) LinkOperatorImpl.createLinkOperator(this, (short) 4);
            if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
                AutoCompleteManager acm = ((AutoCompleteManagerModel) parent.getProperty(
                                                                           AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
                m_labelLinkOperator.setAutoCompleteManager(acm);
            }
            parent.setProperty(LinkOperator.TYPE_LABEL, m_labelLinkOperator);
        }

        // 参照リンクオペレータを設定する
        if (parent.getProperty(LinkOperator.TYPE_REFERENCE) != null) {
            // Same sharing scheme as the label operator, for reference links.
            m_refLinkOperator = (ReferenceLinkOperator) parent.getProperty(LinkOperator.TYPE_REFERENCE);
        } else {
            // Created with its own short argument and cast to ReferenceLinkOperator.
            m_refLinkOperator = (ReferenceLinkOperator) LinkOperatorImpl.createLinkOperator(this, (short) 5);
            if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
                AutoCompleteManager acm = ((AutoCompleteManagerModel) parent.getProperty(
                                                                           AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
                m_refLinkOperator.setAutoCompleteManager(acm);
            }
            parent.setProperty(LinkOperator.TYPE_REFERENCE, m_refLinkOperator);
        }

        // 省略時値決定オプションを取得
        m_defaultValueOption = TEUtils.getDefaultValueResolver(parent);

        // Find関係の設定
        m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(TEUtils.isUseRegexpEnabled(parent));
    }

    /**
     * Keeps the table panel, the reference and user-attribute panels and the combo renderer on the
     * same view. Existing columns are not touched here; columns take the view when they are
     * created or when editabilityChanged runs.
     */
    private void setEditorView(EditorView editorView) {
        m_editorView = editorView;
        m_elemDeclListPanel.setEditorView(editorView);
        m_refColumnPanel.setEditorView(editorView);
        m_userAttrColumnPanel.setEditorView(editorView);
        m_renderer.setEditorView(editorView);
    }

    /**
     * Registers for model selections and model events on the parent, plus the UI listeners that
     * need the widgets built by initComponents.
     */
    private void initListeners() {
        Editor parent = getParent();

        // モデル選択リスナの登録
        parent.getModelSelectionManager().addModelSelectionListener(this);
        // イベントリスナーの登録
        parent.getModelEventManager().addModelEventListener(this);

        // Applies a selection cached by modelSelectionChanged while the pane was hidden, once the
        // root panel is shown.
        getComponent().addComponentListener(new ComponentAdapter() {

                public void componentShown(ComponentEvent e) {
                    ElementDeclListTableEditorPane.this.componentShown();
                }

            }
            );

        // A JTextField fires an action event when Enter is pressed, so text typed in the Amp field
        // is written only on Enter.
        m_tfAmp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ampTextChanged();
                }
            }
            );

        m_colSetBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    setColumns();
                }

            }
            );

        // The supporter is created here, after the pane is already registered for model events; it
        // is given this pane as its SequenceCommandExecutor.
        m_seqComSupporter = new SequenceCommandSupporter();
        m_seqComSupporter.setExecutor(this);

    }

    /**
     * The view-menu entry and the header popup both open setColumns; the table popup gets copy,
     * cut and paste through ElementDeclListTableCopySupport.
     */
    private void initMenus() {
        Editor parent = getParent();

        // メニューの設定
        DefaultMenuProvider provider = new DefaultMenuProvider();
        // 表示メニュー
        ViewMenuInfo viewMenu = new ViewMenuInfo();
        provider.addMenu(viewMenu);
        // 状態設定メニュー
        DefaultMenuItemInfo colSetMenuItem = new ElemDeclListTableColSetMenuItemInfo();
        viewMenu.addChild(colSetMenuItem);
        colSetMenuItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    setColumns();
                }
            }
            );
        // The provider is handed to the parent's menu manager, which then owns the view menu
        // entry.
        parent.getMenuManager().addMenuProvider(provider);

        // ヘッダ用ポップアップメニュー
        m_popupMenuForHeader = new JPopupMenu();
        JMenuItem item = new JMenuItem(MessageCreator.createMessage("taxeditor.label.columnSetting"));
        item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setColumns();
                }
            }
            );
        m_popupMenuForHeader.add(item);

        // テーブル用ポップアップメニュー
        m_popupMenuForTable = new JPopupMenu();
        // The constructor passes the table and this menu to CutAndPasteSupport and registers
        // itself as the handler, so the pane keeps no reference to it.
        new ElementDeclListTableCopySupport(this, m_popupMenuForTable);

    }

    /**
     * Scans the rows in order and selects the first one holding the very same instance (==), so an
     * equal but distinct object is not found. When no row matches the selection is cleared;
     * modelSelectionChanged passes null to clear it.
     */
    public void selectElementDecl(ElementDecl selection) {
        int count = m_elemDeclListPanel.getRowCount();

        for (int i = 0; i < count; i++) {
            if (m_elemDeclListPanel.getElementDecl(i) == selection) {
                // 選択された要素と同一のものをテーブルから見つけたら選択
                JTableUtils.select(m_table, i);
                return;
            }
        }

        m_table.clearSelection();
    }

    /**
     * Returns the root panel, which is also the parent for the columns and the dialogs built here.
     */
    public Component getComponent() {
        return m_panel;
    }

    ////////////////////////////////////////////////////////////////
    // interface SequenceCommandExecutor
    ////////////////////////////////////////////////////////////////
    /** シーケンスの終了を通知する．
     *
     * <p>このメソッドではシーケンス中に追加された ElementDeclModel
     * の一覧を elementDeclsUpdated() で反映する．</p>
     *
     */
    public void sequenceEnded() {
        // Copying into an array first lets the finally clause empty the buffer even if
        // elementDeclsUpdated throws, so the next sequence starts with an empty list. Example:
        // changes to A, B, then A again during one sequence arrive as the array [A, B, A] in a
        // single call.
        if (m_elemDeclModelList.size() > 0) {
            try {
                ElementDeclModel[] model = new ElementDeclModel[m_elemDeclModelList.size()];
                m_elemDeclModelList.toArray(model);

                // シーケンス中に更新された要素定義を反映
                elementDeclsUpdated(
                                    model);
            } finally {
                m_elemDeclModelList.clear();
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    // interface ModelEventListener
    ////////////////////////////////////////////////////////////////
    /**
     * 指定された Model が影響を受けるイベントが発生したことを表します。
     * @param eventSource 現在処理している編集可能なオブジェクト
     * @param model イベントを起こしたモデル
     * @param type 発生したイベントの種類
     */
    public void eventOccurred(Object eventSource, Model model, ModelEventType type) {
        // シーケンスの監視
        m_seqComSupporter.eventOccurred(eventSource, model, type);

        // Events this pane raised itself are ignored (eventSource != this) since the table already
        // shows them. Outside a command sequence the row is redrawn at once; inside one, the model
        // is queued and drawn when sequenceEnded runs.
        if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) && (eventSource != this)) {
            if (m_seqComSupporter.isSequenceEnded()) {
                elementDeclUpdated((ElementDeclModel) model);
            } else {
                m_elemDeclModelList.add(model);
            }

        } else if (model.isModelTypeSupported(ElementDeclUserAttrModel.TYPE) && (eventSource != this)) {
            // A change to a user attribute is handled as a change of its owning element
            // declaration, queued or drawn the same way.
            ElementDeclModel elemDeclModel =
                ((ElementDeclUserAttrModel) model).getElementDeclModel();
            if (m_seqComSupporter.isSequenceEnded()) {
                elementDeclUpdated(elemDeclModel);
            } else {
                m_elemDeclModelList.add(elemDeclModel);
            }

        } else if (type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ADDED) ||
                   type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_REMOVED) ||
                   type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED)) {
            // Role type additions, removals and edits refresh the label or reference candidates
            // and may drop columns that use roles no longer offered.
            roleTypeChanged((RoleTypeModel) model);

        } else if (type.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_ADDED) ||
                   type.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_REMOVED) ||
                   type.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_CHANGED)) {
            // Arcrole type changes are handled the same way as role type changes, keyed on the arc
            // elements they are used on.
            arcroleTypeChanged((ArcroleTypeModel) model);

        } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_CHANGED) && (eventSource != this)) {

            // Here XML_SCHEMA_CHANGED comes with a more specific element event. Additions and
            // removals first refresh the reference candidates, then reload every row; a moved
            // element is reselected after the reload; content-model changes do not reload.
            if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)) {
                elementDeclAdded((ElementDeclModel) model);
                schemaUpdated((XMLSchemaModel) model);
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED)) {
                elementDeclRemoved((ElementDeclModel) model);
                schemaUpdated((XMLSchemaModel) model);
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED)) {
                // スキーマ内に変更が起きたので再描画は必要
                schemaUpdated((XMLSchemaModel) model);
                // ただし「移動」されたものはそのまま選択する
                selectElementDecl(((ElementDeclModel) model).getElementDecl());
            } else if (!model.isModelTypeSupported(ContentModelModel.TYPE)) {
                // コンテントモデルの変更の際には再描画不要
                schemaUpdated((XMLSchemaModel) model);
            }

        } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
                   type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
            // スキーマが追加・削除された
            taxonomyChanged((TaxonomySetModel) model);

        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
                   type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            // 分類体系が読み込まれたか,マージされた
            taxonomyChanged((TaxonomySetModel) model);

        } else if (type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
                   type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
                   type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
            // ラベルリンクが編集された,追加された,削除された
            LabelLinkModificationModel llm = (LabelLinkModificationModel) model;
            // Column discovery runs first, since labelLinkChanged may add a column, and the row
            // refresh follows so the element's cell in that new column is drawn.
            LabelLink labelLink = llm.getLabelLink();
            ElementDecl ed = llm.getElementDecl();
            labelLinkChanged(labelLink, ed, llm.getLabel());

            // 変更された(追加された,削除された)要素に関して要素定義は変更されるので
            elementDeclUpdated(new ElementDeclModel(ed));

        } else if (type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED) ||
                   type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_ADDED) ||
                   type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED) ||
                   type.isEventTypeSupported(ReferenceLinkModificationModel.PART_EDITED) ||
                   type.isEventTypeSupported(ReferenceLinkModificationModel.PART_ADDED) ||
                   type.isEventTypeSupported(ReferenceLinkModificationModel.PART_REMOVED)) {
            // 参照リンクが編集された,追加された,削除された
            ReferenceLinkModificationModel rlm = (ReferenceLinkModificationModel) model;
            // Same order as for label links: add any new part column, then redraw the element's
            // row.
            ReferenceLink refLink = rlm.getReferenceLink();
            ElementDecl ed = rlm.getElementDecl();
            referenceLinkChanged(refLink, ed, rlm.getReference(), rlm.getPart());

            // 変更された(追加された,削除された)要素に関して要素定義は変更されるので
            elementDeclUpdated(new ElementDeclModel(ed));

        } else if (type.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {

            // ラベルリンクまたは参照リンクの中の要素の位置が変わった
            LocatorModel lm = (LocatorModel) model;
            // Locator events carry the link model; only label-link and part models are handled,
            // other link models leave the table as it is.
            LinkModel lkModel = lm.getLinkModel();

            if (lkModel instanceof LabelLinkModel) {
                // ラベルリンクの中の要素の位置が変わった場合
                LabelLinkModel ll = (LabelLinkModel) lkModel;
                LabelLink labelLink = ll.getLabelLink();
                ElementDecl ed = ll.getElementDecl();
                labelLinkChanged(labelLink, ed, ll.getLabel());

                // 変更された(追加された,削除された)要素に関して要素定義は変更されるので
                elementDeclUpdated(new ElementDeclModel(ed));

            } else if (lkModel instanceof PartModel) {
                // 参照リンクの中の要素の位置が変わった場合
                PartModel pm = (PartModel) lkModel;
                ReferenceLink referenceLink = pm.getReferenceLink();
                ElementDecl ed = pm.getElementDecl();
                referenceLinkChanged(referenceLink, ed, pm.getReference(), pm.getPart());

                // 変更された(追加された,削除された)要素に関して要素定義は変更されるので
                elementDeclUpdated(new ElementDeclModel(ed));
            }

        } else if (type.isEventTypeSupported(ArcModel.ARC_CHANGED)) {

            // ラベルリンクまたは参照リンクのアークが変わった
            ArcModel arcModel = (ArcModel) model;
            // Arc events are routed exactly like locator events.
            LinkModel lkModel = arcModel.getLinkModel();

            if (lkModel instanceof LabelLinkModel) {
                // ラベルリンクのアークが変わった場合
                LabelLinkModel ll = (LabelLinkModel) lkModel;
                LabelLink labelLink = ll.getLabelLink();
                ElementDecl ed = ll.getElementDecl();
                labelLinkChanged(labelLink, ed, ll.getLabel());

                // 変更された(追加された,削除された)要素に関して要素定義は変更されるので
                elementDeclUpdated(new ElementDeclModel(ed));

            } else if (lkModel instanceof PartModel) {
                // 参照リンクのアークが変わった場合
                PartModel pm = (PartModel) lkModel;
                ReferenceLink referenceLink = pm.getReferenceLink();
                ElementDecl ed = pm.getElementDecl();
                referenceLinkChanged(referenceLink, ed, pm.getReference(), pm.getPart());

                // 変更された(追加された,削除された)要素に関して要素定義は変更されるので
                elementDeclUpdated(new ElementDeclModel(ed));
            }

        } else if (type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED) ||
                   type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO)) {
            // Only active with CONSORTIUM_FUNCTION_ENABLED; a replaced label or reference link
            // redraws its element's row but adds no columns.
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                // ラベルリンクまたは参照リンクのリンク情報が置き換わった

                LinkModel lkModel = ((LinkInformationModel) model).getLinkModel();
                if (lkModel instanceof LabelLinkModel) {
                    // ラベルリンクが置き換わった
                    LabelLinkModel ll = (LabelLinkModel) lkModel;
                    ElementDecl ed = ll.getElementDecl();
                    elementDeclUpdated(new ElementDeclModel(ed));

                } else if (lkModel instanceof ReferenceLinkModel) {
                    // 参照リンクが置き換わった
                    ReferenceLinkModel rl = (ReferenceLinkModel) lkModel;
                    ElementDecl ed = rl.getElementDecl();
                    elementDeclUpdated(new ElementDeclModel(ed));
                }
            }

        } else if (type.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)) {
            // ロールタイプが編集された場合
            if (m_taxonomySet != null) {
                // A linkbase role edit walks every schema and linkbase of the current taxonomy
                // looking for role/language keys without a column yet.
                xlinkRoleChanged(m_taxonomySet);
            }
        }

        // This check is separate from the chain above, so a TAXONOMY_LOADED event both reloads
        // rows in taxonomyChanged and rebuilds the combo box here. The model of these four event
        // types is cast to TaxonomySetModel.
        if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
            type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
            type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED) ||
            type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) {

            // ドキュメント選択肢の更新
            TaxonomySet taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();
            updateDocumentCandidates(taxonomySet);
        }

        // A third, independent chain for view, editability, default-value and find options, so
        // these can be handled in the same call as an event matched above.
        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {

            // エディタVIEWの変更
            setEditorView(((EditorViewModel) model).getEditorView());
            updateEditorView();

        } else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {

            // 分類体系の編集可否の変更
            m_editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
            // Columns get the new flags before the rows are refreshed, so the redraw already uses
            // the new editability.
            editabilityChanged();
            updateEditability();

        } else if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) &&
                   eventSource != this) {

            // 省略時値決定方法の変更ではここでは何もしない

        } else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {

            // 正規表現使用オプションが変更された場合
            FindOptionModel m = (FindOptionModel) model;
            // Keeps the search box's regular-expression setting in step with the shared find
            // option.
            m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(m.isUseRegexp());
        }
    }

    ////////////////////////////////////////////////////////////////
    // interface ItemListener
    ////////////////////////////////////////////////////////////////
    /**
     * リスナ登録された JComboBox での選択が変更された時に発生されます。
     * @param e 発生されたイベント
     */
    public void itemStateChanged(ItemEvent e) {
        // Item が選択されたエベントのみ処理
        if (e.getStateChange() != ItemEvent.SELECTED) {
            // JComboBox reports DESELECTED for the old item and SELECTED for the new one; only
            // SELECTED is acted on so each change is handled once.
            return;
        }

        // ドキュメントの選択が変更された場合
        documentSelectionChanged();
    }

    ////////////////////////////////////////////////////////////////
    // interface ModelSelectionListener
    ////////////////////////////////////////////////////////////////

    /**
     * このエディタに対するモデル選択が行われた時に呼び出されます。
     * @param eventSource 対象
     * @param model 選択されたモデル
     */
    public void modelSelectionChanged(Object eventSource, Model model) {
        // The flag stays false until the end of the method so that selecting the row here does not
        // make tableSelectionChanged send the selection back out.
        m_dispathSelectionEvent = false;

        // Selections this pane raised itself are ignored. When the pane is hidden the model is
        // cached and componentShown applies it later.
        if (model.isModelTypeSupported(ElementDeclModel.TYPE) && (eventSource != this)) {

            ElementDeclModel elemDeclModel = (ElementDeclModel) model;
            ElementDecl elemDecl = elemDeclModel.getElementDecl();

            if (getComponent().isShowing()) {
                selectElementDecl(elemDecl);
            } else {
                m_elemDeclModelSelectionCache = elemDeclModel;
            }

        } else if ((model.isModelTypeSupported(AttrDeclModel.TYPE) ||
                    model.isModelTypeSupported(DerivedTypeModel.TYPE) ||
                    model.isModelTypeSupported(GroupDeclModel.TYPE) ||
                    model.isModelTypeSupported(DerivedTypeModel.TYPE)) && (eventSource != this)) {

            // Selecting an attribute, derived type or group declaration elsewhere clears the row
            // selection, or caches a model wrapping null that componentShown turns into a cleared
            // selection.
            if (getComponent().isShowing()) {
                selectElementDecl(null);
            } else {
                m_elemDeclModelSelectionCache = new ElementDeclModel(null);
            }

        }

        // Restored on the normal path only; an exception thrown above would leave outgoing
        // selection events switched off.
        m_dispathSelectionEvent = true;
        return;
    }

    ////////////////////////////////////////////////////////////////
    // Event Handlers
    ////////////////////////////////////////////////////////////////

    protected void schemaSelectionChanged(XMLSchemaModel xmlSchemaModel) {
        // A null schema does nothing. The combo box is updated only when the schema is one of its
        // candidates, and updateDocumentCandidates adds only non-standard schemas.
        XMLSchema schema = xmlSchemaModel.getXMLSchema();
        if (schema != null) {
            // スキーマの選択変更に応じて選択を変更
            showSchema(schema);

            // コンボボックスの修正
            if (m_sysIdPanel.containsDocumentCandidate(schema)) {
                m_sysIdPanel.setSelectedDocument(schema);
            }
        }
    }

    /**
     * Returns early when the selected row already belongs to the schema, which keeps a combo box
     * update caused by tableSelectionChanged from moving the selection back to that schema's first
     * row. Otherwise the first row owned by the schema is selected.
     */
    private void showSchema(XMLSchema schema) {
        if ((schema == null) || (schema == getSelectedSchema())) {
            return;
        }

        // -1 means no row belongs to the schema, in which case the selection is left alone.
        int firstIndex = -1;

        int count = m_elemDeclListPanel.getElementDeclCount();

        for (int ei = 0; ei < count; ei++) {
            ElementDecl elemDecl = m_elemDeclListPanel.getElementDecl(ei);

            if (elemDecl.getOwnerXMLSchema() == schema) {
                // テーブル上の先頭の要素定義を選択
                firstIndex = ei;
                break;
            }
        }

        // The index comes from the panel's element count and is also checked against the table's
        // row count before selecting.
        if ((firstIndex >= 0) && (firstIndex < m_table.getRowCount())) {
            JTableUtils.select(m_table, firstIndex);
        }
    }

    /**
     * Owner schema of the selected row, or null when no row is selected.
     */
    private XMLSchema getSelectedSchema() {
        ElementDecl elemDecl = m_elemDeclListPanel.getSelectedElementDecl();
        return (elemDecl != null) ? elemDecl.getOwnerXMLSchema() : null;
    }

    /**
     * Redraws one row. A non-abstract part declaration also feeds the reference form's candidates,
     * so those candidates are rebuilt from its taxonomy and all header names are refreshed from
     * the table. A model wrapping null only refreshes the Amp field.
     */
    protected void elementDeclUpdated(ElementDeclModel elemDeclModel) {
        ElementDecl ed = elemDeclModel.getElementDecl();
        if (ed != null) {
            m_elemDeclListPanel.elementDeclUpdated(ed);

            // 部品要素の場合は参照列の候補を再構築
            if (!ed.isAbstract() && ed.isPartDecl()) {
                TaxonomySet taxonomySet = ed.getOwnerXMLSchema().getOwnerTaxonomySet();
                m_refColumnPanel.initCandidates(taxonomySet);

                // カラム名の更新
                updateTableColumnName();
            }
        }
        updateAmp();
    }

    /**
     * Batch version used at the end of a command sequence: one panel update and at most one
     * candidate rebuild for the whole batch. Example: for [A (part), B, C (part)] the taxonomy is
     * taken from A and initCandidates runs once.
     */
    protected void elementDeclsUpdated(ElementDeclModel[] elemDeclModels) {
        // 該当要素定義の更新
        TaxonomySet taxonomySet = null;

        ElementDecl[] elemDecls = new ElementDecl[elemDeclModels.length];
        for (int i = 0; i < elemDeclModels.length; i++) {
            elemDecls[i] = elemDeclModels[i].getElementDecl();
            if (taxonomySet == null && !elemDecls[i].isAbstract() && elemDecls[i].isPartDecl()) {
                taxonomySet = elemDecls[i].getOwnerXMLSchema().getOwnerTaxonomySet();
            }
        }

        if (elemDecls.length > 0) {
            m_elemDeclListPanel.elementDeclsUpdated(elemDecls);

            // 部品要素が含まれていた場合は参照カラムを更新する
            if (taxonomySet != null) {
                m_refColumnPanel.initCandidates(taxonomySet);

                // カラム名の更新
                updateTableColumnName();
            }
        }

        updateAmp();
    }

    /**
     * Only refreshes the reference candidates when a non-abstract part declaration is added; the
     * caller reloads the rows afterwards through schemaUpdated.
     */
    protected void elementDeclAdded(ElementDeclModel elemDeclModel) {
        ElementDecl ed = elemDeclModel.getElementDecl();
        if (ed != null) {
            // 部品要素(抽象でない)の場合には要素追加されるたびに参照カラムの候補一覧を再構成する
            if ((!ed.isAbstract()) && (ed.isPartDecl())) {
                TaxonomySet taxonomySet = ed.getOwnerXMLSchema().getOwnerTaxonomySet();
                m_refColumnPanel.initCandidates(taxonomySet);
            }
        }
    }

    /**
     * Mirror of elementDeclAdded for removals; the rows are reloaded afterwards by schemaUpdated.
     */
    protected void elementDeclRemoved(ElementDeclModel elemDeclModel) {
        ElementDecl ed = elemDeclModel.getElementDecl();
        if (ed != null) {
            // 部品要素(抽象でない)の場合には要素削除されるたびに参照カラムの候補一覧を再構成する
            if ((!ed.isAbstract()) && (ed.isPartDecl())) {
                TaxonomySet taxonomySet = ed.getOwnerXMLSchema().getOwnerTaxonomySet();
                m_refColumnPanel.initCandidates(taxonomySet);
            }
        }
    }

    /**
     * The schema argument is not used: every row of every non-standard schema is reloaded.
     */
    protected void schemaUpdated(XMLSchemaModel xmlSchemaModel) {
        updateElementDeclList();
    }

    /**
     * Replaces the taxonomy and drops the cached selection, which may point into the old one, then
     * rebuilds the form candidates, resets both column lists to the defaults (discarding the
     * user's column choices) and reloads the rows.
     */
    protected void taxonomyChanged(TaxonomySetModel model) {
        m_taxonomySet = model.getTaxonomySet();
        m_elemDeclModelSelectionCache = null;

        m_labelColumnPanel.initCandidates(m_taxonomySet);
        m_refColumnPanel.initCandidates(m_taxonomySet);

        initTableColumn();

        updateElementDeclList();
    }

    /**
     * For each link information entry of this label, a (link role, arcrole, label role, language)
     * key found in neither list becomes a new displayed label column placed after the last
     * existing label column; with CONSORTIUM_FUNCTION_ENABLED a matching system-id column is added
     * hidden. The chooser and table are updated once after the loop, and the language list is
     * refreshed if the language is new.
     */
    protected void labelLinkChanged(LabelLink link, ElementDecl elemDecl, Label label) {
        // リンクの変更時に呼び出される
        // 新しい列を作成する必要がないかチェックする

        String lang = label.getLanguage();

        // ラベルリンク内、ラベルに関するすべてのリンク情報を取得
        LinkInformationList infoList = link.getLinkInformationList(elemDecl, label);
        int size = infoList.size();

        boolean columnChanged = false;
        for (int i = 0; i < size; i++) {
            LinkInformation info = infoList.get(i);
            String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
            String arcrole = info.getArc().getArcrole();
            String labelRole = info.getDestLocator().getRole();

            // Entries missing any part of the key are skipped, since the column is identified by
            // all four values.
            if (xLinkRole != null && arcrole != null && labelRole != null && lang != null) {

                // Checking the hidden list too keeps a column the user has hidden from coming back
                // as a displayed one.
                if (hasSameLabelColumn(m_columnList, xLinkRole, arcrole, labelRole, lang) ||
                    hasSameLabelColumn(m_unColumnList, xLinkRole, arcrole, labelRole, lang)) {
                    continue;
                }


                // 同じカラムがリスト内にまだ無い場合には, 追加する
                int index = getLastLabelItemIndex(m_columnList);
                ElementDeclLabelColumn column = new ElementDeclLabelColumn(xLinkRole,
                                                                           arcrole,
                                                                           labelRole,
                                                                           lang,
                                                                           getComponent(),
                                                                           m_labelLinkOperator);
                column.setTaxonomyEditability(m_editability);
                column.setEditorView(m_editorView);
                // Example: with [Name, Id, Label ja, Label en, TypeNS, ...], getLastLabelItemIndex
                // returns 3 and the new column goes to index 4. With no label column the index is
                // -1, so the column is inserted at index 0, the front.
                m_columnList.add(index + 1, column);

                if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                    // なおシステムIDカラムも追加
                    ElementDeclLabelSysIdColumn sysIdColumn = new ElementDeclLabelSysIdColumn(xLinkRole,
                                                                                              arcrole,
                                                                                              labelRole,
                                                                                              lang,
                                                                                              getComponent(),
                                                                                              m_labelLinkOperator);
                    sysIdColumn.setTaxonomyEditability(m_editability);
                    sysIdColumn.setEditorView(m_editorView);
                    m_unColumnList.add(sysIdColumn);
                }

                columnChanged = true;
            }
        }

        // One chooser update and one table rebuild per call, however many columns the loop added.
        if (columnChanged) {
            m_columnSelectPanel.setValues(m_columnList);
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                m_columnSelectPanel.setUnselectedValues(m_unColumnList);
            }
            updateTableColumn();
        }

        // ラベル列の言語一覧が変わったので対応
        if (!m_labelColumnPanel.getLanguageCandidates().contains(lang)) {
            // The language candidates are rebuilt from the element's taxonomy only when this
            // label's language is not yet offered.
            TaxonomySet taxonomySet = elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
            m_labelColumnPanel.initCandidates(taxonomySet);
        }
    }

    /**
     * Works like labelLinkChanged but for reference parts. The part's element declaration is
     * looked up by namespace and local name, and the schema and declaration are created in the
     * taxonomy set when missing so the column has an ElementDecl to key on. A null part does
     * nothing.
     */
    protected void referenceLinkChanged(ReferenceLink link, ElementDecl elemDecl, Reference ref, Part part) {
        // リンクの変更時に呼び出される
        // 新しい列を作成する必要がないかチェックする
        if (part == null) {
            return;
        }

        TaxonomySet taxonomySet = elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        // A schema for the part's namespace is looked up first and created with that target
        // namespace when there is none.
        XMLSchema schema = taxonomySet.getXMLSchema(part.getNamespaceURI());
        if (schema == null) {
            // スキーマが存在しない場合は作成する
            schema = taxonomySet.createXMLSchema();
            schema.setTargetNamespace(part.getNamespaceURI());
        }

        // The declaration is created and added to the schema when the local name is not found;
        // this changes the taxonomy, not only the table.
        ElementDecl linkPartDecl = schema.getElementDeclByName(part.getLocalName());
        if (linkPartDecl == null) {
            // 要素定義が存在しない場合は作成する
            linkPartDecl = schema.createElementDecl();
            linkPartDecl.setName(part.getLocalName());
            schema.addElementDecl(linkPartDecl);
        }


        // 参照リンク内の要素に対するすべて の Arc を取得
        LinkInformationList infoList = link.getLinkInformationList(elemDecl, ref);
        int size = infoList.size();

        boolean columnChanged = false;
        for (int i = 0; i < size; i++) {
            LinkInformation info = infoList.get(i);
            String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
            String arcrole = info.getArc().getArcrole();
            String partRole = info.getDestLocator().getRole();

            // The part element is always set here, so only the three role strings need checking.
            if (xLinkRole != null && arcrole != null && partRole != null) {

                if (hasSamePartColumn(m_columnList, xLinkRole, arcrole, partRole, linkPartDecl) ||
                    hasSamePartColumn(m_unColumnList, xLinkRole, arcrole, partRole, linkPartDecl)) {
                    continue;
                }


                // 同じカラムがリスト内にまだ無い場合には,追加する
                int index = getLastPartItemIndex(m_columnList);
                // New part columns go after the last part column; with none they go after the last
                // label column, and with neither (index -1) they go to the front.
                if (index < 0) {
                    index = getLastLabelItemIndex(m_columnList);
                }

                ElementDeclPartColumn column = new ElementDeclPartColumn(xLinkRole,
                                                                         arcrole,
                                                                         partRole,
                                                                         linkPartDecl,
                                                                         getComponent(),
                                                                         m_refLinkOperator);
                column.setTaxonomyEditability(m_editability);
                column.setEditorView(m_editorView);
                m_columnList.add(index + 1, column);

                if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                    // システムIDカラムも追加
                    ElementDeclPartSysIdColumn sysIdColumn = new ElementDeclPartSysIdColumn(xLinkRole,
                                                                                            arcrole,
                                                                                            partRole,
                                                                                            linkPartDecl,
                                                                                            getComponent(),
                                                                                            m_refLinkOperator);
                    sysIdColumn.setTaxonomyEditability(m_editability);
                    sysIdColumn.setEditorView(m_editorView);
                    m_unColumnList.add(sysIdColumn);
                }

                columnChanged = true;
            }
        }

        if (columnChanged) {
            m_columnSelectPanel.setValues(m_columnList);
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                m_columnSelectPanel.setUnselectedValues(m_unColumnList);
            }
            updateTableColumn();
        }
    }

    // ロールタイプが編集された時に呼び出される
    protected void xlinkRoleChanged(TaxonomySet taxonomySet) {

        // XMLSchema上にxlink構造があるか確認する
        XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
        // Walks every schema and then every linkbase list of the taxonomy, checking each link
        // information entry for a key without a column yet.
        int size = schemaList.size();
        for (int i = 0; i < size; i++) {
            XBRLDocument schema = schemaList.get(i);
            xlinkRoleChanged(schema);
        }

        // Visits the linkbase lists for every type code from 0 through 5 inclusive.
        for (short j = 0; j <= 5; j++) {
            XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(j);
            int linkbaseSize = linkbaseList.size();
            for (int i = 0; i < linkbaseSize; i++) {
                XBRLDocument linkbase = linkbaseList.get(i);
                xlinkRoleChanged(linkbase);
            }
        }

    }

    /**
     * Checks every extended link declared in one document.
     */
    protected void xlinkRoleChanged(XBRLDocument linkbase) {
        XLinkDeclList linkList = linkbase.getXLinkDecls();
        int size = linkList.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl link = linkList.get(i);
            xlinkRoleChanged(link);
        }
    }

    /**
     * Checks every link information entry of one extended link.
     */
    protected void xlinkRoleChanged(XLinkDecl link) {
        LinkInformationList infoList = link.getLinkInformationList();
        int size = infoList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation info = infoList.get(i);
            xlinkRoleChanged(info);
        }
    }

    /**
     * Entries of type 4 have their destination cast to Label and handled like labelLinkChanged;
     * entries of type 5 have it cast to Reference and each of its parts handled like
     * referenceLinkChanged; other types are ignored. Unlike those handlers, this path updates the
     * chooser and table after each new column.
     */
    protected void xlinkRoleChanged(LinkInformation info) {
        XBRLDocument doc = info.getArc().getOwnerXLinkDecl().getOwnerDocument();
        TaxonomySet taxonomySet = XWandUtils.getRelatedTaxonomySet(doc);

        if (info.getLinkType() == 4) {
            Label label = (Label) info.getDestLocator().getReferencedResource();
            // A locator whose referenced resource cannot be resolved yields null and is skipped.
            if (label == null) {
                return;
            }
            String lang = label.getLanguage();

            String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
            String arcrole = info.getArc().getArcrole();
            String labelRole = info.getDestLocator().getRole();
            boolean columnChanged = false;
            if (xLinkRole != null && arcrole != null && labelRole != null && lang != null &&
                !hasSameLabelColumn(m_columnList, xLinkRole, arcrole, labelRole, lang) &&
                !hasSameLabelColumn(m_unColumnList, xLinkRole, arcrole, labelRole, lang)) {

                // 同じカラムがリスト内にまだ無い場合には,追加する
                int index = getLastLabelItemIndex(m_columnList);
                ElementDeclLabelColumn column = new ElementDeclLabelColumn(xLinkRole,
                                                                           arcrole,
                                                                           labelRole,
                                                                           lang,
                                                                           getComponent(),
                                                                           m_labelLinkOperator);
                column.setTaxonomyEditability(m_editability);
                column.setEditorView(m_editorView);
                m_columnList.add(index + 1, column);

                if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                    // なおシステムIDカラムも追加
                    ElementDeclLabelSysIdColumn sysIdColumn = new ElementDeclLabelSysIdColumn(xLinkRole,
                                                                                              arcrole,
                                                                                              labelRole,
                                                                                              lang,
                                                                                              getComponent(),
                                                                                              m_labelLinkOperator);
                    sysIdColumn.setTaxonomyEditability(m_editability);
                    sysIdColumn.setEditorView(m_editorView);
                    m_unColumnList.add(sysIdColumn);
                }

                columnChanged = true;
            }
            if (columnChanged) {
                m_columnSelectPanel.setValues(m_columnList);
                if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                    m_columnSelectPanel.setUnselectedValues(m_unColumnList);
                }
                updateTableColumn();
            }

            // ラベル列の言語一覧が変わったので対応
            if (!m_labelColumnPanel.getLanguageCandidates().contains(lang)) {
                // The language candidates come from the taxonomy related to the document that owns
                // the arc.
                m_labelColumnPanel.initCandidates(taxonomySet);
            }
        } else if (info.getLinkType() == 5) {

            Reference ref = (Reference) info.getDestLocator().getReferencedResource();
            if (ref == null) {
                return;
            }

            PartList parts = ref.getParts();
            int size = parts.size();
            for (int j = 0; j < size; j++) {
                Part part = parts.get(j);
                // Parts whose element declaration is not in the taxonomy are skipped here; this
                // path creates no schemas or declarations.
                ElementDecl linkPartDecl = taxonomySet.getElementDecl(part.getNamespaceURI(), part.getLocalName());
                if (linkPartDecl == null) {
                    continue;
                }

                boolean columnChanged = false;
                String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
                String arcrole = info.getArc().getArcrole();
                String partRole = info.getDestLocator().getRole();

                // 同じカラムがリスト内にまだ無い場合には,追加する
                if (xLinkRole != null && arcrole != null && partRole != null) {

                    if (hasSamePartColumn(m_columnList, xLinkRole, arcrole, partRole, linkPartDecl) ||
                        hasSamePartColumn(m_unColumnList, xLinkRole, arcrole, partRole, linkPartDecl)) {
                        continue;
                    }


                    int index = getLastPartItemIndex(m_columnList);
                    if (index < 0) {
                        index = getLastLabelItemIndex(m_columnList);
                    }

                    ElementDeclPartColumn column = new ElementDeclPartColumn(xLinkRole,
                                                                             arcrole,
                                                                             partRole,
                                                                             linkPartDecl,
                                                                             getComponent(),
                                                                             m_refLinkOperator);
                    column.setTaxonomyEditability(m_editability);
                    column.setEditorView(m_editorView);
                    m_columnList.add(index + 1, column);

                    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                        // システムIDカラムも追加
                        ElementDeclPartSysIdColumn sysIdColumn = new ElementDeclPartSysIdColumn(xLinkRole,
                                                                                                arcrole,
                                                                                                partRole,
                                                                                                linkPartDecl,
                                                                                                getComponent(),
                                                                                                m_refLinkOperator);
                        sysIdColumn.setTaxonomyEditability(m_editability);
                        sysIdColumn.setEditorView(m_editorView);
                        m_unColumnList.add(sysIdColumn);
                    }

                    columnChanged = true;
                }

                if (columnChanged) {
                    m_columnSelectPanel.setValues(m_columnList);
                    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                        m_columnSelectPanel.setUnselectedValues(m_unColumnList);
                    }
                    updateTableColumn();
                }
            }
        }
    }

    // エディタVIEWの変更が呼び出された時
    protected void updateEditorView() {
        // 画面全体の再描画が必要
        JTableUtils.fireAllTableRowsUpdated(m_table);
        // Every row is redrawn since the view change can alter any cell, and the Amp field text
        // follows.
        updateAmp();
    }

    /**
     * Redraws all rows since cells may render differently once editability changes, then refreshes
     * the Amp field.
     */
    protected void updateEditability() {
        // 編集可否に関係なくテーブル上の表示が変わるのでテーブル全体を更新する必要がある
        JTableUtils.fireAllTableRowsUpdated(m_table);

        updateAmp();
    }

    /**
     * Records the new current cell, refreshes the Amp field, and when the selected element
     * actually changed announces it to other views and moves the combo box to its schema.
     */
    protected void tableSelectionChanged() {
        ElementDecl lastSelection = m_currentElemDecl;
        m_currentElemDecl = m_elemDeclListPanel.getSelectedElementDecl();
        m_currentColumn = m_elemDeclListPanel.getSelectedColumn();

        updateAmp();

        // Nothing is announced while m_dispathSelectionEvent is false, nor when the selection
        // became empty or the same element is still selected.
        if (m_dispathSelectionEvent && m_currentElemDecl != null) {
            if (m_currentElemDecl != lastSelection) {
                // 選択変更を他に通知する
                getParent().getModelSelectionManager().fireModelSelectionChanged(this,
                                                                                 new ElementDeclModel(m_currentElemDecl));
            }
        }

        if ((m_currentElemDecl != null) && (m_currentElemDecl != lastSelection)) {
            //スキーマIDの変更
            XMLSchema schema = m_currentElemDecl.getOwnerXMLSchema();
            // The combo box is changed only when it shows a different schema that is one of its
            // candidates.
            if ((schema != m_sysIdPanel.getSelectedDocument()) && m_sysIdPanel.containsDocumentCandidate(schema)) {
                m_sysIdPanel.setSelectedDocument(schema);
            }
        }
    }

    /**
     * Shows the current cell's value through toString; a null value or an unset row or column
     * shows an empty, read-only field. The field is editable only when the column reports the cell
     * editable.
     */
    protected void updateAmp() {
        // セルの文字列表現をセットする
        if ((m_currentElemDecl != null) && (m_currentColumn != null)) {
            Object value = m_currentColumn.getValue(m_currentElemDecl);
            String str = (value != null) ? value.toString() : null;
            m_tfAmp.setText(str);
            SwingUtils.setEditable(m_tfAmp, m_currentColumn.isCellEditable(m_currentElemDecl));
        } else {
            m_tfAmp.setText(null);
            SwingUtils.setEditable(m_tfAmp, false);
        }
    }

    // 選択された要素定義のAmpテキスト入力の際は変更を通知する
    protected void ampTextChanged() {
        // Writes the text through the current column. On failure the exception message is shown in
        // an error dialog; the finally clause runs on both paths, so the field always goes back to
        // the cell's real value.
        String value = m_tfAmp.getText();
        try {
            // セルの値を変更
            m_currentColumn.setValue(value, m_currentElemDecl);
        } catch (Exception tee) {
            MessageDialog.showMessageDialog(getComponent(), tee.getMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            // セルの文字列表現をセットする
            updateAmp();
        }
    }

    /**
     * Only popup-trigger events open the menu, so ordinary left clicks on the header pass through.
     */
    protected void showPopupMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        m_popupMenuForHeader.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Discards both current column lists, builds defaults for m_taxonomySet, and pushes them to
     * the chooser and the table.
     */
    private void initTableColumn() {
        m_columnList = getDefaultTableColumns(m_taxonomySet);
        m_unColumnList = getDefaultUnTableColumns(m_taxonomySet);

        m_columnSelectPanel.setValues(m_columnList);
        m_columnSelectPanel.setUnselectedValues(m_unColumnList);
        updateTableColumn();
    }

    /**
     * Builds the default displayed columns in this order: name, id, a label column for the default
     * locale's language when it is not English, an English label column, the taxonomy's label and
     * part columns not already present, eight schema attribute columns, then user-attribute and
     * documentation columns.
     */
    private List getDefaultTableColumns(TaxonomySet taxonomySet) {
        List list = new ArrayList();

        list.add(new ElementDeclNameColumn(m_defaultValueOption, m_editability, getParent()));
        list.add(new ElementDeclIdColumn());

        // 言語が英語でない場合には,参照言語の列を追加
        String referenceLang = Locale.getDefault().getLanguage();

        // Example: with a Japanese default locale the list starts Name, Id, Label (ja), Label
        // (en); with an English locale it starts Name, Id, Label (en).
        if (!referenceLang.equals(Locale.ENGLISH.getLanguage())) {
            list.add(
                     new ElementDeclLabelColumn(
                                                "http://www.xbrl.org/2003/role/link",
                                                "http://www.xbrl.org/2003/arcrole/concept-label",
                                                "http://www.xbrl.org/2003/role/label",
                                                referenceLang,
                                                getComponent(),
                                                m_labelLinkOperator));
        }

        // 英語の列は常に追加する
        String defaultLang = Locale.ENGLISH.getLanguage();
        // The English column uses the same standard link role, concept-label arcrole and standard
        // label role as the locale column.
        list.add(
                 new ElementDeclLabelColumn(
                                            "http://www.xbrl.org/2003/role/link",
                                            "http://www.xbrl.org/2003/arcrole/concept-label",
                                            "http://www.xbrl.org/2003/role/label",
                                            defaultLang,
                                            getComponent(),
                                            m_labelLinkOperator));

        // 分類体系内のラベル列を追加
        List labelColumns = getLabelColumns(taxonomySet);
        int size = labelColumns.size();
        for (int i = 0; i < size; i++) {
            ElementDeclLabelColumn column = (ElementDeclLabelColumn) labelColumns.get(i);

            // A taxonomy label column with the same key as one of the two default label columns is
            // dropped, so that key is not shown twice.
            if (!hasSameLabelColumn(list, column)) {
                list.add(column);
            }

        }

        // Part columns are collected after all label columns, so they start right after the label
        // block.
        List partColumns = getPartColumns(taxonomySet);
        int size2 = partColumns.size();
        for (int i = 0; i < size2; i++) {
            ElementDeclPartColumn column = (ElementDeclPartColumn) partColumns.get(i);

            if (!hasSamePartColumn(list, column)) {
                list.add(column);
            }

        }

        // スキーマの属性
        list.add(new ElementDeclTypeNSColumn());
        // These schema attribute columns take no constructor arguments and get their editability
        // and view from the final loop.
        list.add(new ElementDeclTypeLNColumn());
        list.add(new ElementDeclSubGroupNSColumn());
        list.add(new ElementDeclSubGroupLNColumn());
        list.add(new ElementDeclPeriodTypeColumn());
        list.add(new ElementDeclBalanceColumn());
        list.add(new ElementDeclAbstractColumn());
        list.add(new ElementDeclNillableColumn());

        // One column per distinct user attribute found on any non-standard element declaration.
        List userAttrColumns = getUserAttrColumns(taxonomySet);
        int size3 = userAttrColumns.size();
        for (int i = 0; i < size3; i++) {
            ElementDeclUserAttrColumn column = (ElementDeclUserAttrColumn) userAttrColumns.get(i);

            if (!hasSameUserAttrColumn(list, column)) {
                list.add(column);
            }

        }

        // One column per distinct documentation language.
        List docColumns = getDocColumns(taxonomySet);
        int size4 = docColumns.size();
        for (int i = 0; i < size4; i++) {
            ElementDeclDocColumn column = (ElementDeclDocColumn) docColumns.get(i);

            if (!hasSameDocColumn(list, column)) {
                list.add(column);
            }

        }

        // Sets editability and view on every column in the list, including the ones that already
        // received them in the helpers.
        int columnCount = list.size();
        for (int i = 0; i < columnCount; i++) {
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) list.get(i);
            column.setTaxonomyEditability(m_editability);
            column.setEditorView(m_editorView);
        }

        return list;
    }

    /**
     * Builds the hidden system-id columns that mirror the default label and part columns; with
     * CONSORTIUM_FUNCTION_ENABLED off the list is empty.
     */
    private List getDefaultUnTableColumns(TaxonomySet taxonomySet) {
        List list = new ArrayList();

        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            // 言語が英語でない場合には,参照言語の列を追加
            String referenceLang = Locale.getDefault().getLanguage();

            if (!referenceLang.equals(Locale.ENGLISH.getLanguage())) {
                list.add(
                         new ElementDeclLabelSysIdColumn(
                                                         "http://www.xbrl.org/2003/role/link",
                                                         "http://www.xbrl.org/2003/arcrole/concept-label",
                                                         "http://www.xbrl.org/2003/role/label",
                                                         referenceLang,
                                                         getComponent(),
                                                         m_labelLinkOperator));
            }

            // 英語の列は常に追加する
            String defaultLang = Locale.ENGLISH.getLanguage();
            list.add(
                     new ElementDeclLabelSysIdColumn(
                                                     "http://www.xbrl.org/2003/role/link",
                                                     "http://www.xbrl.org/2003/arcrole/concept-label",
                                                     "http://www.xbrl.org/2003/role/label",
                                                     defaultLang,
                                                     getComponent(),
                                                     m_labelLinkOperator));

            // 分類体系内のラベルのシステムID列を追加
            List labelSysIdColumns = getLabelSysIdColumns(taxonomySet);
            // Taxonomy label system-id columns with the same key as the two defaults above are
            // dropped.
            int size = labelSysIdColumns.size();
            for (int i = 0; i < size; i++) {
                ElementDeclLabelSysIdColumn column = (ElementDeclLabelSysIdColumn) labelSysIdColumns.get(i);

                if (!hasSameLabelSysIdColumn(list, column)) {
                    list.add(column);
                }

            }

            List partSysIdColumns = getPartSysIdColumns(taxonomySet);
            int size2 = partSysIdColumns.size();
            for (int i = 0; i < size2; i++) {
                ElementDeclPartSysIdColumn column = (ElementDeclPartSysIdColumn) partSysIdColumns.get(i);

                if (!hasSamePartSysIdColumn(list, column)) {
                    list.add(column);
                }

            }
        }

        return list;
    }

    /**
     * Walks every anchor of the taxonomy's label link, every label of that anchor and every link
     * information entry of that label, and makes one column per distinct complete key. Returns an
     * empty list for a null taxonomy.
     */
    private List getLabelColumns(TaxonomySet taxonomySet) {
        List list = new ArrayList();

        if (taxonomySet != null) {
            LabelLink rootLink = taxonomySet.getLabelLink();
            AnchorList anchors = rootLink.getAnchors();
            int anchorSize = anchors.size();
            for (int i = 0; i < anchorSize; i++) {
                ElementDecl ed = (ElementDecl) anchors.get(i);
                ResourceList resources = rootLink.getResources(ed);

                int resourceSize = resources.size();
                for (int j = 0; j < resourceSize; j++) {
                    Label label = (Label) resources.get(j);
                    String lang = label.getLanguage();

                    // ラベルリンク内、ラベルに関するすべてのArcを取得
                    LinkInformationList infoList = rootLink.getLinkInformationList(ed, label);
                    int size = infoList.size();
                    for (int k = 0; k < size; k++) {
                        LinkInformation info = infoList.get(k);
                        String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
                        String arcrole = info.getArc().getArcrole();
                        String labelRole = info.getDestLocator().getRole();

                        // Entries missing any of the four key values produce no column.
                        if (xLinkRole != null && arcrole != null && labelRole != null && lang != null) {

                            if (hasSameLabelColumn(list, xLinkRole, arcrole, labelRole, lang)) {
                                continue;
                            }

                            ElementDeclLabelColumn column = new ElementDeclLabelColumn(xLinkRole,
                                                                                       arcrole,
                                                                                       labelRole,
                                                                                       lang,
                                                                                       getComponent(),
                                                                                       m_labelLinkOperator);
                            column.setTaxonomyEditability(m_editability);
                            column.setEditorView(m_editorView);
                            list.add(column);
                        }

                    }
                }
            }
        }
        return list;
    }

    /**
     * Same walk as getLabelColumns, producing system-id columns keyed the same way.
     */
    private List getLabelSysIdColumns(TaxonomySet taxonomySet) {
        List list = new ArrayList();

        if (taxonomySet != null) {
            LabelLink rootLink = taxonomySet.getLabelLink();
            AnchorList anchors = rootLink.getAnchors();
            int anchorSize = anchors.size();
            for (int i = 0; i < anchorSize; i++) {
                ElementDecl ed = (ElementDecl) anchors.get(i);
                ResourceList resources = rootLink.getResources(ed);

                int resourceSize = resources.size();
                for (int j = 0; j < resourceSize; j++) {
                    Label label = (Label) resources.get(j);
                    String lang = label.getLanguage();

                    // ラベルリンク内、ラベルに関するすべてのArcを取得
                    LinkInformationList infoList = rootLink.getLinkInformationList(ed, label);
                    int size = infoList.size();
                    for (int k = 0; k < size; k++) {
                        LinkInformation info = infoList.get(k);
                        String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
                        String arcrole = info.getArc().getArcrole();
                        String labelRole = info.getDestLocator().getRole();

                        if (xLinkRole != null && arcrole != null && labelRole != null && lang != null) {

                            if (hasSameLabelSysIdColumn(list, xLinkRole, arcrole, labelRole, lang)) {
                                continue;
                            }

                            ElementDeclLabelSysIdColumn column = new ElementDeclLabelSysIdColumn(xLinkRole,
                                                                                                 arcrole,
                                                                                                 labelRole,
                                                                                                 lang,
                                                                                                 getComponent(),
                                                                                                 m_labelLinkOperator);
                            column.setTaxonomyEditability(m_editability);
                            column.setEditorView(m_editorView);
                            list.add(column);
                        }

                    }
                }
            }
        }
        return list;
    }

    // 参照リンク内の部品要素の列をすべて取得
    private List getPartColumns(TaxonomySet taxonomySet) {
        // One column per distinct (link role, arcrole, reference role, part element) found in the
        // taxonomy's reference link. As a side effect it creates the missing schemas and part
        // element declarations in the taxonomy set.
        List list = new ArrayList();

        if (taxonomySet != null) {
            Map schemaMap = new HashMap();

            ReferenceLink rootLink = taxonomySet.getReferenceLink();
            AnchorList anchors = rootLink.getAnchors();
            int anchorSize = anchors.size();
            for (int i = 0; i < anchorSize; i++) {
                ElementDecl ed = (ElementDecl) anchors.get(i);
                ResourceList resources = rootLink.getResources(ed);

                int resourceSize = resources.size();
                for (int j = 0; j < resourceSize; j++) {
                    Reference ref = (Reference) resources.get(j);

                    // 参照リンク内、参照に関する Arc を取得
                    LinkInformationList infoList = rootLink.getLinkInformationList(ed, ref);
                    int infSize = infoList.size();
                    for (int k = 0; k < infSize; k++) {
                        LinkInformation info = infoList.get(k);
                        String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
                        String arcrole = info.getArc().getArcrole();
                        String refRole = info.getDestLocator().getRole();

                        PartList parts = ref.getParts();
                        int partSize = parts.size();
                        for (int p = 0; p < partSize; p++) {
                            Part part = parts.get(p);
                            // Parts without a namespace or local name cannot be resolved to a
                            // declaration and are skipped.
                            if (part.getNamespaceURI() == null || part.getLocalName() == null) {
                                continue;
                            }

                            // schemaMap remembers the schemas created during this call, so later
                            // parts in the same namespace reuse that schema instead of creating
                            // another one each time getXMLSchema returns null for it.
                            XMLSchema schema = taxonomySet.getXMLSchema(part.getNamespaceURI());
                            if (schema == null) {
                                // 既に作成したスキーマを探す
                                schema = (XMLSchema) schemaMap.get(part.getNamespaceURI());
                            }
                            if (schema == null) {
                                // スキーマが存在しない場合は作成する
                                schema = taxonomySet.createXMLSchema();
                                schema.setTargetNamespace(part.getNamespaceURI());
                                schemaMap.put(part.getNamespaceURI(), schema);
                            }

                            // A missing declaration is created with the part substitution group
                            // and a string type from the standard namespaces, and added to the
                            // schema.
                            ElementDecl referenceElementDecl = schema.getElementDeclByName(part.getLocalName());
                            if (referenceElementDecl == null) {
                                // 要素定義が存在しない場合は作成する
                                referenceElementDecl = schema.createElementDecl();
                                referenceElementDecl.setName(part.getLocalName());
                                referenceElementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
                                referenceElementDecl.setType("http://www.w3.org/2001/XMLSchema", "string");
                                schema.addElementDecl(referenceElementDecl);
                            }

                            // The check on the roles comes after the declaration has been created,
                            // so an entry with missing roles still adds declarations to the
                            // taxonomy.
                            if (xLinkRole == null || arcrole == null || refRole == null) {
                                continue;
                            }

                            // Duplicates are detected by the three roles plus the identical part
                            // element instance.
                            if (hasSamePartColumn(list, xLinkRole, arcrole, refRole, referenceElementDecl)) {
                                continue;
                            }

                            ElementDeclPartColumn column = new ElementDeclPartColumn(xLinkRole,
                                                                                     arcrole,
                                                                                     refRole,
                                                                                     referenceElementDecl,
                                                                                     getComponent(),
                                                                                     m_refLinkOperator);
                            column.setTaxonomyEditability(m_editability);
                            column.setEditorView(m_editorView);
                            list.add(column);

                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same walk and side effects as getPartColumns, with its own schemaMap, producing hidden
     * system-id columns.
     */
    private List getPartSysIdColumns(TaxonomySet taxonomySet) {
        List list = new ArrayList();

        if (taxonomySet != null) {
            Map schemaMap = new HashMap();

            ReferenceLink rootLink = taxonomySet.getReferenceLink();
            AnchorList anchors = rootLink.getAnchors();
            int anchorSize = anchors.size();
            for (int i = 0; i < anchorSize; i++) {
                ElementDecl ed = (ElementDecl) anchors.get(i);
                ResourceList resources = rootLink.getResources(ed);

                int resourceSize = resources.size();
                for (int j = 0; j < resourceSize; j++) {
                    Reference ref = (Reference) resources.get(j);

                    // 参照リンク内、参照に関する Arc を取得
                    LinkInformationList infoList = rootLink.getLinkInformationList(ed, ref);
                    int infSize = infoList.size();
                    for (int k = 0; k < infSize; k++) {
                        LinkInformation info = infoList.get(k);
                        String xLinkRole = info.getArc().getOwnerXLinkDecl().getRole();
                        String arcrole = info.getArc().getArcrole();
                        String refRole = info.getDestLocator().getRole();

                        PartList parts = ref.getParts();
                        int partSize = parts.size();
                        for (int p = 0; p < partSize; p++) {
                            Part part = parts.get(p);
                            if (part.getNamespaceURI() == null || part.getLocalName() == null) {
                                continue;
                            }

                            XMLSchema schema = taxonomySet.getXMLSchema(part.getNamespaceURI());
                            if (schema == null) {
                                // 既に作成したスキーマを探す
                                schema = (XMLSchema) schemaMap.get(part.getNamespaceURI());
                            }
                            if (schema == null) {
                                // スキーマが存在しない場合は作成する
                                schema = taxonomySet.createXMLSchema();
                                schema.setTargetNamespace(part.getNamespaceURI());
                                schemaMap.put(part.getNamespaceURI(), schema);
                            }

                            ElementDecl referenceElementDecl = schema.getElementDeclByName(part.getLocalName());
                            if (referenceElementDecl == null) {
                                // 要素定義が存在しない場合は作成する
                                referenceElementDecl = schema.createElementDecl();
                                referenceElementDecl.setName(part.getLocalName());
                                referenceElementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
                                referenceElementDecl.setType("http://www.w3.org/2001/XMLSchema", "string");
                                schema.addElementDecl(referenceElementDecl);
                            }

                            if (xLinkRole == null || arcrole == null || refRole == null) {
                                continue;
                            }

                            if (hasSamePartSysIdColumn(list, xLinkRole, arcrole, refRole, referenceElementDecl)) {
                                continue;
                            }

                            ElementDeclPartSysIdColumn column = new ElementDeclPartSysIdColumn(xLinkRole,
                                                                                               arcrole,
                                                                                               refRole,
                                                                                               referenceElementDecl,
                                                                                               getComponent(),
                                                                                               m_refLinkOperator);
                            column.setTaxonomyEditability(m_editability);
                            column.setEditorView(m_editorView);
                            list.add(column);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Collects one column per distinct (namespace, local name) across every non-standard element
     * declaration, in the order first met; attributes missing either part are skipped.
     */
    private List getUserAttrColumns(TaxonomySet taxonomySet) {
        List list = new ArrayList();

        if (taxonomySet != null) {
            ElementDecl[] elemDeclList = getElementDecls(m_taxonomySet);
            for (int i = 0; i < elemDeclList.length; i++) {
                ElementDecl elemDecl = elemDeclList[i];
                UserAttrList attrs = elemDecl.getUserAttrs();

                int size = attrs.getLength();
                for (int j = 0; j < size; j++) {
                    String namespaceURI = attrs.getNamespaceURI(j);
                    String localName = attrs.getLocalName(j);

                    if (namespaceURI == null || localName == null) {
                        continue;
                    }

                    if (hasSameUserAttrColumn(list, namespaceURI, localName)) {
                        continue;
                    }

                    ElementDeclUserAttrColumn column = new ElementDeclUserAttrColumn(namespaceURI,
                                                                                     localName);
                    column.setTaxonomyEditability(m_editability);
                    column.setEditorView(m_editorView);
                    list.add(column);
                }

            }
        }
        return list;
    }

    /**
     * Collects one column per distinct documentation language across every non-standard element
     * declaration. The language passes through StringUtils.getNonEmptyString first, so entries
     * that normalise to the same value share one column.
     */
    private List getDocColumns(TaxonomySet taxonomySet) {
        List list = new ArrayList();

        if (taxonomySet != null) {
            ElementDecl[] elemDeclList = getElementDecls(m_taxonomySet);
            for (int i = 0; i < elemDeclList.length; i++) {
                ElementDecl elemDecl = elemDeclList[i];
                XSDocumentationList docs = elemDecl.getDocumentations();
                int size = docs.size();
                for (int j = 0; j < size; j++) {
                    String lang = StringUtils.getNonEmptyString(docs.get(j).getLanguage());
                    if (hasSameDocColumn(list, lang)) {
                        continue;
                    }

                    ElementDeclDocColumn column = new ElementDeclDocColumn(lang);
                    column.setTaxonomyEditability(m_editability);
                    column.setEditorView(m_editorView);
                    list.add(column);
                }

            }
        }
        return list;
    }

    // ラベルリンク内ラベルの列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameLabelColumn(List columnList, ElementDeclLabelColumn labelColumn) {
        // Label columns are keyed by link role, arcrole, label role and language.
        return hasSameLabelColumn(columnList,
                                  labelColumn.getXLinkRole(),
                                  labelColumn.getArcrole(),
                                  labelColumn.getLabelRole(),
                                  labelColumn.getLanguage());
    }

    // ラベルリンク内ラベルのシステムID列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameLabelSysIdColumn(List columnList, ElementDeclLabelSysIdColumn labelSysIdColumn) {
        // Label system-id columns use the same four-part key.
        return hasSameLabelSysIdColumn(columnList,
                                       labelSysIdColumn.getXLinkRole(),
                                       labelSysIdColumn.getArcrole(),
                                       labelSysIdColumn.getLabelRole(),
                                       labelSysIdColumn.getLanguage());
    }

    // 参照リンク内要素の列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSamePartColumn(List columnList, ElementDeclPartColumn partColumn) {
        // Part columns are keyed by the three roles plus the part element.
        return hasSamePartColumn(columnList,
                                 partColumn.getXLinkRole(),
                                 partColumn.getArcrole(),
                                 partColumn.getReferenceRole(),
                                 partColumn.getPartElementDecl());
    }

    // 参照リンク内要素のシステムID列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSamePartSysIdColumn(List columnList, ElementDeclPartSysIdColumn partSysIdColumn) {
        // Part system-id columns use the same key as part columns.
        return hasSamePartSysIdColumn(columnList,
                                      partSysIdColumn.getXLinkRole(),
                                      partSysIdColumn.getArcrole(),
                                      partSysIdColumn.getReferenceRole(),
                                      partSysIdColumn.getPartElementDecl());
    }

    // ユーザ属性列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameUserAttrColumn(List columnList, ElementDeclUserAttrColumn userAttrColumn) {
        // User-attribute columns are keyed by namespace and local name.
        return hasSameUserAttrColumn(columnList,
                                     userAttrColumn.getNamespaceURI(),
                                     userAttrColumn.getLocalName());
    }

    // ドキュメンテーション列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameDocColumn(List columnList, ElementDeclDocColumn docColumn) {
        // Documentation columns are keyed by language alone.
        return hasSameDocColumn(columnList, docColumn.getLanguage());
    }

    // ラベルリンク内ラベルの列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameLabelColumn(List columnList,
                                       String xLinkRole,
                                       String arcrole,
                                       String labelRole,
                                       String language) {
        // Entries of other types are skipped; a match needs all four strings equal under s_equals.
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            if (!(columnList.get(i) instanceof ElementDeclLabelColumn)) {
                continue;
            }

            ElementDeclLabelColumn column = (ElementDeclLabelColumn) columnList.get(i);
            if (XWandUtils.s_equals(column.getLanguage(), language) &&
                XWandUtils.s_equals(column.getXLinkRole(), xLinkRole) &&
                XWandUtils.s_equals(column.getArcrole(), arcrole) &&
                XWandUtils.s_equals(column.getLabelRole(), labelRole)) {
                return true;
            }
        }
        return false;
    }

    // ラベルリンク内ラベルのシステムID列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameLabelSysIdColumn(List columnList,
                                            String xLinkRole,
                                            String arcrole,
                                            String labelRole,
                                            String language) {
        // Same test restricted to label system-id columns.
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            if (!(columnList.get(i) instanceof ElementDeclLabelSysIdColumn)) {
                continue;
            }

            ElementDeclLabelSysIdColumn column = (ElementDeclLabelSysIdColumn) columnList.get(i);
            if (XWandUtils.s_equals(column.getLanguage(), language) &&
                XWandUtils.s_equals(column.getXLinkRole(), xLinkRole) &&
                XWandUtils.s_equals(column.getArcrole(), arcrole) &&
                XWandUtils.s_equals(column.getLabelRole(), labelRole)) {
                return true;
            }
        }
        return false;
    }

    // 参照リンク内要素の列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSamePartColumn(List columnList,
                                      String xLinkRole,
                                      String arcrole,
                                      String refRole,
                                      ElementDecl partElementDecl) {
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            if (!(columnList.get(i) instanceof ElementDeclPartColumn)) {
                continue;
            }

            ElementDeclPartColumn column = (ElementDeclPartColumn) columnList.get(i);
            // The part element is compared by identity, so two declarations with the same name but
            // different objects count as different columns.
            if ((column.getPartElementDecl() == partElementDecl) &&
                XWandUtils.s_equals(column.getXLinkRole(), xLinkRole) &&
                XWandUtils.s_equals(column.getArcrole(), arcrole) &&
                XWandUtils.s_equals(column.getReferenceRole(), refRole)) {
                return true;
            }
        }
        return false;
    }

    // 参照リンク内要素のシステムID列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSamePartSysIdColumn(List columnList,
                                           String xLinkRole,
                                           String arcrole,
                                           String refRole,
                                           ElementDecl partElementDecl) {
        // Same test restricted to part system-id columns.
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            if (!(columnList.get(i) instanceof ElementDeclPartSysIdColumn)) {
                continue;
            }

            ElementDeclPartSysIdColumn column = (ElementDeclPartSysIdColumn) columnList.get(i);
            if ((column.getPartElementDecl() == partElementDecl) &&
                XWandUtils.s_equals(column.getXLinkRole(), xLinkRole) &&
                XWandUtils.s_equals(column.getArcrole(), arcrole) &&
                XWandUtils.s_equals(column.getReferenceRole(), refRole)) {
                return true;
            }
        }
        return false;
    }

    // ユーザ属性列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameUserAttrColumn(List columnList, String namespaceURI, String localName) {
        // Matches on namespace and local name, both compared with s_equals.
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            if (!(columnList.get(i) instanceof ElementDeclUserAttrColumn)) {
                continue;
            }

            ElementDeclUserAttrColumn column = (ElementDeclUserAttrColumn) columnList.get(i);
            if (XWandUtils.s_equals(column.getNamespaceURI(), namespaceURI) &&
                XWandUtils.s_equals(column.getLocalName(), localName)) {
                return true;
            }
        }
        return false;
    }

    // ドキュメンテーション列が既にのテーブル列の集合内に存在しているかを調べる
    private boolean hasSameDocColumn(List columnList, String language) {
        // Matches on the language alone.
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            if (!(columnList.get(i) instanceof ElementDeclDocColumn)) {
                continue;
            }

            ElementDeclDocColumn column = (ElementDeclDocColumn) columnList.get(i);
            if (XWandUtils.s_equals(column.getLanguage(), language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the last label column, or -1 when there is none; callers insert after
     * it. Every entry is cast to ElementDeclListTableColumn, so the list must hold only columns.
     * Example: [Name, Id, Label, Label, TypeNS] gives 3.
     */
    private int getLastLabelItemIndex(List itemList) {
        int index = -1;
        for (int i = 0; i < itemList.size(); i++) {
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) itemList.get(i);
            if (column instanceof ElementDeclLabelColumn) {
                // 最後のものを追加したかったので最後まで探す
                index = i;
            }
        }
        return index;
    }

    /**
     * Index of the last part column or -1; used to keep new part columns grouped together.
     */
    private int getLastPartItemIndex(List itemList) {
        int index = -1;
        for (int i = 0; i < itemList.size(); i++) {
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) itemList.get(i);
            if (column instanceof ElementDeclPartColumn) {
                // 最後のものを追加したかったので最後まで探す
                index = i;
            }
        }
        return index;
    }

    /**
     * Index of the last user-attribute column or -1; addUserAttrColumn appends at the end when it
     * is -1.
     */
    private int getLastUserAttrItemIndex(List itemList) {
        int index = -1;
        for (int i = 0; i < itemList.size(); i++) {
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) itemList.get(i);
            if (column instanceof ElementDeclUserAttrColumn) {
                // 最後のものを追加したかったので最後まで探す
                index = i;
            }
        }
        return index;
    }

    /**
     * Copies each column object's width limits onto the rebuilt TableColumn at the same index; a
     * negative value means the column leaves that limit at Swing's default.
     */
    private void initTableColumnWidth() {
        TableColumnModel model = m_table.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);

            int maxWidth = m_elemDeclListPanel.getColumn(i).getMaxWidth();
            int minWidth = m_elemDeclListPanel.getColumn(i).getMinWidth();
            int prefWidth = m_elemDeclListPanel.getColumn(i).getPreferredWidth();

            if (maxWidth >= 0) {
                column.setMaxWidth(maxWidth);
            }
            if (minWidth >= 0) {
                column.setMinWidth(minWidth);
            }
            if (prefWidth >= 0) {
                column.setPreferredWidth(prefWidth);
            }
        }
    }

    /**
     * Rebuilds the table's columns from m_columnList unless the panel already holds the same
     * objects in the same order. Example: after labelLinkChanged inserts one column the sizes
     * differ, so removeAllColumns and addColumns run and widths and headers are reapplied.
     */
    private void updateTableColumn() {
        if (m_columnList.size() == m_elemDeclListPanel.getColumnCount()) {
            boolean isSame = true;
            for (int i = 0, size = m_columnList.size(); i < size; i++) {
                if (m_columnList.get(i) != m_elemDeclListPanel.getColumn(i)) {
                    isSame = false;
                    break;
                }
            }
            if (isSame) {
                // 全く同じなので何もしない
                return;
            }
        }

        pushListeners();

        // New-row auto-selection is switched off while columns are swapped and restored to its
        // previous setting afterwards.
        boolean autoSelect = m_elemDeclListPanel.isNewRowSelectionEnabled();
        m_elemDeclListPanel.setNewRowSelectionEnabled(false);

        // Selected rows and columns are captured by index and restored to the same indexes after
        // the rebuild, not to the same column objects.
        int[] rows = m_table.getSelectedRows();
        int[] columns = m_table.getSelectedColumns();

        m_elemDeclListPanel.removeAllColumns();
        m_elemDeclListPanel.addColumns(m_columnList);

        // Selection is restored only when both a row and a column had been selected.
        if (columns.length > 0 && rows.length > 0) {
            JTableUtils.selectColumns(m_table, columns);
            JTableUtils.select(m_table, rows);
        }

        m_elemDeclListPanel.setNewRowSelectionEnabled(autoSelect);

        // Listeners come back before the width and header updates; those do not change the
        // selection.
        popListeners();

        initTableColumnWidth();

        updateTableColumnName();
    }

    /**
     * Copies each column's current name from the table model into its header and repaints the
     * header, since TableColumn header values are not refreshed by themselves when a name changes.
     */
    private void updateTableColumnName() {
        TableColumnModel model = m_table.getColumnModel();
        int colSize = model.getColumnCount();
        for (int i = 0; i < colSize; i++) {
            TableColumn column = model.getColumn(i);
            column.setHeaderValue(m_table.getColumnName(i));
        }
        m_table.getTableHeader().revalidate();
        m_table.getTableHeader().repaint();
    }

    /**
     * On accept, the chooser's lists become the column lists and the table is rebuilt. On cancel,
     * the chooser is reset from the stored lists, so any moves or columns added with the add
     * buttons during the dialog are discarded.
     */
    private void setColumns() {
        OKCancelDialog dialog = new OKCancelDialog((Frame) getRootWindow(),
                                                   MessageCreator.createMessage("taxeditor.label.columnSetting"),
                                                   m_columnSelectParentPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (dialog.isAccepted()) {
            // 列が選択された場合の処理

            m_columnList = m_columnSelectPanel.getValues();
            m_unColumnList = m_columnSelectPanel.getUnselectedValues();

            updateTableColumn();
        } else {
            // パネル内の選択列の状態を元に戻す
            m_columnSelectPanel.setValues(m_columnList);
            m_columnSelectPanel.setUnselectedValues(m_unColumnList);
        }
    }

    /**
     * Empties the table and makes both it and the Amp field read-only while the listeners are
     * detached, so clearing fires no selection events.
     */
    private void initElementDeclList() {
        pushListeners();
        m_elemDeclListPanel.init();
        m_currentElemDecl = null;
        m_currentColumn = null;
        m_elemDeclListPanel.setEditable(false);
        SwingUtils.setEditable(m_tfAmp, false);
        popListeners();
        repaint();
    }

    /**
     * A null taxonomy empties the table; otherwise all rows are reloaded. The combo box list is
     * redrawn either way so the element counts shown by the renderer stay current.
     */
    private void updateElementDeclList() {
        if (m_taxonomySet == null) {
            // 分類体系が無い場合、無効にする
            initElementDeclList();

        } else {
            // 要素定義の一覧を更新する
            dispElementDeclList();
        }
        // コンボボックスを再描画
        m_sysIdPanel.updateList();
    }

    // 標準スキーマ以外の要素定義一覧をテーブルに反映する
    private void dispElementDeclList() {
        // Reloads every non-standard element declaration with the listeners detached and
        // auto-selection off, so the reload neither fires selection events nor selects a row. The
        // current cell is reset to null.
        pushListeners();

        // 新規行の自動選択を一時的に無効化しておく
        boolean autoSelect = m_elemDeclListPanel.isNewRowSelectionEnabled();
        m_elemDeclListPanel.setNewRowSelectionEnabled(false);

        m_elemDeclListPanel.init();
        m_currentElemDecl = null;
        m_currentColumn = null;

        ElementDecl[] elemDecls = getElementDecls(m_taxonomySet);
        m_elemDeclListPanel.addElementDecls(elemDecls);

        m_elemDeclListPanel.setEditable(true);
        SwingUtils.setEditable(m_tfAmp, true);

        // 自動選択の状態を戻す
        m_elemDeclListPanel.setNewRowSelectionEnabled(autoSelect);

        popListeners();
        repaint();
    }

    // テーブル内に表示される要素定義を取得します（標準スキーマ以外の要素定義）
    private ElementDecl[] getElementDecls(TaxonomySet taxonomySet) {
        // Element declarations come schema by schema, in each schema's own order, skipping the
        // standard schemas.
        List elemDeclList = new ArrayList();
        XBRLDocumentList schemaList = XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(taxonomySet);
        for (int fi = 0, size = schemaList.size(); fi < size; fi++) {
            XMLSchema schema = (XMLSchema) schemaList.get(fi);
            ElementDeclList tmpList = schema.getElementDecls();
            for (int ei = 0; ei < tmpList.size(); ei++) {
                elemDeclList.add(tmpList.get(ei));
            }
        }
        ElementDecl[] elementDecls = new ElementDecl[elemDeclList.size()];
        elemDeclList.toArray(elementDecls);
        return elementDecls;
    }

    // スキーマからドキュメントの一覧を更新する
    private void updateDocumentCandidates(TaxonomySet taxonomySet) {
        // Replaces the combo candidates with the taxonomy's non-standard schemas. The previously
        // chosen schema stays chosen if it is still present; otherwise the first schema is chosen.
        // Example: choosing B from [A, B, C] and then removing B leaves [A, C] with A chosen.
        XMLSchema selectedSchema = (XMLSchema) m_sysIdPanel.getSelectedDocument();

        // コンボボックスの選択肢のリセット
        m_sysIdPanel.removeAllDocumentCandidates();

        // 標準スキーマ以外の選択肢の再追加
        XBRLDocumentList schemaList = XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(taxonomySet);
        for (int fi = 0, size = schemaList.size(); fi < size; fi++) {
            XMLSchema schema = (XMLSchema) schemaList.get(fi);

            m_sysIdPanel.addDocumentCandidate(schema);
        }

        // With no non-standard schemas the combo box is left with no candidates.
        if (schemaList.size() > 0) {
            if ((selectedSchema != null) && (schemaList.contains(selectedSchema))) {
                // 元々選択されていたスキーマを再度選択する
                m_sysIdPanel.setSelectedDocument(selectedSchema);
            } else {
                // 先頭のスキーマを選択する
                XMLSchema schema = (XMLSchema) schemaList.get(0);
                m_sysIdPanel.setSelectedDocument(schema);
                // documentSelectionChanged is called directly here so the table moves to the first
                // row of the newly chosen schema.
                documentSelectionChanged();
            }
        }
    }

    /**
     * Moves the row selection to the chosen schema's first row and then redraws all rows; a null
     * choice does nothing.
     */
    private void documentSelectionChanged() {
        // スキーマの選択が変更された場合
        XMLSchema schema = (XMLSchema) m_sysIdPanel.getSelectedDocument();
        if (schema != null) {
            schemaSelectionChanged(new XMLSchemaModel(schema));
            updateEditability();
        }
    }

    /**
     * Detaches the two selection listeners before programmatic changes. Every call must be matched
     * by popListeners, otherwise the listeners stay detached.
     */
    private void pushListeners() {
        m_table.getSelectionModel().removeListSelectionListener(m_lsListener);
        m_table.getColumnModel().removeColumnModelListener(m_tcListener);
    }

    /**
     * Re-attaches the listeners removed by pushListeners; called without a matching pushListeners,
     * they would be registered twice and tableSelectionChanged would run twice per change.
     */
    private void popListeners() {
        m_table.getSelectionModel().addListSelectionListener(m_lsListener);
        m_table.getColumnModel().addColumnModelListener(m_tcListener);
    }

    /**
     * Applies the selection cached while the pane was hidden and clears the cache, so it is
     * applied once.
     */
    final void componentShown() {
        if (m_elemDeclModelSelectionCache != null) {
            selectElementDecl(m_elemDeclModelSelectionCache.getElementDecl());
            m_elemDeclModelSelectionCache = null;
        }
    }

    // 分類体系の編集可否が変化した場合
    private void editabilityChanged() {
        // Gives every column in both lists the current editability and view, so hidden columns
        // shown later match the displayed ones.
        for (int i = 0; i < m_columnList.size(); i++) {
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) m_columnList.get(i);
            column.setTaxonomyEditability(m_editability);
            column.setEditorView(m_editorView);
        }
        for (int i = 0; i < m_unColumnList.size(); i++) {
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) m_unColumnList.get(i);
            column.setTaxonomyEditability(m_editability);
            column.setEditorView(m_editorView);
        }
    }

    /**
     * A role type used on labelLink or label elements refreshes the label candidates and drops
     * label columns whose roles are no longer offered; a role type used on referenceLink or
     * reference elements does the same for reference columns. Usage is looked up by the expanded
     * name in {namespace}localName form.
     */
    private void roleTypeChanged(RoleTypeModel model) {
        RoleType roleType = model.getRoleType();
        if (roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}labelLink") != null ||
            roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}label") != null) {
            m_labelColumnPanel.initCandidates(model.getTaxonomySet());
            removeLabelColumnIfNeeded();
        }

        if (roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}referenceLink") != null ||
            roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}reference") != null) {
            m_refColumnPanel.initCandidates(model.getTaxonomySet());
            removeReferenceColumnIfNeeded();
        }
    }


    /**
     * Arcrole types are checked against the labelArc and referenceArc elements and trigger the
     * same refresh and pruning as role types.
     */
    private void arcroleTypeChanged(ArcroleTypeModel model) {
        ArcroleType arcroleType = model.getArcroleType();
        if (arcroleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}labelArc") != null) {
            m_labelColumnPanel.initCandidates(model.getTaxonomySet());
            removeLabelColumnIfNeeded();
        }

        if (arcroleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}referenceArc") != null) {
            m_refColumnPanel.initCandidates(model.getTaxonomySet());
            removeReferenceColumnIfNeeded();
        }
    }

    // ロールタイプが削除された場合にはラベルが不正になるため選択不可に
    private void removeLabelColumnIfNeeded() {
        // 選択済みの列集合を修正する
        boolean changed = false;
        // Iterates from the end so that removing index i does not shift the entries not yet
        // visited. Example: with label columns at 2 and 3 both invalid, index 3 is removed first,
        // then index 2.
        for (int i = m_columnList.size() - 1; i >= 0; i--) {
            if (m_columnList.get(i) instanceof ElementDeclLabelColumn) {
                ElementDeclLabelColumn column = (ElementDeclLabelColumn) m_columnList.get(i);
                if ((!m_labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                    (!m_labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole()))) {
                    m_columnList.remove(i);
                    changed = true;
                    // After the removal index i no longer holds this column, so the system-id test
                    // below is skipped for it.
                    continue;
                }
            }
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                if (m_columnList.get(i) instanceof ElementDeclLabelSysIdColumn) {
                    ElementDeclLabelSysIdColumn column = (ElementDeclLabelSysIdColumn) m_columnList.get(i);
                    if ((!m_labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                        (!m_labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole()))) {
                        m_columnList.remove(i);
                        changed = true;
                    }
                }
            }
        }

        // 未選択の列集合を修正する
        boolean unChanged = false;
        for (int i = m_unColumnList.size() - 1; i >= 0; i--) {
            if (m_unColumnList.get(i) instanceof ElementDeclLabelColumn) {
                ElementDeclLabelColumn column = (ElementDeclLabelColumn) m_unColumnList.get(i);
                if ((!m_labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                    (!m_labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole()))) {
                    m_unColumnList.remove(i);
                    unChanged = true;
                    continue;
                }
            }
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                if (m_unColumnList.get(i) instanceof ElementDeclLabelSysIdColumn) {
                    ElementDeclLabelSysIdColumn column = (ElementDeclLabelSysIdColumn) m_unColumnList.get(i);
                    if ((!m_labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                        (!m_labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole()))) {
                        m_unColumnList.remove(i);
                        unChanged = true;
                    }
                }
            }
        }

        // The hidden list is pushed to the chooser only when it changed; it is never shown in the
        // table, so no rebuild is needed for it.
        if (unChanged) {
            // 未選択側のリストの再設定
            m_columnSelectPanel.setUnselectedValues(m_unColumnList);
        }

        // The table is rebuilt only when the displayed list actually lost a column.
        if (changed) {
            // 選択側のリストの再設定
            m_columnSelectPanel.setValues(m_columnList);
            // 全体の再描画
            updateTableColumn();
        }
    }

    /**
     * Same pruning as removeLabelColumnIfNeeded, checking part columns' link and reference roles
     * against the reference form's candidates.
     */
    private void removeReferenceColumnIfNeeded() {
        // 選択済みの列集合を修正する
        boolean changed = false;

        for (int i = m_columnList.size() - 1; i >= 0; i--) {
            if (m_columnList.get(i) instanceof ElementDeclPartColumn) {
                ElementDeclPartColumn column = (ElementDeclPartColumn) m_columnList.get(i);
                if ((!m_refColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                    (!m_refColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole()))) {
                    m_columnList.remove(i);
                    changed = true;
                    continue;
                }
            }
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                if (m_columnList.get(i) instanceof ElementDeclPartSysIdColumn) {
                    ElementDeclPartSysIdColumn column = (ElementDeclPartSysIdColumn) m_columnList.get(i);
                    if ((!m_refColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                        (!m_refColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole()))) {
                        m_columnList.remove(i);
                        changed = true;
                    }
                }
            }
        }


        // 未選択の列集合を修正する
        boolean unChanged = false;
        for (int i = m_unColumnList.size() - 1; i >= 0; i--) {
            if (m_unColumnList.get(i) instanceof ElementDeclPartColumn) {
                ElementDeclPartColumn column = (ElementDeclPartColumn) m_unColumnList.get(i);
                if ((!m_refColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                    (!m_refColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole()))) {
                    m_unColumnList.remove(i);
                    unChanged = true;
                    continue;
                }
            }
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                if (m_unColumnList.get(i) instanceof ElementDeclPartSysIdColumn) {
                    ElementDeclPartSysIdColumn column = (ElementDeclPartSysIdColumn) m_unColumnList.get(i);
                    if ((!m_refColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole())) ||
                        (!m_refColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole()))) {
                        m_unColumnList.remove(i);
                        unChanged = true;
                    }
                }
            }
        }

        if (unChanged) {
            // 未選択側のリストの再設定
            m_columnSelectPanel.setUnselectedValues(m_unColumnList);
        }

        if (changed) {
            // 選択側のリストの再設定
            m_columnSelectPanel.setValues(m_columnList);
            // 全体の再描画
            updateTableColumn();
        }
    }

    /**
     * Runs from inside the column settings dialog: the new column (with the concept-label arcrole)
     * is added to the chooser's lists only and reaches the table when that outer dialog is
     * accepted. A duplicate key in either list or an incomplete form shows an error message and
     * adds nothing.
     */
    private void addLabelColumn() {

        OKCancelDialog dialog = new OKCancelDialog(
                                                   (Frame) getRootWindow(),
                                                   MessageCreator.createMessage("taxeditor.label.addLabelColumn"),
                                                   m_labelColumnPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (dialog.isAccepted()) {
            String language = m_labelColumnPanel.getLanguage();
            String xlinkRole = m_labelColumnPanel.getXLinkRole();
            String arcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
            String labelRole = m_labelColumnPanel.getLabelRole();

            List columnList = m_columnSelectPanel.getValues();
            List unColumnList = m_columnSelectPanel.getUnselectedValues();

            if ((xlinkRole != null) && (arcrole != null) && (labelRole != null) && (language != null)) {

                if (hasSameLabelColumn(columnList, xlinkRole, arcrole, labelRole, language) ||
                    hasSameLabelColumn(unColumnList, xlinkRole, arcrole, labelRole, language)) {
                    MessageDialog.showMessageDialog(
                                                    m_columnSelectPanel,
                                                    MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                                                    JOptionPane.ERROR_MESSAGE);
                    return;
                }

                int index = getLastLabelItemIndex(columnList);

                ElementDeclLabelColumn column = new ElementDeclLabelColumn(xlinkRole,
                                                                           arcrole,
                                                                           labelRole,
                                                                           language,
                                                                           getComponent(),
                                                                           m_labelLinkOperator);
                column.setTaxonomyEditability(m_editability);
                column.setEditorView(m_editorView);
                // Inserted after the last label column in the chooser list, or appended at the end
                // when there is none.
                if (index >= 0) {
                    columnList.add(index + 1, column);
                } else {
                    columnList.add(column);
                }
                m_columnSelectPanel.setValues(columnList);

                // そのカラムを選択状態にする
                m_columnSelectPanel.getSelectedListComponent().getListComponent().setSelectedValue(column, true);

                if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                    // なお同時にシステムIDカラムも追加
                    ElementDeclLabelSysIdColumn sysIdColumn = new ElementDeclLabelSysIdColumn(xlinkRole,
                                                                                              arcrole,
                                                                                              labelRole,
                                                                                              language,
                                                                                              getComponent(),
                                                                                              m_labelLinkOperator);
                    sysIdColumn.setTaxonomyEditability(m_editability);
                    sysIdColumn.setEditorView(m_editorView);

                    // With CONSORTIUM_FUNCTION_ENABLED the matching system-id column is added to
                    // the hidden list and selected there.
                    unColumnList.add(sysIdColumn);
                    m_columnSelectPanel.setUnselectedValues(unColumnList);

                    // そのカラムを未選択状態にする
                    m_columnSelectPanel.getUnselectedListComponent().setSelectedValue(sysIdColumn, true);
                }
            } else {
                MessageDialog.showMessageDialog(m_columnSelectPanel,
                                                MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                                                JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Same flow as addLabelColumn for a reference part column with the concept-reference arcrole;
     * the dialog is a FormValidationOKCancelDialog around the reference form.
     */
    private void addReferenceColumn() {

        OKCancelDialog dialog = new FormValidationOKCancelDialog(
                                                                 (Frame) getRootWindow(),
                                                                 MessageCreator.createMessage(
                                                                                              "taxeditor.label.addReferenceColumn"),
                                                                 m_refColumnPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (dialog.isAccepted()) {
            ElementDecl refElementDecl = m_refColumnPanel.getPartElementDecl();
            String xlinkRole = m_refColumnPanel.getXLinkRole();
            String arcrole = "http://www.xbrl.org/2003/arcrole/concept-reference";
            String refRole = m_refColumnPanel.getRefRole();

            List columnList = m_columnSelectPanel.getValues();
            List unColumnList = m_columnSelectPanel.getUnselectedValues();

            if ((xlinkRole != null) && (arcrole != null) && (refRole != null) && (refElementDecl != null)) {

                if (hasSamePartColumn(columnList, xlinkRole, arcrole, refRole, refElementDecl) ||
                    hasSamePartColumn(unColumnList, xlinkRole, arcrole, refRole, refElementDecl)) {
                    MessageDialog.showMessageDialog(
                                                    m_columnSelectPanel,
                                                    MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                                                    JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // あれば最後尾に
                int index = getLastPartItemIndex(columnList);
                if (index < 0) {
                    index = getLastLabelItemIndex(columnList);
                }

                ElementDeclPartColumn column = new ElementDeclPartColumn(xlinkRole,
                                                                         arcrole,
                                                                         refRole,
                                                                         refElementDecl,
                                                                         getComponent(),
                                                                         m_refLinkOperator);
                column.setTaxonomyEditability(m_editability);
                column.setEditorView(m_editorView);
                // Placed after the last part column, else after the last label column, else
                // appended at the end of the chooser list.
                if (index >= 0) {
                    columnList.add(index + 1, column);
                } else {
                    columnList.add(column);
                }
                m_columnSelectPanel.setValues(columnList);

                // そのカラムを選択状態にする
                m_columnSelectPanel.getSelectedListComponent().getListComponent().setSelectedValue(column, true);

                if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                    // 同時にシステムIDカラムも追加
                    ElementDeclPartSysIdColumn sysIdColumn = new ElementDeclPartSysIdColumn(xlinkRole,
                                                                                            arcrole,
                                                                                            refRole,
                                                                                            refElementDecl,
                                                                                            getComponent(),
                                                                                            m_refLinkOperator);
                    sysIdColumn.setTaxonomyEditability(m_editability);
                    sysIdColumn.setEditorView(m_editorView);

                    unColumnList.add(sysIdColumn);
                    m_columnSelectPanel.setUnselectedValues(unColumnList);

                    // そのカラムを未選択状態にする
                    m_columnSelectPanel.getUnselectedListComponent().setSelectedValue(sysIdColumn, true);
                }
            } else {
                MessageDialog.showMessageDialog(m_columnSelectPanel,
                                                MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                                                JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The user-attribute form is reset with the first primary schema of the current taxonomy, or
     * null when there is none, before the dialog opens. An accepted form adds a column after the
     * last user-attribute column or at the end, in the chooser lists only.
     */
    private void addUserAttrColumn() {

        XMLSchema primarySchema = null;
        if (m_taxonomySet != null && m_taxonomySet.getPrimarySchemas().size() > 0) {
            primarySchema = (XMLSchema) m_taxonomySet.getPrimarySchemas().get(0);
        }
        m_userAttrColumnPanel.setUserAttrs(primarySchema, null);
        m_userAttrColumnPanel.init();

        OKCancelDialog dialog = new FormValidationOKCancelDialog(
                                                                 (Frame) getRootWindow(),
                                                                 MessageCreator.createMessage(
                                                                                              "taxeditor.label.addUserAttrOfElemColumn"),
                                                                 m_userAttrColumnPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (dialog.isAccepted()) {
            String attrNamespaceURI = m_userAttrColumnPanel.getAttrNamespaceURI();
            String attrLocalName = m_userAttrColumnPanel.getAttrLocalName();

            List columnList = m_columnSelectPanel.getValues();
            List unColumnList = m_columnSelectPanel.getUnselectedValues();

            if ((attrNamespaceURI != null) && (attrLocalName != null)) {
                if (hasSameUserAttrColumn(columnList, attrNamespaceURI, attrLocalName) ||
                    hasSameUserAttrColumn(unColumnList, attrNamespaceURI, attrLocalName)) {
                    MessageDialog.showMessageDialog(
                                                    m_columnSelectPanel,
                                                    MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                                                    JOptionPane.ERROR_MESSAGE);
                    return;
                }

                int index = getLastUserAttrItemIndex(columnList);
                ElementDeclUserAttrColumn column = new ElementDeclUserAttrColumn(attrNamespaceURI,
                                                                                 attrLocalName);
                column.setTaxonomyEditability(m_editability);
                column.setEditorView(m_editorView);
                if (index >= 0) {
                    columnList.add(index + 1, column);
                } else {
                    columnList.add(column);
                }
                m_columnSelectPanel.setValues(columnList);

                // そのカラムを選択状態にする
                m_columnSelectPanel.getSelectedListComponent().getListComponent().setSelectedValue(column, true);
            } else {
                MessageDialog.showMessageDialog(m_columnSelectPanel,
                                                MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                                                JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Moves one entry from the hidden list to the end of the displayed list and selects it there;
     * entries in m_fixedColumnList stay where they are.
     */
    private void selectItemRequested(ListSelectionPanel listSelectionPanel, Object itemValue) {
        if (!m_fixedColumnList.contains(itemValue)) {
            List selectedList = listSelectionPanel.getValues();
            List unselectedList = listSelectionPanel.getUnselectedValues();

            selectedList.add(itemValue);
            unselectedList.remove(itemValue);

            listSelectionPanel.setValues(selectedList);
            listSelectionPanel.setUnselectedValues(unselectedList);

            // そのカラムを選択状態にする
            listSelectionPanel.getSelectedListComponent().getListComponent().setSelectedValue(itemValue, true);
        }
    }

    /**
     * Moves one entry from the displayed list to the end of the hidden list and selects it there;
     * entries in m_fixedColumnList stay where they are.
     */
    private void unselectItemRequested(ListSelectionPanel listSelectionPanel, Object itemValue) {
        if (!m_fixedColumnList.contains(itemValue)) {
            List selectedList = listSelectionPanel.getValues();
            List unselectedList = listSelectionPanel.getUnselectedValues();

            selectedList.remove(itemValue);
            unselectedList.add(itemValue);

            listSelectionPanel.setValues(selectedList);
            listSelectionPanel.setUnselectedValues(unselectedList);

            // そのカラムを未選択状態にする
            listSelectionPanel.getUnselectedListComponent().setSelectedValue(itemValue, true);
        }
    }

    /**
     * Draws each chooser entry, which must be an ElementDeclListTableColumn, with the column's
     * name as text and its tooltip passed through StringUtils.getNonEmptyString.
     */
    private static class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer {
        private final ElementDeclListTableEditorPane pane;

        private TableColumnSelectionListCellRenderer(ElementDeclListTableEditorPane pane) {
            this.pane = pane;
        }

        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) value;
            label.setText(column.getColumnName());
            label.setToolTipText(StringUtils.getNonEmptyString(column.getColumnToolTipText()));
            return label;
        }

    }

    /////// インナクラス /////////

    private static class XBRLDocumentComboBoxRendererEx extends XBRLDocumentComboBoxRenderer {
        /**
         * Appends the schema's element declaration count to the base renderer's text. Example: a
         * schema holding 12 declarations is shown with its usual text followed by " (12)". Values
         * that are not schemas, or have no text, are left unchanged.
         */
        private final ElementDeclListTableEditorPane pane;

        private XBRLDocumentComboBoxRendererEx(ElementDeclListTableEditorPane pane) {
            this.pane = pane;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if ((this.getText() != null) && (value instanceof XMLSchema)) {
                XMLSchema schema = (XMLSchema) value;
                int elementCount = schema.getElementDecls().size();
                this.setText(this.getText() + " (" + elementCount + ")");
            }

            return this;
        }
    }

    /**
     * Elementフレーム内のテーブルに対するドロップを処理するドロップ対象リスナです。
     * このテーブルへのドロップはすべて拒否します。
     */
    private static class MyDropTargetListener extends DefaultDropTargetListener {
        /**
         * Every drag over the table is rejected, and an actual drop is rejected and reported as
         * failed.
         */
        private final ElementDeclListTableEditorPane pane;

        private MyDropTargetListener(ElementDeclListTableEditorPane pane) {
            this.pane = pane;
        }

        /**
         * Entering is handled like moving over, so the drag is refused from the first event.
         */
        public void dragEnter(DropTargetDragEvent dtde) {
            dragOver(dtde);
        }

        public void dragOver(DropTargetDragEvent dtde) {
            dtde.rejectDrag();
        }

        /**
         * rejectDrop is followed by dropComplete(false), which ends the drop as unsuccessful.
         */
        public void drop(DropTargetDropEvent dtde) {
            dtde.rejectDrop();
            dtde.dropComplete(false);
        }

    }

    /**
     * Starts a move drag carrying the selected rows' element declarations, using the listener
     * given at construction for cursor feedback.
     */
    private class MyDragGestureListener implements DragGestureListener {
        private DragSourceListener m_dragSrcListener;

        public MyDragGestureListener(DragSourceListener dsListener) {
            m_dragSrcListener = dsListener;
        }

        public void dragGestureRecognized(DragGestureEvent evt) {
            Component comp = evt.getComponent();
            // Drags start only from the table, with a taxonomy loaded and at least one row
            // selected.
            int[] rowIndexes = m_table.getSelectedRows();

            if (comp != m_table) {
                return;
            }

            // スキーマ未ロードの場合はドラッグ不可である
            if (m_taxonomySet == null || rowIndexes.length <= 0) {
                return;
            }

            // 選択した範囲を取得
            ElementDecl[] seledElemDecls = new ElementDecl[rowIndexes.length];
            for (int i = 0; i < seledElemDecls.length; i++) {
                int row = rowIndexes[i];
                // A selected row beyond the panel's element count aborts the whole drag rather
                // than exporting a partial set.
                if (row >= m_elemDeclListPanel.getElementDeclCount()) {
                    // 通常ここには来ない。例外的なケース
                    return;
                }

                seledElemDecls[i] = m_elemDeclListPanel.getElementDecl(row);
            }

            // The declarations are in the table's selection order.
            ElementDeclTransferable transfer = new ElementDeclTransferable(seledElemDecls);

            // ドラッグ開始
            evt.getDragSource().startDrag(evt, DragSource.DefaultMoveDrop, transfer, m_dragSrcListener);
        }

    }

    /**
     * Gives the table popup copy, cut and paste through the table's own TransferHandler;
     * setKeyEnabled(false) is passed to CutAndPasteSupport.
     */
    private static class ElementDeclListTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
        private final ElementDeclListTableEditorPane pane;

        public ElementDeclListTableCopySupport(ElementDeclListTableEditorPane pane, JPopupMenu menu) {
            super(pane.m_table, menu);
            this.pane = pane;
            setCutAndPasteHandler(this);
            setKeyEnabled(false);
        }

        /**
         * Copy needs a selected row and column.
         */
        public boolean canCopy() {
            if (pane.m_table == null) {
                return false;
            }

            return ((pane.m_table.getSelectedRow() != -1) && (pane.m_table.getSelectedColumn() != -1));
        }

        /**
         * Cut additionally needs the current cell to be editable in its column.
         */
        public boolean canCut() {
            if (pane.m_table == null) {
                return false;
            }

            return ((pane.m_currentColumn != null) &&
                (pane.m_currentElemDecl != null) &&
                (pane.m_currentColumn.isCellEditable(pane.m_currentElemDecl)) &&
                (pane.m_table.getSelectedRow() != -1) &&
                (pane.m_table.getSelectedColumn() != -1));
        }

        /**
         * Paste needs clipboard contents, an editable current cell, and a TransferHandler that
         * accepts one of the clipboard's data flavors.
         */
        public boolean canPaste() {

            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

            if (t == null) {
                return false;
            }

            return ((pane.m_currentColumn != null) &&
                (pane.m_currentElemDecl != null) &&
                (pane.m_currentColumn.isCellEditable(pane.m_currentElemDecl)) &&
                pane.m_table.getTransferHandler().canImport(pane.m_table, t.getTransferDataFlavors()));

        }

        public void copy() {

            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            try {
                // Errors thrown during the export are reported through TEUtils.processError
                // instead of propagating out of the menu action.
                pane.m_table.getTransferHandler().exportToClipboard(pane.m_table, clip, TransferHandler.COPY);
            } catch (Error e) {
                // 例外が発生する場合があるので、catchしたものはここで出力
                TEUtils.processError(pane.getComponent(), e);
            }
        }

        public void cut() {

            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            try {
                pane.m_table.getTransferHandler().exportToClipboard(pane.m_table, clip, TransferHandler.MOVE);
            } catch (Error e) {
                // 例外が発生する場合があるので、catchしたものはここで出力
                TEUtils.processError(pane.getComponent(), e);
            }
        }

        public void paste() {

            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

            if (t == null) {
                return;
            }

            // Clipboard contents go through the table's TransferHandler, which decides how the
            // cell is updated.
            pane.m_table.getTransferHandler().importData(pane.m_table, t);
        }

        ////////////////////////////////////////////////
        //    Overrided methods of CutAndPasteSupport //
        ////////////////////////////////////////////////
        // ポップアップ時にポインタの位置に基づいて選択状態を変更
        // @param evt マウスイベント
        protected void showPopupMenu(MouseEvent evt) {
            // When the popup opens on a cell outside the current selection, that cell is selected
            // first so the menu acts on it. Example: with row 2 selected, right-clicking row 5,
            // column 1 selects that cell before the menu shows.
            int r = pane.m_table.rowAtPoint(evt.getPoint());
            int c = pane.m_table.columnAtPoint(evt.getPoint());
            // 選択範囲外でポップアップなら選択範囲変更
            if ((r >= 0) && (r < pane.m_table.getRowCount()) && (c >= 0) && (c < pane.m_table.getColumnCount())) {
                if (!pane.m_table.isRowSelected(r) || !pane.m_table.isColumnSelected(c)) {
                    JTableUtils.select(pane.m_table, r, c);
                }
            }

            super.showPopupMenu(evt);
        }
    }

    /**
     * Collects the commands raised between sequenceStarted and sequenceEnded into one sequence
     * command, so a multi-cell edit executes as a single command; outside a sequence each command
     * executes at once.
     */
    private class MyCommandListener implements CommandListener {
        private Editor m_editor;
        /**
         * Null when no sequence is open; executionRequested uses this to choose between buffering
         * and executing immediately.
         */
        private DefaultSequenceCommand m_commands;

        public MyCommandListener(Editor editor) {
            m_editor = editor;
        }

        ////////////////////////////////////////////////////////////////
        /** コマンドリスナ CommandListener の実装メソッド (1)
         *
         *  CommandEvent を受け取って(処理はしないが) コマンドを
         *  ストックするためのシーケンスコマンドを作成する．
         */
        public void sequenceStarted(CommandEvent e) {
            // Opens the buffer with a generic description; sequenceEnded may replace it with a
            // more specific one.
            m_commands = new ExtendedSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editElements"));
        }

        ////////////////////////////////////////////////////////////////
        /** コマンドリスナ CommandListener の実装メソッド (2)
         *
         *  ストックしたコマンドの説明がすべて同じ場合はその説明でシーケンスコマンドを作り直し，
         *  シーケンス間のコマンドを 1つのコマンドとして executeCommand() する．
         */
        public void sequenceEnded(CommandEvent e) {
            // When every buffered command has the same description the sequence is rebuilt under
            // that description. Example: three commands described "X" give a sequence named "X";
            // two different descriptions, or no commands at all, keep the generic one.
            Set descriptions = new HashSet();
            for (int i = 0; i < m_commands.getCommandCount(); i++) {
                descriptions.add(m_commands.getCommand(i).getDescription());
            }
            if (descriptions.size() == 1) {
                String description = (String) descriptions.iterator().next();
                DefaultSequenceCommand newSequenceCommand = new ExtendedSequenceCommand(m_commands.getSource(), description);
                for (int i = 0; i < m_commands.getCommandCount(); i++) {
                    newSequenceCommand.addCommand(m_commands.getCommand(i));
                }
                m_commands = newSequenceCommand;
            }

            // Errors are shown in a dialog; the finally clause refreshes the Amp field and closes
            // the buffer whether or not execution failed.
            try {
                executeCommand(m_commands);
            } catch (Exception exception) {
                MessageDialog.showMessageDialog(getComponent(),
                                                exception.getMessage(),
                                                JOptionPane.ERROR_MESSAGE);
            } finally {
                updateAmp();
                m_commands = null;
            }
        }

        ////////////////////////////////////////////////////////////////
        /** コマンドリスナ CommandListener の実装メソッド (3)
         *
         *  実行を要求された CommandEvent から Command を取り出す．
         *  Sequence が始まっていたら(内部コマンドバッファが生成されていたら)
         *  コマンドバッファに Command をストックし，始まっていなければ，
         *  executeCommand() する．
         */
        public void executionRequested(CommandEvent e) {
            // Outside a sequence the command executes immediately and errors are shown in a
            // dialog; inside one it is only added to the buffer.
            Command command = e.getCommand();
            if (m_commands == null) {
                try {
                    executeCommand(command);
                } catch (Exception exception) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    exception.getMessage(),
                                                    JOptionPane.ERROR_MESSAGE);
                } finally {
                    updateAmp();
                    m_commands = null;
                }
            } else {
                m_commands.addCommand(command);
            }
        }

        ///////////////////////////////////////
        // protected methods called by
        // CommandListener implementation
        ///////////////////////////////////////
        protected boolean executeCommand(Command command)
            throws CommandExecutionException, UnpermittedCommandException {
            // Runs the command through CommandUtils against the editor given at construction,
            // which is the pane's parent editor.
            return CommandUtils.executeCommand(m_editor, command);
        }

    }
}
