package com.prirotec.thaqafeh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity{

	// Splash screen timer
	private boolean _active = true;
	private int _splashTime = 3000;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// Waits in 100 ms steps, so about 30 sleeps reach the 3000 ms limit.
					while(_active && (waited < _splashTime)) {
						sleep(100);
						if(_active) {
							waited += 100;
						}
					}
				} catch(InterruptedException e) {
					// do nothing
				} finally {
					// Runs after the wait or after an interruption, so the main menu always opens.
					finish();
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MainMenuActivity.class);
					startActivity(intent);
				}
			}
		};
		splashThread.start();
	}

	// onBackPressed is disabled, so pressing back during the splash screen will not kill it
	@Override
	public void onBackPressed() {
		return;
	}
}
