/*
 * Exports the footnotes of an XBRL instance as a sheet with one row per footnote and linked
 * element pair. The constructor scans the footnote link once, groups elements under each footnote,
 * sorts the footnotes by their text and stores the resulting FootnoteInfo rows. getExportValues
 * then just iterates that stored list, so edits to the instance after construction do not reach
 * this exporter's output. The base class's export writes the converter names as the header and
 * runs each converter over every stored row.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteContentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteElementNameStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteElementURIStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteExtendedLinkRoleStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactContextStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactTupleStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactUnitStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteFactValueStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteLanguageStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteLocatorRoleStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.FootnoteNumberStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 脚注のエクスポータ。
 *
 */
public class FootnoteExporter
	extends StringConverterExporter
{
	private Instance instance;
	/**
	 * Rows built in the constructor, ordered by footnote text and, within one footnote, by the
	 * order of the anchors in the footnote link.
	 */
	private List footnoteInfoList;

	private static final StringConverter[] CONVERTERS =
	{
		// FootnoteInfo関連
		new FootnoteNumberStringConverter(),
		
		// Footnote関連
		new FootnoteContentStringConverter(),
		new FootnoteLanguageStringConverter(),
		
		// FootnoteLink関連
		new FootnoteExtendedLinkRoleStringConverter(),
		new FootnoteLocatorRoleStringConverter(),
		new FootnoteElementURIStringConverter(),
		new FootnoteElementNameStringConverter(),
		new FootnoteFactValueStringConverter(),
		new FootnoteFactContextStringConverter(),
		new FootnoteFactUnitStringConverter(),
		new FootnoteFactTupleStringConverter(),
	};
	
	/**
	 * コンストラクタ。
	 * @param instance
	 */
	public FootnoteExporter(final Instance instance)
	{
		super();
		this.instance = instance;
		this.createFootnoteInfoList();
	}
	
	/**
	 * 脚注のリストを作成する。
	 */
	private void createFootnoteInfoList()
	{
		this.footnoteInfoList = new ArrayList();
		
		FootnoteLink footnoteLink = this.instance.getFootnoteLink();
		
		// 脚注と脚注要素のマップを得る。
		Map map = new HashMap();
		// Only anchors that are UserElement instances count; each resource the link attaches to
		// such an element is cast to Footnote and the element is appended to that footnote's list,
		// so an element linked to the same footnote twice appears twice.
		AnchorList anchors = footnoteLink.getAnchors();
		for (int i = 0, l = anchors.size(); i < l; i++)
		{
			Anchor anchor = anchors.get(i);
			if (anchor instanceof UserElement)
			{
				UserElement element = (UserElement)anchor;
				ResourceList resources = footnoteLink.getResources(element);
				for (int j = 0, m = resources.size(); j < m; j++)
				{
					Footnote footnote = (Footnote)resources.get(j);
					
					List list = (List)map.get(footnote);
					if (list == null) {
						list = new ArrayList();
						map.put(footnote, list);
					}

					list.add(element);
				}
			}
		}
		
		// 脚注内容の文字列順にならべかえる。
		List keys = new ArrayList(map.keySet());
		// Sorting by text decides the numbering; Collections.sort is stable, so footnotes with
		// equal text keep the HashMap key order, which is not predictable.
		Collections.sort(keys, FootnoteComparator.INSTANCE);
		
		// 脚注項目のリストを作成する。
		for (int i = 0, l = keys.size(); i < l; i++)
		{
			Footnote footnote = (Footnote)keys.get(i);
			List elements = (List)map.get(footnote);
			for (int j = 0, m = elements.size(); j < m; j++)
			{
				UserElement element = (UserElement)elements.get(j);

				LinkInformation linkInfo =
					footnoteLink.getResolvedLinkInformation(element, footnote, null, null);
				
				// The number is the footnote's 1-based position after sorting and is shared by all
				// its elements: footnote "A" linked to e1 and e2 plus "B" linked to e3 give rows
				// (1, A, e1), (1, A, e2), (2, B, e3).
				FootnoteInfo footnoteInfo = new FootnoteInfo(i + 1, footnote, element, linkInfo);
				this.footnoteInfoList.add(footnoteInfo);
			}
		}
	}

	public Iterator getExportValues()
	{
		return this.footnoteInfoList.iterator();
	}
	
	protected StringConverter[] getStringConverters()
	{
		return CONVERTERS;
	}

	/**
	 * 脚注コンテンツのソート用。
	 *
	 */
	private static class FootnoteComparator
		implements Comparator
	{
		static Comparator INSTANCE = new FootnoteComparator();
		
		public int compare(final Object object1, final Object object2)
		{
			Footnote footnote1 = (Footnote)object1;
			Footnote footnote2 = (Footnote)object2;
			
			// Plain String.compareTo, so the order is by UTF-16 code unit and case-sensitive, not
			// by locale collation.
			return footnote1.getFootnoteElementsAsString()
				.compareTo(footnote2.getFootnoteElementsAsString());
		}
	}
}
