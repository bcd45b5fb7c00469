package com.prirotec.thaqafeh.data;

/*
 * this is the callback interface used for data responses
 */
public interface DataHandlerInterface {

	/*
	 * this function will be called when you execute data send request
	 */
	public void onStart();

	/*
	 * this function will be called when server send the response if the
	 * response status is success.
	 */
	public void onsuccess(Object response);

	/*
	 * this function will be called when server send the response if the
	 * response status is fail or if http failure
	 */
	public void onfail(Exception ex);

}
