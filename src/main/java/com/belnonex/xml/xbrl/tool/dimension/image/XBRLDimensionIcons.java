/*
 * Loads the dimension-related PNG icons from resources next to this class once, when the class is
 * initialised, and exposes them as shared constants. loadResourceBytes reads a resource into a
 * byte array, and loadIcon turns that array into an ImageIcon. loadIcon returns null when the
 * resource is missing or cannot be read, so any of these constants may be null and callers must
 * handle that. The error variants are built by Icons.getErrorIcon from icons declared above them.
 * Static fields initialise in textual order, so each base icon must stay declared before the field
 * derived from it.
 */
package com.belnonex.xml.xbrl.tool.dimension.image;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *
 * ディメンション関連のアイコン画像を提供します。
 *
 */
public class XBRLDimensionIcons {

    /**
     * Holds only static members, so instances are not needed.
     */
    private XBRLDimensionIcons() {
    }
    
    /**
     * Resolves the name relative to this class's package, as Class.getResourceAsStream does for
     * names without a leading slash, and returns null rather than throwing when no such resource
     * exists.
     */
    private static byte[] loadResourceBytes(String name) throws IOException {
        InputStream in = XBRLDimensionIcons.class
                .getResourceAsStream(name);
        if (in == null) {
            return null;
        } else {
            // Sizes the buffer from the byte count the stream reports as available; readFully then
            // fills exactly that many bytes and throws EOFException, an IOException, if the stream
            // ends first.
            byte[] bites = new byte[in.available()];
            new DataInputStream(in).readFully(bites);
            return bites;
        }
    }

    /**
     * Turns both a missing resource and an IOException into a null Icon, so a bad resource does
     * not make class initialisation fail.
     */
    private static Icon loadIcon(String name) {
        try {
            byte[] bs = loadResourceBytes(name);
            if (bs == null) {
                return null;
            } else {
                return new ImageIcon(bs);
            }
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * 明示的ディメンション（ドメインメンバーを持つ：dimension-item）を表すアイコンです。
     */
    public static final Icon EXPLICIT_DIMENSION_ICON = loadIcon("explicit.png");

    /**
     * 型付きディメンション（タイプが指定される：typed-dimension）を表すアイコンです。
     */
    public static final Icon TYPED_DIMENSION_ICON = loadIcon("typed.png");

    /**
     * ハイパーキューブを表すアイコンです。
     */
    public static final Icon HYPERCUBE_ICON = loadIcon("hypercube.png");

    /**
     * 明示的ディメンション（ドメインメンバーを持つ：dimension-item）を表すアイコンの_imp版です。
     */
    public static final Icon EXPLICIT_DIMENSION_ICON_IMP = loadIcon("explicit_imp.png");

    /**
     * 型付きディメンション（タイプが指定される：typed-dimension）を表すアイコンの_imp版です。
     */
    public static final Icon TYPED_DIMENSION_ICON_IMP = loadIcon("typed_imp.png");

    /**
     * ハイパーキューブを表すアイコンの_imp版です。
     */
    public static final Icon HYPERCUBE_ICON_IMP = loadIcon("hypercube_imp.png");

    /**
     * 除外状態のハイパーキューブを表すアイコンです。
     */
    public static final Icon NEGATED_HYPERCUBE_ICON = Icons.getErrorIcon(HYPERCUBE_ICON);

    /**
     * Usable == true の明示的ディメンションのドメインメンバを表すアイコンです。
     */
    public static final Icon DOMAIN_MEMBER_ICON = loadIcon("member.png");

    /**
     * Usable == true の明示的ディメンションのドメインメンバを表すアイコンの_imp版です。
     */
    public static final Icon DOMAIN_MEMBER_ICON_IMP = loadIcon("member_imp.png");

    /**
     * Usable == true の明示的ディメンションの抽象メンバを表すアイコンです。
     */
    public static final Icon DOMAIN_MEMBER_ABST_ICON = loadIcon("member_abst.png");

    /**
     * Usable == false の明示的ディメンションのドメインメンバを表すアイコンです。
     */
    public static final Icon NOT_USABLE_DOMAIN_MEMBER_ICON = Icons.getErrorIcon(DOMAIN_MEMBER_ICON);

    /**
     * Usable == false の明示的ディメンションの抽象メンバを表すアイコンです。
     */
    public static final Icon NOT_USABLE_DOMAIN_MEMBER_ABST_ICON = Icons.getErrorIcon(DOMAIN_MEMBER_ABST_ICON);

    /**
     * ディメンション既定値のドメインメンバを表すアイコンです。
     */
    public static final Icon DEFAULT_DOMAIN_MEMBER_ICON = loadIcon("member_default.png");

    /**
     * ディメンション既定値の抽象メンバを表すアイコンです。
     */
    public static final Icon DEFAULT_DOMAIN_MEMBER_ABST_ICON = loadIcon("member_abst_default.png");
}
