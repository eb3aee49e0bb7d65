package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 *
 * This class load Spread Sheet (Excel style) document for XBRL Taxonomy Schema.<BR><BR>
 * Errors found while loading are reported to the error handler.<BR>
 * Fundamentally, this class, when the column header keyword is found at the table, Begin the processing. <BR>
 * After Header Row, Begin content processing.<BR>
 */
public class SpreadSheetTaxonomyLoad {

    /**
     * Every report below goes through this handler. Whether fatalError stops loading is decided by
     * the handler, not by these methods.
     */
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

    // Map to hold namespace prefixes at represented at spreadsheet
    private Hashtable schemasByPrefix = null;
    // Pending data array.
    private ArrayList pendingEntries = null;

    private Hashtable resourceCache = null;

    private Hashtable arcTable = null;
    private Hashtable labelLocatorMap = null;
    private Hashtable elementTable = null;

    SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();
    private Hashtable keyedMap = null;
    // element name -> prefix of the schema which defines it.
    private Hashtable elementPrefixByName = null;

    private void loadParts(Worksheet worksheet, TaxonomySet tset, StyleTable styleTable){
        // Get Table Model
        Table table = worksheet.getTable();
        RowList rows = table.getRows();
        int rc = rows.size();
        final String sheetName = "Parts";
        SchemaLoadColumnInfo columnInfo = new SchemaLoadColumnInfo();
        int columnCount = 0;

        // The first row that contains the header keywords fixes the horizontal offset of every
        // column on this sheet. -1 means no row matched.
        int horizontalOffset = -1;
        for(int i = 0; i < rc; i++){
            horizontalOffset = getHorizontalOffset(rows.get(i), SpreadSheetTaxonomyConstants.HEADERKEYWORDS_PARTS);
            if(horizontalOffset >= 0)break;
        }
        if(horizontalOffset < 0){
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }


        // Created up front even if no part row turns out valid. It is only attached to schemas
        // that receive at least one part.
        XMLSchema dumSchema = createSchema(tset, "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd",  "http://www.xbrl.org/2003/linkbase");;
        HashSet usedSchemas = new HashSet();
        // Header Processing
        boolean isHeader = true;
        // The header search starts again from the first row, using the offset found above. Rows
        // are tried as header candidates until parsePartHeader returns 0. A result of -3 marks a
        // duplicated header column; other non-zero results just move on to the next row.
        for(int l = 0; l < rc; l++){
            Row row = rows.get(l);
            if(isHeader){
                int headerParseResult = columnInfo.parsePartHeader(row, horizontalOffset, sheetName, l);
                if(headerParseResult == 0){
                    isHeader = false;
                    columnCount = columnInfo.getColumnCount();
                }else if(headerParseResult == -3){
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "Duplicate header column found. Check the sheet."));
                }
            }else{
                // A null row array is skipped, as are rows the column info marks as skip lines.
                String[] rvalue= readStringArray(horizontalOffset, columnCount, row, table, styleTable, sheetName, l);
                if(rvalue != null && !columnInfo.isSkipLine(rvalue)){
                    String[] definition = columnInfo.getPartDefintion(rvalue);
                    // definition holds the prefix at 1, name at 2, id at 3, type at 4 and
                    // enumeration at 5. Index 0 is not read here.
                    if(!isBlankArray(definition)){
                        // skip blank lines.
                        String prefix = definition[1];
                        // schemasByPrefix must already be filled before any sheet is loaded,
                        // because it is read without a null check.
                        XMLSchema schema = (XMLSchema)schemasByPrefix.get(prefix);
                        if(schema == null){
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
                        }else{
                            // Rows that target either XBRL reference namespace are refused,
                            // whatever the element name.
                            if("http://www.xbrl.org/2006/ref".equals(schema.getTargetNamespace())
                                    || "http://www.xbrl.org/2004/ref".equals(schema.getTargetNamespace())
                                    ){
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "XBRL International Reference Schema Namespace parts can not be modified.. Skip loading the line. prefix=" + prefix));
                            }else{
                                String name = definition[2];
                                // A name the schema already declares is rejected, so a repeated
                                // row keeps the first declaration.
                                if(schema.getElementDeclByName(name) != null){
                                    // Column numbers in reports are 1-based. Offset 2 plus column
                                    // position 1 plus 1 gives column 4. Row numbers likewise use l
                                    // + 1.
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, "XMLSchema already has same name's element declaration. Skip loading the line. name=" + name));
                                }else{
                                    ElementDecl elementDecl = schema.createElementDecl();
                                    try{
                                        elementDecl.setName(name);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, e.getMessage() + "   "+ "Error in name of part. Skip loading the line. name='" + name + "'"));
                                        // continue drops the row, so the created declaration is
                                        // never added to the schema.
                                        continue;
                                    }

                                    String id = definition[3];
                                    if(id != null && id.length() > 0){
                                        try{
                                            elementDecl.setId(id);
                                        }catch(Exception e){
                                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getIDColPos() + 1, e.getMessage() + "   "+ "Error in id of part. Skip loading the line. id='" + id + "'"));
                                            continue;
                                        }
                                    }else if(options.isCreateIDforPart()){
                                        errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, l+1, -1, "No ID is set. generate from prefix and name. id=" + prefix + '_' + name));
                                        elementDecl.setId(prefix + '_' + name);
                                    }

                                    String type = definition[4];
                                    String[] qname = parseQName(type);
                                    if(qname != null){
                                        // Type resolution gets the 1-based row number for its own
                                        // reports.
                                        resolveType(qname[0], qname[1], tset, elementDecl, l+1);
                                    }else if(type != null && type.length() > 0){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Type value could not be parsed correctly. Skip putting type. Element Name = " + name+ ",  QName = " + type));
                                    }
                                    String enumeration = definition[5];
                                    // An empty array means the enumeration cell gave no values.
                                    // The length check relies on a non-null array.
                                    String[] array = extractParenthesizedValues(enumeration);
                                    if(array.length > 0){
                                        // Enumeration pattern;
                                        SimpleType straightSimpleType = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elementDecl);
                                        // Only an element without its own anonymous simple type is
                                        // converted. A named type from the XBRL instance or XML
                                        // Schema namespace becomes the base of a new anonymous
                                        // simple type. The named type is cleared first, so the
                                        // element carries only the anonymous one.
                                        if(straightSimpleType == null ){
                                            straightSimpleType  = schema.createSimpleType();
                                            String builtinName = elementDecl.getTypeLocalName();
                                            String builtinNSuri = elementDecl.getTypeNamespaceURI();
                                            if(("http://www.xbrl.org/2003/instance".equals(builtinNSuri) || "http://www.w3.org/2001/XMLSchema".equals(builtinNSuri)) && builtinNSuri != null){
                                                straightSimpleType.setBase(builtinNSuri, builtinName);
                                                elementDecl.setType(null, null);  // reset type here.
                                                elementDecl.setSimpleType(straightSimpleType);
                                            }else{
                                                // Any other type, including none, gets an anonymous
                                                // simple type with no base. The row is reported as
                                                // an error, but the enumeration values are still
                                                // added.
                                                elementDecl.setSimpleType(straightSimpleType);
                                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enumeration + ")"));
                                            }
                                        }
                                        // Facets are read again for every value, so a value
                                        // repeated in the cell, or already on the type, is added
                                        // only once. For example, values A, B, A give two facets.
                                        // The match is exact and case-sensitive.
                                        for(int i = 0; i < array.length; i++){
                                            String value = array[i];
                                            FacetList fl = straightSimpleType.getFacets();
                                            boolean isContains = false;
                                            for(int f = 0; f < fl.size(); f++){
                                                if(fl.get(f).getValue().equals(value)){
                                                    isContains = true;
                                                    break;
                                                }
                                            }
                                            if(!isContains){
                                                com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enum_d =  schema.createEnumeration(value);
                                                try{
                                                    straightSimpleType.addFacet(enum_d);
                                                }catch(XBRLDataException xe){
                                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getEnumerationColPos() + 1, xe.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + value));
                                                }
                                            }
                                        }
                                    }
                                    // The linkbase schema is attached as a base schema at most
                                    // once per schema during this call; without usedSchemas every
                                    // part row would attach it again. When the schema already has
                                    // base schemas it is inserted relative to the first one,
                                    // otherwise it is appended.
                                    if(!usedSchemas.contains(schema)){
                                        // Add linkbase schema as base schema, once per schema.
                                        XBRLDocumentList baseSchemas = schema.getBaseSchemas();
                                        if(baseSchemas.size() > 0){
                                            XMLSchema insertPoint = (XMLSchema)baseSchemas.get(0);
                                            schema.insertBaseSchema(dumSchema, insertPoint);
                                        }else{
                                            schema.addBaseSchema(dumSchema);
                                        }
                                        usedSchemas.add(schema);
                                    }
                                    // Add basic Information at last.
                                    elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
                                    try{
                                        schema.addElementDecl(elementDecl);
                                    }catch(XBRLDataException e){
                                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, l+1, -1,  e.getMessage()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a row matched the header keywords but no row ever parsed as a complete
        // header, so no part was loaded.
        if(isHeader){
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
    }

    private void loadOtherElementDecls(Worksheet worksheet, TaxonomySet tset, StyleTable styleTable){
        // Get Table Model
        Table table = worksheet.getTable();
        RowList rows = table.getRows();
        int rc = rows.size();
        SchemaLoadColumnInfo columnInfo = new  SchemaLoadColumnInfo();
        int columnCount = 0;
        String[] names = null;
        int[] offsets = null;
        String sheetName = "Other Element Decls";

        int horizontalOffset = -1;
        for(int i = 0; i < rc; i++){
            horizontalOffset = getHorizontalOffset(rows.get(i), SpreadSheetTaxonomyConstants.HEADERKEYWORDS_OEDECLS);
            if(horizontalOffset >= 0)break;
        }
        if(horizontalOffset < 0){
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }

        // Header Processing
        boolean isHeader = true;
        // Same header scan as the Parts sheet, using parseOtherElementDeclHeader.
        for(int l = 0; l < rc; l++){
            Row row = rows.get(l);
            if(isHeader){
                int headerParseResult = columnInfo.parseOtherElementDeclHeader(row, horizontalOffset, sheetName, l);
                if(headerParseResult == 0){
                    isHeader = false;
                    columnCount = columnInfo.getColumnCount();
                }else if(headerParseResult == -3){
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "Duplicate header column found. Check the sheet."));
                }
            }else{
                String[] rvalue2= readStringArray(horizontalOffset, columnCount, row, table, styleTable, sheetName, l);
                if(rvalue2 != null && !columnInfo.isSkipLine(rvalue2)){
                    // Beyond the Parts layout, definition holds the substitution group at 6,
                    // abstract at 7, nillable at 8, block at 9, final at 10, default at 11 and
                    // fixed at 12.
                    String[] definition = columnInfo.getOtherElementDeclDefintion(rvalue2);
                    if(!isBlankArray(definition)){
                        // skip blank lines.
                        String prefix = definition[1];
                        XMLSchema schema = (XMLSchema)schemasByPrefix.get(prefix);
                        if(schema == null){
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l +1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
                        }else{
                            String name = definition[2];
                            if(schema.getElementDeclByName(name) != null){
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, "XMLSchema already has same name's element declaration. Skip loading the line. name=" + name));
                            }else{
                                ElementDecl elementDecl = schema.createElementDecl();
                                try{
                                    elementDecl.setName(name);
                                }catch(Exception e){
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, e.getMessage() + "   "+ "Error in name of part. Skip loading the line. name='" + name + "'"));
                                    continue;
                                }

                                String id = definition[3];
                                if(id != null && id.length() > 0){
                                    try{
                                        elementDecl.setId(id);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getIDColPos() + 1, e.getMessage() + "   "+ "Error in id of part. Skip loading the line. id='" + id + "'"));
                                        continue;
                                    }
                                }
                                String type = definition[4];

                                String[] qname = parseQName(type);
                                if(qname != null){
                                    try{
                                        // Here the QName is set directly. The Parts sheet instead
                                        // resolves it through resolveType.
                                        elementDecl.setType(qname[0], qname[1]);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getTypeColPos() + 1, e.getMessage() + " Skip putting type. Element Name = " +name+ ",  QName = " + type));
                                    }
                                }else if(type != null && type.length() > 0){
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Type value could not be parsed correctly. Skip putting type. Element Name = " +name+ ",  QName = " + type));
                                }
                                String enumeration = definition[5];
                                String[] array = extractParenthesizedValues(enumeration);
                                if(array.length > 0){
                                    // Enumeration pattern;
                                    SimpleContent straightSimpleContent = (SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(elementDecl);
                                    SimpleType straightSimpleType = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elementDecl);
                                    if(straightSimpleContent == null && straightSimpleType == null){
                                        // Check type's nature.
                                        String builtinName = elementDecl.getTypeLocalName();
                                        String builtinNSuri = elementDecl.getTypeNamespaceURI();
                                        DType type_d = new DType(builtinNSuri, builtinName);
                                        // Simple content is tested before simple type, so a type
                                        // that is both takes the simple content branch. In either
                                        // branch the named type is cleared and replaced by an
                                        // anonymous one based on it.
                                        if(type_d.isSimpleContent()){
                                            straightSimpleContent = schema.createSimpleContent();
                                            straightSimpleContent.setBase(builtinNSuri, builtinName);
                                            elementDecl.setType(null, null);  // reset type here.
                                            elementDecl.setContentType(straightSimpleContent);
                                        }else if(type_d.isSimpleType()){
                                            straightSimpleType  = schema.createSimpleType();
                                            straightSimpleType.setBase(builtinNSuri, builtinName);
                                            elementDecl.setType(null, null);  // reset type here.
                                            elementDecl.setSimpleType(straightSimpleType);
                                        }else{
                                            // When the type is neither, an empty simple content
                                            // with no base is attached, and the enumeration values
                                            // are still added to it.
                                            straightSimpleContent = schema.createSimpleContent();
                                            elementDecl.setContentType(straightSimpleContent);
                                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enumeration + ")"));
                                        }
                                    }
                                    if(straightSimpleContent != null || straightSimpleType != null){
                                        FacetList fl = null;
                                        for(int i = 0; i < array.length; i++){
                                            String value = array[i];
                                            // If both a simple content and a simple type exist,
                                            // facets go only to the simple content.
                                            if(straightSimpleContent != null)
                                                fl = straightSimpleContent.getFacets();
                                            else if(straightSimpleType != null)
                                                fl = straightSimpleType.getFacets();
                                            boolean isContains = false;
                                            for(int f = 0; f < fl.size(); f++){
                                                if(fl.get(f).getValue().equals(value)){
                                                    isContains = true;
                                                    break;
                                                }
                                            }
                                            if(!isContains){
                                                com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enum_d =  schema.createEnumeration(value);
                                                try{
                                                    if(straightSimpleContent != null)
                                                        straightSimpleContent.addFacet(enum_d);
                                                    else if(straightSimpleType != null)
                                                        straightSimpleType.addFacet(enum_d);
                                                }catch(XBRLDataException xe){
                                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l +1, horizontalOffset + columnInfo.getEnumerationColPos() + 1, xe.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + value));
                                                }
                                            }
                                        }
                                    }
                                }
                                String substitutionGroup = definition[6];
                                String[] sgqname = parseQName(substitutionGroup);
                                if(sgqname != null){
                                    try{
                                        elementDecl.setSubstitutionGroup(sgqname[0], sgqname[1]);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getSubstitutionGroupColPos() + 1, e.getMessage() + "  Skip putting substituionGroup. Element Name = " + name+ ",  QName = " + substitutionGroup));
                                    }
                                }else if(substitutionGroup != null && substitutionGroup.length() > 0){
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getSubstitutionGroupColPos() + 1, "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + name+ ",  QName = " + substitutionGroup));
                                }
                                String abstract_s = definition[7];
                                if(abstract_s != null && abstract_s.length() > 0){
                                    // Only "true" or "1", in any case, gives true. Any other
                                    // non-empty text, e.g. "yes", sets false. An empty cell leaves
                                    // the attribute untouched.
                                    elementDecl.setAbstract("true".equalsIgnoreCase(abstract_s) || "1".equalsIgnoreCase(abstract_s));
                                 }
                                String nillable = definition[8];
                                if(nillable != null && nillable.length() > 0){
                                   // Same rule as abstract.
                                   elementDecl.setNillable("true".equalsIgnoreCase(nillable) || "1".equalsIgnoreCase(nillable));
                                 }
                                String block = definition[9];
                                if(block != null && block.length() > 0){
                                    try{
                                        elementDecl.setBlock(block);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l +1, horizontalOffset + columnInfo.getBlockColPos()+ 1, "Could not set the value to block attribute. Check the value. Skip setting block attribute."));
                                    }
                                 }
                                String final_s = definition[10];
                                if(final_s != null && final_s.length() > 0){
                                    try{
                                        elementDecl.setFinal(final_s);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getFinalColPos() + 1, "Could not set the value to final attribute. Check the value. Skip setting final attribute."));
                                    }
                                 }
                                String default_s = definition[11];
                                if(default_s != null && default_s.length() > 0){
                                    try{
                                        elementDecl.setDefault(default_s);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getDefaultColPos() + 1, "Could not set the value to default attribute. Can not exist with fixed attribute. Skip setting default attribute."));
                                    }
                                 }
                                String fixed = definition[12];
                                if(fixed != null && fixed.length() > 0){
                                    try{
                                        // Default is applied before fixed, so when a row gives
                                        // both, the default stays and this branch reports the
                                        // fixed value as rejected. The IllegalStateException catch
                                        // has to stay ahead of the general Exception catch, since
                                        // Java rejects a catch already covered by an earlier
                                        // broader one.
                                        elementDecl.setFixed(fixed);
                                    }catch(IllegalStateException e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getFixedColPos() + 1, "Could not set the value to fixed attribute. Can not exist with default attribute. Skip setting fixed attribute."));
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getFixedColPos() + 1, e.getMessage() + "  Skip setting fixed attribute."));
                                    }
                                 }
                                // Unlike the Parts sheet, this add is not wrapped, so an
                                // XBRLDataException here leaves the method and stops the rest of
                                // the sheet instead of going to the error handler.
                                schema.addElementDecl(elementDecl);
                                // Only the first prefix seen for a name is kept. A later row
                                // declaring the same name under another prefix does not replace
                                // it. Parts are never recorded in this map.
                                if(elementPrefixByName.get(name) == null){
                                    // Store elements defined schema's prefix.
                                    elementPrefixByName.put(name, prefix);
                                }
                            }
                        }
                    }
                }
            }
        }
        if(isHeader){
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
    }

    private void warnOtherGlobalDefinitions(Worksheet worksheet, TaxonomySet tset){
        // Get Table Model
        Table table = worksheet.getTable();
        RowList rows = table.getRows();
        int rc = rows.size();
        // A sheet with only its first row raises no warning. Any further row means definitions
        // exist that are not loaded.
        if(rc > 1){
            errorHandler.warning(new SpreadSheetTaxonomyLoadException("Other Global Definitions", -1, -1, "Other Global Definition is set. But the loading process won't handle. Please add these definitions manually."));
        }
    }

    private void skipLinkbaseSummary(Worksheet worksheet, TaxonomySet tset){
        // Nothing on this sheet is read; only an information message is issued.
        errorHandler.information(new SpreadSheetTaxonomyLoadException("Linkbase Summary", -1, -1, "Skip loading Linkbase Summary Sheet. This sheet is not used to construct taxonomy."));
    }
}
