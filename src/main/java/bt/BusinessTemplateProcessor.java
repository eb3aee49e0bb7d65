/*
 * Converts a spreadsheet business template into a taxonomy set. A reader parses the template into
 * a BusinessTemplateInfo, against a taxonomy file or an already loaded set. process_sub then feeds
 * that info through a table linkbase step, a hypercube step and a formula linkbase step, each
 * taking the set the one before returned. The same error and progress handlers are handed to the
 * reader, every builder and the writer. main picks the entry overload from the argument count,
 * loading the taxonomy itself when no taxonomy file path is given.
 */
package bt;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class BusinessTemplateProcessor{
    /**
     * With 7 arguments the order is template, taxonomy file, map file, addition flag, sheet,
     * table, output. With 6 it is template, map file, flag, sheet, table, output, using the
     * default taxonomy. With more than 7 the same six come first and the taxonomy files follow.
     * Fewer than 6 does nothing. new Boolean gives true only for "true" in any letter case.
     */
    public static void main(String[] args) {
        try {
            BusinessTemplateProcessor processor = new BusinessTemplateProcessor();
            if (args.length == 7) {
                processor.process(args[0],
                        args[1],
                        args[2],
                        new Boolean(args[3]).booleanValue(),
                        args[4],
                        args[5],
                        args[6]);
            } else if (args.length == 6) {
                // The map-file resolver loads the default taxonomy and is then reused for parsing,
                // so both steps resolve URIs the same way.
                XBRLEntityResolverImplUseURIMap resolver = new XBRLEntityResolverImplUseURIMap(args[1]);
                TaxonomySet tset = BusinessTemplateProcessor.loadDefaultTaxonomySet(resolver);
                processor.process(args[0], tset, resolver, new Boolean(args[2]).booleanValue(), args[3], args[4], args[5]);
            } else if (args.length > 7)  {
                XBRLEntityResolverImplUseURIMap resolver = new XBRLEntityResolverImplUseURIMap(args[1]);
                List taxonomyFiles = new ArrayList<>();
                int api_len = args.length;
                // taxonomy files are given from the seventh argument on
                for (int i = 6; i < api_len; i++) {
                    System.out.println(args[i]);
                    taxonomyFiles.add(new StreamSource(args[i]));
                }
                
                // Copies the collected sources into the array form that loadTaxonomySet takes.
                // With 8 arguments that is two files, args[6] and args[7].
                Source[] arraySource = new StreamSource[taxonomyFiles.size()];
                int arraySource_len = arraySource.length;
                for(int j = 0; j<arraySource_len; j++ ){
                	arraySource[j] = (Source) taxonomyFiles.get(j);
                }
                taxonomyFiles.toArray();
                TaxonomySet tset = BusinessTemplateProcessor.loadTaxonomySet(resolver, arraySource);
                // args[1] serves twice here. It built the resolver that loaded the taxonomy, and
                // this overload builds a second resolver from the same map file for parsing.
                processor.process(args[0], tset, args[1], new Boolean(args[2]).booleanValue(), args[3], args[4], args[5]);
            }
        } catch(Throwable exception) {
            exception.printStackTrace();
            if (exception.getCause() != null) {
                exception.getCause().printStackTrace();
            }
        }
    }
    
    /**
     * Active error handler. The constructor and setErrorHandler keep it non-null, so every
     * collaborator receives one.
     */
    private BusinessTemplateErrorHandler errorHandler;
    private BusinessTemplateErrorHandler defaultErrorHandler = new DefaultBusinessTemplateErrorHandler();
    
    /**
     * Starts null and changes only through setEventHandler. The reader, builders and writer get
     * whatever it holds when they are created.
     */
    private BusinessTemplateProgressEventHandler progressEventHandler;
    private BusinessTemplateProgressEventHandler defaultProgressEventHandler;


    /**
     * Fixed taxonomy entry points loaded by the six-argument form of main. The array is static, so
     * all instances share it.
     */
    private static final Source[] defaultSources = {new StreamSource("./data/taxonomy/eu/main/dsi/base/dsibase.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dCT/dsidCT.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dCI/dsidCI.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dAT/dsidAT.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dPL/dsidPL.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dSE/dsidSE.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dGA/dsidGA.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dCU/dsidCU.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dTI/dsidTI.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dCD/dsidCD.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dBA/dsidBA.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dCL/dsidCL.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dRP/dsidRP.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dRT/dsidRT.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dMA/dsidMA.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dRS/dsidRS.xsd"),
                                           new StreamSource("./data/taxonomy/eu/main/dsi/d/dEC/dsidEC.xsd")};
    
   /**
    * Installs the default error handler so that processing works with no setup.
    */
   public BusinessTemplateProcessor(){
      this.errorHandler = this.defaultErrorHandler; 
   }
    
     /**
      * Each call builds a new resolver from the map file and then delegates to the overload that
      * takes a resolver.
      */
     public TaxonomySet process(String templateFile, String taxonomyFile, 
                   String mapFile, boolean isAddition,
                   String sheetName, String tableName, String outputFile) throws Exception {
       
       XBRLEntityResolver resolver = new XBRLEntityResolverImplUseURIMap(mapFile);
       return this.process(templateFile, taxonomyFile, resolver, isAddition,
                          sheetName, tableName, outputFile);
   }
   
    /**
     * Same as the path-based form, but parsing runs against a taxonomy set loaded earlier.
     */
    public TaxonomySet process(String templateFile, TaxonomySet tset, 
                  String mapFile, boolean isAddition,
                  String sheetName, String tableName, String outputFile) throws Exception {
        XBRLEntityResolver resolver = new XBRLEntityResolverImplUseURIMap(mapFile);
        return this.process(templateFile, tset, resolver, isAddition,
                          sheetName, tableName, outputFile);
    }
    
    /**
     * A fresh reader per call receives both handlers before parse, so problems raised while
     * parsing reach them.
     */
    public TaxonomySet process(String templateFile, String taxonomyFile, 
                           XBRLEntityResolver resolver, boolean isAddition, 
                           String sheetName, String tableName, 
                           String outputFile) throws Exception {

        BusinessTemplateReader businessTemplateReader = new BusinessTemplateReader();
        businessTemplateReader.setErrorHandler(this.errorHandler);
        businessTemplateReader.setProgressEventHandler(this.progressEventHandler);
        
        BusinessTemplateInfo btInfo = businessTemplateReader.parse(templateFile, taxonomyFile, resolver, sheetName, tableName);
        return this.process_sub(btInfo, isAddition, sheetName, tableName, outputFile);
    }



    public TaxonomySet process(String templateFile, TaxonomySet tset, 
                          XBRLEntityResolver resolver,
                          boolean isAddition, 
                          String sheetName, String tableName, 
                          String outputFile) throws Exception {
        
        BusinessTemplateReader businessTemplateReader = new BusinessTemplateReader();
        businessTemplateReader.setErrorHandler(this.errorHandler);
        businessTemplateReader.setProgressEventHandler(this.progressEventHandler);
        
        BusinessTemplateInfo btInfo = businessTemplateReader.parse(templateFile, tset, resolver, sheetName, tableName);
        return this.process_sub(btInfo, isAddition, sheetName, tableName, outputFile);
    }


   /**
    * The order is fixed because the hypercube step takes the table step's set, along with
    * outputFile, and the formula step takes the hypercube result. All three share btInfo,
    * isAddition and sheetName.
    */
   public TaxonomySet process_sub(BusinessTemplateInfo btInfo,
                          boolean isAddition, 
                          String sheetName, String tableName, 
                          String outputFile) throws Exception {
        
        TableLinkbaseBuilder tableLinkbaseBuilder = new TableLinkbaseBuilder();
        tableLinkbaseBuilder.setErrorHandler(this.errorHandler);
        tableLinkbaseBuilder.setProgressEventHandler(this.progressEventHandler);
        
        TaxonomySet tset2 = tableLinkbaseBuilder.createTableLink(btInfo, isAddition, sheetName);
        
        HypercubeBuilder hcBuilder = new HypercubeBuilder();
        hcBuilder.setErrorHandler(this.errorHandler);
        hcBuilder.setProgressEventHandler(this.progressEventHandler);
        
        TaxonomySet tset3 = hcBuilder.createHypercube(btInfo, tset2, isAddition, sheetName, outputFile);
        
        FormulaLinkbaseBuilder formulaLinkbaseBuilder = new FormulaLinkbaseBuilder();
        formulaLinkbaseBuilder.setErrorHandler(this.errorHandler);
        formulaLinkbaseBuilder.setProgressEventHandler(this.progressEventHandler);
        
        return formulaLinkbaseBuilder.createFormulaLink(btInfo, tset3, isAddition,  sheetName);
   }
    

    /**
     * A null argument restores the default handler, so errorHandler is never null.
     */
    public void setErrorHandler(BusinessTemplateErrorHandler handler){
        if(handler == null){
            this.errorHandler = this.defaultErrorHandler;
        }else{
            this.errorHandler = handler;
        }
    }
    
    /**
     * A null argument selects defaultProgressEventHandler instead.
     */
    public void setEventHandler(BusinessTemplateProgressEventHandler handler){
        if(handler == null){
            this.progressEventHandler = this.defaultProgressEventHandler;
        }else{
            this.progressEventHandler = handler;
        }
    }
    
    /**
     * Returns the active progress event handler, or defaultProgressEventHandler when none has been
     * set.
     */
    public BusinessTemplateProgressEventHandler getErrorHandler() {
        if (this.progressEventHandler == null){
            return this.defaultProgressEventHandler;
        }
        return this.progressEventHandler;
    }

    private static TaxonomySet loadDefaultTaxonomySet(XBRLEntityResolver resolver) throws Exception {
        return BusinessTemplateProcessor.loadTaxonomySet(resolver, BusinessTemplateProcessor.defaultSources);
    }
    
    /**
     * The four setProperty calls share one try block, so an XBRLProcessorException from one is
     * ignored and also skips the calls after it. Loading then goes on with the sources given.
     */
    private static TaxonomySet loadTaxonomySet(XBRLEntityResolver resolver, Source[] taxonomyFiles) throws Exception {
        XBRLProcessor processor = new XBRLProcessor();
        try {
            processor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
            processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
            processor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", 
                    "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
            processor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
        } catch(XBRLProcessorException ignored) {
        }
        processor.setErrorHandler(new MyXBRLErrorHandlerImpl());
        processor.setEntityResolver(resolver);
        return processor.loadTaxonomySet(taxonomyFiles);
    }
    
    /**
     * Uses a new writer per call with the current handlers. Unlike process, it needs no template.
     */
    public void write(Instance instance, String outputFile) throws Exception {
        BusinessTemplateWriter writer = new BusinessTemplateWriter();
        writer.setErrorHandler(this.errorHandler);
        writer.setProgressEventHandler(this.progressEventHandler);
        writer.process(instance, outputFile);
    }
    
    /**
     * Prefixes each report with its severity and prints it to standard error. It throws nothing,
     * even for fatal errors.
     */
    private class DefaultBusinessTemplateErrorHandler implements BusinessTemplateErrorHandler{
        public void error(BusinessTemplateException e){
            System.err.println("[ERROR] " + e.getMessage());
        }
        
        public void fatalError(BusinessTemplateException e){
            System.err.println("[FATAL ERROR] " + e.getMessage());
        }
        
        public void warning(BusinessTemplateException e){
            System.err.println("[WARNING] " + e.getMessage());
        }

        public void message(String msg){
            System.err.println("[MESSAGE] " + msg);
        }
    }
}
