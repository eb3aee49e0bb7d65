package com.belnonex.xml.xbrl.utr;

/**
 * list of UTR entries
 */
public interface UTREntryList {
	/**
	 * Gets the UTR entry whose index is equivalent to given index.
	 * @param index specified index to get UTR entry
	 * @return specified UTR entry
	 */
	public UTREntry get(int index);
	
	/**
	 * Gets the size of this list of UTR entries.
	 * @return the size of this list.
	 */
	public int size();
	
	/**
	 * Judges whether the given UTR entry is contained in this list of UTR entries. 
	 * @param ue UTR entry to judge
	 * @return true if the given UTR entry is contained in this list.
	 */
	public boolean contains(UTREntry ue);
}
