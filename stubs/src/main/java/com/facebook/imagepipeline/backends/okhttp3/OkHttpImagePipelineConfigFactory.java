// Stand-in for Fresco's imagepipeline-okhttp3 module (not served by Maven Central at 2.6.0): an
// image pipeline config whose network fetcher loads through the given OkHttpClient; each image URL
// passes through the app's hostRewrite setting like every other request.
package com.facebook.imagepipeline.backends.okhttp3;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.image.EncodedImage;
import com.jd.lib.devkit.network.Configuration;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpImagePipelineConfigFactory {

    public static ImagePipelineConfig.Builder newBuilder(Context context, final OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new BaseNetworkFetcher<FetchState>() {
            @Override
            public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
                return new FetchState(consumer, producerContext);
            }

            @Override
            public void fetch(FetchState state, final NetworkFetcher.Callback callback) {
                // Unlike Fresco's own OkHttp fetcher, the request sets no no-store cache control,
                // its URL first passes through Configuration.rewrite, and no cancellation callback
                // is added to the producer context, so a cancelled image keeps its call running.
                Request request = new Request.Builder()
                        .url(Configuration.rewrite(state.getUri().toString())).build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (!response.isSuccessful()) {
                                callback.onFailure(new IOException("HTTP " + response.code()));
                                return;
                            }
                            callback.onResponse(response.body().byteStream(), (int) response.body().contentLength());
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }
}
