/*
 * Maps the text of one spreadsheet header row to column positions, then uses those positions to
 * pull values out of each data row. parseHeader passes the row to parseHeaderSwitch, which picks
 * one of three walkers by worksheet id. Each walker gives every cell, and every extra column a
 * merged cell spans, a position and records it through assignColumn, collectLabelEntry or
 * collectReferenceEntry, then runs a validator chosen for that sheet. The positions, the duplicate
 * flag and the label and reference arrays are instance fields that the walkers write and the
 * getters read, and they carry over from one parse to the next until clear() runs. Call the
 * getters and getLabelInformation or getReferenceInfomation only after a header parse returned
 * PARSE_OK, and pass data rows laid out in the same positions.
 */
package com.belnonex.xml.xbrl.convert.dpm;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

import java.util.ArrayList;

/**
 * Locates the columns of a worksheet header row by their header text, then reads the matching
 * cells from data rows. Positions are 0-based after the leading aMergeAcross sheet columns are
 * dropped, and -1 means the header was not found.
 */
public class DataPointModelColumnInfo {

  /**
   * Parse results are 0 on success and negative codes on failure.
   */
  public static final int PARSE_OK               = 0;

  /**
   * Returned when a header required for the chosen worksheet id was not found, or when the id
   * matched no validator, so parseResult stayed false.
   */
  public static final int PARSE_ERR_MISSING_COLUMN    = -2;
  /**
   * Returned only when every required header is present but a tracked name occurred twice, which
   * includes one header cell merged across several columns.
   */
  public static final int PARSE_ERR_DUPLICATE_HEADER  = -3;
  /**
   * Filled from the "#" header and read at position 0 by the schemas, linkbases, DTS, concepts,
   * data type, simple types, complex types and naming-convention getters, but never required by a
   * validator.
   */
  private int numberColumn  = -1;
  /**
   * Required by the schemas, dts, linkbases, DT, simpleTypes and complexTypes validators, but not
   * by the concepts or relationship validators.
   */
  private int codeColumn  = -1;
  /**
   * Required by the schemas and DT validators, and read at position 3 by both getSchemasDefiniton
   * and getDataTypeDefinition.
   */
  private int prefixColumn = -1;
  /**
   * Required only by validateLinkbases and read only by getLinkbasesDefiniton, at position 4.
   */
  private int filenameColumn = -1;
  /**
   * Required by validateSchemas, and also read at position 6 of getLinkbasesDefiniton, where it is
   * optional and may come back as "".
   */
  private int targetDirectoryColumn = -1;
  private int schemaFilenameColumn = -1;
  /**
   * Never required, and read only at position 7 of getSchemasDefiniton.
   */
  private int referencedLinkbaseFilenameColumn = -1;
  /**
   * Required by the schemas and DT validators.
   */
  private int namespaceColumn = -1;
  /**
   * Never required, and read by the linkbases, concepts, dimension, definition, calculation and
   * presentation getters.
   */
  private int commentColumn = -1;
  /**
   * Matched only by the exact text "type", which assignColumn tests before the "data type" prefix,
   * so a "data type" header never lands here. Required by validateLinkbases.
   */
  private int typeColumn = -1;
  /**
   * Required by validateDts and by all four relationship validators: dimension, definition,
   * presentation and calculation.
   */
  private int levelColumn = -1;
  /**
   * The one position set by a prefix match rather than an exact one, so any header starting with
   * "data type" lands here. It is read only by getConceptsDefinition, at position 6.
   */
  private int dataTypeColumn = -1;
  /**
   * Required only by validateDt.
   */
  private int localColumn = -1;
  private int schemaLocationColumn = -1;
  /**
   * Optional, and read only at position 6 of getDataTypeDefinition.
   */
  private int abbreviationColumn = -1;
  /**
   * Set by "label" in assignColumn and in collectReferenceEntry. collectLabelEntry does not
   * recognise it, and a bare "label" in a lab sheet has no colon, so there it is dropped.
   */
  private int labelColumn = -1;
  /**
   * Set only by a "verbose" header in a reference sheet, and read at position 4 of
   * getReferenceDefinition.
   */
  private int verboseLabelColumn = -1;
  /**
   * Required by validateConcepts, with the header text "item type" including its space.
   */
  private int itemTypeColumn = -1;
  private int periodColumn = -1;
  /**
   * Required by the concepts, simpleTypes and complexTypes validators.
   */
  private int nameColumn = -1;
  /**
   * Set only by a "role" header in a reference sheet.
   */
  private int roleColumn = -1;
  /**
   * Required by every relationship, label and reference validator. In lab and ref sheets a
   * repeated "role flag" moves this to the later column without setting duplicateHeader.
   */
  private int roleFlagColumn = -1;
  /**
   * Required by the same validators as roleFlagColumn, but every walker flags a repeated "id" as a
   * duplicate.
   */
  private int idColumn = -1;
  /**
   * Required by the four relationship validators, and read at position 9 of the dimension getter
   * and at position 8 of the definition, calculation and presentation getters.
   */
  private int orderColumn = -1;
  private int balanceColumn = -1;
  private int abstractColumn = -1;
  private int nillableColumn = -1;
  /**
   * Optional, and read by getConceptsDefinition and by all four relationship getters.
   */
  private int differentTargetColumn = -1;
  /**
   * Required by the relationship, label and reference validators, and always read at position 2 of
   * their getters.
   */
  private int specificValueColumn = -1;
  /**
   * Set by the "default" header, and read only at position 5 of getDimensionDefinition.
   */
  private int defaultColumn = -1;
  private int domainMemberColumn = -1;
  private int hypercubeColumn = -1;
  private int closedColumn = -1;
  private int targetRoleColumn = -1;
  private int contextElementColumn = -1;
  /**
   * Required by validateLabel and validateReference. It is read at position 8 of the dimension
   * getter, 7 of the definition, calculation and presentation getters, 3 of the label getter and 5
   * of the reference getter.
   */
  private int definitionColumn = -1;
  private int typedDomainColumn = -1;
  /**
   * Optional, and read at position 10 by the definition, calculation and presentation getters.
   */
  private int arcroleColumn = -1;
  /**
   * Optional, and read only by getCalculationDefinition, at position 11.
   */
  private int weightColumn = -1;
  /**
   * Matched case-sensitively as "preferredLabel" with no space, and read only by
   * getPresentationDefinition.
   */
  private int preferredLabelColumn = -1;
  /**
   * Required, under the header text "content model", by the simpleTypes and complexTypes
   * validators.
   */
  private int contentModelColumn = -1;
  /**
   * Optional, and read at the last position of the schemas, simple types and complex types
   * getters.
   */
  private int skipColumn = -1;
  /**
   * This and linkbaseCodeColumn are both required by validateLinkbasesNamingConvention.
   */
  private int linkbaseTypeColumn = -1;
  private int linkbaseCodeColumn = -1;
  private int typedDomainRefColumn = -1;
  /**
   * The enumeration fields fill positions 13 to 16 of getConceptsDefinition, and none of them is
   * required.
   */
  private int enumerationsColumn = -1;
  private int extEnumDomainColumn = -1;
  private int extEnumLinkroleColumn = -1;
  private int extEnumHeadUsableColumn = -1;

  
  /**
   * Each walker sets this from its running position after the loop, so columns covered only by a
   * merged cell are counted too.
   */
  private int columnCount = 0;
  /**
   * Tested only after the validator passes, and every failing return runs clear(), so this is
   * false whenever a parse has just returned.
   */
  private boolean duplicateHeader = false;
  private boolean headerParsed = false;
  private boolean headerChecked = false;
  /**
   * Positions of prefixed columns in a label sheet, rebuilt by each label-sheet parse. A
   * reference-sheet parse leaves these three arrays as they were.
   */
  private int[] labelIndexes = new int[0];
  private String[] labelPrefixes = new String[0]; 
  private String[] labelNames = new String[0];
  /**
   * Positions of prefixed columns in a reference sheet, rebuilt only by
   * parseLabelHeaderForReference. A label-sheet parse leaves these three arrays as they were.
   */
  private int[] referenceIndexes = new int[0];
  private String[] referencePrefixes = new String[0];
  private String[] referenceNames = new String[0];
  private int     spareIndex  = 0;

  /**
   * Entry point for one header row. Column fields are not reset before parsing. An instance that
   * already holds a parsed header must be cleared first, or every repeated tracked name is flagged
   * as a duplicate. On error all state is cleared and getColumnCount() returns -1.
   */
  public int parseHeader(Row aRow, int aMergeAcross, String aWorksheetId, int aSpareIndex) {
    
    // The walker's code is passed through unchanged, so only PARSE_OK leaves column positions in
    // place for the getters.
    int result = parseHeaderSwitch(aRow, aMergeAcross, aWorksheetId, aSpareIndex);
    if(result != PARSE_OK ){
      clear();
      return result;
    }
    return PARSE_OK;
  }

  /**
   * Ids ending in "lab" or "ref" use the label and reference layouts, where unknown prefixed
   * headers become extra value columns. All other ids use the fixed header names. aWorksheetId
   * must not be null.
   */
  public int parseHeaderSwitch(Row aRow, int aMergeAcross, String aWorksheetId, int aSpareIndex) {
    // The suffix tests are case-sensitive. An id such as "t_LAB" goes to parseHeader_sub, matches
    // no validator there and returns PARSE_ERR_MISSING_COLUMN.
    if((aWorksheetId).endsWith("lab")){
      return parseLabelHeaderForLabel(aRow, aMergeAcross, aWorksheetId, aSpareIndex);
    } else if((aWorksheetId).endsWith("ref")) {
      return parseLabelHeaderForReference(aRow, aMergeAcross, aWorksheetId, aSpareIndex);
    } else {
      return parseHeader_sub(aRow, aMergeAcross, aWorksheetId, aSpareIndex);
    }
  }

  /**
   * Walks the row with the fixed header table in assignColumn, then picks a validator by worksheet
   * id. Positions found by an earlier successful parse on this instance are still set, so a header
   * that lacks a required name can pass if that earlier parse found it.
   */
  public int parseHeader_sub(Row aRow, int aMergeAcross, String aWorksheetId, int aSpareIndex) {
  
    // The running position starts at -aMergeAcross, so when no cell index moves it forward the
    // first aMergeAcross cells fall on negative positions and are skipped. Example: aMergeAcross =
    // 1 gives -1 for the first such cell and 0 for the second.
    int mergeColumn = 0 - aMergeAcross;
    for(int i = 0; i < aRow.size(); ++i) {

      Cell cell = aRow.get(i);
      String value = cell.getValue();

      // Cell indexes are treated as 1-based and shifted left by aMergeAcross, so the first
      // aMergeAcross sheet columns fall on negative positions. Example: aMergeAcross = 2 and a
      // cell with index 5 gives currentIndex 5 - 2 - 1 = 2.
      int currentIndex = cell.getIndex() - aMergeAcross - 1;
      // An explicit index only moves the position forward, which skips empty cells left out of the
      // row. An index at or below the running position is ignored, and the running position is
      // used.
      if(currentIndex > mergeColumn) {
        mergeColumn = currentIndex;
      }
      // Cells at negative positions still advance the position but are not recorded.
      if(mergeColumn >= 0) {
        assignColumn(value, mergeColumn);
      }
      // The position advances after recording, so the next cell lands directly to the right of
      // this one unless its own index points further on.
      ++mergeColumn;

      // A header cell merged across columns passes the same text to each extra column it spans.
      // For names that track duplicates, a merged known header sets duplicateHeader on its own.
      int mergeAcross = cell.getMergeAcross();
      if(mergeAcross > 0) {
        // Example: aMergeAcross = 0 and a cell at index 3 with getMergeAcross() = 2 records its
        // text at positions 2, 3 and 4. The next cell then starts at 5 unless its index is larger.
        for(int j = 0; j < mergeAcross; ++j) {
          if(mergeColumn >= 0) {
            assignColumn(value, mergeColumn);
          }
          ++mergeColumn;
        }
      }

    }
    // columnCount is one past the last position reached, counted after the leading aMergeAcross
    // columns are dropped. Example: aMergeAcross = 1 and a last unmerged header cell at sheet
    // index 6 gives 6 - 1 - 1 + 1 = 5.
    this.columnCount = mergeColumn;
    boolean parseResult = false;
    // Exact ids are tested before suffix matches, and the first match wins. The "lab" branch is
    // reached only when this method is called directly, because parseHeaderSwitch routes those ids
    // elsewhere. An id that matches none of these leaves parseResult false and reports
    // PARSE_ERR_MISSING_COLUMN.
    if((aWorksheetId).equals("schemas")) {  
      // The first four ids are matched exactly and case-sensitively, so "Schemas" or "DTS" match
      // no branch and report a missing column.
      parseResult = validateSchemas();
    } else if ((aWorksheetId).equals("dts")) {
      parseResult = validateDts();
    } else if ((aWorksheetId).equals("linkbases")) {
      parseResult = validateLinkbases();
    } else if ((aWorksheetId).equals("DT")) {
      parseResult = validateDt();
    } else if((aWorksheetId).endsWith("concepts")) {
      // Only the ending is tested from here on, so "concepts" and "met_concepts" both use
      // validateConcepts.
      parseResult = validateConcepts();
    } else if((aWorksheetId).endsWith("dim")) {
      parseResult = validateDimension();
    } else if((aWorksheetId).endsWith("def")) {
      parseResult = validateDefinition();
    } else if((aWorksheetId).endsWith("pre")) {
      parseResult = validatePresentation();
    } else if((aWorksheetId).endsWith("cal")) {
      parseResult = validateCalculation();
    } else if((aWorksheetId).endsWith("lab")) {
      parseResult = validateLabel();
    } else if((aWorksheetId).endsWith("simpleTypes")) {
      parseResult = validateSimpleTypes();
    } else if((aWorksheetId).endsWith("complexTypes")) {
      parseResult = validateComplexTypes();
    } else if((aWorksheetId).endsWith("linkbasesNamingConvention")) {
      parseResult = validateLinkbasesNamingConvention();
    }
    // Missing columns are checked before duplicates, so a header with both problems reports
    // PARSE_ERR_MISSING_COLUMN. Either failure resets every position through clear().
    if(!parseResult) {
      clear();
      return PARSE_ERR_MISSING_COLUMN;
    }
    if(duplicateHeader) {
      clear();
      return PARSE_ERR_DUPLICATE_HEADER;
    }
    return PARSE_OK;
  }

   /**
    * Walks the row the same way as parseHeader_sub, but hands each cell to collectLabelEntry,
    * which sets the four fixed fields and collects prefixed headers. Other fixed names such as
    * "code" or "label" are not recorded here.
    */
   public int parseLabelHeaderForLabel(Row aRow, int aMergeAcross, String aWorksheetId, int aSpareIndex) {
  
    int mergeColumn = 0 - aMergeAcross;
    // Raw Object[3] entries in header order, added by collectLabelEntry and copied into the three
    // label arrays after the loop.
    ArrayList list = new ArrayList();
    for(int i = 0; i < aRow.size(); ++i) {

      Cell cell = aRow.get(i);
      String value = cell.getValue();

      // The same shift as parseHeader_sub. Example: aMergeAcross = 1 and a cell at index 4 gives
      // position 2.
      int currentIndex = cell.getIndex() - aMergeAcross - 1;
      if(currentIndex > mergeColumn) {
        mergeColumn = currentIndex;
      }
      if(mergeColumn >= 0) {
        collectLabelEntry(value, mergeColumn, list);
      }
      ++mergeColumn;

      int mergeAcross = cell.getMergeAcross();
      // A merged prefixed header adds one entry per spanned column, each with the same prefix and
      // name but its own index, and it never sets duplicateHeader.
      if(mergeAcross > 0) {
        for(int j = 0; j < mergeAcross; ++j) {
          if(mergeColumn >= 0) {
            collectLabelEntry(value, mergeColumn, list);
          }
          ++mergeColumn;
        }
      }

    }
    // Example: five cells at indexes 1 to 5, aMergeAcross = 0 and no merges end with the position
    // at 5, so columnCount is 5.
    this.columnCount = mergeColumn;
    // The three arrays are rebuilt in header order and stay parallel: labelIndexes[i],
    // labelPrefixes[i] and labelNames[i] describe the same column. A header with no prefixed
    // columns leaves them empty, and that still passes validation.
    int size = list.size();
    this.labelIndexes = new int[size];
    this.labelPrefixes = new String[size];
    this.labelNames = new String[size];
    for(int i = 0; i < size; ++i) {
      // collectLabelEntry creates every entry as {Integer index, String prefix, String name}, so
      // these casts hold for each element.
      Object[] objects = (Object[])list.get(i);
      this.labelIndexes[i] = ((Integer)objects[0]).intValue();
      this.labelPrefixes[i] = (String)objects[1];
      this.labelNames[i] = (String)objects[2];
    }
    
    boolean parseResult = false;

    
    // This always holds when reached through parseHeaderSwitch. A direct call with another id
    // leaves parseResult false and reports a missing column.
    if((aWorksheetId).endsWith("lab")) {
      parseResult = validateLabel();
    } 

    if(!parseResult) {
      clear();
      return PARSE_ERR_MISSING_COLUMN;
    }
    // In a label sheet only a repeated "id", "specific value" or "definition" sets
    // duplicateHeader. Repeated prefixed headers are all kept as separate entries.
    if(duplicateHeader) {
      clear();
      return PARSE_ERR_DUPLICATE_HEADER;
    }
    return PARSE_OK;
  }

    
     /**
      * The same walk as parseLabelHeaderForLabel with collectReferenceEntry as the step for each
      * cell, so "label", "verbose" and "role" become fixed columns instead of being dropped.
      */
     public int parseLabelHeaderForReference(Row aRow, int aMergeAcross, String aWorksheetId, int aSpareIndex) {
  
    int mergeColumn = 0 - aMergeAcross;
    // Holds the same {Integer, prefix, name} entries as the label walker, here added by
    // collectReferenceEntry.
    ArrayList list = new ArrayList();
    for(int i = 0; i < aRow.size(); ++i) {

      Cell cell = aRow.get(i);
      String value = cell.getValue();

      int currentIndex = cell.getIndex() - aMergeAcross - 1;
      if(currentIndex > mergeColumn) {
        mergeColumn = currentIndex;
      }
      if(mergeColumn >= 0) {
        collectReferenceEntry(value, mergeColumn, list);
      }
      ++mergeColumn;

      int mergeAcross = cell.getMergeAcross();
      // As in the label walker, a merged prefixed header adds one entry for each column it spans.
      if(mergeAcross > 0) {
        for(int j = 0; j < mergeAcross; ++j) {
          if(mergeColumn >= 0) {
            collectReferenceEntry(value, mergeColumn, list);
          }
          ++mergeColumn;
        }
      }

    }
    // Counted the same way as in the other walkers, including any columns covered by merges.
    this.columnCount = mergeColumn;
    // The reference arrays follow the same parallel, header-ordered layout as the label arrays.
    int size = list.size();
    this.referenceIndexes = new int[size];
    this.referencePrefixes = new String[size];
    this.referenceNames = new String[size];
    for(int i = 0; i < size; ++i) {
      Object[] objects = (Object[])list.get(i);
      this.referenceIndexes[i] = ((Integer)objects[0]).intValue();
      this.referencePrefixes[i] = (String)objects[1];
      this.referenceNames[i] = (String)objects[2];
    }
    
    boolean parseResult = false;

    
    if((aWorksheetId).endsWith("ref")) {
      parseResult = validateReference();
    }

    if(!parseResult) {
      clear();
      return PARSE_ERR_MISSING_COLUMN;
    }
    // In a reference sheet, a repeat of id, specific value, label, verbose, definition or role
    // sets duplicateHeader. A repeat of role flag or of a prefixed header does not.
    if(duplicateHeader) {
      clear();
      return PARSE_ERR_DUPLICATE_HEADER;
    }
    return PARSE_OK;
  }

  /**
   * Each validator runs every check instead of stopping at the first gap. False means at least one
   * required header was not found.
   */
  private boolean validateSchemas() {
    // Requires code, prefix, target directory, schema filename and namespace. The "#", name,
    // referenced linkbase filename and skip columns that getSchemasDefiniton also reads may be
    // absent.
    boolean result = true;
    if(this.codeColumn < 0) {
      result = false;
    }
    if(this.prefixColumn < 0) {
      result = false;
    }
    if(this.targetDirectoryColumn < 0) {
      result = false;
    }
    if(this.schemaFilenameColumn < 0) {
      result = false;
    }
    if(this.namespaceColumn < 0) {
      result = false;
    }
    return result;
  }
   private boolean validateDts() {
    // Only code and level are required. Together with "#" they are everything getDTSDefiniton
    // reads.
    boolean result = true;
    if(this.codeColumn < 0) {
      result = false;
    }   
    if(this.levelColumn < 0) {
      result = false;
    }   
    return result;
  }
    private boolean validateLinkbases() {
    // Requires code, type and filename. The name, comment and target directory columns read by
    // getLinkbasesDefiniton are optional.
    boolean result = true;
    if(this.codeColumn < 0) {
      result = false;
    }
    if(this.typeColumn < 0) {
      result = false;
    }
    if(this.filenameColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validateDt() {
    // Reached only for the exact id "DT". Requires code, local, prefix, schema location and
    // namespace, while abbreviation and "#" are optional.
    boolean result = true;
    if(this.codeColumn < 0) {
      result = false;
    }
    if(this.localColumn < 0) {
      result = false;
    }
    if(this.prefixColumn < 0) {
      result = false;
    }
    if(this.schemaLocationColumn < 0) {
      result = false;
    }
    if(this.namespaceColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validateConcepts() {
    // Only name and item type are required, so the other fifteen positions of
    // getConceptsDefinition may come back as "".
    boolean result = true;
    if(this.nameColumn < 0) {
      result = false;
    }
    if(this.itemTypeColumn < 0) {
      result = false;
    }
    return result;
  }
  /**
   * The dimension, definition, presentation and calculation sheets all require the same five
   * columns: role flag, id, specific value, level and order.
   */
  private boolean validateDimension() {
    boolean result = true;
    if(this.roleFlagColumn < 0) {
      result = false;
    }
    if(this.idColumn < 0) {
      result = false;
    }
    if(this.specificValueColumn < 0) {
      result = false;
    }
    if(this.levelColumn < 0) {
      result = false;
    }
    if(this.orderColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validateDefinition() {
    // Because this set matches validateDimension, a header accepted for one relationship sheet is
    // accepted for the others, even though their getters read different optional columns.
    boolean result = true;
    if(this.roleFlagColumn < 0) {
      result = false;
    }
    if(this.idColumn < 0) {
      result = false;
    }
    if(this.specificValueColumn < 0) {
      result = false;
    }
    if(this.levelColumn < 0) {
      result = false;
    }
    if(this.orderColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validatePresentation() {
    boolean result = true;
    if(this.roleFlagColumn < 0) {
      result = false;
    }
    if(this.idColumn < 0) {
      result = false;
    }
    if(this.specificValueColumn < 0) {
      result = false;
    }
    if(this.levelColumn < 0) {
      result = false;
    }
    if(this.orderColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validateCalculation() {
    boolean result = true;
    if(this.roleFlagColumn < 0) {
      result = false;
    }
    if(this.idColumn < 0) {
      result = false;
    }
    if(this.specificValueColumn < 0) {
      result = false;
    }
    if(this.levelColumn < 0) {
      result = false;
    }
    if(this.orderColumn < 0) {
      result = false;
    }
    return result;
  }
  /**
   * The fixed names are the only requirement. Prefixed label columns are optional.
   */
  private boolean validateLabel() {
    // These are the four columns getLabelDefinition reads, so after a successful lab parse none of
    // its positions falls back to "".
    boolean result = true;
    if(this.roleFlagColumn < 0) {
      result = false;
    }
    if(this.idColumn < 0) {
      result = false;
    }
    if(this.specificValueColumn < 0) {
      result = false;
    }
    if(this.definitionColumn < 0) {
      result = false;
    }

    return result;
  }
  private boolean validateReference() {
    // label and verbose are not checked, so positions 3 and 4 of getReferenceDefinition may be "".
    boolean result = true;
    if(this.roleFlagColumn < 0) {
      result = false;
    }
    if(this.idColumn < 0) {
      result = false;
    }
    if(this.specificValueColumn < 0) {
      result = false;
    }
    if(this.definitionColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validateSimpleTypes() {
    // The same three requirements as validateComplexTypes, and both getters read the same five
    // columns in the same order.
    boolean result = true;
    if(this.codeColumn < 0) {
      result = false;
    }
    if(this.nameColumn < 0) {
      result = false;
    }
    if(this.contentModelColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validateComplexTypes() {
    boolean result = true;
    if(this.codeColumn < 0) {
      result = false;
    }
    if(this.nameColumn < 0) {
      result = false;
    }
    if(this.contentModelColumn < 0) {
      result = false;
    }
    return result;
  }
  private boolean validateLinkbasesNamingConvention() {
    // Besides these two headers, its getter reads only the optional "#" column.
    boolean result = true;
    if(this.linkbaseTypeColumn < 0) {
      result = false;
    }
    if(this.linkbaseCodeColumn < 0) {
      result = false;
    }
    return result;
  }

  /**
   * Header text must match exactly and case-sensitively, except "data type", which matches any
   * text that starts with it. Unknown text is ignored. A name seen a second time sets
   * duplicateHeader, and the later column wins. "#" is never reported as a duplicate. aValue must
   * not be null, because it reaches startsWith when no earlier name matches.
   */
  private void assignColumn(String aValue, int aIndex) {
    
    if("#".equals(aValue)) {
      
      this.numberColumn = aIndex;
      
    } else if("code".equals(aValue)) {
      
      // Every tracked name below follows this pattern. A position already at 0 or more, from this
      // header or from an earlier parse on the same instance, marks a duplicate before the new
      // position overwrites it.
      if(codeColumn >= 0) {
        duplicateHeader = true;
      }
      codeColumn = aIndex;
    } else if("name".equals(aValue)) {
      
      if(nameColumn >= 0) {
        duplicateHeader = true;
      }
      nameColumn = aIndex;
    } else if("type".equals(aValue)) {
      
      if(typeColumn >= 0) {
        duplicateHeader = true;
      }
      typeColumn = aIndex;
    } else if("prefix".equals(aValue)) {
      
      if(prefixColumn >= 0) {
        duplicateHeader = true;
      }
      prefixColumn = aIndex;
    } else if("filename".equals(aValue)) {
      
      if(filenameColumn >= 0) {
        duplicateHeader = true;
      }
      filenameColumn = aIndex;
    } else if("namespace".equals(aValue)) {
      
      if(namespaceColumn >= 0) {
        duplicateHeader = true;
      }
      namespaceColumn = aIndex;
    } else if("comment".equals(aValue)) {
      
      if(commentColumn >= 0) {
        duplicateHeader = true;
      }
      commentColumn = aIndex;
    } else if("level".equals(aValue)) {
      
      if(levelColumn >= 0) {
        duplicateHeader = true;
      }
      levelColumn = aIndex;
    } else if("item type".equals(aValue)) {
      
      if(itemTypeColumn >= 0) {
        duplicateHeader = true;
      }
      itemTypeColumn = aIndex;
    } else if("id".equals(aValue)) {
      
      if(idColumn >= 0) {
        duplicateHeader = true;
      }
      idColumn = aIndex;
    } else if("period".equals(aValue)) {
      
      if(periodColumn >= 0) {
        duplicateHeader = true;
      }
      periodColumn = aIndex;
    } else if(aValue.startsWith("data type")) {
      
      if(dataTypeColumn >= 0) {
        duplicateHeader = true;
      }
      dataTypeColumn = aIndex;
    } else if("balance".equals(aValue)) {
      
      if(balanceColumn >= 0) {
        duplicateHeader = true;
      }
      balanceColumn = aIndex;
    } else if("abstract".equals(aValue)) {
      
      if(abstractColumn >= 0) {
        duplicateHeader = true;
      }
      abstractColumn = aIndex;
    } else if("nillable".equals(aValue)) {
      
      if(nillableColumn >= 0) {
        duplicateHeader = true;
      }
      nillableColumn = aIndex;
    } else if("different target".equals(aValue)) {
      
      if(differentTargetColumn >= 0) {
        duplicateHeader = true;
      }
      differentTargetColumn = aIndex;
    } else if("label".equals(aValue)) {
      
      if(labelColumn >= 0) {
        duplicateHeader = true;
      }
      labelColumn = aIndex;
    } else if("local".equals(aValue)) {
      
      if(localColumn >= 0) {
        duplicateHeader = true;
      }
      localColumn = aIndex;
    } else if("schema location".equals(aValue)) {
      
      if(schemaLocationColumn >= 0) {
        duplicateHeader = true;
      }
      schemaLocationColumn = aIndex;
    } else if("abbreviation".equals(aValue)) {
      
      if(abbreviationColumn >= 0) {
        duplicateHeader = true;
      }
      abbreviationColumn = aIndex;
    } else if("role flag".equals(aValue)) {
      
      if(roleFlagColumn >= 0) {
        duplicateHeader = true;
      }
      roleFlagColumn = aIndex;
      
    } else if("specific value".equals(aValue)) {
      
      if(specificValueColumn >= 0) {
        duplicateHeader = true;
      }
      specificValueColumn = aIndex;
    } else if("order".equals(aValue)) {
      
      if(orderColumn >= 0) {
        duplicateHeader = true;
      }
      orderColumn = aIndex;
    } else if("definition".equals(aValue)) {
      
      if(definitionColumn >= 0) {
        duplicateHeader = true;
      }
      definitionColumn = aIndex;
    } else if("default".equals(aValue)) {
      
      if(defaultColumn >= 0) {
        duplicateHeader = true;
      }
      defaultColumn = aIndex;
    } else if("arcrole".equals(aValue)) {
      
      if(arcroleColumn >= 0) {
        duplicateHeader = true;
      }
      arcroleColumn = aIndex;
      
    } else if("weight".equals(aValue)) {
      
      if(weightColumn >= 0) {
        duplicateHeader = true;
      }
      weightColumn = aIndex;
      
    } else if("preferredLabel".equals(aValue)) {
      
      if(preferredLabelColumn >= 0) {
        duplicateHeader = true;
      }
      preferredLabelColumn = aIndex;
      
    } else if("content model".equals(aValue)) {
      
      if(contentModelColumn >= 0) {
        duplicateHeader = true;
      }
      contentModelColumn = aIndex;
      
    } else if("skip".equals(aValue)) {
      
      if(skipColumn >= 0) {
        duplicateHeader = true;
      }
      skipColumn = aIndex;
    } else if("linkbase type".equals(aValue)) {
      
      if(linkbaseTypeColumn >= 0) {
        duplicateHeader = true;
      }
      linkbaseTypeColumn = aIndex;
      
    } else if("linkbase code".equals(aValue)) {
      
      if(linkbaseCodeColumn >= 0) {
        duplicateHeader = true;
      }
      linkbaseCodeColumn = aIndex;
    } else if("target directory".equals(aValue)) {
      
      if(targetDirectoryColumn >= 0) {
        duplicateHeader = true;
      }
      targetDirectoryColumn = aIndex;
    } else if("schema filename".equals(aValue)) {
      
      if(schemaFilenameColumn >= 0) {
        duplicateHeader = true;
      }
      schemaFilenameColumn = aIndex;
    } else if("referenced linkbase filename".equals(aValue)) {
      
      if(referencedLinkbaseFilenameColumn >= 0) {
        duplicateHeader = true;
      }
      referencedLinkbaseFilenameColumn = aIndex;
    } else if("typedDomainRef".equals(aValue)) {
      
      if(typedDomainRefColumn >= 0) {
        duplicateHeader = true;
      }
      typedDomainRefColumn = aIndex;
    } else if("enumerations".equals(aValue)) {
      
      if(enumerationsColumn >= 0) {
        duplicateHeader = true;
      }
      enumerationsColumn = aIndex;
    } else if("ext. enum domain".equals(aValue)) {
      
      if(extEnumDomainColumn >= 0) {
        duplicateHeader = true;
      }
      extEnumDomainColumn = aIndex;
    } else if("ext. enum linkrole".equals(aValue)) {
      
      if(extEnumLinkroleColumn >= 0) {
        duplicateHeader = true;
      }
      extEnumLinkroleColumn = aIndex;
    } else if("ext. enum headUsable".equals(aValue)) {
      
      if(extEnumHeadUsableColumn >= 0) {
        duplicateHeader = true;
      }
      extEnumHeadUsableColumn = aIndex;
    }
  }

  /**
   * In a label sheet only four fixed names are recognised, and "role flag" may repeat without
   * being flagged. Any other text whose first ':' is at position 2 or later becomes a label
   * column, split at that first colon. Example: "ns:label" at column 4 adds {4, "ns", "label"},
   * and "ns:a:b" gives name "a:b". "x:y" and ":y" are dropped because the colon comes too early.
   * aValue must not be null.
   */
  private void collectLabelEntry(String aValue, int aIndex, ArrayList aList) {
    
    if("role flag".equals(aValue)) {
      
      this.roleFlagColumn = aIndex;
      
    } else if("id".equals(aValue)) {
      
      if(idColumn >= 0) {
        duplicateHeader = true;
      }
      idColumn = aIndex;
      
    } else if("specific value".equals(aValue)) {
      
      if(specificValueColumn >= 0) {
        duplicateHeader = true;
      }
      specificValueColumn = aIndex;
      
    } else if("definition".equals(aValue)) {
      
      if(definitionColumn >= 0) {
        duplicateHeader = true;
      }
      definitionColumn = aIndex;

    } else {

      // A first colon at position 2 or later means at least two characters before it, and a
      // missing colon gives -1, which also fails. Example: "ab:" is kept with prefix "ab" and an
      // empty name.
      if(aValue.indexOf(':') > 1) {
        String prefix = aValue.substring(0, aValue.indexOf(':'));
        String name = aValue.substring(aValue.indexOf(':') + 1);
        Object[] objects = new Object[3];
        // The position is boxed here and unboxed with intValue() when the walker builds
        // labelIndexes.
        objects[0] = new Integer(aIndex);
        objects[1] = prefix;
        objects[2] = name;
        aList.add(objects);
      }
    }
  }

     /**
      * Uses the same splitting rule as collectLabelEntry, with "label", "verbose", "definition"
      * and "role" added as fixed names. Of those four, only "definition" is required by
      * validateReference.
      */
     private void collectReferenceEntry(String aValue, int aIndex, ArrayList aList) {
    
    if("role flag".equals(aValue)) {
      
      this.roleFlagColumn = aIndex;
      
    } else if("id".equals(aValue)) {
      
      if(idColumn >= 0) {
        duplicateHeader = true;
      }
      idColumn = aIndex;
      
    } else if("specific value".equals(aValue)) {
      
      if(specificValueColumn >= 0) {
        duplicateHeader = true;
      }
      specificValueColumn = aIndex;
      
    } else if("label".equals(aValue)) {
     
      if(labelColumn >= 0) {
        duplicateHeader = true;
      }
      labelColumn = aIndex;
      
    } else if("verbose".equals(aValue)) {
      
      if(verboseLabelColumn >= 0) {
        duplicateHeader = true;
      }
      verboseLabelColumn = aIndex;
      
    } else if("definition".equals(aValue)) {
      
      if(definitionColumn >= 0) {
        duplicateHeader = true;
      }
      definitionColumn = aIndex;

    } else if("role".equals(aValue)) {
      
      if(roleColumn >= 0) {
        duplicateHeader = true;
      }
      roleColumn = aIndex;

    } else {

      // The same two-character rule as collectLabelEntry. Example: "dc:title" at column 6 adds {6,
      // "dc", "title"}.
      if(aValue.indexOf(':') > 1) {
        String prefix = aValue.substring(0, aValue.indexOf(':'));
        String name = aValue.substring(aValue.indexOf(':') + 1);
        Object[] objects = new Object[3];
        objects[0] = new Integer(aIndex);
        objects[1] = prefix;
        objects[2] = name;
        aList.add(objects);
      }
    }
  }

  /**
   * Each getter returns a fixed-width array whose positions are the contract with callers. A
   * column absent from the header yields "" at its position. aRow must be longer than every column
   * position found, or the lookup throws ArrayIndexOutOfBoundsException.
   */
  public String[] getSchemasDefiniton(String[] aRow) {
    // validateSchemas requires positions 1, 3, 4, 5 and 6, so after a successful schemas parse
    // only positions 0, 2, 7 and 8 can fall back to "".
    String[] result = new String[9];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.codeColumn >= 0 ? aRow[this.codeColumn] : "";
    result[2] = this.nameColumn >= 0 ? aRow[this.nameColumn] : "";
    result[3] = this.prefixColumn >= 0 ? aRow[this.prefixColumn] : "";
    result[4] = this.targetDirectoryColumn >= 0 ? aRow[this.targetDirectoryColumn] : "";
    result[5] = this.schemaFilenameColumn >= 0 ? aRow[this.schemaFilenameColumn] : "";
    result[6] = this.namespaceColumn >= 0 ? aRow[this.namespaceColumn] : "";
    result[7] = this.referencedLinkbaseFilenameColumn >= 0 ? aRow[this.referencedLinkbaseFilenameColumn] : "";
    result[8] = this.skipColumn >= 0 ? aRow[this.skipColumn] : "";
    return result;
  }
    public String[] getLinkbasesDefiniton(String[] aRow) {
    // validateLinkbases requires positions 1, 2 and 4, so only positions 0, 3, 5 and 6 can be ""
    // after a successful linkbases parse.
    String[] result = new String[7];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.codeColumn >= 0 ? aRow[this.codeColumn] : "";
    result[2] = this.typeColumn >= 0 ? aRow[this.typeColumn] : "";
    result[3] = this.nameColumn >= 0 ? aRow[this.nameColumn] : "";
    result[4] = this.filenameColumn >= 0 ? aRow[this.filenameColumn] : "";
    result[5] = this.commentColumn >= 0 ? aRow[this.commentColumn] : "";
    result[6] = this.targetDirectoryColumn >= 0 ? aRow[this.targetDirectoryColumn] : "";
    return result;
  }
    /**
     * Only positions 0 to 2 are filled. Positions 3 and 4 stay null.
     */
    public String[] getDTSDefiniton(String[] aRow) {
    // Positions 1 and 2 are required by validateDts, so of the filled positions only 0 can be "".
    String[] result = new String[5];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.codeColumn >= 0 ? aRow[this.codeColumn] : "";
    result[2] = this.levelColumn >= 0 ? aRow[this.levelColumn] : "";
    return result;
  }
  public String[] getConceptsDefinition(String[] aRow) {
    // validateConcepts requires only positions 2 and 3. Position 6 comes from the column matched
    // by the "data type" prefix.
    String[] result = new String[17];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.labelColumn >= 0 ? aRow[this.labelColumn] : "";
    result[2] = this.itemTypeColumn >= 0 ? aRow[this.itemTypeColumn] : "";
    result[3] = this.nameColumn >= 0 ? aRow[this.nameColumn] : "";
    result[4] = this.idColumn >= 0 ? aRow[this.idColumn] : "";
    result[5] = this.periodColumn >= 0 ? aRow[this.periodColumn] : "";
    result[6] = this.dataTypeColumn >= 0 ? aRow[this.dataTypeColumn] : "";
    result[7] = this.balanceColumn >= 0 ? aRow[this.balanceColumn] : "";
    result[8] = this.abstractColumn >= 0 ? aRow[this.abstractColumn] : "";
    result[9] = this.nillableColumn >= 0 ? aRow[this.nillableColumn] : "";
    result[10] = this.differentTargetColumn >= 0 ? aRow[this.differentTargetColumn] : "";
    result[11] = this.commentColumn >= 0 ? aRow[this.commentColumn] : "";
    result[12] = this.typedDomainRefColumn >= 0 ? aRow[this.typedDomainRefColumn] : "";
    result[13] = this.enumerationsColumn >= 0 ? aRow[this.enumerationsColumn] : "";
    result[14] = this.extEnumDomainColumn >= 0 ? aRow[this.extEnumDomainColumn] : "";
    result[15] = this.extEnumLinkroleColumn >= 0 ? aRow[this.extEnumLinkroleColumn] : "";
    result[16] = this.extEnumHeadUsableColumn >= 0 ? aRow[this.extEnumHeadUsableColumn] : "";
    return result;
  }
  public String[] getDimensionDefinition(String[] aRow) {
    // The dimension validator requires positions 0, 1, 2, 3 and 9. Every other position is
    // optional and may be "".
    String[] result = new String[16];
    result[0] = this.roleFlagColumn >= 0 ? aRow[this.roleFlagColumn] : "";
    result[1] = this.idColumn >= 0 ? aRow[this.idColumn] : "";
    result[2] = this.specificValueColumn >= 0 ? aRow[this.specificValueColumn] : "";
    result[3] = this.levelColumn >= 0 ? aRow[this.levelColumn] : "";
    result[4] = this.labelColumn >= 0 ? aRow[this.labelColumn] : "";
    result[5] = this.defaultColumn >= 0 ? aRow[this.defaultColumn] : "";
    result[6] = this.domainMemberColumn >= 0 ? aRow[this.domainMemberColumn] : "";
    result[7] = this.commentColumn >= 0 ? aRow[this.commentColumn] : "";
    result[8] = this.definitionColumn >= 0 ? aRow[this.definitionColumn] : "";
    result[9] = this.orderColumn >= 0 ? aRow[this.orderColumn] : "";
    result[10] = this.hypercubeColumn >= 0 ? aRow[this.hypercubeColumn] : "";
    result[11] = this.differentTargetColumn >= 0 ? aRow[this.differentTargetColumn] : "";
    result[12] = this.typedDomainColumn >= 0 ? aRow[this.typedDomainColumn] : "";
    result[13] = this.closedColumn >= 0 ? aRow[this.closedColumn] : "";
    result[14] = this.targetRoleColumn >= 0 ? aRow[this.targetRoleColumn] : "";
    result[15] = this.contextElementColumn >= 0 ? aRow[this.contextElementColumn] : "";
    return result;
  }
  public String[] getDefinitionDefinition(String[] aRow) {
    // Positions 0 to 3 and 8 are required by validateDefinition. The rest may be "".
    String[] result = new String[12];
    result[0] = this.roleFlagColumn >= 0 ? aRow[this.roleFlagColumn] : "";
    result[1] = this.idColumn >= 0 ? aRow[this.idColumn] : "";
    result[2] = this.specificValueColumn >= 0 ? aRow[this.specificValueColumn] : "";
    result[3] = this.levelColumn >= 0 ? aRow[this.levelColumn] : "";
    result[4] = this.labelColumn >= 0 ? aRow[this.labelColumn] : "";
    result[5] = this.domainMemberColumn >= 0 ? aRow[this.domainMemberColumn] : "";
    result[6] = this.commentColumn >= 0 ? aRow[this.commentColumn] : "";
    result[7] = this.definitionColumn >= 0 ? aRow[this.definitionColumn] : "";
    result[8] = this.orderColumn >= 0 ? aRow[this.orderColumn] : "";
    result[9] = this.hypercubeColumn >= 0 ? aRow[this.hypercubeColumn] : "";
    result[10] = this.arcroleColumn >= 0 ? aRow[this.arcroleColumn] : "";
    result[11] = this.differentTargetColumn >= 0 ? aRow[this.differentTargetColumn] : "";
    return result;
  }
  public String[] getCalculationDefinition(String[] aRow) {
    // Shares its first eleven positions with getPresentationDefinition. Position 11 here is
    // weight, where the presentation getter has preferredLabel.
    String[] result = new String[13];
    result[0] = this.roleFlagColumn >= 0 ? aRow[this.roleFlagColumn] : "";
    result[1] = this.idColumn >= 0 ? aRow[this.idColumn] : "";
    result[2] = this.specificValueColumn >= 0 ? aRow[this.specificValueColumn] : "";
    result[3] = this.levelColumn >= 0 ? aRow[this.levelColumn] : "";
    result[4] = this.labelColumn >= 0 ? aRow[this.labelColumn] : "";
    result[5] = this.domainMemberColumn >= 0 ? aRow[this.domainMemberColumn] : "";
    result[6] = this.commentColumn >= 0 ? aRow[this.commentColumn] : "";
    result[7] = this.definitionColumn >= 0 ? aRow[this.definitionColumn] : "";
    result[8] = this.orderColumn >= 0 ? aRow[this.orderColumn] : "";
    result[9] = this.hypercubeColumn >= 0 ? aRow[this.hypercubeColumn] : "";
    result[10] = this.arcroleColumn >= 0 ? aRow[this.arcroleColumn] : "";
    result[11] = this.weightColumn >= 0 ? aRow[this.weightColumn] : "";
    result[12] = this.differentTargetColumn >= 0 ? aRow[this.differentTargetColumn] : "";
    return result;
  }
  public String[] getPresentationDefinition(String[] aRow) {
    // Positions 0 to 3 and 8 are required by validatePresentation, and preferredLabel at 11 is
    // optional.
    String[] result = new String[13];
    result[0] = this.roleFlagColumn >= 0 ? aRow[this.roleFlagColumn] : "";
    result[1] = this.idColumn >= 0 ? aRow[this.idColumn] : "";
    result[2] = this.specificValueColumn >= 0 ? aRow[this.specificValueColumn] : "";
    result[3] = this.levelColumn >= 0 ? aRow[this.levelColumn] : "";
    result[4] = this.labelColumn >= 0 ? aRow[this.labelColumn] : "";
    result[5] = this.domainMemberColumn >= 0 ? aRow[this.domainMemberColumn] : "";
    result[6] = this.commentColumn >= 0 ? aRow[this.commentColumn] : "";
    result[7] = this.definitionColumn >= 0 ? aRow[this.definitionColumn] : "";
    result[8] = this.orderColumn >= 0 ? aRow[this.orderColumn] : "";
    result[9] = this.hypercubeColumn >= 0 ? aRow[this.hypercubeColumn] : "";
    result[10] = this.arcroleColumn >= 0 ? aRow[this.arcroleColumn] : "";
    result[11] = this.preferredLabelColumn >= 0 ? aRow[this.preferredLabelColumn] : "";
    result[12] = this.differentTargetColumn >= 0 ? aRow[this.differentTargetColumn] : "";
    return result;
  }
  public String[] getDataTypeDefinition(String[] aRow) {
    // Reads the DT sheet, not the concepts "data type" column. validateDt requires positions 1 to
    // 5, while positions 0 and 6 may be "".
    String[] result = new String[7];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.codeColumn >= 0 ? aRow[this.codeColumn] : "";
    result[2] = this.localColumn >= 0 ? aRow[this.localColumn] : "";
    result[3] = this.prefixColumn >= 0 ? aRow[this.prefixColumn] : "";
    result[4] = this.schemaLocationColumn >= 0 ? aRow[this.schemaLocationColumn] : "";
    result[5] = this.namespaceColumn >= 0 ? aRow[this.namespaceColumn] : "";
    result[6] = this.abbreviationColumn >= 0 ? aRow[this.abbreviationColumn] : "";
    return result;
  }

  public String[] getLabelDefinition(String[] aRow) {
    String[] result = new String[4];
    result[0] = this.roleFlagColumn >= 0 ? aRow[this.roleFlagColumn] : "";
    result[1] = this.idColumn >= 0 ? aRow[this.idColumn] : "";
    result[2] = this.specificValueColumn >= 0 ? aRow[this.specificValueColumn] : "";
    result[3] = this.definitionColumn >= 0 ? aRow[this.definitionColumn] : "";
    return result;
  }

  /**
   * Only positions 0 to 5 are filled. Position 6 stays null, and roleColumn is not read here.
   */
  public String[] getReferenceDefinition(String[] aRow) {
    String[] result = new String[7];
    result[0] = this.roleFlagColumn >= 0 ? aRow[this.roleFlagColumn] : "";
    result[1] = this.idColumn >= 0 ? aRow[this.idColumn] : "";
    result[2] = this.specificValueColumn >= 0 ? aRow[this.specificValueColumn] : "";
    result[3] = this.labelColumn >= 0 ? aRow[this.labelColumn] : "";
    result[4] = this.verboseLabelColumn >= 0 ? aRow[this.verboseLabelColumn] : "";
    result[5] = this.definitionColumn >= 0 ? aRow[this.definitionColumn] : "";
    return result;
  }

    public String[] getSimpleTypesDefinition(String[] aRow) {
    // After a simpleTypes parse, positions 1, 2 and 3 are required and only "#" and skip may be
    // "".
    String[] result = new String[5];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.codeColumn >= 0 ? aRow[this.codeColumn] : "";
    result[2] = this.nameColumn >= 0 ? aRow[this.nameColumn] : "";
    result[3] = this.contentModelColumn >= 0 ? aRow[this.contentModelColumn] : "";
    result[4] = this.skipColumn >= 0 ? aRow[this.skipColumn] : "";
    return result;
  }
    public String[] getComplexTypesDefinition(String[] aRow) {
    // Same layout and requirements as getSimpleTypesDefinition, checked by validateComplexTypes.
    String[] result = new String[5];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.codeColumn >= 0 ? aRow[this.codeColumn] : "";
    result[2] = this.nameColumn >= 0 ? aRow[this.nameColumn] : "";
    result[3] = this.contentModelColumn >= 0 ? aRow[this.contentModelColumn] : "";
    result[4] = this.skipColumn >= 0 ? aRow[this.skipColumn] : "";
    return result;
  }
    public String[] getLinkbasesNamingConventionDefiniton(String[] aRow) {
    // Positions 1 and 2 are required by the naming-convention validator, so only position 0 can be
    // "".
    String[] result = new String[3];
    result[0] = this.numberColumn >= 0 ? aRow[this.numberColumn] : "";
    result[1] = this.linkbaseTypeColumn >= 0 ? aRow[this.linkbaseTypeColumn] : "";
    result[2] = this.linkbaseCodeColumn >= 0 ? aRow[this.linkbaseCodeColumn] : "";
    return result;
  }


  /**
   * Returns prefixes, names and this row's values as three parallel arrays. The first two are the
   * instance's own arrays, not copies, so a caller that changes them changes later results. With
   * no label columns all three are empty. aRow must reach every index in labelIndexes.
   */
  public String[][] getLabelInformation(String[] aRow) {
    // Follows labelIndexes in header order, so values[i] belongs with labelPrefixes[i] and
    // labelNames[i]. Example: label columns at 4 and 7 give values {aRow[4], aRow[7]}.
    String[] values = new String[this.labelIndexes.length];
    for(int i = 0; i < this.labelIndexes.length; ++i) {
      values[i] = aRow[this.labelIndexes[i]];
    }
    // The outer array always has length 3: prefixes, names and then this row's values.
    String[][] result = new String[3][];
    result[0] = this.labelPrefixes;
    result[1] = this.labelNames;
    result[2] = values;
    return result;
  }

  /**
   * Same layout and rules as getLabelInformation, for the reference columns.
   */
  public String[][] getReferenceInfomation(String[] aRow) {
    // values[i] is read from referenceIndexes[i], so it stays aligned with referencePrefixes[i]
    // and referenceNames[i].
    String[] values = new String[this.referenceIndexes.length];
    for(int i = 0; i < this.referenceIndexes.length; ++i) {
      values[i] = aRow[this.referenceIndexes[i]];
    }
    String[][] result = new String[3][];
    result[0] = this.referencePrefixes;
    result[1] = this.referenceNames;
    result[2] = values;
    return result;
  }

  /**
   * Restores the unparsed state, except that columnCount and spareIndex become -1, where a new
   * instance starts at 0.
   */
  public void clear() {
    // Resets every column field, including roleColumn and verboseLabelColumn, which only reference
    // sheets set.
    this.numberColumn = -1;
    this.codeColumn  = -1;
    this.prefixColumn = -1;
    this.targetDirectoryColumn = -1;
    this.schemaFilenameColumn = -1;
    this.referencedLinkbaseFilenameColumn = -1;
    this.filenameColumn = -1;
    this.namespaceColumn = -1;
    this.commentColumn = -1;
    this.typeColumn = -1;
    this.levelColumn = -1;
    this.dataTypeColumn = -1;
    this.localColumn = -1;
    this.schemaLocationColumn = -1;
    this.abbreviationColumn = -1;
    this.labelColumn = -1;
    this.verboseLabelColumn = -1;
    this.itemTypeColumn = -1;
    this.periodColumn = -1;
    this.nameColumn = -1;
    this.roleColumn = -1;
    this.roleFlagColumn = -1;
    this.idColumn = -1;
    this.orderColumn = -1;
    this.balanceColumn = -1;
    this.abstractColumn = -1;
    this.nillableColumn = -1;
    this.differentTargetColumn = -1;
    this.specificValueColumn = -1;
    this.defaultColumn = -1;
    this.domainMemberColumn = -1;
    this.hypercubeColumn = -1;
    this.closedColumn = -1;
    this.targetRoleColumn = -1;
    this.contextElementColumn = -1;
    this.definitionColumn = -1;
    this.typedDomainColumn = -1;
    this.columnCount = -1;
    this.arcroleColumn = -1;
    this.weightColumn = -1;
    this.preferredLabelColumn = -1;
    this.contentModelColumn = -1;
    this.skipColumn = -1;
    this.linkbaseTypeColumn = -1;
    this.linkbaseCodeColumn = -1;
    this.typedDomainRefColumn = -1;
    this.enumerationsColumn = -1;
    this.extEnumDomainColumn = -1;
    this.extEnumLinkroleColumn = -1;
    this.extEnumHeadUsableColumn = -1;
    this.duplicateHeader = false;
    this.headerParsed = false;
    this.headerChecked = false;
    // The arrays are replaced with empty ones rather than null, so both information getters return
    // three empty arrays after clear().
    this.labelIndexes = new int[0];
    this.labelPrefixes = new String[0];
    this.labelNames = new String[0];
    this.referenceIndexes = new int[0];
    this.referencePrefixes = new String[0];
    this.referenceNames = new String[0];
    this.spareIndex = -1;
  }

  /**
   * Returns 0 before any parse and -1 after a failed parse or clear(). Otherwise returns the count
   * set by the last header parse.
   */
  public int getColumnCount() {
    return this.columnCount;
  }
}
