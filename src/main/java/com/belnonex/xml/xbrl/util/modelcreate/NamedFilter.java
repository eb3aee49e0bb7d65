/*
 * Implementations supply accept from Filter plus the two text getters declared here.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * 名前と説明を持つフィルタ。
 */
public interface NamedFilter extends Filter {
	String getName();

	String getDescription();
}
