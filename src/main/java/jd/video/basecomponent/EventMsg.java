/*
 * Pairs an HTTP request with its outcome, an HttpResponse or an HttpError in AbstractPresenter, as
 * one object to post on EventBus; both fields are set only in the constructor.
 */
package jd.video.basecomponent;

import com.jd.lib.devkit.network.HttpRequest;

/**
 * EventMsg 封装HTTP请求及其结果，支持泛型.
 * EventBus发送消息常使用EventMsg传递的基本单元.
 */
public class EventMsg<T> {
    private HttpRequest httpRequest;
    private T httpResponse;

    public EventMsg(HttpRequest httpRequest, T httpResponse) {
        this.httpRequest = httpRequest;
        this.httpResponse = httpResponse;
    }

    public HttpRequest getHttpRequest() {
        return httpRequest;
    }

    public T getHttpResponse() {
        return httpResponse;
    }
}
