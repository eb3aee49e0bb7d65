package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMReader;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This class is used for loading a taxonomy from a spreadsheet file.
 */
public class SpreadSheetTaxonomyLoad {

    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

    private Hashtable schemasByPrefix = null;

    private ArrayList headerList = null;

    private ArrayList pendingEntries = null;

    private Hashtable groupKeyMap = null;

    private Hashtable conceptNames = null;

    private Hashtable resourceCache = null;

    private Hashtable arcTable = null;

    private Hashtable labelLocatorMap = null;

    private Hashtable arcCache = null;

    private Hashtable elementTable = null;

    SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();

    private boolean dpmSave = false;

    private Hashtable keyedMap = null;

    /**
     * Reads an XML spreadsheet document from the specified input stream into a workbook.
     * Returns null when the stream is null or the document could not be read.
     */
    private Workbook readWorkbook(InputStream in){
        XMLServiceManager sm = new XMLServiceManager();
        org.w3c.dom.Document xbrlDoc = null;
        try {
            if(in != null){
                // The stream is parsed into a DOM first. Any failure in parsing or reading is
                // mapped to a single fatal error without row or column.
                xbrlDoc = sm.parse(in);
                return XMLSpreadSheetDOMReader.read(xbrlDoc);
            }else{
                return null;
            }
        } catch (Exception e){
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(null, -1, -1, "Could not load specified XML file."));
        }
        // Reached only when the error handler returns instead of throwing.
        return null;
    }

    private Workbook readXlsxWorkbook(InputStream in){
        Workbook wb = null;

        XSSFWorkbook xssfWb = null;
        try{
            xssfWb = new XSSFWorkbook(in);

            WorkbookConverter converter = new WorkbookConverter();
            // Style conversion is switched on so the converted workbook carries a style table,
            // which loadWorkbook passes to every sheet loader.
            converter.setProperty("com.belnonex.xml.xbrl.xmlss.model.convert.style_convert", "yes");
            wb = converter.XSSFToXMLSS(xssfWb);

            xssfWb = null;
        }catch(IOException ioe){
        }

        return wb;
    }


    /**
     * Load taxonomy from workbook document.
     */
    private boolean loadWorkbook(TaxonomySet taxonomySet, Workbook wb){
        // An invalid workbook stops the load before any sheet is read, so the taxonomy set is left
        // untouched.
        if(isValidWorkbook(wb) == false){
            return false;
        }

        StyleTable styleTable = wb.getStyles();

        Worksheet worksheet = null;
        ArrayList worksheets = null;

        // Each step takes the next number whether or not its sheet exists, so a given step always
        // reports the same number. DTS is 1, Parts 2, and so on. Only the early returns cut the
        // sequence short.
        int i = 1;
        reportProgress(i++, "Processing DTS Sheet Information");
        // DTS is the one sheet that is always required. Every other step runs inside this branch,
        // so nothing is loaded without it.
        worksheet = findWorksheetByName("DTS", wb);
        if(worksheet != null){
            loadDtsSheet(worksheet, taxonomySet, styleTable);

            reportProgress(i++, "Processing Parts Sheet Information");
            worksheet = findWorksheetByName("Parts", wb);
            if(worksheet != null){
                loadParts(worksheet, taxonomySet, styleTable);
            }else{
                // A missing Parts sheet is reported as an error, not a fatal one, and loading goes
                // on without part information.
                errorHandler.error(new SpreadSheetTaxonomyLoadException("Parts", -1, -1,
                    "No sheet found. No part information created. This may cause difficulty of reference link load process."));
            }

            reportProgress(i++, "Processing Other Global Definitions Sheet Information");
            worksheet = findWorksheetByName("Other Global Definitions", wb);
            if(worksheet != null){
                warnOtherGlobalDefinitions(worksheet, taxonomySet);
            }

            // Sheets are loaded in a fixed order. Arcrole, role and simple types come before the
            // linkbase sheets, which the messages below say depend on these definitions.
            reportProgress(i++, "Processing ArcroleTypes Sheet Information");
            worksheet = findWorksheetByName("ArcroleTypes", wb);
            if(worksheet != null){
                loadArcroleTypes(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("ArcroleTypes", -1, -1,
                    "No sheet found. ArcroleType definition will not be created. This affects linkbase load process."));
            }


            reportProgress(i++, "Processing RoleTypes Sheet Information");
            worksheet = findWorksheetByName("RoleTypes", wb);
            if(worksheet != null){
                loadRoleTypes(worksheet, taxonomySet, styleTable);

                // These two lists are filled only when a RoleTypes sheet exists. Otherwise they
                // keep their earlier value, which is null on a fresh instance.
                headerList = TaxonomySetAccessSupport.getRoleUsedInLabelLink(taxonomySet);
                pendingEntries = TaxonomySetAccessSupport.getRoleUsedInGenericLabel(taxonomySet);

            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("RoleTypes", -1, -1,
                    "No sheet found. RoleType definition will not be created. This affects linkbase load process."));
            }

            reportProgress(i++, "Processing SimpleTypes Sheet Information");
            worksheet = findWorksheetByName("SimpleTypes", wb);
            if(worksheet != null){
                loadSimpleTypes(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("SimpleTypes", -1, -1,
                    "No sheet found. SimpleTypes definition will not be created. This affects linkbase load process."));
            }

            reportProgress(i++, "Processing Other Element Declaration Sheet Information");
            worksheet = findWorksheetByName("Other Element Decls", wb);
            if(worksheet != null){
                loadOtherElementDecls(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Other Element Decls", -1, -1,
                    "No sheet found. If element declarations other than item/tuple/part is required, create the sheet or define later."));
            }

            // The Concepts sheet may be absent only when an Overview sheet was loaded. The same
            // flag is passed on to the concept, label and reference loaders.
            boolean hasOverview = false;
            reportProgress(i++, "Processing Overview Sheet Information");
            worksheet = findWorksheetByName("Overview", wb);
            if(worksheet != null){
                loadOverviewSheet(worksheet, taxonomySet, styleTable);
                hasOverview = true;
            }

            reportProgress(i++, "Processing Concepts Sheet Information");
            worksheet = findWorksheetByName("Concepts", wb);
            if(worksheet != null){
                loadConcepts(worksheet, taxonomySet, styleTable, hasOverview);
            }else{

                if(hasOverview == false){
                    // This is the only required sheet besides DTS. When both it and Overview are
                    // missing, the load stops and false is returned.
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("Concepts", -1, -1,
                        "This required sheet can not be  found. Stop loading."));
                    return false;
                }
            }

            reportProgress(i++, "Processing ComplexTypes Sheet Information");
            worksheet = findWorksheetByName("ComplexTypes", wb);
            if(worksheet != null){
                loadComplexTypes(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("ComplexTypes", -1, -1,
                    "No sheet found. ComplexTypes definition will not be created. This affects linkbase load process."));
            }

            reportProgress(i++, "Processing Linkbase Summary Sheet Information");
            worksheet = findWorksheetByName("Linkbase Summary", wb);
            if(worksheet != null){
                skipLinkbaseSummary(worksheet, taxonomySet);
            }

            reportProgress(i++, "Processing Definition Link Sheet Information");
            // Several sheets can share a prefix. Each one found is loaded in the order returned,
            // and an empty list only produces an information message.
            worksheets = findWorksheetsByPrefix("Definition Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadDefinitionLinks((Worksheet)worksheets.get(ns), taxonomySet, styleTable);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Definition Link", -1, -1,
                    "No sheet found. No definition link information is created."));
            }

            reportProgress(i++, "Processing Presentation Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Presentation Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadPresentationSheet((Worksheet)worksheets.get(ns), taxonomySet, styleTable);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Presentation Link", -1, -1,
                    "No sheet found. No presentation link information is created."));
            }

            reportProgress(i++, "Processing Calculation Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Calculation Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadCalculationSheet((Worksheet)worksheets.get(ns), taxonomySet, styleTable);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Calculation Link", -1, -1,
                    "No sheet found. No calculation link information is created."));
            }


            reportProgress(i++, "Processing Label Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Label Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadLabels((Worksheet)worksheets.get(ns), taxonomySet, styleTable, hasOverview);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Label Link", -1, -1,
                    "No sheet found. No label link information is created."));
            }


            reportProgress(i++, "Processing Reference Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Reference Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadReferenceLinks((Worksheet)worksheets.get(ns), taxonomySet, styleTable, hasOverview);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Reference Link", -1, -1,
                    "No sheet found. No reference link information is created."));
            }

            // Tuple content is built from presentation links, so it must come after the
            // presentation sheets are loaded. The step is still numbered when the option is off.
            reportProgress(i++, "Generating Tuple Content Model From Presentation Link");
            if(options.isCreateTupleContentFromPresentation()){
                processRootPresentationLinks(taxonomySet);
            }


            reportProgress(i++, "Processing Generic Label Sheet Information");
            // A missing Generic Label sheet is silently skipped.
            worksheet = findWorksheetByName("Generic Label", wb);
            if(worksheet != null){
                loadLabelSheet(worksheet, taxonomySet, styleTable);
            }
        }else{
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("DTS", -1, -1,
                "This required sheet can not be  found. Stop loading."));
            return false;
        }


        return true;

    }


    private void addDocumentations(Linkbase linkbase, String[][] docs, String type, int rowIndex){

        // docs[0] holds languages and docs[1] the matching values, one column per entry. The count
        // comes from the language row, so the value row must be at least as long.
        int length = docs[0].length;
        for(int ns = 0; ns < length; ns++){
            String lang = docs[0][ns];
            String value = docs[1][ns];
            // Null or empty values add no documentation, so blank columns are skipped.
            if(value != null && value.length() > 0){
                Documentation doc = linkbase.createDocumentation();
                // "(unspecified)", an empty string or null leaves the language unset on the
                // documentation.
                if(lang != null && lang.equals("(unspecified)") == false && lang.length() != 0){
                    doc.setLanguage(lang);
                }
                doc.setValue(value);
                linkbase.addDocumentation(doc);
            }
        }
    }



}
