/*
 * Merges three JSON reports from a report folder (mobile.json, individual.json, Result.json) into
 * one summary object, then packages related report folders into a zip archive. combineresult
 * builds the summary: device details, one entry per use case with its transactions matched by name
 * prefix, optional battery data and an overall SLA status. It writes the summary as mongojson.json
 * in a sibling "Zip" folder. zipfile copies other sibling folders into Zip, converting PNG
 * screenshots to JPG and patching HAR files, and then zips the folder. The field destinationpath
 * links the two calls, so combineresult must run first on the same instance.
 */
package com.android.app;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class prepareResult {

	/**
	 * Set only when combineresult creates the Zip folder; zipfile returns "failure" while it is
	 * still empty.
	 */
	String destinationpath = "";

	public static void main(String[] args) {
		prepareResult pr = new prepareResult();
		pr.combineresult("SR0600",
				"/Users/jdoe/Documents/Android_MobileClinic/Reports/chrome/SR0600/NFTmobile");
		pr.zipfile();
	}

	/**
	 * Builds the summary only when all three required files exist under path; otherwise nothing is
	 * written. Read and parse errors are printed and swallowed, but a missing nested key causes a
	 * NullPointerException, which is not caught here.
	 */
	public void combineresult(String SRnumber, String path) {

		boolean slaFailed = false;
		JSONObject ot = new JSONObject();
		try {
			ot.put("Requestid", SRnumber);
			ot.put("DeviceType", "Android");
			ot.put("AppSize", 25.0);

			JSONParser parser = new JSONParser();

			if (new File(path + File.separator + "mobile.json").exists()
					&& new File(path + File.separator + "individual.json").exists()
					&& new File(path + File.separator + "Result.json").exists()) {

				JSONArray mbjson = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "mobile.json"))));

				JSONArray indjson = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "individual.json"))));

				JSONArray netjson = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "Result.json"))));

				JSONArray UsecaseArray = new JSONArray();

				for (int i = 0; i < mbjson.size(); i++) {
					// Only the first mobile.json record supplies the package name and phone
					// properties; every record, including the first, still becomes one use case
					// below.
					if (i == 0) {
						JSONObject current = (JSONObject) mbjson.get(0);
						current = (JSONObject) current.get("_source");
						current = (JSONObject) current.get("Application");
						ot.put("PackageName", (String) current.get("applicationName"));
						current = (JSONObject) current.get("runs");
						current = (JSONObject) current.get("rundetails");
						current = (JSONObject) current.get("usecasedetail");
						current = (JSONObject) current.get("usecasedetails");
						current = (JSONObject) current.get("appPhone");
						current = (JSONObject) current.get("phone");
						ot.put("DeviceName", (String) current.get("[ro$product$model]"));
						ot.put("DeviceOS", (String) current.get("[deviceos]"));
						ot.put("Ram", (String) current.get("[phoneRam]"));
						ot.put("Cores", (String) current.get("[devicecores]"));
						ot.put("TimeZone", (String) current.get("[persist$sys$timezone]"));

					}
					JSONObject current = (JSONObject) mbjson.get(i);
					current = (JSONObject) current.get("_source");
					current = (JSONObject) current.get("Application");
					current = (JSONObject) current.get("runs");
					current = (JSONObject) current.get("rundetails");
					current = (JSONObject) current.get("usecasedetail");
					String usecasename = (String) current.get("usecasename");

					JSONObject usecaseobject = new JSONObject();
					usecaseobject.put("UsecaseName", usecasename);

					current = (JSONObject) current.get("usecasedetails");
					usecaseobject.put("networkdetails", (JSONObject) current.get("networkdetails"));
					usecaseobject.put("cpudetails", (JSONObject) current.get("cpudetails"));
					usecaseobject.put("memorydetails", (JSONObject) current.get("memorydetails"));
					usecaseobject.put("maxmemory", current.get("maxmemory"));
					usecaseobject.put("averagememory", current.get("averagememory"));
					usecaseobject.put("maxcpu", current.get("maxcpu"));
					usecaseobject.put("averagecpu", current.get("averagecpu"));

					JSONArray TransactionArray = new JSONArray();
					// A transaction belongs to this use case when its activity name starts with
					// usecasename, e.g. "Login_submit" under "Login". An activity can therefore
					// appear under several use cases when one use case name is a prefix of
					// another.
					for (int j = 0; j < indjson.size(); j++) {
						JSONObject transactionobject = new JSONObject();
						JSONObject activity = (JSONObject) indjson.get(j);
						if (activity.get("activity").toString().startsWith(usecasename)) {
							String TransactionName = (String) activity.get("activity");
							transactionobject.put("TransactionName", TransactionName);
							transactionobject.put("ResponseTime", activity.get("ResponseTime"));
							transactionobject.put("beforeScreen", activity.get("beforeScreen"));
							transactionobject.put("afterScreen", activity.get("afterScreen"));
							// json-simple parses whole numbers as Long, so a fractional
							// ResponseTime would be a Double and fail this cast.
							long responseTime = (Long) activity.get("ResponseTime");
							// any transaction slower than 5 seconds fails the SLA
							if (responseTime > 5000)
								slaFailed = true;

							JSONArray metrics = (JSONArray) activity.get("activitymetrics");
							// Each metrics entry holds either a cpu or a memory object; a later
							// entry of the same kind overwrites the earlier values.
							for (int k = 0; k < metrics.size(); k++) {
								activity = (JSONObject) metrics.get(k);
								if (activity.containsKey("cpu")) {
									activity = (JSONObject) activity.get("cpu");
									transactionobject.put("cpumax", activity.get("cpumax"));
									transactionobject.put("cpuincrease", activity.get("cpuincrease"));
								} else if (activity.containsKey("memory")) {
									activity = (JSONObject) activity.get("memory");
									transactionobject.put("memorymax", activity.get("memorymax"));
									transactionobject.put("memoryincrease", activity.get("memoryincrease"));
								}
							}
							// Result.json entries are keyed by use case name and hold arrays of
							// objects keyed by the exact transaction name; the last match found
							// wins.
							for (int l = 0; l < netjson.size(); l++) {
								activity = (JSONObject) netjson.get(l);
								if (activity.containsKey(usecasename)) {
									metrics = (JSONArray) activity.get(usecasename);
									for (int m = 0; m < metrics.size(); m++) {
										JSONObject networkEntry = (JSONObject) metrics.get(m);
										if (networkEntry.containsKey(TransactionName)) {
											networkEntry = (JSONObject) networkEntry.get(TransactionName);
											transactionobject.put("NetworkDetails", networkEntry.get("NetworkDetails"));
											transactionobject.put("Recommendation", networkEntry.get("Recommendation"));
										}
									}
								}
							}
							TransactionArray.add(transactionobject);
						}
					}
					usecaseobject.put("Transactions", TransactionArray);
					UsecaseArray.add(usecaseobject);
				}
				// battery.json is optional and is parsed as a single object, not an array.
				if (new File(path + File.separator + "battery.json").exists()) {
					JSONObject btjson = (JSONObject) parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "battery.json"))));
					ot.put("BatteryUtilization", btjson);
				}
				ot.put("Usecases", UsecaseArray);
				// slaFailed accumulates across all use cases, so one slow transaction anywhere
				// marks the whole run Failed.
				if (slaFailed)
					ot.put("SLAStatus", "Failed");
				else
					ot.put("SLAStatus", "Passed");
				System.out.println(ot.toJSONString());

				// The output folder is a sibling of path: ".../SR0600/NFTmobile" gives
				// ".../SR0600/Zip". A path without "/" yields just "Zip" in the working directory.
				String destname = path.substring(0, path.lastIndexOf("/") + 1) + "Zip";
				File destDir = new File(destname);
				// The summary is written only when this call creates the folder; if Zip already
				// exists, destinationpath and mongojson.json are left untouched.
				if (!destDir.exists()) {
					if (destDir.mkdir()) {
						System.out.println("Folder created successfully");
						destinationpath = destname;
						FileWriter writer = new FileWriter(
								new File(destinationpath + File.separator + "mongojson.json"));
						writer.write(ot.toJSONString());
						writer.flush();
						writer.close();
					} else {
						System.out.println("Folder creation unsuccessful");
					}
				}
				System.out.println(destname);

			}

		} catch (IOException | ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "failure" when no summary file exists or the zip cannot be written; image or HAR
	 * errors are printed and still yield "success".
	 */
	public String zipfile() {
		if (destinationpath == "" || !new File(destinationpath + "/mongojson.json").exists())
			return "failure";

		// basepath is the parent of Zip (the SR folder in the example), where the archive is
		// written.
		String basepath = destinationpath.substring(0, destinationpath.lastIndexOf("/"));
		File baseDir = new File(basepath);
		// Name checks use contains, so any folder whose name includes one of these words is
		// skipped. Only .png and .har files are carried over; other files are just printed.
		for (File child : baseDir.listFiles()) {
			if (child.isDirectory() && !child.getName().contains("AppLanuch")
					&& !child.getName().contains("NFTmobile") && !child.getName().contains("Zip")) {
				File childDest = new File(destinationpath + "/" + child.getName());
				childDest.mkdir();
				for (File childFile : child.listFiles()) {
					System.out.println(childFile.getName());
					if (childFile.getName().contains(".png")) {
						try {
							// convert screenshots to jpg on a white background
							BufferedImage bufferedImage = ImageIO.read(new File(childFile.getAbsolutePath()));
							// TYPE_INT_RGB has no alpha channel, and drawing with a white
							// background turns transparent pixels white, because JPEG cannot store
							// transparency.
							BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(),
									bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
							newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null);
							// Keeps the base name and swaps the extension: "home.png" becomes
							// "home.jpg".
							ImageIO.write(newBufferedImage, "jpg", new File(childDest.getAbsolutePath() + "/"
									+ childFile.getName().substring(0, childFile.getName().lastIndexOf(".")) + ".jpg"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (childFile.getName().contains(".har")) {

						try {

							// replace null fields and add missing timings so the HAR file is accepted by viewers
							String contents = new String(Files.readAllBytes(Paths.get(childFile.getAbsolutePath())));
							// replaceAll treats its first argument as a regex; these null patterns
							// contain no special characters, and the braces in the timings
							// patterns are escaped.
							contents = contents.replaceAll("\"redirectURL\":null", "\"redirectURL\":\"\"");
							contents = contents.replaceAll("\"statusText\":null", "\"statusText\":\"\"");
							contents = contents.replaceAll("\"mimeType\":null", "\"mimeType\":\"\"");
							// Prepends two zero timings to every timings object: {"wait":3}
							// becomes {"blocked":0,"_blocked_queueing":0,"wait":3}.
							contents = contents.replaceAll("\"timings\":\\{", "\"timings\":\\{\"blocked\":0,\"_blocked_queueing\":0,");
							Files.write(
									Paths.get(childDest.getAbsolutePath() + "/"
											+ childFile.getName().substring(0, childFile.getName().lastIndexOf(".")) + ".har"),
									contents.getBytes());
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
		try {
			// Overwrites any earlier Zipped.zip. The file lies beside the Zip folder rather than
			// inside it, so the archive never contains itself.
			FileOutputStream fos = new FileOutputStream(basepath + "/Zipped.zip");
			ZipOutputStream zipOut = new ZipOutputStream(fos);
			File fileToZip = new File(destinationpath);
			// The root entry name is the folder name, so every archive path starts with "Zip/".
			zipFile(fileToZip, fileToZip.getName(), zipOut);
			zipOut.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "failure";
		}
		return "success";
	}

	/**
	 * Recursively adds a file or a folder tree. Hidden files and folders are skipped along with
	 * everything under them, and folders get their own entry ending in "/" so that empty ones
	 * survive.
	 */
	private void zipFile(File fileToZip, String fileName, ZipOutputStream zipOut) throws IOException {
		if (fileToZip.isHidden()) {
			return;
		}
		if (fileToZip.isDirectory()) {
			// Avoids a doubled slash when the caller's name already ends in "/".
			if (fileName.endsWith("/")) {
				zipOut.putNextEntry(new ZipEntry(fileName));
				zipOut.closeEntry();
			} else {
				zipOut.putNextEntry(new ZipEntry(fileName + "/"));
				zipOut.closeEntry();
			}
			File[] children = fileToZip.listFiles();
			for (File childFile : children) {
				// Builds archive paths such as "Zip/screens/home.jpg".
				zipFile(childFile, fileName + "/" + childFile.getName(), zipOut);
			}
			return;
		}
		FileInputStream fis = new FileInputStream(fileToZip);
		ZipEntry zipEntry = new ZipEntry(fileName);
		zipOut.putNextEntry(zipEntry);
		byte[] bytes = new byte[1024];
		int length;
		// Streams in 1 KB chunks until read returns -1 at end of file.
		while ((length = fis.read(bytes)) >= 0) {
			zipOut.write(bytes, 0, length);
		}
		fis.close();
	}

}
