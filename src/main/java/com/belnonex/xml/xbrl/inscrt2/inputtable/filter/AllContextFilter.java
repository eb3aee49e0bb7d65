/*
 * Column filter that passes every tuple, item and context, whatever the condition argument, and is
 * labelled with a localized "all" text.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * すべてのコンテキストの値を通す列フィルタです。
 */
public class AllContextFilter extends DefaultNamedFilter {

    static {
        // Runs at class initialization, before any constructor, so the bundle is already
        // registered when the constructor looks up its label.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    public AllContextFilter() {
        super(MessageCreator.createMessage("inscrt.labelAll"));
    }

    public boolean accept(Object userElem, Object condition) {
        // Units and any other element type are rejected.
        return userElem instanceof Tuple || userElem instanceof Item || userElem instanceof Context;
    }
}
