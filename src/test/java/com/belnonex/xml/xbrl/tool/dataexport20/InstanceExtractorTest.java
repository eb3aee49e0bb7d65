/*
 * Runs a text-config export end to end in one test. A config file written to a temporary folder is
 * parsed. Its element names and contexts become two filters joined into one, and each configured
 * column gets a converter. An XBRL processor, given a skip list and a silent error handler, then
 * feeds the instance through the nested CSV strategy into the output folder. The second test
 * checks that the parser rejects a config line with no key.
 */
package com.belnonex.xml.xbrl.tool.dataexport20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.tool.dataexport.conf.ExportTextConfigFileParser;
import com.belnonex.xml.xbrl.tool.dataexport.util.FileIterator;
import com.belnonex.xml.xbrl.tool.dataexport.util.SingleFileIterator;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.StringConverter;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.StringConverterFactory;
import com.belnonex.xml.xbrl.tool.dataexport20.util.QName;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TextConfigInstanceExtractMain behind its expiry check (and the licence check the XBRL 2.0
 * processor goes through): what its main does after the check, step by step (its filter makers and
 * its output strategy are private, so they are called by reflection), on an XBRL 2.0 instance, a
 * group in the 2001 instance namespace, which is what this processor reads. One CSV line a fact of
 * the configured context.
 */
public class InstanceExtractorTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Looks up a static one-argument method of TextConfigInstanceExtractMain by name and parameter
	 * type and invokes it with a null target. getDeclaredMethod finds private methods but not
	 * inherited ones.
	 */
	private static Object call(String name, Class type, Object arg) throws Exception {
		Method m = TextConfigInstanceExtractMain.class.getDeclaredMethod(name, new Class[] {type});
		m.setAccessible(true);
		return m.invoke(null, new Object[] {arg});
	}

	@Test
	public void factsOfTheConfiguredContextAreWrittenOneLineEach() throws Exception {
		File conf = tmp.newFile("export.conf");
		// Both contexts are selected. The five Column lines fix both the header and the order of
		// values in each CSV line, as the expected output shows.
		Files.write(conf.toPath(), ("# export\nOutputHeader: on\nContext: Current\nContext: CurrentText\n"
				+ "Column: ContextId\nColumn: ElementName\nColumn: Value\nColumn: EndDate\nColumn: Identifier\n").getBytes("UTF-8"));
		String instance = new File(getClass().getResource("ex20.xml").toURI()).getAbsolutePath();
		File out = tmp.newFolder("out");

		// main after checkExpired(EXPIRE_DATE), with args {instance, out, conf}
		ExportTextConfigFileParser parser = new ExportTextConfigFileParser(new FileReader(conf));
		FileIterator fileIterator = new SingleFileIterator(instance);
		// The element filter gets whatever element names the parser holds, though this config has
		// no element line; the context filter gets the two Context values.
		CompositeFactFilter factFilter = new CompositeFactFilter(
				(FactFilter) call("createFactFilterForElementDecl", QName[].class, parser.getElementQNames()),
				(FactFilter) call("createFactFilterForContexts", String[].class, parser.getContexts()));
		String[] columnIds = parser.getColumnIds();
		// There is one converter per column id in column order, so converters[i] renders column i.
		StringConverter[] converters = new StringConverter[columnIds.length];
		for (int i = 0; i < columnIds.length; i++) {
			converters[i] = StringConverterFactory.getStringConverter(columnIds[i]);
		}
		XBRLProcessor xbrlProcessor = new XBRLProcessor();
		Vector skiplist = new Vector();
		// These schema file names go to the processor as a Vector under the skip-files property.
		String[] skipFiles = {"xbrl-instance.xsd", "xbrl-linkbase.xsd", "xl.xsd", "xlink.xsd", "xml.xsd"};
		for (int i = 0; i < skipFiles.length; i++) {
			skiplist.add(skipFiles[i]);
		}
		xbrlProcessor.setProperty("http://www.belnonex.com/xml/xbrl/skip-files", skiplist);
		// Every callback is empty, so anything reported through the handler does not fail the test
		// by itself; only the CSV comparison does.
		xbrlProcessor.setErrorHandler(new XBRLErrorHandler() {
			public void fatalError(XBRLProcessorException e) {}
			public void error(XBRLProcessorException e) {}
			public void warning(XBRLProcessorException e) {}
			public void message(XBRLProcessorException e) {}
		});
		InstanceExtractor instanceExtractor = new InstanceExtractor(converters, factFilter);
		// The nested class is found by its binary name, Outer$Inner. Its constructor takes the
		// processor, the extractor, the output directory path and the header flag, which is
		// wrapped in a Boolean for the boolean parameter.
		Constructor each = Class.forName(TextConfigInstanceExtractMain.class.getName() + "$EachOutputCSVStrategy")
				.getDeclaredConstructor(new Class[] {XBRLProcessor.class, InstanceExtractor.class, String.class, boolean.class});
		each.setAccessible(true);
		Object strategy = each.newInstance(new Object[] {xbrlProcessor, instanceExtractor, out.getPath(),
				Boolean.valueOf(parser.isOutputHeader())});
		Method outputCSV = strategy.getClass().getMethod("outputCSV", new Class[] {FileIterator.class});
		outputCSV.setAccessible(true);
		outputCSV.invoke(strategy, new Object[] {fileIterator});

		// The output file takes the instance's base name, so ex20.xml gives ex20.csv. Expected: a
		// header line because OutputHeader is on, then one CRLF-ended line per fact of the two
		// contexts.
		String csv = new String(Files.readAllBytes(new File(out, "ex20.csv").toPath()), "UTF-8");
		assertEquals("ContextId,ElementName,Value,EndDate,Identifier\r\n"
				+ "Current,Sales,1000,2008-03-31,E01\r\n"
				+ "CurrentText,CompanyName,Example Co.,2008-03-31,E01\r\n", csv);
	}

	@Test
	public void aConfigLineWithoutKeyIsReportedWithItsNumber() {
		try {
			// The third line has no key, so the constructor throws an IOException whose message
			// carries the 1-based line number. fail() is reached only if nothing is thrown, and
			// its AssertionError is not caught here.
			new ExportTextConfigFileParser(new StringReader("MergeMode: on\nColumn: Value\nthis line has no key\n"));
			fail();
		} catch (IOException e) {
			assertEquals("Invalid line : 3", e.getMessage());
		}
	}
}
