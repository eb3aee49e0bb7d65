/*
 * Compares two XML Schema model groups (choice, sequence or all) taken from two taxonomies, and
 * can apply the difference to either side. The constructor builds the list of child particle
 * differences. It aligns the two particle lists with DiffUtils, wraps each aligned pair in a diff
 * object of the matching kind, and keeps only the pairs that differ; a nested group recurses into
 * this same class. Results are cached in fields the first time they are computed. The update
 * methods use the XMLSchemaDiffInfo found from the parent diff and the parent diff's two nodes.
 * With them they copy a group into a parent of kind ComplexContent, ModelGroup or GroupDecl,
 * remove it from one, or replace it when only the particle type changed.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;

import java.util.List;

/**
 * 
 * モデルグループの差分情報
 * 
 */
public final class ModelGroupDiffInfoImpl extends ParticleDiffInfoImpl implements
        ModelGroupDiffInfo {

    /** 対象のModelGroupの変更があれば true */
    private Boolean modified = null;

    /** 対象のModelGroupのパーティクル差分情報群 */
    private DiffInfoList particleDiffInfos = null;

    /**
     * コンストラクタ
     * 
     * @param parentInfo 差分情報の親要素
     * @param firstNode 比較対象の1つ目のモデルグループノード
     * @param secondNode 比較対象の2つ目のモデルグループノード
     * @param inInfo 処理中間情報
     * @param option 差分情報検査・更新オプション
     */
    public ModelGroupDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentInfo, ModelGroup firstNode, 
                                    ModelGroup secondNode, InnerInformation inInfo, DiffOption option) {
        // After the superclass stores both nodes, the child particle diffs are computed eagerly,
        // so the whole nested diff tree exists once construction returns.
        super(taxonomySetDiffInfo, parentInfo, firstNode, secondNode, inInfo, option);

        // パーティクル差分情報群を取得
        getParticleDiffInfoList();
    }


    /**
     * 1つ目のモデルグループを取得する。
     * 
     * @return 1つ目のモデルグループ
     */
    public ModelGroup getFirstModelGroup() {
        // This may be null when the group exists on only one side; the update methods below check
        // for that before using it.
        return (ModelGroup) getFirstObject();
    }


    /**
     * 2つ目のモデルグループを取得する。
     * 
     * @return 2つ目のモデルグループ
     */
    public ModelGroup getSecondModelGroup() {
        return (ModelGroup) getSecondObject();
    }


    // ----------------------------------------------------------
    // 変更確認関係のメソッド
    // ----------------------------------------------------------

    /**
     * 対象のモデルグループの変更があれば true を返す。
     * 
     * 変更には、自分自身の更新情報と、パーティクルの更新情報がある。
     * 
     * @return 対象のモデルグループに変更があれば true
     */
    protected boolean isModified() {
        // The value is computed once and cached. The group counts as modified when its own
        // attributes differ or when at least one child diff was kept; only differing children are
        // kept, so any non-empty list means a real change.
        if (modified == null) {
            // 自分自身の比較結果と、ChildParticleの比較結果を or した値を返す
            modified = (super.isModified()) || (getParticleDiffInfoList().size() > 0);
        }
        return modified;
    }


    /**
     * 対象のモデルグループのパーティクル差分情報群を返す。
     * 
     * @return Particleの差分情報群
     */
    public DiffInfoList getParticleDiffInfoList() {
        if (particleDiffInfos == null) {
            // This defaults to the shared empty list when isTargetClass rejects the pair. Because
            // the field is then non-null, the check above stops the work from being repeated.
            particleDiffInfos = EMPTY_DIFF_INFO_LIST;
            ModelGroup firstGroup = getFirstModelGroup();
            ModelGroup secondGroup = getSecondModelGroup();
            if (isTargetClass(firstGroup, secondGroup)) {
                // 比較対象を Childリストにし、差分情報群を作成
                particleDiffInfos = diffParticles(firstGroup.getParticlesEx(), secondGroup
                        .getParticlesEx());
            }
        }
        return particleDiffInfos;
    }


    /**
     * 与えられたパーティクルリストに対して、差分情報群を取得する
     * 
     * @param first 1つ目のパーティクルリスト
     * @param second 2つ目のパーティクルリスト
     * @return 差分情報群
     */
    private DiffInfoList diffParticles(ParticleList first, ParticleList second) {
        // どちらも空であれば空の差分情報群を返す
        if (first.size() == 0 && second.size() == 0) {
            // When both lists are empty, the shared constant is returned instead of a new list,
            // and no alignment is run.
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl diffInfos = new DiffInfoListImpl();

        // The lists are aligned pairwise, and particles are matched through
        // DiffUtils.isEquivalent. The final flag is true when the definition-order option is on or
        // when both groups are sequences. For a choice or an all, whose children XML Schema places
        // in no required order, the flag stays false unless the option is set.
        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(first), DiffUtils
                .asList(second), new DiffComparator() {

            /**
             * 
             * 2つのオブジェクトが同一かどうかの判断基準を実装する
             * 
             * @param first 比較対象の1つ目のオブジェクト
             * @param second 比較対象の2つ目のオブジェクト
             * @return 2つのオブジェクトが等しいとみなせるなら true
             */
            public boolean isEquivalent(Object first, Object second) {
                // The anonymous comparator reads the enclosing instance's shared intermediate info
                // and options on every call.
                return DiffUtils.isEquivalent((Particle) first, (Particle) second, m_inInfo, m_option);
            }
        }, m_inInfo, m_option, (m_option.isUseDefinitionOrderEnabled() || (bothSequences())));

        // Each index is one aligned pair. A null on one side means that particle exists only on
        // the other side.
        int size = diffList.size();
        for (int i = 0; i < size; i++) {
            Particle firstParticle = (Particle) diffList.getFirst(i);
            Particle secondParticle = (Particle) diffList.getSecond(i);

            // The diff class is chosen from whichever side is non-null, and group kinds are tested
            // first. For example, if the first side is null and the second is a Sequence, a
            // ModelGroupDiffInfoImpl is built with a null first group.
            ParticleDiffInfoImpl nodeDiffInfo = null;

            // パーティクル種別 1: Choice, 2: Sequence, 3: All
            if (((firstParticle != null) && ((firstParticle.getParticleType() == Particle.PARTICLE_TYPE_CHOICE)
                                             || (firstParticle.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE)
                                             || (firstParticle.getParticleType() == Particle.PARTICLE_TYPE_ALL)))
                    || ((secondParticle != null) && ((secondParticle.getParticleType() == Particle.PARTICLE_TYPE_CHOICE)
                                                     || (secondParticle.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE)
                                                     || (secondParticle.getParticleType() == Particle.PARTICLE_TYPE_ALL)))) {
                // ModelGroup
                nodeDiffInfo = new ModelGroupDiffInfoImpl(getTaxonomySetDiffInfo(), this, 
                             (ModelGroup) firstParticle, (ModelGroup) secondParticle, 
                             m_inInfo, m_option);
            } else if (((firstParticle != null) && firstParticle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF)
                  || ((secondParticle != null) && secondParticle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF)) {
                // ElementRef
                nodeDiffInfo = new ElementRefDiffInfoImpl(getTaxonomySetDiffInfo(), this, 
                             (ElementRef) firstParticle, (ElementRef) secondParticle, 
                             m_inInfo, m_option);
            } else if (((firstParticle != null) && firstParticle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL)
                    || ((secondParticle != null) && secondParticle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL)) {
                // ElementDecl
                nodeDiffInfo = new ElementDeclDiffInfoImpl(getTaxonomySetDiffInfo(), this, 
                             (ElementDecl) firstParticle, (ElementDecl) secondParticle, 
                             m_inInfo, m_option);
            } else if (((firstParticle != null) && firstParticle.getParticleType() == Particle.PARTICLE_TYPE_ANY)
                    || ((secondParticle != null) && secondParticle.getParticleType() == Particle.PARTICLE_TYPE_ANY)) {
                // Any
                nodeDiffInfo = new AnyDiffInfoImpl(getTaxonomySetDiffInfo(), this, 
                             (Any) firstParticle, (Any) secondParticle, 
                             m_inInfo, m_option);
            } else if (((firstParticle != null) && firstParticle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF)
                    || ((secondParticle != null) && secondParticle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF)) {
                // GroupRef
                nodeDiffInfo = new GroupRefDiffInfoImpl(getTaxonomySetDiffInfo(), this, 
                             (GroupRef) firstParticle, (GroupRef) secondParticle, 
                             m_inInfo, m_option);
            } else {
                // A particle of any kind other than the five handled here gets no diff entry at
                // all.
                continue;
            }

            // Only pairs that differ are added, which is what lets isModified treat a non-empty
            // list as a change.
            if (nodeDiffInfo.isDifferent()) {
                diffInfos.add(nodeDiffInfo);
            }

        }

        return diffInfos;
    }

    /**
     * 1つ目も2つ目もSequenceかどうかを返す。
     * 
     * @return 1つ目も2つ目もSequenceなら true
     */
    private boolean bothSequences() {
        
        // This is false when either side is missing, so a group added or removed on one side never
        // forces ordered matching through this test.
        ModelGroup firstGroup = getFirstModelGroup();
        ModelGroup secondGroup = getSecondModelGroup();
        
        return ((firstGroup != null) && (secondGroup != null) 
                && (firstGroup.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE) 
                && (secondGroup.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE));
    }


    /////////////////////////////////
    // 新規追加／削除処理
    /////////////////////////////////

    /**
     * 自分の親要素によるオブジェクトの追加削除対応がサポートされているかを示す。
     * 
     * @return サポートされていれば true
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }


    /**
     * 追加削除による更新処理<br/>
     * 
     * getType()の判定結果を見て、
     * 
     * 0: 何もしない 1: 1つ目の親要素にsecondを追加する追加 2: 1つ目の親要素からfirstを削除する削除 
     * 
     * の3つの動作から自動的に処理を行う。
     * 
     * @param isFirstToSecond true なら1つ目から2つ目に更新する。
     * @return true 更新処理を実行した。
     */
    protected boolean updateAddedRemoved(boolean isFirstToSecond) throws XBRLProcessorException {

        ModelGroup firstGroup = getFirstModelGroup();
        ModelGroup secondGroup = getSecondModelGroup();

        // The XMLSchemaDiffInfo is looked up via DiffUtils starting from the parent diff. Its two
        // schemas serve as factories for the copied group.
        XMLSchemaDiffInfo xmlDiffInfo = (XMLSchemaDiffInfo) DiffUtils.getDiffInfoFromDescendantsOrSelf(
                                             getParentDiffInfo(), XMLSchemaDiffInfo.class);
        XMLSchema firstSchema = (xmlDiffInfo != null) ? xmlDiffInfo.getFirstXMLSchema() : null;
        XMLSchema secondSchema = (xmlDiffInfo != null) ? xmlDiffInfo.getSecondXMLSchema() : null;

        DiffInfo parentDiffInfo = getParentDiffInfo();
        // The parent diff's nodes are the containers that the group is attached to or removed
        // from.
        Object parent1Node = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
        Object parent2Node = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
        boolean updated = false;
        // Type 1 means the group exists only on the second side. Going first to second, a copy of
        // it is inserted under the first parent; going the other way, it is removed from the
        // second parent. In both directions, that side's schema must be non-null, even for a
        // removal.
        if ((getType() == 1) && (secondGroup != null)) {
            if (isFirstToSecond && firstSchema != null && parent1Node != null) {
                // 1つ目から2つ目に更新して、1つ目の親要素にsecondを追加
                return insertModelGroup(firstSchema, parent1Node, parent2Node, secondGroup, isFirstToSecond);
            } else if (!isFirstToSecond && secondSchema != null && parent2Node != null) {
                // 2つ目から1つ目に更新して、2つ目の親要素からsecondを削除
                return removeModelGroup(parent2Node, secondGroup);
            }
        } else if ((getType() == 2) && (firstGroup != null)) {
            // Type 2 is the mirror case: the group exists only on the first side, so it is either
            // removed from the first parent or copied into the second.
            if (isFirstToSecond && firstSchema != null && parent1Node != null) {
                // 1つ目から2つ目に更新して、1つ目の親要素からfirstを削除
                return removeModelGroup(parent1Node, firstGroup);
            } else if (!isFirstToSecond && secondSchema != null && parent2Node != null) {
                // 2つ目から1つ目に更新して、2つ目の親要素にfirstを追加
                return insertModelGroup(secondSchema, parent2Node, parent1Node, firstGroup, isFirstToSecond);
            }
        }

        // This is reached with false for type 0, or when a schema, parent or group is missing for
        // the chosen direction.
        return updated;
    }

    /**
     * 更新可能なら true を返す。
     * 
     * @param aInfo 更新情報
     * @return 更新可能なら true
     */
    public boolean canUpdate(ModifiedInfo aInfo) {
        // Only the particle-type change is handled here; every other label is left to the
        // superclass.
        if ("ParticleType".equals(aInfo.getRawLabel())) {
            // particleTypeなら更新可能
            return true;
        }

        return super.canUpdate(aInfo);
    }


    /**
     * 差分情報の修正処理の初期化を行う
     * 
     * @param target  修正対象とするModifiedInfo
     * @param firstToSecond true なら1つ目から2つ目への更新
     * @return 修正処理を初期化できた場合は true
     */
    protected boolean init_sub(ModifiedInfo target, boolean firstToSecond) {

        String labelName = target.getRawLabel();
        ModelGroup firstGroup = getFirstModelGroup();
        ModelGroup secondGroup = getSecondModelGroup();

        // A particle-type update can only be prepared when both groups exist, because it swaps one
        // for the other.
        if ("ParticleType".equals(labelName) && firstGroup != null && secondGroup != null) {
            return true;
        }

        return super.init_sub(target, firstToSecond);
    }


    /**
     * 差分情報の修正処理を行う
     * 
     * @param target  修正対象とするModifiedInfo
     * @param firstToSecond true なら1つ目から2つ目への更新
     * @return 修正成功なら true
     */
    protected boolean update_sub(ModifiedInfo target, boolean firstToSecond) {

        String labelName = target.getRawLabel();
        ModelGroup firstGroup = getFirstModelGroup();
        ModelGroup secondGroup = getSecondModelGroup();

        XMLSchemaDiffInfo xmlDiffInfo = (XMLSchemaDiffInfo) DiffUtils.getDiffInfoFromDescendantsOrSelf(
                                                      getParentDiffInfo(), 
                                                      XMLSchemaDiffInfo.class);
        XMLSchema firstSchema = (xmlDiffInfo != null) ? xmlDiffInfo.getFirstXMLSchema() : null;
        XMLSchema secondSchema = (xmlDiffInfo != null) ? xmlDiffInfo.getSecondXMLSchema() : null;
 
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object parent1Node = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
        Object parent2Node = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
        // A particle-type change cannot be edited in place, so the old group is removed and a
        // fresh copy of the other side's group is inserted into the same parent. The result is
        // true only if both steps succeed, and an insert still runs after a failed remove.
        if ("ParticleType".equals(labelName) && firstGroup != null && secondGroup != null) {
            if (firstToSecond && firstSchema != null && parent1Node != null) {
                // 1つ目から2つ目の更新で、1つ目の親要素から1つ目を削除して2つ目を追加
                try {
                    boolean removed = removeModelGroup(parent1Node, firstGroup);
                    boolean inserted = insertModelGroup(firstSchema, parent1Node, parent2Node, secondGroup, firstToSecond);
                    return (removed && inserted);
                } catch (XBRLProcessorException e) {
                    // A processor error during the swap is reported and turned into a false result
                    // instead of being thrown.
                    DiffUtils.reportError(e);
                    return false;
                }
            } else if (!firstToSecond && secondSchema != null && parent2Node != null) {
                // 2つ目から1つ目の更新で、2つ目の親要素から2つ目を削除して1つ目を追加
                try {
                    boolean removed = removeModelGroup(parent2Node, secondGroup);
                    boolean inserted = insertModelGroup(secondSchema, parent2Node, parent1Node, firstGroup, firstToSecond);
                    return (removed && inserted);
                } catch (XBRLProcessorException e) {
                    DiffUtils.reportError(e);
                    return false;
                }
            }

            // This is reached when the schema or parent for the requested direction is missing.
            return false;
        }

        return super.update_sub(target, firstToSecond);
    }


    /**
     * An empty group of the same kind is created in the target schema and attached before the
     * particle that follows the source node in parentCopyTo, and then its content is imported. An
     * XBRLProcessorException propagates to the caller; an XBRLDataException yields false.
     */
    private boolean insertModelGroup(XMLSchema schema, Object parentNode, Object parentCopyTo, ModelGroup node,
            boolean isFirstToSecond) throws XBRLProcessorException {
        // 対応するparentNode内のノードを取得して、その後ろに追加する
        ModelGroup groupCopied = createModelGroup(schema, node);
        attachModelGroup(parentNode, groupCopied, (Particle) getNextSibling(parentCopyTo, node, isFirstToSecond));

        TaxonomySetImporter importer = getTaxonomySetImporter(isFirstToSecond);
        // The source-to-copy pair is registered through putValueIMP before the import runs.
        putValueIMP(node, groupCopied, isFirstToSecond);
        try {
            importModelGroup(importer, schema, groupCopied, node);
            // ここではtrueに設定
            return true;
        } catch (XBRLDataException e) {
            // When the remove-error-component option is set, the half-filled copy is detached
            // again; otherwise it stays in the parent while false is returned.
            if (m_option.isRemoveErrorComponentEnabled()) {
                removeModelGroup(parentNode, groupCopied);
            }
        }

        return false;
    }

    /**
     * Only a ModelGroup exposes a list of children. Every other parent, including ComplexContent
     * and GroupDecl, which hold their group through setModelGroup, yields null.
     */
    protected final List getChildren(Object parentNode) {

        if (parentNode instanceof ModelGroup) {
            return DiffUtils.asList(((ModelGroup) parentNode).getParticlesEx());
        }

        // ModelGroup以外ではnullを返す
        return null;
    }


    /**
     * Any kind other than choice or sequence produces an All, so the result always matches the
     * source's kind among these three.
     */
    private ModelGroup createModelGroup(XMLSchema schema, ModelGroup group) {
        if (group.getParticleType() == Particle.PARTICLE_TYPE_CHOICE) {
            return schema.createChoice();
        } else if (group.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE) {
            return schema.createSequence();
        } 
        return schema.createAll();
    }


    /**
     * The casts hold because the target was created by createModelGroup from this same source, so
     * both have the same kind.
     */
    private void importModelGroup(TaxonomySetImporter importer, XMLSchema schema,
            ModelGroup targetGroup, ModelGroup sourceGroup) throws XBRLProcessorException{
        if (sourceGroup.getParticleType() == Particle.PARTICLE_TYPE_CHOICE) {
            importer.importChoice(schema, (Choice) targetGroup, (Choice) sourceGroup);
        } else if (sourceGroup.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE) {
            importer.importSequence(schema, (Sequence) targetGroup, (Sequence) sourceGroup);
        } else {
            importer.importAll(schema, (All) targetGroup, (All) sourceGroup);
        } 
    }


    /**
     * For ComplexContent and GroupDecl, the held group is replaced and the anchor is ignored. A
     * parent of any other type receives nothing, and nothing signals this.
     */
    private void attachModelGroup(Object parentNode, ModelGroup group, Particle beforePrtcl) {
        // 対応する箇所に追加
        if (parentNode instanceof ComplexContent) {
            ((ComplexContent) parentNode).setModelGroup(group);
        } else if (parentNode instanceof ModelGroup) {
            // When the computed next sibling does not belong to this parent, the insert falls back
            // to a null anchor.
            if ((beforePrtcl != null) && (!((ModelGroup) parentNode).getParticlesEx().contains(beforePrtcl))) {
                beforePrtcl = null;
            }
            ((ModelGroup) parentNode).insertParticle(group, beforePrtcl);
        } else if (parentNode instanceof GroupDecl) {
            ((GroupDecl) parentNode).setModelGroup(group);
        }
    }


    /**
     * ComplexContent and GroupDecl are cleared to null whichever group they held. The result is
     * false only for a parent of an unsupported type.
     */
    private boolean removeModelGroup(Object parentNode, ModelGroup group) {
        // 対応する箇所から削除
        if (parentNode instanceof ComplexContent) {
            ((ComplexContent) parentNode).setModelGroup(null);
        } else if (parentNode instanceof ModelGroup) {
            ((ModelGroup) parentNode).removeParticle(group);
        } else if (parentNode instanceof GroupDecl) {
            ((GroupDecl) parentNode).setModelGroup(null);
        } else {
            return false;
        }
        return true;
    }

}
