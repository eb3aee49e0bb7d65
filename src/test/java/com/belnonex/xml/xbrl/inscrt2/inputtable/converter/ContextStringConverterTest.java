/*
 * Checks the text that the context and unit converters make from xwand instance objects, and the
 * null they give for input of the wrong kind. model turns a flat array of getter-name and value
 * pairs into a dynamic proxy of any interface, and context, measures and the inline setups build
 * periods, entities, segments and units on top of it. Each test hands those proxies to a converter
 * and compares the string it returns. The segment test parses real XML into a DOM fragment because
 * a segment's content is read as DOM nodes, not through getters.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.xml.sax.InputSource;

/**
 * The context and unit columns of the detail table, the context list and the CSV export all turn
 * xwand instance objects into text through these converters.
 */
public class ContextStringConverterTest {

    /** An instance object of the given interface answering the named getters with fixed values. */
    private static Object model(Class type, final Object[] getters) {
        // Even indexes of getters are method names and odd indexes their answers, so the array
        // must have even length or the i + 1 read runs past its end; a repeated name keeps its
        // last value.
        final Map values = new HashMap();
        for (int i = 0; i < getters.length; i += 2) {
            values.put(getters[i], getters[i + 1]);
        }
        // Any method not named in the array answers null, so each getter the converter calls that
        // returns a primitive must be listed with a boxed value, as getPeriodType is with
        // Short.valueOf, or unboxing the null fails.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // getNamespacePrefix is looked up by its argument rather than its name, so
                        // for an Instance the pairs map a namespace URI to its prefix, as the
                        // iso4217 URI maps to iso4217 in the unit test.
                        if (method.getName().equals("getNamespacePrefix")) {
                            return values.get(args[0]);
                        }
                        return values.get(method.getName());
                    }
                });
    }

    /**
     * Every context built here has the id c1, which the context id check below expects.
     */
    private static Context context(ContextEntity entity, Period period) {
        return (Context) model(Context.class,
                new Object[] {"getId", "c1", "getEntity", entity, "getPeriod", period});
    }

    /**
     * The period type short is what tells the three periods apart, so each proxy supplies it next
     * to its date getters.
     */
    @Test
    public void periodIsShownByItsType() {
        PeriodStringConverter converter = new PeriodStringConverter();
        Period instant = (Period) model(Instant.class, new Object[] {
                "getPeriodType", Short.valueOf(Period.PERIOD_TYPE_INSTANT), "getDate", "2024-03-31"});
        Period duration = (Period) model(Duration.class, new Object[] {
                "getPeriodType", Short.valueOf(Period.PERIOD_TYPE_DURATION),
                "getStartDate", "2023-04-01", "getEndDate", "2024-03-31"});
        Period forever = (Period) model(Forever.class, new Object[] {
                "getPeriodType", Short.valueOf(Period.PERIOD_TYPE_FOREVER)});

        // An instant shows its one date, and a duration shows start and end joined by a comma with
        // no space.
        assertEquals("2024-03-31", converter.convertToString(context(null, instant)));
        assertEquals("2023-04-01,2024-03-31", converter.convertToString(context(null, duration)));
        // A bare Forever period is passed without a context, and the test expects the same
        // converter to accept it.
        assertEquals("Forever", converter.convertToString(forever));
        // Neither a context nor a period.
        assertNull(converter.convertToString("c1"));
        // A period has no context id, so the id converter is expected to give null, while a
        // context gives its id c1.
        assertNull(new ContextIdStringConverter().convertToString(duration));
        assertEquals("c1", new ContextIdStringConverter().convertToString(context(null, forever)));
    }

    @Test
    public void entityPartsAreReadFromTheIdentifierAndSegment() throws Exception {
        // The first child uses the xbrldi prefix declared on the root, and the second declares its
        // own namespace on itself; neither declaration is expected in the output.
        String xml = "<r xmlns:xbrldi='http://xbrl.org/2006/xbrldi'>"
                + "<xbrldi:explicitMember dimension='a:D'>a:M</xbrldi:explicitMember>"
                + "<x:typed xmlns:x='urn:x'>1</x:typed></r>";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the prefixes would be plain parts of the names and not
        // namespaces of the nodes.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        DocumentFragment fragment = doc.createDocumentFragment();
        // appendChild moves each child out of the root element, so the root empties and the loop
        // ends; the fragment then holds both elements in their order.
        while (doc.getDocumentElement().getFirstChild() != null) {
            fragment.appendChild(doc.getDocumentElement().getFirstChild());
        }
        Identifier identifier = (Identifier) model(Identifier.class,
                new Object[] {"getValue", "E01234", "getScheme", "http://disclosure.edinet-fsa.go.jp"});
        Segment segment = (Segment) model(Segment.class, new Object[] {"getSegmentElements", fragment});
        Context context = context((ContextEntity) model(ContextEntity.class,
                new Object[] {"getIdentifier", identifier, "getSegment", segment}), null);

        // The identifier and scheme are both read through the context's entity and its identifier.
        assertEquals("E01234", new IdentifierStringConverter().convertToString(context));
        assertEquals("http://disclosure.edinet-fsa.go.jp", new SchemeStringConverter().convertToString(context));
        // One line an element, namespace declarations left out.
        assertEquals("<xbrldi:explicitMember dimension=\"a:D\">a:M</xbrldi:explicitMember>\n<x:typed>1</x:typed>",
                new SegmentStringConverter().convertToString(context));

        // A context without an entity has empty entity parts.
        Context bare = context(null, null);
        // A context with no entity and no period gives empty strings from all five converters,
        // unlike input of the wrong kind, which gives null.
        assertEquals("", new IdentifierStringConverter().convertToString(bare));
        assertEquals("", new SchemeStringConverter().convertToString(bare));
        assertEquals("", new SegmentStringConverter().convertToString(bare));
        assertEquals("", new PeriodStringConverter().convertToString(bare));
        assertEquals("", new ScenarioStringConverter().convertToString(bare));
    }

    @Test
    public void unitContentUsesTheInstancePrefixes() {
        // These pairs are answered through getNamespacePrefix: each namespace URI maps to the
        // prefix the unit text must use.
        Instance instance = (Instance) model(Instance.class, new Object[] {
                "http://www.xbrl.org/2003/iso4217", "iso4217", "http://www.xbrl.org/2003/instance", "xbrli"});
        MeasureList numerator = measures(new Measure[] {(Measure) model(Measure.class, new Object[] {
                "getNamespaceURI", "http://www.xbrl.org/2003/iso4217", "getLocalName", "JPY"})});
        MeasureList denominator = measures(new Measure[] {(Measure) model(Measure.class, new Object[] {
                "getNamespaceURI", "http://www.xbrl.org/2003/instance", "getLocalName", "shares"})});
        // The unit type short marks this unit as a divide, and getOwnerInstance links it to the
        // instance that holds the prefixes.
        Divide unit = (Divide) model(Divide.class, new Object[] {"getId", "JPYPerShares",
                "getUnitType", Short.valueOf(Divide.UNIT_TYPE_DIVIDE), "getOwnerInstance", instance,
                "getNumeratorMeasures", numerator, "getDenominatorMeasures", denominator});

        // Each measure gives only its namespace URI and local name, so the iso4217 and xbrli
        // prefixes must come from the owner instance; the two sides are joined by a slash with a
        // space on each side.
        assertEquals("iso4217:JPY / xbrli:shares", new UnitContentStringConverter().convertToString(unit));
        assertEquals("JPYPerShares", new UnitIdStringConverter().convertToString(unit));
        // A plain string is not a unit, so the content converter gives null.
        assertNull(new UnitContentStringConverter().convertToString("JPYPerShares"));
    }

    /**
     * Only get and size read the array; contains answers false whatever it is given.
     */
    private static MeasureList measures(final Measure[] list) {
        return new MeasureList() {
            public Measure get(int index) {
                return list[index];
            }
            public int size() {
                return list.length;
            }
            public boolean contains(Measure measure) {
                return false;
            }
        };
    }
}
