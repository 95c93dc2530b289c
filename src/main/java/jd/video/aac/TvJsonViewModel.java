/*
 * A view model base that routes GET and POST requests to a TvRepository created with the
 * constructor's tag. Most request methods store the LiveData they return in response, so only the
 * latest request is kept there. onDestroy releases the repository and nulls it, so no request
 * method may be called afterwards.
 */
package jd.video.aac;

import com.weltetia.sdk.aac.model.BaseViewModel;

import org.json.JSONObject;

public class TvJsonViewModel extends BaseViewModel {
    private TvRepository tvRepository;
    private BaseLiveData response;

    public TvJsonViewModel(String tag) {
        super(tag);
        tvRepository = new TvRepository(tag);
    }

    /**
     * get请求
     *
     * @param urlPath 请求地址
     */
    public BaseLiveData<JSONObject> addGetJsonRequest(String urlPath) {
        // This calls the static addGetRequest on TvRepository with a fresh BaseLiveData, not the
        // tvRepository instance.
        response = TvRepository.addGetRequest(urlPath, new BaseLiveData<JSONObject>());
        return response;
    }

    public BaseLiveData<String> addGetStringRequest(String urlPath) {
        response = tvRepository.addGetRequest(urlPath);
        return response;
    }


    /**
     * The callback variant returns nothing and leaves response unchanged.
     */
    public void addGetJsonRequest(String urlPath, LoadCallback<String> loadCallback) {
        tvRepository.addGetRequest(urlPath, loadCallback);
    }

    /**
     * POST请求
     *
     * @param urlPath 请求地址
     * @param param   参数
     */
    public BaseLiveData<JSONObject> addPostJsonRequest(String urlPath, JSONObject param) {
        response = tvRepository.addPostRequest(urlPath, param);
        return response;
    }

    @Override
    public void onDestroy() {
        tvRepository.onDestroy();
        // After this, every request method dereferences null and throws NullPointerException.
        tvRepository = null;
    }

    /**
     * Returns the runtime class's simple name, so a TvBeanViewModel gives "TvBeanViewModel"
     * whatever tag the constructor received.
     */
    public String getTag() {
        return this.getClass().getSimpleName();
    }

}
