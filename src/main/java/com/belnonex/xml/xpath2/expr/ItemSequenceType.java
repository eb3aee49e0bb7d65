package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

/**
 * Sequence type class based on the ITEM() category.
 */

public final class ItemSequenceType extends SequenceType {
  // Statics

  /** An instance of this class having 0 or 1 occurrence. */
  public static final ItemSequenceType ZERO_OR_ONE =
      new ItemSequenceType((short) 2);

  /** An instance of this class having 1 or more occurrences. */
  public static final ItemSequenceType ONE_OR_MORE =
      new ItemSequenceType((short) 4);

  /** An instance of this class having exactly 1 occurrence. */
  public static final ItemSequenceType EXACTLY_ONE =
      new ItemSequenceType((short) 1);

  // Constructors

  /** Constructor.
   * @param occurrence The occurrence (cardinality) of this
   * sequence type.
   */
  ItemSequenceType(short occurrence) {
    // Occurrence codes as used by the constants above: 1 is exactly one, 2 is zero or one, 4 is
    // one or more.
    super(occurrence);
  }

  // Methods

  /** Returns this type's category.
   * @return The type category.
   */
  public short getSequenceTypeVariety() {
    return 5;
  }

   /**
    * Return an ItemIterator for the given Item; every item matches
    * this sequence type.
    */
  ItemIterator atomize(Item item, ExprContext ec) {
    // Every item matches, so the item is returned as a one-item iterator without being inspected.
    // ec is not used.
    return item.toItemIterator();
  }

}
