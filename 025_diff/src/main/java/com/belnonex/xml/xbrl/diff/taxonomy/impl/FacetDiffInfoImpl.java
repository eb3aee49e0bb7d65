/*
 * Compares one XML Schema facet from each of two taxonomies and can copy an added or removed facet
 * into the other taxonomy's simple type or simple content. The constructor runs the value,
 * fixed-flag and id checks once. Each check caches its answer in a Boolean field that stays null
 * until computed, and isModified combines the three cached flags. updateAddedRemoved finds the
 * owning schemas and parents through the parent diff. It then either builds a new facet of the
 * same kind, places it before the matching sibling and imports its content, or detaches the facet
 * from its parent.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;

import java.util.List;

/**
 * {@link com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo}の実装クラス。
 */
public final class FacetDiffInfoImpl extends XBRLDiffInfoImpl implements FacetDiffInfo{

	// -------------------------------------------------------------------------------------------
	// インスタンス変数
	// -------------------------------------------------------------------------------------------

	/** 変更 */
	private Boolean m_modified;

	/** 値変更 */
	private Boolean m_valueModified;

	/** 固定フラグ変更 */
	private Boolean m_fixedModified;

	/** ID変更 */
	private Boolean m_idModified;

	// XMLSchemaDiffInfo クラスオブジェクト
	static Class xmlSchemaDiffInfoClass;

	// -------------------------------------------------------------------------------------------
	// コンストラクタ
	// -------------------------------------------------------------------------------------------
	/** 
	 * コンストラクタ。
	 * 
	 * @param taxonomySetDiffInfo テクソノミセットの差分
	 * @param parentDiffInfo 親のテクソノミ要素の差分
	 * @param firstFacet1 1つ目のテクソノミのファセット、追加の場合は null
	 * @param firstFacet2 2つ目のテクソノミのファセット、削除の場合は null
	 * @param inInfo 内部情報
	 * @param diffOption オプション
	 */ 
	public FacetDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, 
				             DiffInfo parentDiffInfo,
				             Facet firstFacet1, 
				             Facet firstFacet2, 
				             InnerInformation inInfo,
				             DiffOption diffOption){
		// The three checks below must follow this call, since they read the compared facets back
		// through getFirstObject and getSecondObject.
		super(taxonomySetDiffInfo, parentDiffInfo, firstFacet1, firstFacet2, inInfo, diffOption);

		// Runs the checks while the object is built so their Boolean caches are filled; the return
		// values are ignored here and later calls only read the cached fields.
		isValueModified();
		isFixedModified();
		isIdModified();
	}

	// -------------------------------------------------------------------------------------------
	// パブリックメソッド
	// -------------------------------------------------------------------------------------------
	/*-----------------------------------------------------*
	 |  FacetDiffInfo interface method
	 *-----------------------------------------------------*/
	/**
	 * 1つ目のテクソノミのファセットを取得する。
	 * 
	 * @return 1つ目のテクソノミのファセット、追加の場合は null
	 * @see FacetDiffInfo#getFirstFacet()
	 */  
	public Facet getFirstFacet(){
		return (Facet)getFirstObject();
	}

	/**
	 * 2つ目のテクソノミのファセットを取得する。
	 * 
	 * @return 2つ目のテクソノミのファセット、削除の場合は null
	 * @see FacetDiffInfo#getSecondFacet()
	 */  
	public Facet getSecondFacet(){
		return (Facet)getSecondObject();
	}

	/**
	 * {@link #getFirstObject()} と {@link #getSecondObject()} による返される比較対象の2つのファセットに差分があるか否かを判定する。
	 * 
	 * @return ファセットが異なるオブジェクトの場合は true、それ以外の場合は false
	 */  
	protected boolean isModified(){
		// m_modified doubles as a cache: null means not yet computed, so the OR of the three flags
		// is worked out once and then reused.
		if(m_modified == null){
			// Because || short-circuits, a value change alone decides the result; after the
			// constructor has run, each flag here is only a field read.
			m_modified = isValueModified() || isFixedModified() || isIdModified();
		}
		return m_modified;
	}

	/**
	 * 値が変更されているか否かを取得する。
	 * 
	 * @return 値が変更されている場合は true、されていない場合（各値が未設定の場合も含む）は false
	 * @see FacetDiffInfo#isValueModified()
	 */  
	public boolean isValueModified(){
		if(m_valueModified == null){
			Facet facet1 = getFirstFacet();
			Facet facet2 = getSecondFacet();
			// The facets are dereferenced only after isTargetClass accepts the pair for this
			// method name; a rejected pair stores false instead.
			if(isTargetClass(facet1, facet2, "isValueModified")){
				String value1 = facet1.getValue();
				String value2 = facet2.getValue();
				// 双方とも列挙 (enumeration) ファセットの場合
				if((facet1.getFacetType() == 11) && (facet2.getFacetType() == 11)){
					// For two enumerations the comparison depends on their primitive type, so
					// x_equals also receives each owning schema plus the namespace URI map and
					// QName comparator taken from m_inInfo.
					XMLSchema xmlSchema1 = XWandUtils.getOwnerSchema(facet1);
					XMLSchema xmlSchema2 = XWandUtils.getOwnerSchema(facet2);
					short dataType1 = XWandUtils.getPrimitiveType(facet1);
					short dataType2 = XWandUtils.getPrimitiveType(facet2);
	
					// The type-aware comparison is used only when both primitive types are known
					// and equal; for example, if facet1 yields -1 or the two types differ, the
					// else branch compares the raw strings.
					if((dataType1 != -1) && (dataType1 == dataType2)){
						// x_equals reports equality, so its result is negated to mean modified.
						m_valueModified = !DiffUtils.x_equals(xmlSchema1, xmlSchema2, value1, value2, dataType1
								, m_inInfo.getNamespaceURIMap()
								, m_inInfo.getQNameComparator());
					}else{
						// プリミティブ型が取得できない場合や型が異なる場合は文字列比較を行う
						m_valueModified = !DiffUtils.equals(value1, value2);
					}
				}else{
					// Any pair that is not two enumerations, such as a pattern against a pattern,
					// is compared as plain strings.
					m_valueModified = !DiffUtils.equals(value1, value2);
				}
			}else{
				m_valueModified = Boolean.FALSE;
			}
		}
		// The cached flag is non-null on every path above, so unboxing it here cannot fail.
		return m_valueModified.booleanValue();
	}

	/**
	 * 固定フラグ ({@link com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#isFixed() fixed} プロパティ) 
	 * が変更されているか否かを取得する。
	 * 
	 * @return 固定フラグが変更されている場合は true、されていない場合は false
	 * @see FacetDiffInfo#isFixedModified()
	 */  
	public boolean isFixedModified(){
		if(m_fixedModified == null){
			Facet facet1 = getFirstFacet();
			Facet facet2 = getSecondFacet();
			if(isTargetClass(facet1, facet2, "isFixedModified")){
				// Modified only when exactly one side is fixed: true against false gives true,
				// while both fixed or both not fixed gives false.
				m_fixedModified = (isFixed(facet1) != isFixed(facet2));
			}else{
				m_fixedModified = Boolean.FALSE;
			}
		}
		return m_fixedModified.booleanValue();
	}

	/**
	 * 引数のファセットの {@link com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#isFixed() fixed} プロパティを返す。
	 * 
	 * @param facet2 ファセット
	 * @return 引数のファセットの {@link com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#isFixed() fixed} プロパティを返す
	 */  
	private boolean isFixed(Facet facet2){
		// Both facets are read through XWandUtils.isFixed, so the two sides are judged by the same
		// rule.
		return XWandUtils.isFixed(facet2);
	}

	/**
	 * ID属性が変更されているか否かを取得する。
	 * 
	 * @return ID属性が変更されている場合は true、されていない場合は false
	 * @see FacetDiffInfo#isIdModified()
	 */  
	public boolean isIdModified(){
		if(m_idModified == null){
			Facet facet1 = getFirstFacet();
			Facet facet2 = getSecondFacet();
			if(isTargetClass(facet1, facet2, "isIdModified")){
				// Ids go through DiffUtils.equals and the result is negated, so differing ids mark
				// the facet as modified.
				m_idModified = !DiffUtils.equals(facet1.getId(), facet2.getId());
			}else{
				m_idModified = Boolean.FALSE;
			}
		}
		return m_idModified.booleanValue();
	}

	/*-----------------------------------------------------*
	 |  XBRLDiffInfoImpl method
	 *-----------------------------------------------------*/
	/**
	 * 追加・削除の差分を埋め込み可能か否かを判定する。
	 * 
	 * @return 追加・削除の差分を埋め込み可能な場合は true、不可能な場合は false
	 * @see XBRLDiffInfoImpl#canUpdateAddedRemoved()
	 */  
	protected boolean canUpdateAddedRemoved(){
		// Facets always allow an added or removed facet to be written into the other taxonomy.
		return true;
	}

	/**
	 * 追加・削除の差分を埋め込む。
	 * 
	 * @param isFirstDTS 埋め込み対象が1つ目のテクソノミの場合は true、2つ目のテクソノミの場合は false
	 * @return 差分を埋め込んだ場合は true、埋め込まなかった場合は false
	 * @throws XBRLProcessorException 処理例外が発生した場合
	 * @see XBRLDiffInfoImpl#updateAddedRemoved(boolean)
	 */  
	protected boolean updateAddedRemoved(boolean isFirstDTS) throws XBRLProcessorException{
		Facet facet1 = getFirstFacet();
		Facet facet2 = getSecondFacet();

		// The schema diff is searched from the parent diff's descendants or the parent itself; the
		// XMLSchemaDiffInfo class is loaded by name once and then kept in the static field.
		XMLSchemaDiffInfo xsdDiffInfo = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(
				getParentDiffInfo(), (xmlSchemaDiffInfoClass == null) ? xmlSchemaDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo") : xmlSchemaDiffInfoClass);
		// When no schema diff is found, both schemas are null and every branch below falls through
		// to false.
		XMLSchema xmlSchema1 = (xsdDiffInfo != null) ? xsdDiffInfo.getFirstXMLSchema() : null;
		XMLSchema xmlSchema2 = (xsdDiffInfo != null) ? xsdDiffInfo.getSecondXMLSchema() : null;
		DiffInfo parentDiffInfo = getParentDiffInfo();
		// The parent diff's two objects are the containers that the facet is inserted into or
		// removed from on each side.
		Object parent1 = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
		Object parent2 = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
		// 1: 追加、2: 削除
		if((getType() == 1) && (facet2 != null)){
			// Added facet (type 1, present only in the second taxonomy): writing into the first
			// taxonomy copies facet2 under parent1, while writing into the second removes facet2
			// from parent2.
			if(isFirstDTS && (xmlSchema1 != null) && (parent1 != null)){
				return addFacet(xmlSchema1, parent1, parent2, facet2, isFirstDTS);
			}else if(!isFirstDTS && (xmlSchema2 != null) && (parent2 != null)){
				return removeFacet(parent2, facet2);
			}
		}else if((getType() == 2) && (facet1 != null)){
			// Removed facet (type 2) is the mirror case: facet1 is dropped from parent1 in the
			// first taxonomy, or copied under parent2 in the second.
			if(isFirstDTS && (xmlSchema1 != null) && (parent1 != null)){
				return removeFacet(parent1, facet1);
			}else if(!isFirstDTS && (xmlSchema2 != null) && (parent2 != null)){
				return addFacet(xmlSchema2, parent2, parent1, facet1, isFirstDTS);
			}
		}
		// Reached when the type is neither 1 nor 2, when the needed facet is null, or when the
		// target schema or parent is missing.
		return false;
	}

	/**
	 * ファセットを追加する。
	 * 
	 * @param xmlSchema 追加先 XML Schema オブジェクト
	 * @param parent 追加先テクソノミ要素
	 * @param parentOfAnother 確認対象テクソノミにおける対象の親
	 * @param facet 追加するファセットが定義されている確認対象テクソノミのファセット
	 * @param isFirstDTS 追加先が1つ目のテクソノミの場合は true、それ以外の場合は false
	 * @return ファセットを追加した場合は true、それ以外の場合は false
	 * @throws XBRLProcessorException 処理例外が発生した場合
	 */  
	private boolean addFacet(XMLSchema xmlSchema, Object parent
			, Object parentOfAnother, Facet facet, boolean isFirstDTS) throws XBRLProcessorException{
		// createFacet picks the factory from the source facet's type code; the new facet receives
		// its content only from importFacet below.
		Facet newFacet = createFacet(xmlSchema, facet);
		// The sibling that follows the source facet in the other taxonomy serves as the insertion
		// anchor, so the copy keeps its relative position.
		Facet beforeSibling = (Facet)getNextSibling(parentOfAnother, facet, isFirstDTS);
		// The facet is inserted before the import, so a failed import can undo the insertion by
		// removing it from the same parent.
		insertFacet(parent, newFacet, beforeSibling);

		TaxonomySetImporter importer = getTaxonomySetImporter(isFirstDTS);
		putValueIMP(facet, newFacet, isFirstDTS);

		try{
			importFacet(importer, newFacet, facet);	
			return true;
		}catch(XBRLDataException ex){
			// On an XBRLDataException the inserted facet is removed only when the option enables
			// removing error components; otherwise it stays in the parent, and false is returned
			// either way.
			if(m_option.isRemoveErrorComponentEnabled()){
				removeFacet(parent, newFacet);
			}
			return false;
		}
	}

	/**
	 * {@link com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetProcessor} の getObjectChildren 相当のメソッド。
	 * 
	 * @param obj テクソノミ要素オブジェクト
	 * @return {@link com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetProcessor#getObjectChildren(Object) getObjectChildren} 
	 *         メソッドの実行結果
	 * @see XBRLDiffInfoImpl#getChildren(Object)
	 */  
	protected final List getChildren(Object obj){
		// Returns null for any object that is neither a SimpleType nor a SimpleContent; for those
		// two types the facets are wrapped in a list by DiffUtils.asList.
		List objs = null;
		if(obj instanceof SimpleType){
			objs = DiffUtils.asList(((SimpleType)obj).getFacets());
		}else if(obj instanceof SimpleContent){
			objs = DiffUtils.asList(((SimpleContent)obj).getFacets());
		}
		return objs;
	}

	/**
	 * 差分処理を子に対して実行可能か否かを判定する。<br>
	 * 判定は親クラスの処理に委譲する。
	 * 
	 * @param modifiedInfo 変更タイプ
	 * @return 差分処理を子に対して実行する場合は true、しない場合は false
	 * @see XBRLDiffInfoImpl#canUpdate(ModifiedInfo)
	 */  
	public boolean canUpdate(ModifiedInfo modifiedInfo){
		return super.canUpdate(modifiedInfo);
	}

	// -------------------------------------------------------------------------------------------
	// プライベートメソッド
	// -------------------------------------------------------------------------------------------
	/**
	 * 引数のファセットと同じタイプのファセットを生成する。
	 * 
	 * @param xmlSchema 生成対象 XML Schema
	 * @param facet 生成対象ファセットオブジェクト
	 * @return 生成したファセットオブジェクト、未知のタイプの場合は null
	 */  
	private Facet createFacet(XMLSchema xmlSchema, Facet facet){
		// Type codes map one to one onto the XMLSchema factory methods, for example 11 gives
		// createEnumeration and 9 gives createWhiteSpace; a code outside 0 to 11 leaves newFacet
		// null.
		Facet newFacet = null;
		if(facet.getFacetType() == 11){
			newFacet = xmlSchema.createEnumeration();
		}else if(facet.getFacetType() == 5){
			newFacet = xmlSchema.createFractionDigits();
		}else if(facet.getFacetType() == 6){
			newFacet = xmlSchema.createLength();
		}else if(facet.getFacetType() == 2){
			newFacet = xmlSchema.createMaxExclusive();
		}else if(facet.getFacetType() == 3){
			newFacet = xmlSchema.createMaxInclusive();
		}else if(facet.getFacetType() == 7){
			newFacet = xmlSchema.createMaxLength();
		}else if(facet.getFacetType() == 0){
			newFacet = xmlSchema.createMinExclusive();
		}else if(facet.getFacetType() == 1){
			newFacet = xmlSchema.createMinInclusive();
		}else if(facet.getFacetType() == 8){
			newFacet = xmlSchema.createMinLength();
		}else if(facet.getFacetType() == 10){
			newFacet = xmlSchema.createPattern();
		}else if(facet.getFacetType() == 4){
			newFacet = xmlSchema.createTotalDigits();
		}else if(facet.getFacetType() == 9){
			newFacet = xmlSchema.createWhiteSpace();
		}
		return newFacet;
	}

	/**
	 * 引数で指定されたファセットの内容を引数のテクソノミインポータを用いて追加する。
	 * {@link com.belnonex.xml.xbrl.xwand.common.XBRLDataException} が発生した場合は呼び出し元へ送出される。
	 * 
	 * @param importer テクソノミインポータ
	 * @param facet1 追加対象ファセットオブジェクト
	 * @param facet2 追加元ファセットオブジェクト
	 * @throws XBRLProcessorException 処理例外が発生した場合
	 */  
	private void importFacet(TaxonomySetImporter importer
			, Facet facet1, Facet facet2) throws XBRLProcessorException{
		// Dispatches on the source facet's code with the same mapping as createFacet, casting both
		// facets to that kind so that the matching importer method copies facet2 into facet1; an
		// unmatched code imports nothing.
		if(facet2.getFacetType() == 11){
			importer.importEnumeration((Enumeration)facet1
					, (Enumeration)facet2);
		}else if(facet2.getFacetType() == 5){
			importer.importFractionDigits((FractionDigits)facet1
					, (FractionDigits)facet2);
		}else if(facet2.getFacetType() == 6){
			importer.importLength((Length)facet1
					, (Length)facet2);
		}else if(facet2.getFacetType() == 2){
			importer.importMaxExclusive((MaxExclusive)facet1
					, (MaxExclusive)facet2);
		}else if(facet2.getFacetType() == 3){
			importer.importMaxInclusive((MaxInclusive)facet1
					, (MaxInclusive)facet2);
		}else if(facet2.getFacetType() == 7){
			importer.importMaxLength((MaxLength)facet1
					, (MaxLength)facet2);
		}else if(facet2.getFacetType() == 0){
			importer.importMinExclusive((MinExclusive)facet1
					, (MinExclusive)facet2);
		}else if(facet2.getFacetType() == 1){
			importer.importMinInclusive((MinInclusive)facet1
					, (MinInclusive)facet2);
		}else if(facet2.getFacetType() == 8){
			importer.importMinLength((MinLength)facet1
					, (MinLength)facet2);
		}else if(facet2.getFacetType() == 10){
			importer.importPattern((Pattern)facet1
					, (Pattern)facet2);
		}else if(facet2.getFacetType() == 4){
			importer.importTotalDigits((TotalDigits)facet1
					, (TotalDigits)facet2);
		}else if(facet2.getFacetType() == 9){
			importer.importWhiteSpace((WhiteSpace)facet1
					, (WhiteSpace)facet2);
		}
	}

	/**
	 * 引数で指定されたファセットを追加する。
	 * 
	 * @param parent 追加先テクソノミ要素
	 * @param facet 追加するファセットオブジェクト
	 * @param beforeSibling facet の挿入先に存在する facet の直後の兄弟ファセット
	 */  
	private void insertFacet(Object parent, Facet facet, Facet beforeSibling){
		// An anchor that is not among this parent's facets is replaced by null, so insertFacet
		// never receives a sibling from another container.
		if(parent instanceof SimpleType){
			if((beforeSibling != null) 
					&& !((SimpleType)parent).getFacets().contains(beforeSibling)){
				beforeSibling = null;
			}
			((SimpleType)parent).insertFacet(facet, beforeSibling);
		}else if(parent instanceof SimpleContent){
			if((beforeSibling != null) 
					&& !((SimpleContent)parent).getFacets().contains(beforeSibling)){
				beforeSibling = null;
			}
			((SimpleContent)parent).insertFacet(facet, beforeSibling);
		}
	}

	/**
	 * 引数で指定されたファセットを削除する。
	 * 
	 * @param parent 削除対象を含むテクソノミ要素
	 * @param facet 削除するファセットオブジェクト
	 * @return 処理成功時は true、失敗時は false
	 */  
	private boolean removeFacet(Object parent, Facet facet){
		// Parents other than SimpleType and SimpleContent are left untouched and reported as
		// false.
		if(parent instanceof SimpleType){
			((SimpleType)parent).removeFacet(facet);
		}else if(parent instanceof SimpleContent){
			((SimpleContent)parent).removeFacet(facet);
		}else{
			return false;
		}
		return true;
	}

	/**
	 * クラスのロードを行う。
	 * 
	 * @param className クラス名
	 * @return クラスオブジェクト
	 */  
	static Class loadClass(String className){
		// A failed Class.forName becomes a NoClassDefFoundError that carries the original message,
		// so callers need no checked exception handling.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
