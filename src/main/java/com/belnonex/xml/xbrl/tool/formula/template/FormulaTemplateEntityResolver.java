package com.belnonex.xml.xbrl.tool.formula.template;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.File;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Wraps another resolver and serves built-in classpath templates instead of the named schema,
 * formula and mapping files. Every other id is handed to the wrapped resolver, or gives null when
 * there is none.
 */
public class FormulaTemplateEntityResolver implements XBRLEntityResolver {

    private XBRLEntityResolver parentResolver;

    private String schemaFile;
    private String mappingSchemaFile;
    private String formulaFile;
    private String mappingFile;
    private boolean resolveMappingSchemaFile;

    /**
     * Initializes a newly created {@code FormulaTemplateEntityResolver}
     * object with the specified XBRL entity resolver and using the specified
     * schema and formula file names.
     * The resolver acts as follows. When the resolveInputEntity method is
     * called, if the given systemId equals the specified schema or formula
     * file name, the resolver returns an input source with templated schema
     * or formula linkbase; otherwise, the resolver just returns the input
     * source returned by the wrapped {@code XBRLEntityResolver} object.
     */
    public FormulaTemplateEntityResolver(XBRLEntityResolver resolver,
                                         String schemaFile, String formulaFile) {
        // A null mapping file selects the plain formula templates and leaves mapping schema
        // resolution off until the setter turns it on.
        this(resolver, schemaFile, formulaFile, null);
    }

    /**
     * Initializes a newly created {@code FormulaTemplateEntityResolver}
     * object with the specified XBRL entity resolver and using the specified
     * schema, formula and mapping file names.
     * The resolver acts as follows. When the resolveInputEntity method is
     * called, if the given systemId equals the specified schema, formula
     * or mapping file name, the resolver returns an input source with the
     * templated document; otherwise, the resolver just returns the input
     * source returned by the wrapped {@code XBRLEntityResolver} object.
     */
    public FormulaTemplateEntityResolver(XBRLEntityResolver resolver,
                                         String schemaFile, String formulaFile,
                                         String mappingFile) {
        parentResolver = resolver;

        this.schemaFile = schemaFile;
        this.formulaFile = formulaFile;
        this.mappingFile = mappingFile;

        StringBuffer sb = new StringBuffer();
        // The mapping schema is looked for beside the schema file. For example, schema
        // "/work/tax.xsd" gives "/work" plus the separator plus the mapping schema file name.
        sb.append(new File(URIUtils.getUnescapedSystemId(schemaFile)).getParent());
        sb.append(File.separator);
        sb.append("fjxbrl-mapping-2008-11-05.xsd");

        mappingSchemaFile = sb.toString();

        // On by default only when a mapping file is given. The setter can override this either
        // way.
        resolveMappingSchemaFile = mappingFile != null;
    }

    /**
     * Returns whether the mapping schema file <i>fjxbrl-mapping-2008-11-05.xsd</i>
     * is resolcved or not.
     */
    public boolean isResolveMappingSchemaFile() {
        return resolveMappingSchemaFile;
    }

    /**
     * Controls whether the mapping schema file <i>fjxbrl-mapping-2008-11-05.xsd</i>
     * is resolcved or not.
     */
    public void setResolveMappingSchemaFile(boolean value) {
        resolveMappingSchemaFile = value;
    }

    public Source resolveInputEntity(String publicId, String systemId) {

        // Remote ids skip every template check and reach the wrapped resolver exactly as received,
        // without unescaping.
        if (systemId.startsWith("http://") || systemId.startsWith("https://")) {

            if (parentResolver != null) {
                return parentResolver.resolveInputEntity(publicId, systemId);
            }

            return null;
        }

        // All comparisons below use the unescaped id, so the configured file names must be given
        // in unescaped form to match.
        String tmpSystemId = URIUtils.getUnescapedSystemId(systemId);

        // The same schema and formula names map to different resources depending on whether a
        // mapping file was configured.
        if (mappingFile == null) {

            if (tmpSystemId.equals(schemaFile)) {
                return new StreamSource
                    (FormulaTemplateEntityResolver.class.getResourceAsStream("default-formula.xsd"),
                     tmpSystemId);
            }
            else if (tmpSystemId.equals(formulaFile)) {
                return new StreamSource
                    (FormulaTemplateEntityResolver.class.getResourceAsStream("default-formula.xml"),
                     tmpSystemId);
            }
        }
        else {
            if (tmpSystemId.equals(schemaFile)) {
                return new StreamSource
                    (FormulaTemplateEntityResolver.class.getResourceAsStream("default-mapping.xsd"),
                     tmpSystemId);
            }
            else if (tmpSystemId.equals(formulaFile)) {
                return new StreamSource
                    (FormulaTemplateEntityResolver.class.getResourceAsStream("default-formula_formapping.xml"),
                     tmpSystemId);
            }
            else if (tmpSystemId.equals(mappingFile)) {
                return new StreamSource
                    (FormulaTemplateEntityResolver.class.getResourceAsStream("default-mapping.xml"),
                     tmpSystemId);
            }
        }

        // Checked after the template names, so a configured file whose path equals the mapping
        // schema path gets its template instead.
        if (resolveMappingSchemaFile && tmpSystemId.equals(mappingSchemaFile)) {
            return new StreamSource
                (FormulaTemplateEntityResolver.class.getResourceAsStream("fjxbrl-mapping-2008-11-05.xsd"),
                 tmpSystemId);
        }

        if (parentResolver != null) {
            // Local ids are passed on in unescaped form, unlike the remote ids above.
            return parentResolver.resolveInputEntity(publicId, tmpSystemId);
        }

        return null;
    }

    /**
     * Output entities are never templated. They are always delegated, or null without a wrapped
     * resolver.
     */
    public Result resolveOutputEntity(String publicId, String systemId) {

        if (parentResolver != null) {
            return parentResolver.resolveOutputEntity(publicId, systemId);
        }

        return null;
    }
}
