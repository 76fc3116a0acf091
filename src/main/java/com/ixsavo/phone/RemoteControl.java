/*
 * Runs remote-key shell commands on the box over the ADB connection held in SaveIP. A single
 * background thread runs them one at a time, so the keys arrive in order.
 */
package com.ixsavo.phone;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbStream;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 遥控器按键：在已连接的盒子上通过ADB执行shell命令，按顺序在后台执行。
 */
public class RemoteControl {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * cmd形如"adb shell input keyevent 3"。
	 */
	public static void startRemote(String cmd) {
		final AdbConnection conn = SaveIP.adb;
		if (conn == null) {
			return;
		}
		// Strips a leading "adb shell " and adds the ADB "shell:" prefix, e.g. "adb shell input
		// keyevent 3" becomes "shell:input keyevent 3".
		final String shell = "shell:" + cmd.replaceFirst("^adb shell ", "");
		executor.execute(new Runnable() {
			public void run() {
				try {
					AdbStream stream = conn.open(shell);
					try {
						// Drains output until the stream closes, so the next queued command waits
						// for this one to finish.
						while (!stream.isClosed()) {
							stream.read();
						}
					} catch (IOException e) {
						// 命令执行完，盒子关闭了这个流
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
