package com.belnonex.xml.xbrl.report.taxonomy.csv;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Loads calculation relationships from a CSV-style worksheet into a TaxonomySet.
 */
public class SpreadSheetTaxonomyLoadFromCSV {

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
	private Hashtable elementCache = null;
	private Hashtable calculationLinkbases = null;
	private Hashtable baseTable = null;
	private Hashtable arcCache = null;
	private Hashtable lc3NameSetsByPrefix = null;
	SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();
	DefaultValueResolver valueResolver = new DefaultValueOptionModel();
	
	/**
	 * Reads one calculation sheet. Each LinkRole line is followed by a header line and then one
	 * relationship per row. Parents come from the parent column, or from cell indentation when
	 * that column does not resolve.
	 */
	private void loadCalculationSheet(Worksheet sheet, TaxonomySet ts, StyleTable styleTable) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		String sheetName = sheet.getName();

		Row row = null;
		String role = "";
		ArrayList links = new ArrayList();
		Stack calculationChildParentsStack = new Stack();
		int idx = 0;
		int startPos = 1;
		int lineNumber = 0;
		
		RelationLinkLoadColumnInfo columnInfo = new RelationLinkLoadColumnInfo();

		// This count applies until a header is parsed and is then replaced by the header's column
		// count. definitions indexes 0 to 9 are read below.
		int columnCount = 10;
		int colPos = -1;
		String COLUMNS_EXPECT_LINK_ROLE_HEADER[] = { "LinkRole" };

		String[] values = null;
		// Check default offset. It change when the first column is not "LinkRole"
		for (idx = 0; idx < rows.size(); ++idx) {
			row = rows.get(idx);
			colPos = findMatchingColumn(row, COLUMNS_EXPECT_LINK_ROLE_HEADER);
			if (colPos >= 0) {
				// Update default offset for this Sheet. 
				break;
			}
		}
		if (colPos < 0) {
			// This Sheet does not have appropriate format. Cannot process this Sheet.
			errorHandler
					.warning(new SpreadSheetTaxonomyLoadException(
							sheetName,
							-1,
							-1,
							"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		// Check header line
		boolean expectHeader = true;
		boolean linkRoleLine = false;
		// Process the table
		for (idx = 0; idx < rows.size(); ++idx) {
			row = rows.get(idx);
			++lineNumber;
			// Row indexes can jump over blank rows, so lineNumber follows the sheet's own row
			// index. Error positions then match what the user sees.
			if (lineNumber < row.getIndex()) lineNumber = row.getIndex();
			values = readRowValues(colPos, columnCount, row, table, styleTable, sheetName, idx);
			if (values == null) continue;
			if (columnInfo.isSkipLine(values)) continue;
			// A LinkRole line resets all per-role state. Two LinkRole lines with no header between
			// them are reported for the earlier role.
			if ("LinkRole".equals(values[0])) {
				// Link role line
				if (linkRoleLine) {
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1, "No header found for an extended link role. Check the header line. role: "	+ role));
				}
				role = values[1];
				links.clear(); // clear all before processing an extended link
				calculationChildParentsStack.clear();
				startPos = 1;
				linkRoleLine = true;
				expectHeader = true; // Expecting header line 
				columnInfo.clear();
			} else {
				if (expectHeader) {
					// Expect header line
					// Check the line is header
					int result = columnInfo.parseCalculationLinkHeader(row, colPos, sheetName, idx);
					// Any result other than 0 or -3 leaves the row ignored while a header is still
					// expected. Data rows before a header are never read as relationships.
					if (result == 0) {
						// header line
						linkRoleLine = false;
						expectHeader = false;
						columnCount = columnInfo.getColumnCount();
					} else if (result == -3) {
						// Duplicate header column.
						errorHandler
								.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1,
										"Duplicate header column found. Check the sheet."));
					}
					// Check next line
					continue;
				}
				String[] definitions = columnInfo.getCalculationLinkDefintion(values);
				if (isSkippedDefinition(definitions)) continue;
				
				String prefix = definitions[0];
				// Columns in messages are 1-based, hence colPos plus the column position plus 1.
				String name = definitions[1].trim();

				XMLSchema schema = findSchema(prefix, sheetName, lineNumber);
				if (schema == null) {
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getPrefixColPos() +1, "Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = " + prefix));
					continue;
				}

				// Conversion runs before the lookup, so findElementDecl sees the converted name.
				if (loadOption.isLC3NameConversion()) {
					name = convertLc3Name(prefix, name);
				}

				// Check element
				ElementDecl childDecl = findElementDecl(schema, name, sheetName, lineNumber);
				if (childDecl == null) {
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getNameColPos() + 1, "Undefined local name is set. Check Concept definition. Skip processing this line. name = " + name));

					continue;
				}
				if (!childDecl.isNumericItemDecl()) {
					// Element must be a numeric item. Report error. 
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(
									sheetName,
									lineNumber,
									colPos
											+ columnInfo.getNameColPos() 
											+ 1,
									"Non numeric item / tuple is used in the sheet. They must not be used. Check Concept definition. Skip processing this line. name = "
											+ name));
					continue;
				}
				// Create arc info for calculation presentation

				// Check parent
				ElementDecl parentDecl = null;
				boolean addToRoots = true;

				parentDecl = resolveQNameElementDecl(definitions[7], sheetName, lineNumber, colPos + columnInfo.getParentColPos() + 1);

				// Indent level in Spread Sheet
				String sIndentLevel = definitions[3];
				int indentLevel = 0;
				// An unreadable or empty indent value counts as 0, which keeps the row eligible as
				// a root.
				try {
					indentLevel = Integer.parseInt(sIndentLevel);
				} catch (Exception ex) {
					indentLevel = 0;
				}

				// Check indent
				if (indentLevel > 1) addToRoots = false;
				// Check the Indent info.
				int indentLen = getIndentLevel(row, styleTable, colPos + columnInfo.getNameColPos());
				if (indentLen > 0) {
					// Value is set to element name
					if (calculationChildParentsStack.size() < indentLen) {
						if (parentDecl == null) {
							errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1, "Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
							calculationChildParentsStack.clear();
							calculationChildParentsStack.push(childDecl);
							continue; // Omit the line
						} else {
							// Just push default
							calculationChildParentsStack.push(childDecl);
						}
					} else {
						// The stack holds one element per indent depth, so index indentLen - 1 is
						// the nearest element one level up. Example: stack [A, B] and a row at
						// indent 1 gives parent A, trims to [A], then pushes the row to give [A,
						// C].
						ElementDecl lastParent = (ElementDecl) calculationChildParentsStack.get(indentLen - 1);

						if (parentDecl == null) {
							// Use parents by indent.
							if (loadOption.isOutputDetailedWarning()) {
								errorHandler
									.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1,
											"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent."));
							}
							
							parentDecl = lastParent;
							// A parent taken from indentation is a root arc only at indent 1. This
							// overrides the indent column's answer.
							addToRoots = (indentLen == 1); // Root level if indent 1;
						}
						// Discard stack until parent is found.
						while (calculationChildParentsStack.size() > indentLen) calculationChildParentsStack.pop();
						calculationChildParentsStack.push(childDecl);
					}
				} else {
					// No indent check parent cell only.
					// Clear stack
					calculationChildParentsStack.clear();
					// Push sub level
					calculationChildParentsStack.push(childDecl);
				}

				// Only rows with a resolved parent make an arc. A parentless row still seeds the
				// stack for the rows below it.
				if (parentDecl == null) {
					// Cannot indent or parent.
					continue;
				}

				// Check order value
				String sOrder = definitions[4];
				// When no order parses, the -1 here is never used. The arc gets an order computed
				// from existing arcs.
				double order = -1;
				boolean useGivenOrderValue = false;
				if (sOrder != null && sOrder.length() > 0) {
					try {
						order = Double.parseDouble(sOrder);
						useGivenOrderValue = true;
					} catch (Exception ex) {
						useGivenOrderValue = false;
					}
				}
				if (!useGivenOrderValue) {
					if (loadOption.isOutputDetailedWarning()) {
						errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getOrderColPos() + 1, "Could not get appropriate order value. Check or put the order value. Put order value automatically."));					
					}
				}
				// Check priority value
				String sPriority = definitions[5];
				int priority = -1;
				boolean usePriorityGiven = false;
				if (sPriority != null && sPriority.length() > 0) {
					try {
						priority = Integer.parseInt(sPriority);
						usePriorityGiven = true;
					} catch (Exception ex) {
						usePriorityGiven = false;
					}
				}
				if (!usePriorityGiven) {
					if (loadOption.isOutputDetailedWarning()) {
						errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getPriroityColPos() + 1, "Could not get appropriate priority value. Check or put the priority value. Put priority value automatically."));						
					}
				}
				// Check weight value
				String sWeight = definitions[6];
				BigDecimal weight = null;
				boolean useGivenWeight = false;

				if (sWeight != null && sWeight.length() > 0) {
					try {
						// The text goes through a double first, so the BigDecimal holds that
						// double's exact binary value. "1" and "-1" come through as 1 and -1.
						weight = new BigDecimal(Double.parseDouble(sWeight));
						useGivenWeight = true;
					} catch (Exception ex) {
						// Could not get appropriate weight value
						errorHandler
								.error(new SpreadSheetTaxonomyLoadException(
										sheetName,
										lineNumber,
										colPos + columnInfo.getWeightColPos() + 1,
										"Inappropriate weight value. '" + sWeight
												+ "' is specified. Ignore the value. "));

					}
				}
				// check weight value require by balance 
				String parentBalance = parentDecl.getBalance();
				String childBalance = childDecl.getBalance();
				// Balance rules apply only when both elements declare a balance. With equal
				// balances a negative weight is negated and zero is kept. With different balances
				// a missing or zero weight becomes -1 and a positive one is negated. Example:
				// credit parent, debit child, weight 1 gives -1.
				if (parentBalance != null && childBalance != null) {
					if (childDecl.getBalance().equals(parentDecl.getBalance())) {
						// weight must be +
						if (useGivenWeight && weight.signum() < 0) {
							String oldValue = weight.toString();
							weight = weight.negate();
							errorHandler.error(new SpreadSheetTaxonomyLoadException(
													sheetName,
													lineNumber,
													colPos + columnInfo.getWeightColPos() + 1,
													"Inappropriate weight value. '"
															+ oldValue
															+ "' is specified. Weight must be positive. Set new weight = " + weight.toString()));
						}
					} else {
						// weight must be -
						if (!useGivenWeight) {
							// No weight is given
							weight = new BigDecimal(-1);
							errorHandler
									.error(new SpreadSheetTaxonomyLoadException(
											sheetName,
											lineNumber,
											colPos
													+ columnInfo.getWeightColPos()
													+ 1,
											"Inappropriate weight value. No weight is specified. Weight must be negative. Set new weight = "
													+ weight.toString()));
						} else if (weight.signum() == 0) {
							// weight is 0
							weight = new BigDecimal(-1);
							errorHandler
									.error(new SpreadSheetTaxonomyLoadException(
											sheetName,
											lineNumber,
											colPos
													+ columnInfo.getWeightColPos()
													+ 1,
											"Inappropriate weight value. '0' is specified. Weight must be negative. Set new weight = "
													+ weight.toString()));
						} else if (weight.signum() > 0) {
							// weight is +
							String oldValue = weight.toString();
							weight = weight.negate();
							errorHandler
									.error(new SpreadSheetTaxonomyLoadException(
											sheetName,
											lineNumber,
											colPos
													+ columnInfo.getWeightColPos()
													+ 1,
											"Inappropriate weight value. '"
													+ oldValue
													+ "' is specified. Weight must be negative. Set new weight = "
													+ weight.toString()));
						}
					}
				}

				// Check arcrole
				String arcrole = definitions[8];
				if (arcrole == null || arcrole.length() == 0) {
					// ignore arcrole value check. arcrole is set as
					// summation-item
					if (loadOption.isOutputDetailedWarning()) {
						errorHandler
								.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,
												colPos + columnInfo.getArcroleColPos() + 1,
												"Empty arcorle value is specified. Check or put the appropriate value. Set the value as summation-item."));						
					}

					// An empty arcrole cell falls back to summation-item.
					arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";
				}
				addCalculationRelationship(
					schema, // Taxonomy schema
					role, // Extended link role
					parentDecl, // parent Element
					childDecl, // child Element
					arcrole, // arcrole
					useGivenOrderValue, // Use order value
					order, // order value
					usePriorityGiven, // Use priority value
					priority, // priority value
					useGivenWeight, // Use weight value
					weight, // weight value
					definitions[9], // linkbase file system id
					addToRoots, // Sub level or not
					links, // Temporary list
					sheetName, // sheet name
					lineNumber, // line number
					columnInfo, // target columns info.
					ts, // Target TaxonomySet
					colPos);
			}
		}
		// A role whose LinkRole line was the last thing read, with no header after it, is reported
		// here.
		if (expectHeader) {
			// No header found.
			errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,-1, "No header found for an extended link role. Check the header line. role: "	+ role));
		}
	}

	/**
	 * Add relationship between parent and child.
	 * 
	 */
	private void addCalculationRelationship(XMLSchema schema, // Taxonomy schema
			String role, // Extended link role
			ElementDecl parentDecl, // parent Element
			ElementDecl childDecl, // child Element
			String arcrole, // arcrole
			boolean useOrder, // Use order value
			double order, // order value
			boolean usePriority, // Use priority value
			int priority, // priority value
			boolean useWeight, // Use weight value
			BigDecimal weight, // weight value
			String linkbaseFile, // linkbase file system id
			boolean rootChild, // Partial tree root or not
			ArrayList links, // Temporary list
			String sheetName, // sheet name
			int lineNumber, // line number
			RelationLinkLoadColumnInfo columnInfo, // target columns info.
			TaxonomySet ts, // Target TaxonomySet
			int indexOffset) {
		// Prepare linkbase
		CalculationLink parentLink = null;
		// baseTable, calculationLinkbases and arcCache start null and must be assigned before a
		// sheet is loaded. baseTable keeps one CalculationLink per element for every row and role
		// that uses it.
		Hashtable baseList = baseTable;
		parentLink = (CalculationLink) baseList.get(parentDecl);
		if (parentLink == null) {
			// create parent link
			parentLink = ts.createCalculationLink();
			parentLink.setElementDecl(parentDecl);
			baseList.put(parentDecl, parentLink);
		}
		
		CalculationLink childLink = (CalculationLink) baseList.get(childDecl);
		if (childLink == null) {
			// create child link
			childLink = ts.createCalculationLink();
			childLink.setElementDecl(childDecl);
			baseList.put(childDecl, childLink);
		}

		if (rootChild) {
			// this arc is in root level.  Make this arc is root.
			ts.addRootCalculationLink(parentLink);
		}
		// links gathers the parent links of the current extended link role and is emptied at each
		// LinkRole line.
		if (links.indexOf(parentLink) < 0) {
			links.add(parentLink);
		}
		// This runs after the root registration and the links list update, so a repeated row still
		// marks its parent as a root.
		if (!isCalculationArcAbsent(parentLink, childLink, role, arcrole,useOrder, order, usePriority, priority, useWeight, weight, linkbaseFile)) {
			// Arc already exists. Skip this
			return;
		}
		Linkbase calculation = null;
		// An empty or unknown file id falls back to the schema's first linkbase. If there is none,
		// a new linkbase file is created.
		if (linkbaseFile != null && linkbaseFile.length() > 0) {
			calculation = (Linkbase) calculationLinkbases.get(linkbaseFile);
		}
		if (calculation == null) {
			// Unknown or no linkbase file. (Select new one if possible)
			errorHandler
					.information(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,-1,
							"Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid ="
									+ linkbaseFile));

			// Try to find appropriate linkbase. Use first one as default if exists. 
			XBRLDocumentList list = schema.getLinkbases((short) 2);
			if (list.size() > 0) {
				calculation = (Linkbase) list.get(0);
				if (list.size() > 1) {
					// Warn. Multiple value found.
					errorHandler
							.information(new SpreadSheetTaxonomyLoadException(
									sheetName,
									lineNumber,
									-1,
									"Multiple Linkbase files are found. Use first linkbase. Sysid ="
											+ calculation.getSystemId()));

				}
			} else {
				// No linkbase exists. Create new linkbase.
				calculation = ts.createLinkbase();
				String xsdSysId = schema.getSystemId();
				// The schema system id must contain a '.', otherwise substring(0, -1) throws.
				// Example: "abc.xsd" gives "abc-calculation.xml".
				StringBuffer sb = new StringBuffer(xsdSysId.substring(0, xsdSysId.lastIndexOf('.')));
				sb.append("-calculation.xml");
				String newSysId = sb.toString();
				calculation.setSystemId(newSysId);
				schema.addLinkbase((short) 2,
						calculation);
				errorHandler
						.error(new SpreadSheetTaxonomyLoadException(
										sheetName,
										lineNumber,
										-1,
										"Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid ="
												+ newSysId));
			}
		}
		XLinkDeclList linkDeclList = calculation.getXLinkDecls();
		XLinkDecl linkRoleDecl = null;
		// One extended link per role is kept in each linkbase. An existing one is reused before a
		// new one is created.
		for (int idx = 0; idx < linkDeclList.size(); ++idx) {
			XLinkDecl linkDecl = linkDeclList.get(idx);
			if (role.equals(linkDecl.getRole())) {
				linkRoleDecl = linkDecl;
				break;
			}
		}
		if (linkRoleDecl == null) {
			// Create linkrole
			linkRoleDecl = calculation.createXLinkDecl();
			try {
				linkRoleDecl.setRole(role);
			} catch (IllegalArgumentException ex) {
				errorHandler
						.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1,
										"Invalid or undefined role. LinkRole="
												+ role));
			}
			calculation.addXLinkDecl(linkRoleDecl);
		}
		// Find source and destination elements in locators.
		Hashtable locatorCache = (Hashtable) arcCache.get(linkRoleDecl);
		if (locatorCache == null) {
			locatorCache = new Hashtable();
			arcCache.put(linkRoleDecl, locatorCache);
		}
		// source
		CalculationLocator sourceLocator = (CalculationLocator) locatorCache.get(parentDecl);
		if (sourceLocator == null) {
			sourceLocator = linkRoleDecl.createCalculationLocator();
			sourceLocator.setLabel(LinkbaseUtils.createLocatorLabel(
					(short) 2,
					linkRoleDecl,
					null,
					parentDecl,
					valueResolver,
					null));
			if (loadOption.isCreateTitleOnLocator()) {
				sourceLocator.setTitle(valueResolver.getLocTitle(
						(short) 2,
						parentDecl));
			}
			locatorCache.put(parentDecl, sourceLocator);
		}
		// destination
		CalculationLocator destLocator = (CalculationLocator) locatorCache.get(childDecl);
		if (destLocator == null) {
			destLocator = linkRoleDecl.createCalculationLocator();
			destLocator.setLabel(LinkbaseUtils.createLocatorLabel(
					(short) 2, 
					linkRoleDecl, 
					null, 
					childDecl, 
					valueResolver, 
					null)); 
			if (loadOption.isCreateTitleOnLocator()) {
				destLocator.setTitle(valueResolver.getLocTitle(
						(short) 2,
						childDecl));
			}
			locatorCache.put(childDecl, destLocator);
		}

		// create arc.
		CalculationArc arc = linkRoleDecl.createCalculationArc();
		if (usePriority) {
			arc.setPriority(priority);
		}
		if (useOrder) {
			arc.setOrder(order);
		} else {
			// Search exists arcs
			order = getNextCalculationOrder(parentLink, role, arcrole);
			if (loadOption.isOutputDetailedWarning()) {				
				errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,indexOffset + columnInfo.getOrderColPos() + 1,"Create order value along with current existing relationships. Created order: "	+ order));
			}
			arc.setOrder(order);
		}
		// The weight stays null when none was given and the balance rules supplied none. The arc
		// is then left without a weight.
		if (weight != null) {
			arc.setWeight(weight);
		}
		try {
			arc.setArcrole(arcrole);
		} catch (IllegalArgumentException ex) {
			errorHandler
					.error(new SpreadSheetTaxonomyLoadException(
							sheetName,
							lineNumber,
							indexOffset
									+ columnInfo.getArcroleColPos() + 1,
							"Illegal arcorle value is specified. Check or put the appropriate value. Set the value as summation-item. Original: "
									+ arcrole));
			// An arcrole the arc rejects is replaced by summation-item after the error.
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/summation-item");
		}
		if (loadOption.isCreateTitleOnArc()) {
			arc.setTitle(valueResolver.getArcTitle((short) 2,parentDecl,childDecl));
		}
		
		String bodyStuff = null;
		
		// Check duplicate locator label
		LinkInformationList linkList = linkRoleDecl.getLinkInformationList();
		if (linkList.size() > 0) {
			HashSet labels = new HashSet();
			LinkInformation li = null;
			for (int idx = 0; idx < linkList.size(); ++idx) {
				li = linkList.get(idx);
				labels.add(li.getSrcLocator().getLabel());
				labels.add(li.getDestLocator().getLabel());
			}
			int labelNumber = 2;
			String originalLabel = destLocator.getLabel();
			String newLabel = destLocator.getLabel();
			boolean useNewLabel = false;
			// Any label already used by an arc in this extended link forces a new locator. Because
			// the cached locator for a child has its label in this set after its first arc, every
			// later arc to the same child gets a fresh locator. Example: "Sales" and "Sales_2"
			// taken gives "Sales_3". The cache keeps the first locator.
			while (labels.contains(newLabel)) {
				// Create new label
				newLabel = new StringBuffer(originalLabel).append("_").append(labelNumber++).toString();
				useNewLabel = true;
			}
			if (useNewLabel) {
				// Create new locator
				String title = destLocator.getTitle();
				destLocator = linkRoleDecl.createCalculationLocator();
				destLocator.setTitle(title);
				destLocator.setLabel(newLabel);
			}
		}
		LinkInformation linkInfo = linkRoleDecl.createLinkInformation(
												sourceLocator,
												destLocator, 
												arc); 
		linkRoleDecl.addLinkInformation(linkInfo);
		
		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInfo);
		linkRoleDecl.addLinkInformation(linkInfo);

		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInfo);

	}
}
