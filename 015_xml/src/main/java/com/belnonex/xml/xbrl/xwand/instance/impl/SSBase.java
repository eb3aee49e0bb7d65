/*
 * Base of the scenario and segment containers, whose content is a DocumentFragment supplied by
 * subclasses through getDocumentFragment and named by getLocalName. checkNamespace and
 * checkChildren vet a fragment before a subclass stores it. buildSignature and buildSubSignatures
 * turn the fragment into signature strings through XBRLUtils. The validator, data properties,
 * ExiElementMap and taxonomy set are looked up from the shared instance on every call rather than
 * kept in fields.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * シナリオ及びセグメントのスーパークラス。
 * シナリオ及びセグメントの情報をDocumentFragmentとして保持するための処理を含む。
 */
public abstract class SSBase implements Serializable {
	
	private static final long serialVersionUID = 8478914865898704546L;
	
	/**
	 * Owning instance; every helper lookup below goes through it, and getExiElementMap requires it
	 * to be an InstanceImpl.
	 */
	protected Instance	  instance;
	
	public SSBase( Instance instance ){
		this.instance = instance;
	}
	
	/**
	 * 引き数に指定されたノードが格納してよい名前空間の要素を含んでいるかを確認する。
	 * 問題があればXBRLDataExceptionがthrowされる。
	 *
	 * @param target 確認対象
	 */
	protected final void checkNamespace( Node target ) {
		// Only element nodes that have both a namespace URI and a local name are tested; all other
		// nodes are just descended into by the loop at the end.
		if( target.getNodeType() == Node.ELEMENT_NODE ) {
			String	nameSpace = target.getNamespaceURI();
			String	localName = target.getLocalName();
			if( nameSpace != null && localName != null ) {
				// シナリオ要素またはセグメント要素は名前空間 http://www.xbrl.org/2003/instance に属する要素を定義してはならない。
				if( XBRLStringManager.isXbrlInsNsURI( nameSpace ) ) {
					throw new XBRLDataException( 4192, new String[]{ nameSpace, localName,"http://www.xbrl.org/2003/instance", getLocalName() }, new Object[]{ target } );
				}else{
					// 要素自身およびその置換グループをたどり、
					// インスタンスの要素に置換可能なものが無いか確認する。
					XBRLValidator validator = getValidator();
					// Without a validator only the direct namespace test above applies, and no
					// substitution group chain is walked.
					if( validator != null ) {
						if( validator.isDefinedAsInsElemSubstitutable( nameSpace, localName ) ) {
							throw new XBRLDataException( 4192, new String[]{ nameSpace, localName,"http://www.xbrl.org/2003/instance", getLocalName() }, new Object[]{ target } );
						}else{
							String targetLocalName = localName;
							String targetNameSpace = nameSpace;
							
							XMLSchema	xmlSchema = instance.getTaxonomySet().getXMLSchema( targetNameSpace );
							ElementDecl	elementDecl = null;
							
							
							// Walks up the substitution group chain. Each step finds the current
							// name's declaration, moves to its group head and switches to the
							// schema that owns the declaration. The walk stops when no declaration
							// is found or one has no head. Example: x:a whose head x:b has a head
							// in the instance namespace fails on the second step, and the
							// exception still names x:a.
							while( ( elementDecl = XMLSchemaUtils.getElementDecl( xmlSchema, targetNameSpace, targetLocalName ) ) != null ) {
								
								targetNameSpace = elementDecl.getSubstitutionGroupNamespaceURI();
								targetLocalName = elementDecl.getSubstitutionGroupLocalName();
								xmlSchema = elementDecl.getOwnerXMLSchema();
								if( targetNameSpace != null && targetLocalName != null ) {
									if( XBRLStringManager.isXbrlInsNsURI( targetNameSpace ) || validator.isDefinedAsInsElemSubstitutable( targetNameSpace, targetLocalName ) ) {
										throw new XBRLDataException( 4192, new String[]{ nameSpace, localName,"http://www.xbrl.org/2003/instance", getLocalName() }, new Object[]{ target } );
									}
								}else{
									break;
								}
							}
						}
					}
				}
			}
		}
		
		NodeList childNodes = target.getChildNodes();
		// Recurses into every child, so the whole subtree is checked, not only top-level elements.
		for( int i = 0, length = childNodes.getLength(); i < length; ++i ) {
			checkNamespace( childNodes.item( i ) );
		}
	}
	
	protected void checkChildren(DocumentFragment target) {
		// Empty content is tested first, so an empty fragment gets 4202 rather than 4203.
		if(XMLUtils.hasEmptyContent(target)) {
			throw new XBRLDataException(4202, null, null);
		}
		
		if( !XMLUtils.hasElementContent(target) ) {
			throw new XBRLDataException(4203, null, null);
		}
	}
	
	
	/**
	 * このシナリオ(or セグメント)の文字列形式のシグネチャを取得する。
	 * @return シグネチャ
	 */
	public final String getSignature() {
		return buildSignature( false );
	}
	
	
	/**
	 * このシナリオ(or セグメント)の数式リンクベース用の文字列形式のシグネチャを取得する。
	 * @return シグネチャ
	 */
	public final String getSignatureFormula() {
		return buildSignature( true );
	}
	
	
	private String buildSignature( boolean isForFormula ) {
		StringBuffer sb = new StringBuffer();
		
		// Wraps the XBRLUtils signature in the container name; a scenario whose content signature
		// is S yields "<scenario>S</>".
		sb.append( "<" );
		sb.append( getLocalName() );
		sb.append( ">" );
		
		String signature = XBRLUtils.getSignature( instance, getDocumentFragment(), getExiElementMap(), getValidator(), isForFormula );
		
		sb.append( signature );
		
		sb.append( "</>" );
		
		return sb.toString();
	}
	
	
	/**
	 * このシナリオ(or セグメント)のサブシグネチャを取得する。
	 * @return サブシグネチャの配列
	 */
	public final String[] getSubSignatures() {
		return buildSubSignatures( false );
	}
	
	
	/**
	 * このシナリオ(or セグメント)の数式リンクベース用のサブシグネチャを取得する。
	 * @return サブシグネチャの配列
	 */
	public final String[] getSubSignaturesFormula() {
		return buildSubSignatures( true );
	}
	
	
	private String[] buildSubSignatures( boolean isForFormula ) {
		DocumentFragment docFrag = getDocumentFragment();
		String[]		 result;
		// A null fragment yields an empty array. Otherwise there is one signature per element
		// child, in document order, without the wrapper tag.
		if( docFrag != null ) {
			NodeList childNodes = XMLUtils.getElementNodeList( docFrag.getChildNodes() );
			result = new String[childNodes.getLength()];
			int length = childNodes.getLength();
			
			ExiElementMap exiElementMap = getExiElementMap();
			XBRLValidator validator     = getValidator();
			
			for( int i = 0; i < length; ++i ) {
				result[i] = XBRLUtils.getSignature( instance, childNodes.item( i ), exiElementMap, validator, isForFormula );
			}
		} else {
			result = new String[0];
		}
		return result;
	}
	
	
	protected abstract DocumentFragment getDocumentFragment();
	
	
	/**
	 * インスタンスが管理するExiElementMapを取得する。
	 *
	 * @return exiElementMap
	 */
	protected ExiElementMap getExiElementMap(){
		return ((InstanceImpl)instance).getExiElementMap();
	}
	
	
	protected abstract String getLocalName();
	
	public final XBRLValidator getValidator() {
		return XBRLUtils.getValidator( instance );
	}
	
	
	public final XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties( instance );
	}
	
	protected final TaxonomySetImpl getTaxonomySet(){
		return XBRLUtils.getRelatedTaxonomySet(instance);
	}
}
