/*
 * Keeps the tables of a compiled schema as growable arrays, each paired with a count of filled
 * slots, and grows any table by doubling when an append would overflow it. A subclass calls reset
 * for empty tables, then appends nodes, names and values, and uses the returned indexes to link
 * one table to another; clear drops everything. Each variant add first stores the raw value in its
 * own table, then records the kind code and that index in the two parallel variant arrays. Names
 * are deduplicated through a transient map that internName rebuilds from m_names when it is null,
 * for example after deserialization. IntBuffer is a separate growable int list that the tables do
 * not use.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * The tables of a compiled schema: the node array, the schema table, the interned names and the
 * value tables, with the growing and appending operations that the schema compiler and
 * the transcriber build them with. Every add returns the index of the added entry.
 *
 * <p>m_names[0] is always null ("no name"), so internName(null) gives 0. QNames take two slots of
 * m_qnames, namespace name index then local name index. A variant is a kind code in
 * m_variantTypes and, in m_variants, the index into the table of that kind:
 * 0 name, 1 string, 2 float, 3 double, 4 decimal, 5 int, 6 long, 7 dateTime, 8 duration,
 * 9 binary, 10 QName, 11 boolean (the value itself, 0 or 1), 12 node.
 */
public abstract class SchemaStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    static final int VARIANT_NAME     = 0;
    static final int VARIANT_STRING   = 1;
    static final int VARIANT_FLOAT    = 2;
    static final int VARIANT_DOUBLE   = 3;
    static final int VARIANT_DECIMAL  = 4;
    static final int VARIANT_INT      = 5;
    static final int VARIANT_LONG     = 6;
    static final int VARIANT_DATETIME = 7;
    static final int VARIANT_DURATION = 8;
    static final int VARIANT_BINARY   = 9;
    static final int VARIANT_QNAME    = 10;
    static final int VARIANT_BOOLEAN  = 11;
    /**
     * For this kind m_variants holds the node index given to addVariantNativeType itself, not an
     * index into a value table.
     */
    static final int VARIANT_NODE     = 12;

    /**
     * Starting capacity of the name, string, int and variant tables; the node array starts 16
     * times larger (4096 slots), and the other tables start at 16.
     */
    private static final int INITIAL_SIZE = 256;

    /**
     * Each array is paired with the count after it: only indexes below the count are filled, and
     * the slots from the count up to the length are spare capacity that the add and ensure methods
     * grow into.
     */
    protected int[] m_schemas;
    protected int m_n_schemas;
    protected int[] m_nodes;
    protected int m_n_nodes;
    protected String[] m_names;
    protected int m_n_names;
    protected String[] m_strings;
    protected int m_n_strings;
    protected int[] m_ints;
    protected int m_n_ints;
    protected float[] m_floats;
    protected int m_n_floats;
    protected double[] m_doubles;
    protected int m_n_doubles;
    protected BigDecimal[] m_decimals;
    protected int m_n_decimals;
    protected long[] m_longs;
    protected int m_n_longs;
    protected XSDateTime[] m_datetimes;
    protected int m_n_datetimes;
    protected XSDuration[] m_durations;
    protected int m_n_durations;
    protected byte[][] m_binaries;
    protected int m_n_binaries;
    /**
     * addQNameValue adds two slots per QName, so this count is in slots, not QNames, and each
     * QName index it returns is even.
     */
    protected int[] m_qnames;
    protected int m_n_qnames;
    /**
     * Parallel to m_variants and sharing m_n_variants; ensureVariants always regrows both to the
     * same length.
     */
    protected int[] m_variantTypes;
    protected int[] m_variants;
    protected int m_n_variants;

    /**
     * No method here changes these counts except reset and clear, which set them to 0.
     */
    protected int m_n_elems;
    protected int m_n_attrs;
    protected int m_n_types;
    protected int m_n_groups;

    /**
     * Name to index of m_names, for internName. Not serialized; rebuilt when needed.
     */
    protected transient HashMap m_nameToIndexMap;

    /**
     * Leaves every table null, so reset must run before any add; until then the add methods throw
     * NullPointerException on the null arrays.
     */
    protected SchemaStruct() {
    }

    /**
     * Fresh empty tables; name 0 is the null name.
     */
    protected void reset() {
        // The schema table starts at 16 slots rather than INITIAL_SIZE.
        m_schemas = new int[16];
        m_n_schemas = 0;
        m_nodes = new int[INITIAL_SIZE * 16];
        m_n_nodes = 0;
        m_names = new String[INITIAL_SIZE];
        m_names[0] = null;
        // Starting the count at 1 keeps slot 0 for the null name, so the first real name gets
        // index 1.
        m_n_names = 1;
        m_strings = new String[INITIAL_SIZE];
        m_n_strings = 0;
        m_ints = new int[INITIAL_SIZE];
        m_n_ints = 0;
        m_floats = new float[16];
        m_n_floats = 0;
        m_doubles = new double[16];
        m_n_doubles = 0;
        m_decimals = new BigDecimal[16];
        m_n_decimals = 0;
        m_longs = new long[16];
        m_n_longs = 0;
        m_datetimes = new XSDateTime[16];
        m_n_datetimes = 0;
        m_durations = new XSDuration[16];
        m_n_durations = 0;
        m_binaries = new byte[16][];
        m_n_binaries = 0;
        m_qnames = new int[32];
        m_n_qnames = 0;
        m_variantTypes = new int[INITIAL_SIZE];
        m_variants = new int[INITIAL_SIZE];
        m_n_variants = 0;
        m_n_elems = 0;
        m_n_attrs = 0;
        m_n_types = 0;
        m_n_groups = 0;
        // internName returns 0 for null without a lookup, so slot 0 never enters the map.
        m_nameToIndexMap = new HashMap();
    }

    /**
     * Drops the tables.
     */
    protected void clear() {
        // After clear the add methods fail on the null arrays until reset runs again.
        m_schemas = null;
        m_nodes = null;
        m_names = null;
        m_strings = null;
        m_ints = null;
        m_floats = null;
        m_doubles = null;
        m_decimals = null;
        m_longs = null;
        m_datetimes = null;
        m_durations = null;
        m_binaries = null;
        m_qnames = null;
        m_variantTypes = null;
        m_variants = null;
        m_n_schemas = m_n_nodes = m_n_names = m_n_strings = m_n_ints = m_n_floats = m_n_doubles
            = m_n_decimals = m_n_longs = m_n_datetimes = m_n_durations = m_n_binaries = m_n_qnames
            = m_n_variants = 0;
        m_n_elems = m_n_attrs = m_n_types = m_n_groups = 0;
        m_nameToIndexMap = null;
    }

    /**
     * Doubles from the current length, or from 16 when the length is 0, until required fits.
     * Example: length 256 and required 300 give 512; length 0 and required 40 go 16, 32, 64 and
     * give 64.
     */
    private static int grow(int length, int required) {
        int size = length > 0 ? length : 16;
        while (size < required)
            size *= 2;
        return size;
    }

    /**
     * Only makes room and never moves m_n_schemas; the caller writes the new slots and then
     * advances the count itself.
     */
    protected final void ensureSchemas(int count) {
        if (m_n_schemas + count > m_schemas.length) {
            int[] a = new int[grow(m_schemas.length, m_n_schemas + count)];
            System.arraycopy(m_schemas, 0, a, 0, m_n_schemas);
            m_schemas = a;
        }
    }

    /**
     * Makes room for count more node slots; new slots are 0.
     */
    protected final void ensureNodes(int count) {
        // Grows only when the used slots plus count would pass the length; m_n_nodes is left for
        // the caller to advance.
        if (m_n_nodes + count > m_nodes.length) {
            int[] a = new int[grow(m_nodes.length, m_n_nodes + count)];
            System.arraycopy(m_nodes, 0, a, 0, m_n_nodes);
            m_nodes = a;
        }
    }

    /**
     * Like ensureNodes, but the array ends exactly after the count new slots.
     */
    protected final void ensureNodesExact(int count) {
        // Unlike ensureNodes this reallocates whenever the length differs, so it also trims spare
        // capacity. Example: with 4096 slots, 100 used and count 0, the array becomes exactly 100
        // long. m_n_nodes is not changed.
        if (m_n_nodes + count != m_nodes.length) {
            int[] a = new int[m_n_nodes + count];
            System.arraycopy(m_nodes, 0, a, 0, Math.min(m_n_nodes, m_nodes.length));
            m_nodes = a;
        }
    }

    protected final void ensureVariants(int count) {
        if (m_n_variants + count > m_variants.length) {
            int size = grow(m_variants.length, m_n_variants + count);
            int[] a = new int[size];
            System.arraycopy(m_variants, 0, a, 0, m_n_variants);
            m_variants = a;
            // The second array reuses the size computed from m_variants.length, which relies on
            // both arrays having equal lengths, as reset and this method keep them.
            a = new int[size];
            System.arraycopy(m_variantTypes, 0, a, 0, m_n_variants);
            m_variantTypes = a;
        }
    }

    /**
     * Appends an opaque node, form 9 with its size in slot 1, and returns the index of its first
     * data slot. The data slots are -1.
     */
    protected final int allocOpaque(int count) {
        // The offset is taken before the count advances, so it is the slot of the form code.
        // Example: with 10 nodes used, allocOpaque(3) writes 9 at 10 and 3 at 11, fills 12 to 14
        // with -1, sets m_n_nodes to 15 and returns 12.
        int offset = m_n_nodes;
        ensureNodes(2 + count);
        m_n_nodes += 2 + count;
        m_nodes[offset] = 9;
        m_nodes[offset + 1] = count;
        for (int i = 0; i < count; i++)
            m_nodes[offset + 2 + i] = -1;
        return offset + 2;
    }

    /**
     * Index of the interned name; null gives 0. Equal names share one index and one String
     * instance, so names read back from m_names compare with ==.
     */
    protected final int internName(String name) {
        if (name == null)
            return 0;
        // The map is transient, so when it is null it is rebuilt from slots 1 up to m_n_names - 1
        // before the lookup.
        if (m_nameToIndexMap == null) {
            m_nameToIndexMap = new HashMap();
            for (int i = 1; i < m_n_names; i++)
                m_nameToIndexMap.put(m_names[i], new Integer(i));
        }
        // HashMap lookup goes by equals, so a different String instance with the same characters
        // finds the existing index.
        Integer index = (Integer)m_nameToIndexMap.get(name);
        if (index != null)
            return index.intValue();
        if (m_n_names >= m_names.length) {
            String[] a = new String[grow(m_names.length, m_n_names + 1)];
            System.arraycopy(m_names, 0, a, 0, m_n_names);
            m_names = a;
        }
        // The stored key and entry are the String.intern instance, shared JVM-wide, not the
        // caller's object.
        String interned = name.intern();
        m_names[m_n_names] = interned;
        m_nameToIndexMap.put(interned, new Integer(m_n_names));
        // The post-increment returns the slot just written and advances the count past it.
        return m_n_names++;
    }

    /**
     * With unique, an equal string already in the table is reused. Null gives -1.
     */
    protected final int addStringValue(String value, boolean unique) {
        // Null adds nothing; the -1 is an index no table slot has.
        if (value == null)
            return -1;
        // The unique lookup is a linear scan, so its cost grows with the table. Because earlier
        // adds with unique false can leave duplicates, it returns the lowest matching index.
        if (unique) {
            for (int i = 0; i < m_n_strings; i++) {
                if (value.equals(m_strings[i]))
                    return i;
            }
        }
        if (m_n_strings >= m_strings.length) {
            String[] a = new String[grow(m_strings.length, m_n_strings + 1)];
            System.arraycopy(m_strings, 0, a, 0, m_n_strings);
            m_strings = a;
        }
        m_strings[m_n_strings] = value;
        return m_n_strings++;
    }

    protected final int addIntValue(int value) {
        if (m_n_ints >= m_ints.length) {
            int[] a = new int[grow(m_ints.length, m_n_ints + 1)];
            System.arraycopy(m_ints, 0, a, 0, m_n_ints);
            m_ints = a;
        }
        m_ints[m_n_ints] = value;
        return m_n_ints++;
    }

    protected final int addFloatValue(float value) {
        if (m_n_floats >= m_floats.length) {
            float[] a = new float[grow(m_floats.length, m_n_floats + 1)];
            System.arraycopy(m_floats, 0, a, 0, m_n_floats);
            m_floats = a;
        }
        m_floats[m_n_floats] = value;
        return m_n_floats++;
    }

    protected final int addDoubleValue(double value) {
        if (m_n_doubles >= m_doubles.length) {
            double[] a = new double[grow(m_doubles.length, m_n_doubles + 1)];
            System.arraycopy(m_doubles, 0, a, 0, m_n_doubles);
            m_doubles = a;
        }
        m_doubles[m_n_doubles] = value;
        return m_n_doubles++;
    }

    /**
     * Unlike the int, float, double and long adders, the object-valued adders treat null as absent
     * and return -1 without adding anything.
     */
    protected final int addDecimalValue(BigDecimal value) {
        if (value == null)
            return -1;
        if (m_n_decimals >= m_decimals.length) {
            BigDecimal[] a = new BigDecimal[grow(m_decimals.length, m_n_decimals + 1)];
            System.arraycopy(m_decimals, 0, a, 0, m_n_decimals);
            m_decimals = a;
        }
        m_decimals[m_n_decimals] = value;
        return m_n_decimals++;
    }

    protected final int addLongValue(long value) {
        if (m_n_longs >= m_longs.length) {
            long[] a = new long[grow(m_longs.length, m_n_longs + 1)];
            System.arraycopy(m_longs, 0, a, 0, m_n_longs);
            m_longs = a;
        }
        m_longs[m_n_longs] = value;
        return m_n_longs++;
    }

    protected final int addDateTimeValue(XSDateTime value) {
        if (value == null)
            return -1;
        if (m_n_datetimes >= m_datetimes.length) {
            XSDateTime[] a = new XSDateTime[grow(m_datetimes.length, m_n_datetimes + 1)];
            System.arraycopy(m_datetimes, 0, a, 0, m_n_datetimes);
            m_datetimes = a;
        }
        m_datetimes[m_n_datetimes] = value;
        return m_n_datetimes++;
    }

    protected final int addDurationValue(XSDuration value) {
        if (value == null)
            return -1;
        if (m_n_durations >= m_durations.length) {
            XSDuration[] a = new XSDuration[grow(m_durations.length, m_n_durations + 1)];
            System.arraycopy(m_durations, 0, a, 0, m_n_durations);
            m_durations = a;
        }
        m_durations[m_n_durations] = value;
        return m_n_durations++;
    }

    /**
     * The array is stored as given, not copied, so later changes the caller makes to it show in
     * the table.
     */
    protected final int addBinaryValue(byte[] value) {
        if (value == null)
            return -1;
        if (m_n_binaries >= m_binaries.length) {
            byte[][] a = new byte[grow(m_binaries.length, m_n_binaries + 1)][];
            System.arraycopy(m_binaries, 0, a, 0, m_n_binaries);
            m_binaries = a;
        }
        m_binaries[m_n_binaries] = value;
        return m_n_binaries++;
    }

    /**
     * Two slots: the namespace name index, then the local name index. Returns the first slot.
     */
    protected final int addQNameValue(String namespaceName, String localName) {
        // Checks for two free slots at once, so the namespace and local name indexes always sit
        // next to each other.
        if (m_n_qnames + 2 > m_qnames.length) {
            int[] a = new int[grow(m_qnames.length, m_n_qnames + 2)];
            System.arraycopy(m_qnames, 0, a, 0, m_n_qnames);
            m_qnames = a;
        }
        int offset = m_n_qnames;
        // A null namespace name interns to 0. For example, addQNameValue(null, "item") stores 0
        // and then the index of "item".
        m_qnames[offset] = internName(namespaceName);
        m_qnames[offset + 1] = internName(localName);
        m_n_qnames += 2;
        return offset;
    }

    /**
     * Makes room in both parallel arrays before writing, so the kind and the value index always
     * share one variant index.
     */
    private int addVariant(int type, int value) {
        ensureVariants(1);
        m_variantTypes[m_n_variants] = type;
        m_variants[m_n_variants] = value;
        return m_n_variants++;
    }

    protected final int addVariantName(String name) {
        // A null name is recorded as a name variant with index 0; it does not return -1 as the
        // null-checked kinds do.
        return addVariant(VARIANT_NAME, internName(name));
    }

    protected final int addVariantStringValue(String value) {
        // The null check comes first because addStringValue would return -1, which would then be
        // stored as if it were a string index.
        return value == null ? -1 : addVariant(VARIANT_STRING, addStringValue(value, false));
    }

    protected final int addVariantFloatValue(float value) {
        return addVariant(VARIANT_FLOAT, addFloatValue(value));
    }

    protected final int addVariantDoubleValue(double value) {
        return addVariant(VARIANT_DOUBLE, addDoubleValue(value));
    }

    protected final int addVariantDecimalValue(BigDecimal value) {
        return value == null ? -1 : addVariant(VARIANT_DECIMAL, addDecimalValue(value));
    }

    protected final int addVariantIntValue(int value) {
        return addVariant(VARIANT_INT, addIntValue(value));
    }

    protected final int addVariantLongValue(long value) {
        return addVariant(VARIANT_LONG, addLongValue(value));
    }

    protected final int addVariantDateTimeValue(XSDateTime value) {
        return value == null ? -1 : addVariant(VARIANT_DATETIME, addDateTimeValue(value));
    }

    protected final int addVariantDurationValue(XSDuration value) {
        return value == null ? -1 : addVariant(VARIANT_DURATION, addDurationValue(value));
    }

    protected final int addVariantBinaryValue(byte[] value) {
        return value == null ? -1 : addVariant(VARIANT_BINARY, addBinaryValue(value));
    }

    protected final int addVariantBooleanValue(boolean value) {
        // No value table is used; the 1 or 0 goes straight into m_variants.
        return addVariant(VARIANT_BOOLEAN, value ? 1 : 0);
    }

    protected final int addVariantQNameValue(String namespaceName, String localName) {
        // Never returns -1, because null names intern to 0; the stored value is the even m_qnames
        // offset of the first slot.
        return addVariant(VARIANT_QNAME, addQNameValue(namespaceName, localName));
    }

    protected final int addVariantNativeType(int node) {
        return addVariant(VARIANT_NODE, node);
    }

    /**
     * A growing list of ints, used for particle sets and substance lists.
     */
    public static final class IntBuffer {
        /**
         * Only indexes below m_len hold entries; the slots after it may keep values that delete or
         * clear left behind.
         */
        private int[] m_buf;
        private int m_len;

        public IntBuffer() {
            this(16);
        }

        /**
         * A zero or negative capacity falls back to 16, so the doubling in grow always starts from
         * a positive size.
         */
        public IntBuffer(int capacity) {
            m_buf = new int[capacity > 0 ? capacity : 16];
            m_len = 0;
        }

        public final int length() {
            return m_len;
        }

        private void ensure(int count) {
            if (m_len + count > m_buf.length) {
                int[] a = new int[grow(m_buf.length, m_len + count)];
                System.arraycopy(m_buf, 0, a, 0, m_len);
                m_buf = a;
            }
        }

        public final IntBuffer append(int value) {
            ensure(1);
            m_buf[m_len++] = value;
            return this;
        }

        public final IntBuffer append(IntBuffer another) {
            if (another != null) {
                // Null appends nothing; otherwise the ints are copied, so later changes to another
                // do not affect this buffer.
                ensure(another.m_len);
                System.arraycopy(another.m_buf, 0, m_buf, m_len, another.m_len);
                m_len += another.m_len;
            }
            return this;
        }

        public final int intAt(int index) {
            // Checks against m_len, not the capacity, so stale slots past the length throw as
            // well.
            if (index < 0 || index >= m_len)
                throw new ArrayIndexOutOfBoundsException(index);
            return m_buf[index];
        }

        /**
         * Removes the ints from start up to, not including, end.
         */
        public final void delete(int start, int end) {
            // An end past the length is cut back to it, and an empty or reversed range does
            // nothing. Example: for [4, 7, 9, 2, 5], delete(1, 3) shifts 2 and 5 down and gives
            // [4, 2, 5] with length 3.
            if (end > m_len)
                end = m_len;
            if (start >= end)
                return;
            System.arraycopy(m_buf, end, m_buf, start, m_len - end);
            m_len -= end - start;
        }

        public final void clear() {
            // Keeps the array and its capacity; old values stay in it but can no longer be read.
            m_len = 0;
        }

        public final int indexOf(int value) {
            // Linear scan, so the first occurrence wins, and -1 means the value is absent.
            for (int i = 0; i < m_len; i++) {
                if (m_buf[i] == value)
                    return i;
            }
            return -1;
        }

        public final int[] toArray() {
            // Copies exactly m_len ints, so the result has no spare slots and does not share
            // storage with the buffer.
            int[] a = new int[m_len];
            System.arraycopy(m_buf, 0, a, 0, m_len);
            return a;
        }
    }
}
