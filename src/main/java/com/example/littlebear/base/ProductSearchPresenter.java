/*
 * Base activity that runs a paged keyword product search and feeds the results to the subclass.
 * searchProducts sends the keyword, the page and the filter integers. Its handler converts each
 * element of the response's "data" array into an AllProduct with Gson and appends it to
 * productList. searchRound ties each response to the search that requested it, so a late answer
 * from an older search is ignored.
 */
package com.example.littlebear.base;

import android.util.Log;
import android.widget.Toast;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.home.AllProduct;
import com.example.littlebear.network.ApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProductSearchPresenter extends BaseActivity {
    /**
     * Created once in the constructor and only appended to afterwards; showProducts receives this
     * same list object every time.
     */
    private List<AllProduct> productList;
    private AllProduct currentProduct;
    /**
     * Counts the searches started from page 1; an answer to an earlier one is dropped.
     */
    private int searchRound = 0;

    public abstract void showProducts(List<AllProduct> productList);
    public abstract void showEmptyResult();

    public ProductSearchPresenter() {
        productList = new ArrayList<AllProduct>();
    }

    protected void searchProducts(int pageIndex, String keyWord, int chooseSales, int choosePrice, int areaType, int sourceType) {
        final RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("keyWord", keyWord);
        params.put("chooseSales", chooseSales);
        params.put("choosePrice", choosePrice);
        params.put("areaType", areaType);
        params.put("sourceType", sourceType);
        // Only page 1 starts a new round; later pages reuse the current number so their answers
        // still match. Example: search A page 1 sets round 1, then search B page 1 sets round 2.
        // When A's reply arrives with round 1, the check below drops it.
        if (pageIndex == 1) {
            searchRound++;
        }
        // Captured in a final local so the callback compares the value from request time with the
        // field's value at reply time.
        final int round = searchRound;

        ApiClient.getWithoutToken(ApiConfig.productsByKeyWordPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                // Failures are toasted without the round check, so an error from a superseded
                // search still appears.
                Toast.makeText(ProductSearchPresenter.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetProductsByKeyWord", response.toString());
                // The check runs after logging, so stale replies are still logged.
                if (round != searchRound) {
                    return;
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    Gson gson = new Gson();

                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            currentProduct = gson.fromJson(jsonObject.toString(), AllProduct.class);

                            productList.add(currentProduct);
                        }
                        showProducts(productList);
                    } else {
                        // Any page whose data array is empty reports an empty result, including a
                        // page past the end of a search that had results.
                        showEmptyResult();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {}
}
