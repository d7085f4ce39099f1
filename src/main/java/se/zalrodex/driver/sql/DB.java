package se.zalrodex.driver.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import se.zalrodex.helper.logger.Log;

/**
 * The print database driver. Where the database is comes from the settings gespage.db.url,
 * gespage.db.user and gespage.db.password (system properties, else the environment variables
 * GESPAGE_DB_URL, GESPAGE_DB_USER and GESPAGE_DB_PASSWORD), by default the local PostgreSQL.
 */
public enum DB {

    SQLDRIVER;

    private final Log log = new Log(this.getClass().getName());

    /**
     * A setting is looked up as a system property first, then as an environment variable named by
     * upper-casing it and turning dots into underscores, e.g. gespage.db.url becomes
     * GESPAGE_DB_URL.
     */
    private static String getSetting(String name, String def) {
        String value = System.getProperty(name);
        if (value == null) {
            value = System.getenv(name.toUpperCase().replace('.', '_'));
        }
        return (value == null) ? def : value;
    }

    /**
     * Opens a connection to the print database; a timeout above 0 (ms) bounds the login.
     */
    public Connection getConnection(int timeout) throws SQLException {
        Properties props = new Properties();
        props.setProperty("user", getSetting("gespage.db.user", "postgres"));
        props.setProperty("password", getSetting("gespage.db.password", ""));
        if (timeout > 0) {
            // The driver's loginTimeout is in whole seconds. The division rounds down, so it is
            // raised to at least 1: 15000 ms gives 15, and 500 ms gives 1 rather than 0.
            props.setProperty("loginTimeout", Integer.toString(Math.max(1, timeout / 1000)));
        }
        return DriverManager.getConnection(getSetting("gespage.db.url", "jdbc:postgresql://127.0.0.1:5432/gespage"), props);
    }

    /**
     * The version of the running print database, "" when it can't be read.
     */
    public String getDatabaseVersion() {
        String version = "";
        try (Connection con = getConnection(15000); Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT version FROM db_version")) {
            // Only the first row is read. An empty table leaves the version empty, just as a
            // failed query does.
            if (rs.next()) {
                version = rs.getString(1);
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ DATABASE VERSION", ex);
        }
        return version;
    }
}
