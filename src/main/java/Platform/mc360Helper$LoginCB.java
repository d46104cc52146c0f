/*
 * Registered with setLoginCB; ALogonCallback calls one of the two methods after the login reply.
 */
package Platform;

public interface mc360Helper$LoginCB {
	public void loginSuccess();
	public void loginFailed();
}
