/*
 * Checks what the contribute and complaint screens send to the local ContentServer, and how
 * OnlineDataHandler downloads an image. Each screen is sent first with missing input, to see its
 * local message, and then with valid input. The test waits until the screen finishes and reads the
 * last entry the server recorded. The download test passes a DataHandlerInterface whose callbacks
 * store either the Bitmap or a failure marker.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.OnlineDataHandler;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contributions, complaints and image downloads sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

	@Before
	public void server() throws Exception {
		ContentServer.start();
	}

	@Test
	public void contributeSendsTheText() throws Exception {
		final ContributeActivity screen = Robolectric.setupActivity(ContributeActivity.class);
		// Spaces alone count as empty input, so the text must be blank-checked before anything is
		// sent.
		Screens.type(screen, R.id.contributeEditText, "   ");
		screen.findViewById(R.id.sendButton).performClick();
		assertEquals("عليك ادخال معلومة حتى ترسلها!", Screens.toastOf(screen));

		// The ampersand checks that the text reaches the server exactly as typed, with any
		// encoding undone.
		Screens.type(screen, R.id.contributeEditText, "معلومة & جديدة");
		screen.findViewById(R.id.sendButton).performClick();
		Screens.waitFor(() -> screen.isFinishing());
		assertEquals("معلومة & جديدة", last(ContentServer.contributions)[1]);
		assertEquals("تم الارسال بنجاح.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintNeedsBothFields() throws Exception {
		final ComplaintActivity screen = Robolectric.setupActivity(ComplaintActivity.class);
		Screens.type(screen, R.id.emailTextField, "a@b.example");
		screen.findViewById(R.id.sendButton).performClick();
		assertEquals("عليك ادخال الشكوى أو الاقتراح حتى ترسل!", Screens.toastOf(screen));

		Screens.type(screen, R.id.complaintTextField, "اقتراح");
		screen.findViewById(R.id.sendButton).performClick();
		Screens.waitFor(() -> screen.isFinishing());
		// The server records the email first and the text second.
		assertArrayEquals(new String[] { "a@b.example", "اقتراح" }, last(ContentServer.suggestions));
	}

	static String[] last(java.util.List<String[]> sent) {
		return sent.get(sent.size() - 1);
	}

	@Test
	public void downloadsAnImageOrFails() throws Exception {
		// A one-slot array, so the anonymous handler can store a result that the waitFor lambda
		// reads; null means the reply is still pending.
		final Object[] result = new Object[1];
		DataHandlerInterface handler = new DataHandlerInterface() {
			public void onStart() {
			}

			public void onsuccess(Object response) {
				result[0] = response;
			}

			public void onfail(Exception ex) {
				result[0] = "failed";
			}
		};
		OnlineDataHandler data = OnlineDataHandler.getInstance(Robolectric.setupActivity(ContributeActivity.class));
		data.downloadImageWithUrl("http://www.contentserver.example/thaqafeh/image.png", handler);
		Screens.waitFor(() -> result[0] != null);
		assertEquals(96, ((Bitmap) result[0]).getWidth());
		assertEquals(48, ((Bitmap) result[0]).getHeight());

		result[0] = null;
		// The second URL must end in onfail, which stores the failed marker, rather than in a
		// success.
		data.downloadImageWithUrl("http://www.contentserver.example/thaqafeh/missing image.png", handler);
		Screens.waitFor(() -> result[0] != null);
		assertEquals("failed", result[0]);
	}
}
