/*
 * Keeps the distinct strings in index order, a map from each string to its first index, and a
 * separate count of cell references. The Document constructor loads an existing table, addString
 * registers strings for new cells, and createDocument writes the table back with count and
 * uniqueCount.
 */
package com.belnonex.xml.xbrl.ooxml.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Excel 2007 ブックの共有文字列テーブル(xl/sharedStrings.xml)です。
 * 同じ文字列は一度だけ登録され、セルはその番号で文字列を参照します。
 */
public class ExcelSharedStrings {

	private static final String NS = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

	private List strings = new ArrayList();
	private Map indexes = new HashMap();
	private int count;

	public ExcelSharedStrings() {
	}

	/**
	 * 既存の共有文字列テーブルの文字列を、その順番のまま読み込みます。
	 * @param sst sst 要素を文書要素とする文書
	 */
	public ExcelSharedStrings(Document sst) {
		NodeList items = sst.getDocumentElement().getElementsByTagNameNS(NS, "si");
		for (int i = 0; i < items.getLength(); i++) {
			StringBuffer text = new StringBuffer();
			NodeList ts = ((Element) items.item(i)).getElementsByTagNameNS(NS, "t");
			for (int j = 0; j < ts.getLength(); j++) {
				Node t = ts.item(j);
				// Text inside rPh phonetic runs is skipped, so only the displayed text of each
				// plain or rich item is concatenated.
				if (!"rPh".equals(t.getParentNode().getLocalName())) {
					text.append(t.getTextContent());
				}
			}
			String s = text.toString();
			// A duplicate item in the loaded table is still appended to the list, so list
			// positions stay aligned with the file, but the map keeps pointing at the first
			// occurrence.
			if (!indexes.containsKey(s)) {
				indexes.put(s, new Integer(strings.size()));
			}
			strings.add(s);
		}
		String c = sst.getDocumentElement().getAttribute("count");
		// Without a count attribute the count starts at the number of items read.
		count = c.length() > 0 ? Integer.parseInt(c) : strings.size();
	}

	/**
	 * 文字列を登録し、その番号を返します。登録済みの文字列はその番号を返します。
	 */
	public int addString(String s) {
		// Every call counts as a reference, even for a known string. Example: adding "a", "b", "a"
		// to an empty table returns 0, 1, 0 and leaves count 3 with two strings.
		count++;
		Integer index = (Integer) indexes.get(s);
		if (index == null) {
			index = new Integer(strings.size());
			indexes.put(s, index);
			strings.add(s);
		}
		return index.intValue();
	}

	/**
	 * 共有文字列テーブルの文書を作ります。
	 */
	public Document createDocument(DocumentBuilder builder) {
		Document doc = builder.newDocument();
		Element sst = doc.createElementNS(NS, "sst");
		sst.setAttribute("count", String.valueOf(count));
		sst.setAttribute("uniqueCount", String.valueOf(strings.size()));
		doc.appendChild(sst);
		for (int i = 0; i < strings.size(); i++) {
			String s = (String) strings.get(i);
			Element si = doc.createElementNS(NS, "si");
			Element t = doc.createElementNS(NS, "t");
			// Leading or trailing spaces are kept only when xml:space is preserve.
			if (s.length() > 0 && (Character.isWhitespace(s.charAt(0)) || Character.isWhitespace(s.charAt(s.length() - 1)))) {
				t.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:space", "preserve");
			}
			t.appendChild(doc.createTextNode(s));
			si.appendChild(t);
			sst.appendChild(si);
		}
		return doc;
	}
}
