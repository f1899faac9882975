/*
 * Exercises the static methods of check. main reads a top output file and prints the maximum and
 * average CPU per core. before takes a screenshot, parseBattery turns a batterystats dump into
 * JSON, and copyfile and moveMobileTemplate copy files and trees. TopParser.cores is static state
 * that main reads. Tests that change it rely on reset to set it back to 1 and to delete the top
 * output file before the next test runs. The class-level setup links the command folder once,
 * before any test.
 */
package com.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nft.parser_method.TopParser;

public class CheckTest {

	/**
	 * The file that check.main reads as top output. On Linux the backslashes are ordinary
	 * characters, so this is a single file name relative to the working directory.
	 */
	private static final File TOP_OUTPUT = new File("C:\\Users\\sample_user\\Downloads\\schn_uat_1308\\SR0041\\myloads_cpu.txt");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void linkCommandFolder() throws Exception {
		// check's Windows command folder is, on Linux, one relative name: let it lead to the stand-ins
		Path commands = Paths.get("F:\\MobileClinic\\windowspack\\Commands\\.");
		// Checked without following links so that a link left by an earlier run, even a dangling
		// one, counts as present and createSymbolicLink does not fail on an existing entry.
		if (!Files.exists(commands, LinkOption.NOFOLLOW_LINKS)) {
			// The stubs system property must be set, or Paths.get receives null and throws.
			Files.createSymbolicLink(commands, Paths.get(System.getProperty("stubs")).toAbsolutePath());
		}
	}

	@After
	public void reset() {
		// The core count is a static field, so without this a value set by one test would carry
		// into later tests.
		TopParser.cores = 1;
		TOP_OUTPUT.delete();
	}

	@Test
	public void mainPrintsMaxAndAverageCpuPerCore() throws Exception {
		// Two top lines for the same process. The first is led by an escape sequence and split
		// from the second by a blank line. CPU is the ninth column, 150.0 and then 50.0.
		Files.writeString(TOP_OUTPUT.toPath(),
				"\u001b[1m 4242 u0_a45 10 -10 4.1G 180M 90M S 150.0 2.2 1:02.33 com.example.app\n"
						+ "\n"
						+ " 4242 u0_a45 10 -10 4.1G 180M 90M S  50.0 2.2 1:02.34 com.example.app\n");
		// With two cores the figures halve: the maximum is 150.0 / 2 = 75.0, and the average is
		// (150.0 + 50.0) / 2 = 100.0, divided by 2 to give 50.0.
		TopParser.cores = 2;
		String out = Console.run("", () -> check.main(new String[0]));
		assertEquals("SR0001\nMax CPU: 75.0 Average CPU: 50.0\n", out);
	}

	@Test
	public void beforeTakesTheNamedScreenshot() {
		// before writes the file as the given name plus .png inside the given folder, so the name
		// is passed without an extension.
		check.before(tmp.getRoot().getPath(), "Login_before");
		assertTrue(new File(tmp.getRoot(), "Login_before.png").isFile());
	}

	@Test
	public void parseBatteryWritesTheDrainOfTheAppsUid() throws Exception {
		File dump = tmp.newFile("batterystats.txt");
		// The dump holds two uid lines, and only the total for u0a45 is expected. Of the two
		// Foreground activities lines, the later one is expected.
		Files.writeString(dump.toPath(), "  Estimated battery capacity: 3000 mAh\n"
				+ "    Uid u0a89: 12.5 ( cpu=12.5 )\n"
				+ "    Uid u0a45: 30.0 ( cpu=20.0 wake=10.0 )\n"
				+ "    Foreground activities: 1m 2s 3ms realtime (2 times)\n"
				+ "    Foreground activities: 2m 5s 0ms realtime (3 times)\n");
		File result = new File(tmp.getRoot(), "battery.json");
		check.parseBattery("com.example.app", dump.getPath(), result.getPath());
		JSONObject json = (JSONObject) new JSONParser().parse(Files.readString(result.toPath()));
		assertEquals("2m 5s 0ms realtime (3 times)", json.get("Foreground_time"));
		assertEquals(30.0, json.get("Battery_drain"));
		// The percentage is the drain over the estimated capacity: 30.0 / 3000 * 100 = 1.0.
		assertEquals(1.0, json.get("Battery_percentage"));

		File unknown = new File(tmp.getRoot(), "unknown.json");
		// A package that matches no uid line produces no output file at all.
		check.parseBattery("com.unknown.app", dump.getPath(), unknown.getPath());
		assertFalse(unknown.exists());
	}

	@Test
	public void copyfileCopiesIntoAFolderOrOntoAFile() throws Exception {
		File source = tmp.newFile("report.json");
		Files.writeString(source.toPath(), "new");
		File folder = tmp.newFolder("into");
		// A folder target keeps the source's file name inside it, while a file target is
		// overwritten in place.
		check.copyfile(source.getPath(), folder.getPath());
		assertEquals("new", Files.readString(new File(folder, "report.json").toPath()));

		File target = tmp.newFile("old.json");
		check.copyfile(source.getPath(), target.getPath());
		assertEquals("new", Files.readString(target.toPath()));
	}

	@Test
	public void moveMobileTemplateCopiesTheWholeTree() throws Exception {
		File template = tmp.newFolder("template", "screens", "login");
		Files.writeString(new File(template, "layout.json").toPath(), "{}");
		File root = new File(tmp.getRoot(), "SR0001");
		// The destination SR0001 does not exist beforehand; the call returns true and builds the
		// nested screens/login path under it.
		assertTrue(check.moveMobileTemplate(new File(tmp.getRoot(), "template").getPath(), root.getPath()));
		assertTrue(new File(root, "screens/login/layout.json").isFile());
	}
}
