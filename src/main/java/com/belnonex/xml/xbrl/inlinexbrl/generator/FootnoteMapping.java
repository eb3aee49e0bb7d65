/*
 * Maps a node range of an XHTML document to an ix footnote for a given Footnote, optionally with
 * continuation taggings that extend it. The base constructor checks the nodes first, then this
 * class validates the footnote and any continuation array; element, text and CDATA nodes are
 * accepted as ends.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.xwand.instance.Footnote;

import org.w3c.dom.Node;

/**
 * FootnoteMappingクラスは、XHTMLドキュメント中の開始ノードと終了ノードで指定されるノード範囲がInline XBRLのfootnote要素であることのマッピングを表現します。
 */
public class FootnoteMapping extends InlineXBRLMapping {
    private Footnote footnote;
    /**
     * Stays null when a constructor without continuation taggings is used.
     */
    private ContinuationTagging[] continuations;

    public FootnoteMapping(Footnote footnote, Node node) {
        this(footnote, node, node);
    }

    public FootnoteMapping(Footnote footnote, Node fromNode, Node toNode) {
        super(fromNode, toNode);
        this.footnote = footnote;
        if(this.footnote == null) {
            throw new NullPointerException("Footnote is null.");
        }
    }

    public FootnoteMapping(Footnote footnote, Node node, ContinuationTagging []contTaggings) {
        this(footnote, node, node, contTaggings);
    }

    public FootnoteMapping(Footnote footnote, Node fromNode, Node toNode, ContinuationTagging []contTaggings) {
        super(fromNode, toNode);
        this.footnote = footnote;
        if(this.footnote == null) {
            throw new NullPointerException("Footnote is null.");
        }
        // With this constructor the array must be non-null, non-empty and free of null entries; it
        // is stored by reference as passed.
        this.continuations = contTaggings;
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
     * Returns TYPE_FOOTNOTE, the value 4 declared in InlineXBRLMapping.
     */
    public int getMappingType() {
        return TYPE_FOOTNOTE;
    }

    public Footnote getFootnote(){
        return footnote;
    }

    public ContinuationTagging[]getContinuations(){
        return continuations;
    }

    boolean getElementInputFlag() {
        return true;
    }
}
