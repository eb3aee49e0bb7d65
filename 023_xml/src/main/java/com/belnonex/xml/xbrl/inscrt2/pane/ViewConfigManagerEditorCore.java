/*
 * Lets the user save named snapshots of the editor's view settings and reapply them later. Three
 * View-menu actions drive it. Record saves the editor's current configuration minus some keys and
 * asks for a unique name. Select applies a chosen snapshot back to the editor. Edit renames,
 * reorders or deletes snapshots on working copies that are committed only when the dialog is
 * accepted. The shared list of snapshots is also written to and read from the editor's
 * configuration through a registered component, which keeps the select and edit menu items enabled
 * only while snapshots exist.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImportException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.list.OrderModifiableListPanel;
import com.belnonex.xml.xbrl.swing.panel.ActionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewConfigManagerEditorCore extends AbstractEditorPane
{
  public static final String ID = "core.inscrt.viewconfigmanager";
  private DefaultMenuProvider menuProvider;
  /**
   * Ordered snapshots shown in the selection and edit dialogs. Recording appends to it, accepting
   * the edit dialog replaces it wholesale, and loading from configuration clears and refills it.
   */
  private List<ViewConfig> viewConfigs;
  private Map<String, ViewConfig> configMap;
  private DefaultMenuItemInfo recordViewItem;
  private DefaultMenuInfo viewMenu;
  private DefaultMenuItemInfo selectViewItem;
  private DefaultMenuItemInfo editViewItem;

  /**
   * Builds the menu items, registers the menu provider and the configurable component with the
   * parent editor, then creates the empty collections. updateMenus must run last because it reads
   * viewConfigs, which is only assigned just before it.
   */
  public void init()
  {
    setDisplayName("View Config Manager");

    this.menuProvider = new DefaultMenuProvider();
    ViewMenuInfo viewMenu = new ViewMenuInfo();
    this.menuProvider.addMenu(viewMenu);

    this.recordViewItem = new DefaultMenuItemInfo("menu.inscrt.recordview");
    this.recordViewItem.setMenuString(MessageCreator.createMessage("inscrt.menuRecordViewSetting"));
    this.recordViewItem.setAccelerator(KeyStroke.getKeyStroke('R', 512));
    this.recordViewItem.setMnemonic('R');
    this.recordViewItem.setMenuWithDialog(true);
    this.recordViewItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo item) {
        ViewConfigManagerEditorCore.this.recordCurrentViewSetting();
      }
    });
    viewMenu.addChild(this.recordViewItem);

    this.selectViewItem = new DefaultMenuItemInfo("menu.inscrt.selectview");
    this.selectViewItem.setMenuString(MessageCreator.createMessage("inscrt.menuSelectViewSetting"));
    this.selectViewItem.setAccelerator(KeyStroke.getKeyStroke('S', 512));
    this.selectViewItem.setMnemonic('L');
    this.selectViewItem.setMenuWithDialog(true);
    this.selectViewItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo item) {
        ViewConfigManagerEditorCore.this.changeViewConfig();
      }
    });
    viewMenu.addChild(this.selectViewItem);

    this.editViewItem = new DefaultMenuItemInfo("menu.inscrt.editviewconfig");
    this.editViewItem.setMenuString(MessageCreator.createMessage("inscrt.menuEditViewSetting"));
    this.editViewItem.setMnemonic('T');
    this.editViewItem.setMenuWithDialog(true);
    this.editViewItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo item) {
        ViewConfigManagerEditorCore.this.editViewConfig();
      }
    });
    viewMenu.addChild(this.editViewItem);

    Editor editor = getParent();
    editor.getMenuManager().addMenuProvider(this.menuProvider);

    // Registering under the same ID this core reports lets the editor persist the snapshot list
    // along with its other configuration.
    ViewConfigComponent conf = new ViewConfigComponent();
    editor.getConfigurableComponentManager().addConfiguableComponent("core.inscrt.viewconfigmanager", conf);

    this.viewConfigs = new ArrayList(2);
    this.configMap = new HashMap(2);

    updateMenus();
  }

  /**
   * The record item is never disabled here because recording needs no existing snapshots, while
   * selecting or editing an empty list would show an empty dialog.
   */
  protected void updateMenus()
  {
    this.editViewItem.setEnabled(!this.viewConfigs.isEmpty());
    this.selectViewItem.setEnabled(!this.viewConfigs.isEmpty());
  }

  /**
   * The panel edits copies, so renames and deletions made before Cancel leave viewConfigs
   * untouched. Only an accepted dialog swaps in the panel's list and refreshes menu state, since
   * deletions may have emptied it.
   */
  protected void editViewConfig() {
    ActionPanel panel = new ViewConfigEditPanel();
    ((ViewConfigEditPanel)panel).setViewConfigList(this.viewConfigs);
    OKCancelDialog dlg = new OKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("inscrt.menuEditViewSetting"), panel);

    dlg.setSize(400, 250);
    SwingUtils.centeringComponent(dlg);
    dlg.setVisible(true);
    if (!dlg.isAccepted()) {
      return;
    }

    this.viewConfigs = ((ViewConfigEditPanel)panel).getViewConfigList();
    updateMenus();
  }

  /**
   * Applies a snapshot by handing its stored properties to the parent editor's loader with format
   * 0, the same format the snapshot was saved with in recordCurrentViewSetting.
   */
  protected void changeViewConfig() {
    ViewConfigSelectionPanel panel = new ViewConfigSelectionPanel();
    panel.setViewConfigList(this.viewConfigs);
    // The form-validating dialog works with the panel's validateForms, which reports a failure
    // while no entry is selected.
    OKCancelDialog dlg = new FormValidationOKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("inscrt.menuSelectViewSetting"), panel);

    dlg.setSize(250, 250);
    SwingUtils.centeringComponent(dlg);
    dlg.setVisible(true);
    if (!dlg.isAccepted()) {
      return;
    }

    ViewConfig config = ((ViewConfigSelectionPanel)panel).getSelectedViewConfig();

    // Guards against an empty selection even after acceptance. In that case nothing is loaded.
    if (config != null) {
      getParent().loadConfigProperties(0, config.getProperties());
    }
  }

  /**
   * Takes the editor's full format-0 configuration, strips the excluded children, and asks for a
   * name. The snapshot is kept only if the name dialog is accepted.
   */
  protected void recordCurrentViewSetting() {
    Editor editor = getParent();

    ConfigProperties props = editor.saveConfigProperties(0);
    // Child names are collected into a list first, so removals happen only after the iterator over
    // the children is finished.
    List keyList = new ArrayList(5);
    Iterator it = props.getChildNames();
    while (it.hasNext()) {
      keyList.add(it.next());
    }
    // Perspective, report, calculation and this manager's own settings are not part of a view snapshot
    for (String key : (List<String>)keyList) {
      // Matching is by substring, not exact key. For example, a child named "core.reportview"
      // contains "report" and is removed, while "core.tree" matches none of the terms and is kept.
      if ((key.indexOf("perspective") == -1) &&
        (key.indexOf("report") == -1) &&
        (key.indexOf("calculation") == -1) &&
        (!"core.inscrt.viewconfigmanager".equals(key)))
      {
        continue;
      }
      props.removeChild(key);
    }

    // Passing the current list lets the panel reject a name already used by another snapshot.
    SingleFieldPanel nameInputPanel = new SingleFieldPanel(this.viewConfigs);
    nameInputPanel.setText("");
    nameInputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("inscrt.labelEnterName"), nameInputPanel);

    dlg.pack();
    SwingUtils.centeringComponent(dlg);
    dlg.show();
    if (!dlg.isAccepted()) {
      return;
    }
    // The untrimmed text is stored, although validation checked the trimmed form. For example, "
    // Main" is accepted when only "Main" exists, because the trimmed "Main" is what gets compared.
    String name = nameInputPanel.getText();
    ViewConfig config = new ViewConfig(name, props);
    this.viewConfigs.add(config);

    updateMenus();
  }

  /**
   * Returns a fresh, uninitialised core. Callers must run init before the menu and list fields are
   * usable.
   */
  public EditorCore newInstance()
  {
    return new ViewConfigManagerEditorCore();
  }

  /**
   * This core contributes menus and configuration only, with no visible component of its own.
   */
  public Component getComponent()
  {
    return null;
  }

  public String getId()
  {
    return "core.inscrt.viewconfigmanager";
  }

  /**
   * Empties the snapshot collections in place, so the list and map objects created in init stay
   * referenced.
   */
  public void clean() {
    if (this.viewMenu != null) {
      this.viewMenu.removeAllChildren();
    }
    this.viewConfigs.clear();
    this.configMap.clear();
  }

  public void repaint()
  {
  }

  /**
   * Serialises viewConfigs to configuration and back. Import and export reuse save and load with
   * format 0, so only that format carries snapshots.
   */
  private class ViewConfigComponent
    implements ConfigurableComponent, ConfigImporterExporter
  {
    private ViewConfigComponent()
    {
    }

    public void saveProperties(int fileFormatType, ConfigProperties props)
    {
      // Other formats get no snapshot data written.
      if (fileFormatType != 0) {
        return;
      }
      // Each snapshot becomes its own child properties object holding its name and view
      // properties, stored as an array in list order.
      ConfigProperties[] childProps = new ConfigProperties[ViewConfigManagerEditorCore.this.viewConfigs.size()];
      for (int i = 0; i < childProps.length; i++) {
        ViewConfig config = (ViewConfig)ViewConfigManagerEditorCore.this.viewConfigs.get(i);
        ConfigProperties p = new ConfigProperties();
        config.saveProperties(p);
        childProps[i] = p;
      }

      props.addChildArray("viewConfigList", childProps);
    }

    public void loadProperties(int fileFormatType, ConfigProperties props)
    {
      if (fileFormatType != 0) {
        return;
      }
      ConfigProperties[] childProps = props.getChildArray("viewConfigList");
      // A missing or empty array leaves the current list as it is rather than clearing it. So
      // loading a configuration without snapshots keeps those already recorded.
      if ((childProps != null) && (childProps.length > 0)) {
        ViewConfigManagerEditorCore.this.viewConfigs.clear();
        for (int i = 0; i < childProps.length; i++) {
          ConfigProperties p = childProps[i];
          ViewConfigManagerEditorCore.ViewConfig config = new ViewConfigManagerEditorCore.ViewConfig();
          config.loadProperties(p);
          ViewConfigManagerEditorCore.this.viewConfigs.add(config);
        }
      }

      // Reached for every format-0 load, so menu state matches the list whether or not it was
      // replaced.
      ViewConfigManagerEditorCore.this.updateMenus();
    }

    public String getId()
    {
      return "core.inscrt.viewconfigmanager";
    }

    public String getName()
    {
      return MessageCreator.createMessage("inscrt.labelViewSetting");
    }

    public String getDescription()
    {
      return getName();
    }

    public void exportProperties(ConfigProperties props)
    {
      saveProperties(0, props);
    }

    public void importProperties(ConfigProperties props)
      throws ConfigImportException
    {
      loadProperties(0, props);
    }
  }

  /**
   * Single-selection list of snapshots used by the select dialog. Its validation is what prevents
   * accepting with nothing chosen.
   */
  private static class ViewConfigSelectionPanel extends FormValidationPanel
  {
    private DefaultListModel viewListModel;
    private JList viewList;

    public ViewConfigSelectionPanel()
    {
      setLayout(new BorderLayout());

      this.viewListModel = new DefaultListModel();

      this.viewList = new JList(this.viewListModel);
      // Selection mode 0 restricts the list to one entry, matching the single value
      // getSelectedValue returns.
      this.viewList.setSelectionMode(0);

      JScrollPane scp = new JScrollPane(this.viewList);

      add(scp, "Center");

      // The key press with code 10 and a double click both go through fireActionPerformed, giving
      // shortcuts to the same action the panel exposes to its dialog.
      this.viewList.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == 10)
            ViewConfigManagerEditorCore.ViewConfigSelectionPanel.this.fireActionPerformed();
        }
      });
      this.viewList.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2)
            ViewConfigManagerEditorCore.ViewConfigSelectionPanel.this.fireActionPerformed();
        }
      });
      addFormComponent(this.viewList);
    }

    /**
     * Shows the given ViewConfig objects themselves, not copies, so the selected value is an entry
     * of the caller's list. Their toString supplies the displayed names.
     */
    public void setViewConfigList(List<ViewConfigManagerEditorCore.ViewConfig> viewConfigs)
    {
      this.viewListModel.removeAllElements();
      int size = viewConfigs.size();
      for (int i = 0; i < size; i++) {
        this.viewListModel.addElement(viewConfigs.get(i));
      }
    }

    public ViewConfigManagerEditorCore.ViewConfig getSelectedViewConfig()
    {
      return (ViewConfigManagerEditorCore.ViewConfig)this.viewList.getSelectedValue();
    }

    /**
     * A null selection produces the same three-argument kind of event SingleFieldPanel uses for
     * its errors, here with no message. A selection produces the one-argument event used for
     * success.
     */
    public void validateForms()
    {
      if (this.viewList.getSelectedValue() == null)
        notifyValidationResult(new FormValidationEvent(this, 0, null));
      else
        notifyValidationResult(new FormValidationEvent(this));
    }
  }

  /**
   * Text field for a snapshot name that fails validation when the trimmed text is empty or already
   * taken by another snapshot.
   */
  private static class SingleFieldPanel extends FormValidationPanel
  {
    private JTextField field;
    private Set<String> names;

    public SingleFieldPanel(List<ViewConfigManagerEditorCore.ViewConfig> configs)
    {
      this(configs, null);
    }

    /**
     * When renaming, the selected name is removed from the taken set and prefilled. With snapshots
     * "A" and "B" and "A" selected, the set is {B}, so keeping "A" passes and "B" is rejected.
     */
    public SingleFieldPanel(List<ViewConfigManagerEditorCore.ViewConfig> configs, String selected)
    {
      setLayout(new BorderLayout());

      this.field = new JTextField(20);
      add(this.field, "Center");

      addFormComponent(this.field);
      addActionComponent(this.field);

      this.names = new HashSet();
      int size = configs.size();
      for (int i = 0; i < size; i++) {
        ViewConfigManagerEditorCore.ViewConfig config = (ViewConfigManagerEditorCore.ViewConfig)configs.get(i);
        this.names.add(config.getName());
      }
      if (selected != null) {
        this.names.remove(selected);
        setText(selected);
      }
    }

    public String getText()
    {
      return this.field.getText();
    }

    public void setText(String text) {
      this.field.setText(text);
    }

    public void validateForms()
    {
      String s = getText().trim();
      if (s.length() == 0) {
        notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("inscrt.errEnterName"), this.field));
      }
      else if (this.names.contains(s))
        notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("inscrt.errSameNameExists"), this.field));
      else
        notifyValidationResult(new FormValidationEvent(this));
    }
  }

  /**
   * Named snapshot of editor configuration. toString returns the name so list components display
   * it directly.
   */
  private static class ViewConfig
    implements Configurable
  {
    private String name;
    private ConfigProperties properties;

    /**
     * Used when loading from configuration, where loadProperties fills both fields afterwards.
     */
    ViewConfig()
    {
    }

    ViewConfig(String name, ConfigProperties props)
    {
      this.name = name;
      this.properties = props;
    }

    public String getName()
    {
      return this.name;
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public ConfigProperties getProperties()
    {
      return this.properties;
    }

    /**
     * Reads the same keys saveProperties writes, so a saved snapshot round-trips with its name and
     * view properties child.
     */
    public void loadProperties(ConfigProperties props)
    {
      this.name = props.getProperty("name");
      this.properties = props.getChild("viewProperties");
    }

    public void saveProperties(ConfigProperties props)
    {
      props.setProperty("name", this.name);
      props.addChild("viewProperties", this.properties);
    }

    public String toString()
    {
      return this.name;
    }
  }

  /**
   * Edit dialog content working on copies of the snapshots. The list panel's own controls handle
   * ordering, and the extra buttons rename or delete.
   */
  private class ViewConfigEditPanel extends ActionPanel
  {
    private OrderModifiableListPanel listPanel;
    private JButton editButton;
    private JButton removeButton;

    public ViewConfigEditPanel()
    {
      // Both buttons are created before the list panel, because EditableOrderModifiableListPanel
      // adds them to its button panel in its constructor.
      this.editButton = new JButton(MessageCreator.createMessage("common.buttonEdit"));
      this.editButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) {
          ViewConfigManagerEditorCore.ViewConfigEditPanel.this.editViewConfigLabel();
        }
      });
      this.removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
      this.removeButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) {
          ViewConfigManagerEditorCore.ViewConfigEditPanel.this.removeViewConfig();
        }
      });
      setLayout(new BorderLayout());

      this.listPanel = new EditableOrderModifiableListPanel();
      add(this.listPanel, "Center");

      this.listPanel.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e) {
          ViewConfigManagerEditorCore.ViewConfigEditPanel.this.updateButtons();
        }
      });
      updateButtons();
    }

    /**
     * Rename is enabled only for exactly one selection, since it edits one name. Delete is enabled
     * for any non-empty selection.
     */
    protected void updateButtons()
    {
      Object[] selecteds = this.listPanel.getSelectedValues();
      if ((selecteds == null) || (selecteds.length == 0)) {
        this.editButton.setEnabled(false);
        this.removeButton.setEnabled(false);
      }
      else {
        this.editButton.setEnabled(selecteds.length == 1);
        this.removeButton.setEnabled(true);
      }
    }

    /**
     * Checks the new name against the working list, not the manager's list, so renames and
     * deletions already made in this dialog count. The selected entry's own name is excluded.
     */
    protected void editViewConfigLabel()
    {
      Object[] selecteds = this.listPanel.getSelectedValues();
      if (selecteds == null)
        return;
      if (selecteds.length != 1) {
        return;
      }
      ViewConfigManagerEditorCore.ViewConfig config = (ViewConfigManagerEditorCore.ViewConfig)this.listPanel.getSelectedValue();

      ViewConfigManagerEditorCore.SingleFieldPanel nameInputPanel = new ViewConfigManagerEditorCore.SingleFieldPanel(this.listPanel.getValues(), config.getName());
      nameInputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("inscrt.labelEnterName"), nameInputPanel);

      dlg.pack();
      SwingUtils.centeringComponent(dlg);
      dlg.show();
      if (!dlg.isAccepted()) {
        return;
      }
      // Renames the copy in place, then updateUI refreshes the list so the new toString value
      // shows.
      config.setName(nameInputPanel.getText());

      this.listPanel.updateUI();
    }

    /**
     * Each selected object is removed by identity, because ViewConfig does not override equals.
     * The remainder is then re-copied into the list panel through setViewConfigList.
     */
    protected void removeViewConfig() {
      Object[] selecteds = this.listPanel.getSelectedValues();
      if ((selecteds == null) || (selecteds.length == 0)) {
        return;
      }
      List orgConfigs = getViewConfigList();
      for (int i = 0; i < selecteds.length; i++) {
        orgConfigs.remove(selecteds[i]);
      }
      setViewConfigList(orgConfigs);
    }

    /**
     * Makes a new ViewConfig for each entry with the same name and the same properties reference.
     * Renaming a copy therefore never changes the originals, while the properties objects stay
     * shared.
     */
    public void setViewConfigList(List list)
    {
      List copiedList = new ArrayList(list.size());
      int size = list.size();
      for (int i = 0; i < size; i++) {
        ViewConfigManagerEditorCore.ViewConfig config = (ViewConfigManagerEditorCore.ViewConfig)list.get(i);
        ViewConfigManagerEditorCore.ViewConfig newConfig = new ViewConfigManagerEditorCore.ViewConfig(config.getName(), config.getProperties());

        copiedList.add(newConfig);
      }
      this.listPanel.setValues(copiedList);
    }

    public List getViewConfigList()
    {
      return this.listPanel.getValues();
    }

    /**
     * List panel extended with the rename and delete buttons placed alongside its built-in button
     * panel.
     */
    private class EditableOrderModifiableListPanel extends OrderModifiableListPanel
    {
      EditableOrderModifiableListPanel()
      {
        JPanel buttons = getButtonPanel();
        buttons.add(ViewConfigManagerEditorCore.ViewConfigEditPanel.this.editButton);
        buttons.add(ViewConfigManagerEditorCore.ViewConfigEditPanel.this.removeButton);
      }
    }
  }
}
