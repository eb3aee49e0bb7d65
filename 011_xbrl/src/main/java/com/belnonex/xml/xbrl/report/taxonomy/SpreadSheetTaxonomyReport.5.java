package com.belnonex.xml.xbrl.report.taxonomy;

import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

/**
 * Builds spreadsheet worksheets that describe a taxonomy set, such as its role types and its
 * definition and presentation link trees.
 */
public class SpreadSheetTaxonomyReport {

	private TaxonomySetAccessSupport taxonomySetAccess = null;
	private XMLServiceManager xmlServiceManager = new XMLServiceManager();
	private String reportTitle = null;
	private String created = null;
	private String company = null;
	private String defaultLanguage = "en"; 		
	private String labelRole = "http://www.xbrl.org/2003/role/label";
	private SpreadSheetTaxonomyReportErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
	private SpreadSheetTaxonomyReportOption reportOption = null;
	private OverviewReportColumnListController columnListController = null;
	private boolean enabled = false;
	private String baseUri = null;
	
	// Writes one row per role type of the schema and of its included and base schemas,
	// skipping the XBRL core schemas; returns the next row number.
	private int addSchemaRoleRows(int count, Table table, XMLSchema ownerXMLSchema, HashSet processedSchemas) {
		// processedSchemas stops schemas reached through several include or base paths from being
		// listed twice, and ends recursion on cyclic references.
		if (processedSchemas.contains(ownerXMLSchema)) {
			return count;
		}
		// The schema is marked before the core-namespace check, so core schemas are also recorded
		// and never visited again through another include or base path.
		processedSchemas.add(ownerXMLSchema);
		if ("http://www.xbrl.org/2003/instance".equals(ownerXMLSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(ownerXMLSchema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(ownerXMLSchema.getTargetNamespace()) || "http://xbrl.org/2006/xbrldi".equals(ownerXMLSchema.getTargetNamespace())) {
			return count;
		}
		int totalColumns = 7;
		
		Style[] rowStyle = {
			Constants.STYLE_NOBORDER_NUM_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_WRAP_CELL
		};
		String[] rowDataTypes = {
			"Number",
			"String",
			"String",
			"String",
			"String",
			"String",
			"String"
		};
		String[] rowDatas = new String[totalColumns];
		
		RoleTypeList roleTypeList = ownerXMLSchema.getRoleTypes();
		for (int i = 0; i < roleTypeList.size(); i++) {
			RoleType roleType = roleTypeList.get(i);
			// count is the running row number shared across recursive calls. The value returned is
			// the number for the next row.
			rowDatas[0] = String.valueOf(count++);
			rowDatas[1] = roleType.getId();
			rowDatas[2] = roleType.getRoleURI();

			String s = "";
			UsedOnList usedOnList = roleType.getUsedOns();
			for (int j = 0; j < usedOnList.size(); j++) {
				UsedOn usedOn = usedOnList.get(j);
				String prefix = ownerXMLSchema.getNamespacePrefix(usedOn.getNamespaceURI());
				// When the owner schema declares no prefix for the namespace, a default prefix is
				// used instead.
				if (prefix == null && usedOn.getNamespaceURI() != null)
					prefix = XBRLStringManager.getDefaultPrefix((short) 2, usedOn.getNamespaceURI());
				if (prefix!= null && prefix.length() > 0)
					prefix = prefix + ":";
				String qname = prefix + usedOn.getLocalName();
				// Each qualified name is followed by a space, so a non-empty cell ends with a
				// trailing space.
				s += qname + ' ';
			}
			rowDatas[3] = s;
			Definition definition = roleType.getDefinition();
			s = "";
			if (definition != null)
				s = definition.getValue();
			rowDatas[4] = s;
			rowDatas[5] = TaxonomySetAccessSupport.getRelativeId(ownerXMLSchema.getSystemId(), baseUri);
			rowDatas[6] = describeRoleType(roleType);
			addRow(rowStyle, rowDatas, rowDataTypes, table);
		}
		XBRLDocumentList includedSchemas = ownerXMLSchema.getIncludedSchemas();
		for (int i = 0; i < includedSchemas.size(); i++) {
			XMLSchema includedSchema = (XMLSchema) includedSchemas.get(i);
			if (!processedSchemas.contains(includedSchema))
				count = addSchemaRoleRows(count, table, includedSchema, processedSchemas);
		}
		XBRLDocumentList baseSchemas = ownerXMLSchema.getBaseSchemas();
		for (int i = 0; i < baseSchemas.size(); i++) {
			XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
			// Base schemas are filtered by a different namespace list from the one above, which
			// adds the two XLink namespaces.
			if ("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/XLink".equals(baseSchema.getTargetNamespace()) || "http://www.w3.org/1999/xlink".equals(baseSchema.getTargetNamespace()))
				continue;
			if (!processedSchemas.contains(baseSchema))
				count = addSchemaRoleRows(count, table, baseSchema, processedSchemas);
		}
		return count;
	}
	/**
	 * Returns the name of sheet.
	 * Truncates the name if it is longer than 31 characters and numbers it
	 * when it is already in the given set; the result is added to the set.
	 * @param name the original name
	 * @param existingSet the names already used
	 * @return the name of sheet
	 */
	private String uniqueSheetName(String name, HashSet existingSet) {
		String newName = null;
		// Longer names keep their first 28 characters and add "...", giving exactly 31 characters.
		if (name.length() > 31) {
			newName = name.substring(0, 28) + "...";
		} else {
			newName = name;
		}
		if (existingSet.contains(newName)) {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(3);
			for (int count = 1; count < 1000; count++) {
				if (name.length() > 29) {
					// For names over 29 characters the first 28 are kept and a three-digit counter
					// is appended, for example "…001". Shorter names get the counter after the
					// full name, so "Definition Link - abc" becomes "Definition Link - abc001".
					// The counter is always built from the original name, not from the truncated
					// one.
					newName = name.substring(0, 28) + nf.format(count);
				} else {
					newName = name + nf.format(count);
				}
				if (!existingSet.contains(newName)) {
					existingSet.add(newName);
					return newName;
				}
			}
			// If 001 through 999 are all taken, the 999 candidate is returned without being added
			// to the set.
			return newName;
		}
		existingSet.add(newName);
		return newName;
	}
	
	/**
	 * Adds one definition-link sheet per extended link role. In summary mode only the headers are
	 * written, without the link trees.
	 */
	private void addDefinitionSheets(WorksheetList worksheets, boolean isSummary) {
		Worksheet worksheet = null;
		Table table = null;
		String linkRole;
		String definition;

		boolean[] isIndividualStyles = null;
		
		Style[] style = columnHeadStyles();
		String[] data = columnHeaders();
				
		Style[] column = cellStyles();
		String[] width = columnWidths();
		
		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		List roleList = taxonomySetAccess.getExtendedLinkRoles((short) 3);
		// A summary with no roles still produces one sheet, holding only the header.
		if (isSummary && roleList.size() == 0) {
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			fillDefinitionSheet(worksheet, isSummary);
			return;
		}
		boolean oneArc = roleList.size() == 1;
		HashSet existingWorksheetName = new HashSet();
		for (int i=0; i<roleList.size(); i++) {
			linkRole = (String)roleList.get(i);
			// A role without a definition is shown as an empty string.
			definition = XWandUtils.getDefinition(taxonomySet, linkRole) == null ? "" : XWandUtils.getDefinition(taxonomySet, linkRole).getValue();
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			String sheetName = TaxonomySetAccessSupport.getShortId(linkRole);
			// A single role gets the plain sheet name. With several roles the short role id is
			// appended and made unique within this call.
			if (oneArc) {
				sheetName = "Definition Link";
			} else {
				sheetName = uniqueSheetName("Definition Link" + " - " + sheetName, existingWorksheetName);
			}
			worksheet.setName(sheetName);
			table = worksheet.getTable();

			if (!reportOption.outputExtendedLinkRoleInRelationLink()){
				writeLinkRoleRow(linkRole,table);
				writeDefinitionRow(definition,table);
			}
			addRow(style, data, "String", table);
			if (!isSummary) {
				LinkList rootLinks;
				rootLinks = taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
								linkRole, 
								null); 
				for (int j = 0; j < rootLinks.size(); j++) {
					// Each root starts at depth 0 with no parent and a fresh stack and set.
					writeDefinitionTree((DefinitionLink)rootLinks.get(j), null, "", linkRole, definition, 0 ,"", table,new Stack(),new HashSet());
				}
			}
			
			XMLSpreadSheetDataManager.addColumn(column, width, table);
			// With role columns in each row, the link-role and definition rows above the header
			// are not written. The header moves from row 3 to row 1, and the filter and frozen
			// rows shift by 2 to match.
			int offset = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
			WorksheetOptions worksheetOptions = worksheet.getWorksheetOptions();
			worksheetOptions.setSplitVertical(2);
			worksheet.createAutoFilter().setWindowLocation(3 - offset, 3 - offset, 1, data.length);
			worksheetOptions.setSplitHorizontal(3 - offset);
		}
	}

	/**
	 * Writes every definition-link role into one sheet named "Definition Link".
	 */
	private void fillDefinitionSheet(Worksheet worksheet, boolean isSummary) {
		worksheet.setName("Definition Link");
		Table table = worksheet.getTable();
		
		Style[] style = columnHeadStyles();
		String[] data = columnHeaders();
				
		Style[] column = cellStyles();
		String[] width = columnWidths();
		
		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		List roleList = taxonomySetAccess.getExtendedLinkRoles((short) 3);
		if (isSummary && roleList.size() == 0) {
			writeLinkRoleRow("",table);
			addRow(style, data, "String", table);
		}
		for (int i=0; i<roleList.size(); i++) {
			String linkRole = (String)roleList.get(i);
			String definition = XWandUtils.getDefinition(taxonomySet, linkRole) == null ? "" : XWandUtils.getDefinition(taxonomySet, linkRole).getValue();
			if (!reportOption.outputExtendedLinkRoleInRelationLink()){
				writeLinkRoleRow(linkRole,table);
				writeDefinitionRow(definition,table);
				// With role columns, the header is written once before the first role. Without
				// them, each role gets its own role, definition and header rows.
				addRow(style, data, "String", table);
			}else if (i ==0) {
				addRow(style, data, "String", table);
			}
			if (!isSummary) {
				LinkList rootLinks;
				rootLinks = taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
								linkRole, 
								null); 
				for (int j = 0; j < rootLinks.size(); j++) {
					writeDefinitionTree((DefinitionLink)rootLinks.get(j), null, "", linkRole, definition, 0 ,"", table,new Stack(),new HashSet());
				}
			}
			
			// Blank rows separate the per-role blocks. They are needed only when the roles are
			// written as separate rows.
			if (!reportOption.outputExtendedLinkRoleInRelationLink())
				addBlankRows(table);
		}
		
		XMLSpreadSheetDataManager.addColumn(column, width, table);
		int offset = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
		WorksheetOptions worksheetOptions = worksheet.getWorksheetOptions();
		worksheetOptions.setSplitVertical(2 + offset);
		// When several roles are written with their own role rows, the header repeats for each
		// role. The autofilter and horizontal split are then set only when there is a single
		// header row.
		if (roleList.size() == 1 || reportOption.outputExtendedLinkRoleInRelationLink()) {
			worksheet.createAutoFilter().setWindowLocation(3 - offset, 3 - offset, 1, data.length);
			worksheetOptions.setSplitHorizontal(3 - offset);
		}
	}
	
	private Style[] columnHeadStyles() {
		Style[] style = {
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,			
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD
		};

		// All sixteen-entry column arrays must keep the same order and length. When the role and
		// definition columns are not output, the first two entries are dropped from each of them.
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			style = copyStyleRange(style,2,style.length);
		}

		return style;
	}
	
	private String[] columnHeaders() {
		String[] data ={
				"extended link role",
				"definition",			
				"prefix",
				"name",
				"label",
				"depth",
				"order",
				"priority",
				"parent",
				"arcrole",	
				"targetRole",
				"usable",
				"closed",
				"contextElement",
				"systemid",
				"comment"
		};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			data = copyStringRange(data,2,data.length);
		}
		return data;
	}

	private Style[] cellStyles() {
		Style[] style = {
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,			
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,	
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL
		};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			style = copyStyleRange(style,2,style.length);
		}

		return style;
	}
	
	private String[] columnWidths() {
		String[] width = {
				"180",
				"180",			
				"51",
				"229.5",
				"292.5",
				"33",
				"33",
				"39.75",
				"60",
				"230.25",
				"260",
				"65",
				"65",
				"80",
				"180",
				"230.75"
		};

		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			width = copyStringRange(width,2,width.length);
		}

		return width;
	}
	
	/**
	 * Depth and priority use the integer number style, and order uses the decimal one. The types
	 * in columnTypes() must mark the same three columns as "Number".
	 */
	private Style[] valueStyles() {
		Style[] valueStyle = {
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,			
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_NUM_CELL,
				Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
				Constants.STYLE_NOBORDER_NUM_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,			
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_WRAP_CELL
		};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			valueStyle = copyStyleRange(valueStyle,2,valueStyle.length);
		}

		return valueStyle;
	}
	
	private String[] columnTypes() {
		String[] typeAttrs ={
				"String",
				"String",			
				"String",
				"String",
				"String",
				"Number",
				"Number",
				"Number",
				"String",
				"String",
				"String",
				"String",
				"String",
				"String",
				"String",
				"String"
				};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			typeAttrs = copyStringRange(typeAttrs,2,typeAttrs.length);
		}

		return typeAttrs;
	}
	
	/**
	 * Writes one row for a definition link. The element name is indented by its depth, and the arc
	 * details come from the relation model.
	 */
	private void addDefinitionLinkRow(DefinitionLink link, RelationLinkModel relationModel, int depth, String parentName, String extLinkRole, String extLinkDefinition, String systemId, Table table) {
		int offsetColumn = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
		// The array has 14 slots, or 16 with the role and definition columns. This matches the
		// length of the header, style and type arrays after trimming.
		String[] data = new String[13 + offsetColumn + 1];
		
		Style[] valueStyle = valueStyles();
				
		String[] typeAttrs = columnTypes();
		
		ElementDecl elementDecl = (ElementDecl)link.getAnchor();
		XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();
		if (reportOption.outputExtendedLinkRoleInRelationLink()) {
			data[0] = extLinkRole;
			data[1] = extLinkDefinition;
		}

		data[0+offsetColumn] = ownerXMLSchema.getNamespacePrefix(ownerXMLSchema.getTargetNamespace());
		// valueStyles() builds a new array on each call, so replacing the name column's style with
		// an indented one affects only this row.
		valueStyle[1+offsetColumn] = getIndentedStyle(valueStyle[1+offsetColumn],depth);
		data[1+offsetColumn] = elementDecl.getName();
		data[2+offsetColumn] = TaxonomySetAccessSupport.getLabel(elementDecl, defaultLanguage, "http://www.xbrl.org/2003/role/label", reportOption.isLanguageCodeCaseSensitive());
		// Falls back to a label of any role when the standard label is missing or empty.
		if (data[2+offsetColumn] == null || data[2+offsetColumn].length() == 0)
			data[2+offsetColumn] = TaxonomySetAccessSupport.getLabel(elementDecl, defaultLanguage,null, reportOption.isLanguageCodeCaseSensitive());
		data[3+offsetColumn] = String.valueOf(depth);
		data[6+offsetColumn] = parentName;

		// A null relation model marks a root element. It has no arc, so the order, priority, arc
		// and comment columns stay blank.
		if (relationModel == null) {
			data[4+offsetColumn] = "";
			data[5+offsetColumn] = "";
			data[7+offsetColumn] = "";
			data[8+offsetColumn] = "";
			data[9+offsetColumn] = "";
			data[10+offsetColumn] = "";
			data[11+offsetColumn] = "";
			data[12+offsetColumn] = "";
			data[13+offsetColumn] = "";
		} else {
			DefinitionArc arc = (DefinitionArc)relationModel.getLinkInformation().getArc();
			data[4+offsetColumn] = Double.toString(arc.getOrder());
			data[5+offsetColumn] = Integer.toString(arc.getPriority());
			data[7+offsetColumn] = arc.getArcrole();
			String targetRole = "";
			String usable = "";
			String closed = "";
			String contextElement = "";
			UserAttrList userAttrs = arc.getUserAttrs();
			for (int i = 0; i < userAttrs.getLength(); i++) {
				String userAttrUri = userAttrs.getNamespaceURI(i);
				String userAttrLocalName = userAttrs.getLocalName(i);
				// Only attributes in the xbrldt namespace are read. If the same local name appears
				// twice, the later value wins.
				if (userAttrUri.equals("http://xbrl.org/2005/xbrldt")) {
					if ("targetRole".equals(userAttrLocalName)) {
						targetRole = userAttrs.getValue(i);
					} else if ("usable".equals(userAttrLocalName)) {
						usable = userAttrs.getValue(i);
					} else if ("closed".equals(userAttrLocalName)) {
						closed = userAttrs.getValue(i);
					} else if ("contextElement".equals(userAttrLocalName)) {
						contextElement = userAttrs.getValue(i);
					}
				}
			}
			data[8+offsetColumn] = targetRole;
			data[9+offsetColumn] = usable;
			data[10+offsetColumn] = closed;
			data[11+offsetColumn] = contextElement;
			data[12+offsetColumn] = TaxonomySetAccessSupport.getRelativeId(systemId, baseUri);
			data[13+offsetColumn] = describeLinkModel(relationModel);
		}
		
		addRow(valueStyle, data, typeAttrs, table);
	}
	
	/**
	 * Adds one presentation-link sheet per extended link role. It follows the same naming, header
	 * and freezing rules as the definition sheets.
	 */
	private void addPresentationSheets(WorksheetList worksheets, boolean isSummary) {
		Worksheet worksheet = null;
		Table table = null;
		String linkRole;
		String definition;
		
		boolean offsetColumnFlag = reportOption.outputExtendedLinkRoleInRelationLink();
		
		boolean[] isIndividualStyles = null;
		
		Style[] style = presentationHeadStyles();
		String[] data = presentationHeaders();
		
		Style[] column = presentationBodyStyles();
		String[] width = presentationColumnWidths();
		
		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		List roleList = taxonomySetAccess.getExtendedLinkRoles((short) 1);
		if (isSummary && roleList.size() == 0) {
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			fillPresentationSheet(worksheet, isSummary);
			return;
		}
		boolean oneArc = roleList.size() == 1;
		HashSet existingWorksheetName = new HashSet();
		for (int i=0; i<roleList.size(); i++) {
			linkRole = (String)roleList.get(i);
			definition = XWandUtils.getDefinition(taxonomySet, linkRole) == null ? "" : XWandUtils.getDefinition(taxonomySet, linkRole).getValue();
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			String sheetName = TaxonomySetAccessSupport.getShortId(linkRole);
			if (oneArc) {
				sheetName = "Presentation Link";
			} else {
				sheetName = uniqueSheetName("Presentation Link" + " - " + sheetName, existingWorksheetName);
			}
			worksheet.setName(sheetName);
			table = worksheet.getTable();

			if (!offsetColumnFlag){
				writeLinkRoleRow(linkRole,table);
				writeDefinitionRow(definition,table);
			}
			addRow(style, data, "String", table);
			if (!isSummary) {
				LinkList rootLinks;
				rootLinks = taxonomySet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
								linkRole, 
								null);
				for (int j = 0; j < rootLinks.size(); j++) {
					writePresentationTree((PresentationLink)rootLinks.get(j), null, "", linkRole, definition, 0 ,"", table,new Stack(),new HashSet());
				}
			}
			XMLSpreadSheetDataManager.addColumn(column, width, table);
			int offset = offsetColumnFlag ? 2 : 0;
			WorksheetOptions worksheetOptions = worksheet.getWorksheetOptions();
			// Freezes two columns, plus the two role columns when they are output.
			worksheetOptions.setSplitVertical(2 + offset);
			worksheet.createAutoFilter().setWindowLocation(3 - offset, 3 - offset, 1, data.length);
			worksheetOptions.setSplitHorizontal(3 - offset);
		}
	}

}
