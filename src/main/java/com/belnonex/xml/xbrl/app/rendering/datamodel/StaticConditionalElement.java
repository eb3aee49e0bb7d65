/*
 * Element group that also offers candidate elements, indexed by position below
 * getCandidateElementCount.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * 
 * 条件に応じて候補要素のいずれかに展開される要素を表します。
 * 
 * {@link #getCandidateElement(int)}は候補要素を取得します。
 * 
 *
 */
public interface StaticConditionalElement extends StaticElementGroup {
	int getCandidateElementCount();

	StaticElement getCandidateElement(int i);
}
