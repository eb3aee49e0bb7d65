package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * ItemIteratorVariant
 */
public class ItemIteratorVariant extends VariantBase {
  /** The ItemIterator. */
  private final ItemIterator m_iter;
  /** The "null" NodeSetVariant object. */
  private static final ItemIteratorVariant m_nullItemIteratorVariant =
      new ItemIteratorVariant(NullItemIterator.getInstance());

  /** Return a convenient static instance of a NodeSet variant encapsulating an
   * empty node set.
   * @return A null NodeSetVariant.
   */
  static ItemIteratorVariant getNullItemIteratorVariant() {
    // Shared instance wrapping the shared empty iterator. It always stands for the empty sequence.
    return m_nullItemIteratorVariant;
  }

  /** Constructor.
   * @param iter A node-set represented as an ItemIterator.
   */
  public ItemIteratorVariant(ItemIterator iter) {
    // The iterator is stored as given, and every conversion below works from this same iterator.
    m_iter = iter;
  }

  /** If this variant contains an ItemIterator, return that ItemIterator
   * value.
   * @return The ItemIterator.
   */
  public ItemIterator convertToItemIterator() {
    return m_iter;
  }
  
  /** If this variant contains a string, return that string value.
   * @return The string value.
   */
  public AtomicStringValue convertToString() throws XPathException {
    return XPathDataModelHelper.stringValueOf(m_iter);
  }

  /** If this variant contains a boolean, return that boolean value.
   * @param ec ExprContext
   * @return The boolean value.
   */
  public AtomicBooleanValue convertToBoolean(ExprContext ec) throws XPathException {
    // Effective boolean value of the whole sequence; ec is not used.
    return AtomicBooleanValue.effectiveValueOf(m_iter);
  }

  /** If this variant contains a numeric value, return that value.
   * @return The numeric value.
   */
  public AtomicNumericValue convertToNumber() throws XPathException {
    return XPathDataModelHelper.numericValueOf(m_iter);
  }

  /** Return a Variant object embodying same value, but which is permanent i.e.
   * accessible outside the current evaluation context.
   * @return A permanent Variant object. For most types of variants, this is the
   *         variant itself.
   */

  public Variant makePermanent() throws XPathException {
    // Wraps the iterator so the value can outlive the current evaluation context. Unlike many
    // variants, this one never returns itself and builds a new object on each call.
    return new PermanentNodeSetVariant(m_iter);
  }

  /** Indicate whether this variant holds an ItemIterator.
   * @return <code>true</code>.
   */
  public boolean isItemIterator() {
    // Always true for this class.
    return (true);
  }

}
