/*
 * Runs prepareResult over a copy of the report folder named by the report system property, then
 * checks the combined summary and the zip entries. Here the screenshot is expected in Zip as the
 * same PNG bytes, and no HAR is expected there.
 */
package com.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrepareResultTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void combinesTheReportsThenZipsThemWithTheScreenshotsAsTheyAre() throws Exception {
		File sr = new File(tmp.getRoot(), "SR0001");
		// The report property must name a folder on disk; copyDirectory creates SR0001 with its
		// contents.
		FileUtils.copyDirectory(new File(System.getProperty("report")), sr);
		File shot = new File(sr, "Login/shot.png");
		// Written after the copy so that the Login folder exists. The image is a 4 by 4 ARGB
		// picture, fully transparent, so its bytes are known.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", shot);

		prepareResult pr = new prepareResult();
		pr.combineresult("SR0001", sr + "/NFTmobile");
		assertEquals("success", pr.zipfile());

		JSONObject summary = (JSONObject) new JSONParser().parse(FileUtils.readFileToString(new File(sr, "Zip/mongojson.json"), "UTF-8"));
		JSONArray usecases = (JSONArray) summary.get("Usecases");
		assertEquals(2, usecases.size());
		JSONObject login = (JSONObject) ((JSONArray) ((JSONObject) usecases.get(0)).get("Transactions")).get(0);
		assertEquals("Compress images", login.get("Recommendation"));
		// contentEquals compares bytes, so any re-encoding of the screenshot would fail this
		// check.
		assertTrue(FileUtils.contentEquals(shot, new File(sr, "Zip/Login/shot.png")));
		assertFalse(new File(sr, "Zip/Login/net.har").exists());

		List<String> zipped = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(sr, "Zipped.zip")))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				zipped.add(e.getName());
			}
		}
		assertTrue(zipped.containsAll(List.of("Zip/mongojson.json", "Zip/Login/shot.png")));
	}
}
