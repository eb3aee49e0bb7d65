/*
 * Checks that resolving a DynamicListImpl carries its user attributes over. A static styleID set
 * on a one-line list appears on the resolved copy. Once a dynamic user-attribute source that
 * yields null is set, the resolved list no longer reports itself static.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;

import org.junit.Test;

public class DynamicListImplTest {

    /**
     * The resolved list keeps the list's user attributes; dynamic ones that resolve to nothing
     * stay, so the resolved list is not static.
     */
    @Test
    public void resolvedListKeepsUserAttributes() {
        DynamicListImpl list = new DynamicListImpl(0);
        list.addLine(new StaticInlineImpl("Sales"), new StaticInlineImpl("100"));
        list.setUserAttrs(new UserAttrsImpl(null, "styleID", "s1"));
        // A null filter is passed; the list holds only static inlines.
        DynamicListImpl resolved = (DynamicListImpl) list.resolve(new DefaultDocumentContext(), null, new DefaultFormatterManager());
        assertEquals("s1", resolved.getStyleId());

        // This source returns null for every context, the case where dynamic attributes resolve to
        // nothing.
        list.setDynamicUserAttrs(new DynamicUserAttrs() {
            public UserAttrs resolve(DocumentContext context, CategorizedFilter filter, FormatterManager formatterManager) {
                return null;
            }
        });
        // The same list is resolved again, now with the dynamic source set, and the result must
        // not be static.
        assertFalse(list.resolve(new DefaultDocumentContext(), null, new DefaultFormatterManager()).isStaticElement());
    }
}
