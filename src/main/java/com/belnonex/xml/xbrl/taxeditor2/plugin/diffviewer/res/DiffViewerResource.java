/*
 * Supplies the English display text for the comparison, merge, edit-history and change-request
 * features, keyed by dotted strings that all share the diffviewer plugin prefix. The text sits in
 * one static table of key/value pairs, which the standard ListResourceBundle machinery reads
 * through getContents. Callers reach an entry through java.util.ResourceBundle lookups by key, so
 * the keys here must match the key strings used elsewhere character for character. Entries that
 * contain {0} or {1} are returned as raw patterns, and filling in their arguments is left to the
 * caller.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its fully qualified name as the base bundle. A
 * class with the same name plus a locale suffix would take precedence for that locale and fall
 * back to this class for any key it lacks. A lookup of a key that appears in neither class throws
 * MissingResourceException instead of returning null.
 */
public class DiffViewerResource extends ListResourceBundle {

    /**
     * Each row holds exactly two elements, the key and then its text, because ListResourceBundle
     * reads element 0 as the key and element 1 as the value. A null in either position makes
     * loading throw NullPointerException. If a key appeared twice, the later row would overwrite
     * the earlier one. Rows that contain {n} are MessageFormat-style patterns. For example,
     * valueDiffPeriod formatted with 6 and 2 gives "+6 Months +-2 Days". In such patterns a single
     * quote starts quoted text, so a literal apostrophe added to one of them must be written
     * twice. The \n sequences are real line breaks in the dialog text.
     */
    static final Object[][] contents = {
    		//
    		// View names
    		//
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.compareTaxonomies",	"Comparing Taxonomies"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.compareInstances",	"Comparing Instances"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.repalceBaseSchemas",	"Replacing Base Schemas"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.saveReport",	"Saving Report"},

            //
            // Menu labels
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareTaxonomies",	"Compare Taxonomies"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareInstances",		"Compare Instances"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.mergeTaxonomiesAuto",	"Merge Taxonomies (Auto)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.mergeTaxonomiesManual",	"Merge Taxonomies (Manual)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.replaceBaseSchemas",	"Replace Base Taxonomies"},

            //
            // Button titles
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.update",				"Update to latest information (recompare)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.showOnlyDifferentRows",				"Show only different rows"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.swapSourceAndTarget",				"Swap the source and target"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.setting",			"Option Setting"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.mapping",			"Mapping"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.report",				"Output Report"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.reportHTML",			"Output HTML report"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.reportXMLSS",		"Output XMLSS report"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.reportXLSX",			"Output XLSX report"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.oneToOne",			"One-to-One mapping"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.fullPath",			"Displays full path"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.nextDiff",			"Show next difference"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.prevDiff",			"Show previous difference"},

            //
            // Labels
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.addToMap",			"Add selected items to the map"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.removeFromMap",		"Remove selected items from the map"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.nsUri",				"Namespace URI"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sysId",				"System Id"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.xlinkRole",			"XLink Role"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.arcrole",				"Arcrole"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.resrole",				"Resource Role"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.objMapping",			"{0} Mapping"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.preELR",			"Extended Link Role of Presentation Links"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorter",				"Sorter"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterNone",			"none"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterAscending",		"ascending"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterDescending",	"descending"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.notMapped",			"Not Mapped Items"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mapped",				"Mapped Items"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.addedOrRemoved",		"Added or Removed Items"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.dispAddedOrRemoved",	"Displays only added or removed items"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.dispSearchBox",		"Displays only items found by \"Find\""},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.find",				"Find"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMapping",			"Auto Mapping"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMappingExt",		"Auto Mapping (Ext.)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.concordanceRate",		"Concordance Rate"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.comparisonTarget",	"Comparison Target"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.baseRevision",		"Base Revision"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.merge",				"Merge Non-Conflicting Changes"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.commit",				"Commit"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.update",				"Update"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.ovCommit",			"Override & Commit"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.ovUpdate",			"Override & Update"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.nsDecl",				"Namespace Decl."},

            //
            // Option entry items
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffName",			"Comparison"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffDesc",			"Comparison Option Setting"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffMappingName",	"Comparison Mapping"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffMappingDesc",	"Comparison Mapping Setting"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriod",			"Difference of dates of contexts which are considered to be equivalent"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodDesc",		"<html>* Set difference of dates of contexts which are considered to be equivalent. For example, if '6' is set for Difference of dates and '2' is set for Acceptable error range, <br/>&nbsp;&nbsp;&nbsp;the date 2014-04-05 is considered to be equivalent to the date from 2014-10-03 to 2014-10-07.</html>"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodDurationMonth",	"Difference of dates (Months)"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodDurationMonthDesc",	"Set difference of dates between comparison source and target by month."},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodRangeDay",			"Acceptable error range (Days)"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodRangeDayDesc",		"Set acceptable error range by day."},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodSameDateAsEquivalent",	"Regards same dates as equivalent at any conditions"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.valueDiffPeriod",		"+{0} Months +-{1} Days"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.diffPeriod.invalidValue",	"Specify non-negative integer"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procExtTaxOnly",		"Skips comparison of base taxonomies"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procExtTaxOnlyDesc",	"Skips comparison of base taxonomies, and only extension taxonomies are compared."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procBaseTax",		"Compares base taxonomies"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procBaseTaxDesc",	"Compares also base taxonomies."},

            //
            // Strings to display in the progress dialog box
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareTaxonomies",		"Comparing Taxonomies"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareTaxonomiesCompleted",	"Comparison completed({0} ms)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareInstances",		"Comparing Instances"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareInstancesCompleted",	"Comparison completed({0} ms)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.replaceBaseSchemas",	"Replacing Base Schemas"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.replaceBaseSchemasCompleted",	"Replacement completed({0} ms)"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.openEditorForLoadedTaxonomy",	"Does the loaded taxonomy need to be opened by another editor?"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.openEditorForLoadedInstance",	"Does the loaded instance need to be opened by another editor?"},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.skipEmptyRowPadding",	"It may take time to display the comparison result.\nIs it OK to skip empty row padding for tables in order to display the result quickly?"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.reportSaved",			"The report has been saved"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.saveReport",			"Saving the report: {0}"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.saveReportCompleted",	"Save completed({0} ms)"},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyNoDifferences",	"The taxonomies have no differences."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyMerged",		"The taxonomies have been merged."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyHasDifferences",		"The taxonomies have some differences. Please merge them manually."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyConflicted",		"Some conflicting changes have been detected. Please correct them manually."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.updating",	"Updating: {0}"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.adding",	"Adding: {0}"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.removing",	"Removing: {0}"},

            //
            // Error messages
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects",		"Failed to compare XBRL objects."},
			{"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.forceLoadSetting",		"The setting file may not be applicable to the data being compared.\nAre you sure you want to continue loading the file?"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.mapRestored",			"The mapping information has been restored to the previous state"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.mergeFailed",			"Failed to merge components.\nA parent component or a referenced component may not be merged.\nOr the components cannot be merged possibly because of confliction of its contents.\nPlease fix the problems before the components are merged."},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.added",		"Added"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.removed",		"Removed"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.modified",		"Modified"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.report",		"Report"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.instance",		"Instance"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.html",			"HTML"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.xmlss",		"XMLSS"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.xlsx",			"XLSX"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.versioning",	"Versioning"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportType",		"Report Type"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeInstance",		"Instance"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeHtml",		"HTML"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeXmlss",		"XMLSS"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeXlsx",		"XLSX"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeVersioning",		"Versioning"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.label",		"Label"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.basic",		"Basic"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.detailed",		"Detailed"},

            //
            // History
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.historyLocationManager",	"Edit History Manager"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.history",					"Edit History"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.historyName",			"Edit History"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.historyDesc",			"Edit History Option Setting"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.autoRecord",				"Record edit histories automatically"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.target",					"Target"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compare",					"Compare"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditing",		"Compare To Editing"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditingDesc",		"Compare the selected document to the editing document."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mutualComparison",		"Mutual Comparison"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mutualComparisonDesc",		"Compare the two selected documents."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollback",				"Rollback"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollbackToVersion",		"Rollback To This Version"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollbackToVersionDesc",		"Roll back to the selected version of the document."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.record",					"Record"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.recordDesc",					"Record the editing document to the edit history."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoRecord",				"Auto Record"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoRecordDesc",			"Record the editing document automatically at the time of loading and saving the document."},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyHasErrors",			"The taxonomy has errors. No edit history is recorded."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.instanceHasErrors",			"The instance has errors. No edit history is recorded."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.alreadyRecorded",			"The document has not been changed. No edit history is recorded."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.fixHistoryLocation",		"The path of the document may be changed. Please choose a previous path if exists."},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.version",		"Version"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.tag",			"Tag"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.date",			"Date"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.author",		"Author"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.comment",		"Comment"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.editing",		"Editing"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.firstEdition",		"First Edition"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.beforeRollback",		"Before Rollback"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.beforeExit",		"Before Exit"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.afterSave",		"After Save"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.historySizeKb",		"History Size (KB)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.upgradeHistory",		"The format of the edit histories will be converted to the latest format. You can continue to use the old version of the tool, but please note that edit histories management will be separated."},

            //
            // Change Requests
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.commentLocationManager",	"Change Request Manager"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.comment",					"Change Request"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.importComments",			"Import Change Requests"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.exportComments",			"Export Change Requests"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.start",					"Start"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.startWork",				"Start Work"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.startWorkDesc",			"Start work for the selected change request."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.end",	"End"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.endWork",					"End Work"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.endWorkDesc",				"End work for the selected change request."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.changes",					"Changes"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.checkChanges",			"Check Changes"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.checkChangesDesc",		"Check changes of the document related to the selected change request."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.startEditing",				"Start {0}"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.endEditing",				"End {0}"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.fixCommentLocation",		"The path of the document may be changed. Please choose a previous path if exists."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.canNotStartNoAssigned",		"Cannot start work because there are no people assigned yet."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.newCommentsAdded",			"{0} new comments are added."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.commentsSkipped",			"{0} comments are skipped because they already exist."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.commentsConflictedMerged",	"{0} comments are conflicted and merged to the existing comments."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.commentsConflictedAdded",	"{0} comments are conflicted and added as another comments."},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.id",			"ID"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.title",		"Title"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.content",		"Content"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.type",			"Type"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.priority",		"Priority"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.sevirty",		"Severity"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.status",		"Status"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.issuer",		"Issuer"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.issueDate",	"Issue Date"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.assigned",		"Assigned"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.dueDate",		"Due Date"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.resolution",	"Resolution"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.lowest",		"Lowest"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.low",			"Low"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.normal",		"Normal"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.high",			"High"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.highest",		"Highest"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.urgent",		"Urgent"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.important",	"Important"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.niceToHave",	"Nice To Have"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.new",			"New"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.assignedTo",	"Assigned"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.replied",		"Replied"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.resolved",		"Resolved"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.closed",		"Closed"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.editorial",	"Editorial"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.typo",			"Typo"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.missing",		"Missing"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.error",		"Error"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.unknown",		"Unknown"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.commentCount",	"Change Requests"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.overrideComment",	"Override"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.mergeComment",		"Merge"},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.upgradeComment",		"The format of the change requests will be converted to the latest format. You can continue to use the old version of the tool, but please note that change requests management will be separated."},

            //
            // Item auto mapping
            //
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.itemMappingSetting",	"Item Auto Mapping Setting"},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.im.weightDesc",		"Specify the weights of the criteria factors for identifying items."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.im.rateDesc",		"Specify the lowest limit of the concordance rate for identifying items."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.elementName",		"Element Name"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.context",			"Context"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.unit",				"Unit"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.decimals",			"Decimals"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.label",			"Label"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.value",			"Value"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.weight",			"Weight (>=0.0)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.rate",				"Concordance Rate (%)"},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.conRate",			"Concordance Rate of Factors"},

            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.thisMapRemoved",		"Re-compare the data to display correct mapping."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.thisMapRemovedLong",	"Some of this mapping has been removed, so click the \"OK\" button and re-compare the data to display correct mapping."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.otherMapsChanged",		"Re-compare the data before changing this mapping."},
            {"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.otherMapsChangedLong",		"Other related mapping has been changed, so click the \"OK\" button and re-compare the data before changing this mapping."},

            };

	/**
	 * This is the only hook ListResourceBundle needs. It calls this method once, on the first key
	 * lookup or key-set request, and copies the pairs into its own map, which it then keeps for
	 * later lookups.
	 */
	@Override
	protected Object[][] getContents() {
		// The shared static array itself is returned, not a copy. An edit to it after the bundle
		// has loaded its map does not change what lookups return.
		return contents;
	}
}
