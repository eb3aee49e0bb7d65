/*
 * Each test calls SECRSSResolver.resolveRSS with null as its first argument and a file URI: a feed
 * checked in under test resources, a feed written into a temporary folder, and a name ending in
 * .rss. The first two walk the returned RSSDocument through its items and their files; the third
 * expects null.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.secrss.function;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.xwexplorer.rss.RSSDocument;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSFile;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSItem;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SEC RSS plug-in's resolver reads the filings of a small local EDGAR feed (no network): each
 * item's XBRL files with their use taken from the EX-101 type, an instance described by company,
 * CIK, form and period.
 */
public class SECRSSResolverTest {

	private static final String FEED = "src/test/resources/com/belnonex/xml/xbrl/xwexplorer/plugin/secrss/feed.xml";

	@Test
	public void readsTheFilingsAndTheirXBRLFilesFromALocalFeed() throws Exception {
		String url = new File(FEED).toURI().toString();
		RSSDocument doc = new SECRSSResolver().resolveRSS(null, url);
		assertEquals("Sample XBRL filings", doc.getTitle());
		// The system id is the same URI string that was passed in.
		assertEquals(url, doc.getSystemId());
		assertEquals(2, doc.getItemCount());

		RSSItem alpha = doc.getItem(0);
		// the primary document (type 10-K) is no XBRL file and is left out
		assertEquals(2, alpha.getFileCount());
		// Files keep the feed's order once the 10-K is dropped: the instance at index 0, the
		// schema at index 1.
		RSSFile ins = alpha.getFile(0);
		assertEquals("instance", ins.getType());
		assertEquals("http://localhost/alpha/alpha-20231231.xml", ins.getLink());
		assertEquals("alpha-20231231.xml", ins.getTitle());
		assertEquals("ALPHA CORP, 0000000001, 10-K, 2023-12-31", ins.getDescription());
		// The additional text holds only the company and the form, while the description also
		// carries the CIK and the period.
		assertEquals("ALPHA CORP, 10-K", ins.getAdditional());
		assertEquals("schema", alpha.getFile(1).getType());
		assertEquals("XBRL TAXONOMY EXTENSION SCHEMA", alpha.getFile(1).getDescription());

		RSSFile lab = doc.getItem(1).getFile(0);
		assertEquals("label", lab.getType());
		// The size is compared as the string "100", as the resolver returns it.
		assertEquals("100", lab.getSize());
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aFileWithoutTypeIsLeftOutAndTheFeedIsStillRead() throws Exception {
		File feed = folder.newFile("feed.xml");
		FileWriter w = new FileWriter(feed);
		// The edgar namespace is declared on the rss root so the prefixed attributes resolve;
		// readme.txt has no edgar:type, while g.xsd has EX-101.SCH.
		w.write("<rss version='2.0' xmlns:edgar='http://www.sec.gov/Archives/edgar'><channel><title>t</title>"
			+ "<item><title>GAMMA</title><edgar:xbrlFiling><edgar:xbrlFiles>"
			+ "<edgar:xbrlFile edgar:file='readme.txt' edgar:url='http://localhost/g/readme.txt'/>"
			+ "<edgar:xbrlFile edgar:file='g.xsd' edgar:type='EX-101.SCH' edgar:url='http://localhost/g/g.xsd'/>"
			+ "</edgar:xbrlFiles></edgar:xbrlFiling></item></channel></rss>");
		// Closing flushes the writer, so the file is complete before the resolver reads it.
		w.close();
		RSSDocument doc = new SECRSSResolver().resolveRSS(null, feed.toURI().toString());
		// The untyped readme.txt is skipped without ending the read, so the single item keeps only
		// g.xsd, with EX-101.SCH given as "schema".
		assertEquals(1, doc.getItemCount());
		assertEquals(1, doc.getItem(0).getFileCount());
		assertEquals("schema", doc.getItem(0).getFile(0).getType());
	}

	@Test
	public void aFeedWhoseNameIsNotXmlGivesNoDocument() throws Exception {
		// The name ends in .rss rather than .xml, so resolveRSS gives null.
		assertNull(new SECRSSResolver().resolveRSS(null, new File("feed.rss").toURI().toString()));
	}
}
