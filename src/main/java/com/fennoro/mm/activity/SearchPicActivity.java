/*
 * Shows a grid of suggested search images with keywords, plus a search box. A GET to
 * app/searchimage fills the static searchResults list through SearchPicDataCallback, which then
 * attaches the grid adapter and the item click listener. Pressing the IME search key, or tapping a
 * grid cell, opens SearchResultActivity with a keyword and an image url taken from that shared
 * list. A CloseReceiver for the closed_2 broadcast is registered on resume and removed on destroy.
 */
package com.fennoro.mm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.mm.R;
import com.fennoro.mm.BaseActivity;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.CloseReceiver;

import java.util.ArrayList;

public class SearchPicActivity extends BaseActivity {
    static final String TAG = SearchPicActivity.class.getSimpleName();
    EditText searchInput;
    GridView gridView;
    ImageView clearButton;
    /**
     * Static list of maps keyed img and keyword. The grid, both click listeners and
     * SearchResultActivity read it by position, so its order must match the grid's cells.
     */
    public static ArrayList searchResults = new ArrayList();
    /**
     * Set to this in onCreate; the listeners and the callback use it for toasts, adapters and
     * overridePendingTransition.
     */
    public Context context;


    private BroadcastReceiver closeReceiver = new CloseReceiver(this);

    TextWatcher textWatcher = new SearchTextWatcher(this);

    AdapterView.OnItemClickListener itemClickListener = new SearchPicItemClickListener(this);
    TextView.OnEditorActionListener editorListener = new SearchPicEditorListener(this);

    private void loadSearchImages() {
        RequestParams requestParams = new RequestParams();

        // The request sends no parameters, and the grid gets an adapter only when the callback
        // succeeds.
        GKHttpWrapper.getFromBackground("app/searchimage", requestParams, new SearchPicDataCallback(this));
    }

    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.ivDeleteText);
        searchInput = (EditText) findViewById(R.id.etSearch);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorListener);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    public void clickDeleteKeyWord(View view) {
        this.searchInput.setText("");
    }

    public void clickCancel(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_searchpic);
        // Assigned before loadSearchImages, because the callback builds its adapter with this
        // context.
        context = this;
        initViews();
        loadSearchImages();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.hide();
        return true;
    }

    protected void onResume() {
        super.onResume();
        //注册closeReceiver
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("closed_2");
            // Runs on every resume; the catch keeps a registration error from closing the screen.
            registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and the catch absorbs it.
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
