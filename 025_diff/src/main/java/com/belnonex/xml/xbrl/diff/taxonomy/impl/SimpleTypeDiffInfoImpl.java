/*
 * Compares two SimpleType objects, one from each side of a taxonomy-set comparison, and records
 * how they differ. It extends the derived-type comparison with two extra results: a nested
 * comparison of the two child simple types, and a list of facet differences. Both results are
 * computed lazily and cached in fields, and the constructor fills both caches up front. isModified
 * combines them with the superclass result. updateAddedRemoved copies a simple type that exists on
 * only one side into the other side, or removes it there, inserting into or clearing a slot on the
 * parent object according to its runtime type.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.util.List;

/**
 * The default implementations of {@link DiffInfo} specific to {@link SimpleType}s. 
 */
public final class SimpleTypeDiffInfoImpl
    extends DerivedTypeDiffInfoImpl
    implements SimpleTypeDiffInfo
{
    /**
     * Tri-state cache: null until isModified first runs, then the combined result, so the OR chain
     * is evaluated only once per instance.
     */
    private Boolean m_modified;
    /**
     * Holds the child-type comparison even when it found no difference, because filtering on
     * isDifferent happens only when returning; it stays null while isTargetClass rejects the pair,
     * so that check is repeated on every call.
     */
    private SimpleTypeDiffInfo m_simpleTypeDiffInfo;
    /**
     * Null only before the first getFacetDiffInfoList call; after that it is either the computed
     * list or EMPTY_DIFF_INFO_LIST.
     */
    private DiffInfoList m_facetDiffInfoList;
    /**
     * Shared by all instances and loaded by name on the first updateAddedRemoved call that needs
     * it, then reused.
     */
    static Class xmlSchemaDiffInfoClass;

    /**
     * @param topLevelDiffInfo the <CODE>topLevelDiffInfo</CODE>
     * @param parentDiffInfo the <CODE>parentDiffInfo</CODE>
     * @param firstSimpleType the <CODE>firstSimpleType</CODE>
     * @param secondSimpleType the <CODE>secondSimpleType</CODE>
     * @param inInfo the <CODE>inInfo</CODE>
     * @param option the <CODE>option</CODE>
     */
    public SimpleTypeDiffInfoImpl( 
        TaxonomySetDiffInfo topLevelDiffInfo, DiffInfo parentDiffInfo, 
        SimpleType firstSimpleType, SimpleType secondSimpleType, InnerInformation inInfo, DiffOption option )
    {
        super( topLevelDiffInfo, parentDiffInfo, firstSimpleType, secondSimpleType, inInfo, option );
        
        // Filling both caches here makes construction recursive: each child comparison built by
        // getSimpleTypeDiffInfo runs this constructor too, so the whole chain of nested child
        // types is compared as soon as this object exists.
        getSimpleTypeDiffInfo();
        getFacetDiffInfoList();
    }
    
    /**
     * Returns the first <CODE>SimpleType</CODE><BR>
     * <BR>
     * The <CODE>getFirstSimpleType()</CODE> method has the same effect as the
     * {@link DiffInfo#getFirstObject} method, so calling this method is equivalent
     * to calling the <CODE>getFirstObject()</CODE> method in the {@link DiffInfo} interface.
     */
    public SimpleType getFirstSimpleType()
    {
        return (SimpleType)getFirstObject();
    }
    
    /**
     * Returns the second <CODE>SimpleType</CODE><BR>
     * <BR>
     * The <CODE>getSecondSimpleType()</CODE> method has the same effect as the
     * {@link DiffInfo#getSecondObject} method, so calling this method is equivalent
     * to calling the <CODE>getSecondObject()</CODE> method in the {@link DiffInfo} interface.
     */
    public SimpleType getSecondSimpleType()
    {
        return (SimpleType)getSecondObject();
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean isModified()
    {
        // Example: if the superclass reports no change, the child comparison is absent and the
        // facet list has size 0, then false is cached and returned from then on.
        if( m_modified == null )
        {
            m_modified = 
                super.isModified()
                || getSimpleTypeDiffInfo() != null
                || getFacetDiffInfoList().size() > 0;
        }
        
        return m_modified;
    }
    
    /**
     * {@inheritDoc}
     */
    public SimpleTypeDiffInfo getSimpleTypeDiffInfo()
    {
        if( m_simpleTypeDiffInfo == null )
        {
            SimpleType firstSimpleType = getFirstSimpleType();
            SimpleType secondSimpleType = getSecondSimpleType();
            
            // The child types are compared only when isTargetClass accepts this pair for this
            // method name; otherwise nothing is built and the method returns null.
            if( isTargetClass( firstSimpleType, secondSimpleType, "getSimpleTypeDiffInfo" ) )
            {
                SimpleType firstChildSimpleType = firstSimpleType.getChildSimpleType();
                SimpleType secondChildSimpleType = secondSimpleType.getChildSimpleType();
                
                // The child comparison shares this object's top-level diff info, inner information
                // and options, and takes this object as its parent, so its results nest under this
                // one.
                m_simpleTypeDiffInfo =
                    new SimpleTypeDiffInfoImpl( 
                        getTaxonomySetDiffInfo(),
                        this,
                        firstChildSimpleType,
                        secondChildSimpleType,
                        m_inInfo, 
                        m_option );
            }
        }
        
        // A child comparison that exists but finds no difference is reported as null, which is
        // what lets isModified treat a non-null result as a change.
        return m_simpleTypeDiffInfo != null && m_simpleTypeDiffInfo.isDifferent()
            ? m_simpleTypeDiffInfo : null;
    }
    
    /**
     * {@inheritDoc}
     */
    public DiffInfoList getFacetDiffInfoList()
    {
        if( m_facetDiffInfoList == null )
        {
            // Assigning the empty list before the check means a rejected pair is cached as empty
            // and not checked again, unlike the child-type result above.
            m_facetDiffInfoList = EMPTY_DIFF_INFO_LIST;
            
            SimpleType firstSimpleType = getFirstSimpleType();
            SimpleType secondSimpleType = getSecondSimpleType();
            
            if( isTargetClass( firstSimpleType, secondSimpleType, "getFacetDiffInfoList" ) )
            {
                m_facetDiffInfoList =
                    getFacetDiffInfoList( firstSimpleType.getFacets(), secondSimpleType.getFacets() );
            }
        }
        
        return m_facetDiffInfoList;
    }
    
    private DiffInfoList getFacetDiffInfoList( FacetList firstFacetList, FacetList secondFacetList )
    {
        // Facet matching is delegated to DiffUtils with this object as parent, so the resulting
        // entries hang under this simple type.
        return DiffUtils.getFacetDiffInfoList(
            getTaxonomySetDiffInfo(), this, firstFacetList, secondFacetList, m_inInfo, m_option );
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean canUpdateAddedRemoved()
    {
        // Returning true lets updateAddedRemoved be used on simple type differences.
        return true;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @throws XBRLProcessorException 収集したコンポーネントの追加／削除中に例外が発生した場合
     */
    protected boolean updateAddedRemoved( boolean addToFirst )
        throws XBRLProcessorException
    {
        // Type 1 requires the second simple type: with addToFirst it is copied into the first
        // side, otherwise it is removed from the second side. Type 2 mirrors this using the first
        // simple type. Any other type returns false.
        SimpleType firstSimpleType = getFirstSimpleType();
        SimpleType secondSimpleType = getSecondSimpleType();
        
        // The XMLSchemaDiffInfo is looked up among the parent diff info and its descendants; its
        // two schemas are where new types are created.
        XMLSchemaDiffInfo xmlSchemaDiffInfo =
            (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(
                getParentDiffInfo(),
                xmlSchemaDiffInfoClass != null
                    ? xmlSchemaDiffInfoClass
                        : ( xmlSchemaDiffInfoClass = loadClass( "com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo" ) ) );
        
        // When no schema diff info is found, both schemas are null, and every branch below then
        // falls through to return false.
        XMLSchema firstXMLSchema = xmlSchemaDiffInfo != null ? xmlSchemaDiffInfo.getFirstXMLSchema() : null;
        XMLSchema secondXMLSchema = xmlSchemaDiffInfo != null ? xmlSchemaDiffInfo.getSecondXMLSchema() : null;
        
        DiffInfo parentDiffInfo = getParentDiffInfo();
        
        // The parent's two objects are the insertion and removal points; a null parent also leads
        // to false.
        Object parentFirstObject = parentDiffInfo != null ? parentDiffInfo.getFirstObject() : null;
        Object parentSecondObject = parentDiffInfo != null ? parentDiffInfo.getSecondObject() : null;
        
        if( getType() == 1
            && secondSimpleType != null )
        {
            if( addToFirst
                && firstXMLSchema != null
                && parentFirstObject != null )
            {
                return addSimpleType( firstXMLSchema, parentFirstObject, parentSecondObject, secondSimpleType, addToFirst );
            }
            else if( !addToFirst
                    && secondXMLSchema != null
                    && parentSecondObject != null )
            {
                // Removal only needs the parent object; the second schema serves here merely as a
                // precondition.
                return removeSimpleType( parentSecondObject, secondSimpleType );
            }
        }
        else if( getType() == 2
                 && firstSimpleType != null )
        {
            if( addToFirst
                && firstXMLSchema != null
                && parentFirstObject != null )
            {
                return removeSimpleType( parentFirstObject, firstSimpleType );
            }
            else if( !addToFirst
                    && secondXMLSchema != null
                    && parentSecondObject != null )
            {
                return addSimpleType( secondXMLSchema, parentSecondObject, parentFirstObject, firstSimpleType, addToFirst );
            }
        }
        
        return false;
    }
    
    /**
     * Creates an empty type in the target schema, places it, and then imports the source type's
     * content into it through the importer for the target side.
     */
    private boolean addSimpleType(
        XMLSchema xmlSchema, Object parentObject, Object otherParentObject, SimpleType simpleType, boolean addToFirst )
        throws XBRLProcessorException
    {
        // The base type's namespace is mapped to the target side's URI, so the existence check
        // below looks for the base type under the namespace used on that side.
        String baseNamespaceURI = addToFirst
            ? m_inInfo.getNamespaceURIMap().getFirstURI( simpleType.getBaseNamespaceURI() )
            : m_inInfo.getNamespaceURIMap().getSecondURI( simpleType.getBaseNamespaceURI() );
        String baseLocalName = simpleType.getBaseLocalName();
        
        // the base type must exist in the target taxonomy set
        if( !XWandUtils.existsDerivedType( xmlSchema.getOwnerTaxonomySet(), baseNamespaceURI, baseLocalName ) )
        {
            // Nothing is created or inserted when the base type is absent from the target taxonomy
            // set.
            return false;
        }
        
        SimpleType newSimpleType = xmlSchema.createSimpleType();
        // The position is taken from the source type's next sibling under the other side's parent;
        // insertSimpleType drops that reference if the target schema does not contain it.
        insertSimpleType(
            parentObject, newSimpleType, (SimpleType)getNextSibling( otherParentObject, simpleType, addToFirst ) );
        
        TaxonomySetImporter taxonomySetImporter = getTaxonomySetImporter( addToFirst );
        // Called with the source and the new type before the import runs, for the side given by
        // addToFirst.
        putValueIMP( simpleType, newSimpleType, addToFirst );
        
        try
        {
            taxonomySetImporter.importSimpleType( newSimpleType, simpleType );
            return true;
        }
        catch( XBRLDataException e )
        {
            // On an import failure the inserted type is taken back out only when the option allows
            // it; otherwise the partly imported type stays in place, and false is returned in both
            // cases.
            if( m_option.isRemoveErrorComponentEnabled() )
            {
                removeSimpleType( parentObject, newSimpleType );
            }
            return false;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected final List getChildren( Object parentObject )
    {
        // Only an XMLSchema parent yields a list; for element, attribute and other parents the
        // result is null, not an empty list.
        List simpleTypes = null;
        
        if( parentObject instanceof XMLSchema )
        {
            simpleTypes = DiffUtils.asList( ((XMLSchema)parentObject).getSimpleTypes() );
        }
        
        return simpleTypes;
    }
    
    /**
     * 指定<CODE>simpleType</CODE>を<CODE>parentObject</CODE>に挿入<BR>
     *
     * <CODE>parentObject</CODE>が<CODE>XMLSchema</CODE>の場合、
     * <CODE>simpleType</CODE>は<CODE>parentSimpleType</CODE>の位置に挿入
     * （<CODE>parentSimpleType</CODE>が<CODE>XMLSchema</CODE>に含まれない場合は<CODE>null</CODE>として扱う）<BR>
     *
     * <CODE>parentObject</CODE>が<CODE>ElementDecl</CODE>、<CODE>AttrDecl</CODE>、<BR>
     * <CODE>SimpleType</CODE>または<CODE>SimpleContent</CODE>の場合、<BR>
     * <CODE>parentObject</CODE>の<CODE>childSimpleType</CODE>に設定<BR>
     *
     * @param parentObject 挿入先の<CODE>Object</CODE><BR>
     *
     * @param simpleType 挿入する<CODE>SimpleType</CODE><BR>
     */
    private void insertSimpleType( Object parentObject, SimpleType simpleType, SimpleType parentSimpleType )
    {
        // Only the schema case uses a sibling position; the other parent types hold a single
        // simple type slot that is overwritten.
        if( parentObject instanceof XMLSchema )
        {
            if( parentSimpleType != null
                && !((XMLSchema)parentObject).getSimpleTypes().contains( parentSimpleType ) )
            {
                // A reference the schema does not contain is replaced by null, so insertSimpleType
                // never receives a sibling from another schema.
                parentSimpleType = null;
            }
            
            ((XMLSchema)parentObject).insertSimpleType( simpleType, parentSimpleType );
        }
        else if( parentObject instanceof ElementDecl )
        {
            ((ElementDecl)parentObject).setSimpleType( simpleType );
        }
        else if( parentObject instanceof AttrDecl )
        {
            ((AttrDecl)parentObject).setSimpleType( simpleType );
        }
        else if( parentObject instanceof SimpleType )
        {
            ((SimpleType)parentObject).setChildSimpleType( simpleType );
        }
        else if( parentObject instanceof SimpleContent )
        {
            ((SimpleContent)parentObject).setChildSimpleType( simpleType );
        }
    }
    
    /**
     * 指定<CODE>simpleType</CODE>を<CODE>parentObject</CODE>から削除<BR>
     *
     * <CODE>parentObject</CODE>が<CODE>XMLSchema</CODE>の場合、
     * <CODE>simpleType</CODE>を<CODE>XMLSchema</CODE>から削除<BR>
     *
     * <CODE>parentObject</CODE>が<CODE>ElementDecl</CODE>、<CODE>AttrDecl</CODE>、<BR>
     * <CODE>SimpleType</CODE>または<CODE>SimpleContent</CODE>の場合、<BR>
     * <CODE>parentObjectのchildSimpleType</CODE>を削除<BR>
     *
     * @param parentObject 削除元の<CODE>Object</CODE><BR>
     *
     * @param simpleType 削除する<CODE>SimpleType</CODE><BR>
     */
    private boolean removeSimpleType( Object parentObject, SimpleType simpleType )
    {
        // For non-schema parents the slot is cleared whatever type it holds; simpleType is used
        // only in the schema case.
        if( parentObject instanceof XMLSchema )
        {
            ((XMLSchema)parentObject).removeSimpleType( simpleType );
        }
        else if( parentObject instanceof ElementDecl )
        {
            ((ElementDecl)parentObject).setSimpleType( null );
        }
        else if( parentObject instanceof AttrDecl )
        {
            ((AttrDecl)parentObject).setSimpleType( null );
        }
        else if( parentObject instanceof SimpleType )
        {
            ((SimpleType)parentObject).setChildSimpleType( null );
        }
        else if( parentObject instanceof SimpleContent )
        {
            ((SimpleContent)parentObject).setChildSimpleType( null );
        }
        else
        {
            // Unrecognised parent types are not touched, and false is passed back through
            // updateAddedRemoved.
            return false;
        }
        
        return true;
    }
    
    /**
     * 指定クラスを<CODE>ClassLoader</CODE>を利用してロード
     *
     * @param className 文字列化されたクラス名称<BR>
     *
     * @return ロードされたクラス 
     */
    static Class loadClass( String className )
    {
        try
        {
            // Class.forName resolves the name with the class loader of this class.
            return Class.forName( className );
        }
        catch( ClassNotFoundException e )
        {
            // A missing class surfaces as an unchecked Error from updateAddedRemoved rather than
            // as a false result.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
