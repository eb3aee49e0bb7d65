package com.belnonex.xml.xbrl.report.taxonomy;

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
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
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
 * This class loads components of extended taxonomy such as
 * Schema, Linkbase, to create taxonomy from SpreadSheet.
 */
public class SpreadSheetTaxonomyLoad {

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

	private Hashtable conceptNames = null;
	
	private Hashtable calculationLinkbases = null;
	private Hashtable resourceCache = null;
	
	private Hashtable arcTable = null;
	private Hashtable arcCache = null;
	private Hashtable elementTable = null;
	
	SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();
	DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();
	
	/**
	 * Reads one calculation sheet. Each block is a LinkRole row, then a header row, then relation
	 * rows. Definition columns used: 0 prefix, 1 name, 3 root order, 4 arc order, 5 priority, 6
	 * weight, 7 parent, 8 arcrole, 9 organization code.
	 */
	private void loadCalculationSheet(Worksheet sheet, TaxonomySet taxonomy, StyleTable styleTable) {
		Table table = sheet.getTable();
		
		RowList rows = table.getRows();
		
		String sheetName = sheet.getName();
		
		String linkRole = "";
		
		ArrayList arcList = new ArrayList();
		
		Stack sortStack = new Stack();
		
		int currentLine = 1;
		
		int unknownLineNo = 0;
		
		RelationLinkLoadColumnInfo colInfo = new RelationLinkLoadColumnInfo();
		
		int headerWidth = 10;
		
		// Scan header
		int hOffset = -1;

		// The first row containing LinkRole fixes the horizontal offset for the whole sheet.
		// Reported columns are hOffset plus the column position plus 1, so they are 1-based.
		String[] headerDef = {"LinkRole"};
		for (int i = 0; i < rows.size(); i++) {
			hOffset = getHorizontalOffset(rows.get(i), headerDef);
			if (hOffset >= 0) {
				break;
			}
		}
		
		if (hOffset < 0) {
			errorHandler.warning(
				new SpreadSheetTaxonomyLoadException(
					sheetName,
					-1,
					-1,
					"Could not find out appropriate offset. Sheet format must be broken or empty. "+
						"Stop processing this Sheet."));
			return;
		}
		
		boolean needHeader = true;
		boolean headerBefore = false;
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			// line number used in messages; follows the row index when rows are skipped
			unknownLineNo++;
			if (unknownLineNo < row.getIndex()) {
				unknownLineNo = row.getIndex();
			}
			
			// convert raw strings values at the row to array of String
			String[] cellStrings = readStringArray(hOffset, headerWidth, row, table, styleTable, sheetName, i);

			if (cellStrings == null) {
				continue;
			}
			
			if (colInfo.isSkipLine(cellStrings)) {
				continue;
			}
			
			// A LinkRole row starts a new block. It resets the arcs, the indent stack and the
			// column info, and the next row that is not skipped is read as the header.
			if ("LinkRole".equals(cellStrings[0])) {
				// headerBefore is still set when a LinkRole row never got a valid header. This is
				// reported at the next LinkRole row or at the end of the sheet.
				if (headerBefore) {
					errorHandler.error(new SpreadSheetTaxonomyLoadException(
						sheetName, unknownLineNo, -1,
						"No header found for an extended link role. Check the header line. role: " + linkRole));
				}
				linkRole = cellStrings[1];
				
				arcList.clear();
				sortStack.clear();

				// reset column info
				int extUsableIndex = 1;
				colInfo.clear();
				
				needHeader = true;
				headerBefore = true;

				continue;
			}

			if (needHeader) {
				// Header errors other than -3 are not reported; the next row is tried as the
				// header.
				int errorCount = colInfo.parseCalculationLinkHeader(row, hOffset, sheetName, i);
				if (errorCount == 0) {
					needHeader = false;
					headerBefore = false;
					// Later rows are read with the header's column count instead of the initial
					// 10.
					headerWidth = colInfo.getColumnCount();
				} else if (errorCount == -3) {
					// duplicate header column
					errorHandler.fatalError(
						new SpreadSheetTaxonomyLoadException(
							sheetName, unknownLineNo, -1,
							"Duplicate header column found. Check the sheet."));
				}
				continue;
			}
			
			String[] def = colInfo.getCalculationLinkDefintion(cellStrings);
			
			if (isBlankArray(def)) {
				continue;
			}
			
			// Load Schema
			String prefix = def[0];
			String name = def[1].trim();
			
			XMLSchema targetSchema = this.findSchemaByPrefix(prefix, sheetName, unknownLineNo);
			if (targetSchema == null) {
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						unknownLineNo,
						hOffset+colInfo.getPrefixColPos()+1,
						"Undefined prefix is set. Check DTS definition. "+
							"Skip processing this line. prefix = "+prefix));
				continue;
			}
			
			// The name is converted after the prefix has resolved a schema and before the element
			// lookup.
			if (options.isLC3NameConversion()) {
				name = convertName(prefix, name);
			}
			
			ElementDecl desc = this.findElementDecl(targetSchema, name, sheetName, unknownLineNo);
			if (desc == null) {
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						unknownLineNo,
						hOffset+colInfo.getNameColPos()+1,
						"Undefined local name is set. Check Concept definition. "+
							"Skip processing this line. name = "+name));
				continue;					
			}
			
			// Only numeric items may take part in calculation relations.
			if (!desc.isNumericItemDecl()) {
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						unknownLineNo,
						hOffset+colInfo.getNameColPos()+1,
						"Non numeric item / tuple is used in the sheet. They must not be used. "+
							"Check Concept definition. "+
							"Skip processing this line. name = "+name));
				continue;					
			}

			Object cand = null;
			
			boolean isRootConcept = true;
			// parent given in the parent column
			ElementDecl parentDecl = parseQName(def[7], sheetName, unknownLineNo, hOffset+colInfo.getParentColPos()+1);
			String orderValue = def[3];
			int order = 0;
			// Try an integer first, then a double truncated toward zero, e.g. "2.7" gives 2.
			try {
				order = Integer.parseInt(orderValue);
			} catch (Exception ex2) {
				try {
					order = (int)Double.parseDouble(orderValue);
				} catch (Exception ex) {}
			}
			
			// A value of 1 or less, or one that did not parse and stayed 0, keeps the line as a
			// root concept.
			if (order <= 1) {
			} else {
				isRootConcept = false;
			}
			
			int cellWidth = this.getCellIndent(row, styleTable, hOffset+colInfo.getNameColPos());
			if (cellWidth > 0) {
				// The indent is deeper than any earlier line, so no parent can come from the
				// stack; only the parent column can supply one.
				if (sortStack.size() < cellWidth) {
					if (parentDecl == null) {
						errorHandler.error(
							new SpreadSheetTaxonomyLoadException(
								sheetName,
								unknownLineNo,
								-1,
								"Could not find appropriate Parent. Check Indent and parent of the "+
									"cell. Set the line as root."));
						sortStack.clear();
						sortStack.push(desc);
						continue;
					} else {
						sortStack.push(desc);
					}
				} else {
					// get parent Decl by previous line
					ElementDecl cand2 = (ElementDecl)sortStack.get(cellWidth-1);
					
					if (parentDecl == null) {
						if (options.isOutputDetailedWarning()) {
							errorHandler.warning(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									-1,
									"Could not find appropriate Parent by checking parent "+
										"column value. Try to create relationships by indent."));
						}
						parentDecl = cand2;
						// An indent of 1 takes its parent from the bottom entry, which is a
						// zero-indent line, so the relation is treated as a root one.
						isRootConcept = (cellWidth == 1);
					}

					// Trim the stack down to this depth, then push, so entry cellWidth holds this
					// line for deeper lines that follow.
					while (sortStack.size() > cellWidth) {
						sortStack.pop();
					}
					sortStack.push(desc);
				}
			} else {
				// A zero indent starts a new tree, with this line as the only stack entry.
				sortStack.clear();
				sortStack.push(desc);
			}
			
			// A line with no parent from either the parent column or the indent only updates the
			// stack; it creates no arc.
			if (parentDecl != null) {
				String orderStr = def[4];
				boolean orderOk = true;
				double orderDec = -1;
				if (orderStr != null && orderStr.length() > 0) {
					try {
						orderDec = Double.parseDouble(orderStr);
					} catch (Exception ex) {						
						orderOk = false;
					}
				} else {
					orderOk = false;
				}

				if (!orderOk && options.isOutputDetailedWarning()) {
					errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(
							sheetName,
							unknownLineNo,
							hOffset+colInfo.getOrderColPos()+1,
							"Could not get appropriate order value. Check or put the order value. "+
								"Put order value automatically."));
				}
				
				String priorityStr = def[5];
				int priorityIntValue = -1;
				boolean priorityOk = true;
				if (priorityStr != null && priorityStr.length() > 0) {
					try {
						priorityIntValue = Integer.parseInt(priorityStr);
					} catch (Exception ex) {
						try {
							priorityIntValue = (int)Double.parseDouble(priorityStr);
						} catch (Exception ex2) {
							priorityOk = false;
						}
					}
				} else {
					priorityOk = false;
				}
				if (!priorityOk && options.isOutputDetailedWarning()) {
					errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(
							sheetName,
							unknownLineNo,
							hOffset+colInfo.getPriroityColPos()+1,
							"Could not get appropriate priority value. Check or put the priority value. "+
								"Put priority value automatically."));
				}

				// Weight
				BigDecimal weight = null;
				String weightStr = def[6];
				boolean weightOk = false;
				if (weightStr != null && weightStr.length() > 0) {
					try {
						// Built from the double, so the BigDecimal carries the double's exact
						// binary value; "0.1" does not become exactly 0.1.
						weight = new BigDecimal(Double.parseDouble(weightStr));
						weightOk = true;
					} catch (Exception ex) {
						errorHandler.error(
							new SpreadSheetTaxonomyLoadException(
								sheetName,
								unknownLineNo,
								hOffset+colInfo.getWeightColPos()+1,
								"Inappropriate weight value. '"+weightStr+"' is specified. "+
									"Ignore the value. "));
					}
				}
				
				String sign1 = parentDecl.getBalance();
				String sign2 = desc.getBalance();

				// Weight sign follows the balances. Equal balances require a non-negative weight,
				// and a negative one is flipped. Different balances require a negative weight, and
				// a missing or zero weight becomes -1. If either balance is null, the weight is
				// kept as given.
				if (sign1 != null && sign2 != null) {
					if (desc.getBalance().equals(parentDecl.getBalance())) {
						// same 
						if (weightOk) {
							if (weight.signum() < 0) {
								String orig = weight.toString();
								weight = weight.negate();
								errorHandler.error(
									new SpreadSheetTaxonomyLoadException(
										sheetName,
										unknownLineNo,
										hOffset+colInfo.getWeightColPos()+1,
										"Inappropriate weight value. '"+orig+"' is specified. "+
											"Weight must be positive. Set new weight = "+
											weight.toString()));
							}
						}
					} else {
						// diff
						if (!weightOk) {
							weight = new BigDecimal(-1);
							errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									hOffset+colInfo.getWeightColPos()+1,
									"Inappropriate weight value. No weight is specified. "+
										"Weight must be negative. Set new weight = "+
										weight.toString()));
						} else if (weight.signum() == 0) {
							weight = new BigDecimal(-1);
							errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									hOffset+colInfo.getWeightColPos()+1,
									"Inappropriate weight value. '0' is specified. "+
										"Weight must be negative. Set new weight = "+
										weight.toString()));
						} else if (weight.signum() > 0) {
							String orig = weight.toString();
							weight = weight.negate();
							errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									hOffset+colInfo.getWeightColPos()+1,
									"Inappropriate weight value. '"+orig+"' is specified. "+
										"Weight must be negative. Set new weight = "+
										weight.toString()));
						}
					}
				}

				String arcrole = def[8];
				boolean checkArcrole = true;
				if (arcrole == null || arcrole.length() == 0) {
					checkArcrole = false;
				} 
				if (!checkArcrole) {
					if (options.isOutputDetailedWarning()) {
						errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
								sheetName,
								unknownLineNo,
								hOffset+colInfo.getArcroleColPos()+1,
								"Empty arcorle value is specified. Check or put the appropriate value. "+
									"Set the value as summation-item."));
					}
					// An empty arcrole defaults to summation-item.
					arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";					
				}
				
				String organizationCode = def[9];

				this.addCalculationRelation(targetSchema, linkRole, parentDecl, desc, arcrole,
					orderOk,
					orderDec,
					priorityOk,
					priorityIntValue,
					weightOk,
					weight,
					organizationCode,
					isRootConcept,
					arcList,
					sheetName,
					unknownLineNo,
					colInfo,
					taxonomy,
					hOffset);
			}
		}
		
		if (headerBefore) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
				sheetName, unknownLineNo, -1,
				"No header found for an extended link role. Check the header line. role: " + linkRole));
		}
	}
	
	/**
	 * Finds or creates the concept links, the linkbase, the extended link for the role, the
	 * locators and the arc, then registers the relation.
	 */
	private void addCalculationRelation(
		XMLSchema targetSchema,
		String linkRole,
		ElementDecl parentDecl,
		ElementDecl desc,
		String arcrole,
		boolean isOrderSpecifind,
		double orderDec,
		boolean isPriioityOk,
		int priorityIntValue,
		boolean isWeightOk,
		BigDecimal weight,
		String organizationCode,
		boolean isRootConcept,
		ArrayList arcList,
		String sheetName,
		int currentLine,
		RelationLinkLoadColumnInfo colInfo,
		TaxonomySet taxonomy,
		int hOffset) {
		
		Hashtable cache = resourceCache;
		
		// resourceCache is declared null and must be assigned before loading. It keeps one
		// CalculationLink per concept, shared across lines and link roles.
		CalculationLink currentParentLink = (CalculationLink)cache.get(parentDecl);
		if (currentParentLink == null) {
			currentParentLink = taxonomy.createCalculationLink();
			currentParentLink.setElementDecl(parentDecl);
			cache.put(parentDecl, currentParentLink);
		}
		
		CalculationLink currentChildLink = (CalculationLink)cache.get(desc);
		if (currentChildLink == null) {
			currentChildLink = taxonomy.createCalculationLink();
			currentChildLink.setElementDecl(desc);
			cache.put(desc, currentChildLink);
		}
		
		if (isRootConcept) {
			taxonomy.addRootCalculationLink(currentParentLink);
		}

		if (arcList.indexOf(currentParentLink) < 0) {
			arcList.add(currentParentLink);
		}
		
		// Root registration and caching of the links above happen even when the relation turns out
		// to be a duplicate.
		if (!this.isNewArc(
			currentParentLink,
			currentChildLink,
			linkRole,
			arcrole,
			isOrderSpecifind,
			orderDec,
			isPriioityOk,
			priorityIntValue,
			isWeightOk,
			weight,
			organizationCode)) {
			return; 
		}

		Linkbase linkb = null;
		// An empty organization code skips the lookup and falls through to the schema's own
		// calculation linkbases.
		if (organizationCode != null && organizationCode.length() > 0) {
			linkb = (Linkbase)this.calculationLinkbases.get(organizationCode);
		}
						
		if (linkb == null) {
			errorHandler.information(
				new SpreadSheetTaxonomyLoadException(
					sheetName,
					currentLine,
					-1,
					"Unknown linkbase file sytemid is found. Try to find appropriate linkbase. "+
						"Unknown linkbase sysid ="+organizationCode));
			// 2: calculation linkbase
			XBRLDocumentList linkbases = targetSchema.getLinkbases((short) 2);
			
			// With several calculation linkbases, the first one is used.
			if (linkbases.size() > 0) {
				linkb = (Linkbase)linkbases.get(0);
				if (linkbases.size() > 1) {
					errorHandler.information(
						new SpreadSheetTaxonomyLoadException(
							sheetName,
							currentLine,
							-1,
							"Multiple Linkbase files are found. "+
								"Use first linkbase. Sysid ="+linkb.getSystemId()));					
				}
			} else {
				
				// createa new linkbase
				String baseSysId = targetSchema.getSystemId();
				// The schema system id must contain a '.'. For example, "a/b.xsd" gives
				// "a/b-calculation.xml".
				int lastIndex = baseSysId.lastIndexOf('.');
				String sysId = baseSysId.substring(0, lastIndex)+"-calculation.xml";
				linkb = this.createLinkbase(taxonomy, sysId);
				targetSchema.addLinkbase((short) 2, linkb);
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						currentLine,
						-1,
						"Missed to select appropriate Linkbase file to save the relationship. "+
							"Created new linkbase file. New linkbase sysid ="+sysId));
			}
		}
		
		XLinkDeclList xlinkDecls = linkb.getXLinkDecls();
		
		XLinkDecl roleDecl = null;
		// One extended link per role in a linkbase; an existing one is reused.
		for (int j = 0; j < xlinkDecls.size(); j++) {
			XLinkDecl decl = xlinkDecls.get(j);
			if (linkRole.equals(decl.getRole())) {
				roleDecl = decl;
				break;
			}
		}
		
		if (roleDecl == null) {
			roleDecl = linkb.createXLinkDecl();
			try {
				roleDecl.setRole(linkRole);
			} catch (IllegalArgumentException ex) {
				errorHandler.fatalError(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						-1,
						-1,
						"Invalid or undefined role. LinkRole="+linkRole));
			}
			linkb.addXLinkDecl(roleDecl);
		}

		// Holds the parent label made in this call; it is passed in when the child label is
		// created.
		HashSet allLabels = new HashSet();

		// arcTable is declared null and must be assigned before loading. It maps each extended
		// link to its concept-to-locator table, so a concept gets one locator per extended link.
		Hashtable arcCache = (Hashtable)this.arcTable.get(roleDecl);
		if (arcCache == null) {
			arcCache = new Hashtable();
			this.arcTable.put(roleDecl, arcCache);
		}
		
		CalculationLocator pLoc = (CalculationLocator)arcCache.get(parentDecl);
		if (pLoc == null) {
			pLoc = roleDecl.createCalculationLocator();
			String pLabel = LinkbaseUtils.createLocatorLabel(
					(short) 2,
					roleDecl,
					null,
					parentDecl,
					defaultValueResolver,
					null);
			pLoc.setLabel(pLabel);
			allLabels.add(pLabel);
			if (options.isCreateTitleOnLocator()) {
				pLoc.setTitle(defaultValueResolver.getLocTitle(
						(short) 2, parentDecl));				
			}
			arcCache.put(parentDecl, pLoc);						
		}
		
		CalculationLocator cLoc = (CalculationLocator)arcCache.get(desc);
		if (cLoc == null) {
			cLoc = roleDecl.createCalculationLocator();
			String cLabel = LinkbaseUtils.createLocatorLabel(
					(short) 2,
					roleDecl,
					null,
					desc,
					defaultValueResolver,
					allLabels);
			cLoc.setLabel(cLabel);
			if (options.isCreateTitleOnLocator()) {
				cLoc.setTitle(defaultValueResolver.getLocTitle(
						(short) 2, desc));				
			}
			arcCache.put(desc, cLoc);						
		}

		CalculationArc arc = roleDecl.createCalculationArc();
		
		if (isPriioityOk) {
			arc.setPriority(priorityIntValue);
		}
		// Without an order, the arc goes after the last existing child in the same role and
		// arcrole.
		if (isOrderSpecifind) {
			arc.setOrder(orderDec);
		} else {
			// calculate order
			double ovalue = getNextOrder(currentParentLink, linkRole, arcrole);
			if (options.isOutputDetailedWarning()) {
				errorHandler.warning(
					new SpreadSheetTaxonomyLoadException(
							sheetName,
							currentLine,
							hOffset+colInfo.getOrderColPos()+1,
							"Create order value along with current existing relationships. "+
								"Created order: "+ovalue));
				}
			arc.setOrder(ovalue);
		}
		
		if (weight != null) {
			arc.setWeight(weight);
		}
		
		// An arcrole that is rejected falls back to summation-item.
		try {
			arc.setArcrole(arcrole);
		} catch (IllegalArgumentException ex) {
			errorHandler.error(
				new SpreadSheetTaxonomyLoadException(
						sheetName,
						currentLine,
						hOffset+colInfo.getArcroleColPos()+1,
						"Illegal arcorle value is specified. Check or put the appropriate value. "+
							"Set the value as summation-item. Original: "+arcrole));
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/summation-item");
		}

		if (options.isCreateTitleOnArc()) {
			arc.setTitle(defaultValueResolver.getArcTitle((short) 2, parentDecl, desc));
		}

		Object tmpLabel = null;
		LinkInformationList linfos = roleDecl.getLinkInformationList();
		if (linfos.size() > 0) {
			HashSet locLabels = new HashSet();

			for (int j = 0; j < linfos.size(); j++) {
				LinkInformation linfo = linfos.get(j);
				
				locLabels.add(linfo.getSrcLocator().getLabel());
				locLabels.add(linfo.getDestLocator().getLabel());
			}
			
			// make the child locator label unique within the extended link
			int labelIndex = 2;
			String labelCore = cLoc.getLabel();
			String label = cLoc.getLabel();
			boolean changeLabel = false;
			// Append a counter until the label is unused, e.g. "x" taken gives "x_2", then "x_3".
			while (locLabels.contains(label)) {
				label = labelCore + "_"+labelIndex++;
				changeLabel = true;
			}
			
			// The renamed locator is new and is not put into arcCache; the cached locator keeps
			// its old label.
			if (changeLabel) {

				String title = cLoc.getTitle();
				cLoc = roleDecl.createCalculationLocator();
				cLoc.setTitle(title);
				cLoc.setLabel(label);
			}
		}
		
		LinkInformation lInfo = roleDecl.createLinkInformation(pLoc, cLoc, arc);
		roleDecl.addLinkInformation(lInfo);
		
		currentParentLink.addChild(currentChildLink);
		currentParentLink.addLinkInformation(currentChildLink, lInfo);
		
		roleDecl.addLinkInformation(lInfo);
		
		currentParentLink.addChild(currentChildLink);
		currentParentLink.addLinkInformation(currentChildLink, lInfo);

		return;
	}
	
	/**
	 * Returns false when the parent already has an arc to this child with the same role and
	 * arcrole, in a document whose system id equals organizationCode, and the order, priority and
	 * weight checks below all hold.
	 */
	private boolean isNewArc(
		CalculationLink currentParentLink,
		CalculationLink currentChildLink,
		String linkRole,
		String arcrole,
		boolean isOrderSpecifind,
		double orderDec,
		boolean isPriioityOk,
		int priorityIntValue,
		boolean isWeightOk,
		BigDecimal weight,
		String organizationCode) {

		// check existing arcs
		LinkInformationList filteredInfos = currentParentLink.getResolvedLinkInformationList(
			currentChildLink,
			linkRole,
			arcrole);
		
		for (int j = 0; j < filteredInfos.size(); j++) {
			LinkInformation info = filteredInfos.get(j);
			CalculationArc arc = (CalculationArc)info.getArc();
			String sysId = arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId();
			if (sysId.equals(organizationCode)) {
				
				boolean ok = true;
				
				ok = ok &&
					(
						(!isOrderSpecifind && !arc.isOrderSpecified()) ||
						(isOrderSpecifind && (orderDec == arc.getOrder()))
					);
				
				ok = ok &&
					(
						(!isPriioityOk && !arc.isPrioritySpecified()) ||
						(isPriioityOk && (priorityIntValue == arc.getPriority()))
					);
				
				ok = ok &&
					(
						(isWeightOk == arc.isWeightSpecified()) ||
						(isWeightOk && (weight.compareTo(arc.getWeight()) == 0))
					);				
					
				if (ok) {
					// same relation is found. Stop to register this arc.
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns 1 when the link has no children in this role and arcrole; otherwise it returns the
	 * last child's order plus 1. For example, a last order of 3.0 gives 4.0.
	 */
	private double getNextOrder(RelationLink link, String linkrole, String arcrole) {

		LinkModelList childLMs = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
			linkrole, arcrole);
		
		int size = childLMs.size();
		
		if (size == 0) {
			return 1;
		} else {
			return childLMs.get(size-1).getLinkInformation().getArc().getOrder()+1;
		}
	}
}
