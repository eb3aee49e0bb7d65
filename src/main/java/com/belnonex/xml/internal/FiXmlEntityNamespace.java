/*
 * Keeps the entity declarations of one XML document: a root entry, which is either a document
 * entity or an external subset, plus one Hashtable of parameter entities and one of general
 * entities, each keyed by name. AddFirstEntry must set the root first, because every Add method
 * returns false while both root slots are null. Each added entity is tied to the entry its
 * declaration was found in, looked up by name and type through GetEntryEntityXmlSystemId, so the
 * entries form a tree under the root. RemoveEntry walks that tree to drop everything declared
 * inside a removed entity, and the Modify methods rename entries or change their values and
 * identifiers in place.
 */
package com.belnonex.xml.internal;

import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class FiXmlEntityNamespace extends Vector {


    /**
     * Bit flags for the m_dModifyInfo argument of the two Modify methods; they combine with OR, so
     * 0x0001 | 0x0002 = 0x0003 renames an internal entity and replaces its value in one call.
     */
    public static final short DMODIFY_ENTITY_NAME = 		    0x0001;
    public static final short DMODIFY_INTERNAL_ENTITY_LITERAL_ENTITY_VALUE = 0x0002;
    public static final short DMODIFY_EXTERNAL_ENTITY_PUBID_LITERAL = 0x0004;
    public static final short DMODIFY_EXTERNAL_ENTITY_STSTEM_LITERAL = 0x0008;
    public static final short DMODIFY_EXTERNAL_ENTITY_NOTATION_NAME = 0x0010;


    /**
     * Root slots: AddFirstEntry fills at most one of them, AddEntryExternalSubset can later add
     * the subset under a document entity, and RemoveEntry on the document entity clears both.
     */
    protected FiXmlSystemId m_xsiDocumentEntity = null;
    protected FiXmlSystemId m_xsiExternalSubset = null;


    /**
     * Parameter entities of the internal, external and text kinds share this table, and general
     * entities of the internal, external and unparsed kinds share the next one, so the Add methods
     * bind a name at most once per table; Hashtable throws NullPointerException on a null name.
     */
    private Hashtable m_mapParameterEnity = 		new Hashtable();
    private Hashtable m_mapGeneralEnity	              = new Hashtable();
    /**
     * When this is set, external entities are built as FiXmlSystemIdFile reading through this
     * Reader; when it is null, FiXmlSystemIdFileFactory builds them.
     */
    private Reader m_pFileSystem;


    public FiXmlEntityNamespace() {
    }
    /**
     * Registers an internal parameter or general entity holding pEntityValue as its literal value
     * and returns true. It returns false with nothing stored when no root is set, when the name is
     * already bound in the table for eType, when the declaring entry cannot be found, or when
     * eType is any other kind.
     */
    public boolean AddEntryInternalEntity( String pName,
                                           short eType,
                                           String pDeclLocatedSystemId,
                                           short eDeclLocatedType,
                                           String pEntityValue ) throws Exception
    {
        FiXmlSystemId xsiDocumentEntity;
        FiXmlSystemId xsiDeclLocated;
        FiXmlSystemId xsiEntity;

        boolean bRet = true;


        if( (m_xsiDocumentEntity == null)&&(m_xsiExternalSubset == null) ) {
            return  false;
        }

        // Refusing a name that is already bound keeps the first declaration in force; because the
        // table is shared, an internal parameter entity also collides with an external parameter
        // or text entity of the same name.
        xsiEntity = GetEntryEntityXmlSystemId( pName, eType );
        if( xsiEntity != null ) {
            return    false;
        }

        // The declaring entry is found by name in the table chosen by eDeclLocatedType; for
        // DocumentEntity or ExternalSubset the name is ignored and the root slot is returned.
        xsiDeclLocated = GetEntryEntityXmlSystemId( pDeclLocatedSystemId, eDeclLocatedType );
        if( xsiDeclLocated == null ) {
            return  false;
        }
        switch( eType ) {
            case FiXmlSystemId.InternalParameterEntity :
                xsiDocumentEntity =  new FiXmlSystemIdInternalParameterEntity(pEntityValue,
                                                                               xsiDeclLocated );
                m_mapParameterEnity.put( pName, xsiDocumentEntity );
                break;
            case FiXmlSystemId.InternalGeneralEntity :
                xsiDocumentEntity =  new FiXmlSystemIdLiteral(  pEntityValue,
                                                                xsiDeclLocated );
                m_mapGeneralEnity.put( pName, xsiDocumentEntity) ;
                break;
            case FiXmlSystemId.DocumentEntity :
            default:
                bRet = false;
        }

        return bRet;
    }

    /**
     * Registers an external parameter, text, external general or unparsed entity, or the external
     * subset, and returns true. The same three checks as for internal entities come first, and a
     * null from the factory also yields false.
     */
    public boolean AddEntryExternalEntity( String pName,
                                           short eType,
                                           String pDeclLocatedSystemId,
                                           short eDeclLocatedType,
                                           String pSystemId,
                                           String pPublicId,
                                           String pNotationName
                                         ) throws Exception
    {
        FiXmlSystemId xsiDocumentEntity;
        FiXmlSystemId xsiDeclLocated;
        FiXmlSystemId xsiEntity;
        // The identifiers are passed on exactly as given; nothing here resolves them.
        String pResolvedPublicId= pPublicId;
        String pUnresolvedSystemId = pSystemId;

        boolean bRet = true;

        if( (m_xsiDocumentEntity == null)&&(m_xsiExternalSubset == null) ) {
            return    false;
        }
        // For ExternalSubset this lookup returns the existing subset slot, so a second subset is
        // refused before AddEntryExternalSubset is reached.
        xsiEntity = GetEntryEntityXmlSystemId( pName, eType );
        if( xsiEntity != null ) {
            return    false;
        }

        xsiDeclLocated = GetEntryEntityXmlSystemId( pDeclLocatedSystemId, eDeclLocatedType );
        if( xsiDeclLocated == null ) {
            return    false;
        }

        switch( eType ) {
            case FiXmlSystemId.ExternalParameterEntity :
            case FiXmlSystemId.TextEntity :
                // Both branches give the new entity the content type of the entry it was declared
                // in.
                if( m_pFileSystem != null ) {
                    xsiDocumentEntity =  new FiXmlSystemIdFile( pUnresolvedSystemId,
                                                                pResolvedPublicId,
                                                                xsiDeclLocated,
                                                                eType,
                                                                m_pFileSystem,
                                                                xsiDeclLocated.GetContentType() );
                } else {
                    xsiDocumentEntity =  FiXmlSystemIdFileFactory.CreateXmlSystemIdFile( pUnresolvedSystemId,
                                                                                         pResolvedPublicId,
                                                                                         xsiDeclLocated,
                                                                                         eType,
                                                                                         xsiDeclLocated.GetContentType()
                                                                                       );
                }
                // Only a non-null entity is stored, so a failed factory call leaves the table
                // unchanged.
                if ( xsiDocumentEntity != null ) {
                    m_mapParameterEnity.put( pName, xsiDocumentEntity) ;
                } else {
                    bRet = false;
                }
                break;
            case FiXmlSystemId.ExternalGeneralEntity :
                if( m_pFileSystem != null ) {
                    xsiDocumentEntity =  new FiXmlSystemIdFile( pUnresolvedSystemId,
                                                                pResolvedPublicId,
                                                                xsiDeclLocated,
                                                                eType,
                                                                m_pFileSystem,
                                                                xsiDeclLocated.GetContentType() );
                } else {
                    xsiDocumentEntity =  FiXmlSystemIdFileFactory.CreateXmlSystemIdFile( pUnresolvedSystemId,
                                                                                         pResolvedPublicId,
                                                                                         xsiDeclLocated,
                                                                                         eType,
                                                                                         xsiDeclLocated.GetContentType()
                                                                                       );
                }
                if ( xsiDocumentEntity != null ) {
                    m_mapGeneralEnity.put( pName, xsiDocumentEntity) ;
                } else {
                    bRet = false;
                }
                break;
            // An unparsed entity is stored with its notation name and is not built as a file;
            // pNotationName is passed on only in this case.
            case FiXmlSystemId.UnparsedEntity :
                xsiDocumentEntity =  new FiXmlSystemIdUnparsedEntity(  pUnresolvedSystemId,
                                                                       pResolvedPublicId,
                                                                       xsiDeclLocated,
                                                                       pNotationName  );
                m_mapGeneralEnity.put( pName, xsiDocumentEntity) ;
                break;
            // Delegates with the raw identifiers; pName and the declaring entry found above are
            // not used for the subset, which is always placed under the document entity.
            case FiXmlSystemId.ExternalSubset:
                bRet = AddEntryExternalSubset( pSystemId,pPublicId );
                break;
            default:
                bRet = false;
        }

        return  bRet;
    }

    /**
     * Sets the root entry from an already built FiXmlSystemId and returns true. It returns false
     * for null, for any type other than DocumentEntity or ExternalSubset, and whenever either root
     * slot is already set, so only the first successful call takes effect until RemoveEntry clears
     * the slots.
     */
    public boolean AddFirstEntry( FiXmlSystemId xsiDocumentEntity ) {
        boolean bRet = true;

        if( xsiDocumentEntity == null ) {
            return  false;
        }
        switch(  xsiDocumentEntity.GetEntityType() ) {
            case    FiXmlSystemId.DocumentEntity :
                if( (m_xsiDocumentEntity== null)&&(m_xsiExternalSubset == null) ) {
                    m_xsiDocumentEntity = xsiDocumentEntity;
                } else {
                    bRet = false;
                }
                break;
            case FiXmlSystemId.ExternalSubset:
                if( (m_xsiExternalSubset == null)&&(m_xsiDocumentEntity == null) ) {
                    m_xsiExternalSubset = xsiDocumentEntity;
                } else {
                    bRet = false;
                }
                break;
            default:
                bRet = false;
        }
        return bRet;
    }

    /**
     * Adds the external subset beneath the document entity, with the document entity's content
     * type, and returns true. It returns false when no document entity is set (as when the root is
     * a subset), when a subset already exists, or when the factory returns null, which leaves the
     * slot null.
     */
    public boolean AddEntryExternalSubset( String pSystemId, String pPublicId ) throws Exception
    {
        boolean bRet = true;

        if (    (m_xsiExternalSubset== null)
                &&(m_xsiDocumentEntity != null)
           ) {
            String pResolvedPublicId= pPublicId;
            if( m_pFileSystem != null ) {
                m_xsiExternalSubset =  new FiXmlSystemIdFile( pSystemId,
                                                              pResolvedPublicId,
                                                              m_xsiDocumentEntity,
                                                              FiXmlSystemId.ExternalSubset,
                                                              m_pFileSystem,
                                                              m_xsiDocumentEntity.GetContentType() );
            } else {
                m_xsiExternalSubset =  FiXmlSystemIdFileFactory.CreateXmlSystemIdFile( pSystemId,
                                                                                       pResolvedPublicId,
                                                                                       m_xsiDocumentEntity,
                                                                                       FiXmlSystemId.ExternalSubset,
                                                                                       m_xsiDocumentEntity.GetContentType() );
            }
            if( m_xsiExternalSubset == null ) {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Removes the named entry and returns true, or returns false when nothing is bound under pName
     * for eType. Removing the document entity empties both tables and both root slots at once.
     * Internal entities and external general entities are removed alone; for the other kinds,
     * every entry declared inside the removed one, and inside those, is removed too.
     */
    public boolean RemoveEntry( String pName, short eType ) {
        boolean bRet = true;
        FiXmlSystemId xsiDeclLocated;
        FiXmlSystemId xsiEntity;
        // Stack of entries whose own declared entries may not all be removed yet.
        Vector vecEntityList  = new Vector();

        xsiDeclLocated = RemoveTargetEntry( pName, eType );
        if( xsiDeclLocated == null ) {
            return    false;
        } else {
            if( eType == FiXmlSystemId.DocumentEntity ) {
                m_mapParameterEnity.clear();
                m_mapGeneralEnity.clear();
                m_xsiDocumentEntity =  null;
                m_xsiExternalSubset = null;
                return  bRet;

            } else {
                // These kinds are dropped without a walk, since the walk below never descends into
                // them either.
                if( (eType == FiXmlSystemId.InternalParameterEntity)
                        ||(eType == FiXmlSystemId.InternalGeneralEntity)
                        ||(eType == FiXmlSystemId.ExternalGeneralEntity) ) {
                    return  bRet;
                } else {
                    // Walk depth-first through the entities declared inside the removed one,
                    // remembering the parents still to be revisited on a stack
                    while( true ) {
                        // Each call removes one entry declared in the current entry. Leaf kinds
                        // are simply dropped, while any other child is descended into after the
                        // current entry is pushed so it is scanned again later. Example: subset S
                        // declares parameter entity P, and P declares parameter entity Q; removing
                        // S pushes S and moves to P, pushes P and moves to Q, finds nothing under
                        // Q, pops P and finds nothing more, then pops S, finds nothing and stops.
                        if( (xsiEntity = RemoveFirstHitEntry( xsiDeclLocated )) != null ) {
                            switch( xsiEntity.GetEntityType() ) {
                                case  FiXmlSystemId.InternalParameterEntity :
                                case  FiXmlSystemId.InternalGeneralEntity :
                                case  FiXmlSystemId.ExternalGeneralEntity :
                                    continue;
                                default:
                                    vecEntityList.addElement(xsiDeclLocated);
                            }
                            xsiDeclLocated = xsiEntity;
                            continue;
                        }
                        // An empty stack with no child left means the whole subtree is gone; each
                        // pass removes one entry, so the loop ends once the tables run out.
                        if( vecEntityList.size() == 0) {
                            break;
                        }
                        xsiDeclLocated = (FiXmlSystemId)vecEntityList.elementAt(vecEntityList.size()-1);
                        vecEntityList.removeElementAt(vecEntityList.size()-1);
                    }
                    // RemoveTargetEntry leaves root slots in place, so the subset slot is cleared
                    // here after its declared entries are gone.
                    if( eType == FiXmlSystemId.ExternalSubset ) {
                        m_xsiExternalSubset = null;
                    }
                }
            }
        }
        return  bRet;
    }

    /**
     * Returns the entry of kind eType bound to pName, or the root slot for the two root kinds with
     * pName ignored; the result is null for an unbound name, an empty slot or any other eType.
     */
    public FiXmlSystemId GetEntryEntityXmlSystemId(
        String pName,
        short eType )
    {
        FiXmlSystemId xsiEntity = null;

        switch( eType ) {
            case    FiXmlSystemId.InternalParameterEntity :
            case    FiXmlSystemId.TextEntity :
            case    FiXmlSystemId.ExternalParameterEntity :
                xsiEntity = (FiXmlSystemId) m_mapParameterEnity.get( pName );
                break;
            case    FiXmlSystemId.InternalGeneralEntity :
            case    FiXmlSystemId.ExternalGeneralEntity :
            case    FiXmlSystemId.UnparsedEntity :
                xsiEntity = (FiXmlSystemId) m_mapGeneralEnity.get( pName );
                break;
            case    FiXmlSystemId.DocumentEntity :
                xsiEntity = m_xsiDocumentEntity;
                break;
            case    FiXmlSystemId.ExternalSubset  :
                xsiEntity = m_xsiExternalSubset;
                break;
        }
        return xsiEntity;
    }

    /**
     * Looks up any general kind by name alone; null when unbound.
     */
    public FiXmlSystemId GetEntryGeneralEntityXmlSystemId( String pName) throws Exception
    {
        return (FiXmlSystemId) m_mapGeneralEnity.get( pName );
    }

    /**
     * Looks up any parameter or text kind by name alone; null when unbound.
     */
    public FiXmlSystemId GetEntryParameterEntityXmlSystemId( String pName) throws Exception

    {
        return (FiXmlSystemId) m_mapParameterEnity.get( pName );
    }

    /**
     * Changes an internal entity in place and returns true when at least one of its two flags was
     * set. An unbound name, another eType, or flags with neither bit set all return false, the
     * last without making any change.
     */
    public boolean ModifyEntryInternalEntity( String pTargetName,
                                              short eType,
                                              int m_dModifyInfo,
                                              String pNewName,
                                              String pEntityValue
                                            ) {
        boolean bRet = true;
        Hashtable pclsMapEntity = null;
        FiXmlSystemId pEntity;

        switch( eType ) {
            case FiXmlSystemId.InternalParameterEntity :
                pclsMapEntity = m_mapParameterEnity;
                break;
            case  FiXmlSystemId.InternalGeneralEntity :
                pclsMapEntity = m_mapGeneralEnity;
                break;
            default :
                break;
        }
        if( pclsMapEntity == null ) {
            return    false;
        }
        if( pclsMapEntity.containsKey( pTargetName ) ) {
            pEntity = (FiXmlSystemId) pclsMapEntity.get(pTargetName);
            // The value is set before the rename, so both apply to the same object; the entity is
            // kept and only its key moves.
            if( (m_dModifyInfo & FiXmlEntityNamespace.DMODIFY_INTERNAL_ENTITY_LITERAL_ENTITY_VALUE) != 0 ) {
                pEntity.SetLiteralEntityValue(  pEntityValue );
            }
            // Hashtable.put replaces any entry already stored under pNewName, and equal names
            // leave the map as it was.
            if( (m_dModifyInfo & FiXmlEntityNamespace.DMODIFY_ENTITY_NAME) != 0 ) {
                pclsMapEntity.remove( pTargetName );
                pclsMapEntity.put( pNewName, pEntity );
            }
            // Example: an m_dModifyInfo of 0x0004 matches neither bit, so nothing changes and
            // false is returned.
            if( (m_dModifyInfo & (FiXmlEntityNamespace.DMODIFY_INTERNAL_ENTITY_LITERAL_ENTITY_VALUE
                                  | FiXmlEntityNamespace.DMODIFY_ENTITY_NAME)
                ) == 0
              )
            {
                bRet = false;
            }


        } else {
            bRet = false;
        }
        return  bRet;
    }


    /**
     * Changes the identifiers, notation name or name of an external entity or of the external
     * subset, and returns true when a flag that applies was set. Table kinds are looked up by
     * pTargetName; the subset is taken from its slot only while a document entity is set, and
     * pTargetName is ignored for it.
     */
    public boolean ModifyEntryExternalEntity( String pTargetName,
                                              short eType,
                                              int m_dModifyInfo,
                                              String pNewName,
                                              String pPublicId,
                                              String pSystemId,
                                              String pNotationName) throws Exception

    {
        boolean bRet = true;
        Hashtable pclsMapEntity = null;
        FiXmlSystemId pEntity = null;

        switch( eType ) {
            case FiXmlSystemId.ExternalParameterEntity :
            case FiXmlSystemId.TextEntity :
                pclsMapEntity = m_mapParameterEnity;
                break;
            case  FiXmlSystemId.ExternalGeneralEntity :
            case  FiXmlSystemId.UnparsedEntity :
                pclsMapEntity = m_mapGeneralEnity;
                break;
            case FiXmlSystemId.ExternalSubset  :
                if( m_xsiDocumentEntity != null ) {
                    pEntity = m_xsiExternalSubset;
                }
                break;
            default :
                break;
        }
        // With no table chosen, the subset slot is the only target, so a missing subset, or any
        // other eType, ends here with false.
        if( pclsMapEntity == null  ) {
            if( pEntity == null) {
                return    false;
            }
        } else {
            pEntity = (FiXmlSystemId) pclsMapEntity.get(pTargetName);
        }
        // For table kinds this fails when the name is unbound; for the subset the check is skipped
        // because its entity was found above.
        if( pclsMapEntity == null || pclsMapEntity.containsKey( pTargetName ) ) {
            // Each identifier or notation flag is applied independently, before any rename, to the
            // same entity object.
            if( (m_dModifyInfo & FiXmlEntityNamespace.DMODIFY_EXTERNAL_ENTITY_PUBID_LITERAL) != 0 ) {
                pEntity.SetUnresolvedPublicId( pPublicId );
            }
            if( (m_dModifyInfo & FiXmlEntityNamespace.DMODIFY_EXTERNAL_ENTITY_STSTEM_LITERAL) != 0 ) {
                pEntity.SetSystemId(  pSystemId );
            }
            if( (m_dModifyInfo & FiXmlEntityNamespace.DMODIFY_EXTERNAL_ENTITY_NOTATION_NAME) != 0 ) {
                pEntity.SetNotationName( pNotationName );
            }
            // Renaming applies only to table entries; the subset has no key to move.
            if( (pclsMapEntity != null)
                    && ( (m_dModifyInfo & FiXmlEntityNamespace.DMODIFY_ENTITY_NAME) != 0 )
              ) {
                pclsMapEntity.remove( pTargetName );
                pclsMapEntity.put( pNewName, pEntity );
            }
            // False means no applicable flag was set: for the subset only the three identifier and
            // notation bits count, so 0x0001 alone returns false and leaves the subset untouched.
            if( ((m_dModifyInfo & (FiXmlEntityNamespace.DMODIFY_EXTERNAL_ENTITY_PUBID_LITERAL
                                   | FiXmlEntityNamespace.DMODIFY_EXTERNAL_ENTITY_STSTEM_LITERAL
                                   | FiXmlEntityNamespace.DMODIFY_EXTERNAL_ENTITY_NOTATION_NAME ) ) == 0
                    &&
                    !( (pclsMapEntity != null) && (m_dModifyInfo & FiXmlEntityNamespace.DMODIFY_ENTITY_NAME) != 0 )
               ))
            {
                bRet = false;
            }


        } else {
            bRet = false;
        }
        return  bRet;
    }


    /**
     * Takes the entry out of the table chosen by eType and returns it, or returns null when the
     * name is unbound; for root kinds it only returns the slot and leaves RemoveEntry to clear it.
     */
    private FiXmlSystemId RemoveTargetEntry( String pName, short eType ) {
        FiXmlSystemId xsiEntity = null;

        switch( eType ) {
            case    FiXmlSystemId.InternalParameterEntity :
            case    FiXmlSystemId.TextEntity :
            case    FiXmlSystemId.ExternalParameterEntity :
                xsiEntity = (FiXmlSystemId) m_mapParameterEnity.get( pName );
                m_mapParameterEnity.remove(pName);
                break;
            case    FiXmlSystemId.InternalGeneralEntity :
            case    FiXmlSystemId.ExternalGeneralEntity :
            case    FiXmlSystemId.UnparsedEntity :
                xsiEntity = (FiXmlSystemId) m_mapGeneralEnity.get( pName );
                m_mapGeneralEnity.remove(pName);
                break;
            case    FiXmlSystemId.DocumentEntity :
                xsiEntity = m_xsiDocumentEntity;
                break;
            case    FiXmlSystemId.ExternalSubset  :
                xsiEntity = m_xsiExternalSubset;
                break;
        }
        return xsiEntity;
    }


    /**
     * Finds an entry whose declaring entry is this very object, compared by identity, searching
     * the parameter table before the general one. It removes that one mapping and returns the
     * entry, or returns null when none is left. Hashtable order is unspecified, so which child
     * comes first is arbitrary, but RemoveEntry removes all of them either way.
     */
    private FiXmlSystemId RemoveFirstHitEntry( FiXmlSystemId xsiSystemId ) {
        Enumeration enumEntity;
        FiXmlSystemId xsiCurrentElement;

        enumEntity =  m_mapParameterEnity.elements();

        while( enumEntity.hasMoreElements() ) {
            if( (xsiCurrentElement = (FiXmlSystemId)enumEntity.nextElement()) != null ) {
                if( xsiCurrentElement.GetDeclLocatedXmlSystemId() == xsiSystemId ) {
                    // Removing through values() drops one mapping holding this entity, so its name
                    // key goes with it.
                    m_mapParameterEnity.values().remove( xsiCurrentElement );
                    return  xsiCurrentElement;
                }
            }
        }


        enumEntity =  m_mapGeneralEnity.elements();
        while( enumEntity.hasMoreElements() ) {
            if( (xsiCurrentElement = (FiXmlSystemId)enumEntity.nextElement()) != null ) {
                if( xsiCurrentElement.GetDeclLocatedXmlSystemId() == xsiSystemId ) {
                    m_mapGeneralEnity.values().remove( xsiCurrentElement );
                    return  xsiCurrentElement;
                }
            }
        }


        return  null;
    }

}
