/*
 * Builds a context and an instance from proxies: the context answers "c1" to getId, and the
 * instance returns that context only from getContextById("c1"); every other call returns null. The
 * resolver writes a pointer for the context, then resolves it back to the same object through the
 * same sources. The last three checks show that an index past the matches, an unknown function and
 * an object that is not a component all yield null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Pointers are written for a component and resolved back to the same component.
 */
public class XBRLPointerResolverTest {

    /**
     * Every interface method is answered by h; where h returns null, getters give null.
     */
    private static Object proxy(Class type, java.lang.reflect.InvocationHandler h) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, h);
    }

    @Test
    public void contextPointerRoundTrip() throws Exception {
        final Context context = (Context) proxy(Context.class,
                (p, m, a) -> m.getName().equals("getId") ? "c1" : null);
        Instance instance = (Instance) proxy(Instance.class,
                (p, m, a) -> m.getName().equals("getContextById") && "c1".equals(a[0]) ? context : null);
        NamespaceTable nsTable = (NamespaceTable) proxy(NamespaceTable.class, (p, m, a) -> null);
        Object[] sources = new Object[] { instance };

        XBRLPointerResolver resolver = new XBRLPointerResolver();
        String pointer = resolver.resolvePointer(sources, context, nsTable);
        assertEquals("context(\"c1\")", pointer);
        assertSame(context, resolver.resolveComponent(sources, pointer, nsTable));
        // an index past the matches, an unknown function and a plain name resolve to nothing
        assertNull(resolver.resolveComponent(sources, "context(\"c1\")[1]", nsTable));
        assertNull(resolver.resolveComponent(sources, "nosuch(\"c1\")", nsTable));
        assertNull(resolver.resolvePointer(sources, "not a component", nsTable));
    }
}
