/*
 * Exposes the segment of a context's entity as a query column. The string form serializes the
 * segment's elements through XMLUtils, and the object form is the Segment. Rows may be a context,
 * an entity or a segment. compare orders missing segments first, treats s_equals pairs as equal,
 * and otherwise compares serialized text.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;

public class SegmentColumn extends ContextStringColumnBase {

  public static final String NAME = "Segment";

  public SegmentColumn() {
  }

  /**
   * A context with no entity gives "", the same as an entity with no segment.
   */
  public String convertContextToString(XBRLQueryContext dbSesCon,
                                          Context tContext) {
    ContextEntity ce = tContext.getEntity();
    if (ce == null) {
      return "";
    }
    return convertSegmentToString(ce.getSegment());
  }

  @Override
  public String convertObjectToString(XBRLQueryContext dbSesCon,
                                         Object tObj) {
    // An entity is narrowed to its segment and a Segment is used directly; any other object gives
    // null.
    tObj = this.getObject(tObj);

    if (tObj instanceof ContextEntity) {
      Segment seg = ( (ContextEntity) tObj).getSegment();
      return convertSegmentToString(seg);
    }
    else if (tObj instanceof Segment) {
      return convertSegmentToString( (Segment) tObj);
    }
    else {
      return null;
    }
  }

  /**
   * A null segment or a segment without an element fragment both give "".
   */
  private String convertSegmentToString(Segment seg) {
    String result = "";
    if (seg == null) {
      return result;
    }
    DocumentFragment ret = seg.getSegmentElements();
    if (ret == null) {
      return result;
    }
    result = XMLUtils.documentFragmentToString(ret);

    return result;
  }

  @Override
  public String getDescription() {
    return "Segment";
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The path goes from context to entity to segment, and a break anywhere gives null; compare
   * casts this result to Segment.
   */
  @Override
  public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
    Context tConv = getContext(tObj);
    if (tConv != null) {
      ContextEntity tEnt = tConv.getEntity();
      if (tEnt != null) {
        return tEnt.getSegment();
      }
    }
    return null;
  }

  public Class getObjectClass() {
    return Segment.class;
  }

  /**
   * A null segment sorts first, so null versus a segment gives -1, the reverse gives 1, and two
   * nulls give 0.
   */
  public int compare(XBRLQueryContext tContext, Object o1, Object o2) {
    Segment segment1 = (Segment) convertToObject(tContext, o1);
    Segment segment2 = (Segment) convertToObject(tContext, o2);
    if (segment1 == null) {
      if (segment2 == null) {
        return 0;
      }
      else {
        return -1;
      }
    }
    else {
      if (segment2 == null) {
        return 1;
      }
    }
    // s_equals short-circuits to 0, so serialization runs only for pairs that differ.
    if (segment1.s_equals(segment2)) {
      return 0;
    }

    String str1 = XMLUtils.documentFragmentToString(segment1.getSegmentElements());
    String str2 = XMLUtils.documentFragmentToString(segment2.getSegmentElements());
    return str1.compareTo(str2);
  }

}
