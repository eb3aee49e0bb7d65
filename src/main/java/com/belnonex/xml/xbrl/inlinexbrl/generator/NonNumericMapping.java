/*
 * Maps a node range to an ix nonNumeric for a NonNumericItem, with an optional format, an escape
 * flag and, for two of its constructors, continuation taggings. Each constructor lets the base
 * check the ends first, then rejects a null item and rejects escape true combined with a non-null
 * format.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;

import org.w3c.dom.Node;

/**
 * NonNumericMappingオブジェクトはnon-numeric要素のマッピング。
 * XHTMLドキュメント中の開始ノードと終了ノードで指定されるノード範囲が
 * non-numeric要素であることを、フォーマット、エスケープ指定、continuation要素とともに表現します。
 */
public class NonNumericMapping extends InlineXBRLMapping {
    private NonNumericItem nonNumericItem;
    private FormatType formatType;
    private boolean escape;
    /**
     * Null when the object is built by a constructor without continuation taggings.
     */
    private ContinuationTagging[] continuations;

    public NonNumericMapping(NonNumericItem nonNumericItem, Node node, FormatType formatType, boolean escape) {
        this(nonNumericItem, node, node, formatType, escape);
    }

    /**
     * The single-node constructor forwards here with the same node as both ends.
     */
    public NonNumericMapping(NonNumericItem nonNumericItem, Node fromNode, Node toNode, FormatType formatType, boolean escape) {
        super(fromNode, toNode);
        this.nonNumericItem = nonNumericItem;
        if(this.nonNumericItem == null) {
            throw new NullPointerException("NonNumericItem is null.");
        }
        this.formatType = formatType;
        this.escape = escape;
        // Escape and format exclude each other: escape true with any format throws, while escape
        // false accepts a null or non-null format.
        if(this.escape && this.formatType != null) {
            throw new IllegalArgumentException("Escape is true and format is not null.");
        }
    }

    public NonNumericMapping(NonNumericItem nonNumericItem, Node node, FormatType formatType, boolean escape,
            ContinuationTagging[] contTaggings) {
        this(nonNumericItem, node, node, formatType, escape, contTaggings);
    }

    public NonNumericMapping(NonNumericItem nonNumericItem, Node fromNode, Node toNode, FormatType formatType, boolean escape,
            ContinuationTagging[] contTaggings) {
        super(fromNode, toNode);
        this.nonNumericItem = nonNumericItem;
        if(this.nonNumericItem == null) {
            throw new NullPointerException("NonNumericItem is null.");
        }
        this.formatType = formatType;
        this.escape = escape;
        // The array must be non-null, non-empty and without null entries, and each violation
        // throws before the constructor returns.
        this.continuations = contTaggings;
        if(this.escape && this.formatType != null) {
            throw new IllegalArgumentException("Escape is true and format is not null.");
        }
        if(this.continuations == null) {
            throw new NullPointerException("Array of ContinuationTagging is null.");
        }
        if(this.continuations.length == 0) {
            throw new IllegalArgumentException("Size of array of ContinuationTagging is zero.");
        }
        for(int i = 0; i < this.continuations.length; i++) {
            if(this.continuations[i] == null) {
                throw new IllegalArgumentException("Null is included in array of ContinuationTagging.");
            }
        }
    }

    /**
     * Returns TYPE_NON_NUMERIC, the value 2.
     */
    public int getMappingType(){
        return TYPE_NON_NUMERIC;
    }

    public NonNumericItem getNonNumericItem() {
        return this.nonNumericItem;
    }

    public FormatType getFormatType(){
        return this.formatType;
    }

    public boolean isEscaped() {
        return this.escape;
    }

    /**
     * True allows element, text and CDATA nodes as range ends, unlike NonFractionMapping.
     */
    boolean getElementInputFlag() {
        return true;
    }

    /**
     * continuation要素のタグ付けの配列を返します。
     */
    public ContinuationTagging[]getContinuations() {
        return this.continuations;
    }
}
