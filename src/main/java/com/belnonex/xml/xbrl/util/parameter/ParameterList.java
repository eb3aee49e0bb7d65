/*
 * Holds parameters in three parallel lists kept at the same length and indexed together. Names
 * match by null-safe equality on both parts, so a null namespace URI matches only null.
 */
package com.belnonex.xml.xbrl.util.parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 名前 (名前空間URIとローカル名) と値の組からなるパラメータの並び。同じ名前のパラメータは1つだけ持つ。
 */
public class ParameterList {
	private List namespaceURIs = new ArrayList();
	private List localNames = new ArrayList();
	private List values = new ArrayList();

	public ParameterList() {
	}

	/**
	 * 指定したパラメータの並びの複製を作る。
	 */
	public ParameterList(ParameterList source) {
		// The lists are copied, so later changes to either object leave the other unchanged.
		namespaceURIs.addAll(source.namespaceURIs);
		localNames.addAll(source.localNames);
		values.addAll(source.values);
	}

	/**
	 * パラメータを設定する。同じ名前のパラメータがあれば値を置き換え、なければ末尾に加える。
	 */
	public void setParameter(String namespaceURI, String localName, String value) {
		// A linear search; for example, setting (null, "a") twice leaves length 1 holding the
		// second value, at its original position.
		for (int i = 0, size = localNames.size(); i < size; i++) {
			if (equals(namespaceURIs.get(i), namespaceURI) && equals(localNames.get(i), localName)) {
				values.set(i, value);
				return;
			}
		}
		namespaceURIs.add(namespaceURI);
		localNames.add(localName);
		values.add(value);
	}

	public int getLength() {
		return localNames.size();
	}

	public String getNamespaceURI(int index) {
		return (String)namespaceURIs.get(index);
	}

	public String getLocalName(int index) {
		return (String)localNames.get(index);
	}

	public String getValue(int index) {
		return (String)values.get(index);
	}

	/**
	 * 名前でパラメータの値を返す。無ければ null。
	 */
	public String getValue(String namespaceURI, String localName) {
		for (int i = 0, size = localNames.size(); i < size; i++) {
			if (equals(namespaceURIs.get(i), namespaceURI) && equals(localNames.get(i), localName)) {
				return (String)values.get(i);
			}
		}
		// A stored null value also yields null, so callers cannot tell it from a missing name.
		return null;
	}

	private static boolean equals(Object a, Object b) {
		return (a == null) ? b == null : a.equals(b);
	}
}
