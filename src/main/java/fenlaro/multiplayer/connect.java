/*
 * Runs one multiplayer quiz screen that talks to a server over a socket. The login panel collects
 * a name and address. Connecting swaps to the game panel and starts a ChatClientThread on port
 * 8080, which sends the name and then polls for incoming strings and for one pending outgoing
 * string. Incoming strings are handled on the UI thread: a one-character string marks the correct
 * answer through weiter, and a two- to four-digit number selects a question row and starts a round
 * through Gameloop, AVerteilen and Anzeigen. Answer taps go through onClick to Auswertung, which
 * sends "weiter" on a correct pick. When the thread ends, the login panel comes back.
 */
package fenlaro.multiplayer;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import norviza.singelplayer.Fragenladen;

import com.norviza.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class connect extends Activity implements OnClickListener {

	/**
	 * Port used for every connection; the address typed in the login panel is only the host part.
	 */
	static final int SocketServerPORT = 8080;

	LinearLayout chatPanel;
	RelativeLayout loginPanel;

	EditText editTextUserName, editTextAddress, editTextSay;
	Button buttonConnect, buttonDisconnect, buttonSend;
	TextView chatMsg, textPort;

	String msgLog = "";

	ChatClientThread chatClientThread = null;
	
	//Variabel
	private int f_f;
    private boolean gewonnen;
    private int runde;
    private boolean beenden;
    public int SGrad[];
    private boolean benutzt[];
    private String AntwortAusgabe[];
    private boolean Joker[];
    private Animation Farbe;
    private boolean pressable;
    
    private int Zufall;
    private int wFrage;
    /**
     * Row count of Quizfrage and SGrad, so a question index received from the server must be below
     * 1625.
     */
    private static final int ANZAHLFRAGEN = 1625;
    
    /**
     * One row per question: column 1 is the question text shown by Anzeigen, and columns 2 to 5
     * are the answers, with column 2 taken as the correct one by Auswertung and weiter.
     */
    public String[][] Quizfrage = new String[ANZAHLFRAGEN][7];

	public connect() {
		SGrad = new int[ANZAHLFRAGEN];
	    benutzt = new boolean[ANZAHLFRAGEN];
	    // Size 5 so that slots 1 to 4 match the button numbers Antwort1 to Antwort4; slot 0 is
	    // left unused.
	    AntwortAusgabe = new String[5];
	    Joker = new boolean[4];
	    pressable = true;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
      	// The title feature must be requested before setContentView below, or Android rejects the
      	// request.
      	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.connect);
		
      	chatPanel = (LinearLayout)findViewById(R.id.Game);
        loginPanel = (RelativeLayout)findViewById(R.id.Login);
      	// The screen starts on the login panel; the game panel only appears after a connect
      	// attempt.
      	chatPanel.setVisibility(View.GONE);
      	loginPanel.setVisibility(View.VISIBLE);

		editTextUserName = (EditText) findViewById(R.id.username);
		editTextAddress = (EditText) findViewById(R.id.address);
		buttonConnect = (Button) findViewById(R.id.verbinden);
		buttonDisconnect = (Button) findViewById(R.id.disconnect);
		chatMsg = (TextView) findViewById(R.id.chatthing);
		buttonConnect.setOnClickListener(buttonConnectOnClickListener);

		buttonDisconnect
				.setOnClickListener(buttonDisconnectOnClickListener);

		editTextSay = (EditText) findViewById(R.id.say);
		buttonSend = (Button) findViewById(R.id.send);
		buttonSend.setOnClickListener(buttonSendOnClickListener);
		
	}
	
	OnClickListener buttonDisconnectOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Before any connect there is no thread to stop. Otherwise setting goOut ends the
			// polling loop, and its finally block closes the socket and brings back the login
			// panel.
			if (chatClientThread == null) {
				return;
			}
			chatClientThread.disconnect();
		}
	};

	OnClickListener buttonSendOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (!editTextSay.getText().toString().equals("")) {
				if (chatClientThread == null) {
					return;
				}
				// The text is not sent here but stored for the network thread. The newline is
				// appended to each message, and the text box keeps its text.
				chatClientThread.sendMsg(editTextSay.getText()
						.toString()
						+ "\n");
			}
		}
	};

	OnClickListener buttonConnectOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String textUserName = editTextUserName.getText()
					.toString();
			if (textUserName.equals("")) {
				Toast.makeText(connect.this, "Enter User Name",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			String textAddress = editTextAddress.getText().toString();
			if (textAddress.equals("")) {
				Toast.makeText(connect.this, "Enter Addresse",
						Toast.LENGTH_LONG).show();
				return;
			}

			// The log is cleared for each new connection so the old session's text is not shown.
			msgLog = "";
			chatMsg.setText(msgLog);
			
			
		      	// Panels switch before the socket opens. If the connection fails, the thread's
		      	// finally block switches them back.
		      	chatPanel.setVisibility(View.VISIBLE);
		      	loginPanel.setVisibility(View.GONE);
	      	
			
			chatClientThread = new ChatClientThread(textUserName,
					textAddress, SocketServerPORT);
			chatClientThread.start();
		}

		
	};
	
	// Startet eine neue Runde
	public void Gameloop() {
        // Re-arms onClick for one answer by setting pressable, then deals and shows the answers of
        // the current wFrage.
        runde++;
        gewonnen = false;
        pressable = true;
        AVerteilen();
        Anzeigen();
	}
	
	//Antworten Verteil system
	private void AVerteilen() 
    { 
        Zufall = 0; 
        // Math.random()*4 lies in [0,4), so Zufall is 2 to 5: for example 0.6*4+2 = 4.4 gives
        // column 4.
        Zufall =(int)(Math.random()*4+2); 
        AntwortAusgabe[1] = Quizfrage[wFrage][Zufall]; 
        // Each loop redraws until the drawn entry is none of those already placed, so the four
        // slots are filled from columns 2 to 5 in random order.
        while(AntwortAusgabe[1] == Quizfrage[wFrage][Zufall]) 
            Zufall =(int)(Math.random()*4+2); 
        AntwortAusgabe[2] = Quizfrage[wFrage][Zufall]; 
        while(AntwortAusgabe[1] == Quizfrage[wFrage][Zufall] || AntwortAusgabe[2] == Quizfrage[wFrage][Zufall])  
            Zufall =(int)(Math.random()*4+2); 
        AntwortAusgabe[3] = Quizfrage[wFrage][Zufall]; 
        while(AntwortAusgabe[1] == Quizfrage[wFrage][Zufall] || AntwortAusgabe[2] == Quizfrage[wFrage][Zufall] || AntwortAusgabe[3] == Quizfrage[wFrage][Zufall])
            Zufall =(int)(Math.random()*4+2); 
        AntwortAusgabe[4] = Quizfrage[wFrage][Zufall]; 
    }
	
	//Anzeigen (TextView put)
	private void Anzeigen() { 
        Button Antwort1 =(Button)findViewById(R.id.Antwort1); 
        Button Antwort2 =(Button)findViewById(R.id.Antwort2); 
        Button Antwort3 =(Button)findViewById(R.id.Antwort3); 
        Button Antwort4 =(Button)findViewById(R.id.Antwort4); 
        TextView Frage =(TextView)findViewById(R.id.Frage); 
         
        // Backgrounds and visibility are reset because Auswertung and weiter recolour buttons in
        // the previous round.
        Antwort1.setBackgroundResource(android.R.drawable.screen_background_dark_transparent); 
        Antwort2.setBackgroundResource(android.R.drawable.screen_background_dark_transparent); 
        Antwort3.setBackgroundResource(android.R.drawable.screen_background_dark_transparent); 
        Antwort4.setBackgroundResource(android.R.drawable.screen_background_dark_transparent); 

        Antwort1.setVisibility(View.VISIBLE); 
        Antwort2.setVisibility(View.VISIBLE); 
        Antwort3.setVisibility(View.VISIBLE); 
        Antwort4.setVisibility(View.VISIBLE); 
         
        // Listeners are set again on each round because a wrong answer removes them in Auswertung.
        Antwort1.setOnClickListener(this);
        Antwort2.setOnClickListener(this); 
        Antwort3.setOnClickListener(this); 
        Antwort4.setOnClickListener(this);
        
        Antwort1.setText(AntwortAusgabe[1]); 
        Antwort2.setText(AntwortAusgabe[2]); 
        Antwort3.setText(AntwortAusgabe[3]); 
        Antwort4.setText(AntwortAusgabe[4]); 
        Frage.setText(Quizfrage[wFrage][1]);
        Frage.setOnClickListener(this);
    } 
	
	//OnclickListener
	@Override
    public void onClick(View v) { 
    	// A tap on the question is no answer and uses up nothing.
    	// Only the first click of a round is handled. Later clicks return here until Gameloop or
    	// Anzeigen opens the round again.
    	if (v.getId() == R.id.Frage)
    		return;
    	if (pressable == true)
    		pressable = false;
    	else
    		return;
        if(beenden == true) { 
        } 
        else if(!gewonnen) { 
            if(v.getId() == R.id.Antwort1) { 
            	Button button =((Button)findViewById(R.id.Antwort1));
                Auswertung(1,button); 
            } 
            if(v.getId() == R.id.Antwort2){ 
            	Button button =((Button)findViewById(R.id.Antwort2));
            	Auswertung(2,button); 
            } 
            if(v.getId() == R.id.Antwort3){ 
            	Button button =((Button)findViewById(R.id.Antwort3));
            	Auswertung(3,button); 
            } 
            if(v.getId() == R.id.Antwort4){ 
            	Button button =((Button)findViewById(R.id.Antwort4));
            Auswertung(4,button); 
            } 
        } 
    }
	
	//Auswertung der gewählten Antwort
	private void Auswertung(int Antwort, Button button) {
		// The chosen slot is compared with column 2 by reference, so it matches only if AVerteilen
		// copied that same array entry.
		if (AntwortAusgabe[Antwort] == Quizfrage[wFrage][2]) {
 			weiter();
 			// A correct pick highlights locally and tells the server with the text "weiter".
 			chatClientThread.sendMsg("weiter");
 		} else {
 			// A wrong pick fades the chosen button over 1500 ms, then searches all four slots for
 			// the correct answer and fades it over 3000 ms.
 			button.setBackgroundResource(R.anim.falsch);
 			((TransitionDrawable) button.getBackground())
 					.startTransition(1500);
 			Button Antwort1 = ((Button) findViewById(R.id.Antwort1));
 			Button Antwort2 = ((Button) findViewById(R.id.Antwort2));
 			Button Antwort3 = ((Button) findViewById(R.id.Antwort3));
 			Button Antwort4 = ((Button) findViewById(R.id.Antwort4));
 			if (AntwortAusgabe[1] == Quizfrage[wFrage][2])
 				button = Antwort1;
 			if (AntwortAusgabe[2] == Quizfrage[wFrage][2])
 				button = Antwort2;
 			if (AntwortAusgabe[3] == Quizfrage[wFrage][2])
 				button = Antwort3;
 			if (AntwortAusgabe[4] == Quizfrage[wFrage][2])
 				button = Antwort4;
 			button.setBackgroundResource(R.anim.richtig);
 			((TransitionDrawable) button.getBackground())
 					.startTransition(3000);
 			// Removing the listeners blocks further taps on the answers until Anzeigen sets them
 			// again in the next round.
 			Antwort1.setOnClickListener(null);
 			Antwort2.setOnClickListener(null);
 			Antwort3.setOnClickListener(null);
 			Antwort4.setOnClickListener(null);
 		}
	}
	
	public void weiter() {
		// Also called for a one-character message from the server, so it closes the round to local
		// taps as well as marking the answer.
		pressable = false;
		Button button = null;
		Button Antwort1 = ((Button) findViewById(R.id.Antwort1));
		Button Antwort2 = ((Button) findViewById(R.id.Antwort2));
		Button Antwort3 = ((Button) findViewById(R.id.Antwort3));
		Button Antwort4 = ((Button) findViewById(R.id.Antwort4));
		// Scans all four slots; if several match, the last one wins, since each match overwrites
		// button.
		if (AntwortAusgabe[1] == Quizfrage[wFrage][2])
			button = Antwort1;
		if (AntwortAusgabe[2] == Quizfrage[wFrage][2])
			button = Antwort2;
		if (AntwortAusgabe[3] == Quizfrage[wFrage][2])
			button = Antwort3;
		if (AntwortAusgabe[4] == Quizfrage[wFrage][2])
			button = Antwort4;
		button.setBackgroundResource(R.anim.richtig);
		((TransitionDrawable) button.getBackground()).startTransition(3000);
	}

	//Connect Server
	private class ChatClientThread extends Thread {

		String name;
		String dstAddress;
		int dstPort;

		String msgToSend = "";
		/**
		 * Written by the UI thread in disconnect and read by the network loop; volatile makes the
		 * write visible to that loop.
		 */
		volatile boolean goOut = false;

		ChatClientThread(String name, String address, int port) {
			this.name = name;
			dstAddress = address;
			dstPort = port;
		}

		@Override
		public void run() {
			Socket socket = null;
			DataOutputStream dataOutputStream = null;
			DataInputStream dataInputStream = null;

			try {
				socket = new Socket(dstAddress, dstPort);
				dataOutputStream = new DataOutputStream(
						socket.getOutputStream());
				dataInputStream = new DataInputStream(
						socket.getInputStream());
				// The name is the first string the server receives, before any chat or game
				// message.
				dataOutputStream.writeUTF(name);
				dataOutputStream.flush();

				while (!goOut) {
					// available() is checked first so readUTF does not block, which keeps the loop
					// free to see goOut and pending sends.
					if (dataInputStream.available() > 0) {
						// Each message keeps its own copy, as the next one may arrive before this runs.
						final String msgLog = dataInputStream.readUTF();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Message length picks the action: over 4 characters only logs, 0
								// or 1 calls weiter, and 2 to 4 is read as a question index.
								if(msgLog.length() > 4)
									System.out.println("etwas angekommen(wFrage)");
								else if (msgLog.length() < 2)
								{
									weiter();
								}
								else {
								int index;
								try {
									// For example "17" sets wFrage to 17; "ab" fails to parse and
									// becomes -1, and "2000" is not below 1625, so both are only
									// logged.
									index = Integer.parseInt(msgLog.trim());
								} catch (NumberFormatException nfe) {
									index = -1;
								}
								if (index < 0 || index >= Quizfrage.length) {
									System.out.println("etwas angekommen(wFrage)");
								} else {
								wFrage = index;
								System.out.println("Gameloop");
								Fragenladen f_l =
                                new Fragenladen();
                        
                        // Quizfrage and SGrad are passed to laden and laden2 before Gameloop reads
                        // Quizfrage[wFrage].
                        f_l.laden(Quizfrage, SGrad);
                        f_l.laden2(Quizfrage, SGrad);
								Gameloop();
								}
								}
								// Runs for every message, whichever branch handled it.
								System.out.println("etwas angekommen "+msgLog);
							}
						});
					}

					// sendMsg only stores the text, and the write happens here on the network
					// thread. A second sendMsg before this point replaces the first. Both hold the
					// lock, so a text stored during the write is not cleared unsent.
					synchronized (this) {
					if (!msgToSend.equals("")) {
						dataOutputStream.writeUTF(msgToSend);
						dataOutputStream.flush();
						msgToSend = "";
					}
					}
				}

			} catch (UnknownHostException e) {
				// Toasts must be shown on the UI thread, so the exception text is posted there.
				e.printStackTrace();
				final String eString = e.toString();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(connect.this, eString,
								Toast.LENGTH_LONG).show();
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				final String eString = e.toString();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(connect.this, eString,
								Toast.LENGTH_LONG).show();
					}
				});
			} finally {
				// The finally block runs after a normal exit or an exception, so each stream is
				// closed if it was opened.
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (dataOutputStream != null) {
					try {
						dataOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (dataInputStream != null) {
					try {
						dataInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Posted to the UI thread so the panels switch back whether the loop ended by
				// disconnect or by error.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loginPanel.setVisibility(View.VISIBLE);
						chatPanel.setVisibility(View.GONE);
					}
				});

			}
		}

		/**
		 * Synchronized on the thread object, the same lock as the send block in run.
		 */
		private synchronized void sendMsg(String msg) {
			msgToSend = msg;
		}

		private void disconnect() {
			goOut = true;
		}
	}

}
