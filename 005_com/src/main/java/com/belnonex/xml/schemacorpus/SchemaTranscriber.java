/*
 * Builds a merged schema corpus in growable buffers inherited from ValueStore. append copies one
 * SchemaCorpus at a time onto the end of the node array and value tables, and toSchemaCorpus packs
 * the current buffers and counts back into a SchemaCorpus. Each append runs reset, then
 * mergeTables, which adds the incoming names, values and variants and records where each table's
 * new entries begin, and only then copies the nodes through copyNode. The per-kind copy methods
 * rewrite references inside each node with the map helpers, so the copied tree points into the
 * merged tables. Slot 0 of intData counts schemas and later slots hold their node handles. Global
 * declarations and named types with no reference are linked to a same-named definition from an
 * earlier schema.
 */
package com.belnonex.xml.schemacorpus;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Helper class for building a SchemaCorpus.
 *
 * <p>This class collects the tree structure, string tables and
 * integer array into some dynamic buffers.
 * The contents and structure of the buffers are equivalent to
 * those of SchemaCorpus.
 *
 * <p>Contents of a SchemaCorpus can be added to a
 * SchemaTranscriber by {@link #append}.
 * The contents of a SchemaTranscriber can be written
 * as a SchemaCorpus by {@link #toSchemaCorpus}.
 * The initial SchemaCorpus can be supplied via a constructor or
 * added to the SchemaTranscriber by {@link #append}.
 * The method append can be used to construct a new SchemaCorpus
 * out of existing SchemaCorpus objects.
 */
public class SchemaTranscriber extends ValueStore {

    /**
     * Where this append's nodes start in opcodes: a node at handle h in the incoming corpus is
     * written at nodeOffset + h. It holds -1 from reset until append assigns it after mergeTables.
     */
    private int nodeOffset;
    /**
     * Start of each table's entries from the corpus being appended. Each is taken from the table's
     * count just before mergeTables adds to it, so with 40 strings already stored, incoming string
     * 3 becomes 43. All are -1 after reset.
     */
    private int stringBase;
    private int intBase;
    private int floatBase;
    private int doubleBase;
    private int decimalBase;
    private int longBase;
    private int dateTimeBase;
    private int durationBase;
    private int binaryBase;
    private int qnameBase;
    private int variantBase;
    /**
     * Maps an incoming name index to this store's uri index. mergeTables fills it and reset drops
     * it, so mapName only works during an append.
     */
    private int[] nameIds;
    /**
     * Number of schemas stored before the current append, read from intData[0] by reset. It stays
     * fixed while copyElement raises intData[0], so the same-name lookups search only indexes
     * below it.
     */
    private int schemaCount;
    /**
     * Next id handed out by copyElement. reset restarts it at the schema count, so with 3 schemas
     * stored the next two type-1 nodes get ids 3 and 4.
     */
    private int nextId;
    /**
     * OR of the flags of the appended corpora; once any appended corpus sets it, it stays true.
     */
    private boolean fragmentSupport;

    /**
     * Starts with no placeholder entries, only the schema counter in intData.
     */
    public SchemaTranscriber() {
        this(0);
    }

    /**
     * Creates a SchemaTranscriber with a SchemaCorpus
     * preallocated in it.
     *
     * @param size array length to be allocated for each array table
     */
    SchemaTranscriber(int size) {
        // Calls ValueStore's own reset rather than the override below, which would read intData[0]
        // before this constructor has set it.
        super.reset();
        // Schema counter
        this.ensureIntCapacity(1);
        this.intData[0] = 0;
        this.intCount++;

        // Fill the tables with placeholder entries of a given count
        if (size > 0) {
            // One entry per table is added for each index, so every table ends up holding size
            // placeholder entries.
            addOpBlock(size);
            for (int i = 0; i < size; i++) {
                // The namespace text combines the current time string with itself and the index,
                // so each placeholder within one call gets a different name.
                String nsURI = new Date().toString();
                String nsPrefix = new StringBuffer().
                    append(nsURI).append("_").append(nsURI).append('_').
                    append(i).toString();
                addUri(nsPrefix);
                addString("", false);
                addIntValue(0);
                addFloat(0.0f);
                addDouble(0.0);
                addDecimal(BigDecimal.valueOf(0L));
                addLong(0L);
                addDateTime(new XSDateTime());
                addDuration(new XSDuration());
                addBinary(new byte[0]);
                addQName(nsPrefix, nsPrefix);
                addIntEntry(0);
            }
        }
        // Placeholders carry no fragment support; only append can set the flag afterwards.
        this.fragmentSupport = false;
    }

    /**
     * Creates a SchemaTranscriber and adds contents of a given
     * SchemaCorpus.
     *
     * @param corpus an initial SchemaCorpus
     */
    public SchemaTranscriber(SchemaCorpus corpus) {
        // Works on a new SchemaCorpus built from the argument and then uses its arrays as this
        // store's buffers.
        SchemaCorpus newcorpus = new SchemaCorpus(corpus);

        // Expose the array buffers taken over from the SchemaCorpus,
        // without necessarily allocating more buffer spaces.
        this.intData    = newcorpus.m_schemas;
        this.opcodes    = newcorpus.m_nodes;
        this.uris       = newcorpus.m_names;
        this.strings    = newcorpus.m_strings;
        this.intValues  = newcorpus.m_ints;
        this.floats     = newcorpus.m_floats;
        this.doubles    = newcorpus.m_doubles;
        this.decimals   = newcorpus.m_decimals;
        this.longs      = newcorpus.m_longs;
        this.dateTimes  = newcorpus.m_datetimes;
        this.durations  = newcorpus.m_durations;
        this.binaries   = newcorpus.m_binaries;
        this.qnames     = newcorpus.m_qnames;
        this.kinds      = newcorpus.m_variantTypes;
        this.kindRefs   = newcorpus.m_variants;

        // Entry counts matching the array lengths
        this.intCount       = this.intData.length;
        this.opCount        = this.opcodes.length;
        this.uriCount       = this.uris.length;
        this.stringCount    = this.strings.length;
        this.intValueCount  = this.intValues.length;
        this.floatCount     = this.floats.length;
        this.doubleCount    = this.doubles.length;
        this.decimalCount   = this.decimals.length;
        this.longCount      = this.longs.length;
        this.dateTimeCount  = this.dateTimes.length;
        this.durationCount  = this.durations.length;
        this.binaryCount    = this.binaries.length;
        this.qnameCount     = this.qnames.length;
        this.kindCount      = this.kindRefs.length;

        // Element, attribute, type and group counts
        this.reservedCount  = newcorpus.m_n_elems;
        this.flagCount      = newcorpus.m_n_attrs;
        this.cursor         = newcorpus.m_n_types;
        this.extraCount     = newcorpus.m_n_groups;

        // Fragment support
        this.fragmentSupport = newcorpus.m_fragmentSupport;
    }

    /**
     * Clears the per-append state and takes the schema count from intData[0]. append calls it
     * first, and the map helpers depend on the values it clears being set again later in that
     * append.
     */
    protected void reset() {

        // Base offset of tables in a SchemaTranscriber
        this.nodeOffset = -1;
        this.stringBase = -1;
        this.intBase = -1;
        this.floatBase = -1;
        this.doubleBase = -1;
        this.decimalBase = -1;
        this.longBase = -1;
        this.dateTimeBase = -1;
        this.durationBase = -1;
        this.binaryBase = -1;
        this.qnameBase = -1;
        this.variantBase = -1;
        this.nameIds = null;

        // Schema count
        this.schemaCount = this.intData[0];

        // Counter to give unique ids to elements
        nextId = schemaCount;
    }

    /**
     * Appends the contents of a SchemaCorpus to this SchemaTranscriber.
     *
     * <p>This method allocates more buffer space if necessary.
     *
     * @param body SchemaCorpus to be added
     * @return this SchemaTranscriber
     */
    public synchronized SchemaTranscriber append(SchemaCorpus body) {
        // reset has to run first so the bases and nameIds of a previous append are not reused with
        // this body.
        reset();
        // Merge the name and value tables
        mergeTables(body);

        /*
         * Add the tree structure
         */
        // Allocate array blocks for the new array corpus
        nodeOffset = this.opCount;
        // nodeOffset has just captured opCount before it grows, so incoming handle h maps to the
        // old opCount + h. mergeTables ran before this because its case 12 rebases against the
        // same opCount. The space is reserved as one block the size of the incoming node array, so
        // node layout is kept and only shifted.
        reserveOps(body.m_nodes.length - 0);
        this.opCount += body.m_nodes.length - 0;
        // Element, attribute, type and group totals of the body are added to the running totals.
        this.reservedCount += body.m_n_elems;
        this.flagCount += body.m_n_attrs;
        this.cursor += body.m_n_types;
        this.extraCount += body.m_n_groups;
        // Fill the array corpus
        for (int i = 0, limit = body.m_nodes.length; i < limit; ) {
            int current = i;
            // The size is read from the source array, and the loop advances by whole nodes so i
            // always lands on a node start. A node whose type copyNode has no case for is left
            // unwritten in its reserved slots.
            i += SchemaCorpus._getNodeSize(current, body.m_nodes);
            this.copyNode(body, current);
        }
        // Update the fragment support flag
        this.fragmentSupport |= body.m_fragmentSupport;

        // Returns this so calls can be chained.
        return this;
    }

    /**
     * Returns a SchemaCorpus built from the data of a SchemaTranscriber.
     */
    public synchronized SchemaCorpus toSchemaCorpus() {
        // Buffers are passed together with their fill counts because an array can be longer than
        // its used part. kinds and kindRefs share kindCount.
        return new SchemaCorpus(this.intData, this.intCount,
                                this.opcodes, this.opCount,
                                this.uris, this.uriCount,
                                this.strings, this.stringCount,
                                this.intValues, this.intValueCount,
                                this.floats, this.floatCount,
                                this.doubles, this.doubleCount,
                                this.decimals, this.decimalCount,
                                this.longs, this.longCount,
                                this.dateTimes, this.dateTimeCount,
                                this.durations, this.durationCount,
                                this.binaries, this.binaryCount,
                                this.qnames, this.qnameCount,
                                this.kinds, this.kindRefs, this.kindCount,
                                this.reservedCount,
                                this.flagCount,
                                this.cursor,
                                this.extraCount,
                                this.fragmentSupport,
                                true);
    }

    /**
     * Appends every table of the body to this store and records the base of each, so the node
     * copies that follow can rebase their references. Names are deduplicated through addUri rather
     * than rebased by an offset.
     */
    private void mergeTables(SchemaCorpus body) {
        // Add the name list
        this.nameIds = new int[body.m_names.length];
        // Each incoming name goes through addUri and its returned index is recorded, so name i of
        // the body is nameIds[i] here.
        for (int i = 0, limit = body.m_names.length; i < limit; i++) {
            this.nameIds[i] = addUri(body.m_names[i]);
        }

        // Add the string list
        this.stringBase = this.stringCount;
        // Each base is read before its loop adds anything, so incoming entry k lands at base + k.
        // With 10 strings stored and 4 incoming, they become 10 to 13 and stringBase is 10. The
        // other scalar tables follow the same pattern.
        for (int i = 0, limit = body.m_strings.length; i < limit; i++) {
            super.addString(body.m_strings[i], false);
        }

        // Add the integer list
        this.intBase = this.intValueCount;
        for (int i = 0, limit = body.m_ints.length; i < limit; i++) {
            super.addIntValue(body.m_ints[i]);
        }

        // Add the floating number list
        this.floatBase = this.floatCount;
        for (int i = 0, limit = body.m_floats.length; i < limit; i++) {
            super.addFloat(body.m_floats[i]);
        }

        this.doubleBase = this.doubleCount;
        for (int i = 0, limit = body.m_doubles.length; i < limit; i++) {
            super.addDouble(body.m_doubles[i]);
        }

        // Add the decimal number list
        this.decimalBase = this.decimalCount;
        for (int i = 0, limit = body.m_decimals.length; i < limit; i++) {
            super.addDecimal(body.m_decimals[i]);
        }

        // Add the long integer number list
        this.longBase = this.longCount;
        for (int i = 0, limit = body.m_longs.length; i < limit; i++) {
            super.addLong(body.m_longs[i]);
        }

        // Add the datetime object list
        this.dateTimeBase = this.dateTimeCount;
        for (int i = 0, limit = body.m_datetimes.length; i < limit; i++) {
            super.addDateTime(body.m_datetimes[i]);
        }

        // Add the duration object list
        this.durationBase = this.durationCount;
        for (int i = 0, limit = body.m_durations.length; i < limit; i++) {
            super.addDuration(body.m_durations[i]);
        }

        // Add the binary list
        this.binaryBase = this.binaryCount;
        for (int i = 0, limit = body.m_binaries.length; i < limit; i++) {
            super.addBinary(body.m_binaries[i]);
        }

        // Add the qualified name list
        this.qnameBase = this.qnameCount;
        // The body stores qnames as pairs of name indexes, so the loop steps by two. It turns each
        // pair back into name strings for addQName, which expects whole pairs.
        for (int i = 0, limit = body.m_qnames.length; i < limit; i += 2) {
            super.addQName(body.m_names[body.m_qnames[i]], body.m_names[body.m_qnames[i + 1]]);
        }

        // Add the variant value list
        this.variantBase = this.kindCount;
        // Room for the incoming entries must exist before arraycopy writes from variantBase
        // onward; otherwise arraycopy throws an index exception.
        this.ensureKindCapacity(body.m_variantTypes.length);
        System.arraycopy(body.m_variantTypes, 0,
                         this.kinds, this.variantBase,
                         body.m_variantTypes.length);
        // Kinds are copied wholesale, but each reference is rebuilt from its kind. kindRefs and
        // kindCount advance together, one per incoming variant.
        for (int i = 0, mark; i < body.m_variantTypes.length; i++) {
            mark = -1;
            // A reference of -1 stays -1, meaning no value.
            if (body.m_variants[i] != -1) {
                // Rebase the reference according to the kind of value
                switch (this.kinds[this.variantBase + i]) {
                case 11:
                    mark = body.m_variants[i];
                    break;
                case 1:
                    mark = this.stringBase + body.m_variants[i];
                    break;
                case 2:
                    mark = this.floatBase + body.m_variants[i];
                    break;
                case 3:
                    mark = this.doubleBase + body.m_variants[i];
                    break;
                case 4:
                    mark = this.decimalBase + body.m_variants[i];
                    break;
                case 5:
                    mark = this.intBase + body.m_variants[i];
                    break;
                case 6:
                    mark = this.longBase + body.m_variants[i];
                    break;
                case 7:
                    mark = this.dateTimeBase + body.m_variants[i];
                    break;
                case 8:
                    mark = this.durationBase + body.m_variants[i];
                    break;
                case 9:
                    mark = this.binaryBase + body.m_variants[i];
                    break;
                case 10:
                    mark = this.qnameBase + body.m_variants[i];
                    break;
                case 0:
                    // Resolved by name through addUri, like the name table above, rather than by
                    // an offset.
                    mark = this.addUri(body.m_names[body.m_variants[i]]);
                    break;
                case 12:
                    // At this point nodeOffset still holds the -1 set by reset, because append
                    // assigns the real offset only after mergeTables returns. That offset is the
                    // current opCount, so it is used here instead.
                    mark = this.opCount + body.m_variants[i];
                    break;
                default:
                    break;
                }
            }
            // Written by index from variantBase, relying on the capacity ensured above.
            this.kindRefs[this.variantBase + i] = mark;
            this.kindCount++;
        }
    }

    // Copy a scheme node from a SchemaCorpus
    // while resolving indirect references in the node.
    private void copyNode(SchemaCorpus body, int handle) {
        // The type code picks the copy method. Each one writes the whole node at nodeOffset +
        // handle, including its type code.
        int type = body.getNodeType(handle);

        switch (type) {
        case 513:
            copyElementDecl(body, handle);
            break;

        case 514:
            copyAttributeDecl(body, handle);
            break;

        case 257:
            copyComplexType(body, handle);
            break;

        case 258:
            copySimpleType(body, handle);
            break;

        case 1:
            copyElement(body, handle);
            break;

        case 2:
            copyAttribute(body, handle);
            break;

        case 3:
            copyParticle(body, handle);
            break;

        case 4:
            copyContentModel(body, handle);
            break;

        case 5:
            copyGroup(body, handle);
            break;

        case 6:
            copyIdentity(body, handle);
            break;

        case 7:
            copyImport(body, handle);
            break;

        case 1025:
            copyUnion(body, handle);
            break;

        case 1026:
            copyListType(body, handle);
            break;

        case 9:
            copyWildcard(body, handle);
            break;

        default:
            break;
        }
    }

    // Copies a node of type 1, gives it a new id and registers it
    // in the schema table.
    private void copyElement(SchemaCorpus body, int handle) {
        // The same handle shifted into this store; for example, nodeOffset 500 and handle 12 give
        // 512.
        int me = this.nodeOffset + handle;
        opcodes[me] = 1;
        // The source id is replaced by the next id of this store, not copied.
        opcodes[me + 1] = this.nextId++;

        // Four counts are followed by that many node references from slot 8. Counts 2, 1, 0 and 3
        // give six references at me+8 to me+13.
        int src_fp_c = body.m_nodes[handle + 4];
        int src_fp_tc = body.m_nodes[handle + 5];
        int src_fp_a = body.m_nodes[handle + 6];
        int src_fp_e = body.m_nodes[handle + 7];
        opcodes[me + 2] = mapName(body.m_nodes[handle + 2]);
        opcodes[me + 3] = body.m_nodes[handle + 3];
        opcodes[me + 4] = src_fp_c;
        opcodes[me + 5] = src_fp_tc;
        opcodes[me + 6] = src_fp_a;
        opcodes[me + 7] = src_fp_e;
        for (int i = 0, limit = src_fp_c + src_fp_tc + src_fp_a + src_fp_e; i < limit; i++) {
            opcodes[me + 8 + i] = mapNode(body.m_nodes[handle + 8 + i]);
        }

        // The node handle is appended to intData and slot 0 raised, so it counts as one more
        // schema. schemaCount for this append does not change.
        this.ensureIntCapacity(1);
        this.intData[this.intCount++] = me;
        this.intData[0]++;
    }

    // Copies an element declaration.
    private void copyElementDecl(SchemaCorpus body, int handle) {
        int me = this.nodeOffset + handle;
        opcodes[me] = 513;
        // Names go through nameIds and node references through nodeOffset. Variant and string
        // references are shifted by their bases, and other slots are copied unchanged.
        int name = mapName(body.m_nodes[handle + 1]);
        opcodes[me + 1] = name;
        int nsName = mapName(body.m_nodes[handle + 2]);
        opcodes[me + 2] = nsName;
        opcodes[me + 10] = body.m_nodes[handle + 10];
        opcodes[me + 3] = mapNode(body.m_nodes[handle + 3]);
        opcodes[me + 4] = body.m_nodes[handle + 4];
        opcodes[me + 11] = mapName(body.m_nodes[handle + 11]);
        opcodes[me + 12] = body.m_nodes[handle + 12];
        opcodes[me + 13] = mapVariant(body.m_nodes[handle + 13]);
        opcodes[me + 14] = mapName(body.m_nodes[handle + 14]);
        opcodes[me + 5] = body.m_nodes[handle + 5];
        opcodes[me + 15] = mapNode(body.m_nodes[handle + 15]);
        opcodes[me + 16] = body.m_nodes[handle + 16];
        opcodes[me + 17] = mapNode(body.m_nodes[handle + 17]);
        opcodes[me + 7] = mapNode(body.m_nodes[handle + 7]);
        opcodes[me + 8] = body.m_nodes[handle + 8];
        opcodes[me + 9] = mapString(body.m_nodes[handle + 9]);
        // src_sub is read from the source, while me_sub comes from slot 17, which is already
        // mapped. The substitution table of sub_count node references is copied from its source
        // position to the shifted one, so slot 17 must be written before this.
        int src_sub = body.m_nodes[handle + 17];
        int me_sub = opcodes[me + 17];
        int sub_count = opcodes[me + 16];
        for (int i = 0; i < sub_count; i++) {
            opcodes[me_sub + i] = mapNode(body.m_nodes[src_sub + i]);
        }
        opcodes[me + 18] = body.m_nodes[handle + 18];
        opcodes[me + 19] = mapNode(body.m_nodes[handle + 19]);
        opcodes[me + 20] = mapNode(body.m_nodes[handle + 20]);
        opcodes[me + 21] = mapNode(body.m_nodes[handle + 21]);
        opcodes[me + 22] = mapNode(body.m_nodes[handle + 22]);
        opcodes[me + 23] = body.m_nodes[handle + 23];
        opcodes[me + 24] = body.m_nodes[handle + 24];
        opcodes[me + 25] = body.m_nodes[handle + 25];
        opcodes[me + 26] = mapNode(body.m_nodes[handle + 26]);
        opcodes[me + 27] = mapNode(body.m_nodes[handle + 27]);

        // For a global declaration without a reference, look up a
        // declaration of the same name in the schemas already present.
        if (body.isGlobalElement(handle) &&
            opcodes[me + 7] == -1) {
            // Searches schemas stored before this append, newest first, and keeps the first match.
            // The returned handle is already a position in this store's opcodes, so it is stored
            // without mapping.
            for (int i = this.schemaCount-1; i >= 0; i--) {
                int src_elemdecl = SchemaCorpus._getElemOfSchema(SchemaCorpus._getSchema(i, this.intData),
                                                                 this.uris[nsName],
                                                                 this.uris[name],
                                                                 this.opcodes,
                                                                 this.uris);
                if (src_elemdecl != -1) {
                    opcodes[me + 7] = src_elemdecl;
                    break;
                }
            }
        }

        // XBRL properties
        if (body.isXBRLElement(handle)) {
            // Two extra slots after the fixed part are written only for XBRL elements: a remapped
            // name at 28 and a plain value at 29.
            opcodes[me + 28 + 0] =
                mapName(body.m_nodes[handle + 28 + 0]);
            opcodes[me + 28 + 1] =
                body.m_nodes[handle + 28 + 1];
        }
    }

    // Copies an attribute declaration.
    private void copyAttributeDecl(SchemaCorpus body, int handle) {
        // Copies an attribute declaration with the same remapping rules as an element declaration,
        // over fewer slots.
        int me = nodeOffset + handle;
        opcodes[me] = 514;
        int name = mapName(body.m_nodes[handle + 1]);
        opcodes[me + 1] = name;
        int nsName = mapName(body.m_nodes[handle + 2]);
        opcodes[me + 2] = nsName;
        opcodes[me + 3] = mapNode(body.m_nodes[handle + 3]);
        opcodes[me + 4] = body.m_nodes[handle + 4];
        opcodes[me + 10] = body.m_nodes[handle + 10];
        opcodes[me + 11] = mapVariant(body.m_nodes[handle + 11]);
        opcodes[me + 12] = mapName(body.m_nodes[handle + 12]);
        opcodes[me + 5] = body.m_nodes[handle + 5];
        opcodes[me + 7] = mapNode(body.m_nodes[handle + 7]);
        opcodes[me + 8] = body.m_nodes[handle + 8];
        opcodes[me + 9] = mapString(body.m_nodes[handle + 9]);

        // For a global declaration without a reference, look up a
        // declaration of the same name in the schemas already present.
        if (body.isGlobalAttribute(handle) &&
            opcodes[me + 7] == -1) {
            // Same newest-first lookup as for element declarations, using each earlier schema's
            // attribute declarations.
            for (int i = this.schemaCount-1; i >= 0; i--) {
                int src_attrdecl = SchemaCorpus._getAttrOfSchema(SchemaCorpus._getSchema(i, this.intData),
                                                                 this.uris[nsName],
                                                                 this.uris[name],
                                                                 this.opcodes,
                                                                 this.uris);
                if (src_attrdecl != -1) {
                    opcodes[me + 7] = src_attrdecl;
                    break;
                }
            }
        }
    }

    /**
     * Copies a node of type 2: a name, a plain value, five reference counts and a name count, then
     * the lists they describe.
     */
    private void copyAttribute(SchemaCorpus body, int handle) {
        int me = nodeOffset + handle;
        opcodes[me] = 2;

        // Counts 1, 2, 0, 0 and 1 put four node references at me+9 to me+12, and the names then
        // start at me+13.
        int src_fp_a = body.m_nodes[handle + 3];
        int src_fp_e = body.m_nodes[handle + 4];
        int src_fp_t = body.m_nodes[handle + 5];
        int src_fp_ts = body.m_nodes[handle + 6];
        int src_fp_a2 = body.m_nodes[handle + 7];
        int src_name_count = body.m_nodes[handle + 8];

        opcodes[me + 1] = mapName(body.m_nodes[handle + 1]);
        opcodes[me + 2] = body.m_nodes[handle + 2];
        opcodes[me + 3] = src_fp_a;
        opcodes[me + 4] = src_fp_e;
        opcodes[me + 5] = src_fp_t;
        opcodes[me + 6] = src_fp_ts;
        opcodes[me + 7] = src_fp_a2;
        opcodes[me + 8] = src_name_count;

        // Node references followed by name references
        int fpList = 9;
        int nodeRefCount = src_fp_a + src_fp_e + src_fp_t + src_fp_ts + src_fp_a2;
        for (int i = 0; i < nodeRefCount; i++) {
            opcodes[me + fpList + i] =
                mapNode(body.m_nodes[handle + fpList + i]);
        }
        int nameList = fpList + nodeRefCount;
        for (int i = 0; i < src_name_count; i++) {
            opcodes[me + nameList + i] =
                mapName(body.m_nodes[handle + nameList + i]);
        }
    }

    /**
     * Writes slots 1 to 6, which both complex and simple types share. If slot 6 holds no
     * reference, it is filled from a same-named type of an earlier schema.
     */
    private void resolveType(SchemaCorpus body, int handle) {
        int me = nodeOffset + handle;
        // complextype or simpletype
        opcodes[me + 1] = mapName(body.m_nodes[handle + 1]);
        opcodes[me + 2] = mapName(body.m_nodes[handle + 2]);
        opcodes[me + 3] = body.m_nodes[handle + 3];
        opcodes[me + 4] = mapNode(body.m_nodes[handle + 4]);
        opcodes[me + 5] = body.m_nodes[handle + 5];
        opcodes[me + 6] = mapNode(body.m_nodes[handle + 6]);

        // For a named type without a reference, look up a type
        // of the same name in the schemas already present.
        int name = opcodes[me + 1];
        // mapName keeps 0 as 0, so a type whose name index is 0 skips the lookup.
        if (name != 0 &&
            opcodes[me + 6] == -1) {
            for (int i = this.schemaCount-1; i >= 0; i--) {
                int nsName = opcodes[me + 2];
                int src_type = SchemaCorpus._getTypeOfSchema(SchemaCorpus._getSchema(i, this.intData),
                                                             this.uris[nsName],
                                                             this.uris[name],
                                                             this.opcodes,
                                                             this.uris);
                if (src_type != -1) {
                    opcodes[me + 6] = src_type;
                    break;
                }
            }
        }
    }

    private void copyComplexType(SchemaCorpus body, int handle) {
        // Copy the fields common to type definitions first.
        resolveType(body, handle);

        int me = nodeOffset + handle;

        // Written after resolveType has filled slots 1 to 6; the type-specific part starts at slot
        // 7.
        opcodes[me] = 257;
        int offset = 7;
        opcodes[me + offset + 0] = body.m_nodes[handle + offset + 0];
        opcodes[me + offset + 1] = mapNode(body.m_nodes[handle + offset + 1]);
        opcodes[me + offset + 2] = body.m_nodes[handle + offset + 2];
        // Slots 10 to 12 and 18 to 19 are rebased into the int table; slots 14 to 17 are rebased
        // as variants.
        opcodes[me + offset + 3] = mapInt(body.m_nodes[handle + offset + 3]);
        opcodes[me + offset + 4] = mapInt(body.m_nodes[handle + offset + 4]);
        opcodes[me + offset + 5] = mapInt(body.m_nodes[handle + offset + 5]);
        opcodes[me + offset + 6] = body.m_nodes[handle + offset + 6];
        opcodes[me + offset + 7] = mapVariant(body.m_nodes[handle + offset + 7]);
        opcodes[me + offset + 8] = mapVariant(body.m_nodes[handle + offset + 8]);
        opcodes[me + offset + 9] = mapVariant(body.m_nodes[handle + offset + 9]);
        opcodes[me + offset + 10] = mapVariant(body.m_nodes[handle + offset + 10]);
        opcodes[me + offset + 11] = mapInt(body.m_nodes[handle + offset + 11]);
        opcodes[me + offset + 12] = mapInt(body.m_nodes[handle + offset + 12]);
        // Copy reference lists
        int stringRefCount  = body.m_nodes[handle + offset + 13];
        int variantRefCount = body.m_nodes[handle + offset + 14];
        int nodeRefCount    = body.m_nodes[handle + offset + 15];
        opcodes[me + offset + 13] = stringRefCount;
        opcodes[me + offset + 14] = variantRefCount;
        opcodes[me + offset + 15] = nodeRefCount;
        // offset becomes 23, the start of the first list.
        offset += 16;

        // String references
        for (int i = 0; i < stringRefCount; i++) {
            opcodes[me + offset + i] =
                mapString(body.m_nodes[handle + offset + i]);
        }
        offset += stringRefCount;

        // Variant references
        for (int i = 0; i < variantRefCount; i++) {
            opcodes[me + offset + i] =
                mapVariant(body.m_nodes[handle + offset + i]);
        }
        offset += variantRefCount;

        // Node references
        for (int i = 0; i < nodeRefCount; i++) {
            opcodes[me + offset + i] =
                mapNode(body.m_nodes[handle + offset + i]);
        }
    }

    /**
     * Copies a type-258 node: the common type fields through resolveType, then its own slots and a
     * constraint table.
     */
    private void copySimpleType(SchemaCorpus body, int handle) {
        // Copy the fields common to type definitions first.
        resolveType(body, handle);

        int me = nodeOffset + handle;

        opcodes[me] = 258;
        int offset = 7;
        opcodes[me + offset + 0] =
            body.m_nodes[handle + offset + 0];
        opcodes[me + offset + 1] =
            mapNode(body.m_nodes[handle + offset + 1]);
        opcodes[me + offset + 2] =
            body.m_nodes[handle + offset + 2];
        opcodes[me + offset + 3] =
            body.m_nodes[handle + offset + 3];
        opcodes[me + offset + 4] =
            mapNode(body.m_nodes[handle + offset + 4]);
        opcodes[me + offset + 5] =
            mapNode(body.m_nodes[handle + offset + 5]);
        // srcF counts the constraint entries. The table at slot 15 holds srcF node references
        // followed by srcF plain values.
        int srcF = body.m_nodes[handle + offset + 6];
        opcodes[me + offset + 6] = srcF;
        opcodes[me + offset + 7] =
            body.m_nodes[handle + offset + 7];
        // Slot 15 is mapped first so copyNodeRefs can write into the shifted table.
        opcodes[me + offset + 8] = mapNode(body.m_nodes[handle + offset + 8]);
        // Copy constraint list
        copyNodeRefs(opcodes[me + offset + 8],
                     body,
                     body.m_nodes[handle + offset + 8],
                     srcF);
    }

    /**
     * Copies a node of type 3, rebasing its node references and the composition table.
     */
    private void copyParticle(SchemaCorpus body, int handle) {
        int me = nodeOffset + handle;
        opcodes[me] = 3;
        opcodes[me + 1] = body.m_nodes[handle + 1];
        opcodes[me + 2] = body.m_nodes[handle + 2];
        opcodes[me + 3] = body.m_nodes[handle + 3];
        opcodes[me + 4] = body.m_nodes[handle + 4];
        opcodes[me + 5] = mapNode(body.m_nodes[handle + 5]);
        opcodes[me + 6] = body.m_nodes[handle + 6];
        opcodes[me + 7] = body.m_nodes[handle + 7];
        // Slot 7 is the composition count and slot 8 its table. Slot 7 is written before the copy
        // below reads the count back from opcodes.
        opcodes[me + 8] = mapNode(body.m_nodes[handle + 8]);

        // Copy composition list
        copyNodeRefs(opcodes[me + 8],
                     body,
                     body.m_nodes[handle + 8],
                     opcodes[me + 7]);

        opcodes[me + 9] = body.m_nodes[handle + 9];
        opcodes[me + 10] = mapNode(body.m_nodes[handle + 10]);
    }

    /**
     * Copies a node of type 4: a required-element table, an element-id table and one walking table
     * per state, all shifted by nodeOffset.
     */
    private void copyContentModel(SchemaCorpus body, int handle) {
        int me = nodeOffset + handle;
        opcodes[me] = 4;
        opcodes[me + 1] = body.m_nodes[handle + 1];
        opcodes[me + 2] = body.m_nodes[handle + 2];
        int src_state_count = body.m_nodes[handle + 3];
        int src_req_count = body.m_nodes[handle + 4];
        opcodes[me + 3] = src_state_count;
        opcodes[me + 4] = src_req_count;
        // The required table holds src_req_count references followed by as many plain values.
        opcodes[me + 5] = mapNode(body.m_nodes[handle + 5]);

        // Copy required element list.
        copyNodeRefs(opcodes[me + 5],
                     body,
                     body.m_nodes[handle + 5],
                     src_req_count);

        int src_content_count = body.m_nodes[handle + 6];
        opcodes[me + 6] = src_content_count;
        // The id table holds src_content_count node references with no paired values, so
        // copyNodeIds is used.
        opcodes[me + 7] = mapNode(body.m_nodes[handle + 7]);
        opcodes[me + 8] = body.m_nodes[handle + 8];

        // Copy element ids
        copyNodeIds(opcodes[me + 7],
                    body,
                    body.m_nodes[handle + 7],
                    src_content_count);

        // Copy walking tables, three entries per state
        for (int i = 0; i < 3 * (src_state_count + 1); i += 3) {
            // There is one triple per state for state_count + 1 states: a count, a table handle
            // and a plain value. With state_count 2, the triples start at slots 9, 12 and 15, and
            // each table holds count references then count values.
            int count = body.m_nodes[handle + 9 + i];
            opcodes[me + 9 + i] = count;
            opcodes[me + 9 + i + 1] = mapNode(body.m_nodes[handle + 9 + i + 1]);
            opcodes[me + 9 + i + 2] = body.m_nodes[handle + 9 + i + 2];
            copyNodeRefs(opcodes[me + 9 + i + 1],
                         body,
                         body.m_nodes[handle + 9 + i + 1],
                         count);
        }
    }

    // Copy a table of node references followed by a table of
    // the same number of plain values.
    private void copyNodeRefs(int myTable, SchemaCorpus body, int srcTable, int count) {
        // With count 3 at table t, mapped references go to t to t+2 and the values at t+3 to t+5
        // are copied unchanged. Both tables sit at the shifted position in opcodes.
        for (int i = 0; i < count; i++) {
            opcodes[myTable + i] =
                mapNode(body.m_nodes[srcTable + i]);
            opcodes[myTable + i + count] =
                body.m_nodes[srcTable + i + count];
        }
    }

    // Copy a table of node references.
    private void copyNodeIds(int myTable, SchemaCorpus body, int srcTable, int count) {
        // Only references are rebased; a count of 0 writes nothing.
        for (int i = 0; i < count; i++) {
            opcodes[myTable + i] =
                mapNode(body.m_nodes[srcTable + i]);
        }
    }

    // Copy a group
    private void copyGroup(SchemaCorpus body, int handle) {
        // A count of names starting at slot 4 is followed by as many node references. Count 2 puts
        // names at me+4 and me+5 and references at me+6 and me+7.
        int me = nodeOffset + handle;
        opcodes[me] = 5;
        opcodes[me + 1] = body.m_nodes[handle + 1];
        opcodes[me + 2] = body.m_nodes[handle + 2];
        int src_count = body.m_nodes[handle + 3];
        opcodes[me + 3] = src_count;
        for (int i = 0; i < src_count; i++) {
            opcodes[me + 4 + i] =
                mapName(body.m_nodes[handle + 4 + i]);
            opcodes[me + 4 + i + src_count] =
                mapNode(body.m_nodes[handle + 4 + i + src_count]);
        }
    }

    // Copy an identity constraint
    private void copyIdentity(SchemaCorpus body, int handle) {
        // Fixed eight slots: names at 1, 2 and 6, a node at 3, a variant at 5, and plain values at
        // 4 and 7.
        int me = this.nodeOffset + handle;
        opcodes[me] = 6;
        opcodes[me + 1] = mapName(body.m_nodes[handle + 1]);
        opcodes[me + 2] = mapName(body.m_nodes[handle + 2]);
        opcodes[me + 3] = mapNode(body.m_nodes[handle + 3]);
        opcodes[me + 4] = body.m_nodes[handle + 4];
        opcodes[me + 5] = mapVariant(body.m_nodes[handle + 5]);
        opcodes[me + 6] = mapName(body.m_nodes[handle + 6]);
        opcodes[me + 7] = body.m_nodes[handle + 7];
    }

    // Copies an imported namespace
    private void copyImport(SchemaCorpus body, int handle) {
        // Slots 1, 3 and 5 are variant references; slots 2 and 4 are plain values.
        int me = nodeOffset + handle;
        opcodes[me] = 7;
        opcodes[me + 1] = mapVariant( body.m_nodes[handle + 1] );
        opcodes[me + 2] = body.m_nodes[handle + 2];
        opcodes[me + 3] = mapVariant(body.m_nodes[handle + 3]);
        opcodes[me + 4] = body.m_nodes[handle + 4];
        opcodes[me + 5] = mapVariant((body.m_nodes[handle + 5]));
    }

    // Copy a union type definition
    private void copyUnion(SchemaCorpus body, int handle) {
        // Slot 2 counts the member names that start at slot 3; each one is remapped.
        int me = this.nodeOffset + handle;
        this.opcodes[me] = 1025;
        this.opcodes[me + 1] = mapName(body.m_nodes[handle + 1]);
        this.opcodes[me + 2] = body.m_nodes[handle + 2];
        for (int i = 0, limit = body.m_nodes[handle + 2]; i < limit; i++) {
            this.opcodes[me + 3 + i] = mapName(body.m_nodes[handle + 3 + i]);
        }
    }

    // Copy a list type definition
    private void copyListType(SchemaCorpus body, int handle) {
        // Two names are followed by a count at slot 3 of names that start at slot 4.
        int me = this.nodeOffset + handle;
        this.opcodes[me] = 1026;
        this.opcodes[me + 1] = mapName(body.m_nodes[handle + 1]);
        this.opcodes[me + 2] = mapName(body.m_nodes[handle + 2]);
        this.opcodes[me + 3] = body.m_nodes[handle + 3];
        for (int i = 0, limit = body.m_nodes[handle + 3]; i < limit; i++) {
            this.opcodes[me + 4 + i] = mapName(body.m_nodes[handle + 4 + i]);
        }
    }

    // Copy a wild card
    private void copyWildcard(SchemaCorpus body, int handle) {
        // Only the type code and one plain value; there are no references to remap.
        int me = this.nodeOffset + handle;
        this.opcodes[me] = 9;
        this.opcodes[me + 1] = body.m_nodes[handle + 1];
    }

    /**
     * Index 0 is kept as 0, meaning no name. Any other index must lie within the body's name
     * table, since nameIds has exactly that length.
     */
    private int mapName(int index) {
        return (index != 0) ? this.nameIds[index] : 0;
    }

    /**
     * -1 means no node. For example, nodeOffset 500 turns 7 into 507; the result is only
     * meaningful after append has set nodeOffset.
     */
    private int mapNode(int handle) {
        return (handle != -1) ? this.nodeOffset + handle : -1;
    }

    /**
     * -1 means no string; other offsets shift by stringBase.
     */
    private int mapString(int offset) {
        return (offset != -1) ? this.stringBase + offset : -1;
    }

    /**
     * -1 means no value; other offsets shift by intBase.
     */
    private int mapInt(int offset) {
        return (offset != -1) ? this.intBase + offset : -1;
    }

    /**
     * -1 means no variant; other offsets shift by variantBase, into entries rebuilt by
     * mergeTables.
     */
    private int mapVariant(int offset) {
        return (offset != -1) ? this.variantBase + offset : -1;
    }
}
