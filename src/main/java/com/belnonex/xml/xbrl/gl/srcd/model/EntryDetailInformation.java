/*
 * Collects one entry detail's XBRL info records and rich-text comment records in two lists that
 * keep insertion order and accept duplicates and nulls.
 */
package com.belnonex.xml.xbrl.gl.srcd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 仕訳情報
 */
public class EntryDetailInformation {
	ArrayList<XBRLInfoInformation> xbrlinfos;
	ArrayList<RichTextCommentInformation> richtexts;

	public EntryDetailInformation() {
		xbrlinfos = new ArrayList<XBRLInfoInformation>();
		richtexts = new ArrayList<RichTextCommentInformation>();
	}

	public void addXBRLInfoInformation(XBRLInfoInformation xbrlinfo) {
		xbrlinfos.add(xbrlinfo);
	}
	/**
	 * Returns the backing list itself, so changes made through it alter this object.
	 */
	public List<XBRLInfoInformation> getXBRLInfoInformationList() {
		return xbrlinfos;
	}
	public void addRichTextCommentInformation(RichTextCommentInformation richtext) {
		richtexts.add(richtext);
	}
	public List<RichTextCommentInformation> getRichTextCommentInformationnList() {
		return richtexts;
	}


}
