package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.CMToRLMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.CollapseTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExpandTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RLSToCMSMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RLToCMMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SelectRelatedElementsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SelectRelatedLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.UpdateOrderAttrMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * Abstract pane that shows one linkbase as a tree table and edits it. It reacts to model selection
 * and model events from the editor and runs sequence commands through its own
 * SequenceCommandSupporter. Subclasses supply the linkbase type and the edit operations.
 */
public abstract class LinkEditorPane extends AbstractEditorPane implements ModelSelectionListener, ModelEventListener, SequenceCommandExecutor {

    protected JSplitPane m_panel;
    protected LinkOperator m_linkOperator;
    protected LinkTreeTablePanel m_treePanel;
    protected JTreeTable m_treeTable;

    private JButton actionButton;

    private JButton columnDeselectButton;
    private JPanel columnSettingPanel;
    private JButton columnSettingButton;

    private JButton itemSelectionButton;

    protected EditorView m_editorView;
    protected TaxonomyEditability m_editability;

    private JPopupMenu columnPopupMenu;

    // LinkTreeTableのNODE用のPopupMenu
    protected JPopupMenu rootNodePopup, roleNodePopup, linkNodePopup;
    protected AddXLinkRoleMenuItemInfo addXLinkRoleMenu;
    protected EditXLinkRoleMenuItemInfo editXLinkRoleMenu;
    protected RemoveXLinkRoleMenuItemInfo removeXLinkRoleMenu;
    protected AddLinkMenuItemInfo addLinkMenu;
    protected RemoveLinkMenuItemInfo removeLinkMenu;
    protected DefaultMenuItemInfo m_addLinkInfo;
    protected DefaultMenuItemInfo m_removeLinkInfo;
    protected DefaultMenuItemInfo m_rlToCM;
    protected DefaultMenuItemInfo m_cmToRL;
    protected DefaultMenuItemInfo m_rlsToCMs;
    protected ExpandTreeMenuItemInfo expandMenu;
    protected CollapseTreeMenuItemInfo collapseMenu;
    protected FindMenuItemInfo findMenuInfo;
    private DefaultCheckBoxMenuItemInfo checkBoxMenuInfo;
    private DefaultCheckBoxMenuItemInfo displayedColumnsMenuInfo;
    protected DefaultMenuItemInfo m_updateOrderInfo;
    // ColumnのHeader用PopupMenuの項目
    private JMenuItem columnFilterSettingItem;

    private JToggleButton toggleButton;

    private LinkModel linkModel;
    private ElementDeclModel elementDeclModel;
    private DisplayOptionModel displayOptionModel;
    private FileOptionModel fileOptionModel;

    protected DefaultRoleOptionModel m_defRoleOption;
    protected DefaultValueOptionModel m_defValueOption;

    private List defaultColumns;
    private List columnCandidates;

    private LinkColumnBase linkColumn;

    private int firstColumnIndex;

    private int columnIndex;

    private int dialogFlags;

    private RoleResolveFunction roleResolveFunction;

    private SequenceCommandSupporter sequenceCommandSupporter;

    /**
     * This flag is also the pane's editability (see isEditable/setEditable). createMenus reads it
     * once to decide which popup items exist. The Delete key handler reads it on every key press.
     * Changing it after createMenus does not rebuild the popups.
     */
    private boolean dragAndDropEnabled = true;

    private void initialize() {
        // Editor
        Editor editor = getParent();

        // EditorView
        m_editorView = TEUtils.getEditorView(editor);
        // If the editor supplies no EditorView, a new one is created. The tree panel therefore
        // never receives null here.
        if (m_editorView == null) {
            m_editorView = new EditorView();
        }

        // m_treePanel, m_treeTable and m_linkOperator must already be set before initialize runs.
        // They are dereferenced without checks.
        m_treePanel.setEditorView(m_editorView);

        // EditabilityModel
        TaxonomyEditabilityModel teModel = (TaxonomyEditabilityModel)editor.getProperty(TaxonomyEditabilityModel.TYPE);
        // When the editor has no editability model, a default TaxonomyEditability is used so later
        // calls have an instance.
        if (teModel != null) {
            m_editability = teModel.getTaxonomyEditability();
        }
        else {
            m_editability = new TaxonomyEditability();
        }

        // LinkOperatorへ設定
        m_linkOperator.setTaxonomyEditability(m_editability);

        m_treePanel.setTaxonomyEditability(m_editability);

        // Each option model is stored in its field before the matching apply call runs.
        // getOptionModel results are cast without a null check.
        displayOptionModel = (DisplayOptionModel)editor.getOptionManager().getOptionModel(DisplayOptionModel.TYPE);

        syncLinkInformationToggle();

        fileOptionModel = (FileOptionModel)editor.getOptionManager().
                          getOptionModel(FileOptionModel.TYPE);

        applyFileOptions();

        m_defRoleOption = (DefaultRoleOptionModel)editor.getOptionManager().
                          getOptionModel(DefaultRoleOptionModel.TYPE);
        applyDefaultRoleOption();

        m_defValueOption = (DefaultValueOptionModel)editor.getOptionManager().
                           getOptionModel(DefaultValueOptionModel.TYPE);
        applyDefaultValueOption();
        // マッチング設定変更
        m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().
                getWordFindOption().setUseRegexp(TEUtils.isUseRegexpEnabled(editor));
    }

    /**
     * 各種リスナーの登録を行います。
     */
    private void addListeners() {

        // Editor
        Editor editor = getParent();

        // The pane registers itself as a model event and selection listener. This method does not
        // remove those registrations.
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);

        m_treeTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {

                // Delete removes the selected links only while the pane is editable. Other keys
                // are ignored.
                if (e.getKeyCode()==KeyEvent.VK_DELETE) {
                    if (dragAndDropEnabled) {
                        removeLinks();
                    }
                }
            }

        });

        toggleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                updateLinkInformationColumn();
            }

        });

        actionButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The short code picks the column change. The second argument is true when Shift
                // was held on the button press.
                changeLinkColumn((short) 1, (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0);
            }
        });

        columnDeselectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                changeLinkColumn((short) 2, (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0);
            }
        });

        columnSettingButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showColumnSettings();
            }
        });

        itemSelectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectLabel();
            }
        });

        // Popup triggers arrive on press on some platforms and on release on others, so both
        // events are forwarded.
        m_treeTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenuForHeader(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenuForHeader(e);
            }

        });
        // The tree table's parent gets the same header popup handling. This way a click in the
        // area around the rows also opens the column popup.
        m_treeTable.getParent().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenuForHeader(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenuForHeader(e);
            }
        });

        m_treeTable.addMouseListener(new MouseAdapter() {
            // mouseClicked fires for each click. Only the event whose click count is exactly 2
            // starts the element search, so a triple click does not search twice.
            public void mouseClicked(MouseEvent e) {
                // ダブルクリックで要素検索を実行
                if (e.getClickCount() == 2) {
                    fireFindElement();
                }
            }

            public void mousePressed(MouseEvent e) {
                showPopupMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenu(e);
            }
        });

        // onComponentShown runs every time the component becomes visible, not only the first time.
        getComponent().addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                onComponentShown();
            }
        });

        // The supporter is created last and given this pane as its executor. Sequence commands are
        // only handled after addListeners has run.
        sequenceCommandSupporter = new SequenceCommandSupporter();
        sequenceCommandSupporter.setExecutor(this);
    }

    /**
     * メニュー作成
     */
    private void createMenus() {
        // Each menu item delegates to a method of this pane when chosen. The same item objects are
        // shared by several popups.
        addXLinkRoleMenu = new AddXLinkRoleMenuItemInfo();
        addXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                addXLinkRole();
            }
        });
        editXLinkRoleMenu = new EditXLinkRoleMenuItemInfo();
        editXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                editXLinkRole();
            }
        });
        removeXLinkRoleMenu = new RemoveXLinkRoleMenuItemInfo();
        removeXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                removeXLinkRole();
            }
        });
        addLinkMenu = new AddLinkMenuItemInfo();
        addLinkMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                addLink();
            }
        });
        removeLinkMenu = new RemoveLinkMenuItemInfo();
        removeLinkMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                removeLinks();
            }
        });
        expandMenu = new ExpandTreeMenuItemInfo();
        expandMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                expandTree();
            }
        });
        collapseMenu = new CollapseTreeMenuItemInfo();
        collapseMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                collapseTree();
            }
        });
        findMenuInfo = new FindMenuItemInfo();
        findMenuInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                fireFindElement();
            }
        });

        // LinkInfo付与/削除
        m_addLinkInfo = new AddLinkInfoMenuItemInfo();
        m_addLinkInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                // Failures of the link-info, RL/CM conversion and order-update operations are
                // caught and shown as a message dialog with type 0. They are not rethrown. The
                // role and link add/remove actions above have no such handler.
                try {
                    addLinkInfo();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });
        m_removeLinkInfo = new RemoveLinkInfoMenuItemInfo();
        m_removeLinkInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    removeLinkInfo();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }

            }

        });
        // RLtoCM
        m_rlToCM = new RLToCMMenuItemInfo();
        m_rlToCM.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    rlToCM();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });
        // CMtoRL
        m_cmToRL = new CMToRLMenuItemInfo();

        m_cmToRL.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    cmToRL();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });

        // RLstoCMs
        m_rlsToCMs = new RLSToCMSMenuItemInfo();
        m_rlsToCMs.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo info) {
                try {
                    rlsToCMs();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });

        // UpdateOrderAttr
        m_updateOrderInfo = new UpdateOrderAttrMenuItemInfo();
        m_updateOrderInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    updateOrderAttr();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);

                }
            }

        });

        // MenuItemInfo作成
        Editor editor = getParent();
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
        menuProvider.addMenu(viewMenuInfo);
        MenuManager menuManager = editor.getMenuManager();
        // check box
        checkBoxMenuInfo = (SelectRelatedLinksMenuItemInfo)menuManager.
                getMenuItemInfoById("menu.edit.selectRelatedLinks");
        // If the editor already has this item registered under the id, that item is reused. Then
        // all panes share one check box and its state. A fresh item is created and added to the
        // View menu only when none exists. A registered item of another class would fail this
        // cast.
        if (checkBoxMenuInfo == null) {
            checkBoxMenuInfo = new SelectRelatedLinksMenuItemInfo();
            viewMenuInfo.addChild(checkBoxMenuInfo);
            checkBoxMenuInfo.setState(false);
        }
        // check box
        displayedColumnsMenuInfo = (SelectRelatedElementsMenuItemInfo)menuManager.
                getMenuItemInfoById("menu.edit.selectRelatedElements");
        if (displayedColumnsMenuInfo == null) {
            displayedColumnsMenuInfo = new SelectRelatedElementsMenuItemInfo();
            viewMenuInfo.addChild(displayedColumnsMenuInfo);
            displayedColumnsMenuInfo.setState(false);
        }
        // The provider is registered only when at least one check box was newly created. This
        // avoids adding an empty View menu when both items already existed.
        if (viewMenuInfo.getChildCount() > 0) {
            menuManager.addMenuProvider(menuProvider);
        }

        //columnPopupMenu作成
        columnPopupMenu = new JPopupMenu();
        JMenuItem columnSettingMenuItem = new JMenuItem(MessageCreator.
                createMessage("taxeditor.label.columnSetting"));
        columnSettingMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showColumnSettings();
            }
        });
        columnPopupMenu.add(columnSettingMenuItem);
        columnFilterSettingItem = new JMenuItem(MessageCreator.createMessage(
                "taxeditor.label.columnFilterSetting"));
        columnFilterSettingItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                showColumnFilterSettings();
            }
        });
        columnPopupMenu.add(columnFilterSettingItem);

        // Treeにポップアップメニューを付加する
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((
                JComponent)getComponent());
        // RoleTree上
        if (dragAndDropEnabled) {
			creator.addMenuItem(addXLinkRoleMenu);
			// Linkbase types 1 to 3 get the RLs-to-CMs conversion item. Any type up to 3,
			// including 0 or negative values, gets the order-update item. The same two tests are
			// repeated for each popup below.
			if (this.getLinkbaseType() == 1
					|| this.getLinkbaseType() == 2
					|| this.getLinkbaseType() == 3) {
				creator.addSeparator();
				creator.addMenuItem(m_rlsToCMs);
			}
			if (getLinkbaseType() <= 3) {
				creator.addSeparator();
				creator.addMenuItem(m_updateOrderInfo);
			}
			creator.addSeparator();
		}
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        rootNodePopup = creator.createPopupMenu();
        creator.clear();
        // RoleNode上
        if (dragAndDropEnabled) {
            creator.addMenuItem(addXLinkRoleMenu);
            creator.addMenuItem(editXLinkRoleMenu);
            creator.addMenuItem(removeXLinkRoleMenu);
            creator.addSeparator();
            creator.addMenuItem(addLinkMenu);
			if (this.getLinkbaseType() == 1
					|| this.getLinkbaseType() == 2
					|| this.getLinkbaseType() == 3) {
				creator.addSeparator();
				creator.addMenuItem(m_rlsToCMs);
			}
			if (getLinkbaseType() <= 3) {
				creator.addSeparator();
				creator.addMenuItem(m_updateOrderInfo);
			}
			creator.addSeparator();
		}
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        roleNodePopup = creator.createPopupMenu();
        creator.clear();
        // LinkNode上
        if (dragAndDropEnabled) {
            creator.addMenuItem(addLinkMenu);
			creator.addMenuItem(removeLinkMenu);
			creator.addSeparator();
			creator.addMenuItem(m_addLinkInfo);
            creator.addMenuItem(m_removeLinkInfo);
			if (this.getLinkbaseType() == 1
					|| this.getLinkbaseType() == 2
					|| this.getLinkbaseType() == 3) {
				creator.addSeparator();
				creator.addMenuItem(m_rlToCM);
				creator.addMenuItem(m_cmToRL);
			}
			if (getLinkbaseType() <= 3) {
				creator.addSeparator();
				creator.addMenuItem(m_updateOrderInfo);
			}
			creator.addSeparator();
		}
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        // Only the link node popup gets the find item. A double click on the table also triggers
        // find.
        creator.addSeparator();
        creator.addMenuItem(findMenuInfo);

        linkNodePopup = creator.createPopupMenu();
        creator.clear();

        // The copy entries are added only to editable popups. Each popup gets its own
        // LinkTreeTableCopySupport, placed after a trailing separator.
        if (dragAndDropEnabled) {
            rootNodePopup.addSeparator();
            new LinkTreeTableCopySupport(rootNodePopup);
            roleNodePopup.addSeparator();
            new LinkTreeTableCopySupport(roleNodePopup);
            linkNodePopup.addSeparator();
            new LinkTreeTableCopySupport(linkNodePopup);
        }
    }

    /**
     * Returns the split pane. It stays null until m_panel is assigned.
     */
    public Component getComponent() {
        return m_panel;
    }

    public boolean isEditable() {
        return dragAndDropEnabled;
    }

    /**
     * This only updates the flag. Popups already built by createMenus keep their items.
     */
    public void setEditable(boolean editable) {
        dragAndDropEnabled = editable;
    }

}
