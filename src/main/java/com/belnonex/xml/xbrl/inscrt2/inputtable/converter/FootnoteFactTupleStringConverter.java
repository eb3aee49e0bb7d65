/*
 * Gives the pseudo XPath of the tuple that holds a footnote row's fact, under the importer's fact
 * tuple label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 脚注を付けた事実のタプル(タプルならそれ自身、タプルの子なら親)の疑似XPathを表します。インスタンス直下のアイテムは空文字列です。
 */
public class FootnoteFactTupleStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        UserElement elem = footnoteInfo.getUserElement();
        // A tuple stands for itself; any other element is replaced by its parent, so an item
        // inside a tuple yields that tuple.
        InstanceElement tuple = (elem instanceof Tuple) ? elem : elem.getParent();
        // When the chosen element is not a tuple, as for an item directly under the instance whose
        // parent is the instance, the cell is an empty string.
        if (!(tuple instanceof Tuple)) {
            return "";
        }
        return PseudoXPathUtils.getPXPathString(tuple);
    }

    public String getName() {
        return FootnoteImporter.LABEL_FACT_TUPLE;
    }
}
