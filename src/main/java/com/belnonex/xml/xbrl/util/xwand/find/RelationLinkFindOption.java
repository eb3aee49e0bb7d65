/*
 * Holds the direction of a relation link search, forward (1) unless changed; the class is
 * serializable.
 */
package com.belnonex.xml.xbrl.util.xwand.find;

import java.io.Serializable;

/**
 * 関係リンク検索の条件。方向は 1 が順方向、2 が逆方向。
 */
public class RelationLinkFindOption implements Serializable {
	/** 検索方向 (1: 順方向, 2: 逆方向) */
	private short direction = 1;

	public short getDirection() {
		return direction;
	}

	public void setDirection(short direction) {
		this.direction = direction;
	}
}
