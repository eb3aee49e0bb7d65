/*
 * Implementations supply compare from Comparator plus the two text getters declared here.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

import java.util.Comparator;

/**
 * 名前と説明を持つ並べ替えの比較子。
 */
public interface NamedSorter extends Comparator {
	String getName();

	String getDescription();
}
