/*
 * Checks the single-player game under Robolectric: navigation from the menu and end screens, Quizz
 * rounds with their colours and timing, the three jokers, and the Fragenladen table. Each game
 * test builds a fresh Quizz into q with starten, and the helpers find the shown question's row by
 * matching the Frage text against q.Quizfrage, so the checks follow whichever questions were
 * drawn. Delays are passed by advancing the main looper's clock, never by sleeping.
 */
package norviza.singelplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norviza.R;

import fenlaro.multiplayer.connect;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingelplayerTest {

	private static final int[] ANTWORTEN = {R.id.Antwort1, R.id.Antwort2, R.id.Antwort3, R.id.Antwort4};

	private Quizz q;

	@Test
	public void hauptmenueOeffnetEinzelUndMehrspieler() {
		// Both taps happen on one menu; each naechste call takes the next recorded intent, so the
		// two starts are read in order.
		Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.einzelspieler).performClick();
		assertEquals(Quizz.class.getName(), naechste(menu));
		menu.findViewById(R.id.mehrspieler).performClick();
		assertEquals(connect.class.getName(), naechste(menu));
	}

	@Test
	public void endbildschirmeOeffnenQuizzUndHauptmenue() {
		for (Class<? extends Activity> ende : List.of(Gameover.class, Win.class)) {
			Activity a = Robolectric.buildActivity(ende).setup().get();
			// nochmal finishes the end screen while starting Quizz; for Hauptmenue only the
			// started screen is checked.
			a.findViewById(R.id.nochmal).performClick();
			assertEquals(Quizz.class.getName(), naechste(a));
			assertTrue(a.isFinishing());
			a.findViewById(R.id.Hauptmenue).performClick();
			assertEquals(MainActivity.class.getName(), naechste(a));
		}
	}

	@Test
	public void rundeZeigtFrageDesGradesMitIhrenVierAntworten() {
		starten();
		assertEquals("Runde 1/15", text(R.id.Runde));
		int z = zeile();
		assertEquals(1, q.SGrad[z]);
		Set<String> gezeigt = new HashSet<>();
		for (int id : ANTWORTEN) {
			gezeigt.add(text(id));
		}
		// The answers are compared as sets, so the shown order does not matter, but all four
		// answers of that row must be on the buttons.
		assertEquals(new HashSet<>(Arrays.asList(q.Quizfrage[z]).subList(2, 6)), gezeigt);
	}

	@Test
	public void richtigeAntwortWirdGruenUndNach1500msKommtDieNaechsteRunde() {
		starten();
		Button richtig = richtige();
		richtig.performClick();
		assertEquals(q.getColor(R.color.gruen), farbe(richtig));
		// Further taps while it shows count for nothing.
		richtig.performClick();
		falsche(richtig).performClick();
		// 1400 ms after the tap the round has not moved on. The next 100 ms, 1500 ms in all, bring
		// round 2, and the joker button reads Joker again.
		shadowMainLooper().idleFor(Duration.ofMillis(1400));
		assertEquals("Runde 1/15", text(R.id.Runde));
		shadowMainLooper().idleFor(Duration.ofMillis(100));
		assertEquals("Runde 2/15", text(R.id.Runde));
		assertEquals("Joker", text(R.id.Joker));
	}

	@Test
	public void falscheAntwortZeigtRotGruenUndNachlesenDannGameover() {
		starten();
		String bibelstelle = q.Quizfrage[zeile()][6];
		Button richtig = richtige();
		Button falsch = falsche(richtig);
		falsch.performClick();
		assertEquals(q.getColor(R.color.rot), farbe(falsch));
		assertEquals(q.getColor(R.color.gruen), farbe(richtig));
		Button joker = (Button) q.findViewById(R.id.Joker);
		// After a wrong answer the joker button turns into Nachlesen. Its toast names the row's
		// reference, or keine Bibelstelle for ???, and it starts no activity.
		assertEquals("Nachlesen", joker.getText().toString());
		joker.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(bibelstelle.equals("???") ? "keine Bibelstelle" : bibelstelle));
		assertNull(shadowOf(q).getNextStartedActivity());
		// Tapping the shown right answer then opens Gameover and finishes Quizz.
		richtig.performClick();
		assertEquals(Gameover.class.getName(), naechste(q));
		assertTrue(q.isFinishing());
	}

	/** Also the rules a whole game rests on: grade runde/3+1, no question twice, the level bar. */
	@Test
	public void fuenfzehnRichtigeAntwortenOeffnenWin() {
		starten();
		Set<Integer> gestellt = new HashSet<>();
		View kasten = q.findViewById(R.id.Kasten);
		View level = q.findViewById(R.id.Anzeige_Level);
		for (int runde = 0; runde < 15; runde++) {
			assertEquals("Runde " + (runde + 1) + "/15", text(R.id.Runde));
			// The bar's scaleX grows by a fourteenth of Kasten's width per round, in integer
			// arithmetic: for example, a width of 700 gives 0, 50, 100 and so on up to 700 for
			// rounds 1 to 15.
			assertEquals(runde * kasten.getWidth() / 14, level.getScaleX(), 0);
			int z = zeile();
			// runde/3+1 gives three rounds per grade: rounds 1 to 3 are grade 1, rounds 4 to 6
			// grade 2, and so on up to rounds 13 to 15 at grade 5.
			assertEquals(runde / 3 + 1, q.SGrad[z]);
			// add returns false for a row that was already asked, so no question may come up twice
			// in one game.
			assertTrue(gestellt.add(z));
			richtige().performClick();
			shadowMainLooper().idleFor(Duration.ofMillis(1500));
		}
		assertTrue(kasten.getWidth() > 0);
		// After the fifteenth answer the scaled bar spans Kasten exactly, and Win is not started
		// until the question is tapped.
		assertEquals(kasten.getWidth(), level.getScaleX() * level.getWidth(), 0);
		assertNull(shadowOf(q).getNextStartedActivity());
		q.findViewById(R.id.Frage).performClick();
		assertEquals(Win.class.getName(), naechste(q));
	}

	@Test
	public void jokerPublikumFuenfzigFuenfzigUndNachlesen() {
		starten();
		View jokerflaeche = q.findViewById(R.id.Jokerflaeche);
		View frageflaeche = q.findViewById(R.id.Frage_flaeche);
		Button publikum = (Button) q.findViewById(R.id.Joker_Publikum);
		// The joker button swaps the question area for the joker area, and picking a joker swaps
		// them back.
		q.findViewById(R.id.Joker).performClick();
		assertEquals(View.VISIBLE, jokerflaeche.getVisibility());
		assertEquals(View.GONE, frageflaeche.getVisibility());
		int erste = zeile();
		publikum.performClick();
		assertEquals(View.GONE, jokerflaeche.getVisibility());
		assertEquals(View.VISIBLE, frageflaeche.getVisibility());
		assertEquals("Runde 1/15", text(R.id.Runde));
		// Publikum replaces the question with another of the same grade in the same round, then
		// shows as used, with no background and black text. A second Publikum leaves the question
		// as it is, and a second 50:50 hides nothing more.
		int zweite = zeile();
		assertNotEquals(erste, zweite);
		assertEquals(1, q.SGrad[zweite]);
		assertNull(publikum.getBackground());
		assertEquals(Color.BLACK, publikum.getCurrentTextColor());
		joker(R.id.Joker_Publikum);
		assertEquals(zweite, zeile());

		joker(R.id.Joker_50_50);
		assertEquals(2, sichtbareAntworten());
		joker(R.id.Joker_50_50);
		assertEquals(2, sichtbareAntworten());

		String bibelstelle = q.Quizfrage[zweite][6];
		joker(R.id.Joker_Nachlesen);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(bibelstelle.equals("???") ? "keine Bibelstelle" : bibelstelle));
	}

	@Test
	public void fuenfzigFuenfzigVerstecktNieDieRichtigeAntwort() {
		// Runs twenty fresh games, each with an unused 50:50, to cover different picks of the
		// hidden answers.
		for (int i = 0; i < 20; i++) {
			starten();
			Button richtig = richtige();
			joker(R.id.Joker_50_50);
			assertEquals(2, sichtbareAntworten());
			assertEquals(View.VISIBLE, richtig.getVisibility());
		}
	}

	@Test
	public void nachlesenOhneBibelstelleBleibtUnbenutzt() {
		// Starts games until the first question is the row without a reference. Row 4 is the only
		// such grade-1 row, so the loop ends once that row is drawn.
		do {
			starten();
		} while (!q.Quizfrage[zeile()][6].equals("???"));
		joker(R.id.Joker_Nachlesen);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("keine Bibelstelle"));
		// Nachlesen stays unused after the empty report. Once Publikum brings another grade-1
		// question, which always has a reference, Nachlesen shows that reference.
		joker(R.id.Joker_Publikum);
		joker(R.id.Joker_Nachlesen);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(q.Quizfrage[zeile()][6]));
	}

	@Test
	public void tabelleHatVierFragenJeGradMitVerschiedenenAntworten() {
		// The arrays are sized as in GameServer, and rows left without a question are skipped.
		String[][] quizfrage = new String[1625][7];
		int[] grad = new int[1625];
		new Fragenladen().laden(quizfrage, grad);
		new Fragenladen().laden2(quizfrage, grad);
		int[] jeGrad = new int[6];
		for (int z = 0; z < quizfrage.length; z++) {
			if (quizfrage[z][1] != null) {
				jeGrad[grad[z]]++;
				assertEquals(4, new HashSet<>(Arrays.asList(quizfrage[z]).subList(2, 6)).size());
			}
		}
		// No filled row may lack a grade, and a grade above 5 would fail on jeGrad's bounds. Four
		// questions per grade cover the three rounds of a grade plus one Publikum swap.
		assertEquals(0, jeGrad[0]);
		for (int g = 1; g <= 5; g++) {
			assertTrue(jeGrad[g] >= 4);
		}
	}

	private void starten() {
		q = Robolectric.buildActivity(Quizz.class).setup().get();
	}

	private void joker(int welcher) {
		q.findViewById(R.id.Joker).performClick();
		q.findViewById(welcher).performClick();
	}

	private String text(int id) {
		return ((TextView) q.findViewById(id)).getText().toString();
	}

	/** The row of the question shown. */
	private int zeile() {
		for (int z = 1; z < q.Quizfrage.length; z++) {
			if (text(R.id.Frage).equals(q.Quizfrage[z][1])) {
				return z;
			}
		}
		throw new AssertionError("keine Frage gezeigt");
	}

	private Button richtige() {
		for (int id : ANTWORTEN) {
			if (text(id).equals(q.Quizfrage[zeile()][2])) {
				return (Button) q.findViewById(id);
			}
		}
		throw new AssertionError("richtige Antwort fehlt");
	}

	private Button falsche(Button richtig) {
		return (Button) q.findViewById(richtig.getId() == R.id.Antwort1 ? R.id.Antwort2 : R.id.Antwort1);
	}

	private int sichtbareAntworten() {
		int sichtbar = 0;
		for (int id : ANTWORTEN) {
			sichtbar += q.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return sichtbar;
	}

	private static int farbe(View v) {
		return ((ColorDrawable) ((TransitionDrawable) v.getBackground()).getDrawable(1)).getColor();
	}

	private static String naechste(Activity a) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// starts in order.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}
}
