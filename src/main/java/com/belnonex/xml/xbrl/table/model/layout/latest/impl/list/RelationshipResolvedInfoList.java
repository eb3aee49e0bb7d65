/*
 * Keeps RelationshipResolvedInfo entries in order, each with a label and a layer, and answers
 * layer queries by linear scans. getMinLayer starts from getMaxLayer so its scan can only lower
 * the value, and getMinLayerInfos collects every entry at that minimum. Lookups match in different
 * ways: getIndex and remove use equals, while contains compares label, layer and member
 * declaration field by field.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RelationshipResolvedInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * リレーションシップの解釈情報を登録する集合クラスです。
 */
public class RelationshipResolvedInfoList {


	private List<RelationshipResolvedInfo> list = new ArrayList<RelationshipResolvedInfo>();


	public void add(RelationshipResolvedInfo info){
		list.add(info);
	}


	//すべての要素数を取得する
	public int size(){
		return list.size();
	}


    //指定位置より前で、より浅いレイヤーを持つ最初の情報のレイヤー値を返す
	public int getParentIndex(int i){
		int layer = list.get(i).getLayer();
		// The scan starts at i itself, which never matches, then walks back and returns a layer
		// value, not an index; with layers [1,2,3,2] and i=3, it passes 2, 3 and 2 and returns 1
		// from index 0.
		for(int k = i;k >= 0;k--){
			int _layer = list.get(k).getLayer();
			if(_layer < layer){
				//見つけた
				return _layer;
			}
		}

		//見つからないで最後まで来た
		return 0;
	}


	//指定のインデックスの情報を返します。
	public RelationshipResolvedInfo get(int i){
		return list.get(i);
	}


	//ラベルプロパティを取得します。
	public String getLabel(int i){
		return list.get(i).getLabel();
	}


	//レイヤープロパティを取得します。
	public int getLayer(int i){
		return list.get(i).getLayer();
	}


	//最大レイヤー値を取得します。
	public int getMaxLayer(){
		// Starting at 0 means an empty list, or one with only negative layers, reports 0.
		int _max = 0;
		int size = list.size();
		for(int i = 0;i < size;i++){
			RelationshipResolvedInfo info = list.get(i);
			int layer = info.getLayer();

			if(_max < layer){
				_max = layer;
			}
		}

		return _max;
	}


	//最小レイヤー値を取得します。
	public int getMinLayer(){
		int _min = getMaxLayer();
		int size = list.size();
		for(int i = 0;i < size;i++){
			RelationshipResolvedInfo info = list.get(i);
			int layer = info.getLayer();

			if(_min > layer){
				_min = layer;
			}
		}

		return _min;
	}


	//最小レイヤー値を持つ情報を取得します。
	public List<RelationshipResolvedInfo> getMinLayerInfos(){
		int _min = getMinLayer();
		List<RelationshipResolvedInfo> infos = new ArrayList<RelationshipResolvedInfo>();

		int size = list.size();
		for(int i = 0;i < size;i++){
			RelationshipResolvedInfo info = list.get(i);
			int layer = info.getLayer();

			if(layer==_min){
				infos.add(info);
			}
		}

		return infos;
	}


	//値が存在するかどうかを確認します。
	//値が存在してる場合は、その位置を、存在してない場合-1が返ってきます。
	public int getIndex(RelationshipResolvedInfo info){
		int size = list.size();
		for(int i = 0;i < size;i++){
			RelationshipResolvedInfo result = list.get(i);
			if(info.equals(result)){
				return i;
			}
		}

		return -1;
	}


	//指定のインデックスに情報を登録します。
	public void add(int i, RelationshipResolvedInfo info){
		list.add(i, info);
	}


	//指定の情報が存在するかどうかを確認します。
	public boolean contains(RelationshipResolvedInfo info){
		int size = list.size();
		for(int i = 0;i < size;i++){
			RelationshipResolvedInfo compared = list.get(i);
			String label = compared.getLabel();
			int layer = compared.getLayer();
			ElementDecl mem = compared.getMemberDecl();

			// Stored labels must be non-null since equals is called on them; member declarations
			// are compared by reference.
			if(label.equals(info.getLabel()) && layer==info.getLayer() && mem==info.getMemberDecl()){
				return true;
			}
		}

		return false;
	}


	//指定のオブジェクトを削除します。
	public boolean remove(RelationshipResolvedInfo info){
		return list.remove(info);
	}

}
