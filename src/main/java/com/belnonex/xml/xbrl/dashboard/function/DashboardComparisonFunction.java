package com.belnonex.xml.xbrl.dashboard.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/** ダッシュボードでの比較機能のインターフェースです。*/
public interface DashboardComparisonFunction {
  /** 機能タイプです。*/
  static final FunctionType TYPE=new FunctionType();
  /** 受け取った名前空間を比較に使用する名前空間に合わせます。*/
  String getNamespaceForComparison(String taxonomyNS);
  /** 受け取った要素宣言を比較するためのタクソノミー要素宣言を取得します。*/
  ElementDecl getElementDecl(ElementDecl elementDecl, TaxonomySet taxonomySet);
}
