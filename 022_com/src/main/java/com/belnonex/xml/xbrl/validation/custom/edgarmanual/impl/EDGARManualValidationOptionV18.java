/*
 * Configures validation against a fixed list of manual section numbers. A static set of dotted
 * section-number strings is filled once when the class loads, and each new instance copies those
 * numbers into the inherited target sections through resetTargetSections. The constructor also
 * sets a default taxonomy file list location when the inherited one is still null. Each instance
 * has its own replaceable StandardSchemaManager, and getAllSections supplies the section
 * catalogue, which the V21, V22 and V23 options replace while keeping these target numbers.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

public class EDGARManualValidationOptionV18 extends EDGARManualValidationOptionInternal {

  /**
   * Applied by the constructor only when the inherited location is still null, so a location set
   * earlier is kept.
   */
  public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION =
    "http://www.sec.gov/info/edgar/edgartaxonomies.xml";

  /**
   * Shared by every instance and filled once by the static block; being a set, it keeps a single
   * copy of any number added twice.
   */
  private static final HashSet targetSectionNumbers = new HashSet();

  private StandardSchemaManager standardSchemaManager =
    new DefaultStandardSchemaManager();

  static {
    // Numbers are plain strings, so "6.5.9" and "6.5.10" are distinct entries with no numeric
    // ordering between them here.
    targetSectionNumbers.add("6.3.3");
    targetSectionNumbers.add("6.3.4");
    targetSectionNumbers.add("6.3.5");
    targetSectionNumbers.add("6.3.6");
    targetSectionNumbers.add("6.3.7");
    targetSectionNumbers.add("6.3.9");
    targetSectionNumbers.add("6.3.10");
    targetSectionNumbers.add("6.3.11");
    targetSectionNumbers.add("6.4.3");
    targetSectionNumbers.add("6.5.1");
    targetSectionNumbers.add("6.5.2");
    targetSectionNumbers.add("6.5.3");
    targetSectionNumbers.add("6.5.4");
    targetSectionNumbers.add("6.5.5");
    targetSectionNumbers.add("6.5.6");
    targetSectionNumbers.add("6.5.7");
    targetSectionNumbers.add("6.5.8");
    targetSectionNumbers.add("6.5.9");
    targetSectionNumbers.add("6.5.10");
    targetSectionNumbers.add("6.5.11");
    targetSectionNumbers.add("6.5.12");
    targetSectionNumbers.add("6.5.14");
    targetSectionNumbers.add("6.5.15");
    targetSectionNumbers.add("6.5.16");
    targetSectionNumbers.add("6.5.17");
    targetSectionNumbers.add("6.5.19");
    targetSectionNumbers.add("6.5.20");
    targetSectionNumbers.add("6.5.21");
    targetSectionNumbers.add("6.5.23");
    targetSectionNumbers.add("6.5.24");
    targetSectionNumbers.add("6.5.25");
    targetSectionNumbers.add("6.5.26");
    targetSectionNumbers.add("6.5.27");
    targetSectionNumbers.add("6.5.28");
    targetSectionNumbers.add("6.5.29");
    targetSectionNumbers.add("6.5.30");
    targetSectionNumbers.add("6.5.32");
    targetSectionNumbers.add("6.5.33");
    targetSectionNumbers.add("6.5.34");
    targetSectionNumbers.add("6.5.35");
    targetSectionNumbers.add("6.5.36");
    targetSectionNumbers.add("6.7.1");
    targetSectionNumbers.add("6.7.2");
    targetSectionNumbers.add("6.7.3");
    targetSectionNumbers.add("6.7.4");
    targetSectionNumbers.add("6.7.7");
    targetSectionNumbers.add("6.7.8");
    targetSectionNumbers.add("6.7.9");
    targetSectionNumbers.add("6.7.10");
    targetSectionNumbers.add("6.7.11");
    targetSectionNumbers.add("6.7.12");
    targetSectionNumbers.add("6.7.13");
    targetSectionNumbers.add("6.7.14");
    targetSectionNumbers.add("6.7.15");
    targetSectionNumbers.add("6.7.16");
    targetSectionNumbers.add("6.7.17");
    targetSectionNumbers.add("6.7.18");
    targetSectionNumbers.add("6.7.19");
    targetSectionNumbers.add("6.7.20");
    targetSectionNumbers.add("6.7.21");
    targetSectionNumbers.add("6.7.23");
    targetSectionNumbers.add("6.7.24");
    targetSectionNumbers.add("6.7.25");
    targetSectionNumbers.add("6.7.26");
    targetSectionNumbers.add("6.7.27");
    targetSectionNumbers.add("6.7.28");
    targetSectionNumbers.add("6.7.29");
    targetSectionNumbers.add("6.7.30");
    targetSectionNumbers.add("6.8.5");
    targetSectionNumbers.add("6.8.11");
    targetSectionNumbers.add("6.9.1");
    targetSectionNumbers.add("6.9.3");
    targetSectionNumbers.add("6.9.4");
    targetSectionNumbers.add("6.9.5");
    targetSectionNumbers.add("6.9.6");
    targetSectionNumbers.add("6.9.7");
    targetSectionNumbers.add("6.9.9");
    targetSectionNumbers.add("6.10.1");
    targetSectionNumbers.add("6.10.2");
    targetSectionNumbers.add("6.10.3");
    targetSectionNumbers.add("6.10.4");
    targetSectionNumbers.add("6.10.5");
    targetSectionNumbers.add("6.10.6");
    targetSectionNumbers.add("6.10.8");
    targetSectionNumbers.add("6.11.5");
    targetSectionNumbers.add("6.12.1");
    targetSectionNumbers.add("6.12.2");
    targetSectionNumbers.add("6.12.3");
    targetSectionNumbers.add("6.12.5");
    targetSectionNumbers.add("6.14.1");
    targetSectionNumbers.add("6.14.2");
    targetSectionNumbers.add("6.14.3");
    targetSectionNumbers.add("6.14.4");
    targetSectionNumbers.add("6.14.5");
    targetSectionNumbers.add("6.15.4");
    targetSectionNumbers.add("6.16.1");
    targetSectionNumbers.add("6.16.3");
    targetSectionNumbers.add("6.16.4");
    targetSectionNumbers.add("6.16.5");
    targetSectionNumbers.add("6.16.6");
    targetSectionNumbers.add("6.16.7");
    targetSectionNumbers.add("6.16.8");
    targetSectionNumbers.add("6.16.9");
    targetSectionNumbers.add("6.18.1");
    targetSectionNumbers.add("6.18.2");
    // The only two-part entry; entries match as whole strings, so it is distinct from any
    // three-part number such as "6.22.1".
    targetSectionNumbers.add("6.22");

  }

  public EDGARManualValidationOptionV18() {
    if (getTaxonomyFileListLocation() == null) {
      setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
    }

    // None of the option subclasses shown override resetTargetSections, so every one of them
    // starts with these same target numbers.
    resetTargetSections();
  }

  public void resetTargetSections() {
    // Clearing first means a later call drops targets callers changed since construction and
    // brings back the static set instead of adding to it.
    removeAllTargetSections();
    // HashSet iterates in hash order, not the order of the static block, so sections reach
    // addTargetSection in no fixed sequence.
    Iterator iter = targetSectionNumbers.iterator();
    while (iter.hasNext()) {
      String num = (String)iter.next();
      addTargetSection(num);
    }
  }

  public StandardSchemaManager getStandardSchemaManager() {
    return standardSchemaManager;
  }

  public void setStandardSchemaManager(StandardSchemaManager sm) {
    standardSchemaManager = sm;
  }

  /**
   * The V21, V22 and V23 options override this, which is how a newer option changes the catalogue
   * without changing the target numbers.
   */
  public EDGARManualValidationSectionInfo[] getAllSections() {
    return SectionInfoListV18.getSections();
  }

}
