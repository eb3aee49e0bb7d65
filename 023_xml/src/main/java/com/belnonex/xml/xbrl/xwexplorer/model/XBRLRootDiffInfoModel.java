/*
 * Abstract model wrapping an XBRLRootDiffInfo, the system ID of a report and a swapped flag. All
 * three are final and fixed at construction, with final getters. The model is identified by TYPE
 * and declares one event type, XBRL_ROOT_OBJECT_COMPARED.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public abstract class XBRLRootDiffInfoModel implements Model {

    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType XBRL_ROOT_OBJECT_COMPARED = new ModelEventType();

    private final XBRLRootDiffInfo xbrlRootDiffInfo;
    private final String reportSystemId;
    private final boolean swapped;


    /**
     * コンストラクタ
     * @param xbrlRootDiffInfo xbrlRootDiffInfo
     * @param reportSystemId reportSystemId
     */
    public XBRLRootDiffInfoModel(XBRLRootDiffInfo xbrlRootDiffInfo, String reportSystemId) {
        // Delegates with swapped set to false.
        this(xbrlRootDiffInfo, reportSystemId, false);
    }

    /**
     * コンストラクタ
     * @param xbrlRootDiffInfo xbrlRootDiffInfo
     * @param reportSystemId reportSystemId
     * @param swapped swapped
     */
    public XBRLRootDiffInfoModel(XBRLRootDiffInfo xbrlRootDiffInfo, String reportSystemId,
        boolean swapped) {
        // Values are stored as given, and null is not rejected.
        this.xbrlRootDiffInfo = xbrlRootDiffInfo;
        this.reportSystemId = reportSystemId;
        this.swapped = swapped;
    }

    public final String getReportSystemId() {
        return reportSystemId;
    }

    public final XBRLRootDiffInfo getXBRLRootDiffInfo() {
        return xbrlRootDiffInfo;
    }

    public final boolean isSwapped() {
        return swapped;
    }

    /**
     * isModelTypeSupported(ModelType)
     */
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
