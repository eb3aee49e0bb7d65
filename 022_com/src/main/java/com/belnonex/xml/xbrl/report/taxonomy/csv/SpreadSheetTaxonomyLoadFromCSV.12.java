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
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

public class SpreadSheetTaxonomyLoadFromCSV {

	/**
	 * Errors go through a handler wrapped to treat fatal errors separately from the default
	 * reporting.
	 */
	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));

	// Table to store the prefixes used in current taxonomy set.
	private Hashtable schemasByPrefix = null;
	
	// For Cache
	private Hashtable elementCache = null;
	private Hashtable presentationLinks = null;
	private Hashtable locatorsByRole = null;
	private Hashtable arcCache = null;
	private Hashtable lc3NameSetsByPrefix = null;
	
	SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();
	DefaultValueResolver valueResolver = new DefaultValueOptionModel();
	
	private void loadPresentationSheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styles){
		Table table = sheet.getTable();
		RowList rows = table.getRows();

		String sheetName = sheet.getName();
		String currentLinkRole = "";
		ArrayList currentRoleLinks = new ArrayList();
		
		// To manage indent
		Stack linkElements = new Stack();
		
		// To manage orders.
		int currentParentOrderCount=1;

		int currentLineIndex = 0;
		RelationLinkLoadColumnInfo columnInfo = new RelationLinkLoadColumnInfo();
		int finalColumnPos = 10;
		int currentOffset = -1;
		int currentRow = 0;
		String[] offsetKeys = new String[] { "LinkRole" };

		// The first row that has a "LinkRole" cell fixes the column offset used for every row of
		// the sheet.
		for (currentRow = 0; currentRow < rows.size();
				currentRow++) {
			Row row = rows.get(currentRow);
			currentOffset = findMatchingColumn(row,offsetKeys);
			if (currentOffset >=0) break;
		}
		if (currentOffset < 0){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,-1,-1,"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		// initialize parameters.
		boolean isHeaderRow = true;
		boolean isNextRowHeader =false;
		int targetRow = 0;
		
		for (targetRow = 0; targetRow < rows.size(); targetRow++) {
			Row row = rows.get(targetRow);

			// Check actual row number
			currentLineIndex++;
			// Row indexes can skip ahead over absent rows. The counter jumps to the row's own
			// index so messages give the sheet row rather than the list position.
			if (currentLineIndex < row.getIndex())	
				currentLineIndex = row.getIndex();

			String cells[] = readRowValues(currentOffset, finalColumnPos, row, table, styles, "Presentation Link", targetRow);
			if (cells == null)
				continue;
			
			if (columnInfo.isSkipLine(cells))
				continue;
			
			// Check LinkRole. If LinkRole appears, then reset line info.
			if ("LinkRole".equals(cells[0])){
				if (isNextRowHeader == true){
					errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,-1,"No header found for an extended link role. Check the header line. role: " + currentLinkRole));
				}
				currentLinkRole = cells[1];
				currentRoleLinks.clear();
				
				// Reset parents.
				linkElements.clear();
				currentParentOrderCount=1;
				
				// Init variables.
				columnInfo.clear();
				
				isHeaderRow = true;
				isNextRowHeader = true;
				continue;
			}
			
			// If current row is header, check header information
			if (isHeaderRow){
				// Get next column name.
				int colCheck = columnInfo.parsePresentationLinkHeader(row, currentOffset, sheetName, targetRow);
				// 0 means the header is complete and data rows follow. -3 means a duplicate
				// column. Any other result keeps reading header rows.
				if (colCheck == 0){
					isHeaderRow = false;
					isNextRowHeader = false;
					finalColumnPos = columnInfo.getColumnCount();
				} else if (colCheck == -3){
					errorHandler.fatalError( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,-1,"Duplicate header column found. Check the sheet."));
				}
				continue;
			}
			
			String[] def = columnInfo.getPresentationLinkDefintion(cells);
			if (isEmptyDefinition(def)) continue;

			String prefix = def[0];
			String parent = def[1].trim();
			
			// Get schema
			XMLSchema schema = findSchema(prefix, sheetName,
					currentLineIndex);
			if (schema == null) {
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,currentOffset + columnInfo.getPrefixColPos() + 1,"Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = " +prefix));
				continue;
			}
			
			if (loadOption.isLC3NameConversion()) {
				parent = convertLc3Name(prefix, parent);
			}
			
			// Get element from local name.
			ElementDecl child = findElementDecl(schema, parent, sheetName,currentLineIndex);
			if (child == null) {
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,currentOffset + columnInfo.getNameColPos() + 1,"Undefined local name is set. Check Concept definition. Skip processing this line. parent = " +parent));
				continue;
			}
			
			ElementDecl grandParent = null;
			boolean isParentLink = true;
			
			// Get parent element decl from parent.
			grandParent = resolveQNameElementDecl(def[6], sheetName, currentLineIndex,currentOffset + columnInfo.getParentColPos() + 1);
			
			// Calc ParentLink from sequence number
			String cellSequence = def[3];
			// A blank or unparseable sequence counts as 1. Only a value above 1 marks the parent
			// as not a root link.
			int sequenceNumber = 1;
			try{
				sequenceNumber = Integer.parseInt(cellSequence);
			} catch(Exception e){}
			if (sequenceNumber > 1) isParentLink = false;
			
			// The stack holds the last element seen at each indent depth, with index 0 as the
			// root. For example, A(0), B(1) gives [A,B]. C(1) then has parent A, and the stack
			// becomes [A,C].
			int indentLevel = getIndentLevel(row, styles, currentOffset + columnInfo.getNameColPos());
			
			// get parent from indent.
			if (indentLevel > 0){
				// The stack is shallower than the indent, so indent cannot give a parent. Without
				// a parent column the row becomes a new root and no arc is made.
				if (linkElements.size() < indentLevel){
					// The root element of current ROLE 
					if (grandParent == null) {
						errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
						linkElements.clear();
						linkElements.push(child);
						continue;
					}
					linkElements.push(child);
				} else {
					ElementDecl startLink = (ElementDecl)linkElements.get(indentLevel -1);
					if (grandParent == null){
						// If grandParent could not be resolved by QName of parent,then grandParent is resolved by indent.
						if (loadOption.isOutputDetailedWarning())
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Could not find appropriate Parent by checking parent column value. Try to create relationships by indent."));
						grandParent = startLink;
						// A parent taken by indent is a root link only when it sits at depth 0.
						if (indentLevel == 1) isParentLink = true;
						else	isParentLink =false;
					}
					while (linkElements.size() > indentLevel ){
						linkElements.pop();
					}
					linkElements.push(child);
				}
			} else {
				// To reset linkElements by root element 
				linkElements.clear();
				linkElements.push(child);
			}
			
			if (grandParent != null) {
				
				// Get order value; if it is missing, it is set automatically later.
				
				String order = def[4];
				// The -1 values are placeholders. They are never written when the matching flag is
				// false.
				double orderValue = -1;
				boolean orderSpecified = false;
				
				if (order != null && order.length()>0) {
					try{
						orderValue = Double.parseDouble(order);
						orderSpecified = true;
					}catch(Exception e){
					}
				} 
				if (! orderSpecified){
					if (loadOption.isOutputDetailedWarning())
						errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, currentOffset +  columnInfo.getOrderColPos()+1, "Could not get appropriate order value. Check or put the order value. Put order value automatically."));
				}
				
				String priority = def[5];
				int priorityValue = -1;
				boolean prioritySpecified = false;
				if (priority != null && priority.length()>0) {
					try{
						priorityValue  = Integer.parseInt(priority);
						prioritySpecified = true;
					} catch(Exception e){
					}
				}
				if (! prioritySpecified){
					if (loadOption.isOutputDetailedWarning())
						errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  currentOffset +  columnInfo.getPriroityColPos()+1, "Could not get appropriate priority value. Check or put the priority value. Put priority value automatically."));
				}
		
				String arcrole = def[7];
				if (arcrole ==null || arcrole.length() == 0) {
					if (loadOption.isOutputDetailedWarning())
						errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  currentOffset + columnInfo.getArcroleColPos()+1, "Empty arcorle value is specified. Check or put the appropriate value. Set the value as parent-child."));
					// An empty arcrole defaults to parent-child.
					arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
				}
				
				addPresentationArc(schema, currentLinkRole, grandParent,
						child,
						arcrole,
						orderSpecified,
						orderValue,
						prioritySpecified,
						priorityValue,
						def[8],
						def[9],
						isParentLink,
						currentRoleLinks,
						sheetName,
						currentLineIndex,
						columnInfo,
						taxonomySet,
						currentOffset);
			}
		}
		
		if (isHeaderRow){
			errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,-1,"No header found for an extended link role. Check the header line. role: " + currentLinkRole));
		}
	}

	private void addPresentationArc(XMLSchema schema, String role,
			ElementDecl parent, ElementDecl child, String arcrole,
			boolean orderSpecified, double order,
			boolean prioritySpecified, int priority, String preferredLabel,
			String linkbaseId, boolean isParentLink,
			ArrayList currentRoleLinks, String sheetName, int currentLineIndex, RelationLinkLoadColumnInfo columnInfo,
			TaxonomySet taxonomySet, int offsetCol) {

		Hashtable presentationLinks = this.presentationLinks;

		// One PresentationLink per element is shared across all roles, keyed by ElementDecl. The
		// presentationLinks field starts null, so it must be set before any arc is added.
		PresentationLink parentLink = (PresentationLink) presentationLinks.get(parent);
		if (parentLink == null) {
			parentLink = taxonomySet.createPresentationLink();
			parentLink.setElementDecl(parent);
			presentationLinks.put(parent, parentLink);
		}

		PresentationLink childLink = (PresentationLink) presentationLinks.get(child);
		if (childLink == null) {
			childLink = taxonomySet.createPresentationLink();
			childLink.setElementDecl(child);
			presentationLinks.put(child, childLink);
		}
		
		if (isParentLink == true)
			taxonomySet.addRootPresentationLink(parentLink);
		if (currentRoleLinks.indexOf(parentLink) <0)
			currentRoleLinks.add(parentLink);
		
		// The parent is registered as a root and in currentRoleLinks before this check, so a
		// repeated row still counts toward the current role. Only the arc itself is skipped.
		if (! isDuplicatePresentationArc( parentLink, childLink, role, arcrole, orderSpecified, order, prioritySpecified, priority, preferredLabel, linkbaseId))
			return;

		Linkbase linkbase = null;
		if ((linkbaseId != null) && (linkbaseId.length() > 0)) {
			// An unknown or blank linkbaseId falls back to the schema's first type-1 linkbase. If
			// the schema has none, a new linkbase is created and attached to it.
			linkbase = (Linkbase) this.elementCache.get(linkbaseId);
		}
		
		if (linkbase == null){
			errorHandler.information( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid =" + linkbaseId));
			XBRLDocumentList linkBases = schema.getLinkbases( (short)1);
			if (linkBases.size() > 0 ){
				linkbase = (Linkbase) linkBases.get(0);
				if (linkBases.size() > 1 ){
					errorHandler.information( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid =" + linkbase.getSystemId()));
				}
			} else {
				linkbase = taxonomySet.createLinkbase();
				String ownerSystemId = schema.getSystemId();
				// The new file sits next to its schema, for example "dir/abc.xsd" becomes
				// "dir/abc-presentation.xml".
				String newLinkbaseSystemId = ownerSystemId.substring(0,ownerSystemId.lastIndexOf('.')) + "-presentation.xml";
				linkbase.setSystemId(newLinkbaseSystemId);
				schema.addLinkbase( (short)1, linkbase);
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =" + newLinkbaseSystemId));
			}
		}

		// Resolve X Link Declaration
		XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
		XLinkDecl xLinkDecl = null;
		// Each linkbase holds at most one extended link per role. It is reused here, or created
		// below if missing.
		for (int i = 0; i < xLinkDeclList.size(); i++) {
			XLinkDecl current = xLinkDeclList.get(i);
			if (role.equals(current.getRole())) {
					xLinkDecl = current;
					break;
			}
		}
		if (xLinkDecl == null) {
			xLinkDecl = linkbase.createXLinkDecl();
			try {
				xLinkDecl.setRole(role);
			}catch (IllegalArgumentException ile){
				errorHandler.fatalError( new SpreadSheetTaxonomyLoadException(sheetName,-1, -1, "Invalid or undefined role. LinkRole=" + role));
			}
			linkbase.addXLinkDecl(xLinkDecl);
		}

		// Locators are cached per extended link and then per element. Each element gets one
		// locator in each extended link, and the same locator is reused by later arcs.
		Hashtable locatorsByElementDeclHashTable = (Hashtable) locatorsByRole.get(xLinkDecl);
		if (locatorsByElementDeclHashTable == null) {
			locatorsByElementDeclHashTable = new Hashtable();
			locatorsByRole.put(xLinkDecl, locatorsByElementDeclHashTable);
		}

		PresentationLocator parentLocator = (PresentationLocator)locatorsByElementDeclHashTable.get(parent);
		if (parentLocator == null) {
			parentLocator = xLinkDecl.createPresentationLocator();
			String labelString = LinkbaseUtils.createLocatorLabel((short)1,xLinkDecl,null,parent,valueResolver, null);
			parentLocator.setLabel(labelString);
			if (loadOption.isCreateTitleOnLocator()){
				parentLocator.setTitle(valueResolver.getLocTitle( (short)1, parent));
			}
			locatorsByElementDeclHashTable.put(parent, parentLocator);
		}

		PresentationLocator childLocator = (PresentationLocator)locatorsByElementDeclHashTable.get(child);
		if (childLocator == null) {
			childLocator = xLinkDecl.createPresentationLocator();
			String labelString = LinkbaseUtils.createLocatorLabel((short)1,xLinkDecl,null,child,valueResolver, null);
			childLocator.setLabel(labelString);
			if (loadOption.isCreateTitleOnLocator()){
				childLocator.setTitle(valueResolver.getLocTitle( (short)1, child));
			}
			locatorsByElementDeclHashTable.put(child, childLocator);
		}

		PresentationArc presentationArc = xLinkDecl.createPresentationArc();
		if (prioritySpecified)
			presentationArc.setPriority(priority);

		if (orderSpecified) {
			presentationArc.setOrder(order);
		} else {
			// With no usable order in the sheet, the order follows from the parent's existing arcs
			// in this role and arcrole.
			double nextOrder = getNextArcOrder( parentLink, role, arcrole);
			if (loadOption.isOutputDetailedWarning())
				errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  offsetCol + columnInfo.getOrderColPos()+1, "Create order value along with current existing relationships. Created order: " + nextOrder));
			presentationArc.setOrder(nextOrder);
		}

		try {
			presentationArc.setArcrole(arcrole);
		} catch (IllegalArgumentException ile) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  offsetCol + columnInfo.getArcroleColPos()+1, "Illegal arcorle value is specified. Check or put the appropriate value. Set the value as parent-child. Original: " + arcrole));
			// An arcrole the model rejects is replaced by parent-child, so the arc is still
			// created.
			presentationArc.setArcrole("http://www.xbrl.org/2003/arcrole/parent-child");
		}

		if ((preferredLabel != null) && ( preferredLabel.length() > 0)) {
			try{
				presentationArc.setPreferredLabel(preferredLabel);
			} catch(IllegalArgumentException iae){
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, offsetCol + columnInfo.getPreferredLabelColPos()+1, "Illegal arcorle value is specified for preferredLabel. Check or put the appropriate value. Skip setting preferredLabel. Original: " + preferredLabel));
			}
		}
		
		if (loadOption.isCreateTitleOnArc()){
			presentationArc.setTitle(valueResolver.getArcTitle( (short)1, parent,child));
		}

		LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();
		if (linkInformationList.size() > 0 ){
			HashSet	locListHash = new HashSet();
			for (int i=0 ;i < linkInformationList.size(); i++){
				LinkInformation link = linkInformationList.get(i);
				locListHash.add(link.getSrcLocator().getLabel());
				locListHash.add(link.getDestLocator().getLabel());
			}
			
			// Give the child locator a label not yet used in this extended link.
			int index = 2;
			boolean reCreateLocator = false;
			// Labels used at either end of any existing link are reserved. If the child's label is
			// taken, even by its own cached locator, a fresh locator gets a suffixed label. For
			// example, "x" becomes "x_2", then "x_3".
			String firstValue = childLocator.getLabel();
			String new_label = childLocator.getLabel();
			while (locListHash.contains(new_label)){
				reCreateLocator = true;
				new_label = firstValue + "_" + index++;
			}
			if (reCreateLocator == true){
				// The replacement locator keeps the title but is not put back into the locator
				// cache.
				String title = childLocator.getTitle();
				childLocator = xLinkDecl.createPresentationLocator();
				childLocator.setTitle(title);
				childLocator.setLabel(new_label);
			}
		}

		LinkInformation linkInformation = xLinkDecl.createLinkInformation(parentLocator, childLocator, presentationArc);
		xLinkDecl.addLinkInformation(linkInformation);
		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInformation);
		xLinkDecl.addLinkInformation(linkInformation);
		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInformation);
	
	}
	
	
	// Returns false when an equivalent arc already exists in the given linkbase.
	private boolean isDuplicatePresentationArc(PresentationLink parentLink,
			PresentationLink childLink, String role, String arcrole,
			boolean orderSpecified, double order, boolean prioritySpecified,
			int priority, String preferredLabel, String linkbaseId) {
		
		// Returns false on the first arc in the same linkbase that matches order, priority and
		// preferredLabel. A blank preferredLabel counts as absent. Arcs in other linkbases never
		// match.
		LinkInformationList linkInfo = parentLink.getResolvedLinkInformationList( childLink, role, arcrole); 
		
		for (int index=0; index < linkInfo.size(); index++){
			PresentationArc arc = (PresentationArc)linkInfo.get(index).getArc();
			if (arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(linkbaseId)){
				// Any mismatch means this arc differs, so the search goes on. For example, a new
				// order 2.0 against an existing 1.0 continues, and two unspecified orders match.
				if (	orderSpecified == false && arc.isOrderSpecified() == true || 
						orderSpecified == true && order != arc.getOrder() ||
						prioritySpecified == false && arc.isPrioritySpecified() == true || 
						prioritySpecified == true && priority != arc.getPriority() ||
						(preferredLabel != null && preferredLabel.length() !=0) && ! preferredLabel.equals(arc.getPreferredLabel())||
						arc.getPreferredLabel() != null && ! ( preferredLabel != null && preferredLabel.length() !=0)){
							continue;
						} else 
							return false;
			}
		}
		return true;
	}


	private XMLSchema findSchema(String prefix_, String currentSheet, int currentLine) {
		XMLSchema schema = (XMLSchema)schemasByPrefix.get(prefix_);
		if (schema == null) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(currentSheet,currentLine, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix_));
			return null;
		}
		return schema;
	}

	private ElementDecl findElementDecl(XMLSchema schema, String primaryLocalName, String currentSheet, int currentLine) {
		ElementDecl decl = schema.getElementDeclByName(primaryLocalName);
		if (decl == null) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(currentSheet,currentLine, -1, "Appropriate Element Declaration is not defined in XMLSchema. Skip loading the line. name=" + primaryLocalName));
			return null;
		}
		return decl;
	}

	private ElementDecl resolveQNameElementDecl(String qName, String sheetName, int currentLineIndex, int targetColumn) {
		if ((qName == null) || (qName.length() == 0)) {
			return null;
		}
		
		String prefix = "";
		String localName = "";
		int prefixEndPos = qName.indexOf(':');
		// A colon at the first or last position, as in ":a" or "p:", is rejected before splitting.
		if ((prefixEndPos == 0) || (prefixEndPos == qName.length() - 1)) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, targetColumn, "Illegal QName is set. value=" + qName));
			return null;
		}
		// Without a colon the whole value is taken as the prefix and the local name stays empty.
		if (prefixEndPos < 0) {
			prefix = qName;
		} else {
			prefix = qName.substring(0, prefixEndPos);
			localName = qName.substring(prefixEndPos + 1);
		}
		XMLSchema schema = findSchema(prefix, sheetName,
				currentLineIndex);
		if (schema != null) {
			if (loadOption.isLC3NameConversion()) {
				localName = convertLc3Name(prefix, localName);
			}
			return findElementDecl(schema, localName, sheetName,
					currentLineIndex);
		}
		return null;
	}


}
