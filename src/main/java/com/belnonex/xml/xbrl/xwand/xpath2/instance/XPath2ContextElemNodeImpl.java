/*
 * Exposes an XBRL context object as an XPath2 element node named context in the XBRL 2003 instance
 * namespace. Its children are built on demand from the context's entity, period and scenario, and
 * each part that is present becomes a child element node in that order. Its only possible
 * attribute is id. The base classes call createChildren and createAttributes lazily, and this
 * class's parent stores the built children in a per-node field.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

public final class XPath2ContextElemNodeImpl extends XPath2InstanceElemNodeBaseCC {

    private final Context context;

    public XPath2ContextElemNodeImpl(Node parent, Context context) {
        super(parent);
        this.context = context;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "context");
    }

    /**
     * Children follow the order entity, period, scenario. A part that is null is skipped, so the
     * list holds zero to three nodes.
     */
    protected List createChildren() {
        List ret = new ArrayList(3);

        ContextEntity entity = context.getEntity();
        if (entity != null) {
            ret.add(new XPath2ContextEntityElemNodeImpl(this, entity));
        }
        Period period= context.getPeriod();
        if (period != null) {
            ret.add(new XPath2PeriodElemNodeImpl(this, period));
        }
        Scenario scenario = context.getScenario();
        if (scenario != null) {
            ret.add(new XPath2ScenarioElemNodeImpl(this, scenario));
        }

        return ret;
    }

    /**
     * An id that is null or empty yields no attribute and leaves the list empty.
     */
    protected List createAttributes() {
        List ret = new ArrayList(1);

        String id = context.getId();
        if (id != null && id.length() > 0) {
            ret.add(new XPath2AttrImpl(this, null, "id", id));
        }

        return ret;
    }

    public Object getXWandDataModel() {
        return context;
    }
}
