/*
 * Turns the app/searchimage response into the shared SearchPicActivity.searchResults list and
 * binds that list to the activity's grid.
 */
package com.fennoro.mm.activity;

import com.fennoro.mm.adapter.GridImageAdapter;
import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchPicDataCallback implements NetDataCallback {
    final SearchPicActivity activity;

    SearchPicDataCallback(SearchPicActivity activity) {
        this.activity = activity;
    }

    /**
     * The list is cleared before parsing, so a non-zero status or a JSON error leaves it empty and
     * the grid's adapter unchanged. Each data entry needs both img and content. A missing key
     * throws and ends the loop; the entries read so far stay in the list, but no adapter is set.
     */
    public void onSuccess(JSONObject resultJson) {

        if (SearchPicActivity.searchResults.size() > 0) {
            SearchPicActivity.searchResults.clear();
        }
        try {
            if (0 == resultJson.getInt("status")) {
                Map<String, String> map;
                JSONArray sections = resultJson.getJSONArray("data");
                for (int j = 0; j < sections.length(); j++) {
                    JSONObject obj = sections.getJSONObject(j);
                    String imUrl = obj.getString("img");
                    String keyword = obj.getString("content");
                    // A fresh map per entry, since the list keeps a reference to each one; content
                    // is stored under the key keyword.
                    map = new HashMap<String, String>();
                    map.put("img", imUrl);
                    map.put("keyword", keyword);
                    Logger.verbose(SearchPicActivity.TAG, "ImageUrl :" + imUrl, Logger.getLineNumber());
                    SearchPicActivity.searchResults.add(map);
                }
                activity.gridView.setAdapter(new GridImageAdapter(activity.context, SearchPicActivity.searchResults));
                activity.gridView.setOnItemClickListener(activity.itemClickListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens on failure, so the list keeps its previous contents and the grid keeps its
     * previous adapter.
     */
    public void onFailure(int errorCode, Throwable error) {
    }
}
