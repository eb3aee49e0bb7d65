/*
 * Axis over a tuple element declaration, with an ordering code.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * XBRL Rendering tuple-axis.
 *
 */
public interface TupleAxis extends Axis{

    /** #document-order */
    public static final short ORDERING_DOCUMENT_ORDER = 0;
    /** #content-model */
    public static final short ORDERING_CONTENT_MODEL  = 1;

    public ElementDecl getTuple();
    
    /**
     * Its result is compared with the ORDERING_ constants above.
     */
    public short getOrding();
}
