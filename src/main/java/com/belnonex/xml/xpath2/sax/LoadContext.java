package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.NameTable;

/**
 * A LoadContext is used to provide context information to the parser during
 * its building of an XDM tree.
 */

public abstract class LoadContext {
	
	private final NameTable nameTable;
	
	protected LoadContext() {
		this(null);
	}
	
	protected LoadContext(NameTable nameTable) {
		// A null argument gives this context a table of its own. Pass one table to several
		// contexts to share a single QName pool across their loads.
		this.nameTable = (nameTable != null) ? nameTable : new DefaultSaxNameTable();
	}
	
	/**
	 * This provides a facility to use a common QName pool to be used for a
	 * multiple number of loads.
	 * 
	 * @return a NameTable for use by the parser.
	 */
	
	public final NameTable getNameTable() { return nameTable; }
	
	/**
	 * This is the parameter used to note to the parser whether to incude
	 * comments in the built XDM tree.
	 * @return - true if comments are to be included.
	 */
	
	public abstract boolean getIncludeComments();
	
	/**
	 * This is the parameter used to note to the parser whether to incude
	 * processing instructions in the built XDM tree.
	 * @return - true if processing instructions are to be included.
	 */
	
	public abstract boolean getIncludeProcessingInstructions();
	
}
