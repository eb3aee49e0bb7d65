/*
 * Stores QName values in insertion order. contains matches on local name and namespace rather than
 * on object identity, and get returns a new QName built from copied strings.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * リレーションシップの情報を保持するクラス
 */
public class RelationshipSourceList {

	//コンストラクタ
	public RelationshipSourceList() {
		list = new ArrayList<QName>();
	}

	//登録されたすべての値
	List<QName> list = null;


	//存在の確認を行います。
	public boolean contains(QName qn){
		int length = list.size();
		for(int i = 0;i < length;i++){
			QName _qn = list.get(i);
			String ln1 = _qn.getLocalName();
			String ns1 = _qn.getNamespaceURI();

			String ln2 = qn.getLocalName();
			String ns2 = qn.getNamespaceURI();

			// Local names match when both are null or equal, but namespaces must both be non-null
			// and equal, so a stored QName with a null namespace never matches.
			if((ln1==null&&ln2==null)||(ln1!=null&&ln2!=null&&ln1.equals(ln2))){
				if(ns1!=null&&ns2!=null&&ns1.equals(ns2)){
					return true;
				}
			}
		}

		return false;
	}


	public QName get(int i) throws IndexOutOfBoundsException{
		QName qn = list.get(i);
		if(qn==null){return null;}

		return new QName(new String(qn.getNamespaceURI()),new String(qn.getLocalName()));
	}


	public int size(){
		return list.size();
	}


	public void add(QName qn){
		list.add(qn);
	}
}
