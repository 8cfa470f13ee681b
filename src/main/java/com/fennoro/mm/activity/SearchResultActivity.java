/*
 * Shows image search results for a keyword in a two-column pull list, pages them in steps of ten,
 * and turns a picked image into a crop view. requestPage sends the query. SearchResultDataCallback
 * then calls loadResults, which appends to the static imageUrls and objUrls lists behind a
 * PairedImageAdapter, or showNoResult, which swaps the list for the sample grid from
 * SearchPicActivity. clickOnImage starts a download behind a progress dialog that cannot be
 * cancelled. saveAndShareBitmap dismisses that dialog and turns a bitmap into a scaled drawable
 * for PostActivity.instance.showCropView.
 */
package com.fennoro.mm.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.DragListView;
import com.fennoro.mm.PostActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.PullListener;
import com.fennoro.mm.BaseActivity;
import com.fennoro.mm.adapter.GridImageAdapter;
import com.fennoro.mm.adapter.PairedImageAdapter;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.BitmapScaler;
import com.fennoro.mm.util.Logger;
import com.fennoro.mm.util.RateLimiter;
import com.fennoro.mm.util.ScaleType;
import com.fennoro.mm.CloseReceiver;
import com.tencent.open.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity {
    final String TAG = SearchResultActivity.class.getSimpleName();
    DragListView listView;
    ImageView clearButton;
    EditText searchInput;
    Context context;
    ProgressDialog loadingDialog;
    ViewGroup rootView;
    RelativeLayout noResultView;
    private TextView noResultText;
    private GridView gridView;
    private PairedImageAdapter adapter;
    /**
     * Query used by requestPage; taken from the intent extra and replaced by
     * SearchResultEditorListener on a new search.
     */
    String keyword;
    String imageUrl;
    private BroadcastReceiver closeReceiver = new CloseReceiver(this);
    /**
     * Page step. SearchResultRefreshListener adds a literal 10 to pageOffset, so the two must stay
     * equal.
     */
    final private int pageSize = 10;
    /**
     * Thumbnail urls, with the full-image url for each at the same index in objUrls. Both are
     * static; SearchResultDataCallback replaces them on a page-0 response and loadResults appends
     * to them.
     */
    public static ArrayList imageUrls = new ArrayList();
    public static ArrayList objUrls = new ArrayList();
    /**
     * Thumbnail url of the last tapped result, read by loadFullImage.
     */
    String clickedUrl;
    /**
     * Exclusive upper bound on an entry's filesize.
     */
    private final int maxFileSize = 1024;
    private final int timeout = 60;
    TextWatcher textWatcher = new SearchTextWatcher(this);
    TextView.OnEditorActionListener editorListener = new SearchResultEditorListener(this);
    PullListener refreshListener = new SearchResultRefreshListener(this);
    /**
     * Offset of the last requested page, set when the request is sent rather than when it
     * succeeds; load-more builds the next offset on it.
     */
    int pageOffset = 0;
    /**
     * Bitmap being worked on by saveAndShareBitmap; recycled before it is replaced.
     */
    private Bitmap currentBitmap;

    /**
     * Sends pn as the start offset and rn as the offset plus ten, so offset 20 gives pn=20 and
     * rn=30. The callback carries the offset, so that a page-0 response resets the lists.
     */
    void requestPage(int offset) {
        //每页展示10个
        pageOffset = offset;
        RequestParams params = new RequestParams();
        params.put("pn", "" + offset);
        params.put("rn", "" + (offset + pageSize));
        params.put("tn", "baiduimagejson");
        params.put("z", "3");
        params.put("ie", "utf-8");
        params.put("oe", "utf-8");
        params.put("word", keyword);

        String url = "i";
        GKHttpWrapper.getBaiduPicFromBackground(url, params, new SearchResultDataCallback(this, offset));
    }

    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.ivDeleteText);
        searchInput = (EditText) findViewById(R.id.etSearch);
        // The intent keyword is written before the watcher is attached, so the watcher does not
        // see this initial text.
        if (!Util.isEmpty(keyword)) {
            searchInput.setText(keyword);
        }
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorListener);
        listView = (DragListView) findViewById(R.id.searchimag_list);
        listView.setOnRefreshListener(refreshListener);
        noResultView = (RelativeLayout) findViewById(R.id.noresult_view);
        noResultText = (TextView) findViewById(R.id.noresult_txt);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    public void clickDeleteKeyWord(View view) {
        this.searchInput.setText("");
    }

    public void clickCancel(View view) {
        finish();
    }


    /**
     * Uses clickedUrl, so it is meaningful only after clickOnImage has run; loader exceptions are
     * printed, not thrown.
     */
    final void loadFullImage() {
        try {
            ImageLoader.getInstance().loadImage(clickedUrl, new SearchResultImageDialogListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(this);

    /**
     * Compresses the bitmap as JPEG at quality 50 into share.jpg in
     * PostActivity.instance.cacheDir. It then decodes the file back at half size, scales the
     * longer side to 1024 and passes the result to showCropView on rootView.
     */
    void saveAndShareBitmap(Bitmap bitmap) {
        try {
            PostActivity.cameraPhotoPending = true;
            // Dismisses the spinner shown by downloadImage, if there is one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Frees the bitmap left from an earlier call before the new one takes its place.
            if (currentBitmap != null) {
                currentBitmap.recycle();
            }
            String cameraPicPath;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 2;
            cameraPicPath = PostActivity.instance.cacheDir.getAbsolutePath().concat("/share.jpg");
            final File f = new File(cameraPicPath);
            currentBitmap = bitmap;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                currentBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                final byte[] bitmapData = baos.toByteArray();
                // Any earlier share.jpg is deleted before the new bytes are written.
                f.delete();
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    fos.write(bitmapData);
                }
                // The full bitmap is recycled once its bytes are on disk, so only the decoded copy
                // stays in memory.
                currentBitmap.recycle();
                currentBitmap = null;
                System.gc();
                // inSampleSize 2 halves each side on decode, so a 1600x1200 file decodes to
                // 800x600.
                currentBitmap = BitmapFactory.decodeFile(cameraPicPath, o);
                int destW = currentBitmap.getWidth();
                int destH = currentBitmap.getHeight();
                // Scales the longer side to 1024. For 800x600 the factor is 1024/800 = 1.28, which
                // gives 1024x768; larger images shrink by the same rule.
                double scalar = 1024.0f / (float) (destW > destH ? destW : destH);
                destW = (int) (destW * scalar);
                destH = (int) (destH * scalar);
                currentBitmap = BitmapScaler.scaleBitmap(currentBitmap, destW, destH, ScaleType.FIT);
                int degree = 0;
                // The rotation is fixed at 0 degrees here.
                Bitmap bm = PostActivity.instance.rotateBitmap(currentBitmap, degree, true);

                System.gc();
                BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bm);
                PostActivity.instance.showCropView(rootView, bmpDrawable, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the result list and shows the no-result panel with the keyword formatted into its
     * text. It also shows a grid of the shared SearchPicActivity samples, whose taps start a fresh
     * search.
     */
    final void showNoResult() {
        listView.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
        noResultText.setText(getString(R.string.image_noresult_hint, new Object[]{keyword}));
        gridView.setAdapter(new GridImageAdapter(context, SearchPicActivity.searchResults));
        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Keeps only entries with both urls and a filesize under 1024, and the loop stops before the
     * last array entry. Each kept entry adds to both lists at once, keeping them index-aligned for
     * the adapter.
     */
    void loadResults(JSONArray results) {
        try {
            Logger.verbose(TAG, "加载的长度 :" + results.length() + ",startId=" + pageOffset, Logger.getLineNumber());
            JSONObject obj;
            for (int i = 0; i < results.length() - 1; i++) {
                obj = results.getJSONObject(i);
                // optInt defaults to 1024, so an entry with a missing or non-numeric filesize
                // fails this test and is dropped.
                if (maxFileSize > obj.optInt("filesize", maxFileSize) && obj.has("thumbURL") && obj.has("objURL")) {
                    String imUrl = obj.getString("thumbURL");
                    String objUrl = obj.getString("objURL");
                    String fileSize = obj.getString("filesize");
                    Logger.verbose(TAG, i + " - ImageUrl :" + imUrl + ",filesize=" + fileSize, Logger.getLineNumber());
                    imageUrls.add(imUrl);
                    objUrls.add(objUrl);
                }
            }
            Logger.verbose(TAG, "总的长度 :" + imageUrls.size(), Logger.getLineNumber());
            // The adapter is created once. After a page-0 reset the static fields hold new list
            // objects, so setData is needed to point the adapter at the current lists.
            if (adapter == null) {
                adapter = new PairedImageAdapter(context, imageUrls, objUrls);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(imageUrls, objUrls);
                adapter.notifyDataSetChanged();
            }
            // Clears the end-of-list flag after any page with more than one entry, even if the
            // filter kept none of them.
            listView.setNoMoreData(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a spinner that cannot be cancelled, then asks ImageLoader for the url. The spinner
     * stays until saveAndShareBitmap or onDestroy dismisses it.
     */
    private void downloadImage(String url) {
        try {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage(getString(R.string.iamge_loading_hint));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            ImageLoader.getInstance().loadImage(url, new SearchResultImageListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a view tagged the way PairedImageAdapter tags each half: the plain tag holds the
     * full-image url, which is downloaded here, and the tag keyed by searchpic_item_image holds
     * the thumbnail url kept for loadFullImage. Taps are dropped while RateLimiter.debounceC()
     * returns true.
     */
    public void clickOnImage(View view) {
        if (!RateLimiter.debounceC()) {
            String imgUrl = (String) view.getTag();
            clickedUrl = (String) view.getTag(R.id.searchpic_item_image);
            Logger.verbose(TAG, "选中的图片url：" + imgUrl, Logger.getLineNumber());
            // A view without a plain url tag does nothing.
            if (imgUrl != null) {
                downloadImage(imgUrl);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        context = this;
        // The root is inflated by hand and kept, because saveAndShareBitmap passes it to
        // showCropView.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_searchpic_detailpage, null);
        setContentView(rootView);
        // The extras must be read before initViews, which copies keyword into the search box, and
        // before requestPage, which sends it.
        keyword = getIntent().getStringExtra("keyword");
        imageUrl = getIntent().getStringExtra("imgurl");
        initViews();
        requestPage(0);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.hide();
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the spinner here keeps its window from leaking if the activity ends while a
        // download is showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while PostActivity.instance.cropView is non-null, so the activity does
        // not close under a crop view.
        if (keyCode == KeyEvent.KEYCODE_BACK && PostActivity.instance.cropView != null) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        //注册closeReceiver
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("closed_2");
            // Registered on every resume; the catch keeps a registration error from closing the
            // screen.
            registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
