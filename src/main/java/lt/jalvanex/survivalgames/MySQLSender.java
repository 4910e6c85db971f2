package lt.jalvanex.survivalgames;

public class MySQLSender extends Thread {
}
