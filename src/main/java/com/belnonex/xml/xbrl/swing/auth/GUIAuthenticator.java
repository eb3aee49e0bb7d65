/*
 * Supplies credentials for java.net connections: for a host different from the last one, it first
 * asks the default AuthenticationManager, and otherwise shows a username/password dialog. The
 * dialog code runs as a Runnable on the Swing event thread and writes its outcome into the shared
 * fields result, cancelled and lastHost through the static helpers at the bottom.
 * getPasswordAuthentication returns result once that code finishes. After a cancel, every request
 * returns null until init() is called.
 */
package com.belnonex.xml.xbrl.swing.auth;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.AuthPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.SwingUtilities;

/**
 * GUI認証オブジェクト
 */
public class GUIAuthenticator extends Authenticator {

    /** 親フレーム */
    private Frame parentFrame;
    /** 認証パネル */
    private AuthPanel authPanel;

    /** キャンセル */
    private boolean cancelled;

    /** 結果 */
    private PasswordAuthentication result;

    /** 最後に呼び出されたホスト名 */
    private String lastHost = null;

    static {
        // Registered at class load so MessageCreator can resolve the "swing.labelConnecting" title
        // used by the dialog.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     *
     * @param parentFrame 親フレーム
     */
    public GUIAuthenticator(Frame parentFrame) {
        this.parentFrame = parentFrame;
        this.authPanel = new AuthPanel();

        // 初期化
        init();
    }

    /**
     * 初期化
     */
    public synchronized void init() {
        // Clearing the flag is what lets requests reach the manager or dialog again after a user
        // cancel.
        this.cancelled = false;
    }

    /**
     * ネットワーク接続のパスワード認証情報を取得します。
     * 認証マネージャから取得できない場合は認証ダイアログを表示します。
     */
    protected synchronized PasswordAuthentication getPasswordAuthentication() {
        // 既にキャンセルされた場合
        if (this.cancelled == true) {
            // With lastHost null, the manager is asked again for the first request once init()
            // clears the flag.
            this.lastHost = null;
            return null;
        }
        // 認証マネージャ
        AuthenticationManager manager = AuthenticationManager.getDefault();
        // 前回と異なるホストの場合は認証マネージャから取得
        if ((manager != null) && manager.isEnabled() && (getRequestingHost() != null) && !getRequestingHost().equals(this.lastHost)) {
            // ホスト名を保持
            this.lastHost = getRequestingHost();
            // 認証情報を取得
            PasswordAuthentication pa = manager.getPasswordAuthentication(this);
            // The manager is consulted only when the host differs from lastHost, so a second
            // request for host A in a row skips it and goes to the dialog instead of repeating the
            // manager's answer.
            if (pa != null) {
                return pa;
            }
        }
        // 認証ダイアログの作成
        Thread uiThread = new Thread() {
            public void run() {
                // The prompt is set on the shared panel before the dialog is built around it.
                GUIAuthenticator.getAuthPanel(GUIAuthenticator.this).setMessage(GUIAuthenticator.readPrompt(GUIAuthenticator.this));
                FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(GUIAuthenticator.getParentFrame(GUIAuthenticator.this), //
                        MessageCreator.createMessage("swing.labelConnecting", //
                                new Object[] { GUIAuthenticator.getHostName(GUIAuthenticator.this) }), //
                        GUIAuthenticator.getAuthPanel(GUIAuthenticator.this));
                dialog.pack();
                SwingUtils.centeringComponent(dialog);
                dialog.show();
                if (dialog.isAccepted()) {
                    String username = GUIAuthenticator.getAuthPanel(GUIAuthenticator.this).getUserName();
                    // The chars are cloned before the panel's password is set to null, so the
                    // returned credential keeps its own copy.
                    char[] password = GUIAuthenticator.getAuthPanel(GUIAuthenticator.this).getPassword().clone();
                    GUIAuthenticator.getAuthPanel(GUIAuthenticator.this).setPassword(null);
                    // Clearing lastHost afterwards lets the manager be tried again on the next
                    // request.
                    GUIAuthenticator.setPasswordAuth(GUIAuthenticator.this, new PasswordAuthentication(username, password));
                    // 最後のホストのクリア
                    GUIAuthenticator.setLastHost(GUIAuthenticator.this, null);
                } else {
                    // Cancel path: empties the panel, sets the cancel flag and leaves result null,
                    // so this and later requests get null.
                    GUIAuthenticator.getAuthPanel(GUIAuthenticator.this).setUserName(null);
                    GUIAuthenticator.getAuthPanel(GUIAuthenticator.this).setPassword(null);
                    // キャンセルの設定
                    GUIAuthenticator.setCancelled(GUIAuthenticator.this, true);
                    // 接続をキャンセル
                    GUIAuthenticator.setPasswordAuth(GUIAuthenticator.this, null);
                }
            }
        };
        // 認証ダイアログのスタート
        this.result = null;
        // Any exception is swallowed and the method returns result as it stands, which stays null
        // unless the dialog code set it.
        try {
            // On the event thread the code runs directly, because invokeAndWait would throw there;
            // elsewhere invokeAndWait blocks until result is set.
            if (SwingUtilities.isEventDispatchThread()) {
                uiThread.run();
            } else {
                SwingUtilities.invokeAndWait(uiThread);
            }
        } catch (Exception e) {
        }
        // インスタンスの返答
        return this.result;
    }

    /**
     * These static helpers let the dialog code read and write this instance's fields and
     * requesting details.
     */
    static String readPrompt(GUIAuthenticator authenticator) {
        return authenticator.getRequestingPrompt();
    }

    static AuthPanel getAuthPanel(GUIAuthenticator authenticator) {
        return authenticator.authPanel;
    }

    static Frame getParentFrame(GUIAuthenticator authenticator) {
        return authenticator.parentFrame;
    }

    static String getHostName(GUIAuthenticator authenticator) {
        return authenticator.getRequestingHost();
    }

    /**
     * Each setter returns the value it assigned.
     */
    static PasswordAuthentication setPasswordAuth(GUIAuthenticator authenticator, PasswordAuthentication value) {
        return (authenticator.result = value);
    }

    static String setLastHost(GUIAuthenticator authenticator, String value) {
        return (authenticator.lastHost = value);
    }

    static boolean setCancelled(GUIAuthenticator authenticator, boolean value) {
        return (authenticator.cancelled = value);
    }
}
