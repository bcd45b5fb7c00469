/*
 * Sends one free-text contribution through OnlineDataHandler.sendContribution when the send button
 * is tapped, after a local check that it is not blank. Loading is shown from the callback's
 * onStart and hidden on either outcome. The screen closes only on success, so after a failed send
 * the typed text stays in place.
 */
package com.prirotec.thaqafeh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.util.BaseActivity;

public class ContributeActivity extends BaseActivity implements View.OnClickListener{

	private EditText contributeEditText;
	private Button sendButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contribute_layout);
		
		contributeEditText = (EditText) findViewById(R.id.contributeEditText);
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.sendButton){
			String text = contributeEditText.getText()+"";
			// Whitespace-only input trims to length 0 and shows the local warning instead of
			// making a request. The untrimmed text is what is sent.
			if(text.trim().length()>0){
				OnlineDataHandler.getInstance(ContributeActivity.this).sendContribution(text, new DataHandlerInterface() {
					
					@Override
					public void onsuccess(Object object) {
						dismissLoading();
						showMessage("تم الارسال بنجاح.");
						finish();
					}
					
					@Override
					public void onfail(Exception exception) {
						dismissLoading();
						showMessage("نعتذر, حدث خطأ في الارسال حاول مرةً أخرى.");
					}
					
					@Override
					public void onStart() {
						showLoading();
					}
				});
			}else{
				showMessage("عليك ادخال معلومة حتى ترسلها!");
			}
		}
	}
}
