/*
 * Holds one exported fact, which InstanceExtractor builds for each accepted value. The Fact hands
 * its item, context, location path and value to each column converter.
 */
package com.belnonex.xml.xbrl.tool.dataexport20;

import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Value;

/**
 * インスタンスの一つの事実 (アイテム、コンテキスト、インスタンス中の位置、値の組)。
 */
public class Fact {

    /**
     * The fields are set only in the constructor and have no setters, so one Fact looks the same
     * to every converter in its row.
     */
    private Item item;

    private Context context;

    private String xpath;

    private Value value;

    /**
     * @param xpath インスタンス中の位置 ("/{名前空間}:ルート/..." の形)
     */
    public Fact(Item item, Context context, String xpath, Value value) {
        this.item = item;
        this.context = context;
        this.xpath = xpath;
        this.value = value;
    }

    public Item getItem() {
        return item;
    }

    public Context getContext() {
        return context;
    }

    public String getXPath() {
        return xpath;
    }

    public Value getValue() {
        return value;
    }
}
