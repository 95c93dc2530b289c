package com.weltetia.sdk.uuid;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int jdsdk_name = 2131755114;
        public static final int aes_seed = 2131755061;
        public static final int privateKeyP2 = 2131755274;
    }
}
