/*
 * Contract for reading and setting a modified flag, with overloads that also take a Set named
 * visiteds.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import java.util.Set;

/**
 * Modification status interface class
 */
public interface ModificationStatus {
	
	public boolean isModified();
	public boolean isModified(Set visiteds);
	public void setModified(boolean status);
	public void setModified(boolean status, Set visiteds);
	
}
