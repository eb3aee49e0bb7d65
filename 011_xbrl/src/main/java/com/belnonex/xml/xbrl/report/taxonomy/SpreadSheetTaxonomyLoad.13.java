package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.LabelLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoad
{
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));
    
    /** key=prefix,data=XMLSchema */
    private Hashtable schemasByPrefix = null;
    
    /** store taxonomy header data */
    private ArrayList headerList = null;
    
    private Hashtable resourceCache = null;
    private Hashtable arcTable = null;
    
    /**
     * Key is an extended link, value is a Hashtable from element declaration to its concept
     * locator.
     */
    private Hashtable labelLocatorMap = null; 
    private Hashtable elementTable = null;
    /**
     * Key is a governing XMLSchema, value is a Hashtable from language to the chosen label
     * Linkbase.
     */
    private Hashtable labelMapBySchema = null;
    /**
     * Key is a linkbase system id, value is the Linkbase.
     */
    private Hashtable labelLinkbases = null;
    
    
    
    /** Option of reading taxonomy by sheet */
    SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();
    
    
	/** default language */
    private String defaultLanguage = "en";
    
    private String baseName = null;
    
    /**
     * The values are Linkbases. They are matched to languages by system id in
     * mapLinkbasesToLanguages.
     */
    private Hashtable contextMap = null;
    
    private Hashtable auxiliaryTable = null;
    
    DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();
    
    
    /**
     * Reads one label sheet into the label link of the taxonomy. Errors on a row or cell skip only
     * that row or cell, unless a fatal error ends the sheet.
     */
    private void loadLabels(Worksheet workSheet, TaxonomySet taxonomy, StyleTable styleTable, boolean existComplexLC3) {
        Table curTable = workSheet.getTable();
        RowList list = curTable.getRows();
        String sheetName = workSheet.getName();
        
        LabelLink labelLink = taxonomy.getLabelLink();
        ElementDecl curElementDecl = null;
        
        String role = "";
        
        Hashtable labelLangMap = null;
        
        // First header row of the current extended link role section
        Row curRow = null;
        Row headerRow = null;
        LabelLinkLoadColumnInfo labelLinkColumnInfo = new LabelLinkLoadColumnInfo();
        
        int labelColumn = 0;
        int lineCount = 0;
        int offset = -1;
        
        String[] searchStr = new String[] { "LinkRole" };
        
        // Find horizontal offset of the LinkRole column
        for(int rowCount = 0; rowCount < list.size(); rowCount++) {
            curRow = (Row)list.get(rowCount);
            offset = getHorizontalOffset(curRow, searchStr);
            
            if( offset >= 0 ) {
                break;
            }
        }
        
        // Without that column the sheet is only warned about and nothing is loaded from it.
        if( offset < 0 ) {
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }
        
        Hashtable locatorTable = new Hashtable();
        boolean isFindBaseInfo = true;
        boolean isRoleDefFound = false;
        
        for(int rowCount = 0; rowCount < list.size(); rowCount++) {
            curRow = (Row) list.get(rowCount);
            lineCount++;
            
            // Sparse rows can carry an explicit index, so lineCount jumps to it and messages
            // report the sheet row. For example rows with indices 1, 2, 7 give lineCount 1, 2, 7.
            if (lineCount < curRow.getIndex()) {
                lineCount = curRow.getIndex();
            }
            
            if (curRow.size() < 1) {
                continue;
            }
            
            // A LinkRole row opens a new extended link role section. It resets the header, the
            // column info and the current element, so rows never carry over into the next role. If
            // the previous role never got a complete header, that is reported first.
            if ("LinkRole".equals(getCellValueAt(curRow, offset))) {
                if( isRoleDefFound ) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException( 
                        sheetName, lineCount, -1, "No header found for an extended link role. Check the header line. role: " + role) );
                }
                
                role = getCellValueAt(curRow, offset + 1);
                headerRow = null;
                curElementDecl = null;
                labelLinkColumnInfo.clear();
                
                isFindBaseInfo = true;
                isRoleDefFound = true;
            } else if( isFindBaseInfo ) {
                // A header is two consecutive rows. The first row is kept and then parsed together
                // with the next one.
                if( headerRow == null ) {
                    headerRow = curRow;
                } else{
                    int result = labelLinkColumnInfo.parseHeader(headerRow, curRow, headerList, offset, sheetName, lineCount);
                    
                    if( result == 0 ) {
                        isFindBaseInfo = false;
                        isRoleDefFound = false;
                        
                        labelColumn = labelLinkColumnInfo.getColumnCount();
                        labelLangMap = getLinkbasesForLanguages(labelLinkColumnInfo.getLabelLangs());
                    } else if( result == -3 ) {
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Duplicate header column found. Check the sheet."));
                        
                        return;
                    } else {
                        headerRow = curRow;
                    }
                }
            } else{
                String[] values = readStringArray(offset, labelColumn, curRow, curTable, styleTable, "Label Link", rowCount);
                
                if (values == null || labelLinkColumnInfo.isSkipLine(values) ) {
                    continue;
                }
                
                boolean prohibited = labelLinkColumnInfo.isProhibited(values);
                
                String[] labelLinkdefinition = labelLinkColumnInfo.getBaseLabelLinkDefintion(values);
                
                String labelLinkbasekind = labelLinkdefinition[0];
                String prefix = labelLinkdefinition[1];
                String elementName = labelLinkdefinition[2];
                String elementPrefix = labelLinkdefinition[3];
                String systemIdByLoc = labelLinkdefinition[4];
                
                if( options.isLC3NameConversion() ) {
                    elementName = convertName(prefix, elementName);
                }
                
                XMLSchema curSchema = null;
                
                // Decide Schema
                if( prefix.length() > 0 && elementName.length() > 0 ) {
                    curSchema = (XMLSchema) schemasByPrefix.get(prefix);
                    
                    if( curSchema == null ) {
                        // Clearing the current element on each error keeps following continuation
                        // rows from attaching to an earlier element.
                        curElementDecl = null;
                        
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Appropriate XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=" + prefix));
                        
                        continue;
                    }
                } else if ( prefix.length() > 0 && elementName.length() == 0 ) {
                    curElementDecl = null;
                    
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        sheetName, lineCount, -1, "Empty name is set even though there is a prefix. Skip loading the line."));
                    
                    continue;
                } else if ( prefix.length() == 0 && elementName.length() > 0 ) {
                    curElementDecl = null;
                    
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        sheetName, lineCount, -1, "Empty prefix is set even though there is a name. Skip loading the line."));
                    
                    continue;
                } else if( curElementDecl == null ) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        sheetName, lineCount, -1, "Empty prefix / name is set. Skip loading the line."
                    ));
                    
                    // Skip the next process. Not forwards next element declaration 
                    continue;
                } else {
                    curSchema = curElementDecl.getOwnerXMLSchema();
                }
                
                ElementDecl colElementDecl = curElementDecl;
                // Retrieval of element
                if (elementName != null && elementName.length() != 0) {
                    colElementDecl = curSchema.getElementDeclByName(elementName);
                    // This is set before the null check, so a failed lookup also stops later
                    // continuation rows.
                    curElementDecl = colElementDecl; 
                    
                    if( colElementDecl == null ){
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name =" + elementName
                        ));
                        
                        // Skip the next process. Not forwards next element declaration 
                        continue;
                    }
                }
                
                /** Governing schema: given by its own prefix, else curSchema */
                XMLSchema colElementSchema = null;
                
                
                // Decide Schema
                if ( elementPrefix != null && elementPrefix.length() > 0 ) {
                    colElementSchema = (XMLSchema) schemasByPrefix.get(elementPrefix);
                    
                    if (colElementSchema == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Appropriate governing XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=" + elementPrefix
                        ));
                        continue;
                    }
                } else{
                    colElementSchema = curSchema;
                }
                
                ArrayList curLinkModelList = new ArrayList();
                
                // The existing label resources of an element are cached on its first row in this
                // sheet. So labels present before the sheet was read can be told apart from labels
                // added by earlier rows of the same sheet. Without existComplexLC3 the list stays
                // empty and every duplicate is reported as an error.
                if( existComplexLC3 ){
                    ArrayList cachedModelList = (ArrayList) locatorTable.get(colElementDecl);
                    
                    if (cachedModelList != null) {
                        curLinkModelList = cachedModelList;
                    } else {
                        LinkModelList list2 = labelLink.getResourceModels(colElementDecl, ResourceLink.FILTER_DO_NOTHING, null, null);
                        
                        for (int rowCount2 = 0; rowCount2 < list2.size(); rowCount2++) {
                            curLinkModelList.add((ResourceLinkModel) list2.get(rowCount2));
                        } 
                        
                        locatorTable.put(colElementDecl, curLinkModelList);   
                    }
                } 
                
                
                //////////////////////////////// Link base file handling --- start
                
                // An explicit linkbase system id selects the target linkbase;
                // empty means it is chosen or created per language below.
                Linkbase specLinkbase = null;
                if( systemIdByLoc != null && systemIdByLoc.length() > 0 ) {
                    specLinkbase = (Linkbase) labelLinkbases.get(systemIdByLoc);
                    
                    if( specLinkbase == null ) {
                        errorHandler.error( new SpreadSheetTaxonomyLoadException( 
                            sheetName, lineCount, -1, "Unknown linkbase file sytemid is found. Missed to select appropriate Linkbase file to save the relationship. Unknown linkbase sysid =" + systemIdByLoc));
                        
                        continue;
                    }
                }
                
                //////////////////////////////// Link base file handling --- end
                
                
                String[][] labelValues = labelLinkColumnInfo.getLabelInformation(values);
                
                /**
                 * [0] language identifier, [1] label role, 
                 * [2] label text, [3] part of the label resource id
                 */
                int labelInfoCount = labelValues[0].length;
                
                // Relay linkbase object is decided for each schema.
                Hashtable relayLinkbaseByLang = (Hashtable) labelMapBySchema.get(colElementSchema);
                
                // Each governing schema keeps a language-to-linkbase map that persists across rows
                // and calls. A linkbase is resolved once per schema and language.
                if( relayLinkbaseByLang == null ) {
                    relayLinkbaseByLang = new Hashtable();
                    labelMapBySchema.put(colElementSchema, relayLinkbaseByLang);
                }
                
                for (int j = 0; j < labelInfoCount; j++) {
                    String labelText = labelValues[2][j];
                    
                    if (labelText == null || labelText.length() == 0) {
                        continue;
                    }
                    
                    Object location = null;
                    Linkbase linkbase = specLinkbase;
                    
                    // Lookup order: explicit system id, the cached choice, a matching existing
                    // linkbase of the schema, the language map from contextMap, and finally a new
                    // file.
                    if( linkbase == null ) {
                        linkbase = (Linkbase) relayLinkbaseByLang.get(labelValues[0][j]);
                        
                        if( linkbase == null ) {
                            linkbase = findLabelLinkbase(labelValues[0][j], colElementSchema, sheetName, lineCount, relayLinkbaseByLang);
                            
                            if( linkbase == null
                             && labelLangMap != null ) {
                                linkbase = (Linkbase) labelLangMap.get(labelValues[0][j]);
                            }
                            
                            if( linkbase == null ) {
                                linkbase = getOrCreateLabelLinkbase(labelValues[0][j], colElementSchema, sheetName, lineCount, relayLinkbaseByLang);
                            }
                            
                            relayLinkbaseByLang.put(labelValues[0][j], linkbase);
                        }
                    }
                    
                    ResourceLinkModel link = findLabelWithEquivalents(labelLink, colElementDecl, labelText, role,
                         "http://www.xbrl.org/2003/arcrole/concept-label", labelValues[1][j], labelValues[0][j],
                         linkbase.getSystemId());
                    
                    
                    if( prohibited ) {
                        // prohibitLabel   
                        if( null == link ) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName, lineCount, -1, "There are no target label for prohibiting. Skip processing the cell. label: " + labelText));
                            
                            continue;
                        }
                    } else {
                        if( link != null ) {
                            ResourceLinkModel curLink = link;
                            
                            boolean isDupuLocationAccepted = false;
                            
                            // A duplicate is accepted only when the existing label lives in a
                            // different linkbase document than the target one.
                            if( options.isAllowDuplicateLabel() ) {
                                LabelLocator locator = (LabelLocator) curLink.getLinkInformation().getDestLocator();
                                
                                if( !linkbase.getSystemId().equals(locator.getOwnerXLinkDecl().getOwnerDocument().getSystemId()) ) {
                                    isDupuLocationAccepted = true;
                                }
                            }
                            
                            if( !isDupuLocationAccepted ) {
                                // This is the sheet column of the label cell. For example offset 2
                                // and cell position 3 give column 6.
                                int columnCount = offset + labelLinkColumnInfo.getLabelColumnCellPosition(j) +1;
                                
                                // A label that existed before this sheet only gets an optional
                                // warning. A duplicate added earlier in this sheet is an error.
                                // Either way the cell is skipped.
                                if( curLinkModelList.contains(curLink) ) {
                                    // exist same resource 
                                    if( options.isOutputDetailedWarning() ) {
                                        errorHandler.warning( new SpreadSheetTaxonomyLoadException(
                                            sheetName, lineCount, columnCount,
                                            "Same label already exists. The label must be defined in overview sheet. Skip processing the cell. label: " + labelText));
                                    }
                                } else {
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                        sheetName, lineCount, columnCount,
                                        "Same label already exists. Skip processing the cell. label: " + labelText));
                                    
                                    continue;
                                }
                                
                                continue;
                            } 
                        }
                    }
                    
                    
                    
                    XLinkDeclList linkList = linkbase.getXLinkDecls();
                    XLinkDecl curLink = null;
                    
                    // The loop resets curLink on every mismatch, so it ends null when no extended
                    // link has this role.
                    for (int i2 = 0; i2 < linkList.size(); i2++) {
                        curLink = linkList.get(i2);
                        if (role.equals(curLink.getRole())) {
                            break;
                        }
                        
                        curLink = null;
                    }
                    
                    if (curLink == null) {
                        curLink = linkbase.createXLinkDecl();     
                        linkbase.addXLinkDecl(curLink);
                        
                        try {
                            curLink.setRole(role);
                        } catch(IllegalArgumentException e) {
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName, -1, -1, "Invalid or undefined role. LinkRole=" + role ));
                        }
                    }
                    
                    
                    if( prohibited ) {
                        link.prohibitLink(curLink);
                        
                    } else {
                        // One concept locator is kept per extended link and element, so several
                        // labels of an element share it.
                        Hashtable locatorsByElement = (Hashtable) labelLocatorMap.get(curLink);
                        
                        if( locatorsByElement == null ) {
                            locatorsByElement = new Hashtable();
                            labelLocatorMap.put(curLink, locatorsByElement);
                        }
                        
                        LabelLocator locator = (LabelLocator) locatorsByElement.get(colElementDecl);
                        
                        if( locator == null ) {
                            locator = curLink.createLabelLocator();
                            
                            locator.setLabel(LinkbaseUtils.createLocatorLabel(
                                (short) 4, curLink, null, colElementDecl, defaultValueResolver, null ));
                            
                            
                            if( options.isCreateTitleOnLocator() ) {
                                locator.setTitle(defaultValueResolver.getLocTitle((short) 4, colElementDecl));
                            }
                            
                            locatorsByElement.put(colElementDecl, locator);
                        }
                        
                        
                        Label label = taxonomy.createLabel();
                        
                        try {
                            label.setLanguage(labelValues[0][j]);
                        } catch (XBRLDataException e1) {
                            int column = offset + labelLinkColumnInfo.getLabelColumnCellPosition(j) +1;
                            
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName, lineCount, column, e1.getMessage()));
                        }
                        
                        label.setLabelElementsAsString(labelText);
                        
                        /** ID String for label resource */
                        StringBuffer sb = new StringBuffer();
                        sb.append(colElementDecl.getId())
                          .append("_lbl_")
                          .append(labelValues[0][j])
                          .append("_")
                          .append(labelValues[3][j].replace('/', '_'));
                        
                        String labelStr = sb.toString();
                        
                        LabelLocator newLocator = createUniqueLabelLocator(curLink, label, colElementDecl );
                        
                        if( labelValues[1][j] != null ) {
                            newLocator.setRole(labelValues[1][j]);
                        }
                        
                        
                        if( options.isCreateTitleOnLocator() ) {
                            newLocator.setTitle(defaultValueResolver.getLocTitleRes((short) 4, colElementDecl, label));
                        }
                        
                        if( options.isCreateIDforLabelResource() ) {
                            String id = newLocator.getLabel();
                            
                            // Ids are made unique within the linkbase. For example "loc" is tried
                            // first, then "loc_2", then "loc_3".
                            int count = 2;
                            while( linkbase.isIdUsed(id) ) {
                                id = newLocator.getLabel() + "_" + count++;
                            }
                            
                            newLocator.setId(id);
                        }
                        
                        LabelArc arc = curLink.createLabelArc();            
                        arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");
                        
                        if( options.isCreateTitleOnArc() ) {
                            arc.setTitle(defaultValueResolver.getArcTitleRes((short) 4, colElementDecl, label));
                        }
                        
                        LinkInformation linkinfo = curLink.createLinkInformation(locator, newLocator, arc);         
                        curLink.addLinkInformation(linkinfo);
                        
                        // The label is also registered on the label link model, so
                        // findLabelWithEquivalents sees it for later cells and rows.
                        labelLink.addLabel(colElementDecl, label);
                        labelLink.addLinkInformation(colElementDecl, label, linkinfo);
                    }
                }
            }
        }
        
        // The sheet ended while a role section still expected its header rows.
        if( isFindBaseInfo ) {
            errorHandler.error( new SpreadSheetTaxonomyLoadException( 
                sheetName, lineCount, -1, "No header found for an extended link role. Check the header line. role: " + role) );
        }
    }
    
    /**
     * Same as findLabelLinkbase, but creates and registers a new linkbase when nothing suitable
     * exists.
     */
    private Linkbase getOrCreateLabelLinkbase(String lang, XMLSchema schema, String sheetName, int rowIndex, Hashtable ex){
        return resolveLabelLinkbase(lang, schema, sheetName, rowIndex, ex, true);
    }
    
    private Linkbase findLabelLinkbase(String lang, XMLSchema schema, String sheetName, int rowIndex, Hashtable ex) {
        return resolveLabelLinkbase(lang, schema, sheetName, rowIndex, ex, false);
    }
    
    
    private Linkbase resolveLabelLinkbase(
        String lang, XMLSchema schema, String sheetName, int rowIndex, Hashtable ex, boolean isCreated
     ) {
        // The language is matched as a "-" + lang substring of the system id. For example lang
        // "ja" gives "-ja", which matches "x-label-ja.xml".
        String filePrefix = new StringBuffer().append('-').append(lang).toString(); 
        boolean isDefLang = false;
        
        if( defaultLanguage.equals(lang) ) {
            isDefLang = true;
        }
        
        XMLSchema relayLinkbaseSchema = schema;
        XBRLDocumentList list = relayLinkbaseSchema.getLinkbases((short) 4);
        Linkbase baseLabelLinkbase = null;
        Linkbase linkbase = null;
        
        for (int i = 0; i < list.size(); i++) {
            Linkbase curLB = (Linkbase) list.get(i);
            
            // Linkbases already assigned to another language of this schema are skipped, so each
            // language of a schema resolves to its own file.
            if( ex.containsValue(curLB) ) {
                    continue;       
            }
            
            String linkbaseName = curLB.getSystemId();
            boolean isHit = false;
            
            if( linkbaseName.indexOf(filePrefix) > -1 ) {
                isHit = true;   
            }
            
            // For the default language every remaining linkbase becomes a candidate, but one whose
            // system id contains the language suffix is kept separately and wins over the rest.
            if( isDefLang ) {
                if( isHit ) {
                    if( baseLabelLinkbase == null ) {
                        baseLabelLinkbase = curLB;
                    } else {
                        if (baseLabelLinkbase.getSystemId().length() > linkbaseName.length()) {
                            baseLabelLinkbase = curLB;
                        }
                    }
                }
                
                isHit = true;
            }
            
            // Among the candidates the shortest system id wins. For example "x-label-en.xml" is
            // chosen over "x-label-en-old.xml".
            if( isHit ) {
                if( linkbase == null ) {
                    linkbase =curLB;
                } else if (linkbase.getSystemId().length() > linkbaseName.length()) {
                    linkbase = curLB;
                }
            }
        }
        
        
        Linkbase retValue = linkbase;
        
        if( baseLabelLinkbase != null ) {
            retValue = baseLabelLinkbase;
        }
        
        // Only getOrCreateLabelLinkbase reaches this branch; findLabelLinkbase may return null.
        if( retValue == null && isCreated ) {
            // With this option set, the first linkbase in the schema's list is returned instead of
            // creating a new file.
            if( options.isUseExistingLabelLinkbase() && list.size() > 0 ) {
                retValue = (Linkbase) list.get(0);
                
                errorHandler.information( new SpreadSheetTaxonomyLoadException(
                    sheetName, rowIndex, -1,
                    "Missed to select appropriate Linkbase file to save the relationship. Use first linkbase. lang=" 
                        + lang + ", Selected existing linkbase sysid =" 
                        + retValue.getSystemId()));
                
                return retValue;
            }
            
            String paramLang = "";
            
            if( ! defaultLanguage.equals(lang) ) {
                paramLang = filePrefix;
            }
            
            // The new system id is built from the schema's system id with its extension replaced.
            // For example "a/b.xsd" becomes "a/b-label.xml" for the default language and
            // "a/b-label-ja.xml" for "ja". The schema system id must contain a '.'.
            String sysId = schema.getSystemId();
            sysId = sysId.substring(0, sysId.lastIndexOf('.'));
            sysId = sysId + "-label" + paramLang + ".xml";
            
            retValue = createLinkbase(relayLinkbaseSchema.getOwnerTaxonomySet(), sysId);
            
            int count = 1;
            // While the name is taken, a counter goes before ".xml". For example "a/b-label.xml"
            // becomes "a/b-label1.xml".
            while( containsSystemId(list, sysId) ) {
                sysId = sysId.substring(0, sysId.lastIndexOf('.'));
                sysId = sysId + count++ + ".xml";
            }
            
            retValue.setSystemId(sysId);        
            // Registering the new linkbase on the schema lets later lookups for this schema find
            // it in its linkbase list.
            relayLinkbaseSchema.addLinkbase((short) 4, retValue);
            
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                sheetName, rowIndex,
                -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. lang=" 
                + lang + ", New linkbase sysid =" + sysId
            ));
        }
        
        return retValue;
    }
    
    
    /**
     * Returns null when contextMap is empty or lang is null. Otherwise duplicate and empty
     * languages are dropped before mapping.
     */
    private Hashtable getLinkbasesForLanguages(String[] lang){
        if( contextMap.size() > 0
         && lang != null   ) {
            HashSet langSet = new HashSet();
            
            for(String curLang : lang) {
                if( curLang != null
                 && curLang.length() != 0 ) {
                    langSet.add(curLang);
                }
            }
            
            lang = (String[]) langSet.toArray(new String[0]);
            
            Hashtable retValue = mapLinkbasesToLanguages(contextMap, lang);
            
            return retValue;
        }
        
        return null;    
    }
    
    /**
     * Assigns each language the one linkbase whose system id contains "-" + language. Returns null
     * when either input is empty.
     */
    private Hashtable mapLinkbasesToLanguages(Hashtable linkbaseMasterMap, String[] langs) {
        if( linkbaseMasterMap.size() == 0 ) {
            return null;
        }
        
        if( langs == null 
         || langs.length == 0 ) {
            return null;
        }
        
        Hashtable linkbaseMap = new Hashtable();
        
        ArrayList linkbaseList = new ArrayList(linkbaseMasterMap.values());
        
        // A linkbase is mapped to a language only when exactly one
        // remaining linkbase matches that language.
        
        for(String curLang : langs) {
            ArrayList curLinkbaseList = new ArrayList();
            
            String checkStr = new StringBuffer().append('-').append(curLang).toString();
            int listsize = linkbaseList.size();
            
            // Every linkbase matching the language leaves the pool, even when more than one
            // matched and none was assigned. So a later language cannot claim it.
            for (int i = 0; i < listsize; i++) {
                Linkbase linkbase = (Linkbase) linkbaseList.get(i);         
                String keyName = linkbase.getSystemId();
                
                if( keyName.indexOf(checkStr) > -1 ) { 
                    curLinkbaseList.add(linkbase);
                }
            }
            
            if( curLinkbaseList.size() == 1 ) {
                linkbaseMap.put(curLang, (Linkbase) curLinkbaseList.get(0));
            }
            
            listsize = curLinkbaseList.size() ;
            
            for(int i=0; i<listsize; i++) {
                linkbaseList.remove( curLinkbaseList.get(i) );
            }       
        }
        
        if( langs.length == linkbaseMap.size() ) {
        }
        
        // If no linkbase is mapped to the default language, only that one
        // language is unmapped and exactly one linkbase is left over,
        // the leftover linkbase is used for the default language.
        
        if( null != linkbaseMap.get(defaultLanguage) ) {
            // A linkbase for the default language is already mapped.
            
        } else if( linkbaseMap.size() == langs.length -1 
                && linkbaseList.size() == 1 ) {
            // One of them is default linkbase 
            linkbaseMap.put( defaultLanguage, linkbaseList.get(0) );
        }
        
        return linkbaseMap;
    }
    
    /**
     * Returns true if the specified systemId exists in specified Document List.
     * 
     * @param docList   Document List of XBRLDocument class
     * @param sysid     SystemId of linkbase you want to search
     * @return          Result of search
     */
    private boolean containsSystemId(XBRLDocumentList docList, String sysid){
        for (int j = 0; j < docList.size(); j++) {
            if ( docList.get(j).getSystemId().equals(sysid) ) {
                return true;
            }
        }
        
        return false;
    }
}
