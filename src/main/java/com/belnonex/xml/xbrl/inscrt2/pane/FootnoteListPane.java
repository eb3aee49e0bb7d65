/*
 * Shows the footnotes of a loaded XBRL instance in a list panel and lets the user add, edit,
 * remove and link them through Edit menu items, panel buttons and double clicks, sending each
 * change to the parent editor as a command. Model events refresh the panel. Selections made in
 * other panes set the element that new footnotes and links attach to. Selections made in this
 * pane's own tables are sent back out as UserElementModel and FootnoteLinkModel selections. The
 * three selection fields drive updateMenus, which enables or disables every action. Link
 * attributes are edited in a modal dialog whose changes are recorded by a delegate and replayed as
 * one command, so init must run before any other method.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.EditFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.command.LinkFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.menu.AddFootnoteMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.EditFootnoteMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.LinkFootnoteMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveFootnoteMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteLinkModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.FootnoteListPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.FootnotePanel;
import com.belnonex.xml.xbrl.inscrt2.table.FootnoteElementTable;
import com.belnonex.xml.xbrl.inscrt2.table.FootnoteListTable2;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeUsedOnEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeUsedOnEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.LinkInfoEditorPane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance is registered both as a model event listener and as a selection listener on the
 * parent editor in init.
 */
public class FootnoteListPane extends AbstractEditorPane implements ModelEventListener,
        ModelSelectionListener {

    /**
     * Identifier returned by getId for this pane type.
     */
    public static final String ID = "inscrt.footnote";

    private FootnoteListPanel footnoteListPanel;
    private JScrollPane pane;

    /**
     * Element chosen in another pane, or the tuple of a tuple selection; new footnotes and links
     * attach to it, and add and link stay disabled while it is null.
     */
    private UserElement selectedUserElement;
    /**
     * Element row picked in the footnote element table, i.e. an element already linked to
     * selectedFootnote; remove and link editing act on this pair.
     */
    private UserElement selectedLinkedElement;
    /**
     * Created at the end of init and reused: each broadcast overwrites its element before firing
     * it.
     */
    private UserElementModel userElemModel;
    /**
     * Footnote of the selected row in the footnote list table, or null when no row is selected.
     */
    private Footnote selectedFootnote;

    private DefaultMenuItemInfo addFootnoteMenu;
    private DefaultMenuItemInfo editFootnoteMenu;
    private DefaultMenuItemInfo removeFootnoteMenu;
    private DefaultMenuItemInfo linkFootnoteMenu;

    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    private JButton linkButton;
    private JButton editLinkButton;

    private FootnotePanel footnotePanel;

    private EditorDelegate editorDelegate;
    private LinkInfoEditorPane linkEditorPane;

    private Instance instance;
    /**
     * Language of the last accepted new footnote; the first add defaults it to the JVM locale's
     * language.
     */
    private String footnoteLang;

    /**
     * Fixed at construction; when false the four menu items are hidden, double-click editing is
     * blocked, and the flag is passed on to the panel and the link editor pane.
     */
    boolean editable;

    /**
     * Both arrays are rebuilt by updateRoles from the instance's taxonomy set and offered only in
     * the add dialog.
     */
    private String[] selectableXLinkRoles;
    private String[] selectableFootnoteRoles;
    /**
     * These two remember the roles chosen in the last accepted add dialog; updateRoles resets each
     * to null once it is no longer offered.
     */
    private String selectedXLinkRole;
    private String selectedFootnoteRole;

    public FootnoteListPane() {
        // The no-argument form builds an editable pane.
        this(true);
    }

    public FootnoteListPane(boolean editable) {
        this.editable = editable;
        footnoteListPanel = new FootnoteListPanel();
        footnoteListPanel.setEditable(editable);
    }

    /**
     * Drops the instance and all selections, but does not refresh the panel or the menus; it
     * relies on init having created userElemModel.
     */
    public void clean() {
        instance = null;
        selectedLinkedElement = null;
        selectedUserElement = null;
        userElemModel.setUserElement(null);
        selectedFootnote = null;

    }

    public java.awt.Component getComponent() {
        return footnoteListPanel;
    }

    public void repaint() {
        footnoteListPanel.repaint();
    }

    public String getId() {
        return ID;
    }

    /**
     * A fresh pane made here always uses the default editable setting.
     */
    public EditorCore newInstance() {
        return new FootnoteListPane();
    }

    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("inscrt.labelFootnotes"));
        setDescription(MessageCreator.createMessage("inscrt.tooltipFootnotePane"));

        // Once these two registrations are done, eventOccurred and modelSelectionChanged receive
        // the editor's events.
        final Editor editor = getParent();
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);

        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        // The four items share one Edit menu; their visibility follows editable, and their enabled
        // state is set by updateMenus and the state listener below.
        DefaultMenuInfo topMenu = new EditMenuInfo();
        menuProvider.addMenu(topMenu);

        addFootnoteMenu = new AddFootnoteMenuItemInfo();
        addFootnoteMenu.setVisible(editable);
        topMenu.addChild(addFootnoteMenu);
        addFootnoteMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menu) {
                addFootnote();
            }
        });

        editFootnoteMenu = new EditFootnoteMenuItemInfo();
        editFootnoteMenu.setVisible(editable);
        topMenu.addChild(editFootnoteMenu);
        editFootnoteMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menu) {
                editFootnote();
            }
        });

        removeFootnoteMenu = new RemoveFootnoteMenuItemInfo();
        removeFootnoteMenu.setVisible(editable);
        topMenu.addChild(removeFootnoteMenu);
        removeFootnoteMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menu) {
                removeFootnote();
            }
        });

        linkFootnoteMenu = new LinkFootnoteMenuItemInfo();
        linkFootnoteMenu.setVisible(editable);
        topMenu.addChild(linkFootnoteMenu);
        linkFootnoteMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menu) {
                linkFootnote();
            }
        });

        editor.getMenuManager().addMenuProvider(menuProvider);

        // The panel's buttons trigger the same four actions as the menu items.
        addButton = footnoteListPanel.getNewButton();
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addFootnote();
            }
        });
        editButton = footnoteListPanel.getEditButton();
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editFootnote();
            }
        });
        removeButton = footnoteListPanel.getDeleteButton();
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFootnote();
            }
        });
        linkButton = footnoteListPanel.getLinkButton();
        linkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                linkFootnote();
            }
        });

        // One panel is reused by both the add and edit dialogs, so each dialog resets its
        // instance, footnote and role lists before it is shown.
        footnotePanel = new FootnotePanel();

        editLinkButton = footnoteListPanel.getEditLinkButton();
        editLinkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editFootnoteLinkInformation();
            }
        });

        final FootnoteListTable2 listTable = footnoteListPanel.getFootnoteListTable();
        // A double click opens the edit dialog only in an editable pane and only when a footnote
        // is selected.
        listTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent ev) {
                if (editable && ev.getClickCount() == 2 && selectedFootnote != null) {
                    editFootnote();
                }
            }
        });
        // Selecting a footnote passes a null element, so footnoteLinkSelectionChanged falls back
        // to the first row of the element table; clearing the selection also clears the footnote.
        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = listTable.getSelectedRow();
                if (row == -1) {
                    footnoteSelectionChanged(null);
                    footnoteLinkSelectionChanged(null, null);
                } else {
                    footnoteSelectionChanged(listTable.getFootnote(row));
                    footnoteLinkSelectionChanged(listTable.getFootnote(row), null);
                }
            }
        });

        final FootnoteElementTable elemTable = footnoteListPanel.getFootnoteElementTable();
        // Selecting a linked element records it, broadcasts it, and broadcasts the
        // footnote-element link for the footnote currently shown in the element table.
        elemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = elemTable.getSelectedRow();
                if (row == -1) {
                    footnoteElementSelectionChanged(null);
                    footnoteLinkSelectionChanged(null, null);
                } else {
                    footnoteElementSelectionChanged(elemTable.getUserElement(row));
                    footnoteLinkSelectionChanged(elemTable.getFootnote(), elemTable
                            .getUserElement(row));
                }
            }

        });
        // A click also re-applies the selection of the clicked row, even if it is already selected.
        elemTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent ev) {
                int row = elemTable.rowAtPoint(ev.getPoint());
                if (row == -1) {
                    footnoteElementSelectionChanged(null);
                    footnoteLinkSelectionChanged(null, null);
                } else {
                    footnoteElementSelectionChanged(elemTable.getUserElement(row));
                    footnoteLinkSelectionChanged(elemTable.getFootnote(), elemTable
                            .getUserElement(row));
                }
            }
        });

        // The link editor pane is hosted by this delegate, and editFootnoteLinkInformation reads
        // back the delegate's sequence command after the link dialog closes.
        editorDelegate = new FootnoteLinkEditorDelegate(this);
        editorDelegate.setParent(editor.getParent());
        linkEditorPane = new LinkInfoEditorPane(editable);
        linkEditorPane.setReactLinkType((short) 6);
        editorDelegate.addPane(linkEditorPane);

        // When the pane loses selection, only the edit, remove and link menu items are disabled;
        // the buttons sit inside the pane and keep their state. Regaining selection recomputes
        // everything.
        addStateListener(new EditorStateListener() {
            public void stateChanged(EditorCore core) {
                if (!isSelected()) {
                    editFootnoteMenu.setEnabled(false);
                    removeFootnoteMenu.setEnabled(false);
                    linkFootnoteMenu.setEnabled(false);
                } else {
                    updateMenus();
                }
            }
        });

        userElemModel = new UserElementModel();
    }

    /**
     * Called from the list table's selection listener with the row's footnote, or with null when
     * no row is selected.
     */
    protected void footnoteSelectionChanged(Footnote selection) {
        selectedFootnote = selection;
        updateMenus();
    }

    /**
     * Menu items other than add are enabled only while this pane is selected, whereas the buttons
     * follow the selections alone. Remove and edit-link need both a footnote and a linked element.
     * Link needs a footnote and a selected element that are not yet linked. For example, if
     * element E already lists footnote F among its footnote-link resources, selecting E and F
     * disables both link controls.
     */
    private void updateMenus() {
        addFootnoteMenu.setEnabled(selectedUserElement != null);
        addButton.setEnabled(selectedUserElement != null);

        if (isSelected()) {
            editFootnoteMenu.setEnabled(selectedFootnote != null);
            removeFootnoteMenu.setEnabled(selectedFootnote != null
                    && selectedLinkedElement != null);
        } else {
            editFootnoteMenu.setEnabled(false);
            removeFootnoteMenu.setEnabled(false);
            linkFootnoteMenu.setEnabled(false);
        }
        editButton.setEnabled(selectedFootnote != null);
        removeButton.setEnabled(selectedFootnote != null && selectedLinkedElement != null);
        // When both are non-null, the lookup below reads the instance's footnote link, so it
        // relies on an instance having been set.
        if (selectedFootnote == null || selectedUserElement == null) {
            linkFootnoteMenu.setEnabled(false);
            linkButton.setEnabled(false);
        } else {
            // Linking is offered only when the footnote is not already a resource of the selected
            // element in the instance's footnote link.
            if (instance.getFootnoteLink().getResources(selectedUserElement).contains(
                    selectedFootnote)) {
                linkFootnoteMenu.setEnabled(false);
                linkButton.setEnabled(false);
            } else {
                if (isSelected()) {
                    linkFootnoteMenu.setEnabled(true);
                }
                linkButton.setEnabled(true);
            }
        }
        editLinkButton.setEnabled(selectedFootnote != null && selectedLinkedElement != null);
    }

    /**
     * Only a non-null element is broadcast; since the event's source is this pane,
     * modelSelectionChanged here ignores it, and selectedUserElement stays unchanged.
     */
    protected void footnoteElementSelectionChanged(UserElement selection) {
        selectedLinkedElement = selection;
        updateMenus();
        if (selectedLinkedElement != null) {
            userElemModel.setUserElement(selectedLinkedElement);
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, userElemModel);
        }
    }

    /**
     * Nothing is fired when the footnote is null, or when no element is given and the element
     * table is empty. Otherwise the link information resolved for the element-footnote pair is
     * scanned, and a FootnoteLinkModel is fired once, at the first entry that has an owner link
     * model; if no entry has one, nothing is fired.
     */
    protected void footnoteLinkSelectionChanged(Footnote footnote, UserElement element) {
        if (footnote != null) {
            if (element == null) {
                FootnoteElementTable table = footnoteListPanel.getFootnoteElementTable();
                if (table.getRowCount() > 0) {
                    element = table.getUserElement(0);
                }
            }
            if (element != null) {
                FootnoteLink footnoteLink = instance.getFootnoteLink();
                LinkInformationList linkIList = footnoteLink.getResolvedLinkInformationList(
                        element, footnote, null, null);
                for (int i = 0, size = linkIList.size(); i < size; i++) {
                    if (linkIList.get(i).getOwnerLinkModel() != null) {
                        FootnoteLinkModel model = new FootnoteLinkModel(footnoteLink, element,
                                footnote);
                        getParent().getModelSelectionManager().fireModelSelectionChanged(this,
                                model);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a selected element. Cancelling the dialog creates nothing; accepting
     * builds the footnote, remembers its language and roles for the next add, runs
     * NewFootnoteCommand and selects the new footnote in the list.
     */
    protected void addFootnote() {
        if (selectedUserElement == null) {
            return;
        }
        // With a Japanese default locale, for example, the first new footnote is offered "ja";
        // later adds reuse the language last accepted.
        if (footnoteLang == null) {
            footnoteLang = Locale.getDefault().getLanguage();
        }
        footnotePanel.setInstance(instance);
        footnotePanel.setFootnote(null);
        footnotePanel.setLanguage(footnoteLang);
        // Roles are refreshed first, so the remembered roles passed below are either null or
        // present in the lists just offered.
        updateRoles();
        footnotePanel.setSelectableXLinkRoles(selectableXLinkRoles);
        footnotePanel.setSelectableFootnoteRoles(selectableFootnoteRoles);
        if (selectedXLinkRole != null)
            footnotePanel.setSelectedXLinkRole(selectedXLinkRole);
        if (selectedFootnoteRole != null)
            footnotePanel.setSelectedFootnoteRole(selectedFootnoteRole);

        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog((Frame) getRootWindow(),
                MessageCreator.createMessage("inscrt.comEditFootnote"), footnotePanel);

        dlg.setResizable(true);
        dlg.setSize(500, 300);
        SwingUtils.centeringComponent(dlg);
        dlg.show();
        if (dlg.isAccepted()) {
            // The footnote object is created from the element's own instance and filled here; the
            // command then receives it together with the element and both roles.
            Footnote footnote = selectedUserElement.getOwnerInstance().createFootnote();
            footnoteLang = footnotePanel.getLanguage();
            footnote.setLanguage(footnotePanel.getLanguage());
            footnote.setFootnoteElements(footnotePanel.getContent());

            selectedXLinkRole = footnotePanel.getSelectedXLinkRole();
            selectedFootnoteRole = footnotePanel.getSelectedFootnoteRole();

            executeCommand(new NewFootnoteCommand(this, selectedUserElement, footnote,
                    selectedXLinkRole, selectedFootnoteRole));
            // executeCommand refreshes the panel after a successful run, before this selection is
            // made.
            footnoteListPanel.selectFootnote(footnote);
        }
    }

    /**
     * Collects the role URIs of all schemas in the taxonomy set that may be used on the given
     * link element.
     * 
     * @param taxonomySet taxonomy whose schemas are searched
     * @param defaultType role put first if it is not among the found roles
     * @param linkType expanded name of the element the roles must be usable on
     * @return sorted selectable role URIs
     */
    private String[] getAvailableRoles(TaxonomySet taxonomySet, String defaultType, String linkType) {

        // Initial capacity is only a hint; the list grows as roles are found.
        List list = new ArrayList(2);

        XBRLDocumentList xbrlDocumentList = taxonomySet.getAllSchemas();

        int sizeD = xbrlDocumentList.size();
        for (int i = 0; i < sizeD; i++) {

            XMLSchema schema = (XMLSchema) xbrlDocumentList.get(i);

            RoleTypeList rtList = schema.getRoleTypes();

            int sizeR = rtList.size();
            for (int j = 0; j < sizeR; j++) {

                RoleType rt = rtList.get(j);

                String rt_uri = rt.getRoleURI();

                // A role qualifies when it declares usedOn for the given expanded element name;
                // list.contains skips a URI that several schemas declare.
                if (rt.getUsedOnByExpandedName(linkType) != null) {
                    if (!list.contains(rt_uri)) {
                        list.add(rt_uri);
                    }
                }
            }
        }

        // Sorting happens before the default is inserted, so a default that is not found always
        // comes first. For example, found roles "b" and "a" with default "d" give ["d", "a", "b"];
        // if "d" had been found, it would keep its sorted place.
        Collections.sort(list);

        if (defaultType != null && !list.contains(defaultType)) {
            list.add(0, defaultType);
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Callers reach this only with a footnote selected, through the enabled button or menu item or
     * the double-click check. Only language and content are handed to EditFootnoteCommand, and the
     * role lists are cleared for this dialog.
     */
    protected void editFootnote() {
        editorDelegate.clear();
        footnotePanel.setInstance(instance);
        footnotePanel.setFootnote(selectedFootnote);
        footnotePanel.setSelectableXLinkRoles(null);
        footnotePanel.setSelectableFootnoteRoles(null);
        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog((Frame) getRootWindow(),
                MessageCreator.createMessage("inscrt.comEditFootnote"), footnotePanel);
        dlg.setResizable(true);
        dlg.setSize(500, 300);
        SwingUtils.centeringComponent(dlg);
        dlg.show();
        if (dlg.isAccepted()) {
            executeCommand(new EditFootnoteCommand(this, selectedFootnote, footnotePanel
                    .getLanguage(), footnotePanel.getContent()));
        }
    }

    /**
     * Removal acts on the row chosen in the element table, not on the element selected elsewhere;
     * updateMenus enables it only when both are set.
     */
    protected void removeFootnote() {
        executeCommand(new RemoveFootnoteCommand(this, selectedLinkedElement, selectedFootnote));
    }

    /**
     * Linking uses the element selected in another pane; updateMenus enables it only when that
     * element does not already have the footnote.
     */
    protected void linkFootnote() {
        executeCommand(new LinkFootnoteCommand(this, selectedUserElement, selectedFootnote));
    }

    /**
     * Each edit made in the dialog is executed at once by editorDelegate and recorded in its
     * sequence command. On OK the sequence is undone and handed to executeCommand as a single
     * command; on cancel it is only undone. Undo failures are swallowed in both branches.
     */
    protected void editFootnoteLinkInformation() {
        MyOKCancelDialog dlg = new MyOKCancelDialog(this, (JFrame)getRootWindow(),
                MessageCreator.createMessage("inscrt.labelEditLink"), linkEditorPane,
                new FootnoteLinkModel(instance.getFootnoteLink(), selectedLinkedElement,
                        selectedFootnote));
        dlg.setSize(600, 500);
        dlg.validate();
        SwingUtils.centeringComponent(dlg);
        dlg.show();
        if (dlg.isAccepted()) {
            // The list row is read before the command runs, so that row can be selected again once
            // the panel has been updated.
            int listIndex = footnoteListPanel.getFootnoteListTable().getSelectedRow();
            footnoteListPanel.getFootnoteElementTable().getSelectedRow();
            SequenceCommand cmd = editorDelegate.getSequenceCommand();
            if (cmd != null) {
                // Revert the edits made in the dialog, then run them again as one undoable command.
                try {
                    cmd.undo();
                } catch (CommandExecutionException ex) {
                    // ignored
                }
                executeCommand(cmd);
            }
            // Restores the footnote list selection that was in place when the dialog was accepted.
            footnoteListPanel.getFootnoteListTable().setRowSelectionInterval(listIndex, listIndex);
        } else {
            // Cancelling undoes the edits already applied by the delegate, leaving the model as it
            // was before the dialog opened.
            SequenceCommand cmd = editorDelegate.getSequenceCommand();
            if (cmd != null) {
                try {
                    cmd.undo();
                } catch (CommandExecutionException ex) {
                    // ignored
                }
            }
        }
    }

    /**
     * The panel is refreshed only after a successful run; either exception is shown as an error
     * dialog with its message and is not rethrown, so callers continue normally after a failure.
     */
    private void executeCommand(Command cmd) {
        try {
            getParent().executeCommand(cmd);
            footnoteListPanel.update();
        } catch (CommandExecutionException ex) {
            MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        } catch (UnpermittedCommandException ex) {
            MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Each check is independent, so one event can trigger several updates. The casts assume the
     * model matches the supported event type.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            setInstance(((InstanceModel) model).getInstance());
        }
        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            EditorViewModel evModel = (EditorViewModel) model;
            footnoteListPanel.setEditorView(evModel.getEditorView());
        }

        // Footnote events fired by this pane are skipped, because executeCommand already updates
        // the panel after its own commands succeed.
        if (model.isModelTypeSupported(FootnoteModel.TYPE)) {
            if (source != this) {
                footnoteListPanel.update();
            }
        }
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            footnoteListPanel.update();
        }
        if (model.isModelTypeSupported(TupleModel.TYPE)) {
            footnoteListPanel.update();
        }
        // Role type and arcrole type changes are forwarded so the link editor pane's choices stay
        // current.
        if (model.isModelTypeSupported(RoleTypeModel.TYPE)
                || model.isModelTypeSupported(ArcroleTypeModel.TYPE)) {
            linkEditorPane.eventOccurred(source, model, eventType);
        }
    }

    /**
     * The field is assigned first because updateRoles and updateMenus read it; all selections are
     * dropped because they belong to the previous instance.
     */
    private void setInstance(Instance instance) {
        this.instance = instance;
        footnoteListPanel.setInstance(instance);
        footnotePanel.setInstance(instance);
        selectedFootnote = null;
        selectedLinkedElement = null;
        userElementSelectionChanged(null);
        updateRoles();
        updateMenus();
    }

    /**
     * With no instance both arrays and remembered roles keep their previous values.
     */
    private void updateRoles() {
        if (instance != null) {
            // The second argument is the role placed first when no schema declares it; the third
            // is the expanded name of the element the roles must be usable on.
            selectableXLinkRoles = getAvailableRoles(instance.getTaxonomySet(),
                    "http://www.xbrl.org/2003/role/link",
                    "{http://www.xbrl.org/2003/linkbase}footnoteLink");

            selectableFootnoteRoles = getAvailableRoles(instance.getTaxonomySet(),
                    "http://www.xbrl.org/2003/role/footnote",
                    "{http://www.xbrl.org/2003/linkbase}footnote");

            // A remembered role that the new lists no longer contain is dropped, so it will not be
            // preselected in the next add dialog.
            if (selectedXLinkRole != null) {
                if (!Arrays.asList(selectableXLinkRoles).contains(selectedXLinkRole)) {
                    selectedXLinkRole = null;
                }
            }
            if (selectedFootnoteRole != null) {
                if (!Arrays.asList(selectableFootnoteRoles).contains(selectedFootnoteRole)) {
                    selectedFootnoteRole = null;
                }
            }
        }
    }

    /**
     * Every branch ignores selections fired by this pane, which keeps its own broadcasts from
     * coming back to it.
     */
    public void modelSelectionChanged(Object source, Model model) {
        if (source != this && model.isModelTypeSupported(UserElementModel.TYPE)) {
            userElementSelectionChanged(((UserElementModel) model).getUserElement());
        }

        // A tuple selection becomes the target element, but a tuple model without a tuple leaves
        // the current selection alone, unlike a UserElementModel with a null element, which clears
        // it.
        if (source != this && model.isModelTypeSupported(TupleModel.TYPE)) {
            TupleModel tupleModel = (TupleModel) model;
            Tuple tuple = tupleModel.getTuple();
            if (tuple != null) {
                userElementSelectionChanged(tuple);
            }
        }

        // このペインでの選択指示
        if (source != this && model.isModelTypeSupported(FootnoteLinkModel.TYPE)) {
            FootnoteLinkModel linkModel = (FootnoteLinkModel) model;
            UserElement elem = linkModel.getUserElement();
            Footnote footnote = linkModel.getFootnote();
            if (elem == null || footnote == null) {
                return;
            }
            // The element becomes the target, the footnote is selected in the list, and then the
            // element's row is searched for in the refreshed element table.
            userElementSelectionChanged(elem);
            footnoteListPanel.selectFootnote(footnote);
            FootnoteElementTable table = footnoteListPanel.getFootnoteElementTable();
            int count = table.getRowCount();
            for (int i = 0; i < count; i++) {
                UserElement rowElem = table.getUserElement(i);
                // Rows are matched by object identity, so only the very element instance held by
                // the link model is selected.
                if (rowElem == elem) {
                    JTableUtils.select(table, i);
                    break;
                }
            }
            // The pane takes focus only if the link model asks for it and the pane is not already
            // selected.
            if (!isSelected()) {
                if (linkModel.isFocusRequested()) {
                    setSelected(true);
                }
            }
        }
    }

    /**
     * Shared by selections from other panes and by setInstance, which passes null to clear the
     * target.
     */
    private void userElementSelectionChanged(UserElement userElem) {
        selectedUserElement = userElem;
        updateMenus();
    }

    /**
     * Before the dialog is shown, the constructor clears the delegate's recorded commands and
     * points the link editor pane at the given element-footnote pair.
     */
    private static class MyOKCancelDialog extends OKCancelDialog {
        LinkInfoEditorPane pane;
        FootnoteLinkModel footnoteModel;
        /**
         * The owning pane, used for its delegate and its root window.
         */
        private final FootnoteListPane listPane;

        public MyOKCancelDialog(FootnoteListPane listPane, Frame owner, String title,
                LinkInfoEditorPane pane, FootnoteLinkModel footnoteModel) {
            super(owner, title, (JComponent) pane.getComponent());
            this.listPane = listPane;
            this.pane = pane;
            this.footnoteModel = footnoteModel;
            listPane.editorDelegate.clear();
            pane.modelSelectionChanged(listPane, footnoteModel);
        }

        // Refuses to close while the edits would add or change role or arcrole types.
        protected void okClicked() {
            // Commands are checked in recorded order, and the first role type or arcrole type add
            // or usedOn edit ends the check. For example, for a sequence of a link attribute
            // change followed by RoleTypeAddCommand, the first passes and the second shows the
            // error with its role URI; "UNKNOWN" is used when the command's model is not of the
            // expected type.
            SequenceCommand cmd = listPane.editorDelegate.getSequenceCommand();
            if (cmd != null) {
                for (int i = 0, size = cmd.getCommandCount(); i < size; i++) {
                    Command cmd_local = cmd.getCommand(i);
                    // Arcrole type commands fall to the else branch; role type commands are caught
                    // by the inner test; any other command is allowed.
                    if (!(cmd_local instanceof ArcroleTypeAddCommand)
                            && !(cmd_local instanceof ArcroleTypeUsedOnEditCommand)) {
                        if ((cmd_local instanceof RoleTypeAddCommand)
                                || (cmd_local instanceof RoleTypeUsedOnEditCommand)) {
                            Model model = cmd_local.getModel();
                            String[] roleTypeName;
                            if (model instanceof RoleTypeModel) {
                                String rt_uri = ((RoleTypeModel) model).getRoleType().getRoleURI();
                                roleTypeName = new String[] { rt_uri };
                            } else {
                                roleTypeName = new String[] { "UNKNOWN" };
                            }
                            MessageDialog.showMessageDialog(listPane.getRootWindow(),
                                    MessageCreator.createMessage("inscrt.errRoleNotAllowed",
                                            roleTypeName), JOptionPane.ERROR_MESSAGE);

                            // The recorded commands are undone and cleared, and the pane is pointed
                            // at the same link again. Returning without super.okClicked() keeps
                            // the dialog open.
                            try {
                                cmd.undo();
                            } catch (CommandExecutionException ex) {
                                // ignored
                            }
                            listPane.editorDelegate.clear();
                            pane.modelSelectionChanged(listPane, footnoteModel);
                            return;

                        }
                    } else {
                        // Same handling as for role types, but the message names the arcrole URI.
                        Model model = cmd_local.getModel();
                        String[] arcroleTypeName;
                        if (model instanceof ArcroleTypeModel) {
                            String at_uri = ((ArcroleTypeModel) model).getArcroleType()
                                    .getArcroleURI();
                            arcroleTypeName = new String[] { at_uri };
                        } else {
                            arcroleTypeName = new String[] { "UNKNOWN" };
                        }
                        MessageDialog.showMessageDialog(listPane.getRootWindow(),
                                MessageCreator.createMessage("inscrt.errArcoleNotAllowed",
                                        arcroleTypeName), JOptionPane.ERROR_MESSAGE);

                        try {
                            cmd.undo();
                        } catch (CommandExecutionException ex) {
                            // ignored
                        }
                        listPane.editorDelegate.clear();
                        pane.modelSelectionChanged(listPane, footnoteModel);
                        return;
                    }
                }
            }
            // Only a sequence without role or arcrole type changes closes the dialog as accepted.
            super.okClicked();
        }
    }

    /**
     * Delegate that collects link editor changes into one sequence command whose source is the
     * list pane.
     */
    private static class FootnoteLinkEditorDelegate extends EditorDelegate {

        private final FootnoteListPane listPane;

        private FootnoteLinkEditorDelegate(FootnoteListPane listPane) {
            super();
            this.listPane = listPane;
        }

        /**
         * The sequence carries the edit-link label and is later run through the parent editor as
         * one command.
         */
        protected DefaultSequenceCommand createSequenceCommand() {
            return new DefaultSequenceCommand(listPane, MessageCreator
                    .createMessage("inscrt.labelEditLink"));
        }

        /**
         * A copy keeps the same owning list pane.
         */
        public EditorCore newInstance() {
            return new FootnoteLinkEditorDelegate(listPane);
        }

        // Records the command and runs it at once; a failed command is dropped from the sequence.
        public void executeCommand(Command cmd) throws CommandExecutionException,
                UnpermittedCommandException {
            super.executeCommand(cmd);
            try{
                cmd.execute();
            }catch(CommandExecutionException ex){
                // Only commands that ran successfully remain in the sequence, so the later undo
                // and replay cover just those; the exception still reaches the caller.
                getSequenceCommand().removeCommand(cmd);
                throw ex;
            }
        }

    }

}
