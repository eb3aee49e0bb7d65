/*
 * Builds, during inline XBRL processing, a mapping from each inline element to the XWand object
 * created from it. The processor calls one method per result. fraction, nonFraction, nonNumeric,
 * tuple and unit store the pair in one HashMap, while context and both footnote callbacks record
 * nothing. After processing, getElementXWandObjectMap hands the collected map to the caller.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Inline XBRLからXWandオブジェクトを取得する際のコールバック処理実装クラス
 */
public class InlineXBRLInstanceResultHandlerImpl
	implements InlineXBRLInstanceResultHandler {

	/**
	 * Inlineエレメントと対応する XWandオブジェクトを格納するマップ
	 */
	Map elementObjectMap = new HashMap();

	/**
	 * コンストラクタ
	 */
	public InlineXBRLInstanceResultHandlerImpl() {
	}

	/**
	 * @inheritDoc
	 */
	public void context(Element element, Context context) {
		// 特に処理しない
	}

	/**
	 * @inheritDoc
	 */
	public void factWithFootnote(Element user,
			Element footnote, UserElement root,
			Footnote n, LinkInformation link) {
		// 処理しない
	}

	/**
	 * @inheritDoc
	 */
	public void fraction(Element iXElement, NumericItem item) {
		// InlineXBRLエレメントと
		// XWandオブジェクトのマッピングを行う
		elementObjectMap.put(iXElement, item);
	}

	/**
	 * @inheritDoc
	 */
	public void nonFraction(Element iXElement, NumericItem item) {
		// InlineXBRLエレメントと
		// XWandオブジェクトのマッピングを行う
		elementObjectMap.put(iXElement, item);
	}

	/**
	 * @inheritDoc
	 */
	public void nonNumeric(Element iXElement, NonNumericItem item) {
		// InlineXBRLエレメントと
		// XWandオブジェクトのマッピングを行う
		elementObjectMap.put(iXElement, item);
	}

	/**
	 * @inheritDoc
	 */
	public void tuple(Element element, Tuple tuple) {
		// InlineXBRLエレメントと
		// XWandオブジェクトのマッピングを行う
		elementObjectMap.put(element, tuple);
	}

	/**
	 * @inheritDoc
	 */
	public void unit(Element element, Unit unit) {
		// InlineXBRLエレメントと
		// XWandオブジェクトのマッピングを行う
		elementObjectMap.put(element, unit);
	}

	/**
	 * Inlineエレメントと
	 * 対応する XWandオブジェクトを
	 * 格納するマップを取得する
	 * @return InlineXBRLエレメントと対応するXWandオブジェクトが格納されたマップ
	 */
	public Map getElementXWandObjectMap() {
		// The live map is returned, not a copy, so the caller sees any later callbacks and its own
		// changes reach this handler. Keys are DOM elements, so a second callback for the same
		// element replaces the first object.
		return elementObjectMap;
	}

	/**
	 * Like factWithFootnote, this multi-footnote callback stores nothing, so footnote objects
	 * never enter the map.
	 */
	public void factsWithFootnote(Element user, Element[] footnote,
								  Footnote n, InstanceElement[] root)
	{
		// 処理しない
	}
}
