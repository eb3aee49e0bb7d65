/*
 * Produces the display text for one period date. It scans a RenderingContextSet for a context
 * period and formats that period's start or end date with a JapaneseDateFormat built from the
 * PeriodDateInline's pattern. The text is computed in the constructor and again on every resolve,
 * so it follows changes in the context set before the inherited resolve renders it. setText can
 * overwrite the text, but the next update or resolve replaces it.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextPeriodField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.util.internal.JapaneseDateFormat;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

public class ContextPeriodFieldImpl extends StaticInlineBase implements ContextPeriodField {

  private PeriodDateInline periodDateInline;
  private RenderingContextSet contexts;
  private String text;
  private JapaneseDateFormat format;
  
  public ContextPeriodFieldImpl(PeriodDateInline periodDateInline, RenderingContextSet contexts) {
    this.periodDateInline = periodDateInline;
    this.contexts = contexts;
    
    format = new JapaneseDateFormat(periodDateInline.getDateFormat());
    update();
  }
  
  public DynamicElement resolve(DocumentContext context, CategorizedFilter filter, FormatterManager formatterManager) {
    update();
    return super.resolve(context, filter, formatterManager);
  }

  public String getText() {
    return text;
  }

  public void update() {
    
    Date start = null;
    Date end = null;
    
    // 期間(duration)のコンテキストが見つかればそれを優先して終了する
    ContextIterator iterator = contexts.getIterator();
    // A duration ends the scan as soon as one is met, while instants only fill start and end
    // provisionally. With only instants, the last one iterated decides the date. For example,
    // instants A then B give B's date, and instant A then duration D give D's start and end.
    while (iterator.hasNext()) {
      Context context = iterator.next();
      if(context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_DURATION) {
        Duration d = (Duration)context.getPeriod();
        start = d.getStartDateAsDateObject();
        end = d.getEndDateAsDateObject();
        break;
      } else 
      if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
        Instant inst = (Instant)context.getPeriod();
        start = inst.getDateAsDateObject();        
        end = inst.getDateAsDateObject();        
      }
    }
    
    // A set with no duration or instant period, including an empty set, leaves both dates null,
    // and the text becomes empty.
    if (start != null && end != null) {
      if (periodDateInline.isEndDate()) {
        text = format.format(end);
      } else {
        text = format.format(start);
      }
    } else {
      text = "";
    }
    
  }

  public PeriodDateInline getPeriodDateInline() {
    return periodDateInline;
  }

  public RenderingContextSet getContexts() {
    return contexts;
  }

  public int getDateType() {
    // Encodes the end-date flag as 1 and the start-date case as 0.
    return periodDateInline.isEndDate() ? 1 : 0;
  }
  
  public void setText(String text) {
    this.text = text;
  }

}
