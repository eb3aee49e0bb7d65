/*
 * Builds a page for the dimensional instance's first root primary item and saves a one-page
 * document to ConfigProperties. It then rebuilds the document through the same creator and checks
 * that the item name, link type and title survive the round trip. The taxonomy and instance come
 * from the context package's test resources and must load without errors.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import org.junit.Rule;
import org.junit.Test;

/**
 * A report page saved and loaded by RenderingReportDocumentMarshaler, as the integrated view's
 * document pane does, over the dimensional sample of the context wizard's test.
 */
public class RenderingReportDocumentMarshalerTest {
    /**
     * The leading slash makes getResource resolve from the classpath root rather than from this
     * class's package.
     */
    private static final String DIR = "/com/belnonex/xml/xbrl/tool/dimension/context/";

    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void primaryItemPageOfThePresentationLinkIsLoadedWithItsItemAndTitle() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource(DIR + "region.xsd").toString());
        Instance instance = loader.loadInstance(set, getClass().getResource(DIR + "region-instance.xml").toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        DimensionalInstance dimensional = new XBRLDimensionProcessor().createDimensionalInstance(instance);
        // The same creator is used again when loading, so the saved properties are read back
        // against this dimensional instance.
        GeneralRenderingReportDocumentCreator creator = new GeneralRenderingReportDocumentCreator(dimensional, 0);

        PrimaryItem sales = dimensional.getDimensionalTaxonomy().getRootPrimaryItems().get(0);
        // Link type 1 is passed as a short, and the loaded page must report the same value.
        RenderingReportPage page = creator.createPageForPrimaryItem(sales, (short) 1);
        page.setTitle("Sales by region");
        RenderingReportDocument document = new RenderingReportDocument();
        document.addPage(page);
        ConfigProperties saved = RenderingReportDocumentMarshaler.createConfigProperties(document);

        // Only the saved properties and the creator go in; page 0 is the single page added before
        // saving.
        RenderingReportPage loaded = RenderingReportDocumentMarshaler.createRenderingReportDocument(creator, saved).getPage(0);
        assertEquals("Sales", loaded.getPrimaryItem().getElementDecl().getName());
        assertEquals(1, loaded.getLinkType());
        assertEquals("Sales by region", loaded.getTitle());
    }
}
