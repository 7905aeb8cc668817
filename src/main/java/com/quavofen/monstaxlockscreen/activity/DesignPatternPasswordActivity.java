/*
 * Lets the user restyle the pattern lock by choosing a dot style from a horizontal list of
 * AssetCatalog.patternsOri drawables. A tap stores the row's position under "set_pattern_shape",
 * then asks the Lock9View to reload its dots and redraw, so the preview updates at once. Two
 * buttons swap between the shape list panel and the edit panel. Done opens PasswordPatternActivity
 * and closes this screen.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.util.Lock9View;

public class DesignPatternPasswordActivity extends AppCompatActivity {
    public ImageView backButton, doneButton, shapeDoneButton, editButton;
    public Lock9View patternView;
    public RecyclerView shapeList;
    public RelativeLayout shapePanel, editPanel;
    public AdView adView;
    public LinearLayout adContainer;

    /**
     * The banner width is given in dp as widthPixels / density, truncated by the int cast; for
     * example, 720 px at density 2.0 gives 360. adView must already exist, and it is created in
     * onCreate just before this call.
     */
    public final void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // The slide-out animation is applied after the dispatcher handles the back press.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_pattern_password);
        // The banner view is added whenever the resource flag is true, but an ad is only requested
        // when AssetCatalog.isExpired() returns true. Any exception is printed and setup
        // continues.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                adContainer = (LinearLayout) findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                adContainer.addView(adView);
                if (AssetCatalog.isExpired()) {
                    loadAdRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        backButton = (ImageView) findViewById(R.id.imgBack);
        doneButton = (ImageView) findViewById(R.id.imgPatternDone);
        patternView = (Lock9View) findViewById(R.id.lock_9_view);
        shapeList = (RecyclerView) findViewById(R.id.rcyviewPatternShape);
        editButton = (ImageView) findViewById(R.id.imgPatternEdit);
        shapeDoneButton = (ImageView) findViewById(R.id.imgPatternShapeDone);

        shapePanel = (RelativeLayout) findViewById(R.id.relViewPatternShape);
        editPanel = (RelativeLayout) findViewById(R.id.relViewPatternEdit);
        RecyclerView.LayoutManager shapeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(shapeLayoutManager);
        // The adapter is given patternsOri, the same array it reads images from, so the item count
        // and the images match.
        PatternShapeAdapter shapeAdapter = new PatternShapeAdapter(DesignPatternPasswordActivity.this, AssetCatalog.patternsOri);
        shapeList.setAdapter(shapeAdapter);

        // Each of these two buttons shows one panel and hides the other.
        shapeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapePanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.VISIBLE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapePanel.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // finish() removes this screen, so backing out of PasswordPatternActivity does not return
        // here.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PasswordPatternActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
    }

    /**
     * shapeIds only sets the item count; images come from AssetCatalog.patternsOri.
     */
    public class PatternShapeAdapter extends RecyclerView.Adapter<PatternShapeAdapter.PatternShapeViewHolder> {

        public Integer[] shapeIds;
        public Context context;

        public class PatternShapeViewHolder extends RecyclerView.ViewHolder {

            public ImageView shapeImage;

            public PatternShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = (ImageView) itemView.findViewById(R.id.imgViewPatternShape);
            }
        }

        public PatternShapeAdapter(Context context, Integer[] shapeIds) {

            this.context = context;
            this.shapeIds = shapeIds;
        }

        @Override
        public PatternShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View listItem = layoutInflater.inflate(R.layout.row_pattern_shape_recycleview, parent, false);
            PatternShapeViewHolder viewHolder = new PatternShapeViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PatternShapeViewHolder holder, final int position) {
            holder.shapeImage.setImageResource((AssetCatalog.patternsOri[position]));
            holder.shapeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the row's position rather than a drawable id, so the saved value
                    // depends on the order of patternsOri.
                    PrefUtils.putInt(context, "set_pattern_shape", position);
                    // The preference is written before loadDots runs, and invalidate then redraws
                    // the view with the reloaded dots.
                    patternView.loadDots();
                    patternView.invalidate();
                }
            });
        }

        @Override
        public int getItemCount() {
            return shapeIds.length;
        }
    }

}
