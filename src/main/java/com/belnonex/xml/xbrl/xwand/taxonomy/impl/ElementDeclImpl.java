/*
 * Implements an editable XML Schema element declaration inside an XBRL taxonomy set. It holds the
 * xsd:element attributes, named or anonymous type, substitution-group head, annotations and the
 * relation links it owns. Setters check and optionally normalize values through the validator when
 * one exists, enforce XBRL rules such as item versus tuple typing, and mark the declaration and
 * its owner schema modified. Classification queries (item, tuple, part, numeric, monetary and the
 * rest) read three small caches first. They then ask the compiled schema corpus when the taxonomy
 * set is unmodified, and otherwise walk substitution heads or base-type chains in the in-memory
 * model. setModified resets those caches, and while the taxonomy set is loading it changes
 * nothing.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ParticleImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.HashSet;
import java.util.Set;

/**
 * <CODE>ElementDecl</CODE> の実装クラス。
 */
public final class ElementDeclImpl extends ParticleImpl implements
		ElementDeclInt, ModificationStatus
{
	/** バージョンIDです。 */
	private static final long serialVersionUID = -3988507973677809300L;

	/** 要素がItemであることを表す値です。 */
	private static final short ELEM_ITEM = 1;
	/** 要素がTupleであることを表す値です。 */
	private static final short ELEM_TUPLE = 2;
	/** 要素がPartであることを表す値です。 */
	private static final short ELEM_PART = 4;

	/** 要素が数値Itemタイプであることを表す値です。 */
	private static final short ITEM_NUMERIC = 1;
	/** 要素が数値Itemタイプではないことを表す値です。 */
	private static final short ITEM_NON_NUMERIC = 2;
	/** 要素が金額Itemタイプであることを表す値です。 */
	private static final short NUMERIC_MONETARY = 1;
	/** 要素が株式数Itemタイプであることを表す値です。 */
	private static final short NUMERIC_SHARES = 2;
	/** 要素が純粋数Itemタイプであることを表す値です。 */
	private static final short NUMERIC_PURE = 4;
	/** 要素が数値分数Itemタイプであることを表す値です。 */
	private static final short NUMERIC_FRACTION = 8;
	/** 要素がQName値をとるItemタイプであることを表す値です。 */
	private static final short NUMERIC_QNAME = 16;

	/** 空のリンクリストです。 */
	private static final LinkList EMPTY_LINK_LIST = new EmptyLinkListImpl();

	/**
	 * Lookup sets of fixed names, filled once in the static block below and afterwards only read
	 * through contains(). They are matched against attribute values, or against local names once a
	 * namespace has been recognised as an XBRL standard one.
	 */
	private static final java.util.HashSet periodTypeSet = new java.util.HashSet();
	private static final java.util.HashSet balanceSet = new java.util.HashSet();
	private static final java.util.HashSet itemSet = new java.util.HashSet();
	private static final java.util.HashSet tupleSet = new java.util.HashSet();
	private static final java.util.HashSet partSet = new java.util.HashSet();
	private static final java.util.HashSet monetaryItemTypeSet = new java.util.HashSet();
	private static final java.util.HashSet sharesItemTypeSet = new java.util.HashSet();
	private static final java.util.HashSet pureItemTypeSet = new java.util.HashSet();
	private static final java.util.HashSet fractionItemTypeSet = new java.util.HashSet();
	private static final java.util.HashSet qNameItemTypeSet = new java.util.HashSet();
	static
	{
		// periodType accepts only these two values; setPeriodType rejects anything else with an
		// argument exception before any state changes.
		periodTypeSet.add("instant"); //$NON-NLS-1$
		periodTypeSet.add("duration"); //$NON-NLS-1$

		// balance accepts only debit or credit; setBalance checks membership here before its tuple
		// and monetary checks.
		balanceSet.add("debit"); //$NON-NLS-1$
		balanceSet.add("credit"); //$NON-NLS-1$

		// Matched against a substitution-group head's local name when its namespace is the XBRL
		// instance namespace. For example, head xbrli:item makes the declaration an item and head
		// xbrli:tuple makes it a tuple.
		itemSet.add("item"); //$NON-NLS-1$
		tupleSet.add("tuple"); //$NON-NLS-1$

		// part is matched in the XBRL linkbase namespace, not the instance namespace, in every
		// isPartDecl variant.
		partSet.add("part"); //$NON-NLS-1$

		// Item-type names recognised directly when a type's namespace is the XBRL instance
		// namespace. Types in other namespaces are resolved through their complex-type base chain
		// until they reach an instance-namespace type judged by these sets.
		monetaryItemTypeSet.add("monetaryItemType"); //$NON-NLS-1$
		sharesItemTypeSet.add("sharesItemType"); //$NON-NLS-1$
		pureItemTypeSet.add("pureItemType"); //$NON-NLS-1$
		fractionItemTypeSet.add("fractionItemType"); //$NON-NLS-1$
		qNameItemTypeSet.add("QNameItemType"); //$NON-NLS-1$
	}

	/**
	 * xsdコンパイルしたスキーマコーパスです。
	 */
	private SchemaCorpus m_corpus = null;
	/**
	 * xsdコンパイルしたスキーマコーパスのノードです。
	 */
	private int m_elementNode = -1;

	/**
	 * エレメントの名前です。
	 *
	 * @serial
	 */
	private String m_name;

	/**
	 * タグのIDです。
	 *
	 * @serial
	 */
	private String id;

	/**
	 * 型の名前空間URIです。
	 *
	 * @serial
	 */
	private String typeNamespaceURI;

	/**
	 * 型のローカル名です。
	 *
	 * @serial
	 */
	private String typeLocalName;

	/**
	 * 親要素の名前空間URIです。
	 *
	 * @serial
	 */
	private String subGroupNamespaceURI;
	/**
	 * 親要素のローカル名です。
	 *
	 * @serial
	 */
	private String subGroupLocalName;

	/**
	 * エレメントの抽象化の有無です。
	 *
	 * @serial
	 */
	private boolean abst = false;

	/**
	 * XML Schema上のエレメントの抽象化の有無が設定されたかどうかのフラグです。<p><code>true</code>で設定された値が設定されたことを示します。
	 *
	 * @serial
	 */
	private boolean m_isAbstSpecified;

	/**
	 * エレメントが NULL 値をとりうるかのフラグです。
	 *
	 * @serial
	 */
	private boolean nillable = false;

	/**
	 * XML Schema上のエレメントが NULL 値をとりうるかのフラグが設定されたかどうかを示すフラグです。<p><code>true</code>で設定された値が設定されたことを示します。
	 *
	 * @serial
	 */
	private boolean m_isNillableSpecified;

	/**
	 * アトリビュート block の値です。
	 *
	 * @serial
	 */
	private String m_block;

	/**
	 * アトリビュート default の値です。
	 *
	 * @serial
	 */
	private String m_def;

	/**
	 * アトリビュート final の値です。
	 *
	 * @serial
	 */
	private String m_fin;

	/**
	 * アトリビュート fixed の値です。
	 *
	 * @serial
	 */
	private String m_fixed;

	/**
	 * アトリビュート form の値です。
	 *
	 * @serial
	 */
	private String m_form;

	/**
	 * ベースの URI です。
	 *
	 * @serial
	 */
	private String m_baseURI;

	/**
	 * 時間比較のタイプです。
	 *
	 * @serial
	 */
	private String periodType;

	/**
	 * 貸借属性です。
	 *
	 * @serial
	 */
	private String balance;

	/**
	 * xsd:documentation のリストです。
	 *
	 * @serial
	 */
	private XSDocumentationListImpl m_documentationList;

	/**
	 * xsd:annotation を保持するホルダです。
	 *
	 * @serial
	 */
	private AnnotationHolder m_annHolder;

	/**
	 * このエレメント要素が保持するタイプです。
	 *
	 * @serial
	 */
	private ContentType m_contentType;

	/**
	 * このエレメント要素が保持する Simple 型です。
	 *
	 * @serial
	 */
	private SimpleType m_simpleType;

	/**
	 * このエレメント要素の属性リストです。
	 *
	 * @serial
	 */
	private UserAttrList m_atts;

	/**
	 * この要素を所有者とする関係リンクのリストです。
	 *
	 * @serial
	 */
	private LinkListImpl m_relLinkList;

	//----- properties cached from DTS ---------------------------------------
	/**
	 * ElementDecl要素に対して定義することができるエレメントの種類を表す値です。正の値は{@link #ELEM_ITEM}、{@link #ELEM_TUPLE}、{@link #ELEM_PART}のいずれかで、
	 * 負の値は該当しないと判定された種類のビットの組み合わせです。
	 */
	private short m_elem = 0;
	/**
	 * ElementDecl要素に対して定義することができるItemタイプを表す値です。{@link #ITEM_NUMERIC}、{@link #ITEM_NON_NUMERIC}のいずれかの値をとります。
	 */
	private short m_item = 0;
	/**
	 * ElementDecl要素に対して定義することができる数値Itemタイプを表す値です。
	 * {@link #NUMERIC_MONETARY}、{@link #NUMERIC_SHARES}、{@link #NUMERIC_PURE}、
	 * {@link #NUMERIC_FRACTION}、{@link #NUMERIC_QNAME}のいずれかの値をとります。
	 */
	private short m_numeric = 0;
	//------------------------------------------------------------------------

	/**
	 * エレメントがこのインスタンスに登録済みの場合に <code>true</code> をセットするフラグです。コンストラクタでは <code>false</code> が設定されます。
	 *
	 * @serial
	 */
	private boolean m_registered;
	/**
	 * 指定された XML Schema に属する要素宣言を生成します。
	 *
	 * @param owner
	 *          所有者の XML Schema
	 */
	public ElementDeclImpl(XMLSchema owner)
	{
		// The three classification caches start at 0, which means not yet determined. The
		// declaration starts unregistered, and the annotation holder is created here because every
		// annotation method dereferences it without a null check.
		super(owner);
		m_elem = 0;
		m_item = 0;
		m_numeric = 0;
		m_annHolder = new AnnotationHolderImpl();
		m_registered = false;
	}

	/**
	 * このエレメントが定義されているターゲット名前空間を表す URI の文字列を返します。
	 */
	public String getNamespace()
	{
		// The namespace is the owner schema's getTargetNamespaceOfIncludingSchema value, not a
		// field of this declaration. getPrefix, toString and several consistency checks depend on
		// it.
		return getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
	}

	/**
	 * このエレメントが定義されているターゲット名前空間の接頭辞の文字列を返します。見つからない場合は <code>null</code> を返します。
	 */
	public String getPrefix()
	{
		// A null namespace returns null without a lookup; otherwise the prefix comes from the
		// owner schema's own namespace mappings.
		String ns = getNamespace();
		return ns != null ? getOwnerXMLSchema().getNamespacePrefix(ns) : null;
	}

	//------------------------------------------------------------------------
	//
	// xsd:element
	//
	//------------------------------------------------------------------------
	/**
	 * エレメントの名前を返します。
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * 指定されたエレメント名を設定します。
	 *
	 * @param name
	 *          エレメント名を表す文字列です。
	 */
	public void setName(String name)
	{
		// With a validator, the name is checked as an NCName and replaced by its normalized form
		// only when value normalization is enabled. Without a validator it is stored exactly as
		// given.
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();
		if ( validator != null )
		{
			String normalized = validator.validateNCName(name, false);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				name = normalized;
		}
		// The old name is kept for the namespace correction at the end, which rewrites references
		// from the old to the new name across the taxonomy set.
		String old = m_name;
		boolean modified = !XBRLUtils.equals(old, name);
		XMLSchema owner = getOwnerXMLSchema();
		// A registered declaration is indexed by name in its owner. checkElementDeclName runs
		// before anything changes, removal runs while m_name still holds the old value, and the
		// addition runs after the new value is stored.
		if ( isRegistered() )
		{
			XMLSchemaInt xsInt = (XMLSchemaInt)owner;
			xsInt.checkElementDeclName(this, name);
			xsInt.removeElementDeclName(this);
			if ( modified )
				setModified(true);
			m_name = name;
			xsInt.addElementDeclName(this);
		}
		else
		{
			if ( modified )
				setModified(true);
			m_name = name;
		}
		// The correction runs whenever the declaration counts as modified and is registered, which
		// includes calls that did not change the name itself.
		if ( prop.isAutoNSCorrectionEnabled() && isModified() && isRegistered() )
			NSChanger.changeElementNamesOfTaxonomySet(getOwnerXMLSchema()
			        .getOwnerTaxonomySet(), getNamespace(), old, name);
	}

	/**
	 * タグのIDを取得します。
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * 指定されたタグのIDを設定します。
	 *
	 * @param id
	 *          IDを表す文字列です。
	 */
	public void setId(String id)
	{
		// Same pattern as setName: ID validation first, normalization only when enabled, then an
		// update of the owner's ID index.
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();
		if ( validator != null )
		{
			String normalized = validator.validateID(id);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				id = normalized;
		}
		// Index membership is tested with owner.contains rather than isRegistered, so
		// setRegistered(true) alone does not route the ID through the owner's ID index.
		XMLSchemaInt owner = (XMLSchemaInt)getOwnerXMLSchema();
		if ( owner.contains(this) )
		{
			owner.checkElementDeclId(this, id);
			owner.removeElementDeclId(this);
			if ( !XBRLUtils.equals(this.id, id) )
				setModified(true);
			this.id = id;
			owner.addElementDeclId(this);
		}
		else
		{
			if ( !XBRLUtils.equals(this.id, id) )
				setModified(true);
			this.id = id;
		}
	}

	/**
	 * 指定されたタイプ名を設定します。PREFIX 付き文字列で表すことができない名前空間 URI を指定することはできません。
	 *
	 * @param typeNamespaceURI
	 *          型の名前空間URIです。
	 * @param typeLocalName
	 *          型のローカル名です。
	 */
	public void setType(String typeNamespaceURI, String typeLocalName)
	{
		if ( typeNamespaceURI != null
		        && XBRLStringManager.isPhNsURI(typeNamespaceURI) )
		{
			String[] args = new String[]
			{ typeNamespaceURI };
			throw new XBRLIllegalArgumentException(4118, args);
		}
		// A named type excludes an anonymous content type or simple type. Passing a null local
		// name clears the named type and is allowed even while one of those is set.
		if ( m_contentType != null && typeLocalName != null)
		{
			throw new XBRLIllegalStateException(4117, null);
		}
		if ( m_simpleType != null && typeLocalName != null)
		{
			throw new XBRLIllegalStateException(4112, null);
		}

		// Only with a validator: the namespace is checked as xs:anyURI and the local name as an
		// NCName. Normalized forms are interned when normalization is enabled, then
		// checTypeConsistency receives a namespace made non-null by Utils.getNonNullString.
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();
		if ( validator != null )
		{
			final String anyURI = "anyURI"; //$NON-NLS-1$
			final String URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
			String normalized = validator.validate(typeNamespaceURI, URI,
			        anyURI);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				typeNamespaceURI = Utils.intern(normalized);
			normalized = validator.validateNCName(typeLocalName);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				typeLocalName = Utils.intern(normalized);
			checTypeConsistency(Utils.getNonNullString(typeNamespaceURI),
			        typeLocalName);
		}
		// The comparison runs after normalization, so a value that normalizes to the current one
		// does not mark the declaration modified.
		if ( !XBRLUtils.equals(this.typeNamespaceURI, typeNamespaceURI)
		        || !XBRLUtils.equals(this.typeLocalName, typeLocalName) )
			setModified(true);
		this.typeNamespaceURI = typeNamespaceURI;
		this.typeLocalName = typeLocalName;
	}

	/**
	 * Runs four checks in order. Each is skipped when the local name is null or while the taxonomy
	 * set reports it is changing, so intermediate states inside a change are not rejected.
	 */
	private void checTypeConsistency(String typeNamespaceURI,
	        String typeLocalName)
	{

		// ----- error/potential-error check for all ENABLED validators
		if ( typeLocalName != null && !isChanging()
		        && !isDefinedAsType(typeNamespaceURI, typeLocalName) )
		{
			String[] args = new String[]
			{ typeNamespaceURI, typeLocalName };
			throw new XBRLDataException(XBRLDataException.ERROR_TYPE_NOT_DEFINED, args, null);
		}

		// Types from XBRL standard namespaces are exempt. Any other namespace must be in scope of
		// the owner schema, or the same type-not-defined error as the first check is thrown.
		if ( typeLocalName != null && !isChanging()
		        && !XBRLStringManager.isXbrlStdNsURI(typeNamespaceURI)
		        && XMLSchemaUtils.isOutOfScope(getOwnerXMLSchema(),
		                typeNamespaceURI) )
		{
			String[] args = new String[]
			{ typeNamespaceURI, typeLocalName };
			throw new XBRLDataException(XBRLDataException.ERROR_TYPE_NOT_DEFINED, args, null);
		}

		// An element that already carries a balance accepts only a monetary type, so setting a
		// non-monetary type on such an element fails here.
		if (balance != null && typeLocalName != null && !isChanging()
		        && !isMonetaryItemType(typeNamespaceURI, typeLocalName, null))
		{
			throw new XBRLIllegalStateException(4118, null);
		}

		// Declarations whose own namespace is the XBRL instance namespace are exempt. Any other
		// item declaration must use a type that isItemType accepts.
		if ( typeLocalName != null && !isChanging()
		        && !XBRLStringManager.isXbrlInsNsURI(getNamespace())
		        && isItemDecl()
		        && !isItemType(typeNamespaceURI, typeLocalName, null) )
		{
			String[] args = new String[]
			{ getNamespace(), getName() };
			throw new XBRLIllegalStateException(4120, args);
		}
	}

	/**
	 * Returns false when either part is null. A positive answer from the validator is final, but a
	 * negative one is not: the in-memory schemas are searched next for a simple or complex type
	 * with that local name.
	 */
	private boolean isDefinedAsType(String namespaceURI, String localName)
	{
		if ( namespaceURI != null && localName != null)
		{
			XBRLValidator validator = getValidator();
			if ( validator != null
			        && validator.isDefinedAsType(namespaceURI, localName) )
				return true;
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySet taxoSet = owner.getOwnerTaxonomySet();
			XMLSchema xsd = taxoSet.getXMLSchema(namespaceURI);
			// When the set has no schema for the namespace and the owner schema is not yet among
			// the set's schemas, the owner's descendant-or-self schema for that namespace is
			// searched instead.
			if ( xsd == null && !taxoSet.getAllSchemas().contains(owner) )
				xsd = owner.getDescendantOrSelfSchema(namespaceURI);
			return xsd != null
			        && (XMLSchemaUtils.getMergedSimpleTypeByName(xsd, localName) != null || XMLSchemaUtils
			                .getMergedContentTypeByName(xsd, localName) != null);
		}
		return false;
	}

	/**
	 * 指定されたタイプの局所名前を取得します。 未設定の場合は <code>null</code> を返します。
	 */
	public String getTypeLocalName()
	{
		return typeLocalName;
	}

	/**
	 * 指定されたタイプの名前空間 URI を取得します。 未設定の場合は <code>null</code> を返します。
	 */
	public String getTypeNamespaceURI()
	{
		return typeNamespaceURI;
	}

	/**
	 * 指定された親エレメントを設定します。
	 *
	 * @param subGroupNamespaceURI
	 *          親要素の名前空間URIを表す文字列です。
	 * @param subGroupLocalName
	 *          親要素のローカル名を表す文字列です。
	 */
	public void setSubstitutionGroup(String subGroupNamespaceURI,
	        String subGroupLocalName)
	{
		// A namespace URI that XBRLStringManager.isPhNsURI reports is refused before any check or
		// state change.
		if ( subGroupNamespaceURI != null
		        && XBRLStringManager.isPhNsURI(subGroupNamespaceURI) )
		{
			String[] args = new String[]
			{ subGroupNamespaceURI };
			throw new XBRLIllegalArgumentException(4118, args);
		}
		// Item and tuple status are computed for the proposed head, not the current one, so the
		// checks below judge the declaration as it will be after the call.
		ValidationInfo info = getElementNodeInfo();
		boolean isItemDecl = isItemDecl(subGroupNamespaceURI, subGroupLocalName, info);
		boolean isTupleDecl = isTupleDecl(subGroupNamespaceURI, subGroupLocalName, info);
		// The existing content model must fit the new head: simple content cannot sit under a
		// tuple head, and complex content cannot sit under an item head.
		if ( m_contentType != null && !isChanging() )
		{
			if ( m_contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE
			        && isTupleDecl )
			{
				String[] args =
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4121, args);
			}
			else if ( m_contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX
			        && isItemDecl )
			{
				String[] args =
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4122, args);
			}
		}
		// An anonymous simple type is refused under both item and tuple heads.
		if ( m_simpleType != null && !isChanging() )
		{
			if ( isTupleDecl )
			{
				String[] args = new String[]
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4121, args);
			}
			else if ( isItemDecl )
			{
				String[] args = new String[]
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4122, args);
			}
		}

		// balance and periodType cannot stay on an element that would become a tuple, so such a
		// switch is refused while either is set.
		if ( (balance != null || periodType != null) && !isChanging()
		        && isTupleDecl)
		{
			throw new XBRLIllegalStateException(4128, null);
		}

		// The validator comes from the ValidationInfo obtained above, which was built from
		// getValidator(). The normalization and existence checks below are skipped entirely
		// without one.
		XBRLValidator validator = info.getValidator();
		XBRLDataProperties prop = getDataProperties();
		if ( validator != null )
		{
			final String anyURI = "anyURI"; //$NON-NLS-1$
			final String URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
			String normalized = validator.validate(subGroupNamespaceURI, URI,
			        anyURI);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				subGroupNamespaceURI = Utils.intern(normalized);
			normalized = validator.validateNCName(subGroupLocalName);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				subGroupLocalName = Utils.intern(normalized);

			String subNamespace = Utils
			        .getNonNullString(subGroupNamespaceURI);
			// The head must be a global element known to the validator's compiled schemas or to
			// the in-memory taxonomy set. The error is thrown only when both lookups fail.
			if ( subGroupLocalName != null
			        && !isChanging()
			        && !validator.isDefinedAsGlobalElem(subNamespace,
			                subGroupLocalName)
			        && !isDefinedAsGlobalElem(subNamespace, subGroupLocalName))
			{
				String[] args = new String[]
				{ subGroupNamespaceURI, subGroupLocalName };
				throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_DECL_NOT_DEFINED, args, null);
			}

			// As in checTypeConsistency, heads outside XBRL standard namespaces must be in scope
			// of the owner schema.
			if ( subGroupLocalName != null && !isChanging()
			        && !XBRLStringManager.isXbrlStdNsURI(subNamespace)
			        && XMLSchemaUtils.isOutOfScope(getOwnerXMLSchema(),
			                subNamespace) )
			{
				String[] args = new String[]
				{ subGroupNamespaceURI, subGroupLocalName };
				throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_DECL_NOT_DEFINED, args, null);
			}

			// An element that already has a named type may switch to an item head only if that
			// type is an item type, unless the element itself is in the XBRL instance namespace.
			if ( getTypeNamespaceURI() != null && getTypeLocalName() != null
					&& !isChanging() && isItemDecl
			        && !XBRLStringManager.isXbrlInsNsURI(getNamespace())
			        && !isItemType(getTypeNamespaceURI(), getTypeLocalName(), info) )
			{
				String[] args = new String[]
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4122, args);
			}

		}
		// Stored after all checks, so a refused change leaves both head fields untouched.
		if ( !XBRLUtils.equals(this.subGroupNamespaceURI, subGroupNamespaceURI)
		        || !XBRLUtils.equals(this.subGroupLocalName, subGroupLocalName) )
			setModified(true);
		this.subGroupNamespaceURI = subGroupNamespaceURI;
		this.subGroupLocalName = subGroupLocalName;
	}

	/**
	 * Looks only in the schema registered for that namespace in the taxonomy set. A null namespace
	 * or local name gives false.
	 */
	private boolean isDefinedAsGlobalElem(String namespaceURI, String localName)
	{
		TaxonomySet taxoSet = getOwnerXMLSchema().getOwnerTaxonomySet();
		XMLSchema xsd = namespaceURI != null ? taxoSet
		        .getXMLSchema(namespaceURI) : null;
		return xsd != null
		        && (localName != null && xsd.getElementDeclByName(localName) != null);
	}

	/**
	 * 指定された親エレメントのローカル名を取得します。
	 */
	public String getSubstitutionGroupLocalName()
	{
		return subGroupLocalName;
	}

	/**
	 * 指定された親エレメントの名前空間 URI を取得します。
	 */
	public String getSubstitutionGroupNamespaceURI()
	{
		return subGroupNamespaceURI;
	}

	/**
	 * Enumeration support lives in ExtEnumerationUtils, which receives this declaration and
	 * decides from it.
	 */
	public boolean isExtEnumerationItemType() {
		return com.belnonex.xml.xbrl.extenum.ExtEnumerationUtils.isExtEnumerationItemType(this);
	}

	/**
	 * Returns whatever list ExtEnumerationUtils builds for this declaration; nothing is cached
	 * here.
	 */
	public ElementDeclList getExtEnumerations() {
		return com.belnonex.xml.xbrl.extenum.ExtEnumerationUtils.getExtEnumerations(this);
	}

	/**
	 * エレメントの抽象化の有無を取得します。<p><code>true</code>の場合は抽象化されているので、ユーザ資源データで使うことができません。
	 */
	public boolean isAbstract()
	{
		return abst;
	}

	/**
	 * エレメントの抽象化の有無を設定します。<p><code>true</code>の場合は抽象化されているので、ユーザ資源データで使うことができません。
	 * <p> 呼び出すと抽象化有無が設定されたことを示すフラグ（{@link #isAbstractSpecified() isAbstractSpecified()}）もセットされます。
	 *
	 * @param isAbst
	 *          <code>true</code> の場合は抽象化されます。<code>false</code> としても値が既に
	 *          <code>false</code> である場合は変更されません。
	 */
	public void setAbstract(boolean isAbst)
	{
		// The specified flag is set even when the value does not change. So setAbstract(false) on
		// a fresh declaration records that abstract was given explicitly without marking anything
		// modified.
		if ( abst != isAbst )
			setModified(true);
		abst = isAbst;
		m_isAbstSpecified = true;
	}

	/**
	 * XML Schema上のエレメントの抽象化の有無が設定されたかどうかを取得します。<p><code>true</code>で設定された値が設定されたことを示します。
	 */
	public boolean isAbstractSpecified()
	{
		return m_isAbstSpecified;
	}

	/**
	 * XML Schema上のエレメントの抽象化の有無が設定されたかどうかをセットします。{@link #setAbstract(boolean abst) setAbstract(boolean)}
	 * でもセットされます。
	 *
	 * @param isAbstSpecified
	 *          <code>true</code> の場合は設定されたことを示します。
	 */
	public void setAbstractSpecified(boolean isAbstSpecified)
	{
		// Changes only the specified flag, never the abstract value or the modification state.
		m_isAbstSpecified = isAbstSpecified;
	}

	/**
	 * エレメントが null 値をとれるかどうかを取得します。
	 */
	public boolean isNillable()
	{
		return nillable;
	}

	/**
	 * エレメントが null 値をとれるかどうかを設定します。<p> 呼び出すと Nillable
	 * の有無が指定されたことを示すフラグ（{@link #isNillableSpecified() isNillableSpecified()}）もセットされます。
	 *
	 * @param isNillable
	 *          <code>true</code> のとき null 値をとることが出来ます。<code>false</code>
	 *          としても値が既に<code>false</code>である場合は変更されません。
	 */
	public void setNillable(boolean isNillable)
	{
		// Same pattern as setAbstract: a modification mark only on a real change, and the
		// specified flag set on every call.
		if ( nillable != isNillable )
			setModified(true);
		nillable = isNillable;
		m_isNillableSpecified = true;
	}

	/**
	 * XML Schema 上の Nillable の有無が指定されたかどうかを取得します。
	 */
	public boolean isNillableSpecified()
	{
		return m_isNillableSpecified;
	}

	/**
	 * XML Schema 上の Nillable の有無が指定されたかどうかをセットします。
	 *
	 * @param isNillableSpecified
	 *          Nillableの有無を指定したかどうかを示します。
	 */
	public void setNillableSpecified(boolean isNillableSpecified)
	{
		// Changes only the specified flag, never the nillable value or the modification state.
		m_isNillableSpecified = isNillableSpecified;
	}

	/**
	 * アトリビュート block の値を取得します。
	 */
	public String getBlock()
	{
		return m_block;
	}

	/**
	 * アトリビュート block の値を設定します。有効な値は#all、#substitution、#extension、#restrictionのいずれか、
	 * これらを組み合わせた文字列で、半角スペースで区切ります。
	 *
	 * @param block
	 *          アトリビュート block に設定する値です。
	 */
	public void setBlock(String block)
	{
		// The value is checked only when a validator is present; without one any string is
		// accepted.
		if ( getValidator() != null && block != null
		        && !XBRLStringManager.isBlockAttr(block) )
		{
			String[] args = new String[]
			{ block };
			throw new XBRLIllegalArgumentException(4147, args);
		}
		if ( !XBRLUtils.equals(this.m_block, block) )
			setModified(true);
		m_block = block;
		// Each attribute setter also passes the stored value to the user attribute list through
		// setAttributeIfNeeded, including null values.
		setAttributeIfNeeded("", "block", block); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * アトリビュート default の値を取得します。
	 */
	public String getDefault()
	{
		return m_def;
	}

	/**
	 * アトリビュート default の値を設定します。ただしアトリビュート fixed が設定されている場合は例外をスローします。
	 *
	 * @param def
	 *          アトリビュート default に設定する値です。
	 */
	public void setDefault(String def)
	{
		// default and fixed are mutually exclusive: a non-null default is refused while fixed is
		// set, but null can be stored to clear it.
		if ( def != null && m_fixed != null )
			throw new XBRLIllegalStateException(4097, null);
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();
		if ( validator != null )
		{
			// For QName-valued declarations the value is validated with a prefix map built from
			// the owner schema, so prefixed values can be resolved. Other declarations pass no
			// map.
			String normalized = validate(def,
			        isQNameDecl() ? new NamespacePrefixMapImpl(
			                getOwnerXMLSchema()) : null);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				def = normalized;
		}
		if ( !XBRLUtils.equals(this.m_def, def) )
			setModified(true);
		m_def = def;
		setAttributeIfNeeded("", "default", def); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * アトリビュート final の値を取得します。
	 */
	public String getFinal()
	{
		return m_fin;
	}

	/**
	 * アトリビュート final の値を設定します。有効な値は#all、extension, restrictionのいずれかが、これらを組み合わせた文字列で、半角スペースで区切ります。
	 *
	 * @param fin
	 *          アトリビュート final に設定する値です。
	 */
	public void setFinal(String fin)
	{
		// Same pattern as setBlock: the value is checked only with a validator, then mirrored into
		// the user attributes.
		if ( getValidator() != null && fin != null
		        && !XBRLStringManager.isFinalAttr(fin) )
		{
			String[] args = new String[]
			{ fin };
			throw new XBRLIllegalArgumentException(4148, args);
		}
		if ( !XBRLUtils.equals(this.m_fin, fin) )
			setModified(true);
		m_fin = fin;
		setAttributeIfNeeded("", "final", fin); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * アトリビュート fixed の値を取得します。
	 */
	public String getFixed()
	{
		return m_fixed;
	}

	/**
	 * アトリビュート fixed の値を設定します。ただしアトリビュート default が設定されている場合は例外をスローします。
	 *
	 * @param fxd
	 *          アトリビュート fixed に設定する値です。
	 */
	public void setFixed(String fxd)
	{
		// Mirror of setDefault: a non-null fixed value is refused while default is set.
		if ( fxd != null && m_def != null )
			throw new XBRLIllegalStateException(4099, null);
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();
		if ( validator != null )
		{
			String normalized = validate(fxd,
			        isQNameDecl() ? new NamespacePrefixMapImpl(
			                getOwnerXMLSchema()) : null);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				fxd = normalized;
		}
		if ( !XBRLUtils.equals(this.m_fixed, fxd) )
			setModified(true);
		m_fixed = fxd;
		setAttributeIfNeeded("", "fixed", fxd); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * アトリビュート form の値を取得します。
	 */
	public String getForm()
	{
		return m_form;
	}

	/**
	 * アトリビュート form の値を設定します。有効な値は qualified あるいは unqualifiedです。
	 *
	 * @param form
	 *          アトリビュート form に設定する値です。
	 */
	public void setForm(String form)
	{
		// Unlike block and final, form is checked even without a validator.
		if ( form != null && !XBRLStringManager.isFormAttr(form) )
		{
			String[] args = new String[]
			{ form };
			throw new XBRLIllegalArgumentException(4113, args);
		}
		if ( !XBRLUtils.equals(this.m_form, form) )
			setModified(true);
		m_form = form;
		setAttributeIfNeeded("", "form", form); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * ベースの URI を取得します。
	 */
	public String getBaseURI()
	{
		return m_baseURI;
	}

	/**
	 * ベースの URI を設定します。
	 *
	 * @param baseURI
	 *          ベースの URI を指定します。
	 */
	public void setBaseURI(String baseURI)
	{
		// Checked as xs:anyURI only with a validator. The base URI is not mirrored into the user
		// attributes.
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();
		if ( validator != null )
		{
			final String anyURI = "anyURI"; //$NON-NLS-1$
			final String URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
			String normalized = validator.validate(baseURI, URI, anyURI);
			if ( normalized != null && prop.isNormalizeValueEnabled() )
				baseURI = Utils.intern(normalized);
		}
		if ( !XBRLUtils.equals(this.m_baseURI, baseURI) )
			setModified(true);
		m_baseURI = baseURI;
	}

	/**
	 * アトリビュート maxOccurs の値をセットします。
	 *
	 * @param maxOccurs
	 *          maxOccurs の値。-1 のときは <code>unbounded</code> として属性に設定します。
	 */
	public void setMaxOccurs(int maxOccurs)
	{
		// The superclass stores the number, and the attribute text maps -1 to unbounded:
		// setMaxOccurs(-1) writes maxOccurs="unbounded", while setMaxOccurs(3) writes "3".
		super.setMaxOccurs(maxOccurs);
		setAttributeIfNeeded("", "maxOccurs", maxOccurs == -1 ? "unbounded" //$NON-NLS-1$ //$NON-NLS-2$
				: String.valueOf(maxOccurs));
	}

	/**
	 * アトリビュート minOccurs の値をセットします。
	 *
	 * @param minOccurs
	 *          minOccurs の値
	 */
	public void setMinOccurs(int minOccurs)
	{
		// Any integer is written as its decimal text, with no special value.
		super.setMinOccurs(minOccurs);
		setAttributeIfNeeded("", "minOccurs", String.valueOf(minOccurs)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * 必要に応じてユーザ属性リストに属性を設定します。
	 */
	private void setAttributeIfNeeded(String namespaceURI, String localName,
	        String value)
	{
		// getUserAttrs creates the attribute list on first use, so calling any mirrored setter
		// creates that list.
		XBRLUtils.setAttributeIfNeeded(getUserAttrs(), namespaceURI,
		        localName, value);
	}

	/**
	 * 指定された時間比較のタイプを取得します。
	 */
	public String getPeriodType()
	{
		return periodType;
	}

	/**
	 * 指定された時間比較のタイプを設定します。有効な値はinstantか、durationのいずれかです。
	 *
	 * @param periodType
	 *          時間比較のタイプ
	 */
	public void setPeriodType(String periodType)
	{
		// The value must be instant or duration, and only then is a tuple refused. Passing null
		// skips both checks and clears the value.
		if ( periodType != null && !periodTypeSet.contains(periodType) )
		{
			String[] args = new String[]
			{ periodType };
			throw new XBRLIllegalArgumentException(4116, args);
		}
		if ( periodType != null && isTupleDecl())
			throw new XBRLIllegalStateException(4145, null);

		if ( !XBRLUtils.equals(this.periodType, periodType) )
			setModified(true);
		this.periodType = periodType;
	}

	/**
	 * <CODE>XSDocumentationList</CODE> を取得します。未生成の場合は annotation のリストから生成します。
	 */
	public synchronized XSDocumentationList getDocumentations()
	{
		// Built once from the annotation list on first call. The method is synchronized, so
		// concurrent first callers get the same list object.
		if ( m_documentationList == null )
		{
			m_documentationList = new XSDocumentationListImpl(getAnnotations());
		}
		return m_documentationList;
	}

	/**
	 * XSElementDecl に付加されている xsd:documentation をリストの最後に追加します。
	 *
	 * @param doc
	 *          付加したい xsd:documentation
	 */
	public void addDocumentation(XSDocumentation doc)
	{
		// Documentation is stored as an ordinary annotation, so it also appears in getAnnotations.
		addAnnotation(doc);
	}

	/**
	 * XSElementDecl に付加されている xsd:documentation に指定の documentation を挿入します。
	 *
	 * @param index
	 *          挿入場所を指定する <CODE>XSDocumentation</CODE> オブジェクト
	 * @param doc
	 *          挿入したい <CODE>XSDocumentation</CODE> オブジェクト
	 */
	public void insertDocumentation(XSDocumentation index, XSDocumentation doc)
	{
		insertAnnotation(index, doc);
	}

	/**
	 * XSElementDecl に付加されている xsd:documentation を削除します。
	 *
	 * @param doc
	 *          削除する <CODE>XSDocumentation</CODE> オブジェクト
	 */
	public boolean removeDocumentation(XSDocumentation doc)
	{
		return removeAnnotation(doc);
	}

	/**
	 * 要素に付加された annotation のリストを取得します。
	 */
	public AnnotationList getAnnotations()
	{
		// All annotation operations delegate to the holder created in the constructor.
		return m_annHolder.getAnnotations();
	}

	/**
	 * 要素に annotation を追加します。
	 */
	public void addAnnotation(Annotation ann)
	{
		m_annHolder.addAnnotation(ann);
	}

	/**
	 * 要素に付加されている annotation に指定の annotation を挿入します。
	 */
	public void insertAnnotation(Annotation index, Annotation ann)
	{
		m_annHolder.insertAnnotation(index, ann);
	}

	/**
	 * 要素から指定の annotation を削除します。
	 */
	public boolean removeAnnotation(Annotation ann)
	{
		return m_annHolder.removeAnnotation(ann);
	}

	/**
	 * 指定された貸借属性の取得します。
	 *
	 * @return 指定された貸借属性
	 */
	public String getBalance()
	{
		return balance;
	}

	/**
	 * 指定された貸借属性を設定します。有効な値はcreditまたはdebitのいずれかです。
	 *
	 * @param balance
	 */
	public void setBalance(String balance)
	{
		// The value check comes before the tuple check, so an invalid value on a tuple reports the
		// argument error first.
		if ( balance != null && !balanceSet.contains(balance) )
		{
			String[] args = new String[]
			{ balance };
			throw new XBRLIllegalArgumentException(4117, args);
		}
		else if ( balance != null && isTupleDecl() )
			throw new XBRLIllegalStateException(4146, null);

		XBRLValidator validator = getValidator();

		// The monetary check needs a named type. It runs when a validator exists or the taxonomy
		// set is not loading, so during loading without a validator a balance is accepted on any
		// type.
		if ( balance != null && typeNamespaceURI != null
		        && typeLocalName != null && !isMonetaryItemDecl()
		        && (validator != null || !((TaxonomySetImpl)getOwnerXMLSchema()
		                .getOwnerTaxonomySet()).isLoading()) )
		{
			throw new XBRLIllegalStateException(4147, null);
		}
		if ( !XBRLUtils.equals(this.balance, balance) )
			setModified(true);
		this.balance = balance;
	}

	/**
	 * この要素のコンテントモデルを取得します。設定されていない場合はnullを返します。
	 */
	public ContentType getContentType()
	{
		return m_contentType;
	}

	/**
	 * この要素のコンテントモデルを設定します。
	 *
	 * @param type
	 *          コンテントモデル
	 */
	public void setContentType(ContentType type)
	{
		// Checks in order: same owner schema, and no named type (an empty namespace with a null
		// local name does not count as one). Then no anonymous simple type, no simple content on a
		// tuple, and complex content on an item only for a fraction item type.
		if ( type != null )
		{
			if ( type.getOwnerXMLSchema() != getOwnerXMLSchema() )
			{
				throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null,
				        null);
			}
			else if ( typeNamespaceURI != null && typeNamespaceURI.length() > 0
			        || typeLocalName != null )
			{
				throw new XBRLIllegalStateException(4148, null);
			}
			else if ( m_simpleType != null )
			{
				throw new XBRLIllegalStateException(4151, null);
			}
			else if ( type.getContentType() == ContentType.CONTENT_TYPE_SIMPLE
			        && isTupleDecl() )
			{
				String args[] = new String[]
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4119, args);
			}
			else if ( type.getContentType() == ContentType.CONTENT_TYPE_COMPLEX
			        && isItemDecl() && !isFractionItemType(type, null) )
			{
				String args[] = new String[]
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4120, args);
			}
			// With a validator, the content type's base is run through checTypeConsistency, so it
			// must be a defined, in-scope type that also fits any balance or item rule.
			if ( getValidator() != null )
			{
				String typeNamespace = Utils.getNonNullString(type
				        .getBaseNamespaceURI());
				String typeName = type.getBaseLocalName();
				checTypeConsistency(typeNamespace, typeName);
			}
		}
		// Compared by identity, so setting an equal but distinct object still marks the
		// declaration modified.
		if ( m_contentType != type )
			setModified(true);
		m_contentType = type;
	}

	/**
	 * この要素の Simple 型を取得します。設定されていない場合は <code>null</code> を返します。
	 */
	public SimpleType getSimpleType()
	{
		return m_simpleType;
	}

	/**
	 * この要素の Simple 型を設定します。
	 *
	 * @param type
	 *          Simple 型
	 */
	public void setSimpleType(SimpleType type)
	{
		// An anonymous simple type is accepted only on a declaration that is neither item nor
		// tuple, and never together with a named type or a content type.
		if ( type != null )
		{
			if ( type.getOwnerXMLSchema() != getOwnerXMLSchema() )
			{
				throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null,
				        null);
			}
			else if ( typeNamespaceURI != null && typeNamespaceURI.length() > 0
			        || typeLocalName != null )
			{
				throw new XBRLIllegalStateException(4115, null);
			}
			else if ( m_contentType != null )
			{
				throw new XBRLIllegalStateException(4152, null);
			}
			else if ( isTupleDecl() )
			{
				String args[] = new String[]
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4119, args);
			}
			else if ( isItemDecl() )
			{
				String args[] = new String[]
				{ getNamespace(), getName() };
				throw new XBRLIllegalStateException(4120, args);
			}
		}
		// Identity comparison, as in setContentType; passing null always passes the checks and
		// clears the type.
		if ( m_simpleType != type )
			setModified(true);
		m_simpleType = type;
	}

	/**
	 * Item要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isItemDecl()
	{
		// The public form uses late binding, so right after an edit the cache is bypassed and the
		// answer reflects the new state.
		return isItemDecl(true, null);
	}

	/**
	 * この要素宣言がItem要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。nullの場合はこの要素から取得します。
	 */
	public boolean isItemDecl(boolean lateBinding, ValidationInfo info)
	{
		// changing is true only when late binding was requested and the declaration counts as
		// modified. In that case m_elem is neither read nor written in this call.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			// A positive m_elem holds the one kind the declaration is, and a negative one holds,
			// as a bit set, the kinds it is known not to be. Example: -3 rules out item (1) and
			// tuple (2), so this returns false at once, while isPartDecl still computes.
			if ( m_elem > 0 )
				return m_elem == ELEM_ITEM;
			else if ( m_elem < 0 && (Math.abs(m_elem) & ELEM_ITEM) > 0 )
				return false;
		}
		// Direct case: the head is in the XBRL instance namespace, so its local name decides.
		// Outside loading a non-item adds bit 1, e.g. 0 becomes -1 and -2 becomes -3. While
		// loading it records ELEM_TUPLE for head tuple and otherwise leaves the cache unchanged.
		if ( XBRLStringManager.isXbrlInsNsURI(subGroupNamespaceURI) )
		{
			boolean isItemDecl = itemSet.contains(subGroupLocalName);
			if ( !changing )
			{
				if ( isItemDecl )
					m_elem = ELEM_ITEM;
				else
				{
					if ( !((TaxonomySetImpl)getOwnerXMLSchema()
					        .getOwnerTaxonomySet()).isLoading() )
						m_elem = (short)(-(Math.abs(m_elem) | ELEM_ITEM));
					else if ( tupleSet.contains(subGroupLocalName) )
						m_elem = ELEM_TUPLE;
				}
			}
			return isItemDecl;
		}
		// Second path: with a validator and an unmodified taxonomy set, the compiled corpus node
		// answers. A node of -1 means the element is not in the corpus and falls through to the
		// model walk.
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		info = info != null ? info : getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && !taxoSet.isModified() )
		{
			int elem = info.getNode();
			if ( elem != -1 )
			{
				boolean isItemDecl = validator.isDefinedAsItemSubstitutable(elem);
				if ( !changing )
				{
					if ( isItemDecl )
						m_elem = ELEM_ITEM;
					else
					{
						if ( !((TaxonomySetImpl)getOwnerXMLSchema()
						        .getOwnerTaxonomySet()).isLoading() )
							m_elem = (short)(-(Math.abs(m_elem) | ELEM_ITEM));
						else if ( validator.isDefinedAsTupleSubstitutable(elem) )
							m_elem = ELEM_TUPLE;
					}
				}
				return isItemDecl;
			}
		}
		// Last path walks substitution heads through the in-memory model with a fresh cycle stack
		// and caches the result as above.
		boolean isItemDecl = isItemDecl(new HashSet(), info);
		if ( !changing )
		{
			if ( isItemDecl )
				m_elem = ELEM_ITEM;
			else
			{
				if ( !((TaxonomySetImpl)getOwnerXMLSchema()
				        .getOwnerTaxonomySet()).isLoading() )
					m_elem = (short)(-(Math.abs(m_elem) | ELEM_ITEM));
				else if ( isTupleDecl(new HashSet(), info) )
					m_elem = ELEM_TUPLE;
			}
		}
		return isItemDecl;
	}

	/**
	 * {@link #isItemDecl()}の再帰的な呼び出し用です。
	 */
	public boolean isItemDecl(Set stack, ValidationInfo info)
	{
		// The stack holds declarations already visited, so a substitution-group cycle ends with
		// false instead of recursing forever.
		if ( stack.contains(this) )
			return false;
		stack.add(this);
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		info = info != null ? info : getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && !taxoSet.isModified() )
		{
			int elem = info.getNode();
			if ( elem != -1 )
			{
				return validator.isDefinedAsItemSubstitutable(elem);
			}
		}
		// Follows the head when both parts are set. Otherwise the chain has reached its root, and
		// the result is whether this declaration is itself item in the XBRL instance namespace.
		if ( subGroupNamespaceURI != null && subGroupLocalName != null )
			return isItemDecl(subGroupNamespaceURI, subGroupLocalName, stack,
			        info);
		String xbrlNs = getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String name = getName();
		return xbrlNs != null && name != null && itemSet.contains(name)
		        && XBRLStringManager.isXbrlInsNsURI(xbrlNs);
	}

	/**
	 * 指定した名前空間と局所名に対応する要素を参照し、それがItemかどうかを返します。
	 */
	private boolean isItemDecl(String subGroupNamespaceURI,
	        String subGroupLocalName, ValidationInfo info)
	{
		return isItemDecl(subGroupNamespaceURI, subGroupLocalName,
		        new HashSet(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する要素を参照し、それがItemかどうかを返します。
	 */
	private boolean isItemDecl(String subGroupNamespaceURI,
	        String subGroupLocalName, Set stack, ValidationInfo info)
	{
		// Resolution order: the XBRL instance namespace by local name, then the validator while
		// the taxonomy set is unmodified, then the head's declaration in the model. The last step
		// recurses with the same stack, and an unresolvable head gives false.
		if ( subGroupNamespaceURI != null && subGroupLocalName != null )
		{
			if ( XBRLStringManager.isXbrlInsNsURI(subGroupNamespaceURI) )
				return itemSet.contains(subGroupLocalName);
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isDefinedAsItemSubstitutable(
				        subGroupNamespaceURI, subGroupLocalName);
			ElementDecl subGroup = XMLSchemaUtils.getElementDecl(
			        getOwnerXMLSchema(), subGroupNamespaceURI,
			        subGroupLocalName);
			return subGroup != null ? ((ElementDeclInt)subGroup)
			        .isItemDecl(stack, info) : false;
		}
		return false;
	}

	/**
	 * Tuple要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isTupleDecl()
	{
		return isTupleDecl(true, null);
	}

	/**
	 * この要素宣言がTuple要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。nullの場合はこの要素から取得します。
	 */
	public boolean isTupleDecl(boolean lateBinding, ValidationInfo info)
	{
		// Mirrors isItemDecl with item and tuple swapped, sharing the same m_elem cache. A tuple
		// result stores ELEM_TUPLE, a negative result outside loading adds bit 2, and while
		// loading an item head stores ELEM_ITEM.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_elem > 0 )
				return m_elem == ELEM_TUPLE;
			else if ( m_elem < 0 && (Math.abs(m_elem) & ELEM_TUPLE) > 0 )
				return false;
		}
		if ( XBRLStringManager.isXbrlInsNsURI(subGroupNamespaceURI) )
		{
			boolean isTupleDecl = tupleSet.contains(subGroupLocalName);
			if ( !changing )
			{
				if ( isTupleDecl )
					m_elem = ELEM_TUPLE;
				else
				{
					if ( !((TaxonomySetImpl)getOwnerXMLSchema()
					        .getOwnerTaxonomySet()).isLoading() )
						m_elem = (short)(-(Math.abs(m_elem) | ELEM_TUPLE));
					else if ( itemSet.contains(subGroupLocalName) )
						m_elem = ELEM_ITEM;
				}
			}
			return isTupleDecl;
		}
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		info = info != null ? info : getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && !taxoSet.isModified() )
		{
			int elem = info.getNode();
			if ( elem != -1 )
			{
				boolean isTupleDecl = validator
				        .isDefinedAsTupleSubstitutable(elem);
				if ( !changing )
				{
					if ( isTupleDecl )
						m_elem = ELEM_TUPLE;
					else
					{
						if ( !((TaxonomySetImpl)getOwnerXMLSchema()
						        .getOwnerTaxonomySet()).isLoading() )
							m_elem = (short)(-(Math.abs(m_elem) | ELEM_TUPLE));
						else if ( validator.isDefinedAsItemSubstitutable(elem) )
							m_elem = ELEM_ITEM;
					}
				}
				return isTupleDecl;
			}
		}
		boolean isTupleDecl = isTupleDecl(new HashSet(), info);
		if ( !changing )
		{
			if ( isTupleDecl )
				m_elem = ELEM_TUPLE;
			else
			{
				if ( !((TaxonomySetImpl)getOwnerXMLSchema()
				        .getOwnerTaxonomySet()).isLoading() )
					m_elem = (short)(-(Math.abs(m_elem) | ELEM_TUPLE));
				else if ( isItemDecl(new HashSet(), info) )
					m_elem = ELEM_ITEM;
			}
		}
		return isTupleDecl;
	}

	/**
	 * {@link #isTupleDecl()}の再帰的な呼び出し用です。
	 */
	public boolean isTupleDecl(Set stack, ValidationInfo info)
	{
		// Same cycle guard and root case as the item form, testing tuple in the XBRL instance
		// namespace.
		if ( stack.contains(this) )
			return false;
		stack.add(this);
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		info = info != null ? info : getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && !taxoSet.isModified() )
		{
			int elem = info.getNode();
			if ( elem != -1 )
			{
				return validator
				        .isDefinedAsTupleSubstitutable(elem);
			}
		}
		if ( subGroupNamespaceURI != null && subGroupLocalName != null )
			return isTupleDecl(subGroupNamespaceURI, subGroupLocalName, stack,
			        info);
		String xbrlNs = getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String name = getName();
		return xbrlNs != null && name != null && tupleSet.contains(name)
		        && XBRLStringManager.isXbrlInsNsURI(xbrlNs);
	}

	/**
	 * 指定した名前空間と局所名に対応する要素を参照し、それがTupleかどうかを返します。
	 */
	private boolean isTupleDecl(String subGroupNamespaceURI,
	        String subGroupLocalName, ValidationInfo info)
	{
		return isTupleDecl(subGroupNamespaceURI, subGroupLocalName,
		        new HashSet(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する要素を参照し、それがTupleかどうかを返します。
	 */
	private boolean isTupleDecl(String subGroupNamespaceURI,
	        String subGroupLocalName, Set stack, ValidationInfo info)
	{
		// Same resolution order as the private isItemDecl, ending in tuple checks.
		if ( subGroupNamespaceURI != null && subGroupLocalName != null )
		{
			if ( XBRLStringManager.isXbrlInsNsURI(subGroupNamespaceURI) )
				return tupleSet.contains(subGroupLocalName);
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isDefinedAsTupleSubstitutable(
				        subGroupNamespaceURI, subGroupLocalName);
			ElementDecl subGroup = XMLSchemaUtils.getElementDecl(
			        getOwnerXMLSchema(), subGroupNamespaceURI,
			        subGroupLocalName);
			return subGroup != null ? ((ElementDeclInt)subGroup)
			        .isTupleDecl(stack, info) : false;
		}
		return false;
	}

	/**
	 * Part要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isPartDecl()
	{
		return isPartDecl(true, null);
	}

	/**
	 * この要素宣言がPart要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。nullの場合はこの要素から取得します。
	 */
	public boolean isPartDecl(boolean lateBinding, ValidationInfo info)
	{
		// Like isItemDecl but keyed on the XBRL linkbase namespace. While loading, a non-part
		// result records nothing, because no alternative kind is tested here.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_elem > 0 )
				return m_elem == ELEM_PART;
			else if ( m_elem < 0 && (Math.abs(m_elem) & ELEM_PART) > 0 )
				return false;
		}
		// Outside loading a non-part adds bit 4; for example -1 becomes -5, ruling out both item
		// and part.
		if ( XBRLStringManager.isXbrlLinkbaseNsURI(subGroupNamespaceURI) )
		{
			boolean isPartDecl = partSet.contains(subGroupLocalName);
			if ( !changing )
			{
				if ( isPartDecl )
					m_elem = ELEM_PART;
				else
				{
					if ( !((TaxonomySetImpl)getOwnerXMLSchema()
					        .getOwnerTaxonomySet()).isLoading() )
						m_elem = (short)(-(Math.abs(m_elem) | ELEM_PART));
				}
			}
			return isPartDecl;
		}
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		info = info != null ? info : getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && !taxoSet.isModified() )
		{
			int elem = info.getNode();
			if ( elem != -1 )
			{
				boolean isPartDecl = validator
				        .isDefinedAsPartSubstitutable(elem);
				if ( !changing )
				{
					if ( isPartDecl )
						m_elem = ELEM_PART;
					else
					{
						if ( !((TaxonomySetImpl)getOwnerXMLSchema()
						        .getOwnerTaxonomySet()).isLoading() )
							m_elem = (short)(-(Math.abs(m_elem) | ELEM_PART));
					}
				}
				return isPartDecl;
			}
		}
		boolean isPartDecl = isPartDecl(new HashSet(), info);
		if ( !changing )
		{
			if ( isPartDecl )
				m_elem = ELEM_PART;
			else
			{
				if ( !((TaxonomySetImpl)getOwnerXMLSchema()
				        .getOwnerTaxonomySet()).isLoading() )
					m_elem = (short)(-(Math.abs(m_elem) | ELEM_PART));
			}
		}
		return isPartDecl;
	}

	/**
	 * {@link #isPartDecl()}の再帰的な呼び出し用です。
	 */
	public boolean isPartDecl(Set stack, ValidationInfo info)
	{
		// Cycle guard and validator shortcut as in isItemDecl(Set, ValidationInfo).
		if ( stack.contains(this) )
			return false;
		stack.add(this);
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		info = info != null ? info : getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && !taxoSet.isModified() )
		{
			int elem = info.getNode();
			if ( elem != -1 )
			{
				return validator
				        .isDefinedAsPartSubstitutable(elem);
			}
		}
		if ( subGroupNamespaceURI != null && subGroupLocalName != null )
			return isPartDecl(subGroupNamespaceURI, subGroupLocalName, stack,
			        info);
		// Root case: the declaration is itself part in the XBRL linkbase namespace.
		String xlNs = getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String name = getName();
		return xlNs != null && name != null && partSet.contains(name)
		        && XBRLStringManager.isXbrlLinkbaseNsURI(xlNs);
	}

	/**
	 * 指定した名前空間と局所名に対応する要素を参照し、それがPartかどうかを返します。
	 */
	private boolean isPartDecl(String subGroupNamespaceURI,
	        String subGroupLocalName, Set stack, ValidationInfo info)
	{
		if ( subGroupNamespaceURI != null && subGroupLocalName != null )
		{
			if ( XBRLStringManager.isXbrlLinkbaseNsURI(subGroupNamespaceURI) )
				return partSet.contains(subGroupLocalName);
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isDefinedAsPartSubstitutable(
				        subGroupNamespaceURI, subGroupLocalName);
			ElementDecl subGroup = XMLSchemaUtils.getElementDecl(
			        getOwnerXMLSchema(), subGroupNamespaceURI,
			        subGroupLocalName);
			return subGroup != null ? ((ElementDeclInt)subGroup)
			        .isPartDecl(stack, info) : false;
		}
		return false;
	}

	/**
	 * 指定した要素と自分が置き換え可能かをチェックします。
	 *
	 * @param namespaceURI
	 *          要素が属する名前空間
	 * @param localName
	 *          要素の名前
	 * @return 置き換え可能な場合は true、置き換え不可の場合は false を返します。
	 */
	public boolean canSubstituteElement(String namespaceURI, String localName)
	{
		// A null local name is refused up front; the namespace is compared as given.
		if ( localName == null )
			throw new NullPointerException();
		return canSubstituteElement(namespaceURI, localName, new HashSet());
	}

	public boolean canSubstituteElement(String namespaceURI, String localName,
	        Set stack)
	{
		// The target matches when it names this declaration itself or its direct head.
		if ( stack.contains(this) )
			return false;
		stack.add(this);
		if ( XBRLUtils.equals(localName, this.getName())
		        && XBRLUtils.equals(namespaceURI, this.getNamespace()) )
			return true;
		if ( subGroupNamespaceURI != null && subGroupLocalName != null )
		{
			if ( XBRLUtils.equals(localName, subGroupLocalName)
			        && XBRLUtils.equals(namespaceURI, subGroupNamespaceURI) )
				return true;
			else
			{
				TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
				        .getOwnerTaxonomySet();
				ValidationInfo info = getElementNodeInfo();
				XBRLValidator validator = info.getValidator();
				// With a validator on an unmodified taxonomy set, the compiled corpus decides,
				// using this element's node when known and the head's names otherwise.
				if ( validator != null && !taxoSet.isModified() )
				{
					int elemNode = info.getNode();
					if ( elemNode != -1 )
						return validator.isDefinedAsSubstitutable(elemNode,
						        namespaceURI, localName);
					return validator.isDefinedAsSubstitutable(
					        subGroupNamespaceURI, subGroupLocalName,
					        namespaceURI, localName);
				}
				// Without a usable validator, the head is looked up in the taxonomy set and the
				// search continues from it with the same stack; a missing head ends with false.
				ElementDeclInt elementDecl = (ElementDeclInt)taxoSet
				        .getElementDecl(subGroupNamespaceURI,
				                subGroupLocalName);
				if ( elementDecl != null )
					return elementDecl.canSubstituteElement(namespaceURI,
					        localName, stack);
			}
		}
		return false;
	}

	/**
	 * 指定した属性を要素に設定可能かチェックします。
	 *
	 * @param namespaceURI
	 *          属性が属する名前空間
	 * @param localName
	 *          属性の名前
	 */
	public boolean canSetAttribute(String namespaceURI, String localName)
	{
		// A null local name is refused. With a compiled node the validator decides; otherwise the
		// attribute's definition type is derived from the in-memory model.
		if ( localName == null )
			throw new NullPointerException();

		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		ValidationInfo info = getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && !taxoSet.isModified() )
		{
			int elemNode = info.getNode();
			if ( elemNode != -1 )
				return validator.isDefinedAsSettable(elemNode, namespaceURI,
				        localName);
		}
		int attrType = XMLSchemaUtils.getAttrDefType(this, namespaceURI,
		        localName);
		// 1 は設定が許されない属性を表す
		return attrType != XMLSchemaUtils.ATTR_DEF_TYPE_NOT_ALLOWED;
	}

	/**
	 * 指定した型と自分のコンテントモデルの型が一致するかチェックします。
	 *
	 * @param typeNamespaceURI
	 *          型が属する名前空間
	 * @param typeLocalName
	 *          型の名前
	 * @return 一致する場合は true、そうでない場合は false を返します。
	 */
	public boolean hasDescendantOrSelfTypeOf(String typeNamespaceURI,
	        String typeLocalName)
	{
		// A null local name is refused. The type model from XMLSchemaUtils.getType answers when
		// present.
		if ( typeLocalName == null )
			throw new NullPointerException();

		DerivedType type = XMLSchemaUtils.getType(this);
		if ( type != null )
		{
			return type.isDescendantOrSelfTypeOf(typeNamespaceURI,
			        typeLocalName);
		}

		// Without a type model, an exact match of the named type returns true, and derivation is
		// asked of the validator only while the taxonomy set is unmodified. Anything else returns
		// false.
		if ( this.typeNamespaceURI != null && this.typeLocalName != null )
		{
			if ( XBRLUtils.equals(typeLocalName, this.typeLocalName)
			        && XBRLUtils.equals(typeNamespaceURI, this.typeNamespaceURI) )
				return true;
			else
			{
				TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
				        .getOwnerTaxonomySet();
				XBRLValidator validator = getValidator();
				if ( validator != null && !taxoSet.isModified() )
				{
					return validator.isDefinedAsDescendantOrSelfType(
					        this.typeNamespaceURI, this.typeLocalName,
					        typeNamespaceURI, typeLocalName);
				}
			}
		}
		return false;
	}

	/**
	 * Numeric（数値）要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isNumericItemDecl()
	{
		return isNumericItemDecl(true, null);
	}

	/**
	 * この要素宣言がNumeric（数値）要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。
	 */
	public boolean isNumericItemDecl(boolean lateBinding, ValidationInfo info)
	{
		// Numeric means an item whose named type, or whose content type's base, is numeric.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_item > 0 )
				return m_item == ITEM_NUMERIC;
			else if ( m_item < 0 && (Math.abs(m_item) & ITEM_NUMERIC) > 0 )
				return false;
		}
		// The item test receives the same changing flag, so it also bypasses its own cache during
		// an edit.
		boolean isItemDecl = isItemDecl(changing, info);
		boolean isNumericItemDecl = isItemDecl
		        && (isNumericItemType(typeNamespaceURI, typeLocalName, info) || isNumericItemType(
		                m_contentType, info));
		// m_item follows the sign scheme of m_elem. While loading, an item with a non-numeric type
		// is stored as ITEM_NON_NUMERIC; outside loading only bit 1 is added to the negative set,
		// e.g. 0 becomes -1.
		if ( !changing )
		{
			if ( isNumericItemDecl )
				m_item = ITEM_NUMERIC;
			else
			{
				if ( !((TaxonomySetImpl)getOwnerXMLSchema()
				        .getOwnerTaxonomySet()).isLoading() )
					m_item = (short)(-(Math.abs(m_item) | ITEM_NUMERIC));
				else if ( isItemDecl
				        && (isNonNumericItemType(typeNamespaceURI,
				                typeLocalName, info) || isNonNumericItemType(
				                m_contentType, info)) )
					m_item = ITEM_NON_NUMERIC;
			}
		}
		return isNumericItemDecl;
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それが数値型かどうかを返します。
	 */
	private boolean isNumericItemType(String typeNamespaceURI,
	        String typeLocalName, ValidationInfo info)
	{
		// A validator on an unmodified taxonomy set answers at once; otherwise the base-type chain
		// is walked with a fresh stack.
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isNumericItemType(typeNamespaceURI, typeLocalName);
		return isNumericItemType(typeNamespaceURI, typeLocalName, new HashSet(),
		        info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それが数値型かどうかを返します。
	 */
	private boolean isNumericItemType(String typeNamespaceURI,
	        String typeLocalName, Set stack, ValidationInfo info)
	{
		// Instance-namespace types are judged by name. Other types are looked up as complex types
		// in the taxonomy set, or in the owner schema when it is not yet in the set, and their
		// base is followed. A type found only as a simple type, or not found, gives false.
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isNumericItemType(typeNamespaceURI,
				        typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return XBRLStringManager.isNumericType(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			// The stack holds content types already visited, so a base chain that loops back stops
			// with false.
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isNumericItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * contentTypeの元になるextensionかrestrictionのベースが数値型かどうかを返します。
	 */
	private boolean isNumericItemType(ContentType contentType,
	        ValidationInfo info)
	{
		// A null content type gives false; otherwise its base names start the same walk.
		return contentType != null
		        && isNumericItemType(contentType.getBaseNamespaceURI(),
		                contentType.getBaseLocalName(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それが数値以外のItemかどうかを返します。
	 */
	private boolean isNonNumericItemType(String typeNamespaceURI,
	        String typeLocalName, ValidationInfo info)
	{
		// Same walk as isNumericItemType, ending in XBRLStringManager.isNonNumericType for
		// instance-namespace types.
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isNonNumericItemType(typeNamespaceURI,
			        typeLocalName);
		return isNonNumericItemType(typeNamespaceURI, typeLocalName,
		        new HashSet(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それが数値以外のItemかどうかを返します。
	 */
	private boolean isNonNumericItemType(String typeNamespaceURI,
	        String typeLocalName, Set stack, ValidationInfo info)
	{
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isNonNumericItemType(typeNamespaceURI,
				        typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return XBRLStringManager.isNonNumericType(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isNonNumericItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * contentTypeの元になるextensionかrestrictionのベースが数値以外のItemかどうかを返します。
	 */
	private boolean isNonNumericItemType(ContentType contentType,
	        ValidationInfo info)
	{
		return contentType != null
		        && isNonNumericItemType(contentType.getBaseNamespaceURI(),
		                contentType.getBaseLocalName(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがItemかどうかを返します。
	 */
	private boolean isItemType(String typeNamespaceURI, String typeLocalName,
	        ValidationInfo info)
	{
		// Same walk again; here an instance-namespace type counts as an item type when it is
		// either numeric or non-numeric.
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isItemType(typeNamespaceURI, typeLocalName);
		return isItemType(typeNamespaceURI, typeLocalName, new HashSet(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがItemかどうかを返します。
	 */
	private boolean isItemType(String typeNamespaceURI, String typeLocalName,
	        Set stack, ValidationInfo info)
	{
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isItemType(typeNamespaceURI, typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return XBRLStringManager.isNumericType(typeLocalName)
				        || XBRLStringManager.isNonNumericType(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * Monetary要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isMonetaryItemDecl()
	{
		return isMonetaryItemDecl(true, null);
	}

	/**
	 * この要素宣言がMonetary要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。
	 */
	public boolean isMonetaryItemDecl(boolean lateBinding, ValidationInfo info)
	{
		// m_numeric is one slot shared by the monetary, shares, pure, fraction and QName checks. A
		// positive value stores the single kind found; a negative one stores the kinds ruled out.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_numeric > 0 )
				return m_numeric == NUMERIC_MONETARY;
			else if ( m_numeric < 0
			        && (Math.abs(m_numeric) & NUMERIC_MONETARY) > 0 )
				return false;
		}
		// Only numeric items can be monetary, so the numeric test runs first and is itself cached
		// in m_item.
		boolean isNumericItemDecl = isNumericItemDecl(changing, info);
		boolean isMonetaryItemDecl = isNumericItemDecl
		        && (isMonetaryItemType(typeNamespaceURI, typeLocalName, info) || isMonetaryItemType(
		                m_contentType, info));
		// Outside loading, each failure adds its bit: failing monetary then shares gives -(1|2) =
		// -3, and both later answer false from the cache. While loading, a bit is recorded only
		// when the element is not numeric at all.
		if ( !changing )
		{
			if ( isMonetaryItemDecl )
				m_numeric = NUMERIC_MONETARY;
			else if ( !((TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet()).isLoading() )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_MONETARY));
			else if ( !isNumericItemDecl )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_MONETARY));
		}
		return isMonetaryItemDecl;
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがMonetary型かどうかを返します。
	 */
	private boolean isMonetaryItemType(String typeNamespaceURI,
	        String typeLocalName, ValidationInfo info)
	{
		// Instance-namespace types match monetaryItemType by name. Others resolve through the
		// complex-type base chain as in isNumericItemType.
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isMonetaryItemType(typeNamespaceURI, typeLocalName);
		return isMonetaryItemType(typeNamespaceURI, typeLocalName,
		        new HashSet(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがMonetary型かどうかを返します。
	 */
	private boolean isMonetaryItemType(String typeNamespaceURI,
	        String typeLocalName, Set stack, ValidationInfo info)
	{
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isMonetaryItemType(typeNamespaceURI,
				        typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return monetaryItemTypeSet.contains(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isMonetaryItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * contentTypeの元になるextensionかrestrictionのベースがMonetary型かどうかを返します。
	 */
	private boolean isMonetaryItemType(ContentType contentType,
	        ValidationInfo info)
	{
		return contentType != null
		        && isMonetaryItemType(contentType.getBaseNamespaceURI(),
		                contentType.getBaseLocalName(), info);
	}

	/**
	 * Shares要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isSharesItemDecl()
	{
		return isSharesItemDecl(true, null);
	}

	/**
	 * この要素宣言がShares要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。
	 */
	public boolean isSharesItemDecl(boolean lateBinding, ValidationInfo info)
	{
		// Same scheme as isMonetaryItemDecl, using bit 2 and sharesItemType.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_numeric > 0 )
				return m_numeric == NUMERIC_SHARES;
			else if ( m_numeric < 0 && (Math.abs(m_numeric) & NUMERIC_SHARES) > 0 )
				return false;
		}
		boolean isNumericItemDecl = isNumericItemDecl(changing, info);
		boolean isSharesItemDecl = isNumericItemDecl
		        && (isSharesItemType(typeNamespaceURI, typeLocalName, info) || isSharesItemType(
		                m_contentType, info));
		if ( !changing )
		{
			if ( isSharesItemDecl )
				m_numeric = NUMERIC_SHARES;
			else if ( !((TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet()).isLoading() )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_SHARES));
			else if ( !isNumericItemDecl )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_SHARES));
		}
		return isSharesItemDecl;
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがShares型かどうかを返します。
	 */
	private boolean isSharesItemType(String typeNamespaceURI,
	        String typeLocalName, ValidationInfo info)
	{
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isSharesItemType(typeNamespaceURI, typeLocalName);
		return isSharesItemType(typeNamespaceURI, typeLocalName, new HashSet(),
		        info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがShares型かどうかを返します。
	 */
	private boolean isSharesItemType(String typeNamespaceURI,
	        String typeLocalName, Set stack, ValidationInfo info)
	{
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator
				        .isSharesItemType(typeNamespaceURI, typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return sharesItemTypeSet.contains(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isSharesItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * contentTypeの元になるextensionかrestrictionのベースがShares型かどうかを返します。
	 */
	private boolean isSharesItemType(ContentType contentType,
	        ValidationInfo info)
	{
		return contentType != null
		        && isSharesItemType(contentType.getBaseNamespaceURI(),
		                contentType.getBaseLocalName(), info);
	}

	/**
	 * Pure要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isPureItemDecl()
	{
		return isPureItemDecl(true, null);
	}

	/**
	 * この要素宣言がPure要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。
	 */
	public boolean isPureItemDecl(boolean lateBinding, ValidationInfo info)
	{
		// Same scheme as isMonetaryItemDecl, using bit 4 and pureItemType.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_numeric > 0 )
				return m_numeric == NUMERIC_PURE;
			else if ( m_numeric < 0 && (Math.abs(m_numeric) & NUMERIC_PURE) > 0 )
				return false;
		}
		boolean isNumericItemDecl = isNumericItemDecl(changing, info);
		boolean isPureItemDecl = isNumericItemDecl
		        && (isPureItemType(typeNamespaceURI, typeLocalName, info) || isPureItemType(
		                m_contentType, info));
		if ( !changing )
		{
			if ( isPureItemDecl )
				m_numeric = NUMERIC_PURE;
			else if ( !((TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet()).isLoading() )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_PURE));
			else if ( !isNumericItemDecl )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_PURE));
		}
		return isPureItemDecl;
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがPure型かどうかを返します。
	 */
	private boolean isPureItemType(String typeNamespaceURI,
	        String typeLocalName, ValidationInfo info)
	{
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isPureItemType(typeNamespaceURI, typeLocalName);
		return isPureItemType(typeNamespaceURI, typeLocalName, new HashSet(),
		        info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがPure型かどうかを返します。
	 */
	private boolean isPureItemType(String typeNamespaceURI,
	        String typeLocalName, Set stack, ValidationInfo info)
	{
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isPureItemType(typeNamespaceURI,
				        typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return pureItemTypeSet.contains(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isPureItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * contentTypeの元になるextensionかrestrictionのベースがPure型かどうかを返します。
	 */
	private boolean isPureItemType(ContentType contentType, ValidationInfo info)
	{
		return contentType != null
		        && isPureItemType(contentType.getBaseNamespaceURI(),
		                contentType.getBaseLocalName(), info);
	}

	/**
	 * Fraction要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isFractionItemDecl()
	{
		return isFractionItemDecl(true, null);
	}

	/**
	 * この要素宣言がFraction要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。
	 */
	public boolean isFractionItemDecl(boolean lateBinding, ValidationInfo info)
	{
		// Same scheme with bit 8 and fractionItemType. setContentType relies on this test to allow
		// complex content on an item.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_numeric > 0 )
				return m_numeric == NUMERIC_FRACTION;
			else if ( m_numeric < 0 && (Math.abs(m_numeric) & NUMERIC_FRACTION) > 0 )
				return false;
		}
		boolean isNumericItemDecl = isNumericItemDecl(changing, info);
		boolean isFractionItemDecl = isNumericItemDecl
		        && (isFractionItemType(typeNamespaceURI, typeLocalName, info) || isFractionItemType(
		                m_contentType, info));
		if ( !changing )
		{
			if ( isFractionItemDecl )
				m_numeric = NUMERIC_FRACTION;
			else if ( !((TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet()).isLoading() )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_FRACTION));
			else if ( !isNumericItemDecl )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_FRACTION));
		}
		return isFractionItemDecl;
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがFraction型かどうかを返します。
	 */
	private boolean isFractionItemType(String typeNamespaceURI,
	        String typeLocalName, ValidationInfo info)
	{
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isFractionItemType(typeNamespaceURI,
			        typeLocalName);
		return isFractionItemType(typeNamespaceURI, typeLocalName,
		        new HashSet(), info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがFraction型かどうかを返します。
	 */
	private boolean isFractionItemType(String typeNamespaceURI,
	        String typeLocalName, Set stack, ValidationInfo info)
	{
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isFractionItemType(typeNamespaceURI,
				        typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return fractionItemTypeSet.contains(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isFractionItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * contentTypeの元になるextensionかrestrictionのベースがFraction型かどうかを返します。
	 */
	private boolean isFractionItemType(ContentType contentType,
	        ValidationInfo info)
	{
		return contentType != null
		        && isFractionItemType(contentType.getBaseNamespaceURI(),
		                contentType.getBaseLocalName(), info);
	}

	/**
	 * True for QName items. Otherwise it answers false without a type walk once the caches record
	 * item or tuple or hold a positive item or numeric kind.
	 */
	public boolean isQNameDecl()
	{
		if ( isQNameItemDecl() )
			return true;
		if ( m_elem == ELEM_ITEM || m_elem == ELEM_TUPLE || m_item > 0
		        || m_numeric > 0 )
			return false;
		// Remaining declarations are judged by the named type, else the anonymous simple type's
		// base, else the content type's base.
		if ( typeLocalName != null )
			return isQNameType(typeNamespaceURI, typeLocalName,
			        new HashSet());
		else if ( m_simpleType != null )
			return isQNameType(m_simpleType.getBaseNamespaceURI(),
			        m_simpleType.getBaseLocalName(), new HashSet());
		else if ( m_contentType != null )
			return isQNameType(m_contentType.getBaseNamespaceURI(),
			        m_contentType.getBaseLocalName(), new HashSet());
		return false;
	}

	/**
	 * Follows simple types first and then complex types by base name until QName in the XML Schema
	 * namespace is reached.
	 */
	private boolean isQNameType(String typeNamespaceURI,
	        String typeLocalName, Set stack)
	{
		// The stack records local names only, so a chain that meets the same local name twice
		// stops with false, whatever the namespaces.
		if ( typeLocalName != null && !stack.contains(typeLocalName) )
		{
			stack.add(typeLocalName);
			if ( "QName".equals(typeLocalName)
					&& XBRLStringManager.isXmlSchemaNsURI(typeNamespaceURI) )
				return true;
			TaxonomySet taxoSet = getOwnerXMLSchema().getOwnerTaxonomySet();
			SimpleType simple = XMLSchemaUtils.getSimpleType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( simple != null )
				return isQNameType(simple.getBaseNamespaceURI(),
				        simple.getBaseLocalName(), stack);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex != null )
				return isQNameType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack);
		}
		return false;
	}

	/**
	 * QNameItem要素ならばtrueを、そうでなければfalseを返します。
	 */
	public boolean isQNameItemDecl()
	{
		return isQNameItemDecl(true, null);
	}

	/**
	 * この要素宣言がQNameItem要素ならばtrue、そうでなければfalseを返します。
	 *
	 * @param lateBinding
	 *          trueで要素が変更されている場合はキャッシュを使わずに判定します。
	 * @param info
	 *          検証情報。
	 */
	public boolean isQNameItemDecl(boolean lateBinding, ValidationInfo info)
	{
		// Uses bit 16 in m_numeric under the same scheme as the numeric kinds.
		boolean changing = lateBinding && isModified();
		if ( !changing )
		{
			if ( m_numeric > 0 )
				return m_numeric == NUMERIC_QNAME;
			else if ( m_numeric < 0 && (Math.abs(m_numeric) & NUMERIC_QNAME) > 0 )
				return false;
		}
		// A QName item is a non-numeric item, so both the item and numeric tests run first with
		// the same changing flag.
		boolean isNonNumericItem = isItemDecl(changing, info) && !isNumericItemDecl(changing, info);
		boolean isQNameItemDecl = isNonNumericItem
		        && (isQNameItemType(typeNamespaceURI, typeLocalName, info) || isQNameItemType(
		                m_contentType, info));
		// While loading, the negative bit is recorded only when the element is not a non-numeric
		// item at all.
		if ( !changing )
		{
			if ( isQNameItemDecl )
				m_numeric = NUMERIC_QNAME;
			else if ( !((TaxonomySetImpl)getOwnerXMLSchema()
			        .getOwnerTaxonomySet()).isLoading() )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_QNAME));
			else if ( !isNonNumericItem )
				m_numeric = (short)(-(Math.abs(m_numeric) | NUMERIC_QNAME));
		}
		return isQNameItemDecl;
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがQNameItem型かどうかを返します。
	 */
	private boolean isQNameItemType(String typeNamespaceURI,
	        String typeLocalName, ValidationInfo info)
	{
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		XBRLValidator validator = getValidator(info);
		if ( validator != null && !taxoSet.isModified() )
			return validator.isQNameItemType(typeNamespaceURI, typeLocalName);
		return isQNameItemType(typeNamespaceURI, typeLocalName, new HashSet(),
		        info);
	}

	/**
	 * 指定した名前空間と局所名に対応する型を参照し、それがQNameItem型かどうかを返します。
	 */
	private boolean isQNameItemType(String typeNamespaceURI,
	        String typeLocalName, Set stack, ValidationInfo info)
	{
		if ( typeNamespaceURI != null && typeLocalName != null )
		{
			XMLSchema owner = getOwnerXMLSchema();
			TaxonomySetImpl taxoSet = (TaxonomySetImpl)owner
			        .getOwnerTaxonomySet();
			XBRLValidator validator = getValidator(info);
			if ( validator != null && !taxoSet.isModified() )
				return validator.isQNameItemType(typeNamespaceURI,
				        typeLocalName);
			if ( XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) )
				return qNameItemTypeSet.contains(typeLocalName);
			ContentType complex = XMLSchemaUtils.getContentType(taxoSet,
			        typeNamespaceURI, typeLocalName);
			if ( complex == null && !taxoSet.getAllSchemas().contains(owner) )
				complex = XMLSchemaUtils.getContentType(owner,
				        typeNamespaceURI, typeLocalName);
			if ( complex != null )
			{
				if ( stack.contains(complex) )
					return false;
				stack.add(complex);
				return isQNameItemType(complex.getBaseNamespaceURI(),
				        complex.getBaseLocalName(), stack, info);
			}
		}
		return false;
	}

	/**
	 * contentTypeの元になるextensionかrestrictionのベースがQNameItem型かどうかを返します。
	 */
	private boolean isQNameItemType(ContentType contentType,
	        ValidationInfo info)
	{
		return contentType != null
		        && isQNameItemType(contentType.getBaseNamespaceURI(),
		                contentType.getBaseLocalName(), info);
	}

	/**
	 * Prefers the validator carried in the given info, so one call chain keeps one validator. With
	 * null info it falls back to getValidator().
	 */
	private XBRLValidator getValidator(ValidationInfo info)
	{
		return info != null ? info.getValidator() : getValidator();
	}

	/**
	 * Resetting to 0 forces every classification to be recomputed on its next call; setModified
	 * calls this unless it returns early.
	 */
	private void clearElemInfoCache()
	{
		m_elem = 0;
		m_item = 0;
		m_numeric = 0;
	}

	/**
	 * Delegates to the taxonomy set; while it reports true, the consistency checks in the setters
	 * are skipped.
	 */
	private boolean isChanging()
	{
		return ((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet())
		        .isChanging();
	}

	// ----- ユーザ属性

	public final synchronized UserAttrList getUserAttrs()
	{
		// Created on first use and bound to this declaration; hasUserAttrs below reads the field
		// directly so it does not create the list.
		if ( m_atts == null )
			m_atts = new ElementDeclAttrListImpl(this);
		return m_atts;
	}

	public final synchronized boolean hasUserAttrs()
	{
		return m_atts != null && m_atts.getLength() > 0;
	}

	// ----- component-aware implementations

	public Link getLink(short linkType)
	{
		// Linkbase access is delegated to LinkbaseUtils with this declaration as the anchor; none
		// of these methods keeps state here.
		return LinkbaseUtils.getLink(this, linkType);
	}

	public LinkModelList getChildRelationLinkModels(short linkType,
	        RelationLinkFilter filter, String arcRole, String resRole)
	{
		return LinkbaseUtils.getChildRelationLinkModels(this, linkType,
		        filter, arcRole, resRole);
	}

	public LinkModelList getParentRelationLinkModels(short linkType,
	        RelationLinkFilter filter, String arcRole, String resRole)
	{
		return LinkbaseUtils.getParentRelationLinkModels(this, linkType,
		        filter, arcRole, resRole);
	}

	public LinkModelList getResourceLinkModels(short linkType,
	        ResourceLinkFilter filter, String arcRole, String linkRole)
	{
		return LinkbaseUtils.getResourceLinkModels(this, linkType, filter,
		        arcRole, linkRole);
	}

	public LinkModelList getResourceLinkModels(short linkType,
	        ResourceLinkFilter filter, String arcRole, String linkRole,
	        String resRole, String lang)
	{
		return LinkbaseUtils.getResourceLinkModels(this, linkType, filter,
		        arcRole, linkRole, resRole, lang);
	}

	public Label getStandardLabel(String linkRole)
	{
		return LinkbaseUtils.getStandardLabel(this, linkRole);
	}

	public Label getLabel(String resRole, String lang)
	{
		return LinkbaseUtils.getLabel(this, resRole, lang);
	}

	public Label getLabel(String resRole, String lang, String origRole,
	        String linkRole)
	{
		return LinkbaseUtils.getLabel(this, resRole, lang, origRole, linkRole);
	}

	public RelationLinkModel addChild(short linkType, Anchor dest,
	        XLinkDecl arc, String linkRole)
	{
		return LinkbaseUtils.addChild(this, linkType, dest, arc, linkRole);
	}

	public RelationLinkModel insertChild(short linkType, Anchor index,
	        Anchor dest, XLinkDecl arc, String linkRole)
	{
		return LinkbaseUtils.insertChild(this, linkType, index, dest, arc,
		        linkRole);
	}

	public ResourceLinkModel addResource(short linkType, Resource resource,
	        XLinkDecl arc, String arcRole, String linkRole)
	{
		return LinkbaseUtils.addResource(this, linkType, resource, arc,
		        arcRole, linkRole);
	}

	public ResourceLinkModel addLabel(String resRole, String lang,
	        XLinkDecl arc, String linkRole)
	{
		return LinkbaseUtils.addLabel(this, resRole, lang, arc, linkRole);
	}

	//----- Anchor interface ----------------------------
	public short getAnchorType()
	{
		// The anchor type tells linkbase code that this anchor is an element declaration.
		return Anchor.ANCHOR_TYPE_ELEMENT_DECL;
	}

	//----- Particle interface ----------------------------
	public short getParticleType()
	{
		return Particle.PARTICLE_TYPE_ELEMENT_DECL;
	}

	//----- component-aware implementations end ----------------------------

	//----------------------------------------------------
	//
	// Concrete API
	//
	//----------------------------------------------------
	public SchemaCorpus getSchemaCorpus()
	{
		// The corpus is the validator's user schema corpus, or null when there is no validator.
		XBRLValidator validator = getValidator();
		return getSchemaCorpus(validator);
	}

	private SchemaCorpus getSchemaCorpus(XBRLValidator validator)
	{
		return validator != null ? validator.getUsrSchemaCorpus() : null;
	}

	public int getElementNode()
	{
		return getElementNodeInfo().getNode();
	}

	public ValidationInfo getElementNodeInfo()
	{
		return getElementNodeInfo(null);
	}

	/**
	 * Finds this element's node in the compiled corpus and caches it with the corpus it came from,
	 * so the lookup repeats only when the validator's corpus object changes.
	 */
	public ValidationInfo getElementNodeInfo(XBRLValidator validator)
	{
		int elementNode;
		if ( validator == null )
			validator = getValidator();
		// Synchronized on this, so the node and its corpus are updated and read as a pair.
		synchronized ( this )
		{
			if ( validator != null )
			{
				if ( m_corpus != validator.getUsrSchemaCorpus() )
				{
					String name = getName();
					SchemaCorpus corpus = validator.getUsrSchemaCorpus();
					elementNode = -1;
					if ( name != null )
					{
						XMLSchemaInt owner = (XMLSchemaInt)getOwnerXMLSchema();
						ElementDecl sameNameDecl = owner
						        .getElementDeclByName(name);
						// A name lookup fits only a global declaration. If the owner holds a
						// different declaration with this name, this one is treated as local and
						// the namespace search is skipped.
						if ( sameNameDecl == null || sameNameDecl == this )
						{
							int namespaceNode = owner
							        .getNamespaceNodeInfo(validator).getNode();
							// A namespace node of -1 means the namespace is not in the corpus,
							// which gives -1 without a name lookup.
							elementNode = namespaceNode != -1 ? corpus
							        .getElemOfNamespace(namespaceNode, Utils
							                .nullify(name)) : -1;
						}
					}
					boolean isLoading = ((TaxonomySetImpl)getOwnerXMLSchema()
					        .getOwnerTaxonomySet()).isLoading();
					// Outside loading, a declaration not found globally is looked up as a local
					// element under its parent's node.
					if ( elementNode == -1 && !isLoading )
						elementNode = getLocalElementNode();
					m_elementNode = elementNode;
					// The corpus is remembered only when a node was found or loading has finished,
					// so a miss during loading is retried on the next call instead of being
					// cached.
					if ( m_elementNode != -1 || !isLoading )
						m_corpus = validator.getUsrSchemaCorpus();
				}
			}
			else {
				// Without a validator the cache is cleared, so a validator that appears later
				// forces a fresh lookup.
				m_elementNode = -1;
				m_corpus = null;
			}
			elementNode = m_elementNode;
		}
		// Bundles the validator, its corpus and the node, so callers pass one object to the
		// classification methods.
		return new ValidationInfo(validator, getSchemaCorpus(validator),
		        elementNode);
	}

	/**
	 * Takes the parent declaration's node and asks the validator for the child element with this
	 * namespace and name. Returns -1 when there is no parent or the parent has no node.
	 */
	private int getLocalElementNode()
	{
		ElementDecl parentDecl = getParentElementDecl();
		if ( parentDecl != null )
		{
			ValidationInfo info = ((ElementDeclInt)parentDecl)
			        .getElementNodeInfo();
			int parentElement = info.getNode();
			if ( parentElement != -1 )
			{
				return info.getValidator().getElemOfElem(parentElement,
				        getNamespace(), getName());
			}
		}
		return -1;
	}

	private ElementDecl getParentElementDecl()
	{
		//登録されていない要素（ローカル要素）のみ親要素を探す
		XMLSchema owner = getOwnerXMLSchema();
		// Only unregistered declarations are searched. Each global declaration with complex
		// content is scanned through its model group.
		if ( !isRegistered() )
		{
			// One stack is shared across all global declarations, so a model group reachable from
			// several of them is scanned at most once.
			HashSet stack=new HashSet();
			ElementDeclList decls = owner.getElementDecls();
			for ( int i = 0, len=decls.size(); i < len; i++ )
			{
				ElementDecl decl = decls.get(i);
				ContentType type = XMLSchemaUtils.getContentType(decl);
				if ( type != null && type.getContentType() == ContentType.CONTENT_TYPE_COMPLEX )
				{
					ModelGroup model = ((ComplexContent)type).getModelGroup();
					if ( model != null )
					{
						ElementDecl parentDecl = getParentElementDecl(decl,model,stack);
						if ( parentDecl != null )
							return parentDecl;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * The stack holds model groups already visited, and a declaration never counts as its own
	 * parent. Particles of type 5 are element declarations (see getParticleType) and are matched
	 * by identity. Nested model groups are searched depth first, and the first match wins.
	 */
	private ElementDecl getParentElementDecl(ElementDecl decl,ModelGroup model,Set stack)
	{
		if ( stack.contains(model) )
			return null;
		if ( decl == this )
			return null;
		stack.add(model);
		ParticleList pList=model.getParticlesEx();
		for ( int i=0,len=pList.size(); i<len; i++ )
		{
			Particle p = pList.get(i);
			if ( p.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL )
			{
				if ( p == this )
					return decl;
				continue;
			}
			if ( p instanceof ModelGroup )
			{
				ElementDecl parentDecl = getParentElementDecl(decl,(ModelGroup)p,stack);
				if ( parentDecl != null )
					return parentDecl;
			}
		}
		return null;
	}
	
	/**
	 * Finalized means a corpus exists and nothing is modified; validate uses this to choose
	 * compiled element validation.
	 */
	public boolean isFinalized()
	{
		return getSchemaCorpus() != null && !isModified();
	}

	/**
	 * Returns the normalized value or null. Null is also returned when there is no validator, when
	 * validation is disabled, or when neither branch applies.
	 */
	public final String validate(String value, NamespacePrefixMap nsctx)
	{
		String normalized = null;
		ValidationInfo info = getElementNodeInfo();
		XBRLValidator validator = info.getValidator();
		if ( validator != null && validator.isValidationEnabled() )
		{
			String namespaceURI = getTypeNamespaceURI();
			String localName = getTypeLocalName();
			boolean finalized = isFinalized();
			int elem = info.getNode();
			// A finalized declaration with a corpus node is validated against the compiled
			// element. Otherwise the named type is used, provided XMLSchemaUtils does not report
			// that type as modified.
			if ( elem != -1 && finalized )
			{
				normalized = validator.validateElement(value, elem, null,
				        nsctx);
			}
			else if ( namespaceURI != null
			        && localName != null
			        && !XMLSchemaUtils.isTypeModified(getOwnerXMLSchema()
			                .getOwnerTaxonomySet(), namespaceURI, localName) )
				normalized = validator.validate(value, namespaceURI, localName,
				        null, nsctx);
		}
		return normalized;
	}

	//----- ModificationStatus interface------------------------
	public final boolean isModified()
	{
		return isModified(null);
	}

	/**
	 * An unmodified taxonomy set short-circuits to false without looking at this declaration.
	 */
	public final boolean isModified(Set stack)
	{
		TaxonomySetImpl taxoSet = (TaxonomySetImpl)getOwnerXMLSchema()
		        .getOwnerTaxonomySet();
		if ( !taxoSet.isModified(stack) )
			return false;
		if ( super.isModified(stack) )
			return true;
		// The stack guards against cycles through substitution heads; a declaration met again
		// returns false for that branch.
		if ( stack == null )
			stack = new HashSet();
		else if ( stack.contains(this) )
			return false;
		stack.add(this);
		// A modified simple type, content type or substitution head makes this declaration
		// modified too, and its own flag is set so later calls find it directly.
		if ( XMLSchemaUtils.isModified(getSimpleType(), stack) )
		{
			setModified(true);
			return true;
		}
		if ( XMLSchemaUtils.isModified(getContentType(), stack) )
		{
			setModified(true);
			return true;
		}
		if ( subGroupLocalName != null )
		{
			ElementDecl subGroupDecl = taxoSet.getElementDecl(
			        subGroupNamespaceURI, subGroupLocalName);
			if ( subGroupDecl != null && XMLSchemaUtils.isModified(subGroupDecl, stack) )
			{
				setModified(true);
				return true;
			}
		}
		return false;
	}

	public final void setModified(boolean modified)
	{
		setModified(modified, null);
	}

	/**
	 * Marking an already modified declaration does nothing. During loading nothing changes at all,
	 * so caches filled while loading survive.
	 */
	public final void setModified(boolean modified, Set stack)
	{
		if ( modified && modified == m_modified )
			return;
		XMLSchema owner = getOwnerXMLSchema();
		if ( ((TaxonomySetImpl)owner.getOwnerTaxonomySet()).isLoading() )
			return;
		super.setModified(modified, stack);
		// Marking propagates up to the owner schema; clearing propagates down to the simple and
		// content types.
		if ( modified )
			XMLSchemaUtils.setModified(owner, true, stack);
		else
		{
			XMLSchemaUtils.setModified(getSimpleType(), false, stack);
			XMLSchemaUtils.setModified(getContentType(), false, stack);
		}
		// Both marking and clearing reset the classification caches.
		clearElemInfoCache();
	}

	//----- ModificationStatus interface end------------------------

	public synchronized LinkList getOwnerRelationLinks()
	{
		// Returns a shared empty list until the first link is added; the real list is created in
		// addOwnerRelationLink.
		if ( m_relLinkList == null )
		{
			return EMPTY_LINK_LIST;
		}
		return m_relLinkList;
	}

	public synchronized void addOwnerRelationLink(RelationLink arc)
	{
		if ( m_relLinkList == null )
		{
			m_relLinkList = new LinkListImpl();
		}
		m_relLinkList.add(arc);
	}

	public synchronized boolean removeOwnerRelationLink(RelationLink arc)
	{
		// Removing before any link was added returns false without creating the list.
		if ( m_relLinkList == null )
		{
			return false;
		}
		return m_relLinkList.remove(arc);
	}

	public final boolean isRegistered()
	{
		// Registered by explicit flag or by membership in the owner's declaration list, so a
		// declaration in that list counts as registered even if setRegistered was never called.
		return m_registered || getOwnerXMLSchema().getElementDecls().contains(this);
	}

	public final void setRegistered(boolean registered)
	{
		m_registered = registered;
	}

	public String toString()
	{
		// Formats as {namespace}name: namespace ns1 and name Sales give {ns1}Sales, and a null
		// namespace gives {}Sales. A null or empty name falls back to the superclass text.
		String namespace = Utils.getNonNullString(getNamespace());
		String localName = Utils.getNonNullString(getName());
		if ( localName.length() > 0 )
			return new StringBuffer().append("{").append(namespace).append("}").append( //$NON-NLS-1$ //$NON-NLS-2$
			        localName).toString();
		else
			return super.toString();
	}
}
