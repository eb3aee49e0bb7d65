/*
 * Iterates over the Cartesian product of several arrays, one row per combination, where each row
 * takes one value from each column in column order. The last column changes fastest, like an
 * odometer. hasNext prepares a row and next hands it over, so each next must follow a hasNext that
 * returned true.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import java.util.NoSuchElementException;

public class ArrayJoinIterator implements JoinIterator {

  private Object[][] columns;
  private Object[] nextRow;
  private int[] indices;
  private boolean fetched;
  private boolean exhausted;

  public ArrayJoinIterator(final Object[][] columns) {
    this.columns = columns;
    indices = new int[columns.length];

    // With no columns, or with any empty column, there are no combinations, so iteration ends at
    // once.
    if (indices.length == 0)
      exhausted = true;

    for  (int index = 0; index < columns.length; index ++) {
      if (columns[index].length == 0) {
        exhausted = true;
        break;
      }
    }
  }

  public boolean hasNext() {
    advance();
    return nextRow != null;
  }

  /**
   * Builds the row for the current indices, then increments the indices from the last column. A
   * column that wraps resets to 0 and carries into the one before it. When the first column wraps,
   * exhausted is set, but the row just built is still delivered.
   */
  private void advance() {
    if (fetched || exhausted)
      return;

    fetched = true;
    nextRow = new Object[indices.length];
    for (int index = 0, end = indices.length;
         index < end; index ++) {
      nextRow[index] = columns[index][indices[index]];
    }

    for (int index = indices.length - 1;
         index >= 0;) {
      int size = columns[index].length;
      int indexVal = indices[index] + 1;
      if (indexVal != size) {
        indices[index] = indexVal;
        break;
      }
      else if (index > 0) {
        indices[index] = 0;
        index --;
      }
      else {
        exhausted = true;
        break;
      }
    }
  }

  /**
   * Does not prepare a row itself, so calling next without a preceding successful hasNext throws
   * NoSuchElementException.
   */
  public Object[] next() {
    if (nextRow == null)
      throw new NoSuchElementException();

    fetched = false;
    Object[] delivered = nextRow;
    nextRow = null;

    return delivered;
  }

  public static void main(String[] args) {
    // With these three columns the loop prints 3 × 4 × 2 = 24 rows, from "a, 1, x" and "a, 1, y"
    // through "c, 4, y".
    Object[][] columns = {
        { "a", "b", "c", },
        { "1", "2", "3", "4", },
        { "x", "y" },
    };

    JoinIterator iterator = new ArrayJoinIterator(columns);

    while (iterator.hasNext()) {
      Object[] row = iterator.next();
      for (int i = 0; i < row.length; i ++) {
        Object object = row[i];
        System.err.print(object + ", ");
      }
      System.err.println();
    }

    // The iterator is exhausted here, so this call throws NoSuchElementException.
    iterator.next();
  }

}
