/*
 * Compares two ElementRef particles and records whether they are equivalent, on top of what
 * ParticleDiffInfoImpl checks. When a reference exists on only one side, updateAddedRemoved either
 * copies it into the parent ModelGroup on the other side through addElementRef, or removes it. The
 * ElementDecl label is updated by pointing the reference at the counterpart declaration on the
 * receiving side, found through getEquivalentIMP. Other labels go to the superclass.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.util.List;

/**
 * ElementRefの収集された差分情報を保持します (内部実装).
 */
public final class ElementRefDiffInfoImpl extends ParticleDiffInfoImpl implements ElementRefDiffInfo
{
	//変更の有無
	private Boolean modified;

	//ElementDeclの変更の有無
	private Boolean elementDeclModified;

	/**
	 * 2つのオブジェクトの差分情報を初期化します.
	 * @param root ルートの差分情報
	 * @param parentDiffInfo 親の差分情報
	 * @param objectOfFirst 対象となる第1のオブジェクト
	 * @param objectOfSecond 対象となる第2のオブジェクト
	 * @param inInfo DiffPackに渡されるパラメータ情報
	 * @param option 差分情報を取得する場合のオプション
	 */
	public ElementRefDiffInfoImpl(final TaxonomySetDiffInfo root, final DiffInfo parentDiffInfo,
								  final ElementRef objectOfFirst, final ElementRef objectOfSecond,
								  final InnerInformation inInfo, final DiffOption option)
	{
		super(root, parentDiffInfo, objectOfFirst, objectOfSecond, inInfo, option);
		// Fills the ElementDecl cache once; later changes made by update_sub do not reset it.
		isElementDeclModified();
	}

	/********** ElementRefDiffInfo **********/

	/* 第1オブジェクトを返します. */
	public ElementRef getFirstElementRef()
	{
		return (ElementRef) getFirstObject();
	}

	/* 第2オブジェクトを返します. */
	public ElementRef getSecondElementRef()
	{
		return (ElementRef) getSecondObject();
	}

	/* このオブジェクトまたは自身が保持するオブジェクトに変更があるかどうかを返します. */
	protected boolean isModified()
	{
		if(modified == null)
			modified = ((super.isModified() || isElementDeclModified())) ? Boolean.TRUE : Boolean.FALSE;
		return modified.booleanValue();
	}

	/* ElementDeclが変更されているかどうかを返します. */
	public boolean isElementDeclModified()
	{
		if(elementDeclModified == null)
		{
			final ElementRef r1 = getFirstElementRef();
			final ElementRef r2 = getSecondElementRef();
			// If isTargetClass rejects the pair, the refs count as unchanged. Otherwise
			// DiffUtils.isEquivalent decides, using the inner information and the diff options.
			if(isTargetClass(r1, r2))
				elementDeclModified = !DiffUtils.isEquivalent(r1, r2, m_inInfo, m_option) ? Boolean.TRUE : Boolean.FALSE;
			else
				elementDeclModified = Boolean.FALSE;
		}
		return elementDeclModified.booleanValue();
	}

	/********** ParticleDiffInfoImpl **********/

	/* 追加/削除された場合に自動的に更新可能かどうかを返します. */
	protected boolean canUpdateAddedRemoved()
	{
		// Always true, so added or removed references are offered to updateAddedRemoved.
		return true;
	}

	/* 追加/削除された場合に自動的に更新します. */
	protected boolean updateAddedRemoved(final boolean fromFirst) throws XBRLProcessorException
	{
		boolean modified = false;
		final ElementRef r1 = getFirstElementRef();
		final ElementRef r2 = getSecondElementRef();

		//スキーマと親要素を取得
		final XMLSchemaDiffInfo xmlschema = (XMLSchemaDiffInfo) DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XMLSchemaDiffInfo.class);
		final XMLSchema schema1 = (xmlschema != null) ? xmlschema.getFirstXMLSchema() : null;
		final XMLSchema schema2 = (xmlschema != null) ? xmlschema.getSecondXMLSchema() : null;
		final DiffInfo parentDiffInfo = getParentDiffInfo();
		final Object po1 = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
		final Object po2 = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
		final ModelGroup parent1 = (po1 != null) ? asModelGroup(po1) : null;
		// parent2 is resolved only when the first parent object is a ModelGroup; otherwise both
		// parents are null and nothing changes. Type 1 (added) is handled with r2, and type 2
		// (removed) with r1.
		final ModelGroup parent2 = (parent1 != null) ? asModelGroup(po2) : null;

		//1: 追加
		if((getType() == 1) && (r2 != null))
		{
			//第1に新規追加 (第1のみが該当する)
			if(fromFirst && (schema1 != null) && (parent1 != null))
				modified = addElementRef(schema1, parent1, parent2, r2, fromFirst);
			//第2を削除
			else
			if(!fromFirst && (schema2 != null) && (parent2 != null))
			{
				// Applying toward the second side removes the ref that the first side lacks.
				parent2.removeParticle(r2);
				modified = true;
			}
		}
		//2: 削除
		else
		if((getType() == 2) && (r1 != null))
		{
			//第1を削除 (第1のみが該当する)
			if(fromFirst && (schema1 != null) && (parent1 != null))
			{
				// Applying toward the first side removes the ref that the second side lacks.
				parent1.removeParticle(r1);
				modified = true;
			}
			//第2に新規追加
			else
			if(!fromFirst && (schema2 != null) && (parent2 != null))
				modified = addElementRef(schema2, parent2, parent1, r1, fromFirst);
		}
		// False when the schema or parent for the chosen side was missing, when the type or ref
		// did not fit either branch, or when addElementRef failed.
		return modified;
	}

	/**
	 * 新規ElementRefを追加します.
	 * @param schema XMLSchema
	 * @param cloneParent クローン作成時の親となるModelGroup
	 * @param modelParent 兄弟を取得するためのModelGroup
	 * @param refOfOtherSide 基準側のElementRef
	 * @param fromFirst 第1のXMLファイルからかどうか
	 * @return 追加された場合は<b>true</b>
	 */
	private boolean addElementRef(final XMLSchema schema, final ModelGroup cloneParent, final ModelGroup modelParent,
								  final ElementRef refOfOtherSide, final boolean fromFirst) throws XBRLProcessorException
	{
		// A blank ElementRef is created in the target schema and inserted before its content is
		// imported.
		final ElementRef newRef = schema.createElementRef();
		// The next sibling of the source ref in modelParent marks the insert position. If
		// cloneParent does not hold that sibling, the new ref is inserted with a null sibling.
		Particle sibling = (Particle) getNextSibling(modelParent, refOfOtherSide, fromFirst);

		//兄弟が追加先に存在しない場合は兄弟なしとして扱う
		if((sibling != null) && !cloneParent.getParticlesEx().contains(sibling))
			sibling = null;

		//新たに要素を追加
		cloneParent.insertParticle(newRef, sibling);
		boolean modified = true;

		//IDMapのマップを追加
		final TaxonomySetImporter importer = getTaxonomySetImporter(fromFirst);
		// The pairing of the source ref and the new ref is recorded before the import runs.
		putValueIMP(refOfOtherSide, newRef, fromFirst);

		try
		{
			//複製を作成
			importer.importElementRef(newRef, refOfOtherSide);
		}
		catch(final XBRLDataException e)
		{
			// On a data error, the half-built ref is removed only when the remove-error-component
			// option is on. Either way false is returned, so without that option the ref stays in
			// the parent.
			if(m_option.isRemoveErrorComponentEnabled())
				cloneParent.removeParticle(newRef);
			modified = false;
		}
		return modified;
	}

	/* ModelGroupが保持するParticleのリストを返します. */
	protected final List getChildren(final Object object)
	{
		// Returns null for anything that is not a ModelGroup.
		List children = null;
		if(object instanceof ModelGroup)
			children = DiffUtils.asList(((ModelGroup) object).getParticlesEx());
		return children;
	}

	/* オブジェクトをModelGroupに変換します. */
	private ModelGroup asModelGroup(final Object object)
	{
		return (object instanceof ModelGroup) ? (ModelGroup) object : null;
	}

	/********** XBRLDiffInfo **********/

	/* 指定された差分項目が更新可能かどうかを返します. */
	public boolean canUpdate(final ModifiedInfo modifiedInfo)
	{
		final String rawLabel = modifiedInfo.getRawLabel();

		//ElementDecl参照に関しては、更新可能
		if("ElementDecl".equals(rawLabel))
			return true;

		// ElementDecl is updatable; all other labels go to the superclass.
		return super.canUpdate(modifiedInfo);
	}

	/********** XBRLDiffInfoImpl **********/

	/* 指定された差分項目を初期化します. */
	protected boolean init_sub(final ModifiedInfo modifiedInfo, final boolean applyFirst)
	{
		final String rawLabel = modifiedInfo.getRawLabel();
		final ElementRef r1 = getFirstElementRef();
		final ElementRef r2 = getSecondElementRef();
		if("ElementDecl".equals(rawLabel) && (r1 != null) && (r2 != null))
		{
			// Nothing needs preparing for ElementDecl when both refs exist.
			return true;
		}
		else
			return super.init_sub(modifiedInfo, applyFirst);
	}

	/* 指定された差分項目を更新します. */
	protected boolean update_sub(final ModifiedInfo modifiedInfo, final boolean fromFirst)
	{
		final String rawLabel = modifiedInfo.getRawLabel();
		final ElementRef r1 = getFirstElementRef();
		final ElementRef r2 = getSecondElementRef();
		if("ElementDecl".equals(rawLabel) && (r1 != null) && (r2 != null))
		{
			boolean modified = false;
			final ElementDecl e1 = r1.getElementDecl();
			// The same object (including both null) or equivalent declarations count as already in
			// sync, and true is returned without changes.
			final ElementDecl e2 = r2.getElementDecl();

			//等しい場合は何もしない
			if((e1 == e2) || ((e1 != null) && (e2 != null) && isEquivalentIMP(e1, e2)))
				return true;
			else
			{				
				if(fromFirst)
				{
					// A missing declaration on the second side clears the first ref's declaration.
					if(e2 == null)
					{
						r1.setElementDecl(null);
							modified = true;
					}
					else
					{
						// Otherwise the second declaration is mapped to its counterpart on the
						// first side. With no counterpart, the ref is left unchanged and false is
						// returned.
						final ElementDecl _e2 = (ElementDecl) getEquivalentIMP(e2, fromFirst);
						if(_e2 != null)
						{
							r1.setElementDecl(_e2);
							modified = true;
						}
					}
				}
				else
				{					
						// The mirror case for applying to the second side: a null first
						// declaration clears the second ref, and otherwise the first declaration's
						// counterpart replaces it.
						if(e1 == null)
						{
							r2.setElementDecl(null);
							modified = true;
						}
					else
						{
						final ElementDecl _e1 = (ElementDecl) getEquivalentIMP(e1, fromFirst);
						if(_e1 != null)
						{
							r2.setElementDecl(_e1);
							modified = true;
						}
					}
				}
				return modified;
			}
		}
		else
			return super.update_sub(modifiedInfo, fromFirst);
	}
}
