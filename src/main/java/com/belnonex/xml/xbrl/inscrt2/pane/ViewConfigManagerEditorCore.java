/*
 * Keeps a list of named snapshots of the parent editor's view settings, and adds three View-menu
 * commands that record, select and edit them. Recording asks the parent for its scope-0
 * configuration and drops the children whose names mention perspectives, reports or calculations,
 * or equal this component's ID. It then stores what is left under a unique name the user enters.
 * Selecting hands a stored snapshot back to the parent through loadConfigProperties, and editing
 * works on copies that replace the list only when OK is pressed. An inner configurable component
 * persists the list, and record, edit and load each call updateMenus so that select and edit are
 * enabled only while the list is non-empty.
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
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The <code>ViewConfigManagerEditorCore</code> manages
 * a list of view configurations.
 *
 */
public class ViewConfigManagerEditorCore extends AbstractEditorPane {

    /**
     * The component ID.
     */
    public static final String ID = "core.inscrt.viewconfigmanager";

    /**
     * Dialog body for choosing one stored view configuration; it is valid only while an entry is
     * selected.
     */
    static class ViewConfigSelectionPanel extends FormValidationPanel {

        private DefaultListModel viewListModel;
        private JList viewList;

        public ViewConfigSelectionPanel() {
            setLayout(new BorderLayout());
            viewListModel = new DefaultListModel();
            viewList = new JList(viewListModel);
            viewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            add(new JScrollPane(viewList), BorderLayout.CENTER);

            // Enter on the list fires the panel's action, and a double click below does the same,
            // so the user can accept a selection without pressing OK.
            viewList.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        fireActionPerformed();
                    }
                }
            });
            viewList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        fireActionPerformed();
                    }
                }
            });

            // Registering the list as a form component lets selection changes trigger
            // validateForms, so the dialog can track whether anything is selected.
            addFormComponent(viewList);
        }

        /**
         * Replaces the model's contents with the given entries in order; the list shows each entry
         * through its toString, which is the configuration name.
         */
        public void setViewConfigList(List list) {
            viewListModel.removeAllElements();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                viewListModel.addElement(list.get(i));
            }
        }

        /**
         * Returns null when nothing is selected; the cast assumes the model was filled with
         * ViewConfig objects by setViewConfigList.
         */
        public ViewConfig getSelectedViewConfig() {
            return (ViewConfig) viewList.getSelectedValue();
        }

        /**
         * A failure event with a null message means no selection, and a success event means one
         * entry is chosen.
         */
        public void validateForms() {
            if (viewList.getSelectedValue() == null) {
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        null));
            } else {
                notifyValidationResult(new FormValidationEvent(
                        this));
            }
        }

    }

    /**
     * One-line name-entry panel that rejects blank names and names already used by another
     * configuration.
     */
    private static class SingleFieldPanel extends FormValidationPanel {

        private JTextField field;
        /**
         * Names of all configurations passed in, minus the one being renamed; duplicate names in
         * the input collapse into one set entry.
         */
        private Set names;

        public SingleFieldPanel(List views) {
            this(views, null);
        }

        /**
         * When currentName is given, it is removed from the taken names and pre-filled, so keeping
         * a configuration's own name still validates. For example, renaming "A" in the list [A, B]
         * leaves only B as taken.
         */
        public SingleFieldPanel(List views, String currentName) {
            setLayout(new BorderLayout());
            field = new JTextField(20);
            add(field, BorderLayout.CENTER);

            addFormComponent(field);
            // Also registering the field as an action component wires its action events to the
            // panel's action handling.
            addActionComponent(field);
            names = new HashSet();
            int size = views.size();
            for (int i = 0; i < size; i++) {
                ViewConfig v = (ViewConfig) views.get(i);
                names.add(v.getName());
            }
            if (currentName != null) {
                names.remove(currentName);
                setText(currentName);
            }
        }

        public String getText() {
            return field.getText();
        }

        public void setText(java.lang.String newText) {
            field.setText(newText);
        }

        /**
         * The check uses the trimmed text, so "  " counts as empty and " B " clashes with an
         * existing "B". The text that getText later hands back is not trimmed.
         */
        public void validateForms() {
            String text = getText().trim();
            if (text.length() == 0) {
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("inscrt.errEnterName"),
                        field));
            } else if (names.contains(text)) {
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("inscrt.errSameNameExists"),
                        field));
            } else {
                notifyValidationResult(new FormValidationEvent(
                        this));
            }
        }

    }

    /**
     * Dialog body for renaming, deleting and reordering configurations; it holds its own copies so
     * the caller's list stays unchanged until the result is read back.
     */
    static class ViewConfigEditPanel extends
            ActionPanel {

        /**
         * The order-editing list panel with this panel's edit and delete buttons added to its
         * button row. Those buttons must already exist when it is constructed.
         */
        private static class EditableOrderModifiableListPanel extends
                OrderModifiableListPanel {

            private final ViewConfigEditPanel panel;

            /**
             * Reads panel.editButton and panel.removeButton, so the outer constructor creates both
             * buttons before it builds this panel.
             */
            EditableOrderModifiableListPanel(ViewConfigEditPanel panel) {
                super();
                this.panel = panel;
                JPanel buttonPanel = getButtonPanel();
                buttonPanel.add(panel.editButton);
                buttonPanel.add(panel.removeButton);
            }

        }

        private OrderModifiableListPanel listPanel;

        private JButton editButton;

        private JButton removeButton;

        private final ViewConfigManagerEditorCore core;

        public ViewConfigEditPanel(final ViewConfigManagerEditorCore core) {
            super();
            this.core = core;
            editButton = new JButton(MessageCreator
                    .createMessage("common.buttonEdit"));
            editButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    editViewConfigLabel();
                }
            });
            removeButton = new JButton(MessageCreator
                    .createMessage("common.buttonDelete"));
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    removeViewConfig();
                }
            });

            setLayout(new BorderLayout());
            // Built only after both buttons exist, because the nested panel's constructor adds
            // them to its button row.
            listPanel = new EditableOrderModifiableListPanel(this);

            add(listPanel, BorderLayout.CENTER);
            listPanel.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateButtons();
                }
            });
            // Sets the initial button state; with no selection yet, both buttons start disabled.
            updateButtons();
        }

        /**
         * Delete works on any non-empty selection, but edit needs exactly one selected entry. For
         * example, two selected entries enable delete and disable edit.
         */
        protected void updateButtons() {
            Object[] values = listPanel.getSelectedValues();
            if (values == null || values.length == 0) {
                editButton.setEnabled(false);
                removeButton.setEnabled(false);
            } else {
                editButton.setEnabled(values.length == 1);
                removeButton.setEnabled(true);
            }
        }

        /**
         * Renames the single selected configuration through a validated name dialog. The name is
         * checked against the other entries shown in this panel, not against the manager's stored
         * list.
         */
        protected void editViewConfigLabel() {
            Object[] values = listPanel.getSelectedValues();
            if (values == null || values.length != 1) {
                return;
            }
            ViewConfig v = (ViewConfig) listPanel.getSelectedValue();
            SingleFieldPanel p =
                    new SingleFieldPanel(listPanel.getValues(), v.getName());
            p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            FormValidationOKCancelDialog dialog =
                    new FormValidationOKCancelDialog(SwingUtils
                            .getFrameAncestor(this), MessageCreator
                            .createMessage("inscrt.labelEnterName"), p);
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();
            // The rename changes the copy held by the list panel, so cancelling the outer dialog
            // discards it.
            if (dialog.isAccepted()) {
                String s = p.getText();
                v.setName(s);
                // The name changes in place and the list shows it through toString, so the UI is
                // refreshed to redraw the new label.
                listPanel.updateUI();
            }
        }

        /**
         * Removes every selected entry, then resets the panel with the shorter list.
         */
        protected void removeViewConfig() {
            Object[] values = listPanel.getSelectedValues();
            if (values == null || values.length == 0) {
                return;
            }
            // ViewConfig does not override equals, so remove works by identity. That is why the
            // selected objects taken from the panel itself match the entries in this list.
            List l = getViewConfigList();
            for (int i = 0; i < values.length; i++) {
                l.remove(values[i]);
            }
            // setViewConfigList copies each entry again, so the names given by earlier renames
            // carry over into the new copies.
            setViewConfigList(l);
        }

        /**
         * Builds a new ViewConfig for each entry, with the same name and the same ConfigProperties
         * object. Renaming here therefore leaves the caller's entries untouched, but the property
         * objects are shared, not duplicated.
         */
        public void setViewConfigList(List vs) {
            List l = new ArrayList(vs.size());
            int size = vs.size();
            for (int i = 0; i < size; i++) {
                ViewConfig v = (ViewConfig) vs.get(i);
                l.add(new ViewConfig(v.getName(), v.getProperties()));
            }
            listPanel.setValues(l);
        }

        /**
         * Returns whatever the list panel holds, in its current display order; editViewConfig
         * adopts this as the manager's list on OK.
         */
        public List getViewConfigList() {
            return listPanel.getValues();
        }

    }

    /**
     * The one-line memo of view configuration.
     */
    private static class ViewConfig implements Configurable {

        /**
         * Display and lookup name; toString returns it, so it is the label in every list.
         */
        private String name;
        /**
         * Parent editor configuration captured at record time; it is passed to the parent's
         * loadConfigProperties when this entry is selected.
         */
        private ConfigProperties viewProperties;
        private static final String PROP_NAME = "name";
        private static final String PROP_VIEW_PROPERTIES = "viewProperties";

        /**
         * Create an empty view configuration.
         */
        ViewConfig() {

        }

        /**
         * Create an view configuration.
         *
         * @param name the name of the configuration.
         * @param vprop the configuration properties.
         */
        ViewConfig(String name, ConfigProperties vprop) {
            this.name = name;
            viewProperties = vprop;
        }

        /**
         * Get the name of the configuration.
         *
         * @return the name of the configuration.
         */
        public String getName() {
            return name;
        }

        /**
         * Set the name of the configuration.
         *
         * @param name the name of the configuration.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Get the stored properties.
         */
        public ConfigProperties getProperties() {

            return viewProperties;
        }

        /**
         * Reads the same two keys that saveProperties writes.
         */
        public void loadProperties(ConfigProperties properties) {
            name = properties.getProperty(PROP_NAME);
            viewProperties = properties.getChild(PROP_VIEW_PROPERTIES);
        }

        /**
         * Stores the snapshot as a named child rather than flattening it, so loadProperties can
         * read it back with getChild.
         */
        public void saveProperties(ConfigProperties properties) {
            properties.setProperty(PROP_NAME, name);
            properties.addChild(PROP_VIEW_PROPERTIES, viewProperties);
        }

        /**
         * JList and the order-editing list render entries through this, so the configuration name
         * is what the user sees.
         */
        public String toString() {
            return name;
        }
    }

    /**
     * Persists the manager's configuration list through the parent's configurable component
     * manager. It is an inner class because it reads and replaces the outer viewConfigList
     * directly.
     */
    private class ViewConfigComponent implements ConfigurableComponent,
            ConfigImporterExporter {
        private static final String PROP_VIEW_CONFIGS = "viewConfigList";

        /**
         * Create the component.
         */
        ViewConfigComponent() {
            super();
        }

        /**
         * Only scope 0 is handled; other scopes return without touching the list or the menus.
         */
        public void loadProperties(int scope, ConfigProperties p) {
            if (scope != 0) {
                // Ignore
                return;
            }

            ConfigProperties[] ps = p.getChildArray(PROP_VIEW_CONFIGS);
            // A missing or empty array leaves the current list as it is instead of clearing it, so
            // loading an empty set never wipes existing entries.
            if (ps != null && ps.length > 0) {
                viewConfigList.clear();
                for (int i = 0; i < ps.length; i++) {
                    ConfigProperties tp = ps[i];
                    ViewConfig vc = new ViewConfig();
                    vc.loadProperties(tp);
                    viewConfigList.add(vc);
                }
            }
            // Runs even when nothing was loaded, so the menu state always matches the list
            // afterwards.
            updateMenus();
        }

        /**
         * Writes each configuration as one element of a child array, in list order. loadProperties
         * rebuilds the entries in that order.
         */
        public void saveProperties(int scope, ConfigProperties p) {
            if (scope != 0) {
                // Ignore
                return;
            }

            ConfigProperties[] ps =
                    new ConfigProperties[viewConfigList.size()];
            for (int i = 0; i < ps.length; i++) {
                ViewConfig vc = (ViewConfig) viewConfigList.get(i);
                ConfigProperties tp = new ConfigProperties();
                vc.saveProperties(tp);
                ps[i] = tp;
            }
            p.addChildArray(PROP_VIEW_CONFIGS, ps);
        }

        public String getId() {
            return ID;
        }

        public String getName() {
            return MessageCreator.createMessage("inscrt.labelViewSetting");
        }

        public String getDescription() {
            return getName();
        }

        /**
         * Export and import reuse the scope-0 save and load paths, so an exported file has the
         * same layout as the stored settings.
         */
        public void exportProperties(ConfigProperties p) {
            saveProperties(0, p);
        }

        public void importProperties(ConfigProperties p)
                throws ConfigImportException {
            loadProperties(0, p);
        }

    }

    /**
     * The mapping of menu and view configuration.
     */
    private Map menuViewConfigMap;
    /**
     * The list of view configurations.
     */
    private List viewConfigList;
    /**
     * Menu items created in init; updateMenus enables or disables the select and edit items.
     */
    private DefaultMenuItemInfo recordViewMenuItemInfo;
    private DefaultMenuItemInfo selectViewMenuItemInfo;
    private DefaultMenuItemInfo editViewMenuItemInfo;
    private DefaultMenuInfo selectViewMenuInfo;
    private DefaultMenuProvider menuProvider;

    /**
     * Create the component.
     */
    public ViewConfigManagerEditorCore() {
    }

    /**
     * Empties the configuration list and the menu map. Both are created in init, so init must have
     * run first; the menus are not refreshed here.
     */
    public void clean() {
        if (selectViewMenuInfo != null) {
            selectViewMenuInfo.removeAllChildren();
        }

        viewConfigList.clear();
        menuViewConfigMap.clear();
    }

    public String getId() {

        return ID;
    }

    public EditorCore newInstance() {

        return new ViewConfigManagerEditorCore();
    }

    public void repaint() {

    }

    /**
     * Builds the View menu items, registers the menu provider and the persistence component with
     * the parent, and creates the list and map. updateMenus comes last because it needs both the
     * menu items and the list.
     */
    public void init() {
        setDisplayName("View Config Manager");
        menuProvider = new DefaultMenuProvider();
        ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
        menuProvider.addMenu(viewMenuInfo);

        recordViewMenuItemInfo = new DefaultMenuItemInfo("menu.inscrt.recordview");
        recordViewMenuItemInfo.setMenuString(MessageCreator.createMessage("inscrt.menuRecordViewSetting"));
        // Alt+R records the current view settings and Alt+S below opens the selection dialog; the
        // edit item has no accelerator, only a mnemonic.
        recordViewMenuItemInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_DOWN_MASK));
        recordViewMenuItemInfo.setMnemonic(KeyEvent.VK_R);
        recordViewMenuItemInfo.setMenuWithDialog(true);
        recordViewMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo mii) {
                recordCurrentViewSetting();
            }
        });
        viewMenuInfo.addChild(recordViewMenuItemInfo);

        selectViewMenuItemInfo = new DefaultMenuItemInfo("menu.inscrt.selectview");
        selectViewMenuItemInfo.setMenuString(MessageCreator.createMessage("inscrt.menuSelectViewSetting"));
        selectViewMenuItemInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_DOWN_MASK));
        selectViewMenuItemInfo.setMnemonic(KeyEvent.VK_L);
        selectViewMenuItemInfo.setMenuWithDialog(true);
        selectViewMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo mii) {
                changeViewConfig();
            }
        });
        viewMenuInfo.addChild(selectViewMenuItemInfo);
        editViewMenuItemInfo = new DefaultMenuItemInfo("menu.inscrt.editviewconfig");
        editViewMenuItemInfo.setMenuString(MessageCreator.createMessage("inscrt.menuEditViewSetting"));
        editViewMenuItemInfo.setMnemonic(KeyEvent.VK_T);
        editViewMenuItemInfo.setMenuWithDialog(true);
        editViewMenuItemInfo.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo mii) {
                editViewConfig();
            }
        });
        viewMenuInfo.addChild(editViewMenuItemInfo);

        // The parent editor must already be set here, because init uses it for both menu and
        // configuration registration.
        Editor mainDialog = getParent();
        mainDialog.getMenuManager().addMenuProvider(menuProvider);
        ViewConfigComponent vcc = new ViewConfigComponent();
        mainDialog.getConfigurableComponentManager().addConfiguableComponent(ID, vcc);
        viewConfigList = new ArrayList(2);
        menuViewConfigMap = new HashMap(2);
        // The list is still empty at this point, so select and edit start disabled and record
        // stays enabled.
        updateMenus();
    }

    /**
     * Only select and edit depend on the list; recording is always available, since it creates the
     * first entry.
     */
    protected void updateMenus() {
        editViewMenuItemInfo.setEnabled(viewConfigList.size() != 0);
        selectViewMenuItemInfo.setEnabled(viewConfigList.size() != 0);
    }

    /**
     * Edit the view configurations.
     */
    protected void editViewConfig() {
        // The panel gets copies, so renames, deletions and reordering in the dialog leave
        // viewConfigList alone until OK.
        ViewConfigEditPanel p = new ViewConfigEditPanel(this);
        p.setViewConfigList(viewConfigList);

        OKCancelDialog dialog =
                new OKCancelDialog(
                        (Frame) getRootWindow(),
                        MessageCreator.createMessage("inscrt.menuEditViewSetting"), p);
        dialog.setSize(400, 250);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        if (dialog.isAccepted()) {
            // Replaces the whole list with the dialog's result; on cancel the old list, with its
            // original names and order, is kept.
            viewConfigList = p.getViewConfigList();
            updateMenus();
        }
    }

    /**
     * Change the view of the editor.
     */
    protected void changeViewConfig() {
        // The form-validation dialog keeps OK unavailable until an entry is selected, and Enter or
        // a double click in the list also accepts.
        ViewConfigSelectionPanel vp = new ViewConfigSelectionPanel();
        vp.setViewConfigList(viewConfigList);

        OKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                        (Frame) getRootWindow(),
                        MessageCreator.createMessage("inscrt.menuSelectViewSetting"), vp);
        dialog.setSize(250, 250);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        if (dialog.isAccepted()) {
            ViewConfig vc = vp.getSelectedViewConfig();
            if (vc != null) {
                ConfigProperties p = vc.getProperties();
                // Applies the stored snapshot to the parent at scope 0, the same scope it was
                // saved from in recordCurrentViewSetting.
                getParent().loadConfigProperties(0, p);
            }
        }
    }

    /**
     * Record the current screen setting.
     */
    protected void recordCurrentViewSetting() {
        // Takes a fresh scope-0 snapshot of the whole parent configuration, then trims it before
        // storing.
        ConfigProperties p = getParent().saveConfigProperties(0);

        // Child names are copied first so that removeChild below does not change the collection
        // being iterated.
        List keys = new ArrayList(5);
        for (Iterator i = p.getChildNames(); i.hasNext();) {
            String key = (String) i.next();
            keys.add(key);
        }
        // Drops perspective, report and calculation settings, which are matched by substring, and
        // this manager's own list, which is matched exactly by ID. Without the ID check, every
        // snapshot would embed all earlier snapshots.
        for (Iterator i = keys.iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.indexOf("perspective") != -1
                    || key.indexOf("report") != -1
                    || key.indexOf("calculation") != -1
                    || ID.equals(key)) {
                p.removeChild(key);
            }
        }

        // Validates the new name against every existing configuration; no current name is passed,
        // so no name is exempt.
        SingleFieldPanel sp = new SingleFieldPanel(viewConfigList);
        sp.setText("");
        sp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        FormValidationOKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                        (Frame) getRootWindow(),
                        MessageCreator.createMessage("inscrt.labelEnterName"),
                        sp);

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        // On cancel the snapshot is discarded and neither the list nor the menus change.
        if (!dialog.isAccepted()) {
            return;
        }
        String name = sp.getText();
        // Stores the untrimmed field text as the name, together with the trimmed snapshot.
        ViewConfig vc = new ViewConfig(name, p);
        viewConfigList.add(vc);

        updateMenus();
    }

    /**
     * Returns null because this core has no pane of its own; its whole interface is the menu items
     * and the dialogs they open.
     */
    public Component getComponent() {

        return null;
    }

}
