package com.belnonex.xml.xbrl.manifest.processor;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.model.SectionInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCDefinitionInfo;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;

/**
 * ManifestProcessor behind the licence check: the sections of a manifest's table of contents, built
 * from the presentation tree of identifier items of its inline XBRL documents.
 */
public class ManifestProcessorTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    /** The notes' tree goes under the report's Sales section, its own root (Notes) left out. */
    @Test
    public void insertedTreeGoesUnderItsParentSection() throws Exception {
        ManifestProcessor processor = new ManifestProcessor();
        ManifestInfo manifest = processor.loadManifest(new StreamSource(getClass().getResource("manifest.xml").toString()));
        processor.analyzeManifest(manifest);
        TOCDefinitionInfo toc = manifest.getTOCDefinition();
        StringBuffer sections = new StringBuffer();
        for (int i = 0; i < toc.getSectionInfoCount(); i++) {
            SectionInfo section = toc.getSectionInfo(i);
            sections.append(section.getSectionItemDecl().getName()).append(':').append(section.getDepth()).append(' ');
        }
        assertEquals("Report:0 Sales:1 SalesNote:2 Costs:1 ", sections.toString());
    }
}
