/*
 * Holds the English message texts for this package's Swing screens as a ListResourceBundle, keyed
 * by the decimal string form of the ResourceID constants. ResourceManager.getMsg loads it through
 * ResourceBundle.getBundle by its fully qualified class name and looks each text up with
 * Integer.toString of the ID, so key "7001" answers ResourceID.pocInclude. Keys are grouped by
 * leading digits, one group per dialog or panel, which is why identical texts such as Cancel and
 * OK appear under several keys.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import java.util.ListResourceBundle;

/**
 * As the base bundle for its name, this class supplies the texts for any locale where
 * ResourceBundle.getBundle finds no more specific bundle; a class with the same base name plus a
 * locale suffix would take precedence for that locale.
 */
public class Resource extends ListResourceBundle {
  /**
   * Each row pairs a key with its text, and the key must be the exact decimal form of its
   * ResourceID value with no padding or leading zeros, because getMsg builds it with
   * Integer.toString. Texts are returned exactly as written, including the trailing spaces in the
   * Up entries and the line break in 3006, so labels and dialogs show them unchanged.
   */
  static final Object[][] messages = {
		  	// Message ID 1xx
            { "101", "Load XML Spread Sheet" },
            { "102", "Load Taxonomy Report CSV" },
            { "103", "Failed to load the taxonomy." },
            { "104", "Unrecoverable ERROR occurred when loading saved Taxonomy." },
            { "105", "Unrecoverable ERROR occurred when reporting XMLSS." },
            { "106", "Choose Business Template" },
            // Message ID 2xx
            { "201", "Taxonomy Report to Spreadsheet." },
            { "202", "Taxonomy Report to CSV." },
            { "203", "Output spreadsheet template." },
            { "204", "There is no output file specified." },
            { "205", "There is no taxonomy to output." },
            { "206", "There is no output folder specified." },
            // Message ID 1xxx
            { "1001", "Status" },
            { "1002", "Ready." },
            { "1003", "Status:" },
            // Message ID 2xxx
            { "2001", "Taxonomy Load Option Setting" },
            { "2002", "Cancel" },
            { "2003", "OK" },
            { "2004", "Overview" },
            { "2005", "Element Name Format" },
            { "2006", "Taxonomy Load Setting" },
            // Message ID 3xxx
            { "3001", "Taxonomy Report Option Setting" },
            { "3002", "Cancel" },
            { "3003", "OK" },
            { "3004", "Sheet Customization" },
            { "3005", "Taxonomy Report Setting" },
            { "3006", "Selected file seems to be used in other application.\n Finish the application and try later." },
            { "3007", "Error" },
            { "3008", "Sheet Setting Option" },
            // Message ID 4xxx
            { "4001", "Cancel" },
            { "4002", "OK" },
            { "4003", "Output Column Setting" },
            { "4004", "Overview Sheet" },
            { "4005", "Label Link Sheet" },
            { "4006", "Reference Link Sheet" },
            // Message ID 5xxx
            { "5001", "Include" },
            { "5002", "Exclude" },
            { "5003", "Up     " },
            { "5004", "Down" },
            { "5005", "Include All" },
            { "5006", "Clear All" },
            { "5007", "No Output Labels:" },
            { "5008", "Output Labels:" },
            // Message ID 6xxx
            { "6001", "DTS" },
            { "6002", "Overview" },
            { "6003", "Concepts" },
            { "6004", "Parts" },
            { "6005", "Other Element Decls" },
            { "6006", "Other Global Definitions" },
            { "6007", "Linkbase Summary" },
            { "6008", "ArcroleTypes" },
            { "6009", "RoleTypes" },
            { "6010", "Definition Link" },
            { "6011", "Presentation Link" },
            { "6012", "Calculation Link" },
            { "6013", "Label Link" },
            { "6014", "Reference Link" },
            { "6015", "Output Sheet Selection:" },
            { "6016", "Output Sheet Style:" },
            { "6017", "single" },
            { "6018", "multiple" },
            { "6019", "Presentation Link:" },
            { "6020", "Definition Link:" },
            { "6021", "Calculation Link:" },
            { "6022", "Label Link:" },
            { "6023", "Reference Link:" },
            { "6024", "..." },
            { "6025", "Output Destination:" },
            { "6026", "Optimize output element name in Label Link." },
            { "6027", "Optimize output element name in Reference Link." },
            { "6028", "Output label and reference in base taxonomy for Overview sheet column." },
            { "6029", "Case sensitive for language code." },
            { "6030", "Optimize output element name in Overview." },
            { "6031", "Output extended link role columns in relation link sheets." },
            { "6032", "Output System id in DTS as relative path from output destination." },
            // Message ID 7xxx
            { "7001", "Include" },
            { "7002", "Exclude" },
            { "7003", "Up     " },
            { "7004", "Down" },
            { "7005", "Include All" },
            { "7006", "Clear All" },
            { "7007", "No Output Items:" },
            { "7008", "Output Items:" },
            { "7009", "Presentation Extended Link Role:" },
            { "7010", "Presentation Link Arcrole:" },
            { "7011", "Reference Link Target Role:" },
            { "7012", "Details" },
            { "7013", "Presentation Extended Link Role: Output detail settings" },
            // Message ID 8xxx
            { "8001", "Include" },
            { "8002", "Exclude" },
            { "8003", "Up     " },
            { "8004", "Down" },
            { "8005", "Include All" },
            { "8006", "Clear All" },
            { "8007", "No Output References:" },
            { "8008", "Output References:" },
            // Message ID 9xxx for plugin control
            { "9001", "FRTA LC3 Compliant Name Conversion" },
            { "9002", "FRTA Compliant ID Conversion" },
            { "9003", "Create Tuple Content from Presentation Link" },
            { "9004", "Try to Use Existing Label Linkbase File. OFF for FRTA Compliant. " },
            { "9005", "Output Title on Locator" },
            { "9006", "Output Title on Arc" },
            { "9007", "Generate ID on Label resource" },
            { "9008", "Generate ID on Part declaration" },
            { "9009", "Output Detailed Warning" },
            { "9010", "Main Language Code:" },
            { "9011", "Option:" },
            { "9012", "..." },
            { "9013", "Input File:" },
            { "9014", "Input:" },
            { "9015", "default" },
            { "9016", "select all" },
            { "9017", "clear" },
            { "9018", "Allow Duplicate Label" },
            { "9019", "Use Default Namespace" },
            // Message ID 10xxx
            { "10001", "Cancel" },
            // Message ID 11xxx
            { "11001", "Output completed."}
            };
  /**
   * A public no-argument constructor is needed because ResourceBundle.getBundle instantiates this
   * class by name.
   */
  public Resource() {
    super();
  }
  /**
   * ListResourceBundle calls this to build its key-to-text lookup the first time a key is
   * requested; the shared static array itself is handed over.
   */
  protected Object[][] getContents() {
    return messages;
  }
}
