/*
 * Predicate used by getMappings to choose which tree nodes to collect.
 */
package com.belnonex.xml.xbrl.mapping.model;

public interface MappingFilter {
	public boolean accept(Mapping mapping);
}
