/*
 * Lets a person play the app by hand from the terminal. main runs the single test spielen through
 * JUnitCore so that Robolectric supplies Android, and spielen keeps one current activity, acts on
 * each input line and prints that activity's shown views again. finden and zeigen both skip views
 * that are not shown, so a hidden view can neither be printed nor tapped.
 */
package norviza;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import norviza.singelplayer.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, for a person at the terminal; not a test (Surefire
 * leaves it out by its name). It shows the visible screen, then reads lines: a button's text or a
 * view's id taps it, id=text types into a field, an empty line lets two seconds pass (delayed
 * steps and network messages run). Each activity that a tap starts is shown next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	public static void main(String[] args) {
		// The exit code is 0 only when the test ended without failure; any failure's trace is
		// printed first.
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private Activity activity;
	private Toast letzterToast;

	@Test
	public void spielen() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		zeigen();
		BufferedReader ein = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String zeile; (zeile = ein.readLine()) != null;) {
			zeile = zeile.trim();
			String[] feld = zeile.split("=", 2);
			View v = finden(activity.getWindow().getDecorView(), feld[0]);
			// This check comes before the tap branch because finden with an empty word matches the
			// first shown view without an id, since name gives such a view an empty name.
			if (zeile.isEmpty()) {
				// The real sleep gives network threads time to deliver; idleFor then moves the
				// looper's clock two seconds so delayed steps run.
				Thread.sleep(2000);
				shadowMainLooper().idleFor(Duration.ofSeconds(2));
			} else if (feld.length == 2 && v instanceof EditText) {
				((EditText) v).setText(feld[1]);
			} else if (v != null && feld.length == 1) {
				v.performClick();
				shadowMainLooper().idle();
			} else {
				// This branch is also reached for id=text when the view is not an EditText, and
				// for a word containing = that was meant as a tap.
				System.out.println("Nicht gefunden: " + zeile);
			}
			// Robolectric records the intent instead of starting the activity. The new activity is
			// built from that intent and becomes the one shown, while the old one is left as it
			// was.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				Class<? extends Activity> neu = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(neu, intent).setup().get();
			}
			zeigen();
		}
	}

	private void zeigen() {
		System.out.println("--- " + activity.getClass().getSimpleName() + " ---");
		zeigen(activity.getWindow().getDecorView());
		Toast toast = ShadowToast.getLatestToast();
		// Toasts are compared by identity, so each is printed once even though it stays the latest
		// until another one comes.
		if (toast != null && toast != letzterToast) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		letzterToast = toast;
	}

	private void zeigen(View v) {
		if (!v.isShown()) {
			return;
		}
		// Button is tested first because a Button is also a TextView.
		if (v instanceof Button) {
			System.out.println("[" + name(v) + "] " + ((Button) v).getText() + farbe(v.getBackground()));
		} else if (v instanceof TextView) {
			System.out.println(name(v) + (v instanceof EditText ? "= " : ": ") + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				zeigen(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** The shown view whose id or text is the given word, or null. */
	private View finden(View v, String wort) {
		if (!v.isShown()) {
			return null;
		}
		// Ids must match exactly, while texts match in any case. The search is depth-first with a
		// parent before its children, so the first match in layout order wins.
		if (name(v).equals(wort) || (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(wort))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View gefunden = finden(((ViewGroup) v).getChildAt(i), wort);
			if (gefunden != null) {
				return gefunden;
			}
		}
		return null;
	}

	private String name(View v) {
		return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
	}

	/** Tells the answers' green and red and a used joker's missing background. */
	private String farbe(Drawable d) {
		if (d == null) {
			return " (benutzt)";
		}
		if (d instanceof TransitionDrawable) {
			int c = ((ColorDrawable) ((TransitionDrawable) d).getDrawable(1)).getColor();
			// Any colour other than gruen is reported as rot.
			return c == activity.getColor(R.color.gruen) ? " (grün)" : " (rot)";
		}
		return "";
	}
}
