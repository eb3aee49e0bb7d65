/*
 * Holds the schema file name, prefix, namespace and role settings, and derives the names of the
 * companion linkbases from the schema name by replacing its .xsd suffix.
 */
package bt;

/**
 * TableLinkbaseのパースおよびリアライズ時においてreadされるプロパティー
 */
public class TableProperty {

	public String getSchemaSystemId() {
		return this.filename;
	}
	
	public String getTableLinkbaseSystemId() {
		return getFilenameStem() + "-table.xml";
	}
	
	public String getFormulaLinkbaseSystemId() {
		return getFilenameStem() + "-formula.xml";
	}
	
	public String getLabelLinkbaseSystemId() {
		return getFilenameStem() + "-label.xml";
	}
	
	public String getDefinitionLinkbaseSystemId() {
		return getFilenameStem() + "-def.xml";
	}
	
	/**
	 * Cuts at the first .xsd, so sample.xsd gives sample and then sample-table.xml; a name without
	 * .xsd makes substring(0, -1) throw.
	 */
	private String getFilenameStem() {
		int pos = this.filename.indexOf(".xsd");
		return this.filename.substring(0, pos);
	}
	
	public String prefix = "";
	public String namespace = "";
	public String filename = "";
	
	public String begRoleUri = "";
	public String begRoleId = "";
	public String begRoleDef = "";
}
