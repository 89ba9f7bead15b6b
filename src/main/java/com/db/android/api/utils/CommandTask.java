/*
 * Runs a shell command on the thread that calls run, reads its standard output line by line, and
 * parses it according to an InfoType code. Processor lines are stored as they are, while MemTotal
 * and MemFree lines are converted from kB to whole MB. The resulting map goes to the callback, or
 * null if an I/O error or an interrupt occurs.
 */
package com.db.android.api.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

final class CommandTask implements Runnable {

	private String command;
	private int type;
	private InfoCallback callback;

	CommandTask(String command, int type, InfoCallback callback) {
		this.command = command;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public void run() {
		java.lang.Process process = null;
		BufferedReader br = null;
		try {
			process = Runtime.getRuntime().exec(command);
			// Waits for the command to exit before any output is read.
			process.waitFor();
			br = new BufferedReader(new InputStreamReader(
					process.getInputStream(), "utf-8"));
			HashMap<String, String> result = new HashMap<String, String>();
			String line;
			while ((line = br.readLine()) != null) {
				if (type == InfoType.PROCESSOR_INFO) {
					if (line.contains("Processor") || line.contains("processor")) {
						String[] temp = line.split(":");
						// Keys are trimmed but values keep the spaces after the colon; a later
						// line with the same key replaces the earlier one.
						result.put(temp[0].trim(), temp[1]);
					}
				} else if (type == InfoType.MEMORY_INFO) {
					if (line.contains("MemTotal") || line.contains("MemFree")) {
						String[] temp = line.split(":");
						String memory = temp[1];
						try {
							String lc = memory.toLowerCase(Locale.CHINA);
							int index = lc.lastIndexOf("kb");
							// Example: " 2048000 kB" is lowercased, the character before "kb" is
							// dropped and the rest trimmed to "2048000", giving 2048000/1024 =
							// 2000.
							memory = lc.substring(0, index - 1).trim();
							int size = Integer.parseInt(memory) / 1024;
							memory = String.valueOf(size);
						} catch (NumberFormatException e) {
							// A value that is not a whole number is replaced by a fixed text.
							memory = "\u03b4\u05aa";
						}
						temp[1] = memory;
						result.put(temp[0].trim(), temp[1]);
					}
				}
			}
			if (null != callback) {
				callback.onResult(result);
			}
		} catch (IOException e) {
			if (null != callback) {
				callback.onResult(null);
			}
		} catch (InterruptedException e) {
			if (null != callback) {
				callback.onResult(null);
			}
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != process) {
				try {
					// exitValue throws only while the process is still running, and in that case
					// the process is destroyed.
					process.exitValue();
				} catch (IllegalThreadStateException e) {
					process.destroy();
				}
			}
		}
	}
}
