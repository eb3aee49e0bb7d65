package com.belnonex.xml.xpath2.dm;

/**
* An internal class that is specialized for the interface 
* <code>ItemIterator</code> where an internal item sequence's iterator 
* must duplicatable conveniently with memorizing the value returned so far.  
* <p>
* Since this class acts as a buffer to keep the return values until the last 
* call of <code>next</code>, at most an item sequence's size items 
* may be retained in its internal buffer. 
* </p><p>
* Clones made by <code>makeClone</code> share the internal buffer 
* with the original; the items themselves are not copied.
* </p>
**/
public class CloneableItemIterator implements ItemIterator {

	/**
	* Take a copy of this iterator.  The copy contains all the position 
	* information of the original and thus can be used subsequently to 
	* recall any items already read. 
	**/
	public CloneableItemIterator makeClone() {
		// The clone shares the ItemList and starts at the same position. Reading either never
		// moves the other, and each item is pulled from the source once.
		final CloneableItemIterator iterator = new CloneableItemIterator(items, position);
		return(iterator);
	}

	/**
	* The constructor to make a new <code>CloneableItemIterator</code> instance.
	**/
	public CloneableItemIterator(ItemIterator source) {
		// The source is read lazily by ItemList, so items taken from it directly afterwards are
		// never seen here.
		this.items = new ItemList(source);
		this.position = 0 ;
	}

	/**
	* The constructor to make a new <code>CloneableItemIterator</code> object 
	* with a items buffer.
	**/
	private CloneableItemIterator(ItemList buffer, int startPosition) {
		items = buffer ;
		position = startPosition ;
	}

	/**
	* Constructs a <code>CloneableItemIterator</code> object.
	*
	* @param 	direct	a <code>ItemIterator</code> object for the standard original case.
	*			If this argument is an instance of <code>CloneableItemIterator</code>, 
	*			it is returned as it is.
	*/
	public static CloneableItemIterator ensureCloneable(ItemIterator direct) {
		return (direct instanceof CloneableItemIterator) 
			? (CloneableItemIterator) direct
			: new CloneableItemIterator(direct);
	}

	/**
	* Return the next Item in the sequence, or null if the sequence is exhausted.
	* @return The next item in the sequence or null if there are no more items.
	**/
	public Item next() throws XPathException {
		// position advances only past a returned item, so an exhausted iterator keeps returning
		// null.
		final Item item = items.itemAt(position);
		if (item != null) position++;
		return(item);
	}

	/**
	* Reads the whole source sequence into the internal buffer 
	* and returns this iterator. 
	* 
	**/
	public CloneableItemIterator bind() throws XPathException {
		for (int i = 0; items.itemAt(i) != null; i++) {}
		return this;
	}

	/**
	* Internal class to simulate a part of an limitless-sized array of 
	* <code>Item</code>s with a internal buffer. 
	* 
	**/ 
	static class ItemList {

		/**
		 * The input stream.
		**/
		final ItemIterator source ;

		/**
		 * The items already read.
		**/
		Item[] buffer = null;
	
		/**
		 * The number of items already read
		 **/
		int count = 0;

		ItemList(ItemIterator iter) {
			source = iter ;
		}
	
		public Item itemAt(int index) throws XPathException {
			if (index >= count) {
				if (this.buffer == null) {
					// The first allocation holds index+4 slots.
					this.buffer = new Item[index + 4];
				} else if (index >= this.buffer.length) {
					// Allocate memory spaces twice 
					// as many as original buffer and copy 
					// buffer contents that needed to inherit. 
					final Item[] oldBuffer = this.buffer ;
					// One doubling is enough: positions never pass count, and count never passes
					// the buffer length, so index is at most the old length.
					this.buffer = new Item[oldBuffer.length * 2];
					System.arraycopy(oldBuffer, 0, this.buffer, 0, oldBuffer.length);
				}
				while (count <= index) {
					// The null end marker is stored but count stays, so the next call asks the
					// source again.
					if ((this.buffer[count] = source.next()) == null) return null;
					count++;
				}
			}
			return this.buffer[index] ;
		}
	
	}

	/** 
	 * The this iterator's array items buffer that defines this 
	 * iterator.
	**/
	final private ItemList items ;

	/**
	 * The current position of this iterator.
	**/
	private int position;

}
