/*
 * Shown after the quiz is won, this screen offers the same two buttons as the game-over screen:
 * one starts a new Quizz and the other opens MainActivity.
 */
package norviza.singelplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norviza.R;

public class Win extends Activity implements OnClickListener
{	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.win);
		
		Button nochmal = (Button)findViewById(R.id.nochmal);
		Button Hauptmenue = (Button)findViewById(R.id.Hauptmenue);
		
		nochmal.setOnClickListener(this);
		Hauptmenue.setOnClickListener(this);

}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.nochmal){
			startActivity((new Intent(this, Quizz.class)));
		}
		if(v.getId()==R.id.Hauptmenue){
			startActivity((new Intent(this, MainActivity.class)));
		}
		// This runs for both buttons, so the win screen closes once the chosen activity has been
		// started.
		finish();
	}
}
