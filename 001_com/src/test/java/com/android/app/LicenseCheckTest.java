/*
 * Checks that licenseCheck prints the count of requests whose status is Completed, using the
 * database that DBConnection reaches through db.properties. srrequesttable is emptied and refilled
 * first, so the test needs a live database and replaces whatever rows the table held.
 */
package com.android.app;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

import com.mobile.clinic.db.DBConnection;

public class LicenseCheckTest {

	@Test
	public void printsTheNumberOfCompletedRequests() throws Exception {
		try (Connection cn = new DBConnection().getConnection()) {
			cn.prepareStatement("DELETE FROM srrequesttable").executeUpdate();
			PreparedStatement insert = cn.prepareStatement("INSERT INTO srrequesttable (requestid, status) VALUES (?, ?)");
			String[][] rows = { { "SR0001", "Completed" }, { "SR0002", "Pending" }, { "SR0003", "Completed" },
					{ "SR0004", "Failed" } };
			for (String[] row : rows) {
				insert.setString(1, row[0]);
				insert.setString(2, row[1]);
				insert.executeUpdate();
			}
		}
		assertEquals("2", Console.run("", () -> licenseCheck.main(new String[0])).trim());
	}
}
