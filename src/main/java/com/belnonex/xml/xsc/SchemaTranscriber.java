/*
 * Merges SchemaCorpus instances into one growing set of flat tables and hands the result back
 * through toSchemaCorpus. Each append first copies the source's names and value tables onto the
 * ends of this structure's tables, recording where each block starts in the *_BASE fields and how
 * names were re-interned in m_namePositions. It then copies every source node to the same relative
 * offset past ND_BASE, so the node layout is preserved. While copying, each stored index is
 * shifted by the base of the table it points into. Lookups for unresolved global elements,
 * attributes and base types only search schemas that were present before the current append.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * A utility for deep-copying a SchemaCorpus.
 */
public class SchemaTranscriber extends SchemaStruct {

	//-------------------------------------------------------------
	// Base values of position for values and nodes
	//-------------------------------------------------------------
	private int
		ND_BASE, STRINGS_BASE, INTS_BASE, FLOATS_BASE, DOUBLES_BASE, DECIMALS_BASE,
		LONGS_BASE, DATETIMES_BASE, DURATIONS_BASE, BINARIES_BASE, QNAMES_BASE,
		VARIANTS_BASE;

	/**
	 * Maps a source name index to the index internName returned for the same string here; used by
	 * translateName.
	 */
	private int[] m_namePositions;
	/**
	 * Schema count from m_schemas[0] taken at reset; it bounds the cross-schema lookups so schemas
	 * added by the current append are never searched.
	 */
	private int m_initialSchemaCount;
	/**
	 * Next serial handed to a transcribed schema node, so serials continue on from the schemas
	 * already held.
	 */
	private int m_nextSchemaSerial;
	private boolean m_fragmentSupport;


	//-------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------
	public SchemaTranscriber() {
		// Zero opaque entries, so only the empty schema table with its counter slot is set up.
		this(0);
	}

	/**
	 * Builds an empty structure whose m_schemas slot 0 holds the schema count, so real schema
	 * positions start at index 1.
	 */
	SchemaTranscriber(int opaqueCount) {
		// Calls the superclass version directly; the override below reads m_schemas[0], which is
		// only set after this call.
		super.reset();
		ensureSchemas(1);
		m_schemas[0] = 0;
		m_n_schemas++;
		// Appends opaqueCount entries to each value table, each a zero, empty or default value,
		// and interns one name per round.
		if (opaqueCount > 0) {
			allocOpaque(opaqueCount);
			for (int i = 0; i < opaqueCount; i++) {
				String pl = new Date().toString();
				// Each round's name is the time string twice, joined by underscores and ending in
				// the round index, so names differ at least by that index.
				String vl = new StringBuffer().append(pl).append("_").append(pl).append('_').append(i).toString();
				internName(vl);
				addStringValue("", false);
				addIntValue(0);
				addFloatValue((float) 0.0);
				addDoubleValue(0.0);
				addDecimalValue(BigDecimal.valueOf(0L));
				addLongValue(0L);
				addDateTimeValue(new XSDateTime());
				addDurationValue(new XSDuration());
				addBinaryValue(new byte[0]);
				addQNameValue(vl, vl);
				addVariantIntValue(0);
			}
		}
		m_fragmentSupport = false;
	}

	/**
	 * Takes over the tables of a fresh SchemaCorpus built from the given one, then derives every
	 * count from the array lengths.
	 */
	public SchemaTranscriber(SchemaCorpus corpus) {
		SchemaCorpus od = new SchemaCorpus(corpus);
		m_schemas = od.m_schemas;
		m_nodes = od.m_nodes;
		m_names = od.m_names;
		m_strings = od.m_strings;
		m_ints = od.m_ints;
		m_floats = od.m_floats;
		m_doubles = od.m_doubles;
		m_decimals = od.m_decimals;
		m_longs = od.m_longs;
		m_datetimes = od.m_datetimes;
		m_durations = od.m_durations;
		m_binaries = od.m_binaries;
		m_qnames = od.m_qnames;
		m_variantTypes = od.m_variantTypes;
		m_variants = od.m_variants;

		// Counts equal array lengths, which assumes the copied corpus arrays are exactly sized
		// with no spare capacity.
		m_n_schemas = m_schemas.length;
		m_n_nodes = m_nodes.length;
		m_n_names = m_names.length;
		m_n_strings = m_strings.length;
		m_n_ints = m_ints.length;
		m_n_floats = m_floats.length;
		m_n_doubles = m_doubles.length;
		m_n_decimals = m_decimals.length;
		m_n_longs = m_longs.length;
		m_n_datetimes = m_datetimes.length;
		m_n_durations = m_durations.length;
		m_n_binaries = m_binaries.length;
		m_n_qnames = m_qnames.length;
		m_n_variants = m_variants.length;

		m_n_elems  = od.m_n_elems;
		m_n_attrs  = od.m_n_attrs;
		m_n_types  = od.m_n_types;
		m_n_groups = od.m_n_groups;

		m_fragmentSupport = od.m_fragmentSupport;
		// Rebuilds the name lookup that internName relies on; index 0 is skipped, matching
		// translateName's treatment of 0 as no name.
		m_nameToIndexMap = new HashMap<>(m_names.length);
		int ncCounts = m_names.length;
		for (int i = 1; i < ncCounts; i++)
			m_nameToIndexMap.put(m_names[i], new Integer(i));
	}

	//-------------------------------------------------------------
	// Functions for init & transcribe
	//-------------------------------------------------------------
	protected void reset() {
		// Bases are cleared so a stale offset from a previous append cannot be used; append sets
		// each one before it is read.
		ND_BASE = STRINGS_BASE = INTS_BASE = FLOATS_BASE = DOUBLES_BASE
		= DECIMALS_BASE = LONGS_BASE = DATETIMES_BASE = DURATIONS_BASE = BINARIES_BASE
		= QNAMES_BASE = VARIANTS_BASE = -1;
		m_namePositions = null;
		// Slot 0 of m_schemas is the schema count, not a schema position.
		m_initialSchemaCount = m_schemas[0];
		m_nextSchemaSerial   = m_initialSchemaCount;
	}

	/**
	 * Appends must run in this order: values first, so every *_BASE and m_namePositions are ready;
	 * then node space is reserved; then nodes are transcribed.
	 */
	public synchronized SchemaTranscriber append(SchemaCorpus corpus) {
		reset();
		appendValues(corpus);

		//------------------------------------------
		// allocation & copy values
		//------------------------------------------
		//--- Nodes
		ND_BASE = m_n_nodes;
		// Reserves all source node slots at once so transcribeX can write any offset, including
		// forward references, before its own turn.
		ensureNodesExact(corpus.m_nodes.length - 0);
		// Advancing m_n_nodes here marks the whole block as used, since the loop writes by offset
		// rather than appending.
		m_n_nodes += (corpus.m_nodes.length - 0);

		m_n_elems  += corpus.m_n_elems;
		m_n_attrs  += corpus.m_n_attrs;
		m_n_types  += corpus.m_n_types;
		m_n_groups += corpus.m_n_groups;

		// Walks the source node array one node at a time by its size; each node lands at ND_BASE
		// plus its source offset. Example: with 100 nodes held, a source node at 8 pointing at
		// node 20 becomes node 108 pointing at 120.
		for (int ix = 0, n = corpus.m_nodes.length; ix < n; ) {
			int sz = SchemaCorpus._getNodeSize(ix, corpus.m_nodes);
			transcribeNode(corpus, ix);
			ix += sz;
		}
		// Fragment support becomes true once any appended corpus has it and never goes back to
		// false.
		m_fragmentSupport |= corpus.m_fragmentSupport;
		return this;
	}

	/**
	 * Passes the arrays with their live counts; the arrays may be longer than the counts because
	 * the ensure methods grow them ahead of use.
	 */
	public synchronized SchemaCorpus toSchemaCorpus() {
		return new SchemaCorpus(m_schemas, m_n_schemas, m_nodes, m_n_nodes,
						 m_names, m_n_names,
						 m_strings, m_n_strings,
						 m_ints, m_n_ints,
						 m_floats, m_n_floats,
						 m_doubles, m_n_doubles,
						 m_decimals, m_n_decimals,
						 m_longs, m_n_longs,
						 m_datetimes, m_n_datetimes,
						 m_durations, m_n_durations,
						 m_binaries, m_n_binaries,
						 m_qnames, m_n_qnames,
						 m_variantTypes, m_variants, m_n_variants,
						 m_n_elems, m_n_attrs, m_n_types, m_n_groups,
						 m_fragmentSupport, true);
	}


	/**
	 * Copies each value table onto the end of this structure's matching table, noting its start in
	 * the *_BASE field that the translate methods add to source indices.
	 */
	private void appendValues(SchemaCorpus corpus) {
		// names
		m_namePositions = new int[corpus.m_names.length];
		// Every source name, including index 0, gets an entry, so m_namePositions has the same
		// length as the source name table.
		for (int i = 0, n = corpus.m_names.length; i < n; i++) {
			m_namePositions[i] = internName(corpus.m_names[i]);
		}
		// strings
		STRINGS_BASE = m_n_strings;
		// Strings, ints, floats, doubles, decimals, longs, datetimes, durations and binaries are
		// appended in source order, so source index k lands at base + k.
		for (int i = 0, n = corpus.m_strings.length; i < n; i++)
			addStringValue(corpus.m_strings[i], false);
		// int
		INTS_BASE = m_n_ints;
		for (int i = 0, n = corpus.m_ints.length; i < n; i++)
			addIntValue(corpus.m_ints[i]);
		// floats
		FLOATS_BASE = m_n_floats;
		for (int i = 0, n = corpus.m_floats.length; i < n; i++)
			addFloatValue(corpus.m_floats[i]);
		// doubles
		DOUBLES_BASE = m_n_doubles;
		for (int i = 0, n = corpus.m_doubles.length; i < n; i++)
			addDoubleValue(corpus.m_doubles[i]);
		// BigDecimals
		DECIMALS_BASE = m_n_decimals;
		for (int i = 0, n = corpus.m_decimals.length; i < n; i++)
			addDecimalValue(corpus.m_decimals[i]);
		// longs
		LONGS_BASE = m_n_longs;
		for (int i = 0, n = corpus.m_longs.length; i < n; i++)
			addLongValue(corpus.m_longs[i]);
		// datetimes
		DATETIMES_BASE = m_n_datetimes;
		for (int i = 0, n = corpus.m_datetimes.length; i < n; i++)
			addDateTimeValue(corpus.m_datetimes[i]);
		// durations
		DURATIONS_BASE = m_n_durations;
		for (int i = 0, n = corpus.m_durations.length; i < n; i++)
			addDurationValue(corpus.m_durations[i]);
		// binaries
		BINARIES_BASE = m_n_binaries;
		for (int i = 0, n = corpus.m_binaries.length; i < n; i++)
			addBinaryValue(corpus.m_binaries[i]);
		// QNames
		QNAMES_BASE = m_n_qnames;
		// QName entries are pairs of source name indices; they are resolved to strings and
		// re-added, since those indices mean nothing in this structure's name table.
		for (int i = 0, n = corpus.m_qnames.length; i < n; i+=2) {
			addQNameValue(corpus.m_names[corpus.m_qnames[i]], corpus.m_names[corpus.m_qnames[i + 1]]);
		}
		// variants
		VARIANTS_BASE = m_n_variants;
		// Room is made before arraycopy because it writes straight into m_variantTypes at
		// VARIANTS_BASE.
		ensureVariants(corpus.m_variantTypes.length);
		System.arraycopy(corpus.m_variantTypes, 0, m_variantTypes, VARIANTS_BASE, corpus.m_variantTypes.length);
		// Each variant's payload index is moved into this structure's index space according to its
		// type code; -1 stays -1 as no payload.
		for (int i = 0, n = corpus.m_variantTypes.length; i < n; i++) {
			int org = corpus.m_variants[i];
			int nVid = -1;
			// shift the variant's payload index by the base of its value table
			if (org != -1) {
				switch(m_variantTypes[VARIANTS_BASE + i]) {
					case 0:
						// Name payloads are re-interned by string rather than offset, because
						// names are merged, not appended as a block.
						nVid = internName(corpus.m_names[org]);
						break;
					case 1:
						nVid = STRINGS_BASE   + org;  break;
					case 2:
						nVid = FLOATS_BASE    + org;     break;
					case 3:
						nVid = DOUBLES_BASE   + org;    break;
					case 4:
						nVid = DECIMALS_BASE  + org;   break;
					case 5:
						nVid = INTS_BASE      + org;       break;
					case 6:
						nVid = LONGS_BASE     + org;      break;
					case 7:
						nVid = DATETIMES_BASE + org; break;
					case 8:
						nVid = DURATIONS_BASE + org; break;
					case 9:
						nVid = BINARIES_BASE  + org;   break;
					case 10:
						nVid = QNAMES_BASE    + org;     break;
					case 11:
						// Type 11 payloads are kept as they are, without a base added.
						nVid = org;      break;
					case 12:
						// m_n_nodes still equals the value append is about to give ND_BASE,
						// because no nodes are added between appendValues and that assignment.
						nVid = m_n_nodes      + org; break;	// ND_BASE is set only after appendValues
					default:
						break;
				}
			}
			// Written at VARIANTS_BASE + i, in step with the type copied above, and the count is
			// raised once per entry.
			m_variants[VARIANTS_BASE + i] = nVid;
			m_n_variants++;
		}
	}

	/**
	 * Node type codes choose the transcriber; a code not listed leaves the reserved slots as they
	 * were.
	 */
	private void transcribeNode(SchemaCorpus corpus, int node) {
		switch(corpus.getNodeType(node)) {
			case 1 :    // schema
				transcribeSchema(corpus, node);             break;
			case 513 :  // element
				transcribeElem(corpus, node);               break;
			case 514 :  // attribute
				transcribeAttr(corpus, node);               break;
			case 2 :    // namespace
				transcribeNamespace(corpus, node);          break;
			case 257 :  // simple type
				transcribeSimpleType(corpus, node);         break;
			case 258 :  // complex type
				transcribeComplexType(corpus, node);        break;
			case 3 :    // particle
				transcribeParticle(corpus, node);           break;
			case 4 :    // group
				transcribeGroup(corpus, node);              break;
			case 5 :    // wildcard
				transcribeWildcard(corpus, node);           break;
			case 6 :    // attribute use
				transcribeAttrUse(corpus, node);            break;
			case 7 :    // native type
				transcribeNativeType(corpus, node);         break;
			case 1025 : // role type
				transcribeRoleType(corpus, node);           break;
			case 1026 : // arcrole type
				transcribeArcroleType(corpus, node);        break;
			case 9 :    // opaque
				transcribeOpaque(corpus, node);             break;
			default:
				break;
		}
	}

	/**
	 * Schema nodes get a new serial, and their element, attribute, type and attribute-use
	 * references are shifted by ND_BASE.
	 */
	private void transcribeSchema(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 1;	// nodeType
		m_nodes[nNd + 1] = m_nextSchemaSerial++;      // serial
		int elemCount    = corpus.m_nodes[node + 4];    // elemCount
		int attrCount    = corpus.m_nodes[node + 5];    // attrCount
		int typeCount    = corpus.m_nodes[node + 6];    // typeCount
		int attrUseCount = corpus.m_nodes[node + 7]; // attrUseCount
		//-----
		m_nodes[nNd + 2] = translateName(corpus.m_nodes[node + 2]); // SCHEMANAME
		m_nodes[nNd + 3] = corpus.m_nodes[node + 3];
		m_nodes[nNd + 4] = elemCount;  // elemCount
		m_nodes[nNd + 5] = attrCount;  // attrCount
		m_nodes[nNd + 6] = typeCount;  // typeCount
		m_nodes[nNd + 7] = attrUseCount; // attrUseCount
		//----
		for (int k = 0; k < elemCount + attrCount + typeCount + attrUseCount; k++ ) {
			m_nodes[nNd + 8 + k] = translateNode(corpus.m_nodes[node + 8 + k]); // nds
		}
		//-----
		ensureSchemas(1);
		m_schemas[m_n_schemas++] = nNd;
		m_schemas[0]++;
	}

	/**
	 * Element slots are copied one by one; slots 4, 5, 8, 10, 12, 16, 18 and 23 to 25 are copied
	 * as they are, while name, node, variant and string slots are shifted to this structure's
	 * indices.
	 */
	private void transcribeElem(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd]      = 513; // nodeType
		int localName;
		m_nodes[nNd + 1]  = localName = translateName(corpus.m_nodes[node + 1]);     // name
		int nsPrefix;
		m_nodes[nNd + 2]  = nsPrefix = translateName(corpus.m_nodes[node + 2]); // nsPrefix
		m_nodes[nNd + 10] = corpus.m_nodes[node + 10];
		m_nodes[nNd + 3]  = translateNode(corpus.m_nodes[node + 3]);     // typeName
		m_nodes[nNd + 4]  = corpus.m_nodes[node + 4];
		m_nodes[nNd + 11] = translateName(corpus.m_nodes[node + 11]);
		m_nodes[nNd + 12] = corpus.m_nodes[node + 12];
		m_nodes[nNd + 13] = translateVariant(corpus.m_nodes[node + 13]);
		m_nodes[nNd + 14] = translateName(corpus.m_nodes[node + 14]);
		m_nodes[nNd + 5]  = corpus.m_nodes[node + 5];
		m_nodes[nNd + 15] = translateNode(corpus.m_nodes[node + 15]);
		m_nodes[nNd + 16] = corpus.m_nodes[node + 16];
		m_nodes[nNd + 17] = translateNode(corpus.m_nodes[node + 17]);
		m_nodes[nNd + 7]  = translateNode(corpus.m_nodes[node + 7]);     // nsItem
		m_nodes[nNd + 8]  = corpus.m_nodes[node + 8];
		m_nodes[nNd + 9]  = translateString(corpus.m_nodes[node + 9]);
		// node list referenced by slot 17, its length in slot 16
		int srcList = corpus.m_nodes[node + 17];
		int dstList = m_nodes[nNd + 17];
		int listCount = m_nodes[nNd + 16];
		for (int k = 0; k < listCount; k++) {
			m_nodes[dstList + k] = translateNode(corpus.m_nodes[srcList + k]);
		}
		m_nodes[nNd + 18] = corpus.m_nodes[node + 18];
		m_nodes[nNd + 19] = translateNode(corpus.m_nodes[node + 19]);
		m_nodes[nNd + 20] = translateNode(corpus.m_nodes[node + 20]);
		m_nodes[nNd + 21] = translateNode(corpus.m_nodes[node + 21]);
		m_nodes[nNd + 22] = translateNode(corpus.m_nodes[node + 22]);
		m_nodes[nNd + 23] = corpus.m_nodes[node + 23];
		m_nodes[nNd + 24] = corpus.m_nodes[node + 24];
		m_nodes[nNd + 25] = corpus.m_nodes[node + 25];
		m_nodes[nNd + 26] = translateNode(corpus.m_nodes[node + 26]);
		m_nodes[nNd + 27] = translateNode(corpus.m_nodes[node + 27]);
		// A global element with no namespace item is matched by prefix and local name against
		// earlier schemas, stepping i from m_initialSchemaCount - 1 down to 0; the first hit is
		// kept.
		if(corpus.isGlobalElement(node) && m_nodes[nNd + 7] == -1) {
			for (int i = m_initialSchemaCount - 1; i >= 0; i--) {
				int ix_nsItem = SchemaCorpus.
								_getElemOfSchema(SchemaCorpus._getSchema(i, m_schemas),
								m_names[nsPrefix],
								m_names[localName],
							 	m_nodes, m_names);
				if (ix_nsItem != -1) {
					m_nodes[nNd + 7] = ix_nsItem; // nsItem
					break;
				}
			}
		}
		// XBRL elements carry two more slots, 28 as a name and 29 copied as it is, beyond the
		// common element layout.
		if(corpus.isXBRLElement(node)) {
			m_nodes[nNd + 28 + 0]  = translateName(corpus.m_nodes[node + 28 + 0]);
			m_nodes[nNd + 28 + 1]  = corpus.m_nodes[node + 28 + 1];
		}
	}

	/**
	 * Same pattern as transcribeElem on the shorter attribute layout: shifted references, kept
	 * flag slots, and the same nsItem lookup for global attributes.
	 */
	private void transcribeAttr(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 514;       // nodeType
		int localName;
		m_nodes[nNd + 1]  = localName = translateName(corpus.m_nodes[node + 1]);     // name
		int nsPrefix;
		m_nodes[nNd + 2]  = nsPrefix = translateName(corpus.m_nodes[node + 2]);  // nsPrefix
		m_nodes[nNd + 3]  = translateNode(corpus.m_nodes[node + 3]);     // typeName
		m_nodes[nNd + 4]  = corpus.m_nodes[node + 4];
		m_nodes[nNd + 10] = corpus.m_nodes[node + 10];
		m_nodes[nNd + 11] = translateVariant(corpus.m_nodes[node + 11]);
		m_nodes[nNd + 12] = translateName(corpus.m_nodes[node + 12]);
		m_nodes[nNd + 5]  = corpus.m_nodes[node + 5];
		m_nodes[nNd + 7]  = translateNode(corpus.m_nodes[node + 7]);     // nsItem
		m_nodes[nNd + 8]  = corpus.m_nodes[node + 8];
		m_nodes[nNd + 9]  = translateString(corpus.m_nodes[node + 9]);
		if(corpus.isGlobalAttribute(node) && m_nodes[nNd + 7] == -1) {
			for (int i = m_initialSchemaCount - 1; i >= 0; i--) {
				int ix_nsItem = SchemaCorpus.
								_getAttrOfSchema(SchemaCorpus._getSchema(i, m_schemas),
												 m_names[nsPrefix],
												 m_names[localName],
											 	 m_nodes, m_names);
				if (ix_nsItem != -1) {
					m_nodes[nNd + 7] = ix_nsItem; // nsItem
					break;
				}
			}
		}
	}

	/**
	 * Unlike schema nodes, the namespace serial in slot 2 is copied as it is.
	 */
	private void transcribeNamespace(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd]    = 2;                  // nodeType
		int elemCount    = corpus.m_nodes[node + 3];    // elemCount
		int attrCount    = corpus.m_nodes[node + 4];    // attrCount
		int typeCount    = corpus.m_nodes[node + 5];    // typeCount
		int particleCount = corpus.m_nodes[node + 6]; // particleCount
		int groupCount   = corpus.m_nodes[node + 7];   // groupCount
		int elemFgCount = corpus.m_nodes[node + 8]; // elemFgCount
		//-----
		m_nodes[nNd + 1] = translateName(corpus.m_nodes[node + 1]); // nsPrefix
		m_nodes[nNd + 2] = corpus.m_nodes[node + 2];     // serial
		m_nodes[nNd + 3] = elemCount;  // elemCount
		m_nodes[nNd + 4] = attrCount;  // attrCount
		m_nodes[nNd + 5] = typeCount;  // typeCount
		m_nodes[nNd + 6] = particleCount; // particleCount
		m_nodes[nNd + 7] = groupCount; // groupCount
		m_nodes[nNd + 8] = elemFgCount; // elemFgCount
		// Node references start at slot 9, followed by elemFgCount name indices. Example: counts
		// 1,1,0,0,0 and elemFgCount 2 put nodes in 9 and 10 and names in 11 and 12.
		int ix = 9;
		for (int k = 0; k < elemCount + attrCount + typeCount + particleCount + groupCount; k++ ) {
			m_nodes[nNd + ix + k] = translateNode(corpus.m_nodes[node + ix + k]); // nds
		}
		ix += (elemCount + attrCount + typeCount + particleCount + groupCount);
		for (int k = 0; k < elemFgCount; k++ ) {
			m_nodes[nNd + ix + k] = translateName(corpus.m_nodes[node + ix + k]); // names
		}
	}

	/**
	 * Fills slots 1 to 6, which simple and complex types share; callers write slot 0 and their own
	 * slots afterwards.
	 */
	private void transcribeTypeCommon(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd + 1] = translateName(corpus.m_nodes[node + 1]);         // name
		m_nodes[nNd + 2] = translateName(corpus.m_nodes[node + 2]);    // nsPrefix
		m_nodes[nNd + 3] = corpus.m_nodes[node + 3];           // flags
		m_nodes[nNd + 4] = translateNode(corpus.m_nodes[node + 4]);
		m_nodes[nNd + 5] = corpus.m_nodes[node + 5];
		m_nodes[nNd + 6] = translateNode(corpus.m_nodes[node + 6]);            // nd:Base
        int baseName;
        // Runs only when slot 1 holds a name and slot 6 is unset; it searches earlier schemas for
        // a type with the slot 2 prefix and the slot 1 name and stores the first match in slot 6.
        if( (baseName = m_nodes[nNd + 1]) != 0 &&
        	m_nodes[nNd + 6] == -1) {
        	for (int i = m_initialSchemaCount - 1; i >= 0; i--) {
	            int nsPrefix = m_nodes[nNd + 2];
	            int ix_baseItem = SchemaCorpus.
	            	_getTypeOfSchema(SchemaCorpus._getSchema(i, m_schemas),
	            		m_names[nsPrefix], m_names[baseName], m_nodes, m_names);
	            if (ix_baseItem != -1) {
    	            m_nodes[nNd + 6] = ix_baseItem;
        	        break;
            	}
        	}
        }
	}

	private void transcribeSimpleType(SchemaCorpus corpus, int node) {
		transcribeTypeCommon(corpus, node);
		int nNd = ND_BASE + node;
		m_nodes[nNd]    = 257;         // nodeType
		// Fixed part: variety and union reference at 7 and 8, then facet slots 9 to 19 as a mix of
		// kept, int-table, and variant-table indices, then three counts at 20 to 22.
		int ix = 7;
		m_nodes[nNd + ix + 0] = corpus.m_nodes[node + ix + 0];  // variety
		m_nodes[nNd + ix + 1] = translateNode(corpus.m_nodes[node + ix + 1]);  // unionRef
		ix += 2;
		m_nodes[nNd + ix + 0] = corpus.m_nodes[node + ix + 0];
		m_nodes[nNd + ix + 1] = translateInt(corpus.m_nodes[node + ix + 1]);
		m_nodes[nNd + ix + 2] = translateInt(corpus.m_nodes[node + ix + 2]);
		m_nodes[nNd + ix + 3] = translateInt(corpus.m_nodes[node + ix + 3]);
		m_nodes[nNd + ix + 4] = corpus.m_nodes[node + ix + 4];
		m_nodes[nNd + ix + 5] = translateVariant(corpus.m_nodes[node + ix + 5]);
		m_nodes[nNd + ix + 6] = translateVariant(corpus.m_nodes[node + ix + 6]);
		m_nodes[nNd + ix + 7] = translateVariant(corpus.m_nodes[node + ix + 7]);
		m_nodes[nNd + ix + 8] = translateVariant(corpus.m_nodes[node + ix + 8]);
		m_nodes[nNd + ix + 9] = translateInt(corpus.m_nodes[node + ix + 9]);
		m_nodes[nNd + ix + 10] = translateInt(corpus.m_nodes[node + ix + 10]);
		int enumCount = corpus.m_nodes[node + ix + 11];				// m_enumCount
		int mcounts = corpus.m_nodes[node + ix + 12];				// m_mcounts
		int nodeCount = corpus.m_nodes[node + ix + 13];
		m_nodes[nNd + ix + 11] = enumCount;				// m_enumCount
		m_nodes[nNd + ix + 12] = mcounts;				// m_mcounts
		m_nodes[nNd + ix + 13] = nodeCount;
		// Variable lists start at slot 23. Example: enumCount 2, mcounts 1, nodeCount 3 put
		// strings in 23 and 24, a variant in 25, and nodes in 26 to 28.
		ix += 14;
		for (int k = 0; k < enumCount; k++ ) {
			m_nodes[nNd + ix + k] = translateString(corpus.m_nodes[node + ix + k]); // enum
		}
		ix += enumCount;
		for (int k = 0; k < mcounts; k++ ) {
			m_nodes[nNd + ix + k] = translateVariant(corpus.m_nodes[node + ix + k]);
		}
		ix += mcounts;
		for (int k = 0; k < nodeCount; k++ ) {
			m_nodes[nNd + ix + k] = translateNode(corpus.m_nodes[node + ix + k]); // nodes
		}
	}

	private void transcribeComplexType(SchemaCorpus corpus, int node) {
		transcribeTypeCommon(corpus, node);
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 258;    // nodeType
		int ix = 7;
		m_nodes[nNd + ix + 0] = corpus.m_nodes[node + ix + 0]; // variety
		m_nodes[nNd + ix + 1] = translateNode(corpus.m_nodes[node + ix + 1]); // unionRef
		ix += 2;
		m_nodes[nNd + ix + 0] = corpus.m_nodes[node + ix + 0]; // abstract
		m_nodes[nNd + ix + 1] = corpus.m_nodes[node + ix + 1]; // mixed
		m_nodes[nNd + ix + 2] = translateNode(corpus.m_nodes[node + ix + 2]); // contentType
		m_nodes[nNd + ix + 3] = translateNode(corpus.m_nodes[node + ix + 3]); // attrGroup
		// particleCount is the number of entries in the table at slot 15, which is copied below
		// into its translated place.
		int particleCount = corpus.m_nodes[node + ix + 4]; // particleCount
		m_nodes[nNd + ix + 4] = particleCount;
		m_nodes[nNd + ix + 5] = corpus.m_nodes[node + ix + 5]; //  flags
		m_nodes[nNd + ix + 6] = translateNode(corpus.m_nodes[node + ix + 6]); // particle table
		// The source table is read at the untranslated offset and written at the translated one;
		// both lie inside node blocks.
		_transcribeSubstanceToParticleTable(m_nodes[nNd + ix + 6], corpus,  corpus.m_nodes[node + ix + 6],  particleCount) ;
	}

	private void transcribeParticle(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 3;
		m_nodes[nNd + 1] = corpus.m_nodes[node + 1];
		m_nodes[nNd + 2] = corpus.m_nodes[node + 2];
		m_nodes[nNd + 3] = corpus.m_nodes[node + 3];
		m_nodes[nNd + 4] = corpus.m_nodes[node + 4];
		m_nodes[nNd + 5] = translateNode(corpus.m_nodes[node + 5]);       // baseType
		m_nodes[nNd + 6] = corpus.m_nodes[node + 6];
		m_nodes[nNd + 7] = corpus.m_nodes[node + 7]; // substanceCount
		m_nodes[nNd + 8] = translateNode(corpus.m_nodes[node + 8]);       // substance
		// The substance count is read from the copy just written in slot 7; it equals the source
		// value.
		_transcribeSubstanceToParticleTable(m_nodes[nNd + 8], corpus,  corpus.m_nodes[node + 8],  m_nodes[nNd + 7]) ;
		m_nodes[nNd + 9] = corpus.m_nodes[node + 9];            // flags
		m_nodes[nNd + 10] = translateNode(corpus.m_nodes[node + 10]);
	}

	private void transcribeGroup(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 4;
		m_nodes[nNd + 1] = corpus.m_nodes[node + 1];		// groupName
		m_nodes[nNd + 2] = corpus.m_nodes[node + 2];
		//-----
		m_nodes[nNd + 3] = corpus.m_nodes[node + 3];		// count to role type
		m_nodes[nNd + 4] = corpus.m_nodes[node + 4]; // substanceCount
		m_nodes[nNd + 5] = translateNode(corpus.m_nodes[node + 5]);
		_transcribeSubstanceToParticleTable(m_nodes[nNd + 5], corpus,
			corpus.m_nodes[node + 5], m_nodes[nNd + 4]) ;
		// Slot 3 sets how many extra role-type triples follow from slot 9, on top of one that is
		// always present.
		int count = m_nodes[nNd + 3];
		//-----
		m_nodes[nNd + 6] = corpus.m_nodes[node + 6]; // count to substance ancestor
		m_nodes[nNd + 7] = translateNode(corpus.m_nodes[node + 7]); // substance ancestor
		m_nodes[nNd + 8] = corpus.m_nodes[node + 8];
		// The ancestor list holds only node references, so every entry is translated; slot 6 gives
		// its length.
		_transcribeNodeList(m_nodes[nNd + 7], corpus,  corpus.m_nodes[node + 7],  m_nodes[nNd + 6]) ;
		//-----
		for (int ix = 0; ix < (3 * (1 + count)); ) {
			m_nodes[nNd + 9 + ix] = corpus.m_nodes[node + 9 + ix]; 		// count to roletype
			m_nodes[nNd + 9 + 1 + ix] = translateNode(corpus.m_nodes[node + 9 + 1 + ix]); 								// extended roletype
			m_nodes[nNd + 9 + 2 + ix] = corpus.m_nodes[node +  9 + 2 + ix];
			_transcribeSubstanceToParticleTable(m_nodes[nNd +  9 + 1 + ix], corpus,
				corpus.m_nodes[node + 9 + 1 + ix], m_nodes[nNd + 9 + ix]) ;
			ix += 3;
		}
	}

	/**
	 * A table holds count node references followed by count values copied as they are, 2 * count
	 * slots in all; nSub must be a valid translated offset whenever count is above 0.
	 */
	private void _transcribeSubstanceToParticleTable(int nSub, SchemaCorpus corpus,  int subS, int count) {
		for (int i = 0; i < count; i++) {
			m_nodes[nSub + i] = translateNode(corpus.m_nodes[subS + i]);
			m_nodes[nSub + i + count] = corpus.m_nodes[subS + i + count];
		}
	}

	private void _transcribeNodeList(int nSub, SchemaCorpus corpus,  int subS, int count) {
		for (int i = 0; i < count; i++) {
			m_nodes[nSub + i] = translateNode(corpus.m_nodes[subS + i]);
		}
	}

	/**
	 * Wildcards store count names from slot 4, then count node references right after them.
	 */
	private void transcribeWildcard(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 5;                                         // nodeType
		m_nodes[nNd + 1] = corpus.m_nodes[node + 1];                  // process cont.
		m_nodes[nNd + 2] = corpus.m_nodes[node + 2];                         // kind
		int count = corpus.m_nodes[node + 3];                                 // count
		m_nodes[nNd + 3] = count;
		for (int i = 0; i < count; i++ ) {
			m_nodes[nNd + 4 + i]    = translateName(corpus.m_nodes[node + 4 + i]);
			m_nodes[nNd + 4 + i + count]
			    = translateNode(corpus.m_nodes[node + 4 + i + count]  );
		}
	}

	private void transcribeAttrUse(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 6;         // nodeType
		m_nodes[nNd + 1] = translateName(corpus.m_nodes[node + 1]);             // name
		m_nodes[nNd + 2] = translateName(corpus.m_nodes[node + 2]);    // nsPrefix
		m_nodes[nNd + 3] = translateNode(corpus.m_nodes[node + 3]);    // typeRef
		m_nodes[nNd + 4] = corpus.m_nodes[node + 4];          // flags
		m_nodes[nNd + 5] = translateVariant(corpus.m_nodes[node + 5]);   // DefaultValue
		m_nodes[nNd + 6] = translateName(corpus.m_nodes[node + 6]);
		m_nodes[nNd + 7] = corpus.m_nodes[node + 7];
	}

	private void transcribeNativeType(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 7;
		// Slots 1, 3 and 5 are variant indices; slots 2 and 4 are copied as they are.
		m_nodes[nNd + 1] = translateVariant(corpus.m_nodes[node + 1]);
		m_nodes[nNd + 2] = corpus.m_nodes[node + 2];
		m_nodes[nNd + 3] = translateVariant(corpus.m_nodes[node + 3]);
		m_nodes[nNd + 4] = corpus.m_nodes[node + 4];
		m_nodes[nNd + 5] = translateVariant(corpus.m_nodes[node + 5]);
	}

	private void transcribeRoleType(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 1025;         // nodeType
		m_nodes[nNd + 1] = translateName(corpus.m_nodes[node + 1]);    // roleName
		int used = corpus.m_nodes[node + 2];  // used on
		m_nodes[nNd + 2]  = used;
		// used gives how many name indices follow from slot 3.
		for (int i = 0; i < used; i++ ) {
			m_nodes[nNd + 3 + i]    = translateName(corpus.m_nodes[node + 3 + i]);  // used on
		}
	}

	private void transcribeArcroleType(SchemaCorpus corpus, int node) {

		int nNd = ND_BASE + node;
		m_nodes[nNd] = 1026;         // nodeType
		m_nodes[nNd + 1]  = translateName(corpus.m_nodes[node + 1]);
		m_nodes[nNd + 2]  = translateName(corpus.m_nodes[node + 2]);
		int used = corpus.m_nodes[node + 3];  // used on
		m_nodes[nNd + 3] = used;
		// Same list as in role types, but one slot later because two names come first.
		for (int i = 0; i < used; i++ ) {
			m_nodes[nNd + 4 + i] = translateName(corpus.m_nodes[node + 4 + i]);   // used on
		}
	}


	private void transcribeOpaque(SchemaCorpus corpus, int node) {
		int nNd = ND_BASE + node;
		m_nodes[nNd] = 9;
		m_nodes[nNd + 1] = corpus.m_nodes[node + 1];
	}

	//----------------------------------
	// converter
	//----------------------------------
	private int translateName(int nameIndex) {
		// Name index 0 means no name and stays 0; every other index goes through the interning map
		// built in appendValues.
		return (nameIndex != 0)? m_namePositions[nameIndex] : 0;
	}

	private int translateNode(int nodeIndex) {
		// -1 is the shared no-reference marker for nodes, strings, ints and variants, and each
		// translator leaves it as it is.
		return (nodeIndex != -1)? ND_BASE + nodeIndex : -1;
	}

	private int translateString(int strIndex) {
		return (strIndex != -1)? STRINGS_BASE + strIndex : -1;
	}

	private int translateInt(int intIndex) {
		return (intIndex != -1)? INTS_BASE + intIndex : -1;
	}

	private int translateVariant(int varIndex) {
		return (varIndex != -1)? VARIANTS_BASE + varIndex : -1;
	}


}

// end of SchemaTranscriber.java
