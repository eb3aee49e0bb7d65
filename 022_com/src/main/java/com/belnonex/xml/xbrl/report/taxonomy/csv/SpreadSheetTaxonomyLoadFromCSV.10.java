package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyConstants;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.LinkRoleLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

public class SpreadSheetTaxonomyLoadFromCSV {

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(
			new DefaultErrorHandler());

	private Hashtable schemasByPrefix = null;

	private ArrayList headerColumns = null;

	private Hashtable elementCache = null;

	private Hashtable baseTable = null;

	private Hashtable arcCache = null;

	private Hashtable cache = null;

	private Hashtable lc3NameSetsByPrefix = null;

	SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();

	private void loadArcroleType(String aid, String arcroleURI,
			String cyclesallowed, String[][] usedons, String roledefinition, XMLSchema schema,
			int row) {
		try {
			// A schema holds one arcroleType per arcroleURI, so a repeated URI is reported and the
			// line is skipped.
			if (schema.getArcroleTypeByArcroleURI(arcroleURI) != null) {
				errorHandler
						.error(new SpreadSheetTaxonomyLoadException(
								"ArcroleTypes",
								row,
								-1,
								"XMLSchema already defined roleType for specified arcroleURI. Skipped the line. arcroleURI = "
										+ arcroleURI + ", systemid = "
										+ schema.getSystemId()));
				return;
			}
			
				ArcroleType atp = schema.createArcroleType();
				
				String id = aid;
				// An empty id, or one already used in this schema, is replaced by the first free
				// "AT_n", with n counting from 1. For example, if AT_1 and AT_2 are taken, the id
				// becomes AT_3. A warning records both the old and the new value.
				if(aid == null || aid.length() == 0 || schema.isIdUsed(aid)){
					String aidh = "AT_";  
					int counter = 1;
					while(true){
						id = aidh + (counter++);
						if(schema.isIdUsed(id)){
							continue;
						}else{
							break;
						}
					}
					errorHandler.warning(new SpreadSheetTaxonomyLoadException(
							"ArcroleTypes",
							row,
							-1,
							"Empty ID is set for arcroleType id attribute. arcroleURI = "
									+ arcroleURI + ", New id attribute value is set as:" + id
									+ ", old id is '" + aid + "'"));
				}
				
				atp.setId(id);
				
				atp.setArcroleURI(arcroleURI);
	
				atp.setCyclesAllowed(cyclesallowed);
				
				for (int i = 0; i < usedons.length; i++) {
					UsedOn ud = schema.createUsedOn();
					ud.setValue(usedons[i][0], usedons[i][1]);
					atp.addUsedOn(ud);
				}
				//set arcroleType definition.
				if(roledefinition != null && roledefinition.length() > 0){
					Definition def = schema.createDefinition();
					def.setValue(roledefinition);
					atp.setDefinition(def);
				}

				schema.addArcroleType(atp);
		} catch (Exception e) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
					"ArcroleTypes", row, -1, "Illegal value set. Skipped the line. arcroleURI = " + arcroleURI 
					+ ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage()));
		}
	}

	private void loadRoleTypes(Worksheet sheet, TaxonomySet tax, StyleTable st) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		
		Object patt = null;
		LinkRoleLoadColumnInfo info = new LinkRoleLoadColumnInfo();
		boolean isHeaderMode = true;
		int offset = -1;
		int columnCount = 0;
		// First pass: find the column offset from the row holding a header keyword. The second
		// pass then starts again from row 0.
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			offset = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ROLES);
			if(offset >= 0){
				break;
			}
		}
		if(offset < 0){
			errorHandler.warning(new SpreadSheetTaxonomyLoadException("RoleTypes", -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			if (isHeaderMode) {
					// Rows are read as header candidates until the status is 0. A status of -3
					// means a duplicate column and abandons the sheet; any other status keeps
					// looking.
					int headerStatus = info.parseRoleTypeHeader(row, offset, "RoleTypes", i);
					if(headerStatus == 0){
						isHeaderMode = false;
						columnCount = info.getColumnCount();
					}else if(headerStatus == -3){
						errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("RoleTypes", i + 1, -1, "Duplicate header column found. Check the sheet."));
						return;
					}
			}else{
				String[] values = readRowValues(offset, columnCount, row, table, st, "RoleTypes", i);
				if(values != null && ! info.isSkipLine(values)){
					String[] roleTypeDef = info.getRoleTypeDefintion(values);
					if(! isSkipRow(roleTypeDef)){
						String roleTypeDefColumn = roleTypeDef[0];
						String roleTypeDefId = roleTypeDef[1];
						String roleTypeDefRoleURI = roleTypeDef[2];
						if(roleTypeDefRoleURI != null && roleTypeDefRoleURI.length() != 0){
							String roleTypeDefUsedOn = roleTypeDef[3];                        
							String roleTypeDefDefinition = roleTypeDef[4];            
							String roleTypeDefDefinedSchemaSysid = roleTypeDef[5];    
							String[][] usedOns = parseUsedOn(roleTypeDefUsedOn, "RoleTypes", i, offset + info.getUsedOnColPos() + 1);
							// The systemid cell may list several whitespace-separated systemids,
							// and the roleType is added to each of those schemas.
							final StringTokenizer tocken = new StringTokenizer(roleTypeDefDefinedSchemaSysid);
							if(! tocken.hasMoreTokens()){
								errorHandler.error(new SpreadSheetTaxonomyLoadException("RoleTypes", i + 1, offset + info.getDefinedSchemaSysidColPos() + 1, 
										"No systemid is set for 'Defined Schema Systemid'. Skip processing the line."));
								// This skips the whole row, not just one token.
								continue;
							}
							
							
							while(tocken.hasMoreTokens()){
								String systemid = tocken.nextToken();
								XMLSchema findSchema = findSchemaBySystemId(systemid);
								if(findSchema == null){
									// An unknown systemid gets a placeholder schema with a
									// temporary namespace. Its prefix is missing_xsd_N, with N the
									// first value from 0 not yet in schemasByPrefix. It is
									// registered by prefix and added as a primary schema.
									String tns = "http://www.temporary.com/MISSING/" + systemid;
									String prefixHeader = "missing_xsd_";
									int counter = 0;
									Object prevSchema = schemasByPrefix.get(prefixHeader + counter);
									while(prevSchema != null){
										counter++;
										prevSchema = schemasByPrefix.get(prefixHeader + counter);
									}
									errorHandler.error(
												new SpreadSheetTaxonomyLoadException(
														"RoleTypes",
														i + 1,
														offset + info.getDefinedSchemaSysidColPos() + 1,
														"XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. "
														+ "Please specify more details. "
														+ "Temporary target namespace = " + tns
														+ ",  systemid = " + systemid));
									findSchema = tax.createXMLSchema();
									try {
										findSchema.setSystemId(systemid);
									} catch (XBRLDataException e) {
										errorHandler.error(
												new SpreadSheetTaxonomyLoadException(
														"RoleTypes",
														i + 1,
														offset + info.getDefinedSchemaSysidColPos() + 1,
														"Invalid systemid is found. Skip putting systemid. systemid=" + systemid));
										// This skips only this systemid; the remaining tokens of
										// the row are still processed.
										continue;
									}
									findSchema.setTargetNamespace(tns);
									findSchema.putNamespacePrefix(tns, prefixHeader + counter);
									schemasByPrefix.put(prefixHeader + counter, findSchema);
									tax.addPrimarySchema(findSchema);
								}
								addRoleType(roleTypeDefId, roleTypeDefRoleURI,
										usedOns, roleTypeDefDefinition,
										findSchema, i + 1);
							}
								
						}else{
							errorHandler.error(
									new SpreadSheetTaxonomyLoadException(
											"RoleTypes",
											i + 1,
											offset + info.getRoleURIColPos() + 1,
											"Empty string is set for roleURI. Skip processing the line."));
							
						}
					}
				}
				
			}
		}
		// Reached when no row ever completed the header.
		if(isHeaderMode){
			errorHandler.error(new SpreadSheetTaxonomyLoadException("RoleTypes", -1, -1, "Could not find header line. Check the sheet."));
			return;
		}
	}

	private void addRoleType(String roleTypeDefId, String roleTypeDefRoleURI,
			String[][] usedOns, String roleTypeDefDefinition, XMLSchema schema, int i) {
		try {
			// A schema holds one roleType per roleURI, so a repeated URI is reported and the line
			// is skipped.
			if (schema.getRoleTypeByRoleURI(roleTypeDefRoleURI) != null) {
				errorHandler
						.error(new SpreadSheetTaxonomyLoadException(
								"RoleTypes",
								i,
								-1,
								"XMLSchema already defined roleType for specified roleURI. Skipped the line. roleURI = "
										+ roleTypeDefRoleURI + ", systemid = "
										+ schema.getSystemId()));
				return;
			}
			
				RoleType rl = schema.createRoleType();
				
				String id = roleTypeDefId;
				// Same id rule as for arcroleTypes, using "RT_n" with n from 1.
				if(id == null || id.length() == 0 || schema.isIdUsed(id)){
					String tmpid = "RT_";  
					int counter = 1;
					while(true){
						id = tmpid + (counter++);
						if(schema.isIdUsed(id)){
							continue;
						}else{
							break;
						}
					}
					errorHandler.warning(new SpreadSheetTaxonomyLoadException(
							"RoleTypes",
							i,
							-1,
							"Empty ID is set for RoleType id attribute. roleURI = "
									+ roleTypeDefRoleURI + ", New id attribute value is set as:" + id
									+ ", old id is '" + roleTypeDefId + "'"));
				}
				
				rl.setId(id);
				
				rl.setRoleURI(roleTypeDefRoleURI);
				
				for (int j = 0; j < usedOns.length; j++) { 
					
					UsedOn ud = schema.createUsedOn();
					ud.setValue(usedOns[j][0], usedOns[j][1]);
					
					// remember roles that are used on label links
					if("label".equals(usedOns[j][1]) && "http://www.xbrl.org/2003/linkbase".equals(usedOns[j][0])){
						this.headerColumns.add(roleTypeDefRoleURI);
					}
					rl.addUsedOn(ud);
					
				}
				//set roleType definition.
				if(roleTypeDefDefinition != null && roleTypeDefDefinition.length() > 0){
					Definition def = schema.createDefinition();
					def.setValue(roleTypeDefDefinition);
					rl.setDefinition(def);
				}
				schema.addRoleType(rl);
		} catch (Exception e) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
					"RoleTypes", i, -1, "Illegal value set. Skipped the line. arcroleURI = " + roleTypeDefRoleURI 
					+ ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage()));
		}
	}
	
	/**
	 * Returns 0 when there is no cell, no style id or no matching style.
	 */
	private int getIndentLevel(Row row, StyleTable st, int offset){
		Cell cell = getCellAt(row, offset);
		if(cell == null){
			return 0;
		}
		String styleid = cell.getStyleID();
		if(styleid == null || styleid.length() == 0){
			return 0;
		}
		Style style = st.getStyle(styleid);
		if(style == null){
			return 0;
		}
		int indent = style.gethIndent();
		return indent;
	}
	
	// Finds the cell covering the given zero-based column, honouring explicit indexes and merged cells.
	private Cell getCellAt(Row row, int index) {
		int dcount = 0;
		for (int i = 0; i < row.size(); i++) {
			Cell cell = row.get(i);
			// Explicit cell indexes are one-based, and a gap moves the running position forward.
			// For example, a first cell with index 3 sits at zero-based column 2.
			int cellIndex = cell.getIndex() - 1;
			if (cellIndex > dcount) {
				dcount = cellIndex;
			}
			if (dcount == index) {
				return cell;
			}
			dcount++;
			int mergeAcross = cell.getMergeAcross();
			// A merged cell also covers the following columns. A cell at column 1 with MergeAcross
			// 2 is returned for columns 1, 2 and 3.
			if (mergeAcross > 0) {
				for (int j = 0; j < mergeAcross; j++) {
					if (dcount++ == index) {
						return cell;
					}
				}
			}
		}
		return null;
	}

	
	private void loadDefinitionLinkbase(Worksheet sheet, TaxonomySet tax, StyleTable st) {
		
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		
		final String sheetName = sheet.getName();

		String role = "";
		ArrayList presentatinRelList = new ArrayList();
		Stack ancesters = new Stack();
		int roleIndex = 1;

		int rowNumber = 0;
		
		RelationLinkLoadColumnInfo info = new RelationLinkLoadColumnInfo();
		// Thirteen columns are read until a header gives the real count, so LinkRole rows can be
		// recognised before any header.
		int columnCount = 13;

		int offset = -1;
		String[] kws = {"LinkRole"};
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			offset = findMatchingColumn(row, kws);
			if(offset >= 0){
				break;
			}
		}
		if(offset < 0){
			errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		
		boolean isHeaderMode = true;
		boolean isLinkRoleMode = false;
		String[] values = null;
		
		
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			rowNumber++;
			int index = row.getIndex();
			// Stored rows can be sparse, so rowNumber follows the explicit one-based row index
			// used in messages. For example, a third stored row with index 10 is reported as row
			// 10.
			if(rowNumber < index){
				rowNumber = index;
			}
			
			values = readRowValues(offset, columnCount, row, table, st, "Definition Link", i);
			if(values == null || info.isSkipLine(values)){
				continue;
			}
			
			// A LinkRole row starts a new extended link role and resets the relation list, the
			// indent chain and the header info. If the previous LinkRole never got a header, that
			// is reported first.
			if("LinkRole".equals(values[0])){
				if(isLinkRoleMode){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, "No header found for an extended link role. Check the header line. role: " + role));
				}
				
				role = values[1];
                presentatinRelList.clear();
                ancesters.clear();
                roleIndex = 1;
                info.clear();
                isHeaderMode = true;
                isLinkRoleMode = true;
				continue;
			}
			
			if(isHeaderMode){
				
				int headerStatus = info.parseDefinitionLinkHeader(row, offset, sheetName, i);
				if(headerStatus == 0){
					isHeaderMode = false;
					isLinkRoleMode = false;
					columnCount = info.getColumnCount();
				}else if(headerStatus == -3){
					// Unlike the RoleTypes sheet, the loop does not return here.
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, "Duplicate header column found. Check the sheet."));
				}
				
			}else{
				
				String[] definitionLinkValues = info.getDefinitionLinkDefintion(values);
				
				if(isSkipRow(definitionLinkValues)){
					continue;
				}
				
				String prefix = definitionLinkValues[0];
				String elementName = definitionLinkValues[1].trim();
				
				XMLSchema schema = findSchema(prefix, sheetName, rowNumber);
				if(schema == null){
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(
									sheetName,
									rowNumber,
									offset + info.getPrefixColPos() + 1,
									"Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = "
											+ prefix));
					continue;
				}
				
				if(loadOption.isLC3NameConversion()){
					// The schema is found with the prefix as written, and only the local name is
					// converted.
					elementName = toLC3Name(prefix, elementName);
				}
				
				ElementDecl elem = findElementDecl(schema, elementName ,sheetName, rowNumber);

				if(elem == null){
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(
									sheetName,
									rowNumber,
									offset + info.getNameColPos() + 1,
									"Undefined local name is set. Check Concept definition. Skip processing this line. parent = "
											+ elementName));
					continue;
				}
				
				ElementDecl parent = null;
				boolean isOrderOne = true;
				
				parent = resolveQNameElementDecl(definitionLinkValues[6], sheetName, rowNumber,
						offset + info.getParentColPos() + 1);
					
					
				String orderText = definitionLinkValues[3];
				// A missing or non-numeric order stays 0 and so still counts as order one.
				int order = 0;
				try {
					order = Integer.parseInt(orderText);
				}catch (Exception e) {
					//ignore
				}
				if(order > 1){
					isOrderOne = false;
				}
				
				
				int indent = getIndentLevel(row, st, offset + info.getNameColPos());
				// ancesters holds the chain of elements by indent depth, with index 0 at depth 0.
				if(indent > 0){
					if(ancesters.size() < indent){
						// Indented deeper than the known chain with no parent column: the row is
						// reported, becomes a new root and gets no arc.
						if(parent == null){
							errorHandler.error(new SpreadSheetTaxonomyLoadException(
								sheetName,
								rowNumber,
								-1,
								"Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
							ancesters.clear();
							ancesters.push(elem);
							continue;
						}else{
							ancesters.push(elem);
						}
					}else{
						// The element at depth indent-1 is the indent parent. It is used only when
						// the parent column did not resolve. The chain is then cut to indent
						// entries before this element is pushed. For example, [A,B,C] at indent 1
						// gives parent A and chain [A, elem].
						ElementDecl indentParent = (ElementDecl)ancesters.get(indent - 1);
						//if parent is specified but could not find appropriate parent, try to get parent by indent.
						if(parent == null){
							if(loadOption.isOutputDetailedWarning()){
								errorHandler.warning(new SpreadSheetTaxonomyLoadException(
										sheetName,
										rowNumber,
										-1,
										"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent."));
							}
							parent = indentParent;
							isOrderOne = (indent == 1) ? true : false;
						}
						while(ancesters.size() > indent){
							ancesters.pop();
						}
						ancesters.push(elem);
					}
				}else{
					// Indent 0 makes this element the only entry in the chain. An arc is still
					// added if the parent column resolved.
					ancesters.clear();
					ancesters.push(elem);
				}
						
				
				
				if(parent != null){
					
					
					//check order attribute
					String orderStr = definitionLinkValues[4];
					// -1 together with isOrderSet false tells the callee to choose the order
					// itself.
					double dorder = -1.0;
					boolean isOrderSet = false;
					if(orderStr != null && orderStr.length() > 0){
						try{
							dorder = Double.parseDouble(orderStr);
							isOrderSet = true;
						}catch (Exception e) {
							//do nothing
						}
					}
					if(isOrderSet == false){
						if(loadOption.isOutputDetailedWarning()){
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, offset + info.getOrderColPos() + 1, "Could not get appropriate order value. Check or put the order value. Put order value automatically."));
						}
					}
					
					
					//check Priority attribute
					String toprorityStr = definitionLinkValues[5];
					// -1 together with isPrioritySet false tells the callee to choose the priority
					// itself.
					int priorityInt = -1;
					boolean isPrioritySet = false;
					if(toprorityStr != null && toprorityStr.length() > 0){
						try{
							priorityInt = Integer.parseInt(toprorityStr);
							isPrioritySet = true;
						}catch (Exception e) {
							//do nothing
						}
					}
					
					if(isPrioritySet == false){
						if(loadOption.isOutputDetailedWarning()){
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, offset + info.getPriroityColPos() + 1, "Could not get appropriate priority value. Check or put the priority value. Put priority value automatically."));
						}
					}
					
					String arcrleURI = definitionLinkValues[7];
					if(arcrleURI == null || arcrleURI.length() == 0){
						if(loadOption.isOutputDetailedWarning()){
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, offset + info.getArcroleColPos() + 1, "Empty arcorle value is specified. Check or put the appropriate value. Set the value as general-special."));
						}
						// An empty arcrole defaults to general-special.
						arcrleURI = "http://www.xbrl.org/2003/arcrole/general-special";
					}
					addDefinitionRelationship(schema, role, parent, elem,
							arcrleURI, isOrderSet, dorder,
							isPrioritySet, priorityInt,
							definitionLinkValues[8],
							definitionLinkValues[9],
							definitionLinkValues[10],
							definitionLinkValues[11],
							definitionLinkValues[12],
	                        isOrderOne, presentatinRelList, sheetName, rowNumber, info, tax, offset);
				}
			}
		}
		
		// This covers a final LinkRole, or the whole sheet, that never reached a header row.
		if(isHeaderMode){
			errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, "No header found for an extended link role. Check the header line. role: " + role));
			return;
		}
	}

}
