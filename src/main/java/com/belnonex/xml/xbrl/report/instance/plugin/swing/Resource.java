/*
 * Default English message table for the report plugin, loaded by ResourceManager.getMsg through
 * ResourceBundle with this class's fully qualified name as base name. Keys are the decimal strings
 * of the ResourceID constants, and every constant in ResourceID has a row here.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import java.util.ListResourceBundle;

/**
 *  <strong>Resource Provides Message Strings</strong><br>
 *  Support multi-language.
 */
public class Resource extends ListResourceBundle{
  /**
   * ListResourceBundle builds its lookup from this array, reading each row as a key and its text.
   */
  protected Object[][] getContents(){ return contents; }
  
  /**
   * Each key must equal Integer.toString of a ResourceID value; for example pocInclude is 7001,
   * read as "7001", which yields "Include". Equal texts under different keys, such as "Cancel" for
   * 3002 and 4001, are separate entries that a locale bundle can translate separately. A key
   * absent here makes getMsg fall back to key "0".
   */
  final static Object[][] contents = {
    { "105",    "Unrecoverable ERROR occurred when reporting XMLSS." },
    { "201",    "Instance Report to Spreadsheet." },
    { "204",    "There is no output file specified." }, 
    { "205",    "There is no instance to output."}, 
    { "206",    "There is no output folder specified." }, 
    { "1001",   "Status" }, 
    { "1002",   "Ready."}, 
    { "1003",   "Status:"}, 
    { "3001",   "Instance Report Option Setting" }, 
    { "3002",   "Cancel" }, 
    { "3003",   "OK" }, 
    { "3004",   "Sheet Customization" },
    { "3005",   "Instance Report Setting" },
    { "3006",   "Selected file seems to be used in other application.\n Finish the application and try later." },
    { "3007",   "Error" },    
    { "3008",   "Sheet Setting Option" },  
    { "4001",   "Cancel" }, 
    { "4002",   "OK" }, 
    { "4003",   "Output Column Setting" }, 
    { "4004",   "Details Sheet" }, 
    { "4005",    "Context Sheet" },     
    { "4006",   "Dimension Information" },
    { "5007",   "No Output Items:" },    
    { "5008",   "Output Items:" },
    { "6001",   "Files"}, 
    { "6002",   "Details"}, 
    { "6003",   "Context"}, 
    { "6004",   "Unit"}, 
    { "6005",   "Footnote Link"},
    { "6006",   "Extension"},
    { "6007",   "Calculation"},    
    { "6015",   "Output Sheet Selection:"},
    { "6016",   "Output Sheet Style:"},
    { "6024",   "..."},    
    { "6025",   "Output Destination:"},
    { "6026",   "Optimize output fact information in Footnote Link"},
    { "6030",   "Optimize output element information in Details"},
    { "6031",   "Allow multiple fact outputs in Details"},    
    { "6032",   "Use label for dimensional elements"},
    { "6033",   "Output only elements with values" }, 
    { "6034",   "Output sheets for each extended link role" }, 
    { "6035",   "Hide empty dimension information columns" }, 
    { "6036",   "Output all related values for each extended link role" }, 
    { "7001",   "Include" }, 
    { "7002",   "Exclude" }, 
    { "7003",   "Up     " }, 
    { "7004",   "Down" }, 
    { "7005",   "Include All" }, 
    { "7006",   "Clear All" }, 
    { "7007",   "No Output Items:" }, 
    { "7008",   "Output Items:" },
    { "7009",   "Fact Ordering:" },
    { "11001",  "Output completed."}, 
  };

}
