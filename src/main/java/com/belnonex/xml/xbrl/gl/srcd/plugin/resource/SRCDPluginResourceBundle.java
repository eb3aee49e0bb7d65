/*
 * Holds the English texts of the SRCD plugin and serves as the base bundle for the name that
 * SRCDPluginKeyword loads. It is used when the English locale is requested and no more specific
 * bundle matches. The standard ResourceBundle parent chain also makes it the fallback for keys
 * missing from the Japanese bundle. Its keys are the lowercase hex strings that SRCDPluginKeyword
 * builds from its int constants.
 */
package com.belnonex.xml.xbrl.gl.srcd.plugin.resource;

import java.util.ListResourceBundle;

/**
 * The SRCDPluginResourceBundle class is contents of SRCD plugin (English).
 */
public class SRCDPluginResourceBundle extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this when it builds its lookup table; a null key or value in the
	 * array makes that load throw NullPointerException.
	 */
	protected Object[][] getContents() {
		Object[][] contents = { 
				// LOCALIZE THIS
				/** Constants */
				
				{ "1000", "SRCD conversion option" }, 
				{ "1001", "SRCD conversion" }, 
				{ "1002", "SRCD Processing Is Terminated." }, 
				{ "1003", "Error" }, 
				{ "1004", "SRCD process finished successfully. Open instance(s) with InstanceCreator." }, 
				{ "1005", "Information" }, 
				{ "1006", "SRCD conversion as template."}, 
				{ "1007", "Parsed GL Instance as SRCD template."}, 
				{ "1008", "Instance (.xbrl | .xml)"}, 
				{ "1009", "Open SRCD applying GL instance"}, 
				
				
				{ "1010", "Option - Default Setting" }, 
				{ "1011", "Cancel" }, 
				{ "1012", "OK" }, 
				{ "1013", "Output full processing messages." }, 
				{ "1014", "Currency:" }, 
				{ "1015", "Language:" }, 
				{ "1016", "Scheme: " }, 
				{ "1017", "Identifier: " }, 
				{ "1018", "Start date: " }, 
				{ "1019", "End date: " }, 
				{ "1020", "Instant date: " }, 
				{ "1021", "..." }, 
				{ "1022", "Output path: " }, 
				{ "1023", "Suffix:" }, 
				{ "1024", "Entity" }, 
				{ "1025", "Period" }, 
				{ "1026", "Folder" }, 
				{ "1027", "Misc" }, 
				{ "1028", "Calendar" }, 
				{ "1029", "Date Selector" },
				{ "1030", "Sum up duplicate facts." },
				{ "1031", "Running Mode:" },
				{ "1032", "Thread Count: (one or more integer value)" }
		};
		// Each call returns a new array, so callers cannot alter entries already loaded into the
		// bundle's lookup table.
		return contents;
	}

}
