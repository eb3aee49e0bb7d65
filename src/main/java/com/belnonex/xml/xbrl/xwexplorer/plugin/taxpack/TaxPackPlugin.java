/*
 * Hooks the taxonomy package features into a host editor. initialize stores the editor and
 * registers seven function providers with the editor's function manager: a resolver, plus
 * operators for viewing, validating and opening taxonomyPackage.xml and catalog.xml, and for
 * creating package files and metadata. Each provider is built with the same editor instance.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function.CreateTaxPackFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function.CreateTaxPackMetaDataFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function.OpenCatalogXMLFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function.OpenTaxPackXMLFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function.TaxPackResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function.ValidateTaxPackFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function.ViewTaxPackFileOperator;

/**
 * Taxonomy package plug-in.<br>
 * <br>
 */
public final class TaxPackPlugin implements Plugin {

    /** The host editor */
    private Editor m_editor;

    /**
     * {@inheritDoc}
     */
    public void initialize(EditorComponent editor) {
        // The cast requires the host to be an Editor; any other EditorComponent throws
        // ClassCastException here, before any provider is registered.
        m_editor = (Editor) editor;

        m_editor.getFunctionManager().addFunctionProvider(
                new TaxPackResolver(m_editor));
        
        m_editor.getFunctionManager().addFunctionProvider(
                new ViewTaxPackFileOperator(m_editor));
        m_editor.getFunctionManager().addFunctionProvider(
                new ValidateTaxPackFileOperator(m_editor));

        m_editor.getFunctionManager().addFunctionProvider(
                new OpenTaxPackXMLFileOperator(m_editor));
        m_editor.getFunctionManager().addFunctionProvider(
                new OpenCatalogXMLFileOperator(m_editor));

        m_editor.getFunctionManager().addFunctionProvider(
                new CreateTaxPackFileOperator(m_editor));
        m_editor.getFunctionManager().addFunctionProvider(
                new CreateTaxPackMetaDataFileOperator(m_editor));
    }

    /**
     * {@inheritDoc}
     */
    public void dispose() {
        // Only the stored reference is cleared; nothing here removes the providers added in
        // initialize.
        m_editor = null;
    }
}
