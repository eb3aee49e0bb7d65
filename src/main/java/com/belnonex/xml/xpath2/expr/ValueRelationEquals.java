/*
 * Implements eq on single atoms, and ne as well through the protected constructor. Numeric pairs
 * use AtomicNumericValue.numericEqual. Other pairs are dispatched on atom1's primitive type id and
 * mostly must share it, though string/anyURI and the three duration ids may mix. Unsupported pairs
 * raise error 23: it is thrown when m_throwing is set and otherwise passed to report, and null is
 * returned.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicBinaryValue;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

public class ValueRelationEquals extends ValueRelation {
	private final String m_mnemonic;

	/**
	 * Chooses whether an unsupported pair throws at once or goes through report(context).
	 */
	private final boolean m_throwing;

	public ValueRelationEquals(boolean throwing) {
		this(MNEMONIC_EQ, throwing);
	}

	/**
	 * Lets ValueRelationNotEquals reuse the same comparison logic under the ne mnemonic.
	 */
	protected ValueRelationEquals(String mnemonic, boolean throwing) {
		m_mnemonic = mnemonic;
		m_throwing = throwing;
	}

	public AtomicBooleanValue relate(AtomicValue atom1, AtomicValue atom2,
			ExprContext context) throws XPathException {
		AtomicBooleanValue result = null;
		int t1 = atom1.getXPathPrimTypeId();
		int t2 = atom2.getXPathPrimTypeId();
		if (atom1.isNumeric()) {
			if (atom2.isNumeric()) {
				result = AtomicNumericValue.numericEqual(
						(AtomicNumericValue) atom1, (AtomicNumericValue) atom2) ? AtomicBooleanValue.TRUE
						: AtomicBooleanValue.FALSE;
			}
		} else {
			switch (t1) {
			case 2:
				if (t2 == 18) {
					// Promote anyURI to string
					int comp = ((AtomicStringValue) atom1)
							.compareTo(((AtomicAnyURIValue) atom2)
									.promoteToString());
					result = comp == 0 ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				} else if (t2 == 2) {
					// Strings are equal only when compareTo returns 0, so equality follows the
					// same ordering that lt and gt use.
					int comp = ((AtomicStringValue) atom1)
							.compareTo((AtomicStringValue) atom2);
					result = comp == 0 ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 3:
				if (t2 == 3) {
					int comp = ((AtomicBooleanValue) atom1)
							.compareTo((AtomicBooleanValue) atom2);
					result = comp == 0 ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			// Any of the three duration ids may meet any other, for example an id 47 value against
			// an id 48 value, and vEquals decides.
			case 7:
			case 47:
			case 48:
				if (t2 == 7 || t2 == 47 || t2 == 48) {
					result = ((AtomicDurationValue) atom1)
							.vEquals((AtomicDurationValue) atom2) ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 8:
			case 9:
			case 10:
				if (t2 == t1) {
					int comp = ((AtomicDateTimeValue) atom1).compareTo(
							(AtomicDateTimeValue) atom2, context
									.getFallbackTimeZone());
					result = comp == 0 ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			// These ids compare the starting instants from getStartingInstantForValueCompare with
			// the fallback time zone, and both atoms must still share the id.
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				if (t2 == t1) {
					AtomicDateTimeValue dt1 = ((AtomicDateTimeValue) atom1)
							.getStartingInstantForValueCompare();
					AtomicDateTimeValue dt2 = ((AtomicDateTimeValue) atom2)
							.getStartingInstantForValueCompare();
					int comp = dt1.compareTo(dt2, context
							.getFallbackTimeZone());
					result = comp == 0 ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			// Ids 16 and 17 both cast to AtomicBinaryValue but are kept apart: each matches only
			// its own id, and equals decides.
			case 16:
				if (t2 == 16) {
					result = ((AtomicBinaryValue) atom1).equals(atom2) ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 17:
				if (t2 == 17) {
					result = ((AtomicBinaryValue) atom1).equals(atom2) ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 18:
				if (t2 == 2) {
					// Promote anyURI to string
					int comp = (((AtomicAnyURIValue) atom1)
							.promoteToString()).compareTo((AtomicStringValue) atom2);
					result = comp == 0 ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				} else if (t2 == 18) {
					int comp = ((AtomicAnyURIValue) atom1)
							.compareTo((AtomicAnyURIValue) atom2);
					result = comp == 0 ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			// Ids 19 and 20 use AtomicQNameValue.equals, again only within the same id.
			case 19:
			case 20:
				if (t2 == t1) {
					result = ((AtomicQNameValue) atom1).equals(atom2) ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			default:
				break;
			}
		}
		if (result == null) {
			/* invalid operands */
			XPathExprException eExpr = new XPathExprException(
					23, new String[] { m_mnemonic },
					new ArrayItemIterator(new Item[] { atom1, atom2 }),
					(Exception) null);
			// In throwing mode evaluation stops here. In reporting mode, if report returns, null
			// comes back and ValueRelationalExpr turns it into an empty result.
			if (m_throwing) {
				throw eExpr;
			} else {
				eExpr.report(context);
			}
		}
		return result;
	}

	protected String getMnemonic() {
		return m_mnemonic;
	}
}
