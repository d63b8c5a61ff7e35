/*
 * Gson model of the signed-in user with the login tokens. SessionManagement writes the whole
 * object as JSON under its user key and parses it back in getUser, so the fields declared here are
 * exactly what survives in the stored session. logoutUser removes that JSON.
 */
package garmetro.com.mechanice.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the login and user-info responses: the signed-in user plus the tokens the
 * login returns.
 */
public class User{

	@SerializedName("current_user")
	private CurrentUser currentUser;

	/**
	 * Held inside the stored user JSON as well as under the separate token key that saveCSRFToken
	 * writes.
	 */
	@SerializedName("csrf_token")
	private String csrfToken;

	@SerializedName("logout_token")
	private String logoutToken;

	public void setCurrentUser(CurrentUser currentUser){
		this.currentUser = currentUser;
	}

	public CurrentUser getCurrentUser(){
		return currentUser;
	}

	public void setCsrfToken(String csrfToken){
		this.csrfToken = csrfToken;
	}

	public String getCsrfToken(){
		return csrfToken;
	}

	public void setLogoutToken(String logoutToken){
		this.logoutToken = logoutToken;
	}

	public String getLogoutToken(){
		return logoutToken;
	}

	@Override
 	public String toString(){
		return 
			"User{" + 
			"currentUser=" + currentUser + 
			", csrfToken='" + csrfToken + '\'' + 
			", logoutToken='" + logoutToken + '\'' + 
			"}";
		}
}
