/*
 * Shows the home screen: a splash overlay covers the layout while a banner ad loads and an ApiTask
 * fetches the category list. Seven image buttons each open CategorySubActivity with the matching
 * category item. setUpContent wires the banner pager and the list adapter, and onSuccess fills
 * both the adapter and contentItems from the fetched data. onClick reads contentItems, so taps
 * before a successful fetch do nothing. onStop and onDestroy share a two-step consent gate before
 * calling UpdateUtils.updateAppVisibility. The OneSignal id handler stores the user id and sends
 * install events.
 */
package com.garriren.modsminecraft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.model.ContentItem;
import com.appkit.core.network.NetworkUtils;
import com.google.android.gms.ads.AdSize;

import com.onesignal.OneSignal;
import com.garriren.modsminecraft.action.AdCloseListener;
import com.garriren.modsminecraft.action.DialogCallback;
import com.garriren.modsminecraft.action.DialogUtils;
import com.garriren.modsminecraft.adapter.BannerPagerAdapter;
import com.garriren.modsminecraft.adapter.CategoryAdapter;
import com.garriren.modsminecraft.analytics.AnalyticsTracker;
import com.garriren.modsminecraft.common.ApiTask;
import com.garriren.modsminecraft.common.AppPrefs;
import com.garriren.modsminecraft.common.ContentClickListener;
import com.garriren.modsminecraft.keys.CategoryKeys;
import com.garriren.modsminecraft.updatecontent.UpdateUtils;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends BaseActivity implements ContentClickListener, View.OnClickListener {

    LinearLayout bannerLayout;
    ViewPager viewPager;
    CircleIndicator circleIndicator;
    BannerPagerAdapter bannerAdapter;
    CategoryAdapter contentAdapter;

    RecyclerView recyclerView;

    /**
     * Null until the fetch succeeds; onClick searches it by category key.
     */
    ArrayList<ContentItem> contentItems;
    /**
     * Scratch state shared by every onClick loop; after a tap, categoryName and currentItem hold
     * the last item scanned, which is not necessarily the match.
     */
    String categoryName = "";
    ContentItem currentItem;

    View splashLayout;
    TextView toolbarText;
    TextView versionText;
    ImageView buildingButton;
    ImageView mapsButton;
    ImageView modsButton;
    ImageView packsButton;
    ImageView seedsButton;
    ImageView serversButton;
    ImageView texturesButton;

    /**
     * Must run before setUpContent, which dereferences the fields found here.
     */
    private void bindViews() {
        splashLayout = findViewById(R.id.layoutSplash);
        toolbarText = (TextView) findViewById(R.id.tvToolBar);
        versionText = (TextView) findViewById(R.id.tvVersion);
        ImageView gift = (ImageView) findViewById(R.id.imgGift);
        bannerLayout = (LinearLayout) findViewById(R.id.lnBannerView);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        circleIndicator = (CircleIndicator) findViewById(R.id.circle);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        mapsButton = (ImageView) findViewById(R.id.imgMaps);
        buildingButton = (ImageView) findViewById(R.id.imgBuilDing);
        modsButton = (ImageView) findViewById(R.id.imgMods);
        packsButton = (ImageView) findViewById(R.id.imgPacks);
        seedsButton = (ImageView) findViewById(R.id.imgSeeds);
        serversButton = (ImageView) findViewById(R.id.imgServers);
        texturesButton = (ImageView) findViewById(R.id.imgTextures);
    }

    private void setUpContent() {

        // init comes from BaseActivity; the splash overlay is shown right after so it covers the
        // screen until a banner callback or the fetch hides it.
        init(this);
        splashLayout.setVisibility(View.VISIBLE);

        // Try the first banner size, fall back to the second one if it does not load
        AppConfig.getInstance(this).loadBanner(bannerLayout, AdSize.BANNER, new AdCloseListener() {
            @Override
            public void onAdClosed(boolean isAdsRemoved) {
                // When the flag is false, a second load with LARGE_BANNER runs, and its callback
                // hides the overlay whatever flag it receives.
                if (!isAdsRemoved) {
                    AppConfig.getInstance(MainActivity.this).loadBanner(bannerLayout, AdSize.LARGE_BANNER, new AdCloseListener() {
                        @Override
                        public void onAdClosed(boolean isAdsRemoved) {
                            splashLayout.setVisibility(View.GONE);
                            hideLoading();
                        }
                    });
                } else {
                    // With the flag true no second load is tried and the overlay is dropped at
                    // once.
                    splashLayout.setVisibility(View.GONE);
                    hideLoading();
                }
            }
        });

        // Banner going on view pager
        bannerAdapter = new BannerPagerAdapter(MainActivity.this);
        viewPager.setAdapter(bannerAdapter);
        // The pager gets its adapter first so the indicator, bound next, has pages to track.
        circleIndicator.setViewPager(viewPager);

        // Category going on recycler view
        contentAdapter = new CategoryAdapter(MainActivity.this);

        // Fixed size lets RecyclerView skip re-measuring itself when its contents change, as they
        // do once setItems is called with the fetched list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(contentAdapter);

        // contentItems is assigned only in onSuccess below. Until then it stays null, and onClick
        // opens nothing.
        new ApiTask(new ApiCallback() {
            @Override
            public void onSuccess(int requestCode, Object data, String message) {
                super.onSuccess(requestCode, data, message);
                // data comes in as a raw ArrayList and is cast without a type check.
                contentAdapter.setItems((ArrayList) data);
                contentItems = (ArrayList) data;
                // The overlay is hidden here as well, so whichever of the banner callback and the
                // fetch finishes first clears it.
                splashLayout.setVisibility(View.GONE);
                hideLoading();
            }

            @Override
            public void onError(int requestCode, String message) {
                super.onError(requestCode, message);
                // On error the splash overlay is left as it is, but hideLoading still runs.
                hideLoading();
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();

                // if network not connected
                if (!NetworkUtils.isConnected(MainActivity.this)) {
                    // Only the negative choice acts, by finishing the activity; the positive
                    // handler runs no code.
                    DialogUtils.showDialog(MainActivity.this, null, "Clode", "Network not connected!", null, new DialogCallback() {
                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {
                            finish();
                        }
                    });
                }
            }
        }, 0, this).send();

        toolbarText.setText(getResources().getText(R.string.app_name));
        // The version label is a fixed string, not read from the package; onActivityResult writes
        // the same text back.
        versionText.setText("1.1.0");

        MyApplication.getInstance().trackScreen("MainActivity");

        // Listeners are attached after the fetch is sent, and onClick guards against contentItems
        // still being null.
        mapsButton.setOnClickListener(this);
        buildingButton.setOnClickListener(this);
        modsButton.setOnClickListener(this);
        packsButton.setOnClickListener(this);
        seedsButton.setOnClickListener(this);
        serversButton.setOnClickListener(this);
        texturesButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateAppVisibility runs only when isTrackingConsentNeeded and isAdsConsentNeeded both
        // return true; either one false ends the method after the superclass call.
        if (!UpdateUtils.isTrackingConsentNeeded(this)) return;
        if (!UpdateUtils.isAdsConsentNeeded(this)) return;
        UpdateUtils.updateAppVisibility(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same two-step gate as onDestroy, so the update can also happen each time the activity
        // stops.
        if (!UpdateUtils.isTrackingConsentNeeded(this)) return;
        if (!UpdateUtils.isAdsConsentNeeded(this)) return;
        UpdateUtils.updateAppVisibility(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // bindViews must come first because setUpContent uses the bound views; AppConfig
        // initialize runs after the content setup.
        bindViews();
        setUpContent();
        AppConfig.getInstance(this).initialize();
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String regId) {
                // An empty id stops here with nothing saved or logged; a non-empty id is stored
                // and both install events fire on every call of this handler.
                if (userId.isEmpty()) return;
                AppPrefs.setUserId(MainActivity.this, userId);
                AnalyticsTracker.getInstance(MainActivity.this).logEvent("install");
                UpdateUtils.sendInstallEvent(MainActivity.this);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another activity rewrites the version label with the same fixed text.
        versionText.setText("1.1.0");
    }

    @Override
    public void onClick(View v) {
        // Taps before a successful fetch are ignored entirely and no activity is started.
        if (contentItems == null) return;
        Intent intent = new Intent(MainActivity.this, CategorySubActivity.class);

        // Each case scans the whole list and puts the item whose KEY_CATEGORY equals its label
        // under the extra "data". The loop does not stop at a match, so with two matches the later
        // one replaces the earlier, and with none the intent has no "data" extra. For example,
        // imgBuilDing looks for "builder".
        switch (v.getId()) {
            case R.id.imgMaps:
                // Only the maps button logs an analytics event, named "test".
                AnalyticsTracker.getInstance(MainActivity.this).logEvent("test");

                for (int i = 0; i < contentItems.size(); i++)
                {
                    currentItem = contentItems.get(i);

                    // A missing category key yields the empty string, which equals none of the
                    // seven labels.
                    categoryName = currentItem.getString(CategoryKeys.KEY_CATEGORY,"");

                    if (categoryName.equals("maps")) {
                        intent.putExtra("data", currentItem);
                    }
                }
                break;

            case R.id.imgBuilDing:
                for (int i = 0; i < contentItems.size(); i++)
                {
                    currentItem = contentItems.get(i);

                    categoryName = currentItem.getString(CategoryKeys.KEY_CATEGORY,"");

                    if (categoryName.equals("builder")) {
                        intent.putExtra("data", currentItem);
                    }
                }
                break;

            case R.id.imgMods:
                for (int i = 0; i < contentItems.size(); i++)
                {
                    currentItem = contentItems.get(i);

                    categoryName = currentItem.getString(CategoryKeys.KEY_CATEGORY,"");

                    if (categoryName.equals("mods")) {
                        intent.putExtra("data", currentItem);
                    }
                }
                break;
            case R.id.imgPacks:
                for (int i = 0; i < contentItems.size(); i++)
                {
                    currentItem = contentItems.get(i);

                    categoryName = currentItem.getString(CategoryKeys.KEY_CATEGORY,"");

                    if (categoryName.equals("packs")) {
                        intent.putExtra("data", currentItem);
                    }
                }
                break;
            case R.id.imgSeeds:
                for (int i = 0; i < contentItems.size(); i++)
                {
                    currentItem = contentItems.get(i);

                    categoryName = currentItem.getString(CategoryKeys.KEY_CATEGORY,"");

                    if (categoryName.equals("seeds")) {
                        intent.putExtra("data", currentItem);
                    }
                }
                break;
            case R.id.imgServers:
                for (int i = 0; i < contentItems.size(); i++)
                {
                    currentItem = contentItems.get(i);

                    categoryName = currentItem.getString(CategoryKeys.KEY_CATEGORY,"");

                    if (categoryName.equals("servers")) {
                        intent.putExtra("data", currentItem);
                    }
                }
                break;
            case R.id.imgTextures:
                for (int i = 0; i < contentItems.size(); i++)
                {
                    currentItem = contentItems.get(i);

                    categoryName = currentItem.getString(CategoryKeys.KEY_CATEGORY,"");

                    if (categoryName.equals("textures")) {
                        intent.putExtra("data", currentItem);
                    }
                }
                break;
        }
        // Runs for every tap that passes the null check, whether or not a matching item was found.
        startActivity(intent);
    }
}
