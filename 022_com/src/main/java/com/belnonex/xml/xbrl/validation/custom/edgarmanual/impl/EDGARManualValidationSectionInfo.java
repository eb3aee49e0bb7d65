/*
 * Describes one manual section by number, text and approach. Equality, hashing and ordering use
 * the section number alone and ignore text and approach. Comparison goes through a padded sort
 * key, so numeric parts order by value rather than as raw strings.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.StringTokenizer;

public class EDGARManualValidationSectionInfo implements Comparable {

  public static final String AUTO = "Auto";

  public static final String SEMI_AUTO = "Semi-Auto";

  public static final String MANUAL = "Manual";

  public static final String OTHER = "Other";

  public static final String RESERVED = "-";

  private String text;

  private String section;

  private String approach;

  public EDGARManualValidationSectionInfo(String section, String text, String approach) {
    this.section = section;
    this.text = text;
    this.approach = approach;
  }

  public String getSection() {
    return section;
  }

  public String getText() {
    return text;
  }

  public String getApproach() {
    return approach;
  }

  public int hashCode() {
    return section.hashCode();
  }

  /**
   * True for both Auto and Semi-Auto; Manual, Other, the reserved marker and a null approach all
   * give false.
   */
  public boolean isAuto() {
    return AUTO.equals(approach) || SEMI_AUTO.equals(approach);
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o instanceof EDGARManualValidationSectionInfo == false) return false;
    return this.compareTo(o) == 0;
  }

  public int compareTo(Object o) {
    EDGARManualValidationSectionInfo myobj = (EDGARManualValidationSectionInfo)o;
    return compareSectionStrings(section, myobj.getSection());
  }

  private int compareSectionStrings(String s1, String s2) {
    return toSortKey(s1).compareTo(toSortKey(s2));
  }

  // Pads each dot-separated part to two digits so section numbers compare in order.
  private String toSortKey(String str) {
    StringBuffer buf = new StringBuffer();
    StringTokenizer st = new StringTokenizer(str, ".");
    while (st.hasMoreTokens()) {
      String tkn = st.nextToken();
      // A single-character part gets a leading zero and parts are joined with no separator:
      // "6.5.9" becomes "060509" and "6.5.10" becomes "060510", so 6.5.9 sorts first, whereas raw
      // strings would put "6.5.10" before "6.5.9".
      if (tkn.length() < 2) {
        tkn = "0" + tkn;
      }
      buf.append(tkn);
    }
    return buf.toString();
  }

}
