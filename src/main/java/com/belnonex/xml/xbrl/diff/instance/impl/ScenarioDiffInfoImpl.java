/*
 * Compares the scenario content of one context across two XBRL instances and can copy or remove it
 * in either direction. The constructor computes the single value flag at once and caches it in a
 * Boolean field where null means not yet computed; isModified reuses that flag. The owner-document
 * overrides supply the two instances to s_equals for this comparison. updateAddedRemoved attaches
 * or clears a whole scenario on the parent context through addScenario. update_sub, for the Value
 * label, replaces the element content of an existing scenario.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

import org.w3c.dom.DocumentFragment;

/**
 * Scenario差分情報の実装クラス
 */
public final class ScenarioDiffInfoImpl extends XBRLDiffInfoImpl implements ScenarioDiffInfo {

    /**
     * 差分の有無
     */
    private Boolean modified;

    /**
     * Elementsのコンテンツ情報の差分の有無
     */
    private Boolean valueModified;

    /**
     * <p>コンストラクタ。</p>
     * @param instanceInfo Instance差分情報
     * @param parentInfo 親差分情報
     * @param firstScenario 第1文書のScenario
     * @param secondScenario 第2文書のScenario
     * @param innerInfo 内部情報
     * @param option 差分オプション
     */
    public ScenarioDiffInfoImpl(InstanceDiffInfo instanceInfo, DiffInfo parentInfo, Scenario firstScenario, Scenario secondScenario, InnerInformation innerInfo, DiffOption option) {
        super(instanceInfo, parentInfo, firstScenario, secondScenario, innerInfo, option);
        // Computing the flag here fixes it from the scenarios as they are at construction; later
        // changes to either scenario do not refresh it.
        isValueModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Scenario getFirstScenario() {
        return (Scenario) getFirstObject();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Scenario getSecondScenario() {
        return (Scenario) getSecondObject();
    }

    /**
     * The owner document is the first instance held by the instance diff info, or null when there
     * is no diff info; s_equals receives it in isValueModified.
     */
    @Override
    protected XBRLDocument getFirstOwnerDocument() {
        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        return (instanceInfo != null) ? instanceInfo.getFirstInstance() : null;
    }

    /**
     * Same as getFirstOwnerDocument, but for the second instance.
     */
    @Override
    protected XBRLDocument getSecondOwnerDocument() {
        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        return (instanceInfo != null) ? instanceInfo.getSecondInstance() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isModified() {

        if (this.modified == null) {
            // The value flag is the only flag, so modified always equals it.
            this.modified = isValueModified();
        }
        return this.modified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValueModified() {
        if (this.valueModified == null) {
            Scenario firstScenario = getFirstScenario();
            Scenario secondScenario = getSecondScenario();
            // Only a pair that passes the inherited isTargetClass check is compared. Its element
            // fragments go to s_equals together with both owner documents, and any other pair
            // records false.
            if (isTargetClass(firstScenario, secondScenario)) {
                this.valueModified = !s_equals(getFirstOwnerDocument(), getSecondOwnerDocument(),
                        firstScenario.getScenarioElements(), secondScenario.getScenarioElements(), true);
            } else {
                this.valueModified = Boolean.FALSE;
            }
        }
        return this.valueModified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canUpdateAddedRemoved() {
        // Always reports support; updateAddedRemoved then decides whether anything can be written.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean updateAddedRemoved(boolean toFirst) throws XBRLProcessorException {

        Scenario firstScenario = getFirstScenario();
        Scenario secondScenario = getSecondScenario();

        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        Instance firstInstance = (instanceInfo != null) ? instanceInfo.getFirstInstance() : null;
        Instance secondInstance = (instanceInfo != null) ? instanceInfo.getSecondInstance() : null;

        DiffInfo parent = getParentDiffInfo();
        Object firstParent = (parent != null) ? parent.getFirstObject() : null;
        Object secondParent = (parent != null) ? parent.getSecondObject() : null;

        // The second context is looked up only when the first parent is a Context. Otherwise both
        // contexts stay null and the method returns false.
        Context firstContext = toContext(firstParent);
        Context secondContext = (firstContext != null) ? toContext(secondParent) : null;

        // When getType() is 1 and the second scenario exists, the first direction adds a copy of
        // it to the first context. The second direction clears the second context's scenario.
        if (getType() == 1 && secondScenario != null) {
            if (toFirst && firstInstance != null && firstContext != null) {
                return addScenario(firstInstance, firstContext, secondScenario, toFirst);
            } else if (!toFirst && secondInstance != null && secondContext != null) {
                secondContext.setScenario(null);
                return true;
            }

        } else if (getType() == 2 && firstScenario != null) {
            // When getType() is 2 and the first scenario exists, the first direction clears the
            // first context's scenario. The second direction adds a copy of the first scenario to
            // the second context.
            if (toFirst && firstInstance != null && firstContext != null) {
                firstContext.setScenario(null);
                return true;
            } else if (!toFirst && secondInstance != null && secondContext != null) {
                return addScenario(secondInstance, secondContext, firstScenario, toFirst);
            }
        }
        // Reached when getType() is neither 1 nor 2, when the needed scenario is null, or when the
        // target instance or context is missing.
        return false;
    }

    /**
     * Scenarioをコンテキストに複写する
     *
     * @param instance 複写先のインスタンス
     * @param context 複写先のコンテキスト
     * @param scenario 複写元のシナリオ
     * @param toFirst データ移送方向
     * @return 複写に成功した場合はtrue
     */
    private boolean addScenario(Instance instance, Context context, Scenario scenario, boolean toFirst) {

        // The new scenario is created by the target instance and attached to the context before
        // importScenario fills it.
        Scenario newScenario = instance.createScenario();
        context.setScenario(newScenario);

        InstanceImporter instanceImporter = getInstanceImporter(toFirst);
        // putValueIMP is called before the import, so it runs even when the import later fails.
        putValueIMP(scenario, newScenario, toFirst);

        try {
            instanceImporter.importScenario(newScenario, scenario);
            return true;

        } catch (XBRLDataException e) {
            // After an XBRLDataException, the new scenario is detached only when the option
            // enables removing error components; otherwise it stays attached. Either way false is
            // returned.
            if (m_option.isRemoveErrorComponentEnabled()) {
                context.setScenario(null);
            }
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canUpdate(ModifiedInfo modifiedInfo) {
        String rawLabel = modifiedInfo.getRawLabel();
        // A Value change is always accepted here, and other labels go to the superclass.
        if ("Value".equals(rawLabel)) {
            return true;
        } else {
            return super.canUpdate(modifiedInfo);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean init_sub(ModifiedInfo modifiedInfo, boolean toFirst) {

        String rawLabel = modifiedInfo.getRawLabel();
        Scenario firstScenario = getFirstScenario();
        Scenario secondScenario = getSecondScenario();

        // A Value update needs both scenarios; if either is null, the superclass decides.
        if ("Value".equals(rawLabel) && firstScenario != null && secondScenario != null) {
            return true;
        } else {
            return super.init_sub(modifiedInfo, toFirst);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean toFirst) {

        String rawLabel = modifiedInfo.getRawLabel();
        Scenario firstScenario = getFirstScenario();
        Scenario secondScenario = getSecondScenario();

        if ("Value".equals(rawLabel) && firstScenario != null && secondScenario != null) {
            DocumentFragment firstElements = firstScenario.getScenarioElements();
            DocumentFragment secondElements = secondScenario.getScenarioElements();
            // The fragments are compared with the two-argument equals, not s_equals; when they
            // match, nothing is written.
            if (!equals(firstElements, secondElements)) {
                InstanceImporter instanceImporter = getInstanceImporter(toFirst);
                // The target scenario's elements are replaced with copyNS of the other side's
                // fragment, using the importer for the chosen direction.
                if (toFirst) {
                    firstScenario.setScenarioElements(instanceImporter.copyNS(secondElements));
                } else {
                    secondScenario.setScenarioElements(instanceImporter.copyNS(firstElements));
                }
            }
            // Returns true whether or not the content had to be replaced.
            return true;
        } else {
            return super.update_sub(modifiedInfo, toFirst);
        }
    }

    /**
     * Contextに型変換する
     *
     * @param obj オブジェクト
     * @return Contextへ型変換したオブジェクト
     */
    private Context toContext(Object obj) {
        // Anything that is not a Context, including null, gives null, and the callers then find no
        // target.
        return (obj instanceof Context) ? (Context) obj : null;
    }
}
