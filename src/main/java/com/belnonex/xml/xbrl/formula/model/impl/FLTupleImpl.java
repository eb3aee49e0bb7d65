package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectsListImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariableSetImpl;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * FLTupleImpl
 */
public class FLTupleImpl extends FLVariableSetImpl implements FLTuple {

  /**
   * Default aspects list.
   */
  private static final FLAspectsList EMPTY_ASPECTS_LIST
                                      = new FLAspectsListImpl( 0 );

  /**
   * Null when no 'source' attribute was read or set, or when its QName could not be resolved.
   */
  private QName source;

  /**
   * Records that a 'source' attribute was present; it stays true even when resolving it failed and
   * source is null.
   */
  private boolean isSourceSpecified;

  /**
   * Null until children are parsed or aspects are added; readers go through getAspectsList, which
   * never returns null.
   */
  private FLAspectsListImpl aspectsList;

  /**
   * Constructs new FLTupleImpl from tag-info
   */
  public FLTupleImpl( XWDLinkObject xwtag, GNLGenericLinkImpl li )
      throws GNLDataModelException {
    super( xwtag, li );
  }

  /**
   * Gets the type of variable set.
   *
   * @return the type of variable set
   */
  public short getVariableSetType() {
    return 2;
  }

  /**
   * Gets source of this tuple.
   *
   * @return source of this tuple.
   */
  public QName getSource() {
    return source;
  }

  /**
   * Gets aspects list.
   *
   * @return aspects list.
   */
  public FLAspectsList getAspectsList() {
    // The shared empty list is returned while nothing has been parsed or added, so callers never
    // get null.
    return ( aspectsList != null ) ? aspectsList : EMPTY_ASPECTS_LIST;
  }

  /**
   * Returns true if source is specified.
   *
   * @return true if source is specified.
   */
  public boolean isSourceSpecified() {
    return isSourceSpecified;
  }

  /**
   * Sets local variable from attribute.
   *
   * @exception GNLDataModelException the construction is bad.
   */
  protected void setLocalVariableFromAttribute()
                                      throws GNLDataModelException {
    Linkbase linkbase = getXWandLinkbase();
    UserAttrList attrList = getXWandUserAttrList();
    super.setLocalVariableFromAttribute( attrList );

    // Gets 'source' attribute.
    String source_str
        = attrList.getValue( NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                             "source" );
    // Both fields are reset first, so reloading an element without 'source' drops a previously
    // parsed value.
    isSourceSpecified = false;
    source = null;
    if( source_str != null ) {
      isSourceSpecified = true;
      QNameConvResult qres
          = Utility.convertQName( source_str,
                                  linkbase,
                                  getNamespacePrefixMap(),
                                  false );
      source = qres.getResultValue();
      // A failed conversion is reported, not thrown. The error code is 3 when the converter
      // reports code 1, otherwise 4.
      if ( source == null ) {
        int errCode = 4;
        if ( qres.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED ) {
          errCode = 3;
        }
        gnlGenericLink.reportLoadError( 4098,
                                        errCode,
                                        new Object[] { "tuple", "http://xbrl.org/2010/formula/tuple",
                                                       "source",
                                                       NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                                                       source_str,
                                                       GNLErrorCode.DATA_TYPE_VARIABLE_QNAME } );
      }
    }
  }

  /**
   * Sets local variable from Element (child).
   *
   * @exception GNLDataModelException the construction is bad.
   */
  protected void setLocalVariableFromChildElement()
                                      throws GNLDataModelException {
    Linkbase linkbase = getXWandLinkbase();
    List elemNodeList = Utility.getChildElementNodeList( getChildNodes() );

    // A fresh list is made on each load, so aspects from an earlier load or from addAspects are
    // discarded.
    aspectsList = new FLAspectsListImpl();
    Element elem;
    String locName, nsURI;
    int siz = elemNodeList.size();
    for ( int i = 0; i < siz; i++ ) {
      elem = (Element)elemNodeList.get( i );
      locName = elem.getLocalName();
      nsURI = elem.getNamespaceURI();

      //
      // *** aspects Element ***
      //
      if ( "aspects".equals( locName )
           && "http://xbrl.org/2008/formula".equals( nsURI ) ) {
        setLocalVariableFromElementAspects( elem, linkbase );
      }
    }
  }

  /**
   * Sets aspects.
   *
   * @param elem Element
   * @param linkbase Linkbase
   * @exception GNLDataModelException the construction is bad.
   */
  private void setLocalVariableFromElementAspects( Element elem,
                                                   Linkbase linkbase )
      throws GNLDataModelException {
    FLAspectsImpl child
        = new FLAspectsImpl( elem, gnlGenericLink, linkbase );
    // Guard for calls made before setLocalVariableFromChildElement has created the list.
    if ( aspectsList == null ) {
      aspectsList = new FLAspectsListImpl();
    }
    aspectsList.add( child );
  }

  /**
   * Gets the type of resource.
   *
   * @return the type of resource.
   */
  public String getElementLocalName() {
    return "tuple";
  }

  /**
   * Gets the namespace URI of the element of a resource.
   *
   * @return the namespace URI of the element of a resource.
   */
  public String getNamespaceURI() {
    return "http://xbrl.org/2010/formula/tuple";
  }

  public QNameValue getSourceQNameValue(){
      // Returns a new wrapper on each call, and null when no source is set.
      if( source == null ) return null;
      return new QNameValue( source );
  }
  
  /**
   * Sets source of this tuple.
   *
   * @param qValue QName of source of this tuple.
   * @exception NullPointerException qValue is null.
   */
  public void setSource( QNameValue qValue ) {
    // Null is rejected, so this method cannot unset the source.
    if ( qValue == null ) {
      throw new NullPointerException();
    } else {
      isSourceSpecified = true;
      this.source = qValue.getQName();
    }
  }

  /**
   * Adds aspects.
   *
   * @param aspects aspects.
   */
  public void addAspects( FLAspects aspects ) {
    if ( aspectsList == null ) {
      aspectsList = new FLAspectsListImpl();
    }
    aspectsList.add( aspects );
  }

  /**
   * Gets resource element of this resource.
   *
   * @return resource element of this resource.
   * @param linkbase Linkbase
   * @param document Document
   */
  public Element getCurrentResourceElement( Linkbase linkbase,
                                            Document document ) {
    Element rsrcElem
        = Utility.createElementNS( linkbase,
                                   document,
                                   "http://xbrl.org/2010/formula/tuple",
                                   "tuple" );
    setResourceElement( linkbase, document, rsrcElem );
    return rsrcElem;
  }

  /**
   * Sets resource element.
   *
   * @param linkbase Linkbase
   * @param document Document
   * @param element Element
   */
  public void setResourceElement( Linkbase linkbase,
                                  Document document,
                                  Element element ) {
    super.setResourceElement( linkbase, document, element );

    // 'source' attribute
    if ( isSourceSpecified && source != null ) {
      // 'source' is written as a no-namespace attribute whose value is the QName string built
      // against this linkbase.
      element.setAttributeNS( null,
                              "source",
                              Utility.getQNameString( linkbase,
                                                      source.getNamespaceURI(),
                                                      source.getLocalName() ) );
    }

    // Set children elements.
    // *** aspects ***
    int i, siz;
    if ( aspectsList != null ) {
      FLAspects child;
      for ( i = 0, siz = aspectsList.size(); i < siz; i++ ) {
        child = aspectsList.get( i );
        ( (FLAspectsImpl)child )
            .setResourceElement( linkbase, document, element, "http://xbrl.org/2010/formula/tuple" );
      }
    }
  }

  /**
   * Makes default (empty) tag information for tuple.
   */
  public static Element getDefaultResourceElement( Linkbase xwLnkbs,
                                                   Document document ) {
    Element elem = Utility.createElementNS( xwLnkbs,
                                            document,
                                            "http://xbrl.org/2010/formula/tuple",
                                            "tuple" );
    // The shared variable-set defaults go on first, then the tuple-specific attribute.
    FLVariableSetImpl.setDefaultResourceElement( xwLnkbs, document, elem );

    // No provision for "source".
    elem.setAttributeNS( null,
                         "value",
                         "dummy" );
    return elem;
  }

  /**
   * Clears all data.
   */
  public void clearAll() {
    super.clearAll();
    // The list is emptied in place rather than replaced, so a reference obtained earlier from
    // getAspectsList also becomes empty.
    if ( aspectsList != null ) {
      FLAspectsListImpl ls = aspectsList;
      while ( ls.size() > 0 ) {
        ls.removeObject( 0 );
      }
    } else {
      // After clearAll the field is never null, so getAspectsList no longer returns the shared
      // empty list.
      aspectsList = new FLAspectsListImpl( 2 );
    }
  }
}
