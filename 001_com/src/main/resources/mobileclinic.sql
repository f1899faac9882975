-- The schema that licenseCheck reads, and the user that db.properties names.
CREATE DATABASE IF NOT EXISTS mobileclinic;

CREATE TABLE IF NOT EXISTS mobileclinic.srrequesttable (
	requestid VARCHAR(16) NOT NULL PRIMARY KEY,
	status VARCHAR(32) NOT NULL
);

CREATE USER IF NOT EXISTS 'mobileclinic'@'localhost' IDENTIFIED BY 'mobileclinic';
GRANT ALL PRIVILEGES ON mobileclinic.* TO 'mobileclinic'@'localhost';
