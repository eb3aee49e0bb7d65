/*
 * Writes an instance with two contexts to a temporary file, loads it with the ex.xsd taxonomy
 * through XBRLTestLoader, and passes its contexts to ContextContentFilterCreator and
 * ContextIdFilterCreator. Each filter built by content is tried against the context at the same
 * index through an XBRL21FilterManager processor. The id creator receives an existing OrFilter as
 * the list already present. Both rules must be in place before instance() runs.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.OrFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21FilterManager;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The context filters the mapping editor builds for the contexts of an instance (ContextFilterPane):
 * by content, each filter accepts the context it was built from, a period not aligned to months
 * included; by context id, alongside filters of another kind already in the list.
 */
public class ContextFilterCreatorsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Instance instance() throws Exception {
        String xsd = getClass().getResource("/com/belnonex/xml/xbrl/sheetmapping/ex.xsd").toString();
        // One template serves both contexts, filled with id, start date and end date; both share
        // entity E1, so only the period tells them apart.
        String context = "<xbrli:context id=\"%s\"><xbrli:entity><xbrli:identifier scheme=\"http://example.com\">E1</xbrli:identifier></xbrli:entity>"
                + "<xbrli:period><xbrli:startDate>%s</xbrli:startDate><xbrli:endDate>%s</xbrli:endDate></xbrli:period></xbrli:context>";
        String text = "<xbrli:xbrl xmlns:xbrli=\"http://www.xbrl.org/2003/instance\" xmlns:link=\"http://www.xbrl.org/2003/linkbase\""
                + " xmlns:xlink=\"http://www.w3.org/1999/xlink\"><link:schemaRef xlink:type=\"simple\" xlink:href=\"" + xsd + "\"/>"
                + String.format(context, "FY2024", "2024-01-01", "2024-12-31")
                + String.format(context, "Part", "2024-01-20", "2024-03-10") + "</xbrli:xbrl>";
        File file = folder.newFile("instance.xml");
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(xsd), file.toURI().toString());
        // Fails at once with the loader's messages if the instance did not load cleanly, so later
        // failures point at the creators.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return instance;
    }

    @Test
    public void contentFilterAcceptsTheContextItWasBuiltFrom() throws Exception {
        Instance instance = instance();
        ContextList contexts = instance.getContexts();
        Filter[] filters = new ContextContentFilterCreator().createFilters(instance, contexts, null);
        // One filter per context: two contexts give two filters.
        assertEquals(2, filters.length);
        XBRL21FilterManager manager = new XBRL21FilterManager();
        // Filters and contexts are paired by index, so the check relies on createFilters keeping
        // the order of the ContextList.
        for (int i = 0; i < filters.length; i++) {
            assertTrue(filters[i].getName() + " / " + contexts.get(i).getId(),
                    manager.getFilterProcessor(filters[i]).accept(contexts.get(i), "normal"));
        }
    }

    @Test
    public void contextIdFiltersAreAddedBesideAnOrFilter() throws Exception {
        Instance instance = instance();
        Filter[] filters = new ContextIdFilterCreator().createFilters(instance, instance.getContexts(),
                new Filter[] {new OrFilter("orFilter_a_b", "Context ID : a, b")});
        // The OrFilter already in the list plus one id filter per context: 1 + 2 = 3.
        assertEquals(3, filters.length);
    }
}
