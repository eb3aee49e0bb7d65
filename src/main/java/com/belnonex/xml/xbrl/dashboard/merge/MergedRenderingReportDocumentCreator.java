package com.belnonex.xml.xbrl.dashboard.merge;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;

/**
 * The <code>MergedRenderingReportDocumentCreator</code> interface defines
 * behavior requirements of a class that provides rendering report document
 * instance with array based API.
 *
 */
public interface MergedRenderingReportDocumentCreator
{

    /**
     * Returns the rendering report document.
     * @return The rendering report document.
     */
    public RenderingReportDocument getDocument();

    /**
     * Returns the instance count.
     * @return The instance count.
     */
    public int getInstanceCount();

    /**
     * Returns the rendering report document for the specified instance index.
     * @param index The instance index.
     * @return The rendering report document for the specified instance index.
     */
    public RenderingReportDocument getDocumentForInstance(int index);

    /**
     * Returns the dimensional instance for the specified instance index.
     * @param index The instance index.
     * @return The dimensional instance for the specified instance index.
     */
    public DimensionalInstance getDimensionalInstance(int index);

    /**
     * Merges report document.
     */
    public void mergeReportDocument();

}
