package com.belnonex.xml.xmlschema.component;

import java.util.Vector;

/**
 * 単純型定義が持つ制約ファセットの一覧。
 */
public class FacetCollection extends Vector {
}
