/*
 * Base class for presenters that keep a weak link to their view and receive request results
 * through the default EventBus. attach stores the view and then registers the presenter. detach
 * clears the view and unregisters it. isAttached needs both a live view and a registration. The
 * request helpers build an HttpSetting and queue it on the async pool taken from the view's
 * context; their listener posts an EventMsg holding the request and its response or error, which
 * subclasses pick up in their own Subscribe methods. Requests made before attach or after detach
 * are only logged.
 */
package jd.video.basecomponent;

import android.content.Context;

import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import java.lang.ref.WeakReference;

import jd.video.common.net.HttpGroupUtilEx;
import jd.video.log.VLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Presenter实现基类.
 * 用来管理绑定的View的生命周期
 * 在Presenter子类唯一是需要注意, UI线程回调的函数需要attachEvent()函数中注册Eventbus.
 * 如HTTP网络回调onSuccess等.
 * <p>
 * @see EventBus
 *
 * @param <V> {@link BaseView}
 */
public abstract class AbstractPresenter<V extends BaseView> implements BasePresenter{
    /**
     * Weak so the presenter does not keep the view, and the Context behind it, reachable; null
     * before attach and after detach.
     */
    protected WeakReference<V> mView;       ///< 对应的View

    /**
     * Presenter绑定View控件
     * @param view BaseView
     */
    public final void attach(V view){
        // A second attach simply replaces the view; the view is stored before registering, so
        // isAttached is true once this returns.
        mView = new WeakReference<>(view);
        attachEvent();
    }

    /**
     * Presenter解绑View控件
     */
    public final void detach(){
        // Safe to call without a prior attach: the null check skips the clear, and detachEvent
        // still checks registration itself.
        if(mView != null) {
            mView.clear();
            mView = null;
        }
        detachEvent();
    }

    /**
     * 判断Presenter是否和View绑定
     * @return boolean
     */
    public final boolean isAttached(){
        // If the view has been garbage collected this turns false even without detach, and both
        // request helpers then send nothing.
        return mView != null
                && mView.get() != null
                && isRegistered();
    }

    /**
     * 注册EventBus监听.
     * 子类需定义带Subscribe注解的onMessageEvent()来接收消息.
     */
    @Subscribe
    protected void attachEvent(){
        // Registers only when not yet registered, so repeated attach calls do not register this
        // presenter twice.
        if(!isRegistered()){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 注销EventBus监听.
     */
    @Subscribe
    protected void detachEvent(){
        if(isRegistered()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean isRegistered(){
        return EventBus.getDefault().isRegistered(this);
    }

    /**
     * 添加Get请求
     * 返回结果封装为EventMsg, 通过EventBus发回到调用层
     * 请求参数和返回值封装到EventMsg中，可以通过EventMsg的Http*字段获取到将原来传入的参数.
     * @param url   请求URL
     * @param tag   GET请求的Tag
     */
    protected void addGetRequest(String url, final String tag){
        if(isAttached()) {
            HttpSetting setting = new HttpSetting();
            setting.setUrl(url);
            setting.setPost(false);
            setting.setRequestTag(tag);
            // Because of type erasure, success and failure both arrive as the same EventMsg class,
            // so a subscriber tells them apart by the runtime type of getHttpResponse() and by the
            // request tag.
            setting.setListener(new HttpGroup.OnCommonListener() {
                @Override
                public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                    EventBus.getDefault().post(new EventMsg<HttpResponse>(httpRequest, httpResponse));
                }

                @Override
                public void onError(HttpRequest httpRequest, HttpError httpError) {
                    EventBus.getDefault().post(new EventMsg<HttpError>(httpRequest, httpError));
                }

                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }
            });
            VLog.e(getTag(), "add HttpSetting" + tag);
            Context context = mView.get().getContext();
            // A context that is not an IMyActivity leaves no pool to use: release builds drop the
            // request with no callback at all, while debug builds throw to make it visible.
            if (context instanceof IMyActivity) {
                new HttpGroupUtilEx().getHttpGroupaAsynPool((IMyActivity) context, null).add(setting);
            } else {
                if (jd.tv.shopping.BuildConfig.DEBUG) {
                    throw new ClassCastException("View's context need to implement IMyActivity.");
                }
            }
        }else{
            VLog.i(getTag(), "Activity is detached");
        }
    }

    /**
     * 添加POST请求
     * 返回结果封装为EventMsg, 通过EventBus发回到调用层
     * 请求参数和返回值封装到EventMsg中，可以通过EventMsg的Http*字段获取到将原来传入的参数.
     *
     * @param url       请求URL
     * @param params    POST参数为JSON格式
     * @param tag       Post请求标记
     */
    protected void addPostRequest(String url, JSONObject params, final String tag){
        if(isAttached()) {
            HttpSetting setting = new HttpSetting();
            setting.setUrl(url);
            // Unlike addGetRequest, the params go in as a JSON body and the request is marked
            // POST; the rest of the flow is the same.
            setting.setJsonParams(params);
            setting.setPost(true);
            setting.setRequestTag(tag);
            setting.setListener(new HttpGroup.OnCommonListener() {
                @Override
                public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                    EventBus.getDefault().post(new EventMsg<HttpResponse>(httpRequest, httpResponse));
                }

                @Override
                public void onError(HttpRequest httpRequest,
                                    HttpError httpError) {
                    EventBus.getDefault().post(new EventMsg<HttpError>(httpRequest, httpError));
                }

                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }
            });
            VLog.e(getTag(), "add HttpSetting" + tag);
            Context context = mView.get().getContext();
            if (context instanceof IMyActivity) {
                new HttpGroupUtilEx().getHttpGroupaAsynPool((IMyActivity) context, null).add(setting);
            } else {
                if (jd.tv.shopping.BuildConfig.DEBUG) {
                    throw new ClassCastException("View's context need to implement IMyActivity.");
                }
            }
        }else{
            VLog.i(getTag(), "Activity is detached");
        }
    }

    /**
     * The log tag is the concrete subclass's simple name, so log lines from the helpers here show
     * which presenter sent them.
     */
    protected String getTag(){
        return getClass().getSimpleName();
    }
}
