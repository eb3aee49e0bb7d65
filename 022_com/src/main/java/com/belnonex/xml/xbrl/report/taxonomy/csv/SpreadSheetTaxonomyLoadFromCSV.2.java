package com.belnonex.xml.xbrl.report.taxonomy.csv;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.Hashtable;

// Loads the sheets of a spreadsheet workbook into a taxonomy set.
public class SpreadSheetTaxonomyLoadFromCSV {

	// throws on fatal errors, delegates everything else to the default handler.
	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(
	    new DefaultErrorHandler(null)
	);

	private Hashtable pendingLookup = null;

	private Hashtable elementLookup = null;

	private Hashtable baseLookup = null;

	private Hashtable arcLookup = null;

	private Hashtable hrefLookup = null;

	private Hashtable conceptLookup = null;

	private Hashtable definitionLookup = null;

	SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();

	/**
	 * Returns false when the workbook is rejected or a required sheet is missing, and true once
	 * every step has run. Sheets are read in a fixed order: type and role definitions and concepts
	 * come before the link sheets, which may refer to them.
	 */
	private boolean loadWorkbook(TaxonomySet set, Workbook workbook) {

		// return if the workbook structure is invalid.
		if (!isValidWorkbook(workbook)) {
			return false;
		}

		StyleTable styles = workbook.getStyles();

		Worksheet s = null;
		ArrayList arr = null;

		// Each step passes the next index, so indices run from 1 (DTS) to 15 (tuple generation).
		// Inserting a step shifts every index after it.
		int reportProgressIdx = 1;

		reportProgress(reportProgressIdx++, "Processing DTS Sheet Information");
		// DTS information
		if ((s = findWorksheetByName("DTS", workbook)) != null) {
			loadWorksheet(s, set, styles);
		} else {
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
				"DTS", -1, -1, "This required sheet can not be  found. Stop loading."
			));
			// This return still stops the load if fatalError returns instead of throwing.
			return false;
		}

		reportProgress(reportProgressIdx++, "Processing Parts Sheet Information");
		// Parts information
		if ((s = findWorksheetByName("Parts", workbook)) != null) {
			loadPartsSheet(s, set, styles);
		} else {
			// A missing Parts sheet is reported as an error but does not stop the load.
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
				"Parts",
				-1,
				-1,
				"No sheet found. No part information created. This may cause difficulty of reference link load process."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Other Element Declaration Sheet Information");
		// Other element declaration (except item and tuple)
		if ((s = findWorksheetByName(
		    "Other Element Decls",
		    workbook
		)) != null) {
			loadOtherElementDecls(s, set, styles);
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Other Element Decls",
				-1,
				-1,
				"No sheet found. If element declarations other than item/tuple/part is required, create the sheet or define later."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Other Global Definitions Sheet Information");
		// OtherGlobalDefinitions
		if ((s = findWorksheetByName(
		    "Other Global Definitions",
		    workbook
		)) != null) {
			// An absent Other Global Definitions sheet produces no message.
			warnOtherGlobalDefinitions(s, set);
		}

		reportProgress(reportProgressIdx++, "Processing ArcroleTypes Sheet Information");
		// arcrole types
		if ((s = findWorksheetByName(
		    "ArcroleTypes",
		    workbook
		)) != null) {
			loadArcroleTypes(s, set, styles);
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"ArcroleTypes",
				-1,
				-1,
				"No sheet found. ArcroleType definition will not be created. This affects linkbase load process."
			));
		}

		reportProgress(reportProgressIdx++, "Processing RoleTypes Sheet Information");
		// role types
		if ((s = findWorksheetByName("RoleTypes", workbook)) != null) {
			loadRoleTypes(s, set, styles);
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"RoleTypes",
				-1,
				-1,
				"No sheet found. RoleType definition will not be created. This affects linkbase load process."
			));
		}

		// set when an Overview sheet has been loaded
		boolean has_concept_ids = false;

		// Overview must be read before Concepts, Label Link and Reference Link, because they
		// receive the flag set here.
		reportProgress(reportProgressIdx++, "Processing Overview Sheet Information");
		// Overview sheet
		if ((s = findWorksheetByName("Overview", workbook)) != null) {
			loadOverviewSheet(s, set, styles);
			has_concept_ids = true;
		}

		reportProgress(reportProgressIdx++, "Processing Concepts Sheet Information");
		// Concepts
		if ((s = findWorksheetByName("Concepts", workbook)) != null) {
			loadConceptSheet(s, set, styles, has_concept_ids);
		} else if (!has_concept_ids) {
			// Concepts is required only when no Overview sheet was loaded.
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
				"Concepts",
				-1,
				-1,
				"This required sheet can not be  found. Stop loading."
			));
			return false;
		}

		reportProgress(reportProgressIdx++, "Processing Linkbase Summary Sheet Information");
		// Linkbase Summary
		if ((s = findWorksheetByName(
		    "Linkbase Summary",
		    workbook
		)) != null) {
			skipLinkbaseSummary(s, set);
		}

		reportProgress(reportProgressIdx++, "Processing Definition Link Sheet Information");
		// definition links
		arr = findWorksheetsWithPrefix(
		    "Definition Link",
		    workbook
		);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadDefinitionLinkbase(((Worksheet) arr.get(i)), set, styles);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Definition Link",
				-1,
				-1,
				"No sheet found. No definition link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Presentation Link Sheet Information");
		// presentation links
		arr = findWorksheetsWithPrefix("Presentation Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadPresentationSheet(((Worksheet) arr.get(i)), set, styles);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Presentation Link",
				-1,
				-1,
				"No sheet found. No presentation link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Calculation Link Sheet Information");
		// calculation links
		arr = findWorksheetsWithPrefix("Calculation Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadCalculationSheet(((Worksheet) arr.get(i)), set, styles);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Calculation Link",
				-1,
				-1,
				"No sheet found. No calculation link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Label Link Sheet Information");
		// label links
		arr = findWorksheetsWithPrefix("Label Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadLabelLinkSheet(((Worksheet) arr.get(i)), set, styles, has_concept_ids);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Label Link",
				-1,
				-1,
				"No sheet found. No label link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Reference Link Sheet Information");
		// reference links
		arr = findWorksheetsWithPrefix("Reference Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadReferenceLinks(((Worksheet) arr.get(i)), set, styles, has_concept_ids);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Reference Link",
				-1,
				-1,
				"No sheet found. No reference link information is created."
			));
		}

		// after load process
		reportProgress(reportProgressIdx++, "Generating Tuple Content Model From Presentation Link");
		if (loadOption.isCreateTupleContentFromPresentation()) {
			buildPresentationTrees(set);
		}

		return true;
	}

	// documentations[0] holds the languages, documentations[1] the values.
	private void addDocumentations(Linkbase linkbase, String[][] documentations, String roleURI,
	    int reportProgressIdx) {
		for (int i = 0, count = documentations[0].length; i < count; i++) {
			String language = documentations[0][i];
			String value = documentations[1][i];
			// Entries with a null or empty value are skipped, whatever their language.
			if (value != null && value.length() > 0) {
				Documentation documentation = linkbase.createDocumentation();
				// A null, empty or "(unspecified)" language leaves the language unset.
				if (language != null && !language.equals("(unspecified)") && language.length() != 0) {
					documentation.setLanguage(language);
				}
				documentation.setValue(value);
				linkbase.addDocumentation(documentation);
			}
		}
	}

}
