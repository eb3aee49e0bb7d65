package com.belnonex.xml.schema;

/**
 * Holds a position together with the names, the corpus and the substance count it refers to.
 */
final class ValidationCursor {
	
	/**
	 * -1 means the cursor has not been set, and isSet tests for exactly that value. Calling set
	 * with an index of -1 therefore leaves the cursor unset.
	 */
	private int index = -1;
	private String[] names;
	private SchemaCorpus corpus;
	public int count;
	
	/** Default constructor  */
	public ValidationCursor() {
	}
	
	/** Returns true if the cursor has been set to a position */
	public boolean isSet() {
		return index != -1;
	}
	
	/** Sets the cursor to its effective position */
	public void set(int idx, String[] rawNames, SchemaCorpus schemaCorpus, int substanceCount) {
		index = idx;
		// The names array is stored as given, not copied, so later changes by the caller show
		// through getNames.
		names = rawNames;
		corpus = schemaCorpus;
		count = substanceCount;
	}
	
	/** Sets the contents corpus */
	public void setCorpus(SchemaCorpus schemaCorpus) {
		corpus = schemaCorpus;
	}
	
	/** Sets the number of substances */
	public void setCount(int substanceCount) {
		count = substanceCount;
	}
	
	/** Gets the index of the cursor's position */
	public int getIndex() {
		return index;
	}
	
	/** Gets the raw names */
	public String[] getNames() {
		return names;
	}
	
	/** Gets the corpus containing the contents of this cursor */
	public SchemaCorpus getCorpus() {
		return corpus;
	}
	
	/** Gets the number of substances */
	public int getCount() {
		return count;
	}
	
}
