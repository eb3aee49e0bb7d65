package com.belnonex.xml.xbrl.tool.dataexport20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.impl.core.XBRLDocumentImpl;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.instance.Instant;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.tool.dataexport.conf.ExportTextConfigFileParser;
import com.belnonex.xml.xbrl.tool.dataexport.util.DefaultRecordWriter;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.StringConverter;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.StringConverterFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The data export job as TextConfigInstanceExtractMain runs it once its expiry check has passed:
 * a config file gives the columns and the context filter, and the facts of an instance are written
 * one line each.
 */
public class InstanceExtractorTest {

	private static final String NS = "http://example.com/tax";

	private XBRLDocumentImpl doc = new XBRLDocumentImpl();

	private Context context(InstanceInformation ii, String id, String date) {
		Context c = doc.createContext(ii, (short) 2);
		c.setId(id);
		XBRLEntity entity = c.createEntity();
		entity.setScheme("http://example.com/id");
		entity.setIdentifier("E01");
		c.setEntity(entity);
		Instant instant = (Instant) c.createPeriod((short) 1);
		instant.setDate(date);
		c.setPeriod(instant);
		doc.addContext(c);
		return c;
	}

	private void fact(Item item, Context c, String value) {
		Value v = item.createValue((short) 2);
		v.setSpecified(value);
		item.addValue(c, "/{http://www.xbrl.org/2001/instance}:group[1]/{" + NS + "}:" + item.getName() + "[1]", v);
	}

	@Test
	public void factsOfTheConfiguredContextAreWrittenOneLineEach() throws IOException {
		TaxonomyInformation ti = doc.createTaxonomyInformation();
		ti.setTargetNamespace(NS);
		doc.addTaxonomyInformation(ti);
		InstanceInformation ii = doc.createInstanceInformation();
		doc.setInstanceInformation(ii);
		Context current = context(ii, "Current", "2008-03-31");
		Context prior = context(ii, "Prior", "2007-03-31");
		Item name = (Item) doc.createElement(ti, (short) 1);
		name.setName("CompanyName");
		doc.addElement(name);
		Item city = (Item) doc.createElement(ti, (short) 1);
		city.setName("City");
		doc.addElement(city);
		fact(name, current, "Example Co.");
		fact(name, prior, "Old Example Co.");
		fact(city, current, "Tokyo, \"East\"");

		ExportTextConfigFileParser parser = new ExportTextConfigFileParser(new StringReader(
				"# export\nOutputHeader: on\nContext: Current\n"
				+ "Column: ContextId\nColumn: ElementName\nColumn: Value\nColumn: EndDate\nColumn: Identifier\nColumn: Tuple\n"));
		assertTrue(parser.isOutputHeader());
		String[] ids = parser.getColumnIds();
		StringConverter[] converters = new StringConverter[ids.length];
		for (int i = 0; i < ids.length; i++) {
			converters[i] = StringConverterFactory.getStringConverter(ids[i]);
		}
		final String wanted = parser.getContexts()[0];
		FactFilter byContext = new FactFilter() {
			public boolean accept(Item item, Context context, String rawunit, Value rawvalue) {
				return wanted.equals(context.getId());
			}
		};
		FactFilter all = new FactFilter() {
			public boolean accept(Item item, Context context, String rawunit, Value rawvalue) {
				return true;
			}
		};
		InstanceExtractor extractor = new InstanceExtractor(converters, new CompositeFactFilter(all, byContext));

		StringWriter out = new StringWriter();
		DefaultRecordWriter writer = new DefaultRecordWriter(out, ',');
		extractor.export(doc, writer);
		assertEquals("Current,CompanyName,Example Co.,2008-03-31,E01,/{" + NS + "}:CompanyName[1]\r\n"
				+ "Current,City,\"Tokyo, \"\"East\"\"\",2008-03-31,E01,/{" + NS + "}:City[1]\r\n", out.toString());
	}

	@Test
	public void aConfigLineWithoutKeyIsReportedWithItsNumber() {
		try {
			new ExportTextConfigFileParser(new StringReader("MergeMode: on\nColumn: Value\nthis line has no key\n"));
			fail();
		} catch (IOException e) {
			assertEquals("Invalid line : 3", e.getMessage());
		}
	}
}
