/*
 * Describes one dimension used by a rule node in one of three forms: an explicit dimension with a
 * single member, an explicit dimension with a member array from an aspect node, or a typed
 * dimension with a DOM fragment value. Each constructor sets the type code and its own value field
 * and leaves the other value fields null.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;

public class RNDimensionInfo {
    /**
     * Type codes set by the constructors; since each constructor assigns one, the initial 0 never
     * remains.
     */
    public static final short EXPLICIT_DIMENSION 					= 1;
    public static final short TYPED_DIMENSION  		 				= 2;
    public static final short EXPLICIT_DIMENSIONS_ASPECT_NODE		= 3;
    
    private short type = 0;
    private ElementDecl dimDecl = null;
    private ElementDecl memDecl = null;
    private ElementDecl[] memDecls = null;
    private DocumentFragment docFragment = null;
    private AspectDetailInformation info = null;
    
    public RNDimensionInfo(ElementDecl dimDecl, ElementDecl memDecl, AspectDetailInformation info) {
        type = EXPLICIT_DIMENSION;
        this.dimDecl = dimDecl;
        this.memDecl = memDecl;
        this.info = info;
    }
    public RNDimensionInfo(ElementDecl dimDecl, ElementDecl[] memDecls, AspectDetailInformation info) {
        type = EXPLICIT_DIMENSIONS_ASPECT_NODE;
        this.dimDecl = dimDecl;
        this.memDecls = memDecls;
        this.info = info;
    }
    public RNDimensionInfo(ElementDecl dimDecl, DocumentFragment docFragment, AspectDetailInformation info) {
        type = TYPED_DIMENSION;
        this.dimDecl = dimDecl;
        this.docFragment = docFragment;
        this.info = info;
    }
    
    public short getType() {
        return type;
    }
    public ElementDecl getDimDecl() {
        return dimDecl;
    }
    public ElementDecl getMemDecl() {
        return memDecl;
    }
    public DocumentFragment getFragment() {
        return docFragment;
    }
    public AspectDetailInformation getInfo() {
        return info;
    }
    /**
     * Delegates to the detail information, so it throws NullPointerException when that was given
     * as null.
     */
    public TLDefinitionNode getAxis() {
        return info.getAxis();
    }
    public String getDimNS() {
        return dimDecl.getNamespace();
    }
    public String getDimName() {
        return dimDecl.getName();
    }
    public String getMemNS() {
        // Only the single-member explicit form sets memDecl, so both member accessors return null
        // for the other two forms.
        if (memDecl == null) return null;
        return memDecl.getNamespace();
    }
    public String getMemName() {
        if (memDecl == null) return null;
        return memDecl.getName();
    }
    public ElementDecl[] getMemDecls() {
        return memDecls;
    }
}
