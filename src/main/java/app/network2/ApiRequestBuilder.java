/*
 * ApiRequest subclass built by ApiClient: request(clazz) hands execute a TypeToken over
 * ApiResult<T> and T, and the static create goes back through ApiClient.create.
 */
package app.network2;

import com.lantavo.arms.http.model.ApiResult;

import api.ApiRequest;
import io.reactivex.Observable;
import types.TypeToken;

public class ApiRequestBuilder extends ApiRequest {

    public ApiRequestBuilder(String baseUrl) {
        super(baseUrl);
    }

    public static ApiRequest create(String url) { return ApiClient.create(url); }

    @Override
    public <T> Observable<T> request(Class<T> clazz) {
        return super.execute(new TypeToken<ApiResult<T>, T>(clazz) {});
    }
}
