/*
 * Supplies the English base texts for the Table Linkbase Excel form plugin as a
 * ListResourceBundle. TLResourceManager.getMsg looks entries up by the decimal string of a
 * TLResourceID constant, so each key here must match one of those constants; for example, dticOK =
 * 203 finds "OK". Keys fall into groups: 1xx menu and dialog titles, 2xx dialog labels, 3xx output
 * outcomes, 4xx status texts and 5xx column descriptions. As the base bundle it serves locales
 * with no bundle of their own, and it supplies any key a locale bundle such as TLResource_ja
 * lacks.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import java.util.ListResourceBundle;

public class TLResource extends ListResourceBundle {

    /**
     * Each row is {key, text}, and lookup is by key, so row order does not matter. In "211" the
     * Java escape leaves a single trailing backslash, so the label reads (Dir)\.
     */
    static final Object[][] messages = 
        {
                    { "101",     "Create Excel Form (Table Linkbase)"},
                    { "201",     "Excel Form Creation Setting"},
                    { "102",     "Create Excel Form Supporting Open node"},
                    { "103",     "Excel Form Creation Setting (Supporting Open node)"},
    
                    { "202",     "Cancel"},
                    { "203",     "OK"},
                    { "204",     "Context Setting:"},
                    { "205",     "Unit Setting:"},
                    { "206",     "Output Destination:"},
                    { "207",     "Use 'End Date' as 'Instant'."},
                    { "208",     "Currency:"},
                    { "209",     "Invalid currency"},
                    { "210",     "Details"},
                    { "211",     "(Dir)\\"},
                    { "212",     "Mapping File:" },
                    { "213",     "Manifest File:" },
                    { "214",     "XBRL Instance:" },
                    { "215",     "Excel Form:" },
                    { "216",     "Excel Form and Definition File" },

                    { "301",     "Output Completed"},
                    { "302",     "There is no instance to output."},
                    { "303",     "Excel Form Creation is unavailable because Table Linkbase is not defined."},

                    { "401",     "Status"},
                    { "402",     "Ready."},
                    { "403",     "Status:"},

                    { "500",     "Default Aspect"},
                    { "501",     "The category of the default aspect information."},
                    { "502",     "The value of the aspect."},
                    { "503",     "The serial number."},
                    { "504",     "The name of the table. Clink on the link to go to that related sheet."},
                    { "505",     "The description of the table."},
                    { "506",     "Please enter \"x\" here if you wish to report this template."}
        
        };

    @Override
    protected Object[][] getContents() {
        return messages;
    }
}
