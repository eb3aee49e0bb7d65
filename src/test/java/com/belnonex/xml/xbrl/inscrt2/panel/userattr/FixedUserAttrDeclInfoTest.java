package com.belnonex.xml.xbrl.inscrt2.panel.userattr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;

import org.junit.Rule;
import org.junit.Test;

/**
 * The user attribute pane (instance creator) builds one FixedUserAttrDeclInfo per attribute
 * declaration of an element's type.
 */
public class FixedUserAttrDeclInfoTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void refToXmlLangGetsNoNamespace() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        XMLSchema schema = loader.loadTaxonomy(getClass().getResource("ua.xsd").toString())
                .getXMLSchema("http://example.com/ua");
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        AttrDeclList decls = schema.getContentTypeByName("NoteType").getAttrDecls();

        assertEquals("http://example.com/ua", new FixedUserAttrDeclInfo(decls.get(0)).getNamespaceURI());
        // xml:lang is declared in no schema of the set: it is not offered, instead of failing the list.
        assertNull(new FixedUserAttrDeclInfo(decls.get(1)).getNamespaceURI());
    }
}
