/*
 * Groups one option object for each analyzer kind: instance, linkbase and schema. Each field
 * starts with a new default object. The setters store the given object without copying it, so a
 * caller that keeps a reference sees later changes. The XBRLAnalyzer constructor passes one
 * instance of this class to all three analyzers.
 */
package com.belnonex.xml.xbrl.analyzer;

import com.belnonex.xml.xbrl.analyzer.instance.InstanceAnalyzerOption;
import com.belnonex.xml.xbrl.analyzer.linkbase.LinkbaseAnalyzerOption;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalyzerOption;

public class XBRLAnalyzerOption {

    /**
     * Defaults are created with the object, so a getter returns null only after a setter was given
     * null.
     */
    private InstanceAnalyzerOption instanceOption = new InstanceAnalyzerOption();
    private LinkbaseAnalyzerOption linkbaseOption = new LinkbaseAnalyzerOption();
    private SchemaAnalyzerOption schemaOption = new SchemaAnalyzerOption();

    public InstanceAnalyzerOption getInstanceOption() {
	return instanceOption;
    }
    public void setInstanceOption(InstanceAnalyzerOption instanceOption) {
	this.instanceOption = instanceOption;
    }
    public LinkbaseAnalyzerOption getLinkbaseOption() {
	return linkbaseOption;
    }
    public void setLinkbaseOption(LinkbaseAnalyzerOption linkbaseOption) {
	this.linkbaseOption = linkbaseOption;
    }
    public SchemaAnalyzerOption getSchemaOption() {
	return schemaOption;
    }
    public void setSchemaOption(SchemaAnalyzerOption schemaOption) {
	this.schemaOption = schemaOption;
    }
}
