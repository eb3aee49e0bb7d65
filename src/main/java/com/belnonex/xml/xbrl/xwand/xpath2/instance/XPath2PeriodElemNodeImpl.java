/*
 * Models an xbrli:period element whose children are chosen by the period's type code. An instant
 * gets one instant node, a duration gets start date and end date nodes, and forever gets a forever
 * node. Each child wraps the same Period object cast to its subtype, and getXWandDataModel returns
 * that Period.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * xbrli:period 要素ノードの実装クラスです
 */
public final class XPath2PeriodElemNodeImpl
    extends XPath2InstanceElemNodeBaseCC
{

    /**
     * コンストラクタです
     */
    public XPath2PeriodElemNodeImpl(final Node peerNode,
                                    final Period period)
    {
        super(peerNode);
        this.period = period;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#createName()
     */
    protected Name createName()
    {
        return createName("http://www.xbrl.org/2003/instance", "period");
    }

    /**
     * 子ノードを設定します
     */
    protected List createChildren()
    {
        // 期間種別 1: instant, 3: duration, 2: forever
        List children = null;
        if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
        {
            children = new ArrayList(1);
            // The cast relies on the type code agreeing with the runtime class; a Period that
            // reports instant but is not an Instant throws ClassCastException here.
            final Instant instant = (Instant) period;
            children.add(new XPath2InstantElemNodeImpl(this, instant));
        }
        else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION)
        {
            children = new ArrayList(2);
            final Duration duration = (Duration) period;
            // Start date is added before end date, so the children always appear in start-then-end
            // order.
            children.add(new XPath2StartDateElemNodeImpl(this, duration));
            children.add(new XPath2EndDateElemNodeImpl(this, duration));
        }
        else if (period.getPeriodType() == Period.PERIOD_TYPE_FOREVER)
        {
            children = new ArrayList(1);
            final Forever forever = (Forever) period;
            children.add(new XPath2ForeverElemNodeImpl(this, forever));
        }
        else
        {
            // An unrecognised period type yields an empty, non-null child list.
            children = new ArrayList(0);
        }
        return children;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2InstanceElemNodeBase#getXWandDataModel()
     */
    public Object getXWandDataModel()
    {
        return period;
    }

    /**
     * Period
     */
    private final Period period;

}
