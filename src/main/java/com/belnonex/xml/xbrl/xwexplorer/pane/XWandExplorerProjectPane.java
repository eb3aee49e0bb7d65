/*
 * Drives the project tree of the explorer: init builds the panel, loads the project list and
 * current project name from ExplorerOptionModel, and wires menus, a popup, tree listeners and a
 * drop target before it subscribes to model events. User actions (menu items, the Delete key, drag
 * and drop) update the local ProjectList and the option model's list, then dispatch ProjectModel
 * and option events with this pane as source. eventOccurred handles events from other sources and
 * pushes them into the panel. m_projectName names the current project, m_dropCount counts searches
 * started here so that FOLDER_ADDED selects the new nodes, and m_funcList keeps the providers in
 * the order shared by the menu and the target dialog. Tree selection listeners are suspended
 * through ListenerKeeper while the tree is rebuilt or selected by code, so those changes do not
 * re-enter treeSelectionChanged.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.taxeditor2.menu.CollapseTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExpandTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.DTSFileException;
import com.belnonex.xml.xbrl.util.xwand.dts.DTSFileNotFoundException;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.dialog.ItemSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.ProjectMemberProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.RSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.menu.AddMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.AddProjectMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.AddRSSFileMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.AddSearchFolderMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.EditMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.RemoveMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerFunctionModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.ItemSelectionPanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.ProjectNamePanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerProjectPanel;
import com.belnonex.xml.xbrl.xwexplorer.project.Project;
import com.belnonex.xml.xbrl.xwexplorer.project.ProjectList;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.transfer.XBRLDocumentNodeTransferable;
import com.belnonex.xml.xbrl.xwexplorer.tree.ProjectNode;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Editor pane for the project tree; it also receives model events through ModelEventListener.
 */
public class XWandExplorerProjectPane extends AbstractEditorPane
  implements ModelEventListener
{
  /**
   * Returned by getId.
   */
  public static final String ID = "xwexplorer.pane.xwandexplorerproject";

  /**
   * Panel holding the tree, created in init; getComponent returns it, so it is null until init has
   * run.
   */
  private XWandExplorerProjectPanel m_panel;
  protected EditMenuInfo m_top_editMenu;
  /**
   * Kept as a field because updateEditMenu shows it only while at least one RSS resolver is
   * registered.
   */
  protected DefaultMenuItemInfo m_addRSSFileMenuItem;
  /**
   * Built once in init from the add, edit, remove, expand and collapse items.
   */
  protected JPopupMenu m_popupMenu;
  protected DefaultMenuItemInfo m_addMenu;
  protected DefaultMenuItemInfo m_editMenu;
  protected DefaultMenuItemInfo m_removeMenu;
  protected DefaultMenuItemInfo m_expandMenu;
  protected DefaultMenuItemInfo m_collapseMenu;
  private TreeSelectionListener m_treeSelectionListener;
  protected ListenerKeeper m_listenerKeeper;
  private ExplorerOptionModel m_option;
  /**
   * Project list taken from the option model; it stays null when no option model exists, and then
   * folderChanged and changeProjectName_sub do nothing.
   */
  private ProjectList m_projects;
  /**
   * Name of the current project, "default" unless the option model supplies one; isProjectMember
   * compares against it.
   */
  private String m_projectName;
  /**
   * Incremented each time this pane starts a search (addFolders, addRSS, addAnyFile, drop) and
   * decremented once for each FOLDER_ADDED event that folderAdded handles; while it is zero,
   * FOLDER_ADDED events select nothing.
   */
  private int m_dropCount = 0;
  /**
   * Project member providers with both a name and a URN, rebuilt by updateEditMenu; entry i is
   * shown as item i + 2 in the addTargets dialog.
   */
  private List m_funcList = new ArrayList();

  /**
   * Registers the resource bundle once per class so that the createMessage keys used below
   * resolve.
   */
  static
  {
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  public void init()
  {
    super.init();

    setDisplayName(
        MessageCreator.createMessage(
            "xwexplorer.pane.projectsTitle"));

    setDescription(
        MessageCreator.createMessage(
            "xwexplorer.panel.desc.projects"));

    m_panel = new XWandExplorerProjectPanel();
    JTree tree = m_panel.getTree();

    // May be null if the owner has no explorer option model; the fallback name "default" below
    // then stays in effect.
    m_option =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);

    m_projectName = "default";

    if (m_option != null)
    {
      m_projects = m_option.getProjectList();
      m_projectName = m_option.getProjectName();
      m_panel.setProjects(m_projects);
    }

    // The name is set on the panel before expanding and selecting, because both look the project
    // node up by name through the panel.
    m_panel.setProjectName(m_projectName);
    expandProject(m_projectName);
    selectProject(m_projectName);

    // Provides the top-level edit menu with its fixed add-project, add-folder and add-RSS items;
    // updateEditMenu later appends one item per provider.
    DefaultMenuProvider menuProvider =
      new DefaultMenuProvider();
    m_top_editMenu = new EditMenuInfo();
    menuProvider.addMenu(m_top_editMenu);

    DefaultMenuItemInfo addProjectMenuItem =
      new AddProjectMenuItemInfo();
    m_top_editMenu.addChild(addProjectMenuItem);
    addProjectMenuItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          addProject();
        }
      });

    DefaultMenuItemInfo addFoldersMenuItem =
      new AddSearchFolderMenuItemInfo();
    m_top_editMenu.addChild(addFoldersMenuItem);
    addFoldersMenuItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          addFolders();
        }
      });

    m_addRSSFileMenuItem =
      new AddRSSFileMenuItemInfo();
    m_top_editMenu.addChild(m_addRSSFileMenuItem);
    m_addRSSFileMenuItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          addRSS();
        }
      });
    getParent().getMenuManager().addMenuProvider(menuProvider);

    // The popup items start disabled; updateMenus enables them to match the current selection.
    m_addMenu = new AddMenuItemInfo();
    m_addMenu.setEnabled(false);
    m_addMenu.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          add();
        }
      });

    m_editMenu = new EditMenuItemInfo();
    m_editMenu.setEnabled(false);
    m_editMenu.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          edit();
        }
      });

    m_removeMenu = new RemoveMenuItemInfo();
    m_removeMenu.setEnabled(false);
    m_removeMenu.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          remove();
        }
      });

    // Expand and collapse are never disabled here; they act on whatever node is selected.
    m_expandMenu = new ExpandTreeMenuItemInfo();
    m_expandMenu.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          expandTree();
        }
      });

    m_collapseMenu = new CollapseTreeMenuItemInfo();
    m_collapseMenu.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menu)
        {
          collapseTree();
        }
      });

    // The popup is created once, and the creator is cleared afterwards because the finished menu
    // no longer needs it.
    DefaultPopupMenuCreator popupMenuCreator =
      new DefaultPopupMenuCreator((JComponent) getComponent());
    popupMenuCreator.addMenuItem(m_addMenu);
    popupMenuCreator.addMenuItem(m_editMenu);
    popupMenuCreator.addMenuItem(m_removeMenu);
    popupMenuCreator.addSeparator();
    popupMenuCreator.addMenuItem(m_expandMenu);
    popupMenuCreator.addMenuItem(m_collapseMenu);
    m_popupMenu = popupMenuCreator.createPopupMenu();
    popupMenuCreator.clear();

    // Both press and release are forwarded because isPopupTrigger is true on one or the other
    // depending on the platform.
    tree.addMouseListener(
      new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          showPopupMenu(e);
        }
        public void mouseReleased(MouseEvent e)
        {
          showPopupMenu(e);
        }
      });
    m_treeSelectionListener =
      new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          treeSelectionChanged();
        }
      };
    tree.getSelectionModel().addTreeSelectionListener(
      m_treeSelectionListener);
    // Delete removes only when the remove item is enabled, so the key follows the same selection
    // rules as the menu.
    tree.addKeyListener(
      new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          if (m_removeMenu.isEnabled()
              && e.getKeyCode() == KeyEvent.VK_DELETE)
          {
            remove();
          }
        }
      });
    // Used to detach and reattach the tree's selection listeners around changes made by code.
    m_listenerKeeper = new ListenerKeeper(tree);

    MyDropTargetListener dtl = new MyDropTargetListener(this);
    
    // The drop target is bound to the tree and active at once; MyDropTargetListener handles the
    // drags.
    new DropTarget(tree, 
                   DnDConstants.ACTION_COPY_OR_MOVE,
                   dtl,
                   true);

    // The pane subscribes to model events only after every field used by eventOccurred has been
    // set.
    getParent().getModelEventManager().addModelEventListener(this);
    updateMenus();
  }
  
  public String getId()
  {
    return ID;
  }

  public EditorCore newInstance()
  {
    return new XWandExplorerProjectPane();
  }
  
  public Component getComponent()
  {
    return m_panel;
  }

  public void repaint()
  {
    m_panel.repaint();
  }

  
  /**
   * A popup on a row that is not selected selects that row first so the menu acts on it, while a
   * popup on a selected row keeps a multi-selection intact; outside any row, the selection is left
   * as it is.
   */
  protected void showPopupMenu(MouseEvent e)
  {
    if (m_popupMenu != null && e.isPopupTrigger())
    {
      JTree tree = m_panel.getTree();
      TreePath path =
        tree.getPathForLocation(e.getX(), e.getY());

      if (path != null)
      {
        if (!tree.isPathSelected(path))
          JTreeUtils.select(tree, path);
      }
      m_popupMenu.show(
        e.getComponent(), e.getX(), e.getY());
    }
  }

  private void expandTree()
  {
    m_panel.expandTreeAtSelectedNode();
  }

  private void collapseTree()
  {
    m_panel.collapseTreeAtSelectedNode();
  }

  /**
   * Recomputes which popup items are enabled. Add needs exactly one node that is either the root
   * or a project node, and the latter only under XWandExplorer. Edit needs one project node other
   * than "default", or one provider node. Remove needs every selected node to be a non-default
   * project, or every one to be a document of the current project. Example: with only the
   * "default" project node selected under XWandExplorer, add is enabled while edit and remove are
   * disabled.
   */
  private void updateMenus()
  {
    JTree tree = m_panel.getTree();
    TreeNode[] selectednodes =
      JTreeUtils.getSelectedTreeNodes(tree);
    TreeNode current = JTreeUtils.getSelectedTreeNode(tree);
    boolean isOneNodeSelected = (selectednodes.length == 1);
    boolean isRootSelected =
      current == tree.getModel().getRoot();
    boolean isProjectNodeSelected =
      current instanceof ProjectNode;
    boolean isDefaultProjectNodeSelected =
      isProjectNodeSelected
      && "default".equals(
        ((ProjectNode) current).getName());
    boolean areProjectNodesSelected =
      areProjectNodes(selectednodes);
    boolean areFileNodesSelected = areFileNodes(selectednodes);
    boolean isExplorerSelected =
      getParent() instanceof XWandExplorer;
    boolean isProjectMemberProvider =
      XWandExplorerUtils.isProjectMemberProviderNode(current);
    m_addMenu.setEnabled(
      isOneNodeSelected
      && (isRootSelected
          || (isProjectNodeSelected && isExplorerSelected)));
    m_editMenu.setEnabled(
      isOneNodeSelected
      && (isProjectNodeSelected || isProjectMemberProvider)
      && !isDefaultProjectNodeSelected);
    m_removeMenu.setEnabled(
      areProjectNodesSelected || areFileNodesSelected);
  }

  /**
   * Keeps the edit menu's provider items in step with the registered functions. Each provider that
   * has a name and a URN gets the id PREFIX + URN, an existing item is kept, and items with the
   * prefix whose id is no longer wanted are removed. Example: providers with URNs a and b, while
   * the menu holds PREFIX+a and PREFIX+c, result in b being added and c removed, followed by a
   * menu bar update. Duplicate URNs produce one item but two m_funcList entries.
   */
  private void updateEditMenu()
  {
    Editor owner = getParent();
    MenuManager menuManager = owner.getMenuManager();

    boolean isChanged = false;

    RSSResolveFunction[] rss =
      getRSSResolvers();
    // The add-RSS item is visible only while an RSS resolver is registered.
    m_addRSSFileMenuItem.setVisible(rss.length > 0);

    ProjectMemberProvideFunction[] prjfuncs =
      getProjectMemberProviders();
    m_funcList.clear();

    Set menuids = new HashSet();

    String PREFIX = "xwexplorer.menu.project.addprjmem.";
    for (int index = 0; index < prjfuncs.length; index++)
    {
      ProjectMemberProvideFunction prjfunc = prjfuncs[index];
      String desc = prjfunc.getName();
      String urn = prjfunc.getURN();

      if (desc == null || urn == null)
      {
        continue;
      }


      String menuid = PREFIX + urn;
      menuids.add(menuid);
      m_funcList.add(prjfunc);

      if (menuManager.getMenuItemInfoById(menuid) == null)
      {
        DefaultMenuItemInfo mi =
          new DefaultMenuItemInfo(menuid);
        mi.setEnabled(true);
        mi.setMenuString(
          MessageCreator.createMessage(
            "xwexplorer.menu.addAnyFile", 
            new Object[]{desc}));
        mi.setMenuWithDialog(true);

        // The executor captures this iteration's provider; an item that already exists keeps the
        // provider it captured when it was created.
        mi.setMenuExecutor(
          new MenuExecutor()
          {
            public void execute(MenuItemInfo menu)
            {
              addAnyFile(prjfunc);
            }
          });

        m_top_editMenu.addChild(mi);
        isChanged = true;
      }
    }

    // After a removal the same index is read again, because later children move down by one.
    for (int index = 0;
         index < m_top_editMenu.getChildCount();
         index++)
    {
      MenuItemInfo mi =
        m_top_editMenu.getChild(index);

      if (mi.getId().startsWith(PREFIX)
          && !menuids.contains(mi.getId()))
      {
        m_top_editMenu.removeChild(mi);
        index--;
        isChanged = true;
      }
    }

    // The menu bar is rebuilt only if an item was added or removed.
    if (isChanged)
    {
      owner.getParent().updateMenuBar();
    }
  }


  /**
   * Returns false for an empty array, for any node that is not a ProjectNode and for the "default"
   * project, which can therefore never be selected for removal.
   */
  private boolean areProjectNodes(TreeNode[] nodes)
  {
    if (nodes.length > 0)
    {
      for (int index = 0; index < nodes.length; index++)
      {
        TreeNode current = nodes[index];
        if (!(current instanceof ProjectNode)) return false;

        // this check is added to exclude default project
        String name = ((ProjectNode) current).getName();
        if ("default".equals(name)) return false;
      }
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Returns true only if the array is non-empty and every node is a document directly under the
   * current project's node.
   */
  private boolean areFileNodes(TreeNode[] nodes)
  {
    if (nodes.length > 0)
    {
      for (int index = 0; index < nodes.length; index++)
      {
        if (nodes[index] instanceof XBRLDocumentNode)
        {
          // only files of the current project can be removed
          XBRLDocumentNode current = (XBRLDocumentNode) nodes[index];
          if (!isProjectMember(current))
          {
            return false;
          }
        }
        else
        {
          return false;
        }
      }
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * True when the node is the current project, matched by name.
   */
  private boolean isProjectMember(ProjectNode node)
  {
    return (m_projectName != null && m_projectName.equals(node.getName()));
  }

  /**
   * Only a document whose direct parent is the current project's node counts; documents nested
   * deeper return false.
   */
  private boolean isProjectMember(XBRLDocumentNode node)
  {
    TreeNode parent = node.getParent();
    return (parent instanceof ProjectNode)
           && isProjectMember((ProjectNode) parent);
  }
  
  /**
   * Returns null when the document's parent is not a project node.
   */
  private ProjectNode getProjectNode(XBRLDocumentNode node)
  {
    TreeNode parent = node.getParent();
    return parent instanceof ProjectNode ?
      (ProjectNode) parent : null;
  }
  
  /**
   * Events this pane dispatched itself are ignored, so its own dispatches do not loop back. Types
   * are tested in the order shown, and only the first match is handled.
   */
  public void eventOccurred(Object source,
                            Model model,
                            ModelEventType type)
  {
    if (source != this
        && type.isEventTypeSupported(
             ExplorerDataModel.EXPLORER_DATA_LOADED))
    {
      // Loaded data may carry new functions, so the dynamic menu items are rebuilt as well.
      m_panel.setExplorerDatatModel(
        (ExplorerDataModel) model);
      updateEditMenu();
    }
    else if (source != this
        && type.isEventTypeSupported(
             ProjectModel.PROJECT_CHANGED))
    {
      ProjectModel pm = (ProjectModel) model;
      projectChanged(pm.getName());
      selectProject(m_projectName);
    }
    else if (source != this
        && type.isEventTypeSupported(
             ProjectModel.FOLDER_CHANGED))
    {
      ProjectModel pm = (ProjectModel) model;
      // A model without a name refers to the current project.
      String projectName = pm.getName() != null ? pm.getName() : m_projectName;
      String[] folders = pm.getFolders();
      String[] rss = pm.getRSSFiles();

      // When the event targets another project, that project is made current before its folders
      // are applied.
      if (!projectName.equals(m_projectName))
      {
        projectChanged(projectName);
        selectProject(projectName);
      }

      folderChanged(projectName, folders, rss);
    }
    else if (source != this
        && type.isEventTypeSupported(
             ProjectModel.FOLDER_ADDED))
    {
      ProjectModel pm = (ProjectModel) model;
      String projectName = pm.getName() != null ? pm.getName() : m_projectName;
      String[] folders = ((ProjectModel) model).getFolders();
      String[] rss = ((ProjectModel) model).getRSSFiles();

      // Same switch as for FOLDER_CHANGED, before folderAdded selects the new nodes.
      if (!projectName.equals(m_projectName))
      {
        projectChanged(projectName);
        selectProject(projectName);
      }

      folderAdded(projectName, folders, rss);
    }
    else if (source != this
        && type.isEventTypeSupported(
             EditorViewModel.EDITORVIEW_CHANGED))
    {
      EditorViewModel evm = (EditorViewModel) model;
      m_panel.setEditorView(evm.getEditorView());
    }
    else if (source != this
        && type.isEventTypeSupported(
             URIMapOptionModel.OPTION_URI_MAP_CHANGED))
    {
      URIMapOptionModel uriMapOptionModel = (URIMapOptionModel) model;
      URIMap uriMap = uriMapOptionModel.getURIMapIfEnabled();
      m_panel.setURIMap(uriMap);
    }
    else if (source != this
        && type.isEventTypeSupported(
             ErrorModel.ERROR_OCCURRED))
    {
      ClassifiedError currentError =
        ((ErrorModel) model).getError();

      // Only a missing DTS file is handled: the document with that system id in the current
      // project is selected so the user can see it.
      if (currentError.getError()
          instanceof DTSFileNotFoundException)
      {
        DTSFileException exception =
          (DTSFileException) currentError.getError();
        String systemId = exception.getSystemId();
        XBRLDocumentNode node =
          getXBRLDocumentNodeBySystemId(systemId);
        if (node != null)
        {
          JTree tree = m_panel.getTree();
          JTreeUtils.select(tree, node);
        }
      }
    }
    else if (source != this
        && type.isEventTypeSupported(
            ExplorerFunctionModel.EVENT_FUNCTION_CHANGED))
    {
      updateEditMenu();
    }

  }
  
  /**
   * Makes the named project current. It does nothing when the name is null or no option model
   * exists, and otherwise resets the panel's existing-id set, stores the name in the option model
   * and dispatches OPTION_PROJECT_CHANGED.
   */
  private void projectChanged(String projectName)
  { 
    if (projectName != null && m_option != null)
    {
      // set new project of this pane
      m_projectName = projectName;

      // clear ids of existing documents
      m_panel.setExistingSystemIdSet(null);
      
      m_panel.setProjectName(projectName);
      
      m_option.setProjectName(projectName);
      getParent().getModelEventManager().dispatchModelEvent(
        this,
        m_option,
        ExplorerOptionModel.OPTION_PROJECT_CHANGED);
    }
  }

  /**
   * Adds a Project built from the given arrays to both the local and the option project lists,
   * then rebuilds that project in the panel. m_projects is non-null only when init found an option
   * model, so m_option is set here too. Selection listeners are off during the rebuild so that it
   * does not trigger treeSelectionChanged.
   */
  private void folderChanged(String projectName,
                             String[] folders,
                             String[] rss)
  {
    if (projectName != null && m_projects != null)
    {
      m_listenerKeeper.removeTreeSelectionListeners();

      // note the changed data
      Project project =
        new Project(projectName,
                    folders,
                    rss);
      m_projects.addProject(project);
      m_panel.updateProject(
        projectName,
        m_projects);
      
      m_option.getProjectList().addProject(project);
      getParent().getModelEventManager().dispatchModelEvent(
        this,
        m_option,
        ExplorerOptionModel.OPTION_PROJECT_CHANGED);

      m_listenerKeeper.restoreTreeSelectionListeners();
    }
  }

  /**
   * Selects the nodes of the current project that match the added folder and RSS ids, but only
   * while a search started by this pane is pending. Example: with m_dropCount 1 and folders [A],
   * node A is selected and the count drops to 0, so a later FOLDER_ADDED from elsewhere selects
   * nothing. The count is decremented even when the project node or the matching nodes are not
   * found.
   */
  private void folderAdded(String projectName,
                           String[] folders,
                           String[] rss)
  {
    if (projectName != null && m_dropCount > 0)
    {
      ProjectNode projectNode =
        m_panel.getProjectNode(projectName);
      if (projectNode != null)
      {
        List nodes = new ArrayList();
        
        for (int index = 0; index < folders.length; index++)
        {
          XBRLDocumentNode node =
            m_panel.getXBRLDocumentNode(
              projectNode, folders[index]);
          if (node != null)
          {
            nodes.add(node);
          }
        }
        
        for (int index = 0; index < rss.length; index++)
        {
          XBRLDocumentNode node =
            m_panel.getXBRLDocumentNode(projectNode, rss[index]);
          if (node != null)
          {
            nodes.add(node);
          }
        }
        
        if (nodes.size() > 0)
        {
          TreeNode[] nodesToSelect = new TreeNode[nodes.size()];
          nodes.toArray(nodesToSelect);
          JTree tree = m_panel.getTree();
          JTreeUtils.select(tree, nodesToSelect);
        }
      }
      m_dropCount--;
    }
  }

  
  /**
   * Expands the named project's node; an unknown name does nothing.
   */
  private void expandProject(String projectName)
  {
    JTree tree = m_panel.getTree();
    ProjectNode node = m_panel.getProjectNode(projectName);
    
    if (node != null)
    {
      JTreeUtils.expandTreeNode(tree, node);
    }
  }
  
  /**
   * Selects the named project's node; an unknown name does nothing.
   */
  private void selectProject(String projectName)
  {
    JTree tree = m_panel.getTree();
    ProjectNode node = m_panel.getProjectNode(projectName);
    
    if (node != null)
    {
      JTreeUtils.select(tree, node);
    }
  }

  /**
   * Runs on each user selection change. A single project node is made current, and a single
   * document node makes its project current and then announces the document's absolute system id
   * as the model selection. Listeners are detached meanwhile because opening a project can rebuild
   * the tree; the menus are updated after they are restored.
   */
  protected void treeSelectionChanged()
  {
    m_listenerKeeper.removeTreeSelectionListeners();

    JTree tree = m_panel.getTree();
    TreeNode[] selectednodes =
      JTreeUtils.getSelectedTreeNodes(tree);
    TreeNode current =
      JTreeUtils.getSelectedTreeNode(tree);
    if (selectednodes.length == 1
        && current instanceof ProjectNode)
    {
      openProject((ProjectNode) current);
    }
    if (selectednodes.length == 1
        && current instanceof XBRLDocumentNode)
    {
      ProjectNode projectNode =
        getProjectNode((XBRLDocumentNode) current);
      
      if (projectNode != null)
      {
        openProject(projectNode);
      }
      
      String systemId =
        ((XBRLDocumentNode) current).getAbsoluteSysid();
      
      // A null project name with one system id and no RSS files tells selection listeners which
      // document is chosen.
      ProjectModel pm =
        new ProjectModel(
          null,
          new String[] { systemId },
          new String[] {});
      getParent().getModelSelectionManager().fireModelSelectionChanged(
        this, pm);
    }
    m_listenerKeeper.restoreTreeSelectionListeners();

    updateMenus();
  }

  /**
   * Does nothing for the current project. Otherwise it reads the node's folder and RSS ids from
   * its children, makes it current and dispatches PROJECT_CHANGED so the rest of the editor loads
   * it.
   */
  private void openProject(ProjectNode node)
  {
    if (!isProjectMember(node))
    {
      String projectName = node.getName();
      String[] folders = getFolders(node);
      String[] rss = getRSSFiles(node);
      ProjectModel projectModel =
        new ProjectModel(projectName, folders, rss);
      
      projectChanged(projectName);
      
      getParent().getModelEventManager().dispatchModelEvent(
        this, projectModel, ProjectModel.PROJECT_CHANGED);
    }
  }

  /**
   * With the root selected a new project is created. With a project node selected, the user picks
   * a target when any RSS resolver or member provider exists; otherwise a folder search starts
   * directly.
   */
  protected void add()
  {
    JTree tree = m_panel.getTree();
    TreeNode current = JTreeUtils.getSelectedTreeNode(tree);
    boolean isRootSelected =
      current == tree.getModel().getRoot();
    boolean isProjectNodeSelected =
      current instanceof ProjectNode;
    if (isRootSelected)
    {
      // add project
      addProject();
    }
    else if (isProjectNodeSelected)
    {
      // add folder or rss(file)
      RSSResolveFunction[] rss =
        getRSSResolvers();
      ProjectMemberProvideFunction[] prjfunc =
        getProjectMemberProviders();
      
      if (rss.length > 0 || prjfunc.length > 0)
      {
        addTargets();
      }
      else
      {
        addFolders();
      }
    }
  }

  /**
   * The existing names are handed to the name panel before the dialog opens. On OK the project is
   * created empty and made current by addProject, and the selection follows it.
   */
  private void addProject()
  {
    Frame frame =
      SwingUtils.getFrameAncestor(getComponent());
    ProjectNamePanel namePanel =
      new ProjectNamePanel();
    for (Iterator iter = m_projects.getProjectNames();
         iter.hasNext();)
    {
      String existingProjectName = (String) iter.next();
      namePanel.addExistingProjectName(existingProjectName);
    }
    OKCancelDialog dialog =
      new NameOKCancelDialog(
        frame,
        MessageCreator.createMessage(
          "xwexplorer.label.addProject"),
        namePanel);

    dialog.setVisible(true);

    if (dialog.isAccepted())
    {
      addProject(namePanel.getProjectName(),
                 new String[] {},
                 new String[] {});
      selectProject(m_projectName);
    }
  }

  /**
   * Builds the choice list in a fixed order: index 0 is a search folder, 1 is an RSS file, and 2
   * onward are the m_funcList entries as of the last updateEditMenu. A provider's label falls back
   * to its URN and its description to its label. Example: with one provider in m_funcList,
   * choosing index 2 calls addAnyFile on m_funcList entry 0.
   */
  private void addTargets()
  {
    List items = new ArrayList();
    List descs = new ArrayList();

    items.add(
      MessageCreator.createMessage(
        "xwexplorer.label.searchFolder"));
    descs.add(
      MessageCreator.createMessage(
        "xwexplorer.label.searchFolder"));
    items.add(
      MessageCreator.createMessage(
        "xwexplorer.label.rssFile"));
    descs.add(
      MessageCreator.createMessage(
        "xwexplorer.label.rssFile"));

    int size = m_funcList.size();
    for (int index = 0; index < size; index++)
    {
      ProjectMemberProvideFunction prjfunc =
        (ProjectMemberProvideFunction) m_funcList.get(index);
      String desc = prjfunc.getName();
      String descr = prjfunc.getDescription();
      if (desc == null)
      {
        desc = prjfunc.getURN();
      }
      if (descr == null)
      {
        descr = desc;
      }

      items.add(desc);
      descs.add(descr);
    }

    String[] itemArray = new String[items.size()];
    items.toArray(itemArray);

    String[] descArray = new String[descs.size()];
    descs.toArray(descArray);

    ItemSelectionPanel selectionPanel =
      new ItemSelectionPanel();
    selectionPanel.setItems(itemArray);
    selectionPanel.setDescriptions(descArray);

    String title =
      MessageCreator.createMessage(
        "xwexplorer.panel.selectTarget");
    OKCancelDialog dialog =
      new ItemSelectionOKCancelDialog(
        (JFrame) SwingUtilities.getRoot(getComponent()),
        title,
        selectionPanel);

    dialog.setVisible(true);

    if (dialog.isAccepted())
    {
      int selectedIdx = selectionPanel.getSelectedIndex();
      if (selectedIdx == 0)
      {
        addFolders();
      }
      else if (selectedIdx == 1)
      {
        addRSS();
      }
      else
      {
        if ((selectedIdx - 2) < m_funcList.size())
        {
          addAnyFile((ProjectMemberProvideFunction) m_funcList.get(selectedIdx - 2));
        }
      }
    }
  }

  /**
   * Only an XWandExplorer owner can search. The counter is raised before the search so that the
   * resulting FOLDER_ADDED event selects the new nodes.
   */
  private void addFolders()
  {
    if (getParent() instanceof XWandExplorer)
    {
      XWandExplorer explorer = (XWandExplorer) getParent();
      m_dropCount++;
      explorer.searchFiles(true);
    }
  }

  /**
   * Same as addFolders, but starts an RSS-based search.
   */
  private void addRSS()
  {
    if (getParent() instanceof XWandExplorer)
    {
      XWandExplorer explorer = (XWandExplorer) getParent();
      m_dropCount++;
      explorer.searchFilesByRSS(true);
    }
  }

  /**
   * Starts a search for a provider-generated file. The file name is the URN, a colon and the
   * current time in milliseconds, so repeated calls give distinct names; for example the URN "u"
   * could give "u:12345". Providers without a name or URN, or whose URN is not accepted as a
   * provider file name, are skipped.
   */
  private void addAnyFile(ProjectMemberProvideFunction prjfunc)
  {
    if (getParent() instanceof XWandExplorer)
    {
      String desc = prjfunc.getName();
      String urn = prjfunc.getURN();

      if (desc != null
          && urn != null
          && XWandExplorerUtils.isProjectMemberProviderFilename(urn))
      {
        XWandExplorer explorer = (XWandExplorer) getParent();
        m_dropCount++;
        String filename = urn + ":"
          + Long.valueOf(System.currentTimeMillis());
        explorer.searchFiles(new String[]{}, // no folder
                             new String[]{filename},
                             true, true, false);
      }
    }
  }

  /**
   * Order matters: projectChanged makes the name current, folderChanged records the project and
   * rebuilds the panel, and only then are PROJECT_ADDED and PROJECT_CHANGED dispatched for the new
   * project.
   */
  private void addProject(String projectName,
                          String[] folders,
                          String[] rss)
  {
    ProjectModel projectModel =
      new ProjectModel(projectName, folders, rss);
    
    projectChanged(projectName);
    folderChanged(projectName, folders, rss);
    
    getParent().getModelEventManager().dispatchModelEvent(
        this, projectModel, ProjectModel.PROJECT_ADDED);
    
    getParent().getModelEventManager().dispatchModelEvent(
      this, projectModel, ProjectModel.PROJECT_CHANGED);
  }
  
  /**
   * A non-default project node opens the rename dialog. A document node whose file name is a
   * provider file name is searched again under that same name, with false as the third argument
   * where addAnyFile passes true.
   */
  protected void edit()
  {
    TreeNode tn = JTreeUtils.getSelectedTreeNode(m_panel.getTree());
    boolean isProjectNodeSelected = tn instanceof ProjectNode;
    boolean isDefaultProjectNodeSelected =
      isProjectNodeSelected
      && "default".equals(((ProjectNode) tn).getName());
    
    if (isProjectNodeSelected && !isDefaultProjectNodeSelected)
    {
      // change project
      changeProjectName(tn);
    }
    else if (tn instanceof XBRLDocumentNode)
    {
      XWandExplorer explorer = (XWandExplorer) getParent();
      XBRLDocumentNode dn = (XBRLDocumentNode) tn;
      if (XWandExplorerUtils.isProjectMemberProviderFilename(dn.getFilename()))
      {
        explorer.searchFiles(new String[]{},
                             new String[]{dn.getFilename()},
                             false,
                             true,
                             false);
      }
    }
  }

  /**
   * Opens the rename dialog prefilled with the current name. Nothing changes on cancel, on a null
   * name or on the same name. The expansion state is read before the rename so that the renamed
   * node, reselected afterwards, can be expanded again.
   */
  private void changeProjectName(TreeNode tn)
  {
    Frame frame =
      SwingUtils.getFrameAncestor(getComponent());
    ProjectNamePanel namePanel =
      new ProjectNamePanel();
    String currentProjectName =
      ((ProjectNode) tn).getName();
    namePanel.setProjectName(currentProjectName);
    namePanel.setCurrentProjectName(currentProjectName);
    for (Iterator iter = m_projects.getProjectNames();
         iter.hasNext();)
    {
      String existingProjectName = (String) iter.next();
      namePanel.addExistingProjectName(existingProjectName);
    }
    OKCancelDialog dialog =
      new NameOKCancelDialog(
        frame,
        MessageCreator.createMessage(
          "xwexplorer.label.editProject"),
        namePanel);

    dialog.setVisible(true);

    if (dialog.isAccepted())
    {
      String newProjectName = namePanel.getProjectName();

      if (newProjectName != null
          && !newProjectName.equals(currentProjectName))
      {
        JTree tree = m_panel.getTree();
        boolean isExpanded =
          tree.isExpanded(
            JTreeUtils.getTreePath(tn));
        changeProjectName(currentProjectName,
                          newProjectName);
        selectProject(m_projectName);
        if (isExpanded)
        {
          TreeNode currentSelection =
            JTreeUtils.getSelectedTreeNode(tree);
          if (currentSelection != null)
            tree.expandPath(JTreeUtils.getTreePath(currentSelection));
        }
      }
    }
  }
  
  /**
   * projectChanged runs first so the new name is current when the panel is rebuilt;
   * PROJECT_NAME_CHANGED, carrying both names, is dispatched last.
   */
  private void changeProjectName(String oldName,
                                 String newName)
  {
    ProjectModel pm = new ProjectModel(newName, oldName);
    projectChanged(newName);
    changeProjectName_sub(oldName, newName);
    
    getParent().getModelEventManager().dispatchModelEvent(
        this, pm, ProjectModel.PROJECT_NAME_CHANGED);
  }

  /**
   * Copies the old project's folders and RSS files to a new Project under the new name, and
   * replaces the old entry in both the local and the option project lists. Selection listeners are
   * detached while the panel rebuilds.
   */
  private void changeProjectName_sub(String oldName,
                                     String newName)
  {
    if (oldName != null && newName != null && m_projects != null)
    {
      m_listenerKeeper.removeTreeSelectionListeners();

      // note the changed data
      Project currentProject = m_projects.getProject(oldName);
      String[] folders = currentProject.getFolders();
      String[] rss = currentProject.getRSSFiles();

      Project project =
        new Project(newName, folders, rss);
      
      m_projects.removeProject(oldName);
      
      m_projects.addProject(project);
      
      m_panel.updateProject(
        newName,
        m_projects);
      
      m_option.getProjectList().removeProject(oldName);
      m_option.getProjectList().addProject(project);
      getParent().getModelEventManager().dispatchModelEvent(
        this,
        m_option,
        ExplorerOptionModel.OPTION_PROJECT_CHANGED);

      m_listenerKeeper.restoreTreeSelectionListeners();
    }
  }
  
  /**
   * Project removal is checked first; a mixed selection of projects and documents matches neither
   * case and removes nothing.
   */
  protected void remove()
  {
    TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_panel.getTree());
    boolean areProjectNodesSelected = areProjectNodes(nodes);
    boolean areFileNodesSelected = areFileNodes(nodes);
    
    if (areProjectNodesSelected)
    {
      // remove project
      removeProject(nodes);
    }
    else if (areFileNodesSelected)
    {
      // remove folders
      removeFolders(nodes);
    }
  }
  
  /**
   * After confirmation, every selected project is removed from both lists and the panel is
   * rebuilt. One PROJECT_REMOVED event is then sent per project, with the folder and RSS ids read
   * from that node's children. Finally the "default" project, which areProjectNodes never lets the
   * user select here, becomes current and is selected.
   */
  private void removeProject(TreeNode[] nodes)
  {
    String title =
      MessageCreator.createMessage(
        "taxeditor.panel.confirmation");
    String msg =
      MessageCreator.createMessage(
        "xwexplorer.msg.canDeleteProjects");
    int confirm =
      JOptionPane.showConfirmDialog(
        SwingUtilities.getRoot(getComponent()), 
        msg, 
        title,
        JOptionPane.YES_NO_OPTION);
    
    if (confirm == JOptionPane.YES_OPTION)
    {
      for (int index = 0; index < nodes.length; index++)
      {
        String projectName = ((ProjectNode) nodes[index]).getName();
        m_projects.removeProject(projectName);
        m_option.getProjectList().removeProject(projectName);
      }
      m_panel.setProjects(m_projects);
      
      for (int index = 0; index < nodes.length; index++)
      {
        ProjectNode node = (ProjectNode) nodes[index];
      
        String projectName = node.getName();
        String[] folders = getFolders(node);
        String[] rss = getRSSFiles(node);
        
        ProjectModel projectModel =
          new ProjectModel(projectName, folders, rss);
        getParent().getModelEventManager().dispatchModelEvent(
          this, projectModel, ProjectModel.PROJECT_REMOVED);
      }
      ProjectNode defaultNode =
        m_panel.getProjectNode("default");
      if (defaultNode != null)
      {
        openProject(defaultNode);
        selectProject(m_projectName);
      }
    }
  }
  
  /**
   * Splits the selected documents by the same type values that getFolders (9) and getRSSFiles (0)
   * use; documents of other types are left out. One FOLDER_REMOVED event carries both id lists
   * with no project name.
   */
  private void removeFolders(TreeNode[] nodes)
  {
    List ids = new ArrayList();
    List rss = new ArrayList();
    
    for (int index = 0; index < nodes.length; index++)
    {
      XBRLDocumentNode current = (XBRLDocumentNode) nodes[index];
      
      String systemId = current.getAbsoluteSysid();
      if (current.getType() == 9)
      {
        ids.add(systemId);
      }
      else if (current.getType() == 0)
      {
        rss.add(systemId);
      }
    }
    
    String[] folderIds = new String[ids.size()];
    String[] rssIds = new String[rss.size()];
    ids.toArray(folderIds);
    rss.toArray(rssIds);
    
    ProjectModel projectModel =
      new ProjectModel(null, folderIds, rssIds);
    getParent().getModelEventManager().dispatchModelEvent(
      this, projectModel, ProjectModel.FOLDER_REMOVED);
  }
  
  private String[] getFolders(ProjectNode node)
  {
    return getFiles(node, (short) 9);
  }

  private String[] getRSSFiles(ProjectNode node)
  {
    return getFiles(node, (short) 0);
  }

  /**
   * Reads only the direct children of the project node and returns the absolute system ids of
   * documents with the given type, or an empty array.
   */
  private String[] getFiles(ProjectNode node, short type)
  {
    List ds = new ArrayList();
    int count = node.getChildCount();
    
    for (int index = 0; index < count; index++)
    {
      TreeNode tn = node.getChildAt(index);
      if (tn instanceof XBRLDocumentNode)
      {
        if (((XBRLDocumentNode) tn).getType() == type)
          ds.add(((XBRLDocumentNode) tn).getAbsoluteSysid());
      }
    }
    String[] systemIds = new String[ds.size()];
    ds.toArray(systemIds);

    return systemIds;
  }

  /**
   * Searches only the current project. The id is passed through URIUtils.getUnescapedSystemId
   * before matching, and null is returned for a null id or a missing project node.
   */
  private XBRLDocumentNode getXBRLDocumentNodeBySystemId(String systemId)
  {
    if (systemId == null)
      return null;

    ProjectNode projectNode = m_projectName != null ? m_panel.getProjectNode(m_projectName) : null;
    return projectNode != null ?
        m_panel.getXBRLDocumentNode(projectNode, URIUtils.getUnescapedSystemId(systemId)) :
          null;
  }

  /**
   * Copies the untyped result into a typed array; toArray would throw ArrayStoreException if any
   * found function were not an RSSResolveFunction.
   */
  private RSSResolveFunction[] getRSSResolvers()
  {
    Object[] _funcs =
      getParent().getFunctionManager().findFunctions(RSSResolveFunction.TYPE);

    RSSResolveFunction[] funcs =
      new RSSResolveFunction[_funcs.length];
    Arrays.asList(_funcs).toArray(funcs);
    return funcs;
  }

  /**
   * Same typed copy as getRSSResolvers, for project member providers.
   */
  private ProjectMemberProvideFunction[] getProjectMemberProviders()
  {
    Object[] _funcs =
      getParent().getFunctionManager().findFunctions(ProjectMemberProvideFunction.TYPE);
    ProjectMemberProvideFunction[] prjFuncs = new ProjectMemberProvideFunction[_funcs.length];
    Arrays.asList(_funcs).toArray(prjFuncs);
    return prjFuncs;
  }

  /**
   * Static nested listener that reaches into the pane through its reference, including private
   * members such as m_panel and m_dropCount.
   */
  private static class MyDropTargetListener extends DefaultDropTargetListener
  {
    private final XWandExplorerProjectPane pane;
        
    private MyDropTargetListener(XWandExplorerProjectPane pane)
    {
      this.pane = pane;
    }
        
    /**
     * Entering uses the same accept rules as hovering.
     */
    public void dragEnter(DropTargetDragEvent dtde)
    {
      dragOver(dtde);
    }
        
    /**
     * Accepts node lists, file lists and URLs only over a project node, and selects the hovered
     * project for feedback. Masking with ACTION_COPY_OR_MOVE keeps only the copy and move bits of
     * the requested action, so a pure link request is masked to zero.
     */
    public void dragOver(DropTargetDragEvent dtde)
    {
      JTree tree = pane.m_panel.getTree();
            
      boolean isXBRLDocumentNodes =
        dtde.isDataFlavorSupported(
          XBRLDocumentNodeTransferable.FLAVOR_XBRL_DOCUMENT_NODES);
      boolean isFileList =
        dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
      boolean isURL =
        dtde.isDataFlavorSupported(SwingUtils.FLAVOR_URL);
            
      if (isXBRLDocumentNodes
          || isFileList
          || isURL)
      {
        TreeNode node =
          JTreeUtils.getTreeNodeAt(tree, dtde.getLocation());
        if (node != null && node instanceof ProjectNode)
        {
          if (node != JTreeUtils.getSelectedTreeNode(tree))
          {
            JTreeUtils.select(tree, node);
          }
                
          dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE & dtde.getDropAction());
        }
        else
        {
          dtde.rejectDrag();
        }
      }
      else
      {
        dtde.rejectDrag();
      }
    }

    /**
     * Turns a drop on a project node into a search. Dragged tree nodes contribute folders that
     * exist on disk. A file list contributes its directories, or its plain files only when it
     * holds no directories. A URL becomes one escaped absolute URI. Dropping on another project
     * makes it current first, and every failure is shown in a message dialog before the drop is
     * completed as failed.
     */
    public void drop(DropTargetDropEvent dtde)
    {
      boolean isDrop = false;
            
      JTree tree = pane.m_panel.getTree();
            
      Transferable transferable = null;

      boolean isXBRLDocumentNodes =
        dtde.isDataFlavorSupported(
          XBRLDocumentNodeTransferable.FLAVOR_XBRL_DOCUMENT_NODES);
      boolean isFileList =
        dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
      boolean isURL =
        dtde.isDataFlavorSupported(SwingUtils.FLAVOR_URL);
            
      // Unsupported flavors are rejected before anything is read from the transferable.
      if (!isXBRLDocumentNodes
          && !isFileList
          && !isURL)
      {
        dtde.rejectDrop();
        dtde.dropComplete(false);
        return;
      }
            
      Exception exception = null;
            
      try
      {
        if ((isXBRLDocumentNodes
             || isFileList
             || isURL)
            && (pane.getParent() instanceof XWandExplorer))
        {
          TreeNode node =
            JTreeUtils.getTreeNodeAt(tree, dtde.getLocation());
          if (node != null && node instanceof ProjectNode)
          {
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE & dtde.getDropAction());
                    
            transferable = dtde.getTransferable();

            String[] dirs = new String[]{};
            String[] files = new String[]{};
                    
            if (isXBRLDocumentNodes)
            {
              XBRLDocumentNode[] nodes =
                (XBRLDocumentNode[]) 
                transferable.getTransferData(
                  XBRLDocumentNodeTransferable.FLAVOR_XBRL_DOCUMENT_NODES);
              dirs = getDirFilesAsStringArray(nodes);
            }
            else
            {
              if (isFileList)
              {
                dirs = SwingUtils.getDirFilesAsStringArray(transferable);
                // Directories win: files from the list are used only when no directory was
                // dropped.
                if (dirs.length == 0)
                {
                  files = SwingUtils.getFilFilesAsStringArray(transferable);
                }
              }
              else
              {
                URL url = SwingUtils.getURL(transferable);
                if (url != null)
                {
                  String uri = XWandExplorerUtils.toEscapedAbsoluteURIString(url.toString());
                  files = new String[]{uri};
                }
              }
            }
                    
            // A drop that yields neither directories nor files completes as failed and returns
            // early.
            if (dirs.length > 0
                || files.length > 0)
            {
              XWandExplorer explorer =
                (XWandExplorer) pane.getParent();
                        
              ProjectNode projectNode = (ProjectNode) node;
              // A drop on a project other than the current one adds an extra count, then makes
              // that project current before the search starts.
              if (!pane.isProjectMember(projectNode))
              {
                pane.m_dropCount++;
                pane.openProject(projectNode);
              }
                        
              // Counted so that the FOLDER_ADDED event from this search selects the new nodes in
              // folderAdded.
              pane.m_dropCount++;
              explorer.searchFiles(dirs, files, true, true);
                        
              isDrop = true;
                        
              dtde.dropComplete(isDrop);
            }
            else
            {
              dtde.dropComplete(isDrop);
              return;
            }
          }
          else
          {
            dtde.rejectDrop();
            dtde.dropComplete(isDrop);
          }
        }
        else
        {
          dtde.rejectDrop();
          dtde.dropComplete(isDrop);
        }
      }
      catch(Exception e)
      {
        exception = e;
      }
            
      if (exception != null)
      {
        MessageDialog.showMessageDialog(pane.getComponent(),
                                        exception.getMessage(),
                                        JOptionPane.ERROR_MESSAGE);
        dtde.dropComplete(false);
      }
    }
        
    /**
     * Only delegates to the default handling.
     */
    public void dragExit(DropTargetEvent dte)
    {
      super.dragExit(dte);
    }
        
    /**
     * Keeps only nodes of type 9, the folder type used by getFolders, whose absolute system id
     * names an existing path on disk, and returns their absolute paths.
     */
    private String[] getDirFilesAsStringArray(XBRLDocumentNode[] nodes)
    {
      List dirList = new ArrayList();
      for (int index = 0; index < nodes.length; index++)
      {
        XBRLDocumentNode node = nodes[index];
        if (node.getType() == 9)
        {
          String absoluteSysid = node.getAbsoluteSysid();
          File dir = new File(absoluteSysid);
                    
          if (dir.exists())
          {
            dirList.add(dir.getAbsolutePath());
          }
        }
      }
            
      String[] dirFiles = new String[dirList.size()];
      dirList.toArray(dirFiles);
            
      return dirFiles;
    }
  }
}
