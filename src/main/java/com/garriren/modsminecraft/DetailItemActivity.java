/*
 * Shows one content item passed in the launching intent: its counts, a like toggle, a comments
 * popup, a list of related small items and a gated download. onCreate binds the views in
 * initViews, then loadItemData reads the intent extras, fills the views and starts the view-count,
 * comment and small-item requests. Every server request reports back through the single
 * requestCallback, which tells them apart by request code. A download click goes through
 * onDownloadClick, which uses AppConfig flags to choose between a subscription, a one-time product
 * purchase, a rewarded video or a direct download, and each granting route ends in startDownload.
 * That method checks storage permission and runs DownloadTask, which writes either a trial APK or
 * the item's file to external storage, then either launches the install or offers to open the file
 * and lowers the free-download quota.
 */
package com.garriren.modsminecraft;

import android.Manifest;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.model.ContentItem;
import com.appkit.core.network.ApiRequest;
import com.appkit.core.util.KeyboardHelper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.garriren.modsminecraft.action.AdCloseListener;
import com.garriren.modsminecraft.action.DialogCallback;
import com.garriren.modsminecraft.action.DialogUtils;
import com.garriren.modsminecraft.action.PermissionHelper;
import com.garriren.modsminecraft.action.PurchaseCallback;
import com.garriren.modsminecraft.adapter.CommentAdapter;
import com.garriren.modsminecraft.adapter.PreviewItemAdapter;
import com.garriren.modsminecraft.analytics.AnalyticsTracker;
import com.garriren.modsminecraft.common.ApiTask;
import com.garriren.modsminecraft.common.AppPrefs;
import com.garriren.modsminecraft.download.DownloadQuota;
import com.garriren.modsminecraft.keys.CategoryKeys;
import com.garriren.modsminecraft.keys.ItemKeys;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Display the detail items
 */
public class DetailItemActivity extends BaseActivity {
    TextView likeText, viewCountText, downloadCountText;
    ImageView coverImage, likeIcon;
    /**
     * Starts as an empty item only so the field is never null before loadItemData replaces it with
     * the "data" parcelable extra.
     */
    ContentItem itemData = new ContentItem();

    PreviewItemAdapter smallItemAdapter;
    /**
     * Both come from intent extras; type also controls the extra counter call in loadItemData and
     * the relaunch in onDestroy, and both are sent with analytics events.
     */
    String category = "", type = "";
    RecyclerView smallItemList;
    LinearLayout adLayout;
    CommentAdapter commentAdapter;
    ArrayList<ContentItem> comments;
    PopupWindow popupWindow;
    TextView typeText;
    TextView downloadFreeText;
    TextView descriptionText, versionText, commentCountText;
    /**
     * Holds the latest popup text; afterTextChanged and the send click both overwrite it.
     */
    String commentText;
    LinearLayout commentLayout;
    /**
     * postId is the item id used for comments and the view count; postIdKey keeps its "post_id"
     * default until the like button is tapped, and then becomes the item id that the reaction
     * success stores the liked state under.
     */
    String postId = "", postIdKey = "post_id";
    LinearLayout likeLayout;
    TextView likeLabel;
    View downloadButton;
    /**
     * Mirrors the stored like state for the current item, but toggleLike flips it at once, before
     * the server answers.
     */
    boolean liked;
    /**
     * Set only by the rewarded-video listener and never reset, so after one watched video every
     * later download click in this activity skips the unlock dialog.
     */
    boolean rewardEarned = false;
    /**
     * Starts from the item's LIKES value and is kept in step with the like button by loadItemData
     * and toggleLike.
     */
    int likeCount = 0;
    /**
     * page drives the comment requests and smallItemsPage the related-item requests; both use a
     * page size of perpage, and a page only advances when a full page comes back.
     */
    int page = 1, smallItemsPage = 1, perpage = 10;
    /**
     * Gate for loadCommentsOnce: it is closed by that method and reopened by any full page of
     * either comments or small items.
     */
    Boolean commentsLoading = true;
    /**
     * One callback shared by every ApiTask this activity sends: 3 is a like or unlike, 5 the view
     * count, 6 a comment page, 7 a posted comment and 9 a related-item page. Code 4 has no sender
     * in this class.
     */
    ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onSuccess(int reqCode, Object result, String message) {
            super.onSuccess(reqCode, result, message);

            // Hide progress
            hideLoading();

            switch (reqCode) {
                case 3: // Like / unlike sent: remember the state
                    // The like UI was already switched in toggleLike; only a successful reply
                    // stores the new state, under the item id that the like click put in
                    // postIdKey.
                    AppPrefs.setLiked(postIdKey, DetailItemActivity.this, liked);
                    break;
                case 4:
                    break;
                case 5: // View counted
                    break;
                case 7: // Comment posted: reload comments from the first page
                    // Starting again from page 1 makes the new comment appear in a fresh first
                    // page rather than after the pages already shown.
                    page = 1;
                    loadComments();
                    break;
                case 6: // Comments of the post
                    // The result is cast straight to a list of items, so request 6 must return
                    // one.
                    comments = (ArrayList<ContentItem>) result;
                    // Shows the size of this page only, not a total: with 25 comments on the
                    // server, the first reply sets the count to 10.
                    commentCountText.setText("" + comments.size());
                    // A page value of 0 appends to the adapter; any other value replaces its
                    // contents.
                    if (page == 0) commentAdapter.appendItems(comments);
                    else commentAdapter.setItems(comments);

                    // A full page means more may exist. For example, 10 results with perpage 10
                    // move page from 1 to 2 and reopen the loadCommentsOnce gate, while 7 results
                    // leave both unchanged.
                    if (comments.size() == perpage) {
                        page++;
                        commentsLoading = true;
                    }
                    break;
                case 9: // Small items list
                    // Reuses the comments field to hold the related-item page.
                    comments = (ArrayList<ContentItem>) result;
                    // The related-item list uses the opposite rule to comments: a page value of 0
                    // replaces the items and any other value appends.
                    if (smallItemsPage == 0) smallItemAdapter.replaceItems(comments);
                    else smallItemAdapter.appendItems(comments);
                    if (comments.size() == perpage) {
                        smallItemsPage++;
                        commentsLoading = true;
                    }
                    break;
            }
        }

        @Override
        public void onError(int code, String message) {
            // Here code is the request code, so a failure of any listed request shows the server
            // message in a long toast; other codes only hide the loading state.
            super.onError(code, message);
            hideLoading();

            switch (code) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                    Toast.makeText(DetailItemActivity.this, message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        // initViews must run first, because loadItemData writes into the view fields that it looks
        // up.
        initViews();
        loadItemData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen was opened with type "notifi", MainActivity is started as this activity
        // is destroyed.
        if (type.equals("notifi")) {
            Intent i = new Intent(DetailItemActivity.this, MainActivity.class);
            startActivity(i);
        }
    }

    /**
     * Reads the intent extras, fills the views, sends the view count, wires the download, like and
     * comment clicks, loads the banner, and starts the first comment and related-item requests.
     */
    private void loadItemData() {

        AppConfig.getInstance(this).onDetailOpened();

        itemData = getIntent().getParcelableExtra("data");
        category = getIntent().getStringExtra("category");
        // The type extra must be present, because it is compared with equals on the next line and
        // again in onDestroy.
        type = getIntent().getStringExtra("type");
        if (type.equals("smalllisst")) AppConfig.getInstance(this).onSmallItemOpened();

        // The LIKES value must be an integer string; an empty or missing value makes parseInt
        // throw here.
        likeCount = Integer.parseInt(itemData.getString(ItemKeys.LIKES, ""));
        postId = itemData.getString(ItemKeys.ID, "");
        likeText.setText(itemData.getString(ItemKeys.LIKES, ""));
        viewCountText.setText(itemData.getString(ItemKeys.VIEWS, ""));
        downloadCountText.setText(itemData.getString(ItemKeys.DOWNLOADS, ""));

        // The liked state is read from preferences under the item id, the same key that request 3
        // stores it under.
        liked = AppPrefs.isLiked(itemData.getString(ItemKeys.ID, ""), this);
        if (liked == false) {
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_unlike));
            likeLabel.setText("Like this");
            likeLabel.setTextColor(getResources().getColor(R.color.black_overlay));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_black));
        } else {
            // A locally liked item shows one more than the server count, for example 12 from the
            // server becomes 13 on screen.
            likeCount++;
            likeText.setText("" + likeCount);
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_like));
            likeLabel.setText("Liked!");
            likeLabel.setTextColor(getResources().getColor(R.color.white));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
        }

        // Count view
        sendCountRequest(postId, "view", 5);

        typeText.setText(itemData.getString(CategoryKeys.TYPE, ""));
        // The free-download number comes from DownloadQuota and is refreshed by DownloadTask after
        // a successful file download.
        downloadFreeText.setText(DownloadQuota.getFreeDownloads(this) + " download free");

        // The thumbnail loads first as a quick placeholder. When it completes or fails, the full
        // IMAGE is loaded into the same view with the app's image options; a cancelled load leaves
        // the view as it is.
        ImageLoader.getInstance().displayImage(itemData.getString(CategoryKeys.THUMBNAIL, ""), coverImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                ImageLoader.getInstance().displayImage(itemData.getString(ItemKeys.IMAGE, ""), coverImage, MyApplication.createImageOptions());
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason failReason) {
                ImageLoader.getInstance().displayImage(itemData.getString(ItemKeys.IMAGE, ""), coverImage, MyApplication.createImageOptions());
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });
        descriptionText.setText(itemData.getString(ItemKeys.DESCRIPTION, ""));
        versionText.setText("Version: " + itemData.getString(ItemKeys.VERSION, ""));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Click_Download");
                onDownloadClick();
            }
        });
        // An item without a download URL hides the button, so the click path into onDownloadClick
        // is not available for it.
        if (itemData.getString(ItemKeys.DOWNLOAD_URL, "").isEmpty()) {
            downloadButton.setVisibility(View.GONE);
        }

        // Load Banner Ads
        AppConfig.getInstance(this).loadBanner(adLayout, AdSize.LARGE_BANNER, new AdCloseListener() {
            @Override
            public void onAdClosed(boolean isClosed) {
                if (!isClosed) {
                    AppConfig.getInstance(DetailItemActivity.this).loadBanner(adLayout, AdSize.LARGE_BANNER, new AdCloseListener() {
                        @Override
                        public void onAdClosed(boolean isClosed) {
                            hideLoading();
                        }
                    });
                } else {
                    hideLoading();
                }
            }
        });

        // Users without a subscription also get AppConfig's free-user ads.
        if (!MyApplication.getInstance().hasSubscription()) {
            AppConfig.getInstance(this).showFreeUserAds();
        }

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postIdKey = itemData.getString(ItemKeys.ID, "");
                // The toggle decides from the stored state read again here, not from the field as
                // toggleLike last left it.
                liked = AppPrefs.isLiked(postIdKey, DetailItemActivity.this);
                toggleLike(postIdKey);
            }
        });

        // Created before any comment reply arrives and before the popup exists, so request 6 can
        // fill it and showCommentPopup can attach it later.
        commentAdapter = new CommentAdapter(this);
        // First comment request; it closes the gate until a full page reopens it.
        loadCommentsOnce();
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentPopup();
            }
        });
        loadSmallItems();

    }

    // Init views and other objects
    private void initViews() {
        // A placeholder only; showCommentPopup replaces it with a new, filled popup each time it
        // opens.
        popupWindow = new PopupWindow(this);
        adLayout = (LinearLayout) findViewById(R.id.layoutAds);
        coverImage = (ImageView) findViewById(R.id.img);
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        versionText = (TextView) findViewById(R.id.tvVersion);

        likeText = (TextView) findViewById(R.id.tvLike);
        viewCountText = (TextView) findViewById(R.id.tvView);
        downloadCountText = (TextView) findViewById(R.id.tvDownload);
        commentCountText = (TextView) findViewById(R.id.tvComment);
        likeLayout = (LinearLayout) findViewById(R.id.lnClickLike);
        likeLabel = (TextView) findViewById(R.id.tvSetLike);
        likeIcon = (ImageView) findViewById(R.id.imgLike);
        commentLayout = (LinearLayout) findViewById(R.id.lnComment);

        downloadButton = findViewById(R.id.btnDownload);
        typeText = (TextView) findViewById(R.id.tvType);
        downloadFreeText = (TextView) findViewById(R.id.tvDownloadFree);

        smallItemAdapter = new PreviewItemAdapter(this);
        smallItemList = (RecyclerView) findViewById(R.id.listItemSmall);
        // Nested scrolling is turned off so the list moves with its scrolling parent instead of
        // scrolling on its own.
        smallItemList.setNestedScrollingEnabled(false);
        smallItemList.setHasFixedSize(true);
        smallItemList.setItemAnimator(new DefaultItemAnimator());
        smallItemList.setLayoutManager(new LinearLayoutManager(this));
        smallItemList.setAdapter(smallItemAdapter);

        init(this);
    }

    /**
     * Sends request 3 with the reaction word ("like" or "unlike") and the post id, wrapped as the
     * "parram" parameter after build() is called on it.
     */
    private void sendReaction(String pId, String reaction) {
        // Add to parameters
        ContentItem parram = new ContentItem();
        parram.putString("reaction", reaction);
        parram.putString("pid", pId);
        parram.build();
        ApiRequest request = new ApiTask(requestCallback, 3, this);
        request.addParam("parram", parram);
        request.send();
    }

    /**
     * Shared builder for counter requests; the caller picks the counter name and the request code
     * that the reply will carry, here only "view" with 5.
     */
    private void sendCountRequest(String pid, String countType, int requestType) {
        // Add to parameters
        ContentItem parram = new ContentItem();
        parram.putString("postcount", countType);
        parram.putString("pid", pid);
        parram.build();

        ApiRequest request = new ApiTask(requestCallback, requestType, this);
        request.addParam("parram", parram);
        request.send();
    }

    /**
     * Sends request 7; a successful reply reloads the comments from page 1. The popup passes an
     * empty parentId and the device's ANDROID_ID as clientId.
     */
    private void postComment(String postId, String parentId, String clientId, String content) {
        // Add to parameters
        ContentItem parram = new ContentItem();
        parram.putString("pid", postId);
        parram.putString("parent_id", parentId);
        parram.putString("client_id", clientId);
        parram.putString("content", content);
        ApiRequest request = new ApiTask(requestCallback, 7, this);
        request.addParam("parram", parram);
        request.send();
    }

    /**
     * Inflates a full-screen popup on each call and stores it in popupWindow, which the back
     * button dismisses.
     */
    private void showCommentPopup() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_cmt, null);

        popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, false);
        popupWindow.setTouchable(true);
        // The popup must be focusable for its EditText to get focus and receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

        RecyclerView popupRcView = (RecyclerView) layout.findViewById(R.id.rcView);
        TextView typeTvPopup = (TextView) layout.findViewById(R.id.tvtypeComt);
        ImageView btnBack = (ImageView) layout.findViewById(R.id.imgBack);
        typeTvPopup.setText("Comment");
        EditText popupEdittext = (EditText) layout.findViewById(R.id.edtCmt);
        ImageView btnSend = (ImageView) layout.findViewById(R.id.imgSendCmt);

        popupEdittext.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // After focus is requested, the soft keyboard is toggled so that it opens together with
        // the popup.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        popupRcView.setHasFixedSize(true);
        popupRcView.setItemAnimator(new DefaultItemAnimator());
        popupRcView.setLayoutManager(new LinearLayoutManager(this));
        // The popup list shares commentAdapter, so pages already loaded, and the reload after
        // posting, appear inside it.
        popupRcView.setAdapter(commentAdapter);
        popupRcView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Any touch or drag on the list hides the keyboard; returning false lets the list
                // still handle the touch and scroll.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                    KeyboardHelper.hideKeyboard(DetailItemActivity.this, popupEdittext);
                }
                return false;
            }
        });

        popupEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is shown for any non-empty text, including spaces only; the send
                // click checks the trimmed text again.
                commentText = editable.toString();
                if (!commentText.isEmpty()) btnSend.setVisibility(View.VISIBLE);
                else btnSend.setVisibility(View.GONE);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardHelper.hideKeyboard(DetailItemActivity.this, popupEdittext);
                popupWindow.dismiss();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentText = popupEdittext.getText().toString();
                // Text made only of spaces is not sent.
                if (commentText.trim().length() == 0) return;
                // The device's ANDROID_ID identifies the commenting device in the request.
                String android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                postComment(postId, "", android_id, commentText);
                // Clearing the field fires afterTextChanged with empty text, which hides the send
                // button again.
                popupEdittext.setText("");
            }
        });

    }

    /**
     * Requests comment page number page of size perpage for postId as request 6; the reply decides
     * whether the page number advances.
     */
    private void loadComments() {
        ContentItem parram = new ContentItem();
        parram.putString("pid", postId);
        parram.putInt("per_page", perpage);
        parram.putInt("page", page);
        ApiRequest request = new ApiTask(requestCallback, 6, this);
        request.addParam("parram", parram);
        request.send();
    }

    /**
     * Updates the button and count right away, before the server answers, and sends the reaction
     * opposite to the current liked state.
     */
    public void toggleLike(String pid) {
        if (!liked) {
            sendReaction(pid, "like");
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_like));
            likeLabel.setText("Liked!");
            likeLabel.setTextColor(getResources().getColor(R.color.white));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
            likeCount++;
            likeText.setText("" + likeCount);
            liked = true;
        } else {
            sendReaction(pid, "unlike");
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_unlike));
            likeLabel.setText("Like this");
            likeLabel.setTextColor(getResources().getColor(R.color.black_overlay));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_black));
            // An unlike never takes the count below zero: 0 stays 0, while 5 becomes 4.
            likeCount = likeCount > 0 ? likeCount - 1 : likeCount;
            likeText.setText("" + likeCount);
            liked = false;
        }
    }

    /**
     * Chooses how a download is granted. With IAP enabled a subscription is needed, else with
     * products enabled a one-time purchase is needed; in both cases the dialog's free choice falls
     * back to a rewarded video. With neither enabled, a video is asked for only when AppConfig
     * requires one.
     */
    public void onDownloadClick() {
        if (AppConfig.getInstance(this).isIapEnabled()) { // IAP is enable
            AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("isIAP");
            if (MyApplication.getInstance().hasSubscription()) { // Purchased => startdownload
                startDownload();
            } else { // Not purchase => show dialog
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onNegative() {
                        MyApplication.getInstance().trackEvent("DialogIAP->Free", category, type);
                        AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("DialogIAP->Free");
                        // A reward already earned in this activity skips the unlock dialog.
                        if (rewardEarned) {
                            startDownload();
                        } else {
                            showUnlockDialog();
                        }
                    }

                    @Override
                    public void onPositive() {
                        MyApplication.getInstance().trackEvent("DialogIAP->Purchases", category, type);
                        AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("DialogIAP->Purchases");
                        // The purchase result comes back asynchronously: success starts the
                        // download, failure only shows a message.
                        MyApplication.getInstance().subscribe(DetailItemActivity.this, new PurchaseCallback() {
                            @Override
                            public void onPurchased() { // Purchase success => startdownload
                                startDownload();
                            }

                            @Override
                            public void onFailed() { // Error
                                showMessage("Error Billing!");
                            }
                        });
                    }
                };
                DialogUtils.showPurchaseDialog(this, callback);
            }
        } else { // IAP not enable
            if (AppConfig.getInstance(this).isProductEnabled()) {
                AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("isProduct");
                if (MyApplication.getInstance().hasPurchasedProduct()) { // Purchased => startdownload
                    startDownload();
                } else { // Not purchase => show dialog
                    DialogCallback callback = new DialogCallback() {
                        @Override
                        public void onNegative() {
                            MyApplication.getInstance().trackEvent("DialogIAP->Free", category, type);
                            AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("DialogIAP->Free");
                            if (rewardEarned) {
                                startDownload();
                            } else {
                                showUnlockDialog();
                            }
                        }

                        @Override
                        public void onPositive() {
                            MyApplication.getInstance().trackEvent("DialogIAP->Purchases", category, type);
                            AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("DialogIAP->Purchases");
                            // Same flow as the subscription branch, but through the one-time
                            // product purchase.
                            MyApplication.getInstance().purchaseProduct(DetailItemActivity.this, new PurchaseCallback() {
                                @Override
                                public void onPurchased() {
                                    startDownload();
                                }

                                @Override
                                public void onFailed() {
                                    showMessage("Error Billing!");
                                }
                            });
                        }
                    };
                    DialogUtils.showPurchaseDialog(this, callback);
                }
            } else {
                // No purchase mode: a reward already earned, or a setting that needs no reward,
                // goes straight to the download.
                if (rewardEarned) startDownload();
                else {
                    if (AppConfig.getInstance(this).isRewardRequired()) { // Selecting between with & without reward
                        showUnlockDialog();
                    } else startDownload();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a content Uri for the downloaded file with the package name as the FileProvider
     * authority and asks another app to view it. Any failure, such as no app to handle it, shows a
     * dialog that offers the user manual, and the exception is tracked.
     */
    protected void openDownloadedFile() {
        try {
            String fileName = getDownloadPath();
            Uri uri = FileProvider.getUriForFile(DetailItemActivity.this, getPackageName(), new File(fileName));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(uri);
            this.startActivity(intent);
        } catch (Exception e) {
            DialogUtils.showDialog(DetailItemActivity.this, "User manual", "Close", null, "Minecraft not install", new DialogCallback() {
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive() {
                    // Open manual
                    try {
                        // A missing browser throws ActivityNotFoundException, which is caught and
                        // ignored, so the dialog simply closes.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://manual.example/policy/hdsd-app.pdf"));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            });
            MyApplication.getInstance().trackException(e);
        }
    }

    /**
     * Tries a plain file Uri first; if startActivity throws, for example the exception newer
     * Android versions raise when a file Uri leaves the app, it retries with a FileProvider
     * content Uri for the same APK.
     */
    protected void installApk() {
        String fileNameApk = getApkPath();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.setDataAndType(Uri.fromFile(new File(fileNameApk)), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            intent.setDataAndType(FileProvider.getUriForFile(DetailItemActivity.this, getPackageName(), new File(fileNameApk)), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * onRewarded sets rewardEarned, and closing the video then starts the download; closing
     * without a reward does nothing. A video that fails to load starts the download anyway.
     */
    public void showRewardVideo() {
        AppConfig.getInstance(this).showRewardedVideo(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                rewardEarned = true;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                startDownload();
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewardEarned) {
                    startDownload();
                }
            }
        });
    }

    /**
     * Watch opens the rewarded video through showRewardVideo; Close only records the choice.
     */
    public void showUnlockDialog() {
        MyApplication.getInstance().trackEvent("Unlock", category, type);
        AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Unlock");
        DialogUtils.showDialog(DetailItemActivity.this, "Watch", "Close", null, "You need 50 coins to download. Watch videos get 50 coins free!", new DialogCallback() {
            @Override
            public void onNegative() {
                MyApplication.getInstance().trackEvent("Unlock->Close", category, type);
                AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Unlock->Close");
            }

            @Override
            public void onPositive() { // Load reward video => watch => startdownload
                MyApplication.getInstance().trackEvent("Unlock->Watch", category, type);
                AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Unlock->Watch");
                showRewardVideo();
            }
        });
    }

    /**
     * Every granting route ends here. If the storage check fails the method returns at once, and
     * onRequestPermissionsResult calls it again once write permission is granted.
     */
    public void startDownload() {
        MyApplication.getInstance().trackEvent("Download", category, type);
        AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Download_File");
        PermissionHelper.init(this);
        if (!PermissionHelper.checkStoragePermission()) return;

        AsyncTask<Void, String, Void> task = new DownloadTask();
        // From API 11 on, the task runs on the thread pool so it does not wait behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
        // Shown as soon as the task is queued, before any data has been read.
        showMessage("Start download!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.init(DetailItemActivity.this);
        // Answers to any request code: whenever write permission is granted, the pending download
        // starts again.
        if (PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload();
        }
    }

    /**
     * Takes the file name from the download URL. For example,
     * ".../files%2Fmods%2Fpack.zip?alt=media" becomes ".../files/mods/pack.zip?alt=media", whose
     * last segment "pack.zip?alt=media" is cut at "?" to give "<external storage>/pack.zip". On
     * any exception the relative name "file.tmp" is returned.
     */
    public String getDownloadPath() {
        try {
            String meta = itemData.getString(ItemKeys.DOWNLOAD_URL, "");
            meta = meta.replaceAll("%2F", "/");
            String[] arr = meta.split("/");
            String afterSplit = arr[arr.length - 1];
            String[] tmp = afterSplit.split("\\?");
            return Environment.getExternalStorageDirectory() + "/" + tmp[0];
        } catch (Exception e) {
            MyApplication.getInstance().trackException(e);
            return "file.tmp";
        }
    }

    public String getApkPath() {
        // A fixed path in the external storage root; DownloadTask writes the trial APK here and
        // installApk reads it, so both must use this method.
        return Environment.getExternalStorageDirectory() + "/Minecraft Trial.apk";
    }

    public void loadCommentsOnce() {
        // Runs only when the gate is open and closes it, so repeated calls send at most one
        // request until a full page reopens it.
        if (!commentsLoading) return;
        commentsLoading = false;
        loadComments();
    }

    /**
     * Requests related items as request 9, using the category saved in AppPrefs rather than the
     * intent's category extra.
     */
    public void loadSmallItems() {
        ContentItem parram = new ContentItem();
        parram.putString("cat", AppPrefs.getCategory(this));
        parram.putInt("per_page", perpage);
        parram.putInt("page", smallItemsPage);
        ApiRequest request = new ApiTask(requestCallback, 9, this);
        request.addParam("parram", parram);
        request.send();
    }

    /**
     * onPreExecute shows a progress dialog that cannot be cancelled, doInBackground streams the
     * file and publishes percentages, and onPostExecute closes the dialog and either reports
     * failure, starts the APK install or offers to open the file.
     */
    private class DownloadTask extends AsyncTask<Void, String, Void> {
        private ProgressDialog progressDialog;
        /**
         * Written on the background thread and read in onPostExecute; a failure while closing the
         * streams also counts as a failed download.
         */
        private Exception error;

        @Override
        protected Void doInBackground(Void... voids) {
            OutputStream output = null;
            InputStream input = null;
            try {
                URL url;
                // The trial APK is fetched instead of the item when the trial flag is on and the
                // package named in AppPrefs has no launch intent, meaning it is not installed.
                // onPostExecute checks the same condition again, so both checks must stay the
                // same.
                if (AppConfig.getInstance(DetailItemActivity.this).isTrialApkEnabled() && getPackageManager().getLaunchIntentForPackage(AppPrefs.getMinecraftPackage(DetailItemActivity.this)) == null) {
                    url = new URL(AppPrefs.getTrialApkUrl(DetailItemActivity.this));
                    output = new FileOutputStream(getApkPath());
                } else {
                    url = new URL(itemData.getString(ItemKeys.DOWNLOAD_URL, ""));
                    output = new FileOutputStream(getDownloadPath());
                }

                // This connection is used only to read the content length; the bytes come from a
                // second stream opened with url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();
                // This will be used in percentage.
                int fileLength = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream());

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (Exception e) {
                error = e;
                MyApplication.getInstance().trackException(e);
            } finally {
                try {
                    // Output is closed before input; an IOException from either one is recorded as
                    // the task's error.
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    error = e;
                    MyApplication.getInstance().trackException(e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A failed download only closes the dialog and reports it; the quota and the
            // free-download label stay unchanged.
            if (error != null) {
                progressDialog.dismiss();
                showMessage("Download failed!");
                return;
            }
            // Same trial check as in doInBackground, so the APK is installed only when it was the
            // file that was downloaded.
            if (AppConfig.getInstance(DetailItemActivity.this).isTrialApkEnabled() && getPackageManager().getLaunchIntentForPackage(AppPrefs.getMinecraftPackage(DetailItemActivity.this)) == null) {
                AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Download_Success_Apk");
                installApk();
                progressDialog.dismiss();
            } else {

                AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Download_Success_Link");
                progressDialog.dismiss();
                // Only item downloads use quota, and it never goes below zero: 1 becomes 0, while
                // 0 stays 0.
                if (DownloadQuota.getFreeDownloads(DetailItemActivity.this) > 0) {
                    DownloadQuota.addFreeDownloads(DetailItemActivity.this, -1);
                }
                DialogUtils.showDialog(DetailItemActivity.this, "Open", "Close", "Download success!", null, new DialogCallback() {
                    @Override
                    public void onNegative() {
                        MyApplication.getInstance().trackEvent("Download->Close", category, type);
                        AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Download->Close");
                    }

                    @Override
                    public void onPositive() {
                        MyApplication.getInstance().trackEvent("Download->Open", category, type);
                        AnalyticsTracker.getInstance(DetailItemActivity.this).logEvent("Download->Open");
                        // Open hands the saved file to openDownloadedFile, whose failure dialog
                        // offers the manual instead.
                        openDownloadedFile();
                    }
                });
                // Refreshes the label so it shows the quota after the decrement.
                downloadFreeText.setText(DownloadQuota.getFreeDownloads(DetailItemActivity.this) + " download free");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Wrapped in a Holo light dialog theme so the horizontal progress bar is drawn in that
            // style.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(DetailItemActivity.this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Progress arrives as a percentage string from publishProgress and is parsed back into
            // the dialog's 0 to 100 value.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }
}
