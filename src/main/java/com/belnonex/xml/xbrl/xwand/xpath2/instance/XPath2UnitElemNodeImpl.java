/*
 * Presents an XBRL unit as an XPath 2.0 element node named unit in the XBRL instance namespace. It
 * has an optional id attribute. Its children depend on the unit type. A multiply unit gets one
 * measure element per measure. A divide unit gets a single divide element, which holds the
 * numerator and denominator. Any other type gets no children. The node's XWand data model object
 * is the Unit itself.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance文書用unit要素ノード。
 */
public final class XPath2UnitElemNodeImpl extends XPath2InstanceElemNodeBaseCC {
    private final Unit unit;

    /**
     * コンストラクタ。
     * @param parent 親ノード
     * @param unit unit
     */
    public XPath2UnitElemNodeImpl(final Node parent,
                                         final Unit unit) {
        super(parent);
        this.unit = unit;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "unit");
    }

    protected List createChildren() {
        // The type is tested against the Unit constants, not with instanceof, so the casts below
        // depend on getUnitType agreeing with the object's class.
        List children;
        // unitの種類: 1は乗算、2は除算
        if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
            // For multiply units, the measures become direct children in list order. For example,
            // two measures give two measure element children.
            final MeasureList measures = ((Multiply)unit).getMeasures();
            children = new ArrayList(measures.size());
            final int measuresCnt = measures.size();
            for (int i = 0; i < measuresCnt; ++i) {
                final Measure measure = measures.get(i);
                children.add(new XPath2MeasureElemNodeImpl(this, measure));
            }
        } else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
            // A divide unit has exactly one child. That child is built from the same Divide
            // object, and the unitNumerator and unitDenominator nodes work from it in turn.
            children = new ArrayList(1);
            final Divide divide = (Divide)unit;
            children.add(new XPath2DivideElemNodeImpl(this, divide));
        } else
            children = new ArrayList(0);

        // Any type other than multiply or divide falls through to an empty list.
        return children;
    }

    /**
     * id is the only attribute this node can carry, so the list holds at most one entry.
     */
    protected List createAttributes() {
        final List attrs = new ArrayList(1);

        // id属性
        final String id = unit.getId();
        // The unqualified id attribute is added only when it is neither null nor empty.
        if (id != null && id.length() > 0)
            attrs.add(new XPath2AttrImpl(this, null, "id", id));

        return attrs;
    }

    public Object getXWandDataModel() {
        return unit;
    }
}
