/*
 * Loads an XBRL instance, either from an entry inside a zip archive or directly by system
 * identifier, and writes a spreadsheet report of it to a time-stamped file in an output directory.
 * perform reads the parameters, picks a loader, then calls report, which builds the report option
 * and overview column manager, configures both through ConfigureOption.loadProperties and creates
 * the report. The static loadProperties reads a property file into the same two objects: boolean
 * switches on the option, and the column manager's included and excluded cell lists. Processor and
 * report diagnostics go through the inner error handlers to the message handler, and are dropped
 * when none has been added.
 */
package com.belnonex.xml.xbrl.service.report.xmlss;

import com.belnonex.xml.xbrl.report.instance.ConfigureOption;
import com.belnonex.xml.xbrl.report.instance.InstanceAccessUtility;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReport;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportDetailColumn;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportErrorHandler;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportException;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOption;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOverviewColumnManager;
import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumn;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.service.Service;
import com.belnonex.xml.xbrl.service.ServiceDescription;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.ServiceResult;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.util.resolver.zip.ZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * XMLSSInstanceReportService class is used to report instance to spread sheet as xml spreadsheet format
 * []Service parameters:
 * <table border="1">
 * <tbody><tr><td>name</td><td>necessity</td><td>content</td><td>default value</td></tr>
 * <tr><td>zipSysid</td><td>option</td><td>zip file name</td><td>null</td></tr>
 * <tr><td>sysid</td><td>mandetory</td><td>instance's system identifier (or zip file's entry id)</td><td></td></tr>
 * <tr><td>outputDir</td><td>mandetory</td><td>directory to save the report</td><td></td></tr>
 * <tr><td>lang</td><td>option</td><td>Key language to perform report</td><td>en</td></tr>
 * </tbody></table>
 * []Configuration file:
 * <p>SpreadSheetInstanceReportOption.prop
 * <p>If you want to modify them, please edit the property file 'SpreadSheetInstanceReportOption.prop' in advance.
 * 
 */
public class XMLSSInstanceReportService implements Service, ServiceDescription{

	   /**
	    * Positions matter: getParameterName(n) and getParameterDescription(n) read the same index,
	    * so a name and its description must stay at the same position in both arrays.
	    */
	   private static final String[] parameterNames = {"zipSysid", "sysid", "outputDir", "lang"};
	   private static final String[] parameterDescriptions = {
	      "system identifier of zip file to create report", 
	      "system identifier or zip file's entry id to create report", 
	      "Output direcotry to save taxonomy report",
	      "key language code to create report"
	   };
	   /**
	    * Both result arrays are empty, so getResultDataCount returns 0 and every getResultName or
	    * getResultDescription call returns null.
	    */
	   private static final String[] resultNames = {};
	   private static final String[] resultDescriptions = {};


	   /**
	    * Stays null until addServiceMessageHanlder is called; until then logMessage discards every
	    * message.
	    */
	   private ServiceMessageHandler messageHandler = null;
	   /**
	    * Starts as a fresh instance and is replaced whenever setPropertyOrganizer is called.
	    */
	   private PropertyOrganizer propertyOrganizer = new PropertyOrganizer();


	   public XMLSSInstanceReportService(){}
	   
		public String getName(){ return "xmlss_instance_report"; }

		public String getDescription(){ return  "XBRL Instance Report to XMLSS Service"; }

		public int getParameterCount(){
			return parameterNames.length;
		}

		public String getParameterName(int n){
			// An index at or past the end of the array returns null instead of throwing.
			return parameterNames.length > n ? parameterNames[n] : null;
		}

		public String getParameterDefaultValue(int n) {
			// Every parameter reports a null default; the "en" default for lang is applied inside
			// perform, not here.
			return null;
		}

		public String getParameterDescription(int n) {
			return parameterDescriptions.length > n ? parameterDescriptions[n] : null;
		}

		public int getResultDataCount(){
			return resultNames.length;
		}

		public String getResultName(int n){
			return resultNames.length > n ? resultNames[n] : null;
		}

		public String getResultDescription(int i) {
			return resultDescriptions.length > i ? resultDescriptions[i] : null;
		}

		public void initialize(){}

		public ServiceDescription getServiceDescription(){ return this; }

	   
	   public void setPropertyOrganizer(PropertyOrganizer propertyOrganizer){
	   	this.propertyOrganizer = propertyOrganizer;
	   }

	   public void addServiceMessageHanlder(ServiceMessageHandler messageHanlder){
	   	this.messageHandler = messageHanlder;
	   }


	   public boolean checkParameters(ServiceParameters param){
		// Only sysid and outputDir are required; zipSysid and lang may be absent because perform
		// handles a null value for each.
		return param.get("sysid") != null && param.get("outputDir") != null;
	   }
	
	   public ServiceResult perform(ServiceParameters param){
		ServiceResult result = new ServiceResult();
		// 1: running
		result.setState(ServiceResult.RESULT_SUCCESS);
		
		String zipSysid = param.get("zipSysid");
		String sysid = param.get("sysid");
		String outputDir = param.get("outputDir");
		String lang = param.get("lang");
		if(lang == null) lang = "en";

		try{
			logMessage("-------------[Loading Instance]-------------------------");
            Instance instance = null;
            // When zipSysid is given, sysid names an entry inside that archive rather than a
            // standalone document.
            if (zipSysid != null) {
                instance = loadInstanceFromZip(zipSysid, sysid);
            } else {
                instance = loadInstance(sysid);
            }
			report(instance, sysid, outputDir, lang);
		} catch (Exception ex) {
			ex.printStackTrace();
			// 2: failed
			result.setState(ServiceResult.RESULT_ERRORS);
		}

		return result;
	}

    private Instance loadInstanceFromZip(String zipSysid, String sysid) throws IOException, SAXException, XBRLProcessorException {
    	// The same resolver opens the root entry and is also set on the processor, so entities the
    	// processor resolves while loading go through the archive resolver too.
    	ZipEntityResolver zipEntityResolver = new ZipEntityResolver();
    	zipEntityResolver.setInputZipFile(zipSysid);
    	Source zis = zipEntityResolver.resolveInputEntity(null, sysid);
    	XBRLProcessor processor = new XBRLProcessor();
    	processor.setEntityResolver(zipEntityResolver);
    	processor.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());
    	return processor.loadInstance(zis);
    }
    
    private Instance loadInstance(String sysid) throws IOException, SAXException, XBRLProcessorException {
    	// The sysid string becomes the StreamSource system identifier, so it is read as a URI or
    	// path by the XML parser.
    	StreamSource ss = new StreamSource(sysid);
    	XBRLProcessor processor = new XBRLProcessor();
    	processor.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());
    	return processor.loadInstance(ss);
    }


    public void report(Instance inst, String sysid, String outputDir, String lang)
    throws FileNotFoundException{
        // The file name is computed before any output is written, so the logged name matches the
        // file the report creates.
        String repURI = buildOutputFileName(sysid, outputDir);
        logMessage("[Message] generating a report: " + repURI);
   	
		// The option object is shared: it is handed to the column manager, passed to
		// ConfigureOption.loadProperties with it, and then given to the report, so all three see
		// the same settings.
		SpreadSheetInstanceReportOption ssrop = new SpreadSheetInstanceReportOption();		
	   	// Labels are looked up with the standard XBRL label role in the language passed as lang.
	   	SpreadSheetInstanceReportOverviewColumnManager ovColManager 
	   	  = new SpreadSheetInstanceReportOverviewColumnManager(
	   	     new InstanceAccessUtility(inst), 
	   	     new TaxonomySetAccessSupport(inst.getTaxonomySet()),
	   	     "http://www.xbrl.org/2003/role/label",
	   	     lang,  	     
	   	     ssrop);
        ConfigureOption.loadProperties(ssrop, ovColManager); 
        SpreadSheetInstanceReport ssrep = new SpreadSheetInstanceReport(ssrop, ovColManager);
        // Report diagnostics are forwarded to the message handler through SimpleSSTREH.
        ssrep.setErrorHandler(new SimpleSSTREH());
    	ssrep.createReport(inst, repURI);

   }
    
   private String buildOutputFileName(String sysid, String outputDir){
   	  String targetFileName = sysid;   	  
   	  int sep = targetFileName.lastIndexOf('\\');
      // A trailing backslash fails the second test, so the whole string is kept and that backslash
      // later turns into '_'.
      if(sep >= 0 && sep < targetFileName.length() - 1){
          targetFileName = targetFileName.substring(sep + 1);
      }
      // remove the forbidden characters of file name
      String prefix = "Rep_";
      for (int i=0; i<targetFileName.length(); i++) {
          char c = targetFileName.charAt(i);
          if(c=='\\' || c=='/' || c==',' || c==';' || c==':' 
            || c=='*' || c=='?' || c=='"' || c=='<' || c=='>' || c=='|'){
              prefix += "_";
          }
          else prefix += c;
      }
      // add timestamp
      Date curDate = new Date();
      // Hyphens stand in for colons in the time part so the stamp can appear in a file name; Z
      // adds the numeric zone offset, such as +0900.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSSZ");
      String timeStamp = sdf.format(curDate);
      // The output directory is neither checked nor created here; a missing directory makes the
      // report's file creation fail.
      return outputDir + File.separatorChar 
          + prefix + timeStamp + ".xml";
   }
	


	


    /**
     * Applies SpreadSheetInstanceReportOption.prop. If the file cannot be found or read, the
     * method returns at once and leaves both objects untouched. Each boolean switch is true when
     * its key is missing and otherwise true only for the exact text "true". factOrder selects
     * instance order only for the exact value "(Order in instance)"; any other value, or none,
     * selects presentation link order.
     */
    public static final void loadProperties(
     SpreadSheetInstanceReportOption ssrop, 
     SpreadSheetInstanceReportOverviewColumnManager ovColManager
    ){
        Properties prop = new Properties();
        try{
            String propFileURI = Util.getAbsoluteConfigSysID("SpreadSheetInstanceReportOption.prop");
            FileInputStream pin = new FileInputStream(propFileURI);
            prop.load(pin);
            pin.close();
        } catch (Exception e) {
            // Because an exception occured maybe FileNotFound etc. 
            // set default(all) output
            return;
        }

        // loads "outputFiles" from property
        ssrop.setOutputFiles(
            prop.getProperty("outputFiles") == null ? 
                true: "true".equals(prop.getProperty("outputFiles")));

        // loads "outputExtension" from property
        ssrop.setOutputExtension(
            prop.getProperty("outputExtension") == null ? 
                true: "true".equals(prop.getProperty("outputExtension")));
		
        // loads "outputDetails" from property
        ssrop.setOutputDetails(
            prop.getProperty("outputDetails") == null ? 
                true: "true".equals(prop.getProperty("outputDetails")));
		
        // loads "outputContext" from property
        ssrop.setOutputContext(
            prop.getProperty("outputContext") == null ? 
                true: "true".equals(prop.getProperty("outputContext")));
		
        // loads "outputUnit" from property
        ssrop.setOutputUnit(
            prop.getProperty("outputUnit") == null ? 
                true: "true".equals(prop.getProperty("outputUnit")));
		
        // loads "outputFootnote" from property
        ssrop.setOutputFootnote(
            prop.getProperty("outputFootnote") == null ? 
                true: "true".equals(prop.getProperty("outputFootnote")));
		
        // loads "allowMultiFactInDetails" from property
        ssrop.setAllowMultipleFactOutputsInDetails(
            prop.getProperty("allowMultiFactInDetails") == null ? 
                true: "true".equals(prop.getProperty("allowMultiFactInDetails")));
		
        // loads "useLabelForDimensionValue" from property
        ssrop.setUseLabelForDimensionValue(
            prop.getProperty("useLabelForDimensionValue") == null ? 
                true: "true".equals(prop.getProperty("useLabelForDimensionValue")));
		
        // loads "optimizeElementNameInDetails" from property
        ssrop.setOptimizeElementNameOutputInDetails(
            prop.getProperty("optimizeElementNameInDetails") == null ? 
                true: "true".equals(prop.getProperty("optimizeElementNameInDetails")));
		
        // loads "optimizeElementNameInFootnoteLink" from property
        ssrop.setOptimizeElementNameOutputInFootnoteLink(
            prop.getProperty("optimizeElementNameInFootnoteLink") == null ? 
                true: "true".equals(prop.getProperty("optimizeElementNameInFootnoteLink")));

        // first loads "factOrder" field from property
        ovColManager.setFactOrder(
            "(Order in instance)".equals(prop.getProperty("factOrder")) ?
                "(Order in instance)" : "(Order in presentation link)");

        // Pools every column of the area being processed, both included and excluded, so the
        // numbered property keys can reassign any of them.
        ArrayList allColumns = new ArrayList();

        // loads the cell's or column's settings from property
        // 0: overview(details), 1: dimension, 2: label, 3: reference
        String[] types = {"detailsIncList_", "dimensionIncList_", "labelIncList_", "referenceIncList_"};
        // Holds the index suffix of the property key currently being read, for example 0 for
        // "labelIncList_0".
        int count = -1;
        // The four passes cover overview, dimension, label and reference areas in that order, each
        // using its own key prefix from types.
        for (int ti=0; ti<types.length; ti++) {
            List includedAreaCellList;
            List excludedAreaCellList;
            if (ti == 0) {
                includedAreaCellList = ovColManager.getIncludedOverviewCellList();
                allColumns.addAll(includedAreaCellList);
                excludedAreaCellList = ovColManager.getExcludedOverviewCellList();
                allColumns.addAll(excludedAreaCellList);
            } else if (ti == 1) {
                includedAreaCellList = ovColManager.getIncludedDimensionCellList();
                allColumns.addAll(includedAreaCellList);
                excludedAreaCellList = ovColManager.getExcludedDimensionCellList();
                allColumns.addAll(excludedAreaCellList);
            } else if (ti == 2) {
                includedAreaCellList = ovColManager.getIncludedLabelCellList();
                allColumns.addAll(includedAreaCellList);
                excludedAreaCellList = ovColManager.getExcludedLabelCellList();
                allColumns.addAll(excludedAreaCellList);
            } else {
                includedAreaCellList = ovColManager.getIncludedReferenceCellList();
                allColumns.addAll(includedAreaCellList);
                excludedAreaCellList = ovColManager.getExcludedReferenceCellList();
                allColumns.addAll(excludedAreaCellList);
            }
            // Both lists are emptied and rebuilt: included from the numbered keys, excluded from
            // whatever the pool has left over. Their former contents are not lost, because the
            // pool already holds them.
            includedAreaCellList.clear();
            excludedAreaCellList.clear();

            count = -1;
            while ( true ) {
                count ++;
                String propKey = types[ti] + count;
                // Keys are read as prefix0, prefix1, … and reading stops at the first missing
                // index. With detailsIncList_0 and detailsIncList_1 present but detailsIncList_2
                // absent, a detailsIncList_3 is never read. A value that is not a short number
                // throws NumberFormatException out of this method.
                if (prop.getProperty(propKey) == null) {
                    // move the columns that were not used to exculed list
                    for(int i = 0; i < allColumns.size(); i++){
                        OverviewReportColumn cell = (OverviewReportColumn)allColumns.get(i);
                        if(!includedAreaCellList.contains(cell))
                            excludedAreaCellList.add(cell);
                    }
                    // clear all the information in allColumns array
                    allColumns.clear();
                    // Clearing the pool here makes the next area start with only its own columns.
                    break;
                }
                
                // the column type is stored as a short value
                int type = Short.parseShort(prop.getProperty(propKey));

                // These three stay null unless the entry is a dimension column; they are still
                // passed to the search for the other types, which match on type alone.
                String contextElement = null;
                String dimNamespace = null;
                String dimLocal = null;
                // Reference columns (type 12) are honoured only in the overview and reference
                // areas; they are identified by "<key>.uri" and "<key>.uri.sub".
                if ( type == 12 && (ti == 0 || ti == 3) ) {
                    // reference column
                    String propKeyUri = propKey + ".uri";
                    
                    String uri = prop.getProperty(propKeyUri);
                    String local = prop.getProperty(propKeyUri + ".sub");
                    
                    // The entry is skipped only when both sub-keys are missing; a skipped column
                    // stays in the pool and ends up in the excluded list.
                    if (uri != null || local != null) {
                        searchCellAndPutIntoIncludeList(
                            allColumns, includedAreaCellList,
                            type, uri, local, null);
                    }
                } else if ( type == 11 && (ti == 0 || ti == 2) ) {
                    // label column
                    String propKeyUri = propKey + ".uri";
                    
                    // Label columns (type 11) use the same two sub-keys as references and are
                    // honoured only in the overview and label areas.
                    String uri = prop.getProperty(propKeyUri);
                    String local = prop.getProperty(propKeyUri + ".sub");
                    
                    if (uri != null || local != null) {
                        searchCellAndPutIntoIncludeList(
                            allColumns, includedAreaCellList,
                            type, uri, local, null);
                    }
                } else if ( type == 170 && (ti == 0 || ti == 1) ) {
                    // dimension column
                    String propKeyContextElement = propKey + ".contextElement";
                    // The dimension sub-keys nest on one another, for example
                    // "dimensionIncList_0.contextElement",
                    // "dimensionIncList_0.contextElement.dimNS" and
                    // "dimensionIncList_0.contextElement.dimNS.dimLocal".
                    String propKeyDimNamespace = propKeyContextElement + ".dimNS";
                    
                    contextElement = prop.getProperty(propKeyContextElement);
                    dimNamespace = prop.getProperty(propKeyDimNamespace);
                    dimLocal = prop.getProperty(propKeyDimNamespace + ".dimLocal");
                    if (contextElement != null || dimNamespace != null || dimLocal != null) {
                        searchCellAndPutIntoIncludeList(
                            allColumns, includedAreaCellList,
                            type, contextElement, dimNamespace, dimLocal);
                    }
                } else if ( ti == 0 || ti == 1 ) {
                    // Other column types are accepted only in the overview and dimension areas,
                    // where the first pooled column with that type is chosen; in the label and
                    // reference areas such entries are ignored.
                    searchCellAndPutIntoIncludeList(
                        allColumns, includedAreaCellList,
                        type, contextElement, dimNamespace, dimLocal);
                }
                
            }
        }
    }    

    /**
     * Scans the pool in order and appends the first column of the requested type whose identifying
     * values match, then stops. Label and reference columns compare sub-data URI and language or
     * local name; dimension columns compare context element and the dimension item's namespace and
     * name; any other type matches on type alone. If nothing matches, nothing is added and the
     * column later falls into the excluded list.
     */
    public static final void searchCellAndPutIntoIncludeList(ArrayList allColumns, List includedCellList, int type,
     String contextElement, String dimNamespaceOrLang, String dimLocal){
        for(int i = 0; i < allColumns.size(); i++){
            OverviewReportColumn col = (OverviewReportColumn)allColumns.get(i);
            if(type == col.getType()){
                if (type == 11 || type == 12) {
                    // label or reference column
                    if (contextElement.equals(col.getSubDataURI()) &&
                            (dimNamespaceOrLang.equals(col.getSubDataLangOrLocal()))) {
                        includedCellList.add(col);
                        return;
                    }
                } else if(type == 170){
                    // dimension column
                    SpreadSheetInstanceReportDetailColumn col2 = 
                                (SpreadSheetInstanceReportDetailColumn)col;
                    String ce = col2.getContextElement();
                    ElementDecl dimEle = col2.getDimensionItem();
                    if( contextElement.equals(ce) &&
                        dimNamespaceOrLang.equals(dimEle.getNamespace()) && 
                        dimLocal.equals(dimEle.getName()) ){
                        includedCellList.add(col);
                        return;
                    }
                } else {
                    includedCellList.add(col);
                    return;
                }

                
       
            }
        }

    }
    
    
	/**
	 * Appends the platform line separator so each message arrives as one line.
	 */
	private void logMessage(String msg) {
		if (messageHandler != null) {
			messageHandler.message(msg + Util.LINE_SEPARATOR);
		}
	}
	
	/**
	 * Both severities are logged the same way; the severity shows only in the bracketed prefix
	 * callers put at the start of msg.
	 */
	private void logReportMessage(String msg, boolean error) {
		logMessage(msg);
	}


	/**
	 * An inner class, not a static one, so each handler can log through its enclosing service;
	 * each loader creates a new instance for its own processor.
	 */
	private class StdoutUpdaterXBRLErrorHandler implements XBRLErrorHandler {
		
		public void fatalError(XBRLProcessorException xpe) {
			logReportMessage("[FATAL ERROR] " + xpe.getMessage(), true);
		}

		public void error(XBRLProcessorException xpe) {
			logReportMessage("[   ERROR   ] " + xpe.getMessage(), true);
		}

		public void warning(XBRLProcessorException xpe) {
			logReportMessage("[  WARNING  ] " + xpe.getMessage(), false);
		}
		
		public void message(XBRLProcessorException xpe) {
			logReportMessage("[INFORMATION] " + xpe.getMessage(), false);
		}
	}

	
	/**
	 * Mirrors the processor handler for spreadsheet report diagnostics, using the same four
	 * prefixes, and logs through the enclosing service.
	 */
	class SimpleSSTREH implements SpreadSheetInstanceReportErrorHandler{
	
		public void fatalError(SpreadSheetInstanceReportException xpe) {
			logReportMessage("[FATAL ERROR] " + xpe.getMessage(), true);
		}

		public void error(SpreadSheetInstanceReportException xpe) {
			logReportMessage("[   ERROR   ] " + xpe.getMessage(), true);
		}

		public void warning(SpreadSheetInstanceReportException xpe) {
			logReportMessage("[  WARNING  ] " + xpe.getMessage(), false);
		}
		
		public void information(SpreadSheetInstanceReportException xpe) {
			logReportMessage("[INFORMATION] " + xpe.getMessage(), false);
		}
	
	}
	
    
}
