/*
 * Holds a compiled schema set as flat tables and gives read access to it: each component is a run
 * of ints in m_nodes, and the strings, numbers, dates, durations, binaries and QNames those ints
 * refer to live in parallel typed tables inherited from SchemaStruct. The static underscore
 * accessors take the node array, and the names table where needed, as arguments, so they work on
 * any table set; the instance methods forward to them or read m_nodes directly. A node's index is
 * its handle, list slots inside a node hold further handles, and a name slot holds an index into
 * m_names where 0 or below means no name. Beyond construction, the class itself changes state in
 * three places: replaceNamespaceName rewrites m_names and drops the name map,
 * getSimpleTypeValidator creates its validator once, and readObject re-interns names.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;

/**
 * A compiled schema, as written by the schema compiler and read by the validator states. All
 * components are nodes in one int array; a node is addressed by the index of its first slot,
 * which holds its form:
 *
 * <pre>
 *  1 schema      [1] serial [2] target namespace [3] flags (1 XBRL, 2 native types)
 *                [4] elements [5] attributes [6] types [7] namespaces, then those nodes
 *  2 namespace   [1] name [2] index [3] elements [4] attributes [5] types [6] role types
 *                [7] arcrole types [8] system ids, then those nodes (system ids as names)
 *  3 particle    [1] minOccurs [2] maxOccurs (-1 unbounded) [3] observed maxOccurs
 *                [4] term kind (0 group, 1 wildcard, 2 element, -2 none) [5] term [6] flags
 *                (1 required) [7]/[8] head list [9]/[10] substance list
 *  4 group       [1] compositor (0 sequence, 1 choice, 2 all) [2] flags (1 fixture)
 *                [3] particles [4]/[5] delayed head list [6]/[7] member substances [8] serial,
 *                then a (count, list, backward count) triple per position 0..n
 *  5 wildcard    [1] kind (0 any, 1 not, 2 list) [2] processContents (0 skip, 1 lax, 2 strict)
 *                [3] n, then n names and n namespace nodes
 *  6 attribute use [1] name [2] namespace [3] attribute [4]-[6] value constraint [7] flags
 *  7 native type [1] start delimiter [3] end delimiter [5] length (variants)
 *  9 opaque      [1] size, then the data
 *  257 simple type, 258 complex type: [1] name [2] namespace [3] serial [4] base type
 *                [5] flags (1 ur-type) [6] unused, then the block described in the schema compiler
 *  513 element (28 slots, 30 for XBRL items and tuples), 514 attribute (13 slots)
 *  1025 role type [1] role URI [2] n usedOn; 1026 arcrole type [1] URI [2] cyclesAllowed [3] n
 * </pre>
 *
 * A form with 0x800 set is a node reserved but not filled yet. m_schemas[0] is the schema count,
 * m_schemas[1..] the schema nodes.
 */
public final class SchemaCorpus extends SchemaStruct {

    /**
     * Fixed so that a serialized corpus keeps its stream identity while the serial form of the
     * fields is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Namespace that isXPath2Primitive requires before it matches a type by its local name alone.
     */
    static final String XMLSCHEMA_URI = "http://www.w3.org/2001/XMLSchema";

    /**
     * Set by the constructor and passed on by the copy constructor. It is not transient, so it
     * survives serialization.
     */
    boolean m_fragmentSupport;

    /**
     * Transient, so it is null after deserialization and getSimpleTypeValidator builds a new one
     * on first use.
     */
    private transient SimpleTypeValidator m_simpleTypeValidator;

    /**
     * With exact, each table is copied to its used length; otherwise the arrays are shared.
     */
    SchemaCorpus(int[] schemas, int n_schemas, int[] nodes, int n_nodes,
                 String[] names, int n_names,
                 String[] strings, int n_strings,
                 int[] ints, int n_ints,
                 float[] floats, int n_floats,
                 double[] doubles, int n_doubles,
                 BigDecimal[] decimals, int n_decimals,
                 long[] longs, int n_longs,
                 XSDateTime[] datetimes, int n_datetimes,
                 XSDuration[] durations, int n_durations,
                 byte[][] binaries, int n_binaries,
                 int[] qnames, int n_qnames,
                 int[] variantTypes, int[] variants, int n_variants,
                 int n_elems, int n_attrs, int n_types, int n_groups,
                 boolean fragmentSupport, boolean exact) {
        // Copies only the used prefix of each table, n_x entries, so the corpus owns arrays of
        // exact size that the caller can no longer change. arraycopy copies references, so
        // BigDecimal, XSDateTime, XSDuration and byte[] elements are the same objects in both
        // places.
        if (exact) {
            // One scratch reference serves all int tables: each arraycopy writes into the array
            // just assigned to the field.
            int[] a;
            m_schemas = a = new int[n_schemas];
            System.arraycopy(schemas, 0, a, 0, n_schemas);
            m_nodes = a = new int[n_nodes];
            System.arraycopy(nodes, 0, a, 0, n_nodes);
            m_names = new String[n_names];
            System.arraycopy(names, 0, m_names, 0, n_names);
            m_strings = new String[n_strings];
            System.arraycopy(strings, 0, m_strings, 0, n_strings);
            m_ints = a = new int[n_ints];
            System.arraycopy(ints, 0, a, 0, n_ints);
            m_floats = new float[n_floats];
            System.arraycopy(floats, 0, m_floats, 0, n_floats);
            m_doubles = new double[n_doubles];
            System.arraycopy(doubles, 0, m_doubles, 0, n_doubles);
            m_decimals = new BigDecimal[n_decimals];
            System.arraycopy(decimals, 0, m_decimals, 0, n_decimals);
            m_longs = new long[n_longs];
            System.arraycopy(longs, 0, m_longs, 0, n_longs);
            m_datetimes = new XSDateTime[n_datetimes];
            System.arraycopy(datetimes, 0, m_datetimes, 0, n_datetimes);
            m_durations = new XSDuration[n_durations];
            System.arraycopy(durations, 0, m_durations, 0, n_durations);
            m_binaries = new byte[n_binaries][];
            System.arraycopy(binaries, 0, m_binaries, 0, n_binaries);
            m_qnames = a = new int[n_qnames];
            System.arraycopy(qnames, 0, a, 0, n_qnames);
            // Both variant tables use n_variants because they are parallel: entry i of
            // m_variantTypes gives the kind and entry i of m_variants the value or table index of
            // the same variant.
            m_variantTypes = a = new int[n_variants];
            System.arraycopy(variantTypes, 0, a, 0, n_variants);
            m_variants = a = new int[n_variants];
            System.arraycopy(variants, 0, a, 0, n_variants);
        } else {
            // Shares the caller's arrays, including any capacity past the counts; later writes by
            // the caller show through this corpus.
            m_schemas = schemas;
            m_nodes = nodes;
            m_names = names;
            m_strings = strings;
            m_ints = ints;
            m_floats = floats;
            m_doubles = doubles;
            m_decimals = decimals;
            m_longs = longs;
            m_datetimes = datetimes;
            m_durations = durations;
            m_binaries = binaries;
            m_qnames = qnames;
            m_variantTypes = variantTypes;
            m_variants = variants;
        }
        // Counts are set in both branches. When the arrays are shared, the counts, not the array
        // lengths, mark how much of each table is used.
        m_n_schemas = n_schemas;
        m_n_nodes = n_nodes;
        m_n_names = n_names;
        m_n_strings = n_strings;
        m_n_ints = n_ints;
        m_n_floats = n_floats;
        m_n_doubles = n_doubles;
        m_n_decimals = n_decimals;
        m_n_longs = n_longs;
        m_n_datetimes = n_datetimes;
        m_n_durations = n_durations;
        m_n_binaries = n_binaries;
        m_n_qnames = n_qnames;
        m_n_variants = n_variants;
        m_n_elems = n_elems;
        m_n_attrs = n_attrs;
        m_n_types = n_types;
        m_n_groups = n_groups;
        m_fragmentSupport = fragmentSupport;
    }

    /**
     * A deep copy of the tables of corpus.
     */
    SchemaCorpus(SchemaCorpus corpus) {
        // Passes each array's full length as its count, with exact true, so each array is copied
        // whole, unused tail included, and the copy's counts equal those lengths rather than the
        // source's counts. Renaming in one corpus then leaves the other's names table untouched.
        this(corpus.m_schemas, corpus.m_schemas.length, corpus.m_nodes, corpus.m_nodes.length,
             corpus.m_names, corpus.m_names.length,
             corpus.m_strings, corpus.m_strings.length,
             corpus.m_ints, corpus.m_ints.length,
             corpus.m_floats, corpus.m_floats.length,
             corpus.m_doubles, corpus.m_doubles.length,
             corpus.m_decimals, corpus.m_decimals.length,
             corpus.m_longs, corpus.m_longs.length,
             corpus.m_datetimes, corpus.m_datetimes.length,
             corpus.m_durations, corpus.m_durations.length,
             corpus.m_binaries, corpus.m_binaries.length,
             corpus.m_qnames, corpus.m_qnames.length,
             corpus.m_variantTypes, corpus.m_variants, corpus.m_variants.length,
             corpus.m_n_elems, corpus.m_n_attrs, corpus.m_n_types, corpus.m_n_groups,
             corpus.m_fragmentSupport, true);
    }

    /**
     * Names are compared with ==, so they are interned again after reading.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the serializable fields first. The interning loop then walks the whole array,
        // not just m_n_names, and skips null slots.
        in.defaultReadObject();
        for (int i = 0; i < m_names.length; i++) {
            if (m_names[i] != null)
                m_names[i] = m_names[i].intern();
        }
    }

    /**
     * Synchronized so that concurrent first calls create one validator; every later call returns
     * that same instance.
     */
    public synchronized SimpleTypeValidator getSimpleTypeValidator() {
        if (m_simpleTypeValidator == null)
            m_simpleTypeValidator = new SimpleTypeValidator(this);
        return m_simpleTypeValidator;
    }

    public boolean isFragmentSupported() {
        return m_fragmentSupport;
    }

    //-------------------------------------------------------------
    // Static accessors over the node array
    //-------------------------------------------------------------
    private static boolean equalsSafe(String s1, String s2) {
        // Identity first, which is enough for interned names; equals covers strings made
        // elsewhere. Two nulls match, and a null never matches a non-null.
        return s1 == s2 || (s1 != null && s1.equals(s2));
    }

    private static String name(int index, String[] names) {
        // An index of 0 or below yields null. A lookup with a null name therefore matches exactly
        // the nodes whose name slot is 0 or negative.
        return index > 0 ? names[index] : null;
    }

    /**
     * Size of the node at node, in slots. Embedded particles and attribute uses are nodes of
     * their own and are not counted in their owner.
     */
    static int _getNodeSize(int node, int[] nodes) {
        // Masks off the 0x800 reserved bit so that a reserved node has the size of a filled node
        // of the same form. Worked: a schema with 3 elements, 2 attributes, 5 types and 1
        // namespace takes 8+3+2+5+1 = 19 slots.
        switch (nodes[node] & ~0x800) {
            case 1:
                return 8 + nodes[node + 4] + nodes[node + 5] + nodes[node + 6] + nodes[node + 7];
            case 2:
                // The counts are in slots 3 to 8 and the lists start at ns+9, as
                // getElemOfNamespace reads them. For example, 2 elements and 1 type with no other
                // entries gives 9+2+1 = 12 slots.
                return 9 + nodes[node + 3] + nodes[node + 4] + nodes[node + 5] + nodes[node + 6] + nodes[node + 7] + nodes[node + 8];
            case 3:
                return 11;
            case 4:
                // Nine fixed slots plus one triple for each position from 0 to n. For 2 particles:
                // 9 + 3*3 = 18 slots, and the first particle starts right after, as
                // _getParticleOfGroup computes.
                return 9 + 3 * (nodes[node + 3] + 1);
            case 5:
                // Four fixed slots, then n name indices and n namespace entries, hence 2n.
                return 4 + 2 * nodes[node + 3];
            case 6:
                return 8;
            case 7:
                return 6;
            case 9:
                // Two header slots, the form and the size, then that many data slots.
                return 2 + nodes[node + 1];
            case 257:
                // 23 fixed slots, then pattern, enumeration and member-type entries whose counts
                // are in slots 20, 21 and 22. One pattern, 3 enumerations and no members give
                // 23+1+3+0 = 27 slots.
                return 23 + nodes[node + 20] + nodes[node + 21] + nodes[node + 22];
            case 258:
                return 16;
            case 513:
                // XBRL elements, flagged 0x20 in slot 5, also carry slot 28 (balance) and slot 29
                // (item flags).
                return (nodes[node + 5] & 0x20) != 0 ? 30 : 28;
            case 514:
                return 13;
            case 1025:
                return 3 + nodes[node + 2];
            case 1026:
                return 4 + nodes[node + 3];
            default:
                // Any other form counts as one slot.
                return 1;
        }
    }

    static int _getSchema(int i, int[] schemas) {
        // m_schemas[0] holds the count, so schema i is at i+1. An out-of-range i yields -1, which
        // the schema lookups below treat as no schema.
        return (i >= 0 && i < schemas[0]) ? schemas[i + 1] : -1;
    }

    /**
     * The i-th type slot of the schema: 0 anyType, 1 anySimpleType, 2 string and so on in the
     * order of the schema compiler's BUILTIN_SIMPLE_TYPE_NAMES.
     */
    static int _getTypeOfSchema(int schema, int i, int[] nodes) {
        // The type list follows the element and attribute lists, which start at slot 8. With 3
        // elements and 2 attributes, type 0 is read at schema+13.
        if (schema < 0 || i < 0 || i >= nodes[schema + 6])
            return -1;
        return nodes[schema + 8 + nodes[schema + 4] + nodes[schema + 5] + i];
    }

    static int _getTypeOfSchema(int schema, String namespaceName, String localName, int[] nodes, String[] names) {
        if (schema < 0)
            return -1;
        // Linear scan with the first match winning. Entries of -1 are skipped, and both the local
        // name and the namespace must match.
        int base = schema + 8 + nodes[schema + 4] + nodes[schema + 5];
        for (int i = 0, n = nodes[schema + 6]; i < n; i++) {
            int type = nodes[base + i];
            if (type != -1 && equalsSafe(localName, name(nodes[type + 1], names)) && equalsSafe(namespaceName, name(nodes[type + 2], names)))
                return type;
        }
        return -1;
    }

    static int _getElemOfSchema(int schema, String namespaceName, String localName, int[] nodes, String[] names) {
        if (schema < 0)
            return -1;
        // Elements come first in the schema node, at slot 8.
        int base = schema + 8;
        for (int i = 0, n = nodes[schema + 4]; i < n; i++) {
            int elem = nodes[base + i];
            if (elem != -1 && equalsSafe(localName, name(nodes[elem + 1], names)) && equalsSafe(namespaceName, name(nodes[elem + 2], names)))
                return elem;
        }
        return -1;
    }

    static int _getAttrOfSchema(int schema, String namespaceName, String localName, int[] nodes, String[] names) {
        if (schema < 0)
            return -1;
        // Attributes follow the elements.
        int base = schema + 8 + nodes[schema + 4];
        for (int i = 0, n = nodes[schema + 5]; i < n; i++) {
            int attr = nodes[base + i];
            if (attr != -1 && equalsSafe(localName, name(nodes[attr + 1], names)) && equalsSafe(namespaceName, name(nodes[attr + 2], names)))
                return attr;
        }
        return -1;
    }

    static String _getNameOfINode(int node, int[] nodes, String[] names) {
        return name(nodes[node + 1], names);
    }

    static String _getTargetNamespaceNameOfINode(int node, int[] nodes, String[] names) {
        return name(nodes[node + 2], names);
    }

    static String _getTargetNamespaceNameOfType(int type, int[] nodes, String[] names) {
        return name(nodes[type + 2], names);
    }

    static int _getNameOfAttr(int attr, int[] nodes) {
        return nodes[attr + 1];
    }

    static int _getTargetNamespaceNameOfAttr(int attr, int[] nodes) {
        return nodes[attr + 2];
    }

    static int _getConstraintOfAttr(int attr, int[] nodes) {
        // An attribute declaration keeps its value constraint in slots 10 to 12: the kind, the
        // value slot, and the lexical form as a name index.
        return nodes[attr + 10];
    }

    static int _getConstraintValueOfAttr(int attr, int[] nodes) {
        return nodes[attr + 11];
    }

    static String _getConstraintLexicalValueOfAttr(int attr, int[] nodes, String[] names) {
        return name(nodes[attr + 12], names);
    }

    static int _getAttrOfAttrUse(int attrUse, int[] nodes) {
        // An attribute use refers to its declaration in slot 3.
        return nodes[attrUse + 3];
    }

    // types
    static int _getSerialOfType(int type, int[] nodes) {
        // An input of -1 gives -1 instead of reading before the array.
        return type != -1 ? nodes[type + 3] : -1;
    }

    static int _getBaseTypeOfType(int type, int[] nodes) {
        return nodes[type + 4];
    }

    static boolean _isUrType(int type, int[] nodes) {
        // Type flags in slot 5: 1 marks the ur-type, 2 a fixture type.
        return (nodes[type + 5] & 1) != 0;
    }

    static int _getVarietyOfSimpleType(int type, int[] nodes) {
        // A complex type (form 258) answers -1. For simple types, slot 7 holds the variety.
        return (nodes[type] & ~0x800) == 257 ? nodes[type + 7] : -1;
    }

    static int _getBuiltinTypeOfAtomicSimpleType(int type, int[] nodes) {
        // Slot 8 holds the built-in type of an atomic type and the item type of a list type; slot
        // 7 tells which meaning applies.
        return nodes[type + 8];
    }

    static int _getItemTypeOfListSimpleType(int type, int[] nodes) {
        return nodes[type + 8];
    }

    /**
     * The primitive built-in type an atomic type derives from, or -1.
     */
    static int getPrimitiveTypeOfAtomicSimpleType(int type, int[] nodes) {
        // Only atomic types, variety 2, qualify. The walk starts from the built-in type in slot 8,
        // not from type itself, and climbs base types while the node is a simple type.
        if (type == -1 || _getVarietyOfSimpleType(type, nodes) != 2)
            return -1;
        int t = nodes[type + 8];
        while (t != -1 && (nodes[t] & ~0x800) == 257) {
            // Bit 2 of the simple-type flags in slot 9 marks a primitive type.
            if ((nodes[t + 9] & 2) != 0)
                return t;
            int base = nodes[t + 4];
            // A type that is its own base ends the chain; without this check the loop would never
            // end.
            if (base == t)
                break;
            t = base;
        }
        // Reached when the chain ends at -1, at a complex type or at a self-based type without
        // meeting a primitive.
        return -1;
    }

    static int _getPrimitiveTypeOfAtomicSimpleType(int type, int[] nodes) {
        return getPrimitiveTypeOfAtomicSimpleType(type, nodes);
    }

    static int _getPatternFacetCountOfSimpleType(int type, int[] nodes) {
        return nodes[type + 20];
    }

    static int _getEnumerationFacetCountOfSimpleType(int type, int[] nodes) {
        return nodes[type + 21];
    }

    static int _getEnumerationFacetOfSimpleType(int type, int i, int[] nodes) {
        // Enumeration entries follow the pattern entries in the tail that starts at slot 23. With
        // 2 patterns, enumeration 0 is at type+25.
        return nodes[type + 23 + nodes[type + 20] + i];
    }

    static int _getMemberTypesCountOfSimpleType(int type, int[] nodes) {
        return nodes[type + 22];
    }

    static int _getMemberTypeOfSimpleType(int type, int i, int[] nodes) {
        // Member types come after both patterns and enumerations.
        return nodes[type + 23 + nodes[type + 20] + nodes[type + 21] + i];
    }

    static boolean _isListContentSimpleType(int type, int[] nodes) {
        // Tests bit 8 of slot 9. Inputs of -1 and complex types answer false instead of reading
        // unrelated slots.
        return type != -1 && (nodes[type] & ~0x800) == 257 && (nodes[type + 9] & 8) != 0;
    }

    static boolean _isEnumContentSimpleType(int type, int[] nodes) {
        return type != -1 && (nodes[type] & ~0x800) == 257 && (nodes[type + 9] & 0x10) != 0;
    }

    static int _getContentClassOfComplexType(int type, int[] nodes) {
        return nodes[type + 7];
    }

    static int _getContentTypeOfComplexType(int type, int[] nodes) {
        return nodes[type + 8];
    }

    static int _getAttrUseCountOfComplexType(int type, int[] nodes) {
        return nodes[type + 10];
    }

    static int _getAttrUseBaseOfComplexType(int type, int[] nodes) {
        return nodes[type + 11];
    }

    static int _getAttrWildcardOfComplexType(int type, int[] nodes) {
        return nodes[type + 12];
    }

    // elements
    static boolean _isGlobalElement(int elem, int[] nodes) {
        // Element flags in slot 5: 1 global, 8 nillable, 0x10 abstract, 0x20 XBRL, 0x40
        // simple-typed, 0x80 ur-typed, and the content class in the top three bits.
        return (nodes[elem + 5] & 1) != 0;
    }

    static boolean _isXBRLElement(int elem, int[] nodes) {
        return (nodes[elem + 5] & 0x20) != 0;
    }

    static boolean _isXBRLItem(int elem, int[] nodes) {
        // Slot 29 exists only in the 30-slot XBRL layout, so the XBRL flag is checked before slot
        // 29 is read.
        return _isXBRLElement(elem, nodes) && (nodes[elem + 29] & 1) != 0;
    }

    static int _getSubstOfElem(int elem, int[] nodes) {
        return nodes[elem + 15];
    }

    static int _getSubstitutableCountOfElem(int elem, int[] nodes) {
        return nodes[elem + 16];
    }

    static int _getSubstitutableOfElem(int elem, int i, int[] nodes) {
        // Slot 17 holds the address of the list, not a list entry; entry i is read from that
        // address.
        return nodes[nodes[elem + 17] + i];
    }

    /**
     * True when another names head, directly or through a chain, as substitution group head.
     */
    static boolean _isSubstitutableElemByAnother(int head, int another, int[] nodes) {
        // A negative handle means no element and never matches.
        if (head < 0 || another < 0)
            return false;
        // First pass: the elements listed directly for head, with the count in slot 16 and the
        // list address in slot 17.
        int n = nodes[head + 16];
        int list = nodes[head + 17];
        for (int i = 0; i < n; i++) {
            if (nodes[list + i] == another)
                return true;
        }
        // a joined corpus: another's heads (slot 15), each also as the same-named declaration of
        // an earlier unit (slot 7)
        for (int e = nodes[another + 15]; e >= 0; e = nodes[e + 15])
            for (int d = e; d >= 0; d = nodes[d + 7])
                if (d == head)
                    return true;
        // Neither the direct list nor the chain of heads reached head.
        return false;
    }

    static int _getAttrUseOfElem(int elem, int i, int[] nodes) {
        // Attribute uses are 8-slot nodes packed from the address in slot 19. For example, use 2
        // with base 500 is at 516.
        return nodes[elem + 19] + i * 8;
    }

    // particles
    static int _getMinOccursOfParticle(int particle, int[] nodes) {
        return nodes[particle + 1];
    }

    static int _getMaxOccursOfParticle(int particle, int[] nodes) {
        return nodes[particle + 2];
    }

    static int _getTermTypeOfParticle(int particle, int[] nodes) {
        return nodes[particle + 4];
    }

    static int _getTermOfParticle(int particle, int[] nodes) {
        return nodes[particle + 5];
    }

    static boolean _isFixtureParticle(int particle, int[] nodes) {
        // Particle flags in slot 6; bit 1 marks a fixture particle.
        return (nodes[particle + 6] & 1) != 0;
    }

    static int _getHeadSubstanceCountOfParticle(int particle, int[] nodes) {
        return nodes[particle + 7];
    }

    static int _getHeadSubstanceListOfParticle(int particle, int[] nodes) {
        return nodes[particle + 8];
    }

    static int _getSubstanceCountOfParticle(int particle, int[] nodes) {
        return nodes[particle + 9];
    }

    /**
     * With a single substance, slot 10 holds that particle itself, so the slot is its own list.
     */
    static int _getSubstanceListOfParticle(int particle, int[] nodes) {
        // Returns an address so that callers read nodes[list + i] in every case. With one
        // substance, the address particle+10 makes nodes[list] read slot 10 directly. A count of 0
        // or below gives -1.
        int count = nodes[particle + 9];
        if (count <= 0)
            return -1;
        return count == 1 ? particle + 10 : nodes[particle + 10];
    }

    // groups
    static int _getCompositorOfGroup(int group, int[] nodes) {
        return nodes[group + 1];
    }

    static boolean isFixtureGroup(int group, int[] nodes) {
        // Group flags in slot 2; bit 1 marks a fixture group.
        return (nodes[group + 2] & 1) != 0;
    }

    static int _getParticleCountOfGroup(int group, int[] nodes) {
        return nodes[group + 3];
    }

    static int _getHeadSubstanceCountOfGroup(int group, int[] nodes) {
        return nodes[group + 4];
    }

    static int _getHeadSubstanceListOfGroup(int group, int[] nodes) {
        return nodes[group + 5];
    }

    static int _getHeadSubstanceCountOfGroup(int group, int position, int[] nodes) {
        // Position triples start at slot 9, three slots each: count, list, backward count.
        // Position 2 has its count at group+15.
        return nodes[group + 9 + 3 * position];
    }

    static int _getHeadSubstanceListOfGroup(int group, int position, int[] nodes) {
        return nodes[group + 9 + 3 * position + 1];
    }

    static int _getBackwardHeadSubstanceCountOfGroup(int group, int position, int[] nodes) {
        return nodes[group + 9 + 3 * position + 2];
    }

    static int _getMemberSubstanceCountOfGroup(int group, int[] nodes) {
        return nodes[group + 6];
    }

    static int _getMemberSubstanceListOfGroup(int group, int[] nodes) {
        return nodes[group + 7];
    }

    static int _getMemberSubstanceOfGroup(int group, int i, int[] nodes) {
        return nodes[nodes[group + 7] + i];
    }

    static int _getParticleOfGroup(int group, int i, int[] nodes) {
        // Particles follow the n+1 position triples, 11 slots each. With 2 particles, particle 1
        // is at group + 9 + 9 + 11 = group+29.
        return group + 9 + 3 * (nodes[group + 3] + 1) + i * 11;
    }

    // wildcards
    static int _getConstraintTypeOfWildcard(int wc, int[] nodes) {
        return nodes[wc + 1];
    }

    static int _getNamespaceCountOfWildcard(int wc, int[] nodes) {
        return nodes[wc + 3];
    }

    static String _getNamespaceNameOfWildcard(int wc, int i, int[] nodes, String[] names) {
        // Name indices are stored right after the count slot, from wc+4; the n namespace entries
        // follow them.
        return name(nodes[wc + 4 + i], names);
    }

    /**
     * Kind 0 matches every namespace; kind 1 every namespace but the absent one and the one it
     * names; kind 2 the namespaces it lists.
     */
    static boolean _matchWildcard(int wc, String namespaceName, int[] nodes, String[] names) {
        // Kind is in slot 1; any kind other than 0, 1 or 2 matches nothing.
        switch (nodes[wc + 1]) {
            case 0:
                return true;
            case 1: {
                // The absent namespace never matches kind 1.
                if (namespaceName == null)
                    return false;
                for (int i = 0, n = nodes[wc + 3]; i < n; i++) {
                    if (equalsSafe(namespaceName, name(nodes[wc + 4 + i], names)))
                        return false;
                }
                return true;
            }
            case 2: {
                // A null namespace matches a listed entry whose name index is 0 or below, through
                // name and equalsSafe.
                for (int i = 0, n = nodes[wc + 3]; i < n; i++) {
                    if (equalsSafe(namespaceName, name(nodes[wc + 4 + i], names)))
                        return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    //-------------------------------------------------------------
    // Schemas and namespaces
    //-------------------------------------------------------------
    public int getSchemaCount() {
        return m_schemas[0];
    }

    public int getSchema(int i) {
        return _getSchema(i, m_schemas);
    }

    /**
     * The first schema.
     */
    public int getSchema() {
        // Schema 0, or -1 when the corpus holds no schema.
        return getSchema(0);
    }

    /**
     * The schema whose node range holds node: the last schema node at or before it.
     */
    public int getSchemaOfNode(int node) {
        // Takes the largest schema index that does not exceed node, so the order of m_schemas does
        // not matter. Schemas at 0, 40 and 120 with node 75 give 40; a node below every schema
        // gives -1.
        int found = -1;
        for (int i = 0, n = m_schemas[0]; i < n; i++) {
            int schema = m_schemas[i + 1];
            if (schema <= node && schema > found)
                found = schema;
        }
        return found;
    }

    public int getSerialOfSchema(int schema) {
        // Serial in slot 1 of the schema node.
        return m_nodes[schema + 1];
    }

    /**
     * Renames a namespace throughout the corpus: every name equal to oldName becomes newName.
     */
    public synchronized void replaceNamespaceName(String oldName, String newName) {
        // Starts at 1 because name never reads index 0. oldName must not be null, since equals is
        // called on it. Entries are replaced in place, so every node that refers to the index sees
        // the new string.
        for (int i = 1; i < m_n_names; i++) {
            if (oldName.equals(m_names[i]))
                m_names[i] = newName;
        }
        // The inherited name-to-index map no longer agrees with the table, so it is discarded.
        m_nameToIndexMap = null;
    }

    public String getTargetNamespaceOfSchema(int schema) {
        // Target namespace as a name index in slot 2; 0 or below gives null.
        return name(m_nodes[schema + 2], m_names);
    }

    public int getElemCountOfSchema(int schema) {
        return m_nodes[schema + 4];
    }

    public int getElemOfSchema(int schema, int i) {
        return m_nodes[schema + 8 + i];
    }

    public int getElemOfSchema(int schema, String namespaceName, String localName) {
        return _getElemOfSchema(schema, namespaceName, localName, m_nodes, m_names);
    }

    public int getAttrCountOfSchema(int schema) {
        return m_nodes[schema + 5];
    }

    public int getAttrOfSchema(int schema, String namespaceName, String localName) {
        return _getAttrOfSchema(schema, namespaceName, localName, m_nodes, m_names);
    }

    public int getTypeCountOfSchema(int schema) {
        return m_nodes[schema + 6];
    }

    public int getTypeOfSchema(int schema, int i) {
        return _getTypeOfSchema(schema, i, m_nodes);
    }

    public int getTypeOfSchema(int schema, String namespaceName, String localName) {
        return _getTypeOfSchema(schema, namespaceName, localName, m_nodes, m_names);
    }

    public int getNamespaceCountOfSchema(int schema) {
        return m_nodes[schema + 7];
    }

    public int getNamespaceOfSchema(int schema, int i) {
        // The namespace list comes after the element, attribute and type lists.
        return m_nodes[schema + 8 + m_nodes[schema + 4] + m_nodes[schema + 5] + m_nodes[schema + 6] + i];
    }

    /**
     * Linear scan that compares namespace names only; entries of -1 are skipped.
     */
    public int getNamespaceOfSchema(int schema, String namespaceName) {
        if (schema < 0)
            return -1;
        for (int i = 0, n = m_nodes[schema + 7]; i < n; i++) {
            int ns = getNamespaceOfSchema(schema, i);
            if (ns != -1 && equalsSafe(namespaceName, name(m_nodes[ns + 1], m_names)))
                return ns;
        }
        return -1;
    }

    public String getNameOfNamespace(int ns) {
        return name(m_nodes[ns + 1], m_names);
    }

    public int getElemCountOfNamespace(int ns) {
        return m_nodes[ns + 3];
    }

    public int getAttrCountOfNamespace(int ns) {
        return m_nodes[ns + 4];
    }

    public int getTypeCountOfNamespace(int ns) {
        return m_nodes[ns + 5];
    }

    public int getElemOfNamespace(int ns, int i) {
        // Namespace lists start at slot 9: attributes follow elements, and types follow
        // attributes.
        return m_nodes[ns + 9 + i];
    }

    public int getAttrOfNamespace(int ns, int i) {
        return m_nodes[ns + 9 + m_nodes[ns + 3] + i];
    }

    public int getTypeOfNamespace(int ns, int i) {
        return m_nodes[ns + 9 + m_nodes[ns + 3] + m_nodes[ns + 4] + i];
    }

    /**
     * Compares local names only, because ns already fixes the namespace; entries of -1 are
     * skipped.
     */
    private int findInNamespace(int ns, int base, int count, String localName) {
        if (ns < 0)
            return -1;
        for (int i = 0; i < count; i++) {
            int node = m_nodes[base + i];
            if (node != -1 && equalsSafe(localName, name(m_nodes[node + 1], m_names)))
                return node;
        }
        return -1;
    }

    public int getElemOfNamespace(int ns, String localName) {
        // The guard also comes before findInNamespace because the count is read from slot ns+3
        // before that call is made.
        return ns < 0 ? -1 : findInNamespace(ns, ns + 9, m_nodes[ns + 3], localName);
    }

    public int getAttrOfNamespace(int ns, String localName) {
        return ns < 0 ? -1 : findInNamespace(ns, ns + 9 + m_nodes[ns + 3], m_nodes[ns + 4], localName);
    }

    public int getTypeOfNamespace(int ns, String localName) {
        return ns < 0 ? -1 : findInNamespace(ns, ns + 9 + m_nodes[ns + 3] + m_nodes[ns + 4], m_nodes[ns + 5], localName);
    }

    public int getTotalElemCount() {
        return m_n_elems;
    }

    public int getTotalAttrCount() {
        return m_n_attrs;
    }

    public int getTotalTypeCount() {
        return m_n_types;
    }

    public int getTotalGroupCount() {
        return m_n_groups;
    }

    public int getNodeType(int node) {
        // Reserved bit removed, so a reserved node reports the form it will have.
        return m_nodes[node] & ~0x800;
    }

    //-------------------------------------------------------------
    // Elements
    //-------------------------------------------------------------
    public String getNameOfElem(int elem) {
        return name(m_nodes[elem + 1], m_names);
    }

    public String getTargetNamespaceNameOfElem(int elem) {
        return name(m_nodes[elem + 2], m_names);
    }

    /**
     * Element slots: 3 type, 10 serial, 11 id, 12 to 14 value constraint, 15 substitution group
     * head, 16 and 17 substitutable list, 18 and 19 attribute uses, 20 attribute wildcard, 21
     * simple type, 22 group, 27 native type.
     */
    public int getTypeOfElem(int elem) {
        return m_nodes[elem + 3];
    }

    public int getSerialOfElem(int elem) {
        return m_nodes[elem + 10];
    }

    public String getIdOfElem(int elem) {
        return name(m_nodes[elem + 11], m_names);
    }

    public int getConstraintOfElem(int elem) {
        return m_nodes[elem + 12];
    }

    public int getConstraintValueOfElem(int elem) {
        return m_nodes[elem + 13];
    }

    public String getConstraintLexicalValueOfElem(int elem) {
        return name(m_nodes[elem + 14], m_names);
    }

    public int getSubstOfElem(int elem) {
        return m_nodes[elem + 15];
    }

    public int getSubstitutableCountOfElem(int elem) {
        return m_nodes[elem + 16];
    }

    public int getSubstitutableOfElem(int elem, int i) {
        return _getSubstitutableOfElem(elem, i, m_nodes);
    }

    /**
     * 0 empty, 1 simple, 2 mixed, 3 element-only.
     */
    public int getContentClassOfElem(int elem) {
        // Content class is kept in the top three bits of the flags slot: >>> avoids sign extension
        // and & 7 keeps three bits.
        return (m_nodes[elem + 5] >>> 29) & 7;
    }

    public int getSimpleTypeOfElem(int elem) {
        return m_nodes[elem + 21];
    }

    public int getAttrUseCountOfElem(int elem) {
        return m_nodes[elem + 18];
    }

    public int getAttrUseOfElem(int elem, int i) {
        return _getAttrUseOfElem(elem, i, m_nodes);
    }

    /**
     * The attribute use of elem for the attribute of that name, or -1.
     */
    public int getAttrUseOfElem(int elem, String namespaceName, String localName) {
        // Linear scan over the element's attribute uses, matching the name and namespace in slots
        // 1 and 2 of each use.
        for (int i = 0, n = m_nodes[elem + 18]; i < n; i++) {
            int attrUse = _getAttrUseOfElem(elem, i, m_nodes);
            if (equalsSafe(localName, name(m_nodes[attrUse + 1], m_names)) && equalsSafe(namespaceName, name(m_nodes[attrUse + 2], m_names)))
                return attrUse;
        }
        return -1;
    }

    /**
     * The attribute use of that name; else, when the attribute wildcard of elem admits the
     * namespace, the global attribute of that name; else -1.
     */
    public int getAttrUseOrAttrOfElem(int elem, String namespaceName, String localName) {
        int attrUse = getAttrUseOfElem(elem, namespaceName, localName);
        if (attrUse != -1)
            return attrUse;
        // The attribute wildcard is in slot 20, -1 when absent. The fallback looks for a global
        // attribute in the schema that holds elem, found by node position, and gives -1 when that
        // schema has none.
        int wc = m_nodes[elem + 20];
        if (wc != -1 && _matchWildcard(wc, namespaceName, m_nodes, m_names)) {
            int schema = getSchemaOfNode(elem);
            return getAttrOfSchema(schema, namespaceName, localName);
        }
        return -1;
    }

    public int getAttrWildcardOfElem(int elem) {
        return m_nodes[elem + 20];
    }

    public int getGroupOfElem(int elem) {
        return m_nodes[elem + 22];
    }

    public int getNativeTypeOfElem(int elem) {
        return m_nodes[elem + 27];
    }

    public boolean isGlobalElement(int elem) {
        return _isGlobalElement(elem, m_nodes);
    }

    public boolean isNillableElement(int elem) {
        return (m_nodes[elem + 5] & 8) != 0;
    }

    public boolean isAbstractElement(int elem) {
        return (m_nodes[elem + 5] & 0x10) != 0;
    }

    public boolean isSimpleTypedElement(int elem) {
        return (m_nodes[elem + 5] & 0x40) != 0;
    }

    public boolean isUrTypedElement(int elem) {
        return (m_nodes[elem + 5] & 0x80) != 0;
    }

    public boolean isXBRLElement(int elem) {
        return _isXBRLElement(elem, m_nodes);
    }

    public boolean isXBRLItem(int elem) {
        return _isXBRLItem(elem, m_nodes);
    }

    public boolean isInstantXBRLItem(int elem) {
        // Bit 2 of slot 29, read only after _isXBRLItem has confirmed the 30-slot layout.
        return _isXBRLItem(elem, m_nodes) && (m_nodes[elem + 29] & 2) != 0;
    }

    public String getBalanceOfXBRLItem(int elem) {
        // Only XBRL elements have slot 28; every other element gives null.
        return _isXBRLElement(elem, m_nodes) ? name(m_nodes[elem + 28], m_names) : null;
    }

    public boolean isSubstitutableElemByAnother(int head, int another) {
        return _isSubstitutableElemByAnother(head, another, m_nodes);
    }

    //-------------------------------------------------------------
    // Attributes and attribute uses
    //-------------------------------------------------------------
    public String getNameOfAttr(int attr) {
        return name(m_nodes[attr + 1], m_names);
    }

    public String getTargetNamespaceNameOfAttr(int attr) {
        return name(m_nodes[attr + 2], m_names);
    }

    public int getTypeOfAttr(int attr) {
        // An input of -1 gives -1 instead of reading before the array.
        return attr != -1 ? m_nodes[attr + 3] : -1;
    }

    public boolean isGlobalAttribute(int attr) {
        return (m_nodes[attr + 5] & 1) != 0;
    }

    public int getConstraintOfAttr(int attr) {
        return m_nodes[attr + 10];
    }

    public int getConstraintValueOfAttr(int attr) {
        return m_nodes[attr + 11];
    }

    public String getConstraintLexicalValueOfAttr(int attr) {
        return name(m_nodes[attr + 12], m_names);
    }

    public int getAttrOfAttrUse(int attrUse) {
        return m_nodes[attrUse + 3];
    }

    public int getConstraintOfAttrUse(int attrUse) {
        // Attribute-use slots 4 to 6 hold the use's own value constraint; bit 1 of slot 7 marks
        // the use as required.
        return m_nodes[attrUse + 4];
    }

    public int getConstraintValueOfAttrUse(int attrUse) {
        return m_nodes[attrUse + 5];
    }

    public String getConstraintLexicalValueOfAttrUse(int attrUse) {
        return name(m_nodes[attrUse + 6], m_names);
    }

    public boolean isRequiredAttrUse(int attrUse) {
        return (m_nodes[attrUse + 7] & 1) != 0;
    }

    //-------------------------------------------------------------
    // Types
    //-------------------------------------------------------------
    public String getNameOfType(int type) {
        return name(m_nodes[type + 1], m_names);
    }

    public String getTargetNamespaceNameOfType(int type) {
        return name(m_nodes[type + 2], m_names);
    }

    public int getSerialOfType(int type) {
        return _getSerialOfType(type, m_nodes);
    }

    public int getBaseTypeOfType(int type) {
        return m_nodes[type + 4];
    }

    public boolean isUrType(int type) {
        return _isUrType(type, m_nodes);
    }

    /**
     * True when type is derived from, or is, base.
     */
    public boolean isEquivType(int type, int base) {
        // Walks base types starting from type itself, so type equal to base is true. A root that
        // is its own base, or -1, ends the walk with false. With a chain t -> b -> r:
        // isEquivType(t, b) is true after one step, and isEquivType(b, t) is false.
        for (int t = type; t != -1; ) {
            if (t == base)
                return true;
            int b = m_nodes[t + 4];
            if (b == t)
                break;
            t = b;
        }
        return false;
    }

    /**
     * 1 anySimpleType, 2 atomic, 3 list, 4 union; -1 for a complex type.
     */
    public int getVarietyOfSimpleType(int type) {
        return _getVarietyOfSimpleType(type, m_nodes);
    }

    /**
     * Whether the type is one the compiler puts in every corpus (anyType, the built-in simple
     * types, anyAtomicType and the XPath duration types); such a type has the same serial in
     * every corpus.
     */
    public boolean isFixtureType(int type) {
        return (m_nodes[type + 5] & 2) != 0;
    }

    public boolean isBuiltinSimpleType(int type) {
        // Simple-type flags in slot 9: 1 built-in, 2 primitive, 8 list content, 0x10 enumeration
        // content, 0x20 emptiable.
        return (m_nodes[type + 9] & 1) != 0;
    }

    public boolean isPrimitiveSimpleType(int type) {
        return (m_nodes[type + 9] & 2) != 0;
    }

    public boolean isEmptiableSimpleType(int type) {
        return (m_nodes[type + 9] & 0x20) != 0;
    }

    public int getBuiltinTypeOfAtomicSimpleType(int type) {
        return m_nodes[type + 8];
    }

    public int getItemTypeOfListSimpleType(int type) {
        return m_nodes[type + 8];
    }

    public int getPrimitiveTypeOfAtomicSimpleType(int type) {
        return getPrimitiveTypeOfAtomicSimpleType(type, m_nodes);
    }

    /**
     * Serials of the types that XPath 2.0 adds as primitive: integer, yearMonthDuration and
     * dayTimeDuration.
     */
    private boolean isXPath2Primitive(int t) {
        // The primitive flag comes first. Otherwise only the three named types in the XML Schema
        // namespace qualify, checked by namespace and then local name.
        if ((m_nodes[t + 9] & 2) != 0)
            return true;
        if (!XMLSCHEMA_URI.equals(name(m_nodes[t + 2], m_names)))
            return false;
        String name = name(m_nodes[t + 1], m_names);
        return "integer".equals(name) || "yearMonthDuration".equals(name) || "dayTimeDuration".equals(name);
    }

    public boolean isXPath2PrimitiveSimpleType(int type) {
        return type != -1 && (m_nodes[type] & ~0x800) == 257 && isXPath2Primitive(type);
    }

    /**
     * The nearest ancestor-or-self of an atomic type that is primitive in XPath 2.0, or -1.
     */
    public int getXPath2PrimitiveTypeOfAtomicSimpleType(int type) {
        // Unlike getPrimitiveTypeOfAtomicSimpleType, this walk starts at type itself, so
        // xs:integer is returned when type is xs:integer or derives from it. If no XPath 2.0
        // primitive is met, it falls back to the primitive found from the slot-8 walk.
        if (type == -1 || _getVarietyOfSimpleType(type, m_nodes) != 2)
            return -1;
        for (int t = type; t != -1 && (m_nodes[t] & ~0x800) == 257; ) {
            if (isXPath2Primitive(t))
                return t;
            int b = m_nodes[t + 4];
            if (b == t)
                break;
            t = b;
        }
        return getPrimitiveTypeOfAtomicSimpleType(type);
    }

    /**
     * Length and digit facets store an index into m_ints; -1 means the facet is absent and is
     * passed through as -1.
     */
    private int intFacet(int type, int slot) {
        int index = m_nodes[type + slot];
        return index != -1 ? m_ints[index] : -1;
    }

    public int getLengthFacetValueOfSimpleType(int type) {
        return intFacet(type, 10);
    }

    public int getMinLengthFacetValueOfSimpleType(int type) {
        return intFacet(type, 11);
    }

    public int getMaxLengthFacetValueOfSimpleType(int type) {
        return intFacet(type, 12);
    }

    /**
     * 0 preserve, 1 replace, 2 collapse, -1 when not given.
     */
    public int getWhitespaceFacetValueOfSimpleType(int type) {
        // Stored inline in slot 13, not through m_ints.
        return m_nodes[type + 13];
    }

    public int getMaxInclusiveFacetOfSimpleType(int type) {
        // The bound facets in slots 14 to 17 are returned as stored, not resolved through m_ints
        // as the length facets are.
        return m_nodes[type + 14];
    }

    public int getMaxExclusiveFacetOfSimpleType(int type) {
        return m_nodes[type + 15];
    }

    public int getMinExclusiveFacetOfSimpleType(int type) {
        return m_nodes[type + 16];
    }

    public int getMinInclusiveFacetOfSimpleType(int type) {
        return m_nodes[type + 17];
    }

    public int getTotalDigitsFacetValueOfSimpleType(int type) {
        return intFacet(type, 18);
    }

    public int getFractionDigitsFacetValueOfSimpleType(int type) {
        return intFacet(type, 19);
    }

    public int getPatternFacetCountOfSimpleType(int type) {
        return m_nodes[type + 20];
    }

    public String getPatternFacetOfSimpleType(int type, int i) {
        // Patterns come first in the tail at slot 23, and each entry is an index into m_strings.
        return m_strings[m_nodes[type + 23 + i]];
    }

    public int getEnumerationFacetCountOfSimpleType(int type) {
        return m_nodes[type + 21];
    }

    public int getEnumerationFacetOfSimpleType(int type, int i) {
        return _getEnumerationFacetOfSimpleType(type, i, m_nodes);
    }

    public int getMemberTypesCountOfSimpleType(int type) {
        return m_nodes[type + 22];
    }

    public int getMemberTypeOfSimpleType(int type, int i) {
        return _getMemberTypeOfSimpleType(type, i, m_nodes);
    }

    public int getContentClassOfComplexType(int type) {
        return m_nodes[type + 7];
    }

    public int getContentTypeOfComplexType(int type) {
        return m_nodes[type + 8];
    }

    /**
     * The simple type of a complex type with simple content.
     */
    public int getSimpleTypeOfComplexType(int type) {
        // Content class 1 is simple content, and slot 8 then holds the simple type; other content
        // classes give -1.
        return m_nodes[type + 7] == 1 ? m_nodes[type + 8] : -1;
    }

    public int getAttrUseCountOfComplexType(int type) {
        return m_nodes[type + 10];
    }

    public int getAttrUseOfComplexType(int type, int i) {
        // Same 8-slot packing as an element's attribute uses, starting from the address in slot
        // 11.
        return m_nodes[type + 11] + i * 8;
    }

    public int getAttrWildcardOfComplexType(int type) {
        return m_nodes[type + 12];
    }

    private int particleOfComplexType(int type) {
        // Slot 8 may hold a node of another form; only a particle (form 3, with the reserved bit
        // ignored) counts.
        int p = m_nodes[type + 8];
        return (p != -1 && (m_nodes[p] & ~0x800) == 3) ? p : -1;
    }

    public int getParticleTermOfComplexType(int type) {
        int p = particleOfComplexType(type);
        return p != -1 ? m_nodes[p + 5] : -1;
    }

    public int getParticleMinOccursOfComplexType(int type) {
        int p = particleOfComplexType(type);
        // Without a particle, min and max occurrences are both 0 and the term is -1.
        return p != -1 ? m_nodes[p + 1] : 0;
    }

    public int getParticleMaxOccursOfComplexType(int type) {
        int p = particleOfComplexType(type);
        return p != -1 ? m_nodes[p + 2] : 0;
    }

    public int getSubstanceCountOfComplexType(int type) {
        // A complex type keeps its substance count, head substance count and substance list
        // address in slots 13 to 15.
        return m_nodes[type + 13];
    }

    public int getHeadSubstanceCountOfComplexType(int type) {
        return m_nodes[type + 14];
    }

    public int getSubstanceListOfComplexType(int type) {
        return m_nodes[type + 15];
    }

    //-------------------------------------------------------------
    // Particles, groups and wildcards
    //-------------------------------------------------------------
    public int getTermTypeOfParticle(int particle) {
        return m_nodes[particle + 4];
    }

    public int getTermOfParticle(int particle) {
        return m_nodes[particle + 5];
    }

    public int getMinOccursOfParticle(int particle) {
        return m_nodes[particle + 1];
    }

    public int getMaxOccursOfParticle(int particle) {
        return m_nodes[particle + 2];
    }

    public int getCompositorOfGroup(int group) {
        return m_nodes[group + 1];
    }

    public boolean isFixtureGroup(int group) {
        return isFixtureGroup(group, m_nodes);
    }

    public int getParticleCountOfGroup(int group) {
        return m_nodes[group + 3];
    }

    public int getParticleOfGroup(int group, int i) {
        return _getParticleOfGroup(group, i, m_nodes);
    }

    public int getHeadSubstanceCountOfGroup(int group) {
        return m_nodes[group + 4];
    }

    public int getHeadSubstanceListOfGroup(int group) {
        return m_nodes[group + 5];
    }

    public int getMemberSubstanceCountOfGroup(int group) {
        return m_nodes[group + 6];
    }

    public int getMemberSubstanceListOfGroup(int group) {
        return m_nodes[group + 7];
    }

    public int getMemberSubstanceOfGroup(int group, int i) {
        return _getMemberSubstanceOfGroup(group, i, m_nodes);
    }

    public int getConstraintTypeOfWildcard(int wc) {
        return m_nodes[wc + 1];
    }

    public int getProcessContentsOfWildcard(int wc) {
        return m_nodes[wc + 2];
    }

    public int getNamespaceCountOfWildcard(int wc) {
        return m_nodes[wc + 3];
    }

    public String getNamespaceNameOfWildcard(int wc, int i) {
        return _getNamespaceNameOfWildcard(wc, i, m_nodes, m_names);
    }

    public boolean matchWildcard(int wc, String namespaceName) {
        return _matchWildcard(wc, namespaceName, m_nodes, m_names);
    }

    //-------------------------------------------------------------
    // Native types and variants
    //-------------------------------------------------------------
    public int getMyStartDelimVariantOfNativeType(int nativeType) {
        // Native type nodes hold variant indices in slots 1, 3 and 5, for use with the variant
        // getters below.
        return m_nodes[nativeType + 1];
    }

    public int getMyEndDelimVariantOfNativeType(int nativeType) {
        return m_nodes[nativeType + 3];
    }

    public int getLengthVariantOfNativeType(int nativeType) {
        return m_nodes[nativeType + 5];
    }

    /**
     * The kind code of the variant, as listed at SchemaStruct.
     */
    public int getTypeOfVariant(int variant) {
        // m_variantTypes is indexed in parallel with m_variants.
        return m_variantTypes[variant];
    }

    public String getNameValueOfVariant(int variant) {
        // Each typed getter here reads m_variants[variant] as an index into its own table; the
        // caller must pick the getter that matches getTypeOfVariant.
        return name(m_variants[variant], m_names);
    }

    public String getStringValueOfVariant(int variant) {
        return m_strings[m_variants[variant]];
    }

    public float getFloatValueOfVariant(int variant) {
        return m_floats[m_variants[variant]];
    }

    public double getDoubleValueOfVariant(int variant) {
        return m_doubles[m_variants[variant]];
    }

    public BigDecimal getDecimalValueOfVariant(int variant) {
        return m_decimals[m_variants[variant]];
    }

    public int getIntValueOfVariant(int variant) {
        return m_ints[m_variants[variant]];
    }

    public long getLongValueOfVariant(int variant) {
        return m_longs[m_variants[variant]];
    }

    public XSDateTime getDateTimeValueOfVariant(int variant) {
        return m_datetimes[m_variants[variant]];
    }

    public XSDuration getDurationValueOfVariant(int variant) {
        return m_durations[m_variants[variant]];
    }

    public byte[] getBinaryValueOfVariant(int variant) {
        return m_binaries[m_variants[variant]];
    }

    public boolean getBooleanValueOfVariant(int variant) {
        // Booleans are stored inline in m_variants, and any non-zero value is true.
        return m_variants[variant] != 0;
    }

    public String getQNameNamespaceValueOfVariant(int variant) {
        // A QName takes two consecutive entries of m_qnames, the namespace name index and then the
        // local name index, both resolved through m_names.
        return name(m_qnames[m_variants[variant]], m_names);
    }

    public String getQNameLocalValueOfVariant(int variant) {
        return name(m_qnames[m_variants[variant] + 1], m_names);
    }

    public int getNodeValueOfVariant(int variant) {
        // The raw m_variants entry, returned as stored.
        return m_variants[variant];
    }

    public int getIntValue(int index) {
        // Direct table reads by index, for callers that already hold an index, such as a facet or
        // variant slot value.
        return m_ints[index];
    }

    public String getStringValue(int index) {
        return m_strings[index];
    }
}
