/*
 * Login screen. The register button swaps this screen for RegistrationActivity. The login button
 * sends the nickname and password to OnlineDataHandler.login, which is expected to reply with an
 * Integer. A reply of 0 means the credentials were rejected; any other value is handed to
 * LoginHandler.login and the screen closes. Loading is shown from the callback's onStart and
 * hidden on any outcome.
 */
package com.prirotec.thaqafeh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.LoginHandler;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.util.BaseActivity;

public class LoginActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		initUiComponents();
	}

	private void initUiComponents() {
		
		ImageButton registerButton = (ImageButton) findViewById(R.id.registrationButton);
		ImageButton loginButton = (ImageButton) findViewById(R.id.loginButton);
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, RegistrationActivity.class);
				startActivity(i);
				// Finishing means that leaving registration does not come back to this login
				// screen.
				finish();
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The nickname is trimmed and lowercased, as RegistrationActivity does, while the
				// password is only trimmed, so its case matters.
				String name = ((TextView)findViewById(R.id.nickNameEditText)).getText().toString().trim().toLowerCase();
				String pass = ((TextView)findViewById(R.id.passwordEditText)).getText().toString().trim();
				
				OnlineDataHandler.getInstance(LoginActivity.this).login(name, pass, new DataHandlerInterface() {
					
					@Override
					public void onsuccess(Object object) {
						dismissLoading();

						// A reply that is not an Integer is ignored, and the screen stays open
						// with no message.
						if(object instanceof Integer){
							if((Integer)object == 0){
								showMessage("خطأ في الاسم أو كلمة السر, حاول مرةً أخرى.");
							}else{
								LoginHandler.getInstance(LoginActivity.this).login((Integer)object);
								finish();
							}
						}
					}
					
					@Override
					public void onfail(Exception exception) {
						// A failed request only hides the loading indicator, with no message to
						// the user.
						dismissLoading();
					}
					
					@Override
					public void onStart() {
						showLoading();
					}
				});
			}
		});
	}
}
