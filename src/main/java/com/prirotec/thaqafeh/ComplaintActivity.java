/*
 * Collects an email address and a complaint or suggestion, and passes both to
 * OnlineDataHandler.sendSuggestion when the send button is tapped. Blank input is rejected with a
 * local message, and no request is made. The callback shows loading in onStart and hides it on
 * either outcome. The screen closes only after a success, so a failed send keeps the typed text
 * for another try.
 */
package com.prirotec.thaqafeh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.util.BaseActivity;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener{
	
	EditText emailEditText, complaintEditText;
	Button sendButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.complaint_layout);

		emailEditText = (EditText) findViewById(R.id.emailTextField);
		complaintEditText = (EditText) findViewById(R.id.complaintTextField);
		
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.sendButton){
			
			// Appending an empty string turns the Editable from the field into a plain String.
			String email = emailEditText.getText()+"";
			String complaint = complaintEditText.getText()+"";
			
			// Both fields must contain something other than whitespace, so "  " trims to length 0
			// and is rejected. The untrimmed values are the ones that get sent.
			if(email.trim().length()>0 && complaint.trim().length()>0){
				
				OnlineDataHandler.getInstance(ComplaintActivity.this).sendSuggestion(email, complaint, new DataHandlerInterface() {
					
					@Override
					public void onsuccess(Object object) {
						dismissLoading();
						
						showMessage("تم الارسال بنجاح.");
						// Finishing only here returns the user to the previous screen once the
						// send has succeeded.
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
				showMessage("عليك ادخال الشكوى أو الاقتراح حتى ترسل!");
			}
		}
	}
}
