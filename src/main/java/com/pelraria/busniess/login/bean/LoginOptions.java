/*
 * Holds one flag, needLogin, set through a nested builder whose build() returns the single
 * instance it filled.
 */
package com.pelraria.busniess.login.bean;

public class LoginOptions {
	public boolean needLogin;

	public static class LoginOptionsBuilder {
		private LoginOptions options;

		public LoginOptionsBuilder() {
			options = new LoginOptions();
		}

		public LoginOptionsBuilder setNeedLogin(boolean needLogin) {
			options.needLogin = needLogin;
			return this;
		}

		public LoginOptions build() {
			return options;
		}
	}
}
