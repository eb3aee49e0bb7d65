/*
 * Adds a Print command, with mnemonic P and Ctrl+P, under the File menu, and when it runs it
 * builds one combined print job from the editor's other panes. Every sheet of the sheet pane, then
 * the mapping list table, then the repeat mapping list table are each wrapped in a printer that
 * shares one landscape page format, and each pane not found by its ID is skipped. The result is
 * shown in a preview dialog and printed only if the dialog was accepted. Printing then runs on a
 * new thread with Swing double buffering switched off.
 */
package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.mapping.common.print.CompositePageable;
import com.belnonex.xml.xbrl.mapping.common.print.GridCellPanePrinter;
import com.belnonex.xml.xbrl.mapping.common.print.PrintMonitor;
import com.belnonex.xml.xbrl.mapping.common.print.PrintPreviewer;
import com.belnonex.xml.xbrl.mapping.common.print.TablePrinter;
import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.MappingCellPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.grid.GridCellPaneColumnHeader;
import com.belnonex.xml.xbrl.swing.grid.GridCellPaneRowHeader;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;

/**
 * Implementation core for print pane.
 */
public class PrintCore extends AbstractEditorPane {
    
    static {
        // Runs once at class load, ahead of the createMessage calls in init and print that use
        // keys starting with mappingeditor and mappingcommon.
        MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME, MappingEditorResourceKeys.class.getClassLoader());
        MessageCreator.addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME, MappingCommonResourceKeys.class.getClassLoader());        
    }

    /**
     * Returned by getId to identify this pane.
     */
    public static final String ID = "mappingic.pane.print";
    public final static String Name = "Print";
    /**
     * Created and configured in init; until then it is null.
     */
    private DefaultMenuItemInfo printMenuItemInfo;
        
    /**
     * Constructor
     */
    public PrintCore() {
    }

    /**
     * getComponent
     */
    public Component getComponent() {
        // There is no visible component: this pane adds only a menu item.
        return null;
    }

    /**
     * repaint
     */
    public void repaint() {
    }

    /**
     * getId
     */
    public String getId() {
        return ID;
    }

    /**
     * newInstance
     */
    public EditorCore newInstance() {
        // The new instance is unconfigured; init must run on it before print, because both reach
        // the editor through getParent.
        return new PrintCore();
    }
    
    /**
     * init
     */
    @Override
    public void init() {
        //add file menu
        DefaultMenuProvider fileMenuP = new DefaultMenuProvider();
		// The Print item becomes a child of a new File menu entry owned by a fresh provider, and
		// that provider is registered with the parent's menu manager at the end of init.
		FileMenuInfo fmifo = new FileMenuInfo();
		fileMenuP.addMenu(fmifo);

        //print menu item
        printMenuItemInfo = new DefaultMenuItemInfo("mappingic.menu.print");
        printMenuItemInfo.setMenuString(MessageCreator.createMessage("mappingeditor.menuPrint"));
        printMenuItemInfo.setMnemonic(KeyEvent.VK_P);
        printMenuItemInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
        // Flags the item as one that opens a dialog, which matches the preview that print shows.
        printMenuItemInfo.setMenuWithDialog(true);

        printMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                print();
            }
        });
        fmifo.addChild(printMenuItemInfo);

        // Registered last so that the provider already holds the fully configured Print item.
        getParent().getMenuManager().addMenuProvider(fileMenuP);
    }
    
    /**
     * Builds the pages, shows a preview and, once accepted, prints on a background thread; when
     * cancelled, nothing is sent to the printer.
     */
    public void print() {

        PrinterJob job = PrinterJob.getPrinterJob();

        PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
        // One PageFormat object, taken from the job's default page and switched to landscape, is
        // passed to every printer below, so all parts use the same orientation.
        PageFormat pageFormat = job.defaultPage();
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
        
        CompositePageable printable = new CompositePageable();
        
        // Panes are looked up by ID string, and the cast requires that the pane registered under
        // this ID is a SheetPane; a null result skips all sheets.
        SheetPane sheetPane = (SheetPane) FrameworkUtils.getEditorPaneById(getParent(), "mapping.sheetpane");
        if (sheetPane != null) {
            //print sheet
            int sheetCount = sheetPane.getSheetCount();
            String sheetName;
            for (int i = 0; i < sheetCount; i++) {
                MappingCellPane cellPane = sheetPane.getMappingCellPane(i);
                GridCellPaneRowHeader rowHeader = new GridCellPaneRowHeader(cellPane);
                // The headers are new objects that are not added to any container, so setSize is
                // the only sizing they get: the row header is 50 pixels wide and the column header
                // is 20 pixels tall, each spanning the cell pane's full extent.
                rowHeader.setSize(50, cellPane.getHeight());
                GridCellPaneColumnHeader colHeader = new GridCellPaneColumnHeader(cellPane);
                colHeader.setSize(cellPane.getWidth(), 20);
                sheetName = sheetPane.getSheetName(i);
                // This clears selection and focus on the live on-screen pane, not on a copy, so
                // the user's selection is lost after printing.
                cellPane.clearSelectedCells();
                cellPane.clearFocusedCell();
                GridCellPanePrinter printer = new GridCellPanePrinter(sheetName, cellPane, colHeader, rowHeader, pageFormat);
                printer.setScaleMaxWidth();

                // Printers are appended in sheet index order, before the two tables added below.
                printable.add(printer);
            }
        }
        
        MappingListPane mappingListPane = (MappingListPane) FrameworkUtils.getEditorPaneById(getParent(), "mapping.mappinglist");
        if (mappingListPane != null) {
            // The print component is cast to JTable; RepeatMappingListPane returns its
            // RepeatMappingTable here.
            JTable table = (JTable) mappingListPane.getPrintComponent();
            printable.add(new TablePrinter(mappingListPane.getDisplayName(), table, pageFormat));
        }
        RepeatMappingListPane repeatMappingListPane = (RepeatMappingListPane) FrameworkUtils.getEditorPaneById(getParent(), "mapping.repeatmappinglist");
        if (repeatMappingListPane != null) {
            JTable table = (JTable) repeatMappingListPane.getPrintComponent();
            printable.add(new TablePrinter(repeatMappingListPane.getDisplayName(), table, pageFormat));
        }        
        
        // preview
        PrintPreviewer previewer = new PrintPreviewer(printable, 0);
        OKCancelDialog previewDialog = new OKCancelDialog((Frame) getRootWindow(), MessageCreator.createMessage("mappingcommon.labelPreview"), previewer);
        previewDialog.setResizable(true);
        previewDialog.pack();
        // Centres the dialog on the screen; for example, a 1920x1080 screen and an 800x600 dialog
        // give the location (560, 240).
        Dimension screenSize = previewDialog.getToolkit().getScreenSize();
        
        previewDialog.setLocation((screenSize.width / 2) - previewDialog.getWidth() / 2, 
                                  (screenSize.height / 2) - previewDialog.getHeight() / 2);
        previewDialog.show();
        // When the preview is not accepted, the method returns and the job is never started,
        // although the printers have already been built.
        if (!previewDialog.isAccepted()) {
            return;
        }

        final PrintMonitor monitor = new PrintMonitor(printable);
        // The job prints through the PrintMonitor that wraps the composite, not through the
        // composite directly.
        job.setPageable(monitor);
        
        
        (new Thread(new Runnable() {
            // The thread lets print return to its caller while performPrint(true) runs.
            public void run() {
                try {
                    final Component parent = getRootWindow();
                    
                    // Disable double buffering while printing
                    RepaintManager manager = RepaintManager.currentManager(parent);
                    // The current double-buffering setting is saved here and restored after
                    // performPrint returns normally.
                    boolean isDoubleBuffered = manager.isDoubleBufferingEnabled();    
                    manager.setDoubleBufferingEnabled(false);
                    monitor.performPrint(true);
                    manager.setDoubleBufferingEnabled(isDoubleBuffered);
                } catch (PrinterException e) {
                    // A PrinterException only goes to the stack trace; no message is shown to the
                    // user.
                    e.printStackTrace();
                }
            }
        })).start();
                        
    }
}
