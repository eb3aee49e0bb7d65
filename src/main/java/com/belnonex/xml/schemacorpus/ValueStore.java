/*
 * Gives validators append-only, growable pools, one per value type. Each add method returns the
 * index of the stored item. A second table made of kinds and kindRefs holds typed entries: kinds
 * records a code per entry and kindRefs the index into the matching pool. For entry codes 11 and
 * 12, kindRefs holds the value itself. reset must run before anything is added, since it allocates
 * the arrays and seeds the URI and string pools. IntBuffer is a separate growable int list that
 * validators fill through feedBuffer.
 */
package com.belnonex.xml.schemacorpus;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;

abstract class ValueStore {
	/**
	 * intData starts at this size and also grows by this many slots at a time.
	 */
	private static final int INIT_INT_COUNT = 256;

	protected int[] intData;
	protected int intCount;
	
	protected int[] opcodes;
	protected int opCount;
	   
	/**
	 * addUri holds strings here once each, interned, so they can be compared by reference. Slot 0
	 * is null and slot 1 is the empty string after reset.
	 */
	protected String[] uris;
	protected int uriCount;
	   
	protected String[] strings;
	protected int stringCount;
	   
	protected int[] intValues;
	protected int intValueCount;
	   
	protected float[] floats;
	protected int floatCount;
	   
	protected double[] doubles;
	protected int doubleCount;
	   
	protected BigDecimal[] decimals;
	protected int decimalCount;
	   
	protected long[] longs;
	protected int longCount;
	   
	protected XSDateTime[] dateTimes;
	protected int dateTimeCount;
	   
	protected XSDuration[] durations;
	protected int durationCount;
	   
	protected byte[][] binaries;
	protected int binaryCount;
	   
	protected int[] qnames;
	protected int qnameCount;
		   
	/**
	 * Entry codes written by the add*Entry methods: 0 uri, 1 string, 2 float, 3 double, 4 decimal,
	 * 5 int, 6 long, 7 dateTime, 8 duration, 9 binary, 10 qname, 11 boolean, 12 small int.
	 */
	protected int[] kinds;
	protected int[] kindRefs;
	protected int kindCount;
	
	protected int reservedCount;
	protected int flagCount;
	protected int cursor;
	protected int extraCount;

	protected ValueStore() {}

	/**
	 * Calls clear first, then allocates fresh arrays of 1024 slots each, 256 for intData, and
	 * zeroes every counter.
	 */
	protected void reset() {
		clear();
		intData = new int[INIT_INT_COUNT];
		   
		   
		opcodes = new int[1024];
		uris = new String[1024];
		strings = new String[1024];
		intValues = new int[1024];
		floats=new float[1024];
		doubles=new double[1024];
		decimals=new BigDecimal[1024];
		longs=new long[1024];
		dateTimes=new XSDateTime[1024];
		durations=new XSDuration[1024];
		binaries=new byte[1024][];
		qnames=new int[1024];
		
		kinds=new int[1024];
		kindRefs=new int[1024];
	
		intCount     = 0;
		opCount      = 0;
		uriCount     = 0;
		stringCount  = 0;
		intValueCount   = 0;
		floatCount=0;
		doubleCount=0;
		decimalCount     = 0;
		longCount = 0;
		dateTimeCount    = 0;
		durationCount   = 0;
		binaryCount   = 0;
		qnameCount   = 0;
		kindCount = 0;
		reservedCount = 0;
		flagCount = 0;
		cursor = 0;
		extraCount = 0;
		   
		// The seeding means addUri(null) returns 0 without storing anything. It also means
		// addString with emptyIsZero can return 0 for "".
		uris[uriCount++] = null;
		uris[uriCount++] = "";
		strings[stringCount++] = "";
	}

	protected void clear() {
		opcodes = null;
		uris = null;
		strings = null;
		intValues = null;
		floats=null;
		doubles=null;
		decimals=null;
		longs=null;
		dateTimes=null;
		durations=null;
		binaries=null;
		qnames=null;
		
		kinds=null;
		kindRefs=null;
	}
	
	/**
	 * Grows by a fixed 256 slots per pass until count more ints fit. With a length of 256,
	 * intCount 250 and count 300, it loops twice to reach 768.
	 */
	protected final void ensureIntCapacity(int count) {
		while(intCount+count>intData.length) {
			int[] newData=new int[intData.length+INIT_INT_COUNT];
			System.arraycopy(intData, 0, newData, 0,intData.length);
			intData=newData;
			
		}
	}
	
	/**
	 * Doubles the capacity until it fits and copies only the used opCount slots. With a length of
	 * 1024, opCount 1000 and count 100, the new size is 2048.
	 */
	protected final void ensureOpCapacity(int count) {
		int required;
		if ((required=opCount+count)>opcodes.length) {
			int newSize=opcodes.length;
			do {
				newSize=newSize<<1;
			} while (newSize<required);
			int[] newData=new int[newSize];
			System.arraycopy(opcodes, 0, newData, 0,opCount);
			opcodes=newData;
		}
	}

	/**
	 * Unlike ensureOpCapacity, this grows to exactly the required size, so a later append will
	 * grow the array again.
	 */
	protected final void reserveOps(int count) {
		int required;
		if ((required=opCount+count)>opcodes.length) {
			int[] newData=new int[required];
			System.arraycopy(opcodes, 0, newData, 0,opCount);
			opcodes=newData;
		}
	}
	
	/**
	 * Writes a two-slot header and reserves columns more slots. With opCount 10 and columns 3,
	 * opcodes[10]=9 and opcodes[11]=5, opCount becomes 15, and the caller gets 12, the first
	 * column slot.
	 */
	protected final int addOpBlock(int columns) {
		int frame = columns + 2;
		
		ensureOpCapacity(frame);
		int index = opCount;
		// [blockType, frameSize, ...]
		opcodes[index] = 9;
		opcodes[index + 1] = frame;
		
		opCount += frame;

		return index + 2;
	}

	protected final void reserveKind() {
		ensureKindCapacity(1);
	}
	
	/**
	 * Both parallel arrays grow by 1024 together, so kinds and kindRefs keep the same length.
	 */
	protected final void ensureKindCapacity(int count) {
		while(kindCount+count>kindRefs.length) {
			int[] newKinds=new int[kinds.length+1024];
			int[] newKindRefs=new int[kindRefs.length+1024];
			System.arraycopy(kinds, 0, newKinds, 0, kinds.length);
			System.arraycopy(kindRefs, 0, newKindRefs, 0, kindRefs.length);
			kinds=newKinds;
			kindRefs=newKindRefs;
			
		}
	}
	
	/**
	 * Returns an existing index if the URI is already stored. Otherwise it appends the URI and
	 * grows the pool by 1024 when full.
	 */
	protected final int addUri(String value) {
		String interned;
		int index = 0;
		if (value != null) {
			interned = value.intern();
			
			// the internal alias is stored as the standard schema-instance namespace
			if (interned=="urn:com.belnonex.xml.xsc.XMLSchema-instance") interned="http://www.w3.org/2001/XMLSchema-instance";
			
			// The linear scan compares by reference, which works because every stored value went
			// through intern.
			for (int i = 0; i < uriCount; i++) {
				if (uris[i] == interned) {
					return i;
				}
			}
			if (uriCount >= uris.length) {
				String[] newUris = new String[uris.length + 1024];
				System.arraycopy(uris, 0, newUris, 0, uris.length);
				uris = newUris;
			}
			uris[uriCount] = interned;
			index = uriCount++;
		}
		return index;
	}

	/**
	 * Each call appends a new slot even for repeated strings, unlike addUri. A null value returns
	 * -1.
	 */
	protected final int addString(String value,boolean emptyIsZero) {
		int index = -1;

		if (value != null) {
			
			if (emptyIsZero && value.length()==0) return 0;
			
			if (stringCount >= strings.length) {
				String[] newStrings = new String[strings.length + 1024];
				System.arraycopy(strings, 0, newStrings, 0, strings.length);
				strings = newStrings;
			}
			strings[stringCount] = value;
			index = stringCount++;
		}
		return index;
	}

	/**
	 * addIntValue, addFloat, addDouble and addLong always append and never return -1. The index
	 * local is not used.
	 */
	protected final int addIntValue(int value) {
		int index = -1;

		if (intValueCount >= intValues.length) {
			int[] newInts = new int[intValues.length + 1024];
			System.arraycopy(intValues, 0, newInts, 0, intValues.length);
			intValues = newInts;
		}
		intValues[intValueCount] = value;
		return intValueCount++;
	}


	protected final int addFloat(float value) {
		int index = -1;
	
		if (floatCount >= floats.length) {
			float[] newFloats = new float[floats.length + 1024];
			System.arraycopy(floats, 0, newFloats, 0, floats.length);
			floats = newFloats;
		}
		floats[floatCount] = value;
		return floatCount++;
	}

	protected final int addDouble(double value) {
		int index = -1;
	
		if (doubleCount >= doubles.length) {
			double[] newDoubles = new double[doubles.length + 1024];
			System.arraycopy(doubles, 0, newDoubles, 0, doubles.length);
			doubles = newDoubles;
		}
		doubles[doubleCount] = value;
		return doubleCount++;
	}

	/**
	 * addDecimal, addDateTime, addDuration and addBinary store the reference as given. A null
	 * value returns -1.
	 */
	protected final int addDecimal(BigDecimal value) {
		int index = -1;

		if (value != null){
	
			if (decimalCount >= decimals.length) {
				BigDecimal[] newDecimals = new BigDecimal[decimals.length + 1024];
				System.arraycopy(decimals, 0, newDecimals, 0, decimals.length);
				decimals = newDecimals;
			}
			decimals[decimalCount] = value;
			index = decimalCount++;
		}
		return index;
	}

	protected final int addLong(long value) {
		int index = -1;
	
		if (longCount >= longs.length) {
			long[] newLongs = new long[longs.length + 1024];
			System.arraycopy(longs, 0, newLongs, 0, longs.length);
			longs = newLongs;
		}
		longs[longCount] = value;
		return longCount++;
	}

	protected final int addDateTime(XSDateTime value) {
		int index = -1;

		if (value != null) {
	
			if (dateTimeCount >= dateTimes.length) {
				XSDateTime[] newDateTimes = new XSDateTime[dateTimes.length + 1024];
				System.arraycopy(dateTimes, 0, newDateTimes, 0, dateTimes.length);
				dateTimes = newDateTimes;
			}
			dateTimes[dateTimeCount] = value;
			index = dateTimeCount++;
		}
		return index;
	}

	protected final int addDuration(XSDuration value) {
		int index = -1;

		if (value != null) {
	
			if (durationCount >= durations.length) {
				XSDuration[] newDurations = new XSDuration[durations.length + 1024];
				System.arraycopy(durations, 0, newDurations, 0, durations.length);
				durations = newDurations;
			}
			durations[durationCount] = value;
			index = durationCount++;
		}
		return index;
	}

	protected final int addBinary(byte[] value) {
		int index = -1;

		if (value != null) {
	
			if (binaryCount >= binaries.length) {
				byte[][] newBinaries = new byte[binaries.length + 1024][];
				System.arraycopy(binaries, 0, newBinaries, 0, binaries.length);
				binaries = newBinaries;
			}
			binaries[binaryCount] = value;
			index = binaryCount++;
		}
		return index;
	}

	/**
	 * Stores two uris-pool indexes side by side, local first, and returns the index of the local
	 * slot. A null namespace stores nothing and returns -1. A null local is stored as uris index
	 * 0.
	 */
	protected final int addQName(String local,String namespace) {
		int index = -1;

		if (namespace != null) {
	
			// The -1 keeps room for both slots. With a length of 1024, a count of 1022 still fits,
			// while 1023 triggers growth.
			if (qnameCount >= qnames.length -1) {
				int[] newQnames = new int[qnames.length + 1024];
				System.arraycopy(qnames, 0, newQnames, 0, qnames.length);
				qnames = newQnames;
			}
			
			qnames[qnameCount]=addUri(local);
			qnames[qnameCount+1]=addUri(namespace);
			index = qnameCount;
			
			qnameCount+=2;
		}
		return index;
	}

	/**
	 * Entry methods for nullable values return -1 for null and add no entry.
	 */
	protected final int addUriEntry(String value) {
		int index = -1;

		if (value != null) {
			reserveKind();
			kinds[kindCount]=0;
			kindRefs[kindCount]=addUri(value);
			
			index = kindCount++;
		}
		return index;
	}

	protected final int addStringEntry(String value) {
		int index = -1;

		if (value != null) {
			reserveKind();
			kinds[kindCount]=1;
			kindRefs[kindCount]=addString(value,false);
			
			index = kindCount++;
		}
		return index;
	}

	
	/**
	 * The kindRefs slot holds 1 or 0 directly, not a pool index.
	 */
	protected final int addBooleanEntry(boolean value) {
		reserveKind();
		kinds[kindCount]=11;
		kindRefs[kindCount]=value?1:0;
		return kindCount++;
	}

	
	protected final int addFloatEntry(float value) {
		int index = -1;
		reserveKind();
		kinds[kindCount]=2;
		kindRefs[kindCount]=addFloat(value);
		return kindCount++;
	}

	protected final int addDoubleEntry(double value) {
		int index = -1;
		reserveKind();
		kinds[kindCount]=3;
		kindRefs[kindCount]=addDouble(value);
		return kindCount++;
	}

	protected final int addDecimalEntry(BigDecimal value) {
		int index = -1;

		if (value != null) {
			reserveKind();
			kinds[kindCount]=4;
			kindRefs[kindCount]=addDecimal(value);
			
			index = kindCount++;
		}
		return index;
	}

	protected final int addIntEntry(int value) {
		int index = -1;
		reserveKind();
		kinds[kindCount]=5;
		kindRefs[kindCount]=addIntValue(value);
		
		return kindCount++;
	}

	protected final int addLongEntry(long value) {
		int index = -1;
		reserveKind();
		kinds[kindCount]=6;
		kindRefs[kindCount]=addLong(value);
		
		return kindCount++;
	}

	protected final int addDateTimeEntry(XSDateTime value) {
		int index = -1;

		if (value != null) {
			reserveKind();
			kinds[kindCount]=7;
			kindRefs[kindCount]=addDateTime(value);
			
			index = kindCount++;
		}
		return index;
	}

	protected final int addDurationEntry(XSDuration value) {
		int index = -1;

		if (value != null) {
			reserveKind();
			kinds[kindCount]=8;
			kindRefs[kindCount]=addDuration(value);
			
			index = kindCount++;
		}
		return index;
	}

	protected final int addBinaryEntry(byte[] value) {
		int index = -1;

		if (value != null) {
			reserveKind();
			kinds[kindCount]=9;
			kindRefs[kindCount]=addBinary(value);
			
			index = kindCount++;
		}
		return index;
	}

	protected final int addQNameEntry(String local,String namespace) {
		int index = -1;

		if (namespace != null) {
			reserveKind();
			kinds[kindCount]=10;
			kindRefs[kindCount]=addQName(local,namespace);
			
			index = kindCount++;
		}
		return index;
	}

	/**
	 * The value is kept in kindRefs directly, with no pool behind it.
	 */
	protected final int addSmallIntEntry(int value) {
		int index = -1;
		
		reserveKind();
		kinds[kindCount]=12;
		kindRefs[kindCount]=value;
		return kindCount++;
	}


	/**
	 * A growable list of ints whose valid contents are the first ptr slots.
	 */
	public static final class IntBuffer {
		private int[] buff;
		private int ptr;

		public IntBuffer() {
			buff = new int[1024];
			ptr = 0;
		}

		public IntBuffer(int length) {
			buff = new int[length];
			ptr = 0;
		}

		public final int length() {
			return ptr;
		}

		/**
		 * A null argument is ignored. Otherwise the buffer grows in 1024-slot steps until both
		 * lengths fit, and then the other buffer's used slots are appended in order.
		 */
		final void appendAll(IntBuffer another) {
			if (another == null)
				return;

			while (ptr + another.ptr > buff.length) {
				int[] newBuff = new int[buff.length + 1024];
				System.arraycopy(buff, 0, newBuff, 0, ptr);
				buff = newBuff;
			}
			for (int i = 0; i < another.ptr; i++)
				buff[ptr + i] = another.buff[i];

			ptr += another.ptr;
		}

		/**
		 * Grows by 1024 slots only when full and returns this so calls can be chained.
		 */
		final IntBuffer append2(int value) {
			if (ptr == buff.length) {
				int[] newBuff = new int[buff.length + 1024];
				System.arraycopy(buff, 0, newBuff, 0, ptr);
				buff = newBuff;
			}
			buff[ptr] = value;
			ptr++;
			return this;
		}

		/**
		 * Zeroes the whole backing array, not just the used part, and keeps its current capacity.
		 */
		public final void clear() {
			ptr = 0;
			for (int i = 0; i < buff.length; i++)
				buff[i] = 0;
		}

		/**
		 * Rejects an index at or past ptr even if the backing array is longer. A negative index
		 * fails on the array access itself.
		 */
		public final int intAt(int index) {
			if (index >= ptr)
				throw new ArrayIndexOutOfBoundsException("Position " + index
						+ " is equal or larger than " + ptr + ".");
			return buff[index];
		}

		/**
		 * Shifts the tail left over the removed range. With ptr 6, removeRange(2,4) copies slots 4
		 * and 5 into 2 and 3 and sets ptr to 4. A toIndex past ptr is clamped to ptr.
		 */
		final void removeRange(int fromIndex,int toIndex) {
			if (fromIndex>=ptr)
				throw new ArrayIndexOutOfBoundsException("Position " + fromIndex
						+ " is equal or larger than " + ptr + ".");
			
			if (toIndex>ptr) toIndex=ptr;
	
			int j=fromIndex;
			for (int i=toIndex;i<ptr;i++) {
				buff[j++]=buff[i];
			}
			ptr-=(toIndex-fromIndex);
		}
		
		/**
		 * Returns the first matching position, or -1 when the value is absent from the used part.
		 */
		public final int indexOf(int oid) {
			for (int i = 0; i < ptr; i++) {
				if (buff[i] == oid)
					return i;
			}
			return -1;
		}
	}
}
