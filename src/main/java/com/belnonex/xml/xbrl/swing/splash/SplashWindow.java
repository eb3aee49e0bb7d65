/*
 * Shows an icon in a borderless window centered on the screen for a fixed time, then hides it. The
 * constructor sizes and places the window but leaves it hidden; doSplash shows it, starts a thread
 * that sleeps and then hides it, and waits for that thread.
 */
package com.belnonex.xml.xbrl.swing.splash;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Splash Window.
 *
 *
 */
public class SplashWindow extends JWindow {

    /**
     * Milliseconds the window stays visible; the one-argument constructor uses 2500.
     */
    private int sleeptime;

    /**
     * Constructor.
     * 
     * @param icon
     *            Icon for Splash window.
     */
    public SplashWindow(Icon icon) {
        this(icon, 2500);
    }

    /**
     * Constructor.
     * 
     * @param icon
     *            Icon for Splash window.
     * @param sleeptime
     *            the time(msec) to show the splash window.
     */
    public SplashWindow(Icon icon, int sleeptime) {
        super();
        this.sleeptime = sleeptime;
        JLabel jlabel = new JLabel(icon);
        getContentPane().add(jlabel, BorderLayout.CENTER);
        Dimension size = getToolkit().getScreenSize();

        this.setSize(icon.getIconWidth(), icon.getIconHeight());
        // For example, a 1920x1080 screen and a 400x300 icon give (760, 390).
        this.setLocation(size.width / 2 - icon.getIconWidth() / 2, size.height / 2 - icon.getIconHeight() / 2);
        this.setVisible(false);
    }

    /**
     * Starts Spash window.
     */
    public void doSplash() {
        Thread t = new SwitchingThread();
        setVisible(true);
        t.start();
        try {
            // Blocks the caller until the window is hidden; an interrupt here returns early while
            // it may still show.
            t.join();
        } catch (InterruptedException e) {

        }
    }

    private class SwitchingThread extends Thread {

        private SwitchingThread() {
        }

        public void run() {
            try {
                // If interrupted, the rest of the wait is skipped but the window is still hidden.
                sleep(sleeptime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setVisible(false);
        }
    }

}
