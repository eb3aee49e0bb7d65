package com.belnonex.xml.xbrl.xwand.rendering.style.util;

/**
 * レンダリングプロセスで共通に使用される定数を格納
 */
public class RenderingProcessConstants {

    /** リソース表現データ名前空間 */
    public final static String RENDERING_HTML_URI = "http://www.xbrl.org/2008/rendering/html";
   
}
