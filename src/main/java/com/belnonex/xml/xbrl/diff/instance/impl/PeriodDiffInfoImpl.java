/*
 * Compares the period of one context across two XBRL instances and can copy or remove it in either
 * direction. The constructor computes four flags at once: the instant date, the duration start,
 * the duration end and the period type. Each flag is cached in a Boolean field where null means
 * not yet computed, and isModified ORs them. updateAddedRemoved handles the cases selected by
 * getType(). canUpdate, init_sub and update_sub handle a PeriodType label by replacing the whole
 * period. Both write paths find the target context through the parent diff info's objects and copy
 * through importPeriod.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * Period差分情報の実装クラス
 */
public final class PeriodDiffInfoImpl extends XBRLDiffInfoImpl implements PeriodDiffInfo {

    /**
     * 差分の有無
     */
    private Boolean modified;

    /**
     * Instantのdate要素の差分の有無
     */
    private Boolean dateModified;

    /**
     * Durationのstartdate要素の差分の有無
     */
    private Boolean startDateModified;

    /**
     * Durationのenddate要素の差分の有無
     */
    private Boolean endDateModified;

    /**
     * PeriodTypeの差分の有無
     */
    private Boolean periodTypeModified;

    /**
     * <p>コンストラクタ。</p>
     * @param instanceInfo Instance差分情報
     * @param parentInfo 親差分情報
     * @param firstObject 第1文書のオブジェクト
     * @param secondObject 第2文書のオブジェクト
     * @param innerInfo 内部情報
     * @param option 差分オプション
     */
    public PeriodDiffInfoImpl(InstanceDiffInfo instanceInfo, DiffInfo parentInfo, Period firstObject, Period secondObject, InnerInformation innerInfo, DiffOption option) {
        // The superclass must be set up first, because every flag reads the two periods back
        // through getFirstObject and getSecondObject.
        super(instanceInfo, parentInfo, firstObject, secondObject, innerInfo, option);
        // Computing all four flags here fixes them from the periods as they are at construction;
        // later edits to either period do not refresh the cached values.
        isDateModified();
        isStartDateModified();
        isEndDateModified();
        isPeriodTypeModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Period getFirstPeriod() {
        return (Period) getFirstObject();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Period getSecondPeriod() {
        return (Period) getSecondObject();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isModified() {

        // The constructor has already cached every flag, so this only combines them, stopping at
        // the first true one. Example: two durations with the same start and a different end give
        // date false, start false, end true, so modified becomes true and the period type flag is
        // not read.
        if (this.modified == null) {
            this.modified = isDateModified() || isStartDateModified() || isEndDateModified() || isPeriodTypeModified();
        }
        return this.modified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDateModified() {
        // Only two instants that pass the inherited isTargetClass check are compared. Any other
        // pair records false, including an instant against a duration or a null side, and a change
        // of type is left to isPeriodTypeModified.
        if (this.dateModified == null) {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();
            if (firstPeriod instanceof Instant && secondPeriod instanceof Instant && isTargetClass()) {
                // The flag is the negation of DiffUtils.equals on the two dates, so equal dates
                // store false.
                this.dateModified = !DiffUtils.equals(((Instant) firstPeriod).getDate(), ((Instant) secondPeriod).getDate());
            } else {
                this.dateModified = Boolean.FALSE;
            }
        }
        return this.dateModified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isStartDateModified() {
        // Same rule as isDateModified but for two durations, storing the negation of
        // DiffUtils.equals on their start dates.
        if (this.startDateModified == null) {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();

            if (firstPeriod instanceof Duration && secondPeriod instanceof Duration && isTargetClass()) {
                this.startDateModified = !DiffUtils.equals(((Duration) firstPeriod).getStartDate(), ((Duration) secondPeriod).getStartDate());
            } else {
                this.startDateModified = Boolean.FALSE;
            }
        }
        return this.startDateModified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEndDateModified() {
        // Mirrors isStartDateModified for end dates; a duration whose start and end both changed
        // sets both flags.
        if (this.endDateModified == null) {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();

            if (firstPeriod instanceof Duration && secondPeriod instanceof Duration && isTargetClass()) {
                this.endDateModified = !DiffUtils.equals(((Duration) firstPeriod).getEndDate(), ((Duration) secondPeriod).getEndDate());
            } else {
                this.endDateModified = Boolean.FALSE;
            }
        }
        return this.endDateModified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPeriodTypeModified() {
        if (this.periodTypeModified == null) {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();

            // Uses the two-argument isTargetClass on the pair itself, not the instanceof tests of
            // the date flags, so it can report a difference between an instant and a duration.
            if (isTargetClass(firstPeriod, secondPeriod)) {
                // The types are compared with !=, so any two differing period types set the flag
                // to true.
                this.periodTypeModified = firstPeriod.getPeriodType() != secondPeriod.getPeriodType();
            } else {
                this.periodTypeModified = Boolean.FALSE;
            }
        }
        return this.periodTypeModified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canUpdateAddedRemoved() {
        // Always reports support, leaving updateAddedRemoved to decide case by case whether
        // anything can be written.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean updateAddedRemoved(boolean toFirst) throws XBRLProcessorException {

        Period firstPeriod = getFirstPeriod();
        Period secondPeriod = getSecondPeriod();

        // The instance diff info or the parent may be absent; a missing one turns into null here,
        // and the direction checks below then fall through to false.
        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        Instance firstInstance = (instanceInfo != null) ? instanceInfo.getFirstInstance() : null;
        Instance secondInstance = (instanceInfo != null) ? instanceInfo.getSecondInstance() : null;

        DiffInfo parent = getParentDiffInfo();
        Object firstParent = (parent != null) ? parent.getFirstObject() : null;
        Object secondParent = (parent != null) ? parent.getSecondObject() : null;

        // The second context is looked up only when the first parent is a Context, so if it is
        // not, neither direction can act and the method returns false.
        Context firstContext = toContext(firstParent);
        Context secondContext = (firstContext != null) ? toContext(secondParent) : null;

        // When getType() is 1 and the second period exists, the first direction imports the second
        // period into the first context. The second direction clears the second context's period.
        if (getType() == 1 && secondPeriod != null) {
            if (toFirst && firstInstance != null && firstContext != null) {
                return importPeriod(firstContext, secondPeriod, toFirst);
            } else if (!toFirst && secondInstance != null && secondContext != null) {
                secondContext.setPeriod(null);
                return true;
            }

        } else if (getType() == 2 && firstPeriod != null) {
            // When getType() is 2 and the first period exists, the roles swap. The first direction
            // clears the first context's period, and the second direction imports the first period
            // into the second context.
            if (toFirst && firstInstance != null && firstContext != null) {
                firstContext.setPeriod(null);
                return true;
            } else if (!toFirst && secondInstance != null && secondContext != null) {
                return importPeriod(secondContext, firstPeriod, toFirst);
            }
        }
        // Reached when getType() is neither 1 nor 2, when the period it needs is null, or when the
        // target instance or context is missing.
        return false;
    }

    /**
     * Period要素をコンテキストに複写する
     *
     * @param context 複写先のコンテキスト
     * @param src コピー元のPeriod要素
     * @param toFirst データ移送方向
     * @return 複写に成功した場合はtrue
     * @throws XBRLProcessorException 複写に失敗した場合
     */
    private boolean importPeriod(Context context, Period src, boolean toFirst) throws XBRLProcessorException {

        // The importer is chosen by direction, and addPeriod places a period built from src into
        // the context. A null result means nothing was added, so false is returned and putValueIMP
        // is not called.
        Period dest = getInstanceImporter(toFirst).addPeriod(context, src);

        if (dest != null) {
            // putValueIMP receives the source and the new period only after addPeriod succeeds.
            putValueIMP(src, dest, toFirst);
            return true;

        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canUpdate(ModifiedInfo modifiedInfo) {
        String rawLabel = modifiedInfo.getRawLabel();
        // A PeriodType change is always accepted here, and every other label is left to the
        // superclass.
        if ("PeriodType".equals(rawLabel)) {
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
        Period firstPeriod = getFirstPeriod();
        Period secondPeriod = getSecondPeriod();

        // A PeriodType update needs both periods present. With either one missing, the call falls
        // back to the superclass rather than returning false.
        if ("PeriodType".equals(rawLabel) && firstPeriod != null && secondPeriod != null) {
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
        Period firstPeriod = getFirstPeriod();
        Period secondPeriod = getSecondPeriod();

        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        Instance firstInstance = (instanceInfo != null) ? instanceInfo.getFirstInstance() : null;
        Instance secondInstance = (instanceInfo != null) ? instanceInfo.getSecondInstance() : null;

        DiffInfo parent = getParentDiffInfo();
        Object firstParent = (parent != null) ? parent.getFirstObject() : null;
        Object secondParent = (parent != null) ? parent.getSecondObject() : null;

        Context firstContext = toContext(firstParent);
        Context secondContext = (firstContext != null) ? toContext(secondParent) : null;

        // The period type is never changed in place. Instead the target context's period is
        // cleared and the other side's whole period is imported in its place.
        if ("PeriodType".equals(rawLabel) && firstPeriod != null && secondPeriod != null) {

            if (toFirst && firstInstance != null && firstContext != null) {
                try {
                    // Clearing comes before importing, so if importPeriod returns false or throws,
                    // the first context is left with no period.
                    firstContext.setPeriod(null);
                    return importPeriod(firstContext, secondPeriod, toFirst);
                } catch (XBRLProcessorException e) {
                    // update_sub does not declare XBRLProcessorException, so the error is passed
                    // to DiffUtils.reportError and the update counts as failed.
                    DiffUtils.reportError(e);
                    return false;
                }

            } else if (!toFirst && secondInstance != null && secondContext != null) {
                try {
                    // Same order as the first direction: the second context's period is cleared
                    // first, then the first period is imported.
                    secondContext.setPeriod(null);
                    return importPeriod(secondContext, firstPeriod, toFirst);
                } catch (XBRLProcessorException e) {
                    DiffUtils.reportError(e);
                    return false;
                }
            }
            // Reached when the target instance or the target context is missing for the chosen
            // direction.
            return false;
        } else {
            // Used for any other label, or when either period is null.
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
        // Any object that is not a Context, including null, gives null, which the callers treat as
        // having no target.
        return (obj instanceof Context) ? (Context) obj : null;
    }
}
