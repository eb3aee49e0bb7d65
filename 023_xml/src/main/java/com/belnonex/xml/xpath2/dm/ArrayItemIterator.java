/*
 * Walks a slice of an Item array from an inclusive start index to an exclusive end index, giving
 * one item for each next() call and null once the slice is used up.
 */
package com.belnonex.xml.xpath2.dm;

/**
 * 配列をItemIteratorに見せるアダプターです．
 */
public class ArrayItemIterator implements SafeItemIterator {
  //************************************************************
  // instance properties
  //************************************************************
  private final Item[]  items;
  private final int     end;

  private       int     position;


  //************************************************************
  // constructor
  //************************************************************
  public ArrayItemIterator(final Item[] array, final int from, final int to) {
    items    = array;
    end      = to;
    position = from;
  }

  public ArrayItemIterator(final Item[] array) {
    this(array, 0, array.length);
  }


  //************************************************************
  // public instance method
  //************************************************************
  public Item next() {
    // Returns null once position reaches end. The array is read in place, so later writes to it
    // show through.
    return (position == end)? null: items[position++];
  }
}
