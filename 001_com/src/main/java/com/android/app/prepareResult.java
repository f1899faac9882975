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

/**
 * Merges the JSON reports of one report folder into a single summary, then packages the sibling
 * folders' screenshots and HAR files together with that summary into a zip archive.
 */
public class prepareResult {

	String destinationpath = "";

	public static void main(String[] args) {
		prepareResult pr = new prepareResult();
		pr.combineresult("SR0600",
				"/Users/jdoe/Documents/Android_MobileClinic/Reports/chrome/SR0600/NFTmobile");
		pr.zipfile();
	}

	/**
	 * Does nothing unless mobile.json, individual.json and Result.json all exist in path;
	 * battery.json is optional.
	 */
	public void combineresult(String SRnumber, String path) {

		boolean stcheck = false;
		JSONObject ot = new JSONObject();
		try {
			ot.put("Requestid", SRnumber);
			ot.put("DeviceType", "Android");
			ot.put("AppSize", 25.0);

			JSONParser parser = new JSONParser();

			if (new File(path + File.separator + "mobile.json").exists()
					&& new File(path + File.separator + "individual.json").exists()
					&& new File(path + File.separator + "Result.json").exists()) {

				Object obj = parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "mobile.json"))));
				JSONArray mbjson = (JSONArray) obj;

				obj = parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "individual.json"))));
				JSONArray indjson = (JSONArray) obj;

				obj = parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "Result.json"))));
				JSONArray netjson = (JSONArray) obj;

				JSONArray UsecaseArray = new JSONArray();

				for (int i = 0; i < mbjson.size(); i++) {
					// Package and device fields are taken only from the first mobile.json entry.
					if (i == 0) {
						JSONObject tmp = (JSONObject) mbjson.get(0);
						tmp = (JSONObject) tmp.get("_source");
						tmp = (JSONObject) tmp.get("Application");
						ot.put("PackageName", (String) tmp.get("applicationName"));
						tmp = (JSONObject) tmp.get("runs");
						tmp = (JSONObject) tmp.get("rundetails");
						tmp = (JSONObject) tmp.get("usecasedetail");
						tmp = (JSONObject) tmp.get("usecasedetails");
						tmp = (JSONObject) tmp.get("appPhone");
						tmp = (JSONObject) tmp.get("phone");
						ot.put("DeviceName", (String) tmp.get("[ro$product$model]"));
						ot.put("DeviceOS", (String) tmp.get("[deviceos]"));
						ot.put("Ram", (String) tmp.get("[phoneRam]"));
						ot.put("Cores", (String) tmp.get("[devicecores]"));
						ot.put("TimeZone", (String) tmp.get("[persist$sys$timezone]"));

					}
					JSONObject tmp = (JSONObject) mbjson.get(i);
					tmp = (JSONObject) tmp.get("_source");
					tmp = (JSONObject) tmp.get("Application");
					tmp = (JSONObject) tmp.get("runs");
					tmp = (JSONObject) tmp.get("rundetails");
					tmp = (JSONObject) tmp.get("usecasedetail");
					String usecasename = (String) tmp.get("usecasename");

					JSONObject usecaseobject = new JSONObject();
					usecaseobject.put("UsecaseName", usecasename);

					tmp = (JSONObject) tmp.get("usecasedetails");
					usecaseobject.put("networkdetails", (JSONObject) tmp.get("networkdetails"));
					usecaseobject.put("cpudetails", (JSONObject) tmp.get("cpudetails"));
					usecaseobject.put("memorydetails", (JSONObject) tmp.get("memorydetails"));
					usecaseobject.put("maxmemory", tmp.get("maxmemory"));
					usecaseobject.put("averagememory", tmp.get("averagememory"));
					usecaseobject.put("maxcpu", tmp.get("maxcpu"));
					usecaseobject.put("averagecpu", tmp.get("averagecpu"));

					JSONArray TransactionArray = new JSONArray();
					for (int j = 0; j < indjson.size(); j++) {
						JSONObject transactionobject = new JSONObject();
						JSONObject tmp1 = (JSONObject) indjson.get(j);
						// A transaction belongs to a use case when its activity name starts with
						// the use case name, so "Login" also claims "LoginRetry".
						if (tmp1.get("activity").toString().startsWith(usecasename)) {
							String TransactionName = (String) tmp1.get("activity");
							transactionobject.put("TransactionName", TransactionName);
							transactionobject.put("ResponseTime", tmp1.get("ResponseTime"));
							transactionobject.put("beforeScreen", tmp1.get("beforeScreen"));
							transactionobject.put("afterScreen", tmp1.get("afterScreen"));
							// The cast requires an integer ResponseTime, which json-simple parses
							// as Long; a decimal value throws ClassCastException.
							long vlchk = (Long) tmp1.get("ResponseTime");
							// any transaction slower than 5 seconds fails the SLA
							if (vlchk > 5000)
								stcheck = true;

							JSONArray tmp2 = (JSONArray) tmp1.get("activitymetrics");
							// When several cpu or memory entries exist, the last one's values are
							// kept.
							for (int k = 0; k < tmp2.size(); k++) {
								tmp1 = (JSONObject) tmp2.get(k);
								if (tmp1.containsKey("cpu")) {
									tmp1 = (JSONObject) ((JSONObject) tmp1.get("cpu"));
									transactionobject.put("cpumax", tmp1.get("cpumax"));
									transactionobject.put("cpuincrease", tmp1.get("cpuincrease"));
								} else if (tmp1.containsKey("memory")) {
									tmp1 = (JSONObject) ((JSONObject) tmp1.get("memory"));
									transactionobject.put("memorymax", tmp1.get("memorymax"));
									transactionobject.put("memoryincrease", tmp1.get("memoryincrease"));
								}
							}
							// Network details are matched first by use case key, then by
							// transaction name; a later match overwrites an earlier one.
							for (int l = 0; l < netjson.size(); l++) {
								tmp1 = (JSONObject) netjson.get(l);
								if (tmp1.containsKey(usecasename)) {
									tmp2 = (JSONArray) tmp1.get(usecasename);
									for (int m = 0; m < tmp2.size(); m++) {
										JSONObject tmp3 = (JSONObject) tmp2.get(m);
										if (tmp3.containsKey(TransactionName)) {
											tmp3 = (JSONObject) tmp3.get(TransactionName);
											transactionobject.put("NetworkDetails", tmp3.get("NetworkDetails"));
											transactionobject.put("Recommendation", tmp3.get("Recommendation"));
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
				if (new File(path + File.separator + "battery.json").exists()) {
					obj = parser.parse(new String(Files.readAllBytes(Paths.get(path + File.separator + "battery.json"))));
					JSONObject btjson = (JSONObject) obj;
					ot.put("BatteryUtilization", btjson);
				}
				ot.put("Usecases", UsecaseArray);
				// One slow transaction in any use case marks the whole request as Failed.
				if (stcheck)
					ot.put("SLAStatus", "Failed");
				else
					ot.put("SLAStatus", "Passed");
				System.out.println(ot.toJSONString());

				// The Zip folder is a sibling of the report folder, e.g. ".../SR0600/NFTmobile"
				// gives ".../SR0600/Zip".
				String destname = path.substring(0, path.lastIndexOf("/") + 1) + "Zip";
				File fi = new File(destname);
				// If Zip already exists, no summary is written and destinationpath keeps its
				// previous value, which makes zipfile return "failure" on a fresh instance.
				if (!fi.exists()) {
					Boolean chk = fi.mkdir();
					if (chk) {
						System.out.println("Folder created successfully");
						destinationpath = destname;
						FileWriter fw3 = new FileWriter(
								new File(destinationpath + File.separator + "mongojson.json"));
						fw3.write(ot.toJSONString());
						fw3.flush();
						fw3.close();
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

		// Parent of the Zip folder, e.g. ".../SR0600", whose other subfolders are copied in.
		String basepath = destinationpath.substring(0, destinationpath.lastIndexOf("/"));
		File file = new File(basepath);
		for (File file2 : file.listFiles()) {
			// Folders whose names contain these words are not copied.
			if (file2.isDirectory() && !file2.getName().contains("AppLanuch")
					&& !file2.getName().contains("NFTmobile") && !file2.getName().contains("Zip")) {
				File file3 = new File(destinationpath + "/" + file2.getName());
				file3.mkdir();
				for (File file1 : file2.listFiles()) {
					System.out.println(file1.getName());
					if (file1.getName().contains(".png")) {
						try {
							// convert screenshots to jpg on a white background
							BufferedImage bufferedImage = ImageIO.read(new File(file1.getAbsolutePath()));
							BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(),
									bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
							// JPEG has no alpha channel, so transparent pixels are painted white.
							newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null);
							ImageIO.write(newBufferedImage, "jpg", new File(file3.getAbsolutePath() + "/"
									+ file1.getName().substring(0, file1.getName().lastIndexOf(".")) + ".jpg"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if ((file1.getName().contains(".har"))) {

						try {

							// replace null fields and add missing timings so the HAR file is accepted by viewers
							String contents = new String(Files.readAllBytes(Paths.get(file1.getAbsolutePath())));
							// replaceAll takes regular expressions; these patterns match
							// literally, and the brace in the timings pattern is escaped.
							contents = contents.replaceAll("\"redirectURL\":null", "\"redirectURL\":\"\"");
							contents = contents.replaceAll("\"statusText\":null", "\"statusText\":\"\"");
							contents = contents.replaceAll("\"mimeType\":null", "\"mimeType\":\"\"");
							// Every timings object gets both fields prepended, with 0 as the
							// value.
							contents = contents.replaceAll("\"timings\":\\{", "\"timings\":\\{\"blocked\":0,\"_blocked_queueing\":0,");
							Files.write(
									Paths.get(file3.getAbsolutePath() + "/"
											+ file1.getName().substring(0, file1.getName().lastIndexOf(".")) + ".har"),
									contents.getBytes());
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
		try {
			// The archive is written beside the Zip folder, so it never lands inside the folder
			// being zipped.
			FileOutputStream fos = new FileOutputStream(basepath + "/Zipped.zip");
			ZipOutputStream zipOut = new ZipOutputStream(fos);
			File fileToZip = new File(destinationpath);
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
	 * Adds the folder tree recursively under names relative to fileName, e.g.
	 * "Zip/mongojson.json"; hidden files are skipped, and directory entries end in "/".
	 */
	private void zipFile(File fileToZip, String fileName, ZipOutputStream zipOut) throws IOException {
		if (fileToZip.isHidden()) {
			return;
		}
		if (fileToZip.isDirectory()) {
			if (fileName.endsWith("/")) {
				zipOut.putNextEntry(new ZipEntry(fileName));
				zipOut.closeEntry();
			} else {
				zipOut.putNextEntry(new ZipEntry(fileName + "/"));
				zipOut.closeEntry();
			}
			File[] children = fileToZip.listFiles();
			for (File childFile : children) {
				zipFile(childFile, fileName + "/" + childFile.getName(), zipOut);
			}
			return;
		}
		FileInputStream fis = new FileInputStream(fileToZip);
		ZipEntry zipEntry = new ZipEntry(fileName);
		zipOut.putNextEntry(zipEntry);
		byte[] bytes = new byte[1024];
		int length;
		// read returns -1 only at end of file.
		while ((length = fis.read(bytes)) >= 0) {
			zipOut.write(bytes, 0, length);
		}
		fis.close();
	}

}
