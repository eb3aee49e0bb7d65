/*
 * Builds an xbrli:scenario element node whose children are the nodes produced by loading the
 * scenario's DOM fragment through getInnerInformation().load. Only node items are kept.
 * getXWandDataModel returns the wrapped Scenario.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;

/**
 * xbrli:scenario 要素ノードの実装クラスです
 */
public final class XPath2ScenarioElemNodeImpl
    extends XPath2InstanceElemNodeBaseCC
{

    /**
     * コンストラクタです
     */
    public XPath2ScenarioElemNodeImpl(final Node peerNode,
                                      final Scenario scenario)
    {
        super(peerNode);
        this.scenario = scenario;
    }


    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#createName()
     */
    protected Name createName()
    {
        return createName("http://www.xbrl.org/2003/instance", "scenario");
    }

    /**
     * 子ノードを設定します
     */
    protected List createChildren()
    {
        // Uses a default-capacity list because the child count is unknown until the fragment is
        // read.
        final List children = new ArrayList();
        final DocumentFragment df = scenario.getScenarioElements();
        // A null fragment yields an empty child list.
        if (df != null) {
            try {
                final SafeItemIterator iter = getInnerInformation().load(this, df);
                Item item;
                // The loop reads until the iterator returns null, so children keep the iterator's
                // order.
                while ((item = iter.next()) != null) {
                    // Non-node items returned by the iterator are dropped.
                    if (item.isNode()) {
                        children.add(item);
                    }
                }
            } catch (XPathException e) {
                // 読み込めなかった場合は取得済みの子ノードのみを返す
            }
        }
        return children;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2InstanceElemNodeBase#getXWandDataModel()
     */
    public Object getXWandDataModel()
    {
        return scenario;
    }

    /**
     * Scenario
     */
    private final Scenario scenario;

}
