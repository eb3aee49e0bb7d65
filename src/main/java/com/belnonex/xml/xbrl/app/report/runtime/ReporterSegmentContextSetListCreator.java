package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.util.xml.ComparableDocumentFragment;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.Comparator;

import org.w3c.dom.DocumentFragment;

/**
 * ReporterSegmentContextSetListCreator extends ReporterComparatorContextSetListCreator class
 * to group contexts by their segment.
 * ReporterSegmentContextSetListCreator implement getLabel method.
 */
public class ReporterSegmentContextSetListCreator
extends ReporterComparatorContextSetListCreator {

  /**
   * One shared instance serves every creator, since the comparator holds no state.
   */
  private static final Comparator schemeComparator = new SchemeComparator();

  /**
   * create new ReporterSegmentContextSetListCreator object with default settings
   */
  public ReporterSegmentContextSetListCreator() {
    // By default, labels are output with newlines.
    this(true);
  }

  /**
   * create new ReporterSegmentContextSetListCreator object
   * @param labelNewline output newline
   */
  public ReporterSegmentContextSetListCreator(
      boolean labelNewline) {
    super(schemeComparator, labelNewline);
  }

  /**
   * Returns "" when the context has no entity, no segment or no segment elements. Otherwise
   * returns the trimmed text of the segment, or the joined element names when that text is blank,
   * as for a segment holding only empty elements.
   */
  protected String getLabel(Context c) {
    ContextEntity e = c.getEntity();
    if (e == null) {
      return "";
    }
    Segment s = e.getSegment();
    if (s == null) {
      return "";
    }
    String label = "";
    DocumentFragment df = s.getSegmentElements();
    if (df == null) {
      return "";
    } else {
      label += getDocumentFragmentContents(df);
      label = label.trim();
      if (label.length() == 0) {
        // segment is defined, but segment content is empty
        // use element name
        return XMLUtils.getElementNameJoinedString(df);
      } else {
        return label;
      }
    }
  }

  /**
   * Comparator object to compare the segments of two Context objects
   */
  private static class SchemeComparator implements Comparator {
    private SchemeComparator() {}
    /**
     * compare two object
     * @param arg0 the first object for comparison
     * @param arg1 the second object for comparison
     * @return 0 if equals. -1 or 1 if not equals or null
     */
    public int compare(Object arg0, Object arg1) {
      Context context0 = (Context) arg0;
      Context context1 = (Context) arg1;
      ContextEntity e0 = context0.getEntity();
      ContextEntity e1 = context1.getEntity();
      Segment segment0 = null, segment1 = null;
      if (e0 != null) {
        segment0 = e0.getSegment();
      }
      if (e1 != null) {
        segment1 = e1.getSegment();
      }
      // Contexts without a segment, including those without an entity, sort before any context
      // with one and compare equal to each other.
      if (segment0 == null) {
        if (segment1 == null) {
          return 0;
        } else {
          return -1;
        }
      } else if (segment1 == null) {
        return 1;
      }
      DocumentFragment df0 = segment0.getSegmentElements();
      DocumentFragment df1 = segment1.getSegmentElements();

      // Segments are ordered by fragment content, so contexts with equal segment content fall into
      // the same group.
      ComparableDocumentFragment cdf0 =
          new ComparableDocumentFragment(df0);
      ComparableDocumentFragment cdf1 =
          new ComparableDocumentFragment(df1);
      return cdf0.compareTo(cdf1);
    }
  }

}
