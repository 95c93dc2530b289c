package com.jd.lib.devkit.network;

/**
 * Makes the controller that decides how an error of a request is shown: reported or retried.
 */
public interface HttpErrorAlertControllerFactory {
    /**
     * The base HttpGroupSetting returns no factory, so a subclass supplies one.
     */
    HttpErrorAlertControllerInterface createController(HttpGroupSetting httpGroupSetting, HttpSetting httpSetting,
                                                       HttpRequest httpRequest);
}
