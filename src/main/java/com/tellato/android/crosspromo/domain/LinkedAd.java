package com.tellato.android.crosspromo.domain;

/**
 * One cross-promotion ad: the promoted app's link, title and image (a remote preview or a
 * bundled drawable), with the event ids reported to the service. Gson keeps it in the cache.
 */
public class LinkedAd {
    private int id;
    private String imgResource;
    private String link;
    private String title;
    /**
     * Null when the ad has no bundled drawable; callers then fall back to imgResource.
     */
    private Integer resource;
    private String name;
    /**
     * viewEventId and name have no getters, and name appears only in toString.
     */
    private String viewEventId;
    private String clickEventId;
    private String keyString;
    /**
     * Fields are not final; they are set by the constructor or filled in by Gson from the cache.
     */
    private String projectId;

    public LinkedAd(int id, String imgResource, String link, String title, Integer resource, String name,
                    String viewEventId, String clickEventId, String keyString, String projectId) {
        this.id = id;
        this.imgResource = imgResource;
        this.link = link;
        this.title = title;
        this.resource = resource;
        this.name = name;
        this.viewEventId = viewEventId;
        this.clickEventId = clickEventId;
        this.keyString = keyString;
        this.projectId = projectId;
    }

    public int getId() {
        return id;
    }

    public String getImgResource() {
        return imgResource;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public Integer getResource() {
        return resource;
    }

    public String getClickEventId() {
        return clickEventId;
    }

    public String getKeyString() {
        return keyString;
    }

    public String getProjectId() {
        return projectId;
    }

    @Override
    public String toString() {
        // Used in log lines such as ClickAdsTask's; absent fields print as "null".
        return name + " (" + title + ", " + link + ")";
    }
}
