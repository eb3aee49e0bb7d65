/*
 * Supplies the formula expression editor's icons as static constants created once at class load.
 * The up and down arrows are drawn in code by PolygonIcon subclasses, each filling a fixed
 * triangle inside a 15 by 15 square, while the search and operator icons are decoded from image
 * resources next to this class by createIcon. Any resource-based constant is null when its image
 * cannot be found or read.
 */
package com.belnonex.xml.xbrl.tool.formula.image.expr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 数式評価エディタ用アイコン。
 * 
 */
public class ExprIcons extends DefaultTreeCellRenderer
{
  /** カーソルの上移動アイコン */
  public static final Icon UP_ICON;

  /** カーソルの下移動アイコン */
  public static final Icon DOWN_ICON;

  /** 条件に基づく検索の逆方向（上方向）検索アイコン */
  public static final Icon SEARCH_UP_ICON;

  /** 条件に基づく検索の正方向（下方向）検索アイコン */
  public static final Icon SEARCH_DOWN_ICON;

  /** "+" アイコン */
  public static final Icon OP_PLUS_ICON;

  /** "-" アイコン */
  public static final Icon OP_MINUS_ICON;

  /** "*" アイコン */
  public static final Icon OP_MULTIPLY_ICON;

  /** "div" アイコン */
  public static final Icon OP_DIVIDE_ICON;

  /** "=" アイコン */
  public static final Icon OP_EQUAL_ICON;

  /** "!=" アイコン */
  public static final Icon OP_NOT_EQUAL_ICON;

  /** ">" アイコン */
  public static final Icon OP_GREATER_ICON;

  /** "<" アイコン */
  public static final Icon OP_LESS_ICON;

  /** ">=" アイコン */
  public static final Icon OP_GREATER_EQUAL_ICON;

  /** "<=" アイコン */
  public static final Icon OP_LESS_EQUAL_ICON;

  /** "()" アイコン */
  public static final Icon OP_PARENTHESES_ICON;

  /** "sigma" アイコン */
  public static final Icon OP_SIGMA_ICON;

  /**
   * Every field is final, so each is assigned exactly once here; only the two arrows are
   * independent of resources.
   */
  static
  {
    UP_ICON = new UpIcon();
    DOWN_ICON = new DownIcon();
    SEARCH_UP_ICON = createIcon("searchup.png");
    SEARCH_DOWN_ICON = createIcon("searchdown.png");
    OP_PLUS_ICON = createIcon("plus.gif");
    OP_MINUS_ICON = createIcon("minus.gif");
    OP_MULTIPLY_ICON = createIcon("multiply.gif");
    OP_DIVIDE_ICON = createIcon("divide.gif");
    OP_EQUAL_ICON = createIcon("equal.gif");
    OP_NOT_EQUAL_ICON = createIcon("notequal.gif");
    OP_GREATER_ICON = createIcon("greater.gif");
    OP_GREATER_EQUAL_ICON = createIcon("greaterequal.gif");
    OP_LESS_ICON = createIcon("less.gif");
    OP_LESS_EQUAL_ICON = createIcon("lessequal.gif");
    OP_PARENTHESES_ICON = createIcon("parentheses.gif");
    OP_SIGMA_ICON = createIcon("sigma.gif");
  }

  /**
   * アイコンを作成します。
   * 
   * @param name ファイル名
   * @return アイコン
   */
  private static Icon createIcon(String name)
  {
    InputStream in = null;
    try
    {
      in = ExprIcons.class.getResourceAsStream(name);
      // The name is resolved relative to this class's package; a missing resource gives a null
      // icon rather than an exception.
      if (in == null)
      {
        return null;
      }
      // The buffer is sized by available(), and readFully fills it completely or throws
      // EOFException, an IOException that also ends in a null icon; ImageIcon then decodes the
      // bytes.
      byte[] buff = new byte[in.available()];
      (new DataInputStream(in)).readFully(buff);

      return new ImageIcon(buff);
    }
    catch (IOException ex)
    {
      return null;
    }
    finally
    {
      // Closes the stream on every path once it exists; a failure to close is ignored.
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException ex)
        {
        }
      }
    }
  }

  /**
   * "上"を示すアイコン。
   */
  private static class UpIcon extends PolygonIcon
  {
    /** 正三角形 */
    Polygon polygon;

    /**
     * デフォルトコンストラクタ。
     */
    UpIcon()
    {
      // The base runs from x 1 to 13 along y 12 with the apex at x 7, y 3, so the triangle points
      // up and stays inside the 15 by 15 square.
      polygon = new Polygon();
      polygon.addPoint(1, 12);
      polygon.addPoint(13, 12);
      polygon.addPoint(7, 3);
    }

    /**
     * @see com.belnonex.xml.xbrl.tool.formula.image.expr.ExprIcons.PolygonIcon#getPolygon()
     */
    @Override
    protected Polygon getPolygon()
    {
      return polygon;
    }
  }

  /**
   * "下"を示すアイコン。
   */
  private static class DownIcon extends PolygonIcon
  {
    /** 正三角形 */
    Polygon polygon;

    /**
     * デフォルトコンストラクタ。
     */
    DownIcon()
    {
      // The up arrow mirrored: base along y 3 and apex at x 7, y 12, so it points down.
      polygon = new Polygon();
      polygon.addPoint(1, 3);
      polygon.addPoint(13, 3);
      polygon.addPoint(7, 12);
    }

    /**
     * @see com.belnonex.xml.xbrl.tool.formula.image.expr.ExprIcons.PolygonIcon#getPolygon()
     */
    @Override
    protected Polygon getPolygon()
    {
      return polygon;
    }
  }

  /**
   * 複数ポイントからなるポリゴンを用いたアイコン。
   */
  private static abstract class PolygonIcon implements Icon
  {
    /**
     * ポリゴンオブジェクトを取得します。 前提として座標は (0,0) スタートで (15,15) サイズとします。
     * 
     * @return ポリゴンオブジェクト
     */
    protected abstract Polygon getPolygon();

    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight()
    {
      return 15;
    }

    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth()
    {
      return 15;
    }

    /**
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      // Moving the origin to (x, y) lets the polygon's icon-relative points be used as they are,
      // and the reverse translate afterwards hands the Graphics back unchanged. The component must
      // not be null, because its enabled state picks the colour: its foreground when enabled, gray
      // when disabled.
      g.translate(x, y);
      if (c.isEnabled())
      {
        g.setColor(c.getForeground());
      }
      else
      {
        g.setColor(Color.gray);
      }
      g.fillPolygon(getPolygon());
      g.translate(-x, -y);
    }
  }
}
