/*
 * Declares the cart screen's view and a base presenter that turns network callbacks into events on
 * the default EventBus, then handles them on the main thread. onEnd and onError post an EventMsg
 * carrying the request and its response or error. onEventMainThread sorts each message by its
 * payload's type and calls the matching abstract handler. Subclasses implement syncCart and the
 * two handlers, and the presenter must be registered with EventBus for the subscriber method to
 * receive events.
 */
package jd.video.shoppingcart.contract;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import jd.video.basecomponent.AbstractPresenter;
import jd.video.basecomponent.BaseView;
import jd.video.basecomponent.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车接口
 */

public interface ShoppingCartContract {

    interface IView extends BaseView<AbstractCartPresenter> {
        void updateShoppingCart();
    }

    abstract class AbstractCartPresenter extends AbstractPresenter<IView> implements HttpGroup.OnCommonListener {

        public abstract void syncCart();

        /**
         * Payloads that are neither an HttpResponse nor an HttpError are dropped. Every registered
         * subscriber gets each EventMsg, so handlers tell requests apart by tag.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventMsg msg) {
            if (msg.getHttpResponse() instanceof HttpResponse) {
                onHttpResponse(msg.getHttpRequest(), (HttpResponse) msg.getHttpResponse());
            } else if (msg.getHttpResponse() instanceof HttpError) {
                onHttpError(msg.getHttpRequest(), (HttpError) msg.getHttpResponse());
            }
        }

        protected abstract void onHttpResponse(final HttpRequest request, final HttpResponse response);

        protected abstract void onHttpError(final HttpRequest request, final HttpError response);

        @Override
        public void onEnd(HttpRequest request, HttpResponse response) {
            // Posting rather than handling here lets ThreadMode.MAIN deliver the result on the
            // main thread.
            EventBus.getDefault().post(new EventMsg<>(request, response));
        }

        @Override
        public void onError(HttpRequest request, HttpError error) {
            EventBus.getDefault().post(new EventMsg<>(request, error));
        }

        /**
         * Nothing is set up before a request is sent.
         */
        @Override
        public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

        }
    }

}
