/*
 * Shows the JVM's total, free, used and maximum heap in kilobytes, in a two-column grid. A Swing
 * timer refreshes the numbers every second once start() is called, and a GC button requests a
 * collection and then refreshes at once. Closing the window disposes the frame, which stops the
 * timer.
 */
package com.belnonex.xml.xbrl.framework.common.debug;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * デバッグ用に Java VM のメモリ使用量を表示するフレームです。
 * {@link #start()} の後、一秒ごとに表示を更新します。
 */
public class MemoryInfoFrame extends JFrame {

	private JLabel totalLabel = new JLabel();

	private JLabel freeLabel = new JLabel();

	private JLabel usedLabel = new JLabel();

	private JLabel maxLabel = new JLabel();

	private Timer timer;

	public MemoryInfoFrame() {
		super("Memory");
		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 2));
		panel.add(new JLabel("Total:"));
		panel.add(totalLabel);
		panel.add(new JLabel("Free:"));
		panel.add(freeLabel);
		panel.add(new JLabel("Used:"));
		panel.add(usedLabel);
		panel.add(new JLabel("Max:"));
		panel.add(maxLabel);
		JButton gcButton = new JButton("GC");
		gcButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.gc();
				update();
			}
		});
		panel.add(gcButton);
		getContentPane().add(panel);
		// The Swing Timer runs its action on the event dispatch thread, so the labels are updated
		// there; it does not fire until start().
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				update();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// windowClosed comes after disposal, which DISPOSE_ON_CLOSE triggers; stopping
				// here keeps the timer from updating a closed frame.
				timer.stop();
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Fills the labels once so they are not blank before the first tick.
		update();
	}

	/**
	 * 表示の定期更新を始めます。
	 */
	public void start() {
		timer.start();
	}

	private void update() {
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		long free = runtime.freeMemory();
		totalLabel.setText(toKB(total));
		freeLabel.setText(toKB(free));
		// Used memory is measured against the currently allocated heap, not the maximum.
		usedLabel.setText(toKB(total - free));
		maxLabel.setText(toKB(runtime.maxMemory()));
	}

	private static String toKB(long bytes) {
		// Integer division truncates: 1536 bytes shows "1 KB" and 1023 bytes shows "0 KB".
		return (bytes / 1024) + " KB";
	}
}
