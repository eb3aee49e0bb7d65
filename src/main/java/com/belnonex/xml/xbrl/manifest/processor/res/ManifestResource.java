/*
 * Default-language message table for the manifest processor, keyed by strings. The status keys 1
 * to 5 are declared here, error keys reuse ManifestProcessorException codes turned into strings,
 * and the remaining keys are fixed words. ManifestMessageCreator loads this table by class name.
 * When the default locale is Japanese, ResourceBundle picks ManifestResource_ja and falls back to
 * this table for any key that one lacks.
 */
package com.belnonex.xml.xbrl.manifest.processor.res;

import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessorException;

import java.util.ListResourceBundle;

/**
 * マニフェストファイルを処理するクラスに対するリソース
 *
 */
public class ManifestResource extends ListResourceBundle {

	//状態通知

	/**
	 * 状態通知
	 */
	public static final int MSG_LOADING_INSTANCE = 1;

	/**
	 * 状態通知
	 */
	public static final int MSG_LOADING_MANIFEST = 2;

	/**
	 * 状態通知
	 */
	public static final int MSG_ANALYZING_TOC = 3;

	/**
	 * 状態通知
	 */
	public static final int MSG_PROCESSING_SECTION = 4;

	/**
	 * 状態通知
	 */
	public static final int MSG_GENERATING_HTML = 5;

	/**
	 * Keys must be strings because ManifestMessageCreator turns int codes into strings with
	 * String.valueOf. Status codes 1 to 5 cannot clash with error codes, which start at 1100. Keys
	 * 2201 to 2203 are literal strings with no matching constant. Argument order follows the
	 * placeholders: for code 2003, {0} is the extended link role and {1} the TOC item, so callers
	 * pass the role first.
	 */
	static final Object[][] contents =
		new Object[][] {
			{String.valueOf(MSG_LOADING_INSTANCE),"Loading instance ''{0}''..."},
			{String.valueOf(MSG_LOADING_MANIFEST),"Loading manifest..."},
			{String.valueOf(MSG_ANALYZING_TOC),"Analyzing TOC definition..."},
			{String.valueOf(MSG_PROCESSING_SECTION),"Processing section ''{0}''..."},
			{String.valueOf(MSG_GENERATING_HTML),"Generating HTML..."},

			{"2201","Facts are not found in the table.  TOC item : {0}, Table2D: {1}."},
			{"2202","Contexts that match the condition are not found. TOC item : {0}, Table2D : {1}, Element : {2}, Content : {3}"},
			{"2203","Dimension members are not defined.  TOC item : {0}, Table2D : {1}, Dimension : {2}"},


			// error
			{String.valueOf(ManifestProcessorException.ERROR_ELEMENT_NOT_DEFINED_IN_EXTENDED_LINK_ROLE),"TOC item is not defined in the specified extended link role. TOC item : {1}, Extended link role : {0}"},
			{String.valueOf(ManifestProcessorException.ERROR_ENDING_ELEMENT_NOT_DEFINED_UNDER_STARTING_ELEMENT),"Ending TOC item is not defined under the starting TOC item. Starting TOC item : {1}, Ending TOC item : {2}, Extended link role : {0}"},
			// fatal
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST),"Invalid manifest definition."},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_FAILED_TO_LOAD_INLINE_XBRL_FILE),"Failed to load the inline XBRL file : {0}"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_TOC_TREE_NOT_DEFINED),"TOC tree not defined. Extended link role : {0}"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM),"Exception occurred in the user program"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_INTERNAL_ERROR),"Internal error."},
			{"Section", "Section : {0}" },
			{"Footnote", "Footnotes"},
			{"LoadFailed", "Failed to load the manifest file"},
			{"InvalidNamespaceURI", "Invalid namespace URI : ''{0}''"},
			{"InvalidElement", "Invalid  element : ''{0}''"},
			{"ElementNotFound", "Element not found: ''{0}''"},
			{"InvalidAttribute", "Invalid attribute: ''{0}'' = ''{1}''"},
			{"AttributeNotFound", "Attribute not found: ''{0}''"},
			{"InstanceNotFound", "Instance not found: ID = ''{0}''"}

		};

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static array itself, not a copy; ListResourceBundle builds its key
		// lookup from it.
		return contents;
	}
}

// end of file
