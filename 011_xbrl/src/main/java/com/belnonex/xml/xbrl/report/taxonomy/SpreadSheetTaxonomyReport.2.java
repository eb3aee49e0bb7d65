package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

/**
 * A class to generate Taxonomy Reports in the form of spreadsheets.
 *
 */
public class SpreadSheetTaxonomyReport {
	/** The taxonomySet access support object */
	private TaxonomySetAccessSupport taxonomySetAccess = null;
	/** The workbook */
	private Workbook workbook = null;
	/** The label role */
	private String labelRole = "http://www.xbrl.org/2003/role/label";
	/** Table passed to the overview column controller */
	private Hashtable schemaByDocument = null;
	/** The error handler */
	private SpreadSheetTaxonomyReportErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));
	/** Report options */
	private SpreadSheetTaxonomyReportOption reportOption = null;
	/** Controller for the overview report columns */
	private OverviewReportColumnListController columnListController = null;
	private boolean enabled = false;
	/** base URI to convert absolute URI to relative URI. */
	private String baseUri = null;

	//
	//
	// private methods to add elements
	//
	//

	//
	// Linkbase tab
	//
	/**
	 * Add rows of schema to LinkbaseTab.
	 */
	private int addSchemaRows(int lRowOrder, Table table, XMLSchema schema, XMLSchema parentSchema, HashSet memos) {
		int rowOrder = lRowOrder;
		// Schemas in these namespaces are returned before being recorded in memos, so they never
		// get a row or a "referenced from" note.
		if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
				"http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace()) || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
			return rowOrder;
		}
		// memos stops cycles and duplicates. A schema already listed gets only a "referenced from"
		// entry naming the parent, not a second row.
		if (memos.contains(schema)) {
			appendReferencedFrom(table, schema.getNamespacePrefix(schema.getTargetNamespace()), 3, parentSchema != null ? parentSchema.getSystemId() : "");
			return rowOrder;
		}
		memos.add(schema);
		// The layout is six fixed columns, then one column per documentation entry, then a note
		// column. With two documentation columns this gives 9 columns, and the note is at index 8.
		int headerColumnSize = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
		String[] colTypes = new String[headerColumnSize];
		Style[] styles = new Style[headerColumnSize];
		for (int i = 0; i < headerColumnSize; i++) {
			if (i == 0) {
				colTypes[i] = "Number";
				styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
			} else {
				colTypes[i] = "String";
				styles[i] = Constants.STYLE_NOBORDER_CELL;
			}
		}
		// The last (note) column wraps its text. Column 0 is the numeric row number.
		styles[headerColumnSize - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
		String[] stringValues = new String[headerColumnSize];
		// The row number is taken before the increment. The returned rowOrder is the next unused
		// number, and callers pass it on.
		int rowNo = rowOrder++;
		stringValues[0] = String.valueOf(rowNo);
		stringValues[1] = "XML Schema";
		stringValues[2] = schema.getTargetNamespace();
		stringValues[3] = schema.getNamespacePrefix(stringValues[2]);
		String schemaXSD = schema.getSystemId();
		// These two reference schemas keep their system id as given. Every other schema id is made
		// relative to baseUri.
		if (("http://www.xbrl.org/2006/ref".equals(stringValues[2]) && "http://www.xbrl.org/2006/ref-2006-02-27.xsd".equals(schema.getSystemId()))
		 || ("http://www.xbrl.org/2004/ref".equals(stringValues[2]) && "http://www.xbrl.org/2004/ref-2004-08-10.xsd".equals(schema.getSystemId()))) {
			schemaXSD = schema.getSystemId();
		} else {
			schemaXSD = TaxonomySetAccessSupport.getRelativeId(schema.getSystemId(), baseUri);
		}
		stringValues[4] = schemaXSD;
		stringValues[5] = parentSchema != null ? TaxonomySetAccessSupport.getRelativeId(parentSchema.getSystemId(), baseUri) : "";
		stringValues[headerColumnSize - 1] = resolveSchemaComment(schema);
		addRow(styles, stringValues, colTypes, table);
		// A schema's own linkbases are listed directly after its row, before its included and base
		// schemas.
		rowOrder = addSchemaLinkbaseRows(rowOrder, table, schema);
		XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
		for (int i = 0; i < includedSchemas.size(); i++) {
			rowOrder = addSchemaRows(rowOrder, table, (XMLSchema)includedSchemas.get(i), schema, memos);
		}
		XBRLDocumentList baseSchemas = schema.getBaseSchemas();
		for (int i = 0; i < baseSchemas.size(); i++) {
			XMLSchema baseSchema = (XMLSchema)baseSchemas.get(i);
			if ("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace()) ||
					"http://www.xbrl.org/2003/XLink".equals(baseSchema.getTargetNamespace()) || "http://www.w3.org/1999/xlink".equals(baseSchema.getTargetNamespace())) {
				continue;
			}
			rowOrder = addSchemaRows(rowOrder, table, (XMLSchema)baseSchemas.get(i), schema, memos);
		}
		return rowOrder;
	}

	/**
	 * Add rows of primary linkbases to LinkbaseTab.
	 */
	private int addPrimaryLinkbaseRows(int lRowOrder, Table table, TaxonomySet taxonomySet) {
		// Primary linkbases are not referenced from a schema, so the reference file column gets an
		// empty system id.
		String systemId = "";
		int rowOrder = lRowOrder;
		String[] stringValues = null;
		int headerColumnSize = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
		String[] colTypes = new String[headerColumnSize];
		Style[] styles = new Style[headerColumnSize];
		for (int i = 0; i < headerColumnSize; i++) {
			if (i == 0) {
				colTypes[i] = "Number";
				styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
			} else {
				colTypes[i] = "String";
				styles[i] = Constants.STYLE_NOBORDER_CELL;
			}
		}
		styles[headerColumnSize - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
		// Rows come out in a fixed order: definition, presentation, calculation, label, reference,
		// then all other linkbases under the type name from taxonomySetAccess.
		XBRLDocumentList definitionLinkbases = taxonomySet.getPrimaryLinkbases((short) 3);
		for (int i = 0; i < definitionLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)definitionLinkbases.get(i), "Definition Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList presentationLinkbases = taxonomySet.getPrimaryLinkbases((short) 1);
		for (int i = 0; i < presentationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)presentationLinkbases.get(i), "Presentation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList calculationLinkbases = taxonomySet.getPrimaryLinkbases((short) 2);
		for (int i = 0; i < calculationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)calculationLinkbases.get(i), "Calculation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList labelLinkbases = taxonomySet.getPrimaryLinkbases((short) 4);
		for (int i = 0; i < labelLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)labelLinkbases.get(i), "Label Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList referenceLinkbases = taxonomySet.getPrimaryLinkbases((short) 5);
		for (int i = 0; i < referenceLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)referenceLinkbases.get(i), "Reference Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList otherLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
		for (int i = 0; i < otherLinkbases.size(); i++) {
			Linkbase linkbase = (Linkbase)otherLinkbases.get(i);
			stringValues = createLinkbaseRow(linkbase, taxonomySetAccess.getLinkbaseTypeString(linkbase), rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		return rowOrder;
	}

	/**
	 * Add rows of linkbases to schema to LinkbaseTab.
	 */
	private int addSchemaLinkbaseRows(int lRowOrder, Table table, XMLSchema schema) {
		// The referencing schema's id becomes the reference file column of each linkbase row.
		String systemId = schema != null ? schema.getSystemId() : "";
		int rowOrder = lRowOrder;
		String[] stringValues = null;
		int headerColumnSize = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
		String[] colTypes = new String[headerColumnSize];
		Style[] styles = new Style[headerColumnSize];
		for (int i = 0; i < headerColumnSize; i++) {
			if (i == 0) {
				colTypes[i] = "Number";
				styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
			} else {
				colTypes[i] = "String";
				styles[i] = Constants.STYLE_NOBORDER_CELL;
			}
		}
		styles[headerColumnSize - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
		XBRLDocumentList definitionLinkbases = schema.getLinkbases((short) 3);
		for (int i = 0; i < definitionLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)definitionLinkbases.get(i), "Definition Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList presentationLinkbases = schema.getLinkbases((short) 1);
		for (int i = 0; i < presentationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)presentationLinkbases.get(i), "Presentation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList calculationLinkbases = schema.getLinkbases((short) 2);
		for (int i = 0; i < calculationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)calculationLinkbases.get(i), "Calculation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList labelLinkbases = schema.getLinkbases((short) 4);
		for (int i = 0; i < labelLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)labelLinkbases.get(i), "Label Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList referenceLinkbases = schema.getLinkbases((short) 5);
		for (int i = 0; i < referenceLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)referenceLinkbases.get(i), "Reference Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList otherLinkbases = schema.getLinkbases((short) 0);
		for (int i = 0; i < otherLinkbases.size(); i++) {
			Linkbase linkbase = (Linkbase)otherLinkbases.get(i);
			stringValues = createLinkbaseRow(linkbase, taxonomySetAccess.getLinkbaseTypeString(linkbase), rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		return rowOrder;
	}

	/**
	 * Create one row of linkbase.
	 */
	private String[] createLinkbaseRow(Linkbase linkbase, String typeString, int rowNo, String systemId) {
		int documentationColumnCount = taxonomySetAccess.getDocumentationColumnCount();
		int headerColumnSize = 6 + documentationColumnCount + 1;
		String[] stringValues = new String[headerColumnSize];
		stringValues[0] = String.valueOf(rowNo);
		stringValues[1] = typeString;
		stringValues[2] = ""; // Namespace
		stringValues[3] = ""; // Prefix
		stringValues[4] = TaxonomySetAccessSupport.getRelativeId(linkbase.getSystemId(), baseUri);
		stringValues[5] = TaxonomySetAccessSupport.getRelativeId(systemId, baseUri); // Reference File
		int j = 6;
		String[] documentations = taxonomySetAccess.getDocumentationArray(linkbase);
		// Documentation entries fill columns 6 onward. Missing entries are padded with "" and
		// entries beyond the column count are dropped, so the row always has headerColumnSize
		// values.
		for (int i = 0; i < documentationColumnCount; i++) {
			if (i < documentations.length) {
				stringValues[j++] = documentations[i];
			} else {
				stringValues[j++] = "";
			}
		}
		stringValues[headerColumnSize - 1] = resolveLinkbaseComment(linkbase); // Note
		return stringValues;
	}

	//
	// Overview Tab
	//
	/**
	 * fill work sheet.
	 */
	private void fillWorksheet(Worksheet worksheet, boolean loadSchemaOnly) {
		populateOverview(worksheet, loadSchemaOnly);
	}

	/**
	 * fill overview tab.
	 */
	private void populateOverview(Worksheet worksheet, boolean loadSchemaOnly) {
		// This runs before any row is built, on every populate.
		taxonomySetAccess.initConceptRelLinkRoleMap();
		int rowOrder = 1;
		worksheet.setName("Overview");
		Table table = worksheet.getTable();

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		String currentLinkRole = columnListController.getExtendedLinkRole();
		String currentArcRole = columnListController.getPresentationArcrole();
		String currentReferenceRole = columnListController.getReferenceRole();
		// The "(XML Schema View)" link role selects the flat schema listing instead of walking
		// presentation links.
		boolean displayPresentationView = !currentLinkRole.equals("(XML Schema View)");
		if (displayPresentationView) {
			addPropertyRow("LinkRole", currentLinkRole, table);
			addPropertyRow("Arcrole", currentArcRole, table);
		} else {
			addPropertyRow("List View", "(XML Schema View)", table);
		}
		addPropertyRow("Ref. Role", currentReferenceRole, table);

		addSubHeaderRow(table);
		// add column header
		addHeaderRow(table);
		if (!loadSchemaOnly) {
			if (displayPresentationView) {
				ArrayList rootNodes = columnListController.getSortedRootNodeList();
				for (int i = 0; i < rootNodes.size(); i++) {
					PresentationLink rootLink = (PresentationLink)rootNodes.get(i);
					ElementDecl elementDecl = (ElementDecl)rootLink.getAnchor();
					XMLSchema schema = elementDecl.getOwnerXMLSchema();
					String namespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
					// The root element is written first. Its children are then added below it, and
					// the returned row order carries on to the next root.
					int order = addElementRows(elementDecl, namespacePrefix, "", 0, rowOrder, table);

					rowOrder = addPresentationRows(rootLink, currentLinkRole, currentArcRole, 1, order, table);
				}
			} else {
				// populate elements
				XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
				for (int i = 0; i < schemas.size(); i++) {
					Stack stack = new Stack();
					XMLSchema schema = (XMLSchema)schemas.get(i);
					// Each primary schema starts at level 0 with a fresh visited stack.
					rowOrder = addPrimarySchemaRows(0, rowOrder, schema, table, stack);
				}
			}
		}
		// add column width
		addColumnWidths(table);
		// freeze header
		WorksheetOptions worksheetOption = worksheet.getWorksheetOptions();
		// This freezes the first two columns.
		worksheetOption.setSplitVertical(2);
		AutoFilter autoFilter = worksheet.createAutoFilter();
		// The header rows are three property rows, the sub-header and the column header in the
		// presentation view (5), and two property rows plus the same two in the XML Schema view
		// (4). The split and the filter row must change if rows are added above the content.
		if (displayPresentationView) {
			worksheetOption.setSplitHorizontal(5);
			// filter setting
			autoFilter.setWindowLocation(5, 5, 1, columnListController.size());
		} else {
			worksheetOption.setSplitHorizontal(4);
			// filter setting
			autoFilter.setWindowLocation(4, 4, 1, columnListController.size());
		}
	}


	/**
	 * Add sub header row. Equal adjacent values are merged into one cell.
	 */
	private void addSubHeaderRow(Table table) {
		String[] values = columnListController.getSubHeaderValues();
		RowList rows = table.getRows();
		Row row = createRow();
		boolean laterBlankCountOrigin = false;
		Cell refCell = null;
		for (int i = 0; i < values.length; i++) {
			// A null value leaves its column empty and clears refCell, so equal values on either
			// side of a gap are never merged.
			if (values[i] == null) {
				refCell= null;
				laterBlankCountOrigin = true;
				continue;
			}
			// Only adjacent equal values are merged: the previous cell's merge-across count grows
			// by one instead of a new cell being added.
			if (refCell != null && refCell.getValue().equals(values[i])) {
				refCell.setMergeAcross(refCell.getMergeAcross() + 1);
			} else {
				refCell = new Cell();
				// Horizontal merge count. Other things are as default.
				refCell.setMergeAcross(0);
				if (laterBlankCountOrigin) {
					// After a skipped null column the next cell needs an explicit 1-based index (i
					// + 1), or it would shift left into the empty column. With {"A", "A", null,
					// "B"}, "A" gets merge-across 1 and "B" gets index 4.
					refCell.setIndex(i + 1);
				}
				refCell.setValue(values[i]);
				refCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
				refCell.setType("String");
				row.add(refCell);
			}
			laterBlankCountOrigin = false;
		}
		rows.add(row);
	}

	/**
	 * Header styles, values and types all come from the column controller, so the header matches
	 * the content columns it configures.
	 */
	private void addHeaderRow(Table table) {
		addRow(columnListController.getHeaderStyles(),
				columnListController.getHeaderValues(),
				columnListController.getHeaderTypes(),
				table);
	}

	/**
	 * Add column width.
	 */
	private void addColumnWidths(Table table) {
		String[] outputColumnWidth = columnListController.getWidthArray();
		// Column widths and content styles are added after all rows.
		XMLSpreadSheetDataManager.addColumn(columnListController.getContentStyles(), outputColumnWidth, table);
	}


	/**
	 * Add rows of element to OverviewTab.
	 */
	private int addElementRows(ElementDecl elementDecl, String namespacePrefix, String preferredLabel, int level, int lRowOrder, Table table) {
		int rowOrder = lRowOrder;
		// Styles are replaced in the array taken from the controller before each row is written.
		Style[] contentStyles = columnListController.getContentStyles();
		// Imported-schema labels are looked up only when the report option asks for labels on base
		// schemas.
		Hashtable importedSchemaTable = reportOption.outputLabelOnBaseSchemaForOverview() ? schemaByDocument : null;
		// In multi-line mode one element can produce several rows, and rowOrder advances by the
		// number of rows returned.
		if (columnListController.isOutputMultipleLine()) {
			String[] valueTypes = columnListController.getContentTypes();
			// This is the 1-based worksheet row that the element's first row will take.
			int rowNumber = table.getRows().size()+1;
			ArrayList stringValuesWithMultiReferenceList = columnListController.getContentDataWithMultiReference(
					elementDecl, namespacePrefix, preferredLabel, level, rowOrder, importedSchemaTable, schemaByDocument, rowNumber, errorHandler);
			rowOrder += stringValuesWithMultiReferenceList.size();
			for (int i = 0; i < stringValuesWithMultiReferenceList.size(); i++) {
				String[] stringValues = (String[])stringValuesWithMultiReferenceList.get(i);
				// Rows after the first draw every label column in red. getLabelPosition(start)
				// returns the next label column at or after start, or -1 when there are no more.
				if (i > 0) {
					int labelPosition = columnListController.getLabelPosition(0);
					while (labelPosition != -1) {
						contentStyles[labelPosition] = getFontColorStyle(contentStyles[labelPosition], "red");
						labelPosition = columnListController.getLabelPosition(labelPosition + 1);
					}
				} else {
					// The first row indents the element-name and indented-label columns by level.
					// A position below 0 means that column is not shown, and level 0 is not
					// indented.
					int elementNamePosition = columnListController.getElementNamePosition();
					if (elementNamePosition >= 0 && level > 0) {
						contentStyles[elementNamePosition] = getIndentedStyle(contentStyles[elementNamePosition], level);
					}
					int indentedLabelPosition = columnListController.getIndentedLabelPosition();
					if (indentedLabelPosition >= 0 && level > 0) {
						contentStyles[indentedLabelPosition] = getIndentedStyle(contentStyles[indentedLabelPosition], level);
					}
				}
				addRow(contentStyles, stringValues, valueTypes, table);
			}
		} else {
			int rowNumber = table.getRows().size()+1;
			String[] stringValues = columnListController.getContentData(elementDecl, namespacePrefix, preferredLabel, level, rowOrder++, importedSchemaTable, rowNumber, errorHandler);
			String[] valueTypes = columnListController.getContentTypes();
			int elementNamePosition = columnListController.getElementNamePosition();
			if (elementNamePosition >= 0 && level > 0) {
				contentStyles[elementNamePosition] = getIndentedStyle(contentStyles[elementNamePosition], level);
			}
			int indentedLabelPosition = columnListController.getIndentedLabelPosition();
			if (indentedLabelPosition >= 0 && level > 0) {
				contentStyles[indentedLabelPosition] = getIndentedStyle(contentStyles[indentedLabelPosition], level);
			}
			addRow(contentStyles, stringValues, valueTypes, table);
		}
		return rowOrder;
	}

	/**
	 * Add rows of presentation to OverviewTab.
	 */
	private int addPresentationRows(PresentationLink arc,
			String linkRole, String arcRole, int level, int lRowOrder, Table table) {
		// Children come resolved and ordered for the given link role and arcrole.
		LinkModelList presentations = arc.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
		int rowOrder = lRowOrder;
		for (int i = 0; i < presentations.size(); i++) {
			PresentationLink presentationLink = (PresentationLink)((RelationLinkModel)presentations.get(i)).getChildRelationLink();
			ElementDecl elementDecl = (ElementDecl)presentationLink.getAnchor();
			XMLSchema schema = elementDecl.getOwnerXMLSchema();
			String namespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
			PresentationArc presentationArc = (PresentationArc)((RelationLinkModel)presentations.get(i)).getLinkInformation().getArc();
			String preferredLabel = presentationArc.getPreferredLabel();
			// An arc without a preferred label passes "" so the default label is used downstream.
			if (preferredLabel == null) preferredLabel = "";
			rowOrder = addElementRows(elementDecl, namespacePrefix, preferredLabel, level+1, rowOrder, table);
			// The walk is depth-first, so each child's row is followed by the rows of all its
			// descendants before its next sibling.
			rowOrder = addPresentationRows(presentationLink, linkRole, arcRole, level+1, rowOrder, table);
		}
		return rowOrder;
	}


	/**
	 * Add rows of elements of primary schema to OverviewTab.
	 * 		Includes schemas.
	 */
	private int addPrimarySchemaRows(int level, int lRowNo, XMLSchema schema, Table table, Stack stack) {
		// The stack is never popped, so it works as a visited set for one primary schema's whole
		// traversal. A schema reached through several includes or bases is listed once.
		// populateOverview creates a new stack per primary schema, so a schema shared by two
		// primary schemas is listed under each.
		if (stack.contains(schema)) {
			return lRowNo;
		}
		// The push comes before the namespace check, so skipped core schemas are also recorded as
		// visited.
		stack.push(schema);
		int rowNo = lRowNo;
		if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
				"http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace()) || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
			return lRowNo;
		}

		String namespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
		ElementDeclList elementDecls = schema.getElementDecls();
		for (int j = 0; j < elementDecls.size(); j++) {
			ElementDecl elementDecl = elementDecls.get(j);
			// Only item and tuple declarations produce rows. Other global elements are skipped.
			if (elementDecl.isItemDecl() || elementDecl.isTupleDecl()) {
				rowNo = addElementRows(elementDecl, namespacePrefix, "", level, rowNo, table);
			}
		}

		XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
		for (int i = 0; i < includedSchemas.size(); i++) {
			XMLSchema includedSchema = (XMLSchema)includedSchemas.get(i);
			if (stack.contains(includedSchema)) continue;
			// Included and base schemas keep the same level, so their elements are not indented
			// under the including schema.
			rowNo = addPrimarySchemaRows(level, rowNo, includedSchema, table, stack);
		}

		XBRLDocumentList baseSchemas = schema.getBaseSchemas();
		for (int i = 0; i < baseSchemas.size(); i++) {
			XMLSchema baseSchema = (XMLSchema)baseSchemas.get(i);
			// Base schemas in these namespaces are skipped. This list differs from the
			// target-namespace list checked on entry.
			if ("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace()) ||
					"http://www.xbrl.org/2003/XLink".equals(baseSchema.getTargetNamespace()) || "http://www.w3.org/1999/xlink".equals(baseSchema.getTargetNamespace())) {
				continue;
			}
			if (stack.contains(baseSchema)) continue;
			rowNo = addPrimarySchemaRows(level, rowNo, baseSchema, table, stack);
		}
		return rowNo;
	}


	/**
	 * This writes a two-cell row: a bold header-style name cell and an unbordered value cell.
	 */
	private void addPropertyRow(String propName, String propValue, Table table) {
		RowList rows = table.getRows();
		Row row = createRow();
		Cell refCell = new Cell();
		refCell.setValue(propName);
		refCell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
		refCell.setType("String");
		row.add(refCell);
		refCell = new Cell();
		refCell.setValue(propValue);
		refCell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
		refCell.setType("String");
		row.add(refCell);
		rows.add(row);
	}

}
