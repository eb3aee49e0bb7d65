/*
 * Reads pane IDs and their customizability from XML into an insertion-ordered map, then answers
 * lookups in which any pane not listed is non-customizable. load parses every pane element,
 * converts its customizability attribute to a constant, and closes the stream whether or not
 * parsing succeeds. getPaneIds returns the IDs in the order they were first read.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 表示・非表示をカスタマイズできるペインと、誰が変えられるか(カスタマイズ性)の一覧です。
 * 一覧にないペインはカスタマイズできません。
 */
public class PaneCustomizabilityManager {

	/**
	 * ペイン ID → カスタマイズ性
	 */
	private Map customizabilities = new LinkedHashMap();

	/**
	 * カスタマイズできるペインのない一覧を作ります。
	 */
	public PaneCustomizabilityManager() {
	}

	/**
	 * XML から一覧を読み込みます。
	 * 形式は &lt;pane id="ペイン ID" customizability="GENERAL_USER_CUSTOMIZABLE"/&gt; を並べたもので、
	 * customizability を省略するとスーパーユーザだけが変えられます。
	 * @param in XML の入力ストリーム
	 * @throws Exception 読み込めない場合(ストリームが null の場合を含む)
	 */
	public static PaneCustomizabilityManager load(InputStream in) throws Exception {
		if (in == null)
			throw new IllegalArgumentException("input stream is null");
		PaneCustomizabilityManager manager = new PaneCustomizabilityManager();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			// getElementsByTagName matches pane elements at any depth, in document order.
			NodeList panes = doc.getElementsByTagName("pane");
			for (int i = 0; i < panes.getLength(); i++) {
				Element pane = (Element) panes.item(i);
				// With duplicate ids the later customizability wins, but the pane keeps the
				// position of its first occurrence in getPaneIds.
				manager.customizabilities.put(pane.getAttribute("id"), toCustomizability(pane.getAttribute("customizability")));
			}
		} finally {
			// The stream is closed in finally, even after a parse failure, so the caller must not
			// use it afterwards.
			in.close();
		}
		return manager;
	}

	/**
	 * The match is exact and case-sensitive against the constant names, so
	 * "general_user_customizable" or a missing attribute falls through to SUPER_USER_CUSTOMIZABLE.
	 */
	private static VisibilityManager.Customizability toCustomizability(String name) {
		if (VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE.toString().equals(name))
			return VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE;
		if (VisibilityManager.Customizability.NON_CUSTOMIZABLE.toString().equals(name))
			return VisibilityManager.Customizability.NON_CUSTOMIZABLE;
		return VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE;
	}

	/**
	 * カスタマイズできるペインの ID を取得します。
	 */
	public String[] getPaneIds() {
		return (String[]) customizabilities.keySet().toArray(new String[customizabilities.size()]);
	}

	/**
	 * ペインのカスタマイズ性を取得します。一覧にないペインは変えられません。
	 */
	public VisibilityManager.Customizability getCustomizability(String paneId) {
		VisibilityManager.Customizability c = (VisibilityManager.Customizability) customizabilities.get(paneId);
		// Any ID not in the map gives NON_CUSTOMIZABLE instead of null, so callers never need a
		// null check.
		return c != null ? c : VisibilityManager.Customizability.NON_CUSTOMIZABLE;
	}
}
