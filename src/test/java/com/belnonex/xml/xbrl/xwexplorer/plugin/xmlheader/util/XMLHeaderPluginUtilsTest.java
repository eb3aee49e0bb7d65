/*
 * Checks that XMLHeaderPluginUtils.getComments returns, in order, the comments found before the
 * root element of a schema loaded from the test resources, which it resolves through a
 * DefaultEntityResolver.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.util;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;

import java.util.Arrays;

import org.junit.Test;

/**
 * The header comments that the XML header plug-in's view shows for a file.
 */
public class XMLHeaderPluginUtilsTest {

    @Test
    public void headerCommentsBeforeTheRootElementAreListed() {
        String sysId = XMLHeaderPluginUtilsTest.class.getResource("header.xsd").toString();
        String[] comments = XMLHeaderPluginUtils.getComments("http://example.com/header", sysId, new DefaultEntityResolver());
        // The list's toString joins the comments with a comma and a space, and each comment keeps
        // the spaces it had inside its comment markers.
        assertEquals("[ Sample taxonomy for the XML header view ,  Version 2024-03-31 ]", Arrays.asList(comments).toString());
    }
}
