package com.weltetia.app.interactor;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the template screens' interactors: registered on the default EventBus between
 * attachEvent() (screen created) and detachEvent() (screen destroyed), so subclasses receive the
 * results they post.
 */
public class BaseInteractor {

    public void attachEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detachEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
