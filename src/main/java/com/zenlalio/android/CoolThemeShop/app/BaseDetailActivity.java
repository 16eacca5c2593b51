/*
 * Base for detail screens that preview an item and offer use, download and delete actions.
 * onCreate inflates a shared layout and binds its views before calling super.onCreate, wiring the
 * delete button to onDeleteClick, the use button to onUseClick and both download buttons to
 * onDownloadClick. Subclasses implement those three callbacks and fill the preview through
 * addLayoutBody and the indicator methods.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;

public abstract class BaseDetailActivity extends Activity {

    protected IndicatorView indicator;
    protected FrameLayout previewContainer;
    protected ImageView deleteButton;
    protected View singleButtonLayout;
    protected View doubleButtonLayout;
    protected TextView useDownloadButton;
    protected TextView useDownloadOneButton;
    protected TextView useDownloadTwoButton;

    /**
     * Must run after setContentView, since each findViewById here reads the inflated
     * coolshow_base_detail layout; a missing id leaves a null field that fails when its listener
     * is set.
     */
    private void bindViews() {
        indicator = (IndicatorView) findViewById(R.id.preview_indicator);
        previewContainer = (FrameLayout) findViewById(R.id.preview_image);
        deleteButton = (ImageView) findViewById(R.id.delete);
        singleButtonLayout = findViewById(R.id.single_button_layout);
        doubleButtonLayout = findViewById(R.id.double_button_layout);
        useDownloadButton = (TextView) findViewById(R.id.use_download);
        useDownloadOneButton = (TextView) findViewById(R.id.use_download_one);
        useDownloadTwoButton = (TextView) findViewById(R.id.use_download_two);

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeleteClick();

            }
        });
        useDownloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onUseClick();
            }
        });
        // The one-button and two-button layouts each have a download button, and both call
        // onDownloadClick, so subclasses need not know which layout is visible.
        useDownloadOneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
        useDownloadTwoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
    }

    public abstract void onUseClick();

    public void setIndicatorIndex(int index) {
        indicator.setCurIndicator(index);
    }

    public void setIndicatorRange(int count, int start) {
        indicator.setup(count, 0);
    }

    /**
     * The view is added on top of whatever the preview FrameLayout already holds; nothing is
     * removed first.
     */
    public void addLayoutBody(View view) {
        previewContainer.addView(view);
    }

    public abstract void onDownloadClick();

    public abstract void onDeleteClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_base_detail);
        // Views are bound before super.onCreate, so the protected fields are already set when a
        // subclass's onCreate continues after its super call.
        bindViews();
        super.onCreate(savedInstanceState);
    }

}
