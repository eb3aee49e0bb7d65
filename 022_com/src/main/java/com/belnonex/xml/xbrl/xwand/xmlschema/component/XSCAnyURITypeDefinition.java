/*
 * Represents the built-in anyURI type and the simple types derived from it by restriction. The
 * built-in instance names itself anyURI and records anySimpleType as both base and primitive.
 * deriveByRestriction copies an instance into a user-derived child whose base is the original. The
 * only whitespace facet value accepted is collapse, and setting it marks the facets as changed so
 * that getFacets rebuilds its cached collection on the next call.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * スキーマ内に存在する anyURI型並びにこのデータ型を元にした SimpleType定義コンポーネントを保持するためのクラスです。
 * 
 */
class XSCAnyURITypeDefinition extends XSCStringDerivedTypeDefinition
{
	/**
	 * Cached result of the inherited getFacets, rebuilt whenever the m_facetset flag is raised.
	 */
	private FacetCollection m_facetlist = null;
	
	/**
	 * 本クラスを初期化します。
	 * 
	 * @param namelist
	 *                スキーマ文書群で共有する文字列保持用のクラスです
	 */
	XSCAnyURITypeDefinition(NamespaceNameList namelist)
	{
		this(null, namelist);
	}

	/**
	 * 本クラスを初期化します。
	 * 
	 * @param root
	 *                親スキーマ文書コンポーネントです
	 * @param namelist
	 *                スキーマ文書群で共有する文字列保持用のクラスです
	 */
	XSCAnyURITypeDefinition(XSCSchema root, NamespaceNameList namelist)
	{
		super(namelist);

		this.setName("anyURI");
		this.setTargetNamespace("http://www.w3.org/2001/XMLSchema"); // URI固定
		m_basetype = namespaceNameList.anySimpleTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
		m_whiteSpace = 4;
		m_root = root;
	}

	/**
	 * このデータ型に関連付けられたフェセットコンポーネントを返します。
	 * 
	 * @return 関連付けられた FacetCollection
	 */
	public FacetCollection getFacets()
	{
		// Rebuilds on the first call and after any facet change, then clears the flag so later
		// calls return the cached collection.
		if (m_facetlist == null || m_facetset)
		{
			m_facetlist = super.getFacets();
			m_facetset = false;
		}
		return m_facetlist;
	}

	/**
	 * WhiteSpaceフェセットをセットします。
	 * 
	 * @param ws
	 *                "collapse"のみ指定できます
	 * @param fix
	 *                固定フラグの指定です
	 * @param whiteSpaceFacet
	 *                提供されたフェセットにつけられたアノテーションです
	 * @throws XMLSchemaException
	 *                 設定しようとするフェセット値が本データ型に適合しないとき、または既にフェセットが固定状態である時
	 */
	void setWhiteSpaceFacet(String ws, boolean fix, XSCAnnotation whiteSpaceFacet)
		throws XMLSchemaException
	{
		setWhiteSpaceFacet(ws, fix);
		m_whiteSpaceAnnotation = whiteSpaceFacet;
	}

	/**
	 * WhiteSpaceフェセットをセットします。
	 * 
	 * @param ws
	 *                "collapse"のみ指定できます
	 * @param fix
	 *                固定フラグの指定です
	 * @throws XMLSchemaException
	 *                 設定しようとするフェセット値が本データ型に適合しないとき、または既にフェセットが固定状態である時
	 */
	void setWhiteSpaceFacet(String ws, boolean fix) throws XMLSchemaException
	{
		//WhiteSpace = collapseへの固定化は許可されるが、変更は認められない
		if (ws == null)
		{
			// A null value changes no facet value but can still fix the facet, or fail when a
			// fixed facet would be unfixed.
			if (m_whiteSpaceFixed && !fix)
				throw new XMLSchemaException((short) 5970); //既に固定されているフェセットの固定を解除しようとした
		}
		else if (!ws.trim().equals("collapse"))
		{
			// The value is trimmed first, so " collapse " is accepted while "preserve" raises
			// error 6175.
			throw new XMLSchemaException((short) 6175); //collapse以外のwhiteSpaceフェセット値は設定できない
		}
		else if (m_whiteSpaceFixed && !fix)
			throw new XMLSchemaException((short) 5970); //既に固定されているフェセットの固定を解除しようとした
		// A repeated call with fix true keeps the facet fixed; only fix false on an already fixed
		// facet is refused above.
		m_whiteSpaceFixed = fix;
		//フェセットが設定されたことを返す
		m_facetset = true;
	}

	/**
	 * 与えられた anyURIの文字列表現を検証・正準化します。
	 * 
	 * @param uri
	 *                検証・正準化するanyURIです
	 * @return 検証・正準化されたanyURIの正準表現文字列
	 * @throws XMLSchemaException
	 *                 anyURIの文字列表現として不適当である時
	 */
	public String toString(String uri) throws XMLSchemaException
	{
		return super.toString(uri);
	}

	/**
	 * 与えられた文字列をanyURIの値空間の値として認める場合、正準表現の形式に整えます。
	 * 
	 * Patternフェセットがセットされていない場合はWhiteSpace処理後に正準表現を返し、そうでなければtoStringで検証した上で値を返します。
	 * 
	 * @param xmlString
	 *                処理するanyURIです
	 * @param nsPrefixList
	 *                Prefixマッピングを保持しています
	 * @return 処理された値または正準表現
	 * @throws XMLSchemaException
	 *                 渡された値が値空間の規約に沿っていない時
	 */
	public XSQName validateSimpleTypeXMLRepresentation(
		String xmlString,
		NamespacePrefixMap nsPrefixList)
		throws XMLSchemaException
	{
		// Without a pattern the whitespace-processed value goes straight to canonical form; with
		// one, toString is called for the exception it throws on an invalid value, and the
		// returned QName is built from the whitespace-processed value.
		if (m_pattern == null)
			return toCanonicalRepresentation(
				applyWhiteSpaceFacet(xmlString, m_whiteSpace),
				nsPrefixList);
		else
		{
			toString(xmlString);
			return XSQName.valueOf(applyWhiteSpaceFacet(xmlString, m_whiteSpace), nsPrefixList);
		}
	}

	/**
	 * 自己のレストリクション定義子コンポーネントを定義します。
	 * 
	 * @return 定義したTypeDefinitionコンポーネント
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction()
	{
		XSCAnyURITypeDefinition type = new XSCAnyURITypeDefinition(this.namespaceNameList);
		type.clone(this);
		type.m_basetype = this;
		// After the copy, the original becomes the base, anyURI becomes the primitive and the type
		// is marked as user-derived.
		type.m_primitiveTypeDefinition = namespaceNameList.anyUriTypeInstance;
		type.m_derivedByUser = true;
		return type;
	}

	/**
	 * このTypeDefinitionコンポーネントを構成する定義子TypeDefinitionを表す BuiltInTypeConstants型の定数を返します。
	 * 
	 * @return BuiltInTypeコンポーネント
	 */
	public int getBuiltInType()
	{
		// A built-in instance answers 18; a derived one asks its base, so the walk up the chain
		// ends at the first built-in ancestor, e.g. a restriction of a restriction of anyURI
		// yields 18.
		if (isBuiltIn())
			return 18;
		else
			return getBaseTypeDefinition().getBuiltInType();
	}

	/**
	 * 与えられたスキーマ文書内のTypeDefinitionをクローンします。
	 * 
	 * @param clonedobj
	 *                クローンされるクラス
	 */
	void clone(XSCAnyURITypeDefinition clonedobj)
	{
		super.clone(clonedobj);
	}
}
