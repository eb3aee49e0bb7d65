/*
 * Models the relationships part of one source part. Relationships are kept in insertion order;
 * getPartName derives the .rels location from the target name, getSource serialises the entries
 * into a new Relationships document, and parse builds an instance back from an existing document.
 * The target name is stored without its leading slash whether it comes from the constructor or
 * from parse.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * リレーションシップ部品(.rels)。対象の部品名 "xl/workbook.xml" に対して部品名は
 * "xl/_rels/workbook.xml.rels"、パッケージ自体(対象名 "")に対しては "_rels/.rels" になる。
 */
public class OOXMLRelationshipFile implements OOXMLFile {
	
	public static final String NS_RELATIONSHIPS = "http://schemas.openxmlformats.org/package/2006/relationships";
	
	private String targetPartName;
	
	private List relationships = new ArrayList();
	
	public OOXMLRelationshipFile(String targetPartName) {
		// Only one leading slash is removed, so "/xl/workbook.xml" is stored as "xl/workbook.xml".
		this.targetPartName = targetPartName.replaceFirst("^/", "");
	}
	
	public String getTargetPartName() {
		return targetPartName;
	}
	
	public String getPartName() {
		// Splits at the last slash: "xl/workbook.xml" gives n = 2, so "xl/" + "_rels/" +
		// "workbook.xml" + ".rels"; the empty target gives n = -1 and "_rels/.rels".
		int n = targetPartName.lastIndexOf('/');
		return targetPartName.substring(0, n + 1) + "_rels/" + targetPartName.substring(n + 1) + ".rels";
	}
	
	public void addRelationship(OOXMLRelationship relationship) {
		relationships.add(relationship);
	}
	
	public int getRelationshipCount() {
		return relationships.size();
	}
	
	public OOXMLRelationship getRelationship(int index) {
		return (OOXMLRelationship)relationships.get(index);
	}
	
	public Source getSource() {
		Document doc = XMLUtils.createDocumentBuilder().newDocument();
		Element root = doc.createElementNS(NS_RELATIONSHIPS, "Relationships");
		doc.appendChild(root);
		root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", NS_RELATIONSHIPS);
		for (int i = 0; i < getRelationshipCount(); i++) {
			OOXMLRelationship r = getRelationship(i);
			Element elem = doc.createElementNS(NS_RELATIONSHIPS, "Relationship");
			root.appendChild(elem);
			elem.setAttributeNS(null, "Id", r.getId());
			elem.setAttributeNS(null, "Type", r.getType());
			elem.setAttributeNS(null, "Target", r.getTarget());
			// Internal targets get no TargetMode attribute at all.
			if (r.isExternal()) {
				elem.setAttributeNS(null, "TargetMode", "External");
			}
		}
		return new DOMSource(doc);
	}
	
	/**
	 * partName はリレーションシップ部品自体の名前("word/_rels/document.xml.rels")。
	 */
	public static OOXMLRelationshipFile parse(String partName, Document doc) {
		partName = partName.replaceFirst("^/", "");
		// Reverses getPartName: "word/_rels/document.xml.rels" loses ".rels", then the last
		// "_rels/" is cut out, giving "word/document.xml"; "_rels/.rels" gives the empty target.
		String target = partName.replaceFirst("\\.rels$", "");
		int n = target.lastIndexOf("_rels/");
		if (n != -1) {
			target = target.substring(0, n) + target.substring(n + "_rels/".length());
		}
		OOXMLRelationshipFile file = new OOXMLRelationshipFile(target);
		// All descendant Relationship elements in the relationships namespace are read in document
		// order; a missing attribute comes back as an empty string.
		NodeList rels = doc.getElementsByTagNameNS(NS_RELATIONSHIPS, "Relationship");
		for (int i = 0, l = rels.getLength(); i < l; i++) {
			Element elem = (Element)rels.item(i);
			file.addRelationship(new OOXMLRelationship(elem.getAttributeNS(null, "Id"),
					elem.getAttributeNS(null, "Type"), elem.getAttributeNS(null, "Target"),
					"External".equals(elem.getAttributeNS(null, "TargetMode"))));
		}
		return file;
	}

}
