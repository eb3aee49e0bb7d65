package com.belnonex.xml.schema;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Growable pools of typed constants, plus an opcode list whose entries pair a type tag with a pool
 * index or a literal value. The constructor allocates nothing and clear() nulls the arrays, so
 * reset() must run before any add or append call.
 */
abstract class ConstantPool {

    // data stream
    protected int[] dataStream;

    // attribute stack
    protected int[] attrStack;

    // pools
    protected String[] stringTable;
    protected String[] localNames;
    protected int[] intValues;
    protected float[] floatValues;
    protected double[] doubleValues;
    protected BigDecimal[] decimalValues;
    protected long[] longValues;
    protected XSDateTime[] dateTimeValues;
    protected XSDuration[] durationValues;
    protected byte[][] binaryValues;
    protected int[] namePairs;

    // opcodes
    protected int[] opTypes;
    /**
     * opTypes and opValues are parallel arrays. Entry i has tag opTypes[i] and payload
     * opValues[i], and the two are always grown together.
     */
    protected int[] opValues;

    // string index
    protected Map stringIndex;

    // sizes
    protected int attrCount;
    protected int dataSize;
    protected int stringCount;
    protected int localNameCount;
    protected int intCount;
    protected int floatCount;
    protected int doubleCount;
    protected int decimalCount;
    protected int longCount;
    protected int dateTimeCount;
    protected int durationCount;
    protected int binaryCount;
    protected int namePairCount;
    protected int opCount;

    protected int auxCount;
    protected int spareCount;
    protected int extraCount;
    protected int reserveCount;

    /**
     * Constructs this constant pool.
     */
    protected ConstantPool() {
    }

    /**
     * Reset this pool.
     */
    protected void reset() {
        clear();

        // The attribute stack starts at 256 slots (8 * 32) and grows in steps of the same size.
        attrStack = new int[8 * 32];
        dataStream = new int[1024];
        stringTable = new String[1024];
        localNames = new String[1024];
        intValues = new int[1024];
        floatValues = new float[1024];
        doubleValues = new double[1024];
        decimalValues = new BigDecimal[1024];
        longValues = new long[1024];
        dateTimeValues = new XSDateTime[1024];
        durationValues = new XSDuration[1024];
        binaryValues = new byte[1024][];
        namePairs = new int[1024];
        opTypes = new int[1024];
        opValues = new int[1024];
        stringIndex = new HashMap(1024);

        // Counters restart at zero, and the lines below then take the first slots. Index 0 of
        // stringTable is null, matching internString(null) returning 0. Index 1 is "", also
        // entered in stringIndex, so interning "" returns 1. This leaves stringCount at 2.
        attrCount = 0;
        dataSize = 0;
        stringCount = 0;
        localNameCount = 0;
        intCount = 0;
        floatCount = 0;
        doubleCount = 0;
        decimalCount = 0;
        longCount = 0;
        dateTimeCount = 0;
        durationCount = 0;
        binaryCount = 0;
        namePairCount = 0;
        opCount = 0;

        auxCount = 0;
        spareCount = 0;
        extraCount = 0;
        reserveCount = 0;

        // null string
        stringTable[stringCount++] = null;

        // empty strings
        stringIndex.put(stringTable[stringCount] = "", new Integer(stringCount++));
        // Slot 0 of localNames is the empty string, matching the 0 that addLocalName returns when
        // dropEmp discards an empty name.
        localNames[localNameCount++] = "";
    }

    /**
     * Frees the existing constant pool.<br>
     * GC can collect objects.
     */
    protected void clear() {
        dataStream = null;
        stringTable = null;
        localNames = null;
        intValues = null;
        floatValues = null;
        doubleValues = null;
        decimalValues = null;
        longValues = null;
        dateTimeValues = null;
        durationValues = null;
        binaryValues = null;
        namePairs = null;
        opTypes = null;
        opValues = null;
        stringIndex = null;
    }

    /**
     * Make sure to have a new slot in the attribute stack.
     *
     * @param count Requested capacity.
     */
    protected final void ensureAttrCapacity(int count) {
        int[] newStack;

        // Grows in fixed 256-slot steps until count more slots fit. For example, 250 in use with
        // count 10 and length 256 gives a length of 512.
        while (attrCount + count > attrStack.length) {
            newStack = new int[attrStack.length + (8 * 32)];
            System.arraycopy(attrStack, 0, newStack, 0, attrStack.length);
            attrStack = newStack;
        }
    }

    /**
     * Make sure to have a new slot in the data stack.
     *
     * @param need Requested capacity.
     */
    protected final void ensureDataCapacity(int need) {
        int newSize;
        int limit;
        int[] newData;

        // Doubles the length until dataSize + need fits, copying only the used prefix. For
        // example, length 1024, dataSize 1000 and need 100 give limit 1100 and a new length of
        // 2048.
        if ((limit = dataSize + need) > dataStream.length) {
            newSize = dataStream.length;
            do {
                newSize <<= 1;
            } while (newSize < limit);
            newData = new int[newSize];
            System.arraycopy(dataStream, 0, newData, 0, dataSize);
            dataStream = newData;
        }
    }

    /**
     * Make sure to have just enough new slots in the data stack.
     *
     * @param need Requested capacity.
     */
    protected final void ensureDataExact(int need) {
        int limit;
        int[] newData;

        // Unlike ensureDataCapacity, this grows to exactly dataSize + need with no spare room, so
        // the next growth reallocates again.
        if ((limit = dataSize + need) > dataStream.length) {
            newData = new int[limit];
            System.arraycopy(dataStream, 0, newData, 0, dataSize);
            dataStream = newData;
        }
    }

    /**
     * Declare a new data block in the data stack.<br>
     * Value slots have been uninitialized yet.
     *
     * @param size Slots needed for this block.
     * @return Data stack position.
     */
    protected final int startDataBlock(int size) {
        int tail;
        int head;

        // Each block has a two-slot header: the marker 9, then the block's total length including
        // the header. The value slots are not written here. For example, dataSize 10 and size 3
        // write 9 at 10 and 5 at 11, move dataSize to 15, and return 12, the first value slot.
        ensureDataCapacity((tail = size + 2));
        dataStream[head = dataSize] = 9;
        dataStream[head + 1] = tail;
        dataSize += tail;

        return head + 2;
    }

    /**
     * Reserves an empty slot for an opcode.
     */
    protected final void reserveOp() {
        // Only guarantees room. Callers fill the slot at opCount and then advance opCount
        // themselves.
        ensureOpCapacity(1);
    }

    /**
     * Make sure to have a new slot in the opcode cache.
     *
     * @param count Requested capacity.
     */
    protected final void ensureOpCapacity(int count) {
        int[] newOpTypes;
        int[] newOpValues;

        // The loop tests opValues.length but grows both arrays by 1024 together, keeping them the
        // same length.
        while (opCount + count > opValues.length) {
            newOpTypes = new int[opTypes.length + 1024];
            newOpValues = new int[opValues.length + 1024];
            System.arraycopy(opTypes, 0, newOpTypes, 0, opTypes.length);
            System.arraycopy(opValues, 0, newOpValues, 0, opValues.length);
            opTypes = newOpTypes;
            opValues = newOpValues;
        }
    }

    /**
     * String intern.
     *
     * @param s String value to register.
     * @return Some positive number if registered.
     */
    protected final int internString(String s) {
        String[] newTable;
        Integer obj;
        String value;

        if (s != null) {
            value = s.intern();
            // intern() makes the identity test hold for any equal input. The alternate
            // instance-namespace URN is stored under the standard XML Schema instance namespace,
            // so both spellings get the same index.
            if (value == "urn:com.belnonex.xml.xsc.XMLSchema-instance") {
                value = "http://www.w3.org/2001/XMLSchema-instance";
            }

            // Strings are deduplicated: an equal string already registered returns its existing
            // index and adds nothing.
            if ((obj = (Integer) stringIndex.get(value)) != null) {
                return obj.intValue();
            } else {
                if (stringCount >= stringTable.length) {
                    // grow the buffer if there is no space
                    newTable = new String[stringTable.length + 1024];
                    System.arraycopy(stringTable, 0, newTable, 0, stringTable.length);
                    stringTable = newTable;
                }
                stringIndex.put(stringTable[stringCount] = value, new Integer(stringCount));

                return stringCount++;
            }
        } else {
            // null always maps to index 0, the slot that reset() leaves null.
            return 0;
        }
    }

    /**
     * LocalName capture.
     *
     * @param s       String value to register.
     * @param dropEmp Specify if do not record empty string.
     * @return Some positive number if registered.
     */
    protected final int addLocalName(String s, boolean dropEmp) {
        String[] newTable;
        int ret;

        // Local names are appended without deduplication, so the same name registered twice gets
        // two indices. null returns -1. An empty name returns 0 only when dropEmp is set;
        // otherwise it gets a new slot.
        if (s != null) {
            if (dropEmp) {
                if (s.length() == 0) {
                    return 0;
                }
            }

            if (localNameCount >= localNames.length) {
                // grow the buffer if there is no space
                newTable = new String[localNames.length + 1024];
                System.arraycopy(localNames, 0, newTable, 0, localNames.length);
                localNames = newTable;
            }
            localNames[localNameCount] = s;

            return (ret = localNameCount++);
        } else {
            return -1;
        }
    }

    /**
     * Integer.
     *
     * @param n Value to register.
     * @return Index of the registered value.
     */
    protected final int addIntValue(int n) {
        int ret = -1;
        int[] newPool;

        // Primitive pools never return -1. Each call appends without deduplication and grows the
        // pool by 1024 when full.
        if (intCount >= intValues.length) {
            // grow the buffer if there is no space
            newPool = new int[intValues.length + 1024];
            System.arraycopy(intValues, 0, newPool, 0, intValues.length);
            intValues = newPool;
        }
        intValues[intCount] = n;

        return intCount++;
    }

    /**
     * Float.
     *
     * @param n Value to register.
     * @return Index of the registered value.
     */
    protected final int addFloatValue(float n) {
        int ret = -1;
        float[] newPool;

        if (floatCount >= floatValues.length) {
            // grow the buffer if there is no space
            newPool = new float[floatValues.length + 1024];
            System.arraycopy(floatValues, 0, newPool, 0, floatValues.length);
            floatValues = newPool;
        }
        floatValues[floatCount] = n;

        return floatCount++;
    }

    /**
     * Double.
     *
     * @param n Value to register.
     * @return Index of the registered value.
     */
    protected final int addDoubleValue(double n) {
        int ret = -1;
        double[] newPool;

        if (doubleCount >= doubleValues.length) {
            // grow the buffer if there is no space
            newPool = new double[doubleValues.length + 1024];
            System.arraycopy(doubleValues, 0, newPool, 0, doubleValues.length);
            doubleValues = newPool;
        }
        doubleValues[doubleCount] = n;

        return doubleCount++;
    }

    /**
     * BigDecimal.
     *
     * @param n Value to register.
     * @return Index of the registered value, or -1 if null.
     */
    protected final int addDecimalValue(BigDecimal n) {
        int ret = -1;
        BigDecimal[] newPool;

        // A null BigDecimal is not stored and yields -1. The dateTime, duration and binary pools
        // behave the same way.
        if (n != null) {
            if (decimalCount >= decimalValues.length) {
                // grow the buffer if there is no space
                newPool = new BigDecimal[decimalValues.length + 1024];
                System.arraycopy(decimalValues, 0, newPool, 0, decimalValues.length);
                decimalValues = newPool;
            }
            decimalValues[decimalCount] = n;
            ret = decimalCount++;
        }

        return ret;
    }

    /**
     * Long.
     *
     * @param n Value to register.
     * @return Index of the registered value.
     */
    protected final int addLongValue(long n) {
        int ret = -1;
        long[] newPool;

        if (longCount >= longValues.length) {
            // grow the buffer if there is no space
            newPool = new long[longValues.length + 1024];
            System.arraycopy(longValues, 0, newPool, 0, longValues.length);
            longValues = newPool;
        }
        longValues[longCount] = n;

        return longCount++;
    }

    /**
     * XSDateTime.
     *
     * @param n Value to register.
     * @return Index of the registered value, or -1 if null.
     */
    protected final int addDateTimeValue(XSDateTime n) {
        int ret = -1;
        XSDateTime[] newPool;

        if (n != null) {
            if (dateTimeCount >= dateTimeValues.length) {
                // grow the buffer if there is no space
                newPool = new XSDateTime[dateTimeValues.length + 1024];
                System.arraycopy(dateTimeValues, 0, newPool, 0,
                        dateTimeValues.length);
                dateTimeValues = newPool;
            }
            dateTimeValues[dateTimeCount] = n;
            ret = dateTimeCount++;
        }

        return ret;
    }

    /**
     * XSDuration.
     *
     * @param n Value to register.
     * @return Index of the registered value, or -1 if null.
     */
    protected final int addDurationValue(XSDuration n) {
        int ret = -1;
        XSDuration[] newPool;

        if (n != null) {
            if (durationCount >= durationValues.length) {
                // grow the buffer if there is no space
                newPool = new XSDuration[durationValues.length + 1024];
                System.arraycopy(durationValues, 0, newPool, 0,
                        durationValues.length);
                durationValues = newPool;
            }
            durationValues[durationCount] = n;
            ret = durationCount++;
        }

        return ret;
    }

    /**
     * Binary.
     *
     * @param n Value to register.
     * @return Index of the registered value, or -1 if null.
     */
    protected final int addBinaryValue(byte[] n) {
        int ret = -1;
        byte[][] newPool;

        if (n != null) {
            if (binaryCount >= binaryValues.length) {
                // grow the buffer if there is no space
                newPool = new byte[binaryValues.length + 1024][];
                System.arraycopy(binaryValues, 0, newPool, 0, binaryValues.length);
                binaryValues = newPool;
            }
            // The array is stored by reference, so later changes made by the caller show through
            // the pool.
            binaryValues[binaryCount] = n;
            ret = binaryCount++;
        }

        return ret;
    }

    /**
     * Captures a name pair.
     *
     * @param key   Name pair key value.
     * @param value Name pair value.
     * @return Index of the pair if registered, or -1.
     */
    protected final int addNamePair(String key, String value) {
        int ret = -1;
        int[] newPool;

        if (value != null) {
            // A pair needs two free slots, hence the length - 1 test. namePairCount stays even, so
            // with length 1024 a pair at 1022 still fits, and the next call at 1024 grows the pool
            // first.
            if (namePairCount >= namePairs.length - 1) {
                // grow the buffer if there is no space
                newPool = new int[namePairs.length + 1024];
                System.arraycopy(namePairs, 0, newPool, 0, namePairs.length);
                namePairs = newPool;
            }

            // intern both the key and the value
            namePairs[namePairCount] = internString(key);
            namePairs[namePairCount + 1] = internString(value);

            ret = namePairCount;
            namePairCount += 2;
        }

        return ret;
    }

    /**
     * An opcode for a string value.
     *
     * @param s String value to register.
     * @return Opcode index if registered, or -1.
     */
    protected final int appendStringOp(String s) {
        int ret = -1;
        if (s != null) {
            reserveOp();
            // Tag 0: opValues holds a stringTable index.
            opTypes[opCount] = 0;
            opValues[opCount] = internString(s);
            ret = opCount++;
        }

        return ret;
    }

    /**
     * An opcode for a local name.
     *
     * @param s String value to register.
     * @return Opcode index if registered, or -1.
     */
    protected final int appendLocalNameOp(String s) {
        int ret = -1;
        if (s != null) {
            reserveOp();
            // Tag 1: a localNames index. dropEmp is false, so every call takes a fresh slot, even
            // for "".
            opTypes[opCount] = 1;
            opValues[opCount] = addLocalName(s, false);
            ret = opCount++;
        }

        return ret;
    }

    /**
     * An opcode for a name pair.
     *
     * @param key   Name pair key value.
     * @param value Name pair value.
     * @return Opcode index if registered, or -1.
     */
    protected final int appendNamePairOp(String key, String value) {
        int ret = -1;
        if (value != null) {
            reserveOp();
            // Tag 10: opValues holds the namePairs index of the key; the value's string index is
            // at that index + 1.
            opTypes[opCount] = 10;
            opValues[opCount] = addNamePair(key, value);
            ret = opCount++;
        }

        return ret;
    }

    /**
     * An opcode for a boolean value.
     *
     * @param flag Value to register.
     * @return Opcode index.
     */
    protected final int appendBooleanOp(boolean flag) {
        reserveOp();
        opTypes[opCount] = 11;
        // Tag 11 stores the flag itself as 1 or 0, not a pool index.
        opValues[opCount] = flag ? 1 : 0;
        return opCount++;
    }

    /**
     * An opcode for a float value.
     *
     * @param n Value to register.
     * @return Opcode index.
     */
    protected final int appendFloatOp(float n) {
        reserveOp();
        // Tags 2 to 9 hold an index into the pool of the matching type: 2 float, 3 double, 4
        // decimal, 5 int, 6 long, 7 dateTime, 8 duration, 9 binary.
        opTypes[opCount] = 2;
        opValues[opCount] = addFloatValue(n);
        return opCount++;
    }

    /**
     * An opcode for a double value.
     *
     * @param n Value to register.
     * @return Opcode index.
     */
    protected final int appendDoubleOp(double n) {
        reserveOp();
        opTypes[opCount] = 3;
        opValues[opCount] = addDoubleValue(n);
        return opCount++;
    }

    /**
     * An opcode for a BigDecimal value.
     *
     * @param n Value to register.
     * @return Opcode index if registered, or -1.
     */
    protected final int appendDecimalOp(BigDecimal n) {
        int ret = -1;
        // The null check here keeps addDecimalValue's -1 out of opValues. The dateTime, duration
        // and binary ops do the same.
        if (n != null) {
            reserveOp();
            opTypes[opCount] = 4;
            opValues[opCount] = addDecimalValue(n);
            ret = opCount++;
        }
        return ret;
    }

    /**
     * An opcode for an int value.
     *
     * @param n Value to register.
     * @return Some non-negative number.
     */
    protected final int appendIntOp(int n) {
        reserveOp();
        opTypes[opCount] = 5;
        opValues[opCount] = addIntValue(n);
        return opCount++;
    }

    /**
     * An opcode for a long value.
     *
     * @param n Value to register.
     * @return Some non-negative number.
     */
    protected final int appendLongOp(long n) {
        reserveOp();
        opTypes[opCount] = 6;
        opValues[opCount] = addLongValue(n);
        return opCount++;
    }

    /**
     * An opcode for an XSDateTime value.
     *
     * @param n Value to register.
     * @return Some non-negative number, or -1 if null.
     */
    protected final int appendDateTimeOp(XSDateTime n) {
        int ret = -1;
        if (n != null) {
            reserveOp();
            opTypes[opCount] = 7;
            opValues[opCount] = addDateTimeValue(n);
            ret = opCount++;
        }
        return ret;
    }

    /**
     * An opcode for an XSDuration value.
     *
     * @param n Value to register.
     * @return Some non-negative number, or -1 if null.
     */
    protected final int appendDurationOp(XSDuration n) {
        int ret = -1;
        if (n != null) {
            reserveOp();
            opTypes[opCount] = 8;
            opValues[opCount] = addDurationValue(n);
            ret = opCount++;
        }
        return ret;
    }

    /**
     * An opcode for a binary value.
     *
     * @param n Value to register.
     * @return Some non-negative number, or -1 if null.
     */
    protected final int appendBinaryOp(byte[] n) {
        int ret = -1;
        if (n != null) {
            reserveOp();
            opTypes[opCount] = 9;
            opValues[opCount] = addBinaryValue(n);
            ret = opCount++;
        }
        return ret;
    }

    /**
     * An opcode for a reference.
     *
     * @param index A reference value.
     * @return Some non-negative number.
     */
    protected final int appendIndexOp(int index) {
        reserveOp();
        opTypes[opCount] = 12;
        // Tag 12 stores the caller's value unchanged. No pool is touched and no range check is
        // made.
        opValues[opCount] = index;
        return opCount++;
    }

    /**
     * Expanding int sequence.
     */
    public static final class IntBuffer {

        // int buffer
        private int[] data;

        // length
        private int size;

        /**
         * Default capacity is 1024. Both constructors start empty and grow by 1024 when full.
         */
        public IntBuffer() {
            data = new int[1024];
            size = 0;
        }

        /**
         * A capacity of 0 is accepted; the first add then grows the array to 1024.
         */
        public IntBuffer(int shortCapacity) {
            data = new int[shortCapacity];
            size = 0;
        }

        /**
         * Returns the length of this.
         */
        public final int length() {
            return size;
        }

        /**
         * Appends a Buffer.
         *
         * @param ib Buffer.
         */
        final void append2(IntBuffer ib) {
            int[] newData;

            if (ib != null) {
                // Grows in 1024 steps until all of ib fits; a null ib is ignored. Appending a
                // buffer to itself copies its contents once, because size is updated only after
                // the loop.
                while (size + ib.size > data.length) {
                    // grow the buffer if there is no space
                    newData = new int[data.length + 1024];
                    System.arraycopy(data, 0, newData, 0, size);
                    data = newData;
                }
                for (int i = 0; i < ib.size; i++) {
                    data[size + i] = ib.data[i];
                }
                size += ib.size;
            }
        }

        /**
         * Appends a number.
         *
         * @param n Integer data.
         */
        final IntBuffer add(int n) {
            int[] newData;

            // Returns this so calls can be chained.
            if (size == data.length) {
                // grow the buffer if there is no space
                newData = new int[data.length + 1024];
                System.arraycopy(data, 0, newData, 0, size);
                data = newData;
            }
            data[size++] = n;
            return this;
        }

        /**
         * Clears the contents of the sequence.
         */
        public final void clear() {
            // Zero-fills the whole array, not just the used part, and keeps the current capacity.
            size = 0;
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
        }

        /**
         * Returns the value at the specified position.
         *
         * @param i Position.
         * @return the value at the specified position in this sequence
         * @throws ArrayIndexOutOfBoundsException If the specified position is equal or larger than
         *                                        the length of the sequence.
         */
        public final int intAt(int i) {
            // Only the upper bound is tested here; a negative i fails on the array access itself.
            if (i >= size) {
                throw new ArrayIndexOutOfBoundsException("Position " + i
                        + " is equal or larger than " + size + ".");
            } else {
                return data[i];
            }
        }

        /**
         * Removes data from the sequence.
         *
         * @param start The begin index, inclusive.
         * @param end   The end index. exclusive.
         * @throws ArrayIndexOutOfBoundsException If the specified position is equal or larger than
         *                                        the length of the sequence.
         */
        final void removeRange(int start, int end) {
            if (start >= size) {
                throw new ArrayIndexOutOfBoundsException("Position " + start
                        + " is equal or larger than " + size + ".");
            } else {
                // end is clamped to size, and the tail from end onward slides down to start. For
                // example, size 5 with removeRange(1, 3) moves items 3 and 4 to positions 1 and 2
                // and leaves size 3.
                if (end > size) {
                    end = size;
                }
                int s, t;
                for (s = start, t = end; t < size; ) {
                    data[s++] = data[t++];
                }
                size -= end - start;
            }
        }

        /**
         * Returns the index within this sequence of the first occurrence of the specified value, or
         * -1 if the specified value is not found.
         *
         * @param n Value to find.
         * @return the index within this string of the first occurrence of the specified value, or
         * -1 if the specified value is not found.
         */
        public final int indexOf(int n) {
            // Scans only the used part, so values left past size are never matched.
            for (int i = 0; i < size; i++) {
                if (data[i] == n) {
                    return i;
                }
            }

            return -1;
        }
    }
}
