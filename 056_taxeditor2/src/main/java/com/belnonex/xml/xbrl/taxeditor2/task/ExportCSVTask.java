package com.belnonex.xml.xbrl.taxeditor2.task;

import com.belnonex.xml.xbrl.taxeditor2.csv.CSVExporter;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVTool;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.swing.JOptionPane;

/**
 * Export CSV task class. 
 */
public class ExportCSVTask extends CSVTaskBase {

  /** Component which uses this task. */
  private Component m_component;

  /** Backup exists files? */
  private boolean m_backup;
  
  /** Show confirmation dialog before performing this task? */
  private boolean m_confirmation;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
  
  /**
   * Constructor.
   * <p>The caller of this constructor must set component by using setComponent()
   * before running, if this task is linked with some GUI component such as Panel.
   */
  public ExportCSVTask(XMLSchema schema, CSVTool csvTool) {
    super(schema, csvTool);
    setName(MessageCreator.createMessage("taxeditor.msg.exportingCSV"));
    // Overwrite confirmation is on by default, and backup is off by default.
    m_confirmation = true;
  }

  protected void performTask() throws Exception {
    // Check override
    if (m_confirmation && !checkOverride(m_csvTool)) {
      // If the user declines, the task ends without exporting and without the completion log.
      return;
    }
    // Perform task
    long startTime = System.currentTimeMillis();
    m_csvTool.exportCSV(this);
    long endTime = System.currentTimeMillis();
    
    // The elapsed time in milliseconds is the single argument of the completion message.
    Long executeTime = new Long(endTime-startTime);
    
    Object[] args = new Object[]{executeTime};
    TaskLogHandler handler = getLogHandler();
    handler.log(0,
        MessageCreator.createMessage("common.message.exportCompleted",args));
  }

  /**
   * Set whether existing files are backed up before overwriting.
   */
  public void setBackup(boolean backup) {
    m_backup = backup;
  }

  /**
   * Set owner component for showing dialogs.
   */
  public void setComponent(Component component) {
    m_component=component;
  }

  public void setOverrideConfirmation(boolean c){
	  m_confirmation=c;
  }

  /**
   * Confirm overwrite to existing file.
   */
  private boolean checkOverride(CSVTool csvTool)
  throws MalformedURLException, UnsupportedEncodingException {
    // The user is asked only once. One existing file of an enabled exporter is enough to show the
    // dialog.
    if (fileExists(csvTool)) {
      int opt = JOptionPane.showConfirmDialog(m_component,
          MessageCreator.createMessage("common.confirmOverride"),
          MessageCreator.createMessage("common.dialogConfirm"),
          JOptionPane.OK_CANCEL_OPTION);
      // Only OK proceeds. Cancel or closing the dialog keeps the files and skips the export.
      if (opt == JOptionPane.OK_OPTION) {
        // override
        if (m_backup) {
          // Backup happens only after OK with m_backup set. With confirmation turned off,
          // checkOverride is skipped, so no backup is made either.
          backupFile(csvTool);
        }
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * Check existing files.
   */
  private boolean fileExists(CSVTool csvTool) {
    CSVExporter[] exporters = csvTool.getCSVExporters();
    for (int i = 0; i < exporters.length; i++) {
      CSVExporter exporter = exporters[i];
      File f = exporter.getExportCSVFile();
      // Disabled exporters are skipped, so their files never trigger the prompt or a backup.
      if (f != null && f.isFile() && f.exists()) {
        if (exporter.isExportEnabled()) {
          return true;     // Found existing file.
        }
      }
    }
    return false;
  }

  /**
   * Backup existing files.
   */
  private void backupFile(CSVTool csvTool) {
    CSVExporter[] exporters = csvTool.getCSVExporters();
    for (int i = 0; i < exporters.length; i++) {
      CSVExporter exporter = exporters[i];
      File f = exporter.getExportCSVFile();
      if (f != null && f.isFile() && f.exists()) {
        if (exporter.isExportEnabled()) {
          // The backup name is the path plus "~", for example data.csv gives data.csv~. Only one
          // generation is kept.
          File bFile = new File(f.getPath() + "~");
          bFile.delete();     // If previous backup file exists.
          f.renameTo(bFile);
        }
      }
    }
  }
}
