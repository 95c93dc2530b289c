package com.weltetia.sdk.uuid;

import android.content.Context;

/**
 * Input of the uuid chain: the context to read identifiers from and the id slot {kind, value}
 * that the step which found the id fills.
 */
public class Request {
    private final Context context;
    /**
     * Slot 0 holds the kind and slot 1 the value. The same array is handed out, so a step's write
     * is visible to the caller.
     */
    private final Object[] idSlot = new Object[2];

    private Request(Builder builder) {
        // Only the application context is kept. A null context stays null, and steps that need it
        // then pass on.
        this.context = builder.context == null ? null : builder.context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Object[] getIdSlot() {
        return idSlot;
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
