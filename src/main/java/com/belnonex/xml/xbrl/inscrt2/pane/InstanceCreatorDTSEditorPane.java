/*
 * Shows the document tree of one XBRL instance's taxonomy set in a scrollable Swing tree and lets
 * the user add or remove schema references through the File menu. Tree clicks become
 * model-selection events for the parent editor, and selection or model events from other panes
 * reload the tree or move its selection. Removing a schema runs as one sequence command: the
 * schema's instance elements go first, then its label/reference resources, then its root relation
 * links, and the schema reference last. Adding a schema resolves and parses the file on the
 * calling thread, then imports it on a background thread and reports back on the Swing event
 * thread. init must run first, because it creates the tree and the remove menu item that the other
 * methods use.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveSchemaReferenceCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveValueCommand;
import com.belnonex.xml.xbrl.inscrt2.menu.AddSchemaReferenceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveSchemaReferenceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.panel.SchemaSelectionPanel;
import com.belnonex.xml.xbrl.inscrt2.util.NamespacePrexiesCopy;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTree;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.urimap.GUIURIResolver;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

/**
 * Registered in init as a model event listener, so it reloads the tree, and as a selection
 * listener, so it follows what other panes select. The src != this checks stop it reacting to its
 * own selection events.
 */
public class InstanceCreatorDTSEditorPane extends AbstractEditorPane
                                          implements ModelEventListener,
                                                     ModelSelectionListener {

  /**
   * Value returned by getId.
   */
  public static final String ID = "pane.inscrtdts";

  /**
   * Created only in init; repaint, instanceChanged and the selection methods all need init to have
   * run first.
   */
  private XBRLTree m_tree;
  private JScrollPane scrollPane;
  /**
   * Instance currently shown, set only by instanceChanged and null until the first load;
   * updateMenus checks for null, but the add and remove actions expect it to be set.
   */
  Instance instance;

  /**
   * Taken from the parent's EditorViewModel when one exists, otherwise created fresh in init.
   */
  private EditorView m_editorView;
  /**
   * Only decides whether the add/remove menu items are visible; both items are registered either
   * way.
   */
  private boolean editable;

  /**
   * Document of the selected tree node, or null; treeSelectionChanged compares against it to fire
   * only on a real change, and documentSelectionChanged uses it to skip reselecting.
   */
  private XBRLDocument m_xbrlDoc = null;

  /**
   * Finalizes the taxonomy set after a schema is removed and after an import.
   */
  XBRLProcessor xbrlProc;

  /**
   * Defaults to an editable pane.
   */
  public InstanceCreatorDTSEditorPane(){
    this(true);
  }

  public InstanceCreatorDTSEditorPane(boolean editable){
    super();
    this.editable = editable;
    xbrlProc = XWandUtils.createXBRLProcessor();
    // Every callback has an empty body, so warnings, errors, fatal errors and messages reported by
    // this processor are dropped and do not throw.
    xbrlProc.setErrorHandler(new XBRLErrorHandler(){
      public void warning(XBRLProcessorException ex)
          throws XBRLProcessorException {}
      public void error(XBRLProcessorException ex)
          throws XBRLProcessorException {}
      public void fatalError(XBRLProcessorException ex)
          throws XBRLProcessorException {}
      public void message(XBRLProcessorException ex)
          throws XBRLProcessorException {}
    });
  }

  /**
   * Cleans project information.
   */
  public void clean(){
    m_editorView = null;
  }

  public String getId(){
    return ID;
  }

  /**
   * Always returns an editable pane, whatever this pane's own flag is.
   */
  public EditorCore newInstance(){
    return new InstanceCreatorDTSEditorPane();
  }

  public void repaint(){
    m_tree.repaint();
  }

  /**
   * Builds the tree, links it to an editor view, adds the File menu items, and registers listeners
   * with the parent editor; getParent must already return the owning editor.
   */
  public void init(){
    setDisplayName(MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"));
    setDescription(MessageCreator.createMessage("taxeditor.panel.desc.DTS"));
    m_tree = new XBRLTree();
    m_tree.putClientProperty("JTree.lineStyle", "Angled");
    scrollPane = new JScrollPane(m_tree);
    scrollPane.setPreferredSize(new Dimension(200,200));
    scrollPane.setSize(new Dimension(200,200));

    // A view shared through EditorViewModel keeps this tree consistent with other panes that use
    // the same view.
    Editor e = getParent();
    EditorViewModel evModel =
        (EditorViewModel)e.getProperty(EditorViewModel.TYPE);
    if(evModel != null)
      m_editorView = evModel.getEditorView();
    else
      m_editorView = new EditorView();
    m_tree.setEditorView(m_editorView);

    e = getParent();
    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    DefaultMenuInfo menu;
    menu = new FileMenuInfo();
    menuProvider.addMenu(menu);
    //Operations for menu item AddSchemaReference
    DefaultMenuItemInfo menuItem = new AddSchemaReferenceMenuItemInfo();
    menu.addChild(menuItem);
    menuItem.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo item){
        addSchemaReference();
      }
    });
    //Operations for menu item RemoveSchemaReference
    removeSchemaMenuItem = new RemoveSchemaReferenceMenuItemInfo();
    removeSchemaMenuItem.setEnabled(false);
    menu.addChild(removeSchemaMenuItem);
    removeSchemaMenuItem.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo item){
        removeSchemaReference();
      }
    });
    // Installed in the parent's menu bar even when the items are then hidden for a read-only pane.
    e.getMenuManager().addMenuProvider(menuProvider);

    menuItem.setVisible(editable);
    removeSchemaMenuItem.setVisible(editable);

    // Every change to the tree selection goes through treeSelectionChanged, which decides whether
    // to broadcast.
    m_tree.getSelectionModel().addTreeSelectionListener(
        new TreeSelectionListener(){
      public void valueChanged(TreeSelectionEvent event){
        treeSelectionChanged();
      }
    });

    // This pane also receives its own dispatches, so eventOccurred and modelSelectionChanged
    // filter on src where that matters.
    e.getModelEventManager().addModelEventListener(this);
    e.getModelSelectionManager().addModelSelectionListener(this);
    // Without this registration Swing shows no tooltips for the tree nodes.
    ToolTipManager.sharedInstance().registerComponent(m_tree);
  }

  /**
   * Rebuilds the tree from scratch for the given instance, which must not be null. It also clears
   * m_xbrlDoc so the next click on any document counts as a change and is broadcast.
   */
  protected void instanceChanged(final Instance instance){
    this.instance = instance;
    m_xbrlDoc = null;
    m_tree.clear();
    instance.getTaxonomySet();
    m_tree.loadInstance(instance);
    m_tree.repaint();
    // Opens the first three levels of the new tree so the top documents are visible without
    // clicking.
    JTreeUtils.expandAllTreeNode(m_tree, 3);
    updateMenus();
  }

  /**
   * Enables removal only when the instance has at least two primary schemas: with 1 the item is
   * disabled, with 2 it is enabled. So a removal never leaves the instance with no primary schema.
   */
  protected void updateMenus(){
    if (instance == null) {
      removeSchemaMenuItem.setEnabled(false);
      return;
    }
    TaxonomySet taxonomySet = instance.getTaxonomySet();
    removeSchemaMenuItem.setEnabled(
        taxonomySet.getPrimarySchemas().size() > 1);
  }

  public Component getComponent(){
    return scrollPane;
  }

  /**
   * The checks are not exclusive, so one event can reload the tree more than once. For example,
   * addSchemaReference dispatches INSTANCE_LOADED with this pane as source, which the first test
   * rejects; the TAXONOMY_UPDATED it sends next goes through the second branch and reloads the
   * tree.
   */
  public void eventOccurred(Object src, Model model, ModelEventType eventType){
    if ((eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED) ||
         eventType.isEventTypeSupported(InstanceModel.INSTANCE_SYSTEMID_CHANGED)) &&
        src != this) {
      instanceChanged(((InstanceModel)model).getInstance());
    } else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_CHANGED) ||
               eventType.isEventTypeSupported(TaxonomyUpdateModel.TAXONOMY_UPDATED)) {
      instanceChanged(instance);
    }
    // Only swaps the view on the tree; the m_editorView field keeps its old value.
    if(eventType.isEventTypeSupported(
        EditorViewModel.EDITORVIEW_CHANGED)){
      EditorViewModel evModel = (EditorViewModel)model;
      m_tree.setEditorView(evModel.getEditorView());
    }
    // linkbaseModified
    if (model.isModelTypeSupported(LinkbaseModel.TYPE)) {
      instanceChanged(instance);
    }
  }

  /**
   * Matches exact classes, so subclasses of InstanceModel, XMLSchemaModel or LinkbaseModel are
   * ignored. A selection pulls focus to this pane only when the sender asked for focus and the
   * pane is not already selected.
   */
  public void modelSelectionChanged(Object src, Model model) {
    if (src != this && model.isModelTypeSupported(InstanceModel.TYPE)) {
      if (model.getClass() == InstanceModel.class) {
        InstanceModel selModel = (InstanceModel)model;
        documentSelectionChanged(selModel.getInstance());
        if (!isSelected()) {
          if (selModel.isFocusRequested()) {
            setSelected(true);
          }
        }
      }
    } else if (src != this && model.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
      Class modelClass = model.getClass();
      if (modelClass == XMLSchemaModel.class ||
          modelClass == LinkbaseModel.class) {
        XBRLDocumentModel selModel = (XBRLDocumentModel)model;
        documentSelectionChanged(selModel.getDocument());
        if (!isSelected()) {
          if (selModel.isFocusRequested()) {
            setSelected(true);
          }
        }
      }
    }
  }

  /**
   * Builds and runs one command sequence that detaches the chosen primary schema, then clears the
   * undo history. The order is: instance elements whose declarations live in the schema or its
   * descendants, label/reference resources, root relation links, and finally the schema reference
   * itself.
   */
  public void removeSchemaReference() {
    TaxonomySet ts = instance.getTaxonomySet();
    XBRLDocumentList schemas = ts.getPrimarySchemas();

    // Names are listed in the same order as schemas, so the index the panel returns can be used
    // directly as a position in schemas.
    String[] schemaFileNames = new String[schemas.size()];
    for(int i = 0, size = schemas.size(); i < size; i++){
      schemaFileNames[i] = URIUtils.getUnescapedSystemId(
                        URIUtils.getFileName(((XMLSchema)schemas.get(i)).
                                             getSystemId()));
    }
    SchemaSelectionPanel sspanel = new SchemaSelectionPanel(schemaFileNames);
    OKCancelDialog dlg = new OKCancelDialog((Frame)this.getRootWindow(),
        MessageCreator.createMessage("inscrt.menuRemoveSchemaReference"),
        sspanel);
    // After pack the dialog is widened to at least 200 pixels; for example, a packed width of 150
    // becomes 200 and a width of 260 is kept.
    dlg.pack();
    if(dlg.getWidth() < 200)
      dlg.setSize(200, dlg.getHeight());
    SwingUtils.centeringComponent(dlg);
    dlg.show();
    if (!dlg.isAccepted())
      return;

    final XMLSchema schema = (XMLSchema)schemas.get(sspanel.getSelectedIndex());

    // A set gives quick membership tests for the filter below, which runs once per instance
    // element.
    XBRLDocumentList allSchema = XWandUtils.getDescendantAndSelfSchemas(schema);
    final Set desSchemaSet = new HashSet(allSchema.size());

    for(int i = 0, size = allSchema.size(); i < size; i++){
      desSchemaSet.add(allSchema.get(i));
    }

    // Matches only UserElements whose declaration's owner schema is the chosen schema or one of
    // its descendants; other element kinds never match.
    InstanceElementList items = instance.getDescendantsAndSelf(
        new InstanceElementFilter() {
      public boolean accept(InstanceElement ie) {
        if (ie instanceof UserElement) {
          ElementDecl ed = ((UserElement)ie).getElementDecl();
          if (desSchemaSet.contains(ed.getOwnerXMLSchema()))
            return true;
        }
        return false;
      }
    });

    // Created before the sequence so the sequence can take its description, and added to the
    // sequence last so the schema goes only after everything that depended on it.
    Command command = new RemoveSchemaReferenceCommand(this, instance, schema);
    DefaultSequenceCommand sequence =
        new DefaultSequenceCommand(this, command.getDescription());

    // The user is asked only when elements would be deleted; any answer other than Yes cancels
    // before anything runs.
    if (items.size() > 0) {
      if (JOptionPane.
          showConfirmDialog(getRootWindow(),
                            MessageCreator.
                            createMessage("inscrt.msgItemWillBeRemoved"),
                            MessageCreator.createMessage("common.dialogConfirm"),
                            JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
        return;
      }

      // Tuples get a tuple removal; every other matched element is cast to Item for a value
      // removal.
      for (int i = 0, size = items.size(); i < size; i++) {
        UserElement ue = (UserElement) items.get(i);
        if (ue instanceof Tuple) {
          sequence.addCommand(new RemoveTupleCommand(this, (Tuple) ue));
        }
        else {
          sequence.addCommand(new RemoveValueCommand(this, (Item) ue));
        }
      }
    }

    Command cmdLink = getRemoveResourceLinkCommand(schema);
    if(cmdLink != null)
      sequence.addCommand(cmdLink);

    Command relCmdLink = getRemoveRootRelationLinkCommand(schema);
    if(relCmdLink != null)
      sequence.addCommand(relCmdLink);

    sequence.addCommand(command);

    // execute
    try{
      // All steps run as one sequence command through the parent editor.
      getParent().executeCommand(sequence);

      // The undo history is cleared straight after, so this removal cannot be undone from the
      // editor.
      getParent().clearCommands();

      // Rebuilds the taxonomy set after the schema is gone, with the same processor whose error
      // callbacks are empty.
      xbrlProc.finalizeTaxonomySet(instance.getTaxonomySet(),
                                   false);

      // TAXONOMY_UPDATED reaches eventOccurred here and in other panes, which reloads the tree.
      getParent().getModelEventManager().dispatchModelEvent(
          this, new TaxonomyUpdateModel(),
          TaxonomyUpdateModel.TAXONOMY_UPDATED);
    }catch(Exception ex){
      MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
    }

    // Runs on success and after an error, so the menu matches the schema count either way.
    updateMenus();
  }

  /**
   * Asks for a taxonomy file and resolves and parses it to DOM on the calling thread. The import
   * itself runs on a background thread, and the result is announced on the Swing event thread. If
   * resolving or importing fails, the URI map option is reset to the copy taken before the
   * attempt.
   */
  public void addSchemaReference() {
    FileSelectionPanel filepanel = new FileSelectionPanel();
    filepanel.addChoosableFileFilter(new TaxonomyFileFilter());

    XMLSchemaSummaryPanel schemapanel = new XMLSchemaSummaryPanel();
    // Adds a summary panel to the file chooser that describes the schema file being pointed at.
    FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
        filepanel.getFileChooser(), schemapanel);

    OKCancelDialog dlg = new FormValidationOKCancelDialog(
        (JFrame)SwingUtilities.getRoot(this.getComponent()),
        MessageCreator.createMessage("inscrt.menuAddSchemaReference"),
        filepanel);
    dlg.pack();
    SwingUtils.centeringComponent(dlg);
    dlg.show();

    if(!dlg.isAccepted())
      return;

    // The raw path is escaped into a system id; a cancelled dialog, a null result or an empty
    // result stops here before any task is built.
    String filename = filepanel.getFileString(); // file name
    filename = URIUtils.getEscapedSystemId(filename);
    if(filename == null || filename.length() == 0)
      return;

    // taxonomy set
    final TaxonomySet taxonomySet = instance.getTaxonomySet();

    // import task
    final ImportTaxonomyTask task = new ImportTaxonomyTask(taxonomySet, null);

    //Get URIMap Option
    final URIMapOptionModel uriMapOptionModel =
      (URIMapOptionModel)getParent().getOptionManager().getOptionModel(
        URIMapOptionModel.TYPE);
    //resolver
    GUIURIResolver resolver = new GUIURIResolver(
      (JFrame)SwingUtilities.getRoot(this.getComponent()));
    // With URI mapping on, the GUI resolver acts as a fallback when the map cannot resolve an
    // entity; with it off, only the map is consulted.
    URIMapEntityResolver entResolver = new URIMapEntityResolver();
    if(uriMapOptionModel.isURIMapEnabled()){
      entResolver.setURIResolverForRecovery(resolver);
    }
    task.setEntityResolver(entResolver);

    //BackUp of current URIMap
    final URIMap backupURIMap = new URIMap();
    // The copy is taken before any resolving so that both failure paths can put the option's map
    // back as it was.
    if(uriMapOptionModel != null){
      entResolver.setURIMap(uriMapOptionModel.getURIMap());
      backupURIMap.addAll(uriMapOptionModel.getURIMap());
    }

    DOMSource source = null;
    try {
      // If the resolver returns no source, the escaped filename is read directly as a stream.
      Source entSource = task.getEntityResolver().
                       resolveInputEntity(null, filename);
      if (entSource == null) {
        entSource = new StreamSource(filename);
      }
      source = XMLUtils.getDOMSource(entSource);
    }
    catch (Exception ex) {
      // A cancellation is shown as information and any other failure as an error; in both cases
      // the map is restored and the method returns without starting the task.
      if(ex instanceof TaskCanceledException){
        MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                                      JOptionPane.INFORMATION_MESSAGE);
      }else{
        MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
      }
      //To reset URIMap to backup
      if(uriMapOptionModel != null){
        // The option's own map object is cleared and refilled rather than replaced, so anything
        // holding a reference to it sees the restored entries.
        uriMapOptionModel.getURIMap().clear();
        uriMapOptionModel.getURIMap().addAll(backupURIMap);
      }
      return;
    }
    // The system id lets relative references inside the schema be resolved against the file's
    // location.
    source.setSystemId(filename);
    task.setSource(source);

    // delegate task to another thread
    new Thread() {

      // Locking on the parent editor serializes this import with any other work that synchronizes
      // on the same editor object.
      public void run() {
        synchronized (getParent()) { // restrict access to other tasks.

          // prepare task
          TaskUtils.prepareForTask(getParent(), task);

          try {
            // Order matters: import the schema, finalize the set, then copy namespace prefixes
            // into the instance, all before the UI is told.
            task.startAndWait();
            xbrlProc.finalizeTaxonomySet(taxonomySet, false);
            // renew namespace prefixes
            new NamespacePrexiesCopy().copyNamespacePrefixes(instance);
            // update dts
            SwingUtilities.invokeLater(new Runnable() {
              // Swing updates and event dispatch run on the event thread. Listeners get
              // INSTANCE_LOADED, then INSTANCE_LOAD_COMPLETED, then TAXONOMY_UPDATED, and the undo
              // history is cleared last.
              public void run() {
                InstanceModel model = new InstanceModel(instance);
                updateMenus();
                getParent().getModelEventManager().dispatchModelEvent(
                    InstanceCreatorDTSEditorPane.
                         this,
                    model,
                    InstanceModel.INSTANCE_LOADED);
                getParent().getModelEventManager().dispatchModelEvent(
                    InstanceCreatorDTSEditorPane.
                         this,
                    model,
                    InstanceModel.INSTANCE_LOAD_COMPLETED);
                getParent().getModelEventManager().dispatchModelEvent(
                    InstanceCreatorDTSEditorPane.
                    this,
                    new TaxonomyUpdateModel(),
                    TaxonomyUpdateModel.TAXONOMY_UPDATED);

                getParent().clearCommands();
              }
            });
            // normal exit
          }
          catch (Exception ex) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                // Here the cancellation is detected through the exception's cause, unlike the
                // earlier catch, which tests the exception itself.
                if (ex.getCause() instanceof TaskCanceledException)
                  MessageDialog.showMessageDialog(getRootWindow(),
                                                  ex.getMessage(),
                                                  JOptionPane.INFORMATION_MESSAGE);
                else
                  MessageDialog.showMessageDialog(getRootWindow(),
                                                  ex.getMessage(),
                                                  JOptionPane.ERROR_MESSAGE);
                //To reset URIMap to backup
                if(uriMapOptionModel != null){
                  uriMapOptionModel.getURIMap().clear();
                  uriMapOptionModel.getURIMap().addAll(backupURIMap);
                }
              }
            });
          }
          finally {
            // clean task
            TaskUtils.cleanTask(getParent());
          }

        }

      }

    }.start();

  }

  // Tree selection management

  protected void treeSelectionChanged(){

    // Maps the selected node to a document and model and broadcasts it only when the selected
    // document changes. Selecting another node of the same document, or moving between two nodes
    // that map to no document, sends nothing.
    XBRLDocument oldVal = m_xbrlDoc;
    m_xbrlDoc = null;

    // Used when nothing usable is selected, so clearing the selection broadcasts an InstanceModel
    // with no instance.
    Model model = new InstanceModel((Instance)null);
    TreeNode node = JTreeUtils.getSelectedTreeNode(m_tree);
    XBRLDocument document;
    if(node!=null && (node instanceof XBRLDocumentNode)){
      XBRLDocumentNode docNode = (XBRLDocumentNode)node;
      // Node type codes map to models as follows: 7 gives an InstanceModel, 1 an XMLSchemaModel,
      // and 2 to 6 or 8 a LinkbaseModel. Any other type leaves m_xbrlDoc null.
      if(docNode.getType() == 7){
        //Node instance
        document = docNode.getDocument();
        m_xbrlDoc = (Instance)document;
        model = new InstanceModel((Instance)document);
      }else if(docNode.getType() == 1){
        //Node xml Schema
        document = (XMLSchema)docNode.getDocument();
        m_xbrlDoc = document;
        model = new XMLSchemaModel((XMLSchema)document);
      }else if(docNode.getType() == 3 ||
                 docNode.getType() == 4 ||
                 docNode.getType() == 2 ||
                 docNode.getType() == 5 ||
                 docNode.getType() == 6 ||
                 docNode.getType() == 8){
        //Node linkbase
        document = (Linkbase)docNode.getDocument();
        m_xbrlDoc = document;
        model = new LinkbaseModel((Linkbase)document);
      }
    }

    // The comparison is by reference, since both sides are the same document objects taken from
    // tree nodes.
    if (m_xbrlDoc != oldVal) {
      Editor e = getParent();
      e.getModelSelectionManager().fireModelSelectionChanged(this, model);
    }
  }

  /**
   * Skipping the document that is already selected stops a selection from another pane from coming
   * back as a fresh tree selection and event.
   */
  private void documentSelectionChanged(XBRLDocument document) {
    if (document != m_xbrlDoc)
      selectXBRLDocument(document);
  }

  private void selectXBRLDocument(XBRLDocument document) {
    selectTreeNode(document);
  }

  /**
   * A null object is ignored. When no node holds the object, treeSelectionChanged is called
   * directly so m_xbrlDoc and the listeners match what the tree now holds.
   */
  private void selectTreeNode(Object obj) {
    if (obj != null) {
      // select
      DefaultMutableTreeNode nodes[] =
          JTreeUtils.getObjectHolderTreeNodes(m_tree, obj);
      JTreeUtils.select(m_tree, nodes);
      // unselect all if no node
      if (nodes.length == 0) {

        treeSelectionChanged();

      }
    }
  }

  /**
   * Created in init and enabled or disabled only through updateMenus.
   */
  private DefaultMenuItemInfo removeSchemaMenuItem;

  // remove link relations attached to a given schema
  private boolean isRelationLinkToBeRemoved(XMLSchema schema,
                                             RelationLink relLink){
    LinkList children = relLink.getChildren();
    for(int i = 0, size = children.size(); i < size; i++){
      RelationLink child = (RelationLink)children.get(i);
      LinkInformationList infoList = relLink.getLinkInformationList(child);
      for(int j = 0, infoListSize = infoList.size(); j < infoListSize; j++){
        LinkInformation info = infoList.get(j);
        XBRLDocument document = info.getArc().getOwnerXLinkDecl().getOwnerDocument();
        // document type 2 is a schema
        XMLSchema parent = (document.getDocumentType()==XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)?
            (XMLSchema)document:
            XWandUtils.getParentSchema(document);
        if(XWandUtils.isDescendantOrSelfSchema(schema, parent))
          return true;
      }
    }
    return false;
  }

  /**
   * Same test as isRelationLinkToBeRemoved, applied to the arcs between one anchor and one
   * resource.
   */
  private boolean isResourceLinkToBeRemoved(XMLSchema schema, ResourceLink resLink,
                                           Anchor anchor, Resource resource){
    LinkInformationList infoList = resLink.getLinkInformationList(anchor, resource);
    for(int i = 0, size = infoList.size(); i < size; i++){
      LinkInformation info = infoList.get(i);
      XBRLDocument document = info.getArc().getOwnerXLinkDecl().getOwnerDocument();
      XMLSchema parent = (document.getDocumentType()==XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)?
          (XMLSchema)document:
          XWandUtils.getParentSchema(document);
      if(XWandUtils.isDescendantOrSelfSchema(schema, parent))
        return true;
    }
    return false;
  }

  /**
   * Collects a removal for each root relation link of the three types that depends on the schema.
   * The result is always a sequence, which may be empty.
   */
  private Command getRemoveRootRelationLinkCommand (XMLSchema schema) {
    DefaultSequenceCommand cmd = new DefaultSequenceCommand(this,
        MessageCreator.createMessage("inscrt.menuRemoveSchemaReference"));
    TaxonomySet ts = schema.getOwnerTaxonomySet();
    // link types 1 to 3: presentation, calculation and definition links
    for(short i = 1; i <= 3; i++){
      LinkList roots = XWandUtils.getRootRelationLinks(ts, i);
      for(int j = 0, size = roots.size(); j < size; j++){
        RelationLink relLink = (RelationLink)roots.get(j);
        if(isRelationLinkToBeRemoved(schema, relLink)){
          RemoveRootRelationLinkCommand r = new RemoveRootRelationLinkCommand(this, ts, relLink);
          if(r != null)
            cmd.addCommand(r);
        }
      }
    }
    return cmd;
  }

  /**
   * Walks the label and reference links, checking every anchor and every resource under it, and
   * collects one removal per anchor-resource pair that depends on the schema. The result may be an
   * empty sequence.
   */
  private Command getRemoveResourceLinkCommand(XMLSchema schema){
    DefaultSequenceCommand cmd = new DefaultSequenceCommand(this,
        MessageCreator.createMessage("taxeditor.command.detachSchemaLinkbase"));
    TaxonomySet ts = schema.getOwnerTaxonomySet();
    // link types 4 and 5: label and reference links
    for(short i = 4; i <= 5; i++){
      ResourceLink resLink = getResourceLink(ts, i);
      AnchorList anchors = resLink.getAnchors();
      for(int j = 0, size = anchors.size(); j < size; j++){
        Anchor anchor = anchors.get(j);
        LinkModelList resModelList = resLink.getResourceModels(anchor, null, null, null);
        for(int k = 0, resModelSize = resModelList.size(); k < resModelSize; k++){
          Resource resource = ((ResourceLinkModel)resModelList.get(k)).getResource();
          if(isResourceLinkToBeRemoved(schema, resLink, anchor, resource)){
            RemoveResourceLinkCommand r = new RemoveResourceLinkCommand(this, ts, resLink, anchor, resource);
            if(r != null)
              cmd.addCommand(r);
          }
        }
      }
    }
    return cmd;
  }

  /**
   * Maps 4 to the label link and 5 to the reference link; any other code throws, and the only
   * caller passes 4 and 5.
   */
  private ResourceLink getResourceLink(TaxonomySet ts, short linkType){
    ResourceLink resLink = null;
    switch(linkType){
      case 4:
        resLink = ts.getLabelLink();
        break;
      case 5:
        resLink = ts.getReferenceLink();
        break;
      default:
        throw new RuntimeException("Internal Error: unkonwn link type:"+linkType);
    }
    return resLink;
  }

  /**
   * Detaches one resource from an anchor, together with the link information joining them, and can
   * restore all of it on undo. It has no description and reports a model that supports no type.
   */
  private static class RemoveResourceLinkCommand implements Command{
    private Object m_src;
    private TaxonomySet m_taxonomySet;
    private ResourceLink m_resLink;
    private Anchor m_anchor;
    private Resource m_resource;
    /**
     * Snapshot filled by execute and emptied by undo, so an execute-undo-execute cycle starts each
     * time from the current links.
     */
    private List m_linkInfoList;
    /**
     * One shared event type is used for both execute and undo.
     */
    private static ModelEventType EVENT_TYPE = new ModelEventType();

    public RemoveResourceLinkCommand(Object source, TaxonomySet taxonomySet,
                                     ResourceLink resLink,
                                     Anchor anchor, Resource resource){
      m_src = source;
      m_taxonomySet = taxonomySet;
      m_resLink = resLink;
      m_anchor = anchor;
      m_resource = resource;

      m_linkInfoList = new ArrayList();
    }

    public Object getSource(){
      return m_src;
    }

    public ModelEventType getExecuteEventType(){
      return EVENT_TYPE;
    }

    public ModelEventType getUndoEventType(){
      return EVENT_TYPE;
    }

    public Model getModel(){
      return DummyModel.DUMMY_MODEL;
    }

    /**
     * Copies the current link information first, because undo re-adds exactly these entries.
     */
    public void execute() throws CommandExecutionException{
      // save linkinfo
      LinkInformationList infoList = m_resLink.getLinkInformationList(m_anchor, m_resource);
      for(int i = 0, size = infoList.size(); i < size; i++){
        LinkInformation info = infoList.get(i);
        m_linkInfoList.add(info);
      }
      // remove
      for(int i = 0, size = m_linkInfoList.size(); i < size; i++){
        LinkInformation info = (LinkInformation)m_linkInfoList.get(i);
        // Each entry is removed from both the resource link and the arc's owning declaration, so
        // neither one keeps a reference to it.
        m_resLink.removeLinkInformation(m_anchor, m_resource, info);
        info.getArc().getOwnerXLinkDecl().removeLinkInformation(info);
      }
      // remove
      m_resLink.removeResource(m_anchor, m_resource);
    }

    /**
     * Reverses execute: the resource is restored before the link information that points to it.
     */
    public void undo() throws CommandExecutionException{
      m_resLink.addResource(m_anchor, m_resource);

      for(int i = 0, size = m_linkInfoList.size(); i < size; i++){
        LinkInformation info = (LinkInformation)m_linkInfoList.get(i);
        info.getArc().getOwnerXLinkDecl().addLinkInformation(info);
        m_resLink.addLinkInformation(m_anchor, m_resource, info);
      }
      // clear saved linkinfo
      m_linkInfoList.clear();
    }

    public String getDescription(){
      return null;
    }

  }

  /**
   * Removes one root presentation, calculation or definition link from the taxonomy set and puts
   * it back on undo. It reports RELATION_LINK_REMOVED and RELATION_LINK_ADDED with a model that
   * carries only that root link.
   */
  private class RemoveRootRelationLinkCommand implements Command{
    private Object m_src;
    private TaxonomySet m_taxonomySet;
    private RelationLink m_rootRelLink;
    private RelationLinkModificationModel m_model;

    public RemoveRootRelationLinkCommand(Object source, TaxonomySet taxonomySet,
                                         RelationLink rootRelLink){
      m_src = source;
      m_taxonomySet = taxonomySet;
      m_rootRelLink = rootRelLink;
      m_model = new RelationLinkModificationModel(null, null, null, m_rootRelLink);
    }

    public Object getSource(){
      return m_src;
    }

    public ModelEventType getExecuteEventType(){
      return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }

    public ModelEventType getUndoEventType(){
      return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }

    public Model getModel(){
      return m_model;
    }

    public void execute() throws CommandExecutionException{
      // Any link type other than the three listed leaves the taxonomy set unchanged, both here and
      // in undo.
      switch(m_rootRelLink.getLinkType()){
        case Link.LINK_TYPE_PRESENTATION:
          m_taxonomySet.removeRootPresentationLink((PresentationLink)m_rootRelLink);
          break;
        case Link.LINK_TYPE_CALCULATION:
          m_taxonomySet.removeRootCalculationLink((CalculationLink)m_rootRelLink);
          break;
        case Link.LINK_TYPE_DEFINITION:
          m_taxonomySet.removeRootDefinitionLink((DefinitionLink)m_rootRelLink);
          break;
      }
    }

    public void undo() throws CommandExecutionException{
      switch(m_rootRelLink.getLinkType()){
        case Link.LINK_TYPE_PRESENTATION:
          m_taxonomySet.addRootPresentationLink((PresentationLink)m_rootRelLink);
          break;
        case Link.LINK_TYPE_CALCULATION:
          m_taxonomySet.addRootCalculationLink((CalculationLink)m_rootRelLink);
          break;
        case Link.LINK_TYPE_DEFINITION:
          m_taxonomySet.addRootDefinitionLink((DefinitionLink)m_rootRelLink);
          break;
      }
    }

    public String getDescription(){
      return null;
    }

  }

  /**
   * Supports no model type, so any isModelTypeSupported check, such as the LinkbaseModel test in
   * eventOccurred, is false for commands that report it.
   */
  private static class DummyModel implements Model{
    static final Model DUMMY_MODEL = new DummyModel();
    public boolean isModelTypeSupported(ModelType modelType){
      return false;
    }
  }

}
