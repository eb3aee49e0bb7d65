/*
 * Models an XML Schema element declaration: its name and namespace, type, scope, value constraint,
 * nillable and abstract flags, substitution group links and identity constraints. Package code
 * sets the properties while parsing and adds identity constraints to a pending vector. resolve()
 * then moves them into the public array once and freezes a complex type. Namespaces are stored as
 * indexes into the shared namespace name list. Equality is identity, while the hash is built from
 * name and namespace.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.util.Vector;

public class XSCElementDeclaration extends XSCAbstractSchemaComponent{
	// 'default' value constraint
	public final static int DEFAULT                = 0x01;
	// 'fixed' value constraint
	public final static int FIXED                  = 0x02;
	// value constraint is not specified.
	public final static int NONE                   = 0x03;

	// Used to represent 'block' attribute value not specified

	public final static int BLOCK_NOT_SPECIFIED = 0x00;
	/**
	 * These are powers of two, so they can be combined with OR into one int mask;
	 * BLOCK_NOT_SPECIFIED, zero, is the empty mask.
	 */
	public final static int SUBSTITUTION        = 0x01;
	// which turns on the disallowed substitutions of (extension|restriction)
	public final static int EXTENSION           = 0x02;
	// which turns on the disallowed substitutions of (extension|restriction)
	public final static int RESTRICTION         = 0x04;
	public final static int LIST                = 0x08;
	public final static int UNION               = 0x10;

	private XSCSchema root;

	/**
	 * Set by the first resolve() call so that later calls return at once.
	 */
	private boolean resolved = false;

	// Element declarations that name this one as their substitution group
	private Vector substCandidates = null;

	// 'name' property
	private String name = null;
	/**
	 * Index into namespaceNameList, written through intern by setTargetNamespace.
	 */
	private int namespaceIndex = 0;

	// 'typeDefinition' property
	private XSCDataTypeDefinition typeDefinition = null;

	/**
	 * The scope's namespace index and local name, set together by setScopeName and kept apart from
	 * the scope component itself.
	 */
	private int scopeNamespaceIndex;
	private String scopeName;
	private XMLSchemaComponent scope = null;

	// 'valueConstraintType' and 'valueConstraint' property
	private int valueConstraintType         = NONE;
	private XSQName valueConstraint       = null;

	// 'nillable' property
	private boolean nillable  = true;

	// 'identityConstraintDefinitions' property
	// Identity constraints are collected in this vector while parsing and
	// moved into the array by resolve().
	private Vector identityConstraintList = new Vector();
	/**
	 * Null until resolve() finds at least one pending constraint; it stays null when there are
	 * none.
	 */
	private XSCIdentityConstraintDefinition[] identityConstraints;

	// 'substitutionGroupAffiliation' property
	private XSCElementDeclaration substitutionGroup = null;
	// 'substitutionGroupExclusions' property
	private int substitutionGroupExclusions = 0;

	// 'disallowedSubstitutions' property
	private int disallowedSubstitutions = 0;

	// 'abstract' property
	private boolean abstractElement  = true;

	// 'annotation' property
	private XSCAnnotation annotation = null;

	///////////////////////////////////////////////////////////////////////////
	// Construction methods

	XSCElementDeclaration( NamespaceNameList nameList ){ this( null, null,  nameList ); }

	/**
	 * The scope name starts null, with namespace index 0, until setScopeName is called.
	 */
	XSCElementDeclaration( XSCSchema root, XMLSchemaComponent parent,
												NamespaceNameList nameList )
	{
		super( nameList );
		this.root   = root;
		scopeNamespaceIndex = 0;
		this.scopeName      = null;
	}

	///////////////////////////////////////////////////////////////////////////
	// Effective methods (overriding the methods of super class)

	public int hashCode()
	{
		// A null name or namespace counts as the empty string, so name "a" with a null namespace
		// hashes to 97 + 0 = 97. The hash changes if name or namespace is set later, so set both
		// before putting the declaration in a hash-based collection.
		String str = (name != null ? name : "");
		String namespace = (String)namespaceNameList.get( namespaceIndex );
		String namespaceStr = (namespace != null ? namespace : "");
		return( str.hashCode() + namespaceStr.hashCode() );
	}

	/**
	 * Identity equality: two declarations with the same name and namespace are still different.
	 */
	public final boolean equals( Object obj ){ return( this == obj ); }

	///////////////////////////////////////////////////////////////////////////
	// Interface methods for XSCElementDeclaration class

	final void setName( String name ){ this.name = name; }
	public final String getName(){ return( name ); }

	/**
	 * Interns the URI into the shared list and keeps only its index.
	 */
	final void setTargetNamespace( String namespaceName ){
		namespaceIndex = namespaceNameList.intern( namespaceName );
	}

	public final String getTargetNamespace(){
		return( (String)namespaceNameList.get( namespaceIndex ) );
	}

	final void setTypeDefinition( XSCDataTypeDefinition type ){ typeDefinition = type; }
	public final XSCDataTypeDefinition getTypeDefinition(){ return( typeDefinition ); }

	final void setScopeName( String namespaceURI, String componentName ){
		scopeNamespaceIndex = namespaceNameList.intern( namespaceURI );
		scopeName = componentName;
	}

	final void setScope( XMLSchemaComponent component ){ scope = component; }
	public final XMLSchemaComponent getScope(){ return( scope ); }

	final void setValueConstraint( XSQName value ){ valueConstraint = value; }

	public BaseTypeDependValue getValueConstraintValue(){
		XSCDataTypeDefinition type;
		// Returns null when there is no constraint or no type yet.
		if( valueConstraint == null || (type = getTypeDefinition()) == null )
			return( null );

		XSCSimpleTypeDefinition simpleType = null;
		if( type.isSimpleTypeDefinition() )
			simpleType = (XSCSimpleTypeDefinition)type;
		else{
			// Any type that is not simple is cast as complex; only simple content yields a simple
			// type, so other complex types return null below.
			XSCComplexTypeDefinition complexType = (XSCComplexTypeDefinition)type;
			// simple content
			if( complexType.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE )
				simpleType = (XSCSimpleTypeDefinition)complexType.getContentModel();
		}

		if( simpleType != null ){
			try{
				// If the value cannot be converted for the simple type, it is returned as an
				// enumeration value with code 1, which XSCEnumeration reads as a String.
				return( simpleType.resolveDependency( valueConstraint ) );
			}
			catch( XMLSchemaException e ){
				// Fall back to the constraint as a plain string value
				XSCEnumeration enumeration = new XSCEnumeration();
				enumeration.setValue( valueConstraint.getQualifiedName() );
				enumeration.setValueType( 1 );
				return( enumeration );
			}
		}

		return( null );
	}

	public final String getValueConstraintString(){
			return( valueConstraint != null ? valueConstraint.getQualifiedName() : null );
	}

	final void setValueConstraintType( int constraintType ){
		valueConstraintType = constraintType;
	}

	public final int getValueConstraintType(){ return( valueConstraintType ); }

	final void setValueConstraintWithType( int constraintType, XSQName valueConstraintQName ){
		setValueConstraint( valueConstraintQName );
		setValueConstraintType( constraintType );
	}

	final void setNillable( boolean flag ){ nillable = flag; }
	public final boolean isNillable(){ return( nillable ); }
	/**
	 * Same value as isNillable.
	 */
	public final boolean isNullable(){ return( nillable ); }

	final void addIdentityConstraint( XSCIdentityConstraintDefinition component ){
		identityConstraintList.addElement( component );
	}

	public final XSCIdentityConstraintDefinition[] getIdentityConstraintDefinitions(){
		return( identityConstraints );
	}

	/**
	 * Live vector, emptied by resolve().
	 */
	final Vector getPendingIdentityConstraints(){
		return( identityConstraintList );
	}

	final void setSubstitutionGroupAffiliation( XSCElementDeclaration element ){
		substitutionGroup = element;
	}

	public final XSCElementDeclaration getSubstitutionGroupAffiliation(){
		return( substitutionGroup );
	}

	final void setSubstitutionGroupExclusions( int value ){
		substitutionGroupExclusions = value;
	}

	public final int getSubstitutionGroupExclusions(){ return( substitutionGroupExclusions ); }

	final void setDisallowedSubstitutions( int value ){
		disallowedSubstitutions = value;
	}

	public final int getDisallowedSubstitutions(){ return( disallowedSubstitutions ); }

	final void setAbstract( boolean flag ){ abstractElement = flag; }
	public final boolean isAbstract(){ return( abstractElement ); }

	final void setAnnotation( XSCAnnotation component ){ annotation = component; }
	public final XSCAnnotation getAnnotation(){ return( annotation ); }

	protected final void setRoot( XSCSchema root ){ this.root = root; }
	protected final XSCSchema getRoot(){ return( this.root ); }

	/**
	 * The vector is created on the first add, so getSubstCardidatesVector returns null while there
	 * are none.
	 */
	protected final void addSubstCardidate( XSCElementDeclaration element ){
		if( substCandidates == null )
			substCandidates = new Vector();
		substCandidates.addElement( element );
	}

	protected final Vector getSubstCardidatesVector(){
		return( substCandidates );
	}

	///////////////////////////////////////////////////////////////////////////
	// non-public methods for XMLSchemaComponentFactory for XSCElementDeclaration
	final void resolve(){

		if( resolved == true )
			return;

		resolved = true;

		int size;

		// Pending constraints are copied into the array and the vector is cleared; any added after
		// resolve() stay in the vector only, because later calls return early.
		if( ( size = identityConstraintList.size() ) != 0 ){
			identityConstraints = new XSCIdentityConstraintDefinition[ size ];
			identityConstraintList.copyInto( identityConstraints );

			// empty the vector
			identityConstraintList.removeAllElements();
		}

		// Only complex types are frozen; a simple or missing type is left alone.
		if( typeDefinition instanceof XSCComplexTypeDefinition )
			((XSCComplexTypeDefinition)typeDefinition).freeze();
	}
}
