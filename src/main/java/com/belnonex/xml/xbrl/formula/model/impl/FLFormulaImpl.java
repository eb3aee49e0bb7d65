package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl.FLDecimalsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl.FLPrecisionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectsListImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangerForAspectRule;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.instance.model.impl.FLInstanceImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariableSetImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation class for formula resource.
 * Standard element is "formula:formula".
 */
public class FLFormulaImpl extends FLVariableSetImpl implements FLFormula {
	/**
	 * Returned when no list exists, so getAspectsList never returns null. It is a single static
	 * instance shared by every formula.
	 */
	private static final FLAspectsList EMPTY_ASPECTS_LIST 
									= new FLAspectsListImpl( 0 );
	private String formulaValue ;
	private QName source ;
	
	/**
	 * These flags, not the field values, decide whether setResourceElement writes the value and
	 * source attributes.
	 */
	private boolean isValueSpecified ;
	private boolean isSourceSpecified ;
	
	private FLAccuracy accuracy ;
	private FLAspectsListImpl aspectsList ;
	/**
	 * Constructs a new formula resource for the given XWand link object.
	 * @param	xWandVarVariableSet XWand link object of the formula
	 * @param	gnlGenericLink The generic link the formula belongs to
	 */
	public FLFormulaImpl( 
			XWDLinkObject xWandVarVariableSet, 
			GNLGenericLinkImpl gnlGenericLink ) 
	throws GNLDataModelException {
		super( xWandVarVariableSet, gnlGenericLink );
	}
	/**
	 *	 @return	0, the variable set type of a formula<br>
	 */
	public short getVariableSetType() {
		// Variable set type 0 identifies a formula.
		return 0;
	}
	public String getValue() {
		return formulaValue ;
	}
	public FLAccuracy getAccuracy() {
		return accuracy ;
	}
	public QName getSource() {
		return source ;
	}
	
	public FLAspectsList getAspectsList() {
		if ( aspectsList != null ) {
			return aspectsList ;
		}
		return EMPTY_ASPECTS_LIST ;
	}
	
	public boolean isValueSpecified() {
		return isValueSpecified ;
	}
	
	public boolean isSourceSpecified() {
		return isSourceSpecified ;
	}
	
	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		Linkbase ownerInfoSystem = getXWandLinkbase();
		UserAttrList attrList = getXWandUserAttrList();
		
		// The super class sets its local variables from the attributes.
		super.setLocalVariableFromAttribute( attrList );
		
		this.formulaValue 
			= attrList.getValue( NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "value" );
		// Reset on every call so a reload does not keep the flag from the previous load.
		isValueSpecified = false;
		if ( this.formulaValue != null ) {
			isValueSpecified = true;
		}
		else {
			// A missing value attribute is only reported as error 4097; loading continues with a
			// null value.
			gnlGenericLink.reportLoadError( 
					4097, 
					new Object[] {
							"formula",
							"http://xbrl.org/2008/formula",
							"value",
							NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE 
							} );
		}
		
		String sourceStr = attrList.getValue( 
					NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "source" );
		isSourceSpecified = false;
		this.source = null;
		if ( sourceStr != null ) {
			// Set as soon as the attribute exists, even if the text cannot be resolved to a QName,
			// in which case source stays null.
			isSourceSpecified = true;
			QNameConvResult res = Utility.convertQName( sourceStr, 
					ownerInfoSystem, getNamespacePrefixMap(), false );
			this.source = res.getResultValue() ; 
			if ( this.source == null ) {
				// Conversion error code 1 is reported with reason 3, any other error code with
				// reason 4.
				int reason 
					= res.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED 
						? 3
						: 4 ;
				// The arguments follow the 4098 layout in FLErrorMessageFormat: element QName
				// pair, attribute QName pair, raw text, data type index.
				gnlGenericLink.reportLoadError(
						4098,
						reason,
						new Object[] 
							{
								"formula",
								"http://xbrl.org/2008/formula",
								"source",
								NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
								sourceStr,
								GNLErrorCode.DATA_TYPE_VARIABLE_QNAME
							} 
					);
			}
		}
	}
	/**
	 * Loads the accuracy definition (precision or decimals) and the aspect 
	 * rules (aspects) from the child elements.
	 */
	@Override
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
		Linkbase ownerInfoSystem = getXWandLinkbase();
		
		List elementList 
			= Utility.getChildElementNodeList( getChildNodes() );
		// Both fields are reset before the children are read, so each reload rebuilds them from
		// the elements alone.
		accuracy = null;
		aspectsList = new FLAspectsListImpl();
		
		/*
		 * Whether the accuracy was defined by a precision element.
		 */
		boolean isPrecisionAlreadySet = false;
		int size = elementList.size();
		for ( int i = 0; i < size; i++ ) {
			Element child = (Element)elementList.get( i );           
			String local =child.getLocalName();
			String ns = child.getNamespaceURI();
			if ( "precision".equals( local )
					&& "http://xbrl.org/2008/formula".equals( ns ) ) {
				if ( accuracy == null ) {
					isPrecisionAlreadySet = true;
					setLocalVariableFromElementPrecision( child ); 
					/*
					 * An accuracy definition after the aspects elements 
					 * is reported as an error.
					 */
					if ( aspectsList.size() > 0 ) {
						gnlGenericLink.reportLoadError( 
									4103,
									new Object[] { 
											"formula",
											"http://xbrl.org/2008/formula",
											"precision",
											"http://xbrl.org/2008/formula"
										} );
					}
				}
				else {
					if ( isPrecisionAlreadySet ) {
						/*
						 * When there is a definition of the accuracy 
						 * of two or more, error was detected.
						 */
						gnlGenericLink.reportLoadError( 
									4100, 
									new Object[] { 
											"formula",
											"http://xbrl.org/2008/formula",
											"precision",
											"http://xbrl.org/2008/formula"
										} );
					}
					else {
						/*
						 * Even in the case of Precision and Decimals coexist, it was the abnormal. 
						 * It reports the error.
						 */
						gnlGenericLink.reportLoadError( 
									4102,
									new Object[] { 
											"formula",
											"http://xbrl.org/2008/formula",
											"decimals",
											"http://xbrl.org/2008/formula"
										} );
					}
				}
			}
			else if ( "decimals".equals( local )
					&& "http://xbrl.org/2008/formula".equals( ns ) ) {
				if ( accuracy == null ) {
					setLocalVariableFromElementDecimals( child ); 
					if ( aspectsList.size() > 0 ) {
						/*
						 * An accuracy definition after the aspects elements 
						 * is reported as an error.
						 */
						gnlGenericLink.reportLoadError( 
									4103,
									new Object[] { 
											"formula",
											"http://xbrl.org/2008/formula",
											"decimals",
											"http://xbrl.org/2008/formula"
										} );
					}
				}
				else {
					if ( isPrecisionAlreadySet ) {
						/*
						 * Even in the case of that Precision and Decimals 
						 * coexist, it was the abnormal. Reports the error.
						 */
						gnlGenericLink.reportLoadError( 
									4102, 
									new Object[] { 
											"formula",
											"http://xbrl.org/2008/formula",
											"precision",
											"http://xbrl.org/2008/formula"
										} );
					}
					else {
						/*
						 * When there is a definition of the accuracy of two or more, reports an error.
						 */
						gnlGenericLink.reportLoadError( 
									4100,
									new Object[] { 
											"formula",
											"http://xbrl.org/2008/formula",
											"decimals",
											"http://xbrl.org/2008/formula"
										} );
					}
				}
			}
			else if ( "aspects".equals( local )
					&& "http://xbrl.org/2008/formula".equals( ns ) ) {
					// Any number of aspects elements is accepted and kept in document order.
					setLocalVariableFromElementAspects( child, ownerInfoSystem );
			}
		}
	}
	/**
	 * Analyzes the Decimals element , the Reads in the "Defining accuracy ".
	 * Assigns the read value to the member variable.
	 * @param	element Element of the Decimals being loaded
	 */
	private void setLocalVariableFromElementDecimals( 
					Element element ) {
			accuracy = new FLDecimalsImpl( element );
	}
	/**
	 * Analyzes the Precision element , the Reads in the "Defining accuracy ".
	 * Assigns the read value to the member variable.
	 * @param	element Element of the Precision being loaded
	 */
	private void setLocalVariableFromElementPrecision( 
					Element element ) {
			accuracy = new FLPrecisionImpl( element );
	}
	/**
	 * Analyzes the Aspects element and adds the read aspect rules 
	 * to the member variable list.
	 * @param	element Element being analyzed(Aspects)
	 * @param	ownerInfoSystem Linkbase that contains the element
	 */
	private void setLocalVariableFromElementAspects( 
					Element element, 
					Linkbase ownerInfoSystem) 
	throws GNLDataModelException {
		FLAspectsImpl aspects = new FLAspectsImpl( element,
										gnlGenericLink, 
										ownerInfoSystem );
		// Needed when called while the list is null, since only setLocalVariableFromChildElement
		// creates it beforehand.
		if ( aspectsList == null ) {
			aspectsList = new FLAspectsListImpl();
		}
		aspectsList.add( aspects );
	}
	/**
	 * @return	Element of "formula"
	 */
	@Override
	public String getElementLocalName() {
		return "formula";
	}
	/**
	 * @return	Namespace URI "http://xbrl.org/2008/formula"
	 */
	@Override
	public String getNamespaceURI() {
		return "http://xbrl.org/2008/formula";
	}
	/**
	 * Gets the link models to the output instances of this formula, 
	 * that is the child link models with the formula-instance arcrole.
	 * @param	linkFilter Filter the link models have to satisfy
	 * @return	GNLLinkModelList The matching link models
	 */
	public GNLLinkModelList getInstanceLinkModels(
			GNLLinkFilter linkFilter ) {
		String arcrole = "http://xbrl.org/arcrole/2010/formula-instance";

		return getChildLinkModels( linkFilter, null, arcrole, true );
	}
	public void setValue( String value ) {
		// Setters reject null with NullPointerException and mark the attribute as specified.
		if ( value == null ) {
			throw new NullPointerException();
		}
		isValueSpecified = true;
		formulaValue = value ;
	}

	public QNameValue getSourceQNameValue() {
		if ( source == null ) {
			return null ;
		}
		// A new wrapper is created on every call.
		return new QNameValue( source );
	}
	
	public void setSource( QNameValue qNameValue ) {
		if ( qNameValue == null ) {
			throw new NullPointerException();
		}
		isSourceSpecified = true;
		source = qNameValue.getQName() ;
	}
	
	public void addAspects( FLAspects aspects ) {
		if ( aspectsList == null ) {
			aspectsList = new FLAspectsListImpl();
		}
		aspectsList.add( aspects );
	}
	
	public void setAccuracy( FLAccuracy accuracy ) {
		if ( accuracy == null ) {
			throw new NullPointerException();
		}
		this.accuracy = accuracy ;
	}
	
	@Override
	public Element getCurrentResourceElement(
			Linkbase linkbase, Document ownerDocument ) {
		Element element 
			= Utility.createElementNS( linkbase, ownerDocument, 
							"http://xbrl.org/2008/formula", "formula" );
		// The superclass attributes are written first, then the formula's attributes and child
		// elements.
		super.setResourceElement( linkbase, ownerDocument, element );
		setResourceElement( linkbase, ownerDocument, element );
		return element ;
	}
	@Override
	public void setResourceElement( Linkbase linkbase, Document ownerDocument, Element element ) {
		if ( isValueSpecified ) {
			// A null namespace gives an unprefixed attribute.
			element.setAttributeNS( null, "value", formulaValue );
		}
		if ( isSourceSpecified && source != null ) {
			element.setAttributeNS( null, "source", 
					Utility.getQNameString( linkbase, source.getNamespaceURI(), source.getLocalName() ) );
		}
		if ( accuracy != null ) {
			element.appendChild( accuracy.getCurrentResourceElement( linkbase, ownerDocument ) );
		}
		if ( aspectsList != null ) {
			int size = aspectsList.size();
			for ( int i = 0 ; i < size ; i++ ) {
				((FLAspectsImpl)aspectsList.get(i)).setResourceElement( linkbase, ownerDocument, element, "http://xbrl.org/2008/formula" );
			}
		}
	}

	/**
	 * デフォルトリソース要素を取得する。
	 *
	 * @param linkbase Linkbase of Taxonomy
	 * @param ownerDocument The document which will own the new node.
	 * @return Element New element
	 */
	public static Element getDefaultResourceElement( Linkbase linkbase, Document ownerDocument ) {
		Element element = Utility.createElementNS( linkbase, ownerDocument,
					"http://xbrl.org/2008/formula", "formula" );
		setDefaultResourceElement( linkbase, ownerDocument, element );
		
		// The value attribute is required (a missing one is reported as 4097), so the default
		// element carries a placeholder value.
		element.setAttributeNS( null, "value", "dummy");

		return element;
	}

	/**
	 * 関連する情報をクリアします。
	 * アスペクトルールのリストは空にします。
	 */
	@Override
	public void clearAll() {
		// The existing list is emptied in place, so holders of the same list object see it
		// cleared. Value, source and accuracy are not touched here.
		super.clearAll(); 
		if ( this.aspectsList != null ) {
			FLAspectsListImpl aspectsList = this.aspectsList;
			while ( aspectsList.size() > 0 ) {
				aspectsList.removeObject( 0 );
			}
		}
		else {
			this.aspectsList = new FLAspectsListImpl( 2 );
		}
	}

	/**
	 * 指定した変数の名前参照を変更する。
	 *
	 * @param oldVariableName   Name of old variable
	 * @param newVariableName   Name of new variable
	 * @return boolean true: When it has changed, false: When it have not changed
	 */
	@Override
	public boolean changeReferenceVariableName(
					QName oldVariableName, QName newVariableName ) {
		boolean resultFlag = false;

		// Both the superclass call and the value replacement always run, so a change in either one
		// makes the result true.
		if ( super.changeReferenceVariableName( oldVariableName, newVariableName ))
			resultFlag = true;

		String res = ModelChangeUtils.replaceVariableNames(
					getOwnerLinkbase(), formulaValue, oldVariableName, newVariableName );
		// A null result means the value expression did not reference the old name.
		if ( res != null ) {
			formulaValue = res;
			resultFlag = true;
		}
		return resultFlag;
	}

	/**
	 * 指定したタクソノミスキーマ内エレメントの名前参照を変更する。
	 *
	 * @param oldName Original name
	 * @param newName New name
	 * @return Change flag true: If it has changed, false: If there is no need to change
	 */
	@Override
	public boolean changeReferenceElementName( QName oldName, QName newName ) {
		boolean result = false;

		if ( super.changeReferenceElementName( oldName, newName ))
			result = true;

		if ( aspectsList != null ) {
			int size = aspectsList.size();
			for ( int i = 0; i < size; i++ ) {
				FLAspects aspects = aspectsList.get( i );
				FLAspectList aspectList = aspects.getAspectList();
				int acount = aspectList.size();
				for ( int j = 0; j < acount; j++ ) {
					FLAspect aspect = aspectList.get( j );
					// Only aspect rules implementing ModelChangerForAspectRule are updated; other
					// rules are left as they are.
					if ( aspect instanceof ModelChangerForAspectRule ) {
						ModelChangerForAspectRule changer = (ModelChangerForAspectRule)aspect;
						if ( changer.changeReferenceElementName( getOwnerLinkbase(),
									oldName, newName ))
							result = true;
					}
				}
			}
		}
		return result;
	}
	public void addOutputInstance( 
			FLLinkbase taxonomyLinkbase, FLLinkDecl ownerLinkDecl,
				FLInstance instance ) 
	throws GNLDataModelException {
		// The created link model is discarded; use addOutputInstance_int to get it.
		addOutputInstance_int( taxonomyLinkbase, ownerLinkDecl, instance );
	}
	public GNLLinkModel addOutputInstance_int( 
				GNLLinkbase taxonomyLinkbase, GNLLinkDecl ownerLinkDecl,
					FLInstance instance ) 
	throws GNLDataModelException {
		/*
		 * Adds the instance to the generic link, then creates the 
		 * formula-instance arc from this formula to the instance.
		 */
		gnlGenericLink.addChild( this, instance );
		
		try {
			Linkbase xWandTaxonomyLinkbase 
				= ((FLLinkbaseImpl)taxonomyLinkbase).getXWandLinkbase();
			XLinkDecl xWandLinkDecl
				= ((FLLinkDeclImpl)ownerLinkDecl).getXWandXLinkDecl();
			// The formula anchor is the arc source and the instance anchor is the arc target. Both
			// must be resource anchors, and the linkbase and declaration must be FLLinkbaseImpl
			// and FLLinkDeclImpl. A failed cast ends up as error 16389.
			ResourceAnchor female 
			= (ResourceAnchor)this.getXWandAnchor();
			ResourceAnchor male 
			= (ResourceAnchor)((FLInstanceImpl)instance).getXWandAnchor() ;
			UserRelationLink ownerLink
				= gnlGenericLink.getUserRelationLink( xWandLinkDecl, female );
			UserRelationLink userLink
				= gnlGenericLink.getUserRelationLink( xWandLinkDecl, male );
			String arcNamespace = "http://xbrl.org/2008/generic";
			String arcElement = "arc";
			String arcrole = "http://xbrl.org/arcrole/2010/formula-instance";
			// The arc has no attributes beyond those Utility sets.
			Hashtable additionalAttributes = new Hashtable();
			RelationLinkModel rlm = Utility.createRelationLinkModel( 
						xWandTaxonomyLinkbase.getOwnerTaxonomySet(), 
						xWandTaxonomyLinkbase,
						xWandLinkDecl, 
						ownerLink, 
						userLink, 
						arcNamespace, 
						arcElement, 
						arcrole, 
						additionalAttributes );
			return gnlGenericLink.createGNLLinkModel( rlm );
		}
		catch ( GNLDataModelException e ) {
			// The exception is rethrown with the same code and arguments, and with the message now
			// formatted from them.
			int errCode = e.code;
			Object[] errArg = e.arguments;
			String message 
					= FLErrorMessageFormat.format( errCode, errArg );
				
			throw new GNLDataModelException( errCode, errArg, message, e );
		}	
		catch ( Exception e ) {
			// Any other failure is wrapped as code 16389 with no arguments.
			int errCode = 16389;
			Object[] errArg = { };
			String message 
					= FLErrorMessageFormat.format( errCode, errArg );
				
			throw new GNLDataModelException( errCode, errArg, message, e );
		}	
	}
}
