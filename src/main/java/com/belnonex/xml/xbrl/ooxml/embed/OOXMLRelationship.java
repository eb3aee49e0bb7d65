/*
 * Value object for one relationship entry: its ID, type, target and whether the target lies
 * outside the package.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

/**
 * リレーションシップ部品の Relationship 要素一つ。
 */
public class OOXMLRelationship {
	
	private String id;
	
	private String type;
	
	private String target;
	
	/**
	 * When true, OOXMLRelationshipFile writes TargetMode="External" for this entry, and parse sets
	 * it only for that exact value.
	 */
	private boolean external;
	
	public OOXMLRelationship(String id, String type, String target, boolean external) {
		this.id = id;
		this.type = type;
		this.target = target;
		this.external = external;
	}
	
	public String getId() {
		return id;
	}
	
	public String getType() {
		return type;
	}
	
	public String getTarget() {
		return target;
	}
	
	public boolean isExternal() {
		return external;
	}

}
