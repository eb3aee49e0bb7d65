/*
 * Exports the footnote links of an Instance as a sheet, with one row for each pairing of a
 * footnote with a user element that points to it. The constructor collects these pairings once
 * into footnoteInfos. It groups the elements under each footnote, sorts the footnotes by their
 * elements-as-string text and numbers them from 1. Export then walks that list with eleven
 * converters, reading it exactly as it was built at construction.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteContentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteElementNameStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteElementURIStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteExtendedLinkRoleStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactContextStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactTupleStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactUnitStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactValueStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteLanguageStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteLocatorRoleStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteNumberStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FootnoteExporter extends StringConverterExporter {

  private Instance instance;
  private List footnoteInfos;

  public FootnoteExporter(Instance instance) {
    this.instance = instance;
    populateFootnoteInfos();
  }

  /**
   * Orders footnotes by the strings from getFootnoteElementsAsString. Footnotes with equal strings
   * compare as 0 and keep their map-iteration order, because Collections.sort is stable.
   */
  private static class FootnoteComparator implements Comparator {
    static Comparator instance = new FootnoteComparator();

    public int compare(Object o1, Object o2) {
      Footnote f1 = (Footnote) o1;
      Footnote f2 = (Footnote) o2;
      return f1.getFootnoteElementsAsString()
             .compareTo(f2.getFootnoteElementsAsString());
    }
  }

  private void populateFootnoteInfos() {
    footnoteInfos = new ArrayList();
    FootnoteLink footnoteLink = instance.getFootnoteLink();
    // Maps each Footnote to the user elements linked to it, in anchor-list order. Key matching
    // follows the equals and hashCode of Footnote.
    Map id2Elements = new HashMap();
    AnchorList anchorList = footnoteLink.getAnchors();
    int anchorCount = anchorList.size();
    for (int idx = 0; idx < anchorCount; idx++) {
      Anchor anchor = anchorList.get(idx);
      // Anchors that are not a UserElement are skipped, so only user elements produce rows.
      if (anchor instanceof UserElement) {
        UserElement userElement = (UserElement) anchor;
        ResourceList resourceList = footnoteLink.getResources(userElement);
        int resourceCount = resourceList.size();
        for (int ridx = 0; ridx < resourceCount; ridx++) {
          // Every resource of a user element is cast to Footnote, so a resource of any other type
          // would throw a ClassCastException here.
          Footnote footnote = (Footnote) resourceList.get(ridx);
          List elements = (List) id2Elements.get(footnote);
          if (elements == null) {
            elements = new ArrayList();
            id2Elements.put(footnote, elements);
          }
          // An element linked to several footnotes is added under each of them and so appears in
          // several rows.
          elements.add(userElement);
        }
      }
    }
    List ids = new ArrayList(id2Elements.keySet());
    // Sorting fixes the footnote numbering, because HashMap key order on its own is unspecified.
    Collections.sort(ids, FootnoteComparator.instance);
    int idCount = ids.size();
    for (int idx = 0; idx < idCount; idx++) {
      Footnote footnote = (Footnote) ids.get(idx);
      List elements = (List) id2Elements.get(footnote);
      int elementCount = elements.size();
      for (int eidx = 0; eidx < elementCount; eidx++) {
        UserElement userElement = (UserElement) elements.get(eidx);
        // Link information is resolved for this element and footnote pair, with both remaining
        // arguments passed as null.
        LinkInformation linkInformation
          = footnoteLink.getResolvedLinkInformation(userElement, footnote,
                                                    null, null);
        FootnoteInfo footnoteInfo
          = new FootnoteInfo(idx + 1, footnote, userElement, linkInformation);
        footnoteInfos.add(footnoteInfo);
      }
    }
  }

  public Iterator getExportValues() {
    return footnoteInfos.iterator();
  }

  /**
   * The column order of the sheet follows this array: footnote number first, then content,
   * language, the two roles, element URI and name, and finally the fact's value, context, unit and
   * tuple.
   */
  private final static StringConverter[] converters
        = new StringConverter[] { new FootnoteNumberStringConverter(),
                                  new FootnoteContentStringConverter(),
                                  new FootnoteLanguageStringConverter(),
                                  new FootnoteExtendedLinkRoleStringConverter(),
                                  new FootnoteLocatorRoleStringConverter(),
                                  new FootnoteElementURIStringConverter(),
                                  new FootnoteElementNameStringConverter(),
                                  new FootnoteFactValueStringConverter(),
                                  new FootnoteFactContextStringConverter(),
                                  new FootnoteFactUnitStringConverter(),
                                  new FootnoteFactTupleStringConverter()
  };

  protected StringConverter[] getStringConverters() {
    return converters;
  }
}
