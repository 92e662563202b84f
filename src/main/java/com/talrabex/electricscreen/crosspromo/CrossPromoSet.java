/*
 * Everything the promo module stores for one app: its id, the time the data was downloaded, and
 * three item lists named launcher, settings and wall. It is written to and read from the private
 * file through Java serialization, and it also arrives as the download response. initial builds
 * the built-in fallback set, and toString renders a multi-line debug dump.
 */
package com.talrabex.electricscreen.crosspromo;

import com.talrabex.electricscreen.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 *
 * All data to downloading by cross promo module. Together with lists of items.
 * 
 *
 */
public class CrossPromoSet implements Serializable {
    public String appId;
    /**
     * Null means the data was never downloaded, which the logic treats as stale.
     */
    public Date downloadDate;
    public List<CrossPromoItem> launcher;
    public List<CrossPromoItem> settings;
    /**
     * Shown by the cross-promo activity in list order.
     */
    public List<CrossPromoItem> wall;
    
    /**
     * A set built here starts with the current time and three empty, non-null lists; Java
     * deserialization does not run this constructor.
     */
    public CrossPromoSet() {
        downloadDate = new Date();
        launcher = new ArrayList<>();
        settings = new ArrayList<>();
        wall = new ArrayList<>();
    }
    
    public static CrossPromoSet initial(final String appId) {
        
        final CrossPromoSet set = new CrossPromoSet();
        set.appId = appId;
        // Cleared after the constructor set it, so ifDownloadNewData reports the built-in set as
        // stale and a download is requested.
        set.downloadDate = null;
        
        // Built-in entries use bundled drawables with no icon URL; launcher gets five entries.
        set.launcher.add(new CrossPromoItem(null, R.drawable.angry_monkey, "Angry Monkey",
                "https://play.google.com/store/apps/details?id=com.example.angrytalkingmonkey"));
        set.launcher.add(new CrossPromoItem(null, R.drawable.fire_explosion, "Fire Explosion",
                "https://play.google.com/store/apps/details?id=com.example.firefree"));
        set.launcher.add(new CrossPromoItem(null, R.drawable.electric_screen, "Electric screen",
                "https://play.google.com/store/apps/details?id=com.example.electricscreenfree"));
        set.launcher.add(new CrossPromoItem(null, R.drawable.galaxy_and_space, "Galaxy and Space",
                "https://play.google.com/store/apps/details?id=com.example.galaxyandspacefree"));
        set.launcher.add(new CrossPromoItem(null, R.drawable.fluffy_ball, "Fluffy Ball",
                "https://play.google.com/store/apps/details?id=com.example.fluffyball.free"));
        
        // Five settings entries, some shared with launcher.
        set.settings.add(new CrossPromoItem(null, R.drawable.angry_monkey, "Angry Monkey",
                "https://play.google.com/store/apps/details?id=com.example.angrytalkingmonkey"));
        set.settings.add(new CrossPromoItem(null, R.drawable.animated_drawing, "Animated Drawing",
                "https://play.google.com/store/apps/details?id=com.example.animateddrawings"));
        set.settings.add(new CrossPromoItem(null, R.drawable.talking_cats, "Talking Cats",
                "https://play.google.com/store/apps/details?id=com.example.talkingcats"));
        set.settings.add(new CrossPromoItem(null, R.drawable.galaxy_and_space, "Galaxy and Space",
                "https://play.google.com/store/apps/details?id=com.example.galaxyandspacefree"));
        set.settings.add(new CrossPromoItem(null, R.drawable.talking_baby, "Talking Baby",
                "https://play.google.com/store/apps/details?id=com.example.talkingbaby"));

        // Seven wall entries, listed by the activity in this order.
        set.wall.add(new CrossPromoItem(null, R.drawable.electric_screen, "Electric screen",
                "https://play.google.com/store/apps/details?id=com.example.electricscreenfree"));
        set.wall.add(new CrossPromoItem(null, R.drawable.angry_monkey, "Angry Monkey",
                "https://play.google.com/store/apps/details?id=com.example.angrytalkingmonkey"));
        set.wall.add(new CrossPromoItem(null, R.drawable.fire_explosion, "Fire Explosion",
                "https://play.google.com/store/apps/details?id=com.example.firefree"));
        set.wall.add(new CrossPromoItem(null, R.drawable.fire_clock, "Fire Clock",
                "https://play.google.com/store/apps/details?id=com.example.fireclock"));
        set.wall.add(new CrossPromoItem(null, R.drawable.galaxy_and_space, "Galaxy and Space",
                "https://play.google.com/store/apps/details?id=com.example.galaxyandspacefree"));
        set.wall.add(new CrossPromoItem(null, R.drawable.fluffy_ball, "Fluffy Ball",
                "https://play.google.com/store/apps/details?id=com.example.fluffyball.free"));
        set.wall.add(new CrossPromoItem(null, R.drawable.birds, "Birds",
                "https://play.google.com/store/apps/details?id=com.example.birdsfree"));
        
        return set;
    }
    
    @Override
    public String toString() {
        // Each section header is followed by one block per item. Since item strings already end in
        // a newline, every item adds ';' on its own line: a one-item wall yields 'wall=', the item
        // text, then ';'.
        String s = "< appId=" + appId + "; date=" + downloadDate + "\n";
        s += "launcher=\n";
        for (CrossPromoItem cpi : launcher) {
            s += cpi.toString() + ";\n";
        }
        
        s += "settings=\n";
        for (CrossPromoItem cpi : settings) {
            s += cpi.toString() + ";\n";
        }
        
        s += "wall=\n";
        for (CrossPromoItem cpi : wall) {
            s += cpi.toString() + ";\n";
        }
        // The dump closes with a blank line and ' >'.
        s += "\n >";
        
        return s;
    }
}
