/*
 * Serializes a taxonomy set into a file through an XBRL processor while holding an exclusive file
 * lock. The constructor prepares the processor and its error handler, and setOutputSetting can
 * adjust the output before the run. performTask checks and takes the lock, writes, releases the
 * lock and logs the elapsed time.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

import javax.xml.transform.Source;

/**
 * This utility class keeps a taxonomy set as a file. 
 */
public class KeepTaxonomyTask extends Task
{
    XBRLProcessor m_xbrlProc;
    Source source;
    TaxonomySet taxonomySet;
    /**
     * Destination file; performTask overwrites its contents.
     */
    File m_file;
    
    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    
    /**
     * Constructor. 
     * @param taxonomySet the taxonomy set. 
     * @param file the file to keep. 
     */
    public KeepTaxonomyTask(TaxonomySet taxonomySet, File file)
    {
        setName(MessageCreator.createMessage("common_xwand.msgKeepTaxonomy"));
        this.taxonomySet = taxonomySet;
        m_file = file;
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        
        // Errors raised during serialization are reported to this task.
        TaskXBRLErrorHandler errHandler = new TaskXBRLErrorHandler(this);
        m_xbrlProc.setErrorHandler(errHandler);
    }
    
    protected void performTask() throws Exception
    {
        if (getStatusHandler() != null)
              getStatusHandler().setIndeterminate(true);
          
        long t1 = System.currentTimeMillis();
        // Checked before opening, because constructing a FileOutputStream truncates the file.
        if (!URIUtils.canLock(m_file.getPath()))
        {
            throw new SecurityException("The file '" + m_file + "' is locked.");
        }
        FileOutputStream fos = new FileOutputStream(m_file);
        // Takes an exclusive lock over the whole possible range; tryLock returns null instead of
        // waiting when another process holds an overlapping lock, and the stream is then closed
        // before throwing.
        FileLock lock = fos.getChannel().tryLock(0L, Long.MAX_VALUE, false);
        if (lock == null)
        {
            fos.close();
            throw new SecurityException("The file '" + m_file + "' is locked.");
        }
        BufferedOutputStream out = new BufferedOutputStream(fos);
        try
        {
            m_xbrlProc.serializeTaxonomySet(taxonomySet, out);
        }
        finally
        {
            // Runs even when serialization throws; closing the buffered stream flushes it and
            // closes the underlying file stream.
            if (lock.isValid())
            {
                lock.release();
            }
            out.close();
        }
        long t2 = System.currentTimeMillis();
        Long t = new Long(t2-t1);
        Object[] args = { t };
        getLogHandler().log(0, MessageCreator.createMessage("common.message.keepTaxonomyCompleted", args));
    }
    
    /**
     * Applies to the processor used by performTask, so it must be called before the task runs.
     */
    public void setOutputSetting(OutputSetting setting)
    {
        XWandUtils.applyTransformerOutputSetting(m_xbrlProc, setting);
    }
}
