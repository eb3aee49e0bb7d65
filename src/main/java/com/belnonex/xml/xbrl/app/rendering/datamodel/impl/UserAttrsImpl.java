/*
 * Stores user attributes as a chain in which each node holds one attribute and points to a parent,
 * ending at EmptyUserAttrsImpl.INSTANCE. addValue builds a new node on top, leaving the existing
 * chain unaltered. Index lookups walk toward the root: the newest node answers for the last index
 * and passes lower indexes to its parent, so index 0 is the oldest attribute. Lookup by namespace
 * and local name also starts at the newest node, so a later attribute hides an earlier one with
 * the same key.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;

public class UserAttrsImpl implements UserAttrs
{
    private UserAttrs parent;
    private String uri;
    /**
     * Qualified name exactly as given, possibly with a prefix before the first colon; prefix and
     * local name are cut from it on each request.
     */
    private String qname;
    private String value;
    
    /**
     * @param namespace
     * @param name input is a QName
     * @param value
     */
    public UserAttrsImpl( String namespace, String name, String value )
    {
        this( null, namespace, name, value );
    }

    public UserAttrsImpl( UserAttrs parent, String namespace, String name, String value )
    {
        if( name == null )
        {
            // The name is required because the prefix and local-name lookups call methods on it.
            throw new NullPointerException();
        }
        
        if( parent != null )
        {
            this.parent = parent;
        }
        else
        {
            // A null parent is replaced by the shared empty set, so every node can delegate to its
            // parent without a null check and the chain always ends there.
            this.parent = EmptyUserAttrsImpl.INSTANCE;
        }
        
        uri = namespace;
        this.qname = name;
        this.value = value;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs#getValue( String uri, String localName )
     */
    public String getValue( String uri, String localName )
    {
        // Namespaces match when both are null or when they are equal; the local name is compared
        // after stripping any prefix, so a node named p:total answers a lookup of total in its
        // namespace. Without a match the search continues up the chain.
        if( ( ( uri == null && this.uri == null ) || ( uri != null && uri.equals( this.uri ) ) )  
            && getLocalName().equals( localName ) )
        {
            return value;
        }
        else
        {
            return parent.getValue( uri, localName );            
        }
    }    
        
    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs#getLength()
     */
    public int getLength()
    {
        // Length is the parent's length plus one, so every call walks the whole chain to the root.
        return parent.getLength() + 1;
    }

    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs#getValue( int index )
     */
    public String getValue( int index )
    {
        if( isThisIndex( index ) )
        {
            return value;
        }
        else
        {
            return parent.getValue( index );
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs#getNamespaceURI( int index )
     */
    public String getNamespaceURI( int index )
    {
        if( isThisIndex( index ) )
        {
            return uri;
        }
        else
        {
            return parent.getNamespaceURI( index );
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs#getLocalName( int index )
     */
    public String getLocalName( int index )
    {
        if( isThisIndex( index ) )
        {
            return getLocalName();
        }
        else
        {
            return parent.getLocalName( index );
        }
    }

    /**
     * Returns a new node with this one as parent and leaves this node unchanged, so several
     * extended sets can share one base.
     */
    public UserAttrsImpl addValue( String uri, String qname, String value )
    {
        return new UserAttrsImpl( this, uri, qname, value );
    }
    
    public String getPrefix( int index )
    {
        if( isThisIndex( index ) )
        {
            return getPrefix();
        }
        else
        {
            return parent.getPrefix( index );
        }
    }
    
    public String getQName( int index )
    {
        if( isThisIndex( index ) )
        {
            return qname;
        }
        else
        {
            return parent.getQName( index ); 
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Lists attributes oldest first in the form {uri}:local = value; a null namespace or value
        // is printed as null.
        StringBuffer strBuf = new StringBuffer( "[" );
        int size = getLength();
        for( int i = 0; i < size; i++ )
        {
            strBuf.append( '{' );
            strBuf.append( getNamespaceURI( i ) );
            strBuf.append( "}:" );
            strBuf.append( getLocalName( i ) );
            strBuf.append( " = " );
            strBuf.append( getValue( i ) );
            
            if( i < size - 1 )
            {
                strBuf.append( ", " );
            }
        }
        strBuf.append( ']' );
        
        return strBuf.toString();
    }    
    
    private String getPrefix()
    {
        // Splits at the first colon: a qname of a:b:c gives prefix a, and a name without a colon
        // has no prefix, giving null.
        int index = qname.indexOf( ':' );
        if( index == -1 )
        {
            return null;
        }
        else
        {
            return qname.substring( 0, index );
        }
    }
        
    private String getLocalName()
    {
        // Uses the same first-colon split as getPrefix: a:b:c gives b:c, and a name without a
        // colon is its own local name.
        int index = qname.indexOf( ':' );
        if( index == -1 )
        {
            return qname;
        }
        else
        {
            return qname.substring( index + 1 );
        }
    }    
    
    private boolean isThisIndex( int index )
    {        
        // Range is checked against the full length at every level, so an out-of-range index throws
        // IndexOutOfBoundsException before any delegation.
        int length = getLength();
        if( index < 0 || index >= length )
        {
            throw new IndexOutOfBoundsException( "index = " + index + " size = " + length );
        }
        
        // If the chain below this node holds two attributes, the length is 3, so index 2 selects
        // this node and indexes 0 and 1 are passed on to the parent.
        return length == index + 1;        
    }
    
    public static UserAttrs createCompositeUserAttrs( UserAttrs attr1, UserAttrs attr2)
    {
        // When one side is null the other is returned as the same object rather than copied, and
        // when both are null the shared empty set is returned.
        if( attr1 == null && attr2 == null )
        {
            return EmptyUserAttrsImpl.INSTANCE;
        }
        else if( attr1 == null )
        {
            return attr2;
        }
        else if( attr2 == null )
        {
            return attr1;
        }
        
        // Starts from attr1 and adds, one node at a time, each attr2 attribute whose namespace and
        // local name are not found yet, so attr1 wins on conflicts. Within attr2 the lowest index
        // wins, because later duplicates find it already added. For attr1 {x=1} and attr2 {x=2,
        // y=3}, the result holds x=1 and y=3. Neither input is changed, since new nodes are
        // chained on top of attr1.
        UserAttrs combined = attr1;
        int length = attr2.getLength();
        for( int i = 0; i < length; i++ )
        {
            String namespace = attr2.getNamespaceURI( i );
            String value = combined.getValue( namespace, attr2.getLocalName( i ) );            
            // A key that is present with a null value also counts as missing here, so attr2's
            // entry for that key is added.
            if( value == null )
            {
                String name = attr2.getQName( i );
                value = attr2.getValue( i );                
                combined =  new UserAttrsImpl( combined, namespace, name, value );  
            }
        }
        
        return combined;
    }

}
