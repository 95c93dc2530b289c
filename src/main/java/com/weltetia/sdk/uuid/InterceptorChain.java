/*
 * Runs a request through an ordered list of interceptors, each of which receives the chain and may
 * call proceed to hand control to the next one, with the response flowing back up. The chain
 * object keeps a position counter, so one instance serves one pass: every proceed call advances
 * it, and a call beyond the last interceptor fails. ChainFactory supplies the lists as anonymous
 * subclasses that share static interceptor instances across all chains.
 */
package com.weltetia.sdk.uuid;

import java.util.ArrayList;
import java.util.List;

public abstract class InterceptorChain implements Interceptor.Chain {

    /**
     * Position of the next interceptor to run; it is never reset, so reusing a chain after a full
     * pass hits the AssertionError.
     */
    private int index = 0;
    private final Request request ;

    public InterceptorChain(Request request){
        this.request = request ;
    }

    public static InterceptorChain createDefaultChain(Request request){
        return ChainFactory.createChain(request);
    }

    /**
     * Builds the same five-interceptor chain as createDefaultChain, since both delegate to
     * createChain.
     */
    public static InterceptorChain createFullChain(Request request){
        return ChainFactory.createChain(request);
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response proceed(Request request) {
        final List<Interceptor> interceptors = interceptors();
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }
        return interceptors.get(index++).intercept(this);

    }

    protected abstract List<Interceptor> interceptors();

    public static class ChainFactory{
        /**
         * These interceptor instances are static and shared by every chain the factory creates, so
         * any state they hold is shared too.
         */
        static com.weltetia.sdk.uuid.interceptor.FirstInterceptor firstInterceptor = new com.weltetia.sdk.uuid.interceptor.FirstInterceptor() ;
        static com.weltetia.sdk.uuid.interceptor.SecondInterceptor secondInterceptor = new com.weltetia.sdk.uuid.interceptor.SecondInterceptor() ;
        static com.weltetia.sdk.uuid.interceptor.ThirdInterceptor thirdInterceptor = new com.weltetia.sdk.uuid.interceptor.ThirdInterceptor() ;
        static com.weltetia.sdk.uuid.interceptor.FourthInterceptor fourthInterceptor = new com.weltetia.sdk.uuid.interceptor.FourthInterceptor() ;
        static com.weltetia.sdk.uuid.interceptor.FifthInterceptor fifthInterceptor = new com.weltetia.sdk.uuid.interceptor.FifthInterceptor() ;

        public static InterceptorChain createChain(final Request request){
            return new InterceptorChain(request) {

            private List<Interceptor> cachedInterceptors;

                @Override
                protected List<Interceptor> interceptors() {
                    if(null == cachedInterceptors) {
                        cachedInterceptors = new ArrayList<Interceptor>();
                        cachedInterceptors.add(firstInterceptor);
                        cachedInterceptors.add(secondInterceptor);
                        cachedInterceptors.add(thirdInterceptor);
                        cachedInterceptors.add(fourthInterceptor);
                        cachedInterceptors.add(fifthInterceptor);
                    }
                    return cachedInterceptors;
                }
            };
        }

        /**
         * Skips the second and third interceptors, running the first, fourth and then fifth.
         */
        public static InterceptorChain createShortChain(final Request request){
            return new InterceptorChain(request) {

                private List<Interceptor> cachedInterceptors;
                @Override
                protected List<Interceptor> interceptors() {
                    if(null == cachedInterceptors) {
                        cachedInterceptors = new ArrayList<Interceptor>();
                        cachedInterceptors.add(firstInterceptor);
                        cachedInterceptors.add(fourthInterceptor);
                        cachedInterceptors.add(fifthInterceptor);
                    }
                    return cachedInterceptors;
                }
            };
        }


    }

}
