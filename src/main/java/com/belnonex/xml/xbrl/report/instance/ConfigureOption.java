package com.belnonex.xml.xbrl.report.instance;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumn;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Configure class for SpreadSheetInstanceReportOption
 *
 */
public class ConfigureOption {
    /** The system ID. */
    public static final String PROP_SYSID = "SpreadSheetInstanceReportOption.props";
    
    /**
     * Save properties function which stores the options into the given properties
     * 
     * @param configProperties properties for storage
     * @param reportOption instance report option
     * @param colManager Spreadsheet instance report column manager
     */
    public static final void saveProperties( ConfigProperties configProperties,
                                             SpreadSheetInstanceReportOption reportOption,
                                             SpreadSheetInstanceReportOverviewColumnManager colManager ) {
        // Booleans are written through String.valueOf as "true" or "false", the exact text
        // loadProperties compares against. Every key written here is read back there under the
        // same name.
        configProperties.setProperty( "outputFiles", String.valueOf(reportOption.outputFiles()));
        configProperties.setProperty( "outputExtension", String.valueOf(reportOption.outputExtension()));
        configProperties.setProperty( "outputDetails", String.valueOf(reportOption.outputDetails()));
        configProperties.setProperty( "outputCalculation", String.valueOf(reportOption.outputCalculation()));
        configProperties.setProperty( "outputContext", String.valueOf(reportOption.outputContext()));
        configProperties.setProperty( "outputUnit", String.valueOf(reportOption.outputUnit()));
        configProperties.setProperty( "outputFootnote", String.valueOf(reportOption.outputFootnote()));
        configProperties.setProperty( "allowMultiFactInDetails", String.valueOf(reportOption.allowMultipleFactOutputsInDetails()));
        configProperties.setProperty( "optimizeElementNameInDetails", String.valueOf(reportOption.optimizeElementNameOutputInDetails()));
        configProperties.setProperty( "optimizeElementNameInFootnoteLink", String.valueOf(reportOption.optimizeElementNameOutputInFootnoteLink()));
        // The sheet head text itself is stored. On load only SHEET_HEAD_VAL_LIST_INSTANCE restores
        // instance order; any other value gives presentation order.
        configProperties.setProperty( "factOrder", colManager.getFactOrder());
        configProperties.setProperty( "outputOnlyElementsWithValues", String.valueOf(colManager.outputOnlyElementsWithValues()));
        configProperties.setProperty( "outputSheetsForEachXLinkRole", String.valueOf(colManager.outputSheetsForEachXLinkRole()));
        configProperties.setProperty( "hideEmptyDimensionColumn", String.valueOf(colManager.isHideEmptyDimensionColumn()));
        configProperties.setProperty( "outputAllRelatedValues", String.valueOf(colManager.isOutputAllRelatedValues()));

        /** Details 
         *
         * Details sheet Include list 
         **/
        String prefix = "detailsIncList_";
        List outputCellList = colManager.getIncludedOverviewCellList();
        // Indexes start at 0 with no gaps. loadProperties stops at the first missing index, so
        // skipping a column here would drop every later one.
        for ( int i = 0; i < outputCellList.size(); ++i ) {
            OverviewReportColumn cell = (OverviewReportColumn)outputCellList.get(i);
            // one key per included column, numbered by its position
            String baseKey = prefix+i;
            // For types other than 11, 12 and 170 the type key is the only key. On load such an
            // entry takes the first column of that type.
            configProperties.setProperty(baseKey, String.valueOf(cell.getType()));
            // Save URI for labels or reference when compare with after reading
            if (cell.getType() == 11 ||
                    cell.getType() == 12) {
                // Two extra keys follow the type key, e.g. "detailsIncList_3.uri" and
                // "detailsIncList_3.uri.sub". On load they tell apart columns of the same type.
                baseKey += ".uri";
                configProperties.setProperty(baseKey, cell.getSubDataURI());
                configProperties.setProperty(baseKey + ".sub", cell.getSubDataLangOrLocal());
            } else if (cell.getType() == 170) {
                // The suffixes build on each other. Index 2 gives
                // "detailsIncList_2.contextElement", then "...contextElement.dimNS" and
                // "...contextElement.dimNS.dimLocal". loadProperties rebuilds the same chain.
                baseKey += ".contextElement";
                SpreadSheetInstanceReportDetailColumn csCell = (SpreadSheetInstanceReportDetailColumn)cell;
                configProperties.setProperty(baseKey, csCell.getContextElement());
                baseKey += ".dimNS";
                ElementDecl dimItem = csCell.getDimensionItem();
                // A missing dimension item is saved as an empty namespace and name.
                configProperties.setProperty(baseKey, (dimItem == null) ? "" : dimItem.getNamespace());
                configProperties.setProperty(baseKey+".dimLocal", (dimItem == null) ? "" : dimItem.getName());
            }
        }
        
        /** Dimension 
         *
         * Include list of dimension columns 
         **/
        prefix = "dimensionIncList_";
        outputCellList = colManager.getIncludedDimensionCellList();
        for ( int i = 0; i < outputCellList.size(); ++i ) {
            OverviewReportColumn cell = (OverviewReportColumn)outputCellList.get(i);
            // one key per included column, numbered by its position
            String baseKey = prefix+i;
            configProperties.setProperty(baseKey, String.valueOf(cell.getType()));
            // Only type 170 carries extra keys in this list, using the same chain as the Details
            // list.
            if (cell.getType() == 170) {
                baseKey += ".contextElement";
                SpreadSheetInstanceReportDetailColumn csCell = (SpreadSheetInstanceReportDetailColumn)cell;
                configProperties.setProperty(baseKey, csCell.getContextElement());
                baseKey += ".dimNS";
                ElementDecl dimItem = csCell.getDimensionItem();
                configProperties.setProperty(baseKey, (dimItem == null) ? "" : dimItem.getNamespace());
                configProperties.setProperty(baseKey+".dimLocal", (dimItem == null) ? "" : dimItem.getName());
            }
        }

        /** Label 
         *
         * Include list when output a label sheet 
         **/
        prefix = "labelIncList_";
        outputCellList = colManager.getIncludedLabelCellList();
        for ( int i = 0; i < outputCellList.size(); ++i ) {
            OverviewReportColumn cell = (OverviewReportColumn)outputCellList.get(i);
            // one key per included column, numbered by its position
            String baseKey = prefix+i;
            configProperties.setProperty(baseKey, String.valueOf(cell.getType()));
            // Only type 11 gets URI keys here. Other label columns are matched by type alone on
            // load.
            if (cell.getType() == 11) {
                baseKey += ".uri";
                configProperties.setProperty(baseKey, cell.getSubDataURI());
                configProperties.setProperty(baseKey + ".sub", cell.getSubDataLangOrLocal());
            }
        }

        /** Reference 
         *
         * Include list when output a reference sheet 
         **/
        prefix = "referenceIncList_";
        outputCellList = colManager.getIncludedReferenceCellList();
        for ( int i = 0; i < outputCellList.size(); ++i ) {
            OverviewReportColumn cell = (OverviewReportColumn)outputCellList.get(i);
            // one key per included column, numbered by its position
            String baseKey = prefix+i;
            configProperties.setProperty(baseKey, String.valueOf(cell.getType()));
            // Only type 12 gets URI keys here. Other reference columns are matched by type alone
            // on load.
            if (cell.getType() == 12) {
                baseKey += ".uri";
                configProperties.setProperty(baseKey, cell.getSubDataURI());
                configProperties.setProperty(baseKey + ".sub", cell.getSubDataLangOrLocal());
            }
        }
        
        /*** Dimension related items ***/
        configProperties.setProperty("dimInfoIncList", "true");

        /** Dimension 
         *
         * Include list when output a dimension information sheet 
         **/
        prefix = "dimInfoIncList_";
        outputCellList = colManager.getIncludedDimensionDetailCellList();
        for ( int i = 0; i < outputCellList.size(); ++i ) {
            OverviewReportColumn cell = (OverviewReportColumn)outputCellList.get(i);
            // one key per included column, numbered by its position
            String baseKey = prefix+i;
            configProperties.setProperty(baseKey, String.valueOf(cell.getType()));
            if (cell.getType() == 11) {
                baseKey += ".uri";
                // Only the URI is saved, with no ".sub" key. An entry whose URI is null gets only
                // its type key.
                if (cell.getSubDataURI() != null) {
                    configProperties.setProperty(baseKey, cell.getSubDataURI());
                }
            }
        }
    }

    /**
     * Save properties function
     * 
     * @param reportOption instance report option
     * @param colManager Spreadsheet instance report column manager
     */
    public static final void saveProperties( SpreadSheetInstanceReportOption reportOption,
                                             SpreadSheetInstanceReportOverviewColumnManager colManager ) {
        ConfigProperties configProperties = new ConfigProperties();
        // Save the properties by calling this function
        saveProperties( configProperties, reportOption, colManager );
        // Then save the properties to the property file
        Properties properties = new Properties();
        // Copied into java.util.Properties because that class supplies store().
        for ( Iterator c = configProperties.getPropertyNames(); c.hasNext(); ) {
            String key = (String)c.next();
            properties.setProperty( key, configProperties.getProperty( key ));
        }
        try {
            // PROP_SYSID is a relative name, so the file is resolved against the current working
            // directory.
            FileOutputStream fos = new FileOutputStream(PROP_SYSID);
            properties.store(fos, "XMLSpreadSheet Taxonomy Report Option. All rights reserved, Copyrights Acme Corporation. Japan 2007");
            fos.close();
        } catch (Exception e){
        }
    }
    
    /**
     * Load properties function which applies the given properties to the options
     * 
     * @param  configProperties properties to read
     * @param  reportOption instance report option
     * @param  colManager Spreadsheet instance report column manager
     */
    public static final void loadProperties( ConfigProperties configProperties,
                                               SpreadSheetInstanceReportOption reportOption,
                                               SpreadSheetInstanceReportOverviewColumnManager colManager ) {
        // Each of these options is true when its key is absent. Any value other than exactly
        // "true" turns it off.
        reportOption.setOutputFiles ( // Set whether to output a Files sheet or not
                configProperties.getProperty( "outputFiles" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "outputFiles" )));
        reportOption.setOutputExtension ( // Set whether to output extension schema files or not
                configProperties.getProperty( "outputExtension" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "outputExtension" )));
        reportOption.setOutputDetails ( // Set whether to output a Details sheet or not
                configProperties.getProperty( "outputDetails" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "outputDetails" )));
        reportOption.setOutputCalculation ( // Set whether to output a Calculation sheet or not
                configProperties.getProperty( "outputCalculation" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "outputCalculation" )));
        reportOption.setOutputContext( // Set whether to output Context sheets or not
                configProperties.getProperty( "outputContext" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "outputContext" )));
        reportOption.setOutputUnit( // Set whether to output Unit sheets or not
                configProperties.getProperty( "outputUnit" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "outputUnit" )));
        reportOption.setOutputFootnote( // Set whether to output a Footnote sheet or not
                configProperties.getProperty( "outputFootnote" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "outputFootnote" )));
        reportOption.setAllowMultipleFactOutputsInDetails( // Set whether to output multiple fact rows on Details sheet or not
                configProperties.getProperty( "allowMultiFactInDetails" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "allowMultiFactInDetails" )));
        reportOption.setOptimizeElementNameOutputInDetails( // Set whether to optimize element name output in Details sheet or not
                configProperties.getProperty( "optimizeElementNameInDetails" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "optimizeElementNameInDetails" )));
        reportOption.setOptimizeElementNameOutputInFootnoteLink( // Set whether to optimize element name output in Footnote sheet or not
                configProperties.getProperty( "optimizeElementNameInFootnoteLink" ) == null ? 
                        true : "true".equals( configProperties.getProperty( "optimizeElementNameInFootnoteLink" )));
        colManager.setFactOrder( // Set the element order on presentation links or instance document
                SpreadSheetInstanceConstants.SHEET_HEAD_VAL_LIST_INSTANCE.equals(
                    configProperties.getProperty( "factOrder" )) ? 
                            SpreadSheetInstanceConstants.SHEET_HEAD_VAL_LIST_INSTANCE :
                                SpreadSheetInstanceConstants.SHEET_HEAD_VAL_LIST_PRESENTATION);
        // This option and hideEmptyDimensionColumn default to true and turn off only on exactly
        // "false".
        colManager.setOutputOnlyElementsWithValues( // Set whether to output only the elements with values or not
                !"false".equals( configProperties.getProperty( "outputOnlyElementsWithValues" )));
        // This option and outputAllRelatedValues default to false and turn on only on exactly
        // "true".
        colManager.setOutputSheetsForEachXLinkRole( // Set whether to output the sheet for each XLink:Role or not
                "true".equals( configProperties.getProperty( "outputSheetsForEachXLinkRole" )));
        colManager.setHideEmptyDimensionColumn( // Set whether to hide empty Dimension columns or not
                !"false".equals( configProperties.getProperty( "hideEmptyDimensionColumn" )));
        colManager.setOutputAllRelatedValues( // Set whether to output all the related values
                // to the Details sheet or not
                "true".equals( configProperties.getProperty( "outputAllRelatedValues" )));

        // Holds every known column of one sheet while that sheet's include and exclude lists are
        // rebuilt. It is cleared and reused for each section.
        ArrayList cellList = new ArrayList();
        List outputCellList;
        List excludeCellList;

        /** Details 
         *
         * Copy list for Details sheet
         **/
        outputCellList = colManager.getIncludedOverviewCellList();
        cellList.addAll(outputCellList);
        excludeCellList = colManager.getExcludedOverviewCellList();
        cellList.addAll(excludeCellList);

        // Both lists are emptied and refilled in place. cellList keeps every column in the
        // meantime, so none is lost.
        outputCellList.clear();
        excludeCellList.clear();

        String prefix = "detailsIncList_";
        // Reads indexes 0, 1, 2 and so on until the first missing type key.
        for (int i = 0; true; ++i) {
            String baseKey = prefix+i;
            if (configProperties.getProperty(baseKey) == null) {
                break;
            }
            // A non-numeric type value throws NumberFormatException, which is not caught here.
            // This list is then left partly rebuilt and later lists untouched.
            short type = Short.parseShort(configProperties.getProperty(baseKey));
            String dimIdentifyNS = null;
            String dimIdentifyLocal = null;
            // context element, or URI for label and reference columns
            String conceptCell = null;
            if (type == 11 ||
                    type == 12) {
                String baseKey2 = baseKey + ".uri";
                conceptCell = configProperties.getProperty(baseKey2);
                dimIdentifyNS = configProperties.getProperty(baseKey2 + ".sub");
                // Skipping such an entry keeps it from matching a column whose URI and sub value
                // are both null.
                if (conceptCell == null && dimIdentifyNS == null) continue;
            } else if (type == 170) {
                String baseKey2 = baseKey + ".contextElement";
                conceptCell = configProperties.getProperty(baseKey2); // contextElement
                baseKey2 += ".dimNS";
                dimIdentifyNS = configProperties.getProperty(baseKey2); // Dimension element namespace
                dimIdentifyLocal = configProperties.getProperty(baseKey2 + ".dimLocal"); // Dimension element local name
                // All three values absent means the entry is skipped rather than searched for.
                if (conceptCell == null && dimIdentifyNS == null && dimIdentifyLocal == null) continue;
            }
            searchCellAndPutIntoIncludeList( cellList, outputCellList, type,
                    conceptCell, dimIdentifyNS, dimIdentifyLocal );
        }

        // Columns not restored go to the exclude list in cellList order: previously included ones
        // first, then previously excluded ones.
        for (int i = 0; i < cellList.size(); ++i) {
            OverviewReportColumn cell = (OverviewReportColumn)cellList.get(i);
            if (!outputCellList.contains(cell)) {
                excludeCellList.add(cell);
            }
        }

        /** Dimension
         *
         * Copy list of dimension columns
         **/
        cellList.clear();
        outputCellList = colManager.getIncludedDimensionCellList();
        cellList.addAll(outputCellList);
        excludeCellList = colManager.getExcludedDimensionCellList();
        cellList.addAll(excludeCellList);

        outputCellList.clear();
        excludeCellList.clear();

        prefix = "dimensionIncList_";
        for (int i = 0; true; ++i) {
            String baseKey = prefix+i;
            if (configProperties.getProperty(baseKey) == null) {
                break;
            }
            short type = Short.parseShort(configProperties.getProperty(baseKey));
            String dimIdentifyNS = null;
            String dimIdentifyLocal = null;
            // context element of the dimension column
            String conceptCell = null;
            if (type == 170) {
                String baseKey2 = baseKey + ".contextElement";
                conceptCell = configProperties.getProperty(baseKey2); // contextElement
                baseKey2 += ".dimNS";
                dimIdentifyNS = configProperties.getProperty(baseKey2); // Dimension element namespace
                dimIdentifyLocal = configProperties.getProperty(baseKey2 + ".dimLocal"); // Dimension element local name
                if (conceptCell == null && dimIdentifyNS == null && dimIdentifyLocal == null) continue;
            }
            searchCellAndPutIntoIncludeList( cellList, outputCellList, type,
                    conceptCell, dimIdentifyNS, dimIdentifyLocal );
        }

        for (int i = 0; i < cellList.size(); ++i) {
            OverviewReportColumn cell = (OverviewReportColumn)cellList.get(i);
            if (!outputCellList.contains(cell)) {
                excludeCellList.add(cell);
            }
        }

        /** Label
         *
         * Copy list for a label sheet
         **/
        cellList.clear();
        outputCellList = colManager.getIncludedLabelCellList();
        cellList.addAll(outputCellList);
        excludeCellList = colManager.getExcludedLabelCellList();
        cellList.addAll(excludeCellList);

        outputCellList.clear();
        excludeCellList.clear();

        prefix = "labelIncList_";
        for (int i = 0; true; ++i) {
            String baseKey = prefix+i;
            if (configProperties.getProperty(baseKey) == null) {
                break;
            }
            short type = Short.parseShort(configProperties.getProperty(baseKey));
            String conceptCell = null;
            String langOrLocal = null;
            // URI and language of the label column, saved for type 11 only
            if (type == 11) {
                String baseKey2 = baseKey + ".uri";
                conceptCell = configProperties.getProperty(baseKey2);
                langOrLocal = configProperties.getProperty(baseKey2 + ".sub");
                if (conceptCell == null && langOrLocal == null) continue;
            }
            searchCellAndPutIntoIncludeList( cellList, outputCellList, type,
                    conceptCell, langOrLocal, null );
        }

        for (int i = 0; i < cellList.size(); ++i) {
            OverviewReportColumn cell = (OverviewReportColumn)cellList.get(i);
            if (!outputCellList.contains(cell)) {
                excludeCellList.add(cell);
            }
        }

        /** Reference
         *
         * Copy list for a reference sheet
         **/
        cellList.clear();
        outputCellList = colManager.getIncludedReferenceCellList();
        cellList.addAll(outputCellList);
        excludeCellList = colManager.getExcludedReferenceCellList();
        cellList.addAll(excludeCellList);

        outputCellList.clear();
        excludeCellList.clear();

        prefix = "referenceIncList_";
        for (int i = 0; true; ++i) {
            String baseKey = prefix+i;
            if (configProperties.getProperty(baseKey) == null) {
                break;
            }
            short type = Short.parseShort(configProperties.getProperty(baseKey));
            String conceptCell = null;
            String langOrLocal = null;
            // namespace and part local name of the reference column, saved for type 12 only
            if (type == 12) {
                String baseKey2 = baseKey + ".uri";
                conceptCell = configProperties.getProperty(baseKey2);
                langOrLocal = configProperties.getProperty(baseKey2 + ".sub");
                if (conceptCell == null && langOrLocal == null) continue;
            }
            searchCellAndPutIntoIncludeList( cellList, outputCellList, type,
                    conceptCell, langOrLocal, null );
        }

        for (int i = 0; i < cellList.size(); ++i) {
            OverviewReportColumn cell = (OverviewReportColumn)cellList.get(i);
            if (!outputCellList.contains(cell)) {
                excludeCellList.add(cell);
            }
        }

        /** Dimension information sheet */
        String dimensionNoHierarchy = configProperties.getProperty("dimInfoIncList");
        // Without the marker the method ends here, and the dimension information lists keep their
        // current contents.
        if (dimensionNoHierarchy == null) {
            return;
        }
        cellList.clear();
        outputCellList = colManager.getIncludedDimensionDetailCellList();
        cellList.addAll(outputCellList);
        excludeCellList = colManager.getExcludedDimensionDetailCellList();
        cellList.addAll(excludeCellList);

        outputCellList.clear();
        excludeCellList.clear();

        prefix = "dimInfoIncList_";
        for (int i = 0; true; ++i) {
            String baseKey = prefix+i;
            if (configProperties.getProperty(baseKey) == null) {
                break;
            }
            short type = Short.parseShort(configProperties.getProperty(baseKey));
            String conceptCell = null;
            // Only the URI is read. A type 11 entry saved without one matches only a column whose
            // URI is null.
            if (type == 11) {
                String baseKey2 = baseKey + ".uri";
                conceptCell = configProperties.getProperty(baseKey2);
            }
            searchCellAndPutIntoIncludeList( cellList, outputCellList, type,
                    conceptCell, null, null );
        }

        for (int i = 0; i < cellList.size(); ++i) {
            OverviewReportColumn cell = (OverviewReportColumn)cellList.get(i);
            if (!outputCellList.contains(cell)) {
                excludeCellList.add(cell);
            }
        }
    }

    /**
     * Load the properties by this function
     * 
     * @param reportOption instance report option
     * @param colManager Spreadsheet instance report column manager
     */
    public static final void loadProperties( SpreadSheetInstanceReportOption reportOption,
                                             SpreadSheetInstanceReportOverviewColumnManager colManager ) {
        Properties properties = new Properties();
        try {
            // Same relative file name as saveProperties, resolved against the current working
            // directory.
            FileInputStream fis = new FileInputStream(PROP_SYSID);
            properties.load(fis);
            fis.close();
        } catch (Exception e){
            // A missing or unreadable file leaves reportOption and colManager unchanged.
            return;
        }
        ConfigProperties configProperties = new ConfigProperties();
        // Copied into ConfigProperties so that file settings and in-memory settings go through the
        // same loader.
        for ( Enumeration c = properties.propertyNames(); c.hasMoreElements(); ) {
            String key = (String)c.nextElement();
            configProperties.setProperty( key, properties.getProperty( key ));
        }
        // Then apply the properties by calling this function
        loadProperties( configProperties, reportOption, colManager );
    }
    
    /**
     * Searches the first matching cell in the list of all cells and puts it into 
     * the include list. This method is used when loading properties.
     * The meaning of the string parameters depends on the column type.
     *
     * @param allCellList  all overview columns
     * @param outputCellList output overview columns
     * @param type column type
     * @param contextElement context element
     * @param dimNS dimension namespace
     * @param dimLocal dimension local
     */
    public static final void searchCellAndPutIntoIncludeList(
                            ArrayList allCellList, 
                            List outputCellList,
                            int type,
                            String contextElement,
                            String dimNS,
                            String dimLocal) {
        // Takes the first fitting cell in allCellList order, and adds at most one cell per call.
        for (int i = 0; i < allCellList.size(); ++i) {
            OverviewReportColumn allCell = (OverviewReportColumn)allCellList.get(i);
            if (type != allCell.getType()) {
                continue;
            }
            if (type == 11 ||
                    type == 12) {
                // matches treats two nulls as equal, so a column saved with a null URI or sub
                // value can be found again.
                if (matches(contextElement, allCell.getSubDataURI()) && 
                    matches(dimNS, allCell.getSubDataLangOrLocal())) {
                    outputCellList.add(allCell);
                    break;
                }
            } else if (type == 170) { 
                // compare the key columns of the dimension column
                SpreadSheetInstanceReportDetailColumn csCell = 
                	(SpreadSheetInstanceReportDetailColumn)allCell;
                String allCellContextElement = csCell.getContextElement();
                ElementDecl dimItem = csCell.getDimensionItem();
                // Type 170 cells without a dimension item are chosen only for entries saved with
                // an empty dimension namespace.
                if (dimItem != null || "".equals(dimNS)){
                    String allCellDimNS = 
                		(dimItem != null) ? dimItem.getNamespace() : "";
                    String allCellDimLocal = 
                		(dimItem != null) ? dimItem.getName() : "";
                    // The saved values are the receivers of equals, so for type 170 all three
                    // string arguments must be non-null.
                    if (contextElement.equals(allCellContextElement) && 
                        dimNS.equals(allCellDimNS) && 
                        dimLocal.equals(allCellDimLocal)) {
                        outputCellList.add(allCell);
                        break;
                    }
                }
            } else {
                // For every other type, the first cell of that type is taken with no further
                // comparison.
                outputCellList.add(allCell);
                break;
            }
        }   
    }

    /**
       comparing values of intended identifier
     */
    private static final boolean matches( String value1, String value2 ) {
        // True when both are null or both are equal strings. A null against a non-null string
        // gives false.
        return value1 == value2 || value1 != null && value1.equals( value2 );
    }
}
