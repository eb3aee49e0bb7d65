/*
 * Holds the fixed list of FRIS rules as a string table and turns it, once at class load, into an
 * array of FRISSectionData records. Each table row gives a section number, the rule text and three
 * Yes or No flags, which the private constructor stores as section, text, manual, objective and
 * general. getSectionData hands out a copy of the array, so callers get every rule in table order
 * but cannot reorder the shared array.
 */
package com.belnonex.xml.xbrl.plugin.fris.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is one table row. Only the static initializer below creates instances, since the
 * constructor is private, and the class has no setters, so a record does not change after
 * creation.
 */
public class FRISSectionData {
	
  /**
   * Rows have five columns: index 0 is the section number, 1 is the rule text, and 2, 3 and 4 are
   * the strings stored as manual, objective and general. Every row uses only "Yes" or "No" in
   * those three columns. The 43 rows run in section order from 2.1.1 to 2.9.9, and that order
   * carries into sectionData. Section numbers are strings, so a string sort would place 2.1.10
   * between 2.1.1 and 2.1.2, while the table itself keeps numeric order.
   */
  public static final String FRISSectionTable[][] = {
    { "2.1.1", "The DTS components discoverable from an instance must be XBRL-valid.",                                                                                                                                "Yes", "Yes", "Yes" },
    { "2.1.2", "The DTS of an instance must be FRTA compliant.",                                                                                                                                                      "Yes", "Yes", "Yes" },
    { "2.1.3", "XML files with <xbrl> as the root element should have the file extension .xbrl.",                                                                                                                     "No",  "Yes", "Yes" },
    { "2.1.4", "The names of files that contain XBRL instances should not contain characters with different meanings across platforms.",                                                                              "No",  "Yes", "Yes" },
    { "2.1.5", "XBRL instances should use the same namespace prefixes as used in the XBRL schemas or conformance suite instances.",                                                                                   "No",  "Yes", "Yes" },
    { "2.1.6", "XBRL instances should use the recommended default namespace prefix for all namespaces.",                                                                                                              "No",  "Yes", "Yes" },
    { "2.1.7", "Unused namespace declarations should not appear in XBRL instances.",                                                                                                                                  "No",  "Yes", "Yes" },
    { "2.1.8", "Irrelevant schema location hints should not appear in XBRL instances.",                                                                                                                               "No",  "Yes", "Yes" },
    { "2.1.9", "An xsi:schemaLocation hint should not contain more than one namespace-location pair.",                                                                                                                 "No",  "Yes", "Yes" },
    { "2.1.10", "XBRL instances should order elements so that referents precede references.",                                                                                                                         "No",  "Yes", "Yes" },
    { "2.1.11", "An XBRL instance creator may include XML comments within an XBRL instance, but must not assume that the XBRL instance consumer will use the comments.",                                              "Yes", "No",  "Yes" },

    { "2.2.1", "If a taxonomy schema document has an authoritative location, it must be referred to by that location.",                                                                                              "Yes", "Yes", "Yes" },
    { "2.3.1", "If a linkbase document has an authoritative location, it must be referred to by that location.",                                                                                                     "Yes", "Yes", "Yes" },
    { "2.4.1", "An instance must not contain s-equal contexts",                                                                                                                                                       "Yes", "Yes", "Yes" },
    { "2.4.2", "An XBRL instance SHOULD not contain unused contexts.",                                                                                                                                                "No",  "Yes", "Yes" },
    { "2.4.3", "Context id attribute values should be meaningful to a reader of the primary language of the instance.",                                                                                               "No",  "No",  "Yes" },
    { "2.5.1", "Existing authoritative identifier schemes should be used.",                                                                                                                                           "No",  "No",  "Yes" },
    { "2.6.1", "Each child element of segment or scenario should identify distinct partitions of the data.",                                                                                                          "No",  "No",  "Yes" },
    { "2.7.1", "An instance must not contain s-equal units.",                                                                                                                                                         "Yes", "Yes", "Yes" },
    { "2.7.2", "An instance must not contain unused units.",                                                                                                                                                          "Yes", "Yes", "Yes" },
    { "2.7.3", "Units should have IDs meaningful to a human reader of the instance.",                                                                                                                                 "No",  "No",  "Yes" },
    { "2.7.4", "Standard units should be used in measure elements",                                                                                                                                                   "No",  "No",  "Yes" },
    { "2.7.5", "Each unit should appear with only one scale factor in a given instance.",                                                                                                                             "No",  "No",  "Yes" },
    { "2.8.1", "An instance must not contain duplicate items.",                                                                                                                                                       "Yes", "Yes", "Yes" },
    { "2.8.2", "An instance must not contain duplicate tuples",                                                                                                                                                       "Yes", "Yes", "Yes" },
    { "2.8.3", "Concepts appearing in the content model of a tuple must not appear at top level.",                                                                                                                    "Yes", "Yes", "Yes" },
    { "2.8.4", "Every non-nil tuple must contain at least one item directly or indirectly.",                                                                                                                          "Yes", "Yes", "Yes" },
    { "2.8.5", "Top-level tuples must not have true as the value of the xsi:nil attribute.",                                                                                                                          "Yes", "Yes", "Yes" },
    { "2.8.6", "The sign of numeric fact values must adhere to the guidance provided by concept documentation when a balance attribute has not been provided.",                                                        "Yes", "No",  "Yes" },
    { "2.8.7", "Facts relating to events or concepts must not be assigned to any date outside the period being reported upon unless necessary to reflect accurately the occurrence of the concept.",                  "Yes", "No",  "No"  },
    { "2.8.8", "Facts relating to a financial statement for a period must not have any context that is any longer than the period being reported.",                                                                    "Yes", "No",  "No"  },
    { "2.8.9", "Both the ending balance of a period and the beginning balance of the subsequent period in the same scenario must be represented by a single numeric fact.",                                            "Yes", "No",  "Yes" },
    { "2.8.10", "Items and Tuples should not have false as the value of the xsi:nil attribute.",                                                                                                                     "No",  "Yes", "Yes" },
    { "2.8.11", "Numeric facts should use the decimals attribute.",                                                                                                                                                   "No",  "Yes", "Yes" },

    { "2.9.1", "An instance must not include any footnote link elements (simple, resource, extended, or arc) not in an XBRL module or in XBRL.",                                                                      "Yes", "Yes", "Yes" },
    { "2.9.2", "Footnote arcs must have only their standard or LRR approved arc roles.",                                                                                                                                 "Yes", "Yes", "Yes" },
    { "2.9.3", "The footnote element must have only its standard or LRR approved resource roles.",                                                                                                                    "Yes", "Yes", "Yes" },
    { "2.9.4", "All arcs within a footnote link must have the same arc role.",                                                                                                                                        "Yes", "Yes", "Yes" },
    { "2.9.5", "Each extended-type link must have a nonempty role attribute.",                                                                                                                                        "Yes", "Yes", "Yes" },
    { "2.9.6", "Footnote links that are not necessarily processed together by consuming applications must have distinct role values.",                                                                               "Yes", "No",  "Yes" },
    { "2.9.7", "All footnote arcs must specify an order attribute.",                                                                                                                                                  "Yes", "Yes", "Yes" },
    { "2.9.8", "All footnote arcs to the same fact having the same arc role, within footnote links having the same role, must have distinct values for the order attribute.",                                          "Yes", "Yes", "Yes" },
    { "2.9.9", "XBRL instance authors must not use footnotes to express associations that hold across all occurrences of items or tuples in any instance of a taxonomy.",                                            "Yes", "No",  "Yes" },
  };

  /**
   * Values are copied straight from one table row; section keeps its dotted form, such as "2.7.2".
   */
  private String section, text, manual, objective, general;

  /**
   * Arguments follow column order: sectNum from column 0, retVal from 1, man from 2, obj from 3
   * and gen from 4. All five are plain strings, so swapping two would mislabel the data without
   * any error.
   */
  private FRISSectionData( String sectNum, String retVal, String man, String obj, String gen) {
    this.section = sectNum;
    this.text = retVal;
    this.manual = man;
    this.objective = obj;
    this.general = gen;
  }

  /**
   * Column 3 of the row, kept as the string "Yes" or "No" rather than a boolean; it is "No" for
   * rows such as 2.4.3 and 2.8.7.
   */
  public String getObj() {
    return objective;
  }
  
  /**
   * Column 2 of the row. In the table it is "Yes" for exactly the rows whose text contains must,
   * for example 2.4.1 and 2.1.11, and "No" for the rest, such as 2.4.2.
   */
  public String getMan() {
    return manual;
  }
  
  /**
   * Column 4 of the row; it is "No" for only two rows, 2.8.7 and 2.8.8.
   */
  public String getGen() {
	    return general;
	  }

  /**
   * Dotted section number from column 0, such as "2.9.4", kept as text and not parsed into
   * numbers.
   */
  public String getSection() {
    return section;
  }
  
  /**
   * The full rule sentence from column 1, exactly as written in the table.
   */
  public String getText() {
	    return text;
	  }
  
  /**
   * Built once from FRISSectionTable in the static block below and never reassigned;
   * getSectionData hands out copies of it.
   */
  private static final FRISSectionData[] sectionData;
  static {
    // Sized to the row count, 43, so the list does not grow while it is filled.
    List<FRISSectionData> l = new ArrayList<FRISSectionData>(FRISSectionTable.length);
    for (int i=0; i < FRISSectionTable.length; i++) {
      String[] sData = FRISSectionTable[i];
      // Each row needs at least five entries. Columns are passed by position, and a row's place in
      // the table becomes its index in the result.
      l.add(new FRISSectionData(sData[0],sData[1],sData[2],sData[3],sData[4]));
    }
    // Converts the list to an array of exact length, so sectionData[0] is section 2.1.1 and
    // sectionData[42] is 2.9.9. This runs when the class loads, so the array reflects the table as
    // it is at that moment.
    sectionData = l.toArray(new FRISSectionData[l.size()]);
  }

  /**
   * Returns a new array on each call, holding the same record objects in table order.
   */
  public static FRISSectionData[] getSectionData() {
    // clone copies only the array, so a caller may sort or overwrite its own copy without changing
    // what later callers get; the records inside are shared.
    return sectionData.clone();
  }

}
