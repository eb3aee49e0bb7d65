package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLAspectCoverFilter;

/** *
 * OverrideAspectInfo is for aspect cover filter override
 *
 */
public class OverrideAspectInfo {

    /** baseAspectInfo */
    private final AspectInfo baseAspectInfo;

    /** filter */
    private final EVFLAspectCoverFilter.AspectCoverFilterInfo filterInfo;

    /** is covered if specified in filter */
    private final boolean coveredWhenSpecified;

    /**
     * OverrideAspectInfo.
     *
     * @param baseAspectInfo
     *            baseAspectInfo
     * @param filterInfo
     *            filter
     * @param coveredWhenSpecified
     *            is covered if specified in filter
     */
    public OverrideAspectInfo(AspectInfo baseAspectInfo, EVFLAspectCoverFilter.AspectCoverFilterInfo filterInfo, boolean coveredWhenSpecified) {
        this.baseAspectInfo = baseAspectInfo;
        this.filterInfo = filterInfo;
        this.coveredWhenSpecified = coveredWhenSpecified;
    }

    /**
     * {@link com.belnonex.xml.xbrl.variable.evaluate.AspectInfo#isCovered(int,
     * Object)} for override filter.
     *
     * @param aspectNameCode
     *            aspect name code
     * @param name
     *            aspect value
     * @return <code>true</code> if the aspect is covered
     */
    public boolean isCovered(int aspectNameCode, Object name) {
        // Without a filter the base info decides alone.
        if (this.filterInfo == null) {
            return this.baseAspectInfo.isCovered(aspectNameCode, name);
        }
        // The filter overrides the base only for aspects it specifies; all other aspects fall
        // through to the base.
        if (this.filterInfo.isSpecified(aspectNameCode, name)) {
            return this.coveredWhenSpecified;
        }
        return this.baseAspectInfo.isCovered(aspectNameCode, name);
    }
}
