/*
 * Supplies the English user-interface text for the XBRL tools as a Java resource bundle: button,
 * menu and dialog captions, link-type names, and progress and error messages, each looked up by a
 * string key such as "common.buttonOK". The class holds one static table of key/value pairs and
 * hands it to ListResourceBundle, which turns it into a key map the first time a string is
 * requested. Callers then fill in any numbered placeholders in the returned text.
 */
package com.belnonex.xml.xbrl.util.res;

import java.util.ListResourceBundle;

/**
 * Found through ResourceBundle.getBundle under its fully qualified class name. Locale-specific
 * bundles named with a locale suffix would take precedence, with these values as the fallback.
 */
public class CommonResource extends ListResourceBundle {
    /**
     * Each row must be a two-element pair of a String key and a non-null value, or
     * ListResourceBundle throws NullPointerException while loading. Keys must be unique; values
     * may repeat, as "New" does under two keys. Values containing {0} or {1} follow
     * java.text.MessageFormat syntax, where a doubled quote prints one quote. For example,
     * "can''t" with argument "a.xsd" yields "The file 'a.xsd' can't be retrieved." A Long of 1234
     * for "Load completed({0} ms)" gives "Load completed(1,234 ms)" under an English locale.
     */
    static final Object[][] entries = {
        { "common.buttonOK", "OK" },
        { "common.buttonCancel", "Cancel" },
        { "common.buttonNew", "New" },
        { "common.buttonAdd", "Add" },
        { "common.buttonEdit", "Edit" },
        { "common.buttonDelete", "Remove" },
        { "common.buttonMove", "Move" },
        { "common.buttonClear", "Clear" },
        { "common.buttonDefault", "Default" },
        { "common.buttonRef", "..." },
        { "common.buttonClose", "Close" },
        
        { "common.menuFile", "File"},
    	{ "common.menuNew", "New"},
    	{ "common.menuOpen","Open"},
    	{ "common.menuSave","Save"},
    	{ "common.menuSaveAs","Save As"},
    	{ "common.menuProperty","Properties"},
    	{ "common.menuClose","Close"},
    	{ "common.menuEdit","Edit"},
    	{ "common.menuSearch","Search"},
    	{ "common.menuView", "View"},
    	{ "common.menuTool","Tools"},
    	{ "common.menuOption", "Options"},
    	{ "common.menuHelp", "Help"},
        { "common.menuVersion", "Version"},
        { "common.menuCompare","Compare"},
        { "common.menuConvert", "Convert"},
        { "common.menuCreate", "Create"},
        { "common.menuValidate", "Validate"},
    	
    	{ "common.confirmExit", "Exit OK?"},
    	{ "common.confirmOverride", "The file already exists. Overwrite it?"},
    	
    	{ "common.dialogConfirm", "Confirm"},
    	{ "common.dialogInfo", "Information"},
    	{ "common.dialogWarning", "Warning"},
    	{ "common.dialogError", "Error"},
    	
    	{ "common.labelURI", "Namespace URI" },
    	{ "common.labelLocalName", "Local Name" },
    	{ "common.labelValue", "Value" },
    	
    	{ "link.presentation", "presentation" },
		{ "link.calculation", "calculation" },
		{ "link.definition", "definition" },
		{ "link.label", "label" },
		{ "link.reference", "reference" },
		{ "link.footnote", "footnote" },
		{ "link.user", "user-defined" },
    	
		{ "common.message.loadCompleted", "Load completed({0} ms)"},
        { "common.message.saveCompleted", "Save completed({0} ms)"},
        { "common.message.validationCompleted", "Validation completed({0} ms)"},
        { "common.message.deserializeCompleted", "Deserialize completed({0} ms)"},
        { "common.message.serializeCompleted", "Serialize completed({0} ms)"},
        { "common.message.repairTaxonomyCompleted", "Repair completed({0} ms)"},
        { "common.message.keepTaxonomyCompleted", "Keep completed({0} ms)"},
        { "common.message.importCompleted", "Import completed({0} ms)"},
        { "common.message.exportCompleted", "Export completed({0} ms)"},
        { "common.message.xbrlInsXsdAdded", "The base schema ''xbrl-instance.xsd'' has been added to the schema ''{0}''"},
        { "common.message.rootOnlyNotSaved", "The root of the {0} link for the element ''{1}'' was not saved, since it has no children." },
        { "common.message.msgCompleted", "Completed"},
        { "common.msgCanceled", "Canceled" },

        { "common.menuWindow", "Window"},
    	{ "common.menuExit","Exit"},
    	{ "common.errFatalError", "Fatal Error"},
    	{ "common.errUnknownHost", "Unknown host ''{0}'' or wrong proxy setting"},
    	{ "common.errJavaVersion", "The version of Java is {0}.\nThis program requires Java {1} or later"},
    	{ "common.errInvalidURI", "Invalid URI" },

    	{ "common.msgNowProcessing", "Now Processing..."},
    	{ "common.msg.fileNotFound", "The file ''{0}'' can''t be retrieved."},
    	{ "common.msg.extracting", "Expanding... ({0})"},
    	{ "common.msg.validating", "Validating..."},
    	{ "common.msg.removingLinkbases", "Removing linkbases..."},
        { "common.msg.removingSchemas", "Removing schemas..."},
        { "common.msg.removingSchemasLinkbases", "Removing schemas and linkbases..."},
        { "common.msg.removingLinkbasesRemoved", "Linkbases have been removed({0} ms)"},
        { "common.msg.removingSchemasRemoved", "Schemas have been removed({0} ms)"},
        { "common.msg.removingSchemasLinkbasesRemoved", "Schemas and linkbases have been removed({0} ms)"},
        { "common.err.cannotDetachLinkbase", "Can not detach the linkbase which is referenced from other linkbases: {0}"},
        { "common.err.cannotDetachLinkbases", "Can not detach the linkbases which may be referenced from other documents."},
        { "common.err.cannotDetachSchemas", "Can not detach the schemas which may be referenced from other documents."},
        { "common.err.cannotDetachSchemasLinkbases", "Can not detach the schemas an linkbases which may be referenced from other documents."},
    };

	/**
	 * ListResourceBundle calls this once, on the first lookup, and copies the pairs into its own
	 * map. Later lookups use that map rather than this array.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the shared static table itself, so every instance of this bundle reads the same
		// rows.
		return entries;
	}

}
