/*
 * Loads XBRL taxonomy schemas and a spreadsheet business template, then passes both to the
 * template processor, which writes its output into the spreadsheet's folder. The constructor fixes
 * every input. It configures the XBRL processor, picks the spreadsheet from one path list, and
 * collects schema files from the other list, walking into directories. performTask, run through
 * the Task framework, resolves each collected schema id, loads them together as one taxonomy set
 * and calls the template processor with it. Problems and progress from template processing reach
 * the task's handlers through TaskBusinessTemplateLoadErrorHandler.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.task;

import bt.BusinessTemplateProcessor;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoad;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.util.ArrayList;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class BusinessTemplateLoadTask extends Task {
    private String m_btSysId = null;
    private String[] m_schemaIds;
    private String m_outdir = null;

    private final XBRLProcessor m_xbrlProc;
    private XBRLEntityResolver resolver;


    private TaskXBRLErrorHandler m_errHandler;
    private TaskBusinessTemplateLoadErrorHandler m_handler;
    private BusinessTemplateProcessor m_btProc;
    
    
    public BusinessTemplateLoadTask(String[] btPaths, String[] targetPaths) {
        this.setName(MessageCreator.createMessage(
        "xwexplorer.plugin.bt.memu.bt"));
        // The field has no initializer and the recursive collector appends to it, so it must be
        // created before setSystemIdInfo runs at the end of the constructor.
        schemaList = new ArrayList();
        m_errHandler = new TaskXBRLErrorHandler(this);
        m_handler = new TaskBusinessTemplateLoadErrorHandler(this);
        // The template processor reports through m_handler, so its errors, warnings and messages
        // reach this task's log, status and error handlers.
        m_btProc = new BusinessTemplateProcessor();
        m_btProc.setErrorHandler(m_handler);
        m_xbrlProc = new XBRLProcessor();
        try{
            m_xbrlProc.setErrorHandler(
                new SpreadSheetTaxonomyLoad.SilentErrorHandler());
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/append-user-link","yes");
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation","yes");
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location","http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
        }catch(XBRLProcessorException e){
        }
        // Spreadsheet selection and schema collection happen only here, so later changes to the
        // caller's path arrays have no effect.
        setBTSystemIdInfo(btPaths);
        setSystemIdInfo(targetPaths);
        
    }

    
  /**
   * The same resolver is used in two places: the XBRL processor uses it to resolve schema ids in
   * performTask, and it is also passed directly to the template processor.
   */
  public void setEntityResolver(XBRLEntityResolver resolver){
    this.resolver = resolver;
    m_xbrlProc.setEntityResolver(this.resolver);
  }
  
  /**
   * Null when no spreadsheet path was given, because m_outdir is only set together with a non-null
   * m_btSysId.
   */
  public String getOutDir(){
    return m_outdir;
  }
    
    protected void performTask() throws Exception {
        Source[] tmp_schemaIds = new Source[m_schemaIds.length];
        String schemaLocation = null;
        for (int i = 0, end = m_schemaIds.length; i < end; i++){
          // A resolved Source replaces the id; when the resolver returns null, the id itself is
          // opened as a stream source. Indices stay aligned with m_schemaIds.
          Source sc= m_xbrlProc.getEntityResolver().resolveInputEntity(null,m_schemaIds[i]);
          if (sc == null) sc = new StreamSource(m_schemaIds[i]);
          tmp_schemaIds[i]= sc;
        }   
        
    // TaxonomySetを得る
        TaxonomySet taxSet = m_xbrlProc.loadTaxonomySet(tmp_schemaIds);    
        // The spreadsheet id and the output folder are both unescaped and turned back into system
        // ids before use. The single taxonomy set built from all the schemas serves the whole
        // template run.
        m_btProc.process(URIUtils.toSystemId(URIUtils.toUnescapedURIString(m_btSysId)),
                        taxSet,resolver,true, URIUtils.toSystemId(URIUtils.toUnescapedURIString(m_outdir)), "entry.xsd", "hypercube_merge_col");
        
        // This line is reached only if loading and processing return without throwing, so the
        // entry marks completion.
        this.getLogHandler().log(
                0,MessageCreator.createMessage(
                "xwexplorer.plugin.bt.memu.bt"));
        
        
        
    }
    
    
    // The last spreadsheet path wins; the output goes to its folder.
    private void setBTSystemIdInfo(String[] paths) {
        String targetPath = null;
        // Example: for {a.xls, b.txt, c.xlsx} the loop keeps c.xlsx. Paths with neither suffix are
        // ignored, and if none match, both fields stay null.
        for (int i =0 ; i <paths.length; ++i) {
            if (XWandExplorerUtils.hasSuffix(paths[i],"xlsx") ||
                XWandExplorerUtils.hasSuffix(paths[i],"xls"))  {
                    targetPath = paths[i];
                }
        }
        m_btSysId = targetPath;
        if (m_btSysId != null) {
            m_outdir = URIUtils.getFolderPath(m_btSysId);
        }
    }
    

 
    private void setSystemIdInfo(String[] paths){
        for(int i =0 ;i<paths.length;++i){
            setSystemIdInfo_sub(paths[i]);
        }
        // Copied to an array in collection order; if the same schema path is reached twice, both
        // copies are kept.
        String[] xml = new String[schemaList.size()];
        schemaList.toArray(xml);
        m_schemaIds = xml;       
    }
    
    private ArrayList schemaList;
    
    // Collects schema files, descending into directories recursively.
    private void setSystemIdInfo_sub(String path){
        // The File is only needed for the directory case; an xsd path is added as given, without
        // checking that it exists.
        File f = new File(URIUtils.getUnescapedSystemId(path)); 
        
        if (XWandExplorerUtils.hasSuffix(path,"xsd")){
          schemaList.add(path);
        }else{
          // Paths that are neither xsd files nor directories are skipped without any report.
          if (f.isDirectory()){
         
        
         
          String[] subList = f.list();
          // File.list returns null on an I/O error or when f cannot be listed, so such a directory
          // contributes nothing.
          if (subList != null){
              for (int i = 0, endSubList = subList.length; i < endSubList; i++){
                String childPath = subList[i];                  
                // Children are turned into escaped absolute URI strings before the recursion.
                // Their order follows File.list, which does not guarantee any ordering.
                String absolutePath =
                    XWandExplorerUtils.toEscapedAbsoluteURIString
                        (
                            (new File(f, childPath)).
                            getAbsolutePath()
                        );                          
                 setSystemIdInfo_sub(absolutePath);
              }
          }
        }
       }
    }

    
}
