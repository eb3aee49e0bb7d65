/*
 * Presents the denominator half of a divide unit as an unitDenominator element in the XBRL
 * instance namespace. It creates one measure element child for each denominator measure, in list
 * order. The node's XWand data model object is the whole Divide, the same object its numerator
 * counterpart reports.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance文書用unitDenominator要素ノード。
 */
public final class XPath2UnitDenominatorElemNodeImpl extends XPath2InstanceElemNodeBaseCC {
    private final Divide divide;

    /**
     * コンストラクタ。
     * @param parent 親ノード
     * @param divide 除算元unit
     */
    public XPath2UnitDenominatorElemNodeImpl(final Node parent,
                                                    final Divide divide) {
        super(parent);
        this.divide = divide;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "unitDenominator");
    }

    /**
     * Children are rebuilt from the Divide on each call. An empty denominator list gives an
     * element with no children.
     */
    protected List createChildren() {
        final MeasureList measures = divide.getDenominatorMeasures();
        final List children = new ArrayList(measures.size());

        final int measuresCnt = measures.size();
        // The index order matches MeasureList.get, so child i wraps measure i.
        for (int i = 0; i < measuresCnt; ++i) {
            Measure measure;
            measure = measures.get(i);
            children.add(new XPath2MeasureElemNodeImpl(this, measure));
        }
        return children;
    }

    /**
     * Returns the Divide, not just its denominator measures.
     */
    public Object getXWandDataModel() {
        return divide;
    }
}
