/*
 * Shows the footnotes of an XBRL instance for the user element selected elsewhere, and lets the
 * user add, edit, remove and link footnotes and edit the footnote link's information. Menu items
 * and panel buttons are wired in init to the same handlers, which build commands, run them through
 * the parent editor and then refresh the panel. Selection flows both ways: the pane reacts to
 * load, view, model and selection events from the parent, and it fires its own element and
 * footnote-link selections back through the parent's selection manager. The fields userElement,
 * selectedElement and selectedFootnote hold the current context, and updateState derives the
 * enabled flags of the pane's menu items and buttons from them. init must run before anything that
 * touches menu items, buttons, userElementModel or linkInfoPane, since those are created there.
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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registered in init as both a model event listener and a model selection listener of the parent
 * editor. Several handlers skip events whose sender is this pane, so selections it fires itself do
 * not loop back into it.
 */
public class FootnoteListPane
    extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener {

  private FootnoteListPanel footnoteListPanel;
  private JScrollPane scrollPane;
  public static final String ID = "inscrt.footnote";
  /**
   * Element whose footnotes can be added or linked, taken from selections made in other panes;
   * while it is null, adding and linking stay disabled.
   */
  private UserElement userElement;
  /**
   * Row chosen in the footnote element table, i.e. an element already linked to the selected
   * footnote; removal and link-information editing act on this element, not on userElement.
   */
  private UserElement selectedElement;
  private UserElementModel userElementModel;
  private Footnote selectedFootnote;
  private DefaultMenuItemInfo addMenuItem;
  private DefaultMenuItemInfo editMenuItem;
  private DefaultMenuItemInfo removeMenuItem;
  private DefaultMenuItemInfo linkMenuItem;
  private JButton addButton;
  private JButton editButton;
  private JButton deleteButton;
  private JButton linkButton;
  private JButton editLinkButton;
  private FootnotePanel footnotePanel;
  /**
   * Collects the commands that linkInfoPane issues while its dialog is open, so they can be undone
   * together or replayed through the parent.
   */
  private EditorDelegate editorDelegate;
  private LinkInfoEditorPane linkInfoPane;

  private Instance instance;
  private String language;
  /**
   * Fixed at construction; when false the menu items are hidden and double-click editing is
   * ignored.
   */
  private boolean editable;

  /**
   * Role choices offered in the add dialog, rebuilt by refreshRoleLists; the two selected roles
   * remember the last choice and are dropped once they are no longer offered.
   */
  private String[] selectableXLinkRoles;
  private String[] selectableFootnoteRoles;
  private String selectedXLinkRole;
  private String selectedFootnoteRole;

  /**
   * Editable by default; newInstance also uses this constructor, so new instances are editable
   * whatever this pane's flag is.
   */
  public FootnoteListPane() {
    this(true);
  }

  /**
   * Only the panel is built here so getComponent works before init; all listeners, menus and
   * dialogs are created in init.
   */
  public FootnoteListPane(boolean editable) {
    super();
    this.editable = editable;
    footnoteListPanel = new FootnoteListPanel();
    footnoteListPanel.setEditable(editable);
  }

  /**
   * オブジェクトの状態を完全に初期化します。
   */
  public void clean() {
    // Language, role choices and the editable flag are kept. The userElementModel call assumes
    // init has already created that model.
    instance = null;
    selectedElement = null;
    userElement = null;
    userElementModel.setUserElement(null);
    selectedFootnote = null;
  }

  public Component getComponent() {
    return footnoteListPanel;
  }

  public void repaint() {
    footnoteListPanel.repaint();
  }

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    return new FootnoteListPane();
  }

  /**
   * Order matters: the menu items and buttons must exist before the state listener added at the
   * end can call updateState on them.
   */
  public void init() {
    super.init();

    setDisplayName(MessageCreator.createMessage("inscrt.labelFootnotes"));
    setDescription(MessageCreator.createMessage("inscrt.tooltipFootnotePane"));

    Editor parent = getParent();

    // From here on, eventOccurred and modelSelectionChanged receive every model event and
    // selection of the parent editor.
    parent.getModelEventManager().addModelEventListener(this);
    parent.getModelSelectionManager().addModelSelectionListener(this);

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    DefaultMenuInfo menu = new EditMenuInfo();

    menuProvider.addMenu(menu);

    // Each menu item is shown only when editable, and its executor calls the same handler as the
    // matching panel button.
    addMenuItem = new AddFootnoteMenuItemInfo();
    addMenuItem.setVisible(editable);
    menu.addChild(addMenuItem);
    addMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        addFootnote();
      }
    });

    editMenuItem = new EditFootnoteMenuItemInfo();
    editMenuItem.setVisible(editable);
    menu.addChild(editMenuItem);
    editMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        editFootnote();
      }
    });

    removeMenuItem = new RemoveFootnoteMenuItemInfo();
    removeMenuItem.setVisible(editable);
    menu.addChild(removeMenuItem);
    removeMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        removeFootnote();
      }
    });

    linkMenuItem = new LinkFootnoteMenuItemInfo();
    linkMenuItem.setVisible(editable);
    menu.addChild(linkMenuItem);
    linkMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        linkFootnote();
      }
    });

    parent.getMenuManager().addMenuProvider(menuProvider);

    // Buttons belong to the panel; only their actions are attached here, and their enabled state
    // is managed by updateState.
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

    deleteButton = footnoteListPanel.getDeleteButton();
    deleteButton.addActionListener(new ActionListener() {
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

    // A single footnote panel is reused by both the add and the edit dialog; each dialog opening
    // resets its instance, footnote and role lists.
    footnotePanel = new FootnotePanel();

    editLinkButton = footnoteListPanel.getEditLinkButton();
    editLinkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editFootnoteLinkInformation();
      }
    });

    final FootnoteListTable2 footnoteListTable = footnoteListPanel.getFootnoteListTable();
    footnoteListTable.addMouseListener(new MouseAdapter() {
                                         public void mouseClicked(MouseEvent e) {
                                           // Double-click editing needs both an editable pane and
                                           // a selected footnote, matching the conditions of the
                                           // edit action.
                                           if (editable && e.getClickCount() == 2 && selectedFootnote != null) {
                                             editFootnote();
                                           }
                                         }
                                       });

    // Selecting a footnote row updates the selected footnote and also fires a link selection,
    // which falls back to the first element row because no element is passed.
    footnoteListTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int rowIndex = footnoteListTable.getSelectedRow();
        if (rowIndex == -1) {
          footnoteSelectionChanged(null);
          footnoteLinkSelectionChanged(null, null);
        }
        else {
          footnoteSelectionChanged(footnoteListTable.getFootnote(rowIndex));
          footnoteLinkSelectionChanged(footnoteListTable.getFootnote(rowIndex), null);
        }
      }
    });

    final FootnoteElementTable footnoteElementTable = footnoteListPanel.getFootnoteElementTable();
    // Selecting an element row records it and fires a link selection for the footnote shown in the
    // element table and that element.
    footnoteElementTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int rowIndex = footnoteElementTable.getSelectedRow();
        if (rowIndex == -1) {
          footnoteElementSelectionChanged(null);
          footnoteLinkSelectionChanged(null, null);
        }
        else {
          footnoteElementSelectionChanged(footnoteElementTable.getUserElement(rowIndex));
          footnoteLinkSelectionChanged(footnoteElementTable.getFootnote(),
                                       footnoteElementTable.getUserElement(rowIndex));
        }
      }
    });

    // A selection listener fires only when the selection changes, so this click handler fires the
    // same notifications again when an already selected row is clicked; a click below the last row
    // clears selectedElement.
    footnoteElementTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int rowIndex = footnoteElementTable.rowAtPoint(e.getPoint());
        if (rowIndex == -1) {
          footnoteElementSelectionChanged(null);
          footnoteLinkSelectionChanged(null, null);
        }
        else {
          footnoteElementSelectionChanged(footnoteElementTable.getUserElement(rowIndex));
          footnoteLinkSelectionChanged(footnoteElementTable.getFootnote(),
                                       footnoteElementTable.getUserElement(rowIndex));
        }
      }
    });

    editorDelegate = new FootnoteLinkEditorDelegate();
    // The delegate gets the parent editor's own parent, not the parent editor.
    editorDelegate.setParent(parent.getParent());

    linkInfoPane = new LinkInfoEditorPane(editable);
    linkInfoPane.setReactLinkType((short) 6);
    editorDelegate.addPane(linkInfoPane);

    // When the pane loses selection its edit, remove and link menu items are disabled at once; the
    // add item and the buttons keep the values from the last updateState.
    addStateListener(new EditorStateListener() {
      public void stateChanged(EditorCore core) {
        if (!isSelected()) {
          editMenuItem.setEnabled(false);
          removeMenuItem.setEnabled(false);
          linkMenuItem.setEnabled(false);
        }
        else {
          updateState();
        }
      }
    });

    // One model object is reused for every element selection this pane fires.
    userElementModel = new UserElementModel();
  }

  protected void footnoteSelectionChanged(Footnote footnote) {
    selectedFootnote = footnote;

    updateState();
  }

  /**
   * Menu items other than add are enabled only while the pane is selected, whereas the buttons
   * follow the selection state whether or not the pane is selected. Adding needs only userElement,
   * editing only a footnote, removing and link editing need a footnote and an element-table row.
   */
  private void updateState() {
    addMenuItem.setEnabled(userElement != null);
    addButton.setEnabled(userElement != null);
    if (isSelected()) {
      editMenuItem.setEnabled(selectedFootnote != null);
      removeMenuItem.setEnabled(
          selectedFootnote != null
          && selectedElement != null);
    }
    else {
      editMenuItem.setEnabled(false);
      removeMenuItem.setEnabled(false);
      linkMenuItem.setEnabled(false);
    }
    editButton.setEnabled(selectedFootnote != null);
    deleteButton.setEnabled(
        selectedFootnote != null &&
        selectedElement != null);

    // Linking is offered only when the footnote is not yet a resource of userElement. Example:
    // footnote F already linked to element E with E selected elsewhere disables both link
    // controls; selecting another element without F enables them.
    if (selectedFootnote != null && userElement != null) {
      // Expects an instance to be loaded whenever a footnote and user element are set.
      FootnoteLink link = instance.getFootnoteLink();
      if (link.getResources(userElement).contains(selectedFootnote)) {
        linkMenuItem.setEnabled(false);
        linkButton.setEnabled(false);
      }
      else {
        if (isSelected()) {
          linkMenuItem.setEnabled(true);
        }
        linkButton.setEnabled(true);
      }

    }
    else {
      linkMenuItem.setEnabled(false);
      linkButton.setEnabled(false);
    }

    editLinkButton.setEnabled(
        selectedFootnote != null &&
        selectedElement != null);
  }

  protected void footnoteElementSelectionChanged(UserElement element) {
    selectedElement = element;

    updateState();

    // A null element fires nothing, so userElementModel keeps the element that was last fired.
    if (element != null) {
      userElementModel.setUserElement(element);
      getParent().getModelSelectionManager().fireModelSelectionChanged(this, userElementModel);
    }
  }

  /**
   * Fires a footnote-link selection only when the link between the element and footnote resolves
   * to at least one link information entry that has an owner link model.
   */
  protected void footnoteLinkSelectionChanged(Footnote footnote, UserElement elm) {

    if (footnote != null) {
      // elm is null when a footnote row is selected
      if (elm == null) {
        // Falls back to the first row of the element table; with an empty table nothing is fired.
        FootnoteElementTable footnoteElementTable = footnoteListPanel.getFootnoteElementTable();
        if(footnoteElementTable.getRowCount() > 0) {
          elm = footnoteElementTable.getUserElement(0);
        }
      }

      if (elm != null) {
        FootnoteLink link = instance.getFootnoteLink();
        LinkInformationList resolved = link.getResolvedLinkInformationList(elm, footnote, null, null);

        int size = resolved.size();
        int i;
        // The loop stops at the first entry with an owner link model. Example: three resolved
        // entries with none owned leave i at 3, equal to size, so no selection is fired.
        for (i = 0; i < size; i++) {
          if (resolved.get(i).getOwnerLinkModel() != null) {
            break;
          }
        }
        if (i != size) {
          FootnoteLinkModel model = new FootnoteLinkModel(link, elm, footnote);
          getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
        }
      }
    }
  }

  /**
   * Does nothing unless an element is selected elsewhere, since the new footnote is attached to
   * userElement.
   */
  protected void addFootnote() {
    if (userElement == null) {
      return;
    }

    if (language == null) {
      // デフォルトの言語にロケールを使う
      language = Locale.getDefault().getLanguage();
    }

    footnotePanel.setInstance(instance);
    footnotePanel.setFootnote(null);
    footnotePanel.setLanguage(language);

    // Roles are recomputed on each opening so role types added since loading are offered, and
    // remembered roles that vanished are cleared before being preselected.
    refreshRoleLists();
    footnotePanel.setSelectableXLinkRoles(selectableXLinkRoles);
    footnotePanel.setSelectableFootnoteRoles(selectableFootnoteRoles);
    if (selectedXLinkRole != null) {
      footnotePanel.setSelectedXLinkRole(selectedXLinkRole);
    }
    if (selectedFootnoteRole != null) {
      footnotePanel.setSelectedFootnoteRole(selectedFootnoteRole);
    }

    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        (Frame) getRootWindow(),
        MessageCreator.createMessage("inscrt.comEditFootnote"),
        footnotePanel);
    dialog.setResizable(true);
    dialog.setSize(500, 300);

    SwingUtils.centeringComponent(dialog);
    // isAccepted is read right after show, so this code expects show to return only once the
    // dialog has been closed.
    dialog.show();

    if (dialog.isAccepted()) {
      // The footnote is created by the element's own owner instance rather than by the instance
      // field.
      Footnote footnote = userElement.getOwnerInstance().createFootnote();

      // The chosen language is written back to the field and becomes the default for the next
      // footnote added.
      footnote.setLanguage(this.language = footnotePanel.getLanguage());
      footnote.setFootnoteElements(footnotePanel.getContent());

      this.selectedXLinkRole = footnotePanel.getSelectedXLinkRole();
      this.selectedFootnoteRole = footnotePanel.getSelectedFootnoteRole();

      // The roles just chosen are kept in fields and preselected the next time a footnote is
      // added.
      runCommand(new NewFootnoteCommand(this, userElement, footnote,
                                        this.selectedXLinkRole, this.selectedFootnoteRole));
      footnoteListPanel.selectFootnote(footnote);
    }
  }


  /**
   * Gathers the role URIs of every role type, across all schemas of the taxonomy set, that
   * declares a usedOn entry for the given expanded element name, without duplicates. The list is
   * sorted, then rootRole is put first if it is not already present. Example: roles b and a usable
   * on the element, with root r, give [r, a, b]; if r itself is declared, it stays in its sorted
   * place.
   */
  private String[] collectRoleUris(TaxonomySet taxoSet, String rootRole, String expandedName) {
    List uris = new ArrayList(2);
    XBRLDocumentList schemas = taxoSet.getAllSchemas();
    for (int i = 0, n = schemas.size(); i < n; ++i) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      RoleTypeList roleTypes = schema.getRoleTypes();

      for (int j = 0, m = roleTypes.size(); j < m; ++j) {
        RoleType roleType = roleTypes.get(j);
        String roleURI = roleType.getRoleURI();

        if (roleType.getUsedOnByExpandedName(expandedName) != null) {
          if (!uris.contains(roleURI)) {
            uris.add(roleURI);
          }
        }
      }
    }
    // Sorting happens before rootRole is inserted so the root stays at index zero.
    Collections.sort(uris);
    if (rootRole != null && !uris.contains(rootRole)) {
      uris.add(0, rootRole);
    }

    return (String[]) uris.toArray(new String[uris.size()]);
  }


  protected void editFootnote() {
    // Any commands left in the link editor's sequence from earlier are discarded.
    editorDelegate.clear();

    footnotePanel.setInstance(instance);
    footnotePanel.setFootnote(selectedFootnote);
    // Role choices are cleared because the edit command takes only the language and the content.
    footnotePanel.setSelectableXLinkRoles(null);
    footnotePanel.setSelectableFootnoteRoles(null);

    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        (Frame) getRootWindow(),
        MessageCreator.createMessage("inscrt.comEditFootnote"),
        footnotePanel);
    dialog.setResizable(true);
    dialog.setSize(500, 300);

    SwingUtils.centeringComponent(dialog);
    dialog.show();

    if (dialog.isAccepted()) {
      runCommand(new EditFootnoteCommand(
          this,
          selectedFootnote,
          footnotePanel.getLanguage(),
          footnotePanel.getContent()));
    }
  }

  protected void removeFootnote() {
    // Uses the element-table row, so this unlinks or removes the footnote for the element chosen
    // in that table.
    runCommand(new RemoveFootnoteCommand(this, selectedElement, selectedFootnote));
  }

  protected void linkFootnote() {
    // Uses the element selected elsewhere, the same element whose resources updateState checks for
    // enabling linking.
    runCommand(new LinkFootnoteCommand(this, userElement, selectedFootnote));
  }

  /**
   * Commands the link pane issues are executed right away by the delegate. On accept the collected
   * sequence is undone and run again through the parent, so it reaches the parent's command
   * handling as one command; on cancel it is only undone.
   */
  protected void editFootnoteLinkInformation() {
    FootnoteLinkModel footnoteLinkModel = new FootnoteLinkModel(
        instance.getFootnoteLink(),
        selectedElement,
        selectedFootnote);

    OKCancelDialog dialog = new MyOKCancelDialog(
        (JFrame) getRootWindow(),
        MessageCreator.createMessage("inscrt.labelEditLink"),
        linkInfoPane,
        footnoteLinkModel);

    dialog.setSize(600, 500);
    dialog.validate();
    SwingUtils.centeringComponent(dialog);

    dialog.show();

    if (dialog.isAccepted()) {
      // The footnote row is remembered because runCommand refreshes the panel, and it is selected
      // again afterwards.
      int r0 = footnoteListPanel.getFootnoteListTable().getSelectedRow();
      footnoteListPanel.getFootnoteElementTable().getSelectedRow();

      SequenceCommand cmd = editorDelegate.getSequenceCommand();
      if (cmd != null) {
        try {
          cmd.undo();
        }
        catch (CommandExecutionException e1) {
        }
        runCommand(cmd);
      }

      footnoteListPanel.getFootnoteListTable().setRowSelectionInterval(r0, r0);
    }
    else {
      SequenceCommand cmd = editorDelegate.getSequenceCommand();
      if (cmd != null) {
        try {
          cmd.undo();
        }
        catch (CommandExecutionException e1) {
        }
      }
    }
  }

  /**
   * The panel is refreshed only after a successful command; either failure type is shown to the
   * user in a message dialog instead of being thrown.
   */
  private void runCommand(Command cmd) {
    try {
      getParent().executeCommand(cmd);
      footnoteListPanel.update();
    }
    catch (CommandExecutionException e) {
      MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), 0);
    }
    catch (UnpermittedCommandException e) {
      MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), 0);
    }
  }

  /**
   * The checks are independent, so one event can trigger several of the branches below.
   */
  public void eventOccurred(Object sender, Model model, ModelEventType type) {

    if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      InstanceModel instanceModel = (InstanceModel) model;
      loadInstance(instanceModel.getInstance());
    }

    if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      EditorViewModel evm = (EditorViewModel) model;
      footnoteListPanel.setEditorView(evm.getEditorView());
    }

    if (model.isModelTypeSupported(FootnoteModel.TYPE)) {
      // Footnote changes made by this pane are skipped because runCommand has already refreshed
      // the panel.
      if (sender != this) {
        footnoteListPanel.update();
      }
    }

    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      footnoteListPanel.update();
    }

    if (model.isModelTypeSupported(TupleModel.TYPE)) {
      footnoteListPanel.update();
    }

    // Role and arcrole type changes are forwarded to the link pane, which is not registered with
    // the parent itself.
    if (model.isModelTypeSupported(RoleTypeModel.TYPE) || model.isModelTypeSupported(ArcroleTypeModel.TYPE)) {
      linkInfoPane.eventOccurred(sender, model, type);
    }
  }

  /**
   * Loading an instance clears every selection, recomputes the role lists and refreshes enabled
   * states, in that order.
   */
  private void loadInstance(Instance instance) {
    this.instance = instance;
    footnoteListPanel.setInstance(instance);
    footnotePanel.setInstance(instance);
    selectedFootnote = null;
    selectedElement = null;
    setUserElement((UserElement) null);
    refreshRoleLists();
    updateState();
  }

  private void refreshRoleLists() {
    // With no instance, the previous role arrays are kept unchanged.
    if (instance != null) {
      selectableXLinkRoles = collectRoleUris(
          instance.getTaxonomySet(), "http://www.xbrl.org/2003/role/link", "{http://www.xbrl.org/2003/linkbase}footnoteLink");
      selectableFootnoteRoles = collectRoleUris(
          instance.getTaxonomySet(), "http://www.xbrl.org/2003/role/footnote", "{http://www.xbrl.org/2003/linkbase}footnote");

      if (selectedXLinkRole != null) {
        // A remembered role that is no longer in the rebuilt list is dropped, so the add dialog
        // never preselects a role it does not offer.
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

  public void modelSelectionChanged(Object sender, Model model) {
    // An element selection with a null element clears userElement, whereas a tuple selection with
    // a null tuple below leaves it unchanged.
    if (sender != this && model.isModelTypeSupported(UserElementModel.TYPE)) {
      setUserElement(((UserElementModel) model).getUserElement());
    }
    if (sender != this && model.isModelTypeSupported(TupleModel.TYPE)) {
      Tuple tuple = ((TupleModel) model).getTuple();
      if (tuple != null) {
        // A tuple is cast and used directly as the user element.
        setUserElement((UserElement) tuple);
      }
    }
    if (sender != this && model.isModelTypeSupported(FootnoteLinkModel.TYPE)) {
      FootnoteLinkModel linkModel = (FootnoteLinkModel) model;
      UserElement element = linkModel.getUserElement();
      Footnote footnote = linkModel.getFootnote();
      // Shows the link by selecting its element, its footnote and then the element row that
      // matches by identity.
      if (element != null && footnote != null) {
        setUserElement(element);
        footnoteListPanel.selectFootnote(footnote);

        FootnoteElementTable table = footnoteListPanel.getFootnoteElementTable();
        for (int i = 0, n = table.getRowCount(); i < n; ++i) {
          if (table.getUserElement(i) == element) {
            JTableUtils.select(table, i);
            break;
          }
        }

        // Only when the sender asks for focus is this pane brought to the front, and only if it is
        // not already selected.
        if (!isSelected() && linkModel.isFocusRequested()) {
          setSelected(true);
        }
      }
    }
  }

  /**
   * All changes of userElement pass through here so the enabled states always follow it.
   */
  private void setUserElement(UserElement element) {
    this.userElement = element;
    updateState();
  }

  /**
   * Runs the link pane's commands immediately: after super.executeCommand, the command is executed
   * here, and if that fails it is taken back out of the sequence command before the exception is
   * rethrown.
   */
  private class FootnoteLinkEditorDelegate
      extends EditorDelegate {
    protected DefaultSequenceCommand createSequenceCommand() {
      return new DefaultSequenceCommand(FootnoteListPane.this,
                                        MessageCreator.createMessage("inscrt.labelEditLink"));
    }

    public EditorCore newInstance() {
      return new FootnoteLinkEditorDelegate();
    }

    public void executeCommand(Command cmd)
        throws CommandExecutionException, UnpermittedCommandException {
      super.executeCommand(cmd);

      try {
        cmd.execute();
      }
      catch (CommandExecutionException e) {
        getSequenceCommand().removeCommand(cmd);
        throw e;
      }
    }

  }

  /**
   * Dialog for the link information pane; the constructor clears the delegate's commands and
   * pushes the link model into the pane so it shows this link.
   */
  private class MyOKCancelDialog
      extends OKCancelDialog {
    LinkInfoEditorPane pane;
    FootnoteLinkModel footnoteModel;

    public MyOKCancelDialog(Frame parentFrame, String title, LinkInfoEditorPane pane, FootnoteLinkModel footnoteModel) {
      super(parentFrame, title, pane.getComponent());

      this.pane = pane;
      this.footnoteModel = footnoteModel;

      editorDelegate.clear();
      pane.modelSelectionChanged(FootnoteListPane.this, footnoteModel);
    }

    /**
     * Rejects the edit when any collected command adds or changes a role or arcrole type: it shows
     * a message naming the URI, undoes the whole sequence, clears and reloads the pane, and
     * returns without closing the dialog. Otherwise the dialog closes as accepted.
     */
    protected void okClicked() {
      SequenceCommand cmd = editorDelegate.getSequenceCommand();
      if (cmd != null) {
        for (int i = 0, n = cmd.getCommandCount(); i < n; ++i) {
          Command c = cmd.getCommand(i);
          if (c instanceof ArcroleTypeAddCommand ||
              c instanceof ArcroleTypeUsedOnEditCommand) {
            Model model =  c.getModel();
            String[] info;

            if (model instanceof ArcroleTypeModel) {
              info = new String[] { ((ArcroleTypeModel) model).getArcroleType().getArcroleURI() };
            }
            else {
              // Used when the command's model is not an arcrole type model, so the message still
              // has an argument.
              info = new String[] { "UNKNOWN" };
            }

            MessageDialog.showMessageDialog(FootnoteListPane.this.getRootWindow(),
                                            MessageCreator.createMessage("inscrt.errArcoleNotAllowed", info),
                                            0);

            try {
              cmd.undo();
            }
            catch (CommandExecutionException e1) {
            }
            editorDelegate.clear();
            pane.modelSelectionChanged(FootnoteListPane.this, footnoteModel);

            return;
          }

          if (c instanceof RoleTypeAddCommand ||
              c instanceof RoleTypeUsedOnEditCommand) {
            Model model =  c.getModel();
            String[] info;

            if (model instanceof RoleTypeModel) {
              RoleType roleType = ((RoleTypeModel) model).getRoleType();
              info = new String[] { roleType.getRoleURI() };
            }
            else {
              // Same placeholder as above when the model is not a role type model.
              info = new String[] { "UNKNOWN" };
            }

            MessageDialog.showMessageDialog(FootnoteListPane.this.getRootWindow(),
                                            MessageCreator.createMessage("inscrt.errRoleNotAllowed", info),
                                            0);


            try {
              cmd.undo();
            }
            catch (CommandExecutionException e1) {
            }
            editorDelegate.clear();
            pane.modelSelectionChanged(FootnoteListPane.this, footnoteModel);

            return;
          }
        }
      }

      super.okClicked();
    }
  }

}
