/*
 * Drives the vote plugin end to end: each test calls Bukkit.load to build and enable the plugin
 * named in plugin.yml, then joins players or dispatches command lines. It checks what players were
 * sent, read back from standard output, and what was logged to the "Minecraft" logger. JUnit makes
 * a new instance per test, so the buffer and log list start empty. setUp resets the shared state:
 * it deletes the config file, redirects System.out and points the HTTP proxy at a local port with
 * no listener.
 */
package vote;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class VoteTest {
	
	/**
	 * Collects everything Player.sendMessage prints, one "[name] text" line per message.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	List<String> log = new ArrayList<>();
	Logger logger = Logger.getLogger("Minecraft");
	File config = new File("plugins/vote/config.yml");
	
	@Before
	public void setUp() throws Exception {
		config.delete();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Records every message, and because ArrayList.add returns true, each record still gets
		// through.
		logger.setFilter(record -> log.add(record.getMessage()));
		// Port 0 picks a free port, and closing it at once leaves nothing listening, so proxied
		// HTTP requests are refused unless a test re-points the proxy.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + socket.getLocalPort());
	}
	
	String output() throws Exception {
		// Drops each section sign together with the character after it, so "§aHi" compares as
		// "Hi".
		return out.toString("UTF-8").replaceAll("\u00a7.", "");
	}
	
	@Test
	public void startWritesDefaultConfigAndLaterKeepsTheEditedOne() throws Exception {
		Bukkit.load();
		// With no config file, the first load must write the bundled config.yml byte for byte.
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config.toPath()));
		assertTrue(log.contains("|        UPDATE FOUND        |"));
		Files.writeString(config.toPath(), "link: https://edited.example\n");
		Bukkit.load();
		Bukkit.dispatch(Bukkit.join("guest", false), "vote");
		assertEquals("link: https://edited.example\n", Files.readString(config.toPath()));
		assertTrue(output().contains("[guest] [vote] Vote for this server with /vote\n[guest] [vote] https://edited.example\n"));
	}
	
	@Test
	public void updateServerLinesGiveDashedLinesAndLastUpdateMessages() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same body, whose six bytes match the declared length.
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("a\nb\nc\n".getBytes());
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		Bukkit.load();
		Bukkit.join("admin", true);
		server.stop(0);
		String dashes = "------------------------------";
		assertEquals(List.of(dashes, dashes, dashes, "|                            |", "|          STARTED           |"), log.subList(0, 5));
		// The output ends in a newline, so four pieces mean the phrase occurs exactly three times.
		assertEquals(4, output().split("This is last update!").length);
	}
	
	@Test(timeout = 30000)
	public void joinGreetsEveryoneAndTellsOnlyOperatorsOfUpdates() throws Exception {
		// Bound but never accepting, so a request sent through it gets no reply; the timeout ends
		// the test if the plugin waits for one.
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("http.proxyPort", "" + silent.getLocalPort());
		Bukkit.load();
		Bukkit.join("admin", true);
		Bukkit.join("guest", false);
		String text = output();
		for (String name : List.of("admin", "guest")) {
			assertTrue(text.contains("[" + name + "] |    Created by plugindev   |"));
			assertTrue(text.contains("[" + name + "] [vote] Vote for this server with /vote"));
		}
		assertTrue(text.contains("[admin] [vote] New version found!"));
		assertFalse(text.contains("[guest] [vote] New"));
	}
	
	@Test
	public void voteSendsTheLinkAndAlertsOnlyOperators() throws Exception {
		Bukkit.load();
		Bukkit.join("admin", true);
		Player guest = Bukkit.join("guest", false);
		// Drops the join messages so only the command's replies are compared.
		out.reset();
		Bukkit.dispatch(guest, "vote");
		assertEquals("[guest] [vote] https://vote.example/server\n[admin] [vote] Vote link asked by guest \n", output());
	}
	
	@Test
	public void voteWithAnArgumentSendsTheErrorThenTheUsage() throws Exception {
		Bukkit.load();
		out.reset();
		// The player never joined, and dispatch does not require it; onCommand returning false
		// makes dispatch add the usage from plugin.yml.
		Bukkit.dispatch(new Player("guest", false), "vote x");
		assertEquals("[guest] [vote] Unknown argument, try /vote help\n[guest] /vote [help]\n", output());
	}
	
	@Test
	public void helpListsTheCommandsAndHelpVoteGivesTheHint() throws Exception {
		Bukkit.load();
		Player guest = new Player("guest", false);
		out.reset();
		Bukkit.dispatch(guest, "vote help");
		// This only passes if help is declared in plugin.yml, since dispatch otherwise answers
		// "Unknown command."
		Bukkit.dispatch(guest, "help vote");
		assertEquals("[guest] ------------ [vote] -----------\n[guest] List of command of [vote]\n[guest] /voteuse for get link\n[guest] [vote] /vote help\n", output());
	}
	
	@Test
	public void stopLogsTheStoppedBanner() throws Exception {
		Bukkit.load().onDisable();
		assertEquals("|          STOPPED           |", log.get(log.size() - 5));
	}
}
