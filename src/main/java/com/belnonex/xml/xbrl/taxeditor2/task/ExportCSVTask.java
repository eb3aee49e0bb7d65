/*
 * Exports a schema's data to CSV through the CSVTool, and can first ask whether existing files may
 * be overwritten. When confirmation is on and the target file of any enabled exporter already
 * exists, an OK/Cancel dialog parented on component decides what happens. OK can first rename each
 * such file to a backup and then exports. Cancel ends the task without exporting or logging.
 */
package com.belnonex.xml.xbrl.taxeditor2.task;

import com.belnonex.xml.xbrl.taxeditor2.csv.CSVExporter;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVTool;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.swing.JOptionPane;

/**
 * CSV タスクエクスポートタスクです。
 */
public class ExportCSVTask extends CSVTaskBase
{
    /**
     * Parent component for the overwrite dialog; it may be null.
     */
    private Component   component;
    private boolean     backup;
    private boolean     overrideConfirmation;
    
    static
    {
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }
    
    public ExportCSVTask( XMLSchema schema, CSVTool csvTool )
    {
        super( schema, csvTool );
        setName( MessageCreator.createMessage( "taxeditor.msg.exportingCSV" ) );
        // Confirmation is on unless the caller turns it off. Backup stays off by default.
        overrideConfirmation = true;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
     */
    protected void performTask() throws Exception
    {
        // Returning here skips both the export and the completion message.
        if( overrideConfirmation && ! confirmOverwrite( m_csvTool ) )
            return;
        
        long startTime = System.currentTimeMillis();
        
        m_csvTool.exportCSV( this );
        
        long endTime = System.currentTimeMillis();
        
        Object[] params = new Object[]
        {
            new Long( endTime - startTime )
        };
        
        getLogHandler().log( 0,
            MessageCreator.createMessage( "common.message.exportCompleted",
                params ) );
    }
    
    public void setBackup( boolean backup )
    {
        this.backup = backup;
    }
    
    public void setComponent( Component component )
    {
        this.component = component;
    }
    
    public void setOverrideConfirmation( boolean confirm )
    {
        this.overrideConfirmation = confirm;
    }
    
    private boolean confirmOverwrite( CSVTool csvTool )
        throws MalformedURLException, UnsupportedEncodingException
    {
        if( hasExistingFiles( csvTool ) )
        {
            // Blocks until the user answers. Closing the dialog returns a value other than
            // OK_OPTION, so it counts as cancel.
            int result = JOptionPane.showConfirmDialog( component,
                MessageCreator.createMessage( "common.confirmOverride" ),
                MessageCreator.createMessage( "common.dialogConfirm" ),
                JOptionPane.OK_CANCEL_OPTION );
            
            if( JOptionPane.OK_OPTION == result )
            {
                if( backup )
                {
                    // The backup runs only after OK, so cancelling leaves the existing files
                    // untouched.
                    backupExistingFiles( csvTool );
                }
                
                return true;
            }
            else
            {
                return false;
            }
        }
        
        return true;
    }
    
    private boolean hasExistingFiles( CSVTool csvTool )
    {
        CSVExporter[] exporters = csvTool.getCSVExporters();
        for( int i = 0; i < exporters.length; i++ )
        {
            CSVExporter csvExporter = exporters[i];
            
            File file = csvExporter.getExportCSVFile();
            if( null == file )
                continue;
            
            // Only regular files that exist and belong to enabled exporters count. Exporters with
            // no file are skipped.
            if( file.isFile() && file.exists() && csvExporter.isExportEnabled() )
                return true;
        }
        
        return false;
    }
    
    private void backupExistingFiles( CSVTool csvTool )
    {
        CSVExporter[] exporters = csvTool.getCSVExporters();
        for( int i = 0; i < exporters.length; i++ )
        {
            CSVExporter csvExporter = exporters[i];
            
            File file = csvExporter.getExportCSVFile();
            if( null == file )
                continue;
            
            if( file.isFile() && file.exists() && csvExporter.isExportEnabled() )
            {
                // For example, out.csv becomes out.csv~. Any older backup with that name is
                // deleted first so the rename has a free target.
                File backupFile = new File( file.getPath() + "~" );
                backupFile.delete();
                file.renameTo( backupFile );
            }
        }
    }
}
