/*
 * Merges three JSON reports from one run folder (mobile.json, individual.json, Result.json) and an
 * optional battery.json into one JSON document. The document is written as mongojson.json in a
 * sibling folder named Zip. zipfile then copies PNG files from other sibling folders into Zip and
 * packs that folder into Zipped.zip. combineresult must run first, because only it sets
 * destinationpath; without that, zipfile returns "failure". Use cases come from mobile.json, their
 * transactions from individual.json matched by name prefix, and network data from Result.json
 * matched by use case and transaction name.
 */
package com.android.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class prepareResult {
	/**
	 * Set only when combineresult creates the Zip folder itself, so while it keeps this initial
	 * empty value zipfile returns "failure".
	 */
	String destinationpath="";

	public static void main(String argv[]) {
		prepareResult pr=new prepareResult();
		pr.combineresult("SR0600","/Users/demouser/Documents/Android_MobileClinic/Reports/chrome/SR0600/NFTmobile");
		pr.zipfile();
	}

	/**
	 * If any of the three required files is missing, nothing is built or written and no error is
	 * reported. Read and parse errors are printed and swallowed, so callers cannot tell a failed
	 * merge from a successful one.
	 */
	public void combineresult(String SRnumber,String path) {
		JSONObject ot = new JSONObject();
		try {
			ot.put("Requestid", SRnumber);
			ot.put("DeviceType", "Android");
			ot.put("AppSize", 25);
			JSONParser parser = new JSONParser();
			if(new File(path + "/mobile.json").exists() && new File(path + "/individual.json").exists() && new File(path + "/Result.json").exists()){
			JSONArray mbjson = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(path + "/mobile.json"))));
			JSONArray indjson = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(path+ "/individual.json"))));
			JSONArray netjson = (JSONArray) parser.parse(new String(Files.readAllBytes(Paths.get(path + "/Result.json"))));
			JSONArray UsecaseArray = new JSONArray();
			for (int i = 0; i < mbjson.size(); i++) {
				// Package and device fields are taken from the first record only and are not
				// compared with later records.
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
				// Each record in mobile.json becomes one use case. Every step casts the next
				// nested object, so a missing level yields null and the following get throws
				// NullPointerException, which the catch below does not handle.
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
				for (int j = 0; j < indjson.size(); j++) {
					JSONObject transactionobject = new JSONObject();
					JSONObject activity = (JSONObject) indjson.get(j);
					// Matching is by prefix: for use case "Search", activities named "Search" and
					// "Search_open" are both added as transactions of that use case.
					if (activity.get("activity").toString().startsWith(usecasename)) {
						String TransactionName = (String) activity.get("activity");
						transactionobject.put("TransactionName",TransactionName);
						transactionobject.put("ResponseTime", activity.get("ResponseTime"));
						transactionobject.put("beforeScreen", activity.get("beforeScreen"));
						transactionobject.put("afterScreen", activity.get("afterScreen"));
						JSONArray metrics = (JSONArray) activity.get("activitymetrics");
						// Each metric entry holds either a cpu or a memory object. A later entry
						// of the same kind overwrites the values of an earlier one.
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
						// Every Result.json object keyed by the use case name is searched for
						// entries keyed by the transaction name. The last match wins, and with no
						// match NetworkDetails and Recommendation stay absent.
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
			// Battery data is optional and is stored unchanged under BatteryUtilization.
			if(new File(path+"/battery.json").exists()){
			JSONObject btjson=(JSONObject)parser.parse(new String(Files.readAllBytes(Paths.get(path+"/battery.json"))));
			ot.put("BatteryUtilization", btjson);
			}
			ot.put("Usecases", UsecaseArray);
			System.out.println(ot.toJSONString());
			// The Zip folder sits beside the run folder: ".../SR0600/NFTmobile" has its last "/"
			// before NFTmobile, so the substring keeps ".../SR0600/" and the result is
			// ".../SR0600/Zip".
			String  destname=path.substring(0,(path.lastIndexOf("/")+1))+"Zip";
			File destDir=new File(destname);
			 // If Zip already exists, mongojson.json is not written and destinationpath stays
			 // unset.
			 if(!destDir.exists()){
			       if(destDir.mkdir()){
				 System.out.println("Folder created successfully");
				 destinationpath=destname;
				 FileWriter writer=new FileWriter(new File(destinationpath+"/mongojson.json"));
				 writer.write(ot.toJSONString());
				 writer.flush();
				 writer.close();
			       }else{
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
	 * Returns "failure" unless combineresult created the Zip folder and mongojson.json is in it,
	 * or if writing the archive fails.
	 */
	public String zipfile(){
		if(destinationpath!=""){
			if(new File(destinationpath+"/mongojson.json").exists()){
		// basepath is the folder that holds Zip, for example ".../SR0600".
		String basepath=destinationpath.substring(0, destinationpath.lastIndexOf("/"));
			File baseDir=new File(basepath);
			for(File child:baseDir.listFiles())
			{
				// Sibling folders whose names contain AppLanuch, NFTmobile or Zip are skipped.
				// Every other folder gets a same-named folder inside Zip that receives only files
				// whose names contain ".png".
				if(child.isDirectory() && !child.getName().contains("AppLanuch") && !child.getName().contains("NFTmobile") && !child.getName().contains("Zip"))
				{
					File childDest=new File(destinationpath+"/"+child.getName());
					childDest.mkdir();
					for(File childFile:child.listFiles()){
					System.out.println(childFile.getName());	
						if(childFile.getName().contains(".png")){
							try {
								FileUtils.copyFile(new File(childFile
										.getAbsolutePath()), new File(childDest.getAbsolutePath()+"/"+childFile.getName()));
							} catch (IOException e) {
									e.printStackTrace();
							}
						}
					}
				}
				}
			try
			       {
				// The archive is written next to the Zip folder, and opening the stream replaces
				// any existing Zipped.zip.
				FileOutputStream fos = new FileOutputStream(basepath+"/Zipped.zip");
				ZipOutputStream zipOut = new ZipOutputStream(fos);
				File fileToZip = new File(destinationpath);
				zipFile(fileToZip, fileToZip.getName(), zipOut);
				zipOut.close();
				fos.close();
			       } 
			       catch (IOException e) 
			       {
				e.printStackTrace();
				return "failure";
			       }
			// Errors while copying are only printed; once mongojson.json exists and the zip is
			// written the result is "success".
			return "success";
			}else
				return "failure";
		}else
			return "failure";
	}
	   /**
	    * Adds a file or folder tree under entry names rooted at the folder's own name, such as
	    * "Zip/mongojson.json" or "Zip/Login/a.png". Folders get an entry ending in "/", and hidden
	    * files and folders are left out.
	    */
	   private void zipFile(File fileToZip,String fileName,ZipOutputStream  zipOut) throws IOException 
	   {
	      if(fileToZip.isHidden()) 
	      {
	         return;
	      }
	      if(fileToZip.isDirectory()) 
	      {
	         if(fileName.endsWith("/")) 
	         {
	            zipOut.putNextEntry(new ZipEntry(fileName));
	            zipOut.closeEntry();
	         } 
	         else 
	         {
	            zipOut.putNextEntry(new ZipEntry(fileName + "/"));
	            zipOut.closeEntry();
	         }
	         File[] children = fileToZip.listFiles();
	         for(File childFile : children) 
	         {
	            zipFile(childFile, fileName + "/" + childFile.getName(), zipOut);
	         }
	         return;
	      }
	      // The entry is not closed here. The next putNextEntry or the final close of zipOut
	      // finishes it.
	      FileInputStream fis = new FileInputStream(fileToZip);
	      ZipEntry zipEntry = new ZipEntry(fileName);
	      zipOut.putNextEntry(zipEntry);
	      byte[] bytes = new byte[1024];
	      int length;
	      // The file is copied in 1024-byte chunks until read returns -1 at end of file.
	      while((length = fis.read(bytes)) >= 0) 
	      {
	         zipOut.write(bytes, 0, length);
	      }
	      fis.close();
	   }

}
