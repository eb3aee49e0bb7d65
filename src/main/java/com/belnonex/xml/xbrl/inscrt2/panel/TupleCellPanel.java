/*
 * Renders one tuple cell of the input table as a centered label with add and remove buttons on the
 * right. It has two setup routes: setElementDecl shows a bare declaration with no tuple, and
 * setTuple fills in the tuple's position, nil flag, footnote presence and user attributes.
 * setTuple hands abstract declarations over to setElementDecl. Both routes set the add button
 * through updateAddButton. The inner label reads the panel's hasFootnote and hasUserAttrs flags
 * each time it paints and draws small corner triangles for them.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *入力テーブルのtuple用のセルです．
 *
 */
public class TupleCellPanel extends JPanel {

    /** ラベル. */
    protected JLabel label;

    /** XBRL入力補助ウィンドウでこのタプルに対して同じタプルを追加するためのボタン */
    protected ToolBarButton addButton;

    /** XBRL入力補助ウィンドウでこのタプルを削除するためのボタン */
    protected ToolBarButton removeButton;

    /** 要素宣言. */
    protected ElementDecl elementDecl;

    /** タプル. */
    protected Tuple tuple;

    /** 脚注があるかどうか. */
    protected boolean hasFootnote;

    /** ユーザ属性があるかどうか. */
    private boolean hasUserAttrs;

    /** 編集可能かどうか*/
    private boolean editable = true;

    /**
     *TupleCellPanelのコンストラクタ(デフォルト)
     */
    public TupleCellPanel() {
        // The panel is opaque so the tuple background fills the cell; the label is transparent, so
        // that fill shows behind the text.
        this.setOpaque(true);
        this.label = new MyJLabel(this);
        this.label.setOpaque(false);
        this.label.setHorizontalAlignment(JLabel.CENTER);

        //addButtonにAdd_TUPLEを割り当てる
        this.addButton = new ToolBarButton(Icons.ADD_TUPLE_ICON);
        this.addButton.setName("AddTuple");
        this.addButton.setBorder(BorderFactory.createRaisedBevelBorder());

        //removeButtonにREMOVE_TUPLEを割り当てる
        this.removeButton = new ToolBarButton(Icons.REMOVE_TUPLE_ICON);
        this.removeButton.setName("RemoveTuple");
        this.removeButton.setBorder(BorderFactory.createRaisedBevelBorder());

        //レイアウトを設定
        this.setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        //addButtonをbuttonPanelに追加
        buttonPanel.add(this.addButton);

        //removeButtonをbuttonPanelに追加
        buttonPanel.add(this.removeButton);

        //labelをセンターに追加
        this.add(this.label, BorderLayout.CENTER);

        //buttonPanelを東方向に追加
        this.add(buttonPanel, BorderLayout.EAST);

        // Colors are applied after the label exists, so the overridden setters below reach the
        // label as well.
        this.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
        this.setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
        this.label.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
        this.label.setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
    }

    /**
     * Returns the elementDecl.
     * @return {@link #elementDecl}
     */
    public ElementDecl getElementDecl() {
        return this.elementDecl;
    }

    /**
     * Returns the tuple.
     * @return {@link #tuple}
     */
    public Tuple getTuple() {
        return this.tuple;
    }

    /**
     * 要素宣言をセットします．
     * @param parent 親のインスタンス要素
     * @param elementDecl 要素宣言
     */
    public void setElementDecl(InstanceElement parent, ElementDecl elementDecl) {
        // Any previous tuple and both marker flags are cleared, so a cell reused for a bare
        // declaration paints no triangles.
        this.elementDecl = elementDecl;
        this.tuple = null;
        this.hasFootnote = false;
        this.hasUserAttrs = false;
        // For an abstract declaration both buttons stay disabled. Otherwise the add button follows
        // the parent, and remove stays off because no tuple is attached yet.
        if (this.elementDecl.isAbstract()) {
            this.addButton.setEnabled(false);
            this.removeButton.setEnabled(false);
        } else {
            this.updateAddButton(parent, this.elementDecl);
            this.removeButton.setEnabled(false);
        }
        this.setText(MessageCreator.createMessage(
            "inscrt.labelFieldTuple"));
    }

    /**
     * タプルをセットします．
     * @param tuple タプル
     */
    public void setTuple(Tuple tuple) {
        this.tuple = tuple;
        this.elementDecl = this.tuple.getElementDecl();
        // An abstract declaration goes through setElementDecl, which resets tuple to null, so
        // getTuple returns null after this branch.
        if (this.elementDecl.isAbstract()) {
            this.setElementDecl(this.tuple.getParent(), this.elementDecl);
        } else {
            this.removeButton.setEnabled(true);
            // With no parent the method logs to standard error and returns before the label,
            // footnote flag and attribute flag are refreshed, so those keep the values from the
            // previous call.
            if (this.tuple.getParent() == null) {
                System.err.println("Tuple " + this.elementDecl.getName() + " parent is null");
                return;
            } else {
                this.updateAddButton(this.tuple.getParent(), this.elementDecl);
            }

            // The displayed position is one-based: a tuple at index 0 shows as (label[1]), and a
            // nil tuple at index 2 shows as (label[3]) (Nil).
            int pos = XWandUtils.getTupleIndex(this.tuple) + 1;
            String  text = "("
                    + MessageCreator.createMessage("inscrt.labelTuple") + "[" + pos + "])";
            if (this.tuple.isNil()) {
                text = text + " (Nil)";
            }
            this.setText(text);

            // The flag is true when the instance's footnote link returns at least one resource for
            // this tuple; MyJLabel reads it only when painting.
            this.hasFootnote = this.tuple.getOwnerInstance().getFootnoteLink().getResources(tuple).size() > 0;

            UserAttrList userAttrs = this.tuple.getUserAttrs();
            // A null attribute list counts as having no user attributes.
            this.hasUserAttrs = userAttrs != null && userAttrs.getLength() > 0;
        }
    }

    /**
     * 同じタプルを追加するボタンの活性/非活性を制御します．
     *
     * @param parent 親
     * @param decl 要素宣言
     */
    private void updateAddButton(InstanceElement parent, ElementDecl decl) {
        // With no parent the add button is disabled. Under a tuple parent it is enabled only when
        // the set returned for that parent contains decl; under any other parent type it is
        // enabled.
        if (parent == null) {
            this.addButton.setEnabled(false);
        } else {
            //親がタプルの場合
            if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                Tuple parentTuple = (Tuple) parent;
                if (!XWandUtils.getAvailableElementDeclSet(parentTuple).contains(decl)) {
                    this.addButton.setEnabled(false);
                } else {
                    this.addButton.setEnabled(true);
                }
            } else {
                this.addButton.setEnabled(true);
            }
        }
    }

    /**
     * 表示文字列を返します．
     * @return {@link #label}.getText()
     */
    public String getText() {
        return this.label.getText();
    }

    /**
     * 表示文字列を設定します．
     * @param text {@link #label}.setText(text)
     */
    public void setText(String text) {
        this.label.setText(text);
    }

    /**
     * 背景色を設定します．
     * @param bg 背景色
     */
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // The JPanel constructor can call this setter before label is assigned, so the null check
        // keeps that early call from failing.
        if (this.label != null) {
            this.label.setBackground(bg);
        }
    }

    /**
     * 前景色を設定します．
     * @param fg 前景色
     */
    public void setForeground(Color fg) {
        super.setForeground(fg);
        if (this.label != null) {
            this.label.setForeground(fg);
        }
    }

    /**
     * 編集可能かどうかを返します．
     *
     * @return 編集可能かどうか
     */
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * 編集可能かどうかを設定します．
     *
     * @param editable 編集可能かどうか．
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // The buttons are hidden rather than disabled, so the enabled states set by setElementDecl
        // or setTuple are kept when the cell becomes editable again.
        this.addButton.setVisible(this.editable);
        this.removeButton.setVisible(this.editable);
    }

    /**
     * 脚注の有無およびユーザ属性の有無に応じて三角形を表示するようにするラベル.
     *
     */
    private static class MyJLabel extends JLabel {

        /** このラベルのオーナー. */
        private final TupleCellPanel owner;

        /**
         * コンストラクタ.
         *
         * @param owner このラベルのオーナー
         */
        private MyJLabel(TupleCellPanel owner) {
            super();
            this.owner = owner;
        }

        /**
         * 脚注の有無およびユーザ属性の有無に応じて三角形を表示します．
         *
         * @param g グラフィックコンテキスト
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            // Drawing on a copy keeps the color changes out of the Graphics object Swing passed
            // in.
            Graphics buffer = g.create();
            buffer.setColor(Color.red);
            if (this.owner.hasFootnote) {
                // This draws a red triangle in the bottom-right corner with 5-pixel legs; for a
                // 100x20 label its corners are (99,14), (94,19) and (99,19).
                Polygon mark = new Polygon();
                mark.addPoint(this.getWidth() - 1, this.getHeight() - 6);
                mark.addPoint(this.getWidth() - 6, this.getHeight() - 1);
                mark.addPoint(this.getWidth() - 1, this.getHeight() - 1);
                mark.addPoint(this.getWidth() - 1, this.getHeight() - 6);
                buffer.fillPolygon(mark);
            }
            Color userAttrCol = new Color(0, 200, 0);
            buffer.setColor(userAttrCol);
            if (this.owner.hasUserAttrs) {
                // This draws a green triangle in the top-right corner; for width 100 its corners
                // are (99,6), (94,1) and (99,1).
                Polygon mark = new Polygon();
                mark.addPoint(this.getWidth() - 1, 6);
                mark.addPoint(this.getWidth() - 6, 1);
                mark.addPoint(this.getWidth() - 1, 1);
                mark.addPoint(this.getWidth() - 1, 6);
                buffer.fillPolygon(mark);
            }
        }
    }
}
