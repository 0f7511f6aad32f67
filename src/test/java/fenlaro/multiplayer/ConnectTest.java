/*
 * Tests the multiplayer screen connect under Robolectric, with the test itself acting as the
 * server. @Before binds connect's port and builds the activity, verbinden logs in and keeps the
 * accepted socket's streams, and each test then writes UTF messages as the server would and reads
 * what the app sends back. Replies reach the screen asynchronously, so the helpers sleep and idle
 * the main looper until the view changes. @After disconnects and closes the port so the next test
 * can bind it.
 */
package fenlaro.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The test's own ServerSocket on connect's port 8080 is the game server. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	/**
	 * These are the four answer buttons; the helpers scan them to find which one carries a given
	 * text, because the app does not put the right answer on a fixed button.
	 */
	private static final int[] ANTWORTEN = {R.id.Antwort1, R.id.Antwort2, R.id.Antwort3, R.id.Antwort4};

	private ServerSocket server;
	private connect c;
	private DataInputStream ein;
	private DataOutputStream aus;

	@Before
	public void starten() throws IOException {
		server = new ServerSocket(connect.SocketServerPORT);
		// Bounds every accept to five seconds, so a test whose app never connects fails instead of
		// hanging.
		server.setSoTimeout(5000);
		c = Robolectric.buildActivity(connect.class).setup().get();
	}

	@After
	public void beenden() throws IOException {
		// Disconnecting first closes the app's side of the socket; closing the server then frees
		// port 8080 for the next test's @Before, which would otherwise fail to bind.
		c.findViewById(R.id.disconnect).performClick();
		server.close();
	}

	@Test
	public void anmeldungPrueftDieFelderUndSendetDenNamen() throws Exception {
		c.findViewById(R.id.verbinden).performClick();
		assertEquals("Enter User Name", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.username)).setText("Anna");
		c.findViewById(R.id.verbinden).performClick();
		assertEquals("Enter Addresse", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, c.findViewById(R.id.Game).getVisibility());
		// The short timeout proves the two rejected taps opened no connection: accept must time
		// out within 300 ms.
		server.setSoTimeout(300);
		assertThrows(SocketTimeoutException.class, server::accept);
		server.setSoTimeout(5000);

		verbinden();
		assertEquals(View.VISIBLE, c.findViewById(R.id.Game).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.Login).getVisibility());
	}

	@Test
	public void zeileZeigtFrageUndRichtigeWahlSendetWeiter() throws Exception {
		verbinden();
		frage(" 7");
		assertEquals(c.Quizfrage[7][1], ((TextView) c.findViewById(R.id.Frage)).getText().toString());
		Button richtig = richtige(7);
		// Tapping the question sends nothing, since the first message read below is already
		// weiter.
		c.findViewById(R.id.Frage).performClick();
		richtig.performClick();
		assertEquals("weiter", ein.readUTF());
		assertEquals(c.getColor(R.color.gruen), farbe(richtig));

		// A non-numeric text and a large number (9999) must both leave the shown question
		// unchanged. Each message gets 300 ms to arrive, and the looper is idled so any reaction
		// would already be visible.
		for (String kein : new String[] {"abc", "9999"}) {
			aus.writeUTF(kein);
			Thread.sleep(300);
			shadowMainLooper().idle();
		}
		assertEquals(c.Quizfrage[7][1], ((TextView) c.findViewById(R.id.Frage)).getText().toString());
	}

	@Test
	public void falscheWahlSperrtDieAntworten() throws Exception {
		verbinden();
		frage(" 3");
		Button richtig = richtige(3);
		Button falsch = (Button) c.findViewById(richtig.getId() == R.id.Antwort1 ? R.id.Antwort2 : R.id.Antwort1);
		falsch.performClick();
		assertEquals(c.getColor(R.color.rot), farbe(falsch));
		assertEquals(c.getColor(R.color.gruen), farbe(richtig));
		richtig.performClick();
		nichtsGesendet();
	}

	@Test
	public void kurzeNachrichtZeigtDieRichtigeAntwortGruen() throws Exception {
		verbinden();
		// The short message follows the row immediately, so the app receives it while this
		// question is shown.
		frage(" 5", ".");
		Button richtig = richtige(5);
		// The green comes from a network message, so the test waits until the button's background
		// has become a TransitionDrawable.
		warten(() -> richtig.getBackground() instanceof TransitionDrawable);
		assertEquals(c.getColor(R.color.gruen), farbe(richtig));
		richtig.performClick();
		nichtsGesendet();
	}

	@Test
	public void chatSendetDenTextUndLeerenNicht() throws Exception {
		verbinden();
		c.findViewById(R.id.send).performClick();
		// If the empty send had written anything, the readUTF below would return it instead of
		// Hallo.
		Thread.sleep(300);
		((EditText) c.findViewById(R.id.say)).setText("Hallo");
		c.findViewById(R.id.send).performClick();
		assertEquals("Hallo\n", ein.readUTF());
	}

	@Test
	public void trennenUndAbgelehnteVerbindungZeigenWiederDieAnmeldung() throws Exception {
		verbinden();
		c.findViewById(R.id.disconnect).performClick();
		warten(() -> c.findViewById(R.id.Login).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, c.findViewById(R.id.Game).getVisibility());
		// A read of -1 means the app closed its end of the socket.
		assertEquals(-1, ein.read());

		server.close();
		c.findViewById(R.id.verbinden).performClick();
		// Game shows as soon as verbinden is tapped, before the refused connection fails. Only
		// after the failure does the login screen return, with the exception's name in a toast.
		assertEquals(View.VISIBLE, c.findViewById(R.id.Game).getVisibility());
		warten(() -> c.findViewById(R.id.Login).getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
	}

	private void verbinden() throws IOException {
		((EditText) c.findViewById(R.id.username)).setText("Anna");
		((EditText) c.findViewById(R.id.address)).setText("localhost");
		c.findViewById(R.id.verbinden).performClick();
		Socket s = server.accept();
		s.setSoTimeout(5000);
		ein = new DataInputStream(s.getInputStream());
		aus = new DataOutputStream(s.getOutputStream());
		assertEquals("Anna", ein.readUTF());
	}

	/** Sends a row number, and the messages after it at once, and waits until that question shows with its four answers. */
	private void frage(String zeile, String... danach) throws Exception {
		aus.writeUTF(zeile);
		for (String d : danach) {
			aus.writeUTF(d);
		}
		int z = Integer.parseInt(zeile.trim());
		warten(() -> c.Quizfrage[z][1] != null
				&& ((TextView) c.findViewById(R.id.Frage)).getText().toString().equals(c.Quizfrage[z][1]));
		for (int id : ANTWORTEN) {
			String antwort = ((Button) c.findViewById(id)).getText().toString();
			assertTrue(Arrays.asList(c.Quizfrage[z]).subList(2, 6).contains(antwort));
		}
	}

	private Button richtige(int z) {
		for (int id : ANTWORTEN) {
			if (((Button) c.findViewById(id)).getText().toString().equals(c.Quizfrage[z][2])) {
				return (Button) c.findViewById(id);
			}
		}
		throw new AssertionError("richtige Antwort fehlt");
	}

	private void nichtsGesendet() throws Exception {
		Thread.sleep(300);
		assertEquals(0, ein.available());
	}

	private void warten(BooleanSupplier bedingung) throws InterruptedException {
		// Waits at most 100 rounds of 50 ms, about five seconds; each round runs whatever the app
		// posted to the main looper in the meantime.
		for (int i = 0; i < 100 && !bedingung.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowMainLooper().idle();
		}
		assertTrue(bedingung.getAsBoolean());
	}

	private static int farbe(View v) {
		// Layer 1 of the TransitionDrawable is the colour an answer fades to; a button that has
		// not yet been coloured fails this cast.
		return ((ColorDrawable) ((TransitionDrawable) v.getBackground()).getDrawable(1)).getColor();
	}
}
