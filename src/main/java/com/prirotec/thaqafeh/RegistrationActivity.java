/*
 * Registration form. It checks the nickname, password and confirmation locally, then sends
 * nickname, email and password to OnlineDataHandler.register. Each check stops at the first
 * failure with its own message, so one tap reports only one problem. On success, an Integer reply
 * is passed to LoginHandler.login and the screen closes; any other reply still closes the screen
 * but logs no one in.
 */
package com.prirotec.thaqafeh;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.LoginHandler;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.util.BaseActivity;

public class RegistrationActivity extends BaseActivity{

	EditText name, password, confirmPassword, email;
	
	ImageButton registerButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		name = ((EditText)findViewById(R.id.nickNameEditText));
		password = ((EditText)findViewById(R.id.passwordEditText));
		confirmPassword = ((EditText)findViewById(R.id.confirmPasswordEditText));
		email = ((EditText)findViewById(R.id.email));
		
		registerButton = (ImageButton) findViewById(R.id.registrationButton);
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				// Nickname and email are trimmed and lowercased, while passwords are only trimmed,
				// so their case is kept.
				String lName = name.getText().toString().trim().toLowerCase();
				String lPassword = password.getText().toString().trim();
				String lConfirmPassword = confirmPassword.getText().toString().trim();
				String lEmail = email.getText().toString().trim().toLowerCase();
				
				// Lengths are counted after trimming. " ab " becomes "ab", length 2, and is
				// rejected, while 3 to 15 characters pass.
				if(lName.length()<3 || lName.length()>15){
					showMessage("يجب أن يكون اللقب بين 3 و 15 حرف.");
					return;
				}
				
				// The password must be 6 to 15 characters inclusive, counted after trimming.
				if(lPassword.length()<6 || lPassword.length()>15){
					showMessage("يجب أن تكون كلمة السر بين 6 و 15 حرف.");
					return;
				}

				// Both fields are compared after trimming, so extra spaces at the ends of only one
				// field do not cause a mismatch.
				if(!lConfirmPassword.equals(lPassword)){
					showMessage("يجب أن تكون كلمة السر و تأكيد كلمة السر متماثلتين.");
					return;
				}

				OnlineDataHandler.getInstance(RegistrationActivity.this).register(lName, lEmail, lPassword,new DataHandlerInterface() {
					
					@Override
					public void onsuccess(Object object) {
						
						dismissLoading();

						if(object instanceof Integer){
							LoginHandler.getInstance(RegistrationActivity.this).login((Integer)object);
						}

						finish();
					}
					
					@Override
					public void onfail(Exception exception) {

						// A failure only hides loading, so the form stays filled for another
						// attempt.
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
