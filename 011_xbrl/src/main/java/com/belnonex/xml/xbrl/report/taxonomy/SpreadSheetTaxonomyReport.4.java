package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * A class to create a taxonomy structure summary report to spreadSheet.
 */
public class SpreadSheetTaxonomyReport
{
    private TaxonomySetAccessSupport taxonomySetAccess = null;

    private XMLServiceManager xmlServiceManager = new XMLServiceManager();

    private String reportTitle = null;

    private String created = null;

    private String outputFileName = null;

    /**
     * デフォルト言語
     */
    private String defaultLanguage = "en";

    private Hashtable schemaByDocument = null;

    /**
     * 警告、致命的エラー等のエラーが発生した際に、呼び出されるオブジェクト
     */
    private SpreadSheetTaxonomyReportErrorHandler errorHandler =
        new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

    private SpreadSheetTaxonomyReportOption reportOption = null;

    private boolean enabled = false;

    /**
     * ベースURI：相対IDの算出に使用されます。
     */
    private String baseUri = null;



    private void buildOtherDefinitionsSheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("Other Global Definitions");
        Table table = worksheetObj.getTable();
        HashSet completeSchemas = new HashSet();
        // The header styles, header texts, column styles and column widths below must all have the
        // same length, here six.
        Style[] styleTbl = {
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        String[] valueTbl = {"#", "prefix", "name", "id", "type", "comment"};
        // Header cells are all typed as String, including "#". Data rows type that column as
        // Number.
        addRow(styleTbl, valueTbl, "String", table);
    	if (!onlyHeader) {
    	    int idx = 1;
        	// Only primary schemas start a traversal. Everything else is reached through their
        	// includes and base schemas, and the shared set stops it being listed twice.
        	XBRLDocumentList primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
        	for (int i=0; i<primarySchemas.size(); i++) {
        	    idx = this.addSchemaDeclarationRows(idx, table, (XMLSchema)primarySchemas.get(i), completeSchemas);
        	}
    	}

        // These widths apply to the six columns in header order.
        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"39.75", "57.75", "230.75", "213.5", "223.75", "230.75"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        // Freezes the first three columns and the header row so that the number, prefix and name
        // stay visible while scrolling.
        worksheetOptions.setSplitVertical(3);
        worksheetOptions.setSplitHorizontal(1);

        // The filter covers row 1 from column 1 to the last header column. Its width follows
        // valueTbl, but the style and width arrays must be extended separately when a column is
        // added.
        worksheetObj.createAutoFilter().setWindowLocation(1, 1, 1, valueTbl.length);
    }

    /**
     * Adds one row per attribute, group, simple type and content type of the schema, then of its
     * included and base schemas, depth first. Takes the next row number and returns the next
     * unused one, so numbering runs on without gaps across all schemas. For example, if it is
     * called with 5 and the schema has 2 attributes and 1 group, it returns 8 before recursing.
     */
    private int addSchemaDeclarationRows(int idx, Table table, XMLSchema schema, HashSet completeSchemas) {
        // Each schema is recorded before any other check, so a schema reached again through a
        // cycle of includes or base schemas, or from a second primary schema, adds no rows and no
        // numbers. Without this, cyclic includes would recurse without end.
        if (completeSchemas.contains(schema)) return idx;	// skip
        completeSchemas.add(schema);

        // Schemas in these namespaces are still marked complete above, so they are never visited
        // again, but they add no rows and their own includes and base schemas are not followed.
        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace())
            || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
        	return idx;		// skip builtin types
        }

        Style[] styleTbl = {
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_WRAP_CELL
        };
        // The same array is refilled for each row. Every one of the six slots is set for each
        // declaration kind, so no value carries over from the previous row.
        String[] valueTbl = new String[6];
        String[] typeTbl = {"Number", "String", "String", "String", "String", "String"};

    	// target namespace
        String targetNamespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());

        // attribute decls
        AttrDeclList attrDecls = schema.getAttrDecls();
        for (int i=0; i<attrDecls.size(); i++) {
        	AttrDecl decl = attrDecls.get(i);
            // Post-increment: this row gets the current number and the next row gets one more.
            // Callers start numbering at 1.
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = decl.getName();
            valueTbl[3] = decl.getId();
            valueTbl[4] = "Attribute";
            valueTbl[5] = getAttrDeclComment(decl);

            addRow(styleTbl, valueTbl, typeTbl, table);
        }
        
        // group decls
        GroupDeclList groupDecls = schema.getGroupDecls();
        for (int i=0; i<groupDecls.size(); i++) {
        	GroupDecl decl = groupDecls.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = decl.getName();
            valueTbl[3] = "";
            valueTbl[4] = "Group";
            valueTbl[5] = getGroupDeclComment(decl);
            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // simple type decls
        SimpleTypeList types = schema.getSimpleTypes();
        for (int i=0; i<types.size(); i++) {
        	SimpleType type = types.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = type.getName();
            valueTbl[3] = "";
            valueTbl[4] = "Simple Type";
            valueTbl[5] = getSimpleTypeComment(type);
            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // content types
        ContentTypeList contentTypes = schema.getContentTypes();
        for (int i=0; i<contentTypes.size(); i++) {
        	ContentType contentType = contentTypes.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = contentType.getName();
            valueTbl[3] = "";
            String extend = "";
            if (contentType.isExtension()) {
            	extend = " by extension";
            }
            // Only content type value 2 is labelled Complex Content; any other value is labelled
            // Simple Content.
            if (contentType.getContentType() == 2) {
                valueTbl[4] = "Complex Content" + extend;
            }
            else {
                valueTbl[4] = "Simple Content" + extend;
            }
            valueTbl[5] = getContentTypesComment(contentTypes);
            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // included schemas
        XBRLDocumentList childSchemas = schema.getIncludedSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	if (!completeSchemas.contains(childSchema)) {
        		idx = addSchemaDeclarationRows(idx, table, childSchema, completeSchemas);
        	}
        }

        // base schemas, except the XBRL and XLink ones
        childSchemas = schema.getBaseSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	// This filter leaves out XBRL instance, linkbase and both XLink namespaces. Dimension
        	// schemas are not excluded here; they are stopped by the namespace check at the top of
        	// the recursive call.
        	if (!"http://www.xbrl.org/2003/instance".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/linkbase".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/XLink".equals(childSchema.getTargetNamespace())
                    && !"http://www.w3.org/1999/xlink".equals(childSchema.getTargetNamespace())
                    && !completeSchemas.contains(childSchema)) {
                idx = addSchemaDeclarationRows(idx, table, childSchema, completeSchemas);
            }
        }

        return idx;
    }

    private void buildLinkbaseSummarySheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("Linkbase Summary");
        Table table = worksheetObj.getTable();
        RowList rowList = table.getRows();

        Style[] styleTbl = {Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD};
        String[] valueTbl = {"linkbase type", "key", "value"};
        addRow(styleTbl, valueTbl, "String", table);
    	// With onlyHeader the sheet keeps just the header row, but column widths and the frozen
    	// header are still applied.
    	if (!onlyHeader) {
    		String value1, value2, value3;
    		// definition linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 3));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 3));
            createContentLineForLinkbase("definition", 1, value1, value2, rowList);
    		// presentation linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 1));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 1));
            createContentLineForLinkbase("presentation", 1, value1, value2, rowList);
    		// calculation linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 2));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 2));
            createContentLineForLinkbase("calculation", 1, value1, value2, rowList);
    		// label linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 4));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 4));
            value3 = toStringFromStringList(taxonomySetAccess.getResourceRoles((short) 4));
            // The language list honours the option for case-sensitive language codes. This
            // requires reportOption to be set before the sheet is built.
            String lang = toStringFromStringList(taxonomySetAccess.getLanguageList(this.reportOption.isLanguageCodeCaseSensitive()));
            // The merge count of 3 covers the arcrole row plus the two key/value rows added next.
            // Adding or removing a row here means changing the count.
            createContentLineForLinkbase("label", 3, value1, value2, rowList);
            this.addKeyValueRow("role", value3, rowList);
            this.addKeyValueRow("language", lang, rowList);
    		// reference linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 5));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 5));
            value3 = toStringFromStringList(taxonomySetAccess.getResourceRoles((short) 5));
        	String partList = this.buildPartNames();
            // As with the label rows, the count of 3 matches the arcrole, role and part rows.
            createContentLineForLinkbase("reference", 3, value1, value2, rowList);
            this.addKeyValueRow("role", value3, rowList);
            this.addKeyValueRow("part", partList, rowList);
    	}
        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"78", "110", "300"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        worksheetOptions.setSplitHorizontal(1);
    }

    private void addKeyValueRow(String key, String value, RowList rowList) {
        Row row = this.createRow();
        Cell cell = new Cell();
        // Column 1 belongs to the cell merged down from the linkbase's first row. This row only
        // lines up if the preceding createContentLineForLinkbase call gave a mergeDownCount large
        // enough to cover it.
        cell.setIndex(2);
        cell.setValue(key);
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(value);
        cell.setStyleID(Constants.STYLE_NOBORDER_WRAP_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rowList.add(row);
    }

    public static void createContentLineForLinkbase(String sheetName,
            int mergeDownCount,
            String extendedLinkRole,
            String arcrole,
            RowList rowList) {
        Cell cell = null;
        Row row = SpreadSheetTaxonomyReport.createDefaultRow();
        cell = new Cell();
        cell.setValue(sheetName);
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        // The first cell spans mergeDownCount rows below this one, so callers must add exactly
        // that many rows after it. The arcrole row counts as one. The label sheet uses 3 because
        // it adds the arcrole, role and language rows.
        cell.setMergeDown(mergeDownCount);
        row.add(cell);
        cell = new Cell();
        cell.setValue("extended link role");
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(extendedLinkRole);
        cell.setStyleID(Constants.STYLE_NOBORDER_WRAP_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rowList.add(row);

        row = SpreadSheetTaxonomyReport.createDefaultRow();
        cell = new Cell();
        // Column 1 is covered by the merged cell from the row above, so the key is placed
        // explicitly in column 2. The value cell has no index and follows in column 3.
        cell.setIndex(2);
        cell.setValue("arcrole");
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(arcrole);
        cell.setStyleID(Constants.STYLE_NOBORDER_WRAP_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rowList.add(row);
    }

    /**
     * Joins every part local name of every part namespace with ", ". A namespace prefix is added
     * only when it is non-empty. For example, prefix "ref" with parts A and B gives "ref:A,
     * ref:B". With no namespaces the result is "".
     */
    private String buildPartNames() {
    	String result = "";
    	boolean isFirst = true;
    	List namespaceList = taxonomySetAccess.getPartNamespaces();
    	for (int i=0; i<namespaceList.size(); i++) {
    		String namespace = (String)namespaceList.get(i);
    		String prefix = taxonomySetAccess.getPrefix(namespace);
			if (prefix != null && prefix.length() > 0) {
				prefix = prefix + ':';
			}
    		else {
    			prefix = "";
    		}
    		List partList = taxonomySetAccess.getPartLocalName(namespace);
    		for (int j=0; j<partList.size(); j++) {
    			String value = prefix + (String)partList.get(j);
    			if (!isFirst) {
    				result = result + ", ";
    			}
    			result = result + value;
    			isFirst = false;
    		}
    	}
    	return result;
    }
    /**
     * リスト要素を連結した文字列を返します。
     *
     * @param stringList リスト文字列
     * @return リスト要素を連結した文字列。
     */
    public static String toStringFromStringList(List stringList){
        String returnValue = "";

        for (int i = 0; i < stringList.size(); i++) {
            if (i > 0) {
                returnValue += ",\n";
            }
            String value = (String)stringList.get(i);
            if (null == value || value.length() == 0) {
                returnValue += "(empty value)";
            }
            else {
                returnValue += value;
            }
        }
        return returnValue;
    }

    /**
     * Eight columns. The shared visited set is local to this sheet, so schemas seen on other
     * sheets are traversed again here.
     */
    private void buildArcroleTypesSheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("ArcroleTypes");
        Table table = worksheetObj.getTable();
        HashSet completeSchemas = new HashSet();
        Style[] styleTbl = {
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        String[] valueTbl = {"#", "id", "arcroleURI", "cyclesAllowed", "usedOn", "definition", "Defined Schema Systemid", "comment"};
        addRow(styleTbl, valueTbl, "String", table);
    	if (!onlyHeader) {
    	    int idx = 1;
        	XBRLDocumentList primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
        	for (int i=0; i<primarySchemas.size(); i++) {
        	    idx = this.addArcroleTypeRows(idx, table, (XMLSchema)primarySchemas.get(i), completeSchemas);
        	}
    	}

        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"39.75", "129", "341.25", "100", "205.5", "270.25", "157.5", "230.75"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        worksheetOptions.setSplitVertical(3);
        worksheetOptions.setSplitHorizontal(1);

        worksheetObj.createAutoFilter().setWindowLocation(1, 1, 1, valueTbl.length);
    }

    /**
     * Uses the same traversal as addSchemaDeclarationRows: a shared visited set, skipped built-in
     * namespaces and a running number. It adds one row per arcroleType, so the numbers on this
     * sheet are independent of the other sheets.
     */
    private int addArcroleTypeRows(int idx, Table table, XMLSchema schema, HashSet completeSchemas) {
        if (completeSchemas.contains(schema)) return idx;	// skip
        completeSchemas.add(schema);

        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace())
            || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
        	return idx;		// skip builtin types
        }

        Style[] styleTbl = {
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_WRAP_CELL
        };
        String[] valueTbl = new String[8];
        String[] typeTbl = {"Number", "String", "String", "String",
            "String", "String", "String", "String"};

        // arcrole types
        ArcroleTypeList roleTypes = schema.getArcroleTypes();
        for (int i=0; i<roleTypes.size(); i++) {
            ArcroleType roleType = roleTypes.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = roleType.getId();
            valueTbl[2] = roleType.getArcroleURI();
            valueTbl[3] = roleType.getCyclesAllowed();
            String usedOn = "";
            UsedOnList usedOns = roleType.getUsedOns();
            for (int j=0; j<usedOns.size(); j++) {
            	UsedOn currentUsedOn = usedOns.get(j);
            	String pfx = schema.getNamespacePrefix(currentUsedOn.getNamespaceURI());
            	// When the schema has no prefix bound to the namespace, a default prefix is looked
            	// up instead. A null namespace gets no prefix.
            	if (pfx == null && currentUsedOn.getNamespaceURI() != null) {
            		pfx = XBRLStringManager.getDefaultPrefix((short) 2, currentUsedOn.getNamespaceURI());
            	}
            	if (pfx != null && pfx.length() > 0) {
            		pfx = pfx + ':';
            	}
            	else {
            		pfx = "";
            	}
            	String qname = pfx + currentUsedOn.getLocalName();
            	// Every qname is followed by a space, so a non-empty usedOn value always ends with
            	// one. For example, two entries give "p:x p:y ".
            	usedOn = usedOn + qname + ' ';
            }
            valueTbl[4] = usedOn;
            Definition definition = roleType.getDefinition();
            String defValue = "";
            // A role type without a definition gets an empty cell rather than null.
            if (definition != null) {
            	defValue = definition.getValue();
            }
            valueTbl[5] = defValue;
            // The schema location is shown relative to baseUri, the same for every row coming from
            // this schema.
            valueTbl[6] = TaxonomySetAccessSupport.getRelativeId(schema.getSystemId(), this.baseUri);

            valueTbl[7] = getArcroleTypeComment(roleType);

            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // included schemas
        XBRLDocumentList childSchemas = schema.getIncludedSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	if (!completeSchemas.contains(childSchema)) {
        		idx = addArcroleTypeRows(idx, table, childSchema, completeSchemas);
        	}
        }

        // base schemas, except the XBRL and XLink ones
        childSchemas = schema.getBaseSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	if (!"http://www.xbrl.org/2003/instance".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/linkbase".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/XLink".equals(childSchema.getTargetNamespace())
                    && !"http://www.w3.org/1999/xlink".equals(childSchema.getTargetNamespace())
                    && !completeSchemas.contains(childSchema)) {
                idx = addArcroleTypeRows(idx, table, childSchema, completeSchemas);
            }
        }

        return idx;
    }

    /**
     * Seven columns. Each primary schema is passed to addSchemaRoleRows together with a running
     * number and a visited set local to this sheet.
     */
    private void buildRoleTypesSheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("RoleTypes");
        Table table = worksheetObj.getTable();
        HashSet completeSchemas = new HashSet();
        Style[] styleTbl = {
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        String[] valueTbl = {"#", "id", "roleURI", "usedOn", "definition", "Defined Schema Systemid", "comment"};
        addRow(styleTbl, valueTbl, "String", table);
    	if (!onlyHeader) {
    	    int idx = 1;
        	XBRLDocumentList primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
        	for (int i=0; i<primarySchemas.size(); i++) {
        	    idx = this.addSchemaRoleRows(idx, table, (XMLSchema)primarySchemas.get(i), completeSchemas);
        	}
    	}

        // The number of widths must match the seven header columns.
        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"39.75", "129", "341.25", "205.5", "270.25", "157.5", "157.5"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        worksheetOptions.setSplitVertical(3);
        worksheetOptions.setSplitHorizontal(1);

        worksheetObj.createAutoFilter().setWindowLocation(1, 1, 1, valueTbl.length);
    }

}
