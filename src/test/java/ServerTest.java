import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * daf on port 8080, reached from chosen loopback addresses. Runs in its own JVM, first with no
 * database, then on a fresh copy.
 */
class ServerTest {

	/**
	 * Filled by the default handler on server threads while the test thread reads it, hence a
	 * concurrent list.
	 */
	static final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void startServer() throws Exception {
		new File("c:/db/d1.accdb").delete();
		// Without this, a failure on a handler thread would only be printed and the test could
		// still pass.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		Thread server = new Thread(() -> {
			try {
				new daf();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// Daemon so the JVM can exit even though the server thread keeps running.
		server.setDaemon(true);
		server.start();
	}

	/** Everything the server sends to a client from the given address, until it closes. */
	static String reply(String from) throws Exception {
		// Retries refused connections every 100 ms, at most 101 attempts, because the server may
		// not be listening yet.
		for (int tries = 0;; tries++) {
			try (Socket s = new Socket("127.0.0.1", 8080, InetAddress.getByName(from), 0)) {
				// A server that never closes the connection fails the test after 20 s instead of
				// hanging it.
				s.setSoTimeout(20000);
				return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			} catch (ConnectException e) {
				if (tries == 100) throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	void primeSumGetsPageOtherSumIsListedAndListedIsClosed() throws Exception {
		assertEquals("", reply("127.0.0.4"), "no database yet: closed with no reply");
		new File("c:/db").mkdirs();
		Files.copy(ServerTest.class.getResourceAsStream("/Database/d1.accdb"), Path.of("c:/db/d1.accdb"));

		String page = reply("127.0.0.4");
		assertTrue(page.startsWith("HTTP/1.1 200"), page);
		assertTrue(page.contains("<html>"), page);

		assertEquals("", reply("127.0.0.1"));
		assertEquals(List.of("/127.0.0.1"), WindowsTest.sql("select IP from Table3"));
		assertEquals("", reply("127.0.0.1"));
		assertEquals(List.of("/127.0.0.1"), WindowsTest.sql("select IP from Table3"));

		WindowsTest.sql("insert into Table3 (IP) values (?)", "/127.0.0.4");
		assertEquals("", reply("127.0.0.4"));

		String sessions = "select count(*) from INFORMATION_SCHEMA.SYSTEM_SESSIONS";
		// Polls for up to about 5 s until the session count falls to 1, which is the querying
		// connection itself.
		for (int i = 0; i < 100 && !WindowsTest.sql(sessions).equals(List.of("1")); i++) Thread.sleep(50);
		assertEquals(List.of("1"), WindowsTest.sql(sessions), "each handler closed its connection");
		assertEquals(List.of(), uncaught);
	}
}
