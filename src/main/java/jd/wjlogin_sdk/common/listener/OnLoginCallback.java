package jd.wjlogin_sdk.common.listener;

/** Outcome of a sign-in request; reported like OnCommonCallback. */
public abstract class OnLoginCallback extends OnCommonCallback {
}
