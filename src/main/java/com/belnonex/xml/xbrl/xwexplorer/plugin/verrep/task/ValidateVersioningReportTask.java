/*
 * Validates every versioning report found under a set of files and directories by loading each one
 * through a single shared processor. It first walks all given paths once, keeping XML files that
 * the other-document resolver does not claim and that XWandExplorerUtils.isTarget accepts for the
 * report element in either of two versioning-base namespaces. It then loads those files in order
 * and advances progress by file count. Problems arrive through the error handler, which keeps
 * errors and fatal errors in the list that getErrors returns.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessor;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Validates versioning reports.
 */
public class ValidateVersioningReportTask extends Task{
    
    /**
     * Load target report.
     */
    private final String[] reportPaths;
    
    /**
     * Errors.
     * @supplierCardinality 1
     */
    private TaskVersioningErrorHandler errorHandler;
    
    /**
     * The processsor.
     */
    private final VersioningProcessor processor;
    
    /**
     * System ID resolver for otherthan versioning document.
     */
    private OtherSystemIdResolver resolver;
    
    static {
        MessageCreator.addResourceBundle(VersioningReportPluginResourceKeys.RESOURCE_NAME, 
            VersioningReportPlugin.class.getClassLoader());
    }
    
    /**
     * Constructor.
     * @param reportPaths ロード対象のレポート位置
     * @param resolver System ID resolver for other documents
     */
    public ValidateVersioningReportTask(String[] reportPaths, OtherSystemIdResolver resolver){
        super();
        this.setName(
            MessageCreator.createMessage(
                VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS));
        this.reportPaths = reportPaths;
        this.resolver = resolver;
        this.processor = new VersioningProcessor();
        // Progress is off in the handler because this task sets progress from the file count, and
        // supplementary objects are cleared before each exception is kept.
        this.errorHandler = new TaskVersioningErrorHandler(this, false, false);
        this.processor.setErrorHandler(errorHandler);
    }
    
    /**
     * エンティティリゾルバを設定します。
     * @param aResolver エンティティリゾルバ
     */
    public void setEntityResolver(XBRLEntityResolver aResolver){
        this.processor.setEntityResolver(aResolver);
    }
    
    /**
     * エラーリストを取得します。
     * @return エラーリスト
     */
    public List getErrors(){
        return this.errorHandler.getErrors();
    }
    
    /* 
     * Loads every collected report and logs the elapsed time.
     */
    protected void performTask() throws Exception{
        
        long start = System.currentTimeMillis();
        
        this.getStatusHandler().setIndeterminate(false);
        // Shown while the file tree is walked, before any report is loaded.
        this.getStatusHandler().setProgressValue(0);
        
        String[] targetDocuments = this.collectReportFiles();
        int length = targetDocuments.length;
        
        // If no files are found, the loop is skipped, so no division by zero occurs, and progress
        // goes straight to 100.
        for(int ix=0; ix < length; ix++){
            try{
                // Each report is loaded only for what it sends to the error handler; the returned
                // report is dropped.
                this.processor.loadReport(targetDocuments[ix]);
            }catch(VersioningProcessorException e){
                // Errors are reported via error handler.
            }catch(IOException ioe){
                // I/O and parse failures become fatal errors that carry the file's path, so they
                // are recorded and the loop moves on to the next file. The handler's cancellation
                // check can still end the loop by throwing.
                this.errorHandler.fatalError(
                    new VersioningProcessorException(ioe, null, null, 
                        targetDocuments[ix], -1, -1));
            }catch(SAXException se){
                this.errorHandler.fatalError(
                    new VersioningProcessorException(se, null, null, 
                        targetDocuments[ix], -1, -1));
            }
            // Multiplying before dividing keeps integer precision: with 3 files the values are 33,
            // 66 and 100.
            this.getStatusHandler().setProgressValue(
                ((ix+1) * 100)/length);
        }
        
        this.getStatusHandler().setProgressValue(100);
        long end = System.currentTimeMillis();
        this.getLogHandler().log(0, MessageCreator.createMessage(
            VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP, 
            new Object[]{new Long(end-start)}));
    }
    
    /**
     * Collects Versioning report files under the specified directory.
     * @return all versioning files under the directory.
     */
    private String[] collectReportFiles(){
        
        List reportFiles = new ArrayList();
        
        // One visited set spans all roots, so a path listed twice or reached from two roots is
        // collected once; the list keeps discovery order.
        HashSet visitedPath = new HashSet();
        
        int length = this.reportPaths.length;
        for(int ix=0; ix < length; ix++){
            this.collectReportsUnder(this.reportPaths[ix], reportFiles, visitedPath);
        }
        
        String[] result = new String[reportFiles.size()];
        reportFiles.toArray(result);
        return result;
    }
    
    /**
     * Collects Versioning file list.
     * @param aPath
     * @param aList
     * @param aVisited
     */
    private void collectReportsUnder(String aPath, List aList, Set aVisited){
        
        // Visited paths are compared as strings, so two different spellings of the same file are
        // both processed.
        if(aVisited.contains(aPath)){
            return;
        }
        aVisited.add(aPath);
        
        // Paths arrive as escaped URI-style strings and are unescaped only to build the File; the
        // escaped form is what gets stored, checked and passed on.
        String path = URIUtils.getUnescapedSystemId(aPath);
        File file = new File(path);    
        if(file.isFile()){
            // A file the resolver already knows as an instance, linkbase or schema is skipped.
            // With no resolver, every file goes on to the suffix and report checks.
            if((this.resolver == null) || (
               this.resolver.getInstance(aPath) == null &&
               this.resolver.getLinkbase(aPath) == null &&
               this.resolver.getXMLSchema(aPath) == null )){
                if(XWandExplorerUtils.hasSuffix(aPath, "xml") && 
                   (XWandExplorerUtils.isTarget(aPath, "http://xbrl.org/2013/versioning-base", "report", this.resolver) ||
                    XWandExplorerUtils.isTarget(aPath, "http://xbrl.org/2010/versioning-base", "report", this.resolver))){
                    aList.add(aPath);
                }
            }
        }else if(file.isDirectory()){
            // File.list returns null on an I/O error, which skips the directory. A path that is
            // neither a file nor a directory is ignored.
            String[] list = file.list();
            if(list != null){
                int length = list.length;
                for(int ix=0; ix < length; ix++){
                    File aChild = new File(file, list[ix]);
                    // Each child is turned into an escaped absolute URI string, the form the
                    // unescape step above expects, before recursing.
                    String escaped = XWandExplorerUtils.toEscapedAbsoluteURIString(aChild.getAbsolutePath());
                    this.collectReportsUnder(escaped, aList, aVisited);
                }
            }
        }
    }
}
