/*
 * Shows one page of a MutablePageable at a time inside a scroll pane, with a toolbar for paging,
 * page setup, scaling options and zoom. The constructor builds the components, wires their
 * listeners, shows the requested page and then picks the initial zoom. displayPage is the one
 * place that syncs the page label, the rendered page and the enabled state of the paging buttons.
 * The + and - buttons only move the combo box selection, and its item listener applies the
 * percentage to the PrintComponent. Page setup and scaling dialogs write their results back into
 * the pageable and return to the first page.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.print.PrintComponent;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * 印刷プレビュー
 */
public class PrintPreviewer extends JPanel {

    /**
     * 印刷時に使用するプリンタ。印刷ダイアログで設定した項目はこのプリンタに反映される
     */
    protected PrinterJob printerJob = PrinterJob.getPrinterJob();

    /**
     * 印刷データ。ScalingInfo の変更はこの持つ値に対して反映される
     */
    protected MutablePageable pageable;

    /**
     * 印刷対象コンポーネント。ここでレンダリングする
     */
    protected PrintComponent printComponent;

    /**
     * 現在表示しているページ（0～pageable.getNumberOfPages()-1）
     */
    protected int pageIndex;

    /**
     * スクロール設定用のスクローラ
     */
    protected JScrollPane scrollPane;

    // 以下、コンポーネント
    // 表示ページの切り替え
    protected JButton previousButton;
    protected JButton nextButton;
    protected JButton pageButton;
    protected JButton scaleButton;

    // 表示させる倍率の設定
    protected JButton scalePlusButton;
    protected JButton scaleMinusButton;
    protected JComboBox scaleComboBox;

    // 総ページ数と現在表示しているページを示す
    protected JLabel pageLabel;

    /**
     * Kept in ascending order so the + and - buttons can step by index; each entry must be a
     * number followed by % for scaleChanged to parse it.
     */
    private static final String[] scaleList = { "10%", "20%", "50%", "75%",
            "100%", "200%", "500%", };

    static {
        MessageCreator
                .addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     *
     * @param pageable ScaleInfo などの設定を印刷プレビューの見た目に対して反映させる
     * @param pageIndex 表示するページ（0～pageable.getNumberOfPages()-1）
     */
    public PrintPreviewer(MutablePageable pageable, int pageIndex) {
        this.pageable = pageable;
        this.pageIndex = pageIndex;
        // Starts with no printable or format; displayPage supplies them.
        printComponent = new PrintComponent(null, null);
        printComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        buildLayout();
        // Must follow buildLayout, since displayPage updates the label and buttons created there.
        displayPage(this.pageIndex);
        // Index 3 is 75%. Moving the selection off the combo box's initial first entry fires the
        // item listener, which applies the zoom.
        scaleComboBox.setSelectedIndex(3);
    }

    /**
     * レイアウト構築
     */
    protected void buildLayout() {
        setLayout(new BorderLayout());

        //印刷プレビューの表示位置を修正させるために非表示のパネルで１回囲う
        JPanel maskPanel = new JPanel();
        // The centered FlowLayout keeps the page at its preferred size with a 10 pixel margin
        // instead of letting the scroll pane stretch it.
        maskPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        maskPanel.add(printComponent);
        scrollPane = new JScrollPane(maskPanel);

        add(getTopPanel(), BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);

        // Listeners are attached last because they refer to buttons created in getTopPanel.
        addListeners();
    }

    /**
     * 表示ページの切り替えを行うボタンを配置したパネルを返す
     *
     * @return ボタンを配置したパネル
     */
    protected JPanel getTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0)); // hgap = 10, vgap = 0
        JPanel basicComponentsPanel = new JPanel();
        basicComponentsPanel.setLayout(new GridLayout(1, 0, 10, 0)); // cols = 0, hgap = 10, vgap = 0

        previousButton = new JButton(MessageCreator.createMessage("mappingcommon.labelPrevPage"));
        basicComponentsPanel.add(previousButton);
        nextButton = new JButton(MessageCreator.createMessage("mappingcommon.labelNextPage"));
        basicComponentsPanel.add(nextButton);
        // Placeholder text; displayPage replaces it with current/total.
        pageLabel = new JLabel("1/1");
        basicComponentsPanel.add(pageLabel);

        pageButton = new JButton(MessageCreator.createMessage("mappingcommon.labelPageSetting"));
        basicComponentsPanel.add(pageButton);
        scaleButton = new JButton(MessageCreator.createMessage("mappingcommon.labelScalingSetting"));
        basicComponentsPanel.add(scaleButton);

        topPanel.add(basicComponentsPanel);

        // 拡大・縮小ボタンとコンボボックス
        scalePlusButton = new JButton("+");
        topPanel.add(scalePlusButton);
        scaleMinusButton = new JButton("-");
        topPanel.add(scaleMinusButton);
        scaleComboBox = new JComboBox(scaleList);
        topPanel.add(scaleComboBox);

        return topPanel;
    }

    /**
     * 各ボタンの動作を定義
     */
    protected void addListeners() {
        previousButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // There is no bounds check here, because displayPage disables this button on the
                // first page and nextButton on the last.
                displayPage(pageIndex - 1);
            }
        });

        nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                displayPage(pageIndex + 1);
            }
        });


        pageButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                pageSetting();
            }
        });

        scaleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                scaleSetting();
            }
        });

        // 拡大ボタンの動作
        scalePlusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int selected = scaleComboBox.getSelectedIndex();
                // Moves to the next larger percentage; at the last entry (500%) or with nothing
                // selected it does nothing.
                if ((selected != -1) && ((selected + 1) < scaleComboBox.getItemCount())) {
                    scaleComboBox.setSelectedIndex(selected + 1);
                }
            }
        });

        // 縮小ボタンの動作
        scaleMinusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int selected = scaleComboBox.getSelectedIndex();
                // Moves to the next smaller percentage; at 10% or with nothing selected it does
                // nothing.
                if ((selected != -1) && (selected > 0)) {
                    scaleComboBox.setSelectedIndex(selected - 1);
                }
            }
        });

        // コンボボックスの動作
        scaleComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // An item listener receives both the deselect and the select event of one change,
                // so scaleChanged runs twice. Each run reads the current selection, so the result
                // is the same.
                scaleChanged();
            }
        });

    }

    /**
     * 拡大率コンボボックスの値を変更
     */
    protected void scaleChanged() {
        String scaleStr = (String) scaleComboBox.getSelectedItem();
        // For example "75%" becomes "75 " and then 75 after trimming; the null check covers an
        // empty selection.
        if (scaleStr != null) {
            // 「%」を除去して int 型に
            int scaleVal = Integer.parseInt(scaleStr.replace('%', ' ').trim());

            // ページの設定
            printComponent.setScaleFactor(scaleVal);

            repaint();
        }
    }

    /**
     * 倍率設定ボタン
     */
    protected void scaleSetting() {

        // The panel is loaded from the pageable's current scaling so the dialog opens on the
        // present settings; the result is written back only when the dialog is accepted.
        ScalingSettingPanel panel = new ScalingSettingPanel();
        panel.setScalingInfo(pageable.getScalingInfo());
        FormValidationOKCancelDialog dialog =
        	new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this)
                    , MessageCreator.createMessage("mappingcommon.labelScalingSetting")
                    , panel);

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (dialog.isAccepted()) {
            pageable.setScalingInfo(panel.getScalingInfo());
            // The page count can change under new scaling, so the view restarts at the first page
            // rather than keep an index that may no longer exist.
            pageIndex = 0;
            displayPage(pageIndex);
        }

    }

    /**
     * ページ設定ボタン
     */
    protected void pageSetting() {
        PageFormat pf = printerJob.pageDialog(pageable.getPageFormat(0));
        // PrinterJob.pageDialog returns the same object when the user cancels and a new one on OK,
        // so this identity check detects acceptance. Only page 0's format is edited.
        if (pf != pageable.getPageFormat(0)) {
            pageable.setPageFormat(0, pf);
            pageable.setScalingInfo(pageable.getScalingInfo());
            pageIndex = 0;
            displayPage(pageIndex);
        }
    }

    /**
     * 表示ページを変更
     *
     * @param newIndex ページ数
     */
    protected void displayPage(int newIndex) {
        // There is no clamping, so callers must pass 0 to getNumberOfPages()-1. With 3 pages and
        // index 2, the label reads 3/3 and next is disabled.
        pageIndex = newIndex;

        pageLabel.setText("" + (pageIndex + 1) + "/" +
            pageable.getNumberOfPages());
        printComponent.setPrintable(pageable.getPrintable(pageIndex));
        printComponent.setPageFormat(pageable.getPageFormat(pageIndex));
        printComponent.setDisplayPage(newIndex);
        previousButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < (pageable.getNumberOfPages() - 1));

        repaint();
    }

    protected void sizeToFit() {
        // Computes the percentage at which the unscaled page fits the scroll pane less 25 pixels
        // each way, using the smaller of the two axes. For a 625x425 pane and a 600x800 page,
        // width gives 100 and height gives 50, so 50 is used; integer division rounds down.
        Dimension pageSize = printComponent.getSizeWithScale(100.0);

        Dimension scrollPaneSize = scrollPane.getSize();

        int a = (scrollPaneSize.width - 25) * 100 / pageSize.width;
        int b = (scrollPaneSize.height - 25) * 100 / pageSize.height;

        int scaleVal = Math.min(a, b);

        printComponent.setScaleFactor(scaleVal);

        repaint();
    }

    /**
     * 印刷に使用するプリントサービスを返す。
     * @return プリントサービス
     */
    public PrintService getPrintService() {
        return printerJob.getPrintService();
    }

}
