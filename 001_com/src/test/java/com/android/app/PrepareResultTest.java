/*
 * Builds a report folder from the /report class-path fixture, runs combineresult and then zipfile
 * of prepareResult on it, and checks the summary JSON, the converted screenshot, the HAR and the
 * zip entries. combineresult comes before zipfile on the same instance. A second pass over the
 * folder once it has been zipped must report failure.
 */
package com.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrepareResultTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// lays the report fixture out as <tmp>/SR0001, with a transparent screenshot beside the HAR
	private File reportFolder() throws Exception {
		// getResource needs the fixture on the test class path, and Paths.get only accepts the URI
		// when the fixture sits as plain files rather than inside a jar.
		Path fixture = Paths.get(getClass().getResource("/report").toURI());
		Path sr = tmp.getRoot().toPath().resolve("SR0001");
		try (Stream<Path> tree = Files.walk(fixture)) {
			// Files.walk yields each parent before its children, so every folder is copied, empty,
			// before the files inside it. The first path is the fixture root itself, which
			// relativizes to an empty path and so becomes SR0001.
			for (Path p : (Iterable<Path>) tree::iterator) {
				Files.copy(p, sr.resolve(fixture.relativize(p).toString()));
			}
		}
		// A new 4 by 4 ARGB image is fully transparent, so its conversion shows which background
		// the JPG receives. The Login folder must already exist from the fixture.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", sr.resolve("Login/shot.png").toFile());
		return sr.toFile();
	}

	@Test
	public void combinesTheReportsThenZipsThemWithScreenshotsAndHars() throws Exception {
		File sr = reportFolder();
		prepareResult pr = new prepareResult();
		// The second argument is the NFTmobile folder inside the copied report.
		pr.combineresult("SR0001", sr + "/NFTmobile");
		assertEquals("success", pr.zipfile());

		JSONObject summary = (JSONObject) new JSONParser().parse(Files.readString(sr.toPath().resolve("Zip/mongojson.json")));
		assertEquals("Failed", summary.get("SLAStatus"));
		assertEquals("Pixel 7", summary.get("DeviceName"));
		assertEquals(30.0, ((JSONObject) summary.get("BatteryUtilization")).get("Battery_drain"));
		JSONArray usecases = (JSONArray) summary.get("Usecases");
		assertEquals(2, usecases.size());
		JSONObject login = (JSONObject) ((JSONArray) ((JSONObject) usecases.get(0)).get("Transactions")).get(0);
		assertEquals("Login_T01", login.get("TransactionName"));
		assertEquals(30L, login.get("cpumax"));
		assertEquals(200L, login.get("memorymax"));
		assertEquals("Compress images", login.get("Recommendation"));
		JSONObject payment = (JSONObject) ((JSONArray) ((JSONObject) usecases.get(1)).get("Transactions")).get(0);
		assertEquals("Payment_T01", payment.get("TransactionName"));

		// the transparent screenshot stands as a JPG on white (each channel near 255)
		int pixel = ImageIO.read(new File(sr, "Zip/Login/shot.jpg")).getRGB(1, 1);
		// Only the high nibble of each channel is compared, so any channel value from 0xF0 up
		// passes and JPEG rounding does not matter.
		assertEquals(0xF0F0F0, pixel & 0xF0F0F0);
		String har = Files.readString(sr.toPath().resolve("Zip/Login/net.har"));
		// The copied HAR is expected with no null left anywhere and with exactly this timings
		// object.
		assertFalse(har.contains("null"));
		assertTrue(har.contains("\"timings\":{\"blocked\":0,\"_blocked_queueing\":0,\"wait\":12}"));

		List<String> zipped = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(sr, "Zipped.zip")))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				zipped.add(e.getName());
			}
		}
		assertTrue(zipped.containsAll(List.of("Zip/mongojson.json", "Zip/Login/shot.jpg", "Zip/Login/net.har")));

		// A fresh instance over the same folder, which now holds Zip and Zipped.zip, must get
		// failure from zipfile.
		prepareResult again = new prepareResult();
		again.combineresult("SR0001", sr + "/NFTmobile");
		assertEquals("failure", again.zipfile());
	}
}
