/*
 * Stand-in for the multiplayer game server, which is not part of the app: a plain host that lets
 * fenlaro.multiplayer.connect play. Start it after the build with
 *   java -cp target/classes stubs/GameServer.java
 * It listens on port 8080, reads each player's name (readUTF), sends every player the same question
 * as a row number of Fragenladen ("%2d"); when a player answers right ("weiter") the others get a
 * one-character message (their right answer turns green) and, three seconds later, all get the next
 * row. Any other message is chat and is printed with the player's name.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import norviza.singelplayer.Fragenladen;

public class GameServer {

	static final List<DataOutputStream> spieler = new ArrayList<>();
	static final List<Integer> zeilen = new ArrayList<>();
	static int frage;

	public static void main(String[] args) throws IOException {
		String[][] quizfrage = new String[1625][7];
		int[] grad = new int[1625];
		new Fragenladen().laden(quizfrage, grad);
		new Fragenladen().laden2(quizfrage, grad);
		for (int z = 0; z < quizfrage.length; z++) {
			if (quizfrage[z][1] != null) {
				zeilen.add(z);
			}
		}
		frage = zeilen.get(new Random().nextInt(zeilen.size()));
		ServerSocket server = new ServerSocket(8080);
		System.out.println("Spielserver auf Port 8080");
		while (true) {
			Socket s = server.accept();
			new Thread(() -> spielen(s)).start();
		}
	}

	static synchronized void senden(DataOutputStream an, String text) {
		try {
			an.writeUTF(text);
			an.flush();
		} catch (IOException e) {
			spieler.remove(an);
		}
	}

	static synchronized void allen(DataOutputStream ausser, String text) {
		for (DataOutputStream an : new ArrayList<>(spieler)) {
			if (an != ausser) {
				senden(an, text);
			}
		}
	}

	static void spielen(Socket s) {
		String name = "?";
		DataOutputStream aus = null;
		try (s) {
			DataInputStream ein = new DataInputStream(s.getInputStream());
			aus = new DataOutputStream(s.getOutputStream());
			name = ein.readUTF();
			System.out.println(name + " spielt mit");
			synchronized (GameServer.class) {
				spieler.add(aus);
				senden(aus, String.format("%2d", frage));
			}
			while (true) {
				String text = ein.readUTF();
				if (!text.equals("weiter")) {
					System.out.print(name + ": " + text);
					continue;
				}
				System.out.println(name + " hat richtig geantwortet");
				allen(aus, ".");
				Thread.sleep(3000);
				synchronized (GameServer.class) {
					frage = zeilen.get(new Random().nextInt(zeilen.size()));
					allen(null, String.format("%2d", frage));
				}
			}
		} catch (IOException | InterruptedException e) {
			System.out.println(name + " ist gegangen");
		} finally {
			synchronized (GameServer.class) {
				spieler.remove(aus);
			}
		}
	}
}
