/*
 * Compares two DerivedType objects, one from each taxonomy set, and records whether their name,
 * their base QName or their user attributes differ. It can also apply the Base and Name
 * differences from one side to the other. The constructor computes the three results once and
 * keeps them in nullable fields, which isModified combines. For updates, the Base label only
 * changes a type when a matching base type exists in its taxonomy set. A Name change is also
 * passed to NSChanger for the whole set unless automatic namespace correction is on.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

/**
 * DerivedTypeの収集された差分情報を保持します (内部実装).
 */
public abstract class DerivedTypeDiffInfoImpl extends XBRLDiffInfoImpl implements DerivedTypeDiffInfo
{
	//変更の有無
	private Boolean modified;

	//名前の変更の有無
	private Boolean nameModified;

	//BaseのQNameを変更の有無
	private Boolean baseModified;

	//ユーザー属性の差分情報リスト
	private DiffInfoList userAttrDiffInfos;

	/**
	 * 2つのオブジェクトの差分情報を初期化します.
	 * @param root ルートの差分情報
	 * @param parentDiffInfo 親の差分情報
	 * @param objectOfFirst 対象となる第1のオブジェクト
	 * @param objectOfSecond 対象となる第2のオブジェクト
	 * @param inInfo DiffPackに渡されるパラメータ情報
	 * @param option 差分情報を取得する場合のオプション
	 */
	public DerivedTypeDiffInfoImpl(final TaxonomySetDiffInfo root, final DiffInfo parentDiffInfo,
								   final DerivedType objectOfFirst, final DerivedType objectOfSecond,
								   final InnerInformation inInfo, final DiffOption option)
	{
		// Filling the name, base and user attribute caches right after super lets these getters
		// read the objects passed to super. The values stay fixed afterwards, even when update_sub
		// later changes a type.
		super(root, parentDiffInfo, objectOfFirst, objectOfSecond, inInfo, option);
		isNameModified();
		isBaseModified();
		getUserAttrDiffInfoList();
	}

	/********** DerivedTypeDiffInfo **********/

	/* 第1オブジェクトを返します. */
	public DerivedType getFirstDerivedType()
	{
		return (DerivedType) getFirstObject();
	}

	/* 第2オブジェクトを返します. */
	public DerivedType getSecondDerivedType()
	{
		return (DerivedType) getSecondObject();
	}

	/* このオブジェクトまたは自身が保持するオブジェクトに変更があるかどうかを返します. */
	protected boolean isModified()
	{
		if(modified == null)
			modified = isNameModified() || isBaseModified() || (getUserAttrDiffInfoList().size() > 0);
		return modified.booleanValue();
	}

	/* 名前が変更されているかどうかを返します. */
	public boolean isNameModified()
	{
		if(nameModified == null)
		{
			final DerivedType t1 = getFirstDerivedType();
			final DerivedType t2 = getSecondDerivedType();
			// When isTargetClass rejects the pair, the name counts as unchanged.
			if(isTargetClass(t1, t2))
			{
				final String n1 = t1.getName();
				final String n2 = t2.getName();
				nameModified = !DiffUtils.equals(n1, n2) ? Boolean.TRUE : Boolean.FALSE;
			}
			else
				nameModified = Boolean.FALSE;
		}
		return nameModified.booleanValue();
	}

	/* Baseが変更されているかどうかを返します. */
	public boolean isBaseModified()
	{
		if(baseModified == null)
		{
			final DerivedType t1 = getFirstDerivedType();
			final DerivedType t2 = getSecondDerivedType();
			if(isTargetClass(t1, t2))
			{
				final String bURI1 = t1.getBaseNamespaceURI();
				final String bLN1 = t1.getBaseLocalName();
				final String bURI2 = t2.getBaseNamespaceURI();
				final String bLN2 = t2.getBaseLocalName();

				//BaseのQNameの対応を判定
				//名前空間マップの対応を考慮して比較する
				final boolean b = (DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(bURI1), bURI2) && DiffUtils.equals(bLN1, bLN2));
				baseModified =  b ? Boolean.FALSE : Boolean.TRUE;
			}
			else
				baseModified = Boolean.FALSE;
		}
		return baseModified.booleanValue();
	}

	/* このオブジェクトに対する、UserAttrの差分情報を取得します. */
	public DiffInfoList getUserAttrDiffInfoList()
	{
		if(userAttrDiffInfos == null)
		{
			// Starts as the shared empty list, so a disabled option or a rejected pair leaves it
			// empty and isModified sees size zero.
			userAttrDiffInfos = EMPTY_DIFF_INFO_LIST;
			final DerivedType t1 = getFirstDerivedType();
			final DerivedType t2 = getSecondDerivedType();
			if(m_option.isProcUserAttrsOfTypeEnabled() && isTargetClass(t1, t2))
				userAttrDiffInfos = getUserAttrDiffInfoList(t1.getUserAttrs(), t2.getUserAttrs(),
															t1.getOwnerXMLSchema(), t2.getOwnerXMLSchema());
		}
		// The cached list is passed through sort on every call.
		return sort(userAttrDiffInfos);
	}

	/********** XBRLDiffInfo **********/

	/* 指定された差分項目が更新可能かどうかを返します. */
	public boolean canUpdate(final ModifiedInfo modifiedInfo)
	{
		final String rawLabel = modifiedInfo.getRawLabel();

		//Base, Nameは更新可能
		if("Base".equals(rawLabel) || "Name".equals(rawLabel))
			return true;

		// Labels other than Base and Name, including a null label, fall to the superclass.
		return super.canUpdate(modifiedInfo);
	}

	/********** XBRLDiffInfoImpl **********/

	/* 指定された差分項目を初期化します. */
	protected boolean init_sub(final ModifiedInfo modifiedInfo, final boolean applyFirst)
	{
		final String rawLabel = modifiedInfo.getRawLabel();
		final DerivedType t1 = getFirstDerivedType();
		final DerivedType t2 = getSecondDerivedType();
		// Both types must exist; if either side is null, the Base label is handed to the
		// superclass.
		if("Base".equals(rawLabel) && (t1 != null) && (t2 != null))
		{
			final String bURI1 = t1.getBaseNamespaceURI();
			final String bLN1 = t1.getBaseLocalName();
			final String bURI2 = t2.getBaseNamespaceURI();
			final String bLN2 = t2.getBaseLocalName();
			// Bases that already match after namespace mapping need no work. Otherwise the other
			// side's base is mapped into the applied side's namespace with getFirstURI or
			// getSecondURI. Because clearBase is true here, trySetBase then clears the applied
			// type's base rather than setting it, and only when the mapped base type exists.
			if(equals(bLN1, bLN2) && equals(m_inInfo.getNamespaceURIMap().getSecondURI(bURI1), bURI2))
				return true;
			else
			{
				//とりあえずBase設定を試みる
				if(applyFirst)
					return trySetBase(t1, m_inInfo.getNamespaceURIMap().getFirstURI(bURI2), bLN2, true);
				else
					return trySetBase(t2, m_inInfo.getNamespaceURIMap().getSecondURI(bURI1), bLN1, true);
			}
		}
		else
		 if("Name".equals(rawLabel) && (t1 != null) && (t2 != null))
		 {
			 // Name needs no preparation, so init reports success without touching either type.
			 return true;
		 }
		 else
			return super.init_sub(modifiedInfo, applyFirst);
	}

	/* 指定された差分項目を更新します. */
	protected boolean update_sub(final ModifiedInfo modifiedInfo, final boolean fromFirst)
	{
		final String rawLabel = modifiedInfo.getRawLabel();
		final DerivedType t1 = getFirstDerivedType();
		final DerivedType t2 = getSecondDerivedType();
		if("Base".equals(rawLabel) && (t1 != null) && (t2 != null))
		{
			final String bURI1 = t1.getBaseNamespaceURI();
			final String bLN1 = t1.getBaseLocalName();
			final String bURI2 = t2.getBaseNamespaceURI();
			final String bLN2 = t2.getBaseLocalName();

			// Same match test as in init_sub, but here clearBase is false, so trySetBase writes
			// the mapped namespace URI and local name of the other side's base into the type.
			if(equals(bLN1, bLN2) && equals(m_inInfo.getNamespaceURIMap().getSecondURI(bURI1), bURI2))
				return true;
			else
			{
				//とりあえずBase設定を試みる
				if(fromFirst)
					return trySetBase(t1, m_inInfo.getNamespaceURIMap().getFirstURI(bURI2), bLN2, false);
				else
					return trySetBase(t2, m_inInfo.getNamespaceURIMap().getSecondURI(bURI1), bLN1, false);
			}
		}
		else
		 if("Name".equals(rawLabel) && (t1 != null) && (t2 != null))
		 {
			final String name1 = t1.getName();
			final String name2 = t2.getName();

			// Equal names leave both types alone and still report success. Otherwise the receiving
			// side takes the other side's name, and its old name is kept for the rename pass.
			if(!equals(name1, name2))
			{
				if(fromFirst)
				{
					t1.setName(name2);
					// Runs after setName, so renameTypeInTaxonomySet reads the new name from the
					// type and gets the old one as an argument.
					renameTypeInTaxonomySet(t1, name1);
				}
				else
				{
					t2.setName(name1);
					renameTypeInTaxonomySet(t2, name2);
				}
			}
			return true;
		 }
		 else
			return super.update_sub(modifiedInfo, fromFirst);
	}

	/**
	 * タクソノミセット内の名前を変更します.
	 * @param type DerivedType
	 * @param beforeName 変更前の名前
	 */
	private void renameTypeInTaxonomySet(final DerivedType type, final String beforeName)
	{
		final XMLSchema schema = type.getOwnerXMLSchema();
		// The owning schema is cast to XMLSchemaInt; when automatic namespace correction is
		// enabled, no rename pass is made here.
		if(!((XMLSchemaInt) schema).getDataProperties().isAutoNSCorrectionEnabled())
			NSChanger.changeTypeNamesOfTaxonomySet(schema.getOwnerTaxonomySet(), type.getNamespace(),
												   beforeName, type.getName());
	}

	/**
	 * 指定されたDerivedTypeに対してBaseを設定します (要素欠落によるエラー判定あり).
	 * @param type DerivedType
	 * @param uri Baseに指定するURI
	 * @param name Baseに指定する名前
	 * @param clearBase Base情報クリアするかどうか
	 * @return 設定された場合は<b>true</b>
	 */
	private boolean trySetBase(final DerivedType type, final String uri, final String name, final boolean clearBase)
	{
		// If the taxonomy set holds no DerivedType with this namespace and name, the type is left
		// as it is and false is returned to init_sub or update_sub.
		if(XWandUtils.existsDerivedType(type.getOwnerXMLSchema().getOwnerTaxonomySet(), uri, name))
		{
			if(clearBase)
				type.setBase(null, null);
			else
				type.setBase(uri, name);
			return true;
		}
		return false;
	}
}
