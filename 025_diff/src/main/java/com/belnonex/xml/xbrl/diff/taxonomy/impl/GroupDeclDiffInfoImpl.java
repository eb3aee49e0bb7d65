/*
 * Compares a group declaration from each of two schemas by its name and by a nested model-group
 * diff, and can copy an added or removed declaration into the other taxonomy's schema. The
 * constructor computes the name flag and builds the nested ModelGroupDiffInfoImpl up front, with
 * this object as that diff's parent. isModified then combines the cached name flag with whether
 * the nested diff reports a difference. updateAddedRemoved reaches the two schemas through the
 * parent diff and either removes the declaration directly, or creates, positions and imports a new
 * one.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;

import java.util.List;

/**
 * {@link com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo}の実装クラス。
 */
public final class GroupDeclDiffInfoImpl extends XBRLDiffInfoImpl implements GroupDeclDiffInfo{

	// -------------------------------------------------------------------------------------------
	// インスタンス変数
	// -------------------------------------------------------------------------------------------

	/** 変更 */
	private Boolean m_modified;

	/** 名前変更 */
	private Boolean m_nameModified;

	/** モデルグループの差分情報 */
	private ModelGroupDiffInfo m_modelGroupDiffInfo;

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
	 * @param firstGroupDecl1 1つ目のテクソノミのグループ宣言、追加の場合は null
	 * @param firstGroupDecl2 2つ目のテクソノミのグループ宣言、削除の場合は null
	 * @param inInfo 内部情報
	 * @param diffOption オプション
	 */ 
	public GroupDeclDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, 
				                 DiffInfo parentDiffInfo,
				                 GroupDecl firstGroupDecl1, 
				                 GroupDecl firstGroupDecl2, 
				                 InnerInformation inInfo,
				                 DiffOption diffOption){
		// The checks below must follow this call, because they read the declarations back through
		// getFirstObject and getSecondObject.
		super(taxonomySetDiffInfo, parentDiffInfo, firstGroupDecl1, firstGroupDecl2, inInfo, diffOption);

		isNameModified();
		// Builds the nested model-group diff during construction, so m_modelGroupDiffInfo is
		// already set when isModified runs.
		getModelGroupDiffInfo();
	}

	// -------------------------------------------------------------------------------------------
	// パブリックメソッド
	// -------------------------------------------------------------------------------------------
	/*-----------------------------------------------------*
	 |  GroupDeclDiffInfo interface method
	 *-----------------------------------------------------*/
	/**
	 * 1つ目のテクソノミのグループ宣言を取得する。
	 * 
	 * @return 1つ目のテクソノミのグループ宣言、2つ目のテクソノミにのみ存在する場合は null
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo#getFirstGroupDecl()
	 */  
	public GroupDecl getFirstGroupDecl(){
		return (GroupDecl)getFirstObject();
	}

	/**
	 * 2つ目のテクソノミのグループ宣言を取得する。
	 * 
	 * @return 2つ目のテクソノミのグループ宣言、1つ目のテクソノミにのみ存在する場合は null
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo#getSecondGroupDecl()
	 */  
	public GroupDecl getSecondGroupDecl(){
		return (GroupDecl)getSecondObject();
	}

	/**
	 * {@link #getFirstObject()} と {@link #getSecondObject()} による返される比較対象の2つのグループ宣言に差分があるか否かを判定す
	 * る。
	 * 
	 * @return グループ宣言が異なるオブジェクトの場合は true、それ以外の場合は false
	 */  
	protected boolean isModified(){
		if(m_modified == null){
			// A declaration counts as modified when the name differs or when getModelGroupDiffInfo
			// returns non-null, which happens only for a nested diff that reports isDifferent.
			m_modified = isNameModified()
				        || (getModelGroupDiffInfo() != null);
		}
		return m_modified;
	}

	/**
	 * グループ名が変更されているか否かを取得する。
	 * 
	 * @return グループ名が変更されている場合は true、されていない場合は false
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo#isNameModified()
	 */  
	public boolean isNameModified(){
		if(m_nameModified == null){
			GroupDecl groupDecl1 = getFirstGroupDecl();
			GroupDecl groupDecl2 = getSecondGroupDecl();
			// isTargetClass gates the name comparison; a rejected pair stores false, and accepted
			// names are compared with DiffUtils.equals.
			if(isTargetClass(groupDecl1, groupDecl2, "isNameModified")){
				m_nameModified = !DiffUtils.equals(groupDecl1.getName(), groupDecl2.getName());
			}else{
				m_nameModified = Boolean.FALSE;
			}
		}
		return m_nameModified.booleanValue();
	}

	/**
	 * グループ宣言（{@link #getFirstGroupDecl()} と {@link #getSecondGroupDecl()}）が持つモデルグループの差分を取得する。
	 * 
	 * @return モデルグループの差分、差分がない場合は null
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo#getModelGroupDiffInfo()
	 */  
	public ModelGroupDiffInfo getModelGroupDiffInfo(){
		// The nested diff is cached in the field, but the field stays null when isTargetClass
		// rejects the pair, so later calls repeat that check.
		if(m_modelGroupDiffInfo == null){
			GroupDecl groupDecl1 = getFirstGroupDecl();
			GroupDecl groupDecl2 = getSecondGroupDecl();
			if(isTargetClass(groupDecl1, groupDecl2, "getModelGroupDiffInfo")){
				ModelGroup modelGroup1 = groupDecl1.getModelGroup();
				ModelGroup modelGroup2 = groupDecl2.getModelGroup();
				// The nested diff takes this object as its parent and shares the same internal
				// information and option.
				m_modelGroupDiffInfo = 
					new ModelGroupDiffInfoImpl(getTaxonomySetDiffInfo(), this, modelGroup1, modelGroup2, m_inInfo, m_option);
			}
		}
		// A nested diff with no difference stays in the field but is hidden from callers, who
		// receive null instead.
		return (m_modelGroupDiffInfo != null) && m_modelGroupDiffInfo.isDifferent() ? m_modelGroupDiffInfo : null;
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
		// Group declarations always allow an added or removed declaration to be written into the
		// other taxonomy.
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
		GroupDecl groupDecl1 = getFirstGroupDecl();
		GroupDecl groupDecl2 = getSecondGroupDecl();

		// The schema diff is searched from the parent diff's descendants or the parent itself; the
		// class object is loaded by name once and kept in the static field.
		XMLSchemaDiffInfo xsdDiffInfo = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(
				getParentDiffInfo(), (xmlSchemaDiffInfoClass == null) ? xmlSchemaDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo") : xmlSchemaDiffInfoClass);
		XMLSchema xmlSchema1 = (xsdDiffInfo != null) ? xsdDiffInfo.getFirstXMLSchema() : null;
		XMLSchema xmlSchema2 = (xsdDiffInfo != null) ? xsdDiffInfo.getSecondXMLSchema() : null;

		// 1: 追加、2: 削除
		if((getType() == 1) && (groupDecl2 != null)){
			// Added declaration (type 1): the first taxonomy gets a copy of groupDecl2, while the
			// second has groupDecl2 removed from its schema, and that removal always reports true.
			if(isFirstDTS && (xmlSchema1 != null)){
				return addGroupDecl(xmlSchema1, xmlSchema2, groupDecl2, isFirstDTS);
			}else if(!isFirstDTS && (xmlSchema2 != null)){
				xmlSchema2.removeGroupDecl(groupDecl2);
				return true;
			}
		}else if((getType() == 2) && (groupDecl1 != null)){
			// Removed declaration (type 2) is the mirror case: groupDecl1 is removed from the
			// first schema, or copied into the second.
			if(isFirstDTS && (xmlSchema1 != null)){
				xmlSchema1.removeGroupDecl(groupDecl1);
				return true;
			}else if(!isFirstDTS && (xmlSchema2 != null)){
				return addGroupDecl(xmlSchema2, xmlSchema1, groupDecl1, isFirstDTS);
			}
		}
		// Reached when the type is neither 1 nor 2, when the needed declaration is null, or when
		// the target schema is missing.
		return false;
	}

	/**
	 * テクソノミのグループ宣言を追加する。
	 * 
	 * @param xmlSchema 追加先 XML Schema オブジェクト
	 * @param refXMLSchema 追加元 XML Schema オブジェクト
	 * @param refGroupDecl 追加元グループ宣言
	 * @param isFirstDTS 追加先が1つ目のテクソノミの場合は true、それ以外の場合は false
	 * @return グループ宣言を追加した場合は true、それ以外の場合は false
	 * @throws XBRLProcessorException 処理例外が発生した場合
	 */  
	private boolean addGroupDecl(XMLSchema xmlSchema, XMLSchema refXMLSchema
			, GroupDecl refGroupDecl, boolean isFirstDTS) throws XBRLProcessorException{
		// The target schema creates the new declaration, which is anchored before the sibling that
		// follows refGroupDecl in the reference schema.
		GroupDecl newGroupDecl = xmlSchema.createGroupDecl();
		GroupDecl beforeSibling = (GroupDecl)getNextSibling(refXMLSchema, refGroupDecl, isFirstDTS);
		// An anchor that is not among the target schema's declarations falls back to null, so
		// insertGroupDecl never receives a sibling from another schema.
		if((beforeSibling != null) 
				&& !xmlSchema.getGroupDecls().contains(beforeSibling)){
			beforeSibling = null;
		}
		xmlSchema.insertGroupDecl(newGroupDecl, beforeSibling);

		TaxonomySetImporter importer = getTaxonomySetImporter(isFirstDTS);
		putValueIMP(refGroupDecl, newGroupDecl, isFirstDTS);

		try{
			importer.importGroupDecl(newGroupDecl, refGroupDecl);	
			return true;
		}catch(XBRLDataException ex){
			// On an XBRLDataException the inserted declaration is removed only when the option
			// enables removing error components; execution then falls through to return false.
			if(m_option.isRemoveErrorComponentEnabled()){
				xmlSchema.removeGroupDecl(newGroupDecl);
			}
		}
		return false;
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
		List objs = null;
		// Only an XMLSchema yields children, namely its group declarations wrapped by
		// DiffUtils.asList; any other object gives null.
		if(obj instanceof XMLSchema){
			objs = DiffUtils.asList(((XMLSchema)obj).getGroupDecls());
		}
		return objs;
	}

	// -------------------------------------------------------------------------------------------
	// プライベートメソッド
	// -------------------------------------------------------------------------------------------
	/**
	 * クラスのロードを行う。
	 * 
	 * @param className クラス名
	 * @return クラスオブジェクト
	 */  
	static Class loadClass(String className){
		// A failed Class.forName is rethrown as a NoClassDefFoundError carrying the original
		// message.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
