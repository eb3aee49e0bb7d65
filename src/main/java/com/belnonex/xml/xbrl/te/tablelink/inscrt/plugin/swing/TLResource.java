/*
 * Supplies the English texts of the plugin's menu, dialogs, status box, messages and table
 * overview as a ListResourceBundle. Keys are strings that spell the numbers in TLResourceID.
 * Lookups go by key, so the order of rows has no effect, which is why keys 102 and 103 can sit
 * among the 200 entries.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import java.util.ListResourceBundle;

/**
 * Resource strings for the Excel form creation plugin.
 */

public class TLResource extends ListResourceBundle {
    /**
     * Each row is a key and its text, and the key must equal a TLResourceID value written in
     * decimal. Two rows with the same key would collapse into one entry. In key 211 the doubled
     * backslash is a Java escape, so that text ends in a single backslash.
     */
    static final Object[][] contents = {

        // 101 - Pulldown menu string
        {"101", "Create Excel Form (Table Linkbase)"},

        // 201 - Dialog box string
        {"201", "Excel Form Creation Setting"},
        {"102", "Create Excel Form Supporting Open node"},
        {"103", "Excel Form Creation Setting (Supporting Open node)"},
        {"202", "Cancel"},
        {"203", "OK"},
        {"204", "Context Setting:"},
        {"205", "Unit Setting:"},
        {"206", "Output Destination:"},
        {"207", "Use 'End Date' as 'Instant'."},
        {"208", "Currency:"},
        {"209", "Invalid currency"},
        {"210", "Details"},
        {"211", "(Dir)\\"},
        {"212", "Mapping File:"},
        {"213", "Manifest File:"},
        {"214", "XBRL Instance:"},
        {"215", "Excel Form:"},
        {"216", "Excel Form and Definition File"},
        {"217", "New File"},
        {"218", "Existing File"},

        {"219", "Create a subfolder based on the schema namespace URI"},
        {"220", "Folder"},

        {"301", "Output Completed"},
        {"302", "There is no instance to output."},
        {"303", "Excel Form Creation is unavailable because Table Linkbase is not defined."},

        {"401", "Status"},
        {"402", "Ready."},
        {"403", "Status:"},

        {"500", "Default Aspect"},
        {"501", "The category of the default aspect information."},
        {"502", "The value of the aspect."},
        {"503", "The serial number."},
        {"504", "The name of the table. Clink on the link to go to that related sheet."},
        {"505", "The description of the table."},
        {"506", "The filing indicator of the table."},

        {"600", "Output Files"},
        {"601", "Sheet Options"},
        {"602", "Protect non-editable cells"},
        {"603", "Repeat number for Open Table of Z Axis : "},
        {"604", "Specify positive integer."},

        {"701", "The input file is invalid. Please specify Excel file."},
        {"702", "The Excel file is invalid. It already contains the sheet of Excel Form."},
        {"703", "Please enter 'positive' or 'negative'. 'positive' indicates reporting unit which is intended to be reported. 'negative' indicates reporting unit which is intended NOT to be reported."},
        {"704", "Input format:"},
        {"705", "Select a format for duration or instant from drop-down list and appropriately enter the date. e.g. 2016-04-01, 2017-03-31"},
        {"706", "Specify identifier and scheme separated by comma e.g. foo, http://foo.com"}

    };

    /**
     * Returns the shared static array itself rather than a copy, so any change to its rows would
     * affect every lookup.
     */
    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
