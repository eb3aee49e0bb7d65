/*
 * Shows CSV import and export progress as text in a dialog pane. As a CSVToolHandler it receives
 * start and end callbacks for each exporter or importer, plus exception callbacks. It turns them
 * into localized lines through MessageCreator and passes every line to the inherited
 * addText(String). Per-record callbacks add nothing. Start lines carry the tool title and the CSV
 * file's absolute path; exception lines carry a severity tag plus row, or row and column, details.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.dialog.TETheardHandlerDialogPane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

/**
 * TECSVToolMessageダイアログパネルクラスです。<br>
 *
 */
public class TECSVToolMessageDialogPane extends TETheardHandlerDialogPane implements CSVToolHandler {

    static {
        // Runs once when the class loads, so the bundle holding the RBKEY_ patterns is registered
        // before any instance builds a message.
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }
       
    public TECSVToolMessageDialogPane(boolean isModal) {
        super(isModal);
    }

    public Component getOwnerComponent() {
        return this;
    }

    public void startExport(CSVExporter exporter) {
        // The leading newline separates this block from earlier output; the matching end message
        // appends two newlines, so a blank line follows each finished run.
        String titles = this.getBundleString("RBKEY_MESSAGE_START_EXPORT", exporter);
        this.addText("\n" + titles + "\n");
    }

    public void endExport(CSVExporter exporter) {
        String titles = this.getBundleString("RBKEY_MESSAGE_END_EXPORT", exporter);
        this.addText(titles + "\n\n");
    }
    
    public void recordExported() {
        // NOP
    }

    public void startImport(CSVImporter importer) {
        String titles = this.getBundleString("RBKEY_MESSAGE_START_IMPORT", importer);
        this.addText("\n" + titles + "\n");
    }

    public void endImport(CSVImporter importer) {
        String titles = this.getBundleString("RBKEY_MESSAGE_END_IMPORT", importer);
        this.addText(titles + "\n\n");
    }
    
    public void recordImported() {
        // NOP
    }

    public void fatalError(CSVToolException ex) {
        this.addText("[FATAL ERROR] ", ex);
    }

    public void error(CSVToolException ex) {
        this.addText("[ERROR] ", ex);
    }

    public void warning(CSVToolException ex) {
        this.addText("[WARNING] ", ex);
    }

    public void message(CSVToolException ex) {
        this.addText("[MESSAGE] ", ex);
    }

    private void addText(String titles, CSVToolException ex) {
        // Each message starts with the severity tag, then the text from the static
        // CSVToolException.getMessage, then a newline; when no record is attached nothing else is
        // added.
        String message = titles+CSVToolException.getMessage(ex)+"\n";
        CSVRecord record = ex.getCSVRecord();
        if(record != null){
            // A record with no attached columns gives a single row line; otherwise one row/column
            // line is added per attached column. Both numbers are raised by one before display, so
            // getRecordNo() 4 and column index 2 print as row=5, col=3.
            if(ex.getCSVColumnSize() <= 0){
                Object[] args = {
                    new Integer(record.getRecordNo() + 1)
                };
                message += MessageCreator.createMessage("RBKEY_MESSAGE_ROW", args) + "\n";
            }else{
                for(int i = 0; i < ex.getCSVColumnSize(); i++){
                    CSVColumn column = ex.getCSVColumn(i);
                    Object[] args = {
                        new Integer(record.getRecordNo() + 1),
                        new Integer(record.getCSVColumnIndex(column) + 1),
                        column.getName(),
                        record.getValue(column)
                    };
                    message += MessageCreator.createMessage("RBKEY_MESSAGE_ROW_COL", args) + "\n"; 
                }
            }
        }
        this.addText(message);
    }
    
    private String getBundleString(String key, CSVExporter exporter){
        String title = exporter.getExporterTitle();
        String path;
        // Any exception while getting the file or its path, such as one thrown for a null file,
        // leaves the path argument empty instead of aborting the message; the import variant below
        // does the same.
        try {
            path = exporter.getExportCSVFile().getAbsolutePath();
        } catch (Exception e) {
            path = "";
        }
        
        Object[] args = {
            title,
            path
        };
        return MessageCreator.createMessage(key, args);
    }
    
    private String getBundleString(String key, CSVImporter importer){
        String title = importer.getImporterTitle();
        String path;
        try {
            path = importer.getImportCSVFile().getAbsolutePath();
        } catch (Exception e) {
            path = "";
        }
        
        Object[] args = {
            title,
            path
        };
        return MessageCreator.createMessage(key, args);
    }
}
