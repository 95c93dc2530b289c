/*
 * Holds one LoginConfig, created at class initialization and shared through a static field.
 */
package jd.wjlogin_sdk.config;

final class LoginConfigHolder {

    final static LoginConfig instance = new LoginConfig();

}
