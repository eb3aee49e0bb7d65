/*
 * Turns an XBRL document into table rows. It visits every Item element, then each of its contexts,
 * location paths and values, and asks the FactFilter whether to keep each value. It writes one row
 * for each kept value through a RecordWriter. Each row has one cell per StringConverter, filled in
 * array order, so the converter array sets the column layout. Elements that are not Items produce
 * nothing.
 */
package com.belnonex.xml.xbrl.tool.dataexport20;

import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.tool.dataexport.util.RecordWriter;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.StringConverter;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.UnitContentStringConverter;

import java.io.IOException;
import java.util.Enumeration;

/**
 * インスタンスの事実を一行ずつ、列ごとのコンバーターで文字列にして書き出す。
 */
public class InstanceExtractor {

    private StringConverter[] converters;

    private FactFilter filter;

    /**
     * Used only to make the raw unit text that is passed to the filter. It is not an output
     * column.
     */
    private UnitContentStringConverter unitConverter = new UnitContentStringConverter();

    public InstanceExtractor(StringConverter[] converters, FactFilter filter) {
        this.converters = converters;
        this.filter = filter;
    }

    public StringConverter[] getConverters() {
        return converters;
    }

    /**
     * 文書の要素の順、アイテムごとにコンテキスト・位置・値の順に、フィルタを通った事実を
     * 一事実一行で書き出す。
     */
    public void export(XBRLDocument document, RecordWriter writer) throws IOException {
        for (int i = 0, n = document.getElementCount(); i < n; i++) {
            XBRLElement element = document.getElement(i);
            if (!(element instanceof Item)) {
                continue;
            }
            Item item = (Item) element;
            for (Enumeration contexts = item.getContexts(); contexts.hasMoreElements();) {
                Context context = (Context) contexts.nextElement();
                // The unit is worked out once per context, before the path and value loops, and
                // reused for every value of that context. It is null for contexts that are not
                // numeric.
                String rawunit = unitConverter.convertContextToString(context);
                for (Enumeration xpaths = item.getXPaths(context); xpaths.hasMoreElements();) {
                    String xpath = (String) xpaths.nextElement();
                    for (Enumeration values = item.getValues(context, xpath); values.hasMoreElements();) {
                        Value value = (Value) values.nextElement();
                        if (!filter.accept(item, context, rawunit, value)) {
                            continue;
                        }
                        // The Fact is built only after the filter accepts, so rejected values
                        // cause no converter calls.
                        Fact fact = new Fact(item, context, xpath, value);
                        for (int c = 0; c < converters.length; c++) {
                            writer.addData(converters[c].convertToString(fact));
                        }
                        // Ending the row after each fact gives one row per value. With an empty
                        // converter array, each accepted value still produces an empty row.
                        writer.nextRow();
                    }
                }
            }
        }
    }
}
