/*
 * Adds taxonomy-editing entries to an XBRL pane's popup menu, plus a file-menu entry that builds
 * an extension taxonomy. The class listens to the taxonomy tree: each path change stores the link
 * role, the preferred label and the element path, then re-enables entries from the path length and
 * the relation-link mode flag. Menu executors turn the stored path into commands through
 * TaxonomyManipulator and run them through the editor. On success they fire a new path selection
 * so the tree follows the edit. setInstance binds the manipulator and the new-element panel to the
 * current instance's taxonomy set, so both must exist before it runs.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.edittaxonomy.NewElementDeclPanel;
import com.belnonex.xml.xbrl.edittaxonomy.TaxonomyManipulator;
import com.belnonex.xml.xbrl.edittaxonomy.res.EditTaxonomyResourceKeys;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.IteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclIteratorFactoryModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

/**
 * ポップアップメニューにタクソノミ編集メニューを追加するエクステンションです。
 */
public class EditTaxonomyPopupExtension
    implements PopupMenuExtension,
               TaxonomyTreeListenerProvider, TaxonomyTreeListener {

    static {
        // Registers the edit-taxonomy resource bundle at class load, before any constructor builds
        // menu strings from the "edittax." keys.
        MessageCreator.addResourceBundle(EditTaxonomyResourceKeys.RESOURCE_NAME);
    }

    /**
     * Shared zero-length path stored when a null path arrives, so the length checks in updateMenus
     * and changeLabel need no null test.
     */
    private static final ElementDecl[] emptyDecls = new ElementDecl[0];

    private Editor editor;
    private DefaultMenuItemInfo addSiblingItem;
    private DefaultMenuItemInfo addChildItem;
    private DefaultMenuItemInfo editLabelItem;
    private DefaultMenuItemInfo removeItem;
    private DefaultMenuItemInfo moveUpItem;
    private DefaultMenuItemInfo moveDownItem;

    /**
     * Last tree type reported by treeTypeChanged; the value 1 also switches relation-link mode on
     * there.
     */
    private int treeType;
    private String xLinkRole;
    /**
     * Path from the tree root to the selected element: the last entry is the selection and the
     * entry before it is its parent. This class replaces the array on each path change and only
     * reads or copies it otherwise.
     */
    private ElementDecl[] elementDeclPath;
    private EditorView editorView;

    /**
     * Current instance. It is replaced by setInstance, including from the Swing thread after a
     * taxonomy extension completes.
     */
    Instance instance;
    private NewElementDeclPanel newElementDeclPanel;
    /**
     * Gates all the popup entries. It is written both by the model event listener and by
     * treeTypeChanged, so whichever reports last decides the mode.
     */
    private boolean relationLinkMode;
    private TaxonomyManipulator taxonomyManipulator;
    /**
     * Owning pane, set in init; it is read for its instance and for isFrom when fetching the
     * mapping label.
     */
    XBRLPane pane;
    private String preferredLabel;
    private TaxonomyEditability taxonomyEditability;

    public EditTaxonomyPopupExtension(Editor editor, Instance instance,
                                      TaxonomyEditability taxonomyEditability,
                                      EditorView editorView) {
        this.editor = editor;
        this.editorView = editorView;
        this.taxonomyEditability = taxonomyEditability;

        addSiblingItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.addItemAsSibling");
        addSiblingItem.setMenuString(MessageCreator.createMessage("edittax.menuAddItemAsSibling"));
        addSiblingItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // true makes the new element a sibling of the selected one; the add-child item
                // below passes false.
                addNewItem(true);
            }
        });

        addChildItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.addItemAsChild");
        addChildItem.setMenuString(MessageCreator.createMessage("edittax.menuAddItemAsChild"));
        addChildItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addNewItem(false);
            }
        });

        editLabelItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.editLabel");
        editLabelItem.setMenuString(MessageCreator.createMessage("edittax.menuEditLabel"));
        editLabelItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                editLabel();
            }
        });

        removeItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.removeElem");
        removeItem.setMenuString(MessageCreator.createMessage("edittax.menuRemoveElementFromLink"));
        removeItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // A null command means the manipulator could not build a removal, so nothing runs.
                // After a successful removal the element is gone, so the parent path is selected
                // instead.
                Command command = createRemoveCommand();
                if (command == null) {
                    return;
                }
                if (executeCommand(command)) {
                    selectParentPath();
                }
            }
        });

        moveUpItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.moveUpElem");
        moveUpItem.setMenuString(MessageCreator.createMessage("edittax.menuMoveUpElement"));
        moveUpItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                Command command = createMoveCommand(true);
                if (command == null) {
                    return;
                }
                if (executeCommand(command)) {
                    // The stored path is unchanged by a move, so re-firing it makes listeners
                    // reselect the moved element at its new position.
                    fireElementDeclPathSelected(true);
                }
            }
        });

        moveDownItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.moveDownElem");
        moveDownItem.setMenuString(MessageCreator.createMessage("edittax.menuMoveDownElement"));
        moveDownItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                Command command = createMoveCommand(false);
                if (command == null) {
                    return;
                }
                if (executeCommand(command)) {
                    fireElementDeclPathSelected(false);
                }
            }
        });

        // One panel is reused for every add dialog; setInstance keeps its taxonomy set and
        // editability current.
        newElementDeclPanel = new NewElementDeclPanel();

        // タクソノミ編集メニュー
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        FileMenuInfo fileMenuInfo = new FileMenuInfo();
        menuProvider.addMenu(fileMenuInfo);
        DefaultMenuItemInfo extendTaxonomyItem = new DefaultMenuItemInfo("inscrt.extendtaxonomy");
        extendTaxonomyItem.setMenuString(MessageCreator.createMessage("edittax.menuExtendTaxonomy"));
        extendTaxonomyItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                extendTaxonomy();
            }
        });

        fileMenuInfo.addChild(extendTaxonomyItem);

        // モデルイベントマネージャ
        editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object o, Model model, ModelEventType modelEventType) {
                // Models without the iterator-factory type are ignored. A
                // RelationLinkOrderIteratorFactory whose link type is 1 turns relation mode on,
                // and any other factory turns it off.
                if (model.isModelTypeSupported(ElementDeclIteratorFactoryModel.TYPE)) {
                    ElementDeclIteratorFactoryModel ifmodel = (ElementDeclIteratorFactoryModel) model;
                    IteratorFactory factory = ifmodel.getIteratorFactory();
                    if (factory instanceof RelationLinkOrderIteratorFactory) {
                        RelationLinkOrderIteratorFactory relationFactory = (RelationLinkOrderIteratorFactory) factory;
                        relationLinkMode = relationFactory.getLinkType() == 1;
                    } else {
                        relationLinkMode = false;
                    }
                }
            }
        });

        taxonomyManipulator = new TaxonomyManipulator();
        // Must come last: setInstance dereferences taxonomyManipulator and newElementDeclPanel,
        // which are created above.
        setInstance(instance);
    }

    /**
     * {@inheritDoc}
     */
    public void init(Object owner) {
        // The owner must be an XBRLPane, or the cast throws ClassCastException.
        pane = (XBRLPane) owner;
    }

    /**
     * {@inheritDoc}
     */
    public TaxonomyTreeListener getTaxonomyTreeListener() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public void treeTypeChanged(Object source, int treeType) {
        this.treeType = treeType;
        // Tree type 1 enables relation-link mode, the same value the model listener checks as a
        // link type.
        relationLinkMode = treeType == 1;
    }

    /**
     * {@inheritDoc}
     */
    public void linkRoleChanged(Object source, String linkRole) {
    }

    /**
     * {@inheritDoc}
     */
    public void elementDeclPathChanged(Object source, String xLinkRole, String preferredLabel, ElementDecl[] path) {
        this.xLinkRole = xLinkRole;
        this.preferredLabel = preferredLabel;
        // A null path becomes the empty array, so updateMenus then disables every entry it
        // controls.
        if (path == null) {
            this.elementDeclPath = emptyDecls;
        } else {
            this.elementDeclPath = path;
        }

        // When no instance is held yet, the pane's instance is adopted if it has one, binding the
        // manipulator before any menu runs.
        if (instance == null) {
            if (pane.getInstance() != null) {
                setInstance(pane.getInstance());
            }
        }

        // Both arguments may be null because updateMenus reads only the stored mode and path.
        updateMenus(null, null);
    }

    /**
     * {@inheritDoc}
     */
    public void elementDeclSelectionChanged(Object source, ElementDecl[] selection) {
    }

    protected void extendTaxonomy() {
        File file = new File(URIUtils.getUnescapedSystemId(instance.getSystemId()));
        file = file.getParentFile();
        final String dir = file.getAbsolutePath();
        final String newSystemId = dir + File.separator + "extended.xsd";

        // Only the first primary schema is used; with no primary schemas, get(0) throws
        // IndexOutOfBoundsException.
        XMLSchema schema = (XMLSchema) instance.getTaxonomySet().getPrimarySchemas().get(0);
        final String targetNamespace = schema.getTargetNamespaceOfIncludingSchema() + "/extended";
        String prefix = schema.getNamespacePrefix(schema.getTargetNamespaceOfIncludingSchema());
        if (prefix == null) {
            // Fallback prefix when the original schema declares none for its own namespace.
            prefix = "p1";
        }
        final String newPrefix = prefix;

        final XBRLProcessor newProcessor = XWandUtils.createXBRLProcessor();
        final TaxonomySet newTaxonomySet = newProcessor.newTaxonomySet();
        final XMLSchema newSchema = newTaxonomySet.createXMLSchema(newSystemId, targetNamespace);
        newSchema.putNamespacePrefix(newSchema.getTargetNamespaceOfIncludingSchema(), newPrefix);

        newTaxonomySet.addPrimarySchema(newSchema);

        final XMLSchema instanceSchema = newTaxonomySet.createXMLSchema();
        instanceSchema.setTargetNamespace("http://www.xbrl.org/2003/instance");
        instanceSchema.setSystemId("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
        // The XBRL 2003 instance schema is added as a base schema of the new schema.
        newSchema.addBaseSchema(instanceSchema);

        final ExtendTaxonomyTask task = new ExtendTaxonomyTask(newTaxonomySet, newSchema, instance.getTaxonomySet());
        // Attached before the thread starts, so the console, task-list and status functions show
        // progress from the beginning.
        attachTask(task);

        editor.saveConfigProperties(0);

        // The import and reload run off the Swing thread; startAndWait blocks this worker until
        // the import ends.
        new Thread() {
            public void run() {
                try {
                    task.startAndWait();

                    // The current instance is serialized to DOM and reloaded with its original
                    // system id, so relative references resolve as before while its facts bind to
                    // the new taxonomy set.
                    DOMResult result = new DOMResult();
                    newProcessor.saveInstance(instance, result);
                    DOMSource source = new DOMSource(result.getNode(), instance.getSystemId());
                    final Instance newInstance = newProcessor.loadInstance(newTaxonomySet, source);

                    // Back on the event thread, both the pane and this extension switch to the
                    // reloaded instance. On an exception the trace is only printed and the old
                    // instance stays in use.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            pane.setInstance(newInstance);
                            setInstance(newInstance);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Rebinds the manipulator and the new-element panel to the given instance's taxonomy set. The
     * panel takes its editability from the manipulator, so both use the same setting.
     */
    protected void setInstance(Instance instance) {
        this.instance = instance;
        taxonomyManipulator.setTaxonomySet(this.instance.getTaxonomySet(), taxonomyEditability);
        newElementDeclPanel.setTaxonomySet(this.instance.getTaxonomySet());
        newElementDeclPanel.setTaxonomyEditability(taxonomyManipulator.getTaxonomyEditability());
    }

    /**
     * {@inheritDoc}
     */
    public MenuItemInfo[] getMenus() {
        // Array order is the order the entries appear in the popup.
        return new MenuItemInfo[] {
            addSiblingItem,
            addChildItem,
            editLabelItem,
            moveUpItem,
            moveDownItem,
            removeItem
        };
    }

    /**
     * {@inheritDoc}
     */
    public void updateMenus(Object source, Object selection) {
        // Every entry here needs relation-link mode. Add-child needs any selected element, while
        // sibling, move and remove need a parent, so the path length must exceed one. For example,
        // the path [A,B] enables all five entries, while [A] enables only add-child. The
        // edit-label entry's state is not changed here.
        boolean enable = relationLinkMode;
        ElementDecl[] decls = elementDeclPath;
        addSiblingItem.setEnabled(enable && decls.length > 1);
        addChildItem.setEnabled(enable && decls.length > 0);
        moveUpItem.setEnabled(enable && decls.length > 1);
        moveDownItem.setEnabled(enable && decls.length > 1);
        removeItem.setEnabled(enable && decls.length > 1);
    }

    /**
     * ラベル変更コマンドを作成します。
     *
     * @param value ラベル新しい値
     * @param lang ラベル変更対象の言語
     * @param xlinkRole ラベル変更対象のリンクロール
     * @param labelRole ラベル変更対象のラベルロール
     * @param arcRole ラベル変更対象のラベルアークロール
     * @return ラベル変更コマンド
     */
    public Command changeLabel(String value, String lang, String xlinkRole, String labelRole, String arcRole) {
        // With nothing selected there is no element to relabel, so null is returned and callers
        // skip execution.
        if (elementDeclPath.length == 0) {
            return null;
        }
        final ElementDecl elementDecl = elementDeclPath[elementDeclPath.length - 1];
        return taxonomyManipulator.changeLabel(elementDecl, value, lang, xlinkRole, labelRole, arcRole);
    }

    private void fireElementDeclPathSelected(boolean containsDecl) {
        // Rebuilds a selection model from the stored role, label and path, and fires it as if the
        // tree had selected them.
        ElementDeclPathModel model = new ElementDeclPathModel();
        model.setXLinkRole(xLinkRole);
        model.setPreferredLabel(preferredLabel);
        model.setElementDeclPath(elementDeclPath);
        editor.getModelSelectionManager().fireModelSelectionChanged(this, model);
    }

    private void selectParentPath() {
        // Drops the last entry, so [A,B,C] becomes [A,B]; remove is only enabled when the length
        // exceeds one, so at least the root remains.
        ElementDecl[] decls = new ElementDecl[elementDeclPath.length - 1];
        System.arraycopy(elementDeclPath, 0, decls, 0, decls.length);

        ElementDeclPathModel model = new ElementDeclPathModel();
        model.setXLinkRole(xLinkRole);
        model.setPreferredLabel(preferredLabel);
        model.setElementDeclPath(decls);
        editor.getModelSelectionManager().fireModelSelectionChanged(this, model);
    }

    private Command createMoveCommand(boolean up) {
        // up=true moves the selected element before its previous sibling in the stored link role;
        // a null result leaves the caller doing nothing.
        return taxonomyManipulator.movePresentationLink(elementDeclPath, xLinkRole, preferredLabel, up);
    }

    private Command createRemoveCommand() {
        return taxonomyManipulator.removePresentationLink(elementDeclPath, xLinkRole, preferredLabel, true);
    }

    /**
     * Chains three steps: declare the element, add its label, then link it into the presentation
     * tree. Abort-on-error stops later steps once one fails. If no presentation-link command can
     * be built, null is returned and the first two steps are discarded unrun.
     */
    protected Command addItem(ElementDecl elementDecl, boolean addSibling,
                              String value, String lang, String xlinkRole, String labelRole, String arcRole) {
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("edittax.menuAddItem"));
        sequenceCommand.setAbortWhenErrorOccurred(true);

        ElementDeclModel newModel = new ElementDeclModel(elementDecl);
        // The parent model wraps null, so ElementAddCommand receives no parent element.
        ElementDeclModel parentModel = new ElementDeclModel(null);
        sequenceCommand.addCommand(new ElementAddCommand(this, newModel, parentModel));

        sequenceCommand.addCommand(taxonomyManipulator.addLabel(elementDecl, value, lang, xlinkRole, labelRole, arcRole));

        Command command = presentationLinkCommand(elementDecl, addSibling);
        if (command == null) {
            return null;
        }
        sequenceCommand.addCommand(command);

        return sequenceCommand;
    }

    private Command presentationLinkCommand(ElementDecl elementDecl, boolean addSibling) {
        ElementDecl[] decls = elementDeclPath;
        // Sibling links hang the element under the selected element's parent; child links hang it
        // under the selected element itself.
        if (addSibling) {
            return taxonomyManipulator.addPresentationLinkAsSibling(decls, elementDecl, xLinkRole, preferredLabel);
        } else {
            return taxonomyManipulator.addPresentationLinkAsChild(decls, elementDecl, xLinkRole, preferredLabel);
        }
    }

    private void attachTask(Task task) {
        // A single console handler receives both status and log output; each of the three
        // functions is optional and skipped when not registered.
        ConsoleTaskHandler handler = new ConsoleTaskHandler();
        task.setStatusHandler(handler);
        task.setLogHandler(handler);
        ConsoleFunction consoleFunction = (ConsoleFunction) editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if (consoleFunction != null) {
            consoleFunction.setTask(task);
        }
        TaskListFunction taskListFunction = (TaskListFunction) editor.getFunctionManager().findFunction(TaskListFunction.TYPE);
        if (taskListFunction != null) {
            taskListFunction.setTask(task);
        }
        StatusFunction statusFunction = (StatusFunction) editor.getFunctionManager().findFunction(StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.setTask(task);
        }
    }

    private void addNewItem(boolean addSibling) {
        // Stops silently unless the manipulator has editability with a first target schema to
        // write into.
        if (!isEditable()) {
            return;
        }
        // Uses the last entry of the path as the current element. The parent lookup below reads
        // the entry before it, or null when the path has only one entry.
        final ElementDecl myselfElementDecl = elementDeclPath[elementDeclPath.length - 1];

        // The input box is prefilled with the mapping-side value at the selected location, or
        // empty.
        String defaultLabelValue = getMappingLabel();        
        String labelValue = JOptionPane.showInputDialog(editor.getComponent(),
                                                        MessageCreator.createMessage("edittax.labelLabel") + " : ",
                                                        defaultLabelValue);
        // A cancelled (null) or empty label ends the action before anything is changed.
        if (labelValue == null || labelValue.length() == 0) {
            return;
        }

        final ElementDecl parentElementDecl = elementDeclPath.length > 1 ? elementDeclPath[elementDeclPath.length - 2] : null;
        // Prepares the panel for a new element named after the label, relative to the selected
        // element and its parent.
        newElementDeclPanel.newElementDecl(labelValue, myselfElementDecl, parentElementDecl);
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(editor.getComponent()),
            MessageCreator.createMessage("edittax.menuAddItem"),
            newElementDeclPanel);
        dialog.setErrorMessageVisible(false);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        // Declining the dialog ends the action; no command has been built yet.
        if (!dialog.isAccepted()) {
            return;
        }

        final ElementDecl elementDecl = newElementDeclPanel.getElementDecl();
        // The label uses the view's language, link role and arc role, with the first entry of its
        // label-role list, so that list must not be empty.
        final Command command = addItem(elementDecl, addSibling,
                                        labelValue, editorView.getLanguage(), editorView.getXLinkRole(),
                                        (String) editorView.getLabelRoleList().get(0), editorView.getArcrole());
        if (command != null) {
            ElementDeclPathModel model = new ElementDeclPathModel();
            ElementDecl[] path;
            // A sibling replaces the last path entry and a child is appended. For example, with
            // the path [A,B] and new element N, a sibling gives [A,N] and a child gives [A,B,N].
            // Only the link role is set on this model, not the preferred label.
            if (addSibling) {
                path = new ElementDecl[elementDeclPath.length];
            } else {
                path = new ElementDecl[elementDeclPath.length + 1];
            }
            System.arraycopy(elementDeclPath, 0, path, 0, elementDeclPath.length);
            path[path.length - 1] = elementDecl;
            model.setElementDeclPath(path);
            model.setXLinkRole(xLinkRole);
            // The new element is selected only after the command runs without error.
            if (executeCommand(command)) {
                editor.getModelSelectionManager().fireModelSelectionChanged(this, model);
            }
        }
    }

    private boolean isEditable() {
        if (taxonomyManipulator == null) {
            return false;
        }
        TaxonomyEditability taxonomyEditability = taxonomyManipulator.getTaxonomyEditability();
        // Editing needs a target schema to hold new declarations; a missing manipulator or
        // editability also counts as read-only.
        return taxonomyEditability != null && taxonomyEditability.getFirstTargetSchema() != null;
    }

    private boolean executeCommand(Command command) {
        if (command instanceof SequenceCommand) {
            // An empty sequence is treated as nothing done, returning false so callers fire no
            // selection change.
            if (((SequenceCommand) command).getCommandCount() == 0) {
                return false;
            }
        }

        try {
            editor.executeCommand(command);
            return true;
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(editor.getComponent()),
                                            ex.getMessage(),
                                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Same prompt as adding an item, but the label is changed on the last path entry and the
     * selection is not re-fired.
     */
    private void editLabel() {
        String defaultLabelValue = getMappingLabel();        
        String labelValue = JOptionPane.showInputDialog(editor.getComponent(),
                                                        MessageCreator.createMessage("edittax.labelLabel") + " : ",
                                                        defaultLabelValue);
        if (labelValue == null || labelValue.length() == 0) {
            return;
        }

        Command command = changeLabel(labelValue,
                                      editorView.getLanguage(),
                                      editorView.getXLinkRole(),
                                      (String) editorView.getLabelRoleList().get(0),
                                      editorView.getArcrole());
        if (command != null) {
            executeCommand(command);
        }
    }

    private String getMappingLabel() {
        // Reads the mapping pane on the side opposite to this pane (!isFrom) at that side's
        // selected location, returning an empty string when there is no mapping manager or no
        // value there.
        final MappingManagerFunction mappingManager = (MappingManagerFunction) editor.getFunctionManager().findFunction(MappingManagerFunction.FUNCTION_TYPE);
        if (mappingManager == null) {
            return "";
        }
        String labelValue = mappingManager.getMapDataPane(!pane.isFrom()).getMapLocationValue(mappingManager.getSelectedLocation(!pane.isFrom()));
        if (labelValue == null) {
            return "";
        }
        return labelValue;
    }

    /**
     * Import task for the extension taxonomy; it only adds an indeterminate status and a localized
     * task name to ImportTaxonomyTask.
     */
    static class ExtendTaxonomyTask extends ImportTaxonomyTask {
        public ExtendTaxonomyTask(TaxonomySet importTaxonomySet, XMLSchema schema) {
            super(importTaxonomySet, schema);
        }

        public ExtendTaxonomyTask(TaxonomySet importTaxonomySet, XMLSchema schema, TaxonomySet baseTaxonomySet) {
            super(importTaxonomySet, schema, baseTaxonomySet);
        }

        @Override
        protected void performTask() throws Exception {
            // A status handler may be absent; attachTask sets one on the task built in
            // extendTaxonomy.
            if (getStatusHandler() != null) {
                getStatusHandler().setIndeterminate(true);
            }
            super.performTask();
        }

        public String getName() {
            return MessageCreator.createMessage("edittax.labelExtendingTaxonomy");
        }
    }
}
