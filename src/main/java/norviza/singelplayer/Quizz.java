/*
 * Runs a fifteen-round single-player quiz. onCreate fills the question table, then each Gameloop
 * call advances the round, draws an unused question whose difficulty fits the round, shuffles its
 * four answers onto buttons and redraws the screen. onClick routes every tap through three flags:
 * beenden after a wrong answer, gewonnen after the fifteenth right answer, and otherwise normal
 * answer and joker handling. A right answer schedules the next round after a short delay. Three
 * one-time jokers replace the question, hide two wrong answers or show a Bible reference. The game
 * ends by starting Gameover or Win and finishing this activity.
 */
package norviza.singelplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.R;

public class Quizz extends Activity implements OnClickListener
{	
	/**
	 * Number of loaded questions; the arrays below are one larger because index 0 is not a
	 * question.
	 */
	private static final int ANZAHLFRAGEN=1625;
	/**
	 * Set by a wrong answer; from then on any tap except the joker button leads to Gameover.
	 */
	private boolean beenden;
	/**
	 * Set when the last round is answered correctly; the next tap on any registered view opens
	 * Win.
	 */
	private boolean gewonnen;
	/**
	 * Set while a right answer shows before the next round, so that no further answer counts.
	 */
	private boolean warten;
	/**
	 * Index into Quizfrage and SGrad of the current question, chosen by Random_Frage.
	 */
	private int wFrage;
	private Animation Farbe;
	private int Zufall;
	// Indizes laufen von 1 bis ANZAHLFRAGEN, daher ein Element mehr
	public String[][] Quizfrage = new String[ANZAHLFRAGEN+1][7];
	/**
	 * Difficulty level per question index; Random_Frage asks for level runde/3+1, which runs from
	 * 1 to 5 over the 15 rounds.
	 */
	public int[] SGrad = new int[ANZAHLFRAGEN+1];
	/**
	 * Marks questions already asked in this game so that none repeats.
	 */
	private boolean[] benutzt = new boolean[ANZAHLFRAGEN+1];
	/**
	 * Zero-based round number; it starts at -1 because Gameloop increments before use, making the
	 * first round 0.
	 */
	private int runde = -1;
	/**
	 * Count of answer buttons hidden so far by the 50:50 joker.
	 */
	private int f_f;
	//Quizfrage[][1]=Frage, 2=R.Antwort, 3=1.Falsche, 4=2.Falsche, 5=3. Falsche; 6=Bibelstelle
	private String[] AntwortAusgabe = new String[5];
	/**
	 * Used flags for jokers 1 to 3 (new question, 50:50, Bible reference); index 0 is unused.
	 */
	private boolean[] Joker = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.singelplayer);
		// Both loader calls write into Quizfrage and SGrad, and they must finish before Gameloop
		// because Random_Frage reads SGrad.
		Fragenladen g = new Fragenladen();
		g.laden(Quizfrage, SGrad);
		g.laden2(Quizfrage, SGrad);
		Gameloop();
	}

	// Gameloop startet durch Inkrementieren der Runde die Spielsequenz
	public void Gameloop(){
		runde++;
		// Clearing gewonnen and warten lets the new round accept answers again after the delayed
		// call from Auswertung.
		gewonnen=false;
		warten=false;
		// The order matters: AVerteilen reads the wFrage set by Random_Frage, and Anzeigen shows
		// what AVerteilen placed.
		Random_Frage();
		AVerteilen();
		Anzeigen();
	}

	// wählt eine unbenutzte Frage, deren Schwierigkeitsgrad zur Runde passt
	private void Random_Frage(){
		wFrage=0;
		do{
			// Draws an index from 1 to ANZAHLFRAGEN.
			wFrage=(int) (Math.random()*ANZAHLFRAGEN+1);
			if(benutzt[wFrage]){
				// A used question is replaced by index 0, which the loop then rejects as long as
				// SGrad[0] is no level number.
				wFrage=0;
			}
		}while((Math.round(runde/3)+1)!=SGrad[wFrage]);
			System.out.println(Math.round(runde/3)+"  "+runde);
		benutzt[wFrage]=true;

	}

	// verteilt die vier Antworten (Indizes 2 bis 5) zufällig auf die Buttons
	private void AVerteilen(){
		Zufall=0;
		// Picks one of columns 2 to 5, which hold the right answer and the three wrong ones.
		Zufall=(int) (Math.random()*4+2);
		AntwortAusgabe[1]=Quizfrage[wFrage][Zufall];
		// Redraws until the column differs from the one already shown on button 1.
		while(AntwortAusgabe[1]==Quizfrage[wFrage][Zufall]){
			Zufall=(int) (Math.random()*4+2);
		}
		AntwortAusgabe[2]=Quizfrage[wFrage][Zufall];
		while((AntwortAusgabe[1]==Quizfrage[wFrage][Zufall])||(AntwortAusgabe[2]==Quizfrage[wFrage][Zufall])){
			Zufall=(int) (Math.random()*4+2);
		}
		AntwortAusgabe[3]=Quizfrage[wFrage][Zufall];
		// With three columns taken, the fourth button gets the column that is left.
		while((AntwortAusgabe[1]==Quizfrage[wFrage][Zufall])||(AntwortAusgabe[2]==Quizfrage[wFrage][Zufall])||(AntwortAusgabe[3]==Quizfrage[wFrage][Zufall])){
			Zufall=(int) (Math.random()*4+2);
		}
		AntwortAusgabe[4]=Quizfrage[wFrage][Zufall];
	}

	private void Anzeigen(){
		Button Antwort1 = (Button)findViewById(R.id.Antwort1);
		Button Antwort2 = (Button)findViewById(R.id.Antwort2);
		Button Antwort3 = (Button)findViewById(R.id.Antwort3);
		Button Antwort4 = (Button)findViewById(R.id.Antwort4);
		Button Joker= (Button)findViewById(R.id.Joker);
		TextView Frage = (TextView) findViewById(R.id.Frage);

			// Backgrounds and visibility are reset because the previous round may have colored a
			// button in Auswertung or hidden two with the 50:50 joker.
			Antwort1.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
			Antwort2.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
			Antwort3.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
			Antwort4.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
	
		

		Antwort1.setVisibility(View.VISIBLE);
		Antwort2.setVisibility(View.VISIBLE);
		Antwort3.setVisibility(View.VISIBLE);
		Antwort4.setVisibility(View.VISIBLE);

		Antwort1.setOnClickListener(this);
		Antwort2.setOnClickListener(this);
		Antwort3.setOnClickListener(this);
		Antwort4.setOnClickListener(this);
		Joker.setOnClickListener(this);

		



		Antwort1.setText(AntwortAusgabe[1]);
		Antwort2.setText(AntwortAusgabe[2]);
		Antwort3.setText(AntwortAusgabe[3]);
		Antwort4.setText(AntwortAusgabe[4]);
		Frage.setText(Quizfrage[wFrage][1]);
		Frage.setOnClickListener(this);


		LinearLayout Jf = (LinearLayout)findViewById(R.id.Jokerflaeche);
		LinearLayout ff = (LinearLayout)findViewById(R.id.Frage_flaeche);

		// Each round starts with the joker panel closed and the question area showing.
		Jf.setVisibility(View.GONE);
		ff.setVisibility(View.VISIBLE);
		
		//setScaleX nur ab API 11 möglich
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			LinearLayout Level= (LinearLayout)findViewById(R.id.Anzeige_Level);
			System.out.println("Level geladen");
			LinearLayout Kasten = (LinearLayout)findViewById(R.id.Kasten);
			System.out.println("Kasten geladen");
			// The scale factor is 0 in round 0 and grows with each round.
			Level.setScaleX(runde*Kasten.getWidth()/14);
		}
		TextView Runde= (TextView)findViewById(R.id.Runde);
		// Shows the round one-based, so runde 4 appears as "Runde 5/15".
		Runde.setText("Runde "+(runde+1)+"/15");

	}




	@Override
	public void onClick(View v) {

		// After a wrong answer only the joker button still does something, and it acts as the
		// read-up joker; any other tap ends the game. Once gewonnen is set, any tap opens Win.
		if(beenden){ 
			if(v.getId()==R.id.Joker){
				Joker(3);
			}else{
				beenden();
			}
		}else if(gewonnen) gewonnen();
		else{
			// Answer taps go to Auswertung with their button number, which indexes AntwortAusgabe.
			if(v.getId()==R.id.Antwort1){
				Button a= (Button)findViewById(R.id.Antwort1);
				Auswertung(1,a);
			}
			if(v.getId()==R.id.Antwort2){
				Button a= (Button)findViewById(R.id.Antwort2);
				Auswertung(2,a);
			}
			if(v.getId()==R.id.Antwort3){
				Button a= (Button)findViewById(R.id.Antwort3);
				Auswertung(3,a);
			}
			if(v.getId()==R.id.Antwort4){
				Button a= (Button)findViewById(R.id.Antwort4);
				Auswertung(4,a);
			}
			if(v.getId()==R.id.Joker){
				LinearLayout Jf = (LinearLayout)findViewById(R.id.Jokerflaeche);
				LinearLayout ff = (LinearLayout)findViewById(R.id.Frage_flaeche);

				// Opens the joker panel when it is hidden and closes it otherwise.
				if(Jf.getVisibility()!=View.VISIBLE){
					Jf.setVisibility(View.VISIBLE);
					ff.setVisibility(View.GONE);
				}else{
					Jf.setVisibility(View.GONE);
					ff.setVisibility(View.VISIBLE);
				}

				// The three joker buttons get their listener only here, so they react only after
				// the joker button has been tapped at least once.
				Button Joker1=(Button)findViewById(R.id.Joker_Publikum);
				Button Joker2=(Button)findViewById(R.id.Joker_50_50);
				Button Joker3=(Button)findViewById(R.id.Joker_Nachlesen);

				Joker1.setOnClickListener(this);
				Joker2.setOnClickListener(this);
				Joker3.setOnClickListener(this);
			}
			if(v.getId()==R.id.Joker_Publikum){
				Button Joker1=(Button)findViewById(R.id.Joker_Publikum);
				// Clearing the background and darkening the text marks the joker as spent; Joker
				// still checks its own flag, so a second tap only closes the panel.
				Joker1.setBackgroundResource(0);
				Joker1.setTextColor(Color.BLACK);
				Joker(1);
			}
			if(v.getId()==R.id.Joker_50_50){
				Button Joker2=(Button)findViewById(R.id.Joker_50_50);
				Joker2.setBackgroundResource(0);
				Joker2.setTextColor(Color.BLACK);
				Joker(2);
			}
			if(v.getId()==R.id.Joker_Nachlesen){
				Button Joker3=(Button)findViewById(R.id.Joker_Nachlesen);
				Joker3.setBackgroundResource(0);
				Joker3.setTextColor(Color.BLACK);
				Joker(3);
			}
		}
	}



	private void Auswertung(int Antwort, Button a){
		// Blocks taps during the 1500 ms pause after a right answer.
		if(warten) return;


		// Column 2 holds the right answer, so the tapped button's text is compared with it.
		if(AntwortAusgabe[Antwort]==Quizfrage[wFrage][2]){

			// Rounds 0 to 13 go on to the next round. A right answer in round 14, the fifteenth,
			// sets gewonnen instead, and the next tap opens Win.
			if(runde<14){

				warten=true;
				a.setBackgroundResource(R.anim.richtig);
				TransitionDrawable transDrawable1 = (TransitionDrawable) a.getBackground();
				transDrawable1.startTransition(1500);
				Runnable r = new Runnable() { 
					
					public void run() { 
						Gameloop();
					} 
				}; 
				// The delay matches the 1500 ms transition, so the button's color change finishes
				// before Gameloop redraws the buttons.
				new Handler().postDelayed(r, 1500); 

			}else gewonnen=true;}else{
			// From here on, onClick treats taps as end-of-game taps.
			beenden = true;

			a.setBackgroundResource(R.anim.falsch);
			TransitionDrawable transDrawable1 = (TransitionDrawable) a.getBackground();
			transDrawable1.startTransition(1500);
			Button Antwort1=(Button)findViewById(R.id.Antwort1);
			Button Antwort2=(Button)findViewById(R.id.Antwort2);
			Button Antwort3=(Button)findViewById(R.id.Antwort3);
			Button Antwort4=(Button)findViewById(R.id.Antwort4);


			// Finds the button that carries the right answer so it can be highlighted as well,
			// with a longer 3000 ms transition.
			if(AntwortAusgabe[1]==Quizfrage[wFrage][2]){
				a=Antwort1;
			}
			if(AntwortAusgabe[2]==Quizfrage[wFrage][2]){
				a=Antwort2;
			}
			if(AntwortAusgabe[3]==Quizfrage[wFrage][2]){
				a=Antwort3;
			}
			if(AntwortAusgabe[4]==Quizfrage[wFrage][2]){
				a=Antwort4;
			}
			a.setBackgroundResource(R.anim.richtig);
			TransitionDrawable transDrawable2 = (TransitionDrawable) a.getBackground();
			transDrawable2.startTransition(3000);	
			Button Joker=(Button)findViewById(R.id.Joker);
			// Relabels the joker button because, with beenden set, a tap on it now shows the Bible
			// reference.
			Joker.setText("Nachlesen");
		}}



	private void Joker(int welcher){
		if(welcher==1&&!Joker[1]){

			Joker[1]=true;

			// Undoing the increment that Gameloop makes keeps the same round, so the player gets a
			// new question of the same level while the old one stays marked as used.
			runde--;
			Gameloop();
		}
		if(welcher==2&&!Joker[2]){
			Joker[2]=true;

			f_f=0;
			Button Antwort1=(Button)findViewById(R.id.Antwort1);
			Button Antwort2=(Button)findViewById(R.id.Antwort2);
			Button Antwort3=(Button)findViewById(R.id.Antwort3);
			Button Antwort4=(Button)findViewById(R.id.Antwort4);
			// Picks random buttons until two are hidden. A button is skipped if it holds the right
			// answer or is already hidden, so the same one is never counted twice.
			while(f_f<2){
				Zufall=(int)(Math.random()*4+1);
				System.out.println(Zufall+" f_f"+f_f);
				if(Zufall==1&&Antwort1.getText()!=Quizfrage[wFrage][2]&&f_f<2&&Antwort1.getVisibility()==View.VISIBLE){
					Antwort1.setVisibility(View.GONE);
					f_f++;
				}
				if(Zufall==2&&Antwort2.getText()!=Quizfrage[wFrage][2]&&f_f<2&&Antwort2.getVisibility()==View.VISIBLE){
					Antwort2.setVisibility(View.GONE);
					f_f++;
				}
				if(Zufall==3&&Antwort3.getText()!=Quizfrage[wFrage][2]&&f_f<2&&Antwort3.getVisibility()==View.VISIBLE){
					Antwort3.setVisibility(View.GONE);
					f_f++;
				}
				if(Zufall==4&&Antwort4.getText()!=Quizfrage[wFrage][2]&&f_f<2&&Antwort4.getVisibility()==View.VISIBLE){
					Antwort4.setVisibility(View.GONE);
					f_f++;
				}
			}}
		if(welcher==3&&!Joker[3]){
			Context context = getApplicationContext();
			CharSequence text;
			// "???" marks a question without a reference; then the joker is not used up and can be
			// tried again.
			if (Quizfrage[wFrage][6]=="???"  ){
				text = "Zu dieser Frage ist keine Bibelstelle vorhanden";
			}else{
				Joker[3]=true;
				text = "Schlagen Sie in der Bibel oder der Bibel App unter \n"+Quizfrage[wFrage][6]+" nach.";
			}
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();


		}
		// Every joker call, including one already spent, closes the panel again.
		LinearLayout Jf = (LinearLayout)findViewById(R.id.Jokerflaeche);
		LinearLayout ff = (LinearLayout)findViewById(R.id.Frage_flaeche);
		Jf.setVisibility(View.GONE);
		ff.setVisibility(View.VISIBLE);
	}

	private void gewonnen(){
		// Both end paths start the next screen and finish this activity, so going back does not
		// return to the finished game.
		startActivity((new Intent(this, Win.class)));
		finish();
	}

	private void beenden(){
		startActivity((new Intent(this, Gameover.class)));
		finish();
	}

}
