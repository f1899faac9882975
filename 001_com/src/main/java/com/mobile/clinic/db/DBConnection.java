package com.mobile.clinic.db;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to the mobileclinic database with the url, user and password of
 * db.properties on the class path.
 */
public class DBConnection {

	public Connection getConnection() {
		Properties settings = new Properties();
		try (InputStream in = DBConnection.class.getResourceAsStream("/db.properties")) {
			settings.load(in);
			return DriverManager.getConnection(settings.getProperty("url"), settings.getProperty("user"),
					settings.getProperty("password"));
		} catch (IOException | SQLException e) {
			throw new IllegalStateException("No connection to " + settings.getProperty("url"), e);
		}
	}
}
