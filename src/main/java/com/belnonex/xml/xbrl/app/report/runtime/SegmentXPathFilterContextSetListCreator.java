/*
 * Segment-based variant of the XPath filter context grouping. The fragment tested for each context
 * is its entity's segment elements, the contexts are grouped by a segment-comparing creator, and
 * each context is labelled from its segment text.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.model.XPathFilterInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DocumentFragment;

public class SegmentXPathFilterContextSetListCreator extends
    AbstractXPathFilterContextSetListCreator {

  public SegmentXPathFilterContextSetListCreator(XPathFilterInfo filterInfo,
      DocumentBuilder docbldr) {
    super(filterInfo, docbldr);
  }

  /* (non-Javadoc)
   * @see com.belnonex.xml.xbrl.app.report.runtime.AbstractXPathFilterContextSetListCreator#getDocumentFragment(com.belnonex.xml.xbrl.xwand.instance.Context)
   */
  protected DocumentFragment getDocumentFragment(Context context) {
    // A missing entity and a missing segment both yield null, so a context lacking either has no
    // segment content to test.
    ContextEntity entity = context.getEntity();
    if (entity == null) {
      return null;
    }
    Segment s = entity.getSegment();
    if (s == null) {
      return null;
    }
    return s.getSegmentElements();
  }

  protected ContextSetListCreator createContextSetListCreator() {
    // Passing false turns off the label newline option of that segment creator.
    return new ReporterSegmentContextSetListCreator(false);
  }

  /**
   * Follows the same rule as the segment grouping creator. The label is the trimmed fragment text,
   * or the joined element names when that text is blank. It is an empty string when the entity,
   * segment or fragment is missing.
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
        // Segment is defined, but segment content is empty
        // use element name
        return XMLUtils.getElementNameJoinedString(df);
      } else {
        return label;
      }
    }
  }
}
