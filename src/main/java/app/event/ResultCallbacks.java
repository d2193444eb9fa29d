package app.event;

/**
 * Receives the login fragments' actions: forgot password, get code, code login, password login, resend.
 */
public abstract class ResultCallbacks {

	public abstract void onForgetPassword();

	public abstract void onGetCode(String areaCode, String phone);

	public abstract void onCodeLogin(String code);

	public abstract void onLogin(String phone, String code, String areaCode);

	public abstract void onResendCode();
}
