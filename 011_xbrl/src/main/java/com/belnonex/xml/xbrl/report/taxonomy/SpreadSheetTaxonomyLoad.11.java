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

public class SpreadSheetTaxonomyLoad {

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

	private Hashtable<String, XMLSchema> schemasByPrefix = null;
	private Hashtable<String, Linkbase> groupKeyMap = null;
	private Hashtable<ElementDecl,PresentationLink> conceptNames = null;
	private Hashtable<XLinkDecl, Hashtable<ElementDecl,PresentationLocator>> keyMap = null;
	private Hashtable auxiliaryTable = null;
	private Hashtable secondaryTable = null;

	private HashSet<String> processedSet = null;

	SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();

	DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();

	/**
	 * Loads a presentation link sheet.
	 *
	 * @param sheet
	 * @param taxonomy
	 * @param styleTable
	 */
	private void loadPresentationSheet(Worksheet sheet, TaxonomySet taxonomy, StyleTable styleTable) {

		Table table = sheet.getTable();
		RowList rows = table.getRows();
		String sheetname = sheet.getName();

		String currentRole = "";
		ArrayList<PresentationLink> addedLink = new ArrayList<PresentationLink>();

		Stack<ElementDecl> parentStack = new Stack<ElementDecl>();


		int lineNoBase = 1;

		int currentLineNo = 0;
		RelationLinkLoadColumnInfo columnInfo = new RelationLinkLoadColumnInfo();



		int columnArrayLen = 10;
		int offset = -1;
		String[] testString = {"LinkRole"};

		// The first row holding "LinkRole" fixes the horizontal offset. Every later column read on
		// the sheet is relative to it.
		for(int idx=0; idx<rows.size(); idx++) {
			Row row = rows.get(idx);

			offset = getHorizontalOffset(row, testString);

			if(offset < 0) {
				continue;
			}

			break;
		}

		if(offset < 0) {
			// Could not find out appropriate role definition.
			errorHandler.warning(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							-1,
							-1,
							"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.")
					);
			return;
		}


		boolean needHeaderLocation = true;
		boolean needFirstRow = false;
		for(int idx=0; idx<rows.size(); idx++) {
			Row row = rows.get(idx);

			// Line numbers used in messages follow the sheet's own row index, which can skip blank
			// rows. For example, rows indexed 1, 2, 5 are reported as lines 1, 2, 5.
			currentLineNo++;
			if(currentLineNo < row.getIndex()) {
				currentLineNo = row.getIndex();
			}

			String[] s = readStringArray(offset, columnArrayLen, row, table, styleTable, "Presentation Link", idx);


			if(s == null) {
				continue;
			}
			if(columnInfo.isSkipLine(s)) {
				continue;
			}


			// A LinkRole row starts a new extended link role, with column 1 holding the role.
			// Per-role state is reset, and the next row that is not skipped must be that role's
			// header.
			if ("LinkRole".equals(s[0])) {

				// Still true here means the previous LinkRole row never got a parsed header.
				if(needFirstRow) {
					errorHandler.error(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									-1,
									new StringBuffer()
										.append("No header found for an extended link role. Check the header line. role: ")
										.append(currentRole)
										.toString())
							);
				}


				currentRole = s[1];
				addedLink.clear();
				parentStack.clear();

				int roleLineNo = 1;
				columnInfo.clear();

				needHeaderLocation = true;
				needFirstRow = true;
				continue;
			}

			if (needHeaderLocation) {

				// Any status other than 0 keeps looking for the header on the following rows. Only
				// -3 is reported.
				int status = columnInfo.parsePresentationLinkHeader(row, offset, sheetname, idx);

				if (status == 0) {
					needHeaderLocation = false;
					needFirstRow = false;
					// From here on, rows are read with the header's column count instead of the
					// initial 10.
					columnArrayLen = columnInfo.getColumnCount();
				} else {
					// -3: duplicated header column
					if(status == -3) {
						errorHandler.fatalError(
								new SpreadSheetTaxonomyLoadException(
										sheetname,
										currentLineNo,
										-1,
										"Duplicate header column found. Check the sheet.")
								);
						continue;
					}
				}
				continue;
			}


			String[] info = columnInfo.getPresentationLinkDefintion(s);
			if(isBlankArray(info)) {
				continue;
			}

			// Slots used from info: 0 prefix, 1 name, 3 multiplicity, 4 order, 5 priority, 6
			// parent QName, 7 arcrole, 8 preferred label, 9 linkbase system id.
			String parentPrefix = info[0];
			String parentName = info[1].trim();

			// search parent
			XMLSchema parentSchema = findSchemaByPrefix(parentPrefix, sheetname, currentLineNo);
			if(parentSchema == null) {
				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getPrefixColPos() + 1,
								new StringBuffer()
									.append("Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = ")
									.append(parentPrefix)
									.toString())
						);
				continue;
			}


			// Name conversion
			if(options.isLC3NameConversion()) {
				parentName = convertName(parentPrefix, parentName);
			}


			ElementDecl parent = findElementDecl(parentSchema, parentName, sheetname, currentLineNo);

			if(parent == null) {
				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getNameColPos() + 1,
								new StringBuffer()
									.append("Undefined local name is set. Check Concept definition. Skip processing this line. parent = ")
									.append(parentName)
									.toString())
						);
				continue;
			}

			ElementDecl newParent = null;
			ElementDecl child = null;

			boolean isRoot = true;

			ElementDecl childDecl = parent;
			ElementDecl parentDecl = parseQName(info[6], sheetname, currentLineNo, offset + columnInfo.getParentColPos() + 1);

			// Decimal text is truncated, so "2.0" gives 2 and "1.9" gives 1. Unparsable text keeps
			// 1. Any value above 1 keeps the row from being marked as root.
			int multiplicity = 1;
			String multiplicityStr = info[3];
			try {
				multiplicity = Integer.parseInt(multiplicityStr);
			} catch(Exception ne) {
				try {
					double d = Double.parseDouble(multiplicityStr);
					multiplicity = (int) d;

				} catch(Exception d) {
				}
			}

			if(multiplicity > 1) {
				isRoot = false;
			}


			// The indent of the name cell sets the hierarchy. parentStack index k holds the last
			// concept seen at indent k, and a row at indent n takes entry n-1 as its parent.
			// Example: A(0), B(1), C(2), D(1) gives D the parent A and leaves the stack as [A, D].
			int indent = getCellIndent(row, styleTable, offset + columnInfo.getNameColPos());


			if(indent > 0) {

				// The indent skips a level, so the stack cannot supply a parent. Only the parent
				// column can, and the row is pushed without trimming the stack.
				if(parentStack.size() < indent) {
					if(parentDecl == null) {
						errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
										sheetname,
										currentLineNo,
										-1,
										"Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root.")
								);
						// With neither indent nor parent column to go on, this row becomes the
						// only stack entry and no arc is made for it.
						parentStack.clear();
						parentStack.push(childDecl);
						continue;
					}

					parentStack.push(childDecl);

				} else {
					newParent = (ElementDecl)parentStack.get(indent - 1);

					// An explicit parent column always wins over the indent. The indent fills in
					// only when that column is empty, and only then does indent 1 decide isRoot.
					if(parentDecl == null) {
						parentDecl = newParent;

						if (indent == 1) {
							isRoot = true;
						} else {
							isRoot = false;
						}

						if(options.isOutputDetailedWarning()) {
							errorHandler.warning(
									new SpreadSheetTaxonomyLoadException(
											sheetname,
											currentLineNo,
											-1,
											"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent.")
									);
						}
					}

					while(parentStack.size() > indent) {
						parentStack.pop();
					}
					parentStack.push(childDecl);
				}

			} else {
				parentStack.clear();
				parentStack.push(childDecl);

			}


			// Rows with no parent, such as indent 0 with an empty parent column, only seed the
			// stack.
			if(parentDecl == null) {
				continue;
			}

			String orderStr = info[4];
			double order = -1;

			boolean isOrderSpecifiedExplicitly = false;

			// Order accepts any double. When it is blank or unparsable, an order is generated from
			// existing relationships when the arc is built.
			if(orderStr != null && orderStr.length() > 0) {
				try {
					order = Double.parseDouble(orderStr);
					isOrderSpecifiedExplicitly = true;
				} catch(Exception e) {
				}
			}
			if(!isOrderSpecifiedExplicitly) {
				if(options.isOutputDetailedWarning()) {
					errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									offset + columnInfo.getOrderColPos() + 1,
									"Could not get appropriate order value. Check or put the order value. Put order value automatically."));
				}
			}

			String priorityStr = info[5];
			int priority = -1;
			boolean isPrioritySpecified = false;

			// Priority accepts an integer or a truncated decimal. Otherwise the arc gets no
			// priority.
			if(priorityStr != null && priorityStr.length() > 0) {
				try {
					priority = Integer.parseInt(priorityStr);
					isPrioritySpecified = true;
				} catch(Exception ne) {
					try {
						double d = Double.parseDouble(priorityStr);
						priority = (int) d;
						isPrioritySpecified = true;

					} catch(Exception d) {
					}
				}
			}

			if(!isPrioritySpecified) {
				if(options.isOutputDetailedWarning()) {
					errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									offset + columnInfo.getPriroityColPos() + 1,
									"Could not get appropriate priority value. Check or put the priority value. Put priority value automatically.")
							);
				}
			}

			String arcrole = info[7];
			if(arcrole == null || arcrole.length() == 0) {
				if(options.isOutputDetailedWarning()) {
					errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									offset + columnInfo.getArcroleColPos() + 1,
									"Empty arcorle value is specified. Check or put the appropriate value. Set the value as parent-child.")
							);
				}
				// An empty arcrole defaults to the XBRL 2003 parent-child arcrole.
				arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
			}


			if(parentDecl != null) {
				addPresentationRelation(parentSchema,
										currentRole,
										parentDecl,
										childDecl,
										arcrole,
										isOrderSpecifiedExplicitly,
										order,
										isPrioritySpecified,
										priority,
										info[8],
										info[9],
										isRoot,
										addedLink,
										sheetname,
										currentLineNo,
										columnInfo,
										taxonomy,
										offset);
			}
		}

		// Reports a role whose header line never appeared before the end of the sheet.
		if(needHeaderLocation) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("No header found for an extended link role. Check the header line. role: ")
								.append(currentRole)
								.toString())
					);
		}
	}

	private void addPresentationRelation(XMLSchema parentSchema,
			String currentRole,
			ElementDecl parentDecl,
			ElementDecl childDecl,
			String arcrole,
			boolean isOrderSpecifiedExplicitly,
			double order,
			boolean isPrioritySpecified,
			int priority,
			String arc_label,
			String fileurl,
			boolean isRoot,
			ArrayList<PresentationLink> addedLink,
			String sheetname,
			int currentLineNo,
			RelationLinkLoadColumnInfo columnInfo,
			TaxonomySet taxonomy,
			int offset
			) {

		// conceptNames keeps one PresentationLink per concept, so a concept seen first as a child
		// and later as a parent stays a single node.
		PresentationLink parent = conceptNames.get(parentDecl);
		if(parent == null) {
			parent = taxonomy.createPresentationLink();
			parent.setElementDecl(parentDecl);

			conceptNames.put(parentDecl, parent);
		}

		PresentationLink child = conceptNames.get(childDecl);
		if(child == null) {
			child = taxonomy.createPresentationLink();
			child.setElementDecl(childDecl);

			conceptNames.put(childDecl, child);
		}

		if(isRoot) {
			taxonomy.addRootPresentationLink(parent);
		}

		if(addedLink.indexOf(parent) < 0) {
			addedLink.add(parent);
		}

		if(!isDuplicateArc(parent, child, currentRole, arcrole, isOrderSpecifiedExplicitly, order, isPrioritySpecified, priority, arc_label, fileurl)) {
			return;
		}

		Linkbase target_linkbase = null;
		// The linkbase is picked by the system id column first. Failing that, the first
		// presentation linkbase of the parent's schema is used. Failing that, a new one is created
		// beside the schema.
		if(fileurl != null && fileurl.length() > 0) {
			target_linkbase = groupKeyMap.get(fileurl);
		}
		if(target_linkbase == null) {
			errorHandler.information(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid =")
								.append(fileurl)
								.toString())
					);

			XBRLDocumentList linkbases = parentSchema.getLinkbases((short) 1);
			if(linkbases.size() > 0) {
				target_linkbase = (Linkbase)linkbases.get(0);

				if(linkbases.size() > 1) {
					errorHandler.information(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									-1,
									new StringBuffer()
										.append("Multiple Linkbase files are found. Use first linkbase. Sysid =")
										.append(target_linkbase.getSystemId())
										.toString())
							);
				}

			} else {

				// The schema system id must contain a '.'. For example, "dir/x.xsd" becomes
				// "dir/x-presentation.xml".
				String systemid = parentSchema.getSystemId();

				String linkbaseSysid = new StringBuffer()
					.append(systemid.substring(0, systemid.lastIndexOf('.')))
					.append("-presentation.xml").toString();
				target_linkbase = createLinkbase(taxonomy, linkbaseSysid);

				parentSchema.addLinkbase((short) 1, target_linkbase);

				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								-1,
								new StringBuffer()
									.append("Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =")
									.append(linkbaseSysid)
									.toString())
						);
			}
		}

		// Check currentRole of linkbase
		XLinkDeclList decls = target_linkbase.getXLinkDecls();
		XLinkDecl link = null;

		// An extended link with the same role in this linkbase is reused. A new one is created
		// only when none exists.
		for(int i=0; i<decls.size(); i++) {
			XLinkDecl d = decls.get(i);

			if(currentRole.equals(d.getRole())) {
				link = d;
				break;
			}
		}

		if(link == null) {
			link = target_linkbase.createXLinkDecl();
			try {
				link.setRole(currentRole);
			} catch(IllegalArgumentException iae) {
				errorHandler.fatalError(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								-1,
								-1,
								new StringBuffer()
									.append("Invalid or undefined role. LinkRole=")
									.append(currentRole)
									.toString())
						);
			}

			target_linkbase.addXLinkDecl(link);
		}

		// This per-link map gives each concept one locator per extended link.
		Hashtable<ElementDecl, PresentationLocator> locator_table = keyMap.get(link);
		if(locator_table == null) {
			locator_table = new Hashtable<ElementDecl, PresentationLocator>();

			keyMap.put(link, locator_table);
		}


		HashSet<String> label_table = new HashSet<String>();


		PresentationLocator locator = locator_table.get(parentDecl);
		if(locator == null) {
			locator = link.createPresentationLocator();
			String label = LinkbaseUtils.createLocatorLabel((short) 1, link, null, parentDecl, defaultValueResolver, null);
			locator.setLabel(label);
			label_table.add(label);

			if(options.isCreateTitleOnLocator()) {
				locator.setTitle(defaultValueResolver.getLocTitle((short) 1, parentDecl));
			}

			locator_table.put(parentDecl, locator);
		}

		PresentationLocator child_locator = locator_table.get(childDecl);
		if(child_locator == null) {
			child_locator = link.createPresentationLocator();
			child_locator.setLabel(LinkbaseUtils.createLocatorLabel((short) 1, link, null, childDecl, defaultValueResolver, label_table));


			if(options.isCreateTitleOnLocator()) {
				child_locator.setTitle(defaultValueResolver.getLocTitle((short) 1, childDecl));
			}

			locator_table.put(childDecl, child_locator);

		} else {
			// The child already had a locator in this link, and its id is recorded.
			processedSet.add(childDecl.getId());
		}


		PresentationArc arc = link.createPresentationArc();
		if(isPrioritySpecified) {
			arc.setPriority(priority);
		}

		if(isOrderSpecifiedExplicitly) {
			arc.setOrder(order);
		} else {
			// The order is derived from the parent's existing relationships in this role and
			// arcrole.
			double nextOrder = getNextOrder(parent, currentRole, arcrole);
			if(options.isOutputDetailedWarning()) {
				errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getOrderColPos() + 1,
								new StringBuffer()
									.append("Create order value along with current existing relationships. Created order: ")
									.append(nextOrder)
									.toString())
						);
			}
			arc.setOrder(nextOrder);
		}

		try {
			arc.setArcrole(arcrole);
		} catch(IllegalArgumentException iae) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							offset + columnInfo.getArcroleColPos() + 1,
							new StringBuffer()
								.append("Illegal arcorle value is specified. Check or put the appropriate value. Set the value as parent-child. Original: ")
								.append(arcrole)
								.toString())
					);
			// A rejected arcrole falls back to parent-child.
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/parent-child");
		}

		if(arc_label != null && arc_label.length() > 0) {
			try {
				arc.setPreferredLabel(arc_label);
			} catch(IllegalArgumentException iae) {
				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getPreferredLabelColPos() + 1,
								new StringBuffer()
									.append("Illegal arcorle value is specified for preferredLabel. Check or put the appropriate value. Skip setting preferredLabel. Original: ")
									.append(arc_label)
									.toString())
						);

			}
		}

		if(options.isCreateTitleOnArc()) {
			arc.setTitle(defaultValueResolver.getArcTitle((short) 1, parentDecl, childDecl));
		}


		// Collects the labels already used as arc endpoints in this link.
		HashSet<String> arerLocatorLabelTable = null;
		// check LinkInformation
		LinkInformationList list = link.getLinkInformationList();
		if(list.size() > 0 ) {
			arerLocatorLabelTable = new HashSet<String>();

			for(int i=0; i<list.size(); i++) {
				LinkInformation li = list.get(i);

				arerLocatorLabelTable.add(li.getSrcLocator().getLabel());
				arerLocatorLabelTable.add(li.getDestLocator().getLabel());
			}


		}

		// from or to is already used
		// define new locator and change it
		if(arerLocatorLabelTable != null) {
			String prevLabel = child_locator.getLabel();
			String chileLocatorLabel = child_locator.getLabel();
			int counter = 2;

			boolean hasSameLabel = false;
			// If the child's label is already an endpoint, a new locator is made with a numeric
			// suffix. For example, if "loc" and "loc_2" are taken, the result is "loc_3". It keeps
			// the title but is not stored in locator_table.
			while(arerLocatorLabelTable.contains(chileLocatorLabel)) {
				chileLocatorLabel = new StringBuffer()
						.append(prevLabel)
						.append("_")
						.append(counter++)
						.toString();
				hasSameLabel = true;
			}

			if(hasSameLabel) {
				String title = child_locator.getTitle();
				child_locator = link.createPresentationLocator();
				child_locator.setTitle(title);
				child_locator.setLabel(chileLocatorLabel);
			}
		}

		LinkInformation info = link.createLinkInformation(locator, child_locator, arc);
		link.addLinkInformation(info);

		parent.addChild(child);
		parent.addLinkInformation(child, info);


		if(processedSet.contains(childDecl.getId())) {
		}


		link.addLinkInformation(info);

		parent.addChild(child);
		parent.addLinkInformation(child, info);

	}

	/**
	 * Returns false when the parent already has an arc to the child with the same role and
	 * arcrole, in the linkbase whose system id equals fileurl. The order must match (both unset,
	 * or equal) and so must the priority, and the preferred label must be equal or absent on both.
	 * Otherwise it returns true, and the caller only adds the arc on true. A null fileurl never
	 * matches, so the result is then always true.
	 */
	private boolean isDuplicateArc(PresentationLink parent, PresentationLink child, String currentRole, String arcrole, boolean isOrderSpecifiedExplicitly, double order, boolean isPrioritySpecified, int priority, String preferredLabel, String fileurl) {

		LinkInformationList list = parent.getResolvedLinkInformationList(child, currentRole, arcrole);

		for(int idx=0; idx<list.size(); idx++) {
			LinkInformation link = list.get(idx);
			PresentationArc pa = (PresentationArc)link.getArc();

			if(pa.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(fileurl)) {

				if(!isOrderSpecifiedExplicitly && !pa.isOrderSpecified()) {

				} else if(isOrderSpecifiedExplicitly && order == pa.getOrder()) {

				} else {
					continue;
				}


				if(!isPrioritySpecified && !pa.isPrioritySpecified()) {

				} else if(isPrioritySpecified && priority == pa.getPriority()) {

				} else {
					continue;
				}

				if(preferredLabel != null && preferredLabel.length() != 0) {
					if(preferredLabel.equals(pa.getPreferredLabel())) {
						return false;
					}
				} else {
					if(pa.getPreferredLabel() == null) {
						return false;
					}
				}
			}
		}
		return true;
	}


	private XMLSchema findSchemaByPrefix(String schemaPrefix, String sheetname, int currentLineNo) {
		// search parent
		XMLSchema s = schemasByPrefix.get(schemaPrefix);

		if(s == null) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=")
								.append(schemaPrefix)
								.toString()
							)
					);

			return null;
		}
		return s;
	}

	private ElementDecl findElementDecl(XMLSchema schema, String name, String sheetname, int currentLineNo) {
		// search parent
		ElementDecl d = schema.getElementDeclByName(name);

		if(d == null) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("Appropriate Element Declaration is not defined in XMLSchema. Skip loading the line. name=")
								.append(name)
								.toString()
							)
					);
			return null;
		}

		return d;
	}

	private ElementDecl parseQName(String str, String sheetname, int currentLineNo, int currentColNo) {
		// An empty value returns null without an error, so the caller falls back to the indent.
		if(str == null || str.length() == 0) {
			return null;
		}

		String prefix = "";
		String name = "";

		String ns = "";
		int idx = str.indexOf(":");
		// A colon at the first or last position leaves no prefix or no name to look up.
		if(idx == 0 || idx == str.length() - 1) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							currentColNo,
							new StringBuffer()
								.append("Illegal QName is set. value=")
								.append(str)
								.toString())
					);
			return null;
		}

		if(idx < 0) {
			String defaultPrefix = "";
			prefix = str;

		} else {
			prefix = str.substring(0, idx);
			name = str.substring(idx + 1);
		}

		XMLSchema s = findSchemaByPrefix(prefix, sheetname, currentLineNo);
		if(s == null) {
			return null;
		}

		// Name conversion
		if(options.isLC3NameConversion()) {
			name = convertName(prefix, name);
		}

		return findElementDecl(s, name, sheetname, currentLineNo);
	}
}
