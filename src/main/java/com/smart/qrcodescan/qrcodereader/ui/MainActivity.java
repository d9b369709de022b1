/*
 * Runs the whole app from one activity. onCreate fills the drawer from NAV_KEYS and a matching
 * titles array, gives each destination an empty fragment stack and opens the scan destination. A
 * drawer choice either starts another activity (policy, gallery picker) or shows the root fragment
 * of that destination's stack and records it as mCurrent. pushFragments swaps the content area and
 * can push onto a stack, and onBackPressed walks that stack back down. A picked gallery image
 * returns in onActivityResult, where it is decoded, saved and pushed as a Result screen onto the
 * current stack.
 */
package com.smart.qrcodescan.qrcodereader.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.smart.qrcodescan.qrcodereader.Constant;
import com.smart.qrcodescan.qrcodereader.DatabaseHelper;
import com.smart.qrcodescan.qrcodereader.R;
import com.smart.qrcodescan.qrcodereader.frags.BaseFragment;
import com.smart.qrcodescan.qrcodereader.frags.GenerateFragment;
import com.smart.qrcodescan.qrcodereader.frags.HisFragment;
import com.smart.qrcodescan.qrcodereader.frags.ResultFragment;
import com.smart.qrcodescan.qrcodereader.frags.ScanFragment;
import com.smart.qrcodescan.qrcodereader.frags.SettingFragment;
import com.smart.qrcodescan.qrcodereader.models.QR;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

/**
 * Hosts every screen: a drawer lists the destinations of Constant in order, and each destination
 * that shows a fragment keeps its own stack of pushed screens.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /** Drawer order; an item's id is its index here. */
    private static final String[] NAV_KEYS = {Constant.NAV_SCAN, Constant.NAV_GALLERY, Constant.NAV_GENERATE,
            Constant.NAV_HISTORY, Constant.NAV_SETTING, Constant.NAV_POLICY};
    /**
     * Request code for the gallery picker, checked again in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 301;

    /**
     * Key of the destination on screen. Only fragment destinations set it, so after opening policy
     * or the gallery it still names the previous one.
     */
    public String mCurrent;
    /**
     * One stack per drawer key. Policy and gallery get one too, though theirs stay empty. The
     * bottom element is the destination's root screen.
     */
    private final HashMap<String, Stack<Fragment>> mStacks = new HashMap<>();
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // The titles array must have at least as many entries as NAV_KEYS.
        String[] titles = getResources().getStringArray(R.array.nav_titles);
        for (int i = 0; i < NAV_KEYS.length; i++) {
            // Id and order are both the index, which is how onNavigationItemSelected maps an item
            // back to its key.
            menu.add(Menu.NONE, i, i, titles[i]);
            mStacks.put(NAV_KEYS[i], new Stack<Fragment>());
        }
        showDestination(Constant.NAV_SCAN);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        showDestination(NAV_KEYS[item.getItemId()]);
        return true;
    }

    /**
     * Policy and gallery open another activity; the others show the first screen of their stack.
     */
    private void showDestination(String key) {
        if (key.equals(Constant.NAV_POLICY)) {
            startActivity(new Intent(this, Privacy.class));
        } else if (key.equals(Constant.NAV_GALLERY)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
        } else {
            mCurrent = key;
            Stack<Fragment> stack = mStacks.get(key);
            // The root is created lazily on the first visit. Any key without its own branch gets a
            // ScanFragment.
            if (stack.isEmpty()) {
                stack.push(key.equals(Constant.NAV_GENERATE) ? new GenerateFragment()
                        : key.equals(Constant.NAV_HISTORY) ? new HisFragment()
                        : key.equals(Constant.NAV_SETTING) ? new SettingFragment() : new ScanFragment());
            }
            // Drops any screens pushed above the root, so a drawer choice always lands on the
            // destination's first screen. The root fragment object itself is reused across visits.
            stack.setSize(1);
            // The root is not added again because it is already on the stack.
            pushFragments(key, stack.firstElement(), 0, false);
        }
    }

    /**
     * Shows the fragment in the content area; with shouldAdd it goes on the stack of tag, so Back
     * returns to the screen below it. animate 1 asks for a transition, 0 for none.
     */
    public void pushFragments(String tag, Fragment fragment, int animate, boolean shouldAdd) {
        if (shouldAdd) {
            // tag must be one of the keys registered in onCreate.
            mStacks.get(tag).push(fragment);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animate == 1) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        ft.replace(R.id.container, fragment);
        // commit is asynchronous, so the new fragment appears only after the main looper runs the
        // transaction.
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Stack<Fragment> stack = mStacks.get(mCurrent);
        // The visible fragment gets the first say, and returning true consumes Back. Every
        // fragment placed on the stacks must extend BaseFragment for this cast.
        if (((BaseFragment) stack.lastElement()).onBackPressed()) {
            return;
        }
        // Pops one pushed screen and redisplays the one below without animation. At the root, Back
        // closes the activity.
        if (stack.size() > 1) {
            stack.pop();
            pushFragments(mCurrent, stack.lastElement(), 0, false);
        } else {
            finish();
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + storePage());
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void rate() {
        try {
            // Tries the store app's market scheme first. If no app handles it, the same listing
            // opens through the web page address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
        }
    }

    private String storePage() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    /**
     * A picked gallery image is decoded like a camera frame, stored and opened in the Result screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a missing result intent.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Result result;
        // Any failure lands in the catch. That covers an unreadable stream, an image BitmapFactory
        // cannot decode (it returns null, so the next line throws) and a picture with no code,
        // which zxing reports with an exception.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // Copies the bitmap as row-major ARGB ints, which RGBLuminanceSource turns into grey
            // levels for HybridBinarizer to threshold.
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_code_found, Toast.LENGTH_SHORT).show();
            return;
        }
        QR qr = new QR();
        qr.setQr_content(result.getText());
        qr.setQr_format(result.getBarcodeFormat().toString());
        qr.setQr_date(System.currentTimeMillis());
        // The scan is saved before the screen opens. Gallery scans keep no image path, hence null.
        new DatabaseHelper(this).insertQRScanResult(qr.getQr_content(), qr.getQr_format(), qr.getQr_date(), null);
        Bundle b_detail = new Bundle();
        b_detail.putSerializable(ResultFragment.QR_EXTRA, qr);
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.setArguments(b_detail);
        // Pushed with a fade onto whichever stack is current, so Back returns to the screen the
        // picker was opened from.
        pushFragments(mCurrent, resultFragment, 1, true);
    }
}
