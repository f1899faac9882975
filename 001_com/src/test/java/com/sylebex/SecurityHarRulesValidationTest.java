/*
 * Writes HAR files into a temporary folder that securityHarRulesValidation reads through its
 * static dumppath, then checks which rules harValidation reports for one transaction and in what
 * order. dumppath is shared static state, so it is set before every test, with a trailing slash.
 * Each HAR is stored as the transaction name plus .har in that folder.
 */
package com.sylebex;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityHarRulesValidationTest {

	@Rule
	public TemporaryFolder dump = new TemporaryFolder();

	@Before
	public void pointAtDump() {
		securityHarRulesValidation.dumppath = dump.getRoot().getPath() + "/";
	}

	private void har(String tranname, String entries) throws Exception {
		// Single quotes keep the JSON readable in Java source and are turned into double quotes
		// before writing.
		Files.writeString(dump.getRoot().toPath().resolve(tranname + ".har"),
				("{'log':{'entries':[" + entries + "]}}").replace('\'', '"'));
	}

	@Test
	public void reportsEachRuleOnceForItsOwnTransaction() throws Exception {
		// T01 has two entries. One has a Server header and two cookies, each lacking a flag. The
		// other has HSTS and a wildcard Access-Control-Allow-Origin.
		har("T01", "{'request':{'url':'https://a.example/login'},'response':{"
				+ "'headers':[{'name':'Server','value':'nginx/1.18'}],"
				+ "'cookies':[{'name':'sid','secure':false,'httpOnly':true},{'name':'lang','secure':true}]}},"
				+ "{'request':{'url':'https://b.example/api'},'response':{"
				+ "'headers':[{'name':'strict-transport-security','value':'max-age=31536000'},"
				+ "{'name':'Access-Control-Allow-Origin','value':'*'}],'cookies':[]}}");
		har("T02", "{'request':{'url':'https://b.example/api'},'response':{"
				+ "'headers':[{'name':'Strict-Transport-Security','value':'max-age=31536000'},"
				+ "{'name':'Cache-Control','value':'no-store'}],"
				+ "'cookies':[{'name':'sid','secure':true,'httpOnly':true}]}}");

		JSONArray findings = securityHarRulesValidation.harValidation("T01");
		List<Object> names = new ArrayList<>();
		for (Object finding : findings) {
			names.add(((JSONObject) finding).get("vulnerabilityname"));
			assertEquals("T01", ((JSONObject) finding).get("tname"));
		}
		// Each rule appears once although T01 has two entries. The HSTS finding lists only the
		// login URL, the one entry without that header.
		assertEquals(Arrays.asList("Overly Permissive Cross Domain Policy", "Missing HSTS Header",
				"Server Banner Disclosure", "Secure and HttpOnly not set"), names);
		assertEquals("Identified URL's:\nhttps://a.example/login", ((JSONObject) findings.get(1)).get("comments"));
		// a cookie that leaves out a flag counts it as not set
		assertEquals("SecureFlag value:false HTTPFlag value:true CookieName:sid URL:https://a.example/login\n"
				+ "SecureFlag value:true HTTPFlag value:false CookieName:lang URL:https://a.example/login",
				((JSONObject) findings.get(3)).get("comments"));

		// T02 sends HSTS in different letter case, plus Cache-Control and a fully flagged cookie,
		// and no rule fires, so the HSTS header name is matched regardless of case.
		assertEquals(0, securityHarRulesValidation.harValidation("T02").size());
	}

	@Test
	public void missingHarGivesNoFinding() {
		// A transaction with no HAR file gives an empty array rather than an exception.
		assertEquals(0, securityHarRulesValidation.harValidation("absent").size());
	}
}
