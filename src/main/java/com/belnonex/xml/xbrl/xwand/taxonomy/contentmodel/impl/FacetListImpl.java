/*
 * Keeps the facets of a simple-type derivation in insertion order and holds facetPosTable, one
 * presence flag per facet type code, in step with the list so that presence checks need no scan.
 * add refuses a second facet of any type other than pattern and enumeration, and remove clears or
 * recomputes the flag of the removed facet's type. checkCoOccurrence and checkRelativeConstraints
 * read only the flags to decide which pairs of facets to check. They then fetch the first facet of
 * each type by a linear scan and, for the relative checks, compare values parsed against a base
 * type. Every failure is thrown as an XBRLDataException that carries the facet names and the
 * facets themselves.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.XSDecimal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An implementation of <code>FacetList</code>.
 */
public final class FacetListImpl implements FacetList, Serializable {

	private static final long serialVersionUID = -2447984929798512573L;

	/**
	 * Raw list of Facet objects; add, remove and getFacet cast entries to FacetInt, so every entry
	 * must also implement that interface.
	 */
	private ArrayList list;

	/**
	 * Indexed directly by getFacetType(), so every facet type code must lie in 0..11 or add and
	 * remove fail with ArrayIndexOutOfBoundsException; the flag is true while at least one facet
	 * of that type is in the list.
	 */
	private final boolean[] facetPosTable;

	/**
	 * Constructor.
	 */
	public FacetListImpl() {
		list = new ArrayList();
		facetPosTable = new boolean[12];
		for (int i = 0; i < facetPosTable.length; i++) {
			facetPosTable[i] = false;
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#get(int)
	 */
	public Facet get(int index) {
		return (Facet) list.get(index);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#size()
	 */
	public int size() {
		return list.size();
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
	 */
	public boolean contains(Facet facet) {
		return list.contains(facet);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#add(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
	 */
	public void add(Facet facet) {
		// Appends by delegating, so the duplicate rule applies here too; since this method
		// declares no throws clause, XBRLDataException must be unchecked.
		add(list.size(), facet);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#add(int,
	 *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
	 */
	public void add(int index, Facet facet) throws XBRLDataException {
		// The duplicate check runs before anything is stored, so a rejected facet leaves both the
		// list and the flag table unchanged.
		switch (facet.getFacetType()) {
		case Facet.FACET_TYPE_PATTERN:
		case Facet.FACET_TYPE_ENUMERATION:
			// These facet types may occur more than once.
			break;
		default:
			if (facetPosTable[facet.getFacetType()]) {
				String[] msgParams = { ((FacetInt) facet).getFacetName() };
				// The second parameter is the derived type of the facet already present, found by
				// getFacet, so the error can name where the first one came from.
				Object[] xwParams = { facet, getFacet(facet.getFacetType())
						.getDerivedType() };
				throw new XBRLDataException(XBRLDataException.ERROR_MULTIPLE_FACETS_OF_SAME_KIND, msgParams, xwParams);
			}
			break;
		}
		facetPosTable[facet.getFacetType()] = true;
		list.add(index, facet);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#remove(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
	 */
	public boolean remove(Facet facet) {
		// Uses equals-based removal; the flag table is touched only when a facet was actually
		// removed.
		boolean ret = list.remove(facet);
		if (ret) {
			short type = facet.getFacetType();
			// Update position table
			switch (type) {
			case Facet.FACET_TYPE_PATTERN:
			case Facet.FACET_TYPE_ENUMERATION: {
				// Repeatable types may still have other entries, so the list is rescanned.
				// Example: with two patterns, removing one finds the other, index < size, and the
				// flag stays true; removing the last leaves index == size and sets it false.
				int index = 0;
				int size = list.size();
				while (index < size) {
					if (((Facet) list.get(index)).getFacetType() == type) {
						break;
					}
					index++;
				}
				facetPosTable[type] = (index < size);
				break;
			}
			default:
				// add allows at most one facet of any other type, so removing it leaves none.
				facetPosTable[type] = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#indexOf(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
	 */
	public int indexOf(Facet facet) {
		return list.indexOf(facet);
	}

	/**
	 * Throws on the first conflicting pair in the order checked, so which error is reported for a
	 * list with several conflicts depends on that order; only the flags are read, not facet
	 * values.
	 */
	void checkCoOccurrence() throws XBRLDataException {
		// [1] List must not contain both of LENGTH and MAX_LENGTH.
		if (facetPosTable[6] && facetPosTable[7]) {
			String[] msgParams = {
					getFacet((short) 6).getFacetName(),
					getFacet((short) 7).getFacetName()
			};
			Object[] xwParams = {
					getFacet((short) 6), getFacet((short) 7)
			};
			throw new XBRLDataException(XBRLDataException.ERROR_FACET_COOCCURRENCE_ERROR, msgParams, xwParams);
		}
		// [2] List must not contain both of LENGTH and MIN_LENGTH.
		if (facetPosTable[6] && facetPosTable[8]) {
			String[] msgParams = {
					getFacet((short) 6).getFacetName(),
					getFacet((short) 8).getFacetName()
			};
			Object[] xwParams = {
					getFacet((short) 6), getFacet((short) 8)
			};
			throw new XBRLDataException(XBRLDataException.ERROR_FACET_COOCCURRENCE_ERROR, msgParams, xwParams);
		}
		// [3] List must not contain both of MAX_INCLUSIVE and MAX_EXCLUSIVE.
		if (facetPosTable[3] && facetPosTable[2]) {
			String[] msgParams = {
					getFacet((short) 3).getFacetName(),
					getFacet((short) 2).getFacetName()
			};
			Object[] xwParams = {
					getFacet((short) 3), getFacet((short) 2)
			};
			throw new XBRLDataException(XBRLDataException.ERROR_FACET_COOCCURRENCE_ERROR, msgParams, xwParams);
		}
		// [4] List must not contain both of MIN_INCLUSIVE and MIN_EXCLUSIVE.
		if (facetPosTable[1] && facetPosTable[0]) {
			String[] msgParams = {
					getFacet((short) 1).getFacetName(),
					getFacet((short) 0).getFacetName()
			};
			Object[] xwParams = {
					getFacet((short) 1), getFacet((short) 0)
			};
			throw new XBRLDataException(XBRLDataException.ERROR_FACET_COOCCURRENCE_ERROR, msgParams, xwParams);
		}
	}

	void checkRelativeConstraints(DerivedTypeImpl baseType)
			throws XBRLDataException {
		// Returns without checking anything when there is no base type, the base has no schema
		// node (-1), or no schema corpus is available.
		if (baseType == null) {
			return;
		}
		ValidationInfo vinfo = baseType.getBaseSimpleTypeInfo();
		int btid = vinfo.getNode();
		if (btid == -1) {
			return;
		}
		SchemaCorpus xmlSchemaGraph = vinfo.getSchemaCorpus();
		if (xmlSchemaGraph == null) {
			return;
		}
		SimpleTypeValidator xstSimpleTypeValidator = xmlSchemaGraph
				.getSimpleTypeValidator();
		// [1] MIN_LENGTH and MAX_LENGTH
		if (facetPosTable[8] && facetPosTable[7]) {
			FacetInt minp = getFacet((short) 8);
			FacetInt maxp = getFacet((short) 7);
			Object minv = minp.validate(baseType);
			Object maxv = maxp.validate(baseType);
			if (minv != null && maxv != null) {
				// Compares the int values of the two decimals; equal values pass. Example: minimum
				// 5 and maximum 3 gives 5 > 3 and throws, while 3 and 3 passes.
				if (((XSDecimal) minv).getValue().intValue() > ((XSDecimal) maxv)
						.getValue().intValue()) {
					String[] msgParams = { minp.getFacetName(),
							maxp.getFacetName() };
					Object[] xwParams = { minp, maxp };
					throw new XBRLDataException(XBRLDataException.ERROR_FACET_VALUE_RELATIVELY_LARGE, msgParams, xwParams);
				}
			}
		}
		// [2] MIN_INCLUSIVE and MAX_INCLUSIVE
		if (facetPosTable[1] && facetPosTable[3]) {
			FacetInt minp = getFacet((short) 1);
			FacetInt maxp = getFacet((short) 3);
			Object minv = minp.validate(baseType);
			Object maxv = maxp.validate(baseType);
			if (minv != null && maxv != null) {
				try {
					// The range check is delegated to the corpus validator for the base type node;
					// failure arrives as SchemaValidatorException and is turned into an
					// XBRLDataException naming both facets.
					xstSimpleTypeValidator.validateValueRange(minv, maxv, btid, 4);
				} catch (SchemaValidatorException sve) {
					String[] msgParams = { minp.getFacetName(),
							maxp.getFacetName() };
					Object[] xwParams = { minp, maxp };
					throw new XBRLDataException(XBRLDataException.ERROR_FACET_VALUE_RELATIVELY_LARGE, msgParams, xwParams);
				}
			}
		}
		// [3] MIN_EXCLUSIVE and MAX_EXCLUSIVE
		if (facetPosTable[0] && facetPosTable[2]) {
			FacetInt minp = getFacet((short) 0);
			FacetInt maxp = getFacet((short) 2);
			Object minv = minp.validate(baseType);
			Object maxv = maxp.validate(baseType);
			if (minv != null && maxv != null) {
				try {
					xstSimpleTypeValidator.validateValueRange(minv, maxv, btid, 4);
				} catch (SchemaValidatorException sve) {
					String[] msgParams = { minp.getFacetName(),
							maxp.getFacetName() };
					Object[] xwParams = { minp, maxp };
					throw new XBRLDataException(XBRLDataException.ERROR_FACET_VALUE_RELATIVELY_LARGE, msgParams, xwParams);
				}
			}
		}
		// [4] MIN_EXCLUSIVE and MAX_INCLUSIVE
		if (facetPosTable[0] && facetPosTable[3]) {
			FacetInt minp = getFacet((short) 0);
			FacetInt maxp = getFacet((short) 3);
			Object minv = minp.validate(baseType);
			Object maxv = maxp.validate(baseType);
			if (minv != null && maxv != null) {
				try {
					// The two mixed inclusive/exclusive pairs pass 6 instead of 4 to
					// validateValueRange and report ERROR_FACET_VALUE_RELATIVELY_EQUAL_OR_LARGE
					// rather than ERROR_FACET_VALUE_RELATIVELY_LARGE.
					xstSimpleTypeValidator.validateValueRange(minv, maxv, btid, 6);
				} catch (SchemaValidatorException sve) {
					String[] msgParams = { minp.getFacetName(),
							maxp.getFacetName() };
					Object[] xwParams = { minp, maxp };
					throw new XBRLDataException(XBRLDataException.ERROR_FACET_VALUE_RELATIVELY_EQUAL_OR_LARGE, msgParams, xwParams);
				}
			}
		}
		// [5] MIN_INCLUSIVE and MAX_EXCLUSIVE
		if (facetPosTable[1] && facetPosTable[2]) {
			FacetInt minp = getFacet((short) 1);
			FacetInt maxp = getFacet((short) 2);
			Object minv = minp.validate(baseType);
			Object maxv = maxp.validate(baseType);
			if (minv != null && maxv != null) {
				try {
					xstSimpleTypeValidator.validateValueRange(minv, maxv, btid, 6);
				} catch (SchemaValidatorException sve) {
					String[] msgParams = { minp.getFacetName(),
							maxp.getFacetName() };
					Object[] xwParams = { minp, maxp };
					throw new XBRLDataException(XBRLDataException.ERROR_FACET_VALUE_RELATIVELY_EQUAL_OR_LARGE, msgParams, xwParams);
				}
			}
		}
		// [6] FRACTION_DIGITS and TOTAL_DIGITS
		if (facetPosTable[4] && facetPosTable[5]) {
			// Here the value of the type-5 facet must not exceed the value of the type-4 facet;
			// equal values pass.
			FacetInt fdp = getFacet((short) 5);
			FacetInt tdp = getFacet((short) 4);
			Object fdv = fdp.validate(baseType);
			Object tdv = tdp.validate(baseType);
			if (fdv != null && tdv != null) {
				if (((XSDecimal) fdv).getValue().intValue() > ((XSDecimal) tdv)
						.getValue().intValue()) {
					String[] msgParams = { fdp.getFacetName(),
							tdp.getFacetName() };
					Object[] xwParams = { fdp, tdp };
					throw new XBRLDataException(XBRLDataException.ERROR_FACET_VALUE_RELATIVELY_LARGE, msgParams, xwParams);
				}
			}
		}
	}

	/**
	 * Returns the first facet of the given type in list order, or null when none is present;
	 * callers rely on the flag table to call it only for present types.
	 */
	private FacetInt getFacet(short type) {
		FacetInt facet = null;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			FacetInt f = (FacetInt) list.get(i);
			if (f.getFacetType() == type) {
				facet = f;
				break;
			}
		}
		return facet;
	}

	/**
	 * Delegates to the list, so the text is the facets' own toString values in list order.
	 */
	public String toString() {
		return list.toString();
	}

}
