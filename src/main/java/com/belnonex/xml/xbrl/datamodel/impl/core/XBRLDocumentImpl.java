package com.belnonex.xml.xbrl.datamodel.impl.core;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.common.LinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.ContextImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.FootnoteLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.InstanceInformationImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.NonNumericContextImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.NumericContextImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.CalculationLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.DefinitionLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.LabelLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.PresentationLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.ReferenceLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.TaxonomyInformationImpl;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;

import java.util.Enumeration;

/**
 * XBRLデータモデルのメインクラス
 */
public final class XBRLDocumentImpl
	implements com.belnonex.xml.xbrl.datamodel.core.XBRLDocument
  , java.io.Serializable
 {

	/**
	 * エラーメッセージ用のResourceBundle.
	 */
	static java.util.ResourceBundle res
		= java.util.ResourceBundle.getBundle("com.belnonex.xml.xbrl.datamodel.impl.mes.Res" );

	/**
	 * Presentation Link Data Vector
	 */
	private java.util.Vector	presLinkDataList	= new java.util.Vector();
	/**
	 * Calcualtion Link Data Vector
	 */
	private java.util.Vector	calLinkDataList	= new java.util.Vector();
	/**
	 * Definition Link Data Vector
	 */
	private java.util.Vector	defLinkDataList	= new java.util.Vector();
	/**
	 * Label Link Data
	 */
	private LabelLinkData labelLinkData;
	/**
	 * Reference Link Data
	 */
	private ReferenceLinkData refLinkData;
	/**
	 * Footnote Link Data
	 */
	private FootnoteLinkData footnoteLinkData;
	/**
	 * Element list( index is element serial no.).
	 */
	private java.util.Vector elemList = new java.util.Vector();
	/**
	 * Element list Hashtable
	 */
	private java.util.Hashtable elemSet = new java.util.Hashtable();
	/**
	 * Element name list Hashtable( key is TaxonomyInformation)
	 */
	private java.util.Hashtable elemNameSet = new java.util.Hashtable();
	/**
	 * Element id list Hashtable( key is TaxonomyInformation)
	 */
	private java.util.Hashtable elemIdSet = new java.util.Hashtable();
	/**
	 * Context list( index is context serial no.).
	 */
	private java.util.Vector conList = new java.util.Vector();
	/**
	 * Context ID list Hashtable( key is context id)
	 */
	private java.util.Hashtable conIdSet = new java.util.Hashtable();
	/**
	 * TaxonomyInformation list( index is taxonomy serial no.).
	 */
	private java.util.Vector taxInfoList = new java.util.Vector();
	/**
	 * InstanceInformation of the document.
	 */
	private InstanceInformation insInfo;

	/**
	 * Constructor
	 */
	public	XBRLDocumentImpl()	{
		// A new document always starts with empty label, reference and footnote link data (codes
		// 4, 5 and 100 of createLinkData). The setters and clearInstance replace null with a fresh
		// instance, so these three fields are never null. The relation link lists start empty and
		// insInfo starts unset.
		labelLinkData = (LabelLinkData)createLinkData((short)4);
		refLinkData = (ReferenceLinkData)createLinkData((short)5);
		footnoteLinkData = (FootnoteLinkData)createLinkData((short)100);
		insInfo = null;
	}

	/**
	 * PresentationLinkData.
	 * @param index index
	 * @return PresentationLinkData
	 */
	public PresentationLinkData getRootPresentationLinkData(int index) {
		return (PresentationLinkData)presLinkDataList.get(index);
	}

	/**
	 * @return Number of PresentationLinkData in the document.
	 */
	public int getRootPresentationLinkDataCount() {
		return presLinkDataList.size();
	}

	/**
	 * Appends presentation link data to this document.
	 * @param linkData PresentationLinkData
  	 */
	public void addRootPresentationLinkData(PresentationLinkData linkData)
	{
		insertRootPresentationLinkData(linkData, null);
	}

	/**
	 * Insert a presentation link data node before the specific node.
	 * When the second parameter is null,<BR>
	 * the new node is appended to the end.
	 * @param newData New PresentationLinkData Object
	 * @param refChild Reference PresentationLinkData Object
	 */
	public void insertRootPresentationLinkData(PresentationLinkData newData,
		PresentationLinkData refChild)
	{
		//別のDocumentの、presentationLinkDataを挿入しようとした場合
		if(newData.getOwnerDocument() != this) {
			// The owner check dereferences newData, so a null argument throws
			// NullPointerException. Link data must come from this document's createLinkData.
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		}
		//既にpresLinkDataListが持っていた場合はリストから
		//いったん外す。
		if(presLinkDataList.contains(newData)) {
			// When the node is already listed and is also its own anchor, nothing moves. Removing
			// it first would make the indexOf lookup below miss the very node used as the anchor.
			if(newData == refChild) return;
			// The node is removed before the index lookup, so its position is counted on the list
			// without it. Example: with [A, B, C], newData C and refChild A, removal gives [A, B],
			// A is at index 0, and the result is [C, A, B].
			presLinkDataList.remove(newData);
		}
		//挿入する場所を探す。
		int idx = (refChild == null ? presLinkDataList.size()
			: presLinkDataList.indexOf(refChild));
		//refChildが見つからない場合は例外
		if(idx < 0) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_REFERENCE_LINK_NOT_FOUND, null, null);
		}
		presLinkDataList.add(idx, newData);
	}

	/**
	 * Removes the specific presentation link data and returns true.
	 * @param pres PresentationLinkData to remove.
	 * @return  Returns true
	 * 					If the specifed node is found and removed.
	 * 				 Return false if
	 * 					the specifed node is not found in this document.
	 */
	public boolean removeRootPresentationLinkData(PresentationLinkData pres)
	{
		return presLinkDataList.remove(pres);
	}

	/**
	 * Returns true when the specific link data exists in
	 * the document.
	 * @param linkData PresentationLinkData Object
	 */
	public boolean containsRootPresentationLinkData(PresentationLinkData linkData)
	{
		return presLinkDataList.contains(linkData);
	}

	/**
	 * CalculationLinkData.
	 * @param index index
	 * @return CalculationLinkData
	 */
	public CalculationLinkData getRootCalculationLinkData(int index)
	{
		return (CalculationLinkData)calLinkDataList.get(index);
	}

	/**
	 * @return Number of CalculationLinkData in the whole document.
	 */
	public int getRootCalculationLinkDataCount()
	{
		return calLinkDataList.size();
	}

	/**
	 * Appends calculation link data to this document.
	 * @param cal CalculationLinkData Object
	 */
	public void addRootCalculationLinkData(CalculationLinkData cal)
	{
		insertRootCalculationLinkData(cal, null);
	}

	/**
	 * Insert a calculation link data node before the specific node.
	 * When the second parameter is null,<BR>
	 * the new node is appended to the end.
	 * @param newData New CalculationLinkData Object
	 * @param refChild Reference CalculationLinkData Object
	 */
	public void insertRootCalculationLinkData(CalculationLinkData newData,
		CalculationLinkData refChild)
	{
		//別のDocumentの、calculationLinkDataを挿入しようとした場合
		if(newData.getOwnerDocument() != this) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		}
		//既にcalLinkDataListが持っていた場合はリストから
		//いったん外す。
		if(calLinkDataList.contains(newData)) {
			if(newData == refChild) return;
			calLinkDataList.remove(newData);
		}
		//挿入する場所を探す。
		int idx = (refChild == null ? calLinkDataList.size()
			: calLinkDataList.indexOf(refChild));
		//refChildが見つからない場合は例外
		if(idx < 0) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_REFERENCE_LINK_NOT_FOUND, null, null);
		}
		calLinkDataList.add(idx, newData);
	}

	/**
	 * Removes the specific calculation link data and returns true.
	 * @param linkData CalculationLinkData to remove.
	 * @return
	 *   Returns true If the specifed node is found and removed.
	 * 	 Return false if the specifed node is not found in this document.
	 */
	public boolean removeRootCalculationLinkData(CalculationLinkData linkData)
	{
		return calLinkDataList.remove(linkData);
	}

	/**
	 * Returns true when the specific link data exists in
	 * the document.
	 * @param linkData CalculationLinkData Object
	 */
	public boolean containsRootCalculationLinkData(CalculationLinkData linkData)
	{
		return calLinkDataList.contains(linkData);
	}

	/**
	 * DefinitionLinkData.
	 * @param index index
	 * @return DefinitionLinkData
	 */
	public DefinitionLinkData getRootDefinitionLinkData(int index)
	{
		return (DefinitionLinkData)defLinkDataList.get(index);
	}
	
	/**
	 * @return Number of DefinitionLinkData in the document.
	 */
	public int getRootDefinitionLinkDataCount()
	{
		return defLinkDataList.size();
	}

	/**
	 * Appends defintion link data to this document.
	 * @param linkData DefintionLinkData Object
	 */
	public void addRootDefinitionLinkData(DefinitionLinkData linkData)
	{
		insertRootDefinitionLinkData(linkData, null);
	}

	/**
	 * Insert a definition link data as a child of this node before the specific node.
	 * When the second parameter is null,<BR>
	 * the new node is appended to the end of this node's child nodes.
	 * @param newData New DefinitionLinkData Object
	 * @param refChild Reference DefinitionLinkData Object
	 */
	public void insertRootDefinitionLinkData(DefinitionLinkData newData,
		DefinitionLinkData refChild)
	{
		//別のDocumentの、definitionLinkDataを挿入しようとした場合
		if(newData.getOwnerDocument() != this) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		}
		//既にdefLinkDataListが持っていた場合はリストから
		//いったん外す。
		if(defLinkDataList.contains(newData))	{
			if(newData == refChild) return;
			defLinkDataList.remove(newData);
		}
		//挿入する場所を探す。
		int idx = (refChild == null ? defLinkDataList.size()
			: defLinkDataList.indexOf(refChild));
		//refChildが見つからない場合は例外
		if(idx < 0)	{
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_REFERENCE_LINK_NOT_FOUND, null, null);
		}
		defLinkDataList.add(idx, newData);
	}

	/**
	 * Returns true when the specific link data exists in
	 * the document.
	 * @param linkData DefinitionLinkData Object
	 */
	public boolean containsRootDefinitionLinkData(DefinitionLinkData linkData)
	{
		return defLinkDataList.contains(linkData);
	}

	/**
	 * Removes the specific definition link data as a child of this node and returns true.
	 * @param linkData DefintionLinkData to remove.
	 * @return
	 *   Returns true If the specifed node is found and removed.
	 *   Return false if the specifed node is not found in this document's
	 *   child nodes.
	 */
	public boolean removeRootDefinitionLinkData(DefinitionLinkData linkData)
	{
		return defLinkDataList.remove(linkData);
	}

	/**
	 * @return LabelLinkData.
	 */
	public LabelLinkData getLabelLinkData() {
		return labelLinkData;
	}

	/**
	 * Set LabelLinkData to the docuemnt.
	 * @param linkData LabelLinkData Object.
	 */
	public void setLabelLinkData(LabelLinkData linkData)
	{
		// Null resets the field to a fresh, empty label link data rather than leaving it null.
		if(linkData == null)	{
			this.labelLinkData = (LabelLinkData)createLinkData((short)4);
		} else {
			//別のDocumentの、linkDataを挿入しようとした場合
			if(linkData.getOwnerDocument() != this) {
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
			}
			this.labelLinkData = linkData;
		}
	}

	/**
	 * @return ReferenceLinkData.
	 */
	public ReferenceLinkData getReferenceLinkData() {
		return refLinkData;
	}

	/**
	 * Set ReferenceLinkData to the docuemnt.
	 * @param refLinkData ReferenceLinkData Object.
	 */
	public void setReferenceLinkData(ReferenceLinkData refLinkData)
	{
		if(refLinkData == null)	{
			// Null resets the field to a fresh, empty reference link data.
			this.refLinkData = (ReferenceLinkData)createLinkData((short)5);
		} else {
			//別のDocumentの、linkDataを挿入しようとした場合
			if(refLinkData.getOwnerDocument() != this) {
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
			}
			this.refLinkData = refLinkData;
		}
	}

	/**
	 * @return FootnoteLinkData.
	 */
	public FootnoteLinkData getFootnoteLinkData() {
		return footnoteLinkData;
	}

	/**
	 * Set FootnoteLinkData to the docuemnt.
	 * @param footnoteLinkData FootnoteLinkData Object.
	 */
	public void setFootnoteLinkData(FootnoteLinkData footnoteLinkData)
	{
		if(footnoteLinkData == null)	{
			// Null resets the field to a fresh, empty footnote link data.
			this.footnoteLinkData =
				(FootnoteLinkData)createLinkData((short)100);
		} else {
			//別のDocumentの、linkDataを挿入しようとした場合
			if(footnoteLinkData.getOwnerDocument() != this) {
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
			}
			this.footnoteLinkData = footnoteLinkData;
		}
	}

	/**
	 * 全てのXBRLElementを取得する。
	 * @param index XBRLElementのindex。
	 * @return XBRLElement
	*/
	public XBRLElement getElement(int index) {
		return (XBRLElement)elemList.get(index);
	}

	/**
	 * Return an element having the specified QName
	 * @param	taxInfo	taxonomy information to get from
	 * @param name element's qualified name
	 * @return	Element
	 */
	public XBRLElement getElementByName(TaxonomyInformation taxInfo, String name)	{
		// Null arguments are rejected explicitly. A taxonomy with no named element gives null, as
		// does an unknown name.
		if(taxInfo == null || name == null) throw new NullPointerException();
		java.util.Hashtable hash = (java.util.Hashtable)elemNameSet.get(taxInfo);
		if(hash != null)	{
			return (XBRLElement)hash.get(name);
		}	else	return null;
	}

	/**
	 * Return an element having the specified id
	 * @param	taxInfo	taxonomy information to get from
	 * @param id element's id
	 * @return	Element
	 */
	public XBRLElement getElementById(TaxonomyInformation taxInfo, String id)	{
		if(taxInfo == null || id == null) throw new NullPointerException();
		java.util.Hashtable hash = (java.util.Hashtable)elemIdSet.get(taxInfo);
		if(hash != null)	{
			return (XBRLElement)hash.get(id);
		}	else	return null;
	}

	/**
	 * @return Number of XBRLElement in the document.
	 */
	public int getElementCount()
	{
		return elemList.size();
	}

	/**
	 * Appends XBRLElement as a child of the document.
	 * @param e XBRLElement Object
	 */
	public void addElement(XBRLElement e)
	{
		insertElement(e, null);
	}

	/**
	 * Insert an element as a child of the document before the specific element.
	 * When the second parameter is null,<BR>
	 * the element is appended to the end of the document's child elements.
	 * @param newChild new XBRLElement Object
	 * @param refChild Reference XBRLElement Object
	 */
	public void insertElement(XBRLElement newChild, XBRLElement refChild) {
		//別のXBRLDocumentに属するElementを挿入しようとした場合
		if( newChild.getOwnerTaxonomyInformation().getOwnerDocument() != this) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		} else if(!taxInfoList.contains(newChild.getOwnerTaxonomyInformation())) {
			// The element's taxonomy must already be registered with addTaxonomyInformation. Being
			// created by this document is not enough.
			String txt[] = {newChild.getName()};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_TAXONOMY_NOT_REGISTERED, txt, null);
		}
		//既にXBRLDocumentが持っていた場合はリストから
		//いったん外す。
		if(elemSet.containsKey(newChild))	{
			if(newChild == refChild) return;
			elemList.remove(newChild);
		}
		//挿入する場所を探す。
		int idx = (refChild == null ? elemList.size()
			: elemList.indexOf(refChild));
		//refChildが見つからない場合は例外
		if(idx < 0) {
			String[] txt = {refChild.getName()};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_REFERENCE_ELEMENT_NOT_FOUND, txt, null);
		}
		// Name and id are registered before elemList changes, so a duplicate name or id throws
		// before the element appears in the list. Re-inserting an element that is already present
		// passes both checks, because each table already maps its name and id to that same object.
		addElemName(newChild);
		addElemId(newChild);
		elemList.add(idx, newChild);
		// elemSet maps each element to itself and serves as a hashed membership set.
		// containsElement and the re-insert check use it, so they avoid a linear scan of elemList.
		elemSet.put(newChild, newChild);
	}

	/**
	 * Inner method.
	 * Add name to the name list.
	 */
	public void addElemName(XBRLElement e)
	{
		// Names are kept in one table per owner TaxonomyInformation, so two taxonomies may each
		// define the same name. An element without a name is simply not indexed and cannot be
		// found by getElementByName.
		String name = e.getName();
		if(name != null) {
			java.util.Hashtable hash = (java.util.Hashtable)elemNameSet.get(
				e.getOwnerTaxonomyInformation());
			if(hash == null) {
				hash = new java.util.Hashtable();
				elemNameSet.put(e.getOwnerTaxonomyInformation(),
					hash);
			}
			//すでにそのnameをもつElementがあれば例外
			if(hash.containsKey(name)
				&& hash.get(name) != e)	{
				// Another element with this name in the same taxonomy is rejected. The same object
				// passes, which keeps re-insertion and moves possible.
				String[] txt = {name,	e.getOwnerTaxonomyInformation().getSystemId()};
				Object[] info = {e, name};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_ELEMENT_NAME_ALREADY_USED,
				 txt, info);
			}
			hash.put(name, e);
		}
	}

	/**
	 * Inner method.
	 * Add Id to the Id list.
	 */
	public void addElemId(XBRLElement e)
	{
		// Same rule as for names: ids are unique per taxonomy, and an element without an id is not
		// indexed.
		String id = e.getId();
		if(id != null) {
			java.util.Hashtable hash = (java.util.Hashtable)elemIdSet.get(
				e.getOwnerTaxonomyInformation());
			if(hash == null) {
				hash = new java.util.Hashtable();
				elemIdSet.put(e.getOwnerTaxonomyInformation(),
					hash);
			}
			//すでにそのidをもつElementがあれば例外
			if(hash.containsKey(id)
				&& hash.get(id) != e)	{
				String[] txt = {id,	e.getOwnerTaxonomyInformation().getSystemId()};
				Object[] info = {e, id};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_ELEMENT_ID_ALREADY_USED,
				 txt, info);
			}
			hash.put(id, e);
		}
	}

	/**
	 * Removes the specific XBRLElement as a child of this node and returns true.
	 * @param e XBRLElement to remove.
	 * @return  Returns true If the specifed node is found and removed.
	 *					Return false if the specifed node is not found in this document's
	 *					child elements.
	 * @exception com.belnonex.xml.xbrl.datamodel.common.XBRLDataException if a descendant or an ancestor
	 *    of the specified node has another relation to the node.
	 */
	public boolean removeElement(XBRLElement e)
	{
		// Null gives false rather than an exception. Removal is refused while the element is still
		// referenced by a presentation, calculation or definition link, by a label or a reference,
		// or, for items, by a footnote on one of its values. All checks run before any table is
		// touched, so a refused removal leaves the document unchanged.
		if(e == null) return false;

		//presentationLinkData, calculationLinkData, definitionLinkDataの
		//中に、当該Elementが含まれるかを調べる。
		//含まれていれば、例外を投げる。
		RelationLinkData linkData;
		for(int i = 0; i < presLinkDataList.size(); i++) {
			linkData = (RelationLinkData)presLinkDataList.get(i);
			RelationLinkData link = linkData.getRelationLinkDataByElement(e);
			if(link != null ) {
				String[] txt = {e.getName(),
					res.getString("presentation")
				};
				Object[] info = {link, e};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_ELEMENT_REFERED,
					 txt, info);
			}
		}
		for(int i = 0; i < calLinkDataList.size(); i++) {
			linkData = (RelationLinkData)calLinkDataList.get(i);
			RelationLinkData link = linkData.getRelationLinkDataByElement(e);
			if(link != null ) {
				String[] txt = {e.getName(),
					res.getString("calculation")
				};
				Object[] info = {link, e};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_ELEMENT_REFERED,
					 txt, info);
			}
		}
		for(int i = 0; i < defLinkDataList.size(); i++) {
			linkData = (RelationLinkData)defLinkDataList.get(i);
			RelationLinkData link = linkData.getRelationLinkDataByElement(e);
			if(link != null ) {
				String[] txt = {e.getName(),
					res.getString("definition")
				};
				Object[] info = {link, e};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_ELEMENT_REFERED,
					 txt, info);
			}
		}

		//labelLinkData, refLinkData, footnoteLinkDataの
		//中に、当該Elementが含まれるかを調べる。
		//含まれていれば、例外を投げる。
		if(labelLinkData != null ) {
			if(labelLinkData.getLabels(e).hasMoreElements()) {
				String[] txt = {e.getName(),
					res.getString("label")
				};
				Object[] info = {labelLinkData, e};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_ELEMENT_REFERED,
					 txt, info);
			}
		}

		if(refLinkData != null ) {
			if(refLinkData.getReferences(e).hasMoreElements()) {
				String[] txt = {e.getName(),
					res.getString("reference")
				};
				Object[] info = {refLinkData, e};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_ELEMENT_REFERED,
					 txt, info);
			}
		}

		//element type 1 : Item
		if(e.getElementType() == XBRLElement.ELEMENT_TYPE_ITEM) {
			// Type 1 is Item, the type createElement builds as ItemImpl. Only items carry instance
			// values that footnotes can point to.
			checkValueRefered((Item)e);
		}
		
		// Name and id entries are dropped before the list removal, whose result is the return
		// value.
		removeElemName(e);
		removeElemId(e);
		elemSet.remove(e);
		return elemList.remove(e);
	}

	/**
	 * Inner method.
	 * Check removing element is not refered by footnote.
	 * If element is refered, exception is fired.
	 * @param e Item instance.
	 */
	private void checkValueRefered(Item e) {
		// Without footnote link data no value can be footnoted. The walk goes context, then xpath,
		// then value, and the first value with any footnote stops the removal.
		if(footnoteLinkData == null) return;
		Enumeration en = e.getContexts();
		while(en.hasMoreElements()) {
			Context c = (Context)en.nextElement();
			Enumeration d = e.getXPaths(c);
			while(d.hasMoreElements()) {
				String xpath = (String)d.nextElement();
				Enumeration val = e.getValues(c, xpath);
				while(val.hasMoreElements())	{
					com.belnonex.xml.xbrl.datamodel.instance.Value v
						= (com.belnonex.xml.xbrl.datamodel.instance.Value)val.nextElement();
					Enumeration foot = footnoteLinkData.getFootnotes(v);
					if(foot.hasMoreElements()) {
						Object[] info = {footnoteLinkData, v};
						throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
              (XBRLDataException.ERROR_VALUE_REFERED,
												 null, info);
					}
					
				}
			}
		}
	}

	/**
	 * Inner method.
	 * Remove name from name set.
	 */
	public void removeElemName(XBRLElement e)
	{
		String name = e.getName();
		if(name != null) {
			java.util.Hashtable hash = (java.util.Hashtable)elemNameSet.get(
				e.getOwnerTaxonomyInformation());
			if(hash != null) {
				// Only the owner taxonomy's table is touched, and the emptied table stays
				// registered under that taxonomy.
				hash.remove(name);
			}
		}
	}

	/**
	 * Inner method.
	 * Remove Id from id set.
	 */
	public void removeElemId(XBRLElement e)
	{
		String id = e.getId();
		if(id != null) {
			java.util.Hashtable hash = (java.util.Hashtable)elemIdSet.get(
				e.getOwnerTaxonomyInformation());
			if(hash != null) {
				hash.remove(id);
			}
		}
	}

	/**
	 * Returns true when the specific element exists in
	 * the document.
	 * @param e XBRLElement Object
	 */
	public boolean containsElement(XBRLElement e)
	{
		return (e != null && elemSet.containsKey(e));
	}

	/**
	 * Context.
	 * @param index index
	 * @return Context
	 */
	public Context getContext(int index)
	{
		return (Context)conList.get(index);
	}

	/**
	 * @return Number of Context in the whole document.
	 */
	public int getContextCount()
	{
		return conList.size();
	}

	/**
	 * Appends context to this document.
	 * @param con Context Object
	 */
	public void addContext(Context con)
	{
		insertContext(con, null);
	}

	/**
	 * Insert an context as a child of this document before the specific context.
	 * When the second parameter is null,
	 * the context is appended to the end of this document's
	 * context list.
	 */
	public void insertContext(Context newData, Context refChild) {
		//別のDocumentの、Contextを挿入しようとした場合
		if(newData.getOwnerInstanceInformation().getOwnerDocument() != this) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		} else if(insInfo != newData.getOwnerInstanceInformation()) {
			// The context must also belong to the document's current InstanceInformation, so
			// setInstanceInformation has to be called before any context is added.
			String txt[] = {newData.getId()};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_INSTANCE_NOT_REGISTERED, txt, null);
		}
		//既にContextListが持っていた場合はリストから
		//いったん外す。
		if(conList.contains(newData))	{
			if(newData == refChild) return;
			conList.remove(newData);
		}
		//挿入する場所を探す。
		int idx = (refChild == null ? conList.size()
			: conList.indexOf(refChild));
		//refChildが見つからない場合は例外
		if(idx < 0) {
			String[] txt = {refChild.getId()};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_REFERENCE_CONTEXT_NOT_FOUND, txt, null);
		}
		// Context ids are unique across the whole document, whereas element names and ids are only
		// unique within one taxonomy.
		addConId(newData);
		conList.add(idx, newData);
	}

	/**
	 * Inner method.
	 * Add Id to the Id list.
	 */
	public void addConId(Context e)
	{
		String id = e.getId();
		if(id != null) {
			//すでにそのidをもつContextがあれば例外
			if(conIdSet.containsKey(id)
				&& conIdSet.get(id) != e)	{
				// A different context already holding this id is rejected. The same object passes,
				// so a listed context can be moved within the list.
				String[] txt = {id,	e.getOwnerInstanceInformation().getSystemId()};
				Object[] info = {e, id};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_CONTEXT_ID_ALREADY_USED,	txt, info);
			}
			conIdSet.put(id, e);
		}
	}

	/**
	 * Removes the specific Context as a child of this node and returns true.
	 * @param con Context to remove.
	 * @return
	 *   Returns true If the specifed node is found and removed.
	 * 	 Return false if the specifed node is not found in this document's
	 *   child context.
	 * @exception com.belnonex.xml.xbrl.datamodel.common.XBRLDataException if a descendant or an ancestor
	 *   of the specified node has instance data which refer to the node.
	 */
	public boolean removeContext(Context con)
	{
		if(con == null) return false;
		//Itemすべてに対し、con が参照されていないかを調べる
		for(int i = 0; i < elemList.size(); i++) {
			// Every Item is scanned and its contexts are compared by identity, so the cost grows
			// with the number of items times their contexts. Tuples and other element types are
			// not checked.
			XBRLElement e = (XBRLElement)elemList.get(i);
			if(e.getElementType() == XBRLElement.ELEMENT_TYPE_ITEM) {
				Item item = (Item)e;
				for(Enumeration end = item.getContexts();
					end.hasMoreElements(); ) {
					if(end.nextElement() == con) {
						String[] txt = {con.getId(),
							e.getName()
						};
						Object[] info = {item, con};
						throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
              (XBRLDataException.ERROR_CONTEXT_REFERED,
							txt, info);
					}
				}
			}
		}
		removeConId(con);
		return conList.remove(con);
	}

	/**
	 * Inner method.
	 * Remove Id from id set.
	 */
	public void removeConId(Context e)
	{
		String id = e.getId();
		if(id != null) {
			conIdSet.remove(id);
		}
	}

	/**
	 * Returns true when the specific Context exists in
	 * the whole document.
	 * @param con Context
	 */
	public boolean containsContext(Context con)
	{
		return conList.contains(con);
	}

	/**
	 * TaxonomyInformation.
	 * @param index index
	 * @return TaxonomyInformation
	 */
	public TaxonomyInformation getTaxonomyInformation(int index)
	{
		return (TaxonomyInformation)taxInfoList.get(index);
	}

	/**
	 * @return Number of TaxonomyInformation in the whole document.
	 */
	public int getTaxonomyInformationCount()
	{
		return taxInfoList.size();
	}

	/**
	 * Appends TaxonomyInformation as a child of this document.
	 * @param taxData TaxonomyInformation Object
	 */
	public void addTaxonomyInformation(TaxonomyInformation taxData)
	{
		insertTaxonomyInformation(taxData, null);
	}

	/**
	 * Insert an taxData  before the specific taxData.
	 * When the second parameter is null,<BR>
	 * the taxData is appended to the end of the document's
	 * child list.
	 * @param newData new TaxonomyInformation Object
	 * @param refData reference TaxonomyInformation Object
	 */
	public void insertTaxonomyInformation(TaxonomyInformation newData, TaxonomyInformation refData)
	{
		//別のDocumentの、taxInfoを挿入しようとした場合
		if(newData.getOwnerDocument() != this) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		}

		//既にtaxInfoListが持っていた場合はリストから
		//いったん外す。
		if(taxInfoList.contains(newData)) {
			if(newData == refData) return;
			taxInfoList.remove(newData);
		}

		//挿入する場所を探す。
		int idx = (refData == null ? taxInfoList.size() : taxInfoList.indexOf(refData));
		//refDataが見つからない場合は例外
		if(idx < 0) {
			String[] txt = {refData.getSystemId()};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_REFERENCE_TAXONOMY_NOT_FOUND, txt, null);
		}
		taxInfoList.add(idx, newData);
	}

	/**
	 * Removes the specific TaxonomyInformation as a child of this node and returns true.
	 * @param taxData TaxonomyInformation to remove.
	 * @return
	 *   Returns true if the specifed node is found and removed.
	 * 	 Return false if the specifed node is not found in this document's
	 *   child node.
	 * @exception com.belnonex.xml.xbrl.datamodel.common.XBRLDataException if a descendant or an ancestor
	 *		of the specified node has an element which was defined in the taxonomy.
	 */
	public boolean removeTaxonomyInformation(TaxonomyInformation taxData)
	{
		//Elementで、当該taxDataでつくられたTaxonomyが含まれないかを調べる。
		//含まれていれば例外をなげる。
		for(int i = 0; i < elemList.size(); i++) {
			XBRLElement e = (XBRLElement)elemList.get(i);
			if(e.getOwnerTaxonomyInformation() == taxData) {
				String[] txt = {taxData.getSystemId(),
					e.getName()
				};
				Object[] info = {e, taxData};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_TAXONOMY_REFERED,
				 txt, info);
			}
		}
		// Removal is refused while any element still belongs to this taxonomy, so its elements
		// must be removed first.
		return taxInfoList.remove(taxData);
	}

	/**
	 * Returns true when the specific TaxonomyInformation exists in
	 * the whole document.
	 * @param taxData TaxonomyInformation
	 */
	public boolean containsTaxonomyInformation(TaxonomyInformation taxData)
	{
		return taxInfoList.contains(taxData);
	}

	/**
	 * InstanceInformation.
	 * @return InstanceInformation Object
	 */
	public InstanceInformation getInstanceInformation() {
		return insInfo;
	}

	/**
	 * Set InstanceInformation to the document.
	 * The instance information must belong to this document.
	 * @param insData InstanceInformation instance.
	 */
	public void setInstanceInformation(InstanceInformation insData) {
		//別のDocumentの、InstanceInformationを挿入しようとした場合
		if(insData != null && insData.getOwnerDocument() != this) {
			// Null is accepted and detaches the instance information. A non-null value must have
			// been created by this document.
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		}
		// Setting the current value again, including null over null, returns before the context
		// check.
		if(insData == insInfo) return;
		//現在のInstanceInformationに属するContextが
		//残っていないかを調べる。
		Context con;
		// Instance information may change only once no context of the current one is left.
		// insertContext admits only contexts of insInfo, and insInfo cannot change while such
		// contexts remain, so in effect the context list must be emptied first, by removeContext
		// or clearInstance.
		for(int i = 0; i < conList.size(); i++) {
			con = (Context)conList.get(i);
			if(con.getOwnerInstanceInformation() == insInfo) {
				String[] txt = {insInfo.getSystemId(),
					con.getId()
				};
				Object[] info = {con, insInfo};
				throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
          (XBRLDataException.ERROR_INSTANCE_REFERED,
					 txt, info);
			}
		}

		insInfo = insData;
	}

	/**
	 * Create LinkData.
	 * @param type LinkData type.
	 * @return LinkData instance.
	 */
	public LinkData createLinkData(short type) {
		LinkDataImpl data = null;
		// Type codes are 1 presentation, 2 calculation, 3 definition, 4 label, 5 reference and 100
		// footnote. Any other code leaves data null and throws. The new link data is owned by this
		// document but not attached; callers must add or set it.
		switch(type) {
		case 1:
			data = new PresentationLinkDataImpl(this);
			break;
		case 2:
			data = new CalculationLinkDataImpl(this);
			break;
		case 3:
			data = new DefinitionLinkDataImpl(this);
			break;
		case 4:
			data = new LabelLinkDataImpl(this);
			break;
		case 5:
			data = new ReferenceLinkDataImpl(this);
			break;
		case 100:
			data = new FootnoteLinkDataImpl(this);
			break;
		}
		if(data == null) {
			String[] txt = {Short.toString(type)};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_UNKNOWN_LINK_TYPE,
				 txt, null);
		}
		return data;
	}

	/**
	 * Create TaxonomyInformation.
	 * @return TaxonomyInformation instance.
	 */
	public TaxonomyInformation createTaxonomyInformation() {
		return new TaxonomyInformationImpl(this);
	}

	/**
	 * Create InstanceInformation.
	 * @return InstanceInformation instance.
	 */
	public InstanceInformation createInstanceInformation() {
		return new InstanceInformationImpl(this);
	}

	/**
	 * Create Context.
	 * @param insInfo Instance information.
	 * @param type Context type.
	 * @return Context instance.
	 */
	public Context createContext(InstanceInformation insInfo, short type) {
		// insInfo must be non-null and created by this document. It need not be the current
		// instance information here, but insertContext later requires that it is.
		if(insInfo.getOwnerDocument() != this) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		}
		ContextImpl con = null;
		// Type 1 is numeric and 2 is non-numeric; other codes throw. The context is not added to
		// the document; insertContext does that.
		switch(type) {
		case 1:
			con = new NumericContextImpl(insInfo);
			break;
		case 2:
			con = new NonNumericContextImpl(insInfo);
			break;
		}
		if(con == null) {
			String[] txt = {Short.toString(type)};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_UNKNOWN_CONTEXT_TYPE,
				 txt, null);
		}
		return con;
	}

	/**
	 * Create XBRLElement.
	 * @param taxInfo Taxonomy information.
	 * @return XBRLElement instance.
	 */
	public XBRLElement createElement(TaxonomyInformation taxInfo, short type) {
		// taxInfo must be non-null and created by this document. It need not be registered yet,
		// but insertElement later requires that it is.
		if(taxInfo.getOwnerDocument() != this) {
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
		}
		XBRLElementImpl e = null;
		// Type 1 is item, 2 is tuple and 3 is other; other codes throw. The element is not added
		// to the document.
		switch(type) {
		case 1:
			e = new ItemImpl(taxInfo);
			break;
		case 2:
			e = new TupleImpl(taxInfo);
			break;
		case 3:
			e = new OtherElementImpl(taxInfo);
			break;
		}
		if(e == null) {
			String[] txt = {Short.toString(type)};
			throw new com.belnonex.xml.xbrl.datamodel.common.XBRLDataException
        (XBRLDataException.ERROR_UNKNOWN_ELEMENT_TYPE,
				 txt, null);
		}
		return e;
	}
	
	/**
	 * This method remove all Context,
	 * footnotes, footnote link data,
	 * instance data,
	 * and set instance information in this instance document
	 * to null.
	 */
	public void clearInstance() {
		//全てのcontextを消す
		conList.clear();
		// Contexts are dropped directly, skipping the reference check in removeContext, because
		// item instance data is cleared later in this same call.
		conIdSet.clear();
		
		//footnote link dataを作り直す
		footnoteLinkData = (FootnoteLinkData)createLinkData((short)100);
		
		//taxonomyから作られたElementからの
		//Instance情報もすべて消す。
		insInfo = null;
		// Elements, taxonomies and the presentation, calculation, definition, label and reference
		// link data stay. Only items hold instance data, so only type 1 is cleared.
		for(int i = 0; i < getElementCount(); i++) {
			XBRLElement element = getElement(i);
			if(element.getElementType() == XBRLElement.ELEMENT_TYPE_ITEM) {
				((Item)element).clearInstance();
			}
		}
	}
}
