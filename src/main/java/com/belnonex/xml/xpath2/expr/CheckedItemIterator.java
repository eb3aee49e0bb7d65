/*
 * Streams the atomized items of a source sequence and checks them against a sequence type. On the
 * first call to next, a clone of the whole source is scanned ahead to check item types and counts.
 * Only then are the items atomized lazily, with the results of each source item flattened in turn.
 * Depending on throwOnError, a failed check either throws or is reported through the context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

public class CheckedItemIterator implements ItemIterator {

	private final CloneableItemIterator cloneableSource;
	protected final SequenceType m_sequenceType;
	protected final ExprContext m_context;
	private final boolean throwOnError;
	private ItemIterator currentItems;
	private short state; // 0 = not started, 1 = running, 2 = exhausted

	public CheckedItemIterator(ItemIterator source,
		SequenceType sequenceType,
		ExprContext context,
		boolean throwOnError) {

		// The source is wrapped so it can be cloned, which lets the look-ahead check and the lazy
		// pass each read the full sequence.
		cloneableSource = source instanceof CloneableItemIterator ?
			(CloneableItemIterator)source : new CloneableItemIterator(source);
		m_sequenceType = sequenceType;
		m_context = context;
		currentItems = NullItemIterator.getInstance();
		state = 0;
		this.throwOnError = throwOnError;
	}

	/**
	 * Kind 0 allows no items, while kinds 1 and 2 allow at most one. It returns true only when an
	 * error was reported instead of thrown. For example, with kind 1 and seqLength 2, error 7 is
	 * raised with the limit "1".
	 */
	private boolean checkMaximumCount(int seqLength, ItemIterator source)
		throws XPathException {

		switch (m_sequenceType.getKind()) {
		case 0:

			if (seqLength > 0) {
				XPathExprException e = new XPathExprException(
					7,
					new String[] { String.valueOf(0) },
					source,
					null
				);

				if (throwOnError) {
					throw e;
				} else {
					e.report(m_context);
					return true;
				}
			}
			break;

		case 1:
		case 2:

			if (seqLength > 1) {
				XPathExprException e = new XPathExprException(
					7,
					new String[] { String.valueOf(1) },
					source,
					null
				);

				if (throwOnError) {
					throw e;
				} else {
					e.report(m_context);
					return true;
				}
			}
			break;

		default:
			break;
		}

		return false;
	}

	/**
	 * Kinds 1 and 4 need at least one item, so seqLength 0 raises error 8 with arguments "0" and
	 * "1". Case 1 falls into case 4, and after a passing check both reach the default.
	 */
	private boolean checkMinimumCount(int seqLength, ItemIterator source)
		throws XPathException {

		switch (m_sequenceType.getKind()) {
		case 1:
			// falls through
		case 4:

			if (seqLength < 1) {
				XPathExprException e = new XPathExprException(
					8,
					new String[] { String.valueOf(seqLength), String.valueOf(1) },
					source,
					null
				);

				if (throwOnError) {
					throw e;
				} else {
					e.report(m_context);
					return true;
				}
			}

		default:
			return false;
		}
	}

	public Item next() throws XPathException {
		if (state == 0) {
			state = 1;
			// Checks the item types and counts of the whole sequence first
			checkItemTypes(cloneableSource.makeClone());
		}

		if (state == 2) {
			// As little work as possible to get out of here
			return null;
		} else {
			Item nextItem;
			if ((nextItem = currentItems.next()) == null) {
				Item source;
				if ((source = cloneableSource.next()) != null) {
					try {
						// The null context means atomization errors are not reported here, because
						// the look-ahead check has already dealt with them.
						currentItems = m_sequenceType.atomize(source, null);
					} catch (XPathException e) {
						// Items that cannot be matched are skipped
						currentItems = NullItemIterator.getInstance();
					}
					// Recursing moves on to the next source item whenever the current one yields
					// no further atomic items.
					return next();
				} else if (state != 2) {
					state = 2;
				}
			}
			return nextItem;
		}
	}

	/**
	 * Counts each atomized item one loop pass at a time. For example, two items under kind 1 trip
	 * the maximum at count 2. The flag both ends counting and limits non-throwing mode to a single
	 * report.
	 */
	private void checkItemTypes(CloneableItemIterator source) throws XPathException {
		ItemIterator existing = source.makeClone();
		ItemIterator nueItems = NullItemIterator.getInstance();
		Item item;

		boolean maximumCountExceeded = false;
		int count = 0;

		while (true) {
			if (nueItems.next() == null) {
				if ((item = existing.next()) != null) {
					try {
						nueItems = m_sequenceType.atomize(item, m_context);
					} catch (XPathExprException e) {
						if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
							XPathExprException e1 = new XPathExprException(
								4,
								new String[] { item.getStringValue() },
								item.toItemIterator(),
								e
							);
							if (throwOnError) {
								throw e1;
							} else if (!maximumCountExceeded) {
								e1.report(m_context);
								// This flag stops any further error reports
								maximumCountExceeded = true;
							}
						} else {
							throw e;
						}
					}
				} else {
					break;
				}
			} else if (! maximumCountExceeded) {
				maximumCountExceeded = checkMaximumCount(++count, source);
			}
		}

		// The minimum check is skipped after any earlier report, so a sequence never gets two
		// reports.
		if (!maximumCountExceeded) {
			checkMinimumCount(count, source);
		}
	}
}
