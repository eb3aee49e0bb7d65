/*
 * Adds a Tools-menu action that imports values from an Excel workbook into the current XBRL
 * instance. The user picks a mapping definition file and a workbook in a shared MappingFilePanel,
 * the mapping is applied from the sheet into the instance, and then model listeners are told that
 * every item changed. The instance is not fetched when needed; eventOccurred caches it on each
 * instance-loaded event, which works only after initialize has registered this object as a
 * listener. A reverse export path writes instance values through the mapping into a copy of the
 * workbook, but its menu item is created hidden. Failures in either path are shown in a message
 * dialog and not rethrown.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping.excel.ExcelBookLoader;
import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelAccessException;
import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelBookAccessor;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIExcelBoolAccessor;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mapping.parse.MappingParser;
import com.belnonex.xml.xbrl.mapping.processor.DefaultMappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingProcessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingProcessorImpl;
import com.belnonex.xml.xbrl.mapping.processor.ReverseMappingProcessor;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.transform.stream.StreamSource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Sheet Mapping Plugin for XBRL Instance Creator
 */
public class ExcelMappingPlugin implements Plugin, ModelEventListener {

    /**
     * Set only by eventOccurred on an instance-loaded event; until then it stays null, and that
     * null is what import and export pass to XBRLMapValueAccessor.
     */
    private Instance instance;
    private Editor editor;
    private static boolean poiAvailable = false;
    
    /**
     * Created once in initialize and reused by every dialog, so the paths chosen last are still
     * filled in when the dialog opens again.
     */
    private MappingFilePanel mappingFilePanel;

    static {
        // Registers the plugin's message bundle when the class loads, before initialize asks
        // MessageCreator for the menu label and the dialog title.
        MessageCreator.addResourceBundle(SheetMappingResourceKeys.RESOURCE_NAME,
                ExcelMappingPlugin.class.getClassLoader());
        try {
            // fails when Apache POI is not on the class path
            Class poiClass = HSSFWorkbook.class;
            poiAvailable = true;
        } catch (Throwable t) {
            poiAvailable = false;
        }
    }

    public void initialize(EditorComponent editor) {
        // The cast throws ClassCastException for any other editor type;
        // ExcelMappingPluginFactory.isAvailable returns true only for InstanceCreator editors.
        InstanceCreator instanceCreator = 
            (InstanceCreator) editor;
        this.editor = instanceCreator;
        DefaultMenuProvider provider = new DefaultMenuProvider();
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        provider.addMenu(toolMenu);
        final DefaultMenuItemInfo importItem = new DefaultMenuItemInfo(
                "plugin.mapping.importexcel");
        importItem.setMenuString(MessageCreator
                .createMessage(SheetMappingResourceKeys.menuImport));
        toolMenu.addChild(importItem);
        importItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                ExcelMappingPlugin.this.importFromExcel();
            }
        });
        
        final DefaultMenuItemInfo exportItem = new DefaultMenuItemInfo(
                "plugin.mapping.exportexcel");
        exportItem.setMenuString("Export To Excel");
        toolMenu.addChild(exportItem);
        exportItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                ExcelMappingPlugin.this.exportToExcel();
            }
        });
        // The export item is added and wired but stays hidden, so this menu offers only
        // importFromExcel.
        exportItem.setVisible(false);
        
        
        instanceCreator.getMenuManager().addMenuProvider(provider);
        // Without this registration eventOccurred never runs and instance stays null.
        instanceCreator.getModelEventManager().addModelEventListener(this);
        
        this.mappingFilePanel = new MappingFilePanel();
    }

    /**
     * The mapping file is parsed before the accessor is initialised, so a bad mapping fails
     * without opening the workbook; the finally block disposes the accessor in every case.
     */
    protected void importFromExcel() {
        if (!showImportDialog())
            return;
        String mapFile = mappingFilePanel.getMappingFile();
        String excelFile = mappingFilePanel.getExcelFile();
        
        ExcelBookAccessor excelBookAccessor = new POIExcelBoolAccessor();
        try {
            MappingParser mappingParser = new DefaultMappingParser();
            RootMapping mapping = mappingParser.loadMappingDefinition(new StreamSource(mapFile));
            excelBookAccessor.init();
            Book srcBook = excelBookAccessor.loadExcel(excelFile);
            
            SheetMapValueAccessor srcMapValueAccessor = new SheetMapValueAccessor(srcBook); 
            XBRLMapValueAccessor dstMapValueAccessor = new XBRLMapValueAccessor(instance);
            MappingProcessor mapProcessor = 
                new MappingProcessorImpl(mapping, srcMapValueAccessor, dstMapValueAccessor);
            
            // Runs the forward mapping, reading through the sheet accessor and writing through the
            // XBRL accessor into instance.
            mapProcessor.apply(new DefaultMappingContext());
            MessageDialog.showMessageDialog(editor.getComponent(), "Mapping completed.",
                    JOptionPane.INFORMATION_MESSAGE);
            
            
            // notify listeners that all items were updated by the mapping
            UserElementModel userElementModel = new UserElementModel();
            // Sent only after the mapping succeeded; an exception jumps to the error dialog and no
            // update event is dispatched.
            editor.getModelEventManager().dispatchModelEvent(this, userElementModel, UserElementModel.ITEM_UPDATED_ALL);
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(editor.getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            try {
            // Runs even when init or loadExcel failed; an ExcelAccessException here is swallowed
            // so it cannot replace the error already reported.
            excelBookAccessor.dispose();
            } catch (ExcelAccessException ex) {
                // ignore this exception
            }
        }
        
    }

    
    /**
     * Reuses the import dialog for its inputs and leaves the chosen workbook untouched, writing to
     * a file whose name is derived from it.
     */
    protected void exportToExcel() {
        if (!showImportDialog())
            return;
        String mapFile = mappingFilePanel.getMappingFile();
        String excelFile = mappingFilePanel.getExcelFile();
        // The case-insensitive pattern rewrites a trailing xls ending, so "Report.XLS" becomes
        // "Report_out.xls"; a path without that ending is left unchanged, and outFile then equals
        // excelFile.
        String outFile = excelFile.replaceAll("(?i).xls$", "_out.xls"); 
        try {
            MappingParser parser = new DefaultMappingParser();
            RootMapping mapping = parser.loadMappingDefinition(new StreamSource(mapFile));
            
            // The POI workbook is kept because it, not the Book, is what gets written to outFile
            // after the reverse mapping.
            HSSFWorkbook wrb = new HSSFWorkbook(new FileInputStream(excelFile));
            com.belnonex.xml.xbrl.util.csv.Book book = new ExcelBookLoader(wrb).getBook();
            
            SheetMapValueAccessor mapValueAccessor = new SheetMapValueAccessor(book);
            XBRLMapValueAccessor xbrlValueAccessor = new XBRLMapValueAccessor(instance);
            ReverseMappingProcessor mappingProcessor = 
                new ReverseMappingProcessor(mapping, mapValueAccessor, xbrlValueAccessor); 
            // Here the XBRL accessor is the source of values and the sheet accessor is the target.
            mappingProcessor.apply(new DefaultMappingContext() );
            FileOutputStream out = new FileOutputStream(outFile);
            // The stream is closed even if writing fails, and the write error then reaches the
            // outer catch.
            try {
                wrb.write(out);
            } finally {
                out.close();
            }
            MessageDialog.showMessageDialog(editor.getComponent(), "Mapping completed.",
                    JOptionPane.INFORMATION_MESSAGE);
            try {
                // Opens the output through the Windows command shell; if the process cannot start,
                // that failure gets its own error dialog after the success message.
                Runtime.getRuntime()
                        .exec("cmd /C start excel \"" + outFile + "\"");
            } catch (IOException ioEx) {
                MessageDialog.showMessageDialog(ioEx.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }

        } catch (Exception ex) {
            MessageDialog.showMessageDialog(editor.getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
        
    }
    
    
    /**
     * Builds a new dialog around the shared panel on each call and returns true only if the dialog
     * reports it was accepted; the import label also serves as the title for export.
     */
    private boolean showImportDialog() {
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(editor.getComponent()),
                MessageCreator.createMessage(SheetMappingResourceKeys.menuImport), mappingFilePanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        return dialog.isAccepted();
    }
  
    /**
     * Nothing is released; the menu provider and model listener added in initialize stay
     * registered.
     */
    public void dispose() {
    }

    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // Other event types are ignored, and the cast assumes an instance-loaded event always
        // carries an InstanceModel.
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            this.instance = ((InstanceModel)model).getInstance();
        }
    }

}
