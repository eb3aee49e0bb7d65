package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisBagImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelSelectionRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.NumberFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ParagraphImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SelfAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StringFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TitleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UnitFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writing rendering model objects back as rendering linkbase elements, and the rule lookups of
 * the model that the builders rest on.
 */
public class RenderingModelElementTest {
    private static final String RENDERING_NS = "http://www.xbrl.org/2008/rendering";

    private RenderingResourceElementCreatorManager manager;
    private Linkbase linkbase;

    @Before
    public void setUp() throws Exception {
        final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final RenderingResourceElementCreator[] creators = {
            new TitleElementCreator(), new StaticValueElementCreator(), new UnitFormatRuleElementCreator() };
        manager = new RenderingResourceElementCreatorManager() {
            public RenderingResourceElementCreator getRenderingResourceElementCreator(Object o) {
                for (int i = 0; i < creators.length; i++) {
                    if (creators[i].isSupportedObject(o)) return creators[i];
                }
                return null;
            }
            public Document getDocument() { return doc; }
        };
        // the linkbase being written declares the rendering and iso4217 prefixes (uri -> prefix)
        final Map prefixes = new HashMap();
        prefixes.put(RENDERING_NS, "rendering");
        prefixes.put("http://www.xbrl.org/2003/iso4217", "iso4217");
        linkbase = (Linkbase) Proxy.newProxyInstance(Linkbase.class.getClassLoader(),
            new Class[] { Linkbase.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    if (m.getName().equals("getNamespacePrefix")) return prefixes.get(a[0]);
                    if (m.getName().equals("putNamespacePrefix")) prefixes.put(a[0], a[1]);
                    return null;
                }
            });
    }

    @Test
    public void titleIsWrittenWithLevelAndContent() {
        TitleImpl title = new TitleImpl();
        title.setID("t1");
        title.setLevel(2);
        SingletonImpl content = new SingletonImpl();
        content.addValue(new StaticValueImpl("Balance sheet"));
        title.setContent(content);

        Element e = manager.getRenderingResourceElementCreator(title).createResourceElement(manager, linkbase, title);

        assertEquals(RENDERING_NS, e.getNamespaceURI());
        assertEquals("rendering:title", e.getTagName());
        assertEquals("t1", e.getAttribute("id"));
        assertEquals("2", e.getAttribute("level"));
        Element contentElem = (Element) e.getFirstChild();
        assertEquals("rendering:content", contentElem.getTagName());
        Element value = (Element) contentElem.getFirstChild();
        assertEquals("rendering:staticValue", value.getTagName());
        assertEquals("Balance sheet", value.getTextContent());
    }

    @Test
    public void unitFormatRuleWritesTheMeasureOfItsType() {
        UnitFormatRuleImpl single = new UnitFormatRuleImpl();
        single.setType((short) 0);
        single.setSingleMeasureNamespace("http://www.xbrl.org/2003/iso4217");
        single.setSingleMeasureLocal("JPY");
        single.setGeneralMeasure("'ignored'");
        Element e = manager.getRenderingResourceElementCreator(single).createResourceElement(manager, linkbase, single);
        assertEquals("rendering:unitFormatRule", e.getTagName());
        assertEquals(1, e.getChildNodes().getLength());
        assertEquals("rendering:singleMeasure", ((Element) e.getFirstChild()).getTagName());
        assertEquals("iso4217:JPY", e.getFirstChild().getTextContent());

        UnitFormatRuleImpl general = new UnitFormatRuleImpl();
        general.setType((short) 1);
        general.setGeneralMeasure("$unit");
        general.setPattern("concat($measure, ' units')");
        e = manager.getRenderingResourceElementCreator(general).createResourceElement(manager, linkbase, general);
        assertEquals(2, e.getChildNodes().getLength());
        assertEquals("rendering:generalMeasure", ((Element) e.getFirstChild()).getTagName());
        assertEquals("$unit", e.getFirstChild().getTextContent());
        assertEquals("rendering:pattern", ((Element) e.getLastChild()).getTagName());
    }

    @Test
    public void creatorsAreChosenByResourceComponentAndRuleType() {
        TitleElementCreator titleCreator = new TitleElementCreator();
        assertTrue(titleCreator.isSupportedObject(new TitleImpl()));
        assertFalse(titleCreator.isSupportedObject(new ParagraphImpl()));
        // a container is resource type 1, never a component of type 0
        assertFalse(titleCreator.isSupportedObject(new ContainerImpl()));
        // a component table is written as componentTable, not as a plain container
        assertTrue(new ContainerElementCreator().isSupportedObject(new ContainerImpl()));
        assertFalse(new ContainerElementCreator().isSupportedObject(new ComponentTableImpl()));
        assertTrue(new ComponentTableElementCreator().isSupportedObject(new ComponentTableImpl()));
        UnitFormatRuleElementCreator unitCreator = new UnitFormatRuleElementCreator();
        assertTrue(unitCreator.isSupportedObject(new UnitFormatRuleImpl()));
        assertFalse(unitCreator.isSupportedObject(new ContextFormatRuleImpl()));
    }

    @Test
    public void constructRulesAreSelectedByTypeAndFactFormat() {
        ContainerImpl container = new ContainerImpl();
        NumberFormatRuleImpl number = new NumberFormatRuleImpl();
        ContextFormatRuleImpl context = new ContextFormatRuleImpl();
        StringFormatRuleImpl string = new StringFormatRuleImpl();
        LabelSelectionRuleImpl label = new LabelSelectionRuleImpl();
        container.addRule(number);
        container.addRule(context);
        container.addRule(string);
        container.addRule(label);

        Rule[] labels = container.getRulesByType((short) 6);
        assertEquals(1, labels.length);
        assertSame(label, labels[0]);
        FactFormatRule[] formats = container.getFactFormatRules();
        assertEquals(2, formats.length);
        assertSame(number, formats[0]);
        assertSame(string, formats[1]);

        container.removeRule(number);
        assertEquals(3, container.getRules().length);
        assertEquals(0, container.getRulesByType((short) 0).length);
    }

    @Test
    public void axisBagFindsTheFirstAxisOfAnExtendRef() {
        AxisBagImpl bag = new AxisBagImpl();
        Axis first = new SelfAxisImpl();
        Axis unnamed = new SelfAxisImpl();
        Axis second = new SelfAxisImpl();
        bag.addAxis(first, "rows");
        bag.addAxis(unnamed, null);
        bag.addAxis(second, "rows");

        assertSame(first, bag.getAxisByExtendRef("rows"));
        assertNull(bag.getAxisByExtendRef("columns"));
        assertNull(bag.getExtendedRef(1));
        assertSame(unnamed, bag.getAxis(1));
    }
}
