package com.belnonex.xml.xbrl.report.taxonomy;

import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.HashSet;

public class SpreadSheetTaxonomyReport {

  private static final String XBRL_INSTANCE_NAMESPACE = "http://www.xbrl.org/2003/instance"; //$NON-NLS-1$

  private static final String XBRL_LINKBASE_NAMESPACE = "http://www.xbrl.org/2003/linkbase"; //$NON-NLS-1$

  private static final String XBRL_XLINK_NAMESPACE = "http://www.xbrl.org/2003/XLink"; //$NON-NLS-1$

  private static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink"; //$NON-NLS-1$

  private TaxonomySetAccessSupport taxonomySetAccess = null;

  private XMLServiceManager xmlServiceManager = new XMLServiceManager();

  private String labelRole = "http://www.xbrl.org/2003/role/label"; //$NON-NLS-1$

  private OverviewReportColumnListController columnListController = null;

  private CommentResolveFunction commentResolveFunction = null;

  private boolean flagEnabled = false;

  private String optionText = null;

  private void addConceptsSheet(Worksheet book, boolean build) {
    book.setName("Concepts"); //$NON-NLS-1$

    // The header row is not counted, so the first data row is numbered 1.
    int row = 1;
    Table sheet = book.getTable();
    HashSet<Object> schemas = new HashSet<Object>();

    Style[] columnStyles = {
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD };
    // The header count must match the 16 styles above and the 16 widths below. The autofilter also
    // takes its width from this array.
    String[] headers = new String[] { "#", "prefix", "name", "id", "type", "enumerations", "substitutionGroup", "balance", "periodType", "abstract", "nillable", "typedDomainRef", "ext. enum domain", "ext. enum linkrole", "ext. enum headUsable", "comment" };
    this.addRow(columnStyles, headers, "String", sheet); //$NON-NLS-1$

    // In build mode only the header row and the column layout are written, and the taxonomy set is
    // not read.
    if (!build) {
      XBRLDocumentList primarySchemas = null;
      primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
      for (int index = 0; index < primarySchemas.size(); index++) {
        XMLSchema schema = (XMLSchema) primarySchemas.get(index);
        row = this.collectConceptRows(row, sheet, schema, schemas);
      }
    }
    XMLSpreadSheetDataManager.addColumn(new Style[] { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL }, new String[] { "39.75", "57.75", "230.75", "213.5", "123.75", "129", "113.25", "66", "82.5", "67.5", "63", "129", "129",
        "230.75", "129", "230.75" }, sheet);

    WorksheetOptions option = book.getWorksheetOptions();
    // Together with the horizontal split, this keeps the #, prefix and name columns and the header
    // row in view while scrolling.
    option.setSplitVertical(3);
    option.setSplitHorizontal(1);
    // The filter covers the header row across columns 1 to 16.
    book.createAutoFilter().setWindowLocation(1, 1, 1, headers.length);
  }

  /**
   * Adds a row for every item and tuple declaration of the schema, then walks
   * its included and base schemas. Returns the next row number.
   */
  private int collectConceptRows(int rowIndex, Table sheet, XMLSchema schema, HashSet<Object> schemas) {
    int row = rowIndex;

    // The visited set stops endless recursion when schemas include or import each other in a
    // cycle, and keeps a schema reached along several paths from being listed twice.
    if (schemas.contains(schema)) {
      return row;
    }
    // The schema is marked before the namespace test, so a skipped core schema is also remembered
    // and is tested only once per sheet.
    schemas.add(schema);

    // The core instance, linkbase and dimension schemas add no rows, and their own included and
    // base schemas are not walked either.
    if (XBRL_INSTANCE_NAMESPACE.equals(schema.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(schema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
        || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
      return row;
    }

    // Only the comment column uses the wrapping style.
    Style[] columnStyles = {
        Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_WRAP_CELL };
    // The first column is typed as a number so that the running index sorts numerically; the rest
    // are text.
    String[] types = new String[] { "Number", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String" };
    // One array is reused for every row. All 16 slots are written on every pass, so nothing from
    // the previous declaration is left behind.
    String[] values = new String[16];
    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
    ElementDeclList decls = schema.getElementDecls();
    for (int i = 0; i < decls.size(); i++) {
      ElementDecl decl = decls.get(i);
      if (!decl.isItemDecl() && !decl.isTupleDecl()) {
        continue;
      }
      // Numbering runs across all schemas of the sheet. If the first schema yields three concepts
      // numbered 1 to 3, the method returns 4 and the next schema starts there.
      values[0] = String.valueOf(row++);
      values[1] = prefix;
      values[2] = decl.getName();
      values[3] = decl.getId();
      values[4] = TaxonomySetAccessSupport.createTypeString(decl);
      values[6] = TaxonomySetAccessSupport.createSubstitutionGroup(decl);
      // Enumerations, balance and period type are filled only for items; tuples get empty cells in
      // those three columns.
      if (decl.isItemDecl()) {
        values[5] = TaxonomySetAccessSupport.createEnumerations(decl);
        String balance = decl.getBalance();
        values[7] = balance == null ? "" : balance;
        String periodType = decl.getPeriodType();
        values[8] = periodType == null ? "" : periodType;
      }
      else {
        values[5] = "";
        values[7] = "";
        values[8] = "";
      }
      // An empty cell means the attribute was not written in the schema, which keeps it apart from
      // an explicit false.
      String abstractString = "";
      if (decl.isAbstractSpecified()) {
        if (decl.isAbstract()) {
          abstractString = "true"; //$NON-NLS-1$
        }
        else {
          abstractString = "false"; //$NON-NLS-1$
        }
      }
      values[9] = abstractString;
      String nillableString = "";
      if (decl.isNillableSpecified()) {
        if (decl.isNillable()) {
          nillableString = "true"; //$NON-NLS-1$
        }
        else {
          nillableString = "false"; //$NON-NLS-1$
        }
      }
      values[10] = nillableString;
      values[11] = TaxonomySetAccessSupport.getTypedDomainRef(decl);
      // A missing extensible-enumeration attribute comes back as null and is shown as an empty
      // cell.
      values[12] = TaxonomySetAccessSupport.getUserAttrValue(decl, "http://xbrl.org/2014/extensible-enumerations", "domain"); //$NON-NLS-1$
      values[12] = values[12] == null ? "" : values[12];
      values[13] = TaxonomySetAccessSupport.getUserAttrValue(decl, "http://xbrl.org/2014/extensible-enumerations", "linkrole"); //$NON-NLS-1$
      values[13] = values[13] == null ? "" : values[13];
      values[14] = TaxonomySetAccessSupport.getUserAttrValue(decl, "http://xbrl.org/2014/extensible-enumerations", "headUsable"); //$NON-NLS-1$
      values[14] = values[14] == null ? "" : values[14];
      values[15] = this.resolveComment(decl);
      this.addRow(columnStyles, values, types, sheet);
    }

    // Included schemas are walked before base schemas, each one depth-first, so their rows follow
    // the current schema's rows directly.
    XBRLDocumentList documents = schema.getIncludedSchemas();
    for (int i = 0; i < documents.size(); i++) {
      XMLSchema included = (XMLSchema) documents.get(i);
      if (!schemas.contains(included)) {
        row = this.collectConceptRows(row, sheet, included, schemas);
      }
    }

    XBRLDocumentList importedSchemas = schema.getBaseSchemas();
    for (int i = 0; i < importedSchemas.size(); i++) {
      XMLSchema base = (XMLSchema) importedSchemas.get(i);
      // Imports of the instance, linkbase and both XLink namespaces are never followed. Dimension
      // schemas are not listed here because they are caught by the test on entry.
      if (XBRL_INSTANCE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_XLINK_NAMESPACE.equals(base.getTargetNamespace())
          || XLINK_NAMESPACE.equals(base.getTargetNamespace())) {
        continue;
      }
      if (!schemas.contains(base)) {
        row = this.collectConceptRows(row, sheet, base, schemas);
      }
    }

    return row;
  }

  private void addPartsSheet(Worksheet book, boolean build) {
    book.setName("Parts"); //$NON-NLS-1$

    int row = 1;
    Table sheet = book.getTable();
    HashSet<Object> schemas = new HashSet<Object>();

    Style[] columnStyles = { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD };
    String[] headers = new String[] { "#", "prefix", "name", "id", "type", "enumerations", "comment" };
    this.addRow(columnStyles, headers, "String", sheet); //$NON-NLS-1$

    // As on the concepts sheet, build mode writes only the header and the layout.
    if (!build) {
      XBRLDocumentList primarySchemas = null;
      primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
      for (int index = 0; index < primarySchemas.size(); index++) {
        XMLSchema schema = (XMLSchema) primarySchemas.get(index);
        row = this.collectPartRows(row, sheet, schema, schemas);
      }
    }
    XMLSpreadSheetDataManager.addColumn(new Style[] { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL }, new String[] { "30.75", "61.5", "111", "124", "99.75", "144.75", "230.75" }, sheet);

    WorksheetOptions option = book.getWorksheetOptions();
    // This uses the same frozen layout as the concepts sheet.
    option.setSplitVertical(3);
    option.setSplitHorizontal(1);
    book.createAutoFilter().setWindowLocation(1, 1, 1, headers.length);
  }

  /**
   * Adds a row for every part declaration of the schema, then walks its
   * included and base schemas. Returns the next row number.
   */
  private int collectPartRows(int rowIndex, Table sheet, XMLSchema schema, HashSet<Object> schemas) {
    int row = rowIndex;

    if (schemas.contains(schema)) {
      return row;
    }
    schemas.add(schema);

    // Besides the core and dimension schemas, the standard reference-part schemas are skipped, so
    // only parts declared elsewhere are listed.
    if (XBRL_INSTANCE_NAMESPACE.equals(schema.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(schema.getTargetNamespace()) || "http://www.xbrl.org/2004/ref".equals(schema.getTargetNamespace())
        || "http://www.xbrl.org/2006/ref".equals(schema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
        || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
      return row;
    }

    Style[] columnStyles = { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_WRAP_CELL };
    String[] types = new String[] { "Number", "String", "String", "String", "String", "String", "String" };
    // All seven slots are rewritten for each part, so the shared array carries nothing over.
    String[] values = new String[7];
    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
    ElementDeclList decls = schema.getElementDecls();
    for (int i = 0; i < decls.size(); i++) {
      ElementDecl decl = decls.get(i);
      if (!decl.isPartDecl()) {
        continue;
      }
      values[0] = String.valueOf(row++);
      values[1] = prefix;
      values[2] = decl.getName();
      values[3] = decl.getId();
      values[4] = TaxonomySetAccessSupport.createTypeString(decl);
      values[5] = TaxonomySetAccessSupport.createEnumerations(decl);
      values[6] = this.resolveComment(decl);
      this.addRow(columnStyles, values, types, sheet);
    }

    XBRLDocumentList documents = schema.getIncludedSchemas();
    for (int i = 0; i < documents.size(); i++) {
      XMLSchema included = (XMLSchema) documents.get(i);
      if (!schemas.contains(included)) {
        row = this.collectPartRows(row, sheet, included, schemas);
      }
    }

    XBRLDocumentList importedSchemas = schema.getBaseSchemas();
    for (int i = 0; i < importedSchemas.size(); i++) {
      XMLSchema base = (XMLSchema) importedSchemas.get(i);
      if (XBRL_INSTANCE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_XLINK_NAMESPACE.equals(base.getTargetNamespace())
          || XLINK_NAMESPACE.equals(base.getTargetNamespace())) {
        continue;
      }
      if (!schemas.contains(base)) {
        row = this.collectPartRows(row, sheet, base, schemas);
      }
    }

    return row;
  }

  private void addOtherElementDeclsSheet(Worksheet book, boolean build) {
    book.setName("Other Element Decls"); //$NON-NLS-1$

    int row = 1;
    Table sheet = book.getTable();
    HashSet<Object> schemas = new HashSet<Object>();

    this.addRow(new Style[] { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD }, new String[] { "#", "prefix", "name", "id", "type", "enumerations", "substitutionGroup", "abstract", "nillable", "block",
        "final", "default", "fixed", "comment" }, "String", sheet); //$NON-NLS-3$//$NON-NLS-2$//$NON-NLS-1$

    // As on the other sheets, build mode writes only the header and the layout.
    if (!build) {
      XBRLDocumentList primarySchemas = null;
      primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
      for (int index = 0; index < primarySchemas.size(); index++) {
        XMLSchema schema = (XMLSchema) primarySchemas.get(index);
        row = this.collectOtherElementRows(row, sheet, schema, schemas);
      }
    }

    Style[] columnStyles = { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL };
    XMLSpreadSheetDataManager.addColumn(columnStyles, new String[] { "39.75", "57.75", "230.75", "213.5", "123.75", "129", "113.25", "67.5", "63", "60", "60", "60", "60", "230.75" }, sheet); //$NON-NLS-3$//$NON-NLS-2$//$NON-NLS-1$

    WorksheetOptions option = book.getWorksheetOptions();
    option.setSplitVertical(3);
    option.setSplitHorizontal(1);
    // The filter width comes from the 14 data styles, which equals the 14 headers above.
    book.createAutoFilter().setWindowLocation(1, 1, 1, columnStyles.length);
  }

  /**
   * Adds a row for every declaration that is neither an item, a tuple nor a
   * part, then walks the included and base schemas. Returns the next row number.
   */
  private int collectOtherElementRows(int rowIndex, Table sheet, XMLSchema schema, HashSet<Object> schemas) {
    int row = rowIndex;

    if (schemas.contains(schema)) {
      return row;
    }
    schemas.add(schema);

    // Reference-part schemas are not excluded here, unlike on the parts sheet, so any of their
    // declarations that are not parts appear on this sheet.
    if (XBRL_INSTANCE_NAMESPACE.equals(schema.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(schema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
        || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
      return row;
    }

    Style[] columnStyles = { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_WRAP_CELL };
    String[] types = new String[] { "Number", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String" };
    // The array is sized from the style array, so the 14 values, types and styles must stay in
    // step.
    String[] values = new String[columnStyles.length];
    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
    ElementDeclList decls = schema.getElementDecls();
    for (int i = 0; i < decls.size(); i++) {
      ElementDecl decl = decls.get(i);
      // This is the exact complement of the item, tuple and part filters used by the other two
      // sheets.
      if (decl.isItemDecl() || decl.isTupleDecl() || decl.isPartDecl()) {
        continue;
      }
      values[0] = String.valueOf(row++);
      values[1] = prefix;
      values[2] = decl.getName();
      values[3] = decl.getId();
      values[4] = TaxonomySetAccessSupport.createTypeString(decl);
      values[5] = TaxonomySetAccessSupport.createEnumerations(decl);
      values[6] = TaxonomySetAccessSupport.createSubstitutionGroup(decl);
      String abstractString = "";
      if (decl.isAbstractSpecified()) {
        if (decl.isAbstract()) {
          abstractString = "true"; //$NON-NLS-1$
        }
        else {
          abstractString = "false"; //$NON-NLS-1$
        }
      }
      values[7] = abstractString;
      String nillableString = "";
      if (decl.isNillableSpecified()) {
        if (decl.isNillable()) {
          nillableString = "true"; //$NON-NLS-1$
        }
        else {
          nillableString = "false"; //$NON-NLS-1$
        }
      }
      values[8] = nillableString;
      // Block, final, default and fixed are written as returned, without the empty-string
      // substitution used for other columns.
      values[9] = decl.getBlock();
      values[10] = decl.getFinal();
      values[11] = decl.getDefault();
      values[12] = decl.getFixed();
      values[13] = this.resolveComment(decl);
      this.addRow(columnStyles, values, types, sheet);
    }

    XBRLDocumentList documents = schema.getIncludedSchemas();
    for (int i = 0; i < documents.size(); i++) {
      XMLSchema included = (XMLSchema) documents.get(i);
      if (!schemas.contains(included)) {
        row = this.collectOtherElementRows(row, sheet, included, schemas);
      }
    }

    XBRLDocumentList importedSchemas = schema.getBaseSchemas();
    for (int i = 0; i < importedSchemas.size(); i++) {
      XMLSchema base = (XMLSchema) importedSchemas.get(i);
      if (XBRL_INSTANCE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_XLINK_NAMESPACE.equals(base.getTargetNamespace())
          || XLINK_NAMESPACE.equals(base.getTargetNamespace())) {
        continue;
      }
      if (!schemas.contains(base)) {
        row = this.collectOtherElementRows(row, sheet, base, schemas);
      }
    }

    return row;
  }

}
