/*
 * Holds the facets of a derived simple type in order, together with a presence flag per facet type
 * code, indexed by getFacetType. add refuses a second facet of any type other than 10 and 11.
 * remove clears or recomputes the flag so it keeps matching the list. The package-level methods
 * checkCoOccurrence and checkRelativeConstraints read those flags to find pairs of facets that may
 * not appear together, or whose values must be ordered. They fetch each facet with findFacetOfType
 * and throw XBRLDataException on a conflict, so they only see facets added before they are called.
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
 * Implementation of FacetList interface.
 *
 */
public final class FacetListImpl implements FacetList, Serializable {

    private static final long serialVersionUID = -2447984929798512573L;

    /**
     * Raw list of Facet objects, cast back on each read. Its order is insertion order, or the
     * position given to add(int, Facet).
     */
    private ArrayList list = new ArrayList();

    // one flag per facet type, set while a facet of that type is held
    private final boolean[] facetPosTable =
        new boolean[12];

    /**
     * The flag table has twelve entries, so every facet type code put into this list must lie in 0
     * to 11; a larger code fails with an array index error in add or remove. This loop starts
     * every flag at false, meaning no facet of any type is held.
     */
    public FacetListImpl() {
        int size = facetPosTable.length;
        for (int i = 0; i < size; i++) {
            facetPosTable[i] = false;
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#get(int)
     */
    public Facet get(int i) {
        return (Facet) list.get(i);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#size()
     */
    public int size() {
        return list.size();
    }

    /* （非 Javadoc）
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
     */
    public boolean contains(Facet facet) {
        return list.contains(facet);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#add(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
     */
    public void add(Facet facet) {
        // Appends by delegating with the current size, so the duplicate check and flag update live
        // only in add(int, Facet).
        add(list.size(), facet);
    }
    
    /* （非 Javadoc）
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList#add(int, com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)
     */
    public void add(int i, Facet facet) throws XBRLDataException {
        // The type code read here is used both to index the flag table and to pick the single-use
        // rule.
        short type = facet.getFacetType();

        // Only enumeration and pattern facets may appear more than once.
        if (type != 11 && type != 10) {
            // A second facet of a single-use type throws code 4215 with the new facet's name. The
            // exception arguments pair the new facet with the derived type of the facet already
            // held, which findFacetOfType locates as the first of that type.
            if (facetPosTable[type]) {
                // already registered
                String msgArg = ((FacetInt) facet).getFacetName();
                Object[] exArgs =
                    new Object[] { facet, findFacetOfType(type).getDerivedType()};
                throw new XBRLDataException(
                    4215,
                    new String[] { msgArg },
                    exArgs);
            }
        }

        // Types 10 and 11 set their flag as well, so the checks below can test presence of every
        // type the same way.
        facetPosTable[type] = true;
        // ArrayList.add(int, Object) shifts later facets one place right. An index outside 0 to
        // size throws IndexOutOfBoundsException.
        list.add(i, facet);
    }

    /**
     * Removes a facet held in this list
     * @param facet
     */
    public boolean remove(Facet facet) {
        // ArrayList.remove(Object) removes only the first element equal to facet by equals, and
        // the flag is touched only when something was removed.
        boolean found = list.remove(facet);
        if (found) {
            short type = facet.getFacetType();
            // A repeatable type may still have other facets in the list, so its flag cannot simply
            // be cleared.
            if (type == 11
             || type == 10) {
                // Scans the remaining facets for another of the same type. i stops at the first
                // match, or reaches cnt when there is none.
                int i = 0;
                int cnt = list.size();
                for (; i < cnt; i++) {
                    Facet f = (Facet) list.get(i);
                    if (f.getFacetType() == type) {
                        break;
                    }
                }

                // For example, with two type-10 facets, removing one leaves the other at some i
                // below cnt, so the flag stays true. Removing the last one makes i equal cnt and
                // clears it.
                facetPosTable[type] = (i < cnt);
            }else {
                // A single-use type is held at most once, so removing it always clears its flag.
                facetPosTable[type] = false;
            }
        }
        return found;
    }

    public int indexOf(Facet facet) {
        return list.indexOf(facet);
    }

    /**
     * Checks that facets which must not be specified together are not both present.
     *
     * @throws XBRLDataException 
     */
    void checkCoOccurrence() throws XBRLDataException {

        // Type codes 6 and 7 may not both be present. When they are, code 4208 is thrown with both
        // facet names as message arguments and both facets as exception arguments.
        if (facetPosTable[6]
            && facetPosTable[7]) {
            String[] msgargs =
                {
                    findFacetOfType((short) 6).getFacetName(),
                    findFacetOfType((short) 7).getFacetName()};
            Object[] exargs =
                {
                    findFacetOfType((short) 6),
                    findFacetOfType((short) 7)};

            throw new XBRLDataException(
                4208,
                msgargs,
                exargs);
        }

        // The same rule applies to codes 6 and 8, with the same error code and arguments.
        if (facetPosTable[6]
            && facetPosTable[8]) {
            String[] msgargs =
                {
                    findFacetOfType((short) 6).getFacetName(),
                    findFacetOfType((short) 8).getFacetName()};
            Object[] exargs =
                {
                    findFacetOfType((short) 6),
                    findFacetOfType((short) 8)};

            throw new XBRLDataException(
                4208,
                msgargs,
                exargs);
        }

        // Codes 3 and 2 are also mutually exclusive. Their names are reported in the order 3, then
        // 2.
        if (facetPosTable[3]
            && facetPosTable[2]) {
            String[] msgargs =
                {
                    findFacetOfType((short) 3).getFacetName(),
                    findFacetOfType((short) 2).getFacetName()};
            Object[] exargs =
                {
                    findFacetOfType((short) 3),
                    findFacetOfType((short) 2)};

            throw new XBRLDataException(
                4208,
                msgargs,
                exargs);
        }

        // Last exclusive pair, 1 and 0. The checks run in this order, so only the first
        // conflicting pair found is reported.
        if (facetPosTable[1]
            && facetPosTable[0]) {
            String[] msgargs =
                {
                    findFacetOfType((short) 1).getFacetName(),
                    findFacetOfType((short) 0).getFacetName()};
            Object[] exargs =
                {
                    findFacetOfType((short) 1),
                    findFacetOfType((short) 0)};

            throw new XBRLDataException(
                4208,
                msgargs,
                exargs);
        }

    }
    /**
     * Checks that the values of related facets are consistent with each other.
     *
     * @throws XBRLDataException
     */
    void checkRelativeConstraints(DerivedTypeImpl derivedType)
        throws XBRLDataException {
        // A null derivedType, an unresolved base node (-1) or a null corpus each skip every check
        // below, so nothing is thrown in those cases.
        if (derivedType != null) {
            ValidationInfo info = derivedType.getBaseSimpleTypeInfo();
            int baseType = info.getNode();
            if (baseType != -1) {
                SchemaCorpus corpus = info.getSchemaCorpus();
                if (corpus != null) {
                    SimpleTypeValidator validator =
                        corpus.getSimpleTypeValidator();

                    // The value of type 8 must not exceed the value of type 7. Both values come
                    // from validate on the derived type and are compared by the int values of
                    // their XSDecimal results. For example, 5 against 3 throws code 4216, while 3
                    // against 5 or 4 against 4 pass.
                    if (facetPosTable[8]
                        && facetPosTable[7]) {
                        FacetInt facet =
                            findFacetOfType((short) 8);
                        FacetInt otherFacet =
                            findFacetOfType((short) 7);
                        Object value = facet.validate(derivedType);
                        Object otherValue = otherFacet.validate(derivedType);
                        // If either facet's validate returns null, the pair is skipped rather than
                        // reported.
                        if (value != null && otherValue != null) {
                            if (((XSDecimal) value).getValue().intValue()
                                > ((XSDecimal) otherValue).getValue().intValue()) {
                                String[] msgargs =
                                    {
                                        facet.getFacetName(),
                                        otherFacet.getFacetName()};
                                Object[] exargs = { facet, otherFacet };
                                throw new XBRLDataException(
                                    4216,
                                    msgargs,
                                    exargs);
                            }
                        }
                    }

                    // Pair 1 and 3 is handed to the corpus validator's validateValueRange with the
                    // base type and mode 4. Any SchemaValidatorException it raises becomes code
                    // 4216 naming both facets.
                    if (facetPosTable[1]
                        && facetPosTable[3]) {
                        FacetInt facet =
                            findFacetOfType((short) 1);
                        FacetInt otherFacet =
                            findFacetOfType((short) 3);
                        Object value = facet.validate(derivedType);
                        Object otherValue = otherFacet.validate(derivedType);
                        if (value != null && otherValue != null) {
                            try {
                                validator.validateValueRange(
                                    value,
                                    otherValue,
                                    baseType,
                                    4);
                            } catch (SchemaValidatorException e) {
                                String[] msgargs =
                                    {
                                        facet.getFacetName(),
                                        otherFacet.getFacetName()};
                                Object[] exargs = { facet, otherFacet };
                                throw new XBRLDataException(
                                    4216,
                                    msgargs,
                                    exargs);
                            }
                        }
                    }

                    // Pair 0 and 2 uses the same range check with mode 4 and the same code 4216.
                    if (facetPosTable[0]
                        && facetPosTable[2]) {
                        FacetInt facet =
                            findFacetOfType((short) 0);
                        FacetInt otherFacet =
                            findFacetOfType((short) 2);
                        Object value = facet.validate(derivedType);
                        Object otherValue = otherFacet.validate(derivedType);
                        if (value != null && otherValue != null) {
                            try {
                                validator.validateValueRange(
                                    value,
                                    otherValue,
                                    baseType,
                                    4);
                            } catch (SchemaValidatorException e) {
                                String[] msgargs =
                                    {
                                        facet.getFacetName(),
                                        otherFacet.getFacetName()};
                                Object[] exargs = { facet, otherFacet };
                                throw new XBRLDataException(
                                    4216,
                                    msgargs,
                                    exargs);
                            }
                        }
                    }

                    // Pair 0 and 3 is checked in mode 6 and, on failure, reports code 4217 rather
                    // than 4216.
                    if (facetPosTable[0]
                        && facetPosTable[3]) {
                        FacetInt facet =
                            findFacetOfType((short) 0);
                        FacetInt otherFacet =
                            findFacetOfType((short) 3);
                        Object value = facet.validate(derivedType);
                        Object otherValue = otherFacet.validate(derivedType);
                        if (value != null && otherValue != null) {
                            try {
                                validator.validateValueRange(
                                    value,
                                    otherValue,
                                    baseType,
                                    6);
                            } catch (SchemaValidatorException e) {
                                String[] msgargs =
                                    {
                                        facet.getFacetName(),
                                        otherFacet.getFacetName()};
                                Object[] exargs = { facet, otherFacet };
                                throw new XBRLDataException(
                                    4217,
                                    msgargs,
                                    exargs);
                            }
                        }
                    }

                    // Pair 1 and 2 also uses mode 6 and code 4217.
                    if (facetPosTable[1]
                        && facetPosTable[2]) {
                        FacetInt facet =
                            findFacetOfType((short) 1);
                        FacetInt otherFacet =
                            findFacetOfType((short) 2);
                        Object value = facet.validate(derivedType);
                        Object otherValue = otherFacet.validate(derivedType);
                        if (value != null && otherValue != null) {
                            try {
                                validator.validateValueRange(
                                    value,
                                    otherValue,
                                    baseType,
                                    6);
                            } catch (SchemaValidatorException e) {
                                String[] msgargs =
                                    {
                                        facet.getFacetName(),
                                        otherFacet.getFacetName()};
                                Object[] exargs = { facet, otherFacet };
                                throw new XBRLDataException(
                                    4217,
                                    msgargs,
                                    exargs);
                            }
                        }
                    }

                    // Both flags are tested as 4 and 5, but the lookup puts type 5 first: type 5's
                    // value must not exceed type 4's. The int comparison and code 4216 are the
                    // same as for the 8 and 7 pair.
                    if (facetPosTable[4]
                        && facetPosTable[5]) {
                        FacetInt facet =
                            findFacetOfType((short) 5);
                        FacetInt otherFacet =
                            findFacetOfType((short) 4);
                        Object value = facet.validate(derivedType);
                        Object otherValue = otherFacet.validate(derivedType);
                        if (value != null && otherValue != null) {
                            if (((XSDecimal) value).getValue().intValue()
                                > ((XSDecimal) otherValue).getValue().intValue()) {
                                String[] msgargs =
                                    {
                                        facet.getFacetName(),
                                        otherFacet.getFacetName()};
                                Object[] exargs = { facet, otherFacet };
                                throw new XBRLDataException(
                                    4216,
                                    msgargs,
                                    exargs);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first facet of the given type, or null if there is none.
     *
     * @param type 
     * @return 
     */
    private FacetInt findFacetOfType(short type) {
        // Linear scan that returns the first facet with the given code, or null when none is held.
        // For types 10 and 11 only the earliest facet is ever returned.
        int size = list.size();
        FacetInt temp = null;
        for (int i = 0; i < size; i++) {
            FacetInt fi = (FacetInt) list.get(i);
            if (fi.getFacetType() == type) {
                temp = fi;
                break;
            }
        }
        return temp;
    }
    
    public String toString()
    {
    	// Delegates to the list, so the text is each facet's own toString in list order.
    	return list.toString();
    }
}
