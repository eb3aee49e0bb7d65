/*
 * Models one relationship-set model event of the add, delete or change kind, and its event type
 * decides the element name, the namespace and which identifier children it may hold. Add takes one
 * "to" identifier of sub type 2, delete takes one "from" identifier of sub type 1, and change
 * takes both. The from and to setters check the identifier's type and then swap it in for the
 * current child through replaceChild. The three-argument overloads ask the owner report for a new
 * identifier, attach it to this event, and only then add the relationship set to it.
 */
package com.belnonex.xml.xbrl.ver.relset.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.EventImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetIdentifier;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetModelEvent;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class RelationshipSetModelEventImpl extends EventImpl implements RelationshipSetModelEvent {

    private static final long                        serialVersionUID           = -3624622965344293804L;

    /**
     * Only this single-entry array is returned by getChildComponentTypes; the per-event arrays
     * below are used only to build the occurrence tables.
     */
    public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES = {
        COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER 
    };

        // add
    public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2_A  = {
            COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER 
        };

        // delete
    public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2_D  = {
            COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER 
        };

        // change 
    public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2_C  = {
            COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER , COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER
        };

        // add
    public static final short[] CHILD_COMP_SUB_TYPES_A =
        {
        2
        };

        // delete
    public static final short[] CHILD_COMP_SUB_TYPES_D =
        {
        1
        };

        // change
    public static final short[] CHILD_COMP_SUB_TYPES_C =
        {
        1,
        2
        };

        // add
    public static final int[][]                  CHILD_COMP_OCCURS_A =
        {
        {   1,  1   }                         // to
        };

        // delete
    public static final int[][]                  CHILD_COMP_OCCURS_D =
        {
        {   1,  1  }                         // from
        };

        // change
    public static final int[][]                  CHILD_COMP_OCCURS_C =
        {
        {   1,  1  },                         // from
        {   1,  1  }                          // to
        };

    /**
     * Built once at class load from three parallel arrays of equal length, so entry i of the type,
     * sub type and occurs arrays describe the same child. Change has two entries and add and
     * delete have one each.
     */
    public static final ComponentOccurrence[]   CHILD_COMP_OCCRS_A = VersioningUtils.createComponentOccurrences(
             CHILD_COMPONENT_TYPES2_A, CHILD_COMP_SUB_TYPES_A, CHILD_COMP_OCCURS_A );

    public static final ComponentOccurrence[]   CHILD_COMP_OCCRS_D = VersioningUtils.createComponentOccurrences(
             CHILD_COMPONENT_TYPES2_D, CHILD_COMP_SUB_TYPES_D, CHILD_COMP_OCCURS_D );

    public static final ComponentOccurrence[]   CHILD_COMP_OCCRS_C = VersioningUtils.createComponentOccurrences(
             CHILD_COMPONENT_TYPES2_C, CHILD_COMP_SUB_TYPES_C, CHILD_COMP_OCCURS_C );

    public RelationshipSetModelEventImpl(

        Report          ownerReport, 
        String          namespaceURI, 
        String          localName, 
        int             schemaNodeID, 
        short           eventType,
        InnerInformation innerInfo,
        VersioningOption versioningOption

    ) {
        super( ownerReport, namespaceURI, localName, schemaNodeID, eventType, innerInfo, versioningOption );
    }

    /**
     * Any event type other than added, deleted or changed yields null, which matches the null
     * local name that getComponentLocalName_int returns for such types.
     */
    protected String getComponentNamespaceURI_int() {
        
        short et = getEventType();
        if( et != Event.EVENT_TYPE_ADDED && et != Event.EVENT_TYPE_DELETED && et != Event.EVENT_TYPE_CHANGED ) {
            return null;
        }
        return "http://xbrl.org/2010/versioning-relationship-sets";
    }
        
    /**
     * The local name follows the event type, so an added event is written as
     * relationshipSetModelAdd. An unknown type leaves localName null.
     */
    protected String getComponentLocalName_int() {

        String localName = null;
        short et = getEventType();
        if( et == Event.EVENT_TYPE_ADDED ) {
            localName = "relationshipSetModelAdd";
        }
        else if( et == Event.EVENT_TYPE_DELETED ) {
            localName = "relationshipSetModelDelete";
        }
        else if( et == Event.EVENT_TYPE_CHANGED ) {
            localName = "relationshipSetModelChange";
        }
        return localName;
    }

    public RelationshipSetIdentifier getFromRelationshipSet() {

        // The from identifier is the relationship-set identifier child with sub type 1, and the
        // cast relies on getIdentifier returning that child type.
        return (RelationshipSetIdentifier)getIdentifier( COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER, (short) 1 );
    }
    public RelationshipSetIdentifier setFromRelationshipSet(
            ElementDecl fromElemDecl, ElementDecl toElemDecl, String roleURI) {

        Report ownerReport = getOwnerReport();
        // The identifier is created with sub type 1, so it passes the IDENTIFIER_TYPE_FROM check
        // in the one-argument setter that is called next.
        RelationshipSetIdentifier rsi = (RelationshipSetIdentifier)ownerReport.createComponent( VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER, (short) 1 );

        // The identifier is attached to this event before addRelationshipSet runs, so it already
        // has its parent when it is filled.
        setFromRelationshipSet( rsi );
        rsi.addRelationshipSet( fromElemDecl, toElemDecl, roleURI );
        return rsi;
    }
    public void setFromRelationshipSet( RelationshipSetIdentifier relationshipSetIdentifier ) {

        // A null argument skips the type check and is handed to replaceChild together with the
        // current from identifier. A non-null identifier of the wrong type throws before anything
        // changes.
        if( relationshipSetIdentifier != null && 
            relationshipSetIdentifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_FROM ) {
            throw createError_ERROR_INVALID_IDENTIFIER( relationshipSetIdentifier );
        }

        RelationshipSetIdentifier oldRSI = this.getFromRelationshipSet();
        replaceChild( oldRSI, relationshipSetIdentifier );
    }

    public RelationshipSetIdentifier getToRelationshipSet() {

        return (RelationshipSetIdentifier)getIdentifier( COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER, (short) 2 );
    }
    public RelationshipSetIdentifier setToRelationshipSet(
            ElementDecl fromElemDecl, ElementDecl toElemDecl, String roleURI) {

        Report ownerReport = getOwnerReport();
        // This mirrors setFromRelationshipSet but uses sub type 2, so the new identifier passes
        // the IDENTIFIER_TYPE_TO check.
        RelationshipSetIdentifier rsi = (RelationshipSetIdentifier)ownerReport.createComponent( VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER, (short) 2 );

        setToRelationshipSet( rsi );
        rsi.addRelationshipSet( fromElemDecl, toElemDecl, roleURI );
        return rsi;
    }
    public void setToRelationshipSet( RelationshipSetIdentifier relationshipSetIdentifier ) {

        // The same rule as the from setter applies, except the identifier must be of type
        // IDENTIFIER_TYPE_TO.
        if( relationshipSetIdentifier != null && 
            relationshipSetIdentifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_TO ) {
            throw createError_ERROR_INVALID_IDENTIFIER( relationshipSetIdentifier );
        }

        RelationshipSetIdentifier oldRSI = this.getToRelationshipSet();
        replaceChild( oldRSI, relationshipSetIdentifier );
    }

    public short    getEventStatus() {
        return super.getEventStatus();
    }

    public String getEventName() {

        return ComponentNameUtils.getName( this );
    }

    public String getRawEventName() {

        return ComponentNameUtils.getRawName( this );
    }

    public VersioningComponent.VersioningComponentType[] getChildComponentTypes() {
        return CHILD_COMPONENT_TYPES;
    }

    public VersioningComponent.VersioningComponentType getComponentType() {
        return COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT;
    }

    /**
     * The occurrence table is picked by event type, so a changed event expects both a from and a
     * to identifier. Any other type gets EMPTY_COMP_OCCURS.
     */
    protected ComponentOccurrence[] getChildComponentOccurrences() {

        short st = getEventType();

        if( st == Event.EVENT_TYPE_ADDED ) {
            return CHILD_COMP_OCCRS_A;
        }
        else if( st == Event.EVENT_TYPE_DELETED ) {
            return CHILD_COMP_OCCRS_D;
        }
        else if( st == Event.EVENT_TYPE_CHANGED ) {
            return CHILD_COMP_OCCRS_C;
        }
        return EMPTY_COMP_OCCURS;
    }
}
