/*
 * Reads the script named by the script property line by line and sets up the launch from any
 * leading graph and requests lines. At the first other line it launches the game, then maps each
 * command word to a Host call until the activity finishes.
 */
package com.bravevan.selfiebird;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The start: MainActivity under Robolectric, with the host's part (Host) played from the script
 * named by -Dscript (see README). It prints what the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host host = null;
		String data = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.trim().split("\\s+");
			// Trimming and splitting a blank line yields one empty word, so blank and # lines are
			// both skipped here.
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			if (host == null) {
				if (w[0].equals("graph")) {
					Host.graph(new String(Files.readAllBytes(Paths.get(w[1]))));
					continue;
				}
				if (w[0].equals("requests")) {
					data = "selfiebird://open?request_ids=" + w[1];
					continue;
				}
				// The line that triggers the launch also runs as the first command. Any graph or
				// requests lines after it count as unknown.
				host = new Host(data);
			}
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "wait": host.run(Float.parseFloat(w[1])); break;
			case "tap": host.tap(f(w[1]), f(w[2])); break;
			case "drag": host.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
			case "tilt": host.tilt(f(w[1])); break;
			case "back": host.back(); break;
			case "dialog": host.answer(w[1].equals("yes")); break;
			case "leave": host.leave(); break;
			case "return": host.comeBack(); break;
			default: System.out.println("unknown command: " + w[0]);
			}
			if (host.activity.isFinishing())
				return;
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
