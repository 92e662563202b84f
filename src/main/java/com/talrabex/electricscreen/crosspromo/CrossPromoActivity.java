/*
 * Full-screen list of the wall entries from the shared cross-promo set, where tapping an entry
 * with a non-empty url opens it in a viewer. onCreate hands this activity to the singleton logic
 * as its context, saves the built-in set when none is held in memory, starts a download when the
 * data is stale, then binds the list. As a CrossPromoRefreshable, the activity is called back
 * through refreshData each time the logic reloads the stored file, including after a download.
 */
package com.talrabex.electricscreen.crosspromo;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;

import com.talrabex.electricscreen.R;

import java.util.List;

/**
 * Activity with list view with applications to promo.
 * 
 *
 */
public class CrossPromoActivity extends ListActivity implements CrossPromoRefreshable, OnItemClickListener {
	
    private ImageButton btnClose;
    private CrossPromoLogic crossPromoLogic;
    /**
     * Same list object as the current set's wall field; click positions index into it, so it must
     * be the list the adapter was built with.
     */
    private List<CrossPromoItem> rowItems;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.activity_cross_promo);
        
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new ButtonCloseOnClickListener());
        
        final String appId = CrossPromoConsts.appId;
        crossPromoLogic = CrossPromoLogic.getInstance();
        // Must come first, because it sets the context and service that the other logic calls use.
        crossPromoLogic.initialize(appId, this);
        
        if (crossPromoLogic.getCrossPromoSet() == null) {
            crossPromoLogic.saveCrossPromoSet(CrossPromoSet.initial(appId));
        }
        
        // True for the built-in set, whose download date is null, so a run that has just stored it
        // requests fresh data.
        if (crossPromoLogic.ifDownloadNewData()) {
            crossPromoLogic.downloadData();
        }
        
        getListView().setOnItemClickListener(this);
        refreshData();
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if ((rowItems.get(position).url != null) && (rowItems.get(position).url.length() > 0)) {
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rowItems.get(position).url));
            startActivity(browserIntent);
        }
    }
    
    @Override
    public void refreshData() {
        // Rebinds from the current set, so a change in entry count or order after a download shows
        // here.
        rowItems = crossPromoLogic.getCrossPromoSet().wall;
        final CrossPromoListViewAdapter adapter = new CrossPromoListViewAdapter(this, R.layout.custom_list_item, rowItems);
        setListAdapter(adapter);
    }
    
    private class ButtonCloseOnClickListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            finish();
        }
    }
}
