/*
 * Reads a HAR capture for one transaction and checks each entry's response headers and cookies
 * against a few fixed rules. Findings are gathered first in the shared static map, one key per
 * rule, with each key's text growing as more URLs or cookies hit that rule. After every entry has
 * been scanned, each key that is present becomes one JSON finding with fixed wording, the gathered
 * text as comments and the transaction name, added to the returned array. Set dumppath before
 * calling, because the file path is built from it.
 */
package com.sylebex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class securityHarRulesValidation {

	/**
	 * Joined directly in front of the transaction name with no separator added, so it needs its
	 * own trailing separator; a null value is joined as the text null.
	 */
	public static String dumppath;

	/**
	 * The first hit for a rule stores "Identified URL's:" followed by the URL, and each later hit
	 * appends a newline and the next URL. Cookie findings store their own text without that
	 * prefix. The map is static, so all calls share it.
	 */
	static HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Checks one fixed transaction; the returned array is discarded here because harValidation
	 * already prints it.
	 */
	public static void main(String[] args) {
		harValidation("Telco_PostpaidDgl_T06_SubscribeDataBundle");

	}

	/**
	 * Returns at most one finding per rule. The array is empty when the file does not exist or
	 * nothing is recorded.
	 */
	public static JSONArray harValidation(String tranname) {

		// findings are kept per call, so an earlier transaction's do not carry over
		map.clear();

		JSONArray securityViolation = new JSONArray();

		// For example, a dumppath of /tmp/ with the name T01 gives /tmp/T01.har.
		File f = new File(dumppath + tranname + ".har");

		if (f.exists()) {

			try {

				JSONParser jsonParser = new JSONParser();

				JSONObject log = (JSONObject) jsonParser.parse(new String(Files.readAllBytes(f.toPath())));

				// In the HAR format the entries are nested under a top-level log object.
				log = (JSONObject) log.get("log");

				JSONArray entries = (JSONArray) log.get("entries");

				if (entries.size() != 0) {

					for (int i = 0; i < entries.size(); i++) {

						JSONObject obj = (JSONObject) entries.get(i);

						JSONObject requestobj = (JSONObject) obj.get("request");

						JSONObject respobj = (JSONObject) obj.get("response");

						String requrl = (String) requestobj.get("url");

						// Only the response is checked; request headers and cookies are never
						// looked at.
						JSONArray headers = (JSONArray) respobj.get("headers");

						JSONArray cookies = (JSONArray) respobj.get("cookies");

						// Header Validation
						if (headers.size() > 0) {
							// Reset for each entry, so the missing-HSTS rule is judged one
							// response at a time.
							int hstscheck = 0;
							for (int header = 0; header < headers.size(); header++) {
								JSONObject headerobj = (JSONObject) headers.get(header);

								String headername = (String) headerobj.get("name");
								String headerValue = (String) headerobj.get("value");

								// Names are upper-cased, so they match in any case. The continue
								// in each case skips the banner check below for these four names,
								// while every other header falls through to it.
								switch (headername.toUpperCase()) {
								case "STRICT-TRANSPORT-SECURITY":
									hstscheck = 1;
									continue;
								case "ACCESS-CONTROL-ALLOW-ORIGIN":
									// Only the exact value * is recorded; a named origin is not.
									if (headerValue.equals("*")) {
										if (map.containsKey("ACCESS-CONTROL-ALLOW-ORIGIN")) {
											String temp = map.get("ACCESS-CONTROL-ALLOW-ORIGIN");
											temp = temp.concat("\n" + requrl);
											map.replace("ACCESS-CONTROL-ALLOW-ORIGIN", temp);
										} else {
											map.put("ACCESS-CONTROL-ALLOW-ORIGIN",
													"Identified URL's:\n" + requrl);
										}
									}
									continue;
								case "X-POWERED-BY":
									if (map.containsKey("X-POWERED-BY")) {
										String temp = map.get("X-POWERED-BY");
										temp = temp.concat("\n" + requrl);
										map.replace("X-POWERED-BY", temp);
									} else {
										map.put("X-POWERED-BY",
												"Identified URL's:\n" + requrl);
									}
									continue;
								case "CACHE-CONTROL":
									// The whole value must equal no-cache or no-store, ignoring
									// case. A combined value such as "no-cache, no-store", or a
									// value like "private", does not match and is recorded.
									if (headerValue.equalsIgnoreCase("no-cache") || headerValue.equalsIgnoreCase("no-store")) {
										continue;

									} else {
										if (map.containsKey("CACHE-CONTROL")) {
											String temp = map.get("CACHE-CONTROL");
											temp = temp.concat("\n" + requrl);
											map.replace("CACHE-CONTROL", temp);
										} else {
											map.put("CACHE-CONTROL",
													"Identified URL's:\n" + requrl);
										}
									}
									continue;
								}
								// This is a substring test on every remaining header's value. A
								// Server value of nginx/1.2 becomes NGINX/1.2 and matches, and so
								// does a Date value that begins with "Sun,".
								headerValue=headerValue.toUpperCase();
								if (headerValue.contains("APACHE") || headerValue.contains("PHP")
										|| headerValue.contains("MICROSOFT") || headerValue.contains("SUN")
										|| headerValue.contains("ASP.NET") || headerValue.contains("NGINX")) {
									
									if (map.containsKey("BANNER-DISCLOSURE")) {
										String temp = map.get("BANNER-DISCLOSURE");
										temp = temp.concat("\n" + requrl);
										map.replace("BANNER-DISCLOSURE", temp);
									} else {
										map.put("BANNER-DISCLOSURE",
												"Identified URL's:\n" + requrl);
									}
								}
							}
							// Recorded only when the response has at least one header and none of
							// them is Strict-Transport-Security; a response with an empty header
							// array adds nothing here.
							if (hstscheck == 0) {
								if (map.containsKey("STRICT-TRANSPORT-SECURITY")) {
									String temp = map.get("STRICT-TRANSPORT-SECURITY");
									temp = temp.concat("\n" + requrl);
									map.replace("STRICT-TRANSPORT-SECURITY", temp);
								} else {
									map.put("STRICT-TRANSPORT-SECURITY",
											"Identified URL's:\n" + requrl);
								}
							}

						}

						// Cookie Validation
						if (cookies.size() > 0) {
							for (int cookie = 0; cookie < cookies.size(); cookie++) {
								JSONObject cookieobj = (JSONObject) cookies.get(cookie);
								// Every cookie is printed, whether or not it breaks the rule.
								System.out.println(cookieobj.toJSONString());
								// A flag that is left out counts as false; a cookie is recorded
								// unless secure and httpOnly are both true.
								boolean secureflag = Boolean.TRUE.equals(cookieobj.get("secure"));
								boolean httpflag = Boolean.TRUE.equals(cookieobj.get("httpOnly"));
								if (!(secureflag && httpflag)) {
									// For example, a cookie named sid that has only secure set
									// gives "SecureFlag value:true HTTPFlag value:false
									// CookieName:sid URL:" followed by the request URL.
									String text = "SecureFlag value:" + secureflag + " HTTPFlag value:" + httpflag
											+ " CookieName:" + cookieobj.get("name").toString() + " URL:" + requrl;
									
									if (map.containsKey("COOKIECHECK")) {
										String temp = map.get("COOKIECHECK");
										temp = temp.concat("\n" + text);
										map.replace("COOKIECHECK", temp);
									} else {
										map.put("COOKIECHECK",
												text);
									}
								}

							}

						}

					}

				}

				// Findings are added in this fixed order, whatever order they were found in the
				// file.
				if (!map.isEmpty()) {
					if(map.containsKey("ACCESS-CONTROL-ALLOW-ORIGIN"))
					{
						JSONObject obj=new JSONObject();
						obj.put("vulnerabilityname", "Overly Permissive Cross Domain Policy");
						obj.put("description", "Cross-Origin Resource Sharing(CORS) is a Mechanism that allows web sites to request resources from external sites, avoiding the need to duplicate them");
						obj.put("stepstoreproduce", "1. Open the mobile application and intercept with a proxy interceptor" + " \n" + "2.The Access-Control-Allow-Origin header in the response has the value *");
						// The comments field carries the newline-separated URL list that was built
						// up in the map.
						obj.put("comments",map.get("ACCESS-CONTROL-ALLOW-ORIGIN"));
						obj.put("severity", "Low");
						obj.put("tname", tranname);
						securityViolation.add(obj);	
						
					}
					if(map.containsKey("CACHE-CONTROL"))
					{
						JSONObject obj=new JSONObject();
						obj.put("vulnerabilityname", "Cacheable HTTPS Responses");
						obj.put("description", "Cache Control is an HTTP header used to specify caching policies in both client requests and server responses. Policies include how a resource is cached and stored, where it's cached and its maximum age before expiring");
						obj.put("stepstoreproduce", "1. Open the mobile application and intercept with a proxy interceptor" + " \n" + "2.Cache-Control header is observed in response");
						obj.put("comments", map.get("CACHE-CONTROL"));
						obj.put("severity", "Low");
						obj.put("tname", tranname);
						securityViolation.add(obj);	
					}
					if(map.containsKey("STRICT-TRANSPORT-SECURITY"))
					{
						JSONObject obj=new JSONObject();
						obj.put("vulnerabilityname", "Missing HSTS Header");
						obj.put("description", "This attack is performed by rewriting HTTPS link as HTTP, so that if a targeted user follows a link to the site from an HTTP page, their browser never attempts to use an encrypted connection");
						obj.put("stepstoreproduce", "1. Open the mobile application and intercept with a proxy interceptor" + " \n" + "2.Check on header section to view missing header");
						obj.put("comments", map.get("STRICT-TRANSPORT-SECURITY"));
						obj.put("severity", "Low");
						obj.put("tname", tranname);
						securityViolation.add(obj);	
						
					}
					if(map.containsKey("BANNER-DISCLOSURE"))
					{
						JSONObject obj=new JSONObject();
						obj.put("vulnerabilityname", "Server Banner Disclosure");
						obj.put("description", "Server details such as server name, version and technology used are displayed in the response");
						obj.put("stepstoreproduce", "1. Open the mobile application and intercept with a proxy interceptor" + " \n" + "2.Server name and version is observed in the response");
						obj.put("comments", map.get("BANNER-DISCLOSURE"));
						obj.put("severity", "Low");
						obj.put("tname", tranname);
						securityViolation.add(obj);	
						
					}
					if(map.containsKey("COOKIECHECK"))
					{
						JSONObject obj=new JSONObject();
						obj.put("vulnerabilityname", "Secure and HttpOnly not set");
						obj.put("description", "Missing secure tag for sensitive cookies that will help protect the cookie from being passed over unencrypted requests. \n"
								+ "Missing HttpOnly for sensitive cookies - This attribute is used to help prevent attacks such as cross-site scripting, since it does not allow the cookie to be accessed via client side script");
						obj.put("stepstoreproduce", "1. Open the mobile application and intercept with a proxy interceptor" + " \n" + "2.Check on cookie to find out cookies which are not set with HttpOnly and Secure flag");
						obj.put("comments", map.get("COOKIECHECK"));
						obj.put("severity", "Low");
						obj.put("tname", tranname);
						securityViolation.add(obj);	
						
					}
					if(map.containsKey("X-POWERED-BY"))
					{
						JSONObject obj=new JSONObject();
						obj.put("vulnerabilityname", "X-POWERED-BY");
						// The name and description strings are stored exactly as written and
						// appear verbatim in the output.
						obj.put("description", "X-POWERED-BY header muist be disaabled. Attackers can use this header(which is enabled by default) to detect apps running PHP and the launch specifically targetted attacks");
						obj.put("stepstoreproduce", "1. Open the mobile application and intercept with a proxy interceptor" + " \n" + "2.Check on headers to observe X-POWERED-BY header");
						obj.put("comments", map.get("X-POWERED-BY"));
						obj.put("severity", "Low");
						obj.put("tname", tranname);
						securityViolation.add(obj);	
						
					}
					
				}
				
				// The whole result is printed once per successful parse, even when it is empty.
				System.out.println(securityViolation.toString());

			} catch (IOException | ParseException e) {

				// A read or parse failure happens before any finding is added, so the array
				// returned afterwards is empty.
				e.printStackTrace();
			}

		}
		// The same array object is returned on every path, and it is empty unless a rule fired.
		return securityViolation;

	}

}
