/*
 * Stores per-player survival games statistics in one MySQL table over a single shared JDBC
 * connection. openConnection builds the connection from the plugin config, and createTable makes
 * the table. Every read or write first runs checkConnection, which reopens a missing or dead
 * connection. Read methods query rows by username and push each column value into the plugin's
 * calc object, while getTOP10 fills the plugin's top10 list. Write methods update one column for a
 * username and insert a new row when nothing matched. SQL errors are caught inside the methods and
 * logged or ignored, so callers get no return value or SQLException to test.
 */
package lt.jalvanex.survivalgames;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL {
	/**
	 * Supplies the config keys, the loggers, the calc stats holder and the top10 list that the
	 * methods read and fill.
	 */
	Main plugin;
	/**
	 * The one connection every method shares; it stays null until openConnection succeeds, and
	 * closeConnection closes it without clearing it.
	 */
	Connection conn = null;

	public MySQL(Main main) {
		plugin = main;
	}
	
	public void openConnection()
	{
		try
		{
			Class.forName("com.mysql.jdbc.Driver");
			conn = DriverManager.getConnection(
			    "jdbc:mysql://" + plugin.getConfig().getString("MySQL.hostname") + "/" + plugin.getConfig().getString("MySQL.database"),
			    plugin.getConfig().getString("MySQL.username"), plugin.getConfig().getString("MySQL.password"));
			plugin.getLogger().info("Successfully connected to the MySQL!");
		}
		catch (Exception e){
			// Any failure, including a missing driver class, is only logged and leaves conn as it
			// was, so callers must not assume a connection exists afterwards.
			plugin.getLogger().info(" ERROR: " + e);
		}
	}
	
	/**
	 * Does not call checkConnection, so openConnection must have succeeded first. With conn still
	 * null, createStatement throws a NullPointerException, which the SQLException handlers here do
	 * not catch.
	 */
	public void createTable()
	{
		Statement st = null;
		try
		{
			st = conn.createStatement();

			try
			{
				// There is no IF NOT EXISTS, so on later starts this fails against the existing
				// table and the inner catch drops that error. username has no unique index, so the
				// schema allows several rows per name.
				st.executeUpdate("CREATE TABLE " + plugin.getConfig().getString("MySQL.tablename") + "(ID int AUTO_INCREMENT, username VARCHAR(17), uuid VARCHAR(64), wins INTEGER(11), games INTEGER(11), kills INTEGER(11), deaths INTEGER(11), chests_opened INTEGER(11), points INTEGER(11), PRIMARY KEY (ID))");
			}
			catch (SQLException ignored)
			{
				// the table most likely exists already
			}
		}
		catch (SQLException e)
		{
			// Reached only when the statement itself cannot be created; a failed CREATE never gets
			// here.
			plugin.log.warning("*********************************************");
			plugin.log.warning(" ");
			plugin.log.warning("      Cannot create the MySQL MySQL.tablename!");
			plugin.log.warning(" ");
			plugin.log.warning("*********************************************");
		}
		finally
		{
			if (st != null)
				try {
					st.close();
				}
				catch (SQLException ignored)
				{
				}
		}
	}  
	
	/**
	 * Probes the connection with a 3-second validity check and reopens it when it is null, closed
	 * or unresponsive. openConnection swallows its own errors, so conn can still be null
	 * afterwards. The caller's next prepareStatement then throws a NullPointerException, which its
	 * catch-all logs.
	 */
	private void checkConnection() {
		try
		{
			if (conn == null || !conn.isValid(3))
				{ openConnection(); }
		} catch (SQLException e) {
			plugin.log.warning("[BungeeSurvivalGames] CANNOT OPEN MYSQL CONNECTION DURING THE CHECKING! PLEASE SHUTDOWN SERVER!");
		}
	}
	
	/**
	 * Runs the per-column loaders one after another, each issuing its own query for the same
	 * username, so calc ends up holding every stored statistic for that name.
	 */
	public void getAllInfo(String username) {
		getPoints(username);
		getChests(username);
		getDeaths(username);
		getGames(username);
		getKills(username);
		getPoints(username);
		getWins(username);
	}
	
	/**
	 * Loads the stored points for username into calc. When no row matches, calc.setPoints is never
	 * called and whatever calc already held stays. With several rows for the name, it is called
	 * once per row in result order.
	 */
	public void getPoints(String username) {
		checkConnection();
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement("SELECT * FROM " + plugin.getConfig().getString("MySQL.tablename") + " WHERE username=?");
			st.setString(1, username);
			rs = st.executeQuery(); 
	         
			while (rs.next())
			{
				// getInt returns 0 for SQL NULL. A row created by another insert method, e.g.
				// insertKills("Steve", 3), therefore yields 0 points here.
				Integer points = rs.getInt("points");
				plugin.calc.setPoints(username, points);
			}
		}
		catch (Exception e) {
			// Catching Exception also covers the NullPointerException thrown when conn is null.
			plugin.log.warning("[BUNGEESURVIVALGAMES-POINTS] SQL ERROR while getting info: " + e);
		}
		finally
		{
			// The result set is closed before its statement, and close errors are ignored so they
			// never escape the finally block.
			if (rs != null)
				try { rs.close(); } catch (SQLException ignored) { }
			if (st != null)
				try { st.close(); } catch (SQLException ignored) { }
		}
	}
	
	/**
	 * Same lookup as getPoints for the kills column, with the same no-row and NULL-as-0 behaviour.
	 */
	public void getKills(String username) {
		checkConnection();
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement("SELECT * FROM " + plugin.getConfig().getString("MySQL.tablename") + " WHERE username=?");
			st.setString(1, username);
			rs = st.executeQuery(); 
	         
			while (rs.next())
			{
				Integer kills = rs.getInt("kills");
				plugin.calc.setKills(username, kills);
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-KILLS] SQL ERROR while getting info: " + e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch (SQLException ignored) { }
			if (st != null)
				try { st.close(); } catch (SQLException ignored) { }
		}
	}
	
	/**
	 * Same lookup for the wins column into calc.setWins.
	 */
	public void getWins(String username) {
		checkConnection();
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement("SELECT * FROM " + plugin.getConfig().getString("MySQL.tablename") + " WHERE username=?");
			st.setString(1, username);
			rs = st.executeQuery(); 
	         
			while (rs.next())
			{
				Integer wins = rs.getInt("wins");
				plugin.calc.setWins(username, wins);
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while getting info: " + e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch (SQLException ignored) { }
			if (st != null)
				try { st.close(); } catch (SQLException ignored) { }
		}
	}
	
	/**
	 * Same lookup for the games column into calc.setGames.
	 */
	public void getGames(String username) {
		checkConnection();
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement("SELECT * FROM " + plugin.getConfig().getString("MySQL.tablename") + " WHERE username=?");
			st.setString(1, username);
			rs = st.executeQuery(); 
	         
			while (rs.next())
			{
				Integer games = rs.getInt("games");
				plugin.calc.setGames(username, games);
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while getting info: " + e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch (SQLException ignored) { }
			if (st != null)
				try { st.close(); } catch (SQLException ignored) { }
		}
	}
	
	/**
	 * Same lookup, reading the chests_opened column into calc.setChests.
	 */
	public void getChests(String username) {
		checkConnection();
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement("SELECT * FROM " + plugin.getConfig().getString("MySQL.tablename") + " WHERE username=?");
			st.setString(1, username);
			rs = st.executeQuery(); 
	         
			while (rs.next())
			{
				Integer chests = rs.getInt("chests_opened");
				plugin.calc.setChests(username, chests);
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while getting info: " + e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch (SQLException ignored) { }
			if (st != null)
				try { st.close(); } catch (SQLException ignored) { }
		}
	}
	
	/**
	 * Same lookup for the deaths column into calc.setDeaths.
	 */
	public void getDeaths(String username) {
		checkConnection();
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement("SELECT * FROM " + plugin.getConfig().getString("MySQL.tablename") + " WHERE username=?");
			st.setString(1, username);
			rs = st.executeQuery(); 
	         
			while (rs.next())
			{
				Integer deaths = rs.getInt("deaths");
				plugin.calc.setDeaths(username, deaths);
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while getting info: " + e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch (SQLException ignored) { }
			if (st != null)
				try { st.close(); } catch (SQLException ignored) { }
		}
	}
	
	/**
	 * Rebuilds plugin.top10 with up to ten usernames, highest first, sorted by the column named in
	 * Stats.order-by, e.g. wins. The list is cleared before querying, so a failed query leaves it
	 * empty or partly filled rather than holding the previous ranking.
	 */
	public void getTOP10() {
		checkConnection();
		plugin.top10.clear();
		
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			// With fewer than ten rows the list holds them all. Rows tied on the sort column come
			// back in no fixed order, and MySQL places NULL values last under DESC.
			rs = st.executeQuery("SELECT * FROM " + plugin.getConfig().getString("MySQL.tablename") + " ORDER BY " + plugin.getConfig().getString("Stats.order-by") + " DESC LIMIT 10"); 
	         
			while (rs.next())
			{
				String name = rs.getString("username");
				plugin.top10.add(name);
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BungeeSurvivalGames-TOP10] SQL ERROR while getting info: " + e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch (SQLException ignored) { }
			if (st != null)
				try { st.close(); } catch (SQLException ignored) { }
		}
	}
	
	/**
	 * Stores points for name as an upsert: it updates every row with that username, and only if no
	 * row was touched does it insert a new one. Example: the first insertPoints("Steve", 40)
	 * updates 0 rows and inserts Steve with points 40, leaving the other stat columns NULL. A
	 * later insertPoints("Steve", 55) updates that row and inserts nothing.
	 */
	public void insertPoints(String name, Integer points) {
		checkConnection();
		
		PreparedStatement update = null;
		try {
			update = conn.prepareStatement("UPDATE " + plugin.getConfig().getString("MySQL.tablename") + " SET points=? WHERE username=?");
			// Unboxing a null points throws a NullPointerException before anything is sent; the
			// catch below logs it and nothing is written.
			update.setInt(1, points);
			update.setString(2, name);

			// The row count picks the path. With duplicate usernames, every matching row gets the
			// new value.
			int row = update.executeUpdate(); 
			if (row == 0) //INSERT
			{
				PreparedStatement insert = null;
				try {
					insert = conn.prepareStatement("INSERT INTO " + plugin.getConfig().getString("MySQL.tablename") + " SET username=?, points=?");
					insert.setString(1, name);
					insert.setInt(2, points);
			        insert.executeUpdate(); 
				} finally {
					// The insert statement is closed in its own finally. Any insert error still
					// travels to the outer catch, which logs it.
					if (insert != null) {
						try {insert.close();} 
						catch (SQLException sqle) {}
					}
				}
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-POINTS] SQL ERROR while inserting info: " + e);
		}
		finally
		{
			// update is closed last, after the nested insert has finished.
			if (update != null) { try { update.close(); } catch (SQLException sqle) { } }
		}
	}
	
	/**
	 * Same update-then-insert as insertPoints, writing the kills column.
	 */
	public void insertKills(String name, Integer kills) {
		checkConnection();
		
		PreparedStatement update = null;
		try {
			update = conn.prepareStatement("UPDATE " + plugin.getConfig().getString("MySQL.tablename") + " SET kills=? WHERE username=?");
			update.setInt(1, kills);
			update.setString(2, name);

			int row = update.executeUpdate(); 
			if (row == 0) //INSERT
			{
				PreparedStatement insert = null;
				try {
					insert = conn.prepareStatement("INSERT INTO " + plugin.getConfig().getString("MySQL.tablename") + " SET username=?, kills=?");
					insert.setString(1, name);
					insert.setInt(2, kills);
			        insert.executeUpdate(); 
				} finally {
					if (insert != null) {
						try {insert.close();} 
						catch (SQLException sqle) {}
					}
				}
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-KILLS] SQL ERROR while inserting info: " + e);
		}
		finally
		{
			if (update != null) { try { update.close(); } catch (SQLException sqle) { } }
		}
	}
	
	/**
	 * Same update-then-insert, writing the wins column.
	 */
	public void insertWins(String name, Integer wins) {
		checkConnection();
		
		PreparedStatement update = null;
		try {
			update = conn.prepareStatement("UPDATE " + plugin.getConfig().getString("MySQL.tablename") + " SET wins=? WHERE username=?");
			update.setInt(1, wins);
			update.setString(2, name);

			int row = update.executeUpdate(); 
			if (row == 0) //INSERT
			{
				PreparedStatement insert = null;
				try {
					insert = conn.prepareStatement("INSERT INTO " + plugin.getConfig().getString("MySQL.tablename") + " SET username=?, wins=?");
					insert.setString(1, name);
					insert.setInt(2, wins);
			        insert.executeUpdate(); 
				} finally {
					if (insert != null) {
						try {insert.close();} 
						catch (SQLException sqle) {}
					}
				}
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while inserting info: " + e);
		}
		finally
		{
			if (update != null) { try { update.close(); } catch (SQLException sqle) { } }
		}
	}
	
	/**
	 * Same update-then-insert, writing the deaths column.
	 */
	public void insertDeaths(String name, Integer deaths) {
		checkConnection();
		
		PreparedStatement update = null;
		try {
			update = conn.prepareStatement("UPDATE " + plugin.getConfig().getString("MySQL.tablename") + " SET deaths=? WHERE username=?");
			update.setInt(1, deaths);
			update.setString(2, name);

			int row = update.executeUpdate(); 
			if (row == 0) //INSERT
			{
				PreparedStatement insert = null;
				try {
					insert = conn.prepareStatement("INSERT INTO " + plugin.getConfig().getString("MySQL.tablename") + " SET username=?, deaths=?");
					insert.setString(1, name);
					insert.setInt(2, deaths);
			        insert.executeUpdate(); 
				} finally {
					if (insert != null) {
						try {insert.close();} 
						catch (SQLException sqle) {}
					}
				}
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while inserting info: " + e);
		}
		finally
		{
			if (update != null) { try { update.close(); } catch (SQLException sqle) { } }
		}
	}
	
	/**
	 * Same update-then-insert, writing the chests_opened column.
	 */
	public void insertChests(String name, Integer chests) {
		checkConnection();
		
		PreparedStatement update = null;
		try {
			update = conn.prepareStatement("UPDATE " + plugin.getConfig().getString("MySQL.tablename") + " SET chests_opened=? WHERE username=?");
			update.setInt(1, chests);
			update.setString(2, name);

			int row = update.executeUpdate(); 
			if (row == 0) //INSERT
			{
				PreparedStatement insert = null;
				try {
					insert = conn.prepareStatement("INSERT INTO " + plugin.getConfig().getString("MySQL.tablename") + " SET username=?, chests_opened=?");
					insert.setString(1, name);
					insert.setInt(2, chests);
			        insert.executeUpdate(); 
				} finally {
					if (insert != null) {
						try {insert.close();} 
						catch (SQLException sqle) {}
					}
				}
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while inserting info: " + e);
		}
		finally
		{
			if (update != null) { try { update.close(); } catch (SQLException sqle) { } }
		}
	}
	
	/**
	 * Same update-then-insert, writing the games column.
	 */
	public void insertGames(String name, Integer games) {
		checkConnection();
		
		PreparedStatement update = null;
		try {
			update = conn.prepareStatement("UPDATE " + plugin.getConfig().getString("MySQL.tablename") + " SET games=? WHERE username=?");
			update.setInt(1, games);
			update.setString(2, name);

			int row = update.executeUpdate(); 
			if (row == 0) //INSERT
			{
				PreparedStatement insert = null;
				try {
					insert = conn.prepareStatement("INSERT INTO " + plugin.getConfig().getString("MySQL.tablename") + " SET username=?, games=?");
					insert.setString(1, name);
					insert.setInt(2, games);
			        insert.executeUpdate(); 
				} finally {
					if (insert != null) {
						try {insert.close();} 
						catch (SQLException sqle) {}
					}
				}
			}
		}
		catch (Exception e) {
			plugin.log.warning("[BUNGEESURVIVALGAMES-WINS] SQL ERROR while inserting info: " + e);
		}
		finally
		{
			if (update != null) { try { update.close(); } catch (SQLException sqle) { } }
		}
	}
	
	/**
	 * Closes the shared connection if one was opened. conn keeps the closed object, so on a later
	 * read or write checkConnection finds it invalid and reconnects.
	 */
	public void closeConnection()
	{
		plugin.log.info("[BUNGEESURVIVALGAMES] Closing MySQL connection.");
		if (conn != null)
			try {
				conn.close();
				plugin.log.info("[BUNGEESURVIVALGAMES] Closed.");
			}
			catch (SQLException e)
			{
				// A close failure is only logged; the method returns normally either way.
				plugin.log.warning("[BUNGEESURVIVALGAMES] Error closing MySQL connection!");
			}
	}
}
