/*
 * Drives the registration and login screens through Robolectric against the local ContentServer,
 * which is started before each test. register and login fill a screen's fields through
 * Screens.type and then press its button. A screen that finishes has been accepted, and
 * LoginHandler then holds the stored id. The tests cover a full cycle of register, logout, login
 * and wrong password, the checks registration makes before sending, and the link from login to
 * registration.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.prirotec.thaqafeh.data.LoginHandler;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration and login against the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void server() throws Exception {
		ContentServer.start();
	}

	static RegistrationActivity register(String name, String password, String confirm) {
		RegistrationActivity screen = Robolectric.setupActivity(RegistrationActivity.class);
		Screens.type(screen, R.id.nickNameEditText, name);
		Screens.type(screen, R.id.email, "a@b.example");
		Screens.type(screen, R.id.passwordEditText, password);
		Screens.type(screen, R.id.confirmPasswordEditText, confirm);
		screen.findViewById(R.id.registrationButton).performClick();
		return screen;
	}

	static LoginActivity login(String name, String password) {
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		Screens.type(screen, R.id.nickNameEditText, name);
		Screens.type(screen, R.id.passwordEditText, password);
		screen.findViewById(R.id.loginButton).performClick();
		return screen;
	}

	@Test
	public void registerThenLogin() throws Exception {
		// Modulo 10^8 keeps at most 8 digits, so each run uses a fresh name; for example, a
		// nanoTime of 123456789012 gives user56789012.
		final String name = "user" + System.nanoTime() % 100000000;
		// The leading space and the upper case matter: the later login with the plain lowercase
		// name only succeeds if the nickname is trimmed and matched without regard to case
		// somewhere between the screen and the server.
		final RegistrationActivity registration = register(" " + name.toUpperCase(), "secret1", "secret1");
		Screens.waitFor(() -> registration.isFinishing());
		final LoginHandler handler = LoginHandler.getInstance(registration);
		int id = handler.loginId();
		assertTrue(id > 0);

		handler.logout();
		final LoginActivity login = login(name, "secret1");
		Screens.waitFor(() -> login.isFinishing());
		assertEquals(id, handler.loginId());

		handler.logout();
		LoginActivity wrong = login(name, "secret2");
		// A refused login shows a toast and leaves the screen open instead of finishing, and the
		// loginId of 0 confirms that nothing was stored.
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("خطأ في الاسم أو كلمة السر, حاول مرةً أخرى.", ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());
		assertEquals(0, handler.loginId());
	}

	@Test
	public void registrationChecksItsFieldsBeforeSending() {
		assertEquals("يجب أن يكون اللقب بين 3 و 15 حرف.", Screens.toastOf(register("ab", "secret1", "secret1")));
		assertEquals("يجب أن تكون كلمة السر بين 6 و 15 حرف.", Screens.toastOf(register("abc", "12345", "12345")));
		assertEquals("يجب أن تكون كلمة السر و تأكيد كلمة السر متماثلتين.", Screens.toastOf(register("abc", "secret1", "secret2")));
	}

	@Test
	public void loginOpensRegistration() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.registrationButton).performClick();
		assertEquals(RegistrationActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
