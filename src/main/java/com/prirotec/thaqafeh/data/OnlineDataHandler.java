/*
 * Sends the app's network requests (register, login, categories, content per category,
 * contributions, suggestions, like, unlike and image download) through one shared asynchronous
 * HTTP client and reports the results through DataHandlerInterface. Every public request method
 * calls onStart at once; later the client's handler calls onsuccess with a parsed value, or
 * onfail. onfail receives an exception only when parsing fails, and null for HTTP errors or a
 * rejected reply. XML bodies are turned into objects by ParserManager. Like requests are skipped
 * for ids already in the local liked-items table, and unlike requests are deduplicated through a
 * static queue of ids in flight.
 */
package com.prirotec.thaqafeh.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.prirotec.thaqafeh.db.DBManager;
import com.prirotec.thaqafeh.db.LikedId;
import com.prirotec.thaqafeh.fragment.ContentEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Vector;

/*
 * this is the class that will handle all data requests and
 * data response over the internet using thin wrapper class.
 */
public class OnlineDataHandler {

	/**
	 * Created on the first getInstance call and shared by all callers.
	 */
	private static OnlineDataHandler onlineDatahandler;

	private AsyncHttpClient asyncHttpClient;
	/**
	 * These decode options are reused for every downloaded image.
	 */
	private BitmapFactory.Options options;
	/**
	 * Replaced on every getInstance call; only saveBitmapOnPrivate reads it.
	 */
	private static Context context;
	
	/**
	 * Ids whose unlike request is still pending. It is created together with the singleton and
	 * shared by every call.
	 */
	private static Vector<Integer> unlikeQueue;

	public static OnlineDataHandler getInstance(Context mContext) {

		if (onlineDatahandler == null) {
			onlineDatahandler = new OnlineDataHandler();
			unlikeQueue = new Vector<Integer>();
		}
		context = mContext;

		return onlineDatahandler;
	}

	private OnlineDataHandler() {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;

		}
	}

	/*
	 * encodes a value so it can be placed safely inside a url query
	 */
	private static String encode(String value) {
		try {
			// A space becomes '+' and reserved characters become percent escapes, so "a b&c" is
			// sent as "a+b%26c" and cannot split the query. A null value is sent as the text
			// "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return String.valueOf(value);
		}
	}

	/*
	 * use this method to make register request
	 */
	public void register(final String name, final String email,
			final String password, final DataHandlerInterface dataHandlerInterface) {
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		// The reply body is expected to be the new user id as plain text, with "0" meaning
		// registration was refused.
		asyncHttpClient.get("http://www.contentserver.example/thaqafeh/register.php?name="+encode(name)+"&email="+encode(email)+"&password="+encode(password),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Integer userId = 0;
						try {
							// "0" is kept as userId 0 and still delivered through onsuccess, so
							// callers must treat 0 as a refusal. " 42\n" trims to 42, while "abc"
							// throws and goes to onfail with the NumberFormatException.
							if(!response.trim().equals("0")){
								userId = Integer.parseInt(response.trim());
							}
							
						} catch (Exception ex) {
							if (dataHandlerInterface != null)
								dataHandlerInterface.onfail(ex);
							// Returning here skips super.onSuccess, so the callback sees either
							// onfail or onsuccess, never both.
							return;

						}

						if (dataHandlerInterface != null)
							dataHandlerInterface.onsuccess(userId);
						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);

						super.onFailure(error, content);
					}

				});
	}
	/*
	 * use this method to make login request
	 */
	public void login(final String name,
			final String password, final DataHandlerInterface dataHandlerInterface) {
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		// Same reply rule as register: a numeric user id, with 0 delivered through onsuccess as a
		// refused login.
		asyncHttpClient.get("http://www.contentserver.example/thaqafeh/login.php?name="+encode(name)+"&password="+encode(password),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Integer userId = 0;
						try {
							if(!response.trim().equals("0")){
								userId = Integer.parseInt(response.trim());
							}
							
						} catch (Exception ex) {
							if (dataHandlerInterface != null)
								dataHandlerInterface.onfail(ex);
							return;

						}

						if (dataHandlerInterface != null)
							dataHandlerInterface.onsuccess(userId);
						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);

						super.onFailure(error, content);
					}

				});
	}
	/*
	 * this function will get categories
	 */
	public void getCategories(final DataHandlerInterface dataHandlerInterface) {
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		asyncHttpClient.get("http://www.contentserver.example/thaqafeh/GetCategories.php",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Vector<Category> vector = null;
						try {
							// A document that cannot be parsed fails the whole request. Single bad
							// entries are dropped inside the parser, so onsuccess may receive an
							// empty vector.
							vector = ParserManager
									.getInstance().parseCategories(response);
						} catch (Exception ex) {
							if (dataHandlerInterface != null)
								dataHandlerInterface.onfail(ex);
							return;

						}

						if (dataHandlerInterface != null)
							dataHandlerInterface.onsuccess(vector);
						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);

						super.onFailure(error, content);
					}

				});
	}
	/*
	 * this function will send the contribution text
	 */
	public void sendContribution(final String text , final DataHandlerInterface dataHandlerInterface) {
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		// Success is only the exact text "true" after trimming. Any other body, including "TRUE",
		// goes to onfail(null).
		asyncHttpClient.get("http://contentserver.example/thaqafeh/ShareContent.php?id=1&msg="+encode(text),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						
						super.onSuccess(response);
						if(response.trim() != null
								&& response.trim().equals("true")){
							

							if (dataHandlerInterface != null)
								dataHandlerInterface.onsuccess(null);
						}else{

							if (dataHandlerInterface != null)
								dataHandlerInterface.onfail(null);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);

						super.onFailure(error, content);
					}

				});
	}
	/*
	 * this function will send suggestions
	 */
	public void sendSuggestion(final String email,final String text, final DataHandlerInterface dataHandlerInterface) {
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		// Uses the same "true" check as sendContribution; onsuccess carries null because there is
		// no result value.
		asyncHttpClient.get("http://contentserver.example/thaqafeh/Suggestions.php?email="+encode(email)+"&msg="+encode(text),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						
						super.onSuccess(response);
						if(response.trim() != null
								&& response.trim().equals("true")){
							

							if (dataHandlerInterface != null)
								dataHandlerInterface.onsuccess(null);
						}else{

							if (dataHandlerInterface != null)
								dataHandlerInterface.onfail(null);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);

						super.onFailure(error, content);
					}

				});
	}
	/*
	 * this function will make the contents request for a category
	 */
	public void getContentByCategory(final int category , final DataHandlerInterface dataHandlerInterface) {
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		// The id parameter is fixed at 0; only the category number varies.
		asyncHttpClient.get("http://www.contentserver.example/thaqafeh/GetContent.php?cat="+category+"&id=0",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Vector<ContentEntity> vector = null;
						try {
							vector = ParserManager
									.getInstance().parseContentData(response);
						} catch (Exception ex) {
							if (dataHandlerInterface != null){
								dataHandlerInterface.onfail(ex);
								return;
							}

						}
						if (dataHandlerInterface != null){
							dataHandlerInterface.onsuccess(vector);
						}
						
						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);

						super.onFailure(error, content);
					}

				});
	}
	
	/*
	 * this function will like the post id
	 */
	public synchronized void likeItem(Context context , final int id, final DataHandlerInterface dataHandlerInterface) {
		// Ids already stored as liked return here without onStart or any callback, so a caller
		// must not wait on hearing back. If reading the table throws SQLException, the error is
		// logged and the request is sent anyway.
		try {
			Vector<LikedId> items = DBManager.getInstance(context).getLikedItems();
			for(int i = 0 ; i < items.size(); i++ ){
				LikedId item = items.get(i);
				if(id == item.getContentId()){
					return;
				}
			}
		
		
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		// The synchronized lock covers only the check above and sending the request. The reply
		// callbacks run later, outside it.
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		asyncHttpClient.get("http://www.contentserver.example/thaqafeh/likeContent.php?id="+id,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						// The reply is compared ignoring case, so "TRUE" also counts. The
						// liked-items table is not updated here.
						if(response.trim().equalsIgnoreCase("true")){
							
							if (dataHandlerInterface != null)
								dataHandlerInterface.onsuccess(new Boolean(true));
						}else{

							if (dataHandlerInterface != null)
								dataHandlerInterface.onfail(null);
						}

						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);

						super.onFailure(error, content);
					}

				});
	}
	/*
	 * this function will unlike the post id
	 */
	public synchronized void unlikeItem(final int id, final DataHandlerInterface dataHandlerInterface) {

		// An id already in the queue means an unlike for it is pending, so the duplicate call
		// returns silently with no callbacks.
		for(int i = 0 ; i < unlikeQueue.size(); i++){
			if(unlikeQueue.get(i).intValue() == id){
				return;
			}
		}
		// Added before the request goes out, so a second call that arrives before the reply is
		// rejected by the check above.
		unlikeQueue.add(id);
		if (dataHandlerInterface != null) {
			dataHandlerInterface.onStart();
		}
		asyncHttpClient.get("http://www.contentserver.example/thaqafeh/unlikeContent.php?id="+id,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						// Only a "true" reply, in any case, clears the id. Any other reply calls
						// onfail(null) and leaves the id queued, so later unlikeItem calls for
						// that id return at once.
						if(response.trim().equalsIgnoreCase("true")){
							for(int i= 0 ; i < unlikeQueue.size(); i++){
								if(unlikeQueue.get(i).intValue() == id){
									unlikeQueue.remove(i);
								}
							}
							
							if (dataHandlerInterface != null)
								dataHandlerInterface.onsuccess(new Boolean(true));
						}else{

							if (dataHandlerInterface != null)
								dataHandlerInterface.onfail(null);
						}

						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (dataHandlerInterface != null)
							dataHandlerInterface.onfail(null);
						// A transport failure also clears the id, so the unlike can be sent again.
						for(int i= 0 ; i < unlikeQueue.size(); i++){
							if(unlikeQueue.get(i).intValue() == id){
								unlikeQueue.remove(i);
							}
						}
						super.onFailure(error, content);
					}

				});
	}
	

	/*
	 * use this method to get the image using it's url online and apply memory
	 * optimizations on the image
	 */
	public void downloadImageWithUrl(final String imageUrl,
			final DataHandlerInterface dataHandlerInterface) {
		if(dataHandlerInterface!= null){
			dataHandlerInterface.onStart();
		}
		// Only spaces are escaped: "a b.png" becomes "a%20b.png", and every other character is
		// passed unchanged.
		asyncHttpClient.get(imageUrl.replaceAll(" ", "%20"),
				new BinaryHttpResponseHandler() {

					@Override
					public void onSuccess(byte[] binaryData) {
						// Decoding happens only when a callback is present; with no callback the
						// bytes are discarded.
						if (dataHandlerInterface != null) {
							Bitmap bitmap;
							try {
								InputStream istr = new ByteArrayInputStream(
										binaryData);
								// BitmapFactory returns null for bytes it cannot decode, and that
								// null is passed to onsuccess rather than to onfail.
								bitmap = BitmapFactory.decodeStream(istr, null,
										options);
								dataHandlerInterface.onsuccess(bitmap);

							} catch (Exception ex) {
								dataHandlerInterface.onfail(ex);
							}
						}

						super.onSuccess(binaryData);
					}

					// Both failure overloads report onfail(null), so the caller is notified
					// whichever variant the client invokes.
					@Override
					public void onFailure(Throwable error, byte[] binaryData) {

						if (dataHandlerInterface != null) {
							dataHandlerInterface.onfail(null);
						}
						
						super.onFailure(error, binaryData);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (dataHandlerInterface != null) {
							dataHandlerInterface.onfail(null);
						}
						super.onFailure(error, content);
					}

				});
	}

	/*
	 * this method is used to save bitmap as private file inside mobile memory
	 */
	private boolean saveBitmapOnPrivate(Bitmap bitmap, String fileName) {

		// Writes the bitmap as PNG into app-private storage under fileName, using the Context from
		// the latest getInstance call. An existing file with that name is replaced.
		FileOutputStream fos = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		try {

			fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(bos.toByteArray());

		} catch (Exception ex) {
			// An open or write failure returns false; the finally block still closes the stream
			// first.
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failed close also returns false, overriding the true that would otherwise
				// follow.
				return false;
			}
		}
		return true;
	}
}
