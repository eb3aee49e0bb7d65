/*
 * Gathers the progress and problem reports of a CSV import or export as text in a dialog pane that
 * acts as the CSVToolHandler. The start and end callbacks frame each run with the tool's title and
 * file path, separated by blank lines. Fatal errors, errors, warnings and messages all go through
 * addReport with a severity prefix, followed by one line giving the row, or one line per affected
 * column.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.dialog.TETheardHandlerDialogPane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

/**
 * TaxEditorのCSVインポート/エクスポートのメッセージ出力先です。
 */
public class TECSVToolMessageDialogPane extends TETheardHandlerDialogPane implements CSVToolHandler {

    /**
     * このクラスの静的な初期化ブロックです。
     */
    static {
        // Loads the same CSV resource bundle as the importer, so that the row, column and
        // start/end message keys resolve.
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }

    /**
     * 新しく生成された<code>TECSVToolMessageDialogPane</code>オブジェクトを構築します。
     * @param canStop 親クラスに渡すフラグ
     */
    public TECSVToolMessageDialogPane(boolean canStop) {
        super(canStop);
    }

    public Component getOwnerComponent() {
        // Returning the pane itself means dialogs raised by a tool, such as the importer's
        // namespace confirmation, are parented to this pane.
        return this;
    }

    public void startExport(CSVExporter exporter) {
        String msg = formatExporterMessage("RBKEY_MESSAGE_START_EXPORT", exporter);
        addText("\n" + msg + "\n");
    }

    public void endExport(CSVExporter exporter) {
        String msg = formatExporterMessage("RBKEY_MESSAGE_END_EXPORT", exporter);
        addText(msg + "\n\n");
    }

    /**
     * The per-record callbacks add no text, so only the start and end lines and the reports
     * appear.
     */
    public void recordExported() {
    }

    public void startImport(CSVImporter importer) {
        String msg = formatImporterMessage("RBKEY_MESSAGE_START_IMPORT", importer);
        addText("\n" + msg + "\n");
    }

    public void endImport(CSVImporter importer) {
        String msg = formatImporterMessage("RBKEY_MESSAGE_END_IMPORT", importer);
        addText(msg + "\n\n");
    }

    public void recordImported() {
    }

    public void fatalError(CSVToolException e) {
        addReport("[FATAL ERROR] ", e);
    }

    public void error(CSVToolException e) {
        addReport("[ERROR] ", e);
    }

    public void warning(CSVToolException e) {
        addReport("[WARNING] ", e);
    }

    public void message(CSVToolException e) {
        addReport("[MESSAGE] ", e);
    }

    private void addReport(String warningMessage, CSVToolException e) {
        // The severity prefix comes first, then the exception's message on its own line; location
        // details follow only when the exception carries a record.
        String msg = warningMessage + CSVToolException.getMessage(e) + "\n";

        CSVRecord record = e.getCSVRecord();
        if (record != null) {
            // With no columns attached, a single row line is written; otherwise there is one line
            // per column, each with the row, column position, column name and cell value.
            if (e.getCSVColumnSize() <= 0) {
                msg = msg + MessageCreator.createMessage(
                                        "RBKEY_MESSAGE_ROW",
                                        new Object[] { new Integer( record.getRecordNo()+1 ) }) + "\n";
            } else {
                for (int i=0; i<e.getCSVColumnSize(); i++) {
                    CSVColumn tecsvColumn = e.getCSVColumn(i);
                    Integer recordNo = new Integer( record.getRecordNo()+1 );
                    // Both numbers are shown 1-based: record number 0 with column index 2 is
                    // reported as row 1, column 3.
                    Integer columnNo = new Integer(record.getCSVColumnIndex(tecsvColumn)+1);
                    String columnName = tecsvColumn.getName();
                    String columnValue = record.getValue(tecsvColumn);
                    msg = msg + MessageCreator.createMessage(
                                                        "RBKEY_MESSAGE_ROW_COL",
                                                        new Object[] {
                                                                recordNo, columnNo, columnName, columnValue }) + "\n";
                }
            }
        }

        addText(msg);
    }

    private String formatExporterMessage(String messageKey, CSVExporter exporter) {
        String title = exporter.getExporterTitle();
        String path;
        try {
            // Any exception while resolving the file, including a null file, leaves the path empty
            // instead of stopping the message.
            path = exporter.getExportCSVFile().getAbsolutePath();
        } catch (Exception e) {
            path = "";
        }
        return MessageCreator.createMessage(messageKey, new Object[] { title, path });
    }

    private String formatImporterMessage(String messageKey, CSVImporter importer) {
        String title = importer.getImporterTitle();
        String path;
        try {
            path = importer.getImportCSVFile().getAbsolutePath();
        } catch (Exception e) {
            path = "";
        }
        // The title and path are the two format arguments for both the start and end message keys.
        return MessageCreator.createMessage(messageKey, new Object[] { title, path });
    }
}
