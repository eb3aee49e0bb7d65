package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyConstants;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class is load taxonomy from CSV format file.
 */
public class SpreadSheetTaxonomyLoadFromCSV {

  /** This is error handler */
  private SpreadSheetTaxonomyLoadErrorHandler errorHandler =
      new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

  private Hashtable schemasByPrefix = null;

  private Hashtable elementCache = null;
  private Hashtable arcCache = null;

  private Hashtable cache = null;

  /** cache for LC3 converted name. This member field will be used
   * when overview sheet and parts (Concept) sheet are merged in one sheet.
   */
  private Hashtable lc3NameMapsByPrefix = null;

  private Hashtable lc3NamesByPrefix = null;
  private Hashtable lc3NameSetsByPrefix = null;

  private LabelLC3Converter lc3Converter = new LabelLC3Converter();

  /** option for load */
  SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();

  /**
   *  Load specified sheet (in case of conept specification sheet
   *  assumes that the sheet is in FRTA format).
   *
   * @param worksheet Worksheet instance
   * @param taxonomySet TaxonomySet which will be updated
   * @param styleTable style table used to read cell values
   * @param bLoadFromOverView If true, reuse the LC3 names converted while loading the overview sheet.
   */
  private void loadConceptSheet(Worksheet worksheet, TaxonomySet taxonomySet, StyleTable styleTable, boolean bLoadFromOverView) {

    final String sheetName = worksheet.getName();

    final Table table = (Table)worksheet.getTable();
    final RowList rows = (RowList)table.getRows();

    final ArrayList targetConcepts = new ArrayList();


    final SchemaLoadColumnInfo parser = new SchemaLoadColumnInfo();
    // Start column of data column. When does not be able to find appropriate offset
    // skip sheet reading
    int offset = 0;
    int headerRowNo = -1;
    for(int i = 0; i < rows.size(); i++){
      Row row = (Row)rows.get(i);
      // The first row with a match wins. The returned value is also added to the column positions
      // in every error report below, so it acts as the column origin of the data area.
      headerRowNo = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_CONCEPTS);
      if(headerRowNo >= 0){
        break;
      }
    }
    // No keyword match means the sheet is skipped with only a warning. A matched keyword row whose
    // header never parses is reported as an error at the end.
    if(headerRowNo < 0){
      errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1,
          "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
      return;
    }


    XMLSchema baseSchema = taxonomySet.createXMLSchema("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd", "http://www.xbrl.org/2003/instance");

    // Mainly used to add base schema
    final HashSet processedSchemas = new HashSet();

    boolean headerNotFixed = true;
    // The scan restarts at row 0. Rows are fed to parseConceptHeader until it returns 0, and only
    // later rows are read as data. A result of -3 (duplicate header column) goes to fatalError,
    // and any other result keeps looking.
    for(int rowpos = 0; rowpos < rows.size(); rowpos++){

      final Row row = rows.get(rowpos);

      if(headerNotFixed){
        // Find out header rows about column offset
        // Ignore columns before offset
        int result =  parser.parseConceptHeader(row, headerRowNo, sheetName, rowpos);
        if(result == 0){
          headerNotFixed = false;
          offset = parser.getColumnCount();
        }else if(result == -3){
          errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos + 1), -1,
              "Duplicate header column found. Check the sheet."));
        }
      }else{

        final String[] tuple = readRowValues(headerRowNo, offset, row, table, styleTable, sheetName, rowpos);

        if(tuple == null || parser.isSkipLine(tuple)){
          continue;
        }

        final String[] conceptDefinition = parser.getConceptDefintion(tuple);
        // It must be element declaration.
        // Ignore it when element declaration does not exist.
        if(isEmptyDefinition(conceptDefinition)){
          continue;
        }
        // Fixed slots of the concept definition: 1 prefix, 2 name, 3 id, 4 type, 5 enumeration, 6
        // substitutionGroup, 7 balance, 8 periodType, 9 abstract, 10 nillable.
        final String prefix = conceptDefinition[1];
        XMLSchema currentSchema = (XMLSchema)schemasByPrefix.get(prefix);
        if(currentSchema == null){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), -1,
              "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix="
              + prefix));
          continue;
        }
        String elemName =  conceptDefinition[2].trim();

        // LC3 name conversion
        if(loadOption.isLC3NameConversion()){
          HashMap lc3NamesByArtifact = (HashMap)lc3NamesByPrefix.get(prefix);
          if(lc3NamesByArtifact == null){
            lc3NamesByArtifact = new HashMap();
            lc3NamesByPrefix.put(prefix, lc3NamesByArtifact);
          }
          // The duplicate check uses the name as written, before LC3 conversion. The map lives in
          // a field, so a name already loaded for this prefix by an earlier sheet also counts as a
          // duplicate.
          if(lc3NamesByArtifact.get(elemName) != null){
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                "Detected same name's elements declaration. Skip loading the line. name=" + elemName));
            continue;
          }

          String convertedName = null;
          // When loading after the overview sheet, the overview sheet should contain this LC3 name.
          // Therefore, ignoring new LC3 name conversion process here.
          if(bLoadFromOverView){
              HashMap lc3NamesInOV = (HashMap)lc3NameMapsByPrefix.get(prefix);
              if(lc3NamesInOV != null){
                convertedName = (String)lc3NamesInOV.get(elemName);
              }
          }

          if(convertedName != null){
            elemName = convertedName;
          }else{
            HashSet existingLc3Set = (HashSet)lc3NameSetsByPrefix.get(prefix);
            if(existingLc3Set == null){
              existingLc3Set = new HashSet();
              lc3NameSetsByPrefix.put(prefix, existingLc3Set);
            }
            // The set of LC3 names already used for this prefix lets the converter produce a
            // distinct name. The new name is added to the set only after it has been accepted.
            convertedName = lc3Converter.createLC3Name(elemName, existingLc3Set);
            if(convertedName == null || convertedName.length() == 0){
              errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                  "Missed to create LC3 satisfied element name. Skip loading the line. name=" + elemName));
              continue;
            }
            // Keyed by the original name, so this must run before elemName is replaced below.
            lc3NamesByArtifact.put(elemName, convertedName);
            if(!elemName.equals(convertedName)){
              errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                  "Name is edited along with LC3 naming rule. Original name = " + elemName + ",  LC3 name=" + convertedName));
            }
            existingLc3Set.add(convertedName);
            elemName = convertedName;
          }
        }

        // Qualified name of the concept, used for duplicate check within this sheet
        String targetConcept = (new StringBuffer().append(prefix).append(":").append(elemName)).toString();

        // This duplicate list is local to one call, so it only catches repeats within this sheet.
        // Repeats across sheets are caught by the schema lookup that follows.
        if(targetConcepts.contains(targetConcept)){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
              "XMLSchema already has same name's element declaration. Skip loading the line. name=" + elemName));
          continue;
        }
        // When it is target type of concept, add it for following dup check
        targetConcepts.add(targetConcept);

        // After an overview sheet, an existing declaration is the expected case. It is skipped
        // silently unless detailed warnings are enabled.
        if(currentSchema.getElementDeclByName(elemName) != null){

          // When loading after the overview sheet, the declaration comes from the overview sheet.
          if(bLoadFromOverView){
            if(loadOption.isOutputDetailedWarning()){
              errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                  "XMLSchema already has same name's element declaration. The element declaration must be defined in overview sheet. Skip loading the line. name=" + elemName));
            }
          }else{
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                "XMLSchema already has same name's element declaration. Skip loading the line. name=" + elemName));
          }
          continue;

        }
        // The declaration is only added to the schema at the very end. Every skipped line
        // therefore leaves the schema without it.
        ElementDecl targetDecl = currentSchema.createElementDecl();
        try{

          targetDecl.setName(elemName);

        }catch(Exception e){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
              e.getMessage() +  "   Error in name of concept. Skip loading the line. name=\'" + elemName + '\''));
          continue;
        }

        // A missing id is built from prefix and name, e.g. prefix "abc" and name "Sales" give
        // "abc_Sales".
        String id = conceptDefinition[3];
        if(id == null || id.length() == 0){

          errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), -1,
              "No ID is set. generate from prefix and name. id=" + prefix + '_' + elemName));

          id = (new StringBuffer().append(prefix).append('_').append(elemName)).toString();

        }else if(loadOption.isFRTAIDConversion()){

          // With FRTA id conversion, any id that differs from prefix_name is replaced. A clash of
          // the supplied id only produces a warning, because the replacement id is checked next.
          String formalId = (new StringBuffer().append(prefix).append('_').append(elemName)).toString();
          if(!id.equals(formalId)){

            ElementDecl dup = currentSchema.getElementDeclById(id);

            if(dup != null){
              errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getIDColPos() + 1),
                  "XMLSchema already has same id's element declaration. FRTA rule applied ID will be created."));
            }

            id = formalId;

          }
        }
        // ID duplication check
        if(currentSchema.getElementDeclById(id) != null){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getIDColPos() + 1),
              "XMLSchema already has same id's element declaration. Skip loading the line. name=" + elemName + ", id=" + id));
          continue;
        }

        try{

          targetDecl.setId(id);

        }catch(Exception e){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getIDColPos() + 1),
              e.getMessage() +  "   Error in id of concept. Skip loading the line. id=\'" + id   + '\''));
          continue;
        }

        // Add to base schema
        if(!processedSchemas.contains(currentSchema)){
          XBRLDocumentList baseList = currentSchema.getBaseSchemas();
          if(baseList.size() > 0){
            // Insert before the first existing base schema
            XMLSchema importedSchema = (XMLSchema)baseList.get(0);
            currentSchema.insertBaseSchema(baseSchema, importedSchema);
          }else{
            currentSchema.addBaseSchema(baseSchema);
          }
          processedSchemas.add(currentSchema);
        }

        // Set substitutionGroup
        String sgroupQName = conceptDefinition[6];
        String[] sgQParts = parseQName(sgroupQName);
        if(sgQParts != null){

          setSubstitutionGroup(sheetName, sgQParts[0], sgQParts[1], targetDecl, taxonomySet,
              (conceptDefinition[8] != null && conceptDefinition[8].length() > 0), (rowpos +1), parser.getSubstitutionGroupColPos() + 1);
        }else if(sgroupQName != null && sgroupQName.length() >0){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getSubstitutionGroupColPos() + 1),
              "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = "
              + elemName + ",  QName = " + sgroupQName));
        }

        // Set type
        String typeQName = conceptDefinition[4];

        String[] typeQParts = parseQName(typeQName);
        if(typeQParts != null){

          // Mode 2 is used when an enumeration is given and mode 1 when it is not.
          int derivedMode = 2;
          if(conceptDefinition[5].length() == 0){
            // No enumeration given
            derivedMode = 1;
          }
          setTypedElementType(sheetName, typeQParts[0], typeQParts[1], taxonomySet, targetDecl, (short)derivedMode, (rowpos +1), (headerRowNo +parser.getTypeColPos() + 1));

        }else if(typeQName != null && typeQName.length() >0){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getTypeColPos() + 1),
              "Type value could not be parsed correctly. Skip putting type. Element Name = "
              + elemName + ",  QName = " + typeQName));
        }

        // Mark it as a tuple content if the element is tuple.
        if(targetDecl.isTupleDecl()){
          if(typeQName == null || typeQName.length() == 0){
            markTupleContent(targetDecl, currentSchema);
          }
        }

        // Enumeration
        applyEnumeration(sheetName, (rowpos +1), (headerRowNo +parser.getEnumerationColPos() + 1), conceptDefinition[5],
            targetDecl, currentSchema, prefix, elemName);


        // item properties
        if(targetDecl.isItemDecl()){

          String balance = conceptDefinition[7];

          if(balance != null && balance.length() > 0){

            // Balance is accepted only on monetary items. A setter rejection is reported and the
            // line is still loaded.
            if(targetDecl.isMonetaryItemDecl()){
              // when errorHandler continues to process, throws exception.
              try{
                targetDecl.setBalance(balance);
              }catch(IllegalArgumentException e){
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getBalanceColPos() + 1),
                   e.getMessage() + "  Skip putting balance attribute. Please edit later."));
              }
            }else{
              errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getBalanceColPos() + 1),
                  "Balance attribute can only be set to an item which type is monetaryItemType. Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType."));
            }
          }

          // period type

          String periodType = conceptDefinition[8];
          if(periodType != null && periodType.length() > 0){
            // when errorHandler continues to process, throws exception.
            try{
              // An invalid or missing period type on an item falls back to "instant", so the
              // declaration stays valid.
              targetDecl.setPeriodType(periodType);
            }catch(IllegalArgumentException e){
              errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getPeriodTypeColPos() + 1),
                  "Period Type is invalid even though it is item declaration. Set as instant. QName="
                  + prefix + (prefix != null && prefix.length() != 0 ? ":" : "") + elemName + ", period type=" + periodType));
              // keep validity
              targetDecl.setPeriodType("instant");
            }
          }else{
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getPeriodTypeColPos() + 1),
                "Period Type is not set even though it is item declaration. Set as instant. QName="
                + prefix + (prefix != null && prefix.length() != 0 ? ":" : "") + elemName));
            // set default as 'instant', to maintain XML validity
            targetDecl.setPeriodType("instant");
          }
        }

        // abstract
        String elemAbstract = conceptDefinition[9];

        if(elemAbstract != null && elemAbstract.length() > 0){
          // Only "true" or "1", ignoring case, give true. Any other non-empty text gives false,
          // and an empty cell leaves the attribute untouched.
          targetDecl.setAbstract(("true".equalsIgnoreCase(elemAbstract) || "1".equalsIgnoreCase(elemAbstract)) );
        }

        // Nillable
        String elemNillable = conceptDefinition[10];

        if(elemNillable != null && elemNillable.length() > 0){
          targetDecl.setNillable(("true".equalsIgnoreCase(elemNillable) || "1".equalsIgnoreCase(elemNillable)) );
        }

        // store
        currentSchema.addElementDecl(targetDecl);

      }
    }
    // Something wrong check
    if(headerNotFixed){
      errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1,
        "Could not find header line. Check the sheet."));
    }
  }

  /**
   * Common process to set element type.
   *
   * @param uri QName's URI
   * @param localName QName's localName
   * @param taxonomySet Target taxonomy set
   * @param decl ElementDecl instance to be set
   * @param row Target row info (start with 1. used to output error message.)
   */
  private void setElementType(String uri, String localName, TaxonomySet taxonomySet, ElementDecl decl, int row){

    // Types in the xbrli and xs namespaces are used directly. For any other namespace, a missing
    // simple type is created empty so the reference can still be set.
    if(!"http://www.xbrl.org/2003/instance".equals(uri)
        && !"http://www.w3.org/2001/XMLSchema".equals(uri)){
      // Types outside xbrli and xs: when missing the simple type, create it

      XMLSchema targetSchema = taxonomySet.getXMLSchema(uri);
      SimpleType type = (SimpleType)targetSchema.getSimpleTypeByName(localName);
      if(type == null){

        // The location is reported under the fixed sheet name "Parts" with no column.
        errorHandler.warning(new SpreadSheetTaxonomyLoadException("Parts", row, -1,
            "Unknown SimpleType is specified. Created empty SimpleType. Please edit later. name = " + localName));

        type = targetSchema.createSimpleType();

        type.setName(localName);
        targetSchema.addSimpleType(type);

      }
    }
    try{
      decl.setType(uri, localName);
    }catch(Exception e){
      errorHandler.error(new SpreadSheetTaxonomyLoadException("Parts", row, -1,
          e.getMessage() +  "  Set type as xs:string. Please edit later."));
      // If the type cannot be set, it falls back to xs:string so the declaration still has a type.
      decl.setType("http://www.w3.org/2001/XMLSchema", "string");
    }
  }
}
