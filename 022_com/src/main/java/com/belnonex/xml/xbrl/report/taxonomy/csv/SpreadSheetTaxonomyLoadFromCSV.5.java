package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.OverviewLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This is helper class which helps to store the information on the spread sheet into a taxonomy set.
 */
public class SpreadSheetTaxonomyLoadFromCSV  {

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));
	private Hashtable schemasByPrefix = null;
	/**
	 * Work area for parsed header columns
	 */
	private ArrayList headerColumns = null;

	private Hashtable elementCache = null;
	private Hashtable baseTable = null;
	private Hashtable arcCache = null;
	//reference locators per link, keyed by ElementDecl
	private Hashtable locatorsByLink = null;
	//label locators per link, keyed by ElementDecl
	private Hashtable hypercubeTable = null;
	private Hashtable cache = null;
	/**
	 * LC3 naming maps by prefix. Key of each map = original element name, value = LC3 name.
	 */
	private Hashtable lc3NameMapsByPrefix = null;
	/**
	 * LC3 name sets by prefix, used to check duplication of created LC3 names.
	 * New LC3 name is created under the consideration of this set's value.
	 */
	private Hashtable lc3NameSetsByPrefix = null;
	/**
	 * This table holds label linkbases by XMLSchema.
	 * Value, table of Linkbase by language.
	 */
	private Hashtable labelTablesBySchema = null;
	private LabelLC3Converter lc3Converter = new LabelLC3Converter();
	SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();

	DefaultValueResolver valueResolver = new DefaultValueOptionModel();
	
	


	/**
	 * Load Overview information.
	 * @param overviewSheet Overview worksheet.
	 * @param set Taxonomy Set data model.
	 * @param sst Style table used when reading cell values
	 */
	private void loadOverviewSheet(Worksheet overviewSheet, TaxonomySet set, StyleTable sst) {
		Table table = overviewSheet.getTable();
		RowList rlist =  table.getRows();

		OverviewLoadColumnInfo spreadSheetFormat = new OverviewLoadColumnInfo();
		LabelLink labLink = set.getLabelLink();
		ReferenceLink refLink = set.getReferenceLink();

		String sheetName = overviewSheet.getName();

		int rowNumOfDoc = 0;	//index newly assigned to a row if it is not registered on element ss:index
		Row nextRow = null;
		Row headerRow = null;	//first row of a header candidate

		// Number of columns the parsed header defines. Data rows are read with this width, counted
		// from startColumnIndex.
		int headerColNum = 0;
		boolean headerDone = false;

		// Column where the sheet content starts. It is found by a first pass over all rows looking
		// for a "List View" or "LinkRole" cell, and every later column position is relative to it.
		int startColumnIndex = -1;
		String[] searchHeader = { "List View", "LinkRole" };
		for (int r = 0; r < rlist.size(); r++) {
			//get list row
			Row row = rlist.get(r);
			startColumnIndex = findMatchingColumn(row, searchHeader);
			if (startColumnIndex >= 0) {
				break;
			}
		}
		// If no row holds either marker, the sheet is left alone with a warning. Nothing is
		// created for it, not even the instance schema.
		if (startColumnIndex < 0) {
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
							-1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.");
			errorHandler.warning(ex);
			return;
		}
		
		//create Instance base schema
		XMLSchema instanceSchema = set.createXMLSchema("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd", "http://www.xbrl.org/2003/instance");
				
		HashSet schemaSet = new HashSet();
		for (int r = 0; r < rlist.size(); r++) {
			//get list row
			nextRow = rlist.get(r);
			
			//hold document row number if it is not set.
			rowNumOfDoc++;
			// Rows may carry an explicit index that jumps ahead, so the counter follows it and
			// keeps counting from there. Example: rows with indices 1, 2 and 5 give 1, 2 and 5,
			// and a next row without a larger index gets 6. rowNumOfDoc is what many messages
			// report as the row.
			if (rowNumOfDoc < nextRow.getIndex()) {
				rowNumOfDoc = nextRow.getIndex();
			}

			//the cell at the start column decides the kind of the row
			String header = getCellValue(nextRow, startColumnIndex);
			if ("List View".equals(header)) {
				//List View header
				headerRow = null;
				headerDone = false;
				
			} else if ("LinkRole".equals(header)) {
				//Link Role header
				headerRow = null;
				headerDone = false;
				
			} else if ("Arcrole".equals(header)) {
				//ARC Role header
				headerRow = null;
				headerDone = false;
				
			} else if ("Ref. Role".equals(header)) {
				//Reference Role header
				
				//get specified reference role
				if (nextRow.size() > 1) {
					String refRole = getCellValue(nextRow, startColumnIndex + 1);
					
					// This value stops the rest of the sheet, not just the section. Elements
					// loaded from earlier rows stay in the set.
					if ("(Output All References)".equals(refRole)) {
						//loading with this option is not supported
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										rowNumOfDoc, -1, "'Ref. Role' has a value '(Output All References)'.  No support of loading with the option. Skip loading overview sheet.");
					
						errorHandler.error(ex);
						return;
					}
					// The role applies to all following rows until the next "Ref. Role" row.
					spreadSheetFormat.setReferenceRole(refRole);
				}
				headerRow = null;
				headerDone = false;

			} else if (! headerDone) {
				//header detection. a header spans two rows
				
				if (headerRow == null) {
					headerRow = nextRow;
				} else if (nextRow.size() >= (startColumnIndex + 4)) {
					// A header spans two rows, and the second needs at least startColumnIndex + 4
					// cells. If the pair does not parse, the second row becomes the first header
					// row, so the window slides one row at a time until a pair parses.
					int hResult = spreadSheetFormat.parseHeader(headerRow, nextRow, schemasByPrefix, headerColumns, startColumnIndex, sheetName, rowNumOfDoc);
					if (hResult == -3) {
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								rowNumOfDoc, -1, "Duplicate header column found. Check the sheet.");
						errorHandler.fatalError(ex);
					}
					// Only 0 counts as a parsed header. A result of -3 (duplicate column) is
					// reported as fatal, and if the handler returns, detection goes on as for any
					// other failure.
					headerDone = (hResult == 0);
					if (! headerDone) {
						//if header is not found, use this row as first header row and parse next
						headerRow = nextRow;
					} else {
						//header done. update parsed header number of columns.
						headerColNum =spreadSheetFormat.getColumnCount();
					}
				} else {
					//row is too short. use it as first header row
					headerRow = nextRow;
				}
			} else {
				//load value
				//get cell value per column
				
				String[] rowArray = readRowValues(startColumnIndex, headerColNum, nextRow, table, sst, sheetName, rowNumOfDoc);
				// Rows that cannot be read, or that the header format marks as skippable, are
				// dropped without a message.
				if (rowArray == null || spreadSheetFormat.isSkipLine(rowArray)) {
					//skip it
					continue;
				}
				
				String prefix = spreadSheetFormat.getPrefix(rowArray);
				String name = spreadSheetFormat.getName(rowArray);
				String[] conceptDef = spreadSheetFormat.getConceptDefintion(rowArray);
				String[][] labelInfo = spreadSheetFormat.getLabelInformation(rowArray);
				String[][] refInfo = spreadSheetFormat.getReferenceInformation(rowArray);

				boolean name_empty = true;
				boolean conceptDef_empty =  false;
				boolean label_empty = true;
				boolean ref_empty = true;
	
				//check if its name and prefix is empty
				if (prefix != null) {
					prefix = prefix.trim();
					if (prefix.length() > 0) {
						name_empty = false;
					}
				}
				if (name != null) {
					name = name.trim();
					if (name.length() > 0) {
						name_empty = false;
					}
				}
				
				//check if Concept Definition is empty
				conceptDef_empty = isDefinitionComplete(conceptDef);

				//check if label is empty
				int labCount = labelInfo[0].length;
				// A label group counts as filled only when some value entry (index 2) is
				// non-empty. Language or role entries alone do not make a line loadable.
				for (int col = 0; col < labCount; col++) {
					String val = labelInfo[2][col];
					if (val != null && val.length() > 0) {
						label_empty = false;
						break;
					}
				}

				//check if reference is empty
				int refCount = refInfo[0].length;
				// Same rule as for labels: only the value entries (index 2) count.
				for (int col = 0; col < refCount; col++) {
					String val = refInfo[2][col];
					if (val != null && val.length() > 0) {
						ref_empty = false;
						break;
					}
				}
				
				// The line loads when any of name, concept definition, labels or references has
				// content. Lines with none of these are ignored without a message.
				if ((name_empty == false) || (conceptDef_empty == false) || (label_empty == false) || (ref_empty == false)) {
					//load the line
					
					//check XMLSchema
					XMLSchema schema = (XMLSchema)schemasByPrefix.get(prefix);
					if (schema == null) { 
						//stop processing the line if prefix's XMLSchema is not found
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix );
						errorHandler.error(ex);					
						continue;
					}

					//check name. apply LC3 conversion if it is specified. 
					String nameToLoad = name.trim();
					if (loadOption.isLC3NameConversion()) {
						//LC3 abbreviation naming
						
						//check if original name exists on the LC3NameMap
						HashMap lc3NameMap = (HashMap)lc3NameMapsByPrefix.get(prefix);
						if (lc3NameMap == null) {
							//create new
							lc3NameMap = new HashMap();
							lc3NameMapsByPrefix.put(prefix, lc3NameMap);
						}
						String registeredLc3Name = (String)lc3NameMap.get(nameToLoad);
						if (registeredLc3Name != null) {
							//if same original name exists, duplication error
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
									"Detected same name's elements declaration. Skip loading the line. name=" + nameToLoad);
							errorHandler.error(ex);					
							continue;

						}
						
						//check if same LC3 name exists
						HashSet lc3NameSet = (HashSet)lc3NameSetsByPrefix.get(prefix);
						if (lc3NameSet == null) {
							//create new
							lc3NameSet = new HashSet();
							lc3NameSetsByPrefix.put(prefix, lc3NameSet);
						}
						
						// The converter gets the LC3 names already issued for this prefix so it
						// can pick one not yet in the set. A null or empty result skips the line.
						String lc3Name = lc3Converter.createLC3Name(nameToLoad, lc3NameSet);
						
						if (lc3Name == null || lc3Name.length() == 0) {
							//LC3 name could not be created
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
									"Missed to create LC3 satisfied element name. Skip loading the line. name=" + nameToLoad);
							errorHandler.error(ex);					
							continue;
						}
						
						// The original name and its LC3 form are recorded before the schema-level
						// name and id checks below, so a line skipped after this point still
						// reserves both names for this prefix.
						lc3NameMap.put(nameToLoad, lc3Name);
						if (! nameToLoad.equals(lc3Name)) {
							//different name is found. give the user information
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
									"Name is edited along with LC3 naming rule. Original name = " + nameToLoad + ",  LC3 name=" + lc3Name);
							errorHandler.information(ex);
						}
						lc3NameSet.add(lc3Name);
						nameToLoad = lc3Name;
					}
					
					//check if same name element is already created
					ElementDecl existingDecl = schema.getElementDeclByName(nameToLoad);
					if (existingDecl != null) { 
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
								"XMLSchema already has same name's element declaration. Skip loading the line. name=" + nameToLoad);
						errorHandler.error(ex);					
						continue;
					}

					//process ElementDecl
					ElementDecl elementDecl = schema.createElementDecl();
					//name
					try {
						elementDecl.setName(nameToLoad);
					} catch (Exception e) {
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
								e.getMessage() + "   Error in name of concept. Skip loading the line. name='" + nameToLoad + "'");
						errorHandler.error(ex);					
						continue;
					}

					//set id. give errorHandler warning and generate FRTA form ID if original ID was not set.
					String id = conceptDef[0];
					if (id == null || id.length() == 0) {
						//name of concept already checked so set ID by prefix and Name of concept
						id = new StringBuffer().append(prefix).append('_').append(nameToLoad).toString();
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, -1, "No ID is set. generate from prefix and name. id=" + id);
						errorHandler.warning(ex);
					} else if (loadOption.isFRTAIDConversion()) {
						//FRTA rule ID conversion
						String frtaId = new StringBuffer().append(prefix).append('_').append(nameToLoad).toString();
						// With FRTA conversion, every id that is not prefix_name is replaced. A
						// clash of the original id is only a warning because that id is dropped.
						// The final id is checked again below.
						if (! id.equals(frtaId)) {
							//not FRTA id

							existingDecl = schema.getElementDeclById(id);
							if (existingDecl != null) { 
								//put information on error list
								SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										r + 1, startColumnIndex + spreadSheetFormat.getIDColPos() + 1,
										"XMLSchema already has same id's element declaration. FRTA rule applied ID will be created.");
								errorHandler.warning(ex);					
							}
							id = frtaId;
						}						
					}
					//Check ID duplication
					existingDecl = schema.getElementDeclById(id);
					if (existingDecl != null) { 
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getIDColPos() + 1,
								"XMLSchema already has same id's element declaration. Skip loading the line. name=" + nameToLoad + ", id=" + id);
						errorHandler.error(ex);					
						continue;
					}
					try {
						elementDecl.setId(id);
					} catch (Exception e) {
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getIDColPos() + 1,
								e.getMessage() + "   Error in id of concept. Skip loading the line. id='" + id + "'");
						errorHandler.error(ex);					
						continue;
					}

					//add the instance schema as base schema once per schema
					if (! schemaSet.contains(schema)) {
						//put new schema
						XBRLDocumentList dlist = schema.getBaseSchemas();
						if (dlist.size() > 0) {
							schema.insertBaseSchema(instanceSchema, (XMLSchema)dlist.get(0));
						} else {
							schema.addBaseSchema(instanceSchema);
						}
						schemaSet.add(schema);
					}

					//set SubstitutionGroup
					String substitutionGroup = conceptDef[3];
					String abstractFlagValue = conceptDef[5];
					String[] qName = parseQName(substitutionGroup);
					if (qName != null) {
						// The flag passed on is true when conceptDef[5] is non-empty, the same
						// cell that is read below as period type.
						setSubstitutionGroup(sheetName, qName[0], qName[1], elementDecl, set, (abstractFlagValue != null && abstractFlagValue.length() > 0), r + 1, spreadSheetFormat.getSubstitutionGroupColPos() + 1);
					//error if it is not able to parse correctly and it is not empty
					} else if (substitutionGroup != null && substitutionGroup.length() > 0){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getSubstitutionGroupColPos() + 1,
								"SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + nameToLoad + ",  QName = " + substitutionGroup);
						errorHandler.error(ex);					
					}

					//set type and add content of tuple. Also add enumeration
					String type = conceptDef[1];
					qName = parseQName(type);
					if (qName != null) {
						// 2 when the enumeration cell has content, 1 when it is empty.
						short typeFlag = 2;
						if (conceptDef[2].length() == 0) {
							//no enumeration
							typeFlag = 1;
						}
						setConceptType(sheetName, qName[0], qName[1], set, elementDecl, typeFlag, r + 1, startColumnIndex + spreadSheetFormat.getTypeColPos() + 1);
					//error if it is not able to parse correctly and it is not empty
					} else if (type != null && type.length() > 0){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getTypeColPos() + 1,
								"Type value could not be parsed correctly. Skip putting type. Element Name = " + nameToLoad + ",  QName = " + type);
						errorHandler.error(ex);					

					}
					
					//if it is a tuple without type, add default tuple content
					if (elementDecl.isTupleDecl() && (type == null || type.length() == 0)) {
						addTupleContent(elementDecl, schema);
					}

					//set enumeration value
					addEnumerationValues(sheetName, r + 1, startColumnIndex + spreadSheetFormat.getEnumerationColPos() + 1, conceptDef[2], elementDecl, schema, prefix, nameToLoad);
					
					// Balance and period type are handled only for items. Other declarations skip
					// both.
					if (elementDecl.isItemDecl()) {
						//set balance
						String balance = conceptDef[4];
						if (balance != null && balance.length() > 0) {
							// Balance is kept only on monetary items. For other items, or for a
							// value the setter rejects, an error is reported and the element loads
							// without a balance.
							if (elementDecl.isMonetaryItemDecl()) {
								try {
									//may generate exception if balance is invalid
									elementDecl.setBalance(balance);
								} catch (IllegalArgumentException e) {
									SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
											r + 1, startColumnIndex + spreadSheetFormat.getBalanceColPos() + 1, e.getMessage() + "  Skip putting balance attribute. Please edit later.");
									errorHandler.error(ex);					
								}
							} else {
								SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										r + 1, startColumnIndex + spreadSheetFormat.getBalanceColPos() + 1,
										"Balance attribute can only be set to an item which type is monetaryItemType. Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType.");
								errorHandler.error(ex);					
							}
						}
						
						//set periodType (error is also set whenever period type of an item is not set)
						String periodType = conceptDef[5];
						// Every item ends up with a period type. A missing or rejected value falls
						// back to "instant" and is reported as an error.
						if (periodType != null && periodType.length() > 0) {
							try {
								//may generate exception if period type is invalid
								elementDecl.setPeriodType(periodType);
							} catch (IllegalArgumentException e) {
								//if invalid period type. Set as instant
								SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										r + 1, startColumnIndex + spreadSheetFormat.getPeriodTypeColPos() + 1, "Period Type is invalid even though it is item declaration. Set as instant. QName=" + prefix + (((prefix != null) && (prefix.length() != 0)) ? ":" : "") + nameToLoad + ", period type=" + periodType);
								errorHandler.error(ex);
								elementDecl.setPeriodType("instant");
							}
						} else {
							//if period type is empty. Set as instant
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getPeriodTypeColPos() + 1,
									"Period Type is not set even though it is item declaration. Set as instant. QName=" + prefix + (((prefix != null) && (prefix.length() != 0)) ? ":" : "") + nameToLoad);
							errorHandler.error(ex);
							elementDecl.setPeriodType("instant");						
						}
					}

					//set abstract
					String elemAbstract = conceptDef[6];
					if (elemAbstract != null && elemAbstract.length() > 0) {
						// "true" or "1" in any case gives true, and any other non-empty value
						// gives false. An empty cell leaves the default.
						elementDecl.setAbstract(("true".equalsIgnoreCase(elemAbstract)) || ("1".equalsIgnoreCase(elemAbstract)));
					}

					//set nillable
					String elemNillable = conceptDef[7];
					if (elemNillable != null && elemNillable.length() > 0) {
						// Same rule as abstract: "true" or "1" in any case, and an empty cell
						// leaves the default.
						elementDecl.setNillable(("true".equalsIgnoreCase(elemNillable)) || ("1".equalsIgnoreCase(elemNillable)));
					}
					
					//add ElementDecl to XMLSchema
					schema.addElementDecl(elementDecl);
					
					//Process Label
					int labelCount = labelInfo[0].length;

					Hashtable labelTableBySchema = null;
					// Label linkbases are cached per schema and language, so
					// findOrCreateLabelLinkbase runs once per pair in this call.
					labelTableBySchema = (Hashtable)labelTablesBySchema.get(schema);
					if (labelTableBySchema == null) {
						//create new
						labelTableBySchema = new Hashtable();
						labelTablesBySchema.put(schema, labelTableBySchema);
					}
					for (int j = 0; j < labelCount; j++) {
						String labelValue = labelInfo[2][j];
						if (labelValue == null || labelValue.length() == 0) {
							//if it is empty, skip processing the cell
							continue;
						}

						//find the label linkbase for the language
						Linkbase labelBase = (Linkbase)labelTableBySchema.get(labelInfo[0][j]);
						if (labelBase == null) {
							//find out linkbases on the schema and extend to select one
							labelBase = findOrCreateLabelLinkbase(labelInfo[0][j], schema, sheetName, rowNumOfDoc, labelTableBySchema);
							
							//put linkbase to table
							labelTableBySchema.put(labelInfo[0][j], labelBase);
						}

						//check if same Label is already put
						if (null != findExistingLabelArc(labLink, elementDecl, labelValue, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", labelInfo[1][j], labelInfo[0][j], labelBase.getSystemId()) ) {
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, startColumnIndex + spreadSheetFormat.getLabelColumnCellPosition(j) + 5, "Same label already exists. Skip processing the cell. label: " + labelValue);
							errorHandler.error(ex);					
							continue;
						}

						
						//get Label Link on linkbaseDoc
						//create Label Link here if the link is not found
						XLinkDeclList linkDeclList = labelBase.getXLinkDecls();
						// Labels go into the link with the standard link role, which is created on
						// first use in the linkbase.
						XLinkDecl labelLinkDecl = null;
						int sz = linkDeclList.size();
						for (int ll = 0; ll < sz; ll++) {
							XLinkDecl ctrl = linkDeclList.get(ll);
							if ("http://www.xbrl.org/2003/role/link".equals(ctrl.getRole())) {
								labelLinkDecl = ctrl;
								break;
							}
						}
						if (labelLinkDecl == null) {
							labelLinkDecl = labelBase.createXLinkDecl();
							labelBase.addXLinkDecl(labelLinkDecl);
							labelLinkDecl.setRole("http://www.xbrl.org/2003/role/link");
						}
	
						//get locator label
						Hashtable localHypercubeTable = (Hashtable)hypercubeTable.get(labelLinkDecl);
						if (localHypercubeTable == null) {
							localHypercubeTable = new Hashtable();
							hypercubeTable.put(labelLinkDecl, localHypercubeTable);
						}
						LabelLocator targetLabelLocator = (LabelLocator)localHypercubeTable.get(elementDecl);
						if (targetLabelLocator == null) {
							targetLabelLocator = labelLinkDecl.createLabelLocator();
							targetLabelLocator.setLabel(LinkbaseUtils.createLocatorLabel((short) 4, labelLinkDecl, null, elementDecl, valueResolver, null));
							if (loadOption.isCreateTitleOnLocator()) {
								targetLabelLocator.setTitle(valueResolver.getLocTitle((short) 4, elementDecl));
							}
							localHypercubeTable.put(elementDecl, targetLabelLocator);
						}

						//create Label and LabelLocator
						Label label = set.createLabel();
						try {
							// A rejected language is reported as fatal. If the handler returns,
							// the label is still created.
							label.setLanguage(labelInfo[0][j]);
						} catch (XBRLDataException e) {
							int colPos = startColumnIndex + spreadSheetFormat.getLabelColumnCellPosition(j) + 1;
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName, rowNumOfDoc, colPos, e.getMessage());
							errorHandler.fatalError(ex);
						}
						label.setLabelElementsAsString(labelValue);
	
						StringBuffer labelId = new StringBuffer().append(elementDecl.getId());
						labelId.append("_lbl_").append(labelInfo[0][j]).append("_").append((labelInfo[3][j]).replace('/', '_'));

						LabelLocator labelArcTargetLocator = getOrCreateLabelLocator(labelLinkDecl, label, elementDecl);
						if (labelInfo[1][j] != null) {
							labelArcTargetLocator.setRole(labelInfo[1][j]);
						}
						if (loadOption.isCreateTitleOnLocator()) {
                            labelArcTargetLocator.setTitle(valueResolver.getLocTitleRes((short) 4, elementDecl, label));
						}
						
						// Each candidate is built from the locator label, so suffixes do not pile
						// up. Example: if "x" and "x_2" are used, the id becomes "x_3".
						if (loadOption.isCreateIDforLabelResource()) {
							//to prevent ID overlap on a linkbase, add a numbered suffix until the ID is unused
							String idKey = labelArcTargetLocator.getLabel();
							int i = 2;
							while(labelBase.isIdUsed(idKey)) {
								StringBuffer sb = new StringBuffer(labelArcTargetLocator.getLabel()).append("_").append("" + i++);
								idKey = sb.toString();
							}
							labelArcTargetLocator.setId(idKey);
						}
						
						LabelArc arc = labelLinkDecl.createLabelArc();
						arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");
						if (loadOption.isCreateTitleOnArc()) {
                            arc.setTitle(valueResolver.getArcTitleRes((short) 4, elementDecl, label));
						}
						// The arc runs from the concept locator to the label resource locator.
						LinkInformation linkInfo = labelLinkDecl.createLinkInformation(targetLabelLocator, labelArcTargetLocator, arc);
						labelLinkDecl.addLinkInformation(linkInfo);

						//put Label in the data-model
						labLink.addLabel(elementDecl, label);
						labLink.addLinkInformation(elementDecl, label, linkInfo);
					}
					
					
					//Process reference
					//skip if reference information is empty
					if (! ref_empty) {
						//process ref if cells are not empty
						String refRole = spreadSheetFormat.getReferenceRole();
						
						//get reference linkbase from schema
						//get first Reference base found on the schema
						XBRLDocumentList refBaseList = schema.getLinkbases((short) 5);
						// Only the first reference linkbase of the schema is used.
						Linkbase refBase = ((refBaseList.size() > 0) ? (Linkbase)refBaseList.get(0) : null);
						
						//log information if more than one reference base is found
						if (refBaseList.size() > 1) {
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid =" + refBase.getSystemId());

							errorHandler.information(ex);					
						}
						
						//if reference base is not found, create new
						if (refBase == null) {
							refBase = set.createLinkbase();
							String sysid2 = schema.getSystemId();

							// The new file is named after the schema. Example: "dir/abc.xsd" gives
							// "dir/abc-reference.xml".
							int s2 = sysid2.lastIndexOf('.');
							String sysId2 = sysid2.substring(0, s2);
							sysId2 += "-reference.xml";
							refBase.setSystemId(sysId2);
							
							//set the File as output candidate 
							schema.addLinkbase((short) 5, refBase);
							
							//log error
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =" + sysId2);

							errorHandler.error(ex);					
						}
						
						//put error and skip the line if same reference already exists
						if (null == findExistingReferenceArc(refLink, elementDecl, refInfo, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-reference", refRole, refBase.getSystemId())) {
							//get reference document from link base
							XLinkDeclList decls = refBase.getXLinkDecls();
							
							XLinkDecl refDecl = null;
							int szd = decls.size();
							for (int dd = 0; dd < szd; dd++) {
								XLinkDecl decl = decls.get(dd);
								if ("http://www.xbrl.org/2003/role/link".equals(decl.getRole())) {
									refDecl = decl;
									break;
								}
							}
							
							//create refLink
							if (refDecl == null) {
								//create if link role could not be found
								refDecl = refBase.createXLinkDecl();
								refBase.addXLinkDecl(refDecl);
								refDecl.setRole("http://www.xbrl.org/2003/role/link");
							}							
							
							//get locator label
							Hashtable localHypercubeTable = (Hashtable)locatorsByLink.get(refDecl);
							if (localHypercubeTable == null) {
								localHypercubeTable = new Hashtable();
								locatorsByLink.put(refDecl, localHypercubeTable);
							}
							ReferenceLocator refLocator = (ReferenceLocator)localHypercubeTable.get(elementDecl);
							if (refLocator == null) {
								refLocator = refDecl.createReferenceLocator();
								refLocator.setLabel(LinkbaseUtils.createLocatorLabel((short) 5, refDecl, null, elementDecl, valueResolver, null));
								if (loadOption.isCreateTitleOnLocator()) {
    								refLocator.setTitle(valueResolver.getLocTitle((short) 5, elementDecl));
								}
								localHypercubeTable.put(elementDecl, refLocator);
							}

							//set attribute				
							StringBuffer refLocatorId = new StringBuffer().append(elementDecl.getId());
							refLocatorId.append("_ref");
							
							Reference ref = set.createReference();
							
							ReferenceLocator target = getOrCreateReferenceLocator(refDecl, ref, elementDecl);
							
							//set role of locator if it has a valid value
							if (refRole != null && refRole.length() > 0){
								try {
									// A rejected role is reported as fatal, without a row or
									// column.
									target.setRole(refRole);
								} catch (IllegalArgumentException e) {
									SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
											-1, -1, "Invalid or undefined role. Ref.Role=" + refRole);
									errorHandler.fatalError(ex);					
								}
							}
							if (loadOption.isCreateTitleOnLocator()) {
                                target.setTitle(valueResolver.getLocTitleRes((short) 5, elementDecl, ref));
							}
	
							ReferenceArc arc = refDecl.createReferenceArc();
							arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-reference");
							if (loadOption.isCreateTitleOnArc()) {
                                arc.setTitle(valueResolver.getArcTitleRes((short) 5, elementDecl, ref));
							}
							
							//create link information and put it in the document
							LinkInformation linkInfo = refDecl.createLinkInformation(refLocator, target, arc);
							refDecl.addLinkInformation(linkInfo);
							
							//put ref in the data-model
							refLink.addReference(elementDecl, ref);
							refLink.addLinkInformation(elementDecl, ref, linkInfo);
							
							//add Reference part and namespace
							int partCount = refInfo[0].length;
							for (int k = 0; k < partCount; k++) {
								String value = refInfo[2][k];
								// Empty part cells are skipped. The entries at index 0 and 3 are
								// registered on the reference linkbase before the part is created.
								if (value == null || value.length() == 0) {
									continue;
								}
								//put namespace if it is used
								refBase.putNamespacePrefix(refInfo[0][k], refInfo[3][k]);
								//create part
								Part part = null;
								try {
									part = set.createPart(refInfo[0][k], refInfo[1][k], value);
								} catch (XBRLDataException e) {
									SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
											-1, -1, e.getMessage() + "  Check the part header column. prefix=" + refInfo[3][k] + ", name=" + refInfo[1][k]);
									// A part that cannot be created is reported as fatal, pointing
									// at the part header column.
									errorHandler.fatalError(ex);					
								}
	
								ref.addPart(part);
							}
						} else {
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, -1, "Same Reference already exists. Skip processing the line.");
							errorHandler.error(ex);					
						}
					}
				}						
			}
		}
	}


}
