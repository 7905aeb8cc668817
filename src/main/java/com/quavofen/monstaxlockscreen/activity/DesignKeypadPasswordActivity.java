/*
 * Keypad lock design screen: it previews ten digit buttons drawn with the saved keypad shape and
 * offers a horizontal strip of shapes from AssetCatalog.patternsOri. The edit and shape-done
 * buttons swap between the edit panel and the shape panel. The done button opens
 * PasswordKeypadActivity and finishes this screen, with no saved state required. The activity
 * itself is the digit buttons' click listener, but its onClick is empty, so digit taps do nothing
 * here. An optional adaptive banner sits in the bottom container.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.KeypadShapeClickListener;

import com.quavofen.monstaxlockscreen.R;

public class DesignKeypadPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int defaultIndex = 0;
    public TextView buttonOne,buttonTwo, buttonThree, buttonFour,
            buttonFive, buttonSix,
            buttonSeven, buttonEight, buttonNine, buttonZero ;
    public ImageView backButton, doneButton, editButton, shapeDoneButton;

    public RelativeLayout shapePanel, editPanel;
    public LinearLayout adContainer;

    public AdView adView;


    /**
     * Converts the screen width to dp for the adaptive banner size: 1440 px at density 3.5 gives
     * 411.4, truncated to 411. adView must be created before this runs.
     */
    public final void setupAdBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int)(adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_keypad_password);

        //init ad
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {

                adContainer = (LinearLayout) findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                adContainer.addView(adView);
                // An ad is requested only when AssetCatalog.isExpired() returns true; otherwise
                // the AdView stays empty.
                if (AssetCatalog.isExpired())
                    setupAdBanner();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Any missing view makes this block stop with a stack trace, which leaves later listeners
        // unset and the saved keypad shape unapplied.
        try{
            buttonOne = (TextView) findViewById(R.id.keypad_one_button);
            buttonTwo = (TextView) findViewById(R.id.keypad_two_button);
            buttonThree = (TextView) findViewById(R.id.keypad_three_button);
            buttonFour = (TextView) findViewById(R.id.keypad_four_button);
            buttonFive = (TextView) findViewById(R.id.keypad_five_button);
            buttonSix = (TextView) findViewById(R.id.keypad_six_button);
            buttonSeven = (TextView) findViewById(R.id.keypad_seven_button);
            buttonEight = (TextView) findViewById(R.id.keypad_eight_button);
            buttonNine = (TextView) findViewById(R.id.keypad_nine_button);
            buttonZero = (TextView) findViewById(R.id.keypad_zero_button);

            backButton = (ImageView) findViewById(R.id.imgBack);
            doneButton = (ImageView) findViewById(R.id.imgKeypadDone);

            RecyclerView rcvkeypad = (RecyclerView) findViewById(R.id.rcyviewKeypadShape);


            editButton = (ImageView) findViewById(R.id.imgKeypadEdit);
            shapeDoneButton = (ImageView) findViewById(R.id.imgKeypadShapeDone);
            shapePanel = (RelativeLayout) findViewById(R.id.relViewKeypadShape);
            editPanel = (RelativeLayout) findViewById(R.id.relViewKeypadEdit);


            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rcvkeypad.setLayoutManager(layoutManager);
            // The shape strip lists AssetCatalog.patternsOri, and its length sets the item count.
            KeypadShapeAdapter madapter = new KeypadShapeAdapter(this, AssetCatalog.patternsOri);
            rcvkeypad.setAdapter(madapter);


            // Returns from shape picking to the edit panel.
            shapeDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    shapePanel.setVisibility(View.GONE);
                    editPanel.setVisibility(View.VISIBLE);
                }
            });

            // Unlike the photo-grid screen, opening the shape panel needs no saved data.
            editButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                        shapePanel.setVisibility(View.VISIBLE);
                        editPanel.setVisibility(View.GONE);
                }
            });


            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Always proceeds to the keypad password screen and finishes this one, with no
                    // check for a chosen shape.
                    Intent intent = new Intent(getApplicationContext(), PasswordKeypadActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();

                }
            });

            buttonOne.setOnClickListener(this);
            buttonTwo.setOnClickListener(this);
            buttonThree.setOnClickListener(this);
            buttonFour.setOnClickListener(this);
            buttonFive.setOnClickListener(this);
            buttonSix.setOnClickListener(this);
            buttonSeven.setOnClickListener(this);
            buttonEight.setOnClickListener(this);
            buttonNine.setOnClickListener(this);
            buttonZero.setOnClickListener(this);

            // Shows the saved keypad shape, or shape_pattern_28_ori when none was saved, on every
            // digit button.
            setButtonBackground(PrefUtils.getInt(getApplicationContext(), "set_keypad_shape",  R.drawable.shape_pattern_28_ori));

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Gives all ten digit buttons the same background drawable; the buttons must already have been
     * looked up in onCreate.
     */
    public final void setButtonBackground(int i){

        buttonOne.setBackgroundResource(i);
        buttonTwo.setBackgroundResource(i);
        buttonThree.setBackgroundResource(i);
        buttonFour.setBackgroundResource(i);
        buttonFive.setBackgroundResource(i);
        buttonSix.setBackgroundResource(i);
        buttonSeven.setBackgroundResource(i);
        buttonEight.setBackgroundResource(i);
        buttonNine.setBackgroundResource(i);
        buttonZero.setBackgroundResource(i);

    }


    public class KeypadShapeAdapter extends RecyclerView.Adapter {

        public Context context;
        public Integer[] shapeIds;

        public KeypadShapeAdapter(Context context, Integer[] arr){
            this.context = context;
            this.shapeIds = arr;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_pattern_shape_recycleview, viewGroup, false);
            return new KeypadShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            KeypadShapeViewHolder holder = (KeypadShapeViewHolder) viewHolder;
            // Images come from AssetCatalog.patternsOri by position, the same array onCreate
            // passes as shapeIds.
            holder.shapeImage.setImageResource(AssetCatalog.patternsOri[i]);

            // Clicks go to KeypadShapeClickListener, which is given this adapter and the item
            // position.
            holder.shapeImage.setOnClickListener(new KeypadShapeClickListener(this, i));

        }

        @Override
        public int getItemCount() {
            return this.shapeIds.length;
        }

        public class KeypadShapeViewHolder extends RecyclerView.ViewHolder {

            public ImageView shapeImage;
            public KeypadShapeViewHolder(View v) {
                super(v);
                shapeImage = (ImageView) v.findViewById(R.id.imgViewPatternShape);
            }
        }


    }

}
