package jd.video.basecomponent;

import android.content.Context;

/**
 * 所有view 实现这个接口.
 *
 */
public interface BaseView<P extends BasePresenter> {

    /**
     * 设置Presenter,需要View对应的Activity/Fragment持有
     * @param presenter {@link BasePresenter}
     */
    void setPresenter(P presenter);

    /**
     *   View绑定的Context
     */
    Context getContext();
}
