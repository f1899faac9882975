/*
 * Counts the request rows whose status is Completed, using a connection from DBConnection, and
 * prints the count; main only calls checker.
 */
package com.android.app;

import com.mobile.clinic.db.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class licenseCheck {

    public static void main(String[] args) {
    checker();
    }

    public static void checker(){
        DBConnection db = new DBConnection();
        Connection cn = db.getConnection();
        int check = 0;
        try {
            PreparedStatement preparedStatement = cn.prepareStatement("SELECT COUNT(*) as count FROM `mobileclinic`.`srrequesttable` where status = 'Completed'");

            ResultSet rs = preparedStatement.executeQuery();
            // COUNT(*) always returns exactly one row, so a single next() positions the cursor on
            // the result.
            rs.next();
            check = rs.getInt(1);
            System.out.println(check);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
