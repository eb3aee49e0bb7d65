package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds workbook sheets listing taxonomy label links and reference links, with one sheet per
 * extended link role or one combined sheet.
 */
public class SpreadSheetTaxonomyReport
{ 
	
	
	private TaxonomySetAccessSupport taxonomySetAccess = null;
	private XMLServiceManager xmlServiceManager = new XMLServiceManager();
	private Workbook workbook = null;
	private String outputFileName = null;

	private String defaultLanguage = "en";
	private String labelRole = "http://www.xbrl.org/2003/role/label";
	private Hashtable schemaByDocument = null;
	private SpreadSheetTaxonomyReportErrorHandler errorHandler =
		new ErrorHandlerThrowExceptionWhenFatal(
			new DefaultErrorHandler(null));

	private SpreadSheetTaxonomyReportOption reportOption = null;

	private OverviewReportColumnListController columnListController = null;

	private boolean initialized = false;
	private String title = null;


	private Style[] getDefaultStyles() {
		Style[] styles = new Style[] {
									  Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_NUM_CELL,
			Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
			Constants.STYLE_NOBORDER_NUM_CELL,
			Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_WRAP_CELL
		};
		// Styles and types both start with 13 entries and are trimmed the same way under the same
		// option. Keep the two arrays the same length and in the same order.
		if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
			styles = copyStyleRange(styles, 2, styles.length);
		}
		return styles;
	}

	private String[] getDefaultTypes() {
		String[] types = new String[] {
										"String","String","String","String","String",
										"Number","Number","Number","Number"
										,"String","String","String","String"
									  };
		if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
			types = copyStringRange(types, 2, types.length);
		}
		return types;
	}

	private void addLabelLinkSheets(WorksheetList worksheetList, boolean generateNoDetailSheet) {
		Worksheet worksheet;

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		LabelLink labelLink = taxonomySet.getLabelLink();
		List extendedLinkRoleList =
				taxonomySetAccess.getExtendedLinkRoles((short) 4);
		// With no label link roles, a single combined "Label Link" sheet is built, so the workbook
		// still has a label sheet.
		if (generateNoDetailSheet) {
			if (extendedLinkRoleList.size() == 0) {
				worksheet = createWorksheet();
				worksheetList.add(worksheet);
				fillLabelLinkSheet(worksheet, generateNoDetailSheet);
				return;
			}
		}

		List languageList = taxonomySetAccess.getLanguageList(reportOption.isLanguageCodeCaseSensitive());
		List labelRoleList = taxonomySetAccess.getResourceRoles((short) 4);

		String[][] lp = null;
		String[] lh = null;
		String[] lhs = null;
		if (columnListController != null) {
			// Use the customized label columns when present
			lp = columnListController.getLabelSheetLangAndRoles();
			lh = columnListController.getLabelSheetLangs();
			lhs = columnListController.getLabelSheetShortRoles();
		}

		boolean singleExtendedLinkRole = extendedLinkRoleList.size() == 1;

		HashSet sheetName = new HashSet();
		for (int i = 0; i < extendedLinkRoleList.size(); ++i) {
			String extendedLinkRole = (String)extendedLinkRoleList.get(i);
			String definition =
				(XWandUtils.getDefinition(taxonomySet, extendedLinkRole) == null) ? "" :
							XWandUtils.getDefinition(taxonomySet, extendedLinkRole).getValue();

			worksheet = createWorksheet();
			worksheetList.add(worksheet);
			String shortRole =
				com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport
					.getShortId(extendedLinkRole);
			String finalSheetName;
			// A single role keeps the plain sheet name. Otherwise the short role id is appended,
			// and the name is made unique against the names used so far in this call.
			if (singleExtendedLinkRole) {
				finalSheetName = "Label Link";
			} else {
				finalSheetName = uniqueSheetName("Label Link - " + shortRole, sheetName);
			}
			worksheet.setName(finalSheetName);
			Table table = worksheet.getTable();
			writeLinkRoleRow(extendedLinkRole, table);
			writeDefinitionRow(definition, table);
			writeMergedLanguageRow(lh, table);
			writeLinkbaseHeaderRow(lhs, table);
			if (!generateNoDetailSheet) {
				writeLabelRows(labelLink, lp, extendedLinkRole, table);
			}

			// 3 fixed columns + language × role label columns + 2 trailing columns. For example, 2
			// languages × 3 roles gives 3+6+2 = 11.
			int colCount =  3 + languageList.size()* labelRoleList.size() + 1 + 1;
			if (columnListController != null) {
				colCount =  3 + lh.length + 1 + 1;
			}
			String[] widths = new String[colCount];
			Style[] styles = new Style[colCount];
			for (int c=0; c < colCount; ++c) {
				styles[c] = Constants.STYLE_NOBORDER_CELL;
				widths[c] = "60";
			}
			widths[0] = "51";
			widths[1] = "60.75";
			widths[2] = "216.75";
			widths[colCount-2] = "60.75";
			widths[colCount-1] = "230.75";
	
			XMLSpreadSheetDataManager.addColumn(styles, widths, table);
			WorksheetOptions wo = worksheet.getWorksheetOptions();
			// Freezes the "#", prefix and name columns, plus the four rows above the data: link
			// role, definition, language and header.
			wo.setSplitVertical(3);
			worksheet.createAutoFilter().setWindowLocation(4, 4, 1, colCount);
			wo.setSplitHorizontal(4);
		}
	}

	private void fillLabelLinkSheet(Worksheet worksheet, boolean generateNoDetailSheet) {
		worksheet.setName("Label Link");
		Table table = worksheet.getTable();

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		LabelLink labelLink = taxonomySet.getLabelLink();
		List extendedLinkRoleList =
				taxonomySetAccess.getExtendedLinkRoles((short) 4);
		if (generateNoDetailSheet) {
			// With no roles at all, a placeholder block is still written: an empty link role, an
			// empty definition row, and a header with no label columns.
			if (extendedLinkRoleList.size() == 0) {
				writeLinkRoleRow("", table);
				addRow(new Style[]{Constants.STYLE_NOBORDER_CELL}, new String[]{""}, "String", table);
				writeLabelHeaderRow(new ArrayList(), new ArrayList(), table);
			}
		}

		List languageList = taxonomySetAccess.getLanguageList(reportOption.isLanguageCodeCaseSensitive());
		List labelRoleList = taxonomySetAccess.getResourceRoles((short) 4);

		String[][] lp = null;
		String[] lh = null;
		String[] lhs = null;
		if (columnListController != null) {
			// Use the customized label columns when present
			lp = columnListController.getLabelSheetLangAndRoles();
			lh = columnListController.getLabelSheetLangs();
			lhs = columnListController.getLabelSheetShortRoles();
		}

		for (int i = 0; i < extendedLinkRoleList.size(); ++i) {
			String extendedLinkRole = (String)extendedLinkRoleList.get(i);
			String definition =
				(XWandUtils.getDefinition(taxonomySet, extendedLinkRole) == null) ? "" :
							XWandUtils.getDefinition(taxonomySet, extendedLinkRole).getValue();

			writeLinkRoleRow(extendedLinkRole, table);
			writeDefinitionRow(definition, table);
			writeMergedLanguageRow(lh, table);
			writeLinkbaseHeaderRow(lhs, table);
			if (!generateNoDetailSheet) {
				writeLabelRows(labelLink, lp, extendedLinkRole, table);
			}
			addBlankRows(table);
		}

		// The same layout as writeLabelRows: 3 + n + base schema + systemid + prohibit + comment.
		// For example, n=4 gives 11 columns, with base schema at colCount-4.
		int colCount =  3 + languageList.size()* labelRoleList.size() + 1 + 2 + 1;
		if (columnListController != null) {
			colCount =  3 + lh.length + 1 + 2 + 1;
		}
		String[] widths = new String[colCount];
		Style[] styles = new Style[colCount];
		for (int c=0; c < colCount; ++c) {
			styles[c] = Constants.STYLE_NOBORDER_CELL;
			widths[c] = "60";
		}
		widths[0] = "51";
		widths[1] = "60.75";
		widths[2] = "216.75";
		widths[colCount-4] = "60.75";
		widths[colCount-1] = "230.75";

		XMLSpreadSheetDataManager.addColumn(styles, widths, table);
		WorksheetOptions wo = worksheet.getWorksheetOptions();
		wo.setSplitVertical(3);

		// Frozen panes and the auto filter are set only when there is a single role. With several
		// roles, the role blocks are stacked one after another with blank rows between them, so no
		// single header row exists.
		if (extendedLinkRoleList.size() == 1) {
			worksheet.createAutoFilter().setWindowLocation(4, 4, 1, colCount);
			wo.setSplitHorizontal(4);
		}
	}

	private void writeLabelHeaderRow(List languageList, List labelRoleList, Table table) {
		// The role headers repeat once per language, in the same language-major order as the label
		// columns.
		int colCount =  3 + languageList.size() * labelRoleList.size() + 1 + 1;
		String[] headers = new String[colCount];
		Style[] styles = new Style[colCount];
		for (int i=0; i < colCount; ++i) {
			styles[i] = Constants.STYLE_COLUMN_HEAD;
		}
		headers[0] = "#";
		headers[1] = "prefix";
		headers[2] = "name";

		int colNo = 3;

		for (int i = 0; i < languageList.size(); ++i) {
			for (int j = 0; j < labelRoleList.size(); ++j) {
				String role = (String)labelRoleList.get(j);
				headers[colNo++] = role;
			}
		}
		headers[colNo++] = "base schema";
		headers[colNo++] = "comment";
		addRow(styles, headers, "String", table);
	}

	private void writeLabelRows(LabelLink labelLink, String[][] lp,
								String extendedLinkRole, Table table)
	{
		// Column layout: the 3 fixed columns, one column per language/role pair, then base schema,
		// systemid, prohibit and comment. This matches writeLinkbaseHeaderRow. lp[0] holds the
		// languages and lp[1] the roles, index by index.
		int colCount = 3 + lp[0].length + 1 + 2 + 1;
		String[] values = new String[colCount];
		Style[] styles = new Style[colCount];
		styles[0] = Constants.STYLE_NOBORDER_NUM_CELL;
		for (int i=1; i < colCount; ++i) {
			styles[i] = Constants.STYLE_NOBORDER_CELL;
		}
		styles[colCount-1] = Constants.STYLE_NOBORDER_WRAP_CELL;

		int elementRowNum = 1;
		int labelRowNum = 1;
		AnchorList anchorList = labelLink.getAnchors();
		for (int l = 0; l < anchorList.size(); ++l) {
			ElementDecl elementDecl = (ElementDecl)anchorList.get(l);
			XMLSchema ownerSchema = elementDecl.getOwnerXMLSchema();
			// For multiple label linkbases
			ArrayList labelSchemaList =
				com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport
					.getLinkbasesUsedInLabelLink(elementDecl, schemaByDocument);
			for (int ll = 0; ll < labelSchemaList.size(); ++ll) {
				values[0] = String.valueOf(elementRowNum++);
				if (reportOption.optimizeElementNameOutputInLabelLink()) {
					if (ll == 0) {
						values[1] =
							ownerSchema.getNamespacePrefix(
								ownerSchema.getTargetNamespace());
						values[2] = elementDecl.getName();
					} else {
						values[1] = "";
						values[2] = "";
					}
				} else {
					// Same code of ll == 0
					values[1] =
						ownerSchema.getNamespacePrefix(ownerSchema.getTargetNamespace());
					values[2] = elementDecl.getName();
				}

				XMLSchema labelSchema = (XMLSchema)labelSchemaList.get(ll);
				// The base schema column is filled only when the labels come from a schema other
				// than the element's own.
				if (labelSchema != ownerSchema && labelSchema != null) {
					values[colCount-4] =
						labelSchema.getNamespacePrefix(labelSchema.getTargetNamespace());
				} else {
					values[colCount-4] = "";
				}
				// The systemid and prohibit columns are always written empty here.
				values[colCount-3] = "";
				values[colCount-2] = "";
				LinkModelList labels =
					labelLink.getResourceModels(
							elementDecl,
							ResourceLink.FILTER_RESOLVING_AND_ORDERING,
							extendedLinkRole,
							"http://www.xbrl.org/2003/arcrole/concept-label");
				int maxCount = 0;
				ArrayList noBlankDataAll = new ArrayList();
				int[] noBlankCount = new int[lp[0].length];
				for (int i = 0; i < lp[0].length; ++i) {
					String lang = lp[0][i];
					String role = lp[1][i];
					ValueAndComment[] noBlankData =
						collectLabelComments(labels, lang, role, labelSchema,
							reportOption.isLanguageCodeCaseSensitive(),
							schemaByDocument);
					// Labels with no role are treated as standard labels. They are appended after
					// the role-matched labels, and one warning is raised for each of them.
					if ("http://www.xbrl.org/2003/role/label".equals(role)) {
						ValueAndComment[] labelWithoutRole =
							collectLabelComments(labels, lang, null, labelSchema,
								reportOption.isLanguageCodeCaseSensitive(),
								schemaByDocument);
						if (labelWithoutRole.length > 0) {
							// Process no label role
							for (int w=0; w < labelWithoutRole.length; ++w) {
								if (labelWithoutRole.length > 0) {
									SpreadSheetTaxonomyReportException e =
										new SpreadSheetTaxonomyReportException("Label Link",
												-1, -1, "The label with no role is found. It is processed as having the role 'http://www.xbrl.org/2003/role/label'.  Check label linkbase. concept:" + elementDecl.toString() + ", extended link role:" + extendedLinkRole);
									errorHandler.warning(e);
								}
							}

							ArrayList merge = new ArrayList();
							for (int w=0; w < noBlankData.length; ++w) {
								merge.add(noBlankData[w]);
							}
							for (int w=0; w < labelWithoutRole.length; ++w) {
								merge.add(labelWithoutRole[w]);
							}
							noBlankData = new ValueAndComment[noBlankData.length+labelWithoutRole.length];
							merge.toArray((ValueAndComment[])noBlankData);
						}
					}

					noBlankDataAll.add(noBlankData);
					noBlankCount[i] = noBlankData.length;
					if (maxCount < noBlankData.length) {
						maxCount = noBlankData.length;
					}
				}

				// Each label linkbase gets as many rows as its longest column. Shorter columns are
				// padded with "". Example: two "en" labels and one "ja" label give two rows, and
				// the second row's "ja" cell is blank.
				for (int num = 0; num < maxCount; ++num) {
					int colNo = 3;

					if (num > 0) {
						values[0] = String.valueOf(elementRowNum++);
					}
					// When optimizing, only the first row of each linkbase block shows prefix and
					// name. Row num 1 clears them, and the shared values array keeps them blank
					// for later rows.
					if (num == 1 && reportOption.optimizeElementNameOutputInLabelLink()) {
						values[1] = "";
						values[2] = "";
					}
					values[colCount-1] = ""; // clear
					for (int i = 0; i < lp[0].length; ++i) {
						ValueAndComment vc = new ValueAndComment("", "");
						if (noBlankCount[i] > num) {
							ValueAndComment[] dl = (ValueAndComment[])noBlankDataAll.get(i);
							vc = dl[num];
						}
						values[colNo++] = vc.value;
						// Comments from every label column in this row are gathered into the last
						// column. The last column is cleared above first, because values is reused
						// from row to row.
						values[colCount-1] = joinComments(values[colCount-1], vc.comment);
					}
					// Each row's number is overwritten here with labelRowNum just before the row
					// is added, so the "#" column counts output rows across the whole sheet.
					// elementRowNum still advances on every pass but is never what gets written.
					values[0] = String.valueOf(labelRowNum++);
					Row row = addRow(styles, values, "String", table);
					if (row != null) {
						if (row.size() > 0) {
							// The "#" cell is typed as a number so that sorting and filtering
							// treat it numerically.
							row.get(0).setType("Number");
						}
					}
				}
			}
		}
	}

	/**
	 * Pairs a label's text with its comment. The comment is merged into the sheet's last column.
	 */
	private static class ValueAndComment {
		public String value;
		public String comment;

		public ValueAndComment(String value, String comment) {
			this.value = value;
			this.comment = comment;
		}
		
	};

	private ValueAndComment[] collectLabelComments(LinkModelList labels,
												String lang, String role,
												XMLSchema labelSchema,
												boolean caseSensitive,
												Hashtable schemaByDocument)
	{
		// A null role is matched against destination locators whose role is missing, because both
		// sides are turned into "".
		if (role == null) {
			role = "";
		}
		LinkModelList reverseLabels =
			com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport.
                getSortedLinkModelList(labels);
		List matchedLabel = new ArrayList();
		Label label;
		String destinationRole = "";
		int addToLast = 0;
		for (int i=0; i < reverseLabels.size(); ++i) {
			ResourceLinkModel labelModel = (ResourceLinkModel)reverseLabels.get(i);
			LinkInformationList equivalentLinksAndSelf =
				labelModel.getEquivalentAndSelfLinkInformationList();
			LinkInformation foundLink = null;
			for (int e=0; e < equivalentLinksAndSelf.size(); ++e) {
				LinkInformation currentLink = equivalentLinksAndSelf.get(e);
				Object document =
					currentLink.getArc().getOwnerXLinkDecl().getOwnerDocument();
				Object destSchema = schemaByDocument.get(document);
				// Of a label and its equivalent links, only the first one whose arc sits in a
				// document that maps to labelSchema is used. So a column only shows labels that
				// come from the linkbase being reported.
				if (labelSchema == destSchema) {
					foundLink = currentLink;
					break;
				}
			}
			if (foundLink != null) {
				destinationRole = foundLink.getDestLocator().getRole();
				if (destinationRole == null) {
					destinationRole = "";
				}
				if (role.equals(destinationRole)) {
					ResourceLinkModel linkModel =
						(ResourceLinkModel)foundLink.getOwnerLinkModel();
					label = (Label)linkModel.getResource();
					String labelLanguage = label.getLanguage();
					ValueAndComment vc = null;
					// The language comparison is exact or ignores case, depending on the option. A
					// label in any other language is skipped.
					if (caseSensitive && lang.equals(labelLanguage)) {
						vc = new ValueAndComment(
									label.getLabelElementsAsString(),
									resolveComment(linkModel));
					} else if (!caseSensitive && lang.equalsIgnoreCase(labelLanguage)) {
						vc = new ValueAndComment(
									label.getLabelElementsAsString(),
									resolveComment(linkModel));
					}
					if (vc != null) {
						matchedLabel.add(vc);
					}
				}
			}
		}
		ValueAndComment[] noBlankData = new ValueAndComment[matchedLabel.size()];
		matchedLabel.toArray(noBlankData);
		return noBlankData;
	}

	/**
	 * If either side is null or empty, the other side is returned unchanged. Otherwise a blank
	 * line separates them, so "a" and "b" give "a\n\nb".
	 */
	private String joinComments(String all, String other) {
		if (all == null || all.length() == 0) {
			return other;
		} else if (other == null || other.length() == 0) {
			return all;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(all);
		sb.append("\n\n");
		sb.append(other);
		return sb.toString();
	}

	private void writeMergedLanguageRow(String row[], Table table) {
		RowList rows = table.getRows();
		Row mergeLangRow = createRow();
		
		int indexToStoreOnOutput = 4;
		Cell cell = null;
		for (int i=0; i < row.length; ++i) {
			String value = row[i];
			// Only adjacent equal languages are merged into one cell. For example, en,en,ja gives
			// "en" merged across 1, then "ja". A language that appears again later starts a new
			// cell.
			if ( cell != null && cell.getValue().equals(value) ) {
				cell.setMergeAcross( cell.getMergeAcross() + 1 );
			} else {
 				Cell newCell = new Cell();
				if (cell == null) {
					// Only the first cell gets an explicit index, 4, the column after "#", prefix
					// and name. The cells after it follow on directly.
					newCell.setIndex(indexToStoreOnOutput);
				}
 				newCell.setValue(value);
				newCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
				newCell.setType("String");
				newCell.setMergeAcross(0);
				mergeLangRow.add(newCell);
 				cell = newCell;
			}
		}
		rows.add(mergeLangRow);
	}

	private void writeLinkbaseHeaderRow(String[] row, Table table) {
		// 3 fixed columns, then one per entry in row, then 4 trailing columns. For example, 2
		// entries give 9 headers.
		int colCount =  3 + row.length + 1 + 2 + 1;
		String[] headers = new String[colCount];
		Style[] styles = new Style[colCount];
		for (int i=0; i < colCount; ++i) {
			styles[i] = Constants.STYLE_COLUMN_HEAD;
		}
		headers[0] = "#";
		headers[1] = "prefix";
		headers[2] = "name";

		int colNo = 3;

		for (int i = 0; i < row.length; ++i) {
			String role = row[i];
			headers[colNo++] = role;
		}
		headers[colNo++] = "base schema";
		headers[colNo++] = "systemid";
		headers[colNo++] = "prohibit";
		headers[colNo++] = "comment";
		addRow(styles, headers, "String", table);
	}

	/**
	 * Writes a two-cell row: a "LinkRole" heading and the role URI, which is "" for the
	 * placeholder sheet.
	 */
	private void writeLinkRoleRow(String linkRole, Table table) {
		RowList rows = table.getRows();
		Row mergeRow = createRow();
		Cell cell = new Cell();
		
		cell.setValue("LinkRole");
		cell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
		cell.setType("String");
		mergeRow.add(cell);

		Cell cell2 = new Cell();
		cell2.setValue(linkRole);
		cell2.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
		cell2.setType("String");
		mergeRow.add(cell2);
		rows.add(mergeRow);
	}

	private void writeDefinitionRow(String definition, Table table) {
		RowList rows = table.getRows();
		Row mergeRow = createRow();
		Cell cell = new Cell();
		
		cell.setValue("Definition");
		cell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
		cell.setType("String");
		mergeRow.add(cell);

		Cell cell2 = new Cell();
		cell2.setValue(definition);
		cell2.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
		cell2.setType("String");
		mergeRow.add(cell2);
		rows.add(mergeRow);
	}

	private void addReferenceLinkSheets(WorksheetList worksheetList, boolean generateNoDetailSheet) {
		Worksheet worksheet;

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		ReferenceLink referenceLink = taxonomySet.getReferenceLink();
		List extendedLinkRoleList =
				taxonomySetAccess.getExtendedLinkRoles((short) 5);
		if (generateNoDetailSheet) {
			if (extendedLinkRoleList.size() == 0) {
				worksheet = createWorksheet();
				worksheetList.add(worksheet);
				buildReferenceLinkSheet(worksheet, generateNoDetailSheet);
				return;
			}
		}

		int referenceColumnCount = 0;
		boolean singleExtendedLinkRole = extendedLinkRoleList.size() == 1;

		HashSet sheetName = new HashSet();
		String[][] referenceData = null;
		if (columnListController != null) {
			// Use the customized reference columns when present
			referenceData = columnListController.getReferenceSheetUriAndLocals();
		}

		for (int i = 0; i < extendedLinkRoleList.size(); ++i) {
			String extendedLinkRole = (String)extendedLinkRoleList.get(i);
			String definition =
				(XWandUtils.getDefinition(taxonomySet, extendedLinkRole) == null) ? "" :
							XWandUtils.getDefinition(taxonomySet, extendedLinkRole).getValue();

			worksheet = createWorksheet();
			worksheetList.add(worksheet);
			String shortRole =
				com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport
					.getShortId(extendedLinkRole);
			String finalSheetName;
			if (singleExtendedLinkRole) {
				finalSheetName = "Reference Link";
			} else {
				finalSheetName = uniqueSheetName("Reference Link - " + shortRole, sheetName);
			}
			worksheet.setName(finalSheetName);
			Table table = worksheet.getTable();
			writeLinkRoleRow(extendedLinkRole, table);
			writeDefinitionRow(definition, table);

			addPrefixRow(7, referenceData[0], table);
			addPartHeaderRow(referenceData[1], table);
			if (!generateNoDetailSheet) {
				addReferenceRows(referenceLink, referenceData, extendedLinkRole, table);
			}

			// referenceColumnCount stays 0, so without a controller this gives 6 fixed columns
			// plus 2, which is 8.
			int colCount = 6 + referenceColumnCount + 1 + 1;
			if (columnListController != null) {
				colCount = 6 + referenceData[0].length + 1 + 1;
			}
			String[] widths = new String[colCount];
			Style[] styles = new Style[colCount];
			for (int j=0; j < colCount; ++j) {
				styles[j] = Constants.STYLE_NOBORDER_CELL;
				widths[j] = "60";
			}
			widths[0] = "51";
			widths[1] = "57";
			widths[2] = "150";
			widths[3] = "150";
			widths[4] = "200";
			widths[5] = "203.25";
			widths[colCount-2] = "57";
			widths[colCount-1] = "230.75";

			XMLSpreadSheetDataManager.addColumn(styles, widths, table);
			WorksheetOptions wo = worksheet.getWorksheetOptions();
			// Reference sheets freeze the first five columns and the four rows above the data:
			// link role, definition, prefix row and part header row.
			wo.setSplitVertical(5);
			worksheet.createAutoFilter().setWindowLocation(4, 3, 1, colCount);
			wo.setSplitHorizontal(4);
		}
	}

}
