package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyConstants;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.util.DTSLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Reads the DTS sheet of a worksheet into a TaxonomySet. Each data row names one schema or
 * linkbase file. Rows that refer to files not yet seen are held back and resolved after the last
 * row, so row order in the sheet does not decide how files are linked.
 */
public class SpreadSheetTaxonomyLoadFromCSV {

    // Error handler
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler=new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));

    // Schemas by prefix.
    private Hashtable          schemasByPrefix;

    /**
     * Definition linkbases keyed by system id. A later row with the same system id replaces the
     * earlier entry.
     */
    private Hashtable          definitionLinkbases;
    /**
     * Holds the presentation linkbases, keyed by system id (see the Presentation Linkbase branch).
     */
    private Hashtable          elementCache;
    /**
     * Calculation linkbases keyed by system id. Label and reference linkbases are not kept in any
     * map here.
     */
    private Hashtable          calculationLinkbases;
    private Hashtable          arcCache;

    /**
     * Discards every report. It is set on the processors that fetch the framework schemas, so a
     * failed fetch reaches this class only as an exception. The catch turns that into one error
     * and falls back to a local schema.
     */
    public static class SilentErrorHandler implements XBRLErrorHandler{

        public void fatalError(XBRLProcessorException e)
            throws XBRLProcessorException{}
        public void error(XBRLProcessorException e)
            throws XBRLProcessorException{}
        public void warning(XBRLProcessorException e)
            throws XBRLProcessorException{}
        public void message(XBRLProcessorException e)
            throws XBRLProcessorException{}
    }



    /**
     * Runs in four passes over the rows: find the column offset, parse a one- or two-row header,
     * read data rows, then resolve the held-back references.
     */
    private void loadWorksheet(Worksheet targetDWS,TaxonomySet tss,StyleTable st){
        Table dst=targetDWS.getTable();
        RowList rl=dst.getRows();
        int rsize=rl.size();

        ArrayList     schemaList=new ArrayList();
        ArrayList     linkbaseDefinitionList=new ArrayList();
        ArrayList     linkbasePresentationList=new ArrayList();
        ArrayList     linkbaseCalculationList=new ArrayList();
        ArrayList     linkbaseLabelList=new ArrayList();
        ArrayList     linkbaseReferenceList=new ArrayList();

        ArrayList     schemaListFromOutside=new ArrayList();

        Hashtable     schemasBySystemid=new Hashtable();

        String        sheetName="DTS";

        DTSLoadColumnInfo col=new DTSLoadColumnInfo();
        int colCount=0;         // Number of columns of line
        int lineNum=0;          // Line number of row.
        
        // Find out column offset by header keywords.
        int colpos=-1;
        // Any row holding the header keywords fixes the column offset for the whole sheet. The
        // header pass below starts again from the first row.
        for(int lp=0;lp<rsize;lp++){
            Row r=rl.get(lp);
            colpos=findMatchingColumn(r,SpreadSheetTaxonomyConstants.HEADERKEYWORDS_DTS);
            if(colpos>=0){
                break;
            }
        }
        // Only a warning, so an empty or unrelated sheet does not stop the caller.
        if(colpos<0){
            // Could not find appropriate column position. Stop processing this Sheet.
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                sheetName,-1,-1,
                "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }

        // Find out headerline and set header, then process data lines.
        Row firstHeaderRow=null;
        boolean headerMode=true;

        for(int lp=0;lp<rsize;lp++){

            Row r=rl.get(lp);
            lineNum++;

            // The row list can skip empty sheet rows, so lineNum jumps to the row's own index. For
            // example, rows with indices 1 and 5 give lineNum 1, then 5.
            if(lineNum<r.getIndex()){
                lineNum=r.getIndex();
            }
            // Rows with no cells are skipped in both header and data mode.
            if(r.size()<1){
                // There is no column existing in this row.
                continue;
            }

            // parseHeader results as used here: -2 means the header continues on the next row, -3
            // means a duplicate column, -1 means documentation without a language header
            // (reported, row still kept as first header). Any other value means this row alone is
            // a full header.
            if(headerMode){
                if(firstHeaderRow==null){
                    // First header not found
                    int hret=col.parseHeader(r,colpos,sheetName,lineNum);
                    if(hret==-2){
                        firstHeaderRow=r;
                        continue;
                    }else if(hret==-3){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Duplicate header column found. Check the sheet."));
                        // Returns after the fatal report so nothing else runs on a broken header
                        // if the handler returns.
                        return;
                    }else if(hret==-1){
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Header with documentation column found but NO language header. Skip this line."));
                        firstHeaderRow=r;
                        continue;
                    }else{
                        // No data is read from this row. The header row itself ends the iteration.
                        headerMode=false;
                        colCount=col.getColumnCount();
                    }
                }else{
                    // Second header line. If it does not complete the header,
                    // parse this line as a first header line.
                    int chkret=col.parseHeader(firstHeaderRow,r,colpos,sheetName,lineNum);
                    // 0 means the two rows together form the header. Otherwise the current row is
                    // parsed again as a new first header, so a stray row before the real header
                    // does not lock detection.
                    if(chkret==0){
                        headerMode=false;
                        colCount=col.getColumnCount();
                        continue;
                    }else if(chkret==-3){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Duplicate header column found. Check the sheet."));
                        return;
                    }else{
                        int hret=col.parseHeader(r,colpos,sheetName,lineNum);
                        if(hret==-2){
                            firstHeaderRow=r;
                            continue;
                        }else if(hret==-3){
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,-1,
                                "Duplicate header column found. Check the sheet."));
                            return;
                        }else if(hret==-1){
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,-1,
                                "Header with documentation column found but NO language header. Skip this line."));
                            firstHeaderRow=r;
                            continue;
                        }else{
                            headerMode=false;
                            colCount=col.getColumnCount();
                        }
                    }
                }
            }else{

                // Data line.
                String[] datalineo=readRowValues(colpos,colCount,r,dst,st,sheetName,lp);
                // A null result means readRowValues found nothing to load on this row.
                if(datalineo==null){
                    continue;
                }
                if(col.isSkipLine(datalineo)){
                    continue;
                }
                // Fields used below: 1 type, 2 namespace, 3 prefix, 4 system id, 5 referenced-from
                // list, 6 elementFormDefault, 7 attributeFormDefault.
                String dtsdefsvl[]=col.getDTSDefintion(datalineo);

                // Documentation document
                // 0. prefix of language
                // 1. documentation
                String document[][]=col.getDocumentationInformation(datalineo);

                String type=dtsdefsvl[1];
                String systemid=dtsdefsvl[4];

                String referencedFrom=dtsdefsvl[5];
                // Both comma and space split the list. For example, "a.xsd, b.xsd" gives two
                // names, and repeated separators give no empty names.
                StringTokenizer rft=new StringTokenizer(referencedFrom,", ");
                String[] referencedFroms=new String[rft.countTokens()];
                int cnt=0;
                while(rft.hasMoreTokens()){
                    referencedFroms[cnt]=rft.nextToken();
                    cnt++;
                }

                if("XML Schema".equals(type)){
                    String namespace=dtsdefsvl[2];
                    String schemaprefix=dtsdefsvl[3];
                    String eformdef=dtsdefsvl[6];
                    // The defaults apply only when the cell is absent (null). An empty string is
                    // passed through unchanged.
                    if(eformdef==null){
                        eformdef="qualified";
                    }
                    String aformdef=dtsdefsvl[7];
                    if(aformdef==null){
                        aformdef="unqualified";
                    }

                    if(systemid==null || systemid.length()==0){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,
                            colpos+col.getSystemIdColPos()+1,
                            "No systemid is set. Please specify."));
                    }
                    XMLSchema xmls=null;
                    try{
                        xmls=tss.createXMLSchema(systemid,namespace);
                        xmls.setElementFormDefault(eformdef);
                        xmls.setAttributeFormDefault(aformdef);
                    }catch(Exception e){
                        // Missed to build schema.
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,
                            -1,
                            e.getMessage()));
                    }

                    // Check framework schema. Use the provided schema for these namespaces.
                    boolean isUseLocalSchema=false;
                    XBRLProcessor dp;
                    // For these three framework namespaces the row's schema is replaced by the one
                    // the processor provides. The system id is also replaced with the fixed one,
                    // so other rows must name that fixed id in their referenced-from list to link
                    // to it.
                    if("http://www.xbrl.org/2006/ref".equals(namespace)){
                        dp=XWandUtils.createXBRLProcessor();
                        dp.setErrorHandler(new SilentErrorHandler());
                        try{
                            xmls=dp.getXBRLRef2006Schema(tss);
                            systemid="http://www.xbrl.org/2006/ref-2006-02-27.xsd";
                        }catch(Exception e){
                            // Process as locally defined schema.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespare = "+namespace));
                            isUseLocalSchema=true;
                        }
                    }else if("http://www.xbrl.org/2004/ref".equals(namespace)){
                        dp=XWandUtils.createXBRLProcessor();
                        dp.setErrorHandler(new SilentErrorHandler());
                        try{
                            xmls=dp.getXBRLRefSchema(tss);
                            systemid="http://www.xbrl.org/2004/ref-2004-08-10.xsd";
                        }catch(Exception e){
                            // Process as locally defined schema.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespare = "+namespace));
                            isUseLocalSchema=true;
                        }
                    }else if("http://xbrl.org/2005/xbrldt".equals(namespace)){
                        dp=XWandUtils.createXBRLProcessor();
                        dp.setErrorHandler(new SilentErrorHandler());
                        try{
                            xmls=dp.getXBRLDimensionT2005Schema(tss);
                            systemid="http://www.xbrl.org/2005/xbrldt-2005.xsd";
                        }catch(Exception e){
                            // Process as locally defined schema.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespare = "+namespace));
                            isUseLocalSchema=true;
                        }
                    }else{
                        isUseLocalSchema=true;
                    }
                    // Non-framework namespaces, and framework ones whose fetch failed, are built
                    // from the row's own system id, namespace and form defaults.
                    if(isUseLocalSchema){
                        xmls=tss.createXMLSchema(systemid,namespace);
                        xmls.setElementFormDefault(eformdef);
                        xmls.setAttributeFormDefault(aformdef);
                    }

                    // Registration is keyed by prefix, not namespace. A second row with a known
                    // prefix is reported and skipped, whatever its namespace.
                    if(schemasByPrefix.get(schemaprefix)==null){
                        try{
                            xmls.putNamespacePrefix(namespace,schemaprefix);
                        }catch(XBRLDataException xe){
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                colpos+col.getPrefixColPos()+1,
                                xe.getMessage()));
                        }

                        // First prefix occurrence. Create schemaentity and add it.
                        schemasByPrefix.put(schemaprefix,xmls);
                        // The first schema stored under a system id wins. Lookups for
                        // referenced-from names use this map, so only schemas from this sheet can
                        // be found.
                        if(schemasBySystemid.get(systemid)==null){
                            schemasBySystemid.put(systemid,xmls);
                        }
                        if(referencedFrom!=null && referencedFrom.length()>0){
                            // This schema is extension. Find base schema form
                            // referenced schema list, or add to list temporarily.
                            // After all schemas and linkbases loaded, resolve these
                            // references.
                            for(int lp3=0;lp3<referencedFroms.length;lp3++){
                                String baseSystemid=referencedFroms[lp3];
                                XMLSchema baseschema=(XMLSchema)schemasBySystemid.get(baseSystemid);
                                if(baseschema==null){
                                    // Base schema not found. Add temporarily.
                                    // After processing, this is set as primary if
                                    // it still be null
                                    schemaList.add(new Object[]{xmls,baseSystemid});
                                }else{
                                    baseschema.addBaseSchema(xmls);
                                }
                            }
                        }else{
                            // A schema with no referenced-from list becomes a primary schema of
                            // the set.
                            tss.addPrimarySchema(xmls);
                        }
                        // Process documentation information
                        for(int lp3=0,mx3=document[0].length;lp3<mx3;lp3++){
                            String docTxt=document[1][lp3];
                            if(docTxt==null || docTxt.length()<=0){
                                continue;
                            }
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Found documentation for XML Schema file. These documentations are ignored."));
                            break;
                        }
                    }else{
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,
                            -1,
                            "Same Target namespace schema already stored. Skip. TargetNamespace = "+namespace+", Sysid = "+systemid));
                    }
                }else if("Definition Linkbase".equals(type)){
                    // Definition Linkbase
                    Linkbase lb=null;
                    try{
                        // The linkbase branches below share one pattern: create, populate, attach
                        // to each referencing schema or hold it back, else add as primary.
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        populateLinkbase(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }
                    definitionLinkbases.put(systemid,lb);

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This DefinitionLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // DefinitionLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseDefinitionList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // The type code passed here must match the one used for this kind
                                // in the held-back loop below (3 in both).
                                xse.addLinkbase((short)3,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)3,lb);
                    }
                }else if("Presentation Linkbase".equals(type)){
                    // Presentation Linkbase
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        populateLinkbase(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }
                    elementCache.put(systemid,lb);


                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This PresentationLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // PresentationLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbasePresentationList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the presentation loop below (1 in both).
                                xse.addLinkbase((short)1,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)1,lb);
                    }



                }else if("Calculation Linkbase".equals(type)){
                    // Calculation Linkbase
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        populateLinkbase(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }
                    calculationLinkbases.put(systemid,lb);

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This CalculationLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // CalculationLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseCalculationList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the calculation loop below (2 in both).
                                xse.addLinkbase((short)2,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)2,lb);
                    }



                }else if("Label Linkbase".equals(type)){
                    // Label Linkbase.
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        populateLinkbase(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This LabelLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // LabelLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseLabelList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the label loop below (4 in both).
                                xse.addLinkbase((short)4,lb);
                            }
                        }
                    }else{
                        // A label linkbase must name its schema. If the handler returns from the
                        // fatal report, the linkbase is still added as primary.
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,"No \"referenced from\" is set. It is mandatory for Label Linkbase."));
                        tss.addPrimaryLinkbase((short)4,lb);
                    }

                }else if("Reference Linkbase".equals(type)){
                    // Reference Linkbase.
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        populateLinkbase(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This ReferenceLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // ReferenceLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseReferenceList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the reference loop below (5 in both).
                                xse.addLinkbase((short)5,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)5,lb);
                    }
                }else{
                    // Types other than the five listed are reported and the row is skipped.
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Unknown/Not recommended file type found. Skip process. Specified file type="+type));
                }
            }
        }

        // headerMode still true means no header was completed. The resolution loops below then
        // find nothing held back.
        if(headerMode){
            // Header line not found.
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                sheetName,-1,-1,"Could not find header line. Check the sheet."));
        }

        // Resolve referencedFroms that were not found while processing lines.
        Object[] obj;
        Linkbase lb;
        XMLSchema se;
        String referencedfrom;

        // Runs after all rows so that forward references resolve. A name still missing means the
        // schema is not listed in this sheet. The entry is then reported and falls back to
        // primary.
        for(int lp=0;lp<schemaList.size();lp++){
            obj=(Object[])schemaList.get(lp);
            se=(XMLSchema)obj[0];
            referencedfrom=(String)obj[1];
            XMLSchema baseschema=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(baseschema==null){
                // Base schema not found. Register as primary schema.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the schema file as primary schema."+
                    " Schema sysid = "+se.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimarySchema(se);
            }else{
                baseschema.addBaseSchema(se);
            }
        }
        // The held-back linkbase loops use the same type codes as the row branches above. A name
        // still missing makes the linkbase primary.
        for(int lp=0;lp<linkbaseDefinitionList.size();lp++){
            obj=(Object[])linkbaseDefinitionList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the definition linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)3,lb);
            }else{
                se.addLinkbase((short)3,lb);
            }
        }
        for(int lp=0;lp<linkbasePresentationList.size();lp++){
            obj=(Object[])linkbasePresentationList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the presentation linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)1,lb);
            }else{
                se.addLinkbase((short)1,lb);
            }
        }
        for(int lp=0;lp<linkbaseCalculationList.size();lp++){
            obj=(Object[])linkbaseCalculationList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the calculation linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)2,lb);
            }else{
                se.addLinkbase((short)2,lb);
            }
        }
        for(int lp=0;lp<linkbaseLabelList.size();lp++){
            obj=(Object[])linkbaseLabelList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the label linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)4,lb);
            }else{
                se.addLinkbase((short)4,lb);
            }
        }
        for(int lp=0;lp<linkbaseReferenceList.size();lp++){
            obj=(Object[])linkbaseReferenceList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the reference linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)5,lb);
            }else{
                se.addLinkbase((short)5,lb);
            }
        }
    }
}
