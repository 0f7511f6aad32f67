/*
 * Builds the menu screen in a fixed order: window flags first, then the layout, then one shared
 * listener on both buttons, so onClick decides by view id which activity to start. Nothing here
 * finishes the menu, so it stays on the back stack under the screen it starts.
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

import fenlaro.multiplayer.connect;

/**
 * The main menu, shown at the start and opened by Gameover and Win. Both buttons share this
 * listener and are told apart by view ID: einzelspieler starts Quizz, mehrspieler opens connect.
 */
public class MainActivity extends Activity implements OnClickListener
{	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		
		Button einzelspieler = (Button)findViewById(R.id.einzelspieler);
		Button mehrspieler = (Button)findViewById(R.id.mehrspieler);
		
		einzelspieler.setOnClickListener(this);
		mehrspieler.setOnClickListener(this);

}
	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-if, but the two ids differ, so at most one
		// branch runs per tap, and any other view does nothing.
		if(v.getId()==R.id.einzelspieler){
			startActivity((new Intent(this, Quizz.class)));
		}
		if(v.getId()==R.id.mehrspieler){
			startActivity((new Intent(this, connect.class)));
		}
	}
}
