package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.wrapper.XBRLDocumentWrapper;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ContentTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.SimpleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.AttrDeclWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.ComplexContentWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.SimpleContentWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.SimpleTypeWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.AttrGroupDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.GroupDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.wrapper.ArcroleTypeWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.wrapper.RoleTypeWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Enumeration;
import java.util.Stack;

/**<span class="ja">XMLスキーマのラッパー</span><span class='en'></span>
*/
public final class XMLSchemaWrapper extends XBRLDocumentWrapper implements XMLSchemaInt {

	// ***------------------------------
	// *** Constants
	// ***------------------------------
	private static final long serialVersionUID = 540310067381421975L;

	
	// ***------------------------------
	// *** Instance members
	// ***------------------------------
	/**<span class="ja">内包スキーマ</span><span class='en'></span>
	*/
	private final XMLSchema m_orgSchema;

	/**<span class="ja">インポートスキーマ</span><span class='en'></span>
	*/
	private XBRLDocumentListImpl m_wrpSchemaList;

	/**<span class="ja">インクルードスキーマ</span><span class='en'></span>
	*/
	private XBRLDocumentListImpl m_wrpIncSchemaList;

	/**<span class="ja">要素宣言</span><span class='en'></span>
	*/
	private ElementDeclListImpl m_wrpElemDeclList;

	/**<span class="ja">アークタイプ</span><span class='en'></span>
	*/
	private ArcroleTypeListImpl m_wrpArcroleTypeList;

	/**<span class="ja">ロールタイプ</span><span class='en'></span>
	*/
	private RoleTypeListImpl m_wrpRoleTypeList;

	/**<span class="ja">属性宣言</span><span class='en'></span>
	*/
	private AttrDeclListImpl m_wrpAttrDeclList;

	/**<span class="ja">属性グループ宣言</span><span class='en'></span>
	*/
	private AttrGroupDeclListImpl m_wrpAttrGroupDeclList;

	/**<span class="ja">単純型宣言</span><span class='en'></span>
	*/
	private SimpleTypeListImpl m_wrpSimpleTypeList;

	/**<span class="ja">複合型宣言</span><span class='en'></span>
	*/
	private ContentTypeListImpl m_wrpConTypeList;

	/**<span class="ja">モデルグループ宣言</span><span class='en'></span>
	*/
	private GroupDeclListImpl m_wrpGroupList;

	/**<span class="ja">インポート先から参照されたスキーマ</span><span class='en'></span>
	*/
	private XBRLDocumentListImpl m_wrpPSchemaList;	

	/**<span class="ja">自身と子孫のスキーマ</span><span class='en'></span>
	*/
	private XBRLDocumentListImpl m_wrpDesAndSelfSchemaList;

	/**<span class="ja">SchemaCorpus</span><span class='en'></span>
	*/
	private SchemaCorpus m_corpus;


	/**<span class="ja">ネームスペースノード</span><span class='en'></span>
	*/
	private int m_wrpNamespaceNode;

	// ***------------------------------
	// *** Constructor
	// ***------------------------------
	/**
	@param	taxonomy	<span class='en'>compound taxonomy containing this taxonomy in a compound taxonomy</span>
	@param	org			<span class='en'>taxonomy to wrap</span>
	*
	*/
	public XMLSchemaWrapper(TaxonomySetWrapper taxonomy, XMLSchema org) {
		super(taxonomy, org);
		m_orgSchema = org;
		
		// Sized from the original's parent count, but it starts empty; parents add themselves
		// later.
		m_wrpPSchemaList = new XBRLDocumentListImpl(((XMLSchemaInt)org).getParentSchemas().size());

		// A null corpus with node -1 marks the namespace node as not yet computed. The first
		// getNamespaceNodeInfo call whose validator has a non-null corpus fills both in.
		m_corpus = null;
		m_wrpNamespaceNode = -1;
		
		XBRLDocumentList l_orgSchemaList1 = m_orgSchema.getBaseSchemas();
		m_wrpSchemaList = new XBRLDocumentListImpl(l_orgSchemaList1.size());

		XBRLDocumentList l_orgSchemaList2 = m_orgSchema.getIncludedSchemas();
		m_wrpIncSchemaList = new XBRLDocumentListImpl(l_orgSchemaList2.size());

		ElementDeclList l_elemList = m_orgSchema.getElementDecls();
		m_wrpElemDeclList = new ElementDeclListImpl(l_elemList.size());
	}

	
	// ***------------------------------
	// *** Methods
	// ***------------------------------
	/**<span class="ja">インスタンスの初期化</span><span class='en'></span>.
	@param	pInfo	<span class='en'>information for importing</span>
	*
	*/
	public void init(ProcessInformation pInfo) {
		// Order matters here. Base and included schemas are wrapped and registered first, then
		// element declarations, and super.init runs last. These three lists stay empty until this
		// method runs, because the constructor only sizes them.
		initBaseSchemas(pInfo);
		initIncludedSchemas(pInfo);
		initElementDecls();

		super.init(pInfo);
	}
	
	
	/**<span class="ja">ターゲットネームスペースを取得します</span><span class='en'></span>.
	@return		<span class='en'>target namespace</span>
	*
	*/
	public String getTargetNamespace() { return m_orgSchema.getTargetNamespace(); }

	/**<span class="ja">インクルードでスキーマを参照しているスキーマのターゲットネームスペースを取得します</span><span class='en'></span>.
	@return		<span class='en'>target namespace</span>
	*
	*/
	public String getTargetNamespaceOfIncludingSchema() { return m_orgSchema.getTargetNamespaceOfIncludingSchema(); }

	/**<span class="ja">ターゲットネームスペースを設定します</span><span class='en'></span>.
	@param		namespace	<span class='en'>target namespace</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setTargetNamespace(String namespace) throws java.lang.UnsupportedOperationException {
		// The wrapper is read-only. Every setter and every add, insert, remove and create method
		// in this class throws UnsupportedOperationException.
		throw new java.lang.UnsupportedOperationException();
	}


	/**<span class="ja">デフォルトの「attributeFormDefault」値を取得します</span><span class='en'></span>.
	@return		<span class='en'>"attributeFormDefault" value</span>
	*
	*/
	public String getAttributeFormDefault() { return m_orgSchema.getAttributeFormDefault(); }

	/**<span class="ja">デフォルトの「attributeFormDefault」値を設定します</span><span class='en'></span>.
	@param		form			<span class='en'>"attributeFormDefault" value</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setAttributeFormDefault(String form) throws java.lang.UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">「attributeFormDefault」属性の設定状態を取得します</span><span class='en'></span>.
	@return		<span class='en'>whether "attributeFormDefault" attribute is specified</span>
	*
	*/
	public boolean isAttributeFormDefaultSpecified() {
		return m_orgSchema.isAttributeFormDefaultSpecified();
	}

	/**<span class="ja">「attributeFormDefault」属性を明示的に指定したかどうかを設定します</span><span class='en'></span>.
	@param		specified		<span class='en'>whether "attributeFormDefault" attribute is specified</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setAttributeFormDefaultSpecified(boolean specified) throws java.lang.UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException();
	}


	/**<span class="ja">デフォルトの「elementFormDefault」値を取得します</span><span class='en'></span>.
	@return		<span class='en'>"elementFormDefault" value</span>
	*
	*/
	public String getElementFormDefault() { return m_orgSchema.getElementFormDefault(); }

	/**<span class="ja">デフォルトの「elementFormDefault」値を設定します</span><span class='en'></span>.
	@param		form			<span class='en'>"elementFormDefault" value</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setElementFormDefault(String form) throws java.lang.UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">「elementFormDefault」属性の設定状態を取得します</span><span class='en'></span>.
	@return		<span class='en'>whether "elementFormDefault" attribute is specified</span>
	*
	*/
	public boolean isElementFormDefaultSpecified() {
		return m_orgSchema.isElementFormDefaultSpecified();
	}

	/**<span class="ja">「elementFormDefault」属性を明示的に指定したかどうかを設定します</span><span class='en'></span>.
	@param		specified		<span class='en'>whether "elementFormDefault" attribute is specified</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setElementFormDefaultSpecified(boolean specified) throws java.lang.UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException();
	}

	
	/**<span class="ja">デフォルトの「blockDefault」値を取得します</span><span class='en'></span>.
	@return		<span class='en'>"blockDefault" value</span>
	*
	*/
	public String getBlockDefault() { return m_orgSchema.getBlockDefault(); }

	/**<span class="ja">デフォルトの「blockDefault」値を設定します</span><span class='en'></span>.
	@param		value			<span class='en'>"blockDefault" value</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setBlockDefault(String value) throws java.lang.UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException();
	}


	/**<span class="ja">デフォルトの「finalDefault」値を取得します</span><span class='en'></span>.
	@return		<span class='en'>"finalDefault" value</span>
	*
	*/
	public String getFinalDefault() { return m_orgSchema.getFinalDefault(); }

	/**<span class="ja">デフォルトの「finalDefault」値を設定します</span><span class='en'></span>.
	@param		value			<span class='en'>"finalDefault" value</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setFinalDefault(String value) throws java.lang.UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException();
	}


	/**<span class="ja">バージョン情報を取得します</span><span class='en'></span>.
	@return		<span class='en'>version information</span>
	*
	*/
	public String getVersion() { return m_orgSchema.getVersion(); }

	/**<span class="ja">バージョン情報を設定します</span><span class='en'></span>.
	@param		version			<span class='en'>version information</span>
	@exception	java.lang.UnsupportedOperationException		<span class='en'>this method is not implemented</span>
	*
	*/
	public void setVersion(String version) throws java.lang.UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException();
	}



	/**<span class="ja">ベーススキーマのリストを取得します</span><span class='en'></span>.
	@return		<span class='en'>list of base schemas</span>
	*
	*/
	public XBRLDocumentList getBaseSchemas() { return m_wrpSchemaList; }

	/**<span class="ja">ベーススキーマ情報を初期化します</span><span class='en'></span>.
	@param	pInfo	<span class='en'>information for importing</span>
	*
	*/
	private void initBaseSchemas(ProcessInformation pInfo) {
		XBRLDocumentList l_orgSchemaList1 = m_orgSchema.getBaseSchemas();
		int l_size1 = l_orgSchemaList1.size();
		for(int i=0; i<l_size1; i++) {
			XMLSchema l_orgSch = (XMLSchema)l_orgSchemaList1.get(i);
			XMLSchemaInt l_wrpSch = (XMLSchemaInt)m_taxonomySet.getWrpObj(l_orgSch);
			// The lookup runs in this order. First comes an existing wrapper for this exact
			// original. Next is a schema already mapped to the same target namespace in the import
			// information, then one the taxonomy set holds for that namespace. Only after all
			// three miss is a new wrapper built. The namespace steps let originals loaded under
			// different keys share one wrapper.
			if(l_wrpSch==null) {
				if(pInfo!=null) {
					// 重複判定(ロードキーでは名前空間が異なり、 インポートするとそのスキーマを見つけられないケース) 
					l_wrpSch = (XMLSchemaInt)pInfo.nsURIToSchemaMap.get(l_orgSch.getTargetNamespace());
				}
				if(l_wrpSch==null) {
					if(l_orgSch.getTargetNamespace()!=null) {
						// 重複判定(ロードキーでは名前空間が異なり、 インポートするとそのスキーマを見つけられないケース) 
						l_wrpSch = (XMLSchemaInt)m_taxonomySet.getXMLSchema(l_orgSch.getTargetNamespace());
					}
				}
				if(l_wrpSch==null) {
					l_wrpSch = new XMLSchemaWrapper(m_taxonomySet, l_orgSch);
					// A wrapper created here is registered in both directions before its init
					// runs. If its own base or included schemas lead back to an original that is
					// already wrapped, getWrpObj finds that wrapper instead of building and
					// initialising a second one. Without this, an import cycle would recurse
					// without end.
					m_taxonomySet.putWrpObj(l_orgSch, l_wrpSch);
					m_taxonomySet.putOrgObj(l_wrpSch, l_orgSch);
					((XMLSchemaWrapper)l_wrpSch).init(pInfo);
				} else {
					// skip registration
					m_taxonomySet.registSkipDocument(l_orgSch);
					// When an existing wrapper is reused, the duplicate original is recorded as
					// skipped. It and its descendants are then mapped onto the shared wrapper, so
					// later lookups by the duplicate original resolve to that wrapper instead of
					// returning null.
					m_taxonomySet.putWrpObjDescendantAndSelf(l_orgSch, l_wrpSch);
					m_taxonomySet.putOrgObjDescendantAndSelf(l_wrpSch, l_orgSch);
				}
			}

			// This runs for every entry, reused or new, so the list keeps the original's order and
			// length. The child then records this wrapper as a parent, and this is where
			// getParentSchemas gets its entries.
			m_wrpSchemaList.add(l_wrpSch);
			l_wrpSch.addParentSchema(this);
		}

	}

	/**<span class="ja">ベーススキーマを追加します</span><span class='en'></span>.
	@param	schema	<span class='en'>base scheme to be added</span>
	*
	*/
	public void addBaseSchema(XMLSchema schema) {
		// do not change base schema on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">ベーススキーマを挿入します</span><span class='en'></span>.
	@param	ref		<span class='en'>reference base schema</span>
	@param	schema	<span class='en'>base scheme to be inserted</span>
	*
	*/
	public void insertBaseSchema(XMLSchema ref, XMLSchema schema) {
		// do not change base schema on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">ベーススキーマを削除します</span><span class='en'></span>.
	@param	schema	<span class='en'>schema to remove</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeBaseSchema(XMLSchema schema) {
		// do not change base schema on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">必須のベーススキーマのパスを取得します</span><span class='en'></span>.
	@return		<span class='en'>path of base schemas</span>
	*
	*/
	public String[] getRequiredBaseSchemas() { return m_orgSchema.getRequiredBaseSchemas(); }



	/**<span class="ja">インクルードスキーマのリストを取得します</span><span class='en'></span>.
	@return		<span class='en'>list of included schemas</span>
	*
	*/
	public XBRLDocumentList getIncludedSchemas() { return m_wrpIncSchemaList; }

	/**<span class="ja">インクルードスキーマ情報を初期化します</span><span class='en'></span>.
	@param	pInfo	<span class='en'>information for importing</span>
	*
	*/
	private void initIncludedSchemas(ProcessInformation pInfo) {
		XBRLDocumentList l_orgSchemaList2 = m_orgSchema.getIncludedSchemas();
		int l_size2 = l_orgSchemaList2.size();
		for(int i=0; i<l_size2; i++) {
			XMLSchema l_orgSch = (XMLSchema)l_orgSchemaList2.get(i);
			XMLSchemaInt l_wrpSch = (XMLSchemaInt)m_taxonomySet.getWrpObj(l_orgSch);
			// The same lookup order and registration as for base schemas, applied to included
			// schemas.
			if(l_wrpSch==null) {
				if(pInfo!=null) {
					l_wrpSch = (XMLSchemaInt)pInfo.nsURIToSchemaMap.get(l_orgSch.getTargetNamespace());
				}
				if(l_wrpSch==null) {
					if(l_orgSch.getTargetNamespace()!=null) {
						// 重複判定(ロードキーでは名前空間が異なり、 インポートするとそのスキーマを見つけられないケース) 
						l_wrpSch = (XMLSchemaInt)m_taxonomySet.getXMLSchema(l_orgSch.getTargetNamespace());
					}
				}
				// A new wrapper is registered before its init runs, for the same reason as with
				// base schemas.
				if(l_wrpSch==null) {
					l_wrpSch = new XMLSchemaWrapper(m_taxonomySet, l_orgSch);
					m_taxonomySet.putWrpObj(l_orgSch, l_wrpSch);
					m_taxonomySet.putOrgObj(l_wrpSch, l_orgSch);
					((XMLSchemaWrapper)l_wrpSch).init(pInfo);
				} else {
					// skip registration
					m_taxonomySet.registSkipDocument(l_orgSch);
					// A reused wrapper gets the duplicate original and its descendants mapped onto
					// it, as with base schemas.
					m_taxonomySet.putWrpObjDescendantAndSelf(l_orgSch, l_wrpSch);
					m_taxonomySet.putOrgObjDescendantAndSelf(l_wrpSch, l_orgSch);
				}
			}

			// Every included schema is added in the original's order, and the child records this
			// wrapper as a parent.
			m_wrpIncSchemaList.add(l_wrpSch);
			l_wrpSch.addParentSchema(this);
		}

	}

	/**<span class="ja">インクルードスキーマを追加します</span><span class='en'></span>.
	@param	schema	<span class='en'>included schema to be added</span>
	*
	*/
	public void addIncludedSchema(XMLSchema schema) {
		// do not change included schemas on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">インクルードスキーマを挿入します</span><span class='en'></span>.
	@param	ref			<span class='en'>reference included schema</span>
	@param	childSch	<span class='en'>included schema to be inserted</span>
	*
	*/
	public void insertIncludedSchema(XMLSchema ref, XMLSchema childSch) {
		// do not change included schemas on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">インクルードスキーマを削除します</span><span class='en'></span>.
	@param	schema	<span class='en'>included schema to removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeIncludedSchema(XMLSchema schema) {
		// do not change included schemas on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}


	/**<span class="ja">該当するスキーマがインクルードされているかどうかを指定します</span><span class='en'></span>..
	@param	childSch	<span class='en'>child schema</span>
	@return		<span class='en'><code>true</code> if a specified schema is incuded</span>
	*
	*/
	public boolean isIncludedSchema(XMLSchema childSch){
		// A wrapper argument is translated back to its original in the original's taxonomy set
		// before the original schema is asked. If no mapping exists, the argument is passed on
		// unchanged and an internal error line is printed. A null argument is passed on as null.
		XMLSchema l_org = null;
		if(childSch!=null) {
			l_org = m_taxonomySet.getOrgSchema(childSch, m_orgSchema.getOwnerTaxonomySet());
			if(l_org==null) {
				l_org = childSch;
				System.err.println("[INTERNAL ERROR] XMLSchemaWrapper#isIncludedSchema()");
			}
		}
		return(m_orgSchema.isIncludedSchema(l_org));
	}



	/**<span class="ja">アノテーション情報のインデックスを取得します</span><span class='en'></span>..
	@param	context		<span class='en'>location of the annotation</span>
	@param	lbase		<span class='en'>linkbase</span>
	@return	<span class='en'>index</span>
	*
	*/
	public int getAnnotationNumber(short context, Linkbase lbase){
		// The linkbase is translated to its original in the original's taxonomy set. A missing
		// mapping falls back to the argument, with an internal error line, and null is passed on
		// as null.
		Linkbase l_orgL = null;
		if(lbase!=null) {
			l_orgL = m_taxonomySet.getOrgLinkbase(lbase, m_orgSchema.getOwnerTaxonomySet());
			if(l_orgL==null) {
				l_orgL = lbase;
				System.err.println("[INTERNAL ERROR] XMLSchemaWrapper#getAnnotationNumber()");
			}
		}
		return(m_orgSchema.getAnnotationNumber(context, l_orgL));
	}

	/**<span class="ja">アノテーション情報のインデックスを設定します</span><span class='en'></span>..
	@param	context		<span class='en'>location of the annotation</span>
	@param	lbase		<span class='en'>linkbase</span>
	@param	number		<span class='en'>index</span>
	*
	*/
	public void setAnnotationNumber(short context, Linkbase lbase, int number) { 
		// do not change annotation numbers on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}
	
	/**
	 * The same translation as for annotation numbers: a wrapper linkbase becomes its original, a
	 * missing mapping falls back to the argument, and null stays null.
	 */
	public int getAppinfoNumber(short context, Linkbase lbase){
		Linkbase l_orgL = null;
		if(lbase!=null) {
			l_orgL = m_taxonomySet.getOrgLinkbase(lbase, m_orgSchema.getOwnerTaxonomySet());
			if(l_orgL==null) {
				l_orgL = lbase;
				System.err.println("[INTERNAL ERROR] XMLSchemaWrapper#getAppinfoNumber()");
			}
		}
		return(m_orgSchema.getAppinfoNumber(context, l_orgL));
	}
	
	public void setAppinfoNumber(short context, Linkbase lbase, int number) { 
		// do not change appinfo numbers on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}
	

	/**<span class="ja">ロールタイプリストを取得します</span><span class='en'></span>..
	@return		<span class='en'>RoleTypeList</span>
	*
	*/
	public synchronized RoleTypeList getRoleTypes() {
		// Built on the first call under this object's lock and reused afterwards. Role types added
		// to the original later do not appear here. Each wrapper is taken from the taxonomy set's
		// map when present, so an original reached from several schemas keeps one wrapper.
		if(m_wrpRoleTypeList==null) {
			m_wrpRoleTypeList = new RoleTypeListImpl();
			RoleTypeList l_orgRTList = m_orgSchema.getRoleTypes();
			int l_size1 = l_orgRTList.size();
			for(int i=0; i<l_size1; i++) {
				RoleType l_orgrt = l_orgRTList.get(i);
				RoleType l_wrprt = (RoleType)m_taxonomySet.getWrpObj(l_orgrt);
				if(l_wrprt==null) {
					l_wrprt = new RoleTypeWrapper(this, l_orgrt);
					m_taxonomySet.putWrpObj(l_orgrt, l_wrprt);
				}
				m_wrpRoleTypeList.add(l_wrprt);
			}
		}
		return m_wrpRoleTypeList;

	}

	/**<span class="ja">ロールタイプを追加します</span><span class='en'></span>..
	@param	rt	<span class='en'>role type to be added</span>
	*
	*/
	public void addRoleType(RoleType rt) {
		// do not change role types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">ロールタイプを挿入します</span><span class='en'></span>..
	@param	ref	<span class='en'>reference role type</span>
	@param	rt	<span class='en'>role type to be inserted</span>
	*
	*/
	public void insertRoleType(RoleType ref, RoleType rt) {
		// do not change role types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">ロールタイプを削除します</span><span class='en'></span>..
	@param	rt	<span class='en'>role type to remove</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeRoleType(RoleType rt) {
		// do not change role types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">ロールタイプリストからロールURIを指定して取得します</span><span class='en'></span>..
	@param	RoleURI	<span class='en'>role URI</span>
	@return	<span class='en'>role type corresponding to the specified role URI</span>
	*
	*/
	public RoleType getRoleTypeByRoleURI(String RoleURI) {
		// The lazy list is built first so the wrapper for the matching role type exists and is
		// registered. Without this step, getWrpObj could return null for a role type the original
		// does hold.
		getRoleTypes();
		RoleType l_orgrt = m_orgSchema.getRoleTypeByRoleURI(RoleURI);
		RoleType l_wrprt = null;
		if(l_orgrt!=null) {
			l_wrprt = (RoleType)m_taxonomySet.getWrpObj(l_orgrt);
		}
		return l_wrprt;
	}



	/**<span class="ja">アークタイプリストを取得します</span><span class='en'></span>..
	@return	<span class='en'>list of arc type</span>
	*
	*/
	public synchronized ArcroleTypeList getArcroleTypes() {
		// Built on the first call under this object's lock and reused afterwards, reusing any
		// wrapper the taxonomy set already holds for an original.
		if(m_wrpArcroleTypeList==null) {
			m_wrpArcroleTypeList = new ArcroleTypeListImpl();
			ArcroleTypeList l_orgATList = m_orgSchema.getArcroleTypes();
			int l_size1 = l_orgATList.size();
			for(int i=0; i<l_size1; i++) {
				ArcroleType l_orgat = l_orgATList.get(i);
				ArcroleType l_wrpat = (ArcroleType)m_taxonomySet.getWrpObj(l_orgat);
				if(l_wrpat==null) {
					l_wrpat = new ArcroleTypeWrapper(this, l_orgat);
					m_taxonomySet.putWrpObj(l_orgat, l_wrpat);
				}
				m_wrpArcroleTypeList.add(l_wrpat);
			}
		}
		return m_wrpArcroleTypeList;
	}

	/**<span class="ja">アークタイプを追加します</span><span class='en'></span>..
	@param	arctype	<span class='en'>arc type to be added</span>
	*
	*/
	public void addArcroleType(ArcroleType arctype) {
		// do not change arcrole types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">アークタイプを挿入します</span><span class='en'></span>..
	@param	ref			<span class='en'>reference arc type</span>
	@param	arctype		<span class='en'>arc type to be inserted</span>
	*
	*/
	public void insertArcroleType(ArcroleType ref, ArcroleType arctype) {
		// do not change arcrole types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">アークタイプを削除します</span><span class='en'></span>..
	@param	arctype	<span class='en'>arc type to removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeArcroleType(ArcroleType arctype) {
		// do not change arcrole types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">アークリストからアークロールURIを指定して取得します</span><span class='en'></span>..
	@param	arcroleId	<span class='en'>arcrole URI</span>
	@return	<span class='en'>arc corresponding to the specified arcrole URI</span>
	*
	*/
	public ArcroleType getArcroleTypeByArcroleURI(String arcroleId) {
		// The arcrole list is built first so the matching wrapper is registered before getWrpObj
		// looks it up.
		getArcroleTypes();
		ArcroleType l_orgat = m_orgSchema.getArcroleTypeByArcroleURI(arcroleId);
		ArcroleType l_wrpat = null;
		if(l_orgat!=null) {
			l_wrpat = (ArcroleType)m_taxonomySet.getWrpObj(l_orgat);
		}
		return l_wrpat;
	}



	/**<span class="ja">要素宣言リストを取得します</span><span class='en'></span>..
	@return	<span class='en'>element declaration list</span>
	*
	*/
	public ElementDeclList getElementDecls() { return m_wrpElemDeclList; }

	/**<span class="ja">要素宣言リストを初期化します</span><span class='en'></span>..
	*
	*/
	private void initElementDecls() {
		// Wrappers are reused from the anchor map, so an element declaration that is already
		// wrapped keeps a single instance. The list follows the original's order.
		ElementDeclList l_orgElemList = m_orgSchema.getElementDecls();
		int l_size2 = l_orgElemList.size();
		for(int i=0; i<l_size2; i++) {
			ElementDecl l_orgElem = l_orgElemList.get(i);
			ElementDecl l_wrpElem = (ElementDecl)m_taxonomySet.getWrpAnchor(l_orgElem);
			if(l_wrpElem==null) {
				// Element declarations are registered in the anchor map rather than through
				// putWrpObj, so they must be looked up with getWrpAnchor, as the lookups by name
				// and id do.
				l_wrpElem = new ElementDeclWrapper(this, null, l_orgElem);
				m_taxonomySet.putWrpAnchor(l_orgElem, l_wrpElem);
			}
			m_wrpElemDeclList.add(l_wrpElem);
		}

	}

	/**<span class="ja">要素宣言を追加します</span><span class='en'></span>..
	@param	elem	<span class='en'>element declaration to be added</span>
	*
	*/
	public void addElementDecl(ElementDecl elem) {
		// do not change element decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">要素宣言を挿入します</span><span class='en'></span>..
	@param	ref		<span class='en'>reference element declaration</span>
	@param	elem	<span class='en'>element to be inserted</span>
	*
	*/
	public void insertElementDecl(ElementDecl ref, ElementDecl elem) {
		// do not change element decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">要素宣言を削除します</span><span class='en'></span>..
	@param	elem	<span class='en'>element declaration to be removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeElementDecl(ElementDecl elem) {
		// do not change element decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">要素宣言リストから名前を指定して要素宣言を取得します</span><span class='en'></span>..
	@param	name	<span class='en'>name</span>
	@return	<span class='en'>element declaration corresponding to the specified name</span>
	*
	*/
	public ElementDecl getElementDeclByName(String name) {
		// Element declarations use the anchor map and are all wrapped during init, so there is no
		// lazy build here. Before init has run this can return null for a name the original holds.
		ElementDecl l_orgElem = m_orgSchema.getElementDeclByName(name);
		ElementDecl l_wrpElem = null;
		if(l_orgElem!=null) {
			l_wrpElem = (ElementDecl)m_taxonomySet.getWrpAnchor(l_orgElem);
		}
		return l_wrpElem;
	}

	/**<span class="ja">要素宣言リストからidを指定して要素宣言を取得します</span><span class='en'></span>..
	@param	id	<span class='en'>id</span>
	@return	<span class='en'>element declaration corresponding to the specified id</span>
	*
	*/
	public ElementDecl getElementDeclById(String id) {
		ElementDecl l_orgElem = m_orgSchema.getElementDeclById(id);
		ElementDecl l_wrpElem = null;
		if(l_orgElem!=null) {
			l_wrpElem = (ElementDecl)m_taxonomySet.getWrpAnchor(l_orgElem);
		}
		return l_wrpElem;
	}



	/**<span class="ja">属性宣言リストを取得します</span><span class='en'></span>..
	@return	<span class='en'>attribute declaration list</span>
	*
	*/
	public synchronized AttrDeclList getAttrDecls() {
		// Built on the first call under this object's lock and reused afterwards, reusing any
		// wrapper the taxonomy set already holds for an original.
		if(m_wrpAttrDeclList==null) {
			m_wrpAttrDeclList = new AttrDeclListImpl();
			AttrDeclList l_orgADList = m_orgSchema.getAttrDecls();
			int l_size1 = l_orgADList.size(); 
			for(int i=0; i<l_size1; i++) {
				AttrDecl l_orgad = l_orgADList.get(i);
				AttrDecl l_wrad = (AttrDecl)m_taxonomySet.getWrpObj(l_orgad);
				if(l_wrad==null) {
					l_wrad = new AttrDeclWrapper(this, l_orgad);
					m_taxonomySet.putWrpObj(l_orgad, l_wrad);
				}
				m_wrpAttrDeclList.add(l_wrad);
			}
	
		}
		return m_wrpAttrDeclList;
	}

	/**<span class="ja">属性宣言を追加します</span><span class='en'></span>..
	@param	attrdecl	<span class='en'>attribute declaration to be added</span>
	*
	*/
	public void addAttrDecl(AttrDecl attrdecl) {
		// do not change attribute decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">属性宣言を挿入します</span><span class='en'></span>..
	@param	ref			<span class='en'>reference attribute declaration</span>
	@param	attrdecl	<span class='en'>attribute declaration to be inserted</span>
	*
	*/
	public void insertAttrDecl(AttrDecl ref, AttrDecl attrdecl) {
		// do not change attribute decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">属性宣言を削除します</span><span class='en'></span>..
	@param	attrdecl	<span class='en'>attribute declaration to be removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeAttrDecl(AttrDecl attrdecl) {
		// do not change attribute decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">属性宣言リストから名前を指定して属性宣言を取得します</span><span class='en'></span>..
	@param	name	<span class='en'>name</span>
	@return	<span class='en'>attribute declaration correspond to the specified name</span>
	*
	*/
	public AttrDecl getAttrDeclByName(String name) {
		// The attribute list is built first so the matching wrapper is registered before the
		// lookup.
		getAttrDecls();
		AttrDecl l_orgAttr = m_orgSchema.getAttrDeclByName(name);
		AttrDecl l_wrpAttr = null;
		if(l_orgAttr!=null) {
			l_wrpAttr = (AttrDecl)m_taxonomySet.getWrpObj(l_orgAttr);
		}
		return l_wrpAttr;
	}

	/**<span class="ja">属性宣言リストからIDを指定して属性宣言を取得します</span><span class='en'></span>..
	@param	id	<span class='en'>id</span>
	@return	<span class='en'>attribute declaration corresponding to the specified id</span>
	*
	*/
	public AttrDecl getAttrDeclById(String id) {
		// The attribute list is built first so the matching wrapper is registered before the
		// lookup.
		getAttrDecls();
		AttrDecl l_orgAttr = m_orgSchema.getAttrDeclById(id);
		AttrDecl l_wrpAttr = null;
		if(l_orgAttr!=null) {
			l_wrpAttr = (AttrDecl)m_taxonomySet.getWrpObj(l_orgAttr);
		}
		return l_wrpAttr;
	}



	/**<span class="ja">属性グループ宣言リストを取得します</span><span class='en'></span>..
	@return	<span class='en'>Attribute Group declaration list</span>
	*
	*/
	public synchronized AttrGroupDeclList getAttrGroupDecls() {
		// Built on the first call under this object's lock and reused afterwards, reusing any
		// wrapper the taxonomy set already holds for an original.
		if(m_wrpAttrGroupDeclList==null) {
			m_wrpAttrGroupDeclList = new AttrGroupDeclListImpl();
			AttrGroupDeclList l_orgADList = m_orgSchema.getAttrGroupDecls();
			int l_size1 = l_orgADList.size(); 
			for(int i=0; i<l_size1; i++) {
				AttrGroupDecl l_orgad = l_orgADList.get(i);
				AttrGroupDecl l_wrad = (AttrGroupDecl)m_taxonomySet.getWrpObj(l_orgad);
				if(l_wrad==null) {
					l_wrad = new AttrGroupDeclWrapper(this, l_orgad);
					m_taxonomySet.putWrpObj(l_orgad, l_wrad);
				}
				m_wrpAttrGroupDeclList.add(l_wrad);
			}
	
		}
		return m_wrpAttrGroupDeclList;
	}

	/**<span class="ja">属性グループ宣言を追加します</span><span class='en'></span>..
	@param	attrgdecl	<span class='en'>attribute group declaration to be added</span>
	*
	*/
	public void addAttrGroupDecl(AttrGroupDecl attrgdecl) {
		// do not change attribute group decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">属性グループ宣言を挿入します</span><span class='en'></span>..
	@param	ref			<span class='en'>reference attribute group declaration</span>
	@param	attrgdecl	<span class='en'>attribute group declaration to be inserted</span>
	*
	*/
	public void insertAttrGroupDecl(AttrGroupDecl ref, AttrGroupDecl attrgdecl) {
		// do not change attribute group decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">属性グループ宣言を削除します</span><span class='en'></span>..
	@param	attrgdecl	<span class='en'>attribute group declaration to be removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeAttrGroupDecl(AttrGroupDecl attrgdecl) {
		// do not change attribute group decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">属性グループ宣言を名前を指定して取得します</span><span class='en'></span>..
	@param	name	<span class='en'>name</span>
	@return	<span class='en'>attribute group declaration correspond to the specified name</span>
	*
	*/
	public AttrGroupDecl getAttrGroupDeclByName(String name) {
		// The attribute group list is built first so the matching wrapper is registered before the
		// lookup.
		getAttrGroupDecls();
		AttrGroupDecl l_orgAttr = m_orgSchema.getAttrGroupDeclByName(name);
		AttrGroupDecl l_wrpAttr = null;
		if(l_orgAttr!=null) {
			l_wrpAttr = (AttrGroupDecl)m_taxonomySet.getWrpObj(l_orgAttr);
		}
		return l_wrpAttr;
	}



	/**<span class="ja">単純型名の列挙を取得します</span><span class='en'></span>..
	@return	<span class='en'>list of simple types</span>
	*
	*/
	public Enumeration getSimpleTypeNames() { return m_orgSchema.getSimpleTypeNames(); }

	/**<span class="ja">複合型名の列挙を取得します</span><span class='en'></span>..
	@return	<span class='en'>list of content types</span>
	*
	*/
	public Enumeration getComplexTypeNames() { return m_orgSchema.getComplexTypeNames(); }

	/**<span class="ja">該当する名前の複合型宣言がシンプルコンテンツかどうかを取得します</span><span class='en'></span>..
	@param	complexTypeName	<span class='en'>name of the content type</span>
	@return	<span class='en'><code>true</code> if a content type corresponding to the specified name is a simple content</span>
	*
	*/
	public boolean isSimpleContent(String complexTypeName) { return m_orgSchema.isSimpleContent(complexTypeName); }

	/**<span class="ja">該当する名前の複合型宣言がコンプレックスコンテンツかどうかを取得します</span><span class='en'></span>..
	@param	complexTypeName	<span class='en'>name of the content type</span>
	@return	<span class='en'><code>true</code> if a content type corresponding to the specified name is a complex content</span>
	*
	*/
	public boolean isComplexContent(String complexTypeName) { return m_orgSchema.isComplexContent(complexTypeName);	}



	/**<span class="ja">単純型宣言リストを取得します</span><span class='en'></span>..
	@return	<span class='en'>List of simple types</span>
	*
	*/
	public synchronized SimpleTypeList getSimpleTypes() {
		// Built on the first call under this object's lock and reused afterwards, reusing any
		// wrapper the taxonomy set already holds for an original.
		if(m_wrpSimpleTypeList==null) {
			m_wrpSimpleTypeList = new SimpleTypeListImpl();
			SimpleTypeList l_orgSimpleTypeList = m_orgSchema.getSimpleTypes();
			int l_size3 = l_orgSimpleTypeList.size();
			for(int i=0; i<l_size3; i++) {
				SimpleType l_orgst = l_orgSimpleTypeList.get(i);
				SimpleType l_wrpst = (SimpleType)m_taxonomySet.getWrpObj(l_orgst);
				if(l_wrpst==null) {
					l_wrpst = new SimpleTypeWrapper(this, l_orgst);
					m_taxonomySet.putWrpObj(l_orgst, l_wrpst);
				}
				m_wrpSimpleTypeList.add(l_wrpst);
			}

		}
		return m_wrpSimpleTypeList;
	}

	/**<span class="ja">単純型宣言を追加します</span><span class='en'></span>..
	@param	simpletype	<span class='en'>simple type declaration to be added</span>
	*
	*/
	public void addSimpleType(SimpleType simpletype) {
		// do not change simple type on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">単純型宣言を挿入します</span><span class='en'></span>..
	@param	ref			<span class='en'>reference simple type</span>
	@param	simpletype	<span class='en'>simple type declaration to be inserted</span>
	*
	*/
	public void insertSimpleType(SimpleType ref, SimpleType simpletype) {
		// do not change simple type on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">単純型宣言を削除します</span><span class='en'></span>..
	@param	simpletype	<span class='en'>simple type declaration to be removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeSimpleType(SimpleType simpletype) {
		// do not change simple type on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">単純型宣言リストから名前を指定して取得します</span><span class='en'></span>..
	@param	name	<span class='en'>name</span>
	@return	<span class='en'>simple type declaration corresponding to the specified name</span>
	*
	*/
	public SimpleType getSimpleTypeByName(String name) {
		// The simple type list is built first so the matching wrapper is registered before the
		// lookup.
		getSimpleTypes();
		SimpleType l_orgst = m_orgSchema.getSimpleTypeByName(name);
		SimpleType l_wrpst = null;
		if(l_orgst!=null) {
			l_wrpst = (SimpleType)m_taxonomySet.getWrpObj(l_orgst);
		}
		return l_wrpst;
	}



	/**<span class="ja">複合型宣言リストを取得します</span><span class='en'></span>..
	@return	<span class='en'>list of content type declaration</span>
	*
	*/
	public synchronized ContentTypeList getContentTypes() {
		// Built on the first call under this object's lock and reused afterwards, reusing any
		// wrapper the taxonomy set already holds for an original.
		if(m_wrpConTypeList==null) {
			m_wrpConTypeList = new ContentTypeListImpl();
			ContentTypeList l_orgConTypeList = m_orgSchema.getContentTypes();
			int l_size2 = l_orgConTypeList.size();
			for(int i=0; i<l_size2; i++) {
				ContentType l_orgct = l_orgConTypeList.get(i);
				ContentType l_wrpct = (ContentType)m_taxonomySet.getWrpObj(l_orgct);
				if(l_wrpct==null) {
					// 1: simple content, 2: complex content
					if(l_orgct.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
						// The cast relies on the content type code, so the wrapper class always
						// matches the code reported by the original.
						l_wrpct = new SimpleContentWrapper(this, (SimpleContent)l_orgct);
					} else if(l_orgct.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
						l_wrpct = new ComplexContentWrapper(this, (ComplexContent)l_orgct);
					}
					// Registered under the original whichever branch ran, which is how
					// getContentTypeByName later finds it through getWrpObj.
					m_taxonomySet.putWrpObj(l_orgct, l_wrpct);
				}
				m_wrpConTypeList.add(l_wrpct);
			}

		}
		return m_wrpConTypeList;
	}

	/**<span class="ja">複合型宣言を追加します</span><span class='en'></span>..
	@param	contenttype	<span class='en'>content type declaration to be added</span>
	*
	*/
	public void addContentType(ContentType contenttype) {
		// do not change content types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">複合型宣言を挿入します</span><span class='en'></span>..
	@param	ref			<span class='en'>reference content type</span>
	@param	contenttype	<span class='en'>content type declaration to be inserted</span>
	*
	*/
	public void insertContentType(ContentType ref, ContentType contenttype) {
		// do not change content types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">複合型宣言を削除します</span><span class='en'></span>..
	@param	contenttype	<span class='en'>content type declaration to be removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeContentType(ContentType contenttype) {
		// do not change content types on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">複合型宣言を名前を指定して取得します</span><span class='en'></span>..
	@param	name	<span class='en'>name</span>
	@return	<span class='en'>content type declaration corresponding to the specified name</span>
	*
	*/
	public ContentType getContentTypeByName(String name) {
		// The content type list is built first so the matching wrapper is registered before the
		// lookup.
		getContentTypes();
		ContentType l_orgct = m_orgSchema.getContentTypeByName(name);
		ContentType l_wrpct = null;
		if(l_orgct!=null) {
			l_wrpct = (ContentType)m_taxonomySet.getWrpObj(l_orgct);
		}
		return l_wrpct;
	}



	/**<span class="ja">モデルグループ宣言リストを取得します</span><span class='en'></span>..
	@return	<span class='en'>list of model group declarations</span>
	*
	*/
	public synchronized GroupDeclList getGroupDecls() {
		// Built on the first call under this object's lock. The same reuse rule as the other lists
		// applies, written here as two lookups in the map.
		if(m_wrpGroupList==null) {
			m_wrpGroupList = new GroupDeclListImpl();
			GroupDeclList l_orgGroupList = m_orgSchema.getGroupDecls();
			int l_size1 = l_orgGroupList.size();
			for(int i=0; i<l_size1; i++) {
				GroupDecl l_orggd = l_orgGroupList.get(i);
				GroupDecl l_wrpgd = null;
				if(m_taxonomySet.getWrpObj(l_orggd)!=null) {
					l_wrpgd = (GroupDecl)m_taxonomySet.getWrpObj(l_orggd);
				} else {
					l_wrpgd = new GroupDeclWrapper(this, l_orggd);
					m_taxonomySet.putWrpObj(l_orggd, l_wrpgd);
				}
				m_wrpGroupList.add(l_wrpgd);
			}
	
		}
		return m_wrpGroupList;
	}

	/**<span class="ja">グループ宣言を追加します</span><span class='en'></span>..
	@param	groupdecl	<span class='en'>group declaration to be added</span>
	*
	*/
	public void addGroupDecl(GroupDecl groupdecl) {
		// do not change group decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">グループ宣言を挿入します</span><span class='en'></span>..
	@param	ref			<span class='en'>reference group declaration</span>
	@param	groupdecl	<span class='en'>group declaration to be inserted</span>
	*
	*/
	public void insertGroupDecl(GroupDecl ref, GroupDecl groupdecl) {
		// do not change group decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">グループ宣言を削除します</span><span class='en'></span>..
	@param	groupdecl	<span class='en'>group declaration to be removed</span>
	@return	<span class='en'><code>true</code> if this list contained the specified element</span>
	*
	*/
	public boolean removeGroupDecl(GroupDecl groupdecl) {
		// do not change group decls on this wrapper.
		throw new java.lang.UnsupportedOperationException();
	}

	/**<span class="ja">グループ宣言を名前を指定して取得します</span><span class='en'></span>..
	@param	name	<span class='en'>name</span>
	@return	<span class='en'>group declaration corresponding to the specified name</span>
	*
	*/
	public GroupDecl getGroupDeclByName(String name) {
		// The group list is built first so the matching wrapper is registered before the lookup.
		getGroupDecls();
		GroupDecl l_orggd = m_orgSchema.getGroupDeclByName(name);
		GroupDecl l_wrpgd = null;
		if(l_orggd!=null) {
			l_wrpgd = (GroupDecl)m_taxonomySet.getWrpObj(l_orggd);
		}
		return l_wrpgd;
	}



	/**<span class="ja">ユーザー定義属性リストを取得します</span><span class='en'></span>..
	@return	<span class='en'>user attribute list</span>
	*
	*/
	public UserAttrList getUserAttrs() { return m_orgSchema.getUserAttrs(); }


	/**
	 * Returns the wrapping taxonomy set. The translations in this class use the original schema's
	 * owner taxonomy set instead.
	 */
	public TaxonomySet getOwnerTaxonomySet() {
		return(m_taxonomySet);
	}



	/** 新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDecl(){
		// Components cannot be created through the wrapper; every factory method below throws.
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間と要素名で、新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDecl(String namespace, String localName){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfDecimalItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfDoubleItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfFloatItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfFractionItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfItem(String namespace, String localName, SimpleContent content, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名、周期および残高タイプで、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfItem(String namespace, String localName, String abstract_, String periodType_, String balance_) {
		throw new java.lang.UnsupportedOperationException();
	}
	

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDeclOfMonetaryItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、単純型で、新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDeclOfPart(String namespace, String localName, SimpleType simpleType) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、単純型名、記号名で、新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDeclOfPart(String namespace, String localName, String simpleType, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfPureItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfSharesItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、記号名で、新しいElementDeclのインスタンスを作成します。*/
	public ElementDecl createElementDeclOfStringItem(String namespace, String localName, String abstract_) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名で、文字列パートのための新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDeclOfStringPart(String namespace, String localName){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名、コンテントタイプ宣言で、新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDeclOfTuple(String namespace, String localName, ComplexContent contentType) {
		throw new java.lang.UnsupportedOperationException();
	}


	/** 指定された名前空間、要素名、コンテントタイプ名、記号名で、新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDeclOfTuple(String namespace, String localName, String abstract_, String contentTypeName) {
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された名前空間、要素名で、ワイルドカードで、新しいElementDeclのインスタンスを作成します。 */
	public ElementDecl createElementDeclOfWildcardTuple(String namespace, String localName){
		throw new java.lang.UnsupportedOperationException();
	}


	
	/** 空のAppinfoのインスタンスを生成します。 */
	public Appinfo createAppinfo(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のXSDocumentationのインスタンスを生成します。 */
	public XSDocumentation createXSDocumentation(){
		throw new java.lang.UnsupportedOperationException();
	}


	
	/** 空のChoiceのインスタンスを生成します。 */
	public Choice createChoice(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のSequenceのインスタンスを生成します。 */
	public Sequence createSequence(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のAllのインスタンスを生成します。 */
	public All createAll(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のElementRefのインスタンスを生成します。 */
	public ElementRef createElementRef(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 指定したElementDeclを参照したElementRefのインスタンスを生成します。 */
	public ElementRef createElementRef(ElementDecl elementRef){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のAnyのインスタンスを生成します。 */
	public Any createAny(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のGroupRefのインスタンスを生成します。 */
	public GroupRef createGroupRef(){
		throw new java.lang.UnsupportedOperationException();
	}

	
	/** 空のAttrDeclのインスタンスを生成します。 */
	public AttrDecl createAttrDecl(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 属性名とそのタイプ名を指定して、AttrDeclのインスタンスを生成します。 */
	public AttrDecl createAttrDecl(String name, String type){
		throw new java.lang.UnsupportedOperationException();
	}
	

	/** 空のAttrGroupDeclのインスタンスを生成します。 */
	public AttrGroupDecl createAttrGroupDecl(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 指定したAttrGroupDeclの参照先を持つでAttrGroupDeclのインスタンスを生成します。 */
	public AttrGroupDecl createAttrGroupDecl(String ref){
		throw new java.lang.UnsupportedOperationException();
	}


	
	/** 空のAttrGroupRefのインスタンスを生成します。 */
	public AttrGroupRef createAttrGroupRef(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 指定したAttrGroupDeclの参照先を持つでAttrGroupRefのインスタンスを生成します。 */
	public AttrGroupRef createAttrGroupRef(AttrGroupDecl agDecl){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 指定したGroupDeclの参照先を持つでGroupRefのインスタンスを生成します。 */
	public GroupRef createGroupRef(GroupDecl groupdecl){
		throw new java.lang.UnsupportedOperationException();
	}

	
	/** 空のGroupDeclのインスタンスを生成します。 */
	public GroupDecl createGroupDecl(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 指定したGroupDeclの参照先を持つでGroupDeclのインスタンスを生成します。 */
	public GroupDecl createGroupDecl(String ref){
		throw new java.lang.UnsupportedOperationException();
	}

	
	/** 空のAnyAttrのインスタンスを生成します。 */
	public AnyAttr createAnyAttr(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のComplexContentのインスタンスを生成します。 */
	public ComplexContent createComplexContent(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 型名を指定して空のComplexContentのインスタンスを生成します。 */
	public ComplexContent createComplexContent(String name){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 型名、タイプの名前空間、ベースの型を指定して空のComplexContentのインスタンスを生成します。 */
	public ComplexContent createComplexContent(String name, String namespace, String base){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のSimpleContentのインスタンスを生成します。 */
	public SimpleContent createSimpleContent(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 型名を指定して空のSimpleContentのインスタンスを生成します。 */
	public SimpleContent createSimpleContent(String name){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 型名、タイプの名前空間、ベースの型を指定して空のSimpleContentのインスタンスを生成します。 */
	public SimpleContent createSimpleContent(String name, String namespace, String base){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のSimpleTypeのインスタンスを生成します。 */
	public SimpleType createSimpleType(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 型名を指定して空のSimpleTypeのインスタンスを生成します。 */
	public SimpleType createSimpleType(String name){
		throw new java.lang.UnsupportedOperationException();
	}
		
	/** 型名、タイプの名前空間、ベースの型を指定して空のSimpleTypeのインスタンスを生成します。 */
	public SimpleType createSimpleType(String name, String namespace, String base){
		throw new java.lang.UnsupportedOperationException();
	}
	
	
	/** 空のEnumerationのインスタンスを生成します。 */
	public com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration createEnumeration(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のEnumerationのインスタンスを生成します。 */
	public com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration createEnumeration(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のFractionDigitsのインスタンスを生成します。 */
	public FractionDigits createFractionDigits(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のFractionDigitsのインスタンスを生成します。 */
	public FractionDigits createFractionDigits(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のLengthのインスタンスを生成します。 */
	public Length createLength(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のLengthのインスタンスを生成します。 */
	public Length createLength(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のMaxExclusiveのインスタンスを生成します。 */
	public MaxExclusive createMaxExclusive(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のMaxExclusiveのインスタンスを生成します。 */
	public MaxExclusive createMaxExclusive(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のMaxInclusiveのインスタンスを生成します。 */
	public MaxInclusive createMaxInclusive(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のMaxInclusiveのインスタンスを生成します。 */
	public MaxInclusive createMaxInclusive(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のMaxLengthのインスタンスを生成します。 */
	public MaxLength createMaxLength(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のMaxLengthのインスタンスを生成します。 */
	public MaxLength createMaxLength(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	
	/** 空のMinExclusiveのインスタンスを生成します。 */
	public MinExclusive createMinExclusive(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のMinExclusiveのインスタンスを生成します。 */
	public MinExclusive createMinExclusive(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のMinInclusiveのインスタンスを生成します。 */
	public MinInclusive createMinInclusive(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のMinInclusiveのインスタンスを生成します。 */
	public MinInclusive createMinInclusive(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のMinLengthのインスタンスを生成します。 */
	public MinLength createMinLength(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のMinLengthのインスタンスを生成します。 */
	public MinLength createMinLength(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のPatternのインスタンスを生成します。 */
	public Pattern createPattern(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のPatternのインスタンスを生成します。 */
	public Pattern createPattern(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のTotalDigitsのインスタンスを生成します。 */
	public TotalDigits createTotalDigits(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 値を指定して空のTotalDigitsのインスタンスを生成します。 */
	public TotalDigits createTotalDigits(String value){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 空のWhiteSpaceのインスタンスを生成します。 */
	public WhiteSpace createWhiteSpace(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 値を指定して空のWhiteSpaceのインスタンスを生成します。 */
	public WhiteSpace createWhiteSpace(String value){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のArcroleTypeのインスタンスを生成します。 */
	public ArcroleType createArcroleType(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された項目を持った、新しいArcroleTypeのインスタンスを作成します。 */
	public ArcroleType createArcroleType(String uri, String cycle){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された項目を持った、新しいArcroleTypeのインスタンスを作成します。 */
	public ArcroleType createArcroleType(String uri, String cycle, String id){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のRoleTypeのインスタンスを生成します。 */
	public RoleType createRoleType(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された項目を持った新しいRoleTypeのインスタンスを作成します。 */
	public RoleType createRoleType(String roleURI){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された項目を持った新しいRoleTypeのインスタンスを作成します。 */
	public RoleType createRoleType(String roleURI, String id){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のDefinitionのインスタンスを作成します。 */
	public Definition createDefinition(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 空のUsedOnのインスタンスを作成します。 */
	public UsedOn createUsedOn(){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 指定された項目を持った新しいUsedOnのインスタンスを作成します。 */
	public UsedOn createUsedOn(String prefix, String localname){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/** 指定された項目を持った新しいUsedOnのインスタンスを作成します。 */
	public UsedOn createUsedOn(String qname){
		throw new java.lang.UnsupportedOperationException();
	}


	/** インクルード元スキーマのターゲットネームスペースを取得します。 */
	public String getTargetNamespaceOfIncludingSchema_int(Stack stack) {
		return(((XMLSchemaInt)m_orgSchema).getTargetNamespaceOfIncludingSchema_int(stack));
	}

	/** このスキーマの親を文書としてもつスキーマのリストを取得します。 */
	public XBRLDocumentList getParentSchemas() {
		// Entries arrive only when a parent wrapper's init calls addParentSchema. The list is
		// complete only after every parent that references this schema has been initialised.
		return m_wrpPSchemaList;
	}

	/** このスキーマの親を文書としてもつスキーマのリストに追加します。 */
	public void addParentSchema(XMLSchema newPSchema) {
		// Adds the entry without checking whether it is already present.
		m_wrpPSchemaList.add(newPSchema);
	}
	public void removeParentSchema(XMLSchema oldPSchema) {
		m_wrpPSchemaList.remove(oldPSchema);
	}

	/** 自身、インクルードおよびインポートの指すファイル中で、指定されたIDが使用されているかを確認します。 */
	public boolean isIdUsed(String id,boolean notify,XMLSchema orgSch, Stack stack){
		// The arguments are passed to the original schema unchanged.
		return(((XMLSchemaInt)m_orgSchema).isIdUsed(id, notify, orgSch, stack));
	}

	/** スキーマ内での、指定したIDの重複を確認、及び指定したIDを付加されるコンポーネントのネームスペースとの関係の整合性を確認、及びXMLSchemaのreverseMapへの格納を行います。 */
	public void checkId(String id,boolean notify){
		((XMLSchemaInt)m_orgSchema).checkId(id, notify);
	}

	/**
	 * orgSch is translated to its original in the original's taxonomy set before the check. A
	 * missing mapping falls back to the argument with an internal error line, and null stays null.
	 */
	public void checkId(String id, boolean notify, XMLSchema orgSch, Stack stack){
		XMLSchema l_org = null;
		if(orgSch!=null) {
			l_org = m_taxonomySet.getOrgSchema(orgSch, m_orgSchema.getOwnerTaxonomySet());
			if(l_org==null) {
				l_org = orgSch;
				System.err.println("[INTERNAL ERROR] XMLSchemaWrapper#checkId()");
			}
		}
		((XMLSchemaInt)m_orgSchema).checkId(id, notify, l_org, stack);
	}

	/** スキーマ内での、指定したネームの重複を確認、及び指定したネームを付加されるコンポーネントのネームスペースとの関係の整合性を確認します。 */
	public void checkNameOfElemDecl(String name,Stack stack){
		((XMLSchemaInt)m_orgSchema).checkNameOfElemDecl(name, stack);
	}

	public void checkNameOfAttrDecl(String name, Stack stack){
		((XMLSchemaInt)m_orgSchema).checkNameOfAttrDecl(name, stack);
	}
	public void checkElementDeclName(ElementDecl elem,String id){
		((XMLSchemaInt)m_orgSchema).checkElementDeclName(elem, id);
	}


	/** スキーマ内での、指定したSchemaComponentTypeのネームの重複を確認、及び指定したネームを付加されるコンポーネントのネームスペースとの関係の整合性を確認します。 */
	public void checkNameOfType(String name,Stack stack){
		((XMLSchemaInt)m_orgSchema).checkNameOfType(name, stack);
	}

	public void checkNameOfGroupDecl(String name, Stack stack){
		((XMLSchemaInt)m_orgSchema).checkNameOfGroupDecl(name, stack);
	}

	public void checkNameOfAttrGroupDecl(String name, Stack stack){
		((XMLSchemaInt)m_orgSchema).checkNameOfAttrGroupDecl(name, stack);
	}


	/** エレメント名のMapに、エレメントを追加します。  */
	public void addElementDeclName(ElementDecl elem){
		throw new java.lang.UnsupportedOperationException();
	}

	/** エレメント名のMapから、エレメントを削除します。  */
	public void removeElementDeclName(ElementDecl elem){
		throw new java.lang.UnsupportedOperationException();
	}

	/** エレメントIDの自動生成、及びIDのMapの初期化を行います。  */
	public void checkElementDeclId(ElementDecl elem,String id){
		((XMLSchemaInt)m_orgSchema).checkElementDeclId(elem, id);
	}

	/** エレメントIDのMapに、指定したelemIdをもつエレメントエントリを追加します。 */
	public void addElementDeclId(ElementDecl elem){
		throw new java.lang.UnsupportedOperationException();
	}

	/** エレメントIDのMapから、指定したelemIdをもつエレメントエントリを削除します。 */
	public void removeElementDeclId(ElementDecl elem){
		throw new java.lang.UnsupportedOperationException();
	}

	/** ロールIDの自動生成、及びIDのMapの初期化を行います。  */
	public void checkRoleType(RoleType qtype,String roleId){
		((XMLSchemaInt)m_orgSchema).checkRoleType(qtype, roleId);
	}

	/** ロール名の自動生成、及びロールNAMEのMapの初期化を行います。  */
	public void checkArcroleType(ArcroleType qtype,String arcroleId){
		((XMLSchemaInt)m_orgSchema).checkArcroleType(qtype, arcroleId);
	}

	/** 属性名を確認します。  */
	public void checkAttrDeclName(AttrDecl atrDecl,String name){
		((XMLSchemaInt)m_orgSchema).checkAttrDeclName(atrDecl, name);
	}

	/** 属性名のMapに、属性を追加します。  */
	public void addAttrDeclName(AttrDecl atrDecl){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 属性名のMapから、属性を削除します。  */
	public void removeAttrDeclName(AttrDecl atrDecl){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 属性IDの自動生成、及びIDのMapの初期化を行います。  */
	public void checkAttrDeclId(AttrDecl atrDecl,String attrDeclId){
		((XMLSchemaInt)m_orgSchema).checkAttrDeclId(atrDecl, attrDeclId);
	}

	/** 属性IDのMapに、属性を追加します。 */
	public void addAttrDeclId(AttrDecl atrDecl){
		throw new java.lang.UnsupportedOperationException();
	}

	/** 属性IDのMapから、属性を削除します。 */
	public void removeAttrDeclId(AttrDecl atrDecl){
		throw new java.lang.UnsupportedOperationException();
	}


	/** 複合型のMapの初期化、及びIDの自動生成を行います。  */
	public void checkContentType(ContentType cnType, String cnId){
		((XMLSchemaInt)m_orgSchema).checkContentType(cnType, cnId);
	}


	/** 単純型のMapの初期化、及びIDの自動生成を行います。 */
	public void checkSimpleType(SimpleType simType, String simId){
		((XMLSchemaInt)m_orgSchema).checkSimpleType(simType, simId);
	}


	/** モデルグループの初期化、及びIDの自動生成を行います。 */
	public void checkGroupDecl(GroupDecl groupDecl, String gd_id){
		((XMLSchemaInt)m_orgSchema).checkGroupDecl(groupDecl, gd_id);
	}


	/** 属性グループの初期化、及びIDの自動生成を行います。 */
	public void checkAttrGroupDecl(AttrGroupDecl attrGroupDecl, String agd_id){
		((XMLSchemaInt)m_orgSchema).checkAttrGroupDecl(attrGroupDecl, agd_id);
	}


	/** Facet要素の初期化、及びIDの自動生成を行います。 */
	public void checkFacetId(Facet facet,String fid){
		((XMLSchemaInt)m_orgSchema).checkFacetId(facet, fid);
	}

	/** 指定された要素宣言がこのスキーマもしくはそのインクルードスキーマ上に存在するかを確認します。 */
	public boolean contains(ElementDecl elemDecl){
		return(((XMLSchemaInt)m_orgSchema).contains(elemDecl));
	}

	/** 指定された属性宣言がこのスキーマもしくはそのインクルードスキーマ上に存在するかを確認します。 */
	public boolean contains(AttrDecl attrDecl){
		return(((XMLSchemaInt)m_orgSchema).contains(attrDecl));
	}

	/** 指定された型宣言がこのスキーマもしくはそのインクルードスキーマ上に存在するかを確認します。 */
	public boolean contains(SimpleType simType){
		return(((XMLSchemaInt)m_orgSchema).contains(simType));
	}

	/** 指定された型宣言がこのスキーマもしくはそのインクルードスキーマ上に存在するかを確認します。 */
	public boolean contains(ContentType contType){
		return(((XMLSchemaInt)m_orgSchema).contains(contType));
	}

	public boolean contains(Facet facet){
		return(((XMLSchemaInt)m_orgSchema).contains(facet));
	}


	/** IDに対応した、指定されたスキーマ内のコンポーネントを取得します。 */
	public Object getContentModelById(String id){
		// Returns the wrapper when one is registered for the component, and otherwise the original
		// component itself. Components in the lazily built lists have no wrapper until their list
		// getter has run, so a caller can receive an original object here.
		Object orgObj = ((XMLSchemaInt)m_orgSchema).getContentModelById(id);
		Object wrpObj = null;
		if(orgObj!=null) {
			wrpObj = m_taxonomySet.getWrpObj(orgObj);
		}
		// Null only when the original has no component with this id.
		return (wrpObj!=null)?wrpObj:orgObj;
	}


	/** 該当ロールタイプが同一ファイル内でURIの重複がないかを確認します。 */
	public void checkDuplicateRoleType(RoleType target)throws XBRLDataException {
		((XMLSchemaInt)m_orgSchema).checkDuplicateRoleType(target);
	}

	/** 該当アークロールタイプが同一ファイル内でURIの重複がないかを確認します。 */
	public void checkDuplicateArcroleType(ArcroleType target) throws XBRLDataException {
		((XMLSchemaInt)m_orgSchema).checkDuplicateArcroleType(target);
	}

	
	/**
	 * The validator is looked up from the taxonomy set on each call rather than held in a field.
	 */
	public final XBRLValidator getValidator() {
		return(XBRLUtils.getValidator(m_taxonomySet));
	}
	
	
	/**
	 * The lock object is taken from the taxonomy set on each call rather than held here.
	 */
	public Object getValidatorLock() {
		return(XBRLUtils.getValidatorLock(m_taxonomySet));
	}

	
	/**
	 * Properties are taken from the taxonomy set on each call rather than held here.
	 */
	public final XBRLDataProperties getDataProperties() {
		return(XBRLUtils.getDataProperties(m_taxonomySet));
	}

	
	public final SchemaCorpus getSchemaCorpus() {
		return(getSchemaCorpus(getValidator()));
	}
	
	
	private SchemaCorpus getSchemaCorpus(XBRLValidator validator) {
		// A null validator yields a null corpus.
		return(validator!=null?validator.getUsrSchemaCorpus():null);
	}
	

	/**
	 * Goes through getNamespaceNodeInfo, so this call can trigger a recomputation of the cached
	 * node.
	 */
	public int getNamespaceNode() {
		return(getNamespaceNodeInfo().getNode());
	}
	
	
	public ValidationInfo getNamespaceNodeInfo() {
		return(getNamespaceNodeInfo(null));
	}
		
	
	public ValidationInfo getNamespaceNodeInfo(XBRLValidator validator) {
		// A null argument means the validator the taxonomy set supplies, which may itself be null.
		if(validator==null) {
			validator = getValidator();
		}
	
		int namespaceNode;
		synchronized (this) {
			if (validator != null) {
				// recompute the namespace node only when the schema corpus has changed
				if(m_corpus != validator.getUsrSchemaCorpus()) {
					// The cached node is keyed on the validator's corpus, compared by identity. It
					// is recomputed only when that corpus object differs from the one seen last
					// time. The namespace used is that of the including schema, not this schema's
					// own target namespace.
					String namespace = this.getTargetNamespaceOfIncludingSchema();
					// A null namespace gives -1 without asking the validator.
					m_wrpNamespaceNode = (namespace != null) ? validator.getNamespace(Utils.nullify(namespace)) : -1;
					// The corpus is stored after the node, so both fields change together under
					// the same lock.
					m_corpus = validator.getUsrSchemaCorpus();
				}
			} else {
				// With no validator the node is -1, and m_corpus is cleared so a later call with a
				// validator computes the node again.
				m_wrpNamespaceNode = -1;
				m_corpus = null;
			}
			// Read inside the lock so the returned node matches the corpus check just made; the
			// ValidationInfo is built after the lock is released.
			namespaceNode = m_wrpNamespaceNode;
		}
		return (new ValidationInfo(validator, getSchemaCorpus(validator), namespaceNode));
	}

	
	/**
	 * Built once under the lock. Each original schema is mapped to its wrapper, which
	 * getWrpSchemaPutIfNeeded creates on demand. If that yields null, the original is put in the
	 * list and an internal error line is printed, so the list can mix wrappers and originals.
	 */
	public synchronized XBRLDocumentList getDescendantAndSelfSchemas() {
		if(m_wrpDesAndSelfSchemaList==null) {
			m_wrpDesAndSelfSchemaList = new XBRLDocumentListImpl();
			XBRLDocumentList orgSchemas = m_orgSchema.getDescendantAndSelfSchemas();
			int nSchema = orgSchemas.size();
			for(int i=0; i<nSchema; i++) {
				XMLSchema orgSchema = (XMLSchema)orgSchemas.get(i);
				XMLSchema wrpSchema = m_taxonomySet.getWrpSchemaPutIfNeeded(orgSchema);
				if(wrpSchema == null) {
					wrpSchema = orgSchema;
					System.err.println("[INTERNAL ERROR] XMLSchemaWrapper#getDescendantAndSelfSchemas()");
				}
				m_wrpDesAndSelfSchemaList.add(wrpSchema);
			}
		}
		return(m_wrpDesAndSelfSchemaList);
	}
	

	/**
	 * Left empty on the wrapper; the cached list from getDescendantAndSelfSchemas is not rebuilt
	 * by this call.
	 */
	public void updateDescendantAndSelfSchemaList(Stack checkSchTrhStack) {
		// nothing to do on Wrapper
	}
	
	
	public XMLSchema getDescendantOrSelfSchema(String targetNS) {
		// Builds the descendant list first so a wrapper exists for every descendant before the
		// lookup runs.
		getDescendantAndSelfSchemas();
		XMLSchema orgSchema = m_orgSchema.getDescendantOrSelfSchema(targetNS);
		XMLSchema wrpSchema = null;
		if(orgSchema!=null) {
			wrpSchema = m_taxonomySet.getWrpSchemaPutIfNeeded(orgSchema);
			// When no wrapper can be obtained, the original schema is returned and an internal
			// error line is printed.
			if(wrpSchema == null) {
				wrpSchema = orgSchema;
				System.err.println("[INTERNAL ERROR] XMLSchemaWrapper#getDescendantOrSelfSchema()");
			}
		}
		return(wrpSchema);
	}
	

	/**
	 * Left empty: lookups by role URI go through the original schema, and the wrapper keeps no map
	 * of its own keyed by URI.
	 */
	public void updateRoleTypeMap(RoleType role, String oldKey, String newKey) {
	}
	
	/**
	 * Left empty: lookups by arcrole URI go through the original schema, and the wrapper keeps no
	 * map of its own keyed by URI.
	 */
	public void updateArcroleTypeMap(ArcroleType arcrole, String oldKey, String newKey) {
	}


}
