/*
 * Process-wide singleton that owns the current promo set and moves it between the network, a
 * private file and the screen. initialize must run first, since it supplies the Context for file
 * access, builds the REST service and sets up the image loader. saveCrossPromoSet writes a set to
 * the file, then refreshSet reads it back, replaces the in-memory set and tells the context to
 * redraw if it is a CrossPromoRefreshable. downloadData fetches asynchronously, and its callback
 * goes through that same save-and-reload path.
 */
package com.talrabex.electricscreen.crosspromo;

import android.content.Context;

import com.talrabex.electricscreen.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import retrofit.RestAdapter;

/**
 *
 * Singleton logic to call services and perform operations on local data.
 * 
 *
 */
public class CrossPromoLogic {
    
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile CrossPromoLogic instance = null;
    
    private CrossPromoService service;
    private Context context;
    private CrossPromoSet set;
    private String appId;
    
    public void initialize(final String appId, final Context context) {
        final RestAdapter restAdapter = new RestAdapter.Builder()
            .setEndpoint(CrossPromoConsts.endpointUrl)
            .build();
        service = restAdapter.create(CrossPromoService.class);
        this.appId = appId;
        this.context = context;
        ImageLoader.getInstance().init(getImageLoaderConfiguration());
    }
    
    public static CrossPromoLogic getInstance() {
        if (instance == null) {
            synchronized (CrossPromoLogic.class) {
                if (instance == null) {
                    instance = new CrossPromoLogic();
                }
            }
        }
        
        return instance;
    }
    
    private CrossPromoLogic() {
        
    }
    
    /**
     * Returns false and keeps the old set when the file is missing or cannot be read as a set; the
     * context is notified only after a successful read.
     */
    public boolean refreshSet() {
        boolean result = false;
                
        try (final FileInputStream fis = context.openFileInput(CrossPromoConsts.dataFilename);
             final ObjectInputStream is = new ObjectInputStream(fis)) {
            final CrossPromoSet set = (CrossPromoSet) is.readObject();
            is.close();
            this.set = set;

            if (context instanceof CrossPromoRefreshable) {
                final CrossPromoRefreshable refreshable = (CrossPromoRefreshable) context;
                refreshable.refreshData();
            }

            result = true;
        } catch (IOException | ClassNotFoundException e) {
            // do nothing
        }
        
        return result;
    }
    
    public boolean saveCrossPromoSet(final CrossPromoSet set) { 
        boolean result = false;
        
        // MODE_PRIVATE replaces any earlier content of the file.
        try (final FileOutputStream fos = context.openFileOutput(CrossPromoConsts.dataFilename, Context.MODE_PRIVATE);
             final ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(set);
            os.close();
            
            // The result of the reload is ignored, so true only means the write succeeded.
            refreshSet();
            result = true;
        } catch (IOException e) {
            // do nothing
        }
        
        return result;
    }
    
    public CrossPromoSet getCrossPromoSet() {
        return set;
    }
    
    public void downloadData() {
        service.crossPromoAsync(appId, new CrossPromoCallback(this));
    }
    
    public Date lastDownloadDataTime() {
        // Requires a loaded set; with none it throws NullPointerException.
        return set.downloadDate;
    }
    
    /**
     * Elapsed time is cut to whole seconds before comparing with 86400. For example, 90000 seconds
     * (25 hours) gives true, while 86400.9 seconds becomes 86400 and gives false. A null set or a
     * null date also gives true.
     */
    public boolean ifDownloadNewData() {
        return ((set == null) || (set.downloadDate == null) 
                || ((new Date().getTime() - set.downloadDate.getTime()) / 1000 > 3600 * 24));
    }
    
    private ImageLoaderConfiguration getImageLoaderConfiguration() {
        // The memory cache is an LRU of 2 MiB (2097152 bytes); the disk cache is capped at 50 MiB
        // and 100 files.
        return new ImageLoaderConfiguration.Builder(context)
            .denyCacheImageMultipleSizesInMemory()
            .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
            .memoryCacheSize(2 * 1024 * 1024)
            .memoryCacheSizePercentage(13)
            .diskCacheSize(50 * 1024 * 1024)
            .diskCacheFileCount(100)
            .defaultDisplayImageOptions(getDisplayImageOptions())
            .writeDebugLogs() // Remove for release app
            .build();
    }
    
    private DisplayImageOptions getDisplayImageOptions() {
        // The hourglass drawable stands in while loading, for an empty URI and on failure; loaded
        // images are also kept on disk.
        return new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ico_hourglass)
            .showImageForEmptyUri(R.drawable.ico_hourglass)
            .showImageOnFail(R.drawable.ico_hourglass)
            .delayBeforeLoading(0)
            .cacheOnDisk(true)
            .build();
    }
}
