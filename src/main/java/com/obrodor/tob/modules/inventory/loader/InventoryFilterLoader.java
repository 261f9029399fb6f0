/*
 * Fetches the inventory's function tags and level filters from the server and replaces the
 * matching rows in the local filter table. load queues the request on the activity; on a
 * successful response saveFilters deletes the stored rows of each non-empty category, queues an
 * insert per new item and applies all inserts in one batch. Rows with filter_type 1 hold function
 * tags and rows with filter_type 2 hold levels.
 */
package com.obrodor.tob.modules.inventory.loader;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.InventoryFunctionItem;
import com.obrodor.tob.beans.InventoryFunctionsBean;
import com.obrodor.tob.beans.InventoryFunctionsResults;
import com.obrodor.tob.database.DatabaseContract;

import java.util.ArrayList;

public class InventoryFilterLoader {


    /**
     * 加载人才库职能标签和级别筛选条件，并存入数据库
     */
    public static void load(final BaseActivity activity) {

        // A missing activity fails here rather than inside a listener, where it is needed for
        // queueing and error handling.
        if (null == activity) {
            throw new NullPointerException("BaseActivity activity can not be null");
        }

        activity.addRequest(
                AppApi.getArchiveFunctionList(
                        new Response.Listener<InventoryFunctionsBean>() {
                            @Override
                            public void onResponse(InventoryFunctionsBean result) {
                                // A null body is ignored without showing any error.
                                if (null != result) {
                                    if (0 == result.err_no) {

                                        saveFilters(activity, result.results);

                                    } else {
                                        activity.handleApiError(result);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                activity.handleVolleyError(error);
                            }
                        }
                )
        );
    }


    /**
     * Each category is handled alone: an empty or missing list leaves that category's stored rows
     * untouched, so a partial response keeps the other category.
     */
    private static void saveFilters(Context context, InventoryFunctionsResults results) {

        if (null == results) {
            return;
        }

        ArrayList<ContentProviderOperation> ops = CollectionUtils.newArrayList();

        if (null != results.function_list && results.function_list.size() > 0) {

            // This delete runs at once through the resolver, not as part of the batch applied at
            // the end.
            context.getContentResolver().delete(DatabaseContract.FilterColumns.CONTENT_URI, "filter_type=1", null);

            for (InventoryFunctionItem item : results.function_list) {
                ContentValues values = new ContentValues();
                // Function tags store first_function_tag_attr as their id, while levels store the
                // item's own id.
                values.put("filter_id", item.first_function_tag_attr);
                values.put("filter_name", item.name);
                values.put("filter_type", 1);
                ops.add(ContentProviderOperation.newInsert(DatabaseContract.FilterColumns.CONTENT_URI)
                        .withValues(values)
                        .build());
            }
        }

        if (null != results.level_list && results.level_list.size() > 0) {

            context.getContentResolver().delete(DatabaseContract.FilterColumns.CONTENT_URI, "filter_type=2", null);

            for (FilterItem item : results.level_list) {
                ContentValues values = new ContentValues();
                values.put("filter_id", item.id);
                values.put("filter_name", item.name);
                values.put("filter_type", 2);
                ops.add(ContentProviderOperation.newInsert(DatabaseContract.FilterColumns.CONTENT_URI)
                        .withValues(values)
                        .build());
            }
        }

        // With both lists empty nothing is applied. Failures are printed and not passed on, so
        // callers of load get no signal either way.
        if (ops.size() > 0) {
            try {
                // The authority string must name the provider behind
                // DatabaseContract.FilterColumns.CONTENT_URI for the batch to reach it.
                context.getContentResolver().applyBatch("com.obrodor.tob.provider", ops);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }
}
