/*
 * Holds AspectDetailInformation entries in a list that is created only on the first add. Until
 * then size and contains treat it as empty, while get and remove throw IndexOutOfBoundsException.
 * Membership first tries the list's own contains and, failing that, defers to
 * RNTableUtils.compare. The tag filters build new lists of matching entries in insertion order,
 * and a null tag selects untagged entries.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;

import java.util.ArrayList;
import java.util.List;

public class AspectDetailInformationListImpl implements AspectDetailInformationList {

	private List<AspectDetailInformation> list = null;


	//登録されている数を取得します。
	public int size(){
		if(list==null){return 0;}
		return list.size();
	}


	//指定の情報が登録されているかどうかを確認します。
	public boolean contains(AspectDetailInformation info){
		return containsAspect(info);
	}


	//指定の情報が登録されているかどうかを確認します。
	public boolean containsAspect(AspectDetailInformation info){
		if(list==null){
			return false;
		}
		else if(list.contains(info)){
			return true;
		}
		else{
			// Only reached when no stored entry is equal by equals; the result of
			// RNTableUtils.compare decides.
			return RNTableUtils.compare(this,info);
		}
	}


	//情報を登録します。
	public void add(AspectDetailInformation info){
		if(list==null){
			list = new ArrayList<AspectDetailInformation>(2);
		}
		list.add(info);
	}


	//指定のインデックスの情報を返却します。
	public AspectDetailInformation get(int i){
		if(list==null){throw new IndexOutOfBoundsException();}
		return list.get(i);
	}


	//指定のインデックスの情報を削除します。
	public void remove(int i){
		if(list==null){throw new IndexOutOfBoundsException();}
		list.remove(i);
	}


	//指定タグ名にマッチする全てのAspect detail informationを取得
	public AspectDetailInformationList getTaggedAspects(String tag){
		AspectDetailInformationListImpl infos = new AspectDetailInformationListImpl();
		if(tag==null){
			// size() is 0 while the list is unset, so neither loop touches a null list.
			int size = size();
			for(int i = 0;i < size;i++){
				AspectDetailInformation info = list.get(i);
				if(info.getRuleSetTag()==null){
					infos.add(info);
				}
			}
		}
		else{
			int size = size();
			for(int i = 0;i < size;i++){
				AspectDetailInformation info = list.get(i);
				String _tag = info.getRuleSetTag();
				if(_tag==null){continue;}

				if(_tag.equals(tag)){
					infos.add(info);
				}
			}
		}

		return infos;
	}


	//複数タグにマッチする全てのAspect detail informationを取得します。
	public AspectDetailInformationList getMultiTaggedAspects(String[] tags){

		AspectDetailInformationListImpl infos = new AspectDetailInformationListImpl();
		if(tags==null){
			// A null array falls back to the untagged filter; the cast holds because
			// getTaggedAspects always builds an instance of this class.
			infos = (AspectDetailInformationListImpl)getTaggedAspects(null);
		}
		else{
			int size = size();
			for(int i = 0;i < size;i++){
				AspectDetailInformation info = list.get(i);
				String tag = info.getRuleSetTag();
				// Untagged entries never match a non-null tag array, even one holding a null
				// element, since tag.equals(null) is false.
				if(tag==null){continue;}

				if(contains(tags,tag)){
					infos.add(info);
				}
			}
		}

		return infos;
	}


	//所定の文字列の集合に、指定の文字列が存在するかどうかを確認します。
	private boolean contains(String[] tags,String tag){
		int size = tags.length;
		for(int i = 0;i < size;i++){
			String _tag = tags[i];
			if(tag.equals(_tag)){return true;}
		}

		return false;
	}
}
