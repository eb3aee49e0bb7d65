/*
 * Shows a CSV file or Excel workbook as grid panes in bottom tabs and turns cell selections into
 * sheet map locations, which it publishes to the parent editor's selection manager. Selections
 * that come from other panes are shown again as highlighted cell ranges. A map location dragged
 * onto a cell becomes a mapping through the mapping manager function. The popup menu edits,
 * removes or moves mappings and sets a key cell or key filename filter on the root mapping's sheet
 * data information. The constructor builds only widgets; init then connects the editor, menus and
 * extensions, and it must run before a sheet is loaded.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.PopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelStyledSheetCreator;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIExcelBookLoader;
import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.DefaultCompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetFilter;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetKeyCell;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetKeyFilename;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.MapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.command.MoveMappedCellCommand;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.component.common.FixedValueLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.component.common.PropertyValueLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidator;
import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.menu.ClearKeyCellMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.ClearKeyFilenameMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.EditMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.MoveCellPositionMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.RemoveMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.SetKeyCellMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.SetKeyFilenameMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModel;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.mappingeditor.pane.AbstractMapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.ComponentAndValidator;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.StyledSheetRangeSheetMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.GeneralGridStyledSheetCreator;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.LocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.MappingCellPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.MoveCellPositionPanel;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.SheetLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.SheetRepeatMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.trans.MapLocationModelTransferable;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.ExcelFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCellPaneScaleComboBox;
import com.belnonex.xml.xbrl.swing.grid.GridCellSelectionListener;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.error.ClassifiedErrorList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Sheetシートのためのエディタペインです。
 */
public class SheetPane
    extends AbstractMapDataPane
    implements ModelEventListener, ModelSelectionListener, GridCellSelectionListener, MapDataPane
{
    /**
     * Identifier that getId returns for every instance of this pane.
     */
    public static final String ID= "mapping.sheetpane";
    
    /**
     * True from dragEnter until drop or dragExit. While it is set, selectionChanged publishes
     * nothing, so moving the focus during dragOver does not flood the editor with selection
     * events.
     */
    private boolean dragActive;
    
    /**
     * Looked up in init from the parent editor's function manager. Mappings are added, edited and
     * removed through it, and the mapping manager is read from it.
     */
    private MappingManagerFunction mappingManagerFunction;
    /**
     * Taken from the function in init and replaceable through setMappingManager. removeMappings
     * and editMappings do nothing while it is null.
     */
    private MappingManager mappingManager;
    
    /** メインパネル */
    private JPanel mainPanel;
    
    /** 値フィールド */
    private JTextField valueField;
    
    /** 位置を表示するラベル */
    private JLabel positionLabel;
    
    /**
     * Zoom selector in the top bar; refreshCurrentPane points it at whichever pane is current.
     */
    private GridCellPaneScaleComboBox scaleComboBox;
    
    /** 現在アクティブになっているペイン */
    private MappingCellPane currentPane;
    
    /**
     * Renderers registered through setCellRenderer, keyed by mapping class.
     */
    private Map cellRenderers= new HashMap();
    
    /**
     * One listener shared by the DropTarget of every sheet pane; it always works on currentPane.
     */
    private DropTargetListener dropTargetListener;
    
    /**
     * Items created in init; SheetPopupMenuSupport recomputes their enabled state each time the
     * popup opens.
     */
    private DefaultMenuItemInfo removeMappingItem;
    private DefaultMenuItemInfo editMappingItem;
    private DefaultMenuItemInfo setKeyCellItem;
    private DefaultMenuItemInfo clearKeyCellItem;
    private DefaultMenuItemInfo setKeyFilenameItem;
    private DefaultMenuItemInfo clearKeyFilenameItem;
    private DefaultMenuItemInfo moveCellItem;
    
    /**
     * Chooses the side this pane edits. It decides argument order when a drop creates a mapping,
     * and which side's map data information is read from the root mapping.
     */
    private boolean fromSide;
    
    /**
     * Holds the ranges of the latest selection and builds a map location from them on demand; it
     * is the model published as this pane's selection.
     */
    private SheetMapLocationModel mapLocationModel;
    private ComponentAndValidator loadComponent;
    
    /**
     * Set by loadCSV or the Excel loader; getMapLocationValue reads cell values from it by sheet
     * number.
     */
    private Book book;
    
    /**
     * Kept in the same order as the tabs, so index i here is tab i. refreshCurrentPane,
     * getSheetName and getCurrentSheetNumber depend on this.
     */
    private List sheetPanes;
    private JTabbedPane tabbedPane;
    /**
     * One dialog panel reused for every move; moveMappedCells resets its offsets to 0 before each
     * show.
     */
    private MoveCellPositionPanel movePanel;
    private JPopupMenu popupMenu;
    /**
     * Emptied and refilled on each drop that has more than one applicable mapping creator.
     */
    private JPopupMenu dropPopupMenu;
    /**
     * Arrives through a ROOT_MAPPING_CHANGED event. Key cell and key filename actions, the popup
     * and the key-cell outline painting all read the SheetMapDataInformation for this side from
     * it.
     */
    private RootMapping rootMapping;
    private LocationRenderer locationRenderer;
    private MapLocationEditorManager mapLocationEditorManager;
    
    /**
     * Path given to loadSheet; getMapDataInfo stores it under PROP_SHEET_FILE.
     */
    private String sheetFilePath;
    
    /**
     * Property key for the sheet file path inside a MapDataInfo's config properties, used both
     * when saving and when loading.
     */
    public static final String PROP_SHEET_FILE= "filename";
    
    private MapDataTypeManager mapDataTypeManager;
    /**
     * Vertical creator first, then horizontal; getAvailableMappingCreators returns this array as
     * is.
     */
    private MappingCreator[] mappingCreators;
    
    private EditorExtensionPoint popupExtensionPoint;
    
    /**
     * Excel workbooks load through this object, which replaces every tab with the workbook's
     * sheets.
     */
    private ExcelLoader excelLoader= new POIExcelLoader();

    /**
     * Path of the last file loaded by loadFromExcel or loadCSV; setKeyFilename takes its file name
     * as the default answer.
     */
    private String filePath;

    /**
     * Optional extra listener, told about a selection after the selection has been published to
     * the editor.
     */
    private GridCellSelectionListener cellSelectionListener;
    
    static
    {
        // Registers the common mapping resource bundle with MessageCreator once, when the class
        // loads, before any instance asks for a message.
        MessageCreator.addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME, SheetPane.class.getClassLoader());
    }
    
    /**
     * Builds only the Swing parts and helper objects. Anything that needs the parent editor is
     * left to init.
     */
    public SheetPane(MapDataTypeManager mapDataTypeManager, boolean fromSide)
    {
        this.mapDataTypeManager= mapDataTypeManager;
        this.fromSide= fromSide;
        mapLocationModel= new SheetMapLocationModel();
        mapLocationEditorManager= new MapLocationEditorManager();
        
        mainPanel= new JPanel(new BorderLayout());
        
        valueField= new JTextField();
        
        positionLabel= new JLabel();
        positionLabel.setPreferredSize(new Dimension(40, 16));
        positionLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        
        scaleComboBox= new GridCellPaneScaleComboBox();
        scaleComboBox.setPreferredSize(new Dimension(60, 16));
        
        // Top bar: cell position on the left, cell value in the middle, zoom on the right.
        JPanel topPanel= new JPanel(new BorderLayout(5, 0));
        topPanel.add(positionLabel, BorderLayout.WEST);
        topPanel.add(valueField, BorderLayout.CENTER);
        topPanel.add(scaleComboBox, BorderLayout.EAST);
        
        mainPanel.add(topPanel, BorderLayout.NORTH);
        
        
        dropTargetListener= new SheetDropTargetListener();
        
        sheetPanes= new ArrayList();
        tabbedPane= new JTabbedPane();
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        
        // Switching tabs makes the newly selected pane current and publishes its selection.
        tabbedPane.addChangeListener(new ChangeListener()
        {

            
            public void stateChanged(ChangeEvent e)
            {
                refreshCurrentPane();
            }

            
        });
        
        loadComponent= new SheetComponentAndValidator();
        dropPopupMenu= new JPopupMenu();
        
        locationRenderer= new LocationRendererImpl();
        movePanel= new MoveCellPositionPanel();
        
        // Offered through getAvailableMappingCreators; both walk from a dropped cell to build one
        // mapping for each part of a composite location.
        mappingCreators= new MappingCreator[] {
                new AutoVerticalMultipleMappingCreator(),
                new AutoHorizontalMultipleMappingCreator(),
        };
    }

    /**
     * Must be called once the pane has a parent editor. It registers this pane for model events
     * and selections, resolves the mapping manager function and builds the shared popup menu.
     * addSheetTab later attaches that menu to every sheet pane.
     */
    public void init()
    {
        this.setDisplayName(MessageCreator.createMessage("mappingeditor.labelSheet"));
        
        editMappingItem= new EditMappingMenuItemInfo();
        editMappingItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item)
            {
                editMappings();
            }
        });
        removeMappingItem= new RemoveMappingMenuItemInfo();
        removeMappingItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item)
            {
                removeMappings();
            }
        });
        
        
        moveCellItem= new MoveCellPositionMenuItemInfo();
        moveCellItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item)
            {
                moveMappedCells();
            }
        });
        
        setKeyCellItem= new SetKeyCellMenuItemInfo();
        setKeyCellItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item)
            {
                setKeyCell();
            }
        });
        
        clearKeyCellItem= new ClearKeyCellMenuItemInfo();
        clearKeyCellItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item)
            {
                clearKeyCell();
            }
        });
        
        setKeyFilenameItem= new SetKeyFilenameMenuItemInfo();
        setKeyFilenameItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item)
            {
                setKeyFilename();
            }
        });
        
        clearKeyFilenameItem= new ClearKeyFilenameMenuItemInfo();
        clearKeyFilenameItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item)
            {
                clearKeyFilename();
            }
        });
        
        Editor editor= getParent();
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);
        
        this.mappingManagerFunction= (MappingManagerFunction)editor.getFunctionManager().findFunction(MappingManagerFunction.FUNCTION_TYPE);
        mappingManager= mappingManagerFunction.getMappingManager();
        
        PopupMenuCreator popupCreator= new DefaultPopupMenuCreator();
        
        // Creation items supplied by the mapping manager function come first in the menu, ahead of
        // this pane's own items.
        MenuItemInfo[] createMenuItems= mappingManagerFunction.getCreateMenuItems();
        for (int i= 0; i < createMenuItems.length; i++)
        {
            popupCreator.addMenuItem(createMenuItems[i]);
        }

        
        popupCreator.addMenuItem(editMappingItem);
        popupCreator.addMenuItem(removeMappingItem);
        
        popupCreator.addSeparator();
        
        popupCreator.addMenuItem(moveCellItem);
        
        
        popupCreator.addSeparator();
        popupCreator.addMenuItem(setKeyCellItem);
        popupCreator.addMenuItem(clearKeyCellItem);
        popupCreator.addMenuItem(setKeyFilenameItem);
        popupCreator.addMenuItem(clearKeyFilenameItem);
        
        popupMenu= popupCreator.createPopupMenu();
        
        // Registering the extension point lets plugins append items to popupMenu later through
        // addExtension.
        popupExtensionPoint= new MyPopupMenuExtensionPoint();
        editor.addExtensionPoint(popupExtensionPoint);
        
        new AutoMappingExtension().init(mappingManagerFunction, this);
    }

    public boolean isFrom()
    {
        return fromSide;
    }
    
    public MappingCreator[] getAvailableMappingCreators()
    {
        return mappingCreators;
    }

    /**
     * Joins the sheet label message, " - " and the title of the current tab. With no current pane,
     * the label is used alone.
     */
    private void updateDisplayName()
    {
        String displayName= MessageCreator.createMessage("mappingeditor.labelSheet");
        if (currentPane != null)
        {
            // The tab title is found through currentPane's index in sheetPanes, which matches the
            // tab order.
            displayName += (" - " + tabbedPane.getTitleAt(sheetPanes.indexOf(currentPane)));
        }
        
        setDisplayName(displayName);
    }

    public ComponentAndValidator getLoadComponent()
    {
        return loadComponent;
    }
    
    public MapLocationEditor getMapLocationEditor(Mapping[] mappings)
    {
        return mapLocationEditorManager.getEditorFor(mappings);
    }

    /**
     * Records the data type id for this side and the sheet file path, so that loadMapData can open
     * the same file again.
     */
    public MapDataInfo getMapDataInfo()
    {
        MapDataInfo ret= new MapDataInfo(mappingManager.getMapDataTypeManager(fromSide).getId());
        ret.getConfigProperties().setProperty(PROP_SHEET_FILE, sheetFilePath);
        return ret;
    }

    /**
     * Reads the sheet path from the info and loads it in a LoadSheetTask on a new thread.
     * startAndWait blocks only that thread. cleanTask runs on success and on failure before the
     * handler is told. With no handler, a failure is only printed.
     */
    public void loadMapData(MapDataInfo mapDataInfo, final TaskResultHandler resultHandler)
    {
        final LoadSheetTask sheetTask= new LoadSheetTask(
                MessageCreator.createMessage("mappingeditor.labelLoadingSheet"), 
                mapDataInfo.getConfigProperties().getProperty(PROP_SHEET_FILE));
        
        prepareForTask(sheetTask);
        
        new Thread()
        {
            public void run()
            {
                try
                {
                    sheetTask.startAndWait();
                    cleanTask();
                    
                    if (resultHandler != null)
                    {
                        resultHandler.completed(sheetTask);
                    }
                }
                catch (TaskException e)
                {
                    cleanTask();
                    
                    if (resultHandler != null)
                    {
                        // A cancel is told apart from an error only by the task's canceled flag;
                        // every other TaskException goes to exceptionOccurred.
                        if (sheetTask.isCanceled())
                        {
                            resultHandler.canceled(sheetTask);
                        }
                        else
                        {
                            resultHandler.exceptionOccurred(sheetTask, e);
                        }
                    }
                    else
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    
    protected void setMappingManager(MappingManager mappingManager)
    {
        this.mappingManager= mappingManager;
    }
    
    /**
     * Removes the mappings at the current selection, but only when the manager reports that some
     * of them can be removed; with no selection it does nothing.
     */
    protected void removeMappings()
    {
        if (mappingManager == null)
        {
            return;
        }
        
        SingleMapLocation mapLocation= mapLocationModel.getMapLocation();
        if (mapLocation != null && mappingManager.existsRemovableMappings(fromSide, mapLocation))
        {
            mappingManagerFunction.removeMappings(fromSide, mapLocation);
        }
    }
    
    /**
     * Opens editing for the mappings at the current selection only when the manager reports
     * editable ones; otherwise it does nothing.
     */
    protected void editMappings()
    {
        if (mappingManager == null)
        {
            return;
        }
        
        SingleMapLocation mapLocation= mapLocationModel.getMapLocation();
        if (mapLocation != null && mappingManager.existsEditableMappings(fromSide, mapLocation))
        {
            mappingManagerFunction.editMappings(fromSide, mapLocation);
        }
    }

    public Component getComponent()
    {
        return mainPanel;
    }
    
    /**
     * Records the path for setKeyFilename before loading, so the path is kept even when loading
     * throws.
     */
    public void loadFromExcel(String filePath) throws IOException
    {
        this.filePath = filePath;
        excelLoader.loadExcel(filePath);
    }
    
    /**
     * Connects one sheet pane to this editor pane and appends it as a tab. Because the pane is
     * added to sheetPanes right before addTab, list index and tab index stay equal.
     */
    private void addSheetTab(String name, MappingCellPane pane)
    {
        sheetPanes.add(pane);
        pane.addSelectionListener(this);
        pane.setAutoscrolls(true);
        // The Delete key removes the mappings at the current selection, on key release.
        pane.addKeyListener(new KeyAdapter()
        {
            
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    removeMappings();
                }
            }
            
        });
        pane.addMouseListener(new MouseAdapter()
        {
            
            public void mouseClicked(MouseEvent e)
            {
                // A double click publishes the mappings found at the current selection as a
                // MappingModel, so other panes can show them.
                if (e.getClickCount() == 2 && mapLocationModel != null)
                {
                    SingleMapLocation mapLocation= mapLocationModel.getMapLocation();

                    Mapping[] mappings= mappingManagerFunction.getMappings(isFrom(), mapLocation);
                    if (mappings != null)
                    {
                        fireMappingsSelected(mappings);
                    }
                }
            }

        });
        
        new SheetPopupMenuSupport(pane, popupMenu);
        
        // Accepts copy drops. The shared listener turns a dropped map location into a mapping on
        // the cell under the pointer.
        new DropTarget(pane, DnDConstants.ACTION_COPY, dropTargetListener, true);
        
        applyCellRenderers(pane);
        
        
        // The scroll pane, not the grid, becomes the tab content.
        JScrollPane scrollPane= new JScrollPane(pane);
        
        tabbedPane.addTab(name, scrollPane);
    }

    /**
     * Loads the first sheet of a CSV file into one new tab named after the file. Failures are
     * printed and reported as false rather than thrown, so loadSheet cannot tell a CSV failure
     * from success.
     */
    public boolean loadCSV(String filePath)
    {
        this.filePath = filePath;
        
        try
        {
            this.book= createBookFromCSV(filePath);
            StyledSheet styledSheet= new GeneralGridStyledSheetCreator(book.getSheet(0)).createSheet();
            currentPane= new MyMappingCellPane(styledSheet, fromSide);
            currentPane.setDefaultRenderer(locationRenderer);
            addSheetTab(new File(filePath).getName(), currentPane);
            
            // ペインの選択
            tabbedPane.setSelectedIndex(0);
            refreshCurrentPane();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        
        repaint();
        
        return true;
    }
    
    /**
     * Needs rootMapping to be set. rawValue is true when the side's effective value import mode is
     * 0. An IOException passes through as it is; any other failure is wrapped in an IOException
     * that carries the localized load message and keeps the original as its cause.
     */
    protected Book createBookFromExcel(String filePath) throws IOException
    {
        boolean rawValue= ((SheetMapDataInformation)rootMapping.getMapDataInformation(isFrom())).getEffectiveValueImportMode()
            == 0;
        try
        {
            Workbook workbook= WorkbookFactory.create(new FileInputStream(filePath));
            return new POIExcelBookLoader(workbook, false, rawValue).getBook();
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            IOException ioException= new IOException(MessageCreator.createMessage("mappingcommon.errFailedToLoadExcel") + " : " + e.getMessage());
            ioException.initCause(e);
            throw ioException;
        }
    }
    
    /**
     * Builds a one-sheet Book from the parsed CSV and names the sheet after the file, for example
     * "sales.csv" for any path that ends in that file name.
     */
    protected Book createBookFromCSV(String filePath) throws IOException
    {
        Sheet sheet= SheetParser.parseCSV(new FileReader(filePath));
        
        File csvFile= new File(filePath);
        Book newBook= new Book();
        newBook.addSheet(csvFile.getName(), sheet);
        
        return newBook;
    }
    
    /**
     * Picks the loader from the text after the last dot, ignoring case. "report.XLSX" gives "XLSX"
     * and goes to Excel. A name with no dot gives "" and goes to CSV, as does any other extension.
     */
    protected Book createBook(String sheetFile) throws IOException
    {
        String extension= "";
        int p= sheetFile.lastIndexOf('.');
        if (p != -1)
        {
            extension= sheetFile.substring(p + 1);
        }
        
        if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx"))
        {
            return createBookFromExcel(sheetFile);
        }
        else
        {
            return createBookFromCSV(sheetFile);
        }
    }

    private void applyCellRenderers(MappingCellPane pane)
    {
        if (pane == null)
        {
            return;
        }
        Iterator keys= cellRenderers.keySet().iterator();
        while (keys.hasNext())
        {
            keys.next();
        }
    }
    
    public void repaint()
    {
        mainPanel.repaint();
    }
    
    public String getId()
    {
        return ID;
    }

    /**
     * Returns a new pane with the same type manager and side; it still needs its own init.
     */
    public EditorCore newInstance()
    {
        return new SheetPane(mapDataTypeManager, fromSide);
    }
    
    public MapDataTypeManager getMapDataTypeManager()
    {
        return mapDataTypeManager;
    }
    
    /**
     * Stores the path first, so getMapDataInfo reports it even when loading fails. It uses the
     * same extension rule as createBook, but fills the visible tabs instead of returning a Book.
     */
    public void loadSheet(String sheetFile) throws IOException
    {
        this.sheetFilePath= sheetFile;
        
        String extension= "";
        int p= sheetFile.lastIndexOf('.');
        if (p != -1)
        {
            extension= sheetFile.substring(p + 1);
        }
        
        if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx"))
        {
            loadFromExcel(sheetFile);
        }
        else
        {
            loadCSV(sheetFile);
        }
    }

    
    /**
     * A root mapping change replaces the root and refreshes every pane. Any other event on a
     * mapping model only refreshes the panes' caches.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type)
    {
        if (type.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED))
        {
            MappingModel mappingModel= (MappingModel)model;
            setRootMapping(((RootMapping)mappingModel.getMapping()));
        }
        else if (model.isModelTypeSupported(MappingModel.TYPE))
        {
            updateCaches();
        }
    }

    public void modelSelectionChanged(Object source, Model model)
    {
        // Selections fired by this pane come back through the same manager; returning here keeps
        // them from being applied again.
        if (source == this)
        {
            return;
        }
        
        if (model.isModelTypeSupported(MappingModel.TYPE))
        {
            MappingModel mappingModel= (MappingModel)model;
            selectMappedCells(mappingModel.getMappings());
        }
    }
    
    /**
     * Collects the sheet locations of the given mappings: plain single sheet locations, sheet
     * children of composite locations, and sheet repeat locations. It then selects those that lie
     * on the current pane's sheet and fit inside its grid.
     */
    private void selectMappedCells(Mapping[] mappings)
    {
        List mapLocationList= new ArrayList(mappings.length);
        for (int i= 0; i < mappings.length; i++)
        {
            Mapping mapping= mappings[i];
            if (mapping.getMappingType() == Mapping.TYPE_SINGLE)
            {
                SingleMapLocation mapLocation= ((SingleMapping)mapping).getMapLocation(isFrom());
                if (mapLocation instanceof SingleSheetMapLocation)
                {
                    mapLocationList.add(mapLocation);
                }
                else if (mapLocation instanceof CompositeMapLocation)
                {
                    CompositeMapLocation compositeMapLocation= (CompositeMapLocation)mapLocation;
                    int childCount= compositeMapLocation.getChildCount();
                    for (int j= 0; j < childCount; j++)
                    {
                        SingleMapLocation child= compositeMapLocation.getChild(j);
                        if (child instanceof SingleSheetMapLocation)
                        {
                            mapLocationList.add(child);
                        }
                    }
                }
            }
            else if (mapping.getMappingType() == Mapping.TYPE_REPEAT)
            {
                RepeatMapLocation mapLocation= ((RepeatMapping)mapping).getRepeatMapLocation(isFrom());
                if (mapLocation instanceof SheetRepeatMappingInformation)
                {
                    mapLocationList.add(mapLocation);
                }
            }
        }
        
        
        // The list is built before this check, so with no current pane the collected locations are
        // simply dropped.
        if (currentPane == null)
        {
            return;
        }
        currentPane.clearSelectedCells();
        
        int layoutSize= mapLocationList.size();
        for (int i= 0; i < layoutSize; i++)
        {
            Object mapLocation= mapLocationList.get(i);
            if (mapLocation instanceof SingleSheetMapLocation)
            {
                SingleSheetMapLocation sheetMapLocation= (SingleSheetMapLocation)mapLocation;
                if (currentPane.getSheetNumber() != sheetMapLocation.getSheetNumber())
                {
                    continue;
                }
                
                int sRow= sheetMapLocation.getRow();
                int sColumn= sheetMapLocation.getColumn();
                // The end cell is the start plus size minus one: a location at row 2 with row size
                // 3 covers rows 2 to 4.
                int eRow= sRow + sheetMapLocation.getRowSize() - 1;
                int eColumn= sColumn + sheetMapLocation.getColumnSize() - 1;
                
                // Locations that reach outside the loaded grid are skipped instead of selected.
                if (sRow < 0 || sColumn < 0 || eRow >= currentPane.getStyledSheet().getRowCount() || eColumn >= currentPane.getStyledSheet().getColumnCount())
                {
                    continue;
                }
                
                // Only the first entry of the list receives focus and scrolling. If that entry is
                // on another sheet or out of bounds, no entry is focused.
                if (i == 0)
                {
                    currentPane.setFocusedCell(sRow, sColumn);
                    Rectangle cellBounds= currentPane.getCellBounds(sRow, sColumn);
                    currentPane.scrollRectToVisible(cellBounds);
                    
                }
                currentPane.selectRange(sRow, sColumn, eRow, eColumn, false);
            }
            else if (mapLocation instanceof SheetRepeatMappingInformation)
            {
                SheetRepeatMappingInformation sheetMapLocation= (SheetRepeatMappingInformation)mapLocation;
                if (currentPane.getSheetNumber() != sheetMapLocation.getSheetNumber())
                {
                    continue;
                }
                
                int sRow= sheetMapLocation.getStartRow();
                int sColumn= sheetMapLocation.getStartColumn();
                // Repeat locations use their maximum sizes, so the whole area the repeat may fill
                // is highlighted.
                int eRow= sRow + sheetMapLocation.getMaxRowSize() - 1;
                int eColumn= sColumn + sheetMapLocation.getMaxColumnSize() - 1;
                
                if (sRow < 0 || sColumn < 0 || eRow >= currentPane.getStyledSheet().getRowCount() || eColumn >= currentPane.getStyledSheet().getColumnCount())
                {
                    continue;
                }
                
                if (i == 0)
                {
                    currentPane.setFocusedCell(sRow, sColumn);
                    Rectangle cellBounds= currentPane.getCellBounds(sRow, sColumn);
                    currentPane.scrollRectToVisible(cellBounds);
                    
                }
                currentPane.selectRange(sRow, sColumn, eRow, eColumn, false);
            }
            
        }
    }
    
    private void fireMappingsSelected(Mapping[] mappings)
    {
        MappingModel model= new MappingModel(mappings);
        getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
    }
    
    /**
     * After the root changes, the panes are brought up to date and then the current selection is
     * published again against the new root.
     */
    private void setRootMapping(RootMapping rootMapping)
    {
        this.rootMapping= rootMapping;
        updateCaches();
        selectionChanged(currentPane);
    }

    /**
     * A pane that still holds an older root is given the new one; a pane that already has it only
     * rebuilds its cache. With no root, nothing is done.
     */
    private void updateCaches()
    {
        if (rootMapping == null)
        {
            return;
        }
        
        for (int i= 0; i < sheetPanes.size(); i++)
        {
            MappingCellPane pane= (MappingCellPane)sheetPanes.get(i);
            if (pane.getRootMapping() != rootMapping)
            {
                pane.setRootMapping(rootMapping);
            }
            else
            {
                pane.updateCache();
            }
        }
    }
    
    /**
     * The tab index of the current pane, or -1 when there is none. Excel panes get sheet numbers
     * from a counter that counts only the tabs added, so both numbers agree: sheets A, hidden B
     * and C give A=0 and C=1.
     */
    public int getCurrentSheetNumber()
    {
        return sheetPanes.indexOf(currentPane);
    }
    
    public void setCurrentSheetNumber(int index)
    {
        tabbedPane.setSelectedIndex(index);
        refreshCurrentPane();
    }
    
    public MappingCellPane getCurrentPane()
    {
        return currentPane;
    }
    
    public int getSheetCount()
    {
        return sheetPanes.size();
    }
    
    public String getSheetName(int sheetNumber)
    {
        return tabbedPane.getTitleAt(sheetNumber);
    }
    
    public MappingCellPane getMappingCellPane(int sheetNumber)
    {
        return (MappingCellPane)sheetPanes.get(sheetNumber);
    }

    /**
     * fromSide decides which location is the "from" argument. Several applicable creators open a
     * menu at the drop point with one item per creator; exactly one creates the mapping at once;
     * none does nothing.
     */
    public void createMappingWhenDropped(DropTargetDropEvent event, SingleMapLocation cellLocation, SingleMapLocation draggedLocation)
    {
        SingleMapLocation fromLocation, toLocation;
        if (fromSide)
        {
            fromLocation= cellLocation;
            toLocation= draggedLocation;
        }
        else
        {
            fromLocation= draggedLocation;
            toLocation= cellLocation;
        }

        MappingCreator[] mappingCreators= mappingManagerFunction.getAvailableMappingCreators(fromLocation, toLocation);
        
        if (mappingCreators.length > 1)
        {
            ActionListener listener= null;

            dropPopupMenu.removeAll();
            
            for (int i= 0; i < mappingCreators.length; i++)
            {
                final MappingCreator mappingCreator= mappingCreators[i];
                listener= new ActionListener()
                {
                    
                    public void actionPerformed(ActionEvent e)
                    {
                        // Runs only when the user picks this creator from the drop menu, after
                        // drop has already reported completion.
                        addMapping(mappingCreator, fromLocation, toLocation);
                    }
                    
                };
                
                JMenuItem item= new JMenuItem(mappingCreator.getName());
                item.addActionListener(listener);
                
                dropPopupMenu.add(item);
            }
            
            Point p= event.getLocation();
            dropPopupMenu.show(currentPane, p.x, p.y);
        }
        else if (mappingCreators.length == 1)
        {
            addMapping(mappingCreators[0], fromLocation, toLocation);
        }
    }

    private void addMapping(MappingCreator mappingCreator, SingleMapLocation fromLocation, SingleMapLocation toLocation)
    {
        mappingManagerFunction.addMapping(mappingCreator, fromLocation, toLocation);
    }
    
    /**
     * Works on the first selected range only to check that something is selected; the mappings
     * come from the selection model. A dialog asks for row and column offsets. When both are 0 or
     * the dialog is cancelled, nothing happens. Otherwise the command moves the chosen mappings
     * together with their non-root ancestors and all descendants.
     */
    protected void moveMappedCells()
    {
        Iterator it= getCurrentPane().getSelectedRanges();
        if (!it.hasNext())
        {
            return;
        }
        
        SheetRange range= (SheetRange)it.next();
        SingleMapLocation fromMapLocation= mapLocationModel.getMapLocation();
        
        Mapping[] mappings= mappingManager.getEditableMappings(fromSide, fromMapLocation);
        if (mappings == null || mappings.length == 0)
        {
            return;
        }
        
        movePanel.setRowOffset(0);
        movePanel.setColumnOffset(0);
        
        FormValidationOKCancelDialog dlg= new FormValidationOKCancelDialog(
                (Frame)getRootWindow(), 
                MessageCreator.createMessage("mappingeditor.menuMoveMappedCells"), 
                movePanel);
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.show();
        
        if (!dlg.isAccepted())
        {
            return;
        }
        
        int rowOffset= movePanel.getRowOffset();
        int columnOffset= movePanel.getColumnOffset();
        if (rowOffset == 0 && columnOffset == 0)
        {
            return;
        }
        
        List mappingList= new ArrayList();
        for (int i= 0; i < mappings.length; i++)
        {
            Mapping mapping= mappings[i];
            Mapping temp= mapping;
            // ルートマッピング(種別1)に達するまで親をたどる
            while (temp.getMappingType() != Mapping.TYPE_ROOT && !mappingList.contains(temp))
            {
                mappingList.add(temp);
                
                if (temp instanceof MappingContainer)
                {
                    collectChildMappings((MappingContainer)temp, mappingList);
                }
                
                temp= temp.getParent();
            }
        }
        
        Mapping[] targetMappings= (Mapping[])mappingList.toArray(new Mapping[mappingList.size()]);
        
        MoveMappedCellCommand command= new MoveMappedCellCommand(this, targetMappings, fromSide, rowOffset, columnOffset);
        executeCommand2(command);
    }

    /**
     * Depth-first: each child is added before its own children are visited. A child that is
     * already in the list is not added again, but its subtree is still visited.
     */
    private void collectChildMappings(MappingContainer container, List list)
    {
        int childCount= container.getChildCount();
        for (int i= 0; i < childCount; i++)
        {
            Mapping child= container.getChild(i);
            if (!list.contains(child))
            {
                list.add(child);
            }
            
            if (child instanceof MappingContainer)
            {
                collectChildMappings((MappingContainer)child, list);
            }
        }
    }
    
    
    /**
     * Makes the focused cell the key cell for this side, recording the tab index, row, column and
     * the cell's current text. The filter has a single slot, so this replaces a key filename too.
     * A negative row or column leaves everything unchanged.
     */
    private void setKeyCell()
    {
        MappingCellPane pane= getCurrentPane();
        int sheetNumber= getCurrentSheetNumber();
        CellPosition cellPosition= pane.getFocusedCell();
        if (cellPosition.getRow() >= 0 && cellPosition.getColumn() >= 0)
        {
            int row= cellPosition.getRow();
            int column= cellPosition.getColumn();
            SheetKeyCell keyCell= new SheetKeyCell(sheetNumber, row, column, pane.getStyledSheet().getValue(cellPosition.getRow(), cellPosition.getColumn()));
            
            ((SheetMapDataInformation)rootMapping.getMapDataInformation(isFrom())).setSheetFilter(keyCell);
            // Repainting lets MyMappingCellPane draw the dashed outline around the new key cell.
            pane.revalidate();
            pane.repaint();
        }
    }
    
    /**
     * Clears the side's sheet filter whatever its kind; the popup enables this item only while a
     * key cell is set.
     */
    private void clearKeyCell()
    {
        ((SheetMapDataInformation)rootMapping.getMapDataInformation(isFrom())).setSheetFilter(null);
        getCurrentPane().revalidate();
        getCurrentPane().repaint();
    }
    
    /**
     * Asks for a key filename. The default answer is the loaded file's name, or the existing key
     * filename when there is one. Cancelling returns null and leaves the filter unchanged; any
     * other answer replaces the current filter.
     */
    private void setKeyFilename()
    {
        SheetMapDataInformation mapDataInformation= (SheetMapDataInformation)rootMapping.getMapDataInformation(isFrom());
        SheetFilter sheetFilter= mapDataInformation.getSheetFilter();
        
        String sheetFile= URIUtils.getFileName(filePath);
        if (sheetFilter instanceof SheetKeyFilename)
        {
            sheetFile= ((SheetKeyFilename)sheetFilter).getFilename();
        }
        
        
        String input= (String)JOptionPane.showInputDialog(
                getRootWindow(), 
                MessageCreator.createMessage("mappingeditor.labelFilename") + " : ", 
                MessageCreator.createMessage("mappingeditor.labelKeyFilename"),
                JOptionPane.INFORMATION_MESSAGE, 
                null, 
                null, 
                sheetFile);
        if (input == null)
        {
            return;
        }
        
        mapDataInformation.setSheetFilter(new SheetKeyFilename(input));
    }
    
    /**
     * Sets the filter to null exactly as clearKeyCell does; the popup enables it only while the
     * filter is a key filename.
     */
    private void clearKeyFilename()
    {
        ((SheetMapDataInformation)rootMapping.getMapDataInformation(isFrom())).setSheetFilter(null);
        getCurrentPane().revalidate();
        getCurrentPane().repaint();
    }
    
    /**
     * The model is cleared before any check, so events ignored below still leave it empty, during
     * a drag for example. For the current pane with a root mapping, it shows the focused cell's
     * value and position, stores each selected range, publishes the model and then tells the
     * optional listener.
     */
    public void selectionChanged(SelectableGridCellPane cellPane)
    {
        mapLocationModel.clearRanges();
        
        if (currentPane == null || currentPane != cellPane || currentPane.getRootMapping() == null)
        {
            return;
        }
        
        if (dragActive)
        {
            return;
        }
        
        CellPosition cellPosition= cellPane.getFocusedCell();
        if (cellPosition == null)
        {
            valueField.setText("");
            positionLabel.setText("");
        }
        else
        {
            valueField.setText(cellPane.getStyledSheet().getValue(cellPosition.getRow(), cellPosition.getColumn()));
            // SheetUtils turns the zero-based row and column into the position text shown in the
            // label.
            positionLabel.setText(SheetUtils.getCellPositionString(cellPosition.getRow(), cellPosition.getColumn()));
        }

        for (Iterator it= currentPane.getSelectedRanges(); it.hasNext();)
        {
            SheetRange range= (SheetRange)it.next();
            mapLocationModel.addRange(range);
        }
        
        getParent().getModelSelectionManager().fireModelSelectionChanged(this, mapLocationModel);
        
        if (cellSelectionListener != null)
        {
            cellSelectionListener.selectionChanged(cellPane);
        }
    }

    public void setCellRenderer(Class mappingClass, LocationRenderer renderer)
    {
        cellRenderers.put(mappingClass, renderer);
        applyCellRenderers(currentPane);
    }

    public MapValueAccessor getCurrentMapValueAccessor()
    {
        return getMapValueAccessor(getMapDataInfo());
    }
    
    
    /**
     * Builds a new Book from the file named in the info on every call, using the same extension
     * rule as createBook. Returns null when the file cannot be read.
     */
    public MapValueAccessor getMapValueAccessor(MapDataInfo mapDataInfo)
    {
        String sheetFilePath= mapDataInfo.getConfigProperties().getProperty(PROP_SHEET_FILE);
        try
        {
            Book book;
            
            book= createBook(sheetFilePath);
            
            return new SheetMapValueAccessor(book);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public void showMapResult(MapValueAccessor mapValueAccessor,
            ClassifiedErrorList warningList)
    {
    }

    public GridCellSelectionListener getCellSelectionListener()
    {
        return cellSelectionListener;
    }

    public void setCellSelectionListener(GridCellSelectionListener cellSelectionListener)
    {
        this.cellSelectionListener = cellSelectionListener;
    }

    public Book getBook()
    {
        return book;
    }

    /**
     * 選択されているタブのペインを現在のペインにします。
     */
    private void refreshCurrentPane()
    {
        // The selected tab index picks the pane. currentPane is set before selectionChanged runs,
        // because selectionChanged ignores any pane that is not current. With no tabs, the index
        // is -1 and currentPane becomes null.
        if (sheetPanes == null)
        {
            return;
        }
        
        int index= tabbedPane.getSelectedIndex();
        if (index != -1)
        {
            currentPane= (MappingCellPane)sheetPanes.get(index);
            currentPane.updateCache();
            
            updateDisplayName();
            
            selectionChanged(currentPane);
            
            scaleComboBox.setGridCellPane(currentPane);
        }
        else
        {
            currentPane= null;
        }
    }

    /**
     * Reads from the Book, not from the panes, so the location's sheet number indexes book sheets.
     * Any location that is not a single sheet location gives null.
     */
    public String getMapLocationValue(SingleMapLocation singleMapLocation)
    {
        if (singleMapLocation instanceof SingleSheetMapLocation)
        {
            SingleSheetMapLocation sheetMapLocation= (SingleSheetMapLocation)singleMapLocation;
            Sheet sheet= book.getSheet(sheetMapLocation.getSheetNumber());
            return sheet.getValue(sheetMapLocation.getRow(), sheetMapLocation.getColumn());
        }

        return null;
    }
    
    /**
     * An empty SequenceCommand is not run and gives false. Execution or permission failures are
     * printed, shown in an error dialog and also give false; true means the editor accepted the
     * command.
     */
    private boolean executeCommand2(Command command)
    {
        if (command instanceof SequenceCommand)
        {
            if (((SequenceCommand)command).getCommandCount() == 0)
            {
                return false;
            }
        }

        try
        {
            getParent().executeCommand(command);
            return true;
        }
        catch (CommandExecutionException e)
        {
            e.printStackTrace();
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (UnpermittedCommandException e)
        {
            e.printStackTrace();
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
        
        return false;
    }

    public DataValidator getDataValidator()
    {
        return null;
    }

    public DataRepairerManager getDataRepairerManager()
    {
        return null;
    }
    
    /**
     * Progress runs with no defined length and cannot be cancelled; the actual work is loadSheet
     * on the calling thread.
     */
    private class LoadSheetTask extends Task
    {
        private String sheetFile;
        
        public LoadSheetTask(String name, String sheetFile)
        {
            setCancelable(false);
            setName(name);
            this.sheetFile= sheetFile;
        }
        
        protected void performTask() throws TaskCanceledException, Exception
        {
            if (getStatusHandler() != null)
            {
                getStatusHandler().setIndeterminate(true);
                getStatusHandler().setCurrentStatus(MessageCreator.createMessage("common.msgNowProcessing"));
            }
            
            loadSheet(sheetFile);
        }
    }
    
    private interface ExcelLoader
    {
        public void loadExcel(String filePath) throws IOException;
    }
    
    /**
     * Rebuilds every tab from the workbook. Old panes are dropped first so the new sheets replace
     * them.
     */
    private class POIExcelLoader implements ExcelLoader
    {
        public void loadExcel(String filePath) throws IOException
        {
            try
            {
                currentPane= null;
                int sheetNumber= 0;
                tabbedPane.removeAll();
                sheetPanes.clear();
                
                Workbook workbook= WorkbookFactory.create(new FileInputStream(filePath));
                List sheetNameList= new ArrayList(5);
                int sheetCount= workbook.getNumberOfSheets();
                // Hidden sheets and sheets whose pane has no rows get no tab, and the sheet number
                // counter advances only for tabs that are added.
                for (int i= 0; i < sheetCount; i++)
                {
                    org.apache.poi.ss.usermodel.Sheet sheet= workbook.getSheetAt(i);
                    if (workbook.isSheetHidden(i))
                    {
                        continue;
                    }
                    
                    StyledSheet styledSheet= new MyExcelSheetCreator(workbook, sheet).createSheet();
                    MappingCellPane pane= new MyMappingCellPane(styledSheet, fromSide);
                    pane.setDefaultRenderer(locationRenderer);
                    
                    if (pane.getRowCount() > 0)
                    {
                        pane.setSheetNumber(sheetNumber++);
                        addSheetTab(workbook.getSheetName(i), pane);
                        sheetNameList.add(workbook.getSheetName(i));
                    }
                }
                
                // The Book comes from the whole workbook after the tabs are built; the first tab
                // is selected only when that Book has sheets.
                POIExcelBookLoader loader= new POIExcelBookLoader(workbook);
                book= loader.getBook();
                
                if (book.getSheetCount() > 0)
                {
                    tabbedPane.setSelectedIndex(0);
                    refreshCurrentPane();
                }
            }
            catch (IOException e)
            {
                // Stack traces print only when the DEBUG system property is set. The exception
                // still reaches the caller as an IOException; other failures are wrapped with the
                // localized message and the original cause.
                if (System.getProperty("DEBUG") != null)
                {
                    e.printStackTrace();
                }
                throw e;
            }
            catch (Exception e)
            {
                if (System.getProperty("DEBUG") != null)
                {
                    e.printStackTrace();
                }
                
                IOException ioException= new IOException(MessageCreator.createMessage("mappingcommon.errFailedToLoadExcel") + " : " + e.getMessage());
                ioException.initCause(e);
                throw ioException;
            }
            
            repaint();
        }

    }
    
    /**
     * Hands cell painting to the mapping manager's renderer for the location. Returns null when
     * there is no manager or no renderer for that kind of location.
     */
    private class LocationRendererImpl implements LocationRenderer
    {
        public Component getComponent(MappingCellPane pane, int row, int column, Mapping mapping, SingleMapLocation mapLocation, boolean isFocused)
        {
            if (mappingManager == null)
            {
                return null;
            }
            
            MapLocationRenderer renderer= mappingManager.getMapLocationRenderer(mapLocation);
            if (renderer == null)
            {
                return null;
            }
            else
            {
                return renderer.getRendererComponent(pane, mapping, mapLocation, isFocused);
            }
        }
    }
    
    /**
     * Chooses one editor for a set of mappings by counting how many kinds appear. Two single sheet
     * mappings give the sheet editor. A sheet mapping next to a fixed-value mapping counts two
     * kinds and gives null. Two repeat mappings count one kind, yet give null because the repeat
     * editor requires exactly one mapping. Any unknown single location or mapping type also gives
     * null.
     */
    private class MapLocationEditorManager
    {
        /**
         * Each editor is created once per pane and handed out again on every call.
         */
        FixedValueLocationEditor fixedValueEditor= new FixedValueLocationEditor();
        PropertyValueLocationEditor propertyValueEditor= new PropertyValueLocationEditor();
        SheetLocationEditor sheetEditor= new SheetLocationEditor();
        SheetRepeatMapLocationEditor repeatEditor= new SheetRepeatMapLocationEditor();
        
        
        public MapLocationEditor getEditorFor(Mapping[] mappings)
        {
            int editorCount= 0;
            boolean sheetMapping= false;
            boolean fixedValueMapping= false;
            boolean repeatMapping= false;
            boolean propertyValueMapping= false;
            
            for (int j= 0; j < mappings.length; j++)
            {
                Mapping mapping= mappings[j];
                if (mapping.getMappingType() == Mapping.TYPE_SINGLE)
                {
                    SingleMapLocation mapLocation= ((SingleMapping)mapping).getMapLocation(isFrom());
                    if (mapLocation instanceof SingleSheetMapLocation)
                    {
                        if (!sheetMapping)
                        {
                            sheetMapping= true;
                            editorCount++;
                        }
                    }
                    else if (mapLocation instanceof FixedValueMapLocation)
                    {
                        if (!fixedValueMapping)
                        {
                            fixedValueMapping= true;
                            editorCount++;
                        }
                    }
                    else if (mapLocation instanceof PropertyValueMapLocation)
                    {
                        if (!propertyValueMapping)
                        {
                            propertyValueMapping= true;
                            editorCount++;
                        }
                    }
                    else
                    {
                        // 認識できないSingleMappingを含む場合はnullを返す
                        return null;
                    }
                }
                else if (mapping.getMappingType() == Mapping.TYPE_REPEAT)
                {
                    if (!repeatMapping)
                    {
                        repeatMapping= true;
                        editorCount++;
                    }
                }
                else
                {
                    return null;
                }
            }
            
            if (editorCount != 1)
            {
                return null;
            }
            
            if (sheetMapping)
            {
                return sheetEditor;
            }
            if (fixedValueMapping)
            {
                return fixedValueEditor;
            }
            if (propertyValueMapping)
            {
                return propertyValueEditor;
            }
            if (repeatMapping && mappings.length == 1)
            {
                return repeatEditor;
            }
            
            return null;
        }
    }
    
    /**
     * Form shown when a sheet source is chosen. The file panel offers CSV and Excel filters and
     * also serves as the validator. The MapDataInfo it returns has no type id and carries only the
     * path under PROP_SHEET_FILE, which loadMapData reads later.
     */
    private static class SheetComponentAndValidator implements ComponentAndValidator
    {
        private JPanel panel;
        private FileSelectionPanel fileSelectionPanel;
        
        public SheetComponentAndValidator()
        {
            panel= new JPanel(new BorderLayout(5, 5));
            
            JPanel descPanel= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            descPanel.add(new JLabel("Excel/CSV : "));
            
            fileSelectionPanel= new FileSelectionPanel();
            fileSelectionPanel.addChoosableFileFilter(new GeneralFileFilter("CSV File(*.csv)", "csv"));
            fileSelectionPanel.addChoosableFileFilter(new ExcelFileFilter());
            
            panel.add(descPanel, BorderLayout.NORTH);
            panel.add(fileSelectionPanel, BorderLayout.CENTER);
        }

        
        public Component getComponent()
        {
            return panel;
        }

        
        public FormValidator getFormValidator()
        {
            return fileSelectionPanel;
        }

        
        public MapDataInfo getMapDataInfo()
        {
            MapDataInfo ret= new MapDataInfo();
            
            ret.getConfigProperties().setProperty(PROP_SHEET_FILE, fileSelectionPanel.getFileString());
            
            return ret;
        }

        
        public void setMapDataInfo(MapDataInfo mapDataInfo)
        {
            fileSelectionPanel.setFileString(mapDataInfo.getConfigProperties().getProperty(PROP_SHEET_FILE));
        }


        public boolean isEnabled()
        {
            return fileSelectionPanel.isEnabled();
        }


        public void setEnabled(boolean enabled)
        {
            fileSelectionPanel.setEnabled(enabled);
        }
        
    }
    
    private class SheetPopupMenuSupport extends PopupMenuSupport
    {
        public SheetPopupMenuSupport(Component component, JPopupMenu popupMenu)
        {
            setComponent(component);
            setPopupMenu(popupMenu);
        }
        
        /**
         * A right click on a cell outside every selected range moves the focus there; a click
         * inside a selection keeps it. Item states are then worked out from the selection and the
         * side's filter, and extensions may update their own items. With no current pane, no menu
         * is shown.
         */
        protected boolean popupMenuShowing(MouseEvent e)
        {
            if (SheetPane.this.currentPane == null)
            {
                return false;
            }
            
            Point p= e.getPoint();
            CellPosition clickPosition= SheetPane.this.currentPane.getCellPositionAt((int)p.getX(), (int)p.getY());
            boolean no= clickPosition != null;
            Iterator it= SheetPane.this.currentPane.getSelectedRanges();
            while (no && it.hasNext())
            {
                SheetRange range= (SheetRange)it.next();
                if (range.contains(clickPosition.getRow(), clickPosition.getColumn()))
                {
                    no= false;
                    break;
                }
            }
            if (no)
            {
                SheetPane.this.currentPane.setFocusedCell(clickPosition.getRow(), clickPosition.getColumn());
            }
            
            SingleMapLocation fromLocation= mapLocationModel.getMapLocation();
            
            // 編集不可なセルを編集するメニューの無効化
            editMappingItem.setEnabled(mappingManager.existsEditableMappings(fromSide, fromLocation));
            moveCellItem.setEnabled(mappingManager.existsEditableMappings(fromSide, fromLocation));
            
            // 編集できない場合
            if (!mappingManager.isEditable())
            {
                setKeyCellItem.setEnabled(false);
                setKeyFilenameItem.setEnabled(false);
                
                clearKeyCellItem.setEnabled(false);
                clearKeyFilenameItem.setEnabled(false);
            }
            else
            {
                SheetMapDataInformation mapDataInformation= (SheetMapDataInformation)rootMapping.getMapDataInformation(isFrom());
                if (mapDataInformation.getSheetFilter() instanceof SheetKeyCell)
                {
                    clearKeyCellItem.setEnabled(true);
                }
                else
                {
                    clearKeyCellItem.setEnabled(false);
                }
                
                if (mapDataInformation.getSheetFilter() instanceof SheetKeyFilename)
                {
                    clearKeyFilenameItem.setEnabled(true);
                }
                else
                {
                    clearKeyFilenameItem.setEnabled(false);
                }
            }
            
            // マッピングを削除できない場合
            removeMappingItem.setEnabled(mappingManager.existsRemovableMappings(fromSide, fromLocation));
            
            
            Object[] extensions= popupExtensionPoint.getExtensions();
            for (int j= 0; j < extensions.length; j++)
            {
                Object extension= extensions[j];
                if (extension instanceof PopupMenuExtension)
                {
                    ((PopupMenuExtension)extension).updateMenus(this, this);
                }
            }
            
            
            return true;
        }
    }


    /**
     * Collects selected ranges and turns them into a location only when asked. One range gives a
     * single location; several give a composite with one child per range. The result is cached
     * through setMapLocation until clearRanges runs.
     */
    private class SheetMapLocationModel extends MapLocationModel
    {
        private List pendingRanges;
        
        public SheetMapLocationModel()
        {
            pendingRanges= new ArrayList(2);
        }

        void clearRanges()
        {
            pendingRanges.clear();
            setMapLocation(null);
        }
        
        void addRange(SheetRange range)
        {
            pendingRanges.add(range);
        }
        
        public SingleMapLocation getMapLocation()
        {
            SingleMapLocation mapLocation= super.getMapLocation();
            if (mapLocation != null)
            {
                return mapLocation;
            }
            
            if (pendingRanges.isEmpty())
            {
                return null;
            }
            
            if (pendingRanges.size() == 1)
            {
                mapLocation= toMapLocation((SheetRange)pendingRanges.get(0));
            }
            else
            {
                DefaultCompositeMapLocation compMapLocation= new DefaultCompositeMapLocation();
                int rangeCount= pendingRanges.size();
                for (int i= 0; i < rangeCount; i++)
                {
                    compMapLocation.addChild(toMapLocation((SheetRange)pendingRanges.get(i)));
                }
                
                mapLocation= compMapLocation;
            }
            
            setMapLocation(mapLocation);
            
            return mapLocation;
        }
        
        private SingleMapLocation toMapLocation(SheetRange range)
        {
            int row= range.getRow();
            int column= range.getColumn();
            if (row < 0 || column < 0)
            {
                // TODO 例外が必要か？
                return null;
            }
            
            // A 1x1 range such as row 1, column 1 becomes a SingleSheetMapLocation. A range at row
            // 1 with 3 rows and 1 column becomes a styled range location with sizes 3 and 1. Both
            // carry the current pane's sheet number.
            if (range.getRowSize() == 1 && range.getColumnSize() == 1)
            {
                return new SingleSheetMapLocation(
                        SheetPane.this.currentPane.getSheetNumber(), row, column);
            }
            else
            {
                int eRow= range.getRow() + range.getRowSize() - 1;
                int eColumn= range.getColumn() + range.getColumnSize() - 1;
                
                if (eRow < 0 || eColumn < 0)
                {
                    return null;
                }
                
                return new StyledSheetRangeSheetMapLocation(
                        SheetPane.this.currentPane.getStyledSheet(),
                        SheetPane.this.currentPane.getSheetNumber(), 
                        row, column, 
                        eRow - row + 1, 
                        eColumn - column + 1);
            }
        }

        
        /**
         * Tells receivers of the model which side of a mapping the selection belongs to.
         */
        public boolean isFromLocation()
        {
            return SheetPane.this.fromSide;
        }
    }
    
    private class SheetDropTargetListener implements DropTargetListener
    {
        
        public void dragEnter(DropTargetDragEvent dtde)
        {
            dragActive= true;
        }

        
        /**
         * The focus follows the pointer cell by cell and the view scrolls to it. Outside any cell,
         * a 1x1 rectangle at the pointer is scrolled into view so the pane scrolls near its edges.
         */
        public void dragOver(DropTargetDragEvent dtde)
        {
            Point p= dtde.getLocation();
            CellPosition position= currentPane.getCellPositionAt((int)p.getX(), (int)p.getY());
            if (position != null)
            {
                currentPane.setFocusedCell(position.getRow(), position.getColumn());
                currentPane.scrollCellToVisible(position.getRow(), position.getColumn());
                currentPane.repaint();
            }
            else
            {
                currentPane.scrollRectToVisible(new Rectangle((int)p.getX(), (int)p.getY(), 1, 1));
            }
        }

        
        public void dropActionChanged(DropTargetDragEvent dtde)
        {
        }

        
        /**
         * Accepts only drops onto a cell that carry a MapLocationModel. The target is a single
         * location built from the current tab index, row and column, and the dragged model
         * supplies the other location. Any failure while reading the data or creating the mapping
         * reports the drop as failed.
         */
        public void drop(DropTargetDropEvent dtde)
        {
            dragActive= false;
            Point p= dtde.getLocation();
            CellPosition position= currentPane.getCellPositionAt((int)p.getX(), (int)p.getY());
            if (position == null)
            {
                dtde.dropComplete(false);
                return;
            }
            
            Transferable transferable= dtde.getTransferable();
            if (!transferable.isDataFlavorSupported(MapLocationModelTransferable.FLAVOR))
            {
                dtde.dropComplete(false);
                return;
            }
            
            // SheetのdropPopupMenuを表示
            try
            {
                MapLocationModel model= (MapLocationModel)transferable.getTransferData(MapLocationModelTransferable.FLAVOR);
                SingleSheetMapLocation currentMapLocation= new SingleSheetMapLocation(
                        getCurrentSheetNumber(), 
                        position.getRow(), 
                        position.getColumn());
                createMappingWhenDropped(dtde, currentMapLocation, model.getMapLocation());
                
                
                
                dtde.dropComplete(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dtde.dropComplete(false);
            }
            
        }

        
        public void dragExit(DropTargetEvent dte)
        {
            dragActive= false;
        }
        
    }    

    private class AutoHorizontalMultipleMappingCreator extends AutoMultipleMappingCreator
    {
        protected SingleMapLocation[] createMapLocations(SingleSheetMapLocation from, int count)
        {
            // Walks right from the dropped cell, one cell per step.
            return createMapLocations(from, count, KeyEvent.VK_RIGHT);
        }
        
        public String getId()
        {
            return "horizontalAutoMap";
        }
        
        public String getName()
        {
            return MessageCreator.createMessage("mappingeditor.menuAutoMultipleMapping(Horizontal)");
        }
    }
    
    private class AutoVerticalMultipleMappingCreator extends AutoMultipleMappingCreator
    {
        protected SingleMapLocation[] createMapLocations(SingleSheetMapLocation from, int count)
        {
            // Walks down from the dropped cell, one cell per step.
            return createMapLocations(from, count, KeyEvent.VK_DOWN);
        }
        
        public String getId()
        {
            return "verticalAutoMap";
        }
        
        public String getName()
        {
            return MessageCreator.createMessage("mappingeditor.menuAutoMultipleMapping(Vertical)");
        }
    }
    
    /**
     * Creator offered when a single sheet cell meets a composite location with more than one part.
     * It pairs the composite's i-th child with the i-th cell of a walk that starts at the dropped
     * cell.
     */
    private abstract class AutoMultipleMappingCreator implements MappingCreator
    {
        
        public Mapping[] createMapping(MappingContainer parent, SingleMapLocation fromLocation, SingleMapLocation toLocation)
        {
            SingleSheetMapLocation from= (SingleSheetMapLocation)fromLocation;
            CompositeMapLocation to= (CompositeMapLocation)toLocation;
            
            List list= new ArrayList(to.getChildCount());
            
            // Example: from row 4, column 2, a vertical walk for a composite of 3 children gives
            // cells (4,2), (5,2), (6,2), and so three mappings.
            SingleMapLocation[] fromLocations= createMapLocations(from, to.getChildCount());
            int mappingCount= Math.min(to.getChildCount(), fromLocations.length);
            for (int i= 0; i < mappingCount; i++)
            {
                SingleMapLocation fromMapLocation= to.getChild(i);
                SingleMapLocation toMapLocation= fromLocations[i];
                
                // The generated sheet cell is the first argument and the composite's child the
                // second.
                DefaultSingleMapping mapping= new DefaultSingleMapping(toMapLocation, fromMapLocation);
                
                list.add(mapping);
            }
            
            return (Mapping[])list.toArray(new Mapping[list.size()]);
        }
        
        protected abstract SingleMapLocation[] createMapLocations(SingleSheetMapLocation from, int count);
        
        /**
         * The first cell is the starting cell itself; each later one comes from the current pane's
         * next cell in the given key direction.
         */
        protected SingleMapLocation[] createMapLocations(SingleSheetMapLocation from, int count, int direction)
        {
            List list= new ArrayList(count);
            
            CellPosition cellPosition= new CellPosition(from.getRow(), from.getColumn());
            
            for (int i= 0; i < count; i++)
            {
                if (i > 0)
                {
                    cellPosition= SheetPane.this.currentPane.getCellPositionForDirection(cellPosition.getRow(), cellPosition.getColumn(), direction);
                }

                if (cellPosition != null)
                    list.add(new SingleSheetMapLocation(from.getSheetNumber(), cellPosition.getRow(), cellPosition.getColumn()));
            }
            
            return (SingleMapLocation[])list.toArray(new SingleMapLocation[list.size()]);
        }
        
        /**
         * Only a single sheet location on the from side together with a composite, non-single
         * location on the to side qualifies; a null on either side never does.
         */
        public boolean isAvailableLocations(MappingContainer mappingContainer, SingleMapLocation fromLocation, SingleMapLocation toLocation)
        {
            if (fromLocation == null || toLocation == null)
            {
                return false;
            }
            
            if (fromLocation instanceof SingleSheetMapLocation && fromLocation.isSingleLocation())
            {
                if (toLocation instanceof CompositeMapLocation && !toLocation.isSingleLocation())
                {
                    return true;
                }
            }
            
            return false;
        }
        
        public boolean needToEditWhenCreated()
        {
            return false;
        }
        
    }
    
    private class MyExcelSheetCreator extends ExcelStyledSheetCreator
    {
        public MyExcelSheetCreator(Workbook workbook, org.apache.poi.ss.usermodel.Sheet sheet)
        {
            super(workbook, sheet);
        }
    }

    /**
     * Plugins added here are initialized with this pane and get a separator plus their menu items
     * appended to the shared popup menu. getExtensions returns an array rebuilt after each change,
     * empty before the first add.
     */
    private class MyPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint
    {
        List extensionList;
        PopupMenuExtension[] extensionArray= new PopupMenuExtension[0];

        public String getId()
        {
            return "mapping.sheetpane.popupmenu";
        }

        public void removeExtension(Object extension)
        {
            extensionList.remove(extension);
            extensionArray= (PopupMenuExtension[])extensionList.toArray(new PopupMenuExtension[extensionList.size()]);
        }

        public void addExtension(PopupMenuExtension extension)
        {
            extension.init(SheetPane.this);
            
            if (extensionList == null)
            {
                extensionList= new ArrayList(2);
            }
            extensionList.add(extension);
            extensionArray= (PopupMenuExtension[])extensionList.toArray(new PopupMenuExtension[extensionList.size()]);
            
            PopupMenuCreator popupMenuCreator= new DefaultPopupMenuCreator();
            popupMenuCreator.addSeparator();
            
            MenuItemInfo[] menuItemInfos= extension.getMenus();
            for (int i= 0; i < menuItemInfos.length; i++)
            {
                popupMenuCreator.addMenuItem(menuItemInfos[i]);
            }
            
            popupMenuCreator.addToPopupMenu(popupMenu);
        }

        public Object[] getExtensions()
        {
            return extensionArray;
        }

        public PopupMenuExtension[] getPopupMenuExtensions()
        {
            return extensionArray;
        }
    }
    
    private class MyMappingCellPane extends MappingCellPane
    {

        public MyMappingCellPane(StyledSheet styledSheet, boolean fromSide)
        {
            super(styledSheet, fromSide);
        }
        
        
        /**
         * After the normal painting, draws a half-transparent, 3-pixel dashed outline (10 on, 5
         * off) around the side's key cell when that cell belongs to the sheet compared here. The
         * old composite and stroke are put back so later painting is unaffected.
         */
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            
            if (rootMapping == null)
            {
                return;
            }
            
            Graphics2D g2d= (Graphics2D)g;
            SheetFilter sheetFilter= ((SheetMapDataInformation)rootMapping.getMapDataInformation(isFrom())).getSheetFilter();
            if (sheetFilter instanceof SheetKeyCell)
            {
                SheetKeyCell keyCell= (SheetKeyCell)sheetFilter;
                // The key cell's sheet number is compared with getCurrentSheetNumber(); a key cell
                // on another sheet is not drawn.
                if (keyCell.getSheetNumber() != getCurrentSheetNumber())
                {
                    return;
                }
                
                Rectangle cellBounds= getCellBounds(keyCell.getRow(), keyCell.getColumn());
                
                Composite oldComposite= g2d.getComposite();
                Stroke oldStroke= g2d.getStroke();
                
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                g2d.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                        10.0f, new float[]{10.0f, 5.0f}, 0.0f));
                
                g2d.drawRect(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height);
                
                g2d.setComposite(oldComposite);
                g2d.setStroke(oldStroke);
            }
        }
        
        protected void paintCells(Graphics g, int sRow, int sColumn, int eRow, int eColumn)
        {
            super.paintCells(g, sRow, sColumn, eRow, eColumn);
        }
    }
}
