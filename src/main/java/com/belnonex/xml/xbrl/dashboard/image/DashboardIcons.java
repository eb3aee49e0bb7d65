/*
 * Loads two icons from GIF resources beside this class when the class is first initialised,
 * keeping them in constants that are null if a resource is missing or cannot be read.
 */
package com.belnonex.xml.xbrl.dashboard.image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Dashboard 用のアイコン。幅16のSMALL、幅48のBIGのみを対象とする。(GIFのみ)
 */
public class DashboardIcons {
    /** small アイコン(16x16) */
    public static final Icon DASHBOARD_SMALL_ICON = loadIcon("DashBoardIcon16x16.GIF");
    /** big アイコン(48x48) */
    public static final Icon DASHBOARD_BIG_ICON = loadIcon("DashBoardIcon48x48.GIF");

    /**
     * デフォルトコンストラクタ
     */
    private DashboardIcons() {
    }

    /**
     * 指定されたファイル名のリソースを読み込み Icon オブジェクトを生成する。
     * 
     * @param name
     *            リソース名
     * 
     * @return 指定した名前のリソースのImageIconオブジェクトであることを表すIconオブジェクト。
     *         読み込みができなかった場合は、nullを返す。
     */
    private static Icon loadIcon(String name) {
        try {
            InputStream stream = 
                DashboardIcons.class.getResourceAsStream(name);
    
            if (stream == null) {
                return null;
            }
    
            // The buffer is sized by available(), and readFully reads exactly that many bytes into
            // it for ImageIcon to decode.
            byte[] buf = new byte[stream.available()];
    
            (new DataInputStream(stream)).readFully(buf);
            return new ImageIcon(buf);
    
        } catch (IOException e) {
            // Read errors become null, the same result as a missing resource.
            return null;
        }
    }

}
