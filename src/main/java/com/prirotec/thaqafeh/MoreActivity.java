/*
 * Menu screen with three buttons. The login button logs out in place when LoginHandler holds a
 * login id, and otherwise opens the login screen; the other two buttons open the contribute and
 * complaint screens. The login state is read again from LoginHandler each time it is needed.
 * onResume relabels the button, so a login finished on another screen shows when the user comes
 * back.
 */
package com.prirotec.thaqafeh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prirotec.thaqafeh.data.LoginHandler;
import com.prirotec.util.BaseActivity;

/**
 * Screen reached from the action bar's "more" item: login or logout, contribute and complaint.
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Kept as a field because its label is rewritten on every resume and after a logout.
	 */
	private Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		findViewById(R.id.contributeButton).setOnClickListener(this);
		findViewById(R.id.complaintButton).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLoginButton();
	}

	/*
	 * the label follows the login state
	 */
	private void refreshLoginButton() {
		loginButton.setText(isLoggedIn() ? "تسجيل الخروج" : "تسجيل الدخول");
	}

	private boolean isLoggedIn() {
		return LoginHandler.getInstance(this).loginId() != 0;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.loginButton){
			if(isLoggedIn()){
				LoginHandler.getInstance(this).logout();
				refreshLoginButton();
			}else{
				startActivity(new Intent(this, LoginActivity.class));
			}
		}else if(v.getId() == R.id.contributeButton){
			startActivity(new Intent(this, ContributeActivity.class));
		}else if(v.getId() == R.id.complaintButton){
			startActivity(new Intent(this, ComplaintActivity.class));
		}
	}
}
