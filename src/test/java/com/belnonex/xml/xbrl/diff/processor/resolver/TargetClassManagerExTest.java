package com.belnonex.xml.xbrl.diff.processor.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.diff.res.DiffNameResource;
import com.belnonex.xml.xbrl.diff.res.DiffNameResource_ja;
import com.belnonex.xml.xbrl.diff.util.TargetResolverUtils;

import java.util.Enumeration;
import java.util.Iterator;

import org.junit.Test;

/**
 * The comparison targets that the diff viewer's option page lists: every getter of every target
 * class gets a labelled flag under the raw label the engine asks with.
 */
public class TargetClassManagerExTest {

    @Test
    public void everyTargetGetterHasALabelledFlag() {
        TargetClassManagerEx manager = new TargetClassManagerEx();
        String[] names = TargetClassManagerEx.DEFAULT_TARGET_CLASS_NAMES;
        for (int i = 0; i < names.length; i++) {
            TargetClassManagerEx.TargetClass target = manager.getClass(names[i]);
            assertNotNull(names[i], target);
            int count = 0;
            for (Iterator it = target.getMethods(); it.hasNext(); it.next()) count++;
            assertEquals(names[i], TargetResolverUtils.getTargetMethodNames(TargetResolverUtils.getClass(names[i])).length, count);
        }
        // Indexed getters, getters named after a DiffInfo class and the title list.
        assertEquals("Definition Linkbase", manager.getMethod("TaxonomySet", "Linkbase(3)").getLabel());
        assertEquals("arcroleRef Element", manager.getMethod("XMLSchema", "ArcroleRef").getLabel());
        assertEquals("Title Elements", manager.getMethod("Locator", "Titles").getLabel());

        // An instance's linkbase getter is decided by the taxonomy set's flag.
        assertTrue(manager.acceptMethod("Instance", "Linkbase(3)"));
        manager.getMethod("TaxonomySet", "Linkbase(3)").setSelected(false);
        assertFalse(manager.acceptMethod("Instance", "Linkbase(3)"));
    }

    /** Labels are looked up only under keys the Japanese bundle registers, whatever the locale. */
    @Test
    public void japaneseNamesRegisterEveryEnglishKey() {
        for (Enumeration keys = new DiffNameResource().getKeys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            assertTrue(key, DiffNameResource_ja.isRegisteredKey(key));
        }
    }
}
