/*
 * Provides the XBRL side of the mapping editor: a pane that shows the loaded instance's taxonomy
 * as a tree, with context-filter and fact-attribute pickers beneath it, so the user can pick
 * locations to map to or from. The constructor builds the widgets, init() wires the pane to the
 * parent editor's event, selection, configuration and menu managers, and an instance must then
 * arrive through loadMapData or setInstance before label and value lookups work. Model events from
 * other panes keep the tree, filters, attribute settings and editor view in step, and locations
 * chosen here are broadcast back as selections. The fromFlag given at construction picks which
 * side of each mapping the pane reads and edits, and it is passed to every mapping-manager call.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCloseListener;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.PopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.InstanceEditFeature;
import com.belnonex.xml.xbrl.inscrt2.function.InstanceCreatorTaskListFunction;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyTreeTypeModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingFilter;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLElementHolder;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.MapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidator;
import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.mapping.common.FixedValueMappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.mapping.common.PropertyValueMappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.menu.EditMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.MappingCreatorMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.RemoveMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModel;
import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModelSelectionListener;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.mappingeditor.pane.AbstractMapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.ComponentAndValidator;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.TaxonomySetHolder;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.ContextFilterSelectionPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.ItemAttributeSettingSelectionPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.MappingTaxonomyPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.SingleItemLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.TupleMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect.AspectInfoLocationDefaultValueEditor;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect.AspectInfoLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.FilterModel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.ItemAttributeSettingModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.urimap.GUIURIResolver;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.error.ClassifiedErrorList;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Implements the listener and configuration interfaces itself, so one object is registered with
 * the editor's event, selection and configuration managers in init().
 */
public class XBRLPane extends AbstractMapDataPane implements ModelEventListener,
    ModelSelectionListener, MapLocationModelSelectionListener, ConfigurableComponent,
    MapDataPane {

  ///////////////////////////////////////////////////////////////////////////
  public static final String ID = "mapping.xbrl";


  private MapDataTypeManager mapDataTypeManager;
  /**
   * Characters removed from both sides before labels are compared in getMapLocationsByLabel:
   * whitespace, ASCII brackets, commas, periods, hyphens and their full-width or CJK counterparts.
   * For example "Net sales (total)" and "Netsales total" both reduce to "Netsalestotal" and
   * therefore match.
   */
  private static final Pattern labelStripPattern =
    Pattern.compile("[\\s(),.\\[\\]{}\\-（）「」【】、，。．]");


  ///////////////////////////////////////////////////////////////////////////
  private MappingTaxonomyPanel taxonomyPanel;
  private ContextFilterSelectionPanel contextFilterPanel;
  private ItemAttributeSettingSelectionPanel factAttrPanel;
  private EditorView editorView;
  /**
   * Last tree type reported by the taxonomy panel's listener; it is -1 until the panel reports one
   * and again after clean(). eventOccurred reads it to decide which taxonomy updates require
   * rebuilding the tree.
   */
  private int treeType = -1;
  private Instance instance;
  private DimensionalInstance dimensionalInstance;
  /**
   * Chooses which side of each mapping this pane stands for; it is handed unchanged to the mapping
   * manager, the renderers and the location editors, and copied by newInstance().
   */
  private boolean fromFlag;
  private MappingManagerFunction mappingManagerFunction;
  private MappingManager mappingManager;
  /**
   * Enabled or disabled by updateMenuEnablement according to what the mapping manager finds at the
   * selected location.
   */
  private DefaultMenuItemInfo editMappingMenuItem;
  private DefaultMenuItemInfo removeMappingMenuItem;
  /**
   * Last location reported by the taxonomy panel; the edit, remove and enablement code read it, so
   * it must be set by locationChanged before those run.
   */
  private MapLocationModel mapLocationModel;
  private JPopupMenu popupMenu;
  private ComponentAndValidator loadComponent;
  private String fileName;
  /**
   * Raised only while an element path chosen in another pane is being selected in the tree, and
   * lowered straight after.
   */
  private boolean selectingElementDeclPath;
  private MapLocationEditorManager mapLocationEditorManager;
  /**
   * Set when a loaded instance is replaced or its system id changes, cleared by saveInstance;
   * while it is true the close listener asks the user to confirm.
   */
  private boolean instanceUnsaved = false;

  /**
   * Creators offered in the popup; init() builds one menu item per creator, in the same order,
   * into mappingCreatorMenuItems.
   */
  private MappingCreator[] mappingCreators;
  private MappingCreatorMenuItemInfo[] mappingCreatorMenuItems;
  private DataValidator dataValidator;
  private DataRepairerManager dataRepairerManager;
  private JPanel panel;
  private InstanceEditFeature instanceEditFeature;
  private InstanceCreator instanceCreator;
  /**
   * True when the current root mapping holds at least one single mapping whose location is an
   * AspectSingleItemLocation; recomputed by updateRootMapping.
   */
  private boolean aspectMode;
  /**
   * Created only when fromFlag is false, which is why updateRootMapping checks it for null.
   */
  private DefaultMenuItemInfo aspectDefaultsMenuItem;

  ///////////////////////////////////////////////////////////////////////////
  public XBRLPane(MapDataTypeManager mapDataTypeManager, boolean fromFlag) {
    this.mapDataTypeManager = mapDataTypeManager;
    this.fromFlag = fromFlag;
    mapLocationEditorManager = new MapLocationEditorManager();
    panel = new JPanel(new BorderLayout(5, 5));
    taxonomyPanel = new MappingTaxonomyPanel(fromFlag);
    taxonomyPanel.setMapLocationModelSelectionListener(this);
    // Only tree type changes are tracked; the other callbacks have nothing to do for this pane.
    taxonomyPanel.addTaxonomyTreeListener(new TaxonomyTreeListener() {
      public void treeTypeChanged(Object source, int treeType) {
        XBRLPane.this.treeType = treeType;
      }

      public void linkRoleChanged(Object source, String preferredLabel) {
      }

      public void elementDeclSelectionChanged(Object source, ElementDecl[] elementDecl) {
      }

      public void elementDeclPathChanged(Object source, String xlinkRole,
                                         String preferredLabel, ElementDecl[] path) {
      }
    });

    panel.add(taxonomyPanel, BorderLayout.CENTER);

    JPanel optionPanel = new JPanel(new BorderLayout(2, 2));

    contextFilterPanel = new ContextFilterSelectionPanel();
    contextFilterPanel.setBorder(
      BorderFactory.createTitledBorder(MessageCreator.createMessage
                                       ("mappingeditor.labelFilter")));
    // Each filter choice is pushed straight into the taxonomy panel so the tree reflects the
    // selected context filter.
    contextFilterPanel.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent) {
        XBRLPane.this.taxonomyPanel.setFilter(contextFilterPanel
                                              .getSelectedFilter());
      }
    });
    optionPanel.add(contextFilterPanel, BorderLayout.NORTH);

    factAttrPanel = new ItemAttributeSettingSelectionPanel();
    factAttrPanel
    .setBorder(
      BorderFactory.createTitledBorder(MessageCreator
                                       .createMessage("mappingeditor.labelFactAttributes"
                                         )));
    // Each attribute setting choice is pushed straight into the taxonomy panel in the same way as
    // the filter choice above.
    factAttrPanel.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent) {
        XBRLPane.this.taxonomyPanel.setItemAttributeSetting(factAttrPanel
            .getSelectedItemAttributeSetting());
      }
    });
    optionPanel.add(factAttrPanel, BorderLayout.CENTER);



    panel.add(optionPanel, BorderLayout.SOUTH);
    selectingElementDeclPath = false;
    // Form the mapping editor shows to pick an instance file; its MapDataInfo carries the file
    // name later read by loadMapData.
    loadComponent = new XBRLComponentAndValidator();
    // The fixed-value and property-value creators are offered in the popup for both directions.
    mappingCreators = new MappingCreator[]{
        new FixedValueMappingCreator(),
        new PropertyValueMappingCreator()
    };
  }

  /**
   * コンポーネントをクリーンにする
   */
  public void clean() {
    // Resets only the tracked tree type; the loaded instance, the widgets and the mapping state
    // are kept.
    treeType = -1;
  }

  public Component getComponent() {
    return panel;
  }

  public void repaint() {
    taxonomyPanel.repaint();
  }

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    // Passes the same type manager and direction, so the new pane behaves like this one; its
    // init() still has to run before it is used.
    return new XBRLPane(mapDataTypeManager, fromFlag);
  }

  public MapDataTypeManager getMapDataTypeManager() {
    return mapDataTypeManager;
  }

  @Override
  public void init() {
    // super.init() runs first so that getParent() and the editor's managers are ready for the
    // registrations below.
    super.init();
    setDisplayName(MessageCreator.createMessage("inscrt.labelTaxonomyTree"));
    Editor editor = getParent();
    editor.getModelEventManager().addModelEventListener(this);
    editor.getModelSelectionManager().addModelSelectionListener(this);
    editor.getConfigurableComponentManager()
    .addConfiguableComponent(getId(), this);
    // Relies on the editor having a mapping manager function; mappingManager is taken from it here
    // and most later methods use it.
    mappingManagerFunction = (MappingManagerFunction) editor.getFunctionManager()
                             .findFunction(MappingManagerFunction.FUNCTION_TYPE);
    mappingManager = mappingManagerFunction.getMappingManager();
    editMappingMenuItem = new EditMappingMenuItemInfo();
    editMappingMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        editMappings();
      }
    });
    removeMappingMenuItem = new RemoveMappingMenuItemInfo();
    removeMappingMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        removeMappings();
      }
    });
    // Items are appended to the taxonomy panel's own popup in this order: the function's create
    // items, one item per mapping creator, then edit and remove.
    popupMenu = taxonomyPanel.getPopupMenu();
    PopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
    MenuItemInfo[] mappingMenuItems = mappingManagerFunction.getCreateMenuItems();
    for (int i = 0; i < mappingMenuItems.length; i++) {
      popupMenuCreator.addMenuItem(mappingMenuItems[i]);
    }
    mappingCreatorMenuItems =
      new MappingCreatorMenuItemInfo[mappingCreators.length];
    for (int i = 0; i < mappingCreators.length; i++) {
      MappingCreator mappingCreator = mappingCreators[i];
      MappingCreatorMenuItemInfo mappingCreatorMenuItem =
        new MappingCreatorMenuItemInfo(mappingCreator);
      mappingCreatorMenuItems[i] = mappingCreatorMenuItem;
      // The executor reads the creator back from the clicked menu item instead of capturing the
      // loop variable, so each item adds a mapping with its own creator.
      mappingCreatorMenuItem.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          mappingManagerFunction
          .addMapping(((MappingCreatorMenuItemInfo) menuItemInfo)
                      .getMappingCreator());
        }
      });
      popupMenuCreator.addMenuItem(mappingCreatorMenuItems[i]);
    }
    popupMenuCreator.addMenuItem(editMappingMenuItem);
    popupMenuCreator.addMenuItem(removeMappingMenuItem);
    popupMenuCreator.addToPopupMenu(popupMenu);

    // The popup extension point, the instance edit feature, the file and edit menu items and the
    // unsaved-instance close check exist only for the pane built with fromFlag false.
    if (!fromFlag) {
      editor.addExtensionPoint(new MyPopupMenuExtensionPoint());
      this.instanceEditFeature = new InstanceEditFeature(this.getParent());

      // メニュー
      Editor parent = this.getParent();
      DefaultMenuProvider mp = new DefaultMenuProvider();

      {
        DefaultMenuInfo fm = new FileMenuInfo();
        mp.addMenu(fm);

        {
          // Save, Save As and system id items get the instance label appended and no accelerator,
          // so they do not take over the editor's own shortcuts.
          DefaultMenuItemInfo saveMenuItem = new SaveMenuItemInfo();
          saveMenuItem.setMenuString(saveMenuItem.getMenuString()
                         + MessageCreator.createMessage("mappingeditor.labelParenthesisInstance"));
          saveMenuItem.setMenuIcon(Icons.INSTANCE_ICON);
          saveMenuItem.setAccelerator(null);
          saveMenuItem.setMnemonic(0);
          fm.addChild(saveMenuItem);
          saveMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo mi) {
              menuSave();
            }
          });

          DefaultMenuItemInfo saveAsMenuItem = new SaveAsMenuItemInfo();
          saveAsMenuItem.setMenuIcon(Icons.INSTANCE_ICON);
          saveAsMenuItem.setMenuString(saveAsMenuItem.getMenuString()
                         + MessageCreator.createMessage("mappingeditor.labelParenthesisInstance"));
          saveAsMenuItem.setAccelerator(null);
          saveAsMenuItem.setMnemonic(0);
          fm.addChild(saveAsMenuItem);
          saveAsMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo mi) {
              menuSaveAs();
            }
          });

          DefaultMenuItemInfo systemIdMenuItem = new SystemIdMenuItemInfo();
          systemIdMenuItem.setMenuIcon(Icons.INSTANCE_ICON);
          systemIdMenuItem.setMenuString(systemIdMenuItem.getMenuString()
                         + MessageCreator.createMessage("mappingeditor.labelParenthesisInstance"));
          systemIdMenuItem.setAccelerator(null);
          fm.addChild(systemIdMenuItem);


          systemIdMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo mi) {
              menuProperty();
            }
          });

          // All three items are registered but start hidden; nothing in this class makes them
          // visible again.
          saveMenuItem.setVisible(false);
          saveAsMenuItem.setVisible(false);
          systemIdMenuItem.setVisible(false);
        }

      }
      // The provider is registered here and the edit menu below is added to the same provider
      // afterwards.
      parent.getMenuManager().addMenuProvider(mp);

      {
        // edit メニュー
        EditMenuInfo emi = new EditMenuInfo();
        mp.addMenu(emi);

        // Default Aspects...
        this.aspectDefaultsMenuItem = new DefaultMenuItemInfo(
          "mappingeditor.edit.defaultaspectsettings");
        this.aspectDefaultsMenuItem.setMenuString(
          MessageCreator.createMessage("mappingeditor.labelDefaultAspects"));
        this.aspectDefaultsMenuItem.setMenuWithDialog(true);
        this.aspectDefaultsMenuItem.setMenuExecutor(new MenuExecutor() {
          @Override
          public void execute(MenuItemInfo menuItemInfo) {
            openAspectDefaultDialog();
          }

        });
        emi.addChild(this.aspectDefaultsMenuItem);
      }

      // Returning false vetoes the close. The pane is selected first so the user sees which
      // instance is unsaved, and any answer other than Yes, including dismissing the dialog, keeps
      // the editor open.
      parent.addCloseListener(new EditorCloseListener() {
        public boolean editorClosing(Editor editor) {
          if (instanceUnsaved) {
            XBRLPane.this.setSelected(true);
            if (JOptionPane.showConfirmDialog(editor.getComponent(),
                                              MessageCreator.createMessage("inscrt.msgInstanceNotSaved"),
                                              MessageCreator.createMessage("common.confirmExit"),
                                              JOptionPane.YES_NO_OPTION) !=
                JOptionPane.YES_OPTION) {
              return false;
            }
          }
          return true;
        }
      });
    }

    // Dragging from the taxonomy tree starts disabled; setDraggable can turn it on later.
    this.setDraggable(false);
  }

  protected void menuSave() {
    saveInstance(false);
  }

  /**
   * Returns as soon as setSystemId reports true; saveInstance(true) runs only when setSystemId
   * returns false.
   */
  protected void menuSaveAs() {
    if (setSystemId()) {
      return;
    }

    saveInstance(true);
  }

  protected void menuProperty() {
    setSystemId();
  }

  /**
   * Delegates to the instance edit feature, which is created only when fromFlag is false; a true
   * result marks the instance unsaved.
   */
  public boolean setSystemId() {
    if (instanceEditFeature.setSystemId(instance)) {
      instanceUnsaved = true;
      return true;
    } else {
      return false;
    }
  }

  /**
   * The unsaved flag is cleared once the delegated save call returns.
   */
  public void saveInstance(boolean saveAs) {
    instanceEditFeature.saveInstance(instance, saveAs, true, null);
    instanceUnsaved = false;
  }

  public boolean isFrom() {
    return fromFlag;
  }

  public MappingCreator[] getAvailableMappingCreators() {
    return null;
  }

  /**
   * Records the loaded file name under "filename" together with the id of the type manager for
   * this direction, so loadMapData or getMapValueAccessor can reopen the same file later.
   */
  public MapDataInfo getMapDataInfo() {
    MapDataInfo mapDataInfo = new MapDataInfo(
      mappingManager.getMapDataTypeManager(fromFlag).getId());
    mapDataInfo.getConfigProperties().setProperty("filename", fileName);
    return mapDataInfo;
  }

  /**
   * Loads the instance on a worker thread, installs it on the event dispatch thread through
   * setInstance, then notifies trh. On a TaskException trh gets canceled or exceptionOccurred
   * depending on task.isCanceled(); with a null trh the exception is only printed.
   */
  public void loadMapData(MapDataInfo mapDataInfo,
                          final TaskResultHandler trh) {
    fileName = mapDataInfo.getConfigProperties().getProperty("filename");
    final LoadInstanceTask task =
      new LoadInstanceTask(new StreamSource(fileName));

    // URIMapOptionModelをEntityResolverにセットする。
    GUIURIResolver guiuriresolver = new GUIURIResolver((JFrame) SwingUtilities.getRoot(
      getComponent()));
    URIMapEntityResolver entityresolver = new URIMapEntityResolver();
    entityresolver.setURIResolverForRecovery(guiuriresolver);
    task.setEntityResolver(entityresolver);
    Editor ed = getParent();
    URIMapOptionModel model =
      (URIMapOptionModel)
      ed.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
    URIMap urimap = new URIMap();
    // The user's URI map option, when one is set, is given to the entity resolver; without it only
    // the recovery resolver applies.
    if (model != null) {
      entityresolver.setURIMap(model.getURIMap());
      urimap.addAll(model.getURIMap());
    }


    // prepareForTask runs on the calling thread before the worker starts; cleanTask follows on
    // both the success path and the TaskException path.
    prepareForTask(task);
    (new Thread() {
      public void run() {
        try {
          task.startAndWait();
          cleanTask();
          // invokeAndWait holds the worker until setInstance has finished on the event dispatch
          // thread, so trh.completed sees the new instance already installed.
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              setInstance(task.getInstance());
            }
          });
          if (trh != null) {
            trh.completed(task);
          }
        } catch (InterruptedException ie) {
          // Restores the interrupt status; no handler method is called in this case.
          Thread.currentThread().interrupt();
        } catch (InvocationTargetException ite) {
          ite.printStackTrace();
        } catch (TaskException te) {
          cleanTask();
          if (trh != null) {
            if (task.isCanceled()) {
              trh.canceled(task);
            } else {
              trh.exceptionOccurred(task, te);
            }
          } else {
            te.printStackTrace();
          }
        }
      }
    }).start();

  }

  /**
   * Does nothing until init() has set mappingManager, when no location is selected, or when the
   * manager reports nothing removable at that location for this side.
   */
  protected void removeMappings() {
    if (mappingManager == null) {
      return;
    }
    SingleMapLocation mapLocation = mapLocationModel.getMapLocation();
    if (mapLocation == null
        || !mappingManager.existsRemovableMappings(fromFlag, mapLocation)) {
      return;
    }
    mappingManagerFunction.removeMappings(fromFlag, mapLocation);
  }

  /**
   * Same guards as removeMappings, but checked against editable mappings before the edit dialog is
   * requested.
   */
  protected void editMappings() {
    if (mappingManager == null) {
      return;
    }
    SingleMapLocation mapLocation = mapLocationModel.getMapLocation();
    if (mapLocation == null
        || !mappingManager.existsEditableMappings(fromFlag, mapLocation)) {
      return;
    }
    mappingManagerFunction.editMappings(fromFlag, mapLocation);
  }

  public ComponentAndValidator getLoadComponent() {
    return loadComponent;
  }

  /**
   * 選択したマッピング情報に応じて、適切なMapLocationEditorインスタンスを選択します。
   * 適切なものがない場合はnullを返します
   * @param mappings マッピング
   */
  public MapLocationEditor getMapLocationEditor(Mapping[] mappings) {
    return mapLocationEditorManager.selectEditor(mappings);
  }



  /**
   * Builds the dimensional view first, then swaps in the instance, pushes its taxonomy set and
   * namespace prefixes to the widgets, and finally announces the load to other panes.
   */
  public void setInstance(Instance instance) {

    long t = System.currentTimeMillis();

    XBRLDimensionProcessor proc =
      new XBRLDimensionProcessor();
    // Dimension reports sent to this handler are dropped; only a thrown XBRLDimensionException
    // skips the assignment below, leaving the previous dimensional instance and the editors
    // untouched.
    proc.setErrorHandler(new XBRLDimensionErrorHandler() {
      @Override
      public void warning(XBRLDimensionException exception) {
      }

      @Override
      public void message(String message) {
      }

      @Override
      public void fatalError(XBRLDimensionException exception) {
      }

      @Override
      public void error(XBRLDimensionException exception) {
      }

    });

    try {
      dimensionalInstance = proc.createDimensionalInstance(instance);
      long t2 = System.currentTimeMillis();
      // Timing goes to stderr only when the DEBUG system property is exactly "yes".
      if ("yes".equals(System.getProperty("DEBUG"))) {
        System.err.println("dimension proc: " + (t2-t));
      }

      mapLocationEditorManager.setDimensionalInstance(dimensionalInstance);

    } catch (XBRLDimensionException e1) {
    }

    // The first load leaves the unsaved flag false because no instance was held yet; loading over
    // an existing instance sets it true.
    this.instanceUnsaved = (this.instance != null);
    this.instance = instance;
    applyTaxonomySet(instance.getTaxonomySet());

    // Maps each namespace URI to its prefix for the attribute panel; URIs without a prefix are
    // left out.
    Map<String,String> map = new HashMap<String,String>();
    for (Enumeration<?> e = instance.getNamespaceURIs(); e
         .hasMoreElements();) {
      String nsUri = (String) e.nextElement();
      String prefix = instance.getNamespacePrefix(nsUri);
      if (prefix != null) {
        map.put(nsUri, prefix);
      }
    }
    factAttrPanel.setURIPrefixMap(map);
    final InstanceModel instanceModel = new InstanceModel(instance);
    // Posted to the event dispatch thread so that INSTANCE_LOADED is dispatched after setInstance
    // returns.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        getParent().getModelEventManager().dispatchModelEvent(
          XBRLPane.this, instanceModel, InstanceModel.INSTANCE_LOADED);
      }
    });
  }

  /**
   * Shows the new root mapping in the tree and sets aspect mode from it. When the consortium
   * function is disabled and the mapping uses aspects, the defaults item is hidden again and the
   * mapping manager is made read-only, overriding the visibility just set.
   */
  private void updateRootMapping(RootMapping mappings) {
    taxonomyPanel.setRootMapping(mappings);
    this.aspectMode = isAspectMode(mappings);
    taxonomyPanel.setAspectMode(this.aspectMode);

    if (this.aspectDefaultsMenuItem != null) {
      this.aspectDefaultsMenuItem.setVisible(this.aspectMode);
    }

    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED == false && this.aspectMode) {
      if (this.aspectDefaultsMenuItem != null) {
        this.aspectDefaultsMenuItem.setVisible(false);
      }
      this.mappingManager.setEditable(false);
    }
  }

  /**
   * Scans the root mapping with a filter that accepts single mappings whose location for the false
   * side is an aspect location; one match is enough to return true, and no mappings gives false.
   */
  public static final boolean isAspectMode(RootMapping rootMapping) {
    Mapping[] aspectMappings = rootMapping.getMappings(new MappingFilter() {
      public boolean accept(Mapping mapping) {
        if (mapping.getMappingType() == Mapping.TYPE_SINGLE) {
          SingleMapLocation location =
            ((SingleMapping) mapping).getMapLocation(false);
          if (location instanceof AspectSingleItemLocation) {
            return true;
          }
        }
        return false;
      }
    }, true);
    return aspectMappings.length > 0;
  }

  private void updateMappingTree() {
    taxonomyPanel.mappingUpdated();
  }

  /**
   * The model is stored before anything else because updateMenuEnablement and the edit and remove
   * actions read mapLocationModel.
   */
  public void locationChanged(MapLocationModel model) {
    this.mapLocationModel = model;
    getParent().getModelSelectionManager().fireModelSelectionChanged(this,
        model);
    updateMenuEnablement();
  }

  /**
   * Looks up mappings at the chosen location for this pane's side and broadcasts them as a
   * MappingModel; a null result broadcasts nothing.
   */
  public void locationSelected(MapLocationModel model) {
    Mapping[] mappings =
      mappingManagerFunction.getMappings(isFrom(), model.getMapLocation());
    if (mappings != null) {
      fireMappingSelection(mappings);
    }
  }

  private void fireMappingSelection(Mapping[] mappings) {
    MappingModel model = new MappingModel(mappings);
    getParent().getModelSelectionManager().fireModelSelectionChanged(this,
        model);
  }

  /**
   * Edit and remove follow whether editable or removable mappings exist at the current location,
   * and each creator item follows isAvailableToAdd for its own creator.
   */
  private void updateMenuEnablement() {
    SingleMapLocation mapLocation = mapLocationModel.getMapLocation();
    editMappingMenuItem.setEnabled(mappingManager.existsEditableMappings(
                                     fromFlag, mapLocation));
    removeMappingMenuItem.setEnabled(mappingManager
        .existsRemovableMappings(fromFlag, mapLocation));

    int mappingCreatorMenuItemCount = mappingCreatorMenuItems.length;
    for (int i = 0; i < mappingCreatorMenuItemCount; i++) {
      mappingCreatorMenuItems[i]
      .setEnabled(mappingManagerFunction
                  .isAvailableToAdd(mappingCreatorMenuItems[i]
                                    .getMappingCreator()));
    }
  }

  /**
   * Checks each kind of model in turn and one event can hit several branches, except that a return
   * inside the TaxonomyUpdateModel branch skips the XLinkRoleModificationModel check at the end.
   */
  public void eventOccurred(Object source, Model model, ModelEventType eventType) {
    // A root mapping replacement recomputes aspect mode; any other event on a mapping model only
    // refreshes the mapping marks in the tree.
    if (eventType.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED)) {
      MappingModel mappingModel = (MappingModel) model;
      updateRootMapping((RootMapping) mappingModel.getMapping());
    } else {
      if (model.isModelTypeSupported(MappingModel.TYPE)) {
        updateMappingTree();
      }
    }

    if (model.isModelTypeSupported(FilterModel.TYPE)) {
      FilterModel filterModel = (FilterModel) model;
      // Only filter changes aimed at this pane's instance are applied; the filter array is copied
      // into a new list for the panel.
      if (filterModel.getTarget() == instance
          && eventType
          .isEventTypeSupported(FilterModel.FILTER_CHANGED)) {
        Filter[] filters = filterModel.getFilters();
        List<Filter> filterList = new ArrayList<Filter>(filters.length);
        for (int i = 0; i < filters.length; i++) {
          filterList.add(filters[i]);
        }
        contextFilterPanel.setFilterList(filterList);
      }
    }

    // Reloads attribute settings from the root mapping's data information for this side, clearing
    // and refilling the panel's own list before handing it back.
    if (model.isModelTypeSupported(ItemAttributeSettingModel.TYPE)
        && ((ItemAttributeSettingModel) model).getTarget() == instance
        && eventType
        .isEventTypeSupported(ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_CHANGED)) {
      List<ItemAttributeSetting> settings = factAttrPanel.getItemAttributeSettingList();
      settings.clear();
      ItemAttributeSettingList settingList =
        ((XBRLMapDataInformation) mappingManager.getRootMapping()
         .getMapDataInformation(fromFlag)).getItemAttributeSettings();
      for (int i = 0; i < settingList.size(); i++) {
        settings.add(settingList.get(i));
      }
      factAttrPanel.setItemAttributeSettingList(settings);
    }


    if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      EditorViewModel evm = (EditorViewModel) model;
      handleEditorViewChanged(evm);
    }

    // Declaration and content model changes rebuild the tree with type 4 regardless of the tree
    // type currently shown.
    if (model.isModelTypeSupported(ElementDeclModel.TYPE) ||
        model.isModelTypeSupported(ContentModelModel.TYPE)||
        model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {
      taxonomyPanel.updateTree(4);
    }
    // Tree type changes sent by this pane itself are ignored so they are not applied a second
    // time.
    if (source != this && model.isModelTypeSupported(TaxonomyTreeTypeModel.TYPE)) {
      TaxonomyTreeTypeModel treeTypeModel = (TaxonomyTreeTypeModel) model;
      taxonomyPanel.setTreeType(treeTypeModel.getTreeType());
    }
    if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
      TaxonomyUpdateModel tum = (TaxonomyUpdateModel) model;
      // When link type 4 has changed, the editor view is applied again before the tree checks
      // below.
      if (tum.isLinkUpdated((short) 4)) {
        taxonomyPanel.setEditorView(this.editorView);
      }

      // Decides whether the shown tree needs rebuilding: tree type 4 needs a schema update, 1
      // needs link type 1, 2 needs link type 3 and 3 needs link type 2. Any other value, including
      // -1, falls through and rebuilds.
      switch (treeType) {
      case 4:
        if (!tum.isSchemaUpdated()) {
          return;
        }
        break;
      case 1:
        if (!tum.isLinkUpdated((short) 1)) {
          return;
        }
        break;
      case 2:
        if (!tum.isLinkUpdated((short) 3)) {
          return;
        }
        break;
      case 3:
        if (!tum.isLinkUpdated((short) 2)) {
          return;
        }
        break;
      }

      taxonomyPanel.updateTree(treeType);


    }
    if (model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)) {
      XLinkRoleModificationModel xrmm = (XLinkRoleModificationModel) model;
      short linkbaseType = xrmm.getLinkbaseType();

      // Linkbase types 2 and 3 are swapped into tree types, matching the switch above: linkbase 2
      // rebuilds tree 3, linkbase 3 rebuilds tree 2, and 1 or 4 rebuild the same number; -1 skips
      // the rebuild.
      if (linkbaseType != -1) {
        taxonomyPanel.updateTree(linkbaseType == 2 ? 3 : linkbaseType == 3 ? 2 : linkbaseType);
      }
    }
  }

  public EditorView getEditorView() {
    return editorView;
  }

  /**
   * Stores the view, then hands it to the tree, to every renderer for this side that holds an
   * editor view, and to all location editors, so labels stay consistent across them.
   */
  private void handleEditorViewChanged(EditorViewModel evm) {
    this.editorView = evm.getEditorView();
    taxonomyPanel.setEditorView(evm.getEditorView());
    MapLocationRenderer[] mapLocationRenderers =
      mappingManager.getMapDataTypeManager(fromFlag)
      .getMapLocationRenderers();
    for (int i = 0; i < mapLocationRenderers.length; i++) {
      MapLocationRenderer mapLocationRenderer = mapLocationRenderers[i];
      if (mapLocationRenderer instanceof EditorViewHolder) {
        ((EditorViewHolder) mapLocationRenderer)
        .setEditorView(editorView);
      }
    }
    mapLocationEditorManager.setEditorView(editorView);
  }




  /**
   * Shows the taxonomy in the tree, announces TAXONOMY_LOADED to the other panes, and gives the
   * set to every renderer for this side that holds one.
   */
  private void applyTaxonomySet(TaxonomySet taxonomySet) {
    taxonomyPanel.setTaxonomySet(taxonomySet);
    TaxonomySetModel model = new TaxonomySetModel();
    model.setTaxonomySet(taxonomySet);
    getParent().getModelEventManager().dispatchModelEvent(this, model,
        TaxonomySetModel.TAXONOMY_LOADED);


    MapLocationRenderer[] mapLocationRenderers =
      mappingManager.getMapDataTypeManager(fromFlag)
      .getMapLocationRenderers();
    for (int i = 0; i < mapLocationRenderers.length; i++) {
      MapLocationRenderer mapLocationRenderer = mapLocationRenderers[i];
      if (mapLocationRenderer instanceof TaxonomySetHolder) {
        ((TaxonomySetHolder) mapLocationRenderer).setTaxonomySet(taxonomySet);
      }
    }
  }



  /**
   * Selections sent by this pane itself are ignored to avoid echo loops; element paths from other
   * panes are selected in the tree with selectingElementDeclPath raised for the duration.
   */
  public void modelSelectionChanged(Object source, Model model) {
    if (model.isModelTypeSupported(ElementDeclPathModel.TYPE)) {
      if (source != this) {
        final ElementDeclPathModel elementDeclPathModel = (ElementDeclPathModel) model;
        final ElementDecl[] elementDeclPath = elementDeclPathModel.getElementDeclPath();
        selectingElementDeclPath = true;
        taxonomyPanel.selectElementDeclPath(elementDeclPathModel.getXLinkRole(),
                                            elementDeclPathModel.getPreferredLabel(),
                                            elementDeclPath);
        selectingElementDeclPath = false;
      }
    }
    if (source != this && model.isModelTypeSupported(MappingModel.TYPE)) {
      MappingModel mappingModel = (MappingModel) model;
      selectMappingLocations(mappingModel.getMappings());
    }
  }

  /**
   * Collects element holders from each mapping's location for this side: the location itself, the
   * holder children of a composite location, or a repeat location; other kinds are skipped. For
   * example one single mapping with a composite of two holders plus one repeat mapping holding a
   * holder yields three locations.
   */
  private void selectMappingLocations(Mapping[] mappings) {
    List<XBRLElementHolder> locationList = new ArrayList<XBRLElementHolder>(mappings.length);
    for (int i = 0; i < mappings.length; i++) {
      Mapping mapping = mappings[i];
      if (mapping.getMappingType() == Mapping.TYPE_SINGLE) {
        SingleMapping singleMapping = (SingleMapping) mapping;
        SingleMapLocation location = singleMapping.getMapLocation(isFrom());
        if (location instanceof XBRLElementHolder) {
          locationList.add((XBRLElementHolder) location);
        } else if (location instanceof CompositeMapLocation) {
          CompositeMapLocation compositeLocation =
            ((CompositeMapLocation) location);
          int childCount = compositeLocation.getChildCount();
          for (int j = 0; j < childCount; j++) {
            SingleMapLocation childLocation =
              compositeLocation.getChild(j);
            if (childLocation instanceof XBRLElementHolder) {
              locationList.add((XBRLElementHolder) childLocation);
            }
          }
        }
      } else if (mapping.getMappingType() == Mapping.TYPE_REPEAT) {
        RepeatMapping repeatMapping = (RepeatMapping) mapping;
        RepeatMapLocation location =
          repeatMapping.getRepeatMapLocation(isFrom());
        if (location instanceof XBRLElementHolder) {
          locationList.add((XBRLElementHolder) location);
        }
      }
    }

    XBRLElementHolder[] locations = new XBRLElementHolder[locationList.size()];
    locationList.toArray(locations);
    taxonomyPanel.selectLocations(locations);
  }

  /**
   * Any failure, such as a missing or non-numeric treeType, is swallowed and leaves the panel as
   * it was. The link role is restored only when the window management type is not 1 and the tree
   * type is not 4.
   */
  public void loadProperties(int windowManagementType,
                             ConfigProperties properties) {
    try {
      int treeType = properties.getPropertyAsInt("treeType");
      taxonomyPanel.setTreeType(treeType);
      if (windowManagementType != 1 &&
          treeType != 4) {
        String xlinkRole = properties.getProperty("xlinkRole");
        if (xlinkRole != null) {
          taxonomyPanel.setXLinkRole(xlinkRole);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Mirror of loadProperties: treeType is always written, xlinkRole only when the window
   * management type is not 1.
   */
  public void saveProperties(int windowManagementType,
                             ConfigProperties properties) {
    properties.setProperty("treeType", taxonomyPanel.getTreeType());
    if (windowManagementType != 1) {
      properties.setProperty("xlinkRole", taxonomyPanel.getXLinkRole());
    }
  }

  public boolean isDraggable() {
    return taxonomyPanel.isDraggable();
  }

  public void setDraggable(boolean draggable) {
    taxonomyPanel.setDraggable(draggable);
  }

  public Instance getInstance() {
    return instance;
  }

  /**
   * Wraps a reloaded copy of the current instance rather than the instance itself;
   * reprocessInstance returns null when reloading throws, and that null is passed on as is.
   */
  public MapValueAccessor getCurrentMapValueAccessor() {
    Instance instance = reprocessInstance(this.instance);
    return new XBRLMapValueAccessor(instance, new InstanceAccessor(instance));
  }

  /**
   * Loads the file named in mapDataInfo synchronously on the calling thread, with the same URI map
   * and recovery resolver as loadMapData, and also overwrites fileName. I/O, parse and processor
   * errors are printed and give null.
   */
  public MapValueAccessor getMapValueAccessor(MapDataInfo mapDataInfo) {
    fileName = mapDataInfo.getConfigProperties().getProperty("filename");
    XBRLProcessor processor = XWandUtils.createXBRLProcessor();
    // URIMapOptionModelをEntityResolverにセットする。
    GUIURIResolver guiuriresolver = new GUIURIResolver((JFrame) SwingUtilities.getRoot(
      getComponent()));
    URIMapEntityResolver entityresolver = new URIMapEntityResolver();
    entityresolver.setURIResolverForRecovery(guiuriresolver);
    processor.setEntityResolver(entityresolver);
    Editor ed = getParent();
    URIMapOptionModel model =
      (URIMapOptionModel)
      ed.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
    URIMap urimap = new URIMap();
    if (model != null) {
      entityresolver.setURIMap(model.getURIMap());
      urimap.addAll(model.getURIMap());
    }

    try {
      Instance instance = processor.loadInstance(new StreamSource(fileName));
      return new XBRLMapValueAccessor(instance, new InstanceAccessor(instance));
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (XBRLProcessorException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void showMapResult(MapValueAccessor mapValueAccessor,
                            ClassifiedErrorList errorList) {
    XBRLMapValueAccessor xbrlMapValueAccessor =
      (XBRLMapValueAccessor) mapValueAccessor;
    Instance instance = xbrlMapValueAccessor.getInstance();
    Platform platform = getParent().getParent();
    // Reuses the existing instance creator while it still has a parent editor; otherwise a new one
    // is created and added to the platform.
    if (instanceCreator == null || instanceCreator.getParent() == null) {
      instanceCreator = new InstanceCreator();
      platform.addEditor(instanceCreator);
    }
    instanceCreator.loadInstance(instance, true);

    InstanceCreatorTaskListFunction function =
      (InstanceCreatorTaskListFunction)
      instanceCreator.getFunctionManager().findFunction(InstanceCreatorTaskListFunction.TYPE);
    // The task list is cleared and refilled from errorList, and it is selected only when there are
    // errors, so a clean result leaves the instance view in front.
    if (function != null) {
      function.clear();
      int errorNo = errorList.getErrorCount();
      for (int i = 0; i < errorNo; i++) {
        function.addError(errorList.get(i));
      }
      if (errorList.size() > 0 &&
          function instanceof EditorPane) {
        ((EditorPane) function).setSelected(true);
      }
    }
    instanceCreator.setSelected(true);
  }

  /**
   * Saves the instance to a byte buffer and loads it back against the same taxonomy set, with the
   * original system id as base, so relative references resolve from the instance's location. Tuple
   * validation is off, processor reports are dropped, and any exception gives null.
   */
  private Instance reprocessInstance(Instance instance) {
    // 写像後のインスタンスをリロードして写像後の相対パスを使えるようにする

    try {
      XBRLProcessor reProcessor = XWandUtils.createXBRLProcessor();
      reProcessor.setProperty("http://www.belnonex.com/xml/xwand/validate-tuple", "no");
      reProcessor.setErrorHandler(new XBRLErrorHandler() {
        public void fatalError(XBRLProcessorException exception)
        throws XBRLProcessorException {
        }

        public void error(XBRLProcessorException exception)
        throws XBRLProcessorException {
        }

        public void warning(XBRLProcessorException exception)
        throws XBRLProcessorException {
        }

        public void message(XBRLProcessorException exception)
        throws XBRLProcessorException {
        }
      });
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      StreamResult result = new StreamResult(bos);
      reProcessor.saveInstance(instance, result);
      return reProcessor.loadInstance(instance.getTaxonomySet(),
                                      new StreamSource(new ByteArrayInputStream(bos.toByteArray()),
          instance.getSystemId()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  ///////////////////////////////////////////////////////////////////////////
  public Filter[] getFilters() {
    List<Filter> filterList = contextFilterPanel.getFilterList();
    return filterList.toArray(new Filter[filterList.size()]);
  }

  public Filter getSelectedFilter() {
    return contextFilterPanel.getSelectedFilter();
  }

  public ItemAttributeSetting getSelectedItemAttributeSetting() {
    return factAttrPanel.getSelectedItemAttributeSetting();
  }

  public ItemAttributeSetting[] getItemAttributeSettings() {
    List<ItemAttributeSetting> itemAttrList = factAttrPanel.getItemAttributeSettingList();
    return itemAttrList.toArray(new ItemAttributeSetting[itemAttrList.size()]);
  }

  ///////////////////////////////////////////////////////////////////////////
  public SingleMapLocation[] getMapLocationsByLabel(String label) {
    label = labelStripPattern.matcher(label).replaceAll("");
    List<SingleMapLocation> locationList = new ArrayList<SingleMapLocation>(1);
    Set<?> set = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
    for (Iterator<?> itr = set.iterator(); itr.hasNext();) {
      ElementDecl elementDecl = (ElementDecl) itr.next();
      if (!elementDecl.isAbstract() && !elementDecl.isTupleDecl()) {
        String elementDeclLabel = editorView.getLabelString(elementDecl);
        elementDeclLabel = labelStripPattern.matcher(elementDeclLabel).replaceAll("");
        if (label.equals(elementDeclLabel)) {
          locationList.add(new SingleItemLocation(
                             elementDecl.getOwnerXMLSchema().
                             getTargetNamespaceOfIncludingSchema(),
                             elementDecl.getName(),
                             getSelectedFilter(),
                             getSelectedItemAttributeSetting()));
        }
      }
    }
    SingleMapLocation[] locations = new SingleMapLocation[locationList.size()];
    locationList.toArray(locations);
    return locations;
  }

  /**
   * Returns the view label when an editor view is set, otherwise namespace and name, e.g.
   * namespace "ns" and name "Sales" give "{ns}:Sales". Other location types, or an element not
   * declared in the taxonomy set, give null.
   */
  public String getMapLocationValue(SingleMapLocation location) {
    if (location instanceof SingleItemLocation) {
      SingleItemLocation singleItemLocation =
        (SingleItemLocation) location;
      ElementDecl elementDecl = XWandUtils.getElementDecl(instance
                                .getTaxonomySet(), singleItemLocation
                                .getElementNamespaceURI(), singleItemLocation.getElementName());
      if (elementDecl != null) {
        if (editorView != null) {
          return editorView.getLabelString(elementDecl);
        } else {
          return "{" + singleItemLocation.getElementNamespaceURI() + "}:" +
                 singleItemLocation.getElementName();
        }
      }
    }
    return null;
  }

  public DataValidator getDataValidator() {
    return dataValidator;
  }

  public DataRepairerManager getDataRepairerManager() {
    return dataRepairerManager;
  }

  /**
   * open the aspects dialog.
   */
  private void openAspectDefaultDialog() {
    // Edits the root mapping's default aspect information for this side; the editor gets the sheet
    // pane when the editor has one, plus the current view and dimensional instance.
    AspectInfoLocationDefaultValueEditor aiEditor =
      new AspectInfoLocationDefaultValueEditor();
    aiEditor.setAspectSingleItemLocation(this, 
      ((XBRLMapDataInformation) this.mappingManager.getRootMapping()
      .getMapDataInformation(this.fromFlag))
      .getDefaultAspectInformation());
    aiEditor.setEditorView(this.editorView);

    SheetPane sheetPane = (SheetPane) FrameworkUtils.getEditorPaneById(
      this.getParent(), "mapping.sheetpane");

    if (sheetPane != null) {
      aiEditor.setSheetPane(sheetPane);
    }
    aiEditor.setDimensionalInstance(this.dimensionalInstance);

    AspectDefaultSettingDialog dlg =
      new AspectDefaultSettingDialog((Frame) this.getRootWindow(),
      MessageCreator.createMessage("mappingeditor.labelDefaultAspects"), aiEditor);

    dlg.pack();
    SwingUtils.centeringComponent(dlg);
    dlg.setVisible(true);

  }

  /**
   * アスペクトに対するデフォルト値設定ダイアログ
   *
   */
  private class AspectDefaultSettingDialog
      extends FormValidationOKCancelDialog {

    private AspectInfoLocationDefaultValueEditor editor;

    public AspectDefaultSettingDialog(Frame parent, String title,
                                      AspectInfoLocationDefaultValueEditor editor) {
      super(parent, title, editor);
      // Non-modal, so openAspectDefaultDialog returns as soon as the dialog is shown and the user
      // can keep working in the editor.
      setModal(false);
      this.editor = editor;
    }

    /**
     * The edited defaults are written back to the root mapping only when the form was accepted;
     * the dialog is disposed in either case.
     */
    @Override
    protected void okClicked() {
      super.okClicked();
      if (isAccepted()) {
        ((XBRLMapDataInformation) XBRLPane.this.mappingManager.getRootMapping()
        .getMapDataInformation(XBRLPane.this.fromFlag))
        .setDefaultAspectInformation(this.editor
                                     .getEditedAspectSingleItemLocation());
      }
      dispose();
    }

    protected void cancelClicked() {
      dispose();
    }

  }

  ///////////////////////////////////////////////////////////////////////////
  private class MyPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint {
    List extensionList;
    PopupMenuExtension[] extensionArray = new PopupMenuExtension[0];

    public String getId() {
      return "mapping.xbrl.popupmenu";
    }

    public void removeExtension(Object extension) {
      extensionList.remove(extension);
      extensionArray = (PopupMenuExtension[]) extensionList
                       .toArray(new PopupMenuExtension[extensionList.size()]);
    }

    /**
     * Initialises the extension with this pane, registers its tree listener when it provides one,
     * and appends its menus after a separator to the taxonomy panel's popup; the list is created
     * on first use.
     */
    public void addExtension(PopupMenuExtension extension) {
      extension.init(XBRLPane.this);
      if (extensionList == null) {
        extensionList = new ArrayList<Object>(2);
      }
      extensionList.add(extension);
      extensionArray = (PopupMenuExtension[]) extensionList
                       .toArray(new PopupMenuExtension[extensionList.size()]);
      if (extension instanceof TaxonomyTreeListenerProvider) {
        taxonomyPanel.addTaxonomyTreeListener(((TaxonomyTreeListenerProvider) extension)
                                              .getTaxonomyTreeListener());
      }

      PopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
      popupMenuCreator.addSeparator();
      MenuItemInfo[] menuItems = extension.getMenus();
      for (int i = 0; i < menuItems.length; i++) {
        popupMenuCreator.addMenuItem(menuItems[i]);
      }
      popupMenuCreator.addToPopupMenu(taxonomyPanel.getPopupMenu());
    }

    public Object[] getExtensions() {
      return extensionArray;
    }

    public PopupMenuExtension[] getPopupMenuExtensions() {
      return extensionArray;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  private class MapLocationEditorManager {
    SingleItemLocationEditor singleItemEditor =
      new SingleItemLocationEditor();
    AspectInfoLocationEditor aspectInfoEditor =
      new AspectInfoLocationEditor();
    TupleMapLocationEditor tupleMapEditor =
      new TupleMapLocationEditor();


    public MapLocationEditorManager() {
    }

    /**
     * Rules: any mapping type other than single or repeat gives null, and mixing single and repeat
     * gives null. Single mappings give the single-item editor when SingleItemLocation appears
     * without aspect locations, the aspect editor for the reverse, and null for both or neither.
     * Repeat alone needs exactly one mapping, so two repeat mappings or an empty array give null.
     */
    public MapLocationEditor selectEditor(Mapping[] mappings) {
      boolean foundSingleOrComposite = false;
      boolean foundSingleItemLocation = false;
      boolean foundAspectInfoLocation= false;

      boolean foundTuple = false;

      // sheetpaneを取る
      SheetPane sheetPane = (SheetPane) FrameworkUtils.getEditorPaneById(
        XBRLPane.this.getParent(), "mapping.sheetpane");
      // The aspect editor receives the sheet pane on every call when one exists.
      if (sheetPane != null) {
        this.aspectInfoEditor.setSheetPane(sheetPane);
      }

      for (int i = mappings.length - 1; i >= 0; i--) {
        Mapping mapping = mappings[i];

        if (mapping.getMappingType() == Mapping.TYPE_SINGLE) {
          foundSingleOrComposite = true;
          SingleMapLocation mapLocation = ((SingleMapping) mapping)
                                          .getMapLocation(fromFlag);

          if (mapLocation instanceof SingleItemLocation) {
            foundSingleItemLocation = true;
          } else if (mapLocation instanceof AspectSingleItemLocation) {
            foundAspectInfoLocation = true;
          }

        } else if (mapping.getMappingType() == Mapping.TYPE_REPEAT) {
          foundTuple = true;
        } else {
          return null;
        }
      }

      if (foundSingleOrComposite && foundTuple) {
        return null;
      }

      if (foundSingleOrComposite) { // single
        if (foundSingleItemLocation && foundAspectInfoLocation) {
          return null;
        } else if (foundSingleItemLocation) {
          return singleItemEditor;
        } else if (foundAspectInfoLocation) {
          return this.aspectInfoEditor;
        }
      } else if (foundTuple && mappings.length == 1) {
        return tupleMapEditor;
      }
      return null;

    }

    public void setDimensionalInstance(
        DimensionalInstance dimensionalInstance) {
      this.aspectInfoEditor.setDimensionalInstance(dimensionalInstance);
    }

    public void setEditorView(EditorView ev) {
      singleItemEditor.setEditorView(ev);
      tupleMapEditor.setEditorView(ev);
      aspectInfoEditor.setEditorView(ev);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  private static class XBRLComponentAndValidator implements ComponentAndValidator {
    private JPanel panel;
    private FileSelectionPanel fileSelectionPanel;

    public XBRLComponentAndValidator() {
      panel = new JPanel(new BorderLayout(5, 5));
      JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

      labelPanel.add(new JLabel(MessageCreator.createMessage(
                                  "mappingeditor.labelXBRLInstance")
                                + " : "));

      fileSelectionPanel = new FileSelectionPanel();
      fileSelectionPanel.addChoosableFileFilter(new InstanceFileFilter());

      panel.add(labelPanel, BorderLayout.NORTH);
      panel.add(fileSelectionPanel, BorderLayout.CENTER);

    }

    public Component getComponent() {
      return panel;
    }

    public FormValidator getFormValidator() {
      return fileSelectionPanel;
    }

    /**
     * The returned info is built without a type id, unlike XBRLPane.getMapDataInfo, and carries
     * only the file name typed or chosen.
     */
    public MapDataInfo getMapDataInfo() {
      MapDataInfo mapDataInfo = new MapDataInfo();
      mapDataInfo.getConfigProperties().setProperty("filename",
          fileSelectionPanel.getFileString());
      return mapDataInfo;

    }

    public void setMapDataInfo(MapDataInfo mapDataInfo) {
      fileSelectionPanel
      .setFileString(mapDataInfo.getConfigProperties().getProperty("filename"));
    }

    public boolean isEnabled() {
      return fileSelectionPanel.isEnabled();
    }

    public void setEnabled(boolean enabled) {
      fileSelectionPanel.setEnabled(enabled);
    }

  }


}
