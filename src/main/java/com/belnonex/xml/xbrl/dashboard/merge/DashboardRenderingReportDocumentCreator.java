package com.belnonex.xml.xbrl.dashboard.merge;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The <code>DashboardRenderingReportDocumentCreator</code> class is
 * the specialized version of <code>RenderingReportDocumentCreator</code>
 * for dashboard software. This class allows pages to be modified by
 * the assigned page modification function and fixes some inconsistencies
 * of presentation link handling by actual software. 
 *
 */
public class DashboardRenderingReportDocumentCreator extends GeneralRenderingReportDocumentCreator
{
    /**
     * May be null, in which case presentation-link pages are returned exactly as the superclass
     * built them.
     */
    private ReportDocumentPageModifyFunction pageModifyFunction;

    /**
     * Constructs a <code>DashboardRenderingReportDocumentCreator</code>
     * object with the specified dimensional instance, the instance index
     * and the page modification function.
     * @param instance The dimensional instance.
     * @param instanceIndex The instance index. 
     * @param aFunc The page modification function, or null.
     * @throws XBRLDimensionException If an error occurs.
     */
    public DashboardRenderingReportDocumentCreator(DimensionalInstance instance, int instanceIndex, ReportDocumentPageModifyFunction aFunc) throws XBRLDimensionException
    {
        super(instance, instanceIndex, true, false);
        pageModifyFunction = aFunc;
    }

    @Override
    public RenderingReportDocument createRenderingReportDocument()
    {
        // Pages are only collected during the scan and removed afterwards, so removals never shift
        // the indexes that getPage(i) walks.
        RenderingReportDocument aDoc = super.createRenderingReportDocument();

        // Check document to fix known problems.
        Set<String> aRemoveTargetRoleMap = new HashSet<String>();
        List<RenderingReportPage> aPrimaryItemTargetPageList = new ArrayList<RenderingReportPage>();
        List<RenderingReportPage> anEmptyRolePageList = new ArrayList<RenderingReportPage>();

        int aPageCount = aDoc.getPageCount();
        // The title regex drops "(Presentation)" and everything after it. For example, "Income
        // (Presentation) x" becomes "Income " with the trailing space kept.
        for (int i = 0; i < aPageCount; i++)
        {
            RenderingReportPage aPage = aDoc.getPage(i);

            // Fix title to trim "(Presentation)".
            aPage.setTitle(aPage.getTitle().replaceAll("\\(Presentation\\).*$", ""));

            // Check known problems.
            if (aPage.getPrimaryItem() == null && aPage.getXLinkRole() != null)
            {
                // Roles of pages without a primary item. Any primary-item page whose primary item
                // carries one of these roles is dropped below.
                aRemoveTargetRoleMap.add(aPage.getXLinkRole());
            }
            else if (aPage.getPrimaryItem() != null)
            {
                aPrimaryItemTargetPageList.add(aPage);
            }

            if (!aPage.hasValueInInstance())
            {
                anEmptyRolePageList.add(aPage);
            }
        }

        // If a page with primary item has same role
        // that ignored in other page when the primary item page
        // should be removed.
        int aSize = aPrimaryItemTargetPageList.size();
        for (int i = 0; i < aSize; i++)
        {
            RenderingReportPage aPage = aPrimaryItemTargetPageList.get(i);
            // Compares the role of the primary item itself, not the role of the page.
            if (aRemoveTargetRoleMap.contains(aPage.getPrimaryItem().getXLinkRole()))
            {
                aDoc.removePage(aPage);
            }
        }

        // Remove all pages that have no value in the instance.
        aSize = anEmptyRolePageList.size();
        for (int i = 0; i < aSize; i++)
        {
            RenderingReportPage aPage = anEmptyRolePageList.get(i);
            aDoc.removePage(aPage);
        }

        return aDoc;
    }

    @Override
    public RenderingReportPage createPageForPresentationLink(String aRoleText,
            boolean aHasEmptyRowFlag, String aCategoryType,
            DimensionComponentCategory aCategory)
    {
        RenderingReportPage aPage = super.createPageForPresentationLink(aRoleText, aHasEmptyRowFlag,
                aCategoryType, aCategory);
        // The function runs only on pages the superclass actually created, and whatever it returns
        // replaces the page.
        if (aPage != null && pageModifyFunction != null)
        {
            aPage = pageModifyFunction.adjustPage(getInstance(), aPage);
        }
        return aPage;
    }



}
